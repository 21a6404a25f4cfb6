/*
 * Renders one card kind in the attention list as a horizontal strip of people, backed by a nested
 * RecyclerView. The outer AttentionAdapter routes items of type 12 here through isForViewType,
 * builds the row in onCreateViewHolder and binds it in onBindViewHolder, which calls
 * handleMaybeKnowItem. On the first bind of a holder that method creates an
 * AttentionMayKnowAdapter and a horizontal LinearLayoutManager. Later binds of a recycled holder
 * reuse that adapter and swap in the new list. The nested adapter's removeItem callback reaches
 * back to the outer adapter and removes the whole card.
 */
package com.bellaza.infashion.attention.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.adapter.AdapterHandlerAdapter;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.adapter.AttentionMayKnowAdapter;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegate;
import com.bellaza.infashion.lib.bean.BeanAttentionKnow;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Deprecated
public class KnownFriendAdapterDelegate extends AdapterDelegate<List<CardItemData>> {
    /**
     * Patch redirect shared by every method below: each one first asks PatchProxy.isSupport
     * whether this redirect covers its numeric method id, and if it does, forwards the arguments
     * through accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public KnownFriendAdapterDelegate(Context context, AttentionAdapter attentionAdapter) {
        super(context, attentionAdapter);
    }

    @Override
    public boolean isForViewType(@NonNull List<CardItemData> items, int position) {
        if (PatchProxy.isSupport(new Object[]{items, position}, this, changeQuickRedirect, false, 7066, new Class[]{List.class, int.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{items, position}, this, changeQuickRedirect, false, 7066, new Class[]{List.class, int.class}, Boolean.TYPE);
        }
        // Needs position to be a valid index into items, since List.get throws otherwise. A card
        // whose type is anything other than 12 is left to another delegate.
        return items.get(position).type == 12;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 7067, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 7067, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's root layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_may_know, parent, false);
        return new KnownHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CardItemData> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        if (PatchProxy.isSupport(new Object[]{items, position, holder, payloads}, this, changeQuickRedirect, false, 7068, new Class[]{List.class, int.class, RecyclerView.ViewHolder.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, position, holder, payloads}, this, changeQuickRedirect, false, 7068, new Class[]{List.class, int.class, RecyclerView.ViewHolder.class, List.class}, Void.TYPE);
            return;
        }

        // The cast holds because onCreateViewHolder of this delegate only ever returns a
        // KnownHolder.
        handleMaybeKnowItem(mContext, (KnownHolder) holder, items.get(position), position);
    }

    private void handleMaybeKnowItem(Context context, KnownHolder holder, final CardItemData data, int position) {
        if (PatchProxy.isSupport(new Object[]{context, holder, data, position}, this, changeQuickRedirect, false, 7069, new Class[]{Context.class, KnownHolder.class, CardItemData.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, data, position}, this, changeQuickRedirect, false, 7069, new Class[]{Context.class, KnownHolder.class, CardItemData.class, int.class}, Void.TYPE);
            return;
        }
        // Relies on type-12 cards carrying a BeanAttentionKnowData payload; any other payload
        // throws ClassCastException here.
        final BeanAttentionKnow.BeanAttentionKnowData itemData = (BeanAttentionKnow.BeanAttentionKnowData) data.data;
        // A fresh holder has no adapter yet, so the nested list is built once and then kept for
        // the holder's lifetime.
        if (holder.recyclerView.getAdapter() == null) {
            AttentionMayKnowAdapter adapter = new AttentionMayKnowAdapter(context, itemData.list, new AdapterHandlerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void removeItem(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 7070, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 7070, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // Ignores which inner object was passed and removes the captured outer card,
                    // so removing from the strip drops the whole card from the feed.
                    mAdapter.removeItem(data);
                }
            });
            // The layout manager is set only together with the first adapter, so the strip stays
            // horizontal across rebinds without being rebuilt.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(adapter);
        } else {
            // A recycled holder still holds the adapter from an earlier card, so both its data and
            // its handler are replaced.
            AttentionMayKnowAdapter adapter = (AttentionMayKnowAdapter) holder.recyclerView.getAdapter();
            adapter.setData(itemData.list);
            // A new handler is needed on every rebind because the old one captured the earlier
            // card's data, and a removal would otherwise target a card no longer shown here.
            adapter.setAdapterHandler(new AdapterHandlerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void removeItem(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 7071, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 7071, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    mAdapter.removeItem(data);
                }
            });
        }
        // Logged on every bind, so scrolling a card off screen and back counts as another
        // appearance.
        StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_watch_mayknow_appear20));
    }

    /**
     * Holds only the nested RecyclerView that handleMaybeKnowItem fills.
     */
    private static class KnownHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public KnownHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.attention_item_may_know_recyclerview);
        }
    }
}
