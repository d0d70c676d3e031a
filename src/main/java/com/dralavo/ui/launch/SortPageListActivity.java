/*
 * Shows a paged list of books from one of three sources chosen by the SOURCE_TYPE extra: a
 * category, a ranking list, or books read by readers of another book. initIntent reads the extra
 * and sends the first-page request to the matching controller. The controller answers through the
 * listener callbacks, which convert response books to BookEntity and hand them to set(). set()
 * builds the adapter and pager on the first data and afterwards replaces or appends rows. Refresh
 * and load-more ask the pager for further pages, and for the category source three radio buttons
 * change sort field and direction and reload from page 1.
 */
package com.dralavo.ui.launch;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.JoyReading.R;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.ui.BaseRecyclerViewHolder;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.PageUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.common.view.pulltorefresh.PullLoadMoreRecyclerView;
import com.dralavo.controller.CidBookListController;
import com.dralavo.controller.RankListController;
import com.dralavo.controller.RecentlyBooksController;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.CidBooks;
import com.dralavo.model.httpmsg.RankList;
import com.dralavo.model.httpmsg.RecentlyBooks;
import com.dralavo.ui.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SortPageListActivity extends BaseActivity implements CidBookListController.CidListener
        , RankListController.RankListListener, RecentlyBooksController.RecentlyBooksListener, PullLoadMoreRecyclerView.PullLoadMoreListener, View.OnClickListener {

    public static final String SOURCE_CLASSIFY = "SOURCE_CLASSIFY";//分类来源
    public static final String SOURCE_SENIORITY = "SOURCE_SENIORITY";//排行榜来源
    public static final String SOURCE_LOOKOTHERBOOK = "SOURCE_LOOKOTHERBOOK";//看过这本书的人还看过来源
    /**
     * Key of the extra holding one of the three source values above; initIntent finishes the
     * activity when it is missing or holds any other value.
     */
    public static final String SOURCE_TYPE = "SOURCE_TYPE";

    @Bind(R.id.rb_datetime)
    public RadioButton cbtime;

    @Bind(R.id.rb_sales)
    public RadioButton cbsales;

    @Bind(R.id.rb_price)
    public RadioButton cbprice;

    @Bind(R.id.pull_loadmore_recycler_list)
    public PullLoadMoreRecyclerView mRecyclerView;

    @Bind(R.id.ll_orderby)
    protected LinearLayout mLayoutSort;

    /**
     * 控制分页
     */
    private PageUtil mPageUtils;
    /**
     * Page size sent with every request and given to the pager; being static, it is shared by all
     * instances.
     */
    private static int pagesize = 10;

    private BookListCommonAdapter mAdapter;

    private CidBookListController cidBookListController;
    private RankListController rankListController;
    private RecentlyBooksController recentlyBooksController;
    private String cid;
    private String rankid;
    private String bookid;
    private String sourceType;
    private int pageallsize;
    /**
     * Direction for the next tap on the price button: true gives A, false gives D, and each tap
     * flips it.
     */
    private boolean sortModeFlag = true;
    /**
     * Values 0, 1 and 2 pair with the time, sales and price buttons in onSortClick; only category
     * requests send sortType and sortMode.
     */
    private String sortType = "0";//排序标志
    private String sortMode = "A";//升序还是降序

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addListener calls made in initializeData, where all three controllers are
        // created.
        cidBookListController.removeListener(this);
        rankListController.removeListener(this);
        recentlyBooksController.removeListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sortpage_list;
    }

    @Override
    protected void initializeData() {
        showLeftBack();
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setPullLoadMoreListener(this);

        // Controllers and listeners must exist before initIntent runs, since it sends the first
        // request through them and expects the answer in this activity's callbacks.
        cidBookListController = new CidBookListController();
        rankListController = new RankListController();
        recentlyBooksController = new RecentlyBooksController();
        cidBookListController.addListener(this);
        rankListController.addListener(this);
        recentlyBooksController.addListener(this);
        //排序监听
        cbtime.setOnClickListener(onClickListener);
        cbsales.setOnClickListener(onClickListener);
        cbprice.setOnClickListener(onClickListener);
        initIntent(getIntent());
    }

    @Override
    public void onGetCidBookListSuccess(CidBooks cidBooks) {
        // Closes the wait dialog opened by onSortClick; only category requests open it.
        dismissWaitDialog();
        // The title joins the category title and total, e.g. title History with pageAllSize 42
        // reads History(42).
        setCenterTitleText(cidBooks.title + "(" + cidBooks.pageAllSize + ")");
        ArrayList<BookEntity> bookEntities = new ArrayList<>();
        if (cidBooks.books != null) {
            for (CidBooks.Book bk : cidBooks.books) {
                // Books whose conversion returns null are skipped, so a page can yield fewer rows
                // than pagesize.
                BookEntity entity = bk.conversionEntity();
                if (entity != null) {
                    bookEntities.add(entity);
                }
            }
        }
        set(bookEntities, Integer.valueOf(cidBooks.pageAllSize));
        mContentView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * Failure and error differ only in view state: failure maps to ERROR and error to EMPTY, the
     * same split the rank and recently-read callbacks use.
     */
    @Override
    public void onGetCidBookListFailed(String errInfo) {
        dismissWaitDialog();
        mContentView.setViewState(MultiStateView.ViewState.ERROR);
    }

    @Override
    public void onGetCidBookListError(String errInfo) {
        dismissWaitDialog();
        mContentView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    @Override
    public void onGetRankListSuccess(RankList rankList) {
        ArrayList<BookEntity> bookEntities = new ArrayList<>();
        if (rankList.rankbooks != null) {
            for (RankList.Book bk : rankList.rankbooks) {
                BookEntity entity = bk.convertBookToBookEntity();
                if (entity != null) {
                    bookEntities.add(entity);
                }
            }
        }
        set(bookEntities, Integer.valueOf(rankList.pageAllSize));
        mContentView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    @Override
    public void onGetRankListFailed(String errInfo) {
        mContentView.setViewState(MultiStateView.ViewState.ERROR);
    }

    @Override
    public void onGetRankListError(String errInfo) {
        mContentView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    @Override
    public void onGetRecentlyBooksSuccess(RecentlyBooks recentlyBooks) {
        ArrayList<BookEntity> bookEntities = new ArrayList<>();
        if (recentlyBooks.recentlybooks != null) {
            for (RecentlyBooks.Book bk : recentlyBooks.recentlybooks) {
                BookEntity entity = bk.convertBookToBookEntity();
                if (entity != null) {
                    bookEntities.add(entity);
                }
            }
        }
        set(bookEntities, Integer.valueOf(recentlyBooks.pageAllSize));
        mContentView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    @Override
    public void onGetRecentlyBooksFailed(String errInfo) {
        mContentView.setViewState(MultiStateView.ViewState.ERROR);
    }

    @Override
    public void onGetRecentlyBooksError(String errInfo) {
        mContentView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    @Override
    public void onRefresh() {
        // A pull-down requests the pager's next page, with the current sort settings for the
        // category source; when isNextPage is false no request is sent and the spinner is stopped.
        if (!mPageUtils.isNextPage()) {
            ToastUtil.makeText("没有更多书籍了!", Toast.LENGTH_SHORT);
            mRecyclerView.setPullLoadMoreCompleted();
        } else {
            // initIntent finishes the activity for any other sourceType, so these three branches
            // cover every case that reaches here.
            if (SOURCE_CLASSIFY.equals(sourceType)) {
                cidBookListController.sendGetBooksByCIdAction(this, cid, sortType, sortMode, pagesize, mPageUtils.nextPage());
            } else if (SOURCE_SENIORITY.equals(sourceType)) {
                rankListController.sendGetRankListAction(this, rankid, pagesize, mPageUtils.nextPage());
            } else if (SOURCE_LOOKOTHERBOOK.equals(sourceType)) {
                recentlyBooksController.sendGetRecentlyBooksAction(this, bookid, pagesize, mPageUtils.nextPage());
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!mPageUtils.isNextPage()) {
            // setHasMore tells the list whether to offer further loading; it is set false here,
            // true on each branch with pages left, and onSortClick also resets it to true.
            mRecyclerView.setHasMore(false);
            ToastUtil.makeText("没有更多书籍了!", Toast.LENGTH_SHORT);
            mRecyclerView.setPullLoadMoreCompleted();
        } else {
            mRecyclerView.setHasMore(true);
            if (SOURCE_CLASSIFY.equals(sourceType)) {
                cidBookListController.sendGetBooksByCIdAction(this, cid, sortType, sortMode, pagesize, mPageUtils.nextPage());
            } else if (SOURCE_SENIORITY.equals(sourceType)) {
                rankListController.sendGetRankListAction(this, rankid, pagesize, mPageUtils.nextPage());
            } else if (SOURCE_LOOKOTHERBOOK.equals(sourceType)) {
                recentlyBooksController.sendGetRecentlyBooksAction(this, bookid, pagesize, mPageUtils.nextPage());
            }
        }
    }

    /**
     * Builds the adapter and pager on the first successful response and afterwards updates the
     * adapter's list. pageAllSize is used only when the pager is created, so later totals are
     * ignored. On later calls the rows are replaced when the pager is on page 1, as after a retry
     * or sort tap, and appended otherwise; e.g. a sort tap sets page 1, so its 10-book reply
     * replaces the list.
     */
    private void set(List<BookEntity> bookEntityList, int pageAllSize) {
        if (mPageUtils == null) {
            mPageUtils = new PageUtil(1, pagesize, pageAllSize);
        }
        if (mAdapter == null) {
            // The first response's rows go straight into the new adapter; the item click listener
            // reads rows by position from getList.
            mAdapter = new BookListCommonAdapter(this, bookEntityList, R.layout.item_sort_page_list, mRecyclerView.getLayoutManager());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(BaseRecyclerViewHolder holder, int position) {
                    BookEntity en = mAdapter.getList().get(position);
                    // Opens book details, passing the book and product ids as strings.
                    IntentUtil.forWordBookDeatails(SortPageListActivity.this, en.getBookID() + "", en.getProductID() + "");
                }

                @Override
                public void onItemLongClick(BaseRecyclerViewHolder holder, int position) {

                }
            });
        } else {
            if (mPageUtils.getCurrentPage() == 1) {
                mAdapter.getList().clear();
            }
            mAdapter.getList().addAll(bookEntityList);
            mAdapter.notifyDataSetChanged();
        }
        // Runs on every path so the refresh or load-more spinner stops once rows are in place.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    @OnClick(R.id.retry)
    public void onClick(View view) {
        int idView = view.getId();
        switch (idView) {
            case R.id.retry:
                if (mPageUtils != null) {
                    mPageUtils.setCurrentPage(1);
                }
                initIntent(getIntent());
                break;
        }
    }

    /**
     * Separate listener for the three sort buttons so their taps reach onSortClick rather than the
     * retry handling in onClick.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSortClick(v);
        }
    };

    private void onSortClick(View v) {
        int vid = v.getId();
        // Sorting applies only to the category source and only once the adapter exists; set()
        // creates the pager no later than the adapter, so mPageUtils is non-null below.
        if (sourceType.equals(SOURCE_CLASSIFY)) {
            if (mAdapter != null) {
                if (vid == R.id.rb_datetime) {
                    sortType = "0";
                    // Disabling the checked button blocks repeat taps on the active sort while the
                    // other of time and sales is re-enabled; the price background returns to its
                    // neutral drawable whenever price is not checked.
                    if (cbtime.isChecked()) {
                        sortMode = "A";
                        cbtime.setEnabled(false);
                        cbsales.setEnabled(true);
                    }
                    if (!cbprice.isChecked()) {
                        cbprice.setBackgroundResource(R.drawable.cb_price);
                    }
                } else if (vid == R.id.rb_sales) {
                    sortType = "1";
                    if (cbsales.isChecked()) {
                        sortMode = "D";
                        cbsales.setEnabled(false);
                        cbtime.setEnabled(true);
                    }
                    if (!cbprice.isChecked()) {
                        cbprice.setBackgroundResource(R.drawable.cb_price);
                    }
                } else if (vid == R.id.rb_price) {
                    sortType = "2";
                    if (cbprice.isChecked()) {
                        cbsales.setEnabled(true);
                        cbtime.setEnabled(true);
                    }
                    // Each price tap flips the direction: starting from the initial flag, the
                    // first tap sends A with the down drawable, the next D with the up drawable,
                    // then A again.
                    if (sortModeFlag) {
                        sortMode = "A";
                        sortModeFlag = false;
                        cbprice.setBackgroundResource(R.drawable.rb_tab_price_pressed_down);
                    } else {
                        sortMode = "D";
                        sortModeFlag = true;
                        cbprice.setBackgroundResource(R.drawable.rb_tab_price_pressed_up);
                    }
                }
                // A sort change restarts at page 1 so set() replaces the rows, and it opens the
                // wait dialog that the category callbacks close.
                mPageUtils.setCurrentPage(1);
                mRecyclerView.setHasMore(true);
                showWaitDialog(getResources().getString(R.string.data_loading));
                cidBookListController.sendGetBooksByCIdAction(this, cid, sortType, sortMode, pagesize, 1);
            }
        }
    }

    /**
     * Fills one item_sort_page_list row from a BookEntity.
     */
    private class BookListCommonAdapter extends BaseRecyclerViewAdapter<BookEntity> {

        public BookListCommonAdapter(Context context, List<BookEntity> mDatas, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
            super(context, mDatas, itemLayoutId, layoutManager);
        }

        @Override
        public void setView(int position, BookEntity book, BaseRecyclerViewHolder holder) {
            ImageView ivItemBookImg = (ImageView) holder.getView(R.id.iv_item_book_img);
            TextView tvItemBookName = (TextView) holder.getView(R.id.tv_item_book_name);
            TextView tvBookAuthor = (TextView) holder.getView(R.id.tv_book_author);
            TextView tvBookPrice = (TextView) holder.getView(R.id.tv_book_price);
            TextView tvBookId = (TextView) holder.getView(R.id.tv_bookid);
            TextView tvRiginalPrice = (TextView) holder.getView(R.id.list_book_originalprice);
            LinearLayout llCommonItems = (LinearLayout) holder.getView(R.id.ll_common_items);
            TextView tvOrder = (TextView) holder.getView(R.id.tv_order);
            LinearLayout llArrRight = (LinearLayout) holder.getView(R.id.ll_arrRight);
            TextView tvbookTypeAndfileSize = (TextView) holder.getView(R.id.tv_book_type_filesize);
            holder.setImageUrl(R.id.iv_item_book_img, book.getCoverimg());
            String type = book.getBookType();
            // Book type 0 shows as epub and 1 as pdf; other numbers are shown unchanged, and a
            // non-numeric value makes parseInt throw NumberFormatException.
            if (type != null && !TextUtils.isEmpty(type)) {
                if (Integer.parseInt(type) == 0) {
                    type = "epub";
                } else if (Integer.parseInt(type) == 1) {
                    type = "pdf";
                }
            }
            // formatFileSize renders the byte count with a unit suffix in this context's locale;
            // type and size share one line, which is hidden only when both are empty.
            String fileSize = Formatter.formatFileSize(SortPageListActivity.this, book.getFileSize());

            if (TextUtils.isEmpty(type) && TextUtils.isEmpty(fileSize)) {
                tvbookTypeAndfileSize.setVisibility(View.GONE);
            } else {
                tvbookTypeAndfileSize.setVisibility(View.VISIBLE);
                tvbookTypeAndfileSize.setText("格式：" + type+"   文件大小："+fileSize);
            }
            tvItemBookName.setText(book.getBookName());
            tvBookAuthor.setText(book.getAuthor());
            // Price is shown with a fixed reading-point suffix; the id is concatenated with an
            // empty string because setText needs text.
            tvBookPrice.setText(book.getReadpoint() + "阅点");
            tvBookId.setText(book.getBookID() + "");
            tvRiginalPrice.setText(book.getPrice() + ""); // these lists carry the original price as price
        }
    }

    /**
     * Stores the id for the chosen source, shows the loading state and sends the page-1 request;
     * the sort bar is visible only for categories. The ids are read again on every retry, and a
     * null intent or unknown source finishes the activity.
     */
    private void initIntent(Intent intent) {
        if (intent == null) {
            finish();
        } else {
            sourceType = intent.getStringExtra(SOURCE_TYPE);
            if (SOURCE_CLASSIFY.equals(sourceType)) {//分类
                cid = getIntent().getStringExtra("CID");
                mContentView.setViewState(MultiStateView.ViewState.LOADING);
                cidBookListController.sendGetBooksByCIdAction(this, cid, sortType, sortMode, pagesize, 1);
                mLayoutSort.setVisibility(View.VISIBLE);
            } else if (SOURCE_SENIORITY.equals(sourceType)) {//排行榜来源
                mContentView.setViewState(MultiStateView.ViewState.LOADING);
                rankid = getIntent().getStringExtra("RANKID");
                rankListController.sendGetRankListAction(this, rankid, pagesize, 1);
                mLayoutSort.setVisibility(View.GONE);
                // Rank ids 1, 2 and 3 get fixed titles for bestsellers, new books and free books;
                // any other id keeps the existing title, since the rank callbacks never set one.
                if (TextUtils.equals(rankid, "1")) {
                    setCenterTitleText("畅销榜");
                } else if (TextUtils.equals(rankid, "2")) {
                    setCenterTitleText("新书榜");
                } else if (TextUtils.equals(rankid, "3")) {
                    setCenterTitleText("免费榜");
                }
            } else if (SOURCE_LOOKOTHERBOOK.equals(sourceType)) {//看过这本书还看来源
                mContentView.setViewState(MultiStateView.ViewState.LOADING);
                bookid = getIntent().getStringExtra("BOOKID");
                recentlyBooksController.sendGetRecentlyBooksAction(this, bookid, pagesize, 1);
                mLayoutSort.setVisibility(View.GONE);
                setCenterTitleText("看过这本书的人还看过");
            } else {
                finish();
            }
        }
    }
}
