/*
 * Login response model carrying the user's ID, transfer key, avatar, nick name, user name and
 * source.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

/**
 * 登录返回接口
 */
public class Login extends BaseHttpMsgModel {

    public String source;
	public String transferKey;
	public String userID;
	public String avatar;
	public String nickName;
	public String userName;


	@Override
	public String toString() {
		// Prefixes the base class's text and prints only four fields, omitting source and
		// userName.
		return super.toString()+"Login{" +
				"avatar='" + avatar + '\'' +
				", nickName='" + nickName + '\'' +
				", transferKey='" + transferKey + '\'' +
				", userID='" + userID + '\'' +
				'}';
	}

}
