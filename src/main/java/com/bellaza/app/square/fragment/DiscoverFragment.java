/*
 * Shows a paged feed of posts in a RecyclerView with pull-to-refresh and load-more, plus an
 * overlay of planes that plays in a danmaku container once the list is scrolled past its first
 * item. Views are built once, when the fragment is first visible. setupViews then asks for a
 * one-shot location, and either location outcome triggers the first post fetch and the first plane
 * fetch. Later plane fetches start when a PlaneEmptyEvent makes handler run planeTask, and
 * planeState keeps a second start from happening while one is running. Lifecycle and visibility
 * changes call pauseUpdates and resumeUpdates, while posts published elsewhere arrive over
 * EventBus and are either inserted directly or parked in pendingPost.
 */
package com.bellaza.app.square.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.DiscoverAdapter2;
import com.bellaza.app.square.bean.BeanDiscoverEmpty;
import com.bellaza.app.square.bean.BeanGetPlane;
import com.bellaza.app.square.event.DiscoverScrolEvent;
import com.bellaza.app.square.event.PlaneEmptyEvent;
import com.bellaza.app.square.event.PostPublishEvent;
import com.bellaza.app.square.widget.danmaku.DanmakuContainer2;
import com.bellaza.app.square.widget.danmaku.DanmakuModel;
import com.bellaza.app.square.widget.danmaku.DanmakuSingleContainer;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.square.BeanAbstractPost;
import com.bellaza.infashion.lib.bean.square.BeanPostList;
import com.bellaza.infashion.lib.bean.square.BeanPostPublish;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.lib.in.delegate.event.SyncSkyEvent;
import com.bellaza.lib.location.LocationHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {
    /**
     * planeState stores these values as bare literals: 2 means no poll is running, so a
     * PlaneEmptyEvent may start one, and 1 means polling has been started.
     */
    public static final int IDLE=2;
    public static final int RUN=1;
    SwipeRefreshLayoutIn refreshLayout;
    DiscoverAdapter2 adapter;
    LinearLayoutManager layoutManager;
    FrameLayout skyContainer;
    DanmakuSingleContainer danmakuContainer;
    /**
     * Page that the next load-more request asks for. It is set to 1 in setupViews and to the
     * loaded page plus one after each successful post response, so a successful page 3 sets it to
     * 4.
     */
    int nextPage;
    /**
     * Location string taken from plane responses. A plane click opens the detail screen only once
     * this is non-empty.
     */
    String location;
    /**
     * Post that arrived before the list could show it. The next successful first-page load inserts
     * it and then clears this field.
     */
    private BeanPostPublish.BeanPostInfo pendingPost;
    private List<BeanAbstractPost> posts=new ArrayList();
    private RecyclerView recyclerView;
    /**
     * Next plane page to request. It is reset to 1 whenever a response has no planes, so polling
     * wraps back to the first page.
     */
    int planePage=1;
    int planeState=2;
    /**
     * True when the last non-empty plane response had planes. It gates whether skyContainer may be
     * shown and is passed to adapter.handleData together with hasPosts.
     */
    boolean hasPlane=false;
    private boolean showSendPost=true;
    /**
     * Set by pauseUpdates and cleared by resumeUpdates. While it is true, PlaneEmptyEvent cannot
     * start polling.
     */
    private boolean paused=false;
    /**
     * Lets onResume skip the page statistic on the very first resume, because setupViews already
     * records that first visit.
     */
    private boolean hasResumed=false;
    /**
     * Becomes true only at the end of setupViews. Lifecycle methods and event handlers check it
     * before touching view fields, which are null until then.
     */
    private boolean initialized=false;
    boolean hasPosts=false;

    protected View inflateFragment(ViewGroup paramViewGroup)
    {
        return this.mInflater.inflate(R.layout.square_fragment_discover, paramViewGroup, false);
    }

    protected void initView()
    {
    }

    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        // If the page is not visible yet, setup waits until setUserVisibleHint(true) arrives.
        if ((getUserVisibleHint()) && (!this.initialized))
            setupViews();
    }

    public void setUserVisibleHint(boolean paramBoolean)
    {
        super.setUserVisibleHint(paramBoolean);

        // Three cases: first time visible builds the views, visible again resumes and counts a
        // page view, and hidden after setup pauses. Becoming hidden before setup does nothing.
        if ((paramBoolean) && (!this.initialized))
        {

            // Without an activity the views cannot be found yet, so setup is left to
            // onActivityCreated, which checks this same visibility hint.
            if (getActivitySafely() != null) {
                setupViews();
            }

        }
        else if ((paramBoolean) && (this.initialized))
        {
            resumeUpdates();
            StatisticsUtil.ALL.onEvent(R.string.um_upsky_page30);
        } else  if ((!paramBoolean) && (this.initialized)){
            pauseUpdates();
        }
    }

    private void setupViews(){
        // The loading page stays up until the location callback fires; onFailed and onLocated both
        // hide it.
        setUpLoadingView((ViewGroup)findViewById(R.id.container),true);
        showLoadingPage();
        refreshLayout=(SwipeRefreshLayoutIn)findViewById(R.id.srl_square_discover);
        refreshLayout.setIsUsePreload(true, 6);
        recyclerView= (RecyclerView)findViewById(R.id.rv_square_discover);
        skyContainer= (FrameLayout)findViewById(R.id.fl_sky_single);
        danmakuContainer= (DanmakuSingleContainer)findViewById(R.id.dv_single);
        layoutManager=new LinearLayoutManager(getActivitySafely());
        recyclerView.setLayoutManager(layoutManager);

        adapter=new DiscoverAdapter2(getActivitySafely());
        adapter.setShowSendPost(showSendPost);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int mode){
                // Mode 1 reloads from page 1 and re-enables load-more, which an empty later page
                // turns off. Mode 2 loads nextPage and appends.
                if (mode==1)
                {
                    refreshLayout.setRefreshingDownAble(true);
                    getData(1);
                } else {
                        if (mode == 2)
                            getData(nextPage);
                }
            }
        });
        nextPage=1;
        // The lookup is one-shot, so both callbacks destroy the helper first. Both then run the
        // same post and plane fetches; the result only decides whether the parent's GPS tip is
        // shown or hidden.
        final LocationHelper localLocationHelper = new LocationHelper(getActivity());
        localLocationHelper.getAMapLocation(new LocationHelper.OnAMapLocatedListener(){
            @Override
            public void onFailed(AMapLocation amapLocation) {
                localLocationHelper.destroy();
                // Any error code other than 4 shows the GPS tip. The cast assumes the parent
                // fragment is a SquareFragment.
                if (4 != amapLocation.getErrorCode()) {
                    ((SquareFragment) getParentFragment()).showGpsTip();
                }

                getData(nextPage);
                // Captures the requested page so the response advances planePage from the page
                // actually asked for, for example page 2 leads to 3.
                final int page=planePage;
                HttpLauncher httpLauncher=new HttpLauncher(getActivitySafely(),0,Constants.Link.HOST,"client/sky/getplane");
                httpLauncher.putParam("page",String.valueOf(page));
                httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object o) {
                        BeanGetPlane beanGetPlane = (BeanGetPlane) o;
                        if (beanGetPlane.succ) {
                            // An empty result on page 1 means there are no planes at all, so the
                            // sky is hidden and the blank statistic is recorded. An empty result
                            // on a later page only wraps planePage back to 1.
                            if ((beanGetPlane.data == null) || (beanGetPlane.data.plane == null) || (beanGetPlane.data.plane.size() <= 0)) {
                                if (planePage == 1) {
                                    hasPlane = false;
                                    if (adapter != null) {
                                        adapter.handleData(hasPlane, hasPosts);
                                    }
                                    skyContainer.setVisibility(View.GONE);
                                    StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_blank30);
                                }

                                planePage = 1;
                            } else {
                                hasPlane = true;
                                // Planes arrived, so any queued poll is cancelled and planeState
                                // returns to idle. A later PlaneEmptyEvent can then start the next
                                // fetch.
                                handler.removeCallbacks(planeTask);
                                handler.removeCallbacksAndMessages(null);
                                planeState = 2;
                                if (adapter != null) {

                                    // Planes are queued into the shared DanmakuModel only when the
                                    // adapter exists.
                                    DanmakuModel.getInstance().addItems(beanGetPlane.data.plane);

                                    adapter.handleData(hasPlane, hasPosts);
                                }

                                planePage = page + 1;
                            }
                            // The location is taken from any successful response, including ones
                            // without planes.
                            if ((beanGetPlane.data != null) && (!TextUtils.isEmpty(beanGetPlane.data.location))) {
                                location = beanGetPlane.data.location;

                                if (adapter != null) {
                                    adapter.setLocation(beanGetPlane.data.location);
                                }
                            }
                        }
                    }
                    @Override
                    public void doFailure(int code, String msg) {
                    }
                });
                httpLauncher.excute(BeanGetPlane.class);
                // This runs right after the request starts, not after its response arrives.
                hideLoadingPage();
            }

            @Override
            public void onLocated(AMapLocation amapLocation) {
                localLocationHelper.destroy();
                ((SquareFragment) getParentFragment()).hideGpsTip();
                getData(nextPage);
                final int page=planePage;
                HttpLauncher httpLauncher=new HttpLauncher(getActivitySafely(),0,Constants.Link.HOST,"client/sky/getplane");
                httpLauncher.putParam("page",String.valueOf(page));
                httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object o) {
                        BeanGetPlane beanGetPlane = (BeanGetPlane) o;
                        if (beanGetPlane.succ) {
                            if ((beanGetPlane.data == null) || (beanGetPlane.data.plane == null) || (beanGetPlane.data.plane.size() <= 0)) {
                                if (planePage == 1) {
                                    hasPlane = false;
                                    if (adapter != null) {
                                        adapter.handleData(hasPlane,hasPosts);
                                    }
                                    skyContainer.setVisibility(View.GONE);
                                    StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_blank30);
                                }

                                planePage = 1;
                            } else {
                                hasPlane = true;
                                handler.removeCallbacks(planeTask);
                                handler.removeCallbacksAndMessages(null);
                                planeState = 2;
                                if (adapter != null) {

                                    DanmakuModel.getInstance().addItems(beanGetPlane.data.plane);

                                    adapter.handleData(hasPlane, hasPosts);
                                }

                                planePage = page + 1;
                            }
                            if ((beanGetPlane.data != null) && (!TextUtils.isEmpty(beanGetPlane.data.location))) {
                                location = beanGetPlane.data.location;

                                if (adapter != null) {
                                    adapter.setLocation(beanGetPlane.data.location);
                                }
                            }
                        }
                    }
                    @Override
                    public void doFailure(int code, String msg) {
                    }
                });
                httpLauncher.excute(BeanGetPlane.class);
                hideLoadingPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A first visible index above 0 means the top item has scrolled off. The sky
                // overlay is then shown (only if planes exist), the danmaku runs and the adapter
                // pauses. At the top, the reverse happens.
                if(layoutManager.findFirstVisibleItemPosition()>0){
                    if(hasPlane){
                        skyContainer.setVisibility(View.VISIBLE);
                    }
                    danmakuContainer.resume();
                    if(adapter!=null){
                        adapter.onPause();
                    }
                }else{
                    skyContainer.setVisibility(View.GONE);
                    danmakuContainer.pause();
                    if(adapter!=null){
                        adapter.onResume();
                    }
                }
            }
        });
        danmakuContainer.setOnPlaneClickListener(new DanmakuContainer2.OnPlaneClickListener() {
            @Override
            public void onNormalClick(String post_id) {
                // Clicks are ignored until a plane response has supplied a location. 101 is the
                // request code passed to the launcher.
                if(!TextUtils.isEmpty(location)){
                    LauncherFacade.SKY.launchPhotoDetail(getActivitySafely(),post_id,location,false,101);
                }
            }
        });

        SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
        slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_slide_down30);
                // An upward slide requests nextPage only when the adapter reports exactly two
                // basic items. Any other count leaves paging to the refresh layout's load-more.
                if(adapter!=null&&adapter.getBasicItemCount()==2){
                    getData(nextPage);
                }
            }

            @Override
            public void onSlideDown() {

            }
        });

        recyclerView.setOnTouchListener(slideUpDownDetector);
        refreshLayout.setOnOffsetChangeListener(new SwipeRefreshLayoutIn.OnOffsetChangeListener() {
            @Override
            public void onChange(int offset){
                if(getParentFragment()!=null){
                    // A positive pull offset expands the parent SquareFragment's layout; other
                    // parent types are ignored.
                    if(getParentFragment() instanceof SquareFragment&&offset>0){
                        ((SquareFragment)getParentFragment()).expandLayout();
                    }
                }
            }
        });
        // Set last so that lifecycle methods start using the view fields only after all of them
        // are assigned.
        initialized=true;
        StatisticsUtil.ALL.onEvent(R.string.um_upsky_page30);

    }

    public void onResume()
    {
        super.onResume();
        // Before setup, a resume only marks hasResumed.
        if(initialized){
            resumeUpdates();
        }
        if ((this.hasResumed) && (this.initialized) && (getUserVisibleHint()))
            StatisticsUtil.ALL.onEvent(R.string.um_upsky_page30);
        this.hasResumed = true;
    }

    public void onPause()
    {
        super.onPause();
        if(initialized){
            pauseUpdates();
        }
        // buryPush runs on every pause. Before setup the adapter is null, hence the check.
        if (this.adapter != null)
            this.adapter.buryPush();
    }

    /**
     * Stops the danmaku, the adapter and any plane polling. planeState returns to 2 so that a
     * PlaneEmptyEvent can restart polling once the fragment is unpaused.
     */
    private void pauseUpdates(){
        paused = true;
        this.danmakuContainer.pause();
        if (this.adapter != null)
            this.adapter.onPause();
        if (this.handler != null) {
            this.planeState = 2;
            this.handler.removeCallbacks(this.planeTask);
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    private void resumeUpdates(){
        paused = false;
        // Makes the same top-of-list decision as the scroll listener, so the state after a resume
        // matches the current scroll position.
        if (layoutManager.findFirstVisibleItemPosition() > 0) {
            if (hasPlane) {
                skyContainer.setVisibility(View.VISIBLE);
            }
            danmakuContainer.resume();
            if (adapter != null)
                adapter.onPause();
        }
        else
        {
            danmakuContainer.pause();
            skyContainer.setVisibility(View.GONE);
            if (adapter != null)
                adapter.onResume();
        }
    }
    public void  onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Registration happens in onCreate, before setupViews, so event handlers can run while
        // views and the adapter are still null and must check for that.
        EventBus.getDefault().register(this);
    }

    public void  onDestroy()
    {
        super.onDestroy();

        // Removing both the task and all messages keeps planeTask from posting itself again after
        // destroy.
        if ((this.planeTask != null) && (this.handler != null))
            this.handler.removeCallbacks(this.planeTask);
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Fetches one page of posts. Page 1 replaces the list through addItems(list, true), while
     * later pages append. nextPage only advances when the response reports success.
     */
    public void getData(final int paramInt)
    {
        HttpLauncher httpLauncher=new HttpLauncher(getActivitySafely(),0,Constants.Link.HOST,"client/sky/getpost");
        httpLauncher.putParam("page",String.valueOf(paramInt));
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                // Responses arriving after the fragment has lost its activity are dropped,
                // including the refresh indicator reset below.
                if(getActivity()==null){
                    return;
                }
                BeanPostList beanRecevieShare = (BeanPostList) o;
                if (beanRecevieShare.succ) {
                    if ((beanRecevieShare.data == null) || (beanRecevieShare.data.list == null) || (beanRecevieShare.data.list.size() <= 0)) {

                        // An empty page 1 shows the header with an empty placeholder and no
                        // footer. An empty later page disables load-more and shows the no-more
                        // state.
                        if (paramInt == 1) {
                            hasPosts=false;
                            adapter.showHeader(true);
                            adapter.handleData(hasPlane,hasPosts);
                            adapter.showFooter(false);
                            StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_blank30);
                            adapter.addEmpty(new BeanDiscoverEmpty());
                        } else {
                            refreshLayout.setRefreshingDownAble(false);
                            adapter.showNoMore();
                        }
                    }else {
                        if (paramInt == 1) {
                            //处理头部title
                            hasPosts=true;
                            adapter.showHeader(true);
                            adapter.handleData(hasPlane, hasPosts);
                            // The load-more footer appears only when the first page has at least
                            // two posts.
                            if (beanRecevieShare.data.list.size() >= 2) {
                                adapter.showLoadMore();
                            }
                            // The server's copy of the pending post, matched by id, is removed so
                            // the post is not listed twice, and the pending post is then added.
                            // Breaking right after the removal stops the for-each loop from
                            // continuing over the changed list.
                            if(pendingPost!=null) {
                                if(!TextUtils.isEmpty(pendingPost.id)){
                                    for(BeanPostList.BeanListData data:beanRecevieShare.data.list){
                                        if(pendingPost.id.equals(data.id)) {
                                            beanRecevieShare.data.list.remove(data);
                                            break;
                                        }
                                    }
                                }
                                adapter.addItems(beanRecevieShare.data.list, true);
                                adapter.addPost(pendingPost);
                                pendingPost=null;
                            } else {
                                adapter.addItems(beanRecevieShare.data.list, true);
                            }
                        } else {
                            adapter.addItems(beanRecevieShare.data.list, false);
                        }
                    }
                    nextPage=(1+paramInt);
                }

                // Both refresh indicators stop whether or not the response reported success.
                refreshLayout.setRefreshingUp(false);
                refreshLayout.setRefreshingDown(false);
            }
            @Override
            public void doFailure(int code, String msg) {
                if(getActivity()==null){
                    return;
                }
                // A failed page 1 shows the empty placeholder. A failed later page leaves the list
                // unchanged.
                if(paramInt==1){
                    adapter.addEmpty(new BeanDiscoverEmpty());
                }
                refreshLayout.setRefreshingDown(false);
                refreshLayout.setRefreshingUp(false);
            }
        });
        httpLauncher.excute(BeanPostList.class);
    }

    public void onEventMainThread(final PostPublishEvent event) {
        // Events without post data are ignored.
        if (event == null || event.data == null || event.data.data == null) {
            return;
        }
        final BeanPostPublish.BeanData data = event.data.data;
        if (data.post_info != null) {
            // A post from this event is marked not editable. If the adapter does not exist yet,
            // the post waits in pendingPost for the first page load.
            data.post_info.canEdit =false;
            if (adapter != null) {
                adapter.addPost(data.post_info);
            } else {
                pendingPost = data.post_info;
            }
        }
    }

    public void onEventMainThread(PlaneEmptyEvent event) {
        // Polling starts only when it is idle, not paused and set up. The empty message makes
        // handler run planeTask on its own thread.
        if (2 == planeState&&!paused&&initialized) {
            planeState = 1;
            handler.sendEmptyMessage(0);
        }
    }

    public void onEventMainThread(final SyncSkyEvent event) {
        if (event == null || event.data == null || event.data.data == null || event.data.data.post_info == null) {
            return;
        }
        // Synced posts are marked editable, unlike those from PostPublishEvent.
        event.data.data.post_info.canEdit=true;
        if(initialized) {
            if (this.recyclerView != null) {
                // The list scrolls to the top first, and the post is added 200 ms later. Before
                // setup, the post is parked in pendingPost instead.
                this.recyclerView.scrollToPosition(0);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.addPost(event.data.data.post_info);

                }
            }, 200);
        } else {
            pendingPost=event.data.data.post_info;
        }

    }

    public void onEventMainThread(DiscoverScrolEvent event){
        if(recyclerView!=null){
            recyclerView.scrollToPosition(0);
        }
    }
    // Polls for planes and reschedules itself every 5 seconds
    Runnable planeTask=new Runnable(){
        @Override
        public void run() {
            // Captures the page for the same reason as the first fetch: the response advances
            // planePage from the page actually requested.
            final int page=planePage;
            HttpLauncher httpLauncher=new HttpLauncher(getActivitySafely(),0,Constants.Link.HOST,"client/sky/getplane");
            httpLauncher.putParam("page",String.valueOf(page));
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object o) {
                    BeanGetPlane beanGetPlane = (BeanGetPlane) o;
                    if(beanGetPlane.succ){
                        // Handles an empty result in the same way as the first fetch. On page 1
                        // the sky is hidden, while later pages simply wrap to 1, which keeps the
                        // loop polling from the start.
                        if((beanGetPlane.data==null)||(beanGetPlane.data.plane==null)||(beanGetPlane.data.plane.size()<=0)){
                            if(planePage==1){
                                hasPlane=false;
                                if(adapter!=null){
                                    adapter.handleData(hasPlane,hasPosts);
                                }
                                skyContainer.setVisibility(View.GONE);
                                StatisticsUtil.ALL.onEvent(R.string.um_upsky_plane_blank30);
                            }
                            planePage=1;
                        } else {
                            hasPlane=true;
                            // A response with planes cancels the repeat posted below if it is
                            // still queued, which ends the loop until the next PlaneEmptyEvent.
                            handler.removeCallbacks(planeTask);
                            handler.removeCallbacksAndMessages(null);
                            planeState=2;
                            if(adapter!=null){

                                DanmakuModel.getInstance().addItems(beanGetPlane.data.plane);

                                adapter.handleData(hasPlane,hasPosts);
                            }
                            planePage=page+1;
                        }
                        if((beanGetPlane.data!=null)&&!TextUtils.isEmpty(beanGetPlane.data.location)){
                            location=beanGetPlane.data.location;

                            if(adapter!=null){
                                adapter.setLocation(beanGetPlane.data.location);
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int code, String msg) {

                }
            });
            httpLauncher.excute(BeanGetPlane.class);
            // The repeat is posted as soon as the request has been started, independent of its
            // outcome.
            handler.postDelayed(planeTask, 5000L);
        }
    };
    Handler handler=new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message message) {
            // Every message, whatever its what value, runs one planeTask pass.
            planeTask.run();
            return false;
        }
    });
}
