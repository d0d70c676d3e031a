/*
 * Declares native calls for signature fields and signing. A field is added to a page or read back
 * by index. Its visible value is filled through the setSignatureField setters on a value handle
 * that initSignatureFieldValue ties to the field. The signature's filter, subfilter and byte
 * ranges can be read or set. calcFileSignatureByteRanges and saveSignedData take file paths, so
 * part of the signing flow works on files on disk rather than only on handles.
 */
package com.zaltero.general;

import android.graphics.RectF;

public class PdfSignatureNative {
	public native static int addSignatureField(ObjectRef document, ObjectRef pdfPage, RectF fieldRect, ObjectRef field);
	public native static int clearSignatureField(ObjectRef document, ObjectRef field);
	/**
	 * Byte ranges are returned as longs, which can hold offsets beyond the int range.
	 */
	public native static long[] getSignatureByteRanges(ObjectRef signature);
	public native static String getSignatureFilter(ObjectRef signature);
	public native static byte[] getSignatureSignedData(ObjectRef signature, ObjectRef document);
	public native static String getSignatureSubFilter(ObjectRef signature);
	/**
	 * Fields are addressed by a document-wide index, which pairs with getSignatureFieldCount when
	 * iterating over all fields.
	 */
	public native static ObjectRef getSignatureField(ObjectRef document, int docIndex);
	public native static int getSignatureFieldCount(ObjectRef document);
	public native static int initSignatureFieldValue(ObjectRef value, ObjectRef field);
	public native static boolean isSignatureFieldSigned(ObjectRef document, ObjectRef value);
	public native static int releaseSignatureField(ObjectRef document, ObjectRef field);
	public native static int resetSignatureFieldAppearance(ObjectRef document, ObjectRef field);
	public native static int removeSignatureField(ObjectRef document, ObjectRef field);
	public native static int saveSignedData(String outPath, ObjectRef document, ObjectRef signature, byte[] signedData);
	public native static int setSignatureFieldDate(ObjectRef value, String date);
	public native static int setSignatureFieldDN(ObjectRef value, String dn);
	/**
	 * The image is read from a path, with its format passed separately as an int.
	 */
	public native static int setSignatureFieldImageData(ObjectRef value, int imageType, String imagePath);
	public native static int setSignatureFieldLocation(ObjectRef value, String location);
	public native static int setSignatureFieldOption(ObjectRef value, int options);
	public native static int setSignatureFieldReason(ObjectRef value, String reason);
	public native static int setSignatureFieldSigner(ObjectRef value, String signer);
	public native static int setSignatureFieldText(ObjectRef value, String text);
	public native static int setSignatureFilter(ObjectRef signature, String filter);
	public native static int setSignatureSubFilter(ObjectRef signature, String subFilter);
	public native static long[] calcFileSignatureByteRanges(String srcPath, ObjectRef document, ObjectRef signature);
}
