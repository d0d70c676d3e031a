/*
 * Wraps one RecyclerView row so adapters can find its child views by id and fill them in. getView
 * casts the found view to whatever type the caller assigns it to, and setText and setImageUrl both
 * build on that lookup.
 */
package com.dralavo.common.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JoyReading.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;


@SuppressWarnings("unchecked")
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Context handed to Glide for image loads.
     */
    private Context mContext;

    public BaseRecyclerViewHolder(Context paramContext, View paramLayoutView) {
        super(paramLayoutView);
        this.mContext = paramContext;
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, and an id not in this row gives null.
     */
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public void setImageUrl(int id, String url) {
        // Caches the images on disk, shows the no_image drawable if loading fails, and fades the
        // loaded image in.
        Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.no_image).crossFade().into((ImageView) getView(id));
    }

    public TextView setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return view;
    }
}
