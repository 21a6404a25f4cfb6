/*
 * Drives one photo or video detail page. initView builds the views and requests the detail. On
 * success the detail is stored in mData, and that starts requests for the comment list,
 * recommended photos (only when mShowRecommend is set) and attached brands, and picks which bottom
 * bar to show. PhotoCoreAdapter renders all of it in a two-column staggered grid. Scroll callbacks
 * recolour the toolbar and slide the bottom bar in and out. EventBus handlers filtered by photo id
 * keep likes, collects, privacy, follow state and comments in sync. The ids must be in place, from
 * restored state or initData, before initView runs, because initView hands them to the adapter and
 * starts the first request.
 */
package com.bellaza.infashion.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.BeanBaseBrandAttach;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.publish.BeanMiniShare;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshFollowBtnEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoDetailEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AnimationHelper;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.CountUtil;
import com.bellaza.infashion.lib.utils.VideoUtil;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.lib.widget.comment.event.CommentZanEvent;
import com.bellaza.infashion.lib.widget.comment.event.PhotoCommentBoxEvent;
import com.bellaza.infashion.lib.widget.comment.event.ReplySubCommentEvent;
import com.bellaza.infashion.lib.widget.comment.event.SetCommentBoxEvent;
import com.bellaza.infashion.lib.widget.comment.event.SubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.photo.component.VideoCell;
import com.bellaza.infashion.photo.component.adapter.ItemDecoration;
import com.bellaza.infashion.photo.component.base.BaseCellComponent;
import com.bellaza.infashion.photo.event.DetailBoolZanEvent;
import com.bellaza.infashion.photo.event.HideBottomOptionEvent;
import com.bellaza.infashion.photo.event.HideLoadCommentManualEvent;
import com.bellaza.infashion.photo.event.LoadCommentEndEvent;
import com.bellaza.infashion.photo.event.LoadCommentStartEvent;
import com.bellaza.infashion.photo.event.ScrollToCommentEvent;
import com.bellaza.infashion.photo.event.VideoCollectEvent;
import com.bellaza.infashion.photo.event.VideoLikeEvent;
import com.bellaza.infashion.photo.util.HttpUtil;
import com.bellaza.infashion.photo.util.IdentifyUtil;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.delegate.dialog.CollectDialog;
import com.bellaza.lib.in.delegate.dialog.DeleteSureDialog;
import com.bellaza.lib.in.delegate.invideo.player.InVideoCore;
import com.bellaza.lib.in.delegate.popupwindow.BrandManageMenu;
import com.bellaza.lib.in.delegate.popupwindow.CollectPopupWindow;
import com.bellaza.lib.in.delegate.util.AuthHelper;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.widget.Bubble;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PhotoCoreAdapter.OnHeaderViewInit so the adapter can report each finished header
 * cell; onFinish uses that callback to start the video cell once, and only on the pager's current
 * page.
 */
public class PhotoCoreFragment extends BaseFragment implements PhotoCoreAdapter.OnHeaderViewInit{
    /**
     * Static redirect hook read by PatchProxy. Every method here, and every anonymous class (each
     * carries its own copy), first asks PatchProxy.isSupport whether a replacement is registered
     * for its index. If one is, accessDispatch runs instead and its result is returned; otherwise
     * the else branch with the real body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Commands accepted by controlVideo, each mapped there to one VideoCell call: AUTO_PLAY to
     * autoPlayWhileWifi, PAUSE to onPause, RESUME to onResume plus turning off InVideoCore
     * progress sync, STOP to stopVideo and ONPAUSE to pauseVideo.
     */
    public enum VideoState{
        AUTO_PLAY,
        PAUSE,
        STOP,
        RESUME,
        ONPAUSE,
    }
    /**
     * Id of the photo on this page. It starts empty and is filled from saved state or the
     * launching intent. Nearly every EventBus handler compares an incoming id against it, so
     * events meant for other pages in the same pager are ignored here.
     */
    private String mCurPhotoId = "";
    /**
     * Owner id of the photo. It starts from the intent and is replaced by photo_info.user_id once
     * the detail loads. The more menus compare it with the logged-in user's id to choose between
     * owner actions (edit, delete) and visitor actions (report, collect).
     */
    private String mCurUserId = "";
    private String mCurCommentId = "";
    /**
     * Sent as from_id with the detail request and handed to the adapter in initView.
     */
    private String mTagId = "";
    /**
     * Keyboard-first entry flag. When true, the progress view stays up after the detail loads.
     * Once the first comments arrive (or the recommends, when mShowRecommend is set),
     * onLoadComplete shows the list, scrolls to the comment count, opens the comment box and
     * clears this flag, so that sequence runs only once.
     */
    private boolean mShowSoftKeyBoard = false;
    /**
     * Turns the recommend section on. loadRecommendPhotos requests only while it is true, pull-up
     * load-more fetches recommends instead of comments, and the scroll listener treats positions
     * past the comments as the recommend zone. It is saved and restored under "show_recommend".
     */
    private boolean mShowRecommend = false;
    /**
     * Passed to the adapter with the photo info when the detail loads; saved and restored under
     * "hide_time".
     */
    private boolean mHideTime = false;
    /**
     * Blocks a new slide-guide animation while one is running: set before an animation starts and
     * cleared in its end listener.
     */
    private boolean mIsRecommendGuideAnim = false;
    /**
     * Privacy type string, "0" until the detail sets it from photo_info.is_private.
     * FriendRefreshPhotoPrivacyEvent can change it later. It is passed to the privacy page and to
     * the delete dialog.
     */
    private String mCurPrivacyType = "0";
    /**
     * Next comment page to request, starting at 1. It is incremented only when a response actually
     * carries comments, so an empty page is asked for again on the next load. refresh() resets it
     * to 1, and page 1 clears the adapter's old comments before adding new ones.
     */
    private int mCurPage = 1;
    /**
     * Next recommend page to request, starting at 1. It advances only on a non-empty list. Page 1
     * is the only one that triggers the slide guide.
     */
    private int mCurRecommendPage = 1;
    /**
     * Running sum of vertical scroll deltas, used as the list's scroll offset. For example, deltas
     * of 40, 40 and -20 px leave 60. The scroll listener compares it with the video height
     * (toolbar colours) and with 100dp (full-screen video handling).
     */
    private int scrollY = 0;

    private ImageView mIvBack;
    private ImageView mIvManager;
    private ImageView mIvMore;
    private ImageView mIvShare;
    private RecyclerView mRvPhotoCore;
    private PhotoCoreAdapter mAdapter;
    private View mNoPhotoView;
    /**
     * Collects exposure records for recommended items shown by the adapter. send() flushes them
     * when the current page pauses or the page becomes hidden in the pager.
     */
    private ExposeStatistics mRecommendExpose;
    /**
     * Two vertical columns. Scroll code therefore reads first-visible positions per column and
     * takes the smallest.
     */
    private StaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayoutIn mRefreshLayout;
    private FrameLayout mFlProgress;
    private RelativeLayout mRlTop;
    private View mDiver;
    private TextView mTvTitle;
    /**
     * Tag passed in the intent. When present, its tag_id is copied into every loaded comment's
     * topic_id.
     */
    private BeanTag mBeanTag;
    /**
     * Discover entry passed in the intent and forwarded to the adapter together with the photo
     * detail.
     */
    private BeanDiscoverPhoto mBeanDiscoverPhoto;

    // 底部栏
    private View mVBottemTab;
    /**
     * Click targets for like, comment and collect. initBottomListener attaches their handlers
     * again every time the bar is rebuilt.
     */
    private RelativeLayout mRlZan;
    private RelativeLayout mRlComment;
    private RelativeLayout mRlCollect;
    private ImageView mIvZan;
    private ImageView mIvCollect;
    private TextView mTvZanCount;
    private TextView mTvCommentCount;
    private TextView mTvCollectCount;
    /**
     * Exist only in the one-key bar. They stay null until initBottomBar has run with isOneKeyUse
     * true, which is why the listener and style code check them first.
     */
    private LinearLayout mLlOneKeyUseContainer;
    private TextView mTvUse;
    private ImageView mIvUseCollapse;
    /**
     * Brand manager menu, created on the first manager click and reused afterwards with the ids it
     * was built with.
     */
    private BrandManageMenu mManageMenu;
    /**
     * Holder of the one-key-use photos, created when the detail arrives. It is null before that,
     * which handleBackPressed and packUp check.
     */
    private OneKeyUseContainer mOneKeyUseContainer;

    /**
     * Slide the bar in from, and out to, 60dp below its resting place over 100 ms.
     * initBottomTabAni builds them again whenever the bar is rebuilt.
     */
    private TranslateAnimation mShowBottomTabAnimator;
    private TranslateAnimation mHideBottomTabAnimator;
    /**
     * Bar state. mIsBottomTabVisible changes only when a slide ends, or in onLoadComplete's first
     * layout. mIsAniShowing is true while either slide is running. showBottomTab and hideBottomTab
     * do nothing while it is true, so a scroll burst cannot stack animations.
     */
    private boolean mIsBottomTabVisible;
    private boolean mIsAniShowing;

    /**
     * True once the recommend slide guide has been shown. It is read from the stored
     * SP_KEY_SLIDE_GUIDE flag in initView and set together with that flag in
     * showRecommendSlideGuide, so later pages skip the guide.
     */
    private boolean mIsHideRecommendLikeGuide;
    // 为recommend滑动引导的容器
    private View mLlRecommendSlideGuide;

    /**
     * Inflated root view. OneKeyUseContainer is built from it, and the collect popup is anchored
     * on it.
     */
    private View mRootView;

    /**
     * This page's index in the activity's ViewPager, set through setPosition. isCurrentFragment
     * compares it with the pager's current item to decide which page may play video and send
     * exposures.
     */
    private int mPosition;
    /**
     * Store name and key for the one-time recommend slide-guide flag, shared by initView (read)
     * and showRecommendSlideGuide (write).
     */
    private static final String SP_NAME = "photo_detail_recommend";
    private static final String SP_KEY_SLIDE_GUIDE = "recommend_show_slide";
    private static final String SP_KEY_LIKE_GUIDE = "recommend_show_double_like";
    /**
     * Set as soon as the hide animation starts, so hideRecommendSlideGuide runs at most once per
     * fragment.
     */
    private boolean mHasRecommendGuideGone;
    /**
     * Detail payload. It stays null until a successful detail reply that carries photo_info. Click
     * handlers and menus check it before acting; helpers such as collect and oneKeyUse read its
     * nested fields directly.
     */
    private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mData;
    /**
     * Source values from the intent. mFrom is sent as the from parameter of the detail request,
     * and VisitorTracerUtil.getFromSpecial is used when it is empty. mFromPage is saved under the
     * key "mPage".
     */
    private String mFrom;
    private String mFromPage;

