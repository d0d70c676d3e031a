/*
 * Copies the prepay fields of an AddReadpoint into a PayReq and sends it. It then reports the
 * outcome of the send to the application's AddReadPointController as a success or a user cancel of
 * the WEIXIN type.
 */
package com.dralavo.controller.Pay.utils.weixin;

import com.dralavo.LocalApp;
import com.dralavo.controller.Pay.ReadPoint.AddReadPointController;
import com.dralavo.model.httpmsg.AddReadpoint;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信支付：把服务器返回的预支付信息交给微信，结果通知充值阅点的监听者
 */
public class WeixinPayHelper {

	public static void sendPayReq(AddReadpoint addReadpoint) {
		PayReq req = new PayReq();
		req.appId = addReadpoint.appKey;
		req.partnerId = addReadpoint.partnerId;
		req.prepayId = addReadpoint.prepayId;
		req.packageValue = addReadpoint.packAge;
		req.nonceStr = addReadpoint.noncestr;
		req.timeStamp = addReadpoint.timestamp;
		AddReadPointController controller = LocalApp.getInstance().addReadPointController;
		// Only a send result equal to PayReq.ERR_OK reports success; any other value is reported
		// as a user cancel.
		if (req.send() == PayReq.ERR_OK) {
			controller.notifyAddReadPointSuccess(AddReadPointController.ADDREADPOINT_TYPE_WEIXIN);
		} else {
			controller.notifyAddReadPointUserCancel(AddReadPointController.ADDREADPOINT_TYPE_WEIXIN);
		}
	}
}
