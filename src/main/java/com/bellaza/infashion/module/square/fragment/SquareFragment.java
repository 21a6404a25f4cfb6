/*
 * Drives a discovery page: one header list item holds the banner carousel, the live, dream and
 * print entrances, the hot tags and a category bar, and below it sits a grid of feed items with
 * ads mixed in. After the first layout, loadSquare1Datas fetches the header data. resetTitle then
 * loads the selected category, hottest by default, through one of three loaders. Each loader pages
 * by page number and last_id cursor, removes duplicate ids, and either resets or extends
 * RecyclerDiscoverAdapter. A pull from the top reloads everything, while a pull from the bottom or
 * preload scrolling fetches the next page. One Handler runs both the 5s banner switch and the
 * avatar reshuffle.
 */
package com.bellaza.infashion.module.square.fragment;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.drawable.RoundCornerShapeDrawable;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.DeviceParamUtils;
import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.abstracts.adapter.EssenceTitleRecyclerAdapter;
import com.bellaza.infashion.module.square.abstracts.fragment.BaseSquareHandleBackEventFragment;
import com.bellaza.infashion.module.square.activity.DoubleLikeGuideActivity;
import com.bellaza.infashion.module.square.activity.SquareCategoryActivity;
import com.bellaza.infashion.module.square.adapter.SquareBannerForLooperAdapter;
import com.bellaza.infashion.module.square.adapter.a210.DiscoverGridAdapter;
import com.bellaza.infashion.module.square.adapter.a210.RecyclerDiscoverAdapter;
import com.bellaza.infashion.module.square.adapter.a230.DiscoverLabelGridAdapter;
import com.bellaza.infashion.module.square.adapter.a230.HotTagRecyclerAdater;
import com.bellaza.infashion.module.square.bean.BeanDataSquareBanner;
import com.bellaza.infashion.module.square.bean.BeanEssenceHotType;
import com.bellaza.infashion.module.square.bean.b210.BeanAbsDiscover;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareBottom;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareTop;
import com.bellaza.infashion.module.square.bean.b210.BeanDataAd;
import com.bellaza.infashion.module.square.bean.b210.BeanDataDiscover;
import com.bellaza.infashion.module.square.bean.b210.BeanDataHotTag;
import com.bellaza.infashion.module.square.bean.b210.BeanDataLable;
import com.bellaza.infashion.module.square.bean.b210.BeanDataSquareTop;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.function.DiscoverExposureStatistics;
import com.bellaza.infashion.module.square.function.StoryExposureStatistics;
import com.bellaza.infashion.module.square.listeners.PreloadRecyclerOnScrollListener;
import com.bellaza.lib.in.widget.viewpager.ListenTouchEventLoopViewPager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * A back-aware fragment: back presses go first to an open search child fragment, then to the base
 * class. Every network callback below checks getActivity() first and returns at once when it is
 * null, so a response arriving after detach touches no views.
 */
public class SquareFragment extends BaseSquareHandleBackEventFragment {

    /**
     * Values of BeanDataDiscover.form that decide where an item click goes. h5 and replay open
     * source_url as a page, and live does so after reporting the item id. story opens the story
     * detail. Any other form, photo included, takes the photo-detail path. story is also the form
     * counted by each loader's story analytics.
     */
    public static final String FROM_TYPE_STORY = "story";//故事
    public static final String FROM_TYPE_PHOTO = "photo";
    public static final String FROM_TYPE_LIVE = "live";//直播
    public static final String FROM_TYPE_H5 = "h5";//h5
    public static final String FROM_TYPE_REPLAY = "replay";//重播


    /**
     * Log tag for every message this fragment writes.
     */
    private final String TAG_3 = SquareFragment.class.getSimpleName();
    private RelativeLayout mRlHeaderBar;
    private ImageView mIvHeaderGetMore, mIvQrcode, mIvGoToMore;
    private View mLayoutAllTag, mLayoutBanner;
    /**
     * Two category bars fed by one shared adapter. mSquareHeaderTitleBar scrolls with the list
     * header, and mRecyclerEssenceBar sits in the floating mRlHeaderBar of the fragment layout.
     * The grid scroll listener copies the horizontal offset from whichever bar is visible to the
     * other.
     */
    private HorizontalRecyclerView mSquareHeaderTitleBar, mRecyclerEssenceBar;
    private RecyclerView mRvDiscover, mRvTag;
    private GridLayoutManager mGridLayoutManager;
    private DiscoverGridAdapter mDiscoverAdapter;
    /**
     * Adapter of the feed grid. Adapter position 0 is the header mVHeader, so data index = adapter
     * position - 1. The hot-feed loader also mutates its getItems list directly.
     */
    private RecyclerDiscoverAdapter mRecyclerDiscoverAdapter;
    private ListenTouchEventLoopViewPager mBannerPager;
    private CirclePageIndicator mVpBannerIndicator;
    private ClearEditText mClearSearchBox;
    private GridView mGvLabel;
    private View mVLookMore;
    private View mVHeader;
    private TextView mTvFooterView;
    private View mVLoadingMore;
    private ViewGroup mLlLiveEntrance, mLlDreamEntrance, mLlPrintEntrance;
    /**
     * Live entrance data from the last top response; setInLiveEntrance shows the entrance only
     * when both its title and url are non-empty.
     */
    private BeanDataSquareTop.BeanLive mBeanLive;
    private LinearLayoutManager mHeadLayoutManager;//顶部横向栏
    private LinearLayoutManager mTitleRecyclerLayoutManager;
    private EssenceTitleRecyclerAdapter mRecyclerTitleAdapter;
    /**
     * Busy flags, one per feed. While a flag is set, the matching loader returns at once, so a
     * second pull or preload trigger cannot start a parallel request for the same feed. Each flag
     * is set when its request is built and reset in that request's callbacks.
     */
    private boolean mIsNewstRequesting;
    private boolean mIsHotRefreshing;
    private boolean mIsNomalCateRefreshing;
    /**
     * last_id cursor for the newest feed. It is reset to an empty string on refresh and replaced
     * by breakpoints.last_id after each non-empty page.
     */
    private String mKey1;
    private HeadView mLiveAvatarOne, mLiveAvatarTwo, mLiveAvatarThree;
    private TextView mTvLIveTitle;
    private BeanDataSquareTop mTopData;
    private View mLayoutQrcode, mSearchLayout;

    private int mScreenHeight;

    private SwipeRefreshLayoutIn mSwipeRefreshLayout;
    private ShowSthUtil mShowSthUtil;
    /**
     * Set when a category is tapped while the floating bar is showing. The refresh callback then
     * scrolls the first item to just under that bar and clears the flag.
     */
    private boolean mIsCateClick;
    private SquareSearchFragment mSearchFragment;

    /**
     * Visible adapter range seen by the last grid scroll callback; exposure flags are only
     * re-armed when this range changes.
     */
    private int mOldFirstVisibleItem;
    private int mOldLastVisbleItem;
    /**
     * Same bookkeeping for the hot-tag list, used by statTagExposure.
     */
    private int mTagOldFirstVisibleItem;
    private int mTagOldLastVisbleItem;
    /**
     * Last horizontal offset copied between the two category bars; when the offset is unchanged,
     * the two scrollBy calls are skipped.
     */
    private int mStartoffset;

    /**
     * Client-side category ids for newest and hottest. resetTitle prepends them to the server
     * categories, and initView gives the exposure statistics the same two ids.
     */
    private final String TYPE_NEW = "-1";
    private final String TYPE_HOT = "-2";
    /**
     * Banner auto-advance delay in milliseconds, used for the first schedule, for each
     * self-reschedule and after each touch release.
     */
    private final int BANNER_SWITH_INTERVAL = 5000;
    /**
     * Makes the pre-draw listener run the first data load only once.
     */
    private boolean mIsMeasured = false;
    /**
     * Hot-feed paging: page number and last_id cursor sent with each request, reset to 1 and "0"
     * on refresh.
     */
    private int mHottestCurPage = 1;
    private String mHottestLastFeedId = "0";
    /**
     * Triggers load-more near the end of the grid. The loaders flip its load-more and load-over
     * switches as pages arrive or as the server reports over.
     */
    private PreloadRecyclerOnScrollListener mPreloadRecyclerOnScrollListener = new PreloadRecyclerOnScrollListener();
    /**
     * Ads waiting to be placed. mergeRoughly removes each ad it inserts, so an ad whose target
     * index lies beyond the items loaded so far stays here and is tried again with the next hot
     * page.
     */
    private List<BeanDataAd> mAds = new ArrayList<>();
    /**
     * Paging state for an ordinary category, reset to page 1 and cursor "0" on refresh.
     */
    private int mNormalCateCurPage = 1;
    private String mNormalCateLastId = "0";
    /**
     * Preload threshold handed to the scroll listener when the server sets is_preload.
     */
    private int mCountPerScreen = 12;

    /**
     * Index 1 in the title bar is hottest, because resetTitle puts newest at 0 and hottest at 1.
     * The position and the id must change together, as the title click handler does.
     */
    private int mCurCatePos = 1;//初始化进来的时候为 最热。
    private String mCurCateId = TYPE_HOT;//初始化进来的时候为 最热。
    private SquareBannerForLooperAdapter mBannerAdapter;
    /**
     * Server switch is_preload. When it is false, onLoadMore does nothing and new pages come only
     * from the bottom pull.
     */
    private boolean mIsPreLoad = true;
    /**
     * Whether the banner part of the header is on screen, kept up to date by the grid scroll
     * listener. Banner exposure is reported only while this is true, and again each time it turns
     * from false to true.
     */
    private boolean mIsBannerShowing = true;
    /**
     * Number of items the hot feed holds, sent as current_receive_item_cnt. It is the adapter's
     * basic count plus the BeanDataAd entries in its items, recomputed after each page and zeroed
     * on refresh.
     */
    private int mHottestTotalCountIncludeAd = 0;
    /**
     * True before the first onResume and after each onPause. It blocks banner exposure and lets
     * the avatar reshuffle chain end.
     */
    private boolean mIsPaused = true;

    /**
     * Index of the selected banner page, -1 until the first onPageSelected; bannerExposure ignores
     * out-of-range values.
     */
    private int mCurBannerPos = -1;//下面显示哪一个indicator 由viewpager的pagechanged控制
    private List<String> mLiveAvaterList;//非对称直播头像
    /**
     * Indices into mLiveAvaterList for the three live avatars, chosen in autoRandomAvatarLive.
     */
    private int[] mNextAvatarWalkIndex = new int[3];//非对称头像的显示
    /**
     * Seconds until the next avatar reshuffle, drawn from 3 to 10.
     */
    private int mNextAvatarWalkTime;//换头像的时间
    private final int MSG_AUTO_RANDOM_AVATAR = 1001;
    /**
     * Data index of the item last opened through the photo-detail path, or -1. popDoubleClickGuide
     * reads it after resume to place the guide.
     */
    private int mLastClickDiscoverPosition = -1;
    /**
     * Page number for the newest feed, increased after each non-empty page and reset to 1 on
     * refresh.
     */
    private int mPageNewstType = 1;

    /**
     * A non-empty incoin_signon_protocol in the initial data selects the layout with the sign-up
     * entry. configViews checks the same condition before looking up signup_dot and layout_signup,
     * so the two checks must stay in step.
     */
    @Override
    protected View inflateFragment(ViewGroup tvParent) {
        if (!TextUtils.isEmpty(LoginPrefs.getInstance(getActivitySafely()).getInitialData().incoin_signon_protocol)) {
            return mInflater.inflate(R.layout.fragment_square_recycler_v230_incoin, tvParent, false);

        }
        return mInflater.inflate(R.layout.fragment_square_recycler_v230, tvParent, false);
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#ececec"));
        mSwipeRefreshLayout.setIsUsePreload(true);

        mRvDiscover = (RecyclerView) mVParent.findViewById(R.id.rv_discover);
        mTvFooterView = (TextView) findViewById(R.id.square_men_footer);
        mVLoadingMore = findViewById(R.id.layout_loading_more);
        mSearchLayout = mVParent.findViewById(R.id.header_search);
        mClearSearchBox = (ClearEditText) mVParent.findViewById(R.id.search);
        mIvQrcode = (ImageView) mVParent.findViewById(R.id.iv_qrcode);
        mLayoutQrcode = mVParent.findViewById(R.id.layout_qrcode);

        // initHeaderView must come before configViews. configViews uses the header views it finds,
        // such as mLayoutBanner, mRvTag, mVLookMore and mIvGoToMore, and both category bars.
        initHeaderView();
        setUpLoadingView((ViewGroup) mVParent);
        configViews();
        // The first feed request waits for the first pre-draw pass, after layout, instead of
        // running here.
        mVParent.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        showLoadingPage();
        setGestureDetector();
        mShowSthUtil = new ShowSthUtil(getActivitySafely());

        // The exposure statistics are told the newest and hottest category ids, matching TYPE_NEW
        // and TYPE_HOT.
        DiscoverExposureStatistics.instance(getActivitySafely().getApplicationContext()).setNewestCateId("-1");
        DiscoverExposureStatistics.instance(getActivitySafely().getApplicationContext()).setHottestCateId("-2");
        StoryExposureStatistics.instance(getActivitySafely().getApplicationContext()).setNewestCateId("-1");
        StoryExposureStatistics.instance(getActivitySafely().getApplicationContext()).setHottestCateId("-2");
    }

