/*
 * Submits an order for a product with an optional preferential type and id. The reply splits three
 * ways. A "T" reply passes the SubmitBook to submitOrder4AndroidSuccess through notifySuccess. Any
 * other reply sends its resultMessage to submitOrder4AndroidErr through onErr. A network failure
 * reaches submitOrder4AndroidFail through notifyFailed.
 */
package com.dralavo.controller.Pay;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.SubmitBook;

public class SubmitOrder4AndroidController extends BaseController {

	private NetCallback netCallBack = new NetCallback() {
		@Override
		public void onSuccess(Object data) {
			SubmitBook submitbook = (SubmitBook) data;
			if (submitbook.isSuccess.equals("T")) {
				notifySuccess(submitbook);
			} else {
				// A rejection with a message goes to a callback separate from transport failure,
				// so listeners can tell the two apart.
				onErr(submitbook.resultMessage);
			}

		}

		@Override
		public void onFail(String errMsg) {
			notifyFailed(errMsg);
		}
	};

	/**
	 * This only forwards its arguments, and the result comes back later through netCallBack.
	 */
	public void sendsubmitOrder4AndroidAction(Context context, String productID, String preferentialType, String preferentialID) {
		SendActionHelper.getInstance().submitOrder4Android(context, productID, preferentialType, preferentialID, netCallBack);
	}

	public interface SubmitOrder4AndroidListener extends IBaseListener {
		void submitOrder4AndroidErr(String err);
		void submitOrder4AndroidFail(String errMsg);
		void submitOrder4AndroidSuccess(SubmitBook data);
	}
	
	@Override
	protected void onFailed(Object data, IBaseListener listener) {
		((SubmitOrder4AndroidListener) listener).submitOrder4AndroidFail((String) data);
	}

	@Override
	protected void onSuccess(Object data, IBaseListener listener) {
		((SubmitOrder4AndroidListener) listener).submitOrder4AndroidSuccess((SubmitBook) data);
	}
	
	/**
	 * Each listener is cast to SubmitOrder4AndroidListener as onErr loops over mListeners.
	 */
	protected void onErr(String err) {
		for (IBaseListener listener : mListeners) {
			((SubmitOrder4AndroidListener) listener).submitOrder4AndroidErr(err);
		}
	}
}
