/*
 * Binds photo items of the maybe-known-friends list into square thumbnails and opens the photo
 * detail screen on tap. getViewHolder inflates the shared photo item layout and caches its count
 * and image views. convert sizes the image to mItemWidth per side, loads photo_url over a
 * placeholder, stores the item id as a tag on the image and shows photoCount only when present.
 * Taps read the id back from that tag and pass it to gotoPhotoDetail, which logs an analytics
 * event and launches the detail screen for mUserId. Each method and the click listener first hand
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
import com.bellaza.infashion.usercenter.bean.BeanBaseFollowFriendsMaybeKnown.BeanFollowFriendsMaybeKnownPhoto;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterFriendsMaybeKnownPhotoAdapter extends BaseAbsAdapter<BeanFollowFriendsMaybeKnownPhoto> {
    /**
     * User id sent with each photo id to the detail launcher; it is set once, by the constructor.
     */
    private String mUserId;
    /**
     * Edge length applied to both the width and the height of every thumbnail.
     */
    private int mItemWidth;
    /**
     * Robust patch slot consulted by each PatchProxy guard here; it is null until a patch is
     * installed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserCenterFriendsMaybeKnownPhotoAdapter(Context context, int itemWidth, String userId) {
        super(context);
        this.mItemWidth = itemWidth;
        this.mUserId = userId;
    }

    @Override
    public void convert(BaseAbsViewHolder holder, final BeanFollowFriendsMaybeKnownPhoto item, int position) {
        // When a Robust patch covers this method, PatchProxy runs the patch and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22009, new Class[]{BaseAbsViewHolder.class, BeanFollowFriendsMaybeKnownPhoto.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22009, new Class[]{BaseAbsViewHolder.class, BeanFollowFriendsMaybeKnownPhoto.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null item leaves the reused view untouched, including any tag and listener from its
        // last bind.
        if (item == null) {
            return;
        }
        // The cast relies on getViewHolder in this adapter only creating
        // MaybeKnownPhotoViewHolder.
        final MaybeKnownPhotoViewHolder maybeKnownPhotoViewHolder = (MaybeKnownPhotoViewHolder) holder;
        if (!TextUtils.isEmpty(item.photo_url)) {
            // Only the size of the existing LayoutParams is changed, so the parent's params type
            // is kept.
            ViewGroup.LayoutParams layoutParams = maybeKnownPhotoViewHolder.ivPhoto.getLayoutParams();
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemWidth;
            maybeKnownPhotoViewHolder.ivPhoto.setLayoutParams(layoutParams);
            // No crop is requested here, unlike the interested list, and a different placeholder
            // is shown while loading.
            GlideApp.with(mContext).load(item.photo_url).placeholder(R.drawable.rcolor_default_photo_placeholder).into(maybeKnownPhotoViewHolder.ivPhoto);
            // The id travels on the view rather than inside the listener, so the click handler
            // always reads what the latest bind stored.
            maybeKnownPhotoViewHolder.ivPhoto.setTag(R.id.avatar, item.id);
            maybeKnownPhotoViewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22012, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22012, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // A null tag reaches gotoPhotoDetail and is dropped by its empty check.
                        String photoId = (String) v.getTag(R.id.avatar);
                        gotoPhotoDetail(photoId);
                    }
                }
            });
        } else {
            // The listener from an earlier bind stays attached, but clearing the tag means a tap
            // reads null and gotoPhotoDetail returns without launching.
            maybeKnownPhotoViewHolder.ivPhoto.setTag(R.id.avatar, null);
        }
        // photoCount is displayed verbatim; when it is empty or null the badge is set to GONE and
        // takes no space.
        if (!TextUtils.isEmpty(item.photoCount)) {
            maybeKnownPhotoViewHolder.tvPhotoNum.setText(item.photoCount);
            maybeKnownPhotoViewHolder.tvPhotoNum.setVisibility(View.VISIBLE);
        } else {
            maybeKnownPhotoViewHolder.tvPhotoNum.setVisibility(View.GONE);
        }

    }

    /**
     * Ignores empty or null ids; otherwise it records this list's click event and opens the detail
     * screen.
     */
    private void gotoPhotoDetail(String photoId) {
        if (PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 22010, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 22010, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(photoId)) {
            return;
        }
        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_addfriend_peopleyoumaywatch_peopleyoumayknow_clickpic20);
        LauncherFacade.PHOTO.launchPhotoDetail(mContext, mUserId, photoId);
    }


    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // Unless patched, this builds a new holder from the same photo item layout as the
        // interested list; convertView is not used.
        return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22011, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22011, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new MaybeKnownPhotoViewHolder(mContext, parent, R.layout.usercenter_follow_friends_photo_item, position);
    }

    /**
     * Resolves the count and image views once, at construction, for reuse by convert.
     */
    private class MaybeKnownPhotoViewHolder extends BaseAbsViewHolder {

        public TextView tvPhotoNum;
        public ImageView ivPhoto;

        public MaybeKnownPhotoViewHolder(Context context, ViewGroup root, int layoutId, int pos) {
            super(context, root, layoutId, pos);
            tvPhotoNum = (TextView) getConvertView().findViewById(R.id.tv_follow_friends_photo_num);
            ivPhoto = (ImageView) getConvertView().findViewById(R.id.iv_follow_friends_photo);
        }
    }

}
