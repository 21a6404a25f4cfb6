/*
 * Binds recommended suit entries into the cells of one grid page. Each cell gets a fixed-size,
 * center-cropped cover image and a title, and a click reports the cell's position in the page to a
 * single listener. The owning pager adapter creates one instance per page and passes the cell size
 * once through setItemViewWidthHeight. It also pushes its flags through the two setters, each of
 * which triggers a full rebind. Every bind also records the entry's id as exposed in
 * PasterGroupExposureStatistics.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.bean.PasterMallBeanDataRecommed;
import com.bellaza.app.pastermall.utils.PasterGroupExposureStatistics;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasterMallSuitGridOfPagerAdapter extends PasterGenericBaseAdapter<PasterMallBeanDataRecommed.PasterMallRecommedDatas>{
	/**
	 * Read by every PatchProxy.isSupport check below. When that check reports a replacement, the
	 * call is forwarded through accessDispatch and the local body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private boolean isFirstShowEditIcon = true;
	private OnSomeGridElementClickListener clickListener;
	private boolean isInEditMode;
	/**
	 * Cover size applied to every bound cell. Both values stay 0 until setItemViewWidthHeight is
	 * called. That setter requests no rebind, so only cells bound afterwards pick up a change.
	 */
	private int itemWidth;
	private int itemHeight;

	public PasterMallSuitGridOfPagerAdapter(Context context) {
		super(context);
	}

	public void setItemViewWidthHeight(int width, int height) {
		itemWidth = width;
		itemHeight = height;
	}
	
	/**
	 * Stores the flag and makes the grid rebind all its cells. The pager sets it false only for
	 * its first page.
	 */
	public void setIsFirstShowEditIcon(boolean isFirst) {
		if(PatchProxy.isSupport(new Object[]{new Byte(isFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1180, new Class[]{boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Byte(isFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1180, new Class[]{boolean.class}, Void.TYPE);
		}else{
			this.isFirstShowEditIcon = isFirst;
			notifyDataSetChanged();
		}
	}
	
	public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Stores the flag and asks the grid to rebind every cell.
	 */
	public void setIsInEditMode(boolean isInEdit) {
		if(PatchProxy.isSupport(new Object[]{new Byte(isInEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1181, new Class[]{boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Byte(isInEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1181, new Class[]{boolean.class}, Void.TYPE);
		}else{
			isInEditMode = isInEdit;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void convert(BaseAbsViewHolder holder, PasterMallBeanDataRecommed.PasterMallRecommedDatas bean, int position) {
		if(PatchProxy.isSupport(new Object[]{holder, bean, new Integer(position)}, this, changeQuickRedirect, false, 1182, new Class[]{BaseAbsViewHolder.class, PasterMallBeanDataRecommed.PasterMallRecommedDatas.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{holder, bean, new Integer(position)}, this, changeQuickRedirect, false, 1182, new Class[]{BaseAbsViewHolder.class, PasterMallBeanDataRecommed.PasterMallRecommedDatas.class, Integer.TYPE}, Void.TYPE);
		}else{
			ViewHolder vHolder = (ViewHolder) holder;
			// The size is written on every bind because GridView reuses cell views. This way each
			// cell shows the size currently held in itemWidth and itemHeight, whatever view it was
			// recycled from.
			ViewGroup.LayoutParams params = vHolder.mIvCover.getLayoutParams();
			params.height = itemHeight;
			params.width = itemWidth;
			vHolder.mIvCover.setLayoutParams(params);
	
			vHolder.mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The loader config comes from the base adapter.
			ImageLoaderHelper.loadImage(vHolder.mIvCover, bean.img, this.mImageLoaderConfigCircle);
	
			// An empty title clears the text view.
			if (!TextUtils.isEmpty(bean.title))
			{
				vHolder.mTvTitle.setText(bean.title);
			}
			else
			{
				vHolder.mTvTitle.setText("");
			}
			
			// A new listener replaces the old one on each bind. A recycled view therefore reports
			// the position it was last bound to, not the one it was first created for.
			vHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void onClick(View v) {
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1184, new Class[]{View.class}, Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1184, new Class[]{View.class}, Void.TYPE);
					}else{
						// Clicks that arrive before a listener is set are dropped.
						if (clickListener != null) {
							clickListener.onItemClick(position);
						}
					}
				}
			});
			
			// Runs on every bind, including when a recycled cell is rebound for the same entry, so
			// the same id can be reported more than once. The application context is what gets
			// passed to PasterGroupExposureStatistics.instance.
			PasterGroupExposureStatistics.instance(mContext.getApplicationContext()).recordExposured(bean.id);
		}
	}

	@Override
	public BaseAbsViewHolder getViewHolder(int viewType, View convertView, ViewGroup parent) {
		if(PatchProxy.isSupport(new Object[]{new Integer(viewType), convertView, parent}, this, changeQuickRedirect, false, 1183, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)){
			return (BaseAbsViewHolder)PatchProxy.accessDispatch(new Object[]{new Integer(viewType), convertView, parent}, this, changeQuickRedirect, false, 1183, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
		}else{
			// viewType is handed to the holder unchanged, and every cell uses the same layout.
			return new ViewHolder(mContext, parent, R.layout.pastermall_paster_item_of_grid_playtips, viewType);
		}
	}

	/**
	 * Looks up the cell's views once per inflated cell, so convert can reuse them on every later
	 * bind.
	 */
	private class ViewHolder extends BaseAbsViewHolder {
		public final CommonAsyncImageView mIvCover;
		public final View mVCoverWrapper;
		public final TextView mTvTitle;
		public ViewHolder(Context context, ViewGroup parent, int layoutId, int viewType) {
			super(context, parent, layoutId, viewType);
			mIvCover = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
			mVCoverWrapper = mConvertView.findViewById(R.id.cover_wapper);
			mTvTitle = (TextView) mConvertView.findViewById(R.id.tv_pastermall_title);
		}
	}

	/**
	 * Package-private, so only code in this package, such as the pager adapter, can listen. The
	 * position is the index inside this page's list.
	 */
	interface OnSomeGridElementClickListener {
		void onItemClick(int position);
	}
}
