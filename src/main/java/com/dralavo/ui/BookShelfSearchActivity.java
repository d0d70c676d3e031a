/*
 * Search screen over the user's bookshelf: each text change or search action sends the typed key
 * to SearchController, and its bookShelfResults callback rebuilds the list adapter. Rows for books
 * not on disk offer a download button. The activity also listens to the app-wide download and DRM
 * controllers from onCreate to onDestroy, and those callbacks find the row by download URL and
 * update its views directly. mUrls holds the per-URL download state shared by the adapter and
 * these callbacks; purchased books pass through decipher before their row is marked done.
 */
package com.dralavo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.JoyReading.R;
import com.bugtags.library.Bugtags;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.dralavo.LocalApp;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.ui.BaseRecyclerViewHolder;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.BookUtils;
import com.dralavo.common.utils.FileUtils;
import com.dralavo.common.utils.InputMethodUtils;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.MathUtils;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.common.view.pulltorefresh.PullLoadMoreRecyclerView;
import com.dralavo.controller.DownloadController;
import com.dralavo.controller.DrmController;
import com.dralavo.controller.ReaderController;
import com.dralavo.controller.SearchController;
import com.dralavo.model.bean.DownloadStatus;
import com.dralavo.model.entity.BookEntity;

import java.io.File;
import java.io.FileInputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.epub.EpubReader;

/*
 * 书架搜索页面
 */
