/*
 * Bottom menu with a seek bar for jumping to any page, a loading animation shown while pages are
 * still being counted, and a back button that returns to the page before the last jump. While
 * shown, it registers itself with the ReaderActivity as the paging callback, so paging progress
 * sets the seek bar's range and position; it unregisters when hidden. A short list of page
 * positions records the starting page and where drags landed. A reused toast shows the section
 * title and percentage for the seek position. The context must be a ReaderActivity.
 */
package com.zalratec.UI.Menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.SectionInfoEntityManager;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.UI.Listener.IReadSettingMenuEventListenter;
import com.zalratec.UI.Listener.PagingCallBackEx;
import com.zalratec.UI.ReaderActivity;
import com.sytalio.R;

import java.text.NumberFormat;
import java.util.LinkedList;

/**
 *	@hide
 * 阅读阅读进度设置菜单
 */
public class ReaProgressSettingMenu extends BaseReadMenu implements PagingCallBackEx {

	private SeekBar sb;
	private LinearLayout progressView;
	private LinearLayout loadingView;
	private ImageView loading;
	private AnimationDrawable animation;
	/**
	 * History of page positions; the drag handler trims it to at most two entries, and the first
	 * entry is where the back button returns.
	 */
	private LinkedList<Integer> list = new LinkedList<Integer>();
	private ImageView ivBack;
	private MyToast toast;

	public ReaProgressSettingMenu(Context context
			,IReadSettingMenuEventListenter mIReadSettingMenuEventListenter
			,Contant.BookType mBookType,Contant.BookResource mBookResource) {
		super(context,mIReadSettingMenuEventListenter,mBookType,mBookResource);
		initControl();
	}

