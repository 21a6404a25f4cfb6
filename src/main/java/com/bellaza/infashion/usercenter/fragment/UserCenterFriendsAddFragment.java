/*
 * Shows the user center's add-friends screen: a list of rows, each opening one way to find people
 * (search, own QR card, contacts, Weibo, scan, shake, QQ and WeChat invites, suggested people and
 * a nearby web page). initView binds the views and reads the nearby URL from stored initial data,
 * hiding that row when no URL is stored. setDataToView fills the title and the user's number, and
 * setListeners routes every row to onClick. onClick logs analytics events and then navigates; QQ
 * and WeChat rows build share content from stored texts and hand it to ShareBaseActivity. Every
 * method except the empty initMembers first offers its call to a PatchProxy patch and runs its own
 * body only when no patch applies.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanAppSnsTxt;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.widget.material.MaterialCircleDrawable;
import com.bellaza.infashion.usercenter.activity.UserCenterFollowFriendsActivity;
import com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddByShake;
import com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddContactActivity;
import com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddSinaActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.zxing.activity.CaptureActivity;

/**
 * Used as the click listener for all its rows, so one onClick dispatches on the clicked view's id.
 */
public class UserCenterFriendsAddFragment extends UserCenterBaseFragment {
    /**
     * Robust hot-patch hook shared by all instances; each method asks PatchProxy.isSupport, with
     * this field and a method-specific constant, whether a patch replaces it, and if so returns
     * through accessDispatch instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts empty and is replaced only when initial data holds a non-empty nearby_url, so an
     * empty value means the nearby feature is off for both the row's visibility and gotoNearby.
     */
    private String mNearbyUrl = "";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private View mCetSearchFriends;
    private ImageView mIvQrcodeIcon;//我的二维码
    private LinearLayout mLLfriendsaddcontact;
    private LinearLayout mLLfriendsaddsina;
    private LinearLayout mLLfriendsaddSweep;
    private TextView mTvInNumber;
    private LinearLayout mLLfriendsAddByShake;
    private LinearLayout mLLfriendsaddQQ;
    private LinearLayout mLLfriendsaddWX;
    private LinearLayout mLLfriendsaddMaybeKnow;
    private LinearLayout mLLfriendsaddNearBy;

