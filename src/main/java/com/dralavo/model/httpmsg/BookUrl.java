/*
 * Response model holding one book download address.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

/**
 *图书下载地址
 */
public class BookUrl extends BaseHttpMsgModel {
    public String downUrl;
}
