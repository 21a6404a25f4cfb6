/*
 * Runs a lightweight home screen: a looping banner plus horizontal tool and feature rows filled
 * from one banner request, shortcut buttons for gallery, camera, diary, settings and discover, and
 * a stack of publish-status views for uploads still in progress. onCreate wires views, then
 * adapters and statistics, then click listeners, then restores unfinished publishes before
 * requesting banners. uploadContainer's child count and publishingIds are shared by the restore
 * step, the EventBus handlers and the banner callback: while any status view is present the banner
 * area is hidden and its auto-scroll stopped. A strong upward swipe anywhere opens discover, and
 * two back presses within two seconds end the process.
 */
package com.bellaza.app.main.activity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.main.R;
import com.bellaza.coldfix.UpgradeManager;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoStartEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.dao.Publish;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.upload.UploadController;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.lib.widget.CustomLoadingView;
import com.bellaza.lib.in.delegate.adapter.ExploreBannerAdapter;
import com.bellaza.lib.in.delegate.adapter.ExploreFeatureAdapter;
import com.bellaza.lib.in.delegate.adapter.ExploreToolbarAdapter;
import com.bellaza.lib.in.delegate.bean.BeanExploreBanner;
import com.bellaza.lib.in.delegate.event.PublishStatusViewDismissEvent;
import com.bellaza.lib.in.delegate.event.RefreshAccountSecurityInfoEvent;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.in.delegate.view.PublishStatusView;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.view.NetworkErrorView;
import com.bellaza.lib.in.widget.viewpager.AutoLoopViewPager;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.viewpagerindicator.LineCircleIndicator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under "main/litehome", the same path form the Router calls below use to reach other
 * screens.
 */
@RouterPath(path = "main/litehome")
public class LiteHomeActivity extends BaseHomeActivity {

    /**
     * Holds one PublishStatusView per upload in progress; its child count decides whether the
     * banner area may be shown.
     */
    private ViewGroup uploadContainer;

    /**
     * Wraps the pager and its indicator; it, not the pager, is what gets hidden and shown around
     * uploads.
     */
    private View loopViewPagerContainer;
    private AutoLoopViewPager loopViewPager;
    private LineCircleIndicator bannerIndicator;
    private RecyclerView featureRecycler;
    private RecyclerView toolRecycler;

    private CustomLoadingView loadingView;
    private FrameLayout loadingContainer;

    private NetworkErrorView networkErrorView;

    private TextView galleryView;
    private TextView diaryView;

    private ExploreBannerAdapter bannerAdapter;
    private ExploreToolbarAdapter toolbarAdapter;
    private ExploreFeatureAdapter featureAdapter;

    /**
     * Wall-clock time of the last back press that showed the quit tip; 0 until then, so the first
     * press never exits.
     */
    private long lastBackPressTime;
    /**
     * Exposure trackers for the toolbar row (play_id) and the feature row (func_id); flushed in
     * onPause.
     */
    private ExposeStatistics playExposeStatistics;
    private ExposeStatistics funcExposeStatistics;

    /**
     * Y of the last ACTION_DOWN and the upward distance an ACTION_UP must exceed to open discover.
     */
    private float touchDownY;
    private int touchSlopThreshold;

