/*
 * Tops up read points. addReadpoint keeps the Activity, shows a wait dialog when the Activity is
 * an AddReadPointChannelActivity, and sends the order request. On a "T" reply the callback hands a
 * "tenpay" order to WeixinPayHelper. An "alipay" order runs PayTask on a new thread, and the
 * thread posts the raw result to mHandler. handleMessage then maps the result status to success, a
 * pending toast, or a cancel notification. The stored context is shared by all these steps.
 */
package com.dralavo.controller.Pay.ReadPoint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.JoyReading.R;
import com.alipay.sdk.app.PayTask;
import com.dralavo.controller.Pay.utils.ali.PayResult;
import com.dralavo.controller.Pay.utils.weixin.WeixinPayHelper;
import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.AddReadpoint;
import com.dralavo.ui.Pay.ReadPoint.AddReadPointChannelActivity;

/**
 * 充值阅点 
 */
public class AddReadPointController extends BaseController {
	
	/**
	 * Both constants are compared with the payType the server returns and are passed to listeners
	 * to say which channel finished.
	 */
	public static final String ADDREADPOINT_TYPE_WEIXIN = "tenpay";
	public static final String ADDREADPOINT_TYPE_ALI = "alipay";
	
	/**
	 * Set by addReadpoint and read by both callbacks. While it is null, replies and Alipay results
	 * are dropped without notifying anyone.
	 */
	private Activity context;
	
	/**
	 * Tags the message that carries the Alipay result string from the pay thread.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000") && context != null) {
					notifyAddReadPointSuccess(AddReadPointController.ADDREADPOINT_TYPE_ALI);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000") && context != null) {
						// "8000" only shows a toast. No listener is told, so the screen gets no
						// success, error or cancel callback for that payment.
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						if (context != null) {
							// Every status other than "9000" and "8000", system errors included,
							// is reported as a user cancel for the Alipay channel.
							notifyAddReadPointUserCancel(AddReadPointController.ADDREADPOINT_TYPE_ALI);
						}
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	

	private NetCallback netCallBack = new NetCallback() {
		@Override
		public void onSuccess(Object data) {
			// With no stored context, the whole reply is ignored, including a non-"T" result and
			// its message.
			if (context != null) {
				final AddReadpoint addReadpoint = (AddReadpoint) data;
				if (context instanceof AddReadPointChannelActivity) {
					AddReadPointChannelActivity rp = (AddReadPointChannelActivity) context;
					rp.dismissWaitDialog();
				}
				if (addReadpoint.isSuccess.equals("T")) {
					// A payType matching neither constant gets no further action after the wait
					// dialog is dismissed.
					if (TextUtils.equals(addReadpoint.payType, ADDREADPOINT_TYPE_WEIXIN)) {
						WeixinPayHelper.sendPayReq(addReadpoint);
					} else if (TextUtils.equals(addReadpoint.payType, ADDREADPOINT_TYPE_ALI)) {
						// PayTask.pay blocks until the Alipay flow ends, so it runs off the
						// calling thread, and its result comes back through mHandler.
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(context);
								String result = alipay.pay(addReadpoint.orderInfo, true);
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};

						// Each Alipay payment starts its own thread.
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
				} else {
					// On a non-"T" reply, listeners receive the server's message, as onFail passes
					// its error text.
					notifyAddReadPointErr(addReadpoint.resultMessage);
				}
			}
		}

		@Override
		public void onFail(String errMsg) {
			notifyAddReadPointErr(errMsg);
		}
	};
	
	
	/**
	 * A null context makes this a no-op: no dialog, no request and no notification. A non-null
	 * context replaces the one stored before.
	 */
	public void addReadpoint(Activity context, String shopId, String payTye) {
		if (context != null) {
			this.context = context;
			if (context instanceof AddReadPointChannelActivity) {
				AddReadPointChannelActivity rp = (AddReadPointChannelActivity) context;
				rp.showWaitDialog(context.getString(R.string.data_loading));
			}
			SendActionHelper.getInstance().addReadpoint(context, shopId, payTye, netCallBack);
		}
	}
	

	public void notifyAddReadPointSuccess(String payType) {
		// Each listener is cast to AddReadPointListener, so a listener of another type throws
		// ClassCastException. The other two notify methods do the same.
		for (IBaseListener listener : mListeners) {
			((AddReadPointListener) listener).addReadPointSuccess(payType);
		}
	}
	
	public void notifyAddReadPointErr(String msg) {
		for (IBaseListener listener : mListeners) {
			((AddReadPointListener) listener).addReadPointErr(msg);
		}
	}
	
	public void notifyAddReadPointUserCancel(String payType) {
		for (IBaseListener listener : mListeners) {
			((AddReadPointListener) listener).addReadPointUserCancel(payType);
		}
	}
	
	public interface AddReadPointListener extends IBaseListener {
		void addReadPointSuccess(String payType);
		void addReadPointErr(String msg);
		void addReadPointUserCancel(String payType);
	}

}
