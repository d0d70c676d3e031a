package com.dralavo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 客户端拉消息广播接收器
 */

public class PullMessageReceiver extends BroadcastReceiver {

    private static final String TAG = PullMessageReceiver.class.getSimpleName();

    /**
     * Every broadcast delivered here is ignored; nothing is read, stored or started.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
