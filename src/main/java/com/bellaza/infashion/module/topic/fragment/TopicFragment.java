/*
 * Shows one topic's page: a pull-to-zoom post list whose header carries the topic detail, a title
 * bar that fades in as that header scrolls away, a floating publish button, an overflow menu and
 * publish-progress views. Detail data arrives in mTagData from the base class; initDetailData
 * copies it into topicData and the role flags, then starts paging, and the shared HttpLauncher,
 * RvPagination and httpListener load posts page by page with cursor and top_cursor. Menu actions
 * call their own endpoints or open screens, then update topicData in place or reload it through
 * reloadDetail. EventBus events, registered in onCreate and dropped in onDestroy, tie publishes
 * started from this page to PublishStatusView headers and later pin the new post at the top of a
 * reloaded list.
 */
package com.bellaza.infashion.module.topic.fragment;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.app.tag.activity.TagInviteActivity;
import com.bellaza.app.tag.event.TagAttentionChangedEvent;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoCompletedEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoStartEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.pagination.OnPaginationListener;
import com.bellaza.infashion.lib.pagination.RvPagination;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanVideoStatus;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupBean;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupWindow;
import com.bellaza.infashion.lib.widget.recycler.PullZoomRecyclerView;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagFragmentForShareData;
import com.bellaza.infashion.module.tag.activity.EditTagActivity;
import com.bellaza.infashion.module.tag.activity.TagActivityV253;
import com.bellaza.infashion.module.tag.activity.TagDescriptionActivity250;
import com.bellaza.infashion.module.tag.bean.Bean_Base_Edit_Talk;
import com.bellaza.infashion.module.tag.bean.b200.BeanBaseTag;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.function.TagOperationTool;
import com.bellaza.infashion.module.topic.adapter.TopicMainAdapter;
import com.bellaza.infashion.module.topic.bean.BeanTopicPosts;
import com.bellaza.infashion.module.topic.event.EditTopicCoverEvent;
import com.bellaza.infashion.module.topic.event.EditTopicDescEvent;
import com.bellaza.infashion.module.topic.event.FoldItemEvent;
import com.bellaza.infashion.module.topic.widget.TopicMainHeader;
import com.bellaza.lib.in.delegate.autoplay.ViewUtil;
import com.bellaza.lib.in.delegate.dialog.AttentionTopicDialog;
import com.bellaza.lib.in.delegate.invideo.player.RvVideoControl;
import com.bellaza.lib.in.delegate.popupwindow.CollectPopupWindow;
import com.bellaza.lib.in.delegate.view.GalleryEntraceView;
import com.bellaza.lib.in.delegate.view.PublishStatusView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects to live inside a TagActivityV253, because reloadDetail casts its activity to that class
 * to read mIsCompatOldTopic.
 */
public class TopicFragment extends BaseTagFragmentForShareData implements View.OnClickListener {
    public static final int CODE_REQUEST_START_CROP = 10000;
    /**
     * Request code handed to the photo picker when the user chooses a new cover from the cover
     * dialog.
     */
    public static final int REQUEST_CODE_SELECT_COVER = 10001;
    /**
     * Colour endpoints for the title bar, blended by evaluator in scrollListener: the bar
     * background runs from bgStartColor to titleEndColor and the title text from titleStartColor,
     * which has alpha 0 and so is fully transparent, to textEndColor.
     */
    private static final int titleStartColor = 0x00ffffff;
    private static final int titleEndColor = 0xfff7f7f8;
    private static final int bgStartColor = 0xffffffff;
    private static final int textEndColor = 0xff333333;
    private static final int textRedColor = 0xffff4545;
    /**
     * Menu labels; initMenuData and the popup's click listener compare them with String.equals
     * against entries of the topic option string arrays, so each must match its resource text
     * exactly or that menu item does nothing when tapped.
     */
    private final static String MENU_MANAGE = "主题管理";
    private final static String MENU_INVITE = "邀请好友";
    private final static String MENU_FOLLOW = "关注主题";
    private final static String MENU_CANCEL = "取消关注";
    private final static String MENU_MEMBERS = "主题成员";
    private static final String MENU_SHARE = "分享主题";
    private static final String MENU_COVER = "编辑封面";
    private static final String MENU_DESC = "编辑描述";
    private static final String MENU_EXIT = "退出管理";
    /**
     * Request code for EditTagActivity; onActivityResult reacts to it only when the result code is
     * 1.
     */
    private final static int TO_EDIT_TOPIC = 2;
    /**
     * Read by the PatchProxy check at the top of most methods: when PatchProxy.isSupport answers
     * true, the call goes through accessDispatch instead and the method's own body is skipped,
     * returning the dispatched value where there is one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PullZoomRecyclerView mRv;
    private LinearLayoutManager layoutManager;
    private TopicMainAdapter mAdapter;
    private ViewGroup headerView;
    private FrameLayout mContainer;
    private View mVDot;

    /**
     * The same object as mTagData once initDetailData has run; the menu, share, publish, quit and
     * list-end code check or read it, so nothing topic-specific works until detail data has
     * arrived with succ set.
     */
    private BeanDataTag topicData;

    private TopicMainHeader header;

    private RelativeLayout mRlTitle;
    private ImageView mIvBack;
    private ImageView mIvPublish;
    private ImageView mIvMore;
    private TextView mTvTitle;
    private ProgressBar mPbRefresh;

    /**
     * Paging position sent with each list request; an empty string asks for the first page, and
     * httpListener uses that emptiness to choose between the first-page and later-page branches.
     * Both values are replaced from every successful response.
     */
    private String cursor;
    private String top_cursor;
    /**
     * Sits between the list and the network: it is the inner RecyclerView's scroll listener and
     * the launcher's completion listener, and it is given scrollListener, listener and
     * httpListener in initPagination.
     */
    private RvPagination rvPagination;

    private AnimationSet mShowBottomTabAnimator;// 显示BottomTab的动画
    private AnimationSet mHideBottomTabAnimator;// 隐藏BottomTab的动画
    private boolean mIsAniShowing;// 动画播放中
    private boolean mIsBottomTabVisible;// BottomTab显示状态

    /**
     * One launcher for the client/tag/newposts endpoint, shared by first pages, later pages and
     * pinned refreshes, so a parameter put for one request stays on it for the next unless it is
     * cleared.
     */
    private HttpLauncher launcher;
    private MenuPopupWindow mMoreMenuPopup;// 菜单Popup

    /**
     * Built anew by initChangeCoverDialog each time the cover menu item is chosen.
     */
    private Dialog mChangeCoverDialog;
    /**
     * Created once in showQuitAdoptionDialog and reused; the hint, button row and done button
     * below belong to it and stay null until the dialog is first built, which always happens
     * before its buttons can reach onClick.
     */
    private Dialog mQuitAdoptionDialog;
    private TextView mQuitAdoptionHint;
    private LinearLayout mQuitBtnLayout;
    private TextView mQuitDoneBtn;

    private RvVideoControl videoControl;

    private volatile boolean show = true;
    /**
     * Role flags copied from the detail data; favorited also follows changes from attentionOp and
     * TagAttentionChangedEvent, and initMenuData picks one of four option arrays from these flags.
     */
    private boolean favorited;
    private boolean isAdopter;
    private boolean manageable;

