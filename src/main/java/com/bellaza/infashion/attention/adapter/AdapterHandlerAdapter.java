/*
 * Implements IAdapterHandler with an empty body for every method, so a subclass can override only
 * the callbacks it needs.
 */
package com.bellaza.infashion.attention.adapter;

import com.meituan.robust.ChangeQuickRedirect;

public class AdapterHandlerAdapter implements IAdapterHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void removeItem(Object item) {
    }

    public void loadMoreFriendNew() {
    }

    public void onFriendNewAdd() {
    }

    public void onItemShow(int position) {
    }

    @Override
    public void setNoDataActivityVisiable(int visiable) {
    }
}
