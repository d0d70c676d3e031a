/*
 * Native calls for FDF documents: load one from a path or create a new one, copy annotations
 * between it and PDF annotation handles, read them by count and index, and save to a path, with
 * closeDoc freeing the handle.
 */
package com.zaltero.general;

public class FdfDocNative {

	public static native ObjectRef loadDoc(String filePath);

	public static native int closeDoc(ObjectRef doc);

	public static native ObjectRef createNewFDFDoc();

	public static native int importAnnot(ObjectRef doc, ObjectRef pdfAnnot);

	public static native int exportAnnot(ObjectRef doc, ObjectRef pdfAnnot);

	public static native int countAnnot(ObjectRef doc);

	public static native ObjectRef getAnnot(ObjectRef doc, int index);

	public static native int saveDoc(ObjectRef doc, String filePath);

	public static native int getAnnotPageNum(ObjectRef doc);
}
