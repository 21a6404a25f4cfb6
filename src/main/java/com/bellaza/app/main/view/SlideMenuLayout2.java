/*
 * Side menu panel that shows the signed-in user's avatar, name, level and number, and sends taps
 * on its entries to other screens. The constructor fills the header from cached login data, wires
 * the clickable items to onClick and registers with the default EventBus. On the first show, and
 * on each show after being hidden, getUserInfo refreshes the same header from the server. onClick
 * logs a statistics event, starts the matching screen and posts a SlidebarEvent. onEventMainThread
 * keeps the chat badge in step with the message center, and the owner calls unregisterEventBus to
 * drop the registration.
 */
package com.bellaza.app.main.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.main.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.material.MaterialCircleDrawable;
import com.bellaza.infashion.usercenter.bean.BeanDataUserCenter2;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.lib.in.delegate.bean.BeanSildeBarUserInfo;
import com.bellaza.lib.in.delegate.event.SlidebarEvent;

import de.greenrobot.event.EventBus;

public class SlideMenuLayout2 extends RelativeLayout implements View.OnClickListener {
    /**
     * The constructor's context, used for prefs, strings, the activity lifecycle checks and as the
     * start point for every launched screen.
     */
    private Context context;
    /**
     * Data of the last successful slide-bar response, written only in getUserInfo's success path.
     */
    private BeanSildeBarUserInfo.UserInfo userInfo;
    /**
     * True once a fetch has started for the current visible period; cleared whenever the panel is
     * hidden, so the next show fetches again.
     */
    private boolean hasLoadedUserInfo;

    private HeadView headView;
    private TextView usernameView;
    private TextView levelView;
    private TextView inNumberView;
    private TextView chatCountView;

