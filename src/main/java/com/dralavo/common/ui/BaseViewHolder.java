/*
 * Caches a list row's view in the row's own tag. get inflates a new row when none is given and
 * otherwise returns the holder stored on the recycled row; getView and setText look up views
 * inside that row.
 */
package com.dralavo.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The holder of a list row, kept in the row's tag so a recycled row is not inflated again.
 */
@SuppressWarnings("unchecked")
public class BaseViewHolder {

    private View mConvertView;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back, so a convertView must have been created here, or the cast in
        // get fails.
        mConvertView.setTag(this);
    }

    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId);
        }
        return (BaseViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public <V extends View> V getView(int viewId) {
        // The unchecked cast takes V from the caller's target type. Asking for the wrong view type
        // fails with ClassCastException where the result is assigned.
        return (V) mConvertView.findViewById(viewId);
    }

    public TextView setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return view;
    }
}
