/*
 * Callback passed to PdfPsiNative.initPsiEnvironment that supplies an opacity and receives integer
 * repaint rectangles.
 */
package com.zaltero.general;

public interface PdfPsiProvider {
	float getOpacity();
	
	void invalidate(int left, int top, int right, int bottom);
}
