/*
 * Shows the friend feed as a list of cards inside a swipe layout that supports both
 * pull-to-refresh and load-more, pulling pages from the server and, unless the stored request type
 * is "nune", one extra "may know" recommendation card. initView builds the views and starts both
 * requests. Swipe callbacks either reset the paging state or advance it, and the network callbacks
 * push results into the adapter. The shared fields mPage, mLastFeedId and mIsRefresh link each
 * request to its callback. EventBus handlers update cards in place for publishing progress, server
 * photo info, new comments and deletions, and open the comment box. Scroll distance shows or hides
 * the floating camera button and the title.
 */
package com.bellaza.infashion.friend.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.friend.adapter.FriendCardListViewAdapter;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnown;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo;
import com.bellaza.infashion.friend.prefs.FriendPrefs;
import com.bellaza.infashion.friend.prefs.TagPrefs;
import com.bellaza.infashion.friend.util.HttpUtil;
import com.bellaza.infashion.lib.RecordAndStatistics.SpeedStatististics;
import com.bellaza.infashion.lib.RecordAndStatistics.SpeedTestUtil;
import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo.BeanPhotoChild;
import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.ProgressUpdateEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshCardListEvent;
import com.bellaza.infashion.lib.busevent.main.MainTabChangedEvent;
import com.bellaza.infashion.lib.busevent.main.MainTabDoubleClickedEvent;
import com.bellaza.infashion.lib.busevent.main.ShowRefreshDynamicMessageResultEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.ListScrollDistanceCalculator;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.variant.Variants;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanItem;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.melnykov.fab.FloatingActionLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FriendFeedFragment extends BackEventHandledFragment {

    /**
     * Floating button supplied by the host through setCamera; it may still be null, so every use
     * checks it first.
     */
    private FloatingActionLayout mCamera;
    /**
     * These three strings are compared with the request type read from FriendPrefs; the match
     * decides which bean the response is cast to and which card type is built.
     */
    public static final String MAYBE_KNOW_TYPE_1 = "maybeknow";
    public static final String MAYBE_KNOW_TYPE_2 = "contact";
    public static final String MAYBE_KNOW_TYPE_3 = "weibo";


    public void setCamera(FloatingActionLayout camera) {
        mCamera = camera;
    }

    private FriendCardListViewAdapter mCardAdapter;
    private SwipeRefreshLayoutIn mSwipeView;
    private ListView mCardListView;

    /**
     * Layout inflated by inflateFragment for the whole fragment.
     */
    private int mFragmentLayoutId = R.layout.friend_feed_fragment;
    private ListScrollDistanceCalculator scrollListener;
    private CommentInputView mCommentBox;
    private final int SPEEDTEST = 1;


    /**
     * Request code that onActivityResult matches before handing the returned photos to the comment
     * box.
     */
    private static final int CODE_REQUEST_ADD_MORE_PHOTO = 1011;

    /**
     * Bound to the looper of the thread that constructs the fragment; onDestroy clears it so the
     * delayed first feed request cannot run after destruction.
     */
    private Handler mHandler = new Handler();
    /**
     * One-based page index sent with each feed request; a failed load-more decrements it so the
     * next attempt asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Server cursor taken from the response breakpoints; it is reset to "0" whenever the feed
     * restarts from the top.
     */
    private String mLastFeedId = "0";
    /**
     * True when the pending feed request replaces the list, false when it appends; the callbacks
     * read it to choose the adapter mode, the scroll-to-top and whether to undo mPage++.
     */
    private boolean mIsRefresh = true;
    /**
     * Set when a publish inserts a card, so the next onResume scrolls to the top once and then
     * clears it.
     */
    private boolean hasInsertPublish = false;
    /**
     * Title view given by setTitle; it may be null until then.
     */
    View mLlTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus refuses a second registration of the same subscriber, so a repeated onCreate
        // would fail without this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending runnables, including the 500 ms delayed first request, before the view
        // state goes away.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // The adapter and the comment box hold their own registrations, which are released here
        // after the fragment's own unregister.
        if (mCardAdapter != null) {
            mCardAdapter.unregistEvent();
        }
        if (mCommentBox != null) {
            mCommentBox.clearData();
            mCommentBox.unregister();
        }
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(mFragmentLayoutId, container, false);
    }

    @Override
    protected void initView() {
        mSwipeView = (SwipeRefreshLayoutIn) findViewById(R.id.friend_friend_incard_swipe_view);
        mSwipeView.setIsUsePreload(true);
        mSwipeView.setProgressBackgroundColorSchemeColor(Color.parseColor("#fdececec"));
        mCardListView = (ListView) findViewById(R.id.friend_friend_incard_list_normal);


        // Scroll distance drives the chrome: a hidden distance above 8 calls onScrollUp, and one
        // below -8 calls onScrollDown.
        scrollListener = new ListScrollDistanceCalculator();
        scrollListener.setScrollDistanceListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
            @Override
            public void onScrollDistanceChanged(AbsListView view, int hiddenDistanceY, int scrollDistanceY) {

                // Example: a hidden distance of 5 does nothing, 12 calls onScrollUp and -12 calls
                // onScrollDown, so small jitters inside ±8 never toggle the camera or title.
                if (hiddenDistanceY > 8) {
                    onScrollUp();
                } else if (hiddenDistanceY < -8) {
                    onScrollDown();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Once scrolling stops, the camera always comes back, and the title is shown again
                // only when the first row is at the top.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mCamera != null) {
                        mCamera.show();
                    }
                    if (mCardListView.getFirstVisiblePosition() == 0) {
                        showTitle(mLlTitle);
                    }
                }
            }
        });
        // The listener is attached through the swipe layout rather than directly on the ListView.
        mSwipeView.setRawOnListScrollListener(scrollListener);
        mCommentBox = (CommentInputView) findViewById(R.id.comment_box);
        // The adapter keeps a reference to the list view it fills.
        mCardAdapter = new FriendCardListViewAdapter(this.getActivity(), mCardListView, 0);
        mCardListView.setAdapter(mCardAdapter);
        // The loading page covers the fragment root until the first feed callback, success or
        // failure, hides it.
        ViewGroup rl = (ViewGroup) mVParent;
        setUpLoadingView(rl);
        showLoadingPage();

        // The request type is read here and again on every pull refresh; refresh() reuses whatever
        // value was last stored.
        mRequestType = FriendPrefs.getInstance(getActivity()).getMaybeKnowRequestType();
        // The feed request is delayed by 500 ms, while the recommendation request below is sent at
        // once, so the recommendation starts first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestFriendData();
            }
        }, 500);

        // The literal "nune" suppresses the recommendation request; any other value, including an
        // unknown one, sends it.
        if (!"nune".equals(mRequestType)) {
            requestFriendMayBeKnown(mRequestType);
        }
    }

    @Override
    public void onStart() {
        // A new listener is installed on every onStart, replacing the previous one. Type 1
        // restarts the feed from the top; type 2 appends the next page.
        mSwipeView.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int type) {
                // Example: after two load-mores mPage is 3 and the cursor is some server id; a
                // pull refresh sets them back to 1 and "0" and re-enables load-more.
                if (type == 1) {
                    mIsRefresh = true;
                    mPage = 1;
                    mLastFeedId = "0";
                    mSwipeView.setRefreshingDownAble(true);
                    showTitle(mLlTitle);
                    // Global refreshing flag set before the requests; both feed callbacks clear
                    // it.
                    Variants.Friend.mIsRefreshing = true;
                    mRequestType = FriendPrefs.getInstance(getActivity()).getMaybeKnowRequestType();

                    if ("nune".equals(mRequestType)) {
                        requestFriendData();
                    } else {
                        requestFriendData();
                        requestFriendMayBeKnown(mRequestType);
                    }

                } else if (2 == type) {
                    mIsRefresh = false;
                    mPage++;
                    requestFriendData();
                }
            }
        });

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Two analytics calls are made on every resume, not only on the first one.
        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_friend_all);
        StatisticsUtil.post(getActivity(), R.string.um_friend_all);
        // The camera is shown only while the comment box is hidden, because opening the box hides
        // it.
        if (mCommentBox != null && mCommentBox.getVisibility() == View.GONE && mCamera != null) {
            mCamera.show();
        }
        if (mLlTitle != null) {
            showTitle(mLlTitle);
        }
        if (mCardAdapter != null) {
            mCardAdapter.notifyDataSetChanged();
            // The scroll to the top is posted to the list so it runs after the layout triggered by
            // notifyDataSetChanged; the flag is cleared so it happens only once.
            if (hasInsertPublish) {
                mCardListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCardListView.setSelection(0);
                    }
                });
                hasInsertPublish = false;
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hands a successful page to the adapter in replace or append mode. On a refresh, when the
     * login data's commit_perf_stat is "1" or "true", it starts a speed test with the URL of the
     * first photo of the first item. Any exception from a missing item, photo or field is logged
     * and swallowed, so the feed still shows.
     */
    private void onFriendDataSuccess(BeanFriendInfoFlow data) {
        if (data != null) {
            mCardAdapter.setInfo(data, mIsRefresh);
            if (mIsRefresh && ("1".equals(LoginPrefs.getInstance(getActivity()).getInitialData().commit_perf_stat) || "true".equals(LoginPrefs.getInstance(getActivity()).getInitialData().commit_perf_stat))) {
                try {
                    final String strUrl = data.data.items.get(0).photo_info.photos.get(0).url;
                    SpeedTestUtil.setUrlsAndStartTest(getActivity(), strUrl);
                } catch (Exception e) {
                    LogUtil.e(SpeedStatististics.TAG, "[getNetWorkBitmap->]Exception");
                }
            }
        }
    }

    /**
     * Last request type read from FriendPrefs; it is compared with the MAYBE_KNOW_TYPE strings and
     * "nune".
     */
    private String mRequestType;

    /**
     * Sends one feed page request for mPage and mLastFeedId. The listener updates the cursor and
     * adapter, stops the spinners and may chain further requests.
     */
    private void requestFriendData() {
        Variants.Friend.mIsRefreshing = true;

        // The static count is captured when the request is sent, so the callback uses that value
        // even if it changes meanwhile.
        final int count = FriendFriendFragment.friendCount;

        HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // The response is dropped if the fragment has lost its activity, because the later
                // steps need a context.
                if (getActivity() == null) {
                    return;
                }
                // A positive count posts the refresh-result event only while the static notifyTab
                // flag is true; otherwise notifyTab is set back to true, so only one notification
                // is skipped.
                if (count > 0 && FriendFriendFragment.notifyTab) {
                    ShowRefreshDynamicMessageResultEvent event = new ShowRefreshDynamicMessageResultEvent(0, count);
                    EventBus.getDefault().post(event);
                } else {
                    FriendFriendFragment.notifyTab = true;
                }
                BeanFriendInfoFlow beanFriendInfoFlow = (BeanFriendInfoFlow) object;
                hideLoadingPage();
                // Only a response marked succ moves the cursor or changes the adapter; the spinner
                // reset below runs either way.
                if (beanFriendInfoFlow.succ) {
                    if (beanFriendInfoFlow.data != null && beanFriendInfoFlow.data.breakpoints != null && beanFriendInfoFlow.data.breakpoints.last_feed_id != null) {
                        mLastFeedId = beanFriendInfoFlow.data.breakpoints.last_feed_id;
                    }
                    onFriendDataSuccess(beanFriendInfoFlow);
                    // When the server reports the end of the feed, load-more is disabled, the
                    // adapter is told the requests are finished, and a toast says there is nothing
                    // more.
                    if (beanFriendInfoFlow.data != null && beanFriendInfoFlow.data.over) {
                        mSwipeView.setRefreshingDownAble(false);
                        mCardAdapter.finishRequest();
                        ToastUtil.showTextLong(getActivity(), getString(R.string.friend_hint_no_more));
                    } else {
                        // A page that is not the last but has no items immediately requests the
                        // next page in append mode. Example: page 1 empty leads to mPage 2 with
                        // mIsRefresh false, and this repeats until a non-empty page, the end of
                        // the feed, or a failure.
                        if (beanFriendInfoFlow.data != null && (beanFriendInfoFlow.data.items == null || beanFriendInfoFlow.data.items.size() == 0)) {
                            mIsRefresh = false;
                            mPage++;
                            requestFriendData();
                        }
                    }
                }
                // Both the top and bottom spinners stop after every response.
                if (mSwipeView != null) {
                    mSwipeView.setRefreshingUp(false);
                    mSwipeView.setRefreshingDown(false);
                    Variants.Friend.mIsRefreshing = false;
                    // After a refresh the list jumps to the first row. When an empty first page
                    // switched mIsRefresh to false above, this jump is skipped.
                    if (mIsRefresh) {
                        if (mCardListView.getChildCount() > 0) {
                            mCardListView.setSelection(0);
                        }
                    }
                }

            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                if (getActivity() == null) {
                    return;
                }
                // Undoes the increment made before a load-more. Example: page 3 fails, mPage goes
                // back to 2, and the next load-more asks for 3 again. A refresh failure leaves
                // mPage at 1.
                if (!mIsRefresh) {
                    mPage--;
                }
                hideLoadingPage();
                if (mSwipeView != null) {
                    mSwipeView.setRefreshingUp(false);
                    mSwipeView.setRefreshingDown(false);
                    Variants.Friend.mIsRefreshing = false;
                    if (mIsRefresh) {
                        if (mCardListView.getChildCount() > 0) {
                            mCardListView.setSelection(0);
                        }
                    }
                }
            }
        };

        // Only the first page carries the force flags: each one is "1" when the matching interest
        // or tag preference is absent or there is no activity, and null otherwise. Later pages
        // always send null for both.
        if (mPage == 1) {
            if (getActivity() == null || !TagPrefs.getInstance(getActivity()).hasInterest()) {
                mForceIntrestedBox = "1";
            } else {
                mForceIntrestedBox = null;
            }

            if (getActivity() == null || !TagPrefs.getInstance(getActivity()).hasTag()) {
                mForceTagBox = "1";
            } else {
                mForceTagBox = null;
            }

        } else {
            mForceIntrestedBox = null;
            mForceTagBox = null;
        }

        HttpUtil.requestFriendList(getActivity(), listener, mPage, mLastFeedId, mForceIntrestedBox, mForceTagBox);
    }

    /**
     * Filled by requestFriendData just before each request and sent as two of its parameters.
     */
    private String mForceIntrestedBox;
    private String mForceTagBox;

    /**
     * Fetches the recommendation data for the given type and turns it into a single CardItemData
     * passed to the adapter. The type decides both the bean class of the response and the card
     * type number. Failures and unknown types leave the adapter unchanged.
     */
    private void requestFriendMayBeKnown(final String type) {

        HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (getActivity() == null) {
                    return;
                }
                CardItemData cardItemData = null;
                // For MAYBE_KNOW_TYPE_1 a card of type 12 is built only when items exist; an empty
                // or missing result passes null to the adapter instead.
                if (MAYBE_KNOW_TYPE_1.equals(type)) {
                    BeanFriendMayBeKnownTwo result = (BeanFriendMayBeKnownTwo) object;
                    if (result.data != null && result.data.items != null && result.data.items.size() > 0) {
                        cardItemData = new CardItemData();
                        cardItemData.data = result.data;
                        if (result.data != null && result.data.items != null && result.data.items.size() > 0) {
                            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_peoplemayknow_prepare);
                        }
                        cardItemData.type = 12;
                    } else {
                        mCardAdapter.setInfo(null);
                        return;
                    }
                } else if (MAYBE_KNOW_TYPE_3.equals(type)) {
                    cardItemData = new CardItemData();
                    BeanFriendMayBeKnown result = (BeanFriendMayBeKnown) object;
                    cardItemData.data = result.data;
                    if (result.data == null || result.data.size() == 0) {
                        cardItemData.type = 13;
                    } else {
                        cardItemData.type = 14;
                    }
                    mCardAdapter.setInfo(cardItemData);
                    return;
                } else if (MAYBE_KNOW_TYPE_2.equals(type)) {
                    cardItemData = new CardItemData();
                    BeanFriendMayBeKnown result = (BeanFriendMayBeKnown) object;
                    cardItemData.data = result.data;
                    if (result.data == null || result.data.size() == 0) {
                        cardItemData.type = 15;
                    } else {
                        cardItemData.type = 16;
                    }
                } else {
                    return;
                }
                mCardAdapter.setInfo(cardItemData);
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                if (getActivity() == null) {
                    return;
                }
            }

        };

        HttpUtil.requestFriendMayBeKnown(getActivity(), listener, type);
    }

    /**
     * While the comment box is open, back only closes it and reports the event as handled;
     * otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = false;
        if (mCommentBox != null && mCommentBox.getVisibility() == View.VISIBLE) {
            mCommentBox.setVisibility(View.GONE);
            result = true;
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    /**
     * EventBus delivers this on the main thread. The comment box opens only when this fragment is
     * added, visible and resumed, so a hidden instance does not react. It copies the photo, user,
     * story and group ids into a new CommentInfo, hides the box after sending, hides the camera
     * while typing, and logs an analytics event that depends on the user's gender.
     */
    public void onEventMainThread(FriendCardListCommentEvent event) {
        if (event != null) {
            if (this.isAdded() && !this.isHidden() && this.isResumed() && this.isVisible() && !this.isDetached()) {
                CommentInfo mCommentInfo = new CommentInfo();
                mCommentInfo.photo_id = event.mCurPhotoId;
                mCommentInfo.user_id = event.mCurUserId;
                mCommentInfo.sid = event.mCurStoryId;
                mCommentInfo.gid = event.mCurGroupId;
                mCommentBox.setCurType(event.mType);
                mCommentBox.setCurCommentInfo(mCommentInfo, false);
                mCommentBox.setHideAfterCommenting(true);
                mCommentBox.setCurFragment(this);
                mCommentBox.setVisibility(View.VISIBLE);
                if (mCamera != null) {
                    mCamera.hide(true);
                }
                if (GenderUtil.isMale(getActivity())) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_friend_comment_man);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_friend_comment_woman);
                }
            }
        }
    }

    /**
     * Leaving tab 0 closes an open comment box; tab 0 itself, or a null event, leaves it alone.
     */
    public void onEventMainThread(MainTabChangedEvent event) {
        if (event != null && event.currTabIndex != 0) {
            closeCommentBox();
        }
    }

    /**
     * A double tap on tab 0 while this fragment is on screen jumps to the first row and starts a
     * full refresh with the top spinner shown.
     */
    public void onEventMainThread(MainTabDoubleClickedEvent event) {
        if (this.isAdded() && !this.isHidden() && this.isResumed() && this.isVisible() && !this.isDetached()) {
            if (event != null && event.tabIndex == 0 && mCardListView != null) {
                if (mCardListView.getChildCount() > 0) {
                    mCardListView.setSelection(0);
                }
                mSwipeView.setRefreshingUp(true);
                refresh();
            }
        }
    }

    /**
     * The new publication is added at the top right away; hasInsertPublish makes onResume select
     * row 0 again after its notifyDataSetChanged.
     */
    public void onEventMainThread(StartPublishEvent event) {
        mCardAdapter.setNewInfo(event.beanSet);
        mCardListView.setSelection(0);
        hasInsertPublish = true;
    }

    /**
     * Upload progress is matched to cards by idNine, and every matching card is updated because
     * the loop does not stop. A failure sets 100 with the failed flag, so the card shows the
     * upload as finished but failed.
     */
    public void onEventMainThread(ProgressUpdateEvent event) {
        if (mCardAdapter != null && mCardAdapter.getItems() != null && mCardAdapter.getItems().size() > 0) {
            List<CardItemData> list = mCardAdapter.getList();
            for (int i = 0, n = list.size(); i < n; i++) {
                if (list.get(i).data instanceof BeanItem) {
                    if (((BeanItem) list.get(i).data).idNine == event.idNine) {
                        if (event.isFailed) {
                            mCardAdapter.setPercentage(i, false, 100, "");
                        } else {
                            mCardAdapter.setPercentage(i, true, (int) event.progress, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * After the server accepts or rejects a post, the card with the same idNine is updated, but
     * only when the server photo id is not empty. On success, server values are copied into the
     * local card before setPercentage marks it complete with that id.
     */
    public void onEventMainThread(PostPhotoInfoEvent event) {
        if (mCardAdapter != null) {
            if (mCardAdapter.getList() != null) {
                List<CardItemData> list = mCardAdapter.getList();
                for (int i = 0, n = list.size(); i < n; i++) {
                    Object data = list.get(i).data;
                    if (data instanceof BeanItem) {
                        if (((BeanItem) data).idNine == event.idNine) {
                            String photoId = event.photoInfo.photo_info.id;
                            if (!TextUtils.isEmpty(photoId)) {
                                // update photo info from server
                                if (event.success) {
                                    // Only "true" or "1" turns show_gift on; any other value keeps
                                    // the card's current flag rather than clearing it.
                                    String show_gift = event.photoInfo.show_gift;
                                    if ("true".equals(show_gift) || "1".equals(show_gift)) {
                                        ((BeanItem) data).show_gift = true;
                                    }
                                    ((BeanItem) data).gift_url = event.photoInfo.gift_url;

                                    List<BeanFriendPhotoDetailAttachedTagInfo> attachedTagInfoList = ((BeanItem) data).attached_tag_info;
                                    List<BeanPublishTag> publishAttachedTagInfoList = event.photoInfo.attached_tag_info;

                                    // Tag ids are copied by position only when both lists are
                                    // non-null, non-empty and the same length; lists of different
                                    // lengths are left as they are.
                                    if (attachedTagInfoList != null && publishAttachedTagInfoList != null) {
                                        int attachedTagSize = attachedTagInfoList.size();
                                        if (attachedTagSize == publishAttachedTagInfoList.size() && attachedTagSize > 0) {
                                            for (int j = 0; j < attachedTagSize; j++) {
                                                BeanFriendPhotoDetailAttachedTagInfo attachedTagInfo0 = attachedTagInfoList.get(j);
                                                attachedTagInfo0.tag_id = publishAttachedTagInfoList.get(j).tag_id;
                                            }
                                        }
                                    }
                                    // For each photo pair at the same index, tag ids are copied by
                                    // position, and only when the photo counts and that photo's
                                    // tag counts both match.
                                    List<BeanDataFriendPhotoDetailPhotoInfo> photoList = ((BeanItem) data).photo_info.photos;
                                    List<BeanPhotoChild> postPhotoList = event.photoInfo.photo_info.photos;
                                    if (photoList != null && postPhotoList != null) {
                                        int photoSize = photoList.size();
                                        if (photoSize == postPhotoList.size()) {
                                            for (int j = 0; j < photoSize; j++) {
                                                BeanDataFriendPhotoDetailPhotoInfo photoInfo0 = photoList.get(j);
                                                BeanPhotoChild postPhotoInfo0 = postPhotoList.get(j);
                                                if (photoInfo0.tag_info != null && postPhotoInfo0.tag_info != null) {
                                                    int tagSize = photoInfo0.tag_info.size();
                                                    if (tagSize == postPhotoInfo0.tag_info.size()) {
                                                        for (int k = 0; k < tagSize; k++) {
                                                            photoInfo0.tag_info.get(k).tag_id = postPhotoInfo0.tag_info.get(k).tag_id;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Called on both success and failure, so the card always leaves
                                // the in-progress state once a server photo id is known.
                                mCardAdapter.setPercentage(i, event.success, 100, photoId);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Photos picked for a comment come back as a serializable list under "extra_photos"; a missing
     * extra or an empty list leaves the comment box as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_REQUEST_ADD_MORE_PHOTO) {
            if (data != null && data.getExtras() != null) {
                Object photos = data.getExtras().getSerializable("extra_photos");
                if (photos != null) {
                    List items = (List) photos;
                    if (items.size() > 0) {
                        mCommentBox.setSelectedPhoto(items);
                    }
                }
            }
        }
    }


    /**
     * close comment box
     */
    private void closeCommentBox() {
        if (mCommentBox != null && mCommentBox.getVisibility() == View.VISIBLE) {
            mCommentBox.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the hidden scroll distance exceeds 8: it closes the comment box, shows the
     * camera with animation and shows the title.
     */
    public void onScrollUp() {
        closeCommentBox();
        if (mCamera != null) {
            mCamera.show(true);
        }
        if (mLlTitle != null) {
            showTitle(mLlTitle);
        }
    }

    /**
     * Called when the hidden distance drops below -8: it closes the comment box, hides the camera
     * and tries to hide the title.
     */
    public void onScrollDown() {
        closeCommentBox();
        if (mCamera != null) {
            mCamera.hide(true);
        }
        if (mLlTitle != null) {
            hideTitle(mLlTitle);
        }
    }

    /**
     * Inserts a newly posted comment into matching cards. A card matches when its photo id equals
     * the comment's photo_id or its story_id. Group ids must then agree: an empty group on either
     * side passes, but example "g1" against "g2" fails while "g1" against "" passes.
     */
    public void onEventMainThread(FriendRefreshCardListEvent event) {
        if (event != null && event.mItem != null) {
            if (mCardAdapter != null) {
                List<CardItemData> list = mCardAdapter.getList();
                if (list != null && list.size() > 0) {
                    for (int i = 0, n = list.size(); i < n; i++) {
                        if (list.get(i).data instanceof BeanItem) {
                            BeanItem beanItem = (BeanItem) list.get(i).data;
                            if (beanItem.photo_info != null && ((!TextUtils.isEmpty(event.mItem.photo_id)
                                    && !TextUtils.isEmpty(beanItem.photo_info.id)
                                    && event.mItem.photo_id.equals(beanItem.photo_info.id))
                                    || (!TextUtils.isEmpty(event.mItem.story_id)
                                    && !TextUtils.isEmpty(beanItem.photo_info.id)
                                    && event.mItem.story_id.equals(beanItem.photo_info.id)))) {
                                if ((TextUtils.isEmpty(event.mItem.group_id) || event.mItem.group_id.equals(beanItem.photo_info.group_id)) && (TextUtils.isEmpty(beanItem.photo_info.group_id) || beanItem.photo_info.group_id.equals(event.mItem.group_id))) {
                                    // Missing comment containers are created, so the first comment
                                    // on a card can be stored.
                                    if (beanItem.comment_info == null) {
                                        beanItem.comment_info = new BeanBaseFriendComment.BeanDataFriendComment();
                                    }
                                    if (beanItem.comment_info.comment_items == null) {
                                        beanItem.comment_info.comment_items = new ArrayList<>();
                                    }
                                    // The count is incremented only when the card already has one;
                                    // an empty count stays empty.
                                    if (!TextUtils.isEmpty(beanItem.comment_info.comment_count)) {
                                        int curCommentCount = Integer.valueOf(beanItem.comment_info.comment_count);
                                        beanItem.comment_info.comment_count = String.valueOf(curCommentCount + 1);
                                    }
                                    // The newest comment goes to index 0, ahead of older ones.
                                    beanItem.comment_info.comment_items.add(0, event.mItem);
                                    // A photo comment stops at the first matching card, while a
                                    // story comment, which has an empty photo_id, keeps looping
                                    // and is added to every matching card.
                                    if (!TextUtils.isEmpty(event.mItem.photo_id)) {
                                        break;//feed's comment
                                    }
                                }
                            }
                        }
                    }
                }
                // The adapter is notified even when no card matched.
                mCardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the first card whose photo id equals the deleted pid; a null event, empty pid or
     * unknown id removes nothing but still refreshes the adapter.
     */
    public void onEventMainThread(DeletePhotoEvent event) {
        int deletePos = -1;
        List<CardItemData> items = mCardAdapter.getList();
        if (event != null && !TextUtils.isEmpty(event.pid)) {

            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).data instanceof BeanItem) {
                        BeanItem beanItem = (BeanItem) items.get(i).data;

                        if (beanItem.photo_info != null && !TextUtils.isEmpty(beanItem.photo_info.id) && event.pid.equals(beanItem.photo_info.id)) {
                            deletePos = i;
                            break;
                        }

                    }
                }
            }

        }
        // only remove when the deleted photo is actually in the list
        if (deletePos >= 0) {
            items.remove(deletePos);
        }
        mCardAdapter.notifyDataSetChanged();
    }

    /**
     * The title may be any LinearLayout; it is stored only as a View.
     */
    public void setTitle(LinearLayout llTitle) {
        mLlTitle = llTitle;
    }

    /**
     * Does not hide the title while mTitleStatus equals ANIMATORING or HIDING, or while the first
     * row is visible, so the title stays in place at the top of the list.
     */
    public void hideTitle(View target) {

        if (mTitleStatus == ANIMATORING || mTitleStatus == HIDING || mCardListView.getFirstVisiblePosition() == 0) {
            return;
        }
        // Slides the target up by the friend_tab_height dimension over 300 ms and records HIDING
        // when the animation ends.
        target.animate().setInterpolator(mInterpolator).
                setDuration(300).setListener(new DefaultAnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mTitleStatus = HIDING;
            }
        }).translationY(-(int) getResources().
                getDimension(R.dimen.friend_tab_height));

    }

    /**
     * Interpolator shared by the title animations; the constants below are the values compared
     * against mTitleStatus.
     */
    AccelerateDecelerateInterpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private final int ANIMATORING = 0;
    private final int HIDING = -1;
    private final int SHOWING = 1;
    private int mTitleStatus;

    public void showTitle(View target) {
    }

    /**
     * Same reset as a type-1 pull refresh: page 1, cursor "0", load-more re-enabled and the global
     * flag set. Unlike the pull refresh, it reuses the stored mRequestType instead of re-reading
     * preferences, and it does nothing before initView has created the swipe view.
     */
    public void refresh() {
        if (mSwipeView != null) {
            mSwipeView.setRefreshingUp(true);
            mIsRefresh = true;
            mPage = 1;
            mLastFeedId = "0";
            mSwipeView.setRefreshingDownAble(true);
            showTitle(mLlTitle);
            Variants.Friend.mIsRefreshing = true;

            if ("nune".equals(mRequestType)) {
                requestFriendData();
            } else {
                requestFriendData();
                requestFriendMayBeKnown(mRequestType);
            }
        }
    }

}
