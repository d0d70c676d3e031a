/*
 * Shows the locally stored books as a three-column grid or a single-column list, with a delete
 * mode for choosing books to remove and per-row download and reading-progress updates.
 * displayLocalList rebuilds the layout manager and adapter from the stored sort and style
 * preferences; it runs on setup, on stop, and whenever the shared BookController reports a book
 * added, removed or updated. Download callbacks find their row through mUrls, whose DownloadStatus
 * entries keep the adapter index recorded when a download was started or first reported progress.
 * In delete mode each row's check state lives in mCheckedStatus, keyed by position, and confirming
 * hands the checked ids to the controller. Controller listeners are registered in initParams and
 * removed in onDestroy.
 */
package com.dralavo.ui.bookshelf;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralavo.LocalApp;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.ui.BaseRecyclerViewHolder;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.BookUtils;
import com.dralavo.common.utils.FileUtils;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.MathUtils;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.FullyGridLayoutManager;
import com.dralavo.common.view.FullyLinearLayoutManager;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.common.view.dialog.DeleteDialogFragment;
import com.dralavo.controller.BookController;
import com.dralavo.controller.DownloadController;
import com.dralavo.controller.DrmController;
import com.dralavo.controller.ReaderController;
import com.dralavo.model.bean.DownloadStatus;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.ui.MainActivity;
import com.dralavo.ui.base.activity.BaseActivity;
import com.dralavo.ui.base.fragment.BaseFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.epub.EpubReader;

/**
 * Listens to the app-wide book, download and DRM controllers; the two DRM callbacks move their
 * work onto the RecyclerView's message queue with post before touching views.
 */
