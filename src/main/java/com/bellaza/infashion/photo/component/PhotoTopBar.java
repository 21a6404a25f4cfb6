/*
 * Fills the header strip of a photo-detail page from one photo-detail record: avatar with badge,
 * display name with level icon, post time, location, privacy icon, follow button and gift view.
 * initView looks up the child views once, then setDataToView stores the record and setUserData
 * fills each view from it, wiring clicks to the user's diary, the photo privacy screen and a
 * follow request. The second constructor registers with the default EventBus so that privacy
 * changes posted elsewhere for the same photo id refresh the icon, and unregisterEventBus releases
 * that registration. Each non-constructor method, click handlers included, first asks Robust's
 * PatchProxy whether a patch replaces it and runs the patch instead when one is present.
 */
package com.bellaza.infashion.photo.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshFollowBtnEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ResourceUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.companionship.view.InGiftView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.photo.component.base.BaseComponent;
import com.bellaza.infashion.photo.util.HttpUtil;
import com.bellaza.infashion.photo.util.IdentifyUtil;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 顶部条栏：昵称、头像、时间、地点
 */
public class PhotoTopBar extends BaseComponent<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail> {

    /**
     * Static redirect that PatchProxy.isSupport consults in every method of this class; each
     * anonymous listener below declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by setDataToView with a non-null record; the click handlers read it when clicked,
     * so a later setDataToView changes what they act on.
     */
    private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mData;
    private HeadView mHvUserAvatar;
    private TextView mTvUserName;
    private ImageView mIvUserLevel;
    private TextView mTvUpdateTime;
    private TextView mTvLocation;
    private InGiftView mGiftView;
    private ImageView mIvPrivacyBtn;
    private TextView mTvFollowBtn;
    /**
     * Owner user id and photo id come only from the second constructor; with the first constructor
     * they stay empty strings, and they are what the privacy route and the event filter use, not
     * the ids inside mData.
     */
    private String mCurUserId = "";
    private String mCurPhotoId ="";
    /**
     * Last privacy type given to setPrivacyBtn, kept so gotoSetPhotoPrivacy can pass the current
     * setting to the privacy screen.
     */
    private String mCurPrivacyType ="0";
    private boolean mHideTime = false;

    /**
     * Does not register with EventBus, so an instance built this way never receives privacy
     * refresh events.
     */
    public PhotoTopBar(Context context, View view) {
        super(context, view);
    }

    public PhotoTopBar(Context context, View view, String curUserId, String photoId,boolean hideTime) {
        super(context, view);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated call from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ResourceUtil.init(context);
        this.mCurUserId = curUserId;
        this.mCurPhotoId = photoId;
        this.mContext = context;
        this.mHideTime = hideTime;
    }

