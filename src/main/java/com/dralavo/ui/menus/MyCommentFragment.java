/*
 * Shows the user's comments from getUserComments in a paged pull-to-refresh list, with a
 * MultiStateView switching between loading, content and error states. initParams requests page 1
 * with 6 items per page. loadComments builds the adapter and PageUtil from the first successful
 * response and appends later pages to the same list. Pull-to-refresh and load-more both ask for
 * the next page, so refreshing adds items rather than replacing them. Tapping an item opens a
 * comment_detail screen with that Comment under the key obj, and retry drops the adapter to start
 * again from page 1.
 */
package com.dralavo.ui.menus;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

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
import com.dralavo.model.httpmsg.Comment;
import com.dralavo.model.httpmsg.Usercomments;
import com.dralavo.ui.base.fragment.BaseFragment;

import java.io.Serializable;
import java.util.List;

/**
 * @ 类型 我的评论
 */
public class MyCommentFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @Bind(R.id.recyc_comment)
    protected PullLoadMoreRecyclerView mRecyclerView;
    @Bind(R.id.stateview_mycomment)
    protected MultiStateView mStateView;

    private PageUtil mPageUtil;
    private MyCommentAdapter mAdapter;

    public static MyCommentFragment newInstance() {
        Bundle arguments = new Bundle();
        MyCommentFragment fragment = new MyCommentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mycomment;
    }

    @Override
    protected void initParams(View parentView) {
        this.getBaseActivity().showLeftBack();
        this.getBaseActivity().setCenterTitleText(R.string.my_comment);
        //初始化recyclerView
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setPullLoadMoreListener(this);
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        // Page size 6, starting at page 1; the same size is used for every later page.
        loadComments(6, 1);

        //初始化错误按钮点击
        mStateView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling the adapter makes the next success build a fresh adapter and PageUtil
                // instead of appending to the old list.
                mAdapter = null;//置空重新加载
                mStateView.setViewState(MultiStateView.ViewState.LOADING);
                loadComments(6, 1);
            }
        });
    }

    public void loadComments(int pagecount, int currentpage){
        SendActionHelper.getInstance().getUserComments(getActivity(), pagecount, currentpage, new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                Usercomments comments = (Usercomments) result;
                if (comments != null && comments.usercomments != null){
                    // A null adapter marks the first page: only then is PageUtil created, from
                    // this call's page, page size and the server's pageAllSize.
                    if (mAdapter == null){
                        mAdapter = new MyCommentAdapter(getActivity(),comments.usercomments,
                                R.layout.item_mycomment,mRecyclerView.getLayoutManager());
                        mPageUtil = new PageUtil(currentpage,pagecount,comments.pageAllSize);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(BaseRecyclerViewHolder holder, int position) {
                                Bundle args = new Bundle();
                                // The item is cast to Serializable to fit the bundle, which throws
                                // ClassCastException unless Comment implements it.
                                args.putSerializable("obj",(Serializable) mAdapter.getList().get(position));
                                IntentUtil.forWordCommonActivity(getActivity(), "comment_detail", args);
                            }

                            @Override
                            public void onItemLongClick(BaseRecyclerViewHolder holder, int position) {

                            }
                        });
                    }else {
                        // Later pages join the adapter's existing list, and notifyDataSetChanged
                        // redraws the whole list.
                        mAdapter.getList().addAll(comments.usercomments);
                        mAdapter.notifyDataSetChanged();
                    }
                    mRecyclerView.setPullLoadMoreCompleted();
                };
                // This runs even when the response or its list is null, so an empty first page, or
                // a null response before any adapter exists, shows the no-comments message with
                // retry hidden.
                if(mAdapter != null && mAdapter.getList() != null){
                    if (mAdapter.getList().size() == 0){
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        mStateView.findViewById(R.id.retry).setVisibility(View.GONE);
                        ((TextView)mStateView.findViewById(R.id.error_text)).setText("您还没有评论!");
                    }else{
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }
                }else{
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    mStateView.findViewById(R.id.retry).setVisibility(View.GONE);
                    ((TextView)mStateView.findViewById(R.id.error_text)).setText("您还没有评论!");
                }
            }

            @Override
            public void onFail(String result) {
                // Failure only switches to the error state, whose retry button restarts from page
                // 1.
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    @Override
    public void onRefresh() { //刷新任务
        // With no PageUtil yet or no further page, pulling down just shows a toast and stops the
        // spinner; otherwise it requests the page given by nextPage instead of reloading page 1.
        if(mPageUtil == null || !mPageUtil.isNextPage()){
            ToastUtil.makeText("没有更多书籍了!",Toast.LENGTH_SHORT);
            mRecyclerView.setRefreshing(false);
        }else{
            loadComments(6,mPageUtil.nextPage());
        }
    }

    @Override
    public void onLoadMore() {
        // With nothing more to load, the load-more indicator is ended at once without a request.
        if(mPageUtil == null || !mPageUtil.isNextPage()){
            mRecyclerView.setPullLoadMoreCompleted();
        }else{
            loadComments(6,mPageUtil.nextPage());
        }
    }

    /**
     * Fills each item_mycomment row from a Comment: the cover image from coverimg, and the texts
     * from date, content, ding and cai.
     */
    public class MyCommentAdapter extends BaseRecyclerViewAdapter<Comment>{

        public MyCommentAdapter(Context context, List<Comment> mDatas, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
            super(context, mDatas, itemLayoutId, layoutManager);
        }

        @Override
        public void setView(int position, Comment item, BaseRecyclerViewHolder holder) {
            holder.setImageUrl(R.id.iv_item_book_img,item.coverimg);
            holder.setText(R.id.tv_commenttime,item.date);
            holder.setText(R.id.tv_item_common_content,item.content);
            holder.setText(R.id.tv_ding,item.ding);
            holder.setText(R.id.tv_cai,item.cai);
        }
    }
}
