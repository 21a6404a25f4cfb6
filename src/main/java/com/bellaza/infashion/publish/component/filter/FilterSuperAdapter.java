/*
 * Feeds a RecyclerView row of "super" filters whose display order differs from the data order. The
 * first four display slots map to data entries 3, 0, 1, 2, and every later slot maps to itself.
 * The mapped data position chooses the icon, the name from InImageFilterTools and the highlight.
 * Clicks report both the mapped data position and the display position to OnItemClickLitener.
 */
package com.bellaza.infashion.publish.component.filter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.imagefilter.util.InImageFilterTools;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.publish.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FilterSuperAdapter extends RecyclerView.Adapter<FilterSuperAdapter.SimpleViewHolder>{


    private final Context mContext;
    private OnItemClickLitener mOnItemClickListener;

    private List<BeanPublishFilter.BeanFilter> mBeanFilters;


    /**
     * Compared with the mapped data position, not the display position. -1 means nothing is
     * selected.
     */
    private int mSelected = - 1;
    private Resources mResources;
    private InImageFilterTools mInImageFilterTools;


    public FilterSuperAdapter(Context context, InImageFilterTools inImageFilterTools) {
        mContext = context;
        mInImageFilterTools = inImageFilterTools;
        mResources = mContext.getResources();
        mBeanFilters = new ArrayList<>();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int real_pos, int display_pos);
    }

    public void setOnItemClickListener(OnItemClickLitener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    /**
     * A null list is ignored, and the previous items stay.
     */
    public void resetItems(List<BeanPublishFilter.BeanFilter> beanFilters) {
        if (beanFilters != null) {
            // Replaces the previous entries with the given list.
            mBeanFilters.clear();
            mBeanFilters.addAll(beanFilters);
            notifyDataSetChanged();
        }
    }

    public void setSelection(int position) {
        this.mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.publish_core_item_photo_filter_super, parent, false);

        SimpleViewHolder viewHolder = new SimpleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int pos) {

        // 显示顺序与数据顺序的映射：第一个显示位置放数据中的第4项
        int position;
        // Mapping example: display slots 0 to 4 show data entries 3, 0, 1, 2 and 4.
        if(pos == 0) {
            position = 3;
        } else if (pos == 1) {
            position = 0;
        } else if (pos == 2) {
            position = 1;
        } else if (pos == 3) {
            position = 2;
        } else {
            position = pos;
        }
        // The DEFAULT_SELECT_POSITION entry gets a fixed "none" icon instead of a FilterMap
        // lookup.
        if (position == Constants.DEFAULT_SELECT_POSITION) {
            holder.rivPhoto.setImageResource(R.drawable.publish_filter_super_none);
        } else {
            String filterName = mBeanFilters.get(position).filterName;
            // The name must be in FilterMap, because resId is read from the lookup result without
            // a null check.
            int iconResId = FilterMap.getInstance().getMap().get(filterName).resId;
            holder.rivPhoto.setImageResource(iconResId);
        }

        String name = mInImageFilterTools.getNames().get(position);
        holder.tvName.setText(name);

        if (mOnItemClickListener != null) {
            // Copied into a final local so the anonymous listener can capture the mapped position.
            final int i = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, i, pos);
                }
            });
        }

        if (mSelected == position) {
            holder.tvName.setTextColor(mResources.getColor(R.color.text_global_orange));
            holder.rivCover.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setTextColor(mResources.getColor(R.color.white));
            holder.rivCover.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the names list, so mBeanFilters needs an entry at every mapped
        // position except DEFAULT_SELECT_POSITION.
        int size = mInImageFilterTools.getNames().size();
        return  size;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView rivPhoto;
        public final RoundedImageView rivCover;
        public final TextView tvName;

        public SimpleViewHolder(View convertView) {
            super(convertView);
            FontUtil.apply(convertView);
            rivPhoto = (RoundedImageView) convertView.findViewById(R.id.riv_photo_filter_super);
            rivCover = (RoundedImageView) convertView.findViewById(R.id.riv_photo_filter_super_cover);
            tvName = (TextView) convertView.findViewById(R.id.tv_photo_filter_super_name);
        }
    }

    public void destoryAdapter() {
    }


}
