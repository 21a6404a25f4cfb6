/*
 * Drives the header of a brand tag page: the title, cover image, browse and photo counts, up to
 * five admin avatars, the like button and an embedded brand video player. The host calls setData
 * with a BeanDataTag after initView has found the views, attached the listeners and built the
 * image configs. From then on, like, unlike, cover change and manager actions read and update
 * mTagData and mIsFavourited, and send requests to TagConstants.HOST. Changing the cover runs in a
 * fixed order: photo picker, crop screen, upload, then a tag edit request. Lifecycle and rotation
 * callbacks pause, resume and resize the video view.
 */
package com.bellaza.infashion.module.tag.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.app.tag.event.TagAttentionChangedEvent;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.ActivityUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.brand.activity.BrandDetailActivity;
import com.bellaza.infashion.module.brand.activity.BrandManagerActivity;
import com.bellaza.infashion.module.brand.views.jyVideoView.JYCompoundPlayView;
import com.bellaza.infashion.module.brand.views.jyVideoView.JYVideoControllerView;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagDetailFragment;
import com.bellaza.infashion.module.tag.app.AppConfig;
import com.bellaza.infashion.module.tag.bean.Bean_Base_Edit_Talk;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataFavoriteUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.dialog.TagSubscribeDialog;
import com.bellaza.infashion.module.tag.local.TagLocalStore;
import com.bellaza.router.Router;
import com.bellaza.styledfont.controls.TitleTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Header fragment for a brand tag. It is also the click listener for most header views, and
 * onClick picks the action by view id.
 */
public class TagDetailHeaderFragmentForBrand extends BaseTagDetailFragment implements View.OnClickListener {
    /**
     * Request code for the photo picker result. onActivityResult uses it to tell a picked photo
     * apart from a crop result.
     */
    public static final int REQUEST_CODE_SELECT_COVER = 101;
    /**
     * File name prefix for cropped covers. goToCrop adds a millisecond timestamp and ".png" after
     * it.
     */
    public static final String IN_FILENAME_CROP = "IN_Crop_";
    /**
     * Static hook read by every PatchProxy.isSupport guard in this class. Each anonymous class
     * declares its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code for the crop screen. onActivityResult uploads the cropped file only when this
     * code comes back with RESULT_OK.
     */
    public static final int CODE_REQUEST_START_CROP = 1015;
    private static final String TAG = TagDetailHeaderFragmentForBrand.class.getSimpleName();

    private View mRootView;
    private TitleTextView mTvTitle;
    private CommonAsyncImageView mIvAvatar;
    private View mVLike;
    private TextView mTvLike;
    private ViewGroup mLayoutUserAvatars;
    /**
     * Tag data from the last setData call. like, requestlike, gotoDescription and the upload
     * callbacks read and change it, so it must be set before any of them runs.
     */
    private BeanDataTag mTagData;
    /**
     * Local copy of the liked state. onClick sets it to true right away, and the like request sets
     * it again once the server reports success.
     */
    private boolean mIsFavourited;
    private CommonImageLoaderConfig mHeaderConfig;
    private CommonImageLoaderConfig mSubscriberAvatarConfig;
    private TextView mTvBrowseCount;
    private TextView mTvPictureCount;
    private View mLayoutHorSubscribers;
    private View mLayoutHeaderContent;
    private TextView mTvApplyManager;
    private View mVNewApplyDot;

    private Dialog mChangeCoverDialog;
    private JYCompoundPlayView mVideoView;
    private View mVLocation;
    /**
     * Address text for the location view. It is read when the view is clicked, so
     * setLocationString may be called any time after setupView.
     */
    private String mLocationString;
    private ImageView mIvMe;
    private ImageView mIvLikeIcon;
    /**
     * Set to false after the first start tap, so only that tap is logged as a first play for this
     * fragment instance.
     */
    private boolean mIsFirstStartPlay = true;
    /**
     * Video frame taken in onPause and shown as the player background in onResume.
     */
    private Bitmap mBitmap;

