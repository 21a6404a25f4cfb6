/*
 * Shows a user's diary page: a pull-to-zoom list whose header is filled by NewDiaryOtherHeader,
 * above a three-column photo grid paged from "client/user/record". onCreate reads the intent
 * extras and builds the views. It then requests the profile header and the first photo page, and
 * asks for recommendations when the page is not the viewer's own. The header response decides
 * whether the grid stays open, shows as empty for a blacklisted viewer, or shows as locked behind
 * an unanswered question, and it sets flags that the photo failure handler reads later. Scrolling
 * past a threshold turns the title bar from transparent with white icons to white with black
 * icons, and the curPage counter is shared by the pagination and response listeners.
 */
package com.bellaza.infashion.diary.other.v303;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.bean.BeanUserRec;
import com.bellaza.infashion.diary.bean.BeanUserRecord;
import com.bellaza.infashion.diary.other.v260.DiaryBaseActivity;
import com.bellaza.infashion.diary.other.v260.adapter.DiaryOtherGridAdapter280;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.pagination.OnPaginationListener;
import com.bellaza.infashion.lib.pagination.RvPagination;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.lib.widget.recycler.PullZoomRecyclerView;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.bellaza.lib.in.delegate.util.StatusBarUtil;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * The router opens this screen for the "diary/other" path; the extras read in fetchRoot are
 * expected to come with that route.
 */
@RouterPath(path = "diary/other")
public class NewDiaryOtherActivity extends DiaryBaseActivity implements View.OnClickListener {

    /**
     * Hook read by the PatchProxy guard at the top of each method; while it holds no patch, every
     * guard falls through to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scroll distance in dp at which the title bar switches style; onCreate converts it to pixels
     * in detalY.
     */
    private static final int MAGIC = 120;
    /**
     * Number of grid columns, also the span count that full-row items take in gridLayout.
     */
    private static final int COUNT_GRID = 3;

    private PullZoomRecyclerView mPullZoomView;
    private RecyclerView mRvTimeline;
    private LinearLayout mFlTitle;
    private ImageView mIvBack;
    private ImageView mIvMore;
    private TextView mTvName;
    private String mFrom;
    private String mUid, mPid, mTagid;
    private String mAvatarUrl;
    /**
     * Screen density from DisplayMetrics, used only to scale MAGIC into pixels.
     */
    private float density;
    /**
     * Pixel threshold for the title bar switch, for example 120 dp at density 3 gives 360 px.
     */
    private int detalY;
    /**
     * Current scroll offset of the list top, recomputed on each scroll and clamped to detalY once
     * the first item has scrolled out.
     */
    private int scrollY = 0;
    private DiaryOtherGridAdapter280 mGridAdapter;
    private GridLayoutManager mLayoutManager;
    public RvPagination mBasePagination;
    /**
     * Next photo page to request; it starts at 1, is reset to 1 on refresh, and rises by one after
     * each successful page in mOnCompleteListener.
     */
    private volatile int curPage = 1;
    private HttpLauncher mPaginationLauncher;
    /**
     * Last profile response, stored even when it reports failure; onScroll and handleMore check it
     * for null before use.
     */
    private BeanUserHead mHead;
    /**
     * Header helper that owns the profile views, receives profile, recommendation and
     * remark-result data, and must release its event bus registration in onDestroy.
     */
    private NewDiaryOtherHeader headerProxy;

    private boolean inMyBlackList; // 我是否在该用户的黑名单中
    private boolean question_verify; // 是否通过了问题的验证

