/*
 * Shows one story comment with its replies in a pull-to-refresh list, and lets the user like that
 * comment or reply to it or to one of its replies. The parent comment arrives serialized in the
 * launching intent's bundle and is copied into row 0 of mSubCommentList. GetSubCommentListListener
 * then appends replies fetched page by page from the replys endpoint after that row. Paging state
 * lives in mCurPage and mLastId: reloads from the first page reset them to 1 and "0", and each
 * successful non-empty page advances them. Liking updates the parent's counters locally, posts a
 * bus event and fires a request whose result is ignored, while photo-refresh and deletion bus
 * events trigger a reload from page 1.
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
import com.bellaza.infashion.friend.adapter.story.StorySubCommentAdapter;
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
 * Reachable through the router at friend/storysubcomment; callers must put the parent comment and
 * the photo owner id in the "bundle" extra that initMembers reads.
 */
@RouterPath(path = "friend/storysubcomment")
public class StorySubCommentActivity extends FriendBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * PatchProxy.isSupport consults this at the top of every method here; when it reports a
     * redirect, accessDispatch runs instead, so the body after each check only runs when no
     * redirect applies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "FriendSubCommentActivity";
    /**
     * Id of the photo owner, handed to both the adapter and the comment box; it is null if the
     * bundle lacked it.
     */
    private String mCurPhotoUserId;
    private TextView mTvTitle;
    private SwipeRefreshLayoutIn mRefreshLayout;
    private ListView mListView;
    /**
     * Parent comment taken from the intent bundle. Like toggling and parent deletion mutate this
     * object directly, while the list shows a separate copy in row 0.
     */
    private BeanBaseFriendComment.BeanFriendCommentItem mParentComment;
    private View mVBackBtn;
    private StorySubCommentAdapter mAdapter;
    /**
     * Row 0 is the parent copy added in setDataToView, and replies follow it. Page-1 responses
     * read index 0, so this row must exist before the first response arrives.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mSubCommentList = new ArrayList<>();
    /**
     * A value of 1 means the next response replaces all replies, and anything larger means it
     * appends. It is incremented after each non-empty page.
     */
    private int mCurPage = 1;
    /**
     * Cursor sent as cursor_id: "0" for the first page, and afterwards the id of the last row in
     * the adapter's list.
     */
    private String mLastId = "0";

    private CheckedTextView mCtvLikeBtn;
    private TextView mTvCommentBtn;
    /**
     * Reply input opened by gotoComment, setReplyToParentComment and onItemClick, and cleared and
     * unregistered in onDestroy.
     */
    public CommentInputView mCommentBox;
    /**
     * Bar holding the like and comment buttons; it is hidden together with both dividers once the
     * parent is deleted.
     */
    private View mVTool;
    private View mVBottomDivider;
    private View mVBottomDivider2;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8668, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8668, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // GetSubCommentListListener hides this dialog on both success and failure.
            mShowSthUtil.showLoadingDialog();
            // The first fetch uses the initial mCurPage 1 and cursor "0". The request reads
            // mParentComment.id and its response reads row 0 of mSubCommentList, so the parent
            // must already be loaded and added by now.
            getSubCommentList();
        }
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8669, new Class[0], Void.TYPE);
        } else if (getIntent() != null) {
            // Expects a "bundle" extra holding "parent_comment" and "cur_photo_user_id". Without it,
            // mParentComment stays null.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                // The cast assumes the sender serialized a BeanFriendCommentItem; any other type
                // throws ClassCastException here.
                mParentComment = (BeanBaseFriendComment.BeanFriendCommentItem) bundle.getSerializable("parent_comment");
                mCurPhotoUserId = bundle.getString("cur_photo_user_id");
            }
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8670, new Class[0], Void.TYPE);
        } else {
            this.setContentView(R.layout.friend_sub_comment_activity);
            mVBackBtn = findViewById(R.id.iv_friend_back);
            mTvTitle = (TextView) findViewById(R.id.tv_friend_title);
            mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.friend_sub_comment_refresh);
            // Turns off the "up" refresh direction. The "down" direction is enabled only after a
            // first page that contains replies arrives.
            mRefreshLayout.setRefreshingUpAble(false);
            mListView = (ListView) findViewById(R.id.lv_friend_sub_comment_list);

            mVTool = findViewById(R.id.ll_tool);
            mVBottomDivider = findViewById(R.id.bottom_divider);
            mVBottomDivider2 = findViewById(R.id.bottom_divider_2);
            mCtvLikeBtn = (CheckedTextView) findViewById(R.id.ctv_like);
            mTvCommentBtn = (TextView) findViewById(R.id.tv_comment);
            mCommentBox = (CommentInputView) findViewById(R.id.comment_box);

            // With no parent comment, the toolbar and dividers keep the visibility set in the
            // layout.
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8671, new Class[0], Void.TYPE);
        } else {
            mTvTitle.setText(R.string.friend_sub_comment_title);

            // Row 0 is a new item holding only the fields listed here. zan_count, is_zan, photo_id
            // and the story and group ids are not copied, so like changes on mParentComment do not
            // alter this row.
            BeanBaseFriendComment.BeanFriendCommentItem parentItem = new BeanBaseFriendComment.BeanFriendCommentItem();
            parentItem.user_id = mParentComment.user_id;
            parentItem.user_name = mParentComment.user_name;
            parentItem.user_avatar = mParentComment.user_avatar;
            parentItem.re_user_id = mParentComment.re_user_id;
            parentItem.re_user_name = mParentComment.re_user_name;
            parentItem.created_at = mParentComment.created_at;
            parentItem.content = mParentComment.content;
            parentItem.content_pic = mParentComment.content_pic;
            parentItem.is_delete = mParentComment.is_delete;
            parentItem.id = mParentComment.id;
            parentItem.reply_pics = mParentComment.reply_pics;
            parentItem.format_created_at = mParentComment.format_created_at;
            mSubCommentList.add(parentItem);

            mAdapter = new StorySubCommentAdapter(this, mSubCommentList);
            mAdapter.setCurPhotoUserId(mCurPhotoUserId);
            mAdapter.setParentCommentId(mParentComment.id);
            mListView.setAdapter(mAdapter);

            // Sets the like button's checked state from is_zan and both counts to "0"; setBtnCount
            // fills in the real counts from the first page.
            setButton();

            mCommentBox.setCurPhotoUserId(mCurPhotoUserId);
            mCommentBox.setHideAfterCommenting(true);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8672, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8672, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            if (mAdapter != null) {
                // Redraws the rows on returning to the screen; mAdapter is null if setDataToView
                // has not run.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8673, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8673, new Class[0], Void.TYPE);
        } else {
            mVBackBtn.setOnClickListener(this);
            mCtvLikeBtn.setOnClickListener(this);
            mTvCommentBtn.setOnClickListener(this);

            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(int type) {
                    if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 8687, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 8687, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else if (type == 1) {
                        mCurPage = 1;
                        mLastId = "0";
                        getSubCommentList();
                    } else if (type == 2) {
                        getSubCommentList();
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8674, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8674, new Class[]{View.class}, Void.TYPE);
        } else {
            // Dispatches by view id; ids other than the three registered buttons are ignored.
            int i = v.getId();
            if (i == R.id.iv_friend_back) {
                goBack();
            } else if (i == R.id.ctv_like) {
                gotoLike();
            } else if (i == R.id.tv_comment) {
                gotoComment();

            }
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8675, new Class[0], Void.TYPE);
        } else {
            CommentUtil.hideKeyboard(this);
            this.finish();
        }
    }

    private void gotoLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8676, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8676, new Class[0], Void.TYPE);
        } else {
            if (mParentComment != null) {
                // An unparseable zan_count, such as "abc", counts as 0, so liking then shows "1".
                int count = 0;
                if (!TextUtils.isEmpty(mParentComment.zan_count)) {
                    try {
                        count = Integer.valueOf(mParentComment.zan_count);
                    } catch (Exception e) {
                        count = 0;
                    }
                }
                // The button's selected flag flips from its own current state, independent of
                // is_zan; setButton aligned the two at start.
                mCtvLikeBtn.setSelected(!mCtvLikeBtn.isSelected());
                try {
                    // The count and is_zan change locally before the request is sent. Example:
                    // zan_count "5" with is_zan true becomes "4" with action "cancel", and with
                    // is_zan false becomes "6" with action "zan". A count already at 0 stays "0"
                    // on cancel.
                    if (mParentComment.is_zan) {
                        mParentComment.is_zan = false;
                        if (count > 0) {
                            count--;
                            mParentComment.zan_count = String.valueOf(count);
                        } else {
                            mParentComment.zan_count = "0";
                        }

                        commentLikeTask("cancel");
                    } else {
                        mParentComment.is_zan = true;
                        count++;
                        mParentComment.zan_count = String.valueOf(count);
                        commentLikeTask("zan");
                    }

                    mCtvLikeBtn.setText(mParentComment.zan_count);
                    // Posts the mutated parent object so that subscribers receive the updated
                    // is_zan and zan_count.
                    EventBus.getDefault().post(new FriendRefreshSubCommentLikeEvent(mParentComment));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    private void gotoComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8677, new Class[0], Void.TYPE);
        } else {
            // Works as a toggle: a visible box is hidden; otherwise the box opens to reply to the
            // parent, carrying its photo, story and group ids.
            if (mCommentBox.isShown()) {
                mCommentBox.setVisibility(View.GONE);
            } else {
                if (mParentComment != null) {
                    CommentInfo lastCommentInfo = new CommentInfo();
                    lastCommentInfo.photo_id = mParentComment.photo_id;
                    lastCommentInfo.comment_id = mParentComment.id;
                    lastCommentInfo.user_name = mParentComment.user_name;
                    lastCommentInfo.user_id = mParentComment.user_id;
                    lastCommentInfo.gid = mParentComment.group_id;
                    lastCommentInfo.sid = mParentComment.story_id;
                    mCommentBox.setCurType(1);
                    mCommentBox.setCurCommentInfo(lastCommentInfo, true);
                    mCommentBox.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void commentLikeTask(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 8678, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 8678, new Class[]{String.class}, Void.TYPE);
        } else {
            // Each parameter is sent only when non-empty. comment_id, sid, gid and uid come from
            // the parent, and action is "zan" or "cancel".
            String url = "client/story_interact/commentzan";
            HttpLauncher launcher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, url);
            if (!TextUtils.isEmpty(mParentComment.id)) {
                launcher.putParam("comment_id", mParentComment.id);
            }
            if (!TextUtils.isEmpty(mParentComment.story_id)) {
                launcher.putParam("sid", mParentComment.story_id);
            }
            if (!TextUtils.isEmpty(mParentComment.group_id)) {
                launcher.putParam("gid", mParentComment.group_id);
            }
            if (!TextUtils.isEmpty(action)) {
                launcher.putParam("action", action);
            }
            if (!TextUtils.isEmpty(mParentComment.user_id)) {
                launcher.putParam("uid", mParentComment.user_id);
            }

            // Both callbacks are empty, so the locally updated count stays whatever the server
            // answers.
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void doSuccess(Object pResult) {
                }

                public void doFailure(int pCode, String pContent) {
                }
            });
            launcher.excute(BeanBaseFriendCommon.class);
        }
    }

    private void setButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8679, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8679, new Class[0], Void.TYPE);
        } else {
            if (mParentComment != null) {
                // 当前用户是否点赞
                mCtvLikeBtn.setSelected(mParentComment.is_zan);
                // Counts start at "0" rather than the parent's zan_count; the first page with
                // replies overwrites them through setBtnCount.
                mCtvLikeBtn.setText("0");
                mTvCommentBtn.setText("0");
            }
        }
    }

    /**
     * Writes the like and reply counts from a response's data, using "0" for empty values. Null
     * data leaves the buttons as they are.
     */
    private void setBtnCount(BeanBaseFriendComment.BeanDataFriendComment dataFriendComment) {
        if (PatchProxy.isSupport(new Object[]{dataFriendComment}, this, changeQuickRedirect, false, 8680, new Class[]{BeanBaseFriendComment.BeanDataFriendComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataFriendComment}, this, changeQuickRedirect, false, 8680, new Class[]{BeanBaseFriendComment.BeanDataFriendComment.class}, Void.TYPE);
        } else {
            if (dataFriendComment != null) {
                // 赞n 喜欢
                if (!TextUtils.isEmpty(dataFriendComment.zan_count)) {
                    mCtvLikeBtn.setText(dataFriendComment.zan_count);
                } else {
                    mCtvLikeBtn.setText("0");
                }
                // 回复n 回复
                if (!TextUtils.isEmpty(dataFriendComment.comment_count)) {
                    mTvCommentBtn.setText(dataFriendComment.comment_count);
                } else {
                    mTvCommentBtn.setText("0");
                }
            }
        }
    }

    private void getSubCommentList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8681, new Class[0], Void.TYPE);
        } else {
            // Requests 20 replies after cursor mLastId for the parent; comment_id is left out if
            // the parent id is empty.
            String url = "client/story_interact/replys";
            HttpLauncher launcher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, url);
            if (!TextUtils.isEmpty(mParentComment.id)) {
                launcher.putParam("comment_id", mParentComment.id);
            }
            launcher.putParam("size", "20");
            launcher.putParam("cursor_id", mLastId);

            launcher.setOnCompleteListener(new GetSubCommentListListener());
            launcher.excute(BeanBaseFriendComment.class);
        }
    }

    /**
     * Opens the comment box aimed at the parent, like gotoComment's open branch but without the
     * toggle; onItemClick uses it for taps on row 0.
     */
    public void setReplyToParentComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8682, new Class[0], Void.TYPE);
        } else {
            if (mParentComment != null) {
                CommentInfo lastCommentInfo = new CommentInfo();
                lastCommentInfo.photo_id = mParentComment.photo_id;
                lastCommentInfo.comment_id = mParentComment.id;
                lastCommentInfo.user_name = mParentComment.user_name;
                lastCommentInfo.user_id = mParentComment.user_id;
                lastCommentInfo.gid = mParentComment.group_id;
                lastCommentInfo.sid = mParentComment.story_id;
                mCommentBox.setCurType(1);
                mCommentBox.setCurCommentInfo(lastCommentInfo, true);
                mCommentBox.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8683, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8683, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            // Row 0 is the parent copy, so tapping it replies to the parent, including its story
            // and group ids.
            if (position == 0) {
                // 回复第一条评论
                setReplyToParentComment();
            } else {
                if (position > 0 && mAdapter != null) {
                    // Reads the tapped reply from the adapter. This reply info sends
                    // photo_comment_id as comment_id and carries no gid or sid, unlike a reply to
                    // the parent.
                    BeanBaseFriendComment.BeanFriendCommentItem bean = (BeanBaseFriendComment.BeanFriendCommentItem) parent.getAdapter().getItem(position);
                    if (bean != null) {
                        CommentInfo info = new CommentInfo();
                        info.photo_id = bean.photo_id;
                        info.comment_id = bean.photo_comment_id;
                        info.user_name = bean.user_name;
                        info.user_id = bean.user_id;
                        mCommentBox.setCurType(1);
                        mCommentBox.setCurCommentInfo(info, true);
                        mCommentBox.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Handles replys responses. Both outcomes first stop the refresh indicator and hide the
     * loading dialog.
     */
    private class GetSubCommentListListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void doSuccess(Object pResult) {
            if (PatchProxy.isSupport(new Object[]{pResult}, this, changeQuickRedirect, false, 8689, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pResult}, this, changeQuickRedirect, false, 8689, new Class[]{Object.class}, Void.TYPE);
            } else {
                mRefreshLayout.setRefreshingDown(false);
                mShowSthUtil.hideLoadingDialog();
                // A null result only stops the indicators; the list and the paging state stay as
                // they were.
                if (pResult != null) {
                    BeanBaseFriendComment comment = (BeanBaseFriendComment) pResult;
                    // On page 1, everything after row 0 is dropped before adding, so a reload
                    // replaces the replies instead of duplicating them while the parent row is
                    // kept.
                    if (mCurPage == 1) {
                        BeanBaseFriendComment.BeanFriendCommentItem parentItem = mSubCommentList.get(0);
                        mSubCommentList.clear();
                        mSubCommentList.add(parentItem);
                    }
                    if (comment.data != null) {
                        if (comment.data.comment_items != null && comment.data.comment_items.size() > 0) {
                            List<BeanBaseFriendComment.BeanFriendCommentItem> list = comment.data.comment_items;
                            if (list != null && list.size() > 0) {
                                // Only page 1 refreshes the button counts and enables loading
                                // more; later pages append to the adapter's list.
                                if (mCurPage == 1) {
                                    setBtnCount(comment.data);
                                    mSubCommentList.addAll(list);
                                    mRefreshLayout.setRefreshingDownAble(true);
                                } else {
                                    mAdapter.getList().addAll(list);
                                }
                                // Example: a first page with 20 replies gives 21 rows, sets
                                // mCurPage to 2, and sets mLastId to the 20th reply's id, which
                                // the next type 2 refresh sends as cursor_id.
                                mCurPage++;
                                mAdapter.notifyDataSetChanged();
                                List<BeanBaseFriendComment.BeanFriendCommentItem> tempList = mAdapter.getList();
                                if (tempList != null && tempList.size() > 0) {
                                    mLastId = tempList.get(tempList.size() - 1).id;
                                }
                            } else {
                                mRefreshLayout.setRefreshingDownAble(false);
                            }
                        } else {
                            // An empty or missing page turns off further loading; only a page-1
                            // response that contains replies turns it back on.
                            mRefreshLayout.setRefreshingDownAble(false);
                        }
                    } else {
                        mRefreshLayout.setRefreshingDownAble(false);
                    }
                }
            }
        }

        /**
         * Failure leaves the list, mCurPage and mLastId unchanged, so a later type 2 refresh asks
         * for the same cursor again.
         */
        public void doFailure(int pCode, String pContent) {
            if (PatchProxy.isSupport(new Object[]{pCode, pContent}, this, changeQuickRedirect, false, 8688, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pCode, pContent}, this, changeQuickRedirect, false, 8688, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                mRefreshLayout.setRefreshingDown(false);
                mShowSthUtil.hideLoadingDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoDetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8684, new Class[]{FriendRefreshPhotoDetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8684, new Class[]{FriendRefreshPhotoDetailEvent.class}, Void.TYPE);
        } else {
            if (event != null) {
                mCurPage = 1;
                mLastId = "0";
                mShowSthUtil.showLoadingDialog();
                getSubCommentList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendSubCommentPageDeleteCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8685, new Class[]{FriendSubCommentPageDeleteCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8685, new Class[]{FriendSubCommentPageDeleteCommentEvent.class}, Void.TYPE);
        } else if (event != null) {
            // When the parent itself was deleted, it is marked deleted and the like and comment
            // bar with its dividers is hidden.
            if (event.mDeleteParent) {
                mParentComment.is_delete = true;
                if (mVTool != null) {
                    mVTool.setVisibility(View.GONE);
                    mVBottomDivider.setVisibility(View.GONE);
                    mVBottomDivider2.setVisibility(View.GONE);
                }
            }

            // Reloads whichever comment was deleted, so a removed reply drops out of the list.
            mCurPage = 1;
            mLastId = "0";
            mShowSthUtil.showLoadingDialog();
            getSubCommentList();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8686, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Releases the comment box's data and its registration when the screen is destroyed.
            if (mCommentBox != null) {
                mCommentBox.clearData();
                mCommentBox.unregister();
            }
        }
    }
}