    /**
     * Ids that already have a status view, so a restored publish or a repeated start event never
     * adds a second view for the same id.
     */
    private Set<Long> publishingIds = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lite_home);
        // Views must be looked up before initAdapters attaches adapters and showLoadingPage adds
        // into loadingContainer.
        initViews();
        initAdapters();
        bindClickListeners();
        // Runs before the banner request so the callback's uploadContainer child-count check
        // already sees restored uploads.
        restorePublishingStatus();
        loadBanners();

        StatisticsUtil.ALL.onEvent(R.string.um_client_portable_enter_home);
    }

    private void initViews() {
        uploadContainer = (ViewGroup) findViewById(R.id.upload_container);
        loopViewPagerContainer = findViewById(R.id.loop_view_pager_container);
        loopViewPager = (AutoLoopViewPager) findViewById(R.id.loop_view_pager);
        bannerIndicator = (LineCircleIndicator) findViewById(R.id.banner_indicator);
        toolRecycler = (RecyclerView) findViewById(R.id.rv_tool);
        featureRecycler = (RecyclerView) findViewById(R.id.rv_feature);
        loadingContainer = (FrameLayout) findViewById(R.id.loading_container);
        galleryView = (TextView) findViewById(R.id.lite_gallery);
        diaryView = (TextView) findViewById(R.id.lite_diary);
    }

    private void initAdapters() {
        // Guarded because registering an already registered subscriber makes EventBus throw;
        // onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The loading view covers the screen until loadBanners reports success or failure.
        showLoadingPage();

        // The two trackers differ only in the HTTP parameter key each exposed item is reported
        // under.
        playExposeStatistics = new ExposeBuilder(this)
                .type(1)
                .burnPointId(R.string.um_client_portable_resource_expo)
                .mainHttpParamKey("play_id")
                .exposeCount(10)
                .canRepeat(true)
                .build();
        funcExposeStatistics = new ExposeBuilder(this)
                .type(1)
                .burnPointId(R.string.um_client_portable_resource_expo)
                .mainHttpParamKey("func_id")
                .exposeCount(10)
                .canRepeat(true)
                .build();

        bannerAdapter = new ExploreBannerAdapter(this);
        toolbarAdapter = new ExploreToolbarAdapter(this);
        featureAdapter = new ExploreFeatureAdapter(this);

        toolbarAdapter.setBuryPoint(playExposeStatistics);
        featureAdapter.setBuryPoint(funcExposeStatistics);

        loopViewPager.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(loopViewPager);

        LinearLayoutManager featureLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        featureRecycler.setLayoutManager(featureLayoutManager);
        // Each feature item gets 18 dp on both sides, so neighbours sit 36 dp apart and the row
        // has 18 dp at each end.
        featureRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            int offset = DisplayUtil.dip2px(LiteHomeActivity.this, 18);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = offset;
                outRect.right = offset;
            }
        });

        LinearLayoutManager toolLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Tool items only get a right margin of 12 dp, so the first item sits flush at the left
        // edge.
        toolRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            int offset = DisplayUtil.dip2px(LiteHomeActivity.this, 12);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = offset;
            }
        });
        toolRecycler.setLayoutManager(toolLayoutManager);

        featureRecycler.setAdapter(featureAdapter);
        toolRecycler.setAdapter(toolbarAdapter);

        // Also loads the diary avatar, since loadGalleryThumbnail ends by calling loadAvatarIcon.
        loadGalleryThumbnail();

        //10倍的系统触摸移动阈值
        touchSlopThreshold = ViewConfiguration.get(this).getScaledTouchSlop() * 10;
    }

    private void bindClickListeners() {
        findViewById(R.id.lite_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetting();
            }
        });
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery picker with extras marking the home screen as the source; the
                // stay animation keeps the home screen from sliding out.
                Intent intent = LauncherFacade.Camera.getGalleryIntent(LiteHomeActivity.this, 1);
                intent.putExtra("from", "gallery_from_home");
                intent.putExtra("tab_show_mv", true);
                InLauncher.startActivityWithName(LiteHomeActivity.this, intent, intent.getComponent().getClassName());
                overridePendingTransition(R.anim.translate_stay, R.anim.translate_stay);

                // The "type" value tells the three shortcut buttons apart in one click event: 0
                // gallery, 1 camera, 2 diary.
                ContentValues values = new ContentValues();
                values.put("type", "0");
                StatisticsUtil.ALL.onEvent(R.string.um_client_portable_homepage_btn_click, values);
            }
        });

        findViewById(R.id.lite_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiteHomeActivity.this.openCamera();

                ContentValues values = new ContentValues();
                values.put("type", "1");
                StatisticsUtil.ALL.onEvent(R.string.um_client_portable_homepage_btn_click, values);
            }
        });

        diaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDiary();

                ContentValues values = new ContentValues();
                values.put("type", "2");
                StatisticsUtil.ALL.onEvent(R.string.um_client_portable_homepage_btn_click, values);
            }
        });
        findViewById(R.id.lite_discover_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDiscover();
            }
        });

        // Only page selection matters; it drives per-banner exposure reporting.
        loopViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onBannerSelected(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Also reached by the upward swipe in dispatchTouchEvent, not only by the discover-more
     * button.
     */
    private void openDiscover() {
        Router.buildParams()
                .withTransition(R.anim.translate_in, R.anim.translate_stay)
                .toActivity(this, "square/litediscover");

    }

    private void openSetting() {
        Router.toActivity(this, "usercenter/setting");
    }

    /**
     * Shows the newest photo on the device as the gallery button's top icon, 46 dp square,
     * center-cropped with rounded corners; on failure the gallery icon is used instead.
     */
    private void loadGalleryThumbnail() {
        int size = DisplayUtil.dip2px(this, 46);
        String imagePath = getLatestImagePath();
        GlideApp.with(this)
                .load(imagePath)
                .error(R.drawable.main_icon_gallery)
                .transforms(new CenterCrop(), new GlideRoundTransform(this, 4))
                .into(new SimpleTarget<Drawable>(size, size) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        galleryView.setCompoundDrawablesWithIntrinsicBounds(null, resource, null, null);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        galleryView.setCompoundDrawablesWithIntrinsicBounds(null, errorDrawable, null, null);
                    }
                });

        loadAvatarIcon();
    }

    /**
     * Shows the signed-in user's large avatar, circle-cropped to 46 dp, as the diary button's top
     * icon, falling back to the diary icon; called again when account info changes.
     */
    private void loadAvatarIcon() {
        int size = DisplayUtil.dip2px(this, 46);
        String imagePath = LoginPrefs.getInstance(this).getLoginData().avatar_large;
        GlideApp.with(this)
                .load(imagePath)
                .error(R.drawable.main_icon_indiary)
                .circleCrop()
                .override(size, size)
                .into(new SimpleTarget<Drawable>(size, size) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        diaryView.setCompoundDrawablesWithIntrinsicBounds(null, resource, null, null);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        diaryView.setCompoundDrawablesWithIntrinsicBounds(null, errorDrawable, null, null);
                    }
                });
    }

    /**
     * Returns the file path of the most recently added JPEG or PNG, or the initial value when the
     * query yields no cursor or no row.
     */
    private String getLatestImagePath() {
        String path = "";
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // "limit 1" is appended to the sort order, so the provider returns at most the single
        // newest matching row.
        Cursor cursor = this.getContentResolver().query(
                imageUri,
                null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED + " desc limit 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Reports a banner exposure each time a page is selected while the pager is visible:
     * third-party show URLs plus an app event with the banner id.
     */
    private void onBannerSelected(int position) {
        if (isBannerVisible()) {
            // Pager positions are shifted by one against the adapter's list: position 1 maps to
            // index 0, and with three banners positions 0 and 4 fall outside the check below and
            // report nothing.
            int realPostion = position - 1;
            List<BeanExploreBanner.BeanBanner> data = bannerAdapter.getDatas();
            if (realPostion >= 0 && realPostion < data.size()) {
                BeanExploreBanner.BeanBanner bannerData = data.get(realPostion);
                StatisticsUtil.sendThirdPartyMonitoring(this, bannerData.inshowurl, bannerData.tpshowurl);

                ContentValues values = new ContentValues();
                values.put("banner_id", bannerData.id);
                StatisticsUtil.ALL.onEvent(R.string.um_client_portable_resource_expo, values);
            }
        }
    }

    private boolean isBannerVisible() {
        boolean visible = false;
        if (loopViewPager.getVisibility() == View.VISIBLE) {
            visible = true;
        }
        return visible;
    }

    /**
     * Null checks cover a pause before initAdapters has built the trackers.
     */
    private void sendExposeStatistics() {
        if (playExposeStatistics != null) {
            playExposeStatistics.send();
        }
        if (funcExposeStatistics != null) {
            funcExposeStatistics.send();
        }
    }

    /**
     * Resolves the diary timeline screen's class through the router and starts it directly with a
     * plain component intent.
     */
    private void openDiary() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, Router.getActivityClassName("diary/timeline")));
        InLauncher.startActivity(this, intent);
        overridePendingTransition(R.anim.translate_stay, R.anim.translate_stay);
    }

    /**
     * Fetches banner, toolbar and feature data in one request; success fills all three, failure
     * swaps the loading view for a retry screen.
     */
    private void loadBanners() {
        HttpLauncher launcher = new HttpLauncher(
                this,
                0,
                Constants.Link.HOST,
                "client/lite/banner");

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // Hidden on every success path, even when the result is not the expected bean or
                // reports failure, in which case nothing else changes.
                hideLoadingPage();
                if (result instanceof BeanExploreBanner) {
                    BeanExploreBanner bean = (BeanExploreBanner) result;
                    if (bean.succ && bean.data != null) {
                        if (bean.data.top != null) {
                            bannerAdapter.resetData(bean.data.top);
                            // The adapter is set again after new data so the pager rebuilds its
                            // pages from the reset list.
                            loopViewPager.setAutoScroll(true);
                            loopViewPager.setAdapter(bannerAdapter);

                            // With status views present the banner stays hidden and still;
                            // setPublishAreaVisible(true) starts it later once the last upload
                            // view is dismissed.
                            if (uploadContainer.getChildCount() == 0) {
                                loopViewPager.startAutoScroll();
                                loopViewPagerContainer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With no top banners the container is removed from layout entirely,
                            // unlike the INVISIBLE used while uploads show.
                            loopViewPagerContainer.setVisibility(View.GONE);
                        }
                        toolbarAdapter.resetDatas(bean.data.toolbar);
                        featureAdapter.resetDatas(bean.data.button);
                    }
                }
            }

            @Override
            public void doFailure(int code, String message) {
                hideLoadingPage();
                // The retry hides the error view, shows loading again and repeats the whole
                // request.
                showNetworkErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideNetworkErrorView();
                        showLoadingPage();
                        loadBanners();
                    }
                });
            }
        });
        launcher.excute(BeanExploreBanner.class);
    }

    private void openCamera() {
        Router.buildParams()
                .withTransition(R.anim.translate_stay, R.anim.translate_stay)
                .toActivity(this, "camera/camera");
    }

    /**
     * Rebuilds status views for uploads left unfinished: video uploads are shown with info type 4
     * and other publishes with 3, the same types the matching start events use.
     */
    private void restorePublishingStatus() {
        List<Long> videoUnfinishedIds = PublishVideoHelper.get().listUnfinishedIds();
        publishingIds.addAll(videoUnfinishedIds);
        for (long id : videoUnfinishedIds) {
            PublishStatusView publishStatusView = new PublishStatusView(this);
            publishStatusView.setPublishInfo(id, 4);
            publishStatusView.addSelf(uploadContainer);
        }
        // Unlike the video list, this one can be null and is checked before use.
        List<Publish> list = PublishHelper.getInstance().getUnFinishedPublishIds(UserUtil.getId(), UserUtil.getToken());
        if (list != null) {
            for (Publish pushStatus : list) {
                publishingIds.add(pushStatus.getId());
                PublishStatusView publishStatusView = new PublishStatusView(this);
                publishStatusView.setPublishInfo(pushStatus.getId(), 3);
                publishStatusView.addSelf(uploadContainer);
            }
        }
        // Any restored view hides the banner area, the same as when a new upload starts.
        if (uploadContainer.getChildCount() > 0) {
            setPublishAreaVisible(false);
        }
    }

    /**
     * Returns false; the loading and error views for this screen are built inside loadingContainer
     * by the overrides that follow.
     */
    @Override
    public boolean enableLoadingPage() {
        return false;
    }

    /**
     * Created lazily on first use and added over the content at full size; later calls reuse the
     * same view.
     */
    @Override
    public void showLoadingPage() {
        if (loadingView == null) {
            loadingView = new CustomLoadingView(this);
            loadingContainer.addView(loadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        loadingView.showLoadingPage();
    }

    /**
     * Safe to call before any loading view exists; it simply does nothing then.
     */
    @Override
    public void hideLoadingPage() {
        if (loadingView != null) {
            loadingView.loadFinish();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The click listener is attached only when the error view is first created; later calls only
     * make it visible again and keep that first listener.
     */
    @Override
    public void showNetworkErrorView(View.OnClickListener lister) {
        if (networkErrorView == null) {
            networkErrorView = new NetworkErrorView(this);
            networkErrorView.setOnRefreshLitener(lister);
            loadingContainer.addView(networkErrorView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNetworkErrorView() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes collected toolbar and feature exposures each time the screen leaves the
        // foreground.
        sendExposeStatistics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        exitOnDoubleBack();
    }

    /**
     * First press, or any press more than 2000 ms after the last, shows the quit tip and starts a
     * new window; e.g. presses at 0 and 1500 ms exit, at 0 and 2500 ms only show the tip twice.
     */
    private void exitOnDoubleBack() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) < 2000) {
            finish();
            // The upload loop flag is cleared before the process is killed, right after finishing
            // this screen.
            UploadController.shouldLoop = false;
            UpgradeManager.getInstance(LiteHomeActivity.this).killProcess();
        } else {
            lastBackPressTime = currentTime;
            toastShort(getResources().getString(R.string.main_quit_tip));
        }
    }

    /**
     * Watches every gesture before children get it, to turn a long upward swipe into opening
     * discover; the event is always passed on, so children still see it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Positive when the finger moved up: down at y=900, up at y=700 gives 200, which
                // exceeds a threshold of 80 if the scaled slop is 8 px.
                float maxDeltaY = -(ev.getY() - touchDownY);
                if (maxDeltaY > touchSlopThreshold) {
                    openDiscover();
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adds a status view for a newly started publish and hides the banner area, unless this id
     * already has a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPublishEvent event) {
        long ninePublishId = event.beanSet.mBeanPublish.idNine;
        if (!publishingIds.contains(ninePublishId)) {
            publishingIds.add(ninePublishId);
            PublishStatusView publishStatusView = new PublishStatusView(this);
            publishStatusView.setPublishInfo(ninePublishId, 3);
            publishStatusView.addSelf(uploadContainer);
            setPublishAreaVisible(false);
        }
    }

    /**
     * Same as the publish start handler but for video uploads, using info type 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoStartEvent event) {
        long ninePublishId = event.id;
        if (!publishingIds.contains(ninePublishId)) {
            publishingIds.add(ninePublishId);
            PublishStatusView publishStatusView = new PublishStatusView(this);
            publishStatusView.setPublishInfo(ninePublishId, 4);
            publishStatusView.addSelf(uploadContainer);
            setPublishAreaVisible(false);
        }
    }

    /**
     * true shows the banner container and resumes auto-scroll; false hides it with INVISIBLE, so
     * its space stays in the layout, and stops auto-scroll.
     */
    private void setPublishAreaVisible(boolean visible) {
        if (visible) {
            loopViewPagerContainer.setVisibility(View.VISIBLE);
            loopViewPager.startAutoScroll();
        } else {
            loopViewPagerContainer.setVisibility(View.INVISIBLE);
            loopViewPager.stopAutoScroll();
        }
    }

    /**
     * With no status views left the banner area comes back; otherwise only the last child stays
     * visible, e.g. with three children indices 0 and 1 become INVISIBLE and index 2 VISIBLE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishStatusViewDismissEvent event) {
        int childCount = uploadContainer.getChildCount();
        if (childCount == 0) {
            setPublishAreaVisible(true);
        } else {
            for (int i = 0; i < childCount; i++) {
                boolean isLast = i == childCount - 1;
                uploadContainer.getChildAt(i).setVisibility(isLast ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Account changes may bring a new avatar, so only the diary icon is reloaded, not the gallery
     * thumbnail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshAccountSecurityInfoEvent event) {
        loadAvatarIcon();
    }
}
