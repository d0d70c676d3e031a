/*
 * Shows three fixed ranking entries and opens the ranking list for the one tapped, passing its
 * rank code and the entry's own text as the title.
 */
package com.dralavo.ui.bookcity;

import android.view.View;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * 书城排行: 畅销榜("1"), 新书榜("2"), 免费榜("3"), 各自打开排行列表.
 */
public class TopFragment extends BaseFragment implements View.OnClickListener {

    public static TopFragment newInstance() {
        return new TopFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top;
    }

    @Override
    protected void initParams(View root) {
        root.findViewById(R.id.top_rank_1).setOnClickListener(this);
        root.findViewById(R.id.top_rank_2).setOnClickListener(this);
        root.findViewById(R.id.top_rank_3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the first two maps to "3". The cast to TextView means each entry must
        // be a TextView.
        String rank = v.getId() == R.id.top_rank_1 ? "1" : v.getId() == R.id.top_rank_2 ? "2" : "3";
        IntentUtil.forwardRank(getActivity(), rank, ((TextView) v).getText().toString());
    }
}
