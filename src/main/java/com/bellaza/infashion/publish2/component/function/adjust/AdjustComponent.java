/*
 * Lets the user tune one photo's colour settings and its face-slimming and skin-smoothing levels,
 * with a live preview, before confirming or cancelling. A horizontal menu picks the current
 * setting. The main slider drives the colour settings, and in beauty mode it drives face slimming
 * while a second slider drives skin smoothing. Colour settings are rendered through the shared
 * photo centre. Beauty settings are rendered on a single background worker from a cached,
 * colour-adjusted base bitmap that is then re-layered. The latest rendered image is kept in mTemp
 * and is only posted back to the editor on confirm. The component must be opened with open before
 * use and is torn down through close, which ends in onClosed.
 */
package com.bellaza.infashion.publish2.component.function.adjust;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.widget.diffuseview.BeautyDiffuseView;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishAdjust;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishBeauty;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateAdjustAndBeautyEvent;
import com.bellaza.infashion.publish2.util.AnimationHelper;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.bellaza.infashion.publish2.widget.PublishConfirmView;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Editing panel that keeps its own colour and beauty beans, loaded from the photo on open. Changes
 * reach the rest of the editor only through the event posted in onConfirm.
 */
public class AdjustComponent extends ViewComponent implements View.OnClickListener, PublishConfirmView.OnConfirmListener {

    /**
     * Patch slot read by the PatchProxy guard that opens most methods here; while it is null, each
     * guarded method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView mRvBar;
    private StartPointSeekBar mSeekBar;
    private StartPointSeekBar mSkincareSeekBar;
    private TextView mTvThinFace;
    private AdjustAdapter mAdapter;
    /**
     * Working beauty values; applied marks whether a beauty render has been requested since the
     * values were loaded.
     */
    private BeanPublishBeauty mBeauty;
    /**
     * Working colour values, one int field per menu setting, written by applyAdjustRatio when the
     * slider is released.
     */
    private BeanPublishAdjust mAdjust;
    private ImageView mIvImage;
    private PublishConfirmView mConfirm;
    private BeautyDiffuseView mBeautyDiffuseView;

    private View mLayoutSeekBar;
    private View mSkincareContainer;

    /**
     * Menu setting the sliders currently act on; it is ADJUST_TYPE_NULL after open until an item
     * is tapped, so the beauty branches of the listeners stay inert.
     */
    private AdjustAdapter.AdjustType mCurrentType;

    // 美化子线程
    private ThreadPoolExecutor mBeautyExecutor;
    // 调整之后、美化/滤镜/白边之前的缓存Bitmap
    private Bitmap mCacheBitmap;
    // Held by the beauty worker while it builds and reads mCacheBitmap, and by the UI thread while
    // it recycles it.
    private final Object mCacheLock = new Object();
    // 美化、调节之后的toSave的那层图片
    private Bitmap mTemp;

    /**
     * Base for the default beauty level: beauty_offset + 15 gives 20 for both sliders the first
     * time beauty is chosen.
     */
    private static final int beauty_offset = 5;

    private Activity mActivity;

    public AdjustComponent(Context context) {
        this(context, null);
    }

