/*
 * Builds the discover screen: a pull-to-refresh two-column grid whose first row is a header view
 * holding a looping banner pager, a grid of hot tags, a horizontal label strip, a search box and
 * several entry points. The first pre-draw pass starts two HTTP loads. One fills the banners, tags
 * and labels. The other fetches a paged recommend list whose position is kept in mDiscoverCurPage
 * and mDiscoverLastId. A pull from the top resets that paging and reloads both, and a pull from
 * the bottom asks for the next page. A Handler advances the banner every five seconds; touch and
 * onPause stop it, and onResume and new banner data restart it.
 */
package com.bellaza.infashion.module.square.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.config.ImageLoaderConfig;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.nine.InNineListCellLayout;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.fragment.BaseSquareHandleBackEventFragment;
import com.bellaza.infashion.module.square.activity.DoubleLikeGuideActivity;
import com.bellaza.infashion.module.square.activity.SquareCategoryActivity;
import com.bellaza.infashion.module.square.activity.TagActivity;
import com.bellaza.infashion.module.square.adapter.SquareBannerForLooperAdapter;
import com.bellaza.infashion.module.square.adapter.a210.DiscoverGridAdapter;
import com.bellaza.infashion.module.square.adapter.a210.LabelRecyclerAdapter;
import com.bellaza.infashion.module.square.adapter.a210.RecyclerDiscoverAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataSquareBanner;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareBottom;
import com.bellaza.infashion.module.square.bean.b210.BeanBaseSquareTop;
import com.bellaza.infashion.module.square.bean.b210.BeanDataDiscover;
import com.bellaza.infashion.module.square.bean.b210.BeanDataHotTag;
import com.bellaza.infashion.module.square.bean.b210.BeanDataLable;
import com.bellaza.infashion.module.square.bean.b210.BeanDataSquareTop;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.listeners.RecyclerOnScrollListener;
import com.bellaza.infashion.module.square.widget.ListenTouchEventLoopViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 发现
 */
public class SquareFragmentOldV220 extends BaseSquareHandleBackEventFragment{

	private final String TAG = SquareFragment.class.getSimpleName();
	// 下拉刷新
	private SwipeRefreshLayoutIn mSwipeRefreshLayout;

    /**
     * Main two-column grid; its adapter renders mVHeader as adapter position 0 and the discover
     * items after it.
     */
    private RecyclerView mRvDiscover;
    private RecyclerDiscoverAdapter mRecyclerDiscoverAdapter;
    /**
     * Horizontal label strip inside the header; configViews gives it a layout manager and
     * resetLabels gives it an adapter.
     */
    private RecyclerView mRvLabel;
    private DiscoverGridAdapter mDiscoverAdapter;
	// header所需变量
	private View mVHeader;
	/**
	 * Banner container: INVISIBLE from configViews until data arrives, VISIBLE once banners are
	 * bound, GONE when the top response has no banners.
	 */
	private View mLayoutBanner;
	private ListenTouchEventLoopViewPager mBannerPager;// 顶部推荐（banner）
	private CirclePageIndicator mVpBannerIndicator;
	/**
	 * Delay between banner auto-advance messages, also used when a touch is released and when
	 * onResume restarts the chain.
	 */
	private final int BANNER_SWITH_INTERVAL = 5000;// ms
	/**
	 * Nine-cell hot tag grid; configViews sets its height to the screen width and resetHotTags
	 * fills it.
	 */
	private InNineListCellLayout mVNineCell;// 热门标签（即九宫格）
    private ClearEditText mClearSearchBox; // 默认值：搜索
    private ImageView mIvQrcode;
    private View mVLookMore,mVAllCate, mVAllCateTitleTips;
	private GridLayoutManager mGridLayoutManager;
    private BeanDataSquareTop mTopData;

