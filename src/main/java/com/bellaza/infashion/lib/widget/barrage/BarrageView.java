/*
 * Shows a vertical ticker of comment items as up to three stacked EntityView rows pinned to the
 * bottom-right of a FrameLayout. setData replaces the queue and calls startAnimation, whose Timer
 * fires every 2000 ms on a background thread, takes the next item through getDataItem and posts a
 * START_ANIMATION or CANCEL_ANIMATION message to MyHandler. MyHandler picks its step from the
 * current child count: add the first row, shift rows up and add a second or third, or, once three
 * exist, recycle the faded top row as the new bottom row. When fewer than 8 items remain,
 * getDataItem asks GetPageCommentCallback for more, and addMoreData appends the reply only while
 * that request is pending for the same page id. The queue is shared between the timer thread and
 * callers and is guarded by synchronized (this).
 */
package com.bellaza.infashion.lib.widget.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.lib.bean.BeanBarrageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rows are never removed during normal scrolling, so the child count only grows from 0 to 3 and
 * then acts as the phase marker for MyHandler.
 */
public class BarrageView extends FrameLayout{
    /**
     * Sent by the timer when the queue is empty at tick time; the handler stops the timer and
     * scrolls the remaining rows out before clearing them.
     */
    public static final int CANCEL_ANIMATION = 1;
    /**
     * Sent by the timer with the next item in msg.obj; at most one is kept pending because each
     * tick removes the previous undelivered one.
     */
    public static final int START_ANIMATION = 2;
    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced by the caller's own list in setData, appended to by addMoreData and drained from
     * the front by getDataItem, always under the lock on this except for the size check in the
     * timer task.
     */
    private List<BeanBarrageData> mDatas; // 待显示的弹幕数据
    private List<BeanBarrageData> mInternetDatas;
    /**
     * Grows by one for each item taken and is emptied only when setData replaces it.
     */
    private List<BeanBarrageData> mCircleDatas; // 已取出显示的弹幕数据
    /**
     * Rebuilt by every startAnimation, because a java.util.Timer cannot schedule new tasks once
     * cancelled; cancelled by cancelAnimation and by the CANCEL_ANIMATION branch.
     */
    private Timer mTimer;
    /**
     * mView1 to mView3 are recreated by initView on each start; the handler attaches them one at a
     * time and afterwards only moves, fades and refills them.
     */
    private EntityView mView1;
    private EntityView mView2;
    private EntityView mView3;
    /**
     * Measured height of mView1, read when the second item arrives; every shift moves a row to one
     * or two multiples of it above its start.
     */
    private int height;
    private Context mContext;

    /**
     * Created in the field initializer, so it is bound to the Looper of the thread that constructs
     * the view and all row changes run there, not on the timer thread.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * mSet2, mSet3 and mAnimator1 hold the latest shift animations so cancelAnimation can stop
     * them; each new step overwrites the reference.
     */
    private AnimatorSet mSet2;
    private AnimatorSet mSet3;
    /**
     * Handler that fades every current child from alpha 1 to 0 over 1000 ms and removes each one
     * when its fade ends.
     */
    private CancelHandler mCancel = new CancelHandler(this);
    /**
     * Rows in stacking order: index 0 is the top row (faded out once all three are shown), index 2
     * the bottom row; the steady-state step rotates this list so its indexes keep matching the
     * screen.
     */
    private List<EntityView> mLists;
    private Animator mAnimator1;
    /**
     * Caller's flag saying more pages exist; getDataItem asks for more only while it is true.
     */
    private boolean mIsHave;
    /**
     * True while a refill request is outstanding; set in getDataItem and cleared by addMoreData or
     * setData, so at most one request is in flight.
     */
    private boolean mIsGetNet;
    /**
     * Page id of the current queue; addMoreData drops replies carrying any other id.
     */
    private String mCurrentId;

    public BarrageView(Context context) {
        this(context, null);
    }

