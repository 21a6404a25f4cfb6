package com.bellaza.infashion.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 关键字飞入：fed keywords are shown one per row at a random horizontal place, flying in or out.
 * feedKeyword collects them, go2Show puts them on screen, and a tap on one goes to the item click
 * listener with its TextView.
 */
public class KeywordsFlow extends ViewGroup {
    public static final int ANIMATION_IN = 1;
    public static final int ANIMATION_OUT = 2;
    public static final int MAX = 8;

    private final List<String> mKeywords = new ArrayList<String>();
    private final List<Float> mPositions = new ArrayList<Float>();
    private final Random mRandom = new Random();
    private OnClickListener mItemClickListener;
    private long mDuration = 800L;

    public KeywordsFlow(Context context) {
        super(context);
    }

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setOnItemClickListener(OnClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Adds a keyword for the next go2Show; at most MAX are kept.
     */
    public boolean feedKeyword(String keyword) {
        if (mKeywords.size() < MAX) {
            return mKeywords.add(keyword);
        }
        return false;
    }

    /**
     * Forgets the fed keywords; the views on screen stay until the next go2Show.
     */
    public void rubKeywords() {
        mKeywords.clear();
    }

    public void rubAllViews() {
        removeAllViews();
        mPositions.clear();
    }

    /**
     * Replaces the views on screen by the fed keywords, animated in the given way.
     */
    public boolean go2Show(int animType) {
        rubAllViews();
        for (String keyword : mKeywords) {
            TextView textView = new TextView(getContext());
            textView.setText(keyword);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + mRandom.nextInt(5));
            textView.setSingleLine(true);
            textView.setOnClickListener(mItemClickListener);
            mPositions.add(mRandom.nextFloat());
            addView(textView);
            textView.startAnimation(createAnimation(animType));
        }
        return !mKeywords.isEmpty();
    }

    private AnimationSet createAnimation(int animType) {
        AnimationSet set = new AnimationSet(true);
        float fromScale = animType == ANIMATION_IN ? 2f : 0f;
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new ScaleAnimation(fromScale, 1f, fromScale, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(mDuration);
        return set;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += child.getMeasuredHeight();
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int rowHeight = (b - t - getPaddingTop() - getPaddingBottom()) / count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = Math.min(child.getMeasuredWidth(), width);
            int childHeight = child.getMeasuredHeight();
            int left = getPaddingLeft() + (int) ((width - childWidth) * mPositions.get(i));
            int top = getPaddingTop() + rowHeight * i + Math.max(0, (rowHeight - childHeight) / 2);
            child.layout(left, top, left + childWidth, top + childHeight);
        }
    }
}
