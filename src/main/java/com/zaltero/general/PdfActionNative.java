/*
 * Static JNI declarations for PDF actions: creating one from a dictionary object, reading and
 * setting its type, destinations, URI and annotation, and editing its list of renditions with
 * their media clip and playback settings. Actions can be followed one to the next through
 * getNextAction. Arguments are ObjectRef handles or caller-supplied PdfDocDest and PdfPageDest
 * objects.
 */
package com.zaltero.general;

public class PdfActionNative {
	public static native ObjectRef createAction(ObjectRef pdfObjDict,
			int nActionType);

	public static native int getActionType(ObjectRef document,
			ObjectRef action);

	public static native ObjectRef getNextAction(ObjectRef action);

	public static native int getOperationType(ObjectRef action);

	public static native int setOperationType(ObjectRef action, int type);

	/**
	 * Destinations pass through PdfDocDest and PdfPageDest objects supplied by the caller, for
	 * both the get and set calls.
	 */
	public static native int getDocDest(ObjectRef document, ObjectRef action,
			PdfDocDest docDest);

	public static native int getPageDest(ObjectRef document, ObjectRef action,
			PdfPageDest pageDest);

	public static native String getURI(ObjectRef document, ObjectRef action);

	public static native int setDocDest(ObjectRef document, ObjectRef action,
			PdfDocDest docDest);

	public static native int setPageDest(ObjectRef document, ObjectRef action,
			PdfPageDest pageDest);

	public static native int setURI(ObjectRef document, ObjectRef action,
			String uri);

	public static native ObjectRef getAnnot(ObjectRef document,
			ObjectRef action);

	public static native int setAnnot(ObjectRef document, ObjectRef action,
			ObjectRef annot);

	/**
	 * Renditions are read by count and index; insertRendition places one from createRendition at
	 * an index, and removeRendition takes the rendition itself rather than its index.
	 */
	public static native int countRenditions(ObjectRef action);

	public static native ObjectRef getRendition(ObjectRef action, int index);

	public static native ObjectRef createRendition(ObjectRef document);

	public static native int insertRendition(ObjectRef action,
			ObjectRef rendition, ObjectRef document, int index);

	public static native int removeRendition(ObjectRef action,
			ObjectRef rendition);

	public static native ObjectRef getRenditionMediaClipFile(ObjectRef rendition);

	/**
	 * The media clip file is a handle of its own, and setting it also needs the document.
	 */
	public static native int setRenditionMediaClipFile(ObjectRef document, ObjectRef rendition, ObjectRef file);

	public static native String getRenditionMediaClipContentType(
			ObjectRef rendition);

	public static native int setRenditionMediaClipContentType(ObjectRef ref, String contentType);

	/**
	 * Permission, control bar, repeat count, duration and volume each have a getter on the
	 * rendition and a setter that takes the rendition with the new value.
	 */
	public static native int getRenditionPermission(ObjectRef rendition);

	public static native int setRenditionPermission(ObjectRef ref, int permission);

	public static native boolean getControlBarVisible(ObjectRef rendition);

	public static native int setRenditionControlBarVisible(ObjectRef ref, boolean visible);

	public static native int getRenditionRepeatCount(ObjectRef rendition);

	public static native int setRenditionRepeatCount(ObjectRef rendition, int count);

	public static native int getRenditionDuration(ObjectRef rendition);

	public static native int setRenditionDuration(ObjectRef rendition, int duration);

	public static native int getRenditionVolumn(ObjectRef rendition);

	public static native int setRenditionVolumn(ObjectRef ref, int volume);
}
