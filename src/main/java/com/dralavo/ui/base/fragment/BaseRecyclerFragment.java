/*
 * Fragment base whose fragment_recycler layout supplies a PullLoadMoreRecyclerView, bound into
 * mRecyclerView for subclasses to configure.
 */
package com.dralavo.ui.base.fragment;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.common.view.pulltorefresh.PullLoadMoreRecyclerView;

public abstract class BaseRecyclerFragment extends BaseFragment {

    @Bind(R.id.base_recyclerview)
    protected PullLoadMoreRecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler;
    }
}
