package com.dralavo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.dralavo.common.constant.Constant;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.stubserver.StoreServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

/**
 * What the app's tests share: one store server stand-in for the test run, the app pointed at it,
 * the card mounted, and waiting for the request thread's answers on the main looper.
 */
public final class StoreTests {

	private static StoreServer server;

	private StoreTests() {
	}

	/** Starts the store server stand-in once and points the app at it; mounts the card. */
	public static synchronized StoreServer server() throws Exception {
		if (server == null) {
			server = StoreServer.start(0);
		}
		SharedPreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constant.PREF_SERVER_URL,
				server.baseUrl() + "service");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return server;
	}

	/** Runs the main looper until the condition holds (requests answer on other threads); false after 10 s. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}
}
