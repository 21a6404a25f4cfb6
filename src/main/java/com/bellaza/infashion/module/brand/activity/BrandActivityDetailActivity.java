/*
 * Shows one brand activity post (a photo detail fetched by photo and user id) in a list, with its
 * comments paged below and a comment box for replying. onCreate reads the intent extras and
 * requests the detail. A successful detail response attaches the adapter, points the comment box
 * at the photo, wires the back button and loads comment page 1. Later pages load when the user
 * pulls up at the list's bottom, and mCurPage holds the next page to ask for. Main-thread EventBus
 * handlers refresh the comments or retarget the comment box. onStop reports the last like state to
 * other screens through RefreshHottestEvent.
 */
package com.bellaza.infashion.module.brand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoDetailEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.comment.CommentBox;
import com.bellaza.infashion.lib.widget.comment.event.CommentZanEvent;
import com.bellaza.infashion.lib.widget.comment.event.ReplySubCommentEvent;
import com.bellaza.infashion.lib.widget.comment.event.SetCommentBoxEvent;
import com.bellaza.infashion.lib.widget.comment.event.SubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.brand.adapter.BrandActivityDetailAdapter;
import com.bellaza.infashion.module.brand.event.RefreshHottestEvent;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "tag/branddetail")
public class BrandActivityDetailActivity extends BaseActivity implements BrandActivityDetailAdapter.OnActivityLikedListener {

    /**
     * Static hook read by every PatchProxy.isSupport guard in this class. When a replacement for
     * the guarded method is present, the call goes through accessDispatch and the body below the
     * guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvTitle;
    private View mVBack;
    private SwipeRefreshLayoutIn mRefreshLayout;
    private RecyclerView mRvActivity;
    private CommentBox mCommentBox;
    /**
     * Next comment page to request, 1-based. It goes up by one only after a page that held
     * comments, and refresh() puts it back to 1.
     */
    private int mCurPage = 1;

