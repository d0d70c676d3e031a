/*
 * Global constants: the external-storage folder name, the paths derived from it, the guide-page
 * image resources and the preference key for the server address.
 */
package com.dralavo.common.constant;

import android.os.Environment;

import com.JoyReading.R;
import com.zalratec.Contant.Contant;

/**
 * 全局常量
 */
public class Constant {

	/**
	 * 外部存储上的应用目录名：书籍在<ext>/9yue/books，字体在<ext>/9yue/font
	 */
	public static String appName = "9yue";

	/**
	 * Evaluated once when the class loads, so a later change of the external storage directory is
	 * not reflected; defaultFontDr is built from this value.
	 */
	public static String fontDr = Environment.getExternalStorageDirectory() + "/" + appName + "/font";

	/**
	 * 内置默认字体的完整路径
	 */
	public static String defaultFontDr = fontDr + "/" + Contant.DEFAULT_FONT_NAME;

	/**
	 * 关于页与新手引导页的图片
	 */
	public static int[] IMGS_ABOUT = {R.drawable.guide_about};
	public static int[] IMGS_DETAIL = {R.drawable.guide_page1, R.drawable.guide_page2};

	/**
	 * 服务器地址的设置项：SharedPreferences中此键的值优先，否则用字符串资源R.string.server_url
	 */
	public static final String PREF_SERVER_URL = "server_url";
}
