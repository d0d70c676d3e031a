/*
 * Fetches sign-in info and reports it to ISignInfoListener objects. Every reply goes through
 * notifySuccess, and onSuccess checks isSuccess for each listener. A reply that is not "T" goes to
 * onSignInfoFailed with its resultMessage.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.SignUp;

/**
 * 签到信息
 */
public class SignInfoController extends BaseController {

	private NetCallback netCallBack = new NetCallback() {
		public void onSuccess(Object data) {
			notifySuccess(data);
		}

		public void onFail(String errMsg) {
			notifyFailed(errMsg);
		}
	};

	public void sendSignInfoAction(Context context) {
		SendActionHelper.getInstance().getSignUpInfo(context, netCallBack);
	}

	@Override
	protected void onFailed(Object data, IBaseListener listener) {
	}

	@Override
	protected void onSuccess(Object data, IBaseListener listener) {
		SignUp signUp = ((SignUp) data);
		// A null isSuccess fails this check and goes to onSignInfoFailed.
		if ("T".equals(signUp.isSuccess)) {
			((ISignInfoListener) listener).onSignInfoSuccess(signUp);
		} else {
			((ISignInfoListener) listener).onSignInfoFailed(signUp.resultMessage);
		}
	}

	public interface ISignInfoListener extends IBaseListener {
		void onSignInfoSuccess(SignUp data);

		void onSignInfoFailed(String errMsg);
	}
}
