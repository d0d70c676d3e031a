/*
 * Buys a book with read points. pay forwards the book, product and discount ids to
 * SendActionHelper with the callback. A "T" reply goes through notifySuccess to
 * buyBookWithReadpointSuccess, and the Pay object is not passed on. Any other reply calls
 * buyBookWithReadpointErr with the server message. A network failure goes through notifyFailed to
 * buyBookWithReadpointFail.
 */
package com.dralavo.controller.Pay.ReadPoint;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.Pay;

public class BuyBookWithReadpointController extends BaseController {

	private NetCallback netCallBack = new NetCallback() {
		@Override
		public void onSuccess(Object data) {
			Pay pay = (Pay) data;
			if (pay.isSuccess.equals("T")) {
				notifySuccess(pay);
			} else {
				// Server rejections skip the base notify path and reach listeners directly through
				// onErr, so Err and Fail stay separate outcomes.
				onErr(pay.resultMessage);
			}
		}

		@Override
		public void onFail(String errMsg) {
			notifyFailed(errMsg);
		}
	};


	public void pay(Context context, String bookId, String productId, String preferentialType, String preferentialId) {
		SendActionHelper.getInstance().pay(context, bookId, productId, preferentialType, preferentialId, netCallBack);
	}

	public interface BuyBookWithReadpointListener extends IBaseListener {
		void buyBookWithReadpointErr(String err);
		void buyBookWithReadpointFail(String errMsg);
		void buyBookWithReadpointSuccess();
	}
	
	@Override
	protected void onFailed(Object data, IBaseListener listener) {
		((BuyBookWithReadpointListener) listener).buyBookWithReadpointFail((String) data);
	}

	@Override
	protected void onSuccess(Object data, IBaseListener listener) {
		((BuyBookWithReadpointListener) listener).buyBookWithReadpointSuccess();
	}
	
	/**
	 * Calls buyBookWithReadpointErr on each listener, casting each one. A listener of another type
	 * throws ClassCastException.
	 */
	protected void onErr(String err) {
		for (IBaseListener listener : mListeners) {
			((BuyBookWithReadpointListener) listener).buyBookWithReadpointErr(err);
		}
	}
}
