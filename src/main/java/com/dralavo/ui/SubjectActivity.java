/*
 * Shows one topic screen: a header and a paged list of books fetched by topic id, with one of two
 * header styles picked by the type extra. initializeData reads the extras and requests page 1.
 * getSubject sends the request and, on success, fills the header and hands the converted books to
 * set, which builds the adapter once and later appends or replaces rows. Pull to refresh and load
 * more both go through mPageUtils, which exists only after the first successful page. The
 * countdown in mc starts on the first type "0" response and is cancelled in onDestroy.
 */
package com.dralavo.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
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
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.TopialInfo;
import com.dralavo.ui.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener, View.OnClickListener {
    /**
     * Intent extra keys; initializeData calls finish when either extra is empty.
     */
    public static final String TOPIALLD = "topialID";
    public static final String TYPE = "type";
    @Bind(R.id.pull_loadmore_recycler_list)
    protected PullLoadMoreRecyclerView mRecyclerView;
    @Bind(R.id.tv_time)
    protected TextView tvTime;
    @Bind(R.id.ll_subject1)
    protected LinearLayout llSubject1;
    @Bind(R.id.ll_subject2)
    protected LinearLayout llSubject2;
    @Bind(R.id.act_holiday_subject_info_tv)
    protected TextView tvinfo;
    @Bind(R.id.act_holiday_subject_title_tv)
    protected TextView tvtitle;
    /**
     * Header style read from the intent. "0" shows the countdown block and hides original prices
     * in the list, and "1" shows the title block. Any other value leaves both blocks as the layout
     * defines them.
     */
    private String type = "0";
    private String topialID;
    /**
     * Books requested per page; this value is also passed to PageUtil as the page size.
     */
    private int pagesize = 10;
    private PageUtil mPageUtils;
    private BookListCommonAdapter mAdapter;
    /**
     * Countdown shown in tvTime; it is created at most once per activity and cancelled in
     * onDestroy so its ticks stop after the screen is gone.
     */
    private MyCount mc;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_free_subject;
    }

    @Override
    protected void initializeData() {
        type = getIntent().getStringExtra(TYPE);
        topialID = getIntent().getStringExtra(TOPIALLD);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(topialID)) {
            finish();
        }
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setPullLoadMoreListener(this);
        getSubject(1);
    }

    @Override
    public void onRefresh() {
        // Before the first page succeeds, mPageUtils is null, so a pull only closes the indicator;
        // otherwise the pull asks for the page after the current one.
        if (mPageUtils == null || !mPageUtils.isNextPage()) {
            mRecyclerView.setPullLoadMoreCompleted();
        } else {
            getSubject(mPageUtils.nextPage());
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the same gate as onRefresh, but also tells the list whether more rows can load, and
        // shows a toast when no next page exists.
        if (mPageUtils == null || !mPageUtils.isNextPage()) {
            mRecyclerView.setHasMore(false);
            ToastUtil.makeText("没有更多书籍了!", Toast.LENGTH_SHORT);
            mRecyclerView.setPullLoadMoreCompleted();
        } else {
            mRecyclerView.setHasMore(true);
            getSubject(mPageUtils.nextPage());
        }
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.retry})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry:
                // Retry asks for page 1 again, which puts the content back into the loading state.
                getSubject(1);
                break;
        }
    }

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvTime.setText("00:00:00");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks once per countDownInterval, and the remaining milliseconds are truncated to
            // whole seconds, so 5999 ms shows as 00:00:05.
            tvTime.setText(timeOut(millisUntilFinished / 1000));
        }

    }

    /**
     * Formats a count of seconds as HH:MM:SS, padding each part with one zero when it has one
     * digit. For s = 3725: hours are 1, giving "01"; minutes are 125 / 60 = 2, giving "02";
     * seconds are 5, giving "05"; the result is "01:02:05". Hours of 100 or more are printed in
     * full.
     */
    public String timeOut(long s) {
        String hour = s / 3600 + "";
        if (hour.length() == 1) {
            hour = "0" + s / 3600;
        }
        String minute = s % 3600 / 60 + "";
        if (minute.length() == 1) {
            minute = "0" + s % 3600 / 60;
        }
        String second = s % 60 + "";
        if (second.length() == 1) {
            second = "0" + s % 60;
        }

        return hour + ":" + minute + ":" + second;
    }

    private void getSubject(final int pagenum) {
        // Only the first page switches the whole content to the loading state; later pages keep
        // the list visible while they load.
        if (pagenum == 1) {
            mContentView.setViewState(MultiStateView.ViewState.LOADING);
        }
        SendActionHelper.getInstance().getSubjectInfo(this, topialID, pagesize, pagenum, new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                TopialInfo topialInfo = (TopialInfo) result;
                // The flag "T" marks success; any other value shows the server message and the
                // empty state.
                if (topialInfo.isSuccess.equals("T")) {
                    setCenterTitleText(topialInfo.title);

                    if ("1".equals(type)) {
                        llSubject1.setVisibility(View.GONE);
                        llSubject2.setVisibility(View.VISIBLE);
                        tvinfo.setText(topialInfo.titleInfo.text);
                        tvtitle.setText(topialInfo.titleInfo.title);
                    } else if ("0".equals(type)) {
                        llSubject1.setVisibility(View.VISIBLE);
                        llSubject2.setVisibility(View.GONE);
                        tvinfo.setText(topialInfo.titleInfo.text);
                        //按秒计算
                        long time = Long.valueOf(topialInfo.titleInfo.time);
                        // The server time is in seconds and the timer takes milliseconds, so 90
                        // becomes 90000 ms that tick once per second. The null check keeps later
                        // pages and retries from starting a second timer.
                        if (mc == null) {
                            mc = new MyCount((time) * 1000, 1000);
                            mc.start();
                        }
                    }
                    // Books whose conversion returns null are skipped. bookAllSize is the total
                    // used to set up paging, and set runs only when the response carries a book
                    // list.
                    if (topialInfo.books != null) {
                        ArrayList<BookEntity> bookEntities = new ArrayList<>();
                        for (TopialInfo.Book book : topialInfo.books) {
                            BookEntity entity = book.conversionEntity();
                            if (entity != null) {
                                bookEntities.add(entity);
                            }
                        }
                        set(bookEntities, Integer.valueOf(topialInfo.bookAllSize));
                    }
                    mContentView.setViewState(MultiStateView.ViewState.CONTENT);
                } else {
                    ToastUtil.makeText(topialInfo.resultMessage, 1000);
                    mContentView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }

            @Override
            public void onFail(String result) {
                // A failed first page replaces the content with the error view; a failed later
                // page leaves the rows already shown.
                if (pagenum == 1) {
                    mContentView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    // The failed page is asked for again on the next pull.
                    mPageUtils.setCurrentPage(pagenum - 1);
                }
                // The indicator is closed here because set, which normally closes it, is not
                // reached on failure.
                mRecyclerView.setPullLoadMoreCompleted();
                ToastUtil.makeText(result, 1000);
            }
        });
    }

    private void set(List<BookEntity> bookEntityList, int pageAllSize) {
        // PageUtil is built once, from the first successful response, starting at page 1 with that
        // response's total.
        if (mPageUtils == null) {
            mPageUtils = new PageUtil(1, pagesize, pageAllSize);
        }
        // The first list becomes the adapter's data; later lists are merged into the adapter's own
        // list.
        if (mAdapter == null) {
            mAdapter = new BookListCommonAdapter(this, bookEntityList, R.layout.item_subject_list, mRecyclerView.getLayoutManager());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(BaseRecyclerViewHolder holder, int position) {
                    // Position indexes the adapter's own list, which holds all merged pages. The
                    // book and product ids from that entry open the detail screen.
                    BookEntity en = mAdapter.getList().get(position);
                    IntentUtil.forWordBookDeatails(SubjectActivity.this, en.getBookID() + "", en.getProductID() + "");
                }

                @Override
                public void onItemLongClick(BaseRecyclerViewHolder holder, int position) {

                }
            });
        } else {
            // When the pager is on page 1, the rows are replaced rather than appended, so
            // reloading the first page does not duplicate books.
            if (mPageUtils.getCurrentPage() == 1) {
                mAdapter.getList().clear();
            }
            mAdapter.getList().addAll(bookEntityList);
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.setPullLoadMoreCompleted();
    }

    private class BookListCommonAdapter extends BaseRecyclerViewAdapter<BookEntity> {
        public BookListCommonAdapter(Context context,
                                     List<BookEntity> mDatas,
                                     int itemLayoutId,
                                     RecyclerView.LayoutManager layoutManager) {
            super(context, mDatas, itemLayoutId, layoutManager);
        }

        @Override
        public void setView(int position, BookEntity bookentity, BaseRecyclerViewHolder holder) {
            TextView tvItemBookName = holder.getView(R.id.tv_item_book_name);
            TextView tvBookAuthor = holder.getView(R.id.tv_book_author);
            TextView tvBookPrice = holder.getView(R.id.tv_book_riginalPrice);
            TextView tvRiginalPrice = holder.getView(R.id.list_book_discountPrice);
            TextView tvbookTypeAndfileSize = holder.getView(R.id.tv_book_discrible);

            tvItemBookName.setText(bookentity.getBookName());
            holder.setImageUrl(R.id.iv_item_book_img, bookentity.getCoverimg());

            String type = "";
            // bookType "0" is shown as epub and "1" as pdf; an empty or other value leaves the
            // format blank.
            if (!TextUtils.isEmpty(bookentity.getBookType())) {
                if (Integer.parseInt(bookentity.getBookType()) == 0) {
                    type = "epub";
                } else if (Integer.parseInt(bookentity.getBookType()) == 1) {
                    type = "pdf";
                }
            }
            String fileSize = "";
            // Sizes of zero or less print nothing; positive sizes are shown in Android's
            // human-readable units.
            if (bookentity.getFileSize() > 0) {
                fileSize = Formatter.formatFileSize(SubjectActivity.this, bookentity.getFileSize());
            }
            tvbookTypeAndfileSize.setText("格式：" + type + "   文件大小：" + fileSize);

            tvBookAuthor.setText(bookentity.getAuthor());
            tvBookPrice.setText("¥ " + bookentity.getDiscountReadpoint() + "阅点");
            tvRiginalPrice.setText("¥ " + bookentity.getRiginalReadpoint() + "阅点");
            // Reads the activity's type, not the local format string of the same name: the
            // original price is hidden for type "0" topics and shown otherwise.
            if ("0".equals(SubjectActivity.this.type)) {
                tvRiginalPrice.setVisibility(View.GONE);
            } else {
                tvRiginalPrice.setVisibility(View.VISIBLE);
            }
            // setFlags replaces all of the paint's flags, so anti-aliasing is set again together
            // with the strikethrough on every bind.
            tvRiginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }


}
