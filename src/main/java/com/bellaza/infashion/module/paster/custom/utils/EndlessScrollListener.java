/*
 * Calls onLoadMore while the list's end is within 8 items of the visible window; nothing happens
 * until enable() is called, and subclasses set loading to stop repeat calls while a load runs.
 */
package com.bellaza.infashion.module.paster.custom.utils;

import android.widget.AbsListView;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 8;


    private boolean loading = false;
    private boolean isEnabled = false;

    public void disable() {
        isEnabled = false;
    }

    public void enable() {
        isEnabled = true;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if(!isEnabled){
            return;
        }
        // Example: 100 items, 10 visible, first visible 83 gives 90 < 91, so more is loaded; this
        // fires on every scroll callback until loading is set.
        if (!loading
                && (totalItemCount - visibleItemCount) < (firstVisibleItem + visibleThreshold)) {
            onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void onLoadMore();
}
