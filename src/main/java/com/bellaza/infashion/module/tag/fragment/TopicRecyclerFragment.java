/*
 * Shows a topic's posts in one RecyclerView across four tabs, numbered 0 to 3. Each tab's posts
 * and paging flags live in maps keyed by tab index. Two shared adapters are swapped in whenever
 * the tab or display mode changes: a single-column list adapter and a two-column staggered grid
 * adapter. initSettings must run after initView has found the views, and setOnRecyclerScroll must
 * run before any page callback. Pages then arrive through resetTopicDatas, addTopicDatas,
 * loadOver, loadNoCentent and loadError. Bus events change the tab, sync likes, track local
 * publishing and apply pin, essence, sink and delete operations, first to the per-tab lists and
 * then to the adapter on screen.
 */
package com.bellaza.infashion.module.tag.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.ProgressUpdateEvent;
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateDeleteEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateDropDownEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateEssenceEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateSetTopEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.InfoSyncManager;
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
import com.bellaza.infashion.module.tag.abstracts.activity.BaseTagActivity;
import com.bellaza.infashion.module.tag.adapter.TopicRecycleAdapter;
import com.bellaza.infashion.module.tag.adapter.TopicRecycleStaggeredAdapter;
import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAtUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataCommentInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataCoord;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPasterInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPhotoAlbum;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPhotoInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostBanner;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostRec;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTagInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanLocalNewPhotoInfo;
import com.bellaza.infashion.module.tag.event.BackToTopEvent;
import com.bellaza.infashion.module.tag.event.CancelUploadNewPhotoEvent;
import com.bellaza.infashion.module.tag.event.DragPanelSlideEvent;
import com.bellaza.infashion.module.tag.event.LoadTagByTypeEvent;
import com.bellaza.infashion.module.tag.event.RetryUploadNewPhotoEvent;
import com.bellaza.infashion.module.tag.event.TopicShowModeEvent;
import com.bellaza.infashion.module.tag.event.TopicShowTypeEvent;
import com.bellaza.infashion.module.tag.listeners.RecyclerOnLoadMoreListener;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs a BaseTagActivity host, because onAttach casts the activity to that type.
 */
public class TopicRecyclerFragment extends BaseFragment {

    /**
     * The guards below pass this hook to PatchProxy; since it is static, one registered patch
     * applies to every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to the list adapter and copied into BeanTag.is_manager when a post is opened; only
     * initSettings sets it.
     */
    public boolean mIsManager;
    /**
     * Topic id given to both adapters and sent as tag_id when a post's detail is opened; it is
     * null until initSettings runs.
     */
    public String mTopicId;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate, so onCreate can already
     * use it for SpStore.
     */
    protected BaseTagActivity mActivity;
    private final String TAG = "TopicRecyclerFragment";
    /**
     * Becomes true only at the end of initSettings. Until then, data callbacks and tab switches
     * store posts in mMapDataList but skip all adapter work. Data stored earlier reaches an
     * adapter later through reShow or a tab switch.
     */
    private boolean mIsBaseDataPrepared = false; //init completed
    private RecyclerView mRecyclerView;
    private TextView mTvNoContent; //无数据显示
    /**
     * Index (0 to 3) of the tab on screen. It starts at 0 and only the TopicShowTypeEvent handler
     * changes it.
     */
    private int mCurTopicType = 0; //当前想要显示的tab的type
    /**
     * One list per tab, created in onCreate for keys 0 to 3. The lists are cleared, filled and
     * trimmed in place and never replaced, so get(type) stays non-null for those keys.
     */
    private Map<Integer, List<BeanAbsPost>> mMapDataList = new HashMap<>(); //每种tab的数据Map
    /**
     * True from the moment a request for the tab starts, in refreshCurrentTypeList or a tab
     * switch. It is cleared by addTopicDatas, by resetTopicDatas with data, and by loadOver,
     * loadError and loadNoCentent. It blocks duplicate requests.
     */
    private Map<Integer, Boolean> mMapIsLoading = new HashMap<>(); //是否下拉加载中
    /**
     * Set by loadOver once a tab has no more pages. The sink handler reads it to decide whether a
     * sunk post is appended at the end or left out.
     */
    private Map<Integer, Boolean> mMapIsLoadOver = new HashMap<>(); //是否数据已完全
    private Map<Integer, Boolean> mMapIsNoContent = new HashMap<>(); //是否数据为空
    /**
     * True selects list mode (vertical LinearLayoutManager with mAdapter); false selects grid mode
     * (2-span StaggeredGridLayoutManager with mStaggeredAdapter). Every write sets all four keys
     * together, so every key holds the same value and get(0) equals get(mCurTopicType).
     */
    private Map<Integer, Boolean> mMapIsListShow = new HashMap<>(); //是否列表展示还是网格展示
    /**
     * Makes the first switch to tab 1, 2 or 3 send a request even when that tab already holds
     * posts; tab 0 never reads its entry.
     */
    private Map<Integer, Boolean> mMapIsFirstLoadData = new HashMap<>(); //是否第一次加载数据
    private TopicRecycleAdapter mAdapter;
    private TopicRecycleStaggeredAdapter mStaggeredAdapter;
    private View mActivityView;
    /**
     * Lets onResume skip the redraw the first time and redraw only on later resumes.
     */
    private boolean mIsFirstResume = true;
    /**
     * Scroll listener that drives paging. Most load callbacks call it without a null check, so
     * setOnRecyclerScroll must be called before them.
     */
    private RecyclerOnLoadMoreListener mOnRecyclerLoadMoreListener;

    public static final TopicRecyclerFragment newInstance() {
        // This guard, repeated in most methods, asks PatchProxy whether a replacement is
        // registered for this method id. If one is, the boxed arguments are forwarded to it and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 17375, new Class[0], TopicRecyclerFragment.class)) {
            return (TopicRecyclerFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 17375, new Class[0], TopicRecyclerFragment.class);
        }
        return new TopicRecyclerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17376, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17376, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // EventBus throws if an object registers twice, so registration happens only when not
        // already registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //4个tab共用两个adapter，每个tab的数据单独存在map里，切换tab时重置下adapter就行了
        mMapDataList.put(0, new ArrayList<BeanAbsPost>());
        mMapDataList.put(1, new ArrayList<BeanAbsPost>());
        mMapDataList.put(2, new ArrayList<BeanAbsPost>());
        mMapDataList.put(3, new ArrayList<BeanAbsPost>());
        // At start no tab is loading, finished or empty, and every tab counts as never visited.
        mMapIsLoading.put(0, false);
        mMapIsLoading.put(1, false);
        mMapIsLoading.put(2, false);
        mMapIsLoading.put(3, false);
        mMapIsLoadOver.put(0, false);
        mMapIsLoadOver.put(1, false);
        mMapIsLoadOver.put(2, false);
        mMapIsLoadOver.put(3, false);
        mMapIsNoContent.put(0, false);
        mMapIsNoContent.put(1, false);
        mMapIsNoContent.put(2, false);
        mMapIsNoContent.put(3, false);
        mMapIsFirstLoadData.put(0, true);
        mMapIsFirstLoadData.put(1, true);
        mMapIsFirstLoadData.put(2, true);
        mMapIsFirstLoadData.put(3, true);

