/*
 * Constants shared by the reader: the app name, the formal and test license endpoints, the default
 * font file and its folder, enums for book source, format and layout state, and the preferences
 * file name with its config version.
 */
package com.zalratec.Contant;

public class Contant {
	public static final String APP_NAME = "SepReader";
	public static final String DRM_FORMAL = "http://drm.reader-service.example/drm/getPdfLicense.html";
	public static final String DRM_TEST = "http://203.0.113.10:81/drm/getPdfLicense.html";

	public static final String DEFAULT_FONT_NAME = "fzlantinghei.ttf";
	public static final String FONT_DR = "font";

	public enum BookResource {
		TRY, LOCAL, NORMAL,
	};

	public enum BookType {
		EPUB, PDF, TXT, UNKNOWN
	};

	public enum ReadLayoutState {
		LOADING, OUTLINE, SEARCH, READ
	};

	/** 版本更新配置信息表 */
	public final static String WINSHARE_READLIBRIRY_READCONFIG = "WINSHARE_READLIBRIRY_READCONFIG";
	/**
	 * ReadConfigEntity.saveConfig stores this under a key of the same name, and getConfig checks
	 * whether that key is present.
	 */
	public static final int WINSHARE_READLIBRIRY_VERSION_CODE = 1;
}
