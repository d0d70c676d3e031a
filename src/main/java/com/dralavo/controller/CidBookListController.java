/*
 * Requests one page of books for a category id and reports the reply to listeners as one of three
 * outcomes. A single shared callback treats a reply flagged "T" as success, any other flag as an
 * error carrying the server's message, and a network failure as failed with its reason. The
 * overrides below map the success and failure notifications onto CidListener calls, and every
 * listener is cast to that type.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.common.utils.LogUtil;
import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.CidBooks;

public class CidBookListController extends BaseController {

	public interface CidListener extends IBaseListener {
		public void onGetCidBookListError(String errorInfo);

		public void onGetCidBookListSuccess(CidBooks cidBooks);

		public void onGetCidBookListFailed(String errorInfo);
	}

	public void sendGetBooksByCIdAction(Context context, String cid,
			String orderType, String publisher, int pageSize, int pageIndex) {
		SendActionHelper.getInstance().getBooksByCId(context, cid, orderType,
				publisher, pageSize, pageIndex, netCallBack);
	}

	private NetCallback netCallBack = new NetCallback() {

		@Override
		public void onSuccess(Object obj) {
			CidBooks cidBooks = (CidBooks) obj;
			LogUtil.d("cid=" + cidBooks.toString());
			// Any flag other than "T" goes to the error callback with resultMessage, which is kept
			// separate from the network-level failure path.
			if (cidBooks.isSuccess.equals("T")) {
				notifySuccess(cidBooks);
			} else {
				notifyCidBookListError(cidBooks.resultMessage);
			}
		}

		@Override
		public void onFail(String reason) {
			notifyFailed(reason);
		}

	};

	@Override
	protected void onFailed(Object request, IBaseListener listener) {
		((CidListener) listener).onGetCidBookListFailed((String) request);
	}

	@Override
	protected void onSuccess(Object request, IBaseListener listener) {
		((CidListener) listener).onGetCidBookListSuccess((CidBooks) request);
	}

	private void notifyCidBookListError(String errorInfo) {
		for (IBaseListener listener : mListeners) {
			((CidListener) listener).onGetCidBookListError(errorInfo);
		}
	}

}
