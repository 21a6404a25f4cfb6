/*
 * Lays out a row-wrapping list of clickable tag views. addTags rebuilds the children from a list
 * of Tag objects, and onMeasure and onLayout then walk the visible children in the same order,
 * putting mSpacing between neighbours and between rows. A child starts a new row only when the
 * current row already holds a child and the new one would overflow the width inside the padding.
 * So a child wider than the whole row still gets a row of its own.
 */
package com.bellaza.infashion.module.tag.relationtopic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Related topics laid out in rows: each Tag is shown by a TagView, and a row that is full wraps
 * to the next one. A tap on a tag is passed to the OnTagClickListener with the view and its Tag.
 */
public class TagListView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagView view, Tag tag);
    }

    private final List<Tag> mTags = new ArrayList<Tag>();
    private OnTagClickListener mOnTagClickListener;
    private int mSpacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Gap used both between tags on a row and between rows; 8dp, for example 16px at a density
        // of 2.
        mSpacing = dp(8);
    }

    /**
     * Converts dp to whole pixels for this screen and the cast truncates; for example 10dp at
     * density 1.5 gives 15 and 4dp gives 6.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Shows the given tags in place of the ones shown before.
     */
    public void addTags(List<Tag> tags) {
        // Both the child views and mTags are cleared before anything is added, so a null list
        // leaves the view empty and a repeated call never duplicates tags.
        removeAllViews();
        mTags.clear();
        if (tags == null) {
            return;
        }
        for (Tag tag : tags) {
            mTags.add(tag);
            // Children are added in list order, and that is the order onMeasure and onLayout place
            // them.
            addView(createTagView(tag));
        }
    }

    private TagView createTagView(final Tag tag) {
        final TagView tagView = new TagView(getContext());
        tagView.setText(tag.getTitle());
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tagView.setPadding(dp(10), dp(4), dp(10), dp(4));
        // The listener is read at tap time, so one set after addTags still gets the taps; with
        // none set a tap does nothing.
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, tag);
                }
            }
        });
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width no row ever wraps, since no row is wider than
        // Integer.MAX_VALUE.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // For example, with maxWidth 300, spacing 16, a row already 250 wide and a 60-wide
            // child, 250 + 16 + 60 = 326 > 300, so the child opens a new row and the finished row
            // adds its height plus the spacing.
            if (lineWidth > 0 && lineWidth + mSpacing + childWidth > maxWidth) {
                height += lineHeight + mSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? mSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // Tracks the widest row, which becomes the wrap-content width below.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added only here, since the loop adds a row only when it wraps;
        // with no visible children the height is just the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the parent's width; otherwise the widest row plus padding is used, capped
        // at the offered size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The inner right edge in this view's own coordinates, because children are placed
        // relative to the view, not its parent.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this test gives the same
            // wrap as the one in onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + mSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
