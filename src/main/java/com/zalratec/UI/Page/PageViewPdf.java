/*
 * Shows a PDF page as a zoomable image and maps taps to toolbar or paging actions. initPageObject
 * fetches the page once, recycles the previous bitmap and renders a new one at the device size
 * times mScale with the configured colors. onChangeBitmap sets mScale and then redisplays the new
 * bitmap.
 */
package com.zalratec.UI.Page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.UI.Page.Matrix.PhotoView;
import com.zalratec.UI.Page.Matrix.PhotoViewAttacher;
import com.zalratec.UI.ReaderActivity;

@SuppressLint("ViewConstructor")
public class PageViewPdf extends PhotoView {

	private float mScale = 1f;

	public PageViewPdf(Context context, ReaderSDKBase readerSDK,
			int sectionIndex, int sectionPageNumber) {
		super(context, readerSDK, sectionIndex, sectionPageNumber);

		mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				int deviceWidth = view.getWidth();
				// Example with width 900: x between 300 and 600 toggles the toolbar, x between 0
				// and 300 goes back, and any other x, including exactly 300 or 600, goes forward;
				// the context must be a ReaderActivity.
				if(x > deviceWidth/3.0f && x<deviceWidth*2/3.0f) {
					((ReaderActivity) getContext()).onShowOrCloseToolBar(null);
				} else if(x > 0 && x < deviceWidth/3.0f) {
					((ReaderActivity) getContext()).getReaderViewPager().gotoPreviousPage();
				} else {
					((ReaderActivity) getContext()).getReaderViewPager().gotoNextPage();
				}
			}
		});
	}
	
	/**
	 * No title is drawn on PDF pages.
	 */
	@Override
	protected void drawTitle(String mTitle, Canvas canvas) {}

	/**
	 * 缩放之后，页面位图重新返回
	 * 
	 * @param sc
	 */
	public void onChangeBitmap(float sc) {
		// mScale must be set first because initPageObject sizes the bitmap from it.
		mScale = sc;
		
		initPageObject();
		setImageBitmap(null);
		setImageBitmap(pageBmp);
	}

	@Override
	protected void initPageObject() {
		if (this.page == null) {
			page = mReaderSDK.getPageByPageNumber(mSectionIndex,
					mSectionPageNumber);
		}
		// The previous bitmap is recycled before a new one is rendered.
		if(pageBmp != null && !pageBmp.isRecycled()) {
			pageBmp.recycle();
		}
		
		// Background and font colors are joined as "background,font".
		String strBackColor = String.format("%s,%s", 
				ReadConfigEntity.getInstance(getContext()).getBgColor() ,
				ReadConfigEntity.getInstance(getContext()).getFontColor());
		// Example: a 1080 by 1920 device at scale 1.5 renders 1620 by 2880, with the casts
		// dropping any fraction.
		pageBmp = mReaderSDK.getPagebmpByPageRef(
				new Rect(0, 0, (int) (getDeviceWidth() * mScale),
						(int) (getDeviceHeight() * mScale)), page,
						strBackColor);
	}
	
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	public int getCurPageIndex() {
		// Only the page number within the section is returned.
		return mSectionPageNumber;
	}
	
	@Override
	public byte[] getReaderPos() {
		return null;
	}

}
