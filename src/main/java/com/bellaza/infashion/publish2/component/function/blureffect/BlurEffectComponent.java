/*
 * Applies native image filters to a photo: an effect shaped by a circle, one shaped by a line
 * band, or a whole-image pass, with a seek bar setting the radius passed to the filter's
 * initialization. open makes the panel visible, and onOpened fetches the original bitmap;
 * initEffectBitmap then prepares the native filter on the shared executor and posts switchEffect
 * back to the UI thread. BlurEffectView receives this component as its EffectProcessor, and
 * applyCircleEffects, applyRectEffects and applyBlurEffect each copy mOriginBitmap into
 * mEffectBitmap, run a native call on the executor and post the result to mIvImage. onConfirm
 * closes the panel and publishes mEffectBitmap in an UpdateBitmapEvent, onCancel only closes, and
 * onClosed releases the native filter state. A loading overlay is shown around the background
 * steps and swallows touches while it is visible.
 */
package com.bellaza.infashion.publish2.component.function.blureffect;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.jni.blureffect.InImageProcess;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateBitmapEvent;
import com.bellaza.infashion.publish2.util.AnimationHelper;
import com.bellaza.infashion.publish2.widget.PublishConfirmView;
import com.bellaza.lib.in.delegate.InApplication;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlurEffectComponent extends ViewComponent implements View.OnClickListener, BlurEffectView.EffectProcessor, PublishConfirmView.OnConfirmListener, StartPointSeekBar.OnSeekBarChangeListener {
    /**
     * Robust patch hook: each method first calls PatchProxy.isSupport with its own numeric id, and
     * when that returns true the body is skipped and the call goes to PatchProxy.accessDispatch
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private StartPointSeekBar mBlurSeekBar;
    private BlurEffectView mBlurView;
    private BlurEffectsViewGroup mBlurEffectContainer;
    private View mLoadingContainer;
    private Context mContext;

    private ImageView mIvImage;
    private PublishConfirmView mConfirmView;

    /**
     * Full-size source bitmap delivered by getOriginalBitmap in onOpened; every effect starts from
     * a fresh copy of it, so it is never passed to a native filter itself.
     */
    private Bitmap mOriginBitmap;
    /**
     * Latest filtered result, replaced on each apply call and on initEffectBitmap; onConfirm sends
     * whatever it holds when the user confirms.
     */
    private Bitmap mEffectBitmap;

    private TextView mBtnCircle;
    private TextView mBtnLine;
    private View mBlurSeekBarContainer;
    private View mBottomContainer;

    // 默认虚化半径
    private final int INIT_BLUR_RADIUS = 50;
    private TextView mBtnBlur;

    // 图片显示尺寸
    private int mImageDisplayWidth;
    /**
     * The apply methods divide the original bitmap's width by mImageDisplayWidth to map
     * coordinates from the view's scale onto the full-size bitmap.
     */
    private int mImageDisplayHeight;

    /**
     * Both constructors run init, so the component builds the same view tree whether it is created
     * in code or inflated from XML.
     */
    public BlurEffectComponent(Context context) {
        super(context);
        init(context);
    }

    public BlurEffectComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view, wires the confirm bar, the three mode buttons and the
     * seek bar to this component, and adds a BlurEffectView to the effect container.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, this.changeQuickRedirect, false, 18708, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, this.changeQuickRedirect, false, 18708, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mContext = context;
        inflate(context, R.layout.publish_layout_blur_effect_component, this);
        mIvImage = (ImageView) findViewById(R.id.display_image);
        mConfirmView = (PublishConfirmView) findViewById(R.id.publish_blur_confirm);
        mBlurEffectContainer = (BlurEffectsViewGroup) findViewById(R.id.blur_effect_container);
        // BlurEffectView gets this component as its EffectProcessor, which is how startProcessor
        // and the apply methods below are reached from the drawing layer.
        mBlurView = new BlurEffectView(this.mContext, mBlurEffectContainer, this);
        mBlurEffectContainer.addEffect(mBlurView);
        mConfirmView.setTitle(R.string.publish_blur_effect_title);
        mConfirmView.setConfirmListener(this);

        mBtnCircle = (TextView) findViewById(R.id.btn_circle);
        mBtnLine = (TextView) findViewById(R.id.btn_line);
        mBtnBlur = (TextView) findViewById(R.id.btn_blur);

        mBlurSeekBar = (StartPointSeekBar) findViewById(R.id.blur_seek_bar);
        mBlurSeekBarContainer = findViewById(R.id.ratio_container);
        mBottomContainer = findViewById(R.id.bottom_container);

        mLoadingContainer = findViewById(R.id.loading_container);

        // Returning true consumes every touch on the loading overlay, so views under it get no
        // input while a filter is running.
        mLoadingContainer.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // An empty click listener makes the bottom bar clickable, so taps on its empty areas are
        // consumed instead of reaching views behind it.
        mBottomContainer.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });
        mBlurSeekBar.setOnSeekBarChangeListener(this);

        mBtnCircle.setOnClickListener(this);
        mBtnLine.setOnClickListener(this);
        mBtnBlur.setOnClickListener(this);
    }

    /**
     * The photo area takes the full screen width.
     */
    private int getPhotoViewWidth() {
        return PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 18709, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 18709, new Class[0], Integer.TYPE)).intValue() : DisplayUtil.getScreenWidth(this.mContext);
    }

    /**
     * Screen height minus the status bar minus 168dp; for example 1920 px with a 72 px status bar
     * at density 3 gives 1920 - 72 - 504 = 1344 px.
     */
    private int getPhotoViewHeight() {
        return PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 18710, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 18710, new Class[0], Integer.TYPE)).intValue() : (InApplication.sScreenHeight - DisplayUtil.getStatusBarHeight(mIvImage.getContext())) - DisplayUtil.dip2px(mIvImage.getContext(), 168.0f);
    }

    /**
     * Re-runs the current mode: the blur mode applies the whole-image pass directly, while circle
     * and line modes hand over to BlurEffectView.
     */
    private void switchEffect() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 18711, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 18711, new Class[0], Void.TYPE);
            return;
        }
        showLoading();

        // Whole-image mode always uses a fixed radius of 100, independent of the seek bar.
        if (mBtnBlur.isSelected()) {
            applyBlurEffect(100);
        } else {
            mBlurView.switchEffect();
        }
    }

    @Override
    public void unregister() {
    }

    /**
     * Runs only when the panel is inactive, so a second open while it is active (including during
     * the close animation) does nothing.
     */
    @Override
    public void open(BeanPublishPhoto selectedPhoto) {
        if (PatchProxy.isSupport(new Object[]{selectedPhoto}, this, this.changeQuickRedirect, false, 18712, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedPhoto}, this, this.changeQuickRedirect, false, 18712, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
        } else if (!this.mIsActivated) {
            this.mIsActivated = true;
            setVisibility(View.VISIBLE);
            onOpened(selectedPhoto);
        }
    }

    /**
     * Resets the effect view, sizes the image area, selects circle mode and slides the image in,
     * then fetches the original bitmap asynchronously and finishes setup in the callback.
     */
    @Override
    public void onOpened(BeanPublishPhoto selectedPhoto) {
        if (PatchProxy.isSupport(new Object[]{selectedPhoto}, this, this.changeQuickRedirect, false, 18713, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedPhoto}, this, this.changeQuickRedirect, false, 18713, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        showLoading();

        mBlurEffectContainer.setVisibility(View.VISIBLE);
        mBlurView.reset();
        // ContainerCalculateUtil is built with height first, and the result is read the same way:
        // index 1 is stored as the display width and index 0 as the display height.
        ContainerCalculateUtil calculateUtil = new ContainerCalculateUtil(getPhotoViewHeight(), getPhotoViewWidth());
        float[] new_size = calculateUtil.calculate(mCenter.getCurrentBitmap());
        clearBtnSelected();
        mBtnCircle.setSelected(true);

        mImageDisplayWidth = (int) new_size[1];
        mImageDisplayHeight = (int) new_size[0];

        mBlurView.setImageDisplaySize(new float[]{mImageDisplayWidth, mImageDisplayHeight});
        // Slides the image up from 50dp below its place to its final position over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) DisplayUtil.dip2px(getContext(), 50.0f), 0.0f);
        translateAnimation.setInterpolator(new AnimationHelper.ViscousFluidInterpolator());
        translateAnimation.setDuration(500);
        mIvImage.startAnimation(translateAnimation);

        // The current bitmap is shown at once as a placeholder until the original arrives in
        // onComplete.
        mIvImage.setImageBitmap(mCenter.getCurrentBitmap());

        getOriginalBitmap(new PhotoProcessCenter.GetPhotoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete(Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{bitmap}, this, this.changeQuickRedirect, false, 18734, new Class[]{Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap}, this, this.changeQuickRedirect, false, 18734, new Class[]{Bitmap.class}, Void.TYPE);
                    return;
                }
                mOriginBitmap = bitmap;

                mIvImage.setImageBitmap(bitmap);
                // Seek bar value 50 becomes a filter radius of (int)(50 * 0.25) = 12 through
                // getProgress below.
                mBlurSeekBar.setProgress(50.0);

                mBlurView.setDrawCircle(true);

                // Must run after mOriginBitmap is set, since initEffectBitmap copies it on the
                // executor.
                initEffectBitmap(getProgress());

                ContentValues values = new ContentValues();
                values.put("type", Integer.valueOf(1));
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_asthenia_pop_click, values);
            }

            @Override
            public void onFail() {
                if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 18735, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 18735, new Class[0], Void.TYPE);
                    return;
                }
                // Without an original bitmap there is nothing to filter, so the overlay is removed
                // and the panel closes.
                hideLoading();
                close(true);
            }
        });
    }

    /**
     * 初始化效果后的图片
     *
     * @param radius
     */
    private void initEffectBitmap(final int radius) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(radius)}, this, this.changeQuickRedirect, false, 18714, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(radius)}, this, this.changeQuickRedirect, false, 18714, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The copy and the native initialization run on the shared executor so the UI thread is
        // not blocked by the full-size bitmap.
        mCenter.getExecutorService().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18736, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18736, new Class[0], Void.TYPE);
                    return;
                }
                long time = System.currentTimeMillis();
                // A mutable copy is made, so the native call never alters mOriginBitmap.
                mEffectBitmap = mOriginBitmap.copy(mOriginBitmap.getConfig(), true);
                InImageProcess.IN_Filter_Shafts_initialize(mEffectBitmap, radius);

                LogUtil.e("interval", "interval:" + (System.currentTimeMillis() - time));
                // switchEffect is posted back to the UI thread only after initialization has
                // returned, so the first effect is applied to an initialized filter.
                mIvImage.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18737, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18737, new Class[0], Void.TYPE);
                        } else {
                            switchEffect();
                        }
                    }
                });
            }
        });
    }

    /**
     * Ignored when the panel is not active; otherwise the image slides out and cleanup happens
     * when the animation ends.
     */
    @Override
    public void close(boolean isResetData) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isResetData ? (byte) 1 : (byte) 0)}, this, this.changeQuickRedirect, false, 18715, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isResetData ? (byte) 1 : (byte) 0)}, this, this.changeQuickRedirect, false, 18715, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mIsActivated) {
            AnimationHelper.playAnimationTranslateOut(mIvImage, this, new AnimationHelper.OnAnimationEndListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEnd() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18738, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18738, new Class[0], Void.TYPE);
                        return;
                    }
                    // onClosed always receives true here, whatever isResetData was; mIsActivated
                    // is cleared only at the end of the animation, so open stays blocked until
                    // then.
                    onClosed(true);
                    mIsActivated = false;
                }
            });
        }
    }

    /**
     * Releases the native filter state set up by IN_Filter_Shafts_initialize and stops the effect
     * view's drawing.
     */
    @Override
    public void onClosed(boolean close) {
        if (PatchProxy.isSupport(new Object[]{new Byte(close ? (byte) 1 : (byte) 0)}, this, this.changeQuickRedirect, false, 18716, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(close ? (byte) 1 : (byte) 0)}, this, this.changeQuickRedirect, false, 18716, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        InImageProcess.IN_Filter_Shafts_Uninitialize();
        mBlurView.stopDraw();
    }

    /**
     * The close animation is asynchronous, so mEffectBitmap still holds the current result when
     * the event is built; the event is posted with type 6 only if checkBitmapValid accepts the
     * bitmap.
     */
    @Override
    public void onConfirm(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, this.changeQuickRedirect, false, 18717, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, this.changeQuickRedirect, false, 18717, new Class[]{View.class}, Void.TYPE);
            return;
        }
        close(true);
        if (BitmapUtil.checkBitmapValid(mEffectBitmap)) {
            UpdateBitmapEvent event = new UpdateBitmapEvent(mEffectBitmap);
            event.type = 6;
            postEvent(event);
        }

        // 统计 镜头理疗完成按钮点击
        StatisticsUtil.ALL.onEvent(R.string.um_client_camera_asthenia_finish_click);
    }

    /**
     * Cancel closes without posting any bitmap event, so the edit is dropped.
     */
    @Override
    public void onCancel(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, this.changeQuickRedirect, false, 18718, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, this.changeQuickRedirect, false, 18718, new Class[]{View.class}, Void.TYPE);
        } else {
            close(false);
        }
    }

    /**
     * The three mode buttons act as a single choice: callers clear all selections and then select
     * one.
     */
    private void clearBtnSelected() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 18719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 18719, new Class[0], Void.TYPE);
            return;
        }
        mBtnCircle.setSelected(false);
        mBtnLine.setSelected(false);
        mBtnBlur.setSelected(false);
    }

    /**
     * Each branch switches mode only if its button is not already selected, updates the effect
     * view, reruns the effect and logs a statistics event.
     */
    @Override
    public void onClick(View v) {
        /**
         *  big-function   camera_asthenia
         *
         *  type    圆         1
         *  type    线          2
         *  type    模糊       3
         */
        if (PatchProxy.isSupport(new Object[]{v}, this, this.changeQuickRedirect, false, 18720, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, this.changeQuickRedirect, false, 18720, new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == R.id.btn_circle) {
            // Tapping the active mode's button again leaves everything unchanged and logs nothing.
            if (!v.isSelected()) {
                clearBtnSelected();
                mBtnCircle.setSelected(true);
                // 画圆形特效
                mBlurView.setDrawCircle(true);
                mBlurEffectContainer.setVisibility(View.VISIBLE);
                switchEffect();

                ContentValues values = new ContentValues();
                values.put("type", Integer.valueOf(1));
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_asthenia_pop_click, values);
            }
        } else if (v.getId() == R.id.btn_line) {
            if (!v.isSelected()) {
                clearBtnSelected();
                mBtnLine.setSelected(true);
                // 画线性特效
                mBlurView.setDrawCircle(false);
                mBlurEffectContainer.setVisibility(View.VISIBLE);
                switchEffect();

                ContentValues values = new ContentValues();
                values.put("type", Integer.valueOf(2));
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_asthenia_pop_click, values);
            }
        } else if (v.getId() == R.id.btn_blur) {
            if (!v.isSelected()) {
                clearBtnSelected();
                mBtnBlur.setSelected(true);
                // Whole-image mode needs no shape overlay, so the effect container is hidden.
                mBlurEffectContainer.setVisibility(View.GONE);
                switchEffect();

                ContentValues values = new ContentValues();
                values.put("type", Integer.valueOf(3));
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_asthenia_pop_click, values);
            }
        }
    }

    /**
     * EffectProcessor callback: hides the strength controls and, in circle or line mode, shows the
     * unfiltered original while a shape is being placed.
     */
    @Override
    public void startProcessor() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 18721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 18721, new Class[0], Void.TYPE);
            return;
        }
        mBlurSeekBarContainer.setVisibility(View.GONE);
        if (!mBtnBlur.isSelected()) {
            mIvImage.setImageBitmap(mOriginBitmap);
        }
    }

    /**
     * Shows the overlay, copies the original and runs the native circle filter in bitmap pixels on
     * the executor, then shows the result and the seek bar and hides the overlay on the UI thread.
     */
    @Override
    public void applyCircleEffects(final float centerX, final float centerY, final float radius, final float featherRadius, final boolean isCancelDraw) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(centerX), Float.valueOf(centerY), Float.valueOf(radius), Float.valueOf(featherRadius), new Byte(isCancelDraw ? (byte) 1 : (byte) 0)}, this, this.changeQuickRedirect, false, 18722, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(centerX), Float.valueOf(centerY), Float.valueOf(radius), Float.valueOf(featherRadius), new Byte(isCancelDraw ? (byte) 1 : (byte) 0)}, this, this.changeQuickRedirect, false, 18722, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // showLoading is posted because this method can be reached from a background thread, such
        // as the executor task in onStopTrackingTouch.
        mIvImage.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18739, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18739, new Class[0], Void.TYPE);
                } else {
                    showLoading();
                }
            }
        });
        // The copy is taken on the caller's thread before the task is queued, and the task then
        // filters it in place.
        mEffectBitmap = mOriginBitmap.copy(mOriginBitmap.getConfig(), true);

        // Maps view coordinates to bitmap pixels: a 2160 px wide original shown at 1080 px gives
        // scale 2.0, so a centre at x 540 with radius 200 becomes x 1080 with radius 400.
        final float scale = (1.0f * ((float) mOriginBitmap.getWidth())) / ((float) mImageDisplayWidth);
        mCenter.getExecutorService().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18740, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18740, new Class[0], Void.TYPE);
                    return;
                }
                final long time = System.currentTimeMillis();
                InImageProcess.IN_Filter_Shafts_Circle(mEffectBitmap, (int) (centerX * scale), (int) (centerY * scale), (int) ((radius) * scale), (int) ((featherRadius) * scale));
                mIvImage.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18741, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18741, new Class[0], Void.TYPE);
                            return;
                        }
                        mIvImage.setImageBitmap(mEffectBitmap);
                        mBlurSeekBarContainer.setVisibility(View.VISIBLE);
                        long interval = System.currentTimeMillis() - time;
                        // When requested, the effect view is told to stop drawing after the delay
                        // from getDelayTime, measured from the start of the native call.
                        if (isCancelDraw) {
                            mBlurView.cancelDraw(getDelayTime(interval));
                        }
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Pads the wait so the filter time plus the delay total 500 ms: 120 ms of processing gives
     * 380, while anything over 500 or negative gives 0.
     */
    private int getDelayTime(long interval) {
        if (interval < 0 || interval > 500) {
            return 0;
        }
        return (int) (500 - interval);
    }

    /**
     * Same flow as applyCircleEffects, but the native call gets the two line points, the band
     * width and the feather radius, all scaled to bitmap pixels.
     */
    @Override
    public void applyRectEffects(final float x1, final float y1, final float x2, final float y2, final float width, final float featherRadius, final boolean isCancelDraw) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(x1), Float.valueOf(y1), Float.valueOf(x2), Float.valueOf(y2), Float.valueOf(width), Float.valueOf(featherRadius), new Byte(isCancelDraw ? (byte) 1 : (byte) 0)}, this, this.changeQuickRedirect, false, 18723, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(x1), Float.valueOf(y1), Float.valueOf(x2), Float.valueOf(y2), Float.valueOf(width), Float.valueOf(featherRadius), new Byte(isCancelDraw ? (byte) 1 : (byte) 0)}, this, this.changeQuickRedirect, false, 18723, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mIvImage.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18742, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18742, new Class[0], Void.TYPE);
                } else {
                    showLoading();
                }
            }
        });
        mEffectBitmap = mOriginBitmap.copy(mOriginBitmap.getConfig(), true);
        // Uses the same width ratio as the circle path, so points, band width and feather radius
        // share one scale.
        final float scale = (1.0f * ((float) mOriginBitmap.getWidth())) / ((float) mImageDisplayWidth);
        mCenter.getExecutorService().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18743, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18743, new Class[0], Void.TYPE);
                    return;
                }
                final long time = System.currentTimeMillis();
                InImageProcess.IN_Filter_Shafts_Rectangle(mEffectBitmap, (int) ((x1) * scale), (int) ((y1) * scale), (int) ((x2) * scale), (int) ((y2) * scale), (int) ((width) * scale), (int) ((featherRadius) * scale));

                mIvImage.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18744, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18744, new Class[0], Void.TYPE);
                            return;
                        }
                        mIvImage.setImageBitmap(mEffectBitmap);
                        mBlurSeekBarContainer.setVisibility(View.VISIBLE);
                        if (isCancelDraw) {
                            mBlurView.cancelDraw(getDelayTime(System.currentTimeMillis() - time));
                        }
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Whole-image path: shows the overlay, filters a fresh copy of the original with the given
     * radius on the executor, then displays it and the seek bar and hides the overlay on the UI
     * thread.
     */
    private void applyBlurEffect(final int radius) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(radius)}, this, this.changeQuickRedirect, false, 18724, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(radius)}, this, this.changeQuickRedirect, false, 18724, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mIvImage.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18729, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18729, new Class[0], Void.TYPE);
                } else {
                    showLoading();
                }
            }
        });
        // Each call starts from the original, so repeated calls never stack one filter on top of
        // another.
        mEffectBitmap = mOriginBitmap.copy(mOriginBitmap.getConfig(), true);

        mCenter.getExecutorService().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18730, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18730, new Class[0], Void.TYPE);
                    return;
                }
                InImageProcess.IN_Filter_Shafts_blur(mEffectBitmap, radius);

                mIvImage.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18731, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18731, new Class[0], Void.TYPE);
                            return;
                        }
                        mIvImage.setImageBitmap(mEffectBitmap);
                        mBlurSeekBarContainer.setVisibility(View.VISIBLE);
                        hideLoading();
                    }
                });
            }
        });

    }

    /**
     * The value and move callbacks do nothing; only onStopTrackingTouch reacts, so the filter
     * reruns once per drag instead of on every change.
     */
    @Override
    public void onSeekBarValueChange(StartPointSeekBar seekBar, double speed) {
    }

    @Override
    public void onSeekBarValueMoving(StartPointSeekBar seekBar, double speed) {
    }

    @Override
    public void onStartTrackingTouch(StartPointSeekBar seekBar) {
    }

    /**
     * After a drag ends, reinitializes the native filter on the executor with the new radius and
     * reruns the current mode, then hides the overlay.
     */
    @Override
    public void onStopTrackingTouch(StartPointSeekBar seekBar) {
        if (PatchProxy.isSupport(new Object[]{seekBar}, this, this.changeQuickRedirect, false, 18725, new Class[]{StartPointSeekBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{seekBar}, this, this.changeQuickRedirect, false, 18725, new Class[]{StartPointSeekBar.class}, Void.TYPE);
            return;
        }
        showLoading();

        mCenter.getExecutorService().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18732, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18732, new Class[0], Void.TYPE);
                    return;
                }
                int progress = getProgress();
                Bitmap newBitmap = mOriginBitmap.copy(mOriginBitmap.getConfig(), true);
                // The previous native state is released before initializing again with the new
                // radius.
                InImageProcess.IN_Filter_Shafts_Uninitialize();
                InImageProcess.IN_Filter_Shafts_initialize(newBitmap, progress);

                // This runs on the executor thread, which is why the apply methods post their own
                // UI updates.
                if (mBtnBlur.isSelected()) {
                    applyBlurEffect(100);
                } else {
                    mBlurView.applyEffects(false);
                }

                // The overlay is hidden on the UI thread once the reinitialization and the rerun
                // call have returned.
                mIvImage.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18733, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18733, new Class[0], Void.TYPE);
                        } else {
                            hideLoading();
                        }
                    }
                });

            }
        });
    }

    /**
     * A visibility of 0 is View.VISIBLE, so the overlay is only changed when it is not already
     * showing.
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 18726, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 18726, new Class[0], Void.TYPE);
        } else if (mLoadingContainer.getVisibility() != 0) {
            mLoadingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A visibility of 8 is View.GONE, so the overlay is only changed when it is still present.
     */
    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 18727, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 18727, new Class[0], Void.TYPE);
        } else if (mLoadingContainer.getVisibility() != 8) {
            mLoadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the seek bar value to a filter radius by multiplying by 0.25 and truncating: 50
     * gives 12, 100 gives 25, 0 gives 0.
     */
    private int getProgress() {
        return PatchProxy.isSupport(new Object[0], this, this.changeQuickRedirect, false, 18728, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, this.changeQuickRedirect, false, 18728, new Class[0], Integer.TYPE)).intValue() : (int) (((float) mBlurSeekBar.getProgress()) * 0.25f);
    }
}
