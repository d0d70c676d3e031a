/*
 * Declares native calls that open a document from a FileRead source, with checks on whether the
 * document, a page or the form is available. createAsync takes the PdfAsyncDownloadHints callback,
 * and the other calls take the async handle.
 */
package com.zaltero.general;

public class PdfAsyncNative {

	
	public static native int createAsync(PdfAsyncDownloadHints hints, FileRead file, ObjectRef asyncRef);
	
	public static native int destroyAsync(ObjectRef asynchandle);
	
	public static native boolean isAsyncDocAvail(ObjectRef asyncHandle);
	
	/**
	 * The document handle comes back through docRef. The int result is separate from it.
	 */
	public static native int getAsyncDocument(ObjectRef asyncHandle, ObjectRef docRef);
	
	public static native int getAsyncFirstPageNum(ObjectRef asyncHandle);
	
	public static native boolean isAsyncPageAvail(ObjectRef asyncHandle, int pageindex);
	
	public static native boolean isAsyncFormAvail(ObjectRef asyncHandle);
	
	public static native boolean isAsyncLinearized(ObjectRef asyncHandle);
	
}
