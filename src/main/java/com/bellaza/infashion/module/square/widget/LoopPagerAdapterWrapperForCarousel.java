/*
 * Wraps a PagerAdapter so the pager has the real count plus 2 pages, with real pages at inner
 * positions 1 to count. Each inner position is turned into a real one by
 * LoopViewPagerForCarousel.toRealPosition before it reaches the real adapter. With boundary
 * caching on, the objects destroyed at the first and last real inner positions are kept in
 * mToDestroy and returned by instantiateItem for that same position instead of being built again.
 * Every data change, including one from the real adapter through the observer, clears that cache.
 * The other pager calls are passed straight to the real adapter.
 */
package com.bellaza.infashion.module.square.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter wrapper of {@link LoopViewPagerForCarousel}: the real pages plus a copy of the last one
 * at inner position 0 and a copy of the first one at inner position count+1.
 */
public class LoopPagerAdapterWrapperForCarousel extends PagerAdapter {

    private final PagerAdapter mAdapter;
    private SparseArray<Object> mToDestroy = new SparseArray<Object>();
    /**
     * Off until setBoundaryCaching(true) is called.
     */
    private boolean mBoundaryCaching;

    public LoopPagerAdapterWrapperForCarousel(PagerAdapter adapter) {
        this.mAdapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                LoopPagerAdapterWrapperForCarousel.this.notifyDataSetChanged();
            }
        });
    }

    public void setBoundaryCaching(boolean flag) {
        mBoundaryCaching = flag;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing on every change means no page built before the change is handed back
        // afterwards.
        mToDestroy = new SparseArray<Object>();
        super.notifyDataSetChanged();
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        // With no real pages the result is 0, which skips the mapping with a zero count.
        if (realCount == 0) {
            return 0;
        }
        return LoopViewPagerForCarousel.toRealPosition(position, realCount);
    }

    public int toInnerPosition(int realPosition) {
        // Example: real page 0 is inner position 1.
        return realPosition + 1;
    }

    private int getRealFirstPosition() {
        return 1;
    }

    private int getRealLastPosition() {
        // Example: with 3 real pages the real ones are inner 1 to 3, and the copies are at 0 and
        // 4.
        return getRealFirstPosition() + getRealCount() - 1;
    }

    @Override
    public int getCount() {
        // An empty real adapter still gives 2 pages.
        return getRealCount() + 2;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    public PagerAdapter getRealAdapter() {
        return mAdapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        if (mBoundaryCaching) {
            // The cache is keyed by inner position, and an entry is removed once it is handed
            // back, so it is reused at most once.
            Object toDestroy = mToDestroy.get(position);
            if (toDestroy != null) {
                mToDestroy.remove(position);
                return toDestroy;
            }
        }
        return mAdapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = toRealPosition(position);
        // Only inner positions 1 and count are cached; the copies at 0 and count+1 are always
        // destroyed by the real adapter.
        if (mBoundaryCaching && (position == getRealFirstPosition() || position == getRealLastPosition())) {
            mToDestroy.put(position, object);
        } else {
            mAdapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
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
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Passes the inner position on unchanged, not the real one.
        mAdapter.setPrimaryItem(container, position, object);
    }
}