    /**
     * The post last pinned to the top of the list after a publish from this page finished: its id,
     * the current user's id and "photo" or "video".
     */
    private String mTopType, mTopPid, mTopUserId;
    /**
     * Title-bar blend factor, 0 while the header is largely in view (transparent bar) and 1 once
     * posts fill the top (solid bar).
     */
    private float titleAlpha;
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    /**
     * Set when the user starts a publish from this page and consumed by the first matching
     * publish-start event, so status views appear only for publishes begun here.
     */
    private boolean mPublishClicked = false;
    /**
     * Publish ids that already have a PublishStatusView; ids are never removed, so each id gets at
     * most one view per page instance, and the completion events are matched against this set.
     */
    private Set<Long> mPublishIds = new HashSet<Long>();

    private GalleryEntraceView mGalleryEntraceView;

    /**
     * Registers for EventBus only when not already registered, since EventBus refuses a second
     * registration of the same subscriber; onDestroy unregisters behind the same kind of check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16347, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16347, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtil.i("InTopic", "onCreate finish");
    }

    /**
     * Inflates topic_activity_main using parent for layout params without attaching it to parent.
     */
    @Override
    public View inflateFragment(ViewGroup parent) {
        return PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 16348, new Class[]{ViewGroup.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 16348, new Class[]{ViewGroup.class}, View.class) : mInflater.inflate(R.layout.topic_activity_main, parent, false);
    }

