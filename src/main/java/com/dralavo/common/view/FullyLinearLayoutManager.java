package com.dralavo.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose RecyclerView, when wrap_content (e.g. in a ScrollView), takes the
 * height of all its rows: RecyclerView's auto-measure does that measuring.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * As in FullyGridLayoutManager, nothing is overridden; RecyclerView auto-measure gives the
     * full height.
     */
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
