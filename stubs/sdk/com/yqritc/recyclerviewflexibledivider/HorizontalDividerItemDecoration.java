// Stand-in for yqritc's RecyclerView-FlexibleDivider HorizontalDividerItemDecoration (not served
// by any registry): draws a line with the given paint below each item, below the last one too
// when showLastDivider() was asked for.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final boolean showLastDivider;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint = builder.paint;
        showLastDivider = builder.showLastDivider;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION
                && (showLastDivider || position < parent.getAdapter().getItemCount() - 1);
    }

    private int size() {
        return Math.max(1, (int) paint.getStrokeWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                float y = child.getBottom() + params.bottomMargin + child.getTranslationY() + size() / 2f;
                c.drawLine(child.getLeft(), y, child.getRight(), y, paint);
            }
        }
    }

    public static class Builder {

        /**
         * Without paint(...), this stub draws with a default Paint, whose stroke width is 0 and so
         * gives a 1-pixel line; the library's own default divider is the theme's listDivider
         * drawable instead.
         */
        private Paint paint = new Paint();
        private boolean showLastDivider;

        public Builder(Context context) {
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
