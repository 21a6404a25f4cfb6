/*
 * Grid adapter for locally stored pasters. getViewHolder creates a holder from the history cell
 * layout, and convert sizes that cell to the width and height from setItemViewWidthHeight and
 * loads the item's thumb_url with ImageLoaderHelper. Call setItemViewWidthHeight before cells are
 * bound.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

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

public class MyHistoryGridOfPagerAdapter extends PasterGenericBaseAdapter<Bean_Local_Paster> {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Both stay 0 until setItemViewWidthHeight is called, and convert would then give the cell a
	 * zero size.
	 */
	private int mItemViewWidth;
    private int mItemViewHeight;

    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

	public MyHistoryGridOfPagerAdapter(Context context) {
		super(context);
	}
	
	public void setItemViewWidthHeight(int width, int height){
	    this.mItemViewWidth = width;
	    this.mItemViewHeight = height;
	}
	
	public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener listener){
	    this.mOnSomeGridElementClickListener = listener;
	}

	@Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
	    if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15757, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
			return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15757, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
		}
	    // Builds a fresh holder on every call from R.layout.paster_item_of_grid_normal_my.
	    return new ViewHolder(mContext, parent, R.layout.paster_item_of_grid_normal_my, position);
    }
	
	@Override
	public void convert(BaseAbsViewHolder baseHolder, Bean_Local_Paster data, int position) {
		if (PatchProxy.isSupport(new Object[]{baseHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 15756, new Class[]{BaseAbsViewHolder.class, Bean_Local_Paster.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 15756, new Class[]{BaseAbsViewHolder.class, Bean_Local_Paster.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		ViewHolder holder = (ViewHolder) baseHolder;
		
		// Overwrites the cell's layout params on every bind, so a cell always matches the current
		// size. This relies on the inflated view already having params.
		final ViewGroup.LayoutParams param=holder.getConvertView().getLayoutParams();
		param.width = mItemViewWidth;
		param.height = mItemViewHeight;
		holder.getConvertView().setLayoutParams(param);	
		
		// Reads the item from mDatas by position rather than from the data argument.
		final Bean_Local_Paster item = mDatas.get(position);
		
		ImageLoaderHelper.loadImage(holder.mIvPaster, item.thumb_url);
	}
	
	private class ViewHolder extends BaseAbsViewHolder {
		/**
		 * Thumbnail view, looked up once by id img.
		 */
		public final CommonAsyncImageView mIvPaster;
		
        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mIvPaster = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
        }
	}
	
	/**
	 * Click callback carrying the grid position.
	 */
	interface OnSomeGridElementClickListener {
        public void onItemClick(int position);
    }
}
