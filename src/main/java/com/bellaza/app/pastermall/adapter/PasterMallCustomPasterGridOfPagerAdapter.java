/*
 * Binds the paster entries held in the inherited mDatas list into fixed-size grid cells, one grid
 * for each pager page. The host sets the cell size, whether position 0 shows an add button instead
 * of a paster, and whether edit mode is on. The two toggles call notifyDataSetChanged, so every
 * visible cell is rebound. getViewHolder inflates a cell and convert fills it, showing the delete
 * and set-top buttons only in edit mode. Taps on a cell or on its buttons are reported to the
 * registered OnSomeGridElementClickListener, using the position captured when the cell was bound.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

/**
 * 我的贴纸定制的界面, 每个viewpager页面里面的贴纸grid adapter
 */
public class PasterMallCustomPasterGridOfPagerAdapter extends PasterGenericBaseAdapter<Bean_Data_Paster> {
    /**
     * Hot-patch hook read by PatchProxy: when isSupport reports a redirect for a guarded method,
     * that method passes its arguments to accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = PasterMallCustomPasterGridOfPagerAdapter.class.getSimpleName();
    /**
     * Cell size in pixels, applied to every cell's layout params in convert; both stay 0 until
     * setItemViewWidthHeight is called, so a cell bound earlier would be laid out at 0 by 0.
     */
    private int itemViewWidth;
    private int itemViewHeight;
    /**
     * When true, position 0 is drawn as the add button with a 16dp inset, and it never shows a
     * delete or set-top button.
     */
    private boolean showAddIcon = false;
    /**
     * Decides whether convert shows and wires the delete and set-top buttons, or hides them and
     * clears their listeners.
     */
    private boolean isInEditMode;
    private OnSomeGridElementClickListener gridElementClickListener;

    public PasterMallCustomPasterGridOfPagerAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the size and does not rebind, so cells already on screen keep their old size
     * until the next notifyDataSetChanged.
     */
    public void setItemViewWidthHeight(int itemViewWidth, int itemViewHeight) {
        this.itemViewWidth = itemViewWidth;
        this.itemViewHeight = itemViewHeight;
    }

