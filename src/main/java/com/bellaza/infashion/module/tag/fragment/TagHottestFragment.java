package com.bellaza.infashion.module.tag.fragment;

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
import com.bellaza.infashion.lib.constant.Constants;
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
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagDetailFragment;
import com.bellaza.infashion.module.tag.adapter.TopicHottestAdapter;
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
import com.bellaza.infashion.module.tag.bean.b200.BeanDataRelationTag;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTagInfo;
import com.bellaza.infashion.module.tag.bean.b200.BeanLocalNewPhotoInfo;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataVote;
import com.bellaza.infashion.module.tag.bean.b230.BeanDataZanInfo;
import com.bellaza.infashion.module.tag.bean.b230.BeanHottestApplyOwner;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.event.DoAddNewestToHottest;
import com.bellaza.infashion.module.tag.function.TagExposureStatistics;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagHottestFragment extends BaseTagDetailFragment {
    /**
     * Sent under KEY_POST_TYPE_HOTTEST with every request; loadPost then also puts mSort under the
     * same "sort" key, so which value the request carries depends on how HttpLauncher.putParam
     * treats a repeated key.
     */
    private static final String VALUE_POST_TYPE_HOTTEST = "2";
    private static final String KEY_POST_TYPE_HOTTEST = "sort";
    /**
     * Static redirect hook read by every PatchProxy.isSupport check in this class, including those
     * in the anonymous listeners and the inner class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by newInstance and sent as the "sort" parameter on each loadPost request.
     */
    public String mSort;
    /**
     * Passed to mOnDragScrollListener on every scroll so the receiver can tell which list moved.
     */
    private final String mTag = TagHottestFragment.class.getSimpleName();
    private RecyclerView mRvHottest;
    private SwipeRefreshLayoutIn mSwipeRefreshLayout;
    private TopicHottestAdapter mAdapter;
    private View mLLTakePhoto;
    private BasePagination mBasePagination;
    private OnGetMorePostListener mOnGetMorePostListener;
    /**
     * Cursor for the next page; null or empty means the next response is treated as a first page.
     * It is set from each response's cursor and cleared in onRefresh, and OnGetMorePostListener
     * keeps its own copy that must stay in step with it.
     */
    private String mLastPageCursors;
    private TagExposureStatistics mTagExposureStatistics;
    private ExposeStatistics mRecommendPhotosExposeStatistics;
    /**
     * Must be set before initView, because the adapter receives it in its constructor; it also
     * hides the digest header, the vote card and the apply card, and makes most event handlers
     * ignore their events.
     */
    private boolean mFromEssence = false;
    /**
     * Handed to BasePagination in initPagination, so pagination forwards RecyclerView scroll
     * callbacks here.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if(PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 16212, new Class[]{RecyclerView.class, int.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 16212, new Class[]{RecyclerView.class, int.class}, void.class);
            } else {
                // mTagExposureStatistics is assigned in initView before initPagination registers
                // this listener, so it is set by the time any scroll state change arrives.
                mTagExposureStatistics.clearFlagNotify();
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 16213, new Class[]{RecyclerView.class, int.class, int.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 16213, new Class[]{RecyclerView.class, int.class, int.class}, void.class);
            } else {
                // The drag listener is inherited and may be unset, hence the null check before
                // each scroll report.
                if (mOnDragScrollListener != null) {
                    mOnDragScrollListener.onRecyclerScroll(recyclerView, mTag);
                }
            }
        }
    };

    /**
     * The sort value is stored directly on the new instance and later read by loadPost.
     */
    public static TagHottestFragment newInstance(String sort) {
        if (PatchProxy.isSupport(new Object[]{sort}, null, changeQuickRedirect, true, 16187, new Class[]{String.class}, TagHottestFragment.class)) {
            return (TagHottestFragment) PatchProxy.accessDispatch(new Object[]{sort}, null, changeQuickRedirect, true, 16187, new Class[]{String.class}, TagHottestFragment.class);
        } else {
            TagHottestFragment fragment = new TagHottestFragment();
            fragment.mSort = sort;
            return fragment;
        }

    }

    /**
     * Call before initView; the flag is copied into the adapter when it is constructed and is read
     * again by every response and event handler.
     */
    public void setFromEssence(boolean fromEssence) {
        this.mFromEssence = fromEssence;
    }

    /**
     * Only stores the flag; the adapter gets mIsAdmin once, in initView, so a call after initView
     * does not reach an existing adapter.
     */
    @Override
    public void setIsAdmin(boolean isAdmin) {
        mIsAdmin = isAdmin;
    }

    // 设置是否管理模式
    public void setIsManagerMode(boolean isManager) {
        // Read in initView to switch the adapter to manager mode with its header hidden, and in
        // doSuccess to keep the digest header hidden, so it must be set before initView.
        mIsManagerMode = isManager;
    }

    /**
     * The first onResume follows view creation, when the adapter was just filled, so exposure
     * collection is skipped once and only runs on later resumes after an onPause has flushed data.
     */
    private boolean isFirstResume = true;
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16188, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16188, new Class[]{}, void.class);
            return;
        }
        super.onResume();
        if(isFirstResume){
            isFirstResume = false;
        } else {
            // Pairs with sendExposureId in onPause: after the flush, the tracker flag is cleared
            // and all rows are rebound.
            collectExposureId();
        }
    }


    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16189, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16189, new Class[]{}, void.class);
            return;
        }
        super.onPause();
        // Flushes both exposure trackers whenever the fragment leaves the foreground.
        sendExposureId();
    }

    /**
     * Clears the diary tracker's flag, then rebinds every row with notifyDataSetChanged; it uses
     * mAdapter directly, so it needs initView to have run first.
     */
    public void collectExposureId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16190, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16190, new Class[]{}, void.class);
            return;
        }
        if (mTagExposureStatistics != null) {
            mTagExposureStatistics.clearFlagNotify();
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Both trackers are null-checked, so a call before initView sends nothing.
     */
    public void sendExposureId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16191, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16191, new Class[]{}, void.class);
            return;
        }
        if (mTagExposureStatistics != null) {
            mTagExposureStatistics.sendExposure();
        }

        if (mRecommendPhotosExposeStatistics != null) {
            mRecommendPhotosExposeStatistics.expose();
        }
    }

    /**
     * Inflates the layout with attachToRoot false, so the returned view is not added to the
     * container here.
     */
    @Override
    public View inflateFragment(ViewGroup container) {
        return PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 16192, new Class[]{ViewGroup.class}, View.class) ?
                (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 16192, new Class[]{ViewGroup.class}, View.class):
                mInflater.inflate(R.layout.tag_fragment_cate_hotest, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16193, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16193, new Class[]{}, void.class);
            return;
        }
        // Overwrites the inherited TAG field with this class's simple name.
        TAG = TagHottestFragment.class.getSimpleName();
        // The empty-state view shown in place of the list when the tag has no posts, toggled
        // together with the refresh layout by showTakePhotoVisible.
        mLLTakePhoto = mVParent.findViewById(R.id.ll_hottest_none);
        mSwipeRefreshLayout = (SwipeRefreshLayoutIn) mVParent.findViewById(R.id.swipe_container);
        // Pull-down refreshing is disabled and pull-up is enabled; the listener below acts only on
        // refreshType 1.
        mSwipeRefreshLayout.setAlwaysRefreshingAnimation(true);
        mSwipeRefreshLayout.setRefreshingDownAble(false);
        mSwipeRefreshLayout.setRefreshingUpAble(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int refreshType) {
                if(PatchProxy.isSupport(new Object[]{refreshType}, this, changeQuickRedirect, false, 16216, new Class[]{int.class}, void.class)){
                    PatchProxy.accessDispatch(new Object[]{refreshType}, this, changeQuickRedirect, false, 16216, new Class[]{int.class}, void.class);
                } else {
                    // Only refreshType 1 restarts pagination from the first page; any other type
                    // is ignored.
                    switch (refreshType) {
                        case 1:
                            mBasePagination.loadFirst();
                            break;

                        default:
                            break;
                    }
                }

            }
        });

        mRvHottest = (RecyclerView) findViewById(R.id.rv_tag_hottest);
        // The adapter copies tag id, name, admin and essence flags, sponsor and admins at
        // construction, so the setters above must run before this line to take effect.
        mAdapter = new TopicHottestAdapter(getActivity(), getChildFragmentManager(), mTagId, mTagName, mIsAdmin, mFromEssence, mSponsor, mAdmins);

        // TagHottestFragment 的管理模式
        if (mIsManagerMode) {
            // In manager mode the digest header stays hidden; doSuccess also refuses to show it
            // while mIsManagerMode is true.
            mAdapter.setIsManagerMode(true);
            mAdapter.setHeaderViewVisible(false, "");
        }

        // Fetched by activity and tag id, and created before initPagination because the scroll
        // listener calls it without a null check.
        mTagExposureStatistics = TagExposureStatistics.getInstance(getActivity(), mTagId);
        // Exposure tracker for recommended photos: reports go to the stats host's
        // onepiece/exposure.html with an action string and tag_id, keyed by photo_id; the adapter
        // records into it and sendExposureId flushes it.
        mRecommendPhotosExposeStatistics = new ExposeBuilder(getActivitySafely()).host(Constants.Link.HOST_STATS1)
                .api("onepiece/exposure.html")
                .addHttpParam("action", getStringSafely(R.string.um_inhigh_intag_shai_photo_bg30))
                .addHttpParam("tag_id", mTagId)
                .mainHttpParamKey("photo_id").build();
        mAdapter.setRecommendPhotosExposeStatistics(mRecommendPhotosExposeStatistics);
        mAdapter.setDiaryExposureStatistics(mTagExposureStatistics);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Header starts hidden; doSuccess shows it once a first page arrives with a non-empty
        // digest.
        mAdapter.setHeaderViewVisible(false, "");
        mRvHottest.setLayoutManager(manager);
        mRvHottest.setAdapter(mAdapter);

        // Pagination starts its first load here, after the adapter is attached, so the response
        // always has an adapter and layout manager to fill.
        initPagination();
        setRecyclerView(mRvHottest);
    }

    @Override
    public void onVisible() {
    }

    /**
     * 显示未拍照的情况，隐藏SwipeRefreshLayout
     *
     * @param visibility true：显示未拍照情况，隐藏图片列表
     */
    private void showTakePhotoVisible(boolean visibility) {
        if(PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 16194, new Class[]{boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 16194, new Class[]{boolean.class}, void.class);
        } else {
            // The list and the empty-state view are mutually exclusive: true shows only the empty
            // state, false shows only the list.
            mSwipeRefreshLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
            mLLTakePhoto.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Passes related tags to the adapter; a call before initView is dropped because mAdapter is
     * still null.
     */
    public void setRelationTags(List<BeanDataRelationTag> list) {
        if(PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 16195, new Class[]{List.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 16195, new Class[]{List.class}, void.class);
        } else if (mAdapter != null) {
            mAdapter.setRelativeData(getChildFragmentManager(), list);
        }

    }

    private void initPagination() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16196, new Class[]{}, void.class)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16196, new Class[]{}, void.class);
        } else {
            // Built with mLastPageCursors, which is null on first init, so the first response
            // takes the first-page path.
            mOnGetMorePostListener = new OnGetMorePostListener(mLastPageCursors);
            mBasePagination = new BasePagination();
            // OnGetMorePostListener is registered only here, on mBasePagination, which loadPost
            // sets as each request's completion listener.
            mBasePagination.setOnCompleteListener(mOnGetMorePostListener);
            mBasePagination.setOnPaginationListener(mOnPaginationListener);
            mBasePagination.setRecyclerOnScrollListener(mOnScrollListener);
            // Starts the first load right away, so the adapter and exposure trackers must already
            // exist.
            mBasePagination.loadFirst();
            // The refresh layout gets the pagination object as its raw scroll listener, so pull-up
            // gestures and load-more checks share one listener.
            mSwipeRefreshLayout.setRawOnRecyclerScrollListener(mBasePagination);
        }

    }

    /**
     * Turns each posts response into adapter items; its private cursor copy decides whether a
     * response is a first page (empty) or a later page (non-empty).
     */
    private class OnGetMorePostListener implements HttpCore.OnCompleteListener {
        private String m_lastPageCursor;

        public OnGetMorePostListener(String lastPageCursor) {
            m_lastPageCursor = lastPageCursor;
        }

        /**
         * Called by onRefresh with an empty string so the next response resets the list instead of
         * appending to it.
         */
        public void setCursor(String cursor) {
            m_lastPageCursor = cursor;
        }

        @Override
        public void doSuccess(Object object) {
            if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 16217, new Class[]{Object.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 16217, new Class[]{Object.class}, void.class);
            } else {
                // A response may arrive after the fragment is detached; it is then dropped without
                // touching views.
                if (isDetached()) {
                    return;
                }

                BeanBasePost photo = (BeanBasePost) object;
                // When succ is false no items change; only the refresh indicator is stopped at the
                // end.
                if (photo.succ) {
                    if (photo.data != null && photo.data.photos != null && photo.data.photos.size() > 0) {
                        // The digest header appears only for the normal hottest list, not the
                        // essence or manager views.
                        if (!TextUtils.isEmpty(photo.data.digest) && !mFromEssence && !mIsManagerMode) {
                            mAdapter.setHeaderViewVisible(true, photo.data.digest);
                        }

                        List<BeanAbsPost> itemData = new ArrayList<BeanAbsPost>();
                        itemData.addAll(photo.data.photos);

                        // 滤掉重复项
                        if (!TextUtils.isEmpty(m_lastPageCursor)) {
                            // Later pages drop posts whose photo id is already in the adapter,
                            // then drop pure-text posts; the first page skips both filters and
                            // keeps its pure-text posts.
                            filterRepeat(mAdapter.getList(), itemData);
                            filterPureTextPost(itemData);
                        } else if (!mFromEssence) {
                            // First page outside the essence view: a vote card is inserted at
                            // votes_position. Example: with 10 photos, "3" inserts at index 3,
                            // "15" is clamped to 10 and appended, and a null or non-numeric value
                            // falls back to 0.
                            int position;

                            try {
                                position = Integer.parseInt(photo.data.votes_position);
                            } catch (Exception e) {
                                position = 0;
                            }

                            int itemCount = itemData.size();
                            if (position >= itemCount) {
                                position = itemCount;
                            }

                            if (photo.data.votes != null) {
                                BeanDataVote beanVote = new BeanDataVote();
                                // The card's total is the number of vote entries the server
                                // returned.
                                beanVote.total = photo.data.votes.size();
                                beanVote.votes = photo.data.votes;
                                itemData.add(position, beanVote);
                            }
                        }

                        // Filtering can empty a later page completely, which is handled by the
                        // else branch.
                        if (itemData.size() > 0) {
                            if (TextUtils.isEmpty(m_lastPageCursor)) {
                                // 首页时把申请项放在头部
                                if (!mIsHasAdmin && !mFromEssence) {
                                    // Added after the vote card, so the apply card always ends up
                                    // first, ahead of the vote card and the posts.
                                    itemData.add(0, setApplyOnwer(2));
                                }
                                // First pages go to initItems with true and later pages with
                                // false, so only a first page starts the list over.
                                mBasePagination.checkLoadMore(mRvHottest);
                                mAdapter.initItems(itemData, true);
                            } else {
                                mAdapter.initItems(itemData, false);
                            }

                            // Load-more is re-enabled after each non-empty page and turned off
                            // again at once when the server sends no cursor; otherwise both cursor
                            // copies advance so the next onLoadMore requests the following page.
                            mBasePagination.loadMoreEnable(true);
                            if (TextUtils.isEmpty(photo.data.cursor)) {
                                mBasePagination.loadMoreEnable(false);
                                mAdapter.setFooterViewVisible(false);
                            } else {
                                mLastPageCursors = photo.data.cursor;
                                m_lastPageCursor = mLastPageCursors;
                            }
                        } else {
                            // Every item on this page was filtered out. Without a cursor the
                            // footer shows "no more"; with one, the next page is requested at
                            // once, so empty pages are skipped until new posts arrive or the
                            // cursor runs out.
                            if (TextUtils.isEmpty(photo.data.cursor)) {
                                mBasePagination.loadMoreEnable(false);
                                mAdapter.setFooterViewVisible(true);
                                mAdapter.setNoMoreDataVisible(true);
                            } else {
                                mLastPageCursors = photo.data.cursor;
                                m_lastPageCursor = mLastPageCursors;
                                loadPost(mLastPageCursors);
                            }
                        }
                    } else {
                        // Empty first page outside the essence view: when the tag has no admin, a
                        // lone type-1 apply card replaces the list; then the take-photo empty
                        // state is shown if mIsHasPhoto is false, otherwise the "no more" footer.
                        if (TextUtils.isEmpty(m_lastPageCursor)) {
                            if (!mFromEssence) {
                                if (!mIsHasAdmin) {
                                    List<BeanAbsPost> list = new ArrayList<BeanAbsPost>();
                                    list.add(setApplyOnwer(1));
                                    mAdapter.initItems(list, true);
                                    mAdapter.setNoMoreDataVisible(true);
                                }

                                if (!mIsHasPhoto) {
                                    showTakePhotoVisible(true);
                                } else {
                                    mAdapter.setNoMoreDataVisible(true);
                                }
                            } else {
                                // An empty first page in the essence view stops paging and hides
                                // the footer.
                                mBasePagination.loadMoreEnable(false);
                                mAdapter.setFooterViewVisible(false);
                            }
                        } else {
                            // An empty later page means the end of the list: paging stops and the
                            // footer is hidden.
                            mBasePagination.loadMoreEnable(false);
                            mAdapter.setFooterViewVisible(false);
                        }
                    }
                }

                // Stops the refresh indicator on every response that reaches here, whether succ
                // was true or false.
                mSwipeRefreshLayout.setRefreshingUp(false);
            }
        }

        @Override
        public void doFailure(int code, String message) {
            if(PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 16218, new Class[]{int.class, String.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 16218, new Class[]{int.class, String.class}, void.class);
            } else {
                if (isDetached()) {
                    return;
                }
                // Failure leaves both cursors as they were and re-enables load-more, so the next
                // attempt asks for the same page again.
                mBasePagination.loadMoreEnable(true);
                mSwipeRefreshLayout.setRefreshingUp(false);
            }

        }
    }

    /**
     * Builds one posts request for this tag with the given cursor; it does nothing without an
     * activity, so a callback after detach sends no request.
     */
    private void loadPost(String offset) {
        if(PatchProxy.isSupport(new Object[]{offset}, this, changeQuickRedirect, false, 16197, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{offset}, this, changeQuickRedirect, false, 16197, new Class[]{String.class}, void.class);
        } else if(getActivity() != null) {
            HttpLauncher launch = new HttpLauncher(getActivity(), 0, TagConstants.HOST, "client/tag/posts");
            launch.putParam("tgid", mTagId);

            // The photo passed in from outside is sent only when present.
            if (!TextUtils.isEmpty(mPhotoIdFromOut)) {
                launch.putParam("top_pid ", mPhotoIdFromOut);
            }
            launch.putParam(KEY_POST_TYPE_HOTTEST, VALUE_POST_TYPE_HOTTEST);
            // Results go to mBasePagination, which holds OnGetMorePostListener as its completion
            // listener.
            launch.setOnCompleteListener(mBasePagination);
            launch.putParam("cursor", offset);
            launch.putParam("sort", mSort);
            launch.excute(BeanBasePost.class);
        }

    }

    private OnPaginationListener mOnPaginationListener = new OnPaginationListener() {

        @Override
        public void onRefresh() {
            if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16214, new Class[]{}, void.class)){
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16214, new Class[]{}, void.class);
            } else {
                // Both cursor copies are cleared before the request, so the response takes the
                // first-page path and rebuilds the list.
                mLastPageCursors = "";
                mOnGetMorePostListener.setCursor(mLastPageCursors);
                loadPost(mLastPageCursors);
            }
        }

        @Override
        public void onLoadMore(int page) {
            if(PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 16215, new Class[]{int.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 16215, new Class[]{int.class}, void.class);
            } else {
                // Requests the page after the last one received, using the cursor saved by
                // doSuccess.
                loadPost(mLastPageCursors);
            }
        }
    };

    /**
     * 滤掉重复项
     */
    private void filterRepeat(List<BeanAbsPost> oldList, List<BeanAbsPost> newList) {
        if(PatchProxy.isSupport(new Object[]{oldList, newList}, this, changeQuickRedirect, false, 16198, new Class[]{List.class, List.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{oldList, newList}, this, changeQuickRedirect, false, 16198, new Class[]{List.class, List.class}, void.class);
        } else {
            // Collects photo ids from posts already in the adapter; vote and apply cards add
            // nothing. Example: existing a,b and incoming a,c leave only c. Each incoming item is
            // cast to BeanDataPost, which holds here because the vote card is only added to first
            // pages and this runs only on later ones.
            Set<String> photoIds = new HashSet<>();
            String photoId;

            for (BeanAbsPost beanAbsPost : oldList) {
                photoId = null;

                if (beanAbsPost instanceof BeanDataPost) {
                    photoId = ((BeanDataPost) beanAbsPost).photo_info.id;
                }
                if (photoId != null) {
                    photoIds.add(photoId);
                }
            }

            Iterator<BeanAbsPost> iterator = newList.iterator();
            while (iterator.hasNext()) {
                photoId = ((BeanDataPost) iterator.next()).photo_info.id;
                if (photoIds.contains(photoId)) {
                    iterator.remove();
                }
            }
        }
    }

    // 滤掉纯文字帖子
    private void filterPureTextPost(List<BeanAbsPost> postList) {
        if(PatchProxy.isSupport(new Object[]{postList}, this, changeQuickRedirect, false, 16199, new Class[]{List.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{postList}, this, changeQuickRedirect, false, 16199, new Class[]{List.class}, void.class);
        } else {
            Iterator<BeanAbsPost> iterator = postList.iterator();
            while (iterator.hasNext()) {
                BeanAbsPost beanAbsPost = iterator.next();
                // Only BeanDataPost items with photo_type "1" are removed; any other item type
                // passes through.
                if (beanAbsPost instanceof BeanDataPost && "1".equals(((BeanDataPost) beanAbsPost).photo_info.photo_type)) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Returns every post whose locally created newPhotoInfo has this idNine, in list order; posts
     * without newPhotoInfo never match, and an empty list means none.
     */
    public List<BeanDataPost> findPostsById(long idNine) {
        if(PatchProxy.isSupport(new Object[]{idNine}, this, changeQuickRedirect, false, 16200, new Class[]{long.class}, List.class)){
            return (List<BeanDataPost>) PatchProxy.accessDispatch(new Object[]{idNine}, this, changeQuickRedirect, false, 16200, new Class[]{long.class}, List.class);
        } else {
            List<BeanDataPost> list = new ArrayList<BeanDataPost>();
            for (BeanAbsPost beanAbsPost : mAdapter.getList()) {
                if (beanAbsPost instanceof BeanDataPost) {
                    BeanDataPost beanDataPost = (BeanDataPost) beanAbsPost;
                    if (beanDataPost.newPhotoInfo != null && idNine == beanDataPost.newPhotoInfo.idNine) {
                        list.add(beanDataPost);
                    }
                }
            }

            return list;
        }
    }

    /**
     * Returns the first BeanDataPost whose photo_info id equals photoId, or null; photoId must not
     * be null because equals is called on it.
     */
    public BeanDataPost findPostsInAdaperById(String photoId) {
        if(PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 16201, new Class[]{String.class}, BeanDataPost.class)){
            return (BeanDataPost) PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 16201, new Class[]{String.class}, BeanDataPost.class);
        } else {
            for (BeanAbsPost beanAbsPost : mAdapter.getList()) {
                if (beanAbsPost instanceof BeanDataPost) {
                    BeanDataPost beanDataPost = (BeanDataPost) beanAbsPost;
                    if (beanDataPost.photo_info != null && photoId.equals(beanDataPost.photo_info.id)) {
                        return beanDataPost;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Builds the apply card placed in the list; doSuccess uses type 1 for a tag with no posts and
     * type 2 for a first page that has posts.
     */
    private BeanHottestApplyOwner setApplyOnwer(int state) {
        if(PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 16202, new Class[]{int.class}, BeanHottestApplyOwner.class)){
            return (BeanHottestApplyOwner) PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 16202, new Class[]{int.class}, BeanHottestApplyOwner.class);
        } else {
            BeanHottestApplyOwner apply = new BeanHottestApplyOwner();
            apply.type = state;
            return apply;
        }
    }

    private void moveOut(TagOperateAddToHottestEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16203, new Class[]{TagOperateAddToHottestEvent.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16203, new Class[]{TagOperateAddToHottestEvent.class}, void.class);
        } else {
            // Handles removals only: add events, blank photo ids, and calls before the adapter
            // exists are ignored.
            if (event == null || event.isAdd || TextUtils.isEmpty(event.photoId) || mAdapter == null) {
                return;
            }

            List<BeanAbsPost> list = mAdapter.getList();
            int nCount = list.size();
            int nPosition = -1;

            // Linear search for the first post with this photo id; each post's photo_info must be
            // non-null.
            for (int i = 0; i < nCount; ++i) {
                if (list.get(i) instanceof BeanDataPost) {
                    BeanDataPost beanPost = (BeanDataPost) list.get(i);
                    if (event.photoId.equals(beanPost.photo_info.id)) {
                        nPosition = i;
                        break;
                    }
                }
            }

            if (nPosition != -1) {
                String photoId = ((BeanDataPost) list.get(nPosition)).photo_info.id;
                // The adapter interprets action code 5 together with the position and photo id.
                mAdapter.ownerRealAction(5, nPosition, photoId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateAddToHottestEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16204, new Class[]{TagOperateAddToHottestEvent.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16204, new Class[]{TagOperateAddToHottestEvent.class}, void.class);
        } else {
            // The essence list ignores hottest add and remove events.
            if (!mFromEssence) {
                moveOut(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DoAddNewestToHottest post) {
        if(PatchProxy.isSupport(new Object[]{post}, this, changeQuickRedirect, false, 16205, new Class[]{DoAddNewestToHottest.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{post}, this, changeQuickRedirect, false, 16205, new Class[]{DoAddNewestToHottest.class}, void.class);
        } else {
            // Finds the first post that is not pinned and inserts there. Example: [apply card,
            // pinned A, pinned B, C] gives index 3, since the apply card is not a BeanDataPost and
            // pinned posts are skipped; with no unpinned post the index becomes -1, which addItem
            // interprets.
            if (!mFromEssence && post.post != null) {
                try {
                    List<BeanAbsPost> list = mAdapter.getList();
                    int j = list.size();
                    int i;

                    for (i = 0; i < j; ++i) {
                        BeanAbsPost beanAbsPost = list.get(i);
                        if (beanAbsPost instanceof BeanDataPost && !((BeanDataPost) beanAbsPost).is_top) {
                            break;
                        }
                    }
                    if (i >= j) {
                        i = -1;
                    }

                    BeanDataPost post0 = findPostsInAdaperById(post.post.photo_info.id);
                    // The insert is skipped only when a post with the same photo id is already
                    // present and pinned; any exception from the lookup or the insert is caught
                    // and printed.
                    if (post0 == null || !post0.is_top) {
                        mAdapter.addItem(i, post.post);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateSetTopEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16206, new Class[]{TagOperateSetTopEvent.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16206, new Class[]{TagOperateSetTopEvent.class}, void.class);
        } else {
            // Finds the post by photo id and passes the adapter action code 4 when pinning, 8 when
            // unpinning.
            if (!mFromEssence) {
                List<BeanAbsPost> list = mAdapter.getList();
                int nCount = list.size();
                int nPosition = -1;

                for (int i = 0; i < nCount; ++i) {
                    if (list.get(i) instanceof BeanDataPost) {
                        BeanDataPost beanPost = (BeanDataPost) list.get(i);
                        if (event.photoId.equals(beanPost.photo_info.id)) {
                            nPosition = i;
                            break;
                        }
                    }
                }

                if (nPosition != -1) {
                    if (event.isSetTop) {
                        mAdapter.ownerRealAction(4, nPosition, event.photoId);
                    } else {
                        mAdapter.ownerRealAction(8, nPosition, event.photoId);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateDropDownEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16207, new Class[]{TagOperateDropDownEvent.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16207, new Class[]{TagOperateDropDownEvent.class}, void.class);
        } else {
            // Finds the post by photo id and passes the adapter action code 1 for the drop-down
            // operation.
            if (!mFromEssence) {
                List<BeanAbsPost> list = mAdapter.getList();
                int nCount = list.size();
                int nPosition = -1;

                for (int i = 0; i < nCount; ++i) {
                    if (list.get(i) instanceof BeanDataPost) {
                        BeanDataPost beanPost = (BeanDataPost) list.get(i);
                        if (event.photoId.equals(beanPost.photo_info.id)) {
                            nPosition = i;
                            break;
                        }
                    }
                }

                if (nPosition != -1) {
                    mAdapter.ownerRealAction(1, nPosition, event.photoId);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateEssenceEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16208, new Class[]{TagOperateEssenceEvent.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16208, new Class[]{TagOperateEssenceEvent.class}, void.class);
        } else {
            // Finds the post by photo id and passes action code 2 when marking essence, 7 when
            // clearing it.
            if (!mFromEssence) {
                List<BeanAbsPost> list = mAdapter.getList();
                int nCount = list.size();
                int nPosition = -1;

                for (int i = 0; i < nCount; ++i) {
                    if (list.get(i) instanceof BeanDataPost) {
                        BeanDataPost beanPost = (BeanDataPost) list.get(i);
                        if (event.photoId.equals(beanPost.photo_info.id)) {
                            nPosition = i;
                            break;
                        }
                    }
                }

                if (nPosition != -1) {
                    if (event.isEssence) {
                        mAdapter.ownerRealAction(2, nPosition, event.photoId);
                    } else {
                        mAdapter.ownerRealAction(7, nPosition, event.photoId);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentAddEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16209, new Class[]{CommentAddEvent.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16209, new Class[]{CommentAddEvent.class}, void.class);
        } else {
            // Unlike the other handlers, this one also runs in the essence view; events without a
            // photo id are ignored.
            if (TextUtils.isEmpty(event.photoId)) {
                return;
            }

            List<BeanAbsPost> list = mAdapter.getList();
            int nCount = list.size();
            int nPosition = -1;

            for (int i = 0; i < nCount; ++i) {
                BeanAbsPost beanAbsPost = list.get(i);
                if (beanAbsPost instanceof BeanDataPost) {
                    BeanDataPost beanPost = (BeanDataPost) beanAbsPost;
                    if (event.photoId.equals(beanPost.photo_info.id)) {
                        nPosition = i;
                        break;
                    }
                }
            }

            // Ensures the post has a comment list before adding or removing; when comment_items is
            // null, a fresh BeanDataCommentInfo replaces the old one, dropping any other fields it
            // held.
            if (nPosition != -1) {
                BeanDataCommentInfo beanInfo = ((BeanDataPost) list.get(nPosition)).comment_info;
                if (beanInfo == null || beanInfo.comment_items == null) {
                    ((BeanDataPost) list.get(nPosition)).comment_info = new BeanDataCommentInfo();
                    ((BeanDataPost) list.get(nPosition)).comment_info.comment_items = new ArrayList<BeanDataComment>();
                }

                // New comments are copied field by field, including their at-users, and inserted
                // at index 0 so the newest shows first; comment_count is left unchanged.
                if (event.isAdd) {
                    BeanDataComment comment = new BeanDataComment();
                    comment.id = event.comment.id;
                    comment.content = event.comment.content;
                    comment.user_name = event.comment.user_name;
                    comment.at_users = new ArrayList<BeanDataAtUser>();
                    if (event.comment.at_users != null) {
                        BeanDataAtUser beanAtUser;
                        for (int t = 0, tSize = event.comment.at_users.size(); t < tSize; t++) {
                            beanAtUser = new BeanDataAtUser();
                            beanAtUser.id = event.comment.at_users.get(t).id;
                            beanAtUser.name = event.comment.at_users.get(t).name;
                            comment.at_users.add(beanAtUser);
                        }
                    }

                    ((BeanDataPost) list.get(nPosition)).comment_info.comment_items.add(0, comment);
                } else {
                    // Removes the first comment with the event's comment id; nothing changes when
                    // the id is empty or no comment matches.
                    if (!TextUtils.isEmpty(event.comment.id)) {
                        String commentId;
                        nCount = ((BeanDataPost) list.get(nPosition)).comment_info.comment_items.size();
                        int i;

                        for (i = 0; i < nCount; ++i) {
                            commentId = ((BeanDataPost) list.get(nPosition)).comment_info.comment_items.get(i).id;
                            if (event.comment.id.equals(commentId)) {
                                break;
                            }
                        }
                        if (i >= nCount) {
                            i = -1;
                        }

                        if (i != -1) {
                            ((BeanDataPost) list.get(nPosition)).comment_info.comment_items.remove(i);
                        }
                    }
                }
                // One refresh covers both the add and the delete path, and only runs when the post
                // was found.
                mAdapter.myNotifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a placeholder post from the publish data so a new upload shows in the list at once,
     * starting at 0 percent; the PostPhotoInfoEvent handler later finds it by idNine and fills in
     * server ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPublishEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16210, new Class[]{StartPublishEvent.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16210, new Class[]{StartPublishEvent.class}, void.class);
        } else {
            if (mFromEssence) {
                return;
            }

            // Hides the empty state, since the list is about to hold at least this post.
            showTakePhotoVisible(false);

            BeanDataPost post = new BeanDataPost();
            post.newPhotoInfo = new BeanLocalNewPhotoInfo();
            post.newPhotoInfo.percent = 0;

            // 将BeanPublish和BeanPublishPhoto赋值给BeanDataPost
            BeanPublish mBeanPublish = event.beanSet.mBeanPublish;
            List<BeanPublishPhoto> mBeanPublishPhotos = event.beanSet.mBeanPublishPhotos;
            // When the event has no photo list, no placeholder is inserted.
            if (mBeanPublishPhotos != null) {
                //1.BeanBasePost
                post.newPhotoInfo.idNine = mBeanPublish.idNine;
                post.photo_count = mBeanPublishPhotos.size() + "";
                //2.BeanDataPhotoInfo
                post.photo_info = new BeanDataPhotoInfo();
                post.photo_info.location = mBeanPublish.mLocation;
                post.photo_info.desc = mBeanPublish.mDesc;
                post.photo_info.view_count = "0";
                post.photo_info.format_time = "now";
                // The id stays empty until the upload result supplies the server photo id.
                post.photo_info.id = "";
                post.photo_info.is_user_own = true;
                post.photo_info.photo_type = "0";
                post.photo_info.user_id = LoginPrefs.getInstance(getActivity()).getLoginData().id;
                post.photo_info.zan_count = "0";
                post.photo_info.photos = new ArrayList<BeanDataPhotoAlbum>();
                for (BeanPublishPhoto beanPublishPic : mBeanPublishPhotos) {
                    BeanDataPhotoAlbum item = new BeanDataPhotoAlbum();
                    // A local child id taken from the publish path; it is replaced by the server
                    // child_id after upload.
                    item.child_id = "" + beanPublishPic.mPathPublish.idOne;
                    item.color = "" + beanPublishPic.mMainColor;
                    item.img_width = beanPublishPic.mPathPublish.width;
                    item.img_height = beanPublishPic.mPathPublish.height;
                    // All three sizes point at the same local file, so the images load from disk
                    // until the server copy exists.
                    item.url = "file://" + beanPublishPic.mPathPublish.filePath;
                    item.url_middle = "file://" + beanPublishPic.mPathPublish.filePath;
                    item.url_origin = "file://" + beanPublishPic.mPathPublish.filePath;
                    item.tag_info = new ArrayList<BeanDataTagInfo>();
                    if (beanPublishPic.mTags != null) {
                        for (BeanPublishTag beanPublishTag : beanPublishPic.mTags) {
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
                            item.tag_info.add(beanDataTagInfo);
                        }
                    }
                    post.photo_info.photos.add(item);
                }
                //3.BeanDataPostUser
                post.user_info = new BeanDataPostUser();
                post.user_info.id = LoginPrefs.getInstance(getActivity()).getLoginData().id;
                post.user_info.avatar = LoginPrefs.getInstance(getActivity()).getLoginData().avatar;
                post.user_info.name = LoginPrefs.getInstance(getActivity()).getLoginData().name;
                post.user_info.number = LoginPrefs.getInstance(getActivity()).getLoginData().number;
                // The stored flag is a string; Boolean.parseBoolean yields true only for "true" in
                // any letter case.
                post.user_info.in_verified = Boolean.parseBoolean(LoginPrefs.getInstance(getActivity()).getLoginData().in_verified);
                // is_talent is read from the initial data, while every other user field comes from
                // the login data.
                post.user_info.is_talent = LoginPrefs.getInstance(getActivity()).getInitialData().is_talent;
                post.user_info.level = LoginPrefs.getInstance(getActivity()).getLoginData().level;
                //4.BeanDataCommentInfo
                post.comment_info = new BeanDataCommentInfo();
                post.comment_info.comment_count = "0";
                post.comment_info.comment_items = new ArrayList<BeanDataComment>();
                //5.BeanDataZanInfo
                post.zan_info = new BeanDataZanInfo();
                post.zan_info.zan_count = "0";
                post.zan_info.zan_items = new ArrayList<>();
                //6.at_users
                post.at_users = new ArrayList<BeanDataAtUser>();
                if (mBeanPublish.mAtFriendsList != null) {
                    for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends data : mBeanPublish.mAtFriendsList) {
                        BeanDataAtUser beanDataAtUser = new BeanDataAtUser();
                        beanDataAtUser.id = data.id;
                        beanDataAtUser.name = data.name;
                        post.at_users.add(beanDataAtUser);
                    }
                }

                // Inserted before the first unpinned post, or appended when all posts are pinned.
                // Example: [pinned A, B] puts it at index 1, just below A; the adapter is then
                // refreshed, and any exception is printed and leaves the list as it was at that
                // point.
                if (post != null) {
                    try {
                        List<BeanAbsPost> list = mAdapter.getList();
                        int j = list.size();
                        int i;

                        for (i = 0; i < j; ++i) {
                            BeanAbsPost abstractItem = list.get(i);

                            if (abstractItem instanceof BeanDataPost && !((BeanDataPost) abstractItem).is_top) {
                                break;
                            }
                        }
                        if (i < j) {
                            list.add(i, post);
                        } else {
                            list.add(post);
                        }

                        mAdapter.myNotifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressUpdateEvent event) {
        if (mFromEssence) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16211, new Class[]{PostPhotoInfoEvent.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16211, new Class[]{PostPhotoInfoEvent.class}, void.class);
        } else {
            // Upload results only update the hottest list, not the essence list.
            if (mFromEssence) {
                return;
            }

            try {
                List<BeanDataPost> list;
                BeanDataPost beanPost;
                BeanPhotoInfo.BeanBasePhotoInfoData beanPic;

                // Every placeholder with the event's idNine is updated: it gets the success flag
                // and 100 percent, and each updated post triggers a refresh.
                for (int i = 0, iCount = (list = findPostsById(event.idNine)).size(); i < iCount; ++i) {
                    if ((beanPost = list.get(i)) != null && beanPost.newPhotoInfo != null) {
                        beanPost.newPhotoInfo.isSuccess = event.success;
                        beanPost.newPhotoInfo.percent = 100;

                        if (event.photoInfo != null && (beanPic = event.photoInfo) != null && beanPic.photo_info != null) {
                            // 需要更新的数据
                            beanPost.photo_info.location = beanPic.photo_info.location;
                            // The server's photo id replaces the empty id, so later id-based
                            // lookups and events can find this post.
                            beanPost.photo_info.id = beanPic.photo_info.id;

                            if (beanPost.photo_info.photos != null && beanPic.photo_info.photos != null) {
                                for (int no = 0, noSize = beanPost.photo_info.photos.size(); no < noSize; no++) {
                                    BeanDataPhotoAlbum albumItem = beanPost.photo_info.photos.get(no);
                                    // The i-th local photo is paired with the i-th server photo,
                                    // so both lists are taken to be in the same order; any
                                    // exception ends the update and is logged below.
                                    BeanPhotoInfo.BeanPhotoChild child = beanPic.photo_info.photos.get(no);

                                    albumItem.child_id = child.child_id;

                                    if (albumItem.tag_info != null && child.tag_info != null) {
                                        int tiCount = albumItem.tag_info.size();
                                        // Tag ids and types are copied by index, and only when
                                        // both photos have the same number of tags.
                                        if (tiCount == child.tag_info.size()) {
                                            for (int ti = 0; ti < tiCount; ti++) {
                                                albumItem.tag_info.get(ti).tag_id = child.tag_info.get(ti).tag_id;
                                                albumItem.tag_info.get(ti).type = child.tag_info.get(ti).type;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        mAdapter.myNotifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                Log.e("handleNormal", "Exception: " + e.getMessage());
            }
        }
    }
}
