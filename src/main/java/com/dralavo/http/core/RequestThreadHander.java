/*
 * Runs on a request thread's Looper. Each message carries a context, a body, a model and a
 * callback. handleMessage posts the body to the server URL and decodes a Base64 reply when it does
 * not look like XML. It then lets the model parse the XML and chooses a failure reason or none.
 * Finally it posts the callback to the main thread. A context that has been released before the
 * request or before the callback stops the work at that point.
 */
package com.dralavo.http.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.JoyReading.R;
import com.dralavo.common.constant.Constant;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.NetWorkUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.model.base.BaseHttpMsgModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

/**
 * 在请求线程上执行一个请求：把请求体POST到服务器地址，用返回的xml填充model，
 * 再在主线程回调NetCallback（Context已释放时不请求、不回调）
 */
public class RequestThreadHander extends Handler {

	/**
	 * Bound to the main Looper, so onSuccess and onFail always run on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public RequestThreadHander(Looper looper) {
		super(looper);
	}

	/**
	 * 服务器地址：设置项Constant.PREF_SERVER_URL，未设置时用R.string.server_url
	 */
	private static String getServerUrl(Context context) {
		return SharedPreferenceUtils.getPrefString(context, Constant.PREF_SERVER_URL,
				context.getString(R.string.server_url));
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a List in this exact order: WeakReference of the Context, the String
		// body, the model to fill, and the NetCallback, which may be null.
		List<Object> list = (List<Object>) msg.obj;
		final WeakReference<Context> wrContext = (WeakReference<Context>) list.get(0);
		String body = (String) list.get(1);
		final BaseHttpMsgModel model = (BaseHttpMsgModel) list.get(2);
		final NetCallback callback = (NetCallback) list.get(3);
		Context context = wrContext.get();
		// The context has already been collected, so neither a request nor a callback happens.
		if (context == null) {
			return;
		}
		Context app = context.getApplicationContext();
		String reason = null;
		// Checks run in order: empty body, then no network, then the request itself; the first
		// failing one sets reason, and a null reason means success.
		if (TextUtils.isEmpty(body)) {
			reason = app.getString(R.string.err_request_empty);
		} else if (!NetWorkUtil.isConnectingToInternet(app)) {
			reason = app.getString(R.string.err_network_unreachable);
		} else {
			try {
				String xml = post(getServerUrl(app), body);
				// A reply that does not begin with "<" is treated as Base64 of UTF-8 XML and
				// decoded before parsing.
				if (!xml.startsWith("<")) {
					xml = new String(Base64.decode(xml, Base64.DEFAULT), "UTF-8");
				}
				// The model fills itself from the XML, and a false result is reported as a data
				// failure even though the HTTP call succeeded.
				if (!model.pasalXml(xml)) {
					reason = app.getString(R.string.err_server_datafiall);
				}
			} catch (SocketTimeoutException e) {
				reason = app.getString(R.string.err_server_timeout);
			} catch (Exception e) {
				LogUtil.e(e.toString());
				reason = app.getString(R.string.err_server_connect) + " " + e.getMessage();
			}
		}
		final String failReason = reason;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The context is checked again because it may have been released while the request
				// ran.
				if (callback == null || wrContext.get() == null) {
					return;
				}
				if (failReason == null) {
					callback.onSuccess(model);
				} else {
					callback.onFail(failReason);
				}
			}
		});
	}

	private String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Allows 15 s to connect and 30 s for each read; a timeout raises
			// SocketTimeoutException, which handleMessage maps to its own reason.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			int code = conn.getResponseCode();
			// Any status other than 200 throws before the body is read, so error pages never reach
			// the parser.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + code);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) > 0) {
				bos.write(buffer, 0, len);
			}
			is.close();
			// The reply is trimmed so that leading whitespace does not hide the "<" check or break
			// the Base64 decode.
			return bos.toString("UTF-8").trim();
		} finally {
			conn.disconnect();
		}
	}
}
