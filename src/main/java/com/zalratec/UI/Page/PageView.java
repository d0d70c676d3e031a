/*
 * Base for a single reader page shown as an ImageView: it holds one page handle from the reader
 * SDK and its rendered bitmap, and paints the page chrome inside the margin bands. The chrome is
 * the section title at top left, the battery icon and time at bottom left, and the page number or
 * a pagination notice at bottom right. Margins are static fields recomputed from screen size, so
 * every page view shares them. Subclasses call initPageObject to load and render the page, and
 * releaseObj frees both on detach. The hosting context must be a ReaderActivity, which supplies
 * battery and time and calls back through the listener methods to trigger a redraw.
 */
package com.zalratec.UI.Page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;
import android.widget.ImageView;

import com.zaltero.general.ObjectRef;
import com.zalratec.Entity.BookMarkEntityManager;
import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.Entity.SectionInfoEntityManager;
import com.zalratec.Helper.DeviceUtils;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.UI.Listener.BatteryAndTimeChangedListener;
import com.zalratec.UI.ReaderActivity;

@SuppressLint(value = "ViewConstructor")
public abstract class PageView extends ImageView implements BatteryAndTimeChangedListener{

	private static final String TAG = "PageView";

	protected ReaderSDKBase mReaderSDK;
	/**
	 * Native page handle from the SDK; null until initPageObject runs and again after releaseObj.
	 */
	protected ObjectRef page = null;
	protected boolean isCanCopy;

	public enum ReaderMode {
		COPY_MODE, RED_MODE
	};
	protected int mSectionPageNumber;
	protected int mSectionIndex;
	
    protected boolean mIsPading;
    
	public PageView(Context context, ReaderSDKBase readerSDK, int sectionIndex, int sectionPageNumber) {
		super(context);
		mReaderSDK = readerSDK;
		mSectionPageNumber = sectionPageNumber;
		mSectionIndex = sectionIndex;
		curMode = ReaderMode.RED_MODE;
		// One paint is shared by all chrome text, so each draw method sets its own alignment
		// before drawing.
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setAlpha(255);

		textPaint.setColor(Color.GRAY);
		((ReaderActivity)context).regesterBatteryAndTimeChangedListener(this);
	}

