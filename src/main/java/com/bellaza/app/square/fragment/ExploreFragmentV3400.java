/*
 * Shows an explore screen: a vertical feed list that, outside lite mode, carries a header with
 * horizontal tool and hot-tag lists, plus pull-to-refresh and paged loading. initView finds the
 * views, wires the listeners, builds the adapters and layout managers, then calls refreshData.
 * refreshData loads the banner (skipped in lite mode) and the feed; loadFeed pages with feedCursor
 * and feedPage, replacing the list on page 1 and appending otherwise. A back-to-top button
 * borrowed from the parent fragment follows the scroll position. Exposure statistics are flushed
 * when the fragment pauses or leaves the screen, and video playback follows visibility and the
 * lifecycle.
 */
package com.bellaza.app.square.fragment;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.ExploreAdapterV3400;
import com.bellaza.app.square.bean.BeanExploreInsFeed;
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
import com.bellaza.lib.in.delegate.adapter.ExploreHotTagAdapter;
import com.bellaza.lib.in.delegate.adapter.ExploreToolbarAdapterV3400;
import com.bellaza.lib.in.delegate.bean.BeanExploreBanner;
import com.bellaza.lib.in.delegate.invideo.player.RvVideoControl;
import com.bellaza.lib.in.delegate.square.button.view.FloatingButton;
import com.bellaza.lib.in.delegate.square.interfaces.ISquareFragment;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.view.NetworkErrorView;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "square/explore")
public class ExploreFragmentV3400 extends BaseFragment {
    /**
     * Static redirect handle passed to every PatchProxy check in this class; those checks decide
     * from it whether a replacement body runs instead of the code below them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SwipeRefreshLayoutIn swipeRefresh;
    private RecyclerView exploreRecycler;
    /**
     * Header holding the tool and hot-tag lists; it is handed to the feed adapter, which uses it
     * only when not in lite mode.
     */
    private View headerView;
    private RecyclerView toolRecycler, tagRecycler;
    private View hotTagContainer;
    private ExploreToolbarAdapterV3400 toolbarAdapter;
    private ExploreHotTagAdapter hotTagAdapter;
    private ExploreAdapterV3400 exploreAdapter;
    private RvVideoControl videoControl;
    private LinearLayoutManager layoutManager;
    private FloatingButton floatingTopButton;
    private FrameLayout rootContainer;
    private NetworkErrorView errorView;

    private ExposeStatistics worldExpose, discoverExpose;
    /**
     * Read once in initViews; it decides whether the banner is loaded, whether the adapter uses
     * the header, and whether position 0 gets a bottom gap.
     */
    private boolean liteMode;
    /**
     * Serves two purposes: the preload count given to swipeRefresh, and the position the last
     * visible item must pass before the back-to-top button shows.
     */
    private final int preloadCount = 8;
    /**
     * Cursor returned by the last successful feed response and sent as "cursor" on the next
     * request; it is null before the first response and set to "" only by the first onRefresh
     * branch.
     */
    private String feedCursor;
    /**
     * Next feed page to request; while it is 1 a success replaces the adapter's items instead of
     * appending.
     */
    private int feedPage = 1;
    /**
     * Extra pages fetched in a row because the list held too few items; refreshData sets it back
     * to 0, and loadFeed stops retrying once it reaches 3.
     */
    private int retryCount = 0;
    //首次调用setUserVisibleHint之后为true
    private boolean userVisibleHintSeen = false;

