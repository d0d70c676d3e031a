// Stand-in for com.albetor.sdk.proxy.a.c, the settings store of the network-acceleration SDK
// (not served by any registry): the values go to the app's SharedPreferences.
package com.albetor.sdk.proxy.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class c {

    private final SharedPreferences prefs;

    private c(Context context) {
        prefs = context.getSharedPreferences("FDN", Context.MODE_PRIVATE);
    }

    public static c a(Context context) {
        return new c(context);
    }

    public void c(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
