/*
 * Sends a sign-in request and reports the result to ISignListener objects. The callback passes
 * every reply to notifySuccess, and the "T" check happens for each listener in onSuccess. A reply
 * that is not "T" goes to onSignUpFailed with the server message.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.SignUp;

/**
 * 签到 
 */
public class SignController extends BaseController {

	private NetCallback netCallBack = new NetCallback() {
		public void onSuccess(Object data) {
			notifySuccess(data);
		}

		public void onFail(String errMsg) {
			notifyFailed(errMsg);
		}
	};

	public void sendSignAction(Context context) {
		SendActionHelper.getInstance().signUp(context, netCallBack);
	}

	@Override
	protected void onFailed(Object data, IBaseListener listener) {		
	}

	@Override
	protected void onSuccess(Object data, IBaseListener listener) {
		SignUp signUp = ((SignUp) data);
		// Comparing from the "T" literal means a null isSuccess takes the failure branch and does
		// not throw.
		if ("T".equals(signUp.isSuccess)) {
			((ISignListener) listener).onSignUpSuccess(signUp);
		} else {
			((ISignListener) listener).onSignUpFailed(signUp.resultMessage);
		}
	}

	public interface ISignListener extends IBaseListener {
		void onSignUpSuccess(SignUp data);

		void onSignUpFailed(String errMsg);
	}
}
