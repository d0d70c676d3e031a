// Stand-in for the Bugtags SDK's com.bugtags.library.Bugtags (crash and bug reporting, not served
// by any registry): the screens' lifecycle hooks only; nothing is reported anywhere.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
