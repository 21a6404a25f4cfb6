/*
 * A delegate that never matches any position, because isForViewType always returns false. When
 * asked, it can still inflate the blank layout into a holder with no fields, and binding that
 * holder does nothing.
 */
package com.bellaza.infashion.attention.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegate;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BlankAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BlankAdapterDelegate(Context context, AttentionAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public boolean isForViewType(@NonNull List<CardItemData> items, int position) {
        // Returning false means the adapter never picks this delegate for an item.
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 6996, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 6996, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // attachToRoot is false because RecyclerView attaches the inflated view itself.
        return new BlankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_blank, parent, false));
    }

    /**
     * Nothing is bound: the blank layout shows the same content for every position.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CardItemData> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
    }

    /**
     * Holds only the item view; it keeps no fields to fill.
     */
    private static class BlankHolder extends RecyclerView.ViewHolder {
        public BlankHolder(View itemView) {
            super(itemView);
        }
    }

}
