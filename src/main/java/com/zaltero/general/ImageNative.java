/*
 * Static JNI declarations for images: loading an image file into a handle, reading its frames as
 * Bitmaps with their size, and placing images in a PDF page or document with background colour,
 * opacity and transparency settings. Handles are filled by loadImage and freed with freeImage.
 */
package com.zaltero.general;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageNative {
	public static native int createPdfImageObject(ObjectRef document,
			ObjectRef displayContext, int nAttachType, ObjectRef imageObject);

	public static native int insertImageToPage(ObjectRef document,
			ObjectRef page, ObjectRef imageObject, int nIndex, Matrix matrix,
			ObjectRef annot);

	public static native int setImageBGColor(ObjectRef image,
			int color);

	public static native int insertImageToDocument(ObjectRef document,
			ObjectRef image, int dibWidth, int dibHeight,
			int pageIndex);

	public static native int setImageOpacity(ObjectRef image, int opacity);

	public static native int freeImage(ObjectRef imageRef);

	public static native int enableImageTransparent(ObjectRef imageRef,
			boolean transparent);

	/**
	 * Frames are chosen by index up to countImageFrames, while the width, height and Bitmap
	 * getters take only the image handle, so they read the frame loaded here.
	 */
	public static native int loadImageFrame(ObjectRef imageRef, int frame);

	public static native int getImageFrameHeight(ObjectRef imageRef);

	public static native int getImageFrameWidth(ObjectRef imageRef);

	public static native int loadImage(String imagePath, ObjectRef imageRef);

	public static native int countImageFrames(ObjectRef imageRef);

	public static native Bitmap getImageFrameBitmap(ObjectRef imageRef);

	public static native int getImageType(ObjectRef imageRef);
}
