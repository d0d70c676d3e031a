/*
 * Carries a topic listing: a book count, title, type, a TitleInfo header and its books.
 * Book.conversionEntity turns one book into a BookEntity, passing the prices and readpoints
 * through as strings and parsing the ids and size as integers. The wrapper and TitleInfo print
 * their fields through toString.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.BookEntity;

import java.util.List;

public class TopialInfo extends BaseHttpMsgModel {

    public String bookAllSize; // 书籍数
    public String title; // 标题
    public String type; // 类型
    public TitleInfo titleInfo; // 标题
    public List<Book> books; // json数组

    @Override
    public String toString() {
        return "TopialInfo{" +
                "bookAllSize='" + bookAllSize + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", titleInfo=" + titleInfo +
                ", books=" + books +
                '}';
    }

    public class Book {

        public String author;           // 作者
        public String bookID;           // 书籍Id
        public String productID;        // 产品Id
        public String bookName;         // 书籍名称
        public String coverimg;         // 封面路径
        public String riginalPrice;         // 原价
        public String discountPrice;        // 折扣价
        public String riginalReadpoint;      // 原阅点
        public String discountReadpoint;      // 折扣阅点
        public String bookType;         // 书籍类型
        public String fileSize;         // 大小

        /**
         * Unlike RankList's converter, nothing is checked for null, so a null or non-numeric
         * bookID, productID or fileSize throws NumberFormatException. For example, bookID "88"
         * becomes 88 and fileSize "2048" becomes 2048. The price and readpoint strings are copied
         * unchanged.
         */
        public BookEntity conversionEntity() {
            BookEntity book = new BookEntity();
            book.setRiginalPrice(riginalPrice);
            book.setDiscountPrice(discountPrice);
            book.setRiginalReadpoint(riginalReadpoint);
            book.setDiscountReadpoint(discountReadpoint);
            book.setBookID(Integer.valueOf(bookID));
            book.setProductID(Integer.valueOf(productID));
            book.setBookName(bookName);
            book.setCoverimg(coverimg);
            book.setAuthor(author);
            book.setBookType(bookType);
            book.setFileSize(Integer.valueOf(fileSize));
            return book;
        }
    }

    public class TitleInfo{
        public String title; // 标题
        public String time; // 时间
        public String text; // 文本

        @Override
        public String toString() {
            // Prints text first, then time, then title, which differs from the declaration order.
            return "TitleInfo{" +
                    "text='" + text + '\'' +
                    ", time='" + time + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
