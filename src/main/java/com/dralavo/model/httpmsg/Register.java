/*
 * Carries the key type and the key from a registration reply.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class Register extends BaseHttpMsgModel {

    // 秘钥类型
    public String encryptType;
    // 秘钥
    public String encryptKey;
}
