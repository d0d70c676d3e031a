package com.dralavo.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager whose RecyclerView, when wrap_content (e.g. in a ScrollView), takes the height
 * of all its rows: RecyclerView's auto-measure does that measuring.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Nothing is overridden; the full height comes from RecyclerView auto-measuring a wrap_content
     * height.
     */
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
