/*
 * Renders a horizontal neighbor strip as one row of the attention list. isForViewType claims rows
 * whose CardItemData type is 26, and onCreateViewHolder inflates a layout that holds a nested
 * RecyclerView. onBindViewHolder hands that row's BeanFriendNeighbor.BeanData items to a single
 * FriendNeighborAdapter built in the constructor. That one adapter lives as long as the delegate
 * and is shared by every bound holder, so setUserVisibleHint can pass visibility to it without a
 * holder. The overridden methods and setUserVisibleHint first ask PatchProxy whether
 * changeQuickRedirect routes the call elsewhere, and if so they use that result instead of running
 * their own body.
 */
package com.bellaza.infashion.attention.delegate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegate;
import com.bellaza.infashion.friend.adapter.FriendNeighborAdapter;
import com.bellaza.infashion.friend.bean.BeanFriendNeighbor;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class NeighborDelegate extends AdapterDelegate<List<CardItemData>> {
    /**
     * Static redirect slot that every PatchProxy.isSupport call in this class is given.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FriendNeighborAdapter mAdapter;

    public NeighborDelegate(Context context, AttentionAdapter adapter) {
        super(context, adapter);
        // The cast needs mContext to be an Activity at this point, or construction fails with
        // ClassCastException.
        this.mAdapter = new FriendNeighborAdapter((Activity) mContext);
    }

    @Override
    public boolean isForViewType(@NonNull List<CardItemData> items, int position) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, 7084, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{items, new Integer(position)}, this, changeQuickRedirect, false, 7084, new Class[]{List.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Matches only rows whose type field equals 26, and position must be a valid index into
        // items or get throws.
        return items.get(position).type == 26;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 7085, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 7085, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while
        // parent still resolves the root's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_neighbor, parent, false);
        return new NeighborHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CardItemData> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{items, new Integer(position), viewHolder, payloads}, this, changeQuickRedirect, false, 7086, new Class[]{List.class, Integer.TYPE, RecyclerView.ViewHolder.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Integer(position), viewHolder, payloads}, this, changeQuickRedirect, false, 7086, new Class[]{List.class, Integer.TYPE, RecyclerView.ViewHolder.class, List.class}, Void.TYPE);
            return;
        }
        // The cast assumes that every row accepted by isForViewType carries a
        // BeanFriendNeighbor.BeanData payload.
        BeanFriendNeighbor.BeanData data = (BeanFriendNeighbor.BeanData) items.get(position).data;
        NeighborHolder holder = (NeighborHolder) viewHolder;
        // A fresh horizontal, non-reversed LinearLayoutManager is set on each bind, so a recycled
        // holder keeps the same scroll direction.
        holder.mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.mRv.setAdapter(mAdapter);
        // The row's neighbor items are added to the shared adapter after it is attached, so the
        // nested list shows them on its next layout.
        mAdapter.addItems(data.items);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7087, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7087, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Visibility goes straight to the shared nested adapter, the only state this delegate
            // keeps.
            mAdapter.setUserVisible(isVisibleToUser);
        }
    }

    static class NeighborHolder extends RecyclerView.ViewHolder {
        RecyclerView mRv;

        public NeighborHolder(View itemView) {
            super(itemView);
            // The nested list is looked up once per holder, so binding does not repeat
            // findViewById.
            mRv = (RecyclerView) itemView.findViewById(R.id.rv_attention_neighbor);
        }
    }
}
