/*
 * Per-position paging contract; ListOnRefreshListener calls reset, increase, fetch and
 * launchPaginationTask, passing its task position.
 */
package com.bellaza.infashion.friend.interfaces;

public interface IHandlePagination {

    void reset(int position);

    void decreasePagination(int position);

    void increase(int position);

    int getPagination(int position);

    int fetch(int position);

    void launchPaginationTask(int page, int position);
}
