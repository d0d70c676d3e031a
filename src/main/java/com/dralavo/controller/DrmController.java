/*
 * Runs DRM processing for a book on a new thread and tells every listener, cast to
 * DrmdecipherListener, whether it succeeded. On success the book is marked download-finished and
 * saved through the application's book manager before listeners are notified. The notifications
 * are made on the worker thread, not the main thread.
 */
package com.dralavo.controller;

import com.dralavo.LocalApp;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.controller.base.BaseController;
import com.dralavo.model.entity.BookEntity;

import java.sql.SQLException;

public class DrmController extends BaseController {

	public interface DrmdecipherListener extends IBaseListener {

		void drmDecipherSuccess(String url, BookEntity bookEntity);

		void drmDecipherFailed(String url);
	}

	private void notifySuccess(String url, BookEntity bookEntity) {
		for (IBaseListener listener : mListeners) {
			((DrmdecipherListener) listener)
					.drmDecipherSuccess(url, bookEntity);
		}
	}

	private void notifyFailed(String url) {
		for (IBaseListener listener : mListeners) {
			((DrmdecipherListener) listener).drmDecipherFailed(url);
		}
	}

	/**
	 * 当前正在执行的任务书籍id
	 */
	private int mBookId = -1;

	/**
	 * 解密任务
	 * 
	 * @param bookEntity
	 */
	public synchronized void decipher(final String url,
			final BookEntity bookEntity) {
		// A repeat request for the book already being processed is ignored. mBookId is reset to -1
		// as soon as getDrmInfo returns, so the same book can be processed again later.
		if (mBookId != bookEntity.getBookID()) {
			mBookId = bookEntity.getBookID();
			new Thread(new Runnable() {

				@Override
				public void run() {
					boolean isDrm = ReaderController.getInstance().getDrmInfo(
							bookEntity);
					mBookId = -1;
					if (isDrm) {
						bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_FINISHED);
						// A database error while saving is only logged, and listeners are still
						// told of success.
						try {
							LocalApp.getInstance()
									.mBookController.getBookEntityManager()
									.update(bookEntity);
						} catch (SQLException e) {
							LogUtil.e(e.getMessage());
						}
						notifySuccess(url, bookEntity);
					} else {
						notifyFailed(url);
					}
				}

			}).start();
		}

	}

}
