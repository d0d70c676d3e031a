/*
 * Shows the logged-in user's purchased books in a vertical list, with a state view switching
 * between loading, error and content screens. initParams registers the fragment with app-wide
 * controllers and starts the fetch, and onDestroy removes the same listeners. getBuyBooks requests
 * the list over the network and converts each entry on a worker thread. getBooksSuccess then posts
 * back to the UI thread to build the adapter. Row buttons start downloads tracked by URL in mUrls,
 * and the download, decipher and purchase callbacks update the matching row's button text or
 * reload the whole list.
 */
package com.dralavo.ui.bookshelf;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.ui.BaseRecyclerViewHolder;
import com.dralavo.common.utils.BookUtils;
import com.dralavo.common.utils.DateUtil;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.MathUtils;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.controller.BookController;
import com.dralavo.controller.DownloadController;
import com.dralavo.controller.DrmController;
import com.dralavo.controller.LoginController;
import com.dralavo.controller.LogoutController;
import com.dralavo.controller.Pay.ReadPoint.BuyBookWithReadpointController;
import com.dralavo.controller.Pay.SubmitOrder4AndroidController;
import com.dralavo.controller.ReaderController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.bean.DownloadStatus;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.BuyBook;
import com.dralavo.model.httpmsg.Login;
import com.dralavo.model.httpmsg.Logout;
import com.dralavo.model.httpmsg.SubmitBook;
import com.dralavo.ui.MainActivity;
import com.dralavo.ui.base.fragment.BaseFragment;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoughtBookFragment extends BaseFragment implements BuyBookWithReadpointController.BuyBookWithReadpointListener, SubmitOrder4AndroidController.SubmitOrder4AndroidListener, BookController.BookListener, LoginController.ILoginListener, LogoutController.ILogoutListener, View.OnClickListener, DownloadController.DownloadProcessCallback, DrmController.DrmdecipherListener {
    /**
     * Passed as the page size together with page 1, so a single request returns up to 9999
     * entries.
     */
    private static final int PAGE_COUNT = 9999;

    /**
     * Attaches an empty argument bundle; no state is passed in.
     */
    public static BoughtBookFragment newInstance() {
        Bundle args = new Bundle();
        BoughtBookFragment fragment = new BoughtBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.bgbook)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.boughtbook_stateview)
    protected MultiStateView mStateView;

    private BoughtBookAdapter mAdapter;
    private BookController mBookController;
    /**
     * Maps a download URL to its DownloadStatus, which holds the row position, a status code and
     * progress. Entries are added when a download starts or reports progress, removed after
     * decipher success, and all cleared by removeBook.
     */
    private Map<String,DownloadStatus> mUrls = new HashMap<>();
    /**
     * Blocks overlapping getBuyBooks requests. It is set before the call and reset in both network
     * callbacks.
     */
    private boolean isRefresh = false;
    /**
     * Book count used as the stop limit of the changeHeight loop. It is only set for lists longer
     * than ten and is zeroed on logout.
     */
    private int mBookCount = 0;
    /**
     * Number of changeHeight passes run so far.
     */
    private int mCurrentCount = 0;
    /**
     * Measured pixel height of the first row, or 0 while unmeasured. In the unmeasured case
     * changeHeight falls back to the booklist_height dimension.
     */
    private int mItemHeight = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_boughtbook;
    }

    /**
     * Runs once the views are bound. It sets a vertical layout, caches the shared BookController,
     * and registers this fragment on seven app-wide controllers, each removed again in onDestroy.
     * Then it starts the first load. The retry listener set here is replaced whenever getBuyBooks
     * fails, needLogin runs or booklistisEmpty runs.
     */
    @Override
    protected void initParams(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mBookController =  LocalApp.getInstance().mBookController;
        mStateView.findViewById(R.id.retry).setOnClickListener(this);
        LocalApp.getInstance().logoutController.addListener(this);
        LocalApp.getInstance().loginController.addListener(this);
        LocalApp.getInstance().mDownloadController.addListener(this);
        LocalApp.getInstance().mBookController.addListener(this);
        LocalApp.getInstance().buyBookWithReadpointController.addListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.addListener(this);
        LocalApp.getInstance().mDrmController.addListener(this);
        loadingDatas();
    }

    /**
     * Shows the loading screen and then requests the whole list as one page. The retry button also
     * triggers this through onClick.
     */
    private void loadingDatas(){
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        getBuyBooks(PAGE_COUNT,1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Removes every listener added in initParams, so the app-wide controllers stop calling back
     * into this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalApp.getInstance().logoutController.removeListener(this);
        LocalApp.getInstance().loginController.removeListener(this);
        LocalApp.getInstance().mDownloadController.removeListener(this);
        LocalApp.getInstance().mBookController.removeListener(this);
        LocalApp.getInstance().buyBookWithReadpointController.removeListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.removeListener(this);
        LocalApp.getInstance().mDrmController.removeListener(this);
    }

    /**
     * A request starts only when the user is logged in and no earlier request is pending. The else
     * branch runs in both other cases, logged out or a request in flight, and shows the login
     * prompt.
     */
    public void getBuyBooks(int pageCount,int currentPage){
        if(UserEntity.getInstance().getLoginstate()  && !isRefresh){
            isRefresh = true;
            // The result arrives through NetCallback. onSuccess casts it to BuyBook, and onFail
            // receives a message string.
            SendActionHelper.getInstance().getBuyBook(getActivity(), pageCount, currentPage, new NetCallback() {
                @Override
                public void onSuccess(Object result) {
                    final BuyBook book = (BuyBook) result;
                    // A null response or a null list goes to the empty screen. A non-null but
                    // empty list still reaches getBooksSuccess and yields an adapter with zero
                    // rows.
                    if(book != null && book.buybook != null) {
                        // Conversion and mBookController.init run off the UI thread.
                        // getBooksSuccess then posts to the RecyclerView, so all view work returns
                        // to the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<BookEntity> bookEntityList = new ArrayList<BookEntity>();
                                for (BuyBook.Book bk : book.buybook) {
                                    BookEntity bookEntity = bk.conversionEntity();
                                    // Marks every fetched entry as purchased. The adapter's
                                    // onSuccess reads this source to decide whether a finished
                                    // download goes through decipher.
                                    bookEntity.setBookSource(BookEntity.SOURCE_TYPE_ALREADY_BUY);
                                    LocalApp.getInstance().mBookController.init(getActivity(), bookEntity);
                                    bookEntityList.add(bookEntity);
                                }
                                getBooksSuccess(bookEntityList);
                            }
                        }).start();
                    }else {
                        booklistisEmpty();
                    }
                    // Reset as soon as the response is handled here, while the conversion thread
                    // may still be running.
                    isRefresh = false;
                }

                @Override
                public void onFail(String result) {
                    // On a network failure it shows the error screen and points retry at a fresh
                    // full fetch from page 1.
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    ((TextView) mStateView.findViewById(R.id.error_text)).setText(R.string.err_internet);
                    Button retryBtn = (Button) mStateView.findViewById(R.id.retry);
                    retryBtn.setText(R.string.retry);
                    retryBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mStateView.setViewState(MultiStateView.ViewState.LOADING);
                            getBuyBooks(PAGE_COUNT, 1);
                        }
                    });
                    isRefresh = false;
                }
            });
        }else{
            needLogin();
        }
    }

    /**
     * Grows the list's fixed height by one row per pass and reschedules itself every 20 ms until
     * mCurrentCount reaches mBookCount. For passes up to ten the height stays at ten rows; after
     * that it is row height times the pass count. Example: 15 books with 100 px rows give 1000 px
     * for passes 1 to 10, then 1100 up to 1500 on pass 15, where 15 < 15 fails and the loop stops.
     */
    public void changeHeight(){
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter is still 1 here only on the second pass, so the first child is
                // measured once, after the first pass has run and the adapter has had a chance to
                // lay out rows.
                if(mCurrentCount == 1 && mRecyclerView != null) {
                    View view = mRecyclerView.getChildAt(0);
                    if (view != null) {
                        mItemHeight = view.getHeight();
                    }
                }
                mCurrentCount++;
                int height;
                if(mCurrentCount <= 10){
                    if(mItemHeight != 0){
                        height = mItemHeight * 10;
                    }else{
                        // Used when no row has been measured yet: the booklist_height dimension in
                        // pixels, times ten rows.
                        height = getResources().getDimensionPixelSize(R.dimen.booklist_height)  * 10;
                    }
                    mRecyclerView.getLayoutParams().height = height;
                }else{
                    if(mItemHeight != 0){
                        height = mItemHeight * mCurrentCount;
                    }else{
                        height = getResources().getDimensionPixelSize(R.dimen.booklist_height) * mCurrentCount;
                    }
                    if(mAdapter != null){
                        // Past ten rows, it also asks the adapter to rebind the item at the
                        // current count.
                        mAdapter.notifyItemChanged(mCurrentCount);
                    }
                }
                  mRecyclerView.getLayoutParams().height = height;
                // Each further pass is a new delayed message posted through changeHeight, not a
                // nested call inside this run.
                if(mCurrentCount < mBookCount) {
                    changeHeight();
                }
            }
        },20);
    }
    /**
     * Called from the conversion thread, so all work is posted to the UI thread. It builds a new
     * adapter over the given list. Only lists longer than ten reset the counter and start the
     * height loop; for example, 10 books keep the layout's own height and 11 start the loop.
     * Content is shown only if the user is still logged in, so a logout during loading leaves the
     * login screen in place.
     */
    public void getBooksSuccess(final List<BookEntity> bookEntities){
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter = new BoughtBookAdapter(getActivity(), bookEntities, R.layout.item_bookshelf_list_linerlayout, mRecyclerView.getLayoutManager());
                if(bookEntities.size() > 10){
                    mCurrentCount = 0;
                    mBookCount = bookEntities.size();
                    changeHeight();
                }
                mRecyclerView.setAdapter(mAdapter);
                if(UserEntity.getInstance().getLoginstate()) {
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        });
    }

    /**
     * Shows the login-required screen. The retry button is relabelled and opens the login screen
     * through IntentUtil. Also used after a logout.
     */
    public void needLogin(){
        mStateView.setViewState(MultiStateView.ViewState.ERROR);
        ((TextView) mStateView.findViewById(R.id.error_text)).setText("您还没有登录哦!先登录才能查看已购列表");
        Button retryBtn = (Button) mStateView.findViewById(R.id.retry);
        retryBtn.setText("登录");
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.forWordCommonActivity(getActivity(),"login");
            }
        });
    }

    /**
     * Empty-list screen, shown when the response carries no list. Its button casts the host to
     * MainActivity and calls switchPage(1), so this only works when the fragment lives in a
     * MainActivity.
     */
    public void booklistisEmpty(){
        mStateView.setViewState(MultiStateView.ViewState.ERROR);
        ((TextView) mStateView.findViewById(R.id.error_text)).setText("一本书都没有,快去书城看看吧!");
        ((Button)mStateView.findViewById(R.id.retry)).setText("去书城看看");
        mStateView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).switchPage(1);
            }
        });
    }

    /**
     * Reached only while retry still has the fragment itself as its listener, that is, until one
     * of the error screens replaces it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.retry:
                loadingDatas();
                break;
        }
    }
    /**
     * Binds one row per book. It shares mUrls and mRecyclerView with the fragment and receives the
     * download callbacks that the fragment's own DownloadProcessCallback methods forward to it.
     */
    public class BoughtBookAdapter extends BaseRecyclerViewAdapter<BookEntity> implements DownloadController.DownloadProcessCallback{
        public BoughtBookAdapter(Context context,  List<BookEntity> mDatas, int itemLayoutId,RecyclerView.LayoutManager layoutManager) {
            super(context, mDatas, itemLayoutId,layoutManager);
        }
        /**
         * Fills the row text, then picks the button label from the local database record. No
         * record or an unfinished download shows download, and a finished one shows open. The
         * label doubles as the row state and is read back in the click handler.
         */
        @Override
        public void setView(final int position, final BookEntity item, BaseRecyclerViewHolder holder) {
            holder.setImageUrl(R.id.iv_cover, item.getCoverimg());
            holder.setText(R.id.tv_bookName, item.getBookName());
            holder.setText(R.id.tv_author, item.getAuthor());
            // Buy dates of ten or more characters are cut to their first ten, which for the
            // yyyy-MM-dd HH:mm:ss stamp written when a download starts keeps only the date part.
            holder.setText(R.id.tv_bottom_bookstate, item.getBuyDate().length() >= 10 ? getString(R.string.buydate, item.getBuyDate().substring(0, 10)) : getString(R.string.buydate, item.getBuyDate()));
            holder.setText(R.id.tv_booktype,getString(R.string.filetype, BookUtils.getBookTypeName(item)));
            String fildSizeText = getString(R.string.filesize, Formatter.formatFileSize(getActivity(),item.getFileSize()));
            holder.setText(R.id.tv_fileSize,fildSizeText);
            final Button downloadBtn = (Button) holder.getView(R.id.btn_donwload_state);
            BookEntity bookEntity = mBookController.getBookEntityManager().queryByBookId(item.getBookID());
            if (bookEntity != null){
                // Marks the in-memory item unfinished when its file is missing. The label below is
                // still chosen from the database record, not from item.
                if(!new File(item.getLocalURL()).exists()){
                    item.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
                }
                if(bookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED){
                    downloadBtn.setText(getString(R.string.open));
                }else if(bookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_UNFINISHED ){
                    downloadBtn.setText(getString(R.string.download));
                }
            }else{
                downloadBtn.setText(getString(R.string.download));
            }
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download and retry labels both start a download. A book not yet stored
                    // is added with the current time as buy date, and a stored one has its buy
                    // date refreshed. A DownloadStatus keyed by download URL then records this
                    // row's position so the callbacks can find the row.
                    if(downloadBtn.getText().toString().equals(getString(R.string.download)) || downloadBtn.getText().toString().equals(getString(R.string.download_retry))) {
                        // Existence is checked by local file path. The book is read through the
                        // position captured when the row was bound.
                        if(!mBookController.getBookEntityManager().isBookExist(mList.get(position).getLocalURL())){
                            mList.get(position).setBuyDate(DateUtil.formatTimeShort(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
                            mBookController.addBook(mList.get(position));
                        }else{
                            BookEntity updateBookEntity = LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(item.getBookID());
                            updateBookEntity.setBuyDate(DateUtil.formatTimeShort(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
                            LocalApp.getInstance().mBookController.updateBook(updateBookEntity);
                        }
                        DownloadStatus downloadStatus = new DownloadStatus();
                        downloadStatus.status = 0;
                        downloadStatus.position = position;
                        mUrls.put(item.getBookDownUrl(), downloadStatus);
                        LocalApp.getInstance().mDownloadController.downloadFileAsync(item.getBookDownUrl(), item.getLocalURL());
                    }else if(downloadBtn.getText().toString().equals(getString(R.string.open))){
                        if(!new File(item.getLocalURL()).exists()){
                            item.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
                            downloadBtn.setText(getString(R.string.download));
                        }else{
                            ReaderController.getInstance().openBook(getActivity(),item);
                        }
                    }
                }
            });
        }

        /**
         * Looks up the row by URL, sets status 2 and relabels that row's button as retry. URLs
         * that are not tracked are ignored.
         */
        @Override
        public void onFailure(String url) {
            if (mAdapter != null) {
                DownloadStatus downloadStatus = mUrls.get(url);
                if(downloadStatus != null) {
                    downloadStatus.status = 2;
                    View view = mRecyclerView.getChildAt(downloadStatus.position);
                    if(view != null) {
                        Button button = (Button) view.findViewById(R.id.btn_donwload_state);
                        button.setText(R.string.download_retry);
                    }
                }
            }
        }

        /**
         * Purchased books are passed to DrmController.decipher, whose outcome comes back through
         * drmDecipherSuccess or drmDecipherFailed. Other books are marked finished in the database
         * and go straight to drmDecipherSuccess. A failed database update is only logged.
         */
        @Override
        public  void onSuccess(String url) {
            if (mAdapter != null) {
                DownloadStatus downloadStatus = mUrls.get(url);
                if(downloadStatus != null) {
                   BookEntity bookEntity =  mAdapter.getList().get(downloadStatus.position);
                    // 下载完后，如果是已购书籍，就对书籍解密
                    if(bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY){

                        LocalApp.getInstance().mDrmController.decipher(url,bookEntity);
                    }else{
                        bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_FINISHED);
                        try {
                            LocalApp.getInstance().mBookController.getBookEntityManager().update(bookEntity);
                        }catch (SQLException e){
                            LogUtil.e(e.getMessage());
                        }
                        drmDecipherSuccess(url, bookEntity);
                    }
                }
            }
        }

        /**
         * Finds the first book with this URL and replaces its mUrls entry with a fresh status
         * holding the row index and percentage. It then writes the percentage onto that row's
         * button if the child view exists. Every path returns true.
         */
        @Override
        public boolean onUpdate(String url,int curSize, int count) {
            if (mAdapter != null) {
                for(int i= 0;i<mAdapter.getList().size();i++) {
                    BookEntity bookEntity =  mAdapter.getList().get(i);
                    if (bookEntity != null && url.equals(bookEntity.getBookDownUrl()))  {
                        DownloadStatus downloadStatus = new DownloadStatus();
                        downloadStatus.status = 0;
                        downloadStatus.downloadProgress = MathUtils.percentage(curSize, count);
                        downloadStatus.position = i;
                        mUrls.put(url, downloadStatus);
                        break;
                    }
                }
                DownloadStatus downloadStatus = mUrls.get(url);
                if(downloadStatus != null) {
                    downloadStatus.downloadProgress = MathUtils.percentage(curSize, count);
                    View view = mRecyclerView.getChildAt(downloadStatus.position);
                    if(view != null) {
                        Button button = (Button) view.findViewById(R.id.btn_donwload_state);
                        button.setText(downloadStatus.downloadProgress);
                        return true;
                    }
                }
                return true;
            }
            return true;
        }
    }

    //BookController.BookListener
    @Override
    public void addBook() { //'添加一本书'

    }
    /**
     * Drops all tracked downloads and rebinds every row, so button labels are re-read from the
     * database. It does nothing before the first adapter exists.
     */
    @Override
    public void removeBook() { //'移除一本书'
        if (mAdapter != null) {
            mUrls.clear();
            mStateView.setViewState(MultiStateView.ViewState.LOADING);
            mAdapter.notifyDataSetChanged();
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    @Override
    public void updateBook() { //'更新书籍'
    }
    /**
     * Discards the adapter and refetches the whole list. Used after either kind of purchase
     * succeeds.
     */
    public void refreshData(){
        mAdapter = null;
        loadingDatas();
    }
    //ILoginListener
    @Override
    public void onLoginSuccess(Login login) {
        // Reloads the list for the newly logged-in user.
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        getBuyBooks(PAGE_COUNT,1);
    }
    @Override
    public void onLoginFailed(String errInfo) {

    }

    //ILogoutListener
    @Override
    public void onLogoutSuccess(Logout logout) {
        // Clears and drops the adapter, so later download callbacks forwarded by the fragment find
        // no adapter and do nothing.
        if (mAdapter != null) {
            mAdapter.getList().clear();
            mAdapter = null;
        }
        mBookCount = 0;
        needLogin();
    }
    @Override
    public void onLogoutFailed(String errInfo) {

    }
    /**
     * Forwards to the adapter when one exists. Before the first load and after logout it does
     * nothing but still returns true.
     */
    @Override
    public boolean onUpdate(String url, int curSize, int count) {
        if (mAdapter != null) {
            mAdapter.onUpdate(url, curSize, count);
        }
        return true;
    }

    @Override
    public void onSuccess(String url) {
        if (mAdapter != null) {
            mAdapter.onSuccess(url);
        }
    }

    @Override
    public void onFailure(String url) {
        if (mAdapter != null) {
            mAdapter.onFailure(url);
        }
    }
    /**
     * Reached from decipher, or directly from onSuccess for books that are not purchased. It posts
     * to the UI thread, sets status 4, shows open and stops tracking the URL. The entry is fetched
     * again inside the runnable because removeBook may clear mUrls before it runs.
     */
    @Override
    public void drmDecipherSuccess(final String url, BookEntity bookEntity) {
        if(mUrls.containsKey(url)){
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatus downloadStatus = mUrls.get(url);
                    if (downloadStatus == null) return;
                    downloadStatus.status = 4;
                    View view = mRecyclerView.getChildAt(downloadStatus.position);
                    if(view != null) {
                        Button button = (Button) view.findViewById(R.id.btn_donwload_state);
                        button.setText(R.string.open);
                    }
                    mUrls.remove(url);
                }
            });
        }
    }

    /**
     电子书解密失败
     @param url 电子书下载地址
     */
    @Override
    public void drmDecipherFailed(final String url) {
        // Reuses the fragment's onFailure, so a failed decipher shows the same retry label as a
        // failed download. It acts only for tracked URLs.
        if(mUrls.containsKey(url)){
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(url);
                }
            });
        }
    }

    /**
     * A read-point purchase reloads the whole list so the new book appears. The fail and error
     * callbacks below do nothing.
     */
    @Override
    public void buyBookWithReadpointSuccess() {
        LogUtil.d("buy book success");
        refreshData();
    }

    @Override
    public void buyBookWithReadpointFail(String err) {

    }

    @Override
    public void buyBookWithReadpointErr(String err) {

    }

    @Override
    public void submitOrder4AndroidSuccess(SubmitBook book) {
        LogUtil.d("submit book success");
        refreshData();
    }

    @Override
    public void submitOrder4AndroidFail(String err) {

    }

    @Override
    public void submitOrder4AndroidErr(String err) {

    }
}