public class BookShelfSearchActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher,
		SearchController.BookShelfSearchListener,DrmController.DrmdecipherListener,DownloadController.DownloadProcessCallback{

	/**
	 * Assigned by ButterKnife.bind in onCreate, so none of these views may be used before that
	 * call.
	 */
	@Bind(R.id.edit_search_edit)
	protected EditText mSearchEdit;
	@Bind(R.id.pagelist_stateview)
	protected MultiStateView mStateView;
	@Bind(R.id.pull_loadmore_recycler_list)
	protected PullLoadMoreRecyclerView mRecyclerView;

	/**
	 * Created in onCreate; this activity listens to it for bookShelfResults until onDestroy.
	 */
	private SearchController mSearchController;
	/**
	 * Null until the first non-empty result and replaced on each later one; the download callbacks
	 * check it before touching rows.
	 */
	private SearchListAdapter mSearchListAdapter;
	/**
	 * Keyed by download URL. Entries are added when a download starts or reports progress and
	 * removed once drmDecipherSuccess runs.
	 */
	private Map<String,DownloadStatus> mUrls = new HashMap<String, DownloadStatus>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookshelfsearch);
		// Binding must run before setSearchEdit and the recycler calls below, which use the bound
		// views.
		ButterKnife.bind(this);
		mRecyclerView.setRefreshing(true);
		mRecyclerView.setLinearLayout();
		mSearchController = new SearchController(this);
		mSearchController.addListener(this);
		setSearchEdit();
		// Both registrations are undone in onDestroy, so callbacks arrive only while this activity
		// is alive.
		LocalApp.getInstance().mDownloadController.addListener(this);
		LocalApp.getInstance().mDrmController.addListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics and bug-report sessions start here and pause in onPause.
		MobclickAgent.onResume(this);
		Bugtags.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Bugtags.onPause(this);
	}

	/**
	 * bugtag
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		// Every touch is passed to Bugtags before normal dispatch.
		Bugtags.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSearchController.removeListener(this);
		LocalApp.getInstance().mDownloadController.removeListener(this);
		LocalApp.getInstance().mDrmController.removeListener(this);
	}

	private void setSearchEdit() {
		// The keyboard opens at once, and the field is hooked to this activity's editor-action and
		// text-change listeners.
		InputMethodUtils.showSoftInput(this);
		mSearchEdit.setOnEditorActionListener(this);
		mSearchEdit.addTextChangedListener(this);
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the IME search action is consumed; onSearch returns true for an empty field, which
		// shows the search_keyword toast.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (onSearch()) {
				ToastUtil.makeText(R.string.search_keyword, Toast.LENGTH_SHORT);
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Searches on every keystroke so results follow the text live; an empty field sends no
		// search.
		onSearch();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Hiding the state view when the field is empty also re-enables the tap-to-close check in
		// onTouchEvent.
		if (mSearchEdit.getText().length() == 0) {
			mStateView.setVisibility(View.GONE);
		} else {
			mStateView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true when the field is empty and nothing is sent; otherwise the key goes to
	 * bookShelfSearch and false is returned.
	 */
	public boolean onSearch() {
		String searchKey = mSearchEdit.getText().toString();
		boolean isEmpty = TextUtils.isEmpty(searchKey);
		if (!isEmpty) {
			mSearchController.bookShelfSearch(searchKey);
		}
		return isEmpty;
	}

	@Override
	public void bookShelfResults(List<BookEntity> bookEntities) {
		// Shown even if the field was hidden, since a result means there is something to display.
		mStateView.setVisibility(View.VISIBLE);
		// A null or empty list shows the EMPTY state, from which the no-data button opens the
		// wider search.
		if (bookEntities != null && bookEntities.size() != 0) {
			mStateView.setViewState(MultiStateView.ViewState.CONTENT);
			// Each result builds a fresh adapter instead of updating the old one.
			mSearchListAdapter = new SearchListAdapter(this, bookEntities, R.layout.item_bookshelf_list_linerlayout, mRecyclerView.getLayoutManager());
			mSearchListAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
				@Override
				public void onItemClick(BaseRecyclerViewHolder holder, int position) {
					BookEntity bookEntity = mSearchListAdapter.getList().get(position);
					// The row's entity is re-read from the database by book id so the download
					// flag is current; taps on rows not marked finished do nothing.
					bookEntity = LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(bookEntity.getBookID());
					if(bookEntity != null && bookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED){
						// A finished flag with no file on disk is lowered and the row redrawn;
						// setView checks the file itself and then shows the download button
						// instead of opening a missing file.
						if(!new File(bookEntity.getLocalURL()).exists()){
							bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
							mSearchListAdapter.notifyItemChanged(position);
						} else {
							ReaderController.getInstance().openBook(BookShelfSearchActivity.this, bookEntity);
						}
					}
				}
				@Override
				public void onItemLongClick(BaseRecyclerViewHolder holder, int position) {
				}
				
				
			});
			mRecyclerView.setAdapter(mSearchListAdapter);
		} else {
			mStateView.setViewState(MultiStateView.ViewState.EMPTY);
		}
	}

	@OnClick({R.id.bookshelf_mask_no_search_data_btn, R.id.btn_search, R.id.img_clear})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_clear:
				mSearchEdit.setText("");
				mStateView.setVisibility(View.GONE);
				break;
			case R.id.btn_search:
				if (onSearch()) {
					ToastUtil.makeText(R.string.search_keyword, Toast.LENGTH_SHORT);
				}
				InputMethodUtils.hideSoftInput(mSearchEdit);
				break;
			case R.id.bookshelf_mask_no_search_data_btn:
				// Passes the current text to the other search screen and closes this one.
				IntentUtil.forWordSearch(this, mSearchEdit.getText().toString());
				finish();
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches no child consumed reach here. While the state view is hidden, a touch below
		// status bar plus title bar closes the screen: with a 24 px status bar and a 48 px title,
		// y = 100 finishes and y = 60 does not.
		if (mStateView.getVisibility() == View.GONE) {
			int statusBarHeight = AppUtil.getStatusBarHeight(this);
			int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
			if (event.getY() > statusBarHeight + titleBarHeight) {
				finish();
			}
		}
		return super.onTouchEvent(event);
	}

	public class SearchListAdapter extends BaseRecyclerViewAdapter<BookEntity> {

		public SearchListAdapter(Context context, List<BookEntity> mDatas, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
			super(context, mDatas, itemLayoutId, layoutManager);
		}

		@Override
		public void setView(final int position,final BookEntity item, BaseRecyclerViewHolder holder) {
			// A cover URL is loaded through the holder; otherwise the cover is a file under the
			// image root named after the book.
			if(item.getCoverimg() != null){
				holder.setImageUrl(R.id.iv_cover,item.getCoverimg());
			} else {
				final ImageView coverImageView = (ImageView) holder.getView(R.id.iv_cover);
				final String imagePath = AppUtil.getImageRootFile(BookShelfSearchActivity.this)+"/"+item.getBookName();
				final File filePath = new File(imagePath);
				// Glide is pointed at the path at once; when the file does not exist yet, the
				// thread below extracts it and loads it again.
				Glide.with(BookShelfSearchActivity.this)
						.load(imagePath)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.crossFade()
						.into(coverImageView);
				if(!filePath.exists()) {
					// A background thread reads the local EPUB, writes its cover image to
					// imagePath, then posts a second Glide load to the view so it runs on the UI
					// thread; any exception is only logged.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								FileInputStream fips = new FileInputStream(item.getLocalURL());
								Book book = new EpubReader().readEpub(fips);
								// Parent folders are created first so the write succeeds even when
								// the image root is new.
								filePath.getParentFile().mkdirs();
								filePath.createNewFile();
								FileUtils.write(imagePath, book.getCoverImage().getInputStream());
								coverImageView.post(new Runnable() {
									@Override
									public void run() {
										Glide.with(BookShelfSearchActivity.this)
												.load(imagePath)
												.diskCacheStrategy(DiskCacheStrategy.ALL)
												.crossFade()
												.into(coverImageView);
									}
								});
							}catch (Exception e){
								LogUtil.e(e.getMessage());
							}
						}
					}).start();
				}
			}
			holder.setText(R.id.tv_bookName, item.getBookName());
			holder.setText(R.id.tv_author, item.getAuthor());
			holder.setText(R.id.tv_booktype,  getString(R.string.filetype, BookUtils.getBookTypeName(item)));
			holder.setText(R.id.tv_fileSize, getString(R.string.filesize, Formatter.formatFileSize(BookShelfSearchActivity.this, item.getFileSize())));
			// This button is hidden on every row; local books show read progress or the open
			// prompt, others depend on the file being present.
			holder.getView(R.id.btn_donwload_state).setVisibility(View.GONE);
			if(item.getBookSource() == BookEntity.SOURCE_TYPE_LOCAL) {
				holder.getView(R.id.iv_load_state).setVisibility(View.GONE);
				holder.setText(R.id.tv_bottom_bookstate, item.getReadScheduleToPre() == null ? getString(R.string.openread) : item.getReadScheduleToPre() + "%");
			} else {
				// A missing file overrides the stored finished flag, so the row shows the download
				// state.
				if(!new File(item.getLocalURL()).exists()){
					item.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
				}
				if (item.getDowloadIsOK() == BookEntity.DOWNLOAD_UNFINISHED) {
					downloadUnFinished(item, position, holder);
				} else{
					downloadFinished(item, holder);
				}
			}
		}

		private void downloadFinished(BookEntity item, BaseRecyclerViewHolder holder) {
			TextView bottomText = (TextView) holder.getView(R.id.tv_bottom_bookstate);
			// Shows the read percent when one is stored, else the download-success text.
			if(TextUtils.isEmpty(item.getReadScheduleToPre())){
				bottomText.setText(R.string.download_success);
			}else{
				bottomText.setText(item.getReadScheduleToPre()+"%");
			}
			holder.getView(R.id.iv_load_state).setVisibility(View.GONE);
		}

		private void downloadUnFinished(final BookEntity item, final int position, BaseRecyclerViewHolder holder) {
			holder.setText(R.id.tv_bottom_bookstate, getString(R.string.click_download));
			View downloadBtn = holder.getView(R.id.iv_load_state);
			// The button stays hidden while mUrls holds the URL, so a row redrawn during a
			// download does not offer a second start.
			downloadBtn.setVisibility(mUrls.get(item.getBookDownUrl()) != null?View.GONE:View.VISIBLE);
			downloadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap hides the button and records the row position under the URL before
					// starting, so onUpdate and onSuccess can find the row.
					v.setVisibility(View.GONE);
					DownloadStatus downloadStatus = new DownloadStatus();
					downloadStatus.status=0;
					downloadStatus.position=position;
					mUrls.put(item.getBookDownUrl(), downloadStatus);
					LocalApp.getInstance().mDownloadController.downloadFileAsync(item.getBookDownUrl(), item.getLocalURL());
				}
			});
		}
	}
	/**
	 * 下载失败
	 * @param url
	 */
	@Override
	public void onFailure(String url) {
		LogUtil.d("onFailure");
		if (mSearchListAdapter != null) {
			DownloadStatus ds = mUrls.get(url);
			// Only URLs tracked in mUrls are handled.
			if(ds != null) {
				ds.status = 2;
				// findViewByPosition returns null for rows off screen; those are drawn from the
				// entity state by setView when they reappear.
				View v = mRecyclerView.getLayoutManager().findViewByPosition(ds.position);
				if(v != null) {
					v.findViewById(R.id.iv_load_state).setVisibility(View.VISIBLE);
					v.findViewById(R.id.pb_load_progressbar).setVisibility(View.GONE);
					((TextView)v.findViewById(R.id.tv_bottom_bookstate)).setText("下载失败");
				}
				// Dropping the entry lets setView offer the download button again.
				mUrls.remove(url);
			}
		}
	}
	/**
	 * 下载成功
	 * @param url
	 */
	@Override
	public void onSuccess(String url) {
		if (mSearchListAdapter != null) {
			DownloadStatus downloadStatus = mUrls.get(url);
			LogUtil.d("download success="+downloadStatus);
			// The position is found again by URL because the stored one dates from the tap, and a
			// new search may have rebuilt the list since.
			int index = positionOf(url);
			if(downloadStatus != null && index >= 0) {
				downloadStatus.position = index;
				final BookEntity bookEntity = mSearchListAdapter.getList().get(index);
				// Purchased books go to the DRM controller, whose success or failure callback
				// finishes the row; others are flagged finished in the database and completed
				// directly.
				if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY){ //drm下载进行解密操作
					LocalApp.getInstance().mDrmController.decipher(url,bookEntity);
				}else{
					bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_FINISHED);
					try {
						LocalApp.getInstance().mBookController.getBookEntityManager().update(bookEntity);
					}catch (SQLException e){
						LogUtil.e(e.getMessage());
					}
					drmDecipherSuccess(url,bookEntity);
				}
			}
		}
	}

	/**
	 * The list position of the first row with this download URL, or -1.
	 */
	private int positionOf(String url) {
		// Linear scan of the adapter list; callers must first check that mSearchListAdapter is not
		// null.
		for(int i=0;i<mSearchListAdapter.getList().size();i++){
			if(url.equals(mSearchListAdapter.getList().get(i).getBookDownUrl())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 下载更新
	 * @param url
	 * @param curSize
	 * @param count
	 * @return
	 */
	@Override
	public boolean onUpdate(String url, int curSize, int count) {
		if (mSearchListAdapter != null) {
			int i = positionOf(url);
			// When the URL is in the current list, a fresh entry replaces any earlier one, so a
			// download started before this list was built is tracked too.
			if(i >= 0) {
				DownloadStatus downloadStatus = new DownloadStatus();
				downloadStatus.status=0;
				downloadStatus.downloadProgress= MathUtils.percentage(curSize, count);
				downloadStatus.position=i;
				mUrls.put(url, downloadStatus);
			}
			DownloadStatus ds = mUrls.get(url);
			if(ds != null) {
				// With curSize 512 and count 2048, the bar gets max 2048 and progress 512, and the
				// text shows the percentage MathUtils computes from the same pair.
				ds.maxProgess = count;
				ds.currentProgess = curSize;
				ds.downloadProgress= MathUtils.percentage(curSize, count);
				View v = mRecyclerView.getLayoutManager().findViewByPosition(ds.position);
				if (v != null) {
					v.findViewById(R.id.iv_load_state).setVisibility(View.GONE);
					ProgressBar downloadProgess = (ProgressBar) v.findViewById(R.id.pb_load_progressbar);
					downloadProgess.setVisibility(View.VISIBLE);
					downloadProgess.setMax(ds.maxProgess);
					downloadProgess.setProgress(ds.currentProgess);
					TextView textView = (TextView) v.findViewById(R.id.tv_bottom_bookstate);
					LogUtil.d("download="+ds.downloadProgress);
					textView.setText(ds.downloadProgress);
					return true;
				}
			}
		}
		// Returns true in every case.
		return true;
	}

	@Override
	public void drmDecipherSuccess(final String url,final BookEntity bookEntity) {
		// Called directly from onSuccess and by the DRM controller; the view work is posted to the
		// recycler view so it runs on the UI thread.
		if(mUrls.containsKey(url)) {
			mRecyclerView.post(new Runnable() {
				@Override
				public void run() {
					DownloadStatus ds = mUrls.get(url);
					ds.status = 4;
					View v = mRecyclerView.getLayoutManager().findViewByPosition(ds.position);
					if (v != null) {
						LogUtil.d("drm success item view");
						TextView downloadText = (TextView) v.findViewById(R.id.tv_bottom_bookstate);
						downloadText.setText(getString(R.string.download_success));
						v.findViewById(R.id.iv_load_state).setVisibility(View.GONE);
						v.findViewById(R.id.pb_load_progressbar).setVisibility(View.GONE);
					}
					// Removing the entry ends tracking for the URL.
					mUrls.remove(url);
				}
			});
		}

	}

	@Override
	public void drmDecipherFailed(final String url) {
		// Posts onFailure to the UI thread, so the row is reset as for a failed download.
		if(mUrls.containsKey(url)) {
			mRecyclerView.post(new Runnable(){
				@Override
				public void run() {
					onFailure(url);
				}
			});
		}
	}
}
