/*
 * Response model for a category or search result page, with a title, a String page count and a
 * list of books. Each Book can become a BookEntity. That conversion carries price and readpoint
 * but, unlike BuyBook's, no purchase date.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.BookEntity;

import java.util.List;

/**
 * 获取的分类图书列表 （搜索接口使用）
 */
public class CidBooks extends BaseHttpMsgModel {

    public String pageAllSize;
    public String title;
    public List<Book> books;

    @Override
    public String toString() {
        return "CidBooks{" +
                "pageAllSize='" + pageAllSize + '\'' +
                ", title='" + title + '\'' +
                ", books=" + books +
                '}';
    }


    /**
     * Unlike BuyBook.Book, price here is a primitive float, so a missing value becomes 0.0.
     */
    public class Book {
        public String buydate;
        public Integer bookID;
        public Integer productID;
        public String bookName;
        public String coverimg;
        public String author;
        public String bookType;
        public Integer fileSize;
        public float price;//购买图书的时候的支付价格
        public String readpoint;


        /**
         * Copies the IDs, name, cover, author, type, size, price and readpoint. buydate is not
         * carried over, so the entity's purchase date stays at whatever BookEntity's constructor
         * leaves.
         */
        public BookEntity conversionEntity() {
            BookEntity bookEntity = new BookEntity();
            bookEntity.setBookID(bookID);
            bookEntity.setProductID(productID);
            bookEntity.setBookName(bookName);
            bookEntity.setCoverimg(coverimg);
            bookEntity.setAuthor(author);
            bookEntity.setBookType(bookType);
            bookEntity.setFileSize(fileSize);
            bookEntity.setPrice(price);
            bookEntity.setReadpoint(readpoint);
            return bookEntity;
        }

        @Override
        public String toString() {
            return "Book{" +
                    "buydate='" + buydate + '\'' +
                    ", bookID=" + bookID +
                    ", productID=" + productID +
                    ", bookName='" + bookName + '\'' +
                    ", coverimg='" + coverimg + '\'' +
                    ", author='" + author + '\'' +
                    ", bookType='" + bookType + '\'' +
                    ", fileSize=" + fileSize +
                    ", price=" + price +
                    ", readpoint='" + readpoint + '\'' +
                    '}';
        }
    }

}