    private BrandActivityDetailAdapter mAdapter;
    /**
     * Photo detail from the last successful detail response, or null until one arrives.
     * getCommentList takes the owner's user_id for the "uid" parameter from here.
     */
    private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mData;
    private String mCurPhotoId;
    private String mCurUserId;
    private String mCurTagId;
    private String mBrandName;
    /**
     * Last like state reported by the adapter through OnActivityLiked. It stays -1 when no report
     * came in, and onStop sends that -1 as it is.
     */
    private int mActivityLiked = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14957, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14957, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_activity_activity_detail);
        // With no intent there are no ids to request, so the activity closes.
        if (getIntent() == null) {
            finish();
        } else {
            mCurPhotoId = getIntent().getStringExtra("photo_id");
            mCurUserId = getIntent().getStringExtra("user_id");
            mCurTagId = getIntent().getStringExtra("tag_id");
            mBrandName = getIntent().getStringExtra("brand_name");
            // The adapter is built before initView and the detail request so that OnActivityLiked
            // and setDataToView find it in place. It is only attached to the RecyclerView once the
            // detail arrives.
            mAdapter = new BrandActivityDetailAdapter(this,mCurTagId);
            mAdapter.setOnActivityLikedListener(BrandActivityDetailActivity.this);
            initView();
            // Starts the detail request. Comments load only from that request's success path, so
            // nothing appears in the list before it answers.
            getActivityInfo_2();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14958, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Sent on each stop, backgrounding included, not only when the activity closes. The photo
        // id and like state let other screens update that one entry.
        EventBus.getDefault().post(new RefreshHottestEvent(mCurPhotoId, mActivityLiked));
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14959, new Class[0], Void.TYPE);
            return;
        }
        mTvTitle = (TextView) findViewById(R.id.tv_brand_activity_title);
        // An empty or missing "brand_name" extra falls back to the generic title string.
        if (!TextUtils.isEmpty(mBrandName)) {
            mTvTitle.setText(mBrandName);
        } else {
            mTvTitle.setText(getString(R.string.brand_activity_title));
        }
        mVBack = findViewById(R.id.iv_brand_activity_back);
        mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_container);
        // The "up" refresh is switched off. The only refresh this screen handles is direction 2 in
        // setListener, which pages comments.
        mRefreshLayout.setRefreshingUpAble(false);
        mRvActivity = (RecyclerView) findViewById(R.id.rv_brand_activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvActivity.setLayoutManager(layoutManager);
        // The comment box is tied to the included layout view and the tag id. Its target photo is
        // set later, in setCurrentItemComment.
        mCommentBox = new CommentBox(this, findViewById(R.id.brand_activity_comment_box),mCurTagId);
        mCommentBox.initView(R.id.brand_activity_comment_box);
        setListener();
    }

    private void setDataToView(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14960, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14960, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE);
            return;
        }
        // The adapter is attached here rather than in initView, so the list stays empty until the
        // detail exists.
        mRvActivity.setAdapter(mAdapter);
        mAdapter.setActivity(data);
        setCurrentItemComment();
        // The back button is wired once the detail request answers: here on success, or in
        // GetPhotoDetailListener.doFailure on a failed request.
        mVBack.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14974, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14974, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finishActivity();
            }
        });
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14961, new Class[0], Void.TYPE);
            return;
        }
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(int direction) {
                if (PatchProxy.isSupport(new Object[]{direction}, this, changeQuickRedirect, false, 14975, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{direction}, this, changeQuickRedirect, false, 14975, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // 2: pulled up at the bottom, load the next comment page
                if (direction == 2) {
                    getCommentList();
                }
            }
        });
    }

    private void setCurrentItemComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14962, new Class[0], Void.TYPE);
            return;
        }
        // A bare BeanPhotoDetail carries only the user and photo ids the comment box needs to post
        // against this photo.
        BeanPhotoDetail beanPhotoDetail = new BeanPhotoDetail();
        beanPhotoDetail.userId = mCurUserId;
        beanPhotoDetail.photoId = mCurPhotoId;
        mCommentBox.setDataToView(beanPhotoDetail);
        // No comment data and both flags false. New comments therefore go to the photo itself, not
        // as a reply to an existing comment, until a SetCommentBoxEvent or ReplySubCommentEvent
        // retargets the box.
        mCommentBox.setCommentBox(null, false, false);
    }

    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14963, new Class[0], Void.TYPE);
            return;
        }
        // The comment box gets its own finishActivity call before the activity closes.
        mCommentBox.finishActivity();
        finish();
    }

    private void getActivityInfo_2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14964, new Class[0], Void.TYPE);
            return;
        }
        // Each optional parameter is added only when its intent extra is non-empty. Missing ids
        // are left out of the request rather than sent as empty values.
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/photo/detail");
        if (!TextUtils.isEmpty(mCurPhotoId)) {
            httpLauncher.putParam("pid", mCurPhotoId);
        }
        if (!TextUtils.isEmpty(mCurUserId)) {
            httpLauncher.putParam("uid", mCurUserId);
        }
        httpLauncher.setOnCompleteListener(new GetPhotoDetailListener());
        httpLauncher.excute(BeanBaseFriendPhotoDetail.class);
    }

    @Override
    public void OnActivityLiked(int isLiked) {
        mActivityLiked = isLiked;
    }

    private class GetPhotoDetailListener implements HttpCore.OnCompleteListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doFailure(int responseCode, String msg) {
            // On failure no comments are loaded. The back button gets its listener so the screen
            // can still be left.
            if (!isFinishing()) {
                toastShort("network error: " + responseCode);
                mVBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
            }
        }

        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14978, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14978, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            BeanBaseFriendPhotoDetail beanBaseFriendPhotoDetail = (BeanBaseFriendPhotoDetail) obj;
            // A reply without succ or without data is dropped silently: no view update and no
            // comment request.
            if (beanBaseFriendPhotoDetail.succ && beanBaseFriendPhotoDetail.data != null) {
                mData = beanBaseFriendPhotoDetail.data;
                setDataToView(mData);
                getCommentList();
            }
        }
    }

    private void getCommentList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14965, new Class[0], Void.TYPE);
            return;
        }
        // Network replies may come back after the user has left, and this check stops a pull-up or
        // an event from starting a request on a closing activity.
        if (isFinishing()) {
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/comment");
        if (!TextUtils.isEmpty(mCurPhotoId)) {
            httpLauncher.putParam("pid", mCurPhotoId);
        }
        // The owner id comes from the loaded detail, not the "user_id" extra. Before a detail
        // arrives, "uid" is left out.
        if (mData != null && mData.photo_info != null && !TextUtils.isEmpty(mData.photo_info.user_id)) {
            httpLauncher.putParam("uid", mData.photo_info.user_id);
        }
        // The page sent is whatever mCurPage holds now. The page-1 checks in
        // GetCommentListListener read the same field, so it must not change between request and
        // reply.
        httpLauncher.putParam("page", String.valueOf(mCurPage));
        httpLauncher.setOnCompleteListener(new GetCommentListListener());
        httpLauncher.excute(BeanBaseFriendComment.class);
    }

    /**
     * Writes the section title into each item in place and returns the same list. Null or empty
     * input gives null, so callers check for null and for size.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> setCommentList(List<BeanBaseFriendComment.BeanFriendCommentItem> items, String title) {
        if (PatchProxy.isSupport(new Object[]{items, title}, this, changeQuickRedirect, false, 14966, new Class[]{List.class, String.class}, List.class)) {
            return (List<BeanBaseFriendComment.BeanFriendCommentItem>) PatchProxy.accessDispatch(new Object[]{items, title}, this, changeQuickRedirect, false, 14966, new Class[]{List.class, String.class}, List.class);
        }
        if (items == null || items.size() == 0) {
            return null;
        }
        for (BeanBaseFriendComment.BeanFriendCommentItem item : items) {
            item.title = title;
        }
        return items;
    }

    private class GetCommentListListener implements HttpCore.OnCompleteListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doFailure(int responseCode, String msg) {
            if (PatchProxy.isSupport(new Object[]{responseCode, msg}, this, changeQuickRedirect, false, 14976, new Class[]{int.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{responseCode, msg}, this, changeQuickRedirect, false, 14976, new Class[]{int.class, String.class}, Void.TYPE);
                return;
            }
            if (!isFinishing()) {
                toastShort("network error: " + responseCode);
                // Stops the loading spinner, so the user can pull up again to retry the same page;
                // mCurPage is not advanced on failure.
                mRefreshLayout.setRefreshingDown(false);
            }
        }

        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14977, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14977, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            if (!isFinishing()) {
                BeanBaseFriendComment comment = (BeanBaseFriendComment) obj;
                if (comment.data != null) {
                    // The count is set on every reply, so it follows the newest page even when
                    // that page has no items.
                    mAdapter.setCommentCount(comment.data.comment_count);
                    if (mCurPage == 1) {
                        //加载第一页清楚数据源list
                        mAdapter.clearComment();
                    }
                    // A page with no latest and no hot items counts as the end. Loading more is
                    // disabled, the footer hidden and mCurPage left unchanged.
                    if ((comment.data.comment_items == null || comment.data.comment_items.size() == 0) && (comment.data.comment_hot_items == null || comment.data.comment_hot_items.size() == 0)) {
                        mRefreshLayout.setRefreshingDownAble(false);
                        mAdapter.setFootVisible(false);
                    } else {
                        // Hot comments go first, then latest. For example, page 1 with 2 hot and 3
                        // latest gives a list of 5 with titles shown, and mCurPage becomes 2. A
                        // page 2 with 4 latest only adds 4 and leaves the title setting from page
                        // 1 as it was.
                        List<BeanBaseFriendComment.BeanFriendCommentItem> comments = new ArrayList<>();
                        List<BeanBaseFriendComment.BeanFriendCommentItem> latestComments = setCommentList(comment.data.comment_items, "latest");
                        List<BeanBaseFriendComment.BeanFriendCommentItem> hotComments = setCommentList(comment.data.comment_hot_items, "hot");
                        if (hotComments != null && hotComments.size() != 0) {
                            comments.addAll(hotComments);
                            if (mCurPage == 1) {
                                //显示hot和latest
                                mAdapter.setShowTitle(true);
                            }
                        } else {
                            if (mCurPage == 1) {
                                //只有latest时不需要显示标题
                                mAdapter.setShowTitle(false);
                            }
                        }
                        if (latestComments != null && latestComments.size() != 0) {
                            comments.addAll(latestComments);
                        }
                        // Each comment on the page is stamped with this screen's tag id.
                        for (BeanBaseFriendComment.BeanFriendCommentItem BeanFriendCommentItem : comments) {
                            BeanFriendCommentItem.topic_id = mCurTagId;
                        }
                        if (mCurPage == 1) {
                            mRefreshLayout.setRefreshingDownAble(true);
                        }
                        mAdapter.addComment(comments);
                        // Moves to the next page only after this page's items were added, so the
                        // next pull-up asks for the following page.
                        mCurPage++;
                        mAdapter.notifyDataSetChanged();
                        mRefreshLayout.setRefreshingDownAble(true);
                    }
                } else {
                    // A reply with no data block is handled like an empty page: paging stops and
                    // the footer is hidden.
                    mRefreshLayout.setRefreshingDownAble(false);
                    mAdapter.setFootVisible(false);
                }
                // Ends the spinner on every path through a reply that reaches this activity while
                // it is not finishing.
                mRefreshLayout.setRefreshingDown(false);
            }
        }

    }

    /**
     * Reloads comments from page 1. The comment count is cleared at once, while the old list stays
     * visible until the reply arrives.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14967, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14967, new Class[0], Void.TYPE);
            return;
        }
        mCurPage = 1;
        mAdapter.setCommentCount(null);
        getCommentList();
    }

    /**
     * 点赞事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentZanEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 14968, new Class[]{CommentZanEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 14968, new Class[]{CommentZanEvent.class}, Void.TYPE);
            return;
        }
        // Passes the liked comment's data to the adapter, which updates that entry.
        this.mAdapter.setCommentZan(event.commentData);
    }

    /**
     * 设置评论框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetCommentBoxEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 14969, new Class[]{SetCommentBoxEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 14969, new Class[]{SetCommentBoxEvent.class}, Void.TYPE);
            return;
        }
        // Lets another view, such as a comment item, pick which comment the box replies to and its
        // anonymous and reply flags.
        mCommentBox.setCommentBox(event.data, event.anonymous, event.allowReply);
    }

    /**
     * 通知图片详情刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoDetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 14970, new Class[]{FriendRefreshPhotoDetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 14970, new Class[]{FriendRefreshPhotoDetailEvent.class}, Void.TYPE);
            return;
        }
        // Any such event reloads this screen's comments, whichever photo it concerns.
        if (event != null) {
            refresh();
        }
    }

    /**
     * 删除评论,通知列表刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubCommentPageDeleteCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 14971, new Class[]{SubCommentPageDeleteCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 14971, new Class[]{SubCommentPageDeleteCommentEvent.class}, Void.TYPE);
            return;
        }
        // Reloads only when the deleted comment belongs to the photo shown here.
        if (event != null && event.mPid.equals(mCurPhotoId)) {
            refresh();
        }
    }

    /**
     * 二级评论列表的回复按钮，回复当前点击的这条二级评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplySubCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 14972, new Class[]{ReplySubCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 14972, new Class[]{ReplySubCommentEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && event.mSubComment != null) {
            // Copies the sub-comment's ids and author into a CommentInfo. The sub-comment's
            // photo_comment_id becomes comment_id, so the box replies to that sub-comment and not
            // to the photo.
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.photo_id = event.mSubComment.photo_id;
            commentInfo.comment_id = event.mSubComment.photo_comment_id;
            commentInfo.user_name = event.mSubComment.user_name;
            commentInfo.user_id = event.mSubComment.user_id;
            commentInfo.topic_id = event.mSubComment.topic_id;
            mCommentBox.setCurCommentInfo(commentInfo, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 14973, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 14973, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        //接收附加方式选择的结果
        if (requestCode == 1011) {//图片筛选
            // Returns without a change when the result carries no extras, no "extra_photos" entry,
            // or an empty list. Only a non-empty list is passed to the comment box.
            if (data == null || data.getExtras() == null) {
                return;
            }
            Serializable result = data.getExtras().getSerializable("extra_photos");

            if (result == null) {
                return;
            }
            // The Serializable extra is cast to a raw List. Its element type is whatever the
            // picker put there, and it goes to the comment box unchecked.
            List photoList = (List) result;
            if (photoList.size() > 0) {
                mCommentBox.setSelectedPhoto(photoList);
            }
        }
    }
}
