/*
 * Binds story node images to thumbnail rows of a HeaderAdapter. Each row gets a Glide-loaded
 * thumbnail, then a border if it is the clicked position, or otherwise a warning or complete
 * badge. A delete icon shows in delete mode. Click and long-click listeners are attached only if
 * the adapter has them at bind time, and they report the position captured then.
 */
package com.bellaza.infashion.story.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.infashion.common.interfaces.HeaderAdapter;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;

public class PublishStoryHeaderAdapter extends HeaderAdapter<BeanStoryNodeImage> {

    public PublishStoryHeaderAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        BeanStoryNodeImage headerBean = mItems.get(position);
        /** 设置边框显示 */
        if (mClick == position) {
            itemViewHolder.ivBorder.setVisibility(View.VISIBLE);
            itemViewHolder.ivComplete.setVisibility(View.GONE);
            itemViewHolder.ivWarning.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the border's space in the layout, so rows do not
            // shift when the selection moves.
            itemViewHolder.ivBorder.setVisibility(View.INVISIBLE);
            // A size error takes precedence: the warning shows and the complete icon is hidden.
            // The complete icon shows only when the size is fine and mStatusCode is 1.
            if (headerBean.mIsErrorSize) {
                itemViewHolder.ivWarning.setVisibility(View.VISIBLE);
                itemViewHolder.ivComplete.setVisibility(View.GONE);
            } else {
                itemViewHolder.ivWarning.setVisibility(View.GONE);
                if (headerBean.mStatusCode == 1) {
                    itemViewHolder.ivComplete.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.ivComplete.setVisibility(View.GONE);
                }
            }
        }
        /** 是否是删除模式 */
        if (mIsDeleteMode) {
            itemViewHolder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.ivDelete.setVisibility(View.GONE);
        }
        String path = headerBean.getFinalPath();
        // DiskCacheStrategy.ALL caches both the source and the transformed image on disk.
        Glide.with(mActivity)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemViewHolder.ivThumb);
        /* 长按侦听器 */
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        // position is the value captured at bind time, not read again from the
                        // holder.
                        mOnItemLongClickListener.onItemLongClick(((ItemViewHolder) holder).itemView, position);
                    }
                    // Returning false leaves the long press unconsumed, so a click can still be
                    // delivered afterward.
                    return false;
                }
            });
        }
        /* 点击侦听器 */
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }

    }

}
