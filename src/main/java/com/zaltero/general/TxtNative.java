/*
 * Declares native calls to open a text file as a document handle, set its layout parameters such
 * as font size, page width, line spacing and colour, and close it, with the encoding given as an
 * int.
 */
package com.zaltero.general;

public class TxtNative {
	  
	public native static int closeDoc(ObjectRef document);
	public native static boolean exitModule(ObjectRef module);
	public native static boolean getModule(ObjectRef document);
	public native static ObjectRef loadFileDoc(String filePath, int type, int encoding);
	
	public native static int setDocLayoutParams(ObjectRef document, ObjectRef address, float fontSize, int encoding, int pageWidth, int lineSpace,
			int lineHint, int textColor, boolean boldShow);
}
