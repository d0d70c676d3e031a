/*
 * Shows a list of items in a cancelable dialog, renders each item with its toString, and reports a
 * tapped item to an optional listener before closing. The constructor only sets the cancel
 * behaviour. The list itself is built in onCreate, so setOnItemClickListener can be called at any
 * time before an item is tapped.
 */
package com.dralavo.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.JoyReading.R;
import com.dralavo.common.ui.BaseListAdapter;
import com.dralavo.common.ui.BaseViewHolder;

import java.util.List;

public class SimpleListDialog<T> extends Dialog {

	private Context context;
	private List<T> beans;
	
	private ListView listView;
	private BaseListAdapter<T, ListView> adapter;
	
	private OnItemClickListener<T> onItemClickListener;
	
	public interface OnItemClickListener<T>{
		void onItemClick(View v, T item, int position);
	}
	
	public SimpleListDialog(Context context, List<T> beans) {
	    this(context ,R.style.dialog_no_title, beans);
	}
	
	public SimpleListDialog(Context context, int theme, List<T> beans) {
		super(context, theme);
		
		this.context = context;
		this.beans = beans;
		
		init();
	}
	
	public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature must be requested before setContentView, which is why it comes
		// first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_simple_list);
		
		initViews();
	}

	private void init(){
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	private void initViews(){
		// With a null list, no adapter or click handling is set up, and the dialog shows an empty
		// layout.
		if(beans != null){
			listView = (ListView) findViewById(R.id.listView);
			
			adapter = new BaseListAdapter<T, ListView>(context, beans, R.layout.item_simple_list) {
	            @Override
				public void setView(int position, T item, BaseViewHolder helper) {
	                helper.setText(R.id.item_0, item.toString());
	            }
	        };
	        
	        listView.setAdapter(adapter);
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The item is looked up in beans by its row position. The dialog closes after
					// every tap, whether or not a listener is set.
					T instance = beans.get(position);
					
					if(onItemClickListener != null){
						onItemClickListener.onItemClick(v, instance, position);
					}
					
					dismiss();
				}
			});
		}
	}
	
}
