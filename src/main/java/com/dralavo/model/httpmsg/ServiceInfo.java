/*
 * Carries support contact details: phone, email, working hours and a QQ group.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class ServiceInfo extends BaseHttpMsgModel {

    public String tel; // 电话
    public String email; // Email
    public String worktime; // 工作时间
    public String qqgroup; // QQ群

}
