/*
 * Static entry point that wraps a single proxy object of type a. start creates it once, and
 * connect, close, getAddress and supportWebview then use it. Each of those four calls does
 * nothing, or returns null, while that object is null. Each also catches any Throwable from the
 * proxy and logs it instead of passing it to the caller. start, stop, connect and close share the
 * class lock; getAddress and supportWebview do not.
 */
package com.albetor.sdk.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.albetor.sdk.a.b.r;
import com.albetor.sdk.e.g;
import com.albetor.sdk.e.h;
import com.albetor.sdk.proxy.a.a;
import com.albetor.sdk.proxy.a.c;

import java.io.IOException;
import java.net.Socket;

/**
 * 加速SDK外部开放的接口类
 */

public final class FDNProxy {
    private static final String TAG = "FDN";
    private static final String VERSION = "4.2.0.301.1";
    private static a proxy;

    public static synchronized void stop() {
    }

    /**
     * 在主线程通知监听器
     */
    private static void notifyLater(final r listener, final int scheduleDelay) {
        // The listener is called on the main thread, and only when h.d() returns false; otherwise
        // nothing is posted.
        if (!h.d()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Reports failure with two zero values plus the delay passed in, which start
                    // gives as 1 * 10 * 100 = 1000.
                    listener.a(false, 0, 0, scheduleDelay);
                }
            });
        }
    }

    /**
     * 保存手机号和token
     */
    public static boolean saveFDNInfo(Context context, String phoneNumber, String token) {
        // The context must be non-null and both strings non-empty; only then are they stored under
        // fixed keys through the object returned by c.a(context).
        if( context!=null && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(token))          
        {
            Log.d(TAG,"saveFDNInfo called");
            c sp = c.a(context);
            sp.c("event_mobileNum", phoneNumber);
            sp.c("event_token", token);
            return true;
        }
        else
        {
            Log.d(TAG,"saveFDNInfo called, phoneNumber or token is null");
            return false;
        }
    }

    /**
     * Initialize and start the FDN proxy.
     */
    public static synchronized void start(final Context context, final r listener) {
        if (context == null || listener == null) {
            Log.e(TAG, "Parameter is not legitimate");
            return;
        }

        // A second start while a proxy exists is ignored, even if it passes a different context or
        // listener.
        if (proxy != null) {
            Log.d(TAG, "FDN proxy is already running.");
            return;
        }
        try {
            g.a("FDN");
            // If this throws, proxy stays null, so a later start can try again.
            proxy = a.a(context, listener);
            Log.d(TAG, "FDN Proxy start succeed");
        } catch (Throwable e) {
            Log.e(TAG, "Error occurred while starting the " + TAG + " proxy:" + e.getMessage());
            notifyLater(listener, 1 * 10 * 100);
        }
    }

    public static String getVersion() {
        return VERSION;
    }

    public static Address getAddress() {
        Address address = null;
        if (proxy != null) {
            try {
                // Any exception is logged and null is returned, the same result as when no proxy
                // has been started.
                address = proxy.c();
            } catch (Throwable e) {
                g.a(TAG, "Maa proxy get address error", e);
            }
        }
        return address;
    }

    public static synchronized void close(Socket socket) throws IOException {
        if (proxy != null) {
            try {
                proxy.a(socket);
            } catch (Throwable e) {
                g.a(TAG, "Maa proxy socket close error", e);
            }
        }
    }

    public static synchronized Socket connect(String address, int port, int timeout) {
        if (proxy != null) {
            try {
                // Returns null both when no proxy exists and when the proxy throws, so callers
                // must check for null.
                return proxy.a(address, port, timeout);
            } catch (Throwable e) {
                g.a(TAG, "Maa proxy socket connect error", e);
            }
        }

        return null;
    }

    /**
     * The context argument is not used.
     */
    public static void supportWebview(Context unused) {
        Log.d(TAG, "supportWebview");
        if (proxy != null) {
            try {
                Log.d(TAG, "supportWebview action when started");
                proxy.b();
            } catch (Throwable e) {
                g.a(TAG, "Maa proxy supportWebview error", e);
            }
        }
    }
}
