/*
 * Response model for a page of purchased books. Each Book can be turned into a local BookEntity
 * through conversionEntity.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.BookEntity;

import java.util.List;

/**
 * 购买的图书
 *
 */
public class BuyBook extends BaseHttpMsgModel {
    public String pageAllSize;
    public List<Book> buybook;

    public class Book {
        public String buydate;
        public String bookType;
        public Integer bookID;
        public Integer productID;
        public String bookName;
        public String author;
        public Integer fileSize;
        public String coverimg;
        public String bookDownUrl;

        /**
         * Builds a fresh BookEntity from all nine fields, including buydate and bookDownUrl; the
         * IDs and fileSize pass as boxed Integers and may be null.
         */
        public BookEntity conversionEntity() {
            BookEntity bookEntity = new BookEntity();
            bookEntity.setBuyDate(buydate);
            bookEntity.setBookDownUrl(bookDownUrl);
            bookEntity.setBookID(bookID);
            bookEntity.setProductID(productID);
            bookEntity.setBookName(bookName);
            bookEntity.setCoverimg(coverimg);
            bookEntity.setAuthor(author);
            bookEntity.setBookType(bookType);
            bookEntity.setFileSize(fileSize);
            return bookEntity;
        }
    }
}
