/*
 * Shows the friends in the supplied list as avatar rows with delete buttons, followed by one
 * footer cell whose add button opens the friend/atfriend route. It relies on
 * RecyclerViewAdapterWithHeaderFooter to split positions into basic items and a footer, with no
 * header. Deleting a row removes the same index from mList and from the selected list kept by
 * FriendInfo. Once mList is empty, it posts FriendHideSelectedListEvent. The add button is hidden
 * when mList holds 15 or more entries.
 */
package com.bellaza.infashion.lib.component.comment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.busevent.friend.FriendHideSelectedListEvent;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendAtFriendsAdapter extends RecyclerViewAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with the caller by reference, so deletions here change the caller's list too.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mList;

    public FriendAtFriendsAdapter(Activity activity, List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list) {
        super(activity);
        mList = list;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9613, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9613, new Class[0], Integer.TYPE);
        }
        // The extra 1 counts the footer enabled by useFooter, e.g. 3 friends give 4 items, and an
        // empty list still gives 1.
        return mList.size() + 1;
    }

    @Override
    public boolean useHeader() {
        // Header is disabled, matching the null header holder and the empty header bind below.
        return false;
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9614, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9614, new Class[0], Integer.TYPE);
        }
        // Friend rows only, excluding the footer counted in getItemCount.
        return mList.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // All friend rows share one view type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 9615, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            viewHolder = (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 9615, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_item_at_friends, parent, false);
            viewHolder = new ViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer reuses the friend row layout; onBindFooterView turns its avatar view into the
        // add button.
        RecyclerView.ViewHolder viewHolder;
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 9617, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            viewHolder = (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 9617, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_item_at_friends, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 9616, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 9616, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // position indexes mList directly, so basic positions are taken to start at 0 with no
        // header offset.
        final BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends beanDataFriendChooseFriends = mList.get(position);
        GlideHelper.loadImageWithoutAnimate(mActivity, beanDataFriendChooseFriends.avatar, viewHolder.civAvatar, R.drawable.bussiness_default_avatar);
        viewHolder.ivDelete.setVisibility(View.VISIBLE);
        // The click reads the index back from the tag, not from the captured parameter; after a
        // delete, notifyDataSetChanged rebinds the rows and rewrites every tag. Example: deleting
        // index 1 from A, B, C leaves A, C, and C is rebound with tag 1.
        viewHolder.ivDelete.setTag(position);
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9619, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9619, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Any exception here, such as a bad index or a failed cast of the tag, is
                    // printed and the remaining steps are skipped.
                    try {
                        int index = (int) v.getTag();
                        mList.remove(index);
                        notifyDataSetChanged();
                        // Removing the same index from FriendInfo's selected list assumes it holds
                        // the same friends in the same order as mList.
                        FriendInfo.get(mActivity).getFriendInfo().mAtFriendsSelectedList.remove(index);
                        // The event is posted only when the row just deleted was the last one.
                        if (mList.size() == 0) {
                            EventBus.getDefault().post(new FriendHideSelectedListEvent(1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 9618, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 9618, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // The avatar view doubles as the add button: its background shows the add icon, and the
        // content description gives screen readers a label.
        viewHolder.civAvatar.setBackgroundResource(R.drawable.business_comment_add_friends_icon);
        viewHolder.civAvatar.setContentDescription(mActivity.getString(R.string.business_comment_at_friends));
        // Limit of 15: with 14 friends the button shows and opens the friend/atfriend route, and
        // with 15 or more it is GONE and takes no space.
        if (mList.size() < 15) {
            viewHolder.civAvatar.setVisibility(View.VISIBLE);
            viewHolder.civAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9620, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9620, new Class[]{View.class}, Void.TYPE);
                    } else {
                        Router.toActivity(mActivity, "friend/atfriend");
                    }
                }
            });
        } else {
            viewHolder.civAvatar.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView civAvatar;
        public ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views come from business_item_at_friends, which the footer holder also
            // inflates.
            civAvatar = (CircleImageView) itemView.findViewById(R.id.civ_at_friends_avatar);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete_at_friends);
        }
    }

}
