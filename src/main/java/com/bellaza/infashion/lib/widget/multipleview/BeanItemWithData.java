package com.bellaza.infashion.lib.widget.multipleview;

import android.support.annotation.DrawableRes;

/**
 * @description 单个图片Item, 有相关数据
 */
public interface BeanItemWithData extends BeanItemWithUrl{

    /**
     * @return 播放的图标资源
     */
    @DrawableRes
    int getTypeResId();

    /**
     * 是否是广告
     */
    boolean isAd();

    /**
     * 广告标记icon
     */
    @DrawableRes int getAdResId();

    /**
     * 需要显示icon
     */
    boolean isShowAdIcon();
}
