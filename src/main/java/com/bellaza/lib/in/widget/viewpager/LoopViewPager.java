/*
 * Makes the pager loop by wrapping the adapter in LoopPagerAdapterWrapper. When there are more
 * than one real pages, the wrapper reports two extra positions and converts positions in both
 * directions. One internal listener is registered with ViewPager itself. It receives the raw inner
 * positions, snaps back from a copy once scrolling rests, and passes real positions on to the
 * outer listeners, which this class keeps in its own fields. setCurrentItem and getCurrentItem
 * convert through the wrapper, and when no adapter is set they pass values through unchanged or
 * report 0.
 */
package com.bellaza.lib.in.widget.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that loops: with more than one page, a copy of the last page stands before the first
 * and a copy of the first after the last, and when a scroll comes to rest on a copy the pager jumps
 * silently to the real page. Positions seen from outside (getCurrentItem, setCurrentItem, page
 * listeners, getAdapter) are the real adapter's.
 */
public class LoopViewPager extends ViewPager {

    /**
     * Wrapper around the current real adapter, or null when there is none.
     */
    private LoopPagerAdapterWrapper mAdapter;
    private boolean mBoundaryCaching = false;
    /**
     * Outer listeners are stored here because the public add, remove and clear methods are
     * overridden; ViewPager itself only ever sees the internal listener.
     */
    private final List<OnPageChangeListener> mOuterPageChangeListeners = new ArrayList<>();
    private OnPageChangeListener mOuterPageChangeListener;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The call goes to super because the overridden add method would put the internal listener
        // in the outer list, where ViewPager would never call it.
        super.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * With caching on, the views of the first and last real pages are kept instead of being
     * destroyed when the pager jumps between a copy and the real page, which avoids a flicker.
     */
    public void setBoundaryCaching(boolean flag) {
        mBoundaryCaching = flag;
        if (mAdapter != null) {
            mAdapter.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            // Unregisters the old wrapper from its real adapter, so later data changes there no
            // longer notify a wrapper that is no longer in use.
            mAdapter.release();
        }
        mAdapter = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        if (mAdapter != null) {
            // A new wrapper takes on the caching flag that was set earlier.
            mAdapter.setBoundaryCaching(mBoundaryCaching);
        }
        super.setAdapter(mAdapter);
        // Real page 0, which becomes inner position 1 when looping.
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return mAdapter != null ? mAdapter.getRealAdapter() : null;
    }

    @Override
    public int getCurrentItem() {
        // With 3 real pages, inner position 4 (the copy of the first) maps to (4 - 1) % 3 = 0.
        return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Real to inner: with 3 real pages, item 2 becomes 3.
        int realItem = mAdapter == null ? item : mAdapter.toInnerPosition(item);
        super.setCurrentItem(realItem, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Does nothing when the real page is already current; otherwise it scrolls smoothly.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The single listener is kept apart from the list and does not replace it; outerListeners
        // puts it first.
        mOuterPageChangeListener = listener;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null) {
            mOuterPageChangeListeners.add(listener);
        }
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mOuterPageChangeListeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        mOuterPageChangeListeners.clear();
    }

    private List<OnPageChangeListener> outerListeners() {
        // The callbacks iterate over a copy, so a listener that adds or removes listeners during a
        // callback does not disturb the loop.
        List<OnPageChangeListener> list = new ArrayList<>(mOuterPageChangeListeners);
        if (mOuterPageChangeListener != null) {
            list.add(0, mOuterPageChangeListener);
        }
        return list;
    }

    private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        private float mPreviousOffset = -1;
        private float mPreviousPosition = -1;

