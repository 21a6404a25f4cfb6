package com.bellaza.infashion.lib.pagination;

public interface OnPaginationListener {

    void onRefresh();
    /**
     * page is the page being requested, starting at 2 for the first loadNext.
     */
    void onLoadMore(int page);

}
