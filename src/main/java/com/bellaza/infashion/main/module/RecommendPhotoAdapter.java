/*
 * Binds BeanRecommendPhoto items to image tiles for the horizontal list in
 * AIBeautyPhotoRecommendModule. Each tile loads its image from the item path with Glide and logs
 * an exposure event each time it is bound. A tap on a tile passes the bound position to the base
 * adapter's item click listener, which the module uses to rotate the list and launch the plan
 * screen.
 */
package com.bellaza.infashion.main.module;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.main.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.service.main.BeanRecommendPhoto;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendPhotoAdapter extends DefaultRecyclerAdapterWithHeaderFooter<BeanRecommendPhoto> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecommendPhotoAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates one tile from layout_recommend_item and wraps it in an ItemHolder, which the bind
     * step below casts back to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14898, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14898, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14899, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14899, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        BeanRecommendPhoto item = getItem(position);
        // Shows a placeholder until the load ends and center-crops the image to fill the tile.
        GlideApp.with(mContext).load(item.path).placeholder(R.drawable.hot_play_placeholder_small).centerCrop().into(itemHolder.image);

        // Exposure is logged on every bind, so a tile that scrolls out and back in is reported
        // again with its position.
        ContentValues values = new ContentValues();
        values.put("number", position);
        StatisticsUtil.ALL.onEvent(R.string.um_client_pdiagramscheme_float_expo, values);

        // The listener captures the position at bind time and is replaced on each rebind, so a tap
        // reports the position the tile was last bound at; nothing happens until a listener has
        // been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14900, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14900, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Holds the tile's display_image view so the bind step avoids repeat findViewById calls; its
     * itemView field holds the same view passed to super.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View itemView;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.display_image);
            this.itemView = itemView;
        }
    }
}