    /**
     * Builds the whole page after inflation. Order matters: the header is added before the adapter
     * is set; initPagination must run before initDetailData, which calls rvPagination.loadFirst,
     * and it creates the launcher every list request uses; initBottomTabAni must run before
     * hideBottomTab, which starts one of its animations.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16349, new Class[0], Void.TYPE);
            return;
        }
        LogUtil.i("InTopic", "initView start");
        mContainer = (FrameLayout) findViewById(R.id.container);

        mRlTitle = (RelativeLayout) findViewById(R.id.rl_topic_main_title);
        mIvBack = (ImageView) findViewById(R.id.tv_topic_main_back);
        mTvTitle = (TextView) findViewById(R.id.tv_topic_main_title);
        mIvMore = (ImageView) findViewById(R.id.iv_topic_main_more);
        mIvPublish = (ImageView) findViewById(com.bellaza.app.tag.R.id.iv_topic_publish);
        mVDot = findViewById(com.bellaza.app.tag.R.id.view_topic_tip);
        mPbRefresh = (ProgressBar) findViewById(R.id.pb_topic_header_progressing);

        // When opened from the camera flow the page shows a close icon instead of back, and
        // onDestroy then skips the page-out statistic.
        if ("camera_theme".equals(mFragmentFlg)) {
            mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.common_toolbar_icon_close_black));
        }

        mRv = (PullZoomRecyclerView) findViewById(R.id.pull_zoom_topic_main);
        layoutManager = new LinearLayoutManager(getActivitySafely());
        mRv.setLayoutManager(layoutManager);
        mAdapter = new TopicMainAdapter(getActivitySafely(), mTagId);
        // The header is inflated against mRv only for layout params; the adapter holds it as its
        // header view and TopicMainHeader fills it from the detail data.
        headerView = (ViewGroup) LayoutInflater.from(getActivitySafely()).inflate(R.layout.topic_layout_main_header, mRv, false);
        header = new TopicMainHeader(getActivitySafely(), headerView);
        mAdapter.addHeaderView(headerView);
        // Pull-to-refresh clears both cursors and reloads the first page through refreshList.
        mRv.setOnRefreshListener(new PullZoomRecyclerView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16397, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16397, new Class[0], Void.TYPE);
                    return;
                }
                refreshList();
            }
        });
        // The same header child serves as both the header container and the view that zooms while
        // the list is pulled down.
        mRv.setHeaderContainer((ViewGroup) headerView.findViewById(R.id.view_topic_zoom_view));
        mRv.setZoomView(headerView.findViewById(R.id.view_topic_zoom_view));
        mRv.setAdapter(mAdapter);
        SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
        // An upward slide records a statistic event carrying the tag id; downward slides are
        // ignored.
        slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16405, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16405, new Class[0], Void.TYPE);
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("tag_id", mTagId);
                StatisticsUtil.ALL.onEvent(R.string.um_hp_tag_slide_down30, values);
            }

            @Override
            public void onSlideDown() {
            }
        });
        // The detector gets raw touches on the inner RecyclerView, while scroll callbacks reach
        // rvPagination, which initPagination installs as the scroll listener.
        mRv.getRecyclerView().setOnTouchListener(slideUpDownDetector);
        // Video playback follows the list through the same layout manager; onPause and onResume
        // forward the lifecycle to it, so both rely on initView having run.
        videoControl = new RvVideoControl(getActivitySafely(), mRv.getRecyclerView(), layoutManager);
        videoControl.attach();

        initListeners();
        initPagination();
        initDetailData();
        // Global publish flag set while this page exists; onDestroy clears it together with
        // sPublishSkipRecommend.
        BigObject.sPublishFromTopic = true;
        initBottomTabAni();
        // The button starts hidden: the hide animation runs once and its end listener sets the
        // button GONE.
        hideBottomTab();

        // Page-in statistic with the tag id and the entry time in milliseconds; onDestroy records
        // the matching out time.
        ContentValues values = new ContentValues();
        values.put("tag_id", mTagId);
        values.put("in", System.currentTimeMillis());
        StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_in_30, values);
        LogUtil.i("InTopic", "initView finish");
        // Runs last because any status view it creates is attached to headerView, which must exist
        // by then.
        setPublishNewOpen();
    }

    /**
     * When the page was opened for a publish already under way, attaches a status view for
     * mPublishId at once: "video" takes the video path, "photo" the photo path, and any other or
     * null type does nothing. Unlike the publish-start event handlers, this path does not require
     * mPublishClicked.
     */
    private void setPublishNewOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16350, new Class[0], Void.TYPE);
            return;
        }
        if ("video".equals(mPublishOpenType)) {
            onStartPublishVideoPrepare(mPublishId);
        } else if ("photo".equals(mPublishOpenType)) {
            onStartPublishPhotoPrepare(mPublishId);
        }
    }

    /**
     * Back, more and the floating publish button go to onClick, as does the publish area inside
     * the list header; onClick tells the two publish sources apart only for the statistic it
     * sends.
     */
    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16351, new Class[0], Void.TYPE);
            return;
        }

        mIvBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mIvPublish.setOnClickListener(this);

        headerView.findViewById(R.id.fl_topic_publish).setOnClickListener(this);
    }

    /**
     * Builds the show and hide animations for the floating publish button. Both move it vertically
     * by 90dp combined with a fade, over 300 ms with an overshoot. TranslateAnimation deltas are
     * in pixels, so the dip value is converted first; at density 3, for example, the distance is
     * 270 px.
     */
    private void initBottomTabAni() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16352, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16352, new Class[0], Void.TYPE);
            return;
        }
        int distance = DisplayUtil.dip2px(getActivitySafely(), 90);

        mShowBottomTabAnimator = new AnimationSet(false);
        // Show: starts distance pixels below its place and invisible, ends in place and opaque.
        mShowBottomTabAnimator.addAnimation(new TranslateAnimation(0, 0, distance, 0));
        mShowBottomTabAnimator.addAnimation(new AlphaAnimation(0, 1));
        mShowBottomTabAnimator.setInterpolator(new OvershootInterpolator());
        mShowBottomTabAnimator.setDuration(300);

        mHideBottomTabAnimator = new AnimationSet(false);
        // Hide mirrors it: from its place down by distance while fading out.
        mHideBottomTabAnimator.addAnimation(new TranslateAnimation(0, 0, 0, distance));
        mHideBottomTabAnimator.addAnimation(new AlphaAnimation(1, 0));
        mHideBottomTabAnimator.setInterpolator(new OvershootInterpolator());
        mHideBottomTabAnimator.setDuration(300);

        mShowBottomTabAnimator.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16406, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16406, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // mIsAniShowing is true while either animation is running and false once it ends.
                mIsAniShowing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16407, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16407, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                mIsAniShowing = false;
            }
        });

        mHideBottomTabAnimator.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16408, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16408, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                mIsAniShowing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16409, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16409, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // The animation does not keep its last frame, so without GONE the button would
                // snap back into view at its normal place when the hide ends; showBottomTab makes
                // it VISIBLE again before animating.
                mIsAniShowing = false;
                mIvPublish.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Full reload from pull-to-refresh: hides the more button and shows the progress bar until
     * httpListener answers, then asks for the first page by clearing both cursors.
     */
    private void refreshList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16353, new Class[0], Void.TYPE);
            return;
        }

        mIvMore.setVisibility(View.GONE);
        mPbRefresh.setVisibility(View.VISIBLE);

        cursor = "";
        top_cursor = "";
        fetchTopicList();
    }

    /**
     * First-page reload that asks the server to put one post at the top, used after a publish from
     * this page completes. The three pin parameters are removed right after the request is issued,
     * so the shared launcher does not send them with later pages or refreshes.
     */
    private void refreshListTop(String topPid, String topUserId, String topType) {
        if (PatchProxy.isSupport(new Object[]{topPid, topUserId, topType}, this, changeQuickRedirect, false, 16354, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topPid, topUserId, topType}, this, changeQuickRedirect, false, 16354, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        mIvMore.setVisibility(View.GONE);
        mPbRefresh.setVisibility(View.VISIBLE);

        cursor = "";
        top_cursor = "";

        // Cursor keys are cleared before being put again because the launcher keeps its parameters
        // between requests.
        launcher.clearParam("cursor");
        launcher.clearParam("top_cursor");
        launcher.putParam("cursor", cursor);
        launcher.putParam("top_cursor", top_cursor);
        launcher.putParam("tgid", mTagId);
        launcher.putParam("top_pid", topPid);
        launcher.putParam("top_user_id", topUserId);
        launcher.putParam("top_type", topType);
        launcher.excute(BeanTopicPosts.class);
        launcher.clearParam("top_pid");
        launcher.clearParam("top_user_id");
        launcher.clearParam("top_type");
    }

    /**
     * Makes the button visible before animating so the show animation has something to draw;
     * hideBottomTab instead leaves visibility to the hide animation's end listener.
     */
    private void showBottomTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16355, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16355, new Class[0], Void.TYPE);
            return;
        }

        mIsBottomTabVisible = true;
        mIvPublish.setVisibility(View.VISIBLE);
        mIvPublish.startAnimation(mShowBottomTabAnimator);
    }

    private void hideBottomTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16356, new Class[0], Void.TYPE);
            return;
        }

        mIsBottomTabVisible = false;
        mIvPublish.startAnimation(mHideBottomTabAnimator);
    }

    /**
     * Applies the detail data in mTagData to the page and starts loading posts. Returns at once
     * while mTagData is null or its succ flag is false, so no list load starts from here in that
     * case; reloadDetail calls this again after it refreshes mTagData, which also restarts the
     * list.
     */
    private void initDetailData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16357, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16357, new Class[0], Void.TYPE);
            return;
        }
        if (mTagData == null || !mTagData.succ)
            return;

        // An empty title leaves the title view as it was.
        if (!TextUtils.isEmpty(mTagData.title)) {
            mTvTitle.setText(mTagData.title);
        }

        favorited = mTagData.favorited;
        isAdopter = mTagData.is_adopter;
        manageable = mTagData.manageable;
        // The more button appears here, once detail data exists, since the menu reads it;
        // refreshList hides it again while a reload is in flight.
        mIvMore.setVisibility(View.VISIBLE);

        setAttentionState();

        topicData = mTagData;
        header.setTopicDetail(mTagData);
        // Adopters and managers both turn on the adapter's adopter mode.
        mAdapter.setAdopter(mTagData.is_adopter || mTagData.manageable);
        // Hands the first load to rvPagination, which was wired to listener and the launcher in
        // initPagination.
        rvPagination.loadFirst();

        // The red dot shows only when canShowDot holds; choosing MENU_MANAGE from the menu hides
        // it.
        if (canShowDot()) {
            mVDot.setVisibility(View.VISIBLE);
        }
    }

    private void setAttentionState() {
    }

    /**
     * Wires the list paging chain: scroll events on the inner RecyclerView go to rvPagination,
     * which is given scrollListener for the title and button effects, and results from the
     * launcher go to rvPagination, which is given httpListener. setOnScrollListener replaces any
     * earlier listener, so rvPagination is the only one attached this way.
     */
    private void initPagination() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16358, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16358, new Class[0], Void.TYPE);
            return;
        }
        rvPagination = new RvPagination();
        rvPagination.setOnPaginationListener(listener);
        rvPagination.setRecyclerOnScrollListener(scrollListener);
        rvPagination.setOnCompleteListener(httpListener);
        rvPagination.loadMoreEnable(true);
        mRv.getRecyclerView().setOnScrollListener(rvPagination);
        // Request type 0 against the list endpoint; the detail and follow requests also use 0,
        // while updateTopicInfo uses 1.
        launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/tag/newposts");
        launcher.setOnCompleteListener(rvPagination);
    }

    /**
     * Requests one page for the current cursor pair, where an empty pair means the first page.
     * Used by refreshList and by both paging callbacks; a load-more keeps the cursors httpListener
     * last stored.
     */
    private void fetchTopicList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16359, new Class[0], Void.TYPE);
            return;
        }
        LogUtil.i("InTopic", "fetchTopicList ");
        launcher.clearParam("cursor");
        launcher.clearParam("top_cursor");
        launcher.putParam("cursor", cursor);
        launcher.putParam("top_cursor", top_cursor);
        launcher.putParam("tgid", mTagId);
        launcher.excute(BeanTopicPosts.class);
    }

    /**
     * Pauses the list's video control and then calls the adapter's uploadExpose when the adapter
     * exists.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16360, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        videoControl.onPause();
        if (mAdapter != null) {
            mAdapter.uploadExpose();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16361, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        videoControl.onResume();
    }

    /**
     * Central click handler for the title bar, both publish entries and the quit dialog's three
     * buttons. The quit ids only exist inside the dialog built by showQuitAdoptionDialog, so the
     * dialog fields those branches touch are set whenever they run.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16362, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16362, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_topic_main_back) {
            getActivitySafely().finish();
        } else if (id == R.id.iv_topic_main_more) {
            //更多功能
            showMenuPopup();
        } else if (id == R.id.iv_topic_publish || id == R.id.fl_topic_publish) {
            // Both publish entries share goPublish and differ only in the statistic event sent
            // afterwards.
            goPublish();
            if (id == R.id.iv_topic_publish) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_world_topic_camera_click);
            } else {
                StatisticsUtil.ALL.onEvent(R.string.um_client_world_topic_record_click);
            }
        } else if (id == R.id.tv_quit_adoption_confirm) {
            doQuitAdoption();
        } else if (id == R.id.tv_quit_adoption_cancel) {
            cancelQuitAdoptionDialog();
        } else if (id == R.id.tv_quit_adoption_known) {
            cancelQuitAdoptionDialog();
            setQuitAdoptionHint(getString(R.string.tag_text_quit_adoption_hint));
            mQuitBtnLayout.setVisibility(View.VISIBLE);
            mQuitDoneBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the quit request and switches the dialog at once to the done hint with a single
     * acknowledge button, without waiting for the reply.
     */
    private void doQuitAdoption() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16363, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16363, new Class[0], Void.TYPE);
            return;
        }
        startQuitAdoptionTask();
        setQuitAdoptionHint(getString(R.string.tag_text_quit_adoption_done_hint));
        mQuitBtnLayout.setVisibility(View.GONE);
        mQuitDoneBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the quit operation for this tag through TagOperationTool with the arguments "quit" and
     * "1". Only a true result reloads the detail, which refreshes the role flags, menu and list,
     * and closes the dialog; a false result leaves the dialog open on the done hint.
     */
    private void startQuitAdoptionTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16364, new Class[0], Void.TYPE);
            return;
        }
        TagOperationTool tagOperationTool = new TagOperationTool(getActivitySafely(), mTagId, null, "quit", "1");
        tagOperationTool.request(new TagOperationTool.OnResultObserver() {

            @Override
            public void onResult(String favorType, boolean favoritedBoolean) {
                if (PatchProxy.isSupport(new Object[]{favorType, new Byte(favoritedBoolean ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16415, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{favorType, new Byte(favoritedBoolean ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16415, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (favoritedBoolean) {
                    reloadDetail();// 刷新详情
                    doQuitAdoptionDone();
                }
            }
        });
    }

    /**
     * Fetches the topic detail again and, when it succeeds with data, replaces mTagData and mTagId
     * with the server copy, passes it to setTagData and reruns initDetailData. The host's
     * mIsCompatOldTopic flag picks the topic_id parameter over tgid. Failures are ignored, leaving
     * the page as it was.
     */
    private void reloadDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16365, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, TagConstants.HOST, "client/tag/detail");
        if (((TagActivityV253) getActivity()).mIsCompatOldTopic) {
            launcher.putParam("topic_id", mTagId);
        } else {
            launcher.putParam("tgid", mTagId);
        }
        launcher.excute(BeanBaseTag.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 16416, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 16416, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanBaseTag beanBaseTag = (BeanBaseTag) o;
                if (beanBaseTag.succ && beanBaseTag.data != null) {
                    mTagData = beanBaseTag.data;
                    // mTagId follows the id returned by the server, and every later request sends
                    // that id.
                    mTagId = mTagData.id;
                    setTagData(mTagData);
                    initDetailData();
                }
            }

            @Override
            public void doFailure(int i, String s) {
            }
        });
    }

    /**
     * After a successful quit the only remaining step here is closing the dialog.
     */
    private void doQuitAdoptionDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16366, new Class[0], Void.TYPE);
            return;
        }
        cancelQuitAdoptionDialog();
    }

    /**
     * Does nothing when the dialog has never been created.
     */
    private void cancelQuitAdoptionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16367, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16367, new Class[0], Void.TYPE);
            return;
        }
        if (mQuitAdoptionDialog != null) {
            mQuitAdoptionDialog.dismiss();
        }
    }

    /**
     * Toggles following of the topic: op is "0" when topicData says followed and "1" otherwise, so
     * one method serves both the follow and the cancel menu items. topicData must be non-null,
     * since it is read before the request is sent. Local flags flip only when the server reports
     * succ; failures change nothing.
     */
    private void attentionOp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16368, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/tag/operator");
        launcher.putParam("tgid", mTagId);
        launcher.putParam("type", "favorite");
        launcher.putParam("op", topicData.favorited ? "0" : "1");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 16398, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 16398, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BaseBean baseBean = (BaseBean) o;
                if (baseBean.succ) {
                    topicData.favorited = !topicData.favorited;
                    favorited = topicData.favorited;
                    // Feedback is shown only for a new follow, not for a cancel: the very first
                    // follow, tracked in the LoginPrefs settings, gets AttentionTopicDialog once,
                    // with the flag cleared and saved before it shows; every later follow gets a
                    // CollectPopupWindow with the cover and description.
                    if (favorited) {
                        StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_watch_30);
                        if (LoginPrefs.getInstance(getActivitySafely()).getSettingData().isFirstAttentionTopic) {
                            LoginPrefs.getInstance(getActivitySafely()).getSettingData().isFirstAttentionTopic = false;
                            LoginPrefs.getInstance(getActivitySafely()).saveSettingDataToSp();
                            new AttentionTopicDialog(getActivitySafely()).show();
                        } else {
                            new CollectPopupWindow(getActivitySafely(), topicData.cover_url, topicData.desc, false).showPopupWindow(mVParent);
                        }
                    }
                    setAttentionState();
                }

            }

            @Override
            public void doFailure(int i, String s) {
            }
        });
        launcher.excute(BaseBean.class);
    }

    /**
     * Prepares a publish tagged with this topic and opens a way to start it; nothing happens until
     * topicData is set. The topic reaches the publish flow through the static
     * BigObject.Tag.sPhotoTag as a one-item list, with BigObject.sPublishSkipRecommend set, and a
     * statistic with the tag id is sent first.
     */
    private void goPublish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16369, new Class[0], Void.TYPE);
            return;
        }

        if (topicData != null) {
            BeanPhotoTag tag = new BeanPhotoTag();
            tag.id = mTagId;
            ContentValues values = new ContentValues();
            values.put("tagid", mTagId);
            StatisticsUtil.post(getActivitySafely(), R.string.um_tag_clickfayitie, values);
            // Tag type for the publish: "brand" gives "6", "location" gives "1", and any other or
            // null topic type gives "0".
            if ("brand".equals(topicData.type)) {
                tag.type = "6";
            } else if ("location".equals(topicData.type)) {
                tag.type = "1";
            } else {
                tag.type = "0";
            }
            tag.name = topicData.title;
            List<BeanPhotoTag> beanPhotoTagList = new ArrayList<BeanPhotoTag>();
            beanPhotoTagList.add(tag);
            BigObject.Tag.sPhotoTag = beanPhotoTagList;
            BigObject.sPublishSkipRecommend = true;

            // A non-empty publish_protocol sends the user to that page instead of the gallery
            // entrance and sets mPublishClicked at once; in the gallery case mPublishClicked is
            // set only when an entrance item is picked.
            if (mTagData != null && !TextUtils.isEmpty(mTagData.publish_protocol)) {
                H5AnalyzeUtils.gotoPage(getActivitySafely(), mTagData.publish_protocol, "");
                mPublishClicked = true;
            } else {
                // The gallery entrance is created once and laid over the whole container; later
                // taps only animate it in again and reload its data. onBackPressed hides it and
                // onStop resets it.
                if (mGalleryEntraceView == null) {
                    mGalleryEntraceView = new GalleryEntraceView(getActivitySafely());
                    mContainer.addView(mGalleryEntraceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mGalleryEntraceView.setOnEntranceClickListener(new GalleryEntraceView.OnEntranceClickListener() {
                        @Override
                        public void onItemClicked(View view, int type) {
                            if (PatchProxy.isSupport(new Object[]{view, type}, this, changeQuickRedirect, false, 16399, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view, type}, this, changeQuickRedirect, false, 16399, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            mPublishClicked = true;
                        }

                        @Override
                        public void onGuideItemClicked(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16400, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16400, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            mPublishClicked = true;
                        }
                    });
                }
                mGalleryEntraceView.animateShow();
                mGalleryEntraceView.getData();
            }
        }
    }

    /**
     * Builds the overflow menu from one of four string arrays: owner arrays when the user is
     * adopter or manager, normal ones otherwise, each in a followed and a not-followed variant.
     * MENU_MANAGE is dropped when the detail has no take_in_protocol and gets a dot when
     * canShowDot holds, so mTagData must be non-null whenever the chosen array contains that
     * label.
     */
    private List<MenuPopupBean> initMenuData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16370, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16370, new Class[0], List.class);
        }
        String[] menuStr = null;
        // For example, a manager who does not follow the topic gets topic_owner_option, and a
        // plain visitor who follows it gets topic_normal_option_fav.
        if (!isAdopter && !manageable) {
            if (favorited) {
                menuStr = getResources().getStringArray(com.bellaza.app.tag.R.array.topic_normal_option_fav);
            } else {
                menuStr = getResources().getStringArray(R.array.topic_normal_option);
            }
        } else {
            if (favorited) {
                menuStr = getResources().getStringArray(R.array.topic_owner_option_fav);
            } else {
                menuStr = getResources().getStringArray(com.bellaza.app.tag.R.array.topic_owner_option);
            }

        }
        List<MenuPopupBean> popupBeanList = new ArrayList<MenuPopupBean>();
        for (int i = 0; i < menuStr.length; i++) {
            boolean isTopicManage = MENU_MANAGE.equals(menuStr[i]);
            //协议为空则不加入点击列表
            if (isTopicManage && TextUtils.isEmpty(mTagData.take_in_protocol)) {
                continue;
            }

            MenuPopupBean menuPopupBean = new MenuPopupBean();
            if (isTopicManage && canShowDot()) {
                menuPopupBean.isShowDot = true;
            }
            menuPopupBean.menuName = menuStr[i];
            popupBeanList.add(menuPopupBean);
        }
        return popupBeanList;
    }

    /**
     * True only when topicData exists and both its new_tag_manage and tag_manage_red_point flags
     * are set; the manage menu item clears the latter locally.
     */
    private boolean canShowDot() {
        return topicData != null && topicData.new_tag_manage && topicData.tag_manage_red_point;
    }

    /**
     * Computes the popup's offsets from the window's top-right corner so it sits just under the
     * more button with right edges aligned. Example: screen width 1080, button left 960 and width
     * 96 give x = 1080 - 1056 = 24; button top 60 and height 120 give y = 180.
     */
    private int[] getPopMenuSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16371, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16371, new Class[0], int[].class);
        }
        int moreBtnLocation[] = new int[2];
        mIvMore.getLocationInWindow(moreBtnLocation);// 右上按钮坐标
        int moreBtnLeft = moreBtnLocation[0];
        int moreBtnTop = moreBtnLocation[1];
        int moreBtnWidth = mIvMore.getWidth();
        int moreBtnHeight = mIvMore.getHeight();
        int[] popSize = new int[2];
        popSize[0] = DisplayUtil.getScreenWidth(getActivitySafely()) - (moreBtnLeft + moreBtnWidth);
        popSize[1] = moreBtnTop + moreBtnHeight;
        return popSize;
    }

    /**
     * Creates a new popup on every tap from fresh menu data, passing 100 when the dot shows and 90
     * otherwise, and places it top-right over headerView at the offsets from getPopMenuSize. The
     * click listener reads the same final list, so position i maps to the item that was shown.
     */
    private void showMenuPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16372, new Class[0], Void.TYPE);
            return;
        }
        final List<MenuPopupBean> mMenuList = initMenuData();
        int[] xy = getPopMenuSize();
        mMoreMenuPopup = new MenuPopupWindow(getActivitySafely(), mMenuList, canShowDot() ? 100 : 90, 14, R.color.dcolor_000000_100);
        mMoreMenuPopup.showAtLocation(headerView, Gravity.RIGHT | Gravity.TOP, xy[0], xy[1]);

        mMoreMenuPopup.getLvPopMenu().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, 16401, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, 16401, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // The popup closes before any action runs, and the chosen label, not its position,
                // decides the action.
                mMoreMenuPopup.dismiss();
                MenuPopupBean mb = mMenuList.get(i);
                if (MENU_COVER.equals(mb.menuName)) {
                    initChangeCoverDialog();
                    mChangeCoverDialog.show();
                } else if (MENU_DESC.equals(mb.menuName)) {
                    onMenuClickEditInfo();
                } else if (MENU_MANAGE.equals(mb.menuName)) {
                    // Opening management clears the red point on topicData and hides the title-bar
                    // dot, so later menus built on this page show no dot, then runs
                    // take_in_protocol.
                    topicData.tag_manage_red_point = false;
                    mVDot.setVisibility(View.GONE);
                    ProtocolManager.execProtocol(getActivitySafely(), mTagData.take_in_protocol, "");

                } else if (MENU_MEMBERS.equals(mb.menuName)) {
                    gotoDescription();
                } else if (MENU_SHARE.equals(mb.menuName)) {
                    onMenuClickShare();
                } else if (MENU_EXIT.equals(mb.menuName)) {
                    onMenuClickQuitAdoption();
                } else if (MENU_INVITE.equals(mb.menuName)) {
                    goInvite();
                } else if (MENU_FOLLOW.equals(mb.menuName) || MENU_CANCEL.equals(mb.menuName)) {
                    attentionOp();
                }
            }
        });
    }

    /**
     * Opens TagDescriptionActivity250 with the tag id and the whole topicData as extras; does
     * nothing while topicData is null.
     */
    private void gotoDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16373, new Class[0], Void.TYPE);
            return;
        }
        if (topicData != null) {
            Intent intent = new Intent(getActivitySafely(), TagDescriptionActivity250.class);
            intent.putExtra("tgid", topicData.id);
            intent.putExtra("tag_data", topicData);
            startActivity(intent);
        }
    }

    /**
     * Sharing needs both topicData and its sharing block; gotoShare reads both without checks, so
     * this guard has to stay in front of it.
     */
    private void onMenuClickShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16374, new Class[0], Void.TYPE);
            return;
        }
        if (topicData == null || topicData.sharing == null) {
            return;
        }

        gotoShare();
    }

    /**
     * Builds the share dialog's actions as a map from integer key to Runnable: key 107 holds the
     * manager's copy event and key 100 a forward event built from a BeanShareMsg of type "theme".
     * ShareInfo takes both its title and its content from sharing.content, and the forward
     * message's url field carries the share picture URL.
     */
    private void gotoShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16375, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16375, new Class[0], Void.TYPE);
            return;
        }
        Map<Integer, Runnable> eventMap = new HashMap<Integer, Runnable>();

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mImgUrl = topicData.sharing.pic_url;
        shareInfo.mContent = topicData.sharing.content;
        shareInfo.mTitle = topicData.sharing.content;
        shareInfo.mDownLoadUrl = topicData.sharing.url;
        shareInfo.mTagId = mTagId;
        shareInfo.mType = 2;

        ShareToolManager manager = new ShareToolManager(getActivitySafely(), shareInfo);
        eventMap.put(107, manager.getShareCopyEvent());
        manager.setShareEvent(eventMap);

        BeanShareMsg msg = new BeanShareMsg();
        msg.uid = "";
        msg.contentId = mTagId;
        msg.type = "theme";
        msg.name = "";
        msg.inNumber = "";
        msg.title = topicData.title;
        msg.content = topicData.desc;
        msg.url = topicData.sharing.pic_url;
        eventMap.put(100, ShareToolManager.getForwardEvent(getActivitySafely(), msg));
        ShowSthUtil.showShareNewDialog(getActivitySafely(), eventMap);
    }

    /**
     * The dialog hint formats the topic title, so the quit dialog is only offered once topicData
     * exists.
     */
    private void onMenuClickQuitAdoption() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16376, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16376, new Class[0], Void.TYPE);
            return;
        }
        if (topicData == null) {
            return;
        }

        showQuitAdoptionDialog();
    }

    /**
     * Builds the quit dialog on first use, binding its hint, button row and acknowledge button to
     * fields and routing its three buttons to onClick; later calls just show the same instance in
     * whatever state onClick last left it.
     */
    private void showQuitAdoptionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16377, new Class[0], Void.TYPE);
            return;
        }
        if (mQuitAdoptionDialog == null) {
            mQuitAdoptionDialog = new Dialog(getActivitySafely(), R.style.share_dialog_style);
            mQuitAdoptionDialog.setContentView(com.bellaza.app.tag.R.layout.tag_layout_quit_adoption_dialog);

            mQuitAdoptionHint = (TextView) mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_hint);
            setQuitAdoptionHint(getString(R.string.tag_text_quit_adoption_hint));
            mQuitBtnLayout = (LinearLayout) mQuitAdoptionDialog.findViewById(R.id.ll_quit_adoption_button);

            mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_cancel).setOnClickListener(this);
            mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_confirm).setOnClickListener(this);

            mQuitDoneBtn = (TextView) mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_known);
            mQuitDoneBtn.setOnClickListener(this);
        }
        mQuitAdoptionDialog.show();
    }

    /**
     * Treats key as a format string with the topic title as its argument and renders the result as
     * HTML in the dialog hint. Needs topicData and mQuitAdoptionHint to be set.
     */
    private void setQuitAdoptionHint(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 16378, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 16378, new Class[]{String.class}, Void.TYPE);
            return;
        }
        String text = String.format(key, topicData.title);
        mQuitAdoptionHint.setText(Html.fromHtml(text));
    }

    /**
     * Opens EditTagActivity for a result with the id, title and description, each extra put only
     * when non-empty; the answer comes back in onActivityResult under TO_EDIT_TOPIC.
     */
    private void onMenuClickEditInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16379, new Class[0], Void.TYPE);
            return;
        }
        if (topicData == null)
            return;

        Intent intent = new Intent();
        intent.setClass(getActivitySafely(), EditTagActivity.class);
        if (!TextUtils.isEmpty(mTagId)) {
            intent.putExtra("topic_id", mTagId);
        }
        if (!TextUtils.isEmpty(topicData.title)) {
            intent.putExtra("topic_name", topicData.title);
        }
        if (!TextUtils.isEmpty(topicData.desc)) {
            intent.putExtra("topic_content", topicData.desc);
        }
        startActivityForResult(intent, TO_EDIT_TOPIC);
    }

    /**
     * Creates a fresh bottom-aligned cover dialog on each call; its content is the screen width
     * minus 20 px wide, for example 1060 px on a 1080 px screen, and wraps its height. Choosing
     * change cover closes it and opens the photo picker with REQUEST_CODE_SELECT_COVER; cancel or
     * a touch outside just closes it.
     */
    private void initChangeCoverDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16380, new Class[0], Void.TYPE);
            return;
        }
        mChangeCoverDialog = new Dialog(getActivitySafely(), R.style.tag_my_dialog);
        mChangeCoverDialog.setContentView(R.layout.tag_dialog_topic_cover);
        mChangeCoverDialog.setCanceledOnTouchOutside(true);
        Window window = mChangeCoverDialog.getWindow();
        View layout = mChangeCoverDialog.findViewById(R.id.ll_dialog_more);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DisplayUtil.getScreenWidth(getActivitySafely()) - 20;
        layout.setLayoutParams(layoutParams);
        window.setGravity(Gravity.BOTTOM);

        mChangeCoverDialog.findViewById(R.id.tv_change_cover).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16402, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16402, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mChangeCoverDialog.dismiss();
                LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(getActivitySafely(), "finish", 1, null, REQUEST_CODE_SELECT_COVER);
            }
        });

        mChangeCoverDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16403, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16403, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mChangeCoverDialog.dismiss();
            }
        });
    }

    /**
     * Handles only the description editor: with the literal result code 1 it posts the returned
     * content as an EditTopicDescEvent, so the editor must return exactly 1 and non-null data for
     * this to take effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 16381, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 16381, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_EDIT_TOPIC && resultCode == 1) {
            String content = data.getStringExtra("content");
            EventBus.getDefault().post(new EditTopicDescEvent(content));
        }
    }

    /**
     * Uploads the picked image through DefaultEntrance and, when the feedback is OK, saves its key
     * as the new cover URL together with the current description via updateTopicInfo. The task
     * never reports itself cancelled, and a failed upload changes nothing. topicData must still be
     * set when the upload completes.
     */
    private void uploadCoverImage(final String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 16382, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 16382, new Class[]{String.class}, Void.TYPE);
            return;
        }
        BeanPhoto beanPhoto = new BeanPhoto();
        beanPhoto.filePath = path;
        beanPhoto.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {

            @Override
            public void onTaskComplete(BeanFeedback beanFeedback) {
                if (PatchProxy.isSupport(new Object[]{beanFeedback}, this, changeQuickRedirect, false, 16404, new Class[]{BeanFeedback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{beanFeedback}, this, changeQuickRedirect, false, 16404, new Class[]{BeanFeedback.class}, Void.TYPE);
                    return;
                }
                if (beanFeedback.isOK) {
                    String url = beanFeedback.key;
                    updateTopicInfo(mTagId, topicData.desc, url, path, beanFeedback.channel);
                }
            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        });
        new DefaultEntrance(ContextProvider.get(), 3).launch(beanPhoto);
    }

    /**
     * Sends an edit of the topic to client/tag/edit with request type 1. The tag id is always
     * sent; the description, cover URL and channel only when non-empty, and only channel is put
     * with the third argument true. The reply is cast but not acted on.
     */
    public void updateTopicInfo(String topicId, String content, String coverImage, String imgFilePath, String channel) {
        if (PatchProxy.isSupport(new Object[]{topicId, content, coverImage, imgFilePath, channel}, this, changeQuickRedirect, false, 16383, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topicId, content, coverImage, imgFilePath, channel}, this, changeQuickRedirect, false, 16383, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 1, TagConstants.HOST, "client/tag/edit");
        launcher.putParam("tgid", topicId, false);
        if (!TextUtils.isEmpty(content))
            launcher.putParam("desc", content, false);
        if (!TextUtils.isEmpty(coverImage))
            launcher.putParam("cover_url ", coverImage, false);
        if (!TextUtils.isEmpty(channel))
            launcher.putParam("channel", channel, true);
        launcher.excute(Bean_Base_Edit_Talk.class);

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object o) {
                Bean_Base_Edit_Talk beanBase = (Bean_Base_Edit_Talk) o;
            }

            @Override
            public void doFailure(int i, String s) {
            }
        });
    }

    /**
     * Records the invite click and starts TagInviteActivity with the tag id through InLauncher.
     */
    private void goInvite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16384, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.ALL.onEvent(R.string.um_client_topicinvitpage_userclick_30);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivitySafely(), TagInviteActivity.class));
        intent.putExtra("tag_id", mTagId);
        InLauncher.startActivity(getActivitySafely(), intent);
    }

    /**
     * Back first closes the gallery entrance when it is on screen and consumes the press;
     * otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16385, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16385, new Class[0], Boolean.TYPE);
        }

        if (mGalleryEntraceView != null && mGalleryEntraceView.getVisibility() == View.VISIBLE) {
            mGalleryEntraceView.translateHide();
            return true;
        }

        return super.onBackPressed();
    }

    /**
     * Tears down what onCreate and initView set up: unregisters from EventBus, detaches the
     * adapter from the list and lets the header release what it holds. mRv is used without a null
     * check, so initView must have run before the page is destroyed.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16386, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mRv.getRecyclerView() != null) {
            mRv.getRecyclerView().setAdapter(null);
        }
        if (header != null) {
            header.onDestroy();
        }
        // Pairs with initView and goPublish, which set these two static publish flags.
        BigObject.sPublishFromTopic = false;
        BigObject.sPublishSkipRecommend = false;

        // The page-out statistic is skipped for the camera_theme entry, matching the close icon
        // set in initView.
        if (!"camera_theme".equals(mFragmentFlg)) {
            ContentValues values = new ContentValues();
            values.put("tag_id", mTagId);
            values.put("out", System.currentTimeMillis());
            StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_out_30, values);
        }
    }


    /**
     * Removes the folded post from the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FoldItemEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16387, new Class[]{FoldItemEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16387, new Class[]{FoldItemEvent.class}, Void.TYPE);
            return;
        }
        mAdapter.removeItem(event.item);
    }

    /**
     * Keeps the follow state in step with changes made elsewhere; ignored until detail data has
     * arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagAttentionChangedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16388, new Class[]{TagAttentionChangedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16388, new Class[]{TagAttentionChangedEvent.class}, Void.TYPE);
            return;
        }
        if (topicData != null) {
            topicData.favorited = event.favorited;
            favorited = event.favorited;
            setAttentionState();
        }
    }

    /**
     * Starts a cover upload only for a non-empty image path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditTopicCoverEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16389, new Class[]{EditTopicCoverEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16389, new Class[]{EditTopicCoverEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && !TextUtils.isEmpty(event.path)) {
            uploadCoverImage(event.path);
        }
    }

    /**
     * Attaches a publish status view with type 3, the value the photo paths here use, for a
     * publish begun from this page. The id must be new and mPublishClicked set; when the event
     * comes from the theme activity the publish's tag list must also pass containsPhotoTags. The
     * id is then remembered and mPublishClicked reset, so one tap yields at most one view. Events
     * without mBeanPublish are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPublishEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16390, new Class[]{StartPublishEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16390, new Class[]{StartPublishEvent.class}, Void.TYPE);
            return;
        }
        LogUtil.i("InTopic", "PublishVideoStartEvent");
        if (event.beanSet.mBeanPublish == null) {
            return;
        }
        long id = event.beanSet.mBeanPublish.idNine;
        if (!mPublishIds.contains(id) && mPublishClicked) {
            if (!event.isOpenThemeAty || event.beanSet.mBeanPublish == null || containsPhotoTags(event.beanSet.mBeanPublish.mTagList)) {
                mPublishIds.add(id);
                PublishStatusView publishStatusView = new PublishStatusView(getActivitySafely());
                publishStatusView.setPublishInfo(id, 3);
                publishStatusView.addSelf(headerView);
                mPublishClicked = false;
            }
        }
    }

    /**
     * Same attach as the publish-start events but without the click check, for a publish handed in
     * when the page opens; type 3 is the value the photo paths use.
     */
    private void onStartPublishPhotoPrepare(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 16391, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 16391, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (!mPublishIds.contains(id)) {
            mPublishIds.add(id);
            PublishStatusView publishStatusView = new PublishStatusView(getActivitySafely());
            publishStatusView.setPublishInfo(id, 3);
            publishStatusView.addSelf(headerView);
        }
    }

    /**
     * Video counterpart of onStartPublishPhotoPrepare, using type 4 like the
     * PublishVideoStartEvent handler.
     */
    private void onStartPublishVideoPrepare(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 16392, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 16392, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (!mPublishIds.contains(id)) {
            mPublishIds.add(id);
            PublishStatusView publishStatusView = new PublishStatusView(getActivitySafely());
            publishStatusView.setPublishInfo(id, 4);
            publishStatusView.addSelf(headerView);
        }
    }

    /**
     * When a tracked photo publish reports its posted photo, pins that photo for the current user:
     * scrolls to the first position and reloads the first page with the pin parameters. Events for
     * other ids or without photo info are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16393, new Class[]{PostPhotoInfoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16393, new Class[]{PostPhotoInfoEvent.class}, Void.TYPE);
            return;
        }
        LogUtil.i("InTopic", "PostPhotoInfoEvent");
        if (mPublishIds.contains(event.idNine)) {
            if (event.photoInfo != null && event.photoInfo.photo_info != null) {
                mTopPid = event.photoInfo.photo_info.id;
                mTopUserId = UserUtil.getId();
                mTopType = "photo";
                mRv.getRecyclerView().scrollToPosition(0);
                refreshListTop(mTopPid, mTopUserId, mTopType);
            }
        }
    }


    /**
     * Video counterpart of the StartPublishEvent handler, reading the id and tag list straight
     * from the event and using type 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoStartEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16394, new Class[]{PublishVideoStartEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16394, new Class[]{PublishVideoStartEvent.class}, Void.TYPE);
            return;
        }
        LogUtil.i("InTopic", "PublishVideoStartEvent");
        long id = event.id;
        if (!mPublishIds.contains(id) && mPublishClicked) {
            if (!event.isOpenThemeAty || containsPhotoTags(event.tagList)) {
                mPublishIds.add(id);
                PublishStatusView publishStatusView = new PublishStatusView(getActivitySafely());
                publishStatusView.setPublishInfo(id, 4);
                publishStatusView.addSelf(headerView);
                mPublishClicked = false;
            }
        }
    }

    /**
     * When a tracked video publish completes, looks up its status in PublishVideoHelper and pins
     * the resulting post as in the photo case, with type "video". Whenever status.photoInfo is
     * non-null, its data and photo_info must be filled, since they are read without checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoCompletedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16395, new Class[]{PublishVideoCompletedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16395, new Class[]{PublishVideoCompletedEvent.class}, Void.TYPE);
            return;
        }
        LogUtil.i("InTopic", "PublishVideoStartEvent");

        if (mPublishIds.contains(event.id)) {
            BeanVideoStatus status = PublishVideoHelper.get().getBeanVideoStatus(event.id);
            if (status != null && status.photoInfo != null) {
                mTopPid = status.photoInfo.data.photo_info.id;
                mTopUserId = UserUtil.getId();
                mTopType = "video";
                mRv.getRecyclerView().scrollToPosition(0);
                refreshListTop(mTopPid, mTopUserId, mTopType);
            }
        }
    }

    /**
     * Resets the gallery entrance, if it was ever created, when the page leaves the screen.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16396, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (mGalleryEntraceView != null) {
            mGalleryEntraceView.reset();
        }
    }

    /**
     * Drives the floating publish button and the title bar from list scrolling. The button shows
     * when the first visible position leaves 0 for any later position, and hides only when it
     * returns from exactly 1 to 0.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // First visible position seen at the previous callback; it starts at 0, the header's
        // position.
        private int lastFirstVisibleItemPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 16410, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 16410, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Percentage of the header currently on screen, from 0 to 100, used for the title fade
            // below.
            int hVisibility = ViewUtil.getVisibilityPercents(headerView);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (lastFirstVisibleItemPosition == 0 && firstVisibleItemPosition >= 1) {
                showBottomTab();
            } else if (lastFirstVisibleItemPosition == 1 && firstVisibleItemPosition == 0) {
                hideBottomTab();
            }

            // titleAlpha is 1 once a post is the first visible item, 0 while at least 20 percent
            // of the header shows, and a linear ramp in between. Example: hVisibility 15 gives 1 -
            // 0.15 / 0.2 = 0.25, and hVisibility 0 gives 1.
            if (firstVisibleItemPosition >= 1) {
                titleAlpha = 1;
            } else if (hVisibility >= 20) {
                titleAlpha = 0;
            } else {
                titleAlpha = 1 - (hVisibility / 100f) / 0.2f;
            }
            lastFirstVisibleItemPosition = firstVisibleItemPosition;
            // ArgbEvaluator blends each channel separately: at 0 the bar is bgStartColor with text
            // in the transparent titleStartColor, at 1 they are titleEndColor and textEndColor,
            // and at 0.25 every channel has moved a quarter of the way.
            int bgColor = (int) evaluator.evaluate(titleAlpha, bgStartColor, titleEndColor);
            mRlTitle.setBackgroundColor(bgColor);

            int textColor = (int) evaluator.evaluate(titleAlpha, titleStartColor, textEndColor);
            mTvTitle.setTextColor(textColor);
        }
    };

    /**
     * Paging callbacks: a refresh clears both cursors and fetches the first page, and a load-more
     * fetches with the cursors from the last successful page; curPage plays no part, paging
     * follows the cursors.
     */
    private OnPaginationListener listener = new OnPaginationListener() {
        @Override
        public void onRefresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16411, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16411, new Class[0], Void.TYPE);
                return;
            }
            cursor = "";
            top_cursor = "";
            fetchTopicList();
        }

        @Override
        public void onLoadMore(int curPage) {
            if (PatchProxy.isSupport(new Object[]{new Integer(curPage)}, this, changeQuickRedirect, false, 16412, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(curPage)}, this, changeQuickRedirect, false, 16412, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }

            fetchTopicList();
        }
    };

    /**
     * Handles every list response from the shared launcher. The progress bar and more button are
     * restored first, even when the response lacks succ or data, in which case the cursors stay as
     * they were.
     */
    private HttpCore.OnCompleteListener httpListener = new HttpCore.OnCompleteListener() {
        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 16413, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 16413, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            LogUtil.i("InTopic", "doSuccess TopicList ");
            mPbRefresh.setVisibility(View.GONE);
            mIvMore.setVisibility(View.VISIBLE);
            BeanTopicPosts responseObj = (BeanTopicPosts) obj;
            if (!responseObj.succ || responseObj.data == null)
                return;
            BeanTopicPosts.BeanData data = responseObj.data;
            // An empty cursor here means this response answers a first-page request.
            if (TextUtils.isEmpty(cursor)) {
                // An empty first page shows a single "empty" item without the user footer and
                // stops further loading.
                if (data.list == null || data.list.size() == 0) {
                    BeanTopicPosts.BeanPostItem itemEmpty = new BeanTopicPosts.BeanPostItem();
                    itemEmpty.item_type = "empty";
                    mAdapter.setUserFooter(false);
                    mAdapter.addItem(itemEmpty, true);
                    rvPagination.loadMoreEnable(false);
                } else {
                    mAdapter.addItems(data.list, true);
                    if (data.votes != null) {
                        // votes_position must be a decimal integer string, since Integer.parseInt
                        // throws on anything else.
                        mAdapter.setVotes(data.votes, Integer.parseInt(data.votes_position));
                    }
                    if (data.banner != null) {
                        mAdapter.setBanner(data.banner);
                    }
                    rvPagination.loadMoreEnable(true);
                }
            } else {
                // An empty later page ends the list: when the topic has a down_count that is
                // neither empty nor "0", it goes to the adapter and a "collapse" item is appended;
                // either way loading stops and the footer is hidden.
                if (data.list == null || data.list.size() == 0) {
                    if (topicData != null && !TextUtils.isEmpty(topicData.down_count) && !TextUtils.equals("0", topicData.down_count)) {
                        mAdapter.setCountDown(topicData.down_count);
                        BeanTopicPosts.BeanPostItem footerItem = new BeanTopicPosts.BeanPostItem();
                        footerItem.item_type = "collapse";
                        mAdapter.addItem(footerItem, false);
                    }
                    rvPagination.loadMoreEnable(false);
                    mAdapter.setFooterVisiable(false);
                } else {
                    mAdapter.addItems(data.list, false);
                    rvPagination.loadMoreEnable(true);
                }
            }
            // Stored after the page is applied; a null cursor from the server makes the next
            // response go through the first-page branch, since TextUtils.isEmpty counts null as
            // empty.
            cursor = data.cursor;
            top_cursor = data.top_cursor;
        }

        // On failure the spinner is cleared and loading stays enabled, so a later scroll can ask
        // for the same page again with unchanged cursors.
        @Override
        public void doFailure(int i, String s) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 16414, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 16414, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            mPbRefresh.setVisibility(View.GONE);
            mIvMore.setVisibility(View.VISIBLE);
            rvPagination.loadMoreEnable(true);
        }
    };
}
