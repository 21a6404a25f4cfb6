/*
 * Shows the newest-photos tab of a tag detail screen as a two-column staggered grid and pages
 * posts from the client/tag/posts endpoint with a server cursor. Each response goes from loadPost
 * into OnGetMorePostListener. The listener drops photos already shown, places recommended tags at
 * a fixed interval and banners at absolute positions, then resets or extends the adapter list.
 * That adapter list is the state shared with the EventBus handlers, which put a local placeholder
 * for a photo being published at its top, update its progress and ids, and change flags on posts
 * or remove them after tag operate events. Exposure statistics are cleared on scroll and on resume
 * and sent on pause.
 */
package com.bellaza.infashion.module.tag.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.ProgressUpdateEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateAddToHottestEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateDropDownEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateEssenceEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateSetTopEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagDetailFragment;
import com.bellaza.infashion.module.tag.adapter.TopicRecycleStaggeredAdapterV230;
import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanBasePost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAtUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataCommentInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataCoord;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPhotoAlbum;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPhotoInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostBanner;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostLoading;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostRec;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTagInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanLocalNewPhotoInfo;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.event.CancelUploadNewPhotoEvent;
import com.bellaza.infashion.module.tag.event.DoAddNewestToHottest;
import com.bellaza.infashion.module.tag.function.TagExposureStatistics;
import com.bellaza.infashion.module.tag.listeners.RecyclerOnLoadMoreListener;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.router.Router;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签详情->最新照片tab页
 */
public class TagNewestFragment extends BaseTagDetailFragment {
    /**
     * Used as the log tag and also passed to mOnDragScrollListener to say which tab is scrolling.
     */
    private final String mTag = TagNewestFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayoutIn mSwipeRefreshLayout;
    /**
     * Set by doSuccess when a page comes back with an empty cursor, and cleared when a later page
     * brings a new cursor.
     */
    private boolean mIsLoadOver;//已经全部加载
    private boolean mIsLoading;//防止重复加载
    /**
     * Cursor for the next page, as returned by the server. Null asks for the first page, which is
     * why pull-down refresh clears it. Only a successful response with a non-empty cursor advances
     * it.
     */
    private String mLastPageCursors;
    /**
     * Makes onVisible start the first request only on the first visit to this tab.
     */
    private boolean mIsFirstVisible = true;

    /**
     * entureAverageInsertRecPost takes items from the front of this list, so a recommendation used
     * by one page is not used again by later pages until a first-page response replaces the list.
     */
    private List<BeanDataPostRec> mTagDataPostRec = new ArrayList<>();//标签的推荐数据
    /**
     * Banners are never consumed. Each page checks every banner against its own window of list
     * positions.
     */
    private List<BeanDataPostBanner> mTagDataPostBanner = new ArrayList<>();//标签的banner数据
    private TopicRecycleStaggeredAdapterV230 mRecyclerAdapter;
    private RecyclerOnLoadMoreListener mOnRecyclerListener = new RecyclerOnLoadMoreListener(4);//4是自己定义的预加载个数
    /**
     * The same instance is added and removed each time, so removeItem in showLoadingCard finds the
     * card that was added.
     */
    private BeanAbsPost mBeanLoadingItem = new BeanDataPostLoading();//加载中
    private TagExposureStatistics mTagExposureStatistics;//统计需求
    private ExposeStatistics mRecommendPhotosExposeStatistics;//推荐照片统计需求
    private boolean isFirstResume = true;//是否首次获取到焦点
    private boolean isFirstCollect = true;//是否首次收集exposure
    /**
     * Number of posts between two inserted recommendations, parsed from rec_interval on a
     * first-page response.
     */
    private int mTagPostRecInsertInterval;//推荐插入间隔

