/*
 * Holds the int and String constants used with the native wrappers, where codes travel as plain
 * ints. Most groups are sequential codes used one at a time. The permission, save,
 * signature-display, field-flag, render and event groups are powers of two, combined with OR and
 * tested with AND. Java inlines each of these compile-time constants into the code that uses it,
 * so changing a value means recompiling every class that uses it.
 */
package com.zaltero.general;

public class PdfBaseDef {

	// Object type
	public static final int OBJECT_INVALID = 0;
	/**
	 * The object codes run 0 to 9 with no gaps. Because invalid is 0, an int left at its default
	 * reads as invalid.
	 */
	public static final int OBJECT_BOOLEAN = 1;
	public static final int OBJECT_NUMBER = 2;
	public static final int OBJECT_STRING = 3;
	public static final int OBJECT_NAME = 4;
	public static final int OBJECT_ARRAY = 5;
	public static final int OBJECT_DICTIONARY = 6;
	public static final int OBJECT_STREAM = 7;
	public static final int OBJECT_NULL = 8;
	public static final int OBJECT_REFERENCE = 9;

	// Parser flags
	public static final int PARSER_IMAGE = 1;
	/**
	 * 1 << 2 is 4, so this group leaves the value 2 unused. Combined, PARSER_IMAGE|PARSER_PAGEMODE
	 * is 5.
	 */
	public static final int PARSER_PAGEMODE = 1 << 2;

	
	
	// Flatten options
	public static final int FLAT_NORMALDISPLAY = 0; // Flatten for normal
													// display
	public static final int FLAT_PRINT = 1; // Flatten for printing
	
	
	// Page rect type
	public static final int RECT_PAGE = 0;
	/**
	 * These values select one box each (0 to 6) and are not bits, so they must not be OR-ed
	 * together.
	 */
	public static final int RECT_BOUNDING = 1;
	public static final int RECT_MEDIABOX = 2;
	public static final int RECT_CROPBOX = 3;
	public static final int RECT_TRIMBOX = 4;
	public static final int RECT_ARTBOX = 5;
	public static final int RECT_BLEEDBOX = 6;
	
	
	// permission flags definition
	public static final int PERMISSION_PRINT = 0x00000004;
	/**
	 * Each permission is a single bit. For example, 0x0C means PRINT|MODIFY, and (perms &
	 * PERMISSION_PRINT) != 0 tests one bit. Bits 0x40 and 0x80 are not named here.
	 * getDocPermissions returns a long, and the int constant widens to long in the AND.
	 */
	public static final int PERMISSION_MODIFY = 0x00000008;
	public static final int PERMISSION_EXTRACT = 0x00000010;
	public static final int PERMISSION_ANNOTFORM = 0x00000020;
	public static final int PERMISSION_FILLFORM = 0x00000100;
	public static final int PERMISSION_EXTRACTACCESS = 0x00000200;
	public static final int PERMISSION_ASSEMBLE = 0x00000400;
	public static final int PERMISSION_PRINT_HIGH = 0x00000800;

	 
	// Constants for encrypted parameter type
	public static final int ENCRYPTPARAMS_FILTER = 1;
	/**
	 * The parameter selectors run 1 to 9. No constant uses 0.
	 */
	public static final int ENCRYPTPARAMS_SUBFILTER = 2;
	public static final int ENCRYPTPARAMS_ISSUER = 3;
	public static final int ENCRYPTPARAMS_CREATOR= 4;
	public static final int ENCRYPTPARAMS_FILEID= 5;
	public static final int ENCRYPTPARAMS_FLOWCODE= 6;
	public static final int ENCRYPTPARAMS_ORDER= 7;
	public static final int ENCRYPTPARAMS_USER = 8;
	public static final int ENCRYPTPARAMS_SERVICEURL= 9;
	
	
	
