/*
 * Drives the header of the signed-in user's own diary page: it fills the cover, avatar, name,
 * counts, verification badge, short link and icon buttons, and turns taps into statistics events
 * and screen launches. The caller builds it with an Activity context and root view, calls
 * setTitleBar, then init, and later pushes server data through setHeaderData and setHeaderIcon.
 * Both setters end in setNav, which draws the print, gift and sign buttons once icon data exists.
 * Changing the cover runs across several calls: the dialog opens the picker, then EventBus events
 * arrive for the gallery choice and the crop result, then the upload and the style request follow.
 * onDestroy must run to unregister from EventBus.
 */
package com.bellaza.infashion.diary.other.v260;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.diary.R;
import com.bellaza.im.utils.IMUitl;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.diary.bean.BeanDiaryCover;
import com.bellaza.infashion.diary.bean.BeanTimelineHead;
import com.bellaza.infashion.diary.bean.BeanTimelineIcon;
import com.bellaza.infashion.diary.follower.FollowedListActivity;
import com.bellaza.infashion.diary.mine.TimeLineActivity;
import com.bellaza.infashion.diary.other.v260.views.VrfView;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.publish.BeanMiniShare;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.drawable.RoundCornerShapeDrawable;
import com.bellaza.infashion.lib.event.DiaryCoverCropEvent;
import com.bellaza.infashion.lib.event.DiaryCoverGalleryEvent;
import com.bellaza.infashion.lib.event.DiaryCoverLibrayEvent;
import com.bellaza.infashion.lib.event.UpdateVisitorsEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupBean;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupWindow;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.lib.in.delegate.event.RefreshAccountSecurityInfoEvent;
import com.bellaza.lib.in.delegate.indialog.fortune.SharePhotoHelper;
import com.bellaza.lib.in.delegate.util.AuthHelper;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.bellaza.lib.in.delegate.view.PublishStatusView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiarySelfHeader3 implements View.OnClickListener {
    /**
     * Each method first asks PatchProxy.isSupport with this holder and its own numeric id. When
     * that returns true, accessDispatch handles the call, returning its value for non-void
     * methods, and the method's own body is skipped. Each anonymous class declares its own holder
     * of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private ViewGroup mRoot;
    //common
    private View mVFoldView;

    //top view
    private HeadView mHvAvatar;
    private ImageView mIvNotice;
    private ImageView mIvMore;
    private TextView mTvNickName;
    private View mVMore;
    private ProgressBar mPbRefresh;

    //info view
    private TextView mTvFans;
    private TextView mTvFollow;
    private TextView mTvZan;
    private LinearLayout mLlFans;
    private LinearLayout mLlFollow;
    private TextView mTvDesc;
    private TextView mLlSign;
    private TextView mLlGift;
    private TextView mLlPrint;
    private LinearLayout mLlVisitor;
    private ImageView mIvBack;

    //vrf
    private LinearLayout mLlVrf;
    private TextView mTvVrfReason;
    private VrfView mVrf;
    private TextView mTvVisitor;

    //other
    private ImageView mIvSwitch;
    private LinearLayout mLlStory;
    private LinearLayout mLlPhoto;
    private ImageView mIvCover;
    private Dialog mDialogChangeCover;
    private MenuPopupWindow mMoreMenuPopup;
    private BeanTimelineHead.BeanHeadData headData;
    private BeanTimelineIcon.BeanIconData iconData;
    private BeanLoginData loginData;
    /**
     * URL of the cover last shown or chosen. handleUserData compares against it so the same cover
     * is not reloaded, and the cover events and the style response update it so a later header
     * refresh with that URL is ignored.
     */
    private String cacheCover;

    private BeanAppInitialData initialData;
    private PopupWindow mPopBubble;
    private TextView mTvNum;
    private int mImageLoadedCount;
    /**
     * Glide manager bound to mContext, so its loads follow that screen's lifecycle. This differs
     * from the application-context load used for the print icon in setNav.
     */
    private RequestManager mRequestManager;
    /**
     * Read only by initMenuData, as the badge count of one menu entry; nothing shown here assigns
     * it, so it stays 0 unless set elsewhere.
     */
    private int chatCount;
    /**
     * Drives the dot on the topic menu entry and keeps the more-dot visible in setChatNotice.
     * setHeaderData sets it from the server, and choosing the topic entry in the menu clears it.
     */
    private boolean newTopic;
    private TextView mTvShortLink;

    /**
     * mContext must be an Activity: handleUserData, setCover, setNav, showMenuPopup and the back
     * button all cast it to one. The Glide manager is created here, so image loads work before
     * init runs.
     */
    public DiarySelfHeader3(Context mContext, ViewGroup mRoot) {
        this.mContext = mContext;
        this.mRoot = mRoot;
        mRequestManager = GlideApp.with(mContext);
    }

    /**
     * Order matters: initView finds the views that bindData fills. initListeners also uses mIvMore
     * and mIvNotice, which only setTitleBar supplies, so setTitleBar must run first. The cover
     * dialog is built last, and the EventBus registration is guarded so a second init does not
     * register twice.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7807, new Class[0], Void.TYPE);
            return;
        }
        initView();
        bindData();
        initListeners();
        initChangeCoverPopup();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Looks up every header view under mRoot by id. Any id missing from the inflated layout leaves
     * its field null, and later calls on that field then throw NullPointerException.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7808, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7808, new Class[0], Void.TYPE);
            return;
        }
        //common
        mVFoldView = mRoot.findViewById(R.id.fl_diary_self_header_slide);
        //cover
        mIvCover = (ImageView) mRoot.findViewById(R.id.iv_diary_self_header_cover);
        //user info
        mHvAvatar = (HeadView) mRoot.findViewById(R.id.hv_diary_self_header_avatar);
        mTvNickName = (TextView) mRoot.findViewById(R.id.tv_diary_self_header_nickname);
        mTvFollow = (TextView) mRoot.findViewById(R.id.tv_diary_self_header_follow);
        mTvFans = (TextView) mRoot.findViewById(R.id.tv_diary_self_header_fans);
        mTvZan = (TextView) mRoot.findViewById(R.id.tv_diary_self_header_zan);
        mLlFollow = (LinearLayout) mRoot.findViewById(R.id.ll_diary_self_header_follow);
        mLlFans = (LinearLayout) mRoot.findViewById(R.id.ll_diary_self_header_fans);
        mTvDesc = (TextView) mRoot.findViewById(R.id.tv_diary_self_header_desc);
        mLlPrint = (TextView) mRoot.findViewById(R.id.ll_diary_self_header_print);
        mLlGift = (TextView) mRoot.findViewById(R.id.ll_diary_self_header_gift);
        mLlSign = (TextView) mRoot.findViewById(R.id.ll_diary_self_header_sign);
        mLlVisitor = (LinearLayout) mRoot.findViewById(R.id.ll_diary_self_header_visitor);
        mTvNum = (TextView) mRoot.findViewById(R.id.tv_diary_self_header_number);
        mIvBack = (ImageView) mRoot.findViewById(R.id.iv_diary_back);
        mTvShortLink = (TextView) mRoot.findViewById(R.id.tv_diary_self_short_link);
        // The back arrow appears only when the header is hosted by TimeLineActivity. Its click
        // logs a return event with a src value and finishes that activity.
        if (mContext instanceof TimeLineActivity) {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBack.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7858, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7858, new Class[]{View.class}, Void.TYPE);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("src", "2");
                        StatisticsUtil.ALL.onEvent(R.string.um_client_portable_found_return_click, values);
                        ((Activity) mContext).finish();
                    }
                }
            });
        }
        //status
        mTvVisitor = (TextView) mRoot.findViewById(R.id.tv_diary_self_header_visitor);
        mLlVrf = (LinearLayout) mRoot.findViewById(R.id.ll_diary_self_header_vrf_view);
        mVrf = (VrfView) mRoot.findViewById(R.id.tv_diary_self_header_vrf_view);
        mTvVrfReason = (TextView) mRoot.findViewById(R.id.tv_diary_self_header_vrf_desc);
        //options
        mIvSwitch = (ImageView) mRoot.findViewById(R.id.iv_diary_change_type);
        mLlPhoto = (LinearLayout) mRoot.findViewById(R.id.ll_diary_self_header_photo);
        mLlStory = (LinearLayout) mRoot.findViewById(R.id.ll_diary_self_header_story);
    }

    /**
     * Fills the header from locally stored login and initial data before any server response
     * arrives, so the page shows the user's avatar, name and verification at once.
     */
    private void bindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7809, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7809, new Class[0], Void.TYPE);
            return;
        }
        loginData = LoginPrefs.getInstance(mContext).getLoginData();
        initialData = LoginPrefs.getInstance(mContext).getInitialData();

        // Gives the visitor pill a solid background from the 30%-alpha black color resource, with
        // corners rounded at 16dp converted to pixels.
        InViewUtil.setSolidRoundBgIgnoreGender(mContext, mLlVisitor, R.color.rcolor_000000_30, DisplayUtil.dip2px(mContext, 16));
        mHvAvatar.setHeadIconBorderColor(mContext.getResources().getColor(R.color.global_ffffffff));
        mHvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
        mHvAvatar.setHeadIcon(loginData.avatar_large);
        mHvAvatar.setVipIcon(loginData.verified_type);
        // Formats the account number into the diary_in_num string resource. When the number is
        // empty, the number view keeps its layout text.
        if (loginData != null && !TextUtils.isEmpty(loginData.number)) {
            mTvNum.setText(String.format(mContext.getString(R.string.diary_in_num), loginData.number));
        }
        // This short link from the initial data is only a placeholder: handleUserData replaces it
        // with user.home_url, or hides the view when that is empty.
        mTvShortLink.setText(initialData.home_url);
        setUserName(loginData.name);
        setVerified(loginData.verified_type, loginData.verified_reason);
    }

    /**
     * Stores the server header data and redraws the user section. newTopic is read after
     * handleUserData, so the dot state it sets is what the next menu build uses.
     */
    public void setHeaderData(BeanTimelineHead.BeanHeadData headData) {
        if (PatchProxy.isSupport(new Object[]{headData}, this, changeQuickRedirect, false, 7810, new Class[]{BeanTimelineHead.BeanHeadData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{headData}, this, changeQuickRedirect, false, 7810, new Class[]{BeanTimelineHead.BeanHeadData.class}, Void.TYPE);
            return;
        }
        this.headData = headData;
        handleUserData();
        // When headData or its more block is null, newTopic keeps its earlier value rather than
        // being reset.
        if (headData != null && headData.more != null) {
            newTopic = headData.more.new_topic;
        }
    }

    /**
     * Stores the icon data and redraws the nav buttons. Either this setter or setHeaderData can
     * arrive first: setNav returns early until iconData exists, and both paths call it.
     */
    public void setHeaderIcon(BeanTimelineIcon.BeanIconData iconData) {
        if (PatchProxy.isSupport(new Object[]{iconData}, this, changeQuickRedirect, false, 7811, new Class[]{BeanTimelineIcon.BeanIconData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iconData}, this, changeQuickRedirect, false, 7811, new Class[]{BeanTimelineIcon.BeanIconData.class}, Void.TYPE);
            return;
        }
        this.iconData = iconData;
        setNav();
    }

    /**
     * Takes the title-bar views that live outside mRoot. This must be called before init, because
     * initListeners attaches clicks to ivMore and ivNotice, and refresh and setChatNotice use the
     * others.
     */
    public void setTitleBar(ImageView ivNotice, TextView tvNum, ImageView ivMore, View vMore, ProgressBar pbLoading) {
        mIvNotice = ivNotice;
        mTvNotice = tvNum;
        mVMore = vMore;
        mIvMore = ivMore;
        mPbRefresh = pbLoading;
    }

    /**
     * Copies headData.user into the views. Empty counts show "0", and the verification badge,
     * description and short link are all recomputed on every call.
     */
    private void handleUserData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7812, new Class[0], Void.TYPE);
            return;
        }
        // Stops when there is no user, no context or the activity is finishing, so the views of a
        // closing screen are not updated.
        if (headData.user == null || mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        final BeanTimelineHead.BeanUser user = headData.user;

        //cover
        if (!TextUtils.isEmpty(user.cover) && !user.cover.equals(cacheCover)) {
            mRequestManager.load(user.cover).into(mIvCover);
            cacheCover = user.cover;
        }
        mTvFans.setText(TextUtils.isEmpty(user.fans_count) ? "0" : user.fans_count);
        mTvZan.setText(TextUtils.isEmpty(user.zan_count) ? "0" : user.zan_count);
        mTvFollow.setText(TextUtils.isEmpty(user.watch_count) ? "0" : user.watch_count);

        if (!TextUtils.isEmpty(user.level)) {
        }
        if (!TextUtils.isEmpty(user.verify_type)) {
            mHvAvatar.setVipIcon(user.verify_type);
        }
        if (!TextUtils.isEmpty(user.home_url)) {
            mTvShortLink.setText(user.home_url);
            mTvShortLink.setVisibility(View.VISIBLE);
        } else {
            mTvShortLink.setVisibility(View.GONE);
        }
        setVerified(user.verify_type, user.verified_reason);
        // A type that is empty or "0" counts as unverified; any other value, including types
        // setVerified does not recognise, counts as verified.
        boolean isUnverify = TextUtils.isEmpty(user.verify_type) || "0".equals(user.verify_type);
        setDesc(isUnverify, user.desc);
        // Re-runs setNav so the nav buttons are drawn even when the icon data came before this
        // header data.
        setNav();
    }

    /**
     * Builds the change-cover dialog once, as a full-width sheet anchored to the bottom with the
     * dialog animation style. onClick only calls show on it, so init must have run before the
     * cover is tapped.
     */
    private void initChangeCoverPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7813, new Class[0], Void.TYPE);
            return;
        }
        mDialogChangeCover = new Dialog(mContext, R.style.diary_dialog_style);
        mDialogChangeCover.setContentView(R.layout.diary_card_menu_change_cover_profile);
        Window dialogWindow = mDialogChangeCover.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_style);
        // The attributes are changed and then written back with setAttributes, because changing lp
        // alone does not resize a window that already has its attributes.
        WindowManager.LayoutParams lp = mDialogChangeCover.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mDialogChangeCover.getWindow().setAttributes(lp);

        View tvFromGallery = mDialogChangeCover.findViewById(R.id.tv_diary_change_cover_from_gallery);
        View tvCancel = mDialogChangeCover.findViewById(R.id.tv_diary_change_cover_cancel);

        tvFromGallery.setOnClickListener(mDialogCoverClickListener);
        tvCancel.setOnClickListener(mDialogCoverClickListener);
    }

    /**
     * Shared handler for the cover dialog rows. Every path except an early return dismisses the
     * dialog at the end.
     */
    private View.OnClickListener mDialogCoverClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7866, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7866, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_diary_change_cover_from_gallery) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_card_chose_from_album20);
                // Opens the photo picker for one photo with request code 1021. The result reaches
                // this class only through the DiaryCoverGalleryEvent subscriber below, not through
                // a callback here.
                LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(mContext, "finish", 1, null, 1021);
            } else if (id == R.id.tv_diary_change_cover_from_library) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_in_card_chose_from_background20);
                if (headData == null) { //进封面库时，如果拉取用户信息为错误，封面库中不应该拉取
                    return;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(mContext, Router.getActivityClassName("component/browser")));
                intent.putExtra("webview_title", mContext.getString(R.string.diary_select_bg));
                intent.putExtra("ifshowshare", false);
                // Opens the browser route with a select-background title and sharing turned off,
                // for a result with request code 10000.
                InLauncher.startActivityForResult(mContext, intent, 10000);
            } else if (id == R.id.tv_diary_change_cover_cancel) {

            }
            // Dismissal sits after the if chain, so cancel and both picks all close the sheet. The
            // library branch returns early when headData is null and leaves the sheet open.
            mDialogChangeCover.dismiss();
        }
    };

    /**
     * Notice badge passed in as tvNum through setTitleBar. Only the GlobalCountUpdateEvent
     * subscriber writes to it.
     */
    private TextView mTvNotice;
    /**
     * Starts at -1, a value no real count should take, so the first count event always passes the
     * equality check, even a count of 0, which then hides the badge.
     */
    private int mNoticeCount = -1;

    /**
     * Routes all plain taps to this class's onClick, which tells them apart by view id. The
     * nickname gets a touch listener instead so it can split taps between its text and its
     * trailing drawable.
     */
    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7814, new Class[0], Void.TYPE);
            return;
        }
        mIvMore.setOnClickListener(this);
        mIvNotice.setOnClickListener(this);
        mIvCover.setOnClickListener(this);
        mLlFollow.setOnClickListener(this);
        mLlFans.setOnClickListener(this);
        mHvAvatar.setOnClickListener(this);
        mTvDesc.setOnClickListener(this);
        mLlVisitor.setOnClickListener(this);
        mLlVrf.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);
        mVFoldView.setOnClickListener(this);
        mLlPhoto.setOnClickListener(this);
        mLlStory.setOnClickListener(this);
        mTvShortLink.setOnClickListener(this);
        // The touch listener returns true for every event, so it takes the whole gesture on the
        // name and acts once, on ACTION_UP.
        mTvNickName.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 7867, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 7867, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                // Example: with getRight() at 600 and getTotalPaddingRight() at 60, a lift at rawX
                // 540 or more counts as a tap on the level icon. A lift further left opens the
                // profile editor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch on the right-hand compound drawable opens the level page
                    if (event.getRawX() >= (mTvNickName.getRight() - mTvNickName.getTotalPaddingRight())) {
                        // Without a level URL the tap on the icon is swallowed and nothing opens.
                        if (headData == null || headData.more == null || TextUtils.isEmpty(headData.more.level_url)) {
                            return true;
                        }
                        StatisticsUtil.ALL.onEvent(R.string.um_client_inji_levelclick_30);
                        goToProtocol(mContext.getString(R.string.diary_my_level), headData.more.level_url);
                    } else {
                        StatisticsUtil.ALL.onEvent(R.string.um_client_inji_nameclick_30);
                        Router.toActivity(mContext, "usercenter/edituserinfo");
                    }
                }
                return true;

            }
        });
    }

    /**
     * Each branch logs its own statistics event before navigating. The ids come from both mRoot
     * and the title-bar views given to setTitleBar.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7815, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7815, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_diary_self_header_more) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_inji_menuclick_30);
            showMenuPopup();
        } else if (id == R.id.iv_diary_self_header_notice) {
            ContentValues values = new ContentValues();
            values.put("channel", 2);
            StatisticsUtil.ALL.onEvent(R.string.um_client_newspage_enter_home, values);
            StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_notic_click);
            goToMyMessage();
        } else if (id == R.id.ll_diary_self_header_follow) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_inji_watchclick_30);
            goToWatch();
        } else if (id == R.id.ll_diary_self_header_fans) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_inji_fanclick_30);
            goToFans();
        } else if (id == R.id.iv_diary_self_header_cover) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_inji_coverclick_30);
            mDialogChangeCover.show();
        } else if (id == R.id.hv_diary_self_header_avatar) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_inji_headclick_30);
            Router.toActivity(mContext, "usercenter/edituserinfo");
        } else if (id == R.id.tv_diary_self_header_nickname) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_inji_nameclick_30);
            Router.toActivity(mContext, "usercenter/edituserinfo");
        } else if (id == R.id.tv_diary_self_header_desc) {
            Router.toActivity(mContext, "usercenter/edituserinfo");
        } else if (id == R.id.ll_diary_self_header_visitor) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_inji_visitorclick_30);
            Router.toActivity(mContext, "diary/visitorlist");
        } else if (id == R.id.ll_diary_self_header_vrf_view) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_inji_certifclick_30);
            // The verification tap is logged even when no verify_protocol exists; only the
            // navigation is skipped in that case.
            if (headData == null || headData.user == null || TextUtils.isEmpty(headData.user.verify_protocol)) {
                return;
            }
            ProtocolManager.execProtocol(mContext, headData.user.verify_protocol, "");
        } else if (id == R.id.iv_diary_change_type) {
            // Switching layout and folding are delegated to mListener. With no listener set these
            // taps only log statistics.
            if (mListener != null) {
                mListener.onSwitch();
            }
        } else if (id == R.id.fl_diary_self_header_slide) {
            // The fold event records status "on" only when the user has both a visitor question
            // and answer, "off" when either is empty, and no status when header data is missing.
            // The type is always "down", and a date-tab event follows.
            ContentValues values = new ContentValues();
            if (headData != null && headData.user != null) {
                String status = !TextUtils.isEmpty(headData.user.visitor_question) && !TextUtils.isEmpty(headData.user.visitor_answer) ? "on" : "off";
                values.put("status", status);
            }
            values.put("type", "down");
            StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_folding_btn, values);
            ContentValues latitabvalues = new ContentValues();
            latitabvalues.put("tab_type", "1");
            StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_date_tab_click, latitabvalues);
            if (mListener != null) {
                mListener.onFold(true);
            }
        } else if (id == R.id.ll_diary_self_header_photo) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_send_graphic);
            // The photo and story buttons open the same gallery intent. The photo button passes a
            // home source and hides the MV tab, while the story button passes a camera source and
            // asks for the story tab.
            Intent intent = LauncherFacade.Camera.getGalleryIntent(mContext, 1);
            intent.putExtra("from", "gallery_from_home");
            intent.putExtra("tab_show_mv", false);
            InLauncher.startActivityWithName(mContext, intent, intent.getComponent().getClassName());
        } else if (id == R.id.ll_diary_self_header_story) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_write_story);
            Intent intent = LauncherFacade.Camera.getGalleryIntent(mContext, 1);
            intent.putExtra("from", "gallery_from_camera");
            intent.putExtra("gallery_tab_story", true);
            InLauncher.startActivityWithName(mContext, intent, intent.getComponent().getClassName());
        } else if (id == R.id.tv_diary_self_short_link) {
            H5IntentBuilder mH5IntentBuilder = H5IntentBuilder.create(mContext).setUrl("http://" + mTvShortLink.getText().toString()).setShareEnabled(true);
            LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(mContext, mH5IntentBuilder);
        }
    }

    private void goToMyMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7816, new Class[0], Void.TYPE);
            return;
        }
        Router.toActivity(mContext, "usercenter/mymessage");
    }

    /**
     * An empty name leaves the previous nickname in place, so a blank value from the server never
     * clears the header.
     */
    private void setUserName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 7817, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 7817, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(name)) {
            mTvNickName.setText(name);
        }

    }

    /**
     * Maps level strings "1" to "6" to a trailing drawable on the nickname. Empty or any other
     * value leaves the current drawable unchanged.
     */
    private void setUserLevel(String level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 7818, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 7818, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(level)) {
            return;
        }
        if (level.equals("1")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_1);
            // setCompoundDrawables draws using each drawable's existing bounds, so the bounds are
            // set to the intrinsic minimum size first; without this the icon would have empty
            // bounds and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvNickName.setCompoundDrawables(null, null, drawable, null);
        } else if (level.equals("2")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvNickName.setCompoundDrawables(null, null, drawable, null);
        } else if (level.equals("3")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvNickName.setCompoundDrawables(null, null, drawable, null);
        } else if (level.equals("4")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_4);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvNickName.setCompoundDrawables(null, null, drawable, null);
        } else if (level.equals("5")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvNickName.setCompoundDrawables(null, null, drawable, null);
        } else if (level.equals("6")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_user_level_6);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvNickName.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Shows the verification row for types "1", "2" and "3". Each gets its own label string and
     * solid rounded background, and any other value, null included, hides the row.
     */
    private void setVerified(String verifiedType, String verifiedReason) {
        if (PatchProxy.isSupport(new Object[]{verifiedType, verifiedReason}, this, changeQuickRedirect, false, 7819, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{verifiedType, verifiedReason}, this, changeQuickRedirect, false, 7819, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The row is made visible first and hidden again only in the final else, so each known
        // type ends with it shown.
        mLlVrf.setVisibility(View.VISIBLE);
        if ("1".equals(verifiedType)) {
            // An empty reason leaves the previous reason text, so switching between types without
            // a reason keeps the old wording.
            if (!TextUtils.isEmpty(verifiedReason)) {
                mTvVrfReason.setText(verifiedReason);
            }
            mVrf.setText(mContext.getString(R.string.diary_certification));
            RoundCornerShapeDrawable rcsd = new RoundCornerShapeDrawable();
            rcsd.setPaintStyle(RoundCornerShapeDrawable.Style.SOLID);
            rcsd.setColor(Color.parseColor("#ffffbc24"));
            // The 4dp radius is converted to pixels for the screen density; for example, at
            // density 3 it becomes 12px.
            float cornerRadius = DisplayUtil.dip2px(mContext, 4);
            rcsd.setCornerRadius(cornerRadius);
            mVrf.setBgDrawable(rcsd);
        } else if ("2".equals(verifiedType)) {
            if (!TextUtils.isEmpty(verifiedReason)) {
                mTvVrfReason.setText(verifiedReason);
            }
            mVrf.setText(mContext.getString(R.string.diary_specialty_person));
            RoundCornerShapeDrawable rcsd = new RoundCornerShapeDrawable();
            rcsd.setPaintStyle(RoundCornerShapeDrawable.Style.SOLID);
            rcsd.setColor(Color.parseColor("#ffec584d"));
            float cornerRadius = DisplayUtil.dip2px(mContext, 4);
            rcsd.setCornerRadius(cornerRadius);
            mVrf.setBgDrawable(rcsd);
        } else if ("3".equals(verifiedType)) {
            if (!TextUtils.isEmpty(verifiedReason)) {
                mTvVrfReason.setText(verifiedReason);
            }
            mVrf.setText(mContext.getString(R.string.diary_title_owner));
            RoundCornerShapeDrawable rcsd = new RoundCornerShapeDrawable();
            rcsd.setPaintStyle(RoundCornerShapeDrawable.Style.SOLID);
            rcsd.setColor(Color.parseColor("#333333"));
            float cornerRadius = DisplayUtil.dip2px(mContext, 4);
            rcsd.setCornerRadius(cornerRadius);
            mVrf.setBgDrawable(rcsd);
        } else {
            mLlVrf.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the menu items and the popup on every tap, so chatCount and newTopic are read fresh
     * each time the menu opens.
     */
    private void showMenuPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7820, new Class[0], Void.TYPE);
            return;
        }
        final List<MenuPopupBean> list = initMenuData();
        int[] locations = getPopMenuSize();
        // Each call creates a new MenuPopupWindow and replaces the field, so only the latest popup
        // is reachable for dismiss.
        mMoreMenuPopup = new MenuPopupWindow((Activity) mContext, list, 132, 14, R.color.diary_black);
        // With TOP|RIGHT gravity, the x offset from getPopMenuSize is measured from the right
        // edge, which lines the menu up under the more icon.
        mMoreMenuPopup.showAtLocation(mRoot, Gravity.TOP | Gravity.RIGHT, locations[0], locations[1]);
        mMoreMenuPopup.getLvPopMenu().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7868, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7868, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                    return;
                }
                mMoreMenuPopup.dismiss();
                // Items are matched by their displayed label against the string resources, so the
                // labels in the string arrays must equal these strings exactly or the tap does
                // nothing.
                MenuPopupBean menuBean = list.get(position);
                if (mContext.getString(R.string.diary_add_friend).equals(menuBean.menuName)) {
                    goToAddFriend();
                } else if (mContext.getString(R.string.diary_qr_code).equals(menuBean.menuName)) {
                    openScanQrcode();
                } else if (mContext.getString(R.string.diary_chat).equals(menuBean.menuName)) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_inji_menuchatclick_30);
                    goToMyChat();
                } else if (mContext.getString(R.string.diary_my_topic).equals(menuBean.menuName)) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_inji_menutopicclick_30);
                    // Clearing newTopic here removes the topic dot the next time initMenuData
                    // builds the list.
                    newTopic = false;
                    goToMyTopic();
                } else if (mContext.getString(R.string.diary_my_collect).equals(menuBean.menuName)) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_inji_menucollectclick_30);
                    goToMyCollect();
                } else if (mContext.getString(R.string.diary_my_live).equals(menuBean.menuName)) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_inji_menuliveclick_30);
                    goToLive();
                } else if (mContext.getString(R.string.diary_my_level).equals(menuBean.menuName)) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_inji_levelclick_30);
                    goToLevel();
                } else if (mContext.getString(R.string.diary_share_in).equals(menuBean.menuName)) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_inji_menushareinjiclick_30);
                    shareDiary();
                } else if (mContext.getString(R.string.diary_customer_service).equals(menuBean.menuName)) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_inji_menuserviceclick_30);
                    goToChat();
                } else if (mContext.getString(R.string.diary_setting).equals(menuBean.menuName)) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_inji_menusetclick_30);
                    gotoSetting();
                }
            }
        });
    }

    /**
     * A diary counts as locked when its user has a visitor question. headData.user must be
     * non-null whenever headData is set, because it is read without a check.
     */
    private boolean isLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7821, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7821, new Class[0], Boolean.TYPE);
        }
        return headData != null && !TextUtils.isEmpty(headData.user.visitor_question);
    }

    /**
     * Opens the face-to-face route from the QR code menu entry.
     */
    private void openScanQrcode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7822, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7822, new Class[0], Void.TYPE);
            return;
        }
        Router.toActivity(mContext,"usercenter/facetoface");
    }

    private void goToAddFriend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7823, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7823, new Class[0], Void.TYPE);
            return;
        }
        Router.toActivity(mContext, "usercenter/addfriend");
    }

    /**
     * Loads a chosen cover into the cover view, skipping empty URLs and finishing activities.
     * Callers set cacheCover themselves before calling this.
     */
    private void setCover(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 7824, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 7824, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(url) || ((Activity) mContext).isFinishing()) {
            return;
        }
        mRequestManager.load(url).into(mIvCover);
    }

    /**
     * Builds the share sheet from headData.more.share. Without that block it only shows a
     * no-share-info toast. A mini-program card replaces the plain WeChat share only when the diary
     * is not locked and mini-program data exists.
     */
    private void shareDiary() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7825, new Class[0], Void.TYPE);
            return;
        }
        ShareInfo info = null;
        if (headData != null && headData.more != null && headData.more.share != null) {
            info = new ShareInfo();
            info.mImgUrl = headData.more.share.image;
            info.mTitle = headData.more.share.title;
            info.mContent = headData.more.share.desc;
            info.mDownLoadUrl = headData.more.share.url;
            info.mType = 7;
        }
        // The copy to a final local lets the nested runnables and listener restore this plain
        // share info after a mini-program attempt.
        final ShareInfo shareInfo = info;
        if (shareInfo != null) {
            // Each entry maps a share-sheet key to the runnable that the dialog runs when that
            // option is picked.
            Map<Integer, Runnable> eventsMap = new HashMap();
            final ShareToolManager shareToolManager = new ShareToolManager(mContext, shareInfo);
            eventsMap.put(107, shareToolManager.getShareCopyEvent());
            shareToolManager.setShareEvent(eventsMap);
            // headData.more is already known non-null here because shareInfo could only be built
            // from it, so reading mini_program_share on the next line cannot hit a null more
            // block.
            final boolean isMiniShare = !isLocked() && headData != null && headData.more != null && headData.more.mini_program_share != null;
            final BeanMiniShare mini_program_share = headData.more.mini_program_share;
            // miniShareInfo is filled only when mini-program data exists; otherwise it stays empty
            // and is never used, because isMiniShare is then false.
            final ShareInfo miniShareInfo = new ShareInfo();
            if (mini_program_share != null) {
                miniShareInfo.mType = 10;
                miniShareInfo.mIsWechatMiniProgram = true;
                miniShareInfo.mTitle = mini_program_share.title;
                miniShareInfo.mContent = mini_program_share.desc;
                miniShareInfo.mImgUrl = mini_program_share.image;
                miniShareInfo.mDownLoadUrl = mini_program_share.url;
                miniShareInfo.mMiniProgramId = mini_program_share.mini_app_id;// 小程序ID
                miniShareInfo.mWmpPath = mini_program_share.mini_program_url;
            }
            final ShowSthUtil showSthUtil = new ShowSthUtil(mContext);
            // Key 1 either shares directly or first renders the profile card bitmap. The card
            // image comes from a view drawn off screen, because no image URL is supplied for the
            // mini-program card.
            eventsMap.put(1, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7869, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7869, new Class[0], Void.TYPE);
                        return;
                    }
                    // The share runnable is fetched before any setShareInfo call below, and the
                    // same instance is run on every path.
                    Runnable shareWeChatEvent = shareToolManager.getShareWeChatEvent();
                    if (isMiniShare) {
                        // The loading dialog stays up until the share listener's success or fail
                        // hides it.
                        showSthUtil.showLoadingDialog();
                        getMiniShareBitmap(new PublishStatusView.IGetBitmap() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void getBitmap(Bitmap bitmap) {
                                if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 7870, new Class[]{Bitmap.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 7870, new Class[]{Bitmap.class}, Void.TYPE);
                                    return;
                                }
                                SharePhotoHelper shareHelper = new SharePhotoHelper(mContext);
                                shareHelper.setShareImage(bitmap);
                                // SharePhotoHelper takes the rendered bitmap and gives back an
                                // image reference, which becomes the mini card's image URL.
                                miniShareInfo.mImgUrl = shareHelper.getmImage();
                                shareToolManager.setShareInfo(miniShareInfo);
                                // When no unionid has been obtained and the mini share asks for
                                // auth, WeChat authorisation runs first. authCallback puts the
                                // plain share info back and runs the ordinary WeChat share.
                                if (!LoginPrefs.getInstance(mContext).getInitialData().getunionid && headData.more.mini_program_share.is_auth) {
                                    Runnable authCallback = new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7871, new Class[0], Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7871, new Class[0], Void.TYPE);
                                                return;
                                            }
                                            shareToolManager.setShareInfo(shareInfo);
                                            shareWeChatEvent.run();
                                        }
                                    };
                                    AuthHelper.authWeixin(mContext, shareToolManager.getShareWeChatEvent(), authCallback, showSthUtil);
                                } else {
                                    shareWeChatEvent.run();
                                }
                            }
                        });
                    } else {
                        shareWeChatEvent.run();
                    }
                }
            });
            // The forward entry sends a card-type message carrying the user's id, name, number,
            // description and large avatar.
            BeanShareMsg shareMsgBean = new BeanShareMsg();
            shareMsgBean.uid = headData.user.id;
            shareMsgBean.contentId = "";
            shareMsgBean.type = "card";
            shareMsgBean.name = headData.user.name;
            shareMsgBean.inNumber = headData.user.number;
            shareMsgBean.title = "";
            shareMsgBean.content = headData.user.desc;
            shareMsgBean.url = headData.user.avatar_large;
            eventsMap.put(100, ShareToolManager.getForwardEvent(mContext, shareMsgBean));
            com.bellaza.infashion.lib.share.util.ShowSthUtil.showShareNewDialog(mContext, eventsMap);
            // Both results put the plain share info back and hide the loading dialog, so the next
            // share from this manager starts from the ordinary share info.
            shareToolManager.setShareListener(new ShareToolManager.ShareListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void success(String platform) {
                    if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 7872, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 7872, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    shareToolManager.setShareInfo(shareInfo);
                    showSthUtil.hideLoadingDialog();
                }

                @Override
                public void fail() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7873, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7873, new Class[0], Void.TYPE);
                        return;
                    }
                    shareToolManager.setShareInfo(shareInfo);
                    showSthUtil.hideLoadingDialog();
                }
            });
        } else {
            ToastUtil.showTextShort(mContext, R.string.share_no_share_info);
        }
    }

    /**
     * Renders the mini-program share card off screen: it inflates the layout, fills the user's
     * name, link and counts, and lays it out at screen width. It then draws it to a bitmap for the
     * callback once the avatar load ends, whether it succeeded or failed.
     */
    private void getMiniShareBitmap(PublishStatusView.IGetBitmap imageLoadListener) {
        if (PatchProxy.isSupport(new Object[]{imageLoadListener}, this, changeQuickRedirect, false, 7826, new Class[]{PublishStatusView.IGetBitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageLoadListener}, this, changeQuickRedirect, false, 7826, new Class[]{PublishStatusView.IGetBitmap.class}, Void.TYPE);
            return;
        }
        BeanTimelineHead.BeanUser userBean = headData.user;
        final View shareView = LayoutInflater.from(mContext).inflate(R.layout.diary_mini_share_diary, null);
        ImageView background = shareView.findViewById(R.id.background);
        TextView userName = shareView.findViewById(R.id.user_name);
        TextView blog = shareView.findViewById(R.id.blog);
        TextView attentionCount = shareView.findViewById(R.id.attention_count);
        TextView fansCount = shareView.findViewById(R.id.fans_count);
        TextView zanCount = shareView.findViewById(R.id.zan_count);
        final HeadView headview = shareView.findViewById(R.id.headview);
        userName.setText(userBean.name);
        blog.setText(userBean.home_url);
        attentionCount.setText(userBean.watch_count);
        fansCount.setText(userBean.fans_count);
        zanCount.setText(userBean.zan_count);
        headview.setHeadIconBorderColor(mContext.getResources().getColor(R.color.global_ffffffff));
        headview.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
        // An EXACTLY spec at screen width and an UNSPECIFIED height let the card take its natural
        // height. For example, on a 1080px screen a card whose content needs 900px measures
        // 1080x900.
        int width = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(mContext), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        shareView.measure(width, height);
        // A detached view has no size until measured and laid out, and drawing it before this
        // would give an empty bitmap.
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        // The card bitmap is drawn only after the avatar is ready, so the avatar appears in it. If
        // the avatar load fails, the card is drawn without it so the callback still runs.
        GlideApp.with(mContext).load(userBean.avatar_large).transforms(new CircleCrop()).listener(new RequestListener<Drawable>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                drawViewBitmap(shareView, imageLoadListener);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7874, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, boolean.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7874, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, boolean.class}, Boolean.TYPE);
                }
                headview.getImageView().setImageDrawable(resource);
                drawViewBitmap(shareView, imageLoadListener);
                return false;
            }
        }).into(new DrawableImageViewTarget(headview.getImageView(), true));
    }

    /**
     * Draws the measured card into a new ARGB_8888 bitmap and hands it to the callback. A null
     * bitmap skips the callback, and the loading dialog then stays up.
     */
    private void drawViewBitmap(View shareView, PublishStatusView.IGetBitmap imageLoadListener) {
        if (PatchProxy.isSupport(new Object[]{shareView, imageLoadListener}, this, changeQuickRedirect, false, 7827, new Class[]{View.class, PublishStatusView.IGetBitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareView, imageLoadListener}, this, changeQuickRedirect, false, 7827, new Class[]{View.class, PublishStatusView.IGetBitmap.class}, Void.TYPE);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(shareView.getMeasuredWidth(), shareView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            // White is painted first so any transparent areas of the layout come out white rather
            // than transparent in the shared image.
            canvas.drawColor(Color.WHITE);
            // The draw filter adds anti-aliasing and bitmap filtering to everything drawn on this
            // canvas, which smooths the scaled avatar and text.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            shareView.draw(canvas);
            imageLoadListener.getBitmap(bitmap);
        }
    }

    private void goToMyChat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7828, new Class[0], Void.TYPE);
            return;
        }
        Router.toActivity(mContext, "usercenter/ucchat");
    }

    /**
     * Opens the follower list for the logged-in user's id. It uses the loginData read in bindData,
     * not the header data.
     */
    private void goToFans() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7829, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("uid", loginData.id);
        intent.setClass(mContext, FollowedListActivity.class);
        mContext.startActivity(intent);
    }

    private void goToMyCollect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7830, new Class[0], Void.TYPE);
            return;
        }
        Router.toActivity(mContext, "usercenter/mycollect");
    }

    /**
     * Opens customer-service chat using the service id from the user-center info. When InIMUtil
     * reports the app's own IM as unusable, it shows a retry toast and starts an IM login instead
     * of opening the chat.
     */
    private void goToChat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7831, new Class[0], Void.TYPE);
            return;
        }
        final String hxid = UserCenterInfo.get(mContext).getUserCenterInfo().im_service_id;
        boolean isUseOurOffical = InIMUtil.useOurOwn(mContext);
        if (isUseOurOffical) {
            Intent intent = new Intent().putExtra("userId", hxid).putExtra("hx_id", hxid).putExtra("userName", mContext.getString(R.string.diary_service));
            InLauncher.startActivityWithName(mContext, intent, Router.getActivityClassName("usercenter/chat"));
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.diary_chat_retry), Toast.LENGTH_SHORT).show();
            // The login uses the stored IM id and password. The user must tap again after it
            // completes, since nothing here opens the chat afterwards.
            new IMUitl(mContext, hxid).login(UCInit.getInstance().getImId(), UCInit.getInstance().getImPassword(), true);
        }
    }

    private void gotoSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7832, new Class[0], Void.TYPE);
            return;
        }
        Router.toActivity(mContext, "usercenter/setting");
    }

    private void goToMyTopic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7833, new Class[0], Void.TYPE);
            return;
        }
        LauncherFacade.TAG.launchAttentionTopic(mContext);
    }

    /**
     * Level and live entries run the server-given protocol URL and do nothing when headData, its
     * more block or the URL is missing.
     */
    private void goToLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7834, new Class[0], Void.TYPE);
            return;
        }
        if (headData == null || headData.more == null || TextUtils.isEmpty(headData.more.level_url)) {
            return;
        }
        ProtocolManager.execProtocol(mContext, headData.more.level_url, "");

    }

    private void goToLive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7835, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7835, new Class[0], Void.TYPE);
            return;
        }
        if (headData == null || headData.more == null || TextUtils.isEmpty(headData.more.live_url)) {
            return;
        }
        ProtocolManager.execProtocol(mContext, headData.more.live_url, "");
    }

    /**
     * Builds the more-menu items by pairing each label from a string array with an icon at the
     * same index. The gray-test branch adds two leading entries, which moves every later index up
     * by two.
     */
    private List<MenuPopupBean> initMenuData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7836, new Class[0], List.class)) {
            return (List<MenuPopupBean>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7836, new Class[0], List.class);
        }
        List<MenuPopupBean> list = new ArrayList<MenuPopupBean>();
        String[] tvs;
        int[] drawables;
        // The string array must hold no more labels than its drawable array, 8 with gray and 6
        // without, or the loop throws ArrayIndexOutOfBoundsException.
        boolean isShowVrfView = GrayTestUtil.checkDiscoverPageGray(mContext);
        if (isShowVrfView) {
            tvs = mContext.getResources().getStringArray(R.array.diary_self_header_item_tv_gray);
            drawables = new int[]{R.drawable.square_icon_addfriend, R.drawable.square_icon_qrcode, R.drawable.icon_diary_header_menu_tag, R.drawable.icon_diary_header_menu_collect, R.drawable.icon_diary_header_menu_level, R.drawable.icon_diary_header_menu_share, R.drawable.icon_diary_header_menu_server, R.drawable.icon_diary_header_menu_setting};
        } else {
            tvs = mContext.getResources().getStringArray(R.array.diary_self_header_item_tv);
            drawables = new int[]{R.drawable.icon_diary_header_menu_tag, R.drawable.icon_diary_header_menu_collect, R.drawable.icon_diary_header_menu_level, R.drawable.icon_diary_header_menu_share, R.drawable.icon_diary_header_menu_server, R.drawable.icon_diary_header_menu_setting};
        }
        for (int i = 0; i < tvs.length; i++) {
            MenuPopupBean bean = new MenuPopupBean();
            bean.menuName = tvs[i];
            bean.imageUrl = drawables[i];
            // The count badge goes to index 2 with gray and index 0 without, the same entry once
            // the two extra leading entries are counted.
            if (isShowVrfView && i == 2 || (!isShowVrfView && i == 0)) {
                bean.count = chatCount;
            }
            // The topic dot goes to index 3 with gray and 1 without, the same entry after the
            // two-item shift.
            if (isShowVrfView && i == 3 || (!isShowVrfView && i == 1)) {
                bean.isShowDot = newTopic;
            }
            list.add(i, bean);
        }
        return list;
    }

    /**
     * Computes where the popup should appear relative to the top-right of the window, based on
     * where the more icon sits.
     */
    private int[] getPopMenuSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7837, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7837, new Class[0], int[].class);
        }
        int[] location = new int[2];
        mIvMore.getLocationInWindow(location);
        int x0 = location[0];
        int y0 = location[1];

        int width = mIvMore.getWidth();
        int height = mIvMore.getHeight();

        // Example: a root 1080px wide and an icon at x 980 with width 80 give x = 1080 - 1060 = 20
        // from the right edge. An icon top at 60 with height 80 gives y = 60 + 80 + 30 = 170.
        int x = mRoot.getWidth() - (x0 + width);
        int y = y0 + height + 30;
        return new int[]{x, y};
    }

    /**
     * Shows the description, or the no-description string when it is empty. The isUnverify flag
     * does not change the text.
     */
    private void setDesc(boolean isUnverify, String desc) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isUnverify ? (byte) 1 : (byte) 0), desc}, this, changeQuickRedirect, false, 7838, new Class[]{boolean.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUnverify ? (byte) 1 : (byte) 0), desc}, this, changeQuickRedirect, false, 7838, new Class[]{boolean.class, String.class}, Void.TYPE);
            return;
        }
        String des = TextUtils.isEmpty(desc) ? mContext.getString(R.string.diary_no_des) : desc;
        mTvDesc.setText(des);
    }

    /**
     * Draws up to three nav buttons from iconData: the print button, then the first two nav
     * entries as gift and sign. Each button gets a 22dp top icon, a title and a click that runs
     * its protocol.
     */
    private void setNav() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7839, new Class[0], Void.TYPE);
            return;
        }
        // Returns until setHeaderIcon has supplied iconData, which is why handleUserData can call
        // this safely before the icons arrive.
        if (mContext == null || ((Activity) mContext).isFinishing() || iconData == null) {
            return;
        }
        // nav print
        if (iconData.print != null) {
            final BeanTimelineIcon.BeanPrint bean = iconData.print;
            // A show value of "promo" picks the promo icon URL; any other value picks the common
            // one.
            String url = "promo".equals(bean.show) ? bean.promo : bean.common;
            // This load uses the application context, so it is not tied to the activity's
            // lifecycle, unlike the loads through mRequestManager.
            GlideApp.with(mContext.getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 7875, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 7875, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                        return;
                    }
                    // getResizedBitmap forces the icon to a 22dp square; for example, at density 2
                    // that is 44x44px, whatever the downloaded size.
                    mLlPrint.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), getResizedBitmap(resource, DisplayUtil.dip2px(mContext, 22), DisplayUtil.dip2px(mContext, 22))), null, null);
                }
            });
            mLlPrint.setText(bean.title);
            mLlPrint.setVisibility(View.VISIBLE);
            mLlPrint.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7876, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7876, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The event name is built from the server title, so each distinct title yields
                    // a distinct event key.
                    StatisticsUtil.ALL.onEvent("um_client_inji_" + bean.title + "click_30");
                    goToProtocol(bean.title, bean.protocol);
                    // After the tap, the icon is reloaded from the common URL, so a promo icon
                    // gives way to the normal one. The bubble is hidden and the click is reported
                    // to the clickicon endpoint.
                    mRequestManager.asBitmap().load(bean.common).into(new SimpleTarget<Bitmap>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 7877, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 7877, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                                return;
                            }
                            mLlPrint.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), getResizedBitmap(resource, DisplayUtil.dip2px(mContext, 22), DisplayUtil.dip2px(mContext, 22))), null, null);
                        }
                    });
                    hideBubble();
                    new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/timeline/clickicon").excute();
                }
            });
            // A bubble is requested only when the print entry has bubble text; showBubble then
            // shows it only if the print button is on screen.
            if (!TextUtils.isEmpty(iconData.print.bubble)) {
                showBubble(iconData.print.bubble);
            }
        } else {
            mLlPrint.setVisibility(View.GONE);
        }
        // No nav entries hide both gift and sign; the print button above is handled separately and
        // is unaffected.
        if (iconData == null || iconData.nav == null || iconData.nav.size() <= 0) {
            mLlGift.setVisibility(View.GONE);
            mLlSign.setVisibility(View.GONE);
            return;
        }
        // The first nav entry always drives the gift button, whatever its title.
        final BeanTimelineIcon.BeanNav navbean = iconData.nav.get(0);
        mRequestManager.asBitmap().load(navbean.icon).into(new SimpleTarget<Bitmap>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 7859, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 7859, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                    return;
                }
                mLlGift.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), getResizedBitmap(resource, DisplayUtil.dip2px(mContext, 22), DisplayUtil.dip2px(mContext, 22))), null, null);
            }
        });
        mLlGift.setText(navbean.title);
        mLlGift.setVisibility(View.VISIBLE);
        mLlGift.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7860, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7860, new Class[]{View.class}, Void.TYPE);
                } else {
                    StatisticsUtil.ALL.onEvent("um_client_inji_" + navbean.title + "click_30");
                    goToProtocol(navbean.title, navbean.protocol);
                }
            }
        });
        // With exactly one entry, only the sign button is hidden; entries past the second are
        // ignored.
        if (iconData.nav.size() <= 1) {
            mLlSign.setVisibility(View.GONE);
            return;
        }
        final BeanTimelineIcon.BeanNav signbean = iconData.nav.get(1);
        mRequestManager.asBitmap().load(signbean.icon).into(new SimpleTarget<Bitmap>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 7861, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 7861, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                    return;
                }
                mLlSign.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(mContext.getResources(), getResizedBitmap(resource, DisplayUtil.dip2px(mContext, 22), DisplayUtil.dip2px(mContext, 22))), null, null);
            }
        });
        mLlSign.setText(signbean.title);
        mLlSign.setVisibility(View.VISIBLE);
        mLlSign.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7862, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7862, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                goToProtocol(signbean.title, signbean.protocol);
                // The sign tap logs its fixed event after launching, unlike the other buttons,
                // which log a title-based name first.
                StatisticsUtil.post(v.getContext(), R.string.um_client_in_daka_click);
            }
        });
    }

    /**
     * Shows a text bubble under the print button and hides it again after 5000 ms. The popup is
     * built once and reused.
     */
    private void showBubble(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 7840, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 7840, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A bubble that is already showing is left alone, so repeated setNav calls do not stack
        // bubbles.
        if (mPopBubble == null || !mPopBubble.isShowing()) {
            if (mPopBubble == null) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.diary_layout_bubble, null);
                // The popup is focusable and outside-touchable, and it has a transparent
                // background drawable, so a tap outside it closes it.
                mPopBubble = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopBubble.setOutsideTouchable(true);
                mPopBubble.setFocusable(true);
                mPopBubble.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mPopBubble.setContentView(v);
                TextView tv = (TextView) v.findViewById(R.id.tv_diary_bubble_text);
                // The text is set only when the popup is first built, so later calls with
                // different text reuse the first text.
                tv.setText(text);
                InViewUtil.setRoundBtnBg(mContext, tv, R.color.diary_bubble_bg);
            }
            // The bubble is shown only while the print button is actually on screen, since it is
            // anchored as a drop-down below that button.
            if (mLlPrint.isShown()) {
                mPopBubble.showAsDropDown(mLlPrint);
                // The timed hide goes through hideBubble, which checks isShowing, so a bubble
                // already closed by a tap is not dismissed twice.
                mLlPrint.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7863, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7863, new Class[0], Void.TYPE);
                        } else {
                            hideBubble();
                        }
                    }
                }, 5000);
            }
        }
    }

    /**
     * Dismisses the bubble only when it exists and is showing. This is also called from the print
     * button's click.
     */
    public void hideBubble() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7841, new Class[0], Void.TYPE);
            return;
        }
        if (mPopBubble != null && mPopBubble.isShowing()) {
            mPopBubble.dismiss();
        }
    }

    /**
     * While refreshing, the progress bar replaces the more icon; both views come from setTitleBar.
     */
    public void refresh(boolean isRefreshing) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7842, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7842, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mIvMore.setVisibility(isRefreshing ? View.GONE : View.VISIBLE);
        mPbRefresh.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs the protocol URL when it is non-empty. The tag argument is not used.
     */
    private void goToProtocol(String tag, String protocol) {
        if (PatchProxy.isSupport(new Object[]{tag, protocol}, this, changeQuickRedirect, false, 7843, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, protocol}, this, changeQuickRedirect, false, 7843, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(protocol)) {
            return;
        }
        ProtocolManager.execProtocol(mContext, protocol, "");
    }

    private void goToWatch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7844, new Class[0], Void.TYPE);
            return;
        }
        Router.toActivity(mContext, "usercenter/friend");
    }

    /**
     * Handles count updates of type 1 only and updates the notice badge in the title bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalCountUpdateEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7845, new Class[]{GlobalCountUpdateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7845, new Class[]{GlobalCountUpdateEvent.class}, Void.TYPE);
            return;
        }
        if (event.type != 1) {
            return;
        }
        // Skips repeated counts, so the badge changes only when the number does.
        if (event.count == mNoticeCount) {
            return;
        }
        mNoticeCount = event.count;
        // setNumber hides the badge for 0 and shows "99+" from three digits up.
        setNumber(mTvNotice, "" + mNoticeCount);

    }

    /**
     * A cover picked from the library takes effect at once: it is recorded in cacheCover and
     * loaded, with no crop step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiaryCoverLibrayEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7846, new Class[]{DiaryCoverLibrayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7846, new Class[]{DiaryCoverLibrayEvent.class}, Void.TYPE);
            return;
        }
        if (event == null || TextUtils.isEmpty(event.url)) {
            return;
        }
        cacheCover = event.url;
        setCover(event.url);
    }

    /**
     * The first gallery event starts the crop and sets mIsCropping. If another gallery event
     * arrives before the crop result, its path is shown and uploaded directly, without cropping.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiaryCoverGalleryEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7847, new Class[]{DiaryCoverGalleryEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7847, new Class[]{DiaryCoverGalleryEvent.class}, Void.TYPE);
            return;
        }
        if (!mIsCropping) {
            goToCrop(event.path);
            mIsCropping = true;
        } else {
            cacheCover = event.path;
            setCover(event.path);
            uploadCoverImage(event.path);
        }
    }

    /**
     * True between starting a crop and receiving its DiaryCoverCropEvent.
     */
    private boolean mIsCropping;

    /**
     * Any crop result, cancelled or not, clears mIsCropping, so the next gallery pick starts a
     * crop again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DiaryCoverCropEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7848, new Class[]{DiaryCoverCropEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7848, new Class[]{DiaryCoverCropEvent.class}, Void.TYPE);
            return;
        }
        mIsCropping = false;
        if (!event.cancel && event.uri != null) {
            cacheCover = event.uri.toString();
            setCover(event.uri.toString());
            // The URI string is used for display, while getPath gives the file path the uploader
            // needs.
            uploadCoverImage(event.uri.getPath());
        }
    }

    /**
     * Sends the picked file to the crop screen, with the output file named by the current time in
     * milliseconds inside the cache folder, under request code 100.
     */
    private void goToCrop(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 7849, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 7849, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Uri uri = Uri.parse("file://" + source);
        String output = InFolder.FOLDER_IN_CACHE + File.separator + System.currentTimeMillis() + ".png";
        LauncherFacade.Crop.CropConfig config = new LauncherFacade.Crop.CropConfig(uri, output, 2, 1280);
        LauncherFacade.Crop.launchCrop(mContext, config, 100);
    }

    //上传改封面
    private void uploadCoverImage(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 7850, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 7850, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Uploads the cover file and waits for the task to complete. A successful upload gives a
        // key and channel, which updateTopicInfo then sends to the server as the new home cover.
        BeanPhoto photo = new BeanPhoto();
        photo.filePath = filePath;
        photo.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTaskComplete(BeanFeedback feedback) {
                if (PatchProxy.isSupport(new Object[]{feedback}, this, changeQuickRedirect, false, 7864, new Class[]{BeanFeedback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{feedback}, this, changeQuickRedirect, false, 7864, new Class[]{BeanFeedback.class}, Void.TYPE);
                    return;
                }
                // Failed uploads are ignored: the cover stays as shown locally and nothing is sent
                // to the server.
                if (feedback.isOK) {
                    String photoKey = feedback.key;
                    String prefix = feedback.channel;
                    updateTopicInfo(photoKey, prefix);
                }
            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        });
        // The upload runs with the application context from ContextProvider rather than mContext.
        new DefaultEntrance(ContextProvider.get(), 3).launch(photo);
    }

    private void updateTopicInfo(String photoKey, String prefix) {
        if (PatchProxy.isSupport(new Object[]{photoKey, prefix}, this, changeQuickRedirect, false, 7851, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoKey, prefix}, this, changeQuickRedirect, false, 7851, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Posts the new cover to the sethomestyle endpoint with target "profile", and parses the
        // reply as BeanDiaryCover.
        HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/user/sethomestyle");
        launcher.putParam("head_cover ", photoKey, false);
        launcher.putParam("channel", prefix, true);
        launcher.putParam("target", "profile", false);
        launcher.excute(BeanDiaryCover.class);
        // The completion listener is attached after excute has been called.
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 7865, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 7865, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanDiaryCover object = (BeanDiaryCover) o;
                // On success, the server's head_cover replaces cacheCover, so a later header
                // refresh carrying that URL will not reload the cover. Failures leave everything
                // unchanged.
                if (object.succ && object.data != null && object.data.home_style != null) {
                    if (TextUtils.isEmpty(object.data.home_style.head_cover)) return;
                    cacheCover = object.data.home_style.head_cover;
                }

            }

            @Override
            public void doFailure(int resultcode, String errorinfo) {

            }
        });
    }

    /**
     * Re-reads the stored login data after the account info changes and refreshes the avatar, name
     * and description without waiting for new header data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshAccountSecurityInfoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7852, new Class[]{RefreshAccountSecurityInfoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7852, new Class[]{RefreshAccountSecurityInfoEvent.class}, Void.TYPE);
            return;
        }
        BeanLoginData loginData = LoginPrefs.getInstance(mContext).getLoginData();
        if (loginData == null) {
            return;
        }

        // The large avatar is preferred; the small one is used only when the large is empty, and
        // with neither the avatar is left as is.
        if (!TextUtils.isEmpty(loginData.avatar_large)) {
            mHvAvatar.setHeadIcon(loginData.avatar_large);
        } else if (!TextUtils.isEmpty(loginData.avatar)) {
            mHvAvatar.setHeadIcon(loginData.avatar);
        }
        if (!TextUtils.isEmpty(loginData.name)) {
            setUserName(loginData.name);
        }
        // The description is refreshed only once header data exists, because the flag is computed
        // from headData.user.in_verified.
        if (headData != null && headData.user != null) {
            boolean isUnverify = !loginData.is_talent && !headData.user.in_verified;
            setDesc(isUnverify, loginData.desc);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateVisitorsEvent event) {

    }

    /**
     * Shows a count badge. For example, "5" shows "5", "99" shows "99" and "120" shows "99+",
     * while empty or "0" hides the view.
     */
    private void setNumber(TextView textView, String number) {
        if (PatchProxy.isSupport(new Object[]{textView, number}, this, changeQuickRedirect, false, 7853, new Class[]{TextView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, number}, this, changeQuickRedirect, false, 7853, new Class[]{TextView.class, String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(number) && !"0".equals(number)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(number.length() >= 3 ? "99+" : number);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the more-dot only when the count is 0 and there is no new topic; any other count,
     * negative included, shows it.
     */
    private void setChatNotice(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 7854, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 7854, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (count == 0 && !newTopic) {
            mVMore.setVisibility(View.GONE);
            return;
        }
        mVMore.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters from EventBus so the bus no longer holds this header after the screen is gone.
     * It pairs with the registration in init.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7855, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7855, new Class[0], Void.TYPE);
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. For example, a 132x66 bitmap
     * resized to 66x66 gets scales 0.5 and 1.0, and filtering is on for smoother scaling.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        if (PatchProxy.isSupport(new Object[]{bm, new Integer(newWidth), new Integer(newHeight)}, this, changeQuickRedirect, false, 7856, new Class[]{Bitmap.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bm, new Integer(newWidth), new Integer(newHeight)}, this, changeQuickRedirect, false, 7856, new Class[]{Bitmap.class, int.class, int.class}, Bitmap.class);
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    /**
     * Shows the grid icon while in flow mode and the list icon otherwise.
     */
    public void updateFlowState(boolean isFlow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFlow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7857, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFlow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7857, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isFlow) {
            mIvSwitch.setImageResource(R.drawable.icon_diary_type_grid);
        } else {
            mIvSwitch.setImageResource(R.drawable.icon_diary_type_list);
        }
    }

    /**
     * Both callbacks do nothing, so a subclass can override just one of them.
     */
    public static class ItemClickListener implements OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFold(boolean toTop) {
        }

        @Override
        public void onSwitch() {

        }
    }

    /**
     * Callbacks for the fold button, with toTop passed as true, and for the layout switch button.
     */
    public interface OnItemClickListener {
        void onFold(boolean toTop);

        void onSwitch();
    }

    /**
     * Null until setOnItemClickListener is called; onClick checks for null before using it.
     */
    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


}
