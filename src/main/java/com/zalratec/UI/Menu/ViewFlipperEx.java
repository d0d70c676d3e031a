package com.zalratec.UI.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper whose switch animations can be turned off, so children change at once.
 */
public class ViewFlipperEx extends ViewFlipper {

	public ViewFlipperEx(Context context) {
		super(context);
	}

	public ViewFlipperEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * false changes nothing. Animations removed earlier are not restored.
	 */
	public void setAnimationCancel(boolean cancel) {
		if (cancel) {
			setInAnimation(null);
			setOutAnimation(null);
		}
	}
}
