/*
 * Callbacks a pagination source fires to reload from the start or to fetch a given page number.
 */
package com.bellaza.infashion.diary.pagination;

public interface OnPaginationListener {
    void onLoadMore(int nextPage);
    void onRefresh();
}
