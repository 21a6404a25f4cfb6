package com.bellaza.lib.in.delegate.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellaza.infashion.lib.bean.login.BeanAppGuide;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.UpdateVisitorsEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanSildeBarUserInfo;
import com.bellaza.lib.in.delegate.event.SlidebarEvent;
import com.bellaza.lib.in.delegate.util.BlurUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Sidebar menu showing the user's profile, counters, recent diary entries and visitors. It
 * subscribes to EventBus at construction and reloads its data each time it becomes visible.
 */
public class SlideMenuLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private int screenWidth;

    ImageView backgroundView;
    private ImageView backButton;
    private ImageView noticeButton;
    private ImageView chatButton;
    private ImageView topicButton;
    private ImageView collectButton;
    private ImageView qrcodeButton;

    private HeadView headView;
    private TextView usernameView;
    private TextView inNumberView;

    private TextView attentionView;
    private TextView fansView;
    private TextView levelView;
    private TextView inCoinView;

    private TextView noticeText;
    private TextView noticeCountView;
    private TextView chatText;
    private TextView chatCountView;
    private TextView topicText;
    private TextView collectText;

    private TextView settingView;
    private TextView customerServiceView;

    private BeanSildeBarUserInfo.UserInfo userInfo;
    private boolean userInfoRequested;
    private String homeCoverUrl = "";

    private LinearLayout diaryContainer;

    private int totalMsgCount = -1;
    private int chatMsgCount = -1;
    private HeadView visitorHeadView;
    private TextView visitorRecordText;
    private View visitorContainer;
    private String visitorCount = "";

    private View diaryEnteranceGuide;

    private View signInPoint;

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        LayoutInflater.from(this.context).inflate(R.layout.delegate_slide_menu, this, true);

        backgroundView = (ImageView) findViewById(R.id.background);

        backButton = (ImageView) findViewById(R.id.back);
        noticeButton = (ImageView) findViewById(R.id.notice);
        chatButton = (ImageView) findViewById(R.id.chat);
        topicButton = (ImageView) findViewById(R.id.topic);
        collectButton = (ImageView) findViewById(R.id.collect);
        qrcodeButton = (ImageView) findViewById(R.id.qrcode);

        headView = (HeadView) findViewById(R.id.headview);
        usernameView = (TextView) findViewById(R.id.username);
        inNumberView = (TextView) findViewById(R.id.in_number);
        attentionView = (TextView) findViewById(R.id.attention);
        fansView = (TextView) findViewById(R.id.fans);
        levelView = (TextView) findViewById(R.id.level);
        inCoinView = (TextView) findViewById(R.id.in_coin);

        noticeText = (TextView) findViewById(R.id.notice_text);
        noticeCountView = (TextView) findViewById(R.id.notice_count);
        chatText = (TextView) findViewById(R.id.chat_text);
        chatCountView = (TextView) findViewById(R.id.chat_count);
        topicText = (TextView) findViewById(R.id.topic_text);
        collectText = (TextView) findViewById(R.id.collect_text);

        settingView = (TextView) findViewById(R.id.setting);
        customerServiceView = (TextView) findViewById(R.id.customer_service);

        diaryContainer = (LinearLayout) findViewById(R.id.diary_container);
        visitorHeadView = (HeadView) findViewById(R.id.visitor_userhead);
        visitorRecordText = (TextView) findViewById(R.id.visitor_record);
        visitorContainer = findViewById(R.id.visitor_container);
        diaryEnteranceGuide = findViewById(R.id.diary_enterance_guide);
        signInPoint = findViewById(R.id.sign_in_point);

        visitorHeadView.setHeadIconBorderColor(Color.parseColor("#ffffff"));
        visitorHeadView.setHeadIconBorderWidth(DisplayUtil.dip2px(context, 1));

        InViewUtil.setSolidRoundBgIgnoreGender(context, visitorContainer, R.color.dcolor_000000_20, DisplayUtil.dip2px(context, 4));

        InViewUtil.setRoundBtnBg(context, signInPoint, R.color.dcolor_ff4545_100);

        // The diary guide stays visible until the diary entry is clicked; that click clears the
        // flag and saves it.
        if (LoginPrefs.getInstance(context).getAppGuideData().showDiaryEnteranceGuide) {
            diaryEnteranceGuide.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(this);
        headView.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        topicButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        inNumberView.setOnClickListener(this);
        findViewById(R.id.attention_container).setOnClickListener(this);
        findViewById(R.id.fans_container).setOnClickListener(this);
        findViewById(R.id.level_container).setOnClickListener(this);
        findViewById(R.id.in_coin_container).setOnClickListener(this);
        findViewById(R.id.diary_container).setOnClickListener(this);

        noticeText.setOnClickListener(this);
        chatText.setOnClickListener(this);
        topicText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        settingView.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);


        // The guard avoids registering twice, which EventBus rejects. Nothing in this class
        // unregisters on detach; the owner must call unregisterEventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void getUserInfo() {
        // On success with succ set and non-null data, userInfo is replaced and rebound. Failures
        // are ignored, so the previously bound info stays on screen.
        HttpLauncher launch = new HttpLauncher(context, 0, Constants.Link.HOST, Const.API.CLIENT_USER_SLIDEBAR);
        launch.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                if (result instanceof BeanSildeBarUserInfo) {
                    BeanSildeBarUserInfo bean = (BeanSildeBarUserInfo) result;
                    if (bean.succ && bean.data != null) {
                        userInfo = bean.data;
                        bindUserInfo(SlideMenuLayout.this);
                    }
                }

            }

            @Override
            public void doFailure(int statusCode, String msg) {


            }
        });

        launch.excute(BeanSildeBarUserInfo.class);
    }

    /**
     * Static and given the layout explicitly, so it can run from the request callback. It does
     * nothing without data, or when the hosting activity is finishing or destroyed, because
     * Glide.with refuses a destroyed activity and the views would no longer be on screen.
     */
    private static void bindUserInfo(SlideMenuLayout layout) {
        if (layout.userInfo == null) {
            return;
        }

        if (layout.context instanceof Activity) {
            Activity activity = (Activity) layout.context;
            if (activity.isFinishing()) {
                return;
            }
            // Activity.isDestroyed exists only from API 17, so older devices rely on the
            // isFinishing check alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
        }

        // A missing timeline becomes an empty list, so the loop below hides every diary slot
        // instead of dereferencing null.
        if (layout.userInfo.timeline == null) {
            layout.userInfo.timeline = new ArrayList<BeanSildeBarUserInfo.Timeline>();
        }

        BeanSildeBarUserInfo.User user = layout.userInfo.user;

        layout.headView.setHeadIcon(user.avatar);

        if (user.in_verified) {
            layout.headView.setVipIcon(HeadView.TYPE.VERIFY);
        } else if (user.is_talent) {
            layout.headView.setVipIcon(HeadView.TYPE.TALENT);
        } else {
            layout.headView.setVipIcon(HeadView.TYPE.NONE);
        }
        // The cover is downloaded and blurred only when its URL differs from the last one loaded,
        // so repeated refreshes with the same cover skip the download.
        if (layout.userInfo.home_cover != null && !layout.userInfo.home_cover.equals(layout.homeCoverUrl)) {
            layout.homeCoverUrl = layout.userInfo.home_cover;
            Glide.with(layout.context).asBitmap().load(layout.userInfo.home_cover).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BlurUtil.fastBlur(resource, layout.backgroundView);
                }
            });
        }
        layout.usernameView.setText(user.name);
        layout.inNumberView.setText(layout.context.getString(R.string.delegate_in_num) + user.number);

        layout.attentionView.setText(user.watch);
        layout.fansView.setText(user.fans);
        layout.levelView.setText(user.level);
        layout.inCoinView.setText(user.gold);
        // The sign-in dot shows only when sign_in is exactly "0"; null or any other value hides
        // it.
        layout.signInPoint.setVisibility("0".equals(layout.userInfo.sign_in) ? View.VISIBLE : View.GONE);

        // At most the first three children are bound. Slots past the timeline length are hidden:
        // with 5 children and 2 entries, children 0 and 1 show, child 2 is hidden, and children 3
        // and 4 are left as they are.
        for (int i = 0; i < layout.diaryContainer.getChildCount(); i++) {
            View v = layout.diaryContainer.getChildAt(i);
            if (i >= 3) {
                break;
            }

            if (i >= layout.userInfo.timeline.size()) {
                v.setVisibility(View.GONE);
                continue;
            }

            BeanSildeBarUserInfo.Timeline tl = layout.userInfo.timeline.get(i);
            v.setVisibility(View.VISIBLE);
            // Only FrameLayout children get a picture and a type badge; any other child is only
            // made visible.
            if (v instanceof FrameLayout) {
                CommonAsyncImageView img = (CommonAsyncImageView) v.findViewById(R.id.diary_pic);
                ImageView type = (ImageView) v.findViewById(R.id.diary_pic_type);

                CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance()
                        .autoRoateByExif()
                        .defaultImage(R.drawable.bussiness_default_photo)
                        .failedImage(R.drawable.bussiness_default_photo)
                        .roundCornerRadius(DisplayUtil.dip2px(layout.context, 4))
                        .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
                ImageLoaderHelper.loadImage(img, tl.url, config);

                // Types other than "story" and "replay" clear the badge, so a slot reused for a
                // new entry keeps no stale icon.
                if ("story".equals(tl.type)) {
                    type.setImageResource(R.drawable.delegate_menu_story);
                } else if ("replay".equals(tl.type)) {
                    type.setImageResource(R.drawable.delegate_menu_live);
                } else {
                    type.setImageDrawable(null);
                }
            }
        }
    }


    /**
     * Hidden for null, empty or "0". Any value of three or more characters is shown as "99+":
     * "100" becomes "99+", while "42" is shown as is.
     */
    private static void setCountText(TextView countView, String count) {
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            if (count.length() >= 3) {
                count = "99+";
            }
            countView.setText(count);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;

        if (id == R.id.back) {
            StatisticsUtil.ALL.onEvent(R.string.um_sidebar_exitclick30);
            EventBus.getDefault().post(new SlidebarEvent(false, true));
        } else if (id == R.id.headview || id == R.id.username || id == R.id.in_number) {
            StatisticsUtil.ALL.onEvent(R.string.um_myfile_click30);
            intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.EDITUSERINFO.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.qrcode) {
            intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.FACE_TO_FACE.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        }else if (id == R.id.diary_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_in_record30);
            BeanAppGuide bean = LoginPrefs.getInstance(context).getAppGuideData();
            if (bean.showDiaryEnteranceGuide) {
                bean.showDiaryEnteranceGuide = false;
                LoginPrefs.getInstance(context).saveGuideDataToSp();
                diaryEnteranceGuide.setVisibility(View.GONE);
            }
            intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.MY_DIARY.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.attention_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_mywatch_click30);
            intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.USER_FRIEND.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.fans_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_myfan_click30);
            intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.UC_FANS.getActivityClassName()));
            // The fans page is opened for the logged-in user's own id from login data, not from
            // the sidebar info.
            intent.putExtra("uid", LoginPrefs.getInstance(context).getLoginData().id);
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.level_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_mylevel_click30);
            // Level and coin pages open only after user info has loaded, because their URLs come
            // from it; before that, the click is only recorded.
            if (userInfo != null) {
                intent = new Intent();
                intent.setComponent(new ComponentName(context, InConfig.InActivity.BROWSER.getActivityClassName()));
                intent.putExtra("webview_url", userInfo.my_level_url);
                intent.putExtra("ifshowshare", false);
                intent.putExtra("webview_title", context.getString(R.string.delegate_goto_level));
                InLauncher.startActivity(context, intent);
            }
        } else if (id == R.id.in_coin_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_myicon_click30);
            if (userInfo != null) {
                intent = new Intent();
                intent.setComponent(new ComponentName(context, InConfig.InActivity.BROWSER.getActivityClassName()));
                intent.putExtra("webview_url", userInfo.my_coin_url);
                intent.putExtra("ifshowshare", false);
                intent.putExtra("webview_title", context.getString(R.string.delegate_goto_gold));
                intent.putExtra("ifshowtoolsbar", true);
                InLauncher.startActivity(context, intent);
            }
        } else if (id == R.id.notice || id == R.id.notice_text) {
            StatisticsUtil.ALL.onEvent(R.string.um_mynews_click30);
            intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.MY_MESSAGE.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.chat || id == R.id.chat_text) {
            StatisticsUtil.ALL.onEvent(R.string.um_mychat_click30);
            intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.UC_CHAT.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.topic || id == R.id.topic_text) {
            StatisticsUtil.ALL.onEvent(R.string.um_mytag_click30);
            LauncherFacade.TAG.launchMyTopic(context, "");
        } else if (id == R.id.collect || id == R.id.collect_text) {
            StatisticsUtil.ALL.onEvent(R.string.um_mycollect_click30);
            intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.UC_MY_COLLECT.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.setting) {
            StatisticsUtil.ALL.onEvent(R.string.um_myset_click30);
            intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.UC_SETTING.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.customer_service) {
            StatisticsUtil.ALL.onEvent(R.string.um_myservice_click30);
            String serviceUserId = UserCenterInfo.get(context).getUserCenterInfo().im_service_id;
            // The service chat opens only when the in-house IM is in use; otherwise the click is
            // only recorded.
            if (InIMUtil.useOurOwn(context)) {
                intent = new Intent();
                intent.setComponent(new ComponentName(context, InConfig.InActivity.CHAT.getActivityClassName()));
                intent.putExtra("userId", serviceUserId);
                InLauncher.startActivity(context, intent);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (!userInfoRequested) {
                userInfoRequested = true;
                getUserInfo();
            }
        } else {
            userInfoRequested = false;
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always forced to exactly the screen width, measured once in the constructor,
        // whatever the parent offers; the height spec is passed through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public void onEventMainThread(GlobalCountUpdateEvent event) {
        // Both counters start at -1, so the first event with a real count always sets the badge.
        // After that, views are touched only when a count changes.
        if (BigObject.GlobalMessage.totalCount != totalMsgCount) {
            totalMsgCount = BigObject.GlobalMessage.totalCount;
            setCountText(noticeCountView, totalMsgCount + "");
        }

        // The chat count is read from the message center on every event rather than carried by the
        // event.
        int msgCount = UCInit.getInstance().getMessageCenter().getChatMsgCount();
        if (msgCount != chatMsgCount) {
            chatMsgCount = msgCount;
            setCountText(chatCountView, chatMsgCount + "");
        }

    }

    public void onEventMainThread(UpdateVisitorsEvent event) {
        // No visitor data hides the head and restores the default label.
        if (event.visitor == null) {
            if (visitorHeadView.getVisibility() == View.VISIBLE) {
                visitorHeadView.setVisibility(View.GONE);
            }
            visitorRecordText.setText(context.getString(R.string.delegate_my_in));
        }else {
            // The text is rewritten only when the count string changes. An empty or "0" count
            // falls back to the default label; otherwise the count prefixes the visitor text, for
            // example "3" plus the visitor string.
            if (!TextUtils.equals(visitorCount, event.visitor.count)) {
                visitorCount = event.visitor.count;
                String text;
                if (TextUtils.isEmpty(visitorCount) || "0".equals(visitorCount)) {
                    text = context.getString(R.string.delegate_my_in);
                } else {
                    text = visitorCount + context.getString(R.string.delegate_visitor_come);
                }
                visitorRecordText.setText(text);
            }
            // The head shows the first visitor's avatar only when the list is non-empty and that
            // avatar is non-empty; otherwise it is hidden.
            if (event.visitor.users != null && event.visitor.users.size() > 0 && !TextUtils.isEmpty(event.visitor.users.get(0).avatar)) {
                visitorHeadView.setVisibility(View.VISIBLE);
                visitorHeadView.setHeadIcon(event.visitor.users.get(0).avatar);
            } else {
                visitorHeadView.setVisibility(View.GONE);
            }
        }
    }

}
