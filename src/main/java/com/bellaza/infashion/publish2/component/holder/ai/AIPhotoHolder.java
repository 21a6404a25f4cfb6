/*
 * Shows the current photo cropped to the rectangle of an AI frame, with an overlay image loaded
 * from the frame's url, and stores the crop view's matrices back into the photo bean.
 * onSourceChange hides the view when the bean has no frame; otherwise it loads the overlay and
 * calls layoutImage, which sizes and places the crop view over the frame's area and sets an
 * initial translation, either from a saved matrix or from the recognized subject's center.
 * handlerEvent applies adjust, beauty, filter, paster and clear events to the current bean and
 * swaps the crop view's bitmap while keeping the user's pan and zoom. Taps become tag-cover events
 * and long presses become start and end long-click events, all sent through the registered
 * PhotoProcessCenter. register must be called before any other method, since nearly every path
 * reads mCenter.
 */
package com.bellaza.infashion.publish2.component.holder.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.BeanAIFrame;
import com.bellaza.infashion.lib.publish.bean.BeanAIRecognize;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishAdjust;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishBeauty;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.function.crop.CacheCropView;
import com.bellaza.infashion.publish2.component.function.crop.PhotoCropViewFreedom;
import com.bellaza.infashion.publish2.component.holder.AIFrameHelper;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.BlankLongClickEvent;
import com.bellaza.infashion.publish2.event.dataevent.ShowTagCoverEvent;
import com.bellaza.infashion.publish2.event.updateevent.ClearBitmapEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateAdjustAndBeautyEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateFilterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePlayPasterEvent;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AIPhotoHolder extends FrameLayout implements IHolderComponent {

    /**
     * Passed to the PatchProxy.isSupport check at the top of each method; when that check is true,
     * the method returns PatchProxy.accessDispatch's result and skips its own body. The anonymous
     * classes below each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Despite the name, this is an ImageView; it shows the overlay image loaded from frame.url, or
     * nothing when the url is empty.
     */
    private ImageView mAITextView;
    /**
     * Sized in layoutImage to the padded frame area; its supp matrix holds the user's pan and
     * zoom, which onSourceSave stores and setImageBitmap carries across bitmap swaps.
     */
    private CacheCropView mCropView;
    /**
     * Rounded outline set up in init; onSourceChange hides it and showBorder places it around a
     * rectangle and blinks it.
     */
    private View mBorder;
    private PhotoProcessCenter mCenter;
    private GestureDetector mDetector;
    /**
     * Copied from the frame on each source change; when false, dispatchTouchEvent sends
     * ACTION_DOWN straight to this view's own onTouchEvent instead of to the crop view.
     */
    private boolean mUseFrame;
    private GestureDetector.OnGestureListener mListener = new GestureDetector.OnGestureListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        // Returning true lets onTouchEvent claim the ACTION_DOWN, so this view keeps receiving the
        // rest of the gesture and the tap and long-press callbacks can fire.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 19339, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 19339, new Class[]{MotionEvent.class}, Boolean.TYPE);
            }
            // A tap is first offered to the center as a back action; only when the center does not
            // consume it does it open the tag cover at the tap point.
            if (mCenter.onBackPressed()) {
                return true;
            }
            int x = (int) e.getX();
            int y = (int) e.getY();
            postEvent(new ShowTagCoverEvent(x, y));
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 19340, new Class[]{MotionEvent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 19340, new Class[]{MotionEvent.class}, Void.TYPE);
                return;
            }
            // Set here and cleared in dispatchTouchEvent on up or cancel, which is where the
            // matching BlankLongClickEvent(false) is posted.
            mLongPress = true;
            postEvent(new BlankLongClickEvent(true));
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
    /**
     * True from a long press (either from the detector or from the crop view) until the next up,
     * cancel or down; while true, ACTION_MOVE is swallowed.
     */
    private boolean mLongPress = false;

    public AIPhotoHolder(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AIPhotoHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout and wires gestures for both touch paths. Taps and long presses on the
     * bare holder go through mDetector, and those on the crop view go through its own listeners;
     * both paths end in the same events. Field initializers such as mListener have already run
     * when this is called from the constructors, so the detector receives a non-null listener.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 19315, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 19315, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.layout_ai_photo_holder, this);
        mAITextView = (ImageView) findViewById(R.id.v_ai_text);
        mCropView = (CacheCropView) findViewById(R.id.iv_photo_crop);
        mBorder = findViewById(R.id.v_photo_crop_border);
        // Outline color with two sizes converted from 4 dp and 1 dp, so the border looks the same
        // across screen densities.
        InViewUtil.setHollowRoundBgIgnoreGender(context, mBorder, R.color.global_ffff4338, DisplayUtil.dip2px(context, 4), DisplayUtil.dip2px(context, 1));
        mDetector = new GestureDetector(context, mListener);
        mCropView.setOnOperateListener(new PhotoCropViewFreedom.OnOperateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDrag(float x, float y) {
                if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 19329, new Class[]{float.class, float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 19329, new Class[]{float.class, float.class}, Void.TYPE);
                    return;
                }
                // Any drag or scale by the user only tells the center that a small move happened;
                // the offset and scale values are not passed on.
                mCenter.tinyMove();
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                if (PatchProxy.isSupport(new Object[]{scaleFactor, focusX, focusY}, this, changeQuickRedirect, false, 19330, new Class[]{float.class, float.class,
                        float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{scaleFactor, focusX, focusY}, this, changeQuickRedirect, false, 19330, new Class[]{float.class, float.class,
                            float.class}, Void.TYPE);
                    return;
                }
                mCenter.tinyMove();
            }

            @Override
            public void onDoubleTap() {

            }
        });
        // Taps on the photo mirror onSingleTapUp: the center gets the first chance to consume the
        // tap, and the coordinates from the crop view are truncated to int for the tag cover.
        mCropView.setOnPhotoTapListener(new PhotoCropViewFreedom.OnPhotoTapListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (PatchProxy.isSupport(new Object[]{view, x, y}, this, changeQuickRedirect, false, 19331, new Class[]{View.class, float.class, float
                        .class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, x, y}, this, changeQuickRedirect, false, 19331, new Class[]{View.class, float.class, float.class},
                            Void.TYPE);
                    return;
                }
                if (mCenter.onBackPressed()) {
                    return;
                }
                postEvent(new ShowTagCoverEvent((int) x, (int) y));
            }
        });
        mCropView.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19332, new Class[]{View.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19332, new Class[]{View.class}, Boolean.TYPE);
                }
                // Shares the mLongPress flag with the gesture listener, so the end event is posted
                // by dispatchTouchEvent however the long press started.
                mLongPress = true;
                postEvent(new BlankLongClickEvent(true));
                return true;
            }
        });
    }

    /**
     * A bean without an AI frame only hides the holder; the overlay, border and crop view keep
     * whatever they showed before.
     */
    @Override
    public void onSourceChange(BeanPublishPhoto bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 19316, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 19316, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        if (bean.mAIFrame == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        BeanAIFrame frame = bean.mAIFrame;
        mUseFrame = frame.useFrame;
        if (!TextUtils.isEmpty(frame.url)) {
            // Cleared before the load so the previous photo's overlay does not stay visible while
            // the new url loads.
            mAITextView.setImageDrawable(null);
            GlideApp.with(getContext()).load(frame.url).transition(DrawableTransitionOptions.with(new TransitionFactory<Drawable>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
                    if (PatchProxy.isSupport(new Object[]{dataSource, new Byte((byte) (isFirstResource ? 1 : 0))}, this, changeQuickRedirect, false,
                            19333, new Class[]{DataSource.class, boolean.class},
                            Transition.class)) {
                        return (Transition<Drawable>) PatchProxy.accessDispatch(new Object[]{dataSource, new Byte((byte) (isFirstResource ? 1 : 0))}, this,
                                changeQuickRedirect, false, 19333,
                                new Class[]{DataSource.class, boolean.class}, Transition.class);
                    }
                    // The transition is built once per request and reused for every resource it
                    // delivers: a 300 ms fade-in with cross-fading disabled, so the old drawable
                    // is not faded out alongside the new one.
                    if (mTransition == null) {
                        mTransition = new DrawableCrossFadeTransition(300, false);
                    }
                    return mTransition;
                }

                private DrawableCrossFadeTransition mTransition;
            })).into(mAITextView);
        } else {
            mAITextView.setImageDrawable(null);
        }
        // Stops any running border blink and hides the border before the new photo is laid out.
        mBorder.clearAnimation();
        mBorder.setVisibility(INVISIBLE);
        // Lays out from the center's display bitmap, so the center must already hold the bitmap
        // for this bean.
        Bitmap bitmap = mCenter.getDisplayBitmap();
        layoutImage(bitmap, frame);
    }

    /**
     * Places the crop view over the frame's rectangle in view pixels, then picks its starting
     * translation. The frame's source size is fitted into the photo view by
     * ContainerCalculateUtil, whose result is read here as {fitted height, fitted width, scale}.
     * The rectangle is padded, scaled and offset by the centering margin. A saved supp matrix
     * wins; otherwise the recognized subject is centered and clamped.
     */
    private void layoutImage(Bitmap bitmap, BeanAIFrame frame) {
        if (PatchProxy.isSupport(new Object[]{bitmap, frame}, this, changeQuickRedirect, false, 19317, new Class[]{Bitmap.class, BeanAIFrame.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, frame}, this, changeQuickRedirect, false, 19317, new Class[]{Bitmap.class, BeanAIFrame.class}, Void
                    .TYPE);
            return;
        }
        float width = frame.width;
        float height = frame.height;
        int viewWidth = mCenter.getPhotoViewWidth();
        int viewHeight = mCenter.getPhotoViewHeight();
        ContainerCalculateUtil calculateUtil = new ContainerCalculateUtil(viewHeight, viewWidth);
        float[] calculate = calculateUtil.calculate((int) width, (int) height);
        float scale = calculate[2];
        // The frame rectangle grows by 2 source units on each side, clamped to [0, width] and [0,
        // height]; for example, left 1 becomes 0, and right equal to width - 1 becomes width.
        int left = Math.max(frame.left - 2, 0);
        int right = (int) Math.min(frame.right + 2, width);
        int top = Math.max(frame.top - 2, 0);
        int bottom = (int) Math.min(frame.bottom + 2, height);

        // Visible size is the padded rectangle times the fit scale. For example, with left 100,
        // right 500 and scale 0.5, the padded span 98 to 502 gives 404 × 0.5 = 202 pixels. The
        // values are written back onto the frame bean.
        float visibleWidth = (right - left) * scale;
        float visibleHeight = (bottom - top) * scale;
        frame.visibleWidth = (int) visibleWidth;
        frame.visibleHeight = (int) visibleHeight;
        frame.bitmapWidth = bitmap.getWidth();
        // The scaled left offset plus half the unused view width when the fitted image is narrower
        // than the view. For example, a view width of 720 and a fitted width of 600 adds 60; when
        // the fit overflows, nothing is added.
        float marginLeft = (int) (left * scale) + Math.max(0, (viewWidth - calculate[1]) / 2);
        float marginTop = (int) (top * scale) + Math.max(0, (viewHeight - calculate[0]) / 2);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCropView.getLayoutParams();
        params.leftMargin = (int) marginLeft;
        params.topMargin = (int) marginTop;
        params.width = (int) visibleWidth;
        params.height = (int) visibleHeight;
        mCropView.setLayoutParams(params);
        // The new layout params, reset and update are applied before the initial matrix below, so
        // that matrix is composed after them.
        mCropView.reset();
        mCropView.update();
        // A supp matrix saved by onSourceSave is restored both as the init matrix and by
        // concatenating it onto the crop view's current supp matrix.
        if (frame.suppMatrixValue != null) {
            Matrix display = new Matrix();
            display.setValues(frame.suppMatrixValue);
            mCropView.setInitMatrix(display);
            mCropView.getSuppMatrix().postConcat(display);
        } else {
            // With no saved matrix and no recognition result, no initial translation is applied.
            BeanAIRecognize rec = mCenter.getCurrentPhotoBean().mBeanAIRec;
            if (rec != null) {
                // Fill-fit of the current bitmap into the visible box, returned as {height, width,
                // scale} by calculate below.
                float[] fit = calculate(mCenter.getCurrentBitmap().getWidth(), mCenter.getCurrentBitmap().getHeight(), (int) visibleWidth, (int) visibleHeight);
                int x = (int) rec.center[0];
                int y = (int) rec.center[1];
                // Recognition coordinates are measured against mRecWidth, so this ratio converts
                // them to pixels of the fitted image.
                float cropScale = fit[1] / mCenter.getCurrentPhotoBean().mRecWidth;
                // Moves the subject center to the box center; for example, a fitted width of 400
                // with the center at x = 100 and cropScale 1 gives moveX = 200 - 100 = 100.
                float moveX = fit[1] / 2 - (int) (x * cropScale);
                float moveY = fit[0] / 2 - (int) (y * cropScale);
                // Caps the move at half the overflow so the image edges never enter the box; for
                // example, a fitted width of 400 in a 300 box allows at most ±50, so moveX 100
                // becomes 50 and -80 becomes -50.
                float finalMoveX = moveX >= 0 ? Math.min((fit[1] - visibleWidth) / 2, moveX) : Math.max((visibleWidth - fit[1]) / 2, moveX);
                float finalMoveY = moveY >= 0 ? Math.min((fit[0] - visibleHeight) / 2, moveY) : Math.max((visibleHeight - fit[0]) / 2, moveY);
                // Keep the top of the detected body or face inside the visible area
                float poseOffset = 0;
                // Uses the smaller positive top coordinate of the body and face boxes, scaled by
                // cropScale; a zero or missing entry is ignored.
                if (rec.human != null && rec.human[1] != 0) {
                    poseOffset = rec.human[1] * cropScale;
                }
                if (rec.face != null && rec.face[1] != 0) {
                    poseOffset = poseOffset == 0 ? rec.face[1] * cropScale : Math.min(rec.face[1] * cropScale, poseOffset);
                }
                poseOffset = Math.max(0, poseOffset);
                if (poseOffset != 0) {
                    // (fit[0] - visibleHeight) / 2 - finalMoveY is the part of the image above the
                    // box top. If it exceeds the subject's top, the image shifts down so the
                    // subject's top sits at the box edge. For example, fit height 800, box 400 and
                    // finalMoveY -100 give 300 hidden; with poseOffset 150, finalMoveY becomes 50.
                    if ((fit[0] - visibleHeight) / 2 - finalMoveY > poseOffset) {
                        finalMoveY = (fit[0] - visibleHeight) / 2 - poseOffset;
                    }
                }
                Matrix display = new Matrix();
                display.postTranslate(finalMoveX, finalMoveY);
                mCropView.setInitMatrix(display);
                mCropView.getSuppMatrix().postConcat(display);
            }
        }

        // The mask color and the frame color below use the same value, so the area outside the
        // frame matches the mask.
        mCropView.setFrameMaskColor(Color.parseColor("#f6f6f6"));
        mCropView.setImageBitmap(bitmap);
        mCropView.setFrameSize((int) visibleWidth, (int) visibleHeight, 0, "#f6f6f6", 0, 0);
        if (getCurrentPhotoBean().mAIFrame == null) {
            return;
        }
        // With no stored display matrix, the steps run in a posted runnable, after the new layout
        // params have been applied. There the display matrix is recorded, the frame bitmap is
        // built, and face info is taken from that bitmap.
        if (getCurrentPhotoBean().mAIFrame.displayMatrixValue == null) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19334, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19334, new Class[0], Void.TYPE);
                        return;
                    }
                    Matrix matrix = mCropView.getDisplayMatrix();
                    // The array is allocated once and then filled in place; if the crop view
                    // returns no display matrix, it stays all zeros.
                    if (getCurrentPhotoBean().mAIFrame.displayMatrixValue == null) {
                        getCurrentPhotoBean().mAIFrame.displayMatrixValue = new float[9];
                    }
                    if (matrix != null) {
                        matrix.getValues(getCurrentPhotoBean().mAIFrame.displayMatrixValue);
                    }
                    Bitmap frameBitmap = AIFrameHelper.addEmptyFrame(mCenter.getCurrentBitmap(), getCurrentPhotoBean().mAIFrame, mCenter.getPhotoViewWidth(),
                            mCenter.getPhotoViewHeight());
                    // Face info is only replaced when addEmptyFrame returns a valid bitmap;
                    // otherwise the bean keeps its previous mFaceInfo.
                    if (BitmapUtil.checkBitmapValid(frameBitmap)) {
                        getCurrentPhotoBean().mFaceInfo = mCenter.mFaceHelper.getFaceInfoSyn(frameBitmap);
                    }
                }
            });
        }
    }

    /**
     * Places the border 4 px outside the given rectangle on every side; for example, width 200 at
     * left 10 gives a left margin of 6 and a width of 208. After 100 ms the border fades from
     * opaque to clear over 800 ms. With a repeat count of 1 the fade runs twice, and the border is
     * then set to GONE.
     */
    private void showBorder(final int width, final int height, final int left, final int top) {
        if (PatchProxy.isSupport(new Object[]{width, height, left, top}, this, changeQuickRedirect, false, 19318, new Class[]{Integer.TYPE, Integer.TYPE, Integer
                .TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height, left, top}, this, changeQuickRedirect, false, 19318, new Class[]{Integer.TYPE, Integer.TYPE,
                    Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBorder.getLayoutParams();
        params.leftMargin = left - 4;
        params.topMargin = top - 4;
        params.width = width + 8;
        params.height = height + 8;
        mBorder.setLayoutParams(params);
        mBorder.setVisibility(VISIBLE);
        // Clears any blink already running before the new one is scheduled.
        mBorder.clearAnimation();
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19335, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19335, new Class[0], Void.TYPE);
                    return;
                }
                final Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(800);
                animation.setRepeatCount(1);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19336, new Class[]{Animation.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19336, new Class[]{Animation.class}, Void.TYPE);
                            return;
                        }
                        mBorder.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mBorder.startAnimation(animation);
            }
        }, 100);
    }

    // Scales the source to fill the canvas, rounding sizes up to even numbers; returns {height, width, scale}
    public float[] calculate(int width, int height, int canvasWidth, int canvasHeight) {
        // For example, a 1000×500 source on a 300×400 canvas gives scale 0.3 and a height of 150,
        // which is below 400. The code then switches to the height fit: a width of 800, a height
        // of 400 and a scale of 0.8. The result is {400, 800, 0.8}. The scale is not adjusted for
        // the rounding up to even sizes.
        float ratio = width / (float) height;
        float scale = canvasWidth / (float) width;
        float minScale = canvasHeight / (float) height;
        int targetHeight = (int) (scale * height);
        int targetWidth = (int) (scale * width);
        // Only the width-based fit is tried first; when it leaves the height short of the canvas,
        // the height-based scale is used, so the result always covers the canvas.
        if (targetHeight < canvasHeight) {
            targetWidth = (int) (canvasHeight * ratio);
            targetHeight = canvasHeight;
            scale = minScale;
        }
        float[] ret = new float[3];
        ret[0] = targetHeight % 2 != 0 ? targetHeight + 1 : targetHeight;
        ret[1] = targetWidth % 2 != 0 ? targetWidth + 1 : targetWidth;
        ret[2] = scale;
        return ret;
    }

    @Override
    public void onSourceSave(BeanPublishPhoto saveBean) {
        if (PatchProxy.isSupport(new Object[]{saveBean}, this, changeQuickRedirect, false, 19319, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{saveBean}, this, changeQuickRedirect, false, 19319, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        if (saveBean.mAIFrame == null) {
            return;
        }
        Matrix suppMatrix = mCropView.getSuppMatrix();
        if (saveBean.mAIFrame.suppMatrixValue == null) {
            saveBean.mAIFrame.suppMatrixValue = new float[9];
        }
        if (suppMatrix != null) {
            suppMatrix.getValues(saveBean.mAIFrame.suppMatrixValue);
        }
        Matrix matrix = mCropView.getDisplayMatrix();
        if (saveBean.mAIFrame.displayMatrixValue == null) {
            saveBean.mAIFrame.displayMatrixValue = new float[9];
        }
        if (matrix != null) {
            matrix.getValues(saveBean.mAIFrame.displayMatrixValue);
        }
    }

    @Override
    public void register(PhotoProcessCenter center) {
        // Every other method reads this center, so it must be set before onSourceChange, any
        // event, or any touch.
        mCenter = center;
    }

    @Override
    public void unregister() {

    }

    @Override
    public void postEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19320, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19320, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        // Every event from this holder, including the gesture events, goes to the center, not to
        // other components directly.
        mCenter.onUpdateEvent(event);
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19321, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19321, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        // Events are ignored only when the current bean has no frame; a null current bean lets
        // them through.
        if (mCenter.getCurrentPhotoBean() != null && mCenter.getCurrentPhotoBean().mAIFrame == null) {
            return;
        }
        if (event instanceof UpdateAdjustAndBeautyEvent) {
            UpdateAdjustAndBeautyEvent updateEvent = (UpdateAdjustAndBeautyEvent) event;
            if (updateEvent.beauty != null) {
                getCurrentPhotoBean().mBeauty = new BeanPublishBeauty(updateEvent.beauty);
            }
            if (updateEvent.adjust != null) {
                getCurrentPhotoBean().mAdjust = new BeanPublishAdjust(updateEvent.adjust);
            }
            // The two-argument form refreshes everything and resets zoom. It returns null when the
            // bitmap has to be rebuilt asynchronously, so the check below skips the immediate swap
            // and the callback sets the image instead.
            Bitmap bitmap = checkBitmapValid(updateEvent.bitmap, BeanPublishPhoto.EditType.ADJUST);
            if (BitmapUtil.checkBitmapValid(bitmap)) {
                setImageBitmap(bitmap);
            }
        } else if (event instanceof UpdateFilterEvent) {
            UpdateFilterEvent updateFilterEvent = (UpdateFilterEvent) event;
            BeanPublishFilter beanFilter = new BeanPublishFilter();
            beanFilter.init(updateFilterEvent.mBeanFilters);
            // A filter equal to the current one changes nothing; a new filter is only rendered if
            // the center's current bitmap is valid. The event's copy flag is passed as resetZoom.
            if (!beanFilter.equals(getCurrentPhotoBean().mFilter)) {
                getCurrentPhotoBean().mFilter = beanFilter;
                if (BitmapUtil.checkBitmapValid(mCenter.getCurrentBitmap())) {
                    Bitmap bitmap = checkBitmapValid(updateFilterEvent.bitmap, BeanPublishPhoto.EditType.FILTER, false, updateFilterEvent.copy);
                    if (BitmapUtil.checkBitmapValid(bitmap)) {
                        setImageBitmap(bitmap);
                    }
                }
            }
        } else if (event instanceof UpdatePlayPasterEvent) {
            // Change detection runs against the old values before they are overwritten. A null
            // beauty or filter in the event keeps the old value, while whiteBorder is always
            // overwritten, even with null.
            boolean updateBitmap = false;
            UpdatePlayPasterEvent pasterEvent = (UpdatePlayPasterEvent) event;
            if (!isEquals(pasterEvent.beauty, getCurrentPhotoBean().mBeauty)) {
                updateBitmap = true;
            }
            if (!isEquals(pasterEvent.beanFilter, getCurrentPhotoBean().mFilter)) {
                updateBitmap = true;
            }
            if (!isEquals(pasterEvent.whiteBorder, getCurrentPhotoBean().mWhiteBorder)) {
                updateBitmap = true;
            }
            if (pasterEvent.beauty != null) {
                getCurrentPhotoBean().mBeauty = new BeanPublishBeauty(pasterEvent.beauty);
            }
            if (pasterEvent.beanFilter != null) {
                getCurrentPhotoBean().mFilter = pasterEvent.beanFilter;
            }
            getCurrentPhotoBean().mWhiteBorder = pasterEvent.whiteBorder;

            if (updateBitmap) {
                // A null bitmap forces checkBitmapValid to rebuild all edits through the center
                // asynchronously.
                Bitmap bitmap = checkBitmapValid(null, BeanPublishPhoto.EditType.ALL);
                if (BitmapUtil.checkBitmapValid(bitmap)) {
                    setImageBitmap(bitmap);
                }
            }
        } else if (event instanceof ClearBitmapEvent) {
            // Drops every edit from the bean, then rebuilds the display bitmap from the unedited
            // current bitmap with zoom reset.
            getCurrentPhotoBean().mFilter = null;
            getCurrentPhotoBean().mWhiteBorder = null;
            getCurrentPhotoBean().mBeauty = null;
            getCurrentPhotoBean().mAdjust = null;
            mCenter.resetDisplayBitmap(mCenter.getCurrentBitmap(), true);
            setImageBitmap(mCenter.getDisplayBitmap());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public BeanPublishPhoto getCurrentPhotoBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19322, new Class[0], BeanPublishPhoto.class)) {
            return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19322, new Class[0], BeanPublishPhoto.class);
        }
        return mCenter.getCurrentPhotoBean();
    }

    /**
     * Shortcut that refreshes all edits and resets zoom.
     */
    private Bitmap checkBitmapValid(Bitmap bitmap, BeanPublishPhoto.EditType editType) {
        if (PatchProxy.isSupport(new Object[]{bitmap, editType}, this, changeQuickRedirect, false, 19323, new Class[]{Bitmap.class, BeanPublishPhoto.EditType
                .class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, editType}, this, changeQuickRedirect, false, 19323, new Class[]{Bitmap.class,
                    BeanPublishPhoto.EditType.class}, Bitmap.class);
        }
        return checkBitmapValid(bitmap, editType, true, true);
    }


    /**
     * Returns a bitmap synchronously when the caller supplies a valid one, running it through the
     * center's resetDisplayBitmap. Otherwise it asks the center to rebuild the edited bitmap from
     * the bean's recover data and returns null. The result then arrives in onComplete, which
     * applies it without resetting zoom, so resetZoom affects only the synchronous path.
     */
    private Bitmap checkBitmapValid(Bitmap bitmap, BeanPublishPhoto.EditType editType, final boolean refreshAll, boolean resetZoom) {
        if (PatchProxy.isSupport(new Object[]{bitmap, editType, new Byte((byte) (refreshAll ? 1 : 0)), new Byte((byte) (resetZoom ? 1 : 0))}, this,
                changeQuickRedirect, false, 19324, new Class[]{Bitmap.class, BeanPublishPhoto.EditType.class, boolean.class, boolean.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, editType, new Byte((byte) (refreshAll ? 1 : 0)), new Byte((byte) (resetZoom ? 1 : 0))},
                    this, changeQuickRedirect, false, 19324, new Class[]{Bitmap.class, BeanPublishPhoto.EditType.class, boolean.class, boolean.class}, Bitmap.class);
        }
        if (BitmapUtil.checkBitmapValid(bitmap)) {
            return mCenter.resetDisplayBitmap(bitmap, resetZoom);
        }
        RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(getCurrentPhotoBean());
        mCenter.getEditedBitmap(editType, recoverBean, new PhotoProcessCenter.GetPhotoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete(Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 19337, new Class[]{Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 19337, new Class[]{Bitmap.class}, Void.TYPE);
                    return;
                }
                Bitmap displayBitmap = mCenter.resetDisplayBitmap(bitmap, false);
                setImageBitmap(displayBitmap);
            }

            @Override
            public void onFail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19338, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19338, new Class[0], Void.TYPE);
                    return;
                }
                // On failure only a toast is shown; the crop view keeps its current bitmap.
                ToastUtil.showTextShort(getContext(), R.string.publish_photo_edit_process_image_fail);
            }
        }, refreshAll);
        return null;
    }

    /**
     * Keeps the user's pan and zoom across a bitmap swap. The current supp matrix is copied into
     * the init matrix before the bitmap changes, then reloaded. The copy keeps later changes to
     * the supp matrix from altering the stored init matrix.
     */
    private void setImageBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 19325, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 19325, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        Matrix matrix = new Matrix(mCropView.getSuppMatrix());
        mCropView.setInitMatrix(matrix);
        mCropView.setImageBitmap(bitmap);
        mCropView.loadInitMatrix(true);
    }

    /**
     * Null-safe equality: two nulls are equal, and with one null the non-null side's equals
     * decides.
     */
    private boolean isEquals(Object obj, Object other) {
        if (PatchProxy.isSupport(new Object[]{obj, other}, this, changeQuickRedirect, false, 19326, new Class[]{Object.class, Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{obj, other}, this, changeQuickRedirect, false, 19326, new Class[]{Object.class,
                    Object.class}, Boolean.TYPE);
        }
        if (obj != null) {
            return obj.equals(other);
        } else if (other != null) {
            return other.equals(obj);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19327, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19327, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // A new gesture clears any long-press state left from the previous one before the detector
        // sees it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLongPress = false;
                break;
        }
        return mDetector.onTouchEvent(event);
    }

    /**
     * Three touch rules apply here. When the frame is not used, ACTION_DOWN goes to this view's
     * own onTouchEvent and never reaches the crop view, so the crop view does not start that
     * gesture. After a long press, moves are swallowed so the photo does not pan. Up or cancel
     * ends the long press with a false event and is then dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 19328, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 19328, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mUseFrame) {
                    return onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLongPress) {
                    mLongPress = false;
                    postEvent(new BlankLongClickEvent(false));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLongPress) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
