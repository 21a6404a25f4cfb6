/*
 * Shows a visit-log tip once. After text is set and the view is visible, it hides itself for one
 * second, then reappears with the tip sliding down from above over one second. Two seconds after
 * the slide starts, the tip fades out over one second and is set to GONE. setText, attach and
 * visibility changes all call doShowAnimation, which only proceeds when the view is visible, text
 * is set and the sequence has not run, so it starts on whichever of these comes last. One Handler
 * holds the delayed steps; detaching removes them and, if the tip had not faded out, resets the
 * view so the sequence can run again.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VisitLogView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvVisitLogTip;
    private Context mContext;
    private boolean mHasShowAnimation = false;//解决setText(动画已完成)和第一次onVisibilityChanged(动画未完成)，会设置两次动画问题
    /**
     * Until text is set, attach and visibility events do not start the sequence.
     */
    private boolean mHasSetText = false;
    /**
     * Handler on the creating thread's looper; both delayed steps are queued here, so
     * onDetachedFromWindow can drop them with one call.
     */
    private final Handler mHandler = new Handler();

    public VisitLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 20873, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 20873, new Class[]{Context.class}, Void.TYPE);
        } else {
            mContext = context;
            // Inflating with this view as root adds the layout as its children, which findViewById
            // then searches.
            LayoutInflater.from(mContext).inflate(R.layout.stoty_detail_visit_log, this);
            mTvVisitLogTip = (TextView) findViewById(R.id.visit_log_tip);
        }
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 20874, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 20874, new Class[]{String.class}, Void.TYPE);
        } else {
            // Once the sequence has started, a later setText only replaces the text, because
            // doShowAnimation sees the flag already set.
            mTvVisitLogTip.setText(text);
            mHasSetText = true;
            doShowAnimation();
        }
    }

    public void showVisitLogTipAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20875, new Class[0], Void.TYPE);
        } else {
            float startX = 0;
            // Starts the tip its own height plus 10dp above its place. Example: a 60px tip at
            // density 2 starts at -(60 + 20) = -80px and slides to 0. If the tip has not been laid
            // out yet, getHeight is 0 and the slide covers only the 10dp.
            float startY = -(mTvVisitLogTip.getHeight() + DisplayUtil.dip2px(mContext, 10));
            float endX = 0;
            float endY = 0;
            Animation translateAnimation = new TranslateAnimation(startX, endX, startY, endY);
            // 设置动画持续时长
            translateAnimation.setDuration(1000);
            mTvVisitLogTip.startAnimation(translateAnimation);//让浏览记录部分显示出来
            //两秒后消失,显示一秒透明度变化消失动画
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20878, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20878, new Class[0], Void.TYPE);
                    } else {
                        Animation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(1000);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {

                            }

                            public void onAnimationEnd(Animation animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20879, new Class[]{Animation.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20879, new Class[]{Animation.class}, Void.TYPE);
                                } else {
                                    // Setting the tip to GONE here is what onDetachedFromWindow
                                    // checks to tell a finished sequence from one cut short; the
                                    // container itself stays visible.
                                    mTvVisitLogTip.clearAnimation();
                                    mTvVisitLogTip.setVisibility(View.GONE);
                                }
                            }

                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mTvVisitLogTip.startAnimation(alphaAnimation);
                    }
                }
            }, 2000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching may be the last condition to be met, so the sequence is tried here as well.
        doShowAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending step on this handler, both the delayed reveal and the delayed
        // fade.
        mHandler.removeCallbacksAndMessages(null);
        // If the sequence started but the tip never reached GONE, the container may still be
        // hidden from doShowAnimation; making it visible and clearing the flag lets the next
        // attach run the full sequence. After a finished fade the flag stays set and the tip is
        // not shown again.
        if (mHasShowAnimation && mTvVisitLogTip.getVisibility() != View.GONE) {
            setVisibility(View.VISIBLE);
            mHasShowAnimation = false;
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {//在第一次屏幕显示后有回调，将View显示出来
        if (PatchProxy.isSupport(new Object[]{changedView, visibility}, this, changeQuickRedirect, false, 20876, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changedView, visibility}, this, changeQuickRedirect, false, 20876, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else {
            super.onVisibilityChanged(changedView, visibility);
            doShowAnimation();
        }
    }

    private void doShowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20877, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20877, new Class[0], Void.TYPE);
        } else {
            if (getVisibility() == View.VISIBLE && !mHasShowAnimation && mHasSetText) {//自己显示，并且之前没有显示过
                // The flag must be set before the GONE change below, since that change calls
                // onVisibilityChanged, which re-enters this method and would otherwise start a
                // second sequence.
                mHasShowAnimation = true;
                // The container stays hidden for 1000 ms before the tip slides in.
                setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20880, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20880, new Class[0], Void.TYPE);
                        } else {
                            // This visibility change also calls onVisibilityChanged, which returns
                            // early because the flag is already set.
                            setVisibility(View.VISIBLE);
                            showVisitLogTipAnimation();
                        }
                    }
                }, 1000);
            }
        }
    }

}
