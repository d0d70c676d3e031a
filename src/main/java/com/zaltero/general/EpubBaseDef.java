/*
 * Integer constants for the EPUB engine: CSS cascade origins, writing directions, parse modes and
 * the keys for encryption details. The writing and parse mode values match those in DpBaseDef.
 */
package com.zaltero.general;

public class EpubBaseDef {
	
	public static final int CSSSTYLE_AGENT = 0;
	public static final int CSSSTYLE_USER = 1;
	public static final int CSSSTYLE_AUTHOR = 2;

	public static final int WRITINGMODE_LRTB = 1;
	public static final int WRITINGMODE_TBRL = 2;
	public static final int WRITINGMODE_TBLR = 3;
	
	public static final int PARSEMODE_PAGINATION = 0x10; 
	public static final int PARSEMODE_ONLINE = 0x20;	
	
	/**
	 * Keys 1 to 11 select which piece of encryption information getEncryptionString returns, one
	 * string per key.
	 */
	public static final int ENCRYPTINFO_FILTER = 1;
	public static final int ENCRYPTINFO_SUBFILTER = 2;
	public static final int ENCRYPTINFO_ISSUER = 3;
	public static final int ENCRYPTINFO_CREATOR = 4;
	public static final int ENCRYPTINFO_FLOWCODE = 5;
	public static final int ENCRYPTINFO_ORDER = 6; 
	public static final int ENCRYPTINFO_USER = 7;
	public static final int ENCRYPTINFO_SERVICEURL = 8;
	public static final int ENCRYPTINFO_VERSION = 9;
	public static final int ENCRYPTINFO_ALGORITHM = 10;
	public static final int ENCRYPTINFO_FILEID = 11;
}
