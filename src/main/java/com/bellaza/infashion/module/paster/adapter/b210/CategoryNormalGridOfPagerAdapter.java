/*
 * Fills one grid page of pasters: each cell is sized to the width and height given to
 * setItemViewWidthHeight, shows the paster thumbnail, and shows a blue "new" badge when the bean
 * is flagged new. On API level 19 the thumbnail is loaded through Glide with fitCenter, and on any
 * other level through ImageLoaderHelper with the config built in the constructor. Data comes in
 * through addDatas or resetDatas, each ending in a refresh. As in the other adapters, each method
 * may be replaced at runtime through PatchProxy.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterBaseAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CategoryNormalGridOfPagerAdapter extends PasterBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    interface OnSomeGridElementClickListener{
        void onItemClick(int itemIndex);
    }

    private List<Bean_Data_Paster> mDatas = new ArrayList<>();
    private int mItemViewWidth;
    private int mItemViewHeight;
    private CommonImageLoaderConfig mImageLoaderConfig;

    public CategoryNormalGridOfPagerAdapter(Context context) {
        super(context);
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance().expectWidthAndHeight(mItemViewWidth, mItemViewHeight);
    }

    /**
     * Sets the size applied to each item view in getView().
     */
    public void setItemViewWidthHeight(int width, int height) {
        // No refresh is triggered here, so cells already on screen keep their old size until their
        // next getView.
        mItemViewWidth = width;
        mItemViewHeight = height;
    }

    public void addDatas(List<Bean_Data_Paster> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15338, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15338, new Class[]{List.class}, void.class);
        } else {
            // Appends to the current items; datas must not be null, because ArrayList.addAll
            // throws on null.
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<Bean_Data_Paster> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15339, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15339, new Class[]{List.class}, void.class);
        } else {
            mDatas.clear();
            // The refresh after clearing happens inside addDatas, once.
            addDatas(datas);
        }
    }

    public List<Bean_Data_Paster> getDatas() {
        // Returns the live list, not a copy, so outside edits show only after the next refresh.
        return mDatas;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15340, new Class[0], int.class)) {
            count = (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15340, new Class[0], int.class);
        } else {
            count = mDatas.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15341, new Class[]{int.class}, Object.class)) {
            object = PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15341, new Class[]{int.class}, Object.class);
        } else {
            // Returns the boxed position, not the Bean_Data_Paster at that position.
            object = position;
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 15342, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            convertView = (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 15342, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        } else {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Inflating against parent without attaching gives the root view LayoutParams from
                // the grid, which getLayoutParams below needs to be non-null.
                convertView = mLayoutInflater.inflate(R.layout.paster_item_of_grid_normal, parent, false);
                FontUtil.apply(convertView);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The size is set again on every bind, so recycled cells take up any size set since
            // they were created.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = mItemViewWidth;
            layoutParams.height = mItemViewHeight;
            convertView.setLayoutParams(layoutParams);

            Bean_Data_Paster bean = mDatas.get(position);

            // The loader is chosen by an exact match on API level 19; every other level, higher or
            // lower, takes the ImageLoaderHelper path.
            if (Build.VERSION.SDK_INT == 19) {
                GlideApp.with(mContext).load(bean.thumb_url)
                        .fitCenter()
                        .into(viewHolder.mIvPaster);
            } else {
                ImageLoaderHelper.loadImage(viewHolder.mIvPaster, bean.thumb_url, mImageLoaderConfig);
            }

            // Both branches set the visibility because a recycled cell keeps the badge state of
            // the paster it showed last.
            if (bean.is_new) {
                viewHolder.mIvRightTop.setVisibility(View.VISIBLE);
                viewHolder.mIvRightTop.setImageResource(R.drawable.paster_icon_new_blue);
            } else {
                viewHolder.mIvRightTop.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        /**
         * Looked up once per inflated cell, in the constructor below.
         */
        public final CommonAsyncImageView mIvPaster;
        public final ImageView mIvRightTop;

        public ViewHolder(View root) {
            mIvPaster = (CommonAsyncImageView) root.findViewById(R.id.img);
            mIvRightTop = (ImageView) root.findViewById(R.id.iv_right_top);
        }
    }
}
