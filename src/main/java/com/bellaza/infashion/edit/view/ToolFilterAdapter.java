/*
 * RecyclerView adapter for the filter strip, binding each FilterInfo to a thumbnail-and-name cell
 * and marking the cell at mSelectedPos as selected. A click on a cell goes to handleClick, which
 * notifies the item listener, records the new selection and rebinds every row, then notifies the
 * animation listener. setCurIndex sets the selection from outside without calling either listener.
 */
package com.bellaza.infashion.edit.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;

public class ToolFilterAdapter extends DefaultRecyclerAdapterWithHeaderFooter<FilterInfo> {
    private static final int WITHOUT_FILTER = 1;
    private static final int WITH_FILTER = 2;
    /**
     * -2 matches no position, so no cell shows as selected until setCurIndex or a click sets it.
     */
    private int mSelectedPos = -2;
    private OnItemClickedListener mListener;
    private OnItemClickedListener mAnimationListener;

    public void setOnItemClickListener(OnItemClickedListener listener){
        this.mListener = listener;
    }

    public ToolFilterAdapter(Context context) {
        super(context);
    }

    public void setCurIndex(int selectPos){
        this.mSelectedPos = selectPos;
        notifyDataSetChanged();
    }

    public void setAnimationListener(OnItemClickedListener listener){
        this.mAnimationListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position -1 maps to the no-filter layout; every other position uses the filter
        // layout.
        return position == -1 ? WITHOUT_FILTER : WITH_FILTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two defined here.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == WITHOUT_FILTER) {
            View inflate = mInflater.inflate(R.layout.layout_no_filter_item, parent, false);
            viewHolder = new WithoutFilterHolder(inflate);
        } else if (viewType == WITH_FILTER) {
            View inflate = mInflater.inflate(R.layout.layout_filter_item, parent, false);
            viewHolder = new FilterHolder(inflate);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read from mDatas before the type check, so position must be a valid index
        // into it.
        FilterInfo info = mDatas.get(position);
        int type = getItemViewType(position);
        if (type == WITHOUT_FILTER) {
            handleNoFilterItem(position, (WithoutFilterHolder) holder);
        } else if (type == WITH_FILTER){
            handleFilterItem(position, (FilterHolder) holder, info);
        }
    }

    public void handleNoFilterItem(final int position, final WithoutFilterHolder holder){
        holder.vParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(position);
            }
        });
        // Both branches set the same drawable; only the text colour and the icon's selected state
        // differ.
        if (mSelectedPos == position){
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_00c3ea));
            holder.ivIcon.setImageResource(R.drawable.toolbar_no_filter_selector);
            holder.ivIcon.setSelected(true);
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_ff111111));
            holder.ivIcon.setImageResource(R.drawable.toolbar_no_filter_selector);
            holder.ivIcon.setSelected(false);
        }
    }

    private void handleFilterItem(final int position, FilterHolder filterHolder, FilterInfo info){

        String name = info.name;
        if (!TextUtils.isEmpty(name)) {
            filterHolder.tvFilterName.setText(name);
        } else {
            // An empty string is set rather than skipping, so a recycled holder does not keep the
            // previous name.
            filterHolder.tvFilterName.setText("");
        }

        if (mSelectedPos == position) {
            filterHolder.ivSelected.setSelected(true);
            filterHolder.tvFilterName.setSelected(true);
        } else {
            filterHolder.ivSelected.setSelected(false);
            filterHolder.tvFilterName.setSelected(false);
            // The background is cleared only for unselected cells; the selected branch leaves it
            // as it was.
            filterHolder.rootView.setBackgroundColor(0);
        }

        // A valid bitmap wins over the resource id; when neither is usable the image view is not
        // updated.
        if (BitmapUtil.checkBitmapValid(info.bmpIcon)) {
            filterHolder.ivPic.setImageBitmap(info.bmpIcon);
        } else if (info.icon != 0) {
            filterHolder.ivPic.setImageResource(info.icon);
        }

        // Only the thumbnail is clickable here, whereas the no-filter cell listens on its whole
        // parent view.
        filterHolder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(position);
            }
        });
    }

    /**
     * A click on the already selected cell is ignored unless it is the last item. Example: with 5
     * items and mSelectedPos 2, clicking 2 returns at once, while with mSelectedPos 4 clicking 4
     * is dispatched again. The selection only moves when mListener is set; mAnimationListener is
     * called for every click that gets past the first check.
     */
    public void handleClick(int position){
        if (position == mSelectedPos && position != getItemCount() - 1) {
            return;
        }
        if (mListener != null) {
            mListener.onItemClicked(position);
            mSelectedPos = position;
            notifyDataSetChanged();
        }
        if (mAnimationListener != null){
            mAnimationListener.onItemClicked(position);
        }
    }

    private class FilterHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivPic;
        TextView tvFilterName;
        ImageView ivSelected;

        public FilterHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.fl_root);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_bg);
            tvFilterName = (TextView) itemView.findViewById(R.id.tv_filter_name);
            ivSelected = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

    public static class WithoutFilterHolder extends RecyclerView.ViewHolder {
        public View vParent;
        public ImageView ivIcon;
        public TextView tvName;

        public WithoutFilterHolder(View view) {
            super(view);
            vParent = view.findViewById(R.id.fl_no_filter_layout);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_filter_name);
        }
    }

    public interface OnItemClickedListener<T>{
        public void onItemClicked(int position);
    }
}
