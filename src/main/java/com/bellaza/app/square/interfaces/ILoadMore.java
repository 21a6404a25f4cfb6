/*
 * Footer controls an adapter exposes: show loading, hide, or show no-more-data.
 */
package com.bellaza.app.square.interfaces;

public interface ILoadMore {

    /**
     * 设置加载更多
     */
    void showFooter(boolean flag);

    /**
     * 隐藏加载更多
     */
    void hideFooter();

    /**
     * 设置加载完毕
     */
    void showNoMoreInfo();

}
