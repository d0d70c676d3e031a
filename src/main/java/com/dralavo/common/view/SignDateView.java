/*
 * A date cell for sign-in screens. It inflates its layout into itself, then shows a date with a
 * signed or unsigned label. A signed date changes both text colors and the background drawable.
 * setInfo handles both cases with literal labels. setSignInfo changes only the signed case, using
 * a string resource for its label.
 */
package com.dralavo.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JoyReading.R;

public class SignDateView extends LinearLayout {
	
	/** 背景 */
	private static final int BG_PRESSED = R.drawable.icon_signindate_pressed;
	
	private static final int BG_NORMAL = R.drawable.icon_signindate_normal;
	
	/** 文字颜色 */
	private static final String TEXT_COLOR_SIGNED = "#d6c5d4";
	
	private static final String TEXT_COLOR_UNSIGNED = "#ffffff";
	
	
	private LinearLayout linearLayout;
	
	private TextView tvState;
	
	private TextView tvDate;

	private Context context;
	
	private Handler handler;

	public SignDateView(Context context) {
		super(context);
		this.context = context;
		initControls();
	}

	public SignDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initControls();
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	/**
	 * The layout is attached to this view, so the returned view is this and the lookups find the
	 * inflated children. The constructors call this before any setter can run.
	 */
	public void initControls() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.wdgt_sign_date, this, true);
		
		linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
		tvState = (TextView) view.findViewById(R.id.tv_sign_state);
		tvDate = (TextView) view.findViewById(R.id.tv_sign_date);

	}
	
	/**
	 * The unsigned branch sets no background, so the cell keeps whatever background it already
	 * has.
	 */
	public void setInfo(boolean isSigned, String dateStr){
		tvDate.setText(dateStr);
		if(isSigned){
			tvDate.setTextColor(Color.parseColor(TEXT_COLOR_SIGNED));
			tvState.setTextColor(Color.parseColor(TEXT_COLOR_SIGNED));
			linearLayout.setBackgroundResource(BG_PRESSED);
			tvState.setText("已签");
		} else {
			tvDate.setTextColor(Color.parseColor(TEXT_COLOR_UNSIGNED));
			tvState.setTextColor(Color.parseColor(TEXT_COLOR_UNSIGNED));
			tvState.setText("未签");
		}
	}
	
	/**
	 * Takes its arguments in the opposite order from setInfo. For an unsigned date, only the date
	 * text changes.
	 */
	public void setSignInfo(String dateStr, boolean isSigned){
		tvDate.setText(dateStr);
		if(isSigned){
			tvDate.setTextColor(Color.parseColor(TEXT_COLOR_SIGNED));
			tvState.setTextColor(Color.parseColor(TEXT_COLOR_SIGNED));
			linearLayout.setBackgroundResource(BG_PRESSED);
			tvState.setText(R.string.sign_up);
		}
	}
	
}
