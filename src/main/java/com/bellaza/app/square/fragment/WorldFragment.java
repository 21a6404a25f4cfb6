/*
 * Shows a paged feed of posts below a header that holds a search box, a "now live" strip, an
 * auto-scrolling banner carousel and a daily clock-in card. onReloadData resets paging and starts
 * up to four separate requests: the feed page, neighbor cards, the header data and ads. Neighbor
 * cards, ads and a result held from a SyncWorldEvent are merged into the adapter only after a feed
 * page has arrived (dataLoaded), so whichever response lands second does the insertion. Scrolling,
 * tab visibility and lifecycle callbacks drive the parent's back-to-top button, impression
 * reporting and per-post dwell-time reporting, and hiding or pausing sends whatever was collected.
 * EventBus events scroll the list to the top, switch the feed to a keyword query or show a
 * hot-play bubble on the parent fragment.
 */
package com.bellaza.app.square.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.activity.SearchActivity;
import com.bellaza.app.square.adapter.WorldAdapter;
import com.bellaza.app.square.adapter.WorldBannerAdapter;
import com.bellaza.app.square.event.WorldScrollEvent;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.square.BeanNowLive;
import com.bellaza.infashion.lib.bean.square.BeanWorld;
import com.bellaza.infashion.lib.bean.square.BeanWorldResult;
import com.bellaza.infashion.lib.busevent.main.HomeGuideHideEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.QuickReturnTopEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.noscrollrecycler.LinearLayoutManager;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.lib.in.delegate.event.SyncWorldEvent;
import com.bellaza.lib.in.delegate.invideo.player.RvVideoControl;
import com.bellaza.lib.in.delegate.service.adinfo.AdService;
import com.bellaza.lib.in.delegate.service.adinfo.BeanRefresh;
import com.bellaza.lib.in.delegate.square.button.view.FloatingButton;
import com.bellaza.lib.in.delegate.square.interfaces.ISquareFragment;
import com.bellaza.lib.in.delegate.view.LikerView;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.view.NetworkErrorView;
import com.bellaza.lib.in.widget.viewpager.AutoLoopViewPager;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.RouterPath;
import com.viewpagerindicator.LineCircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "square/world")
public class WorldFragment extends BaseFragment implements View.OnClickListener {
    public static final int ADD_ITEM_ANIMATION_DURATION = 700;

    private SwipeRefreshLayoutIn swipeRefreshLayout;
    private RecyclerView recyclerView;
    private WorldAdapter adapter;
    private NetworkErrorView networkErrorView;
    private FrameLayout searchContainer;
    private FrameLayout liveContainer;
    private View loopViewPagerContainer;
    private View liveLine;
    private RvVideoControl videoControl;
    private LikerView liveImg;
    private TextView searchText;
    private TextView liveText;

    private View punchFrame;

    private LineCircleIndicator bannerIndicator;
    private AutoLoopViewPager loopViewPager;
    private WorldBannerAdapter bannerAdapter;

    private String keyword;
    private String photoId;
    private String coverUrl;
    private String cityTest;

    private int page;
    /**
     * Cleared on every reload, sent only when non-empty, and replaced by the cursor of each
     * successful page.
     */
    private String cursor;           // 用来翻页的
    /**
     * Set by a SyncWorldEvent that asks for a reload. The first successful page inserts its list
     * at the top of the feed and nulls it. While it is non-null, onReloadData keeps cityTest.
     */
    private BeanWorldResult.WorldResult pendingResult;      // 需在初次请求完上屏的keyword
    /**
     * Held until a feed page has loaded, then inserted as one item at adapter position 2 and
     * nulled so it is added only once.
     */
    private List<BeanWorld.BeanWorldPost> neighborCards;
    /**
     * Ads wait here until the feed has loaded. Each ad placed by addAdItems is removed, so an ad
     * whose sort value cannot be used stays and is tried again after the next page.
     */
    private List<BeanWorld.BeanWorldPost> adPosts;

    private final int initialType = 0;
    private final String tabId = "56";

    private FloatingButton floatingButton;

    private BeanNowLive.BeanSlogan hotPlay;
    private BeanNowLive.BeanSearch search;
    private LinearLayoutManager layoutManager;

    private SyncWorldEvent syncWorldEvent;

    /**
     * Set at the end of initView. setUserVisibleHint ignores calls before then, because
     * videoControl and the pager listeners are not built yet.
     */
    private boolean viewsReady = false;
    /**
     * False from the start of each reload until a feed page with a list arrives. It gates the
     * neighbor-card and ad insertions.
     */
    private boolean dataLoaded = false;
    /**
     * -1 means nothing has been reported yet, so after a reset every visible position counts as
     * new.
     */
    private int exposedFirstPosition = -1, exposedLastPosition = -1;          // 可见item曝光范围
    /**
     * The previous pass's fully visible range. A position that drops out of it ends that post's
     * dwell timer.
     */
    private int completeFirstPosition = -1, completeLastPosition = -1;        // 完全可见item范围

