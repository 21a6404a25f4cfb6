/*
 * Tracks whether registered views overlap the on-screen area of one bound InterceptScrollView, and
 * notifies each view when that changes. register adds a listener whose state starts as false, and
 * bind hooks a scroll listener into the scroll view. Each scroll callback compares screen
 * rectangles: a change from false to true calls onViewAttachedToWindow, and a change from true to
 * false calls onViewDetachedFromWindow. unRegisterAll empties all the state. Nothing is measured
 * before the first scroll callback, so views already visible at bind time are reported only once
 * scrolling happens.
 */
package com.bellaza.lib.in.delegate.scroll;

import android.view.View;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ScrollChangeHelper {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static ScrollChangeHelper instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    InterceptScrollView scrollView;
    /**
     * Parallel lists: mStatus.get(i) holds the last visibility reported for mViews.get(i), so
     * entries must be added and cleared together.
     */
    public List<OnVisibleChangeListener> mViews = new ArrayList<OnVisibleChangeListener>();
    public List<Boolean> mStatus = new ArrayList<Boolean>();

    public static ScrollChangeHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24323, new Class[0], ScrollChangeHelper.class)) {
            return (ScrollChangeHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24323, new Class[0], ScrollChangeHelper.class);
        }
        if (instance == null) {
            instance = new ScrollChangeHelper();
        }
        return instance;
    }

    public void unRegisterAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24324, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24324, new Class[0], Void.TYPE);
            return;
        }
        if (mViews != null) {
            mViews.clear();
        }
        if (mStatus != null) {
            mStatus.clear();
        }
        // The old scroll view keeps its listener, but that listener returns early while no scroll
        // view is bound.
        scrollView = null;
    }

    public void register(OnVisibleChangeListener view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 24325, new Class[]{OnVisibleChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 24325, new Class[]{OnVisibleChangeListener.class}, Void.TYPE);
            return;
        }
        // A listener that is already registered is ignored, which keeps the two lists aligned. A
        // new entry starts as not visible.
        if (!mViews.contains(view)) {
            mViews.add(view);
            mStatus.add(false);
        }
    }

    public void bind(InterceptScrollView sv) {
        if (PatchProxy.isSupport(new Object[]{sv}, this, changeQuickRedirect, false, 24326, new Class[]{InterceptScrollView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sv}, this, changeQuickRedirect, false, 24326, new Class[]{InterceptScrollView.class}, Void.TYPE);
            return;
        }
        // A null scroll view leaves any earlier binding untouched.
        if (sv == null) {
            return;
        }
        scrollView = sv;
        scrollView.setScrollViewListener(new InterceptScrollView.OnScrollChangeListener() {
            // Screen-space bounds of the scroll view, held separately for each bind call. A value
            // of -1 means not yet measured.
            int viewportTop = -1;
            int viewportBottom = -1;

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (PatchProxy.isSupport(new Object[]{scrollView, new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, 24327, new Class[]{ScrollView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{scrollView, new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, 24327, new Class[]{ScrollView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (ScrollChangeHelper.this.scrollView == null) {
                    return;
                }
                try {
                    // Measured on the first callback and reused afterwards. If the scroll view's
                    // top lies above the screen edge, the value stays negative and is measured
                    // again on each callback.
                    if (viewportTop < 0) {
                        int[] locationSv = new int[2];
                        ScrollChangeHelper.this.scrollView.getLocationOnScreen(locationSv);
                        viewportTop = locationSv[1];
                        viewportBottom = viewportTop + ScrollChangeHelper.this.scrollView.getHeight();
                    }
                    for (int i = 0; i < mViews.size(); i++) {
                        // Every registered listener must be a View. Otherwise the cast throws, the
                        // catch below absorbs it, and the remaining views are skipped for this
                        // callback.
                        View view = (View) mViews.get(i);
                        boolean lastState = mStatus.get(i);
                        int[] locationSubv = new int[2];
                        view.getLocationOnScreen(locationSubv);
                        int viewTop = locationSubv[1];
                        int viewBottom = viewTop + view.getHeight();
                        if (!lastState) {
                            // A view counts as visible on any vertical overlap, and both
                            // comparisons are strict. Example: with a viewport from 200 to 1000, a
                            // view at 950 with height 100 gives 1050 > 200 and 950 < 1000, so it
                            // is visible. A view starting at 1000 is not.
                            boolean newState = viewBottom > viewportTop && viewTop < viewportBottom;
                            if (newState) {
                                mViews.get(i).onViewAttachedToWindow();
                                // State is stored only when it changes, so each transition fires
                                // once.
                                mStatus.set(i, newState);
                            }
                        } else {
                            boolean newState = viewBottom > viewportTop && viewTop < viewportBottom;
                            if (!newState) {
                                mViews.get(i).onViewDetachedFromWindow();
                                mStatus.set(i, newState);
                            }
                        }
                    }
                } catch (Exception e) {
                    // 忽略异常
                }

            }
        });
    }

}
