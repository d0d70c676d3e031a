/*
 * Sends a login request through the shared SendActionHelper and passes the result on to registered
 * ILoginListener objects. It overrides the base class hooks so that each generic notification
 * becomes a typed login callback.
 */
package com.dralavo.controller.test;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;

public class LoginController extends BaseController {

    /**
     * Failure text from the network layer goes to notifyFailed, which ends in onLoginFailed on
     * each registered listener.
     */
    private NetCallback netCallBack = new NetCallback() {
        @Override
        public void onSuccess(Object result) {

        }

        @Override
        public void onFail(String result) {
            notifyFailed(result);
        }
    };

    public void sendLoginAction(Context context, String name, String pwd, String deviceId) {
        SendActionHelper.getInstance().loginUserNew(context, name, pwd, netCallBack);
    }

    public interface ILoginListener extends IBaseListener {

        void onLoginSuccess(String str);

        void onLoginFailed(String str);

        void onLoginInfoError(String str);
    }

    private void notifyLoginInfoError(String str) {
        for (IBaseListener listener : mListeners) {
            onLoginInfoError(str, listener);
        }
    }

    /**
     * Every registered listener must implement ILoginListener. Any other IBaseListener makes this
     * cast, and the two casts below, throw ClassCastException.
     */
    private void onLoginInfoError(String str, IBaseListener listener) {
        ((ILoginListener) listener).onLoginInfoError(str);
    }

    @Override
    protected void onSuccess(Object obj, IBaseListener listener) {
        ((ILoginListener) listener).onLoginSuccess((String) obj);
    }

    @Override
    protected void onFailed(Object obj, IBaseListener listener) {
        ((ILoginListener) listener).onLoginFailed((String) obj);
    }

}
