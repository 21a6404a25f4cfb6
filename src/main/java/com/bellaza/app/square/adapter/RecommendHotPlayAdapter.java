/*
 * Shows a list of recommended PlayItem entries followed by a footer that opens MorePlayActivity,
 * with no header. The items live in the adapter's own list, which setRecommends replaces before
 * refreshing the whole list. getBasicItemCount and onBindBasicItemView read that same list. Row
 * binding is handed to RecommendHotPlayViewHolder.bindDataSource, and every row uses item type 0.
 * Each overridden method first checks the Robust patch proxy.
 */
package com.bellaza.app.square.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.square.R;
import com.bellaza.app.square.activity.MorePlayActivity;
import com.bellaza.app.square.bean.PlayItem;
import com.bellaza.app.square.viewholder.RecommendHotPlayViewHolder;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RecommendHotPlayAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Robust patch hook; when a patch is loaded for a method, that method returns the patched
     * result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The adapter's own copy of the items; later changes to the caller's list do not show until
     * setRecommends is called again.
     */
    private List<PlayItem> recommends = new ArrayList<PlayItem>();

    public RecommendHotPlayAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Copies the given items into the adapter's list, replacing the old ones. A null argument
     * makes addAll throw after the list has already been cleared.
     */
    public void setRecommends(List<PlayItem> recommends) {
        if (PatchProxy.isSupport(new Object[]{recommends}, this, changeQuickRedirect, false, 1551, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recommends}, this, changeQuickRedirect, false, 1551, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.recommends.clear();
        this.recommends.addAll(recommends);
        // Refreshes every row, including the footer, because the whole list is replaced rather
        // than patched.
        notifyDataSetChanged();
    }

    /**
     * The header is switched off, which is why the header create and bind methods below return
     * null and do nothing.
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        // The footer is requested even when recommends is empty.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(final RecyclerView.ViewHolder holder, final int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1552, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1552, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated against the parent without attaching, so the list attaches the footer itself.
        View view = mInflater.inflate(R.layout.hot_play_recommend_footer, parent, false);
        return new RecommendHotPlayViewHolder.FooterViewHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1553, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1553, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The listener is set on every footer bind, replacing any earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1557, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1557, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // An explicit intent for MorePlayActivity, started from the adapter's activity
                // through InLauncher, and then the click is logged.
                Intent intent = new Intent(mActivity, MorePlayActivity.class);
                InLauncher.startActivity(mActivity, intent);
                StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_morehotplay_click);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1554, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1554, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View itemView = mInflater.inflate(R.layout.hot_play_recommend_basic, parent, false);
        // The holder receives the activity so it can act on it when a row is used.
        RecommendHotPlayViewHolder holder = new RecommendHotPlayViewHolder(itemView, mActivity);
        return holder;
    }

    /**
     * The position indexes recommends directly, so it must stay below getBasicItemCount.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1555, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1555, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ((RecommendHotPlayViewHolder) holder).bindDataSource(position, recommends.get(position));
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1556, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1556, new Class[0], Integer.TYPE);
        }
        // The count comes from the owned list; it is 0 before the first setRecommends.
        return recommends != null ? recommends.size() : 0;
    }

    @Override
    public int getBasicItemType(int position) {
        // Every item row uses the same type, 0, so all rows share one holder layout.
        return 0;
    }
}