	// Save flags definition
	public static final int SAVEAS_INCREMENTAL = 1;
	/**
	 * The save flags are single bits and can be combined, for example INCREMENTAL|PROGRESSIVE = 5
	 * for startSavingDoc's int flags.
	 */
	public static final int SAVEAS_NOORIGINAL = 2;
	public static final int SAVEAS_PROGRESSIVE = 4;
	
	
	// Annotation type
	public static final int ANNOTTYPE_UNKNOWN = 0;
	/**
	 * The annotation codes run 0 to 14, with unknown at 0. They match getAnnotType's result and
	 * insertAnnot's type argument.
	 */
	public static final int ANNOTTYPE_NOTE = 1;
	public static final int ANNOTTYPE_HIGHLIGHT = 2;
	public static final int ANNOTTYPE_Ink = 3;
	public static final int ANNOTTYPE_STAMP = 4;
	public static final int ANNOTTYPE_FILEATTACHMENT = 5;
	public static final int ANNOTTYPE_LINK = 6;
	public static final int ANNOTTYPE_SQUARE = 7;
	public static final int ANNOTTYPE_CIRCLE = 8;
	public static final int ANNOTTYPE_LINE = 9;
	public static final int ANNOTTYPE_UNDERLINE = 10;
	public static final int ANNOTTYPE_STRIKEOUT = 11;
	public static final int ANNOTTYPE_SQUIGGLY = 12;
	public static final int ANNOTTYPE_FREETEXT = 13;
	public static final int ANNOTTYPE_SCREEN = 14;
	
	//signature
	public static final int SIGNATURE_AP_SHOW_FOXITFLAG = 0x01;
	/**
	 * The signature appearance flags are single bits from 0x01 to 0x100 and can be combined, for
	 * example SHOW_LABEL|SHOW_DATE = 0x0A.
	 */
	public static final int SIGNATURE_AP_SHOW_LABEL = 0x02;
	public static final int SIGNATURE_AP_SHOW_REASON = 0x04;
	public static final int SIGNATURE_AP_SHOW_DATE = 0x08;
	public static final int SIGNATURE_AP_SHOW_DN = 0x10;
	public static final int SIGNATURE_AP_SHOW_LOCATION = 0x20;
	public static final int SIGNATURE_AP_SHOW_NAME = 0x40;
	public static final int SIGNATURE_AP_SHOW_IMAGE = 0x80;
	public static final int SIGNATURE_AP_SHOW_TEXT = 0x100;
	 

	//signature state
	public static final int SIGNATURE_STATE_UNKNOWN   = 0;
	/**
	 * These four states are exclusive codes from 0 to 3, not bits.
	 */
	public static final int SIGNATURE_STATE_UNSIGNED  = 1;
	public static final int SIGNATURE_STATE_VALID     = 2;
	public static final int SIGNATURE_STATE_INVALID   = 3;
	
	// Align type
	public static final int JUSTIFICATION_LEFT = 0;
	/**
	 * The justification codes run 0 to 2 and are used one at a time.
	 */
	public static final int JUSTIFICATION_CENTER = 1;
	public static final int JUSTIFICATION_RIGHT = 2;
	
	// Type definition for annotation border style
	public static final int ANNOTBORDER_Solid 		= 0;
	/**
	 * These codes (0 to 4) go with setAnnotBorderStyle and getAnnotBorderStyle.
	 */
	public static final int ANNOTBORDER_Dashed 		= 1;
	public static final int ANNOTBORDER_Underline	= 2;
	public static final int ANNOTBORDER_Beveled		= 3;
	public static final int ANNOTBORDER_Inset 		= 4;
	
	// Type definition for note icon 
	public static final int NOTEICON_CHECKMARK		= 0;
	/**
	 * The icon codes run 0 to 14. The unknown value below them sits outside that range.
	 */
	public static final int NOTEICON_CIRCLE			= 1;
	public static final int NOTEICON_COMMENT		= 2;
	public static final int NOTEICON_CROSS			= 3;
	public static final int NOTEICON_HELP			= 4;
	public static final int NOTEICON_INSERT			= 5;
	public static final int NOTEICON_KEY			= 6;
	public static final int NOTEICON_NEWPARAGRAPH	= 7;
	public static final int NOTEICON_NOTE			= 8;
	public static final int NOTEICON_PARAGRAPH		= 9;
	public static final int NOTEICON_RIGHARROW		= 10;
	public static final int NOTEICON_RIGHPOINTER	= 11;
	public static final int NOTEICON_STAR			= 12;
	public static final int NOTEICON_UPARROW		= 13;
	public static final int NOTEICON_UPLEFTARROW	= 14;
	/**
	 * -1 lies below every valid icon code, so a range check of 0 to 14 separates it from real
	 * icons.
	 */
	public static final int NOTEICON_UNKNOWN		= -1;
	
	
	
	
	
