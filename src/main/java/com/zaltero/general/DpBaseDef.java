/*
 * Integer constants for destination kinds, parse modes, writing directions and render flags; the
 * parse mode values match those in EpubBaseDef, and the two render flags are separate bits that
 * can be combined with OR.
 */
package com.zaltero.general;

public class DpBaseDef {
	public static final int DEST_NONE = 0;

	public static final int DEST_URL = 1;

	public static final int DEST_PAGE = 2;

	public static final int PARSEMODE_PAGINATION = 0x10;

	public static final int PARSEMODE_ONLINE = 0x20;

	public static final int WRITINGMODE_LR_TB = 1;

	public static final int WRITINGMODE_TB_RL = 2;

	public static final int WRITINGMODE_TB_LR = 3;

	public static final int RENDERFLAG_LCD_TEXT = 1;

	public static final int RENDERFLAG_BGR_STRIPE = 2;
}