public class LocalBookFragment extends BaseFragment implements BookController.BookListener, View.OnClickListener, DownloadController.DownloadProcessCallback, BookController.BookReaderProgressListener
        , DrmController.DrmdecipherListener {
    @Bind(R.id.bgbook)
    protected RecyclerView mGridRecyclerView;
    @Bind(R.id.localbook_stateview)
    protected MultiStateView mStateView;
    private LocalBookAdapter mBookAdapter;
    private BookController mBookController;
    /**
     * Decides both which layout manager is installed and, through getItemViewType, which item
     * layout every row inflates.
     */
    private BookType mType = BookType.Grid;
    /**
     * LIST means a tap opens a book; DELETE means a tap toggles the row's check box. A long press
     * moves LIST to DELETE.
     */
    private BookModel model = BookModel.LIST;
    /**
     * Persisted under the "sort" preference as -1 for RECENTLY, -3 for DOWNLOADDATE and -2 for
     * BOOKNAME.
     */
    private SortModel mSortModel = SortModel.RECENTLY;
    //删除模式下各位置的选中状态
    private Map<Integer, Boolean> mCheckedStatus = new HashMap<>();
    /**
     * Maps a download URL to its status. The position stored in each status is an adapter index,
     * which is later used to look up the row through the layout manager.
     */
    private Map<String, DownloadStatus> mUrls = new HashMap<>();

    public static LocalBookFragment newInstance() {
        Bundle args = new Bundle();
        LocalBookFragment fragment = new LocalBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_localbook;
    }

    @Override
    protected void initParams(View view) {
        // The scroll listener only forwards to the base implementations.
        mGridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mGridRecyclerView.setHasFixedSize(true);
        mGridRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The controller must be assigned before displayLocalList runs, because that method reads
        // the sorted list from it.
        mBookController = LocalApp.getInstance().mBookController;
        mBookController.addListener(this);
        LocalApp.getInstance().mDownloadController.addListener(this);
        LocalApp.getInstance().mDrmController.addListener(this);
        displayLocalList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When LocalApp's mIsOpen flag is true, the list is re-sorted with the current model and
        // the flag is reset, so the reload happens once each time the flag is set.
        if (LocalApp.getInstance().mIsOpen) {
            swicthSort(mSortModel);
            LocalApp.getInstance().mIsOpen = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Rebuilding here also leaves delete mode and drops every stored check state.
        displayLocalList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations made in initParams, so the controllers stop calling back
        // into a destroyed fragment.
        mBookController.removeListener(this);
        LocalApp.getInstance().mDownloadController.removeListener(this);
        LocalApp.getInstance().mDrmController.removeListener(this);
    }

    /**
     * Rebuilds the whole shelf: leaves delete mode, reads the sort and style preferences, installs
     * a fresh layout manager, then either creates a new adapter over the sorted list or shows the
     * empty-shelf state.
     */
    private void displayLocalList() {
        // Restores the title bar and clears check states before the adapter is replaced, so
        // positions checked in the old list do not carry over to the new one.
        if (model == BookModel.DELETE && mBookAdapter != null) {
            model = BookModel.LIST;
            showList();
            mBookAdapter.notifyDataSetChanged();
            mCheckedStatus.clear();
        }
        model = BookModel.LIST;
        // Any stored value other than -1, -2 or -3 leaves mSortModel as it was.
        int sortName = SharedPreferenceUtils.getPrefInt(getActivity(), "sort", -1);
        if (sortName == -1) {
            mSortModel = SortModel.RECENTLY;
        } else if (sortName == -3) {
            mSortModel = SortModel.DOWNLOADDATE;
        } else if (sortName == -2) {
            mSortModel = SortModel.BOOKNAME;
        }
        // A value of 1, which is also the default, selects the grid; any other value selects the
        // list. changeLayoutManager writes 1 or 2.
        int listName = SharedPreferenceUtils.getPrefInt(getActivity(), "showstyle", 1);
        if (listName == 1) {//网格
            mType = BookType.Grid;
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mGridRecyclerView.setLayoutManager(gridLayoutManager);
        } else {//线性
            mType = BookType.List;
            FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mGridRecyclerView.setLayoutManager(linearLayoutManager);
        }
        List<BookEntity> bookEntityList = mBookController.getSortList(mSortModel);
        if (bookEntityList != null && bookEntityList.size() > 0) {
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            // A new adapter is created on every rebuild, so state kept on the old adapter, such as
            // isSelectAll, starts again from false.
            mBookAdapter = new LocalBookAdapter(getActivity(), bookEntityList, R.layout.item_bookshelf_list_grid, mGridRecyclerView.getLayoutManager());
            mGridRecyclerView.setAdapter(mBookAdapter);
            mBookAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(BaseRecyclerViewHolder holder, int position) {
                    // Only a finished download whose file still exists is opened; an unfinished
                    // book does nothing on tap, because its row offers a separate download button.
                    if (model == BookModel.LIST) {
                        BookEntity bookEntity = mBookAdapter.getList().get(position);
                        if (bookEntity != null) {
                            if (bookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED) {
                                // If the downloaded file is missing, the entity is flagged
                                // unfinished (it is not saved to the database here) and the row is
                                // redrawn with the download prompt.
                                if (!new File(bookEntity.getLocalURL()).exists()) {
                                    bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
                                    mBookAdapter.notifyItemChanged(position);
                                } else {
                                    ReaderController.getInstance().openBook(getActivity(), bookEntity);
                                }
                            }
                        }
                    } else if (model == BookModel.DELETE) {
                        // Toggling the box fires the listener set in setDeleteModel, which records
                        // the new state in mCheckedStatus.
                        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb);
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                }

                @Override
                public void onItemLongClick(BaseRecyclerViewHolder holder, int position) {
                    if (model == BookModel.LIST) {
                        // notifyDataSetChanged rebinds every row, so setDeleteModel shows the
                        // check boxes and downloadUnFinished hides the download buttons.
                        model = BookModel.DELETE;
                        showDelete();
                        mBookAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // The error view is reused as the empty-shelf prompt. Its button switches the host,
            // which must be a MainActivity for the cast to succeed, to page index 1.
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
            TextView textView = (TextView) mStateView.findViewById(R.id.error_text);
            textView.setText("一本书都没有,快去书城看看吧!");
            Button button = (Button) mStateView.findViewById(R.id.retry);
            button.setText("去书城看看");
            mStateView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).switchPage(1);
                }
            });
        }
    }

    /**
     * Does nothing until an adapter exists, that is, until a non-empty list has been shown. If the
     * controller returns null, the view stays in the loading state, but the choice is still saved.
     */
    public void swicthSort(SortModel sortModel) {
        if (mBookAdapter != null) {
            mSortModel = sortModel;
            mStateView.setViewState(MultiStateView.ViewState.LOADING);
            List<BookEntity> bookEntities = mBookController.getSortList(sortModel);
            if (bookEntities != null) {
                // A new ordering changes what each position means, so delete mode is left and the
                // check states are cleared before the list is swapped.
                model = BookModel.LIST;
                showList();
                mCheckedStatus.clear();
                mBookAdapter.setList(bookEntities);
                mBookAdapter.notifyDataSetChanged();
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
            // This is the inverse of the mapping in displayLocalList; for example BOOKNAME is
            // saved as -2 and read back as BOOKNAME.
            int sortName = -1;
            if (sortModel == SortModel.RECENTLY) {
                sortName = -1;
            } else if (sortModel == SortModel.DOWNLOADDATE) {
                sortName = -3;
            } else if (sortModel == SortModel.BOOKNAME) {
                sortName = -2;
            }
            SharedPreferenceUtils.setPrefInt(getActivity(), "sort", sortName);
        }
    }

    /**
     * checked true selects the list style and false selects the grid. The rows are reloaded with
     * getAll rather than getSortList, so this method does not apply the current sort model.
     */
    public void changeLayoutManager(boolean checked) {
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        if (mBookAdapter != null) {
            List<BookEntity> bookEntityList = mBookController.getBookEntityManager().getAll();
            mBookAdapter.setList(bookEntityList);
            mBookAdapter.notifyDataSetChanged();
            if (checked) {
                mType = BookType.List;
                FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mGridRecyclerView.setLayoutManager(linearLayoutManager);
            } else {
                mType = BookType.Grid;
                FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 3);
                gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mGridRecyclerView.setLayoutManager(gridLayoutManager);
            }
        }
        // Grid saves 1 and list saves 2. With no adapter, mType is left unchanged, so the
        // preference is only rewritten with the current style.
        SharedPreferenceUtils.setPrefInt(getActivity(), "showstyle", mType == BookType.Grid ? 1 : 2);
        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    public void showList() {
        // Both title-bar containers are looked up on the host activity, so these ids must exist in
        // the activity's layout, not the fragment's.
        getBaseActivity().findViewById(R.id.layout_delete).setVisibility(View.GONE);
        getBaseActivity().findViewById(R.id.layout_list).setVisibility(View.VISIBLE);
    }

    public void showDelete() {
        getBaseActivity().findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
        getBaseActivity().findViewById(R.id.layout_list).setVisibility(View.GONE);
        // The three delete-mode buttons are wired to this fragment's onClick each time delete mode
        // is entered.
        getBaseActivity().findViewById(R.id.btn_title_select_all).setOnClickListener(this);
        getBaseActivity().findViewById(R.id.btn_title_delete_cancel).setOnClickListener(this);
        getBaseActivity().findViewById(R.id.btn_title_enter).setOnClickListener(this);
    }

    @Override
    public void addBook() {
        // Positions stored in mUrls refer to the old list, and an added book can change them, so
        // tracking is dropped before the rebuild.
        mUrls.clear();
        displayLocalList();
    }

    @Override
    public void removeBook() {
        displayLocalList();
    }

    @Override
    public void updateBook() {
        displayLocalList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Trace: while the button reads select_all, isSelectAll becomes false and every index
            // is stored as true, then the last pass flips isSelectAll to true. Pressing again
            // stores false everywhere and ends with false. On an empty list, no flip happens.
            case R.id.btn_title_select_all:
                Button button = (Button) v;
                if (button.getText().toString().equals(getString(R.string.select_all))) {
                    button.setText(R.string.select_none);
                    mBookAdapter.isSelectAll = false;
                } else {
                    button.setText(R.string.select_all);
                    mBookAdapter.isSelectAll = true;
                }
                List<BookEntity> bookEntities = mBookAdapter.getList();
                if (bookEntities != null) {
                    for (int i = 0; i < bookEntities.size(); i++) {
                        mCheckedStatus.put(i, !mBookAdapter.isSelectAll);
                        if (i == bookEntities.size() - 1) {
                            mBookAdapter.isSelectAll = !mBookAdapter.isSelectAll;
                        }
                    }
                    // The rebind lets setDeleteModel copy the new map values into the visible
                    // check boxes.
                    mBookAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_title_delete_cancel:
                model = BookModel.LIST;
                showList();
                mBookAdapter.notifyDataSetChanged();
                mCheckedStatus.clear();
                break;
            case R.id.btn_title_enter:
                // size counts every stored entry, including unchecked ones, so a row checked and
                // then unchecked still lets the dialog open. The delete handler then skips entries
                // that are false.
                if (mCheckedStatus.size() == 0) {
                    ToastUtil.makeText(R.string.plece_select, Toast.LENGTH_LONG);
                } else {
                    final DeleteDialogFragment deleteDialogFragment = DeleteDialogFragment.newInstance();
                    deleteDialogFragment.setListener(new DeleteDialogFragment.DeleteListener() {
                        @Override
                        public void delete() {
                            ((BaseActivity) getActivity()).showWaitDialog("删除中");
                            List<Number> removeEntity = new ArrayList<Number>();
                            // Each checked position is turned into an entity id by indexing the
                            // current adapter list, so the positions must still match that list.
                            for (Integer key : mCheckedStatus.keySet()) {
                                if (mCheckedStatus.get(key)) removeEntity.add(mBookAdapter.getList().get(key).getId());
                            }
                            // The check states and the title bar are reset here, but model is not
                            // set back to LIST in this handler; displayLocalList does that
                            // whenever it runs.
                            mCheckedStatus.clear();
                            showList();
                            LocalApp.getInstance().mBookController.removeBook(removeEntity);
                            ((BaseActivity) getActivity()).dismissWaitDialog();
                            deleteDialogFragment.dismiss();
                        }

                        @Override
                        public void cancel() {
                            deleteDialogFragment.dismiss();
                        }
                    });
                    deleteDialogFragment.show(getFragmentManager());
                }
                break;
        }
    }

    @Override
    public void onFailure(String url) {
        LogUtil.d("onFailure");
        if (mBookAdapter != null) {
            DownloadStatus downloadStatus = mUrls.get(url);
            if (downloadStatus != null) {
                downloadStatus.status = 2;
                // findViewByPosition looks up the row by adapter position, and it returns null
                // when the row is off-screen.
                View itemView = mGridRecyclerView.getLayoutManager().findViewByPosition(downloadStatus.position);
                if (itemView != null) {
                    itemView.findViewById(R.id.iv_load_state).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.pb_load_progressbar).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.tv_bottom_bookstate)).setText("下载失败");
                }
            }
        }
    }

    @Override
    public void onSuccess(String url) {
        if (mBookAdapter != null) {
            DownloadStatus downloadStatus = mUrls.get(url);
            LogUtil.d("download success=" + downloadStatus);
            if (downloadStatus != null) {
                // The entity is taken at the adapter index stored for the URL. Bought books are
                // handed to DRM deciphering, whose callbacks finish the job; other books are
                // marked finished and saved.
                BookEntity bookEntity = mBookAdapter.getList().get(downloadStatus.position);
                if (bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY) {
                    LocalApp.getInstance().mDrmController.decipher(url, bookEntity);
                } else {
                    bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_FINISHED);
                    try {
                        LocalApp.getInstance().mBookController.getBookEntityManager().update(bookEntity);
                    } catch (SQLException e) {
                        // A failed database update is only logged, and the row is still refreshed
                        // as finished in memory.
                        LogUtil.e(e.getMessage());
                    }
                    drmDecipherSuccess(url, bookEntity);
                }
            }
        }
    }


    @Override
    public boolean onUpdate(String url, int curSize, int count) {
        if (mBookAdapter != null) {
            for (int i = 0; i < mBookAdapter.getList().size(); i++) {
                BookEntity bookEntity = mBookAdapter.getList().get(i);
                if (bookEntity != null && url.equals(bookEntity.getBookDownUrl())) {
                    DownloadStatus downloadStatus = new DownloadStatus();
                    downloadStatus.status = 0;
                    downloadStatus.downloadProgress = MathUtils.percentage(curSize, count);
                    downloadStatus.position = i;
                    mUrls.put(url, downloadStatus);
                    break;
                }
            }
            DownloadStatus downloadStatus = mUrls.get(url);
            if (downloadStatus != null) {
                // Raw byte counts drive the progress bar. For example, curSize 512 and count 2048
                // give max 2048 and progress 512. The label shows whatever MathUtils.percentage
                // returns.
                downloadStatus.maxProgess = count;
                downloadStatus.currentProgess = curSize;
                downloadStatus.downloadProgress = MathUtils.percentage(curSize, count);
                // Rows that are off-screen are skipped here; on their next bind setView redraws
                // them from the entity and mUrls.
                View itemView = mGridRecyclerView.getLayoutManager().findViewByPosition(downloadStatus.position);
                if (itemView != null) {
                    itemView.findViewById(R.id.iv_load_state).setVisibility(View.GONE);
                    ProgressBar downloadProgess = (ProgressBar) itemView.findViewById(R.id.pb_load_progressbar);
                    downloadProgess.setVisibility(View.VISIBLE);
                    downloadProgess.setMax(downloadStatus.maxProgess);
                    downloadProgess.setProgress(downloadStatus.currentProgess);
                    TextView textView = ((TextView) itemView.findViewById(R.id.tv_bottom_bookstate));
                    LogUtil.d("download=" + downloadStatus.downloadProgress);
                    textView.setText(downloadStatus.downloadProgress);
                }
            }
            return true;
        }
        return true;
    }


    @Override
    public void progressChanged(final BookEntity bookEntity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mBookAdapter != null) {
                    for (int i = 0; i < mBookAdapter.getList().size(); i++) {
                        BookEntity be = mBookAdapter.getList().get(i);
                        if (be.getBookID() == bookEntity.getBookID()) {
                            final int position = i;
                            mGridRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    View itemView = mGridRecyclerView.getLayoutManager().findViewByPosition(position);
                                    if (itemView != null) {
                                        TextView bookState = (TextView) itemView.findViewById(R.id.tv_bottom_bookstate);
                                        bookState.setText(bookEntity.getReadScheduleToPre() + "%");
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public synchronized void drmDecipherSuccess(final String url, final BookEntity bookEntity) {
        if (mUrls.containsKey(url)) {
            mGridRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    displayLocalList();
                    mUrls.remove(url);
                }
            });
        }
    }

    @Override
    public synchronized void drmDecipherFailed(final String url) {
        if (mUrls.containsKey(url)) {
            mGridRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(url);
                }
            });
        }
    }

    public enum BookModel {
        LIST,
        DELETE
    }

    /**
     * The ordinal is used as the adapter view type: List is 0 and Grid is 1.
     */
    public enum BookType {
        List,
        Grid
    }

    public enum SortModel {
        RECENTLY,
        DOWNLOADDATE,
        BOOKNAME
    }

    public class LocalBookAdapter extends BaseRecyclerViewAdapter<BookEntity> {

        /**
         * Changed only by the select-all handler, which reads it to decide which check state to
         * store for every row.
         */
        protected boolean isSelectAll = false;

        public LocalBookAdapter(Context context, List<BookEntity> mDatas, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
            super(context, mDatas, itemLayoutId, layoutManager);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder baseRecyclerViewHolder = null;
            if (viewType == BookType.List.ordinal()) {
                baseRecyclerViewHolder = new BaseRecyclerViewHolder(mContext, LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bookshelf_list_linerlayout, parent, false));
            } else if (viewType == BookType.Grid.ordinal()) {
                baseRecyclerViewHolder = new BaseRecyclerViewHolder(mContext, LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bookshelf_list_grid, parent, false));
            }
            return baseRecyclerViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row shares one view type, so a style change affects all rows at once.
            return mType.ordinal();
        }

        @Override
        public void setView(final int position, final BookEntity item, BaseRecyclerViewHolder holder) {
            LogUtil.d("local position=" + position + "," + item.getLable() + "," + item.getBookName());
            loadBookIcon(item, holder);
            loadBookImage(item, holder);
            setBookData(item, holder);
            setDeleteModel(item, position, holder);
            if (item.getBookSource() == BookEntity.SOURCE_TYPE_LOCAL) {
                holder.getView(R.id.iv_load_state).setVisibility(View.GONE);
                holder.setText(R.id.tv_bottom_bookstate, item.getReadScheduleToPre() == null ? getString(R.string.openread) : item.getReadScheduleToPre() + "%");
            } else {
                if (!new File(item.getLocalURL()).exists()) {
                    item.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
                }
                if (item.getDowloadIsOK() == BookEntity.DOWNLOAD_UNFINISHED) {
                    downloadUnFinished(item, position, holder);
                } else {
                    downloadFinished(item, holder);
                }
            }
        }
    }

    private void setDeleteModel(final BookEntity item, final int position, BaseRecyclerViewHolder holder) {
        CheckBox cb = (CheckBox) holder.getView(R.id.cb);
        // The box is hidden outside delete mode; its old listener may stay attached, but a hidden
        // box cannot be toggled by the user.
        cb.setVisibility(model == BookModel.DELETE ? View.VISIBLE : View.GONE);
        if (model == BookModel.DELETE) {
            // The new listener is attached before setChecked, so if a recycled box changes state,
            // the restored value is written for this position rather than for the row the box
            // showed before.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mCheckedStatus.put(position, isChecked);
                }
            });
            // Positions with no stored entry are shown unchecked.
            cb.setChecked(mCheckedStatus.containsKey(position) && mCheckedStatus.get(position));
        }
    }

    private void downloadUnFinished(final BookEntity item, final int position, BaseRecyclerViewHolder holder) {
        holder.setText(R.id.tv_bottom_bookstate, getString(R.string.click_download));
        View downloadBtn = holder.getView(R.id.iv_load_state);

        // In list mode the button is hidden while the URL is tracked with a status other than 2,
        // for example 0 during a download, and shown when the URL is untracked or has failed; in
        // delete mode it is always hidden.
        if (model == BookModel.LIST) {
            DownloadStatus downloadStatus = mUrls.get(item.getBookDownUrl());
            downloadBtn.setVisibility(downloadStatus == null || downloadStatus.status == 2 ? View.VISIBLE : View.GONE);
        } else {
            downloadBtn.setVisibility(View.GONE);
        }

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden at once, and the status is recorded before the download
                // starts, so onUpdate, onSuccess and onFailure can find this row's adapter index.
                view.setVisibility(View.GONE);
                DownloadStatus downloadStatus = new DownloadStatus();
                downloadStatus.status = 0;
                downloadStatus.position = position;
                mUrls.put(item.getBookDownUrl(), downloadStatus);
                LocalApp.getInstance().mDownloadController.downloadFileAsync(item.getBookDownUrl(), item.getLocalURL());
            }
        });
    }

    private void downloadFinished(BookEntity item, BaseRecyclerViewHolder holder) {
        TextView bottomText = (TextView) holder.getView(R.id.tv_bottom_bookstate);
        // An empty or null reading progress shows the download-success text instead of a
        // percentage.
        if (TextUtils.isEmpty(item.getReadScheduleToPre())) {
            bottomText.setText(R.string.download_success);
        } else {
            bottomText.setText(item.getReadScheduleToPre() + "%");
        }
        holder.getView(R.id.iv_load_state).setVisibility(View.GONE);
    }

    private void setBookData(BookEntity item, BaseRecyclerViewHolder holder) {
        holder.setText(R.id.tv_bookName, item.getBookName());
        if (mType == BookType.List) {//列表形式
            holder.setText(R.id.tv_author, getString(R.string.author, item.getAuthor()));
            holder.setText(R.id.tv_booktype, getString(R.string.filetype, BookUtils.getBookTypeName(item)));
            // The list item layout has extra author, type and size fields; the grid item only gets
            // the name.
            holder.getView(R.id.btn_donwload_state).setVisibility(View.GONE);
            holder.setText(R.id.tv_fileSize, getString(R.string.filesize, Formatter.formatFileSize(getActivity(), item.getFileSize())));
        }
        // The progress bar is hidden on every bind; only onUpdate shows it again, and only for
        // visible rows.
        holder.getView(R.id.pb_load_progressbar).setVisibility(View.GONE);
    }

    private void loadBookIcon(BookEntity item, BaseRecyclerViewHolder holder) {
        ImageView bookIcon = (ImageView) holder.getView(R.id.iv_type);
        // The tag holds whether the label is null and is read back just below. A trial book always
        // gets the trial badge, a bought book with a null label gets the new badge, and every
        // other book hides the badge.
        bookIcon.setTag(item.getLable() == null);
        if (item.getBookSource() == BookEntity.SOURCE_TYPE_TRY) {
            bookIcon.setVisibility(View.VISIBLE);
            bookIcon.setImageResource(R.drawable.icon_booktag_try);
        } else {
            if ((Boolean) bookIcon.getTag()) {
                if (item.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY) {
                    bookIcon.setVisibility(View.VISIBLE);
                    bookIcon.setImageResource(R.drawable.icon_booktag_new);
                } else {
                    bookIcon.setVisibility(View.GONE);
                }
            } else {
                bookIcon.setVisibility(View.GONE);
            }
        }
    }

    private void loadBookImage(final BookEntity item, BaseRecyclerViewHolder holder) {
        // A cover URL is loaded directly. Otherwise the cover is cached as a file named after the
        // book under the app image root, and it is extracted once from the EPUB when that file is
        // missing.
        if (item.getCoverimg() != null) {
            holder.setImageUrl(R.id.iv_cover, item.getCoverimg());
        } else {
            final ImageView coverImageView = (ImageView) holder.getView(R.id.iv_cover);
            final String imagePath = AppUtil.getImageRootFile(getActivity()) + "/" + item.getBookName();
            final File filePath = new File(imagePath);
            if (!filePath.exists()) {
                // The EPUB is parsed on a background thread. Any exception, such as a file that is
                // not a readable EPUB or a book without a cover, is only logged and leaves the
                // cover unset, and the stream is closed in finally.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileInputStream fis = null;
                        try {
                            try {
                                fis = new FileInputStream(item.getLocalURL());
                                Book book = new EpubReader().readEpub(fis);
                                filePath.getParentFile().mkdirs();
                                filePath.createNewFile();
                                FileUtils.write(imagePath, book.getCoverImage().getInputStream());
                                coverImageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted to the image view because Glide must be started
                                        // from the UI thread; no_image is shown if the cached file
                                        // cannot be decoded.
                                        Glide.with(getActivity()).load(imagePath).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(coverImageView);
                                    }
                                });
                            } catch (Exception e) {
                                LogUtil.e(e.getMessage());
                            }
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    LogUtil.e(e.getMessage());
                                }
                            }
                        }
                    }
                }).start();
            } else {
                Glide.with(getActivity()).load(imagePath).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(coverImageView);
            }
        }

    }

}
