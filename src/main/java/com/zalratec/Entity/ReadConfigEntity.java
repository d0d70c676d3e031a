/*
 * Holds the reader's display settings, loads them from shared preferences and writes them back,
 * and turns the colour and line-height choices into a CSS string. getInstance creates one shared
 * instance and also sets the font size range for the screen size. The font size and its limits are
 * static, so every instance shares them. When the preferences lack the version key, settings are
 * read from an older preferences file, mapped to the current scale and saved at once. Setters only
 * change memory, except setFontLocalUrl, which also saves; saveConfig must be called to keep the
 * rest.
 */
package com.zalratec.Entity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zalratec.Contant.Contant;
import com.zalratec.Helper.DeviceUtils;
import com.sytalio.R;

public class ReadConfigEntity {

	private SharedPreferences msp;

	private boolean screenlocked = false;
	private boolean night = false;
	/**
	 * Index into the five background colours, 0 to 4; any other value falls back to the first
	 * colour in getBgColor.
	 */
	private int background = 1;
	/**
	 * Index 0 to 3 into LineHeight; any other value gives 1.5em.
	 */
	private int lineheight = 1;
	/**
	 * Stays at 0 until a stored value or initFont sets it; initFont replaces any value outside the
	 * screen's range.
	 */
	private static float fontsize;
	private static float maxfontsize;
	private static float minfontsize;
	private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private int brightness = 127;
	/**
	 * Takes the background colour and then the text colour; getCss appends the line height after
	 * it.
	 */
	private String baseCss = "background-color:%s;color:%s;text-align:justify;text-justify:inter-ideograph;text-indent:2em;line-height:";
	private static ReadConfigEntity mConfig;
	private String fontLocalUrl;
	private static float fontsizeoffset = 5;

	public ReadConfigEntity(Context paramContext) {
		getConfig(paramContext);
	}

	public static ReadConfigEntity getInstance(Context paramContext) {
		// Only the first caller's context is used, and it must be an Activity because it is cast
		// to one.
		if (mConfig == null) {
			synchronized (ReadConfigEntity.class) {
				if (mConfig == null) {
					mConfig = new ReadConfigEntity(paramContext);

					((Activity) paramContext).getWindowManager()
							.getDefaultDisplay();

					// Runs after the constructor, so the range chosen here corrects a font size
					// loaded from preferences.
					int width = DeviceUtils.getScreenWidthPx(paramContext);
					int height = DeviceUtils.getScreenHeightPx(paramContext);
					initFont(width, height);
				}
			}
		}
		return mConfig;
	}

	public boolean isNight() {
		return night;
	}

	public void setNight(boolean night) {
		this.night = night;
	}

