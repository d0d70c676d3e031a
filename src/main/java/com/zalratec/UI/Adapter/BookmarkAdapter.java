/*
 * Lists bookmarks newest first, with each row showing a title and a recorded time. Tapping a row
 * sends the hosting ReaderActivity to the bookmarked section and page and switches it to the
 * reading layout. Long-pressing a row opens a bottom-aligned confirm dialog that deletes that
 * bookmark. Every notifyDataSetChanged reports to the callback whether the list is now empty. The
 * context must be a ReaderActivity, because the click handlers cast it to one.
 */
package com.zalratec.UI.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.BookMarkEntityManager;
import com.zalratec.UI.ReaderActivity;
import com.sytalio.R;

import java.util.List;

public class BookmarkAdapter extends ReadBaseListAdapter {

	/**
	 * Must be non-null, because notifyDataSetChanged calls it without a check.
	 */
	private BookMarkChangedCallBack mBookMarkChangedCallBack;

	/**
	 * 构造方法
	 *
	 * @param context
	 * @param list
	 */
	public BookmarkAdapter(Context context, List<?> list,
							BookMarkChangedCallBack callBack) {
		super(context, list);
		this.mBookMarkChangedCallBack = callBack;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null when the list is null or empty, so no row view is produced in that case.
		View ret = null;
		BookMarkHoldView holdView;
		if (mList != null && mList.size() != 0) {
			if (convertView == null) {
				holdView = new BookMarkHoldView();
				convertView = mLayoutInflater.inflate(
						R.layout.item_bookmark_list, null);
				holdView.title = ((TextView) convertView
						.findViewById(R.id.tv_read_ma_title));
				holdView.date = ((TextView) convertView
						.findViewById(R.id.tv_read_ma_time));

				convertView.setTag(holdView);
			} else {
				holdView = (BookmarkAdapter.BookMarkHoldView) convertView.getTag();
			}
			// 列表倒序显示，最新的书签在最上面
			final BookMarkEntityManager.BookMarkEntity entity = (BookMarkEntityManager.BookMarkEntity) mList
					.get(mList.size() - 1 - position);
			// With 5 bookmarks, row 0 binds list index 4 and row 4 binds index 0; the title always
			// gets an ellipsis appended.
			holdView.title.setText(entity.mTitle + "...");
			holdView.date.setText(entity.mTimeOfRecord);
			// Listeners are set again on every bind because a recycled row view now stands for a
			// different entity.
			convertView.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Contant.BookType doctype=((ReaderActivity) mContext).getReaderSDK().getDocType();
					// PDF bookmarks pass section 0 and only a page; other types pass the entity's
					// own section index with its page.
					if(doctype == Contant.BookType.PDF)
					{
						((ReaderActivity) mContext).onJumpToSectionPage(0, entity.getSectionPage(((ReaderActivity)mContext).getReaderSDK()));
					}else {
						((ReaderActivity) mContext).onJumpToSectionPage(entity.mSectionIndex,
								entity.getSectionPage(((ReaderActivity) mContext).getReaderSDK()));
					}
					((ReaderActivity)mContext).setReadLayoutState(Contant.ReadLayoutState.READ);
				}
			});
			// Each bind creates a fresh listener, so each listener owns and lazily builds its own
			// dialog.
			convertView.setOnLongClickListener(new ItemOnLongClickListener(entity));
			ret = convertView;
		}
		return ret;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		mBookMarkChangedCallBack.empty(mList == null || mList.size() == 0);
	}

	class BookMarkHoldView {
		TextView title;
		TextView date;
	}

	public interface BookMarkChangedCallBack {
		void empty(boolean isEmpty);
	}

	/**
	 * 长按监听
	 *
	 */
	private class ItemOnLongClickListener implements View.OnLongClickListener {

		private BookMarkEntityManager.BookMarkEntity bookmark;
		private BookmarkDeleteDialog mBookmarkDeleteDialog;

		public ItemOnLongClickListener(final BookMarkEntityManager.BookMarkEntity bookmark) {
			this.bookmark = bookmark;
		}

		@Override
		public boolean onLongClick(View v) {
			// The dialog is created on the first long press and reused on later long presses
			// handled by the same listener.
			if (mBookmarkDeleteDialog == null) {
				mBookmarkDeleteDialog = new BookmarkDeleteDialog(mContext);
			}
			mBookmarkDeleteDialog.show();
			// Returning true consumes the long press, so the row's click handler does not also
			// run.
			return true;
		}

		private class BookmarkDeleteDialog extends Dialog implements View.OnClickListener {

			/**
			 * Field initializers run after the Dialog superclass constructor, so the window exists
			 * here and is ready when the constructor body uses it.
			 */
			protected Window mWindow = getWindow();// 弹出框的指定

			public BookmarkDeleteDialog(Context context) {
				this(context, R.style.bottom_slide_dialog);
			}

			public BookmarkDeleteDialog(Context context, int theme) {
				super(context, theme);
				mWindow.setBackgroundDrawableResource(R.color.transparent);// 该是透明背景

				initControls();
			}

			public void initControls() {
				setContentView(R.layout.layout_delete_dialog);

				findViewById(R.id.tv_confirm).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Removes through the manager (the list shown is its own) and saves
								// the file; notifyDataSetChanged then refreshes rows and reports emptiness.
								((ReaderActivity) mContext).getReaderSDK().getBookMarkEntityMannager().remove(bookmark);
								BookmarkAdapter.this.notifyDataSetChanged();

								dismiss();
							}
						});
				findViewById(R.id.tv_cancle).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dismiss();
							}
						});
			}

			@Override
			public void onClick(View v) {
				dismiss();

			}

			@Override
			public void show() {
				// Full width and bottom gravity are applied on each show, just before the window
				// is displayed.
				WindowManager.LayoutParams lp = mWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.FILL_PARENT;
				lp.gravity = Gravity.BOTTOM;
				mWindow.setAttributes(lp);
				super.show();
			}
		}
	}
}
