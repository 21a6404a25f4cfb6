/*
 * Binds GalleryItem rows to a RecyclerView that also has a square header and a blank footer, and
 * records which items the user has picked, in the order they were tapped. Tapping an item toggles
 * it. Adding gives it the next order number, or shows a toast once the maximum is reached.
 * Removing renumbers the remaining picks so the numbers stay contiguous. The selected list and
 * each item's selectPos are shared state: binding reads selectPos to draw the order badge and to
 * dim picked images. Each change is published through a Handler-posted notifyDataSetChanged, so
 * several changes made in one turn cause a single refresh.
 */
package com.bellaza.camera.gallery;

import com.bellaza.infashion.album.GalleryItem;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bellaza.camera.R;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片的Adapter
 */
public class GalleryAdapter extends DefaultRecyclerAdapterWithHeaderFooter<GalleryItem> {

    public static class Holder extends RecyclerView.ViewHolder {



        TextView order;
        ImageView image;

        public Holder(View v, int viewType) {
            super(v);
            image = (ImageView) v.findViewById(R.id.item_photo_image);
            order = (TextView) v.findViewById(R.id.item_photo_order);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View v, int viewType) {
            super(v);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder
    {
        public FooterHolder(View v, int viewType)
        {
            super(v);
        }
    }


    /**
     * The header starts as wide as the screen and, with the height copied from the width, square
     * until setHeaderHeight changes the height.
     */
    private int mHeaderWidth = DisplayUtil.getScreenWidth();
    private int mHeaderHeight = mHeaderWidth;

    /**
     * 支持的最大图片数量
     */
    private final int mMaxPhotoSelectedNumber;

    /**
     * 选择的图片排序的起始值
     */
    private int mSelectedNumberStart = 0;

    /**
     * 已选图片列表
     */
    private List<GalleryItem> mSelectedItems = new ArrayList<GalleryItem>();

    /**
     * 用来延迟刷新
     */
    private Handler mHandler = new Handler();

    /**
     * 刷新
     */
    private Runnable mDelayNotify = new Runnable() {
        // Posted by delayNotify rather than called directly, so one refresh covers every change
        // made before it runs.
        @Override
        public void run() {
            notifyDataSetChanged();
        }

    };


    /**
     * 设置初始化数据
     */
    public void setPreDatas(List<GalleryItem> imageItemList) {
        // Preset items are appended after any existing picks and numbered in list order; no
        // refresh is issued here.
        for (GalleryItem imageItem : imageItemList) {
            mSelectedItems.add(imageItem);
        }
        updateSelectedElements();
    }

    public GalleryAdapter(Context context) {
        super(context);
        // Without an explicit limit, at most 9 items can be picked.
        mMaxPhotoSelectedNumber = 9;
    }

    public GalleryAdapter(Context context, int max) {
        super(context);
        mMaxPhotoSelectedNumber = max;
    }

    public GalleryAdapter(Context context, int max, int start) {
        super(context);
        mMaxPhotoSelectedNumber = max;
        mSelectedNumberStart = start;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.camera_gallery_item, parent, false);
        return new Holder(v, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        Holder h = (Holder) holder;
        if (h != null) {
            final GalleryItem item = getItem(position);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's current selected state decides the direction, add when unselected
                    // and remove when selected, before any external click listener is told.
                    updateSelectedList(item.isSelected(), position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });

            Glide
                    .with(mContext)
                    .load(item.path)
                    .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                    .into(h.image);

            h.image.setSelected(item.isSelected());

            if (item.isSelected()) {
                // Picked images get a translucent black overlay; unpicked ones get a fully
                // transparent filter, which also clears an overlay left on a recycled holder.
                h.image.setColorFilter(Color.parseColor("#77000000"));
            } else {
                 h.image.setColorFilter(Color.parseColor("#00000000"));
            }
            // Only a positive selectPos shows the badge: 2 shows "2", while 0 hides the badge and
            // empties its text.
            int selectedPos = item.selectPos;
            String orderText = selectedPos > 0 ? String.valueOf(selectedPos) : "";
            int visibility = selectedPos > 0 ? View.VISIBLE : View.GONE;

            // Text and visibility are written only when they differ from what the recycled view
            // already holds.
            if (!orderText.equals(h.order.getText())) {
                h.order.setText(orderText);
            }
            if (visibility != h.order.getVisibility()) {
                h.order.setVisibility(visibility);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.camera_gallery_header, parent, false);
        // The inflated header is forced to the header size; onBindHeaderView repeats this so a
        // later setHeaderHeight takes effect when the header is rebound.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null) {
            lp.width = mHeaderWidth;
            lp.height = mHeaderHeight;
            v.setLayoutParams(lp);
        }

        return new HeaderHolder(v, viewType);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
        if (holder != null) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null) {
                lp.width = mHeaderWidth;
                lp.height = mHeaderHeight;
                holder.itemView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer is a plain, content-less View used as a spacer, sized like the header.
        View v = new View(parent.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                mHeaderWidth, mHeaderWidth);

        if (lp != null) {
            lp.width = mHeaderWidth;
            lp.height = mHeaderHeight;
            v.setLayoutParams(lp);
        }

        return new FooterHolder(v, viewType);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        super.onBindFooterView(holder, position);
        if (holder != null) {
            // The spacer is visible only while the adapter reports fewer than 14 items, and gone
            // otherwise.
            if (getItemCount() < 14) {
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }


    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setHeaderHeight(int height) {
        // A full refresh is needed so the header is rebound with the new height.
        mHeaderHeight = height;
        notifyDataSetChanged();
    }

    /**
     * 更新已选图片列表
     */
    void updateSelectedList(boolean isSelected, int position) {
        if (!isSelected) {
            addToSelectedList(position);
        } else {
            removeFromSelectedList(position);
        }
    }

    /**
     * 添加图片到已选列表
     */
    private void addToSelectedList(int position) {
        synchronized (mSelectedItems) {
            int size = mSelectedItems.size();
            // At the limit, for example 9 picks with a maximum of 9, only a toast appears: nothing
            // is added and no refresh is posted.
            if (size >= mMaxPhotoSelectedNumber) {
                //已达到最大选择值
                Toast.makeText(mContext, "最多只能选择"+mMaxPhotoSelectedNumber+"张图哦", Toast.LENGTH_SHORT).show();
                return;
            }
            GalleryItem item = getItem(position);
            // The new pick is numbered after the existing ones, for example start 0 with 2 already
            // picked gives 3.
            item.selectPos = mSelectedNumberStart + size + 1;
            mSelectedItems.add(item);
        }
        delayNotify();
    }

    private void removeFromSelectedList(int position) {
        synchronized (mSelectedItems) {
            GalleryItem item = getItem(position);
            // After the item is cleared and dropped, renumbering closes the gap: removing the
            // second of three picks turns the third's number from 3 into 2.
            item.resetSelected();
            mSelectedItems.remove(item);
            updateSelectedElements();
        }
        delayNotify();
    }

    private void updateSelectedElements() {
        int size = mSelectedItems.size();
        // Numbers are rebuilt from list order as start + index + 1, so they always run
        // contiguously.
        for (int i = 0; i < size; i++) {
            GalleryItem item = mSelectedItems.get(i);
            item.selectPos = mSelectedNumberStart + i + 1;
        }
    }

    public boolean hasSelectedPhoto() {
        return mSelectedItems.size() > 0;
    }

    public int getSelectedPhotoNumber() {
        return mSelectedItems.size();
    }

    public boolean isSelectedFull() {
        // This is an equality test, so it is true only when the count is exactly the maximum.
        return getSelectedPhotoNumber() == mMaxPhotoSelectedNumber;
    }

    /**
     * Returns the adapter's own list, so changes made by a caller also change the adapter's
     * selection state.
     */
    public List<GalleryItem> getSelectedItems() {
        return mSelectedItems;
    }

    public GalleryItem getLastSelectedItem() {
        // When nothing is picked, falls back to the first data item.
        return hasSelectedPhoto() ? mSelectedItems.get(mSelectedItems.size() - 1) : mDatas.get(0);
    }

    public int getSelectedPhotoLastPosition() {
        // Gives the data index of the most recent pick, 0 when nothing is picked, and -1 per
        // List.indexOf if that item is no longer in the data.
        return hasSelectedPhoto() ? mDatas.indexOf(mSelectedItems.get(getSelectedPhotoNumber() - 1)) : 0;
    }

    private void delayNotify() {
        // Removing any pending refresh before posting a new one leaves at most one queued refresh,
        // which then runs on the Handler's looper thread.
        mHandler.removeCallbacks(mDelayNotify, null);
        mHandler.postDelayed(mDelayNotify, 0);
    }
}
