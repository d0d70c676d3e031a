// Stand-in for com.albetor.sdk.e.g, the logger of the network-acceleration SDK (not served by any
// registry): it writes to Android's log.
package com.albetor.sdk.e;

import android.util.Log;

public final class g {

    /** Names the SDK's log; the calls below take their tag from the caller. */
    public static void a(String name) {
    }

    public static void a(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }
}
