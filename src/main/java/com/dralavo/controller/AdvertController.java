/*
 * Fetches advertising entries sized to the device screen and passes the outcome to every
 * registered listener. The screen's pixel width and height are sent with the request, and the
 * network callback turns the reply into either a success call carrying the list or a failure call.
 * Every listener in the inherited mListeners is cast to AdvertListener, so each one registered
 * here must implement it.
 */
package com.dralavo.controller;

import android.content.Context;
import android.content.res.Resources;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.AdvertisingInfo;
import com.dralavo.model.httpmsg.Painfo;

import java.util.List;

public class AdvertController extends BaseController {

	public interface AdvertListener extends IBaseListener {
		public void getAdverInfoSuccess(List<Painfo> advertInfos);

		public void getAdverInfoFailed();
	}

	private void notifyOnSuccess(List<Painfo> advertInfos) {
		for (IBaseListener listener : mListeners) {
			((AdvertListener) listener).getAdverInfoSuccess(advertInfos);
		}
	}

	private void notifyOnFailed() {
		for (IBaseListener listener : mListeners) {
			((AdvertListener) listener).getAdverInfoFailed();
		}
	}

	/**
	 * 获取广告数据
	 * 
	 * @param context
	 */
	public void getAdvertInfos(Context context) {
		Resources resources = context.getResources();
		int screenWidth = resources.getDisplayMetrics().widthPixels;
		int screenHeight = resources.getDisplayMetrics().heightPixels;
		SendActionHelper.getInstance().getAdvertisingInfo(context, screenWidth,
				screenHeight, new NetCallback() {

					@Override
					public void onSuccess(Object obj) {
						AdvertisingInfo result = (AdvertisingInfo) obj;
						// A null reply, or a reply without a content list, is reported as a
						// failure just like a network error, so listeners never receive a null
						// list.
						if (result != null && result.content != null) {
							notifyOnSuccess(result.content);
						} else {
							notifyOnFailed();
						}
					}

					@Override
					public void onFail(String reason) {
						notifyOnFailed();
					}
				});
	}

}
