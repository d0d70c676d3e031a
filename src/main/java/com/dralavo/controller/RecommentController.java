/*
 * Requests the app list and an app's read points. App list results go straight to the caller's
 * callback, while read point results are fanned out to every registered listener.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.controller.base.BaseController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.AppInfo;

public class RecommentController extends BaseController
{
    
    public void getApps(Context context, NetCallback netCallback)
    {
        SendActionHelper.getInstance().getApps(context, netCallback);
    }

    public void getReadpoint(Context context, final AppInfo appInfo)
    {
        // The response object is ignored: success listeners receive the same appInfo passed in, so
        // they can tell which app the result belongs to.
        SendActionHelper.getInstance().getReadpoint(context, appInfo, new NetCallback()
        {
            @Override
            public void onSuccess(Object resultObj)
            {
                // Every listener must implement GetReadpointListener for these casts to succeed;
                // the failure path passes no error detail.
                for (IBaseListener ibaseListener : mListeners)
                {
                    ((GetReadpointListener) ibaseListener).getReadpointSuccess(appInfo);
                }
            }

            @Override
            public void onFail(String errorCode)
            {
                for (IBaseListener ibaseListener : mListeners)
                {
                    ((GetReadpointListener) ibaseListener).getReadpointFail();
                }
            }
        });
    }

    public interface GetReadpointListener extends IBaseListener
    {
        void getReadpointFail();
        
        void getReadpointSuccess(AppInfo appInfo);
    }
}
