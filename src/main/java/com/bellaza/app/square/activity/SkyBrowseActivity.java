/*
 * Shows a feed of posts for the gps and location passed in the launching intent, with a floating
 * danmaku layer of planes over it. Posts come page by page from the getpost endpoint into
 * DiscoverAdapter2, driven by pull gestures and tracked through nextPage. Planes come from the
 * getplane endpoint into the shared DanmakuModel. When a PlaneEmptyEvent arrives, the handler
 * polls for planes every 5 seconds until a non-empty page arrives. Scrolling and the resume
 * callback switch between the overlay and the adapter: with the first item on screen the overlay
 * is hidden and paused and the adapter resumed, otherwise the reverse.
 */
package com.bellaza.app.square.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.DiscoverAdapter2;
import com.bellaza.app.square.bean.BeanDiscoverEmpty;
import com.bellaza.app.square.bean.BeanGetPlane;
import com.bellaza.app.square.event.PlaneEmptyEvent;
import com.bellaza.app.square.widget.danmaku.DanmakuContainer2;
import com.bellaza.app.square.widget.danmaku.DanmakuModel;
import com.bellaza.app.square.widget.danmaku.DanmakuSingleContainer;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.square.BeanAbstractPost;
import com.bellaza.infashion.lib.bean.square.BeanPostList;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SkyBrowseActivity extends BaseActivity {

    private SwipeRefreshLayoutIn refreshLayout;
    private RecyclerView recyclerView;
    private DiscoverAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private TextView locationView;
    private ImageView backButton;
    /**
     * Next page to request from getplane; it advances after each non-empty result and resets to 1
     * after an empty one.
     */
    private int planePage = 1;

    private String gps;
    private String location;

    /**
     * RUN while planeTask keeps rescheduling itself, IDLE before polling starts or once a
     * non-empty plane page arrives; onEventMainThread only starts polling from IDLE.
     */
    public static final int RUN = 1;
    public static final int IDLE = 2;

    private int state = IDLE;
    /**
     * Both flags are passed together to adapter.handleData, and hasPlane also decides whether
     * planeLayout may be shown.
     */
    private boolean hasPlane = false;
    private boolean hasPosts = false;
    private boolean enabled = true;
    /**
     * Set in onPause and cleared in onResume so a PlaneEmptyEvent arriving in the background does
     * not start polling.
     */
    private boolean paused = false;
    /**
     * Page used by the next pull-up load; set to page + 1 after every successful response,
     * including an empty one.
     */
    private int nextPage;

    private List<BeanAbstractPost> posts = new ArrayList<>();

    private FrameLayout planeLayout;
    private DanmakuSingleContainer danmakuContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_sky_browse);
        Intent intent = getIntent();
        if (intent != null) {
            gps = intent.getStringExtra("gps");
            // A missing or empty location extra falls back to a fixed placeholder label, so
            // location is non-empty from here on.
            location = TextUtils.isEmpty(intent.getStringExtra("location")) ? "未知星球" : intent.getStringExtra("location");
            EventBus.getDefault().register(this);
            initView();
        }
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
        danmakuContainer.pause();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        // Reapplies the scroll listener's switch so the overlay and adapter match the current
        // scroll position on return.
        if (layoutManager.findFirstVisibleItemPosition() > 0) {
            if (hasPlane) {
                planeLayout.setVisibility(View.VISIBLE);
            }
            danmakuContainer.resume();
            if (null != adapter) {
                adapter.onPause();
            }
        } else {
            planeLayout.setVisibility(View.GONE);
            danmakuContainer.pause();
            if (null != adapter) {
                adapter.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing planeTask and all pending messages stops the 5-second plane polling after the
        // activity is gone.
        if ((null != planeTask) && (null != handler)) {
            handler.removeCallbacks(planeTask);
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {
        refreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.srl_square_discover);
        recyclerView = (RecyclerView) findViewById(R.id.rv_square_discover);
        locationView = (TextView) findViewById(R.id.tv_square_sky_browse_location);
        backButton = (ImageView) findViewById(R.id.iv_square_sky_browse_back);

        planeLayout = (FrameLayout) findViewById(R.id.fl_sky_single);
        danmakuContainer = (DanmakuSingleContainer) findViewById(R.id.dv_single);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        this.adapter = new DiscoverAdapter2(this);
        adapter.setShowSendPost(false);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int position) {
                // Position 1 reloads the first page and re-enables the pull that getData disables
                // when a later page comes back empty; position 2 requests nextPage.
                if (position == 1) {
                    refreshLayout.setRefreshingDownAble(true);
                    getData(1);
                } else if (position == 2) {
                    getData(nextPage);
                }
            }
        });
        nextPage = 1;
        // The shared model is cleared before the first plane load so planes left from an earlier
        // screen do not reappear.
        DanmakuModel.getInstance().clear();
        getData(nextPage);
        loadPlane(planePage);

        // show the plane overlay only once the header item has scrolled away
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: once item 0 scrolls off, the first visible position is 1, so the
                // overlay shows if planes exist and the adapter is paused; scrolling back to 0
                // reverses this.
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    if (hasPlane) {
                        planeLayout.setVisibility(View.VISIBLE);
                    }
                    danmakuContainer.resume();
                    if (null != adapter) {
                        adapter.onPause();
                    }
                } else {
                    planeLayout.setVisibility(View.GONE);
                    danmakuContainer.pause();
                    if (null != adapter) {
                        adapter.onResume();
                    }
                }
            }
        });

        danmakuContainer.setOnPlaneClickListener(new DanmakuContainer2.OnPlaneClickListener() {
            @Override
            public void onNormalClick(String id) {
                // Opens the photo detail for the tapped plane id with the current location, using
                // request code 101.
                if (!TextUtils.isEmpty(location)) {
                    LauncherFacade.SKY.launchPhotoDetail(SkyBrowseActivity.this, id, location,
                            false, 101);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passes a limit of 24 (12 * 2) to StringLimit before showing the location in the title.
        String location2Show = EditTextUtil.StringLimit(location, 12 * 2);
        locationView.setText(location2Show);
    }

    // loads the next page of planes and reschedules itself every 5 seconds
    private Runnable planeTask = new Runnable() {
        // Loads immediately, then queues itself again; only a loadPlane success with planes
        // removes the queued task and ends the loop, so empty or failed results keep it polling.
        @Override
        public void run() {
            loadPlane(planePage);
            handler.postDelayed(planeTask, 5000);
        }
    };

    /**
     * Any message, such as the empty one sent by onEventMainThread, runs planeTask directly;
     * returning false lets the Handler's own handleMessage see it too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            planeTask.run();
            return false;
        }
    });

    /**
     * Loads one page of posts near gps; page 1 turns on the header and passes true to addItems,
     * while later pages pass false.
     */
    public void getData(final int page) {
        final HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/sky/getpost");
        httpLauncher.putParam("page", String.valueOf(page));
        httpLauncher.putParam("gps", gps);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanPostList beanPostList = (BeanPostList) object;
                if (beanPostList.succ) {
                    if (beanPostList.data != null && beanPostList.data.list != null &&
                            beanPostList.data.list.size() > 0) {

                        if (page == 1) {
                            hasPosts = true;
                            adapter.showHeader(true);
                            // The load-more footer appears only when the first page has at least
                            // two posts; a single post gets none.
                            if (beanPostList.data.list.size() >= 2) {
                                adapter.showLoadMore();
                            }
                            adapter.addItems(beanPostList.data.list, true);

                        } else {
                            adapter.addItems(beanPostList.data.list, false);
                        }
                    } else {

                        // An empty first page shows the header over an empty placeholder; an empty
                        // later page shows the end marker and turns off pull loading until a
                        // position-1 refresh.
                        if (page == 1) {
                            hasPosts = false;
                            adapter.showHeader(true);
                            adapter.showFooter(false);
                            adapter.addEmpty(new BeanDiscoverEmpty());
                        } else {
                            adapter.showNoMore();
                            refreshLayout.setRefreshingDownAble(false);
                        }
                    }
                    // Advanced even after an empty page, so a later load-more asks for the page
                    // after it.
                    nextPage = page + 1;
                }
                // Both indicators are cleared whether or not succ was true.
                refreshLayout.setRefreshingUp(false);
                refreshLayout.setRefreshingDown(false);
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                // Only a failed first page shows the empty placeholder; a failed later page keeps
                // the list and leaves nextPage unchanged.
                if (page == 1) {
                    adapter.addEmpty(new BeanDiscoverEmpty());
                }
                refreshLayout.setRefreshingDown(false);
                refreshLayout.setRefreshingUp(false);
            }
        });
        httpLauncher.excute(BeanPostList.class);
    }

    /**
     * Fetches one page of planes near gps into DanmakuModel; the response also sets hasPlane and
     * the location shown by the adapter.
     */
    private void loadPlane(final int page) {
        final HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/sky/getplane");
        httpLauncher.putParam("page", String.valueOf(page));
        httpLauncher.putParam("gps", gps);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanGetPlane result = (BeanGetPlane) object;
                if (result.succ) {
                    if (result.data != null &&result.data.plane != null && result.data.plane.size() > 0) {
                        hasPlane = true;
                        // A non-empty page stops any polling by removing the queued task and
                        // messages, and state returns to IDLE so a later PlaneEmptyEvent can start
                        // it again.
                        handler.removeCallbacks(planeTask);
                        handler.removeCallbacksAndMessages(null);
                        state = IDLE;
                        DanmakuModel.getInstance().addItems(result.data.plane);

                        adapter.handleData(hasPlane, hasPosts);
                        // Example: planes from page 1 set planePage to 2, so the next poll asks
                        // for page 2.
                        planePage = page + 1;
                    } else {
                        // Checks the field, not the requested page: after an empty page 3,
                        // planePage only resets to 1, and the overlay is hidden only if page 1
                        // then comes back empty too.
                        if (planePage == 1) {
                            hasPlane = false;
                            adapter.handleData(hasPlane, hasPosts);
                            planeLayout.setVisibility(View.GONE);
                        }
                        planePage = 1;
                    }
                    // Runs for empty and non-empty plane results alike whenever the response
                    // carries a location.
                    if (result.data != null&& !TextUtils.isEmpty(result.data.location)) {
                        adapter.hideClipSpace();
                        adapter.setLocation(result.data.location);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
            }
        });
        httpLauncher.excute(BeanGetPlane.class);
    }

    /**
     * Starts polling only when idle and not paused; switching to RUN stops repeated events from
     * starting a second loop.
     */
    public void onEventMainThread(PlaneEmptyEvent event) {
        if (IDLE == state && !paused) {
            state = RUN;
            handler.sendEmptyMessage(0);
        }
    }
}