    /**
     * Guards the one-time work in onPreDraw; the pre-draw listener stays registered and fires
     * before every frame, so without this flag data would reload on each draw.
     */
    private boolean mIsMeasured = false;
    /**
     * Set when a search fragment is added from the search box; forwarded onResume and cleared once
     * it consumes a back press.
     */
    private SquareSearchFragment mSearchFragment;
    // 控制发现分页
    private int mDiscoverCurPage = 1;
    /**
     * Paging cursor for the recommend list, sent as page and last_id. It starts at page 1 and "0".
     * A top pull resets both values, and each non-empty page bumps the page and takes last_id from
     * the response breakpoints.
     */
    private String mDiscoverLastId = "0";
    /**
     * Screen height in pixels, read once in configViews.
     */
    private int mScreenHeight;
    private RecyclerOnScrollListener mRecyclerOnScrollListener = new RecyclerOnScrollListener();
    // 双击引导
    private int mLastClickDiscoverPosition = -1;

    /**
     * Inflates without attaching to the container; the base fragment decides where the returned
     * view goes.
     */
    @Override
    protected View infalteFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.fragment_square_recycler, container, false);
    }

    /**
     * Order matters: the header must be inflated before configViews, because configViews hands
     * mVHeader to the grid adapter and wires listeners on header children. Data loading is not
     * started here but in the pre-draw listener, and the loading page stays up until the first top
     * response or failure hides it.
     */
    @Override
	protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.swipe_container);
        mRvDiscover = (RecyclerView) mVParent
                .findViewById(R.id.rv_discover);
		initHeaderView();
        setUpLoadingView((ViewGroup) mVParent);
        configViews();
        ViewTreeObserver vto = mVParent.getViewTreeObserver();
		vto.addOnPreDrawListener(onPreDrawListener);
		showLoadingPage();
        findViewById(R.id.wanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5AnalyzeUtils.gotoPage(getActivity(),"in://pastermall/pasterclonelist",null);
            }
        });
	}

    /**
     * Inflated with a null parent because the grid adapter, not this method, attaches the header
     * as row 0; fonts are applied once to the whole header tree.
     */
    private void initHeaderView() {
        mVHeader = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_square_header, null);
		FontUtil.apply(mVHeader);

		mLayoutBanner = mVHeader.findViewById(R.id.layout_banner_pager);

		mBannerPager = (ListenTouchEventLoopViewPager) mVHeader.findViewById(R.id.banner_pager);
		mVpBannerIndicator = (CirclePageIndicator) mVHeader.findViewById(R.id.banner_indicator);

        mClearSearchBox = (ClearEditText) mVHeader.findViewById(R.id.search);
        mIvQrcode = (ImageView) mVHeader.findViewById(R.id.iv_qrcode);

        mVLookMore = mVHeader.findViewById(R.id.look_more);
        mVAllCate = mVHeader.findViewById(R.id.all_cate);
		mVNineCell = (InNineListCellLayout) mVHeader.findViewById(R.id.tag_nine_cell);
        mRvLabel = (RecyclerView) mVHeader.findViewById(R.id.label_recycler);
        mVAllCateTitleTips = mVHeader.findViewById(R.id.all_cate_tips);
	}

    /**
     * Sets up the grid and header widgets and all click, touch, refresh and scroll listeners; it
     * expects initHeaderView to have run, since every header field is read here.
     */
    private void configViews() {
        mRecyclerDiscoverAdapter = new RecyclerDiscoverAdapter(getActivity());
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvDiscover.setLayoutManager(mGridLayoutManager);
        mRecyclerDiscoverAdapter.setHeader(mVHeader);
        mRvDiscover.setAdapter(mRecyclerDiscoverAdapter);
        // Square cell size: the screen width minus three 4dp gaps (left, middle, right), split
        // over two columns. For example, a 1080px screen at density 3 has 12px gaps, so (1080 -
        // 36) / 2 = 522px.
        int cellWidth = (DisplayUtil
                .getScreenWidth(getActivity()) - (3 * DisplayUtil.dip2px(getActivity(), 4))) / 2;
        mRecyclerDiscoverAdapter.setCellWidthHeight(cellWidth, cellWidth);

        // header占满整行
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 is the header, so it takes every span of the row; each
                // discover item takes one of the two spans.
                return position == 0 ? mGridLayoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerDiscoverAdapter.setOnSomethingListener(
                new RecyclerDiscoverAdapter.OnSomethingListener() {
                    @Override
                    public void onItemShow(int pos) {
                    }

                    @Override
                    public void onItemClick(int pos) {
                    }
                });

        mScreenHeight = DisplayUtil
                .getScreenHeight(getActivity());

        // INVISIBLE keeps the banner's space in the layout while hiding it until
        // resetRecBannerDatas makes it visible.
        mLayoutBanner.setVisibility(View.INVISIBLE);

		mIvQrcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), InConfig.InActivity.QRCODE.getActivityClass());
				InLauncher.startActivity(getActivity(), intent);
			}
		});

        // On ACTION_DOWN it adds a SquareSearchFragment into fragment_contaier_search and puts the
        // transaction on the child back stack, so Back can pop it. commitAllowingStateLoss lets
        // the commit go through even after state is saved. Returning false lets the edit text
        // still handle the touch.
        mClearSearchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSearchFragment = new SquareSearchFragment();
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_gc_search_blank20);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(R.id.fragment_contaier_search, mSearchFragment, SquareSearchFragment.class.getSimpleName());
                    ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                    ft.addToBackStack(getClass().getSimpleName());
                    ft.commitAllowingStateLoss();
                }
                return false;
            }
        });

		// Makes the nine-cell area as tall as the screen is wide, giving a square block of tags.
		ViewGroup.LayoutParams nineLp = mVNineCell.getLayoutParams();
		nineLp.height = DisplayUtil.getScreenWidth(getActivity());
		mVNineCell.setLayoutParams(nineLp);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvLabel.setLayoutManager(linearLayoutManager);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			@Override
			public void onRefresh(int direction) {
				// The refresh layout reports 1 for a pull from the top and 2 for a pull from the
				// bottom; other values are ignored.
				switch (direction) {
					case 1: // 顶部下拉
						LogUtil.d(TAG, "swipe refresh TOP");
                        // Resets paging so the recommend request starts again from page 1 with
                        // last_id "0".
                        mDiscoverCurPage = 1;
                        mDiscoverLastId = "0";
                        loadSquare1Datas(true);
                        loadSquare2Datas(true);
                        // Re-enables the bottom pull, which the first load or an empty page may
                        // have switched off.
                        mSwipeRefreshLayout.setRefreshingDownAble(true);
                        // Drops the pending banner advance; resetRecBannerDatas posts a fresh one
                        // when banners arrive, so only one timer chain runs.
                        mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
						break;
					case 2: // 底部上拉
						LogUtil.d(TAG, "swipe refresh BOTTOM");
                        // Uses the current page and last_id unchanged, so this requests the page
                        // after the last one loaded.
                        loadSquare2Datas(false);
						break;
				}
			}
		});

        mSwipeRefreshLayout.setRawOnRecyclerScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                            int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Image loading is paused only while the grid settles after a fling and
                        // resumed in every other state, so decoding does not compete with fast
                        // scrolling.
                        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            ImageLoader.getInstance().pause();
                        } else {
                            ImageLoader.getInstance().resume();
                        }
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LogUtil.d(TAG, "OnScrollListener IDLE");
                            int firstVisiblePos = mGridLayoutManager
                                    .findFirstVisibleItemPosition();
                            int lastVisiblePos = mGridLayoutManager
                                    .findLastVisibleItemPosition();
                            for (int i = firstVisiblePos; i < lastVisiblePos; i++) {
                            }
                        }
                    }
                });

        // Opens the tag list with showtype "all".
        mVLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic_more20);
                Intent it = new Intent(getActivity(), TagActivity.class);
                it.putExtra("showtype", "all");
                startActivity(it);
            }
        });

        // Writing false to the tip flag in "square_common_sp" hides the category tip now and on
        // every later creation of this screen.
        mVAllCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_explore20);
                new SpStore(getActivity(), "square_common_sp")
                        .putBoolean("is_fist_show_discover_tips", false);
                mVAllCateTitleTips.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(),
                        SquareCategoryActivity.class);
                InLauncher.startActivity(getActivity(), intent);
            }
        });
        // Defaults to true, so the tip shows on every visit until the category entry is tapped
        // once.
        boolean isFirstShowDiscoverTips = new SpStore(getActivity(),
                "square_common_sp").getBoolean(
                "is_fist_show_discover_tips", true);
        if (isFirstShowDiscoverTips) {
            mVAllCateTitleTips.setVisibility(View.VISIBLE);
        } else {
            mVAllCateTitleTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
    }

    /**
     * Stops the banner timer while the fragment is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The nested search fragment gets onResume forwarded by hand.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mSearchFragment != null) {
            mSearchFragment.onResume();
        }
        // The timer restarts only when a banner adapter has been set, that is, after banners have
        // been bound; clearing first avoids stacking a second message chain on one left pending.
        if (mBannerPager != null && mBannerPager.getAdapter() != null) {
            mBannerAutoSwitchHandler.removeCallbacksAndMessages(null);
            mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
        }
        popDoubleClickGuide();
    }

    /**
     * After 200 ms, it acts only when mLastClickDiscoverPosition is not -1. The
     * "shown_double_like" flag is written true before the guide activity is launched, so the guide
     * appears at most once. The position is reset to -1 whether or not the guide was shown.
     */
    private void popDoubleClickGuide() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLastClickDiscoverPosition != -1) {
                    boolean isShownDoubleLikeGuide = new SpStore(getActivity(),
                            "square_common_sp")
                            .getBoolean(
                                    "shown_double_like",
                                    false);
                    if (!isShownDoubleLikeGuide) {
                        // 置为true，以后不显示了
                        new SpStore(getActivity(),
                                "square_common_sp")
                                .putBoolean("shown_double_like",
                                        true);

                        if (mRecyclerDiscoverAdapter != null && mRecyclerDiscoverAdapter.getItemCount() > 0) {
                            Intent intent = new Intent(getActivity(),
                                    DoubleLikeGuideActivity.class);
                            int[] locOnWindow = new int[2];
                            int firstVisiblePos = mGridLayoutManager
                                    .findFirstVisibleItemPosition();
                            // Converts the first visible adapter position so that, with the header
                            // at position 0, position - firstVisiblePos becomes a child index. For
                            // example, a first visible adapter position of 5 becomes 4, and a
                            // stored position of 7 maps to child 3. When the header is visible,
                            // firstVisiblePos becomes -1, so stored position 0 maps to child 1.
                            firstVisiblePos = (firstVisiblePos > 0 ? firstVisiblePos -= 1 : -1);
                            Log.d(TAG, "lastPos: " + mLastClickDiscoverPosition
                                    + "  firsVisible: " + firstVisiblePos);
                            View view = mRvDiscover.getChildAt(mLastClickDiscoverPosition - firstVisiblePos);
                            printViewCoordinate(view);
                            view.getLocationInWindow(locOnWindow);
                            // 取单元格中心点，再上移35dp
                            int x = locOnWindow[0] + (mRecyclerDiscoverAdapter.getCellWidth()) / 2;
                            int y = locOnWindow[1] + (mRecyclerDiscoverAdapter.getCellWidth()) / 2 - DisplayUtil
                                    .dip2px(getActivity(), 35);
                            Log.d(TAG, "x: " + x + " y: " + y);
                            Point point = new Point(x, y);
                            intent.putExtra("image_pos", point);
                            startActivity(intent);
                        }
                    }
                    mLastClickDiscoverPosition = -1;
                }
            }
        }, 200);
    }

    /**
     * Logs the view's global and local visible rects and its screen and window locations, for
     * checking the guide position.
     */
    private void printViewCoordinate(View view) {
        Log.d(TAG, "printViewCoordinate");
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        Log.d(TAG, "global rect: " + rect.toShortString());

        Rect rect2 = new Rect();
        view.getLocalVisibleRect(rect2);
        Log.d(TAG, "visible rect: " + rect2.toShortString());

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        Log.d(TAG, "loc on screen: " + loc[0] + ", " + loc[1]);

        int[] loc2 = new int[2];
        view.getLocationInWindow(loc2);
        Log.d(TAG, "loc on window: " + loc2[0] + ", " + loc2[1]);
    }

    /**
     * Runs on the UI thread before each draw; returning true lets the frame draw normally.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!mIsMeasured) {
                initNeedMeasuredView();

                // Clearing focus here keeps the search box from holding focus after the first
                // layout.
                mClearSearchBox.clearFocus(); // 设置ui相关的在这里

                mIsMeasured = true;
            }
            return true;
        }
    };

    /**
     * Starts both requests with refresh semantics. The bottom pull stays disabled until the
     * recommend response or its failure turns it back on.
     */
    private void initNeedMeasuredView() {
        // 这个onPreDraw里面只能加载数据了
        loadSquare1Datas(true);
        loadSquare2Datas(true);
        mSwipeRefreshLayout.setRefreshingDownAble(false);
    }

    /**
     * Opens the tag detail screen with the given id as the tag_id extra.
     */
    private void gotoTagDetail(String tagId) {
        Class<?> clazz = InConfig.InActivity.TAG_DETAIL.getActivityClass();
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("tag_id", tagId);
        InLauncher.startActivity(getActivity(), intent);
    }

    /**
     * The search fragment is asked first. If it handled Back, the reference is dropped so onResume
     * no longer forwards to it; otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        boolean ret;
        if (mSearchFragment != null && mSearchFragment.onBackPressed()) { // 搜索页已处理返回事件
            mSearchFragment = null;
            ret = true;
        } else {
            ret = super.onBackPressed();
        }
        return ret;
    }

    // banner自动轮播
    private Handler mBannerAutoSwitchHandler = new Handler() {
        // Moves one page forward and wraps to 0 at the end; with 3 pages, current 2 gives 3 >= 3,
        // so the pager goes to 0. Each message posts the next, so the chain runs until
        // removeCallbacksAndMessages is called, and it needs the pager to already have an adapter.
        @Override
        public void handleMessage(Message msg) {
            int curPos = mBannerPager.getCurrentItem();
            PagerAdapter adapter = mBannerPager.getAdapter();
            int nextPos = curPos + 1;
            if (nextPos >= adapter.getCount()) {
                nextPos = 0;
            }
            mBannerPager.setCurrentItem(nextPos);

            mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
        }
    };

    /**
     * Requests client/discover and parses the response into BeanBaseSquareTop for the banners, hot
     * tags and labels.
     */
    private void loadSquare1Datas(boolean isRefresh) {
        LogUtil.d(TAG, "loadSquare1Datas");
        HttpLauncher http = new HttpLauncher(getActivity(), 0, SquareConstants.HOST, "client/discover");
        http.excute(BeanBaseSquareTop.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // Once the fragment is detached, the response is dropped before any view is
                // touched.
                if (isDetached()) {
                    return;
                }
                // Any successful response ends the first-load page and the top spinner, even when
                // succ is false.
                hideLoadingPage();
                mSwipeRefreshLayout.setRefreshingUp(false);
                BeanBaseSquareTop base = (BeanBaseSquareTop) object;
                // Each section is updated only when present. Missing or empty banners hide the
                // banner block, while missing tags or labels leave the previous content in place.
                if (base.succ && base.data != null) {
                    if (base.data.banners != null && base.data.banners.size() > 0) {
                        resetRecBannerDatas(base.data.banners);
                    } else {
                        mLayoutBanner.setVisibility(View.GONE);
                    }
                    if (base.data.tags != null) {
                        resetHotTags(base.data.tags);
                    }
                    if (base.data.labels != null) {
                        resetLabels(base.data.labels);
                    }
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                // A failure hides the loading page and stops the top spinner, but leaves existing
                // content unchanged.
                hideLoadingPage();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshingUp(false);
                }
                LogUtil.w(TAG, "loadSquare1Datas doFailure code: " + code + "  response: " + reponse);
            }
        });

    }

    /**
     * Requests one page of client/discover/recommend using the current page and last_id; isRefresh
     * is passed on to resetDiscoverDatas to choose between replacing and appending.
     */
    private void loadSquare2Datas(final boolean isRefresh) {
        LogUtil.d(TAG, "loadSquare2Datas  cur page: " + mDiscoverCurPage);
        HttpLauncher http = new HttpLauncher(getActivity(),
                0, SquareConstants.HOST,
                "client/discover/recommend");
        http.putParam("page", "" + mDiscoverCurPage);
        http.putParam("last_id", mDiscoverLastId);
        http.excute(BeanBaseSquareBottom.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // Every success response stops both spinners and re-enables the bottom pull before
                // the body is checked.
                mSwipeRefreshLayout.setRefreshingUp(false);
                mSwipeRefreshLayout.setRefreshingDownAble(true);
                mSwipeRefreshLayout.setRefreshingDown(false);
                BeanBaseSquareBottom base = (BeanBaseSquareBottom) object;
                if (base.succ && base.data != null) {
                    // A null item list returns without changing the paging state.
                    if (base.data.items == null) {
                        return;
                    }
                    // A non-empty page advances the cursor, for example from page 1 to 2, and
                    // takes last_id from breakpoints when present. An empty page turns off the
                    // bottom pull, because there is nothing more to load.
                    if (base.data.items.size() > 0) {
                        mDiscoverCurPage++;
                        if (base.data.breakpoints != null
                                && base.data.breakpoints.last_id != null) {
                            mDiscoverLastId = base.data.breakpoints.last_id;
                        }
                        if (isRefresh) {
                            resetDiscoverDatas(base.data.items, isRefresh);
                        } else {
                            if (base.data.items.size() > 0) {
                                resetDiscoverDatas(base.data.items, isRefresh);
                            }
                        }
                    } else {
                        mSwipeRefreshLayout.setRefreshingDownAble(false);
                    }
                }

            }

            @Override
            public void doFailure(int code, String reponse) {
                // A failure keeps the paging state and re-enables the bottom pull so the same page
                // can be requested again.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshingUp(false);
                }
                LogUtil.w(TAG, "loadSquare2Datas doFailure code: " + code + "  response: " + reponse);

                mSwipeRefreshLayout.setRefreshingDownAble(true);
                mSwipeRefreshLayout.setRefreshingDown(false);
            }
        });
    }

    // 顶部Banner
    public void resetRecBannerDatas(final List<BeanDataSquareBanner> datas) {
        // Shows the block again, undoing both the initial INVISIBLE and any GONE set by an earlier
        // empty response.
        mLayoutBanner.setVisibility(View.VISIBLE);
        // Indicator dots: 4dp radius, no stroke, half-transparent white for other pages and solid
        // white for the current one.
        mVpBannerIndicator.setRadius(DisplayUtil.dip2px(getActivity(), 4));
        mVpBannerIndicator.setStrokeWidth(0);
        mVpBannerIndicator.setPageColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        mVpBannerIndicator.setFillColor(Color.WHITE);

        // A new adapter is built on every call, with one item per banner carrying its name, pic
        // and id in list order.
        final SquareBannerForLooperAdapter adapter = new SquareBannerForLooperAdapter(getActivity());
        List<SquareBannerForLooperAdapter.Item> items = new ArrayList<SquareBannerForLooperAdapter.Item>();
        for (BeanDataSquareBanner banner : datas) {
            items.add(new SquareBannerForLooperAdapter.Item(banner.name, banner.pic, banner.id));
        }
        adapter.resetDatas(items);

        mBannerPager.setAdapter(adapter);
        mVpBannerIndicator.setViewPager(mBannerPager);

        adapter.setOnItemPageClickListener(new SquareBannerForLooperAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(int position) {
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner20);
                StatisticsUtil.post(getActivity(), R.string.um_gc_click_banner);
                statisticBanner(position);
                H5AnalyzeUtils.gotoPage(getActivity(), datas.get(position).url, "");
            }
        });

        // 触摸时暂停自动轮播，松开后恢复
        mBannerPager.setOnDispatchTouchEventListener(new ListenTouchEventLoopViewPager.OnDispatchTouchEventListener() {
            // A touch down cancels the pending advance. Up or cancel posts a fresh one, so the 5s
            // wait counts from the release rather than from the last switch.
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

        // Starts the auto-advance chain for the new data; a top refresh has already cleared the
        // old one.
        mBannerAutoSwitchHandler.sendEmptyMessageDelayed(0, BANNER_SWITH_INTERVAL);
    }

    /**
     * An empty list leaves the grid unchanged. Otherwise the grid's count is set, its old cells
     * are removed and one inflated cell per tag is added in list order. The second loop then binds
     * child i to tag i: cover image, title and a click that opens the tag url and records slot i.
     */
    private void resetHotTags(final List<BeanDataHotTag> tags) {
        if (tags.size() > 0) {
            // set count（自动添加）
            mVNineCell.setPhotoCount(tags.size());
            mVNineCell.removeAllViews();
            for (final BeanDataHotTag data : tags) {
                View v = mInflater.inflate(R.layout.item_of_ninecell_square_hot_tag, null);
                FontUtil.apply(v);
                mVNineCell.addCell(v);
            }
            for (int i = 0; i < tags.size(); i++) {
                final int index = i;
                View cellView = mVNineCell.getChildAt(i);
                final BeanDataHotTag data = tags.get(i);
                ImageView imageView = (ImageView) cellView.findViewById(R.id.iv_cover);
                ImageLoader.getInstance().displayImage(data.pic, imageView, ImageLoaderConfig.optionsNone);
                TextView tvTitle = (TextView) cellView.findViewById(R.id.tv_title);
                tvTitle.setText(data.name);

                cellView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        H5AnalyzeUtils.gotoPage(getActivity(), data.url, "");
                        statisticRecTag(index, data);
                    }
                });
            }
        }
    }

    /**
     * Builds a new label adapter for each response and attaches it to the header's label_recycler,
     * which already has the horizontal layout manager. A click reads the label at that position
     * back from the adapter, opens its url and records the slot.
     */
    private void resetLabels(final List<BeanDataLable> labels) {
        final LabelRecyclerAdapter adapter = new LabelRecyclerAdapter(getActivity());
        adapter.resetDatas(labels);
        RecyclerView rvLabel = (RecyclerView) mVHeader.findViewById(R.id.label_recycler);
        rvLabel.setAdapter(adapter);
        adapter.setOnItemClickLitener(new LabelRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                H5AnalyzeUtils.gotoPage(getActivity(), adapter.getDatas().get(position).url, "");
                statisticMiddleBanner(position, adapter.getDatas().get(position));
            }
        });
    }

    private void resetDiscoverDatas(List<BeanDataDiscover> datas, boolean isRefresh) {
    }

    /**
     * Removes from newList, in place, every item whose id already appears in oldList. For example,
     * old ids {a, b} and new [b, c] leave new as [c]. Duplicates inside newList itself stay, and a
     * null list on either side returns without change.
     */
    private void filterRepeatFromNewForDiscover(List<BeanDataDiscover> oldList, List<BeanDataDiscover> newList) {
        if (oldList == null || newList == null) {
            return;
        }
        Set<String> all = new HashSet();
        HashMap<String, BeanDataDiscover> entireDatas = new HashMap<String, BeanDataDiscover>();
        for (BeanDataDiscover d : oldList) {
            all.add(d.id);
        }
        for (Iterator iter = newList.iterator(); iter.hasNext(); ) {
            BeanDataDiscover item = (BeanDataDiscover) iter.next();
            if (all.contains(item.id)) {
                iter.remove();
            }
        }
    }

    /**
     * Records the photo-detail event with user, photo, type and the current time. It then opens
     * photo detail with a BeanDiscoverPhoto carrying the item's source fields plus photo_id and
     * user_id extras.
     */
    private void gotoPhotoDetail(BeanDataDiscover data) {
        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_picturedetails20);
        ContentValues cv = new ContentValues();
        cv.put("user_id", "" + data.user_id);
        cv.put("photo_id", "" + data.id);
        cv.put("type", data.type);
        cv.put("created_at", System.currentTimeMillis());
        StatisticsUtil.post(getActivity(), R.string.um_faxian_picturedetails20, cv);

        Intent intent = new Intent(getActivity(), InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
        BeanDiscoverPhoto discover = new BeanDiscoverPhoto();
        discover.source = data.source;
        discover.source_id = data.source_id;
        discover.type = data.type;
        discover.source_url = data.source_url;
        intent.putExtra("discover", discover);
        intent.putExtra("photo_id", data.id);
        intent.putExtra("user_id", data.user_id);
        InLauncher.startActivity(getActivity(), intent);
    }

    // 统计banner点击
    private void statisticBanner(int pos) {
        // Positions 0 to 5 map to one slot event each, so pos 2 becomes case 3. A click at
        // position 6 or later records no slot event.
        switch (pos + 1) {
            case 1:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner1_20);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner2_20);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner3_20);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner4_20);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner5_20);
                break;
            case 6:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_topbanner6_20);
                break;
        }
    }

    // 统计热门标签
    private void statisticRecTag(int pos, BeanDataHotTag data) {
        // The general hot topic event is recorded for every click. The first six slots also get a
        // slot event and a post carrying tag_id and the click time.
        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic20);
        switch (pos + 1) {
            case 1:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic1_20);
                ContentValues cv1 = new ContentValues();
                cv1.put("tag_id", data.id);
                cv1.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic1_20, cv1);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic2_20);
                ContentValues cv2 = new ContentValues();
                cv2.put("tag_id", data.id);
                cv2.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic2_20, cv2);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic3_20);
                ContentValues cv3 = new ContentValues();
                cv3.put("tag_id", data.id);
                cv3.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic3_20, cv3);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic4_20);
                ContentValues cv4 = new ContentValues();
                cv4.put("tag_id", data.id);
                cv4.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic4_20, cv4);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic5_20);
                ContentValues cv5 = new ContentValues();
                cv5.put("tag_id", data.id);
                cv5.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic5_20, cv5);
                break;
            case 6:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_hottopic6_20);
                ContentValues cv6 = new ContentValues();
                cv6.put("tag_id", data.id);
                cv6.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_hottopic6_20, cv6);
                break;
        }
    }

    // 统计中部banner
    private void statisticMiddleBanner(int pos, BeanDataLable data) {
        // The general middle banner event is recorded for every click. The first six slots also
        // post the label name as h5_id with the click time.
        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner_20);
        switch (pos + 1) {
            case 1:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner1_20);
                ContentValues cv1 = new ContentValues();
                cv1.put("h5_id", "" + data.name);
                cv1.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner1_20, cv1);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner2_20);
                ContentValues cv2 = new ContentValues();
                cv2.put("h5_id", "" + data.name);
                cv2.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner2_20, cv2);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner3_20);
                ContentValues cv3 = new ContentValues();
                cv3.put("h5_id", "" + data.name);
                cv3.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner3_20, cv3);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner4_20);
                ContentValues cv4 = new ContentValues();
                cv4.put("h5_id", "" + data.name);
                cv4.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner4_20, cv4);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner5_20);
                ContentValues cv5 = new ContentValues();
                cv5.put("h5_id", "" + data.name);
                cv5.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner5_20, cv5);
                break;
            case 6:
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_faxian_middlebanner6_20);
                ContentValues cv6 = new ContentValues();
                cv6.put("h5_id", "" + data.name);
                cv6.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(getActivity(), R.string.um_faxian_middlebanner6_20, cv6);
                break;
        }
    }

    /**
     * Builds three banners with fixed pic and url values and no name or id.
     */
    private List<BeanDataSquareBanner> testBanner() {
        List<BeanDataSquareBanner> list = new ArrayList<BeanDataSquareBanner>();

        BeanDataSquareBanner banner = new BeanDataSquareBanner();
        banner.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        banner.url = "in://in?tovc=32&id=12&type=banner";
        list.add(banner);

        BeanDataSquareBanner banner1 = new BeanDataSquareBanner();
        banner1.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        banner1.url = "in://in?tovc=5&url=http://192.168.1.97:8080/tugomobile/2.0/in/jump_app_test.html";
        list.add(banner1);

        BeanDataSquareBanner banner2 = new BeanDataSquareBanner();
        banner2.pic = "http://img2.ph.126.net/atLhAlbTNwfjqNJNyRHlag==/6630210146629409621.jpg";
        banner2.url = "in://in?tovc=31&id=37498109";
        list.add(banner2);

        return list;
    }


}
