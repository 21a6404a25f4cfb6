/*
 * Shows feature items from BeanHotPlay in a RecyclerView on top of
 * RecyclerViewAdapterWithHeaderFooter, with header and footer turned off. setFeatures replaces the
 * held list and refreshes the view. Creating a holder inflates hot_play_display_feature_item into
 * a DisplayFeatureViewHolder, and binding passes the position and the matching feature to that
 * holder. Every item reports view type 0, so all rows share one layout.
 */
package com.bellaza.app.square.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanHotPlay;
import com.bellaza.app.square.viewholder.DisplayFeatureViewHolder;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DisplayFeatureAdapter extends RecyclerViewAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     *	展示天天玩样式。
     *	只有一组数据。
     */

    private List<BeanHotPlay.BeanHotPlayFeature> features = new ArrayList<>();
    public DisplayFeatureAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Copies the given items into the adapter's own list, so later edits to the caller's list are
     * not seen until setFeatures runs again. Clearing first keeps items from the previous call
     * from remaining.
     */
    public void setFeatures(List<BeanHotPlay.BeanHotPlayFeature> features) {
        if (PatchProxy.isSupport(new Object[]{features}, this, changeQuickRedirect, false, 1400, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{features}, this, changeQuickRedirect, false, 1400, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.features.clear();
        this.features.addAll(features);
        // A full refresh, since any or all items may have changed.
        notifyDataSetChanged();
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 1401, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 1401, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // mInflater and mActivity come from the base class; attachToRoot is false so the
        // RecyclerView can add the view itself.
        View itemView = mInflater.inflate(R.layout.hot_play_display_feature_item, parent, false);
        return new DisplayFeatureViewHolder(itemView,mActivity);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 1402, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 1402, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }
        // The cast holds because onCreateBasicItemViewHolder only creates
        // DisplayFeatureViewHolder; position is used directly as an index into features.
        DisplayFeatureViewHolder vh = (DisplayFeatureViewHolder) holder;
        vh.bindDataSource(position,features.get(position));
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1403, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1403, new Class[0], Integer.TYPE);
        }
        // The count follows features, so bound positions run from 0 to size minus 1; an empty list
        // shows no rows.
        return features != null ? features.size() : 0;
    }

    @Override
    public int getBasicItemType(int position) {
        // A single view type for every position, matching the single layout inflated above.
        return 0;
    }
}
