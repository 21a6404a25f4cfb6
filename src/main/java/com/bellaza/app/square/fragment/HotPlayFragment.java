/*
 * Shows a hot-play feed: a header at position 0 with a looping banner, small banners, feature
 * buttons and tag categories, followed by a list of plays. refreshData fills it with two HTTP
 * requests, on first load and again on pull-down refresh. lazyLoadingData builds the views and
 * starts loading the first time the fragment is visible with an activity, called from either
 * onActivityCreated or setUserVisibleHint. The shared flags dataLoaded, pageVisible and hasResumed
 * decide when the banner loop may run and when a page visit is counted. EventBus, registered in
 * onCreate and unregistered in onDestroy, delivers scroll-to-top and loop start/stop requests,
 * while the tag and play exposure trackers are flushed when the fragment stops or is hidden.
 */
package com.bellaza.app.square.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.HotPlayAdapter;
import com.bellaza.app.square.bean.BeanHotPlay;
import com.bellaza.app.square.bean.BeanHotPlay2;
import com.bellaza.app.square.bean.BeanHotPlayTag;
import com.bellaza.app.square.event.HotPlayRollStartEvent;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.QuickReturnTopEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.NpaLinearLayoutManager;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.event.LoopViewPagerEvent;
import com.bellaza.lib.in.delegate.recyclerview.LoadMoreAdapter;
import com.bellaza.lib.in.delegate.square.interfaces.ISquareFragment;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 发现-热玩
@RouterPath(path = "square/hotplay")
public class HotPlayFragment extends BaseFragment {
    /**
     * Static and shared by every instance; each method first asks PatchProxy whether a dispatch is
     * registered here for it and, if so, returns that result instead of running the body below.
     * Each anonymous listener declares its own field of the same name for its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SwipeRefreshLayoutIn refreshLayout;
    private RecyclerView recyclerView;
    private HotPlayAdapter adapter;
    /**
     * Reset to 1 by refreshData and resetTagCate.
     */
    private int page;
    private String tagCateId;
    /**
     * Chosen tag category id; the header response fills it from the first category only while it
     * is still null, so a choice made through resetTagCate survives a pull-down refresh.
     */
    private String selectedTagId;
    private final int viewType = 1;
    private ExposeStatistics tagExposeStatistics, playExposeStatistics;
    /**
     * True once lazyLoadingData has run for the current view; initView clears it so a new view is
     * built and loaded again. It gates the banner loop and the visit statistics on later shows.
     */
    private boolean dataLoaded = false;
    /**
     * Set only by setUserVisibleHint; startViewPagerLoop needs it true, so onActivityCreated or
     * onResume alone cannot start the loop before a visible hint has arrived.
     */
    private boolean pageVisible = false;
    /**
     * Lets onResume skip the visit statistics on the first resume and count them on later ones.
     */
    private boolean hasResumed = false;

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 1882, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 1882, new Class[]{ViewGroup.class}, View.class);
        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return mInflater.inflate(R.layout.square_fragment_play, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1883, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1883, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);

        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1884, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1884, new Class[]{}, Void.TYPE);
            return;
        }

        super.onResume();

        // Example: on the first resume hasResumed is false, so nothing is posted and it then
        // becomes true; a later resume with data loaded and the visible hint set counts a visit.
        if (hasResumed && dataLoaded && getUserVisibleHint()) {
            onPostPageVisibleEvent();
        }

        hasResumed = true;
        // This still passes startViewPagerLoop's guards, so it does nothing before data is loaded
        // and the tab has been shown.
        startViewPagerLoop();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1885, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1885, new Class[]{}, Void.TYPE);
            return;
        }

        super.onStop();
        // The banner loop halts while stopped, and onResume starts it again.
        stopViewPagerLoop();

        // Both trackers stay null until lazyLoadingData builds them, so a fragment that was never
        // shown skips these calls.
        if (tagExposeStatistics != null) {
            tagExposeStatistics.buryPoint();
        }

        if (playExposeStatistics != null) {
            playExposeStatistics.buryPoint();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1886, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1886, new Class[]{}, Void.TYPE);
            return;
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopViewPagerLoop();
    }

    @Override
    public void initView() {
        // Runs for each view made (the discover tab coming back makes a new one), so it is set up again.
        dataLoaded = false;
    }

    /**
     * 加载更多热玩
     */
    private void loadMorePlays() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1887, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1887, new Class[]{}, Void.TYPE);
            return;
        }

        HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST,
                "client/hotplay/more");
        launcher.putParam("page", "1");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1903, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1903, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // The refresh indicators are cleared and loading down is enabled again on success
                // and failure alike, undoing the setRefreshingDownAble(false) made when a
                // pull-down refresh began.
                refreshLayout.setRefreshingUp(false);
                refreshLayout.setRefreshingDown(false);
                refreshLayout.setRefreshingDownAble(true);

                // Only a successful BeanHotPlay2 with data reaches addPlayData; any other result
                // leaves the list as it was.
                if (result instanceof BeanHotPlay2) {
                    BeanHotPlay2 hotPlay = (BeanHotPlay2) result;
                    if (hotPlay.succ && hotPlay.data != null) {
                        addPlayData(hotPlay.data);
                    }
                }
            }

            @Override
            public void doFailure(int errCode, String errTitle) {
                if (PatchProxy.isSupport(new Object[]{errCode, errTitle}, this, changeQuickRedirect, false, 1904, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errCode, errTitle}, this, changeQuickRedirect, false, 1904, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                // A failure leaves the list unchanged and only resets the refresh state.
                refreshLayout.setRefreshingUp(false);
                refreshLayout.setRefreshingDown(false);
                refreshLayout.setRefreshingDownAble(true);
            }
        });
        launcher.excute(BeanHotPlay2.class);
    }

    private void addPlayData(BeanHotPlay2.PlayData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1888, new Class[]{BeanHotPlay2.PlayData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1888, new Class[]{BeanHotPlay2.PlayData.class}, Void.TYPE);
            return;
        }

        // Each list is applied only when present, so a response carrying just one of them leaves
        // the other part of the adapter untouched; data itself must be non-null, which the only
        // caller checks.
        if (data.items != null) {
            adapter.addItemsAndGetAddedItems(data.items, true);
        }
        if (data.hot_items != null) {
            // hot_items go to the adapter's recommended section through a setter, while items are
            // added through addItemsAndGetAddedItems.
            adapter.setRecommendHotPlays(data.hot_items);
        }
    }

    /**
     * The views are looked up here rather than in initView, so this must run after the view
     * exists. It is called from onActivityCreated or on the first visible hint of each view.
     */
    public void lazyLoadingData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1889, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1889, new Class[]{}, Void.TYPE);
            return;
        }

        // The loading page covers the container until a callback in loadHeaderData hides it, on
        // success or failure.
        setUpLoadingView((ViewGroup) findViewById(R.id.container), true);
        showLoadingPage();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The null check covers a RecyclerView that has no item animator set.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);// 避免原有子 ViewHolder 有像素上的闪动
        }

        refreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setIsUsePreload(true, 10);

        adapter = new HotPlayAdapter(this, recyclerView);
        // onPostPageVisibleEvent casts the layout manager to LinearLayoutManager, so whatever is
        // set here has to be one.
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivitySafely());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Tags are fed into the first tracker by exposeTag, and the second tracker is handed to
        // the adapter; each tracker keys its items under the named parameter, tag_id or play_id.
        tagExposeStatistics = new ExposeBuilder(getActivitySafely()).type(1).burnPointId(R.string.um_client_hotpage_topicexpo_30).mainHttpParamKey("tag_id").exposeCount(10).build();
        playExposeStatistics = new ExposeBuilder(getActivitySafely()).type(1).burnPointId(R.string.um_client_hotplay_everyplay_expo).mainHttpParamKey("play_id").exposeCount(10).build();
        adapter.setExposer(playExposeStatistics);

        // The first load starts before the listeners below are attached; its callbacks use
        // refreshLayout and adapter, which are already assigned by this point.
        refreshData();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(int dir) {
                if (PatchProxy.isSupport(new Object[]{new Integer(dir)}, this, changeQuickRedirect, false, 1905, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(dir)}, this, changeQuickRedirect, false, 1905, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }

                // Direction 1 is a pull-down refresh: loading down is disabled until a callback in
                // loadMorePlays enables it again, then the header and the list are reloaded.
                // Directions other than 1 and 2 are ignored.
                if (dir == 1) {
                    refreshLayout.setRefreshingDownAble(false);
                    refreshData();
                } else if (dir == 2) {
                    getTagData();
                }
            }
        });

        adapter.hideFooter();
        adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1906, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1906, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // Only tag items are handled, and a click on any other item does nothing here. The
                // tag opens whatever its id, but the click is counted only with a non-empty
                // tag_id.
                if (data != null && data instanceof BeanHotPlayTag.HotPlayTag) {
                    BeanHotPlayTag.HotPlayTag tag = (BeanHotPlayTag.HotPlayTag) data;
                    LauncherFacade.TAG.launchTag(getActivitySafely(), tag.tag_id);

                    if (!TextUtils.isEmpty(tag.tag_id)) {
                        ContentValues cv = new ContentValues();
                        cv.put("tag_id", tag.tag_id);
                        StatisticsUtil.ALL.onEvent(R.string.um_hp_tag_click30, cv);
                    }
                }
            }
        });

        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1907, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1907, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
                    return;
                }

                // The banner loop is stopped before the header holder releases its resources, so
                // it is not left running on a header that has been recycled.
                if (holder instanceof HotPlayAdapter.HotPlayHeaderViewHolder) {
                    stopViewPagerLoop();
                    ((HotPlayAdapter.HotPlayHeaderViewHolder) holder).recycledResource();
                }
            }
        });

        refreshLayout.setOnOffsetChangeListener(new SwipeRefreshLayoutIn.OnOffsetChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChange(int offset) {
                if (PatchProxy.isSupport(new Object[]{offset}, this, changeQuickRedirect, false, 1908, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{offset}, this, changeQuickRedirect, false, 1908, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }

                // The parent's layout is expanded only for a positive offset and only when the
                // parent implements ISquareFragment; a zero or negative offset and any other
                // parent are ignored, and nothing here collapses it.
                if (getParentFragment() != null && getParentFragment() instanceof ISquareFragment) {
                    if (offset > 0) {
                        ((ISquareFragment) getParentFragment()).expandLayout();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1890, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1890, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onActivityCreated(savedInstanceState);
        // Covers a fragment already marked visible when its activity is created, whose hint may
        // have arrived while getActivity() was null and been dropped by setUserVisibleHint's early
        // return. dataLoaded is set after the call, so a later setUserVisibleHint(true) does not
        // build the views again.
        if (getUserVisibleHint() && !dataLoaded) {
            lazyLoadingData();
            dataLoaded = true;

            // Starts only if pageVisible is already true from an earlier setUserVisibleHint(true).
            startViewPagerLoop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1891, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1891, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached; without an activity the method
        // returns without changing any state, and onActivityCreated does the load instead.
        if (getActivity() == null) {
            return;
        }

        // Hiding does the same as onStop: it stops the banner loop and flushes both exposure
        // trackers.
        if (!isVisibleToUser) {
            pageVisible = false;
            stopViewPagerLoop();
            if (tagExposeStatistics != null) {
                tagExposeStatistics.buryPoint();
            }
            if (playExposeStatistics != null) {
                playExposeStatistics.buryPoint();
            }
        } else {
            // Trace for the first show: dataLoaded is false, so the views are built, the visit
            // event is skipped, and dataLoaded becomes true. A later show finds it true and posts
            // the visit event.
            if (!dataLoaded) {
                lazyLoadingData();
            }
            if (dataLoaded) {
                onPostPageVisibleEvent();
            }
            dataLoaded = true;
            pageVisible = true;
            // pageVisible is set just before this call, so the loop can start now that data is
            // loaded.
            startViewPagerLoop();
        }
    }

    public void exposeTag(BeanHotPlayTag.HotPlayTag item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1892, new Class[]{BeanHotPlayTag.HotPlayTag.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1892, new Class[]{BeanHotPlayTag.HotPlayTag.class}, Void.TYPE);
            return;
        }

        // Does nothing until lazyLoadingData has built the tracker; after that, item must be
        // non-null.
        if (tagExposeStatistics != null) {
            tagExposeStatistics.addExposeItem(item.tag_id);
        }
    }

    /**
     * 第一次加载数据或者刷新数据
     */
    private void refreshData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1893, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1893, new Class[]{}, Void.TYPE);
            return;
        }

        // selectedTagId is not reset here, so the chosen tag category survives a refresh.
        page = 1;
        tagCateId = "";

        loadHeaderData();
        loadMorePlays();
    }

    private void loadHeaderData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1894, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1894, new Class[]{}, Void.TYPE);
            return;
        }

        // Without an activity no request is sent, and neither callback runs.
        if (getActivity() == null) {
            return;
        }

        HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/discover/hotplay");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1909, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1909, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                if (result != null && result instanceof BeanHotPlay) {
                    BeanHotPlay hotPlay = (BeanHotPlay) result;
                    if (hotPlay.data != null) {
                        // Banners are set only when the banner block is present, but features are
                        // set even when button is null.
                        if (hotPlay.data.banner != null) {

                            adapter.setLoopBanner(hotPlay.data.banner.big);
                            adapter.setSmallBanners(hotPlay.data.banner.small);
                        }
                        adapter.setFeatures(hotPlay.data.button);
                        // Position 0 is the header, so notifying it makes the header rebind with
                        // the new banners and features.
                        adapter.resetHasBind();
                        adapter.notifyItemChanged(0);

                        if (hotPlay.data.tagcate != null && hotPlay.data.tagcate.size() > 0) {
                            // Example: on the first load with categories [a, b], selectedTagId
                            // becomes a's id; after resetTagCate with b's id, a refresh keeps b.
                            if (selectedTagId == null) {
                                selectedTagId = hotPlay.data.tagcate.get(0).id;
                            }
                            adapter.setTags(hotPlay.data.tagcate);
                            getTagData();
                        }
                    }
                }
                // This runs on every success, even when the result is not a BeanHotPlay or has no
                // data.
                hideLoadingPage();
            }

            @Override
            public void doFailure(int errCode, String errTitle) {
                if (PatchProxy.isSupport(new Object[]{errCode, errTitle}, this, changeQuickRedirect, false, 1910, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errCode, errTitle}, this, changeQuickRedirect, false, 1910, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                hideLoadingPage();
            }
        });
        launcher.excute(BeanHotPlay.class);
    }

    public void getTagData() {
    }


    /**
     * 切换tag
     */
    public void resetTagCate(String tagCateId) {
        if (PatchProxy.isSupport(new Object[]{tagCateId}, this, changeQuickRedirect, false, 1895, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagCateId}, this, changeQuickRedirect, false, 1895, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // The parameter shadows the tagCateId field, so only selectedTagId and page change, and
        // the field keeps its value.
        selectedTagId = tagCateId;
        page = 1;
        getTagData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HotPlayRollStartEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1897, new Class[]{HotPlayRollStartEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1897, new Class[]{HotPlayRollStartEvent.class}, Void.TYPE);
            return;
        }

        // Either view may still be null before lazyLoadingData; the adapter's stored scroll Y is
        // set to 0 to match the jump to the top.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (adapter != null) {
                adapter.setRecyclerViewScrollY(0);
            }
        }
    }

    /**
     * 处理Loop
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoopViewPagerEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1898, new Class[]{LoopViewPagerEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1898, new Class[]{LoopViewPagerEvent.class}, Void.TYPE);
            return;
        }
        // The event's loop flag picks start or stop, and a start still passes startViewPagerLoop's
        // guards.
        if (event != null && adapter != null) {
            if (!event.loop) {
                stopViewPagerLoop();
            } else {
                startViewPagerLoop();
            }
        }
    }

    public void startViewPagerLoop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1899, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1899, new Class[]{}, Void.TYPE);
            return;
        }

        // All three must hold: data loaded, the tab visible by the last hint, and the views built.
        // For example, after onActivityCreated with no visible hint yet, pageVisible is false and
        // nothing starts.
        if (dataLoaded && pageVisible && adapter != null) {
            adapter.startLoop();
        }
    }

    public void stopViewPagerLoop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1900, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1900, new Class[]{}, Void.TYPE);
            return;
        }

        // Has no data or visibility guard, so any caller can halt the loop; it does nothing before
        // the adapter exists.
        if (adapter != null) {
            adapter.stopLoop();
        }
    }

    private boolean isPositionInRange(int first, int last, int position) {
        // Inclusive at both ends: first=0 and last=2 give true for 0, 1 and 2 and false for 3.
        return position >= first && position <= last;
    }

    public void onPostPageVisibleEvent() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1901, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1901, new Class[]{}, Void.TYPE);
            return;
        }

        // The visit is counted before the view checks, so it is recorded even when the list is not
        // built yet.
        StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_enterpage);
        if (adapter != null && recyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                // The range runs from the first partly visible position to the last fully visible
                // one, so a tag row only partly on screen at the bottom is not reported. With no
                // fully visible item this is RecyclerView.NO_POSITION (-1), and no tag is
                // reported.
                int lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Position 0 holds the header, so its banner is reported only when the list is
                // scrolled to show it.
                if (firstItem == 0) {// 待热玩广告可见时，才进行上报统计
                    adapter.doPostRightBanner();
                }
                // Positions 1 to 3 map to tag indexes 0 to 2: with first=0 and last=2,
                // doPostTag(0) and doPostTag(1) run and position 3 is skipped.
                for (int i = 1; i <= 3; i++) {// 待热玩tab可见时，才进行上报统计
                    if (isPositionInRange(firstItem, lastItem, i)) {
                        adapter.doPostTag(i - 1);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(QuickReturnTopEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1902, new Class[]{QuickReturnTopEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1902, new Class[]{QuickReturnTopEvent.class}, Void.TYPE);
            return;
        }

        // POSTING delivers on the poster's thread. The list scrolls only when the event names
        // HOTPLAY and this fragment holds the visible hint; other tabs that receive the same event
        // ignore it.
        if ("HOTPLAY".equals(event.current) && recyclerView != null && getUserVisibleHint()) {
            recyclerView.scrollToPosition(0);
        }
    }
}
