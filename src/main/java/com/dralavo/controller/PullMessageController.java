/*
 * Fetches the message list and reports to PullMessageListener. A response with isSuccess "T" goes
 * through the success notification, and any other value goes to onPullMessageError with the
 * server's message. Network failures go to onPullMessageFailed. notifyChange is a separate
 * broadcast that callers trigger, and it does not depend on any request.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.PullMessage;

import java.util.Iterator;

public class PullMessageController extends BaseController {

    private NetCallback netCallBack = new NetCallback() {

        @Override
        public void onSuccess(Object result) {
            PullMessage pullMessage = (PullMessage) result;
            // Server-side errors skip the base failure path and use the dedicated error callback,
            // so listeners can tell them apart from network failures.
            if (pullMessage.isSuccess.equals("T")) {
                notifySuccess(pullMessage);
            } else {
                notifyError(pullMessage.resultMessage);
            }
        }

        @Override
        public void onFail(String reason) {
            notifyFailed(reason);
        }

    };

    public interface PullMessageListener extends IBaseListener {
        /**
         * 更新了一条消息
         */
         void onPullMessageChange();

        /**
         * 获取消息列表成功
         *
         * @param pullMessage
         */
         void onPullMessageSuccess(PullMessage pullMessage);

        /**
         * 获取消息失败
         *
         * @param reason
         */
         void onPullMessageFailed(String reason);

        /**
         * 接口返回错误
         *
         * @param reason
         */
         void onPullMessageError(String reason);
    }


    public void sendGetMessageListAction(Context context) {
        SendActionHelper.getInstance().getMessage(context, netCallBack);
    }
    /**
     * Public so other code can tell every listener that a message was updated; it carries no data.
     */
    public void notifyChange(){
        Iterator<IBaseListener> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            IBaseListener listener = iterator.next();
            ((PullMessageListener) listener).onPullMessageChange();
        }
    }

    /**
     * Each registered listener must be a PullMessageListener for the cast to succeed.
     */
    private void notifyError(String errInfo) {
        Iterator<IBaseListener> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            IBaseListener listener = iterator.next();
            ((PullMessageListener) listener).onPullMessageError(errInfo);
        }
    }


    @Override
    protected void onSuccess(Object obj, IBaseListener listener) {
        ((PullMessageListener) listener).onPullMessageSuccess((PullMessage) obj);
    }

    /**
     * The failure value is cast to String, matching the reason passed on from onFail.
     */
    @Override
    protected void onFailed(Object obj, IBaseListener listener) {

        ((PullMessageListener) listener).onPullMessageFailed((String) obj);
    }
}
