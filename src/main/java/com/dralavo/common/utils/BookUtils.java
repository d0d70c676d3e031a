/*
 * Maps a book's type code to format labels and file paths. Code "0" is EPUB, "1" is PDF, and any
 * other code, including null, falls through to the text case.
 */
package com.dralavo.common.utils;

import android.os.Environment;

import com.dralavo.common.constant.Constant;
import com.dralavo.model.entity.BookEntity;

public class BookUtils {

    /**
     * Gives the reader format tag. For example, a book with type "1" yields "9YPDF", and an
     * unknown code yields "txt".
     */
    public static String getBookType(BookEntity item) {
        String bookFormat;
        if ("0".equals(item.getBookType())) {
            bookFormat = "9YEPUB";
        } else if ("1".equals(item.getBookType())) {
            bookFormat = "9YPDF";
        } else {
            bookFormat = "txt";
        }
        return bookFormat;
    }
    /**
     * Same mapping as getBookType(BookEntity), but it returns plain lower-case extension names.
     */
    public static String getBookTypeName(BookEntity item){
        String bookType;
        if ("0".equals(item.getBookType())){
            bookType = "epub";
        }else if ("1".equals(item.getBookType())){
            bookType = "pdf";
        }else {
            bookType = "txt";
        }
        return bookType;
    }

    /**
     * Reverse mapping from the lower-case names. Anything other than "epub" or "pdf", including
     * null, gives 3.
     */
    public static int getBookType(String bookType){
        int intBookType;
        if ("epub".equals(bookType)){
            intBookType = 0;
        }else if ("pdf".equals(bookType)){
            intBookType = 1;
        }else {
            intBookType = 3;
        }
        return intBookType;
    }


    /**
     * Changes and returns the same entity. The path is external storage, then appName, then
     * /books/<bookID> with .9yepub or .9ypdf, so book 42 of type "0" ends in /books/42.9yepub.
     * Other types keep whatever local URL they already had.
     */
    public static BookEntity setBookLocalPath(BookEntity item){
        if ("0".equals(item.getBookType())) {
            item.setLocalURL(Environment.getExternalStorageDirectory() + "/" + Constant.appName
                    + "/books/" + item.getBookID() + ".9yepub");
        } else if ("1".equals(item.getBookType())) {
            item.setLocalURL(Environment.getExternalStorageDirectory() + "/" + Constant.appName
                    + "/books/" + item.getBookID() + ".9ypdf");
        }
        return item;
    }

}
