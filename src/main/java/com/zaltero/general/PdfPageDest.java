/*
 * Mutable holder for a page destination: a page index, a zoom mode from the ZOOM_ constants with a
 * factor, and a four-edge position. Nothing validates any value. Until a setter runs, the fields
 * keep the Java defaults 0 and 0.0f, and a zoom_mode of 0 matches none of the constants, which run
 * from 1 to 8.
 */
package com.zaltero.general;

public class PdfPageDest {
	public final static int ZOOM_XYZ = 0x01; 
	public final static int ZOOM_FITPAGE = 0x02; 
	public final static int ZOOM_FITHORZ = 0x03; 
	public final static int ZOOM_FITVERT = 0x04; 
	public final static int ZOOM_FITRECT = 0x05; 
	public final static int ZOOM_FITBBOX = 0x06; 
	public final static int ZOOM_FITBHORZ = 0x07; 
	public final static int ZOOM_FITBVERT = 0x08; 
	
	public int page_index;
	public int zoom_mode;
	public float zoom_factor;
	public float posLeft;
	public float posTop;
	public float posRight;
	public float posBottom;
	
	/**
	 * Sets only the index, mode and factor and leaves the position untouched, so a full
	 * destination needs setPosition as well.
	 */
	public void setZoom(int pageIndex, int mode, float factor)
	{
		this.page_index = pageIndex;
		this.zoom_mode = mode;
		this.zoom_factor = factor;
	}
	
	public void setPosition(float left, float top, float right, float bottom)
	{
		this.posLeft = left;
		this.posTop = top;
		this.posRight = right;
		this.posBottom = bottom;
	}
}
