package com.bellaza.infashion.usercenter.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.activity.ChatActivity;
import com.bellaza.im.event.UpdateIMMsgEvent;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.busevent.usercenter.RefreshUserLevelEvent;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.event.GlobalUpdateFriendsCountEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.material.MaterialCircleDrawable;
import com.bellaza.infashion.usercenter.activity.EditInfoActivity;
import com.bellaza.infashion.usercenter.activity.MyCollectActivity;
import com.bellaza.infashion.usercenter.activity.MyMessageActivity;
import com.bellaza.infashion.usercenter.activity.UserCenterFriendsActivity;
import com.bellaza.infashion.usercenter.activity.chat.UserCenterMyChatActivity;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSettingActivity;
import com.bellaza.infashion.usercenter.bean.BeanDataUserCenter2;
import com.bellaza.infashion.usercenter.bean.BeanUserCenter;
import com.bellaza.infashion.usercenter.event.MessageCenterEvent;
import com.bellaza.infashion.usercenter.event.RemoveAdIconEvent;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.widget.ObservableScrollView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation ties this fragment to the given route path; code that reaches it by that path
 * depends on the string staying the same.
 */
@RouterPath(path = "usercenter/ucfragment")
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to each PatchProxy guard in this class; the Robust library decides from it whether a
     * method call is redirected to patched code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true by onClick after the gold or level page is opened; being static, the flag is
     * shared by all instances and outlives this fragment.
     */
    public static boolean refresh = false;

    private RelativeLayout mRlHeader;
    private ImageView mIvQrcode;

    private LinearLayout mLlMyNews;
    private LinearLayout mLlMyTalk;
    private RelativeLayout mLlMyTopic;
    private RelativeLayout mRlMyBrand;
    private LinearLayout mLlMyFriends;
    private LinearLayout mLlMyCollect;
    private LinearLayout mLlMyPaster;
    private LinearLayout mLlSweep;
    private LinearLayout mLlMySetting;
    private ImageView mIvMyNews;
    private ImageView mIvMyTalk;
    private ImageView mIvMyTopic;
    private ImageView mIvMyBrand;
    private ImageView mIvMyFriends;
    private ImageView mIvMyCollect;
    private ImageView mIvMyPaster;
    private ImageView mIvSweep;
    private ImageView mIvMySetting;
    private ImageView mIvHelp;

    private ImageView mIvSign;
    private TextView mTvSign;


    private HeadView mHvAvatar;
    private CommonAsyncImageView mCivAvatar;
    private ImageView mIvInVerified;
    private TextView mTvUsername;
    private ImageView mIvNewMessageTip;
    private TextView mTvInNumber;
    private RelativeLayout mRlLevel;
    private RelativeLayout mRlGold;
    private TextView mTvLevel;
    private TextView mTvLevelNotice;
    private View mVLevelReddot;
    private TextView mTvGold;
    private LinearLayout mLlHelp;
    private RelativeLayout mRlBanner;
    private ImageView mIvBannerCancel;
    private RelativeLayout mRlWatchCount;
    private TextView mTvWatchCount;
    private TextView mTvMyTopicGuide;
    private TextView mTvMyFriendCount;
    private TextView mTvPasterAdText;
    private ImageView mIvPasterAdIcon;
    private ImageView mIvprinter;
    private TextView mTvNewCount;
    private TextView mTvChatCount;
    private RelativeLayout mRlprinter;
    private TextView mTvprinterLine;
    private TextView mTvPrinterTip;//打印机广告文字
    private CommonAsyncImageView mIvBanner;
    private TextView mTvAdText;
    private ImageView mIvAdImage;
    /**
     * Last successful server payload. It stays null until getUserCenterTask first succeeds, and it
     * is then read by onClick (banner and printer branches) and by bannerExposure.
     */
    private BeanDataUserCenter2 mUserCenterdata;

    private View mVInCustom, mVMostIn;
    private TextView mTvCustomInNotice, mTvWalfareNotice, mTvWalfareTitle;
    private ImageView mIvWalfareIcon;
    private View mVWalfareNewPopIcon;

    private Activity mActivity;
    /**
     * Icon and text of the friend-entry subscript, loaded in updateMyFriendCount.
     * RemoveAdIconEvent copies them into UserCenterInfo, and updateMyFriendCount shows them only
     * while they differ from what was stored.
     */
    private String adicon = "", adtext = "";
    /**
     * Key store for this module, opened at the end of initView. Its "tag_new_favourite" value of 1
     * shows the topic guide, and tapping the topic entry writes 2 so the guide stays hidden.
     */
    private SpStore sp;
    /**
     * True until the first onResume, so the contacts upload runs at most once for each fragment
     * instance.
     */
    private boolean mInitial = true;

    /**
     * Banner image options: stretch to fill the view and rotate by EXIF orientation, used with the
     * height that the server callback sets.
     */
    CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.FIT_XY).autoRoateByExif();
    /**
     * The two counts are kept between updateChatCount calls; when the non-HX unread_count is empty
     * or fails to parse, the previous mMsgUnreadCount stays in the sum.
     */
    private int mChatReqCount;
    private int mMsgUnreadCount;
    /**
     * Whether the banner is within the visible scroll range. It starts true, so the first server
     * response can record an exposure before any scrolling.
     */
    private boolean mIsBannerShowing = true;

    /**
     * Set in onPause and cleared in onResume; bannerExposure reports nothing while it is true.
     */
    private boolean mIsPaused = false;

    /**
     * The factory takes no arguments and sets no Bundle, so the fragment's state comes from
     * preferences and the network.
     */
    public static UserCenterFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22424, new Class[0], UserCenterFragment.class)) {
            return (UserCenterFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22424, new Class[0], UserCenterFragment.class);
        }
        UserCenterFragment fragment = new UserCenterFragment();
        return fragment;
    }

    /**
     * Inflates the root layout with attachToRoot false, using the inherited mInflater, so the
     * caller decides where the view is attached.
     */
    public View inflateFragment(ViewGroup container) {
        return PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22425, new Class[]{ViewGroup.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22425, new Class[]{ViewGroup.class}, View.class) : mInflater.inflate(R.layout.usercenter_activity_main, container, false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 22426, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 22426, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The isRegistered check stops a second onCreateView, such as a view rebuilt from the back
        // stack, from registering twice, which EventBus rejects with an exception. The
        // registration lasts until onDestroy, not onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22427, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22427, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are attached on every start, after the views have been bound in initView.
        setListeners();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22428, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22428, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        mIsPaused = true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22429, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Clearing the flag before the refetch lets the coming server response record a banner
        // exposure.
        mIsPaused = false;
        // Refetches on every resume, so changes made on screens opened from here (edit info,
        // level, gold) show when the user comes back.
        getUserCenterTask();
        //进行通讯录获取频率的控制
        if (mInitial) {
            // The upload needs three things: login data, its task_status_arr, and an initial-data
            // record whose device_authed is true.
            if (LoginPrefs.getInstance(mActivity).getLoginData() != null && LoginPrefs.getInstance(mActivity).getLoginData().task_status_arr != null && LoginPrefs.getInstance(mActivity).getInitialData().device_authed) {
                new ContactsTool(mActivity, ContactsTool.UPLOAD_TYPE.UPDATE).upload();
            }
            mInitial = false;
        }
        // Reads the process-wide message total directly and uses the same cap as the
        // GlobalCountUpdateEvent handler: 0 hides the badge, 5 shows "5", 120 shows "99+".
        if (BigObject.GlobalMessage.totalCount > 0) {
            mTvNewCount.setVisibility(View.VISIBLE);
            if (BigObject.GlobalMessage.totalCount > 99) {
                mTvNewCount.setText("99+");
            } else {
                mTvNewCount.setText("" + BigObject.GlobalMessage.totalCount);
            }
        } else {
            mTvNewCount.setVisibility(View.GONE);
        }
        // Refreshes the chat badge too, because counts can change while another screen is in
        // front.
        updateChatCount();
        // The sign badge shows when changeData, the time of the last gold tap, falls on an earlier
        // calendar day than today; tapping gold stores the current time, which hides the badge
        // until the next day.
        if (checkNewDay(UserCenterInfo.get(mActivity).getUserCenterInfo().changeData)) {
            mTvSign.setVisibility(View.VISIBLE);
        } else {
            mTvSign.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22430, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregisters to match the registration in onCreateView; the guard avoids an error if
        // registration never took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * On API 19 and above, lets content draw under the status bar (LAYOUT_STABLE with
     * LAYOUT_FULLSCREEN) and makes the status bar translucent; on older versions it only logs.
     */
    private void setStatusBarTransparent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22431, new Class[0], Void.TYPE);
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            View decorView = mActivity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                }
            });
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Log.d("CP_Common", "VERSION.SDK_INT =" + android.os.Build.VERSION.SDK_INT);
        } else {
            Log.d("CP_Common", "SDK 小于19不设置状态栏透明效果");
        }
    }

    /**
     * Compares calendar days, not 24-hour spans: both instants are formatted as yyyyMMdd in the
     * default time zone and parsed to ints. Year digits lead, so integer order matches date order
     * across month and year ends. A time late yesterday and one early today give true even a few
     * minutes apart; a time of 0 gives the epoch's day and so true; a future time gives false.
     */
    public boolean checkNewDay(long time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, 22432, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, 22432, new Class[]{Long.TYPE}, Boolean.TYPE);
        }
        boolean isNewDay = false;
        Date date = new Date(time);
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String strbefore = sdf.format(g.getTime());
        String strnow = sdf.format(System.currentTimeMillis());
        int intbefore = Integer.parseInt(strbefore);
        int intnow = Integer.parseInt(strnow);
        if (intbefore < intnow) {
            isNewDay = true;
        }
        return isNewDay;
    }

    public void getUserCenterTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22433, new Class[0], Void.TYPE);
            return;
        }
        // Builds the request for the "client/user/center" path on the module host; the response is
        // parsed into the BeanUserCenter class passed to excute below.
        HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/center");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 22465, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 22465, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The response can arrive after the fragment has been detached; isAdded stops view
                // and resource access in that case.
                if (isAdded()) {
                    BeanUserCenter beanUserCenter = (BeanUserCenter) object;
                    // Nothing is updated unless the server reports success and includes a data
                    // object, so a failed reply keeps the data shown from earlier.
                    if (beanUserCenter.succ && beanUserCenter.data != null) {
                        mUserCenterdata = beanUserCenter.data;
                        String url = "";
                        // Avatar fallback order: the payload's avatar_large, then its avatar, then
                        // avatar_large from the cached login data.
                        if (!TextUtils.isEmpty(beanUserCenter.data.avatar_large)) {
                            url = beanUserCenter.data.avatar_large;
                        } else if (!TextUtils.isEmpty(beanUserCenter.data.avatar)) {
                            url = beanUserCenter.data.avatar;
                        } else {
                            url = LoginPrefs.getInstance(mActivity).getLoginData().avatar_large;
                        }
                        mHvAvatar.setHeadIcon(url);
                        HeadViewUtil.handleVip(mHvAvatar, mUserCenterdata.in_verified, mUserCenterdata.is_talent);//判断是否是vip
                        mTvUsername.setText(mUserCenterdata.name);
                        Resources account = mActivity.getResources();
                        String account_str = account.getString(R.string.uc_text_in_number);
                        // uc_text_in_number is a format string with a slot for the account number,
                        // and the result is rendered as HTML.
                        mTvInNumber.setText(Html.fromHtml(String.format(account_str, mUserCenterdata.number)));
                        // An empty level shows "1" and an empty gold shows "0", the same defaults
                        // setData uses for cached data.
                        if (!TextUtils.isEmpty(mUserCenterdata.level)) {
                            mTvLevel.setText(mUserCenterdata.level);
                        } else {
                            mTvLevel.setText("1");
                        }
                        if (!TextUtils.isEmpty(mUserCenterdata.gold)) {
                            mTvGold.setText(mUserCenterdata.gold);
                        } else {
                            mTvGold.setText("0");
                        }
                        // The banner shows only when the payload has one with a non-empty id that
                        // the user has not dismissed; the close button in onClick adds the id to
                        // bannerList.
                        if (mUserCenterdata.banner != null && !TextUtils.isEmpty(mUserCenterdata.banner.id) && !UserCenterInfo.get(mActivity).getUserCenterInfo().bannerList.contains(mUserCenterdata.banner.id)) {
                            mRlBanner.setVisibility(View.VISIBLE);
                            float density = getResources().getDisplayMetrics().density;
                            ViewGroup.LayoutParams LParams = mIvBanner.getLayoutParams();
                            // Height in px is density times pic_height divided by 2, so pic_height
                            // must parse as an int. For example, pic_height "300" on a density-3.0
                            // screen gives 3.0 × 300 / 2 = 450 px, and the width fills the parent.
                            LParams.height = (int) (density * Integer.parseInt(mUserCenterdata.banner.pic_height) / 2.0f);
                            LParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            mIvBanner.setLayoutParams(LParams);
                            ImageLoaderHelper.loadImage(mIvBanner, mUserCenterdata.banner.pic_url, config);
                            // An exposure is recorded for each response that shows the banner,
                            // subject to the visibility and pause checks inside bannerExposure.
                            bannerExposure();
                        } else {
                            mRlBanner.setVisibility(View.GONE);
                        }

                        // sp is null until initView has finished, hence the check; a value of 1
                        // shows the guide, and 0 (missing) or 2 (already tapped) hide it.
                        if (sp != null && sp.getInt("tag_new_favourite", 0) == 1) {
                            mTvMyTopicGuide.setVisibility(View.VISIBLE);
                        } else {
                            mTvMyTopicGuide.setVisibility(View.GONE);
                        }
                        // Printer tips replace the notice text only when both the URL and the tips
                        // are present; otherwise the previous text stays.
                        if (!TextUtils.isEmpty(beanUserCenter.data.promo_printer_url) && !TextUtils.isEmpty(beanUserCenter.data.promo_printer_tips)) {
                            mTvCustomInNotice.setText(beanUserCenter.data.promo_printer_tips);
                        }
                        mTvWatchCount.setText(mUserCenterdata.watch_count);
                        // Caches the full payload and persists it; goToLevel and goToGold read
                        // their page URLs from this cached copy.
                        UserCenterInfo.get(mActivity).getUserCenterInfo().userCenter = beanUserCenter.data;
                        UserCenterInfo.get(mActivity).saveDataToPreferences();

                        // Welfare text is set only when fuli_desc is non-empty. Color.parseColor
                        // accepts forms such as #RRGGBB or #AARRGGBB and throws
                        // IllegalArgumentException on anything else.
                        if (!TextUtils.isEmpty(beanUserCenter.data.fuli_desc)) {
                            if (beanUserCenter.data.fuli_info != null && !TextUtils.isEmpty(beanUserCenter.data.fuli_info.desc_color)) {
                                mTvWalfareNotice.setTextColor(Color.parseColor(beanUserCenter.data.fuli_info.desc_color));
                            }
                            mTvWalfareNotice.setText(beanUserCenter.data.fuli_desc);
                        }

                        // When kol data is present it overrides the level text set above and
                        // supplies the notice text; kol_show_tips decides the red dot, and without
                        // kol the dot is hidden.
                        if (beanUserCenter.data.kol != null) {
                            if (beanUserCenter.data.kol.kol_show_tips) {
                                mVLevelReddot.setVisibility(View.VISIBLE);
                            } else {
                                mVLevelReddot.setVisibility(View.GONE);
                            }
                            mTvLevel.setText("" + beanUserCenter.data.kol.kol_level);
                            mTvLevelNotice.setText("" + beanUserCenter.data.kol.kol_text);
                        } else {
                            mVLevelReddot.setVisibility(View.GONE);
                        }
                        if (beanUserCenter.data.fuli_info != null) {
                            // For example, a count of "3" shows the new-welfare dot and "0" hides
                            // it; an empty count leaves the dot as initView set it, and a
                            // non-numeric count throws NumberFormatException.
                            if (!TextUtils.isEmpty(beanUserCenter.data.fuli_info.count)) {
                                int count = Integer.parseInt(beanUserCenter.data.fuli_info.count);
                                if (count > 0) {
                                    mVWalfareNewPopIcon.setVisibility(View.VISIBLE);
                                } else {
                                    mVWalfareNewPopIcon.setVisibility(View.GONE);
                                }
                            }
                            if (!TextUtils.isEmpty(beanUserCenter.data.fuli_info.icon)) {
                                // Glide shows the bundled welfare icon as a placeholder while the
                                // remote icon loads, center-cropped into the view.
                                GlideApp.with(getContext())
                                        .load(beanUserCenter.data.fuli_info.icon)
                                        .placeholder(R.drawable.uc_icon_walfare)
                                        .centerCrop()
                                        .into(mIvWalfareIcon);
                            }
                            if (!TextUtils.isEmpty(beanUserCenter.data.fuli_info.title)) {
                                mTvWalfareTitle.setText("" + beanUserCenter.data.fuli_info.title);
                            }
                        }
                    }
                }
            }

            // On failure nothing changes, and the views keep what initView or an earlier success
            // put there.
            @Override
            public void doFailure(int errno, String error) {

            }
        });
        launcher.excute(BeanUserCenter.class);
    }


    /**
     * Each entry registers this fragment as its click target through MaterialCircleDrawable; the
     * banner and its close button take plain click listeners. All of these views must already be
     * bound by initView.
     */
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22434, new Class[0], Void.TYPE);
            return;
        }
        MaterialCircleDrawable.build(mRlHeader).click(this);
        MaterialCircleDrawable.build(mLlMyNews).click(this);
        MaterialCircleDrawable.build(mLlMyTalk).click(this);
        MaterialCircleDrawable.build(mLlMyTopic).click(this);
        MaterialCircleDrawable.build(mRlMyBrand).click(this);
        MaterialCircleDrawable.build(mLlMyFriends).click(this);
        MaterialCircleDrawable.build(mLlMyCollect).click(this);
        MaterialCircleDrawable.build(mLlMyPaster).click(this);
        MaterialCircleDrawable.build(mLlSweep).click(this);
        MaterialCircleDrawable.build(mLlMySetting).click(this);
        MaterialCircleDrawable.build(mRlLevel).click(this);
        MaterialCircleDrawable.build(mRlGold).click(this);
        MaterialCircleDrawable.build(mRlWatchCount).click(this);
        MaterialCircleDrawable.build(mLlHelp).click(this);
        MaterialCircleDrawable.build(mRlprinter).click(this);
        MaterialCircleDrawable.build(mVInCustom).click(this);
        MaterialCircleDrawable.build(mVMostIn).click(this);
        mIvBannerCancel.setOnClickListener(this);
        mIvBanner.setOnClickListener(this);
    }

    /**
     * mActivity is stored here and used as the Context throughout, including in network callbacks
     * and event handlers.
     */
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 22435, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 22435, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Dispatches on the clicked view's id. Most branches log an analytics event and then navigate,
     * and some also update persisted flags so that a badge or guide stays hidden.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22436, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22436, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.usercenter_rl_header) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_Edit_data);
            goToEditInfo();

        } else if (viewId == R.id.usercenter_setting) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_Edit);
            gotoSetting();

        } else if (viewId == R.id.usercenter_my_news) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_messsage);
            goToMyMessage();

        } else if (viewId == R.id.usercenter_my_collect) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_collet);
            goToMyCollect();

        } else if (viewId == R.id.usercenter_my_friend) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_friend);
            goToMyFriend();

        } else if (viewId == R.id.usercenter_sweep) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_Sweep);
            gotoScan();

        } else if (viewId == R.id.usercenter_my_topic) {
            // Writing 2 keeps the topic guide hidden on later fetches, since the server callback
            // shows it only for the value 1.
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_topic);
            mTvMyTopicGuide.setVisibility(View.GONE);
            sp.putInt("tag_new_favourite", 2);
            goToMyTopic();

        } else if (viewId == R.id.usercenter_my_brand) {
            StatisticsUtil.Umeng.onEvent(R.string.um_lovebrand);
            goToMyFavarBrand();
        } else if (viewId == R.id.usercenter_my_talk) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_in_mychat20);
            goToMyChat();
        } else if (viewId == R.id.usercenter_gold_rl) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_in_money);
            // Storing the tap time makes checkNewDay false for the rest of today, so the next
            // onResume hides the sign badge.
            UserCenterInfo.get(mActivity).getUserCenterInfo().changeData = System.currentTimeMillis();
            UserCenterInfo.get(mActivity).saveDataToPreferences();
            goToGold();
            refresh = true;
        } else if (viewId == R.id.usercenter_level_rl) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_level);
            goToLevel();
            // The level red dot is hidden locally; a later fetch shows it again if kol_show_tips
            // is still true.
            mVLevelReddot.setVisibility(View.GONE);
            refresh = true;
        } else if (viewId == R.id.usercenter_my_paster) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_paster);
            StatisticsUtil.post(mActivity, R.string.um_center_mypaster);
            // Clears the paster guide flag and persists it before opening the paster mall.
            UserCenterInfo.get(mActivity).getUserCenterInfo().isFirstShowPasterGuide = false;
            UserCenterInfo.get(mActivity).saveDataToPreferences();
            goToMyPaster();
        } else if (viewId == R.id.usercenter_follow_rl) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_center_follow);
            goToMyFriend();
        } else if (viewId == R.id.usercenter_iv_banner) {//banner点击
            StatisticsUtil.Umeng.onEvent(R.string.um_centre_banner_click);
            // Click record: banner id, click time and user id are posted with the click event,
            // then the third-party click URL (false) and the in-house click URL (true) are
            // reported before the banner's protocol_url page opens.
            ContentValues values = new ContentValues();
            values.put("banner_id", mUserCenterdata.banner.id);
            values.put("created_at", System.currentTimeMillis());
            values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id + "");
            StatisticsUtil.post(getActivitySafely(), R.string.um_centre_banner_click, values);
            StatisticsUtil.sendAdExposure(getActivitySafely(), mUserCenterdata.banner.tpclickurl, false);
            StatisticsUtil.sendAdExposure(getActivitySafely(), mUserCenterdata.banner.inclickurl, true);
            H5AnalyzeUtils.gotoPage(mActivity, mUserCenterdata.banner.protocol_url, "");
        } else if (viewId == R.id.usercenter_iv_banner_cancel) {
            // Adding the id to bannerList and persisting it keeps this banner hidden on later
            // fetches, because the server callback and bannerExposure both skip ids found in the
            // list.
            UserCenterInfo.get(mActivity).getUserCenterInfo().bannerList.add(mUserCenterdata.banner.id);
            UserCenterInfo.get(mActivity).saveDataToPreferences();
            mRlBanner.setVisibility(View.GONE);
        } else if (viewId == R.id.usercenter_help) {
            StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_in_client_feedback_click20);
            // The service id comes from the stored user center info and is passed to ChatActivity
            // as "userId" and "hx_id".
            String id = UserCenterInfo.get(mActivity).getUserCenterInfo().im_service_id;
            goToChat(id);
        } else if (viewId == R.id.usercenter_my_printer) {
            if (mUserCenterdata != null && !TextUtils.isEmpty(mUserCenterdata.promo_printer_url)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_center_print_manage);
                Intent intent = new Intent();
                intent.putExtra("webview_url", mUserCenterdata.promo_printer_url);
                intent.putExtra("webview_title", "打印机");
                InLauncher.startActivityWithName(mActivity, intent, Router.getActivityClassName("component/browser"));
            }
        } else if (viewId == R.id.layout_in_custom) {
            if (mUserCenterdata != null && !TextUtils.isEmpty(mUserCenterdata.promo_printer_url)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_center_print_manage);
                Intent intent = new Intent();
                intent.putExtra("webview_url", mUserCenterdata.promo_printer_url);
                intent.putExtra("webview_title", "打印机");
                InLauncher.startActivityWithName(mActivity, intent, Router.getActivityClassName("component/browser"));
            }
        } else if (viewId == R.id.layout_most_in) {
            // The welfare page opens only when the initial data has a fu_li_url, but the
            // first-show flag is cleared and the dot hidden even when it does not.
            if (!TextUtils.isEmpty(LoginPrefs.getInstance(getActivitySafely()).getInitialData().fu_li_url)) {

                Intent intent = new Intent();
                intent.putExtra("webview_url", LoginPrefs.getInstance(getActivitySafely()).getInitialData().fu_li_url);
                intent.putExtra("webview_title", getStringSafely(R.string.uc_in_most_in_walfare));
                InLauncher.startActivityWithName(mActivity, intent, Router.getActivityClassName("component/browser"));
            }
            LoginPrefs.getInstance(getActivitySafely()).getAppGuideData().firstShowMostInWalfarePopNewIcon = false;
            LoginPrefs.getInstance(getActivitySafely()).saveGuideDataToSp();
            mVWalfareNewPopIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the paster mall through Router with tab_position 0.
     */
    private void goToMyPaster() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22437, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22437, new Class[0], Void.TYPE);
            return;
        }
        Router.buildParams().withInt("tab_position", 0).toActivity(mActivity, "pastermall/pastermall");
    }

    /**
     * The URL comes from the payload cached by getUserCenterTask, so it reflects the last
     * successful fetch; the browser opens with sharing turned off.
     */
    private void goToLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22438, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("webview_url", UserCenterInfo.get(mActivity).getUserCenterInfo().userCenter.my_level_url);
        intent.setComponent(new ComponentName(mActivity, Router.getActivityClassName("component/browser")));
        intent.putExtra("ifshowshare", false);
        intent.putExtra("webview_title", getString(R.string.uc_goto_level));
        InLauncher.startActivity(mActivity, intent);
    }

    /**
     * Same as goToLevel but with the coin URL and the tools bar turned on.
     */
    private void goToGold() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22439, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("webview_url", UserCenterInfo.get(mActivity).getUserCenterInfo().userCenter.my_coin_url);
        intent.setComponent(new ComponentName(mActivity, Router.getActivityClassName("component/browser")));
        intent.putExtra("ifshowshare", false);
        intent.putExtra("webview_title", getString(R.string.uc_goto_gold));
        intent.putExtra("ifshowtoolsbar", true);
        InLauncher.startActivity(mActivity, intent);
    }

    /**
     * 我的聊天
     */
    private void goToMyChat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22440, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, UserCenterMyChatActivity.class);
        InLauncher.startActivity(mActivity, intent);
    }

    /**
     * 我的话题
     */
    private void goToMyTopic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22441, new Class[0], Void.TYPE);
            return;
        }
        LauncherFacade.TAG.launchMyTopic(mActivity, "");
    }

    /**
     * Written with if/else instead of an early return, but it behaves like the other guards: a
     * patched call skips the routing.
     */
    private void goToMyFavarBrand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22442, new Class[0], Void.TYPE);
        } else {
            Router.toActivity(mActivity, "tag/myfavorbrand");
        }
    }

    /**
     * 跳转到我的扫一扫，就是打开二维码扫描器
     */
    private void goToMySweep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22443, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, CaptureActivity.class);
        InLauncher.startActivity(mActivity, intent);
    }

    /**
     * Opens the route registered as "usercenter/facetoface".
     */
    private void gotoScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22444, new Class[0], Void.TYPE);
            return;
        }
        Router.toActivity(mActivity, "usercenter/facetoface");
    }

    /**
     * 我的好友
     */
    private void goToMyFriend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22445, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, UserCenterFriendsActivity.class);
        InLauncher.startActivity(mActivity, intent);
    }

    /**
     * 编辑个人信息
     */
    private void goToEditInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22446, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, EditInfoActivity.class);
        InLauncher.startActivity(mActivity, intent);
    }

    /**
     * 我的消息中心
     */
    private void goToMyMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22447, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, MyMessageActivity.class);
        InLauncher.startActivity(mActivity, intent);
    }

    /**
     * 我的收藏
     */
    private void goToMyCollect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22448, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, MyCollectActivity.class);
        InLauncher.startActivity(mActivity, intent);
    }

    /**
     * 小助手
     */
    private void goToChat(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 22449, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 22449, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (InIMUtil.useOurOwn(mActivity)) {
            Intent mIntent = new Intent(mActivity, ChatActivity.class).putExtra("userId", id).putExtra("hx_id", id);
            InLauncher.startActivity(mActivity, mIntent);
        }
    }

    /**
     * 系统设置
     */
    private void gotoSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22450, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(getActivity(), UserCenterSettingActivity.class);
        InLauncher.startActivity(mActivity, intent);
    }

    /**
     * Any level refresh request triggers a full refetch of the profile payload, not just the level
     * field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshUserLevelEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22451, new Class[]{RefreshUserLevelEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22451, new Class[]{RefreshUserLevelEvent.class}, Void.TYPE);
        } else {
            getUserCenterTask();
        }
    }

    /**
     * 界面逻辑-隐藏华丽丽的广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveAdIconEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22452, new Class[]{RemoveAdIconEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22452, new Class[]{RemoveAdIconEvent.class}, Void.TYPE);
            return;
        }
        mTvMyFriendCount.setVisibility(View.GONE);
        UserCenterInfo.get(mActivity).getUserCenterInfo().centerAdIcon = adicon;
        mIvAdImage.setVisibility(View.GONE);
        UserCenterInfo.get(mActivity).getUserCenterInfo().centerAdText = adtext;
        mTvAdText.setVisibility(View.GONE);
    }

    /**
     * Only type 1 updates the message badge; it uses the same 99 cap as onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalCountUpdateEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22453, new Class[]{GlobalCountUpdateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22453, new Class[]{GlobalCountUpdateEvent.class}, Void.TYPE);
            return;
        }
        if (event.type == 1) {
            if (BigObject.GlobalMessage.totalCount > 0) {
                mTvNewCount.setVisibility(View.VISIBLE);
                if (BigObject.GlobalMessage.totalCount > 99) {
                    mTvNewCount.setText("99+");
                } else {
                    mTvNewCount.setText("" + BigObject.GlobalMessage.totalCount);
                }
            } else {
                mTvNewCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both counts travel in the event, and the handler picks one by whether contacts access is
     * currently granted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalUpdateFriendsCountEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22454, new Class[]{GlobalUpdateFriendsCountEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22454, new Class[]{GlobalUpdateFriendsCountEvent.class}, Void.TYPE);
            return;
        }
        // 获取通讯录权限数:通讯录权限 totalFriendsCount 非通讯录权限 wFriendsCount
        boolean isAcc = PermissionCheckUtil.checkContactsAccess2(mActivity);
        if (isAcc) {
            updateMyFriendCount(event.totalFriendsCount);
        } else {
            updateMyFriendCount(event.wFriendsCount);
        }
    }

    /**
     * Only chat-request and chat-message notifications change the chat badge; other message types
     * are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCenterEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22455, new Class[]{MessageCenterEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22455, new Class[]{MessageCenterEvent.class}, Void.TYPE);
            return;
        }
        switch (event.mMsgType) {
            case CHAT_REQ:
            case CHAT_MSG:
                updateChatCount();
                break;
            default:
                break;
        }
    }

    /**
     * In HX mode the count comes from the message center, so these IM events are handled only in
     * the other mode, where the count is read from GlobalPrefs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateIMMsgEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22456, new Class[]{UpdateIMMsgEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22456, new Class[]{UpdateIMMsgEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && !InIMUtil.useHX(mActivity)) {
            updateChatCount();
        }
    }

    /**
     * Synchronized because both count fields are written here and then summed in setChatCount. It
     * needs UCInit's message center, which initView creates or notifies.
     */
    private synchronized void updateChatCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22457, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22457, new Class[0], Void.TYPE);
            return;
        }

        mChatReqCount = UCInit.getInstance().getMessageCenter().getChatRequestCount();
        if (InIMUtil.useHX(mActivity)) {
            mMsgUnreadCount = UCInit.getInstance().getMessageCenter().getChatMsgCount();

        } else {
            String unread_count = GlobalPrefs.getInstance(mActivity).getGlobalData().unread_count;
            if (!TextUtils.isEmpty(unread_count)) {
                try {
                    mMsgUnreadCount = Integer.valueOf(unread_count);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        setChatCount();

    }

    /**
     * The badge shows the sum of requests and unread messages: 2 + 5 shows "7", 60 + 50 = 110
     * shows "99+", and 0 hides it.
     */
    private void setChatCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22458, new Class[0], Void.TYPE);
            return;
        }
        int chatCount = mChatReqCount + mMsgUnreadCount;
        if (chatCount > 0) {
            mTvChatCount.setVisibility(View.VISIBLE);
            if (chatCount > 99) {
                mTvChatCount.setText("99+");
            } else {
                mTvChatCount.setText(String.valueOf(chatCount));
            }
        } else {
            mTvChatCount.setVisibility(View.GONE);
        }
    }

    /**
     * A positive count shows the capped number. Zero or less hides it and may show the friend
     * subscript instead, using values from the initial data; when that data has no subscript,
     * adicon and adtext keep their previous values.
     */
    private void updateMyFriendCount(int mFriendCount) {
        if (PatchProxy.isSupport(new Object[]{mFriendCount}, this, changeQuickRedirect, false, 22459, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mFriendCount}, this, changeQuickRedirect, false, 22459, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mFriendCount > 0) {
            mTvMyFriendCount.setVisibility(View.VISIBLE);
            if (mFriendCount > 99) {
                mTvMyFriendCount.setText("99+");
            } else {
                mTvMyFriendCount.setText("" + mFriendCount);
            }
        } else {
            mTvMyFriendCount.setVisibility(View.GONE);
            try {
                BeanAppInitialData mInitialData = LoginPrefs.getInstance(mActivity).getInitialData();
                if (mInitialData != null && mInitialData.subscript != null && mInitialData.subscript.my_friend != null) {
                    adicon = mInitialData.subscript.my_friend.icon;
                    adtext = mInitialData.subscript.my_friend.text;
                }
                // The icon shows only when it is non-empty and differs from the centerAdIcon
                // stored by RemoveAdIconEvent; the text follows the same rule.
                if (!TextUtils.isEmpty(adicon) && !adicon.equals(UserCenterInfo.get(mActivity).getUserCenterInfo().centerAdIcon)) {
                    mIvAdImage.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(adicon)
                            .centerCrop()
                            .into(mIvAdImage);
                } else {
                    mIvAdImage.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(adtext) && !adtext.equals(UserCenterInfo.get(mActivity).getUserCenterInfo().centerAdText)) {
                    mTvAdText.setVisibility(View.VISIBLE);
                    mTvAdText.setText(adtext);
                } else {
                    mTvAdText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the views, then fills them from cached data before any network response, which
     * onResume will later overwrite. sp is created near the end, so it is still null while setData
     * and the steps before it run.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22460, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22460, new Class[0], Void.TYPE);
            return;
        }
        mRlHeader = (RelativeLayout) mVParent.findViewById(R.id.usercenter_rl_header);
        mIvQrcode = (ImageView) mVParent.findViewById(R.id.usercenter_qrcode_icon);
        mLlMyNews = (LinearLayout) mVParent.findViewById(R.id.usercenter_my_news);
        mLlMyTalk = (LinearLayout) mVParent.findViewById(R.id.usercenter_my_talk);
        mRlMyBrand = (RelativeLayout) mVParent.findViewById(R.id.usercenter_my_brand);
        mLlMyTopic = (RelativeLayout) mVParent.findViewById(R.id.usercenter_my_topic);
        mLlMyFriends = (LinearLayout) mVParent.findViewById(R.id.usercenter_my_friend);
        mLlMyCollect = (LinearLayout) mVParent.findViewById(R.id.usercenter_my_collect);
        mLlMyPaster = (LinearLayout) mVParent.findViewById(R.id.usercenter_my_paster);
        mLlSweep = (LinearLayout) mVParent.findViewById(R.id.usercenter_sweep);
        mLlMySetting = (LinearLayout) mVParent.findViewById(R.id.usercenter_setting);
        mIvMyNews = (ImageView) mVParent.findViewById(R.id.usercenter_my_news_icon);
        mIvMyTalk = (ImageView) mVParent.findViewById(R.id.usercenter_my_chat_icon);
        mIvMyTopic = (ImageView) mVParent.findViewById(R.id.usercenter_my_topic_icon);
        mIvMyBrand = (ImageView) mVParent.findViewById(R.id.usercenter_my_brand_icon);
        mIvMyFriends = (ImageView) mVParent.findViewById(R.id.usercenter_my_friend_icon);
        mIvMyCollect = (ImageView) mVParent.findViewById(R.id.usercenter_my_collect_icon);
        mIvSweep = (ImageView) mVParent.findViewById(R.id.usercenter_my_sweep_icon);
        mIvMySetting = (ImageView) mVParent.findViewById(R.id.usercenter_my_setting_icon);
        mIvHelp = (ImageView) mVParent.findViewById(R.id.usercenter_my_help_icon);
        mIvMyPaster = (ImageView) mVParent.findViewById(R.id.usercenter_my_paster_icon);
        // Some views are found through the base class's findViewById rather than
        // mVParent.findViewById.
        mHvAvatar = (HeadView) findViewById(R.id.usercenter_fl_avatar);
        mCivAvatar = (CommonAsyncImageView) mVParent.findViewById(R.id.transition_avatar_id);
        mIvInVerified = (ImageView) mVParent.findViewById(R.id.transition_avatar_vip_id);
        mTvUsername = (TextView) mVParent.findViewById(R.id.usercenter_username);
        mTvInNumber = (TextView) mVParent.findViewById(R.id.usercenter_inNumber);
        mRlLevel = (RelativeLayout) mVParent.findViewById(R.id.usercenter_level_rl);
        mRlGold = (RelativeLayout) mVParent.findViewById(R.id.usercenter_gold_rl);
        mTvLevel = (TextView) mVParent.findViewById(R.id.usercenter_level_text);
        mTvLevelNotice = (TextView) mVParent.findViewById(R.id.usercenter_level_notice);
        mVLevelReddot = mVParent.findViewById(R.id.new_level_reddot);
        mTvGold = (TextView) mVParent.findViewById(R.id.usercenter_gold);
        mIvSign = (ImageView) mVParent.findViewById(R.id.usercenter_sign);
        mTvSign = (TextView) mVParent.findViewById(R.id.usercenter_sign_text);
        // Gives the sign badge a solid capsule background in the rcolor_ec584d_100 color.
        CapsuleRoundShapeDrawable solidDrawable = new CapsuleRoundShapeDrawable();
        solidDrawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
        solidDrawable.setColor(getResources().getColor(R.color.rcolor_ec584d_100));
        CompatUtil.setViewBackgroundDrawable(mTvSign, solidDrawable);
        mLlHelp = (LinearLayout) mVParent.findViewById(R.id.usercenter_help);
        mRlWatchCount = (RelativeLayout) mVParent.findViewById(R.id.usercenter_follow_rl);
        mTvWatchCount = (TextView) mVParent.findViewById(R.id.usercenter_follow_text);
        mTvNewCount = (TextView) mVParent.findViewById(R.id.uc_my_news_count);
        mTvChatCount = (TextView) mVParent.findViewById(R.id.uc_my_chat_count);
        mRlBanner = (RelativeLayout) mVParent.findViewById(R.id.usercenter_rl_banner);
        mIvBannerCancel = (ImageView) mVParent.findViewById(R.id.usercenter_iv_banner_cancel);
        mIvBanner = (CommonAsyncImageView) mVParent.findViewById(R.id.usercenter_iv_banner);
        mTvMyFriendCount = (TextView) mVParent.findViewById(R.id.usercenter_my_friend_count_text);

        mIvNewMessageTip = (ImageView) mVParent.findViewById(R.id.usercenter_username_tip);
        mTvAdText = (TextView) mVParent.findViewById(R.id.usercenter_friend_ad_text);
        mIvAdImage = (ImageView) mVParent.findViewById(R.id.usercenter_friend_ad_image);
        mTvMyTopicGuide = (TextView) mVParent.findViewById(R.id.uc_tv_my_topic_guide);
        mTvPasterAdText = (TextView) mVParent.findViewById(R.id.usercenter_paster_ad_text);
        mIvPasterAdIcon = (ImageView) mVParent.findViewById(R.id.usercenter_paster_ad_image);
        mIvprinter = (ImageView) findViewById(R.id.usercenter_my_printer_icon);
        mRlprinter = (RelativeLayout) findViewById(R.id.usercenter_my_printer);
        mTvprinterLine = (TextView) findViewById(R.id.uc_printer_line1);
        mTvPrinterTip = (TextView) findViewById(R.id.usercenter_printer_ad_text);

        mVInCustom = findViewById(R.id.layout_in_custom);
        mVMostIn = findViewById(R.id.layout_most_in);
        mTvCustomInNotice = (TextView) findViewById(R.id.tv_custom_platform_notice);
        mTvWalfareNotice = (TextView) findViewById(R.id.tv_walfare_notice);
        mVWalfareNewPopIcon = findViewById(R.id.iv_walfare_pop_icon);
        mIvWalfareIcon = (ImageView) findViewById(R.id.iv_walfare_main_icon);
        mTvWalfareTitle = (TextView) findViewById(R.id.tv_walfare_title);
        // The welfare dot starts visible while the first-show flag is set; tapping the welfare
        // entry clears the flag.
        if (LoginPrefs.getInstance(getActivitySafely()).getAppGuideData().firstShowMostInWalfarePopNewIcon) {
            mVWalfareNewPopIcon.setVisibility(View.VISIBLE);
        }
        ObservableScrollView mStickView = (ObservableScrollView) findViewById(R.id.usercenter_srl_layout);
        // Records a new exposure only when the banner comes back into view. With a banner 450 px
        // tall, scrolling to y 600 sets the flag false; scrolling back to y 200 sets it true and
        // reports once, and further scrolling within range reports nothing.
        mStickView.setScrollViewListener(new ObservableScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                if (PatchProxy.isSupport(new Object[]{scrollView, new Integer(x), new Integer(y), new Integer(oldX), new Integer(oldY)}, this, changeQuickRedirect, false, 22466, new Class[]{ObservableScrollView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{scrollView, new Integer(x), new Integer(y), new Integer(oldX), new Integer(oldY)}, this, changeQuickRedirect, false, 22466, new Class[]{ObservableScrollView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (!mIsBannerShowing) {
                    mIsBannerShowing = y < mIvBanner.getMeasuredHeight();
                    if (mIsBannerShowing)
                        bannerExposure();
                } else {
                    mIsBannerShowing = y < mIvBanner.getMeasuredHeight();
                }
            }
        });
        //设置个人姓名等
        setData();
        // Marks contacts access as queried for this screen and reports the permission state to the
        // server on each initView.
        sendPermissionCheck();

        // If UCInit's message center already exists it is asked to re-announce the unread chat
        // count; otherwise UCInit is initialized with the host activity.
        if (UCInit.getInstance().getMessageCenter() != null) {
            UCInit.getInstance().getMessageCenter().notifyUnreadChatMsgCountChanged();
        } else {
            UCInit.getInstance().init(getActivity());
        }
        sp = new SpStore(mActivity, "module_user_center");

        //设置按照性别显示图标
        setIconByGender();
    }

    /**
     * Persists the queried flag first, then tells the server the current contacts permission.
     */
    private void sendPermissionCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22461, new Class[0], Void.TYPE);
            return;
        }
        LoginPrefs.getInstance(getActivitySafely()).getAppGuideData().isQueryedContactsUserCenter = true;
        LoginPrefs.getInstance(getActivitySafely()).saveGuideDataToSp();
        PermissionCheckUtil.tellServerContactPermission(getActivitySafely());
    }

    /**
     * 设置显示个人信息
     */
    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22462, new Class[0], Void.TYPE);
            return;
        }
        BeanLoginData loginData = LoginPrefs.getInstance(getActivity()).getLoginData();
        BeanAppInitialData mInitialData = LoginPrefs.getInstance(getActivity()).getInitialData();
        if (loginData != null && mInitialData != null) {
            if (!TextUtils.isEmpty(loginData.avatar_large)) {
                mHvAvatar.setHeadIcon(loginData.avatar_large);
                HeadViewUtil.handleVip(mHvAvatar, mInitialData.in_verified, mInitialData.is_talent);//判断是否是vip
            }
            if (!TextUtils.isEmpty(loginData.name)) {
                mTvUsername.setText(loginData.name);
            }
            if (!TextUtils.isEmpty(loginData.number)) {
                Resources account = mActivity.getResources();
                String account_str = account.getString(R.string.uc_text_in_number);
                mTvInNumber.setText(Html.fromHtml(String.format(account_str, loginData.number)));
            }
            if (!TextUtils.isEmpty(mInitialData.level)) {
                mTvLevel.setText(mInitialData.level);
            } else {
                mTvLevel.setText("1");
            }
            if (!TextUtils.isEmpty(mInitialData.gold)) {
                mTvGold.setText(mInitialData.gold);
            } else {
                mTvGold.setText("0");
            }
        }
    }

    /**
     * 按照用户性别，显示图标
     */
    private void setIconByGender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22463, new Class[0], Void.TYPE);
            return;
        }

        if (!GenderUtil.isMale(mActivity)) {
            mIvMyNews.setImageResource(R.drawable.usercenter_talk_icon);
            mIvMyTalk.setImageResource(R.drawable.usercenter_my_talk_icon);
            mIvMyTopic.setImageResource(R.drawable.usercenter_my_topic_icon);
            mIvMyBrand.setImageResource(R.drawable.usercenter_my_brand_icon);
            mIvMyFriends.setImageResource(R.drawable.usercenter_my_friend_icon);
            mIvMyCollect.setImageResource(R.drawable.usercenter_my_collect_icon);
            mIvMyPaster.setImageResource(R.drawable.usercenter_my_paster_icon);
            mIvSweep.setImageResource(R.drawable.usercenter_sweep_icon);
            mIvMySetting.setImageResource(R.drawable.usercenter_my_setting_icon);
            mIvHelp.setImageResource(R.drawable.usercenter_my_help_icon);
            mIvprinter.setImageResource(R.drawable.uc_my_printer_icon_femen);
        }
    }

    /**
     * Reports one banner exposure only when the banner is in scroll range, the fragment is not
     * paused, the banner view is visible, and the banner has a non-dismissed id. The record holds
     * the banner id, time and user id, followed by the third-party (false) and in-house (true)
     * show URLs.
     */
    private void bannerExposure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22464, new Class[0], Void.TYPE);
            return;
        }
        if (mIsBannerShowing && !mIsPaused && mRlBanner.getVisibility() == View.VISIBLE && mUserCenterdata.banner != null && !TextUtils.isEmpty(mUserCenterdata.banner.id) && !UserCenterInfo.get(mActivity).getUserCenterInfo().bannerList.contains(mUserCenterdata.banner.id)) {
            StatisticsUtil.Umeng.onEvent(R.string.um_centre_banner_expo);
            ContentValues values = new ContentValues();
            values.put("banner_id", mUserCenterdata.banner.id);
            values.put("created_at", System.currentTimeMillis());
            values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id + "");
            StatisticsUtil.post(getActivitySafely(), R.string.um_centre_banner_expo, values);
            StatisticsUtil.sendAdExposure(getActivitySafely(), mUserCenterdata.banner.tpshowurl, false);
            StatisticsUtil.sendAdExposure(getActivitySafely(), mUserCenterdata.banner.inshowurl, true);
        }
    }
}
