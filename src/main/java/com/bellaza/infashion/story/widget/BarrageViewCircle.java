/*
 * Shows a group's comments as a rolling three-row barrage: each comment fades in at the bottom
 * right while older rows move up and the oldest fades out. After the last comment the rows wind
 * down and the group replays five seconds later. reset(group) flattens the group's comments and
 * their replies into BeanBarrageData, hands them to setData and, while the group is not marked
 * ended, pages in more through loadNodeComments, which queues later pages with addMoreData.
 * startAnimation runs a Timer thread that pops one item every 1500 ms from a queue guarded by this
 * object's lock and posts it to MyHandler, which chooses the animation from the current child
 * count. resetAnimation must run before startAnimation so the old timer, animators and queued
 * messages are gone first.
 */
package com.bellaza.infashion.story.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.lib.bean.BeanBarrageData;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.barrage.EntityView;
import com.bellaza.infashion.story.bean.BeanStoryComment;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Three EntityView rows share one bottom-right spot and are told apart only by translationY: 0 for
 * the newest row, minus one row height for the middle row, and minus two for the row that has
 * faded out.
 */
public class BarrageViewCircle extends FrameLayout {
    /**
     * Hook of the Robust library: where a PatchProxy.isSupport guard below reports a redirect, the
     * call goes to PatchProxy.accessDispatch and the method body after the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = BarrageViewCircle.class.getSimpleName();
    /**
     * Sent as the sid and uid parameters of every comment page request, so set them before calling
     * reset.
     */
    private String mStoryID, mStoryUID;
    /**
     * Length in milliseconds of every move and fade, except the 1 ms snap that returns a reused
     * row to the bottom.
     */
    private final int ANIM_DURATION = 600;
    /**
     * Period in milliseconds between queue pulls. A step's longest chain is a 600 ms move followed
     * by a 600 ms fade-in started from its end listener, which takes 1200 ms, so the row it adds
     * is in place before the next tick counts children.
     */
    private final int SCHEDULE_INTERVAL = 1500;
    /**
     * Created afresh by initView on each startAnimation. mView1, mView2 and mView3 take the first
     * three items and are then reused in turn through mLists.
     */
    private EntityView mView1, mView2, mView3;
    /**
     * Started for the second item, when mView1 rises one row; kept so cancelAnimation can stop it.
     */
    private Animator mAnimator1;
    /**
     * Latest multi-row animations from the start and wind-down steps, kept so cancelAnimation can
     * stop them.
     */
    private AnimatorSet mSet2, mSet3;
    /**
     * Rows in the order they were added. With three rows, index 0 is the faded row at minus two
     * heights, index 1 is at minus one and index 2 is at the bottom; the three-row step rotates
     * index 0 to the end to keep that order.
     */
    private List<EntityView> mLists;
    /**
     * Comments waiting to be shown. The timer thread reads it through getDataItem while the main
     * thread replaces or extends it, so every access holds the lock on this view. setData adopts
     * the caller's list itself, so that list is drained as items are shown.
     */
    private List<BeanBarrageData> mDatas = new ArrayList<BeanBarrageData>();
    /**
     * Items already popped in the current round, in display order; setData starts it empty.
     */
    private List<BeanBarrageData> mCircleDatas = new ArrayList<BeanBarrageData>();
    /**
     * Group being shown. setData and the handler log its id, and page responses for any other
     * group id are dropped.
     */
    private BeanStoryDetail.DataEntity.GroupsEntity mCurGroup;
    private Context mContext;
    /**
     * Row step in pixels, taken from mView1's measured height when the second item arrives; for
     * example, 80 puts the rows at 0, -80 and -160.
     */
    private int height;
    /**
     * Pulling timer of the current round. Each startAnimation makes a new one, and it is cancelled
     * by cancelAnimation and by the CANCEL_ANIMATION handling.
     */
    private Timer mTimer;

    public static final int CANCEL_ANIMATION = 1;    // 执行完动画，取消再发送动画消息。
    public static final int START_ANIMATION = 2;     // 正在播放动画，准备执行。
    public static final int RESTART_ANIMATION = 3;   // 重新初始化动画

    /**
     * Built in the field initializer, so it binds to the looper of the thread constructing the
     * view; the timer thread posts to it so all view and animator work runs on that thread.
     */
    private MyHandler mHandler = new MyHandler(this);

    private boolean mIsGetNet;

    public BarrageViewCircle(Context context) {
        this(context, null);
    }

