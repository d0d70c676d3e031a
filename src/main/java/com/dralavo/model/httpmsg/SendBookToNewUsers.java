/*
 * Carries a gift of books for a new user: the gift serial, password and user id, and books grouped
 * by category. Book.conversionEntity builds a BookEntity marked as already bought and not yet
 * downloaded. It stamps the entity with the gift serial and password and sets its local path.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.common.utils.BookUtils;
import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.BookEntity;

import java.util.List;

public class SendBookToNewUsers extends BaseHttpMsgModel {

    public String grantUser;   // 书籍赠送序列号
    public String grantPassword; // 书籍赠送密码
    public String grantUserID; // 赠送用户名
    public List<BookCategoryInfo> bookCategoryInfos; // json数组

    public class BookCategoryInfo{
        public String categoryName; // 分类名称
        public List<Book> books; // json数组
    }

    /**
     * Book is an inner class of SendBookToNewUsers itself, not of BookCategoryInfo, so
     * conversionEntity reads grantUser and grantPassword from the enclosing reply.
     */
    public class Book {

        public String bookID;       // 书籍Id
        public String productID;    // 产品Id
        public String bookName;     // 书籍名称
        public String coverimg;     // 封面地址
        public String author;       // 作者
        public String bookType;     // 书籍类型
        public String fileSize;     // 书籍大小
        public String bookDownUrl; //书籍下载路径

        /**
         * bookID, productID and fileSize must be numeric text; null or any other text throws
         * NumberFormatException before an entity is returned.
         */
        public BookEntity conversionEntity() {
            BookEntity book = new BookEntity();
            book.setBookID(Integer.valueOf(bookID));
            book.setProductID(Integer.valueOf(productID));
            book.setBookName(bookName);
            book.setCoverimg(coverimg);
            book.setAuthor(author);
            book.setBookType(bookType);
            book.setFileSize(Integer.valueOf(fileSize));
            book.setBookDownUrl(bookDownUrl);
            book.setBookSource(BookEntity.SOURCE_TYPE_ALREADY_BUY);
            book.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);

            book.setUsername(grantUser);
            book.setUserpwd(grantPassword);

            BookUtils.setBookLocalPath(book);
            return book;
        }
    }
}
