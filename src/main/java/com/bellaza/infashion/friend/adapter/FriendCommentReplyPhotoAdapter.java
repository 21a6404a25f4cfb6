/*
 * Fills a grid of reply photos. Each cell is forced to a square of the width given at
 * construction, loads its picture from the item's pic_url, and on tap opens the image gallery at
 * that cell's index. The gallery receives every item's URL in list order, rebuilt from mDataList
 * on each bind, so the tapped position indexes straight into it. applyFont and mPhotoConfig come
 * from FriendBaseAdapter.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.base.FriendBaseAdapter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FriendCommentReplyPhotoAdapter extends FriendBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> mDataList;
    private LayoutInflater mLayoutInflater;
    /**
     * Side length in pixels, applied to both the width and the height of every photo cell.
     */
    private int mItemWidth;

    public FriendCommentReplyPhotoAdapter(Context context, List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> dataList, int itemWidth) {
        super(context);
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mItemWidth = itemWidth;
    }


    @Override
    public int getCount() {
        // Zero for a null list, so getView and its loop over mDataList run only when the list
        // exists.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8695, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8695, new Class[0], Integer.TYPE)).intValue() : this.mDataList != null ? this.mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8696, new Class[]{Integer.TYPE}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8696, new Class[]{Integer.TYPE}, Object.class) : this.mDataList != null ? this.mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id.
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8697, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8697, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder;
        // New cells are inflated with this class's own inflater, styled with applyFont and tagged
        // with their holder. Recycled cells reuse the tagged holder.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.friend_item_reply_photo, parent, false);
            viewHolder = new ViewHolder(convertView);
            this.applyFont(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BeanBaseFriendComment.BeanFriendCommentReplyPhoto data = (BeanBaseFriendComment.BeanFriendCommentReplyPhoto) this.getItem(position);

        // Both sides are reset to mItemWidth on every bind; with an itemWidth of 200, each cell is
        // laid out at 200 by 200.
        ViewGroup.LayoutParams layoutParams = viewHolder.ivPhoto.getLayoutParams();
        layoutParams.width = mItemWidth;
        layoutParams.height = mItemWidth;
        viewHolder.ivPhoto.setLayoutParams(layoutParams);

        // An empty pic_url starts no load and clears any image left in the cell.
        if (!TextUtils.isEmpty(data.pic_url)) {
            ImageLoaderHelper.loadImage(viewHolder.ivPhoto, data.pic_url, mPhotoConfig);
        } else {
            viewHolder.ivPhoto.setImageDrawable(null);
        }

        // Built fresh on each bind from the whole list, one entry per item holding only its
        // pic_url, so the gallery sees the grid's order. An empty pic_url is passed through as it
        // is.
        final List<BeanPhotoGalleryData> dataList = new ArrayList<BeanPhotoGalleryData>();
        for (int i = 0; i < mDataList.size(); i++) {
            BeanPhotoGalleryData beanPhotoGalleryData = new BeanPhotoGalleryData();
            beanPhotoGalleryData.url = mDataList.get(i).pic_url;
            dataList.add(beanPhotoGalleryData);
        }

        // A new listener is set on every bind, so a recycled cell opens the gallery at its current
        // position and not at the one it first showed.
        viewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if(PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8698, new Class[]{View.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8698, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                LauncherFacade.PHOTO.launchImageGalleryForPhoto(mContext, position, dataList);
            }
        });

        return convertView;
    }

    /**
     * Caches the single photo view looked up at inflation.
     */
    private class ViewHolder {
        private final CommonAsyncImageView ivPhoto;


        public ViewHolder(View convertView) {
            this.ivPhoto = (CommonAsyncImageView) convertView.findViewById(R.id.iv_friend_reply_photo);
        }
    }
}
