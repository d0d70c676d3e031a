// Stand-in for com.ant.liao.GifView of the old gifview.jar (not served by any registry): a View
// that plays the GIF resource it is given, decoded by android.graphics.Movie. Where Movie can't
// decode (a host without Android's native Movie, such as Robolectric), it shows the first frame.
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    private Movie movie;
    private Bitmap frame;
    private long movieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Movie draws on a software canvas only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifImage(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        frame = movie == null ? BitmapFactory.decodeResource(getResources(), resId) : null;
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null && frame == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = movie != null ? movie.width() : frame.getWidth();
        int height = movie != null ? movie.height() : frame.getHeight();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, getPaddingLeft(), getPaddingTop(), null);
        }
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        movie.draw(canvas, getPaddingLeft(), getPaddingTop());
        if (duration > 0) {
            postInvalidateOnAnimation();
        }
    }
}
