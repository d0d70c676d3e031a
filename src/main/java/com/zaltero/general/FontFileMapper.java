package com.zaltero.general;

/**
 * Maps a requested font to a file path; flags combine the bit values below and charset takes the
 * code values.
 */
public interface FontFileMapper {

	int FONT_FIXEDPITCH = 1;

	int FONT_SERIF = 2;

	int FONT_SYMBOLIC = 4;

	int FONT_SCRIPT = 8;

	int FONT_NONSYMBOLIC = 32;

	int FONT_ITALIC = 64;

	/**
	 * The high flags are single bits, 65536, 131072 and 262144, so they combine with the low ones
	 * using OR.
	 */
	int FONT_ALLCAP = 65536;

	int FONT_SMALLCAP = 131072;

	int FONT_FORCEBOLD = 262144;

	int CHARSET_DEFAULT = 0;

	int CHARSET_UNICODE = 1200;

	int CHARSET_GB = 936;

	int CHARSET_BIG5 = 950;

	int CHARSET_JIS = 932;

	int CHARSET_KOREA = 949;

	/**
	 * Map font name
	 * @param faceName
	 *			  font name
	 * @param charset 
	 *			  char set
	 * @param flags
	 *			  flags
	 * @param weight
	 *			  weight
	 * @return the font path
	 */	
	public String mapFont(String faceName, int charset, int flags, int weight);
}
