/*
 * A RecyclerItem that wraps the given view; its bind ignores the bean, so binding never changes
 * the view.
 */
package com.bellaza.app.square.detail.items;

import android.view.View;

import com.bellaza.app.square.detail.recycler.RecyclerItem;
import com.meituan.robust.ChangeQuickRedirect;

public class ItemComment<Bean> extends RecyclerItem<Bean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ItemComment(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Bean bean) {

    }
}
