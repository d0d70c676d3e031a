/*
 * An Android service that builds a delegate from itself and forwards configuration changes and
 * start commands to it; onBind returns null, so the service can be started but not bound.
 */
package com.bugtags.library;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.bugtags.library.obfuscated.bq;

public class BugtagsService extends Service {
    private bq mServiceDelegate;

    public BugtagsService() {
    }

    public void onCreate() {
        super.onCreate();
        // The delegate is created here, not in the constructor, and the platform calls onCreate
        // before onConfigurationChanged and onStartCommand, so the forwarding calls find it set.
        mServiceDelegate = new bq(this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mServiceDelegate.onConfigurationChanged(newConfig);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return mServiceDelegate.onStartCommand(intent, flags, startId);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }
}