    @Override
    public View inflateFragment(ViewGroup v) {
        // When PatchProxy reports a replacement for this method, the replacement runs and its
        // result is returned; most methods below open with the same guard using their own
        // constant.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1847, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1847, new Class[]{ViewGroup.class}, View.class);
        }
        // Passing false for attachToRoot returns the inflated layout without adding it to v.
        return mInflater.inflate(R.layout.layout_explore, v, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1848, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1848, new Class[0], Void.TYPE);
            return;
        }
        // The order matters: initViews finds the views that initListeners and initContent use, and
        // initContent creates the adapters and layoutManager before refreshData's callbacks write
        // into them.
        initViews();
        initListeners();
        initContent();
        refreshData();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1849, new Class[0], Void.TYPE);
            return;
        }
        // Must be read before initContent, whose decoration and setIsUserHeader call depend on it.
        liteMode = BigObject.sIsLiteMode;
        rootContainer = (FrameLayout) findViewById(R.id.root_container);
        swipeRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_refresh_layout);
        exploreRecycler = (RecyclerView) findViewById(R.id.rv_explore);
        // Inflated with no parent so it can be handed to the adapter as a header; its two lists
        // are looked up on headerView, not on the fragment's root.
        headerView = mInflater.inflate(R.layout.layout_explore_header_v3400, null);
        toolRecycler = (RecyclerView) headerView.findViewById(R.id.rv_tool);
        tagRecycler = (RecyclerView) headerView.findViewById(R.id.rv_tag);
        hotTagContainer = headerView.findViewById(R.id.hot_tag_container);
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1850, new Class[0], Void.TYPE);
            return;
        }
        // Type 1 restarts from page 1 with an empty cursor and reloads everything through
        // refreshData. Type 2 requests the next page with the current cursor. Any other type is
        // ignored. Both handled types turn off down-refreshing, and each loadFeed callback turns
        // it back on, so a second page request cannot start while one is running.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int type) {
                if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 1870, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 1870, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (type == 1) {
                    swipeRefresh.setRefreshingDownAble(false);
                    feedCursor = "";
                    feedPage = 1;
                    refreshData();
                } else if (type == 2) {
                    swipeRefresh.setRefreshingDownAble(false);
                    loadFeed();
                }
            }
        });
        // Hands nested scroll distance to the parent when it implements ISquareFragment; otherwise
        // nothing is consumed.
        swipeRefresh.setOnNestedScrollListener(new SwipeRefreshLayoutIn.OnNestedScrollListener() {
            @Override
            public boolean consumeScroll(int dy) {
                if (PatchProxy.isSupport(new Object[]{new Integer(dy)}, this, changeQuickRedirect, false, 1874, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(dy)}, this, changeQuickRedirect, false, 1874, new Class[]{Integer.TYPE}, Boolean.TYPE);
                } else if (getParentFragment() != null && getParentFragment() instanceof ISquareFragment) {
                    return ((ISquareFragment) getParentFragment()).consumeScroll(dy);
                }
                return false;
            }
        });
        // Only upward slides are recorded, as a statistics event; downward slides do nothing.
        SlideUpDownDetector detector = new SlideUpDownDetector();
        exploreRecycler.setOnTouchListener(detector);
        detector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideDown() {
            }

            @Override
            public void onSlideUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1875, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1875, new Class[0], Void.TYPE);
                } else {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_fx_slide_down);
                }
            }
        });

        // While content moves with dy > 0 the button is hidden. On dy <= 0, or when scrolling
        // stops, isScrolledFar decides. For example, stopping with item 12 as the last visible one
        // shows the button, because 12 > 8.
        exploreRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 1876, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 1876, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                } else {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateFloatingButton();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 1877, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 1877, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {//上滑
                        hideFloatingButton();
                    } else {
                        updateFloatingButton();
                    }
                }
            }
        });
    }

    private void initContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1852, new Class[0], Void.TYPE);
            return;
        }
        // The loading page covers mVParent until the first feed callback hides it. Registering
        // here pairs with unregisterEventBus in onDestroy and lets onEvent receive
        // QuickReturnTopEvent.
        setUpLoadingView((ViewGroup) mVParent);
        showLoadingPage();
        registerEventBus();

        // Two exposure trackers keyed by "type_id": the first uses type 1, a count of 30 and
        // allows repeats; the second posts to its own API path with a count of 10. Both go to the
        // adapter and are flushed by sendExposure.
        worldExpose = new ExposeBuilder(getActivitySafely()).type(1)
                .burnPointId(R.string.um_client_fx_tansuo_world_expo)
                .mainHttpParamKey("type_id").exposeCount(30).canRepeat(true).build();
        discoverExpose = new ExposeBuilder(getActivitySafely()).api("/client/discover/exposure")
                .mainHttpParamKey("type_id").exposeCount(10).build();

        toolbarAdapter = new ExploreToolbarAdapterV3400(getActivitySafely());
        hotTagAdapter = new ExploreHotTagAdapter(getActivitySafely());
        exploreAdapter = new ExploreAdapterV3400(getActivitySafely());

        LinearLayoutManager toolLayoutManager = new LinearLayoutManager(getActivitySafely(), LinearLayoutManager.HORIZONTAL, false);
        // Puts an 8dp gap to the right of every tool item; the pixel value is computed once, when
        // the decoration is created.
        toolRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            int offset = DisplayUtil.dip2px(getActivitySafely(), 8);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = offset;
            }
        });
        toolRecycler.setLayoutManager(toolLayoutManager);

        tagRecycler.setAdapter(hotTagAdapter);
        toolRecycler.setAdapter(toolbarAdapter);
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(getActivitySafely(), LinearLayoutManager.HORIZONTAL, false);
        tagRecycler.setLayoutManager(tagLayoutManager);
        // The first tag gets only a right gap, and every later tag gets 8dp on both sides. The gap
        // between the first and second tags is therefore 8 + 8 = 16dp, the same as between any two
        // later tags.
        tagRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            int offset = DisplayUtil.dip2px(getActivitySafely(), 8);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1878, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1878, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                } else {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.right = offset;
                    } else {
                        outRect.left = offset;
                        outRect.right = offset;
                    }
                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivitySafely(), LinearLayoutManager.VERTICAL, false);
        exploreRecycler.setTag("tag_nested");
        exploreRecycler.setLayoutManager(layoutManager);
        // Adds a 1dp bottom gap under each feed row. The only exception is position 0 when the
        // header is in use, because that row is the header; in lite mode position 0 is a feed item
        // and gets the gap.
        exploreRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            int offset = DisplayUtil.dip2px(getActivitySafely(), 1);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1879, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1879, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                } else {
                    int position = parent.getChildAdapterPosition(view);
                    if (!liteMode && position == 0) {
                        //这里首条feed加了头，不去加offset
                    } else {
                        outRect.bottom = offset;
                    }
                }
            }
        });
        // Outside lite mode the adapter uses headerView; in lite mode the header is never shown.
        exploreAdapter.setIsUserHeader(!liteMode);
        exploreAdapter.setHeaderView(headerView);
        exploreAdapter.setExploreBuryPoint(worldExpose);
        exploreAdapter.setExploreExpose(discoverExpose);
        exploreRecycler.setAdapter(exploreAdapter);
        // Video control bound to the feed list and its layout manager; loadFeed, the visibility
        // hint and the lifecycle methods all drive it later.
        videoControl = new RvVideoControl(getActivitySafely(), exploreRecycler, layoutManager);
        videoControl.attach();
        // Enables preloading with the same preloadCount that isScrolledFar uses as its threshold.
        swipeRefresh.setIsUsePreload(true, preloadCount);

        bindFloatingButton();
    }

    private void bindFloatingButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1853, new Class[0], Void.TYPE);
            return;
        }
        // The button belongs to the parent. It is bound only when the parent implements
        // ISquareFragment and returns a non-null button; otherwise floatingTopButton stays null
        // and the show and hide helpers do nothing.
        if (getParentFragment() instanceof ISquareFragment) {
            ISquareFragment fragment = (ISquareFragment) getParentFragment();
            if (fragment != null) {
                floatingTopButton = fragment.getFloatingButtonTop();
                if (floatingTopButton == null) {
                    return;
                }
                // Starts hidden; scrolling past the threshold reveals it.
                hideFloatingButton();
                floatingTopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1880, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1880, new Class[]{View.class}, Void.TYPE);
                        } else {
                            scrollToTop();
                            // Uses onEventNow rather than onEvent, unlike the slide statistic.
                            StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_top_click);
                        }
                    }
                });
            }
        }
    }

    private void hideFloatingButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1854, new Class[0], Void.TYPE);
            return;
        }
        // Checking isVisible first avoids calling hide on a button that is already hidden.
        if (floatingTopButton != null && floatingTopButton.isVisible()) {
            floatingTopButton.hide();
        }
    }

    private void showFloatingButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1855, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1855, new Class[0], Void.TYPE);
            return;
        }
        // Calls show only on a button that is currently hidden.
        if (floatingTopButton != null && !floatingTopButton.isVisible()) {
            floatingTopButton.show();
        }
    }

    private void updateFloatingButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], Void.TYPE);
        } else {
            if (isScrolledFar()) {
                showFloatingButton();
            } else {
                hideFloatingButton();
            }
        }
    }

    private boolean isScrolledFar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1857, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1857, new Class[0], Boolean.TYPE);
        }
        // True only when the last visible adapter position is greater than preloadCount; that
        // position counts the header when one is used. For example, 9 gives true, 8 gives false,
        // and the -1 returned for an empty list gives false.
        if (layoutManager != null) {
            if (layoutManager.findLastVisibleItemPosition() > preloadCount) {
                return true;
            }
        }
        return false;
    }

    private void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1858, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1858, new Class[0], Void.TYPE);
        } else {
            // scrollToPosition jumps straight to the first row without a smooth animation.
            exploreRecycler.scrollToPosition(0);
        }
    }

    private void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1859, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1859, new Class[0], Void.TYPE);
            return;
        }
        // In lite mode the header is unused, so its banner data is not requested.
        if (!liteMode) {
            loadBanner();
        }
        // Resetting here gives every refresh up to three extra page requests. Cursor and page are
        // not reset here; onRefresh's first branch does that before calling in.
        retryCount = 0;
        loadFeed();
        // The global request and the chat request are repeated in onResume when the fragment is
        // visible.
        SingleGlobalRequest.request(getActivitySafely());
        UCInit.getInstance().getMessageCenter().requestChatOnceImmediately();
    }

    private void loadBanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1860, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1860, new Class[0], Void.TYPE);
            return;
        }
        // Fills the header: on a successful body it replaces the tool and tag lists, and shows the
        // tag container only when at least one tag came back. Failures and unexpected result types
        // leave the header as it was.
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/discover/banner");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1881, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1881, new Class[]{Object.class}, Void.TYPE);
                } else if (o instanceof BeanExploreBanner) {
                    BeanExploreBanner bean = (BeanExploreBanner) o;
                    if (bean.succ && bean.data != null) {
                        toolbarAdapter.resetDatas(bean.data.ins);
                        hotTagAdapter.resetDatas(bean.data.tags);
                        if (bean.data.tags != null && !bean.data.tags.isEmpty()) {
                            hotTagContainer.setVisibility(View.VISIBLE);
                        } else {
                            hotTagContainer.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void doFailure(int i, String s) {
            }
        });
        httpLauncher.excute(BeanExploreBanner.class);
    }

    private void loadFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1861, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/discover/insfeed");
        // The cursor is sent as stored, and the page number is sent as a decimal string.
        httpLauncher.putParam("cursor", feedCursor);
        httpLauncher.putParam("page", feedPage + "");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1871, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1871, new Class[]{Object.class}, Void.TYPE);
                } else {
                    // Every success, whatever its body, stops both refresh indicators, re-enables
                    // down-refreshing and removes the loading page, so the UI never stays stuck in
                    // a loading state.
                    swipeRefresh.setRefreshingUp(false);
                    swipeRefresh.setRefreshingDown(false);
                    swipeRefresh.setRefreshingDownAble(true);
                    hideLoadingPage();
                    if (o instanceof BeanExploreInsFeed) {
                        BeanExploreInsFeed bean = (BeanExploreInsFeed) o;
                        if (bean.succ && bean.data != null) {
                            // Page 1 replaces all items, banner included, after the video control
                            // is told that scrolling is idle. Later pages append only the small
                            // and large lists.
                            if (feedPage == 1) {
                                //仅刷新清空缓存
                                videoControl.fireScrollChanded(exploreRecycler, RecyclerView.SCROLL_STATE_IDLE);
                                exploreAdapter.resetItemsUseServerData(bean.data.small, bean.data.large, bean.data.banner);
                            } else {
                                exploreAdapter.addItemsUseServerData(bean.data.small, bean.data.large);
                            }

                            // Cursor and page advance only on a successful body; a failure leaves
                            // both unchanged, so the next request asks for the same page again.
                            feedCursor = bean.data.cursor;
                            feedPage++;

                            // Example: page 1 brings back 2 items, so hasEnoughItems is false,
                            // retryCount goes from 0 to 1 and page 2 is requested. This repeats
                            // until 3 items are held or retryCount reaches 3, so refreshData makes
                            // at most four feed requests.
                            if (!hasEnoughItems() && retryCount < 3) {
                                //下载的内容太少的时候，多尝试拉几页
                                retryCount++;
                                loadFeed();
                            }
                        }
                    }
                }
            }

            @Override
            public void doFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1872, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1872, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    swipeRefresh.setRefreshingUp(false);
                    swipeRefresh.setRefreshingDown(false);
                    swipeRefresh.setRefreshingDownAble(true);
                    hideLoadingPage();
                    // The full-screen error appears only when the first page failed and the list
                    // is empty; a failure on a later page, or with content already shown, keeps
                    // the current list.
                    if (feedPage == 1 && exploreAdapter.getBasicItemCount() <= 0) {
                        showNetworkError(true);
                    }
                }
            }
        });
        httpLauncher.excute(BeanExploreInsFeed.class);
    }

    /**
     * 内容是否足够
     */
    private boolean hasEnoughItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1862, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1862, new Class[0], Boolean.TYPE);
        }
        // Counts the adapter's data list. For example, 2 entries gives false, and loadFeed fetches
        // another page if retries remain; 3 entries gives true.
        if (exploreAdapter.getDatas().size() >= 3) {
            return true;
        }
        return false;
    }

    private void showNetworkError(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1863, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1863, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The error view is created and added to rootContainer only once, on the first call
            // that asks to show it, and is reused afterwards. A call with show false before that
            // does nothing.
            if (show && errorView == null) {
                errorView = new NetworkErrorView(getActivitySafely());
                rootContainer.addView(errorView);
                errorView.setOnRefreshLitener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1873, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1873, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Retry hides the error, shows the loading page again and reloads. A
                            // first-page failure leaves feedPage at 1, so the reply replaces the
                            // list.
                            showNetworkError(false);
                            setUpLoadingView((ViewGroup) mVParent);
                            showLoadingPage();
                            refreshData();
                        }
                    }
                });
            }
            if (errorView != null) {
                if (show) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void sendExposure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1864, new Class[0], Void.TYPE);
        } else {
            // Null checks are needed because this can run from setUserVisibleHint before
            // initContent has built the trackers.
            if (worldExpose != null) {
                worldExpose.send();
            }
            if (discoverExpose != null) {
                discoverExpose.send();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1865, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1865, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The first call only records that the hint has been seen. After that, a change to visible
        // resumes video with false, and a change to hidden flushes exposure statistics.
        super.setUserVisibleHint(isVisibleToUser);
        if (!userVisibleHintSeen) {
            userVisibleHintSeen = true;
        } else if (isVisibleToUser) {
            //不在屏时，可见时
            if (videoControl != null) {
                videoControl.onResume(false);
            }
        } else {
            //可见时，不在屏时
            sendExposure();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1866, new Class[0], Void.TYPE);
            return;
        }
        // Exposure is flushed before video is paused, every time the fragment pauses.
        super.onPause();

        sendExposure();

        if (videoControl != null) {
            videoControl.onPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1867, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs only while the fragment is the user-visible page: it resumes video with true and
        // repeats the global and chat requests that refreshData makes.
        if (getUserVisibleHint()){
            if (videoControl != null) {
                videoControl.onResume(true);
            }
            SingleGlobalRequest.request(getActivitySafely());
            UCInit.getInstance().getMessageCenter().requestChatOnceImmediately();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1868, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Matches the registration in initContent. Clearing the adapter afterwards detaches
        // exploreAdapter from the list.
        unregisterEventBus();
        if (exploreRecycler != null) {
            exploreRecycler.setAdapter(null);
        }
    }

    /**
     * ThreadMode.POSTING runs this on whichever thread posted the event. It scrolls to the top
     * only when the event's current value is "WORLD" and this fragment is the visible page.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(QuickReturnTopEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1869, new Class[]{QuickReturnTopEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1869, new Class[]{QuickReturnTopEvent.class}, Void.TYPE);
            return;
        }
        if ("WORLD".equals(event.current) && getUserVisibleHint()) {
            scrollToTop();
        }
    }
}
