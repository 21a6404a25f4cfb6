/*
 * Runs a one-time guide hint over the camera screen. At init it reads a persisted flag and either
 * hides the guide layout or waits for the first layout pass to start a repeating horizontal slide
 * of the guide icon. Starting the slide clears the persisted flag, and show(false), or the
 * animation ending or being cancelled, hides the guide root.
 */
package com.bellaza.camera.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bellaza.camera.R;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.camera.utils.Settings;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 应用引导提示HUB类
 */
public class PhotoGuideHub extends PhotoAbstractHub {

    /**
     * 引导标记
     */
    private boolean mGuideEnabled = false;
    /**
     * 引导布局父布局
     */
    private View mGuideLayout;
    /**
     * 引导布局根布局
     */
    private View mGuideRoot;
    /**
     * 引导图标
     */
    private View mGuideImage;
    /**
     * 引导动画
     */
    private ObjectAnimator mGuideAnimator;

    PhotoGuideHub() {
    }

    @Override
    protected void init(CameraBaseActivity activity) {
        // Read once here; startGuideAnimation writes false to Settings but leaves this field true,
        // so show(true) can still start the animation later in this session.
        mGuideEnabled = Settings.isGuideNeeded(activity);
        mGuideLayout = activity.findViewById(R.id.camera_guide_layout);
        mGuideRoot = activity.findViewById(R.id.camera_guide_root);
        mGuideImage = activity.findViewById(R.id.camera_guide_icon);

        if (mGuideEnabled) {
            // Measured sizes exist only after layout, so the start waits for the first global
            // layout pass.
            mGuideLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        } else {
            mGuideLayout.setVisibility(View.GONE);
        }
    }


    /**
     * pager展示和隐藏时候对应的效果显示,只有首次显示时候有其他操作动画
     *
     * @param method true时候显示动画,false时候清除动画或者隐藏
     */
    void show(boolean method) {
        if (mGuideEnabled) {
            if (method) {
                startGuideAnimation();
            } else {
                // 停止并隐藏引导动画
                stopGuideAnimation();
            }
        }

        // Hiding stops the guide even when the flag is false; stopGuideAnimation tolerates a null
        // animator.
        if (!method) {
            // 停止并隐藏引导动画
            stopGuideAnimation();
        }
    }

    /**
     * 开始应用引导动画
     */
    private void startGuideAnimation() {
        // Without an attached activity it returns before touching the persisted flag.
        if (mActivity == null) {
            return;
        }
        if (mGuideEnabled) {
            // The flag is cleared as soon as a start is tried, even if the checks below keep the
            // animation from running.
            Settings.setGuideNeeded(mActivity, false);
            //当引导布局可见时候，且引导图片已经被定位好的时候
            if (mGuideLayout.getVisibility() == View.VISIBLE && (mGuideImage == null
                    || (mGuideImage.getMeasuredWidth() != 0 && mGuideImage.getMeasuredHeight() != 0))) {
                // Built once with the sizes measured now; e.g. icon width 100 and root width 400
                // slide translationX from 0 to -300.
                if (mGuideAnimator == null) {
                    // X方向的translation动画：从0移动到图标宽度与父布局宽度之差
                    mGuideAnimator = ObjectAnimator.ofFloat(mGuideImage, "translationX", 0, mGuideImage.getMeasuredWidth() - mGuideRoot.getMeasuredWidth())
                            .setDuration(1350);
                    mGuideAnimator.setInterpolator(Cubic.OUT);
                    // 500 repeats of 1350 ms after the first run keep the hint moving for about 11
                    // minutes unless cancelled.
                    mGuideAnimator.setRepeatCount(500);
                    mGuideAnimator.addListener(new DefaultAnimatorListener() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Both end and cancel hide the root, so cancel() in stopGuideAnimation
                            // hides it too.
                            mGuideRoot.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mGuideRoot.setVisibility(View.GONE);
                        }

                    });
                }
                // Avoids restarting an animator that is already going, which would jump it back to
                // the start.
                if (!mGuideAnimator.isStarted() && !mGuideAnimator.isRunning()) {
                    mGuideAnimator.start();
                }
            }
        }
    }


    /**
     * 停止应用引导动画,同时隐藏引导布局
     */
    private void stopGuideAnimation() {
        if (mGuideAnimator != null) {
            mGuideAnimator.cancel();
        }
        // Hides the root directly as well, covering the case where no animator was ever built.
        if (mGuideLayout != null && mGuideLayout.getVisibility() == View.VISIBLE && mGuideRoot != null) {
            mGuideRoot.setVisibility(View.GONE);
        }
    }

    /*布局加载完毕后，判断是否引导，如果引导直接显示引导布局*/
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Starts only when the icon itself is visible; otherwise a later show(true) must start
            // it.
            if (mGuideEnabled && mGuideLayout != null && mGuideImage != null && mGuideImage.getVisibility() == View.VISIBLE) {
                startGuideAnimation();
            }

            if (mGuideLayout != null) {
                // Removed after the first callback so later layout passes do not start the
                // animation again.
                mGuideLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }
        }

    };
}
