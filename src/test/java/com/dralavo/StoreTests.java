package com.dralavo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.dralavo.common.constant.Constant;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.controller.LoginController;
import com.dralavo.db.Manager.BookEntityManager;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.Login;
import com.dralavo.stubserver.StoreServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the app's tests share: one store server stand-in for the test run, the app pointed at it,
 * the card mounted, and waiting for the request thread's answers on the main looper.
 */
public final class StoreTests {

	/**
	 * One server for every test in the JVM. Only the first call starts it.
	 */
	private static StoreServer server;

	private StoreTests() {
	}

	/** Starts the store server stand-in once and points the app at it; mounts the card. */
	public static synchronized StoreServer server() throws Exception {
		if (server == null) {
			server = StoreServer.start(0);
		}
		// The preference and the storage state are set again on every call, since Robolectric
		// resets them between tests.
		SharedPreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constant.PREF_SERVER_URL,
				server.baseUrl() + "service");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return server;
	}

	/** Runs the main looper until the condition holds (requests answer on other threads); false after 10 s. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// 1000 rounds of 10 ms is about 10 s. A condition already true returns before any sleep.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** Registers a new user on the store server stand-in and signs in through the app's login controller. */
	public static StoreServer signIn(final String name) throws Exception {
		StoreServer server = server();
		android.content.Context app = RuntimeEnvironment.getApplication();
		final boolean[] registered = {false};
		// Failures are ignored, so a failed registration shows only as the wait timing out.
		SendActionHelper.getInstance().registerUserNew(app, name, "secret1", new NetCallback() {
			public void onSuccess(Object result) {
				registered[0] = true;
			}

			public void onFail(String reason) {
			}
		});
		// Up to three 10 s waits on the same condition.
		assertTrue(waitFor(() -> registered[0]) || waitFor(() -> registered[0]) || waitFor(() -> registered[0]));
		LoginController.ILoginListener listener = new LoginController.ILoginListener() {
			public void onLoginSuccess(Login login) {
			}

			public void onLoginFailed(String errInfo) {
			}
		};
		LocalApp.getInstance().loginController.addListener(listener);
		LocalApp.getInstance().loginController.sendLoginAction(app, name, "secret1");
		// The name must match, so a login left over from an earlier user does not count.
		Callable<Boolean> signedIn = () -> UserEntity.getInstance().getLoginstate() && name.equals(UserEntity.getInstance().getUserName());
		assertTrue(waitFor(signedIn) || waitFor(signedIn) || waitFor(signedIn));
		// The listener is removed so it does not stay on the shared controller.
		LocalApp.getInstance().loginController.removeListener(listener);
		return server;
	}

	/** Books stay in the database between tests: each test that counts or picks rows starts from none. */
	public static void emptyShelf() throws Exception {
		BookEntityManager books = LocalApp.getInstance().mBookController.getBookEntityManager();
		List<Number> ids = new ArrayList<Number>();
		for (Object book : books.getDao().queryForAll()) {
			ids.add(((BookEntity) book).getId());
		}
		// Collects all ids first, then removes them in one call.
		books.remove(ids);
	}
}
