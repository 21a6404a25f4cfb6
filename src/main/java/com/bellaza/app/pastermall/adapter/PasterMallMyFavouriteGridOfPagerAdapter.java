/*
 * Binds one page of favourite pasters to the cells of a GridView. Each cell gets a fixed size and
 * a thumbnail, and edit controls whose state follows inEditMode. The owning pager sets the size
 * and the edit mode, and registers the click listener. It also calls isContainItem and then
 * removeItem to take a paster out of whichever page holds it. Both mode changes and removals
 * redraw the grid through notifyDataSetChanged.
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
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

/**
 * 我的收藏 Adapter
 */
public class PasterMallMyFavouriteGridOfPagerAdapter extends PasterGenericBaseAdapter<Bean_Data_Paster> {
    /**
     * Each cell is a thumbnail, with delete and set-top controls in edit mode. Clicks are reported
     * by position within this page's list through OnSomeGridElementClickListener.
     */
    private static final String simpleClassName = PasterMallMyFavouriteGridOfPagerAdapter.class.getSimpleName();

    /**
     * Passed to every PatchProxy.isSupport check in this class. When a check passes, the call goes
     * through PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cell size written into each cell's layout params in convert. Both values are 0 until
     * setItemViewWidthHeight is called, so the size must be set before the grid binds.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Read by convert for every cell. It changes only through setIsInEditMode, which also redraws.
     */
    private boolean inEditMode;

    public PasterMallMyFavouriteGridOfPagerAdapter(Context context) {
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
     * Package-private, so only classes in this package, such as the pager adapter, can implement
     * it. Each position is an index into this adapter's own list, not into the full favourites
     * list.
     */
    interface OnSomeGridElementClickListener {
        void onItemClick(int position);

        void onEditDeleteClick(int position);

        void onEditSetTopClick(int position);
    }

    private OnSomeGridElementClickListener listener;

    @Override
    public void convert(BaseAbsViewHolder baseholder, final Bean_Data_Paster bean, final int position) {
        if (PatchProxy.isSupport(new Object[]{baseholder, bean, new Integer(position)}, this, changeQuickRedirect, false, 1076, new Class[]{BaseAbsViewHolder.class, Bean_Data_Paster.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseholder, bean, new Integer(position)}, this, changeQuickRedirect, false, 1076, new Class[]{BaseAbsViewHolder.class, Bean_Data_Paster.class, int.class}, Void.TYPE);
        } else {
            // The holder always comes from getViewHolder below, so the cast to this class's
            // ViewHolder holds.
            ViewHolder holder = (ViewHolder) baseholder;
            // The cell's existing layout params are overwritten and set back. This way every cell,
            // new or recycled, takes the size last passed to setItemViewWidthHeight.
            ViewGroup.LayoutParams lp = holder.getConvertView().getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            holder.getConvertView().setLayoutParams(lp);

            // The bean is read from mDatas by position; the bean argument is not used.
            final Bean_Data_Paster bean_Data_Paster = mDatas.get(position);
            ImageLoaderHelper.loadImage(holder.mIvPaster, bean_Data_Paster.thumb_url);

            // In edit mode every cell shows delete, and all but the first show set-top. Out of it
            // both hide and drop their listeners, so a reused cell fires no edit action.
            holder.mIvDelete.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
            holder.mIvSettop.setVisibility(inEditMode && position > 0 ? View.VISIBLE : View.GONE);
            // Each bind creates new listeners that capture this call's position. A recycled cell
            // therefore reports the position it now shows.
            holder.mIvDelete.setOnClickListener(!inEditMode ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditDeleteClick(position);
                    }
                }
            });
            holder.mIvSettop.setOnClickListener(!inEditMode ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditSetTopClick(position);
                    }
                }
            });

            // The whole-cell click is attached in and out of edit mode alike.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1078, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1078, new Class[]{View.class}, Void.TYPE);
                    } else {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1077, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1077, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        } else {
            // A new holder is built from the cell layout on every call; convertView is not passed
            // on.
            return new ViewHolder(mContext, parent, R.layout.pastermall_paster_item_of_grid_paster_mall_my, position);
        }
    }

    /**
     * Looks up the thumbnail, delete and set-top views once, when the cell is inflated.
     */
    private class ViewHolder extends BaseAbsViewHolder {

        public final CommonAsyncImageView mIvPaster;
        public final View mIvDelete;
        public final View mIvSettop;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mIvPaster = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
            mIvDelete = mConvertView.findViewById(R.id.iv_delete);
            mIvSettop = mConvertView.findViewById(R.id.iv_set_top);
        }
    }

    /**
     * Stores the mode and then redraws every cell, so that visibility and listeners follow the new
     * mode.
     */
    public void setIsInEditMode(boolean isInEdit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isInEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1073, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isInEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1073, new Class[]{boolean.class}, Void.TYPE);
        } else {

            this.inEditMode = isInEdit;
            notifyDataSetChanged();
        }
    }

    /**
     * Scans the list and stops at the first matching id. A null argument matches nothing and
     * yields false. A stored bean with a null id throws when it is reached.
     */
    public boolean isContainItem(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Boolean.TYPE);
        } else {
            boolean isContain = false;
            for (Iterator<Bean_Data_Paster> iterator = mDatas.iterator(); iterator.hasNext(); ) {
                Bean_Data_Paster bean = iterator.next();
                if (bean.id.equals(id)) {
                    isContain = true;
                    break;
                }
            }

            return isContain;
        }
    }

    /**
     * Removes every entry with the id, not just the first, and redraws once per removal. Going
     * through iterator.remove keeps the loop valid. For example, ids [a, b, a] with
     * removeItem("a") leave [b] after two redraws.
     */
    public void removeItem(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 1075, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 1075, new Class[]{String.class}, Void.TYPE);
        } else {
            for (Iterator<Bean_Data_Paster> iterator = mDatas.iterator(); iterator.hasNext(); ) {
                Bean_Data_Paster bean = iterator.next();
                if (bean.id.equals(id)) {
                    iterator.remove();
                    notifyDataSetChanged();
                }
            }

        }
    }
}
