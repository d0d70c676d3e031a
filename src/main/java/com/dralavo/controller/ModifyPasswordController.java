/*
 * Sends a password change with the old and the new password. The server's resultMessage goes to
 * IEditPasswordListener as a success or a failure, depending on isSuccess.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.base.BaseHttpMsgModel;

public class ModifyPasswordController extends BaseController {

	public interface IEditPasswordListener extends IBaseListener {

		public void onEditPasswordSuccess(String resultMessage);

		public void onEditPasswordFailed(String resultMessage);
	}

	private NetCallback netCallBack = new NetCallback() {

		@Override
		public void onSuccess(Object obj) {
			notifySuccess(obj);
		}

		@Override
		public void onFail(String result) {
			notifyFailed(result);
		}
	};

	public void sendEditPasswordAction(Context context, String oldpw,
			String newpw) {
		SendActionHelper.getInstance().editPassword(context, oldpw, newpw,
				netCallBack);
	}

	@Override
	protected void onSuccess(Object obj, IBaseListener listener) {
		BaseHttpMsgModel baseHttpMsgModel = (BaseHttpMsgModel) obj;
		// Only "T" counts as success; both branches pass the server's own message, so listeners
		// show its wording either way.
		if ("T".equals(baseHttpMsgModel.isSuccess)) {
			((IEditPasswordListener) listener)
					.onEditPasswordSuccess(baseHttpMsgModel.resultMessage);

		} else {
			((IEditPasswordListener) listener)
					.onEditPasswordFailed(baseHttpMsgModel.resultMessage);
		}
	}

	/**
	 * Accepts either a response model or a plain String, so each kind of failure reaches the
	 * listener as message text.
	 */
	@Override
	protected void onFailed(Object obj, IBaseListener listener) {
		// network failures arrive as a plain String message
		String errInfo = obj instanceof BaseHttpMsgModel
				? ((BaseHttpMsgModel) obj).resultMessage : (String) obj;
		((IEditPasswordListener) listener)
				.onEditPasswordFailed(errInfo);
	}
}
