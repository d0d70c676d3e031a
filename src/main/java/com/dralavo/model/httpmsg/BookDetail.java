/*
 * Response model for one book's detail page. It combines scalar fields with three nested types: an
 * ActivityInfo for a linked activity, a Comment list, and a recentlybooks list of short Book
 * entries. Price, read points and star rating stay Strings, while ownership and contents
 * availability are booleans.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

/**
 * 图书详情
 */
public class BookDetail extends BaseHttpMsgModel {

    public String bookID;

    public String bookType;
    public String productID;
    public String bookName;
    public String coverimg;
    public String author;
    public String authorInfo;
    public String price;
    public String readpoint;
    public String star;
    public String shortcontet;
    public String vendor;
    public String vendordate;
    public String tags;
    public String fileSize;
    /**
     * Primitive booleans default to false when the response omits them.
     */
    public boolean hasTableOfContents;
    public boolean hasBought;
    public String bookDownUrl;
    public String commentsSize;
    public ActivityInfo activityInfo;
    public List<Comment> bookComments;
    public List<Book> recentlybooks;

    @Override
    public String toString() {
        // Covers every field except activityInfo, which is never printed.
        return "BookDetail{" +
                ", bookID='" + bookID + '\'' +
                ", bookType='" + bookType + '\'' +
                ", productID='" + productID + '\'' +
                ", bookName='" + bookName + '\'' +
                ", coverimg='" + coverimg + '\'' +
                ", author='" + author + '\'' +
                ", authorInfo='" + authorInfo + '\'' +
                ", price='" + price + '\'' +
                ", readpoint='" + readpoint + '\'' +
                ", star='" + star + '\'' +
                ", shortcontet='" + shortcontet + '\'' +
                ", vendor='" + vendor + '\'' +
                ", vendordate='" + vendordate + '\'' +
                ", tags='" + tags + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", hasTableOfContents=" + hasTableOfContents +
                ", hasBought=" + hasBought +
                ", bookDownUrl='" + bookDownUrl + '\'' +
                ", commentsSize='" + commentsSize + '\'' +
                ", bookComments=" + bookComments +
                ", recentlybooks=" + recentlybooks +
                '}';
    }

    /**
     * Activity attached to the book: a join flag plus type, image and text fields.
     */
    public class ActivityInfo{
        public boolean isJoin;
        public String type;
        public String img;
        public String info;
    }

    /**
     * Nested comment shape with author, avatar and date only; it is separate from the
     * package-level Comment used in the list above.
     */
    public class Comment{
        public String commentator;
        public String avatar;
        public String date;
    }

    /**
     * Short entry used in recentlybooks, with just IDs, name, cover and read points.
     */
    public class Book{
    public String bookID;
    public String productID;
    public String bookName;
    public String coverimg;
    public String readpoint;
    }
}
