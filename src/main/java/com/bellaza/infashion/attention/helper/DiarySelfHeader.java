/*
 * Drives the signed-in user's own header: it finds its views inside the given root view and seeds
 * the avatar, VIP mark and name from the login and initial data cached in LoginPrefs. setCard
 * later fills level, fans, coin count and the cover from side-bar user info. Clicks are dispatched
 * by view id to explicit activity launches built from InConfig class names, or to a SlidebarEvent
 * post. EventBus handlers refresh the notice badge, chat dot, cover, avatar, name and visitor
 * line. The cover is blurred into an ImageView supplied by the caller, not one inside the root
 * view.
 */
package com.bellaza.infashion.attention.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.lib.bean.login.BeanAppGuide;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.event.DiaryCoverCropEvent;
import com.bellaza.infashion.lib.event.DiaryCoverLibrayEvent;
import com.bellaza.infashion.lib.event.GlobalUpdateFansCountEvent;
import com.bellaza.infashion.lib.event.UpdateVisitorsEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.usercenter.bean.BeanUserCenterInfo;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.lib.in.delegate.bean.BeanSildeBarUserInfo;
import com.bellaza.lib.in.delegate.event.RefreshAccountSecurityInfoEvent;
import com.bellaza.lib.in.delegate.event.SlidebarEvent;
import com.bellaza.lib.in.delegate.util.BlurUtil;

import de.greenrobot.event.EventBus;

/**
 * Fills the user's own header (avatar, name, counts, cover) and routes its clicks. It subscribes
 * to EventBus in the constructor and whenever its root view is attached, and unsubscribes when the
 * root view is detached, so count, cover, visitor and account events keep it current.
 */
public class DiarySelfHeader implements View.OnClickListener {
    /**
     * Cast from the constructor's View argument, so passing a non-ViewGroup root fails there with
     * a ClassCastException.
     */
    private ViewGroup mRootView;
    /**
     * Receives the blurred cover bitmap; it is the image view handed to the constructor and is
     * never looked up in the root view.
     */
    private ImageView mConver;
    private HeadView mHvAvatar;
    private TextView mName;
    private ImageView mIvSlide, mIvNotice;
    private TextView mTvNotice;
    private View vChatNotice;
    private View vVisitor;
    /**
     * Last cover URL sent to Glide; starting empty lets the first non-empty URL load, and later
     * calls with the same URL are skipped.
     */
    private String mHomeCover = "";
    /**
     * Starts at -1 so that the first count event carrying any other total, such as 0, writes the
     * notice badge.
     */
    private int mNoticeCount = -1;
    private TextView mTvLevel, mTvFansNum, mTvInNum, mTvVisitor;
    private BeanLoginData loginData;
    private BeanAppInitialData initialData;
    /**
     * Set only by setCard; until then goToLevel has no URL and does nothing.
     */
    private BeanSildeBarUserInfo.UserInfo mUserInfo;
    private Context mContext;

