/*
 * Static native calls that import pages from another document in resumable steps (start, continue
 * with a pause step, stop) and flatten a page.
 */
package com.zaltero.general;

public class PdfPpoNative {
	/**
	 * The page range is a String, and progress is reported through a caller-supplied ObjectRef.
	 */
	public static native int startImportPages(ObjectRef pdfImport, ObjectRef impDoc, String pageRange, int importIndex, int requestedPages, ObjectRef pdfProgress);
	public static native int continueImportPages(ObjectRef pdfImport, int pauseStep);
	public static native int stopImportPages(ObjectRef pdfImport);
	public static native int flattenPage(ObjectRef page, int needHighResolution);
	
}
