/*
 * Sends a logout request. When the server answers "T", the user is marked logged out and that
 * state is persisted before UserEntity.logout runs and the listener is told.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.Logout;

public class LogoutController extends BaseController {

	public interface ILogoutListener extends IBaseListener {

		public void onLogoutSuccess(Logout logout);

		public void onLogoutFailed(String errInfo);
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

	public void sendLogoutAction(Context context) {
		SendActionHelper.getInstance().logoutUserNew(context, netCallBack);
	}

	@Override
	protected void onSuccess(Object obj, IBaseListener listener) {
		Logout logout = (Logout) obj;
		// Any isSuccess other than "T", null included, is reported as a logout failure with the
		// server's message.
		if ("T".equals(logout.isSuccess)) {
			UserEntity.getInstance().setLoginstate(false);
			UserEntity.getInstance().persistence();
			UserEntity.logout();
			((ILogoutListener) listener).onLogoutSuccess(logout);
		} else {
			((ILogoutListener) listener).onLogoutFailed(logout.resultMessage);
		}
	}

	/**
	 * Network failures reach listeners as an empty message.
	 */
	@Override
	protected void onFailed(Object obj, IBaseListener listener) {
		((ILogoutListener) listener).onLogoutFailed("");
	}
}