        @Override
        public void onPageSelected(int position) {
            if (mAdapter == null) {
                return;
            }
            int realPosition = mAdapter.toRealPosition(position);
            // Leaving a copy and landing on its real page gives the same real position twice (with
            // 3 pages, inner 4 and inner 1 both map to 0), so the second selection is not reported
            // again.
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;
                for (OnPageChangeListener listener : outerListeners()) {
                    listener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int realPosition = position;
            if (mAdapter != null) {
                realPosition = mAdapter.toRealPosition(position);
                // The pager counts as at rest on a copy after two scroll callbacks in a row with
                // zero offset at inner 0 or the last inner position. It then jumps without
                // animation, for example from inner 0 to inner 3 when there are 3 real pages.
                if (positionOffset == 0 && mPreviousOffset == 0
                        && (position == 0 || position == mAdapter.getCount() - 1)) {
                    LoopViewPager.super.setCurrentItem(mAdapter.toInnerPosition(realPosition), false);
                }
            }
            mPreviousOffset = positionOffset;
            for (OnPageChangeListener listener : outerListeners()) {
                // On the last real page, the offset toward the copy of the first page is not
                // passed on. Past halfway the listeners are told page 0 with offset 0, and
                // otherwise the last page with offset 0. With no adapter, the else branches are
                // used as well.
                if (mAdapter != null && realPosition != mAdapter.getRealCount() - 1) {
                    listener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                } else if (positionOffset > .5) {
                    listener.onPageScrolled(0, 0, 0);
                } else {
                    listener.onPageScrolled(realPosition, 0, 0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapter != null) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = mAdapter.toRealPosition(position);
                // Going idle on a copy also triggers the jump, which covers scrolls that stop
                // without two zero-offset callbacks.
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && (position == 0 || position == mAdapter.getCount() - 1)) {
                    LoopViewPager.super.setCurrentItem(mAdapter.toInnerPosition(realPosition), false);
                }
            }
            for (OnPageChangeListener listener : outerListeners()) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * Wraps the real adapter and adds the two copies at the ends.
     */
    static class LoopPagerAdapterWrapper extends PagerAdapter {

        private final PagerAdapter mAdapter;
        /**
         * Boundary views held back from destruction, keyed by inner position. notifyDataSetChanged
         * replaces the whole map, so views from before a data change are not reused.
         */
        private SparseArray<Object> mToDestroy = new SparseArray<>();
        private boolean mBoundaryCaching;
        private final DataSetObserver mRealObserver;

        LoopPagerAdapterWrapper(PagerAdapter adapter) {
            this.mAdapter = adapter;
            // a change of the real adapter's data changes the loop too
            mRealObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    LoopPagerAdapterWrapper.this.notifyDataSetChanged();
                }
            };
            // This registration lasts until release() is called.
            adapter.registerDataSetObserver(mRealObserver);
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mRealObserver);
        }

        void setBoundaryCaching(boolean flag) {
            mBoundaryCaching = flag;
        }

        @Override
        public void notifyDataSetChanged() {
            mToDestroy = new SparseArray<>();
            super.notifyDataSetChanged();
        }

        private boolean looping() {
            // With zero or one real page there are no copies, and positions pass through
            // unchanged.
            return getRealCount() > 1;
        }

        int toRealPosition(int position) {
            int realCount = getRealCount();
            if (realCount == 0) {
                // Returning early avoids taking a modulo by zero when the real adapter is empty.
                return 0;
            }
            if (!looping()) {
                return position;
            }
            // Java's % keeps the sign, so with 3 real pages inner 0 gives -1, and the correction
            // below turns it into 2, the last page.
            int realPosition = (position - 1) % realCount;
            if (realPosition < 0) {
                realPosition += realCount;
            }
            return realPosition;
        }

        int toInnerPosition(int realPosition) {
            // This only shifts by one and never returns a copy's position.
            return looping() ? realPosition + 1 : realPosition;
        }

        private int getRealFirstPosition() {
            return looping() ? 1 : 0;
        }

        private int getRealLastPosition() {
            // With 3 real pages while looping, this gives 1 + 3 - 1 = 3.
            return getRealFirstPosition() + getRealCount() - 1;
        }

        @Override
        public int getCount() {
            // For example 3 real pages give 5 inner positions, and 1 real page gives 1.
            return looping() ? getRealCount() + 2 : getRealCount();
        }

        int getRealCount() {
            return mAdapter.getCount();
        }

        PagerAdapter getRealAdapter() {
            return mAdapter;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = toRealPosition(position);
            if (mBoundaryCaching) {
                // A held object for this inner position is handed back and removed from the hold,
                // so it is reused only once.
                Object toDestroy = mToDestroy.get(position);
                if (toDestroy != null) {
                    mToDestroy.remove(position);
                    return toDestroy;
                }
            }
            // A copy and its real page ask the real adapter for the same real position, for
            // example inner 0 and inner 3 both ask for page 2 when there are 3 real pages.
            return mAdapter.instantiateItem(container, realPosition);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int realFirst = getRealFirstPosition();
            int realLast = getRealLastPosition();
            int realPosition = toRealPosition(position);
            // Only the inner positions of the real first and last pages are held; the copies are
            // always destroyed normally.
            if (mBoundaryCaching && looping() && (position == realFirst || position == realLast)) {
                mToDestroy.put(position, object);
            } else {
                mAdapter.destroyItem(container, realPosition, object);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void restoreState(Parcelable bundle, ClassLoader classLoader) {
            mAdapter.restoreState(bundle, classLoader);
        }

        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mAdapter.setPrimaryItem(container, position, object);
        }

        @Override
        public float getPageWidth(int position) {
            // Per-page queries are converted to real positions before they reach the real adapter.
            return mAdapter.getPageWidth(toRealPosition(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mAdapter.getPageTitle(toRealPosition(position));
        }
    }
}