    /**
     * The lists start empty and no rows are built here; rows are created by initView when an
     * animation starts.
     */
    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDatas = new ArrayList<>();
        mInternetDatas = new ArrayList<>();
        mCircleDatas = new ArrayList<>();
        mContext = context;
    }

    /**
     * Builds three fresh rows, each WRAP_CONTENT with gravity right|bottom, a right margin of 10
     * and top padding of 15, so all start at the same bottom slot and are separated only by
     * translation. The rows are not attached here; MyHandler adds them one by one. mLists is reset
     * to empty so the row order starts over.
     */
    public void initView() {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below does not run; the same guard opens the other methods and callbacks here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13029, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13029, new Class[0], Void.TYPE);
            return;
        }
        mLists = new ArrayList();

        mView1 = new EntityView(mContext);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The padding is part of the measured height read later, so it also forms the gap between
        // stacked rows.
        mView1.setPadding(0, 15, 0, 0);
        lp1.rightMargin = 10;
        mView1.setLayoutParams(lp1);

        mView2 = new EntityView(mContext);
        mView2.setPadding(0, 15, 0, 0);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp2.rightMargin = 10;
        mView2.setLayoutParams(lp2);

        mView3 = new EntityView(mContext);
        mView3.setPadding(0, 15, 0, 0);
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp3.rightMargin = 10;
        mView3.setLayoutParams(lp3);
    }

    /**
     *  设置弹幕数据并重新开始动画
     */
    public void setData(List<BeanBarrageData> barrages, String mPageId, boolean isHave) {
        if (PatchProxy.isSupport(new Object[]{barrages, mPageId, new Byte(isHave ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13030, new Class[]{List.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{barrages, mPageId, new Byte(isHave ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13030, new Class[]{List.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A null or empty list is ignored entirely, leaving whatever is already scrolling
        // untouched.
        if (barrages != null && barrages.size() != 0) {
            mCurrentId = mPageId;
            mIsHave = isHave;
            // Clears any pending refill so the new page can request its own, and addMoreData will
            // reject a late reply for the old page.
            mIsGetNet = false;
            // The caller's list object itself becomes the queue, so getDataItem removes items from
            // it and addMoreData appends to it.
            mDatas = barrages;
            mInternetDatas = new ArrayList<BeanBarrageData>();
            mCircleDatas = new ArrayList<BeanBarrageData>();
            // Resetting first stops the old timer, drops queued messages and detaches old rows, so
            // the new run begins at child count 0.
            resetAnimation();
            startAnimation();
        }
    }

    /**
     * Appends a refill page only when a request is pending and currId matches the current page.
     * Example: a request is sent for page "A", then setData switches to "B"; mIsGetNet is now
     * false and mCurrentId is "B", so the reply for "A" is dropped.
     */
    public void addMoreData(List<BeanBarrageData> barrages, String currId, boolean isHave) {
        if (PatchProxy.isSupport(new Object[]{barrages, currId, new Byte(isHave ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13031, new Class[]{List.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{barrages, currId, new Byte(isHave ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13031, new Class[]{List.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mIsGetNet && mCurrentId != null && mCurrentId.equals(currId)) {
            // Cleared even when the reply is empty, so a later tick with fewer than 8 items can
            // ask again.
            mIsGetNet = false;
            mIsHave = isHave;
            if (mDatas != null && barrages != null && barrages.size() > 0){
                // Locked because getDataItem removes from the same list on the timer thread.
                synchronized (this) {
                    mDatas.addAll(barrages);
                }
            }
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13032, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13032, new Class[0], Void.TYPE);
            return;
        }
        // Fresh rows are needed because resetAnimation detached the old ones and cleared their
        // order.
        initView();
        mTimer = new Timer();
        TimerTask task = new TimerTask() {

            // Runs on the Timer's own thread, so it touches no view state directly and only posts
            // messages to mHandler.
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13039, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13039, new Class[0], Void.TYPE);
                    return;
                }
                Log.i("barrage", "count: " + getChildCount());

                Message msg = Message.obtain();
                msg.what = START_ANIMATION;
                // The empty check runs before getDataItem, so a cancel message normally carries a
                // null item.
                if (mDatas.size() == 0) {
                    msg.what = CANCEL_ANIMATION;
                }
                msg.obj = getDataItem();
                // Drops a start message that has not been delivered yet so ticks cannot pile up
                // steps.
                mHandler.removeMessages(START_ANIMATION);
                // Delivered 300 ms later on the handler's thread, which performs the actual row
                // changes.
                mHandler.sendMessageDelayed(msg, 300);
            }
        };
        // First tick after 100 ms, then every 2000 ms. Example: rows appear around 400 ms, 2400 ms
        // and 4400 ms; each step's animations last 1000 ms, or 2000 ms when a new row fades in
        // after a shift, so a step ends before the next message arrives.
        mTimer.schedule(task, 100, 2000);
    }

    /**
     * 暂停,消失 弹幕动画
     */
    public void resetAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13033, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13033, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling an animator delivers its end callback, which can attach or recycle a row, so
        // views are removed only after every cancel.
        cancelAnimation();
        // Removes queued start and cancel messages alike, so no step runs on the cleared view.
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();

    }

    /**
     * 暂停弹幕动画
     */
    public void cancelAnimation() {
        // Stops only the timer and the animators held in fields; rows stay attached, fade-ins
        // already running continue, and messages already queued in mHandler are still delivered.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13034, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13034, new Class[0], Void.TYPE);
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mAnimator1 != null) {
            mAnimator1.cancel();
        }
        if (mSet2 != null) {
            mSet2.cancel();
        }
        if (mSet3 != null) {
            mSet3.cancel();
        }



    }

    /**
     * @return 弹幕实体
     */
    public BeanBarrageData getDataItem() {
        // Returns the head of the queue, or null when it is empty; the new BeanBarrageData is what
        // is returned only if mDatas is null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13035, new Class[0], BeanBarrageData.class)) {
            return (BeanBarrageData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13035, new Class[0], BeanBarrageData.class);
        }
        BeanBarrageData data = new BeanBarrageData();
        // Shares the lock on this with addMoreData, so removals here and appends there do not
        // overlap.
        synchronized (this) {
            if (mDatas != null) {
                if (mDatas.size() > 0) {
                    // 剩余不足8条弹幕时请求更多
                    if (mDatas.size() < 8 && mGetPageCommentCallback != null && !mIsGetNet && mIsHave) {
                        mIsGetNet = true;
                        mGetPageCommentCallback.getPageComment(mCurrentId, 1);
                    }
                    // Takes from the front, so items show in list order and refill pages queue
                    // behind them.
                    data = mDatas.remove(0);

                    mCircleDatas.add(data);
                } else {
                    data = null;
                }

            }
        }
        return data;
    }

    /**
     * 停止弹幕动画并清除弹幕
     */
    public void stopAnimation() {
        // Unlike resetAnimation it removes only pending start messages, so an already queued
        // cancel message still runs, finding no children and just clearing the view.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13036, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13036, new Class[0], Void.TYPE);
            return;
        }
        mHandler.removeMessages(START_ANIMATION);
        cancelAnimation();
        removeAllViews();
    }



    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 13037, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 13037, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else {
            super.onVisibilityChanged(changedView, visibility);
        }
    }

    /**
     * 获取评论列表 回调接口
     */
    public interface GetPageCommentCallback{
        /**
         * @param pageId 页面id
         * @param pageNum 页面数
         */
        void getPageComment(String pageId, int pageNum);
    }

    /**
     * Called from getDataItem on the timer thread, inside the lock on this.
     */
    private GetPageCommentCallback mGetPageCommentCallback;

    public void setGetPageCallBack(GetPageCommentCallback getPageCommentCallback) {
        mGetPageCommentCallback = getPageCommentCallback;
    }

    /**
     * Invoked by each row's click handler with the item that row was showing when its handler was
     * set.
     */
    private OnClickBarrageListener mListener;

    public interface OnClickBarrageListener{
        void onClick(BeanBarrageData data);

    }

    /**
     * Takes an OnClickBarrageListener rather than View.OnClickListener, so it overloads and does
     * not replace FrameLayout's own setOnClickListener; the rows' own handlers call it.
     */
    public void setOnClickListener(OnClickBarrageListener listener) {
        mListener = listener;
    }

    /**
     * Fades and detaches every child present when a message arrives, independent of the row order
     * kept in mLists.
     */
    private static class CancelHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Held weakly so queued messages do not keep the view alive.
         */
        private final WeakReference<BarrageView> mBarrageView;

        public CancelHandler(BarrageView view) {
            mBarrageView = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13040, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13040, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            final BarrageView barrageview = mBarrageView.get();
            // The count is read once before the loop; removals happen later in each animation's
            // end callback, so indexes stay valid during the loop.
            int count = barrageview.getChildCount();
            for (int i = 0; i < count; i++) {
                final View childAt = barrageview.getChildAt(i);
                ObjectAnimator animator = ObjectAnimator.ofFloat(childAt, "alpha", new float[]{1, 0}).setDuration(1000);

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13041, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13041, new Class[]{Animator.class}, Void.TYPE);
                        } else {
                            // Removed by reference, so the order in which the fades finish does
                            // not matter.
                            barrageview.removeView(childAt);
                        }

                    }

                });
                animator.start();
            }


        }
    }

    /**
     * Runs every row step on its Looper thread; the branch is chosen from the child count at
     * delivery time, with msg.what deciding between advancing the ticker and winding it down.
     */
    private static class MyHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so delayed messages do not keep the view alive.
         */
        private final WeakReference<BarrageView> mBarrageView;

        public MyHandler(BarrageView view) {
            mBarrageView = new WeakReference(view);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13042, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13042, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // Null in the cancel case, where it is not read.
            final BeanBarrageData baseBean = (BeanBarrageData) msg.obj;
            final BarrageView barrageView = mBarrageView.get();
            int count = barrageView.getChildCount();
            switch (msg.what) {
                case START_ANIMATION:
                    // First item: mView1 fills the bottom slot and fades in over 1000 ms, and the
                    // order list becomes [mView1].
                    if (count == 0) {
                        String comment = baseBean.comment;
                        barrageView.mView1.setCommentInfo(comment, baseBean.atUsers);
                        barrageView.mView1.setImageUrl(baseBean.url);
                        barrageView.mView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13043, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13043, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                barrageView.mListener.onClick(baseBean);

                            }
                        });
                        barrageView.addView(barrageView.mView1);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(barrageView.mView1, "alpha", new float[]{0, 1}).setDuration(1000);
                        alpha.start();
                        barrageView.mLists.add(barrageView.mView1);
                    } else if (count == 1) {
                        // mView1 has been attached for about two seconds by now, so its measured
                        // height is available. Example: a 60 px row gives height 60.
                        barrageView.height = barrageView.mView1.getMeasuredHeight();
                        barrageView.mView2.setCommentInfo(baseBean.comment, baseBean.atUsers);
                        barrageView.mView2.setImageUrl(baseBean.url);
                        barrageView.mView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13044, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13044, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    barrageView.mListener.onClick(baseBean);

                                }

                            }
                        });
                        // Only an end value is given, so mView1 moves from its current 0 up to
                        // -height, freeing the bottom slot.
                        barrageView.mAnimator1 = ObjectAnimator.ofFloat(barrageView.mView1, "translationY", new float[]{-barrageView.height}).setDuration(1000);
                        barrageView.mAnimator1.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13045, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13045, new Class[]{Animator.class}, Void.TYPE);
                                } else {
                                    // mView2 is attached only after the shift ends, so the child
                                    // count stays 1 for that second and reads 2 on the next tick.
                                    barrageView.addView(barrageView.mView2);
                                    ObjectAnimator alpha1 = ObjectAnimator.ofFloat(barrageView.mView2, "alpha", new float[]{0, 1}).setDuration(1000);
                                    alpha1.start();

                                    barrageView.mLists.add(barrageView.mView2);
                                }

                            }
                        });
                        barrageView.mAnimator1.start();

                    } else if (count == 2) {
                        barrageView.mView3.setCommentInfo(baseBean.comment, baseBean.atUsers);
                        barrageView.mView3.setImageUrl(baseBean.url);
                        barrageView.mView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13046, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13046, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    barrageView.mListener.onClick(baseBean);
                                }

                            }
                        });
                        barrageView.mSet2 = new AnimatorSet();

                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "translationY", new float[]{-barrageView.height * 2}).setDuration(1000);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "alpha", new float[]{0}).setDuration(1000);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "translationY", new float[]{-barrageView.height}).setDuration(1000);
                        barrageView.mSet2.playTogether(animator1, animator2, animator3);
                        barrageView.mSet2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13047, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13047, new Class[]{Animator.class}, Void.TYPE);
                                } else {
                                    barrageView.addView(barrageView.mView3);
                                    ObjectAnimator alpha1 = ObjectAnimator.ofFloat(barrageView.mView3, "alpha", new float[]{0, 1}).setDuration(1000);
                                    alpha1.start();

                                    barrageView.mLists.add(barrageView.mView3);
                                }

                            }
                        });
                        barrageView.mSet2.start();

                    } else if (count == 3) {
                        barrageView.mSet3 = new AnimatorSet();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "translationY", new float[]{-barrageView.height * 2}).setDuration(1000);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(2), "translationY", new float[]{-barrageView.height}).setDuration(1000);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "alpha", new float[]{0}).setDuration(999);
                        barrageView.mSet3.playTogether(animator1, animator2, animator3);
                        barrageView.mSet3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13048, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13048, new Class[]{Animator.class}, Void.TYPE);
                                } else {
                                    // 复用最上面已消失的弹幕，放到最下面显示新内容
                                    barrageView.mLists.get(0).setCommentInfo(baseBean.comment, baseBean.atUsers);
                                    barrageView.mLists.get(0).setImageUrl(baseBean.url);
                                    barrageView.mLists.get(0).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13049, new Class[]{View.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13049, new Class[]{View.class}, Void.TYPE);
                                            } else {
                                                barrageView.mListener.onClick(baseBean);
                                            }
                                        }
                                    });
                                    // The reset runs in 1 ms before the fade-in because of
                                    // play(alpha1).after(reset), so the recycled row jumps back to
                                    // the bottom slot while still invisible.
                                    ObjectAnimator reset = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "translationY", new float[]{0}).setDuration(1);
                                    ObjectAnimator alpha1 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "alpha", new float[]{1}).setDuration(1000);
                                    AnimatorSet set1 = new AnimatorSet();
                                    set1.play(alpha1).after(reset);
                                    set1.start();
                                    // Rotates the order list so the recycled row becomes the
                                    // bottom entry and the row that just faded becomes index 0,
                                    // the next to recycle. Example: [v1, v2, v3] becomes [v2, v3,
                                    // v1].
                                    EntityView view = barrageView.mLists.get(0);
                                    barrageView.mLists.remove(0);
                                    barrageView.mLists.add(2, view);
                                }

                            }

                        });
                        barrageView.mSet3.start();


                    }
                    break;

                case CANCEL_ANIMATION:
                    // Stops further ticks so no new start messages are produced while the rows
                    // wind down.
                    if (barrageView.mTimer != null) {
                        barrageView.mTimer.cancel();
                    }

                    // Nothing is shown, so the view is cleared at once.
                    if (count == 0) {
                        barrageView.removeAllViews();
                    } else if (count == 1) {
                        barrageView.mSet3 = new AnimatorSet();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "translationY", new float[]{-barrageView.height}).setDuration(1000);
                        barrageView.mSet3.play(animator1);
                        barrageView.mSet3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13050, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13050, new Class[]{Animator.class}, Void.TYPE);
                                } else {
                                    barrageView.mSet2 = new AnimatorSet();
                                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "translationY", new float[]{-2 * barrageView.height}).setDuration(1000);
                                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "alpha", new float[]{0}).setDuration(999);
                                    barrageView.mSet2.playTogether(animator1, animator2);
                                    barrageView.mSet2.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13051, new Class[]{Animator.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13051, new Class[]{Animator.class}, Void.TYPE);
                                            } else {
                                                super.onAnimationEnd(animation);
                                                barrageView.removeAllViews();
                                            }
                                        }
                                    });
                                    barrageView.mSet2.setStartDelay(500);
                                    barrageView.mSet2.start();

                                }

                            }
                        });
                        barrageView.mSet3.start();
                    } else if (count == 2) {
                        barrageView.mSet3 = new AnimatorSet();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "translationY", new float[]{-barrageView.height * 2}).setDuration(1000);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "translationY", new float[]{-barrageView.height}).setDuration(1000);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(barrageView.mLists.get(0), "alpha", new float[]{0}).setDuration(999);
                        barrageView.mSet3.playTogether(animator1, animator2, animator3);
                        barrageView.mSet3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13052, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13052, new Class[]{Animator.class}, Void.TYPE);
                                } else {
                                    barrageView.mSet2 = new AnimatorSet();
                                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "translationY", new float[]{-barrageView.height * 2}).setDuration(1000);
                                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "alpha", new float[]{0}).setDuration(999);
                                    barrageView.mSet2.playTogether(animator1, animator2);
                                    barrageView.mSet2.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13053, new Class[]{Animator.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13053, new Class[]{Animator.class}, Void.TYPE);
                                            } else {
                                                super.onAnimationEnd(animation);
                                                barrageView.removeAllViews();
                                            }
                                        }
                                    });

                                    barrageView.mSet2.setStartDelay(500);
                                    barrageView.mSet2.start();
                                }

                            }

                        });
                        barrageView.mSet3.start();


                    } else if (count == 3) {
                        barrageView.mSet3 = new AnimatorSet();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "translationY", new float[]{-barrageView.height * 2}).setDuration(1000);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(2), "translationY", new float[]{-barrageView.height}).setDuration(1000);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(barrageView.mLists.get(1), "alpha", new float[]{0}).setDuration(999);
                        barrageView.mSet3.playTogether(animator1, animator2, animator3);
                        barrageView.mSet3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13054, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13054, new Class[]{Animator.class}, Void.TYPE);
                                } else {

                                    barrageView.mSet2 = new AnimatorSet();
                                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(barrageView.mLists.get(2), "translationY", new float[]{-barrageView.height * 2}).setDuration(1000);
                                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(barrageView.mLists.get(2), "alpha", new float[]{0}).setDuration(999);
                                    barrageView.mSet2.playTogether(animator1, animator2);
                                    barrageView.mSet2.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13055, new Class[]{Animator.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13055, new Class[]{Animator.class}, Void.TYPE);
                                            } else {
                                                super.onAnimationEnd(animation);
                                                barrageView.removeAllViews();
                                            }
                                        }
                                    });
                                    barrageView.mSet2.setStartDelay(500);
                                    barrageView.mSet2.start();


                                }

                            }

                        });
                        barrageView.mSet3.start();
                    }
                    break;
            }
        }
    }

    @Override
    public void requestLayout() {
        // No behaviour is added here; layout requests go straight to FrameLayout.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13038, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13038, new Class[0], Void.TYPE);
        } else {
            super.requestLayout();
        }
    }
}
