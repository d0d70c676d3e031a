/*
 * Static native queries on a font ObjectRef, covering bounding boxes, widths, sizes, flags, name,
 * ascent and descent, plus adding a standard font to a document.
 */
package com.zaltero.general;

import android.graphics.Rect;

public class PdfFontNative {
	/**
	 * The boxes are written into integer android.graphics.Rect objects, not RectF.
	 */
	public static native int getBBox(ObjectRef font, Rect bbox);
	public static native int getCharBBox(ObjectRef font, int charCode, Rect bbox);
	public static native int getCharWidth(ObjectRef font, int charCode); 
	/**
	 * getUnicode and getCharCode map in opposite directions between a font char code (int) and a
	 * Java char.
	 */
	public static native char getUnicode(ObjectRef font, int charCode); 
	public static native int getCharCode(ObjectRef font, char unicode); 
	public static native int getCharSize(ObjectRef font, int charCode); 
	public static native int getFlags(ObjectRef font); 
	public static native String getFontName(ObjectRef font); 
	public static native int getFontAscent(ObjectRef font); 
	public static native int getFontDescent(ObjectRef font); 
	public static native ObjectRef addStandardFont(ObjectRef doc, String fontName, int charset); 
	
}
