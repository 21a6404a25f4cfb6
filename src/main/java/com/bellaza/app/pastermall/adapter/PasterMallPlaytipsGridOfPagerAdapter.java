/*
 * Binds one page of the "my play" grid: each cell shows an item's cover image, at a size set by
 * the enclosing pager, and the item's title. Clicks are reported by the cell's index within the
 * page. PasterMallPlaytipsPagerAdapter creates one of these per page, sets the cell size before
 * adding items and registers an OnSomeGridElementClickListener. getViewHolder inflates a cell, and
 * convert fills it for an item.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.bean.PasterMallMyPlayBean;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasterMallPlaytipsGridOfPagerAdapter extends PasterGenericBaseAdapter<PasterMallMyPlayBean.PasterMallMyPlayData> {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Cover size in pixels, applied to each cell in convert. Both stay zero until
	 * setItemViewWidthHeight is called.
	 */
	private int itemWidth;
	private int itemHeight;
	private boolean showEditIcon = true;
	private boolean editMode;
	private OnSomeGridElementClickListener clickListener;

	public PasterMallPlaytipsGridOfPagerAdapter(Context context) {
		super(context);
	}

	/**
	 * convert reads these values on every bind, so a change shows once the cells are bound again.
	 */
	public void setItemViewWidthHeight(int width, int height) {
		this.itemWidth = width;
		this.itemHeight = height;
	}

	/**
	 * Stores the flag and asks the grid to redraw every cell. The boolean is boxed as a Byte only
	 * for the patch dispatch arguments.
	 */
	public void setIsFirstShowEditIcon(boolean showEditIcon) {
		if (PatchProxy.isSupport(new Object[]{new Byte(showEditIcon?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 1123, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(showEditIcon?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 1123, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			this.showEditIcon = showEditIcon;
			notifyDataSetChanged();
		}
	}

	public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Stores the edit-mode flag and requests a redraw of all cells.
	 */
	public void setIsInEditMode(boolean inEditMode) {
		if (PatchProxy.isSupport(new Object[]{new Byte(inEditMode?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 1124, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(inEditMode?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 1124, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			this.editMode = inEditMode;
			notifyDataSetChanged();
		}
	}

	@Override
	public void convert(BaseAbsViewHolder holder, PasterMallMyPlayBean.PasterMallMyPlayData item, final int positionInPager) {
		if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(positionInPager)}, this, changeQuickRedirect, false, 1125, new Class[]{BaseAbsViewHolder.class, PasterMallMyPlayBean.PasterMallMyPlayData.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(positionInPager)}, this, changeQuickRedirect, false, 1125, new Class[]{BaseAbsViewHolder.class, PasterMallMyPlayBean.PasterMallMyPlayData.class, Integer.TYPE}, Void.TYPE);
		} else {
			final ViewHolder holder1 = (ViewHolder) holder;
			// The cover's layout params are overwritten on every bind, so a reused cell always
			// takes the current width and height.
			ViewGroup.LayoutParams layoutParam = holder1.mIvCover.getLayoutParams();
			layoutParam.height = itemHeight;
			layoutParam.width = itemWidth;
			holder1.mIvCover.setLayoutParams(layoutParam);
			holder1.mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// mImageLoaderConfigCircle is inherited from the base adapter.
			ImageLoaderHelper.loadImage(holder1.mIvCover, item.img, mImageLoaderConfigCircle);
			// An empty title clears the TextView's text, so a recycled cell shows no earlier
			// item's title.
			if (!TextUtils.isEmpty(item.title)) {
				holder1.mTvTitle.setText(item.title);
			} else {
				holder1.mTvTitle.setText("");
			}

			// Each bind replaces the cell's listener, so a reused view reports the index of the
			// item it now shows. Clicks are dropped while no listener is registered.
			holder1.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1127, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1127, new Class[]{View.class}, Void.TYPE);
					} else if (clickListener != null) {
						clickListener.onItemClick(positionInPager);
					}
				}
			});
		}
	}

	@Override
	public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		// Inflates a new cell from the playtips grid item layout for each call.
		return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1126, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1126, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new ViewHolder(mContext, parent, R.layout.pastermall_paster_item_of_grid_playtips, position);
	}

	/**
	 * Java runs field initializers after the BaseAbsViewHolder constructor returns, so
	 * mConvertView must already be set by that constructor for these lookups to find the views.
	 */
	private class ViewHolder extends BaseAbsViewHolder {
		public final CommonAsyncImageView mIvCover = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
		public final View mVCoverWrapper = mConvertView.findViewById(R.id.cover_wapper);
		public final TextView mTvTitle = (TextView) mConvertView.findViewById(R.id.tv_pastermall_title);

		public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
			super(context, parent, layoutId, position);
		}
	}

	/**
	 * Package-private callback that receives the clicked cell's index within its page.
	 */
	interface OnSomeGridElementClickListener {
		void onItemClick(int position);
	}
}
