/*
 * Binds feature buttons into a RecyclerView through a base adapter that supports headers and
 * footers, though both hooks here build nothing. Each row inflates a feature layout with an image
 * and a title. Binding loads the image with a small placeholder, sets the title, and installs a
 * click listener that runs the item's protocol and logs a click event carrying the item id. Items
 * come from the base class's getItem and are cast to BeanButton, so the supplied data must hold
 * only that type.
 */
package com.bellaza.app.square.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanExploreBanner;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;

public class ExploreFeatureAdapter extends DefaultRecyclerAdapterWithHeaderFooter {
    public ExploreFeatureAdapter(Activity context) {
        super(context);
    }

    /**
     * Returns no holder because this adapter builds no header rows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Returns no holder for footers, for the same reason.
     */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int itemViewType) {
        View itemView = mInflater.inflate(R.layout.hot_play_display_feature_item, parent, false);
        return new FeatureViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        final FeatureViewHolder holder = (FeatureViewHolder) viewHolder;
        // The cast throws ClassCastException if an item is not a BeanButton, and a null item fails
        // when its fields are read below.
        final BeanExploreBanner.BeanButton feature = (BeanExploreBanner.BeanButton) getItem(position);

        // The load is bound to the ImageView, so rebinding the holder replaces any pending load.
        GlideApp.with(mContext).load(feature.img)
                .placeholder(R.drawable.hot_play_placeholder_small)
                .into(holder.mImageView);

        // A missing or empty title is shown as an empty string.
        holder.mTitle.setText(TextUtils.isEmpty(feature.title) ? "" : feature.title);

        // A fresh listener is set on each bind, so a recycled row always opens the protocol of the
        // item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolManager.execProtocol(mContext, feature.protocol, "");

                ContentValues cv = new ContentValues();
                cv.put("id", feature.id);
                StatisticsUtil.ALL.onEvent(R.string.um_client_fx_tansuo_funcbtn_click, cv);
            }
        });
    }

    /**
     * Looks up the image and title views once per inflated row, so binding does no view searches.
     */
    class FeatureViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTitle;

        public FeatureViewHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.feature_image);
            mTitle = (TextView) itemView.findViewById(R.id.feature_title);
        }
    }
}
