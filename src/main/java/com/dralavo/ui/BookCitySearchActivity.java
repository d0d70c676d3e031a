/*
 * Searches books by keyword and lists the results in a pull-to-refresh list, 10 per page. A search
 * can come from the intent extra, the search button or the keyboard's search action. It drops the
 * old PageUtil and asks SearchController for page 1 with the current sort type and direction.
 * Replies come back through onGetSearchListSuccess into set, which rebuilds paging state on the
 * first reply and then replaces or extends the adapter's list. The sort buttons re-query the same
 * keyword from page 1, and pull and load-more request the next page. An empty box hides the list
 * and sort bar, so a tap below the title bar closes the screen.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.JoyReading.R;
import com.bugtags.library.Bugtags;
import com.umeng.analytics.MobclickAgent;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.ui.BaseRecyclerViewHolder;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.InputMethodUtils;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.PageUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.common.view.pulltorefresh.PullLoadMoreRecyclerView;
import com.dralavo.controller.SearchController;
import com.dralavo.model.entity.BookEntity;

import java.util.ArrayList;
import java.util.List;

public class BookCitySearchActivity extends Activity implements PullLoadMoreRecyclerView.PullLoadMoreListener
        , SearchController.BookCitySearchListListener, View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    /**
     * Extra read in onCreate: when the starting intent has any extras, the string under this key
     * fills the box and a search starts at once.
     */
    public static final String SEARCH_KEY = "key";
    private SearchController mSearchController;

    @Bind(R.id.edit_search_edit)
    protected EditText mSearchEdit;

    /**
     * 切换状态的控件
     */
    @Bind(R.id.pagelist_stateview)
    protected MultiStateView mStateView;

    /**
     * 滚动列表
     */
    @Bind(R.id.pull_loadmore_recycler_list)
    protected PullLoadMoreRecyclerView mRecyclerView;

    @Bind(R.id.layout_sort)
    protected View mLayoutSort;

    @Bind(R.id.rb_datetime)
    protected RadioButton cbtime;

    @Bind(R.id.rb_sales)
    protected RadioButton cbsales;

    @Bind(R.id.rb_price)
    protected RadioButton cbprice;

    private BookListCommonAdapter mAdapter;

    /**
     * 搜索排序方式
     * 0是按时间；1是按热度；2是按价格
     */
    private  String sortType = "0";

    /**
     * 搜索排序规则
     * A表示升序；D表示降序
     */
    private String sortMode = "A";
    /**
     * Direction for the next price tap: true sorts ascending ("A") and flips to false, while false
     * sorts descending ("D") and flips back.
     */
    private boolean sortModeFlag = true;

    /**
     * Null until the first reply for the current keyword arrives; while null, paging gestures only
     * stop the spinner.
     */
    private PageUtil mPageUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookcitysearch);
        ButterKnife.bind(this);
        mSearchController = new SearchController(this);
        mSearchController.addListener(this);
        mSearchEdit.setOnEditorActionListener(this);
        mSearchEdit.addTextChangedListener(this);
        mSearchEdit.requestFocus();
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setPullLoadMoreListener(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // With extras but no such key, getString gives null, the box ends up empty and
            // onSearch starts nothing.
            mSearchEdit.setText(getIntent().getExtras().getString(SEARCH_KEY));
            onSearch();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the controller no longer calls back into the finished activity.
        mSearchController.removeListener(this);
    }

    @OnClick({R.id.img_clear, R.id.btn_search, R.id.rb_datetime, R.id.rb_price, R.id.rb_sales})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear:
                mSearchEdit.setText("");
                mStateView.setVisibility(View.GONE);
                mLayoutSort.setVisibility(View.GONE);
                break;
            case R.id.btn_search:
                // onSearch returns true only when the box is empty, so the prompt toast shows
                // exactly then; otherwise the search has already been sent.
                if(onSearch()){
                    ToastUtil.makeText(R.string.search_keyword, Toast.LENGTH_SHORT);
                }
                break;

            case R.id.rb_datetime:
                sortList(R.id.rb_datetime);
                break;
            case R.id.rb_sales:
                sortList(R.id.rb_sales);
                break;
            case R.id.rb_price:
                sortList(R.id.rb_price);
                break;
        }
    }

    /**
     * Re-sorts the current keyword and reloads page 1. A checked time button fixes the direction
     * to "A" and a checked sales button to "D". Each disables itself and re-enables the other, so
     * repeated taps are ignored, and price re-enables both. Price alternates between "A" with
     * rb_tab_price_pressed_down and "D" with rb_tab_price_pressed_up. When price is not checked,
     * its background returns to cb_price.
     */
    public void sortList(int id) {
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        if (id == R.id.rb_datetime) {
            sortType = "0";
            if (cbtime.isChecked()) {
                sortMode = "A";
                cbtime.setEnabled(false);
                cbsales.setEnabled(true);
            }
            if (!cbprice.isChecked()) {
                cbprice.setBackgroundResource(R.drawable.cb_price);
            }
        } else if (id == R.id.rb_sales) {
            sortType = "1";
            if (cbsales.isChecked()) {
                sortMode = "D";
                cbsales.setEnabled(false);
                cbtime.setEnabled(true);
            }
            if (!cbprice.isChecked()) {
                cbprice.setBackgroundResource(R.drawable.cb_price);
            }
        } else if (id == R.id.rb_price) {
            sortType = "2";
            if (cbprice.isChecked()) {
                cbsales.setEnabled(true);
                cbtime.setEnabled(true);
            }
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
        // 首次结果返回前分页工具尚未创建
        if (mPageUtils != null) {
            // Page 1 makes set() clear the old rows before adding the re-sorted reply.
            mPageUtils.setCurrentPage(1);
        }
        mSearchController.bookCitySearch(this, mSearchEdit.getText().toString(), sortType, sortMode, 10, 1);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; every other action returns false for
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 触发了ActionID
            if(onSearch()){
                ToastUtil.makeText(R.string.search_keyword, Toast.LENGTH_SHORT);
            }
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the box, by typing or through img_clear, hides the list and sort bar, which
        // also turns on the tap-to-close in onTouchEvent.
        if (mSearchEdit.getText().length() == 0) {
            mStateView.setVisibility(View.GONE);
            mLayoutSort.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetSearchListSuccess(ArrayList<BookEntity> books, int totalSize) {
        // A null list leaves the state view as it was.
        if (books != null) {
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            set(books, 10, totalSize);
        }
    }

    @Override
    public void onGetSearchListError(String errInfo) {
        // Switching to CONTENT removes the loading view, and any pull or load-more spinner is
        // ended; an empty errInfo shows no toast.
        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
        mRecyclerView.setPullLoadMoreCompleted();
        if (!TextUtils.isEmpty(errInfo)) {
            ToastUtil.makeText(errInfo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * @return true表示输入框无内容，false表示输入框有内容
     */
    public boolean onSearch() {
        String searchKey = mSearchEdit.getText().toString();
        boolean isEmpty = TextUtils.isEmpty(searchKey);
        if (!isEmpty) {
            mLayoutSort.setVisibility(View.VISIBLE);
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setViewState(MultiStateView.ViewState.LOADING);
            // 新的关键字: 分页从第一页重新计算, 结果替换旧的
            mPageUtils = null;
            // Always page 1 with 10 results, using whatever sort the buttons last set.
            mSearchController.bookCitySearch(this, searchKey, sortType, sortMode, 10, 1);
            InputMethodUtils.hideSoftInput(mSearchEdit);
        }
        return isEmpty;
    }


    /**
     * PageUtil is built from the first reply of each keyword search. The adapter keeps the first
     * list it is given.
     */
    private void set(List<BookEntity> bookEntityList, int pageCount, int pageAllSize) {
        // Trace: the first reply for a keyword creates PageUtil(1, 10, totalSize). On the very
        // first search it also creates the adapter with that list. Later replies clear the list
        // when the current page is 1 and append otherwise, so a next-page reply adds its rows
        // below.
        if (mPageUtils == null) {
            mPageUtils = new PageUtil(1, pageCount, pageAllSize);
        }
        if (mAdapter == null) {
            mAdapter = new BookListCommonAdapter(this, bookEntityList, R.layout.item_sort_page_list, mRecyclerView.getLayoutManager());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(BaseRecyclerViewHolder holder, int position) {
                    // Reads from the adapter's live list, so the position matches rows appended by
                    // later pages.
                    BookEntity bookEntity = mAdapter.getList().get(position);
                    IntentUtil.forWordBookDeatails(BookCitySearchActivity.this, String.valueOf(bookEntity.getBookID()), String.valueOf(bookEntity.getProductID()));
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
        mRecyclerView.setPullLoadMoreCompleted();
        // An empty result swaps in the EMPTY view with the book-search empty message.
        if (mAdapter.getList() == null || mAdapter.getList().size() == 0) {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            TextView empty_text_view = (TextView) mStateView.findViewById(R.id.empty_text);
            empty_text_view.setText(R.string.book_search_empty);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-down here also requests the next page, as onLoadMore does. When PageUtil reports no
        // further page, a toast says so and the spinner stops.
        if (mPageUtils == null) {
            mRecyclerView.setPullLoadMoreCompleted();
        } else if (!mPageUtils.isNextPage()) {
            ToastUtil.makeText("没有更多书籍了!", Toast.LENGTH_SHORT);
            mRecyclerView.setPullLoadMoreCompleted();
        } else {
            mSearchController.bookCitySearch(this, mSearchEdit.getText().toString(), sortType, sortMode, 10, mPageUtils.nextPage());
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (mPageUtils == null) {
            mRecyclerView.setPullLoadMoreCompleted();
        } else if (!mPageUtils.isNextPage()) {
            // Tells the list there is nothing more to load instead of sending a request.
            mRecyclerView.setHasMore(false);
        } else {
            mRecyclerView.setHasMore(true);
            mSearchController.bookCitySearch(this, mSearchEdit.getText().toString(), sortType, sortMode, 10, mPageUtils.nextPage());
        }
    }

    /**
     * 点击空白区域，返回上页
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed. With both the list and
        // sort bar hidden, a touch lower than the status bar plus title bar height closes the
        // screen. Touches on the title area keep it open.
        if (mLayoutSort.getVisibility() == View.GONE && mStateView.getVisibility() == View.GONE) {
            int statusBarHeight = AppUtil.getStatusBarHeight(this);
            int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
            if (event.getY() > statusBarHeight + titleBarHeight) {
                finish();
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 内部适配器
     */
    private class BookListCommonAdapter extends BaseRecyclerViewAdapter<BookEntity> {

        public BookListCommonAdapter(Context context, List<BookEntity> mDatas, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
            super(context, mDatas, itemLayoutId, layoutManager);
        }

        @Override
        public void setView(int position, BookEntity book, BaseRecyclerViewHolder holder) {
            TextView tvItemBookName = (TextView) holder.getView(R.id.tv_item_book_name);
            TextView tvBookAuthor = (TextView) holder.getView(R.id.tv_book_author);
            TextView tvBookPrice = (TextView) holder.getView(R.id.tv_book_price);
            TextView tvBookId = (TextView) holder.getView(R.id.tv_bookid);
            TextView tvRiginalPrice = (TextView) holder.getView(R.id.list_book_originalprice);
            TextView tvbookTypeAndfileSize = (TextView)holder.getView(R.id.tv_book_type_filesize);

            //封面
            holder.setImageUrl(R.id.iv_item_book_img, book.getCoverimg());
            String type = book.getBookType();
            // Type "0" shows "epub" and "1" shows "pdf". Any other number stays as its digits, and
            // text Integer.parseInt rejects throws NumberFormatException.
            if(type != null && !TextUtils.isEmpty(type)){
                if(Integer.parseInt(type) == 0){
                    type = "epub";
                }else if(Integer.parseInt(type) == 1){
                    type = "pdf";
                }
            }
            // Formatter.formatFileSize turns the byte count into size text with units for the
            // current locale.
            String fileSize = Formatter.formatFileSize(BookCitySearchActivity.this, book.getFileSize());
            // The line is hidden only when both the type and the size text are empty.
            if(TextUtils.isEmpty(type) && TextUtils.isEmpty(fileSize)){
                tvbookTypeAndfileSize.setVisibility(View.GONE);
            }else {
                tvbookTypeAndfileSize.setVisibility(View.VISIBLE);
                tvbookTypeAndfileSize.setText("格式："+type+"   文件大小："+fileSize);
            }
            //标题
            tvItemBookName.setText(book.getBookName());
            //作者
            tvBookAuthor.setText(book.getAuthor());
            //阅点
            tvBookPrice.setText(book.getReadpoint() + "阅点");
            //书籍编号
            tvBookId.setText(book.getBookID() + "");
            //原价
            tvRiginalPrice.setText(book.getPrice() + ""); // these lists carry the original price as price
        }
    }
}
