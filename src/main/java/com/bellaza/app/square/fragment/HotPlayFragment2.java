/*
 * Shows a hot-play screen: a RecyclerView list of plays under a header that holds an auto-looping
 * banner pager, two feature entries and a more button, all inside pull-to-refresh. initView builds
 * the views, the exposure trackers and the listeners, then shows a loading page; loadData fetches
 * client/hotplay/home, and showData fills the banner, features and list from the reply. initView
 * and setUserVisibleHint share dataLoaded and dataRequested, so the first request is sent only
 * once and only after the views exist and the fragment is visible. Hiding or pausing stops the
 * banner and flushes both exposure trackers; showing or resuming while visible restarts the
 * banner.
 */
package com.bellaza.app.square.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.app.square.activity.MorePlayActivity;
import com.bellaza.app.square.adapter.HotPlayBannerAdapter;
import com.bellaza.app.square.adapter.PlayAdapter;
import com.bellaza.app.square.bean.BeanHotPlay2;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.lib.in.delegate.viewpager.transformer.ScaleInTransformer;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.viewpager.AutoLoopViewPager;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.LineCircleIndicator;

public class HotPlayFragment2 extends BaseFragment {
    /**
     * Robust redirect hook read by every PatchProxy check below; nothing in this class assigns it,
     * so each method runs its own body unless the Robust runtime sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView recyclerView;
    private SwipeRefreshLayoutIn swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private PlayAdapter playAdapter;
    /**
     * Header layout inflated in initView and handed to PlayAdapter, so the banner, feature entries
     * and more button scroll as the list's first row.
     */
    private View headerView;
    private AutoLoopViewPager bannerPager;
    private LineCircleIndicator bannerIndicator;
    HotPlayBannerAdapter bannerAdapter;

    ExposeStatistics bannerExposeStatistics;
    private ExposeStatistics playExposeStatistics;
    /**
     * Set at the end of initView; until then setUserVisibleHint must not touch bannerPager, which
     * is still null.
     */
    private boolean dataLoaded;
    /**
     * Guards the first loadData so that initView and setUserVisibleHint do not both send it;
     * pull-to-refresh calls loadData without checking it.
     */
    private boolean dataRequested;

