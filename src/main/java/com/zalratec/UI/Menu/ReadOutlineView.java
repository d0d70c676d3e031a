/*
 * Shows a book's table of contents and its bookmarks as two pages of a ViewFlipperEx, switched by
 * a two-button radio group. The start page depends on book type: TXT books hide the contents
 * button and open on bookmarks, while EPUB and PDF books open on contents. regesterListener wires
 * the back button and tab switching, then reloads both lists from the activity's reader SDK. The
 * context must be a ReaderActivity, since navigation, data loading and cleanup all cast to it.
 */
package com.zalratec.UI.Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.BookMarkEntityManager;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.UI.Adapter.BookmarkAdapter;
import com.zalratec.UI.Adapter.CatalogueAdapter;
import com.zalratec.UI.Listener.IReaderEventListener;
import com.zalratec.UI.ReaderActivity;
import com.sytalio.R;

import java.util.List;

/**
 * 此类用于显示目录和书签界面
 */
public class ReadOutlineView extends LinearLayout implements ViewInit {

	private Context context;
	private Contant.BookType bookType;

	private ViewFlipperEx mViewFlipperEx;
	private ImageView ivBack;
	private RadioGroup rg;
	private TextView tvTile;
	private RadioButton rbCatalogue, rbBookmark;
	private ListView lvCatalogue, lvBookmark;

	private LinearLayout llNothing;
	
	private View rootView;
	
	private IReaderEventListener mIReaderEventListener;

	public ReadOutlineView(Context context, Contant.BookType bookType,IReaderEventListener mIReaderEventListener) {
		super(context);
		this.context = context;
		this.bookType = bookType;
		this.mIReaderEventListener = mIReaderEventListener;
		initControl();
	}

	@Override
	public void initControl() {
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_reader_outline, this,true);
		rg = (RadioGroup) rootView.findViewById(R.id.rg);
		rbCatalogue = (RadioButton) rootView.findViewById(R.id.rb1);
		rbBookmark = (RadioButton) rootView.findViewById(R.id.rb2);
		mViewFlipperEx = (ViewFlipperEx) rootView.findViewById(R.id.vf);
		lvCatalogue = (ListView) rootView.findViewById(R.id.lv1);
		lvBookmark = (ListView) rootView.findViewById(R.id.lv2);
		llNothing = (LinearLayout) rootView.findViewById(R.id.ll_nothing);
		tvTile = (TextView) rootView.findViewById(R.id.tv_title);
		ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
		// Flipper child 0 is the contents list and child 1 is the bookmark list, matching the
		// radio listener below; any other book type keeps the layout's own title, page and
		// selection.
		switch (bookType) {
		case EPUB:
			tvTile.setText("目录  书签");
			mViewFlipperEx.setDisplayedChild(0);
			rbCatalogue.setChecked(true);
			break;
		case TXT:
			tvTile.setText("书签");
			mViewFlipperEx.setDisplayedChild(1);
			rbCatalogue.setVisibility(View.GONE);
			rbBookmark.setChecked(true);
			break;
		case PDF:
			mViewFlipperEx.setDisplayedChild(0);
			tvTile.setText("目录  书签");
			rbCatalogue.setChecked(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void removeListener() {
		// Besides detaching both view handlers, this calls the activity's
		// removePagingCallBackExCatalogue.
		ivBack.setOnClickListener(null);
		rg.setOnCheckedChangeListener(null);
		((ReaderActivity)context).removePagingCallBackExCatalogue();
	}

	@Override
	public void regesterListener() {
		// Back does not finish anything; it switches the activity to its READ layout state.
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ReaderActivity) context).setReadLayoutState(Contant.ReadLayoutState.READ);
			}
		});
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rbCatalogue.getId()) { // 目录
					mViewFlipperEx.setDisplayedChild(0);
				} else if (checkedId == rbBookmark.getId()) { // 书签
					mViewFlipperEx.setDisplayedChild(1);
				}
			}
		});
		// Both lists are rebuilt every time handlers are registered, so each opening shows current
		// contents and bookmarks.
		refreshData();
	}
	
	private void refreshData(){
		ReaderSDKBase rsdk = ((ReaderActivity)context).getReaderSDK();
		// The contents adapter is built from getDocDirInfo and replaces any earlier adapter.
		CatalogueAdapter catalogueAdapter = new CatalogueAdapter(context,rsdk.getDocDirInfo());
		lvCatalogue.setAdapter(catalogueAdapter);
		rsdk.getBookMarkEntityMannager();
		List<BookMarkEntityManager.BookMarkEntity> items = rsdk.getBookMarkEntityMannager().getBookMarkEntitys();
		// The callback lets the adapter toggle between the empty placeholder and the list whenever
		// it reports a change in emptiness.
		BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(context,items,new BookmarkAdapter.BookMarkChangedCallBack() {
			
			@Override
			public void empty(boolean isEmpty) {
				if(!isEmpty){
					llNothing.setVisibility(View.GONE);
					lvBookmark.setVisibility(View.VISIBLE);
				}else{
					llNothing.setVisibility(View.VISIBLE);
					lvBookmark.setVisibility(View.GONE);
				}
				
			}
		});
		// The first state comes straight from items: a null or empty list shows llNothing and
		// hides the bookmark list.
		if(items != null && items.size() > 0){
			llNothing.setVisibility(View.GONE);
			lvBookmark.setVisibility(View.VISIBLE);
		}else{
			llNothing.setVisibility(View.VISIBLE);
			lvBookmark.setVisibility(View.GONE);
		}
		lvBookmark.setAdapter(bookmarkAdapter);
	}

}
