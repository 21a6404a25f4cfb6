/*
 * Shows one tag's detail page. The tag id comes from a deep link or from intent extras, the detail
 * response fills a collapsible header, and a TopicRecyclerFragment lists the tag's posts by sort
 * type. onCreate binds and configures the views, parses the intent and builds the cover dialog
 * before it requests the detail; a successful detail request then asks for the first post page and
 * the user ranking. Post pages are fetched per type with cursors kept in mLastPageCursors, repeats
 * are removed, and recommended posts and banners cached from each type's first page are mixed in.
 * DragTopLayout slide callbacks fade the title bar, resize the cover and scale the title.
 */
package com.bellaza.infashion.module.tag.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.geekeye.InGeekeyeNativeLibrary;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.component.comment.FriendInfo;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.tag.abstracts.activity.BaseTagActivity;
import com.bellaza.infashion.module.tag.adapter.TopicSlideAdapter;
import com.bellaza.infashion.module.tag.app.AppConfig;
import com.bellaza.infashion.module.tag.bean.Bean_Base_Edit_Talk;
import com.bellaza.infashion.module.tag.bean.Bean_Data_Topic_Detail_User;
import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanBasePost;
import com.bellaza.infashion.module.tag.bean.b200.BeanBaseRankingUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanBaseTag;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostBanner;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostRec;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.infashion.module.tag.bean.b220.BeanDataTagModelBanner;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.event.ApplyManagerEvent;
import com.bellaza.infashion.module.tag.event.BackToTopEvent;
import com.bellaza.infashion.module.tag.event.LoadTagByTypeEvent;
import com.bellaza.infashion.module.tag.event.ShowDoubleLikeEvent;
import com.bellaza.infashion.module.tag.event.TopicShowModeEvent;
import com.bellaza.infashion.module.tag.fragment.TopicRecyclerFragment;
import com.bellaza.infashion.module.tag.function.InProtocolParameters;
import com.bellaza.infashion.module.tag.function.InProtocolUtil;
import com.bellaza.infashion.module.tag.function.TagOperationTool;
import com.bellaza.infashion.module.tag.listeners.RecyclerOnLoadMoreListener;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.melnykov.fab.FloatingActionButton;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One click handler serves the whole screen. Header views, floating buttons, popup items and the
 * quit-adoption dialog buttons all register this activity, and onClick tells them apart by view
 * id.
 */
public class TagActivity extends BaseTagActivity implements View.OnClickListener {

    /**
     * Every PatchProxy guard in this class reads this field. When PatchProxy.isSupport reports a
     * patch for a method, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = TagActivity.class.getSimpleName();

    /**
     * These request codes are matched in onActivityResult (0x65 = 101, 0x66 = 102, 0x67 = 103).
     * They must stay distinct from each other, from TO_EDIT_TOPIC and from
     * CODE_REQUEST_START_CROP, or a result would land in the wrong branch.
     */
    private final int REQUEST_CODE_SELECT_COVER = 0x65;
    private final int REQUEST_CODE_WRITING = 0x66;
    private final int REQUEST_CODE_AT_FRIENDS = 0x67;
    /**
     * 裁剪
     */
    public static final int CODE_REQUEST_START_CROP = 0x3F7;
    /**
     * 保存文件名（裁剪）
     */
    public static final String IN_FILENAME_CROP = "IN_Crop_";


    /**
     * These are the only three tag types the page knows. setDataToView rewrites any other server
     * value, null included, to TAG_TYPE_COMMON before the header is built. setUpViewByTagType,
     * setupPopWindow and onClick then branch on exactly these strings.
     */
    private final String TAG_TYPE_COMMON = "common";
    private final String TAG_TYPE_BRAND = "brand";
    private final String TAG_TYPE_LOCATION = "location";

    /**
     * Request code for EditTagActivity. onActivityResult accepts that result only when the result
     * code is 1, and then reads the new description from the "content" extra.
     */
    public static final int TO_EDIT_TOPIC = 2;

    /**
     * Null until the detail request returns data. loadTagDetail stores it, and setDataToView,
     * setupPopWindow and most click branches read it. onActivityResult writes desc back into it,
     * and updateTopicInfo writes background_url.
     */
    private BeanDataTag mTagData;
    private FloatingActionButton mActionBtnShowMode;
    private FloatingActionButton mActionBtnWriting;
    private DragTopLayout mDragLayout;
    private View mVBack;
    private ImageView mIvMore;
    private View mVTitleBarBg;
    private View mPopView;
    private View mPopViewContent;
    /**
     * Items of the "more" popup. setupPopWindow decides for each tag which of them are visible.
     * mPopViewApplyAndAtLine is the divider that is hidden when both edit and apply are hidden.
     */
    private View mPopViewEdit, mPopViewApply, mPopViewPoke, mPopViewShare, mPopViewApplyAndAtLine, mPopViewApplyBrand;
    private RelativeLayout mPopViewQuitAdoption;
    public View mVInfo;
    private TextView mTvContent;
    private LinearLayout mQuitBtnLayout;
    private TextView mQuitDoneBtn;
    private ImageView mIvCollect;
    private TextView mTvNumberPicture;
    private TextView mTvNumberBrowse;
    private TextView mTvNumberJoin;
    private TextView mActionBarTitle;
    /**
     * Local favorite state. setDataToView sets it from the server's favorited flag, onClick flips
     * it together with the icon at once, and postCollectionTask sets it again when the response is
     * normal.
     */
    private boolean mIsCollectedTag;
    private ImageView mIvTopicCover;
    private ImageView mIvCoverBg;
    /**
     * Bottom sheet for changing the cover. initDialog builds it once, and onClick shows it only to
     * managers who are also adopters of the tag.
     */
    Dialog dialogCover;
    private ViewPager mViewPager;
    private ImageView mIvLogo, mIvTitleIcon;
    private View mVTitleLine;
    /**
     * Format strings loaded in configView. setDataToView fills them with the count strings from
     * the server.
     */
    public String mFormatNumberPicture, mFormatNumberBrowse, mFormatNumberLike;
    private TextView mTvTitle;
    private View mLayoutDesc;
    private PopupWindow mPopWindow;
    /**
     * Makes the pre-draw listener in onCreate log the container coordinates only on the first
     * frame. The listener itself stays registered and returns true on every later frame.
     */
    private boolean mIsMeasured;
    private View mActivityView;
    private TopicSlideAdapter mTopicSlideAdapter;
    public ViewPager mPager;
    private TextView mTvSlide;
    private ImageView mIvAdopt;
    private ProgressBar mPbTopic;

    private Dialog mQuitAdoptionDialog;
    private TextView mQuitAdoptionHint;

    /**
     * External photo id, taken from the deep link or from the "photo_id" extra. loadPost sends it
     * with every post request while it is non-empty, so that photo can be put first.
     */
    private String mPhotopicIdFromOut;
    private String mTagId;
    private TopicRecyclerFragment mTagRecyclerFragment;
    private View mFragmentContainer;
    /**
     * Spacing between recommended posts. It is parsed from rec_interval of any first page that
     * carries rec_data. One value serves all sort types, so the latest such first page wins.
     * Banner insertion also uses it as the minimum page size.
     */
    private int mTagPostRecInsertInterval;

    /**
     * True when the intent extras carried a non-empty "topic_id". loadTagDetail then sends the id
     * as topic_id instead of tgid.
     */
    private boolean mIsCompatOldTopic;

    /**
     * 弹出popWindow的标志, 用来使更多按钮的点击事件生效
     */
    public boolean mIsShowPopWindow = false;

    /**
     * 每种类型第一页缓存的推荐动态和广告
     */
    private Map<Integer, List<BeanDataPostRec>> mMapTagDataPostRec = new HashMap<>();
    /**
     * Banners cached per sort type from a first page. Unlike the recommended posts they are never
     * used up. Each banner's position is an absolute list index that is checked against the range
     * of every page.
     */
    private Map<Integer, List<BeanDataPostBanner>> mMapTagDataPostBanner = new HashMap<>();
    /**
     * 每种类型拉取下一页的游标
     */
    private Map<Integer, String> mLastPageCursors = new HashMap<>();
    /**
     * loadTagDetail hands this to the fragment with setOnRecyclerScroll once the detail request
     * finishes, whatever the outcome. configView attaches the raw scroll listener and the
     * load-more callback to it before that.
     */
    private RecyclerOnLoadMoreListener mOnRecyclerListener = new RecyclerOnLoadMoreListener(4);
    private View mLayoutTitleArea;
    private View mLayoutTitleAnimArea;
    private View mVTagInfo;
    private View mLayoutTitle;
    private View mLayoutTitleWrapper;
    /**
     * Delay in milliseconds between automatic slide switches. With rolling banners the header
     * pager therefore moves on every 5 seconds.
     */
    private static final int SLIDE_AUTO_SWITCH_DURATION = 5000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16745, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16745, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // This must come before setContentView, which initView calls. Window features can no
        // longer be requested once content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before configView touches them. parseIntent must run before
        // loadTagDetail because it sets mTagId and mIsCompatOldTopic, which decide the id
        // parameter of the detail request.
        initView();
        configView();
        parseIntent();
        initDialog();
        loadTagDetail(mTagId);
        showLoadingPage();

