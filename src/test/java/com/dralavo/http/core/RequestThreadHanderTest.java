/*
 * Runs RequestThreadControl end to end against an in-process HTTP server on a free loopback port.
 * The server's handler records the posted body and answers with whatever the status and reply
 * fields hold at that moment. startServer points the app's server-URL preference at that server
 * before each test, so send posts through the real request path. send then polls for the
 * callback's result while draining the main looper, so that work posted to it can run. The tests
 * change status, reply and connectivity between calls to reach each failure branch in turn.
 */
package com.dralavo.http.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.JoyReading.R;
import com.dralavo.common.constant.Constant;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.model.httpmsg.ResourcesInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

/** Every request goes RequestThreadControl -> RequestThreadHander -> server -> model -> callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestThreadHanderTest {

	private HttpServer server;
	/**
	 * These fields are shared between the test thread and the server's handler thread: status and
	 * reply are written by the test and read by the handler, and received goes the other way. They
	 * are volatile so each side sees the other's latest write.
	 */
	private volatile int status = 200;
	private volatile String reply = "<responseData><isSuccess>T</isSuccess><drawUrl>http://x/d</drawUrl></responseData>";
	private volatile String received;
	private Object result;
	private Context app;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back later through getAddress. The backlog
		// 0 asks for the default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				int b;
				// Reads the body one byte at a time up to end of stream. received therefore holds
				// exactly what was posted, and an empty post gives an empty string.
				while ((b = in.read()) >= 0) {
					body.write(b);
				}
				received = body.toString("UTF-8");
				byte[] out = reply.getBytes("UTF-8");
				// The reply length is sent as a fixed content length, so the client knows where
				// the body ends before the exchange closes.
				exchange.sendResponseHeaders(status, out.length);
				exchange.getResponseBody().write(out);
				exchange.close();
			}
		});
		server.start();
		app = RuntimeEnvironment.getApplication();
		// The URL is built only after start, once the chosen port is known.
		SharedPreferenceUtils.setPrefString(app, Constant.PREF_SERVER_URL,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/service");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Object send(String body, ResourcesInfo model) throws Exception {
		// Cleared first so the wait below reacts to this call's callback, not to the previous
		// call's result.
		result = null;
		RequestThreadControl.getInstance().sendToThread(app, body, model, new NetCallback() {
			@Override
			public void onSuccess(Object obj) {
				result = obj;
			}

			@Override
			public void onFail(String reason) {
				result = reason;
			}
		});
		// Waits at most 500 × 10 ms, about 5 seconds. On a timeout null is returned and the
		// caller's assertion fails.
		for (int i = 0; i < 500 && result == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}

	@Test
	public void postsTheBodyAndHandsTheFilledModelBack() throws Exception {
		ResourcesInfo model = new ResourcesInfo();
		// An identity check: the callback must hand back the same model object it was given, now
		// filled from the XML reply.
		assertTrue(send("version=2.0&requestData=PHg+", model) == model);
		assertEquals("version=2.0&requestData=PHg+", received);
		assertEquals("T", model.isSuccess);
		assertEquals("http://x/d", model.drawUrl);
	}

	@Test
	public void failuresComeBackAsReadableReasons() throws Exception {
		// Each failure arrives as a String through onFail. The comparisons are against the app's
		// string resources.
		assertEquals(app.getString(R.string.err_request_empty), send("", new ResourcesInfo()));
		reply = "<oops";
		assertEquals(app.getString(R.string.err_server_datafiall), send("a=b", new ResourcesInfo()));
		status = 500;
		assertTrue(((String) send("a=b", new ResourcesInfo())).endsWith("HTTP 500"));
		// Clearing the active network makes the next send report no network. It comes last because
		// the setting stays in force for the rest of this test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.err_network_unreachable), send("a=b", new ResourcesInfo()));
	}
}
