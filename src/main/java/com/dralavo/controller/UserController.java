/*
 * Broadcasts that user info changed to every registered UserInfoChangeListener. No data is passed.
 */
package com.dralavo.controller;

import com.dralavo.controller.base.BaseController;

/**
 * 用户信息变更通知
 */
public class UserController extends BaseController {
	
	/**
	 * 通知用户信息已变更
	 */
	public void notifyUserInfoChange() {
		// Each listener is cast, so a listener of another type throws ClassCastException.
		for (IBaseListener listener : mListeners) {
			((UserInfoChangeListener) listener).userInfoChange();
		}
	}

	public interface UserInfoChangeListener extends IBaseListener {

		/**
		 * 用户信息已变更
		 */
		public void userInfoChange();
	}

}