    @Override
    public View inflateFragment(ViewGroup container) {
        // Each method asks PatchProxy.isSupport whether this method id is redirected; if so,
        // accessDispatch runs the redirect and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 1766, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 1766, new Class[]{ViewGroup.class}, View.class);
        } else {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            return mInflater.inflate(R.layout.square_fragment_play2, container, false);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1767, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1767, new Class[0], Void.TYPE);
        } else {

            // Each of the three setup stages inside initView has its own redirect id, so any one
            // can be replaced without the others.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1768, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1768, new Class[0], Void.TYPE);
            } else {
                swipeRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_refresh_layout);
                recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                // Inflated with no parent because PlayAdapter, not this fragment, places the
                // header into the list.
                headerView = LayoutInflater.from(getActivitySafely()).inflate(R.layout.hot_play_header, null);
                bannerPager = (AutoLoopViewPager) headerView.findViewById(R.id.banner_pager);
                bannerIndicator = (LineCircleIndicator) headerView.findViewById(R.id.banner_indicator);
            }

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1769, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1769, new Class[0], Void.TYPE);
            } else {
                //初始化统计
                bannerExposeStatistics = new ExposeBuilder(getActivitySafely()).type(1).burnPointId(R.string.um_client_hotplay_banner_expo).mainHttpParamKey("banner_id").exposeCount(10).build();
                // The banner tracker (keyed by banner_id) and this play tracker (keyed by play_id)
                // are both built with type 1 and an expose count of 10; the play tracker is handed
                // to PlayAdapter, and the banner tracker is fed from onPageSelected.
                playExposeStatistics = new ExposeBuilder(getActivitySafely()).type(1).burnPointId(R.string.um_client_hotplay_everyplay_expo).mainHttpParamKey("play_id").exposeCount(10).build();
                //初始化recyclerview
                layoutManager = new LinearLayoutManager(getActivitySafely());
                playAdapter = new PlayAdapter(getActivitySafely());
                // The header must be set on the adapter before the adapter is attached, so the
                // first layout already includes it.
                playAdapter.setIsUserHeader(true);
                playAdapter.setHeaderView(headerView);
                playAdapter.setExposer(playExposeStatistics);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(playAdapter);
                //初始化轮播banner
                bannerAdapter = new HotPlayBannerAdapter(getActivitySafely());
                // Keeps up to 10 pages on each side of the current one alive, so the banner pages
                // stay built while the pager loops.
                bannerPager.setOffscreenPageLimit(10);
                // Boundary caching adds the extra page at each end that onPageSelected later
                // skips.
                bannerPager.setBoundaryCaching(true);
                // The 7dp gap is converted to pixels for the current screen density before it is
                // applied.
                bannerPager.setPageMargin(DisplayUtil.dip2px(getActivitySafely(), 7f));
                bannerPager.setPageTransformer(true, new ScaleInTransformer(0.9f));
                bannerPager.setAdapter(bannerAdapter);
                // The indicator is bound only after the adapter is set, because it reads its page
                // count from the pager.
                bannerIndicator.setViewPager(bannerPager);

            }

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1770, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1770, new Class[0], Void.TYPE);
            } else {
                //更多热玩
                headerView.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The click is reported to the GrowingIO agent before the redirect check,
                        // so it is counted even when the body is replaced.
                        VdsAgent.onClick(this, v);
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1777, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1777, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Opens the full list of hot plays and records the more-button click
                            // event.
                            Intent intent = new Intent(getActivitySafely(), MorePlayActivity.class);
                            InLauncher.startActivity(getActivitySafely(), intent);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_morehotplay_click);
                        }
                    }
                });
                //下拉刷新
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onRefresh(int type) {
                        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 1778, new Class[]{int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 1778, new Class[]{int.class}, Void.TYPE);
                        } else {
                            // Only refresh type 1 triggers a reload; other types do nothing here,
                            // and the loading flags are cleared in loadData's callbacks.
                            if (1 == type) {
                                loadData();
                            }
                        }
                    }
                });
                //banner page change
                bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPageScrolled(int position, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1779, new Class[]{int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1779, new Class[]{int.class}, Void.TYPE);
                        } else {
                            // Positions 0 and getCount()+1 are the boundary cache pages and map to
                            // no banner; with 3 banners, positions 0 and 4 return early, and 1 to
                            // 3 map to items 0 to 2.
                            if (0 == position || bannerAdapter.getCount() + 1 == position) {
                                return;
                            }
                            position = position - 1;//减1为真正的页面,bannerViewPager有上下各一页的数据缓存,所以这里会多出两页
                            LogUtil.d("mytest", "banner onPageSelected: " + position);
                            // Each real page selected is recorded by its banner id in the banner
                            // tracker, which buryPoints later flushes.
                            BeanHotPlay2.BannerBean banner = bannerAdapter.getDatas().get(position);
                            bannerExposeStatistics.addExposeItem(banner.id);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
            // The loading page covers mVParent until doSuccess or doFailure in loadData hides it.
            setUpLoadingView((ViewGroup) mVParent);
            showLoadingPage();
            // dataLoaded is set only after the views and listeners exist; if the fragment is
            // already visible, the first request goes out here, otherwise setUserVisibleHint sends
            // it later.
            dataLoaded = true;
            if (getUserVisibleHint() && !dataRequested) {
                dataRequested = true;
                loadData();
            }
        }
    }

    final void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1771, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1771, new Class[0], Void.TYPE);
        } else {
            // Builds a request to Constants.Link.HOST plus client/hotplay/home; the callbacks
            // below run when it finishes.
            HttpLauncher httpLauncher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/hotplay/home");
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1780, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1780, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // Both refresh directions are cleared on every reply, whether it was
                        // started by pull-to-refresh or by the first load.
                        hideLoadingPage();
                        swipeRefreshLayout.setRefreshingUp(false);
                        swipeRefreshLayout.setRefreshingDown(false);
                        if (data instanceof BeanHotPlay2) {
                            BeanHotPlay2 playData = (BeanHotPlay2) data;
                            // The reply is shown only if it parsed as BeanHotPlay2, is marked succ
                            // and carries data; otherwise the screen keeps what it already showed.
                            if (playData.succ && playData.data != null) {
                                showData(playData.data);
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int i, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{i, errorMsg}, this, changeQuickRedirect, false, 1781, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{i, errorMsg}, this, changeQuickRedirect, false, 1781, new Class[]{int.class, String.class}, Void.TYPE);
                    } else {
                        // On failure the loading page and refresh spinners are cleared, no message
                        // is shown, and the existing content stays.
                        hideLoadingPage();
                        swipeRefreshLayout.setRefreshingUp(false);
                        swipeRefreshLayout.setRefreshingDown(false);
                    }
                }
            });
            // The response body is parsed into BeanHotPlay2 before doSuccess receives it.
            httpLauncher.excute(BeanHotPlay2.class);
        }

    }

    private void showData(BeanHotPlay2.PlayData play) {
        if (PatchProxy.isSupport(new Object[]{play}, this, changeQuickRedirect, false, 1772, new Class[]{BeanHotPlay2.PlayData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{play}, this, changeQuickRedirect, false, 1772, new Class[]{BeanHotPlay2.PlayData.class}, Void.TYPE);
        } else {
            // A null banner list leaves the current banner untouched; an empty one is still passed
            // to resetData.
            if (play.banner != null) {
                bannerAdapter.resetData(play.banner);
                bannerPager.setAutoScroll(true);
                // The adapter is set again after resetData so the pager rebuilds its pages and
                // boundary caches from the new list before auto-scroll starts.
                bannerPager.setAdapter(bannerAdapter);
                bannerPager.startAutoScroll();
            }
            // Only the first two nav entries are used, one per fixed container; with fewer than
            // two, both containers keep their old content.
            if (play.nav != null && play.nav.size() >= 2) {
                for (int i = 0; i < 2; ++i) {
                    final BeanHotPlay2.NavBean nav = play.nav.get(i);
                    // The loop index is copied to a final local so the click listener can pick the
                    // right statistics event.
                    final int position = i;
                    View itemView = null;
                    if (0 == i) {
                        itemView = headerView.findViewById(R.id.feature_container1);
                    } else {
                        itemView = headerView.findViewById(R.id.feature_container2);
                    }
                    ImageView icon = (ImageView) itemView.findViewById(R.id.iv_feature);
                    TextView title = (TextView) itemView.findViewById(R.id.tv_feature_title);
                    TextView desc = (TextView) itemView.findViewById(R.id.tv_feature_desc);

                    // The image load is tied to this fragment's lifecycle through
                    // Glide.with(this).
                    GlideApp.with(this).load(nav.img).into(icon);
                    title.setText(nav.title);
                    desc.setText(nav.subtitle);

                    itemView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1782, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1782, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // Runs the entry's protocol string against the current activity
                                // with an empty extra argument.
                                ProtocolManager.execProtocol(getActivitySafely(), nav.protocol, "");
                                // Entry 0 records the print-photo click, and entry 1 records the
                                // other feature click.
                                if (0 == position)
                                    StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_printphoto_click);
                                else
                                    StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_fulishe_click);
                            }
                        }
                    });
                }
            }
            // A null items list leaves the list unchanged; loadComplete is called before
            // resetDatas so the list's load-more state is cleared before new rows arrive.
            if (play.items != null) {
                playAdapter.loadComplete();
                playAdapter.resetDatas(play.items);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1773, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1773, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            super.setUserVisibleHint(isVisibleToUser);
            // The system can call this before initView; without this guard, bannerPager would
            // still be null.
            if (dataLoaded) {
                if (isVisibleToUser) {
                    // Becoming visible for the first time after initView sends the initial
                    // request; later visibility changes only restart the banner and log the
                    // enter-page event.
                    if (!dataRequested) {
                        dataRequested = true;
                        loadData();
                    }
                    bannerPager.startAutoScroll();
                    StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_enterpage);
                } else {
                    // Leaving the page stops the banner and flushes the exposures gathered while
                    // it was visible.
                    bannerPager.stopAutoScroll();
                    buryPoints();
                }
            }
        }
    }

    /**
     * Flushes the banner and play exposure trackers together; it is called both when the page is
     * hidden and in onPause.
     */
    private void buryPoints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1774, new Class[0], Void.TYPE);
        } else {
            bannerExposeStatistics.buryPoint();
            playExposeStatistics.buryPoint();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1775, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // The banner stops and the exposures are flushed on pause, even if
            // setUserVisibleHint(false) already did so.
            bannerPager.stopAutoScroll();
            buryPoints();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1776, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1776, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Auto-scroll restarts only when the fragment is the visible page, so a hidden page
            // does not scroll its banner after a resume.
            if (getUserVisibleHint()) bannerPager.startAutoScroll();
        }
    }
}
