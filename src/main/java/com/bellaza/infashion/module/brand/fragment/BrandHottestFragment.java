/*
 * Shows a tag's hottest posts in a vertical list that loads page by page, and keeps that list in
 * step with bus events raised elsewhere in the app. initView builds the adapter and wires up
 * BasePagination. Its callbacks in mOnPaginationListener call loadPost, whose responses go to
 * mBasePagination, which has OnGetMorePostListener as its completion listener. That listener
 * filters each page, places a vote block on the first page, and advances the shared cursor
 * mLastPageCursors. Subscribed handlers find a post by photo id in the adapter's list, then either
 * pass an action code to the adapter or edit the post's likes, comments or upload state in place
 * and refresh.
 */
package com.bellaza.infashion.module.brand.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.busevent.CommentAddEvent;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.ProgressUpdateEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateAddToHottestEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateDropDownEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateEssenceEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateSetTopEvent;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pagination.BasePagination;
import com.bellaza.infashion.lib.pagination.OnPaginationListener;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.brand.adapter.BrandHottestAdapter;
import com.bellaza.infashion.module.brand.event.RefreshHottestEvent;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagDetailFragment;
import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanBasePost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAtUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataComment;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataCommentInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataCoord;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPhotoAlbum;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPhotoInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTagInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanLocalNewPhotoInfo;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataVote;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataZan;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataZanInfo;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.event.DoAddNewestToHottest;
import com.bellaza.infashion.module.tag.function.TagExposureStatistics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads fields inherited from BaseTagDetailFragment (mTagId, mTagName, mIsAdmin, mVParent,
 * mInflater, mPhotoIdFromOut, mIsHasPhoto and others). Every event handler uses mAdapter, and the
 * adapter is created only in initView.
 */
public class BrandHottestFragment extends BaseTagDetailFragment {
    /**
     * Cursor for the next page request, where empty means start from the beginning. It starts as
     * null, is reset to "" by onRefresh, and is set from each response's cursor in
     * OnGetMorePostListener, which also keeps its own copy of it.
     */
    private String mLastPageCursors;
    private BrandHottestAdapter mAdapter;
    private RecyclerView mRvHottest;

    /**
     * Set only through newInstance and sent as the "sort" request parameter in loadPost.
     */
    public String mSort;

    /**
     * Request parameter key and value for the post ordering, both used in loadPost.
     */
    private static final String KEY_POST_TYPE_HOTTEST = "sort";
    private static final String VALUE_POST_TYPE_HOTTEST = "2";
    /**
     * Per-tag exposure tracker shared with the adapter; it stays null until initView runs, which
     * is why the exposure methods check it.
     */
    private TagExposureStatistics mTagExposureStatistics;
    /**
     * Placeholder view shown in place of the list when the first page comes back with no photos.
     */
    private View mLLTakePhoto;
    private SwipeRefreshLayoutIn mSwipeRefreshLayout;
    private BasePagination mBasePagination;
    /**
     * Created in initPagination, and the same instance is used for every later response.
     */
    private OnGetMorePostListener mOnGetMorePostListener;
    /**
     * Label passed with every scroll notification so the receiver can tell this list's scrolls
     * apart.
     */
    private final String mTag = BrandHottestFragment.class.getSimpleName();

    /**
     * The sort value is stored directly on the new instance, not through fragment arguments.
     */
    public static BrandHottestFragment newInstance(String sort) {
        BrandHottestFragment fragment = new BrandHottestFragment();
        fragment.mSort = sort;
        return fragment;
    }

    @Override
    public void setIsAdmin(boolean isAdmin) {
        mIsAdmin = isAdmin;
    }

    @Override
    public View inflateFragment(ViewGroup vGroup) {
        return mInflater.inflate(R.layout.brand_fragment_hottest, vGroup, false);
    }

