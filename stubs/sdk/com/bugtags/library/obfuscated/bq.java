// Stand-in for the Bugtags SDK's com.bugtags.library.obfuscated.bq, the delegate of
// BugtagsService (crash and bug reporting, not served by any registry): it does nothing.
package com.bugtags.library.obfuscated;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public class bq {

    public bq(Context context) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }
}
