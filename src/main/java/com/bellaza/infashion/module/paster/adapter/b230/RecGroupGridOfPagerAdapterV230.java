/*
 * A BaseAdapter for one page's grid: each cell shows an item's image, loaded through Universal
 * Image Loader's ImageLoader, and the item's name. Items are copied into its own list by addDatas,
 * and resetDatas clears that list before copying. Recycled cell views are reused, and the image is
 * resized on each bind to the width and height set through setItemViewWidthHeight.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterBaseAdapter;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecGroupGridOfPagerAdapterV230 extends PasterBaseAdapter {

    /**
     * Filled only through addDatas, which copies the elements, so later changes to the caller's
     * list do not reach this adapter.
     */
    private List<BeanDataPlaytipsItem> mDatas = new ArrayList<BeanDataPlaytipsItem>();

    private int mItemViewWidth;
    private int mItemViewHeight;

    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

    public RecGroupGridOfPagerAdapterV230(Context context) {
        super(context);
    }

    /**
     * Read on every getView call, so set it before the grid is laid out.
     */
    public void setItemViewWidthHeight(int width, int height) {
        mItemViewWidth = width;
        mItemViewHeight = height;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener listener) {
        mOnSomeGridElementClickListener = listener;
    }

    public void addDatas(List<BeanDataPlaytipsItem> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears the list, then appends; addDatas issues the single notifyDataSetChanged.
     */
    public void resetDatas(List<BeanDataPlaytipsItem> datas) {
        mDatas.clear();
        addDatas(datas);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * Returns the position as an Integer, not the item at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new view is inflated and has fonts applied only when there is no recycled view. A
        // recycled view keeps its earlier font setup.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.paster_item_of_grid_rec_group, viewGroup, false);
            FontUtil.apply(convertView);
        }
        final BeanDataPlaytipsItem data = mDatas.get(position);

        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        TextView tvName = (TextView) convertView.findViewById(R.id.name);

        // The image size is set on every bind because a recycled view may come from any position.
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.height = mItemViewHeight;
        params.width = mItemViewWidth;
        img.setLayoutParams(params);

        ImageLoader.getInstance().displayImage(data.url, img, mOptionsNone, mAnimateFirstListener);
        tvName.setText(data.name);

        return convertView;
    }

    interface OnSomeGridElementClickListener {
        public void onItemClick(int position);
    }

    public static class Item {
        public String mId;
        public String mName;
        public String mUrl;
        public String mInfo;
        public boolean isTalent;

        public boolean is_talent;
        public boolean is_verified;

        public Item(String id, String name, String url, String info) {
            mId = id;
            mName = name;
            mUrl = url;
            mInfo = info;
        }
    }
}
