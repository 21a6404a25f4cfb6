/*
 * Shows a flat list of strings, one TextView row per string, on top of
 * RecyclerViewAdapterWithHeaderFooter with header and footer turned off. addItems appends to an
 * internal list and refreshes the whole view. The basic-item callbacks inflate a row layout and
 * bind the string at the given position. The header and footer hooks return null or do nothing,
 * matching useHeader and useFooter returning false.
 */
package com.bellaza.app.square.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends RecyclerViewAdapterWithHeaderFooter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only ever appended to; nothing clears it, so repeated addItems calls accumulate rows.
     */
    private List<String> items = new ArrayList<>();

    public void addItems(List<String> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 1396, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 1396, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty argument is ignored and triggers no refresh.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            // Refreshes all rows rather than only the inserted range.
            notifyDataSetChanged();
        }
    }

    public DiscoverAdapter(Activity context) {
        super(context);
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    /**
     * Returns null, consistent with useHeader returning false.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Returns null, consistent with useFooter returning false.
     */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 1397, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 1397, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }

        // Inflated against the parent without attaching, so the XML layout params apply while
        // RecyclerView adds the view itself.
        View itemView = mInflater.inflate(R.layout.square_rv_item_discover_normal, parent, false);
        NormalViewHolder holder = new NormalViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 1398, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 1398, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        // The position is used directly as the index into items.
        viewHolder.mTvName.setText(items.get(position));
    }

    @Override
    public int getBasicItemCount() {
        // The row count equals the number of strings added so far.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1399, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1399, new Class[0], Integer.TYPE) : items.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row shares type 0, so all rows use the same holder layout.
        return 0;
    }


    /**
     * Caches the name TextView so binding avoids a findViewById per row.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvName;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.mTvName = (TextView) itemView.findViewById(R.id.tv_square_discover_name);
        }
    }
}
