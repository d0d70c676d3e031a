/*
 * Loads the category groups from the server into a state view and lists them as one title row per
 * group, each followed by one clickable row per item. The state view shows LOADING, then CONTENT
 * or ERROR. The retry button and every item row share this fragment's onClick, which either
 * reloads or opens the book list for the item's id and name.
 */
package com.dralavo.ui.bookcity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.ClassificationList;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * 书城分类: 服务器给出的分类组, 每个分类打开该分类的书籍列表.
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener {

    private MultiStateView mStateView;
    private ViewGroup mContainer;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initParams(View root) {
        mStateView = (MultiStateView) root.findViewById(R.id.category_state);
        mContainer = (ViewGroup) root.findViewById(R.id.category_container);
        // The retry button is looked up inside the state view, not in the item container.
        mStateView.findViewById(R.id.retry).setOnClickListener(this);
        loadCategories();
    }

    private void loadCategories() {
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        SendActionHelper.getInstance().getClassificationList(getActivity(), new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                ClassificationList list = (ClassificationList) result;
                // A reply that arrives after the fragment has left its activity is dropped without
                // touching the views.
                if (getActivity() == null) return;
                // Only a reply flagged "T" with a non-null list counts as success; anything else
                // shows the error state.
                if (!"T".equals(list.isSuccess) || list.classificationList == null) {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    return;
                }
                showCategories(list);
            }

            @Override
            public void onFail(String result) {
                if (getActivity() != null) mStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    private void showCategories(ClassificationList list) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Clearing first keeps a reload from adding the rows twice. Two groups, one with three
        // items and one with a null item list, leave five rows: two titles and three names.
        mContainer.removeAllViews();
        for (ClassificationList.Classification group : list.classificationList) {
            TextView title = (TextView) inflater.inflate(R.layout.item_category_group, mContainer, false);
            title.setText(group.title);
            mContainer.addView(title);
            if (group.items == null) continue;
            for (ClassificationList.Item item : group.items) {
                TextView name = (TextView) inflater.inflate(R.layout.item_category, mContainer, false);
                name.setText(item.name);
                // The tag carries the item to onClick, which reads its id and name from it.
                name.setTag(item);
                name.setOnClickListener(this);
                mContainer.addView(name);
            }
        }
        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry) {
            loadCategories();
            return;
        }
        // Only retry and the item rows get this listener, so any click that is not retry comes
        // from an item row.
        ClassificationList.Item item = (ClassificationList.Item) v.getTag();
        IntentUtil.forwardCID(getActivity(), item.id, item.name);
    }
}
