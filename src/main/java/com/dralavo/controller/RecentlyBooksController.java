/*
 * Fetches recent books for a set of book IDs, page by page, and reports one of three outcomes to
 * registered listeners: success, a server answer not marked "T", or a failed request. Success and
 * network failure are passed to the base controller's notifySuccess and notifyFailed, and the
 * onSuccess and onFailed overrides here cast a listener to RecentlyBooksListener. The
 * rejected-answer case is dispatched directly by notifyError.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.RecentlyBooks;

/**
 * 最近的书籍
 */
public class RecentlyBooksController extends BaseController
{
    /**
     * Shared by every request from this controller, so responses from overlapping requests reach
     * the same listeners.
     */
    private NetCallback netCallBack = new NetCallback()
    {
        @Override
        public void onSuccess(Object resultObj)
        {
            RecentlyBooks recentlyBooks = (RecentlyBooks) resultObj;
            // Only "T" counts as success; any other flag passes the server's resultMessage to the
            // listeners.
            if (recentlyBooks.isSuccess.equals("T"))
            {
                notifySuccess(recentlyBooks);
            }
            else
            {
                notifyError(recentlyBooks.resultMessage);
            }
        }

        @Override
        public void onFail(String errorCode)
        {
            notifyFailed(errorCode);
        }
    };

    private void notifyError(String errInfo)
    {
        // Each registered listener must implement RecentlyBooksListener, or the cast throws
        // ClassCastException.
        for (IBaseListener listener : mListeners)
        {
            ((RecentlyBooksListener) listener).onGetRecentlyBooksError(errInfo);
        }
    }

    public interface RecentlyBooksListener extends IBaseListener
    {
        void onGetRecentlyBooksError(String errInfo);

        void onGetRecentlyBooksFailed(String errInfo);

        void onGetRecentlyBooksSuccess(RecentlyBooks recentlyBooks);
    }

    @Override
    protected void onFailed(Object obj, IBaseListener l)
    {
        ((RecentlyBooksListener) l).onGetRecentlyBooksFailed((String) obj);
    }

    @Override
    protected void onSuccess(Object obj, IBaseListener l)
    {
        ((RecentlyBooksListener) l).onGetRecentlyBooksSuccess((RecentlyBooks) obj);
    }
    
    public void sendGetRecentlyBooksAction(Context mContext, String bookIDs,
            int pagesize, int pagenum)
    {
        // bookIDs is passed through as one string, and pagesize and pagenum select the page.
        SendActionHelper.getInstance().getRecentlyBooks(mContext, bookIDs, pagesize,
                pagenum, netCallBack);
    }
}
