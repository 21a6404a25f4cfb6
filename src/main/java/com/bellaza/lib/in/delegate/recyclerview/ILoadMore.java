package com.bellaza.lib.in.delegate.recyclerview;

/**
 * These are the footer controls a paging list calls: show loading or text, hide the footer, or
 * mark the end of the data.
 */
public interface ILoadMore {

    /**
     * 显示footer item
     *
     * @param isAnimation 是否需要动画
     */
    public void showFooter(boolean isAnimation);

    /**
     * 隐藏footer
     */
    public void hideFooter();

    /**
     * 显示数据已加载完
     */
    public void showNoMoreInfo();
}
