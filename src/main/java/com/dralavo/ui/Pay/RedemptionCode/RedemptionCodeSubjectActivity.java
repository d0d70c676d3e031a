/*
 * Shows the books offered under one redemption code and lets the user claim, buy, download and
 * open them, tracking each download on its row. The code from the launching intent drives paged
 * server requests, and their books build up in one list handed to the inner adapter, with PageUtil
 * deciding whether another page exists. A tap on a row records selectPosition, which later
 * purchase callbacks read to find the book to download. Free books are ordered through the order
 * controller and paid ones through the pay-type request. On success the file is downloaded,
 * deciphered by the DRM controller, and the row switches to an open-to-read button.
 */
package com.dralavo.ui.Pay.RedemptionCode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.asynctask.AsyncTaskWrapper;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.ui.BaseRecyclerViewHolder;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.MathUtils;
import com.dralavo.common.utils.PageUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.common.view.pulltorefresh.PullLoadMoreRecyclerView;
import com.dralavo.controller.DownloadController;
import com.dralavo.controller.DrmController;
import com.dralavo.controller.LoginController;
import com.dralavo.controller.Pay.PayHelper;
import com.dralavo.controller.Pay.ReadPoint.AddReadPointController;
import com.dralavo.controller.Pay.ReadPoint.BuyBookWithReadpointController;
import com.dralavo.controller.Pay.SubmitOrder4AndroidController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.Login;
import com.dralavo.model.httpmsg.PayType;
import com.dralavo.model.httpmsg.Redemption;
import com.dralavo.model.httpmsg.SubmitBook;
import com.dralavo.ui.base.activity.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 兑换码专区
 */
