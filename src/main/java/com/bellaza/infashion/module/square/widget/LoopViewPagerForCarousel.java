/*
 * Wraps any adapter set on this pager in LoopPagerAdapterWrapperForCarousel and translates between
 * the wrapper's inner positions and the real positions of the wrapped adapter. Callers see only
 * real positions: getAdapter, getCurrentItem and setCurrentItem convert them. An internal
 * page-change listener converts each callback before forwarding it to the listener stored by
 * setOnPageChangeListener. When the pager comes to rest on inner position 0 or the last inner
 * position, that listener jumps without animation to the inner position of the same real item.
 */
package com.bellaza.infashion.module.square.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.Log;

import com.bellaza.infashion.module.square.view.ViewPager;

public class LoopViewPagerForCarousel extends ViewPager {
    private static final boolean DEFAULT_BOUNDARY_CASHING = true;

    ViewPager.OnPageChangeListener mOuterPageChangeListener;
    private LoopPagerAdapterWrapperForCarousel mAdapter;

    private final String TAG = LoopViewPagerForCarousel.class.getSimpleName();

    private boolean mBoundaryCaching = DEFAULT_BOUNDARY_CASHING;

    public LoopViewPagerForCarousel(Context context) {
        super(context);
        init();
    }

    public LoopViewPagerForCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shifts by one and wraps: with count 3, position 0 gives 2, 1 gives 0 and 4 gives 0.
     */
    public static int toRealPosition(int position, int count) {
        position = position - 1;
        if (position < 0) {
            position += count;
        } else {
            position = position % count;
        }
        return position;
    }

    /**
     * Stores the boundary caching flag and passes it on to the wrapped adapter.
     */
    public void setBoundaryCaching(boolean flag) {
        mBoundaryCaching = flag;
        if (mAdapter != null) {
            mAdapter.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {

        // The caching flag is copied into the wrapper before super.setAdapter, so the wrapper is
        // configured before the pager uses it.
        mAdapter = new LoopPagerAdapterWrapperForCarousel(adapter);
        mAdapter.setBoundaryCaching(mBoundaryCaching);
        super.setAdapter(mAdapter);
        // Shows real item 0, then registers the internal listener through super, since this
        // class's setOnPageChangeListener only stores an outer listener.
        setCurrentItem(0, false);
        super.setOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's adapter, or null before setAdapter.
        return mAdapter != null ? mAdapter.getRealAdapter() : mAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Reports 0 when no adapter is set.
        return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    /**
     * Maps the real position to the wrapped adapter's inner position.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int realItem = mAdapter.toInnerPosition(item);
        super.setCurrentItem(realItem, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only moves when the real position differs, and then animates.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOuterPageChangeListener = listener;
    }

    private void init() {
    }

    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

        private float mPreviousOffset = -1;
        private float mPreviousPosition = -1;

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected "+position);
            int realPosition = mAdapter.toRealPosition(position);

            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;
            }
            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageSelected(realPosition);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int realPosition = position;
            if (mAdapter != null) {
                realPosition = mAdapter.toRealPosition(position);

                // A jump needs an offset of 0 in both this and the previous callback on an edge
                // page; mPreviousOffset starts at -1, so the first callback never jumps.
                if (positionOffset == 0
                        && mPreviousOffset == 0
                        && (position == 0 || position == mAdapter.getCount() - 1)) {

                    Log.d(TAG ,"onPageScrolled setCurrentItem: "+realPosition);
                    setCurrentItem(realPosition, false);
                }
            }

            mPreviousOffset = positionOffset;
            if (mOuterPageChangeListener != null) {
                // The outer listener gets the real position, or the raw one when no adapter is
                // set.
                mOuterPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapter != null) {
                // Reads the inner position through super, because the overridden getCurrentItem
                // already returns a real one.
                int position = LoopViewPagerForCarousel.super.getCurrentItem();
                int realPosition = mAdapter.toRealPosition(position);

                // state 0: idle
                if (state == 0
                        && (position == 0 || position == mAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                    Log.d(TAG,"onPageScrollStateChanged setCurrentItem: " + realPosition);
                }
            }

            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }

    };
}
