package com.zalratec.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the reader's list adapters. The caller's list is kept as is (not copied), so changes
 * made through mList reach the caller's list; it may be null, which counts as empty.
 */
public abstract class ReadBaseListAdapter extends BaseAdapter {

	protected Context mContext;
	protected List<?> mList;
	protected LayoutInflater mLayoutInflater;

	public ReadBaseListAdapter(Context context, List<?> list) {
		mContext = context;
		mList = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Position must lie in 0 to getCount() - 1; the list rejects anything else.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever the list changes.
		return position;
	}
}