    /**
     * Inflates with attachToRoot false, so the returned view is not yet added to container and the
     * caller decides where it goes.
     */
    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 23868, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 23868, new Class[]{ViewGroup.class}, View.class);
        } else {
            return mInflater.inflate(R.layout.uc_activity_friends_add, container, false);
        }
    }

    /**
     * Plain factory with no arguments or bundle; the fragment needs no input because everything it
     * shows is read from preferences at setup.
     */
    public static UserCenterFriendsAddFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23869, new Class[0], UserCenterFriendsAddFragment.class)) {
            return (UserCenterFriendsAddFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23869, new Class[0], UserCenterFriendsAddFragment.class);
        } else {
            return new UserCenterFriendsAddFragment();
        }
    }

    /**
     * Must run before setDataToView and setListeners, because those dereference the view fields
     * assigned here.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23870, new Class[0], Void.TYPE);
        } else {
            super.initView();
            // Initial data can be absent, so the null check guards the nearby_url read; mNearbyUrl
            // keeps its empty default in that case.
            BeanAppInitialData initialData = LoginPrefs.getInstance(getActivity()).getInitialData();
            if (initialData != null && !TextUtils.isEmpty(initialData.nearby_url)) {
                mNearbyUrl = initialData.nearby_url;
            }
            mIvBack = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
            mTvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
            mCetSearchFriends = findViewById(R.id.uc_cet_add_search_friends);
            mIvQrcodeIcon = (ImageView) findViewById(R.id.uc_add_qrcode_icon);
            mLLfriendsaddcontact = (LinearLayout) findViewById(R.id.uc_friends_add_contact);
            mLLfriendsaddsina = (LinearLayout) findViewById(R.id.uc_friends_add_sina);
            mLLfriendsaddSweep = (LinearLayout) findViewById(R.id.uc_friends_add_saoyisao);
            mTvInNumber = (TextView) findViewById(R.id.uc_add_inNumber);
            mLLfriendsAddByShake = (LinearLayout) findViewById(R.id.uc_friends_add_yaoyiyao);
            mLLfriendsaddQQ = (LinearLayout) findViewById(R.id.uc_friends_add_qq);
            mLLfriendsaddWX = (LinearLayout) findViewById(R.id.uc_friends_add_wx);
            mLLfriendsaddMaybeKnow = (LinearLayout) findViewById(R.id.uc_friends_add_maybeknow);
            mLLfriendsaddNearBy = (LinearLayout) findViewById(R.id.uc_friends_add_nearby);
            // Hiding the row with GONE also removes its space in the layout, and a GONE view
            // receives no clicks, so the listener set later on it never fires while the URL is
            // empty.
            if (TextUtils.isEmpty(mNearbyUrl)) {
                mLLfriendsaddNearBy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nothing to prepare here; the only non-view state, mNearbyUrl, is filled in initView.
     */
    @Override
    public void initMembers() {

    }


    /**
     * Reads the user's number from cached user-center info and shows it as is; the chain of field
     * reads has no null checks, so that info must already be loaded when this runs.
     */
    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23871, new Class[0], Void.TYPE);
        } else {
            mTvTitle.setText(R.string.uc_addfriends_text);
            String number = UserCenterInfo.get(mActivity).getUserCenterInfo().userCenter.number;
            mTvInNumber.setText(number);
        }
    }

    /**
     * The back button, search box and QR icon take this fragment directly, while each list row is
     * wrapped by MaterialCircleDrawable with this as its click target, so all taps end in onClick.
     */
    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23872, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23872, new Class[0], Void.TYPE);
        } else {
            mIvBack.setOnClickListener(this);
            mCetSearchFriends.setOnClickListener(this);
            // 涟漪
            MaterialCircleDrawable.build(mLLfriendsaddcontact).click(this);
            MaterialCircleDrawable.build(mLLfriendsaddsina).click(this);
            MaterialCircleDrawable.build(mLLfriendsAddByShake).click(this);
            MaterialCircleDrawable.build(mLLfriendsaddSweep).click(this);
            MaterialCircleDrawable.build(mLLfriendsaddQQ).click(this);
            MaterialCircleDrawable.build(mLLfriendsaddWX).click(this);
            MaterialCircleDrawable.build(mLLfriendsaddMaybeKnow).click(this);
            // Registered even when the nearby row was hidden in initView; it only matters once the
            // row is visible.
            MaterialCircleDrawable.build(mLLfriendsaddNearBy).click(this);
            mIvQrcodeIcon.setOnClickListener(this);
        }
    }

    /**
     * VdsAgent.onClick is called before the patch check, so the click is reported to the analytics
     * agent even when a patch takes over the handling.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23873, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23873, new Class[]{View.class}, Void.TYPE);
        } else {
            // Most branches follow one pattern: a gender-specific event chosen by
            // GenderUtil.isMale, then a common event, then navigation. The Weibo branch logs only
            // the common event, and back and the QR icon log none.
            int id = v.getId();
            if (id == R.id.iv_usercenter_setting_back) {
                mActivity.finish();
            } else if (id == R.id.uc_cet_add_search_friends) {//搜索好友
                if (GenderUtil.isMale(mActivity)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_search_man);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_search_woman);
                }
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_search20);

                // Swaps the search fragment into the host activity instead of starting a new
                // activity; the argument 1 is passed as is to the search fragment's factory.
                mActivity.replaceFragment(UserCenterFriendsSearchSquareFragement.newInstance(1));

            } else if (id == R.id.uc_add_qrcode_icon) {
                // Opens the card screen through its router path "diary/mycard" with a "from"
                // string extra, rather than naming an activity class.
                Router.buildParams().withString("from", "from_my_qrcode").toActivity(mActivity, "diary/mycard");

            } else if (id == R.id.uc_friends_add_contact) {//通讯录加好友
                if (GenderUtil.isMale(mActivity)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_fromlist_man);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_fromlist_woman);
                }
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_fromlist20);
                Intent intent = new Intent();
                intent.setClass(mActivity, UserCenterFriendsAddContactActivity.class);
                startActivity(intent);
            } else if (id == R.id.uc_friends_add_sina) {//新浪微博加好友
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_fromweibo20);
                Intent intent = new Intent();
                intent.setClass(mActivity, UserCenterFriendsAddSinaActivity.class);
                startActivity(intent);

            } else if (id == R.id.uc_friends_add_saoyisao) {//扫一扫
                if (GenderUtil.isMale(mActivity)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_scan_man);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_scan_woman);
                }
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_scan20);
                Intent intent = new Intent();
                intent.setClass(mActivity, CaptureActivity.class);
                startActivity(intent);
            } else if (id == R.id.uc_friends_add_yaoyiyao) {//摇一摇
                if (GenderUtil.isMale(mActivity)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_shake_man);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_shake_woman);
                }
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_shake20);
                Intent intent = new Intent();
                intent.setClass(mActivity, UserCenterFriendsAddByShake.class);
                // With SINGLE_TOP, if the shake activity is already on top of the task, Android
                // delivers the intent to that instance through onNewIntent instead of stacking a
                // second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (id == R.id.uc_friends_add_qq) {//qq好友
                if (GenderUtil.isMale(mActivity)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_fromqq_man);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_fromqq_woman);
                }
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_fromqq20);
                gotoQQ();
            } else if (id == R.id.uc_friends_add_wx) {//微信好友
                if (GenderUtil.isMale(mActivity)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_fromweixin_man);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_fromweixin_woman);
                }
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_fromweixin20);
                gotoWeiXin();
            } else if (id == R.id.uc_friends_add_maybeknow) {//可能认识的人
                if (GenderUtil.isMale(mActivity)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_peopleyoumaywatch_man);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_peopleyoumaywatch_woman);
                }
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_peopleyoumaywatch20);
                gotoMaybeKnown();
            } else if (id == R.id.uc_friends_add_nearby) {//附近的人
                if (GenderUtil.isMale(mActivity)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_nearby_man);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_nearby_woman);
                }
                StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_addfriend_nearby20);
                gotoNearby();
            }
        }

    }

    /**
     * Builds a QQ invitation from the stored share texts and opens ShareBaseActivity with it; with
     * no snsTxt block it only shows a share-failed toast.
     */
    private void gotoQQ() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23874, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23874, new Class[0], Void.TYPE);
        } else {
            BeanAppInitialData initi = LoginPrefs.getInstance(mActivity).getInitialData();
            BeanAppSnsTxt bean = initi.snsTxt;
            if (bean == null) {
                ToastUtil.showTextShort(getActivity(), R.string.bussiness_share_failed);
            } else {
                String desc = bean.recommend.qq.desc;
                String title = bean.recommend.qq.title;
                // Stays empty when no login data is stored, so the share then goes out with an
                // empty title instead of one built from the user's name and the configured title.
                String shareUserTitle = "";
                if (LoginPrefs.getInstance(mActivity) != null && LoginPrefs.getInstance(mActivity).getLoginData() != null) {
                    // getShareUserTitle combines the logged-in user's name with the configured QQ
                    // title; the raw title itself is not used for the share.
                    shareUserTitle = ShareUtil.getShareUserTitle(mActivity, (LoginPrefs.getInstance(mActivity)).getLoginData().name, title);
                }
                // The link is read again through a fresh getInitialData call and the full snsTxt
                // chain instead of from bean, so it follows whatever getInitialData returns at
                // this moment.
                String url = LoginPrefs.getInstance(mActivity).getInitialData().snsTxt.recommend.qq.url;

                Intent intent = new Intent(getActivity(), ShareBaseActivity.class);
                InQQShareContent.Builder QQBuilder = new InQQShareContent.Builder();
                QQBuilder.setContent(desc).setTitle(shareUserTitle).setLink(url);
                // Content type and share channel are fixed constants; the WeChat invite uses the
                // same content type with a different channel value.
                QQBuilder.setContentType(104).setShareChannel(1);
                InQQShareContent QQShareContent = QQBuilder.build();
                InShareContent shareContent = new InShareContent();
                // The QQ content is stored in the QQ zone slot of the wrapper, and the matching
                // SHARE_TYPE_QQZONE flag is set true below, so the two must be changed together.
                shareContent.setQQzoneContent(QQShareContent);
                // The wrapper travels as an intent extra under the literal key "share content",
                // which gotoWeiXin uses as well.
                intent.putExtra("share content", shareContent);
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                startActivity(intent);
            }
        }
    }

    /**
     * Same flow as gotoQQ but for WeChat: stored texts, a personalised title, the WeChat slot of
     * InShareContent and the SHARE_TYPE_WEIXIN flag.
     */
    private void gotoWeiXin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23875, new Class[0], Void.TYPE);
        } else {
            BeanAppInitialData initi = LoginPrefs.getInstance(mActivity).getInitialData();
            BeanAppSnsTxt bean = initi.snsTxt;
            if (bean == null) {
                ToastUtil.showTextShort(getActivity(), R.string.bussiness_share_failed);
            } else {
                String desc = bean.recommend.weixin.desc;
                String title = bean.recommend.weixin.title;
                // Unlike gotoQQ, the title always goes through getShareUserTitle with the
                // logged-in name, with no fallback to an empty title.
                String shareUserTitle = ShareUtil.getShareUserTitle(mActivity, LoginPrefs.getInstance(mActivity).getLoginData().name, title);
                // The link comes from the same bean that supplied desc and title, not from a
                // second preferences lookup.
                String url = bean.recommend.weixin.url;

                Intent intent = new Intent(getActivity(), ShareBaseActivity.class);
                InWeixinShareContent.Builder weixinBuilder = new InWeixinShareContent.Builder();
                weixinBuilder.setContent(desc).setTitle(shareUserTitle).setLink(url);
                weixinBuilder.setContentType(104).setShareChannel(0);
                InWeixinShareContent weixinShareContent = weixinBuilder.build();
                InShareContent shareContent = new InShareContent();
                shareContent.setWeixinShareContent(weixinShareContent);
                intent.putExtra("share content", shareContent);
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                startActivity(intent);
            }
        }
    }

    /**
     * Starts the suggested-people list through InLauncher instead of the fragment's own
     * startActivity, and passes no extras.
     */
    private void gotoMaybeKnown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23876, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23876, new Class[0], Void.TYPE);
        } else {
            Intent intent = new Intent(getActivity(), UserCenterFollowFriendsActivity.class);
            InLauncher.startActivity(getActivity(), intent);
        }
    }

    /**
     * Opens the nearby page in the in-app browser; the empty check repeats the one in initView, so
     * a tap does nothing while no URL is stored.
     */
    private void gotoNearby() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23877, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23877, new Class[0], Void.TYPE);
        } else {
            String url = mNearbyUrl;
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                // The browser activity's class name is looked up through the router path
                // "component/browser", so this fragment needs no compile-time reference to that
                // class.
                intent.setComponent(new ComponentName(getActivity(), Router.getActivityClassName("component/browser")));
                // The full address is Constants.Link.HOST joined to the stored path by plain
                // concatenation, with no separator added between them.
                intent.putExtra("webview_url", Constants.Link.HOST + url);
                // Sharing is turned off for this page, and the next extra gives it a fixed title
                // instead of one taken from the page.
                intent.putExtra("ifshowshare", false);
                intent.putExtra("webview_title", "附近的人");
                InLauncher.startActivity(getActivity(), intent);
            }
        }
    }
}
