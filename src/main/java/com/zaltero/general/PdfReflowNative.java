/*
 * Declares the native entry points for reflowing a page. A reflow handle comes from createPage and
 * is passed to every other call until destroyPage. Parsing is split into a start call followed by
 * continue calls, and so is rendering, which draws into an Android Bitmap either from offsets and
 * sizes or from a Matrix. All state sits behind ObjectRef handles on the native side.
 */
package com.zaltero.general;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

public class PdfReflowNative {
	public native static ObjectRef createPage();
	public native static void destroyPage(ObjectRef reflow);
	
	public native static int startParse(ObjectRef reflow, ObjectRef page, float pageWidth, float pageHeight, int rotation, int formMode);
	public native static int continueParse(ObjectRef reflow);
	
	public native static int startRenderingPage(Bitmap bitmap, ObjectRef reflow, int yOffset, int ySize, int startX, int screenWidth, int backgroundColor, int flags, ObjectRef control);	
	public native static int startRenderingPageEx(Bitmap bitmap, ObjectRef reflow, Matrix matrix, int flags, ObjectRef control);
	public native static int continueRenderingPage(ObjectRef progress);
	public native static int stopRenderingPage(ObjectRef progress);
	
	/**
	 * Returns nothing, so the size comes back only through the caller's PointF.
	 */
	public native static void getPageSize(ObjectRef reflow, PointF size);
	public native static int getPageDisplayingMatrix(ObjectRef reflow, int startX, int startY, int sizeX, int sizeY, int rotate, Matrix matrix);
	
	public native static byte[] getFocusData(ObjectRef reflow, float x, float y);
	public native static void getFocusPosition(ObjectRef reflow, byte[] data, PointF position);
	
	public native static void setDitherBits(ObjectRef reflow, int ditherbit);
	
	public native static void setLineSpace(ObjectRef reflow, float lineSpace);
}
