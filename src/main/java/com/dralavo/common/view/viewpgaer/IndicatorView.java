/*
 * Draws mCount dots in a centred row and fills the one at mSelected white. setViewPager sets the
 * count and registers a page listener that keeps mSelected equal to the position modulo count. Dot
 * spacing is 12dp, which fixes both the measured size and the drawing positions.
 */
package com.dralavo.common.view.viewpgaer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the current page's dot filled; pages beyond count (a looping
 * pager) map onto the dots by remainder.
 */
public class IndicatorView extends View {

    private int mCount;
    private int mSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(int count, ViewPager viewPager) {
        mCount = count;
        // Reduces the pager position modulo count; for example, with count 3 and current item 7,
        // dot 1 is selected. A count of 0 is guarded so that no modulo by zero occurs.
        mSelected = count == 0 ? 0 : viewPager.getCurrentItem() % count;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mCount > 0) {
                    mSelected = position % mCount;
                    invalidate();
                }
            }
        });
        // The measured width depends on mCount, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int step = dotStep();
        // Width is one step per dot, with room for at least one dot when count is 0, and height is
        // one step; resolveSize then fits these to the parent's specs.
        setMeasuredDimension(resolveSize(step * Math.max(mCount, 1), widthMeasureSpec), resolveSize(step, heightMeasureSpec));
    }

    private int dotStep() {
        // Converts 12dp to pixels; for example, at density 2 this is 24px.
        return (int) (12 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = dotStep();
        float radius = step / 4;
        // Starts the first dot so that the row is centred: with step 24, three dots and width 72,
        // x = (72 - 48) / 2 = 12, so the dots fall at 12, 36 and 60 with radius 6.
        float x = (getWidth() - step * (mCount - 1)) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelected ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, mPaint);
        }
    }
}
