/*
 * A list adapter for the photos attached to a comment reply. Each cell is a square thumbnail of
 * the width given to the constructor. Tapping a photo opens the image gallery at that index, with
 * every photo's URL in the list. Views are reused through convertView and a tagged ViewHolder.
 */
package com.bellaza.infashion.story.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.story.adapter.base.StoryBaseAdapter;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StoryCommentReplyPhotoAdapter extends StoryBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> mDataList;
    private LayoutInflater mLayoutInflater;
    /**
     * Used as both width and height of each thumbnail, in the same units as LayoutParams (pixels).
     */
    private int mItemWidth;
    public StoryCommentReplyPhotoAdapter(Context context, List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> dataList, int itemWidth) {
        super(context);
        mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(context);
        mItemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        // A null data list counts as zero items, so getView is never called for it.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20161, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20161, new Class[0], Integer.TYPE)).intValue() : mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the reply-photo bean at the position, or null when there is no list.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20162, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20162, new Class[]{Integer.TYPE}, Object.class) : mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 20163, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 20163, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.story_item_reply_photo, parent, false);
            holder = new ViewHolder(convertView);
            // The font is applied only to freshly inflated views; reused views already have it.
            applyFont(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeanBaseFriendComment.BeanFriendCommentReplyPhoto data = (BeanBaseFriendComment.BeanFriendCommentReplyPhoto) getItem(position);

        // The square size is set on every bind, so every cell takes mItemWidth whatever size the
        // layout first gave it.
        ViewGroup.LayoutParams params = holder.ivPhoto.getLayoutParams();
        params.width = mItemWidth;
        params.height = mItemWidth;
        holder.ivPhoto.setLayoutParams(params);

        // An empty URL clears any pending Glide load, so a reused cell does not keep showing an
        // earlier reply's photo.
        if (!TextUtils.isEmpty(data.pic_url)) {
            GlideApp.with(mContext).load(data.pic_url).placeholder(R.drawable.bussiness_default_photo).fitCenter().into(holder.ivPhoto);
        } else {
            GlideApp.with(mContext).clear(holder.ivPhoto);
        }

        // The gallery list is rebuilt from the whole data list on each bind and carries only each
        // photo's URL. Its indices match adapter positions: with three photos, tapping the second
        // opens the gallery at index 1 of a three-item list.
        final List<BeanPhotoGalleryData> dataList = new ArrayList();
        for (int i = 0; i < mDataList.size(); i++) {
            BeanPhotoGalleryData data2 = new BeanPhotoGalleryData();
            data2.url = mDataList.get(i).pic_url;
            dataList.add(data2);
        }

        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20164, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20164, new Class[]{View.class}, Void.TYPE);
                } else {
                    // position is the final parameter captured when the cell was bound, so the
                    // gallery opens at that cell's photo.
                    LauncherFacade.PHOTO.launchImageGalleryForPhoto(mContext, position, dataList);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        final ImageView ivPhoto;

        public ViewHolder(View rootView) {
            ivPhoto = (ImageView) rootView.findViewById(R.id.iv_friend_reply_photo);
        }
    }
}
