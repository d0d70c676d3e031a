/*
 * Carries the books bought recently: a record count as text and a list of Book rows with string
 * fields. convertBookToBookEntity turns one row into a BookEntity, parsing the ids and file size
 * as int and the price as float.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.BookEntity;

import java.util.List;

public class RecentlyBooks extends BaseHttpMsgModel {

    public String pageAllSize;  // 最近购买书籍记录总数
    public List<Book> recentlybooks; // json数组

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
         * Each field is copied only when non-null, so a missing field keeps the entity's default.
         * Numeric text is parsed: productID "77" becomes 77 and price "9.9" becomes 9.9f.
         * Malformed numbers throw NumberFormatException and no entity is returned.
         */
        public BookEntity convertBookToBookEntity() {
            BookEntity bookEntity = new BookEntity();
            if (bookID != null  ) {
                bookEntity.setBookID(Integer.parseInt(bookID));
            }
            if (productID != null) {
                bookEntity.setProductID(Integer.parseInt(productID));
            }
            if (price != null ) {
                bookEntity.setPrice(Float.parseFloat(price));
            }
            if (readpoint != null) {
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

            // The size must be whole-number text, because Integer.parseInt rejects decimals.
            if (fileSize != null) {
                bookEntity.setFileSize(Integer.parseInt(fileSize));
            }
            return bookEntity;
        }
    }
}
