/*
 * Rebuilds all of its row views from the adapter whenever the current item, row count, row height,
 * cyclic flag or adapter data changes. A drag never moves views across rows: it shifts the content
 * with scrollTo by up to half a row, and each time the drag passes half a row the current item
 * steps by one, the offset drops back by a row and the rows are rebuilt. Change, scroll and click
 * listeners are kept in separate lists and called in the order they were added. The data observer
 * keeps the current item in range when the adapter's list shrinks.
 */
package com.bellaza.infashion.story.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker: shows visibleItems rows of its adapter around the current item, which sits
 * in the middle row. Dragging moves the current item row by row (cyclic wheels wrap around);
 * tapping a row reports it to the click listeners.
 */
public class WheelView extends LinearLayout {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Row height in dp; the constructor turns it into pixels for mItemHeight.
     */
    private static final int DEF_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    private boolean mCyclic = false;
    /**
     * Row height in pixels; every row gets exactly this height, and taps are mapped to rows by
     * dividing by it.
     */
    private int mItemHeight;

    /**
     * Plain lists, so adding the same listener twice makes it called twice.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new LinkedList<>();

    /**
     * How far, in pixels, the finger must travel from the down point before a drag counts as
     * scrolling.
     */
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /**
     * Pixels dragged since the last item change; doScroll keeps it within half a row either way
     * once it has done its steps.
     */
    private float mScrollingOffset;
    private boolean mScrolling;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Pulls the current item back in range when the list shrinks, e.g. current 9 with 5
            // items left becomes 4; an empty list gives 0.
            if (mViewAdapter != null && mCurrentItem >= mViewAdapter.getItemsCount()) {
                mCurrentItem = Math.max(0, mViewAdapter.getItemsCount() - 1);
            }
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            // Only rebuilds; the current item is left as it is.
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Adding 0.5 rounds to the nearest pixel, e.g. 40dp at density 1.5 is 60.5, which
        // truncates to 60.
        mItemHeight = (int) (DEF_ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is unregistered so its data changes no longer rebuild this view.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    /** An odd count keeps the current item in the middle. */
    public void setVisibleItems(int count) {
        // Zero or negative counts become 1, so at least one row is always built.
        mVisibleItems = Math.max(1, count);
        rebuildItems();
    }

    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        rebuildItems();
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
        rebuildItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Out of range indexes wrap on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index, boolean animated) {
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Wraps into range, e.g. -1 with 12 items gives (-1 + 12) % 12 = 11, and 14 gives 2.
            index = ((index % count) + count) % count;
        }
        // Setting the same item again neither rebuilds nor notifies.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            rebuildItems();
            // Listeners run after the rebuild, so getCurrentItem() already returns the new index
            // inside onChanged.
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.remove(listener);
    }

    /** The item shown in a row: the current item in the middle, its neighbours around it. */
    private int itemAtRow(int row) {
        // E.g. 5 rows around current item 7 show items 5 to 9; with an even count such as 4 the
        // rows show 5 to 8 and the current item sits in the third row.
        return mCurrentItem - mVisibleItems / 2 + row;
    }

    private boolean isValidItem(int index) {
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        // A cyclic wheel accepts any index once it has items, because indexes are wrapped before
        // use.
        return count > 0 && (mCyclic || (index >= 0 && index < count));
    }

    private void rebuildItems() {
        // Every rebuild discards all rows and asks the adapter for fresh views, always passing
        // null as the view to reuse.
        removeAllViews();
        if (mViewAdapter == null) {
            return;
        }
        int count = mViewAdapter.getItemsCount();
        for (int row = 0; row < mVisibleItems; row++) {
            int index = itemAtRow(row);
            View view;
            if (isValidItem(index)) {
                // The same wrap as setCurrentItem, e.g. index -2 with 31 items shows item 29.
                view = mViewAdapter.getItem(((index % count) + count) % count, null, this);
            } else {
                // Rows before the first or after the last item of a non-cyclic wheel get the
                // adapter's empty view.
                view = mViewAdapter.getEmptyItem(null, this);
            }
            if (view == null) {
                // A blank view stands in for a null one so the row count, and the row found from a
                // tap's y, stay right.
                view = new View(getContext());
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every event keeps the row views from ever receiving touches; this view handles
        // both drags and taps itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mViewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mScrollingOffset = 0;
                if (getParent() != null) {
                    // Stops an enclosing container from taking over the gesture once it starts
                    // here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Only the whole-pixel part is applied and added to mLastY, so fractions carry
                // over, e.g. a move of 2.7 applies 2 and leaves 0.7 for the next event.
                int dy = (int) (y - mLastY);
                mLastY += dy;
                // Moves within the slop are tracked but not applied, so a small wobble still
                // counts as a tap.
                if (!mScrolling && Math.abs(y - mDownY) > mTouchSlop) {
                    mScrolling = true;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (mScrolling) {
                    doScroll(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    mScrolling = false;
                    mScrollingOffset = 0;
                    // Drops any partial offset and snaps the rows back to place; the current item
                    // stays where the drag left it.
                    scrollTo(0, 0);
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && mItemHeight > 0) {
                    // E.g. with 120 px rows a tap at y 250 is row 2, the middle row of a five-row
                    // wheel, which is the current item.
                    int row = (int) (event.getY() / mItemHeight);
                    int index = itemAtRow(row);
                    // Taps on empty rows past the ends of a non-cyclic wheel are ignored.
                    if (isValidItem(index)) {
                        int count = mViewAdapter.getItemsCount();
                        index = ((index % count) + count) % count;
                        for (OnWheelClickedListener listener : mClickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moving the finger down shows earlier items, moving it up later ones. */
    private void doScroll(int dy) {
        // Scroll listeners see each step and the running offset before any item change.
        mScrollingOffset += dy;
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingDoing(this, dy, mScrollingOffset);
        }
        if (mItemHeight <= 0) {
            return;
        }
        // E.g. with 100 px rows an offset of 130 passes half a row, so the wheel steps to the
        // previous item and 30 px remain.
        while (mScrollingOffset > mItemHeight / 2f) {
            if (!isValidItem(mCurrentItem - 1)) {
                // At the first item of a non-cyclic wheel the offset is capped at half a row, so
                // dragging further does nothing.
                mScrollingOffset = Math.min(mScrollingOffset, mItemHeight / 2f);
                break;
            }
            // The offset is reduced before setCurrentItem rebuilds the rows, so the new rows are
            // drawn with the remaining offset.
            mScrollingOffset -= mItemHeight;
            setCurrentItem(mCurrentItem - 1);
        }
        while (mScrollingOffset < -mItemHeight / 2f) {
            if (!isValidItem(mCurrentItem + 1)) {
                mScrollingOffset = Math.max(mScrollingOffset, -mItemHeight / 2f);
                break;
            }
            mScrollingOffset += mItemHeight;
            setCurrentItem(mCurrentItem + 1);
        }
        // Scrolling by the negated offset moves the content the same way as the finger, e.g. an
        // offset of 30 moves the rows 30 px down.
        scrollTo(0, (int) -mScrollingOffset);
    }
}
