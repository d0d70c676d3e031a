// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing, not served by any registry):
// pay answers in Alipay's result form that the payment was not made (status 6001, cancelled).
// Only a test's own call to setPaidForTest may make it answer paid (status 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Test hook: makes every later pay answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Returns at once; Alipay's pay blocks till done.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
