/*
 * Reads the app's version from the package manager and builds folder paths under <ext>/9yue on
 * external storage. It also reads the status bar height and starts the installer for an APK file.
 */
package com.dralavo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.dralavo.common.constant.Constant;

import java.io.File;

/**
 * 应用信息与应用目录
 */
public class AppUtil {

	/**
	 * Any failure is logged and gives null, which the version getters turn into "" and 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			return null;
		}
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 应用在外部存储上的根目录：<ext>/9yue
	 */
	private static String getAppRoot() {
		// Rebuilt on every call from the current external storage directory and Constant.appName.
		return Environment.getExternalStorageDirectory() + "/" + Constant.appName;
	}

	public static void createSDCardDir() {
		// The results of mkdirs are ignored, and folders that already exist are left as they are.
		new File(getAppRoot() + "/books").mkdirs();
		new File(getAppRoot() + "/font").mkdirs();
		new File(getAppRoot() + "/image").mkdirs();
	}

	/**
	 * 书籍目录，与BookUtils.setBookLocalPath相同
	 */
	public static String getBookSRootFile(Context context) {
		return getAppRoot() + "/books";
	}

	/**
	 * 封面缓存目录
	 */
	public static String getImageRootFile(Context context) {
		return getAppRoot() + "/image";
	}

	public static int getStatusBarHeight(Activity activity) {
		// Looks up the platform's status_bar_height dimension. When the resource is absent the id
		// is 0, and so is the height.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void install(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an Activity, such as the Application, start the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
