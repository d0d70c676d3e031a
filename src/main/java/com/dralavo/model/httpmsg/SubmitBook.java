/*
 * Carries one submitted book record inside a single Book object: author, purchase date, download
 * URL, ids, name, cover, type and file size, all as strings.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class SubmitBook extends BaseHttpMsgModel {

    public Book book; // json对象

    /**
     * All values stay text, so the ids and file size need parsing before they are used as numbers.
     * The purchase date is not converted to a date type either.
     */
    public class Book {

        // 作者
        public String author;
        // 购买时间
        public String buydate;
        // 下载路径
        public String bookDownUrl;
        // 书籍id
        public String bookID;
        // 产品id
        public String productID;
        // 书籍名称
        public String bookName;
        // 书籍封面路径
        public String coverimg;
        // 类型
        public String bookType;
        // 文件大小
        public String fileSize;

        @Override
        public String toString() {
            return "Book{" +
                    "author='" + author + '\'' +
                    ", buydate='" + buydate + '\'' +
                    ", bookDownUrl='" + bookDownUrl + '\'' +
                    ", bookID='" + bookID + '\'' +
                    ", productID='" + productID + '\'' +
                    ", bookName='" + bookName + '\'' +
                    ", coverimg='" + coverimg + '\'' +
                    ", bookType='" + bookType + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    '}';
        }
    }
}