	public int getBackground() {
		// Night mode reports -1, but the stored index is kept and returned again once night mode
		// is off.
		if (night)
			return -1;
		else
			return background;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public int getLineheight() {
		return lineheight;
	}

	public void setLineheight(int lineheight) {
		this.lineheight = lineheight;
	}

	public float getFontsize() {
		return fontsize;
	}

	public void setFontsize(float fontsize) {
		// Writes the static field, so every instance sees the new size; it is not saved until
		// saveConfig.
		ReadConfigEntity.fontsize = fontsize;
	}

	public float getMaxfontsize() {
		return maxfontsize;
	}

	public void setMaxfontsize(float maxfontsize) {
		ReadConfigEntity.maxfontsize = maxfontsize;
	}

	public float getMinfontsize() {
		return minfontsize;
	}

	public void setMinfontsize(float minfontsize) {
		ReadConfigEntity.minfontsize = minfontsize;
	}

	public static float getFontsizeoffset() {
		return fontsizeoffset;
	}

	public String getFontLocalUrl() {
		return fontLocalUrl;
	}

	public void setFontLocalUrl(String fontLocalUrl) {
		// Null or empty paths are ignored; any other value is saved at once together with all
		// other settings.
		if (!TextUtils.isEmpty(fontLocalUrl)) {
			this.fontLocalUrl = fontLocalUrl;
			saveConfig();
		}
	}

	public boolean isScreenlocked() {
		return this.screenlocked;
	}

	public void setScreenlocked(boolean paramBoolean) {
		this.screenlocked = paramBoolean;
	}

	public int getOrientation() {
		return this.orientation;
	}

	public void setOrientation(int paramInt) {
		this.orientation = paramInt;
	}

	public int getBrightness() {
		return this.brightness;
	}

	public void setBrightness(int paramInt) {
		this.brightness = paramInt;
	}

	/**
	 * 背景颜色
	 * 
	 */
	public static class BackgroundColor {
		public static final String BG_COLOR_0 = "#f5efdc";
		public static final String BG_COLOR_1 = "#d2e3d3";
		public static final String BG_COLOR_2 = "#e5f3f6";
		public static final String BG_COLOR_3 = "#cbc4a7";
		public static final String BG_COLOR_4 = "#ffffff";
		public static final String BG_COLOR_NIGHT = "#15161a";
	}

	/**
	 * 字体颜色
	 * 
	 */
	public static class FontColor {
		public static final String FONT_COLOR_DAY_0 = "#27292d";
		public static final String FONT_COLOR_DAY_1 = "#27292d";
		public static final String FONT_COLOR_DAY_2 = "#27292d";
		public static final String FONT_COLOR_DAY_3 = "#27292d";
		public static final String FONT_COLOR_DAY_4 = "#27292d";
		public static final String FONT_COLOR_NIGHT_0 = "#424951";
	}

	/**
	 * 行高
	 * 
	 */
	public static class LineHeight {
		public static final String LINEHEIGHT_0 = "0em;";
		public static final String LINEHEIGHT_1 = "1.5em;";
		public static final String LINEHEIGHT_2 = "2em;";
		public static final String LINEHEIGHT_3 = "2.5em;";
	}

	public String getCss() {
		// Example: day mode, background 0 and line height 2 give
		// "*{background-color:#f5efdc;color:#27292d;text-align:justify;text-justify:inter-ideograph;text-indent:2em;line-height:2em;}body{background:#f5efdc;color:#27292d;}",
		// and each call logs it at error level.
		String localCss = String.format("body{background:%s;color:%s;}",
				new Object[] { getBgColor(), getFontColor() });
		String baseCss = "*{"
				+ String.format(this.baseCss, new Object[] { getBgColor(),
						getFontColor() }) + getLinehight() + "}";
		Log.e("CSS样式：", baseCss + localCss);
		return baseCss + localCss;
	}

	public String getBgColor() {
		String bgColor = "#f5efdc";
		// Night mode overrides the background index.
		if (night)
			bgColor = BackgroundColor.BG_COLOR_NIGHT;
		else {
			switch (background) {
			case 0:
				bgColor = BackgroundColor.BG_COLOR_0;
				break;
			case 1:
				bgColor = BackgroundColor.BG_COLOR_1;
				break;
			case 2:
				bgColor = BackgroundColor.BG_COLOR_2;
				break;
			case 3:
				bgColor = BackgroundColor.BG_COLOR_3;
				break;
			case 4:
				bgColor = BackgroundColor.BG_COLOR_4;
				break;
			}
		}
		return bgColor;
	}

	public String getFontColor() {
		String fontColor = "#27292d";
		if (night) {
			fontColor = FontColor.FONT_COLOR_NIGHT_0;
		} else {
			// The text colour depends only on night mode, because all five day colours have the
			// same value.
			switch (background) {
			case 0:
				fontColor = FontColor.FONT_COLOR_DAY_0;
				break;
			case 1:
				fontColor = FontColor.FONT_COLOR_DAY_1;
				break;
			case 2:
				fontColor = FontColor.FONT_COLOR_DAY_2;
				break;
			case 3:
				fontColor = FontColor.FONT_COLOR_DAY_3;
				break;
			case 4:
				fontColor = FontColor.FONT_COLOR_DAY_4;
				break;
			}
		}
		return fontColor;
	}

	private String getLinehight() {
		String linehight = LineHeight.LINEHEIGHT_1;

		switch (lineheight) {
		case 0:
			linehight = LineHeight.LINEHEIGHT_0;
			break;
		case 1:
			linehight = LineHeight.LINEHEIGHT_1;
			break;
		case 2:
			linehight = LineHeight.LINEHEIGHT_2;
			break;
		case 3:
			linehight = LineHeight.LINEHEIGHT_3;
			break;
		}
		return linehight;
	}

	public void getConfig(Context paramContext) {
		msp = paramContext.getSharedPreferences(
				Contant.WINSHARE_READLIBRIRY_READCONFIG, 0);
		// Each setting is read only if its key is present; otherwise the field keeps its default.
		if (msp.contains("WINSHARE_READLIBRIRY_VERSION_CODE")) {
			if (msp.contains("background")) {
				this.background = msp.getInt("background", this.background);
			}
			if (msp.contains("lineheight")) {
				this.lineheight = msp.getInt("lineheight", this.lineheight);
			}
			if (this.msp.contains("night")) {
				this.night = this.msp.getBoolean("night", false);
			}
			if (this.msp.contains("screenlocked")) {
				this.screenlocked = this.msp.getBoolean("screenlocked", false);
			}
			if (this.msp.contains("orientation")) {
				this.orientation = this.msp.getInt("orientation",
						this.orientation);
			}
			if (this.msp.contains("brightness")) {
				this.brightness = this.msp.getInt("brightness",
						this.brightness);
			}
			if (this.msp.contains("fontsize")) {
				fontsize = msp.getFloat("fontsize", fontsize);
			}
			if (this.msp.contains("fontLocalUrl")) {
				this.fontLocalUrl = this.msp.getString("fontLocalUrl", null);
			}
		} else {
			// This runs only once, because saveConfig writes the version key, so later loads take
			// the branch above.
			getLastVersionCF(paramContext);
			saveConfig();
		}
	}

	// 旧版本的配置文件获取
	private void getLastVersionCF(Context paramContext) {
		int lastBgColor = 1;
		SharedPreferences msp = paramContext.getSharedPreferences(paramContext.getResources()
				.getString(R.string.last_version_pakage_name),
				Context.MODE_PRIVATE);
		// The old scales count from 1: old background 1 to 5 becomes 0 to 4, so 3 becomes 2; an
		// out-of-range value keeps the default of 1.
		if (msp.contains("background")) {
			lastBgColor = msp.getInt("background", 2);
			if ((lastBgColor >= 1) && (lastBgColor <= 5)) {
				this.background = (lastBgColor - 1);
			}
		}
		if (msp.contains("cssstyle")) {
			// The old cssstyle 1 to 4 maps to line height 0 to 3; the old keys screenLocked,
			// screen and light map to screenlocked, orientation and brightness.
			lastBgColor = msp.getInt("cssstyle", 2);
			if ((lastBgColor >= 1) && (lastBgColor <= 4)) {
				this.lineheight = (lastBgColor - 1);
			}
		}
		if (msp.contains("night")) {
			this.night = msp.getBoolean("night", false);
		}
		if (msp.contains("screenLocked")) {
			this.screenlocked = msp.getBoolean("screenLocked", false);
		}
		if (msp.contains("screen")) {
			this.orientation = msp.getInt("screen", this.orientation);
		}
		if (msp.contains("light")) {
			this.brightness = msp.getInt("light", this.brightness);
		}
		if (msp.contains("fontsize")) {
			fontsize = msp.getFloat("fontsize", fontsize);
		}
		if (msp.contains("fontLocalUrl")) {
			this.fontLocalUrl = msp.getString("fontLocalUrl", null);
		}
	}

	public void saveConfig() {
		// Writes every setting, including the version marker, and commits synchronously;
		// fontLocalUrl may be written as null.
		SharedPreferences.Editor localEditor = this.msp.edit();
		localEditor.putInt("WINSHARE_READLIBRIRY_VERSION_CODE",
				Contant.WINSHARE_READLIBRIRY_VERSION_CODE);
		localEditor.putInt("background", this.background);
		localEditor.putInt("lineheight", this.lineheight);
		localEditor.putBoolean("night", this.night);
		localEditor.putBoolean("screenlocked", this.screenlocked);
		localEditor.putInt("orientation", this.orientation);
		localEditor.putInt("brightness", this.brightness);
		localEditor.putFloat("fontsize", fontsize);
		localEditor.putString("fontLocalUrl", this.fontLocalUrl);
		localEditor.commit();
	}

	/**
	 * Matches exact pixel width and height, so 1920 by 1080 falls to the default range 15 to 100.
	 * Example: at 720 by 1280, a stored size of 90 is above 85 and resets to 35; with no stored
	 * size, 0 is below 25 and also gives 35.
	 */
	public static void initFont(int width, int height) {
		if (width == 1080 && height == 1920) {
			if (fontsize < 35 || fontsize > 95)
				fontsize = 45;
			maxfontsize = 95;
			minfontsize = 35;
			return;
		} else if (width == 720 && height == 1280) {
			if (fontsize < 25 || fontsize > 85)
				fontsize = 35;
			maxfontsize = 85;
			minfontsize = 25;
			return;
		} else if (width == 768 && height == 1184) {
			if (fontsize < 25 || fontsize > 90)
				fontsize = 40;
			maxfontsize = 90;
			minfontsize = 25;
			return;
		} else if (width == 480 && height == 800) {
			if (fontsize < 20 || fontsize > 70)
				fontsize = 20;
			maxfontsize = 70;
			minfontsize = 20;
			return;
		} else {
			if (fontsize < 15 || fontsize > 100)
				fontsize = 30;
			maxfontsize = 100;
			minfontsize = 15;
			return;
		}

	}
}