    @Override
    public View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.tag_fragment_cate_newest, container, false);
    }

    @Override
    public void initView() {
        // Sets the inherited TAG that the LogUtil calls in this class use.
        TAG = TagNewestFragment.class.getSimpleName();
        mRecyclerView = (RecyclerView) mVParent.findViewById(R.id.recycler);
        mSwipeRefreshLayout = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.swipe_container);
        setupView();
        setRecyclerView(mRecyclerView);
    }

    private void setupView() {
        mSwipeRefreshLayout.setRawOnRecyclerScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mTagExposureStatistics is assigned a few lines below. The listener reads it only
                // when a scroll happens, which is after setupView has finished.
                mTagExposureStatistics.clearFlagNotify();//清除标志
                if (mOnDragScrollListener != null) {
                    LogUtil.d(mTag, "TagNewestFragment onScrolled mOnDragScrollListener()");
                    mOnDragScrollListener.onRecyclerScroll(recyclerView, mTag);
                }
            }
        });
        // Exposure tracker for posts, built from the activity and tag id. The adapter is given
        // this same instance, and onPause sends what it collected.
        mTagExposureStatistics = TagExposureStatistics.getInstance(getActivity(), mTagId);
        // Tracker for recommended-photo exposures. Each exposure is keyed by photo_id and carries
        // the action and tag_id as fixed parameters. The adapter feeds it, and onPause calls
        // expose().
        mRecommendPhotosExposeStatistics = new ExposeBuilder(getActivitySafely())
                .host("http://stats.example/")
                .api("onepiece/exposure.html")
                .addHttpParam("action", getStringSafely(R.string.um_inhigh_intag_shai_photo_bg30))
                .addHttpParam("tag_id", mTagId)
                .mainHttpParamKey("photo_id")
                .build();
        mSwipeRefreshLayout.setAlwaysRefreshingAnimation(true);
        // Two columns laid out vertically, so items of different heights fill a staggered grid.
        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredLayoutManager);
        mRecyclerAdapter = new TopicRecycleStaggeredAdapterV230(getActivity());
        // The adapter gets the tag id and both trackers so that its items can report exposures for
        // this tag.
        mRecyclerAdapter.setTagId(mTagId);
        mRecyclerAdapter.setDiaryExposureStatistics(mTagExposureStatistics);
        mRecyclerAdapter.setRecommendPhotosExposeStatistics(mRecommendPhotosExposeStatistics);

        mRecyclerView.setAdapter(mRecyclerAdapter);


        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                LogUtil.d(TAG, "getShouldDelegateTouch()= " + getShouldDelegateTouch());
                // Pull-down passes a null cursor, so the response replaces the list. Pull-up
                // passes the saved cursor and appends. The loading card is added after the request
                // is sent, and the listener removes it on both success and failure.
                switch (direction) {
                    case 1://下拉刷新
                        LogUtil.d(TAG, "swipe refresh TOP");
                        mLastPageCursors = null;//下拉刷新清除cursor即可
                        loadPost(mTagId, mPhotoIdFromOut, mLastPageCursors, true);
                        break;
                    case 2://上拉加载更多
                        LogUtil.d(TAG, "swipe refresh BOTTOM");
                        loadPost(mTagId, mPhotoIdFromOut, mLastPageCursors, false);
                        showLoadingCard(true);
                        break;
                }
            }
        });

        //region 事件
        mRecyclerAdapter.setOnItemClickListener(new TopicRecycleStaggeredAdapterV230.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter list, which mixes posts, recommended tags,
                // banners and the loading card, so the item type decides the action.
                BeanAbsPost beanAbsPost = mRecyclerAdapter.getList().get(position);
                if (beanAbsPost instanceof BeanDataPost) {
                    BeanDataPost beanDataPost = (BeanDataPost) beanAbsPost;
                    BeanLocalNewPhotoInfo newPhotoInfo = beanDataPost.newPhotoInfo;
                    //如果个直接是null，说明是从服务端获取的数据
                    if (newPhotoInfo == null) {
                        gotoPhotoDetail(beanDataPost);
                    } else {
                        // A local placeholder opens only after its upload finished with success.
                        // For example, a tap at 60 percent, or on a failed upload, does nothing.
                        if (newPhotoInfo.percent >= 100 && newPhotoInfo.isSuccess) {
                            gotoPhotoDetail(beanDataPost);
                        }
                    }
                } else if (beanAbsPost instanceof BeanDataPostRec) {//推荐标签列表
                    // A tap on a recommended tag is counted through two statistics calls and then
                    // opens that tag's detail.
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_tag_recommend);
                    StatisticsUtil.post(getActivity(), R.string.um_tag_recommend);//统计
                    String tagId = ((BeanDataPostRec) beanAbsPost).id;
                    gotoTagDetail(tagId);
                    return;
                } else if (beanAbsPost instanceof BeanDataPostBanner) {//banner
                    gotoBannerH5((BeanDataPostBanner) beanAbsPost);
                    return;
                }


            }
        });
        //endregion
    }

    /**
     * Loading card
     *
     * @param isShow
     */
    private void showLoadingCard(boolean isShow) {
        // Adding puts the card at the end of the list, under the page being loaded.
        if (isShow) {
            mRecyclerAdapter.addItem(mBeanLoadingItem);
        } else {
            mRecyclerAdapter.removeItem(mBeanLoadingItem);
        }
    }

    /**
     * Copies the tag context, this post's essence, hottest and top flags, and the viewer's admin
     * and brand-site state into a BeanTag. That bean is passed with the post's user id and photo
     * id. cate is fixed at 0 for this tab.
     */
    private void gotoPhotoDetail(BeanDataPost beanDataPost) {
        StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.um_tag_tab_new_photodetail20));
        BeanTag tagBean = new BeanTag();
        tagBean.tag_name = mTagName;
        tagBean.tag_id = mTagId;
        tagBean.photo_id = beanDataPost.photo_info.id;
        tagBean.cate = 0;
        tagBean.is_essence = beanDataPost.is_digest;
        tagBean.is_hot = beanDataPost.is_hottest;
        tagBean.is_top = beanDataPost.is_top;
        tagBean.is_manager = mIsAdmin;
        tagBean.is_brandsite = mIsBrandSite;
        LauncherFacade.PHOTO.launchPhotoDetail(getActivitySafely(), beanDataPost.user_info.id, beanDataPost.photo_info.id, tagBean, false);
    }

    private void gotoBannerH5(BeanDataPostBanner beanDataPostBanner) {
        Intent intent = new Intent();
        // The banner's url and a show-share flag are the extras read by the browser activity that
        // Router resolves.
        intent.putExtra("webview_url", beanDataPostBanner.url);
        intent.putExtra("ifshowshare", true);
        InLauncher.startActivityWithName(getActivitySafely(), intent, Router.getActivityClassName("component/browser"));
    }

    private void gotoTagDetail(String tagId) {
        // Opens the detail screen of another tag through a Router path, with the tag id as its
        // only parameter.
        Router.buildParams().withString("tag_id", tagId).toActivity(getActivitySafely(), "tag/detial");
    }

    @Override
    public void onVisible() {
        // Loading waits until the tab is first shown. Later visits keep the current list, and
        // pull-down refresh reloads it.
        if (mIsFirstVisible) {
            mIsFirstVisible = false;
            //发请求啦
            loadPost(mTagId, mPhotoIdFromOut, mLastPageCursors, true);
        }
    }

    /**
     * Sends one page request. A null or empty cursor asks for the first page. Each call gets its
     * own listener that holds the cursor it was sent with, so the response knows whether to reset
     * or append even if mLastPageCursors changed in the meantime. Nothing is sent while the
     * fragment has no activity.
     */
    public void loadPost(String tagId, String topPhotoId, String cursor, boolean isRefreshing) {
        if (getActivity() == null)
            return;
        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, TagConstants.HOST, "client/tag/posts");
        httpLauncher.putParam("tgid", tagId);
        // The photo id given to this screen from outside is sent as top_pid only when one was
        // given.
        if (!TextUtils.isEmpty(mPhotoIdFromOut)) {
            httpLauncher.putParam("top_pid ", topPhotoId);
        }
        httpLauncher.putParam("sort", "1");
        if (!TextUtils.isEmpty(cursor)) {
            httpLauncher.putParam("cursor", cursor);
        }
        // isRefreshing is stored in the listener, while the reset-or-append choice is made from
        // the cursor.
        OnGetMorePostListener listener = new OnGetMorePostListener(cursor, isRefreshing);
        httpLauncher.setOnCompleteListener(listener);
        httpLauncher.excute(BeanBasePost.class);
    }

    /**
     * Puts recommended tags between posts, one after every mTagPostRecInsertInterval posts, and
     * never before the first post. For example, with interval 3 and posts p0..p6 the list becomes
     * p0 p1 p2 R0 p3 p4 p5 R1 p6, and R0 and R1 leave mTagDataPostRec.
     */
    private void entureAverageInsertRecPost(List<BeanAbsPost> beanDataPosts) {
        // A page shorter than the interval gets no recommendations at all. For example, with
        // interval 5 a page of 3 posts stays as it is.
        if (mTagDataPostRec == null || mTagDataPostRec.size() <= 0 || beanDataPosts.size() < mTagPostRecInsertInterval) {
            return;
        }
        // temp is the field's own list, not a copy, so remove(0) consumes recommendations for
        // later pages too.
        List<BeanDataPostRec> temp = mTagDataPostRec;
        List temp1 = new ArrayList();
        for (int i = 0; i < beanDataPosts.size(); i++) {
            if (i != 0 && i % mTagPostRecInsertInterval == 0 && temp.size() > 0) {
                BeanDataPostRec test = temp.remove(0);
                temp1.add(test);
            }
            temp1.add(beanDataPosts.get(i));
        }
        // The list is rewritten in place so that the caller's moreItems holds the merged result.
        beanDataPosts.clear();
        beanDataPosts.addAll(temp1);
    }

    /**
     * Puts each banner at the absolute list position given in its position field, counting the
     * items already shown before this page. For example, with 20 items shown and a page of 10, a
     * banner at position 25 goes to index 5 of the page, and a banner at position 40 is left for a
     * later page.
     */
    private void entureAverageInsertBannerPost(List<BeanAbsPost> beanDataPosts, boolean isDataPostBanner) {
        if (mTagDataPostBanner == null || mTagDataPostBanner.size() <= 0 || beanDataPosts.size() < mTagPostRecInsertInterval) {
            return;
        }
        List<BeanDataPostBanner> temp = mTagDataPostBanner;
        List temp1 = new ArrayList();
        // On a first page, begin is the size of the empty temp1, which is 0, so positions count
        // from the top. Otherwise begin is the adapter's current size.
        List temp2 = isDataPostBanner ? temp1 : mRecyclerAdapter.getList();
        for (int i = 0; i < temp.size(); i++) {
            int begin = temp2.size();
            // end is recomputed for each banner because every insertion makes the page one item
            // longer and widens the window for the next banner.
            int end = begin + beanDataPosts.size();
            // The position field must parse as an int.
            int index = Integer.parseInt(temp.get(i).position);
            // 判断是否插入banner data
            boolean isShowCurrent = index >= begin && index < end;
            if (isShowCurrent)
                beanDataPosts.add(index - begin, temp.get(i));
        }
    }

    /**
     * 过滤重复数据，防止在上拉加载更多时出现重复照片的问题
     *
     * @param src
     * @param target
     */
    private void filterRepeat(List<BeanAbsPost> src, List<BeanAbsPost> target) {
        // Only BeanDataPost entries of src have photo ids, so other item types in the adapter list
        // are skipped.
        Set<String> photoIds = new HashSet<>();
        for (BeanAbsPost beanAbsPost : src) {
            String photoId = null;
            //因为第一个不一定不一定是BeanDataPost
            if (beanAbsPost instanceof BeanDataPost) {
                photoId = ((BeanDataPost) beanAbsPost).photo_info.id;
            }
            if (photoId != null) {
                photoIds.add(photoId);
            }
        }

        Iterator<BeanAbsPost> ite = target.iterator();
        while (ite.hasNext()) {
            // The cast requires target to hold only BeanDataPost items. The caller runs this
            // before recommendations and banners are mixed into the page.
            BeanDataPost next = (BeanDataPost) ite.next();
            if (photoIds.contains(next.photo_info.id)) {
                ite.remove();
            }
        }
    }

    /**
     * Handles one page response, using the cursor the request was sent with to choose between
     * first-page and later-page handling.
     */
    private class OnGetMorePostListener implements HttpCore.OnCompleteListener {
        private String m_lastPageCursor;
        private boolean m_isRefreshing;

        public OnGetMorePostListener(String lastPageCursor, boolean isRefreshing) {
            m_lastPageCursor = lastPageCursor;
            m_isRefreshing = isRefreshing;
        }

        @Override
        public void doSuccess(Object o) {
            // A response that arrives after the fragment lost its activity is dropped before any
            // view is touched.
            if (getActivity() == null)
                return;
            // Both indicators are stopped because this listener does not know whether the request
            // came from pull-down or pull-up.
            mSwipeRefreshLayout.setRefreshingUp(false);
            mSwipeRefreshLayout.setRefreshingDown(false);
            BeanBasePost beanPost = (BeanBasePost) o;
            if (beanPost.succ) {
                if (beanPost.data != null && beanPost.data.photos != null && beanPost.data.photos.size() > 0) {
                    List<BeanAbsPost> moreItems = new ArrayList<BeanAbsPost>();
                    moreItems.addAll(beanPost.data.photos);

                    //去重，下拉刷新的时候不需要去重
                    if (!TextUtils.isEmpty(m_lastPageCursor)) {
                        filterRepeat(mRecyclerAdapter.getList(), moreItems);
                    }

                    // Only a first-page response replaces the recommendations, their interval and
                    // the banners. Later pages use what is already stored.
                    if (TextUtils.isEmpty(m_lastPageCursor)) {
                        if (beanPost.data.rec_data != null) {
                            mTagDataPostRec = beanPost.data.rec_data;
                            mTagPostRecInsertInterval = Integer.parseInt(beanPost.data.rec_interval);
                        }
                        if (beanPost.data.banner_data != null) {
                            mTagDataPostBanner = beanPost.data.banner_data;

                        }
                    }
                    // The page may be empty now if every photo was already shown.
                    if (moreItems.size() > 0) {
                        // 平均插入推荐
                        entureAverageInsertRecPost(moreItems);
                        // 根据position值插入banner数据
                        entureAverageInsertBannerPost(moreItems, m_lastPageCursor == null);

                        // An empty request cursor means the merged page replaces the list.
                        // Otherwise it is appended.
                        if (TextUtils.isEmpty(m_lastPageCursor)) {
                            mRecyclerAdapter.resetItems(moreItems);
                        } else {
                            mRecyclerAdapter.addItems(moreItems);
                        }

                        // An empty response cursor means there are no more pages, so pull-up is
                        // turned off. A non-empty one is saved for the next pull-up.
                        if (TextUtils.isEmpty(beanPost.data.cursor)) {//已加载全部
                            mIsLoadOver = true;
                            mSwipeRefreshLayout.setRefreshingDownAble(false);
                        } else {
                            mLastPageCursors = beanPost.data.cursor;
                            mIsLoadOver = false;
                            mSwipeRefreshLayout.setRefreshingDownAble(true);
                        }
                    } else if (TextUtils.isEmpty(beanPost.data.cursor)) {//已加载全部
                        mSwipeRefreshLayout.setRefreshingDownAble(false);
                    } else {
                        mLastPageCursors = beanPost.data.cursor;
                        //本页全部重复，继续加载下一页
                        loadPost(mTagId, mPhotoIdFromOut, mLastPageCursors, false);
                    }
                } else {
                    // A later page with no photos turns off pull-up. An empty first page leaves
                    // the current list unchanged.
                    if (!TextUtils.isEmpty(m_lastPageCursor)) {
                        mSwipeRefreshLayout.setRefreshingDownAble(false);
                    }
                }
            }
            // The loading card added by pull-up is removed here, once the response arrives.
            showLoadingCard(false);
        }

        @Override
        public void doFailure(int errorCode, String errorMsg) {
            // A failure after detach is ignored. Otherwise the spinners stop and the loading card
            // goes, while the cursor and list stay as they were, so pull-up can request the same
            // page again.
            if (TagNewestFragment.this.isDetached()) {
                return;
            }
            mSwipeRefreshLayout.setRefreshingUp(false);
            mSwipeRefreshLayout.setRefreshingDown(false);
            showLoadingCard(false);
            LogUtil.d(TAG, "doFailure code: " + errorCode + "  response: " + errorMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPublishEvent event) {
        // Builds a placeholder post from the publish data so that the photo appears at the top of
        // this tab before the upload finishes.
        BeanDataPost beanDataPost = new BeanDataPost();
        beanDataPost.newPhotoInfo = new BeanLocalNewPhotoInfo();
        // A non-null newPhotoInfo marks a local post. Server posts keep it null, which is how
        // click and progress handling tell the two apart.
        beanDataPost.newPhotoInfo.percent = 0;

        BeanPublish mBeanPublish = event.beanSet.mBeanPublish;
        List<BeanPublishPhoto> mBeanPublishPhotos = event.beanSet.mBeanPublishPhotos;

        beanDataPost.photo_count = "" + mBeanPublishPhotos.size();
        beanDataPost.photo_info = new BeanDataPhotoInfo();

        beanDataPost.photo_info.location = mBeanPublish.mLocation;
        beanDataPost.photo_info.desc = mBeanPublish.mDesc;
        beanDataPost.photo_info.format_time = "now";
        // The temporary id is the publish idNine, so progress and result events, which carry
        // idNine, can find this post through findPostsById.
        beanDataPost.photo_info.id = mBeanPublish.idNine + "";

        beanDataPost.photo_info.is_user_own = true;
        beanDataPost.photo_info.photo_type = 0 + "";
        // User fields come from the logged-in account in LoginPrefs, plus is_talent from its
        // initial data.
        beanDataPost.photo_info.user_id = LoginPrefs.getInstance(getActivity()).getLoginData().id;

        beanDataPost.photo_info.zan_count = "0";
        beanDataPost.photo_info.photos = new ArrayList<>();
        for (BeanPublishPhoto beanPublishPhoto : mBeanPublishPhotos) {
            BeanDataPhotoAlbum beanDataPhotoAlbum = new BeanDataPhotoAlbum();
            beanDataPhotoAlbum.child_id = beanPublishPhoto.mPathPublish.idOne + "";
            beanDataPhotoAlbum.color = beanPublishPhoto.mMainColor + "";
            beanDataPhotoAlbum.img_width = beanPublishPhoto.mPathPublish.width;
            beanDataPhotoAlbum.img_height = beanPublishPhoto.mPathPublish.height;
            // All three sizes point to the local file, so the grid shows the picture from disk
            // until server urls exist.
            beanDataPhotoAlbum.url = "file://" + beanPublishPhoto.mPathPublish.filePath;
            beanDataPhotoAlbum.url_middle = "file://" + beanPublishPhoto.mPathPublish.filePath;
            beanDataPhotoAlbum.url_origin = "file://" + beanPublishPhoto.mPathPublish.filePath;
            beanDataPhotoAlbum.tag_info = new ArrayList<>();
            // Each tag is copied with its coordinates so that tag markers can be drawn on the
            // placeholder.
            for (BeanPublishTag beanPublishTag : beanPublishPhoto.mTags) {
                BeanDataTagInfo beanDataTagInfo = new BeanDataTagInfo();
                beanDataTagInfo.tag_id = beanPublishTag.tag_id;
                beanDataTagInfo.brand_id = beanPublishTag.brand_id;
                beanDataTagInfo.direction = beanPublishTag.direction;
                beanDataTagInfo.tag_name = beanPublishTag.tag_name;
                beanDataTagInfo.type = beanPublishTag.type;
                beanDataTagInfo.coord = new BeanDataCoord();
                beanDataTagInfo.coord.x = beanPublishTag.coord.x;
                beanDataTagInfo.coord.y = beanPublishTag.coord.y;
                beanDataTagInfo.coord.w = beanPublishTag.coord.w;
                beanDataTagInfo.coord.h = beanPublishTag.coord.h;
                beanDataPhotoAlbum.tag_info.add(beanDataTagInfo);
            }
            beanDataPost.photo_info.photos.add(beanDataPhotoAlbum);
        }

        beanDataPost.user_info = new BeanDataPostUser();
        beanDataPost.user_info.id = LoginPrefs.getInstance(getActivity()).getLoginData().id;
        beanDataPost.user_info.avatar = LoginPrefs.getInstance(getActivity()).getLoginData().avatar;
        beanDataPost.user_info.name = LoginPrefs.getInstance(getActivity()).getLoginData().name;
        beanDataPost.user_info.number = LoginPrefs.getInstance(getActivity()).getLoginData().number;
        beanDataPost.user_info.in_verified = Boolean.parseBoolean(LoginPrefs.getInstance(getActivity()).getLoginData().in_verified);
        beanDataPost.user_info.is_talent = LoginPrefs.getInstance(getActivity()).getInitialData().is_talent;
        beanDataPost.user_info.level = LoginPrefs.getInstance(getActivity()).getLoginData().level;
        beanDataPost.comment_info = new BeanDataCommentInfo();

        beanDataPost.comment_info.comment_count = 0 + "";
        beanDataPost.comment_info.comment_items = new ArrayList<>();
        //@好友列表有可能为null
        beanDataPost.at_users = new ArrayList<>();
        if (mBeanPublish.mAtFriendsList != null) {
            for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends friend : mBeanPublish.mAtFriendsList) {
                BeanDataAtUser beanDataAtUser = new BeanDataAtUser();
                beanDataAtUser.id = friend.id;
                beanDataAtUser.name = friend.name;
                beanDataPost.at_users.add(beanDataAtUser);
            }
        }
        // The post is inserted straight into the adapter's backing list at index 0, so a full
        // notify is needed to redraw it.
        mRecyclerAdapter.getList().add(0, beanDataPost);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressUpdateEvent event) {
        // All posts with the publish id are updated. Posts without newPhotoInfo are skipped. The
        // cast truncates the progress, so 42.7 becomes 42.
        List<BeanDataPost> beanDataPosts = findPostsById(event.idNine + "");
        for (BeanDataPost beanDataPost : beanDataPosts) {
            if (beanDataPost == null || beanDataPost.newPhotoInfo == null) {
                continue;
            }
            beanDataPost.newPhotoInfo.percent = (int) event.progress;
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        try {
            List<BeanDataPost> beanDataPosts = findPostsById(event.idNine + "");
            for (BeanDataPost beanDataPost : beanDataPosts) {
                if (beanDataPost == null || beanDataPost.newPhotoInfo == null) {
                    continue;
                }
                // Percent 100 together with the success flag is what lets a tap open the photo
                // detail.
                beanDataPost.newPhotoInfo.isSuccess = event.success;
                beanDataPost.newPhotoInfo.percent = 100;
                if (event.photoInfo != null && event.photoInfo.photo_info != null) {
                    BeanPhotoInfo.BeanBasePhotoInfoData beanDataPhotoInfo = event.photoInfo;
                    beanDataPost.photo_info.location = beanDataPhotoInfo.photo_info.location;
                    // The placeholder now takes the server photo id, so later lookups by the old
                    // idNine no longer find it.
                    beanDataPost.photo_info.id = beanDataPhotoInfo.photo_info.id;
                    if (beanDataPost.photo_info.photos != null && beanDataPhotoInfo.photo_info.photos != null) {
                        // Photos are paired by index up to the shorter of the two lists, and each
                        // gets its server child id.
                        for (int i = 0; i < beanDataPost.photo_info.photos.size() && i < beanDataPhotoInfo.photo_info.photos.size(); i++) {
                            BeanDataPhotoAlbum albumPhoto = beanDataPost.photo_info.photos.get(i);
                            BeanPhotoInfo.BeanPhotoChild photoChildrenPhoto = beanDataPhotoInfo.photo_info.photos.get(i);
                            albumPhoto.child_id = photoChildrenPhoto.child_id;
                            if (albumPhoto.tag_info != null && photoChildrenPhoto.tag_info != null) {
                                int size = albumPhoto.tag_info.size();
                                // Tag ids and types are copied by index only when both lists have
                                // the same count.
                                if (size == photoChildrenPhoto.tag_info.size()) {//防止某个张图片没数据，导致报错
                                    for (int j = 0; j < size; j++) {
                                        //直接赋值好了
                                        albumPhoto.tag_info.get(j).tag_id = photoChildrenPhoto.tag_info.get(j).tag_id;
                                        albumPhoto.tag_info.get(j).type = photoChildrenPhoto.tag_info.get(j).type;
                                    }
                                }
                            }
                        }
                    }

                }
                mRecyclerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {//错误容忍
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelUploadNewPhotoEvent event) {
        // The post's photo id must still be the numeric local idNine. It is marked deleted in
        // PublishHelper, and then every matching card is removed.
        long idNine = Long.parseLong(event.post.photo_info.id);
        PublishHelper.getInstance(getActivity()).setSetDelete(idNine);
        for (BeanDataPost beanDataPost : findPostsById(event.post.photo_info.id)) {
            mRecyclerAdapter.removeItem(beanDataPost);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateAddToHottestEvent event) {
        // Only the first post with that photo id gets the new hottest flag. Adding it also posts
        // DoAddNewestToHottest with that post.
        BeanDataPost beanDataPost = findPostsById(event.photoId, mRecyclerAdapter.getList());
        if (beanDataPost != null) {
            beanDataPost.is_hottest = event.isAdd;
            if (event.isAdd) {
                EventBus.getDefault().post(new DoAddNewestToHottest(beanDataPost));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateEssenceEvent event) {
        // Setting essence posts the same DoAddNewestToHottest event as adding to hottest. Clearing
        // it only changes the flag.
        BeanDataPost beanDataPost = findPostsById(event.photoId, mRecyclerAdapter.getList());
        if (beanDataPost != null) {
            beanDataPost.is_digest = event.isEssence;
            if (event.isEssence) {
                EventBus.getDefault().post(new DoAddNewestToHottest(beanDataPost));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateSetTopEvent event) {
        // Setting top also posts DoAddNewestToHottest. Clearing it only changes the flag.
        BeanDataPost beanDataPost = findPostsById(event.photoId, mRecyclerAdapter.getList());
        if (beanDataPost != null) {
            beanDataPost.is_top = event.isSetTop;
            if (event.isSetTop) {
                EventBus.getDefault().post(new DoAddNewestToHottest(beanDataPost));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateDropDownEvent event) {
        // Removes the first post with that photo id from this tab.
        BeanDataPost beanDataPost = findPostsById(event.photoId, mRecyclerAdapter.getList());
        mRecyclerAdapter.removeItem(beanDataPost);
    }

    /**
     * 通过photoId查找数据
     *
     * @param photoId
     */
    public List<BeanDataPost> findPostsById(String photoId) {
        // Returns an empty list when nothing matches. photoId must not be null, because equals is
        // called on it.
        List<BeanDataPost> beanDataPosts = new ArrayList<>();
        for (BeanAbsPost beanAbsPost : mRecyclerAdapter.getList()) {
            if (!(beanAbsPost instanceof BeanDataPost)) {
                continue;
            }
            BeanDataPost beanDataPost = (BeanDataPost) beanAbsPost;
            if (photoId.equals(beanDataPost.photo_info.id)) {
                beanDataPosts.add(beanDataPost);
                //如果有多张图片的话需要继续查找下去
            }
        }
        return beanDataPosts;
    }

    /**
     * Returns the first matching post, or null when there is no match or the list is null.
     */
    public BeanDataPost findPostsById(String photoId, List<BeanAbsPost> beanAbsPosts) {
        if (beanAbsPosts == null) {
            return null;
        }
        for (BeanAbsPost beanAbsPost : beanAbsPosts) {
            if (!(beanAbsPost instanceof BeanDataPost)) {
                continue;
            }
            BeanDataPost beanDataPost = (BeanDataPost) beanAbsPost;
            if (photoId.equals(beanDataPost.photo_info.id)) {
                return beanDataPost;
            }
        }
        return null;
    }

    //region 统计需求
    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped. Later resumes go to collectExposureId, whose own first call
        // is skipped as well.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            collectExposureId();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause sends whatever both trackers have gathered.
        sendExposureId();
    }

    public void sendExposureId() {
        //公共统计
        if (mTagExposureStatistics != null) {
            mTagExposureStatistics.sendExposure();
        }
        //推荐照片统计
        if (mRecommendPhotosExposeStatistics != null) {
            mRecommendPhotosExposeStatistics.expose();
        }
    }

    public void collectExposureId() {
        // The first call, from any caller, only clears isFirstCollect.
        if (isFirstCollect) {
            isFirstCollect = false;
        } else {
            if (mTagExposureStatistics != null) {
                mTagExposureStatistics.clearFlagNotify();//清除缓存
            }
            // The post flags are cleared first and then every item is rebound through the adapter,
            // which holds the same tracker, so the items on screen can be collected again.
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    //endregion
}
