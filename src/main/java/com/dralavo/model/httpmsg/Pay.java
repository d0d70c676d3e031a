/*
 * Carries the payment result of one reply as a string.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class Pay extends BaseHttpMsgModel {

    // 支付结果
    public String paySuccess;
}
