/*
 * Shows a row of audience avatars for a live room. resetItems replaces the whole backing list.
 * Each bound row loads the sender's picture through SimpleUtil.concatAvatarUri and passes avatar
 * taps to the listener set by setOnItemClickListener. The view holder is an inner class so it can
 * read borderWidth, giving every avatar a 1dp white border.
 */
package com.bellaza.livecam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerViewAdapter;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.SimpleUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.livecam.listener.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveAudienceAvatarAdapter extends BaseRecyclerViewAdapter {

    private List<BeanBaseLiveMsg.BeanDataLiveMsg> items = new ArrayList<>();
    private OnRecyclerViewItemClickListener itemClickListener;

    /**
     * Border width in pixels, converted once from 1dp for the adapter's context.
     */
    private int borderWidth;

    public LiveAudienceAvatarAdapter(Context context) {
        super(context);
        borderWidth = DisplayUtil.dip2px(context, 1f);
    }

    public void resetItems(List<BeanBaseLiveMsg.BeanDataLiveMsg> msgs) {
        items.clear();
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not affect what is shown.
        items.addAll(msgs);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_live_audience_avatar_item, parent, false);
        return new AudienceAvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudienceAvatarViewHolder viewHolder = (AudienceAvatarViewHolder) holder;
        final BeanBaseLiveMsg.BeanDataLiveMsg item = items.get(position);
        if (item != null) {
            // A null or empty url is replaced with "" before it is combined. This writes back to
            // the item object the adapter shares with the caller.
            if (TextUtils.isEmpty(item.from_pic_url)) {
                item.from_pic_url = "";
            }
            String headIcon = SimpleUtil.concatAvatarUri(mContext, item.from_pic_url);
            viewHolder.avatarView.setHeadIcon(headIcon);
            // A new listener is created on every bind and captures that row's item, so recycled
            // views report the item they currently show. itemClickListener is read when the tap
            // happens, so it must be set before then.
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Not static, so the constructor can read the adapter's borderWidth.
     */
    private final class AudienceAvatarViewHolder extends RecyclerView.ViewHolder {

        HeadView avatarView;

        public AudienceAvatarViewHolder(View itemView) {
            super(itemView);
            avatarView = (HeadView) itemView.findViewById(R.id.hv_live_audience_avatar_iteam);
            avatarView.setHeadIconBorderWidth(borderWidth);
            avatarView.setHeadIconBorderColor(Color.WHITE);
        }
    }
}
