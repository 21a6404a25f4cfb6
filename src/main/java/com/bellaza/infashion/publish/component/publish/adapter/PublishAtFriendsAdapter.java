/*
 * Feeds a RecyclerView with one row per friend, each row showing only a round avatar image. The
 * adapter keeps the caller's list by reference and never changes it, so the row count always
 * follows that list. onCreateViewHolder inflates the row layout and applies the shared font once
 * per new holder. onBindViewHolder passes the friend's avatar URL to the shared image loader with
 * the avatar display options.
 */
package com.bellaza.infashion.publish.component.publish.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.config.ImageLoaderConfig;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.publish.interfaces.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * @ 的好友适配器
 * 
 */
public class PublishAtFriendsAdapter extends RecyclerView.Adapter<PublishAtFriendsAdapter.ViewHolder> {
    private List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mList;
    protected ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();
    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    public PublishAtFriendsAdapter(final List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> pList) {
        mList = pList;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, because size() is called on it with
        // no check.
        return mList.size();
    }

    @Override
    public PublishAtFriendsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_at_friends, parent, false);
        FontUtil.apply(view);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PublishAtFriendsAdapter.ViewHolder viewHolder, final int position) {
        final BeanBasePublishChooseFriends.BeanDataPublishChooseFriends dataItem = mList.get(position);
        // Only the avatar is bound for each position, and one listener instance serves every row
        // of this adapter.
        mImageLoader.displayImage(dataItem.avatar, viewHolder.civAvatar, ImageLoaderConfig.optionsAvatar, mAnimateFirstListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civAvatar;

        public ViewHolder(final View pView) {
            super(pView);

            civAvatar = (CircleImageView) pView.findViewById(R.id.civ_publish_at_friends_avatar);
        }
    }
}
