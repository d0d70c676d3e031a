package com.dralavo.common.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from itemLayoutId and filled by setView.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    private int mItemLayoutId;
    /**
     * Read at bind time: a listener set later applies only to rows bound afterwards. Setting null
     * does not remove listeners already on bound rows.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The layout manager is taken for the callers' sake; the adapter does not use it.
     */
    public BaseRecyclerViewAdapter(Context context, List<T> list, int itemLayoutId, RecyclerView.LayoutManager layoutManager) {
        this.mContext = context;
        this.mList = list;
        this.mItemLayoutId = itemLayoutId;
    }

    public abstract void setView(int position, T item, BaseRecyclerViewHolder holder);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row layout's own layout params
        // apply.
        return new BaseRecyclerViewHolder(mContext, LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false));
    }

    /**
     * Clicks are wired here rather than in onCreateViewHolder, which subclasses may replace; a row
     * listener that setView sets itself wins.
     */
    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a row that moved since binding
                    // reports its current position.
                    mOnItemClickLitener.onItemClick(holder, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(holder, holder.getLayoutPosition());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        setView(position, mList.get(position), holder);
    }

    @Override
    public int getItemCount() {
        // mList must not be null, here or after setList.
        return mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * The caller notifies the change.
     */
    public void setList(List<T> list) {
        this.mList = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(BaseRecyclerViewHolder holder, int position);

        void onItemLongClick(BaseRecyclerViewHolder holder, int position);
    }
}
