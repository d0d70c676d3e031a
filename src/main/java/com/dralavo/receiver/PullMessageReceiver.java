/*
 * Turns alarm broadcasts back into service starts: PullMessageService schedules its next run as a
 * broadcast aimed at this receiver, and each delivery starts that service again, which then
 * decides whether to pull or reschedule.
 */
package com.dralavo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralavo.service.PullMessageService;

/**
 * 客户端拉消息广播接收器
 */

public class PullMessageReceiver extends BroadcastReceiver {

    private static final String TAG = PullMessageReceiver.class.getSimpleName();

    /**
     * Every broadcast delivered here starts the message-pulling service.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, PullMessageService.class));
    }
}
