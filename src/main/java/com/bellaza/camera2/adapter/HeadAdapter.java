/*
 * Supplies a RecyclerView list whose position 0 is a header and whose other positions are content
 * rows drawn from dataList. getItemCount adds one slot for the header, and getItemViewType tells
 * the two kinds apart by position alone. HeadHolder and ContentHolder are the matching holder
 * types.
 */
package com.bellaza.camera2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class HeadAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * View type reported for position 0 only; contentViewType covers every other position.
     */
    private static int headViewType = 0;
    private static int contentViewType = 1;

    private List<String> dataList = new ArrayList<String>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // When PatchProxy reports support for this call, its dispatched result is returned instead
        // of the count below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3558, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3558, new Class[0], Integer.TYPE)).intValue();
        } else {
            // one extra slot for the header
            return this.dataList.size() + 1;
        }
    }

    /**
     * With an empty dataList the count is 1, so the only position is 0 and it gets the header
     * type; with three items, positions 1 to 3 get contentViewType.
     */
    public int getItemViewType(int position) {
        return position == 0 ? headViewType : contentViewType;
    }

    static class ContentHolder extends RecyclerView.ViewHolder {


        public ContentHolder(View itemView) {
            super(itemView);
        }
    }

    static class HeadHolder extends RecyclerView.ViewHolder {


        public HeadHolder(View itemView) {
            super(itemView);
        }
    }
}
