/*
 * Callback interface that records byte segments and answers whether a range is available.
 */
package com.zaltero.general;

public interface PdfAsyncDownloadHints {
	
	public void addSegment(long offset, long size);
	/**
	 * The parameters come as size then offset, which is the reverse of the order in addSegment.
	 */
	public boolean isDataAvail(long size, long offset);
}
