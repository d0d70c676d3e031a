/*
 * A full-screen placeholder that only inflates the loading layout into itself; it has no handlers,
 * so both listener methods do nothing.
 */
package com.zalratec.UI.Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sytalio.R;

/**
 * 此类用于显示加载view界面 
*/
public class ReadLoadingView extends LinearLayout implements ViewInit {
	
	private Context context;
	
	public ReadLoadingView(Context context) {
		super(context);
		this.context = context;
		// MATCH_PARENT in both directions makes the loading layout cover the whole parent.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		initControl();
	}

	@Override
	public void initControl() {
		LayoutInflater.from(context).inflate(R.layout.layout_read_loadding, this,true);
		
	}

	@Override
	public void removeListener() {
		
		
	}

	@Override
	public void regesterListener() {
		
	}

}
