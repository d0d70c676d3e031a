/*
 * Top bar of the reader, built from its layout inside this view and kept hidden until isShow(true)
 * plays showActionTop over it. Its buttons close the host Activity, ask the menu listener to buy a
 * trial book, switch the reader to its search layout, and add or remove the current page's
 * bookmark. initControl runs from the constructor; regesterListener and removeListener bind and
 * clear the handlers each time the bar is used.
 */
package com.zalratec.UI.Menu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.zalratec.Contant.Contant;
import com.zalratec.UI.Listener.IReadSettingMenuEventListenter;
import com.zalratec.UI.Listener.IReaderEventListener;
import com.zalratec.UI.ReaderActivity;
import com.sytalio.R;

/**
 *	@hide
 * 阅读顶部菜单：返回书架、购买（试读本）、搜索、书签
 */
public class ReadTopMenu extends BaseReadMenu {

	/**
	 * Views of the inflated bar, looked up once in initControl and reused whenever handlers are
	 * bound or cleared.
	 */
	private ImageView ivBackShelf, ivBuy, ivSearch;
	private CheckBox cbMark;

	public ReadTopMenu(Context context
			,IReadSettingMenuEventListenter mIReadSettingMenuEventListenter
			,Contant.BookType mBookType,Contant.BookResource mBookResource) {
		super(context, mIReadSettingMenuEventListenter,mBookType,mBookResource);
		initControl();
	}

	@Override
	public void initControl() {
		// The bar starts hidden, so it only appears once isShow(true) is called.
		setVisibility(View.GONE);
		setLayoutParams(lp1);
		// With attachToRoot true the layout's views become children of this menu and the call
		// returns this view, so the lookups below search the bar's own children.
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_reader_top_bar, this, true);
		ivBackShelf = (ImageView) view.findViewById(R.id.iv_reader_back_shelf);
		ivBuy = (ImageView) view.findViewById(R.id.iv_reader_buy);
		ivSearch = (ImageView) view.findViewById(R.id.iv_reader_search);
		cbMark = (CheckBox) view.findViewById(R.id.cb_reader_mark);
		// Only a trial book can be bought from the reader.
		if (bookResource != Contant.BookResource.TRY) {
			ivBuy.setVisibility(View.GONE);
		}
	}

	@Override
	protected void isShow(boolean isShow) {
		if (isShow) {
			startAnimation(showActionTop);
			setVisibility(View.VISIBLE);
		} else {
			// The hide animation plays only when the bar is showing, so hiding an already hidden
			// bar does nothing.
			if (getVisibility() == View.VISIBLE) {
				startAnimation(hideActionTop);
				setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void removeListener() {
		// Clearing the check listener as well means later setChecked calls on the mark no longer
		// reach the bookmark listener.
		ivBackShelf.setOnClickListener(null);
		ivBuy.setOnClickListener(null);
		ivSearch.setOnClickListener(null);
		cbMark.setOnCheckedChangeListener(null);
	}

	@Override
	public void regesterListener() {
		// The context must be an Activity for this cast; going back to the shelf just finishes it.
		ivBackShelf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		ivBuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIReadSettingMenuEventListenter.onMenuBuyTryBook();
			}
		});
		// Both casts need the context to be a ReaderActivity that is also an IReaderEventListener;
		// otherwise the click throws ClassCastException.
		ivSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the menu, then shows the search view.
				((IReaderEventListener) context).onShowOrCloseToolBar((ReaderActivity) context);
				((ReaderActivity) context).setReadLayoutState(Contant.ReadLayoutState.SEARCH);
			}
		});
		// The mark shows whether the current page has a bookmark; it is set before its listener
		// is bound so that this does not add or remove one.
		cbMark.setChecked(mIReadSettingMenuEventListenter.curPageIsHaveBookMark());
		cbMark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The new check state is handed on as is; the listener decides whether that adds
				// or deletes the bookmark.
				mIReadSettingMenuEventListenter.onBookMarkAddOrDel(isChecked);
			}
		});
	}
}