public class RedemptionCodeSubjectActivity extends BaseActivity implements DownloadController.DownloadProcessCallback,
        BuyBookWithReadpointController.BuyBookWithReadpointListener, SubmitOrder4AndroidController.SubmitOrder4AndroidListener,
        AddReadPointController.AddReadPointListener, LoginController.ILoginListener,
        PullLoadMoreRecyclerView.PullLoadMoreListener, DrmController.DrmdecipherListener {

    /**
     * Log tag, also passed to IntentUtil.verifyLogin by the click handlers.
     */
    public static final String TAG = RedemptionCodeSubjectActivity.class.getSimpleName();

    @Bind(R.id.pull_loadmore_recycler_list)
    protected PullLoadMoreRecyclerView mRecyclerView;

    @Bind(R.id.tv_discount)
    protected TextView discount;

    /**
     * Created from the first successful page and kept until onLoginSuccess sets it back to null;
     * onRefresh and onLoadMore read it to decide whether another page exists.
     */
    private PageUtil mPageUtils;
    private RedemptionCodeSubjectAdapter redemptionCodeSubjectAdapter;

    /**
     * Read from the REDEMPTIONCODE extra and sent with every list, pay-type and order request.
     */
    private String redemptionCode;
    /**
     * Books requested per page, also the page size given to PageUtil.
     */
    private int pagesize = 10;
    /**
     * Only read, never advanced, so the first load and the reload after login both ask for page 1;
     * later pages come from mPageUtils.nextPage().
     */
    private int pagenum = 1;
    /**
     * Collects books across pages and is passed to the adapter constructor on the first load;
     * onLoginSuccess clears it before reloading.
     */
    private ArrayList<BookEntity> bookEntities = new ArrayList<>();
    /**
     * Index of the last row the user acted on; the purchase callbacks use it to pick the book to
     * download, so it must be set before an order or payment starts.
     */
    private int selectPosition = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_redemptioncode;
    }

    @Override
    protected void initializeData() {
        // A missing or empty code is logged and the activity is finished.
        redemptionCode = getIntent().getStringExtra("REDEMPTIONCODE");
        if (TextUtils.isEmpty(redemptionCode)) {
            LogUtil.e(TAG, "redemptionCode is empty");
            finish();
        }
        // Each of these six registrations is matched by a removeListener in onDestroy, so the
        // shared controllers stop calling into this activity once it is gone.
        LocalApp.getInstance().mDownloadController.addListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.addListener(this);
        LocalApp.getInstance().buyBookWithReadpointController.addListener(this);
        LocalApp.getInstance().addReadPointController.addListener(this);
        LocalApp.getInstance().loginController.addListener(this);
        LocalApp.getInstance().mDrmController.addListener(this);
        showLeftBack();
        // Shows the list's refresh indicator until the first response calls
        // setPullLoadMoreCompleted.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setPullLoadMoreListener(this);
        getRedemptionInfo(pagenum, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalApp.getInstance().mDownloadController.removeListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.removeListener(this);
        LocalApp.getInstance().buyBookWithReadpointController.removeListener(this);
        LocalApp.getInstance().addReadPointController.removeListener(this);
        LocalApp.getInstance().loginController.removeListener(this);
        LocalApp.getInstance().mDrmController.removeListener(this);
        // Leaving the screen also resets the pay data controller's book and pay type to null.
        LocalApp.getInstance().payDataController.setBookEntity(null);
        LocalApp.getInstance().payDataController.setPayType(null);
    }

    /**
     * Requests one page and appends its books; loading is true for the first load and after login
     * to show the full-screen loading state, while pull gestures pass false and rely on the list's
     * own indicator.
     */
    private void getRedemptionInfo(int pagenum, boolean loading) {
        if (loading) {
            mContentView.setViewState(MultiStateView.ViewState.LOADING);
        }
        SendActionHelper.getInstance().getRedemptionInfo(this, pagesize, pagenum, redemptionCode,
                new NetCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Redemption redemption = (Redemption) result;
                        // Only the string "T" counts as success; any other value shows the empty
                        // state with the server's result message as the title.
                        if (redemption.isSuccess.equals("T")) {
                            mContentView.setViewState(MultiStateView.ViewState.CONTENT);
                            setCenterTitleText(redemption.title);
                            discount.setText(redemption.text);
                            if (redemption.books != null) {
                                // Books whose conversion returns null are skipped, so a page can
                                // add fewer rows than pagesize.
                                for (Redemption.Book bk : redemption.books) {
                                    LogUtil.e(TAG, bk.toString());
                                    BookEntity entity = bk.convertBookToBookEntity();
                                    if (entity != null) {
                                        bookEntities.add(entity);
                                    }
                                }
                            }
                            if (mPageUtils == null) {
                                // The total is taken from bookAllSize on the first successful page
                                // only; Integer.parseInt throws NumberFormatException if that text
                                // is not a decimal integer.
                                mPageUtils = new PageUtil(1, pagesize, Integer.parseInt(redemption.bookAllSize));
                            }
                            // The adapter is built once; later pages only notify it, because the
                            // new books were appended to the list it was given.
                            if (redemptionCodeSubjectAdapter == null) {
                                redemptionCodeSubjectAdapter = new RedemptionCodeSubjectAdapter(
                                        RedemptionCodeSubjectActivity.this, bookEntities,
                                        R.layout.item_redemptioncode, mRecyclerView.getLayoutManager());
                                mRecyclerView.setAdapter(redemptionCodeSubjectAdapter);
                            } else {
                                redemptionCodeSubjectAdapter.notifyDataSetChanged();
                            }
                            mRecyclerView.setPullLoadMoreCompleted();
                        } else {
                            mContentView.setViewState(MultiStateView.ViewState.EMPTY);
                            setCenterTitleText(redemption.resultMessage);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        // A failed request shows the error state and puts the failure text in the
                        // title bar.
                        mContentView.setViewState(MultiStateView.ViewState.ERROR);
                        setCenterTitleText(result);
                    }
                }
        );
    }

    /**
     * Download failure: finds the row by its download URL, marks it unfinished so setView falls
     * back to its buy or download label, and redraws. drmDecipherFailed also uses this.
     */
    @Override
    public void onFailure(String url) {
        BookEntity bookEntity = redemptionCodeSubjectAdapter != null
                ? redemptionCodeSubjectAdapter.getSelectBookEntity(url) : null;
        if (bookEntity != null) {
            bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
        }
        if (redemptionCodeSubjectAdapter != null) {
            redemptionCodeSubjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String url) {
        BookEntity bookEntity = redemptionCodeSubjectAdapter != null
                ? redemptionCodeSubjectAdapter.getSelectBookEntity(url) : null;
        if (bookEntity != null) {
            LocalApp.getInstance().mDrmController.decipher(url, bookEntity);
        }
    }

    @Override
    public boolean onUpdate(String url, int curSize, int count) {
        // Stores the percentage on the matching row and redraws; setView shows it on the button
        // while that task is still running.
        LogUtil.e(TAG, "onUpdate " + MathUtils.percentage(curSize, count));
        if (redemptionCodeSubjectAdapter != null) {
            BookEntity bookEntity = redemptionCodeSubjectAdapter.getSelectBookEntity(url);
            if (bookEntity != null) {
                redemptionCodeSubjectAdapter.getSelectBookEntity(url).setProgress(MathUtils.percentage(curSize, count));
                redemptionCodeSubjectAdapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    @Override
    public void buyBookWithReadpointSuccess() {
        // The wait dialog is dismissed in every outcome of the request below.
        showWaitDialog(getString(R.string.data_loading));
        // Reload only the selected book's entry (page size 1) to obtain its download URL
        SendActionHelper.getInstance().getRedemptionInfo(this, 1, selectPosition + 1, redemptionCode,
                new NetCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Redemption redemption = (Redemption) result;
                        if (redemption.isSuccess.equals("T")) {
                            dismissWaitDialog();
                            setCenterTitleText(redemption.title);
                            discount.setText(redemption.text);
                            // Example: with selectPosition 4 the request asks for page 5 of size
                            // 1, the fifth book overall; only a returned book marked bought with
                            // the same ID gets its download URL set and starts downloading.
                            BookEntity selcetBookEntity = redemptionCodeSubjectAdapter.getSelectBookEntity(selectPosition);
                            if (redemption.books != null && selcetBookEntity != null) {
                                for (Redemption.Book bk : redemption.books) {
                                    LogUtil.e(TAG, bk.toString());
                                    if (bk.hasBought && selcetBookEntity.getBookID() == Integer.valueOf(bk.bookID)) {
                                        selcetBookEntity.setBookDownUrl(bk.bookDownUrl);
                                        downLoad(selcetBookEntity);
                                    }
                                }
                            }
                        } else {
                            dismissWaitDialog();
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        dismissWaitDialog();
                    }
                }
        );
    }

    @Override
    public void buyBookWithReadpointFail(String err) {
        // Purchase failure and error only show the message in a toast; the row is left as it was.
        ToastUtil.makeText(err, 1000);
    }

    @Override
    public void buyBookWithReadpointErr(String err) {
        ToastUtil.makeText(err, 1000);
    }

    @Override
    public void submitOrder4AndroidSuccess(SubmitBook book) {
        dismissWaitDialog();
        BookEntity selcetBookEntity = redemptionCodeSubjectAdapter.getSelectBookEntity(selectPosition);
        if (selcetBookEntity != null) {
            selcetBookEntity.setBookDownUrl(book.book.bookDownUrl);
            selcetBookEntity.setHasBought(true);
            downLoad(selcetBookEntity);
        }
    }

    @Override
    public void submitOrder4AndroidFail(String err) {
        dismissWaitDialog();
        ToastUtil.makeText(err, 1000);
    }

    @Override
    public void submitOrder4AndroidErr(String err) {
        dismissWaitDialog();
        ToastUtil.makeText(err, 1000);
    }

    /**
     * Read-point top-up results are ignored on this screen.
     */
    @Override
    public void addReadPointSuccess(String type) {
    }

    @Override
    public void addReadPointUserCancel(String type) {
    }

    @Override
    public void addReadPointErr(String type) {
    }

    @Override
    public void onRefresh() {
        if (!mPageUtils.isNextPage()) {
            ToastUtil.makeText("没有更多书籍了!", Toast.LENGTH_SHORT);
            mRecyclerView.setPullLoadMoreCompleted();
        } else {
            getRedemptionInfo(mPageUtils.nextPage(), false);
        }
    }

    @Override
    public void onLoadMore() {
        // setHasMore(false) turns off further load-more on the list; the other branch turns it
        // back on before fetching the next page.
        if (!mPageUtils.isNextPage()) {
            mRecyclerView.setHasMore(false);
            ToastUtil.makeText("没有更多书籍了!", Toast.LENGTH_SHORT);
            mRecyclerView.setPullLoadMoreCompleted();
        } else {
            mRecyclerView.setHasMore(true);
            getRedemptionInfo(mPageUtils.nextPage(), false);
        }
    }

    @Override
    public void onLoginSuccess(Login login) {
        // After login the list is fetched again from page 1: the books are cleared and PageUtil is
        // reset so the first response recreates it.
        if (!TextUtils.isEmpty(redemptionCode)) {
            bookEntities.clear();
            mPageUtils = null;
            getRedemptionInfo(pagenum, true);
        }
    }

    @Override
    public void onLoginFailed(String errInfo) {
        ToastUtil.makeText(errInfo, 1000);
    }

    @Override
    public void drmDecipherSuccess(final String url, BookEntity bookEntity) {
        // View.post runs the update on the UI thread, where list changes and notifyDataSetChanged
        // belong.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                BookEntity mbookEntity = redemptionCodeSubjectAdapter != null
                        ? redemptionCodeSubjectAdapter.getSelectBookEntity(url) : null;
                if (mbookEntity != null) {
                    // Both flags together switch the row's button to the open-to-read action in
                    // setView.
                    mbookEntity.setBookSource(BookEntity.SOURCE_TYPE_ALREADY_BUY);
                    mbookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_FINISHED);
                }
                if (redemptionCodeSubjectAdapter != null) {
                    redemptionCodeSubjectAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void drmDecipherFailed(final String url) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                onFailure(url);
            }
        });
    }

    /**
     * Asks the server for pay options for the book at position, with a literal "1" and the
     * redemption code, and passes a successful result to PayHelper.payLogic; both callbacks close
     * the wait dialog shown here.
     */
    private void getPayType(int position) {
        showWaitDialog(getResources().getString(R.string.data_loading));
        final BookEntity book = redemptionCodeSubjectAdapter.getList().get(position);
        if (book != null) {
            SendActionHelper.getInstance().getPayType(this, book.getBookID() + "", book.getProductID() + "", "1", redemptionCode,
                    new NetCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            PayType payType = (PayType) result;
                            LogUtil.e(TAG, payType.toString());
                            dismissWaitDialog();
                            if (payType.isSuccess.equals("T")) {
                                PayHelper.payLogic(RedemptionCodeSubjectActivity.this,
                                        book, payType, "1", redemptionCode, RedemptionCodeSubjectActivity.this.getSupportFragmentManager(), true);
                            } else {
                                ToastUtil.makeText(R.string.err_getdatafromserver, 1000);
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            LogUtil.e(TAG, result);
                            dismissWaitDialog();
                        }
                    }
            );
        }
    }

    /**
     * Does nothing while a task for the same URL is running, so repeated taps do not start a
     * second download of the same file.
     */
    private void downLoad(BookEntity bookEntity) {
        DownloadController.DownloadTask task = LocalApp.getInstance().mDownloadController
                .getDownloadTask(bookEntity.getBookDownUrl());
        if (task == null || task.getStatus() != AsyncTaskWrapper.Status.RUNNING) {
            if (bookEntity != null && LocalApp.getInstance().mBookController.getBookEntityManager() != null) {
                // If the local file already exists, the stored record for this book ID is marked
                // bought for the current user and saved; an SQLException is only logged.
                if (LocalApp.getInstance().mBookController.getBookEntityManager().isBookExist(bookEntity.getLocalURL())) {
                    BookEntity book = LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(bookEntity.getBookID());
                    if (book != null) {
                        book.setBookSource(BookEntity.SOURCE_TYPE_ALREADY_BUY);
                        book.setUserID(UserEntity.getInstance().getUserID());
                        book.setUserpwd(UserEntity.getInstance().getPwd());
                        book.setUsername(UserEntity.getInstance().getUserName());
                    }
                    try {
                        LocalApp.getInstance().mBookController.getBookEntityManager().update(book);
                    } catch (SQLException e) {
                        LogUtil.e(TAG, e.toString());
                    }
                } else {
                    // Otherwise the entity itself is stamped with the current user's ID, password
                    // and name and added as a new book.
                    bookEntity.setBookSource(BookEntity.SOURCE_TYPE_ALREADY_BUY);
                    bookEntity.setUserID(UserEntity.getInstance().getUserID());
                    bookEntity.setUserpwd(UserEntity.getInstance().getPwd());
                    bookEntity.setUsername(UserEntity.getInstance().getUserName());
                    LocalApp.getInstance().mBookController.addBook(bookEntity);
                }
            }
            // The download starts whether or not the book manager was available; this activity's
            // onUpdate, onSuccess and onFailure are the registered callbacks for it.
            LocalApp.getInstance().mDownloadController.downloadFileAsync(bookEntity.getBookDownUrl(), bookEntity.getLocalURL());
        }
    }

    /**
     * An inner class, so its click handlers can set selectPosition and call the activity's
     * purchase and download methods.
     */
    public class RedemptionCodeSubjectAdapter extends BaseRecyclerViewAdapter<BookEntity> {

        public RedemptionCodeSubjectAdapter(Context context, List<BookEntity> mDatas, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
            super(context, mDatas, itemLayoutId, layoutManager);
        }

        /**
         * Returns null only when the adapter has no list; an index outside the list throws
         * IndexOutOfBoundsException.
         */
        private BookEntity getSelectBookEntity(int position) {
            return getList() != null ? getList().get(position) : null;
        }

        /**
         * Linear search for the first book with this download URL; TextUtils.equals also matches
         * two nulls, so a null URL finds the first book that has none.
         */
        private BookEntity getSelectBookEntity(String downLaodUrl) {
            if (getList() != null) {
                for (int i = 0; i < getList().size(); i++) {
                    if (TextUtils.equals(getList().get(i).getBookDownUrl(), downLaodUrl)) {
                        return getList().get(i);
                    }
                }
            }
            return null;
        }

        @Override
        public void setView(final int position, final BookEntity book, BaseRecyclerViewHolder holder) {
            TextView tvItemBookName = (TextView) holder.getView(R.id.tv_item_book_name);
            TextView tvBookAuthor = (TextView) holder.getView(R.id.tv_book_author);
            TextView originalPrice = (TextView) holder.getView(R.id.original_price);
            TextView discountPrice = (TextView) holder.getView(R.id.discount_price);
            RelativeLayout llitem = (RelativeLayout) holder.getView(R.id.ll_common_items);

            holder.setImageUrl(R.id.iv_item_book_img, book.getCoverimg());
            tvItemBookName.setText(book.getBookName());
            tvBookAuthor.setText(book.getAuthor());
            originalPrice.setText("价格:" + book.getRiginalReadpoint() + "阅点");

            final boolean finalFree;
            // A discount price of 0 read points makes the book free: it is claimed through the
            // order controller instead of the pay-type flow.
            if (Integer.valueOf(book.getDiscountReadpoint()) == 0) {
                finalFree = true;
            } else {
                finalFree = false;
            }

            // Tapping the row body opens the book's detail page.
            llitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = position;
                    IntentUtil.forWordBookDeatails(RedemptionCodeSubjectActivity.this, book.getBookID() + "", book.getProductID() + "");
                }
            });

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IntentUtil.verifyLogin(RedemptionCodeSubjectActivity.this, TAG)) {
                        showWaitDialog(getResources().getString(R.string.data_loading));
                        selectPosition = position;
                        if (finalFree) {
                            LocalApp.getInstance().submitOrder4AndroidController.sendsubmitOrder4AndroidAction(v.getContext(), book.getProductID() + "",
                                    "1", redemptionCode);
                        } else {
                            getPayType(position);
                        }
                    }
                }
            };

            View.OnClickListener openReadOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = position;
                    IntentUtil.jumpToRead(RedemptionCodeSubjectActivity.this, book);
                }
            };

            View.OnClickListener downLoadOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadController.DownloadTask task = LocalApp.getInstance().mDownloadController
                            .getDownloadTask(book.getBookDownUrl());
                    if (task == null || task.getStatus() != AsyncTaskWrapper.Status.RUNNING) {
                        selectPosition = position;
                        downLoad(book);
                    }
                }
            };

            // Price button: after the login check, a bought book downloads at once; otherwise a
            // free book is ordered and a paid one goes through getPayType. selectPosition is set
            // before the login check.
            View.OnClickListener discountPriceOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = position;
                    if (IntentUtil.verifyLogin(RedemptionCodeSubjectActivity.this, TAG)) {
                        if (finalFree) {
                            if (book.getHasBought()) {
                                downLoad(book);
                            } else {
                                showWaitDialog(getResources().getString(R.string.data_loading));
                                LocalApp.getInstance().submitOrder4AndroidController.sendsubmitOrder4AndroidAction(v.getContext(), book.getProductID() + "",
                                        "1", redemptionCode);
                            }
                        } else {
                            if (book.getHasBought()) {
                                downLoad(book);
                            } else {
                                showWaitDialog(getResources().getString(R.string.data_loading));
                                getPayType(position);
                            }
                        }
                    }
                }
            };

            // Label choice: a finished, bought download shows 打开阅读 and opens the reader; otherwise
            // free rows show 立即下载 if bought or 立即领取 if not, and paid rows show 点击下载 if bought or
            // the discount price if not.
            if (book.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED &&
                    book.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY) {
                discountPrice.setText("打开阅读");
                discountPrice.setOnClickListener(openReadOnClickListener);
            } else {
                if (finalFree) {
                    if (book.getHasBought()) {
                        discountPrice.setText("立即下载");
                    } else {
                        discountPrice.setText("立即领取");
                    }
                } else {
                    if (book.getHasBought()) {
                        discountPrice.setText("点击下载");
                    } else {
                        discountPrice.setText("价格:" + book.getDiscountReadpoint() + "阅点");
                    }
                }
                discountPrice.setOnClickListener(discountPriceOnClickListener);
            }

            DownloadController.DownloadTask task = LocalApp.getInstance().mDownloadController
                    .getDownloadTask(book.getBookDownUrl());
            // While a download for this URL is running, the label is replaced by the stored
            // progress text, whatever was chosen above.
            if (task != null && task.getStatus() == AsyncTaskWrapper.Status.RUNNING) {
                discountPrice.setText(book.getProgress());
            }
        }

    }
}
