/*
 * Page view that draws its bitmap through an image matrix so that its PhotoViewAttacher can zoom
 * and pan it; a new bitmap or size change makes the attacher fit the image again.
 */
package com.zalratec.UI.Page.Matrix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.UI.Page.PageView;

/**
 * A page view whose bitmap can be zoomed and moved with the fingers; the attacher drives the
 * image matrix.
 */
@SuppressLint("ViewConstructor")
public abstract class PhotoView extends PageView {

	protected PhotoViewAttacher mAttacher;

	public PhotoView(Context context, ReaderSDKBase readerSDK, int sectionIndex, int sectionPageNumber) {
		super(context, readerSDK, sectionIndex, sectionPageNumber);
		// Without MATRIX scale type the attacher's setImageMatrix would have no effect.
		setScaleType(ScaleType.MATRIX);
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setCallbacks(PhotoViewAttacher.Callbacks callbacks) {
		mAttacher.setCallbacks(callbacks);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mAttacher.update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mAttacher.update();
	}
}
