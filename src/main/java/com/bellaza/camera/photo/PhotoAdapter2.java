/*
 * Shows photos with a footer item and keeps an ordered pick list on top of the base adapter's
 * data. mSelectedItems holds the picked photos in pick order. Each picked PhotoInfo carries
 * selectPos, which updateSelectedElements sets to mSelectedNumberStart plus its index plus one
 * after removals or reordering. A click on a photo adds or removes it and then tells the listener,
 * and each change schedules a refresh through delayNotify. updateSelectedItems rebuilds the picks
 * from a gallery list, moving or adding those photos to the front.
 */
package com.bellaza.camera.photo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.camera.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter2 extends DefaultRecyclerAdapterWithHeaderFooter<PhotoInfo> {
    /**
     * Limit checked by addToSelectedList; it is 9 unless a constructor or the setter gives another
     * value.
     */
    private int mMaxPhotoSelectedNumber;
    /**
     * Cap on photos held; addNewItem drops the last one once it is reached.
     */
    private static final int MAX_PHOTO_NUMBER = 18;
    /**
     * Offset added to every pick number, so with 3 the first pick shows 4.
     */
    private int mSelectedNumberStart = 0;

    private List<PhotoInfo> mSelectedItems = new ArrayList<>();
    private Handler mHandler = new Handler();

    /**
     * A single shared runnable, so delayNotify can cancel a pending refresh before posting
     * another.
     */
    private Runnable mDelayNotify = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public PhotoAdapter2(Context context) {
        super(context);
        mMaxPhotoSelectedNumber = 9;
    }

    public PhotoAdapter2(Context context, int maxNum) {
        super(context);
        mMaxPhotoSelectedNumber = maxNum;
    }

    public PhotoAdapter2(Context context, int maxNum, int startNum) {
        super(context);
        mMaxPhotoSelectedNumber = maxNum;
        mSelectedNumberStart = startNum;
    }

    /**
     * Any value is taken; one below the current pick count makes addToSelectedList refuse every
     * new pick until some are removed.
     */
    public void setMaxSelectCount(int num) {
        mMaxPhotoSelectedNumber = num;
    }

    /**
     * Existing picks keep their numbers until the next call to updateSelectedElements.
     */
    public void setSelectedNumberStart(int num) {
        mSelectedNumberStart = num;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.camera_photo_item_more, parent, false);
        FooterItemHolder footerViewHolder = new FooterItemHolder(view, viewType);
        return footerViewHolder;
    }

    public static class FooterItemHolder extends RecyclerView.ViewHolder {
        int type;
        View layout;

        public FooterItemHolder(View view, int pos) {
            super(view);
            type = pos;
            layout = view.findViewById(R.id.layout_img);
        }
    }

    /**
     * The footer only forwards clicks to the listener's footer callback.
     */
    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onFooterViewClick();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.camera_photo_item, parent, false);
        final Holder holder = new Holder(view, viewType);
        return holder;
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder1, final int position) {
        Holder holder = (Holder) holder1;
        if (holder != null) {
            final PhotoInfo item = getItem(position);

            // The click reads the item's selected flag at click time to choose between adding and
            // removing, then passes the bound position to the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 更新选择数量和选择内容
                    updateSelectedList(item.isSelected(), position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }

                }
            });

            String path = item.path;
            if (!TextUtils.isEmpty(path)) {
                String uri = "file://" + path;
                PhotoLoaderOptions.displaySmall(holder.image, uri);
            } else {
                holder.image.setImageBitmap(null);
            }
            // Picked photos get a partly transparent black filter and others a fully transparent
            // one, so a recycled view never keeps the previous dimming.
            holder.image.setSelected(item.isSelected());

            if (item.isSelected()) {
                holder.image.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.image.setColorFilter(Color.parseColor("#00000000"));
            }

            // The badge shows selectPos only when it is positive; text and visibility are written
            // only when they differ from what the view already has.
            String order;
            int selPos = item.selectPos;
            if (selPos > 0) {
                order = String.valueOf(selPos);
            } else {
                order = "";
            }
            int state = selPos > 0 ? View.VISIBLE : View.GONE;
            if (!order.equals(holder.order.getText())) {
                holder.order.setText(order);
            }
            if (state != holder.order.getVisibility()) {
                holder.order.setVisibility(state);
            }
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view, int type) {
            super(view);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView order;

        public Holder(View view, int type) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_photo_image);
            order = (TextView) view.findViewById(R.id.item_photo_order);
        }
    }

    /**
     * Appends the photos and marks all of them picked in list order, numbering from
     * mSelectedNumberStart + 1.
     */
    public void setPreListData(List<PhotoInfo> list) {
        synchronized (mDatas) {
            mDatas.addAll(list);
            mSelectedItems.addAll(list);
            updateSelectedElements();
        }
        delayNotify();
    }

    /**
     * Inserts at the front; when 18 or more photos are held, the last one is dropped and unpicked,
     * and renumbering closes the gap. Example: with start 0 and picks A,B,C, dropping B leaves A
     * as 1 and C as 2.
     */
    public PhotoInfo addNewItem(PhotoInfo pi) {
        final int size = mDatas.size();
        synchronized (mDatas) {
            if (size >= MAX_PHOTO_NUMBER) {
                PhotoInfo removed = mDatas.remove(size - 1);
                mSelectedItems.remove(removed);
            }
            mDatas.add(0, pi);
            updateSelectedElements();
        }
        delayNotify();
        return pi;
    }

    /**
     * Returns the photo's selectPos, which already includes the start offset.
     */
    public int getItemNum(int position) {
        return mDatas.get(position).selectPos;
    }

    /**
     * Returns the pick count, not the largest shown number, so the two differ whenever the start
     * offset is not zero.
     */
    public int findMaxSelectedNum() {
        final int size = getSelectedPhotoNumber();
        return size;
    }

    /**
     * Takes a 0-based index into the pick list, not a pick number.
     */
    public PhotoInfo findItemByNum(int position) {
        return mSelectedItems.get(position);
    }

    void updateSelectedList(boolean hasSelected, int position) {
        if (!hasSelected) {
            addToSelectedList(position);
        } else {
            removeFromSelectedList(position);
        }
    }

    /**
     * At the limit it shows a toast and returns without scheduling a refresh. Otherwise the photo
     * gets start + count + 1 (6 with start 3 and two picks) and goes to the end of the pick list.
     */
    private void addToSelectedList(int position) {
        synchronized (mSelectedItems) {
            final int size = mSelectedItems.size();
            if (size >= mMaxPhotoSelectedNumber) {
                Toast.makeText(mContext, "最多只能选择" + mMaxPhotoSelectedNumber + "张图哦", Toast.LENGTH_SHORT).show();
                return;
            } else {
                PhotoInfo photoInfo = getItem(position);
                photoInfo.selectPos = mSelectedNumberStart + size + 1;
                mSelectedItems.add(photoInfo);
            }
        }
        delayNotify();
    }

    /**
     * Clears the photo's pick state, removes it and renumbers the rest, so from picks 1,2,3 losing
     * 2 leaves 1,2.
     */
    private void removeFromSelectedList(int position) {
        synchronized (mSelectedItems) {
            PhotoInfo photoInfo = getItem(position);
            photoInfo.resetSelected();
            mSelectedItems.remove(photoInfo);
            updateSelectedElements();
        }
        delayNotify();
    }

    /**
     * Rewrites each picked photo's selectPos from its index; unpicked photos are not touched here.
     */
    private void updateSelectedElements() {
        final int size = mSelectedItems.size();
        for (int i = 0; i < size; i++) {
            PhotoInfo item = mSelectedItems.get(i);
            item.selectPos = mSelectedNumberStart + i + 1;
        }
    }

    public boolean hasSelectedPhoto() {
        return mSelectedItems.size() > 0;
    }

    public int getSelectedPhotoNumber() {
        return mSelectedItems.size();
    }

    /**
     * True only when the count equals the limit exactly.
     */
    public boolean isSelectedFull() {
        return getSelectedPhotoNumber() == mMaxPhotoSelectedNumber;
    }

    /**
     * 把图片设置默认选中
     */
    public void updateSelectedItems(List<GalleryItem> list) {
        // Walks the gallery list backwards and inserts each entry at the front of both lists, so
        // both end up in gallery order. Example: [A, B] handles B first, then A, leaving picks A,B
        // and data that starts A,B. Paths already held are moved to the front.
        if (list != null) {
            mSelectedItems.clear();
            for (PhotoInfo pi : mDatas) {
                pi.resetSelected();
            }

            final int size = list.size();
            for (int i = size - 1; i >= 0; i--) {
                GalleryItem item = list.get(i);
                PhotoInfo photoInfo = null;
                boolean founded = false;
                for (PhotoInfo t : mDatas) {
                    if (item.path.equals(t.path)) {
                        mSelectedItems.add(0, t);
                        founded = true;
                        photoInfo = t;
                        break;
                    }
                }

                if (!founded) {
                    // A path not held gets a new entry, so the data list can grow past
                    // MAX_PHOTO_NUMBER here.
                    photoInfo = new PhotoInfo();
                    photoInfo.setPath_absolute(item.path);

                    mDatas.add(0, photoInfo);
                    mSelectedItems.add(0, photoInfo);
                } else {
                    mDatas.remove(photoInfo);
                    mDatas.add(0, photoInfo);
                }

            }
            updateSelectedElements();
            delayNotify();
        }else {
            // A null list clears every pick.
            for (PhotoInfo pi : mSelectedItems) {
                pi.resetSelected();
            }
            mSelectedItems.clear();
            updateSelectedElements();
            delayNotify();
        }
    }

    /**
     * Returns the live pick list, so later changes show up in it.
     */
    public List<PhotoInfo> getSelectedItems() {
        return mSelectedItems;
    }

    /**
     * Paths are returned in pick order.
     */
    public List<String> getSelectedItemsOfString() {
        List<String> list = new ArrayList<>();
        for (PhotoInfo pi : mSelectedItems) {
            list.add(pi.path);
        }
        return list;
    }

    /**
     * Falls back to the first photo when nothing is picked, so the data list must then not be
     * empty.
     */
    public PhotoInfo getLastSelectedItem() {
        return hasSelectedPhoto() ? mSelectedItems.get(mSelectedItems.size() - 1) : mDatas.get(0);
    }

    /**
     * Index in the data list of the last picked photo, or 0 when none is picked.
     */
    public int getSelectedPhotoLastPosition() {
        return hasSelectedPhoto() ? mDatas.indexOf(mSelectedItems.get(getSelectedPhotoNumber() - 1)) : 0;
    }

    /**
     * Drops any pending refresh before posting, so changes made within one message lead to a
     * single notifyDataSetChanged in a later one.
     */
    private void delayNotify() {
        mHandler.removeCallbacks(mDelayNotify, null);
        mHandler.postDelayed(mDelayNotify, 0);
    }
}
