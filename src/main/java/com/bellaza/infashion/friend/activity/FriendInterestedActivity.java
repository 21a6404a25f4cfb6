/*
 * Shows a list of people the user may be interested in, loaded one page at a time with
 * HttpUtil.requestInterestList. Each request sends the pid from the intent, the page number and
 * the last feed id. Pull-down resets the page and cursor, pull-up moves to the next page, and each
 * result goes to FriendCardListViewAdapter. EventBus events open the comment box for a card,
 * insert a newly posted comment into its card, or drop the card of a deleted photo. The comment
 * box closes on scroll, on back or on leaving the screen. The activity registers on the bus in
 * onCreate and unregisters in onDestroy.
 */
package com.bellaza.infashion.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.FriendCardListViewAdapter;
import com.bellaza.infashion.friend.util.HttpUtil;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshCardListEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.ListScrollDistanceCalculator;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可能感兴趣的人
 */
public class FriendInterestedActivity extends BaseActivity {

    /**
     * Results with this request code carry the photos picked for the comment box.
     */
    private static final int CODE_REQUEST_ADD_MORE_PHOTO = 1011;

    private ListView mCardListView;
    private FriendCardListViewAdapter mCardAdapter;
    private SwipeRefreshLayoutIn mSrlCardList;
    /**
     * True while the pending request is a pull-down refresh. It is passed to setInfo with each
     * result so the adapter knows where the page came from.
     */
    private boolean mIsRefreshing;

    private BeanFriendInfoFlow mInfoList;
    private CommentInputView mCommentBox;
    /**
     * Server cursor taken from each successful response. It is null before the first response and
     * set to "0" on pull-down.
     */
    private String mLastFeedId;
    /**
     * Page number sent with each request, starting at 1. Pull-down sets it back to 1 and pull-up
     * adds 1.
     */
    private int mPage = 1;
    /**
     * Photo id from the intent. It is sent with each request and also used to drop that photo from
     * pages after the first.
     */
    private String mPid;