	protected Bitmap pageBmp;
	public abstract int getCurPageIndex();
	protected ReaderMode curMode = ReaderMode.RED_MODE;
    public final static int MARGIN_HEIGHT_SCALE = 10;
    public final static int MARGIN_WIDTH_SCALE = 10;
    /**
     * Static, so the value last computed by any page view applies to all of them.
     */
    public static int marginWidth;
    public static int marginHeight;
    protected TextPaint textPaint;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	int deviceWidth = getDeviceWidth();
    	int deviceHeight = getDeviceHeight();
   		// Both margins get the same value, a tenth of the longer screen side: on a 1080x1920
   		// screen each is 192, and half of it (96) is the band left at each edge.
   		marginHeight = deviceHeight >= deviceWidth ? deviceHeight  /MARGIN_HEIGHT_SCALE: deviceWidth / MARGIN_WIDTH_SCALE; 
   		marginWidth = deviceHeight >= deviceWidth ? deviceHeight  /MARGIN_HEIGHT_SCALE: deviceWidth / MARGIN_WIDTH_SCALE; 
    }

	public int getDeviceWidth() {
			return DeviceUtils.getScreenWidthPx(getContext());
	}
	public int getDeviceHeight() {
			return DeviceUtils.getScreenHeightPx(getContext());
	}
    public int getSectionIndex() {
        return mSectionIndex;
    }
    public int getSectionPage() {
        return mSectionPageNumber;
    }
    
    public String getSctionTitleBySectionindex() {
		return mReaderSDK.getSctionTitleBySectionindex(mSectionIndex);
	}
    
	public void setIsPading(boolean ispading) {
		this.mIsPading = ispading;
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the SDK page and the bitmap once the view leaves the window.
		releaseObj();
	}
	/**
	 * 释放对象
	 */
	public void releaseObj() {

		// Each handle is nulled after release, so a second call does nothing.
		if (page != null) {
			mReaderSDK.releasePage(page);
			page = null;
		}

		if (pageBmp != null) {
			pageBmp.recycle();
			pageBmp = null;
		}
	}

	public void createBookMark(){
		mReaderSDK.createBookMark(page, mSectionIndex, mSectionPageNumber);
	}
	public void removeBookMark(){
		mReaderSDK.getBookMarkEntityMannager().removeByPage(mSectionIndex, mSectionPageNumber);
	}
	public BookMarkEntityManager.BookMarkEntity getCurBookMark() {
		return mReaderSDK.getBookMarkEntityMannager().getChildByPage(mSectionIndex, mSectionPageNumber);
	}
	public abstract byte[] getReaderPos();
  
	public void setMode(ReaderMode mode) {
		curMode = mode;
		invalidate();
	}

	public ReaderMode getCurMode() {
		return curMode;
	}
	
    public void setPageViewIsCanCopy(boolean isCanCopy) {
        this.isCanCopy = isCanCopy;
        // Turning copying off while in copy mode drops back to reading mode.
        if (getCurMode() == ReaderMode.COPY_MODE && !isCanCopy)
            setMode(ReaderMode.RED_MODE);
    }

	public Rect getFullScreenRect() {
		return new Rect(0, 0, getDeviceWidth(), getDeviceHeight());
	}
	
    protected void initPageObject() {
        // Any previous page and bitmap are released first so reloading does not leak them.
        if (pageBmp != null || page != null)
            releaseObj();

		page = mReaderSDK.getPageByPageNumber(mSectionIndex, mSectionPageNumber);
		// Renders the page at full device size with the configured background color.
		pageBmp = mReaderSDK.getPagebmpByPageRef(getFullScreenRect(), page,
				ReadConfigEntity.getInstance(getContext()).getBgColor());
		
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Alpha and size are set on the shared paint before any chrome is drawn; night mode dims
		// text to 50 of 255, and with marginHeight 192 the text size is 38.
		if (ReadConfigEntity.getInstance(getContext()).isNight()) {
			textPaint.setAlpha(50);
		} else {
			textPaint.setAlpha(255);
		}
		textPaint.setTextSize(marginHeight / 5);
		drawTitle(mReaderSDK.getSctionTitleBySectionindex(mSectionIndex), canvas);
		drawBatteryAndTime(canvas);
		// While pagination runs, a fixed in-progress notice replaces the page number.
		if (mIsPading) {
			String footer = String.format(
					String.format("分页中...", mSectionIndex + 1, mSectionPageNumber + 1));
			drawFooter(footer, canvas);
		} else {
			SectionInfoEntityManager.SectionInfoEntity sectionInfoEntity = mReaderSDK.getSectionInfoEntityMannager().getChildAt(
					mSectionIndex);
			if (null != sectionInfoEntity) {
				// The book-wide page number is the section's start index plus the page within the
				// section, one-based: start 10 and page 2 give 13 over the total.
				String footer = String.format("%s/%s", (sectionInfoEntity.mStartPageIndex + mSectionPageNumber + 1), mReaderSDK.getBookPageCount());
				drawFooter(footer, canvas);
			}
		}
		
	}
	@Override
	public void batteryChanged() {
		// postInvalidate lets these callbacks arrive off the UI thread.
		postInvalidate();
	}
	@Override
	public void timeChanged() {
		postInvalidate();
	}
	protected void drawTitle(String title, Canvas canvas) {
		if (title == null) {
			return;
		}
		Rect rect = new Rect();
		if (title.length() > 0) {
			textPaint.getTextBounds(title, 0, title.length() - 1, rect);
			// A title at least as wide as the screen less marginWidth is cut once to its first
			// half plus an ellipsis; it is not measured again in a loop.
			if (rect.width() >= getDeviceWidth() - marginWidth) {
				title = title.substring(0, title.length() / 2) + "...";
				textPaint.getTextBounds(title, 0, title.length() - 1, rect);
			}
			Log.e("", String.format("标题文字：%s", title));
			Log.e("",
					String.format("标题文字矩形宽度：%s,左右边距：%s", rect.width(),
							marginWidth / 2));
			textPaint.setTextAlign(Paint.Align.LEFT);
			// The baseline centers the text in the top half-margin band: with band 96 and text
			// height 30, y = (96-30)/2+30 = 63.
			canvas.drawText(title, marginWidth / 2, (marginHeight / 2 - (rect.bottom - rect.top)) / 2 + (rect.bottom - rect.top), textPaint);
		}
	}
	protected void drawFooter(String footer, Canvas canvas) {
		Rect rect = new Rect();
		textPaint.getTextBounds(footer, 0, footer.length() > 0 ? footer.length() - 1 : 0, rect);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		// Right-aligned at marginWidth/2 from the right edge, with the baseline (band - text
		// height)/2 above the bottom: 1920-(96-30)/2 = 1887.
		canvas.drawText(footer, getDeviceWidth() - marginWidth / 2, getDeviceHeight() - (marginHeight / 2 - (rect.bottom - rect.top)) / 2, textPaint);
	}

	/**
	 * 绘制电池和时间
	 * 
	 * @param canvas
	 */
	protected void drawBatteryAndTime(Canvas canvas) {

			Bitmap b = ((ReaderActivity) getContext()).getBatteryBitmap();
			String time = ((ReaderActivity) getContext()).getTime();
			if (b != null) {
				Rect rect = new Rect();
				textPaint.getTextBounds(time, 0, time.length() > 0 ? time.length() - 1 : 0, rect);
				// Drawing is skipped when the time text measures empty, which would otherwise
				// scale the icon to zero.
				if(rect.width() > 0 && rect.height() > 0){
					// The icon is scaled to the text height, keeping its width-to-height ratio
					// taken in integer arithmetic: a 40x20 icon beside 30-pixel text becomes
					// 60x30.
					b = DeviceUtils.scaleBitmap(b, (rect.bottom - rect.top) * (b.getWidth() / b.getHeight()), rect.bottom - rect.top);
					int bottom = getDeviceHeight() - (marginHeight / 2 - (rect.bottom - rect.top)) / 2;
					textPaint.setTextAlign(Paint.Align.CENTER);
					// The centered text's left edge meets the icon's right edge: x = marginWidth/2
					// + icon width + half the text width.
					canvas.drawText(time, marginWidth / 2 + (rect.right - rect.left) / 2 + b.getWidth(), bottom, textPaint);
					canvas.drawBitmap(b, marginWidth / 2, bottom - b.getHeight(), textPaint);
				}
				
			}
	}
	/**
	 * Empty hook for subclasses to draw extra content.
	 */
	protected void createDrawable(Canvas canvas) {

	}
}
