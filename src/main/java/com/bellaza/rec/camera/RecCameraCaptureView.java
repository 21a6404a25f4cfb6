/*
 * Drives the camera's capture button and its recording progress ring. A tap on the button calls
 * onCapture in normal mode or onCaptureCancel in delay mode, a long press switches to record mode
 * and starts the ring, and a tap on the ring returns to normal mode and calls onRecordStop. The
 * current mode lives in viewDisplayType; setViewDisplayType swaps icons, shows or hides the cancel
 * overlay and ring, and runs the animations, but only when the mode actually changes.
 * onFinishInflate must run before the other methods, because it looks up the child views and
 * builds the progressConfig that they dereference. The slide-controller callbacks forward
 * recording start, progress, finish and error to the SlideProgressView.
 */
package com.bellaza.rec.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.artechsuper.arview.slidebottom.ISlideController;
import com.bellaza.artechsuper.arview.slidebottom.SlideItemConfig;
import com.bellaza.artechsuper.arview.slidebottom.SlideProgressView;
import com.bellaza.infashion.lib.util.AnimationHelper;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Of the ISlideController methods, only the four video-record callbacks do any work.
 */
public class RecCameraCaptureView extends RelativeLayout implements ISlideController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnCaptureViewListener captureListener;
    private Context context;
    private ImageView ivCaptureCancel;
    private ImageView ivCaptureNormal;
    private SlideProgressView.Config progressConfig;
    /**
     * lightStyle selects the white or black icon sets and the ring color; it defaults to true.
     */
    private boolean lightStyle = true;
    /**
     * Holds 0, 2 or 3; the methods compare it against literals rather than the VIEW_TYPE
     * constants, so the constants and the literals must stay in step.
     */
    private int viewDisplayType = 0;
    private SlideProgressView videoProgress;
    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_RECORD = 2;
    public static final int VIEW_TYPE_DELAY = 3;

    /**
     * The int returned by onRecordStop is ignored by this class.
     */
    public interface OnCaptureViewListener {
        void onCapture();

        void onCaptureCancel();

        void onRecordStart();

        int onRecordStop();
    }

    public RecCameraCaptureView(Context context) {
        this(context, null);
    }

    public RecCameraCaptureView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RecCameraCaptureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // A hardware layer lets the alpha and scale animations of the button redraw from a cached
        // layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25379, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        this.ivCaptureNormal = (ImageView) findViewById(R.id.iv_capture_normal);
        this.videoProgress = (SlideProgressView) findViewById(R.id.capture_video_progress);
        this.ivCaptureCancel = (ImageView) findViewById(R.id.iv_capture_cancel);
        this.progressConfig = new SlideProgressView.Config();
        this.progressConfig.type = 0;
        this.progressConfig.color = -48328;
        this.progressConfig.isDefault = false;
        this.progressConfig.bkgColor = 0;
        this.progressConfig.ringColor = 0;
        // The ring width is 5dp converted to pixels and truncated; at density 3 that is 15px, at
        // density 1.5 it is 7.5, stored as 7.
        this.progressConfig.width = (int) (5.0f * getResources().getDisplayMetrics().density);
        this.videoProgress.setProgressStyle(this.progressConfig);
        // viewDisplayType is already 0 at this point, so the equality guard in setViewDisplayType
        // makes this call do nothing; the starting icon and the ring visibility come from the
        // layout.
        setViewDisplayType(0, false);
        // Listeners are attached only after the views are found, since they dereference them.
        setupListeners();
    }

    private void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25380, new Class[0], Void.TYPE);
            return;
        }
        // A tap does nothing without a listener and does nothing in record mode; there the ring,
        // not the button, handles taps.
        this.ivCaptureNormal.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 25390, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 25390, new Class[]{View.class}, Void.TYPE);
                } else if (RecCameraCaptureView.this.captureListener != null) {
                    if (RecCameraCaptureView.this.viewDisplayType == 0) {
                        RecCameraCaptureView.this.captureListener.onCapture();
                    } else if (RecCameraCaptureView.this.viewDisplayType == 3) {
                        RecCameraCaptureView.this.captureListener.onCaptureCancel();
                    }
                }
            }
        });
        // The display returns to normal before the listener is told to stop, so the zoom-out
        // animation starts alongside the stop.
        this.videoProgress.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 25391, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 25391, new Class[]{View.class}, Void.TYPE);
                } else if (RecCameraCaptureView.this.captureListener != null && RecCameraCaptureView.this.viewDisplayType == 2) {
                    RecCameraCaptureView.this.setViewDisplayType(0);
                    RecCameraCaptureView.this.captureListener.onRecordStop();
                }
            }
        });
        // Returning true consumes the long press, so no click follows it on the button.
        this.ivCaptureNormal.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 25392, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 25392, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                } else if ((RecCameraCaptureView.this.context instanceof ICameraProvider) && !((ICameraProvider) RecCameraCaptureView.this.context).getIsSupportVideo()) {
                    return true;
                } else {
                    // Record mode is entered even when no listener is set, but the ring is started
                    // only when a listener exists.
                    RecCameraCaptureView.this.setViewDisplayType(2);
                    if (RecCameraCaptureView.this.captureListener == null) {
                        return true;
                    }
                    RecCameraCaptureView.this.captureListener.onRecordStart();
                    RecCameraCaptureView.this.videoProgress.startProgress(0);
                    return true;
                }
            }
        });
    }

    /**
     * Starts recording and the ring without changing viewDisplayType, unlike the long-press path,
     * which also switches the display to record mode.
     */
    public void setLongClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25381, new Class[0], Void.TYPE);
        } else if (this.captureListener != null) {
            this.captureListener.onRecordStart();
            this.videoProgress.startProgress(0);
        }
    }

    public void setOnCaptureViewListener(OnCaptureViewListener onCaptureViewListener) {
        this.captureListener = onCaptureViewListener;
    }

    /**
     * Only changes the flag and the ringColor field of the shared progressConfig; icons pick up
     * the new style at the next mode change. It needs onFinishInflate to have created
     * progressConfig.
     */
    public void setLightStyle(boolean light) {
        if (PatchProxy.isSupport(new Object[]{new Byte(light ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 25382, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(light ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 25382, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.lightStyle = light;
        if (this.lightStyle) {
            this.progressConfig.ringColor = -1;
        } else {
            this.progressConfig.ringColor = Color.parseColor("#e5333333");
        }
    }

    public int getViewDisplayType() {
        return this.viewDisplayType;
    }

    /**
     * The one-argument form always animates.
     */
    public void setViewDisplayType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 25383, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 25383, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            setViewDisplayType(type, true);
        }
    }

    /**
     * Setting the same mode again is a no-op. Mode 2 zooms the button in and shows the ring when
     * that animation ends. Mode 3 fades in the style-matched cancel icon and scales the button.
     * Any other value, including 0, hides the ring, fades out the cancel icon, restores the
     * capture icon and, if animate is true, plays the settle animation.
     */
    public void setViewDisplayType(int type, boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Byte(animate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 25384, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Byte(animate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 25384, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.viewDisplayType != type) {
            this.viewDisplayType = type;
            if (this.viewDisplayType == 2) {
                animateCaptureView(true, animate);
            } else if (this.viewDisplayType == 3) {
                if (this.lightStyle) {
                    this.ivCaptureCancel.setImageResource(R.drawable.icon_cam_rec_capture_cancel_big_white);
                } else {
                    this.ivCaptureCancel.setImageResource(R.drawable.icon_cam_rec_capture_cancel_big_black);
                }
                AnimationHelper.doFadeIn(this.ivCaptureCancel);
                AnimationHelper.doScaleAnim(this.ivCaptureNormal);
            } else {
                this.videoProgress.setVisibility(View.GONE);
                AnimationHelper.doFadeOut(this.ivCaptureCancel);
                if (this.lightStyle) {
                    this.ivCaptureNormal.setImageDrawable(getResources().getDrawable(R.drawable.icon_cam_rec_capture_white));
                } else {
                    this.ivCaptureNormal.setImageDrawable(getResources().getDrawable(R.drawable.icon_cam_rec_capture_black));
                }
                animateCaptureView(false, animate);
            }
        }
    }

    /**
     * The zoom-in always animates whatever animate says; the flag only affects the zoom-out.
     */
    private void animateCaptureView(boolean zoomIn, boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(zoomIn ? (byte) 1 : 0), new Byte(animate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 25385, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(zoomIn ? (byte) 1 : 0), new Byte(animate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 25385, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (zoomIn) {
            LogUtil.e("TEST", "animCaptureView zoomIn" + this.ivCaptureNormal.getVisibility());
            // Alpha and both scales run from 0.8 to 1.0 together over 200ms with deceleration.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.ivCaptureNormal, "alpha", 0.8f, 1.0f);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.ivCaptureNormal, "scaleX", 0.8f, 1.0f);
            ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this.ivCaptureNormal, "scaleY", 0.8f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(ofFloat).with(ofFloat2).with(ofFloat3);
            animatorSet.setDuration(200L);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
            // The listener is added after start(), which still works because the animation ends on
            // a later frame of the UI thread.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 25393, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 25393, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationEnd(animator);
                    LogUtil.e("TEST", "animCaptureView onAnimationEnd" + RecCameraCaptureView.this.ivCaptureNormal.getVisibility());
                    // If the mode has left record within the 200ms, for example because the ring
                    // was tapped, the ring and the recording icon are not shown.
                    if (RecCameraCaptureView.this.viewDisplayType != 2) {
                        return;
                    }
                    RecCameraCaptureView.this.videoProgress.setVisibility(View.VISIBLE);
                    RecCameraCaptureView.this.ivCaptureNormal.setImageDrawable(RecCameraCaptureView.this.getResources().getDrawable(R.drawable.icon_cam_rec_record_in));
                }
            });
        } else if (animate) {
            ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(this.ivCaptureNormal, "alpha", 0.8f, 1.0f);
            // The zoom-out shrinks the button from 1.15 back to 1.0 while its alpha rises from
            // 0.8.
            ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(this.ivCaptureNormal, "scaleX", 1.15f, 1.0f);
            ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(this.ivCaptureNormal, "scaleY", 1.15f, 1.0f);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.play(ofFloat4).with(ofFloat5).with(ofFloat6);
            animatorSet2.setDuration(200L);
            animatorSet2.setInterpolator(new DecelerateInterpolator());
            animatorSet2.start();
        }
    }

    public ImageView getIvCaptureNormal() {
        return this.ivCaptureNormal;
    }

    /**
     * The three position callbacks are left empty; slide positions do not affect this view.
     */
    @Override
    public void onSlideToPositionOnly(int position) {
    }

    @Override
    public void onSlideItemUpdate(SlideItemConfig slideItemConfig) {
    }

    @Override
    public void onSlideSnapToPosition(int position) {
    }

    @Override
    public void onSlideVideoRecordStart(long start) {
        if (PatchProxy.isSupport(new Object[]{new Long(start)}, this, changeQuickRedirect, false, 25386, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(start)}, this, changeQuickRedirect, false, 25386, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            // The start value is passed straight to the progress ring.
            this.videoProgress.startProgress(start);
        }
    }

    @Override
    public void onSlideVideoRecordProgress(float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 25387, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 25387, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.videoProgress.onProgressUpdate(progress);
        }
    }

    @Override
    public void onSlideVideoRecordFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25388, new Class[0], Void.TYPE);
        } else {
            // Both finish and error reset the ring only and leave viewDisplayType as it is.
            this.videoProgress.stopAndResetProgress();
        }
    }

    @Override
    public void onSlideVideoRecordError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25389, new Class[0], Void.TYPE);
        } else {
            this.videoProgress.stopAndResetProgress();
        }
    }
}
