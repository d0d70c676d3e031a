/*
 * Logout response model carrying an encryption key and its type as strings.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

/**
 * 登出返回接口
 *
 */
public class Logout extends BaseHttpMsgModel {
	public String encryptKey;
	public String encryptType;
}
