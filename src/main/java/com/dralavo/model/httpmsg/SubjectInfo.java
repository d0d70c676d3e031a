package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

/**
 * Response model for a topic page; every Book field stays a string with no conversion.
 */
public class SubjectInfo extends BaseHttpMsgModel {

    public String title; // 标题
    public String bookAllSize; // 书籍总数
    public String type; // 类型
    public TitleInfo titleInfo; // 标题
    public List<Book> books; // json数组

    /**
     * Non-static inner class holding the topic header.
     */
    public class TitleInfo{
        public String title; // 标题
        public String time; // 时间
        public String text; // 文本
    }

    public class Book {

        public String author;           // 作者
        public String bookID;           // 书籍Id
        public String productID;        // 产品Id
        public String bookName;         // 书籍名称
        public String coverimg;         // 封面地址
        public String star;             // 星级
        public String bookType;         // 书籍类型
        public String riginalPrice;     // 原价
        public String discountPrice;    // 折扣价
        public String riginalReadpoint; // 原阅点
        public String discountReadpoint; // 折扣阅点
        public String fileSize;         // 大小
    }
}