    private ListScrollDistanceCalculator mOnScrollListener = new ListScrollDistanceCalculator();
    /**
     * Any change in scroll distance closes the comment box. onScrollStateChanged is deliberately
     * empty.
     */
    private ListScrollDistanceCalculator.ScrollDistanceListener mScroll = new ListScrollDistanceCalculator.ScrollDistanceListener() {

        @Override
        public void onScrollDistanceChanged(AbsListView view, int firstVisibleItem, int visibleItemCount) {
            closeCommentBox();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the three onEventMainThread methods receive events
        // only while registered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.friend_interested_activity_layout);

        mCardListView = (ListView) findViewById(R.id.friend_interested_body_list);
        mSrlCardList = (SwipeRefreshLayoutIn) findViewById(R.id.friend_interested_body_srl_normal);
        mInfoList = new BeanFriendInfoFlow();

        mCardAdapter = new FriendCardListViewAdapter(FriendInterestedActivity.this, mCardListView, 1);
        mCardListView.setAdapter(mCardAdapter);

        mCommentBox = (CommentInputView) findViewById(R.id.comment_box);
        findViewById(R.id.friend_interested_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mCommentBox != null) {
                    mCommentBox.clearData();
                }
                closeCommentBox();
                finish();
            }
        });

        // Null when the intent has no "pid" extra; in that case the duplicate filter in doSuccess
        // is skipped.
        mPid = getIntent().getStringExtra("pid");
        // The first request goes out with page 1 and a null mLastFeedId.
        requestInterestedData();
        initMenu();
    }

    private void initMenu() {
    }

    @Override
    public void onResume() {
        super.onResume();
        initMenu();
        // Redraws the cards each time the screen comes back to the foreground.
        if(mCardAdapter!=null){
            mCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        // The listener is set on every onStart, replacing the previous one.
        mSrlCardList.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int state) {
                // 1: 下拉刷新, 2: 上拉加载更多
                if (1 == state) {
                    mIsRefreshing = true;
                    mPage = 1;
                    mLastFeedId = "0";
                } else if (2 == state) {
                    mIsRefreshing = false;
                    mPage ++;
                }
                // Every state sends a request; a state other than 1 or 2 re-requests with the
                // current page and cursor.
                requestInterestedData();
            }
        });
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCommentBox != null) {
            mCommentBox.clearData();
        }
    }

    private void requestInterestedData() {
        HttpUtil.requestInterestList(this, new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object bean) {
                BeanFriendInfoFlow infoFlow = (BeanFriendInfoFlow) bean;
                if (infoFlow.data != null) {
                    // Saves the server cursor so the next pull-up continues from it.
                    mLastFeedId = infoFlow.data.breakpoints.last_feed_id;
                    // Only pages after the first are filtered. For example, with mPid "p9" and
                    // page 2, the first item whose photo_info.id is "p9" is removed before
                    // display.
                    if (mPage != 1 && infoFlow.data.items != null && mPid != null) {
                        for (int i = 0; i < infoFlow.data.items.size(); i++) {
                            BeanFriendInfoFlow.BeanFriendData.BeanItem item = infoFlow.data.items.get(i);
                            if (item.photo_info != null && mPid.equals(item.photo_info.id)) {
                                // The break right after removing means at most one item is dropped
                                // per page, and the loop never reads a shifted index.
                                infoFlow.data.items.remove(i);
                                break;
                            }
                        }
                    }
                    mCardAdapter.setInfo(infoFlow, mIsRefreshing);
                }
                if (mSrlCardList != null) {
                    // Both indicators are stopped because either pull direction could have started
                    // this request.
                    mSrlCardList.setRefreshingDown(false);
                    mSrlCardList.setRefreshingUp(false);
                    // The scroll listener is attached only after a successful response, so
                    // scrolling cannot close the comment box before data arrives.
                    mOnScrollListener.setScrollDistanceListener(mScroll);
                    mCardListView.setOnScrollListener(mOnScrollListener);
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                // Only the indicators are reset here; mPage and mLastFeedId keep whatever values
                // the refresh listener gave them.
                if (mSrlCardList != null) {
                    mSrlCardList.setRefreshingDown(false);
                    mSrlCardList.setRefreshingUp(false);
                }
            }

        }, mPid,mPage, mLastFeedId);
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible comment box; only a back press with the box hidden leaves the
        // screen.
        if (mCommentBox != null && mCommentBox.getVisibility() == View.VISIBLE) {
            mCommentBox.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A card asked to comment on its photo. Events with an empty photo id are ignored.
     */
    public void onEventMainThread(FriendCardListCommentEvent event) {
        if (event != null && !TextUtils.isEmpty(event.mCurPhotoId)) {
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.photo_id = event.mCurPhotoId;
            commentInfo.user_id = event.mCurUserId;
            mCommentBox.setCurCommentInfo(commentInfo, false);
            // Makes the box hide itself once the comment has been posted.
            mCommentBox.setHideAfterCommenting(true);
            mCommentBox.setVisibility(View.VISIBLE);
        }
    }

    private void closeCommentBox() {
        if (mCommentBox != null && mCommentBox.getVisibility() == View.VISIBLE) {
            mCommentBox.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a newly posted comment at the top of the matching card's comment list. The card is
     * found by photo id.
     */
    public void onEventMainThread(FriendRefreshCardListEvent event) {
        if (event != null && event.mItem != null) {
            // 找到相对应的图片
            if(mCardAdapter!=null){
                List<CardItemData> mCardDatas=mCardAdapter.getList();
                if(mCardDatas!=null&&mCardDatas.size()>0){
                    for(int i=0;i<mCardDatas.size();i++){
                        if(mCardDatas.get(i).data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem){
                            BeanFriendInfoFlow.BeanFriendData.BeanItem item= (BeanFriendInfoFlow.BeanFriendData.BeanItem) mCardDatas.get(i).data;
                            // Both ids must be non-empty and equal, so cards without a photo id
                            // are never matched.
                            if(!TextUtils.isEmpty(event.mItem.photo_id) && item.photo_info != null && !TextUtils.isEmpty(item.photo_info.id) && event.mItem.photo_id.equals(item.photo_info.id)){
                                // 找到了对应的评论列表，插入即可
                                if(item.comment_info == null){
                                    // Missing comment containers are created, so the first comment
                                    // on a card can still be inserted.
                                    item.comment_info = new BeanBaseFriendComment.BeanDataFriendComment();
                                }

                                if(item.comment_info.comment_items == null){
                                    item.comment_info.comment_items = new ArrayList<>();
                                }

                                // The count is bumped only when present, e.g. "4" becomes "5".
                                // With an empty count the comment is still added but the count
                                // stays empty.
                                if(!TextUtils.isEmpty(item.comment_info.comment_count)){
                                    int commentCount = Integer.valueOf(item.comment_info.comment_count);
                                    item.comment_info.comment_count = String.valueOf(commentCount +1);
                                }
                                item.comment_info.comment_items.add(0, event.mItem);
                                // Only the first matching card is updated.
                                break;
                            }
                        }
                    }
                }
                // The list is redrawn even when no card matched.
                mCardAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(DeletePhotoEvent event) {
        if (event == null || TextUtils.isEmpty(event.pid)) {
            return;
        }
        // -1 means no card holds the deleted photo, and the list is left as it is.
        int positionItem = -1;

        List<CardItemData> mCardDatas = mCardAdapter.getList();
        if (mCardDatas != null && mCardDatas.size() > 0) {
            for (int i = 0; i < mCardDatas.size(); i++) {
                if (mCardDatas.get(i).data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
                    BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) mCardDatas.get(i).data;
                    if (item.photo_info != null && !TextUtils.isEmpty(item.photo_info.id) && event.pid.equals(item.photo_info.id)) {
                        positionItem = i;
                        break;
                    }
                }
            }
        }
        if (positionItem >= 0) {
            // Removes the entry from the list returned by getList, then redraws the cards.
            mCardDatas.remove(positionItem);
        }
        mCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the add-photo request that carry extras are handled.
        if(requestCode == CODE_REQUEST_ADD_MORE_PHOTO && data != null && data.getExtras() != null){
            Serializable serializable = data.getExtras().getSerializable("extra_photos");
            if(serializable != null){
                List selectedPhotos = (List) serializable;
                // An empty selection is ignored, so any photos the comment box already holds are
                // left as they were.
                if(selectedPhotos.size() > 0){
                    mCommentBox.setSelectedPhoto(selectedPhotos);
                }
            }
        }
    }

}
