/*
 * Response model listing price and read-point values for several books at once, each keyed by
 * productID and bookID.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

/**
 * 多本图书折扣
 */
public class BooksPrices extends BaseHttpMsgModel{
    public List<Book> books;

    /**
     * Price and readpoint stay Strings here, unlike the float price in CidBooks.
     */
    public class Book{
        public String productID;
        public String bookID;
        public String price;
        public String readpoint;
    }
}
