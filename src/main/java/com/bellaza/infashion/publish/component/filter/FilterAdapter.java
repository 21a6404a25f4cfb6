/*
 * Feeds a RecyclerView row of filter choices. Each row shows the icon, name and "new" badge of the
 * first filter in a BeanPublishFilter group, highlights the row stored in mSelected, and picks a
 * cover image for the selected row depending on the group's second filter. The row count comes
 * from the names held by InImageFilterTools, while the row content comes from the list passed to
 * resetItems, and the two are indexed by the same position. Clicks go to OnItemClickListener with
 * the bound position.
 */
package com.bellaza.infashion.publish.component.filter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.imagefilter.util.InImageFilterTools;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.publish.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.SimpleViewHolder>{

    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;

    private List<BeanPublishFilter> mBeanFilters;

    /**
     * -1 means no row is selected. setSelection stores any value given and redraws every row.
     */
    private int mSelected = - 1;
    private Resources mResources;
    private InImageFilterTools mInImageFilterTools;
    private FilterGuideUtil mGuideUtil;


    public FilterAdapter(Context context, InImageFilterTools inImageFilterTools) {
        mContext = context;
        mInImageFilterTools = inImageFilterTools;
        mResources = mContext.getResources();
        mBeanFilters = new ArrayList<>();
        mGuideUtil = new FilterGuideUtil(context);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        mOnItemClickListener = onItemClickLitener;
    }

    /**
     * The old entries are always cleared. A null list leaves the adapter empty and skips
     * notifyDataSetChanged.
     */
    public void resetItems(List<BeanPublishFilter> beanFilters) {
        mBeanFilters.clear();
        if (beanFilters != null) {
            mBeanFilters.addAll(beanFilters);
            notifyDataSetChanged();
        }
    }

    public int getSelectedPos(){
        return mSelected ;
    }

    public void setSelection(int position) {
        this.mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.publish_core_item_photo_filter, parent, false);

        SimpleViewHolder viewHolder = new SimpleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {

        // Rows stay unbound until resetItems has supplied data, and groups with no filters are
        // skipped as well.
        if (!mBeanFilters.isEmpty()) {
            List<BeanPublishFilter.BeanFilter> beanFilters = mBeanFilters.get(position).mFilters;

            if (beanFilters != null && beanFilters.size() > 0) {

                // Only the first filter of a group sets the row's name, icon and badge. Its
                // mFilterPosition indexes the names list.
                int originPosition = beanFilters.get(0).mFilterPosition;

                String filterName = beanFilters.get(0).filterName;

                FilterMap.FilterInfo filterInfo = FilterMap.getInstance().getMap().get(filterName);
                // Filters with no FilterMap entry keep whatever icon the recycled holder last
                // showed.
                if (filterInfo != null) {
                    int iconResId = FilterMap.getInstance().getMap().get(filterName).resId;
                    holder.rivPhoto.setImageResource(iconResId);
                }

                String name = mInImageFilterTools.getNames().get(originPosition);
                holder.tvName.setText(name);

                // 是否显示item 上的new 逻辑
                if (mGuideUtil.isNewFilter(beanFilters.get(0))) {
                    holder.mIvNew.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvNew.setVisibility(View.GONE);
                }

                // The listener is attached only if it was set before binding. The click reports
                // the position captured at bind time.
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(holder.itemView, position);
                        }
                    });
                }

                if (mSelected == position) {
                    holder.tvName.setTextColor(mResources.getColor(R.color.text_global_orange));
                    holder.rivCover.setVisibility(View.VISIBLE);

                    // 超级滤镜判断
                    int size = mBeanFilters.get(position).mFilters.size();

                    // Cover choice: if a second filter is set and its position differs from
                    // DEFAULT_SELECT_POSITION, the "supered" image is shown. Otherwise a row whose
                    // position equals DEFAULT_SELECT_POSITION gets "not", and any other row gets
                    // "super".
                    if (size > 1 && mBeanFilters.get(position).mFilters.get(1).mFilterPosition != Constants.DEFAULT_SELECT_POSITION) {
                        holder.rivCover.setImageResource(R.drawable.publish_filter_super_supered);
                    } else if (position == Constants.DEFAULT_SELECT_POSITION){
                        holder.rivCover.setImageResource(R.drawable.publish_filter_super_not);
                    } else {
                        holder.rivCover.setImageResource(R.drawable.publish_filter_super_super);
                    }

                } else {
                    holder.tvName.setTextColor(mResources.getColor(R.color.white));
                    holder.rivCover.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the filter names list, not the size of mBeanFilters.
        int size = mInImageFilterTools.getNames().size();
        return  size;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView rivPhoto;
        public final RoundedImageView rivCover;
        public final TextView tvName;
        public final ImageView mIvNew;

        public SimpleViewHolder(View convertView) {
            super(convertView);
            FontUtil.apply(convertView);
            rivPhoto = (RoundedImageView) convertView.findViewById(R.id.riv_photo_filter);
            rivCover = (RoundedImageView) convertView.findViewById(R.id.riv_photo_filter_cover);
            tvName = (TextView) convertView.findViewById(R.id.tv_photo_filter_name);
            mIvNew = (ImageView) convertView.findViewById(R.id.iv_publish_filter_new);
        }
    }

}
