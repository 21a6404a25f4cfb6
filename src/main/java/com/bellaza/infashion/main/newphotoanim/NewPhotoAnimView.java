/*
 * Plays a short upward run of up to three images plus a count label over a FrameLayout. setData or
 * reset cancels whatever is running, installs a new list, rebuilds three EntityView slots and one
 * EntityViewForText, and queues the first step. Each image step is a START_ANIMATION message to
 * MyHandler whose arg1 picks the stage; each stage's end listener pops the next Data with
 * getNextItem and sends the following stage 200 ms later, consuming the list from the front. The
 * AnimatorSet fields and the handler queue are the shared state that cancelAnimation,
 * resetAnimation and stopAnimation clear. Most methods first offer the call to PatchProxy and
 * return early when accessDispatch handles it.
 */
package com.bellaza.infashion.main.newphotoanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.barrage.EntityView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NewPhotoAnimView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = NewPhotoAnimView.class.getSimpleName();

    private Context mContext;
    /**
     * Queue of pending items. setData stores the caller's list itself here and getNextItem removes
     * from its front, so the caller's list shrinks as the run goes on.
     */
    private List<Data> mDatas = new ArrayList<>();
    private EntityView mView1;
    private EntityView mView2;
    private EntityView mView3;
    private int height;
    private List<EntityView> mLists;
    private Timer mTimer;
    /**
     * Each set holds the latest animation of one slot; a stage replaces the slot's set, so
     * cancelAnimation reaches only the most recent set per slot.
     */
    private AnimatorSet mSet1;
    private AnimatorSet mSet2;
    private AnimatorSet mSet3;
    private AnimatorSet mSetText;

    private EntityViewForText mViewForText;
    private int mTotalNum; // 使用了的总人数
    // 获取图片弹幕的回调
    private GetPageCommentCallback mGetPageCommentCallback;
    /**
     * The only what value MyHandler acts on; arg1 carries the stage, 0, 1 or 2.
     */
    public static final int START_ANIMATION = 2;
    public static final int CANCEL_ANIMATION = 1;
    /**
     * Built with the view, so the no-argument Handler constructor binds it to the Looper of the
     * thread that constructs this view; every stage and delayed Runnable runs there.
     */
    private MyHandler mHandler = new MyHandler(this);
    private OnClickBarrageListener mListener;

    public interface GetPageCommentCallback {
        void getPageComment(String photoUrl, int scrollPosition);
    }

    public interface OnClickBarrageListener {
        void onClick(Data data);
    }

    public NewPhotoAnimView(Context context) {
        this(context, null);
    }

    public NewPhotoAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    /**
     * Builds fresh views on each call, replacing those of the last run, so views detached by
     * removeAllViews are not reused. None is added here; the handler stages and playText add each
     * one when its turn comes.
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14909, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14909, new Class[0], Void.TYPE);
            return;
        }
        mLists = new ArrayList<>();

        mView1 = new EntityView(mContext);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom-left gravity puts all three image slots on the same start spot, so they differ
        // only by translationY.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        mView1.setLayoutParams(layoutParams);

        // An UNSPECIFIED spec lets the view report its natural size before it has a parent, which
        // gives height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mView1.measure(spec, spec);
        height = mView1.getMeasuredHeight();

        mView2 = new EntityView(mContext);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.LEFT;
        mView2.setLayoutParams(layoutParams2);

        mView3 = new EntityView(mContext);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.BOTTOM | Gravity.LEFT;
        mView3.setLayoutParams(layoutParams3);

        mViewForText = new EntityViewForText(mContext);
        LayoutParams layoutParamsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The count label is anchored bottom-right, apart from the image slots stacked at
        // bottom-left.
        layoutParamsText.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mViewForText.setLayoutParams(layoutParamsText);
    }

    /**
     * 这里的totalNum 是使用人数
     */
    public void reset(List<Data> datas, int totalNum) {
        if (PatchProxy.isSupport(new Object[]{datas, new Integer(totalNum)}, this, changeQuickRedirect, false, 14910, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas, new Integer(totalNum)}, this, changeQuickRedirect, false, 14910, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null list leaves the running animation and mTotalNum untouched.
        if (datas == null) {
            return;
        }
        // Stored before setData so the delayed playText reads the new total.
        mTotalNum = totalNum;
        setData(datas);
    }

    public void setData(List<Data> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 14911, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 14911, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Cancelling and clearing the queue first keeps the old run's pending stages from firing
        // against the new list and the fresh views.
        resetAnimation();
        mDatas = datas;
        startAnimation();
    }

    private void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14912, new Class[0], Void.TYPE);
            return;
        }
        // Runs after resetAnimation removed all children, so the new views start detached.
        initView();
        // With an empty list nothing is queued, not even the count label.
        if (mDatas.size() == 0) {
            return;
        }
        Data data = getNextItem();
        if (data != null) {
            Message msg = Message.obtain();
            msg.what = START_ANIMATION;
            msg.obj = data;
            msg.arg1 = 0;
            // Stage 0 and the label both start 100 ms from now, at the same moment.
            mHandler.sendMessageDelayed(msg, 100);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14923, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14923, new Class[0], Void.TYPE);
                        return;
                    }
                    playText();
                }
            }, 100);
        }
    }

    /**
     * Cancels the sets, then drops every pending message and posted Runnable, including the delayed
     * playText and the text fade-out, and detaches all children.
     */
    public void resetAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14913, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14913, new Class[0], Void.TYPE);
            return;
        }
        cancelAnimation();
        // Must follow cancelAnimation: cancelling a running mSet1 or mSet2 calls their end
        // listeners, which pop an item and queue the next stage, and this call drops that message.
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();

    }

    /**
     * Stops the running sets without touching the handler queue or the children; the callers clear
     * those afterwards.
     */
    public void cancelAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14914, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14914, new Class[0], Void.TYPE);
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mSet1 != null) {
            mSet1.cancel();
        }
        if (mSet2 != null) {
            mSet2.cancel();
        }
        if (mSet3 != null) {
            mSet3.cancel();
        }
        // Listeners go first because cancelling a running set also calls onAnimationEnd, which
        // would post the label fade-out. mSet1 and mSet2 keep theirs, so cancelling them can still
        // pop an item and queue a stage.
        if (mSetText != null) {
            mSetText.removeAllListeners();
            mSetText.cancel();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14915, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        LogUtil.d(TAG, "onDetachedFromWindow");

        // Reattaching does not restart the run; onAttachedToWindow only logs, so a new setData or
        // reset is needed.
        stopAnimation();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14916, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14916, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        LogUtil.d(TAG, "onAttachedToWindow");
    }

    /**
     * Turns START_ANIMATION messages into one of three stages chosen by arg1, each handing over
     * from one slot to the next.
     */
    private class MyHandler extends Handler {
        /**
         * The slots are read through this reference, while mContext and the set fields come from
         * the enclosing instance.
         */
        private final WeakReference<NewPhotoAnimView> mBarrageView;

        public MyHandler(NewPhotoAnimView barrageView) {
            mBarrageView = new WeakReference<>(barrageView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14926, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14926, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            NewPhotoAnimView barrageView = mBarrageView.get();
            switch (msg.what) {
                case START_ANIMATION:
                    // Stage 0: the first item shows in mView1, fading in over 500 ms while moving
                    // from 0 to minus dip2px(30). A negative translationY moves a view up.
                    if (msg.arg1 == 0) {
                        final Data data = (Data) msg.obj;
                        int translationY = -DisplayUtil.dip2px(mContext, 30);

                        barrageView.mView1.setImageUrl(data.url);
                        barrageView.addView(barrageView.mView1);

                        ObjectAnimator animate = ObjectAnimator.ofFloat(barrageView.mView1, "alpha", 0, 1).setDuration(500);
                        animate.setInterpolator(new AccelerateInterpolator());
                        ObjectAnimator animate2 = ObjectAnimator.ofFloat(barrageView.mView1, "translationY", 0, translationY).setDuration(500);
                        animate2.setInterpolator(new AccelerateInterpolator());
                        mSet1 = new AnimatorSet();
                        mSet1.playTogether(animate, animate2);
                        // With a one-item list getNextItem returns null here and the run stops.
                        // Otherwise stage 1 follows 200 ms later: stage 0 at 100 ms ends at 600
                        // ms, so stage 1 comes at about 800 ms.
                        mSet1.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 14927, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 14927, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }
                                Data data2 = getNextItem();
                                if (data2 != null) {
                                    Message msg = Message.obtain();
                                    msg.what = START_ANIMATION;
                                    msg.obj = data2;
                                    msg.arg1 = 1;
                                    mHandler.sendMessageDelayed(msg, 200);
                                }
                            }
                        });
                        mSet1.start();

                    } else if (msg.arg1 == 1) {
                        final Data data = (Data) msg.obj;

                        int translationY1 = -DisplayUtil.dip2px(mContext, 30);
                        int translationY2 = -DisplayUtil.dip2px(mContext, 50);
                        ObjectAnimator animate = ObjectAnimator.ofFloat(barrageView.mView1, "alpha", 1, 0).setDuration(600);
                        animate.setInterpolator(new DecelerateInterpolator());
                        ObjectAnimator animate2 = ObjectAnimator.ofFloat(barrageView.mView1, "translationY", translationY1, translationY2).setDuration(400);
                        animate2.setInterpolator(new DecelerateInterpolator());
                        // Reassigning mSet1 drops the finished stage 0 set; from now on
                        // cancelAnimation reaches only this fade-out.
                        mSet1 = new AnimatorSet();
                        mSet1.playTogether(animate, animate2);
                        mSet1.start();

                        int translationY3 = -DisplayUtil.dip2px(mContext, 20);
                        int translationY4 = -DisplayUtil.dip2px(mContext, 30);

                        barrageView.mView2.setImageUrl(data.url);
                        barrageView.addView(barrageView.mView2);

                        ObjectAnimator animate3 = ObjectAnimator.ofFloat(barrageView.mView2, "alpha", 0, 1).setDuration(500);
                        animate3.setInterpolator(new AccelerateInterpolator());
                        ObjectAnimator animate4 = ObjectAnimator.ofFloat(barrageView.mView2, "translationY", translationY3, translationY4).setDuration(400);
                        animate4.setInterpolator(new AccelerateInterpolator());
                        mSet2 = new AnimatorSet();
                        mSet2.playTogether(animate3, animate4);
                        // mSet2 ends when its longest child does, at 500 ms, so stage 2 is sent
                        // about 700 ms after stage 1 starts; stage 1 at 800 ms gives stage 2 at
                        // about 1500 ms.
                        mSet2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 14928, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 14928, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }
                                Data data2 = getNextItem();
                                if (data2 != null) {
                                    Message msg = Message.obtain();
                                    msg.what = START_ANIMATION;
                                    msg.obj = data2;
                                    msg.arg1 = 2;
                                    mHandler.sendMessageDelayed(msg, 200);
                                }
                            }
                        });
                        mSet2.start();
                    } else if (msg.arg1 == 2) {
                        final Data data = (Data) msg.obj;
                        int translationY1 = -DisplayUtil.dip2px(mContext, 30);
                        int translationY2 = -DisplayUtil.dip2px(mContext, 50);
                        ObjectAnimator animate = ObjectAnimator.ofFloat(barrageView.mView2, "alpha", 1, 0).setDuration(600);
                        animate.setInterpolator(new DecelerateInterpolator());
                        ObjectAnimator animate2 = ObjectAnimator.ofFloat(barrageView.mView2, "translationY", translationY1, translationY2).setDuration(400);
                        animate2.setInterpolator(new DecelerateInterpolator());
                        mSet2 = new AnimatorSet();
                        mSet2.playTogether(animate, animate2);
                        mSet2.start();

                        int translationY3 = -DisplayUtil.dip2px(mContext, 20);
                        int translationY4 = -DisplayUtil.dip2px(mContext, 30);

                        barrageView.mView3.setImageUrl(data.url);
                        barrageView.addView(barrageView.mView3);

                        ObjectAnimator animate3 = ObjectAnimator.ofFloat(barrageView.mView3, "alpha", 0, 1).setDuration(500);
                        animate3.setInterpolator(new AccelerateInterpolator());
                        ObjectAnimator animate4 = ObjectAnimator.ofFloat(barrageView.mView3, "translationY", translationY3, translationY4).setDuration(400);
                        animate4.setInterpolator(new AccelerateInterpolator());
                        mSet3 = new AnimatorSet();
                        mSet3.playTogether(animate3, animate4);
                        // The last stage's listener does nothing, so a run shows at most three
                        // items and leaves any further items in mDatas.
                        mSet3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }
                        });
                        mSet3.start();
                    }
                    break;
                // Other what values, CANCEL_ANIMATION among them, are ignored.
                default:

                    break;
            }
        }
    }


    /**
     * Shows the total as a label that rises and fades in, then fades out after a pause;
     * startAnimation posts it alongside stage 0.
     */
    private void playText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14917, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14917, new Class[0], Void.TYPE);
            return;
        }
        int translationY3 = -DisplayUtil.dip2px(mContext, 20);
        int translationY4 = -DisplayUtil.dip2px(mContext, 65);
        // With mTotalNum 12 the label reads "+ 12".
        mViewForText.setText("+ " + mTotalNum);
        addView(mViewForText);

        ObjectAnimator animate3 = ObjectAnimator.ofFloat(mViewForText, "alpha", 0, 1).setDuration(1000);
        animate3.setInterpolator(new DecelerateInterpolator());
        // Both children run 1000 ms, and the label rises from minus dip2px(20) to minus
        // dip2px(65), farther than the image slots travel.
        ObjectAnimator animate4 = ObjectAnimator.ofFloat(mViewForText, "translationY", translationY3, translationY4).setDuration(1000);
        animate4.setInterpolator(new DecelerateInterpolator());
        // This local shadows the field mSet3, so it is also kept in mSetText for cancelAnimation.
        final AnimatorSet mSet3 = new AnimatorSet();
        mSetText = mSet3;
        mSet3.playTogether(animate3, animate4);
        mSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 14924, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 14924, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // The fade-out starts 200 ms after the rise ends, about 1200 ms after playText
                // runs, and lasts 1000 ms; the label then stays attached at alpha 0.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14925, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14925, new Class[0], Void.TYPE);
                            return;
                        }
                        // Held only in this local, so none of the set fields refers to it.
                        ObjectAnimator animate = ObjectAnimator.ofFloat(mViewForText, "alpha", 1, 0).setDuration(1000);
                        animate.setInterpolator(new AccelerateInterpolator());
                        animate.start();
                    }
                }, 200);
            }
        });
        mSet3.start();
    }

    @Override
    public void addView(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, 14918, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, 14918, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // removeView acts on this layout, so a view that already sits here is taken out and
        // re-added on top; ViewGroup.addView throws IllegalStateException for a child that still
        // has a parent.
        if (child.getParent() != null) {
            removeView(child);
        }
        super.addView(child);
    }

    /**
     * Queue item; only url is read, to set the image of a slot.
     */
    public static class Data {
        public String url;

    }

    /**
     * Pops the front item, or returns null for an empty list. It shares mDatas with the running
     * stages, so any outside call takes an item away from the animation.
     */
    public Data getNextItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14919, new Class[0], Data.class)) {
            return (Data) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14919, new Class[0], Data.class);
        }

        Data data = null;
        if (mDatas.size() > 0) {
            data = mDatas.remove(0);
        }
        return data;
    }

    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14920, new Class[0], Void.TYPE);
            return;
        }
        cancelAnimation();
        // Unlike resetAnimation, only START_ANIMATION messages are removed, so a Runnable already
        // posted for playText or the label fade-out stays queued.
        mHandler.removeMessages(START_ANIMATION);
        // The children are detached, but mDatas keeps its remaining items.
        removeAllViews();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 14921, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 14921, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only defers to the super class; visibility changes neither pause nor restart the run.
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setGetPageCallBack(GetPageCommentCallback callBack) {
        this.mGetPageCommentCallback = callBack;
    }

    public void setOnClickListener(OnClickBarrageListener listener) {
        this.mListener = listener;
    }

    @Override
    public void requestLayout() {
        // Uses an else branch instead of an early return, with the same effect:
        // super.requestLayout runs only when PatchProxy does not dispatch.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14922, new Class[0], Void.TYPE);
        } else {
            super.requestLayout();
        }

    }
}
