/*
 * Binds photo items of the interested-friends list into square thumbnails and opens a photo's
 * detail screen when one is tapped. getViewHolder inflates the shared photo item layout and caches
 * its image and count views. convert then sizes the image to mItemWidth on both sides, loads the
 * URL with Glide center-cropped over a placeholder, and shows the multi-photo count only when
 * present. A tap goes through gotoPhotoDetail, which records an analytics event and launches the
 * detail screen for mUserId and the photo's id. Each method and the click listener first offer
 * their call to an installed Robust patch through PatchProxy.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.usercenter.bean.BeanBaseFollowFriendsInterested.BeanFollowFriendsInterestedPhoto;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterFriendsInterestedPhotoAdapter extends BaseAbsAdapter<BeanFollowFriendsInterestedPhoto> {
    /**
     * User id sent with every photo id to the detail launcher; it is set once, at construction.
     */
    private String mUserId;
    /**
     * Thumbnail edge length, used for both width and height so each cell is square.
     */
    private int mItemWidth;

    public UserCenterFriendsInterestedPhotoAdapter(Context context, int itemWidth, String userId) {
        super(context);
        this.mItemWidth = itemWidth;
        this.mUserId = userId;
    }

    @Override
    public void convert(BaseAbsViewHolder holder, final BeanFollowFriendsInterestedPhoto item, int position) {
        // If a Robust patch replaces this method, PatchProxy runs the patch with the same
        // arguments and the body below is skipped; the same guard opens every method and listener
        // in this class.
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22005, new Class[]{BaseAbsViewHolder.class, BeanFollowFriendsInterestedPhoto.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22005, new Class[]{BaseAbsViewHolder.class, BeanFollowFriendsInterestedPhoto.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null item leaves the recycled view exactly as its previous binding left it.
        if (item == null) {
            return;
        }
        // The cast holds because getViewHolder in this adapter only ever returns
        // InterestedPhotoViewHolder.
        InterestedPhotoViewHolder interestedPhotoViewHolder = (InterestedPhotoViewHolder) holder;
        if (!TextUtils.isEmpty(item.url)) {
            // Reusing the existing LayoutParams keeps the parent's params subclass; only the size
            // is overwritten.
            ViewGroup.LayoutParams layoutParams = interestedPhotoViewHolder.ivPhoto.getLayoutParams();
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemWidth;
            interestedPhotoViewHolder.ivPhoto.setLayoutParams(layoutParams);
            // centerCrop fills the square and trims the longer side, and the placeholder shows
            // until the load finishes.
            GlideApp.with(mContext).load(item.url).centerCrop().placeholder(R.drawable.bussiness_default_photo).into(interestedPhotoViewHolder.ivPhoto);
            // The listener captures this bind's item, so rebinding a reused view replaces it and a
            // tap opens the photo currently shown.
            interestedPhotoViewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22008, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22008, new Class[]{View.class}, Void.TYPE);
                    } else {
                        String photoId = item.id;
                        gotoPhotoDetail(photoId);
                    }
                }
            });
        } else {
            // Without a URL the thumbnail stops responding to taps, so a recycled view cannot open
            // the previous item's photo.
            interestedPhotoViewHolder.ivPhoto.setOnClickListener(null);
        }
        // multi_count is shown as given, for example "3"; an empty or null value hides the badge
        // with GONE, so it takes no space.
        if (!TextUtils.isEmpty(item.multi_count)) {
            interestedPhotoViewHolder.tvPhotoNum.setText(item.multi_count);
            interestedPhotoViewHolder.tvPhotoNum.setVisibility(View.VISIBLE);
        } else {
            interestedPhotoViewHolder.tvPhotoNum.setVisibility(View.GONE);
        }
    }

    /**
     * Drops empty or null ids; otherwise it logs the click event for this list, then opens the
     * detail screen for mUserId.
     */
    private void gotoPhotoDetail(String photoId) {
        if (PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 22006, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 22006, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(photoId)) {
            return;
        }
        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_addfriend_peopleyoumaywatch_hot_clickpic20);
        LauncherFacade.PHOTO.launchPhotoDetail(mContext, mUserId, photoId);
    }


    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // Unless patched, this inflates a new holder from the shared photo item layout;
        // convertView is not consulted here.
        return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22007, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22007, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new InterestedPhotoViewHolder(mContext, parent, R.layout.usercenter_follow_friends_photo_item, position);
    }

    /**
     * Looks up the image and count views once, at creation, so convert can set them without
     * repeated findViewById calls.
     */
    private class InterestedPhotoViewHolder extends BaseAbsViewHolder {

        public ImageView ivPhoto;
        public TextView tvPhotoNum;

        public InterestedPhotoViewHolder(Context context, ViewGroup root, int layoutId, int pos) {
            super(context, root, layoutId, pos);
            ivPhoto = (ImageView) getConvertView().findViewById(R.id.iv_follow_friends_photo);
            tvPhotoNum = (TextView) getConvertView().findViewById(R.id.tv_follow_friends_photo_num);
        }
    }

    /**
     * Robust patch slot read by every PatchProxy guard in this class; it stays null unless a patch
     * is installed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