    /**
     * initViews must run before initListeners because the listeners are attached to the fields it
     * fills. Registering here covers a root that is already attached, since the attach listener
     * below fires only on later attach changes.
     */
    public DiarySelfHeader(Context context, View rootView, Fragment fragment, ImageView iv_mask) {
        mContext = context;
        mRootView = (ViewGroup) rootView;
        mConver = iv_mask;
        initViews();
        initListeners();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The isRegistered checks matter because EventBus throws when the same subscriber is
        // registered twice; detaching stops updates and reattaching resumes them.
        mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(DiarySelfHeader.this)) {
                    EventBus.getDefault().register(DiarySelfHeader.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(DiarySelfHeader.this)) {
                    EventBus.getDefault().unregister(DiarySelfHeader.this);
                }
            }
        });
    }

    /**
     * Both cached beans are dereferenced without checks, so LoginPrefs must already hold login and
     * initial data when the header is built.
     */
    private void initViews() {
        loginData = LoginPrefs.getInstance(mContext).getLoginData();
        initialData = LoginPrefs.getInstance(mContext).getInitialData();

        mHvAvatar = (HeadView) mRootView.findViewById(R.id.hv_attention_self_head_avatar);
        mHvAvatar.setHeadIconBorderColor(Color.WHITE);
        // A 1 dp white border, converted to pixels for the current screen density.
        mHvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 1.0F));
        mHvAvatar.setHeadIcon(loginData.avatar_large);
        HeadViewUtil.handleVip(mHvAvatar, initialData.in_verified, initialData.is_talent);
        mName = (TextView) mRootView.findViewById(R.id.tv_attention_self_head_name);
        setUserName(loginData.name);

        mIvSlide = (ImageView) mRootView.findViewById(R.id.iv_attention_self_head_slide);
        mIvNotice = (ImageView) mRootView.findViewById(R.id.iv_attention_self_head_notice);
        mTvNotice = (TextView) mRootView.findViewById(R.id.tv_attention_self_head_notice);
        vChatNotice = mRootView.findViewById(R.id.view_self_head_chat_notice);
        vVisitor = mRootView.findViewById(R.id.view_self_head_visitor);
        mTvLevel = (TextView) mRootView.findViewById(R.id.tv_attention_level);
        mTvFansNum = (TextView) mRootView.findViewById(R.id.tv_attention_fans_num);
        mTvInNum = (TextView) mRootView.findViewById(R.id.tv_attention_in_num);
        mTvVisitor = (TextView) mRootView.findViewById(R.id.tv_friend_attention_visitor_record);
    }

    /**
     * Names are cut by EditTextUtil.StringLimit with a limit of 16; a null or empty name leaves
     * whatever text is already shown.
     */
    private void setUserName(String username) {
        String temp;
        if (!TextUtils.isEmpty(username)) {
            temp = EditTextUtil.StringLimit(username, 16);
            mName.setText(temp);
        }
    }

    /**
     * data itself must be non-null. A null data.data changes nothing; an empty cover or a null
     * user skips only that part, keeping earlier values.
     */
    public void setCard(BeanSildeBarUserInfo data) {
        if (data.data != null) {
            mUserInfo = data.data;

            if (!TextUtils.isEmpty(data.data.home_cover)) {
                setCover(data.data.home_cover);
            }
            if (data.data.user != null) {
                setHeadData(data.data.user);
            }
        }
    }

    /**
     * Each non-empty field is formatted into its string resource; empty fields keep the previous
     * text. The level view is made visible here but never hidden again.
     */
    private void setHeadData(BeanSildeBarUserInfo.User data) {
        String temp;
        if (!TextUtils.isEmpty(data.level)) {
            temp = String.format(mContext.getString(R.string.friend_attention_head_level), data.level);
            mTvLevel.setVisibility(View.VISIBLE);
            mTvLevel.setText(temp);
        }

        if (!TextUtils.isEmpty(data.fans)) {
            temp = String.format(mContext.getString(R.string.friend_attention_head_fans_num), data.fans);
            mTvFansNum.setText(temp);
        }

        if (!TextUtils.isEmpty(data.gold)) {
            temp = String.format(mContext.getString(R.string.friend_attention_head_in_num), data.gold);
            mTvInNum.setText(temp);
        }

    }

    /**
     * Every view shares this one listener, so onClick tells them apart by id; the root view is
     * registered as well and acts only if its id matches a branch.
     */
    private void initListeners() {
        mHvAvatar.setOnClickListener(this);
        mName.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mIvSlide.setOnClickListener(this);
        mIvNotice.setOnClickListener(this);
        mTvLevel.setOnClickListener(this);

        mTvFansNum.setOnClickListener(this);
        mTvInNum.setOnClickListener(this);
        mRootView.findViewById(R.id.rl_attention_topic).setOnClickListener(this);
        mRootView.findViewById(R.id.fl_attention_self_head_attention).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_attention_self_head_diary).setOnClickListener(this);

        mTvVisitor.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before any dispatch.
        VdsAgent.onClick(this, v);
        // The avatar and name both open profile editing, but only the avatar logs a statistics
        // event; the visitor line opens the diary like the diary row, without logging.
        int id = v.getId();
        if (id == R.id.hv_attention_self_head_avatar) {//编辑信息
            goToEditInfo();
            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_homepage_myall_click30);
        } else if (id == R.id.tv_attention_self_head_name) {//编辑信息
            goToEditInfo();

        } else if (id == R.id.iv_attention_self_head_slide) {//侧拉
            openSlidebar();
            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_sidebar_homepage_buttonclick30);
        } else if (id == R.id.fl_attention_self_head_attention) {//我的好友
            goToMyFriend();
            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_homepage_mywatch_click30);
        } else if (id == R.id.tv_attention_fans_num) {//我的粉丝
            gotoFans();
            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_homepage_myfan_click30);
        } else if (id == R.id.rl_attention_self_head_diary) {//美拍日记
            goToMyDiary();
            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_homepage_myin_click30);
        } else if (id == R.id.iv_attention_self_head_notice) {//消息通知
            goToMyMessage();
            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_homepage_mynews_click30);
        } else if (id == R.id.tv_attention_in_num) {//美币
            goToGold();
            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_homepage_myicon_click30);
        } else if (id == R.id.tv_attention_level) {//等级
            goToLevel();

        } else if (id == R.id.rl_attention_topic) {//话题
            goToMyTopic();
            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_homepage_mytag_click30);
        } else if (id == R.id.tv_friend_attention_visitor_record) {//跳转到美拍日记
            goToMyDiary();
        }
    }

    private void goToMyTopic() {
        LauncherFacade.TAG.launchMyTopic(mContext, "");
    }

    /**
     * Targets the activity by class name from InConfig and starts it through InLauncher, the same
     * pattern the other launch methods use.
     */
    private void goToEditInfo() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext, InConfig.InActivity.EDITUSERINFO.getActivityClassName()));
        InLauncher.startActivity(mContext, intent);
    }

    /**
     * Opens the level page in the in-app browser with sharing off; does nothing before setCard has
     * supplied user info.
     */
    private void goToLevel() {
        if (mUserInfo != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mContext, InConfig.InActivity.BROWSER.getActivityClassName()));
            intent.putExtra("webview_url", mUserInfo.my_level_url);
            intent.putExtra("ifshowshare", false);
            intent.putExtra("webview_title", mContext.getString(com.bellaza.lib.in.delegate.R.string.delegate_goto_level));
            InLauncher.startActivity(mContext, intent);
        }
    }

    /**
     * Clears the diary entrance guide flag and persists it only when it was still set, so the
     * guide shows until the first visit. The guide bean is used without a null check.
     */
    private void goToMyDiary() {
        BeanAppGuide appGuideModel = LoginPrefs.getInstance(mContext).getAppGuideData();
        if (appGuideModel.showDiaryEnteranceGuide) {
            appGuideModel.showDiaryEnteranceGuide = false;
            LoginPrefs.getInstance(mContext).saveGuideDataToSp();
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext, InConfig.InActivity.MY_DIARY.getActivityClassName()));
        InLauncher.startActivity(mContext, intent);
    }

    private void goToMyFriend() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext, InConfig.InActivity.USER_FRIEND.getActivityClassName()));
        InLauncher.startActivity(mContext, intent);
    }

    /**
     * Reads the uid from freshly loaded login data on each call rather than from the cached
     * loginData field.
     */
    private void gotoFans() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext, InConfig.InActivity.UC_FANS.getActivityClassName()));
        intent.putExtra("uid", LoginPrefs.getInstance(mContext).getLoginData().id);
        InLauncher.startActivity(mContext, intent);
    }

    /**
     * Only posts the request; opening the side bar is left to whatever subscriber handles
     * SlidebarEvent, not this class.
     */
    private void openSlidebar() {
        EventBus.getDefault().post(new SlidebarEvent(true));
    }

    private void goToMyMessage() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext, InConfig.InActivity.MY_MESSAGE.getActivityClassName()));
        InLauncher.startActivity(mContext, intent);
    }

    /**
     * Silently does nothing unless user center info, its userCenter part and a non-empty coin URL
     * all exist. Unlike the level page, it asks the browser to show its toolbar.
     */
    private void goToGold() {
        BeanUserCenterInfo info = UserCenterInfo.get(mContext).getUserCenterInfo();
        if (info != null && info.userCenter != null && !TextUtils.isEmpty(info.userCenter.my_coin_url)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mContext, InConfig.InActivity.BROWSER.getActivityClassName()));
            intent.putExtra("webview_url", info.userCenter.my_coin_url);
            intent.putExtra("ifshowshare", false);
            intent.putExtra("webview_title", mContext.getString(com.bellaza.lib.in.delegate.R.string.delegate_goto_gold));
            intent.putExtra("ifshowtoolsbar", true);
            InLauncher.startActivity(mContext, intent);
        }
    }

    /**
     * Called on the main thread by EventBus through the onEventMainThread naming convention. The
     * badge is rewritten only when the global total changes, while the chat dot is refreshed on
     * every event.
     */
    public void onEventMainThread(GlobalCountUpdateEvent event) {
        if (BigObject.GlobalMessage.totalCount != mNoticeCount) {
            mNoticeCount = BigObject.GlobalMessage.totalCount;
            setNumber(mTvNotice, "" + mNoticeCount);
        }

        setChatNotice(UCInit.getInstance().getMessageCenter().getChatMsgCount());
    }

    /**
     * Null, empty and "0" hide the badge; any string of three or more characters is capped, so "7"
     * shows as 7, "99" as 99 and "120" as 99+.
     */
    private void setNumber(final TextView mTextView, final String number) {
        if (!TextUtils.isEmpty(number) && !"0".equals(number)) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(number.length() >= 3 ? "99+" : number);
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Any non-zero count, negative ones included, shows the chat dot.
     */
    private void setChatNotice(int count) {
        if (count == 0) {
            vChatNotice.setVisibility(View.GONE);
        } else {
            vChatNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mHomeCover is updated before the load starts, so a failed load is not retried for the same
     * URL until a different URL arrives.
     */
    private void setCover(String imageUrl) {
        if (invalidate())
            return;
        if (!TextUtils.equals(mHomeCover, imageUrl)) {
            mHomeCover = imageUrl;
            // A SimpleTarget built with no size loads the bitmap at its original size;
            // BlurUtil.fastBlur then draws the blurred result into mConver.
            Glide.with(mContext).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BlurUtil.fastBlur(resource, mConver);
                }
            });
        }
    }

    /**
     * Glide refuses to start loads for a destroyed activity, so this returns true to skip them.
     * Contexts that are not activities are never treated as gone.
     */
    private boolean invalidate() {
        return mContext == null || (mContext instanceof Activity && ((Activity) mContext).isDestroyed());
    }

    // 照片库选择结果
    public void onEventMainThread(DiaryCoverLibrayEvent event) {
        // Goes through setCover, so picking the URL already shown does not reload it.
        if (event != null && !TextUtils.isEmpty(event.url)) {
            setCover(event.url);
        }
    }

    // 裁剪结果
    public void onEventMainThread(DiaryCoverCropEvent event) {
        // Cancelled crops and results without a URI are ignored; the URI's string form is handed
        // to Glide as the load source.
        if (!event.cancel && event.uri != null) {
            setCover(event.uri.toString());
        }
    }

    /**
     * Reloads login data on each event. The large avatar is preferred and the plain avatar is the
     * fallback; if both are empty the current avatar stays. The name is replaced only when
     * non-empty.
     */
    public void onEventMainThread(RefreshAccountSecurityInfoEvent event) {
        BeanLoginData loginData = LoginPrefs.getInstance(mContext).getLoginData();
        if (loginData != null) {
            if (!TextUtils.isEmpty(loginData.avatar_large)) {
                mHvAvatar.setHeadIcon(loginData.avatar_large);
            } else if (!TextUtils.isEmpty(loginData.avatar)) {
                mHvAvatar.setHeadIcon(loginData.avatar);
            }

            if (!TextUtils.isEmpty(loginData.name)) {
                setUserName(loginData.name);
            }
        }
    }

    public void onEventMainThread(UpdateVisitorsEvent event) {
        // A missing visitor or a count of exactly "0" hides the line. Any other count is formatted
        // into the visitor string and shown, for example "3" fills the resource's placeholder with
        // 3.
        if (event.visitor == null || "0".equals(event.visitor.count)) {
            if (mTvVisitor.getVisibility() == View.VISIBLE) {
                mTvVisitor.setVisibility(View.GONE);
            }
        } else {
            mTvVisitor.setVisibility(View.VISIBLE);

            String temp = String.format(mContext.getString(R.string.friend_attention_head_visitor_num), event.visitor.count);
            mTvVisitor.setText(temp);
        }
    }

    /**
     * Receives the fans count event without changing any view; the fans text changes only through
     * setCard.
     */
    public void onEventMainThread(GlobalUpdateFansCountEvent event) {
    }
}
