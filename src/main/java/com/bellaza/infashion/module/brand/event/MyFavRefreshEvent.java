/*
 * Holds a single public boolean, set by the constructor and read straight from the field.
 */
package com.bellaza.infashion.module.brand.event;

/**
 * Comments:可能是点了喜欢/不喜欢的其中一个，直接刷新我的喜欢列表；
 */
public class MyFavRefreshEvent {
    public boolean ifRefresh;

    public MyFavRefreshEvent(boolean ifRefresh) {
        this.ifRefresh = ifRefresh;
    }
}