    public SlideMenuLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates the menu layout straight into this RelativeLayout (attach true), so the
        // findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.main_slide_menu, this, true);
        headView = (HeadView) findViewById(R.id.headview);
        usernameView = (TextView) findViewById(R.id.username);
        levelView = (TextView) findViewById(R.id.tv_level);
        inNumberView = (TextView) findViewById(R.id.in_number);
        chatCountView = (TextView) findViewById(R.id.chat_count);
        // Cached login data gives the header something to show before the network refresh; when it
        // is null the header keeps what the layout defines.
        BeanLoginData loginData = LoginPrefs.getInstance(context).getLoginData();
        // skip filling in the login data when the hosting activity is already gone
        fillLoginData:
        if (loginData != null) {
            // Only an Activity context can be checked for finishing or destroyed; any other
            // context goes straight to filling the views.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    break fillLoginData;
                }
                // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices
                // rely on the isFinishing check alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((Activity) context).isDestroyed()) {
                        break fillLoginData;
                    }
                }
            }

            // Prefers the large avatar and falls back to the regular one when the large URL is
            // null or empty.
            if (!TextUtils.isEmpty(loginData.avatar_large)) {
                headView.setHeadIcon(loginData.avatar_large);
            } else {
                headView.setHeadIcon(loginData.avatar);
            }
            // in_verified is a string here; Boolean.parseBoolean yields true only for "true" in
            // any letter case, so null or other text counts as not verified.
            HeadViewUtil.handleVip(headView, Boolean.parseBoolean(loginData.in_verified), loginData.is_talent);
            usernameView.setText(EditTextUtil.StringLimit(loginData.name, 16));
            // For level 5 this shows "Lv5"; the network refresh uses the same format.
            levelView.setText("Lv" + loginData.level);
            inNumberView.setText(context.getString(R.string.delegate_in_num) + loginData.number);
        }
        // Listeners are attached even when the login fill was skipped, so the menu stays tappable.
        headView.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        inNumberView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        // Routes taps on the QR code and on each menu container to this view's onClick.
        MaterialCircleDrawable.build(findViewById(R.id.qrcode)).click(this);

        MaterialCircleDrawable.build(findViewById(R.id.mychat_container)).click(this);
        MaterialCircleDrawable.build(findViewById(R.id.search_friend_container)).click(this);
        MaterialCircleDrawable.build(findViewById(R.id.topic_container)).click(this);
        MaterialCircleDrawable.build(findViewById(R.id.collect_container)).click(this);
        MaterialCircleDrawable.build(findViewById(R.id.level_container)).click(this);
        MaterialCircleDrawable.build(findViewById(R.id.customer_service_container)).click(this);
        MaterialCircleDrawable.build(findViewById(R.id.setting_container)).click(this);

        // The guard avoids registering twice, which the bus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Requests the slide-bar user data and, on success, overwrites the header views with the
     * server values; a failure leaves the header as it was.
     */
    private void getUserInfo() {
        HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, Const.API.CLIENT_USER_SLIDEBAR);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public final void doSuccess(Object object) {
                if (object instanceof BeanSildeBarUserInfo) {
                    BeanSildeBarUserInfo resp = (BeanSildeBarUserInfo) object;
                    // Only a response flagged succ with non-null data is applied; anything else is
                    // ignored.
                    if (resp.succ && resp.data != null) {
                        userInfo = resp.data;
                        if (userInfo != null) {
                            BeanSildeBarUserInfo.User user = userInfo.user;
                            // The reply can arrive after the hosting activity is finishing or
                            // destroyed, in which case the views are left alone.
                            if (context instanceof Activity) {
                                if (((Activity) context).isFinishing()) {
                                    return;
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (((Activity) context).isDestroyed()) {
                                        return;
                                    }
                                }
                            }

                            // Unlike the constructor, only user.avatar is used here, and
                            // in_verified is passed without string parsing.
                            headView.setHeadIcon(user.avatar);
                            HeadViewUtil.handleVip(headView, user.in_verified, user.is_talent);
                            usernameView.setText(EditTextUtil.StringLimit(user.name, 16));
                            levelView.setText("Lv" + user.level);
                            inNumberView.setText(context.getString(R.string.delegate_in_num) + user.number);
                        }
                    }
                }
            }

            @Override
            public final void doFailure(int code, String error) {

            }
        });
        // BeanSildeBarUserInfo.class is the type doSuccess checks for before using the response.
        launcher.excute(BeanSildeBarUserInfo.class);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the header avatar, name and number all open the user info editor.
        int id = v.getId();
        if (id == R.id.headview || id == R.id.username || id == R.id.in_number) {
            StatisticsUtil.ALL.onEvent(R.string.um_myfile_click30);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.EDITUSERINFO.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.qrcode) {
            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_mycode_click30);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.FACE_TO_FACE.getActivityClassName()));
            // The face-to-face screen receives show_qrcode set to true only from this entry.
            intent.putExtra("show_qrcode", true);
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.level_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_mylevel_click30);
            openLevelPage();
        } else if (id == R.id.mychat_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_mychat_click30);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.UC_CHAT.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.search_friend_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_inhigh_myfindfrd_click30);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.UC_ADD_FRIENDS.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.topic_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_mytag_click30);
            LauncherFacade.TAG.launchMyTopic(context, "");
        } else if (id == R.id.collect_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_mycollect_click30);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.UC_MY_COLLECT.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        } else if (id == R.id.level_container || id == R.id.tv_level) {
            if (id == R.id.level_container) {
                StatisticsUtil.ALL.onEvent(R.string.um_mylevel_click30);
            } else {
                StatisticsUtil.ALL.onEvent(R.string.um_inhigh_mylevellogo_click30);
            }
            openLevelPage();
        } else if (id == R.id.customer_service_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_myservice_click30);
            // The service account id comes from cached user center info and goes to the chat
            // screen as userId, with a fixed display name.
            String im_service_id = UserCenterInfo.get(context).getUserCenterInfo().im_service_id;
            // When InIMUtil.useOurOwn returns false nothing is launched, yet the statistics event
            // above and the SlidebarEvent below are still sent.
            if (InIMUtil.useOurOwn(context)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, InConfig.InActivity.CHAT.getActivityClassName()));
                intent.putExtra("userId", im_service_id);
                intent.putExtra("userName", "客服君");
                InLauncher.startActivity(context, intent);
            }
        } else if (id == R.id.setting_container) {
            StatisticsUtil.ALL.onEvent(R.string.um_myset_click30);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, InConfig.InActivity.UC_SETTING.getActivityClassName()));
            InLauncher.startActivity(context, intent);
        }
        // Posted after every click, including ids that match no branch.
        EventBus.getDefault().post(new SlidebarEvent(false, false));
    }

    /**
     * Opens the level URL from cached user center data in the in-app browser with sharing off;
     * does nothing when that data has no userCenter.
     */
    private void openLevelPage() {
        BeanDataUserCenter2 userCenter2 = UserCenterInfo.get(context).getUserCenterInfo().userCenter;
        if (userCenter2 != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context,
                    InConfig.InActivity.BROWSER.getActivityClassName()));
            intent.putExtra("ifshowshare", false);
            intent.putExtra("webview_url", userCenter2.my_level_url);
            intent.putExtra("webview_title", context.getString(R.string.delegate_goto_level));
            InLauncher.startActivity(context, intent);
        }
    }

    /**
     * Android calls this when this view or an ancestor changes visibility. The first VISIBLE after
     * a non-visible change starts one fetch, and further VISIBLE calls while shown do not fetch
     * again: hide then show gives exactly one new request.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (!hasLoadedUserInfo) {
                hasLoadedUserInfo = true;
                getUserInfo();
            }
        } else {
            hasLoadedUserInfo = false;
        }
    }

    /**
     * The constructor registers with the default bus, which keeps this view referenced until this
     * runs, so the owner calls it when the panel is discarded.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Forces an exact width of two-thirds of the screen, whatever the parent asked: a 1080 px wide
     * screen gives 1080 * 2 / 3 = 720. The height spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.EXACTLY;
        int size = DisplayUtil.getScreenWidth(context) * 2 / 3;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Starts at -1 so the first event always differs from a count of zero or more and updates the
     * badge.
     */
    private int lastChatCount = -1;

    /**
     * EventBus delivers onEventMainThread calls on the main thread, so the badge can be changed
     * directly. The event's contents are not read; the total of chat messages and chat requests is
     * fetched fresh.
     */
    public void onEventMainThread(GlobalCountUpdateEvent event) {
        int count = UCInit.getInstance().getMessageCenter().getChatMsgCount()
                + UCInit.getInstance().getMessageCenter().getChatRequestCount();
        // Equal totals skip the view update when several events report the same count.
        if (count != lastChatCount) {
            lastChatCount = count;
            TextView chatCount = chatCountView;
            String num = lastChatCount + "";
            // A total of 0 hides the badge.
            if (TextUtils.isEmpty(num) || "0".equals(num)) {
                chatCount.setVisibility(GONE);
            } else {
                chatCount.setVisibility(VISIBLE);
                // Any count with three or more digits shows "99+": 99 shows "99", and 100 shows
                // "99+".
                chatCount.setText(num.length() >= 3 ? "99+" : num);
            }
        }

    }

    private int unreadCountCache = -1;
}
