/*
 * Fills and drives the header of a sky post detail screen: author row, text, photos, vote widgets,
 * time, location and comment count. init finds every view once under the root, and setDataToView
 * stores the bean in mData, which click handlers, vote callbacks and getters all read afterwards,
 * so binding must come before interaction. vote() posts a like or unlike request and only on
 * success moves the widget and writes count and state back into the post info. The fly flow runs
 * goToSky, which shows price and balance in a dialog, then goToFilling on confirmation.
 */
package com.bellaza.infashion.fasky;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.fasky.bean.BeanSkyCheckFly;
import com.bellaza.infashion.fasky.bean.BeanSkyFly;
import com.bellaza.infashion.fasky.bean.BeanSkyPhotoDetail;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.square.BeanUserInfo;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dialog.PushSkyView;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.PeelVoteLayout;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SkyHeaderHolder implements View.OnClickListener {
    /**
     * Redirect hook shared by every method here: when PatchProxy.isSupport reports a redirect for
     * a method, its arguments are forwarded through accessDispatch and the local body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Header root; every child view is found under it, and its context must be a SkyPhotoDetailAct
     * because the constructor casts it.
     */
    private View mRoot;
    private View mHeaderBar;
    private HeadView mUserIcon;
    private TextView mUserName;
    private TextView mUserHint;
    private TextView mUserHintMe;
    private View mTextTopBlock;
    private TextView mUserText;
    /**
     * Vote widget shown only when the post has no photos.
     */
    private PeelVoteLayout mUserTextFav;
    private View mUserPhotoBar;
    private LinearLayout mUserPhotos;
    /**
     * Vote widget inside the photo block, shown when photos exist; onScroll moves it vertically.
     */
    private PeelVoteLayout mUserPhotosFav;
    private TextView mUserTime;
    private TextView mUserLocation;
    private View mFavorBar;
    private LinearLayout mFavorLayout;
    private View mUserCommentBar;
    private TextView mUserFavOrComment;
    /**
     * Wrapper of the comment label and icon; its top is the input to getAnchorHeight.
     */
    private View mUserFavOrCommentBar;
    private ImageView mUserFavOrCommentIcon;
    private TextView mUserCommentTotal;


    /**
     * Last bound detail, null until setDataToView receives a non-null bean; rebinding replaces it.
     */
    private BeanSkyPhotoDetail mData;

    /**
     * Same object as the root's context, cast once so activity-specific members such as mDestroyed
     * and onCommentIconClick can be reached.
     */
    private SkyPhotoDetailAct mActivity;
    /**
     * Source tag from the constructor, sent as from_sky with every vote request.
     */
    private String mSky;

    /**
     * Shows a short toast through the root view's activity; the cast requires that context to be a
     * BaseActivity.
     */
    private void toast(String pMessage) {
        if (PatchProxy.isSupport(new Object[]{pMessage}, this, changeQuickRedirect, false, 8308, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pMessage}, this, changeQuickRedirect, false, 8308, new Class[]{String.class}, Void.TYPE);
            return;
        }
        BaseActivity activity = (BaseActivity) mRoot.getContext();
        if (activity != null) {
            activity.toastShort(pMessage);
        }
    }

    /**
     * mRoot and mActivity are set before init() because init looks up every view under mRoot.
     */
    SkyHeaderHolder(View pRoot, String pFrom) {
        mRoot = pRoot;
        mSky = pFrom;
        mActivity = (SkyPhotoDetailAct) mRoot.getContext();
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8309, new Class[0], Void.TYPE);
            return;
        }
        mHeaderBar = mRoot.findViewById(R.id.sky_header_bar);
        mUserIcon = (HeadView) mRoot.findViewById(R.id.sky_header_avator);
        mUserName = (TextView) mRoot.findViewById(R.id.sky_header_name);
        mUserHint = (TextView) mRoot.findViewById(R.id.sky_header_right_icon);
        mUserHintMe = (TextView) mRoot.findViewById(R.id.sky_header_right_icon2);

        //小胶囊
        CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
        // Both hint capsules get their own drawable instance with the same color and a hollow 1dp
        // border, so the two views do not share one background object.
        drawable.setColor(-1288115);
        drawable.setBorderWidth(dpToPx(1));
        drawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.HOLLOW);
        mUserHint.setBackgroundDrawable(drawable);

        CapsuleRoundShapeDrawable drawable2 = new CapsuleRoundShapeDrawable();
        drawable2.setColor(-1288115);
        drawable2.setBorderWidth(dpToPx(1));
        drawable2.setPaintStyle(CapsuleRoundShapeDrawable.Style.HOLLOW);
        mUserHintMe.setBackgroundDrawable(drawable2);

        mUserHint.setText(R.string.sky_text_header_watch);
        mUserHintMe.setText(R.string.sky_text_header_fly);
        // Both hints start hidden; setDataToView decides which one may appear.
        mUserHint.setVisibility(View.GONE);
        mUserHintMe.setVisibility(View.GONE);
        // The holder is the single click listener for the hints, avatar, name and comment icon;
        // onClick tells them apart by view id.
        mUserHint.setOnClickListener(this);
        mUserHintMe.setOnClickListener(this);

        mUserIcon.setOnClickListener(this);
        mUserName.setOnClickListener(this);

        mTextTopBlock = mRoot.findViewById(R.id.sky_header_text_top);
        mUserText = (TextView) mRoot.findViewById(R.id.sky_header_text);
        mUserTextFav = (PeelVoteLayout) mRoot.findViewById(R.id.sky_header_fav_for_text);

        mUserPhotoBar = mRoot.findViewById(R.id.sky_header_content);
        mUserPhotos = (LinearLayout) mRoot.findViewById(R.id.sky_header_content_photo);
        mUserPhotosFav = (PeelVoteLayout) mRoot.findViewById(R.id.sky_header_content_fav);

        mUserTime = (TextView) mRoot.findViewById(R.id.sky_header_time);
        mUserLocation = (TextView) mRoot.findViewById(R.id.sky_header_location);
        mFavorBar = mRoot.findViewById(R.id.sky_header_fav_bar);
        mFavorLayout = (LinearLayout) mRoot.findViewById(R.id.sky_header_fav_layout);
        mUserCommentBar = mRoot.findViewById(R.id.sky_header_comment_bar);
        mUserFavOrComment = (TextView) mRoot.findViewById(R.id.sky_header_fav_or_comment);

        mUserFavOrCommentBar = mRoot.findViewById(R.id.sky_header_fav_or_comment_wrap);
        mUserFavOrCommentIcon = (ImageView) mRoot.findViewById(R.id.sky_header_fav_or_comment_icon);
        mUserFavOrCommentIcon.setOnClickListener(this);

        mUserCommentTotal = (TextView) mRoot.findViewById(R.id.sky_header_comment_all);

        // Up-votes arrive through onZan and down-votes through onCai; each logs a statistics event
        // and then calls vote with "like" or "unlike" for this widget.
        mUserTextFav.setOnVoteClickListener(new PeelVoteLayout.OnVoteClickListener() {
            @Override
            public void onZan(String pState, boolean isCanceling) {
                if (PatchProxy.isSupport(new Object[]{pState, new Byte(isCanceling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8323, new Class[]{String.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pState, new Byte(isCanceling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8323, new Class[]{String.class, boolean.class}, Void.TYPE);
                    return;
                }
                // tz_id and user_id are only added when the bound post and author exist, so the
                // event can carry fewer fields.
                ContentValues values = new ContentValues();
                if (mData != null && mData.data != null && mData.data.post_info != null) {
                    values.put("tz_id", mData.data.post_info.id);
                }
                if (mData != null && mData.data != null && mData.data.user_info != null) {
                    values.put("user_id", mData.data.user_info.id);
                }
                StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_ding30, values);

                // The post info passed here is the one inside mData, so vote() writes the
                // confirmed count and state straight back into the bound bean.
                vote("like", mUserTextFav, pState, mData.data.post_info, isCanceling);
            }


            @Override
            public void onCai(String pState, boolean isCanceling) {
                if (PatchProxy.isSupport(new Object[]{pState, new Byte(isCanceling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8324, new Class[]{String.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pState, new Byte(isCanceling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8324, new Class[]{String.class, boolean.class}, Void.TYPE);
                    return;
                }
                ContentValues values = new ContentValues();
                if (mData != null && mData.data != null && mData.data.post_info != null) {
                    values.put("tz_id", mData.data.post_info.id);
                }
                if (mData != null && mData.data != null && mData.data.user_info != null) {
                    values.put("user_id", mData.data.user_info.id);
                }
                StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_cai30, values);

                vote("unlike", mUserTextFav, pState, mData.data.post_info, isCanceling);
            }
        });
        // Same wiring as the text widget, but the widget passed to vote is the one in the photo
        // block.
        mUserPhotosFav.setOnVoteClickListener(new PeelVoteLayout.OnVoteClickListener() {
            @Override
            public void onZan(String pState, boolean isCanceling) {
                if (PatchProxy.isSupport(new Object[]{pState, new Byte(isCanceling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8325, new Class[]{String.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pState, new Byte(isCanceling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8325, new Class[]{String.class, boolean.class}, Void.TYPE);
                    return;
                }

                ContentValues values = new ContentValues();
                if (mData != null && mData.data != null && mData.data.post_info != null) {
                    values.put("tz_id", mData.data.post_info.id);
                }
                if (mData != null && mData.data != null && mData.data.user_info != null) {
                    values.put("user_id", mData.data.user_info.id);
                }
                StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_ding30, values);

                vote("like", mUserPhotosFav, pState, mData.data.post_info, isCanceling);
            }

            @Override
            public void onCai(String pState, boolean isCanceling) {
                if (PatchProxy.isSupport(new Object[]{pState, new Byte(isCanceling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8326, new Class[]{String.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pState, new Byte(isCanceling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8326, new Class[]{String.class, boolean.class}, Void.TYPE);
                    return;
                }
                ContentValues values = new ContentValues();
                if (mData != null && mData.data != null && mData.data.post_info != null) {
                    values.put("tz_id", mData.data.post_info.id);
                }
                if (mData != null && mData.data != null && mData.data.user_info != null) {
                    values.put("user_id", mData.data.user_info.id);
                }
                StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_cai30, values);

                vote("unlike", mUserPhotosFav, pState, mData.data.post_info, isCanceling);
            }
        });
    }

    /**
     * Binds one detail bean to every header view; a null bean is ignored and leaves the previous
     * binding. Visibility depends on three flags: whether the viewer owns the post, whether it is
     * anonymous, and whether it has photos.
     */
    public void setDataToView(BeanSkyPhotoDetail pData) {
        if (PatchProxy.isSupport(new Object[]{pData}, this, changeQuickRedirect, false, 8310, new Class[]{BeanSkyPhotoDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pData}, this, changeQuickRedirect, false, 8310, new Class[]{BeanSkyPhotoDetail.class}, Void.TYPE);
            return;
        }
        if (pData == null) {
            return;
        }
        mData = pData;

        final BeanSkyPhotoDetail.BeanPostInfo info = pData.data.post_info;
        BeanUserInfo user = pData.data.user_info;

        // is_user_own marks the viewer as the author; is_anonymous counts as anonymous only when
        // it equals "1".
        boolean isCurrentUserLogin = info.is_user_own;
        boolean isAnonymity = ("1".equals(info.is_anonymous));

        boolean imageEmpty = (info.photos == null || info.photos.size() == 0);

        // The header bar hides only for someone else's anonymous post, and mTextTopBlock uses the
        // mirrored condition. Example: anonymous and own gives a visible header with the anonymous
        // name; anonymous and not own hides the header and shows the top block.
        mHeaderBar.setVisibility(!isCurrentUserLogin && isAnonymity ? View.GONE : View.VISIBLE);

        String anonymousText = mActivity.getString(R.string.sky_text_header_anonymous);

        // Anonymous posts show the sky_text_header_anonymous string; otherwise AliasUtil chooses
        // the name from the user id and real name.
        mUserName.setText(isAnonymity ? anonymousText : AliasUtil.getAliasName(user.id, user.name));

        mUserHint.setVisibility(View.GONE);
        // mUserHint is always hidden here; only the author sees mUserHintMe, which starts the fly
        // flow through onClick.
        mUserHintMe.setVisibility(isCurrentUserLogin ? View.VISIBLE : View.GONE);

        // Only one vote widget is visible: this one when there are no photos, the one in
        // mUserPhotoBar otherwise, since that bar follows the same imageEmpty flag further down.
        mUserTextFav.setVisibility(imageEmpty ? View.VISIBLE : View.GONE);

        mUserIcon.setVisibility(isAnonymity ? View.GONE : View.VISIBLE);

        if (user != null) {
            mUserIcon.setHeadIcon(user.avatar);
            HeadViewUtil.handleVip(mUserIcon, user.in_verified, user.is_talent);
        }

        // Both widgets get the same state and count, so whichever is visible starts from the
        // server values.
        mUserTextFav.setState(info.is_zan);
        mUserTextFav.setVoteNum(info.zan_count);
        mUserPhotosFav.setState(info.is_zan);
        mUserPhotosFav.setVoteNum(info.zan_count);
        mTextTopBlock.setVisibility(isAnonymity && !isCurrentUserLogin ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(info.desc)) {
            mUserText.setText(info.desc);
            mUserText.setVisibility(View.VISIBLE);
        } else {
            mUserText.setVisibility(View.GONE);
        }

        mUserTime.setText(info.format_time);
        mUserLocation.setText(info.location);

        updateCommentCount();

        // Old images are removed first so rebinding the same holder does not stack duplicate
        // photos.
        mUserPhotos.removeAllViews();
        mUserPhotoBar.setVisibility(imageEmpty ? View.GONE : View.VISIBLE);
        if (!imageEmpty) {
            // Only the top margin is non-zero; the zero side margins still enter the width sum, so
            // changing them resizes the images.
            int margin = dpToPx(5);
            int margin1 = dpToPx(0);
            int margin2 = dpToPx(0);
            int margin3 = dpToPx(0);
            if (info.photos.size() == 1) {
                BeanSkyPhotoDetail.BeanPhotos photo = info.photos.get(0);
                RoundedImageView imageView = new RoundedImageView(mRoot.getContext());
                imageView.setCornerRadius(dpToPx(6));
                // Image size comes from the container's current width, so the container must
                // already be laid out. Example: width 1080 with padding 30 on each side gives a
                // 1020 by 1020 square for a single photo.
                int width = mUserPhotos.getWidth() - mUserPhotos.getPaddingLeft() - mUserPhotos.getPaddingRight() - margin1 - margin2;
                int height = width;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(margin1, margin, margin2, margin3);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new PhotoClickListener(0));

                // Glide is skipped once the activity is marked destroyed; the image view is still
                // added, only without a picture.
                if (!mActivity.mDestroyed) {
                    GlideApp.with(mRoot.getContext()).load(photo.url).centerCrop().into(imageView);
                }
                mUserPhotos.addView(imageView, params);
            } else {
                for (int i = 0; i < info.photos.size(); i++) {
                    BeanSkyPhotoDetail.BeanPhotos photo = info.photos.get(i);
                    RoundedImageView imageView = new RoundedImageView(mRoot.getContext());
                    imageView.setCornerRadius(dpToPx(6));
                    int width = mUserPhotos.getWidth() - mUserPhotos.getPaddingLeft() - mUserPhotos.getPaddingRight() - margin1 - margin2;
                    // Several photos use a 4:3 box and the division happens first: width 1021
                    // gives 1021 / 4 = 255, times 3 = 765.
                    int height = width / 4 * 3;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.setMargins(margin1, margin, margin2, margin3);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each image keeps its own index so the preview opens at the tapped photo.
                    imageView.setOnClickListener(new PhotoClickListener(i));
                    if (!mActivity.mDestroyed) {
                        GlideApp.with(mRoot.getContext()).load(photo.url).centerCrop().into(imageView);
                    }
                    mUserPhotos.addView(imageView, params);
                }
            }
        }
    }

    /**
     * Rewrites the comment label by inserting post_info.comment_count into the sky_text_header_cmt
     * format string; returns without change when nothing is bound. setDataToView calls it on every
     * bind.
     */
    void updateCommentCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8311, new Class[0], Void.TYPE);
            return;
        }
        if (mData == null || mData.data == null || mData.data.post_info == null) {
            return;
        }
        String count = mData.data.post_info.comment_count;
        String all = String.format(mActivity.getString(R.string.sky_text_header_cmt), count);
        mUserFavOrComment.setText(all);
    }

    /**
     * Keeps the photo vote widget in view while the photo block scrolls off the top. It acts only
     * while the header is the first visible list item and the photo bar is showing; otherwise the
     * last translation stays as it was.
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 8312, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 8312, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (mUserPhotoBar != null && mUserPhotoBar.getVisibility() == View.VISIBLE && firstVisibleItem == 0) {
            // top is the photo bar's offset from the list's top edge and turns negative once the
            // bar starts scrolling past it.
            int top = mRoot.getTop() + mUserPhotoBar.getTop(); //向下翻负，向上翻正 但，最大值为点赞图标高度
            int height = mUserPhotoBar.getHeight();

            // max is a negative bound: widget height plus 12dp minus bar height. Example at
            // density 3: widget 80 and bar 600 give max = 80 + 36 - 600 = -484.
            int max = mUserPhotosFav.getHeight() + dpToPx(12) - height;

            // The translation cancels the scroll (-top) until top passes max, then holds at -max.
            // With max -484: top -200 gives 200, top -550 gives 484, top 10 gives 0.
            int translationY = top < 0 ? (top > max ? -top : -max) : 0;
            mUserPhotosFav.setTranslationY(translationY);
        }
    }

    /**
     * Uses the system display density rather than the activity's resources and truncates the
     * product toward zero; 5dp at density 2.75 is 13.75, returned as 13.
     */
    public static int dpToPx(int pDp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pDp)}, null, changeQuickRedirect, true, 8313, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(pDp)}, null, changeQuickRedirect, true, 8313, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pDp * density);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8314, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8314, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.sky_header_right_icon) {
            goToWatch(mData.data.post_info.id);
        } else if (id == R.id.sky_header_right_icon2) {
            goToSky(mData.data.post_info.id);
        } else if (id == R.id.sky_header_fav_or_comment_icon) {
            mActivity.onCommentIconClick();
        } else if (id == R.id.sky_header_avator || id == R.id.sky_header_name) {
            goToDiary();
        }
    }


    /**
     * Reads the live vote state from the widget chosen by the same empty-photos test setDataToView
     * uses for visibility, so it includes votes made after binding; null when nothing is bound.
     */
    String getFavorState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8315, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8315, new Class[0], String.class);
        }
        return mData != null && mData.data != null ?
                (mData.data.post_info.photos == null || mData.data.post_info.photos.size() == 0 ?
                        mUserTextFav.getCurState() : mUserPhotosFav.getCurState()) : null;

    }

    /**
     * Same widget choice as getFavorState, with the current count turned into a string; a widget
     * count of 12 gives "12", and nothing bound gives null.
     */
    String getFavorCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8316, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8316, new Class[0], String.class);
        }
        return mData != null && mData.data != null ?
                (mData.data.post_info.photos == null || mData.data.post_info.photos.size() == 0 ?
                        String.valueOf(mUserTextFav.getCurNum()) : String.valueOf(mUserPhotosFav.getCurNum())) : null;
    }

    /**
     * Returns the raw comment_count string from the bound bean, or null when the bean, its data or
     * the post info is missing.
     */
    String getCommentCount() {
        return mData != null && mData.data != null && mData.data.post_info != null ?
                mData.data.post_info.comment_count : null;
    }

    /**
     * Top of the comment wrapper minus the root's full height; a wrapper top of 900 in a root 1100
     * high gives -200.
     */
    int getAnchorHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8317, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8317, new Class[0], Integer.TYPE)).intValue();
        }
        return mUserFavOrCommentBar.getTop() - mRoot.getHeight();
    }


    /**
     * Sends one vote request: pStatus "like" selects client/sky/like and any other value
     * client/sky/unlike. action is "cancel" when the widget reports that an earlier vote is being
     * withdrawn, otherwise empty. The widget only changes after the server confirms.
     */
    private void vote(String pStatus, final PeelVoteLayout pTarget, final String pState, final BeanSkyPhotoDetail.BeanPostInfo pPostInfo, boolean isCancel) {
        if (PatchProxy.isSupport(new Object[]{pStatus, pTarget, pState, pPostInfo, new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8318, new Class[]{String.class, PeelVoteLayout.class, String.class, BeanSkyPhotoDetail.BeanPostInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pStatus, pTarget, pState, pPostInfo, new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8318, new Class[]{String.class, PeelVoteLayout.class, String.class, BeanSkyPhotoDetail.BeanPostInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = "like".equals(pStatus) ? new HttpLauncher(mRoot.getContext().getApplicationContext(), 0, Constants.Link.HOST, "client/sky/like") : new HttpLauncher(mRoot.getContext().getApplicationContext(), 0, Constants.Link.HOST, "client/sky/unlike");
        launcher.putParam("poid", pPostInfo.id);
        launcher.putParam("action", isCancel ? "cancel" : "");
        launcher.putParam("from_sky", mSky);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object pResponse) {
                if (PatchProxy.isSupport(new Object[]{pResponse}, this, changeQuickRedirect, false, 8327, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pResponse}, this, changeQuickRedirect, false, 8327, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // When succ is false the server message is toasted, clicks are re-enabled and the
                // widget keeps its old state; a null bean leaves everything untouched.
                BaseBean bean = (BaseBean) pResponse;
                if (bean != null) {
                    if (!bean.succ) {
                        pTarget.setClickable(true);
                        mActivity.toastShort(bean.msg);
                    } else {
                        // pTarget.vote applies pState locally; the widget's resulting count and
                        // state are then copied into pPostInfo so a later rebind with mData keeps
                        // the confirmed values.
                        pTarget.vote(pState);
                        pPostInfo.zan_count = pTarget.getCurNum() + "";
                        pPostInfo.is_zan = pTarget.getCurState();
                        pTarget.setClickable(true);
                    }
                }
            }

            @Override
            public void doFailure(int pI, String pMessage) {
                if (PatchProxy.isSupport(new Object[]{new Integer(pI), pMessage}, this, changeQuickRedirect, false, 8328, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(pI), pMessage}, this, changeQuickRedirect, false, 8328, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // On a transport failure clicks are re-enabled and the failure message is toasted,
                // with the widget unchanged.
                pTarget.setClickable(true);
                mActivity.toastShort(pMessage);
            }
        });
        launcher.excute(BaseBean.class);
    }

    /**
     * Opens the photo preview at its stored index with every photo of the post.
     */
    class PhotoClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        int index;

        public PhotoClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8335, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8335, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The gallery list is built at click time from the current mData, not when the
            // listener was created, so after a rebind it reflects the new photos.
            List<BeanPhotoGalleryData> mGalleryDatas = new ArrayList<BeanPhotoGalleryData>();
            List<BeanSkyPhotoDetail.BeanPhotos> mPhotos = mData.data.post_info.photos;
            BeanUserInfo user_info = mData.data.user_info;
            for (int i = 0; i < mPhotos.size(); i++) {
                BeanPhotoGalleryData item = new BeanPhotoGalleryData();

                item.url = mPhotos.get(i).url;
                item.origin_url = mPhotos.get(i).url_origin;
                // Author fields are filled only when user_info exists; otherwise those item fields
                // keep whatever defaults the bean has.
                if (user_info != null) {
                    item.user_id = user_info.id;
                    item.userName = user_info.name;
                    item.inNumber = user_info.number;
                }
                item.parent_id = mData.data.post_info.id;
                item.photoItem.img_width = mPhotos.get(i).img_width;
                item.photoItem.img_height = mPhotos.get(i).img_height;
                item.photoItem.color = mPhotos.get(i).color;
                item.photoItem.url = mPhotos.get(i).url;
                item.photoItem.url_middle = mPhotos.get(i).url_middle;
                item.photoItem.url_origin = mPhotos.get(i).url_origin;
                item.photoItem.akey = mPhotos.get(i).akey;
                item.photoItem.pcid = mPhotos.get(i).pcid;
                item.photoItem.pid = mPhotos.get(i).pid;
                mGalleryDatas.add(item);
            }
            LauncherFacade.SKY.launchPhotoPreview(mRoot.getContext(), index, mGalleryDatas);
        }
    }

    /**
     * Opens the author's diary through LauncherFacade, returning silently when the bound bean has
     * no user id.
     */
    private void goToDiary() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8319, new Class[0], Void.TYPE);
            return;
        }
        if (mData == null || mData.data == null || mData.data.user_info == null || TextUtils.isEmpty(mData.data.user_info.id)) {
            return;
        }
        String userId = mData.data.user_info.id;
        LauncherFacade.DIARY.launchDiary(mActivity, userId);
    }

    /**
     * Posts to client/sky/fly with no parameters; success needs no handling here and only a
     * failure message is toasted.
     */
    private void goToWatch(String pId) {
        if (PatchProxy.isSupport(new Object[]{pId}, this, changeQuickRedirect, false, 8320, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pId}, this, changeQuickRedirect, false, 8320, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mRoot.getContext().getApplicationContext(), 0, Constants.Link.HOST, "client/sky/fly");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object pResponse) {

            }

            @Override
            public void doFailure(int pI, String pMessage) {
                if (PatchProxy.isSupport(new Object[]{new Integer(pI), pMessage}, this, changeQuickRedirect, false, 8329, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(pI), pMessage}, this, changeQuickRedirect, false, 8329, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                toast(pMessage);
            }
        });
        launcher.excute(BaseBean.class);
    }

    /**
     * First step of the fly flow: client/sky/checkfly returns price and balance. On success they
     * are shown in a PushSkyView dialog; confirming dismisses it and runs goToFilling with the
     * same post id.
     */
    private void goToSky(final String pId) {
        if (PatchProxy.isSupport(new Object[]{pId}, this, changeQuickRedirect, false, 8321, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pId}, this, changeQuickRedirect, false, 8321, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mRoot.getContext().getApplicationContext(), 0, Constants.Link.HOST, "client/sky/checkfly");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object pResponse) {
                if (PatchProxy.isSupport(new Object[]{pResponse}, this, changeQuickRedirect, false, 8330, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pResponse}, this, changeQuickRedirect, false, 8330, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                final BeanSkyCheckFly bean = (BeanSkyCheckFly) pResponse;
                if (bean != null && bean.succ) {
                    final Dialog dialog = new Dialog(mActivity);
                    PushSkyView flyView = new PushSkyView(mActivity);
                    flyView.setPrice(bean.data.price);
                    flyView.setTotal(bean.data.balance);
                    // A fully transparent window background leaves only the PushSkyView content
                    // visible around the dialog.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
                    dialog.setContentView(flyView);
                    dialog.show();
                    flyView.setOnPushClickListener(new PushSkyView.OnPushClickListener() {
                        @Override
                        public void onClick() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8332, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8332, new Class[0], Void.TYPE);
                                return;
                            }
                            dialog.dismiss();
                            goToFilling(pId);
                        }
                    });
                } else {
                    // A parsed but unsuccessful response shows the server message; an unparsed
                    // response falls back to sky_text_op_err.
                    toast(bean != null ? bean.msg : mActivity.getString(R.string.sky_text_op_err));
                }
            }

            @Override
            public void doFailure(int pI, String pMessage) {
                if (PatchProxy.isSupport(new Object[]{new Integer(pI), pMessage}, this, changeQuickRedirect, false, 8331, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(pI), pMessage}, this, changeQuickRedirect, false, 8331, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                toast(pMessage);
            }
        });
        launcher.excute(BeanSkyCheckFly.class);
    }

    /**
     * Second step of the fly flow: posts client/sky/fly with the post id as poid. Success and
     * server-side failure both toast the returned message, falling back to sky_text_op_err when no
     * bean was parsed.
     */
    private void goToFilling(String pId) {
        if (PatchProxy.isSupport(new Object[]{pId}, this, changeQuickRedirect, false, 8322, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pId}, this, changeQuickRedirect, false, 8322, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mRoot.getContext().getApplicationContext(), 0, Constants.Link.HOST, "client/sky/fly");
        launcher.putParam("poid", pId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object pResponse) {
                if (PatchProxy.isSupport(new Object[]{pResponse}, this, changeQuickRedirect, false, 8333, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pResponse}, this, changeQuickRedirect, false, 8333, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanSkyFly bean = (BeanSkyFly) pResponse;
                if (bean != null && bean.succ) {
                    toast(bean.msg);
                } else {
                    toast(bean != null ? bean.msg : mActivity.getString(R.string.sky_text_op_err));
                }
            }

            @Override
            public void doFailure(int pI, String pMessage) {
                if (PatchProxy.isSupport(new Object[]{new Integer(pI), pMessage}, this, changeQuickRedirect, false, 8334, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(pI), pMessage}, this, changeQuickRedirect, false, 8334, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                toast(pMessage);
            }
        });
        launcher.excute(BeanSkyFly.class);
    }


}
