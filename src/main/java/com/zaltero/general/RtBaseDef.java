/*
 * Collects the integer constants shared by the native wrappers: error codes, text encodings,
 * cipher choices, memory manager modes, image types and search flags. The groups reuse the same
 * small numbers, so a value only has meaning within its own group.
 */
package com.zaltero.general;

public class RtBaseDef {

	public static final int ERR_SUCCESS = 0;
	public static final int ERR_MEMORY = 1;
	public static final int ERR_ERROR = 2;
	public static final int ERR_PASSWORD = 3;
	public static final int ERR_FORMAT = 4;
	public static final int ERR_FILE = 5;
	public static final int ERR_PARAM = 6;
	public static final int ERR_STATUS = 7;
	public static final int ERR_TOBECONTINUED = 8;
	public static final int ERR_NOTFOUND = 9;
	public static final int ERR_UNPARSEDPAGE= 10;
	public static final int ERR_NOTEXTONPAGE = 11;
	public static final int ERR_PARAM_OUTOFRANGE = 12;
	public static final int ERR_TYPE = 13;
	public static final int ERR_HANDLER = 14;
	public static final int ERR_CERT = 15;
	public static final int ERR_INVALID_LICENSE = 128;
	
	// ENCODING
	public static final int ENCODING_DEFAULT = 0;
	public static final int ENCODING_WINANSI = 1;
	public static final int ENCODING_MACROMAN = 2;
	public static final int ENCODING_MACEXPERT = 3;
	public static final int ENCODING_STANDARD = 4;
	public static final int ENCODING_ADOBE_SYMBOL = 5;
	public static final int ENCODING_ZAPFDINGBATS = 6;
	public static final int ENCODING_PDFDOC = 7;
	public static final int ENCODING_MS_SYMBOL = 8;
	public static final int ENCODING_UNICODE = 9;
	
	// Security
	public static final int CIPHER_NONE = 0;
	public static final int CIPHER_RC4 = 1;
	public static final int CIPHER_AES = 2;
	
	public static final int MEMORYINIT_NORMAL = 0;
	public static final int MEMORYINIT_SCALABLE = 1;
	
	/**
	 * This is the only negative image type, and 0 is assigned to no type here, so every positive
	 * value from 1 to 6 names a format.
	 */
	public static final int IMAGETYPE_UNKNOWN = -1;

	public static final int IMAGETYPE_BMP = 1;
	public static final int IMAGETYPE_JPG = 2;
	public static final int IMAGETYPE_PNG = 3;
	public static final int IMAGETYPE_GIF = 4;
	public static final int IMAGETYPE_TIF = 5;
	public static final int IMAGETYPE_JPX = 6;
	
	// search use
	public static final int SEARCH_MATCHCASE = 0x00000001;
	public static final int SEARCH_MATCHWHOLEWORD = 0x00000002;
	/**
	 * Written with seven hex digits, unlike the two flags above, but its value is still 4, the
	 * next free bit.
	 */
	public static final int SEARCH_CONSECUTIVE = 0x0000004;

}