    public AdjustComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the component to be created with an Activity context; any other
        // context throws ClassCastException here.
        mActivity = (Activity) context;
        initialize();
    }

    private void initialize() {
        // When a patch is registered for this method, the call is sent to it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18360, new Class[0], Void.TYPE);
            return;
        }
        // One worker with a queue of one and DiscardOldestPolicy. While a render runs, at most one
        // job waits, and a newer slider value evicts it. For example, values 10, 11 and 12
        // arriving during one render leave only 12 queued, so 11 is never drawn.
        mBeautyExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        // Views must exist before the beans are created; the listeners wired in initView only read
        // the beans later, on user input.
        initView();
        mBeauty = new BeanPublishBeauty();
        mAdjust = new BeanPublishAdjust();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18361, new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.publish_layout_adjust_component, this);
        mRvBar = (RecyclerView) findViewById(R.id.rv_adjust_bar);
        mSeekBar = (StartPointSeekBar) findViewById(R.id.adjust_seek_bar);
        mLayoutSeekBar = findViewById(R.id.layout_seer_bar);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mRvBar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new AdjustAdapter(mActivity);
        // Spacing is computed before the decoration is added, so the first layout already uses the
        // final gaps.
        float calculateSpace = calculateSpace();
        mRvBar.addItemDecoration(new MenuItemDecoration((int) calculateSpace));
        mAdapter.initData();
        mRvBar.setAdapter(mAdapter);

        mIvImage = (ImageView) findViewById(R.id.iv_adjust_image);
        mConfirm = (PublishConfirmView) findViewById(R.id.publish_adjust_confirm);
        mConfirm.setTitle("调整");
        mConfirm.setConfirmListener(this);

        mBeautyDiffuseView = (BeautyDiffuseView) findViewById(R.id.publish_beauty_diffuse);

        mSkincareSeekBar = (StartPointSeekBar) findViewById(R.id.skincare_seek_bar);
        mSkincareContainer = findViewById(R.id.skincare_container);
        mTvThinFace = (TextView) findViewById(R.id.tv_text_thinface);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mSkincareSeekBar.setOnSeekBarChangeListener(mOnSkincareSeekBarChangeListener);
    }

    /**
     * Stores the slider value in the matching colour field. It then asks the photo centre for a
     * full re-render using both the colour and the beauty beans. An unknown type such as
     * ADJUST_TYPE_NULL changes no field but still re-renders.
     */
    private void applyAdjustRatio(AdjustAdapter.AdjustType adjustType, int ratio) {
        if (PatchProxy.isSupport(new Object[]{adjustType, new Integer(ratio)}, this, changeQuickRedirect, false, 18362,
                new Class[]{AdjustAdapter.AdjustType.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adjustType, new Integer(ratio)}, this, changeQuickRedirect, false, 18362,
                    new Class[]{AdjustAdapter.AdjustType.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        switch (adjustType) {
            case ADJUST_TYPE_TEMPERATURE: {
                mAdjust.temperature = ratio;
                break;
            }
            case ADJUST_TYPE_SATURATION: {
                mAdjust.saturation = ratio;
                break;
            }
            case ADJUST_TYPE_BRIGHTNESS: {
                mAdjust.brightness = ratio;
                break;
            }
            case ADJUST_TYPE_PARTICLE: {
                mAdjust.particle = ratio;
                break;
            }
            case ADJUST_TYPE_CONTRAST: {
                mAdjust.contrast = ratio;
                break;
            }
            case ADJUST_TYPE_SHARPEN: {
                mAdjust.sharpen = ratio;
                break;
            }
            case ADJUST_TYPE_DARK: {
                mAdjust.dark = ratio;
                break;
            }
        }

        // The recover bean is taken from the current photo and then overridden with this panel's
        // working beans, so the preview reflects unsaved values.
        RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(mCenter.getCurrentPhotoBean());
        recoverBean.mAdjust = mAdjust;
        recoverBean.mBeauty = mBeauty;
        mCenter.getEditedBitmap(BeanPublishPhoto.EditType.BEAUTY, recoverBean, new PhotoProcessCenter.GetPhotoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete(Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 18377, new Class[]{Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 18377, new Class[]{Bitmap.class}, Void.TYPE);
                    return;
                }
                // Only a valid result replaces the preview and mTemp; on failure, or an invalid
                // bitmap, the previous preview stays.
                if (BitmapUtil.checkBitmapValid(bitmap)) {
                    mIvImage.setImageBitmap(bitmap);
                    mTemp = bitmap;
                }
            }

            @Override
            public void onFail() {

            }
        }, false);
    }

    /**
     * Renders beauty only when it has not been applied yet or either level changed, so repeated
     * slider callbacks with the same values cost nothing. The new levels are stored first, on the
     * calling thread. The render then runs on the worker thread.
     */
    private void applyBeautyRatio(final int thinFace, final int skincare) {
        if (PatchProxy.isSupport(new Object[]{new Integer(thinFace), new Integer(skincare)}, this, changeQuickRedirect, false, 18363,
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(thinFace), new Integer(skincare)}, this, changeQuickRedirect, false, 18363,
                    new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        if ((!mBeauty.applied || mBeauty.skincare != skincare || mBeauty.thinFace != thinFace)) {
            mBeauty.applied = true;
            mBeauty.skincare = skincare;
            mBeauty.thinFace = thinFace;
            mBeautyExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18378, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18378, new Class[0], Void.TYPE);
                        return;
                    }
                    // The worker bails out without drawing when the centre's current bitmap is not
                    // valid.
                    if (BitmapUtil.checkBitmapValid(mCenter.getCurrentBitmap())) {
                        RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(mCenter.getCurrentPhotoBean());
                        recoverBean.mAdjust = mAdjust;
                        // The lock covers building, reading and re-layering mCacheBitmap. It stops
                        // onClosed or an item click from recycling the cache while it is being
                        // read.
                        synchronized (mCacheLock) {
                            // The cache holds the photo with only the colour adjustments applied.
                            // It is built once per menu selection, and later beauty changes reuse
                            // it instead of redoing the colour pass.
                            if (!BitmapUtil.checkBitmapValid(mCacheBitmap)) {
                                // A mutable ARGB_8888 copy is taken so the centre's own bitmap is
                                // never drawn on.
                                Bitmap bitmap = mCenter.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
                                List<BeanPublishPhoto.EditType> list = new ArrayList<>();
                                list.add(BeanPublishPhoto.EditType.ADJUST);
                                mCacheBitmap = mCenter.mRecoverUtil.handleBitmap(bitmap, recoverBean, list);
                            }
                            if (BitmapUtil.checkBitmapValid(mCacheBitmap)) {
                                // Layers are re-applied in a fixed order on top of the cached
                                // base: beauty, then the photo's filter when it has one, then the
                                // white border. This matches the cache holding the image from
                                // before these layers.
                                Bitmap bitmap = mCenter.mRecoverUtil.resumeBeauty(mBeauty, mCacheBitmap);
                                if (recoverBean.mFilter != null) {
                                    bitmap = mCenter.mRecoverUtil.resumeFilter(recoverBean.mFilter.mFilters, bitmap);
                                }
                                bitmap = mCenter.mRecoverUtil.resumeWhiteBorder(mCenter.getCurrentPhotoBean().mWhiteBorder, bitmap);
                                // mTemp is written from the worker; the posted runnable reads the
                                // field when it runs, so it shows whichever render finished last.
                                mTemp = bitmap;
                                mIvImage.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18379, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18379, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        mIvImage.setImageBitmap(mTemp);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void unregister() {

    }

    /**
     * Ignores a second open while active, including while the close animation is still running,
     * because mIsActivated is only cleared when that animation ends.
     */
    @Override
    public void open(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 18364, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 18364, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        if (mIsActivated) {
            return;
        }
        mIsActivated = true;

        setVisibility(VISIBLE);
        onOpened(photo);
        // Loads the photo's saved values into the panel's own beans, so slider changes stay local
        // until confirm.
        mBeauty.copy(photo.mBeauty);
        mAdjust.copy(photo.mAdjust);
        // Both slider areas stay hidden and the type is reset until the user picks a menu item.
        mLayoutSeekBar.setVisibility(View.GONE);
        mSkincareContainer.setVisibility(View.GONE);
        mCurrentType = AdjustAdapter.AdjustType.ADJUST_TYPE_NULL;
    }

    @Override
    public void onOpened(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 18365, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 18365, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        // Slides the preview up from 50dp below its resting position over 500 ms and starts it on
        // the centre's display bitmap.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, DisplayUtil.dip2px(getContext(), 50), 0);
        translateAnimation.setInterpolator(new AnimationHelper.ViscousFluidInterpolator());
        translateAnimation.setDuration(500);
        mIvImage.startAnimation(translateAnimation);
        Bitmap bitmap = mCenter.getDisplayBitmap();
        mLayoutSeekBar.setVisibility(View.GONE);
        mIvImage.setImageBitmap(bitmap);
    }

    /**
     * Plays the exit animation first; cleanup in onClosed and clearing mIsActivated happen only
     * when it ends, whatever the animation argument.
     */
    @Override
    public void close(boolean animation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18366, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18366, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!mIsActivated) {
            return;
        }
        AnimationHelper.playAnimationTranslateOut(mIvImage, this, new AnimationHelper.OnAnimationEndListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEnd() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18381, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18381, new Class[0], Void.TYPE);
                    return;
                }
                onClosed(true);
                mIsActivated = false;
            }
        });
    }

    @Override
    public void onClosed(boolean animation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18367, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18367, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Releases the last render and the cached base. The cache is cleared under the lock and
        // set to null, so a running beauty job finishes before recycling and the next job rebuilds
        // it.
        BitmapUtil.recycleBitmap(mTemp);
        synchronized (mCacheLock) {
            BitmapUtil.recycleBitmap(mCacheBitmap);
            mCacheBitmap = null;
        }
        mAdapter.resetSelected();
    }

    /**
     * Posts the current beans and preview only when a render produced a valid mTemp. If nothing
     * was rendered, confirming just closes, like cancel.
     */
    @Override
    public void onConfirm(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18368, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18368, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (BitmapUtil.checkBitmapValid(mTemp)) {
            postEvent(new UpdateAdjustAndBeautyEvent(mAdjust, mBeauty, mTemp));
        }
        close(true);
    }

    /**
     * Closes without posting an event; the working beans are reloaded from the photo on the next
     * open.
     */
    @Override
    public void onCancel(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18369, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18369, new Class[]{View.class}, Void.TYPE);
            return;
        }
        close(true);
    }

    /**
     * Main slider: colour settings are applied once on release, while face slimming is applied
     * live while dragging.
     */
    private StartPointSeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStartTrackingTouch(StartPointSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar seekBar) {
            if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 18373, new Class[]{StartPointSeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 18373, new Class[]{StartPointSeekBar.class}, Void.TYPE);
                return;
            }
            // Releasing the slider in beauty mode only records the chosen value for statistics,
            // since the render already happened while it moved.
            if (mCurrentType != AdjustAdapter.AdjustType.ADJUST_TYPE_BEAUTY) {
                final int pro = seekBar.getProgress();
                applyAdjustRatio(mCurrentType, pro);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("value", Integer.valueOf(seekBar.getProgress()));
                StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_thinface_click, contentValues);
            }
        }

        @Override
        public void onSeekBarValueChange(StartPointSeekBar seekBar, double progress) {
            if (PatchProxy.isSupport(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 18371,
                    new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 18371,
                        new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                return;
            }
            if (mCurrentType == AdjustAdapter.AdjustType.ADJUST_TYPE_BEAUTY) {
                // Pairs the moving slimming value with the skin slider's current level, so both
                // beauty levels are always rendered together.
                applyBeautyRatio((int) progress, mSkincareSeekBar.getProgress());
            }
        }

        @Override
        public void onSeekBarValueMoving(StartPointSeekBar seekBar, double progress) {
            if (PatchProxy.isSupport(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 18372,
                    new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 18372,
                        new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                return;
            }
            if (mCurrentType == AdjustAdapter.AdjustType.ADJUST_TYPE_BEAUTY) {
                applyBeautyRatio((int) progress, mSkincareSeekBar.getProgress());
            }
        }
    };

    /**
     * Skin slider, shown only in beauty mode; it mirrors the main slider's beauty handling with
     * the two levels swapped.
     */
    private StartPointSeekBar.OnSeekBarChangeListener mOnSkincareSeekBarChangeListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStartTrackingTouch(StartPointSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar seekBar) {
            if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 18376, new Class[]{StartPointSeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 18376, new Class[]{StartPointSeekBar.class}, Void.TYPE);
                return;
            }
            if (mCurrentType == AdjustAdapter.AdjustType.ADJUST_TYPE_BEAUTY) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("value", Integer.valueOf(seekBar.getProgress()));
                StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_muscle_click, contentValues);
            }
        }

        @Override
        public void onSeekBarValueChange(StartPointSeekBar seekBar, double progress) {
            if (PatchProxy.isSupport(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 18374,
                    new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 18374,
                        new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                return;
            }
            if (mCurrentType == AdjustAdapter.AdjustType.ADJUST_TYPE_BEAUTY) {
                // The slimming level is read from the main slider so a skin change keeps the
                // current slimming.
                applyBeautyRatio(mSeekBar.getProgress(), (int) progress);
            }
        }

        @Override
        public void onSeekBarValueMoving(StartPointSeekBar seekBar, double progress) {
            if (PatchProxy.isSupport(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 18375,
                    new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar, new Double(progress)}, this, changeQuickRedirect, false, 18375,
                        new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                return;
            }
            if (mCurrentType == AdjustAdapter.AdjustType.ADJUST_TYPE_BEAUTY) {
                applyBeautyRatio(mSeekBar.getProgress(), (int) progress);
            }
        }
    };

    /**
     * Switches the sliders to the tapped setting, restores its stored value, updates slider
     * visibility and records the tap for statistics.
     */
    private AdjustAdapter.OnItemClickListener mOnItemClickListener = new AdjustAdapter.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(AdjustAdapter.AdjustType adjustType) {
            if (PatchProxy.isSupport(new Object[]{adjustType}, this, changeQuickRedirect, false, 18380,
                    new Class[]{AdjustAdapter.AdjustType.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adjustType}, this, changeQuickRedirect, false, 18380,
                        new Class[]{AdjustAdapter.AdjustType.class}, Void.TYPE);
                return;
            }
            mCurrentType = adjustType;
            mCenter.getCurrentPhotoBean();
            ContentValues contentValues = new ContentValues();
            // Drops the cached base on every selection, so the next beauty render rebuilds it with
            // any colour changes made since.
            synchronized (mCacheLock) {
                BitmapUtil.recycleBitmap(mCacheBitmap);
                mCacheBitmap = null;
            }
            switch (adjustType) {
                case ADJUST_TYPE_TEMPERATURE:
                    contentValues.put("level", "3");
                    // Temperature, saturation, brightness and contrast use a range of -50 to 50.
                    // Particle, sharpen, dark and beauty use 0 to 100.
                    mSeekBar.setAbsoluteMinMaxValue(-50, 50);
                    mSeekBar.setProgress(mAdjust.temperature);
                    break;
                case ADJUST_TYPE_SATURATION:
                    contentValues.put("level", "5");
                    mSeekBar.setAbsoluteMinMaxValue(-50, 50);
                    mSeekBar.setProgress(mAdjust.saturation);
                    break;
                case ADJUST_TYPE_BRIGHTNESS:
                    contentValues.put("level", "2");
                    mSeekBar.setAbsoluteMinMaxValue(-50, 50);
                    mSeekBar.setProgress(mAdjust.brightness);
                    break;
                case ADJUST_TYPE_PARTICLE:
                    contentValues.put("level", "7");
                    mSeekBar.setAbsoluteMinMaxValue(0, 100);
                    mSeekBar.setProgress(mAdjust.particle);
                    break;
                case ADJUST_TYPE_CONTRAST:
                    contentValues.put("level", "4");
                    mSeekBar.setAbsoluteMinMaxValue(-50, 50);
                    mSeekBar.setProgress(mAdjust.contrast);
                    break;
                case ADJUST_TYPE_SHARPEN:
                    contentValues.put("level", "6");
                    mSeekBar.setAbsoluteMinMaxValue(0, 100);
                    mSeekBar.setProgress(mAdjust.sharpen);
                    break;
                case ADJUST_TYPE_DARK:
                    mSeekBar.setAbsoluteMinMaxValue(0, 100);
                    mSeekBar.setProgress(mAdjust.dark);
                    contentValues.put("level", "8");
                    break;
                case ADJUST_TYPE_BEAUTY:
                    contentValues.put("level", "1");
                    mSeekBar.setAbsoluteMinMaxValue(0, 100);
                    // When beauty was already applied, the sliders show the saved levels.
                    // Otherwise both start at 20, a render is started at once and the diffuse
                    // animation plays.
                    if (mBeauty.applied) {
                        mSeekBar.setProgress(mBeauty.thinFace);
                        mSkincareSeekBar.setProgress(mBeauty.skincare);
                    } else {
                        mBeauty.thinFace = (beauty_offset + 15);
                        mBeauty.skincare = (beauty_offset + 15);
                        mSeekBar.setProgress(mBeauty.thinFace);
                        mSkincareSeekBar.setProgress(mBeauty.skincare);
                        applyBeautyRatio(mBeauty.thinFace, mBeauty.skincare);
                        mBeautyDiffuseView.startAnimation2(null);
                    }
                    break;
            }
            // When the face detector is disabled in the login data, the main slider area is hidden
            // in beauty mode, but the skin slider container is still shown.
            if (LoginPrefs.getInstance(getContext()).getInitialData().facedetector_disable && adjustType == AdjustAdapter.AdjustType.ADJUST_TYPE_BEAUTY) {
                mLayoutSeekBar.setVisibility(GONE);
            } else {
                mLayoutSeekBar.setVisibility(VISIBLE);
            }
            mSkincareContainer.setVisibility(adjustType == AdjustAdapter.AdjustType.ADJUST_TYPE_BEAUTY ? VISIBLE : GONE);
            mTvThinFace.setVisibility(adjustType == AdjustAdapter.AdjustType.ADJUST_TYPE_BEAUTY ? VISIBLE : INVISIBLE);
            StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_adjust_click, contentValues);

        }
    };

    /**
     * Gives every menu item half the spacing on each side, so neighbours are separated by two
     * halves. Integer division drops an odd pixel: a space of 65 gives 32 per side and a gap of
     * 64.
     */
    public static class MenuItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int space;

        public MenuItemDecoration(int spaceWidth) {
            space = spaceWidth;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space / 2;
            outRect.right = space / 2;
        }
    }

    /**
     * Spacing for 4.5 visible icons of 79dp across the screen minus 20dp, split into 5 gaps. For
     * example, on a 1080px screen where 79dp is 158px and 20dp is 40px: (1080 - 40 - 158 * 4.5) /
     * 5 = 329 / 5 = 65.8. initView then truncates this to 65.
     */
    public float calculateSpace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18370, new Class[0], Float.TYPE)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18370, new Class[0], Float.TYPE);
        }
        int iconWidth = DisplayUtil.dip2px(getContext(), 79);
        float space = (float) (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 20) - iconWidth * (4 + 0.5)) / 5;
        return space;
    }
}
