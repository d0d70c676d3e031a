/*
 * Carries a ranking: its title, a book count and a list of Book rows. Each Book keeps its values
 * as strings. convertBookToBookEntity turns one row into a BookEntity, parsing the ids and size as
 * int and the price as float.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.BookEntity;

import java.util.List;

public class RankList extends BaseHttpMsgModel {

    public String title;        // 标题
    public String pageAllSize;  // 返回的排行榜书籍总数
    public List<Book> rankbooks; // json数组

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

        /**
         * Copies only non-null fields, so an absent value leaves the entity's own default. Numeric
         * text is parsed: bookID "1024" becomes 1024 and price "12.5" becomes 12.5f. Non-numeric
         * text throws NumberFormatException and ends the whole conversion.
         */
        public BookEntity convertBookToBookEntity() {
            BookEntity bookEntity = new BookEntity();
            if (bookID != null) {
                bookEntity.setBookID(Integer.parseInt(bookID));
            }
            if (productID != null) {
                bookEntity.setProductID(Integer.parseInt(productID));
            }
            if (price != null) {
                bookEntity.setPrice(Float.parseFloat(price));
            }
            if (readpoint != null) {
                // The readpoint stays text, unlike the price, which is parsed to float.
                bookEntity.setReadpoint("" + readpoint);
            }
            if (author != null) {
                bookEntity.setAuthor(author);
            }
            if (bookName != null) {
                bookEntity.setBookName(bookName);
            }
            if (coverimg != null) {
                bookEntity.setCoverimg(coverimg);
            }
            if (bookType != null) {
                bookEntity.setBookType(bookType);
            }

            // Parsed as int, so the size must be a whole number; text such as 2.5 throws
            // NumberFormatException.
            if (fileSize != null) {
                bookEntity.setFileSize(Integer.parseInt(fileSize));
            }
            return bookEntity;
        }
    }
}