    /**
     * Returns a bare fragment. Ids and flags arrive later through initData or restored state, and
     * the page index through setPosition.
     */
    public static PhotoCoreFragment newInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 16515, new Class[0], PhotoCoreFragment.class)) {
            return (PhotoCoreFragment)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 16515, new Class[0], PhotoCoreFragment.class);
        } else {
            return new PhotoCoreFragment();
        }
    }

    /**
     * Keeps the inflated root in mRootView, which the one-key container and the collect popup need
     * later.
     */
    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 16516, new Class[]{ViewGroup.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 16516, new Class[]{ViewGroup.class}, View.class);
        } else {
            mRootView = mInflater.inflate(R.layout.photo_fragment_core, container, false);
            return mRootView;
        }
    }

    /**
     * Binds the list, toolbar and default bottom bar, then the refresh and scroll listeners. The
     * detail request comes last, after everything its handlers touch has been bound.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16517, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16517, new Class[0], Void.TYPE);
        } else {
            mFlProgress = (FrameLayout) findViewById(R.id.fl_photo_core_progress);
            mRvPhotoCore = (RecyclerView) findViewById(R.id.rv_photo_detail);
            mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_container);
            // Pull-down refresh is turned off. Only the pull-up load-more path (state 2 in
            // setListener) is used.
            mRefreshLayout.setRefreshingUpAble(false);
            mRlTop = (RelativeLayout) findViewById(R.id.rl_tool_bar);
            // Exposure batch for recommends. It posts to the given endpoint, uses type_id as the
            // main parameter key and is built with an expose count of 10.
            mRecommendExpose = new ExposeBuilder(getActivitySafely()).api("/client/discover/exposure").mainHttpParamKey("type_id").exposeCount(10).build();
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRvPhotoCore.setLayoutManager(mLayoutManager);
            mRvPhotoCore.addItemDecoration(new ItemDecoration(getActivitySafely()));
            mAdapter = new PhotoCoreAdapter(getActivity());
            mAdapter.setRecommendExpose(mRecommendExpose);
            // Registers this fragment so the adapter calls onFinish when a header cell is built;
            // that callback is what starts video playback.
            mAdapter.setOnHeaderViewInit(this);
            mRvPhotoCore.setAdapter(mAdapter);
            // 设置，为头部数据加载提供当前的photo_id；
            mAdapter.setCurPhotoUserId(mCurUserId);
            mAdapter.setCurPhotoId(mCurPhotoId);
            mAdapter.setCurTagId(mTagId);

            mRefreshLayout.setIsUsePreload(true);
            mNoPhotoView = findViewById(R.id.layout_photo_detail_no_photo);
            // 引导相关
            mIsHideRecommendLikeGuide = new SpStore(getActivitySafely(), SP_NAME).getBoolean(SP_KEY_SLIDE_GUIDE, false);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            if (mShowRecommend){
                mLlRecommendSlideGuide = findViewById(R.id.ll_recommend_slide_guide);
            }
            // The normal bar comes first. updateOneKeyGetInfo may swap in the one-key bar once the
            // detail shows play_info or an MV album.
            initToolBar();
            initBottomBar(false);
            // Slide detection on the list's touches. Both directions hide the activity's input
            // view. An upward slide also logs a statistics event, but only while the title shows
            // the recommend text, which the scroll listener sets once the list is past the
            // comments.
            SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
            slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSlideUp() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16587, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16587, new Class[0], Void.TYPE);
                    } else {
                        PhotoCoreFragment.this.slideUp();
                        if (mTvTitle.getText().equals(getStringSafely(R.string.photo_recommend_txt))){
                            StatisticsUtil.ALL.onEvent(R.string.um_client_photodetailpage_seeagain_slide_30);
                        }
                    }
                }

                @Override
                public void onSlideDown() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16588, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16588, new Class[0], Void.TYPE);
                    } else {
                        PhotoCoreFragment.this.slideDown();
                    }
                }
            });
            // Installed as the touch listener, so it sees every touch on the list before the list
            // scrolls.
            mRvPhotoCore.setOnTouchListener(slideUpDownDetector);

            // Listeners are attached before the detail request so pull-up and scroll events are
            // handled from the start; both also check mData or the detail-derived flags before
            // acting.
            setListener();
            getPhotoDetail();
        }
    }

    /**
     * Shorthand for the non-MV form of initBottomBar.
     */
    private void initBottomBar(boolean isOneKeyUse){
        if (PatchProxy.isSupport(new Object[]{new Byte(isOneKeyUse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16518, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOneKeyUse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16518, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            initBottomBar(isOneKeyUse, false);
        }
    }

    /**
     * 初始化底部栏
     *
     * @param isOneKeyUse 一键用图的内容
     */
    private void initBottomBar(boolean isOneKeyUse, boolean isMvAlbum){
        if (PatchProxy.isSupport(new Object[]{new Byte(isOneKeyUse ? (byte) 1 : (byte) 0), new Byte(isMvAlbum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16519, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOneKeyUse ? (byte) 1 : (byte) 0), new Byte(isMvAlbum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16519, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // Hides both bars first, then binds the chosen one without showing it. onLoadComplete
            // and showBottomTab decide visibility, so a rebuild never makes a bar appear by
            // itself.
            findViewById(R.id.photo_core_bottom_tab_onekey_get).setVisibility(View.GONE);
            findViewById(R.id.photo_core_bottom_tab_normal).setVisibility(View.GONE);
            mVBottemTab = findViewById(isOneKeyUse ? R.id.photo_core_bottom_tab_onekey_get : R.id.photo_core_bottom_tab_normal);
            // Every lookup is scoped to the chosen bar, so the fields always point at that bar's
            // own like, comment and collect views.
            mRlZan = (RelativeLayout) mVBottemTab.findViewById(R.id.like_container);
            mRlComment = (RelativeLayout) mVBottemTab.findViewById(R.id.comment_container);
            mRlCollect = (RelativeLayout) mVBottemTab.findViewById(R.id.collect_container);

            mIvZan = (ImageView) mVBottemTab.findViewById(R.id.ivLike);
            mIvCollect = (ImageView) mVBottemTab.findViewById(R.id.ivCollect);

            mTvZanCount = (TextView) mVBottemTab.findViewById(R.id.like_count);
            mTvCommentCount = (TextView) mVBottemTab.findViewById(R.id.comment_count);
            mTvCollectCount = (TextView) mVBottemTab.findViewById(R.id.collect_count);

            if (isOneKeyUse){
                mLlOneKeyUseContainer = (LinearLayout) mVBottemTab.findViewById(R.id.ll_onekey_get_container);
                mTvUse = (TextView) mVBottemTab.findViewById(R.id.tv_onekey_get);
                mIvUseCollapse = (ImageView) mVBottemTab.findViewById(R.id.iv_onekey_get_collapse);
                // MV albums hide the collapse arrow and the divider and show a fixed label; other
                // one-key content uses the string resource for the one-key tip.
                if (isMvAlbum){
                    mIvUseCollapse.setVisibility(View.GONE);
                    findViewById(R.id.view_other_relation).setVisibility(View.GONE);
                    mTvUse.setText("相册MV");
                } else {
                    mTvUse.setText(getResources().getString(R.string.photo_core_one_key_tip));
                }
            }
            // Animations and listeners are redone for the newly bound views; the old bar's
            // listeners stay on views that are now hidden.
            initBottomTabAni();
            initBottomListener(isOneKeyUse);
        }
    }

    /**
     * Binds the back, more, share and manager buttons. Brand admins get the manager button and
     * lose share. Because the more click branches on the manager button's visibility, admins also
     * get the older menu, which has the share entries.
     */
    private void initToolBar(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16520, new Class[0], Void.TYPE);
        } else {
            mIvBack = (ImageView) findViewById(R.id.iv_back);
            mIvBack.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16602, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16602, new Class[]{View.class}, Void.TYPE);
                    } else if (PhotoCoreFragment.this.getActivitySafely() != null) {
                        CommentUtil.hideKeyboard(PhotoCoreFragment.this.getActivitySafely());
                        PhotoCoreFragment.this.getActivitySafely().finish();
                    }
                }
            });
            mIvMore = (ImageView) findViewById(R.id.iv_more);
            mDiver = findViewById(R.id.v_divider);
            mIvMore.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16615, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16615, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Blocks the button for 200 ms so a quick double tap cannot open two menus
                        // on top of each other.
                        PhotoCoreFragment.this.mIvMore.setClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16616, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16616, new Class[0], Void.TYPE);
                                } else {
                                    PhotoCoreFragment.this.mIvMore.setClickable(true);
                                }
                            }
                        }, 200);

                        // The manager button is visible only for brand admins, as set below, so
                        // this routes admins to the old menu with share entries and everyone else
                        // to the new one.
                        if (PhotoCoreFragment.this.mIvManager.getVisibility() == View.VISIBLE) {
                            PhotoCoreFragment.this.gotoOldMoreFeature();
                        } else {
                            PhotoCoreFragment.this.gotoNewMoreFeature();
                        }
                    }
                }
            });

            mIvShare = (ImageView) findViewById(R.id.iv_share);
            mIvShare.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16621, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16621, new Class[]{View.class}, Void.TYPE);
                    } else {
                        PhotoCoreFragment.this.gotoNewShare();
                    }
                }
            });

            mIvManager = (ImageView) findViewById(R.id.iv_manager);
            //如果是站长，就显示管理按钮
            boolean isBrandAdmin = "true".equals(LoginPrefs.getInstance(getActivitySafely()).getInitialData().is_brand_admin);
            if (isBrandAdmin){
                mIvManager.setVisibility(View.VISIBLE);
                mIvManager.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16622, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16622, new Class[]{View.class}, Void.TYPE);
                        } else {
                            PhotoCoreFragment.this.goToManager();
                        }
                    }
                });
                // Admins lose the share button; the old more menu reached through the more button
                // carries their share options instead.
                mIvShare.setVisibility(View.GONE);
            }else{
                mIvManager.setVisibility(View.GONE);
                mIvShare.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 底部栏点击监听
     * @param isOneKeyUse 一键用图内容是否存在
     */
    private void initBottomListener(boolean isOneKeyUse){
        if (PatchProxy.isSupport(new Object[]{new Byte(isOneKeyUse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16521, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOneKeyUse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16521, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Liking is delegated to the adapter's photoToolBar, so nothing happens before that
            // header part exists or before mData loads. The statistics event fires only when the
            // photo is not yet liked, so unlikes are not counted.
            mRlZan.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16623, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16623, new Class[]{View.class}, Void.TYPE);
                    } else if (PhotoCoreFragment.this.mData != null && PhotoCoreFragment.this.mAdapter.photoToolBar != null) {
                        if (!PhotoCoreFragment.this.mData.is_zan) { // 点赞
                            StatisticsUtil.post(PhotoCoreFragment.this.getActivitySafely(), R.string.um_client_detailpage_zanclick_30, IdentifyUtil.buryBuilder(PhotoCoreFragment.this.getActivitySafely(), PhotoCoreFragment.this.mData));
                        }
                        PhotoCoreFragment.this.mAdapter.photoToolBar.likeAction();

                    }
                }
            });
            // Hides the bar and posts PhotoCommentBoxEvent for the comment input to open; it does
            // nothing before the detail loads.
            mRlComment.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16624, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16624, new Class[]{View.class}, Void.TYPE);
                    } else if (PhotoCoreFragment.this.mData != null) {
                        StatisticsUtil.post(PhotoCoreFragment.this.getActivitySafely(), R.string.um_client_detailpage_commentclick_30, IdentifyUtil.buryBuilder(PhotoCoreFragment.this.getActivitySafely(), PhotoCoreFragment.this.mData));
                        PhotoCoreFragment.this.hideBottomTab();
                        EventBus.getDefault().post(new PhotoCommentBoxEvent());
                    }
                }
            });
            // Logs only when the tap will collect, not uncollect, then toggles through collect(),
            // the same path the menus and VideoCollectEvent use.
            mRlCollect.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16625, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16625, new Class[]{View.class}, Void.TYPE);
                    } else if (PhotoCoreFragment.this.mData != null) {
                        if (PhotoCoreFragment.this.mData.photo_info != null && !PhotoCoreFragment.this.mData.is_collect) {
                            StatisticsUtil.post(PhotoCoreFragment.this.getActivitySafely(), R.string.um_client_detailpage_collectclick_30, IdentifyUtil.buryBuilder(PhotoCoreFragment.this.getActivitySafely(), PhotoCoreFragment.this.mData));
                        }
                        PhotoCoreFragment.this.collect();
                    }
                }
            });
            // One-key button routing. For video_type "0" videos, MV albums open the album camera
            // in MV mode and other videos run oneKeyUse with mData.play_info. Everything else runs
            // oneKeyUse2 with the photo currently selected in mOneKeyUseContainer.
            if (isOneKeyUse){
                if (mTvUse != null) {
                    mTvUse.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16626, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16626, new Class[]{View.class}, Void.TYPE);
                            } else if (isVideo()) {
                                if (isMvAlbum()) {
                                    gotoMVEdit();
                                } else {
                                    oneKeyUse();
                                }
                            }else{
                                oneKeyUse2();
                            }
                        }
                    });
                }
                if (mIvUseCollapse != null){
                    mIvUseCollapse.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16589, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16589, new Class[]{View.class}, Void.TYPE);
                            } else {
                                oneKeyCollapse();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the album picker in MV mode through the protocol router.
     */
    private void gotoMVEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16522, new Class[0], Void.TYPE);
        } else {
            ProtocolManager.execProtocol(getContext(), "in://camera/album?albumtype=mv");
        }
    }

    /**
     * Sends the collect or uncollect request, chosen from the current mData.is_collect. State
     * changes only in the success callback: the flag flips, the icon follows, the count moves by
     * one and the adapter gets the new data. The request reads mData.photo_info.user_id, so the
     * detail must already be loaded.
     */
    private void collect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16523, new Class[0], Void.TYPE);
        } else {
            HttpCore.OnCompleteListener onCompleteListener = new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16590, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16590, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // The flag is flipped locally rather than read from the response; the
                        // count and popup below depend on the new value.
                        PhotoCoreFragment.this.mData.is_collect = !PhotoCoreFragment.this.mData.is_collect;
                        PhotoCoreFragment.this.mIvCollect.setSelected(PhotoCoreFragment.this.mData.is_collect);
                        // The first collect ever shows CollectDialog and clears isFirstCollect in
                        // the saved settings, so it appears once. Later collects show
                        // CollectPopupWindow with the cover image and description.
                        if (PhotoCoreFragment.this.mData.is_collect && LoginPrefs.getInstance(PhotoCoreFragment.this.getActivitySafely()).getSettingData().isFirstCollect) {
                            LoginPrefs.getInstance(PhotoCoreFragment.this.getActivitySafely()).getSettingData().isFirstCollect = false;
                            LoginPrefs.getInstance(PhotoCoreFragment.this.getActivitySafely()).saveSettingDataToSp();
                            new CollectDialog(PhotoCoreFragment.this.getActivitySafely()).show();
                        } else if (PhotoCoreFragment.this.mData.is_collect) {
                            String photoUrl;
                            // The cover is the first photo's url for type "0" and the video cover
                            // for type "3". Any other type returns here, which also skips the
                            // count update below.
                            if ("0".equals(PhotoCoreFragment.this.mData.photo_info.photo_type)) {
                                photoUrl = PhotoCoreFragment.this.mData.photo_info.photos.get(0).url;
                            } else if ("3".equals(PhotoCoreFragment.this.mData.photo_info.photo_type)) {
                                photoUrl = PhotoCoreFragment.this.mData.photo_info.video.cover_url;
                            } else {
                                return;
                            }
                            String photoDesc = PhotoCoreFragment.this.mData.photo_info.desc;
                            new CollectPopupWindow(PhotoCoreFragment.this.getActivitySafely(), photoUrl, photoDesc, true).showPopupWindow(PhotoCoreFragment.this.mRootView);
                        } else {
                            ToastUtil.showTextShort(PhotoCoreFragment.this.getActivitySafely(), PhotoCoreFragment.this.getActivitySafely().getString(R.string.photo_detail_collect_succeed));
                        }

                        String collectCount;
                        // The stored count is overwritten, so the next toggle starts from the new
                        // value; subtractOne receives "" as its second argument.
                        if (PhotoCoreFragment.this.mData.is_collect) {
                            collectCount = CountUtil.addOne(PhotoCoreFragment.this.mData.photo_info.collect_count);
                        } else {
                            collectCount = CountUtil.subtractOne(PhotoCoreFragment.this.mData.photo_info.collect_count, "");
                        }
                        PhotoCoreFragment.this.mData.photo_info.collect_count = collectCount;
                        PhotoCoreFragment.this.mTvCollectCount.setText(collectCount);
                        PhotoCoreFragment.this.mAdapter.setVideoData(PhotoCoreFragment.this.mData);
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 16591, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 16591, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        if (!isDetached()) {
                            PhotoCoreFragment.this.mIvCollect.setSelected(PhotoCoreFragment.this.mData.is_collect);
                            ToastUtil.showTextShort(PhotoCoreFragment.this.getActivitySafely(), PhotoCoreFragment.this.getActivitySafely().getString(R.string.photo_detail_collect_failed));
                        }
                    }
                }
            };
            //到底是收藏还是取消收藏
            HttpUtil.requestPhotoCollect(getActivitySafely(), onCompleteListener, mData.photo_info.user_id, mCurPhotoId, mData.is_collect);
        }
    }

    /**
     * 一键用图的功能
     */
    public void oneKeyUse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16524, new Class[0], Void.TYPE);
        } else {
            // Statistics payload: the protocol always, id and user_id when present, and
            // dypaster_id from the protocol's plids query parameter when present. For a protocol
            // ending in "?plids=5" the payload gets dypaster_id "5". A parse failure is printed
            // and skipped, so the protocol still runs.
            ContentValues protocolUmeng = new ContentValues();
            protocolUmeng.put("protocol", mData.play_info.protocol);
            if (!TextUtils.isEmpty(mData.photo_info.id)) {
                protocolUmeng.put("id", mData.photo_info.id);
            }
            if (!TextUtils.isEmpty(mData.photo_info.user_id)) {
                protocolUmeng.put("user_id", mData.photo_info.user_id);
            }

            try {
                Uri uri = Uri.parse(mData.play_info.protocol);
                String dypaster_id = uri.getQueryParameter("plids");
                if (!TextUtils.isEmpty(dypaster_id)) {
                    protocolUmeng.put("dypaster_id", dypaster_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatisticsUtil.ALL.onEvent(R.string.um_client_odetailpage_getclick_30, protocolUmeng);
            // Runs the play_info protocol, then fades out the one-key guide bubble in case it is
            // still showing.
            ProtocolManager.execProtocol(getActivitySafely(), mData.play_info.protocol, "");
            AnimationHelper.doFadeOut(findViewById(R.id.layout_one_key_use_guide));
        }
    }

    /**
     * Like oneKeyUse, but the protocol comes from the photo currently selected in
     * mOneKeyUseContainer. With no selection or no play_info it only fades the guide. Otherwise it
     * logs a second event with the page's photo id and the selected item's pcid as pid.
     */
    public void oneKeyUse2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16525, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16525, new Class[0], Void.TYPE);
        } else {
            BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo oneKeyUsePhoto = mOneKeyUseContainer.getCurrentOneKeyUsePhoto();
            if (oneKeyUsePhoto != null && oneKeyUsePhoto.play_info != null) {
                ContentValues protocolUmeng = new ContentValues();
                protocolUmeng.put("protocol", oneKeyUsePhoto.play_info.protocol);
                if (!TextUtils.isEmpty(mData.photo_info.id)) {
                    protocolUmeng.put("id", mData.photo_info.id);
                }
                if (!TextUtils.isEmpty(mData.photo_info.user_id)) {
                    protocolUmeng.put("user_id", mData.photo_info.user_id);
                }

                try {
                    Uri uri = Uri.parse(oneKeyUsePhoto.play_info.protocol);
                    String dypaster_id = uri.getQueryParameter("plids");
                    if (!TextUtils.isEmpty(dypaster_id)) {
                        protocolUmeng.put("dypaster_id", dypaster_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                StatisticsUtil.ALL.onEvent(R.string.um_client_odetailpage_getclick_30, protocolUmeng);
                ContentValues contentValues = new ContentValues();
                if (!TextUtils.isEmpty(mData.photo_info.id)) {
                    contentValues.put("id", mData.photo_info.id);
                }
                if (!TextUtils.isEmpty(oneKeyUsePhoto.pcid)) {
                    contentValues.put("pid", oneKeyUsePhoto.pcid);
                }
                StatisticsUtil.ALL.onEvent(R.string.um_client_in_photo_detail_oneget_btn_click, contentValues);

                ProtocolManager.execProtocol(getActivitySafely(), oneKeyUsePhoto.play_info.protocol, "");
            }
            AnimationHelper.doFadeOut(findViewById(R.id.layout_one_key_use_guide));
        }
    }

    /**
     * Flips the collapse arrow's selected state and passes the new direction to the container. The
     * content description switches between the fold and unfold strings, and the statistics event
     * fires only when the arrow becomes selected. Exceptions are printed, not rethrown.
     */
    public void oneKeyCollapse(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16526, new Class[0], Void.TYPE);
        } else {
            try {
                if (mIvUseCollapse.isSelected()) {
                    mIvUseCollapse.setSelected(false);
                    mIvUseCollapse.setContentDescription(getString(R.string.photo_core_one_key_unfold));
                    mOneKeyUseContainer.oneKeyCollapse(false);
                } else {
                    mIvUseCollapse.setSelected(true);
                    mIvUseCollapse.setContentDescription(getString(R.string.photo_core_one_key_fold));
                    mOneKeyUseContainer.oneKeyCollapse(true);
                    ContentValues umengProtocol = new ContentValues();
                    StatisticsUtil.ALL.onEvent(R.string.um_client_in_photodetail_btn_click, umengProtocol);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 收缩，展开一键用图容器
     * @param collapse 收缩/展开
     */
    private void packUp(boolean collapse){
        if (PatchProxy.isSupport(new Object[]{new Byte(collapse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16527, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(collapse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16527, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // mIvUseCollapse is null while the normal bar is in use.
            try {
                if (mIvUseCollapse != null) {
                    mIvUseCollapse.setSelected(!collapse);
                    mIvUseCollapse.setContentDescription(getString(collapse ? R.string.photo_core_one_key_unfold : R.string.photo_core_one_key_fold));
                }
                // packUp(true) leaves the arrow unselected with the unfold label, the same state
                // oneKeyCollapse reaches from selected; the container receives the inverse of
                // collapse.
                if(mOneKeyUseContainer != null){
                    mOneKeyUseContainer.collapse(!collapse);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Both slides travel 60dp over 100 ms; at density 3 that is 180 px. Only the hide end sets the
     * bar GONE and collapses the one-key container. The show path sets VISIBLE itself before
     * starting, in showBottomTab.
     */
    private void initBottomTabAni(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16528, new Class[0], Void.TYPE);
        } else {
            int tabHeight = DisplayUtil.dip2px(getActivitySafely(), 60);
            mShowBottomTabAnimator = new TranslateAnimation(0, 0, tabHeight, 0);
            mShowBottomTabAnimator.setDuration(100);
            mHideBottomTabAnimator = new TranslateAnimation(0, 0, 0, tabHeight);
            mHideBottomTabAnimator.setDuration(100);
            mShowBottomTabAnimator.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16592, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16592, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        // Marks a slide as running so overlapping show or hide calls are ignored
                        // until it ends.
                        PhotoCoreFragment.this.mIsAniShowing = true;
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16593, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16593, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        PhotoCoreFragment.this.mIsAniShowing = false;
                        PhotoCoreFragment.this.mIsBottomTabVisible = true;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mHideBottomTabAnimator.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16594, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16594, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        PhotoCoreFragment.this.mIsAniShowing = true;
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16595, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16595, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        // The bar is marked hidden and set GONE only once the slide finishes, so
                        // during the 100 ms it is still drawn while moving out.
                        PhotoCoreFragment.this.mIsAniShowing = false;
                        PhotoCoreFragment.this.mIsBottomTabVisible = false;
                        // 隐藏
                        PhotoCoreFragment.this.mVBottemTab.setVisibility(View.GONE);
                        //收起一键用图的容器
                        PhotoCoreFragment.this.packUp(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * 底部视图上滑事件
     */
    public void slideUp() {
        // Casts the host to PhotoCoreActivity, so this path needs that host. It hides the
        // activity's input view when it is showing; slideDown below does exactly the same.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16529, new Class[0], Void.TYPE);
        } else if (getActivitySafely() != null && ((PhotoCoreActivity) getActivitySafely()).inputView.getVisibility() == View.VISIBLE) {
            ((PhotoCoreActivity) getActivitySafely()).inputView.setVisibility(View.GONE);
        }
    }

    /**
     * 底部视图下滑事件
     */
    public void slideDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16530, new Class[0], Void.TYPE);
        } else if (getActivitySafely() != null && ((PhotoCoreActivity) getActivitySafely()).inputView.getVisibility() == View.VISIBLE) {
            ((PhotoCoreActivity) getActivitySafely()).inputView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bar only when no slide is running, it is currently hidden, and the activity's
     * comment view is GONE, so the bar does not come back over an open comment input.
     */
    private void showBottomTab(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16531, new Class[0], Void.TYPE);
        } else if (!mIsAniShowing && !mIsBottomTabVisible && ((PhotoCoreActivity)getActivity()).getCommentView().getVisibility() == View.GONE){
            mVBottemTab.setVisibility(View.VISIBLE);
            mVBottemTab.startAnimation(mShowBottomTabAnimator);
        }
    }

    /**
     * Starts the slide-out only when the bar is visible and idle. The bar becomes GONE in the
     * animation's end listener, not here. The one-key guide bubble is faded out at once.
     */
    private void hideBottomTab(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16532, new Class[0], Void.TYPE);
        } else if (!mIsAniShowing && mIsBottomTabVisible){
            mVBottemTab.startAnimation(mHideBottomTabAnimator);
            AnimationHelper.doFadeOut(findViewById(R.id.layout_one_key_use_guide));
        }
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16533, new Class[0], Void.TYPE);
        } else {
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(int REFRESH_STATE) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(REFRESH_STATE)}, this, changeQuickRedirect, false, 16596, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(REFRESH_STATE)}, this, changeQuickRedirect, false, 16596, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        SwipeRefreshLayoutIn temp = PhotoCoreFragment.this.mRefreshLayout;
                        // 2: 上拉加载更多
                        if (REFRESH_STATE == 2 && PhotoCoreFragment.this.mData != null) {
                            // Once the detail is loaded, load-more fetches the next recommend page
                            // when recommends are on, otherwise the next comment page.
                            if (mShowRecommend) {
                                PhotoCoreFragment.this.loadRecommendPhotos();
                            } else {
                                PhotoCoreFragment.this.getCommentList();
                            }
                        }
                    }
                }
            });
            // 用于滑动事件的监听
            mRvPhotoCore.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 16597, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 16597, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        // Zero-delta callbacks, which RecyclerView also sends after layout, are
                        // ignored so they neither change scrollY nor rerun the toolbar logic.
                        if (dy == 0) {
                            return;
                        }
                        PhotoCoreFragment.this.scrollY += dy;
                        // first is the smallest first-visible position across both columns.
                        // Positions greater than getCommentCount() + 1 count as the recommend
                        // zone. For example, with a comment count of 5 the zone starts at first =
                        // 7, and 6 does not qualify.
                        int first = PhotoCoreFragment.this.getMinPosition(((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null));
                        // Videos (video_type "0") first settle the toolbar. In the recommend zone
                        // only the title changes. Past the video's height the toolbar turns white
                        // with dark icons, a divider and the video title. Above it the toolbar is
                        // transparent with light icons and no title.
                        if (isVideo()) {
                            if (mShowRecommend && first > mAdapter.getCommentCount() + 1) {
                                mTvTitle.setText(R.string.photo_recommend_txt);
                            } else if (scrollY > mAdapter.mVideoCell.mVideo.getVideoHeight()) {
                                PhotoCoreFragment.this.mIvBack.setImageResource(R.drawable.icon_top_back_black);
                                PhotoCoreFragment.this.mIvMore.setImageResource(R.drawable.icon_top_more_black);
                                PhotoCoreFragment.this.mIvShare.setImageResource(R.drawable.icon_navi_share_black);
                                PhotoCoreFragment.this.mRlTop.setBackgroundColor(Color.WHITE);
                                PhotoCoreFragment.this.mDiver.setVisibility(View.VISIBLE);
                                PhotoCoreFragment.this.mTvTitle.setText(R.string.video_detail_title);
                            } else {
                                PhotoCoreFragment.this.mIvBack.setImageResource(R.drawable.common_toolbar_icon_back);
                                PhotoCoreFragment.this.mIvMore.setImageResource(R.drawable.global_icon_card_more);
                                PhotoCoreFragment.this.mIvShare.setImageResource(R.drawable.icon_navi_share_white);
                                PhotoCoreFragment.this.mDiver.setVisibility(View.GONE);
                                PhotoCoreFragment.this.mRlTop.setBackgroundColor(Color.TRANSPARENT);
                                PhotoCoreFragment.this.mTvTitle.setText("");
                            }
                            // Full-screen videos: after more than 100dp of scroll the video cell
                            // is hidden and the bar shown with its guide, except in the recommend
                            // zone where the bar hides. Back near the top the video returns and
                            // the bar hides.
                            if (isFullScreenVideo()) {
                                if (scrollY > DisplayUtil.dip2px(PhotoCoreFragment.this.getActivitySafely(),
                                        100)) {
                                    PhotoCoreFragment.this.mAdapter.hideVideo();
                                    if (mShowRecommend && first > PhotoCoreFragment.this.mAdapter.getCommentCount()
                                            + 1) {
                                        hideBottomTab();
                                    } else {
                                        PhotoCoreFragment.this.showBottomTab();
                                        PhotoCoreFragment.this.showOneKeyUseGuide();
                                    }

                                } else {
                                    mAdapter.showVideo();
                                    PhotoCoreFragment.this.hideBottomTab();
                                }
                            } else {
                                // Ordinary videos keep the bar shown everywhere except the
                                // recommend zone.
                                if (mShowRecommend) {
                                    if (first > mAdapter.getCommentCount() + 1) {
                                        hideBottomTab();
                                    } else {
                                        PhotoCoreFragment.this.showBottomTab();
                                    }
                                } else {
                                    PhotoCoreFragment.this.showBottomTab();
                                }
                            }
                        } else {
                            // Photos switch the title between the recommend text and the photo
                            // detail title at the zone boundary, hiding the bar inside the zone
                            // and showing it before.
                            if (mShowRecommend) {
                                if (first > mAdapter.getCommentCount() + 1) {
                                    PhotoCoreFragment.this.mTvTitle.setText(R.string.photo_recommend_txt);
                                    PhotoCoreFragment.this.hideBottomTab();
                                } else {
                                    PhotoCoreFragment.this.mTvTitle.setText(R.string.photo_detail_title);
                                    PhotoCoreFragment.this.showBottomTab();
                                }
                            } else {
                                PhotoCoreFragment.this.showBottomTab();
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * Decided by VideoUtil.isFullScreen from the cover width and height strings. It is false
     * whenever mData, photo_info or video is missing, so it is safe to call before the detail
     * loads.
     */
    private boolean isFullScreenVideo(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16534, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16534, new Class[0], Boolean.TYPE);
        } else {
            if (mData != null && mData.photo_info != null && mData.photo_info.video != null && VideoUtil.isFullScreen(getActivitySafely(), mData.photo_info.video.cover_width, mData.photo_info.video.cover_height)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Checks only video_type "0" on a present video object, not photo_type; other video types
     * count as not video here.
     */
    private boolean isVideo(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16535, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16535, new Class[0], Boolean.TYPE);
        } else {
            if (mData != null && mData.photo_info != null && mData.photo_info.video != null && TextUtils.equals("0", mData.photo_info.video.video_type)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Recognised purely by the cover size strings: width must equal "720" and height "540"
     * exactly, so "720.0" or swapped values do not match.
     */
    private boolean isMvAlbum(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16536, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16536, new Class[0], Boolean.TYPE);
        } else {
            if (mData != null && mData.photo_info != null && mData.photo_info.video != null
                    && "720".equals(mData.photo_info.video.cover_width)
                    && "540".equals(mData.photo_info.video.cover_height)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A non-empty gif_url on the video object marks a GIF. onLoadComplete tests isVideo first, so
     * a video that also has gif_url is logged as a video.
     */
    private boolean isGif(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16537, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16537, new Class[0], Boolean.TYPE);
        } else {
            if (mData != null && mData.photo_info != null && mData.photo_info.video != null && !TextUtils.isEmpty(mData.photo_info.video.gif_url)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Moves the guide from -66dp, where the show animation left it, down to +66dp while fading it
     * out over 900 ms. mHasRecommendGuideGone is set right after starting, so it runs once; the
     * view stays VISIBLE at alpha 0 afterwards.
     */
    private void hideRecommendSlideGuide(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16539, new Class[0], Void.TYPE);
        } else if (getActivity() != null && !mIsRecommendGuideAnim && !mHasRecommendGuideGone) {
            mIsRecommendGuideAnim = true;
            int startY = -DisplayUtil.dip2px(getActivitySafely(), 66);
            // 隐藏引导
            ObjectAnimator translation = ObjectAnimator.ofFloat(mLlRecommendSlideGuide, "translationY", startY, -startY);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mLlRecommendSlideGuide, "alpha", 1, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translation, alpha);
            animatorSet.setDuration(900);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16599, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16599, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        mIsRecommendGuideAnim = false;
                    }
                }
            });
            mHasRecommendGuideGone = true;
        }
    }

    /**
     * Makes the guide visible and slides it 66dp up while alpha rises from 0.5 to 1 over 800 ms,
     * then writes the stored flag so later pages skip it. The hide is scheduled 2800 ms after this
     * starts, so the guide rests fully shown for about 2000 ms.
     */
    private void showRecommendSlideGuide(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16538, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16538, new Class[0], Void.TYPE);
        } else if (getActivity() != null && !mIsRecommendGuideAnim && !mIsHideRecommendLikeGuide && mShowRecommend && mLlRecommendSlideGuide != null) {
            mIsRecommendGuideAnim = true;
            int startY = DisplayUtil.dip2px(getActivitySafely(), 66);
            // 显示引导
            mLlRecommendSlideGuide.setVisibility(View.VISIBLE);
            ObjectAnimator translation = ObjectAnimator.ofFloat(mLlRecommendSlideGuide, "translationY", 0, -startY);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mLlRecommendSlideGuide, "alpha", 0.5f, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translation, alpha);
            animatorSet.setDuration(800);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16598, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16598, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        mIsRecommendGuideAnim = false;
                    }
                }
            });
            if (!mIsHideRecommendLikeGuide) {
                SpStore spStore = new SpStore(getActivitySafely(), SP_NAME);
                spStore.putBoolean(SP_KEY_SLIDE_GUIDE, true);
                mIsHideRecommendLikeGuide = true;
            }
        }

    }

    private int getMaxPosition(int[] positions) {
        if (PatchProxy.isSupport(new Object[]{positions}, this, changeQuickRedirect, false, 16540, new Class[]{int[].class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{positions}, this, changeQuickRedirect, false, 16540, new Class[]{int[].class}, Integer.TYPE);
        } else {
            int size = positions.length;
            int maxPosition = Integer.MIN_VALUE;
            if (positions == null || size == 0) {
                maxPosition = 0;
            }
            for (int i = 0; i < size; i++) {
                maxPosition = Math.max(maxPosition, positions[i]);
            }
            return maxPosition;
        }
    }

    /**
     * Smallest entry of the per-column positions. {4, 3} gives 3, and an empty array gives 0
     * because the loop never runs.
     */
    private int getMinPosition(int[] positions) {
        if (PatchProxy.isSupport(new Object[]{positions}, this, changeQuickRedirect, false, 16541, new Class[]{int[].class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{positions}, this, changeQuickRedirect, false, 16541, new Class[]{int[].class}, Integer.TYPE);
        } else {
            int size = positions.length;
            int minPosition = Integer.MAX_VALUE;
            if (positions == null || size == 0) {
                minPosition = 0;
            }
            for (int i = 0; i < size; i++) {
                minPosition = Math.min(minPosition, positions[i]);
            }
            return minPosition;
        }
    }

    /**
     * Registers with EventBus only when not already registered, since a second registration is
     * rejected. Saved ids and flags are restored with the same keys onSaveInstanceState writes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16542, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16542, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Restored values land before initData runs. initData fills only the ids that are
            // still empty, so restored ids win over the intent.
            if (savedInstanceState != null) {
                mCurPhotoId = savedInstanceState.getString("mCurPhotoId");
                mCurUserId = savedInstanceState.getString("mCurUserId");
                mTagId = savedInstanceState.getString("mTagId");
                mFrom = savedInstanceState.getString("mFrom");
                mFromPage = savedInstanceState.getString("mPage");
                mCurCommentId = savedInstanceState.getString("mCurCommentId");
                mShowRecommend = savedInstanceState.getBoolean("show_recommend");
                mHideTime = savedInstanceState.getBoolean("hide_time");
            }
        }
    }

    /**
     * Keys must match those read in onCreate; mFromPage is stored under "mPage".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 16543, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 16543, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onSaveInstanceState(outState);
            outState.putString("mCurPhotoId", mCurPhotoId);
            outState.putString("mCurUserId", mCurUserId);
            outState.putString("mTagId", mTagId);
            outState.putString("mFrom", mFrom);
            outState.putString("mPage", mFromPage);
            outState.putString("mCurCommentId", mCurCommentId);
            outState.putBoolean("show_recommend", mShowRecommend);
            outState.putBoolean("hide_time", mHideTime);
        }
    }

    /**
     * Releases the adapter and unregisters from EventBus. Until this point the handlers below keep
     * receiving events, even while the page is off screen in the pager.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16544, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            if (mAdapter != null) {
                mAdapter.onDestroy();
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Consumes Back when the one-key container reports isCollapse(), collapsing it through packUp
     * first. Otherwise it returns false so the host handles Back.
     */
    public boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16545, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16545, new Class[0], Boolean.TYPE);
        } else {
            if (mOneKeyUseContainer != null && mOneKeyUseContainer.isCollapse()){
                packUp(true);
                return true;
            }
            return false;
        }
    }

    /**
     * Each id is taken from the intent only when still empty, so values restored in onCreate take
     * precedence. The keyboard, recommend and time flags and the two serializable beans are always
     * overwritten from the intent.
     */
    public void initData(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 16546, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 16546, new Class[]{Intent.class}, Void.TYPE);
        } else if (intent != null) {
            if (TextUtils.isEmpty(mCurPhotoId)) {
                mCurPhotoId = intent.getStringExtra("photo_id");
            }
            if (TextUtils.isEmpty(mCurUserId)) {
                mCurUserId = intent.getStringExtra("user_id");
            }
            if (TextUtils.isEmpty(mTagId)) {
                mTagId = intent.getStringExtra("tag_id");
            }
            if (TextUtils.isEmpty(mFrom)) {
                mFrom = intent.getStringExtra("from");
            }
            if (TextUtils.isEmpty(mFromPage)) {
                mFromPage = intent.getStringExtra("page");
            }
            mShowSoftKeyBoard = intent.getBooleanExtra("show_softkeyboard_immdia", false);
            if (TextUtils.isEmpty(mCurCommentId)){
                mCurCommentId = intent.getStringExtra("comment_id");
            }
            mShowRecommend = intent.getBooleanExtra("show_recommend", false);
            mHideTime = intent.getBooleanExtra("hide_time", false);

            mBeanTag = (BeanTag) intent.getSerializableExtra("tag");
            mBeanDiscoverPhoto = (BeanDiscoverPhoto) intent.getSerializableExtra("discover");
        }

    }

    /**
     * 获取照片详情
     */
    private void getPhotoDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16547, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16547, new Class[0], Void.TYPE);
        } else if (getActivity() != null) {
            // Needs an attached activity. Empty ids are left out rather than sent blank, and the
            // visitor-tracer source stands in for an empty mFrom.
            String from = VisitorTracerUtil.getFromSpecial();
            HttpLauncher getPhotoDetail = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/photo/detail");
            if (!TextUtils.isEmpty(mCurPhotoId)) {
                getPhotoDetail.putParam("pid", mCurPhotoId);
            }
            if (!TextUtils.isEmpty(mCurUserId)) {
                getPhotoDetail.putParam("uid", mCurUserId);
            }
            if(!TextUtils.isEmpty(mTagId)){
                getPhotoDetail.putParam("from_id", mTagId);
            }
            if (!TextUtils.isEmpty(mFrom)) {
                getPhotoDetail.putParam("from", mFrom);
            } else {
                getPhotoDetail.putParam("from", from);
            }
            getPhotoDetail.setOnCompleteListener(new GetPhotoDetailListener());
            getPhotoDetail.excute(BeanBaseFriendPhotoDetail.class);
        }
    }

    @Override
    public void onFinish(BaseCellComponent component, BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        // Acts once per fragment, guarded by the onFinish field. The first VideoCell header to
        // finish calls autoPlayWhileWifi and is marked current, but only when this page is the
        // pager's current item; other header cells are ignored.
        if (PatchProxy.isSupport(new Object[]{component, data}, this, changeQuickRedirect, false, 16548, new Class[]{BaseCellComponent.class, BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{component, data}, this, changeQuickRedirect, false, 16548, new Class[]{BaseCellComponent.class, BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE);
        } else if (component instanceof VideoCell && !onFinish) {
            onFinish = true;
            if (isCurrentFragment()) {
                ((VideoCell) component).autoPlayWhileWifi();
                ((VideoCell) component).setCurrentFragment(true);
            }
        }
    }

    /**
     * False when the host is not PhotoCoreActivity or has no pager. Otherwise it compares
     * mPosition with the current item; for example, mPosition 2 with current item 2 gives true.
     */
    private boolean isCurrentFragment(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16549, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16549, new Class[0], Boolean.TYPE);
        } else {
            Activity activity = getActivitySafely();
            if (activity instanceof PhotoCoreActivity) {
                ViewPager viewPager = ((PhotoCoreActivity) activity).getViewPager();
                if (viewPager != null && mPosition == viewPager.getCurrentItem()){
                    return true;
                } else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
    }

    /**
     * Set by the first VideoCell callback and never reset, so the automatic start happens at most
     * once per fragment instance.
     */
    boolean onFinish = false;

    /**
     * Only the current page pauses its video and flushes recommend exposures; neighbouring pages
     * the pager keeps alive are left alone.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16550, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16550, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            if (isCurrentFragment()) {
                controlVideo(VideoState.PAUSE);
                if (mRecommendExpose != null) {
                    mRecommendExpose.send();
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16551, new Class[0], Void.TYPE);
        } else {
            // The current page resumes its video. Ad exposure monitoring is sent again on every
            // resume of the current page, in addition to the send in setUserVisibleHint.
            super.onResume();
            if (isCurrentFragment()) {
                controlVideo(VideoState.RESUME);
            }

            // 向第三方发送曝光
            if (isCurrentFragment() && mData != null && mData.ad_info != null) {
                StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(), mData.ad_info.inshowurl, mData.ad_info.tpshowurl);
            }
        }
    }

    /**
     * Pager visibility hook. Becoming visible updates the video cell's current flag and sends ad
     * monitoring. Becoming hidden flushes recommend exposures. It can run before initView;
     * getVideoCell returns null while the adapter is missing, and the check covers that.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16552, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16552, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser && getVideoCell() != null) {
                getVideoCell().setCurrentFragment(isCurrentFragment());
            }
            if (isVisibleToUser) {
                // 向第三方发送曝光
                if (mData != null && mData.ad_info != null) {
                    StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(), mData.ad_info.inshowurl, mData.ad_info.tpshowurl);
                }
            } else {
                // 当切换到隐藏状态，发送所有累积的曝光
                if (mRecommendExpose != null) {
                    mRecommendExpose.send();
                }
            }
        }
    }

    /**
     * Picks the bottom bar after the detail arrives. MV albums get the one-key bar in MV mode plus
     * the guide. Content with play_info gets the one-key bar, with the guide unless it is a
     * full-screen video. Anything else keeps the normal bar. Each call rebinds the bar views and
     * listeners.
     */
    private void updateOneKeyGetInfo(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16553, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16553, new Class[0], Void.TYPE);
        } else if (isMvAlbum()){
            initBottomBar(true, true);
            showOneKeyUseGuide();
        } else if (mData.play_info != null){
            initBottomBar(true);
            if (!isFullScreenVideo()) {
                showOneKeyUseGuide();
            }
        } else {
            initBottomBar(false);
        }
    }

    private void showGuide(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16554, new Class[0], Void.TYPE);
        } else {
            // Shows the one-key bubble at most once, because the stored flag is written before it
            // is displayed. The bubble drawable uses 4dp and 10dp sizes. It fades out after 3000
            // ms unless the fragment has been detached by then.
            final SpStore store = new SpStore(getContext(), "show_one_key_get_bubble");
            boolean isShowBubble = store.getBoolean("one_key_get", false);
            if (!isShowBubble) {
                store.putBoolean("one_key_get", true);
                final View guide = findViewById(R.id.layout_one_key_use_guide);
                int radius = DisplayUtil.dip2px(getActivity(), 4);
                int cornerRadius = DisplayUtil.dip2px(getActivity(), 10);
                int offset = DisplayUtil.dip2px(getActivity(), 4);
                Bubble bubble = new Bubble(radius, 0.5f, cornerRadius, offset, Bubble.DIRECTION_BOTTOM, Color.parseColor("#333333"));
                ((TextView) guide.findViewById(R.id.tv_text)).setBackgroundDrawable(bubble);
                AnimationHelper.doFadeIn(guide);
                guide.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16600, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16600, new Class[0], Void.TYPE);
                        } else if (!isDetached()) {
                            AnimationHelper.doFadeOut(guide);
                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * Hands off to showGuide for MV albums or any content with play_info; the stored flag in
     * showGuide limits the bubble to one display.
     */
    private void showOneKeyUseGuide(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16555, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16555, new Class[0], Void.TYPE);
        } else if (isMvAlbum()){
            showGuide();
        } else if (mData.play_info != null){
            showGuide();
        }
    }

    private void getCommentList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16556, new Class[0], Void.TYPE);
        } else if (getActivity() != null) {
            HttpLauncher getCommentList = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/comment");
            if (!TextUtils.isEmpty(mCurPhotoId)) {
                getCommentList.putParam("pid", mCurPhotoId);
            }
            if (mData != null && mData.photo_info != null && !TextUtils.isEmpty(mData.photo_info.user_id)) {
                getCommentList.putParam("uid", mData.photo_info.user_id);
            }
            getCommentList.putParam("page", String.valueOf(mCurPage));
            getCommentList.setOnCompleteListener(new GetCommentListListener());
            getCommentList.excute(BeanBaseFriendComment.class);
        }

    }

    /**
     * Handles recommend pages. The first page triggers the slide guide and schedules its hide 2800
     * ms later. A non-empty list is appended, the page advanced and load-more kept on. An empty
     * list turns load-more off and hides the footer. Failure also turns load-more off.
     */
    private class LoadRecommendPhotosListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LoadRecommendPhotosListener() {
        }

        @Override
        public void doSuccess(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16633, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16633, new Class[]{Object.class}, Void.TYPE);
            } else {
                hideLoadingPage();
                PhotoCoreFragment.this.mRefreshLayout.setRefreshingDown(false);
                if (response != null) {
                    BaseFriendPhotoRecommend recommends = (BaseFriendPhotoRecommend) response;
                    // 第一次获取推荐，显示引导
                    if (mCurRecommendPage == 1) {
                        showRecommendSlideGuide();
                        new Handler().postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16634, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16634, new Class[0], Void.TYPE);
                                } else {
                                    hideRecommendSlideGuide();
                                }
                            }
                        }, 2800);
                    }
                    // Only a non-empty list advances mCurRecommendPage; a missing or empty list
                    // ends paging.
                    if (recommends.data != null && recommends.data.list != null && recommends.data.list.size() != 0) {
                        mAdapter.addRecommend(recommends.data.list);
                        mCurRecommendPage++;
                        mRefreshLayout.setRefreshingDownAble(true);
                    } else {
                        mRefreshLayout.setRefreshingDownAble(false);
                        mAdapter.setFootVisible(false);
                    }
                    // Lets onLoadComplete finish the keyboard-first entry when recommends are on.
                    onLoadComplete(2);
                }

            }
        }

        @Override
        public void doFailure(int errorCode, String errorMessage) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 16632, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 16632, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                mRefreshLayout.setRefreshingDown(false);
                mRefreshLayout.setRefreshingDownAble(false);
                hideLoadingPage();
            }
        }
    }
    /**
     * Handles comment pages. Every non-success path posts LoadCommentEndEvent with false, so
     * whoever shows a loading state can stop it.
     */
    private class GetCommentListListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GetCommentListListener() {
        }

        @Override
        public void doSuccess(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16628, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16628, new Class[]{Object.class}, Void.TYPE);
            } else if (getActivity() == null) {
                EventBus.getDefault().post(new LoadCommentEndEvent(false, mCurPhotoId));
            } else if(response == null) {
                mRefreshLayout.setRefreshingDown(false);
                EventBus.getDefault().post(new LoadCommentEndEvent(false, mCurPhotoId));
            } else{
                BeanBaseFriendComment result = (BeanBaseFriendComment) response;
                boolean isover = false;
                if (result.data != null) {
                    isover = result.data.isover;
                    // The server's comment_count replaces the local one, and the label shows blank
                    // for "0"; the adapter gets the updated data as well.
                    mData.photo_info.comment_count = result.data.comment_count;
                    if ("0".equals(mData.photo_info.comment_count)) {
                        mTvCommentCount.setText("");
                    } else {
                        mTvCommentCount.setText(mData.photo_info.comment_count);
                    }
                    mAdapter.setVideoData(mData);
                    // Page 1 clears earlier comments, which makes refresh() a full reload rather
                    // than an append.
                    if (mCurPage == 1) {
                        mAdapter.clearComment();
                    }
                    // Hot comments come first, then the latest ones, each list tagged with its
                    // title by setCommentList. The section title is turned on only on page 1 and
                    // only when that page has hot items. For example, page 1 with 2 hot and 5
                    // latest adds 7 items, hot first, and advances mCurPage to 2.
                    if ((result.data.comment_items != null && result.data.comment_items.size() != 0)
                            || (result.data.comment_hot_items != null && result.data.comment_hot_items.size() != 0)) {
                        List<BeanBaseFriendComment.BeanFriendCommentItem> commentList = new ArrayList<>();
                        List<BeanBaseFriendComment.BeanFriendCommentItem> latest = setCommentList(result.data.comment_items, "latest");
                        List<BeanBaseFriendComment.BeanFriendCommentItem> hot = setCommentList(result.data.comment_hot_items, "hot");
                        if (hot != null && hot.size() != 0) {
                            commentList.addAll(hot);
                            if (mCurPage == 1)
                                mAdapter.setShowTitle(true);
                        } else if (mCurPage == 1) {
                            mAdapter.setShowTitle(false);
                        }
                        if (latest != null && latest.size() != 0) {
                            commentList.addAll(latest);
                        }
                        if (mBeanTag != null) {
                            for (BeanBaseFriendComment.BeanFriendCommentItem item : commentList) {
                                item.topic_id = mBeanTag.tag_id;
                            }
                        }
                        mAdapter.addComment(commentList);
                        mCurPage++;
                    }
                }

                // isover ends load-more and hides the footer; otherwise load-more stays on for the
                // next page.
                if (isover) {
                    mAdapter.setFootVisible(false);
                    mRefreshLayout.setRefreshingDown(false);
                    mRefreshLayout.setRefreshingDownAble(false);
                }
                mRefreshLayout.setRefreshingDown(false);
                // With recommends on, the adapter learns whether comments are finished and
                // LoadCommentEndEvent carries isover. Without them, HideLoadCommentManualEvent is
                // posted instead.
                if (mShowRecommend) {
                    mAdapter.setCommentOver(isover);
                    EventBus.getDefault().post(new LoadCommentEndEvent(isover, mCurPhotoId));
                }
                else {
                    EventBus.getDefault().post(new HideLoadCommentManualEvent(mCurPhotoId));
                }
                onLoadComplete(1);
            }
        }

        @Override
        public void doFailure(int errorCode, String errorMessage) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 16627, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 16627, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // The spinner is stopped and the end event is posted.
                mRefreshLayout.setRefreshingDown(false);
                EventBus.getDefault().post(new LoadCommentEndEvent(false, mCurPhotoId));
            }
        }
    }

    /**
     * 照片详情网络请求监听
     */
    private class GetPhotoDetailListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GetPhotoDetailListener() {
        }

        @Override
        public void doSuccess(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16629, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16629, new Class[]{Object.class}, Void.TYPE);
            } else if (PhotoCoreFragment.this.getActivity() != null) {
                BeanBaseFriendPhotoDetail temp = (BeanBaseFriendPhotoDetail) response;
                // A successful reply with photo_info sets up the whole page. A successful reply
                // without it, or an unsuccessful reply, shows the no-photo view instead.
                if (temp.succ) {
                    if (temp.data == null || temp.data.photo_info == null) {
                        PhotoCoreFragment.this.mNoPhotoView.setVisibility(View.VISIBLE);
                    } else {
                        PhotoCoreFragment.this.mNoPhotoView.setVisibility(View.GONE);
                        mAdapter.setPhotoInfo(temp.data, mBeanDiscoverPhoto, mHideTime);
                        // From here on the owner id comes from the reply, replacing the intent
                        // value used for the request.
                        mCurUserId = temp.data.photo_info.user_id;
                        // mData must be set before the calls below: getCommentList reads the owner
                        // uid from it, and updateOneKeyGetInfo reads play_info.
                        PhotoCoreFragment.this.mData = temp.data;
                        // Built from the root view, which holds the one-key views;
                        // handleBackPressed and packUp can use it from now on.
                        mOneKeyUseContainer = new OneKeyUseContainer(getActivitySafely(), mRootView, mData);
                        PhotoCoreFragment.this.getCommentList();
                        PhotoCoreFragment.this.loadRecommendPhotos();
                        //开始加载一键用图的数据
                        updateOneKeyGetInfo();
                        // Runs after updateOneKeyGetInfo so it styles the bar that was just bound.
                        setOneKeyUseButtonStyle();
                        mCurPrivacyType = mData.photo_info.is_private;
                        // The bar labels show blank for a "0" comment, collect or like count; the
                        // icons take the collect and like flags.
                        if ("0".equals(temp.data.photo_info.comment_count)) {
                            PhotoCoreFragment.this.mTvCommentCount.setText("");
                        } else {
                            PhotoCoreFragment.this.mTvCommentCount.setText(temp.data.photo_info.comment_count);
                        }
                        mIvCollect.setSelected(mData.is_collect);
                        if ("0".equals(temp.data.photo_info.collect_count)) {
                            PhotoCoreFragment.this.mTvCollectCount.setText("");
                        } else {
                            PhotoCoreFragment.this.mTvCollectCount.setText(temp.data.photo_info.collect_count);
                        }
                        if ("0".equals(temp.data.zan_info.zan_count)) {
                            PhotoCoreFragment.this.mTvZanCount.setText("");
                        } else {
                            PhotoCoreFragment.this.mTvZanCount.setText(temp.data.zan_info.zan_count);
                        }
                        mIvZan.setSelected(mData.is_zan);

                        //请求品牌数据
                        getBrandInfo();
                    }
                    // Videos (video_type "0") get a transparent toolbar so the video shows beneath
                    // it; everything else gets white.
                    if (isVideo()) {
                        mRlTop.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        mRlTop.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    // Runs for every successful reply, including one without photo_info, where
                    // onLoadComplete hides the bar.
                    onLoadComplete(0);
                } else {
                    if (!TextUtils.isEmpty(temp.code)) {
                        if ("20502".equals(temp.code)) {
                        } else if ("20503".equals(temp.code)) {
                        }
                    }
                    PhotoCoreFragment.this.mNoPhotoView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void doFailure(int errorCode, String errorMessage) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 16630, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 16630, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // Network failure shows the no-photo view and leaves the progress view as it is.
                PhotoCoreFragment.this.mNoPhotoView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Videos hide the divider and the collapse arrow; photos show them. The null checks cover
         * a bar where these views were never bound.
         */
        private void setOneKeyUseButtonStyle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16631, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16631, new Class[0], Void.TYPE);
            } else {
                View div = findViewById(R.id.view_other_relation);

                if (isVideo()) {
                    if(div != null){
                        div.setVisibility(View.GONE);
                    }
                    if(mIvUseCollapse != null){
                        mIvUseCollapse.setVisibility(View.GONE);
                    }
                } else {
                    if(div != null){
                        div.setVisibility(View.VISIBLE);
                    }
                    if(mIvUseCollapse != null){
                        mIvUseCollapse.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    /**
     * 数据加载完成后的处理
     *
     * @param responseCode 0.照片详情，1.评论列表，2.推荐列表
     */
    private void onLoadComplete(int responseCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(responseCode)}, this, changeQuickRedirect, false, 16557, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(responseCode)}, this, changeQuickRedirect, false, 16557, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            switch (responseCode) {
            case 0:
                // Without the keyboard request the list replaces the progress view right away;
                // with it, case 1 or case 2 does this once comments or recommends arrive.
                if (!mShowSoftKeyBoard) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mFlProgress.setVisibility(View.GONE);
                }

                // Full-screen video (type "3") starts with the bar hidden and the one-key
                // container collapsed, and so does a page without photo data. Everything else
                // starts with the bar visible and marked so.
                boolean isFullScreen = mData != null && mData.photo_info != null &&
                        TextUtils.equals("3", mData.photo_info.photo_type) && mData.photo_info.video != null && VideoUtil.isFullScreen(getActivitySafely(), mData.photo_info.video.cover_width, mData.photo_info.video.cover_height);
                if (mData == null || mData.photo_info == null || isFullScreen) {
                    mIsBottomTabVisible = false;
                    mVBottemTab.setVisibility(View.GONE);
                    packUp(true);        //容器收缩
                } else {
                    mVBottemTab.setVisibility(View.VISIBLE);
                    mIsBottomTabVisible = true;
                }

                // Videos of type "3" with video_type "0" start with the transparent-toolbar look
                // and no title; everything else gets dark icons, the divider and the photo title,
                // the same two looks the scroll listener switches between.
                if (mData != null && mData.photo_info != null && TextUtils.equals("3", mData.photo_info.photo_type) && mData.photo_info.video != null && TextUtils.equals("0", mData.photo_info.video.video_type)) {
                    mIvBack.setImageResource(R.drawable.common_toolbar_icon_back);
                    mIvMore.setImageResource(R.drawable.global_icon_card_more);
                    mIvShare.setImageResource(R.drawable.icon_navi_share_white);
                    mDiver.setVisibility(View.GONE);
                    mTvTitle.setText("");
                } else {
                    mIvBack.setImageResource(R.drawable.icon_top_back_black);
                    mIvMore.setImageResource(R.drawable.icon_top_more_black);
                    mIvShare.setImageResource(R.drawable.icon_navi_share_black);
                    mTvTitle.setText(R.string.photo_detail_title);
                    mDiver.setVisibility(View.VISIBLE);
                }

                // 曝光量的统计，视频请求类型传递video_id字段，图片的传入photo_id
                if (isVideo()) {
                    ContentValues umengData = new ContentValues();
                    umengData.put("video_id", mCurPhotoId);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_video_detailpage_30, umengData);
                } else if (isGif()){
                    ContentValues umengData = new ContentValues();
                    umengData.put("gif_id", mCurPhotoId);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_fx_gif_detail_page, umengData);
                } else {
                    ContentValues umengData = new ContentValues();
                    umengData.put("photo_id", mCurPhotoId);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_photodetailpage_in_30, umengData);
                }
                break;
            case 1:
                // Case 1 handles the keyboard-first entry when recommends are off and case 2 when
                // they are on, so only one of them handles a given page. After 100 ms, if the
                // header is first, the list scrolls so the comment count label sits just under the
                // top. For example, a label at 900 px that is 40 px tall, with 18dp = 54 px, gives
                // a scroll of 806 px. SetCommentBoxEvent then opens the box.
                if (mShowSoftKeyBoard && !mShowRecommend) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mFlProgress.setVisibility(View.GONE);
                    mShowSoftKeyBoard = false;
                    mRvPhotoCore.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16601, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16601, new Class[0], Void.TYPE);
                            } else {
                                int[] locations = mLayoutManager.findFirstVisibleItemPositions(null);
                                if (locations.length > 0 && locations[0] == 0) {
                                    View item = mRvPhotoCore.getChildAt(0);
                                    View view = item.findViewById(R.id.tv_photo_detail_comment_num);
                                    int[] location = new int[2];
                                    view.getLocationOnScreen(location);
                                    mRvPhotoCore.scrollBy(0, location[1] - view.getHeight() - DisplayUtil.dip2px(PhotoCoreFragment.this.getActivitySafely(), 18f));
                                    EventBus.getDefault().post(new SetCommentBoxEvent(null, false, true));
                                }
                            }
                        }
                    }, 100);
                }
                break;
            case 2:
                // Same keyboard-first sequence as case 1, reached after recommends load when
                // recommends are on.
                if (mShowSoftKeyBoard && mShowRecommend) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mFlProgress.setVisibility(View.GONE);
                    mShowSoftKeyBoard = false;
                    mRvPhotoCore.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16603, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16603, new Class[0], Void.TYPE);
                            } else {
                                int[] locations = mLayoutManager.findFirstVisibleItemPositions(null);
                                if (locations.length > 0 && locations[0] == 0) {
                                    View item = mRvPhotoCore.getChildAt(0);
                                    View view = item.findViewById(R.id.tv_photo_detail_comment_num);
                                    int[] location = new int[2];
                                    view.getLocationOnScreen(location);
                                    mRvPhotoCore.scrollBy(0, location[1] - view.getHeight() - DisplayUtil.dip2px(PhotoCoreFragment.this.getActivitySafely(), 18f));
                                    EventBus.getDefault().post(new SetCommentBoxEvent(null, false, true));
                                }
                            }
                        }
                    }, 100);
                }
                break;
            }
        }
    }

    /**
     * Tags each non-null item with title in place and returns the same list. Null or empty input
     * returns null, which the caller checks before adding.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> setCommentList(
        List<BeanBaseFriendComment.BeanFriendCommentItem> list, String title) {
        if (PatchProxy.isSupport(new Object[]{list, title}, this, changeQuickRedirect, false, 16558, new Class[]{List.class, String.class}, List.class)) {
            return (List<BeanBaseFriendComment.BeanFriendCommentItem>) PatchProxy.accessDispatch(new Object[]{list, title}, this, changeQuickRedirect, false, 16558, new Class[]{List.class, String.class}, List.class);
        } else if (list == null || list.size() == 0) {
            return null;
        }
        for (BeanBaseFriendComment.BeanFriendCommentItem item : list) {
            if (item != null) {
                item.title = title;
            }
        }
        return list;
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16559, new Class[0], Void.TYPE);
        } else {
            // Back to page 1, so the listener clears old comments before adding the fresh first
            // page.
            mCurPage = 1;
            getCommentList();
        }
    }

    /**
     * 点赞
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentZanEvent event) {
        // Passed straight to the adapter without a photo-id check; the adapter gets every comment
        // like on the bus.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16560, new Class[]{CommentZanEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16560, new Class[]{CommentZanEvent.class}, Void.TYPE);
        } else {
            mAdapter.setCommentZan(event.commentData);
        }
    }

    /** 删除评论后刷新评论区 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubCommentPageDeleteCommentEvent event) {
        // Compares the event's pid with mCurPhotoId, so only the page showing that photo reloads
        // its comments.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16561, new Class[]{SubCommentPageDeleteCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16561, new Class[]{SubCommentPageDeleteCommentEvent.class}, Void.TYPE);
        } else if(event != null && event.mPid.equals(mCurPhotoId)){
            //重新加载评论
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoCollectEvent event) {
        // Collect requested from the video cell for this photo; it runs the same collect() as the
        // bottom bar.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16562, new Class[]{VideoCollectEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16562, new Class[]{VideoCollectEvent.class}, Void.TYPE);
        } else if (event != null && event.photoId.equals(mCurPhotoId)) {
            collect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoLikeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16563, new Class[]{VideoLikeEvent.class}, Void.TYPE)) {
            // Video cell like for this photo. It goes through photoToolBar just like the bottom
            // bar, and only after the detail has loaded.
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16563, new Class[]{VideoLikeEvent.class}, Void.TYPE);
        } else if (event != null && event.photoId.equals(mCurPhotoId) && mData != null && mAdapter.photoToolBar != null) {
            mAdapter.photoToolBar.likeAction();

        }
    }

    /**
     * 刷新界面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoDetailEvent event) {
        // Reloads only the comment list through refresh(); the detail request is not repeated.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16564, new Class[]{FriendRefreshPhotoDetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16564, new Class[]{FriendRefreshPhotoDetailEvent.class}, Void.TYPE);
        } else if (event != null && event.mPhotoId.equals(mCurPhotoId)) {
            refresh();
        }
    }

    /**
     * 更新照片隐私状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoPrivacyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16565, new Class[]{FriendRefreshPhotoPrivacyEvent.class}, Void.TYPE)) {
            // A null type is ignored. Otherwise both the adapter and mCurPrivacyType are updated,
            // and the privacy page and delete dialog read the latter.
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16565, new Class[]{FriendRefreshPhotoPrivacyEvent.class}, Void.TYPE);
        } else if (event != null && event.mPhotoId.equals(mCurPhotoId)) {
            String privacyType = event.mType;
            if(privacyType != null){
                mAdapter.setPhotoPrivacy(privacyType);
                mCurPrivacyType = privacyType;
            }
        }
    }

    /**
     * 滚到评论
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16566, new Class[]{ScrollToCommentEvent.class}, Void.TYPE)) {
            // Measures the comment count label in child 0 and scrolls by the same offset as the
            // keyboard-first path in onLoadComplete. The bar is hidden 200 ms later, so the
            // onScrolled callbacks this scroll produces cannot undo the hide.
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16566, new Class[]{ScrollToCommentEvent.class}, Void.TYPE);
        } else if (event != null && event.photoId.equals(mCurPhotoId)) {
            View item = mRvPhotoCore.getChildAt(0);
            View view = item.findViewById(R.id.tv_photo_detail_comment_num);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mRvPhotoCore.scrollBy(0, location[1] - view.getHeight() - DisplayUtil.dip2px(getActivitySafely(), 18f));

            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16604, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16604, new Class[0], Void.TYPE);
                    } else {
                        hideBottomTab();
                    }
                }
            }, 200);
        }
    }

    /**
     * 隐藏底部栏
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideBottomOptionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16567, new Class[]{HideBottomOptionEvent.class}, Void.TYPE)) {
            // Hides the bar when another component asks for it for this photo.
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16567, new Class[]{HideBottomOptionEvent.class}, Void.TYPE);
        } else if (event != null && event.id.equals(mCurPhotoId)) {
            hideBottomTab();
        }
    }

    /**
     * 回复二级评论
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplySubCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16568, new Class[]{ReplySubCommentEvent.class}, Void.TYPE)) {
            // Replying to a sub comment of this photo hides the bar so it does not sit over the
            // reply input.
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16568, new Class[]{ReplySubCommentEvent.class}, Void.TYPE);
        } else if (event != null && event.mSubComment != null && event.mSubComment.photo_id.equals(mCurPhotoId)) {
            hideBottomTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetCommentBoxEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16569, new Class[]{SetCommentBoxEvent.class}, Void.TYPE)) {
            // Opening the comment box for this photo hides the bar; events without data are
            // ignored.
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16569, new Class[]{SetCommentBoxEvent.class}, Void.TYPE);
        } else if (event != null && event.data != null && event.data.photo_id.equals(mCurPhotoId)) {
            hideBottomTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshFollowBtnEvent event) {
        // Reads mData.photo_info.id, so a follow event is ignored until the detail has loaded.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16570, new Class[]{FriendRefreshFollowBtnEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16570, new Class[]{FriendRefreshFollowBtnEvent.class}, Void.TYPE);
        } else if (event != null && !TextUtils.isEmpty(event.type) && !TextUtils.isEmpty(event.pid) &&
                   mData != null && mData.photo_info != null &&
                   !TextUtils.isEmpty(mData.photo_info.id)&& event.pid.equals(mData.photo_info.id)) {
            mAdapter.setFollowBtn(event.type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeletePhotoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16571, new Class[]{DeletePhotoEvent.class}, Void.TYPE)) {
            // Another screen deleted this photo, so the activity closes; TextUtils.equals also
            // treats two null ids as equal.
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16571, new Class[]{DeletePhotoEvent.class}, Void.TYPE);
        } else if(TextUtils.equals(mCurPhotoId, event.pid) && getActivitySafely() != null){
            getActivitySafely().finish();
        }
    }

    public void onActivityResultResume(long pos, boolean isPlay) {
        if (PatchProxy.isSupport(new Object[]{new Long(pos), new Byte(isPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16572, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pos), new Byte(isPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16572, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (isCurrentFragment()) {
            VideoCell videoCell = getVideoCell();
            if (videoCell != null) {
                if (pos > 0) {
                    videoCell.seekTo(pos);
                }
            }
        }
    }

    /**
     * 控制视频
     *
     * @param videoState VideoState中的一种
     */
    public boolean controlVideo(VideoState videoState) {
        if (PatchProxy.isSupport(new Object[]{videoState}, this, changeQuickRedirect, false, 16573, new Class[]{VideoState.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{videoState}, this, changeQuickRedirect, false, 16573, new Class[]{VideoState.class}, Boolean.TYPE);
        } else if (mAdapter == null || mRvPhotoCore == null || !mAdapter.isVideoType()) {
            return false;
        } else {
            VideoCell videoCell = getVideoCell();
            if (videoCell != null) {
                switch (videoState) {
                    case AUTO_PLAY: // 自动播放
                        videoCell.autoPlayWhileWifi();
                        break;
                    case PAUSE: // 暂停
                        videoCell.onPause();
                        break;
                    case RESUME: // 恢复播放
                        videoCell.onResume();
                        InVideoCore.getInstance().setVideoProgressSync(false);
                        break;
                    case STOP: // 停止播放
                        videoCell.stopVideo();
                        break;
                    case ONPAUSE:
                        videoCell.pauseVideo();
                        break;
                }
                return true;
            }
            return false;
        }
    }

    private VideoCell getVideoCell() {
        // The adapter's video cell, or null before initView creates the adapter.
        return mAdapter != null ? mAdapter.mVideoCell : null;
    }

    public void setPosition(int position) {
        // mPosition stays 0 until this is called, so without it this page counts as current only
        // when the pager shows its first item.
        this.mPosition = position;
    }

    private void loadRecommendPhotos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16574, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16574, new Class[0], Void.TYPE);
        } else if (mShowRecommend) {
            HttpLauncher requestRecommendLauncher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/photo/rec");
            if (!TextUtils.isEmpty(mCurPhotoId)) {
                requestRecommendLauncher.putParam("pid", mCurPhotoId);
            }
            requestRecommendLauncher.putParam("page",String.valueOf(mCurRecommendPage));
            requestRecommendLauncher.setOnCompleteListener(new LoadRecommendPhotosListener());
            requestRecommendLauncher.excute(BaseFriendPhotoRecommend.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DetailBoolZanEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16575, new Class[]{DetailBoolZanEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16575, new Class[]{DetailBoolZanEvent.class}, Void.TYPE);
        } else if (event != null && mCurPhotoId.equals(event.photoId)){
            if (mData.photo_info != null) {
                mData.is_zan = event.zan;
                mData.photo_info.zan_count = event.zanCount;
                mAdapter.setVideoData(mData);
            }

            mIvZan.setSelected(event.zan);
            if("0".equals(event.zanCount)){
                mTvZanCount.setText("");
            } else {
                mTvZanCount.setText(event.zanCount);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadCommentStartEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16576, new Class[]{LoadCommentStartEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16576, new Class[]{LoadCommentStartEvent.class}, Void.TYPE);
        } else if (TextUtils.equals(event.id, mCurPhotoId)) {
            getCommentList();
        }
    }

    public void goToManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16577, new Class[0], Void.TYPE);
        } else {
            // Built once with the ids current at the first click; later clicks reuse the same
            // menu.
            if(mManageMenu == null)
                mManageMenu = new BrandManageMenu(getActivitySafely(), 1, mCurPhotoId, mCurUserId);
            mManageMenu.show();
        }
    }

    /**
     * 新版本的分享
     */
    private void gotoNewShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16578, new Class[0], Void.TYPE);
        } else if (mData == null || mData.photo_info == null || mData.user_info == null) {
        } else {
            // Builds a map from integer keys to Runnables for the share dialog: 100 forward, 107
            // the manager's copy event and 1 the WeChat friend action. Type "3" shares a link card
            // (mType 10) with the video cover and share fields; other types share the photo and
            // user info (mType 1).
            final Map<Integer, Runnable> event = new HashMap<>();

            final boolean isVideo = TextUtils.equals(mData.photo_info.photo_type, "3");
            //转发
            event.put(100, getForwardEvent());
            //正常分享信息
            final ShareInfo shareInfo = new ShareInfo();
            //小程序分享信息
            final ShareInfo wechatMpShareInfo = new ShareInfo();
            //判断有没有小程序分享功能
            final boolean isSupportWechatMpShare = mData.photo_info.mini_program_share != null;

            // Mini program share info is filled only when photo_info.mini_program_share is
            // present; the WeChat action below swaps it in.
            if (isSupportWechatMpShare) {
                BeanMiniShare mini_program_share = mData.photo_info.mini_program_share;
                wechatMpShareInfo.mType = 10;
                wechatMpShareInfo.mIsWechatMiniProgram = true;
                wechatMpShareInfo.mTitle = mini_program_share.title;
                wechatMpShareInfo.mContent = mini_program_share.desc;
                wechatMpShareInfo.mImgUrl = mini_program_share.image;
                wechatMpShareInfo.mDownLoadUrl = mini_program_share.url;
                wechatMpShareInfo.mMiniProgramId = mini_program_share.mini_app_id;
                wechatMpShareInfo.mWmpPath = mini_program_share.mini_program_url;
            }

            if (isVideo) {
                shareInfo.mType = 10;
                if (mData.photo_info.video != null) {
                    shareInfo.mImgUrl = mData.photo_info.video.cover_url;
                }
                if (mData.photo_info.share != null) {
                    shareInfo.mDownLoadUrl = mData.photo_info.share.url;
                    shareInfo.mTitle = mData.photo_info.share.title;
                    shareInfo.mContent = mData.photo_info.share.desc;
                }
            } else {
                shareInfo.mPhotoInfo = mData.photo_info;
                shareInfo.mUserInfo = mData.user_info;
                shareInfo.mType = 1;
                shareInfo.mIsMine = mData.photo_info.is_user_own;
            }

            final ShareToolManager manager = new ShareToolManager(getActivitySafely(), shareInfo);
            event.put(107, manager.getShareCopyEvent());
            manager.setShareEvent(event);
            //微信好友
            event.put(1, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16605, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16605, new Class[0], Void.TYPE);
                    } else {
                        // The WeChat action switches the manager to the mini program info when it
                        // is available. If the user has no stored unionid and the mini share
                        // requires auth, it first runs AuthHelper.authWeixin with a callback that
                        // restores the normal info and runs the WeChat event. Otherwise it shares
                        // at once.
                        final Runnable shareWeChatEvent = manager.getShareWeChatEvent();
                        if (isSupportWechatMpShare) {
                            manager.setShareInfo(wechatMpShareInfo);
                        }
                        //支持小程序分享但尚未授权时，需要先授权
                        boolean needGoToAuth = isSupportWechatMpShare &&
                                               (!LoginPrefs.getInstance(getContext()).getInitialData().getunionid
                                                && mData.photo_info.mini_program_share.is_auth);
                        if (isSupportWechatMpShare && needGoToAuth) {//需要先授权
                            Runnable authCallback = new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16606, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16606, new Class[0], Void.TYPE);
                                    } else {
                                        manager.setShareInfo(shareInfo);
                                        shareWeChatEvent.run();
                                    }
                                }
                            };
                            AuthHelper.authWeixin(getContext(),
                                    manager.getShareWeChatEvent(),
                                    authCallback,
                                    null);
                        } else {
                            shareWeChatEvent.run();
                        }
                    }
                }
            });
            ShowSthUtil.showPhotoDetailShareDialog(getActivitySafely(), event, true);
            // After success or failure the manager gets the normal share info back, so later
            // channels from the same dialog do not reuse the mini program info.
            manager.setShareListener(new ShareToolManager.ShareListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void success(String shareBoardCode) {
                    if (PatchProxy.isSupport(new Object[]{shareBoardCode}, this, changeQuickRedirect, false, 16607, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{shareBoardCode}, this, changeQuickRedirect, false, 16607, new Class[]{String.class}, Void.TYPE);
                    } else {
                        manager.setShareInfo(shareInfo);
                        // Success logging uses type "2" for type "3" videos and "0" otherwise,
                        // with the share board code as name.
                        if (mData != null && mData.photo_info != null) {
                            ContentValues contentValues = new ContentValues();
                            if ("3".equals(mData.photo_info.photo_type)) {
                                contentValues.put("type", "2");
                            } else {
                                contentValues.put("type", "0");
                            }
                            contentValues.put("name", shareBoardCode);
                            StatisticsUtil.post(getActivitySafely(), R.string.um_client_detailpage_sharesucc_30, contentValues);
                        }
                    }
                }

                @Override
                public void fail() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16608, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16608, new Class[0], Void.TYPE);
                    } else {
                        manager.setShareInfo(shareInfo);
                    }
                }
            });

            // Logs the share click with the photo id as soon as the dialog has been set up,
            // whether or not a channel is then picked.
            ContentValues values = new ContentValues();
            values.put("photo_id", mData.photo_info.id);
            StatisticsUtil.ALL.onEvent(R.string.um_client_photodetailpage_sharelinkclick_30, values);

        }
    }

    /**
     * 老版本的more功能
     */
    private void gotoOldMoreFeature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16579, new Class[0], Void.TYPE);
        } else if (mData == null) {
        } else if (mData.photo_info == null || mData.user_info == null) {
            return;
        } else {
            final Map<Integer, Runnable> event = new HashMap<>();

            final boolean isVideo = TextUtils.equals(mData.photo_info.photo_type, "3");

            //如果是自己的动态,则显示编辑和删除按钮
            if (mCurUserId.equals(LoginPrefs.getInstance(getActivitySafely()).getLoginData().id)) {
                final Runnable editAction = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16609, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16609, new Class[0], Void.TYPE);
                        } else {
                            gotoSetPhotoPrivacy();
                        }
                    }
                };

                final Runnable deleteAction = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16610, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16610, new Class[0], Void.TYPE);
                        } else {
                            showDeleteSureDialog();
                        }
                    }
                };

                event.put(103, editAction);
                event.put(104, deleteAction);
            } else {
                final Runnable reportAction = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16611, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16611, new Class[0], Void.TYPE);
                        } else {
                            // Reports as "video" for type "3" and "photo" otherwise, with the
                            // photo id.
                            CommonReportDialog.build(getActivitySafely())
                                    .configParam(isVideo ? "video" : "photo", mData.photo_info.id)
                                    .show();
                        }
                    }
                };

                event.put(110, reportAction);

                if (mData.is_collect) {
                    event.put(109, getCollectEvent());
                } else {
                    event.put(108, getCollectEvent());
                }
            }

            event.put(100, getForwardEvent());

            final ShareInfo shareInfo = new ShareInfo();
            if (isVideo) {
                shareInfo.mType = 10;
                if (mData.photo_info.video != null) {
                    shareInfo.mImgUrl = mData.photo_info.video.cover_url;
                }
                if (mData.photo_info.share != null) {
                    shareInfo.mDownLoadUrl = mData.photo_info.share.url;
                    shareInfo.mTitle = mData.photo_info.share.title;
                    shareInfo.mContent = mData.photo_info.share.desc;
                }
            } else {
                shareInfo.mPhotoInfo = mData.photo_info;
                shareInfo.mUserInfo = mData.user_info;
                shareInfo.mType = 1;
                shareInfo.mIsMine = mData.photo_info.is_user_own;
            }

            final ShareToolManager manager = new ShareToolManager(getActivitySafely(), shareInfo);
            event.put(107, manager.getShareCopyEvent());
            manager.setShareEvent(event);
            ShowSthUtil.showShareNewDialog(getActivitySafely(), event);
            manager.setShareListener(new ShareToolManager.ShareListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void success(String shareBoardCode) {
                    if (PatchProxy.isSupport(new Object[]{shareBoardCode}, this, changeQuickRedirect, false, 16612, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{shareBoardCode}, this, changeQuickRedirect, false, 16612, new Class[]{String.class}, Void.TYPE);
                    } else if (mData != null && mData.photo_info != null) {
                        ContentValues contentValues = new ContentValues();
                        if ("3".equals(mData.photo_info.photo_type)) {
                            contentValues.put("type", "2");
                        } else {
                            contentValues.put("type", "0");
                        }
                        contentValues.put("name", shareBoardCode);
                        StatisticsUtil.post(getActivitySafely(), R.string.um_client_detailpage_sharesucc_30, contentValues);
                    }
                }

                @Override
                public void fail() {
                }
            });

            ContentValues values = new ContentValues();
            values.put("photo_id", mData.photo_info.id);
            StatisticsUtil.ALL.onEvent(R.string.um_client_photodetailpage_sharelinkclick_30, values);
        }
    }

    /**
     * 新版本的更多
     */
    private void gotoNewMoreFeature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16580, new Class[0], Void.TYPE)) {
            // Same owner and visitor entries as the old menu, but without forward or share
            // entries, shown through showPhotoDetailShareDialog with false.
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16580, new Class[0], Void.TYPE);
        } else if (mData == null || mData.photo_info == null || mData.user_info == null) {
        } else {
            final boolean isVideo = TextUtils.equals(mData.photo_info.photo_type, "3");
            final Map<Integer, Runnable> event = new HashMap<>();

            //自己的
            if (mCurUserId.equals(LoginPrefs.getInstance(getActivitySafely()).getLoginData().id)) {
                final Runnable editAction = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16613, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16613, new Class[0], Void.TYPE);
                        } else {
                            gotoSetPhotoPrivacy();
                        }
                    }
                };

                final Runnable deleteAction = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16614, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16614, new Class[0], Void.TYPE);
                        } else {
                            showDeleteSureDialog();
                        }
                    }
                };
                event.put(103, editAction);
                event.put(104, deleteAction);
            } else {
                final Runnable reportAction = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16617, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16617, new Class[0], Void.TYPE);
                        } else {
                            CommonReportDialog.build(getActivitySafely())
                                    .configParam(isVideo ? "video" : "photo", mData.photo_info.id)
                                    .show();
                        }
                    }
                };
                event.put(110, reportAction);

                //收藏或取消
                if (mData.is_collect) {
                    event.put(109, getCollectEvent());
                } else {
                    event.put(108, getCollectEvent());
                }
            }
            //显示新版的分享界面
            new ShareToolManager(getActivitySafely(), null);
            ShowSthUtil.showPhotoDetailShareDialog(getActivitySafely(), event, false);
        }
    }

    private void showDeleteSureDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16581, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16581, new Class[0], Void.TYPE);
        } else {
            // Hands the photo id and current privacy type to DeleteSureDialog.
            new DeleteSureDialog(getActivitySafely(), mCurPhotoId, mCurPrivacyType).show();
        }
    }

    /**
     * Builds the forward message from mData. GIFs and type "3" videos use the video cover; other
     * posts use the first photo's middle-size url, and url stays unset when neither exists. It
     * reads user_info and photo_info directly, and its callers check both first.
     */
    private Runnable getForwardEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16582, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16582, new Class[0], Runnable.class);
        } else {
            BeanShareMsg bean = new BeanShareMsg();
            bean.uid = mData.user_info.id;
            bean.contentId = mData.photo_info.id;
            bean.type = "picgroup";
            bean.name = mData.user_info.name;
            bean.inNumber = mData.user_info.number;
            bean.title = "";
            bean.content = mData.photo_info.desc;
            bean.gif = mData.photo_info.video != null && !TextUtils.isEmpty(mData.photo_info.video.gif_url);
            bean.video = TextUtils.equals(mData.photo_info.photo_type, "3");

            if (bean.gif || bean.video) {
                if (mData.photo_info.video != null && !TextUtils.isEmpty(mData.photo_info.video.cover_url)) {
                    bean.url = mData.photo_info.video.cover_url;
                }
            } else {
                if (mData.photo_info.photos != null && !mData.photo_info.photos.isEmpty()) {
                    bean.url = mData.photo_info.photos.get(0).url_middle;
                }
            }
            return ShareToolManager.getForwardEvent(getActivitySafely(), bean);
        }
    }

    private Runnable getCollectEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16583, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16583, new Class[0], Runnable.class);
        } else {
            // Wraps collect() so both collect keys in the menus run the same toggle, whichever
            // direction it goes.
            return new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16618, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16618, new Class[0], Void.TYPE);
                    } else {
                        collect();
                    }
                }
            };
        }
    }

    private void gotoSetPhotoPrivacy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16584, new Class[0], Void.TYPE);
        } else {
            // Opens the privacy page through the router with the current privacy type, the photo
            // id and the owner id.
            Router.buildParams()
                    .withString("type", mCurPrivacyType)
                    .withString("photo_id", mCurPhotoId)
                    .withString("user_id", mCurUserId)
                    .toActivity(getActivitySafely(), "friend/photoprivacy");
        }
    }

    private void gotoDeletePhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16585, new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(mCurPhotoId)) {
            HttpLauncher http = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/photo/del");
            http.putParam("pid", mCurPhotoId);
            http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16619, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16619, new Class[]{Object.class}, Void.TYPE);
                    } else if (response != null) {
                        BaseBean bean = (BaseBean) response;
                        if (!TextUtils.isEmpty(bean.msg)) {
                            ToastUtil.showTextShort(getActivitySafely(), bean.msg);
                        }

                        if (bean.succ) {
                            EventBus.getDefault().post(new DeletePhotoEvent(mCurPhotoId));

                            if (getActivitySafely() != null){
                                getActivitySafely().finish();
                            }
                        }

                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMessage) {

                }
            });
            http.excute(BaseBean.class);
        }
    }

    /**
     * 请求品牌信息
     */
    private void getBrandInfo(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16586, new Class[0], Void.TYPE);
        } else {
            HttpLauncher http = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/brand/attach");
            http.putParam("item_id", mCurPhotoId);
            http.putParam("user_id", mCurUserId);
            http.putParam("item_type", "photo");
            http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16620, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16620, new Class[]{Object.class}, Void.TYPE);
                    } else if (response != null && getActivitySafely() != null && !getActivitySafely().isFinishing()) {
                        BeanBaseBrandAttach bean = (BeanBaseBrandAttach) response;

                        if (bean.succ && bean.data != null) {
                            BeanBaseBrandAttach.BeanDataBrandAttach data = bean.data;
                            // With at least one brand, only the first goes to the adapter,
                            // followed by a full notifyDataSetChanged. When the activity has only
                            // one page, a brand exposure event is logged with type "0" for photos,
                            // "1" for videos and "" otherwise.
                            if(data.brands != null && !data.brands.isEmpty()){
                                if (getActivitySafely() instanceof PhotoCoreActivity && ((PhotoCoreActivity) getActivitySafely()).mOnlyOnePage){
                                    ContentValues contentValues = new ContentValues();
                                    String type = "";
                                    if (mData != null && mData.photo_info != null && !TextUtils.isEmpty(mData.photo_info.photo_type)){
                                        if ("0".equals(mData.photo_info.photo_type)){
                                            type = "0"; //照片
                                        } else if ("3".equals(mData.photo_info.photo_type)) {
                                            type = "1"; //视频
                                        }
                                    }
                                    contentValues.put("type", type);
                                    StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_photo_detail_expo, contentValues);
                                }
                                mAdapter.setBrandInfo(data.brands.get(0));
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMessage) {

                }
            });
            http.excute(BeanBaseBrandAttach.class);
        }
    }

}
