/*
 * Mutable holder for a file path and a page destination. The setters write into the public
 * PdfPageDest created with the object, and getPageDest returns that same instance, so changes made
 * through it are shared.
 */
package com.zaltero.general;

public class PdfDocDest {
	
	public String filePath;
	public PdfPageDest pageDest = new PdfPageDest();
	
	public void setFilePath(String path) {
		this.filePath = path;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setPageDestZoom(int page_index, int zoom_mode, float zoom_factor) {
		this.pageDest.page_index = page_index;
		this.pageDest.zoom_mode = zoom_mode;
		this.pageDest.zoom_factor = zoom_factor;	
	}
	
	public void setPageDestPosition(float posLeft, float posTop, float posRight, float posBottom) {	
		this.pageDest.posLeft = posLeft;
		this.pageDest.posTop = posTop;
		this.pageDest.posRight = posRight;
		this.pageDest.posBottom = posBottom;
	}
	
	public PdfPageDest getPageDest() {	
		return pageDest;
	}
}
