/*
 * A RecyclerItem wrapper around an item view; bind accepts a bean but does nothing, so the view is
 * never updated from data.
 */
package com.bellaza.app.square.detail.items;

import android.view.View;

import com.bellaza.app.square.detail.recycler.RecyclerItem;
import com.meituan.robust.ChangeQuickRedirect;

public class ItemSmallImage<Bean> extends RecyclerItem<Bean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ItemSmallImage(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Bean bean) {

    }
}
