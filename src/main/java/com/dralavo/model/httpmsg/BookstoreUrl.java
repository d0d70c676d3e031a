/*
 * Response model holding a single bookstore URL.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

/**
 *獲取书城url
 */
public class BookstoreUrl extends BaseHttpMsgModel {
    public String url;
}
