/*
 * Gathers app and device details into a string map keyed by the constants at the end of the class.
 * These are the app version name, the current network type and operator from NetWorkUtil, the
 * device model, and the screen size. Values pass through a CollectionInfoEntity before they are
 * copied into the map.
 */
package com.dralavo.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dralavo.model.entity.CollectionInfoEntity;

import java.util.HashMap;

public class CollectionManager {

	/**
	 * Returns a new map on each call, and all five keys are put every time.
	 */
	public static HashMap<String, String> getCollectionInfo(Context context) {
		HashMap<String, String> maps = new HashMap<String, String>();
		CollectionInfoEntity collectionInfo = new CollectionInfoEntity();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			collectionInfo.clientVersion = packageInfo.versionName;
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		NetWorkUtil netWorkUtil = new NetWorkUtil(context);
		collectionInfo.networkType = netWorkUtil.getCurrentNetworkType();
		collectionInfo.operator = netWorkUtil.getProvider();
		collectionInfo.phoneModel = Build.MODEL;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width, then height, in pixels, joined by a multiplication sign, for example "1080×1920"
		// on a portrait screen.
		collectionInfo.resolution = dm.widthPixels + "×" + dm.heightPixels;
		maps.put(CollectionManager.CLIENTVERSION, collectionInfo.clientVersion);
		maps.put(CollectionManager.NETWORKTYPE, collectionInfo.networkType);
		maps.put(CollectionManager.OPERATOR, collectionInfo.operator);
		maps.put(CollectionManager.PHONEMODEL, collectionInfo.phoneModel);
		maps.put(CollectionManager.RESOLUTION, collectionInfo.resolution);
		return maps;
	}

	/**
	 * Map keys used by getCollectionInfo; code that reads the map needs these exact strings.
	 */
	public static final String CLIENTVERSION = "clientVersion";
	public static final String NETWORKTYPE = "networkType";
	public static final String OPERATOR = "operator";
	public static final String PHONEMODEL = "phoneModel";
	public static final String RESOLUTION = "resolution";
}
