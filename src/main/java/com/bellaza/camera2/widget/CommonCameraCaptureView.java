/*
 * A custom capture button that switches between a normal photo state, a small state and a
 * recording state, and reports taps and long presses to one OnCaptureViewListener. After inflation
 * it looks up its child views by id, styles the progress view, applies the normal state and
 * attaches the touch listeners, so the children must exist in the inflated layout before other
 * methods are used. viewDisplayType is the shared state: setViewDisplayType writes it and adjusts
 * the children, and the normal icon's click handler reads it to choose between capturing and
 * stopping a recording. The ISlideController callbacks drive the progress view during a recording,
 * and an error also returns the button to the normal state. Each guarded method first asks
 * PatchProxy whether a redirect exists for it and, if so, forwards the call there instead of
 * running its own body.
 */
package com.bellaza.camera2.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonCameraCaptureView extends RelativeLayout implements ISlideController {
    /**
     * Passed to every PatchProxy guard below; what it holds decides whether each guarded method
     * runs its local body or is forwarded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values for viewDisplayType; setViewDisplayType treats any value other than RECORD or SMALL
     * like NORMAL.
     */
    public static final int VIEW_TYPE_NORMAL = 0; // 普通
    public static final int VIEW_TYPE_SMALL = 1; // 小
    public static final int VIEW_TYPE_RECORD = 2; // 录制
    /**
     * Current state, read by the normal icon's click handler; it is only assigned inside
     * setViewDisplayType.
     */
    private int viewDisplayType;

    private ImageView smallCaptureIcon;
    private ImageView normalCaptureIcon;
    private View normalCaptureRing;
    private View continueView;
    private SlideProgressView progressView;

    private OnCaptureViewListener captureListener;

    public CommonCameraCaptureView(Context context) {
        this(context, null, 0);
    }

    public CommonCameraCaptureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCameraCaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is drawn through an offscreen hardware layer from construction on.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4198, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4198, new Class[0], Void.TYPE);
        } else {
            super.onFinishInflate();

            // These lookups are cast without checks, so the layout must contain each id with a
            // matching view type, or the cast fails here or a later call on a missing child fails.
            smallCaptureIcon = (ImageView) findViewById(R.id.iv_capture_small);
            normalCaptureIcon = (ImageView) findViewById(R.id.iv_capture_normal);
            progressView = (SlideProgressView) findViewById(R.id.capture_video_progress);
            normalCaptureRing = findViewById(R.id.view_capture_normal);
            continueView = findViewById(R.id.camera_continue_take);

            SlideProgressView.Config progressConf = new SlideProgressView.Config();
            progressConf.type = 0;
            progressConf.color = 0xFFFF4545;
            // Stroke width of 3 density-independent pixels, converted to pixels and truncated by
            // the cast; for example, a density of 1.5 gives 4.5 and then 4.
            progressConf.width = (int) (3 * getResources().getDisplayMetrics().density);
            progressView.setProgressStyle(progressConf);

            // Sets the initial visibility and drawable before any touch listener exists.
            setViewDisplayType(VIEW_TYPE_NORMAL);
            initListeners();
        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4199, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4199, new Class[0], Void.TYPE);
        } else {
            normalCaptureIcon.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4206, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4206, new Class[]{View.class}, Void.TYPE);
                    } else if (captureListener != null) {
                        // In NORMAL a tap is a photo capture; in RECORD it first resets the view
                        // to NORMAL and then reports the stop; in SMALL the tap is ignored.
                        if (viewDisplayType == VIEW_TYPE_NORMAL) {
                            captureListener.onCapture();
                        } else if (viewDisplayType == VIEW_TYPE_RECORD) {
                            setViewDisplayType(VIEW_TYPE_NORMAL);
                            captureListener.onRecordStop();
                        }
                    }
                }
            });

            normalCaptureIcon.setOnLongClickListener(new OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4207, new Class[]{View.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4207, new Class[]{View.class}, Boolean.TYPE);
                    } else if (getContext() instanceof ICameraProvider && ((ICameraProvider) getContext()).getPhotobarView() != null && ((ICameraProvider) getContext()).getPhotobarView().getAdapter().getDatas() != null && ((ICameraProvider) getContext()).getPhotobarView().getAdapter().getDatas().size() > 0) {
                        return true;
                    } else {
                        // The state switches to RECORD even with no listener, but the record-start
                        // callback and the progress only begin when a listener is set.
                        setViewDisplayType(VIEW_TYPE_RECORD);
                        if (captureListener != null) {
                            captureListener.onRecordStart();
                            progressView.startProgress(0);
                        }
                        // Returning true consumes the long press, so the framework does not also
                        // deliver the click that, now in RECORD, would stop the recording at once.
                        return true;
                    }
                }
            });

            smallCaptureIcon.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4208, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4208, new Class[]{View.class}, Void.TYPE);
                    } else if (captureListener != null) {
                        // Unlike the normal icon, the small icon captures whatever viewDisplayType
                        // is.
                        captureListener.onCapture();
                    }
                }
            });
        }
    }

    /**
     * Starts recording the same way as a long press, but skips the photobar check.
     */
    public void setLongClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4200, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4200, new Class[0], Void.TYPE);
        } else {
            setViewDisplayType(VIEW_TYPE_RECORD);
            if (captureListener != null) {
                captureListener.onRecordStart();
                progressView.startProgress(0);
            }
        }
    }

    public void setOnCaptureViewListener(OnCaptureViewListener listener) {
        this.captureListener = listener;
    }

    /**
     * Stores the state first, so the click handler sees it even while the RECORD animation is
     * still running.
     */
    public void setViewDisplayType(int displayType) {
        if (PatchProxy.isSupport(new Object[]{displayType}, this, changeQuickRedirect, false, 4201, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{displayType}, this, changeQuickRedirect, false, 4201, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.viewDisplayType = displayType;

            if (displayType == VIEW_TYPE_RECORD) {
                smallCaptureIcon.setVisibility(GONE);
                normalCaptureRing.setVisibility(VISIBLE);

                normalCaptureIcon.setVisibility(VISIBLE);
                progressView.setVisibility(VISIBLE);

                // The record drawable replaces the normal one, and the NORMAL branch swaps it
                // back.
                normalCaptureIcon.setImageDrawable(getResources().getDrawable(R.drawable.camera_bottom_record_rect));

                // The ring grows from half size and half opacity to full over 300 ms with
                // deceleration, and all three animators run together.
                ObjectAnimator alphaAni = ObjectAnimator.ofFloat(normalCaptureRing, "alpha", 0.5f, 1f);
                ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(normalCaptureRing, "scaleX", 0.5f, 1f);
                ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(normalCaptureRing, "scaleY", 0.5f, 1f);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(alphaAni).with(scaleXAni).with(scaleYAni);
                animatorSet.setDuration(300);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.start();
            } else if (displayType == VIEW_TYPE_SMALL) {
                smallCaptureIcon.setVisibility(VISIBLE);
                normalCaptureRing.setVisibility(GONE);
            } else {
                smallCaptureIcon.setVisibility(GONE);
                normalCaptureRing.setVisibility(VISIBLE);

                normalCaptureIcon.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);

                smallCaptureIcon.setPadding(0, 0, 0, 0);

                normalCaptureIcon.setImageDrawable(getResources().getDrawable(R.drawable.camera_bottom_bg_new));
            }
        }
    }

    /**
     * Exposes the child directly, so callers can change it outside the visibility rules of
     * setViewDisplayType.
     */
    public ImageView getIvCaptureNormal() {
        return normalCaptureIcon;
    }

    /**
     * The position and item callbacks from the slide controller are ignored by this view.
     */
    @Override
    public void onSlideSnapToPosition(int position) {

    }

    @Override
    public void onSlideToPositionOnly(int position) {

    }

    @Override
    public void onSlideItemUpdate(SlideItemConfig config) {

    }

    /**
     * Passes the duration straight to the progress view, whereas the touch paths start it with 0.
     */
    @Override
    public void onSlideVideoRecordStart(long duration) {
        if (PatchProxy.isSupport(new Object[]{duration}, this, changeQuickRedirect, false, 4202, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{duration}, this, changeQuickRedirect, false, 4202, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            progressView.startProgress(duration);
        }
    }

    /**
     * Forwards the ratio unchanged; no range is enforced here.
     */
    @Override
    public void onSlideVideoRecordProgress(float ratio) {
        if (PatchProxy.isSupport(new Object[]{ratio}, this, changeQuickRedirect, false, 4203, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ratio}, this, changeQuickRedirect, false, 4203, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            progressView.onProgressUpdate(ratio);
        }
    }

    /**
     * Finishing only resets the progress and leaves viewDisplayType as it is, unlike the error
     * path below.
     */
    @Override
    public void onSlideVideoRecordFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4204, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4204, new Class[0], Void.TYPE);
        } else {
            progressView.stopAndResetProgress();
        }
    }

    /**
     * An error resets the progress and returns to NORMAL without notifying the listener.
     */
    @Override
    public void onSlideVideoRecordError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4205, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4205, new Class[0], Void.TYPE);
        } else {
            progressView.stopAndResetProgress();
            setViewDisplayType(VIEW_TYPE_NORMAL);
        }
    }

    /**
     * Returned as found by id; this class never changes its visibility or listeners.
     */
    public View getContinueView() {
        return continueView;
    }

    /**
     * onRecordStop is only sent from a tap in RECORD; the finish and error callbacks do not send
     * it, so a listener cannot rely on it to mark every end of a recording.
     */
    public interface OnCaptureViewListener {
        void onCapture();

        void onRecordStart();

        void onRecordStop();
    }
}
