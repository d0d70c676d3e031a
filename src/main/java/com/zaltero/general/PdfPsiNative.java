/*
 * Static native calls for pen ink input. An environment is set up with a PdfPsiProvider, points
 * carrying pressure are fed into it, the ink is drawn onto a Bitmap, and the stroke is turned into
 * an annotation on a form control.
 */
package com.zaltero.general;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class PdfPsiNative {
	public static native int initPsiEnvironment(PdfPsiProvider provider, boolean isAllowNote, ObjectRef psi);
	public static native int destroyPsiEnvironment(ObjectRef psi);
	/**
	 * Each point carries x, y, a pressure float and an int type.
	 */
	public static native int addPsiPoint(ObjectRef psi, float x, float y, float pressure, int type);
	public static native int initPsiCanvas(ObjectRef psi, int width, int height);
	public static native int setPsiInkColor(ObjectRef psi, int color);
	public static native int setPsiInkDiameter(ObjectRef psi, int diameter);
	/**
	 * Rendering takes an offset, a size, an int rotation and a flag.
	 */
	public static native int renderPsi(ObjectRef psi, Bitmap bitmap, int xStart, int yStart, int width, int height, int rotation, int flag);
	public static native int generatePsiAnnot(ObjectRef psi, ObjectRef formControl, Rect clipRect, float penGray, float penWidth, 
			float penHeight, float penClearance);
}
