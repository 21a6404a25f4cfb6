// Stand-in for com.viewpagerindicator.LineCircleIndicator, a custom page indicator the app kept in the
// viewpagerindicator package (no published version has it): one small circle per page, the current page drawn as a
// short line (pill) that slides with the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class LineCircleIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius;
    private float gap;
    private float lineLength;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;

    public LineCircleIndicator(Context context) {
        this(context, null);
    }

    public LineCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineCircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        lineLength = 12 * density;
        pagePaint.setColor(0x66FFFFFF);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (view != null) {
            view.addOnPageChangeListener(this);
            currentPage = view.getCurrentItem();
        }
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int count() {
        PagerAdapter a = viewPager == null ? null : viewPager.getAdapter();
        return a == null ? 0 : a.getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    /** Width of the row: circles for the other pages, a line for the current one. */
    private float rowWidth(int count) {
        return count <= 0 ? 0 : (count - 1) * (2 * radius + gap) + lineLength;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) Math.ceil(rowWidth(count()) + getPaddingLeft() + getPaddingRight());
        int h = (int) Math.ceil(2 * radius + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count <= 1) {
            return;
        }
        int page = Math.max(0, Math.min(count - 1, currentPage));
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth(count)) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float step = 2 * radius + gap;
        float x = left;
        for (int i = 0; i < count; i++) {
            if (i == page) {
                x += lineLength + gap;
            } else {
                canvas.drawCircle(x + radius, cy, radius, pagePaint);
                x += step;
            }
        }
        // the line sits on the current page's slot and slides towards the next one while scrolling
        float lineLeft = left + page * step + pageOffset * step;
        rect.set(lineLeft, cy - radius, lineLeft + lineLength, cy + radius);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
