/*
 * Shows the signed-in user's own timeline: a pull-to-zoom RecyclerView whose adapter carries an
 * inflated profile header, followed by feed items paged from "client/timeline/feed", with header
 * data from "client/timeline/head" and icons from "client/timeline/icon". initView builds the
 * views, adapter, pagination and feed launcher, and the first onResume afterwards attaches the
 * layout manager and starts page 1. Page requests go out through getTimeline, and their results
 * reach mBasePagination, on which mOnCompleteListener is registered to append items, detect the
 * last page and pull further pages when the list is short. Scrolling drives the title bar's
 * margin, colours and status bar mode, and a grid/list switch is stored in SpStore. A fold action
 * animates overlay copies of the avatar, nickname and short link into a centred visitor view, and
 * the @Subscribe methods react to photo deletion, posting, tab changes, pre-draw and lock results.
 */
package com.bellaza.infashion.diary.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.im.global.SingleGlobalRequest;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.diary.DiaryExposureStatistics;
import com.bellaza.infashion.diary.bean.BeanTimelineBase;
import com.bellaza.infashion.diary.bean.BeanTimelineEmpty;
import com.bellaza.infashion.diary.bean.BeanTimelineHead;
import com.bellaza.infashion.diary.bean.BeanTimelineIcon;
import com.bellaza.infashion.diary.bean.BeanTimelineList;
import com.bellaza.infashion.diary.bean.BeanUserRecord;
import com.bellaza.infashion.diary.mine.adapter.TimelineAdapter;
import com.bellaza.infashion.diary.other.v260.DiarySelfHeader3;
import com.bellaza.infashion.diary.widget.DiaryVisitorView;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.main.MainTabChangedEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.ActivityPreDrawEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pagination.OnPaginationListener;
import com.bellaza.infashion.lib.pagination.RvPagination;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.recycler.PullZoomRecyclerView;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.lib.in.delegate.autoplay.ViewUtil;
import com.bellaza.lib.in.delegate.event.HomeBottomTabVisibilityEvent;
import com.bellaza.lib.in.delegate.event.LockStatusEvent;
import com.bellaza.lib.in.delegate.util.StatusBarUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 时间轴
 */
@RouterPath(path = "diary/timeline")
public class TimeLineFragment extends DiaryBaseFragment {

    /**
     * Most methods below first pass their arguments, a method number and parameter types to
     * PatchProxy.isSupport along with this static field; when it returns true, accessDispatch runs
     * and supplies any return value, and the method's own body in the else branch is skipped. Each
     * anonymous class declares its own changeQuickRedirect for the same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to mOnDragScrollListener on every scroll so the receiver can tell which list moved.
     */
    private final String TAG = TimeLineFragment.class.getSimpleName();

    /**
     * Static and public, so one formatter is shared by every instance; SimpleDateFormat keeps
     * mutable parsing state, so calls on it belong on a single thread.
     */
    public static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    //ui：xml
    private ImageView mIvNotice;
    /**
     * onScroll swaps this icon and mIvNotice between the cover-mode drawables and the black
     * drawables, depending on how much of the cover is visible.
     */
    private ImageView mIvMore;
    /**
     * The large lock that animLock shakes and then flies onto mIvStatusLock.
     */
    private ImageView mIvLock;
    private ImageView mIvCover;
    /**
     * Lives in the inflated header; its selected state shows whether a visitor question is set,
     * and clicking it opens the lock screen with request code 1024.
     */
    private ImageView mIvStatusLock;

    private TextView mTvDiary;
    private TextView mTvLock;
    /**
     * mHvFake, mTvFake and mShortFake are the real avatar, nickname and short link inside the
     * header; both fold animations hide them, and only the end of the collapse animation shows
     * them again.
     */
    private TextView mTvFake;
    private TextView mShortFake;

    /**
     * Container of the lock prompt, made visible at the start of animLock and set to GONE when the
     * fly-in animation ends.
     */
    private LinearLayout mLlLock;

    /**
     * Line under the title bar, visible only while the title bar is opaque.
     */
    private View bottomView;
    //ui：inflate的layout
    private ViewGroup view;

    /**
     * Taken from PullZoomRecyclerView.getRecyclerView in initView rather than found by id;
     * onResume, onScroll and the switch handler all need it assigned first.
     */
    private RecyclerView mRvTimeline;

    private HeadView mHvFake;

    /**
     * Title bar whose top margin and background onScroll rewrites on every scroll; it also catches
     * double taps and consumes every touch it receives.
     */
    private FrameLayout mFlTitle;

    /**
     * Only made visible or clickable when the host activity is TimeLineActivity.
     */
    private ImageView mIvBack;

    /**
     * vHeadView, vTextView and vTextShort are overlay copies inside vMongolian; the one-shot
     * pre-draw listener places them exactly over the header's avatar, nickname and short link, and
     * initMongolian moves them toward the centre and back.
     */
    private HeadView vHeadView;
    private View vMongolian;
    private View vTop;
    private View vCenter;
    private View vBottom;
    private TextView vTextView;
    private TextView vTextShort;
    /**
     * Shown when the unfold animation ends; its own onFold callback runs the collapse animation,
     * and a lock result hides it.
     */
    private DiaryVisitorView mDiaryVisitorView;

    private View vBack;


    //ui：功能类

    private TimelineAdapter mDiaryTimelineAdapter;
    /**
     * Binds the inflated header view; it receives head data and icons, shows the refresh spinner,
     * and calls back here for the grid/list switch and the fold button.
     */
    private DiarySelfHeader3 headerProxy;

    //业务类 flag
    private static final int COUNT_GRID = 3;
    private static final int COUNT_LIST = 1;
    /**
     * MAGIC and COVER_HEIGHT are dp values that onCreate multiplies by the screen density to get
     * deltaY and cover_pix in pixels.
     */
    private static final int MAGIC = 158;
    private static final int COVER_HEIGHT = 245;
    /**
     * Compared with MainTabChangedEvent.currTabIndex; a match marks this fragment as the visible
     * tab.
     */
    private static final int THIS_INDEX = 2;
    /**
     * SpStore file for the "isGrid" key, read in onCreate and written on every switch, so the
     * chosen layout survives restarts.
     */
    private final String SP_NAME = "timeline";
    private static final int TYPE_GRID = 2;
    private static final int TYPE_LIST = 1;
    /**
     * Latest head response. Its visitor_question and visitor_answer decide the lock icon, the fold
     * statistics and what the lock screen is opened with, and LockStatusEvent rewrites those two
     * fields in place.
     */
    private BeanTimelineHead beanData;
    /**
     * Added to mRvTimeline only in grid mode and removed in list mode, so spacing appears between
     * grid cells only.
     */
    private GridSpaceItemDecoration decoration;

    /**
     * Start position of the overlay's top band, one pixel below the header height; for a 1080 px
     * wide screen, 1080 * 160 / 375.0 = 460.8, truncated to 460, plus 1 gives 461.
     */
    private int topMargin;
    /**
     * End position of the overlay's top band after unfolding: 100 dp in pixels, for example 300 at
     * density 3.
     */
    private int endTopMargin;

    //业务类
    private boolean mIsVisible;
    /**
     * Set by refresh() and cleared by every feed success or failure and by onDestroy; while it is
     * true, further refresh() calls do nothing.
     */
    private boolean mIsRefreshing = false;
    /**
     * Set when the server answers with the end-of-data code; it keeps load-more off, stops
     * automatic forwarding and keeps the footer hidden until refresh() restarts from page 1.
     */
    private boolean mIsLastPage = false;
    /**
     * fetchEntranceIcon does nothing until initView sets this, because the response goes to
     * headerProxy.
     */
    private boolean mHasInit;
    /**
     * Stays true from initView until the next onResume, which uses it to attach the layout manager
     * and adapter and load page 1 exactly once per view.
     */
    private boolean mInitial = true;

    private float cover_pix;
    private float density;
    private int deltaY;
    /**
     * Receives onRefreshing(true) after a delete event; it may be null, and setting a new one
     * replaces the old one.
     */
    private OnSomethingChangeListener mOnSomethingChangeListener;

    /**
     * Shared instance from DiaryExposureStatistics.getInstance; scroll state changes clear its
     * flags and onPause sends what it collected.
     */
    private DiaryExposureStatistics mDiaryExposureStatistics;
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Recomputed from scratch on each onScroll; it is not accumulated from scroll deltas.
     */
    private int scrollY = 0;