    /**
     * Only keeps the context; the rows are created later by initView, which startAnimation calls.
     */
    public BarrageViewCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * init barrage views
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21970, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21970, new Class[]{}, Void.TYPE);
            return;
        }

        // New row list each round. A row is appended only when it is added to the layout, so the
        // list's size follows the child count.
        mLists = new ArrayList<EntityView>();

        mView1 = new EntityView(mContext);
        // All rows use wrap_content with right|bottom gravity, so they sit on the same spot until
        // translationY moves them; the 15 px top padding spaces stacked rows and the 10 px right
        // margin keeps them off the edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mView1.setPadding(0, 15, 0, 0);
        params.rightMargin = 10;
        mView1.setLayoutParams(params);

        mView2 = new EntityView(mContext);
        mView2.setPadding(0, 15, 0, 0);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params2.rightMargin = 10;
        mView2.setLayoutParams(params2);

        mView3 = new EntityView(mContext);
        mView3.setPadding(0, 15, 0, 0);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params3.rightMargin = 10;
        mView3.setLayoutParams(params3);

    }

    public void setStoryId(String storyId) {
        this.mStoryID = storyId;
    }

    public void setStoryUid(String storyUid) {
        this.mStoryUID = storyUid;
    }

    public BeanStoryDetail.DataEntity.GroupsEntity getCurGroup() {
        return mCurGroup;
    }

    /**
     * 每当节点切换，重新加载节点评论列表
     * @param group
     */
    public void reset(BeanStoryDetail.DataEntity.GroupsEntity group) {
        // Rebuilds the barrage for a group from the comments it already caches, then pages in the
        // rest. onAttachedToWindow and the RESTART_ANIMATION message call it again with the same
        // group to replay it.
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 21971, new Class[]{BeanStoryDetail.DataEntity.GroupsEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 21971, new Class[]{BeanStoryDetail.DataEntity.GroupsEntity.class}, Void.TYPE);
            return;
        }

        LogUtil.d(TAG, "reset " + (group == null ? null : group.id));

        // A null group or one without comment_info is ignored, and mCurGroup keeps the previous
        // group, so a later restart replays that one.
        if (null == group || null == group.comment_info) {
            return;
        }

        this.mCurGroup = group;

        // Given an empty list so loadNodeComments can append fetched pages to it in place.
        if (group.comment_info.comment_items == null) {
            group.comment_info.comment_items = new ArrayList<BeanStoryComment.DataEntity.CommentItemsEntity>();
        }

        // Each top-level comment is followed by its replies in order; comment A with replies r1
        // and r2, then comment B, gives A, r1, r2, B.
        List<BeanBarrageData> tempDatas = new ArrayList<BeanBarrageData>();

        for (BeanStoryComment.DataEntity.CommentItemsEntity entity : group.comment_info.comment_items) {
            BeanBarrageData barrageData = convertData(entity);
            tempDatas.add(barrageData);
            if (entity.comment_items != null) {
                for (BeanBaseFriendComment.BeanFriendSubComment subComment : entity.comment_items) {
                    // Must be set before convertSubData, which copies comment_pid as the reply's
                    // comment_id, so a tap on a reply reports its parent comment's id.
                    subComment.comment_pid = entity.id; //pid
                    tempDatas.add(convertSubData(subComment));
                }
            }
        }

        // With nothing to show, the current rows and timer are left as they are, and only a
        // first-page response from the request below can start a round.
        if (tempDatas.size() > 0) {
            setData(tempDatas);
        }

        // The cursor is the last cached comment's id. With none cached it is null, the request
        // asks from cursor "0", and the response replaces the queue instead of extending it.
        if (!group.comment_info.is_end) {
            String cursor = getGroupCommentCursor(group);
            loadNodeComments(cursor, group.id);
        }
    }

    /**
     * 取最后一条评论的id作为分页游标
     * @param group
     * @return
     */
    private String getGroupCommentCursor(BeanStoryDetail.DataEntity.GroupsEntity group) {
        // Returns null for a missing group, missing comment_info or an empty list, and otherwise
        // the id of the last top-level comment; ids "11", "12", "15" give "15". Replies are nested
        // in their parents and never become the cursor.
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 21972, new Class[]{BeanStoryDetail.DataEntity.GroupsEntity.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 21972, new Class[]{BeanStoryDetail.DataEntity.GroupsEntity.class}, String.class);
        }

        String cursor = null;
        if (null == group || null == group.comment_info
                || null == group.comment_info.comment_items
                || 0 == group.comment_info.comment_items.size()) {
            return cursor;
        }

        int size = group.comment_info.comment_items.size();
        cursor = group.comment_info.comment_items.get(size - 1).id;

        return cursor;
    }

    private void loadNodeComments(final String cursor, final String gid) {
        // Requests one page of top-level comments for group gid after cursor. On success the page
        // is appended to the group's cached list and queued for display.
        if (PatchProxy.isSupport(new Object[]{cursor, gid}, this, changeQuickRedirect, false, 21973, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, gid}, this, changeQuickRedirect, false, 21973, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        HttpLauncher launcher = new HttpLauncher(mContext,
                0,
                Constants.Link.HOST,
                "/client/story_interact/comments");
        launcher.putParam("sid", mStoryID);
        launcher.putParam("gid", gid);
        launcher.putParam("uid", mStoryUID);
        // An empty or null cursor is sent as "0", the value for the first page.
        if (TextUtils.isEmpty(cursor)) {
            launcher.putParam("cursor_id", "0");
        } else {
            launcher.putParam("cursor_id", cursor);
        }
        // At most 50 top-level comments per page; their replies come nested inside each item.
        launcher.putParam("size", "50");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 21988, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 21988, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // The response may arrive after reset has switched to another group, and it is
                // dropped so the old group's comments never enter the new queue. reset sets
                // mCurGroup before any request goes out.
                if (!gid.equals(mCurGroup.id)) {
                    return;
                }

                BeanStoryComment beanStoryComment = (BeanStoryComment) response;
                if (!beanStoryComment.succ || beanStoryComment.data == null || beanStoryComment.data.comment_items == null) {
                    return;
                }

                // Without comment_info there is nowhere to cache the page, so it is discarded.
                if (mCurGroup.comment_info == null) {
                    return;
                } else if (mCurGroup.comment_info.comment_items == null) {
                    mCurGroup.comment_info.comment_items = new ArrayList<BeanStoryComment.DataEntity.CommentItemsEntity>();
                }

                final List<BeanStoryComment.DataEntity.CommentItemsEntity> tempDatas = beanStoryComment.data.comment_items;

                // Storing is_end makes a later reset of this group skip the request once every
                // page is cached.
                mCurGroup.comment_info.is_end = beanStoryComment.data.is_end;

                // Cached on the group so a replay through reset shows these comments too without
                // fetching them again.
                mCurGroup.comment_info.comment_items.addAll(tempDatas);
                final boolean ret = mCurGroup.comment_info.is_end;

                List<BeanBarrageData> data = new ArrayList<BeanBarrageData>();
                for (BeanStoryComment.DataEntity.CommentItemsEntity entity : tempDatas) {
                    data.add(convertData(entity));
                    if (entity.comment_items != null) {
                        for (BeanBaseFriendComment.BeanFriendSubComment subComment : entity.comment_items) {
                            subComment.comment_pid = entity.id; //pid
                            data.add(convertSubData(subComment));
                        }
                    }
                }

                // A first-page response, sent with an empty cursor, starts the round with setData
                // and requests nothing more here; the next reset does that. A later page is queued
                // behind the waiting items, and the next page is requested at once while the
                // server reports more, so pages chain until is_end.
                if (data.size() > 0) {
                    if (TextUtils.isEmpty(cursor)) {
                        setData(data);
                    } else {
                        addMoreData(data);

                        if (!ret) {
                            String cursor_id = getGroupCommentCursor(mCurGroup);
                            if (!TextUtils.isEmpty(cursor_id)) {
                                loadNodeComments(cursor_id, mCurGroup.id);
                            }

                        }
                    }
                }
            }

            @Override
            public void doFailure(int errorType, String errorDesc) {
                if (PatchProxy.isSupport(new Object[]{errorType, errorDesc}, this, changeQuickRedirect, false, 21989, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorType, errorDesc}, this, changeQuickRedirect, false, 21989, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                // A failed page changes nothing: is_end stays false, so the next reset of this
                // group asks for the same page again.
                if (!gid.equals(mCurGroup.id)) {
                    return;
                }
            }
        });

        // doSuccess casts the response to the class given here.
        launcher.excute(BeanStoryComment.class);
    }

    public static BeanBarrageData convertData(BeanStoryComment.DataEntity.CommentItemsEntity entity) {
        // Maps a top-level comment to a barrage item. comment_id is comment_pid when that is set
        // and the comment's own id otherwise. The [图片] tag is appended when reply_pics is
        // non-empty, then the [表情] tag when content_pic is set; null content with two reply
        // pictures and a content_pic gives "[图片][表情]".
        if (PatchProxy.isSupport(new Object[]{entity}, null, changeQuickRedirect, true, 21974, new Class[]{BeanStoryComment.DataEntity.CommentItemsEntity.class}, BeanBarrageData.class)) {
            return (BeanBarrageData) PatchProxy.accessDispatch(new Object[]{entity}, null, changeQuickRedirect, true, 21974, new Class[]{BeanStoryComment.DataEntity.CommentItemsEntity.class}, BeanBarrageData.class);
        }

        BeanBarrageData data = new BeanBarrageData();
        data.comment = entity.content;
        // Null becomes "" so the tags below are appended to empty text; string concatenation would
        // otherwise produce "null" before them.
        if (data.comment == null) {
            data.comment = "";
        }
        data.url = entity.user_avatar;

        if (!TextUtils.isEmpty(entity.comment_pid)) {
            data.comment_id = entity.comment_pid;
        } else {
            data.comment_id = entity.id;
        }

        data.userName = entity.user_name;
        data.userId = entity.user_id;
        if (entity.reply_pics != null && entity.reply_pics.size() > 0) {
            data.comment = data.comment + "[图片]";
        }
        if (!TextUtils.isEmpty(entity.content_pic)) {
            data.comment = data.comment + "[表情]";
        }
        data.atUsers = entity.at_users;
        return data;
    }

    public static BeanBarrageData convertSubData(BeanBaseFriendComment.BeanFriendSubComment subComment) {
        // Same mapping for a reply, except that comment_id always comes from comment_pid, which
        // reset and loadNodeComments fill with the parent's id before calling this.
        if (PatchProxy.isSupport(new Object[]{subComment}, null, changeQuickRedirect, true, 21975, new Class[]{BeanBaseFriendComment.BeanFriendSubComment.class}, BeanBarrageData.class)) {
            return (BeanBarrageData) PatchProxy.accessDispatch(new Object[]{subComment}, null, changeQuickRedirect, true, 21975, new Class[]{BeanBaseFriendComment.BeanFriendSubComment.class}, BeanBarrageData.class);
        }

        BeanBarrageData data = new BeanBarrageData();
        data.comment = subComment.content;
        if (data.comment == null) {
            data.comment = "";
        }
        data.url = subComment.user_avatar;
        data.comment_id = subComment.comment_pid;

        data.userName = subComment.user_name;
        data.userId = subComment.user_id;
        if (subComment.reply_pics != null && subComment.reply_pics.size() > 0) {
            data.comment = data.comment + "[图片]";
        }
        if (!TextUtils.isEmpty(subComment.content_pic)) {
            data.comment = data.comment + "[表情]";
        }
        data.atUsers = subComment.at_users;
        return data;
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setData(List<BeanBarrageData> datas) {
        // Replaces the queue with datas and restarts the display from an empty layout. Null or
        // empty input is ignored and leaves the running round untouched. mCurGroup must already be
        // set, since the log reads its id.
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 21976, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 21976, new Class[]{List.class}, Void.TYPE);
            return;
        } else if (null == datas || 0 == datas.size()) {
            return;
        }

        LogUtil.d(TAG, "setData " + mCurGroup.id + "  datas.size: " + datas.size());
        mIsGetNet = false;

        // The swap holds the same lock as getDataItem, so the timer thread sees either the old
        // pair of lists or the new one.
        synchronized (this) {
            mDatas = datas;
            mCircleDatas = new ArrayList<BeanBarrageData>();
        }

        // resetAnimation stops the previous timer and animators and clears rows and messages
        // before startAnimation builds new ones. In the reverse order it would cancel the new
        // timer.
        resetAnimation();
        startAnimation();
    }

    public void addMoreData(List<BeanBarrageData> moreData) {
        // Appends to the waiting queue without restarting anything. The timer is cancelled soon
        // after it finds the queue empty, so items appended after that are not pulled this round;
        // the restart through reset builds a new queue from the group's cached comments.
        if (PatchProxy.isSupport(new Object[]{moreData}, this, changeQuickRedirect, false, 21977, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{moreData}, this, changeQuickRedirect, false, 21977, new Class[]{List.class}, Void.TYPE);
            return;
        }

        if (null == moreData || 0 == moreData.size()) {
            return;
        }
        LogUtil.d(TAG, "addMoreData " + mCurGroup.id + "  datas.size: " + moreData.size());
        synchronized (this) {
            // Same lock as getDataItem, since the timer thread may be removing the head at the
            // same time.
            mDatas.addAll(moreData);
        }
    }

    /**
     * 定时取出数据并发送动画消息
     */
    private void startAnimation() {
        // Builds fresh rows and schedules a task 100 ms from now and every 1500 ms after. Each run
        // pops one item and posts it 100 ms later as START_ANIMATION, or posts CANCEL_ANIMATION
        // once the queue is empty. The task runs on the Timer's thread and changes no view itself,
        // leaving all view work to the handler.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21978, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21978, new Class[]{}, Void.TYPE);
            return;
        }

        // initView replaces the rows and mLists, so the handler's index-based access starts from
        // an empty list that matches the empty layout resetAnimation left.
        initView();

        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21990, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21990, new Class[]{}, Void.TYPE);
                    return;
                }


                Log.i("barrage", "count: " + getChildCount());
                BeanBarrageData data;
                // A null item from getDataItem is the end-of-round signal.
                if ((data = getDataItem()) == null) {
                    LogUtil.d(TAG, "over!  restarting for " + mCurGroup.id);
                    Message msg = Message.obtain();
                    msg.what = CANCEL_ANIMATION;
                    // A START still pending is removed so the wind-down message is the next one
                    // handled.
                    mHandler.removeMessages(START_ANIMATION);
                    mHandler.sendMessageDelayed(msg, 100);
                } else {
                    Message msg = Message.obtain();
                    msg.what = START_ANIMATION;
                    msg.obj = data;
                    // Removing pending START messages before posting keeps at most one START
                    // queued.
                    mHandler.removeMessages(START_ANIMATION);
                    mHandler.sendMessageDelayed(msg, 100);
                }
            }
        };

        // Runs at 100, 1600, 3100 ms and so on; with four items the fourth is shown from the 4600
        // ms tick and the empty queue is found at the 6100 ms tick.
        mTimer.schedule(task, 100, SCHEDULE_INTERVAL);
    }

    public void resetAnimation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21979, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21979, new Class[]{}, Void.TYPE);
            return;
        }

        // Cancelling an animator runs its end listener, which can add a row back, so
        // removeAllViews must come after the cancel to clear such rows as well.
        cancelAnimation();
        // Every queued message is dropped, including a pending restart and any queued by the
        // cancelled animators' end listeners, so an outside reset is not followed by a second one
        // 5 s later.
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    public void cancelAnimation() {
        // Stops the timer and any kept animators, but leaves rows and handler messages in place,
        // so callers follow it with removeAllViews and message removal.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21980, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21980, new Class[]{}, Void.TYPE);
            return;
        }

        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, which is why startAnimation always
            // makes a new one.
            mTimer.cancel();
        }

        if (mAnimator1 != null) {
            // mAnimator1's end listener adds mView2, so this cancel can put a row back on screen.
            mAnimator1.cancel();
        }

        // mSet3 goes first because its end listener may start a new mSet2, which is then
        // cancelled as well.
        if (mSet3 != null) {
            mSet3.cancel();
        }

        if (mSet2 != null) {
            mSet2.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21981, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21981, new Class[]{}, Void.TYPE);
            return;
        }

        super.onDetachedFromWindow();
        LogUtil.d(TAG, "onDetachedFromWindow");
        // Detaching stops the timer thread, drops pending messages and clears the rows;
        // onAttachedToWindow replays the group from its first comment.
        stopAnimation();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21982, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21982, new Class[]{}, Void.TYPE);
            return;
        }

        super.onAttachedToWindow();
        LogUtil.d(TAG, "onAttachedToWindow");
        // Nothing happens before a group has been set. Otherwise reset may also request the next
        // page when the group is not marked ended.
        if (mCurGroup != null) {
            reset(mCurGroup);
        }
    }

    public void addView(View child) {
        // Rows are reused across rounds and are only ever added to this layout. A row that still
        // has a parent is removed first, since ViewGroup.addView throws for a child that already
        // has one.
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, 21983, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, 21983, new Class[]{View.class}, Void.TYPE);
            return;
        } else if (child.getParent() != null) {
            removeView(child);
        }

        super.addView(child);
    }

    public BeanBarrageData getDataItem() {
        // Called from the timer thread. Pops the head of the waiting queue under the lock and
        // records it in mCircleDatas, returning null when the queue is empty.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21984, new Class[]{}, BeanBarrageData.class)) {
            return (BeanBarrageData) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21984, new Class[]{}, BeanBarrageData.class);
        }

        BeanBarrageData data = null;
        synchronized (this) {
            if (mDatas.size() > 0) {
                data = mDatas.remove(0);
                mCircleDatas.add(data);
            }
        }
        return data;
    }

    /**
     * 暴力停止动画
     */
    public void stopAnimation() {
        // Removes only START messages before cancelling; onDetachedFromWindow clears the other
        // message types after calling this.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21985, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21985, new Class[]{}, Void.TYPE);
            return;
        }

        mHandler.removeMessages(START_ANIMATION);
        cancelAnimation();
        removeAllViews();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, visibility}, this, changeQuickRedirect, false, 21986, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changedView, visibility}, this, changeQuickRedirect, false, 21986, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    private GetPageCommentCallback mGetPageCommentCallback;

    public interface GetPageCommentCallback {
        public void getPageComment(final String cursor_id, final int storyPos);
    }

    public void setGetPageCallBack(GetPageCommentCallback getPageCommentCallback) {
        this.mGetPageCommentCallback = getPageCommentCallback;
    }

    /**
     * Receives the BeanBarrageData behind a tapped row. Each row's click handler is bound again
     * when the row gets new content, so a tap reports the comment currently shown in it.
     */
    private OnClickBarrageListener mListener;

    public interface OnClickBarrageListener {
        public void onClick(BeanBarrageData data);
    }

    /**
     * Overloads View.setOnClickListener by parameter type; the rows' own View listeners are set by
     * the handler and forward to this listener.
     */
    public void setOnClickListener(OnClickBarrageListener listener) {
        this.mListener = listener;
    }

    /**
     * Turns the timer's messages into row animations on the handler's thread, getting the view
     * from a weak reference.
     */
    private class MyHandler extends Handler {

        private final WeakReference<BarrageViewCircle> mBarrageView;

        public MyHandler(BarrageViewCircle activity) {
            mBarrageView = new WeakReference<BarrageViewCircle>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 21991, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 21991, new Class[]{Message.class}, Void.TYPE);
                return;
            }

            // msg.obj carries an item only for START messages; for CANCEL and RESTART it is null
            // and bean is not read.
            final BeanBarrageData bean = (BeanBarrageData) msg.obj;
            final BarrageViewCircle barrageView = mBarrageView.get();
            // The child count chooses the step: it is the number of rows on screen, 0 to 3, and
            // START adds one row per step until three rows cycle.
            int count = barrageView.getChildCount();

            switch (msg.what) {
                case START_ANIMATION:
                    // First item: mView1 fades in at the bottom slot.
                    if (count == 0) {
                        String firstContent = bean.comment;
                        barrageView.mView1.setCommentInfo(firstContent, bean.atUsers);
                        barrageView.mView1.setImageUrl(bean.url);
                        barrageView.mView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                // Reports the click to the GrowingIO agent before the barrage
                                // listener runs.
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21992, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21992, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }

                                if (barrageView.mListener != null) {
                                    barrageView.mListener.onClick(bean);
                                }
                            }
                        });
                        barrageView.addView(barrageView.mView1);

                        // 隐现动画
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(barrageView.mView1, "alpha", 0f, 1f).setDuration(ANIM_DURATION);
                        alpha.start();
                        // Added to mLists only after addView, so list index and adding order stay
                        // aligned.
                        barrageView.mLists.add(barrageView.mView1);
                    } else if (count == 1) {
                        // Measured one tick after mView1 was added, by which time it has been laid
                        // out; this height is the step for every later translation.
                        barrageView.height = barrageView.mView1.getMeasuredHeight();
                        barrageView.mView2.setCommentInfo(bean.comment, bean.atUsers);
                        barrageView.mView2.setImageUrl(bean.url);
                        barrageView.mView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21993, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21993, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }

                                if (barrageView.mListener != null) {
                                    barrageView.mListener.onClick(bean);
                                }
                            }
                        });
                        //up动画
                        barrageView.mAnimator1 = ObjectAnimator.ofFloat(barrageView.mView1, "translationY", -barrageView.height).setDuration(ANIM_DURATION);
                        barrageView.mAnimator1.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 21994, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 21994, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }

                                barrageView.addView(barrageView.mView2);
                                ObjectAnimator alpha = ObjectAnimator.ofFloat(barrageView.mView2, "alpha", 0f, 1f).setDuration(ANIM_DURATION);
                                alpha.start();
                                barrageView.mLists.add(barrageView.mView2);
                            }
                        });
                        barrageView.mAnimator1.start();
                    } else if (count == 2) {
                        barrageView.mView3.setCommentInfo(bean.comment, bean.atUsers);
                        barrageView.mView3.setImageUrl(bean.url);
                        barrageView.mView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21995, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21995, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }

                                if (barrageView.mListener != null) {
                                    barrageView.mListener.onClick(bean);
                                }
                            }
                        });
                        //up动画
                        barrageView.mSet2 = new AnimatorSet();
                        // The oldest row goes to minus two heights while fading out and the other
                        // row rises one, after which mView3 fades in at the bottom; with 80 px the
                        // rows end at -160 (hidden), -80 and 0.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "translationY", -barrageView.height * 2).setDuration(ANIM_DURATION);
                        // A single alpha value animates from the row's current alpha to 0.
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "alpha", 0f).setDuration(ANIM_DURATION);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "translationY", -barrageView.height).setDuration(ANIM_DURATION);
                        barrageView.mSet2.playTogether(animator1, alpha, animator2);
                        barrageView.mSet2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 21996, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 21996, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }

                                barrageView.addView(barrageView.mView3);

                                ObjectAnimator alpha = ObjectAnimator.ofFloat(barrageView.mView3, "alpha", 0f, 1f).setDuration(ANIM_DURATION);
                                alpha.start();
                                barrageView.mLists.add(barrageView.mView3);

                            }
                        });
                        barrageView.mSet2.start();
                    } else if (count == 3) {
                        barrageView.mSet3 = new AnimatorSet();
                        // Steady state: index 1 rises to the top and fades, index 2 rises one row,
                        // and in the end listener the already hidden index 0 row takes the new
                        // comment.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "translationY", -barrageView.height * 2).setDuration(ANIM_DURATION);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(barrageView.mLists.get(2), "translationY", -barrageView.height).setDuration(ANIM_DURATION);
                        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "alpha", 0f).setDuration(ANIM_DURATION);
                        barrageView.mSet3.playTogether(animator1, animator3, alpha2);
                        barrageView.mSet3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 21997, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 21997, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }

                                barrageView.mLists.get(0).setCommentInfo(bean.comment, bean.atUsers);
                                barrageView.mLists.get(0).setImageUrl(bean.url);

                                barrageView.mLists.get(0).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21998, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21998, new Class[]{View.class}, Void.TYPE);
                                            return;
                                        }

                                        if (barrageView.mListener != null) {
                                            barrageView.mListener.onClick(bean);
                                        }
                                    }
                                });

                                // The 1 ms move snaps the hidden row back to the bottom, and the
                                // fade-in plays after it, so the row is never seen travelling down
                                // from the top.
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "translationY", 0).setDuration(1);
                                ObjectAnimator alpha = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "alpha", 1f).setDuration(ANIM_DURATION);

                                AnimatorSet set = new AnimatorSet();
                                set.play(alpha).after(animator1);
                                set.start();

                                // 把最上面的视图移到队尾循环使用
                                EntityView removeBean = barrageView.mLists.get(0);
                                barrageView.mLists.remove(0);
                                // After the removal index 2 is the end of the list, so [A, B, C]
                                // becomes [B, C, A].
                                barrageView.mLists.add(2, removeBean);
                            }
                        });
                        barrageView.mSet3.start();
                    }
                    break;
                case CANCEL_ANIMATION:
                    // The queue is empty: the timer stops and the remaining visible rows leave one
                    // after another. Then all rows are removed and RESTART is posted for 5000 ms
                    // later; with three rows the wind-down takes 600 + 500 + 600 = 1700 ms before
                    // that delay starts.
                    if (barrageView.mTimer != null) {
                        barrageView.mTimer.cancel();
                    }
                    // With no rows on screen the restart is posted at once.
                    if (count == 0) {
                        //下一轮动画
                        barrageView.removeAllViews();
                        // Removing every message first leaves the restart as the only one queued.
                        BarrageViewCircle.this.mHandler.removeCallbacksAndMessages(null);
                        Message message = Message.obtain();
                        message.what = RESTART_ANIMATION;
                        BarrageViewCircle.this.mHandler.sendMessageDelayed(message, 5000);

                    } else if (count == 1) {
                        // One row: it rises one height, then 500 ms later rises to two heights
                        // while fading out.
                        barrageView.mSet3 = new AnimatorSet();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "translationY", -barrageView.height).setDuration(ANIM_DURATION);

                        barrageView.mSet3.play(animator1);
                        barrageView.mSet3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 21999, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 21999, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }

                                barrageView.mSet2 = new AnimatorSet();
                                ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "translationY", -barrageView.height * 2).setDuration(ANIM_DURATION);
                                ObjectAnimator alpha = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "alpha", 0f).setDuration(ANIM_DURATION);
                                barrageView.mSet2.playTogether(animator2, alpha);
                                barrageView.mSet2.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 22000, new Class[]{Animator.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 22000, new Class[]{Animator.class}, Void.TYPE);
                                            return;
                                        }

                                        super.onAnimationEnd(animation);

                                        //下一轮动画
                                        barrageView.removeAllViews();
                                        BarrageViewCircle.this.mHandler.removeCallbacksAndMessages(null);
                                        Message message = Message.obtain();
                                        message.what = RESTART_ANIMATION;
                                        BarrageViewCircle.this.mHandler.sendMessageDelayed(message, 5000);
                                    }
                                });
                                // The 500 ms start delay holds the last row in the middle slot
                                // before it leaves.
                                barrageView.mSet2.setStartDelay(500);
                                barrageView.mSet2.start();

                            }
                        });
                        barrageView.mSet3.start();
                    } else if (count == 2) {
                        // Two rows: the top one leaves while the bottom one rises, then the
                        // remaining row leaves from the middle slot.
                        barrageView.mSet3 = new AnimatorSet();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "translationY", -barrageView.height * 2).setDuration(ANIM_DURATION);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "translationY", -barrageView.height).setDuration(ANIM_DURATION);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "alpha", 0f).setDuration(ANIM_DURATION);
                        barrageView.mSet3.playTogether(animator1, animator3, alpha);
                        barrageView.mSet3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 22001, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 22001, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }

                                barrageView.mSet2 = new AnimatorSet();
                                ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "translationY", -barrageView.height * 2).setDuration(ANIM_DURATION);
                                ObjectAnimator alpha = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "alpha", 0f).setDuration(ANIM_DURATION);
                                barrageView.mSet2.playTogether(animator2, alpha);
                                barrageView.mSet2.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 22002, new Class[]{Animator.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 22002, new Class[]{Animator.class}, Void.TYPE);
                                            return;
                                        }

                                        super.onAnimationEnd(animation);

                                        //下一轮动画
                                        barrageView.removeAllViews();
                                        BarrageViewCircle.this.mHandler.removeCallbacksAndMessages(null);
                                        Message message = Message.obtain();
                                        message.what = RESTART_ANIMATION;
                                        BarrageViewCircle.this.mHandler.sendMessageDelayed(message, 5000);
                                    }
                                });
                                barrageView.mSet2.setStartDelay(500);
                                barrageView.mSet2.start();
                            }
                        });
                        barrageView.mSet3.start();
                    } else if (count == 3) {
                        barrageView.mSet3 = new AnimatorSet();
                        // Three rows, with index 0 already hidden: index 1 leaves while index 2
                        // rises, then index 2 leaves with the same timing as the two-row case.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "translationY", -barrageView.height * 2).setDuration(ANIM_DURATION);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(barrageView.mLists.get(2), "translationY", -barrageView.height).setDuration(ANIM_DURATION);
                        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "alpha", 0f).setDuration(ANIM_DURATION);
                        barrageView.mSet3.playTogether(animator1, animator3, alpha2);
                        barrageView.mSet3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 22003, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 22003, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }

                                barrageView.mSet2 = new AnimatorSet();
                                ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(2), "translationY", -barrageView.height * 2).setDuration(ANIM_DURATION);
                                ObjectAnimator alpha = ObjectAnimator.ofFloat(barrageView.mLists.get(2), "alpha", 0f).setDuration(ANIM_DURATION);
                                barrageView.mSet2.playTogether(animator2, alpha);
                                barrageView.mSet2.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 22004, new Class[]{Animator.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 22004, new Class[]{Animator.class}, Void.TYPE);
                                            return;
                                        }

                                        super.onAnimationEnd(animation);

                                        //下一轮动画
                                        barrageView.removeAllViews();
                                        BarrageViewCircle.this.mHandler.removeCallbacksAndMessages(null);
                                        Message message = Message.obtain();
                                        message.what = RESTART_ANIMATION;
                                        BarrageViewCircle.this.mHandler.sendMessageDelayed(message, 5000);
                                    }
                                });
                                barrageView.mSet2.setStartDelay(500);
                                barrageView.mSet2.start();
                            }
                        });
                        barrageView.mSet3.start();
                    }
                    break;
                case RESTART_ANIMATION:
                    LogUtil.d(TAG, "animation restarted for " + mCurGroup.id);
                    // Replays the current group from its cached comments, including pages fetched
                    // during the last round; reset requests more only while the group is not
                    // marked ended.
                    reset(mCurGroup);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void requestLayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21987, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21987, new Class[]{}, Void.TYPE);
            return;
        }

        super.requestLayout();
    }
}