        // The stored boolean goes straight into the list-show flag: true restores list mode, while
        // false, also the default when nothing is stored, gives grid mode. switchShowMode writes
        // the same key, so the last chosen mode survives a restart.
        boolean isGridModeSP = (new SpStore(mActivity, "tag_common")).getBoolean("tag_detail_is_grid_mode", false);
        mMapIsListShow.put(0, isGridModeSP); //默认为网格模式
        mMapIsListShow.put(1, isGridModeSP); //默认为网格模式
        mMapIsListShow.put(2, isGridModeSP); //默认为网格模式
        mMapIsListShow.put(3, isGridModeSP); //默认为网格模式
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 17377, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 17377, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        // Any host that is not a BaseTagActivity makes this cast throw ClassCastException.
        mActivity = (BaseTagActivity) activity;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17378, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View inflateFragment(ViewGroup vp) {
        if (PatchProxy.isSupport(new Object[]{vp}, this, changeQuickRedirect, false, 17379, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{vp}, this, changeQuickRedirect, false, 17379, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false, so the parent only supplies layout params and the view is not
        // added to it here.
        return mInflater.inflate(R.layout.tag_fragment_topic_recycle, vp,
                false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17380, new Class[0], Void.TYPE);
            return;
        }
        // Both views are looked up here, and later code uses them without null checks.
        mRecyclerView = (RecyclerView) mVParent.findViewById(R.id.list_single);
        mTvNoContent = (TextView) mVParent.findViewById(R.id.tv_no_content);
        // Only a layout manager is set at this point; the adapters do not exist until
        // initSettings.
        setDataToView();
    }

    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17381, new Class[0], Void.TYPE);
            return;
        }
        //根据当前tab的展示模式选择列表或网格布局
        if (mMapIsListShow.get(mCurTopicType)) {
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
        } else {
            // Two columns, scrolling vertically: the grid mode.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
        }
        // Lets the RecyclerView re-measure itself when the adapter contents change size.
        mRecyclerView.setHasFixedSize(false);
        //通知父布局当前列表是否滑动到顶部
        EventBus.getDefault().post(AttachUtil.isRecyclerViewAttach(mRecyclerView));
    }

    public AbsListView getAbsListView() {
        return null;
    }

    //点赞状态改变,适用于作品，不适用于banner和推荐
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeChangedEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 17382, new Class[]{LikeChangedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 17382, new Class[]{LikeChangedEvent.class}, Void.TYPE);
            return;
        }
        // The like state and count come from InfoSyncManager, not from the event, so every copy
        // ends up with the same current values.
        boolean isLike = InfoSyncManager.getInstance().isLike(e.photoId);
        int like_count = InfoSyncManager.getInstance().getPhotoLikeCount(e.photoId);
        //先处理当前视图，先找到这条作品，然后把它的点赞状态改成最新
        BeanDataPost post = findPostsById(e.photoId, mMapDataList.get(mCurTopicType));
        // The on-screen copy is changed and redrawn only when its like flag differs from the
        // synced one; a copy already in step causes no refresh.
        if (post != null && post.is_zan != isLike) {
            post.is_zan = isLike;
            if (post.photo_info != null) {
                post.photo_info.zan_count = String.valueOf(like_count);
            }
            //刷新列表
            if (mMapIsListShow.get(0)) {
                mAdapter.notifyDataSetChanged();
            } else {
                mStaggeredAdapter.notifyDataSetChanged();
            }
        }

        //再同步所有tab中的同一作品
        List<BeanDataPost> posts = findPostsById(e.photoId);
        // This second pass writes the same values to every copy in all four tabs, including tabs
        // not on screen, with no refresh call.
        for (BeanDataPost p : posts) {
            p.is_zan = isLike;
            if (p.photo_info != null) {
                p.photo_info.zan_count = String.valueOf(like_count);
            }
        }
    }

    /**
     *
     * @param post 文章信息
     * @param index 点击的图片位置
     */
    private void goToPhotoGallery(BeanDataPost post, int index) {
        if (PatchProxy.isSupport(new Object[]{post, new Integer(index)}, this, changeQuickRedirect, false, 17383, new Class[]{BeanDataPost.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{post, new Integer(index)}, this, changeQuickRedirect, false, 17383, new Class[]{BeanDataPost.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        //将帖子的图组拼成BeanPhotoGalleryData列表
        if (post.photo_info.photos != null) {
            // Builds one gallery entry per photo, in post order, so the tapped index points at the
            // same photo in the list. post.photo_info and post.user_info must be non-null. A null
            // photos list launches nothing.
            List<BeanPhotoGalleryData> arr = new ArrayList<>();
            for (int i = 0; i < post.photo_info.photos.size(); i++) {
                BeanPhotoGalleryData dataPhoto = new BeanPhotoGalleryData();
                dataPhoto.url = post.photo_info.photos.get(i).url;
                dataPhoto.origin_url = post.photo_info.photos.get(i).url_origin;
                // Author and parent post id are copied onto every entry.
                dataPhoto.user_id = post.user_info.id;
                dataPhoto.userName = post.user_info.name;
                dataPhoto.inNumber = post.user_info.number;
                dataPhoto.parent_id = post.photo_info.id;
                //处理图片标签信息
                List<BeanDataTagInfo> photoTagInfos = post.photo_info.photos.get(i).tag_info;
                dataPhoto.photoItem.pcid = post.photo_info.photos.get(i).child_id;
                dataPhoto.photoItem.akey = post.photo_info.photos.get(i).akey;
                // With no tags, tag_info stays unset on the entry. Each tag's coord must be
                // non-null or the copy below throws.
                if (photoTagInfos != null) {
                    dataPhoto.photoItem.tag_info = new ArrayList<>();
                    for (BeanDataTagInfo tagInfo : photoTagInfos) {
                        BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo photoTagInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo();
                        photoTagInfo.brand_id = tagInfo.brand_id;
                        photoTagInfo.direction = tagInfo.direction;
                        photoTagInfo.tag_id = tagInfo.tag_id;
                        photoTagInfo.tag_name = tagInfo.tag_name;
                        photoTagInfo.type = tagInfo.type;
                        photoTagInfo.coord = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagCoord();
                        photoTagInfo.coord.x = tagInfo.coord.x;
                        photoTagInfo.coord.y = tagInfo.coord.y;
                        photoTagInfo.coord.w = tagInfo.coord.w;
                        photoTagInfo.coord.h = tagInfo.coord.h;
                        dataPhoto.photoItem.tag_info.add(photoTagInfo);
                    }
                }
                List<BeanDataPasterInfo> pasterInfos = post.photo_info.photos.get(i).paster_info;
                // paster_info entries get the same field-by-field copy, and a null list leaves the
                // field unset.
                if (pasterInfos != null) {
                    dataPhoto.photoItem.paster_info = new ArrayList<>();
                    for (BeanDataPasterInfo pasterInfo : pasterInfos) {
                        BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo photoPasterInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo();
                        photoPasterInfo.id = pasterInfo.id;
                        photoPasterInfo.x = pasterInfo.x;
                        photoPasterInfo.y = pasterInfo.y;
                        photoPasterInfo.r = pasterInfo.r;
                        photoPasterInfo.s = pasterInfo.s;
                        photoPasterInfo.f = pasterInfo.f;
                        photoPasterInfo.w = pasterInfo.w;
                        photoPasterInfo.h = pasterInfo.h;
                        dataPhoto.photoItem.paster_info.add(photoPasterInfo);
                    }
                }
                arr.add(dataPhoto);
            }
            // Passes the tapped photo's index together with the built list.
            LauncherFacade.PHOTO.launchImageGalleryForPhoto(getActivitySafely(), index, arr);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17384, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Later resumes redraw the adapter for the current mode, so values changed on another
        // screen in the shared post objects show up.
        if (mIsFirstResume) {
            mIsFirstResume = false;
        } else {
            //从其他页面返回时刷新列表，更新点赞数，评论数等
            if (mMapIsListShow.get(mCurTopicType)) {
                // The null checks cover a resume that happens before initSettings has built the
                // adapters.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (mStaggeredAdapter != null) {
                    mStaggeredAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void initShowMode(boolean mode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17385, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17385, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Writes the given mode to all four tabs. Unlike switchShowMode, it saves nothing to
        // SpStore and attaches or resets no adapter; it only swaps the layout manager.
        for (Integer key : mMapIsListShow.keySet()) {
            mMapIsListShow.put(key, mode);
        }

        //根据当前tab的展示模式选择列表或网格布局
        if (mMapIsListShow.get(mCurTopicType)) {
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
        } else {
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
        }
        // Posts the same TopicShowModeEvent that the tab switch handler sends.
        EventBus.getDefault().post(new TopicShowModeEvent());
    }

    //初始化Adapter及点击事件(必须使用)
    public void initSettings(View view, String topicId, boolean isManger) {
        if (PatchProxy.isSupport(new Object[]{view, topicId, new Byte(isManger ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17386, new Class[]{View.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, topicId, new Byte(isManger ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17386, new Class[]{View.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Must run after initView, because it attaches an adapter to mRecyclerView. Both adapters
        // are built once here; later tab and mode changes reuse them and only swap their items.
        mActivityView = view;
        mTopicId = topicId;
        mIsManager = isManger;
        // Only the list adapter receives the manager flag.
        mAdapter = new TopicRecycleAdapter(mActivity, mActivityView, mIsManager, mTopicId);
        mStaggeredAdapter = new TopicRecycleStaggeredAdapter(mActivity, mActivityView, mTopicId);
        if (mMapIsListShow.get(mCurTopicType)) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setAdapter(mStaggeredAdapter);
        }

        // In list mode, the positions refer to mAdapter's own item list.
        mAdapter.setOnItemClickListener(new TopicRecycleAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17422, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17422, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                BeanAbsPost content = mAdapter.getList().get(position);
                if (content instanceof BeanDataPost) {
                    BeanDataPost one = (BeanDataPost) content;
                    // newPhotoInfo is set only on a locally published post. Such a post opens only
                    // once its upload has reached 100 and succeeded; taps during or after a failed
                    // upload do nothing.
                    if (one.newPhotoInfo == null) {
                        //跳转详情
                        gotoPhotoDetail(one);
                    } else if (one.newPhotoInfo.percent >= 100) {
                        if (one.newPhotoInfo.isSuccess) {
                            //跳转详情
                            gotoPhotoDetail(one);
                        }
                    }
                }
            }

            //point起始为0
            @Override
            public void onPhotoItemClick(int point, int photo) {
                if (PatchProxy.isSupport(new Object[]{new Integer(point), new Integer(photo)}, this, changeQuickRedirect, false, 17423, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(point), new Integer(photo)}, this, changeQuickRedirect, false, 17423, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // point is the item position and photo is the image index within it. The gallery
                // opens under the same upload rule as the detail screen.
                BeanAbsPost content = mAdapter.getList().get(point);
                if (content instanceof BeanDataPost) {
                    BeanDataPost one = (BeanDataPost) content;
                    if (one.newPhotoInfo == null) {
                        //跳转大图
                        goToPhotoGallery((BeanDataPost) content, photo);
                    } else if (one.newPhotoInfo.percent >= 100) {
                        if (one.newPhotoInfo.isSuccess) {
                            //跳转大图
                            goToPhotoGallery((BeanDataPost) content, photo);
                        }
                    }
                }
            }
        });
        // Grid taps also handle recommendation and banner cards, which the list handler ignores.
        mStaggeredAdapter.setOnItemClickListener(new TopicRecycleStaggeredAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int index) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 17424, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 17424, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                BeanAbsPost content = mStaggeredAdapter.getList().get(index);
                if (content instanceof BeanDataPost) {
                    BeanDataPost one = (BeanDataPost) content;
                    if (one.newPhotoInfo == null) {
                        //跳转详情
                        gotoPhotoDetail(one);
                    } else if (one.newPhotoInfo.percent >= 100) {
                        if (one.newPhotoInfo.isSuccess) {
                            //跳转详情
                            gotoPhotoDetail(one);
                        }
                    }
                } else if (content instanceof BeanDataPostRec) {
                    //跳转推荐的tag页面
                    StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_tag_recommend);
                    // The recommendation tap is recorded twice, once through the Umeng helper and
                    // once through StatisticsUtil.post, before the tag opens.
                    StatisticsUtil.post(mActivity, R.string.um_tag_recommend);
                    gotoTagDetail(((BeanDataPostRec) content).id);
                } else if (content instanceof BeanDataPostBanner) {
                    //跳转活动页面
                    gotoBannerH5((BeanDataPostBanner) content);
                }
            }
        });
        // Set last, so any code that checks it finds both adapters built and their click listeners
        // in place.
        mIsBaseDataPrepared = true;
    }

    private void gotoTagDetail(String tagId) {
        if (PatchProxy.isSupport(new Object[]{tagId}, this, changeQuickRedirect, false, 17387, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagId}, this, changeQuickRedirect, false, 17387, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Router.buildParams().withString("tag_id", tagId).toActivity(getActivitySafely(), "tag/detial");
    }

    //跳转详情
    private void gotoPhotoDetail(BeanDataPost data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17388, new Class[]{BeanDataPost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17388, new Class[]{BeanDataPost.class}, Void.TYPE);
            return;
        }
        // BeanTag carries this fragment's tab as cate, plus the post's essence, hot and top flags
        // and the manager flag. user_info and photo_info must be non-null.
        BeanTag intent = new BeanTag();
        intent.tag_id = mTopicId;
        intent.photo_id = data.photo_info.id;
        intent.cate = mCurTopicType;
        intent.is_essence = data.is_digest;
        intent.is_hot = data.is_hot;
        intent.is_top = data.is_top;
        intent.is_manager = mIsManager;
        LauncherFacade.PHOTO.launchPhotoDetail(getActivitySafely(), data.user_info.id, data.photo_info.id, intent, false);
    }

    private void gotoBannerH5(BeanDataPostBanner data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17389, new Class[]{BeanDataPostBanner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17389, new Class[]{BeanDataPostBanner.class}, Void.TYPE);
            return;
        }
        // The browser activity class is looked up by name through Router and started with the
        // banner's url and the share flag.
        Intent intent = new Intent();
        intent.putExtra("webview_url", data.url);
        intent.putExtra("ifshowshare", true);
        InLauncher.startActivityWithName(mActivity, intent, Router.getActivityClassName("component/browser"));
    }

    public void setOnRecyclerScroll(RecyclerOnLoadMoreListener rs) {
        if (PatchProxy.isSupport(new Object[]{rs}, this, changeQuickRedirect, false, 17390, new Class[]{RecyclerOnLoadMoreListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rs}, this, changeQuickRedirect, false, 17390, new Class[]{RecyclerOnLoadMoreListener.class}, Void.TYPE);
            return;
        }
        // Replaces any earlier scroll listener on the RecyclerView. The column is set to 0 to
        // match mCurTopicType's starting value. Must run after initView and before any load
        // callback.
        mOnRecyclerLoadMoreListener = rs;
        mRecyclerView.setOnScrollListener(mOnRecyclerLoadMoreListener);
        mOnRecyclerLoadMoreListener.setCurColumn(0);
    }

    public int getCurType() {
        return mCurTopicType;
    }

    /**
     * Reports the current tab's flag, which matches every tab because all flags are kept equal.
     */
    public boolean isCurrentShowList() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17391, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17391, new Class[0], Boolean.TYPE)).booleanValue() : mMapIsListShow.get(mCurTopicType);
    }

    //切换展示模式，4个tab的控件都需要切换
    public void switchShowMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17392, new Class[0], Void.TYPE);
            return;
        }
        // Reads the current tab's flag and writes its opposite to all four keys, so the tabs stay
        // in step.
        boolean isShowList = mMapIsListShow.get(mCurTopicType);
        for (Integer key : mMapIsListShow.keySet()) {
            mMapIsListShow.put(key, !isShowList);
        }
        //SharedPreferences 处理
        SpStore spStore = new SpStore(mActivity, "tag_common");
        // Saves the new flag under the key onCreate reads, so the next instance opens in this
        // mode.
        spStore.putBoolean("tag_detail_is_grid_mode", !isShowList);
        //根据当前展示模式重新显示列表或网格
        reShow();
    }

    /**
     * Hands the current tab's list to the adapter for the current mode and reattaches that adapter
     * with a new layout manager. Only the list adapter is also given the tab as its rank type.
     */
    private void reShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17393, new Class[0], Void.TYPE);
            return;
        }
        if (mMapIsListShow.get(mCurTopicType)) {
            mAdapter.setRankType(mCurTopicType);
            mAdapter.resetItems(mMapDataList.get(mCurTopicType));
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mStaggeredAdapter.resetItems(mMapDataList.get(mCurTopicType));
            mRecyclerView.setAdapter(mStaggeredAdapter);
        }
    }

    //处理type页面无数据时的情况 topType为数据类型
    public void loadNoCentent(int topType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(topType)}, this, changeQuickRedirect, false, 17394, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(topType)}, this, changeQuickRedirect, false, 17394, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Marks the tab empty and stops its paging. The empty text replaces the list only when
        // that tab is on screen. A later tab switch always shows the list again and hides the
        // text.
        mMapIsNoContent.put(topType, true);
        mMapIsLoading.put(topType, false);
        mOnRecyclerLoadMoreListener.setIsLoadMoreEnable(topType, false);
        if (mCurTopicType == topType) {
            mRecyclerView.setVisibility(View.GONE);
            mTvNoContent.setVisibility(View.VISIBLE);
            // Each of the four tabs has its own message. Any other type shows the text view
            // without changing its text.
            switch (topType) {
                case 0:
                    mTvNoContent.setText("暂时没有帖子哦");
                    break;
                case 1:
                    mTvNoContent.setText("暂时没有最新帖");
                    break;
                case 2:
                    mTvNoContent.setText("暂时没有最热帖");
                    break;
                case 3:
                    mTvNoContent.setText("暂时没有精华帖");
                    break;
            }
        }
    }

    public void loadError(int topType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(topType)}, this, changeQuickRedirect, false, 17395, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(topType)}, this, changeQuickRedirect, false, 17395, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        LogUtil.d(TAG, "loadError");
        // Clears the loading flag, so refreshCurrentTypeList is no longer blocked, and turns
        // load-more off. mMapIsLoadOver keeps its value.
        mMapIsLoading.put(topType, false);
        mOnRecyclerLoadMoreListener.setIsLoadMoreEnable(topType, false);
    }

    //数据被加载完成，不再加载更多
    public void loadOver(int topType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(topType)}, this, changeQuickRedirect, false, 17396, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(topType)}, this, changeQuickRedirect, false, 17396, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        LogUtil.d(TAG, "loadOver");
        // A finished tab appends sunk posts at its end instead of leaving them out; see the
        // TagOperateDropDownEvent handler.
        mMapIsLoadOver.put(topType, true);
        mMapIsLoading.put(topType, false);
        mOnRecyclerLoadMoreListener.setIsLoadMoreEnable(topType, false); //别让系统再回调loadMore了
    }

    //刷新当前类型页面
    public void refreshCurrentTypeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17397, new Class[0], Void.TYPE);
            return;
        }
        LogUtil.d(TAG, "refreshCurrentTypeList");
        //正在加载时不重复刷新
        if (mMapIsLoading.get(mCurTopicType)) {
            // A request for the current tab is already running, so the flags stay as they are.
            LogUtil.w(TAG, mCurTopicType + " is loading !");
            return;
        }
        // Only updates flags; this method sends no request. The tab stays loading until a page or
        // one of the load callbacks clears the flag.
        mMapIsLoadOver.put(mCurTopicType, false);
        mMapIsLoading.put(mCurTopicType, true);
    }

    //主题页初始化或者下拉刷新第一页
    public void resetTopicDatas(int type, List<BeanAbsPost> arr) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), arr}, this, changeQuickRedirect, false, 17398, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), arr}, this, changeQuickRedirect, false, 17398, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        // An empty first page turns load-more off but keeps the tab's existing posts and flags.
        if (arr == null || arr.size() == 0) {
            mOnRecyclerLoadMoreListener.setIsLoadMoreEnable(type, false);
            return;
        }
        mMapIsLoadOver.put(type, false); //重置加载状态，允许再加载更多
        mMapIsLoading.put(type, false);
        // Turns paging back on for this tab in the scroll listener.
        mOnRecyclerLoadMoreListener.setIsLoaded(type, true);
        mOnRecyclerLoadMoreListener.setIsLoadMoreEnable(type, true);

        List<BeanAbsPost> posts = mMapDataList.get(type); //替换成第一页，必须先clear
        posts.clear();
        posts.addAll(arr);
        //当前显示该tab时同步到Adapter
        if (mIsBaseDataPrepared && mCurTopicType == type) {
            // Tabs not on screen only keep the data, which a later tab switch or reShow hands to
            // an adapter. The prepared check skips the adapters before initSettings has built
            // them.
            if (mMapIsListShow.get(mCurTopicType)) {
                mAdapter.resetItems(arr);
            } else {
                mStaggeredAdapter.resetItems(arr);
            }
        }
    }

    /**
     * Empties a tab but leaves paging enabled, with the same flag reset resetTopicDatas does.
     */
    public void clearTopicDatas(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17399, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17399, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mMapIsLoadOver.put(type, false); //重置加载状态，允许再加载更多
        mMapIsLoading.put(type, false);
        mOnRecyclerLoadMoreListener.setIsLoaded(type, true);
        mOnRecyclerLoadMoreListener.setIsLoadMoreEnable(type, true);

        List<BeanAbsPost> posts = mMapDataList.get(type); //清空该tab的数据
        posts.clear();
        //当前显示该tab时同步到Adapter
        if (mIsBaseDataPrepared && mCurTopicType == type) {
            if (mMapIsListShow.get(mCurTopicType)) {
                mAdapter.clear();
            } else {
                mStaggeredAdapter.clear();
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the tab's data.
     * Types outside 0 to 3 give null.
     */
    public List<BeanAbsPost> getPostByType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17400, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17400, new Class[]{Integer.TYPE}, List.class);
        }
        return mMapDataList.get(type);
    }

    //主题页上拉加载下一页
    public void addTopicDatas(int type, List<BeanAbsPost> arr) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), arr}, this, changeQuickRedirect, false, 17401, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), arr}, this, changeQuickRedirect, false, 17401, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        // An empty page means there is nothing more: a last-page toast is shown and load-more is
        // turned off.
        if (arr == null || arr.size() == 0) {
            toastShort(getString(R.string.tag_text_is_last_page));
            mOnRecyclerLoadMoreListener.setIsLoadMoreEnable(type, false);
            return;
        }
        mOnRecyclerLoadMoreListener.setIsLoaded(type, true);
        mOnRecyclerLoadMoreListener.setIsLoadMoreEnable(type, true);
        //添加到type数据列表
        mMapDataList.get(type).addAll(arr);
        //当前显示该tab时同步到Adapter
        if (mIsBaseDataPrepared && mCurTopicType == type) {
            // Appends only the new page to the adapter, leaving rows already shown in place.
            if (mMapIsListShow.get(mCurTopicType)) {
                mAdapter.addItems(arr);
            } else {
                mStaggeredAdapter.addItems(arr);
            }
        }
        // Cleared last, once the page is in both the map and the adapter.
        mMapIsLoading.put(type, false); //加载结束
    }

    /**
     * 自身发布动态，发送事件通知到这里
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPublishEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17402, new Class[]{StartPublishEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17402, new Class[]{StartPublishEvent.class}, Void.TYPE);
            return;
        }

        // Builds a placeholder post from the local publish data so it can be listed before the
        // upload finishes. newPhotoInfo marks it as local and holds back taps until the upload
        // completes.
        BeanDataPost item = new BeanDataPost();
        item.newPhotoInfo = new BeanLocalNewPhotoInfo(); //标记为本地新发布的帖子
        item.newPhotoInfo.percent = 0; //图片传输进度默认0
        BeanPublish bean = event.beanSet.mBeanPublish;
        List<BeanPublishPhoto> photos = event.beanSet.mBeanPublishPhotos;

        // Counts and ids are strings in this bean. idNine becomes the temporary photo id by which
        // the progress, result and cancel handlers find this post.
        item.photo_count = photos.size() + "";
        item.photo_info = new BeanDataPhotoInfo();
        item.photo_info.location = bean.mLocation;
        item.photo_info.desc = bean.mDesc;
        item.photo_info.format_time = "now";
        item.photo_info.id = bean.idNine + "";
        item.photo_info.is_user_own = true;
        item.photo_info.photo_type = "0";
        item.photo_info.user_id = LoginPrefs.getInstance(mActivity).getLoginData().id;
        item.photo_info.zan_count = "0";
        item.photo_info.photos = new ArrayList<>();

        BeanDataPhotoAlbum _data;
        // 将BeanPublishPhotos的数据复制到Post里面photos里
        for (BeanPublishPhoto p : photos) {
            _data = new BeanDataPhotoAlbum();
            _data.child_id = p.mPathPublish.idOne + "";
            _data.color = p.mMainColor + "";
            _data.img_width = p.mPathPublish.width;
            _data.img_height = p.mPathPublish.height;
            _data.url = "file://" + p.mPathPublish.filePath;
            _data.url_middle = "file://" + p.mPathPublish.filePath;
            _data.url_origin = "file://" + p.mPathPublish.filePath;
            _data.tag_info = new ArrayList<>();

            BeanDataTagInfo tagInfo;
            // p.mTags must be non-null; each tag is copied with its own new coord object.
            for (BeanPublishTag one : p.mTags) {
                tagInfo = new BeanDataTagInfo();
                tagInfo.tag_id = one.tag_id;
                tagInfo.brand_id = one.brand_id;
                tagInfo.direction = one.direction;
                tagInfo.tag_name = one.tag_name;
                tagInfo.type = one.type;
                tagInfo.coord = new BeanDataCoord();
                tagInfo.coord.x = one.coord.x;
                tagInfo.coord.y = one.coord.y;
                tagInfo.coord.w = one.coord.w;
                tagInfo.coord.h = one.coord.h;

                _data.tag_info.add(tagInfo);
            }

            item.photo_info.photos.add(_data);
        }

        item.user_info = new BeanDataPostUser();
        // The author is the logged-in user, so getLoginData must return non-null for every read
        // here.
        item.user_info.id = LoginPrefs.getInstance(mActivity).getLoginData().id;
        item.user_info.avatar = LoginPrefs.getInstance(mActivity).getLoginData().avatar;
        item.user_info.name = LoginPrefs.getInstance(mActivity).getLoginData().name;
        item.user_info.number = LoginPrefs.getInstance(mActivity).getLoginData().number;
        // in_verified is stored as a string. Boolean.parseBoolean turns anything other than
        // "true", in any letter case, into false.
        item.user_info.in_verified = Boolean.parseBoolean(LoginPrefs.getInstance(mActivity).getLoginData().in_verified);
        // is_talent comes from the initial data rather than the login data.
        item.user_info.is_talent = LoginPrefs.getInstance(mActivity).getInitialData().is_talent;
        item.user_info.level = LoginPrefs.getInstance(mActivity).getLoginData().level;

        item.comment_info = new BeanDataCommentInfo();
        item.comment_info.comment_count = "0";
        item.comment_info.comment_items = new ArrayList<>();

        item.at_users = new ArrayList<>();
        BeanDataAtUser _at;
        // Mentions are optional; a null list leaves at_users empty.
        if (bean.mAtFriendsList != null) {
            for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends friend : bean.mAtFriendsList) {
                _at = new BeanDataAtUser();
                _at.id = friend.id;
                _at.name = friend.name;
                item.at_users.add(_at);
            }
        }

        //添加到0页列表，当前显示该页时同步到Recycler里
        mMapDataList.get(0).add(0, item);
        // The placeholder goes to the head of tabs 0 and 1 only, as the same object in both, so
        // later progress and result updates reach both. The adapter for the current mode gets it
        // too, but only when one of those tabs is on screen.
        if (mCurTopicType == 0) {
            if (mMapIsListShow.get(0)) {
                mAdapter.getList().add(0, item);
                mAdapter.notifyDataSetChanged();
            } else {
                mStaggeredAdapter.getList().add(0, item);
                mStaggeredAdapter.notifyDataSetChanged();
            }
        }
        //添加到1页列表，当前显示该页时同步到Recycler里
        mMapDataList.get(1).add(0, item);
        if (mCurTopicType == 1) {
            if (mMapIsListShow.get(1)) {
                mAdapter.getList().add(0, item);
                mAdapter.notifyDataSetChanged();
            } else {
                mStaggeredAdapter.getList().add(0, item);
                mStaggeredAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 自身发布动态的上传进度更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressUpdateEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17403, new Class[]{ProgressUpdateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17403, new Class[]{ProgressUpdateEvent.class}, Void.TYPE);
            return;
        }
        // Finds every tab's copy of the placeholder by its temporary id. Posts without
        // newPhotoInfo are skipped, because only local uploads track progress.
        List<BeanDataPost> posts = findPostsById(event.idNine + "");

        for (BeanDataPost post : posts) {
            if (post == null || post.newPhotoInfo == null) {
                continue;
            }
            // The int cast drops any fraction in the reported progress.
            post.newPhotoInfo.percent = (int) event.progress;
            //刷新列表即可
            if (mMapIsListShow.get(0)) {
                // Refreshes once per matching copy; key 0 stands for the current mode.
                mAdapter.notifyDataSetChanged();
            } else {
                mStaggeredAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 自身发布动态成功之后，获取photoInfo，然后改变显示内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17404, new Class[]{PostPhotoInfoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17404, new Class[]{PostPhotoInfoEvent.class}, Void.TYPE);
            return;
        }

        try {
            // 当发布成功时候将PostPhotoInfo的信息赋值发帖成功的贴
            List<BeanDataPost> posts = findPostsById(event.idNine + "");
            for (BeanDataPost post : posts) {
                if (post == null || post.newPhotoInfo == null) {
                    continue;
                }
                // success decides whether taps will open the post. percent is set to 100 either
                // way, so the upload counts as finished even when it failed.
                post.newPhotoInfo.isSuccess = event.success;
                //发送完成的话，无论是否成功，百分比都必须为100
                post.newPhotoInfo.percent = 100;
                if (event.photoInfo != null) {
                    BeanPhotoInfo.BeanBasePhotoInfoData info = event.photoInfo;
                    if (info.photo_info != null) {
                        post.photo_info.location = info.photo_info.location;
                        // The server id replaces the temporary one, so later like, moderation and
                        // delete events can find the post by its real id.
                        post.photo_info.id = info.photo_info.id;

                        // Photos are paired by index up to the shorter list. For example, 3 local
                        // photos and 2 server photos update only the first 2.
                        if (post.photo_info.photos != null && info.photo_info.photos != null) {
                            //对于photos的child_id和tag_id以及tag.type需要处理
                            for (int i = 0; i < post.photo_info.photos.size() && i < info.photo_info.photos.size(); ++i) {
                                //photo
                                BeanDataPhotoAlbum _p = post.photo_info.photos.get(i);
                                BeanPhotoInfo.BeanPhotoChild _c = info.photo_info.photos.get(i);
                                // child_id is always copied. Tag id and type are copied only when
                                // both tag lists exist and have the same length, paired by index.
                                _p.child_id = _c.child_id;
                                //tag
                                if (_p.tag_info == null || _c.tag_info == null) {
                                    continue;
                                }
                                int l = _p.tag_info.size();
                                // With different tag counts, tags cannot be paired by position, so
                                // this photo keeps its local tags.
                                if (l != _c.tag_info.size()) {
                                    continue;
                                }

                                for (int j = 0; j < l; ++j) {
                                    _p.tag_info.get(j).tag_id = _c.tag_info.get(j).tag_id;
                                    _p.tag_info.get(j).type = _c.tag_info.get(j).type;
                                }
                            }
                        }
                    }
                }

                //刷新列表即可
                if (mMapIsListShow.get(0)) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mStaggeredAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Logs the failure and still refreshes with whatever was merged.
            LogUtil.w(TAG, "PostPhotoInfoEvent handling failed: " + e);
            //刷新列表即可
            if (mMapIsListShow.get(0)) {
                mAdapter.notifyDataSetChanged();
            } else {
                mStaggeredAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelUploadNewPhotoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17405, new Class[]{CancelUploadNewPhotoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17405, new Class[]{CancelUploadNewPhotoEvent.class}, Void.TYPE);
            return;
        }
        // Long.parseLong throws NumberFormatException if the post id is not numeric.
        long setId = Long.parseLong(event.post.photo_info.id);
        // Passes the numeric id to PublishHelper.setSetDelete before the post is removed locally.
        PublishHelper.getInstance(mActivity).setSetDelete(setId);
        List<BeanDataPost> posts = findPostsById(event.post.photo_info.id);
        for (BeanDataPost post : posts) {
            // Each match is removed from every tab and from both adapters' lists; remove(Object)
            // changes nothing where the post is absent.
            for (List<BeanAbsPost> list : mMapDataList.values()) {
                list.remove(post);
            }
            mAdapter.getList().remove(post);
            mStaggeredAdapter.getList().remove(post);
        }
        // One refresh after all removals, on the adapter for the current mode.
        if (mMapIsListShow.get(mCurTopicType)) {
            mAdapter.notifyDataSetChanged();
        } else {
            mStaggeredAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RetryUploadNewPhotoEvent event) {
    }

    public List<BeanDataPost> findPostsById(String findId) {
        if (PatchProxy.isSupport(new Object[]{findId}, this, changeQuickRedirect, false, 17406, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{findId}, this, changeQuickRedirect, false, 17406, new Class[]{String.class}, List.class);
        }

        // Collects matches from all four tabs, so a post listed in several tabs can appear several
        // times, possibly as the same object. findId and each post's photo_info must be non-null.
        List<BeanDataPost> posts = new ArrayList<>();
        //所有tab的列表都过一遍
        for (Map.Entry<Integer, List<BeanAbsPost>> map : mMapDataList.entrySet()) {
            for (BeanAbsPost s : map.getValue()) {
                if (s instanceof BeanDataPost) {
                    BeanDataPost temp = (BeanDataPost) s;
                    if (findId.equals(temp.photo_info.id)) {
                        posts.add(temp);
                    }
                }
            }
        }

        return posts;
    }

    /**
     * Returns the first post in the given list whose photo_info.id equals findId, or null if the
     * list is null or has no match. The inner do/while skips entries that are not BeanDataPost,
     * such as banners.
     */
    public BeanDataPost findPostsById(String findId, List<BeanAbsPost> type) {
        if (PatchProxy.isSupport(new Object[]{findId, type}, this, changeQuickRedirect, false, 17407, new Class[]{String.class, List.class}, BeanDataPost.class)) {
            return (BeanDataPost) PatchProxy.accessDispatch(new Object[]{findId, type}, this, changeQuickRedirect, false, 17407, new Class[]{String.class, List.class}, BeanDataPost.class);
        } else {
            if (type != null) {
                Iterator<BeanAbsPost> iterator = type.iterator();
                while (true) {
                    BeanAbsPost s;
                    do {
                        if (!iterator.hasNext()) {
                            return null;
                        }
                        s = iterator.next();
                    } while (!(s instanceof BeanDataPost));

                    BeanDataPost temp = (BeanDataPost) s;
                    if (findId.equals(temp.photo_info.id)) {
                        return temp;
                    }
                }
            } else {
                return null;
            }
        }
    }

    private int generateRandomNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17408, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17408, new Class[0], Integer.TYPE)).intValue();
        }
        // Every call seeds a new Random with the current time.
        Random random = new Random(System.currentTimeMillis());
        return random.nextInt(Integer.MAX_VALUE);
    }

    private String getPostId(BeanAbsPost data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17409, new Class[]{BeanAbsPost.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17409, new Class[]{BeanAbsPost.class}, String.class);
        }
        String id;
        // Banner and recommendation ids are combined with a random number, so they are not
        // expected to equal a photo id and the search helpers below in practice match only posts.
        // Every other entry is cast to BeanDataPost.
        if (data instanceof BeanDataPostBanner) {
            id = ((BeanDataPostBanner) data).id + generateRandomNumber();
        } else if (data instanceof BeanDataPostRec) {
            id = ((BeanDataPostRec) data).id + generateRandomNumber();
        } else {
            id = ((BeanDataPost) data).photo_info.id;
        }

        return id;
    }

    //下拉帖子置顶
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateSetTopEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17410, new Class[]{TagOperateSetTopEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17410, new Class[]{TagOperateSetTopEvent.class}, Void.TYPE);
            return;
        }

        //更新数据列表的最新状态
        for (Map.Entry<Integer, List<BeanAbsPost>> map : mMapDataList.entrySet()) {
            // First sets the top flag on every copy in every tab; after that, only the event's tab
            // is reordered.
            for (BeanAbsPost s : map.getValue()) {
                if (s instanceof BeanDataPost) {
                    BeanDataPost post = (BeanDataPost) s;
                    if (event.photoId.equals(post.photo_info.id)) {
                        post.is_top = event.isSetTop;
                    }
                }
            }
        }
        //更新最新排列顺序
        handleSetTopList(mMapDataList.get(event.tagType), event.isSetTop, event.photoId);
        // For tab 0, the adapter list for the current mode is reordered too. Because
        // handleSetTopList removes a post on unpin instead of moving it, unpinning drops the post
        // from both the tab 0 list and the adapter list.
        if (event.tagType == 0) {
            if (mMapIsListShow.get(0)) {
                handleSetTopList(mAdapter.getList(), event.isSetTop, event.photoId);
                //刷新列表即可
                mAdapter.notifyDataSetChanged();
            } else {
                handleSetTopList(mStaggeredAdapter.getList(), event.isSetTop, event.photoId);
                //刷新列表即可
                mStaggeredAdapter.notifyDataSetChanged();
            }
        } else {
            // For other tabs, tab 0 is adjusted as well, and no adapter is refreshed in this
            // branch.
            List<BeanAbsPost> post = mMapDataList.get(event.tagType);
            List<BeanAbsPost> details = mMapDataList.get(0);
            //第0页已经存在了，那么只需要处理置顶位置就行了
            if (findPostsById(event.photoId, details) != null) {
                // Tab 0 already holds the post, so only its position there changes: moved to the
                // top when pinned, removed when unpinned.
                handleSetTopList(details, event.isSetTop, event.photoId);
                return;
            }
            BeanDataPost one = findPostsById(event.photoId, post);
            if (one == null) {
                return;
            }

            // Pinned and missing from tab 0: the copy found in the event's tab is inserted at
            // index 0 of tab 0.
            if (event.isSetTop) {
                //第0页不存在，就插入到顶部
                details.add(0, one);
            } else {
                details.remove(one);
            }
        }
    }

    //下拉帖子精华
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateEssenceEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17411, new Class[]{TagOperateEssenceEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17411, new Class[]{TagOperateEssenceEvent.class}, Void.TYPE);
            return;
        }
        //更新数据列表的最新状态
        for (Map.Entry<Integer, List<BeanAbsPost>> map : mMapDataList.entrySet()) {
            for (BeanAbsPost s : map.getValue()) {
                if (s instanceof BeanDataPost) {
                    BeanDataPost post = (BeanDataPost) s;
                    if (event.photoId.equals(post.photo_info.id)) {
                        post.is_digest = event.isEssence;
                    }
                }
            }
        }

        List<BeanAbsPost> datas = mMapDataList.get(event.tagType);
        //精华页是特殊的，取消精华的时候就是直接删除帖子
        if (!event.isEssence) {
            // Clearing essence always removes the post from tab 3's list, the essence list,
            // whichever tab sent the event.
            removeListItem(mMapDataList.get(3), event.photoId);
        }
        // The event tab's mode flag picks the adapter; it equals the current mode because all
        // flags match.
        if (mMapIsListShow.get(event.tagType)) {
            List<BeanAbsPost> displayDatas = mAdapter.getList();
            //当前显示该类型时，更新精华状态
            if (event.tagType == mCurTopicType) {
                // The displayed copy's flag is set again only when the event's tab is on screen.
                handleEssenceList(displayDatas, event.isEssence, event.photoId);
                //刷新列表即可
                mAdapter.notifyDataSetChanged();
            }
            //一种特殊情况的处理，精华帖取消精华
            if (mCurTopicType == 3 && !event.isEssence) {
                // While tab 3 is on screen, the post that lost essence is also removed from the
                // displayed list.
                removeListItem(displayDatas, event.photoId);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            List<BeanAbsPost> displayDatas = mStaggeredAdapter.getList();
            //当前显示该类型时，更新精华状态
            if (event.tagType == mCurTopicType) {
                handleEssenceList(displayDatas, event.isEssence, event.photoId);
                //刷新列表即可
                mStaggeredAdapter.notifyDataSetChanged();
            }
            //一种特殊情况的处理，精华帖取消精华
            if (mCurTopicType == 3 && !event.isEssence) {
                removeListItem(displayDatas, event.photoId);
                mStaggeredAdapter.notifyDataSetChanged();
            }
        }
    }

    //下拉帖子下沉
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateDropDownEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17412, new Class[]{TagOperateDropDownEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17412, new Class[]{TagOperateDropDownEvent.class}, Void.TYPE);
            return;
        }

        //更新数据列表的最新状态
        for (Map.Entry<Integer, List<BeanAbsPost>> map : mMapDataList.entrySet()) {
            // Sinking removes the first match from each tab and appends it back only if that tab
            // has loaded all its pages; otherwise the post stays out of that tab. For example,
            // sinking B in [A,B,C] gives [A,C,B] on a finished tab and [A,C] on a tab still
            // paging.
            List<BeanAbsPost> data = map.getValue();
            BeanAbsPost single = handleDropDownList(data, event.photoId);
            if (single != null && mMapIsLoadOver.get(map.getKey())) { //满足条件1，成功移除掉；2，当前tab数据已经全部加载完成
                data.add(single);
            }
        }
        // The displayed list gets the same treatment, but only when the event's tab is on screen.
        if (mMapIsListShow.get(event.tagType)) {
            List<BeanAbsPost> displayDatas = mAdapter.getList();
            if (event.tagType == mCurTopicType) {
                BeanAbsPost single = handleDropDownList(displayDatas, event.photoId);
                if (single != null && mMapIsLoadOver.get(event.tagType)) { //满足条件1，成功移除掉；2，当前tab数据已经全部加载完成
                    displayDatas.add(single);
                }
                //刷新列表即可
                mAdapter.notifyDataSetChanged();
            }
        } else {
            List<BeanAbsPost> displayDatas = mStaggeredAdapter.getList();
            if (event.tagType == mCurTopicType) {
                BeanAbsPost single = handleDropDownList(displayDatas, event.photoId);
                if (single != null && mMapIsLoadOver.get(event.tagType)) { //满足条件1，成功移除掉；2，当前tab数据已经全部加载完成
                    displayDatas.add(single);
                }
                //刷新列表即可
                mStaggeredAdapter.notifyDataSetChanged();
            }
        }
    }

    //下拉帖子删除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateDeleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17413, new Class[]{TagOperateDeleteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17413, new Class[]{TagOperateDeleteEvent.class}, Void.TYPE);
            return;
        }
        //更新数据列表的最新状态
        for (Map.Entry<Integer, List<BeanAbsPost>> map : mMapDataList.entrySet()) {
            // Iterator.remove deletes every matching copy without a
            // ConcurrentModificationException from the ongoing loop.
            Iterator<BeanAbsPost> iterator = map.getValue().iterator();
            BeanAbsPost s;
            while (iterator.hasNext()) {
                s = iterator.next();
                if (!(s instanceof BeanDataPost)) {
                    continue;
                }
                BeanDataPost post = (BeanDataPost) s;
                if (event.photoId.equals(post.photo_info.id)) {
                    iterator.remove();
                }
            }
        }
        // Only the first match is removed from the displayed list, and only when the event's tab
        // is on screen.
        if (mMapIsListShow.get(event.tagType)) {
            List<BeanAbsPost> displayDatas = mAdapter.getList();
            if (event.tagType == mCurTopicType) {
                handleDeleteList(displayDatas, event.photoId);
                //刷新列表即可
                mAdapter.notifyDataSetChanged();
            }
        } else {
            List<BeanAbsPost> displayDatas = mStaggeredAdapter.getList();
            if (event.tagType == mCurTopicType) {
                handleDeleteList(displayDatas, event.photoId);
                //刷新列表即可
                mStaggeredAdapter.notifyDataSetChanged();
            }
        }
    }

    //处理置顶的位置
    private void handleSetTopList(List<BeanAbsPost> post, boolean isSetTop, String photoId) {
        if (PatchProxy.isSupport(new Object[]{post, new Byte(isSetTop ? (byte) 1 : (byte) 0), photoId}, this, changeQuickRedirect, false, 17414, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{post, new Byte(isSetTop ? (byte) 1 : (byte) 0), photoId}, this, changeQuickRedirect, false, 17414, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        //先找到Item的位置
        int l = post.size();
        int position = -1;
        for (int i = 0; i < l; ++i) {
            if (photoId.equals(getPostId(post.get(i)))) {
                position = i;
                break;
            }
        }
        //置顶则移到顶部，取消置顶则移除
        if (position != -1) {
            // Pinning moves the first match to index 0; unpinning removes it from this list. For
            // example, pinning C in [A,B,C] gives [C,A,B], and unpinning B gives [A,C]. No match
            // leaves the list unchanged.
            if (isSetTop) {
                reorder(post, position, 0);
            } else {
                post.remove(position);
            }
        }
    }

    //处理精华
    private void handleEssenceList(List<BeanAbsPost> post, boolean isEssence, String photoId) {
        if (PatchProxy.isSupport(new Object[]{post, new Byte(isEssence ? (byte) 1 : (byte) 0), photoId}, this, changeQuickRedirect, false, 17415, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{post, new Byte(isEssence ? (byte) 1 : (byte) 0), photoId}, this, changeQuickRedirect, false, 17415, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Stops at the first match. Ids are compared through getPostId, so banner and
        // recommendation rows do not match.
        int l = post.size();
        for (int i = 0; i < l; ++i) {
            if (photoId.equals(getPostId(post.get(i)))) {
                if (post.get(i) instanceof BeanDataPost) {
                    ((BeanDataPost) post.get(i)).is_digest = isEssence;
                }
                return;
            }
        }
    }

    //删除指定帖子，直接移除
    private BeanAbsPost removeListItem(List<BeanAbsPost> post, String photoId) {
        if (PatchProxy.isSupport(new Object[]{post, photoId}, this, changeQuickRedirect, false, 17416, new Class[]{List.class, String.class}, BeanAbsPost.class)) {
            return (BeanAbsPost) PatchProxy.accessDispatch(new Object[]{post, photoId}, this, changeQuickRedirect, false, 17416, new Class[]{List.class, String.class}, BeanAbsPost.class);
        }

        // Removes and returns the first entry with a matching id, or returns null when there is
        // none.
        int l = post.size();
        int position = -1;
        for (int i = 0; i < l; ++i) {
            if (photoId.equals(getPostId(post.get(i)))) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return null;
        }
        return post.remove(position);
    }

    //下沉时先移除指定帖子，并返回被移除的帖子
    private BeanAbsPost handleDropDownList(List<BeanAbsPost> post, String photoId) {
        if (PatchProxy.isSupport(new Object[]{post, photoId}, this, changeQuickRedirect, false, 17417, new Class[]{List.class, String.class}, BeanAbsPost.class)) {
            return (BeanAbsPost) PatchProxy.accessDispatch(new Object[]{post, photoId}, this, changeQuickRedirect, false, 17417, new Class[]{List.class, String.class}, BeanAbsPost.class);
        }

        int l = post.size();
        int position = -1;
        for (int i = 0; i < l; ++i) {
            if (photoId.equals(getPostId(post.get(i)))) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return null;
        }
        return post.remove(position);
    }

    //删除指定帖子，直接移除
    private void handleDeleteList(List<BeanAbsPost> post, String photoId) {
        if (PatchProxy.isSupport(new Object[]{post, photoId}, this, changeQuickRedirect, false, 17418, new Class[]{List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{post, photoId}, this, changeQuickRedirect, false, 17418, new Class[]{List.class, String.class}, Void.TYPE);
            return;
        }

        int l = post.size();
        int position = -1;
        for (int i = 0; i < l; ++i) {
            if (photoId.equals(getPostId(post.get(i)))) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            post.remove(position);
        }
    }

    /**
     * Moves the entry at start to end: List.remove runs first, so end is an index into the
     * shortened list. Only BeanDataPost entries are put back; any other entry is removed and
     * dropped. For example, start 2 and end 0 turn [A,B,C] into [C,A,B].
     */
    private void reorder(List<BeanAbsPost> data, int start, int end) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 17419, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 17419, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        BeanAbsPost timeline = data.remove(start);
        if (timeline instanceof BeanDataPost) {
            //只有帖子会被重新插入
            data.add(end, (BeanDataPost) timeline);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DragPanelSlideEvent event) {
        if (event.panelState != DragTopLayout.PanelState.COLLAPSED && event.panelState == DragTopLayout.PanelState.EXPANDED) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackToTopEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17420, new Class[]{BackToTopEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17420, new Class[]{BackToTopEvent.class}, Void.TYPE);
            return;
        }

        // Scrolls the current tab back to position 0 with animation.
        mRecyclerView.smoothScrollToPosition(0);
    }

    //tab切换
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicShowTypeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17421, new Class[]{TopicShowTypeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17421, new Class[]{TopicShowTypeEvent.class}, Void.TYPE);
            return;
        }
        //说明在本页进行类型切换
        if (mCurTopicType != event.type) {
            // Only a real change of tab is handled; picking the current tab again does nothing.
            // The list view is shown again even if the new tab was marked empty.
            mRecyclerView.setVisibility(View.VISIBLE);
            mTvNoContent.setVisibility(View.GONE);

            mCurTopicType = event.type;
            // Tells the scroll listener which tab's paging flags to use from now on.
            mOnRecyclerLoadMoreListener.setCurColumn(mCurTopicType);
            EventBus.getDefault().post(new TopicShowModeEvent());
            switch (event.type) {
                // Tab 0 never sends a request here; it only rebinds what mMapDataList already
                // holds.
                case 0:
                    if (mIsBaseDataPrepared) {
                        if (mMapIsListShow.get(0)) {
                            mAdapter.setRankType(0);
                            mAdapter.resetItems(mMapDataList.get(0));
                            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(manager);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(manager);
                            mStaggeredAdapter.resetItems(mMapDataList.get(0));
                            mRecyclerView.setAdapter(mStaggeredAdapter);
                        }
                    }
                    break;
                case 1:
                    if (mIsBaseDataPrepared) {
                        //数据为空或首次进入，且不在加载中时才去请求
                        if ((mMapDataList.get(1).size() == 0 || mMapIsFirstLoadData.get(1)) && !mMapIsLoading.get(1)) {
                            // A request goes out when the tab is empty or visited for the first
                            // time, unless one is already loading. The first-visit flag is
                            // cleared, so later switches to a non-empty tab reuse its cached
                            // posts.
                            mMapIsFirstLoadData.put(1, false);
                            // The list adapter is emptied even when grid mode is active.
                            mAdapter.clear();
                            mMapIsLoading.put(1, true);
                            // The event carries the new tab index; the loading flag set just above
                            // blocks repeat requests until a load callback clears it.
                            EventBus.getDefault().post(new LoadTagByTypeEvent(mCurTopicType));
                        }
                        // The rebinding below shows the cached posts, or an empty list while the
                        // request is running.
                        if (mMapIsListShow.get(1)) {
                            mAdapter.setRankType(1);
                            mAdapter.resetItems(mMapDataList.get(1));
                            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(manager);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(manager);
                            mStaggeredAdapter.resetItems(mMapDataList.get(1));
                            mRecyclerView.setAdapter(mStaggeredAdapter);
                        }
                    }
                    break;
                case 2:
                    if (mIsBaseDataPrepared) {
                        //数据为空或首次进入，且不在加载中时才去请求
                        if ((mMapDataList.get(2).size() == 0 || mMapIsFirstLoadData.get(2)) && !mMapIsLoading.get(2)) {
                            // Same request rule as tab 1: send only when empty or on the first
                            // visit, and never while loading.
                            mMapIsFirstLoadData.put(2, false);
                            mAdapter.clear();
                            mMapIsLoading.put(2, true);
                            EventBus.getDefault().post(new LoadTagByTypeEvent(mCurTopicType));
                        }
                        if (mMapIsListShow.get(2)) {
                            mAdapter.setRankType(2);
                            mAdapter.resetItems(mMapDataList.get(2));
                            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(manager);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(manager);
                            mStaggeredAdapter.resetItems(mMapDataList.get(2));
                            mRecyclerView.setAdapter(mStaggeredAdapter);
                        }
                    }
                    break;
                case 3:
                    if (mIsBaseDataPrepared) {
                        //数据为空或首次进入，且不在加载中时才去请求
                        if ((mMapDataList.get(3).size() == 0 || mMapIsFirstLoadData.get(3)) && !mMapIsLoading.get(3)) {
                            // Same request rule as tab 1: send only when empty or on the first
                            // visit, and never while loading.
                            mMapIsFirstLoadData.put(3, false);
                            mAdapter.clear();
                            mMapIsLoading.put(3, true);
                            EventBus.getDefault().post(new LoadTagByTypeEvent(mCurTopicType));
                        }
                        if (mMapIsListShow.get(3)) {
                            mAdapter.setRankType(3);
                            mAdapter.resetItems(mMapDataList.get(3));
                            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(manager);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(manager);
                            mStaggeredAdapter.resetItems(mMapDataList.get(3));
                            mRecyclerView.setAdapter(mStaggeredAdapter);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Callback shape for refreshing and paging one tab, each call given the tab index.
     */
    public interface OnListRefreshListener {
        void onRefresh(int topType);

        void onLoadMore(int topType);
    }
}
