/*
 * Response model for adding read points, carrying payType plus parameters for two payment
 * channels. The appKey-to-timestamp group sits under the first label and orderInfo under the
 * second.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class AddReadpoint extends BaseHttpMsgModel {
    public String payType;
    //    微信
    public String appKey;
    public String noncestr;
    public String packAge;
    public String partnerId;
    public String prepayId;
    public String timestamp;
    //    支付宝
    public String orderInfo;

    @Override
    public String toString() {
        return "AddReadpoint{" +
                ", payType='" + payType + '\'' +
                "appKey='" + appKey + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", packAge='" + packAge + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", orderInfo='" + orderInfo + '\'' +
                '}';
    }
}
