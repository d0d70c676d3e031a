/*
 * Runs LocalApp.onCreate against a local HttpServer that stores the Base64-decoded requestData of
 * each request in arrival order. Every request gets the same success reply carrying a drawUrl.
 * Before onCreate, the test waits until the first start's request thread is drained. It then saves
 * a logged-in user and clears it from memory, so the later checks can only pass if onCreate
 * restores that user from storage.
 */
package com.dralavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.dralavo.common.constant.Constant;
import com.dralavo.common.utils.EncodeUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.http.core.NetCallback;
import com.dralavo.http.core.RequestThreadControl;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.service.PullMessageService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** At start LocalApp restores the saved login, logs in again with it, fetches the server resources and starts polling. */
@RunWith(RobolectricTestRunner.class)
public class LocalAppTest {

	@Test
	public void startRestoresTheSavedLoginAndFetchesResources() throws Exception {
		final List<String> requests = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system choose a free port, which is read back below to build the server
		// URL setting.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int b; (b = in.read()) >= 0; ) {
					body.write(b);
				}
				// The regex keeps only the requestData form value, which is Base64 of the XML
				// request, so requests holds plain XML in the order the requests arrived.
				String data = body.toString("UTF-8").replaceAll(".*requestData=([^&]*).*", "$1");
				requests.add(new String(Base64.decode(data, Base64.DEFAULT), "UTF-8"));
				byte[] out = "<responseData><isSuccess>T</isSuccess><drawUrl>http://d</drawUrl></responseData>".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, out.length);
				exchange.getResponseBody().write(out);
				exchange.close();
			}
		});
		server.start();
		try {
			LocalApp app = (LocalApp) RuntimeEnvironment.getApplication();
			// the first start's own request runs first on the same request thread
			final boolean[] drained = {false};
			// This empty request is queued after the first start's own request. Only its onFail
			// sets drained, so the loop below waits until it has been answered with a failure.
			RequestThreadControl.getInstance().sendToThread(app, "", null, new NetCallback() {
				public void onSuccess(Object obj) {
				}

				public void onFail(String reason) {
					drained[0] = true;
				}
			});
			// At most 500 rounds of 10 ms. The main looper is run by hand with idle() so that
			// answers posted from the request thread are delivered.
			for (int i = 0; i < 500 && !drained[0]; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Clearing the resources lets the later wait see only what this onCreate fetches.
			LocalApp.setResourcesInfo(null);
			SharedPreferenceUtils.setPrefString(app, Constant.PREF_SERVER_URL,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/service");
			UserEntity.clear();
			UserEntity.getInstance().setUserID("42");
			UserEntity.getInstance().setUserName("ann");
			UserEntity.getInstance().setLoginstate(true);
			// The login check below expects exactly this encoded value in the request's pwd
			// element.
			app.mPwd = EncodeUtil.passBase64("secret");
			UserEntity.getInstance().persistence();
			// The user is dropped from memory after being saved, so the checks after onCreate
			// prove it was restored from storage.
			UserEntity.clear();
			// Services started by the first start are cleared, so getNextStartedService returns
			// the one this onCreate starts.
			shadowOf(app).clearStartedServices();

			app.onCreate();

			assertTrue(UserEntity.getInstance().getLoginstate());
			assertEquals("42", UserEntity.getInstance().getUserID());
			for (int i = 0; i < 500 && LocalApp.getResourcesInfo() == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("http://d", LocalApp.getResourcesInfo().drawUrl);
			// The login must be the first recorded request, and the resources request the second.
			String login = requests.get(0);
			assertTrue(login, login.contains("<serviceType>loginUserNew</serviceType>")
					&& login.contains("<userName>ann</userName>") && login.contains("<pwd>" + EncodeUtil.passBase64("secret") + "</pwd>"));
			assertTrue(requests.get(1).contains("<serviceType>getResources</serviceType>"));
			assertEquals(PullMessageService.class.getName(),
					shadowOf(app).getNextStartedService().getComponent().getClassName());
		} finally {
			server.stop(0);
		}
	}
}
