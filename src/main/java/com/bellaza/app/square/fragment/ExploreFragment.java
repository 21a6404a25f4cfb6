/*
 * Shows a tab with a header (an auto-looping banner pager plus horizontal tool and feature rows)
 * above a two-column, cursor-paged feed in a RecyclerView. initView binds the views, wires the
 * listeners, and builds the adapters and decorations. It then calls loadData, which fetches the
 * banner payload (skipped in lite mode, where the header is also left out) and the first feed
 * page. A refresh with direction 1 resets cursor and pageIndex and reloads everything, while
 * direction 2 requests the next feed page; the feed callback re-enables further loading either
 * way. A back-to-top button borrowed from the parent ISquareFragment appears once the list is past
 * the first screen. Banner scrolling, video playback and exposure statistics follow the visibility
 * hint and the pause/resume lifecycle.
 */
package com.bellaza.app.square.fragment;

import android.content.ContentValues;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.ExploreAdapter;
import com.bellaza.app.square.bean.BeanExplore;
import com.bellaza.im.global.SingleGlobalRequest;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.QuickReturnTopEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.lib.in.delegate.adapter.ExploreBannerAdapter;
import com.bellaza.lib.in.delegate.adapter.ExploreFeatureAdapter;
import com.bellaza.lib.in.delegate.adapter.ExploreToolbarAdapter;
import com.bellaza.lib.in.delegate.bean.BeanExploreBanner;
import com.bellaza.lib.in.delegate.invideo.player.RvGridVideoControl;
import com.bellaza.lib.in.delegate.square.button.view.FloatingButton;
import com.bellaza.lib.in.delegate.square.interfaces.ISquareFragment;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.view.NetworkErrorView;
import com.bellaza.lib.in.widget.viewpager.AutoLoopViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.LineCircleIndicator;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现世界 fragment（标签页）
 */
public class ExploreFragment extends BaseFragment {

    /**
     * Robust redirect hook read by the PatchProxy guard at the top of every method; while it is
     * null the guards fall through to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FrameLayout rootContainer;
    private SwipeRefreshLayoutIn swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Inflated separately from the fragment layout and handed to exploreAdapter as its header, so
     * it only appears in the list when the adapter uses a header (non-lite mode).
     */
    private View headerView;
    private View bannerContainer;
    /**
     * Loops through bannerAdapter's items. Adapter index is page position minus one (see
     * sendBannerExposure).
     */
    private AutoLoopViewPager bannerPager;
    private LineCircleIndicator bannerIndicator;
    private RecyclerView featureRecycler;
    private RecyclerView toolRecycler;

    private FloatingButton floatingButton;

    private ExploreBannerAdapter bannerAdapter;
    private ExploreToolbarAdapter toolbarAdapter;
    private ExploreFeatureAdapter featureAdapter;
    private ExploreAdapter exploreAdapter;

    /**
     * Server-supplied paging token sent with each feed request. It is set to "" by a direction-1
     * refresh and replaced after every successful feed response.
     */
    private String cursor;

    /**
     * Two exposure collectors given to exploreAdapter: one logs a statistics event and allows
     * repeats, the other posts to an API path. Both are flushed together by sendExposures.
     */
    private ExposeStatistics buryPointExpose;
    private ExposeStatistics exposeTracker;

    private GridLayoutManager gridLayoutManager;

    /**
     * Drives video playback inside the grid. It is paused when the tab is hidden or paused, and
     * resumed when it is shown again.
     */
    private RvGridVideoControl videoControl;

    // 是否轻量模式
    private boolean liteMode;

    private NetworkErrorView networkErrorView;

    /**
     * Used both as the refresh layout's preload count and as the last-visible-position threshold
     * that shows the back-to-top button.
     */
    private final int preloadCount = 8;

    /**
     * Page number of the next feed request. Value 1 means the next successful response replaces
     * the list instead of appending; it only advances after a successful response with data.
     */
    private int pageIndex = 1;

