/*
 * A single shared instance owns two background HandlerThreads, started in the constructor, each
 * paired with a RequestThreadHander on its looper. The send methods pack a weakly held Context,
 * the request string, the response model and the callback into one List in Message.obj and queue
 * it on the first or second thread, where the handler unpacks it. Each thread handles its own
 * messages one at a time in arrival order, independent of the other thread.
 */
package com.dralavo.http.core;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handler线程控制器，使用handler队列来给后台发送消息
 */

public class RequestThreadControl {

    private static RequestThreadControl threadConnorPtr = new RequestThreadControl();

    public static RequestThreadControl getInstance() {
        return threadConnorPtr;
    }

    private HandlerThread handlerThread = null;
    private HandlerThread handlerSecondThread = null;

    private RequestThreadControl() {
        //初始化hander线程列表
        handlerThread = new HandlerThread("handlerThread");
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive and otherwise waits until the looper is ready.
        handlerThread.start();
        firstHandler = new RequestThreadHander(handlerThread.getLooper());
        //初始化hander线程列表
        handlerSecondThread = new HandlerThread("handlerSecondThread");
        handlerSecondThread.start();
        secondHandler = new RequestThreadHander(handlerSecondThread.getLooper());
    }

    /**
     * Java runs field initializers before the constructor body whatever their position in the
     * class, so this null is assigned first and then replaced by the constructor.
     */
    private RequestThreadHander firstHandler = null;
    private RequestThreadHander secondHandler = null;

    //向第一个线程列表中发送消息
    public void sendToThread(Context context, String requestData,
                             BaseHttpMsgModel retModal, NetCallback callback) {
        // The list order is the contract with the handler: weak context, request data, model,
        // callback; reordering breaks unpacking.
        List<Object> list = new ArrayList<Object>();
        // A queued message can wait behind slow requests, and the weak reference keeps it from
        // holding the Context alive meanwhile.
        WeakReference<Context> wrContext = new WeakReference<Context>(context);
        list.add(wrContext);
        list.add(requestData);
        list.add(retModal);
        list.add(callback);
        Message msg = firstHandler.obtainMessage();
        msg.obj = list;
        msg.sendToTarget();
    }

    //向第二个线程列表中发送消息
    public void sendToSecondThread(Context context, String requestData,
                                   BaseHttpMsgModel retModal, NetCallback callback) {
        // Same list layout as sendToThread, but posted to the second thread, so these requests
        // never wait behind those on the first.
        List<Object> list = new ArrayList<Object>();
        WeakReference<Context> wrContext = new WeakReference<Context>(context);
        list.add(wrContext);
        list.add(requestData);
        list.add(retModal);
        list.add(callback);
        Message msg = secondHandler.obtainMessage();
        msg.obj = list;
        msg.sendToTarget();
    }

    /**
     * Both threads are already started in the constructor, and HandlerThread.start() on a started
     * thread throws IllegalThreadStateException, so only a thread not yet started is started.
     */
    public void start() {
        if (handlerThread.getState() == Thread.State.NEW) {
            handlerThread.start();
        }
        if (handlerSecondThread.getState() == Thread.State.NEW) {
            handlerSecondThread.start();
        }
    }

    /**
     * Looper.quit() drops messages still queued without delivering them, so their callbacks are
     * never called.
     */
    public void stop() {
        handlerThread.getLooper().quit();
        handlerSecondThread.getLooper().quit();
    }
}
