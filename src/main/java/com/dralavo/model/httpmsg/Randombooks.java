/*
 * Carries the books of a randombooks array. Each Book holds its star rating, prices, ids, name,
 * cover, author, type and size as strings. The wrapper's toString prints the list through each
 * Book's toString.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

public class Randombooks extends BaseHttpMsgModel {

    /**
     * toString prints null here when the list was never set.
     */
    public List<Book> randombooks; // json数组

    @Override
    public String toString() {
        return "Randombooks{" +
                "randombooks=" + randombooks +
                '}';
    }

    /**
     * Every field is text, so numbers such as price or bookID must be parsed by the caller. Unlike
     * RankList.Book, this Book has no conversion method.
     */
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

        @Override
        public String toString() {
            return "Book{" +
                    "star='" + star + '\'' +
                    ", price='" + price + '\'' +
                    ", readpoint='" + readpoint + '\'' +
                    ", bookID='" + bookID + '\'' +
                    ", productID='" + productID + '\'' +
                    ", bookName='" + bookName + '\'' +
                    ", coverimg='" + coverimg + '\'' +
                    ", author='" + author + '\'' +
                    ", bookType='" + bookType + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    '}';
        }
    }
}