    @Override
    public View inflateFragment(ViewGroup viewGroup) {
        // When PatchProxy reports a redirect, accessDispatch runs instead of the body and its
        // result is returned. The same guard opens each method below.
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 17231, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 17231, new Class[]{ViewGroup.class}, View.class);
        }
        // Inflates without attaching to viewGroup; the base fragment is expected to place the
        // returned view.
        return mInflater.inflate(R.layout.tag_fragment_detail_header_for_brand, viewGroup, false);
    }

    /**
     * Finds every header view under mVParent, then wires it up. The video, like icon and new-apply
     * dot are looked up under mRootView, not mVParent.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17232, new Class[0], Void.TYPE);
            return;
        }
        mTvTitle = (TitleTextView) mVParent.findViewById(R.id.title);
        mIvAvatar = (CommonAsyncImageView) mVParent.findViewById(R.id.avatar);
        mVLike = mVParent.findViewById(R.id.layout_like);
        mTvLike = (TextView) mVParent.findViewById(R.id.like);
        mLayoutUserAvatars = (ViewGroup) mVParent.findViewById(R.id.layout_user_avatars);
        mTvApplyManager = (TextView) mVParent.findViewById(R.id.apply_manager);
        mTvBrowseCount = (TextView) mVParent.findViewById(R.id.browser_count);
        mTvPictureCount = (TextView) mVParent.findViewById(R.id.picture_count);
        mLayoutHorSubscribers = mVParent.findViewById(R.id.layout_like_users);
        mRootView = mVParent.findViewById(R.id.main);
        mLayoutHeaderContent = mVParent.findViewById(R.id.layout_header_content);
        mVLocation = mVParent.findViewById(R.id.location);
        mVideoView = (JYCompoundPlayView) mRootView.findViewById(R.id.brand_video_view);
        mIvLikeIcon = (ImageView) mRootView.findViewById(R.id.like_icon);
        mVNewApplyDot = mRootView.findViewById(R.id.new_apply_dot);
        // setupView must run after all the lookups above, because it attaches listeners to those
        // fields and would fail on any that are still null.
        setupView();
        // Builds the image loader configs that setData and onActivityResult pass to
        // ImageLoaderHelper, so it must run before the first setData call.
        initData();
        initChangeCoverDialog();
    }

    /**
     * Routes header clicks to onClick, adds video controller listeners for analytics and
     * fullscreen, styles the like and apply buttons, and sets up the location and avatar-row click
     * handlers.
     */
    private void setupView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17233, new Class[0], Void.TYPE);
            return;
        }
        // These views all share onClick, which tells them apart by id. layout_like_users is
        // registered but onClick does nothing for it.
        mVLike.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mLayoutHorSubscribers.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mTvBrowseCount.setOnClickListener(this);
        mTvPictureCount.setOnClickListener(this);
        mTvApplyManager.setOnClickListener(this);
        mLayoutHeaderContent.setOnClickListener(this);
        // Fullscreen button handler. It only changes the requested orientation;
        // onConfigurationChanged then resizes the player.
        mVideoView.setmMaxListener(mMaxListener);
        // These callbacks only log analytics events. Playback itself is handled inside the player
        // view.
        mVideoView.setmStartPauseListener(new JYVideoControllerView.StartPauseClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void startClicked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17253, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17253, new Class[0], Void.TYPE);
                } else if (mIsFirstStartPlay) {
                    // Clears the flag before logging, so every later start tap in this fragment
                    // logs the non-first event.
                    mIsFirstStartPlay = false;
                    StatisticsUtil.Umeng.onEvent(R.string.um_brandplat_first_play);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_brandplat_nofirst_play);
                }
            }

            @Override
            public void pauseClicked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17254, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17254, new Class[0], Void.TYPE);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_brandplat_stop);
                }
            }
        });

        // Gives both buttons a hollow rounded background with a 1 dp border, converted to pixels:
        // red for like, grey for apply manager.
        InViewUtil.setHollowRoundBtnBg(getActivity(), mVLike,  R.color.rcolor_ec584d_100, DisplayUtil.dip2px(getActivitySafely(), 1.0F));
        InViewUtil.setHollowRoundBtnBg(getActivity(), mTvApplyManager,  R.color.tag_888888_100, DisplayUtil.dip2px(getActivitySafely(), 1.0F));
        TextUtils.isEmpty(mLocationString);
        // Opens the map screen for the current mLocationString. The analytics event is logged even
        // when gotoMap skips navigation because the string is empty.
        mVLocation.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View view) {
                // The analytics agent records the click before the patch guard runs.
                VdsAgent.onClick(this, view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 17256, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 17256, new Class[]{View.class}, Void.TYPE);
                } else {
                    gotoMap(mLocationString);
                    StatisticsUtil.Umeng.onEvent(R.string.um_near_in_weizhi_look_man);
                }
            }
        });
        ((View) mLayoutUserAvatars.getParent()).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 17257, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 17257, new Class[]{View.class}, Void.TYPE);
                } else {
                    gotoDescription();
                }
            }
        });
    }

    /**
     * Stops the player after the base fragment is destroyed, so playback does not go on once the
     * page is gone.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17234, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        mVideoView.stopPlay();
    }

    /**
     * Opens the "tag/map" route with the address as the "location" parameter. Null or empty input
     * does nothing.
     */
    private void gotoMap(String locationString) {
        if (PatchProxy.isSupport(new Object[]{locationString}, this, changeQuickRedirect, false, 17235, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{locationString}, this, changeQuickRedirect, false, 17235, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(locationString)) {
            Router.buildParams().withString("location", locationString).toActivity(getActivitySafely(), "tag/map");
        }
    }

    /**
     * Two image configs: a center-cropped cover with 8 dp rounded corners, and a circular admin
     * avatar that falls back to the default avatar drawable while loading and on failure.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17236, new Class[0], Void.TYPE);
            return;
        }
        mHeaderConfig = CommonImageLoaderConfig.newInstance().
                scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).
                roundCornerRadius(DisplayUtil.dip2px(getActivity(), 8.0F));
        mSubscriberAvatarConfig = CommonImageLoaderConfig.newInstance().
                scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).
                defaultImage(R.drawable.bussiness_default_avatar).failedImage(R.drawable.bussiness_default_avatar).
                asCircle();
    }

    /**
     * Only stores the value; nothing is redrawn. The next location click reads it.
     */
    public void setLocationString(String locationString) {
        mLocationString = locationString;
    }

    /**
     * Fills the header from tagData. It sets up the video, picks the manager button state for the
     * viewer's role, shows the liked state and count, loads the cover and counts, and rebuilds the
     * admin avatar row. tagData must not be null.
     */
    public void setData(BeanDataTag tagData) {
        if (PatchProxy.isSupport(new Object[]{tagData}, this, changeQuickRedirect, false, 17237, new Class[]{BeanDataTag.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagData}, this, changeQuickRedirect, false, 17237, new Class[]{BeanDataTag.class}, Void.TYPE);
            return;
        }
        // Stored first, because the rest of this method and every later click read mTagData.
        mTagData = tagData;
        //处理视频数据
        if (!TextUtils.isEmpty(mTagData.brand_video_url)) {
            // A tag with a video URL gets the player path. Without one, the path is set to an
            // empty string, which clears any earlier video.
            mVideoView.setVideoPath(mTagData.brand_video_url);
            //自动播放
            if ("WIFI".equals(NetworkUtil.getCurrentNetType(getActivitySafely()))) {
                // Autoplay happens only on WIFI, and only once per tag id. The id is saved to the
                // played list right after starting, so later visits to this tag do not autoplay.
                if (!TagLocalStore.getInstance().getPlayedIds(getActivitySafely()).contains(mTagId)) {
                    mVideoView.startPlay();
                    TagLocalStore.getInstance().putPlayedId(getActivitySafely(), mTagId);
                }
            }
        } else {
            mVideoView.setVideoPath("");
        }

        // Role order matters: sponsor, then admin, then other viewers. A sponsor sees the managing
        // label, plus the red dot only when new_apply is set. An admin sees neither the button nor
        // the dot.
        if (mIsSponsor) {
            mTvApplyManager.setText(getStringSafely(R.string.tag_permission_managing));
            if (mTagData.new_apply) {
                mVNewApplyDot.setVisibility(View.VISIBLE);
            }
        } else if (mIsAdmin) {
            mTvApplyManager.setVisibility(View.GONE);
            mVNewApplyDot.setVisibility(View.GONE);
        } else if (mTagData.admin_users != null && mTagData.admin_users.size() >= 5) {
            // Other viewers lose the apply button once 5 or more admins exist, which matches the
            // five avatar slots filled by resetAdmins.
            mTvApplyManager.setVisibility(View.GONE);
        }
        // Syncs the local flag and heart icon with the server value, so a fresh setData replaces
        // any liked state set earlier by a click.
        if (mTagData.favorited) {
            mIsFavourited = true;
            mIvLikeIcon.setImageResource(R.drawable.tag_liked_heart);
        } else {
            mIsFavourited = false;
            mIvLikeIcon.setImageResource(R.drawable.tag_like_heart);
        }

        // A missing or non-numeric favorite_count falls back to 0. For example, "12" shows as like
        // text plus 12, and "" or null shows plus 0.
        int favoriteCount = 0;
        try {
            favoriteCount = Integer.parseInt(mTagData.favorite_count);
        } catch (Exception e) {
        }
        mTvLike.setText(getStringSafely(R.string.tag_like) + favoriteCount);
        // Loads the cover with the rounded config from initData. This is the same image the cover
        // change dialog replaces.
        ImageLoaderHelper.loadImage(mIvAvatar, tagData.cover_url, mHeaderConfig);
        mTvTitle.setText(tagData.title);
        mTvBrowseCount.setText(tagData.view_count);
        mTvPictureCount.setText(tagData.photo_count);
        // Rebuilds the avatar row from admin_users. A null or empty list hides the whole row.
        resetAdmins(tagData.admin_users);
        // The video cover URL is set after the path, so the player has both when it first draws.
        mVideoView.setmCoverUrl(tagData.brand_video_cover_url);
    }

    /**
     * Shows up to five admin avatars in the existing child slots of mLayoutUserAvatars. Each slot
     * is a ViewGroup whose first child is the avatar image and whose second is the sponsor badge.
     */
    private void resetAdmins(List<BeanDataAdminUser> adminUserList) {
        if (PatchProxy.isSupport(new Object[]{adminUserList}, this, changeQuickRedirect, false, 17238, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adminUserList}, this, changeQuickRedirect, false, 17238, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // With no admins, the slots are left alone and only the row container is hidden.
        if (adminUserList != null && adminUserList.size() > 0) {
            //先隐藏所有头像，然后根据数据设置，避免设置空头像
            for (int i = 0; i < mLayoutUserAvatars.getChildCount(); i++) {
                // Every slot is hidden first, so slots from a longer earlier list do not stay
                // visible with old avatars.
                mLayoutUserAvatars.getChildAt(i).setVisibility(View.GONE);
            }
            // The index runs from 0 to 4, so at most 5 slots are filled. For example, 7 admins
            // fill slots 0 through 4, and 2 admins fill slots 0 and 1. The layout must have at
            // least as many children as the slots used.
            for (int i = 0; i < adminUserList.size() && i <= 4; i++) {
                ViewGroup itemView = (ViewGroup) mLayoutUserAvatars.getChildAt(i);
                itemView.setVisibility(View.VISIBLE);
                CommonAsyncImageView avatarIv = (CommonAsyncImageView) itemView.getChildAt(0);
                ImageView sponsorIv = (ImageView) itemView.getChildAt(1);
                ImageLoaderHelper.loadImage(avatarIv, adminUserList.get(i).avatar, mSubscriberAvatarConfig);
                // Only admins flagged as adopter get the sponsor badge. Other slots clear the
                // badge image, since a slot may still hold a badge from an earlier call.
                if (adminUserList.get(i).adopter) {
                    sponsorIv.setImageResource(R.drawable.tag_icon_brand_sponsor);
                } else {
                    sponsorIv.setImageBitmap(null);
                }
            }
        } else {
            // The row stays hidden until another call passes a non-empty list, because the branch
            // above never sets it back to visible.
            mLayoutHorSubscribers.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the bottom sheet offered to adopter managers when they tap the cover. Its change
     * option opens the photo picker, and cancel only dismisses it.
     */
    private void initChangeCoverDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17239, new Class[0], Void.TYPE);
            return;
        }
        // Built once in initView and reused each time the avatar is tapped, so its listeners are
        // attached only once.
        mChangeCoverDialog = new Dialog(getActivity(), R.style.tag_my_dialog);
        mChangeCoverDialog.setContentView(R.layout.tag_dialog_topic_cover);
        mChangeCoverDialog.setCanceledOnTouchOutside(true);
        Window window = mChangeCoverDialog.getWindow();
        ViewGroup.LayoutParams lp = mChangeCoverDialog.findViewById(R.id.ll_dialog_more).getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width in pixels is the screen width minus 20. For example, a 1080 px wide screen gives a
        // 1060 px dialog. Height wraps the content.
        lp.width = DisplayUtil.getScreenWidth(getActivity()) - 20;
        mChangeCoverDialog.findViewById(R.id.ll_dialog_more).setLayoutParams(lp);
        // Pins the dialog to the bottom of the screen. Tapping outside it cancels it, as set
        // above.
        window.setGravity(Gravity.BOTTOM);
        mChangeCoverDialog.findViewById(R.id.tv_change_cover).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17259, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17259, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mChangeCoverDialog.dismiss();
                // With a parent fragment, the picker is started through it; otherwise it is
                // started from the activity. Both pass a limit of 1 photo and
                // REQUEST_CODE_SELECT_COVER, which onActivityResult matches.
                if (getParentFragment() != null) {
                    LauncherFacade.PHOTOPICKER.launchPhotoPickerByFragForResult(getParentFragment(), getActivity(), "finish", 1, null, REQUEST_CODE_SELECT_COVER);
                } else {
                    LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(getActivity(), "finish", 1, null, REQUEST_CODE_SELECT_COVER);
                }
            }
        });
        mChangeCoverDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17260, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17260, new Class[]{View.class}, Void.TYPE);
                } else {
                    mChangeCoverDialog.dismiss();
                }
            }
        });
    }

    /**
     * Handles the two steps of the cover change. A picked photo goes to the crop screen. A
     * successful crop is shown at once and then uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17240, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17240, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        // resultCode is not checked for the picker. The chain goes on only when the intent carries
        // a non-empty "extra_photos" list.
        if (requestCode == REQUEST_CODE_SELECT_COVER) {
            if (data != null && data.getExtras() != null) {
                Serializable serializable = data.getExtras().getSerializable("extra_photos");
                if (serializable != null) {
                    List<String> filePaths = (List<String>) serializable;
                    // Only the first path is used; the picker was started with a limit of 1.
                    if (filePaths.size() > 0) {
                        String filePath = filePaths.get(0);
                        goToCrop(filePath);
                    }
                }
            }
        } else if (requestCode == CODE_REQUEST_START_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // Shows the cropped file right away, before the upload finishes, using the same
                // rounded config as the header cover.
                ImageLoaderHelper.loadImage(mIvAvatar, data.getData().toString(), mHeaderConfig);
                // The upload takes the file path from the result URI, while the image loader above
                // takes the full URI string.
                uploadCoverImage(data.getData().getPath());
            }
        }
    }

    /**
     * Uploads the cropped file as a BeanPhoto. On success it passes the returned key and channel
     * to updateTopicInfo, so the tag's cover is changed on the server.
     */
    private void uploadCoverImage(final String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 17241, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 17241, new Class[]{String.class}, Void.TYPE);
            return;
        }
        LogUtil.d(TAG, "uploadCoverImage: " + filePath);
        final BeanPhoto bean = new BeanPhoto();
        bean.filePath = filePath;
        // Only a feedback with isOK starts the edit request; failed uploads are dropped without
        // notice. isCanceled returns false, so the task is never reported as cancelled.
        bean.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTaskComplete(BeanFeedback feedback) {
                if (PatchProxy.isSupport(new Object[]{feedback}, this, changeQuickRedirect, false, 17261, new Class[]{BeanFeedback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{feedback}, this, changeQuickRedirect, false, 17261, new Class[]{BeanFeedback.class}, Void.TYPE);
                    return;
                }
                if (feedback.isOK) {
                    String key = feedback.key;
                    Log.d(TAG, "key: " + key);
                    // Sends the existing description with the edit, along with the new key as the
                    // cover and the local path for the local copy.
                    updateTopicInfo(mTagId, mTagData.desc, key, filePath, feedback.channel);
                }
            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        });
        // DefaultEntrance runs the upload with the application context from ContextProvider, not
        // the fragment's activity.
        DefaultEntrance defaultEntrance = new DefaultEntrance(ContextProvider.get(), 3);
        defaultEntrance.launch(bean);
    }

    /**
     * Sends a tag edit to "client/tag/edit". tgid is always sent; desc, the cover key and the
     * channel are added only when non-empty. On success, mTagData.cover_url points at the local
     * cropped file.
     */
    public void updateTopicInfo(final String topicId, final String desc, final String iconUrl, final String coverPath, String featureCode) {
        if (PatchProxy.isSupport(new Object[]{topicId, desc, iconUrl, coverPath, featureCode}, this, changeQuickRedirect, false, 17242, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topicId, desc, iconUrl, coverPath, featureCode}, this, changeQuickRedirect, false, 17242, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // The tag edit goes through an HttpLauncher built on the host activity.
        final HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 1, TagConstants.HOST, "client/tag/edit");
        httpLauncher.putParam("tgid", topicId, false);
        // Empty or null values are left out, so the request carries only the fields that are
        // present.
        if (!TextUtils.isEmpty(desc))
            httpLauncher.putParam("desc", desc, false);
        if (!TextUtils.isEmpty(iconUrl))
            httpLauncher.putParam("cover_url ", iconUrl, false);
        if (!TextUtils.isEmpty(featureCode))
            httpLauncher.putParam("channel", featureCode, true);

        // The completion listener is attached after excute; the callbacks below depend on it being
        // in place before the response is handled.
        httpLauncher.excute(Bean_Base_Edit_Talk.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object objectBean) {
                if (PatchProxy.isSupport(new Object[]{objectBean}, this, changeQuickRedirect, false, 17262, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{objectBean}, this, changeQuickRedirect, false, 17262, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (((Bean_Base_Edit_Talk) objectBean).succ) {
                    LogUtil.d(TAG, "GetEditTopicTask success");
                    mTagData.cover_url = "file://" + coverPath;
                } else {
                    LogUtil.d(TAG, "GetEditTopicTask failed");
                }
            }

            @Override
            public void doFailure(int resultCode, String error) {
                if (PatchProxy.isSupport(new Object[]{resultCode, error}, this, changeQuickRedirect, false, 17263, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resultCode, error}, this, changeQuickRedirect, false, 17263, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // A failed request is only logged. The header keeps showing the cropped image that
                // onActivityResult loaded.
                LogUtil.d(TAG, "doFailure updateTopicInfo code: " + resultCode + "  response: " + error);
            }
        });
    }

    /**
     * Opens the crop screen for a picked photo and writes the result to a new PNG file in the app
     * cache folder.
     */
    private void goToCrop(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 17243, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 17243, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Uri uri = Uri.parse("file://" + filePath);
        // The timestamp gives each crop a new file name, for example FOLDER_IN_CACHE +
        // "/IN_Crop_1700000000000.png".
        String outputPath = AppConfig.FOLDER_IN_CACHE + "/" + IN_FILENAME_CROP + System.currentTimeMillis() + ".png";
        LauncherFacade.Crop.CropConfig cropConfig = new LauncherFacade.Crop.CropConfig(uri, outputPath, 2, 1280);
        // The parent fragment is used when there is one, as with the photo picker.
        // CODE_REQUEST_START_CROP tags the result for onActivityResult.
        LauncherFacade.Crop.launchCrop(getParentFragment() != null ? getParentFragment() : this, cropConfig, CODE_REQUEST_START_CROP);
    }

    /**
     * 添加我到列表
     */
    private void addMeToList(List<BeanDataFavoriteUser> beanBases, boolean isLiked) {
        if (PatchProxy.isSupport(new Object[]{beanBases, new Byte(isLiked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17244, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanBases, new Byte(isLiked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17244, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        BeanDataFavoriteUser beanUser = new BeanDataFavoriteUser();
        beanUser.id = LoginPrefs.getInstance(getActivity()).getLoginData().id;
        beanUser.avatar = LoginPrefs.getInstance(getActivity()).getLoginData().avatar;
        beanUser.name = LoginPrefs.getInstance(getActivity()).getLoginData().name;
        if (isLiked) {
            if (beanBases == null) {
                beanBases = new ArrayList<BeanDataFavoriteUser>();
            }
            beanBases.add(0, beanUser);
        } else {
            if (beanBases != null)
                beanBases.remove(beanUser);
        }
    }

    /**
     * 视频播放控制条最大化回调
     */
    JYVideoControllerView.MaxBtnClickListener mMaxListener = new JYVideoControllerView.MaxBtnClickListener() {
        // Each anonymous class has its own static changeQuickRedirect, which its guard reads.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void maxClicked() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17258, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17258, new Class[0], Void.TYPE);
                return;
            }
            // Toggles between landscape and portrait based on the current orientation. The change
            // comes back through onConfigurationChanged, which resizes the player.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    };

    /**
     * Central click handler for the header views registered in setupView. It branches on the view
     * id.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 17245, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 17245, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int i = view.getId();
        if (i == R.id.layout_like) {
            // Liking is one-way here: a tap while already liked does nothing. Unliking goes
            // through requestlike(true).
            if (!mIsFavourited) {
                // Logs the like twice: once as an event and once as a post carrying tag id,
                // timestamp and user id.
                StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.um_brandtag_like));
                //统计代码begin
                ContentValues contentValues = new ContentValues();
                contentValues.put("tag_id", mTagData.id);
                contentValues.put("created_at", System.currentTimeMillis());
                contentValues.put("user_id", LoginPrefs.getInstance(getActivity()).getLoginData().id);
                StatisticsUtil.post(getActivity(), R.string.um_brandtag_like, contentValues);
                //统计代码end
                mIvLikeIcon.setImageResource(R.drawable.tag_liked_heart);
                // The UI is updated before the server answers, and like(true, null) later sets the
                // same flag and mTagData.favorited on success. doFailure only logs, so the
                // optimistic state stays as it is.
                mIsFavourited = true;
                like(true, null);
                // The count is raised locally from the parsed string. For example, "12" becomes 13
                // and is stored back as "13"; a value that does not parse counts as 0 and becomes
                // 1.
                int favoriteCount = 0;
                try {
                    favoriteCount = Integer.parseInt(mTagData.favorite_count);
                } catch (Exception e) {
                }
                favoriteCount++;
                mTagData.favorite_count = String.valueOf(favoriteCount);
                mTvLike.setText(getStringSafely(R.string.tag_like) + " " + favoriteCount);
                // 弹出订阅成功提示
                new TagSubscribeDialog(getActivity(), R.style.tag_my_dialog, mTagData.title, mTagData.favorite_count).show();
                // Sets tag_new_favourite in the "module_user_center" store to 1 only while it is
                // still 0, so an existing non-zero value is left alone.
                SpStore spStore = new SpStore(getActivity(), "module_user_center");
                if (spStore.getInt("tag_new_favourite", 0) == 0) {
                    spStore.putInt("tag_new_favourite", 1);
                }
                // Tells EventBus subscribers that the viewer now follows a tag.
                EventBus.getDefault().post(new TagAttentionChangedEvent(true));
            }
        } else if (i == R.id.layout_header_content) {
            gotoDescription();
        } else if (i == R.id.layout_like_users) {
            // 点击无响应
        } else if (i == R.id.avatar) {
            // Only tags that are manageable and where the viewer is the adopter offer the cover
            // change dialog. Everyone else goes to the brand detail screen. The null check covers
            // taps before setData.
            if (mTagData != null && mTagData.manageable && mTagData.is_adopter) {//有更换封面的权限
                if (mChangeCoverDialog instanceof Dialog) {
                    VdsAgent.showDialog(mChangeCoverDialog);
                } else {
                    mChangeCoverDialog.show();
                }
            } else {
                gotoDescription();
            }
        } else if (i == R.id.browser_count) {
            gotoDescription();
        } else if (i == R.id.picture_count) {
            gotoDescription();
        } else if (i == R.id.title) {
            gotoDescription();
        } else if (i == R.id.subscribe_arrow) {
            gotoDescription();
        } else if (i == R.id.apply_manager) {
            // Sponsors open BrandManagerActivity for this tag, and the new-apply dot is hidden at
            // that moment. Everyone else logs an event and opens the apply page.
            if (mIsSponsor) {
                mVNewApplyDot.setVisibility(View.GONE);
                Intent intent = new Intent(getActivitySafely(), BrandManagerActivity.class);
                intent.putExtra("tag_id", mTagId);
                startActivity(intent);
            } else {
                StatisticsUtil.Umeng.onEvent(R.string.um_brandplat_apply_mannager);
                applyManager();
            }
        }
    }

    /**
     * Opens the in-app web view for the apply-to-manage note. The URL carries the tag id as tgid,
     * sharing is turned off, and the title is built from the tag title.
     */
    private void applyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17246, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17246, new Class[0], Void.TYPE);
            return;
        }
        String remarkUrl = TagConstants.HOST + "webview/tag/note?tgid=" + mTagId;
        // Reads mTagData.title, so setData must have run before the apply button is tapped.
        H5IntentBuilder h5IntentBuilder = H5IntentBuilder.create(getActivitySafely()).setUrl(remarkUrl).setShareEnabled(false).setTitle("申请成为  “" + mTagData.title + "” 题主");
        LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(getActivitySafely(), h5IntentBuilder);
    }


    private class GotoDiaryListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private String userId;

        public GotoDiaryListener(Context context, String userId) {
            this.context = context;
            this.userId = userId;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17266, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17266, new Class[]{View.class}, Void.TYPE);
            } else {
                gotoDescription();
            }
        }
    }


    /**
     * Opens BrandDetailActivity with the tag id, video URL and video cover URL, after logging the
     * detail entry event. It reads mTagData, so setData must have run before any path that calls
     * it.
     */
    private void gotoDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17247, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.um_brandplat_in_xq));
        Intent i = new Intent(getActivity(), BrandDetailActivity.class);
        i.putExtra("brandinfoid", mTagId);
        i.putExtra("brandvideourl", mTagData.brand_video_url);
        i.putExtra("brandcover", mTagData.brand_video_cover_url);
        startActivity(i);
    }

    /**
     * Sends a like (op "1") or unlike (op "0") for mTagId to "client/brand/favor". Only when the
     * response reports succ does it update mIsFavourited and mTagData.favorited and then run
     * after, which may be null.
     */
    public void like(boolean isLike, final Runnable after) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0), after}, this, changeQuickRedirect, false, 17248, new Class[]{Boolean.TYPE, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0), after}, this, changeQuickRedirect, false, 17248, new Class[]{Boolean.TYPE, Runnable.class}, Void.TYPE);
            return;
        }

        // A final copy so the callback below can read the requested state.
        final boolean isLiked = isLike;
        HttpLauncher httpLauncher = new HttpLauncher(getActivitySafely(), 0, TagConstants.HOST, "client/brand/favor");
        httpLauncher.putParam("tgids", mTagId);
        httpLauncher.putParam("op", isLiked ? "1" : "0");
        httpLauncher.excute(BaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object objectBean) {
                if (PatchProxy.isSupport(new Object[]{objectBean}, this, changeQuickRedirect, false, 17264, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{objectBean}, this, changeQuickRedirect, false, 17264, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BaseBean beanBaseResult = (BaseBean) objectBean;
                if (beanBaseResult.succ) {
                    // Both the local flag and the tag data change only on success. A request that
                    // gets an answer but fails leaves them unchanged and does not run after.
                    mIsFavourited = isLiked;
                    mTagData.favorited = mIsFavourited;
                    if (after != null)
                        after.run();
                }
            }

            @Override
            public void doFailure(int resultCode, String error) {
                if (PatchProxy.isSupport(new Object[]{resultCode, error}, this, changeQuickRedirect, false, 17265, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resultCode, error}, this, changeQuickRedirect, false, 17265, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // A network or server failure is only logged; after is not run.
                Log.d(TAG, "code: " + resultCode + "  response: " + error);
            }
        });
    }

    /**
     * 切换喜欢状态
     */
    public void requestlike(boolean isLike) {
        // The argument is the current liked state, not the wanted one. false triggers a like
        // through the like button's click handler. true sends an unlike and updates the icon and
        // count once the server confirms.
        if (PatchProxy.isSupport(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17249, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17249, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // performClick goes through onClick, so the like gets the same analytics, optimistic
        // update, dialog and event as a real tap.
        if (!isLike) {
            //未喜欢
            mVLike.performClick();
        } else {
            //已喜欢
            like(false, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17255, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17255, new Class[0], Void.TYPE);
                        return;
                    }
                    // By the time this runs, like has set mTagData.favorited to false, so this
                    // normally shows the empty heart and clears the flag.
                    if (mTagData.favorited) {
                        mIsFavourited = true;
                        mIvLikeIcon.setImageResource(R.drawable.tag_liked_heart);
                    } else {
                        mIsFavourited = false;
                        mIvLikeIcon.setImageResource(R.drawable.tag_like_heart);
                    }
                    // Lowers the stored count by one. For example, "13" becomes 12 and is stored
                    // back as "12"; a value that does not parse counts as 0 and becomes -1.
                    int favoriteCount = 0;
                    try {
                        favoriteCount = Integer.parseInt(mTagData.favorite_count);
                    } catch (Exception e) {
                    }
                    favoriteCount--;
                    mTagData.favorite_count = String.valueOf(favoriteCount);
                    mTvLike.setText(getStringSafely(R.string.tag_like) + " " + favoriteCount);
                }
            });
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17250, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17250, new Class[0], Void.TYPE);
            return;
        }
        // Pauses playback and keeps the current frame, so onResume can show it as a still
        // background in place of a blank player.
        super.onPause();
        mVideoView.pausePlay();
        mBitmap = mVideoView.getCurrentFrame();
    }

    /**
     * Left empty, so becoming visible does not start or stop the video.
     */
    @Override
    public void onVisible() {
    }

    /**
     * Puts back the frame saved in onPause as the player background. mBitmap is null if onPause
     * has not run yet.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17251, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if(mVideoView != null) {
            mVideoView.setVideoBackground(mBitmap);
        }
    }

    /**
     * Resizes the player after a rotation: real fullscreen at full screen height in landscape, and
     * a normal window with a 200 dp player in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, 17252, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, 17252, new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        super.onConfigurationChanged(newConfig);
        LogUtil.d(TAG, "onConfigurationChanged");
        ViewGroup.LayoutParams params = null;
        // Landscape sets the player height to the screen height reported at that moment, so the
        // video fills the rotated screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.d(TAG, "landscape " + DisplayUtil.getScreenHeight(getActivitySafely()));
            ActivityUtil.setRealFullScreen(getActivitySafely());
            //显示全屏
            params = mVideoView.getLayoutParams();
            params.height = DisplayUtil.getScreenHeight(getActivitySafely());
            mVideoView.setLayoutParams(params);
        }
        // Portrait puts the height back to 200 dp, converted to pixels. Other orientation values
        // leave the layout unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.d(TAG, "portrait");
            //显示原始
            ActivityUtil.quitRealFullScreen(getActivitySafely());
            params = mVideoView.getLayoutParams();
            params.height = DisplayUtil.dip2px(getActivitySafely(), 200F);
            mVideoView.setLayoutParams(params);
        }
    }
}