	@Override
	public void initControl() {

		setLayoutParams(lp2);
		setVisibility(View.GONE);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_read_progress_set, this, true);
		progressView = (LinearLayout) view.findViewById(R.id.linearLayout1);
		loadingView = (LinearLayout) view.findViewById(R.id.linearLayout2);
		loading = (ImageView) view.findViewById(R.id.load);
		sb = (SeekBar) view.findViewById(R.id.sb_progress_set);
		ivBack = (ImageView) view.findViewById(R.id.iv_back);
		// The loading ImageView's background must be an AnimationDrawable or this cast fails.
		animation = (AnimationDrawable) loading.getBackground();
	}

	@Override
	protected void isShow(final boolean isShow) {
		if (isShow) {
			// The show animation's listener attaches the seek bar and back button handlers when it
			// starts.
			startAnimation(showActionBottom);
			setVisibility(View.VISIBLE);
		} else {
			// Hiding only when visible avoids replaying the hide animation and its removeListener
			// on a menu that is already hidden.
			if (getVisibility() == View.VISIBLE) {
				startAnimation(hideActionBottom);
				setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAsynSectionPaged(SectionInfoEntityManager.SectionInfoEntity aSectionInfoEntity) {
	}

	@Override
	public void onAsynPaged(int aCurrentPagedCount) {
		loadingView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		// The seek range is zero-based, so with 250 pages counted so far the maximum is 249; the
		// current page is then recorded as the back button's starting point.
		sb.setMax(aCurrentPagedCount - 1);

		int position = ((ReaderActivity)context).getCurPageIndex();
		sb.setProgress(position);
		list.add(position);
	}

	@Override
	public void onInitPaging(boolean mIsFirstViewAll) {
		// True means paging is running for the first time, so the loading view replaces the seek
		// bar until onAsynPaged reports a count.
		if (mIsFirstViewAll) {
			loadingView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			ReaderSDKBase mReaderSDK = ((ReaderActivity)context).getReaderSDK();
			sb.setMax(mReaderSDK.getBookPageCount() - 1);
			int position = ((ReaderActivity)context).getCurPageIndex();
			sb.setProgress(position);
			list.add(position);
		}

	}


	/**
	 * 通过页码找到章节，并跳转到对应的页码上
	 * @param pageNumber
	 */
	private void onJumpToSectionPage(int pageNumber) {
		ReaderSDKBase mReaderSDK = ((ReaderActivity)context).getReaderSDK();
		Contant.BookType doctype = mReaderSDK.getDocType();
		// For PDF the page number is passed straight through with section 0. Other books map it to
		// a section and an offset, e.g. page 57 in a section starting at 50 becomes offset 7.
		if(doctype == Contant.BookType.PDF){
			mIReadSettingMenuEventListenter.onJumpToSectionPage(0, pageNumber);
		} else {
			SectionInfoEntityManager mannager = mReaderSDK.getSectionInfoEntityMannager();
			SectionInfoEntityManager.SectionInfoEntity entity = mannager.getChildAtPageNumber(pageNumber);
			// A page outside every section produces no jump.
			if (entity == null) {
				return;
			}
			mReaderSDK.getSctionTitleBySectionindex(entity.mSectionIndex);

			int sectionPage = pageNumber - entity.mStartPageIndex;
			mIReadSettingMenuEventListenter.onJumpToSectionPage(entity.mSectionIndex, sectionPage);
			showTextToast(mReaderSDK.getSctionTitleBySectionindex(entity.mSectionIndex));
		}
	}

	@Override
	public void removeListener() {
		sb.setOnSeekBarChangeListener(null);
		ivBack.setOnClickListener(null);
		ivBack.setBackgroundResource(R.drawable.btn_readprogress_back_normal);
		// Drops the oldest recorded position so the next showing starts a fresh history.
		if (list.size() > 0) {
			list.remove();
		}
		((ReaderActivity)context).regesterPagingCallBackExProgetess(null);
		animation.stop();
	}

	@Override
	public void regesterListener() {
		((ReaderActivity)context).regesterPagingCallBackExProgetess(this);
		// Loops the loading animation until removeListener stops it.
		animation.setOneShot(false);
		animation.start();
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int pageNumber = seekBar.getProgress();

				onJumpToSectionPage(pageNumber);
				// Trace: opening at page 10 gives [10]; dragging to 80 gives [10, 80] and enables
				// back; dragging to 120 gives [10, 80, 120], which is trimmed to [80, 120].
				list.add(pageNumber);
				if (list.size() > 1) {
					ivBack.setBackgroundResource(R.drawable.btn_readprogress_back_pressed);
					while(list.size()>2){
						list.removeFirst();
					}
					ivBack.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Drops the latest jump and returns to the earlier page, e.g. [80,
							// 120] leaves [80] and jumps to 80; the button stays disabled until
							// another drag.
							list.removeLast();
							ivBack.setBackgroundResource(R.drawable.btn_readprogress_back_normal);
							ivBack.setOnClickListener(null);
							onJumpToSectionPage(list.getFirst());
							sb.setProgress(list.getFirst());
						}
					});
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				ReaderSDKBase mReaderSDK = ((ReaderActivity)context).getReaderSDK();
				SectionInfoEntityManager mannager = mReaderSDK.getSectionInfoEntityMannager();
				// Runs for drags and also for setProgress calls, showing the section title under
				// the current thumb position.
				SectionInfoEntityManager.SectionInfoEntity entity = mannager.getChildAtPageNumber(seekBar.getProgress());
				if(entity != null){
					showTextToast(mReaderSDK.getSctionTitleBySectionindex(entity.mSectionIndex));
				}
			}
		});
	}

	public void showTextToast(String title) {
		// One toast is created lazily and reused, so repeated calls update it rather than stacking
		// new toasts.
		if (toast == null) {
			toast = new MyToast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// Placed one and a half progress-view heights above the bottom edge so it clears the menu.
		toast.setGravity(Gravity.BOTTOM, 0, (progressView.getHeight() * 3) / 2);
		toast.setTextInfo(title, numberFormat());
		toast.show();
	}

	private class MyToast extends Toast {
		private TextView title, percent;

		public MyToast(Context context) {
			super(context);
			View toastParent = LayoutInflater.from(
					context).inflate(R.layout.wdgt_toast, null);
			LinearLayout root = (LinearLayout) toastParent
					.findViewById(R.id.root);
			root.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#1d1d1d")));
			setView(toastParent);
			title = (TextView) toastParent.findViewById(R.id.tv_title);
			percent = (TextView) toastParent.findViewById(R.id.tv_percent);
		}

		@Override
		public void setView(View view) {
			super.setView(view);

		}

		public void setTextInfo(String title, String percent) {
			this.title.setText(title);
			this.percent.setText(percent);
		}
	}

	private String numberFormat() {
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(0);
		// Percentage of the seek range with no decimals, e.g. progress 60 of max 249 formats as
		// 24%.
		return numberFormat
				.format((float) sb.getProgress() / (float) sb.getMax() * 100)
				+ "%";
	}
}
