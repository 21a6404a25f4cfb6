/*
 * Builds and drives the header of a topic detail page: title, cover, view and photo counts, heat
 * bar, subscribe buttons and a row of subscriber avatars. initView finds the views, wires their
 * clicks, builds the image configs and the change-cover dialog, and only then sets
 * mViewIsInitialized, which setData needs before it fills anything from a BeanDataTag. Subscribing
 * updates the layout, counts and avatar row at once, then calls like for brand tags or subscribe
 * for the rest. Heating and cover changes are chained requests: picker result, crop result,
 * upload, then an edit call, all sharing mTagData and mIsFavourited.
 */
package com.bellaza.infashion.module.tag.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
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
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.GifMovieView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagDetailFragment;
import com.bellaza.infashion.module.tag.activity.TagDescriptionActivity250;
import com.bellaza.infashion.module.tag.app.AppConfig;
import com.bellaza.infashion.module.tag.bean.Bean_Base_Edit_Talk;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataFavoriteUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.infashion.module.tag.bean.b230.BeanBaseHeat;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.dialog.TagSubscribeDialog;
import com.bellaza.infashion.module.tag.event.TagSubscribeEvent;
import com.bellaza.infashion.module.tag.function.TagOperationTool;
import com.bellaza.router.Router;
import com.bellaza.styledfont.controls.TitleTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 话题详情页头部
 */
