/*
 * Shows paster thumbnails in a grid, with a "new" badge on items flagged as new. Row views are
 * reused through a holder kept in each view's tag. The cell size from setItemViewWidthHeight is
 * applied to the row on every getView call, so it should be set before the grid first draws; until
 * then both sizes are zero. Data is appended with addDatas or replaced with resetDatas, and each
 * path ends in one notifyDataSetChanged.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterBaseAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.util.ArrayList;
import java.util.List;

public class CartoonMoreGridAdapter extends PasterBaseAdapter {
    /**
     * Backing list for getCount and getView. It only changes through addDatas and resetDatas, so
     * the adapter is told of every change.
     */
    private List<Bean_Data_Paster> mDatas = new ArrayList<>();
    private int mItemViewWidth;
    private int mItemViewHeight;
    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

    public CartoonMoreGridAdapter(Context context) {
        super(context);
    }

    public void setItemViewWidthHeight(int mItemViewWidth, int mItemViewHeight) {
        this.mItemViewWidth = mItemViewWidth;
        this.mItemViewHeight = mItemViewHeight;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener onSomeGridElementClickListener) {
        this.mOnSomeGridElementClickListener = onSomeGridElementClickListener;
    }

    public void addDatas(List<Bean_Data_Paster> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears and then delegates to addDatas, so the replacement triggers exactly one
     * notifyDataSetChanged.
     */
    public void resetDatas(List<Bean_Data_Paster> datas) {
        mDatas.clear();
        addDatas(datas);
    }

    @Override
    public int getCount() {

        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Bean_Data_Paster; callers that need the bean must
        // look it up themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflation, font setup and view lookups happen once per row view; a recycled view brings
        // its holder back through the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.paster_item_of_grid_normal, parent, false);
            FontUtil.apply(convertView);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Runs for recycled views as well, so a new size reaches old rows when they are rebound.
        // The params exist because inflate was given the parent.
        ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        lp.width = mItemViewWidth;
        lp.height = mItemViewHeight;
        convertView.setLayoutParams(lp);


        Bean_Data_Paster data = mDatas.get(position);

        mImageLoader.displayImage(data.thumb_url, holder.mIvPaster, mOptionsNone, mAnimateFirstListener);

        // Both branches set visibility because a recycled row may still show the badge of the item
        // it held before.
        if(data.is_new){
            holder.mIvRightTop.setVisibility(View.VISIBLE);
            holder.mIvRightTop.setImageResource(R.drawable.paster_icon_new_blue);
        }else{
            holder.mIvRightTop.setVisibility(View.GONE);
        }


        return convertView;
    }

    private class ViewHolder {

        public final ImageView mIvPaster;
        public final ImageView mIvRightTop;

        public ViewHolder(View v) {
            mIvPaster = (ImageView)v.findViewById(R.id.img);
            mIvRightTop = (ImageView) v.findViewById(R.id.iv_right_top);
        }

    }

    interface OnSomeGridElementClickListener{

        void onItemClick(int position);

    }

}
