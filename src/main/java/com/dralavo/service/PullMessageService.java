/*
 * Pulls messages from the server on a timer, stores each one and raises a notification for it.
 * Each start runs onStart, which fetches through the shared PullMessageController only when three
 * things hold: the time is inside the 08:00–21:00 window, the "PollSwitch" preference is on and
 * there is a network connection. Otherwise onStart sets an alarm for the next 08:00. A successful
 * reply arrives in onPullMessageSuccess, which passes it to notificationHandler and sets an alarm
 * nextTime seconds ahead. Every alarm fires PullMessageReceiver, which starts this service again,
 * so the cycle continues between runs. The handler saves each message to the database before
 * showing its notification.
 */
package com.dralavo.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.NetWorkUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.controller.PullMessageController;
import com.dralavo.db.Manager.PullMessageEntityManager;
import com.dralavo.model.entity.PullMessageEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.PullMessage;
import com.dralavo.receiver.PullMessageReceiver;
import com.dralavo.ui.MainActivity;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PullMessageService extends Service implements PullMessageController.PullMessageListener {
    public static final String TAG = PullMessageService.class.getSimpleName();
    public static final String ACTION = "com.dralavo.service.PullMessageService";
    /**
     * Bundle key under which intentFactory puts the message entity for MainActivity.
     */
    public static final String POLLINFINFOFORMAIN = "POLLINFINFOFORMAIN";
    /**
     * Message.what used for replies posted to notificationHandler; any other value is ignored.
     */
    public static final int SET_MESSAGE = 1;
    /**
     * 日期转字符串格式：yyyy-MM-dd HH:mm:ss
     */
    public static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat FORMATTER2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final int start = 8 * 60;// 定义一个起始时间 这里是以分钟为单位,60=1小时
    private final int end = 21 * 60;// 结束时间
    /**
     * 推送消息编号，每发一条通知加1
     * 不持久化，应用被杀后从0开始重新编号
     */
    private static int notificationid = 0;
    private PullMessageController pullMessageController;
    private NotificationManager notifyManager;
    private PullMessageEntityManager pullMessageEntityManager;

    /**
     * Bound to the looper of the thread that constructs the service. A reply is processed only if
     * it is non-null, isSuccess equals "T" and msgs holds at least one entry. Each Msg is then
     * converted, saved and notified in list order, and any other reply is dropped.
     */
    private Handler notificationHandler = new Handler() {
        @Override
        public void handleMessage(Message notifyMsg) {
            switch (notifyMsg.what) {
                case SET_MESSAGE:
                    PullMessage message = (PullMessage) notifyMsg.obj;
                    if (message != null
                            && message.isSuccess != null
                            && message.isSuccess.equals("T")
                            && message.msgs != null
                            && message.msgs.size() != 0) {
                        for (PullMessage.Msg msg : message.msgs) {
                            PullMessageEntity msgEntity = msg.conversionEntity();
                            setPullMessageEntity(msgEntity);
                            showNotification(msgEntity);
                        }
                    }
                    break;
            }
        }
    };

    public Handler getNotificationHandler() {
        return notificationHandler;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        pullMessageController = LocalApp.getInstance().pullMessageController;
        // Paired with removeListener in onDestroy so the shared controller stops calling back into
        // a destroyed service.
        pullMessageController.addListener(this);
        // 获取系统服务
        notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A failed open is only logged; setPullMessageEntity tries again before each save.
        if (pullMessageEntityManager == null) {
            try {
                pullMessageEntityManager = PullMessageEntityManager.getInstance(this);
            } catch (SQLException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * 推送服务每次被启动时，都进入这个方法
     */
    @Override
    public void onStart(Intent intent, int startId) {
        //是否拉取消息
        boolean isActive = SharedPreferenceUtils.getPrefBoolean(this, "PollSwitch", true);
        Log.e(TAG, "推送服务启动！ 是否拉取消息：" + isActive);
        // All three conditions must hold: inside the time window, the "PollSwitch" preference on
        // (true when never set), and a network connection. Otherwise the service is started again
        // when the window next opens.
        if (judgeTime() && isActive && NetWorkUtil.isConnectingToInternet(this)) {
            getMessage();
        } else {
            // Next opening of the window at 08:00:00. At 07:30 that is today's 08:00. At 22:30, or
            // at 10:00 with the switch off or no network, today's 08:00 is not after now, so one
            // day is added.
            Calendar next = Calendar.getInstance();
            next.set(Calendar.HOUR_OF_DAY, start / 60);
            next.set(Calendar.MINUTE, start % 60);
            next.set(Calendar.SECOND, 0);
            if (!next.after(Calendar.getInstance())) {
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
            // RTC_WAKEUP follows wall-clock time and wakes the device when the alarm is due.
            setNextStart(AlarmManager.RTC_WAKEUP, next.getTimeInMillis());
        }
    }

    /**
     * 到时由PullMessageReceiver再次启动本服务
     */
    private void setNextStart(int type, long triggerAtMillis) {
        // Same request code and same target intent on every call, so AlarmManager.set replaces any
        // earlier alarm for it and at most one restart is pending.
        PendingIntent next = PendingIntent.getBroadcast(this, 0, new Intent(this, PullMessageReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(type, triggerAtMillis, next);
    }

    private void getMessage() {
        // Results are delivered through the PullMessageListener callbacks of this class.
        pullMessageController.sendGetMessageListAction(this);
    }

    /**
     * 保存拉去的消息
     *
     * @param pullMessageEntity
     */
    private void setPullMessageEntity(PullMessageEntity pullMessageEntity) {
        //初始化entity通道
        if (pullMessageEntityManager == null) {
            try {
                pullMessageEntityManager = PullMessageEntityManager.getInstance(this);
            } catch (SQLException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (pullMessageEntityManager != null && pullMessageEntity != null) {
            try {
                // A logged-in user's id is attached; otherwise the message is stored without one.
                if (UserEntity.getInstance().getLoginstate()) {
                    pullMessageEntity.setUserId(UserEntity.getInstance().getUserID());
                }
                pullMessageEntityManager.add(pullMessageEntity);
                // Runs once per saved message, so a reply with three messages causes three change
                // notifications.
                pullMessageController.notifyChange();//发送更新未读消息数量广播
                Log.e(TAG, "发送更新未读消息数量广播了");
            } catch (SQLException e) {
                Log.e(TAG, e.toString());
            }
        }
    }


    /**
     * 弹出通知
     */
    private void showNotification(PullMessageEntity pullMessageEntity) {
        if (pullMessageEntity != null) {
            Intent intent = intentFactory(pullMessageEntity, PullMessageService.this);
            int icon = R.drawable.small_icon; // icon from resources
            // The entity's content serves both as ticker text and as the body line of the custom
            // layout.
            CharSequence tickerText = pullMessageEntity.getContent();        // 状态栏显示的通知文本提示
            long when = System.currentTimeMillis(); // 通知产生的时间，会在通知信息里显示
            Notification myNotify = new Notification(icon, tickerText, when);
            //更改通知样式
            RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_view);
            //设置问新的图片
            rv.setImageViewResource(R.id.notification_iamge, R.drawable.large_icon);
            //设置标题
            rv.setTextViewText(R.id.notification_title, pullMessageEntity.getTitle());
            //设置内容
            rv.setTextViewText(R.id.notification_content, pullMessageEntity.getContent());

            //获取当前时间，作为发送时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            // Only the time is shown: the text after "日" is trimmed, so a formatted value ending
            // in "日   09:05" becomes "09:05".
            String str = formatter.format(curDate);
            //设置时间
            rv.setTextViewText(R.id.notification_time, str.substring(str.indexOf("日") + 1).trim());
            /**
             * PendingIntent.FLAG_CANCEL_CURRENT：表示当在创建一个PendingIntent时，之前处理了的PendingIntent将被取消变更
             */
            PendingIntent pendingIntent = PendingIntent.getActivity(PullMessageService.this, notificationid, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // notificationid serves as both request code and notification id, so each notification
            // opens its own entity. FLAG_CANCEL_CURRENT discards an older PendingIntent with the
            // same id, as happens once the counter restarts at 0.
            myNotify.contentIntent = pendingIntent;
            myNotify.contentView = rv;
            myNotify.flags |= Notification.FLAG_AUTO_CANCEL; //点击通知自动消失
            // Assigning replaces all default flags, so only the default sound is used, without
            // default vibration or lights.
            myNotify.defaults = Notification.DEFAULT_SOUND; // 使用默认声音
            // 发出通知
            notifyManager.notify(notificationid, myNotify);
            //编号加1
            notificationid++;
        }
    }

    /**
     * 判断用户当前时间，确定是否在放行内
     */
    private boolean judgeTime() {
        boolean inWindow = false;
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // 系统当前时间已分钟为单位
        int currentTime = hour * 60 + minute;
        // Bounds are inclusive minutes of the day: 08:00 is 480 and 21:00 is 1260, both inside;
        // 21:01 is 1261 and 07:59 is 479, both outside.
        if (currentTime >= start && currentTime <= end) {
            inWindow = true;
        }
        return inWindow;
    }

    private Intent intentFactory(PullMessageEntity pullMessageEntity, Context cntext) {
        // MainActivity gets ACTION and the entity under POLLINFINFOFORMAIN.
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in its
        // task.
        Intent intent = new Intent(cntext, MainActivity.class);
        intent.setAction(ACTION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putSerializable(POLLINFINFOFORMAIN, pullMessageEntity);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onDestroy() {// 在整个服务被撤销的时候，系统回调该方法
        pullMessageController.removeListener(this);
        super.onDestroy();
    }


    @Override
    public void onPullMessageSuccess(PullMessage message) {
        Log.e(TAG, message.toString());
        // Posting through the handler moves saving and notifying onto the handler's thread,
        // whichever thread this callback runs on. nextTime is then read as seconds on the
        // elapsed-time clock, so "300" sets an alarm 300000 ms ahead that wall-clock changes do
        // not shift. Text Integer.parseInt rejects throws NumberFormatException. This alarm
        // ignores the time window, which the next onStart checks.
        notificationHandler.obtainMessage(SET_MESSAGE, message).sendToTarget();
        // nextTime秒后再次拉取消息
        setNextStart(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + Integer.parseInt(message.nextTime) * 1000L);
    }

    @Override
    public void onPullMessageFailed(String errInfo) {

    }

    @Override
    public void onPullMessageError(String errInfo) {

    }


    @Override
    public void onPullMessageChange() {

    }
}