    /**
     * Wires every list, bar and click handler; it runs once from initView. The grid starts here
     * with two columns, and resetHottestDatas switches it to three on the first refreshed page.
     */
    private void configViews() {
        mGridLayoutManager = new GridLayoutManager(getActivitySafely(), 2);
        mRvDiscover.setLayoutManager(mGridLayoutManager);
        mRecyclerDiscoverAdapter = new RecyclerDiscoverAdapter(getActivitySafely());
        // Two square columns with three 4dp gaps. On a 1080px screen at density 3, each cell is
        // (1080 - 12*3) / 2 = 522px.
        int d = (DisplayUtil.getScreenWidth(getActivitySafely()) - DisplayUtil.dip2px(getActivitySafely(), 4) * 3) / 2;
        mRecyclerDiscoverAdapter.setCellWidthHeight(d, d);
        // The header becomes adapter position 0, which is why the scroll code below and
        // getShowingPhoto subtract one to get a data index.
        mRecyclerDiscoverAdapter.setHeader(mVHeader);
        mRvDiscover.setAdapter(mRecyclerDiscoverAdapter);
        mRecyclerDiscoverAdapter.setOnSomethingListener(new RecyclerDiscoverAdapter.OnSomethingListener() {
            @Override
            public void onItemClick(int realPosition) {
                // Click analytics by category come first: newest, hottest or any other channel.
                if ("-1".equals(mCurCateId)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_new_pbclick);
                } else if ("-2".equals(mCurCateId)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_hot_pbclick);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_channel_click);
                }
                // realPosition is already a data index, so it reads getItems directly. Ads are not
                // BeanDataDiscover and get no click handling here.
                BeanAbsDiscover t = mRecyclerDiscoverAdapter.getItems().get(realPosition);
                if (t instanceof BeanDataDiscover) {
                    BeanDataDiscover bean = (BeanDataDiscover) t;
                    if (FROM_TYPE_H5.equals(bean.form)) {
                        H5AnalyzeUtils.gotoPage(getActivitySafely(), bean.source_url, "");
                    } else if (FROM_TYPE_STORY.equals(bean.form)) {//故事
                        if (TYPE_HOT.equals(mCurCateId)) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_faxian_hot_story_click);
                        } else if (TYPE_NEW.equals(mCurCateId)) {
                            StatisticsUtil.Umeng.onEvent(getString(R.string.um_faxian_new_story_click));
                        } else {
                            StatisticsUtil.Umeng.onEvent(getString(R.string.um_faxian_other_story_click));
                        }
                        LauncherFacade.DIARY.launchStoryDetail(getActivitySafely(), bean.user_id, bean.id,"discover");
                    } else if (FROM_TYPE_LIVE.equals(bean.form)) {
                        StatisticsUtil.Umeng.onEvent(getString(R.string.um_faxianye_clickanybroadcast));
                        ContentValues values = new ContentValues();
                        values.put("id", bean.id);
                        StatisticsUtil.post(getActivitySafely(), getString(R.string.um_faxianye_clickanybroadcast), values);
                        H5AnalyzeUtils.gotoPage(getActivitySafely(), bean.source_url, "");
                    } else if (FROM_TYPE_REPLAY.equals(bean.form)) {
                        H5AnalyzeUtils.gotoPage(getActivitySafely(), bean.source_url, "");
                    } else {
                        gotoPhotoDetailWithRecommend(bean);
                        mLastClickDiscoverPosition = realPosition;
                    }
                    // Whatever the form, the click is also posted with user id, item id, the
                    // optional type, time and the current category id.
                    ContentValues values = new ContentValues();
                    values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id + "");
                    values.put("photo_id", bean.id + "");
                    if (!TextUtils.isEmpty(bean.type)) {
                        values.put("type", bean.type);
                    }
                    values.put("created_at", System.currentTimeMillis());
                    values.put("page", mCurCateId + "");
                    StatisticsUtil.post(getActivitySafely(), R.string.faxian_recommand_image_click, values);
                }
            }

            @Override
            public void onItemShow(int realPosition) {
                // Reports an item the first time it shows. The flag stays set until the scroll
                // listener re-arms items that have left the screen.
                if (realPosition >= 0 && realPosition < mRecyclerDiscoverAdapter.getItems().size()) {
                    BeanAbsDiscover data = mRecyclerDiscoverAdapter.getItems().get(realPosition);
                    if (!data.isSendedStat) {
                        data.isSendedStat = true;
                        statExposure(data);
                    }
                }
            }
        });
        // The header must span all columns and an ad two. Without this lookup, every cell, header
        // included, would take one column.
        mGridLayoutManager.setSpanSizeLookup(mDiscoverRecyclerSpanLookup);

        mScreenHeight = DisplayUtil.getScreenHeight(getActivitySafely());
        // INVISIBLE keeps the banner's space in the header until top data arrives. It then turns
        // VISIBLE when there are banners, or GONE when there are none.
        mLayoutBanner.setVisibility(View.INVISIBLE);
        mLayoutQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                gotoScan();
            }
        });

        // Sign-up entry, present only in the layout chosen for a non-empty protocol url. The dot
        // shows until incoin_sign_status is true. A tap hides the dot, reports the click and opens
        // the protocol page.
        if (!TextUtils.isEmpty(LoginPrefs.getInstance(getActivitySafely()).getInitialData().incoin_signon_protocol)) {
            final View signupDot = mVParent.findViewById(R.id.signup_dot);
            if (LoginPrefs.getInstance(getActivitySafely()).getInitialData().incoin_sign_status) {//签到过
                signupDot.setVisibility(View.GONE);
            } else {
                signupDot.setVisibility(View.VISIBLE);
            }
            mVParent.findViewById(R.id.layout_signup).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    signupDot.setVisibility(View.GONE);
                    ContentValues values = new ContentValues();
                    values.put("created_at", System.currentTimeMillis());
                    values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id + "");
                    StatisticsUtil.post(getActivitySafely(), R.string.um_faxian_sign_click, values);
                    StatisticsUtil.Umeng.onEvent(R.string.um_faxian_sign_click);
                    H5AnalyzeUtils.gotoPage(getActivitySafely(), LoginPrefs.getInstance(getActivitySafely()).getInitialData().incoin_signon_protocol, null);
                }
            });
        }

        // Search box background: a solid rounded rectangle with 4dp corners.
        RoundCornerShapeDrawable bg = new RoundCornerShapeDrawable();
        bg.setPaintStyle(RoundCornerShapeDrawable.Style.SOLID);
        bg.setColor(0xffe8eaf1);
        bg.setCornerRadius(DisplayUtil.dip2px(getActivitySafely(), 4));
        CompatUtil.setViewBackgroundDrawable(mClearSearchBox, bg);
        // Touching the search box opens search rather than editing in place. On ACTION_DOWN a new
        // SquareSearchFragment is added over the page on the back stack, and onBackPressed
        // forwards to it. Returning false lets the box still handle the touch itself.
        mClearSearchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSearchFragment = new SquareSearchFragment();
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_gc_search_blank20);
                    FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                    trans.add(R.id.fragment_contaier_search, mSearchFragment, SquareSearchFragment.class.getSimpleName());
                    trans.setTransition(FragmentTransaction.TRANSIT_NONE);
                    trans.addToBackStack(this.getClass().getSimpleName());
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity state was saved; the added fragment is then not part of the saved
                    // state.
                    trans.commitAllowingStateLoss();
                }
                return false;
            }
        });

        LinearLayoutManager rvTagLayoutManager = new LinearLayoutManager(getActivitySafely());
        rvTagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTag.setLayoutManager(rvTagLayoutManager);
        // Hot-tag list: each time its horizontal scroll settles, a slip event is reported.
        RecyclerView.OnScrollListener tagOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.d(TAG_3, "topic onScrollStateChanged" + newState);
                    StatisticsUtil.Umeng.onEvent(R.string.um_topic_slip);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.getLayoutManager();
            }
        };
        mRvTag.setOnScrollListener(tagOnScrollListener);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // direction 1 is the pull from the top, 2 the pull from the bottom.
                switch (direction) {
                    case 1:
                        LogUtil.d(TAG_3, "swipe refresh TOP");
                        // The top pull reloads the top data, whose resetTitle reloads the current
                        // category from page 1. Load-more stays off until that page arrives and
                        // re-enables it. Clearing the handler stops both the banner timer and the
                        // avatar reshuffle, which restart only when banners and the live entrance
                        // are set again. Pending exposures are flushed before the list is
                        // replaced.
                        loadSquare1Datas(true);
                        mPreloadRecyclerOnScrollListener.setIsLoadOver(false);
                        mPreloadRecyclerOnScrollListener.setIsLoadMoreEnable(false);
                        mSwipeRefreshLayout.setRefreshingDownAble(true);
                        mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
                        DiscoverExposureStatistics.instance(getActivitySafely().getApplicationContext()).sendAllRemain();
                        StoryExposureStatistics.instance(ContextProvider.get()).sendAllRemain();
                        break;
                    case 2:
                        // The bottom pull loads the next page of whichever feed is selected, the
                        // same way onLoadMore does.
                        LogUtil.d(TAG_3, "swipe refresh BOTTOM");
                        if (TYPE_HOT.equals(mCurCateId)) {
                            loadHosttest(false);
                        } else if (TYPE_NEW.equals(mCurCateId)) {
                            loadNewstTypeData(false);
                        } else {
                            loadNormalCate(mCurCateId, false);

                            StatisticsUtil.Umeng.onEvent(getActivitySafely(), getString(R.string.um_faxian_navi20));
                            StatisticsUtil.Umeng.onEvent(getActivitySafely(), "um_faxian_allItem_" + mCurCateId);
                        }
                        break;
                }
            }
        });
        mPreloadRecyclerOnScrollListener.setOnLoadMoreListener(new PreloadRecyclerOnScrollListener.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Acts only when the server enabled preload; otherwise the bottom pull is the only
                // way to load more.
                if (mIsPreLoad) {
                    if (TYPE_HOT.equals(mCurCateId)) {
                        loadHosttest(false);
                    } else if (TYPE_NEW.equals(mCurCateId)) {
                        loadNewstTypeData(false);
                    } else {
                        loadNormalCate(mCurCateId, false);
                        StatisticsUtil.Umeng.onEvent(getActivitySafely(), getString(R.string.um_faxian_navi20));
                        StatisticsUtil.Umeng.onEvent(getActivitySafely(), "um_faxian_allItem_" + mCurCateId);
                    }
                }
            }

            @Override
            public void onTouchBottom() {
                Log.d(TAG_3, "onTouchBottom");
                // Shows the loading-more footer; each loader hides it again when its response
                // arrives.
                mVLoadingMore.setVisibility(View.VISIBLE);
            }
        });
        mPreloadRecyclerOnScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step: exposure bookkeeping first, then category bar and
                // banner visibility.
                GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisible = lm.findFirstVisibleItemPosition();
                int lastVisible = lm.findLastVisibleItemPosition();
                if (mOldFirstVisibleItem != firstVisible || mOldLastVisbleItem != lastVisible) {
                    mOldFirstVisibleItem = firstVisible;
                    mOldLastVisbleItem = lastVisible;
                    LogUtil.d(TAG_3, "firstVisible: " + firstVisible + "  lastVisible: " + lastVisible);
                    // adapter position 0 is the header
                    int first = firstVisible - 1;
                    int last = lastVisible - 1;
                    if (first <= last) {
                        // items just outside the visible range get their exposure counted again when shown
                        if (first >= 0) {
                            // Example: adapter range 7..15 gives data indexes 6..14. Flags are
                            // cleared for 5, 4 and 3, and for 15, 16 and 17 within the item count,
                            // so onItemShow reports those items again when they reappear.
                            for (int i = first - 1; i >= 0 && i >= first - 3
                                    && i < mRecyclerDiscoverAdapter.getBasicItemCount(); i--) {
                                mRecyclerDiscoverAdapter.getItem(i).isSendedStat = false;
                            }
                        }
                        if (last < mRecyclerDiscoverAdapter.getBasicItemCount()) {
                            for (int i = last + 1; i < mRecyclerDiscoverAdapter.getBasicItemCount()
                                    && i <= last + 3 && i >= 0; i++) {
                                mRecyclerDiscoverAdapter.getItem(i).isSendedStat = false;
                            }
                        }
                    }
                }
                // While the header is still attached, this decides which category bar shows and
                // whether the banner counts as visible.
                if (firstVisible == 0) {
                    View header = lm.getChildAt(0);
                    if (header != null) {
                        // show the floating category bar once the header one scrolls away, keeping both at the same scroll offset
                        if (header.getBottom() <= DisplayUtil.dip2px(getContext(), 45)) {
                            mRlHeaderBar.setVisibility(View.VISIBLE);
                            int offset = mSquareHeaderTitleBar.computeHorizontalScrollOffset();
                            int range = mSquareHeaderTitleBar.computeHorizontalScrollRange();
                            if (mStartoffset != offset) {
                                mStartoffset = offset;
                                // scrollBy is relative. Scrolling back by the full range first
                                // pins the bar at 0, so the second call lands on the other bar's
                                // absolute offset.
                                mRecyclerEssenceBar.scrollBy(-range, 0);
                                mRecyclerEssenceBar.scrollBy(offset, 0);
                            }
                        } else {
                            // When the header bar is visible again, the floating bar's offset is
                            // copied onto it, and then the floating bar is hidden.
                            int offset = mRecyclerEssenceBar.computeHorizontalScrollOffset();
                            int range = mRecyclerEssenceBar.computeHorizontalScrollRange();
                            if (mStartoffset != offset) {
                                mStartoffset = offset;
                                mSquareHeaderTitleBar.scrollBy(-range, 0);
                                mSquareHeaderTitleBar.scrollBy(offset, 0);
                            }
                            mRlHeaderBar.setVisibility(View.GONE);
                        }
                        // The banner counts as showing until the header's top is more than 145dp
                        // above the list top. Turning from hidden to shown reports one banner
                        // exposure.
                        if (header.getTop() > -DisplayUtil.dip2px(getActivitySafely(), 145)) {
                            if (!mIsBannerShowing) {
                                mIsBannerShowing = true;
                                bannerExposure();
                            }
                            mIsBannerShowing = true;
                        } else {
                            mIsBannerShowing = false;
                        }
                    }
                } else {
                    // Once the header has fully scrolled away, the floating bar stays on and the
                    // banner is off screen.
                    mRlHeaderBar.setVisibility(View.VISIBLE);
                    mIsBannerShowing = false;
                }
            }
        });
        // The preload listener is registered through the swipe layout instead of directly on
        // mRvDiscover.
        mSwipeRefreshLayout.setRawOnRecyclerScrollListener(mPreloadRecyclerOnScrollListener);
        // Opens the tag page with showtype set to all.
        mVLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_hottopic_more20);
                Intent intent = new Intent();
                intent.putExtra("showtype","all");
                InLauncher.startActivityWithName(getActivity(), intent, InConfig.InActivity.TAG.getActivityClassName());
            }
        });
        // The header's more button and the floating bar's more button below do the same thing:
        // they clear the tips flag and open the category list.
        mIvGoToMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_exp_all20);
                SpStore spStore = new SpStore(getActivitySafely(), "square_common_sp");
                spStore.putBoolean("is_fist_show_discover_tips", false);
                Intent intent = new Intent(getActivitySafely(), SquareCategoryActivity.class);
                InLauncher.startActivity(getActivitySafely(), intent);
            }
        });
        mIvHeaderGetMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_exp_all20);
                SpStore spStore = new SpStore(getActivitySafely(), "square_common_sp");
                spStore.putBoolean("is_fist_show_discover_tips", false);
                Intent intent = new Intent(getActivitySafely(), SquareCategoryActivity.class);
                InLauncher.startActivity(getActivitySafely(), intent);
            }
        });
        // Opens the recommended topics list.
        mLayoutAllTag.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_hottopic_more20);
                LauncherFacade.TAG.launchMyTopic(getActivitySafely(), "rec");
            }
        });
        SpStore spStore = new SpStore(getActivitySafely(), "square_common_sp");
        spStore.getBoolean("is_fist_show_discover_tips", true);
        // One adapter backs both category bars, so the data and the highlighted position are the
        // same in each.
        mRecyclerTitleAdapter = new EssenceTitleRecyclerAdapter(getActivitySafely());
        mTitleRecyclerLayoutManager = new LinearLayoutManager(getActivitySafely());
        mTitleRecyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerEssenceBar.setLayoutManager(mTitleRecyclerLayoutManager);
        mRecyclerEssenceBar.setAdapter(mRecyclerTitleAdapter);

        mHeadLayoutManager = new LinearLayoutManager(getActivitySafely());
        mHeadLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSquareHeaderTitleBar.setLayoutManager(mHeadLayoutManager);
        mSquareHeaderTitleBar.setAdapter(mRecyclerTitleAdapter);
        mSquareHeaderTitleBar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.e("scroll", "101 state idle:");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.e("scroll", "101 scrollX:" + dx + " scrollY:" + dy);
            }
        });
    }

    /**
     * Runs before every draw but does its work once, after the first layout: it starts the first
     * load and clears the search box focus. Returning true lets the frame draw. The listener is
     * never removed, so later passes only check the flag.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!mIsMeasured) {
                initNeedMeasuredView();
                mClearSearchBox.clearFocus();
                mIsMeasured = true;
            }
            return true;
        }
    };


    /**
     * Inflates the list header and finds its views. It also finds the floating bar views, which
     * live in the fragment layout (mVParent) rather than in mVHeader.
     */
    private void initHeaderView() {
        mVHeader = LayoutInflater.from(getActivitySafely()).inflate(R.layout.fragment_square_header_v230, null);
        FontUtil.apply(mVHeader);
        mLayoutBanner = mVHeader.findViewById(R.id.layout_banner_pager);
        mBannerPager = (ListenTouchEventLoopViewPager) mVHeader.findViewById(R.id.banner_pager);
        mVpBannerIndicator = (CirclePageIndicator) mVHeader.findViewById(R.id.banner_indicator);
        mVLookMore = mVHeader.findViewById(R.id.look_more);
        mLayoutAllTag = mVHeader.findViewById(R.id.layout_all_tag);
        mRvTag = (RecyclerView) mVHeader.findViewById(R.id.tag_recycler);
        mGvLabel = (GridView) mVHeader.findViewById(R.id.label_grid);
        mLlLiveEntrance = (ViewGroup) mVHeader.findViewById(R.id.ll_square_live);
        mLlDreamEntrance = (ViewGroup) mVHeader.findViewById(R.id.ll_square_dream);
        mLlPrintEntrance = (ViewGroup) mVHeader.findViewById(R.id.ll_square_print);
        // Each entrance is 43% of the screen width, for example 464px of 1080.
        int width = (int) (DisplayUtil.getScreenWidth(getActivitySafely()) * 0.43);
        mLlLiveEntrance.getLayoutParams().width = width;
        mLlDreamEntrance.getLayoutParams().width = width;
        mLlPrintEntrance.getLayoutParams().width = width;
        View rl = mVHeader.findViewById(R.id.ll_square_entrance_container);
        ViewGroup.LayoutParams lpRl = rl.getLayoutParams();
        // The entrance row height keeps a 194:720 ratio to screen width: 1080 * 194 / 720 = 291px.
        lpRl.height = (DisplayUtil.getScreenWidth(getActivity())) * 194 / 720;
        rl.setLayoutParams(lpRl);
        mTvLIveTitle = (TextView) mLlLiveEntrance.findViewById(R.id.tv_live_entrance_title);
        mLiveAvatarOne = (HeadView) mLlLiveEntrance.findViewById(R.id.live_avatar_one);
        mLiveAvatarTwo = (HeadView) mLlLiveEntrance.findViewById(R.id.live_avatar_two);
        mLiveAvatarThree = (HeadView) mLlLiveEntrance.findViewById(R.id.live_avatar_three);
        mLiveAvatarOne.setHeadIconBorderWidth(DisplayUtil.dip2px(getActivitySafely(), 1));
        mLiveAvatarTwo.setHeadIconBorderWidth(DisplayUtil.dip2px(getActivitySafely(), 1));
        mLiveAvatarThree.setHeadIconBorderWidth(DisplayUtil.dip2px(getActivitySafely(), 1));
        // All three entrances stay hidden until top data provides their urls.
        mLlLiveEntrance.setVisibility(View.GONE);
        mLlDreamEntrance.setVisibility(View.GONE);
        mLlPrintEntrance.setVisibility(View.GONE);

        mRecyclerEssenceBar = (HorizontalRecyclerView) mVParent.findViewById(R.id.recycler_essence_bar);
        mRlHeaderBar = (RelativeLayout) mVParent.findViewById(R.id.square_header_bar_rl);
        mIvHeaderGetMore = (ImageView) mVParent.findViewById(R.id.square_header_more);
        mSquareHeaderTitleBar = (HorizontalRecyclerView) mVHeader.findViewById(R.id.square_header_bar);
        mIvGoToMore = (ImageView) mVHeader.findViewById(R.id.square_header_bar_more);

    }

    /**
     * Shows the live entrance only when title and url are both non-empty; otherwise its visibility
     * is left as it was. It starts the avatar reshuffle chain and binds the click to the url
     * captured at this moment.
     */
    private void setInLiveEntrance() {
        if (mBeanLive != null && !TextUtils.isEmpty(mBeanLive.title) && !TextUtils.isEmpty(mBeanLive.url)) {
            mLlLiveEntrance.setVisibility(View.VISIBLE);
            mLiveAvaterList = mBeanLive.live_anchors;
            // The title is passed through StringLimit with 14 before display.
            mTvLIveTitle.setText(EditTextUtil.StringLimit(mBeanLive.title, 14));
            autoRandomAvatarDelayTime();
            final String liveUrl = mBeanLive.url;
            mLlLiveEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    H5AnalyzeUtils.gotoPage(getActivitySafely(), liveUrl, "");
                    StatisticsUtil.Umeng.onEvent(R.string.um_faxianye_broadcastentrance);
                    ContentValues values = new ContentValues();
                    values.put("token", LoginPrefs.getInstance(getActivitySafely()).getLoginData()._token);
                    StatisticsUtil.post(getActivitySafely(), R.string.um_faxianye_broadcastentrance, values);
                }
            });
        }
    }

    /**
     * Same pattern for the dream entrance: it is shown only with a non-empty url, its slogans are
     * passed through StringLimit with 14 and 20, its icon is loaded, and a click opens the url.
     */
    private void setInDreamEntrance(final BeanDataSquareTop.BeanDream beanDream) {
        if (beanDream != null && !TextUtils.isEmpty(beanDream.url)) {
            mLlDreamEntrance.setVisibility(View.VISIBLE);
            ((TextView) mLlDreamEntrance.findViewById(R.id.tv_dream_entrance_top_text))
                    .setText(EditTextUtil.StringLimit(beanDream.top_slogan, 14));
            ((TextView) mLlDreamEntrance.findViewById(R.id.tv_dream_entrance_bottom_text))
                    .setText(EditTextUtil.StringLimit(beanDream.bottom_slogan, 20));
            ImageLoaderHelper.loadImage((CommonAsyncImageView) mLlDreamEntrance.findViewById(R.id.iv_dream_extrance_icon),
                    beanDream.icon);
            mLlDreamEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    H5AnalyzeUtils.gotoPage(getActivitySafely(), beanDream.url, "");
                }
            });
        }
    }

    /**
     * The print entrance is handled exactly like the dream entrance.
     */
    private void setInPrintEntrance(final BeanDataSquareTop.BeanPrint beanPrint) {
        if (beanPrint != null && !TextUtils.isEmpty(beanPrint.url)) {
            mLlPrintEntrance.setVisibility(View.VISIBLE);
            ((TextView) mLlPrintEntrance.findViewById(R.id.tv_print_entrance_top_text))
                    .setText(EditTextUtil.StringLimit(beanPrint.top_slogan, 14));
            ((TextView) mLlPrintEntrance.findViewById(R.id.tv_print_entrance_bottom_text))
                    .setText(EditTextUtil.StringLimit(beanPrint.bottom_slogan, 20));
            ImageLoaderHelper.loadImage((CommonAsyncImageView) mLlPrintEntrance.findViewById(R.id.iv_print_extrance_icon),
                    beanPrint.icon);
            mLlPrintEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    H5AnalyzeUtils.gotoPage(getActivitySafely(), beanPrint.url, "");
                }
            });
        }
    }

    /**
     * Fills the three live avatars. With three or more anchors, a random start is chosen and the
     * next two follow with wraparound: size 5 and start 4 give 4, 0, 1. One or two anchors are
     * shown in order with the unused slots gone. A null or empty list hides all three.
     */
    private void autoRandomAvatarLive() {
        if (mLiveAvaterList != null && !mLiveAvaterList.isEmpty()) {
            if (mLiveAvaterList.size() >= 3) {
                Random random = new Random();
                mNextAvatarWalkIndex[0] = random.nextInt(mLiveAvaterList.size());
                mNextAvatarWalkIndex[1] = (mNextAvatarWalkIndex[0] + 1) % mLiveAvaterList.size();
                mNextAvatarWalkIndex[2] = (mNextAvatarWalkIndex[0] + 2) % mLiveAvaterList.size();
                mLiveAvatarOne.setHeadIcon(mLiveAvaterList.get(mNextAvatarWalkIndex[0]));
                mLiveAvatarTwo.setHeadIcon(mLiveAvaterList.get(mNextAvatarWalkIndex[1]));
                mLiveAvatarThree.setHeadIcon(mLiveAvaterList.get(mNextAvatarWalkIndex[2]));
                mLiveAvatarOne.setVisibility(View.VISIBLE);
                mLiveAvatarTwo.setVisibility(View.VISIBLE);
                mLiveAvatarThree.setVisibility(View.VISIBLE);
            } else if (mLiveAvaterList.size() == 1) {
                mLiveAvatarOne.setHeadIcon(mLiveAvaterList.get(0));
                mLiveAvatarOne.setVisibility(View.VISIBLE);
                mLiveAvatarTwo.setVisibility(View.GONE);
                mLiveAvatarThree.setVisibility(View.GONE);
            } else if (mLiveAvaterList.size() == 2) {
                mLiveAvatarOne.setHeadIcon(mLiveAvaterList.get(0));
                mLiveAvatarTwo.setHeadIcon(mLiveAvaterList.get(1));
                mLiveAvatarOne.setVisibility(View.VISIBLE);
                mLiveAvatarTwo.setVisibility(View.VISIBLE);
                mLiveAvatarThree.setVisibility(View.GONE);
            }
        } else {
            mLiveAvatarOne.setVisibility(View.GONE);
            mLiveAvatarTwo.setVisibility(View.GONE);
            mLiveAvatarThree.setVisibility(View.GONE);
        }
    }

    /**
     * Reshuffles now and schedules the next reshuffle 3 to 10 seconds later (nextInt(8) + 3). The
     * handler calls back here only while not paused. A message that lands while paused therefore
     * ends the chain until setInLiveEntrance runs again.
     */
    private void autoRandomAvatarDelayTime() {
        autoRandomAvatarLive();
        mNextAvatarWalkTime = new Random().nextInt(8) + 3;
        Message msg = Message.obtain();
        msg.what = MSG_AUTO_RANDOM_AVATAR;
        mBannerAutoSwitchHandler.sendMessageDelayed(msg, mNextAvatarWalkTime * 1000);
    }

    /**
     * Builds three banner entries from fixed strings.
     */
    private List<BeanDataSquareBanner> testBanner() {
        List<BeanDataSquareBanner> datas = new ArrayList<>();

        BeanDataSquareBanner data1 = new BeanDataSquareBanner();
        data1.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        data1.url = "in://in?tovc=32&id=12&type=banner";
        datas.add(data1);

        BeanDataSquareBanner data2 = new BeanDataSquareBanner();
        data2.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        data2.url = "in://in?tovc=5&url=http://192.168.1.97:8080/tugomobile/2.0/in/jump_app_test.html";
        datas.add(data2);

        BeanDataSquareBanner data3 = new BeanDataSquareBanner();
        data3.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        data3.url = "in://in?tovc=31&id=37498109";
        datas.add(data3);

        return datas;
    }

    /**
     * Flushes pending item and story exposures whenever the page stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG_3, "onStop");
        DiscoverExposureStatistics.instance(ContextProvider.get()).sendAllRemain();
        StoryExposureStatistics.instance(ContextProvider.get()).sendAllRemain();
    }

    /**
     * Marks the page paused: bannerExposure stops reporting, and the next avatar message ends the
     * reshuffle chain.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
        LogUtil.d(TAG_3, "onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG_3, "onStart");
    }

    /**
     * On resume, this passes the resume to an open search fragment, may show the double-like guide
     * and reports the banner. It then reports every visible item again through statExposure, which
     * does not look at isSendedStat.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsPaused = false;
        LogUtil.d(TAG_3, "onResume");
        if (getActivity() != null) {
            if (mSearchFragment != null) {
                mSearchFragment.onResume();
            }
            popDoubleClickGuide();
            bannerExposure();
            List<BeanAbsDiscover> photoList = getShowingPhoto();
            for (BeanAbsDiscover t : photoList) {
                statExposure(t);
            }
        }
    }

    /**
     * After 200ms, if the user came back from the photo-detail path and the guide was never shown,
     * opens DoubleLikeGuideActivity pointing at that cell. Children start at the first visible
     * adapter position, so child index = clicked data index - (first visible - 1): first visible 5
     * and clicked 9 give child 5. With the header first visible, -1 makes it clicked + 1.
     */
    private void popDoubleClickGuide() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLastClickDiscoverPosition != -1) {
                    SpStore spStore = new SpStore(getActivitySafely(), "square_common_sp");
                    boolean result = spStore.getBoolean("shown_double_like", false);
                    if (!result && mRecyclerDiscoverAdapter != null && mRecyclerDiscoverAdapter.getItemCount() > 0) {
                        Intent intent = new Intent(getActivitySafely(), DoubleLikeGuideActivity.class);
                        int loc[] = new int[2];
                        int firstVisible = mGridLayoutManager.findFirstVisibleItemPosition();
                        if (firstVisible > 0) {
                            firstVisible--;
                        } else {
                            firstVisible = -1;
                        }
                        Log.d(TAG_3, "lastPos: " + mLastClickDiscoverPosition + "  firsVisible: " + firstVisible);
                        // A null child returns before mLastClickDiscoverPosition is reset, so the
                        // next resume tries again.
                        View v = mRvDiscover.getChildAt(mLastClickDiscoverPosition - firstVisible);
                        if (v == null) {
                            return;
                        }
                        printViewCoordinate(v);
                        v.getLocationInWindow(loc);
                        // The guide point is the cell centre in x and, in y, the centre raised by
                        // 35dp. Cells are square, so the cell width serves for both axes.
                        int x = loc[0] + mRecyclerDiscoverAdapter.getCellWidth() / 2;
                        int y = loc[1] + mRecyclerDiscoverAdapter.getCellWidth() / 2 - DisplayUtil.dip2px(getActivitySafely(), 35);
                        Log.d(TAG_3, "x: " + x + " y: " + y);
                        intent.putExtra("image_pos", new Point(x, y));
                        startActivity(intent);
                        // The flag is stored only after the guide has started, so it appears at
                        // most once.
                        spStore.putBoolean("shown_double_like", true);
                    }
                    mLastClickDiscoverPosition = -1;
                }
            }
        }, 200);
    }

    /**
     * Logs the global, local, screen and window positions of v, for checking where the guide
     * points.
     */
    private void printViewCoordinate(View v) {
        Log.d(TAG_3, "printViewCoordinate");
        Rect aRect = new Rect();
        v.getGlobalVisibleRect(aRect);
        Log.d(TAG_3, "global rect: " + aRect.toShortString());
        Rect r = new Rect();
        v.getLocalVisibleRect(r);
        Log.d(TAG_3, "visible rect: " + r.toShortString());
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        Log.d(TAG_3, "loc on screen: " + loc[0] + ", " + loc[1]);
        int[] loc2 = new int[2];
        v.getLocationInWindow(loc2);
        Log.d(TAG_3, "loc on window: " + loc2[0] + ", " + loc2[1]);
    }

    /**
     * First load, called from the pre-draw listener. The bottom pull stays blocked until a feed
     * page enables it.
     */
    private void initNeedMeasuredView() {
        loadSquare1Datas(false);
        mSwipeRefreshLayout.setRefreshingDownAble(false);
    }

    /**
     * Opens the tag detail page for the given tag_id.
     */
    private void gotoTagDetail(String id) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivitySafely(), InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
        intent.putExtra("tag_id", id);
        InLauncher.startActivity(getActivitySafely(), intent);
    }

    /**
     * The search fragment gets the back press first. When it consumes it, the reference is
     * dropped, so the next back press goes to the base class.
     */
    @Override
    public boolean onBackPressed() {
        boolean result;
        if (mSearchFragment != null && mSearchFragment.onBackPressed()) {
            mSearchFragment = null;
            result = true;
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    /**
     * Loads the top section: banners, hot tags, categories and the three entrances. The category
     * list is what starts the feed load. resetTitle ends by loading the current category with
     * refresh, so both the first load and each top pull reload the grid from page 1.
     */
    private void loadSquare1Datas(final boolean isRefresh) {
        LogUtil.d(TAG_3, "loadSquare1Datas");
        final HttpLauncher launcher = new HttpLauncher(getActivitySafely(),
                0,
                SquareConstants.HOST,
                "client/discover");

        launcher.excute(BeanBaseSquareTop.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanBaseSquareTop bean = (BeanBaseSquareTop) o;
                if (getActivity() == null) {
                    return;
                }
                hideLoadingPage();
                mSwipeRefreshLayout.setRefreshingUp(false);
                // Nothing below runs for an unsuccessful answer or missing data, so the previous
                // header content stays.
                if (!bean.succ || bean.data == null) {
                    return;
                }
                // Read before resetTitle starts the feed load, so onLoadMore already sees the new
                // switch.
                mIsPreLoad = bean.data.is_preload;
                // No banners hides the whole banner area.
                if (bean.data.banners != null && bean.data.banners.size() > 0) {
                    resetRecBannerDatas(bean.data.banners);
                } else {
                    mLayoutBanner.setVisibility(View.GONE);
                }
                // Null tags keep the tags already shown.
                if (bean.data.tags != null) {
                    resetHotTags(bean.data.tags);
                }

                // Null categories keep the current bar, and no feed reload happens.
                if (bean.data.cate != null) {
                    resetTitle(bean.data.cate);
                }
                // The preload threshold is set to 12 items when the server allows preload.
                if (bean.data.is_preload) {
                    mPreloadRecyclerOnScrollListener.setPreloadThreshoud(mCountPerScreen);
                }

                // The entrances are refreshed last; each one stays hidden unless its data has a
                // url.
                mBeanLive = bean.data.live;
                setInLiveEntrance();
                setInDreamEntrance(bean.data.dream);
                setInPrintEntrance(bean.data.print);
            }

            @Override
            public void doFailure(int code, String msg) {
                // Failure only stops the spinner and hides the loading page; the header stays as
                // it was.
                if (getActivity() == null) {
                    return;
                }
                hideLoadingPage();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshingUp(false);
                }
                LogUtil.w(TAG_3, "loadSquare1Datas doFailure code: " + code + "  response: " + msg);
            }
        });
    }


    /**
     * Loads one page of the hottest feed. With isRefresh, the page replaces the grid and the ad
     * queue; otherwise it is appended and ads are merged over the whole list. Each request carries
     * the page number, the last_id cursor, the received count and device parameters.
     */
    private void loadHosttest(final boolean isRefresh) {
        if (mIsHotRefreshing) {
            return;
        }

        LogUtil.d(TAG_3, "loadHosttest  cur page: " + mHottestCurPage);

        mIsHotRefreshing = true;
        // A refresh starts over: no pending ads, cursor "0", page 1.
        if (isRefresh) {
            mAds.clear();
            mHottestLastFeedId = "0";
            mHottestCurPage = 1;
        }
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(),
                0,
                SquareConstants.HOST,
                "client/discover/hot");

        launcher.putParam("page", mHottestCurPage + "");
        launcher.putParam("last_id", mHottestLastFeedId);
        // Tells the server how many items, ads included, the client already holds; this is 0 on
        // refresh.
        if (isRefresh) {
            launcher.putParam("current_receive_item_cnt", 0 + "");
            mHottestTotalCountIncludeAd = 0;
        } else {
            launcher.putParam("current_receive_item_cnt", String.valueOf(mHottestTotalCountIncludeAd));
        }
        // Device fields are sent only when non-empty. wma is the first entry returned by
        // getMacAndIp.
        String imei = DeviceParamUtils.getIMEI(getActivitySafely());
        String wma = null;
        String[] array;
        if ((array = DeviceParamUtils.getMacAndIp(getActivitySafely())) != null && array.length > 0) {
            wma = array[0];
        }
        String aid = DeviceParamUtils.getAID(getActivitySafely());
        // device is the brand and the model joined by a dot.
        String device = DeviceParamUtils.getBrand() + "." + DeviceParamUtils.getDEVICE();
        String carrie = DeviceParamUtils.getCARRIE(getActivitySafely());
        String density = DisplayUtil.getScreenDensity(getActivitySafely()) + "";
        String osv = DeviceParamUtils.getOSV();
        if (!TextUtils.isEmpty(imei)) {
            launcher.putParam("imei", imei);
        }
        if (!TextUtils.isEmpty(wma)) {
            launcher.putParam("wma", wma);
        }
        if (!TextUtils.isEmpty(aid)) {
            launcher.putParam("aid", aid);
        }
        if (!TextUtils.isEmpty(device)) {
            launcher.putParam("device", device);
        }
        if (!TextUtils.isEmpty(carrie)) {
            launcher.putParam("carrie", carrie);
        }
        if (!TextUtils.isEmpty(density)) {
            launcher.putParam("density", density);
        }
        if (!TextUtils.isEmpty(osv)) {
            launcher.putParam("osv", osv);
        }
        launcher.excute(BeanBaseSquareBottom.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanBaseSquareBottom beanDataSquareMenShow = (BeanBaseSquareBottom) o;
                if (getActivity() == null) {
                    return;
                }
                // Any answer ends the pull spinners and hides the footers.
                mTvFooterView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshingUp(false);
                mSwipeRefreshLayout.setRefreshingDownAble(true);
                mSwipeRefreshLayout.setRefreshingDown(false);
                BeanBaseSquareBottom bean = beanDataSquareMenShow;
                mVLoadingMore.setVisibility(View.GONE);
                // Only a successful, non-empty page moves the cursor, enables load-more and
                // advances mHottestCurPage. An empty page changes nothing except the spinners.
                if (bean.succ && bean.data != null && bean.data.items != null) {
                    if (bean.data.items.size() > 0) {
                        mPreloadRecyclerOnScrollListener.setIsLoadMoreEnable(true);
                        if (bean.data.breakpoints != null && bean.data.breakpoints.last_id != null) {
                            mHottestLastFeedId = bean.data.breakpoints.last_id;
                        }
                        for (BeanDataDiscover b : bean.data.items) {
                            if (FROM_TYPE_STORY.equals(b.form)) {
                                StatisticsUtil.Umeng.onEvent(R.string.um_faxian_hot_story);
                            }
                        }
                        // Refresh: replace the ad queue with this page's ads, with duplicate
                        // ad_ids removed and sorted by target index. Then place the ads into this
                        // page only and reset the grid.
                        if (isRefresh) {
                            mAds.clear();
                            if (bean.data.ads != null) {
                                mAds.addAll(bean.data.ads);
                                filterAds(mAds);
                                sortAds(mAds);
                            }
                            filterRepeatFromNewForDiscover(bean.data.items, isRefresh);
                            List<BeanAbsDiscover> chosenReset = new ArrayList<>();
                            for (BeanDataDiscover t : bean.data.items) {
                                chosenReset.add(t);
                            }
                            fillCate(mCurCateId, chosenReset);
                            insertAdProperbly(chosenReset, isRefresh);
                            resetHottestDatas(chosenReset, isRefresh);
                            // Received count = adapter basic count + ads in its items.
                            mHottestTotalCountIncludeAd = mRecyclerDiscoverAdapter.getBasicItemCount() + getAdCount(mRecyclerDiscoverAdapter.getItems());
                        } else {
                            // Load-more: drop items already in the grid. The page is used only if
                            // items remain and hottest is still the selected category, so an
                            // answer that arrives after a category switch is ignored.
                            filterRepeatFromNewForDiscover(bean.data.items, isRefresh);
                            if (bean.data.items.size() > 0 && TYPE_HOT.equals(mCurCateId)) {
                                if (bean.data.ads != null) {
                                    mAds.addAll(bean.data.ads);
                                    filterAds(mAds);
                                    sortAds(mAds);
                                }
                                List<BeanAbsDiscover> chosenReset = new ArrayList<>();
                                for (BeanDataDiscover t : bean.data.items) {
                                    chosenReset.add(t);
                                }
                                fillCate(mCurCateId, chosenReset);
                                // The page is appended straight to the adapter's list, and ads are
                                // merged across the whole list. Ad targets are indexes into the
                                // whole list, spanning pages.
                                mRecyclerDiscoverAdapter.getItems().addAll(chosenReset);
                                insertAdProperbly(mRecyclerDiscoverAdapter.getItems(), isRefresh);
                                mRecyclerDiscoverAdapter.notifyDataSetChanged();
                                mHottestTotalCountIncludeAd = mRecyclerDiscoverAdapter.getBasicItemCount() + getAdCount(mRecyclerDiscoverAdapter.getItems());
                            }
                        }
                        mHottestCurPage++;
                    }
                    // After a category tap with the floating bar showing, the first item (adapter
                    // position 1) is put right under the bar.
                    if (isRefresh) {
                        if (mIsCateClick) {
                            mRvDiscover.scrollToPosition(1);
                            mIsCateClick = false;
                            mRvDiscover.scrollBy(0, -mRlHeaderBar.getHeight());
                        }
                    }
                }
                // over ends paging: the bottom pull is turned off and preload stops.
                if (bean != null && bean.data != null && bean.data.over) {
                    mSwipeRefreshLayout.setRefreshingDownAble(false);
                    mPreloadRecyclerOnScrollListener.setIsLoadOver(true);
                    mVLoadingMore.setVisibility(View.GONE);
                }
                mShowSthUtil.hideLoadingDialog();
                mIsHotRefreshing = false;
            }

            @Override
            public void doFailure(int code, String msg) {
                if (getActivity() == null) {
                    return;
                }
                mShowSthUtil.hideLoadingDialog();
                mTvFooterView.setVisibility(View.GONE);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshingUp(false);
                }
                LogUtil.w(TAG_3, "loadSquare2Datas doFailure code: " + code + "  response: " + msg);
                mSwipeRefreshLayout.setRefreshingDownAble(true);
                mSwipeRefreshLayout.setRefreshingDown(false);
                mPreloadRecyclerOnScrollListener.setIsLoadOver(false);
                mIsHotRefreshing = false;
            }
        });

    }

    /**
     * Removes duplicate ad_ids, keeping the last ad with each id. The HashMap loses the original
     * order, which is why sortAds follows it in both call sites.
     */
    private void filterAds(List<BeanDataAd> ads) {
        Map<String, BeanDataAd> set = new HashMap<>();
        for (BeanDataAd ad : ads) {
            set.put(ad.ad_id, ad);
        }
        ads.clear();
        for (String id : set.keySet()) {
            ads.add(set.get(id));
        }
    }

    /**
     * Orders ads by target index (page * 12 + pos), so mergeRoughly places lower indexes first.
     */
    private void sortAds(List<BeanDataAd> ads) {
        Collections.sort(ads, new Comparator<BeanDataAd>() {
            @Override
            public int compare(BeanDataAd lhs, BeanDataAd rhs) {
                return Integer.valueOf(getAdIndex(lhs)).compareTo(getAdIndex(rhs));
            }
        });
    }

    private boolean doInsertAd(List<BeanAbsDiscover> refactorList, BeanDataAd ad, int doTime) {
        refactorList.size();
        return false;
    }


    /**
     * Loads one page of an ordinary category by type id. Unlike the hot feed, ads are collected in
     * mAds but not placed in the list. An empty page ends paging, and an unsuccessful answer also
     * marks the load over.
     */
    private void loadNormalCate(final String cateId, final boolean isRefresh) {
        if (mIsNomalCateRefreshing) {
            return;
        }

        mIsNomalCateRefreshing = true;
        LogUtil.d(TAG_3, "loadNormalCate  cur page: " + mNormalCateCurPage);
        // A refresh resets cursor and page. mAds is replaced in the callback only when the answer
        // carries ads.
        if (isRefresh) {
            mNormalCateLastId = "0";
            mNormalCateCurPage = 1;
        }
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(),
                0,
                SquareConstants.HOST,
                "client/discover/chosen");

        launcher.putParam("page", mNormalCateCurPage + "");
        launcher.putParam("last_id", mNormalCateLastId);
        launcher.putParam("type", cateId);
        launcher.excute(BeanBaseSquareBottom.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanBaseSquareBottom beanDataSquareMenShow = (BeanBaseSquareBottom) o;
                if (getActivity() == null) {
                    return;
                }
                mTvFooterView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshingUp(false);
                mSwipeRefreshLayout.setRefreshingDownAble(true);
                mSwipeRefreshLayout.setRefreshingDown(false);
                BeanBaseSquareBottom bean = beanDataSquareMenShow;
                if (bean.succ && bean.data != null && bean.data.items != null) {
                    if (bean.data.items.size() > 0) {
                        mVLoadingMore.setVisibility(View.GONE);
                        mPreloadRecyclerOnScrollListener.setIsLoadMoreEnable(true);
                        if (bean.data.breakpoints != null && bean.data.breakpoints.last_id != null) {
                            mNormalCateLastId = bean.data.breakpoints.last_id;
                        }
                        for (BeanDataDiscover b : bean.data.items) {
                            if (FROM_TYPE_STORY.equals(b.form)) {
                                StatisticsUtil.Umeng.onEvent(R.string.um_faxian_other_story);
                            }
                        }
                        if (isRefresh) {
                            if (bean.data.ads != null) {
                                mAds.clear();
                                mAds.addAll(bean.data.ads);
                            }
                            filterRepeatFromNewForDiscover(bean.data.items, isRefresh);
                            List<BeanAbsDiscover> chosenReset = new ArrayList<>();
                            for (BeanDataDiscover t : bean.data.items) {
                                chosenReset.add(t);
                            }
                            fillCate(mCurCateId, chosenReset);
                            resetHottestDatas(chosenReset, isRefresh);
                        } else {
                            filterRepeatFromNewForDiscover(bean.data.items, isRefresh);
                            if (bean.data.ads != null) {
                                mAds.addAll(bean.data.ads);
                            }
                            List<BeanAbsDiscover> chosenReset = new ArrayList<>();
                            for (BeanDataDiscover t : bean.data.items) {
                                chosenReset.add(t);
                            }
                            fillCate(mCurCateId, chosenReset);
                            // Appends only if something remains after duplicates are dropped.
                            if (bean.data.items.size() > 0) {
                                resetHottestDatas(chosenReset, isRefresh);
                            }
                        }
                        // The page number advances once per non-empty page, judged before
                        // duplicates are removed.
                        mNormalCateCurPage++;
                        if (isRefresh) {
                            if (mIsCateClick) {
                                mRvDiscover.scrollToPosition(1);
                                mIsCateClick = false;
                                mRvDiscover.scrollBy(0, -mRlHeaderBar.getHeight());
                            }
                        }
                    } else {
                        // An empty page means no more items in this category.
                        mVLoadingMore.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshingDownAble(false);
                        mPreloadRecyclerOnScrollListener.setIsLoadOver(true);
                    }
                } else {
                    // An unsuccessful answer or missing items also stops paging for this category.
                    mPreloadRecyclerOnScrollListener.setIsLoadOver(true);
                }
                mShowSthUtil.hideLoadingDialog();
                mIsNomalCateRefreshing = false;
            }

            @Override
            public void doFailure(int code, String msg) {
                if (getActivity() == null) {
                    return;
                }
                mTvFooterView.setVisibility(View.GONE);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshingUp(false);
                }
                LogUtil.w(TAG_3, "loadSquare2Datas doFailure code: " + code + "  response: " + msg);
                mSwipeRefreshLayout.setRefreshingDownAble(true);
                mSwipeRefreshLayout.setRefreshingDown(false);
                mPreloadRecyclerOnScrollListener.setIsLoadOver(false);
                mShowSthUtil.hideLoadingDialog();
                mIsNomalCateRefreshing = false;
            }
        });

    }

    /**
     * Loads one page of the newest feed, using a page number and a last_id cursor that starts as
     * an empty string. Ads are collected but not placed in the list. Paging ends only when the
     * server sets over.
     */
    private void loadNewstTypeData(final boolean isRefresh) {
        if (mIsNewstRequesting) {
            return;
        }
        mIsNewstRequesting = true;
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(),
                0,
                SquareConstants.HOST,
                "client/discover/new");
        if (isRefresh) {
            mKey1 = "";
            mPageNewstType = 1;
        }
        launcher.putParam("page", mPageNewstType + "");
        launcher.putParam("last_id", mKey1);
        launcher.excute(BeanBaseSquareBottom.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanBaseSquareBottom beanDataSquareMenShow = (BeanBaseSquareBottom) o;
                if (getActivity() == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshingUp(false);
                mSwipeRefreshLayout.setRefreshingDown(false);
                mSwipeRefreshLayout.setRefreshingDownAble(true);
                BeanBaseSquareBottom bean = beanDataSquareMenShow;
                mVLoadingMore.setVisibility(View.GONE);
                // The page counts only if it is successful and non-empty. Page number and cursor
                // then advance before duplicates are removed.
                if (bean.succ && bean.data != null && bean.data.items != null && bean.data.items.size() > 0) {
                    mPreloadRecyclerOnScrollListener.setIsLoadMoreEnable(true);
                    mPageNewstType++;
                    // A missing breakpoints keeps the old cursor, while a breakpoints with a null
                    // last_id sets the cursor to null.
                    if (bean.data.breakpoints != null) {
                        mKey1 = bean.data.breakpoints.last_id;
                    }
                    for (BeanDataDiscover b : bean.data.items) {
                        if (FROM_TYPE_STORY.equals(b.form)) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_faxian_new_story);
                        }
                    }
                    // Refresh: replace the ad queue when ads came, then reset the grid with this
                    // page.
                    if (isRefresh) {
                        if (bean.data.ads != null) {
                            mAds.clear();
                            mAds.addAll(bean.data.ads);
                        }
                        filterRepeatFromNewForDiscover(bean.data.items, isRefresh);

                        List<BeanAbsDiscover> chosenReset = new ArrayList<>();
                        for (BeanDataDiscover t : bean.data.items) {
                            chosenReset.add(t);
                        }
                        fillCate(mCurCateId, chosenReset);
                        resetHottestDatas(chosenReset, isRefresh);
                    } else {
                        // Load-more: append what remains after dropping ids already shown.
                        filterRepeatFromNewForDiscover(bean.data.items, isRefresh);
                        if (bean.data.ads != null) {
                            mAds.addAll(bean.data.ads);
                        }
                        List<BeanAbsDiscover> chosenReset = new ArrayList<>();
                        for (BeanDataDiscover t : bean.data.items) {
                            chosenReset.add(t);
                        }
                        fillCate(mCurCateId, chosenReset);
                        if (bean.data.items.size() > 0) {
                            resetHottestDatas(chosenReset, isRefresh);
                        }
                    }
                    if (isRefresh) {
                        if (mIsCateClick) {
                            mRvDiscover.scrollToPosition(1);
                            mIsCateClick = false;
                            mRvDiscover.scrollBy(0, -mRlHeaderBar.getHeight());
                        }
                    }
                }
                // over ends paging whether or not the page had items.
                if (bean != null && bean.data != null && bean.data.over) {
                    mSwipeRefreshLayout.setRefreshingDownAble(false);
                    mPreloadRecyclerOnScrollListener.setIsLoadOver(true);
                    mVLoadingMore.setVisibility(View.GONE);
                }
                mIsNewstRequesting = false;
                mShowSthUtil.hideLoadingDialog();
            }

            @Override
            public void doFailure(int code, String msg) {
                if (getActivity() == null) {
                    return;
                }
                mVLoadingMore.setVisibility(View.GONE);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshingUp(false);
                }
                LogUtil.w(TAG_3, "loadSquare2Datas doFailure code: " + code + "  response: " + msg);
                mSwipeRefreshLayout.setRefreshingDownAble(true);
                mSwipeRefreshLayout.setRefreshingDown(false);
                mPreloadRecyclerOnScrollListener.setIsLoadOver(false);
                mShowSthUtil.hideLoadingDialog();
                mIsNewstRequesting = false;
            }
        });
    }

    /**
     * Rebuilds the banner carousel and restarts auto-advance. The indicator's listener is cleared
     * first, so wiring the new pager cannot reach the old listener. When the banner is on screen,
     * onPageSelected is fired by hand for page 0 so the first page's exposure is counted.
     */
    public void resetRecBannerDatas(final List<BeanDataSquareBanner> banners) {
        if (banners != null && banners.size() > 0) {
            mLayoutBanner.setVisibility(View.VISIBLE);
            mVpBannerIndicator.setRadius(DisplayUtil.dip2px(getActivitySafely(), 4));
            mVpBannerIndicator.setStrokeWidth(0);
            mVpBannerIndicator.setPageColor(Color.argb(128, 255, 255, 255));
            mVpBannerIndicator.setFillColor(0xffffffff);
            mVpBannerIndicator.setOnPageChangeListener(null);
            mBannerAdapter = new SquareBannerForLooperAdapter(getActivitySafely());
            List<SquareBannerForLooperAdapter.Item> datas = new ArrayList<>();
            for (BeanDataSquareBanner b : banners) {
                // Each item keeps its banner bean, which click and exposure use for their tracking
                // urls.
                datas.add(new SquareBannerForLooperAdapter.Item(b.name, b.pic, b.id, b));
            }
            mBannerAdapter.resetDatas(datas);
            mBannerPager.setAdapter(mBannerAdapter);

            mVpBannerIndicator.setViewPager(mBannerPager);

            final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mCurBannerPos = position;
                    StatisticsUtil.Umeng.onEvent(R.string.um_banner_slip);
                    bannerExposure();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mVpBannerIndicator.setOnPageChangeListener(listener);  //Set page listener for indicator
            if (datas.size() > 0 && mIsBannerShowing) {
                listener.onPageSelected(0);
            }

            // A click reports the position-specific and general events, then fires the click
            // trackers of the banner at mCurBannerPos, then opens the url of the banner at
            // position.
            mBannerAdapter.setOnItemPageClickListener(new SquareBannerForLooperAdapter.OnItemPageClickListener() {
                @Override
                public void onItemClick(int position) {
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_topbanner20);
                    StatisticsUtil.post(getActivitySafely(), R.string.um_gc_click_banner);
                    statisticBanner(position);
                    ContentValues values = new ContentValues();
                    values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id + "");
                    values.put("id", mBannerAdapter.getDatas().get(position).m_Id);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(getActivitySafely(), R.string.ad_publish_click, values);
                    Object o = mBannerAdapter.getDatas().get(mCurBannerPos).m_object;
                    if (o instanceof BeanDataSquareBanner) {
                        BeanDataSquareBanner b = (BeanDataSquareBanner) mBannerAdapter.getDatas().get(mCurBannerPos).m_object;
                        sendAdExposure(b.tpclickurl, false);
                        sendAdExposure(b.inclickurl, true);
                    }
                    H5AnalyzeUtils.gotoPage(getActivitySafely(), banners.get(position).url, "");
                }
            });
            // Touching the carousel pauses auto-advance, and release or cancel schedules the next
            // switch 5s later. removeCallbacksAndMessages(null) also drops a pending avatar
            // reshuffle.
            mBannerPager.setOnDispatchTouchEventListener(new ListenTouchEventLoopViewPager.OnDispatchTouchEventListener() {
                @Override
                public void dispatchTouchEvent(MotionEvent ev) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
                            break;
                    }
                }
            });
            // The first auto-advance fires 5 seconds after the banners are set.
            mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
        }
    }

    /**
     * One handler serves two timers: what 1001 reshuffles the live avatars, and any other what
     * advances the banner. Advancing wraps to 0 after the last page, so with 4 pages, page 3 goes
     * to 0. It reschedules itself every 5s, so clearing this handler stops both timers.
     */
    private Handler mBannerAutoSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_AUTO_RANDOM_AVATAR) {
                LogUtil.i(TAG_3, "random live avatar ");
                if (!mIsPaused) {
                    autoRandomAvatarDelayTime();
                }
            }else{
                int currentIndex = mBannerPager.getCurrentItem();
                int maxIndex = mBannerPager.getAdapter().getCount();
                if (++currentIndex >= maxIndex) {
                    currentIndex = 0;
                }
                mBannerPager.setCurrentItem(currentIndex);
                mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
            }
        }
    };

    /**
     * A new adapter is set on each top load. An item click opens the tag's url and reports its
     * position.
     */
    private void resetHotTags(final List<BeanDataHotTag> tags) {
        final HotTagRecyclerAdater adater = new HotTagRecyclerAdater(getActivitySafely());
        adater.resetDatas(tags);
        mRvTag.setAdapter(adater);
        adater.setOnSomethingClickListener(new HotTagRecyclerAdater.OnSomethingClickListener() {
            @Override
            public void onHeaderViewClick() {
            }

            @Override
            public void onFooterViewClick() {
            }

            @Override
            public void onItemClick(int position) {
                H5AnalyzeUtils.gotoPage(getActivitySafely(), tags.get(position).url, "");
                statisticRecTag(position, tags.get(position));
            }

        });
    }

    /**
     * Label grid with two cells per row, each (screen width - 1dp) / 2 wide and 45dp tall: (1080 -
     * 3) / 2 = 538px at density 3. A tap opens the label url and reports it.
     */
    private void resetLabels(final List<BeanDataLable> labels) {
        final DiscoverLabelGridAdapter adapter = new DiscoverLabelGridAdapter(getActivitySafely());
        adapter.resetItems(labels);
        int w = (DisplayUtil.getScreenWidth(getActivitySafely()) - DisplayUtil.dip2px(getActivitySafely(), 1)) / 2;
        adapter.setCellWidthHeight(w, DisplayUtil.dip2px(getActivitySafely(), 45));
        mGvLabel.setAdapter(adapter);
        mGvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                H5AnalyzeUtils.gotoPage(getActivitySafely(), adapter.getItems().get(position).url, "");
                statisticMiddleBanner(position, adapter.getItems().get(position));
            }
        });
    }


    /**
     * Shared by all three feeds to show a page. A refresh switches to three columns: base = (W -
     * 4*4dp) / 3 and ad width = W - 3*4dp - base. At 1080px and density 3: base = (1080 - 48) / 3
     * = 344 and ad = 1080 - 36 - 344 = 700. The new GridLayoutManager needs the span lookup again,
     * because the lookup reads mGridLayoutManager.
     */
    private void resetHottestDatas(final List<BeanAbsDiscover> discovers, boolean isRefresh) {
        RecyclerDiscoverAdapter adapter = (RecyclerDiscoverAdapter) mRvDiscover.getAdapter();
        if (isRefresh) {
            int base = (DisplayUtil.getScreenWidth(getActivitySafely()) - DisplayUtil.dip2px(getActivitySafely(), 4) * 4) / 3;
            int adWidth = DisplayUtil.getScreenWidth(getActivitySafely()) - DisplayUtil.dip2px(getActivitySafely(), 4) * 3 - base;
            adapter.setCellWidthHeight(base, base);
            adapter.setAdCellWidthHeight(adWidth, base);
            mGridLayoutManager = new GridLayoutManager(getActivitySafely(), 3);
            mRvDiscover.setLayoutManager(mGridLayoutManager);
            mGridLayoutManager.setSpanSizeLookup(mDiscoverRecyclerSpanLookup);
            adapter.resetItems(discovers);
        } else {
            adapter.addItems(discovers);
        }

    }

    /**
     * Places pending ads into datas with mergeRoughly; the refresh flag leads to the same call
     * either way.
     */
    private void insertAdProperbly(List<BeanAbsDiscover> datas, boolean isRefresh) {
        if (isRefresh) {
            mergeRoughly(datas, mAds);
        } else {
            mergeRoughly(datas, mAds);
        }
    }

    private List<BeanDataDiscover> filterDatasForAd(List<BeanDataDiscover> datas) {
        List<BeanDataDiscover> filterList = new ArrayList<>();
        List<BeanDataDiscover> sRecord = new ArrayList<>();
        Iterator<BeanDataDiscover> iterator = datas.iterator();
        while (iterator.hasNext()) {
            BeanDataDiscover bean = iterator.next();
            if (sRecord.size() == 0) {
                sRecord.add(bean);
                iterator.remove();
            } else if (sRecord.size() == 1) {
                needColumn(bean);
            }
        }
        for (BeanDataDiscover b : datas) {
            needColumn(b);
        }
        return filterList;
    }

    /**
     * Columns a discover item takes: 2 for type "tag", else 1.
     */
    private int needColumn(BeanDataDiscover b) {
        if ("tag".equals(b.type)) {
            return 2;
        }
        return 1;
    }

    /**
     * Builds the category bar. The server list gets hottest and then newest inserted at index 0,
     * giving newest, hottest, then the server categories; the passed list itself is changed. After
     * wiring clicks, the bar highlights mCurCatePos and loads mCurCateId with refresh, so a top
     * pull keeps the selected category.
     */
    private void resetTitle(List<BeanEssenceHotType> titles) {
        List<EssenceTitleRecyclerAdapter.Item> datas = new ArrayList<>();
        BeanEssenceHotType t0 = new BeanEssenceHotType();
        t0.id = "-1";
        t0.name = getString(R.string.square_essence_newst);
        BeanEssenceHotType t1 = new BeanEssenceHotType();
        t1.id = "-2";
        t1.name = getString(R.string.square_essence_hotst);
        titles.add(0, t1);
        titles.add(0, t0);
        for (BeanEssenceHotType b : titles) {
            datas.add(new EssenceTitleRecyclerAdapter.Item(b.id, b.name));
        }
        mRecyclerTitleAdapter.resetDatas(datas);
        mRecyclerTitleAdapter.setOnItemClickLitener(new EssenceTitleRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the selected category does nothing. Otherwise pending exposures are
                // flushed, the grid reloads from page 1 for the new id, and both bars highlight
                // and centre the tapped entry.
                if (position == mCurCatePos) {
                    return;
                }
                DiscoverExposureStatistics.instance(getActivitySafely().getApplicationContext()).sendAllRemain();
                StoryExposureStatistics.instance(ContextProvider.get()).sendAllRemain();
                // The list is scrolled back under the floating bar after the reload only when that
                // bar is showing.
                if (mRlHeaderBar.getVisibility() == View.VISIBLE) {
                    mIsCateClick = true;
                }
                mShowSthUtil.showLoadingDialog();
                mCurCatePos = position;
                mCurCateId = mRecyclerTitleAdapter.getDatas().get(position).mId;
                if (TYPE_HOT.equals(mCurCateId)) {
                    loadHosttest(true);
                } else if (TYPE_NEW.equals(mCurCateId)) {
                    loadNewstTypeData(true);
                } else {
                    loadNormalCate(mRecyclerTitleAdapter.getDatas().get(position).mId, true);
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), getString(R.string.um_faxian_navi20));
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), "um_faxian_allItem_" + mRecyclerTitleAdapter.getDatas().get(position).mId);
                }
                if (TYPE_HOT.equals(mCurCateId)) {
                    StatisticsUtil.Umeng.onEvent(getString(R.string.um_hot));
                } else if (TYPE_NEW.equals(mCurCateId)) {
                    StatisticsUtil.Umeng.onEvent(getString(R.string.um_new));
                } else {
                    StatisticsUtil.Umeng.onEvent(getString(R.string.um_channel));
                }
                mRecyclerTitleAdapter.setCurPosition(position);
                mRecyclerEssenceBar.smoothScrollToCenter(position, mTitleRecyclerLayoutManager);
                mSquareHeaderTitleBar.smoothScrollToCenter(position, mHeadLayoutManager);
            }
        });
        mRecyclerTitleAdapter.setCurPosition(mCurCatePos);
        if (TYPE_HOT.equals(mCurCateId)) {
            StatisticsUtil.Umeng.onEvent(getString(R.string.um_hot));
            loadHosttest(true);
        } else if (TYPE_NEW.equals(mCurCateId)) {
            StatisticsUtil.Umeng.onEvent(getString(R.string.um_new));
            loadNewstTypeData(true);
        } else {
            loadNormalCate(mCurCateId, true);
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), getString(R.string.um_faxian_navi20));
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), "um_faxian_allItem_" + mCurCateId);
        }

    }

    /**
     * Opens the essence page with default_type.
     */
    private void gotoEssence(String type) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivitySafely(), InConfig.InActivity.SQUARE_ESSENCE.getActivityClassName()));
        intent.putExtra("default_type", type);
        InLauncher.startActivity(getActivitySafely(), intent);
    }

    /**
     * The header takes the full row, ads take two columns (of three after a refresh) and other
     * items one. position is an adapter position, with the header at 0.
     */
    private GridLayoutManager.SpanSizeLookup mDiscoverRecyclerSpanLookup = new GridLayoutManager.SpanSizeLookup() {


        @Override
        public int getSpanSize(int position) {
            int span = mGridLayoutManager.getSpanCount();
            if (position == 0) {
                return span;
            } else {
                RecyclerDiscoverAdapter adapter = ((RecyclerDiscoverAdapter) mRvDiscover.getAdapter());
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == RecyclerDiscoverAdapter.VIEW_TYPE_AD) {
                    return 2;
                } else {
                    return 1;
                }
            }

        }
    };

    /**
     * Stamps each item with the category it was loaded under.
     */
    private void fillCate(String cate, List<BeanAbsDiscover> datas) {
        if (datas != null) {
            for (BeanAbsDiscover b : datas) {
                b.cate = cate;
            }
        }
    }

    /**
     * Removes duplicate ids from a fresh page. On load-more, ids already in the grid are removed
     * first. A LinkedHashMap then keeps the first position of each id with the last object seen:
     * ids A, B, A give [A (second copy), B]. The list passed in is rewritten in place.
     */
    private void filterRepeatFromNewForDiscover(List<BeanDataDiscover> newData, boolean isRefresh) {
        if (newData != null) {
            if (!isRefresh) {
                Set<Object> idsSet = new HashSet<>();
                List<BeanAbsDiscover> discover = mRecyclerDiscoverAdapter.getItems();
                for (BeanAbsDiscover b : discover) {
                    if (b instanceof BeanDataDiscover) {
                        idsSet.add(((BeanDataDiscover) b).id);
                    }
                }
                Iterator<BeanDataDiscover> iterator = newData.iterator();
                while (iterator.hasNext()) {
                    BeanDataDiscover b = iterator.next();
                    if (idsSet.contains(b.id)) {
                        iterator.remove();
                    }
                }
            }
            Map<Object, BeanDataDiscover> map = new LinkedHashMap<>();
            for (BeanDataDiscover b : newData) {
                map.put(b.id, b);
            }
            newData.clear();
            newData.addAll(map.values());
        }
    }




    private void gotoPhotoDetailWithRecommend(BeanDataDiscover bean) {
    }

    /**
     * Positions 0 to 5 map to banner events 1 to 6; later positions get no event.
     */
    private void statisticBanner(int positon) {
        switch (positon + 1) {
            case 1:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_topbanner1_20);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_topbanner2_20);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_topbanner3_20);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_topbanner4_20);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_topbanner5_20);
                break;
            case 6:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_topbanner6_20);
                break;
        }

    }

    /**
     * The general event is always sent. Positions 0 to 39 also send a numbered event name, posted
     * with the tag id: position 0 gives um_faxian_hottopic1_20.
     */
    private void statisticRecTag(int position, BeanDataHotTag bean) {
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_hottopic20);
        int index = position + 1;
        if (index <= 40) {
            String event = "um_faxian_hottopic" + index + "_20";
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), event);
            ContentValues values = new ContentValues();
            values.put("tag_id", bean.id);
            values.put("created_at", System.currentTimeMillis());
            values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id + "");
            StatisticsUtil.post(getActivitySafely(), event, values);
        }
    }

    /**
     * The general event is always sent. The first six positions add a numbered event, posted with
     * the label name as h5_id.
     */
    private void statisticMiddleBanner(int position, BeanDataLable bean) {
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_middlebanner_20);
        switch (position + 1) {
            case 1:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_middlebanner1_20);
                ContentValues values = new ContentValues();
                values.put("h5_id", bean.name + "");
                values.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivitySafely(), R.string.um_faxian_middlebanner1_20, values);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_middlebanner2_20);
                ContentValues values2 = new ContentValues();
                values2.put("h5_id", bean.name + "");
                values2.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivitySafely(), R.string.um_faxian_middlebanner2_20, values2);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_middlebanner3_20);
                ContentValues values3 = new ContentValues();
                values3.put("h5_id", bean.name + "");
                values3.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivitySafely(), R.string.um_faxian_middlebanner3_20, values3);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_middlebanner4_20);
                ContentValues values4 = new ContentValues();
                values4.put("h5_id", bean.name + "");
                values4.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivitySafely(), R.string.um_faxian_middlebanner4_20, values4);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_middlebanner5_20);
                ContentValues values5 = new ContentValues();
                values5.put("h5_id", bean.name + "");
                values5.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivitySafely(), R.string.um_faxian_middlebanner5_20, values5);
                break;
            case 6:
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_faxian_middlebanner6_20);
                ContentValues values6 = new ContentValues();
                values6.put("h5_id", bean.name + "");
                values6.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivitySafely(), R.string.um_faxian_middlebanner6_20, values6);
                break;
        }

    }


    /**
     * Builds a fixed list of ten category titles.
     */
    private List<BeanEssenceHotType> testFloatTitleBar() {

        List<BeanEssenceHotType> floatTitles = new ArrayList<>();

        BeanEssenceHotType title1 = new BeanEssenceHotType();
        title1.id = "0";
        title1.name = "最热";
        floatTitles.add(title1);

        BeanEssenceHotType title2 = new BeanEssenceHotType();
        title2.id = "26";
        title2.name = "明星";
        floatTitles.add(title2);

        BeanEssenceHotType title3 = new BeanEssenceHotType();
        title3.id = "21";
        title3.name = "in搭";
        floatTitles.add(title3);

        BeanEssenceHotType title4 = new BeanEssenceHotType();
        title4.id = "3";
        title4.name = "美男";
        floatTitles.add(title4);

        BeanEssenceHotType title5 = new BeanEssenceHotType();
        title5.id = "14";
        title5.name = "旅行";
        floatTitles.add(title5);

        BeanEssenceHotType title7 = new BeanEssenceHotType();
        title7.id = "7";
        title7.name = "美食";
        floatTitles.add(title7);

        BeanEssenceHotType title8 = new BeanEssenceHotType();
        title8.id = "6";
        title8.name = "摄影";
        floatTitles.add(title8);

        BeanEssenceHotType title9 = new BeanEssenceHotType();
        title9.id = "11";
        title9.name = "手绘";
        floatTitles.add(title9);

        BeanEssenceHotType title10 = new BeanEssenceHotType();
        title10.id = "4";
        title10.name = "萌控";
        floatTitles.add(title10);

        BeanEssenceHotType title11 = new BeanEssenceHotType();
        title11.id = "25";
        title11.name = "生活";
        floatTitles.add(title11);

        return floatTitles;
    }

    /**
     * Reports an upward slide on the grid by category, plus a general event; downward slides
     * report nothing.
     */
    private void setGestureDetector() {
        SlideUpDownDetector detector = new SlideUpDownDetector();
        detector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                if (TYPE_NEW.equals(mCurCateId)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_new_pbslip);
                } else if (TYPE_HOT.equals(mCurCateId)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_hot_pbslip);
                } else {
                    StatisticsUtil.Umeng.onEvent(getString(R.string.um_channel_slip));
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_faxian_downglide20);
            }

            @Override
            public void onSlideDown() {

            }
        });
        mRvDiscover.setOnTouchListener(detector);
    }

    /**
     * Drops pending banner and avatar messages so none reach views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Item spacing for the grid. Ads span two cells, so realPosition adds the number of ads before
     * position to find an item's column. A remainder of 0 gets no left gap, the middle column gets
     * half gaps on both sides, and the last column gets no right gap. Every item gets half the
     * spacing above and below, and position 0 gets no offsets.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int spanCount;
        private boolean includeEdge;

        public SpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * True for even positions.
         */
        public boolean isLeftItem(int pos) {
            if (pos % 2 == 0) {
                return true;
            }
            return false;
        }

        private int getColumnNum(int pos) {
            return 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                return;
            }
            BeanAbsDiscover bean = mRecyclerDiscoverAdapter.getItem(position);
            if (bean == null) {
                return;
            }
            if (bean instanceof BeanDataAd) {
                int realPosition = position + getAdCount(mRecyclerDiscoverAdapter.getItems(), position);
                if (realPosition % spanCount == 0) {
                    outRect.left = 0;
                    outRect.right = spacing / 2;
                } else if (realPosition % spanCount == 1) {
                    outRect.left = spacing / 2;
                    outRect.right = 0;
                }
            } else if (bean instanceof BeanDataDiscover) {
                int realPosition = position + getAdCount(mRecyclerDiscoverAdapter.getItems(), position);
                if (realPosition % spanCount == 0) {
                    outRect.left = 0;
                    outRect.right = spacing / 2;
                } else if (realPosition % spanCount == 1) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                } else if (realPosition % spanCount == 2) {
                    outRect.left = spacing / 2;
                    outRect.right = 0;
                }
            }
            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
        }
    }

    /**
     * Routes one exposure: ads fire their tracking urls, story items go to the story statistics,
     * and all other items go to the discover statistics.
     */
    private void statExposure(BeanAbsDiscover data) {
        if (data instanceof BeanDataAd) {
            BeanDataAd dataAd = (BeanDataAd) data;
            statAdExposure(dataAd);
        } else if (data instanceof BeanDataDiscover) {
            BeanDataDiscover dis = (BeanDataDiscover) data;
            if (FROM_TYPE_STORY.equals(dis.form)) {//故事
                StoryExposureStatistics.instance(ContextProvider.get()).recordExposured(dis);
            } else {
                DiscoverExposureStatistics.instance(ContextProvider.get()).recordExposured(dis);
            }
        }
    }

    /**
     * imgtracking urls are sent as plain GETs, and inshowurl urls go through HttpLauncher.
     */
    private void statAdExposure(BeanDataAd bean) {
        if (bean != null && bean.data != null) {
            sendAdExposure(bean.data.imgtracking, false);
            sendAdExposure(bean.data.inshowurl, true);
        }
    }

    /**
     * With inUrl false, each url is fetched through HttpClientHelper.getWithUA and the response is
     * ignored. With inUrl true, each url is passed to HttpLauncher.getFullUrl. A null list does
     * nothing.
     */
    private void sendAdExposure(List<String> url, boolean inUrl) {
        if (url != null) {
            if (!inUrl) {
                for (String u : url) {
                    HttpClientHelper.getWithUA(u, null, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        }
                    });
                }
            } else {
                for (String u : url) {
                    HttpLauncher.getFullUrl(getActivitySafely(), u);
                }
            }
        }
    }

    /**
     * Hot-tag exposure, using the same scheme as the grid. If the visible range changed, up to
     * three tags on each side are re-armed. Each visible tag not yet reported is then reported
     * with tag id, time and user id.
     */
    private void statTagExposure(LinearLayoutManager lm) {
        int firstPos = lm.findFirstVisibleItemPosition();
        int lastPos = lm.findLastVisibleItemPosition();
        if (mTagOldFirstVisibleItem != firstPos || mTagOldLastVisbleItem != lastPos) {
            mTagOldFirstVisibleItem = firstPos;
            mTagOldLastVisbleItem = lastPos;
            HotTagRecyclerAdater adater = (HotTagRecyclerAdater) mRvTag.getAdapter();
            if (firstPos >= 0) {
                for (int i = firstPos - 1; i >= 0 && i >= firstPos - 3; i--) {
                    if (i < 0 || i >= adater.getBasicItemCount()) {
                        break;
                    }
                    BeanDataHotTag bean = adater.getData(i);
                    if (bean != null) {
                        bean.isSendedStat = false;
                    }
                }
            }
            if (lastPos < adater.getBasicItemCount()) {
                for (int i = lastPos + 1; i < adater.getBasicItemCount() && i <= lastPos + 3; i++) {
                    if (i < 0 || i >= adater.getBasicItemCount()) {
                        break;
                    }
                    BeanDataHotTag bean = adater.getData(i);
                    if (bean != null) {
                        bean.isSendedStat = false;
                    }
                }
            }
            for (int i = firstPos; i <= lastPos; i++) {
                final BeanDataHotTag bean = adater.getData(i);
                if (bean != null) {
                    if (!bean.isSendedStat) {
                        bean.isSendedStat = true;
                        LogUtil.d(TAG_3, "tag exposure pos: " + i);
                        StatisticsUtil.Umeng.onEvent(R.string.um_find_recom_expo);
                        ContentValues values = new ContentValues();
                        values.put("tag_id", bean.id);
                        values.put("created_at", System.currentTimeMillis());
                        values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id + "");
                        StatisticsUtil.post(getActivitySafely(), R.string.um_find_recom_expo, values);
                    }
                }
            }
        }
    }

    /**
     * Collects the data items behind the visible adapter range, subtracting one for the header:
     * first 0 and last 6 yield data 0 to 5. Negative indexes are skipped, and the loop stops at
     * the item count.
     */
    private List<BeanAbsDiscover> getShowingPhoto() {
        List<BeanAbsDiscover> result = new ArrayList<>();
        if (mRecyclerDiscoverAdapter != null) {
            GridLayoutManager lm = (GridLayoutManager) mRvDiscover.getLayoutManager();
            int first = lm.findFirstVisibleItemPosition();
            int last = lm.findLastVisibleItemPosition();
            LogUtil.d(TAG_3, "getShowingPhoto firstVisible: " + first + "  lastVisible: " + last);
            int greedyTime = 1;
            for (int i = first - greedyTime; i <= last - greedyTime; i++) {
                if (i < 0) {
                    continue;
                }
                if (i >= mRecyclerDiscoverAdapter.getBasicItemCount()) {
                    break;
                }
                result.add(mRecyclerDiscoverAdapter.getItem(i));
            }
        }
        return result;
    }


    /**
     * Inserts each pending ad near its target, page * 12 + pos, with i counting ads already in
     * chosen. If an ad sits at or after the target, the new one goes after the last such ad. An ad
     * spans two of three columns, so each ad shifts later columns by one. A target with (i +
     * target) % 3 == 2 would start in the last column, so it moves one further. Example: 10 items,
     * no ads, target 5 goes in at 6. Ads beyond the list stay queued.
     */
    public void mergeRoughly(final List<BeanAbsDiscover> chosen, List<BeanDataAd> ad) {
        Iterator<BeanDataAd> iterator = ad.iterator();
        while (iterator.hasNext()) {
            BeanDataAd a = iterator.next();
            int i = 0;
            for (BeanAbsDiscover t : chosen) {
                i = t instanceof BeanDataAd ? i + 1 : i;
            }
            int insertPos = getAdIndex(a);
            int foundPos = -1;
            if ((foundPos = findHereAndAfterAd(chosen, insertPos)) != -1) //需要插入的位置后方存在广告的情况
            {
                insertPos = foundPos + 1;
            }
            if ((i + insertPos) % 3 == 2) {
                ++insertPos;
            }
            if (insertPos <= chosen.size()) {
                chosen.add(insertPos, a);
                iterator.remove();
            }
        }
    }

    /**
     * Index of the last ad at or after start, or -1 if there is none or if start is outside the
     * list.
     */
    private int findHereAndAfterAd(List<BeanAbsDiscover> need, int start) {
        int in = -1;
        if (start < 0 || start >= need.size()) {
            return in;
        }
        for (int i = start; i < need.size(); i++) {
            if (need.get(i) instanceof BeanDataAd) {
                in = i;
            }
        }
        return in;
    }


    /**
     * Variant that moves a last-column target one further, then subtracts the ads already present:
     * target 8 becomes 9, then 8 with one ad present. The ad is inserted at that index, appended
     * when the index equals the size, and kept queued otherwise.
     */
    public void mergeAccurately(final List<BeanAbsDiscover> chosen, List<BeanDataAd> ad) {
        Iterator<BeanDataAd> iterator = ad.iterator();
        while (iterator.hasNext()) {
            BeanDataAd a = iterator.next();
            int i = 0;
            for (BeanAbsDiscover t : chosen) {
                i = t instanceof BeanDataAd ? i + 1 : i;
            }
            int insertPos = getAdIndex(a);
            if (insertPos % 3 == 2) {
                ++insertPos;
            }
            insertPos = insertPos - i;
            if (insertPos < chosen.size()) {
                chosen.add(insertPos, a);
                iterator.remove();
            } else if (insertPos == chosen.size()) {
                chosen.add(a);
                iterator.remove();
            }
        }
    }


    /**
     * Target index of an ad, page * 12 + pos: page 2, pos 3 gives 27. A field that fails to parse
     * leaves its part at 0. If page parses and pos fails, page still counts.
     */
    private int getAdIndex(BeanDataAd beanDataAd) {
        int page = 0, pos = 0;
        try {
            page = Integer.parseInt(beanDataAd.page);
            pos = Integer.parseInt(beanDataAd.pos);
        } catch (Exception e) {

        }
        return page * 12 + pos;
    }

    /**
     * Number of ads in items; 0 for null.
     */
    private int getAdCount(List<BeanAbsDiscover> items) {
        int result = 0;
        if (items != null) {
            for (BeanAbsDiscover b : items) {
                result = b instanceof BeanDataAd ? result + 1 : result;
            }
        }
        return result;
    }


    /**
     * Number of ads before pos; 0 for null items or a pos out of range.
     */
    private int getAdCount(List<BeanAbsDiscover> items, int pos) {
        int result = 0;
        if (items != null && pos >= 0 && pos < items.size()) {
            for (int i = 0; i < pos; i++) {
                if (items.get(i) instanceof BeanDataAd) {
                    ++result;
                }
            }
        }
        return result;
    }

    /**
     * Opens the face-to-face scan page.
     */
    private void gotoScan() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity(), InConfig.InActivity.FACE_TO_FACE.getActivityClassName()));
        InLauncher.startActivity(getActivity(), intent);
    }

    /**
     * Reports the current banner page only when the fragment is added and resumed, the banner is
     * on screen and the page index is valid. It posts the user, the banner id and the time, then
     * fires the banner's show trackers.
     */
    private void bannerExposure() {
        if (isAdded() && !mIsPaused && mIsBannerShowing && mBannerAdapter != null && mCurBannerPos >= 0 && mCurBannerPos < mBannerAdapter.getCount()) {
            StatisticsUtil.Umeng.onEvent(R.string.ad_publish);
            ContentValues values = new ContentValues();
            values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id + "");
            values.put("id", mBannerAdapter.getDatas().get(mCurBannerPos).m_Id);
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(getActivitySafely(), R.string.ad_publish, values);
            Object o = mBannerAdapter.getDatas().get(mCurBannerPos).m_object;
            if (o instanceof BeanDataSquareBanner) {
                BeanDataSquareBanner b = (BeanDataSquareBanner) mBannerAdapter.getDatas().get(mCurBannerPos).m_object;
                sendAdExposure(b.tpshowurl, false);
                sendAdExposure(b.inshowurl, true);
            }
        }
    }

}
