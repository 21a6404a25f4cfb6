/*
 * A generic RecyclerView adapter that leaves layouts and holders to a RecyclerFactory.
 * getItemViewType asks the factory for a layout resource per item and returns it as the view type.
 * onCreateViewHolder gets that value back as the layout, inflates it and has the factory wrap the
 * view. onBindViewHolder passes the item at the position to the holder's bind.
 */
package com.bellaza.app.square.detail.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class RecyclerAdpater<Bean> extends RecyclerView.Adapter<RecyclerItem<Bean>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    RecyclerFactory<Bean> factory;
    List<Bean> items;
    /**
     * Keeps the given list itself rather than a copy, so the caller's changes show once this
     * adapter is notified.
     */
    public RecyclerAdpater(RecyclerFactory factory, List<Bean> items) {
        this.items = items;
        this.factory = factory;
    }

    @Override
    public RecyclerItem onCreateViewHolder(ViewGroup parent, int layout) {
        if (PatchProxy.isSupport(new Object[]{parent, layout}, this, changeQuickRedirect, false, 1784, new Class[]{ViewGroup.class, int.class}, RecyclerItem.class)) {
            return (RecyclerItem) PatchProxy.accessDispatch(new Object[]{parent, layout}, this, changeQuickRedirect, false, 1784, new Class[]{ViewGroup.class, int.class}, RecyclerItem.class);
        }
        // Because the view type is a layout id, it can be inflated directly and the same id tells
        // the factory which holder to build.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return factory.create(layout, view);
    }

    @Override
    public void onBindViewHolder(RecyclerItem holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 1785, new Class[]{RecyclerItem.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 1785, new Class[]{RecyclerItem.class, int.class}, Void.TYPE);
            return;
        }
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1786, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1786, new Class[0], Integer.TYPE);
        }
        // Reads the list on each call, so a change in its size is picked up on the next count.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1787, new Class[]{int.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1787, new Class[]{int.class}, Integer.TYPE);
        }
        // Whatever layout id getLayout returns for this item comes back to onCreateViewHolder as
        // its layout argument.
        return factory.getLayout(position, items.get(position));
    }
}