    /**
     * Screen position of the header avatar, measured once in the pre-draw listener, and the
     * starting point of the avatar copy's fold path.
     */
    final int[] headViewArray = new int[2];

    final int[] textViewArray = new int[2];
    /**
     * Width and height of the header nickname; the width centres the nickname copy horizontally
     * during the fold.
     */
    final int[] textViewWH = new int[2];

    final int[] shortArray = new int[2];
    /**
     * Position and size of the header short link, used in the same way as the nickname arrays.
     */
    final int[] shortWH = new int[2];

    /**
     * Stored as ARGB ints, so 0xffffff has alpha 0 and the title bar becomes fully transparent,
     * while 0xffffffff is opaque.
     */
    private int titleStartColor = 0xffffff;//背景色白色，透明
    private int titleEndColor = 0xffffffff;//背景色白色

    /**
     * Reused for every feed page, with only the "page" parameter changing; its results go to
     * mBasePagination.
     */
    private HttpLauncher mTimelineLauncher;
    /**
     * Replaced on each switchLayoutManager call; onScroll reads the first visible position from
     * it.
     */
    private GridLayoutManager mLayoutManager;

    private RvPagination mBasePagination;

    /**
     * Copy of the loaded feed beans, kept alongside the adapter's own items. It is cleared when
     * page 1 returns items and read by convert2Grid.
     */
    private List<BeanTimelineBase> mLists = new ArrayList<BeanTimelineBase>();

    /**
     * Defaults to true when SpStore has no stored value; list mode still uses the same three-span
     * GridLayoutManager.
     */
    private boolean isGrid = true;

