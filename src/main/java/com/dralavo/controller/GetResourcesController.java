/*
 * Requests the app's resource information and stores a response with isSuccess "T" app-wide
 * through LocalApp.setResourcesInfo. Server-side errors and network failures are only logged.
 */
package com.dralavo.controller;

import android.content.Context;
import android.text.TextUtils;

import com.dralavo.LocalApp;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.ResourcesInfo;

import java.util.Iterator;

public class GetResourcesController extends BaseController {

    private static final String TAG = GetResourcesController.class.getSimpleName();

    private NetCallback netCallBack = new NetCallback() {
        @Override
        public void onSuccess(Object obj) {
            ResourcesInfo resourcesInfo=(ResourcesInfo)obj;
            // TextUtils.equals accepts a null isSuccess and treats it as not equal, so such a
            // response goes to the logging branch.
            if (TextUtils.equals(resourcesInfo.isSuccess, "T")) {
                LocalApp.setResourcesInfo(resourcesInfo);
                LogUtil.e(TAG, resourcesInfo.toString());
            } else {
                LogUtil.e(TAG, resourcesInfo.resultMessage);
            }
        }

        @Override
        public void onFail(String result) {
            LogUtil.e(TAG, result);
        }
    };

    public void sendGetResourcesAction(Context context) {
        SendActionHelper.getInstance().getResources(context, netCallBack);
    }

    /**
     * onSuccess and onFailed below cast each listener to this type, so registered listeners must
     * implement it.
     */
    public interface GetResourcesListener extends IBaseListener {

        public void ongetResourcesSuccess(ResourcesInfo resourcesInfo);

        public void ongetResourcesFailed(String errInfo);

        public void ongetResourcesInfoError(String errInfo);

    }

    /**
     * The failure value is expected to be a String message.
     */
    @Override
    protected void onFailed(Object obj, IBaseListener listener) {
        ((GetResourcesListener) listener).ongetResourcesFailed((String)obj);
    }

    /**
     * The success value must be a ResourcesInfo.
     */
    @Override
    protected void onSuccess(Object obj, IBaseListener listener) {
        ((GetResourcesListener) listener).ongetResourcesSuccess((ResourcesInfo)obj);
    }


    private void notifyError(String errInfo) {
        Iterator<IBaseListener> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            IBaseListener listener = iterator.next();
            ((GetResourcesListener) listener).ongetResourcesInfoError(errInfo);
        }
    }


}
