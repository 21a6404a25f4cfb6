/*
 * Grid adapter for one page of pasters. Each cell is forced to a set width and height, shows a
 * thumbnail that Glide loads over a placeholder, shows a blue badge when the paster is new, and
 * records an exposure for its id. Items live in mDatas and are replaced by resetDatas or extended
 * by addDatas, each of which notifies the view once. setItemViewWidthHeight must run before cells
 * bind, since both sizes start at 0.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterBaseAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RecForYouGridOfPagerAdapter extends PasterBaseAdapter {
    /**
     * Robust hot-patch hook; each PatchProxy guard hands the call to a matching installed patch
     * instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mItemViewWidth;
    private int mItemViewHeight;
    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

    /**
     * Backing list read by getCount and getView; addDatas must receive a non-null list.
     */
    private List<Bean_Data_Paster> mDatas = new ArrayList<>();

    public void setItemViewWidthHeight(int width, int height) {
        mItemViewWidth = width;
        mItemViewHeight = height;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener l) {
        mOnSomeGridElementClickListener = l;
    }

    public void addDatas(List<Bean_Data_Paster> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15392, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15392, new Class[]{List.class}, void.class);
        } else {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }

    }

    /**
     * Clears first and then goes through addDatas, so one notification covers both steps.
     */
    public void resetDatas(List<Bean_Data_Paster> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15393, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15393, new Class[]{List.class}, void.class);
        } else {
            mDatas.clear();
            addDatas(datas);
        }
    }

    public RecForYouGridOfPagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15394, new Class[]{}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15394, new Class[]{}, int.class);
        } else {
            return mDatas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15395, new Class[]{int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15395, new Class[]{int.class}, Object.class);
        } else {
            // Returns the position boxed as an Integer, not the paster bean.
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 15396, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 15396, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        }

        final ViewHolder viewHolder;
        // Inflating against the parent gives the view layout params, which the sizing below reads
        // and changes.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.paster_item_of_grid_normal, parent, false);
            FontUtil.apply(convertView);
            convertView.setTag(viewHolder = new ViewHolder(convertView));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Overrides the size on every bind, recycled views included; left unset, both values are 0
        // and the cell has no size.
        ViewGroup.LayoutParams pageViewLP = convertView.getLayoutParams();
        pageViewLP.width = mItemViewWidth;
        pageViewLP.height = mItemViewHeight;
        convertView.setLayoutParams(pageViewLP);

        final Bean_Data_Paster item = mDatas.get(position);

        // fitCenter scales the thumbnail to fit the cell; the placeholder shows until loading
        // finishes.
        GlideApp.with(mContext)
            .load(item.thumb_url)
            .placeholder(R.drawable.paster_non_point)
            .fitCenter()
            .into(viewHolder.mIvPaster);

        // Both branches set the visibility, because a recycled cell may still show the badge from
        // its previous item.
        if (item.is_new) {
            viewHolder.mIvRightTop.setVisibility(View.VISIBLE);
            viewHolder.mIvRightTop.setImageResource(R.drawable.paster_icon_new_blue);
        } else {
            viewHolder.mIvRightTop.setVisibility(View.GONE);
        }

        // Runs on every bind, so scrolling a cell back into view records its id again.
        PasterExposureStatistics.instance(mContext).recordExposured(item.id);

        return convertView;
    }

    private class ViewHolder {
        public final ImageView mIvPaster;
        public final ImageView mIvRightTop;

        public ViewHolder(View view) {
            mIvPaster = ((ImageView) view.findViewById(R.id.img));
            mIvRightTop = ((ImageView) view.findViewById(R.id.iv_right_top));
        }
    }

    /* 只适用于只会出现在该页面的接口类. */
    interface OnSomeGridElementClickListener {
        void onItemClick(int position);
    }

    /**
     * Plain value holder; the constructor fills id, name, URL and info, and the boolean flags stay
     * false until set directly.
     */
    public static class Item {
        public String mId;
        public String mName;
        public String mUrl;
        public boolean is_verified;
        public String mInfo;
        public boolean is_talent;

        public boolean isTalent;

        public Item(String id, String name, String iconUrl, String info) {
            mId = id;
            mName = name;
            mUrl = iconUrl;
            mInfo = info;
        }
    }
}
