/*
 * Sends a registration request with a user name and password and reports the outcome to registered
 * listeners. The network callback forwards every response to the base controller, and the
 * onSuccess and onFailed overrides here choose per listener between onRegisterSuccess and
 * onRegisterFailed.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.Register;

public class RegisterController extends BaseController
{
    private NetCallback netCallBack = new NetCallback()
    {
        @Override
        public void onSuccess(Object resultObj)
        {
            // Responses are forwarded unchecked; the server's success flag is examined later in
            // onSuccess for each listener.
            notifySuccess(resultObj);
        }

        @Override
        public void onFail(String errorCode)
        {
            notifyFailed(errorCode);
        }
    };

    public void sendRegisterAction(Context context, String userName, String pwd)
    {
        SendActionHelper.getInstance().registerUserNew(context, userName, pwd,
                netCallBack);
    }

    @Override
    protected void onSuccess(Object resultObj, IBaseListener listener)
    {
        Register register = (Register) resultObj;
        // Comparing with "T".equals treats a missing flag as failure, in which case the server's
        // resultMessage is reported.
        if ("T".equals(register.isSuccess))
        {
            // 注册成功
            ((IRegisterListener) listener).onRegisterSuccess(register);
        }
        else
        {
            ((IRegisterListener) listener).onRegisterFailed(register.resultMessage);
        }
    }

    /**
     * The network error code is dropped; listeners always get the same fixed retry message.
     */
    @Override
    protected void onFailed(Object errorCode, IBaseListener listener)
    {
        ((IRegisterListener) listener).onRegisterFailed("注册失败，请重试！");
    }
    
    public interface IRegisterListener extends IBaseListener
    {
        void onRegisterSuccess(Register register);
        
        void onRegisterFailed(String errInfo);
    }
}
