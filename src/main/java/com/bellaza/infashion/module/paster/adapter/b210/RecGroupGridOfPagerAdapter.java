/*
 * Binds one page of tips items, each an image and a name, into a grid. RecGroupPagerAdapter
 * creates one per pager page. Row views are reused, but their children are looked up again on
 * every bind. The size from setItemViewWidthHeight is applied to the image, not the row, on each
 * getView call.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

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

public class RecGroupGridOfPagerAdapter extends PasterBaseAdapter {
    /**
     * Items for this grid only. RecGroupPagerAdapter fills it with at most one page of items.
     */
    private List<BeanDataPlaytipsItem> mDatas = new ArrayList<>();
    private int mItemViewWidth;
    private int mItemViewHeight;
    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

    public RecGroupGridOfPagerAdapter(Context context) {
        super(context);
    }

    public void setItemViewWidthHeight(int mItemViewWidth, int mItemViewHeight) {
        this.mItemViewWidth = mItemViewWidth;
        this.mItemViewHeight = mItemViewHeight;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener onSomeGridElementClickListener) {
        this.mOnSomeGridElementClickListener = onSomeGridElementClickListener;
    }

    public void addDatas(List<BeanDataPlaytipsItem> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears first, so a reused page grid shows only the new page's items.
     */
    public void resetDatas(List<BeanDataPlaytipsItem> datas) {
        mDatas.clear();
        addDatas(datas);
    }

    @Override
    public int getCount() {

        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the BeanDataPlaytipsItem at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only fresh views are inflated and given fonts; a recycled view is rebound as it is.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.paster_item_of_grid_rec_group, parent, false);
            FontUtil.apply(convertView);

        }

        BeanDataPlaytipsItem data = mDatas.get(position);


        // There is no holder, so these lookups repeat on every call, including for recycled views.
        ImageView img = ((ImageView)convertView.findViewById(R.id.img));
        TextView tvName = (TextView) convertView.findViewById(R.id.name);

        // Sets the size again on every bind, so recycled views pick up the current width and
        // height.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.height = mItemViewHeight;
        lp.width = mItemViewWidth;
        img.setLayoutParams(lp);
        ImageLoader.getInstance().displayImage(data.url, img, mOptionsNone, mAnimateFirstListener);
        tvName.setText(data.name);
        return convertView;
    }


    interface OnSomeGridElementClickListener {

        void onItemClick(int position);

    }

    /**
     * Plain value holder. The constructor fills the four strings, and the three boolean flags stay
     * false unless set directly.
     */
    public static class Item {

        public String mInfo;
        public String mId;
        public String mName;
        public String mUrl;
        public boolean isTalent;
        public boolean is_verified;
        public boolean is_talent;


        public Item(String id, String name, String url, String info) {
            mId = id;
            mName = name;
            mUrl = url;
            mInfo = info;
        }
    }
}
