/*
 * A full-size layout that inflates the buy prompt and passes clicks on its buy button to the
 * listener as onBuyTryBook(null).
 */
package com.zalratec.UI.Page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalratec.UI.Listener.IReaderEventListener;
import com.sytalio.R;

public class TryBuyPageView extends LinearLayout{

	/**
	 * Stays null until setIReaderEventListener is called; clicks before that do nothing.
	 */
	private IReaderEventListener iReaderEventListene = null;
	public TryBuyPageView(Context context) {
		super(context);
		
		LayoutParams tryBuyParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(tryBuyParams);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with attach set to true adds the layout as a child of this view.
		View tryBuyView = inflater.inflate(R.layout.layout_read_buy, this, true);
		
		Button btnTryBuy = (Button) tryBuyView.findViewById(R.id.btn_buy);
		btnTryBuy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tryBuyBtnClicked();
			}
		});
	}
	
	public void setIReaderEventListener(IReaderEventListener listene) {
		this.iReaderEventListene = listene;
	}

	private void tryBuyBtnClicked() {
		// Without a listener the click is dropped.
		if(null != iReaderEventListene)
			iReaderEventListene.onBuyTryBook(null);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
