/*
 * Fragment base that shows a ListView from the activity_list layout; mListView is filled by view
 * binding, and setAdapter forwards an adapter to it.
 */
package com.dralavo.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.common.ui.BaseListAdapter;

public abstract class BaseListFragment extends BaseFragment {

    @Bind(R.id.list)
    protected ListView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Only usable after binding has set mListView; before that the field is null.
     */
    public void setAdapter( BaseListAdapter listAdapter) {
        mListView.setAdapter(listAdapter);
    }

}
