/*
 * Response model for a page of book comments. pageAllSize arrives as a String and must be parsed
 * before any page arithmetic.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

/**
 * 图书评论
 */
public class BookComments extends BaseHttpMsgModel {
    public String pageAllSize;
    public List<Comment> bookComments;

    @Override
    public String toString() {
        return "BookComments{" +
                "bookComments=" + bookComments +
                ", pageAllSize='" + pageAllSize + '\'' +
                '}';
    }
}
