/*
 * Builds a scrolling page of paster lists inside one ScrollView: a looping banner, a three-column
 * hot grid, a paged rec-for-you grid, a paged suit grid and a package list. getView inflates the
 * layout once and initViews wires every section, so the setters should run before loading, because
 * their values become request parameters. onVisible and onResume load data once per attach, either
 * through three HTTP requests or by redrawing lists kept in fields, and onDetach clears that flag.
 * Each request callback stores its results in shared list fields and redraws its own section. The
 * rec-for-you result is also saved through PasterInfo, so a failed request can fall back to it.
 */
package com.bellaza.app.pastermall.page;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.adapter.PasterMallBannerAdapter;
import com.bellaza.app.pastermall.adapter.PasterMallRecplayAdapter;
import com.bellaza.app.pastermall.adapter.PasterMallSuitPagerAdapter;
import com.bellaza.app.pastermall.adapter.RecTodayAdapter;
import com.bellaza.app.pastermall.bean.PasterMallBeanDataRecommed;
import com.bellaza.app.pastermall.bean.PasterPackageBaseBean;
import com.bellaza.app.pastermall.bean.PasterPackageBean;
import com.bellaza.app.pastermall.bean.PasterRecommendIndex;
import com.bellaza.app.pastermall.event.RecommendScrollEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ArrayUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.paster.adapter.b210.RecForYouPagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b210.BeanBaseRecForYou;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataRecForYou;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.fragment.page.BasePage;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.bellaza.lib.in.delegate.autoplay.ViewUtil;
import com.bellaza.lib.in.widget.viewpager.AutoLoopViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.LineCircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasterMallPageRecommend extends BasePage {

    /**
     * Most methods here check this first: when PatchProxy.isSupport returns true for the method's
     * number, PatchProxy.accessDispatch runs in its place and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final String logTag = PasterMallPageRecommend.class.getSimpleName();
    private ViewPager recPager;
    private CirclePageIndicator recIndicator;
    private ViewPager suitPager;
    private CirclePageIndicator suitIndicator;
    private TextView todayTitle;
    private TextView forYouTitle;
    private View recPagerLayout;
    /**
     * These four values, together with faceCount, are the request parameters sent by all three
     * request methods; imageType is only sent when it is not empty.
     */
    private String imageType;
    private String blocks;
    private int faceCount;
    private String getValue;
    /**
     * Compared with an item's type in sendSuitClick to pick the banner event over the group event.
     */
    private final String bannerType = "banner";
    private final String playType = "play";
    private View recView;
    private RecForYouPagerAdapter recForYouAdapter;
    /**
     * onVisible only loads data while this is true; onResume uses it to choose between the network
     * and the stored lists.
     */
    private boolean switchOn;
    private ListView packageListView;
    private PasterMallSuitPagerAdapter suitAdapter;
    private PasterMallBannerAdapter
            bannerAdapter;
    private View bannerContainer;
    AutoLoopViewPager bannerPager;
    private RecyclerView todayRecyclerView;
    private StaggeredGridLayoutManager todayLayoutManager;
    private RecTodayAdapter todayAdapter;
    private PasterMallRecplayAdapter recplayAdapter;
    private final float minValue = 0.0f;
    private final float maxValue = 4.0f;
    private final int firstSpan = 2, secondSpan = 3, thirdSpan = 2;
    private final int maxItems = 8;
    private String from;
    private final int pageMargin = 15;
    /**
     * Set by onVisible and cleared by onPause and onInvisible; onResume only loads when it is
     * true.
     */
    private boolean visibleFlag = false;
    /**
     * Makes loading happen once per attach; onDetach resets it.
     */
    private boolean dataLoaded = false;
    /**
     * Last loaded lists, shared by the request callbacks and the show methods, so onVisible,
     * onResume and showCachedData can redraw without a request.
     */
    List<BeanDataRecForYou.BeanPasterMallBanner> banners = new ArrayList<>();
    List<Bean_Data_Paster> recForYouPasters = new ArrayList<>();
    List<Bean_Data_Paster> weekHotPasters = new ArrayList<>();
    List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> suitDatas = new ArrayList<>();
    List<PasterPackageBean> packageList = new ArrayList<>();
    private ScrollView scrollView;
    /**
     * Posts the scroll animations from onEventMainThread; onDestroy removes every pending
     * callback.
     */
    private Handler handler = new Handler();

    public PasterMallPageRecommend(Context context) {
        super(context);
    }

    /**
     * Inflates the layout only on the first call and caches it in recView, so later calls return
     * the same view whatever parent they pass. With a parent, inflate takes its layout params
     * without attaching; with null the root gets no parent params. FontUtil and initViews run only
     * on that first inflate, so every view field stays null until getView has run once.
     */
    @Override
    public View getView(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1163, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1163, new Class[]{ViewGroup.class}, View.class);
        }
        if (recView == null) {
            if (parent != null) {
                recView = LayoutInflater.from(mApplicationContext).inflate(R.layout.pastermall_fragment_paster_recommend, parent, false);
            } else {
                recView = LayoutInflater.from(mApplicationContext).inflate(R.layout.pastermall_fragment_paster_recommend, null);
            }
            //字体
            FontUtil.apply(recView);
            initViews();
        }
        return recView;
    }

    /**
     * EventBus delivers this on the main thread. It posts a runnable that animates scrollView's
     * scrollY from its current value by event.scrollDy over 200 ms; for example, scrollY 300 and
     * scrollDy 120 animate to 420. scrollView is only set in initViews, so this needs getView to
     * have run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecommendScrollEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1166, new Class[]{RecommendScrollEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1166, new Class[]{RecommendScrollEvent.class}, Void.TYPE);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1197, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1197, new Class[0], Void.TYPE);
                    } else {
                        int originY = scrollView.getScrollY();
                        int scrollDis = originY + event.scrollDy;
                        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", originY, scrollDis);
                        animator.setDuration(200);
                        animator.start();
                    }
                }
            });
        }
    }

    /**
     * Looks up each section's views in recView and sets up the banner and hot adapters and all
     * listeners; only getView calls this, right after inflation. The rec-for-you, suit and package
     * adapters are built later, when their data arrives.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1164, new Class[0], Void.TYPE);
            return;
        }
        // 轮播
        bannerContainer = recView.findViewById(R.id.loop_view_pager_container);
        bannerPager = (AutoLoopViewPager) recView.findViewById(R.id.loop_view_pager);
        LineCircleIndicator indicator = (LineCircleIndicator) recView.findViewById(R.id.banner_indicator);
        // Keeps up to 10 offscreen pages on each side, puts a 15 dp gap (pageMargin) between
        // pages, and turns on boundary caching and auto scroll.
        bannerPager.setOffscreenPageLimit(10);
        bannerPager.setBoundaryCaching(true);
        bannerPager.setPageMargin(DisplayUtil.dip2px(mActivityContext, pageMargin));
        bannerAdapter = new PasterMallBannerAdapter(mActivityContext);
        bannerPager.setAdapter(bannerAdapter);
        indicator.setViewPager(bannerPager);
        bannerPager.setAutoScroll(true);
        // The listener is set on the indicator, which is bound to bannerPager, so it receives the
        // pager's page selections.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1192, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1192, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (banners != null && banners.size() >= (position + 1)) {
                    BeanDataRecForYou.BeanPasterMallBanner data = banners.get(position);
                    if (data != null) {
                        sendBannerExposure(data.id);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //今日热门
        todayTitle = (TextView) recView.findViewById(R.id.tv_paster_rec_toady);
        todayRecyclerView = (RecyclerView) recView.findViewById(R.id.rv_paster_mall_rec_today);
        todayLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);//热门层的布局管理器,分成三列
        todayAdapter = new RecTodayAdapter(mActivityContext, from);
        // Nested scrolling is off, so the grid does not run its own nested scroll inside the outer
        // ScrollView.
        todayRecyclerView.setNestedScrollingEnabled(false);
        todayRecyclerView.setLayoutManager(todayLayoutManager);
        todayRecyclerView.setAdapter(todayAdapter);
        //给你推荐
        recPager = (ViewPager) recView.findViewById(R.id.rec_pager);
        recIndicator = (CirclePageIndicator) recView.findViewById(R.id.rec_indicator);
        recPagerLayout = recView.findViewById(R.id.layout_rec_pager);
        forYouTitle = (TextView) recView.findViewById(R.id.tv_paster_for_you);
        //贴纸组合
        suitPager = (ViewPager) recView.findViewById(R.id.suit_pager);
        // Every page selection in the suit pager logs one slide event.
        suitPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1195, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1195, new Class[]{int.class}, Void.TYPE);
                } else {
                    StatisticsUtil.ALL.onEvent(R.string.um_tiezhi_group_lr_slide30);
                }
            }
        });
        suitIndicator = (CirclePageIndicator) recView.findViewById(R.id.suit_indicator);
        //贴纸包
        packageListView = (ListView) recView.findViewById(R.id.rv_paster_package);
        scrollView = (ScrollView) recView.findViewById(R.id.sv_pastermall_recommend);
        //监听scrollView向上滑和向下滑的操作.
        SlideUpDownDetector slideObj = new SlideUpDownDetector();
        // Only upward slides are reported; downward slides do nothing.
        slideObj.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1196, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1196, new Class[0], Void.TYPE);
                } else {
                    StatisticsUtil.ALL.onEvent(R.string.um_tiezhi_shop_slide30);
                }
            }

            @Override
            public void onSlideDown() {
            }
        });
        // Setting the detector as the touch listener is what feeds it the ScrollView's touch
        // events.
        scrollView.setOnTouchListener(slideObj);
    }

    /**
     * Logs a banner exposure with banner_id only when ViewUtil.getVisibilityPercents reports more
     * than 0 for bannerPager, so page changes while the banner is fully off screen are not
     * counted.
     */
    private void sendBannerExposure(String bannerId) {
        if (PatchProxy.isSupport(new Object[]{bannerId}, this, changeQuickRedirect, false, 1165, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bannerId}, this, changeQuickRedirect, false, 1165, new Class[]{String.class}, Void.TYPE);
            return;
        }
        int visiblePercents = ViewUtil.getVisibilityPercents(bannerPager);
        if (visiblePercents > 0) {
            ContentValues contentValuesOfGroup = new ContentValues();
            contentValuesOfGroup.put("banner_id", bannerId);
            StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_banner_expo, contentValuesOfGroup);
        }
    }

    /**
     * Flushes the package adapter's statistics if that adapter was ever built, and drops all
     * pending handler callbacks so a queued scroll animation cannot run on a destroyed page.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1167, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1167, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            if (recplayAdapter != null) {
                recplayAdapter.sendStatistic();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Hides the title and pager for a null or empty list. Otherwise it builds a new adapter from
     * the list, sizes its square cells and the pager height from the screen width, and binds the
     * pager and indicator. The indicator is hidden when the adapter reports a single page.
     */
    final void showRecForYou(List<Bean_Data_Paster> recy) {
        if (PatchProxy.isSupport(new Object[]{recy}, this, changeQuickRedirect, false, 1168, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recy}, this, changeQuickRedirect, false, 1168, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (recy == null || recy.size() == 0) {
            recPagerLayout.setVisibility(View.GONE);
            forYouTitle.setVisibility(View.GONE);
            return;
        }
        recPagerLayout.setVisibility(View.VISIBLE);
        forYouTitle.setVisibility(View.VISIBLE);
        recForYouAdapter = new RecForYouPagerAdapter(mApplicationContext);
        recForYouAdapter.resetDatas(recy);
        recIndicator.setStrokeWidth(0);
        recIndicator.setRadius(DisplayUtil.dip2px(mApplicationContext, 4));
        recIndicator.setPageColor(mActivityContext.getResources().getColor(R.color.paster_mall_seperator_line));
        recIndicator.setFillColor(mActivityContext.getResources().getColor(R.color.rcolor_000000_10));
        if (recForYouAdapter.getCount() == 1) {
            recIndicator.setVisibility(View.GONE);
        } else {
            recIndicator.setVisibility(View.VISIBLE);
        }
        // Three square cells fit across after 20 dp margins and 15 dp paddings on both sides. If
        // dip2px gives 60 for 20 and 45 for 15 on a 1080 px screen, availableW is 1080 - 120 - 90
        // = 870 and each cell is 290 px.
        int screenW = DisplayUtil.getScreenWidth(mApplicationContext);
        int margin = DisplayUtil.dip2px(mApplicationContext, 20);
        int paddingWidth = DisplayUtil.dip2px(mApplicationContext, 15);
        int availableW = screenW - 2 * margin - 2 * paddingWidth;
        int cellWidth = availableW / 3;
        int cellHeight = cellWidth;
        recForYouAdapter.setCellOfItemViewWidthHeight(cellWidth, cellHeight);//宽高一致
        ViewGroup.LayoutParams params = recPager.getLayoutParams();
        // With those numbers the pager is 60 + 2 * 290 = 640 px high.
        int height = 1 * DisplayUtil.dip2px(mApplicationContext, 20) + 2 * cellHeight;//算出当前Pager的高度:两行的高度和一个行间
        params.height = height;
        recPager.setLayoutParams(params);
        recPager.setAdapter(recForYouAdapter);
        recIndicator.setViewPager(recPager);
        // A tap logs the recommend click and a per-paster click, then opens a PasterUsingDialog
        // for the paster converted to its local form. Confirming the dialog logs the now-use click
        // and hands the local paster to PasterUtils.usePaster.
        recForYouAdapter.setOnItemPageClickListener(new RecForYouPagerAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(Bean_Data_Paster paster, int pageIdx, int slotIdx) {
                if (PatchProxy.isSupport(new Object[]{paster, new Integer(pageIdx), new Integer(slotIdx)}, this, changeQuickRedirect, false, 1198, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paster, new Integer(pageIdx), new Integer(slotIdx)}, this, changeQuickRedirect, false, 1198, new Class[]{Bean_Data_Paster.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("paster_id", "" + paster.id);
                StatisticsUtil.ALL.onEvent(R.string.um_tiezhi_recom_click30, contentValues);
                sendEachClick(paster.id);
                PasterUsingDialog dialog = new PasterUsingDialog(mActivityContext, R.style.paster_my_dialog);
                dialog.setPaster(PasterUtils.covertFromServerToLocal(paster));
                dialog.show();
                dialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
                    @Override
                    public void onOkClick(Bean_Local_Paster data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1199, new Class[]{Bean_Local_Paster.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1199, new Class[]{Bean_Local_Paster.class}, Void.TYPE);
                        } else {
                            sendNowUseClick(data.id);
                            PasterUtils.usePaster(mActivityContext, data);
                        }
                    }
                });
            }
        });
        recIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Logs a paster click with the page's from value, which stays null unless setFrom was called.
     */
    private void sendEachClick(String pasterId) {
        if (PatchProxy.isSupport(new Object[]{pasterId}, this, changeQuickRedirect, false, 1169, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterId}, this, changeQuickRedirect, false, 1169, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("paster_id", pasterId);
        contentValues.put("from", from);
        StatisticsUtil.ALL.onEvent(R.string.um_tiezhi_each_click30, contentValues);
    }

    /**
     * Sends the same payload as sendEachClick, under the now-use event, when the dialog's OK is
     * pressed.
     */
    private void sendNowUseClick(String pasterId) {
        if (PatchProxy.isSupport(new Object[]{pasterId}, this, changeQuickRedirect, false, 1170, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterId}, this, changeQuickRedirect, false, 1170, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("paster_id", pasterId);
        contentValues.put("from", from);
        StatisticsUtil.ALL.onEvent(R.string.um_client_tiezhi_shop_nowuse_click, contentValues);
    }

    /**
     * Marks the page visible. The first time it becomes visible after an attach with switchOn set,
     * it marks data as loaded and fires the three requests. At any other time it only redraws
     * banners and the hot grid from the stored lists, which also restarts banner auto scroll when
     * there are banners.
     */
    @Override
    public void onVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1171, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1171, new Class[0], Void.TYPE);
            return;
        }
        visibleFlag = true;
        if (!dataLoaded && switchOn) {
            dataLoaded = true;
            if (switchOn) {
                requestData();
            } else {
                showCachedData();
            }
        } else {
            //画面重置逻辑
            showBanners();
            showWeekHot();
        }
    }

    /**
     * Stops banner auto scroll while something covers the page; onOverLayClear restarts it. The
     * null checks cover calls made before getView.
     */
    @Override
    public void onOverLay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1172, new Class[0], Void.TYPE);
            return;
        }
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onOverLayClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], Void.TYPE);
        } else if (bannerPager != null) {
            bannerPager.startAutoScroll();
        }
    }

    /**
     * Clearing visibleFlag means a later onResume only redraws, until onVisible runs again; banner
     * auto scroll is stopped as well.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1174, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        visibleFlag = false;
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    /**
     * Loads once, when the page is visible and nothing has been loaded: through the network when
     * switchOn is set, from the stored lists otherwise. In every other case it redraws the banner
     * and hot sections, restarting banner auto scroll when there are banners.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1175, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (!dataLoaded && visibleFlag) {
            dataLoaded = true;
            if (switchOn) {
                requestData();
            } else {
                showCachedData();
            }
        } else {
            //画面重置逻辑
            showBanners();
            showWeekHot();
        }
    }

    /**
     * Redraws every section from the lists kept in fields, without a request. The rec-for-you,
     * suit and package sections are only redrawn when their list has items, so an empty list
     * leaves those views as they were; banners and the hot grid are always redrawn and hide
     * themselves when empty.
     */
    private void showCachedData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1176, new Class[0], Void.TYPE);
            return;
        }
        if (!recForYouPasters.isEmpty()) {
            showRecForYou(recForYouPasters);
        }
        showBanners();
        showWeekHot();
        if (!suitDatas.isEmpty()) {
            showSuitPagers(suitDatas, suitDatas.size());
        }
        if (!packageList.isEmpty()) {
            showPackages(packageList);
        }
    }

    /**
     * Resetting dataLoaded makes the next onVisible or onResume while visible load again.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1177, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        dataLoaded = false;
    }

    /**
     * Starts the three requests one after another; each callback draws its own section, so the
     * sections can appear in any order.
     */
    private void requestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1178, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1178, new Class[0], Void.TYPE);
            return;
        }
        requestRecForYou();
        requestSuitDatas();
        requestLoadPasterPackage();
    }

    /**
     * Requests the package list with the same parameters as the other two requests. value is only
     * sent when imageType is not empty, and type is get for a face count of 0 and face otherwise;
     * for example, faceCount 2 sends people_count 2 and type face.
     */
    private void requestLoadPasterPackage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1179, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1179, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/pack");
        if (!TextUtils.isEmpty(imageType)) {
            httpLauncher.putParam("value", imageType);
        }
        httpLauncher.putParam("get_value", getValue);
        httpLauncher.putParam("location", blocks);
        httpLauncher.putParam("people_count", faceCount + "");
        httpLauncher.putParam("type", faceCount == 0 ? "get" : "face");
        httpLauncher.excute(PasterPackageBaseBean.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1200, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1200, new Class[]{Object.class}, Void.TYPE);
                } else if (!isActivityFinishing()) {
                    PasterPackageBaseBean model = (PasterPackageBaseBean) o;
                    if (model.succ && model.data != null && model.data.paster_pack != null) {
                        showPackages(model.data.paster_pack);
                        packageList.clear();
                        packageList.addAll(model.data.paster_pack);
                    }
                }
            }

            // A failed request is only logged, and the package section keeps its earlier state.
            @Override
            public void doFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1201, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1201, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    LogUtil.d(logTag, "======>  加载贴纸包数据失败  <=====");
                }
            }
        });
    }

    /**
     * Hides the list for null or empty input. Otherwise it builds a new adapter from the result of
     * ArrayUtil.split with 3, computes the cover size, and measures a sample cell so the adapter
     * gets each item's full size.
     */
    final void showPackages(List<PasterPackageBean> pkgList) {
        if (PatchProxy.isSupport(new Object[]{pkgList}, this, changeQuickRedirect, false, 1180, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pkgList}, this, changeQuickRedirect, false, 1180, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (pkgList == null || pkgList.size() == 0) {
            packageListView.setVisibility(View.GONE);
            return;
        }
        packageListView.setVisibility(View.VISIBLE);
        recplayAdapter = new PasterMallRecplayAdapter(mActivityContext, from);
        List<List<PasterPackageBean>> items = ArrayUtil.split(pkgList, 3);
        recplayAdapter.resetItems(items);
        // Four covers fit across after three 8 dp gaps and two 29 dp margins. If dip2px gives 24
        // and 87 on a 1080 px screen: (1080 - 72 - 174) / 4 = 834 / 4 = 208 px, with integer
        // division dropping the half.
        int coverCellWidth = (DisplayUtil.getScreenWidth(mApplicationContext) - DisplayUtil.dip2px(mApplicationContext, 8) * 3 - DisplayUtil.dip2px(mApplicationContext, 29) * 2) / 4;
        recplayAdapter.setCoverCellWidthHeight(coverCellWidth, coverCellWidth);
        //如果cell是wrap_content，需要计算其宽高
        View cell = LayoutInflater.from(mApplicationContext).inflate(R.layout.paster_item_user_series_sticker_cell, null);
        ImageView iv = (ImageView) cell.findViewById(R.id.img);
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.height = coverCellWidth;
        lp.width = coverCellWidth;
        iv.setLayoutParams(lp);
        // Measuring with UNSPECIFIED specs lets the sample cell report its natural size around the
        // fixed-size image.
        cell.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LogUtil.d(logTag, "cellView measure: " + cell.getMeasuredWidth() + "  " + cell.getMeasuredHeight());
        recplayAdapter.setItemCellWidthHeight(cell.getMeasuredWidth(), cell.getMeasuredHeight());
        packageListView.setAdapter(recplayAdapter);
    }

    /**
     * Requests the suit list with the shared parameters. On success with a non-null list,
     * updateSuitDatas stores and draws it; a failure is ignored.
     */
    private void requestSuitDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1181, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/recplay");
        if (!TextUtils.isEmpty(imageType)) {
            httpLauncher.putParam("value", imageType);
        }
        httpLauncher.putParam("get_value", getValue);
        httpLauncher.putParam("location", blocks);
        httpLauncher.putParam("people_count", faceCount + "");
        httpLauncher.putParam("type", faceCount == 0 ? "get" : "face");
        httpLauncher.excute(PasterMallBeanDataRecommed.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1202, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1202, new Class[]{Object.class}, Void.TYPE);
                } else if (!isActivityFinishing()) {
                    PasterMallBeanDataRecommed model = (PasterMallBeanDataRecommed) o;
                    if (model.succ && model.data != null) {
                        if (model.data.list != null) {
                            updateSuitDatas(model.data.list);
                        }
                    }
                }
            }

            @Override
            public void doFailure(int i, String s) {
            }
        });
    }

    /**
     * Does nothing for null or empty data. Otherwise it builds a new adapter with 4 items per page
     * in two columns, sets the pager height for at most two rows, binds the indicator and wires
     * clicks. totalDatasSize only sets the page count, and both callers here pass datas.size().
     */
    final void showSuitPagers(List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> datas, int totalDatasSize) {
        if (PatchProxy.isSupport(new Object[]{datas, new Integer(totalDatasSize)}, this, changeQuickRedirect, false, 1182, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas, new Integer(totalDatasSize)}, this, changeQuickRedirect, false, 1182, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (datas == null || datas.size() == 0) {
            return;
        }
        int screenW = DisplayUtil.getScreenWidth(mActivityContext.getApplicationContext());
        int margin = DisplayUtil.dip2px(mActivityContext.getApplicationContext(), 25) * 2;
        int availableW = screenW - margin;
        suitAdapter = new PasterMallSuitPagerAdapter(mActivityContext.getApplicationContext());
        suitAdapter.setViewPager(suitPager);
        suitAdapter.setCountPerPage(4);
        // Rounds up: 8 items give 0 + 2 = 2 pages, and 9 items give 1 + 2 = 3 pages.
        int pageCount = (totalDatasSize % 4 == 0 ? 0 : 1) + totalDatasSize / 4;
        suitAdapter.resetDatas(datas, pageCount);
        int paddingWidth = DisplayUtil.dip2px(mActivityContext.getApplicationContext(), 8);
        // Two columns share the width left after 25 dp margins on both sides and one 8 dp gap. If
        // dip2px gives 75 and 24 on a 1080 px screen: (1080 - 150 - 24) / 2 = 453 px.
        int cellWidth = (availableW - 1 * paddingWidth) / 2;
        //如果cell是wrap_content，需要计算其宽高
        View cell = LayoutInflater.from(mActivityContext.getApplicationContext()).inflate(R.layout.pastermall_paster_item_of_grid_playtips, null);
        ImageView iv = (ImageView) cell.findViewById(R.id.img);
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.height = cellWidth;
        lp.width = cellWidth;
        iv.setLayoutParams(lp);
        cell.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LogUtil.d(logTag, "cell width : " + cellWidth + " cellView measure: " + cell.getMeasuredWidth() + "  " + cell.getMeasuredHeight());
        // Rows are the item count divided by two, rounded up and capped at 2, since a page holds 4
        // items: 1 item gives 1 row, and 3 or more give 2 rows.
        int rowCount = datas.size() % 2 == 0 ? datas.size() / 2 : datas.size() / 2 + 1;
        if (rowCount > 2) {
            rowCount = 2;
        }
        ViewGroup.LayoutParams params = suitPager.getLayoutParams();
        // For one row the gap term is dip2px of 0; for two rows it adds one 15 dp gap to twice the
        // measured cell height.
        int height = rowCount * cell.getMeasuredHeight() + DisplayUtil.dip2px(mActivityContext.getApplicationContext(), 15 * (rowCount - 1));//算出当前Pager的高度:最多两行的高度和行间距
        params.height = height;
        suitPager.setLayoutParams(params);
        suitAdapter.setCellOfItemViewWidthHeight(cellWidth, cellWidth);
        suitAdapter.setCountPerPage(4);
        suitPager.setAdapter(suitAdapter);
        suitIndicator.setStrokeWidth(0);
        suitIndicator.setRadius(DisplayUtil.dip2px(mActivityContext.getApplicationContext(), 4));
        suitIndicator.setPageColor(mActivityContext.getApplicationContext().getResources().getColor(R.color.paster_mall_seperator_line));
        suitIndicator.setFillColor(mActivityContext.getApplicationContext().getResources().getColor(R.color.rcolor_000000_10));
        if (suitAdapter.getCount() == 1) {
            suitIndicator.setVisibility(View.GONE);
        } else {
            suitIndicator.setVisibility(View.VISIBLE);
        }
        suitIndicator.setViewPager(suitPager);
        // A tap opens the item's protocol through H5AnalyzeUtils and logs the click. When the
        // adapter reports that its data changed, suitDatas is refilled from the adapter's raw
        // data, so later redraws use the adapter's current list.
        suitAdapter.setOnItemPageClickListener(new PasterMallSuitPagerAdapter.OnItemPageClickListener() {

            @Override
            public void onItemClick(PasterMallBeanDataRecommed.PasterMallRecommedDatas data, int pageIdx, int slotIdx) {
                if (PatchProxy.isSupport(new Object[]{data, new Integer(pageIdx), new Integer(slotIdx)}, this, changeQuickRedirect, false, 1203, new Class[]{PasterMallBeanDataRecommed.PasterMallRecommedDatas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data, new Integer(pageIdx), new Integer(slotIdx)}, this, changeQuickRedirect, false, 1203, new Class[]{PasterMallBeanDataRecommed.PasterMallRecommedDatas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                H5AnalyzeUtils.gotoPage(mActivityContext, data.protocol, "from_paster_mall");
                sendSuitClick(data);
            }

            @Override
            public void onPageDataChanged() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1204, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1204, new Class[0], Void.TYPE);
                    return;
                }
                suitDatas.clear();
                suitDatas.addAll(suitAdapter.getRawDatas());
            }
        });

    }

    /**
     * Logs a group click keyed by group_id, or a banner click keyed by banner_id when the item's
     * type equals bannerType. TextUtils.equals treats a null type as not equal, so such an item
     * falls through to the group event.
     */
    private void sendSuitClick(PasterMallBeanDataRecommed.PasterMallRecommedDatas data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1191, new Class[]{PasterMallBeanDataRecommed.PasterMallRecommedDatas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1191, new Class[]{PasterMallBeanDataRecommed.PasterMallRecommedDatas.class}, Void.TYPE);
            return;
        }
        int eventIdRes = R.string.um_tiezhi_group_click30;
        String key = "group_id";
        if (TextUtils.equals(data.type, bannerType)) {
            eventIdRes = R.string.um_tiezhi_banner_click30;
            key = "banner_id";
        }
        ContentValues contentValuesOfGroup = new ContentValues();
        contentValuesOfGroup.put(key, data.id);
        StatisticsUtil.ALL.onEvent(eventIdRes, contentValuesOfGroup);
    }

    /**
     * True when there is no activity context or the activity is finishing; request callbacks use
     * it to drop late results. The context is cast to Activity, so it has to be one.
     */
    private boolean isActivityFinishing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1183, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1183, new Class[0], Boolean.TYPE);
        }
        return mActivityContext == null || (mActivityContext != null && ((Activity) mActivityContext).isFinishing());
    }

    /**
     * Replaces suitDatas with the new list and draws it, passing the list size as the total.
     */
    private void updateSuitDatas(List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 1184, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 1184, new Class[]{List.class}, Void.TYPE);
            return;
        }
        suitDatas.clear();
        suitDatas.addAll(list);
        showSuitPagers(suitDatas, suitDatas.size());
    }

    /**
     * Fetches the rec-for-you, hot and banner data in one request with the shared parameters.
     */
    private void requestRecForYou() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1189, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, PasterConstants.HOST, "client/paster/foryourec");
        if (!TextUtils.isEmpty(imageType)) {
            httpLauncher.putParam("value", imageType);
        }
        httpLauncher.putParam("get_value", getValue);
        httpLauncher.putParam("location", blocks);
        httpLauncher.putParam("people_count", faceCount + "");
        httpLauncher.putParam("type", faceCount == 0 ? "get" : "face");
        httpLauncher.excute(BeanBaseRecForYou.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                BeanBaseRecForYou model = null;
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1193, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1193, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Nothing is stored or drawn once the activity is gone or finishing.
                if (isActivityFinishing()) {
                    return;
                } else {
                    model = (BeanBaseRecForYou) o;
                }
                // A non-null paster list replaces recForYouPasters and is saved through PasterInfo
                // for loadCachedRecForYou. showRecForYou runs even when that list is null, which
                // hides the section.
                if (model.succ && model.data != null) {
                    if (model.data.paster != null) {
                        recForYouPasters.clear();
                        recForYouPasters.addAll(model.data.paster);
                        PasterInfo.instance(mApplicationContext).getRecommendDatas().recforyou = model.data;
                        PasterInfo.instance(mApplicationContext).saveColomnRecommendDatas();
                    }
                    showRecForYou(model.data.paster);
                    // At most 9 hot items are kept: with 12, subList(0, 9) copies the first nine.
                    // When weekhot or banner is null, the old lists stay and are simply redrawn.
                    if (model.data.weekhot != null) {
                        weekHotPasters.clear();
                        // 限制条数为9个
                        if (model.data.weekhot.size() >= 9) {
                            weekHotPasters.addAll(model.data.weekhot.subList(0, 9));
                        } else {
                            weekHotPasters.addAll(model.data.weekhot);
                        }
                    }
                    // 重置条目
                    showWeekHot();
                    if (model.data.banner != null) {
                        banners.clear();
                        banners.addAll(model.data.banner);
                    }
                    // 加载banner
                    showBanners();
                }
            }

            // On failure, falls back to the rec-for-you list last saved through PasterInfo;
            // banners and the hot grid are not restored.
            @Override
            public void doFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1194, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 1194, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (!isActivityFinishing()) {
                    loadCachedRecForYou();
                }
            }
        });
    }

    /**
     * Draws the saved rec-for-you list and copies it into recForYouPasters; it returns early when
     * nothing was saved or the saved list is empty.
     */
    private void loadCachedRecForYou() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1190, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1190, new Class[0], Void.TYPE);
            return;
        }
        BeanDataRecForYou recforyou = PasterInfo.instance(mApplicationContext).getRecommendDatas().recforyou;
        if (recforyou == null || recforyou.paster.size() == 0) {
            return;
        }
        showRecForYou(recforyou.paster);
        recForYouPasters.clear();
        recForYouPasters.addAll(recforyou.paster);
    }

    /**
     * 显示轮播图列表
     */
    final void showBanners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1185, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1185, new Class[0], Void.TYPE);
            return;
        }
        // Returns early until initViews has built the adapter and pager. An empty list hides the
        // banner container; otherwise each banner is copied into the pager's bean type, the
        // adapter is reset and set again, and auto scroll starts.
        if (bannerAdapter == null || bannerPager == null) {
            return;
        }
        if (banners.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            List<PasterRecommendIndex.BeanBanner> pagerBanners = new ArrayList<>();
            // A null banner still adds a null entry, so the pager list keeps the same size and
            // order as banners, which onPageSelected indexes into.
            for (BeanDataRecForYou.BeanPasterMallBanner banner : banners) {
                PasterRecommendIndex.BeanBanner pagerBanner = null;
                if (banner != null) {
                    pagerBanner = new PasterRecommendIndex.BeanBanner();
                    pagerBanner.id = banner.id;
                    pagerBanner.image = banner.img;
                    pagerBanner.protocol = banner.protocol;
                }
                pagerBanners.add(pagerBanner);
            }
            bannerAdapter.resetData(pagerBanners);
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.startAutoScroll();// 开始自动轮播
        }
    }

    final void showWeekHot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1186, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1186, new Class[0], Void.TYPE);
            return;
        }
        // Returns early until initViews has built the adapter. An empty hot list hides the title
        // and the grid; otherwise the adapter is reset with weekHotPasters.
        if (todayAdapter == null) {
            return;
        }
        if (weekHotPasters.isEmpty()) {
            todayRecyclerView.setVisibility(View.GONE);
            todayTitle.setVisibility(View.GONE);
        } else {
            todayTitle.setVisibility(View.VISIBLE);

            todayRecyclerView.setVisibility(View.VISIBLE);
            todayAdapter.resetDatas(weekHotPasters);
        }

    }

    /**
     * Passes the new activity context to the banner, hot and package adapters. The rec-for-you and
     * suit adapters are built with the application context and are left as they are.
     */
    @Override
    public void resetActivityContext(Context activityContext) {
        if (PatchProxy.isSupport(new Object[]{activityContext}, this, changeQuickRedirect, false, 1187, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityContext}, this, changeQuickRedirect, false, 1187, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.resetActivityContext(activityContext);
        if (bannerAdapter != null) {
            bannerAdapter.resetContext(activityContext);
        }
        if (todayAdapter != null) {
            todayAdapter.resetContext(activityContext);
        }
        if (recplayAdapter != null) {
            recplayAdapter.resetContext(activityContext);
        }
    }

    /**
     * Clears visibleFlag and stops banner auto scroll, the same as onPause but without the super
     * call.
     */
    @Override
    public void onInvisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1188, new Class[0], Void.TYPE);
            return;
        }
        visibleFlag = false;
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    /**
     * Sent as the value parameter, and only when it is not empty.
     */
    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * Sent with the click statistics and passed to the hot and package adapters; the hot adapter
     * reads it only once, when initViews builds it.
     */
    public void setFrom(String value) {
        this.from = value;
    }

    /**
     * onVisible only loads when this is true; onResume uses it to choose between the network and
     * the stored lists.
     */
    public void setSwitch(boolean value) {
        this.switchOn = value;
    }

    /**
     * Sent as the location parameter of every request.
     */
    public void setBlocks(String block) {
        this.blocks = block;
    }

    /**
     * Sent as people_count; a count of 0 also makes type get, and any other count makes it face.
     */
    public void setFaceCount(int count) {
        this.faceCount = count;
    }

    /**
     * Sent as the get_value parameter of every request.
     */
    public void setGetValue(String value) {
        this.getValue = value;
    }
}
