/*
 * Shows toolbar entries as image-only rows in a RecyclerView built on the header/footer base
 * adapter. Creating a row inflates the toolbar item layout. Binding loads the entry image with a
 * small placeholder and sets a click listener that runs the entry's protocol and logs a click
 * event with the entry id. Rows are read through getItem and cast to BeanToolbar.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanExploreBanner;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;

public class ExploreToolbarAdapter extends DefaultRecyclerAdapterWithHeaderFooter {
    public ExploreToolbarAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int itemViewType) {
        View itemView = mInflater.inflate(R.layout.explore_item_toolbar, parent, false);

        return new ToolbarViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        ToolbarViewHolder holder = (ToolbarViewHolder) viewHolder;
        // Every item must be a BeanToolbar, or the cast throws.
        final BeanExploreBanner.BeanToolbar bean = (BeanExploreBanner.BeanToolbar)getItem(position);

        // Glide ties the request to the ImageView, so a recycled row's earlier load is replaced by
        // this one.
        GlideApp.with(mContext).load(bean.img)
                .placeholder(R.drawable.hot_play_placeholder_small)
                .into(holder.mImageView);
        // The listener is replaced on each bind, which keeps clicks tied to the current item
        // rather than the one the row first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolManager.execProtocol(mContext, bean.protocol, "");

                ContentValues cv = new ContentValues();
                cv.put("id", bean.id);
                StatisticsUtil.ALL.onEvent(R.string.um_client_fx_tansuo_everyplay_click, cv);
            }
        });
    }

    /**
     * Holds the single image view, looked up once per inflated row.
     */
    class ToolbarViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        public ToolbarViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.recommend_hot_play_image);
        }
    }
}
