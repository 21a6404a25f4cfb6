/*
 * Binds filter wrappers to grid cells, each showing the filter's name and icon, a new badge, a
 * selection mask and a state overlay. mSelected holds the highlighted cell and starts at -1;
 * setSelection redraws only the old and new cells. filterState sets the cell's look: 2 tints the
 * icon and shows a reload image, while 1 and 3 clear both. Each cell's tap forwards its bound
 * position to the click listener set by the owner, and the top and bottom spacers swap every six
 * cells.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;

import java.util.List;

public class FilterBackupComponentAdapter extends DefaultRecyclerAdapterWithHeaderFooter<BeanFilterWrapper> {
    /**
     * -1 means no cell is selected, and any index outside the data range highlights nothing.
     */
    private int mSelected = -1;

    /**
     * Tint colour applied to the icon of state 2 cells.
     */
    private int mStateColor = 0x47d8ffc7;
    public final int mGridCount;
    public final int mScreenWidth;

    public FilterBackupComponentAdapter(Context context, int gridcount) {
        super(context);
        mGridCount = gridcount;
        mScreenWidth = DisplayUtil.getScreenWidth(context);
    }

    public int getSelectedPos() {
        return mSelected;
    }

    /**
     * Redraws the old cell to drop its mask, then the new one if it is in range; e.g. moving from
     * 2 to 5 redraws cells 2 and 5, and passing -1 only clears the old one.
     */
    public void setSelection(int position) {
        if (mSelected >= 0)
            notifyItemChanged(mSelected);

        mSelected = position;
        if (mSelected >= 0 && mSelected < mDatas.size()) {
            notifyItemChanged(mSelected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.publish_item_filter_backup_component, parent, false);
        return new BaseItemHolder(view, mScreenWidth, mGridCount);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {

        BaseItemHolder baseItemHolder = (BaseItemHolder) holder;
        setSpace(baseItemHolder, position);

        FilterInfo filterInfo = mDatas.get(position).filterInfo;
        List<BeanPublishFilter.BeanFilter> beaFilters = mDatas.get(position).beanPublishFilter.mFilters;
        // A missing info or an empty filter list blanks the name and loads a null model, so a
        // recycled cell does not keep the previous cell's text or icon.
        if (filterInfo != null && beaFilters != null && beaFilters.size() > 0) {
            String name = filterInfo.name;
            String iconUrl = filterInfo.iconUrl;

            baseItemHolder.tvName.setText(name);
            Glide.with(mContext).load(iconUrl).into(baseItemHolder.ivIcon);
        } else {
            baseItemHolder.tvName.setText("");
            Glide.with(mContext).load((String) null).into(baseItemHolder.ivIcon);
        }

        // The badge shows only for filters flagged new whose key has not yet been recorded as
        // clicked.
        if (FilterUtil.isFilterNewHadClicked(mContext, filterInfo.key) || !filterInfo.isNew) {
            baseItemHolder.ivNew.setVisibility(View.GONE);
        } else {
            baseItemHolder.ivNew.setVisibility(View.VISIBLE);
        }

        if (position == mSelected) {
            baseItemHolder.mIvMask.setVisibility(View.VISIBLE);
        } else {
            baseItemHolder.mIvMask.setVisibility(View.GONE);
        }

        if (filterInfo != null) {
            // Any state other than 1, 2 and 3 leaves the tint and state icon as this
            // recycled holder last had them.
            if (filterInfo.filterState == 1) {
                // Colour 0 is fully transparent, so the icon shows untinted.
                baseItemHolder.ivIcon.setColorFilter(0);
                baseItemHolder.ivState.setVisibility(View.GONE);
            } else if (filterInfo.filterState == 2) {
                baseItemHolder.ivIcon.setColorFilter(mStateColor);
                baseItemHolder.ivState.setVisibility(View.VISIBLE);
                baseItemHolder.ivState.setImageResource(R.drawable.publish_filter_reload);
            } else if (filterInfo.filterState == 3) {
                baseItemHolder.ivIcon.setColorFilter(0);
                baseItemHolder.ivState.setVisibility(View.GONE);
            }
        }

        // onclick
        baseItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, and taps are dropped until the
                // owner sets a listener.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Uses a fixed period of six, i.e. two rows of three: cells 0 to 2 get the top spacer, 3 to 5
     * the bottom one and 6 to 8 the top again, whatever mGridCount is.
     */
    private void setSpace(BaseItemHolder holder, int position) {
        if (position % 6 == 0 || position % 6 == 1 || position % 6 == 2) {
            holder.mVTopSpace.setVisibility(View.VISIBLE);
            holder.mVBottomSpace.setVisibility(View.GONE);
        } else {
            holder.mVTopSpace.setVisibility(View.GONE);
            holder.mVBottomSpace.setVisibility(View.VISIBLE);
        }
    }

    ////---------------holder----------------
    public static class BaseItemHolder extends RecyclerView.ViewHolder {

        FrameLayout flContainer;
        TextView tvName;
        CommonAsyncImageView ivIcon;
        ImageView ivState;
        ImageView ivNew;
        final ImageView mIvMask;
        final View mVTopSpace;
        final View mVBottomSpace;


        /**
         * Looks up each child view once by id, so binding does not search the view tree again.
         */
        public BaseItemHolder(View itemView, int screenWidth, int gridCount) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.publish_filter_backup_component_tv_name);
            ivIcon = (CommonAsyncImageView) itemView.findViewById(R.id.publish_filter_backup_component_iv_icon);
            ivState = (ImageView) itemView.findViewById(R.id.publish_filter_backup_component_iv_state);
            ivNew = (ImageView) itemView.findViewById(R.id.publish_filter_backup_component_iv_new);
            mIvMask = (ImageView) itemView.findViewById(R.id.iv_publish_mask);
            mVTopSpace = itemView.findViewById(R.id.space_top);
            mVBottomSpace = itemView.findViewById(R.id.space_bottom);
        }
    }

}
