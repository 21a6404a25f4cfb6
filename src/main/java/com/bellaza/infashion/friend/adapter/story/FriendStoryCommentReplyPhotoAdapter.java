/*
 * Shows the photos attached to a comment reply as a grid of square thumbnails and opens a
 * full-screen pager when one is tapped. Each bind sizes the cell, loads or clears the image, and
 * builds a gallery list of every photo URL in the adapter. The tapped row's position travels
 * through a view tag into the click listener, which sends that index and the list to
 * FriendPhotoViewPagerActivity.
 */
package com.bellaza.infashion.friend.adapter.story;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.activity.FriendPhotoViewPagerActivity;
import com.bellaza.infashion.friend.base.FriendBaseAdapter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复照片的展示
 */
public class FriendStoryCommentReplyPhotoAdapter extends FriendBaseAdapter{

    private LayoutInflater mLayoutInflater;
    private List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> mDataList;
    /**
     * Used as both width and height in getView, so every thumbnail cell is square.
     */
    private int mItemWidth;

    public FriendStoryCommentReplyPhotoAdapter(Context context, List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> dataList, int itemWidth){
        super(context);
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(context);
        mItemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.friend_item_reply_photo, parent, false);
            holder = new ViewHolder(convertView);
            applyFont(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeanBaseFriendComment.BeanFriendCommentReplyPhoto item = (BeanBaseFriendComment.BeanFriendCommentReplyPhoto) getItem(position);

        // Sized on every bind, not only on inflate, because a recycled view may have been laid out
        // by other code.
        ViewGroup.LayoutParams params = holder.ivPhoto.getLayoutParams();
        params.width = mItemWidth;
        params.height = mItemWidth;
        holder.ivPhoto.setLayoutParams(params);

        // An empty URL clears the drawable so that a recycled cell doesn't keep showing the
        // previous row's photo.
        if(!TextUtils.isEmpty(item.photo_url)) {
            ImageLoaderHelper.loadImage(holder.ivPhoto, item.photo_url, mPhotoConfig);
        } else {
            holder.ivPhoto.setImageDrawable(null);
        }

        /**
         * 将List的数据mDataList转化成List<BeanPhotoGalleryData>的格式
         */
        final List<BeanPhotoGalleryData> dataList = new ArrayList<>();
        // The gallery always holds all photos, not just this row's, so the pager can swipe through
        // them; e.g. with three photos, tapping the second opens a three-URL list at index 1.
        for(int i = 0; i < mDataList.size(); i++){
            BeanPhotoGalleryData beanPhotoGalleryData = new BeanPhotoGalleryData();
            beanPhotoGalleryData.url = mDataList.get(i).photo_url;
            dataList.add(beanPhotoGalleryData);
        }

        // The position is stored under the R.id.avatar tag key and read back in onClick; because
        // both the tag and the listener are reset on each bind, a recycled view reports its
        // current row.
        holder.ivPhoto.setTag(R.id.avatar, position);
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = (int) v.getTag(R.id.avatar);
                Intent intent = new Intent(mContext, FriendPhotoViewPagerActivity.class);
                intent.putExtra("position", index);
                // The cast holds because the list is a java.util.ArrayList, which implements
                // Serializable, as putExtra requires here.
                intent.putExtra("data_list", (Serializable) dataList);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder{
        final CommonAsyncImageView ivPhoto;
        public ViewHolder(View parent){
            ivPhoto = (CommonAsyncImageView) parent.findViewById(R.id.iv_friend_reply_photo);
        }
    }
}
