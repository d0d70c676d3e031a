/*
 * Requests one page of a rank list of a given type and reports to RankListListener, keeping errors
 * reported by the server apart from network failures.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.RankList;

import java.util.Iterator;

public class RankListController extends BaseController{

	public interface RankListListener extends IBaseListener{
		
		public void onGetRankListSuccess(RankList data);

        public void onGetRankListFailed(String errInfo);

        public void onGetRankListError(String errInfo);
	
	}
	
	private NetCallback netCallBack = new NetCallback() {

        @Override
        public void onSuccess(Object obj) {
            RankList rankList=(RankList)obj;
            // A result other than "T" carries the server's message to onGetRankListError, not to
            // the failure callback.
            if (rankList.isSuccess.equals("T")) {
                notifySuccess(rankList);
            } else {
                notifyError(rankList.resultMessage);
            }
        }

        @Override
        public void onFail(String result) {
            notifyFailed(result);
        }
    };

    /**
     * Arguments are passed on in a different order from this method's own: pageSize, then
     * pageIndex, then type.
     */
    public void sendGetRankListAction(Context context, String type, int pageSize, int pageIndex) {
        SendActionHelper.getInstance().getRankList(context, pageSize,pageIndex,type, netCallBack);
    }

    /**
     * Each registered listener must be a RankListListener for the cast to succeed.
     */
    private void notifyError(String errInfo) {
        Iterator<IBaseListener> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            IBaseListener listener = iterator.next();
            ((RankListListener) listener).onGetRankListError(errInfo);
        }
    }
    @Override
    protected void onSuccess(Object obj, IBaseListener listener) {
    	((RankListListener) listener).onGetRankListSuccess((RankList)obj);
    }

    /**
     * Failures reach this hook as the String passed on from onFail.
     */
    @Override
    protected void onFailed(Object obj, IBaseListener listener) {
    	((RankListListener) listener).onGetRankListFailed((String)obj);
    }
}
