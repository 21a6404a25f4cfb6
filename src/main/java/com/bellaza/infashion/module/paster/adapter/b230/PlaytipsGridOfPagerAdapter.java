/*
 * Grid adapter for playtips items that supports an edit mode. convert sizes the cover wrapper,
 * loads the cover image, toggles the overlay icons and routes clicks to
 * OnSomeGridElementClickListener. Position 0 is special: when mIsFirstShowEditIcon is false, its
 * url holds a drawable resource id and it shows no delete icon in edit mode; otherwise it is
 * treated like every other cell. setIsInEditMode and setIsFirstShowEditIcon both call
 * notifyDataSetChanged, so shown cells are rebound with the new flags.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlaytipsGridOfPagerAdapter extends PasterGenericBaseAdapter<BeanDataPlaytipsItem> {
	public static ChangeQuickRedirect changeQuickRedirect;

	private int mItemViewWidth;
    private int mItemViewHeight;
    /**
     * False until setIsInEditMode(true); it controls both the icon visibility and whether the icon
     * listeners are set.
     */
    private boolean mIsInEditMode;
    /**
     * Defaults to true, so the first cell loads as a network image with the edit icon unless this
     * is switched off.
     */
    private boolean mIsFirstShowEditIcon = true;

    private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

	public PlaytipsGridOfPagerAdapter(Context context) {
		super(context);
	}

	public void setItemViewWidthHeight(int width, int height){
	    this.mItemViewWidth = width;
	    this.mItemViewHeight = height;
	}
	/**
	 * 第一项是否按网络图片显示并显示编辑按钮
	 */
	public void setIsFirstShowEditIcon(boolean isSet) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isSet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15764, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isSet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15764, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		this.mIsFirstShowEditIcon = isSet;
		this.notifyDataSetChanged();
	}

	public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener listener){
	    this.mOnSomeGridElementClickListener = listener;
	}

    public void setIsInEditMode(boolean isEditMode) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isEditMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15765, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isEditMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15765, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
	    this.mIsInEditMode = isEditMode;
	    notifyDataSetChanged();
    }

	@Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
	    if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15767, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
			return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15767, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
		}
	    return new ViewHolder(mContext, parent, R.layout.paster_item_of_grid_playtips, position);
    }

	@Override
	public void convert(BaseAbsViewHolder baseHolder, BeanDataPlaytipsItem data, int position) {
		if (PatchProxy.isSupport(new Object[]{baseHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 15766, new Class[]{BaseAbsViewHolder.class, BeanDataPlaytipsItem.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 15766, new Class[]{BaseAbsViewHolder.class, BeanDataPlaytipsItem.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		ViewHolder holder = (ViewHolder) baseHolder;

        // The size goes on the cover wrapper, not on the cell root. With CENTER_CROP the cover
        // fills that wrapper and is cropped rather than stretched.
        final ViewGroup.LayoutParams param = holder.mVCoverWrapper.getLayoutParams();
        param.height = mItemViewHeight;
        param.width = mItemViewWidth;
        holder.mVCoverWrapper.setLayoutParams(param);
        holder.mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Every cell except the first always loads its url as a network image with the circle
        // loader config.
        if (position != 0) {
            ImageLoaderHelper.loadImage(holder.mIvCover, data.url, mImageLoaderConfigCircle);

        } else {
        	//本地图标，url 中存的是资源 id
        	if (!mIsFirstShowEditIcon) {
        		// If url is not an integer string, parseInt throws NumberFormatException; it is
        		// caught, and the image view keeps whatever it showed before.
        		try {
					holder.mIvCover.setImageResource(Integer.parseInt(data.url));
				} catch (Exception e) {
				}

        	} else {
        		ImageLoaderHelper.loadImage(holder.mIvCover, data.url, mImageLoaderConfigCircle);
        	}
		}

		// In edit mode the right-top delete icon shows on every cell, except position 0 when
		// mIsFirstShowEditIcon is false. The left-bottom set-top icon stays hidden.
		if (mIsInEditMode) {
		    if (position != 0) {
                holder.mVIconRightTop.setVisibility(View.VISIBLE);
            } else {
                if (mIsFirstShowEditIcon) {
					holder.mVIconRightTop.setVisibility(View.VISIBLE);
				} else {
					holder.mVIconRightTop.setVisibility(View.GONE);
				}

            }
			holder.mVIconLeftBottom.setVisibility(View.GONE);
			// Listeners are recreated on each bind so they report the position this cell is bound
			// to now.
			holder.mVIconRightTop.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15768, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15768, new Class[]{View.class}, Void.TYPE);
						return;
					}
					if (mOnSomeGridElementClickListener != null) {
						mOnSomeGridElementClickListener.onEditDeleteClick(position);
					}
				}
			});
			holder.mVIconLeftBottom.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15769, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15769, new Class[]{View.class}, Void.TYPE);
						return;
					}
					if (mOnSomeGridElementClickListener != null) {
						mOnSomeGridElementClickListener.onEditSetTopClick(position);
					}
				}
			});
		} else {
		    // Outside edit mode both icons are hidden and their listeners cleared, so a reused
		    // cell cannot fire edit callbacks.
		    holder.mVIconRightTop.setVisibility(View.GONE);
            holder.mVIconLeftBottom.setVisibility(View.GONE);
            holder.mVIconRightTop.setOnClickListener(null);
            holder.mVIconLeftBottom.setOnClickListener(null);
        }

        // The new badge follows the item's is_new flag in both modes; each branch sets visibility
        // explicitly so a reused cell does not keep an old state.
        if (data.is_new) {
            holder.mVNewIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mVNewIcon.setVisibility(View.GONE);
        }

        // Deleted items are dimmed to half alpha and show the invalid label; the else branch
        // restores full alpha for reused cells.
        if (data.is_delete) {
            ViewCompat.setAlpha(holder.mIvCover, 0.5f);
            holder.mVHasInvalid.setVisibility(View.VISIBLE);
        } else {
            ViewCompat.setAlpha(holder.mIvCover, 1.0f);
            holder.mVHasInvalid.setVisibility(View.GONE);
        }

        // A tap on the whole cell reports its position in both modes, edit mode included.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15770, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15770, new Class[]{View.class}, Void.TYPE);
					return;
				}
                if (mOnSomeGridElementClickListener != null) {
                    mOnSomeGridElementClickListener.onItemClick(position);
                }
            }
        });
	}

	/**
	 * Looks up the overlay views once per inflated cell; mVCoverWrapper is the one that convert
	 * resizes.
	 */
	private class ViewHolder extends BaseAbsViewHolder {
		public final CommonAsyncImageView mIvCover;
		public final View mVIconRightTop;
		public final View mVIconLeftBottom;
		public final View mVNewIcon;
		public final View mVHasInvalid;
        public final View mVCoverWrapper;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mIvCover = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
            mVIconRightTop = mConvertView.findViewById(R.id.iv_right_top);
            mVIconLeftBottom = mConvertView.findViewById(R.id.iv_left_bottom);
            mVNewIcon = mConvertView.findViewById(R.id.iv_new_icon);
            mVHasInvalid = mConvertView.findViewById(R.id.tv_has_invalid);
            mVCoverWrapper = mConvertView.findViewById(R.id.cover_wapper);

        }
	}


	/**
	 * Position-based callbacks: a plain tap, the delete icon and the set-top icon.
	 */
	interface OnSomeGridElementClickListener {
        void onItemClick(int position);
        void onEditDeleteClick(int position);
        void onEditSetTopClick(int position);
    }
}
