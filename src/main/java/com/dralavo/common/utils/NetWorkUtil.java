/*
 * Reports connectivity and network type from ConnectivityManager, and the operator name from
 * TelephonyManager. The static check needs only a context; the instance methods use the context
 * given to the constructor.
 */
package com.dralavo.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetWorkUtil {

	private Context context;

	public NetWorkUtil(Context context) {
		this.context = context;
	}

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * wifi/2g/3g/4g/mobile/none
	 */
	public String getCurrentNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, or one not yet connected, is reported as "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Only the listed mobile subtypes map to a generation. Any other subtype, including a
		// newer one or a non-wifi network such as ethernet, falls through to "mobile".
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			default:
				return "mobile";
		}
	}

	/**
	 * 运营商名称，没有时为""
	 */
	public String getProvider() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service or a null name gives "".
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}
}
