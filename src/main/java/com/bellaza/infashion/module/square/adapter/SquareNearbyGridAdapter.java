/*
 * Fills a grid of nearby users, where each cell shows one BeanDataNearbyUser as a rounded cover
 * photo, a circular avatar with a white border, a distance label and a display name. The data
 * lives in mDatas: addDatas appends to it, resetDatas replaces it, and getView indexes it by cell
 * position. getView reuses convertView through a ViewHolder kept in the view's tag. Several
 * methods first offer the call to the Robust PatchProxy, which runs a patched body instead when
 * changeQuickRedirect holds one.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.view.ArbitraryRoundCornerImageView;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareBaseAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataNearbyUser;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场 - 附近 - Grid
 */

public class SquareNearbyGridAdapter extends SquareBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<BeanDataNearbyUser> mDatas = new ArrayList<BeanDataNearbyUser>();
    private int mItemViewWidth; // GridView中每一项的视图宽高
    private int mItemViewHeight;

    interface OnSomeGridElementClickListener {

    }

    public void setItemViewWidthHeight(int itemViewWidth, int itemViewHeight) {
        this.mItemViewWidth = itemViewWidth;
        this.mItemViewHeight = itemViewHeight;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener mOnSomeGridElementClickListener) {
        this.mOnSomeGridElementClickListener = mOnSomeGridElementClickListener;
    }

    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

    public SquareNearbyGridAdapter(Context context) {
        super(context);
    }

    public void addDatas(List<BeanDataNearbyUser> data) {
        if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16358, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16358, new Class[]{List.class}, Void.TYPE);
        }else {
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void resetDatas(List<BeanDataNearbyUser> data) {
        if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16359, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16359, new Class[]{List.class}, Void.TYPE);
        }else {
            // Clears the list and then delegates to addDatas, so a replace triggers a single
            // notifyDataSetChanged.
            mDatas.clear();
            addDatas(data);
        }
    }

    public List<BeanDataNearbyUser> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16360, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16360, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the user bean; the bean itself is
        // reachable through getDatas.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16361, new Class[]{Integer.TYPE}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16361, new Class[]{Integer.TYPE}, Object.class) : Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16362, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16362, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }else {
            ViewHolder holder = null;

            // A cell is inflated only when the grid has none to recycle. A recycled view already
            // carries its ViewHolder in its tag, so the lookups by id run once per inflated cell.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_of_grid_square_nearby, parent, false);
                FontUtil.apply(convertView);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BeanDataNearbyUser curData = mDatas.get(position);
            // The radius is 6dp converted to pixels, and the same value is used for all four
            // corners.
            float r = (float) DisplayUtil.dip2px(mContext, 6.0f);
            holder.mIvPhoto.setCornerRadius(new float[]{r, r, r, r});
            // Both images load on every bind, so a recycled cell shows this user's photo and
            // avatar. The avatar load skips Glide's transition animation.
            GlideApp.with(mContext).load(curData.photo_url).centerCrop().into(holder.mIvPhoto);
            holder.mIvAvater.setBorderColor(0xFFFFFFFF);
            holder.mIvAvater.setBorderWidth(4);
            GlideApp.with(mContext).load(curData.avatar_large).dontAnimate().centerCrop().into(holder.mIvAvater);

            // The distance is read as whole meters. Any value that parseInt rejects, such as null
            // or "12.5", leaves 0, and the label then reads 0m.
            int distance = 0;
            try {
                distance = Integer.parseInt(curData.distance);
            } catch (NumberFormatException e) {
                // do nothing
            }

            // From 1000 up, the label switches to km with one decimal: 1530 gives 1.53 and then
            // "1.5km", and 12000 gives "12.0km". Below that, 850 shows "850m".
            if (distance >= 1000) {
                DecimalFormat df = new DecimalFormat(".0");
                String curDistance = df.format(distance / 1000.0f);
                holder.mTvDistance.setText(curDistance + "km");
            } else {
                holder.mTvDistance.setText(distance + "m");
            }

            // The shown name is whatever AliasUtil returns for this user's id and name.
            holder.mTvName.setText(AliasUtil.getAliasName(curData.user_id, curData.name));
            return convertView;
        }
    }

    /**
     * Holds the four child views, which are looked up once per inflated cell.
     */
    private class ViewHolder {
        public final CircleImageView mIvAvater;
        public final TextView mTvDistance;
        public final ArbitraryRoundCornerImageView mIvPhoto;
        public final TextView mTvName;

        public ViewHolder(View view) {
            mIvAvater = view.findViewById(R.id.iv_avatar);
            mTvDistance = view.findViewById(R.id.tv_distance);
            mIvPhoto = view.findViewById(R.id.iv_cover);
            mTvName = view.findViewById(R.id.tv_name);
        }

    }

}
