// Stand-in for cn.com.winshare.sepreader.swiftp.Globals of a SwiFTP fork (the Wi-Fi import FTP
// server, not served by any registry): holds the Context that FTPServerService asks the Wi-Fi
// state of.
package cn.com.winshare.sepreader.swiftp;

import android.content.Context;

public class Globals {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Globals.context = context;
    }
}
