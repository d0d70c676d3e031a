/*
 * A full-screen search within the open book. Pressing Enter in the edit text sends the keyword to
 * the activity's reader SDK, and the SDK's callback fills a result list and a colored status line.
 * removeListener first runs exitSearch, which clears the SDK search with a null keyword and
 * callback, empties the list, hides the keyboard and resets both texts, then detaches the
 * handlers. The context must be a ReaderActivity.
 */
package com.zalratec.UI.Menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.SearchItemEntity;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.UI.Adapter.ReadSearchAdapter;
import com.zalratec.UI.Listener.IReaderEventListener;
import com.zalratec.UI.ReaderActivity;
import com.sytalio.R;

import java.util.List;

/**
 * 此类用于显示搜索view界面，与本书搜索
 * 
*/
public class ReadSearchView extends LinearLayout implements ViewInit {
	
	private Context context;
	
	private IReaderEventListener mIReaderEventListener;
	
	private EditText mEditText;
	private TextView stateTv;
	private ListView listview;
	private Button button;
	
	/**
	 * Fetched once in the constructor; it shows or hides the soft keyboard on focus changes, on
	 * Enter and on exit.
	 */
	private InputMethodManager imm;
	
	public ReadSearchView(Context context,IReaderEventListener mIReaderEventListener) {
		super(context);
		this.context = context;
		this.mIReaderEventListener = mIReaderEventListener;
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		initControl();
	}

	@Override
	public void initControl() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_read_search, this,true);
		mEditText = (EditText) view.findViewById(R.id.EditText);
		stateTv = (TextView) view.findViewById(R.id.TextView);
		listview = (ListView) view.findViewById(R.id.ListView);
		button = (Button) view.findViewById(R.id.Button);
	}

	@Override
	public void removeListener() {
		// exitSearch runs before the handlers are detached, so leaving the view always discards
		// results and typed text.
		exitSearch();
		button.setOnClickListener(null);
		mEditText.setOnKeyListener(null);
		mEditText.setOnFocusChangeListener(null);
		
	}

	@Override
	public void regesterListener() {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ReaderActivity)context).setReadLayoutState(Contant.ReadLayoutState.READ);
			}
		});
		mEditText.setOnKeyListener(new SearchOnKeyListener());
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The keyboard follows focus: it is shown when the edit text gains focus and
				// hidden when it loses focus.
				if (v.isFocused()) {
					imm.showSoftInput(v, 0);
				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
	}
	
	/**
	 * Puts the view back to its empty state; it is reached only through removeListener.
	 */
	private void exitSearch(){
		// 清除搜索
		((ReaderActivity)context).getReaderSDK().searchKeyWord(context, null, null);
		// 清空列表
		listview.setAdapter(null);
		hideSoftKyeboard();
		stateTv.setText("");
		stateTv.setVisibility(View.GONE);
		mEditText.setText("");
	}
	
	private void hideSoftKyeboard() {
		// getCurrentFocus returns null when nothing has focus; that and any other exception are
		// caught and logged, so hiding the keyboard never interrupts the caller.
		try {
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						((Activity) context).getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			Log.e("", this.toString());
		}
	}
	
	private class SearchOnKeyListener implements OnKeyListener{

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only Enter is consumed by returning true; other keys return false and reach the
			// EditText as usual.
			if(keyCode == KeyEvent.KEYCODE_ENTER){
				//ListView清除，布局设置
				listview.setAdapter(null);
				//隐藏输入法
				hideSoftKyeboard();
				//搜索结果标题设置
				stateTv.setText("");
				stateTv.setVisibility(View.GONE);
				//搜索
				final String searchText = mEditText.getText().toString();
				// Empty input shows a toast, and the status line stays hidden.
				if(searchText == null || "".equals(searchText)){
					((ReaderActivity)context).onShowToast("输入的内容为空");
				} else {
					stateTv.setVisibility(View.VISIBLE);
					stateTv.setText("正在搜索...");
					((ReaderActivity)context).getReaderSDK().searchKeyWord(context, searchText, new ReaderSDKBase.SearchCallBack(){
						@Override
						public void onSearchResult(List<SearchItemEntity> iSRList) {
							if(iSRList != null){
								int resultSize = iSRList.size();
								if( resultSize>0){
									String ss = "搜索完成，共找到  "+resultSize+"  条结果";
									SpannableStringBuilder style = new SpannableStringBuilder(ss);
									// The span runs from just after 到 to one character before 条.
									// For 12 results it colors the two leading spaces, 12 and one
									// trailing space.
									style.setSpan(new ForegroundColorSpan(Color.GREEN), ss.indexOf("到")+1, ss.indexOf("条")-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									stateTv.setText(style);
									ReadSearchAdapter adapter = new ReadSearchAdapter(context,iSRList,searchText,ReadSearchView.this);
									listview.setAdapter(adapter);
									// Selecting the last row scrolls the list to the end of the
									// results.
									listview.setSelection(resultSize-1);
								}else{
									String ss = "对不起，没有找到 \" "+searchText+"\" ";
									SpannableStringBuilder style = new SpannableStringBuilder(ss);  
									// The span runs from just after the first quote to the closing
									// quote. For the keyword 猫 it colors the space and 猫.
									style.setSpan(new ForegroundColorSpan(Color.GREEN), ss.indexOf("\"")+1, ss.lastIndexOf("\""), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									stateTv.setText(style);
								}
							}else{
								// A null result list gets the same not-found message as an empty
								// one.
								String ss = "对不起，没有找到 \" "+searchText+"\" ";
								SpannableStringBuilder style = new SpannableStringBuilder(ss);  
								style.setSpan(new ForegroundColorSpan(Color.GREEN), ss.indexOf("\"")+1, ss.lastIndexOf("\""), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								stateTv.setText(style);
							}
						}
					});
				}
				return true;
			} 
			return false;
		}
		
	}

}
