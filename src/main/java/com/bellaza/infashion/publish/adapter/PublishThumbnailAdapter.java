/*
 * Binds each photo thumbnail in the publish screen, using the list, the clicked position, the
 * delete-mode flag and the listeners inherited from HeaderAdapter. The clicked row shows a border
 * and no badges. Other rows show a warning badge for a size error, or a completion badge when the
 * status code is 1. The delete button follows delete mode. The image loads from the full-HD
 * publish file, then the origin file, else an empty string. Each row stores its position as the
 * view tag so that click listeners read the position when the click happens.
 */
package com.bellaza.infashion.publish.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bellaza.infashion.common.interfaces.HeaderAdapter;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;

/**
 * @Description:发表器缩略图适配器
 */
public class PublishThumbnailAdapter extends HeaderAdapter<BeanPublishPhoto> {


    public PublishThumbnailAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final BeanPublishPhoto bean = mItems.get(position);
        // The clicked row takes priority over status, so its warning and completion badges stay
        // hidden even when the photo has a size error.
        if (mClick == position) {
            holder.ivBorder.setVisibility(View.VISIBLE);
            holder.ivComplete.setVisibility(View.GONE);
            holder.ivWarning.setVisibility(View.GONE);
        } else {
            holder.ivBorder.setVisibility(View.INVISIBLE);
            // A size error outranks completion: a bean with mIsErrorSize set never shows the
            // completion badge, whatever its status code.
            if (bean.mIsErrorSize) {
                holder.ivWarning.setVisibility(View.VISIBLE);
                holder.ivComplete.setVisibility(View.GONE);
            } else {
                holder.ivWarning.setVisibility(View.GONE);
                if (bean.mStatusCode == 1) {
                    holder.ivComplete.setVisibility(View.VISIBLE);
                } else {
                    holder.ivComplete.setVisibility(View.GONE);
                }
            }
        }
        /** 是否显示"删除"按钮 */
        if (mIsDeleteMode) {
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }
        // With no full-HD path and an origin path of "/a.jpg", the row loads "/a.jpg". With
        // neither set, the empty string is passed to Glide.
        String path = "";
        if (bean.mPathPublishFullHD != null && !TextUtils.isEmpty(bean.mPathPublishFullHD.filePath)) {
            path = bean.mPathPublishFullHD.filePath;
        } else if (bean.mPathOrigin != null && !TextUtils.isEmpty(bean.mPathOrigin.filePath)) {
            path = bean.mPathOrigin.filePath;
        }
        Glide.with(mActivity).load(path).into(holder.ivThumb);

        // The listeners read this tag instead of capturing position, so a recycled view reports
        // the position from its latest bind.
        holder.itemView.setTag(position);
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        if (v.getTag() != null) {
                            int itemPosition = (int) v.getTag();
                            mOnItemLongClickListener.onItemLongClick(holder.itemView, itemPosition);
                        }
                    }
                    // Returning false leaves the long press unconsumed, so the view can still
                    // deliver a click when the press is released.
                    return false;
                }
            });
        } else {
            // Clearing the listener keeps a recycled view from holding on to a listener set by an
            // earlier bind.
            holder.itemView.setOnLongClickListener(null);
        }

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        if (v.getTag() != null) {
                            int itemPosition = (int) v.getTag();
                            mOnItemClickListener.onItemClick(itemPosition);
                        }
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
            Log.e("PublishThumbnailAdapter", "mOnItemClickListener == null");
        }
    }
}
