/*
 * Shows a row of selectable photo thumbnails by filling a given LinearLayout directly, using
 * RecyclerView.ViewHolder only as a per-child holder. Data changes go through resetDatas, addItems
 * or removeItem, and each ends in notifyDataSetChanged. That method trims surplus children, reuses
 * or inflates the rest, and rebinds every one. The selected index mSelecet is shared by binding,
 * selection updates and removal, and the selected child gets a red foreground. open and close
 * compute thumbnail geometry from an animation fraction, and updateSize pushes it onto existing
 * children without rebinding. Methods that call PatchProxy.isSupport hand the call over and skip
 * their own body when support is reported.
 */
package com.bellaza.infashion.publish2.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PublishSwitchPhotoAdapter {
    /**
     * Static hook read by every PatchProxy.isSupport call in this class, including the calls
     * inside the anonymous item listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context mContext;
    /**
     * Photos in display order; index i maps to child i of mLayout, and notifyDataSetChanged keeps
     * that mapping.
     */
    private final List<BeanPublishPhoto> mDatas;
    private final LinearLayout mLayout;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    /**
     * Shared image options for every thumbnail; open and close rewrite its corner radius, so later
     * loads use the latest value.
     */
    private CommonImageLoaderConfig config;

    /**
     * Thumbnail geometry recomputed by open and close and applied in onBindBasicItemView and
     * updateSize; size, radius and margin are converted from dp, while padding and border are raw
     * pixel counts.
     */
    private int size;
    private int padding;
    private int margin;
    private int radius;
    private int border;

    public static final int MAX_PHOTO_COUNT = 9;
    /**
     * Index of the highlighted photo; it starts at the first item and resetPosition shifts it on
     * removal. setSelectedIndex may store a value past the end of mDatas, and then no child is
     * highlighted.
     */
    private int mSelecet = 0;

    /**
     * When true, each bind shows the delete badge; updateSize hides badges without clearing this
     * flag.
     */
    private boolean isShowDelete = false;

    /**
     * Thumbnails decode at 56dp square with center crop and EXIF rotation. isOpen picks the fully
     * expanded open(1) geometry, otherwise the fully collapsed close(1) geometry. No views are
     * added until data arrives.
     */
    public PublishSwitchPhotoAdapter(Context context, LinearLayout parent, boolean isOpen) {
        mContext = context;
        mLayout = parent;
        mDatas = new ArrayList<>();

        config = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .autoRoateByExif().expectWidthAndHeight(DisplayUtil.dip2px(context, 56), DisplayUtil.dip2px(context, 56))
                .defaultImage(R.drawable.busniness_lib_photopicker_placeholder_photo);

        if (isOpen) {
            open(1);
        } else {
            close(1);
        }
    }

    /**
     * Copies the given photos into mDatas and rebuilds the row; the selected index is left as it
     * was. A null list throws from addAll after mDatas has already been cleared.
     */
    public void resetDatas(List<BeanPublishPhoto> photos) {
        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 19875, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 19875, new Class[]{List.class}, void.class);
            return;
        }

        mDatas.clear();
        mDatas.addAll(photos);
        notifyDataSetChanged();
    }

    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19876, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19876, new Class[0], Integer.TYPE);
        }

        return mDatas.size();
    }

    /**
     * Returns the backing list itself, so changes made through it reach the views only on the next
     * notifyDataSetChanged.
     */
    public List<BeanPublishPhoto> getDatas() {
        return mDatas;
    }

    /**
     * Inflates without attaching, so the layout params are generated from parent;
     * notifyDataSetChanged adds the view itself.
     */
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 19877, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 19877, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }

        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_photo_switch_item, parent, false);
        return new ItemViewHolder(itemView);
    }


    public void onBindBasicItemView(RecyclerView.ViewHolder _holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{_holder, new Integer(position)}, this, changeQuickRedirect, false, 19878, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{_holder, new Integer(position)}, this, changeQuickRedirect, false, 19878,
                    new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class);
            return;
        }

        final ItemViewHolder holder = (ItemViewHolder) _holder;
        // The cast relies on the params generated from mLayout during inflation, which are
        // LinearLayout params and therefore margin params.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.width = size;
        params.height = size;
        params.setMargins(margin, 0, margin, 0);

        final BeanPublishPhoto photo = mDatas.get(position);
        // Pads only the right and bottom, keeping the content in the top-left; 0 px when fully
        // collapsed, 7 px when fully open.
        holder.itemView.setPadding(0, 0, padding, padding);

        if (isShowDelete) {
            holder.vDelete.setVisibility(View.VISIBLE);
        } else {
            holder.vDelete.setVisibility(View.GONE);
        }
        // The listener captures position at bind time; it matches mDatas only because every data
        // change rebinds all children.
        holder.vDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19888, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19888, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                if (mItemClickListener != null) {
                    mItemClickListener.onDeleteClicked(v, position);
                }
            }
        });

        // With no original file path, the loader is still called, with just the file scheme.
        String uri = "";
        if (photo.mPathOrigin != null && !TextUtils.isEmpty(photo.mPathOrigin.filePath)) {
            uri = photo.mPathOrigin.filePath;
        }
        ImageLoaderHelper.loadImage(holder.ivPhoto, "file://" + uri, config);

        // The long press is consumed only when a listener exists; otherwise it returns false and
        // normal click handling may follow.
        holder.ivPhoto.setOnLongClickListener(new View.OnLongClickListener(){
			@Override public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19889, new Class[]{View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19889, new Class[]{View.class}, Boolean.TYPE);
                }

				if (mItemLongClickListener != null) {
                    mItemLongClickListener.onItemLongClickListener(v, position);
                    return true;
                }
				return false;
			}
		});
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19890, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19890, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Selection moves only when the listener returns true; with no listener set,
                // clicks change nothing.
                if (mItemClickListener != null && mItemClickListener.onItemClicked(v, position)) {
                    setSelectedIndex(position);
                }
            }
        });

        // Re-applied on every bind because reused children may still carry a stale highlight.
        if (position == mSelecet) {
            holder.vContainer.setForeground(mContext.getResources().getDrawable(R.drawable.shape_foreground_red));
        } else {
            holder.vContainer.setForeground(null);
        }
    }

    /**
     * Refreshes only the two affected children instead of rebinding the row. The old index is
     * refreshed whenever it is non-negative, and updateSelected ignores it if no child exists
     * there. The new index is stored even when out of range, which leaves nothing highlighted.
     */
    public void setSelectedIndex(int newIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newIndex)}, this, changeQuickRedirect, false, 19879, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newIndex)}, this, changeQuickRedirect, false, 19879,
                    new Class[]{Integer.TYPE}, void.class);
            return;
        }

        int oldIndex = mSelecet;
        mSelecet = newIndex;
        if (oldIndex >= 0) {
            updateSelected(oldIndex);
        }
        if (newIndex >= 0 && newIndex < mDatas.size()) {
            updateSelected(newIndex);
        }

    }

    /**
     * Removes the photo, shifts the selection, then rebinds so every child's captured position
     * matches mDatas again. An out-of-range index throws from List.remove before anything else
     * changes.
     */
    public void removeItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19880, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19880,
                    new Class[]{Integer.TYPE}, void.class);
            return;
        }

        mDatas.remove(position);
        resetPosition(position);
        notifyDataSetChanged();
    }

    /**
     * Keeps the highlight on the same photo or the one before it. Example: selected 3, removing 1
     * gives 2; selected 2, removing 2 gives 1; selected 0, removing 0 stays 0, which is now the
     * photo after the removed one. Removing an index above the selection leaves it alone.
     */
    private void resetPosition(int position) {
        if (mSelecet > position) {
            mSelecet--;
            if (mSelecet < 0) mSelecet = 0;
        } else if (mSelecet == position) {
            mSelecet = position - 1;
            if (mSelecet < 0) mSelecet = 0;
        }
    }

    /**
     * Appends after the existing photos and leaves the selection unchanged.
     */
    public void addItems(List<BeanPublishPhoto> photos) {
        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 19881, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 19881, new Class[]{List.class}, void.class);
            return;
        }

        mDatas.addAll(photos);
        notifyDataSetChanged();
    }

    interface OnItemClickListener {
        /**
         * 点击时
         *
         * @param v
         * @param position
         * @return true 需要change, false 无需change
         */
        boolean onItemClicked(View v, int position);

        /**
         * 点击底部
         *
         * @param v
         */
        void onFooterClicked(View v);

        /**
         * 点击删除
         *
         * @param v
         * @param position
         */
        void onDeleteClicked(View v, int position);
    }

    /**
     * 长按监听
     */
    interface OnItemLongClickListener {
        void onItemLongClickListener(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    /**
     * Toggling rebinds every child so each badge matches the flag.
     */
    public void setShowDelete(boolean showDelete) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19882, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19882,
                    new Class[]{Boolean.TYPE}, void.class);
            return;
        }

        isShowDelete = showDelete;
        notifyDataSetChanged();
    }

    /**
     * Interpolates from collapsed (alpha 0) to expanded (alpha 1). At 1: size 65dp, radius 3dp,
     * image corner 3dp, margin 2dp, padding 7 px, border 2 px. At 0: 18dp, 2dp, 5dp, 1dp, 0 px, 1
     * px. Only fields and the image config change, so call updateSize or notifyDataSetChanged to
     * apply them. The corner radius affects only images loaded afterwards.
     */
    public void open(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 19883, new Class[]{Float.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 19883,
                    new Class[]{Float.TYPE}, void.class);
            return;
        }

        size = DisplayUtil.dip2px(mContext, 18 + 47 * alpha);
        radius = DisplayUtil.dip2px(mContext, 2 + alpha * 1);
        config.roundCornerRadius(DisplayUtil.dip2px(mContext, 5 - 2 * alpha));
        margin = DisplayUtil.dip2px(mContext, alpha * 1 + 1);
        padding = (int) (7 * alpha);
        border = (int) (alpha * 1 + 1);
    }

    /**
     * Mirrors open: close(a) yields the same values as open(1 - a). So close(1) is fully collapsed
     * at 18dp, and close(0.5) matches open(0.5) at 41.5dp before pixel conversion.
     */
    public void close(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 19884, new Class[]{Float.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 19884,
                    new Class[]{Float.TYPE}, void.class);
            return;
        }

        size = DisplayUtil.dip2px(mContext, 18 + (1 - alpha) * 47);
        radius = DisplayUtil.dip2px(mContext, 2 + (1 - alpha) * 1);

        margin = DisplayUtil.dip2px(mContext, (1 - alpha) * 1 + 1);
        config.roundCornerRadius(DisplayUtil.dip2px(mContext, 5 - (1 - alpha) * 2));
        padding = (int) ((1 - alpha) * 7);
        border = (int) ((1 - alpha) * 1 + 1);
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19885, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19885, new Class[0], void.class);
            return;
        }

        int i;
        // Walks backwards so each removal does not shift indices still to be checked; every child
        // at an index of at least mDatas.size() is dropped. Example: 5 children and 3 photos
        // removes index 4, then index 3.
        for (i = mLayout.getChildCount() - 1; i >= 0; i--) {
            if (i >= mDatas.size()) {
                mLayout.removeViewAt(i);
            }
        }
        RecyclerView.ViewHolder holder;

        for (i = 0; i < mDatas.size(); i++) {
            View v = mLayout.getChildAt(i);

            // Surplus children were removed first, so child i either exists or is the next one to
            // append. A new holder is stored in the view's tag, and reused children are expected
            // to carry one there.
            if (mLayout.getChildAt(i) == null) {
                holder = onCreateBasicItemViewHolder(mLayout);
                holder.itemView.setTag(holder);
                mLayout.addView(holder.itemView);
            } else {
                holder = (RecyclerView.ViewHolder) v.getTag();
            }
            // Every child is rebound, not only new ones, so positions, badges and highlight all
            // refresh.
            onBindBasicItemView(holder, i);
        }
    }

    /**
     * Applies the current geometry to existing children without reloading images, which suits
     * calls made while open or close is being stepped. It also hides visible delete badges while
     * isShowDelete keeps its value, so the next full rebind shows them again if the flag is true.
     */
    public void updateSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19886, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19886, new Class[0], void.class);
            return;
        }

        View v;
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            // Children beyond mDatas are skipped here rather than removed.
            if (i < mDatas.size()) {
                v = mLayout.getChildAt(i);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.width = size;
                params.height = size;
                params.setMargins(margin, 0, margin, 0);

                v.setPadding(0, 0, padding, padding);

                ItemViewHolder itemViewHolder = (ItemViewHolder) v.getTag();
                if (itemViewHolder.vDelete.getVisibility() == View.VISIBLE) {
                    itemViewHolder.vDelete.setVisibility(View.GONE);
                }
                if (i == mSelecet) {
                    itemViewHolder.vContainer.setForeground(mContext.getResources().getDrawable(R.drawable.shape_foreground_red));
                } else {
                    itemViewHolder.vContainer.setForeground(null);
                }
            }
        }
    }


    /**
     * Sets one child's highlight from the current mSelecet; getChildAt returns null for an index
     * with no child, and that case is ignored.
     */
    private void updateSelected(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 19887, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 19887,
                    new Class[]{Integer.TYPE}, void.class);
            return;
        }

        if (mLayout.getChildAt(index) != null) {
            View v = mLayout.getChildAt(index);
            ItemViewHolder itemViewHolder = (ItemViewHolder) v.getTag();
            if (index == mSelecet) {
                itemViewHolder.vContainer.setForeground(mContext.getResources().getDrawable(R.drawable.shape_foreground_red));
            } else {
                itemViewHolder.vContainer.setForeground(null);
            }
        }
    }

    /**
     * Holds the three views of one item, found once at creation; it lives in the item view's tag,
     * and no RecyclerView is involved.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        CommonAsyncImageView ivPhoto;
        View vDelete;
        FrameLayout vContainer;

        ItemViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (CommonAsyncImageView) itemView.findViewById(R.id.iv_photo_switch);
            vDelete = itemView.findViewById(R.id.iv_photo_switch_delete);
            vContainer = (FrameLayout) itemView.findViewById(R.id.fl_publish_photo_switch);
        }
    }
}