	// Form field type
	public static final int FORMFIELD_UNKNOWN = 0;
	/**
	 * The field kinds run 0 to 6, with unknown at 0.
	 */
	public static final int FORMFIELD_PUSHBUTTON = 1;
	public static final int FORMFIELD_CHECKBOX = 2;
	public static final int FORMFIELD_RADIOBUTTON = 3;
	public static final int FORMFIELD_COMBOBOX = 4;
	public static final int FORMFIELD_LISTBOX = 5;
	public static final int FORMFIELD_TEXTFIELD = 6;
	
	// Flag values for Form Field Flag
	public static final int FIELDFLAG_READONLY = 0x00001;
	/**
	 * The field flags are single bits and can be combined, for example READONLY|REQUIRED = 3.
	 */
	public static final int FIELDFLAG_REQUIRED = 0x00002;
	public static final int FIELDFLAG_NOEXPORT = 0x00004;
	
	// Font encoding
	public static final int FONTENCODING_DEFAULT = 0; // Default pdf encoding
	/**
	 * The encodings are exclusive codes from 0 to 9.
	 */
	public static final int FONTENCODING_WINANSI = 1; // WinAnsiEncoding
	public static final int FONTENCODING_MACROMAN = 2; // MacRomanEncoding
	public static final int FONTENCODING_MACEXPERT = 3; // MacExpertEncoding
	public static final int FONTENCODING_STANDARD = 4; // Other standard encoding
	public static final int FONTENCODING_ADOBE_SYMBOL = 5; // Adobe symbol
															// encoding
	public static final int FONTENCODING_ZAPFDINGBATS = 6; // Zapf Dingbats
															// encoding
	public static final int FONTENCODING_PDFDOC = 7; // PDFDocEncoding
	public static final int FONTENCODING_MS_SYMBOL = 8; // MS Symbol encoding
	public static final int FONTENCODING_UNICODE = 9; // Unicode encoding
	
	// Page mode
	public static final int PAGEMODE_UNKNOWN = -1;
	/**
	 * The real page modes start at 0 and run to 5. The unknown value is -1.
	 */
	public static final int PAGEMODE_USENONE = 0;
	public static final int PAGEMODE_USEOUTLINES = 1;
	public static final int PAGEMODE_USETHUMBS = 2;
	public static final int PAGEMODE_FULLSCREEN = 3;
	public static final int PAGEMODE_USEOC = 4;
	public static final int PAGEMODE_USEATTACHMENTS = 5;

	// Page object type
	public static final int PAGEOBJ_TEXT = 1;
	/**
	 * The page object codes start at 1, so no page object kind uses 0.
	 */
	public static final int PAGEOBJ_PATH = 2;
	public static final int PAGEOBJ_IMAGE = 3;
	public static final int PAGEOBJ_SHADING = 4;
	public static final int PAGEOBJ_FORM = 5;

	// Text render mode
	public static final int TEXTMODE_FILL = 0;
	/**
	 * The text render modes run 0 to 3 and are used one at a time.
	 */
	public static final int TEXTMODE_STROKE = 1;
	public static final int TEXTMODE_FILLANDSTROKE = 2;
	public static final int TEXTMODE_INVISIBLE = 3;

	// Text order
	public static final int TEXT_STREAM_ORDER = 0;
	/**
	 * Two exclusive orderings, selected by 0 or 1.
	 */
	public static final int TEXT_DISPLAY_ORDER = 1;

	// Path segment type definition
	public static final int PATH_CLOSEFIGURE = 1;
	/**
	 * These segment codes are not independent bits. MOVETO is 6, which equals LINETO|BEZIERTO, so
	 * a 6 also passes an AND test for 2 and for 4. Compare whole values instead.
	 */
	public static final int PATH_LINETO = 2;
	public static final int PATH_BEZIERTO = 4;
	public static final int PATH_MOVETO = 6;

	// Path glyph flag types definition
	public static final int FPSI_PT_LINETO = 2;
	/**
	 * These share 2 and 6 with PATH_LINETO and PATH_MOVETO and add 8 for the end of a path.
	 */
	public static final int FPSI_PT_MOVETO = 6;
	public static final int FPSI_PT_ENDPATH = 8;