    /**
     * Given to mBasePagination through setRecyclerOnScrollListener rather than set on the
     * RecyclerView; page-1 results install mBasePagination itself as the RecyclerView's scroll
     * listener.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 7707, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 7707, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
            } else {
                // Any scroll state change, whether starting, settling or stopping, clears the
                // exposure flags.
                mDiaryExposureStatistics.clearFlagNotify();//滚动清除标签
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7708, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 7708, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
            } else {
                // mOnDragScrollListener is not declared in this class and may be null, so it is
                // checked before each use.
                if (mOnDragScrollListener != null) {
                    mOnDragScrollListener.onRecyclerScroll(recyclerView, TAG);
                }

                // Runs on every scroll step, so the title bar follows the list frame by frame.
                onScroll();
            }
        }
    };

    //pagination listener
    private HttpCore.OnCompleteListener mOnCompleteListener = new HttpCore.OnCompleteListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object beanObj) {
            if (PatchProxy.isSupport(new Object[]{beanObj}, this, changeQuickRedirect, false, 7724, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{beanObj}, this, changeQuickRedirect, false, 7724, new Class[]{Object.class}, Void.TYPE);
            } else {
                // Cleared before the activity check, so a response that arrives after detaching
                // still lets a later refresh() run.
                mIsRefreshing = false;
                // Without an activity nothing else is touched, which leaves the adapter and
                // pagination as they were.
                if (getActivity() != null) {

                    final BeanTimelineList beanData = (BeanTimelineList) beanObj;

                    // When succ is false nothing below runs, so load-more stays in whatever state
                    // the request left it.
                    if (beanData.succ) {

                        List<BeanTimelineList.BeanTimelinePhoto> mDatas = new ArrayList<>();

                        boolean needForward;//是否需要主动加载下一页

                        if (beanData.data != null && beanData.data.items != null && beanData.data.items.size() > 0) {//有数据
                            needForward = false;
                            mDatas = beanData.data.items;
                        } else if ("20152".equals(beanData.code)) {//已到最后一页
                            needForward = false;
                            // The placeholder is added only when the adapter has no basic items,
                            // so an end code after earlier pages adds nothing.
                            if (mDiaryTimelineAdapter != null && mDiaryTimelineAdapter.getBasicItemCount() == 0) {//列表为空
                                mLists.add(new BeanTimelineEmpty());
                                mDiaryTimelineAdapter.addEmpty(new BeanTimelineEmpty());
                                mDiaryTimelineAdapter.setUserFooter(false);
                            }
                            // The footer is hidden on the end code even when earlier pages were
                            // shown.
                            mDiaryTimelineAdapter.setFooterVisiable(false);

                            mBasePagination.loadMoreEnable(false);//不能再点击加载更多
                            mIsLastPage = true;
                        } else {//本页没有数据
                            needForward = true;
                        }


                        boolean firstLoad = false;

                        // For page 1 the RecyclerView's scroll listener is set to mBasePagination
                        // again, and the footer is shown unless the end was already reached.
                        if (mBasePagination.getCurrentPage() == 1) {
                            //为了更改页码,重置onScroll为防止数据不足升页

                            mRvTimeline.setOnScrollListener(mBasePagination);
                            if (!mIsLastPage) {
                                mDiaryTimelineAdapter.setFooterVisiable(true);
                            }
                            firstLoad = true;
                        }

                        // Items are added only when present. On page 1, mLists is cleared first,
                        // and addItems receives true so the adapter can replace its old rows
                        // instead of appending to them.
                        if (beanData.data != null && beanData.data.items != null && beanData.data.items.size() > 0) {
                            if (firstLoad) {
                                mLists.clear();
                            }

                            mLists.addAll(mDatas);
                            mDiaryTimelineAdapter.addItems(mDatas, firstLoad);
                        }

                        // Re-enabled after every non-final success, including after refresh()
                        // switched it off.
                        if (!mIsLastPage) {//不是最后一页则可以继续加载更多
                            mBasePagination.loadMoreEnable(true);
                        }

                        //主动加载下一页（列表数据不足以滚动）
                        if (!mIsLastPage && (mDiaryTimelineAdapter.getBasicItemCount() < 6 || needForward)) {
                            // Example: page 1 brings 4 items, 4 < 6 and not last page, so the next
                            // page is requested right away; likewise any page with no items and no
                            // end code. Load-more is switched off before loadNext, and each such
                            // page can trigger the next until the count reaches 6 or the end code
                            // arrives.
                            mBasePagination.loadMoreEnable(false);
                            mBasePagination.loadNext();
                        }
                    }
                }

            }
        }

        @Override
        public void doFailure(int code, String message) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 7725, new Class[]{int.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 7725, new Class[]{int.class, String.class}, Void.TYPE);
            } else {
                // On failure load-more is enabled again so a later scroll can retry, and the
                // footer is hidden; loaded items stay.
                mIsRefreshing = false;
                if (getActivity() != null) {
                    mBasePagination.loadMoreEnable(true);
                    mDiaryTimelineAdapter.setFooterVisiable(false);
                }
            }
        }
    };
    /**
     * Maps a pagination refresh to page 1 and a load-more to the page number mBasePagination hands
     * back.
     */
    private OnPaginationListener mOnPaginationListener = new OnPaginationListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onRefresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7727, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7727, new Class[0], Void.TYPE);
            } else {
                getTimeline(1);
            }
        }

        @Override
        public void onLoadMore(int backCurrPage) {
            if (PatchProxy.isSupport(new Object[]{new Integer(backCurrPage)}, this, changeQuickRedirect, false, 7728, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(backCurrPage)}, this, changeQuickRedirect, false, 7728, new Class[]{int.class}, Void.TYPE);
            } else {
                getTimeline(backCurrPage);
            }
        }
    };

    /**
     * Moves the title bar and switches its style from the list's scroll position. Example with 10
     * dp = 30 px: first item's top at -12 gives scrollY 12 and topMargin 18; a first visible
     * position other than 0 gives scrollY 30 and topMargin 0; a pulled-down top of +20 gives
     * scrollY -20 and topMargin 30.
     */
    public void onScroll() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7682, new Class[0], Void.TYPE);
        } else {
            int mDistance = DisplayUtil.dip2px(getActivitySafely(), 10);
            int mFirstPosition = mLayoutManager.findFirstVisibleItemPosition();


            if (mFirstPosition == 0) {//第一条显示
                // With position 0 first visible, child 0 is that item, and its negative top is how
                // far the list has scrolled.
                View c = mRvTimeline.getChildAt(0);//获取滚动的y的距离

                scrollY = -c.getTop();
            } else {
                scrollY = mDistance;
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlTitle.getLayoutParams();
            if (scrollY >= 0 && scrollY <= mDistance) {//继续向上顶，直到0
                params.topMargin = mDistance - scrollY;
            } else if (scrollY > mDistance) {//重置为0
                params.topMargin = 0;
            } else {
                params.topMargin = mDistance;
            }
            mFlTitle.setLayoutParams(params);

            // More than 60 percent of the cover visible with the first item on screen selects the
            // transparent cover style with dark status bar mode; anything else selects the opaque
            // white style, the title text and, inside TimeLineActivity, the back arrow.
            int visibilityPercents = ViewUtil.getVisibilityPercents(mIvCover);

            if (visibilityPercents > 60 && mFirstPosition == 0) {//背景图显示融合的相关操作
                StatusBarUtil.applyStatusBarDarkMode(getActivitySafely());
                mIvNotice.setImageResource(R.drawable.icon_self_header_notice);
                mIvMore.setImageResource(R.drawable.icon_self_header_more);

                mFlTitle.setBackgroundColor(titleStartColor);
                mTvDiary.setVisibility(View.GONE);

                mIvBack.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);

            } else {
                StatusBarUtil.applyStatusBarLightMode(getActivitySafely());
                mIvNotice.setImageResource(R.drawable.icon_diary_head_notice_black);
                mIvMore.setImageResource(R.drawable.icon_self_header_more_black);
                mTvDiary.setVisibility(View.VISIBLE);
                if (getActivitySafely() instanceof TimeLineActivity) {
                    mIvBack.setVisibility(View.VISIBLE);
                }

                mFlTitle.setBackgroundColor(titleEndColor);
                bottomView.setVisibility(View.VISIBLE);

            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again, the visitor view is asked to show its fragments;
        // hiding does nothing extra.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7683, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7683, new Class[]{boolean.class}, Void.TYPE);
        } else {
            super.onHiddenChanged(hidden);
            if (!hidden) {
                if (mDiaryVisitorView != null) {
                    mDiaryVisitorView.showFragments();
                }
            }
        }
    }

    /**
     * Holds one listener; a new call replaces the previous one and null clears it.
     */
    public void setOnSomethingChangeListener(OnSomethingChangeListener onSomethingChangeListener) {
        mOnSomethingChangeListener = onSomethingChangeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7684, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7684, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Density-based sizes are computed before any view work, and the saved grid/list
            // choice is read from SpStore with true as the default.
            super.onCreate(savedInstanceState);
            density = getResources().getDisplayMetrics().density;
            deltaY = (int) (MAGIC * density);
            cover_pix = COVER_HEIGHT * density;

            StatisticsUtil.ALL.onEvent(R.string.um_client_inji_page_30);
            isGrid = new SpStore(getActivity(), SP_NAME).getBoolean("isGrid", true);
        }

    }


    /**
     * The layout manager, adapter and first page are set up only on the first resume after
     * initView, since mInitial is then cleared. Later resumes fetch only the entrance icon, when
     * the tab is visible, and the global requests.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7685, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // The layout manager is created with three spans in both modes; list mode comes from
            // the span lookup giving every feed item the full row.
            if (mInitial) {
                StatusBarUtil.applyStatusBarDarkMode(getActivitySafely());
                mRvTimeline.setLayoutManager(switchLayoutManager(COUNT_GRID));
                mRvTimeline.setAdapter(mDiaryTimelineAdapter);
                setRecyclerView(mRvTimeline);
                mBasePagination.loadMoreEnable(true);
                // Load-more is enabled first and the first page is requested through
                // mBasePagination; results come back to mOnCompleteListener.
                mBasePagination.loadFirst();
            }
            mInitial = false;

            // Only while this tab is marked visible is the entrance icon refreshed on resume.
            if (mIsVisible) {
                fetchEntranceIcon();
            }
            // Global requests and the chat request run only when the fragment's user-visible hint
            // is set.
            if (getUserVisibleHint()) {
                SingleGlobalRequest.request(getActivitySafely());
                UCInit.getInstance().getMessageCenter().requestChatOnceImmediately();
            }
        }

    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7686, new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7687, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7687, new Class[0], Void.TYPE);
        } else {
            super.onPause();

            // Exposure collected while the list was on screen is sent when the fragment pauses;
            // the field stays null until initView has run.
            if (mDiaryExposureStatistics != null) {
                mDiaryExposureStatistics.sendPhotoExposure();
                mDiaryExposureStatistics.sendStoryExposure();
                mDiaryExposureStatistics.sendPhotoExposure();
            }
        }
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7688, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7688, new Class[0], Void.TYPE);
        } else {
            // Releases the adapter's event registration and headerProxy, resets the refresh flag
            // and re-enables load-more so a new view starts from a clean state.
            super.onDestroy();
            if (mDiaryTimelineAdapter != null) {
                mDiaryTimelineAdapter.unregisterEvent();
            }

            mIsRefreshing = false;
            if (mBasePagination != null) {
                mBasePagination.loadMoreEnable(true);
            }
            if (headerProxy != null) {
                headerProxy.onDestroy();
            }
        }
    }

    @Override
    public View inflateFragment(ViewGroup topView) {
        if (PatchProxy.isSupport(new Object[]{topView}, this, changeQuickRedirect, false, 7689, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{topView}, this, changeQuickRedirect, false, 7689, new Class[]{ViewGroup.class}, View.class);
        } else {
            // attachToRoot is false, so topView only supplies layout parameters and the base class
            // adds the returned view.
            return mInflater.inflate(R.layout.diary_timeline_fragment, topView, false);
        }
    }

    /**
     * Results of the lock screen opened with request code 1024 are handled in the LockStatusEvent
     * subscriber instead of here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Builds the whole screen in a fixed order: title bar views and listeners, the header inflated
     * into its own ViewGroup and given to headerProxy, the adapter with that header, the head
     * request, pagination and feed launcher, the overlay views, and a one-shot pre-draw
     * measurement of the header anchors that the fold animation later needs.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7690, new Class[0], Void.TYPE);
        } else {

            // Same width ratio as the header height set further down, plus one pixel, so the
            // overlay band starts just under the header.
            topMargin = (int) (DisplayUtil.getScreenWidth(getActivitySafely()) * 160 / 375.0f);
            topMargin += 1;


            endTopMargin = DisplayUtil.dip2px(getActivitySafely(), 100);

            mIvLock = (ImageView) findViewById(R.id.iv_diary_self_header_lock);
            mLlLock = (LinearLayout) findViewById(R.id.ll_diary_self_header_lock);
            mTvLock = (TextView) findViewById(R.id.tv_diary_self_header_lock);


            PullZoomRecyclerView pullZoomRecyclerView = (PullZoomRecyclerView) findViewById(R.id.timeline_recycler);
            // A pull refresh shows the header spinner, reloads the head and reloads the feed from
            // page 1; each of the two head callbacks stops the spinner.
            pullZoomRecyclerView.setOnRefreshListener(new PullZoomRecyclerView.OnRefreshListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7729, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7729, new Class[0], Void.TYPE);
                    } else {
                        headerProxy.refresh(true);
                        fetchTimelineHead();
                        refresh();
                    }
                }
            });
            mRvTimeline = pullZoomRecyclerView.getRecyclerView();

            mFlTitle = (FrameLayout) findViewById(R.id.fl_diary_self_header_title);

            bottomView = findViewById(R.id.view_timeline_bottom);

            mDiaryVisitorView = (DiaryVisitorView) findViewById(R.id.diary_visitor_view);
            mDiaryVisitorView.setOnListener(new com.bellaza.infashion.diary.widget.DiaryVisitorView.OnListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFold() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7730, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7730, new Class[0], Void.TYPE);
                    } else {
                        ContentValues values = new ContentValues();
                        // Status is "on" only when both visitor_question and visitor_answer are
                        // non-empty; a null beanData or data gives "off".
                        values.put("status", (beanData != null && beanData.data != null && !TextUtils.isEmpty(beanData.data.user.visitor_question) && !TextUtils.isEmpty(beanData.data.user.visitor_answer)) ? "on" : "off");
                        values.put("type", "up");
                        StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_folding_btn, values);
                        initMongolian(false);
                    }
                }
            });


            // A double tap on the title bar scrolls the list smoothly back to the first position.
            GestureDetector detector = new GestureDetector(getActivitySafely(), new GestureDetector.SimpleOnGestureListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 7731, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 7731, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        if (mRvTimeline != null) {
                            mRvTimeline.smoothScrollToPosition(0);
                        }
                        return super.onDoubleTap(e);
                    }
                }

            });

            mFlTitle.setOnTouchListener(new View.OnTouchListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 7732, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 7732, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        // The title bar forwards every touch to the detector and returns true, so
                        // touches on it never reach views underneath.
                        detector.onTouchEvent(event);
                        return true;
                    }
                }

            });

            mTvDiary = (TextView) findViewById(R.id.tv_diary_self_header_in);
            mIvBack = (ImageView) findViewById(R.id.iv_diary_self_header_back);
            vBack = findViewById(R.id.view_diary_self_head);
            // Both back targets exist only inside TimeLineActivity; each logs the same event with
            // src "2" and finishes the activity.
            if (getActivitySafely() instanceof TimeLineActivity) {
                vBack.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7733, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7733, new Class[]{View.class}, Void.TYPE);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("src", "2");
                            StatisticsUtil.ALL.onEvent(R.string.um_client_portable_found_return_click, values);
                            getActivitySafely().finish();
                        }
                    }
                });
                mIvBack.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7734, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7734, new Class[]{View.class}, Void.TYPE);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("src", "2");
                            StatisticsUtil.ALL.onEvent(R.string.um_client_portable_found_return_click, values);
                            getActivitySafely().finish();
                        }
                    }
                });
            }
            // Inflated against pullZoomRecyclerView for layout parameters but not attached; it is
            // added later as the adapter's header view.
            view = (ViewGroup) LayoutInflater.from(getActivitySafely()).inflate(R.layout.layout_header_mine_303, pullZoomRecyclerView, false);
            // Below KitKat the header is drawn with a software layer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            mHvFake = (HeadView) view.findViewById(R.id.hv_diary_self_header_avatar);
            mTvFake = (TextView) view.findViewById(R.id.tv_diary_self_header_nickname);
            mShortFake = (TextView) view.findViewById(R.id.tv_diary_self_short_link);

            // Spacing of 4.5 dp horizontally and 1.5 dp vertically across three spans, converted
            // to pixels once here.
            decoration = new GridSpaceItemDecoration(DisplayUtil.dip2px(getActivitySafely(), 4.5F), DisplayUtil.dip2px(getActivitySafely(), 1.5F), 3);


            mIvNotice = (ImageView) findViewById(R.id.iv_diary_self_header_notice);
            TextView tvNotice = (TextView) findViewById(R.id.tv_diary_self_header_notice);

            View viewMore = findViewById(R.id.view_diary_self_head_more);
            mIvMore = (ImageView) findViewById(R.id.iv_diary_self_header_more);
            ProgressBar pbProgressing = (ProgressBar) findViewById(R.id.pb_diary_self_header_progressing);
            mIvStatusLock = (ImageView) view.findViewById(R.id.iv_diary_self_header_status_lock);
            // Opens the lock screen with the current question and answer when both are set,
            // otherwise with empty strings; the logged status follows the same test, and the
            // result returns through LockStatusEvent with request code 1024.
            mIvStatusLock.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7709, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7709, new Class[]{View.class}, Void.TYPE);
                    } else {
                        if (beanData != null && beanData.data != null && !TextUtils.isEmpty(beanData.data.user.visitor_question) && !TextUtils.isEmpty(beanData.data.user.visitor_answer)) {
                            ContentValues values = new ContentValues();
                            values.put("status", "on");
                            StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_lock_click, values);
                            LauncherFacade.DIARY.launchDiaryLock(getActivitySafely(), beanData.data.user.visitor_question, beanData.data.user.visitor_answer, 1024);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("status", "off");
                            StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_lock_click, values);
                            LauncherFacade.DIARY.launchDiaryLock(getActivitySafely(), "", "", 1024);
                        }
                    }
                }
            });
            // Created after the title bar views are found, because setTitleBar, init and
            // updateFlowState are called on it next.
            headerProxy = new DiarySelfHeader3(getActivitySafely(), view);


            InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), tvNotice, R.color.dcolor_ff4338_100, DisplayUtil.dip2px(getActivitySafely(), 19), R.color.dcolor_ffffff_100,
                    DisplayUtil.dip2px(getActivitySafely(), 2));
            headerProxy.setTitleBar(mIvNotice, tvNotice, mIvMore, viewMore, pbProgressing);
            headerProxy.init();
            headerProxy.updateFlowState(isGrid);
            // Switch and fold clicks from the header come back through this listener.
            headerProxy.setOnItemClickListener(new DiarySelfHeader3.ItemClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSwitch() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7710, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7710, new Class[0], Void.TYPE);
                    } else {
                        //切换列表/网格
                        ContentValues values = new ContentValues();
                        // The logged type describes the mode before switching: "0" when leaving
                        // grid, "1" when leaving list.
                        values.put("type", isGrid ? "0" : "1");
                        StatisticsUtil.ALL.onEvent(R.string.um_client_inji_recordshow_tab_click, values);

                        // The new mode is saved to SpStore at once and passed to the header and
                        // adapter before the list redraws.
                        isGrid = !isGrid;
                        new SpStore(getActivity(), SP_NAME).putBoolean("isGrid", isGrid);
                        headerProxy.updateFlowState(isGrid);
                        mDiaryTimelineAdapter.setIsGrid(isGrid);

                        if (isGrid) {
                            mRvTimeline.addItemDecoration(decoration);
                        } else {
                            mRvTimeline.removeItemDecoration(decoration);
                        }
                        // A full data change makes the layout manager ask the span lookup again,
                        // which now reads the new isGrid.
                        mDiaryTimelineAdapter.notifyDataSetChanged();

                        // Posted so onScroll runs after the list has laid out in the new mode and
                        // child 0 reflects the new positions.
                        mRvTimeline.post(new Runnable() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7712, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7712, new Class[0], Void.TYPE);
                                } else {
                                    onScroll();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFold(boolean unfold) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(unfold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7711, new Class[]{boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(unfold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7711, new Class[]{boolean.class}, Void.TYPE);
                    } else {
                        // The list goes back to the top before the fold animation, so the header
                        // sits where the pre-draw listener measured its avatar, nickname and link.
                        mRvTimeline.scrollToPosition(0);
                        onScroll();
                        initMongolian(unfold);
                    }
                }
            });
            RelativeLayout.LayoutParams layoutParams;
            FrameLayout flHeaderParent = (FrameLayout) view.findViewById(R.id.fl_diary_self_header_container);
            layoutParams = (RelativeLayout.LayoutParams) flHeaderParent.getLayoutParams();

            // Header height is screenWidth * 160 / 375, for example 460 px on a 1080 px wide
            // screen, the same as topMargin without its extra pixel.
            layoutParams.height = (int) (DisplayUtil.getScreenWidth(getActivitySafely()) * 160 / 375.0f);

            flHeaderParent.setLayoutParams(layoutParams);
            mIvCover = (ImageView) view.findViewById(R.id.iv_diary_self_header_cover);
            // The header container and cover image go to PullZoomRecyclerView, which owns the
            // pull-to-zoom behaviour.
            pullZoomRecyclerView.setHeaderContainer(flHeaderParent);
            pullZoomRecyclerView.setZoomView(mIvCover);


            // The adapter starts in the saved mode, and the decoration matches that mode before
            // any item is shown.
            mDiaryTimelineAdapter = new TimelineAdapter(getActivity());
            mDiaryTimelineAdapter.setIsGrid(isGrid);

            if (isGrid) {
                mRvTimeline.addItemDecoration(decoration);
            } else {
                mRvTimeline.removeItemDecoration(decoration);
            }
            mDiaryTimelineAdapter.addHeaderView((FrameLayout) view);

            mHasInit = true;
            // mHasInit is set before this request, so icon fetches triggered afterwards are
            // allowed.
            fetchTimelineHead();


            // Treated as visible from the start, so the first onResume also fetches the entrance
            // icon.
            mIsVisible = true;


            mBasePagination = new RvPagination();
            // The view is made again when its tab comes back; its new list is set up on the next
            // resume and pages from its first page.
            mInitial = true;
            mIsLastPage = false;
            // Completion, pagination and scroll callbacks all hang off this new pagination object;
            // the feed launcher reports to it as well.
            mBasePagination.setOnCompleteListener(mOnCompleteListener);
            mBasePagination.setOnPaginationListener(mOnPaginationListener);
            mBasePagination.setRecyclerOnScrollListener(mOnScrollListener);

            // Every page is requested through this one launcher with response caching enabled.
            mTimelineLauncher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/timeline/feed");

            mTimelineLauncher.setOnCompleteListener(mBasePagination);
            mTimelineLauncher.setCacheEnable(true);

            // Login data supplies the adapter's user id and the overlay's name and avatar; the
            // initial data supplies the first short link, which a head response with a non-empty
            // home_url replaces.
            BeanLoginData loginData = LoginPrefs.getInstance(getActivity()).getLoginData();
            BeanAppInitialData appInitialData = LoginPrefs.getInstance(getActivitySafely()).getInitialData();
            mDiaryTimelineAdapter.setUserInfo(loginData.id);

            mDiaryExposureStatistics = DiaryExposureStatistics.getInstance(getActivity());
            mDiaryTimelineAdapter.setDiaryExposureStatistics(mDiaryExposureStatistics);

            // When the activity does not draw under the status bar, the title bar loses its
            // padding and gets a fixed 50 dp height; ActivityPreDrawEvent repeats this.
            if (!((BaseActivity) getActivitySafely()).applyStatusBar) {
                mFlTitle.setPadding(0, 0, 0, 0);
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mFlTitle.getLayoutParams();
                param.height = DisplayUtil.dip2px(getActivitySafely(), 50);
                mFlTitle.setLayoutParams(param);

            }

            vMongolian = findViewById(R.id.fl_mongolian);
            vTop = findViewById(R.id.fl_mongolian_top);
            vCenter = findViewById(R.id.fl_mongolian_center);
            vBottom = findViewById(R.id.fl_mongolian_bottom);

            vHeadView = (HeadView) findViewById(R.id.hv_mongolian);
            vTextView = (TextView) findViewById(R.id.tv_mongolian);
            vTextView.setText(TextUtils.isEmpty(loginData.name) ? "" : loginData.name);
            vTextShort = (TextView) findViewById(R.id.tv_mongolian_short_link);
            vTextShort.setText(appInitialData.home_url);


            vHeadView.setHeadIconBorderColor(getActivitySafely().getResources().getColor(R.color.global_ffffffff));
            vHeadView.setHeadIconBorderWidth(DisplayUtil.dip2px(getActivitySafely(), 2));
            vHeadView.setHeadIcon(loginData.avatar_large);
            vHeadView.setVipIcon(loginData.verified_type);

            // The top and centre bands start at topMargin and the bottom band 180 dp lower; the
            // fold animation resizes all three from there.
            FrameLayout.LayoutParams vTopParam = (FrameLayout.LayoutParams) vTop.getLayoutParams();
            vTopParam.topMargin = topMargin;
            vTop.setLayoutParams(vTopParam);

            FrameLayout.LayoutParams vCenterParam = (FrameLayout.LayoutParams) vCenter.getLayoutParams();
            vCenterParam.topMargin = topMargin;
            vCenter.setLayoutParams(vCenterParam);

            FrameLayout.LayoutParams vBottomParam = (FrameLayout.LayoutParams) vBottom.getLayoutParams();
            vBottomParam.topMargin = topMargin + DisplayUtil.dip2px(getActivitySafely(), 180);
            vBottom.setLayoutParams(vBottomParam);

            // Runs once: the listener removes itself first, measures the header anchors after
            // layout, and returns false, which cancels that single draw pass.
            mRvTimeline.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPreDraw() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7713, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7713, new Class[0], Boolean.TYPE)).booleanValue();
                    } else {
                        mRvTimeline.getViewTreeObserver().removeOnPreDrawListener(this);

                        boolean applyStatusBar = ((BaseActivity) getActivitySafely()).applyStatusBar;
                        //配置mongolian
                        View vAnchorHead = view.findViewById(R.id.hv_diary_self_header_avatar);
                        vAnchorHead.getLocationOnScreen(headViewArray);
                        // Screen coordinates are reduced by the status bar height when the
                        // activity does not apply the status bar; the same correction is made for
                        // the nickname and the short link.
                        headViewArray[1] -= (applyStatusBar ? 0 : DisplayUtil.getStatusBarHeight(getActivitySafely()));

                        FrameLayout.LayoutParams mLayoutParams;


                        mLayoutParams = (FrameLayout.LayoutParams) vHeadView.getLayoutParams();
                        mLayoutParams.topMargin = headViewArray[1];
                        mLayoutParams.leftMargin = headViewArray[0];
                        vHeadView.setLayoutParams(mLayoutParams);

                        //移植层文本初始化
                        View mTextAnchor = view.findViewById(R.id.tv_diary_self_header_nickname);
                        mTextAnchor.getLocationOnScreen(textViewArray);
                        textViewArray[1] -= (applyStatusBar ? 0 : DisplayUtil.getStatusBarHeight(getActivitySafely()));
                        // Size is stored with the position because the animation centres the copy
                        // using its width.
                        textViewWH[0] = mTextAnchor.getWidth();
                        textViewWH[1] = mTextAnchor.getHeight();

                        mLayoutParams = (FrameLayout.LayoutParams) vTextView.getLayoutParams();
                        mLayoutParams.topMargin = textViewArray[1];
                        mLayoutParams.leftMargin = textViewArray[0];
                        vTextView.setLayoutParams(mLayoutParams);

                        //短链接
                        View mShortAnchor = view.findViewById(R.id.tv_diary_self_short_link);
                        mShortAnchor.getLocationOnScreen(shortArray);
                        shortArray[1] -= (applyStatusBar ? 0 : DisplayUtil.getStatusBarHeight(getActivitySafely()));
                        shortWH[0] = mShortAnchor.getWidth();
                        shortWH[1] = mShortAnchor.getHeight();

                        mLayoutParams = (FrameLayout.LayoutParams) vTextShort.getLayoutParams();
                        mLayoutParams.topMargin = shortArray[1];
                        mLayoutParams.leftMargin = shortArray[0];
                        vTextShort.setLayoutParams(mLayoutParams);

                        return false;
                    }
                }
            });

        }

    }

    /**
     * Current fold state; initMongolian acts only when asked for the other state, so repeated
     * calls with the same value do nothing.
     */
    private boolean fold = false;

    /**
     * Unfolding hides the title bar and header copies, shows the overlay, hides the bottom tab and
     * animates 0 to 1 over 300 ms, then fills the visitor view and hides the overlay. Collapsing
     * shows the title bar and overlay and animates 1 to 0 over 500 ms with the same formulas, then
     * restores the header copies.
     */
    private void initMongolian(boolean unfold) {
        if (PatchProxy.isSupport(new Object[]{new Byte(unfold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7691, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(unfold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7691, new Class[]{boolean.class}, Void.TYPE);
        } else {
            if (fold != unfold) {
                fold = unfold;

                if (fold) {//展开

                    mFlTitle.setVisibility(View.INVISIBLE);

                    mHvFake.setVisibility(View.INVISIBLE);
                    mTvFake.setVisibility(View.INVISIBLE);
                    mShortFake.setVisibility(View.INVISIBLE);

                    vMongolian.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new HomeBottomTabVisibilityEvent(false));
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1.0f);

                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 7714, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 7714, new Class[]{ValueAnimator.class}, Void.TYPE);
                            } else {
                                float mFloat = (Float) valueAnimator.getAnimatedValue();
                                FrameLayout.LayoutParams mLayoutParams;
                                Log.e("xxxx", "fraction" + mFloat);
                                mLayoutParams = (FrameLayout.LayoutParams) vTop.getLayoutParams();

                                // Example with topMargin 461 and endTopMargin 300: at fraction 0.5
                                // the band's top is 461 - 161 * 0.5 = 380.5, cast to 380, and its
                                // height is 80; at 1 it sits at 300 with height 161.
                                mLayoutParams.topMargin = (int) (topMargin - (topMargin - endTopMargin) * mFloat);
                                mLayoutParams.height = (int) ((topMargin - endTopMargin) * mFloat);
                                vTop.setLayoutParams(mLayoutParams);

                                // Fades the centre band from transparent white to opaque white,
                                // about half alpha at fraction 0.5.
                                int mColor = (Integer) new ArgbEvaluator().evaluate(mFloat, 0x00ffffff, 0xffffffff);
                                vCenter.setBackgroundColor(mColor);

                                mLayoutParams = (FrameLayout.LayoutParams) vBottom.getLayoutParams();
                                // The bottom band grows from 0 until it reaches from its top
                                // margin to the overlay's bottom edge.
                                mLayoutParams.height = (int) ((vMongolian.getHeight() - mLayoutParams.topMargin) * mFloat);
                                vBottom.setLayoutParams(mLayoutParams);

                                mLayoutParams = (FrameLayout.LayoutParams) vHeadView.getLayoutParams();
                                // The avatar copy moves from its measured spot toward half the
                                // screen width minus 40 dp and a top of 35 dp; on a 1080 px screen
                                // at density 3 the target x is 540 - 120 = 420.
                                mLayoutParams.leftMargin = (int) (headViewArray[0] + ((DisplayUtil.getScreenWidth(getActivitySafely()) / 2 - DisplayUtil.dip2px(getActivitySafely(), 40) - headViewArray[0]) * mFloat));
                                mLayoutParams.topMargin = (int) (headViewArray[1] - (headViewArray[1] - DisplayUtil.dip2px(getActivitySafely(), 35)) * mFloat);
                                vHeadView.setLayoutParams(mLayoutParams);

                                mLayoutParams = (FrameLayout.LayoutParams) vTextView.getLayoutParams();
                                // The nickname copy ends centred by its measured width at 120 dp
                                // from the top; the short link copy below ends centred at 147 dp.
                                mLayoutParams.leftMargin = (int) (textViewArray[0] + ((DisplayUtil.getScreenWidth(getActivitySafely()) / 2 - (textViewWH[0] / 2) - textViewArray[0]) * mFloat));
                                mLayoutParams.topMargin = (int) (textViewArray[1] - (textViewArray[1] - DisplayUtil.dip2px(getActivitySafely(), 120)) * mFloat);
                                vTextView.setLayoutParams(mLayoutParams);

                                mLayoutParams = (FrameLayout.LayoutParams) vTextShort.getLayoutParams();
                                mLayoutParams.leftMargin = (int) (shortArray[0] + ((DisplayUtil.getScreenWidth(getActivitySafely()) / 2 - (shortWH[0] / 2) - shortArray[0]) * mFloat));
                                mLayoutParams.topMargin = (int) (shortArray[1] - mFloat * (shortArray[1] - DisplayUtil.dip2px(getActivitySafely(), 147)));
                                vTextShort.setLayoutParams(mLayoutParams);
                            }
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7715, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7715, new Class[]{Animator.class}, Void.TYPE);
                            } else {
                                // The visitor view gets head data only if the head request
                                // succeeded; the overlay is then hidden and the visitor view
                                // shown.
                                if (beanData != null && beanData.succ && beanData.data != null) {
                                    mDiaryVisitorView.setHeadData(beanData.data);
                                }
                                vMongolian.setVisibility(View.GONE);
                                mDiaryVisitorView.showView();
                            }
                        }
                    });
                    valueAnimator.setDuration(300);
                    valueAnimator.start();
                } else {//收缩

                    mFlTitle.setVisibility(View.VISIBLE);
                    vMongolian.setVisibility(View.VISIBLE);

                    mHvFake.setVisibility(View.INVISIBLE);
                    mTvFake.setVisibility(View.INVISIBLE);
                    mShortFake.setVisibility(View.INVISIBLE);
                    // Runs the unfold formulas backwards, so every overlay piece returns to the
                    // anchors measured before drawing.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 7716, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 7716, new Class[]{ValueAnimator.class}, Void.TYPE);
                            } else {
                                float mFloat = (Float) valueAnimator.getAnimatedValue();
                                FrameLayout.LayoutParams mLayoutParams;
                                Log.e("xxxx", "fraction" + mFloat);
                                mLayoutParams = (FrameLayout.LayoutParams) vTop.getLayoutParams();

                                mLayoutParams.topMargin = (int) (topMargin - (topMargin - endTopMargin) * mFloat);
                                mLayoutParams.height = (int) ((topMargin - endTopMargin) * mFloat);
                                vTop.setLayoutParams(mLayoutParams);

                                int mColor = (Integer) new ArgbEvaluator().evaluate(mFloat, 0x00ffffff, 0xffffffff);
                                vCenter.setBackgroundColor(mColor);

                                mLayoutParams = (FrameLayout.LayoutParams) vBottom.getLayoutParams();
                                mLayoutParams.height = (int) ((vMongolian.getHeight() - mLayoutParams.topMargin) * mFloat);
                                vBottom.setLayoutParams(mLayoutParams);

                                mLayoutParams = (FrameLayout.LayoutParams) vHeadView.getLayoutParams();
                                mLayoutParams.leftMargin = (int) (headViewArray[0] + ((DisplayUtil.getScreenWidth(getActivitySafely()) / 2 - DisplayUtil.dip2px(getActivitySafely(), 40) - headViewArray[0]) * mFloat));
                                mLayoutParams.topMargin = (int) (headViewArray[1] - (headViewArray[1] - DisplayUtil.dip2px(getActivitySafely(), 35)) * mFloat);
                                vHeadView.setLayoutParams(mLayoutParams);

                                mLayoutParams = (FrameLayout.LayoutParams) vTextView.getLayoutParams();
                                mLayoutParams.leftMargin = (int) (textViewArray[0] + ((DisplayUtil.getScreenWidth(getActivitySafely()) / 2 - (textViewWH[0] / 2) - textViewArray[0]) * mFloat));
                                mLayoutParams.topMargin = (int) (textViewArray[1] - (textViewArray[1] - DisplayUtil.dip2px(getActivitySafely(), 120)) * mFloat);
                                vTextView.setLayoutParams(mLayoutParams);

                                mLayoutParams = (FrameLayout.LayoutParams) vTextShort.getLayoutParams();
                                mLayoutParams.leftMargin = (int) (shortArray[0] + ((DisplayUtil.getScreenWidth(getActivitySafely()) / 2 - (shortWH[0] / 2) - shortArray[0]) * mFloat));
                                mLayoutParams.topMargin = (int) (shortArray[1] - mFloat * (shortArray[1] - DisplayUtil.dip2px(getActivitySafely(), 147)));
                                vTextShort.setLayoutParams(mLayoutParams);
                            }
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7717, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7717, new Class[]{Animator.class}, Void.TYPE);
                            } else {
                                // Only after the collapse finishes are the real header views
                                // shown, so the copy and the original never appear together.
                                vMongolian.setVisibility(View.GONE);
                                mHvFake.setVisibility(View.VISIBLE);
                                mTvFake.setVisibility(View.VISIBLE);
                                mShortFake.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                }
            }
        }

    }

    /**
     * Shows the lock prompt and hides the bottom tab, then after 500 ms measures both lock icons,
     * shakes the large lock with tada, flies it onto the status lock while halving its size over
     * 600 ms, and finally hides the prompt, selects the status icon and shows the bottom tab
     * again.
     */
    private void animLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7692, new Class[0], Void.TYPE);
        } else {
            mLlLock.setVisibility(View.VISIBLE);
            mTvLock.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new HomeBottomTabVisibilityEvent(false));
            // A Handler built with no arguments uses the calling thread's looper, which is the
            // main thread when this is called from the MAIN-mode lock subscriber.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7718, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7718, new Class[0], Void.TYPE);
                    } else {
                        int[] mIvLockArray = new int[2];
                        mIvLock.getLocationOnScreen(mIvLockArray);
                        Log.e("xxxx", "mIvLock" + mIvLockArray[0]);
                        final int[] statusLockArray = new int[2];
                        mIvStatusLock.getLocationOnScreen(statusLockArray);
                        ObjectAnimator objectAnimator = tada(mIvLock, 1f);
                        final int[] finalMIvLockArray = mIvLockArray;
                        objectAnimator.addListener(new AnimatorListenerAdapter() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7719, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7719, new Class[]{Animator.class}, Void.TYPE);
                                } else {
                                    Log.e("xxxx", "x detal " + (statusLockArray[0] - finalMIvLockArray[0]));
                                    Log.e("xxxx", "y detal " + (statusLockArray[1] - finalMIvLockArray[1]));

                                    mTvLock.setVisibility(View.INVISIBLE);
                                    AnimationSet set = new AnimationSet(false);
                                    // Moves by the difference of the two screen positions; for
                                    // example, a large lock at (500, 1200) and a status lock at
                                    // (900, 400) give a move of +400 and -800. ScaleAnimation
                                    // without pivots scales about the view's top-left corner.
                                    TranslateAnimation tAnimation = new TranslateAnimation(0, statusLockArray[0] - finalMIvLockArray[0], 0, statusLockArray[1] - finalMIvLockArray[1]);
                                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f);
                                    set.addAnimation(scaleAnimation);
                                    set.addAnimation(tAnimation);
                                    set.setDuration(600);
                                    set.setAnimationListener(new Animation.AnimationListener() {

                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7720, new Class[]{Animation.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7720, new Class[]{Animation.class}, Void.TYPE);
                                            } else {
                                                mTvLock.setVisibility(View.VISIBLE);
                                                mLlLock.setVisibility(View.GONE);
                                                // Selecting the status icon marks the diary as
                                                // locked.
                                                mIvStatusLock.setSelected(true);
                                                mIvStatusLock.requestLayout();
                                                EventBus.getDefault().post(new HomeBottomTabVisibilityEvent(true));
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    mIvLock.startAnimation(set);
                                }
                            }
                        });
                        objectAnimator.start();
                    }
                }
            }, 500);


        }
    }

    /**
     * Returns an unstarted 1000 ms animator so callers can attach listeners first. Scale drops to
     * 0.9 during the first fifth, holds 1.1 until 90 percent and returns to 1, while rotation
     * swings between -3 and +3 degrees times intensity; with intensity 1 that is a 6 degree swing.
     */
    public ObjectAnimator tada(View view, float intensity) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(intensity)}, this, changeQuickRedirect, false, 7693, new Class[]{View.class, float.class}, ObjectAnimator.class)) {
            return (ObjectAnimator) PatchProxy.accessDispatch(new Object[]{view, new Float(intensity)}, this, changeQuickRedirect, false, 7693, new Class[]{View.class, float.class}, ObjectAnimator.class);
        } else {
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(.1f, .9f),
                    Keyframe.ofFloat(.2f, .9f),
                    Keyframe.ofFloat(.3f, 1.1f),
                    Keyframe.ofFloat(.4f, 1.1f),
                    Keyframe.ofFloat(.5f, 1.1f),
                    Keyframe.ofFloat(.6f, 1.1f),
                    Keyframe.ofFloat(.7f, 1.1f),
                    Keyframe.ofFloat(.8f, 1.1f),
                    Keyframe.ofFloat(.9f, 1.1f),
                    Keyframe.ofFloat(1f, 1f)
            );
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(.1f, .9f),
                    Keyframe.ofFloat(.2f, .9f),
                    Keyframe.ofFloat(.3f, 1.1f),
                    Keyframe.ofFloat(.4f, 1.1f),
                    Keyframe.ofFloat(.5f, 1.1f),
                    Keyframe.ofFloat(.6f, 1.1f),
                    Keyframe.ofFloat(.7f, 1.1f),
                    Keyframe.ofFloat(.8f, 1.1f),
                    Keyframe.ofFloat(.9f, 1.1f),
                    Keyframe.ofFloat(1f, 1f)
            );
            PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(.1f, -3f * intensity),
                    Keyframe.ofFloat(.2f, -3f * intensity),
                    Keyframe.ofFloat(.3f, 3f * intensity),
                    Keyframe.ofFloat(.4f, -3f * intensity),
                    Keyframe.ofFloat(.5f, 3f * intensity),
                    Keyframe.ofFloat(.6f, -3f * intensity),
                    Keyframe.ofFloat(.7f, 3f * intensity),
                    Keyframe.ofFloat(.8f, -3f * intensity),
                    Keyframe.ofFloat(.9f, 3f * intensity),
                    Keyframe.ofFloat(1f, 0f)
            );

            return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).setDuration(1000);
        }

    }

    /**
     * Builds one BeanItem per entry of mLists. An empty marker becomes type "empty"; a photo takes
     * its first multi_photo url, a story its cover and a video or gif its cover_url; other types
     * keep protocol, type and id with no image.
     */
    private List<BeanUserRecord.BeanItem> convert2Grid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7694, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7694, new Class[0], List.class);
        } else {
            List<BeanUserRecord.BeanItem> listFeeds = new ArrayList<>();
            for (int i = 0; i < mLists.size(); i++) {
                BeanUserRecord.BeanItem beanItem = new BeanUserRecord.BeanItem();
                BeanTimelineBase base = mLists.get(i);
                if (base instanceof BeanTimelineEmpty) {
                    beanItem.type = "empty";
                } else if (base instanceof BeanTimelineList.BeanTimelinePhoto) {
                    beanItem.protocol = base.protocol;
                    beanItem.type = base.type;
                    if ("photo".equals(base.type)) {
                        // A photo item needs at least one multi_photo entry, because get(0) is
                        // read without a size check.
                        beanItem.img = ((BeanTimelineList.BeanTimelinePhoto) base).multi_photo.get(0).url;
                    } else if ("story".equals(base.type)) {
                        beanItem.img = ((BeanTimelineList.BeanTimelinePhoto) base).cover;
                    } else if ("video".equals(base.type) || "gif".equals(base.type)) {
                        beanItem.img = ((BeanTimelineList.BeanTimelinePhoto) base).cover_url;
                    }
                    beanItem.id = base.id;
                }
                listFeeds.add(beanItem);
            }
            return listFeeds;
        }

    }

    /**
     * A new launcher per call. Success stores beanData, stops the header spinner, fills the
     * header, short link and lock icon and logs whether a visitor question exists; failure only
     * stops the spinner and keeps the older beanData.
     */
    private void fetchTimelineHead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7695, new Class[0], Void.TYPE);
        } else {
            HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/timeline/head");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object beanObj) {
                    if (PatchProxy.isSupport(new Object[]{beanObj}, this, changeQuickRedirect, false, 7721, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{beanObj}, this, changeQuickRedirect, false, 7721, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        beanData = (BeanTimelineHead) beanObj;
                        headerProxy.refresh(false);
                        if (beanData.succ && beanData.data != null) {
                            if (headerProxy != null) {
                                headerProxy.setHeaderData(beanData.data);
                            }

                            if (!TextUtils.isEmpty(beanData.data.user.home_url)) {
                                vTextShort.setText(beanData.data.user.home_url);
                            }

                            ContentValues values = new ContentValues();
                            values.put("is_secret", !TextUtils.isEmpty(beanData.data.user.visitor_question) ? "1" : "0");
                            StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_enter, values);
                            // The lock icon's selected state follows visitor_question alone.
                            mIvStatusLock.setSelected(!TextUtils.isEmpty(beanData.data.user.visitor_question) ? true : false);

                        }

                    }
                }

                @Override
                public void doFailure(int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 7722, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 7722, new Class[]{int.class, String.class}, Void.TYPE);
                    } else {
                        headerProxy.refresh(false);
                    }
                }
            });
            launcher.excute(BeanTimelineHead.class);
        }

    }

    /**
     * Requests header icons only after initView; a failed request is ignored and leaves the
     * current icons.
     */
    private void fetchEntranceIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7696, new Class[0], Void.TYPE);
        } else if (mHasInit) {
            HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/timeline/icon");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object beanObj) {
                    if (PatchProxy.isSupport(new Object[]{beanObj}, this, changeQuickRedirect, false, 7723, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{beanObj}, this, changeQuickRedirect, false, 7723, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanTimelineIcon beanIcon = (BeanTimelineIcon) beanObj;
                        headerProxy.refresh(false);
                        if (beanIcon.succ && beanIcon.data != null) {
                            if (headerProxy != null) {
                                headerProxy.setHeaderIcon(beanIcon.data);
                            }

                        }

                    }
                }

                @Override
                public void doFailure(int code, String message) {

                }
            });
            launcher.excute(BeanTimelineIcon.class);
        }
    }

    /**
     * Empties the adapter's item list in place and shows the footer; mLists is not touched and no
     * change notification is sent from here.
     */
    public void resetData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7697, new Class[0], Void.TYPE);
        } else {
            if (mDiaryTimelineAdapter != null && mDiaryTimelineAdapter.getItems() != null) {
                mDiaryTimelineAdapter.getItems().clear();
                mDiaryTimelineAdapter.setFooterVisiable(true);
            }
        }

    }

    /**
     * Ignored while mIsRefreshing is set. Otherwise it reloads from page 1 only when load-more is
     * enabled or the end was reached; if neither holds, nothing is requested and the flag stays
     * set until the pending feed response clears it.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7698, new Class[0], Void.TYPE);
        } else {
            if (!mIsRefreshing) {
                if (getActivitySafely() instanceof TimeLineActivity) {
                    SingleGlobalRequest.request(getActivitySafely());
                }
                mIsRefreshing = true;
                if (mBasePagination.isLoadMoreEnable() || mIsLastPage) {
                    mBasePagination.loadMoreEnable(false);
                    mBasePagination.loadFirst();
                    mIsLastPage = false;
                }
            }
        }

    }

    private void getTimeline(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 7699, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 7699, new Class[]{int.class}, Void.TYPE);
        } else {
            // The page parameter is overwritten on the shared launcher before each call, so the
            // latest page number is the one sent.
            mTimelineLauncher.putParam("page", String.valueOf(page));
            mTimelineLauncher.excute(BeanTimelineList.class);
        }

    }

    /**
     * Creates a new vertical GridLayoutManager, stores it in mLayoutManager for onScroll, and
     * returns it. View types Integer.MIN_VALUE, Integer.MIN_VALUE + 1 and 2 always fill the row;
     * every other item takes one span in grid mode, three per row, and all three in list mode, one
     * per row.
     */
    private RecyclerView.LayoutManager switchLayoutManager(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 7700, new Class[]{int.class}, RecyclerView.LayoutManager.class)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 7700, new Class[]{int.class}, RecyclerView.LayoutManager.class);
        } else {
            mLayoutManager = new GridLayoutManager(getActivitySafely(), count);
            mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getSpanSize(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7726, new Class[]{int.class}, Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7726, new Class[]{int.class}, Integer.TYPE)).intValue();
                    } else {
                        switch (mDiaryTimelineAdapter.getItemViewType(position)) {
                            case -2147483648:
                            case -2147483647:
                            case 2:
                                return COUNT_GRID;
                            default:
                                return isGrid ? 1 : COUNT_GRID;
                        }
                    }
                }
            });

            return mLayoutManager;
        }

    }


    /**
     * Finds the first photo in the adapter's mItems whose id equals pid, decrements the shared
     * photo counter and removes that row. An empty pid or no match leaves position at -1, so
     * nothing changes; mLists keeps the removed bean.
     */
    public void removeItem(String pid) {
        if (PatchProxy.isSupport(new Object[]{pid}, this, changeQuickRedirect, false, 7701, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pid}, this, changeQuickRedirect, false, 7701, new Class[]{String.class}, Void.TYPE);
        } else {
            if (mDiaryTimelineAdapter != null) {

                int position = -1;
                final List<BeanTimelineBase> BeanTimelineBaseList = mDiaryTimelineAdapter.mItems;
                for (int index = 0, size = BeanTimelineBaseList.size(); index < size; index++) {
                    BeanTimelineBase BeanTimelineBase = BeanTimelineBaseList.get(index);
                    if (BeanTimelineBase instanceof BeanTimelineList.BeanTimelinePhoto) {
                        BeanTimelineList.BeanTimelinePhoto photo = (BeanTimelineList.BeanTimelinePhoto) BeanTimelineBase;
                        if (!TextUtils.isEmpty(pid) && pid.equals(photo.id)) {//找到对应的图片
                            position = index;
                            break;
                        }
                    }
                }

                if (position != -1) {
                    BigObject.sCurrentUserPhotoNumber--;
                    mDiaryTimelineAdapter.mItems.remove(position);
                    mDiaryTimelineAdapter.myNotifyDataSetChanged();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeletePhotoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7702, new Class[]{DeletePhotoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7702, new Class[]{DeletePhotoEvent.class}, Void.TYPE);
        } else {
            // The listener is notified even when the event carries no pid and nothing was removed.
            if (!TextUtils.isEmpty(event.pid)) {
                removeItem(event.pid);

            }
            if (mOnSomethingChangeListener != null) {
                mOnSomethingChangeListener.onRefreshing(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7703, new Class[]{PostPhotoInfoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7703, new Class[]{PostPhotoInfoEvent.class}, Void.TYPE);
        } else {
            // Only a successful post triggers refresh(), which still does nothing while a refresh
            // is running.
            if (event != null && event.success) {
                refresh();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainTabChangedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7704, new Class[]{MainTabChangedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7704, new Class[]{MainTabChangedEvent.class}, Void.TYPE);
        } else {
            // When this tab becomes current, onScroll reapplies the title bar and status bar style
            // for the current scroll position before the icon is refetched.
            if (event != null && event.currTabIndex == THIS_INDEX) {
                onScroll();
                mIsVisible = true;
                fetchEntranceIcon();
            } else {
                mIsVisible = false;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityPreDrawEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7705, new Class[]{ActivityPreDrawEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7705, new Class[]{ActivityPreDrawEvent.class}, Void.TYPE);
        } else {
            if (event != null) {
                // Repeats the title bar adjustment from initView, but only for events tagged
                // "TAG_IN_HOME_ACTIVITY" and only when the activity does not apply the status bar.
                if (mFlTitle != null && "TAG_IN_HOME_ACTIVITY".equals(event.tag) && !((BaseActivity) getActivitySafely()).applyStatusBar) {
                    mFlTitle.setPadding(0, 0, 0, 0);
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mFlTitle.getLayoutParams();
                    param.height = DisplayUtil.dip2px(getActivitySafely(), 50);

                    mFlTitle.setLayoutParams(param);

                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LockStatusEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7706, new Class[]{LockStatusEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7706, new Class[]{LockStatusEvent.class}, Void.TYPE);
        } else {
            if (event != null) {
                // Only results for request code 1024, the code the lock icon opens the lock screen
                // with, are handled; the visitor view is hidden first.
                if (event.requestCode == 1024) {

                    int resultCode = event.resultCode;
                    Intent data = event.data;
                    mDiaryVisitorView.hideView();
                    // With result 1025, an existing question and answer are replaced by the
                    // returned extras; when none existed, the extras are stored and animLock runs,
                    // but only if data is non-null and the head response succeeded.
                    if (resultCode == 1025) {

                        if (beanData != null && beanData.data != null && !TextUtils.isEmpty(beanData.data.user.visitor_question) && !TextUtils.isEmpty(beanData.data.user.visitor_answer)) {
                            //修改成功
                            String question = data.getStringExtra("question");
                            String answer = data.getStringExtra("answer");
                            if (beanData != null && beanData.succ && beanData.data != null) {
                                beanData.data.user.visitor_question = question;
                                beanData.data.user.visitor_answer = answer;
                            }

                        } else {
                            if (data != null) {//开启
                                String question = data.getStringExtra("question");
                                String answer = data.getStringExtra("answer");
                                if (beanData != null && beanData.succ && beanData.data != null) {
                                    beanData.data.user.visitor_question = question;
                                    beanData.data.user.visitor_answer = answer;
                                    animLock();
                                }

                            }

                        }
                    } else if (resultCode == 1026) {//关闭
                        // Result 1026 clears both fields, deselects the status icon and shakes it
                        // once with tada.
                        if (beanData != null && beanData.succ && beanData.data != null) {
                            beanData.data.user.visitor_question = "";
                            beanData.data.user.visitor_answer = "";
                            mIvStatusLock.setSelected(false);
                            tada(mIvStatusLock, 1.0f).start();
                            mIvStatusLock.requestLayout();

                        }

                    }
                }

            }

        }
    }

    /**
     * Equal gaps between grid cells. Only items narrower than a full row get offsets, and their
     * column is (position - 1) % spanCount, which treats position 0 as the header. With 12 px
     * spacing, columns 0, 1 and 2 get left/right of 0/8, 4/4 and 8/0, so each cell loses 8 px and
     * all stay the same width.
     */
    private static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect changeQuickRedirect;

        private int mHorizontalSpacing;
        private int mVerticalSpacing;
        /**
         * Number of columns used to split the horizontal spacing; initView passes 3, matching
         * COUNT_GRID.
         */
        private int spanCount;
        private boolean mHasHeader;

        /**
         * @param horizontalSpacing 横向间隔，单位px
         * @param verticalSpacing   纵向间隔，单位px
         */
        public GridSpaceItemDecoration(int horizontalSpacing, int verticalSpacing, int spanCount) {
            mHorizontalSpacing = horizontalSpacing;
            mVerticalSpacing = verticalSpacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 7735, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 7735, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            } else {
                int itemPosition = parent.getChildAdapterPosition(view);
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = lp.getSpanSize();
                // Full-row items such as the header get no offsets, so the header spans the list's
                // full width.
                if (spanSize != COUNT_GRID) {
                    int spanIndex = (itemPosition - 1) % spanCount;
                    outRect.left = mHorizontalSpacing * spanIndex / spanCount;
                    outRect.right = mHorizontalSpacing - (spanIndex + 1) * mHorizontalSpacing / spanCount;
                    outRect.bottom = mVerticalSpacing;
                }
            }
        }

    }


}