    public void setShowAddIcon(boolean showAddIcon) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showAddIcon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1052, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showAddIcon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1052, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Setting the flag and rebinding in one step keeps the add slot and the button visibility
        // consistent across all visible cells.
        this.showAddIcon = showAddIcon;
        notifyDataSetChanged();
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener l) {
        this.gridElementClickListener = l;
    }


    public void setIsInEditMode(boolean isEdit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1053, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1053, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        this.isInEditMode = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Linear scan over mDatas that returns true at the first entry whose id equals the given id;
     * an empty list gives false.
     */
    public boolean isContainItem(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 1054, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 1054, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        for (Bean_Data_Paster data : mDatas) {
            if (data.id.equals(id)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Removes every entry with a matching id, not just the first, going through the iterator so
     * the list can change during the scan. Each removal triggers a rebind, and when nothing
     * matches, the list and the views are left untouched.
     */
    public void removeItem(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 1055, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 1055, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Iterator<Bean_Data_Paster> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            Bean_Data_Paster data = iterator.next();
            if (data.id.equals(id)) {
                iterator.remove();
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public void convert(BaseAbsViewHolder baseAbsViewHolder, Bean_Data_Paster data, final int position) {
        if (PatchProxy.isSupport(new Object[]{baseAbsViewHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 1056, new Class[]{BaseAbsViewHolder.class, Bean_Data_Paster.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseAbsViewHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 1056, new Class[]{BaseAbsViewHolder.class, Bean_Data_Paster.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Cells come from getViewHolder below, which builds this class's ViewHolder, so the cast
        // matches.
        ViewHolder viewHolder = (ViewHolder) baseAbsViewHolder;
        // The size is reapplied on each bind, so a new setItemViewWidthHeight value takes effect
        // on the next rebind.
        ViewGroup.LayoutParams lp = viewHolder.getConvertView().getLayoutParams();
        lp.width = itemViewWidth;
        lp.height = itemViewHeight;
        viewHolder.getConvertView().setLayoutParams(lp);
        // The item is read from mDatas by position rather than from the data argument; only its
        // thumb_url and is_new fields are read.
        Bean_Data_Paster pasterData = mDatas.get(position);
        // Position 0 serves as the add slot only while showAddIcon is on, and its own thumbnail is
        // then not loaded.
        if (position == 0 && showAddIcon) {
            // 显示添加贴纸的按钮
            viewHolder.mIvPaster.setImageResource(R.drawable.paster_mall_icon_custom_add);
            int pd = DisplayUtil.dip2px(mContext.getApplicationContext(), 16.0F);
            viewHolder.mIvPaster.setPadding(pd, pd, pd, pd);
        } else {
            // 显示真正的贴纸图片
            viewHolder.mIvPaster.setPadding(0, 0, 0, 0);
            ImageLoaderHelper.loadImage(viewHolder.mIvPaster, pasterData.thumb_url);
        }


        // With showAddIcon on, position 0 hides delete, and positions 0 and 1 hide set-top. For
        // example, positions 0, 1 and 2 show delete as no, yes, yes and set-top as no, no, yes.
        // With showAddIcon off, every cell shows both buttons.
        if (isInEditMode) {
            if (position == 0) {
                viewHolder.mIvDelete.setVisibility(showAddIcon ? View.GONE : View.VISIBLE);
            } else {
                viewHolder.mIvDelete.setVisibility(View.VISIBLE);
            }
            if (showAddIcon && (position == 0 || position == 1)) {
                viewHolder.mIvSettop.setVisibility(View.GONE);
            } else {
                viewHolder.mIvSettop.setVisibility(View.VISIBLE);
            }
            viewHolder.mIvDelete.setImageResource(R.drawable.img_paster_red_cross);
            // Listeners are replaced on every bind and report the position captured at that bind
            // rather than a paster id, so the host has to map the position back through the
            // current list.
            viewHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gridElementClickListener != null) {
                        gridElementClickListener.onEditDeleteClick(position);
                    }
                }
            });
            viewHolder.mIvSettop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gridElementClickListener != null) {
                        gridElementClickListener.onEditSetTopClick(position);
                    }
                }
            });


        } else { // 非编辑模式的逻辑


            // Outside edit mode both buttons are hidden and their listeners cleared, so a recycled
            // cell cannot fire edit actions left over from an earlier bind.
            viewHolder.mIvDelete.setVisibility(View.GONE);
            if (pasterData.is_new) {
            }

            viewHolder.mIvSettop.setVisibility(View.GONE);
            viewHolder.mIvDelete.setOnClickListener(null);
            viewHolder.mIvSettop.setOnClickListener(null);
        }


        // Whole-cell taps are reported in both modes, including on the add slot at position 0.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridElementClickListener != null) {
                    gridElementClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1057, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
            return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1057, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
        }
        // Each call inflates a new cell; the position is only passed through to the base holder.
        return new ViewHolder(mContext, parent, R.layout.paster_item_of_grid_paster_mall_my, position);
    }


    // 界面上的某些元素的监听
    interface OnSomeGridElementClickListener {

        /**
         * Called when the delete button of an edit-mode cell is tapped, with that cell's bound
         * position.
         */
        void onEditDeleteClick(int position);

        /**
         * Called when the set-top button of an edit-mode cell is tapped; this button is never
         * shown on positions 0 and 1 while the add slot is on.
         */
        void onEditSetTopClick(int position);

        /**
         * Called for a tap anywhere on a cell, in either mode.
         */
        void onItemClick(int position);

    }

    /**
     * Holds the three child views, looked up once when the cell is inflated, so convert does not
     * search the view tree on every bind.
     */
    private class ViewHolder extends BaseAbsViewHolder {
        public final CommonAsyncImageView mIvPaster;
        public final ImageView mIvDelete;
        public final ImageView mIvSettop;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mIvPaster = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);// 贴纸图标imageview
            mIvDelete = (ImageView) mConvertView.findViewById(R.id.iv_delete);
            mIvSettop = (ImageView) mConvertView.findViewById(R.id.iv_set_top);
        }
    }
}