    @Override
    public void initView() {
        mLLTakePhoto = mVParent.findViewById(R.id.ll_hottest_none);
        mSwipeRefreshLayout = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.swipe_container);
        // Only the upward refresh is enabled; the listener below acts on direction 1 alone.
        mSwipeRefreshLayout.setAlwaysRefreshingAnimation(true);
        mSwipeRefreshLayout.setRefreshingDownAble(false);
        mSwipeRefreshLayout.setRefreshingUpAble(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                Log.e("mSwipeRefreshLayout", "direction: " + direction);
                // Direction 1 reloads from the first page through the pagination object. Any other
                // direction is only logged.
                switch (direction) {
                    case 1:
                        mBasePagination.loadFirst();
                        break;
                }
            }
        });

        mRvHottest = (RecyclerView) findViewById(R.id.rv_brand_hottest);
        // Admin, sponsor and admin-list data go in at construction time; of the later settings,
        // only brand-site status and the exposure tracker are pushed separately.
        mAdapter = new BrandHottestAdapter(getActivity(), getChildFragmentManager(), mTagId, mTagName, mIsAdmin, mSponsor, mAdmins);
        mAdapter.setIsBrandSite(mIsBrandSite);
        // The tracker is obtained per activity and tag id and handed to the adapter, so the
        // adapter and the pause/resume methods below share it.
        mTagExposureStatistics = TagExposureStatistics.getInstance(getActivity(), mTagId);
        mAdapter.setExposurePhotoStatistics(mTagExposureStatistics);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvHottest.setLayoutManager(manager);
        mRvHottest.setAdapter(mAdapter);

        initPagination();
        // Gives the list to the base class as well.
        setRecyclerView(mRvHottest);
    }

    @Override
    public void onVisible() {
    }

    /**
     * Switches between the list container and the empty placeholder, so exactly one of the two is
     * visible: true shows the placeholder, false shows the list.
     */
    private void showTakePhotoVisible(boolean isVisible) {
        mSwipeRefreshLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mLLTakePhoto.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    //分页
    private void initPagination() {
        mOnGetMorePostListener = new OnGetMorePostListener(mLastPageCursors);
        mBasePagination = new BasePagination();
        mBasePagination.setOnCompleteListener(mOnGetMorePostListener);
        mBasePagination.setOnPaginationListener(mOnPaginationListener);
        mBasePagination.setRecyclerOnScrollListener(mOnScrollListener);
        mBasePagination.loadFirst();

        mSwipeRefreshLayout.setRawOnRecyclerScrollListener(mBasePagination);
    }

    /**
     * Does nothing once the fragment has no activity. Otherwise it asks the tag posts endpoint for
     * one page for mTagId from the given cursor, optionally anchored on mPhotoIdFromOut. The
     * response is parsed as BeanBasePost and delivered to mBasePagination.
     */
    private void loadPost(String cursors) {
        if (getActivity() == null) {
            return;
        }
        HttpLauncher launcher = new HttpLauncher(getActivity(), 0, TagConstants.HOST, "client/tag/posts");
        launcher.putParam("tgid", mTagId);
        if (!TextUtils.isEmpty(mPhotoIdFromOut)) {
            launcher.putParam("top_pid ", mPhotoIdFromOut);
        }
        launcher.putParam(KEY_POST_TYPE_HOTTEST, VALUE_POST_TYPE_HOTTEST);
        // The completion listener goes to the pagination object, not directly to
        // OnGetMorePostListener, so pagination state is updated for every response.
        launcher.setOnCompleteListener(mBasePagination);
        launcher.putParam("cursor", cursors);
        launcher.putParam(KEY_POST_TYPE_HOTTEST, mSort);
        launcher.excute(BeanBasePost.class);
    }

    /**
     * 列表滚动时通知拖动监听
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            if (mOnDragScrollListener != null) {
                mOnDragScrollListener.onRecyclerScroll(recyclerView, mTag);
            }
        }
    };

    /**
     * 分页回调：刷新时清空游标从头加载，加载更多时沿用当前游标
     */
    private OnPaginationListener mOnPaginationListener = new OnPaginationListener() {
        @Override
        public void onRefresh() {
            mLastPageCursors = "";
            mOnGetMorePostListener.setCursor(mLastPageCursors);
            loadPost(mLastPageCursors);
        }

        @Override
        public void onLoadMore(int lastPosition) {
            loadPost(mLastPageCursors);
        }
    };

    /**
     * Completion listener for page responses. m_lastPageCursor mirrors the cursor for the next
     * expected page. When it is empty the response is treated as a first page; otherwise it is
     * appended as a later page.
     */
    private class OnGetMorePostListener implements HttpCore.OnCompleteListener {
        private String m_lastPageCursor;

        public OnGetMorePostListener(String cursors) {
            m_lastPageCursor = cursors;
        }

        public void setCursor(String cursors) {
            m_lastPageCursor = cursors;
        }

        @Override
        public void doSuccess(Object obj) {
            // Skips all UI updates for responses that arrive after the fragment has been detached.
            if (isDetached()) {
                return;
            }
            BeanBasePost post = (BeanBasePost) obj;
            // If the response is not succ, nothing in the list changes; only the refresh animation
            // is stopped at the end.
            if (post.succ) {
                if (post.data != null && post.data.photos != null && post.data.photos.size() > 0) {
                    List list;
                    list = new ArrayList();
                    list.addAll(post.data.photos);
                    // A later page drops posts already in the adapter and pure-text posts. A first
                    // page is kept whole and gets the vote block instead.
                    if (!TextUtils.isEmpty(m_lastPageCursor)) {
                        filterRepeat(mAdapter.getList(), list);
                        filterPureTextPost(list);
                    } else {
                        //获取插入列表的位置
                        int votesPosition = 0;
                        // A missing or non-numeric votes_position leaves the position at 0, which
                        // puts the vote block at the top.
                        try {
                            votesPosition = Integer.parseInt(post.data.votes_position);
                        } catch (Exception e) {
                        }
                        //如果位置大于等于数据数量，插入列表的最后
                        if (votesPosition >= list.size()) {
                            votesPosition = list.size();
                        }
                        if (post.data.votes != null) {
                            // The block's total is the number of votes received, and the block is
                            // inserted only when the response has a votes list.
                            BeanDataVote beanDataVote = new BeanDataVote();
                            beanDataVote.total = post.data.votes.size();
                            beanDataVote.votes = post.data.votes;
                            list.add(votesPosition, beanDataVote);
                        }
                    }

                    // Loading more is re-enabled first and switched off again below once the
                    // server stops returning a cursor.
                    mBasePagination.loadMoreEnable(true);

                    // On a first page the list is never empty here, because photos had at least
                    // one entry and nothing was filtered. So the empty branch below only runs for
                    // later pages whose posts were all removed.
                    if (list.size() > 0) {
                        // initItems receives false for later pages and true for a first page, and
                        // the first page checks whether more loading is needed right away.
                        if (!TextUtils.isEmpty(m_lastPageCursor)) {
                            mAdapter.initItems(list, false);
                        } else {
                            mBasePagination.checkLoadMore(mRvHottest);
                            mAdapter.initItems(list, true);
                        }

                        // A non-empty cursor advances both copies for the next request. No cursor
                        // means this was the last page, so loading more is disabled and the footer
                        // hidden.
                        if (!TextUtils.isEmpty(post.data.cursor)) {
                            mLastPageCursors = post.data.cursor;
                            m_lastPageCursor = mLastPageCursors;
                        } else {
                            mBasePagination.loadMoreEnable(false);
                            mAdapter.setFooterViewVisible(false);
                        }
                    } else {
                        // Every post on this later page was filtered out. With no next cursor, the
                        // end-of-list footer is shown. Otherwise the next page is requested at
                        // once: for example, a page of 20 already-shown posts that comes with
                        // cursor "abc" triggers loadPost("abc") straight away.
                        if (TextUtils.isEmpty(post.data.cursor)) {
                            mBasePagination.loadMoreEnable(false);
                            mAdapter.setFooterViewVisible(true);
                            mAdapter.setNoMoreDataVisible(true);
                        } else {
                            mLastPageCursors = post.data.cursor;
                            m_lastPageCursor = mLastPageCursors;
                            loadPost(mLastPageCursors);
                        }
                    }
                } else {
                    // No photos in the response. On a first page this shows "no more data", plus
                    // the placeholder when the base class reports no photos. On a later page it
                    // stops further loading.
                    if (TextUtils.isEmpty(m_lastPageCursor)) {
                        mAdapter.setNoMoreDataVisible(true);
                        if (!mIsHasPhoto) {
                            showTakePhotoVisible(true);
                        }
                    } else {
                        mBasePagination.loadMoreEnable(false);
                        mAdapter.setFooterViewVisible(false);
                    }

                }
            }
            // Runs for every response that reaches here, succ or not, so the upward refresh
            // indicator always stops.
            mSwipeRefreshLayout.setRefreshingUp(false);
        }

        @Override
        public void doFailure(int i, String s) {
            if (isDetached()) {
                return;
            }
            mBasePagination.loadMoreEnable(true);
            mSwipeRefreshLayout.setRefreshingUp(false);
        }

    }

    /**
     * 过滤数据中已经存在的数据
     */
    private void filterRepeat(List<BeanAbsPost> list1, List<BeanAbsPost> list2) {
        HashSet photoIds = new HashSet();
        for (int i = 0; i < list1.size(); i++) {
            Object obj = list1.get(i);
            String id = null;
            if (obj instanceof BeanDataPost) {
                id = ((BeanDataPost) obj).photo_info.id;
            }
            if (id != null) {
                photoIds.add(id);
            }
        }

        Iterator it = list2.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            String id = ((BeanDataPost) obj).photo_info.id;
            if (photoIds.contains(id)) {
                it.remove();
            }
        }
    }

    /**
     * 过滤数据中的纯文本贴
     */
    private void filterPureTextPost(List<BeanAbsPost> list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            BeanAbsPost post = (BeanAbsPost) it.next();
            String photoType = null;
            if (post instanceof BeanDataPost) {
                photoType = ((BeanDataPost) post).photo_info.photo_type;
            }
            if ("1".equals(photoType)) {
                it.remove();
            }
        }
    }

    /**
     * Returns every post whose local upload info carries the given idNine; there can be more than
     * one. In this file newPhotoInfo is set only on placeholders built in the StartPublishEvent
     * handler, so other posts are skipped.
     */
    public List<BeanDataPost> findPostsById(long idNine) {
        List<BeanDataPost> todoPosts = new ArrayList<>();

        List<BeanAbsPost> list = mAdapter.getList();

        for (BeanAbsPost bean : list) {
            if (bean instanceof BeanDataPost
                    && ((BeanDataPost) bean).newPhotoInfo != null
                    && idNine == ((BeanDataPost) bean).newPhotoInfo.idNine) {
                todoPosts.add((BeanDataPost) bean);
            }
        }
        return todoPosts;
    }


    /**
     * Acts only on removal events, where isAdd is false, that carry a photo id and arrive after
     * the adapter exists. It finds the first post with that id and passes code 5 with its index
     * and id to the adapter.
     */
    private void moveOut(TagOperateAddToHottestEvent event) {
        if (event == null || event.isAdd || TextUtils.isEmpty(event.photoId) || mAdapter == null) {
            return;
        }

        List<BeanAbsPost> list = mAdapter.getList();

        int start = -1;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i) instanceof BeanDataPost) {
                BeanDataPost dataPost = (BeanDataPost) list.get(i);
                if (event.photoId.equals(dataPost.photo_info.id)) {
                    start = i;
                    break;
                }
            }
        }

        if (start != -1) {
            String photoId = ((BeanDataPost) list.get(start)).photo_info.id;
            mAdapter.ownerRealAction(5, start, photoId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateAddToHottestEvent event) {
        moveOut(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DoAddNewestToHottest event) {
        // Finds the first post that is neither pinned (is_top) nor promoted (is_promo) and inserts
        // the new post at that index, so it lands below those posts. If no such post exists,
        // insertFrom stays -1 and is passed to addItem as is. Exceptions are printed and the list
        // is left as it was.
        if (event.post == null) {
            return;
        }

        try {
            List<BeanAbsPost> list = mAdapter.getList();

            int insertFrom = -1;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                if (list.get(i) instanceof BeanDataPost) {
                    BeanDataPost dataPost = (BeanDataPost) list.get(i);
                    if (!dataPost.is_top && !dataPost.is_promo) {
                        insertFrom = i;
                        break;
                    }
                }
            }

            if (insertFrom != -1) {
                mAdapter.addItem(insertFrom, event.post);
            } else {
                mAdapter.addItem(insertFrom, event.post);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateSetTopEvent event) {
        // Finds the first post with the event's photo id and sends code 4 when pinning or code 8
        // when unpinning. Nothing happens when no post matches.
        List<BeanAbsPost> list = mAdapter.getList();

        int start = -1;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i) instanceof BeanDataPost) {
                BeanDataPost dataPost = (BeanDataPost) list.get(i);
                if (event.photoId.equals(dataPost.photo_info.id)) {
                    start = i;
                    break;
                }
            }
        }

        if (start != -1) {
            if (event.isSetTop) {
                mAdapter.ownerRealAction(4, start, event.photoId);
            }else{
                mAdapter.ownerRealAction(8, start, event.photoId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateDropDownEvent event) {
        // Same lookup by photo id; a match sends code 1 to the adapter.
        List<BeanAbsPost> list = mAdapter.getList();

        int start = -1;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i) instanceof BeanDataPost) {
                BeanDataPost dataPost = (BeanDataPost) list.get(i);
                if (event.photoId.equals(dataPost.photo_info.id)) {
                    start = i;
                    break;
                }
            }
        }

        if (start != -1) {
            mAdapter.ownerRealAction(1, start, event.photoId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateEssenceEvent event) {
        // Same lookup by photo id; code 2 is sent when isEssence is true, otherwise code 7.
        List<BeanAbsPost> list = mAdapter.getList();

        int start = -1;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i) instanceof BeanDataPost) {
                BeanDataPost dataPost = (BeanDataPost) list.get(i);
                if (event.photoId.equals(dataPost.photo_info.id)) {
                    start = i;
                    break;
                }
            }
        }

        if (start != -1) {
            if (event.isEssence) {
                mAdapter.ownerRealAction(2, start, event.photoId);
            }else{
                mAdapter.ownerRealAction(7, start, event.photoId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHottestEvent event) {
        // Updates the like state of the first post with the given photo id. The current user's
        // avatar and id are read from the login data once, before the loop.
        if (TextUtils.isEmpty(event.photoId) || getActivity() == null) {
            return;
        }

        String userAvatar = LoginPrefs.getInstance(getActivity()).getLoginData().avatar;
        String userId = LoginPrefs.getInstance(getActivity()).getLoginData().id;

        int count = mAdapter.getList().size();
        for (int i = 0; i < count; i++) {
            BeanAbsPost bean = mAdapter.getList().get(i);
            if (!(bean instanceof BeanDataPost)) {
                continue;
            }

            BeanDataPost post = (BeanDataPost) bean;

            if (!event.photoId.equals(post.photo_info.id)) {
                continue;
            }

            // A like sets is_zan, puts the current user at the front of zan_items, and adds one to
            // the count. For example, "5" becomes "6". A non-numeric count is left unchanged and
            // the stack trace printed.
            if (event.liked == 1) {
                post.is_zan = true;

                BeanDataZan zan = new BeanDataZan();
                zan.user_avatar = userAvatar;
                zan.user_id = userId;
                post.zan_info.zan_items.add(0, zan);

                try {
                    int newCount = Integer.parseInt(post.zan_info.zan_count) + 1;
                    post.zan_info.zan_count = String.valueOf(newCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mAdapter.myNotifyDataSetChanged();
            } else if (event.liked == 0) {
                post.is_zan = false;

                int userIndex = -1;
                for (int j = 0; j < post.zan_info.zan_items.size(); j++) {
                    if (post.zan_info.zan_items.get(j).user_id.equals(userId)) {
                        userIndex = j;
                        break;
                    }
                }
                if (userIndex != -1) {
                    post.zan_info.zan_items.remove(userIndex);
                }

                try {
                    int newCount = Integer.parseInt(post.zan_info.zan_count) - 1;
                    if (newCount < 0) {
                        newCount = 0;
                    }
                    post.zan_info.zan_count = String.valueOf(newCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mAdapter.myNotifyDataSetChanged();
            }
            // Stops after the first matching post, whether or not anything changed.
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentAddEvent event) {
        // Events without a photo id are ignored, and so are events whose photo is not in the list.
        if (TextUtils.isEmpty(event.photoId)) {
            return;
        }

        int rootPos = -1;
        List<BeanAbsPost> posts = mAdapter.getList();
        int length = posts.size();
        for (int i = 0; i < length; i++) {
            BeanAbsPost bean = posts.get(i);
            if (bean instanceof BeanDataPost
                    && event.photoId.equals(((BeanDataPost) bean).photo_info.id)) {
                rootPos = i;
                break;
            }
        }

        if (rootPos != -1) {
            BeanDataCommentInfo c_info = ((BeanDataPost) posts.get(rootPos)).comment_info;
            // Replaces a missing comment_info, or one without an item list, with a fresh one so
            // the add and delete branches below can use comment_items directly.
            if (c_info == null || c_info.comment_items == null) {
                ((BeanDataPost) posts.get(rootPos)).comment_info = new BeanDataCommentInfo();
                ((BeanDataPost) posts.get(rootPos)).comment_info.comment_items = new ArrayList<>();
            }

            // A new comment is copied field by field, with its mentioned users, into a new
            // BeanDataComment and inserted at index 0, so the newest comment shows first.
            if (event.isAdd) {
                //保存添加的评论项
                BeanDataComment comment = new BeanDataComment();
                comment.id = event.comment.id;
                comment.content = event.comment.content;
                comment.user_name = event.comment.user_name;
                //保存评论选择的艾特用户
                comment.at_users = new ArrayList<>();
                if (event.comment.at_users != null) {
                    int len = event.comment.at_users.size();
                    for (int i = 0; i < len; i++) {
                        BeanDataAtUser beanDataAtUser = new BeanDataAtUser();
                        beanDataAtUser.id = event.comment.at_users.get(i).id;
                        beanDataAtUser.name = event.comment.at_users.get(i).name;
                        comment.at_users.add(beanDataAtUser);
                    }
                }
                ((BeanDataPost) posts.get(rootPos)).comment_info.comment_items.add(0, comment);
            } else {
                //如果是删除评论，根据id
                if (!TextUtils.isEmpty(event.comment.id)) {
                    int itemPos = -1;
                    int commentLength = ((BeanDataPost) posts.get(rootPos)).comment_info.comment_items.size();
                    for (int j = 0; j < commentLength; j++) {
                        String id = ((BeanDataPost) posts.get(rootPos)).comment_info.comment_items.get(j).id;
                        if (event.comment.id.equals(id)) {
                            itemPos = j;
                            break;
                        }
                    }

                    if (itemPos != -1) {
                        ((BeanDataPost) posts.get(rootPos)).comment_info.comment_items.remove(itemPos);
                    }
                }
            }
            mAdapter.myNotifyDataSetChanged();
        }
    }

    // //////////////////////// 上传 ////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPublishEvent event) {
        showTakePhotoVisible(false);
        BeanDataPost post = new BeanDataPost();
        post.newPhotoInfo = new BeanLocalNewPhotoInfo();
        post.newPhotoInfo.percent = 0;

        BeanPublish mBeanPublish = event.beanSet.mBeanPublish;
        List<BeanPublishPhoto> mBeanPublishPhotos = event.beanSet.mBeanPublishPhotos;

        if (mBeanPublishPhotos == null) {
            return;
        }
        // idNine links this placeholder to later PostPhotoInfoEvent results through findPostsById.
        post.newPhotoInfo.idNine = mBeanPublish.idNine;
        post.photo_count = "" + mBeanPublishPhotos.size();
        post.photo_info = new BeanDataPhotoInfo();
        post.photo_info.location = mBeanPublish.mLocation;
        post.photo_info.desc = mBeanPublish.mDesc;
        post.photo_info.view_count = "0";
        post.photo_info.format_time = "now";
        // The id stays empty until the server's photo id is copied in by the PostPhotoInfoEvent
        // handler.
        post.photo_info.id = "";
        post.photo_info.is_user_own = true;
        post.photo_info.photo_type = "0";
        post.photo_info.user_id = LoginPrefs.getInstance(getActivity())
                .getLoginData().id;
        post.photo_info.zan_count = "0";

        post.photo_info.photos = new ArrayList<>();

        for (BeanPublishPhoto publishPhoto : mBeanPublishPhotos) {
            BeanDataPhotoAlbum photoAlbum = new BeanDataPhotoAlbum();
            photoAlbum.child_id = "" + publishPhoto.mPathPublish.idOne;
            photoAlbum.color = "" + publishPhoto.mMainColor;
            photoAlbum.img_width = publishPhoto.mPathPublish.width;
            photoAlbum.img_height = publishPhoto.mPathPublish.height;
            // All three image URLs point to the same local file so the post can show before the
            // upload finishes.
            photoAlbum.url = "file://" + publishPhoto.mPathPublish.filePath;
            photoAlbum.url_middle = "file://"
                    + publishPhoto.mPathPublish.filePath;
            photoAlbum.url_origin = "file://"
                    + publishPhoto.mPathPublish.filePath;

            photoAlbum.tag_info = new ArrayList<>();
            if (publishPhoto.mTags != null) {
                for (BeanPublishTag publishTag : publishPhoto.mTags) {
                    BeanDataTagInfo tagInfo = new BeanDataTagInfo();
                    tagInfo.tag_id = publishTag.tag_id;
                    tagInfo.brand_id = publishTag.brand_id;
                    tagInfo.direction = publishTag.direction;
                    tagInfo.tag_name = publishTag.tag_name;
                    tagInfo.type = publishTag.type;
                    // A new coordinate object is filled in, not the publish tag's own one.
                    tagInfo.coord = new BeanDataCoord();
                    tagInfo.coord.x = publishTag.coord.x;
                    tagInfo.coord.y = publishTag.coord.y;
                    tagInfo.coord.w = publishTag.coord.w;
                    tagInfo.coord.h = publishTag.coord.h;
                    photoAlbum.tag_info.add(tagInfo);
                }
            }
            post.photo_info.photos.add(photoAlbum);
        }

        post.user_info = new BeanDataPostUser();
        post.user_info.id = LoginPrefs.getInstance(getActivity())
                .getLoginData().id;
        post.user_info.avatar = LoginPrefs.getInstance(getActivity())
                .getLoginData().avatar;
        post.user_info.name = LoginPrefs.getInstance(getActivity())
                .getLoginData().name;
        post.user_info.number = LoginPrefs.getInstance(getActivity())
                .getLoginData().number;
        // parseBoolean returns true only for "true" in any letter case; null or any other text
        // gives false.
        post.user_info.in_verified = Boolean
                .parseBoolean(LoginPrefs.getInstance(getActivity())
                        .getLoginData().in_verified);
        post.user_info.is_talent = LoginPrefs.getInstance(getActivity())
                .getInitialData().is_talent;
        post.user_info.level = LoginPrefs.getInstance(getActivity())
                .getLoginData().level;

        // Comment and like containers start empty with a count of "0", so later comment and like
        // events can add to them.
        post.comment_info = new BeanDataCommentInfo();
        post.comment_info.comment_count = "0";
        post.comment_info.comment_items = new ArrayList<>();

        post.zan_info = new BeanDataZanInfo();
        post.zan_info.zan_count = "0";
        post.zan_info.zan_items = new ArrayList<>();

        post.at_users = new ArrayList<>();
        if (mBeanPublish.mAtFriendsList != null) {
            for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends friend : mBeanPublish.mAtFriendsList) {
                BeanDataAtUser atUser = new BeanDataAtUser();
                atUser.id = friend.id;
                atUser.name = friend.name;
                post.at_users.add(atUser);
            }
        }

        try {
            List<BeanAbsPost> list = mAdapter.getList();

            // The insert index is the first non-promoted post. Unlike DoAddNewestToHottest, pinned
            // posts are not skipped here. With no match, -1 is passed on as is.
            int insertFrom = -1;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                if (list.get(i) instanceof BeanDataPost) {
                    BeanDataPost dataPost = (BeanDataPost) list.get(i);
                    if (!dataPost.is_promo) {
                        insertFrom = i;
                        break;
                    }
                }
            }

            mAdapter.addItem(insertFrom, post);
            mAdapter.myNotifyDataSetChanged();
            // Scrolls to the insert index so the new placeholder is in view.
            mRvHottest.scrollToPosition(insertFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressUpdateEvent event) {
    }

    /**
     * For every placeholder matching the upload's idNine, this marks the upload finished (percent
     * 100, plus the success flag) and copies the server's photo id, location and per-photo child
     * ids. Tag ids and types are copied by index only when both tag lists have the same size. Any
     * exception ends the loop and is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        try {
            List<BeanDataPost> posts = findPostsById(event.idNine);
            for (BeanDataPost post : posts) {
                if (post == null || post.newPhotoInfo == null) {
                    continue;
                }
                post.newPhotoInfo.isSuccess = event.success;
                post.newPhotoInfo.percent = 100;

                //用服务器返回的照片信息更新本地贴子
                if (event.photoInfo != null) {
                    BeanPhotoInfo.BeanBasePhotoInfoData data = event.photoInfo;
                    if (data.photo_info != null) {
                        post.photo_info.location = data.photo_info.location;
                        post.photo_info.id = data.photo_info.id;

                        if (post.photo_info.photos != null && data.photo_info.photos != null) {
                            for (int i = 0; i < post.photo_info.photos.size(); i++) {
                                BeanDataPhotoAlbum dataPhotoAlbum = post.photo_info.photos.get(i);
                                // Server photos are read at the same index as the local photos,
                                // pairing them by position.
                                BeanPhotoInfo.BeanPhotoChild beanPhotoChild = data.photo_info.photos.get(i);
                                dataPhotoAlbum.child_id = beanPhotoChild.child_id;
                                if (dataPhotoAlbum.tag_info != null && beanPhotoChild.tag_info != null) {
                                    int count_info = dataPhotoAlbum.tag_info.size();
                                    if (count_info == beanPhotoChild.tag_info.size()) {
                                        for (int j = 0; j < count_info; j++) {
                                            //只同步 tag_id 和 type
                                            dataPhotoAlbum.tag_info.get(j).tag_id = beanPhotoChild.tag_info.get(j).tag_id;
                                            dataPhotoAlbum.tag_info.get(j).type = beanPhotoChild.tag_info.get(j).type;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                mAdapter.myNotifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("handleNormal", "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sendExposureId();
    }

    /**
     * Lets onResume skip its work the first time, when the list has just been set up.
     */
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            collectExposureId();
        }
    }

    /**
     * Public so callers outside the fragment can also push the exposure data; it does nothing
     * before initView.
     */
    public void sendExposureId() {
        if (mTagExposureStatistics != null) {
            mTagExposureStatistics.sendExposure();
        }
    }

    /**
     * Clears the tracker's flags, then rebinds every row, so visible rows are bound again after
     * the reset. Each step is skipped if its object has not been created yet.
     */
    public void collectExposureId() {
        if (mTagExposureStatistics != null) {
            mTagExposureStatistics.clearFlagNotify();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
