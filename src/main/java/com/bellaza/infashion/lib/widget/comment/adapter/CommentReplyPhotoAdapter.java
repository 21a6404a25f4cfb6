/*
 * Shows a comment reply's photos as square image cells and opens a photo gallery when one is
 * tapped. getView inflates a cell once and keeps its image view in a ViewHolder stored as the
 * cell's tag, so recycled cells skip the lookup. Each cell is sized to the width given to the
 * constructor, loads its pic_url through ImageLoaderHelper, and gets a click listener. On a tap,
 * the listener passes a gallery list built from every photo in the adapter, together with the
 * tapped index, to LauncherFacade.
 */
package com.bellaza.infashion.lib.widget.comment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyPhotoAdapter extends BaseFontAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference from the constructor, so the caller's later edits to this list show up on
     * the next refresh.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> mDataList;

    private LayoutInflater mLayoutInflater;

    private final Context mContext;
    /**
     * Used for both width and height, which makes every cell a square of this many pixels.
     */
    private int mItemWidth;

    public CommentReplyPhotoAdapter(Context context,List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> dataList, int itemWidth) {
        mContext = context;
        mDataList = dataList;
        mLayoutInflater = LayoutInflater.from(context);

        mItemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        // When PatchProxy reports a redirect for this method id, its result is returned instead of
        // the body. A null list counts as zero rows, so getView is never asked for a row.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13079, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13079, new Class[0], Integer.TYPE)).intValue() : mDataList == null?0:mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null. An index outside the list throws from List.get.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 13080, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 13080, new Class[]{Integer.TYPE}, Object.class) : (mDataList == null ? null :mDataList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 13081, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 13081, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            ViewHolder holder;
            if (convertView == null) {
                // Passing parent with attachToRoot false lets the layout's own params be built for
                // this parent without adding the view to it.
                convertView = mLayoutInflater.inflate(R.layout.delegate_item_reply_photo, parent, false);
                holder = new ViewHolder(convertView);
                // The font is applied only on first inflation, and recycled cells keep it.
                applyFont(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            BeanBaseFriendComment.BeanFriendCommentReplyPhoto photo = (BeanBaseFriendComment.BeanFriendCommentReplyPhoto)getItem(position);
            // The existing params object is changed in place and then set again, so the new size
            // takes effect.
            ViewGroup.LayoutParams layoutParams = holder.ivPhoto.getLayoutParams();
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemWidth;

            holder.ivPhoto.setLayoutParams(layoutParams);

            if(!TextUtils.isEmpty(photo.pic_url)) {
                ImageLoaderHelper.loadImage(holder.ivPhoto, photo.pic_url);
            } else {
                // Clearing the drawable stops a recycled cell from showing the previous row's
                // photo when this row has no URL.
                holder.ivPhoto.setImageDrawable(null);
            }
            // The gallery list is rebuilt on each bind from all photos, including ones with empty
            // URLs, so indices match adapter positions. For example, with three photos, tapping
            // the cell at position 1 opens the three-entry gallery at index 1.
            final List<BeanPhotoGalleryData> dataList = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                BeanPhotoGalleryData data = new BeanPhotoGalleryData();
                data.url = mDataList.get(i).pic_url;
                dataList.add(data);
            }
            // The bound position is stored on the image view, and the listener reads it back when
            // clicked, so each tap uses the row that view was last bound to.
            holder.ivPhoto.setTag(R.id.avatar, position);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13082, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13082, new Class[]{View.class}, Void.TYPE);
                    } else {
                        int position = (int) v.getTag(R.id.avatar);
                        LauncherFacade.PHOTO.launchImageGalleryForPhoto(mContext, position, dataList);
                    }
                }
            });

            return convertView;
        }
    }

    private class ViewHolder {
        final CommonAsyncImageView ivPhoto;

        public ViewHolder(View view) {
            ivPhoto = (CommonAsyncImageView) view.findViewById(R.id.iv_reply_photo);
        }
    }
}
