/*
 * Response model wrapping a list of Painfo entries; toString prints the list through each
 * element's own toString.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

/**
 *广告轮播
 */
public class AdvertisingInfo extends BaseHttpMsgModel {
    public List<Painfo> content;

    @Override
    public String toString() {
        return "AdvertisingInfo{" +
                "content=" + content +
                '}';
    }
}