    /**
     * Lets setUserVisibleHint ignore the first hint it receives.
     */
    private boolean firstHintSkipped = false;

    @Override
    public View inflateFragment(ViewGroup container) {
        // When changeQuickRedirect is set and reports support for this method, the call goes
        // through PatchProxy.accessDispatch and the body is skipped. Every method and callback
        // here starts with the same guard, differing only in its arguments and return type.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 1811, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 1811, new Class[]{ViewGroup.class}, View.class);
        }
        return mInflater.inflate(R.layout.layout_explore, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1812, new Class[0], Void.TYPE);
            return;
        }
        // Order matters: listeners and adapters use the views bound first, and loadData relies on
        // the adapters, the loading page and liteMode already being set up.
        bindViews();
        bindListeners();
        setupAdapters();
        loadData();
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1813, new Class[0], Void.TYPE);
            return;
        }
        // Copied once, so a later change to BigObject.sIsLiteMode does not affect this instance.
        // The header, the banner request and the first-item decoration all follow this snapshot.
        liteMode = BigObject.sIsLiteMode;
        rootContainer = (FrameLayout) findViewById(R.id.root_container);
        swipeRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_explore);

        // Inflated with a null parent because the view is attached later through
        // exploreAdapter.setHeaderView, not to a container here.
        headerView = mInflater.inflate(R.layout.layout_explore_header, null);
        bannerContainer = headerView.findViewById(R.id.loop_view_pager_container);
        bannerPager = (AutoLoopViewPager) headerView.findViewById(R.id.loop_view_pager);
        bannerIndicator = (LineCircleIndicator) headerView.findViewById(R.id.banner_indicator);
        toolRecycler = (RecyclerView) headerView.findViewById(R.id.rv_tool);
        featureRecycler = (RecyclerView) headerView.findViewById(R.id.rv_feature);
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1814, new Class[0], Void.TYPE);
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                if (PatchProxy.isSupport(new Object[]{direction}, this, changeQuickRedirect, false, 1834, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{direction}, this, changeQuickRedirect, false, 1834, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Direction 1 resets paging and reloads banner plus feed; direction 2 only fetches
                // the next feed page with the stored cursor and page. Both disable further
                // direction-down refreshing until requestFeed's success or failure callback calls
                // setRefreshingDownAble(true) again.
                if (direction == 1) {
                    swipeRefreshLayout.setRefreshingDownAble(false);
                    cursor = "";
                    pageIndex = 1;
                    loadData();
                } else if (direction == 2) {
                    swipeRefreshLayout.setRefreshingDownAble(false);
                    requestFeed();
                }
            }
        });
        swipeRefreshLayout.setOnNestedScrollListener(new SwipeRefreshLayoutIn.OnNestedScrollListener() {
            @Override
            public boolean consumeScroll(int distanceY) {
                if (PatchProxy.isSupport(new Object[]{distanceY}, this, changeQuickRedirect, false, 1840, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{distanceY}, this, changeQuickRedirect, false, 1840, new Class[]{Integer.TYPE}, Boolean.TYPE);
                }
                boolean consumed = false;
                // Lets the parent square fragment take nested scroll distance first. Without an
                // ISquareFragment parent nothing is consumed.
                if (getParentFragment() != null && getParentFragment() instanceof ISquareFragment) {
                    consumed = ((ISquareFragment) getParentFragment()).consumeScroll(distanceY);
                }
                return consumed;
            }
        });

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1841, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1841, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Each newly selected banner page reports its exposure, subject to the visibility
                // checks in sendBannerExposure.
                sendBannerExposure(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        SlideUpDownDetector upDownDetector = new SlideUpDownDetector();
        // The detector only reports slide direction; an upward slide records a statistics event
        // and a downward slide does nothing.
        recyclerView.setOnTouchListener(upDownDetector);

        upDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideDown() {

            }

            @Override
            public void onSlideUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], Void.TYPE);
                    return;
                }
                StatisticsUtil.ALL.onEvent(R.string.um_client_fx_slide_down);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 1843, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 1843, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the button visibility is re-evaluated from the last
                // visible position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateFloatingButton();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 1844, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 1844, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Moving toward later items (dy > 0) always hides the button. Any other movement
                // re-checks it, so the button appears only when the user scrolls back or stops
                // past the first screen.
                if (dy > 0) {
                    hideFloatingButton();
                } else {
                    updateFloatingButton();
                }
            }
        });
    }

    private void sendBannerExposure(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1815, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1815, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Exposures are only sent while the header is plausibly on screen and the tab is visible
        // and resumed.
        if (isBannerVisible()) {
            // Pager positions are offset by one from bannerAdapter's list: position 1 maps to the
            // first banner (index 0), and positions outside 1..size are dropped by the range check
            // below.
            int index = position - 1;
            List<BeanExploreBanner.BeanBanner> bannerList = bannerAdapter.getDatas();
            if (index >= 0 && index < bannerList.size()) {
                BeanExploreBanner.BeanBanner beanBanner = bannerList.get(index);
                // Fires the banner's own show-tracking URLs, then logs a local event carrying
                // banner_id.
                StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(), beanBanner.inshowurl, beanBanner.tpshowurl);
                ContentValues values = new ContentValues();
                values.put("banner_id", beanBanner.id);
                StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_banner_expo, values);
            }
        }
    }

    private boolean isBannerVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1816, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1816, new Class[0], Boolean.TYPE);
        }
        // Visible means header bound, tab user-visible, fragment resumed, and the header scrolled
        // up by no more than 150dp. For example, if dip2px returns 450 px, a header top of -400
        // counts as visible and -500 does not.
        boolean visible = headerView != null && getUserVisibleHint() && mResumed && headerView.getTop() >= -DisplayUtil.dip2px(getActivitySafely(), 150f);
        return visible;
    }

    private void setupAdapters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1817, new Class[0], Void.TYPE);
            return;
        }
        // The loading page covers the content until the first feed response, success or failure,
        // calls hideLoadingPage.
        setUpLoadingView((ViewGroup) mVParent);
        showLoadingPage();

        // Needed for onEvent to receive QuickReturnTopEvent; paired with unregisterEventBus in
        // onDestroy.
        registerEventBus();

        buryPointExpose = new ExposeBuilder(getActivitySafely())
                .type(1)
                .burnPointId(R.string.um_client_fx_tansuo_world_expo)
                .mainHttpParamKey("type_id")
                .exposeCount(30)
                .canRepeat(true)
                .build();

        exposeTracker = new ExposeBuilder(getActivitySafely())
                .api("/client/discover/exposure")
                .mainHttpParamKey("type_id")
                .exposeCount(10)
                .build();

        bannerAdapter = new ExploreBannerAdapter(getActivitySafely());
        toolbarAdapter = new ExploreToolbarAdapter(getActivitySafely());
        featureAdapter = new ExploreFeatureAdapter(getActivitySafely());
        exploreAdapter = new ExploreAdapter(getActivitySafely());

        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerPager);

        LinearLayoutManager featureLayoutManager = new LinearLayoutManager(getActivitySafely(), LinearLayoutManager.HORIZONTAL, false);
        featureRecycler.setLayoutManager(featureLayoutManager);
        // Every feature item gets 18dp on both sides, so neighbouring items end up 36dp apart.
        featureRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            int edgeSpacing = DisplayUtil.dip2px(getActivitySafely(), 18f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                outRect.left = edgeSpacing;
                outRect.right = edgeSpacing;
            }
        });

        LinearLayoutManager toolLayoutManager = new LinearLayoutManager(getActivitySafely(), LinearLayoutManager.HORIZONTAL, false);
        // Tool items get only a 12dp right gap, so the first item sits flush with the row's start.
        toolRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            int rightSpacing = DisplayUtil.dip2px(getActivitySafely(), 12f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = rightSpacing;
            }
        });
        toolRecycler.setLayoutManager(toolLayoutManager);

        featureRecycler.setAdapter(featureAdapter);
        toolRecycler.setAdapter(toolbarAdapter);

        // Two columns: items the adapter marks full-span take both spans, all others take one.
        gridLayoutManager = new GridLayoutManager(getActivitySafely(), 2);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1845, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1845, new Class[]{Integer.TYPE}, Integer.TYPE);
                }
                return exploreAdapter.isFullSpan(position) ? 2 : 1;
            }
        };
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setTag("tag_nested");
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            int topSpacing = DisplayUtil.dip2px(getActivitySafely(), 12f);
            int bottomSpacing = DisplayUtil.dip2px(getActivitySafely(), 12f);
            int edgeSpacing = DisplayUtil.dip2px(getActivitySafely(), 20f);
            int innerSpacing = DisplayUtil.dip2px(getActivitySafely(), 6f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1846, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1846, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                    return;
                }
                int pos = parent.getChildAdapterPosition(view);

                // In non-lite mode position 0 is the header, which gets no spacing at all.
                if (!liteMode && pos == 0) {
                    // header
                    return;
                }

                // Ads get double top spacing (24dp) plus 12dp below; other items get 12dp above
                // only.
                if (exploreAdapter.isAd(pos)) {
                    outRect.top = topSpacing * 2;
                    outRect.bottom = bottomSpacing;
                } else {
                    outRect.top = topSpacing;
                }

                // Only left offsets are set: 20dp for full-span items and the left column, 6dp for
                // the right column. For example, a full-span item followed by two half-width items
                // gives the first half item span index 0 (20dp) and the second span index 1 (6dp).
                if (exploreAdapter.isFullSpan(pos)) {
                    outRect.left = edgeSpacing;
                } else {
                    if (spanSizeLookup.getSpanIndex(pos, 2) == 0) {
                        // 左
                        outRect.left = edgeSpacing;
                    } else {
                        // 右
                        outRect.left = innerSpacing;
                    }
                }
            }
        });

        // Header use follows lite mode, matching the position-0 rule in the decoration above and
        // the skipped banner request in loadData.
        exploreAdapter.setIsUserHeader(!liteMode);
        exploreAdapter.setHeaderView(headerView);
        exploreAdapter.setExploreBuryPoint(buryPointExpose);
        exploreAdapter.setExploreExpose(exposeTracker);
        recyclerView.setAdapter(exploreAdapter);

        // Attached after the adapter and layout manager are set on the list, since it is built
        // around both.
        videoControl = new RvGridVideoControl(getActivitySafely(), recyclerView, gridLayoutManager);
        videoControl.attach();

        swipeRefreshLayout.setIsUsePreload(true, preloadCount);

        setupFloatingButton();
    }

    private void setupFloatingButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1818, new Class[0], Void.TYPE);
            return;
        }
        // The button belongs to the parent fragment; without an ISquareFragment parent or a
        // button, floatingButton stays null and every show/hide call becomes a no-op.
        if (getParentFragment() instanceof ISquareFragment) {

            ISquareFragment parentFragment = (ISquareFragment) getParentFragment();

            if (parentFragment == null) {
                return;
            }

            floatingButton = parentFragment.getFloatingButtonTop();
            if (floatingButton == null) {
                return;
            }
            // Starts hidden; scroll events then decide when it appears.
            hideFloatingButton();

            floatingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1835, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1835, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    scrollToTop();
                    // A tap jumps to the top and logs a click event.
                    StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_top_click);
                }
            });
        }
    }

    private void hideFloatingButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1819, new Class[0], Void.TYPE);
            return;
        }
        // Checks the current state first so repeated scroll callbacks do not call hide on an
        // already hidden button.
        if (floatingButton != null && floatingButton.isVisible()) {
            floatingButton.hide();
        }
    }

    private void showFloatingButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1820, new Class[0], Void.TYPE);
            return;
        }
        if (floatingButton != null && !floatingButton.isVisible()) {
            floatingButton.show();
        }
    }

    private void updateFloatingButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1821, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1821, new Class[0], Void.TYPE);
            return;
        }
        if (isPastFirstScreen()) {
            showFloatingButton();
        } else {
            hideFloatingButton();
        }
    }

    private boolean isPastFirstScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1822, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1822, new Class[0], Boolean.TYPE);
        }
        // Past the first screen means the last visible adapter position exceeds 8. In non-lite
        // mode that position counts the header, so position 9 (header plus nine items) is the
        // first that shows the button.
        if (gridLayoutManager != null && gridLayoutManager.findLastVisibleItemPosition() > preloadCount) {
            return true;
        } else {
            return false;
        }
    }

    private void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1823, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1823, new Class[0], Void.TYPE);
            return;
        }
        // Jumps straight to the first position, header included, without animated scrolling.
        recyclerView.scrollToPosition(0);
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1824, new Class[0], Void.TYPE);
            return;
        }
        // Lite mode has no header, so the banner request is skipped.
        if (!liteMode) {
            requestBanner();
        }
        requestFeed();
        // Reloading also repeats these two global requests; onResume makes the same calls when the
        // tab is visible.
        SingleGlobalRequest.request(getActivitySafely());
        UCInit.getInstance().getMessageCenter().requestChatOnceImmediately();
    }

    private void requestBanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1825, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/discover/banner");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1836, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1836, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (o instanceof BeanExploreBanner) {
                    BeanExploreBanner beanExploreBanner = (BeanExploreBanner) o;
                    // A failed or empty response leaves the header as it was; doFailure does
                    // nothing either.
                    if (beanExploreBanner.succ && beanExploreBanner.data != null) {
                        if (beanExploreBanner.data.top != null) {
                            // Setting the adapter again after resetData makes the pager rebuild
                            // its pages from the new list before auto-scrolling starts.
                            bannerContainer.setVisibility(View.VISIBLE);
                            bannerAdapter.resetData(beanExploreBanner.data.top);
                            bannerPager.setAutoScroll(true);
                            bannerPager.setAdapter(bannerAdapter);
                            bannerPager.startAutoScroll();

                            // The initial page does not necessarily produce an onPageSelected
                            // callback, so the first banner (position 1, index 0) is reported
                            // here.
                            sendBannerExposure(1);
                        } else {
                            bannerContainer.setVisibility(View.GONE);
                        }
                        // Tool and feature rows are refreshed even when there is no top banner
                        // list.
                        toolbarAdapter.resetDatas(beanExploreBanner.data.toolbar);
                        featureAdapter.resetDatas(beanExploreBanner.data.button);
                    }
                }
            }

            @Override
            public void doFailure(int i, String s) {

            }
        });
        httpLauncher.excute(BeanExploreBanner.class);
    }

    private void requestFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1826, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/discover/feed");
        // Example: a direction-1 refresh sends page=1 with cursor ""; after success the server's
        // cursor is stored and pageIndex becomes 2 for the next request.
        httpLauncher.putParam("cursor", cursor);
        httpLauncher.putParam("page", "" + pageIndex);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1837, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1837, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Both refresh indicators stop and loading is re-enabled whatever the response
                // contains, so a bad payload cannot leave the layout stuck refreshing.
                swipeRefreshLayout.setRefreshingUp(false);
                swipeRefreshLayout.setRefreshingDown(false);
                swipeRefreshLayout.setRefreshingDownAble(true);
                hideLoadingPage();
                if (o instanceof BeanExplore) {
                    BeanExplore beanExplore = (BeanExplore) o;
                    if (beanExplore.succ && beanExplore.data != null) {
                        // Page 1 replaces the whole list (fresh load or refresh); later pages
                        // append.
                        if (pageIndex == 1) {
                            exploreAdapter.resetDatas(beanExplore.data.items);
                        } else {
                            exploreAdapter.addDatas(beanExplore.data.items);
                        }
                        cursor = beanExplore.data.cursor;
                        pageIndex++;
                    }
                }
            }

            @Override
            public void doFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1838, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1838, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                swipeRefreshLayout.setRefreshingUp(false);
                swipeRefreshLayout.setRefreshingDown(false);
                swipeRefreshLayout.setRefreshingDownAble(true);
                hideLoadingPage();
                // The error view only replaces an empty first page. A failed later page, or a
                // failed refresh over existing items, keeps the current list and leaves pageIndex
                // unchanged for a retry.
                if (pageIndex == 1) {
                    if (exploreAdapter.getBasicItemCount() <= 0) {
                        showNetworkError(true);
                    }
                }
            }
        });
        httpLauncher.excute(BeanExplore.class);
    }

    private void showNetworkError(boolean show) {
        if (PatchProxy.isSupport(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1827, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1827, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (show) {
            // The error view is created and added to rootContainer only on first use; later calls
            // just toggle its visibility.
            if (networkErrorView == null) {
                networkErrorView = new NetworkErrorView(getActivitySafely());
                rootContainer.addView(networkErrorView);
                networkErrorView.setOnRefreshLitener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1839, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1839, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Retry hides the error, restores the loading page and calls loadData
                        // again. pageIndex is still 1 because the error only appears after a
                        // failed first page.
                        showNetworkError(false);
                        setUpLoadingView((ViewGroup) mVParent);
                        showLoadingPage();
                        loadData();
                    }
                });
            }
        }
        if (networkErrorView != null) {
            if (show) {
                networkErrorView.setVisibility(View.VISIBLE);
            } else {
                networkErrorView.setVisibility(View.GONE);
            }
        }
    }

    private void sendExposures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1828, new Class[0], Void.TYPE);
            return;
        }
        // Null checks cover calls that arrive before setupAdapters has created the collectors,
        // such as an early visibility hint or onPause.
        if (buryPointExpose != null) {
            buryPointExpose.send();
        }
        if (exposeTracker != null) {
            exposeTracker.send();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1829, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1829, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The first visibility hint is ignored. Later hints resume the banner and video when
        // shown, and stop the banner, pause video and flush exposures when hidden. The null checks cover hints
        // that arrive before initView has bound the views.
        if (!firstHintSkipped) {
            firstHintSkipped = true;
        } else {
            if (isVisibleToUser) {
                if (bannerPager != null) {
                    bannerPager.startAutoScroll();
                }
                if (videoControl != null) {
                    videoControl.onResume(false);
                }
            } else {
                if (bannerPager != null) {
                    bannerPager.stopAutoScroll();
                }
                if (videoControl != null) {
                    videoControl.onPause();
                }
                sendExposures();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1830, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Exposures are flushed and video paused on every pause, whether or not the tab is the
        // visible one.
        sendExposures();
        if (videoControl != null) {
            videoControl.onPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1831, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Only the visible tab resumes video and repeats the global requests. Banner auto-scroll
        // is restarted only by setUserVisibleHint, not here.
        if (getUserVisibleHint()) {
            if (videoControl != null) {
                videoControl.onResume(true);
            }
            SingleGlobalRequest.request(getActivitySafely());
            UCInit.getInstance().getMessageCenter().requestChatOnceImmediately();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1832, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Matches registerEventBus in setupAdapters, so the destroyed fragment stops receiving
        // QuickReturnTopEvent.
        unregisterEventBus();
        if (recyclerView != null) {
            // Detaches the adapter and its views from the list once the fragment is destroyed.
            recyclerView.setAdapter(null);
        }
    }

    /**
     * POSTING runs the handler on the poster's thread. scrollToTop touches views, so the event
     * must be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(QuickReturnTopEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1833, new Class[]{QuickReturnTopEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1833, new Class[]{QuickReturnTopEvent.class}, Void.TYPE);
            return;
        }
        // Reacts only to events whose current equals "WORLD" and only while this tab is
        // user-visible, so events aimed at other tabs are ignored.
        if ("WORLD".equals(event.current) && getUserVisibleHint()) {
            scrollToTop();
        }
    }
}
