package com.bellaza.infashion.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表：标签按行排列，排满一行换到下一行。Each Tag is shown by a TagView; a tap on it is passed
 * to the OnTagClickListener with the view and its Tag.
 */
public class TagListView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    private final List<Tag> mTags = new ArrayList<Tag>();
    private OnTagClickListener mOnTagClickListener;
    private boolean mIsDeleteMode;
    private int mTagViewBackgroundResId;
    private int mTagViewTextColorResId;
    private int mSpacing;

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mSpacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * In delete mode each tag shows a delete mark.
     */
    public void setDeleteMode(boolean deleteMode) {
        mIsDeleteMode = deleteMode;
    }

    public void setTagViewBackgroundRes(int resId) {
        mTagViewBackgroundResId = resId;
    }

    public void setTagViewTextColorRes(int resId) {
        mTagViewTextColorResId = resId;
    }

    public void setTags(List<? extends Tag> tags) {
        removeAllViews();
        mTags.clear();
        if (tags != null) {
            for (Tag tag : tags) {
                addTag(tag);
            }
        }
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public void addTag(Tag tag) {
        mTags.add(tag);
        addView(createTagView(tag));
    }

    public void removeTag(Tag tag) {
        int index = mTags.indexOf(tag);
        if (index >= 0) {
            mTags.remove(index);
            removeViewAt(index);
        }
    }

    private TagView createTagView(final Tag tag) {
        final TagView tagView = new TagView(getContext());
        tagView.setText(tag.getTitle());
        tagView.setTag(tag);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tagView.setPadding(dp(10), dp(4), dp(10), dp(4));
        int background = tag.getBackgroundResId() != 0 ? tag.getBackgroundResId() : mTagViewBackgroundResId;
        if (background != 0) {
            tagView.setBackgroundResource(background);
        }
        int textColor = tag.getTextcolor() != 0 ? tag.getTextcolor() : mTagViewTextColorResId;
        if (textColor != 0) {
            tagView.setTextColor(getResources().getColor(textColor));
        }
        if (mIsDeleteMode) {
            tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_delete, 0);
            tagView.setCompoundDrawablePadding(dp(4));
        }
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
            if (lineWidth > 0 && lineWidth + mSpacing + childWidth > maxWidth) {
                height += lineHeight + mSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? mSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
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
