// Stand-in for ShareSDK 2.x's cn.sharesdk.framework.ShareSDK (Mob's sharing SDK, not served by any
// registry): there are no platforms to set up, so initSDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
