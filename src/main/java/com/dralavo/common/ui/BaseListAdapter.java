/*
 * Backs a list widget with a List. getView gets a holder from BaseViewHolder, which reuses a
 * recycled row's holder or inflates a new row, and passes the holder and the item at that position
 * to the subclass's setView.
 */
package com.dralavo.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list: each row is inflated from itemLayoutId and filled by setView. V is the
 * kind of list view it serves.
 */
public abstract class BaseListAdapter<T, V> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    private int mItemLayoutId;

    public BaseListAdapter(Context context, List<T> list, int itemLayoutId) {
        this.mContext = context;
        this.mList = list;
        this.mItemLayoutId = itemLayoutId;
    }

    public abstract void setView(int position, T item, BaseViewHolder helper);

    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows no rows.
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its item once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        setView(position, getItem(position), holder);
        return holder.getConvertView();
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // The list reference is replaced, not copied, and the view is redrawn. Later changes to
        // that same list need the caller to call notifyDataSetChanged.
        this.mList = list;
        notifyDataSetChanged();
    }
}
