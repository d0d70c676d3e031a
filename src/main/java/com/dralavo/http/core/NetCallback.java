package com.dralavo.http.core;

/**
 * 网络调用回调接口
 */
public interface NetCallback {

    //成功后调用
    public void onSuccess(Object obj);

    //失败调用，reason为失败原因
    public void onFail(String reason);

}
