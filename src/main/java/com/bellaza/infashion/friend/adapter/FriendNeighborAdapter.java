/*
 * Feeds a RecyclerView with photos posted by nearby users, with one item type and no header or
 * footer. addItems replaces the whole list. Each bind fills in the photo, like state, avatar,
 * nickname and an optional recommendation badge. It also sets three click handlers: profile, photo
 * and like. Each handler writes the key_neighbor_handle flag to the friend_attention store, opens
 * a screen or sends a like, and logs an event with the user id, photo id and bind position. While
 * setUserVisible(true) is in effect, each bind of a row with a user and a photo also logs an
 * exposure event.
 */
package com.bellaza.infashion.friend.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.friend.bean.BeanFriendNeighbor;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.LikeUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FriendNeighborAdapter extends RecyclerViewAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts empty and is never null. addItems copies entries into it rather than keeping the
     * caller's list.
     */
    private List<BeanFriendNeighbor.BeanItem> mLists = new ArrayList<>();
    /**
     * Controls whether onBindBasicItemView logs exposure events; setUserVisible changes it.
     */
    private boolean visible;

    public void addItems(List<BeanFriendNeighbor.BeanItem> lists) {
        if (PatchProxy.isSupport(new Object[]{lists}, this, changeQuickRedirect, false, 8714, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lists}, this, changeQuickRedirect, false, 8714, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The list is cleared first, so a null or empty argument leaves the adapter empty and the
        // refresh shows no rows.
        this.mLists.clear();
        if (lists != null && !lists.isEmpty()) {
            this.mLists.addAll(lists);
        }
        notifyDataSetChanged();
    }

    public FriendNeighborAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Both flags are false, so the header and footer factories return null and their bind methods
     * do nothing.
     */
    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int basicItemType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // passed only for layout params.
        return PatchProxy.isSupport(new Object[]{parent, new Integer(basicItemType)}, this, changeQuickRedirect, false, 8715, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(basicItemType)}, this, changeQuickRedirect, false, 8715, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new VH(LayoutInflater.from(mActivity).inflate(R.layout.layout_rv_item_neighbor, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8716, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8716, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final VH vh = (VH) holder;
        // The position is used directly as the index into mLists.
        final BeanFriendNeighbor.BeanItem item = this.mLists.get(position);
        // A null item or activity returns before any view is touched, so the holder keeps whatever
        // a previous bind put there.
        if (item == null || this.mActivity == null) {
            return;
        }
        // Without a photo, the image is cleared and the like state is reset for this row.
        if (item.photo != null) {
            GlideApp.with(mActivity).load(item.photo.url).into(vh.mIvPhoto);
            // The like icon's selected state follows is_zan, and the like handler below sets that
            // flag.
            vh.mIvLike.setSelected(item.photo.is_zan);
        } else {
            GlideApp.with(mActivity).clear(vh.mIvPhoto);
            vh.mIvPhoto.setImageDrawable(null);
            vh.mIvLike.setSelected(false);
        }
        if (item.user != null && !TextUtils.isEmpty(item.user.avatar)) {
            vh.mHvAvatar.setHeadIcon(item.user.avatar);
        } else {
            // An empty string is passed, not skipped, so a recycled row does not keep the avatar
            // of its earlier item.
            vh.mHvAvatar.setHeadIcon("");
        }
        if (item.user != null && !TextUtils.isEmpty(item.user.name)) {
            vh.mTvNickname.setText(item.user.name);
        } else {
            // The same reset keeps a recycled row from showing an earlier nickname.
            vh.mTvNickname.setText("");
        }

        if (!TextUtils.isEmpty(item.rec_reason)) {
            // The reason is shortened through StringLimit with a limit of 10. The badge is shown
            // with a solid rounded background of 4dp radius, converted to pixels.
            String rec = EditTextUtil.StringLimit(item.rec_reason, 10);
            vh.mTvRec.setVisibility(View.VISIBLE);
            InViewUtil.setSolidRoundBgIgnoreGender(mActivity, vh.mTvRec, R.color.dcolor_A094E9, DisplayUtil.dip2px(mActivity, 4));
            vh.mTvRec.setText(rec);
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space when there is no reason.
            vh.mTvRec.setVisibility(View.GONE);
        }

        // The listeners are set again on every bind. Each one captures this bind's item and
        // position, so a click acts on the row as it was last bound.
        vh.mLlProfile.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8718, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8718, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Profile clicks need only a user. The handled flag is written before the
                    // diary opens, and the event carries the user id and position.
                    if (item.user != null) {
                        SpStore handleSp = new SpStore(ContextProvider.get(), "friend_attention");
                        handleSp.putBoolean("key_neighbor_handle", true);

                        LauncherFacade.DIARY.launchDiary(mActivity, item.user.id, null);
                        ContentValues map = new ContentValues();
                        map.put("user_id", item.user.id);
                        // The position comes from bind time; if rows move without a rebind, the
                        // logged id can differ from where the row now sits.
                        map.put("id", position);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_watch_nearby_photo_icon, map);
                    }
                }
            }
        });

        vh.mIvPhoto.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8719, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8719, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Photo clicks need both a user and a photo, because the detail screen takes
                    // both ids.
                    if (item.user != null && item.photo != null) {
                        SpStore handleSp = new SpStore(ContextProvider.get(), "friend_attention");
                        handleSp.putBoolean("key_neighbor_handle", true);

                        LauncherFacade.PHOTO.launchPhotoDetail(mActivity, item.user.id, item.photo.id);
                        ContentValues map = new ContentValues();
                        map.put("user_id", item.user.id);
                        map.put("photo_id", item.photo.id);
                        map.put("id", position);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_watch_nearby_photo_click, map);
                    }
                }
            }
        });

        vh.mIvLike.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8720, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8720, new Class[]{View.class}, Void.TYPE);
                } else {
                    // A like is sent only while is_zan is false. The flag and the icon change
                    // before the request, so a second tap on the same item sends nothing. Because
                    // the item object itself is changed, later binds show the liked state.
                    if (item.user != null && item.photo != null && !item.photo.is_zan) {
                        item.photo.is_zan = true;
                        vh.mIvLike.setSelected(true);

                        SpStore handleSp = new SpStore(ContextProvider.get(), "friend_attention");
                        handleSp.putBoolean("key_neighbor_handle", true);

                        // The final true argument is passed to LikeUtil.likePhoto as given. What
                        // the request returns is not checked here.
                        LikeUtil.likePhoto(mActivity, item.user.id, item.photo.id, true);
                        ContentValues map = new ContentValues();
                        map.put("user_id", item.user.id);
                        map.put("photo_id", item.photo.id);
                        map.put("id", position);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_watch_nearby_photo_zan, map);
                    }
                }
            }
        });

        // Exposure is logged on every bind, so one row scrolled back into view is counted again.
        // Rows without a photo are skipped.
        if (item.user != null && item.photo != null && visible) {
            ContentValues map = new ContentValues();
            map.put("user_id", item.user.id);
            map.put("photo_id", item.photo.id);
            map.put("id", position);
            StatisticsUtil.ALL.onEvent(R.string.um_client_watch_nearby_photo_expo, map);
        }
    }

    @Override
    public int getBasicItemCount() {
        // The count is simply the size of mLists, with no header or footer rows added.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8717, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8717, new Class[0], Integer.TYPE)).intValue() : this.mLists.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses type 0, so onCreateBasicItemViewHolder always builds a VH.
        return 0;
    }

    /**
     * Caches the six views that onBindBasicItemView fills, so each bind avoids a findViewById
     * lookup.
     */
    static class VH extends RecyclerView.ViewHolder {
        HeadView mHvAvatar;
        ImageView mIvLike;
        ImageView mIvPhoto;
        LinearLayout mLlProfile;
        TextView mTvNickname;
        TextView mTvRec;

        public VH(View itemView) {
            super(itemView);
            this.mIvPhoto = (ImageView) itemView.findViewById(R.id.iv_neighbor_photo);
            this.mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_neighbor_avatar);
            this.mTvNickname = (TextView) itemView.findViewById(R.id.tv_neighbor_nickname);
            this.mIvLike = (ImageView) itemView.findViewById(R.id.iv_neighbor_like);
            this.mTvRec = (TextView) itemView.findViewById(R.id.tv_neighbor_rec);
            this.mLlProfile = (LinearLayout) itemView.findViewById(R.id.ll_neighbor_profile);
        }
    }

    /**
     * Only binds after this call see the new value. It does not refresh the list, so rows already
     * on screen are not logged until they are bound again.
     */
    public void setUserVisible(boolean visible) {
        this.visible = visible;
    }
}