    /**
     * Pair this with the second constructor; until it is called the default bus keeps a reference
     * to this component and keeps delivering events to it.
     */
    public void unregisterEventBus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16688, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16688, new Class[0], Void.TYPE);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setDataToView(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16689, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16689, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE);
            return;
        }
        // A null record only shows a short toast reading "null"; mData and every view keep what
        // the previous call set.
        if (data == null) ToastUtil.showTextShort(mContext, "null");
        else {
            this.mData = data;
            setUserData();
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16690, new Class[0], Void.TYPE);
            return;
        }
        // All view fields are bound here, and setUserData and setFollowBtn use them without null
        // checks, so initView must run before setDataToView.
        mHvUserAvatar = (HeadView) mVParent.findViewById(R.id.hv_photo_detail_user_avatar);
        mTvUserName = (TextView) mVParent.findViewById(R.id.tv_photo_detail_user_name);
        mIvUserLevel = (ImageView) mVParent.findViewById(R.id.iv_photo_detail_level);
        mTvUpdateTime = (TextView) mVParent.findViewById(R.id.tv_photo_detail_update_time);
        mTvLocation = (TextView) mVParent.findViewById(R.id.tv_photo_detail_location);
        // Caps the location text at a third of the screen width, e.g. 1080 px wide gives at most
        // 360 px, so long place names cannot push the follow button off the row.
        mTvLocation.setMaxWidth(DisplayUtil.getScreenWidth(mContext) / 3);
        mIvPrivacyBtn = (ImageView) mVParent.findViewById(R.id.iv_photo_detail_privacy);
        mTvFollowBtn = (TextView) mVParent.findViewById(R.id.tv_follow_btn);
        mGiftView = (InGiftView)  mVParent.findViewById(R.id.in_gift);
    }

    private void setFollowBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16691, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16691, new Class[0], Void.TYPE);
            return;
        }
        // Also reached through setUserData only when the record has a user and that user is not
        // the logged-in one.
        if (mData == null || mData.user_info == null) return;
        String watchType = mData.user_info.watch_type;

        // Three cases: an empty watch_type hides the button, "-1" shows a clickable follow prompt,
        // and any other value shows the followed state with no click handler set here.
        if (TextUtils.isEmpty(watchType)) {
            mTvFollowBtn.setVisibility(View.GONE);
        } else {
            if ("-1".equals(watchType)) {
                mTvFollowBtn.setVisibility(View.VISIBLE);
                mTvFollowBtn.setSelected(false);
                mTvFollowBtn.setText(R.string.business_follow);
                mTvFollowBtn.setTextColor(Color.parseColor("#ff5351"));
                mTvFollowBtn.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16697, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16697, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // The button switches to the followed look before the request is sent, so
                        // the change shows at once whatever the request's outcome.
                        mTvFollowBtn.setText(R.string.business_followed);
                        mTvFollowBtn.setTextColor(Color.parseColor("#666666"));
                        mTvFollowBtn.setSelected(true);
                        HttpUtil.requestInterestUserWatch(mContext, null, mData.user_info.id);
                        FriendRefreshFollowBtnEvent event = new FriendRefreshFollowBtnEvent();
                        event.type = "1";
                        // Falls back to the constructor's photo id when the record has no
                        // photo_info, so listeners still get a photo id.
                        event.pid = mData.photo_info != null ? mData.photo_info.id : mCurPhotoId;
                        event.uid = mData.user_info.id;
                        EventBus.getDefault().post(event);
                        // Disabling after the first tap stops repeated follow requests and
                        // repeated events from the same button.
                        mTvFollowBtn.setEnabled(false);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_photodetailpage_attentionclick_30, IdentifyUtil.buryBuilder(mContext, mData));
                    }
                });
            } else {
                mTvFollowBtn.setVisibility(View.VISIBLE);
                mTvFollowBtn.setText(R.string.business_followed);
                mTvFollowBtn.setTextColor(Color.parseColor("#666666"));
                mTvFollowBtn.setSelected(true);
            }
        }
    }

    private void setUserData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16692, new Class[0], Void.TYPE);
            return;
        }
        // Without user_info the whole user block is skipped, including the follow button, and only
        // the photo and gift parts below are filled.
        if (mData.user_info != null) {
            if (!TextUtils.isEmpty(mData.user_info.avatar)) {
                mHvUserAvatar.setHeadIcon(mData.user_info.avatar);
                if (mData.user_info != null) {
                    // A verified user gets the verify badge even when also marked as talent; a
                    // user with neither flag gets no badge call.
                    if (mData.user_info.in_verified) {
                        mHvUserAvatar.setVipIcon(HeadView.TYPE.VERIFY);
                    } else if (mData.user_info.is_talent) {
                        mHvUserAvatar.setVipIcon(HeadView.TYPE.TALENT);
                    }
                }
                // The avatar only becomes clickable when an avatar URL is present; the name gets
                // its own listener below under its own check.
                mHvUserAvatar.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16698, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16698, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        gotoUserDetail();
                    }
                });
            }
            if (!TextUtils.isEmpty(mData.user_info.name)) {
                // The shown name goes through AliasUtil with the user id and raw name, and the raw
                // name is used only when non-empty.
                String aliasName = AliasUtil.getAliasName(mData.user_info.id, mData.user_info.name);
                mTvUserName.setText(aliasName);
                mTvUserName.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16699, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16699, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        gotoUserDetail();
                    }
                });
            }
            if (!TextUtils.isEmpty(mData.user_info.level)) {
                // Levels "1" to "6" each attach their own drawable to the right of the name; any
                // other value leaves the name's drawables as they were.
                if (mData.user_info.level.equals("1")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.photo_detail_user_level_1);
                    // setCompoundDrawables draws with the drawable's current bounds, so without
                    // setBounds to its minimum size the icon would have no area.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user_info.level.equals("2")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.photo_detail_user_level_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user_info.level.equals("3")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.photo_detail_user_level_3);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user_info.level.equals("4")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.photo_detail_user_level_4);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user_info.level.equals("5")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.photo_detail_user_level_5);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user_info.level.equals("6")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.photo_detail_user_level_6);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                }
            }

            // The follow button is set only when both ids are known and differ, so a viewer never
            // sees a follow button on their own photo.
            String curID = LoginPrefs.getInstance(mContext).getLoginData().id;
            if (!TextUtils.isEmpty(mData.user_info.id) && !TextUtils.isEmpty(curID) && !mData.user_info.id.equals(curID)) {
                setFollowBtn();
            }
        }
        if (mData.photo_info != null) {
            // Time is hidden when empty or when the caller asked to hide it; the branch that sets
            // text does not change the view's visibility.
            if (!TextUtils.isEmpty(mData.photo_info.format_time) && !mHideTime) {
                mTvUpdateTime.setText(mData.photo_info.format_time);
            } else {
                mTvUpdateTime.setVisibility(View.GONE);
            }
            // The literal string "null" is treated like an empty location, so it is never shown as
            // a place name.
            if (!TextUtils.isEmpty(mData.photo_info.location) && !mData.photo_info.location.equals("null")) {
                mTvLocation.setText(mData.photo_info.location);
                mTvLocation.setVisibility(View.VISIBLE);
            } else {
                mTvLocation.setVisibility(View.GONE);
            }
            // The privacy icon and its click handler are only set when photo_info exists.
            setPrivacyBtn(mData.photo_info.is_private);
            mIvPrivacyBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16700, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16700, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    gotoSetPhotoPrivacy();
                }
            });
        }
        // The gift view is shown with gift_url only when show_gift is true and is hidden
        // otherwise, independent of user_info and photo_info.
        if(mData.show_gift){
            mGiftView.setVisibility(View.VISIBLE);
            mGiftView.setClickUrl(mData.gift_url,4);
        }else{
            mGiftView.setVisibility(View.GONE);
        }
    }

    private void setPrivacyBtn(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 16693, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 16693, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The type is stored before it is checked, so an empty or unknown value is still passed on
        // to the privacy screen.
        mCurPrivacyType = type;
        // Empty or unrecognised types, such as "4", leave the icon's visibility and background as
        // they were; "2" and "3" share one icon.
        if (!TextUtils.isEmpty(type)) {
            if ("0".equals(type)) {
                mIvPrivacyBtn.setVisibility(View.GONE);
            } else if ("1".equals(type)) {
                mIvPrivacyBtn.setBackgroundResource(R.drawable.photo_detail_privacy_myself_icon);
                mIvPrivacyBtn.setVisibility(View.VISIBLE);
            } else if ("2".equals(type) || "3".equals(type)) {
                mIvPrivacyBtn.setBackgroundResource(R.drawable.photo_detail_privacy_friend_icon);
                mIvPrivacyBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    private void gotoUserDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16694, new Class[0], Void.TYPE);
            return;
        }
        // Without a user id there is no diary to open, so the click does nothing.
        if (mData == null || mData.user_info == null || TextUtils.isEmpty(mData.user_info.id)) return;
        LauncherFacade.DIARY.launchDiary(mContext, mData.user_info.id);
    }

    private void gotoSetPhotoPrivacy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16695, new Class[0], Void.TYPE);
        } else {
            // Opens the privacy screen by route with the stored privacy type and the constructor's
            // photo and user ids; the result comes back as a FriendRefreshPhotoPrivacyEvent
            // handled below.
            Router.buildParams().withString("type", mCurPrivacyType).withString("photo_id", mCurPhotoId)
                    .withString("user_id", mCurUserId).toActivity(mContext, "friend/photoprivacy");
        }
    }

    /**
     * Delivered on the main thread, since it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoPrivacyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16696, new Class[]{FriendRefreshPhotoPrivacyEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16696, new Class[]{FriendRefreshPhotoPrivacyEvent.class}, Void.TYPE);
            return;
        }
        // TextUtils.equals handles nulls, so only events for this page's photo id update the icon,
        // and a null event id matches only a null current id.
        if (TextUtils.equals(event.mPhotoId, mCurPhotoId)) {
            setPrivacyBtn(event.mType);
        }
    }
}
