/*
 * Shows the replies under one photo comment and lets the user like that comment or reply to it.
 * The parent comment arrives in the intent bundle, and pages of replies are fetched from
 * "client/comment/replys". GetSubCommentListListener puts a copy of the parent in front of the
 * first page and appends later pages, keeping mCurPage as the next page to ask for.
 * Pull-to-refresh, EventBus refresh events and delete events all reset paging to page 1 and
 * reload. A like updates the parent's count locally first, then sends it to "client/comment/zan"
 * and posts it on EventBus.
 */
package com.bellaza.infashion.friend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.FriendSubCommentAdapter;
import com.bellaza.infashion.friend.base.FriendBaseActivity;
import com.bellaza.infashion.friend.bean.BeanBaseFriendCommon;
import com.bellaza.infashion.friend.event.FriendRefreshSubCommentLikeEvent;
import com.bellaza.infashion.friend.event.FriendSubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoDetailEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 画像评论子评论列表页
 */
@RouterPath(path = "friend/subcomment")
public class FriendSubCommentActivity extends FriendBaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "FriendSubCommentActivity";
    /**
     * Shared Robust redirect slot read by the PatchProxy check at the top of the guarded methods;
     * a method body below runs only when PatchProxy.isSupport reports no redirect for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mVBackBtn; // 返回
    private TextView mTvTitle; // 标题

    private SwipeRefreshLayoutIn mRefreshLayout;
    private ListView mListView;

    private View mVTool;
    private View mVBottomDivider;
    private View mVBottomDivider2;
    private CheckedTextView mCtvLikeBtn; // 父评论点赞数
    private TextView mTvCommentBtn; // 父评论的评论条数
    public CommentInputView mCommentBox;

    private String mCurPhotoUserId; // 当前画像的用户id
    private BeanBaseFriendComment.BeanFriendCommentItem mParentComment; // 父评论
    /**
     * Same list object handed to the adapter in setDataToView; after a first-page load, row 0
     * holds a copy of the parent comment and the replies follow it.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mSubCommentList = new ArrayList<>(); // 子评论
    private FriendSubCommentAdapter mAdapter;
    /**
     * Next page to request: it starts at 1, goes up by one only after a page that returned
     * replies, and goes back to 1 on pull-to-refresh and on either EventBus event.
     */
    private int mCurPage = 1; // 当前页码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch redirect is registered for this method, the call is routed through
        // PatchProxy.accessDispatch and the original body in the else branch is skipped; the same
        // guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8575, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8575, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The loading dialog shown here is hidden by GetSubCommentListListener in both
            // doSuccess and doFailure.
            mShowSthUtil.showLoadingDialog();
            // The first request uses mCurPage = 1 and reads mParentComment.id, so the parent
            // comment must already have been read from the intent.
            getSubCommentList();
        }
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8576, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8576, new Class[0], Void.TYPE);
        } else {
            // Both keys sit inside a nested Bundle stored under "bundle". If it is absent,
            // mParentComment stays null, but setButton and getSubCommentList read its fields
            // directly, so callers must always pass "parent_comment".
            if (getIntent() != null) {
                Bundle bundle = getIntent().getBundleExtra("bundle");
                if (bundle != null) {
                    mParentComment = (BeanBaseFriendComment.BeanFriendCommentItem) bundle.getSerializable("parent_comment");
                    mCurPhotoUserId = bundle.getString("cur_photo_user_id");
                }
            }
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8577, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.friend_sub_comment_activity);
            mVBackBtn = findViewById(R.id.iv_friend_back);
            mTvTitle = (TextView) findViewById(R.id.tv_friend_title);
            mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.friend_sub_comment_refresh);
            // Turns off the up direction. The down direction is switched by the list listener: on
            // after a first page that has replies, off after a response with none.
            mRefreshLayout.setRefreshingUpAble(false);
            mListView = (ListView) findViewById(R.id.lv_friend_sub_comment_list);
            mVTool = findViewById(R.id.ll_tool);
            mVBottomDivider = findViewById(R.id.bottom_divider);
            mVBottomDivider2 = findViewById(R.id.bottom_divider_2);
            mCtvLikeBtn = (CheckedTextView) findViewById(R.id.ctv_like);
            mTvCommentBtn = (TextView) findViewById(R.id.tv_comment);
            mCommentBox = (CommentInputView) findViewById(R.id.comment_box);

            // A deleted parent cannot be liked or replied to, so the like/comment bar and both
            // dividers are hidden. The delete event handler applies the same hiding later.
            if (mParentComment != null) {
                if (mParentComment.is_delete) {
                    mVTool.setVisibility(View.GONE);
                    mVBottomDivider.setVisibility(View.GONE);
                    mVBottomDivider2.setVisibility(View.GONE);
                } else {
                    mVTool.setVisibility(View.VISIBLE);
                    mVBottomDivider.setVisibility(View.VISIBLE);
                    mVBottomDivider2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8578, new Class[0], Void.TYPE);
        } else {
            mTvTitle.setText(R.string.friend_sub_comment_title);
            // The adapter is given mSubCommentList itself, so the listener's edits to that list
            // show after notifyDataSetChanged without setting a new adapter.
            mAdapter = new FriendSubCommentAdapter(this, mSubCommentList);
            mAdapter.setCurPhotoUserId(mCurPhotoUserId);
            mListView.setAdapter(mAdapter);
            // Fills the like and reply counters from the parent comment passed in.
            setButton();
            mCommentBox.setCurPhotoUserId(mCurPhotoUserId);
            mCommentBox.setHideAfterCommenting(true); // 评论完之后自动隐藏评论框
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8579, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // mAdapter is only created in setDataToView, so the null check covers a resume that
            // comes before it exists.
            if (mAdapter != null) {
                // 考虑到评论新增删减，每次onResume立即刷新界面
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8580, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8580, new Class[0], Void.TYPE);
        } else {
            mVBackBtn.setOnClickListener(this);
            mCtvLikeBtn.setOnClickListener(this);
            mTvCommentBtn.setOnClickListener(this);

            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(int flag) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 8593, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 8593, new Class[]{int.class}, Void.TYPE);
                    } else {
                        // Flag 1 starts over from page 1, and the page-1 branch of the listener
                        // then clears the list. Flag 2 asks for mCurPage, which already points
                        // past the last page loaded.
                        if (flag == 1) {
                            // 重新初始化
                            mCurPage = 1;
                            getSubCommentList();
                        } else if (flag == 2) {
                            // 加载更多
                            getSubCommentList();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8581, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8581, new Class[]{View.class}, Void.TYPE);
        } else {
            // Clicks are routed by view id. Only the back button, the like button and the comment
            // button are registered in setListeners.
            int id = v.getId();
            if (id == R.id.iv_friend_back) {
                goBack();
            } else if (id == R.id.ctv_like) {
                gotoLike();
            } else if (id == R.id.tv_comment) {
                gotoComment();
            }
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8582, new Class[0], Void.TYPE);
        } else {
            // The keyboard is hidden before finish so it does not stay on screen after the page
            // closes.
            CommentUtil.hideKeyboard(this);
            finish();
        }
    }

    private void gotoLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8583, new Class[0], Void.TYPE);
        } else {
            // 父评论的点赞
            if (mParentComment == null || TextUtils.isEmpty(mParentComment.zan_count)) {
                return;
            }
            // Flips the button's selected state. setButton seeded it from is_zan, so the two stay
            // in step.
            mCtvLikeBtn.setSelected(mCtvLikeBtn.isSelected() ? false : true);
            try {
                // Trace: zan_count "5" with is_zan false becomes "6" and sends action "zan";
                // tapping again turns it back to "5" and sends "cancel".
                int zanCount = Integer.valueOf(mParentComment.zan_count);
                if (mParentComment.is_zan) {
                    // 取消点赞
                    mParentComment.is_zan = false;
                    // Floors the count at zero. Unliking with zan_count "0" leaves it at "0"
                    // instead of "-1".
                    if (zanCount > 0) {
                        mParentComment.zan_count = String.valueOf(zanCount - 1);
                    } else {
                        mParentComment.zan_count = "0";
                    }
                    // The request is sent only after the local model has changed, so the UI shows
                    // the new state without waiting for the server.
                    commentLikeTask("cancel");
                } else {
                    // 点赞
                    mParentComment.is_zan = true;
                    mParentComment.zan_count = String.valueOf(zanCount + 1);
                    commentLikeTask("zan");
                }
                // The button text is taken from the updated model, not counted on the button, so
                // it matches whatever went into the event.
                mCtvLikeBtn.setText(mParentComment.zan_count);
                // 通知评论
                EventBus.getDefault().post(new FriendRefreshSubCommentLikeEvent(mParentComment));
            } catch (NumberFormatException e) {
                // A count that is not an integer lands here before is_zan or zan_count are
                // touched, and the request and event are skipped.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void gotoComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8584, new Class[0], Void.TYPE);
        } else {
            // The comment button toggles the box: a visible box is hidden, otherwise the box is
            // aimed at the parent comment and shown.
            if (mCommentBox.isShown()) {
                mCommentBox.setVisibility(View.GONE);
            } else {
                if (mParentComment != null) {
                    CommentInfo commentInfo = new CommentInfo();
                    commentInfo.photo_id = mParentComment.photo_id;
                    commentInfo.comment_id = mParentComment.id;
                    commentInfo.user_name = mParentComment.user_name;
                    commentInfo.user_id = mParentComment.user_id;
                    // The target is the parent comment's own id, the same target
                    // setReplyToParentComment sets when row 0 is tapped.
                    mCommentBox.setCurCommentInfo(commentInfo, true);
                    mCommentBox.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 评论点赞
    private void commentLikeTask(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 8585, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 8585, new Class[]{String.class}, Void.TYPE);
        } else {
            // Builds a request for the like endpoint. Each parameter is added only when its value
            // is non-empty, so an empty id is left out of the request instead of being sent blank.
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/comment/zan");
            if (!TextUtils.isEmpty(mParentComment.id)) {
                httpLauncher.putParam("cid", mParentComment.id);
            }
            if (!TextUtils.isEmpty(mParentComment.photo_id)) {
                httpLauncher.putParam("pid", mParentComment.photo_id);
            }
            if (!TextUtils.isEmpty(action)) {
                httpLauncher.putParam("action", action);
            }
            if (!TextUtils.isEmpty(mParentComment.user_id)) {
                httpLauncher.putParam("uid", mParentComment.user_id);
            }
            // Both callbacks do nothing, so the like state and count set in gotoLike stay as they
            // are whatever the server answers.
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object obj) {

                }

                @Override
                public void doFailure(int status, String msg) {

                }
            });
            // The response is parsed as BeanBaseFriendCommon and not used anywhere else.
            httpLauncher.excute(BeanBaseFriendCommon.class);
        }
    }

    // 设置父评论的点赞数和评论数
    private void setButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8586, new Class[0], Void.TYPE);
        } else {
            // Selection mirrors is_zan, which is what gotoLike's flip relies on. Empty counts
            // below show as "0".
            mCtvLikeBtn.setSelected(mParentComment.is_zan);
            if (!TextUtils.isEmpty(mParentComment.zan_count)) {
                mCtvLikeBtn.setText(mParentComment.zan_count);
            } else {
                mCtvLikeBtn.setText("0");
            }

            if (!TextUtils.isEmpty(mParentComment.reply_count)) {
                mTvCommentBtn.setText(mParentComment.reply_count);
            } else {
                mTvCommentBtn.setText("0");
            }
        }
    }

    // 获取评论列表
    private void getSubCommentList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8587, new Class[0], Void.TYPE);
        } else {
            // One request per page of replies to the parent. The callback is
            // GetSubCommentListListener, which decides between replacing and appending by checking
            // mCurPage.
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/comment/replys");
            if (!TextUtils.isEmpty(mParentComment.id)) {
                httpLauncher.putParam("p_c_id", mParentComment.id);
            }
            // mCurPage is sent as-is and only changed in the listener, so two loads started before
            // either returns ask for the same page.
            httpLauncher.putParam("page", String.valueOf(mCurPage));
            httpLauncher.setOnCompleteListener(new GetSubCommentListListener());
            httpLauncher.excute(BeanBaseFriendComment.class);
        }
    }

    // 父评论行的副本
    private BeanBaseFriendComment.BeanFriendCommentItem buildParentCommentItem() {
        // Copies only the fields the parent row needs. photo_id, zan_count, is_zan and reply_count
        // are not copied, so changes made through gotoLike do not reach this row.
        BeanBaseFriendComment.BeanFriendCommentItem item = new BeanBaseFriendComment.BeanFriendCommentItem();
        item.user_id = mParentComment.user_id;
        item.user_name = mParentComment.user_name;
        item.user_avatar = mParentComment.user_avatar;
        item.re_user_id = mParentComment.re_user_id;
        item.re_user_name = mParentComment.re_user_name;
        item.created_at = mParentComment.created_at;
        item.content = mParentComment.content;
        item.content_pic = mParentComment.content_pic;
        item.is_delete = mParentComment.is_delete;
        item.reply_pics = mParentComment.reply_pics;
        item.id = mParentComment.id;
        return item;
    }

    private class GetSubCommentListListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8595, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8595, new Class[]{Object.class}, Void.TYPE);
            } else {
                // Ends the refresh spinner and loading dialog before the body is checked, so both
                // go away even when obj is null.
                mRefreshLayout.setRefreshingDown(false);
                mShowSthUtil.hideLoadingDialog();
                if (obj != null) {
                    BeanBaseFriendComment beanBaseFriendComment = (BeanBaseFriendComment) obj;
                    // On a first-page load the old rows are cleared before the response is
                    // checked, so a reload always starts from an empty list.
                    if (mCurPage == 1) {
                        mSubCommentList.clear();
                    }

                    if (beanBaseFriendComment.data != null && beanBaseFriendComment.data.comment_items != null && beanBaseFriendComment.data.comment_items.size() > 0) {
                        List<BeanBaseFriendComment.BeanFriendCommentItem> commentList = beanBaseFriendComment.data.comment_items;
                        if (commentList != null && commentList.size() > 0) {
                            // Only page 1 adds the parent row, so it appears once at index 0
                            // however many pages follow.
                            if (mCurPage == 1) {
                                // 第一页先插入父评论
                                BeanBaseFriendComment.BeanFriendCommentItem parentCommentItem = new BeanBaseFriendComment.BeanFriendCommentItem();
                                parentCommentItem.user_id = mParentComment.user_id;
                                parentCommentItem.user_name = mParentComment.user_name;
                                parentCommentItem.user_avatar = mParentComment.user_avatar;
                                parentCommentItem.re_user_id = mParentComment.re_user_id;
                                parentCommentItem.re_user_name = mParentComment.re_user_name;
                                parentCommentItem.created_at = mParentComment.created_at;
                                parentCommentItem.content = mParentComment.content;
                                parentCommentItem.content_pic = mParentComment.content_pic;
                                parentCommentItem.is_delete = mParentComment.is_delete;
                                parentCommentItem.reply_pics = mParentComment.reply_pics;
                                parentCommentItem.id = mParentComment.id;
                                // The parent copy is added to the response's own list at index 0,
                                // and that whole list is then copied into mSubCommentList.
                                commentList.add(0, parentCommentItem);
                                mSubCommentList.addAll(commentList);
                                mRefreshLayout.setRefreshingDownAble(true);
                            } else {
                                // Later pages are appended through the adapter's list, behind the
                                // rows already shown.
                                mAdapter.getList().addAll(commentList);
                            }
                            // Trace: page 1 with 10 replies gives 11 rows and mCurPage 2; page 2
                            // with 5 replies gives 16 rows and mCurPage 3.
                            mCurPage++;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mRefreshLayout.setRefreshingDownAble(false);
                        }
                    } else {
                        // With no replies on page 1 the list still gets the parent row, so the
                        // page never shows an empty list. On later pages nothing is added.
                        if (mCurPage == 1) {
                            mSubCommentList.add(buildParentCommentItem());
                            mAdapter.notifyDataSetChanged();
                        }
                        // An empty page turns load-more off, and mCurPage stays where it is.
                        mRefreshLayout.setRefreshingDownAble(false);
                    }
                }
            }
        }

        @Override
        public void doFailure(int status, String msg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(status), msg}, this, changeQuickRedirect, false, 8594, new Class[]{int.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(status), msg}, this, changeQuickRedirect, false, 8594, new Class[]{int.class, String.class}, Void.TYPE);
            } else {
                // mCurPage is not changed on failure, so the next load-more asks for the same page
                // again.
                mRefreshLayout.setRefreshingDown(false);
                mShowSthUtil.hideLoadingDialog();
            }
        }
    }

    // 点击父评论，设置评论框
    public void setReplyToParentComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8588, new Class[0], Void.TYPE);
        } else {
            // Aims the comment box at the parent comment using its photo_id, id, user_name and
            // user_id, then shows the box.
            if (mParentComment != null) {
                CommentInfo info = new CommentInfo();
                info.photo_id = mParentComment.photo_id;
                info.comment_id = mParentComment.id;
                info.user_name = mParentComment.user_name;
                info.user_id = mParentComment.user_id;
                mCommentBox.setCurCommentInfo(info, true);
                mCommentBox.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8589, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8589, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
        } else {
            // Position 0 is the parent row because the listener always inserts it first on page 1.
            if (position == 0) {
                // 父评论
                setReplyToParentComment();
            } else if (position > 0 && mAdapter != null) {
                // The row is read through the AdapterView's adapter, so it comes from the same
                // list the adapter shows.
                BeanBaseFriendComment.BeanFriendCommentItem beanSubComment = (BeanBaseFriendComment.BeanFriendCommentItem) parent.getAdapter().getItem(position);
                if (beanSubComment != null) {
                    CommentInfo info = new CommentInfo();
                    info.photo_id = beanSubComment.photo_id;
                    // For a reply the target comment id is taken from photo_comment_id, not from
                    // the reply's own id as it is for the parent.
                    info.comment_id = beanSubComment.photo_comment_id;
                    info.user_name = beanSubComment.user_name;
                    info.user_id = beanSubComment.user_id;
                    mCommentBox.setCurCommentInfo(info, true);
                    mCommentBox.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 接收到刷新二级评论页界面的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoDetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8590, new Class[]{FriendRefreshPhotoDetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8590, new Class[]{FriendRefreshPhotoDetailEvent.class}, Void.TYPE);
        } else {
            // Any such event reloads from page 1 with the loading dialog, replacing the whole
            // list.
            if (event != null) {
                mCurPage = 1;
                mShowSthUtil.showLoadingDialog();
                getSubCommentList();
            }
        }
    }

    // 删除评论后刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendSubCommentPageDeleteCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8591, new Class[]{FriendSubCommentPageDeleteCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8591, new Class[]{FriendSubCommentPageDeleteCommentEvent.class}, Void.TYPE);
        } else {
            if (event != null) {
                // When the parent itself was deleted, the model is marked deleted and the
                // like/comment bar and dividers are hidden, matching initView's deleted case. The
                // null check skips the view changes if the views are not bound yet.
                if (event.mDeleteParent) {
                    mParentComment.is_delete = true;
                    if (mVTool != null) {
                        mVTool.setVisibility(View.GONE);
                        mVBottomDivider.setVisibility(View.GONE);
                        mVBottomDivider2.setVisibility(View.GONE);
                    }
                }
                // Whether a reply or the parent was deleted, the list is reloaded from page 1 so
                // the removed row disappears.
                mCurPage = 1;
                mShowSthUtil.showLoadingDialog();
                getSubCommentList();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8592, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // The comment box's data is cleared and it is unregistered here when the activity is
            // destroyed.
            if (mCommentBox != null) {
                mCommentBox.clearData();
                mCommentBox.unregister();
            }
        }
    }

}