    @Override
    public void onCreate(Bundle savedInstanceState){
        // If PatchProxy.isSupport finds a replacement for this method through changeQuickRedirect,
        // accessDispatch runs it and the body below is skipped. Every method in this class,
        // including the anonymous listeners, opens with the same guard, and each guard uses its
        // own changeQuickRedirect field.
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,7908, new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,7908, new Class[]{Bundle.class},Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_diary_new);
        density = getResources().getDisplayMetrics().density;
        // Cast truncates toward zero, so at density 2.75 the threshold is 330 px.
        detalY = (int) (MAGIC * density);
        // The extras must be read first, because initHeader, getHeader and isMySelf all depend on
        // mUid.
        fetchRoot();
        showLoadingPage();
        // initView must run before initHeader, since initHeader attaches the header to
        // mPullZoomView and lays out mRvTimeline, which initView looks up.
        initView();
        initHeader();
        getHeader(mUid);
        // fetchPhoto sets the adapter built in initHeader and creates mBasePagination, which the
        // refresh and scroll listeners from initView dereference once events arrive.
        fetchPhoto();
        // Recommendations are only requested for another user's page, so headerProxy gets rec data
        // only in that case.
        if(!isMySelf()){
            fetchRec();
        }
        // The header starts transparent over a dark cover, so the status bar starts in dark mode;
        // onScroll switches it later.
        StatusBarUtil.applyStatusBarDarkMode(this);
    }

    /**
     * Returning false keeps the window from reserving space for system bars, which lets the title
     * overlay the cover image.
     */
    @Override
    public boolean fitSystemWindows(){
        return false;
    }

    @Override
    public void onDestroy(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7909, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7909, new Class[0],Void.TYPE);
            return;
        }
        super.onDestroy();
        // headerProxy is created in initHeader, so it can still be null here if the screen is torn
        // down before setup finishes.
        if(headerProxy != null){
            headerProxy.unregisterEventBus();
        }
    }

    private void fetchRoot(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7910, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7910, new Class[0],Void.TYPE);
            return;
        }
        // All five extras are optional strings; any that are missing stay null, and a null uid
        // later makes getHeader close the screen.
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null){
            mFrom = intent.getExtras().getString("from");
            mUid = intent.getExtras().getString("uid");
            mPid = intent.getExtras().getString("photo_id");
            mTagid = intent.getExtras().getString("tag_id");
            mAvatarUrl = intent.getExtras().getString("transition_avatar_url");
            // Records a page-entry statistics event keyed by the viewed user id.
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", mUid);
            StatisticsUtil.ALL.onEvent(R.string.um_client_oinjipage_30, contentValues);
        } else {
            // With no extras there is no user to show, so the activity finishes.
            finish();
        }
    }

    private void initView(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7911, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7911, new Class[0],Void.TYPE);
            return;
        }
        mPullZoomView = (PullZoomRecyclerView) findViewById(R.id.pull_zoom_other_diary);
        // Pull-to-refresh restarts from page 1, but only when the pagination is idle; while a
        // request is in flight, isLoadMoreEnable is false and the pull does nothing.
        mPullZoomView.setOnRefreshListener(new PullZoomRecyclerView.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(){
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7925, new Class[0],Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7925, new Class[0],Void.TYPE);
                    return;
                }
                if(mBasePagination.isLoadMoreEnable()){
                    curPage = 1;
                    mBasePagination.loadFirst();
                }
            }
        });
        // The timeline list lives inside the pull-zoom view, so all adapter, layout and scroll
        // work goes through this inner RecyclerView.
        mRvTimeline = mPullZoomView.getRecyclerView();
        mFlTitle = (LinearLayout)findViewById(R.id.fl_other_diary_title);
        mIvBack = (ImageView) findViewById(R.id.iv_diary_other_back);
        mIvMore = (ImageView) findViewById(R.id.iv_diary_other_more);
        mTvName = (TextView) findViewById(R.id.tv_diary_other_name);

        mIvBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);

        // A double tap on the title bar smoothly scrolls the list back to its first item, which is
        // the header.
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if(PatchProxy.isSupport(new Object[]{e},this,changeQuickRedirect,false,7927, new Class[]{MotionEvent.class},Boolean.TYPE)){
                    return (boolean) PatchProxy.accessDispatch(new Object[]{e},this,changeQuickRedirect,false,7927, new Class[]{MotionEvent.class},Boolean.TYPE);
                }
                if(mRvTimeline != null) {
                    mRvTimeline.smoothScrollToPosition(0);
                }
                return super.onDoubleTap(e);
            }
        });
        mFlTitle.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(PatchProxy.isSupport(new Object[]{v,event},this,changeQuickRedirect,false,7928, new Class[]{View.class,MotionEvent.class},Boolean.TYPE)){
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v,event},this,changeQuickRedirect,false,7928, new Class[]{View.class,MotionEvent.class},Boolean.TYPE);
                }
                // Every touch on the title bar is fed to the gesture detector and consumed by
                // returning true, so taps do not reach views underneath.
                detector.onTouchEvent(event);
                return true;
            }
        });

        // Slide gestures on the list are tracked only for statistics; an upward slide logs an
        // event through scrolledUp, and a downward slide does nothing.
        SlideUpDownDetector slideDetector = new SlideUpDownDetector();
        slideDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSlideUp(){
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7929, new Class[0],Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7929, new Class[0],Void.TYPE);
                    return;
                }
                scrolledUp();
            }

            @Override
            public void onSlideDown(){
            }
        });
        // Setting this touch listener replaces any other OnTouchListener on the list; scroll
        // handling stays separate in the OnScrollListener below.
        mRvTimeline.setOnTouchListener(slideDetector);

        mRvTimeline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(PatchProxy.isSupport(new Object[]{recyclerView,new Integer(dx),new Integer(dy)},this,changeQuickRedirect,false,7930, new Class[]{RecyclerView.class,int.class,int.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{recyclerView,new Integer(dx),new Integer(dy)},this,changeQuickRedirect,false,7930, new Class[]{RecyclerView.class,int.class,int.class},Void.TYPE);
                    return;
                }
                // Each scroll is first passed to the pagination so it can trigger load-more, and
                // then onScroll restyles the title bar.
                mBasePagination.onScrolled(recyclerView, dx, dy);
                onScroll();
            }
        });
    }

    public void onScroll(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7912, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7912, new Class[0],Void.TYPE);
            return;
        }
        // The offset can only be measured while the first item, the header, is on screen; past
        // that point scrollY is pinned at detalY so the bar stays opaque.
        if(mLayoutManager.findFirstVisibleItemPosition() == 0){
            // The header's top goes negative as it scrolls up, so negating it gives the distance
            // scrolled; for example, a top of -400 gives scrollY 400.
            scrollY = -mRvTimeline.getChildAt(0).getTop();
        } else {
            scrollY = detalY;
        }
        // At or beyond the threshold the bar becomes white with the user's name and black icons;
        // below it the bar is transparent with a number string and white icons.
        if(scrollY >= detalY){
            StatusBarUtil.applyStatusBarLightMode(this);
            mFlTitle.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            // The name is only set once the profile has arrived; before that only the colours and
            // icons change.
            if(mHead != null && mHead.data != null && mHead.data.user != null) {
                mTvName.setText(mHead.data.user.name);
                mTvName.setTextColor(getResources().getColor(R.color.diary_black));
            }
            mIvBack.setImageResource(R.drawable.global_icon_toolbar_back_black);
            mIvMore.setImageResource(R.drawable.icon_self_header_more_black);
        } else {
            StatusBarUtil.applyStatusBarDarkMode(this);
            mFlTitle.setBackgroundColor(0);
            if(mHead != null && mHead.data != null && mHead.data.user != null) {
                // Below the threshold the title shows the user's number formatted into
                // diary_in_num instead of the name, matching what getHeader sets on load.
                mTvName.setText(String.format(getResources().getString(R.string.diary_in_num), mHead.data.user.number));
                mTvName.setTextColor(getResources().getColor(R.color.global_ffffffff));
            }
            mIvBack.setImageResource(R.drawable.global_icon_toolbar_back_white);
            mIvMore.setImageResource(R.drawable.icon_self_header_more);
        }
    }

    @Override
    public void onFirstPreDraw(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7913, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7913, new Class[0],Void.TYPE);
            return;
        }
        super.onFirstPreDraw();
        // applyStatusBar is set by the base activity; when the status bar is not drawn behind the
        // title, the title's top padding is removed.
        if(!applyStatusBar){
            mFlTitle.setPadding(0, 0, 0, 0);
        }
    }

    private void initHeader(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7914, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7914, new Class[0],Void.TYPE);
            return;
        }
        // Inflated with the pull-zoom view as parent only for layout params and not attached,
        // because the grid adapter adds it as a header view below.
        ViewGroup headerContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_header_other_activity_303, mPullZoomView, false);
        String loginId = LoginPrefs.getInstance(getApplicationContext()).getLoginData().id;
        headerProxy = new NewDiaryOtherHeader(this, headerContainer, mUid, isMySelf(), mFrom);
        // The "more" menu is hidden on the viewer's own page; this is the same id comparison as
        // isMySelf.
        mIvMore.setVisibility(TextUtils.equals(mUid, loginId) ? View.GONE : View.VISIBLE);

        RelativeLayout backGroundContainer = (RelativeLayout) headerContainer.findViewById(R.id.fl_diary_user_header_container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backGroundContainer.getLayoutParams();
        // The cover area keeps a 375:225 aspect ratio to screen width; for example, a 1080 px wide
        // screen gives a height of 648 px.
        layoutParams.height = (int)(DisplayUtil.getScreenWidth(this) * 225.0f / 375.0f);
        backGroundContainer.setLayoutParams(layoutParams);

        View zoomView = headerContainer.findViewById(R.id.iv_diary_user_header_cover);
        // The pull-zoom view resizes this container and scales the cover image inside it when the
        // list is pulled down past the top.
        mPullZoomView.setHeaderContainer(backGroundContainer);
        mPullZoomView.setZoomView(zoomView);
        // The adapter is created here with the header as its first item, but it is attached to the
        // list only later in fetchPhoto.
        mGridAdapter = new DiaryOtherGridAdapter280(this);
        mGridAdapter.addHeaderView(headerContainer);
        mRvTimeline.setLayoutManager(gridLayout(COUNT_GRID));
        // Passes 4.5 dp horizontal spacing, 1.5 dp top spacing and three columns to the decoration
        // below.
        mRvTimeline.addItemDecoration(new GridSpaceItemDecoration(DisplayUtil.dip2px(this, 4.5f), DisplayUtil.dip2px(this, 1.5f), 3));
    }

    /**
     * Spreads the horizontal gap so that every cell in a row loses the same total width, and adds
     * a fixed top gap to each cell. Full-row items get no offsets.
     */
    class GridSpaceItemDecoration extends RecyclerView.ItemDecoration{
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mHorizontalSpacing;
        private int mVerticalSpacing;
        private boolean mHasHeader;
        private int spanCount;

        /**
         * The second argument is used as the top offset of each grid cell, not as a horizontal
         * offset.
         */
        public GridSpaceItemDecoration(int space, int offset, int spanCount){
            mHorizontalSpacing = space;
            mVerticalSpacing = offset;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
            if(PatchProxy.isSupport(new Object[]{outRect,view,parent,state},this,changeQuickRedirect,false,7938, new Class[]{Rect.class,View.class,RecyclerView.class,RecyclerView.State.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{outRect,view,parent,state},this,changeQuickRedirect,false,7938, new Class[]{Rect.class,View.class,RecyclerView.class,RecyclerView.State.class},Void.TYPE);
                return;
            }
            // The adapter position includes the header at position 0, which is why the column is
            // computed from position minus one.
            int position = parent.getChildAdapterPosition(view);
            // header占用3个单位
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // Items spanning all three columns, such as the header, get no spacing at all.
            if(lp.getSpanSize() == 3){
                return;
            }
            // For example, position 1 gives column 0, position 3 gives column 2 and position 4
            // gives column 0 again, assuming exactly one header precedes the photos.
            int column = (position - 1) % spanCount;
            // With 9 px spacing and three columns, the left and right offsets per column are 0/6,
            // 3/3 and 6/0, so each cell loses 6 px and the cells keep equal widths.
            outRect.left = mHorizontalSpacing * column / spanCount;
            outRect.right = mHorizontalSpacing - (column + 1) * mHorizontalSpacing / spanCount;
            outRect.top = mVerticalSpacing;
        }
    }

    /**
     * 是否自己的日记本
     */
    private boolean isMySelf(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7915, new Class[0],Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7915, new Class[0],Boolean.TYPE);
        }
        // TextUtils.equals treats two nulls as equal, so a null uid matches a login id that is
        // also null.
        String loginId = LoginPrefs.getInstance(getApplicationContext()).getLoginData().id;
        return TextUtils.equals(mUid, loginId);
    }

    /**
     * 请求照片
     */
    private void fetchPhoto(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7916, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7916, new Class[0],Void.TYPE);
            return;
        }
        // Responses travel from the launcher to mBasePagination, which has mOnCompleteListener as
        // its own completion listener. Page requests come back through mOnPaginationListener.
        mBasePagination = new RvPagination();
        mBasePagination.setOnCompleteListener(mOnCompleteListener);
        mBasePagination.setOnPaginationListener(mOnPaginationListener);
        // One launcher is reused for every page, and getTimeline rewrites its uid, pid and page
        // params before each request.
        mPaginationLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/record");
        mPaginationLauncher.setOnCompleteListener(mBasePagination);
        mPaginationLauncher.setCacheEnable(true);
        // The adapter is attached only here, after initHeader has added the header to it.
        mRvTimeline.setAdapter(mGridAdapter);

        // Load-more is disabled before the first page so that scrolling cannot start a second
        // request while page 1 is loading.
        mBasePagination.loadMoreEnable(false);
        mBasePagination.loadFirst();
    }

    private void fetchRec(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7917, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7917, new Class[0],Void.TYPE);
            return;
        }
        // A launcher created for a single request; a failed request is ignored and leaves the
        // header without recommendations.
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/recommend");
        launcher.putParam("uid", mUid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result){
                if(PatchProxy.isSupport(new Object[]{result},this,changeQuickRedirect,false,7931, new Class[]{Object.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{result},this,changeQuickRedirect,false,7931, new Class[]{Object.class},Void.TYPE);
                    return;
                }
                BeanUserRec rec = (BeanUserRec) result;
                // Rec data is passed on only when the response succeeded and carries an item list.
                if(rec.succ && rec.data != null && rec.data.items != null) {
                    headerProxy.setRecData(rec.data.items);
                }
            }

            @Override
            public void doFailure(int errorCode, String msg){
            }
        });
        launcher.excute(BeanUserRec.class);
    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    /**
     * Handles the back and more buttons only; other views that route clicks here are ignored.
     */
    @Override
    public void onClick(View view) {
        if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,7918, new Class[]{View.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,7918, new Class[]{View.class},Void.TYPE);
            return;
        }
        int id = view.getId();
        if(id == R.id.iv_diary_other_back) {
            finish();
        } else if(id == R.id.iv_diary_other_more) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_moreclick_30);
            handleMore();
        }
    }

    private void handleMore(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7919, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7919, new Class[0],Void.TYPE);
            return;
        }
        // Opens the remark screen with the profile data under request code 10001, and
        // onActivityResult forwards its result to the header. Nothing happens before the profile
        // has loaded.
        if(mHead != null) {
            Router.buildParams().withSerializable("carddata", mHead.data).toActivityForResult(this,"usercenter/remark",
                    10001);
        }
    }

    private void scrolledUp(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7920, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7920, new Class[0],Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(this, R.string.um_other_inDiary_slipup);
    }

    /**
     * Two results are handled. A 10001/10001 remark result goes to the header, and a 10000 request
     * with RESULT_OK reloads the photo grid from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(PatchProxy.isSupport(new Object[]{new Integer(requestCode),new Integer(resultCode),data},this,changeQuickRedirect,false,7921, new Class[]{int.class,int.class,Intent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),new Integer(resultCode),data},this,changeQuickRedirect,false,7921, new Class[]{int.class,int.class,Intent.class},Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10001 && resultCode == 10001) {
            headerProxy.onActivityResult(requestCode, resultCode, data);
        } else if(requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            // Load-more is turned off before the reload so that no page request can run alongside
            // it.
            mBasePagination.loadMoreEnable(false);
            curPage = 1;
            getTimeline(1);
        }
    }

    /**
     * 请求头部信息
     */
    private void getHeader(String uid) {
        if(PatchProxy.isSupport(new Object[]{uid},this,changeQuickRedirect,false,7922, new Class[]{String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{uid},this,changeQuickRedirect,false,7922, new Class[]{String.class},Void.TYPE);
            return;
        }
        // Without a uid there is no page to show, so the screen closes instead of requesting the
        // profile.
        if(TextUtils.isEmpty(uid)){
            finish();
        } else {
            // The profile request carries the visit source and the tag id from the extras along
            // with the uid.
            String from = VisitorTracerUtil.getFrom();
            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/head");
            launcher.putParam("uid", uid);
            launcher.putParam("from", from);
            launcher.putParam("from_id", mTagid);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if(PatchProxy.isSupport(new Object[]{result},this,changeQuickRedirect,false,7932, new Class[]{Object.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{result},this,changeQuickRedirect,false,7932, new Class[]{Object.class},Void.TYPE);
                        return;
                    }
                    // The loading page is hidden before the finishing check, so it goes away even
                    // when the activity is closing.
                    hideLoadingPage();
                    if (isFinishing()) {
                        return;
                    }

                    BeanUserHead head = (BeanUserHead) result;
                    // mHead is assigned before the success check, so a failed response still
                    // replaces any earlier profile.
                    mHead = head;
                    if (!head.succ || head.data == null) {
                        showToast("" + head.msg);
                        return;
                    }

                    // A user_status of "1" closes the screen with a toast instead of showing the
                    // profile.
                    if(head.data.user != null && "1".equals(head.data.user.user_status)){//账号被注销
                        finish();
                        toastShort("该账号已注销~");
                        return;
                    }

                    // Initial title: white text with the user's number, matching the transparent
                    // style that onScroll uses below the threshold.
                    mTvName.setTextColor(getResources().getColor(R.color.global_ffffffff));
                    if(head.data.user != null) {
                        mTvName.setText(String.format(getResources().getString(R.string.diary_in_num), mHead.data.user.number));
                    }
                    headerProxy.setHeaderData(mHead.data);
                    headerProxy.setTimeStamp(mHead.timestamp);
                    mGridAdapter.setCard(mHead.data);
                    if(head.data.user != null) {
                        // When the viewer is on this user's blacklist, paging stops and the grid
                        // shows its empty state. The early return also skips the question check
                        // and the entry statistics event.
                        inMyBlackList = head.data.user.black_me;
                        if(inMyBlackList){
                            mBasePagination.loadMoreEnable(false);
                            mGridAdapter.setUserFooter(false);
                            mGridAdapter.showEmpty();
                            return;
                        }
                    }

                    if(head.data.user != null) {
                        question_verify = head.data.user.question_verify;
                        String visitor_question = head.data.user.visitor_question;
                        ContentValues contentValues = new ContentValues();
                        // A page with a visitor question that the viewer has not yet passed is
                        // locked: paging stops and the grid shows its locked state. The entry
                        // event records "off" in that case and "on" otherwise.
                        if(!TextUtils.isEmpty(visitor_question) && !question_verify) {
                            contentValues.put("status", "off");
                            mBasePagination.loadMoreEnable(false);
                            mGridAdapter.setUserFooter(false);
                            mGridAdapter.showLocked();
                        } else {
                            contentValues.put("status", "on");
                        }
                        StatisticsUtil.ALL.onEvent(R.string.um_client_otherhomepage_enter, contentValues);
                    }
                }

                @Override
                public void doFailure(int errorCode, String msg) {
                    if(PatchProxy.isSupport(new Object[]{new Integer(errorCode),msg},this,changeQuickRedirect,false,7933, new Class[]{int.class,String.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode),msg},this,changeQuickRedirect,false,7933, new Class[]{int.class,String.class},Void.TYPE);
                        return;
                    }
                    // A failed profile request only hides the loading page and shows the error
                    // code; the screen stays open.
                    hideLoadingPage();
                    showToast("网络错误: " + errorCode);
                }
            });
            launcher.excute(BeanUserHead.class);
        }
    }

    /**
     * 请求照片列表
     */
    private void getTimeline(int page) {
        if(PatchProxy.isSupport(new Object[]{new Integer(page)},this,changeQuickRedirect,false,7923, new Class[]{int.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(page)},this,changeQuickRedirect,false,7923, new Class[]{int.class},Void.TYPE);
            return;
        }
        mPaginationLauncher.putParam("uid", mUid);
        // pid is sent only when a photo id came in the extras; otherwise the previous value stays
        // in the shared launcher's params.
        if(!TextUtils.isEmpty(mPid)){
            mPaginationLauncher.putParam("pid", mPid);
        }
        // The page number is sent as a string, and the reply is parsed as BeanUserRecord and
        // delivered to mOnCompleteListener through mBasePagination.
        mPaginationLauncher.putParam("page", String.valueOf(page));
        mPaginationLauncher.excute(BeanUserRecord.class);
    }

    /**
     * 分页监听
     */
    private OnPaginationListener mOnPaginationListener = new OnPaginationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Refresh always asks for page 1; curPage is reset to 1 by its callers.
        @Override
        public void onRefresh(){
            if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,7936, new Class[0],Void.TYPE)){
                PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,7936, new Class[0],Void.TYPE);
                return;
            }
            // Load-more stays off until mOnCompleteListener re-enables it, so only one page
            // request is in flight at a time.
            mBasePagination.loadMoreEnable(false);
            getTimeline(1);
        }

        @Override
        public void onLoadMore(int nextPage){
            if(PatchProxy.isSupport(new Object[]{new Integer(nextPage)},this,changeQuickRedirect,false,7937, new Class[]{int.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{new Integer(nextPage)},this,changeQuickRedirect,false,7937, new Class[]{int.class},Void.TYPE);
                return;
            }
            mBasePagination.loadMoreEnable(false);
            // The request uses curPage, which mOnCompleteListener keeps one ahead of the last page
            // loaded, rather than the nextPage argument.
            getTimeline(curPage);
        }
    };

    /**
     * 请求监听
     */
    private HttpCore.OnCompleteListener mOnCompleteListener = new HttpCore.OnCompleteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object result) {
            if(PatchProxy.isSupport(new Object[]{result},this,changeQuickRedirect,false,7934, new Class[]{Object.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{result},this,changeQuickRedirect,false,7934, new Class[]{Object.class},Void.TYPE);
                return;
            }
            hideLoadingPage();
            BeanUserRecord beanTimeline = (BeanUserRecord) result;
            // An unsuccessful reply re-enables load-more so that a later scroll can retry the same
            // page; curPage is not advanced.
            if(!beanTimeline.succ){
                mBasePagination.loadMoreEnable(true);
                return;
            }

            // Reply code "20152" ends paging. The footer is hidden, and if the grid has no photos
            // at all it switches to its empty state.
            if("20152".equals(beanTimeline.code)){
                mBasePagination.loadMoreEnable(false);
                // Exceptions from hiding the footer are printed and ignored, so the empty-state
                // check below still runs.
                try {
                    mGridAdapter.setFooterVisiable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mGridAdapter != null) {
                    if(mGridAdapter.getBasicItemCount() == 0){
                        mGridAdapter.setUserFooter(false);
                        mGridAdapter.showEmpty();
                    }
                }

            } else {
                // A reply without data is treated as a page with null items, which still advances
                // curPage.
                List<BeanUserRecord.BeanItem> beanItems = null;
                if(beanTimeline.data != null) {
                    beanItems = beanTimeline.data.items;
                }
                // Both branches advance curPage and re-enable load-more; they differ only in the
                // flag passed to addItems, true for the first page and false for later pages.
                if(curPage == 1){
                    curPage++;
                    mGridAdapter.addItems(beanItems,
                            true);
                    mBasePagination.loadMoreEnable(true);
                } else {
                    curPage++;
                    mGridAdapter.addItems(beanItems, false);
                    mBasePagination.loadMoreEnable(true);
                }
                // Pages of six items or fewer, or with no items, immediately request the next page
                // with load-more off. For example, page 1 with 5 items moves curPage to 2 and
                // requests page 2 at once.
                if(beanItems == null || beanItems.size() <= 6) {
                    mBasePagination.loadMoreEnable(false);
                    getTimeline(curPage);
                }
            }
        }

        @Override
        public void doFailure(int errorCode, String msg){
            if(PatchProxy.isSupport(new Object[]{new Integer(errorCode),msg},this,changeQuickRedirect,false,7935, new Class[]{int.class,String.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode),msg},this,changeQuickRedirect,false,7935, new Class[]{int.class,String.class},Void.TYPE);
                return;
            }
            toastShort("网络错误：" + errorCode);
            // A failed page request is handled in three ways. A blacklisted viewer gets the photo
            // data hidden, a viewer who has not passed the question only loses paging, and anyone
            // else gets load-more back so a scroll can retry.
            if (inMyBlackList) {
                mBasePagination.loadMoreEnable(false);
                mGridAdapter.setUserFooter(false);
                mGridAdapter.hideData();
            } else if(!question_verify){
                mBasePagination.loadMoreEnable(false);
                mGridAdapter.setUserFooter(false);
            } else {
                hideLoadingPage();
                mBasePagination.loadMoreEnable(true);
            }
        }
    };

    /**
     * 网格布局管理器，header等特殊类型占满整行，其余占1个单位
     */
    private RecyclerView.LayoutManager gridLayout(int cowNum) {
        if(PatchProxy.isSupport(new Object[]{new Integer(cowNum)},this,changeQuickRedirect,false,7924, new Class[]{int.class},RecyclerView.LayoutManager.class)){
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[]{new Integer(cowNum)},this,changeQuickRedirect,false,7924, new Class[]{int.class},RecyclerView.LayoutManager.class);
        }
        // Vertical grid whose width is cowNum spans; it is stored in mLayoutManager because
        // onScroll needs findFirstVisibleItemPosition.
        mLayoutManager = new GridLayoutManager(this, cowNum);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getSpanSize(int i) {
                if(PatchProxy.isSupport(new Object[]{new Integer(i)},this,changeQuickRedirect,false,7926, new Class[]{int.class},Integer.TYPE)){
                    return (int) PatchProxy.accessDispatch(new Object[]{new Integer(i)},this,changeQuickRedirect,false,7926, new Class[]{int.class},Integer.TYPE);
                }
                // The span size depends on the adapter's view type. These four types fill a full
                // row of three, and every other item takes one column, giving three photos per
                // row.
                int type = mGridAdapter.getItemViewType(i);
                if (type == -2147483648
                        || type == -2147483647
                        || type == 8 || type == 22) {
                    return 3;
                }
                // Regular photo cells take one span; this must match the full-row check in
                // GridSpaceItemDecoration, which skips items whose span size is 3.
                return 1;
            }
        });
        return mLayoutManager;
    }

}
