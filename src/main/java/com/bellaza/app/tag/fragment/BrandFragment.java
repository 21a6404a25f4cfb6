/*
 * Shows a brand's page: a header built from mTagData (background, avatar, title, description,
 * counts, pinned items and category chips) sits above a two-column staggered feed of posts, loaded
 * page by page from client/brand/posts. initView runs findViews, then setupList (which calls
 * bindBrandData and so sets brandId), then bindListeners, then the first loadPosts, so every
 * request and statistic after that carries the brand id. The paging cursor, the category filter
 * and the loading flag are shared by the load, scroll and category-click paths. Publishing started
 * here is tracked through publishPending and publishedIds, so EventBus publish events add a status
 * view and then insert the new post at the top of the feed.
 */
package com.bellaza.app.tag.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.app.tag.activity.BrandDetailActivity;
import com.bellaza.app.tag.adapter.BrandAdapter;
import com.bellaza.app.tag.adapter.BrandCategoryAdapter;
import com.bellaza.app.tag.adapter.BrandTopAdapter;
import com.bellaza.app.tag.event.TagAttentionChangedEvent;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoCompletedEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoStartEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.LikeChangeEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.publish.bean.BeanVideoStatus;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.refresh.RecyclerOnScrollListener;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagFragmentForShareData;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.delegate.bean.BeanUser;
import com.bellaza.lib.in.delegate.recyclerview.StaggeredItemDecoration;
import com.bellaza.lib.in.delegate.util.CalculationUtil;
import com.bellaza.lib.in.delegate.view.GalleryEntraceView;
import com.bellaza.lib.in.delegate.view.PublishStatusView;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.in.widget.view.GradientImageView;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandFragment extends BaseTagFragmentForShareData {
    private FrameLayout container;
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleView;
    /** 标题栏下边线 */
    private View dividerLine;
    private ImageView shareButton;
    private RecyclerView recyclerView;
    private TextView sendPostView;
    private LinearLayout categoryEmptyView;
    // ///////////////////
    // / header view ///
    // ///////////////////
    private View headerView;
    private GradientImageView backgroundImage;
    /**
     * Clicking this container or the avatar opens BrandDetailActivity with mTagData.
     */
    private View tagDescContainer; // 品牌描述容器（上：品牌标题，介绍）
    private HeadView headView;
    private TextView tagTitleView;
    private TextView tagDescView;
    // 置顶内容
    private RecyclerView topRecycler;
    /**置顶类目*/
    private RecyclerView categoryRecycler;
    /**
     * Created in findViews so that bindListeners can set its click listener; it is attached to
     * categoryRecycler only when the brand has categories.
     */
    private BrandCategoryAdapter categoryAdapter;
    private BrandTopAdapter topAdapter;
    private View brandDivider;
    // 粉丝 + 动态 + 浏览
    private TextView fansCountView;
    private TextView photoCountView;
    private TextView viewCountView;

    /** 右侧关注按钮容器(关注和管理按钮) */
    private View rightContainer;
    private TextView rightText;

    // ///////////////////
    // / header view ///
    // ///////////////////

    /** 品牌管理权限 */
    private boolean manageable;
    /** 品牌 ID */
    private String brandId;

    private BrandAdapter adapter;
    private RecyclerOnScrollListener scrollListener;
    /**
     * Collects "type_id" keys through exposeItem and sends them in onPause.
     */
    private ExposeStatistics exposeStatistics;

    /**
     * Created lazily by the first openPublish and reused after that; onBackPressed and onStop act
     * on it only when it exists.
     */
    private GalleryEntraceView galleryEntrance;

    /**
     * Header container that receives one PublishStatusView per publish started from this page.
     */
    private ViewGroup publishContainer;

    private StaggeredGridLayoutManager layoutManager;

    /**
     * 当前已滑动距离
     */
    private int scrollY;
    /**
     * The category list's top offset inside the header, captured once in the first pre-draw pass
     * after setupList.
     */
    private int categoryTop;

    /** 游标，用于分页 */
    private String cursor;
    /**
     * 分类进行筛选的分类 ID
     * */
    private String category;
    /**
     * True while a posts request is in flight; loadPosts returns at once while it is set, so at
     * most one request runs at a time.
     */
    private boolean loading;
    /** 列表是否位于顶置状态 */
    private boolean atTop = true;
    /** 用来标记从发布页返回后是否正在跳转的博文，如果是，才显示发布中UI */
    private boolean publishPending;

    /**
     * Ids (idNine for photos, event id for videos) of publishes whose status view was added here;
     * the completion handlers insert a feed item only for these ids.
     */
    private Set<Long> publishedIds = new HashSet<>();

    @Override
    public View inflateFragment(ViewGroup parentView) {
        return mInflater.inflate(R.layout.fragment_tag_brand, parentView, false);
    }

    @Override
    public void initView() {
        // Registering before the first request means the @Subscribe handlers below are live for
        // any event posted after the page opens.
        registerEventBus();

        // The order matters: setupList needs the views found here, bindListeners needs
        // scrollListener and categoryAdapter from setupList, and loadPosts needs the brandId that
        // setupList sets through bindBrandData.
        findViews();
        setupList();
        bindListeners();

        loadPosts(category);

        // The entry time logged here pairs with the exit time logged in onDestroy under the same
        // brand_id key.
        ContentValues values = new ContentValues();
        values.put("brand_id", brandId);
        values.put("in", System.currentTimeMillis());
        //进入品牌页面的时间
        StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_home_in_30, values);
    }

    /**
     * Looks up the page views, then inflates the header layout without a parent; the header is
     * only attached to the list when setupList hands it to the adapter.
     */
    private void findViews() {
        container = (FrameLayout) findViewById(R.id.container);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        dividerLine = findViewById(R.id.line);
        shareButton = (ImageView) findViewById(R.id.iv_brand_share);
        categoryAdapter = new BrandCategoryAdapter(getActivitySafely());
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        sendPostView = (TextView) findViewById(R.id.send_post);

        // ////////////////////
        // /  header view ///
        // ////////////////////

        headerView = mInflater.inflate(R.layout.tag_brand_header, null);
        backgroundImage = (GradientImageView) headerView.findViewById(R.id.background);

        tagDescContainer = headerView.findViewById(R.id.tag_desc_container);
        headView = (HeadView) headerView.findViewById(R.id.headview);
        tagTitleView = (TextView) headerView.findViewById(R.id.tag_title);
        tagDescView = (TextView) headerView.findViewById(R.id.tag_desc);

        topRecycler = (RecyclerView) headerView.findViewById(R.id.top_recycler);
        // Pinned items and category chips each scroll horizontally inside the vertically scrolling
        // header.
        topRecycler.setLayoutManager(new LinearLayoutManager(getActivitySafely(), LinearLayoutManager.HORIZONTAL, false));

        categoryRecycler = (RecyclerView) headerView.findViewById(R.id.rv_brand_cate_show);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getActivitySafely(), LinearLayoutManager.HORIZONTAL, false));
        categoryEmptyView = (LinearLayout) headerView.findViewById(R.id.ll_brand_cate_empty);

        brandDivider = headerView.findViewById(R.id.view_brand_divider);

        fansCountView = (TextView) headerView.findViewById(R.id.tv_brand_fans);
        photoCountView = (TextView) headerView.findViewById(R.id.tv_brand_photo);
        viewCountView = (TextView) headerView.findViewById(R.id.tv_brand_view);

        rightContainer = headerView.findViewById(R.id.right_container);
        rightText = (TextView) headerView.findViewById(R.id.right);

        publishContainer = (ViewGroup) headerView.findViewById(R.id.ll_top_publish_container);
        // ////////////////////
        // /  header view ///
        // ////////////////////
    }

    /**
     * Builds the feed: a vertical grid with 2 columns, 10dp gaps between items, and the header as
     * the adapter's first item, which is why the like handler adds 1 to data indexes.
     */
    private void setupList() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new BrandAdapter(getActivitySafely());
        adapter.setIsUserHeader(true);
        adapter.setHeaderView(headerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredItemDecoration(DisplayUtil.dip2px(getActivitySafely(), 10)));
        recyclerView.setAdapter(adapter);
        // Gives the adapter a reference back to this fragment, which is the route by which
        // exposeItem can be reached from the list.
        adapter.setBrandFragment(this);

        InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), sendPostView, R.color.dcolor_ff4338_100, DisplayUtil.dip2px(getActivitySafely(), 20));
        scrollListener = new RecyclerOnScrollListener();

        exposeStatistics = new ExposeBuilder(getActivitySafely())
                .type(1)
                .burnPointId(R.string.um_client_brandsite_home_contentbg_30)
                .mainHttpParamKey("id")
                .exposeCount(30)
                .build();

        // Fills the header from mTagData here, after the adapters exist and before bindListeners
        // and loadPosts read brandId.
        bindBrandData();

        // categoryRecycler has no layout position until the first pre-draw pass, so its top is
        // read there.
        categoryRecycler.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                BrandFragment.this.categoryTop = BrandFragment.this.categoryRecycler.getTop();
                // The listener removes itself, so categoryTop is measured only once.
                BrandFragment.this.categoryRecycler.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Wires every click, scroll and touch handler; it must run after setupList because it uses
     * scrollListener, categoryAdapter and the inflated header views.
     */
    private void bindListeners() {
        // 返回键
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivitySafely().finish();
            }
        });

        // 右上角的关注(取消关注)按钮
        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brand managers get the protocol from take_in_protocol instead of a follow
                // toggle; if mTagData is null, the click does nothing.
                if (manageable) {
                    if (mTagData != null) {
                        ProtocolManager.execProtocol(getActivitySafely(), mTagData.take_in_protocol, "");
                    }
                } else {
                    toggleFavorite();
                }

            }
        });

        // 品牌详情
        View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_jianjie_in_30);

                Intent intent = new Intent();
                intent.setClass(getActivitySafely(), BrandDetailActivity.class);
                intent.putExtra("detail", mTagData);
                getActivitySafely().startActivity(intent);
            }
        };
        tagDescContainer.setOnClickListener(detailClickListener);
        headView.setOnClickListener(detailClickListener);

        sendPostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPublish();
            }
        });

        // When the scroll listener asks for more, the current category is loaded from the stored
        // cursor; loadPosts ignores the call if a request is already running.
        scrollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPosts(category);
            }
        });
        scrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top state is recomputed only on vertical movement, and the title bar is
                // restyled only when it flips. For example, at density 3 the limit is 600px: with
                // item 0 visible and an offset of 599 the list counts as at top; at 600 it does
                // not.
                if(dy != 0) {
                    scrollY += dy;
                    // 首项可见且滑动距离小于 200dp 时视为位于顶部
                    boolean tmp = layoutManager.findFirstVisibleItemPositions(null)[0] == 0 && recyclerView.computeVerticalScrollOffset() < DisplayUtil.dip2px(getActivitySafely(), 200);
                    if (tmp != atTop) {
                        atTop = tmp;
                        dividerLine.setVisibility(atTop ? View.GONE : View.VISIBLE);
                        updateTitleBarStyle();
                    }

                }

            }

        });
        scrollListener.setPreloadThreshoud(10);
        recyclerView.addOnScrollListener(scrollListener);

        SlideUpDownDetector detector = new SlideUpDownDetector();
        // Only upward slides are logged; downward slides do nothing.
        detector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_home_slidedown_30);
            }

            @Override
            public void onSlideDown() {
            }
        });
        recyclerView.setOnTouchListener(detector);

        //分享按钮
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        //类目筛选点击实践
        categoryAdapter.setOnCategoryClickListener(new BrandCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onClick(String categoryID, int position) {
                category = categoryID;
                cursor = "";
                loadPosts(category);
            }
        });

    }

    /**
     * Builds the share dialog's action map: key 107 runs the manager's copy action and key 100
     * runs the forward action built from shareMsg. It expects mTagData and mTagData.sharing to be
     * non-null, since both are read without a check.
     */
    private void showShareDialog() {
        Map<Integer, Runnable> map = new HashMap<>();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mImgUrl = mTagData.sharing.pic_url;
        shareInfo.mContent = mTagData.sharing.content;
        shareInfo.mTitle = mTagData.sharing.title;
        shareInfo.mDownLoadUrl = mTagData.sharing.url;
        shareInfo.mTagId = mTagId;
        shareInfo.mType = 2;

        ShareToolManager manager = new ShareToolManager(getActivitySafely(), shareInfo);
        map.put(107, manager.getShareCopyEvent());
        manager.setShareEvent(map);

        //世界转发的部分
        BeanShareMsg shareMsg = new BeanShareMsg();
        shareMsg.uid = "";
        shareMsg.contentId = mTagId;
        shareMsg.type = "theme";
        shareMsg.name = "";
        shareMsg.inNumber = "";
        shareMsg.title = mTagData.title;
        shareMsg.content = mTagData.desc;
        shareMsg.url = mTagData.sharing.pic_url;
        Runnable runnableForward = ShareToolManager.getForwardEvent(getActivitySafely(), shareMsg);
        map.put(100, runnableForward);

        ShowSthUtil.showShareNewDialog(getActivitySafely(), map);

    }

    /**
     * Sends "watch" or "cancel" based on the current favorited flag. The local flag flips, and the
     * button is restyled, only when the server answers with succ; on failure nothing changes.
     */
    private void toggleFavorite() {
        final String action = mTagData.favorited ? "cancel" : "watch";
        final String favoriteKey= mTagData.favorited ? "2" : "1";
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/brand/watch");
        launcher.putParam("brand_id", brandId);
        launcher.putParam("action", action);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                if (result instanceof BaseBean && ((BaseBean) result).succ) {
                    mTagData.favorited = !mTagData.favorited;
                    updateFavoriteButton();
                    // This fragment also receives the event; its handler sets the same value
                    // again, so the state stays consistent.
                    EventBus.getDefault().post(new TagAttentionChangedEvent(mTagData.favorited));
                }
            }

            @Override
            public void doFailure(int status, String content) {

            }
        });
        launcher.excute(BaseBean.class);

        // The click is logged straight away, whatever the request outcome: key "2" when cancelling
        // a follow and "1" when starting one.
        ContentValues values = new ContentValues();
        values.put("brand_id", brandId);
        values.put("page", "1");
        values.put("key", favoriteKey);
        values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
        StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_watch_30, values);//品牌内关注按钮点击事件
    }

    /**
     * Loads one page of posts for brandId and categoryId from the current cursor, and at most one
     * request at a time. The cursor and category are captured when the request is sent, so its
     * completion can tell whether the user moved on in the meantime.
     */
    private void loadPosts(String categoryId) {
        if (loading) {
            return;
        }
        loading = true;
        final String requestCursor = cursor;
        final String requestCategory = categoryId;
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/brand/posts");
        launcher.putParam("brand_id", brandId);
        launcher.putParam("cursor", cursor);
        launcher.putParam("category_id", categoryId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                loading = false;
                // A response for a stale page is dropped and the current state is loaded instead.
                // For example: a request goes out with cursor "c1"; the user taps category "5",
                // which sets the cursor to "" while loading blocks a new call; on completion "c1"
                // differs from "" so the result is discarded and loadPosts("5") runs.
                if (!TextUtils.equals(requestCursor, cursor) || !TextUtils.equals(requestCategory, category)) {
                    loadPosts(category);
                    return;
                }
                if (result instanceof BaseFriendPhotoRecommend) {
                    BaseFriendPhotoRecommend responseWrapper = (BaseFriendPhotoRecommend) result;
                    if (responseWrapper.succ && responseWrapper.data != null) {
                        if (responseWrapper.data.list != null) {
                            // An empty cursor means this response is a first page, so it replaces
                            // the feed rather than being appended to it.
                            if (TextUtils.isEmpty(cursor)) {
                                adapter.resetDatas(responseWrapper.data.list);
                            } else {
                                adapter.addDatas(responseWrapper.data.list);
                            }
                            // A page with a list turns loading more back on, even after a category
                            // switch had turned it off.
                            scrollListener.setIsLoadMoreEnable(true);
                        } else {
                            // A first page with no list (a brand with no posts) empties the feed.
                            if(TextUtils.isEmpty(cursor)) {
                                adapter.resetDatas(new ArrayList<>());
                            }
                            // 没有更多数据时，重设标识关闭加载
                            adapter.loadComplete();
                            scrollListener.setIsLoadMoreEnable(false);
                        }
                        // The next page starts from the cursor the server returns; a response that
                        // fails or lacks data leaves the cursor as it was.
                        cursor = responseWrapper.data.cursor;
                    }
                }
            }

            @Override
            public void doFailure(int status, String content) {
                loading = false;
                // The same stale check as doSuccess runs, so a failed outdated request still
                // triggers a load for the current state.
                if (!TextUtils.equals(requestCursor, cursor) || !TextUtils.equals(requestCategory, category)) {
                    loadPosts(category);
                    return;
                }
                // 发生错误之后可重试
                scrollListener.setIsLoadMoreEnable(true);
            }
        });
        launcher.excute(BaseFriendPhotoRecommend.class);
    }

    /**
     * Does nothing until mTagData is loaded. It prepares a single tag describing this page for the
     * publish flow, then shows the gallery entrance.
     */
    private void openPublish() {
        if (mTagData != null) {
            BeanPhotoTag beanPhotoTag = new BeanPhotoTag();
            beanPhotoTag.id = mTagId;
            // The tag type codes the publish flow receives: "brand" gives "6", "location" gives
            // "1", and any other type gives "0".
            if ("brand".equals(mTagData.type)) {
                beanPhotoTag.type = "6";
            } else if ("location".equals(mTagData.type)) {
                beanPhotoTag.type = "1";
            } else {
                beanPhotoTag.type = "0";
            }
            beanPhotoTag.name = mTagData.title;

            List<BeanPhotoTag> tagList = new ArrayList<>();
            tagList.add(beanPhotoTag);
            // These static fields carry the tag and flags into the publish flow; onDestroy clears
            // the two flags again.
            BigObject.Tag.sPhotoTag = tagList;
            BigObject.sPublishSkipRecommend = true;
            BigObject.sPublishFromTopic = true;

            if (galleryEntrance == null) {
                galleryEntrance = new GalleryEntraceView(getActivitySafely());
                // Added full size (-1 is MATCH_PARENT) over the whole page, and only on the first
                // call.
                container.addView(galleryEntrance, -1, -1);
                galleryEntrance.setOnEntranceClickListener(new GalleryEntraceView.OnEntranceClickListener() {
                    @Override
                    public void onItemClicked(View v, int index) {
                        // Choosing either entry marks that the next publish start event belongs to
                        // this page; the start handlers check this flag before adding a status
                        // view.
                        publishPending = true;
                    }

                    @Override
                    public void onGuideItemClicked(View v) {
                        publishPending = true;
                    }
                });
            }
            galleryEntrance.animateShow();
            galleryEntrance.getData();

            // 品牌页面，点击发帖按钮
            ContentValues values = new ContentValues();
            values.put("brand_id", brandId);
            StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_home_fayitie_30, values);
        }


    }

    /**
     * At the top, the bar is transparent and the title hidden so that the header shows through;
     * once scrolled, the bar turns white, the title shows, and the share button takes its selected
     * state.
     */
    private void updateTitleBarStyle() {
        if (atTop) {
            titleView.setVisibility(View.INVISIBLE);
            titleBar.setBackgroundDrawable(null);
            shareButton.setSelected(false);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(getActivitySafely().getResources().getColor(R.color.dcolor_ffffff_100));
        }
        shareButton.setSelected(!atTop);
    }

    /**
     * Restyles the right-side button from manageable and favorited, and only while atTop. Managers
     * get a red "manage" label with an icon; followers get a grey "followed" label; others get a
     * red "follow" label, each with 3dp corners.
     */
    private void updateFavoriteButton() {
        if(mTagData == null){
            return;
        }
        boolean highlighted = mTagData.favorited;
        if (atTop) {
            if (manageable) {
                InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), rightContainer, R.color.dcolor_ff4338_100, DisplayUtil.dip2px(getActivitySafely(), 3));
                rightText.setText(R.string.tag_manage);
                rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delegate_icon_tag_manager_white, 0, 0, 0);
                rightText.setCompoundDrawablePadding(DisplayUtil.dip2px(getActivitySafely(), 5));
                rightText.setTextColor(getActivitySafely().getResources().getColor(R.color.dcolor_ffffff_100));
            } else {
                if (highlighted) {
                    InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), rightContainer, R.color.dcolor_d8d8d8_100, DisplayUtil.dip2px(getActivitySafely(), 3));
                    rightText.setText(R.string.tag_attentioned);
                    rightText.setTextColor(getActivitySafely().getResources().getColor(R.color.dcolor_ffffff_100));
                } else {
                    InViewUtil.setSolidRoundBgIgnoreGender(getActivitySafely(), rightContainer, R.color.dcolor_ff4338_100, DisplayUtil.dip2px(getActivitySafely(), 3));
                    rightText.setText(R.string.tag_attention);
                    rightText.setTextColor(getActivitySafely().getResources().getColor(R.color.dcolor_ffffff_100));
                }
            }
        }

    }

    /**
     * Copies the brand's permission and id first, because updateFavoriteButton reads manageable
     * and every later request reads brandId. If mTagData is null, nothing is bound and brandId
     * stays null.
     */
    private void bindBrandData() {
        if (mTagData != null) {
            manageable = mTagData.manageable;
            brandId = mTagData.brand_id;
            updateFavoriteButton();

            // 品牌信息
            GlideApp.with(this).load(mTagData.brand_bg).centerCrop().into(backgroundImage);
            backgroundImage.setGradientColorImageView("ffffff", 0, 0);
            headView.setHeadIcon(mTagData.brand_avatar);
            headView.setVipIcon("4");
            titleView.setText(mTagData.title);
            FontUtil.apply(tagTitleView);
            tagTitleView.setText(mTagData.title);
            tagDescView.setText(mTagData.desc);

            topAdapter = new BrandTopAdapter(getActivitySafely());
            topAdapter.setBrandName(mTagData.title);
            topAdapter.setBrandId(mTagData.brand_id);
            topRecycler.setAdapter(topAdapter);

            // 品牌信息统计
            if (!TextUtils.isEmpty(mTagData.favorite_count)) {
                fansCountView.setText(mTagData.favorite_count);
            } else {
                fansCountView.setText(" ");
            }
            if (!TextUtils.isEmpty(mTagData.photo_count)) {
                photoCountView.setText(mTagData.photo_count);
            } else {
                photoCountView.setText(" ");
            }
            if (!TextUtils.isEmpty(mTagData.view_count)) {
                viewCountView.setText(mTagData.view_count);
            } else {
                viewCountView.setText(" ");
            }
            // 品牌置顶
            if (mTagData.top == null || mTagData.top.size() == 0) {
                topRecycler.setVisibility(View.GONE);
            } else {
                topAdapter.addItems(mTagData.top, true);
            }

            //品牌类目
            if(mTagData.posts_categories ==null || mTagData.posts_categories.size() == 0){
                categoryEmptyView.setVisibility(View.VISIBLE);
            }else{
                categoryRecycler.setAdapter(categoryAdapter);
                categoryAdapter.addItems(mTagData.posts_categories);
                categoryRecycler.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Records an item as seen, using a key of the form type_id; for example type "photo" with id
     * "42" gives "photo_42". If called before setupList, nothing is recorded.
     */
    public void exposeItem(BaseFriendPhotoRecommend.BeanFriendPhotoRecommend beanFriendPhotoRecommend) {
        if (exposeStatistics != null) {
            exposeStatistics.addExposeItem(beanFriendPhotoRecommend.type + "_" + beanFriendPhotoRecommend.id);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Sends the items collected so far each time the page is paused.
        if (exposeStatistics != null) {
            exposeStatistics.buryPoint();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the publish flags that openPublish set, so a later publish elsewhere does not
        // take this page's settings.
        BigObject.sPublishSkipRecommend = false;
        BigObject.sPublishFromTopic = false;

        //退出品牌页面的时间
        ContentValues values = new ContentValues();
        values.put("brand_id", brandId);
        values.put("out", System.currentTimeMillis());
        StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_home_out_30, values);
    }

    @Override
    public boolean onBackPressed() {
        // While the gallery entrance is showing, back hides it and consumes the press instead of
        // leaving the page.
        if (galleryEntrance != null && galleryEntrance.getVisibility() == View.VISIBLE) {
            galleryEntrance.translateHide();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Scans the feed for the first item the like event refers to: event type 2 matches only
     * "story" items, and any other type matches "photo", "video" or "gif" items with the same id.
     * It returns null when nothing matches or the adapter has no data.
     */
    private BaseFriendPhotoRecommend.BeanFriendPhotoRecommend findRecommend(LikeChangeEvent event) {
        BaseFriendPhotoRecommend.BeanFriendPhotoRecommend trendRecommend = null;
        if (adapter != null && adapter.getDatas() != null) {
            for (BaseFriendPhotoRecommend.BeanFriendPhotoRecommend tr : (List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend>) adapter.getDatas()) {
                if (event.type == 2) {
                    if ("story".equals(tr.type) && event.id.equals(tr.id)) {
                        trendRecommend = tr;
                        break;
                    }
                } else {
                    if (("photo".equals(tr.type) || "video".equals(tr.type) || "gif".equals(tr.type)) && event.id.equals(tr.id)) {
                        trendRecommend = tr;
                        break;
                    }
                }
            }
        }
        return trendRecommend;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeChangeEvent event) {
        BaseFriendPhotoRecommend.BeanFriendPhotoRecommend recommend = findRecommend(event);
        if (recommend != null) {
            // The liked flag is stored as the string form of event.isZan, and the count is
            // adjusted from the current string with that same value.
            recommend.is_zan = event.isZan + "";
            recommend.zan_count = CalculationUtil.stringAdd(recommend.zan_count, event.isZan);
            // The header is adapter position 0, so data index 0 is position 1.
            int index = adapter.getDatas().indexOf(recommend) + 1;// 加上头部视图
            adapter.notifyItemChanged(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagAttentionChangedEvent event) {
        // Keeps this page in step with follow changes posted elsewhere, including this fragment's
        // own toggleFavorite.
        if (event != null && mTagData != null) {
            mTagData.favorited = event.favorited;
            updateFavoriteButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPublishEvent event) {
        if (event.beanSet.mBeanPublish == null) {
            return;
        }
        long idNine = event.beanSet.mBeanPublish.idNine;
        // A status view is added only for a new idNine while publishPending is set. Clearing the
        // flag after the add means one gallery-entrance choice yields at most one status view.
        if (!publishedIds.contains(idNine) && publishPending) {
            if (!event.isOpenThemeAty || event.beanSet.mBeanPublish == null
                    || containsPhotoTags(event.beanSet.mBeanPublish.mTagList)) {
                publishedIds.add(idNine);
                PublishStatusView view = new PublishStatusView(getActivitySafely());
                view.setPublishInfo(idNine, 3);
                view.addSelf(publishContainer);
                publishPending = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        // Only publishes started from this page (ids in publishedIds) become feed items, and only
        // when the event carries photo_info.
        if (publishedIds.contains(event.idNine) && event.photoInfo != null && event.photoInfo.photo_info != null) {
            BeanPhotoInfo.BeanBasePhotoInfoData beanBasePhotoInfoData = event.photoInfo;
            BaseFriendPhotoRecommend.BeanFriendPhotoRecommend friendPhotoRecommend = new BaseFriendPhotoRecommend.BeanFriendPhotoRecommend();
            friendPhotoRecommend.id = beanBasePhotoInfoData.photo_info.id;
            friendPhotoRecommend.type = "photo";
            // Builds the local card from the publish response and the logged-in user's profile, so
            // it can show before the feed is reloaded.
            friendPhotoRecommend.href = "in://photodetail?pid=" + friendPhotoRecommend.id;
            friendPhotoRecommend.at_users = beanBasePhotoInfoData.at_users;
            BeanUser beanUser = new BeanUser();
            LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivitySafely());
            beanUser.id = UserUtil.getId();
            beanUser.name = UserUtil.getName();
            beanUser.avatar = loginPrefs.getLoginData().avatar;
            beanUser.verified_type = loginPrefs.getLoginData().verified_type;
            friendPhotoRecommend.user = beanUser;
            // The first photo provides the image and its size; with no photos, nothing is
            // inserted.
            if (beanBasePhotoInfoData.photo_info.photos != null && beanBasePhotoInfoData.photo_info.photos.size() != 0) {
                friendPhotoRecommend.url = beanBasePhotoInfoData.photo_info.photos.get(0).url;
                friendPhotoRecommend.width = beanBasePhotoInfoData.photo_info.photos.get(0).img_width;
                friendPhotoRecommend.height = beanBasePhotoInfoData.photo_info.photos.get(0).img_height;
                friendPhotoRecommend.desc = beanBasePhotoInfoData.photo_info.desc;
                adapter.insertPublishItem(friendPhotoRecommend);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoStartEvent event) {
        long videoId = event.id;
        // Same gate as the photo start handler: an id not yet seen, and a pending publish from
        // this page.
        if (!publishedIds.contains(videoId) && publishPending) {
            if (!event.isOpenThemeAty || containsPhotoTags(event.tagList)) {
                publishedIds.add(videoId);

                PublishStatusView view = new PublishStatusView(getActivitySafely());
                view.setPublishInfo(videoId, 4);
                view.addSelf(publishContainer);
                publishPending = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoCompletedEvent event) {
        if (publishedIds.contains(event.id)) {
            // The finished video's data comes from PublishVideoHelper by id, not from the event;
            // no status or no photo info means no card.
            BeanVideoStatus videoStatus = PublishVideoHelper.get().getBeanVideoStatus(event.id);

            if (videoStatus != null && videoStatus.photoInfo != null) {
                BeanPhotoInfo.BeanBasePhotoInfoData beanBasePhotoInfoData = videoStatus.photoInfo.data;
                BaseFriendPhotoRecommend.BeanFriendPhotoRecommend friendPhotoRecommend = new BaseFriendPhotoRecommend.BeanFriendPhotoRecommend();
                friendPhotoRecommend.id = beanBasePhotoInfoData.photo_info.id;
                friendPhotoRecommend.type = "video";
                friendPhotoRecommend.href = "in://photodetail?pid=" + friendPhotoRecommend.id;
                friendPhotoRecommend.at_users = beanBasePhotoInfoData.at_users;
                BeanUser beanUser = new BeanUser();
                LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivitySafely());
                beanUser.id = UserUtil.getId();
                beanUser.name = UserUtil.getName();
                beanUser.avatar = loginPrefs.getLoginData().avatar;
                beanUser.verified_type = loginPrefs.getLoginData().verified_type;
                friendPhotoRecommend.user = beanUser;
                // The card uses the video cover and its size; without video data, nothing is
                // inserted.
                if (beanBasePhotoInfoData.photo_info.video != null) {
                    friendPhotoRecommend.url = beanBasePhotoInfoData.photo_info.video.cover_url;
                    friendPhotoRecommend.width = beanBasePhotoInfoData.photo_info.video.cover_width;
                    friendPhotoRecommend.height = beanBasePhotoInfoData.photo_info.video.cover_height;
                    friendPhotoRecommend.desc = beanBasePhotoInfoData.photo_info.desc;
                    adapter.insertPublishItem(friendPhotoRecommend);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Resets the gallery entrance whenever the page stops, if it has been created.
        if (galleryEntrance != null) {
            galleryEntrance.reset();
        }
    }

}
