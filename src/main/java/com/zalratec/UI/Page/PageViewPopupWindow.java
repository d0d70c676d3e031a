/*
 * A popup of 135 by 67 dp that copies the page view's selected text to the clipboard when tapped,
 * shows a success or failure toast, and then hides. show centers it horizontally and places it
 * above the selection start if there is room, else below the selection end if there is room, else
 * in the middle of the screen.
 */
package com.zalratec.UI.Page;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zalratec.Helper.DeviceUtils;
import com.sytalio.R;

public class PageViewPopupWindow extends PopupWindow {
	private View mView;

	public PageViewPopupWindow(final Context context,
			final PageViewEx pageView) {
		/** 复制 */
		mView = LayoutInflater.from(context).inflate(
				R.layout.selection_tip_layer, null);

		mView.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
					String selectText = pageView.getSelectText();
					// A null or empty selection gives the failure toast and nothing is copied.
					if (!TextUtils.isEmpty(selectText)) {
						ClipboardManager cm = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						// Up to HONEYCOMB the plain text setter is used; later versions use a
						// ClipData with no label.
						if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
							// 上次使用的方法.
							cm.setText(selectText);
						} else {
							ClipData clip = ClipData.newPlainText(null,
									selectText);
							cm.setPrimaryClip(clip);
						}
						Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
					}
				// The popup hides whether or not the copy worked.
				hide();
			}
		});

		setWidth((int) DeviceUtils.dip2px(context, 135));
		setHeight((int) DeviceUtils.dip2px(context, 67));
		setContentView(mView);
	}

	/** 隐藏 */
	public void hide() {
		// dismiss is called only while the popup is showing.
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * 显示复制弹出窗口
	 * 
	 * @param context
	 * @param startPointF
	 *            文字开始坐标x，y
	 * @param endPointF
	 *            文字结尾坐标x，y
	 * @param mCopyHandleHeight
	 *            拖动条的高度
	 */
	public void show(final Context context, PointF startPointF,
			PointF endPointF, int mCopyHandleHeight) {
		int deviceWidth = DeviceUtils.getScreenWidthPx(context);
		int deviceHeight = DeviceUtils.getScreenHeightPx(context);
		Point point = new Point();
		// getWidth and getHeight are the pixel sizes set in the constructor.
		point.x = deviceWidth / 2 - getWidth() / 2;
		// Example: popup height 200, handle 40, start y 500: 500 is over 240, so the popup goes at
		// y 260 above the text.
		if (startPointF.y > (getHeight() + mCopyHandleHeight)) {/** 底部状态栏，显示到文字顶端 */
			point.y = (int) (startPointF.y - mCopyHandleHeight - getHeight());
			mView.setBackgroundResource(R.drawable.btn_copy_bottom);
			showAtLocation(mView, Gravity.NO_GRAVITY, point.x, point.y);
		} else if ((deviceHeight - endPointF.y) > (getHeight() + mCopyHandleHeight)) {/** 顶部状态显示到文字底部 */
			point.y = (int) (endPointF.y + mCopyHandleHeight);
			mView.setBackgroundResource(R.drawable.btn_copy_arrow);
			showAtLocation(mView, Gravity.NO_GRAVITY, point.x, point.y);
		} else {
			point.y = deviceHeight / 2 - getHeight() / 2;
			mView.setBackgroundResource(R.drawable.btn_copy_arrow);
			showAtLocation(mView, Gravity.NO_GRAVITY, point.x, point.y);
		}
	}

}