	// Path filling mode
	public static final int FILLMODE_NULL = 0; // no filling
	/**
	 * Fill mode 0 means no filling. 1 and 2 select the two fill rules.
	 */
	public static final int FILLMODE_ALTERNATE = 1; // Alternate mode
	public static final int FILLMODE_WINDING = 2; // Winding mode

	// Line joining style
	public static final int LINEJOIN_MITER = 0;
	/**
	 * The line join styles run 0 to 2 and are used one at a time.
	 */
	public static final int LINEJOIN_ROUND = 1;
	public static final int LINEJOIN_BEVEL = 2;

	// Line capping style
	public static final int LINECAP_BUTT = 0;
	/**
	 * The line cap styles run 0 to 2 and are used one at a time.
	 */
	public static final int LINECAP_ROUND = 1;
	public static final int LINECAP_PROJECT = 2;

	// Render options
	public static final int RENDER_ANNOT = 0x01;
	/**
	 * The render options are single bits and can be combined. 0x80 is skipped, so RENDER_GRAYSCALE
	 * is 0x100.
	 */
	public static final int RENDER_LCD_TEXT = 0x02;
	public static final int RENDER_BGR_STRIPE = 0x04;
	public static final int RENDER_DROP_OBJECTS = 0x08;
	public static final int RENDER_NOWIDGET = 0x10;
	public static final int RENDER_NOTTRANSFORMICON = 0x20;
	public static final int RENDER_LIMITEDIMAGECACHE = 0x40;
	public static final int RENDER_GRAYSCALE = 0x100;
	public static final int RENDER_PRINT = 0x200;

	// Action type
	public static final int ACTION_UNSUPPORTED = 0;
	/**
	 * The action kinds run 0 to 5, with the unsupported value at 0.
	 */
	public static final int ACTION_GOTO = 1;
	public static final int ACTION_REMOTEGOTO = 2;
	public static final int ACTION_URI = 3;
	public static final int ACTION_LAUNCH = 4;
	public static final int ACTION_RENDITION = 5;

	// Document additional action
	public static final int DOCAACTION_WC = 0x10; // WillClose
	/**
	 * These start at 0x10 (16), so they do not overlap the page action codes 0 and 1 below.
	 */
	public static final int DOCAACTION_WS = 0x11; // WillSave
	public static final int DOCAACTION_DS = 0x12; // DidSave
	public static final int DOCAACTION_WP = 0x13; // WillPrint
	public static final int DOCAACTION_DP = 0x14; // DidPrint

	// Page action
	public static final int PAGEAACTION_OPEN = 0;
	/**
	 * Page open is 0 and page close is 1.
	 */
	public static final int PAGEAACTION_CLOSE = 1;
	
	// Font style of bookmark
	public static final int  BOOKMARK_FONTNORMAL = 0;
	/**
	 * Normal is 0, italic is 1 and bold is 2, so the values also work as bits. No constant names
	 * 3, the value italic|bold would give.
	 */
	public static final int  BOOKMARK_FONTITALIC = 1;
	public static final int  BOOKMARK_FONTBOLD = 2;
	
	/**
	 * This is a three-way state. isAsyncLinearized returns a boolean, so it cannot carry the -1
	 * case.
	 */
	public static final int IS_LINEARIZED  = 1;
	public static final int NOT_LINEARIZED = 0;
	public static final int UNKNOW_LINEARIZED = -1;
	
	// Form data format
	public static final int FORMFILL_Xml = 0;
	/**
	 * Form data formats: 0 and 1 select between the two.
	 */
	public static final int FORMFILL_Fdf = 1;
	
