/*
 * Decodes a GIF resource into a Movie and sizes the view to the movie plus padding. On each draw
 * it picks the frame for the time elapsed since the first draw after loading, scales it to fit the
 * padded area, and schedules the next frame. An mMovieStart of 0 marks playback as not started,
 * which is how a new resource restarts from the first frame.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF in a loop with android.graphics.Movie, scaled to fit the view and centered. Until a
 * GIF is set the view draws nothing and measures as its layout asks.
 */
public class GifMovieView extends View {

    private Movie mMovie;
    private long mMovieStart;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws through a software canvas only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Loads the GIF from a raw or drawable resource and starts playing it. */
    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            // A stream that cannot be decoded gives null, which the rest of the class treats as no
            // GIF.
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                // The stream is closed even if decoding throws.
                is.close();
            } catch (IOException ignored) {
            }
        }
        mMovieStart = 0;
        // The measured size depends on the movie, so layout has to run again.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps the movie's own size under UNSPECIFIED, caps it under AT_MOST, and
        // takes the given size under EXACTLY.
        int width = resolveSize(mMovie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mMovie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        if (duration <= 0) {
            // A zero or negative duration would make the modulo fail or go wrong, so 1000 ms is
            // used instead.
            duration = 1000;
        }
        // Time within the loop: with a duration of 800 and 2000 ms elapsed, the frame time is 400.
        mMovie.setTime((int) ((now - mMovieStart) % duration));

        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Uniform fit: a 100×100 movie in a 300×200 content area scales by 2 and sits 50 px in
        // from the left padding.
        float scale = Math.min(contentWidth / mMovie.width(), contentHeight / mMovie.height());
        float left = getPaddingLeft() + (contentWidth - mMovie.width() * scale) / 2f;
        float top = getPaddingTop() + (contentHeight - mMovie.height() * scale) / 2f;
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Frames keep coming only while the view is visible.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
