/*
 * Sends password, automatic and third-party login requests, all through one callback that passes
 * the raw response or failure to the base notifications. The per-listener onSuccess hook checks
 * the Login response. On "T" it rebuilds the user singleton from the returned profile and persists
 * it before telling the listener.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.common.utils.LogUtil;
import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.Login;

public class LoginController extends BaseController {

    public LoginController() {
    }

    public interface ILoginListener extends IBaseListener {

        public void onLoginSuccess(Login login);

        public void onLoginFailed(String errInfo);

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

    public void sendLoginAction(Context context, String userName, String pwd) {
        SendActionHelper.getInstance().loginUserNew(context, userName, pwd, netCallBack);
    }

    public void sendLoginActionAuto(Context context, String userName, String pwd) {
        SendActionHelper.getInstance().loginUserAuto(context, userName, pwd,
                netCallBack);
    }

    public void thirdPartyLogin(Context context, String source, String wxUserId) {
        SendActionHelper.getInstance().thirdPartyLogin(context, source, wxUserId,
                netCallBack);
    }

    @Override
    protected void onSuccess(Object obj, IBaseListener listener) {
        Login login = (Login) obj;
        LogUtil.d("login=" + login.toString());
        if ("T".equals(login.isSuccess)) {
            UserEntity.clear();
            UserEntity newUser = UserEntity.getInstance();
            newUser.setUserID(login.userID);
            newUser.setNickName(login.nickName);
            newUser.setUserName(login.userName);
            newUser.setAvatar(login.avatar);
            String WinLoginTag="9yue";
            // Third-party state is true for any source other than "9yue". A null source also
            // counts as third-party, because equals returns false for null.
            newUser.setThirdPartyLoginstate(!WinLoginTag.equals(login.source));
            // Login state is set before persistence, so the stored user is marked logged in.
            newUser.setLoginstate(true);
            UserEntity.getInstance().setUserID(login.userID);
            UserEntity.getInstance().persistence();
            ((ILoginListener) listener).onLoginSuccess(login);
        } else {
            ((ILoginListener) listener).onLoginFailed(login.resultMessage);
        }
    }

    /**
     * Lets callers push a Login they already hold through the same notifySuccess path as a network
     * response.
     */
    public void notifyLoginSuccess(Login data){

        notifySuccess(data);

    }


    /**
     * The failure detail is dropped; listeners always get a fixed retry prompt.
     */
    @Override
    protected void onFailed(Object obj, IBaseListener listener) {
        ((ILoginListener) listener).onLoginFailed("登录失败，请重试！");
    }
}
