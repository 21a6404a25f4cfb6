/*
 * Supplies the placeholder row shown in the attention list when there is no content. isForViewType
 * claims rows whose CardItemData type is 19, and onCreateViewHolder inflates a fixed no-data
 * layout wrapped in a holder with no fields. Binding does nothing because the layout carries no
 * per-row data, so one holder fits any such row. isForViewType and onCreateViewHolder defer to a
 * PatchProxy redirect when changeQuickRedirect supplies one.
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

public class NoDataAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoDataAdapterDelegate(Context context, AttentionAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public boolean isForViewType(@NonNull List<CardItemData> items, int position) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, 7088, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, 7088, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Only type 19 rows use this delegate, and the row's data field is never read.
        return items.get(position).type == 19;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 7089, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 7089, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_card_item_no_data, parent, false);
        return new NoDataHolder(v);
    }

    /**
     * Left empty because the inflated layout is static, so a recycled holder needs nothing reset
     * for a new position.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CardItemData> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

    }

    /**
     * Holds no view references because nothing in the layout is updated after inflation.
     */
    private static class NoDataHolder extends RecyclerView.ViewHolder {
        public NoDataHolder(View itemView) {
            super(itemView);
        }
    }
}
