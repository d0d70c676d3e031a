/*
 * Carries the outcome of a payment along with the coupon id, coupon count and balance, all kept as
 * strings. Three constants name the payment kinds. It implements Serializable, so an instance can
 * go through Java serialization.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.io.Serializable;

public class PayType extends BaseHttpMsgModel implements Serializable {

    /**
     * Holds the text success or failure, so callers compare strings rather than booleans.
     */
    public String result;               // success:支付成功  failure:支付失败
    public String userCouponId;         //  优惠券Id
    /**
     * Holds a count as text, so callers must parse it before doing arithmetic.
     */
    public String userCouponCount;      //  该产品可使用优惠券数量 Long型
    public String userAccountBalance;   // 阅点余额  String类型

    public static final String PAY_TYPE_COUPON = "coupon";    //优惠券
    public static final String PAY_TYPE_READPOINT = "readpoint";    //阅点
    public static final String PAY_TYPE_ADDREADPOINT = "addMoreReadpoint";

    @Override
    public String toString() {
        return "PayType{" +
                "result='" + result + '\'' +
                ", userCouponId='" + userCouponId + '\'' +
                ", userCouponCount='" + userCouponCount + '\'' +
                ", userAccountBalance='" + userAccountBalance + '\'' +
                '}';
    }
}
