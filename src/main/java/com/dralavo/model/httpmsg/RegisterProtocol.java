/*
 * Carries the URLs of the registration and transaction agreements, plus a key type and a key.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class RegisterProtocol extends BaseHttpMsgModel {

    // 注册协议URL地址
    public String registerUrl;
    // 交易协议URL地址
    public String transactionUrl;
    // 秘钥类型
    public String encryptType;
    // 秘钥
    public String encryptKey;
}
