/*
 * Carries a redemption topic: title, text, time, book count, amount, redemption code and its
 * books. Book.convertBookToBookEntity copies the values into a BookEntity and sets its local path
 * through BookUtils. It then looks the book up through the app-wide LocalApp instance, so a book
 * already stored on the device keeps its download state and source.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.LocalApp;
import com.dralavo.common.utils.BookUtils;
import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.BookEntity;

import java.util.List;

public class Redemption extends BaseHttpMsgModel {

    public String title;            // 标题
    public String text;             // 文本
    public String time;             // 时间
    public String bookAllSize;      // 该专题书籍总数
    public String amoun;            // 购买金额
    public List<Book> books; // json数组
    public String redemptionCode;   // 兑换码

    /**
     * Prices and readpoints come in original and discount pairs and stay strings; only the ids are
     * parsed as numbers.
     */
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
        public boolean hasBought;       // 是否购买此书
        public String bookDownUrl;      // 书籍下载路径

        /**
         * Needs LocalApp.getInstance() and its mBookController ready, because the lookup below
         * goes through them. A non-numeric bookID or productID throws NumberFormatException before
         * any lookup happens.
         */
        public BookEntity convertBookToBookEntity() {
            BookEntity bookEntity = new BookEntity();
            if (bookID != null) {
                bookEntity.setBookID(Integer.parseInt(bookID));
            }
            if (productID != null) {
                bookEntity.setProductID(Integer.parseInt(productID));
            }
            if (riginalPrice != null) {
                bookEntity.setRiginalPrice(riginalPrice);
            }
            if (riginalReadpoint != null) {
                bookEntity.setRiginalReadpoint(riginalReadpoint);
            }
            if (discountPrice != null) {
                bookEntity.setDiscountPrice(discountPrice);
            }
            if (discountReadpoint != null) {
                bookEntity.setDiscountReadpoint(discountReadpoint);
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

            if (bookDownUrl != null) {
                bookEntity.setBookDownUrl(bookDownUrl);
            }
            // Set without a check because a primitive boolean cannot be null; it reads false when
            // never assigned.
            bookEntity.setHasBought(hasBought);

            /**
             * 【2】本地地址等等，为了加入书架
             * 设置本地地址
             */
            BookUtils.setBookLocalPath(bookEntity);
            // Runs after the fields are copied, so the query uses the id just parsed from bookID.
            BookEntity queryEntity = LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(bookEntity.getBookID());
            if (queryEntity != null) {
                // Any stored state other than DOWNLOAD_FINISHED becomes DOWNLOAD_UNFINISHED. When
                // no stored record exists, the download state and source keep the new entity's
                // defaults.
                if (queryEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED) {
                    bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_FINISHED);
                } else {
                    bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
                }
                bookEntity.setBookSource(queryEntity.getBookSource());
            }

            return bookEntity;
        }

        @Override
        public String toString() {
            return "Book{" +
                    "author='" + author + '\'' +
                    ", bookID='" + bookID + '\'' +
                    ", productID='" + productID + '\'' +
                    ", bookName='" + bookName + '\'' +
                    ", coverimg='" + coverimg + '\'' +
                    ", riginalPrice='" + riginalPrice + '\'' +
                    ", discountPrice='" + discountPrice + '\'' +
                    ", riginalReadpoint='" + riginalReadpoint + '\'' +
                    ", discountReadpoint='" + discountReadpoint + '\'' +
                    ", bookType='" + bookType + '\'' +
                    ", hasBought=" + hasBought +
                    ", bookDownUrl='" + bookDownUrl + '\'' +
                    '}';
        }
    }
}
