/*
 * Abstract adapter with header and footer support that adds one obligation: subclasses remove a
 * given CardItemData. The constructor passes the Activity to the base class.
 */
package com.bellaza.infashion.lib.widget.card;

import android.app.Activity;

import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;

/**
 * RecyclerView版的卡片列表adapter基类，子类决定如何删除一项（与BaseCardListViewAdapter对应）
 */
public abstract class BaseCardListViewAdapterRecyclerView extends RecyclerViewAdapterWithHeaderFooter {

    public BaseCardListViewAdapterRecyclerView(Activity activity) {
        super(activity);
    }

    public abstract void removeItem(CardItemData data);
}