    /**
     * itemDisplayExpose batches dwell-time strings per post, and bannerExpose batches banner ids.
     * Both are sent by buryPoint when the page is paused or hidden.
     */
    private ExposeStatistics itemDisplayExpose, bannerExpose;

    private ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    @Override
    public View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.square_fragment_world, container, false);
    }

    @Override
    public void initView() {
        // The loading page covers the fragment until the first feed response, success or failure,
        // calls hideLoadingPage.
        setUpLoadingView((ViewGroup) mVParent);
        showLoadingPage();

        // Inflated without a parent and handed to the adapter as its header. Adapter position 0 is
        // therefore this view, and a data index is always the adapter position minus one.
        View sliderView = LayoutInflater.from(getActivitySafely()).inflate(R.layout.header_world_adapter, null);

        punchFrame = sliderView.findViewById(R.id.square_punch_frame);

        // The clock-in frame is optional in the header layout. Code that uses it mostly checks for
        // null first.
        if(punchFrame != null) {
            punchFrame.findViewById(R.id.square_world_clock_coin).setOnClickListener(this);
        }

        searchContainer = (FrameLayout) sliderView.findViewById(R.id.search_container);
        InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), searchContainer, R.color.global_ffeeeeee,
                getResources().getDimensionPixelOffset(R.dimen.global_corner_radius));
        searchText = (TextView) sliderView.findViewById(R.id.search_text);
        liveLine = sliderView.findViewById(R.id.live_line);
        liveContainer = (FrameLayout) sliderView.findViewById(R.id.live_container);
        liveText = (TextView) sliderView.findViewById(R.id.live_text);
        liveImg = (LikerView) sliderView.findViewById(R.id.live_img);

        loopViewPagerContainer = sliderView.findViewById(R.id.loop_view_pager_container);
        loopViewPager = (AutoLoopViewPager) sliderView.findViewById(R.id.loop_view_pager);
        bannerIndicator = (LineCircleIndicator) sliderView.findViewById(R.id.banner_indicator);

        // Keeping up to ten banner pages alive avoids rebuilding banner views while the carousel
        // loops.
        loopViewPager.setOffscreenPageLimit(10);
        loopViewPager.setBoundaryCaching(true);
        loopViewPager.setPageMargin(DisplayUtil.dip2px(getActivitySafely(), 15f));

        bannerAdapter = new WorldBannerAdapter(getActivitySafely());
        loopViewPager.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(loopViewPager);
        loopViewPager.setAutoScroll(true);

        bannerExpose = new ExposeBuilder(getActivitySafely())
                .type(1)
                .burnPointId(R.string.um_client_world_resource_banner_expo)
                .mainHttpParamKey("banner_id")
                .exposeCount(10)
                .build();
        loopViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and getCount()+1 are treated as boundary pages and skipped. Page p maps
                // to banner p-1, so page 1 reports the first banner.
                if (position == 0 || bannerAdapter.getCount() + 1 == position) {
                    return;
                }

                BeanNowLive.BeanBanner banner = WorldFragment.this.bannerAdapter.listBanners().get(position - 1);
                bannerExpose.addExposeItem(banner.id);

                StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(), banner.inshowurl, banner.tpshowurl);
                // Banners flagged for auto refresh take fresh tracking URLs from AdService. The
                // next showing and click then report against them, and the protocol is replaced
                // only when the refresh supplies one.
                if (banner.auto_refresh) {
                    BeanRefresh refresh = AdService.getInstance().acquire();
                    if (refresh != null && refresh.data != null) {
                        banner.tpshowurl = refresh.data.tpshowurl;
                        banner.tpclickurl = refresh.data.tpclickurl;
                        banner.inshowurl = refresh.data.inshowurl;
                        banner.inclickurl = refresh.data.inclickurl;
                        if (!TextUtils.isEmpty(refresh.data.protocol)) {
                            banner.protocol = refresh.data.protocol;
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.id_stickylayout_recyclerview);
        layoutManager = new LinearLayoutManager(getActivitySafely());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new WorldAdapter(getActivitySafely());
        adapter.setHeader(sliderView);
        recyclerView.setAdapter(adapter);
        sliderView.findViewById(R.id.search_container).setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setIsUsePreload(true, 6);

        SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
        slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_slide_down30);
            }

            @Override
            public void onSlideDown() {

            }
        });

        // The touch detector only reports an upward slide as a statistics event; a downward slide
        // does nothing.
        recyclerView.setOnTouchListener(slideUpDownDetector);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the back-to-top button is re-evaluated against how far the
                // list is scrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateFloatingButton();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy moves toward later items, so the button hides. Any other scroll
                // shows it only if isListScrolledFar holds.
                if (dy > 0) {
                    hideFloatingButton();
                } else {
                    updateFloatingButton();
                }
                // Every scroll frame also runs the impression and dwell-time bookkeeping, which
                // rely on the ranges stored by their previous call.
                hidePunchFrameIfScrolled();
                exposeVisibleItems();
                trackExposeTime();
            }
        });

        // This also starts the first load, because setupSwipeRefresh calls onReloadData before
        // installing the listener.
        setupSwipeRefresh();
        swipeRefreshLayout.setOnOffsetChangeListener(new SwipeRefreshLayoutIn.OnOffsetChangeListener() {
            @Override
            public void onChange(int offset) {
                // A positive pull offset asks an ISquareFragment parent to expand its collapsible
                // layout.
                if (getParentFragment() != null && getParentFragment() instanceof ISquareFragment && offset > 0) {
                    ((ISquareFragment) getParentFragment()).expandLayout();
                }
            }
        });

        swipeRefreshLayout.setOnNestedScrollListener(new SwipeRefreshLayoutIn.OnNestedScrollListener() {
            @Override
            public boolean consumeScroll(int dy) {
                // Nested scroll distance is offered to an ISquareFragment parent first. With any
                // other parent nothing is consumed.
                if (getParentFragment() != null && getParentFragment() instanceof ISquareFragment) {
                    return ((ISquareFragment) getParentFragment()).consumeScroll(dy);
                }

                return false;
            }
        });

        // The video controller watches this list and layout manager. viewsReady is set right after
        // it exists, so the visibility callbacks can call it.
        videoControl = new RvVideoControl(getActivitySafely(), recyclerView, layoutManager);
        videoControl.attach();
        viewsReady = true;

        initFloatingButton();

        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Live item holders release their resources when recycled; other holder types are
                // left alone.
                if (holder instanceof WorldAdapter.LiveViewHolder) {
                    ((WorldAdapter.LiveViewHolder) holder).recycledResource();
                }
            }
        });

        // Repeats are allowed because the same post produces a new dwell-time entry each time it
        // leaves full view.
        itemDisplayExpose = new ExposeBuilder(getActivitySafely())
                .type(1)
                .burnPointId(R.string.um_worldfeed_item_displaytime)
                .mainHttpParamKey("displaytime")
                .exposeCount(30)
                .canRepeat(true)
                .build();
    }

    /**
     * Borrows the back-to-top button from an ISquareFragment parent, starts it hidden and routes
     * its clicks to onClick. With any other parent floatingButton stays null, and every show and
     * hide helper does nothing.
     */
    private void initFloatingButton() {
        if (!(getParentFragment() instanceof ISquareFragment)) {
            return;
        }

        ISquareFragment parentFragment = (ISquareFragment) getParentFragment();
        if (parentFragment == null) {
            return;
        }

        floatingButton = parentFragment.getFloatingButtonTop();
        if (floatingButton == null) {
            return;
        }

        hideFloatingButton();

        bindFloatingButtonClick();
    }

    private void bindFloatingButtonClick() {
        floatingButton.setOnClickListener(this);
    }

    /**
     * Counts the header. For example, with the header and three posts on screen the last visible
     * position is 3, which is greater than 2, so the button is allowed to show.
     */
    private boolean isListScrolledFar() {
        return layoutManager != null && layoutManager.findLastVisibleItemPosition() > 2;
    }

    /**
     * Handles the back-to-top button, the search box and the clock-in coin, telling them apart by
     * view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.square_world_fabtn_layout) {
            scrollToTop();
            hideFloatingButton();
        } else if (id == R.id.search_container) {
            openSearch();
            if (search != null) {
                StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(), search.inclickurl, search.tpclickurl);
            }
            StatisticsUtil.ALL.onEvent(R.string.um_fx_search_frame_click30);
        } else if (id == R.id.square_world_clock_coin) {
            // showClockCard stores the clock in the frame's tag only when clock-in is offered
            // today. If no clock was ever tagged, the tap does nothing.
            BeanNowLive.BeanClock clock = (BeanNowLive.BeanClock) this.punchFrame.getTag();

            if(clock != null) {
                this.punchFrame.setVisibility(View.GONE);

                ProtocolManager.execProtocol(getContext(), clock.url, "square");

                StatisticsUtil.post(getContext(), R.string.um_client_world_daka_click);
            }

        }
    }

    private void openSearch() {
        Intent searchIntent = new Intent(getActivitySafely(), SearchActivity.class);
        getActivitySafely().startActivity(searchIntent);
    }

    /**
     * Direction 1 is a pull from the top. It disables load-more and hides the footer until the new
     * first page re-enables them. Direction 2 is load-more and requests the page stored in the
     * field.
     */
    private void setupSwipeRefresh() {
        onReloadData();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int whichDirection) {
                if (whichDirection == 1) {
                    swipeRefreshLayout.setRefreshingDownAble(false);
                    adapter.hideFooter();
                    onReloadData();
                } else if (whichDirection == 2) {
                    getWorldData(page);
                }
            }
        });
    }

    /**
     * Restarts paging from page 1 with no cursor and marks the feed unloaded, so late neighbor
     * cards or ads wait for the new first page. cityTest is cleared only when no SyncWorldEvent
     * result is waiting to be shown.
     */
    public void onReloadData() {
        page = 1;
        cursor = "";
        dataLoaded = false;
        if (pendingResult == null) {
            cityTest = null;
        }

        getWorldData(page);
        loadNeighborCards();
        loadNowLive();
        loadAds();
    }

    /**
     * Stores the ad list and tries to insert it at once. If the feed is not loaded yet,
     * getWorldData inserts it after its page arrives.
     */
    private void loadAds() {
        if (getActivity() == null) {
            return;
        }

        HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "/client/discover/ads");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object t) {
                if (getActivity() == null) {
                    return;
                }

                BeanWorld bean = (BeanWorld) t;
                if (bean != null && bean.data != null && bean.data.list != null) {
                    WorldFragment.this.adPosts = bean.data.list;
                    addAdItems();
                }
            }

            @Override
            public void doFailure(int code, String message) {

            }
        });
        launcher.excute(BeanWorld.class);

    }

    /**
     * Fetches the header data: clock-in card, search slogan, live strip, banners, an optional
     * protocol and the hot-play bubble.
     */
    private void loadNowLive() {
        HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "/client/world");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object t) {
                if (getActivity() == null) {
                    return;
                }

                if (!(t instanceof BeanNowLive)) {
                    return;
                }

                BeanNowLive bean = (BeanNowLive) t;

                if (bean.succ && bean.data != null) {
                    showClockCard(bean.data);
                    bindNowLiveData(bean.data);

                    //设置首页引导
                    if (bean.data.hot_play != null) {
                        // While the home guide is showing, the hot-play data is kept until a
                        // HomeGuideHideEvent arrives. Otherwise the parent shows the bubble now,
                        // and a response without hot-play data hides it.
                        if (LoginPrefs.getInstance(getActivitySafely()).getAppGuideData().isHomeGuideShow) {
                            hotPlay = bean.data.hot_play;
                        } else {
                            Fragment parentFragment = getParentFragment();
                            if (parentFragment instanceof ISquareFragment) {
                                ((ISquareFragment) parentFragment).setHotPlayBubble(bean.data.hot_play.id, bean.data.hot_play.slogan);
                            }
                        }
                    } else {
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof ISquareFragment) {
                            ((ISquareFragment) parentFragment).hideHotPlayBubble();
                        }
                    }
                }
            }

            @Override
            public void doFailure(int code, String message) {
                // On failure the live strip and its divider are hidden; the banner container keeps
                // its current state.
                liveLine.setVisibility(View.GONE);
                liveContainer.setVisibility(View.GONE);
            }
        });
        launcher.excute(BeanNowLive.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeGuideHideEvent event){
        if(hotPlay != null){
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof ISquareFragment) {
                ((ISquareFragment) parentFragment).setHotPlayBubble(hotPlay.id, hotPlay.slogan);
            }
        }
    }

    /**
     * The card shows only when the clock is offered today. The days text uses the persistence
     * count when it is above zero and the start text otherwise, and the coin text shows
     * todayInCoin.
     */
    private void showClockCard(BeanNowLive.BeanData bean) {
        if(this.punchFrame == null) { return; }

        if(bean.clock != null) {
            if(bean.clock.today) {
                this.punchFrame.setTag(bean.clock);
                String days = bean.clock.persistence > 0 ?
                        String.format(getString(R.string.square_world_clock_days), bean.clock.persistence) :
                        getString(R.string.square_world_clock_start);
                String coins = String.format(getString(R.string.square_world_clock_coin), bean.clock.todayInCoin);
                ((TextView) this.punchFrame.findViewById(R.id.square_world_clock_days)).setText(days);
                ((TextView) this.punchFrame.findViewById(R.id.square_world_clock_coin)).setText(coins);
                this.punchFrame.setVisibility(View.VISIBLE);
                this.animatePunchFrame();

                StatisticsUtil.post(getContext(), R.string.um_client_world_daka_expo);
            } else {
                this.punchFrame.setVisibility(View.GONE);
            }
        } else {
            this.punchFrame.setVisibility(View.GONE);
        }
    }

    private void loadNeighborCards() {
        // Neighbor cards are requested only for the plain feed. Once a keyword is set the feed
        // comes from the city endpoint without them.
        if (TextUtils.isEmpty(keyword) && getActivity() != null) {
            HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST,
                    "/client/discover/neighborcard");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object t) {
                    if (getActivity() == null) {
                        return;
                    }

                    BeanWorld bean = (BeanWorld) t;
                    if (bean != null && bean.data != null && bean.data.list != null) {
                        WorldFragment.this.neighborCards = bean.data.list;
                        addNeighborCards();
                    }

                }

                @Override
                public void doFailure(int code, String message) {
                }
            });
            launcher.excute(BeanWorld.class);
        }
    }

    /**
     * 打卡框滑入动画
     */
    private void animatePunchFrame() {
        // Slides the frame in by moving its top margin from -h to 0 over 800 ms. Layout params are
        // rebuilt as LinearLayout params on every frame, so the frame is assumed to sit in a
        // LinearLayout, and its measured height at start is the distance travelled.
        final int h = this.punchFrame.getHeight();

        final    ValueAnimator valueAnimator = ValueAnimator.ofInt(-h, 0);        // 值的变化
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());          // 设置插值器
        valueAnimator.setDuration(800);                                                 // 设置时间
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                lp.topMargin = (int) animation.getAnimatedValue();

                punchFrame.setLayoutParams(lp);
            }
        });

        valueAnimator.start();
    }

    /**
     * search is replaced even when the response has none, so click and impression tracking always
     * use the latest header data.
     */
    private void bindNowLiveData(BeanNowLive.BeanData bean) {
        search = bean.search;
        if (bean.search != null && !TextUtils.isEmpty(bean.search.slogan)) {
            searchText.setText(bean.search.slogan);
        }

        final BeanNowLive.BeanLive live = bean.ing;
        if (live != null) {
            liveContainer.setVisibility(View.VISIBLE);

            liveImg.setLikeList(live.user);
            if (!TextUtils.isEmpty(live.text)) {
                liveText.setText(live.text);
            }

            liveContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(live.href)) {
                        H5AnalyzeUtils.gotoPage(WorldFragment.this.getActivitySafely(), live.href, "");
                        StatisticsUtil.ALL.onEvent(R.string.um_client_world_liveclick_30);
                    }
                }
            });
        } else {
            liveContainer.setVisibility(View.GONE);
        }

        if (bean.banners != null && bean.banners.size() > 0) {
            loopViewPagerContainer.setVisibility(View.VISIBLE);
            liveLine.setVisibility(View.VISIBLE);
            bannerAdapter.resetData(bean.banners);
            // The adapter is set again after resetData so the pager rebuilds its pages for the new
            // banner list.
            loopViewPager.setAdapter(bannerAdapter);
            loopViewPager.startAutoScroll();
        } else {
            loopViewPagerContainer.setVisibility(View.GONE);
            liveLine.setVisibility(View.GONE);
        }

        // A protocol from the header response runs only while this page is visible to the user.
        if (getUserVisibleHint() && !TextUtils.isEmpty(bean.protocol)) {
            ProtocolManager.execProtocol(getActivitySafely(), bean.protocol, "");
        }
    }

    /**
     * Clears both the pull-down and load-more spinners, because either direction may have started
     * the request.
     */
    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshingUp(false);
        swipeRefreshLayout.setRefreshingDown(false);
    }

    /**
     * Requests one feed page, from the world endpoint without a keyword and from the city endpoint
     * with one. photo_id goes only with page 1, and city_test only when set. The page argument is
     * kept by the callbacks, which use it to tell a first page from a later one.
     */
    public void getWorldData(final int page) {
        if(getActivity() == null) {
            return;
        }

        final String url = TextUtils.isEmpty(keyword) ? "/client/discover/world" : "/client/discover/city";

        HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, url);
        launcher.putParam("page", page + "");
        if (!TextUtils.isEmpty(cursor)) {
            launcher.putParam("cursor", cursor);
        }

        if (!TextUtils.isEmpty(keyword)) {
            launcher.putParam("keyword", keyword);
            if (!TextUtils.isEmpty(photoId) && page == 1) {
                launcher.putParam("photo_id", photoId);
            }
            if (!TextUtils.isEmpty(cityTest)) {
                launcher.putParam("city_test", cityTest);
            }
        }

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object t) {
                if (getActivity() == null) {
                    return;
                }

                WorldFragment.this.hideLoadingPage();
                BeanWorld bean = (BeanWorld) t;
                if (bean != null && bean.data != null && bean.data.list != null) {
                    // Passes whether this is page 1, then merges in a fixed order: the synced
                    // result at position 0, neighbor cards at 2, then ads at their sort positions.
                    adapter.addItems(bean.data.list, page == 1);
                    dataLoaded = true;
                    cursor = bean.data.cursor;
                    addWorldResult();
                    addNeighborCards();
                    addAdItems();
                }

                // The page counter advances even when the response has no list, so the next
                // load-more asks for the following page.
                WorldFragment.this.page++;

                // After 200 ms, giving the list time to lay out, spinners stop and the exposure
                // ranges reset. Only a first page reports impressions right away; later pages
                // report as they scroll into view.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WorldFragment.this.stopRefreshing();
                        resetExposeRange();
                        if (page == 1) {
                            exposeVisibleItems();
                        }
                    }
                }, 200);

                // A non-empty page shows the footer and re-enables load-more after 100 ms. An
                // empty or missing list shows the no-more footer, or hides the footer when page is
                // 0.
                if (bean != null && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.showFooter(true);
                            swipeRefreshLayout.setRefreshingDownAble(true);
                        }
                    }, 100);
                } else {
                    if (page == 0) {
                        adapter.hideFooter();
                    } else {
                        adapter.showNoMoreInfo();
                    }
                }
            }

            @Override
            public void doFailure(int code, String message) {
                if (getActivity() == null) {
                    return;
                }

                // Load-more is re-enabled so the user can retry. The network error view appears
                // only when page 1 failed and the adapter holds no items.
                WorldFragment.this.swipeRefreshLayout.setRefreshingDownAble(true);
                WorldFragment.this.stopRefreshing();
                WorldFragment.this.hideLoadingPage();

                final boolean hasNoContents = WorldFragment.this.page == 1 && adapter.getBasicItemCount() == 0;
                if (hasNoContents) {
                    showNetworkError(true);
                }
            }
        });
        launcher.excute(BeanWorld.class);
    }

    /**
     * The error view is created once on first use and added over the fragment. Its retry hides it,
     * brings the loading page back and reloads everything.
     */
    private void showNetworkError(boolean useNetworkError) {
        if (useNetworkError && networkErrorView == null) {
            networkErrorView = new NetworkErrorView(getActivitySafely());
            ((ViewGroup) mVParent).addView(networkErrorView);
            networkErrorView.setOnRefreshLitener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNetworkError(false);
                    setUpLoadingView((ViewGroup) mVParent);
                    showLoadingPage();
                    onReloadData();
                }
            });
        }
        if (networkErrorView != null) {
            if (useNetworkError) {
                networkErrorView.setVisibility(View.VISIBLE);
            } else {
                networkErrorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * sort is read as the adapter position for the ad, and exposeIndex is the ad's 1-based index
     * in adPosts at this call. For ads with sort "5", "" and "x", the first goes to position 5
     * with exposeIndex 1, the second is skipped, and the third fails to parse, stays in adPosts
     * and is tried again later. Placed ads are removed after the loop so the list is not changed
     * while it is being walked.
     */
    private void addAdItems() {
        if (adPosts == null || !dataLoaded) {
            return;
        }

        List<BeanWorld.BeanWorldPost> removedList = new ArrayList<>();
        for (int i = 0; i < adPosts.size(); i++) {
            BeanWorld.BeanWorldPost post = adPosts.get(i);
            if (TextUtils.isEmpty(post.sort)) {
                continue;
            }

            final int exposeIndex = i + 1;
            try {
                post.exposeIndex = exposeIndex;
                adapter.addItem(Integer.parseInt(post.sort), post);
                removedList.add(post);
            } catch (Exception e) {
                continue;
            }
        }

        adPosts.removeAll(removedList);
    }

    /**
     * The cards are inserted as one item at position 2 only when the first card's total_count is
     * not "0" and it has photos. Otherwise they stay and are checked again after the next page.
     */
    private void addNeighborCards() {
        if (neighborCards != null && !neighborCards.isEmpty() && dataLoaded) {
            if (!"0".equals(neighborCards.get(0).total_count) && neighborCards.get(0).photos != null) {
                adapter.addItem(2, neighborCards);
                neighborCards = null;
            }
        }
    }

    /**
     * Runs once per synced result: scrolls to the top, inserts its list at position 0 with its
     * view info, then drops it.
     */
    private void addWorldResult() {
        if (pendingResult != null) {
            scrollToTop();
            adapter.addItem(0, pendingResult.list);
            adapter.setViewInfoList(pendingResult.view_info);
            pendingResult = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Video playback, banner auto-scroll and exposure reporting resume only if this tab is the
        // one the user sees.
        super.onResume();

        if (getUserVisibleHint()) {
            videoControl.onResume();
            if (loopViewPager != null) {
                loopViewPager.startAutoScroll();
            }
        }

        if (getUserVisibleHint()) {
            StatisticsUtil.ALL.onEvent(R.string.um_world_appear30);
            resetExposeRange();
            exposeVisibleItems();
            trackExposeTime();
        }
    }

    /**
     * Resetting to -1 makes the next exposure pass treat every visible item as new and start fresh
     * dwell ranges.
     */
    private void resetExposeRange() {
        exposedFirstPosition = exposedLastPosition = completeFirstPosition = completeLastPosition = -1;
    }

    /**
     * Once the header is no longer the first visible item, the clock-in card is hidden and stays
     * hidden until the next header response.
     */
    private void hidePunchFrameIfScrolled() {
        if(adapter != null && layoutManager != null && layoutManager.findFirstVisibleItemPosition() > 0) {
            this.punchFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Reports only positions outside the range recorded on the last call. For example, after 0..4,
     * a pass over 2..6 reports just 5 and 6. At position 0 the search box counts as shown when its
     * on-screen bottom is above zero, and among posts only ads send third-party impressions.
     */
    private void exposeVisibleItems() {
        if (adapter == null || layoutManager == null) {
            return;
        }

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        for (int i = firstVisible; i <= lastVisible; i++) {
            if (i < exposedFirstPosition || i > exposedLastPosition) {
                if (i == 0) {
                    Rect rect = new Rect();
                    searchContainer.getGlobalVisibleRect(rect);
                    if (rect.bottom > 0 && search != null) {
                        StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(), search.inshowurl, search.tpshowurl);
                    }
                }

                final List<BeanWorld.BeanWorldPost> list = adapter.getDatas();
                final int postIndex = i - 1;    // 减去header索引
                if (list == null || postIndex < 0 || postIndex >= list.size()) {
                    continue;
                }

                final BeanWorld.BeanWorldPost post = list.get(postIndex);
                if (post.ad_info != null) {
                    StatisticsUtil.sendThirdPartyMonitoring(getActivitySafely(), post.ad_info.inshowurl, post.ad_info.tpshowurl);
                }

            }
        }

        exposedFirstPosition = firstVisible;
        exposedLastPosition = lastVisible;
    }

    /**
     * Starts a timer for each post that is fully visible and not yet timed. Each post in the
     * previous fully visible range but not the current one is reported as item_type, key and
     * elapsed milliseconds, and its timer is reset. For example, moving from 1..3 to 2..4 starts
     * post 4 and reports post 1. When nothing is fully visible, the first partly visible item
     * stands in as the range.
     */
    private void trackExposeTime() {
        if (adapter == null || layoutManager == null) {
            return;
        }

        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();

        // 兼容当完全可见item为0时，first=last=-1
        if (first == -1 && last == -1) {
            int visibleItemIndex = layoutManager.findFirstVisibleItemPosition();
            if (visibleItemIndex >= 0) {
                first = last = visibleItemIndex;
            }
        }

        final List<BeanWorld.BeanWorldPost> list = adapter.getDatas();

        for (int i = first; i <= last; i++) {
            final int postIndex = i - 1;    // 减去header索引
            if (list == null || postIndex < 0 || postIndex >= list.size()) {
                continue;
            }

            final BeanWorld.BeanWorldPost post = list.get(postIndex);
            if (post.exposeStartTime == 0) {
                post.exposeStartTime = System.currentTimeMillis();      // 记录上次复位后刷新的初始时间
            }
        }

        for (int i = completeFirstPosition; i <= completeLastPosition; i++) {
            if (i >= first && i <= last) {
                continue;
            }

            final int postIndex = i - 1;    // 减去header索引
            if (list == null || postIndex < 0 || postIndex >= list.size()) {
                continue;
            }

            final BeanWorld.BeanWorldPost post = list.get(postIndex);
            if (post.exposeStartTime == 0) {
                continue;
            }

            final long delta = System.currentTimeMillis() - post.exposeStartTime;
            final String value = post.item_type + "_" + getExposeKey(post) + "_" + delta;

            // 每次add数据前重置time
            post.exposeStartTime = 0;
            itemDisplayExpose.addExposeItem(value);
        }

        completeFirstPosition = first;
        completeLastPosition = last;
    }

    /**
     * Reports every post whose timer is still running, resets those timers, then sends the whole
     * batch.
     */
    private void flushExpose() {
        if (adapter == null || adapter.getDatas() == null) {
            return;
        }

        for (BeanWorld.BeanWorldPost post : adapter.getDatas()) {
            if (post.exposeStartTime == 0) {
                continue;
            }

            final long delta = System.currentTimeMillis() - post.exposeStartTime;

            final String value = post.item_type + "_" + getExposeKey(post) + "_" + delta;

            // 每次add数据前重置time
            post.exposeStartTime = 0;
            itemDisplayExpose.addExposeItem(value);
        }

        itemDisplayExpose.buryPoint();
    }

    /**
     * Photos and videos are keyed by photo_id, stories by story_id, lives by live_id, and any
     * other type by id.
     */
    private String getExposeKey(BeanWorld.BeanWorldPost post) {
        if ("photo".equals(post.item_type)) {
            return post.photo_id;
        } else if ("story".equals(post.item_type)) {
            return post.story_id;
        } else if ("live".equals(post.item_type)) {
            return post.live_id;
        } else if ("video".equals(post.item_type)) {
            return post.photo_id;
        }

        return post.id;
    }

    /**
     * Tab switches arrive here. Before the views exist only the hint is recorded. Becoming visible
     * resumes video and auto-scroll and restarts exposure from a clean range; becoming hidden
     * pauses them and sends the adapter's, the dwell and the banner exposure batches.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!viewsReady) {
            return;
        }

        if (!isVisibleToUser && punchFrame != null) {
            this.punchFrame.setVisibility(View.GONE);
        }

        if (isVisibleToUser) {
            this.videoControl.onResume();
            if (loopViewPager != null) {
                loopViewPager.startAutoScroll();
            }

            StatisticsUtil.ALL.onEvent(R.string.um_client_world_enterpage_30);
            resetExposeRange();
            exposeCurrentItems();
            exposeVisibleItems();
            trackExposeTime();
        } else {
            this.videoControl.onPause();
            if (loopViewPager != null) {
                loopViewPager.stopAutoScroll();
            }
            if (adapter != null) {
                adapter.uploadExpose();
            }
            flushExpose();
            bannerExpose.buryPoint();
            StatisticsUtil.ALL.onEvent(R.string.um_client_world_quitpage_30);
        }

    }

    /**
     * Pausing always stops video, hides the clock-in card and sends all three exposure batches.
     * Auto-scroll is stopped only if this tab was visible, since a hidden tab already stopped it.
     */
    @Override
    public void onPause() {
        super.onPause();
        videoControl.onPause();
        if (getUserVisibleHint() && loopViewPager != null) {
            loopViewPager.stopAutoScroll();
        }

        if(this.punchFrame != null) {
            this.punchFrame.setVisibility(View.GONE);
        }

        bannerExpose.buryPoint();
        adapter.uploadExpose();
        flushExpose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Hands each visible post to the adapter's own exposure tracking. For example, adapter
     * positions 0..3 become data indexes 0..2, and indexes past the end of the data are skipped.
     */
    private void exposeCurrentItems() {
        if (adapter != null && layoutManager != null) {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() - 1;
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition() - 1;

            firstVisiblePosition = Math.max(firstVisiblePosition, 0);

            // Header offset: indices are shifted down by one and clamped at 0. The loop runs
            // when at least one data item is visible.
            if (lastVisiblePosition >= firstVisiblePosition) {
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    if (i < adapter.getDatas().size()) {
                        adapter.exposeItem(adapter.getDatas().get(i), i);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is detached before the EventBus registration is dropped.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorldScrollEvent event) {
        scrollToTop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncWorldEvent event) {
        if (event.data == null) {
            return;
        }

        syncWorldEvent = event;

        if (!event.reloadData) {
            if ("photo".equals(event.data.list.get(0).item_type)) {
                coverUrl = event.data.list.get(0).photos.get(0).url;
            } else {
                coverUrl = event.data.list.get(0).video.cover_url;
            }

            if (!TextUtils.isEmpty(coverUrl)) {
                GlideApp.with(this).load(coverUrl).preload();
            }

            return;
        }

        pendingResult = event.data;
        keyword = event.data.keyword;

        onReloadData();
    }

    private void scrollToTop() {
        // Jumps to position 0, the header, without animation.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    private void hideFloatingButton() {
        // Hide and show check the current state first, so repeated calls from scroll events do not
        // restart the button animation.
        if (floatingButton != null && floatingButton.isVisible()) {
            floatingButton.hide();
        }
    }

    private void showFloatingButton() {
        if (floatingButton != null && !floatingButton.isVisible()) {
            floatingButton.show();
        }
    }

    /**
     * Shows the button only past the isListScrolledFar threshold and hides it otherwise.
     */
    private void updateFloatingButton() {
        if (isListScrolledFar()) {
            showFloatingButton();
        } else {
            hideFloatingButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(QuickReturnTopEvent quickReturnTopEvent) {
        if ("WORLD".equals(quickReturnTopEvent.current) && getUserVisibleHint()) {
            scrollToTop();
        }
    }


}