	// Event Flag of KeyEvent in action interface
	public static final int EVENTFLAG_ShiftKey = 1;
	/**
	 * The key event flags are single bits, 1, 2, 4 and 0x40, so they can be combined.
	 */
	public static final int EVENTFLAG_ControlKey = 2;
	public static final int EVENTFLAG_AltKey = 4;
	public static final int EVENTFLAG_ButtonDown = 0x40;

	
	// String of  MIME Type
	/** m4a format */
	public static final String MIMETYPE_M4A = "audio/x-m4a";
	/** m4b format */
	public static final String MIMETYPE_M4B = "audio/x-m4b";
	/** m4p format */
	public static final String MIMETYPE_M4P = "audio/x-m4p";
	/** gsm format */
	public static final String MIMETYPE_GSM = "audio/x-gsm";
	/** aif/aiff format */
	public static final String MIMETYPE_AIFF = "audio/aiff";
	/** qcp format */
	public static final String MIMETYPE_QCP = "audio/vnd.qcelp";
	/** mp3 format */
	public static final String MIMETYPE_MP3 = "audio/mp3";
	/** wav format */
	public static final String MIMETYPE_WAV = "audio/wav";
	/** mid format */
	public static final String MIMETYPE_MID =  "audio/mid";
	/** au format */
	public static final String MIMETYPE_AU = "audio/basic";
	/** wma format */
	public static final String MIMETYPE_WMA = "audio/x-ms-wma";
	/** asx format */
	public static final String MIMETYPE_ASX = "video/x-ms-asx";
	/** wvx format */
	public static final String MIMETYPE_WVX = "video/x-ms-wvx";
	/** wax format */
	public static final String MIMETYPE_WAX = "audio/x-ms-wax";
	/** asf format */
	public static final String MIMETYPE_ASF = "video/x-ms-asf";
	/** wmp format */
	public static final String MIMETYPE_WMP = "video/x-ms-wmp";
	/** wmx format */
	public static final String MIMETYPE_WMX = "video/x-ms-wmx";
	/** wm format */
	public static final String MIMETYPE_WM = "video/x-ms-wm";
	/** swf format */
	public static final String MIMETYPE_SWF = "application/x-shockwave-flash";
	/** spl format */
	public static final String MIMETYPE_SPL = "application/futuresplash";
	/** flc format */
	public static final String MIMETYPE_FLC = "video/flc";
	/** mpg/mpeg format */
	public static final String MIMETYPE_MPG = "video/mpeg";
	/** mpv format */
	public static final String MIMETYPE_MPV = "video/mpg";
	/** mpa format */
	public static final String MIMETYPE_MPA = "video/x-mpg";
	/** mov format */
	public static final String MIMETYPE_MOV = "video/quicktime";
	/** avi format */
	public static final String MIMETYPE_AVI = "video/avi";
	/** dv format */
	public static final String MIMETYPE_DV = "video/x-dv";
	/** wmv format */
	public static final String MIMETYPE_WMV = "video/x-ms-wmv";
	/** mp4 format */
	public static final String MIMETYPE_MP4 = "video/mp4";
	/** audio/mp4 format */
	public static final String MIMETYPE_AUDIO_MP4 = "audio/mp4";
	/** rmvb format */
	public static final String MIMETYPE_RMVB = "application/vnd.rn-realmedia";
	/** ra format */
	public static final String MIMETYPE_RA = "audio/vnd.rn-realaudio";
	/** ram format */
	public static final String MIMETYPE_RAM = "audio/x-pn-realaudio";
	/** smi format */
	public static final String MIMETYPE_SMI = "application/smil";
	/** rjs format */
	public static final String MIMETYPE_RJS = "application/vnd.rn-realsystem-rjs";
	/** rmj format */
	public static final String MIMETYPE_RMJ = "application/vnd.rn-realsystem-rmj";
	/** rmm format */
	public static final String MIMETYPE_RMM = "audio/x-pn-realaudio";
	/** rms format */
	public static final String MIMETYPE_RMS = "application/vnd.rn-realmedia-secure";
	/** rmp format */
	public static final String MIMETYPE_RMP = "application/vnd.rn-rn_music_package";
	/** rt format */
	public static final String MIMETYPE_RT = "application/vnd.rn-realsystem-rt";
	/** ivf format */
	public static final String MIMETYPE_IVF = "video/x-ivf";
	/** sdp format */
	public static final String MIMETYPE_SDP = "application/sdp";
	/** m3u format */
	public static final String MIMETYPE_M3U = "audio/mpegurl";
	/** pls format */
	public static final String MIMETYPE_PLS = "audio/scpls";
	/** midi format */
	public static final String MIMETYPE_MIDI = "audio/midi";
	/** rp/rag format */
	public static final String MIMETYPE_RP = "application/vnd.rn-realsystem-rp";
	/** rts format */
	public static final String MIMETYPE_RTSP = "application/x-rtsp";
}
