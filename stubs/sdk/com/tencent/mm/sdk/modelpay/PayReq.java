/*
 * Stand-in for the WeChat SDK's pay request (PayReq sent through IWXAPI.sendReq) together with the
 * WeChat app that answers it. There is no WeChat here: every request is answered ERR_USER_CANCEL,
 * i.e. unpaid.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;

	/** Sends the request and returns the answer's errCode. */
	public int send() {
		return ERR_USER_CANCEL;
	}
}