        // Hooks the first drawn frame, when the container has a real position on screen, and logs
        // its coordinates there. Returning true lets every draw go ahead.
        mActivityView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16797, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16797, new Class[0], Boolean.TYPE)).booleanValue();
                }
                if (!mIsMeasured) {
                    printViewCoordinate(mFragmentContainer);
                    mIsMeasured = true;
                }
                return true;
            }
        });
    }

    /**
     * Logs where the fragment container sits: its global visible rect, local visible rect, screen
     * location and window location. It always reads mFragmentContainer, which is also the view
     * every caller passes in. It only logs and changes no state.
     */
    private void printViewCoordinate(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16746, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16746, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Log.d(TAG, "printViewCoordinate");
        Rect globalRect = new Rect();
        mFragmentContainer.getGlobalVisibleRect(globalRect);
        Log.d(TAG, "global rect: " + globalRect.toShortString());
        Rect localVisibleRect = new Rect();
        mFragmentContainer.getLocalVisibleRect(localVisibleRect);
        Log.d(TAG, "visible rect: " + localVisibleRect.toShortString());
        int[] location = new int[2];
        mFragmentContainer.getLocationOnScreen(location);
        Log.d(TAG, "loc on screen: " + location[0] + ", " + location[1]);
        int[] locInWindow = new int[2];
        mFragmentContainer.getLocationInWindow(locInWindow);
        Log.d(TAG, "loc on window: " + locInWindow[0] + ", " + locInWindow[1]);
    }

    /**
     * Deep links (ACTION_VIEW with data) take topicID and topPhotoID from the parsed URI. Other
     * intents read extras, where a non-empty "topic_id" overrides "tag_id" and switches on the
     * old-topic mode. Example: extras tag_id "a" and topic_id "b" give mTagId "b" and
     * mIsCompatOldTopic true. With no data or extras mTagId stays null, and the post loads then
     * stop at their empty-id check.
     */
    private void parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16747, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    //协议跳转进来的, 解析协议中的参数
                    InProtocolParameters parameters = InProtocolUtil.parseAll(data.toString());
                    mTagId = parameters.topicID;
                    mPhotopicIdFromOut = parameters.topPhotoID;
                }
            } else {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mTagId = bundle.getString("tag_id");
                    String topicId = bundle.getString("topic_id");
                    if (!TextUtils.isEmpty(topicId)) {
                        mIsCompatOldTopic = true;
                        mTagId = topicId;
                    }
                    mPhotopicIdFromOut = bundle.getString("photo_id");
                }
            }
        }
    }

    /**
     * Opts into the base class loading page. onCreate shows it, and a successful detail response
     * hides it.
     */
    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    /**
     * Runs before any server data exists. The title bar starts transparent and the floating
     * buttons stay hidden until the detail arrives. The popup, the drag layout and the post
     * fragment are set up once here and reused for the life of the page.
     */
    public void configView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16748, new Class[0], Void.TYPE);
            return;
        }
        setTitleBarBgAlpha(0.0f);
        mActionBtnShowMode.setVisibility(View.INVISIBLE);
        mActionBtnWriting.setVisibility(View.INVISIBLE);
        mPopView = LayoutInflater.from(TagActivity.this).inflate(R.layout.talk_popwindow, null);
        mPopViewContent = mPopView.findViewById(R.id.layout_content);
        mPopViewEdit = mPopView.findViewById(R.id.talk_edit);
        mPopViewApply = mPopView.findViewById(R.id.talk_apply_manager);
        mPopViewPoke = mPopView.findViewById(R.id.talk_poke);
        mPopViewShare = mPopView.findViewById(R.id.talk_share);
        mPopViewApplyAndAtLine = mPopView.findViewById(R.id.pop_line);
        mPopViewQuitAdoption = (RelativeLayout) mPopView.findViewById(R.id.rl_quit_adoption);
        mPopViewApplyBrand = mPopView.findViewById(R.id.rl_apply_for_auth_brand);
        mPopViewEdit.setOnClickListener(this);
        mPopViewApply.setOnClickListener(this);
        mPopViewPoke.setOnClickListener(this);
        mPopViewShare.setOnClickListener(this);
        mPopViewQuitAdoption.setOnClickListener(this);
        mPopViewApplyBrand.setOnClickListener(this);

        findViewById(R.id.layout_slide_handle).setOnClickListener(this);

        // Popup width of 120 dp in pixels, for example 360 px at density 3. The content is
        // measured at exactly that width with unbounded height, and that measurement sets the
        // window's height.
        int popWindowWidth = (int) (120 * DisplayUtil.getScreenDensity(TagActivity.this));
        mPopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPopView.measure(View.MeasureSpec.makeMeasureSpec(popWindowWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popWindowHeight = mPopView.getMeasuredHeight();

        mPopWindow = new PopupWindow(mPopView,
                popWindowWidth, popWindowHeight);

        //点击弹出窗体外部可关闭
        mPopWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions. Making it focusable also lets the back key close it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopWindow.setFocusable(true);
        // Clears the shown flag however the popup closes. The next tap on the more button then
        // opens it again instead of trying to dismiss a window that is already gone.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIsShowPopWindow = false;
            }
        });
        // Sets the drag ratio at which the layout reports onRefresh, and the height left showing
        // when collapsed (50 dp). onSliding adds that offset back when it sizes the cover.
        mDragLayout.setRefreshRatio(1.6f);
        mDragLayout.setCollapseOffset(DisplayUtil.dip2px(TagActivity.this, 50));
        mDragLayout.listener(mPanelListener);
        showLoading(true);

        // The fragment is added before the detail request goes out, so the detail callbacks can
        // call initShowMode, initSettings and loadError on an attached fragment.
        mTagRecyclerFragment = TopicRecyclerFragment.newInstance();
        redirectFragment(mTagRecyclerFragment, R.id.fragment_container);
        mActionBtnShowMode.setOnClickListener(this);
        mActionBtnWriting.setOnClickListener(this);
        mVInfo.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mVBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        //初始化文字 如 1000 张
        mFormatNumberPicture = getString(R.string.tag_text_topic_number_picture);
        mFormatNumberBrowse = getString(R.string.tag_text_topic_number_browse);
        mFormatNumberLike = getString(R.string.tag_text_topic_number_like);

        // Both callbacks reach the list only through mOnRecyclerListener. Until loadTagDetail
        // hands that listener to the fragment, scrolling neither moves the header nor loads more.
        mOnRecyclerListener.setOnRawScrollListener(mOnRecyclerViewRawScrollListener);
        mOnRecyclerListener.setOnRecylcerLoadMoreListener(mOnLoadMoreListener);
    }

    /**
     * Raw scroll events from the post list. After each scroll the drag layout's touch mode follows
     * whether the list sits at its top. A downward drag at the top then moves the header instead
     * of the list.
     */
    private RecyclerView.OnScrollListener mOnRecyclerViewRawScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 16810, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 16810, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
            } else {
                super.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 16811, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 16811, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            mDragLayout.setTouchMode(AttachUtil.isRecyclerViewAttach(recyclerView));
        }
    };

    /**
     * Load-more callback keyed by sort type 0 to 3. Each type passes its own saved cursor. That
     * cursor is null before any page has stored one, so the request then asks for a first page.
     * Any other type value is ignored.
     */
    private RecyclerOnLoadMoreListener.OnRecyclerLoadMoreListener mOnLoadMoreListener = new RecyclerOnLoadMoreListener.OnRecyclerLoadMoreListener() {
        @Override
        public void onLoadMore(int type) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 16812, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 16812, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Without a tag id no post request is sent. That happens before the detail has loaded,
            // or when the intent carried no id.
            if (TextUtils.isEmpty(mTagId)) {
                return;
            }
            LogUtil.d(TAG, "onLoadMore type: " + type + "  cursor " + mLastPageCursors.get(type));
            switch (type) {
                case 0:
                    loadPost(mTagId, mPhotopicIdFromOut, 0, mLastPageCursors.get(0));
                    break;
                case 1:
                    loadPost(mTagId, mPhotopicIdFromOut, 1, mLastPageCursors.get(1));
                    break;
                case 2:
                    loadPost(mTagId, mPhotopicIdFromOut, 2, mLastPageCursors.get(2));
                    break;
                case 3:
                    loadPost(mTagId, mPhotopicIdFromOut, 3, mLastPageCursors.get(3));
                    break;
            }
        }
    };

    /**
     * setContentView has to come first, since every lookup below searches that layout. mViewPager
     * and mPager are both bound to the same R.id.pager view.
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16749, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.tag_activity_detial);
        mActivityView = findViewById(R.id.base_fragment_id);
        mVInfo = findViewById(R.id.container);
        mIvTopicCover = (ImageView) findViewById(R.id.iv_topic_cover);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mLayoutDesc = findViewById(R.id.layout_desc);
        mTvContent = (TextView) findViewById(R.id.talk_content);
        mIvCollect = (ImageView) findViewById(R.id.talk_collect);
        mTvNumberPicture = (TextView) findViewById(R.id.tv_topic_number_picture);
        mTvNumberBrowse = (TextView) findViewById(R.id.tv_topic_number_browse);
        mTvNumberJoin = (TextView) findViewById(R.id.tv_topic_number_join);
        mVBack = findViewById(R.id.actionbar_btn_back);
        mLayoutTitleArea = findViewById(R.id.layout_title_area);
        mLayoutTitleAnimArea = findViewById(R.id.layout_title_anim_area);
        mLayoutTitle = findViewById(R.id.layout_title);
        mLayoutTitleWrapper = findViewById(R.id.layout_title_wrapper);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mActionBarTitle = (TextView) findViewById(R.id.actionbar_title);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mVTitleBarBg = findViewById(R.id.actionbar);
        mActionBtnShowMode = (FloatingActionButton) findViewById(R.id.action_btn_show_mode);
        mActionBtnWriting = (FloatingActionButton) findViewById(R.id.action_btn_writing);
        mPager = (ViewPager) findViewById(R.id.pager);
        mIvAdopt = (ImageView) findViewById(R.id.iv_adopt);
        mTvSlide = (TextView) findViewById(R.id.tv_slide);
        mPbTopic = (ProgressBar) findViewById(R.id.pb_topic);
        mIvCoverBg = (ImageView) findViewById(R.id.iv_bg);
        mDragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        mFragmentContainer = findViewById(R.id.fragment_container);
        mVTagInfo = findViewById(R.id.layout_tag_info);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mVTitleLine = findViewById(R.id.iv_line);
        mIvTitleIcon = (ImageView) findViewById(R.id.iv_title_icon);
    }

    /**
     * The fragment asks for a sort type's posts through this event. The request goes through the
     * load-more callback, so it uses that type's saved cursor and the same empty-id check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadTagByTypeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16750, new Class[]{LoadTagByTypeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16750, new Class[]{LoadTagByTypeEvent.class}, Void.TYPE);
            return;
        }
        mOnLoadMoreListener.onLoadMore(event.mType);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16751, new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16752, new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 16753, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 16753, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Unregisters from EventBus and drops pending slide messages. The slide handler reposts itself
     * every 5 seconds, so without the removal it would keep switching pages after the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16754, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        StatisticsUtil.Umeng.onEvent(this, R.string.um_tag_exit20);
        StatisticsUtil.post(this, R.string.um_tag_exit20);
        EventBus.getDefault().unregister(this);
        mSlideAutoSwitchHandler.removeCallbacksAndMessages(null);
    }

    /**
     * super.onBackPressed may first pop the fragment transaction that redirectFragment put on the
     * back stack. finish() closes the page in any case.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16755, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16755, new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Swaps the more icon for the progress bar while a pull-to-refresh reload runs. onRefresh
     * turns it on, and both the success and the failure of a post request turn it off.
     */
    private void showWaiting(boolean isWaiting) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWaiting ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16756, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWaiting ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16756, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mIvMore.setVisibility(isWaiting ? View.GONE : View.VISIBLE);
        mPbTopic.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
    }

    /**
     * Only logs the requested state. The visible loading page is handled by showLoadingPage and
     * hideLoadingPage.
     */
    private void showLoading(boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16757, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16757, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Log.d(TAG, "showLoading " + isLoading);
    }

    /**
     * Returns true for anything other than the three known types, null included, because equals on
     * the constant strings is false for null. Example: "event" gives true and "brand" gives false.
     */
    private boolean isUnknowTagType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 16758, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 16758, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return !(TAG_TYPE_COMMON.equals(type) || TAG_TYPE_BRAND.equals(type) || TAG_TYPE_LOCATION.equals(type));
    }

    /**
     * Needs mTagData to be set; the detail success path calls it once. It normalizes the type,
     * builds the header for that type, creates the slide adapter, fills the counts and favorite
     * state, and then sets up the popup items.
     */
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16759, new Class[0], Void.TYPE);
            return;
        }
        if (isUnknowTagType(mTagData.type)) {
            mTagData.type = TAG_TYPE_COMMON;
        }
        setUpViewByTagType(mTagData.type);
        mViewPager.setOnClickListener(this);
        mLayoutTitleAnimArea.setOnClickListener(this);
        mIvAdopt.setOnClickListener(this);
        mTvSlide.setOnClickListener(this);
        mIvTopicCover.setOnClickListener(this);

        mTopicSlideAdapter = new TopicSlideAdapter(TagActivity.this);
        // With admins, the first one is shown as the author and the rest as managers, the slide
        // text replaces the adopt icon, and the full filter set is shown. Without admins, the
        // adopt icon invites adoption and the adapter shows only the filter page, without the
        // essence filter.
        if (mTagData.admin_users != null && mTagData.admin_users.size() > 0) {
            mTvSlide.setVisibility(View.VISIBLE);
            mIvAdopt.setVisibility(View.GONE);
            mTopicSlideAdapter.setOnlyShowFilter(false);
            BeanDataAdminUser author = mTagData.admin_users.get(0);
            List<BeanDataAdminUser> _manages = new ArrayList<>();
            // Skips index 0, which is the author. Example: admin_users [A, B, C] gives author A
            // and managers [B, C].
            for (int i = 0; i < mTagData.admin_users.size(); i++) {
                if (i == 0) {
                    continue;
                }
                _manages.add(mTagData.admin_users.get(i));
            }
            List<BeanDataTagModelBanner> tempBannerList = new ArrayList<>();
            {
                BeanDataTagModelBanner banner = new BeanDataTagModelBanner();
                banner.background_url = "http://images.example/uploads/2015/05/love.jpg";
                banner.url = "https://www.baidu.com/";
                tempBannerList.add(banner);
            }
            {
                BeanDataTagModelBanner banner = new BeanDataTagModelBanner();
                banner.background_url = "http://images.example/uploads/2015/05/test_img_1.jpg";
                banner.url = "http://www.163.com/";
                tempBannerList.add(banner);
            }
            // Banners are optional. With is_roll the first automatic switch is scheduled here, and
            // from then on the handler reschedules itself.
            if (mTagData.banners != null) {
                mTopicSlideAdapter.setManagers(author, _manages, mTagData.manageable, mTagData.banners.list);
                if (mTagData.banners.is_roll) {
                    mSlideAutoSwitchHandler.sendEmptyMessageDelayed(0, SLIDE_AUTO_SWITCH_DURATION);
                }
            } else {
                mTopicSlideAdapter.setManagers(author, _manages, mTagData.manageable, null);
            }
        } else {
            mTvSlide.setVisibility(View.GONE);
            mIvAdopt.setVisibility(View.VISIBLE);
            mTopicSlideAdapter.setOnlyShowFilter(true);
            mTopicSlideAdapter.setIsShowEssenceFilter(false);
            if (mTagData.banners != null) {
                mTopicSlideAdapter.setManagers(null, mTagData.admin_users, mTagData.manageable, mTagData.banners.list);
            } else {
                mTopicSlideAdapter.setManagers(null, mTagData.admin_users, mTagData.manageable, null);
            }
        }

        mViewPager.setAdapter(mTopicSlideAdapter);

        // The count fields are strings from the server and are put into the format strings. A null
        // count leaves the layout's default text.
        if (mTagData.photo_count != null) {
            mTvNumberPicture.setText(String.format(mFormatNumberPicture, mTagData.photo_count));
        }
        if (mTagData.view_count != null) {
            mTvNumberBrowse.setText(String.format(mFormatNumberBrowse, mTagData.view_count));
        }
        if (mTagData.zan_count != null) {
            mTvNumberJoin.setText(String.format(mFormatNumberLike, mTagData.zan_count));
        }
        // Icon and flag follow the server's favorited value here. After that only onClick and
        // postCollectionTask change them.
        if (!mTagData.favorited) {
            mIsCollectedTag = false;
            mIvCollect.setImageResource(R.drawable.tag_icon_topic_collect_normal);
        } else {
            mIsCollectedTag = true;
            mIvCollect.setImageResource(R.drawable.tag_icon_topic_collect_pressed);
        }
        mTvTitle.setText(mTagData.title);
        mActionBarTitle.setText(mTagData.title);
        mActionBarTitle.setOnClickListener(this);

        // Runs after mTagData is set because item visibility depends on manageable, admin_users,
        // apply_grant, type and is_auth_brand.
        setupPopWindow();

        // 根据当前显示模式设置切换按钮图标
        if (mTagRecyclerFragment.isCurrentShowList()) {
            mActionBtnShowMode.setImageResource(R.drawable.tag_icon_topic_show_mode_grid);
        } else {
            mActionBtnShowMode.setImageResource(R.drawable.tag_icon_topic_show_mode_list);
        }
    }

    /**
     * Starts from a default set, with everything visible except brand apply, and hides items rule
     * by rule, so repeated calls give the same result. Example: a non-manager on a tag with two
     * admins and apply_grant true sees apply, poke and share.
     */
    private void setupPopWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16760, new Class[0], Void.TYPE);
            return;
        }
        mPopViewEdit.setVisibility(View.VISIBLE);
        mPopViewApply.setVisibility(View.VISIBLE);
        mPopViewPoke.setVisibility(View.VISIBLE);
        mPopViewShare.setVisibility(View.VISIBLE);
        mPopViewQuitAdoption.setVisibility(View.VISIBLE);
        mPopViewApplyBrand.setVisibility(View.GONE);
        // Managers get edit and quit adoption but no apply. Everyone else gets apply but neither
        // edit nor quit.
        if (!mTagData.manageable) {
            mPopViewEdit.setVisibility(View.GONE);
            mPopViewQuitAdoption.setVisibility(View.GONE);
        } else {
            mPopViewApply.setVisibility(View.GONE);
        }

        // 管理员超过4个时不显示申请
        if (mTagData.admin_users != null && mTagData.admin_users.size() > 4) {
            mPopViewApply.setVisibility(View.GONE);
        }

        // The divider only separates edit and apply from the items below, so it is hidden when
        // both of them are hidden.
        if (mPopViewEdit.getVisibility() == View.GONE
                && mPopViewApply.getVisibility() == View.GONE) {
            mPopViewApplyAndAtLine.setVisibility(View.GONE);
        }

        // apply_grant为true时才显示申请
        if (!mTagData.apply_grant) {
            mPopViewApply.setVisibility(View.GONE);
        }

        // Only the brand type can show the brand verification entry, and only to a manager of a
        // brand that is not yet verified.
        if (TAG_TYPE_BRAND.equals(mTagData.type)) {
            // 管理员且尚未认证的品牌标签显示申请认证入口
            if (mTagData.manageable) {
                if (!mTagData.is_auth_brand) {
                    mPopViewApplyBrand.setVisibility(View.VISIBLE);
                }
            }
        }

        // After the visibility changes, the content is measured again at the same 120 dp width and
        // its layout height is pinned to the result, so its height matches the items now shown.
        int popWindowWidth = (int) (120 * DisplayUtil.getScreenDensity(TagActivity.this));
        mPopViewContent.measure(View.MeasureSpec.makeMeasureSpec(popWindowWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentHeight = mPopViewContent.getMeasuredHeight();
        LogUtil.d(TAG, "new popwindow height: " + contentHeight);
        ViewGroup.LayoutParams cLayoutParams = mPopViewContent.getLayoutParams();
        cLayoutParams.height = contentHeight;
        mPopViewContent.setLayoutParams(cLayoutParams);
    }

    /**
     * Builds the header for one type. A default cover drawable is set first and doubles as the
     * Glide placeholder; background_url, when present, replaces it. Common hides the logo and
     * title icon. Brand hides the divider line and loads a logo when logo_url is set. Location
     * hides the logo, the line and the description block.
     */
    private void setUpViewByTagType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 16761, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 16761, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TAG_TYPE_COMMON.equals(type)) {
            mIvLogo.setVisibility(View.GONE);
            mIvTitleIcon.setVisibility(View.GONE);
            mIvCoverBg.setImageResource(R.drawable.tag_common_cover_bg);
            if (!TextUtils.isEmpty(mTagData.background_url)) {
                GlideApp.with(TagActivity.this)
                        .load(mTagData.background_url)
                        .centerCrop()
                        .placeholder(R.drawable.tag_common_cover_bg)
                        .into(mIvCoverBg);
            }
        } else if (TAG_TYPE_BRAND.equals(type)) {
            mVTitleLine.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mTagData.logo_url)) {
                mIvLogo.setVisibility(View.GONE);
            } else {
                GlideApp.with(TagActivity.this)
                        .load(mTagData.logo_url)
                        .centerCrop()
                        .placeholder(R.drawable.bussiness_default_brand)
                        .into(mIvLogo);
            }
            mIvTitleIcon.setImageResource(R.drawable.tag_icon_brand_detail_tag);
            mIvCoverBg.setImageResource(R.drawable.tag_brand_cover_bg);
            if (!TextUtils.isEmpty(mTagData.background_url)) {
                GlideApp.with(TagActivity.this)
                        .load(mTagData.background_url)
                        .centerCrop()
                        .placeholder(R.drawable.tag_common_cover_bg)
                        .into(mIvCoverBg);
            }
        } else if (TAG_TYPE_LOCATION.equals(type)) {
            mIvLogo.setVisibility(View.GONE);
            mVTitleLine.setVisibility(View.GONE);
            mLayoutDesc.setVisibility(View.GONE);
            mIvTitleIcon.setImageResource(R.drawable.tag_icon_addr_detail_location);
            mIvCoverBg.setImageResource(R.drawable.tag_location_cover_bg);
            if (!TextUtils.isEmpty(mTagData.background_url)) {
                GlideApp.with(TagActivity.this)
                        .load(mTagData.background_url)
                        .centerCrop()
                        .placeholder(R.drawable.tag_common_cover_bg)
                        .into(mIvCoverBg);
            }
        }

        // A location header hid the description block above, and nothing here makes it visible
        // again. So only non-location types show a non-empty desc.
        if (!TextUtils.isEmpty(mTagData.desc)) {
            mTvContent.setText(mTagData.desc);
        } else {
            mLayoutDesc.setVisibility(View.GONE);
        }
    }

    private List<Bean_Data_Topic_Detail_User> testRankingUsers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16762, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16762, new Class[0], List.class);
        }
        List<Bean_Data_Topic_Detail_User> output = new ArrayList<>();
        Bean_Data_Topic_Detail_User user = new Bean_Data_Topic_Detail_User();
        user.id = "12624739";
        user.avatar = "http://avatar.example/in/2015/04/27/avatar_1.w180.jpg?v=2";
        user.zan_count = "500";
        output.add(user);

        Bean_Data_Topic_Detail_User user2 = new Bean_Data_Topic_Detail_User();
        user2.id = "13292939";
        user2.avatar = "http://avatar.example/avatar_2/100";
        user2.zan_count = "1000";
        output.add(user2);
        return output;
    }

    /**
     * Sends a favorite ("1") or unfavorite ("0") operation for the current tag. onClick has
     * already flipped the icon and the flag. A normal response sets the flag to the requested
     * value again, and a failed one leaves both as onClick set them.
     */
    public void postCollectionTask(final boolean isCollect) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCollect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16763, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCollect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16763, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        new TagOperationTool(this, mTagId, null, "favorite", isCollect ? "1" : "0").request(new TagOperationTool.OnResultObserver() {
            @Override
            public void onResult(String response, boolean isNormal) {
                if (PatchProxy.isSupport(new Object[]{response, new Byte(isNormal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16813, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response, new Byte(isNormal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16813, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (isNormal) {
                    mIsCollectedTag = isCollect;
                }
            }
        });
    }

    /**
     * Fetches the tag detail, sending the id as topic_id in old-topic mode and as tgid otherwise.
     * The fragment receives the scroll listener on every outcome. A failure or a non-succ response
     * shows the fragment's error state for type 0.
     */
    private void loadTagDetail(String tagId) {
        if (PatchProxy.isSupport(new Object[]{tagId}, this, changeQuickRedirect, false, 16764, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagId}, this, changeQuickRedirect, false, 16764, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher httpTopicDetial = new HttpLauncher(this, 0, TagConstants.HOST, "client/tag/detail");
        if (mIsCompatOldTopic) {
            httpTopicDetial.putParam("topic_id", tagId);
        } else {
            //新标签的id字段
            httpTopicDetial.putParam("tgid", tagId);
        }
        httpTopicDetial.excute(BeanBaseTag.class);
        httpTopicDetial.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16814, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16814, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // A response can arrive after the page has gone. When mIsAlive is false the
                // callback returns at once and touches no views.
                if (!mIsAlive) {
                    return;
                }
                BeanBaseTag base = (BeanBaseTag) response;
                mTagRecyclerFragment.setOnRecyclerScroll(mOnRecyclerListener);
                if (base.succ) {
                    if (base.data != null) {
                        mActionBtnShowMode.setVisibility(View.VISIBLE);
                        mActionBtnWriting.setVisibility(View.VISIBLE);
                        showLoading(false);
                        mTagData = base.data;
                        // From here on, requests use the server's own id for the tag, so an old
                        // topic id passed in by the intent is replaced.
                        mTagId = mTagData.id;
                        setDataToView();
                        boolean manageable = mTagData.manageable;
                        BeanDataTag mBaseTagData = mTagData;
                        String tagId = mTagId;
                        // Only "single" and "double" change the fragment's starting show mode. Any
                        // other value, or none, keeps the fragment's default.
                        if (!TextUtils.isEmpty(mTagData.display)) {
                            if ("single".equals(mTagData.display)) {
                                mTagRecyclerFragment.initShowMode(true);
                            } else if ("double".equals(mTagData.display)) {
                                mTagRecyclerFragment.initShowMode(false);
                            }
                        }
                        mTagRecyclerFragment.initSettings(mActivityView, tagId, manageable);
                        // The share fields stay null when the detail has no sharing block.
                        // gotoShare passes them on as they are.
                        if (base.data.sharing != null) {
                            mShareContent = base.data.sharing.content;
                            mShareUrl = base.data.sharing.url;
                            mShareImg = base.data.sharing.pic_url;
                        }
                    }

                    // These run on every succ response, even one without data. They load the first
                    // page of sort 0 (null cursor) together with the ranking.
                    hideLoadingPage();
                    loadPost(mTagId, mPhotopicIdFromOut, 0, null);
                    loadRankingUsers();
                } else {
                    mTagRecyclerFragment.loadError(0);
                }
            }

            @Override
            public void doFailure(int code, String response) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), response}, this, changeQuickRedirect, false, 16815, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), response}, this, changeQuickRedirect, false, 16815, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (!mIsAlive) {
                    return;
                }
                LogUtil.d(TAG, "doFailure: " + code + "  " + response);
                mTagRecyclerFragment.setOnRecyclerScroll(mOnRecyclerListener);
                mTagRecyclerFragment.loadError(0);
            }
        });
    }

    /**
     * 加载帖子
     *
     * @param sort
     * @param cursor
     */
    public void loadPost(final String topicId, final String photopicIdFromOutside, final int sort, final String cursor) {
        if (PatchProxy.isSupport(new Object[]{topicId, photopicIdFromOutside, new Integer(sort), cursor}, this, changeQuickRedirect, false, 16765, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topicId, photopicIdFromOutside, new Integer(sort), cursor}, this, changeQuickRedirect, false, 16765, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        LogUtil.d(TAG, "loadMorePhotoDetail tagId: " + topicId + "  photoIdFromOutside: " + photopicIdFromOutside + "  type: " + sort + "  lastPageCursor: " + cursor);
        HttpLauncher httpLoadMorePhoto = new HttpLauncher(this, 0, TagConstants.HOST, "client/tag/posts");
        httpLoadMorePhoto.putParam("tgid", topicId);
        if (!TextUtils.isEmpty(mPhotopicIdFromOut)) {
            httpLoadMorePhoto.putParam("top_pid ", photopicIdFromOutside);
        }
        httpLoadMorePhoto.putParam("sort", String.valueOf(sort));
        if (!TextUtils.isEmpty(cursor)) {
            httpLoadMorePhoto.putParam("cursor", cursor);
        }
        httpLoadMorePhoto.setOnCompleteListener(new OnGetMorePostListener(sort, cursor));
        httpLoadMorePhoto.excute(BeanBasePost.class);
    }

    /**
     * Loads the user ranking for the tag and hands the list to the slide adapter. Failures and
     * non-succ responses change nothing.
     */
    private void loadRankingUsers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16766, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16766, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpRankingUsers = new HttpLauncher(this, 0, TagConstants.HOST, "client/tag/userrank");
        httpRankingUsers.putParam("tgid", mTagId);
        httpRankingUsers.excute(BeanBaseRankingUser.class);
        httpRankingUsers.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16816, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16816, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (!mIsAlive) {
                    return;
                }
                BeanBaseRankingUser base = (BeanBaseRankingUser) response;
                if (base.succ) {
                    if (base.data != null) {
                        if (base.data != null && base.data.list != null) {
                            mTopicSlideAdapter.setRankingUsers(base.data.list);
                        }
                    }
                }
            }

            @Override
            public void doFailure(int code, String response) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), response}, this, changeQuickRedirect, false, 16817, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), response}, this, changeQuickRedirect, false, 16817, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (!mIsAlive) {
                    return;
                }
            }
        });
    }

    /**
     * Completion handler for one post page. m_type and m_lastPageCursor record what was requested,
     * and an empty cursor marks a first page.
     */
    private class OnGetMorePostListener implements HttpCore.OnCompleteListener {
        private int m_type;
        private String m_lastPageCursor;

        public OnGetMorePostListener(int type, String lastPageCursor) {
            m_type = type;
            m_lastPageCursor = lastPageCursor;
        }

        @Override
        public void doSuccess(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16820, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16820, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            if (!mIsAlive) {
                return;
            }
            // Both outcomes end the waiting indicator; success also stops the pull-to-refresh
            // spinner.
            showWaiting(false);
            mDragLayout.setRefreshing(false);
            BeanBasePost beanBasePost = (BeanBasePost) response;
            if (beanBasePost.succ) {
                // A page with photos is merged. A first page without photos shows the empty state.
                // A later page without photos ends the list through loadOver. Non-succ responses
                // change nothing beyond the indicators above.
                if (beanBasePost.data != null && beanBasePost.data.photos != null && beanBasePost.data.photos.size() > 0) {
                    List<BeanAbsPost> list = new ArrayList<>();
                    list.addAll(beanBasePost.data.photos);

                    // Later pages can repeat posts that are already shown, so they are filtered
                    // against the fragment's current list before anything is inserted.
                    if (!TextUtils.isEmpty(m_lastPageCursor)) {
                        filterRepeat(mTagRecyclerFragment.getPostByType(m_type), list);
                    }

                    // 第一页时, 缓存推荐和广告
                    if (TextUtils.isEmpty(m_lastPageCursor)) {
                        // A first page replaces the cached lists for its type, so a refresh brings
                        // new recommendations and banners. rec_interval is parsed only when
                        // rec_data is present; a non-numeric value makes Integer.parseInt throw.
                        if (beanBasePost.data.rec_data != null) {
                            mMapTagDataPostRec.put(m_type, beanBasePost.data.rec_data);
                            mTagPostRecInsertInterval = Integer.parseInt(beanBasePost.data.rec_interval);
                        }
                        if (beanBasePost.data.banner_data != null) {
                            mMapTagDataPostBanner.put(m_type, beanBasePost.data.banner_data);
                        }
                    }

                    // Recommendations go in before banners, so banner positions also count the
                    // recommended posts. A first page replaces the type's list, and a later page
                    // is appended to it.
                    if (list.size() > 0) {
                        entureAverageInsertRecPost(m_type, list);
                        entureAverageInsertBannerPost(m_type, list, m_lastPageCursor == null ? true : false);
                        if (TextUtils.isEmpty(m_lastPageCursor)) {
                            mTagRecyclerFragment.resetTopicDatas(m_type, list);
                        } else {
                            mTagRecyclerFragment.addTopicDatas(m_type, list);
                        }
                    } else if (!TextUtils.isEmpty(beanBasePost.data.cursor)) {
                        mLastPageCursors.put(m_type, beanBasePost.data.cursor);
                        loadPost(mTagId, mPhotopicIdFromOut, m_type, mLastPageCursors.get(m_type));
                        return;
                    }

                    // A cursor means more pages exist. It is saved for the next load-more and
                    // loadOver is skipped; without one the list is marked finished below.
                    if (!TextUtils.isEmpty(beanBasePost.data.cursor)) {
                        mLastPageCursors.put(m_type, beanBasePost.data.cursor);
                        return;
                    }
                } else if (TextUtils.isEmpty(m_lastPageCursor)) {
                    // 第一页无内容
                    mTagRecyclerFragment.loadNoCentent(m_type);
                    return;
                }

                // Reached for a later page without photos, or when the server returned no cursor.
                mTagRecyclerFragment.loadOver(m_type);
            }
        }

        @Override
        public void doFailure(int code, String response) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), response}, this, changeQuickRedirect, false, 16821, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), response}, this, changeQuickRedirect, false, 16821, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            if (!mIsAlive) {
                return;
            }
            // Cursors and lists stay unchanged, so a later load-more asks for the same page again.
            showWaiting(false);
            LogUtil.d(TAG, "doFailure code: " + code + "  response: " + response);
        }
    }

    /**
     * 平均插入推荐动态
     *
     * @param type
     * @param list
     */
    private void entureAverageInsertRecPost(int type, List<BeanAbsPost> list) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), list}, this, changeQuickRedirect, false, 16767, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), list}, this, changeQuickRedirect, false, 16767, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        // 推荐动态不为空的情况下
        if (mMapTagDataPostRec.get(type) != null && mMapTagDataPostRec.get(type).size() > 0 && list.size() >= mTagPostRecInsertInterval) {
            List<BeanDataPostRec> postRecList = mMapTagDataPostRec.get(type);
            List<BeanAbsPost> output = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (i != 0 && i % mTagPostRecInsertInterval == 0 && postRecList.size() > 0) {
                    // remove(0) uses up the cached list, so each recommendation appears only once
                    // until a first page refills the cache.
                    BeanDataPostRec rec = postRecList.remove(0);
                    output.add(rec);
                }
                output.add(list.get(i));
            }
            // The caller's list is refilled rather than replaced, because the caller keeps its own
            // reference and passes it on to the banner step and the fragment.
            list.clear();
            list.addAll(output);
        }
    }

    /**
     * 插入广告
     *
     * @param type
     * @param list
     * @param isFirstPage
     */
    private void entureAverageInsertBannerPost(int type, List<BeanAbsPost> list, boolean isFirstPage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), list, new Byte(isFirstPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16768, new Class[]{Integer.TYPE, List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), list, new Byte(isFirstPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16768, new Class[]{Integer.TYPE, List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // 广告不为空的情况下
        if (mMapTagDataPostBanner.get(type) != null && mMapTagDataPostBanner.get(type).size() > 0 && list.size() >= mTagPostRecInsertInterval) {
            List<BeanDataPostBanner> beans = mMapTagDataPostBanner.get(type);
            List<BeanAbsPost> datas = new ArrayList<>();
            if(!isFirstPage){
                datas = mTagRecyclerFragment.getPostByType(type);
            }
            for (int i = 0; i < beans.size(); i++) {
                int l1 = datas.size();
                // Read again on each pass, so an inserted banner widens the range by one for the
                // banners after it.
                int count2 = list.size();
                String _position = beans.get(i).position;
                // The position is a server string; a non-numeric value makes Integer.parseInt
                // throw NumberFormatException.
                int position = Integer.parseInt(_position);
                if (position >= l1 && position < (l1 + count2)) {
                    BeanDataPostBanner bean = beans.get(i);
                    list.add(position - l1, bean);
                }
            }
        }
    }

    /**
     * Returns a value in [0, Integer.MAX_VALUE) from a Random seeded with the current time. Two
     * calls in the same millisecond therefore return the same number.
     */
    private int generateRandomNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16769, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16769, new Class[0], Integer.TYPE)).intValue();
        }
        Random random = new Random(System.currentTimeMillis());
        return random.nextInt(Integer.MAX_VALUE);
    }

    /**
     * 过滤加载更多时已经存在的动态
     *
     * @param oldList
     * @param newList
     */
    private void filterRepeat(List<BeanAbsPost> oldList, List<BeanAbsPost> newList) {
        if (PatchProxy.isSupport(new Object[]{oldList, newList}, this, changeQuickRedirect, false, 16770, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldList, newList}, this, changeQuickRedirect, false, 16770, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }
        Set<String> oldIdSet = new HashSet<>();
        for (BeanAbsPost post : oldList) {
            String id = null;
            if (post instanceof BeanDataPost) {
                id = ((BeanDataPost) post).photo_info.id;
            }

            if (id != null) {
                oldIdSet.add(id);
            }
        }

        Iterator<BeanAbsPost> iterator = newList.iterator();
        while (iterator.hasNext()) {
            BeanAbsPost post = iterator.next();
            String id = ((BeanDataPost) post).photo_info.id;
            if (oldIdSet.contains(id)) {
                iterator.remove();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent records the click before anything else, even when a patch takes over the
        // method.
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16771, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16771, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int viewId = v.getId();

        // The adopt icon and the apply menu item lead to the same application page. It opens only
        // once the detail has loaded.
        if (viewId == R.id.iv_adopt || viewId == R.id.talk_apply_manager) {
            //应用统计  点击第一管理
            StatisticsUtil.Umeng.onEvent(TagActivity.this, R.string.um_tag_goto_first_manager20);
            StatisticsUtil.post(TagActivity.this, R.string.um_gc_recomend_tag1_20);
            if (mTagData != null) {
                applyManager();
            }
        } else if (viewId == R.id.talk_collect) {
            // Optimistic update: icon, flag and toast change before the server answers, and
            // postCollectionTask only confirms the flag.
            if (mIsCollectedTag) {
                mIvCollect.setImageResource(R.drawable.tag_icon_topic_collect_normal);
                mIsCollectedTag = false;
                postCollectionTask(false);
                showToast(getString(R.string.tag_cancel_favorite_success));
            } else {
                StatisticsUtil.Umeng.onEvent(TagActivity.this, R.string.um_tag_favorite20);
                mIvCollect.setImageResource(R.drawable.tag_icon_topic_collect_pressed);
                mIsCollectedTag = true;
                postCollectionTask(true);
                showToast(getString(R.string.tag_favorite_success));
            }
        } else if (viewId == R.id.actionbar_btn_back) {
            goBack();
        } else if (viewId == R.id.iv_more) {
            StatisticsUtil.Umeng.onEvent(TagActivity.this, R.string.um_tag_settings20);
            // The flag decides between showing and dismissing. The popup's dismiss listener resets
            // it, including when the popup closes from an outside touch.
            if (mIsShowPopWindow) {
                mPopWindow.dismiss();
            } else {
                // mPopWindow is declared as a PopupWindow, so once it exists the VdsAgent branch
                // is the one taken, and the popup is shown below the more button through
                // VdsAgent.showAsDropDown.
                if (!(mPopWindow instanceof PopupWindow)) {
                    mPopWindow.showAsDropDown(v);
                } else {
                    VdsAgent.showAsDropDown(mPopWindow, v);
                }
                mIsShowPopWindow = true;
            }

        } else if (viewId == R.id.talk_poke) {
            // The friend selection comes back through onActivityResult with
            // REQUEST_CODE_AT_FRIENDS, which calls handleAtFriends on RESULT_OK.
            if (null != mPopWindow) {
                mPopWindow.dismiss();
            }
            Router.toActivityForResult(TagActivity.this, "friend/atfriend", REQUEST_CODE_AT_FRIENDS);
        } else if (viewId == R.id.talk_edit) {
            // Only non-empty values become extras. The edited description returns through
            // onActivityResult under TO_EDIT_TOPIC. The popup is closed whether or not the detail
            // has loaded.
            if (mTagData != null) {

                Intent intent = new Intent();
                intent.setClass(this, EditTagActivity.class);
                if (!TextUtils.isEmpty(mTagId)) {
                    intent.putExtra("topic_id", mTagId);
                }

                if (!TextUtils.isEmpty(mTagData.title)) {
                    intent.putExtra("topic_name", mTagData.title);
                }

                if (!TextUtils.isEmpty(mTagData.desc)) {
                    intent.putExtra("topic_content", mTagData.desc);
                }
                startActivityForResult(intent, TO_EDIT_TOPIC);
            }
            mPopWindow.dismiss();
        } else if (viewId == R.id.talk_share) {
            if (mTagData != null) {
                StatisticsUtil.Umeng.onEvent(TagActivity.this, R.string.um_tag_share);
                // The share statistics carry the tag id, the current time in milliseconds and the
                // logged-in user's id.
                ContentValues _values = new ContentValues();
                _values.put("tag_id", mTagData.id);
                _values.put("created_at", System.currentTimeMillis());
                _values.put("user_id", LoginPrefs.getInstance(TagActivity.this).getLoginData().id);
                StatisticsUtil.post(TagActivity.this, R.string.um_tag_share, _values);
                mPopWindow.dismiss();
                gotoShare();
            }
        } else if (viewId == R.id.action_btn_show_mode) {
            // The fragment switches first and the icon is then chosen from the new mode: in list
            // mode the button shows the grid icon, and the other way round.
            if (mTagRecyclerFragment != null) {
                mTagRecyclerFragment.switchShowMode();
                // 根据当前显示模式设置切换按钮图标
                if (mTagRecyclerFragment.isCurrentShowList()) {
                    // 应用统计  单列
                    StatisticsUtil.Umeng.onEvent(TagActivity.this, R.string.um_tag_one_col20);
                    StatisticsUtil.post(TagActivity.this, R.string.um_tag_one_col20);
                    mActionBtnShowMode.setImageResource(R.drawable.tag_icon_topic_show_mode_grid);
                } else {
                    // 应用统计  双列
                    StatisticsUtil.Umeng.onEvent(TagActivity.this, R.string.um_tag_two_col20);
                    StatisticsUtil.post(TagActivity.this, R.string.um_tag_two_col20);
                    mActionBtnShowMode.setImageResource(R.drawable.tag_icon_topic_show_mode_list);
                }
            }
        } else if (viewId == R.id.action_btn_writing) {
            StatisticsUtil.Umeng.onEvent(TagActivity.this, R.string.um_paizhao_fromtag20);
            // Prefills the camera flow with this tag. Brand, location and every other type map to
            // the three type codes below. The one-item list is left in the static
            // BigObject.Tag.sPhotoTag before routing to the camera page.
            BeanPhotoTag photoTag = new BeanPhotoTag();
            photoTag.id = mTagId;
            if ("brand".equals(mTagData.type)) {
                photoTag.type = "6";
            } else if ("location".equals(mTagData.type)) {
                photoTag.type = "1";
            } else {
                photoTag.type = "0";
            }
            photoTag.name = mTagData.title;
            List<BeanPhotoTag> photoTags = new ArrayList<BeanPhotoTag>();
            photoTags.add(photoTag);
            BigObject.Tag.sPhotoTag = photoTags;
            //jump to camera page
            Router.toActivity(this, "camera/camera");
        } else if (viewId == R.id.rl_quit_adoption) {
            // Quit adoption flow: this popup item opens the dialog, and the dialog's cancel,
            // confirm and known buttons come back to this handler by id.
            mPopWindow.dismiss();
            showQuitAdoptionDialog();
        } else if (viewId == R.id.tv_quit_adoption_cancel) {
            cancelQuitAdoptionDialog();
        } else if (viewId == R.id.tv_quit_adoption_confirm) {
            doQuitAdoption();
        } else if (viewId == R.id.tv_quit_adoption_known) {
            doQuitAdoptionDone();
        } else if (viewId == R.id.rl_apply_for_auth_brand) {
            StatisticsUtil.Umeng.onEvent(TagActivity.this, R.string.um_tag_goto_brandapply20);
            applyAuthBrand();
        } else if (viewId == R.id.tv_slide) {
            // With rolling banners a manual switch restarts the timer, so the next automatic
            // switch comes a full 5 seconds later.
            if (mTagData.banners != null && mTagData.banners.is_roll) {
                mSlideAutoSwitchHandler.removeCallbacksAndMessages(null);
                mSlideAutoSwitchHandler.sendEmptyMessageDelayed(0, SLIDE_AUTO_SWITCH_DURATION);
            }
            switchSlide();
        } else if (viewId == R.id.actionbar_title) {
            EventBus.getDefault().post(new BackToTopEvent());
        } else if (viewId == R.id.iv_topic_cover) {
            // The cover-change sheet opens only for managers who are also the adopter of the tag.
            // Its change button leads to the picker, crop and upload chain.
            if (mTagData != null && mTagData.manageable && mTagData.is_adopter) {
                if (!(dialogCover instanceof Dialog)) {
                    dialogCover.show();
                } else {
                    VdsAgent.showDialog(dialogCover);
                }
            }
        } else if (viewId == R.id.layout_title_anim_area) {
            // Opens the description page with key_type 1, 2 or 3 for common, brand and location.
            // All three pass the title, the description and, when set, the cover and related tags;
            // brand also passes its logo as avatar_url.
            if (TAG_TYPE_COMMON.equals(mTagData.type)) {
                Intent intent = new Intent(TagActivity.this, TagDescriptionActivity.class);
                intent.putExtra("key_type", 1);
                intent.putExtra("title", mTagData.title);
                intent.putExtra("description", mTagData.desc);
                if (!TextUtils.isEmpty(mTagData.background_url)) {
                    intent.putExtra("cover", mTagData.background_url);
                }
                if (mTagData.relation_tag != null) {
                    intent.putExtra("relation_tag", (Serializable) mTagData.relation_tag);
                }

                startActivity(intent);
            } else if (TAG_TYPE_BRAND.equals(mTagData.type)) {
                Intent intent = new Intent(TagActivity.this, TagDescriptionActivity.class);
                intent.putExtra("key_type", 2);
                intent.putExtra("title", mTagData.title);
                intent.putExtra("description", mTagData.desc);
                if (!TextUtils.isEmpty(mTagData.background_url)) {
                    intent.putExtra("cover", mTagData.background_url);
                }
                intent.putExtra("avatar_url", mTagData.logo_url);
                if (mTagData.relation_tag != null) {
                    intent.putExtra("relation_tag", (Serializable) mTagData.relation_tag);
                }

                startActivity(intent);
            } else if (TAG_TYPE_LOCATION.equals(mTagData.type)) {
                Intent intent = new Intent(TagActivity.this, TagDescriptionActivity.class);
                intent.putExtra("key_type", 3);
                intent.putExtra("title", mTagData.title);
                intent.putExtra("description", mTagData.desc);
                if (!TextUtils.isEmpty(mTagData.background_url)) {
                    intent.putExtra("cover", mTagData.background_url);
                }
                if (mTagData.relation_tag != null) {
                    intent.putExtra("relation_tag", (Serializable) mTagData.relation_tag);
                }

                startActivity(intent);
            }
        }
    }

    /**
     * Automatic switch loop: each message switches the slide and posts the next one 5 seconds
     * later. The queue is cleared by onDestroy, by a manual switch and by a panel collapse, and
     * the latter two start a new loop.
     */
    private Handler mSlideAutoSwitchHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16818, new Class[]{android.os.Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16818, new Class[]{android.os.Message.class}, Void.TYPE);
                return;
            }
            switchSlide();
            sendEmptyMessageDelayed(0, SLIDE_AUTO_SWITCH_DURATION);
        }
    };

    /**
     * Moves the header pager on by one page, wrapping from the last page to the first, and sets
     * the slide text to the label of the target page. Example: with 3 pages and current page 2,
     * the target is 0 and the category label is shown.
     */
    private void switchSlide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16772, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16772, new Class[0], Void.TYPE);
            return;
        }
        int current = mViewPager.getCurrentItem();
        int target;
        if (current == mTopicSlideAdapter.getCount() - 1) {
            target = 0;
        } else {
            target = current + 1;
        }

        String title = "";
        switch (target) {
            case 0:
                title = getString(R.string.tag_topic_section_category);
                break;
            case 1:
                title = getString(R.string.tag_topic_section_hot);
                break;
            case 2:
                // Page 2 shows the banners title when banners exist and the manager label
                // otherwise. Page 3 always shows the manager label, and any higher page gets an
                // empty label.
                if (mTagData.banners != null) {
                    title += mTagData.banners.title;
                } else {
                    title = getString(R.string.tag_text_topic_detail_manager);
                }
                break;
            case 3:
                title = getString(R.string.tag_text_topic_detail_manager);
                break;
        }

        LogUtil.d(TAG, "current: " + target);
        mTvSlide.setText(title);
        mViewPager.setCurrentItem(target);
    }

    /**
     * Filled from the detail's sharing block in loadTagDetail; null when that block is missing.
     */
    private String mShareImg;
    private String mShareContent;
    private String mShareUrl;

    /**
     * Builds the share info from the detail's sharing data, using the content as the title too. It
     * registers the manager's copy-link runnable in the event map and opens the share dialog with
     * that same map.
     */
    private void gotoShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16773, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16773, new Class[0], Void.TYPE);
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mImgUrl = mShareImg;
        shareInfo.mContent = mShareContent;
        shareInfo.mTitle = mShareContent;
        shareInfo.mDownLoadUrl = mShareUrl;
        shareInfo.mTagId = mTagId;
        shareInfo.mType = 2;

        // 复制链接事件
        Map<Integer, Runnable> event = new HashMap<>();
        ShareToolManager shareToolManager = new ShareToolManager(TagActivity.this, shareInfo);
        event.put(107, shareToolManager.getShareCopyEvent());
        shareToolManager.setShareEvent(event);
        ShowSthUtil.showShareNewDialog(TagActivity.this, event);

    }

    /**
     * Closes both the quit dialog and the popup. The known button uses it, and so does a
     * successful quit request.
     */
    private void doQuitAdoptionDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16774, new Class[0], Void.TYPE);
            return;
        }
        cancelQuitAdoptionDialog();
        mPopWindow.dismiss();
    }

    /**
     * Null-checked because the dialog is only created the first time showQuitAdoptionDialog runs.
     */
    private void cancelQuitAdoptionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16775, new Class[0], Void.TYPE);
            return;
        }
        if (mQuitAdoptionDialog != null) {
            mQuitAdoptionDialog.dismiss();
        }
    }

    /**
     * Sends the quit request. The dialog keeps its confirm hint and buttons until a successful
     * response closes the dialog and popup.
     */
    private void doQuitAdoption() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16776, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16776, new Class[0], Void.TYPE);
            return;
        }
        startQuitAdoptionTask();
    }

    /**
     * Sends the "quit" operation for the current tag. Only a normal response closes the dialog and
     * the popup; otherwise both stay open.
     */
    private void startQuitAdoptionTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16777, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16777, new Class[0], Void.TYPE);
            return;
        }
        TagOperationTool tagOperationTool = new TagOperationTool(this, mTagId, null, "quit", "1");
        tagOperationTool.request(new TagOperationTool.OnResultObserver() {
            @Override
            public void onResult(String response, boolean isNormal) {
                if (PatchProxy.isSupport(new Object[]{response, new Byte(isNormal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16819, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response, new Byte(isNormal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16819, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (isNormal) {
                    doQuitAdoptionDone();
                }
            }
        });
    }

    /**
     * Puts the tag title into the format string and renders the result as HTML, so markup in the
     * string resource styles the hint. mTagData must be set.
     */
    private void setQuitAdoptionHint(String format) {
        if (PatchProxy.isSupport(new Object[]{format}, this, changeQuickRedirect, false, 16778, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{format}, this, changeQuickRedirect, false, 16778, new Class[]{String.class}, Void.TYPE);
            return;
        }
        format = String.format(format, mTagData.title);
        mQuitAdoptionHint.setText(Html.fromHtml(format));
    }

    /**
     * Builds the dialog once and reuses it. The hint is formatted with the title only when the
     * dialog is created, so a later title change does not reach it.
     */
    private void showQuitAdoptionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16779, new Class[0], Void.TYPE);
            return;
        }
        if (mQuitAdoptionDialog == null) {
            mQuitAdoptionDialog = new Dialog(TagActivity.this, R.style.share_dialog_style);
            mQuitAdoptionDialog.setContentView(R.layout.tag_layout_quit_adoption_dialog);

            mQuitAdoptionHint = (TextView) mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_hint);
            setQuitAdoptionHint(getString(R.string.tag_text_quit_adoption_hint));

            mQuitBtnLayout = (LinearLayout) mQuitAdoptionDialog.findViewById(R.id.ll_quit_adoption_button);
            mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_cancel).setOnClickListener(TagActivity.this);
            mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_confirm).setOnClickListener(TagActivity.this);

            mQuitDoneBtn = (TextView) mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_known);
            mQuitDoneBtn.setOnClickListener(TagActivity.this);
        }
        // Same pattern as the popup: for an existing Dialog the VdsAgent branch is taken and shows
        // it.
        if (!(mQuitAdoptionDialog instanceof Dialog)) {
            mQuitAdoptionDialog.show();
        } else {
            VdsAgent.showDialog(mQuitAdoptionDialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 16780, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 16780, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_EDIT_TOPIC) {
            // Edit result: code 1 carries the new description, which is written both to the header
            // text and to mTagData.desc.
            if (resultCode == 1) {
                mTvContent.setText(data.getStringExtra("content"));
                mTagData.desc = data.getStringExtra("content");
            }
        } else if (requestCode == REQUEST_CODE_SELECT_COVER) {
            // Cover pick: the picker returns a list of paths in "extra_photos", and only the first
            // path is cropped.
            if (data == null || data.getExtras() == null) {
                return;
            }
            Serializable obj = data.getExtras().getSerializable("extra_photos");
            if (obj != null) {
                List<String> list = (List<String>) obj;
                if (list.size() > 0) {
                    goToCrop(list.get(0));
                }
            }
        } else if (requestCode == CODE_REQUEST_START_CROP) {
            // Crop result: the cropped file is shown right away and then its path is uploaded. The
            // upload callback later samples its color from whatever the cover shows at that
            // moment.
            if (resultCode == RESULT_OK) {
                GlideApp.with(TagActivity.this)
                        .load(data.getData().toString())
                        .centerCrop()
                        .into(mIvCoverBg);

                uploadCoverImage(data.getData().getPath());
            }
        } else if (requestCode == REQUEST_CODE_WRITING) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            // Writing result: the picked paths start a publish session with the logged-in user's
            // id and token before routing to the photo edit page.
            Serializable obj = data.getExtras().getSerializable("extra_photos");
            if (obj != null) {
                List<String> srcPaths = (List<String>) obj;
                BeanLoginData loginData = LoginPrefs.getInstance(getApplicationContext()).getLoginData();
                String userId = loginData.id;
                String authToken = loginData._token;
                PublishHelper.getInstance(getApplicationContext()).initPublish(userId, authToken, srcPaths);
                Router.toActivity(this, "publish2/photoedit");
            }
        } else if (requestCode == REQUEST_CODE_AT_FRIENDS) {
            // The picked friends are not in the result intent; handleAtFriends reads them from the
            // shared FriendInfo holder.
            if (resultCode == RESULT_OK) {
                handleAtFriends();
            }
        }
    }

    /**
     * Crops the picked image, read through a file URI, into the cache folder. The millisecond
     * timestamp keeps file names unique, for example IN_Crop_<millis>.png. The result returns
     * under CODE_REQUEST_START_CROP.
     */
    private void goToCrop(String originPath) {
        if (PatchProxy.isSupport(new Object[]{originPath}, this, changeQuickRedirect, false, 16781, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{originPath}, this, changeQuickRedirect, false, 16781, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Uri souce = Uri.parse("file://" + originPath);
        String targetPath = AppConfig.FOLDER_IN_CACHE + "/" + IN_FILENAME_CROP + System.currentTimeMillis() + ".png";
        LauncherFacade.Crop.CropConfig config = new LauncherFacade.Crop.CropConfig(souce, targetPath, 2, 1280);
        LauncherFacade.Crop.launchCrop(this, config, CODE_REQUEST_START_CROP);
    }

    /**
     * Uploads the cropped cover. On success the returned key becomes the new background url, and
     * it is passed to updateTopicInfo together with the main color of the current cover bitmap.
     */
    private void uploadCoverImage(final String originPath) {
        if (PatchProxy.isSupport(new Object[]{originPath}, this, changeQuickRedirect, false, 16782, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{originPath}, this, changeQuickRedirect, false, 16782, new Class[]{String.class}, Void.TYPE);
            return;
        }
        LogUtil.d(TAG, "uploadCoverImage: " + originPath);
        BeanPhoto photo = new BeanPhoto();
        photo.filePath = originPath;
        photo.setOnTaskCompleteListener(new BeanTask.OnTaskCompleteListener() {
            @Override
            public void onTaskComplete(BeanFeedback beanFeedback) {
                if (PatchProxy.isSupport(new Object[]{beanFeedback}, this, changeQuickRedirect, false, 16798, new Class[]{BeanFeedback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{beanFeedback}, this, changeQuickRedirect, false, 16798, new Class[]{BeanFeedback.class}, Void.TYPE);
                    return;
                }
                if (beanFeedback.isOK) {
                    String url = beanFeedback.key;
                    Log.d(TAG, "key: " + url);
                    // Stays 0 when the cover has no bitmap. It is sent as the decimal string of
                    // the ARGB int, so "0" here, or a negative number for an opaque color.
                    int color = 0x00000000;
                    BitmapDrawable bd = (BitmapDrawable) mIvCoverBg.getDrawable();
                    Bitmap bit = null;
                    if (bd != null) {
                        bit = bd.getBitmap();
                    }
                    if (bit != null) {
                        color = makeColorSample(bit);
                    }
                    // The current description text shown in the header is sent again together with
                    // the new cover.
                    updateTopicInfo(mTagId, mTvContent.getText().toString(), url, String.valueOf(color), originPath, beanFeedback.channel);
                }
            }

            @Override
            public boolean isCanceled() {
                return false;
            }
        });
        new DefaultEntrance(ContextProvider.get(), 3).launch(photo);
    }

    /**
     * Sends a tag edit. tgid is always included; desc, background_url, background_color and
     * channel only when non-empty. On succ the local file path replaces mTagData.background_url,
     * so the description page gets the new cover without reloading the detail.
     */
    public void updateTopicInfo(String topicId, String content, final String backToPic, String mainColor, final String coverPath, String channel) {
        if (PatchProxy.isSupport(new Object[]{topicId, content, backToPic, mainColor, coverPath, channel}, this, changeQuickRedirect, false, 16783, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topicId, content, backToPic, mainColor, coverPath, channel}, this, changeQuickRedirect, false, 16783, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher httpEditTopic = new HttpLauncher(TagActivity.this, 1, TagConstants.HOST, "client/tag/edit");
        httpEditTopic.putParam("tgid", topicId, false);
        if (!TextUtils.isEmpty(content)) {
            httpEditTopic.putParam("desc", content, false);
        }
        if (!TextUtils.isEmpty(backToPic)) {
            httpEditTopic.putParam("background_url", backToPic, false);
        }
        if (!TextUtils.isEmpty(mainColor)) {
            httpEditTopic.putParam("background_color", mainColor, false);
        }
        if (!TextUtils.isEmpty(channel)) {
            httpEditTopic.putParam("channel", channel, true);
        }

        httpEditTopic.excute(Bean_Base_Edit_Talk.class);
        httpEditTopic.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16799, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16799, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                Bean_Base_Edit_Talk bean = (Bean_Base_Edit_Talk) response;
                if (bean.succ) {
                    LogUtil.d(TAG, "GetEditTopicTask success");
                    mTagData.background_url = "file://" + coverPath;
                } else {
                    LogUtil.d(TAG, "GetEditTopicTask failed");
                }
            }

            @Override
            public void doFailure(int code, String response) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), response}, this, changeQuickRedirect, false, 16800, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), response}, this, changeQuickRedirect, false, 16800, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                LogUtil.d(TAG, "doFailure updateTopicInfo code: " + code + "  response: " + response);
            }
        });
    }

    private int makeColorSample(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 16784, new Class[]{Bitmap.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 16784, new Class[]{Bitmap.class}, Integer.TYPE)).intValue();
        }
        //临近采样  效率高
        bitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
        int mainColor = new InGeekeyeNativeLibrary().MainColorFromBitmap(bitmap, 0.8F);
        bitmap.recycle();
        return mainColor;
    }

    /**
     * 申请成为题主
     */
    private void applyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16785, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("webview_url", TagConstants.HOST + "webview/tag/note?tgid=" + mTagId);
        //不显示分享按钮
        intent.putExtra("ifshowshare", false);
        intent.putExtra("webview_title", "申请成为  “" + mTagData.title + "” 题主");

        InLauncher.startActivityWithName(this,
                intent, Router.getActivityClassName("component/browser"));
    }

    /**
     * 申请成为品牌的认证主体
     */
    private void applyAuthBrand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16786, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("webview_url", TagConstants.HOST + "webview/tag/brand?id=" + mTagId);
        //不显示分享按钮
        intent.putExtra("ifshowshare", false);
        intent.putExtra("webview_title", "申请成为认证品牌");

        InLauncher.startActivityWithName(this,
                intent, Router.getActivityClassName("component/browser"));
    }

    private DragTopLayout.PanelListener mPanelListener = new DragTopLayout.PanelListener() {
        @Override
        public void onSliding(float ratio) {
            if (PatchProxy.isSupport(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 16806, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 16806, new Class[]{Float.TYPE}, Void.TYPE);
                return;
            }
            Log.d(TAG, "onSliding: " + ratio);
            // A collapsed header gives an opaque title bar and a fully open one a transparent bar.
            // Above 1 the bar is left as it is.
            if (ratio <= 1) {
                setTitleBarBgAlpha(1 - ratio);
            }

            ViewGroup.LayoutParams params = mIvCoverBg.getLayoutParams();
            // The cover follows the drag. Example: top view 600 px, collapse offset 150 px and
            // ratio 0.5 give 450 px.
            int h = (int) (mDragLayout.getTopViewHeight() * ratio) + mDragLayout.getCollapseOffset();
            params.height = h;
            mIvCoverBg.setLayoutParams(params);

            if (ratio <= 1) {
                // align is non-zero only below ratio 1. The title area fades in between ratio 0.5
                // and 1 (alpha 2·ratio − 1, clamped at 0). The title scales from half to full size
                // around its bottom-left corner. Example: ratio 0.75 gives alpha 0.5 and scale
                // 0.875.
                float align = Math.max(0, 2 - 2 * ratio);
                mLayoutTitleAnimArea.setPivotX(0);
                mLayoutTitleAnimArea.setPivotY(mLayoutTitleAnimArea.getHeight());
                if (align != 0) {
                    float alpha = 2 * ratio - 1;
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    mLayoutTitleArea.setAlpha(alpha);
                    mLayoutTitleAnimArea.setScaleX(0.5f * ratio + 0.5f);
                    mLayoutTitleAnimArea.setScaleY(0.5f * ratio + 0.5f);
                    mVTagInfo.setAlpha(ratio);
                } else {
                    // At ratio 1 everything is reset to full size and full opacity.
                    mLayoutTitleArea.setAlpha(1);
                    mLayoutTitleAnimArea.setScaleX(1);
                    mLayoutTitleAnimArea.setScaleY(1);
                    mVTagInfo.setAlpha(1);
                }

            }
        }

        @Override
        public void onRefresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16807, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16807, new Class[0], Void.TYPE);
                return;
            }
            Log.d(TAG, "onRefresh");
            showWaiting(true);
            if (mTagRecyclerFragment != null) {
                // The reload starts after 500 ms. The current type's cursor is dropped so its
                // first page is requested, and the fragment refreshes that list. The post response
                // ends the spinner and the waiting indicator.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16809, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16809, new Class[0], Void.TYPE);
                            return;
                        }
                        mLastPageCursors.remove(mTagRecyclerFragment.getCurType());
                        loadPost(mTagId, mPhotopicIdFromOut, mTagRecyclerFragment.getCurType(), null);
                        mTagRecyclerFragment.refreshCurrentTypeList();
                    }
                }, 500);
            }
        }

        @Override
        public void onPanelStateChanged(DragTopLayout.PanelState state) {
            if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 16808, new Class[]{DragTopLayout.PanelState.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 16808, new Class[]{DragTopLayout.PanelState.class}, Void.TYPE);
                return;
            }
            // Collapsing jumps to pager page 1 when the tag has admins. It also restarts the
            // banner timer so the roll continues from that page.
            if (state == DragTopLayout.PanelState.COLLAPSED) {
                if (mTagData != null && mTagData.admin_users != null && mTagData.admin_users.size() != 0) {
                    mViewPager.setCurrentItem(1);
                    if (mTagData.banners != null && mTagData.banners.is_roll) {
                        mSlideAutoSwitchHandler.removeCallbacksAndMessages(null);
                        mSlideAutoSwitchHandler.sendEmptyMessageDelayed(0, SLIDE_AUTO_SWITCH_DURATION);
                    }
                }
            }
        }
    };

    /**
     * Opens the same application page as the adopt icon and the apply menu item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyManagerEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16787, new Class[]{ApplyManagerEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16787, new Class[]{ApplyManagerEvent.class}, Void.TYPE);
            return;
        }
        applyManager();
    }

    /**
     * Keeps the show-mode button in step when the mode changes elsewhere, with the same icon rule
     * as onClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicShowModeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16788, new Class[]{TopicShowModeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16788, new Class[]{TopicShowModeEvent.class}, Void.TYPE);
            return;
        }
        if (mTagRecyclerFragment.isCurrentShowList()) {
            mActionBtnShowMode.setImageResource(R.drawable.tag_icon_topic_show_mode_grid);
        } else {
            mActionBtnShowMode.setImageResource(R.drawable.tag_icon_topic_show_mode_list);
        }
    }

    /**
     * 处理选择@好友后返回的结果
     */
    public void handleAtFriends() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16789, new Class[0], Void.TYPE);
            return;
        }
        if (FriendInfo.get(this).getFriendInfo().mAtFriendsSelectedList == null ||
                FriendInfo.get(this).getFriendInfo().mAtFriendsSelectedList.size() <= 0) {
            return;
        }
        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> atFriendsList = FriendInfo.get(this).getFriendInfo().mAtFriendsSelectedList;
        FriendInfo.get(this).getFriendInfo().mAtFriendsSelectedList = null;

        //处理@请求
        at(atFriendsList);
    }

    /**
     * After 500 ms, opens the double-like guide at a point a sixth of the screen width across and
     * a third of the first card's height below the container's top in the window. Example: width
     * 1080, container top 400 and card height 900 give (180, 700).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShowDoubleLikeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16790, new Class[]{ShowDoubleLikeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16790, new Class[]{ShowDoubleLikeEvent.class}, Void.TYPE);
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16801, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16801, new Class[0], Void.TYPE);
                    return;
                }
                printViewCoordinate(mFragmentContainer);
                int[] loc = new int[2];
                mFragmentContainer.getLocationInWindow(loc);
                int targetX = DisplayUtil.getScreenWidth(TagActivity.this) / 6;
                int targetY = loc[1] + event.firstCardHeight / 3;
                Intent intent = new Intent(TagActivity.this, DoubleLikeGuideActivity.class);
                intent.putExtra("image_pos", new Point(targetX, targetY));
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Posts the picked friends' ids as a comma list, together with tgid. A succ response shows the
     * success toast. Example: ids 11 and 22 give "11,22".
     */
    public void at(List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> atFriendsList) {
        if (PatchProxy.isSupport(new Object[]{atFriendsList}, this, changeQuickRedirect, false, 16791, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{atFriendsList}, this, changeQuickRedirect, false, 16791, new Class[]{List.class}, Void.TYPE);
            return;
        }
        HttpLauncher http = new HttpLauncher(TagActivity.this, 1, TagConstants.HOST, "client/tag/at");
        StringBuilder builder = new StringBuilder();
        for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends friend : atFriendsList) {
            builder.append(friend.id).append(",");
        }
        // Drops the trailing comma. This needs at least one friend, which handleAtFriends makes
        // sure of.
        builder.setLength(builder.length() - 1);
        http.putParam("uids", builder.toString(), false);
        http.putParam("tgid", mTagId, true);
        http.excute(BaseBean.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 16802, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 16802, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BaseBean bean = (BaseBean) response;
                if (bean.succ) {
                    LogUtil.d(TAG, "at success");
                    showAtSucceedToast();
                } else {
                    LogUtil.d(TAG, "at failed");
                }
            }

            @Override
            public void doFailure(int code, String response) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), response}, this, changeQuickRedirect, false, 16803, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), response}, this, changeQuickRedirect, false, 16803, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                LogUtil.d(TAG, "doFailure at code: " + code + "  response: " + response);
            }
        });
    }

    /**
     * A long toast centered on screen with a custom layout. It is shown through VdsAgent, since
     * the instanceof test holds for the toast just created.
     */
    private void showAtSucceedToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16792, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16792, new Class[0], Void.TYPE);
            return;
        }
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout mLout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tag_at_people_success, null);
        TextView text = (TextView) mLout.findViewById(R.id.text_toast);
        text.setText("@成功");
        toast.setView(mLout);
        toast.setDuration(Toast.LENGTH_LONG);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    /**
     * Closes the page without setting a result.
     */
    public void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16793, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        finish();
    }

    /**
     * Builds the cover sheet once. It is pinned to the bottom, as wide as the screen less 20 px,
     * with content height. "Change cover" closes it and opens the photo picker under
     * REQUEST_CODE_SELECT_COVER.
     */
    private void initDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16794, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16794, new Class[0], Void.TYPE);
            return;
        }
        dialogCover = new Dialog(this, R.style.tag_my_dialog);
        dialogCover.setContentView(R.layout.tag_dialog_topic_cover);
        dialogCover.setCanceledOnTouchOutside(true);
        Window window = dialogCover.getWindow();
        View dialogLilayout = dialogCover.findViewById(R.id.ll_dialog_more);
        ViewGroup.LayoutParams layoutParams = dialogLilayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DisplayUtil.getScreenWidth(this) - 20;
        dialogLilayout.setLayoutParams(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        dialogCover.findViewById(R.id.tv_change_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16804, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16804, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dialogCover.dismiss();
                LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(TagActivity.this, "finish", 1, null, REQUEST_CODE_SELECT_COVER);
            }
        });
        dialogCover.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16805, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16805, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dialogCover.dismiss();
            }
        });
    }

    /**
     * 将Fragment添加到指定容器中
     *
     * @param fragment    内容Fragment
     * @param fragmentRes Layout中用于放置子Fragment的容器
     */
    public void redirectFragment(Fragment fragment, int fragmentRes) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(fragmentRes)}, this, changeQuickRedirect, false, 16795, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(fragmentRes)}, this, changeQuickRedirect, false, 16795, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment's simple class name serves as both its tag and its back-stack entry name.
        // commitAllowingStateLoss lets the commit run even after state has been saved, but then
        // this transaction is not restored.
        fragmentTransaction.add(fragmentRes, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // 忽略 onSaveInstanceState 之后提交导致的异常
        }
    }

    @SuppressLint("NewApi")
    private void setTitleBarBgAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 16796, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 16796, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Values above 1 are capped. Example: alpha 0.5 gives bgAlpha 127.
        if (alpha > 1) {
            alpha = 1;
        }
        int bgAlpha = (int) (0xFF * alpha);

        // The back, favorite and more backgrounds must be GradientDrawables. They fade out as the
        // bar fades in, while the action bar title fades in and slides up from 50 dp below its
        // place.
        GradientDrawable shape = (GradientDrawable) mVBack.getBackground();
        GradientDrawable collectShape = (GradientDrawable) mIvCollect.getBackground();
        GradientDrawable moreShape = (GradientDrawable) mIvMore.getBackground();
        shape.setAlpha(0xFF - bgAlpha);
        collectShape.setAlpha(0xFF - bgAlpha);
        moreShape.setAlpha(0xFF - bgAlpha);
        mActionBarTitle.setAlpha(alpha);
        mActionBarTitle.setTranslationY(DisplayUtil.dip2px(this, 50) - DisplayUtil.dip2px(this, 50) * alpha);

        // Builds a #AARRGGBB string with a two-digit alpha. Example: 127 gives "7f" and
        // "#7fec584d", and 5 gives "5", padded to "05".
        String aBg = Integer.toHexString(bgAlpha);
        aBg = aBg.length() > 1 ? aBg : "0" + aBg;
        String bg = "#" + aBg + "ec584d";

        mVTitleBarBg.setBackgroundColor(Color.parseColor(bg));
    }
}
