/*
 * Wraps a SwipeRefreshLayout and a RecyclerView, inflated from one layout, and forwards two
 * gestures to a single PullLoadMoreListener. A pull-down calls onRefresh. A downward scroll that
 * reaches the bottom calls onLoadMore once and shows the footer. The isLoadMore and hasMore flags,
 * together with the refresh spinner, gate load-more. setPullLoadMoreCompleted clears both kinds of
 * loading, so the caller must call it after either callback finishes.
 */
package com.dralavo.common.view.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.JoyReading.R;

/**
 * A RecyclerView that is refreshed by pulling down and asks for more when scrolled to its end
 * while more is to be had. The caller ends both with setPullLoadMoreCompleted.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mFooterView;
    private PullLoadMoreListener mPullLoadMoreListener;
    /**
     * When false, loadMore ignores the end of the list; refresh still works.
     */
    private boolean hasMore = true;
    /**
     * True from the moment onLoadMore is called until setPullLoadMoreCompleted, which keeps
     * repeated scroll events at the bottom from firing onLoadMore again.
     */
    private boolean isLoadMore = false;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.pull_loadmore_layout, this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.plm_swipe);
        mRecyclerView = (RecyclerView) findViewById(R.id.plm_recycler);
        mFooterView = findViewById(R.id.plm_footer);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullLoadMoreListener != null) {
                    mPullLoadMoreListener.onRefresh();
                } else {
                    // With no listener nothing would ever stop the spinner, so it is turned off
                    // straight away.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll (dy > 0) that leaves the list unable to scroll further
                // down counts, so an upward scroll or a list resting at its end does not trigger
                // loading.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // Load-more is skipped while a refresh is running, so the two requests never overlap.
        if (mPullLoadMoreListener == null || !hasMore || isLoadMore || mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        isLoadMore = true;
        mFooterView.setVisibility(View.VISIBLE);
        mPullLoadMoreListener.onLoadMore();
    }

    /**
     * The RecyclerView gets no layout manager in the constructor; this, or a layout manager set
     * some other way, is needed before items are laid out.
     */
    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Ends a refresh and a load-more alike.
     */
    public void setPullLoadMoreCompleted() {
        // Clears the load-more guard and the footer, and also stops the refresh spinner, so the
        // same call ends whichever operation was in progress.
        isLoadMore = false;
        mFooterView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void setPullLoadMoreListener(PullLoadMoreListener listener) {
        this.mPullLoadMoreListener = listener;
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
