/*
 * Per-list paging contract: each method takes a position choosing which list's page counter is
 * read, moved or reset, or whose page load starts.
 */
package com.bellaza.infashion.publish.component.publish.interfaces;

public interface IHandlePagination {

    /**
     * 加载更多 -> list底部， 下拉刷新 -> list顶部
     */
    void launchPaginationTask(int page, int position);

    /**
     * 获取当前页数
     */
    int getPagination(int position);

    /**
     * 重置
     */
    void reset(int position);

    /**
     * 增加页数
     */
    void increase(int position);

    /**
     * 获取当前需要获取的页数
     */
    int fetch(int position);

    /**
     * 减少页数
     */
    void decreasePagination(int position);
}
