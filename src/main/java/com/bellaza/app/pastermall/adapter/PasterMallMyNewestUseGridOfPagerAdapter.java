/*
 * Shows locally stored pasters in a grid. Each cell is sized from setItemViewWidthHeight and loads
 * its thumbnail, using the same cell layout as the favourites grid but finding only its image
 * view.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 我的收藏 (最近使用) Adapter
 */
public class PasterMallMyNewestUseGridOfPagerAdapter extends PasterGenericBaseAdapter<Bean_Local_Paster> {
    private static final String simpleClassName = PasterMallMyNewestUseGridOfPagerAdapter.class.getSimpleName();

    /**
     * Passed to the PatchProxy.isSupport checks. When a check passes, the call goes to
     * PatchProxy.accessDispatch and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cell size applied in convert. Both are 0 until setItemViewWidthHeight is called, so it must
     * run before the grid binds.
     */
    private int itemWidth;
    private int itemHeight;

    public PasterMallMyNewestUseGridOfPagerAdapter(Context context) {
        super(context);
    }

    public void setItemViewWidthHeight(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnSomeGridElementClickListener {
        void onItemClick(int position);
    }

    private OnSomeGridElementClickListener listener;

    @Override
    public void convert(BaseAbsViewHolder baseholder, final Bean_Local_Paster bean,
                        final int position) {
        if (PatchProxy.isSupport(new Object[]{baseholder, bean, new Integer(position)}, this, changeQuickRedirect, false, 1092, new Class[]{BaseAbsViewHolder.class, Bean_Local_Paster.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseholder, bean, new Integer(position)}, this, changeQuickRedirect, false, 1092, new Class[]{BaseAbsViewHolder.class, Bean_Local_Paster.class, int.class}, Void.TYPE);
        } else {

            ViewHolder holder = (ViewHolder) baseholder;
            // The existing layout params are overwritten and set back, so recycled cells also take
            // the current size.
            ViewGroup.LayoutParams lp = holder.getConvertView().getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            holder.getConvertView().setLayoutParams(lp);

            // Reads the bean from mDatas by position rather than using the bean argument.
            final Bean_Local_Paster bean_Data_Paster = mDatas.get(position);
            ImageLoaderHelper.loadImage(holder.mIvPaster, bean_Data_Paster.thumb_url);
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1093, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1093, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        } else {
            // Builds a new holder on each call from the favourites cell layout; convertView is not
            // passed on.
            return new ViewHolder(mContext, parent, R.layout.pastermall_paster_item_of_grid_paster_mall_my, position);
        }
    }

    /**
     * Holds only the thumbnail view, looked up once when the cell is inflated.
     */
    private class ViewHolder extends BaseAbsViewHolder {

        public final CommonAsyncImageView mIvPaster;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mIvPaster = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
        }
    }
}