public class TagDetailHeaderFragment extends BaseTagDetailFragment implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch pair in this class; when isSupport
     * answers true, the method returns what accessDispatch produces and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = TagDetailHeaderFragment.class.getSimpleName();
    private View mRootView;//整个fragment的容器
    private View mVSubscribe; //关注
    /**
     * Subscribed-state layout; setData, the subscribe click and cancelSubscribe keep exactly one
     * of this and mLayoutUnsubState visible.
     */
    private View mLayoutSubState;
    /**
     * Unsubscribed-state layout, shown whenever mIsFavourited is false.
     */
    private View mLayoutUnsubState;
    private CommonAsyncImageView mIvAvatar;
    private TitleTextView mTvTitle;
    /**
     * Heat button inside the subscribed layout; resetHeatState greys and disables it once the tag
     * is heated.
     */
    private TextView mTvSubUpHot; //顶
    /**
     * Heat button inside the unsubscribed layout; its text also carries the heat count.
     */
    private TextView mTvUnsubUpHot; //顶
    private ImageView mIvHotProgress;
    private TextView mTvHotProgressCount;
    private GifMovieView mMVFileGif;//gif图
    private ViewGroup mLayoutUserAvatars;
    private TextView mTvSubscribeArrow;
    private TextView mTvPictureCount;
    private TextView mTvBrowseCount;
    private View mLayoutHorSubscribers;//整个关注的人栏
    private View mLayoutHeaderContent;//整个头部容器
    private LinearLayout mLayoutHotInfo;

    /**
     * Assigned only in setData; the subscribe click, cancelSubscribe, resetHotProgress,
     * resetHeatState and the network callbacks read it without a null check, so they need setData
     * to have run first.
     */
    private BeanDataTag mTagData;

    /**
     * Set at the end of initView; until then setData returns without touching any view.
     */
    private boolean mViewIsInitialized;

    private Dialog mChangeCoverDialog;

    /**
     * Set as soon as a subscribe or cancel is tapped and again by the like or subscribe callback
     * on success; resetHeatState is always handed this value.
     */
    private boolean mIsFavourited;
    /**
     * Only stored by setLocationString and read when the location view is tapped; null or empty
     * makes gotoMap do nothing.
     */
    private String mLocationString;

    private View mVLocation;

    private TextView mTvSubsribe;

    /**
     * Prefix of the temporary crop output, giving names such as FOLDER_IN_CACHE + "/IN_Crop_" +
     * current millis + ".png".
     */
    public static final String IN_FILENAME_CROP = "IN_Crop_";
    /**
     * Request code of the crop screen; onActivityResult acts on it only with RESULT_OK.
     */
    public static final int CODE_REQUEST_START_CROP = 1015;
    /**
     * Request code of the photo picker launched from the change-cover dialog.
     */
    public static final int REQUEST_CODE_SELECT_COVER = 101;

    /**
     * Cover image config, built in initData: centre-cropped with corners rounded by 8dp.
     */
    private CommonImageLoaderConfig mHeaderConfig;
    /**
     * Subscriber avatar config, built in initData: centre-cropped circle that falls back to the
     * default avatar while loading and on failure.
     */
    private CommonImageLoaderConfig mSubscriberAvatarConfig;

    @Override
    public View inflateFragment(ViewGroup vp) {
        // Inflates with attachToRoot false, so vp only supplies layout parameters and the caller
        // attaches the returned view.
        if (PatchProxy.isSupport(new Object[]{vp}, this, changeQuickRedirect, false, 17196, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{vp}, this, changeQuickRedirect, false, 17196, new Class[]{ViewGroup.class}, View.class);
        } else {
            return mInflater.inflate(R.layout.tag_fragment_detail_header, vp, false);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17197, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17197, new Class[0], void.class);
        } else {
            // Every lookup runs against mVParent; the later steps register listeners on these
            // fields, so the lookups must come first.
            mTvTitle = (TitleTextView) mVParent.findViewById(R.id.title);
            mIvAvatar = (CommonAsyncImageView) mVParent.findViewById(R.id.avatar);
            mVSubscribe = mVParent.findViewById(R.id.subscribe);
            mTvUnsubUpHot = (TextView) mVParent.findViewById(R.id.unsub_up_hot);
            mTvSubUpHot = (TextView) mVParent.findViewById(R.id.sub_up_hot);
            mIvHotProgress = (ImageView) mVParent.findViewById(R.id.hot_progress);
            mMVFileGif = (GifMovieView) mVParent.findViewById(R.id.fire_gif);
            mLayoutUserAvatars = (ViewGroup) mVParent.findViewById(R.id.layout_user_avatars);
            mTvSubscribeArrow = (TextView) mVParent.findViewById(R.id.subscribe_arrow);
            mTvBrowseCount = (TextView) mVParent.findViewById(R.id.browser_count);
            mTvPictureCount = (TextView) mVParent.findViewById(R.id.picture_count);
            mLayoutHorSubscribers = mVParent.findViewById(R.id.layout_like_users);
            mRootView = mVParent.findViewById(R.id.main);
            mLayoutHeaderContent = mVParent.findViewById(R.id.layout_header_content);
            mTvHotProgressCount = (TextView) mVParent.findViewById(R.id.hot_count);
            mLayoutHotInfo = (LinearLayout) mVParent.findViewById(R.id.layout_hot_info);
            mLayoutUnsubState = mVParent.findViewById(R.id.layout_unsub_state);
            mLayoutSubState = mVParent.findViewById(R.id.layout_sub_state);
            mVLocation = mVParent.findViewById(R.id.location);
            mTvSubsribe = (TextView) mVParent.findViewById(R.id.tv_subscribe);
            // Order matters: listeners need the views found above, initData builds the image
            // configs setData later uses, and the dialog needs getActivity.
            setupView();
            initData();
            initChangeCoverDialog();
            // Raised last so a setData arriving earlier cannot touch views that are still null.
            mViewIsInitialized = true;
        }
    }

    /**
     * 设置各种监听
     */
    private void setupView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17198, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17198, new Class[0], void.class);
        } else {
            // These views all share this fragment's onClick, which tells them apart by view id.
            mVSubscribe.setOnClickListener(this);
            mTvUnsubUpHot.setOnClickListener(this);
            mTvSubUpHot.setOnClickListener(this);
            mRootView.setOnClickListener(this);
            mLayoutHorSubscribers.setOnClickListener(this);
            mTvTitle.setOnClickListener(this);
            mIvAvatar.setOnClickListener(this);
            mTvBrowseCount.setOnClickListener(this);
            mTvPictureCount.setOnClickListener(this);
            mTvSubscribeArrow.setOnClickListener(this);
            mLayoutHeaderContent.setOnClickListener(this);
            // Gives the subscribe button a rounded background in the orange tag colour.
            InViewUtil.setRoundBtnBg(getActivity(), mVSubscribe, R.color.tag_ff9a00_100);

            if (!TextUtils.isEmpty(mLocationString)) {

            }
            // Tapping the location opens the map for the stored mLocationString and logs a
            // statistics event.
            mVLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17219, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17219, new Class[]{View.class}, void.class);
                    } else {
                        gotoMap(mLocationString);
                        StatisticsUtil.Umeng.onEvent(R.string.um_near_in_weizhi_look_man);
                    }
                }
            });
            ((View) mLayoutUserAvatars.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17220, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17220, new Class[]{View.class}, void.class);
                    } else {
                        gotoDescription();
                    }
                }
            });
        }
    }

    private void gotoMap(String locationString) {
        if (PatchProxy.isSupport(new Object[]{locationString}, this, changeQuickRedirect, false, 17199, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{locationString}, this, changeQuickRedirect, false, 17199, new Class[]{String.class}, void.class);
        } else {
            // Navigates to the "tag/map" route with the location as its "location" string extra;
            // null or empty input does nothing.
            if (!TextUtils.isEmpty(locationString)) {
                Router.buildParams()
                        .withString("location", locationString)
                        .toActivity(getActivitySafely(), "tag/map");
            }
        }
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17200, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17200, new Class[0], void.class);
        } else {
            // Runs once from initView; dip2px converts the 8dp corner radius to pixels for this
            // screen.
            mHeaderConfig = CommonImageLoaderConfig.newInstance()
                    .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                    .roundCornerRadius(DisplayUtil.dip2px(getActivity(), 8.0F));
            mSubscriberAvatarConfig = CommonImageLoaderConfig.newInstance()
                    .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                    .defaultImage(R.drawable.bussiness_default_avatar)
                    .failedImage(R.drawable.bussiness_default_avatar)
                    .asCircle();
        }
    }

    /**
     * Only stores the value; nothing is redrawn, so it takes effect on the next location tap.
     */
    public void setLocationString(String desc) {
        this.mLocationString = desc;
    }

    public void setData(BeanDataTag data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17201, new Class[]{BeanDataTag.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17201, new Class[]{BeanDataTag.class}, void.class);
        } else {
            // Ignores null data, calls made before initView, and calls made while detached, when
            // getActivity is null; in those cases mTagData keeps its previous value.
            if (data != null && mViewIsInitialized && getActivity() != null) {//设置数据
                this.mTagData = data;
                // The favorited flag from the server selects which of the two state layouts is
                // shown and seeds mIsFavourited.
                if (mTagData.favorited) {
                    mLayoutUnsubState.setVisibility(View.GONE);
                    mLayoutSubState.setVisibility(View.VISIBLE);
                    mIsFavourited = true;
                } else {
                    mLayoutUnsubState.setVisibility(View.VISIBLE);
                    mLayoutSubState.setVisibility(View.GONE);
                    mIsFavourited = false;
                }
                // Runs after mTagData and mIsFavourited are both assigned, since it reads both.
                resetHeatState(mIsFavourited);

                // Brand tags relabel the subscribe button as the like string plus the count, for
                // example "like 12", and drop its icon and padding.
                if (mTagData.is_auth_brand) {
                    mTvSubsribe.setText(getStringSafely(R.string.tag_like) + " " + mTagData.favorite_count);
                    mTvSubsribe.setCompoundDrawables(null, null, null, null);
                    mTvSubsribe.setCompoundDrawablePadding(0);
                }

                ImageLoaderHelper.loadImage(mIvAvatar, data.cover_url, mHeaderConfig);
                mTvTitle.setText(data.title);
                mTvBrowseCount.setText(data.view_count);
                mTvPictureCount.setText(data.photo_count);
                mTvSubscribeArrow.setText(data.favorite_count);

                // A missing heat count is written back into the data as "0", so the progress count
                // and later reads of hot_count show zero.
                if (TextUtils.isEmpty(data.hot_count))
                    data.hot_count = "0";
                // Reads hot_percent and hot_count from mTagData, which was assigned above.
                resetHotProgress();

                //设置关注人的头像
                resetFavourites(data.favorite_users);
            }
        }
    }

    /**
     * Hides the whole row for a null or empty list; otherwise hides every child slot and then
     * shows one slot per user, up to index 6, which is seven avatars.
     */
    private void resetFavourites(List<BeanDataFavoriteUser> favoriteUsers) {
        if (PatchProxy.isSupport(new Object[]{favoriteUsers}, this, changeQuickRedirect, false, 17202, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{favoriteUsers}, this, changeQuickRedirect, false, 17202, new Class[]{List.class}, void.class);
        } else {
            if (favoriteUsers != null && favoriteUsers.size() > 0) {
                mLayoutHorSubscribers.setVisibility(View.VISIBLE);
                // Clearing all slots first stops avatars from a longer earlier list from staying
                // visible.
                for (int i = 0; i < mLayoutUserAvatars.getChildCount(); i++) {
                    mLayoutUserAvatars.getChildAt(i).setVisibility(View.GONE);
                }
                for (int i = 0; i < favoriteUsers.size() && i <= 6; i++) {
                    // Each slot must be a ViewGroup whose child 0 is the avatar image and child 1
                    // the identity badge, and the container needs a slot for every index shown.
                    ViewGroup subscriber = (ViewGroup) mLayoutUserAvatars.getChildAt(i);
                    subscriber.setVisibility(View.VISIBLE);
                    CommonAsyncImageView avatar = (CommonAsyncImageView) subscriber.getChildAt(0);
                    ImageView identity = (ImageView) subscriber.getChildAt(1);
                    ImageLoaderHelper.loadImage(avatar, favoriteUsers.get(i).avatar, mSubscriberAvatarConfig);
                    // Identity "1" shows the sponsor badge, "2" the admin badge; any other value,
                    // null included, clears the badge so a reused slot drops its old icon.
                    if ("1".equals(favoriteUsers.get(i).identity)) {
                        identity.setImageResource(R.drawable.tag_icon_sponsor);
                    } else if ("2".equals(favoriteUsers.get(i).identity)) {
                        identity.setImageResource(R.drawable.tag_icon_admin);
                    } else {
                        identity.setImageBitmap(null);
                    }
                }
            } else {
                mLayoutHorSubscribers.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-derives the heat bar from mTagData; setData, the subscribe click and a successful heat
     * call it.
     */
    private void resetHotProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17203, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17203, new Class[0], void.class);
        } else {
            // An empty percent counts as 0; a non-numeric string makes Float.parseFloat throw
            // NumberFormatException.
            float hotPercent = TextUtils.isEmpty(mTagData.hot_percent) ? 0f : Float.parseFloat(mTagData.hot_percent);
            int degreeRes = getHotDegreeDrawable(hotPercent);
            mIvHotProgress.setImageResource(degreeRes);
            mTvHotProgressCount.setText(mTagData.hot_count);
        }
    }

    /**
     * 初始化更换话题封面的dialog
     */
    private void initChangeCoverDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17204, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17204, new Class[0], void.class);
        } else {
            // Built once and reused; it is shown from the avatar click only for tags the user can
            // manage and has adopted.
            mChangeCoverDialog = new Dialog(getActivity(), R.style.tag_my_dialog);
            mChangeCoverDialog.setContentView(R.layout.tag_dialog_topic_cover);
            mChangeCoverDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = mChangeCoverDialog.getWindow();
            // The content layout wraps its height and takes the screen width minus 20 pixels; the
            // window is pinned to the bottom of the screen.
            ViewGroup.LayoutParams p = mChangeCoverDialog.findViewById(R.id.ll_dialog_more).getLayoutParams();
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.width = DisplayUtil.getScreenWidth(getActivity()) - 20;
            mChangeCoverDialog.findViewById(R.id.ll_dialog_more).setLayoutParams(p);
            dialogWindow.setGravity(Gravity.BOTTOM);

            // Dismisses the dialog, then opens the photo picker with REQUEST_CODE_SELECT_COVER.
            mChangeCoverDialog.findViewById(R.id.tv_change_cover).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17221, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17221, new Class[]{View.class}, void.class);
                    } else {
                        mChangeCoverDialog.dismiss();
                        // When nested, the picker is launched through the parent fragment, so that
                        // fragment receives the result and onActivityResult here sees it only when
                        // the result is passed on to it.
                        if (getParentFragment() != null) {
                            LauncherFacade.PHOTOPICKER.launchPhotoPickerByFragForResult(getParentFragment(), getActivity(),
                                    "finish", 1, null, REQUEST_CODE_SELECT_COVER);
                        } else {
                            LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(getActivity(), "finish", 1, null, REQUEST_CODE_SELECT_COVER);
                        }
                    }
                }
            });
            mChangeCoverDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17222, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17222, new Class[]{View.class}, void.class);
                    } else {
                        mChangeCoverDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17205, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17205, new Class[]{int.class, int.class, Intent.class}, void.class);
        } else {
            // Picker result: resultCode is not checked; a missing intent, missing extras, null
            // "extra_photos" or an empty list leave the cover as it is.
            if (requestCode == REQUEST_CODE_SELECT_COVER) {
                if (data != null && data.getExtras() != null) {
                    Serializable result = data.getExtras().getSerializable("extra_photos");
                    if (result != null) {
                        @SuppressWarnings("unchecked")
                        List<String> paths = (List<String>) result;
                        if (paths.size() > 0) {
                            // Only the first selected path is cropped.
                            goToCrop(paths.get(0));    // 裁剪
                        }
                    }
                }
            } else if (requestCode == CODE_REQUEST_START_CROP) {
                if (resultCode == Activity.RESULT_OK) {    // 裁剪成功后显示并上传新封面
                    ImageLoaderHelper.loadImage(mIvAvatar, data.getData().toString(), mHeaderConfig);
                    uploadCoverImage(data.getData().getPath());
                }
            }
        }
    }

    /**
     * Uploads the cropped file through DefaultEntrance; only a successful feedback goes on to
     * updateTopicInfo, and a failed upload leaves the new image showing with no server change.
     */
    private void uploadCoverImage(final String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 17206, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 17206, new Class[]{String.class}, void.class);
        } else {
            LogUtil.d(TAG, "uploadCoverImage: " + path);
            BeanPhoto beanPhoto = new BeanPhoto();
            beanPhoto.filePath = path;
            beanPhoto.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
                @Override
                public boolean isCanceled() {
                    // Returning false means this listener never asks the upload to stop.
                    return false;
                }

                @Override
                public void onTaskComplete(BeanFeedback beanFeedback) {
                    if (PatchProxy.isSupport(new Object[]{beanFeedback}, this, changeQuickRedirect, false, 17223, new Class[]{BeanFeedback.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{beanFeedback}, this, changeQuickRedirect, false, 17223, new Class[]{BeanFeedback.class}, void.class);
                    } else {
                        if (beanFeedback.isOK) {
                            String key = beanFeedback.key;
                            Log.d(TAG, "key: " + key);
                            // The upload key becomes the new cover value, and the current
                            // description is sent again alongside it; mTagId identifies the tag.
                            updateTopicInfo(mTagId, mTagData.desc, key, path, beanFeedback.channel);
                        }
                    }
                }
            });
            DefaultEntrance entrance = new DefaultEntrance(ContextProvider.get(), 3);
            entrance.launch(beanPhoto);

        }
    }

    /**
     * Sends the tag edit request; tgid is always sent, while desc, the cover key and channel are
     * added only when non-empty.
     */
    public void updateTopicInfo(String id, final String desc, final String coverUrl, final String finalPath, String channel) {
        if (PatchProxy.isSupport(new Object[]{id, desc, coverUrl, finalPath, channel}, this, changeQuickRedirect, false, 17207, new Class[]{String.class, String.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id, desc, coverUrl, finalPath, channel}, this, changeQuickRedirect, false, 17207, new Class[]{String.class, String.class, String.class, String.class, String.class}, void.class);
        } else {
            final HttpLauncher launcher = new HttpLauncher(getActivity(), 1, TagConstants.HOST, "client/tag/edit");
            launcher.putParam("tgid", id, false);
            if (!TextUtils.isEmpty(desc)) {
                launcher.putParam("desc", desc, false);
            }
            if (!TextUtils.isEmpty(coverUrl)) {
                launcher.putParam("cover_url ", coverUrl, false);
            }
            if (!TextUtils.isEmpty(channel)) {
                launcher.putParam("channel", channel, true);
            }
            // The response is parsed as Bean_Base_Edit_Talk and handed to the listener set below.
            launcher.excute(Bean_Base_Edit_Talk.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17224, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17224, new Class[]{Object.class}, void.class);
                    } else {
                        Bean_Base_Edit_Talk result = (Bean_Base_Edit_Talk) obj;
                        if (result.succ) {
                            LogUtil.d(TAG, "GetEditTopicTask success");
                            mTagData.cover_url = "file://" + finalPath;
                        } else {
                            LogUtil.d(TAG, "GetEditTopicTask failed");
                        }
                    }
                }

                @Override
                public void doFailure(int code, String response) {
                    if (PatchProxy.isSupport(new Object[]{code, response}, this, changeQuickRedirect, false, 17225, new Class[]{int.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{code, response}, this, changeQuickRedirect, false, 17225, new Class[]{int.class, String.class}, void.class);
                    } else {
                        LogUtil.d(TAG, "doFailure updateTopicInfo" + " code: " + code + "  response: " + response);
                    }
                }

            });
        }
    }

    private void goToCrop(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 17208, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 17208, new Class[]{String.class}, void.class);
        } else {
            Uri inUri = Uri.parse("file://" + path);
            String tmpFilePath = AppConfig.FOLDER_IN_CACHE + "/" + IN_FILENAME_CROP + System.currentTimeMillis() + ".png";
            // The crop goes through the parent fragment when there is one, matching how the picker
            // was launched, so both results reach the same receiver.
            LauncherFacade.Crop.launchCrop(getParentFragment() != null ? getParentFragment() : this, new LauncherFacade.Crop.CropConfig(inUri, tmpFilePath, 2, 1280), CODE_REQUEST_START_CROP);
        }
    }

    /**
     * Called from outside this fragment. The layout switches to unsubscribed and the current user
     * leaves the avatar row before any request is made; the matching request then goes out and the
     * count drops by one.
     */
    public void cancelSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17209, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17209, new Class[0], void.class);
        } else {
            mLayoutUnsubState.setVisibility(View.VISIBLE);
            mLayoutSubState.setVisibility(View.GONE);
            mIsFavourited = false;

            // The user must be removed before resetFavourites so the redrawn row leaves them out.
            addMeToList(mTagData.favorite_users, false);
            resetFavourites(mTagData.favorite_users);
            resetHeatState(mIsFavourited);

            // Brand tags are unliked through like; other tags are unsubscribed through subscribe.
            if (mTagData.is_auth_brand) {
                like(false);
            } else {
                subscribe(false);
            }

            // An unparsable count is treated as 0 before the decrement; "5" becomes "4".
            int favoriteCount = 0;
            try {
                favoriteCount = Integer.parseInt(mTagData.favorite_count);
            } catch (Exception e) {
            }
            favoriteCount--;
            mTagData.favorite_count = String.valueOf(favoriteCount);
            mTvSubscribeArrow.setText(mTagData.favorite_count);
        }
    }

    /**
     * 将用户自己添加到头部使用的user列表中，或从中移除。
     *
     * @param isAdd 是否添加到user中
     */
    private void addMeToList(List<BeanDataFavoriteUser> users, boolean isAdd) {
        if (PatchProxy.isSupport(new Object[]{users, new Byte(isAdd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17210, new Class[]{List.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{users, new Byte(isAdd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17210, new Class[]{List.class, boolean.class}, void.class);
        } else {
            BeanDataFavoriteUser user = new BeanDataFavoriteUser();
            user.id = LoginPrefs.getInstance(getActivity()).getLoginData().id;
            user.avatar = LoginPrefs.getInstance(getActivity()).getLoginData().avatar;
            user.name = LoginPrefs.getInstance(getActivity()).getLoginData().name;
            if (isAdd) {
                // On add, a null list is replaced by a new list stored on mTagData, so later reads
                // of favorite_users see the user too.
                if (users == null) {
                    mTagData.favorite_users = new ArrayList<BeanDataFavoriteUser>();
                    users = mTagData.favorite_users;
                }
                // Inserting at index 0 makes the current user's avatar the first slot shown.
                users.add(0, user);
            } else if (users != null) {
                // Removal is by equality against this freshly built object, so it removes an entry
                // only when BeanDataFavoriteUser.equals matches it.
                users.remove(user);
            }
        }

    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17211, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17211, new Class[]{View.class}, void.class);
        } else {
            // Dispatches on view id; each branch is one tap target wired in setupView.
            int id = v.getId();
            if (id == R.id.subscribe) {
                // Logs the subscribe event, then posts the same event with the tag id and a
                // millisecond timestamp.
                StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.um_tag_favorite20));
                ContentValues values = new ContentValues();
                values.put("tag_id", mTagData.id);
                values.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_tag_favorite20, values);

                // The layout, flag and heat buttons update before the request is made and are not
                // rolled back if it fails.
                mLayoutUnsubState.setVisibility(View.GONE);
                mLayoutSubState.setVisibility(View.VISIBLE);
                mIsFavourited = true;
                if (mTagData.is_auth_brand) {
                    like(true);
                } else {
                    subscribe(true);
                }
                resetHeatState(mIsFavourited);
                // Adds the current user at the front of the list, then redraws the avatar row from
                // it.
                addMeToList(mTagData.favorite_users, true);
                resetFavourites(mTagData.favorite_users);
                // Tells EventBus subscribers elsewhere that a subscription happened.
                EventBus.getDefault().post(new TagSubscribeEvent());
                resetHotProgress();
                // An unparsable count is treated as 0; "12" becomes "13", and that new value is
                // also shown in the TagSubscribeDialog.
                int favoriteCount = 0;
                try {
                    favoriteCount = Integer.parseInt(mTagData.favorite_count);
                } catch (Exception e) {
                }
                favoriteCount++;
                mTagData.favorite_count = String.valueOf(favoriteCount);
                mTvSubscribeArrow.setText(mTagData.favorite_count);
                new TagSubscribeDialog(getActivity(), R.style.tag_my_dialog, mTagData.title, mTagData.favorite_count).show();
                // The "tag_new_favourite" entry in the "module_user_center" store is set to 1 only
                // while it is still 0, so later subscribes leave it alone.
                SpStore infashionStore = new SpStore(getActivity(), "module_user_center");
                if (infashionStore.getInt("tag_new_favourite", 0) == 0) {
                    infashionStore.putInt("tag_new_favourite", 1);
                }
            } else if (id == R.id.layout_header_content) {
                gotoDescription();
            } else if (id == R.id.layout_like_users) {
                // 关注的人栏点击不做处理
            } else if (id == R.id.avatar) {
                // Only a manageable tag the user has adopted opens the change-cover dialog; any
                // other avatar tap, including before setData, goes to the description.
                if (mTagData != null && mTagData.manageable && mTagData.is_adopter) {
                    Dialog dialog = mChangeCoverDialog;
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog(dialog);
                    }
                } else {
                    gotoDescription();
                }
            } else if (id == R.id.browser_count) {
                gotoDescription();
            } else if (id == R.id.picture_count) {
                gotoDescription();
            } else if (id == R.id.unsub_up_hot || id == R.id.sub_up_hot) {
                // Both heat buttons log the same event and call heat; resetHeatState disables them
                // once the tag is heated.
                StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.um_tag_hot20));
                heat();
            } else if (id == R.id.title) {
                gotoDescription();
            } else if (id == R.id.subscribe_arrow) {
                gotoDescription();
            }
        }
    }

    /**
     * Asks the server to heat the tag by tgid and answers with a toast either way.
     */
    private void heat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17212, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17212, new Class[0], void.class);
        } else {
            HttpLauncher launcher = new HttpLauncher(getActivity(), 0, TagConstants.HOST, "client/tag/hotter");
            launcher.putParam("tgid", mTagId);
            launcher.excute(BeanBaseHeat.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17226, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17226, new Class[]{Object.class}, void.class);
                    } else {
                        BeanBaseHeat result = (BeanBaseHeat) obj;
                        if (result.succ) {
                            toastShort(getStringSafely(R.string.tag_hot_add_one));
                            // Heat count and percent come from the response rather than local
                            // arithmetic, then the bar is redrawn from them.
                            mTagData.hot_count = result.data.hot_count;
                            mTagData.hot_percent = result.data.hot_percent;
                            resetHotProgress();

                            // Marking the tag as heated makes resetHeatState grey out and disable
                            // whichever heat button is in use.
                            mTagData.is_hotted = true;
                            resetHeatState(mIsFavourited);
                        } else {
                            toastShort(getStringSafely(R.string.tag_heat_failed));
                        }
                    }
                }

                @Override
                public void doFailure(int statusCode, String errStr) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errStr}, this, changeQuickRedirect, false, 17227, new Class[]{Integer.TYPE, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errStr}, this, changeQuickRedirect, false, 17227, new Class[]{Integer.TYPE, String.class}, void.class);
                    } else {
                        // The failure toast appends the HTTP status code to the heat-failed
                        // message.
                        toastShort(getStringSafely(R.string.tag_heat_failed) + " " + statusCode);
                    }
                }
            });
        }
    }

    /**
     * 顶按钮的状态
     */
    private void resetHeatState(boolean isFavourited) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFavourited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17213, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFavourited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17213, new Class[]{Boolean.TYPE}, void.class);
        } else {
            // Subscribed: the compact button swaps between the heated label in grey and the heat
            // label in orange, disabled once heated.
            if (isFavourited) {//已经关注了
                if (mTagData.is_hotted) {
                    mTvSubUpHot.setText(getStringSafely(R.string.tag_heated));
                    InViewUtil.setRoundBtnBg(getActivity(), mTvSubUpHot, R.color.rcolor_b2b2b2_100);
                    mTvSubUpHot.setEnabled(false);
                    mTvSubUpHot.setClickable(false);
                } else {
                    mTvSubUpHot.setText(getStringSafely(R.string.tag_heat));
                    InViewUtil.setRoundBtnBg(getActivity(), mTvSubUpHot, R.color.tag_ff9a00_100);
                    mTvSubUpHot.setEnabled(true);
                    mTvSubUpHot.setClickable(true);
                }
            } else {//没关注
                // Unsubscribed: the label always carries the count, for example "heat 37", with a
                // hollow 1dp border whose colour and state follow is_hotted.
                mTvUnsubUpHot.setText(getStringSafely(R.string.tag_heat) + " " + mTagData.hot_count);
                if (mTagData.is_hotted) {
                    mTvUnsubUpHot.setBackgroundResource(R.drawable.tag_heated_long);
                    InViewUtil.setHollowRoundBtnBg(getActivity(), mTvUnsubUpHot, R.color.rcolor_b2b2b2_100, DisplayUtil.dip2px(getActivity(), 1.0F));
                    mTvUnsubUpHot.setTextColor(getResources().getColor(R.color.rcolor_b2b2b2_100));
                    mTvUnsubUpHot.setEnabled(false);
                    mTvUnsubUpHot.setClickable(false);
                } else {
                    InViewUtil.setHollowRoundBtnBg(getActivity(), mTvUnsubUpHot, R.color.tag_ff9a00_100, DisplayUtil.dip2px(getActivity(), 1.0F));
                    mTvUnsubUpHot.setTextColor(getResources().getColor(R.color.tag_detail_theme_orange));
                    mTvUnsubUpHot.setEnabled(true);
                    mTvUnsubUpHot.setClickable(true);
                }
            }
        }
    }

    private void resetSubscribeState() {

    }

    private void gotoDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17214, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17214, new Class[0], void.class);
        } else {
            // Does nothing before setData; otherwise logs the event and opens
            // TagDescriptionActivity250 with the whole mTagData as the "tag_data" extra.
            if (mTagData != null) {
                StatisticsUtil.Umeng.onEvent(getActivity(), getStringSafely(R.string.um_tag_detail20));
                Intent i = new Intent(getActivity(), TagDescriptionActivity250.class);
                i.putExtra("tag_data", mTagData);
                startActivity(i);
            }
        }
    }

    /**
     * Sends a "favorite" operation with "1" to subscribe and "0" to cancel; on success it shows a
     * toast for non-brand tags and stores the new state in mIsFavourited.
     */
    public void subscribe(final boolean isSubscribe) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSubscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17215, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSubscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17215, new Class[]{boolean.class}, void.class);
        } else {
            TagOperationTool tool = new TagOperationTool(getActivity(), mTagId, null, "favorite", isSubscribe ? "1" : "0");
            tool.request(new TagOperationTool.OnResultObserver() {
                @Override
                public void onResult(String result, boolean success) {
                    if (PatchProxy.isSupport(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17228, new Class[]{String.class, boolean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17228, new Class[]{String.class, boolean.class}, void.class);
                    } else {
                        // A failed result leaves the layout as the caller already set it; unlike
                        // like, this callback does not update mTagData.favorited.
                        if (success) {
                            if (isSubscribe) {
                                if (!mTagData.is_auth_brand) {
                                    toastShort(getStringSafely(R.string.tag_sub_success));
                                }
                            } else {
                                if (!mTagData.is_auth_brand) {
                                    toastShort(getStringSafely(R.string.tag_unsub_success));
                                }
                            }
                            mIsFavourited = isSubscribe;
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the brand favour request with the tag id as "tgids" and "op" "1" or "0"; only success
     * updates both mIsFavourited and mTagData.favorited, and failure is ignored.
     */
    public void like(final boolean isSubscribe) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSubscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17216, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSubscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17216, new Class[]{boolean.class}, void.class);
        } else {
            HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, TagConstants.HOST, "client/brand/favor");
            launcher.putParam("tgids", mTagId);
            launcher.putParam("op", isSubscribe ? "1" : "0");
            launcher.excute(BaseBean.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object t) {
                    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 17229, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 17229, new Class[]{Object.class}, void.class);
                    } else {
                        BaseBean result = (BaseBean) t;
                        if (result.succ) {
                            mIsFavourited = isSubscribe;
                            mTagData.favorited = isSubscribe;
                        }
                    }
                }

                @Override
                public void doFailure(int errCode, String errMsg) {
                }
            });
        }
    }

    @Override
    public void onVisible() {
    }

    /**
     * 根据热度百分比初始化热度条的进度
     */
    private int getHotDegreeDrawable(float percent) {
        if (PatchProxy.isSupport(new Object[]{percent}, this, changeQuickRedirect, false, 17217, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{percent}, this, changeQuickRedirect, false, 17217, new Class[]{Float.TYPE}, Integer.TYPE));
        } else {
            int drawableResId = R.drawable.tag_hot_degree_1;
            switch (getIntIndexFromFloatPercent(percent)) {
                case 0:
                    drawableResId = R.drawable.tag_hot_degree_1;
                    break;
                case 1:
                    drawableResId = R.drawable.tag_hot_degree_2;
                    break;
                case 2:
                    drawableResId = R.drawable.tag_hot_degree_3;
                    break;
                case 3:
                    drawableResId = R.drawable.tag_hot_degree_4;
                    break;
                case 4:
                    drawableResId = R.drawable.tag_hot_degree_5;
                    break;
                case 5:
                    drawableResId = R.drawable.tag_hot_degree_6;
                    break;
                case 6:
                    drawableResId = R.drawable.tag_hot_degree_7;
                    break;
                case 7:
                    drawableResId = R.drawable.tag_hot_degree_8;
                    break;
                case 8:
                    drawableResId = R.drawable.tag_hot_degree_9;
                    break;
                case 9:
                    drawableResId = R.drawable.tag_hot_degree_10;
                    break;
            }
            return drawableResId;
        }
    }

    /**
     * Scales the percent, expected as a fraction, by ten and rounds half up, capping at 9: 0.34
     * gives 3 (degree_4), 0.96 gives 10 capped to 9 (degree_10), -0.2 gives -2, which falls to the
     * default image.
     */
    private int getIntIndexFromFloatPercent(float percent) {
        if (PatchProxy.isSupport(new Object[]{percent}, this, changeQuickRedirect, false, 17218, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{percent}, this, changeQuickRedirect, false, 17218, new Class[]{Float.TYPE}, Integer.TYPE));
        } else {
            int index = 0;
            // BigDecimal gives half-up rounding to a whole number, where a plain int cast would
            // truncate 3.7 to 3.
            BigDecimal baseNum = new BigDecimal(10 * percent);
            baseNum = baseNum.setScale(0, RoundingMode.HALF_UP);
            index = baseNum.intValue();
            if (index >= 10) {
                index = 9;
            }
            return index;
        }
    }


    private class GotoDiaryListener implements View.OnClickListener {

        private Context context;
        private String userId;

        public GotoDiaryListener(Context context, String userId) {
            this.context = context;
            this.userId = userId;

        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 17230, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 17230, new Class[]{View.class}, void.class);
            } else {
                gotoDescription();

            }
        }
    }
}
