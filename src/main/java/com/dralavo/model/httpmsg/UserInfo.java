/*
 * Carries a user's profile: email, sex, nickname, birthday, identity, address, marriage, living
 * status and interests, all as strings.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class UserInfo extends BaseHttpMsgModel {

    // 用户邮箱
    public String eml = "";
    // 用户性别
    public String sex = "";
    // 用户昵称
    public String nickName = "";
    // 用户生日
    public String birthday = "";
    // 用户身份
    public String identity = "";
    // 用户地址
    public String address = "";
    // 婚姻状况
    public String marriage = "";
    // 生活状态
    public String livestatus = "";
    // 兴趣爱好
    public String interest = "";

    /**
     * Every field starts as an empty string, so this prints empty quotes rather than null unless a
     * field is later set to null.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "eml='" + eml + '\'' +
                ", sex='" + sex + '\'' +
                ", nickName='" + nickName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", identity='" + identity + '\'' +
                ", address='" + address + '\'' +
                ", marriage='" + marriage + '\'' +
                ", livestatus='" + livestatus + '\'' +
                ", interest='" + interest + '\'' +
                '}';
    }
}
