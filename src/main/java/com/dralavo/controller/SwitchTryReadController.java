/*
 * Broadcasts a switch to trial reading for a book to every registered SwitchTryReadListener. No
 * request is made.
 */
package com.dralavo.controller;

import com.dralavo.controller.base.BaseController;
import com.dralavo.model.entity.BookEntity;

/**
 * 切换到试读 
 */
public class SwitchTryReadController extends BaseController {
	/**
	 * 通知切换到试读
	 * 
	 * @param book
	 */
	public void notifySwitchTryRead(BookEntity book) {
		// Each listener is cast, so a listener of another type throws ClassCastException.
		for (IBaseListener listener : mListeners) {
			((SwitchTryReadListener) listener).onSwitchTryRead(book);
		}
	}

	public interface SwitchTryReadListener extends IBaseListener {

		/**
		 * 切换到试读
		 * 
		 * @param book
		 */
		public void onSwitchTryRead(BookEntity book);
	}

}
