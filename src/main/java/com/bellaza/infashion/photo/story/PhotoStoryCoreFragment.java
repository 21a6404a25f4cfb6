/*
 * Drives a photo detail screen: it loads the photo detail from the server, then pages through its
 * comments into a RecyclerView adapter, and keeps the screen in step with EventBus events. The
 * expected order is initData with the launching Intent, then initView, which builds the list and
 * starts getPhotoDetail. A successful detail response triggers the first getCommentList, and later
 * pages come from pulling up at the bottom. refresh restarts paging at page 1. mCurPage and mData
 * are shared between the request builders and their listeners, and each listener returns early
 * once the fragment has no activity.
 */
package com.bellaza.infashion.photo.story;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshFollowBtnEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoDetailEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.lib.widget.comment.event.CommentZanEvent;
import com.bellaza.infashion.lib.widget.comment.event.SubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.photo.PhotoCoreAdapter;
import com.bellaza.infashion.photo.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PhotoStoryCoreFragment extends BaseFragment {

    private RecyclerView mRvHottest;
    private SwipeRefreshLayoutIn mRefreshLayout;
    private PhotoCoreAdapter mAdapter;
    private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mData;
    private BeanTag mBeanTag;
    private BeanDiscoverPhoto mBeanDiscoverPhoto;

    private String mCurPhotoId = "";//当前看到图片的id
    private String mCurUserId = "";//当前看到图片的用户id
    private String mCurCommentId = "";
    private String mTagId = "";//话题标签id

    //来自发现页面
    private boolean mIsFirstFromDiscover = true;//是否是从发现页面进入，true：是，false：否
    private boolean mShowSoftKeyBoard = false;//是否立即弹出软键盘
    /**
     * Next comment page to request, starting at 1. It advances only after a page that returned
     * comments, so a failed or empty load asks for the same page again.
     */
    private int mCurPage = 1;

    private String mFrom;

    public PhotoStoryCoreFragment() {
    }

    public static PhotoStoryCoreFragment newInstance() {
        return new PhotoStoryCoreFragment();
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.photo_fragment_core, container, false);
    }

    @Override
    protected void initView() {
        mRvHottest = (RecyclerView) findViewById(R.id.rv_photo_detail);
        mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_container);
        // Pull-from-top is disabled; only pull-up at the bottom is used, to load more comments.
        mRefreshLayout.setRefreshingUpAble(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvHottest.setLayoutManager(layoutManager);
        mAdapter = new PhotoCoreAdapter(getActivity());
        mRvHottest.setAdapter(mAdapter);
        // Reads mCurUserId, so initData has to run before initView for the adapter to get the user
        // id.
        mAdapter.setCurPhotoUserId(mCurUserId);
        setListener();
        // Starts the detail request; the comments follow from its listener.
        getData();
    }

    public void getData() {
        getPhotoDetail();
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // 2: 上拉到底部
                if (direction == 2) {
                    getCommentList();//加载更多评论
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice. onDestroy undoes the registration, so the
        // onEventMainThread handlers run only between onCreate and onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void initData(Intent intent) {
        if (intent != null) {
            // Missing extras come back as null and replace the empty-string defaults. The request
            // builders test with TextUtils.isEmpty, so a null or an empty id both just omit that
            // parameter.
            mCurPhotoId = intent.getStringExtra("photo_id");
            mCurUserId = intent.getStringExtra("user_id");
            mTagId = intent.getStringExtra("tag_id");
            mFrom = intent.getStringExtra("from");
            mShowSoftKeyBoard = intent.getBooleanExtra("show_softkeyboard_immdia", false);
            mCurCommentId = intent.getStringExtra("comment_id");
            mBeanTag = (BeanTag) intent.getSerializableExtra("tag");
            mBeanDiscoverPhoto = (BeanDiscoverPhoto) intent.getSerializableExtra("discover");
        }
    }

    private void getPhotoDetail() {
        if (getActivity() == null) {
            return;
        }
        // from is always sent, while pid, uid and from_id are added only when non-empty.
        String from = VisitorTracerUtil.getFromSpecial();
        HttpLauncher task = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/photo/detail");
        if (!TextUtils.isEmpty(mCurPhotoId)) {
            task.putParam("pid", mCurPhotoId);
        }
        if (!TextUtils.isEmpty(mCurUserId)) {
            task.putParam("uid", mCurUserId);
        }
        if (!TextUtils.isEmpty(mTagId)) {
            task.putParam("from_id", mTagId);
        }
        task.putParam("from", from);
        task.setOnCompleteListener(new GetPhotoDetailListener());
        task.excute(BeanBaseFriendPhotoDetail.class);
    }

    private void getCommentList() {
        if (getActivity() == null) {
            return;
        }
        HttpLauncher task = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/comment");
        if (!TextUtils.isEmpty(mCurPhotoId)) {
            task.putParam("pid", mCurPhotoId);
        }
        // The uid comes from the loaded detail's photo owner rather than mCurUserId, so it is sent
        // only once the detail has been received.
        if (mData != null && mData.photo_info != null
                && !TextUtils.isEmpty(mData.photo_info.user_id)) {
            task.putParam("uid", mData.photo_info.user_id);
        }
        // Sends the current page; the success listener advances it.
        task.putParam("page", String.valueOf(mCurPage));
        task.setOnCompleteListener(new GetCommentListListener());
        task.excute(BeanBaseFriendComment.class);
    }

    /**
     * Stamps each comment with its section title, "latest" or "hot", and turns an empty list into
     * null so callers need a single null check. For example, an empty hot list returns null and no
     * hot section is added.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> setCommentList(List<BeanBaseFriendComment.BeanFriendCommentItem> list, String title) {
        if (list != null && list.size() != 0) {
            for (BeanBaseFriendComment.BeanFriendCommentItem item : list) {
                item.title = title;
            }
        } else {
            list = null;
        }
        return list;
    }

    private class GetCommentListListener implements HttpCore.OnCompleteListener {

        @Override
        public void doSuccess(Object object) {
            if (getActivity() == null) {
                return;
            }
            BeanBaseFriendComment beanBaseFriendComment = (BeanBaseFriendComment) object;
            // A null response only stops the spinner; paging state stays as it is.
            if (beanBaseFriendComment == null) {
                mRefreshLayout.setRefreshingDown(false);
                return;
            }
            if (beanBaseFriendComment.data != null) {
                // Stored now so the header's tool bar shows the count at its next bind.
                mAdapter.setCommentCount(beanBaseFriendComment.data.comment_count);

                // On the first page the old comments are dropped when the new response arrives,
                // not when refresh is called, so they stay on screen during a reload.
                if (mCurPage == 1) {
                    mAdapter.clearComment();
                }

                // Either section being non-empty counts as data.
                if ((beanBaseFriendComment.data.comment_items != null && beanBaseFriendComment.data.comment_items.size() != 0) || (beanBaseFriendComment.data.comment_hot_items != null && beanBaseFriendComment.data.comment_hot_items.size() != 0)) {
                    List<BeanBaseFriendComment.BeanFriendCommentItem> tempList = new ArrayList<>();

                    List<BeanBaseFriendComment.BeanFriendCommentItem> latestList = setCommentList(beanBaseFriendComment.data.comment_items, "latest");
                    List<BeanBaseFriendComment.BeanFriendCommentItem> hotList = setCommentList(beanBaseFriendComment.data.comment_hot_items, "hot");
                    // Hot comments go first, then latest, and only page 1 decides whether section
                    // titles are shown. Example: page 1 with 2 hot and 3 latest items gives a
                    // 5-item list, hot first, with titles on, and mCurPage moves to 2.
                    if (hotList != null && hotList.size() != 0) {
                        tempList.addAll(hotList);
                        if (mCurPage == 1) {
                            mAdapter.setShowTitle(true);
                        }
                    } else {
                        if (mCurPage == 1) {
                            mAdapter.setShowTitle(false);
                        }
                    }
                    if (latestList != null && latestList.size() != 0) {
                        tempList.addAll(latestList);
                    }

                    // When the screen was opened from a tag, each comment carries that tag's id.
                    if (mBeanTag != null) {
                        for (BeanBaseFriendComment.BeanFriendCommentItem item : tempList) {
                            item.topic_id = mBeanTag.tag_id;
                        }
                    }
                    if (mCurPage == 1) {
                        mRefreshLayout.setRefreshingDownAble(true);
                    }

                    // addComment appends to the earlier pages. Incrementing afterwards means the
                    // next pull-up asks for the following page.
                    mAdapter.addComment(tempList);
                    mCurPage++;
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshingDownAble(true);
                } else {//没有数据
                    // This page had no comments, so pull-up loading is turned off and the footer
                    // switches to its no-more-data state.
                    mRefreshLayout.setRefreshingDownAble(false);
                    //刷新底部的控件
                    mAdapter.setFootVisible(false);
                }
            } else {//没有数据
                mRefreshLayout.setRefreshingDownAble(false);
                //刷新底部的控件
                mAdapter.setFootVisible(false);
            }
            // Ends the pull-up spinner after every handled response.
            mRefreshLayout.setRefreshingDown(false);
        }

        @Override
        public void doFailure(int arg0, String arg1) {
            if (getActivity() == null) {
                return;
            }
            // Failure leaves mCurPage alone, so the next pull-up retries the same page.
            mRefreshLayout.setRefreshingDown(false);
        }
    }

    private class GetPhotoDetailListener implements HttpCore.OnCompleteListener {

        @Override
        public void doSuccess(Object object) {
            if (getActivity() == null) {
                return;
            }
            BeanBaseFriendPhotoDetail beanBaseFriendPhotoDetail = (BeanBaseFriendPhotoDetail) object;
            // Only a response flagged succ that carries data is used; any other result, and any
            // failure, ends here without requesting comments.
            if (beanBaseFriendPhotoDetail != null && beanBaseFriendPhotoDetail.succ && beanBaseFriendPhotoDetail.data != null) {
                mAdapter.setPhotoInfo(beanBaseFriendPhotoDetail.data, mBeanDiscoverPhoto, false);

                // mData must be set before getCommentList, which reads the owner id from it.
                mData = beanBaseFriendPhotoDetail.data;
                getCommentList();
            }
        }

        @Override
        public void doFailure(int code, String response) {
        }
    }

    //点击评论页面的‘赞’，更新该照片的评论
    public void onEventMainThread(CommentZanEvent event){
        // Updates the like flag of the matching comment in place without reloading.
        mAdapter.setCommentZan(event.commentData);
    }

    //删除评论刷新页面
    public void onEventMainThread(SubCommentPageDeleteCommentEvent event) {
        if (event != null) {
            // Only deletions for the photo shown here reload the comments.
            if (event.mPid.equals(mCurPhotoId)) {
                refresh();
            }
        }
    }

    /**
     * 更新页面
     */
    public void refresh() {
        // Resets paging and the count so the first-page response clears and rebuilds the list; the
        // photo detail itself is not reloaded.
        mCurPage = 1;
        mAdapter.setCommentCount(null);
        getCommentList();
    }

    /**
     * 刷新图片详情
     */
    public void onEventMainThread(FriendRefreshPhotoDetailEvent event) {
        if (event != null) {
            if (event.mPhotoId.equals(mCurPhotoId)) {
                refresh();
            }
        }
    }

    /**
     * 设置图片隐私
     */
    public void onEventMainThread(FriendRefreshPhotoPrivacyEvent event) {
        if (event != null) {
            if (event.mPhotoId.equals(mCurPhotoId)) {
                String type = event.mType;
                // A null type is ignored; otherwise the privacy change is written into the
                // adapter's bean and redrawn.
                if (type != null) {
                    mAdapter.setPhotoPrivacy(type);
                }
            }
        }
    }

    //点关注，取消关注
    public void onEventMainThread(FriendRefreshFollowBtnEvent event) {
        // Matches against the id of the loaded photo, not mCurPhotoId, so follow events that
        // arrive before the detail has loaded are dropped.
        if (null != event && !TextUtils.isEmpty(event.type) && !TextUtils.isEmpty(event.pid)
                && mData != null && mData.photo_info != null
                && !TextUtils.isEmpty(mData.photo_info.id)
                && event.pid.equals(mData.photo_info.id)) {
            mAdapter.setFollowBtn(event.type);
        }
    }
}
