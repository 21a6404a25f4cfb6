/*
 * Shows every comment on one story as a panel that slides up from the bottom of the screen, and
 * lets the user post comments and replies there. Once the first pre-draw pass has run, the content
 * view is animated in from off-screen; after that animation finishes, the input bar is shown and
 * the first page of comments is requested. Further pages are fetched by scroll-driven load-more
 * calls, each keyed by the id of the last comment received. EventBus events from other screens
 * add, reply to, like or delete comments in the shared mCommentsList and update the total-count
 * label. Back presses, the toolbar back button and a long downward drag all close the panel by
 * sliding it out and then removing the fragment.
 */
package com.bellaza.infashion.story.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.BeanBaseStoryCommentReply;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshCardListEvent;
import com.bellaza.infashion.lib.busevent.friend.StoryRefreshReplyCommentListEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.StoryCommentZanEvent;
import com.bellaza.infashion.lib.event.StorySubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.widget.refresh.ListOnScrollListener;
import com.bellaza.infashion.story.adapter.StoryDetailCommentAdapter;
import com.bellaza.infashion.story.bean.BeanStoryComment;
import com.bellaza.infashion.story.widget.TouchListenRelativeLayoutForDispatch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import github.chenupt.dragtoplayout.AttachUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryAllCommentFrg extends BaseFragment{

    /**
     * Robust PatchProxy hook: each guarded method first asks PatchProxy.isSupport whether a
     * replacement is registered for its numeric id. If one is, the call goes through
     * accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = StoryAllCommentFrg.class.getSimpleName();
    private TextView mTvCommentTotalCount;
    private CommentInputView mCommentView;
    private TouchListenRelativeLayoutForDispatch mVContent;
    private ListView mLvComments;
    private String mStoryUID;
    private String mStoryID;
    private String mFrom;
    private StoryDetailCommentAdapter mCommentAdapter;
    /**
     * Backing list shared with mCommentAdapter. Pages are appended at the end, newly posted
     * top-level comments are inserted at index 0, and deletions remove items in place, so the
     * adapter must be notified after each change.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mCommentsList = new ArrayList<BeanBaseFriendComment.BeanFriendCommentItem>();//评论列表
    /**
     * Id of the last comment on the most recently loaded page; null until the first page arrives,
     * which is why the first request carries no cursor_id.
     */
    private String mCursor;

    /**
     * Set in onCreate and cleared in onDestroy; readable from outside through isAlive().
     */
    private boolean mIsAlive;
    /**
     * Id of the top-level comment the user last tapped to reply to. The reply event handler uses
     * it to decide which item receives the new sub-comment.
     */
    private String mSelectedCommentId;
    private ListOnScrollListener mOnScrollListener = new ListOnScrollListener();
    /**
     * Guards the one-time entry animation so that later pre-draw passes do not restart it.
     */
    private boolean mIsMeasured;
    /**
     * Set on the first drag that passes the close threshold, so the many further onMove calls of
     * the same gesture do not start the close animation again.
     */
    private boolean mIsClosingByDrag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20404, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20404, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // Registering here, before the view exists, means posted events can reach the handlers
        // while mCommentsList is still empty. The isRegistered check avoids the exception EventBus
        // throws on double registration.
        mIsAlive = true;
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        // Returns the patched view when a redirect exists, otherwise inflates the layout without
        // attaching it, since the base fragment decides where the view goes.
        return PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 20405, new Class[]{ViewGroup.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 20405, new Class[]{ViewGroup.class}, View.class) : LayoutInflater.from(getActivitySafely()).inflate(R.layout.fragment_story_all_comments, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20406, new Class[0], Void.TYPE);
            return;
        }
        mLvComments = (ListView) findViewById(R.id.comment_listview);
        mCommentView = (CommentInputView)findViewById(R.id.comment_view);
        // The input view is given this fragment, presumably so results such as the photo picker
        // can come back through onActivityResult below.
        mCommentView.setCurFragment(this);
        mTvCommentTotalCount = (TextView)findViewById(R.id.comment_num);
        mVContent = (TouchListenRelativeLayoutForDispatch) findViewById(R.id.content_view);

        final TextView leftTv = (TextView)findViewById(R.id.transition_common_navigation_bar_left);
        Drawable drawable = ContextCompat.getDrawable(getActivitySafely(), R.drawable.common_toolbar_icon_back_gray);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片的大小，否则不显示
        leftTv.setCompoundDrawables(drawable, null, null, null);//设置左图标
        // The toolbar back arrow goes through the same onBackPressed path as the system back key,
        // so it also plays the slide-out animation before removal.
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20424, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20424, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onBackPressed();
            }
        });
        mVContent.setOnFingerMoveListener(new TouchListenRelativeLayoutForDispatch.OnFingerMoveListener() {
            @Override
            public void onDown() {

            }

            @Override
            public void onMove(float distance) {
                if (PatchProxy.isSupport(new Object[]{new Float(distance)}, this, changeQuickRedirect, false, 20428, new Class[]{Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(distance)}, this, changeQuickRedirect, false, 20428, new Class[]{Float.TYPE}, Void.TYPE);
                    return;
                }
                // AttachUtil reports whether the list is scrolled to its top edge; only then is a
                // downward finger movement treated as a drag to close rather than a list scroll.
                boolean isAttach = AttachUtil.isAdapterViewAttach(mLvComments);
                LogUtil.d(TAG, "isAttach: " + isAttach + "  dis: " + distance);
                if (isAttach && distance > 0) {
                    // Closes once the downward distance passes the pixel value dip2px gives for
                    // 100. For example, if that value were 300, a drag of 250 does nothing and one
                    // of 301 starts the close exactly once.
                    if (!mIsClosingByDrag && distance > DisplayUtil.dip2px(getActivitySafely(), 100)) {
                        mIsClosingByDrag = true;
                        onBackPressed();
                    }
                }
            }

            @Override
            public void onUp() {
            }
        });
        TextView title = (TextView)findViewById(R.id.transition_common_navigation_bar_mid);
        title.setText(getStringSafely(R.string.story_all_comments));
        // initData needs the views found above and the story ids set through the setters, so it
        // runs last.
        initData();
    }

    /**
     * The three setters must be called before the fragment's view is built: initData hands the uid
     * and story id to the adapter, and the input bar and comment request read them later.
     */
    public void setStoryUID(String uid){
        this.mStoryUID = uid;
    }

    public void setStoryId(String storyId){
        this.mStoryID = storyId;
    }

    public void setFrom(String from){
        mFrom = from;
    }

    /**
     * Wires the adapter, the reply-on-tap listener and load-more paging. It also queues the
     * pre-draw hook that starts the entry animation, so the first request is only made after that
     * animation.
     */
    private void initData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20407, new Class[0], Void.TYPE);
            return;
        }
        // The adapter keeps a reference to mCommentsList, so every later add or remove on that
        // list shows up after notifyDataSetChanged.
        mCommentAdapter = new StoryDetailCommentAdapter(getActivity(), mCommentsList);
        mCommentAdapter.setStoryUserId(mStoryUID);
        mCommentAdapter.setStoryId(mStoryID);
        mLvComments.setAdapter(mCommentAdapter);
        mCommentAdapter.setCommentClickListener(new StoryDetailCommentAdapter.CommentClickedListener() {
            @Override
            public void clickedComment(String comment_id, BeanBaseFriendComment.BeanFriendCommentItem item) {
                if (PatchProxy.isSupport(new Object[]{comment_id, item}, this, changeQuickRedirect, false, 20429, new Class[]{String.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{comment_id, item}, this, changeQuickRedirect, false, 20429, new Class[]{String.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE);
                    return;
                }

                String user_id = item.user_id;
                String user_name = item.user_name;
                // A tapped item with comment_pid is a reply inside a thread, so the reply is aimed
                // at its parent; a top-level comment has no pid and uses its own id. For example,
                // tapping reply "r5" whose pid is "c2" selects "c2".
                if (!TextUtils.isEmpty(item.comment_pid)) {
                    mSelectedCommentId = item.comment_pid;
                } else {
                    mSelectedCommentId = item.id;
                }
                // The reply is addressed to the tapped item's author even when the selected thread
                // id is that of the parent.
                showInputView(mSelectedCommentId, user_id, user_name);
            }
        });
        // The custom listener both detects the list end for paging and forwards raw scroll
        // callbacks to the listener set just below.
        mLvComments.setOnScrollListener(mOnScrollListener);
        mOnScrollListener.setOnLoadMoreListener(new ListOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20430, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20430, new Class[0], Void.TYPE);
                } else {
                    // Each load-more passes the current cursor, so pages follow one another from
                    // the last id received; setIsLoadOver stops these calls once the server
                    // reports the end.
                    loadComments(mCursor);
                }
            }
        });
        // No-op scroll callbacks handed to ListOnScrollListener as its delegate.
        AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
        mOnScrollListener.setOnScrollListener(listener);
        // Registered on the content view so the entry animation can start from the measured layout
        // on the first frame.
        mVContent.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 20408, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 20408, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1011 results that carry extras are handled. The list under
        // "extra_photos" goes to the input bar, and an empty list leaves the current selection
        // unchanged.
        if (requestCode == 1011 && data != null && data.getExtras() != null){//相册选择照片的回传
            Serializable serializable = data.getExtras().getSerializable("extra_photos");
            if (serializable == null) {
                return;
            }
            // Raw List cast: the element type is whatever the picker put in the extras, and
            // setSelectedPhoto receives it unchecked.
            List medias = (List)serializable;
            if (medias.size() > 0){
                mCommentView.setSelectedPhoto(medias);
            }
        }
    }

    /**
     * One-shot hook that starts the slide-in on the first pre-draw pass of the content view.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20431, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20431, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // onPreDraw can fire for several passes before the listener is gone, so the flag keeps
            // startAnim to a single call.
            if (!mIsMeasured) {
                mIsMeasured = true;
                mVContent.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);

                startAnim();
            }
            // Returning false cancels the current draw pass, so the panel is not drawn at its
            // final position for one frame before startAnim moves it off-screen.
            return false;
        }
    };

    /**
     * Moves the content one screen height down and animates it back to 0 over 500 ms; the start
     * listener then shows the input bar and loads the first page.
     */
    private void startAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20409, new Class[0], Void.TYPE);
            return;
        }
        mVContent.getMeasuredHeight();
        mVContent.setTranslationY(DisplayUtil.getScreenHeight(getActivitySafely()));
        // The listener is added after animteIn has already started the animator; ending is still
        // reported because a 500 ms animation cannot finish before this line runs.
        animteIn(0,500).addListener(mStartAnimatorListener);
    }

    /**
     * Runs the first data load only after the panel is fully in place, so the list does not fill
     * in while the view is still sliding.
     */
    private Animator.AnimatorListener mStartAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20432, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20432, new Class[]{Animator.class}, Void.TYPE);
            } else {
                // The 100 ms delay is posted on a Handler created on the main thread, so the input
                // bar and the request start on that thread shortly after the slide-in.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20433, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20433, new Class[0], Void.TYPE);
                            return;
                        }
                        showStoryCommentInputView();
                        // mCursor is still null at this point, so this request fetches the first
                        // page.
                        loadComments(mCursor);
                    }

                }, 100);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Slide-out counterpart of startAnim: animates the content to one screen height below over 400
     * ms; the end listener then removes the fragment.
     */
    private void endAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20410, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20410, new Class[0], Void.TYPE);
        } else {
            animteOut(DisplayUtil.getScreenHeight(getActivitySafely()),400).addListener(mEndAnimatorListener);
        }
    }

    /**
     * Removes the fragment only after the slide-out has finished, so the panel is visible for the
     * whole animation.
     */
    private Animator.AnimatorListener mEndAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20434, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20434, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            LogUtil.d(TAG,"onAnimationEnd");
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(StoryAllCommentFrg.this);
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state; an IllegalStateException from the fragment manager is caught
                // and only printed.
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // Hides the keyboard the input bar may have opened, after the fragment has been
            // removed.
            CommentUtil.hideKeyboard(getActivitySafely());
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Always consumes back (returns true) and starts the slide-out instead of letting the host pop
     * the fragment at once.
     */
    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20411, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20411, new Class[0], Boolean.TYPE)).booleanValue();
        }
        LogUtil.d(TAG, "onBackPressed");
        endAnim();
        return true;
    }

    /**
     * Sets the input bar to comment on the story itself: it carries the story id, the story owner
     * and the source tag, and it passes false where showInputView passes true.
     */
    private void showStoryCommentInputView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20412, new Class[0], Void.TYPE);
            return;
        }
        CommentInfo info = new CommentInfo();
        info.sid = mStoryID;
        info.user_id = mStoryUID;
        info.from = mFrom;
        mCommentView.setCurType(1);
        mCommentView.setCurCommentInfo(info, false);
        mCommentView.setHideAfterCommenting(false);
        // Casts the host to BaseActivity, so this fragment assumes it is hosted by one.
        mCommentView.show((BaseActivity)getActivity(), ((BaseActivity)getActivity()).applyStatusBar);
    }

    /**
     * Builds, starts and returns an eased translationY animator on the content view toward end
     * over the given duration, so callers can attach listeners to it.
     */
    private ObjectAnimator animteTranslate(float end,long duration) {
        if (PatchProxy.isSupport(new Object[]{new Float(end), new Long(duration)}, this, changeQuickRedirect, false, 20413, new Class[]{Float.TYPE, Long.TYPE}, ObjectAnimator.class)) {
            return (ObjectAnimator) PatchProxy.accessDispatch(new Object[]{new Float(end), new Long(duration)}, this, changeQuickRedirect, false, 20413, new Class[]{Float.TYPE, Long.TYPE}, ObjectAnimator.class);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mVContent, "translationY", end);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20435, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20435, new Class[]{ValueAnimator.class}, Void.TYPE);
                } else {
                    float y = mVContent.getTranslationY();
                }
            }

        });
        animator.start();
        return animator;
    }

    /**
     * Slide-in animator used by startAnim: moves translationY from its current value to end with
     * ease-in-out timing and returns the running animator.
     */
    private ObjectAnimator animteIn(float end,long duration) {
        if (PatchProxy.isSupport(new Object[]{new Float(end), new Long(duration)}, this, changeQuickRedirect, false, 20414, new Class[]{Float.TYPE, Long.TYPE}, ObjectAnimator.class)) {
            return (ObjectAnimator) PatchProxy.accessDispatch(new Object[]{new Float(end), new Long(duration)}, this, changeQuickRedirect, false, 20414, new Class[]{Float.TYPE, Long.TYPE}, ObjectAnimator.class);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mVContent, "translationY", end);
        ObjectAnimator.ofFloat(mVContent, "alpha", 0f,1f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20425, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20425, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float y = mVContent.getTranslationY();
            }

        });
        animator.start();
        return animator;
    }

    /**
     * Slide-out animator used by endAnim: same as animteIn, but aimed at the off-screen end value.
     */
    private ObjectAnimator animteOut(float end,long duration) {
        if (PatchProxy.isSupport(new Object[]{new Float(end), new Long(duration)}, this, changeQuickRedirect, false, 20415, new Class[]{Float.TYPE, Long.TYPE}, ObjectAnimator.class)) {
            return (ObjectAnimator) PatchProxy.accessDispatch(new Object[]{new Float(end), new Long(duration)}, this, changeQuickRedirect, false, 20415, new Class[]{Float.TYPE, Long.TYPE}, ObjectAnimator.class);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mVContent, "translationY", end);
        ObjectAnimator.ofFloat(mVContent, "alpha", 1f,0f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20426, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20426, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float y = mVContent.getTranslationY();
            }

        });
        animator.start();
        return animator;
    }

    /**
     * @param comment_id   评论id
     * @param comment_user 被评论人id
     * @param commentName  被评论人昵称
     */
    private void showInputView(String comment_id, String comment_user, String commentName) {
        // Targets the input bar at one comment thread, so the reply is sent with comment_id and
        // addressed to the given user. The bar stays open after sending, so several replies can be
        // posted in a row.
        if (PatchProxy.isSupport(new Object[]{comment_id, comment_user, commentName}, this, changeQuickRedirect, false, 20416, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment_id, comment_user, commentName}, this, changeQuickRedirect, false, 20416, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        CommentInfo info = new CommentInfo();
        info.comment_id = comment_id;
        info.sid = mStoryID;
        info.user_id = comment_user;
        info.user_name = commentName;
        mCommentView.setCurType(1);
        // true here, with comment_id set, is the reply case; showStoryCommentInputView passes
        // false for a story-level comment.
        mCommentView.setCurCommentInfo(info, true);
        mCommentView.setHideAfterCommenting(false);
        mCommentView.show((BaseActivity)getActivity(), ((BaseActivity)getActivity()).applyStatusBar);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20417, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregisters before dropping the input bar's state, so no event handler runs against a
        // destroyed fragment.
        mIsAlive = false;
        EventBus.getDefault().unregister(this);
        // Null if initView never ran, for example when the fragment is destroyed before its view
        // is built.
        if (mCommentView != null){
            mCommentView.clearData();
            mCommentView.unregister();
        }
    }

    public boolean isAlive() {
        return mIsAlive;
    }

    /**
     * Handles a new reply: it finds the thread picked by the last tap (mSelectedCommentId) and
     * appends the reply locally instead of reloading. If that thread is not among the loaded
     * comments, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryRefreshReplyCommentListEvent event){
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20418, new Class[]{StoryRefreshReplyCommentListEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20418, new Class[]{StoryRefreshReplyCommentListEvent.class}, Void.TYPE);
            return;
        }
        LogUtil.i("test", event.toString());
        StatisticsUtil.Umeng.onEvent(R.string.um_story_allcomment_comment);
        BeanBaseStoryCommentReply.BeanStoryCommonComment item = event.mItem;
        // Match is by top-level id only, which is why the tap handler stores the parent id when a
        // reply is tapped.
        BeanBaseFriendComment.BeanFriendCommentItem targetItem = null;
        for(BeanBaseFriendComment.BeanFriendCommentItem itemData : mCommentsList){
            if (itemData.id.equals(mSelectedCommentId)){
                targetItem = itemData;
                break;
            }
        }
        if (targetItem != null) {
            // A thread with no replies yet may have a null list, so it is created before the first
            // append.
            if (targetItem.comment_items == null){
                targetItem.comment_items = new ArrayList<BeanBaseFriendComment.BeanFriendSubComment>();
            }
            BeanBaseFriendComment.BeanFriendSubComment subComment = new BeanBaseFriendComment.BeanFriendSubComment();
            subComment.content = item.content;
            subComment.id = item.id;
            subComment.user_id = item.user_id;
            subComment.user_name = item.user_name;
            subComment.user_avatar = item.user_avatar;
            subComment.re_user_name = item.re_user_name;
            subComment.re_user_id = item.re_user_id;
            subComment.at_users = item.at_users;
            targetItem.comment_items.add(subComment);
            mCommentAdapter.notifyDataSetChanged();
            // The total counts replies as well as top-level comments: the label goes up by one
            // here just as it does for a new top-level comment.
            mCommentCount++;
            mTvCommentTotalCount.setText("评论" + mCommentCount);
        }
    }

    /**
     * Total shown in the header label. Each loaded page resets it from the server's comment_count,
     * and the event handlers then move it by one.
     */
    private int mCommentCount;

    /**
     * Requests one page of 10 comments for the story. On success it converts each entry to the
     * adapter's item type, appends it, moves mCursor to the last id and marks paging finished when
     * the server says is_end.
     */
    private void loadComments(String cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 20419, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 20419, new Class[]{String.class}, Void.TYPE);
            return;
        }
        HttpLauncher hl = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "/client/story_interact/comments");
        hl.putParam("sid", mStoryID);
        hl.putParam("gid", "");
        hl.putParam("uid", mStoryUID);
        // The check reads mCursor while the value sent is the cursor argument; every call in this
        // class passes mCursor, so both are the same.
        if (!TextUtils.isEmpty(mCursor)) {
            hl.putParam("cursor_id", cursor);
        }
        hl.putParam("size", "10");
        hl.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 20427, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 20427, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanStoryComment beanComment = (BeanStoryComment) result;
                // An unsuccessful response, missing data, a null or "0" count, or an empty page
                // returns before anything changes: the label stays hidden, and the cursor stays
                // put so a later load-more asks for the same page again.
                if (!beanComment.succ || beanComment.data == null || beanComment.data.comment_count == null || beanComment.data.comment_count.equals("0") || beanComment.data.comment_items == null
                        || beanComment.data.comment_items.size() == 0) {
                    return;
                }
                mTvCommentTotalCount.setVisibility(View.VISIBLE);
                mTvCommentTotalCount.setText("评论"+beanComment.data.comment_count);
                // If comment_count is not an integer, mCommentCount keeps its old value while the
                // label above still shows the raw server text.
                try{
                    mCommentCount = Integer.parseInt(beanComment.data.comment_count);
                }catch (Exception e){
                    //nothing
                }

                BeanStoryComment.DataEntity.CommentItemsEntity itemte = null;
                for (int i = 0; i < beanComment.data.comment_items.size(); i++) {
                    itemte = beanComment.data.comment_items.get(i);
                    // Field-by-field copy from the response entity into the type the adapter and
                    // event handlers work with; created_at takes the server's formatted time, not
                    // a raw timestamp.
                    BeanBaseFriendComment.BeanFriendCommentItem item = new BeanBaseFriendComment.BeanFriendCommentItem();
                    item.id = itemte.id;
                    item.story_id = itemte.story_id;
                    item.user_id = itemte.user_id;
                    item.user_name = itemte.user_name;
                    item.user_avatar = itemte.user_avatar;
                    item.content = itemte.content;
                    item.re_user_id = itemte.re_user_id;
                    item.re_user_name = itemte.re_user_name;
                    item.re_user_avatar = itemte.re_user_avatar;
                    item.content_pic = itemte.content_pic;
                    item.is_delete = itemte.is_delete;
                    item.is_zan = itemte.is_zan;
                    item.created_at = itemte.format_created_at;
                    item.at_users = itemte.at_users;
                    item.zan_count = itemte.zan_count;
                    item.level = itemte.level;
                    item.in_verified = itemte.in_verified;
                    item.is_talent = itemte.is_talent;
                    item.reply_count = itemte.reply_count;
                    item.comment_items = itemte.comment_items;
                    item.group_id = itemte.group_id;
                    item.first_image_url = itemte.first_image_url;

                    // Reply photos are converted only when present; otherwise item.reply_pics is
                    // left unset.
                    if (itemte.reply_pics != null){
                        List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> list = new ArrayList<BeanBaseFriendComment.BeanFriendCommentReplyPhoto>();
                        for (int j = 0; j < itemte.reply_pics.size(); j++){
                            BeanStoryComment.DataEntity.CommentItemsEntity.ReplyPicsEntity data = itemte.reply_pics.get(j);
                            BeanBaseFriendComment.BeanFriendCommentReplyPhoto photo = new BeanBaseFriendComment.BeanFriendCommentReplyPhoto();
                            photo.id = data.id;
                            photo.photo_comment_id = data.comment_id;
                            photo.pic_url = data.photo_url;
                            // The same server URL fills both pic_url and photo_url of the
                            // adapter's photo type.
                            photo.photo_url = data.photo_url;
                            photo.img_height = data.photo_height;
                            photo.img_width = data.photo_width;
                            list.add(photo);
                        }
                        item.reply_pics = list;
                    }
                    mCommentsList.add(item);
                }
                mCommentAdapter.notifyDataSetChanged();
                // The last id of this page becomes the cursor, so the next request starts after
                // it. For example, a page ending with id "881" makes the next call send
                // cursor_id=881.
                mCursor = beanComment.data.comment_items.get(beanComment.data.comment_items.size() - 1).id;
                // Once the server reports the end, setIsLoadOver(true) stops the scroll listener
                // from firing onLoadMore.
                if (beanComment.data.is_end){
                    mOnScrollListener.setIsLoadOver(true);
                }
            }

            // Failures are ignored: the list, count and cursor stay as they were, and a later
            // scroll can try again.
            @Override
            public void doFailure(int result, String error) {
            }
        });
        hl.excute(BeanStoryComment.class);
    }

    /**
     * Handles a newly posted top-level comment: it builds an adapter item from the event and puts
     * it at the top of the list without a reload. A null mItem is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshCardListEvent event){
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20420, new Class[]{FriendRefreshCardListEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20420, new Class[]{FriendRefreshCardListEvent.class}, Void.TYPE);
            return;
        }
        if (event.mItem != null) {
            StatisticsUtil.Umeng.onEvent(R.string.um_story_allcomment_comment);
            BeanBaseFriendComment.BeanFriendCommentItem subComment = new BeanBaseFriendComment.BeanFriendCommentItem();
            subComment.id = event.mItem.id;
            subComment.user_id = event.mItem.user_id;
            subComment.user_name = event.mItem.user_name;
            subComment.user_avatar = event.mItem.user_avatar;
            subComment.content = event.mItem.content;
            subComment.re_user_id = event.mItem.re_user_id;
            subComment.re_user_name = event.mItem.re_user_name;
            subComment.re_user_avatar = event.mItem.re_user_avatar;
            subComment.content_pic = event.mItem.content_pic;
            subComment.is_delete = event.mItem.is_delete;
            subComment.is_zan = event.mItem.is_zan;
            subComment.created_at = event.mItem.format_created_at;
            subComment.first_image_url = event.mItem.first_image_url;
            // The @-mention users are copied into new objects, so this list does not share its
            // entries with the event's list.
            if (event.mItem.at_users != null){
                subComment.at_users = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser>();
                for(BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser at_user : event.mItem.at_users){
                    BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser item = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser();
                    item.id = at_user.id;
                    item.name = at_user.name;
                    subComment.at_users.add(item);
                }
            }
            subComment.zan_count = event.mItem.zan_count;
            subComment.level = event.mItem.level;
            subComment.in_verified = event.mItem.in_verified;
            subComment.is_talent = event.mItem.is_talent;
            // A just-posted comment cannot have replies yet, so its reply count starts at "0".
            subComment.reply_count = "0";
            if (event.mItem.reply_pics != null){
                List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> list = new ArrayList<BeanBaseFriendComment.BeanFriendCommentReplyPhoto>();
                for (int j = 0; j < event.mItem.reply_pics.size(); j++) {
                    BeanBaseFriendComment.BeanFriendCommentReplyPhoto data = event.mItem.reply_pics.get(j);
                    BeanBaseFriendComment.BeanFriendCommentReplyPhoto photo = new BeanBaseFriendComment.BeanFriendCommentReplyPhoto();
                    photo.id = data.id;
                    photo.photo_comment_id = data.comment_id;
                    photo.pic_url = data.photo_url;
                    photo.img_height = data.photo_height;
                    photo.img_width = data.photo_width;
                    photo.create_at = data.create_at;
                    list.add(photo);
                }
                subComment.reply_pics = list;
            }
            // Inserted at index 0 so the new comment shows first; the cursor is left alone because
            // paging follows the server's last id.
            mCommentsList.add(0, subComment);
            mCommentAdapter.notifyDataSetChanged();
            mCommentCount++;
            mTvCommentTotalCount.setText("评论" + mCommentCount);
        }
    }

    /**
     * Copies the like state from a like or unlike done elsewhere onto the matching top-level
     * comment; sub-comments and unloaded comments are not matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryCommentZanEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20421, new Class[]{StoryCommentZanEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20421, new Class[]{StoryCommentZanEvent.class}, Void.TYPE);
        } else {
            // The matching item is changed in place, so the change shows whenever the adapter next
            // redraws that row.
            BeanBaseFriendComment.BeanFriendCommentItem item = findCommentItemById(event.commentData.cid);
            if (item != null) {
                item.is_zan = event.commentData.is_zan;
            }
        }
    }

    /**
     * Linear search of the loaded top-level comments by id; returns the first match, or null when
     * none matches or the list is empty.
     */
    private BeanBaseFriendComment.BeanFriendCommentItem findCommentItemById(String cid) {
        if (PatchProxy.isSupport(new Object[]{cid}, this, changeQuickRedirect, false, 20422, new Class[]{String.class}, BeanBaseFriendComment.BeanFriendCommentItem.class)) {
            return (BeanBaseFriendComment.BeanFriendCommentItem) PatchProxy.accessDispatch(new Object[]{cid}, this, changeQuickRedirect, false, 20422, new Class[]{String.class}, BeanBaseFriendComment.BeanFriendCommentItem.class);
        }
        BeanBaseFriendComment.BeanFriendCommentItem targetItem = null;
        for(BeanBaseFriendComment.BeanFriendCommentItem item : mCommentsList) {
            if (item.id.equals(cid)) {
                targetItem = item;
                break;
            }
        }

        return targetItem;
    }

    /**
     * Handles a comment deleted on the sub-comment page: the matching top-level item, if loaded,
     * is removed and the list is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StorySubCommentPageDeleteCommentEvent event){
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20423, new Class[]{StorySubCommentPageDeleteCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20423, new Class[]{StorySubCommentPageDeleteCommentEvent.class}, Void.TYPE);
            return;
        }
        BeanBaseFriendComment.BeanFriendCommentItem item = findCommentItemById(event.commentData.cid);
        if (item != null) {
            mCommentsList.remove(item);
            mCommentAdapter.notifyDataSetChanged();
        }
        // The total is lowered by one and the label relabeled after the lookup; with 12 shown, a
        // deletion leaves "12" minus one, i.e. 11.
        mCommentCount--;
        mTvCommentTotalCount.setText("评论"+mCommentCount);
    }
}
