/*
 * Carries search results: a total count as text and a list of Book rows whose fields are all
 * strings. There is no conversion method and no toString of its own.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

public class SearchList extends BaseHttpMsgModel {

    public String pageAllSize;  // 返回的书籍总数
    public List<Book> searchbooks; // json数组

    public class Book {

        public String star;         // 星级
        public String price;        // 原价
        public String readpoint;    // 阅点价
        public String bookID;       // 书籍Id
        public String productID;    // 产品Id
        public String bookName;     // 书籍名称
        public String coverimg;     // 封面地址
        public String author;       // 作者
        public String bookType;     // 书籍类型
        public String fileSize;     // 书籍大小
    }
}
