/*
 * Runs the photo crop panel of the publish flow. It wires the ratio, fill, mirror and rotate
 * buttons and a confirm/cancel bar to a ComponentCropView, which does the actual cropping. On open
 * it restores a photo's earlier crop (matrix, ratio, fill mode) or starts fresh. On confirm it
 * either hands a newly cropped bitmap to an ICropActionListener, or writes a BeanCropInfo onto the
 * current photo, adjusts its AI frame, posts a ResetComponentEvent and closes. An ErrorSizeEvent
 * forces the panel open and sets a flag that changes the statistics sent and makes cancel or back
 * return to the previous step.
 */
package com.bellaza.infashion.publish2.component.function.crop;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.BeanAIFrame;
import com.bellaza.infashion.lib.publish.bean.BeanCropInfo;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.FlexibleToast;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.ErrorSizeEvent;
import com.bellaza.infashion.publish2.event.updateevent.ResetComponentEvent;
import com.bellaza.infashion.publish2.util.AnimationHelper;
import com.bellaza.infashion.publish2.widget.PublishConfirmView;
import com.bellaza.lib.in.delegate.util.CostUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 裁剪组件
 */
public class ComponentCropWrapView extends ViewComponent implements View.OnClickListener,
        ComponentCropView.IRatioListener, PublishConfirmView.OnConfirmListener{
    /**
     * Checked by the PatchProxy guard that opens most methods below; the anonymous listener in
     * close has its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int RATIO_9X16 = 0;
    public static final int RATIO_3X4 = 1;
    public static final int RATIO_1X1 = 2;
    public static final int RATIO_4X3 = 3;
    public static final int RATIO_16X9 = 4;
    /**
     * Each ratio constant equals its own position here, so RATIOS[i] == i, and mCurrentRatio
     * indexes RATIOS, RATIO_RES and mRatioTexts alike.
     */
    private static final int[] RATIOS = {RATIO_9X16, RATIO_3X4, RATIO_1X1, RATIO_4X3, RATIO_16X9};
    private static final int[] RATIO_RES = {R.drawable.publish_component_crop_9x16,
            R.drawable.publish_component_crop_3x4, R.drawable.publish_component_crop_1x1,
            R.drawable.publish_component_crop_4x3, R.drawable.publish_component_crop_16x9};
    /**
     * Index 0 pairs with FILL_TEXTS[0] and is shown while mIsFillMode is true; index 1 is shown
     * when it is false.
     */
    private static final int[] FILL_RES = {R.drawable.publish_component_crop_paperwhite,
            R.drawable.publish_component_crop_fill};
    private static final int[] RATIO_TEXTS = {R.string.publish_component_crop_ratio_9x16,
            R.string.publish_component_crop_ratio_3x4, R.string.publish_component_crop_ratio_1x1,
            R.string.publish_component_crop_ratio_4x3, R.string.publish_component_crop_ratio_16x9};
    private static final int[] FILL_TEXTS = {R.string.publish_component_crop_white,
            R.string.publish_component_crop_fill};

    /**
     * Position in the five parallel ratio arrays; it must stay in 0..4 or the lookups in
     * updateRatioViewStatus go out of bounds.
     */
    private int mCurrentRatio = RATIO_1X1;
    private String[] mRatioTexts = new String[RATIO_TEXTS.length];
    private String[] mFillTexts = new String[FILL_TEXTS.length];

    //ratio view
    private View mOpRatioView;
    private View mOpFillView;
    private View mOpMirrorView;
    private View mOpRotateView;

    private PublishConfirmView mConfrim;

    private TextView mRatioTextView;
    private ImageView mRatioImageView;

    private TextView mFillTextView;
    private ImageView mFillImageView;

    private ComponentCropView mCropView;
    /**
     * Starts true and is reset to true by clean and by onOpened when the photo has no crop info;
     * it is flipped only in handleFillClick.
     */
    private boolean mIsFillMode = true;

    /**
     * -1 means the ratio is free; any larger value set by setFixedRatio makes handleRatioClick
     * return without changing anything.
     */
    private int mFixedRatio = -1;

    //裁剪 action listener, 设置后确认和取消交给调用方处理
    private ICropActionListener mCropActionListener;
    //是否切换过填白
    private boolean useFill;
    /**
     * Set only by an ErrorSizeEvent and cleared in onConfirm and onClosed; while true, confirm,
     * cancel and back log the forced-cut statistic, and cancel and back also call backToPrevious.
     */
    private boolean mIsErrorSize = false;

    public ComponentCropWrapView(Context context) {
        super(context);
    }

    public ComponentCropWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // normal body is skipped; most methods below begin with the same guard. Otherwise views
        // are bound only after inflation, since initialize looks up child views by id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18824, new Class[0], Void.TYPE);
        } else {
            super.onFinishInflate();
            //控件初始化
            initialize();
        }
    }

    /**
     * 初始化控件
     */
    public void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18825, new Class[0], Void.TYPE);
            return;
        }

        // Resolves the label strings once, so later handlers can index mRatioTexts and mFillTexts
        // by position instead of reading resources on each click.
        for (int i = 0; i < RATIO_TEXTS.length; i++) {
            mRatioTexts[i] = getResources().getString(RATIO_TEXTS[i]);
        }
        for (int i = 0; i < FILL_TEXTS.length; i++) {
            mFillTexts[i] = getResources().getString(FILL_TEXTS[i]);
        }

        mConfrim = (PublishConfirmView) findViewById(R.id.publish_crop_confirm);
        mConfrim.setTitle(getContext().getString(R.string.publish_edit_menu_crop_text));
        // The bar reports back through onConfirm and onCancel, which run the confirm and cancel
        // handlers.
        mConfrim.setConfirmListener(this);

        //操作按钮
        mOpRatioView = findViewById(R.id.crop_ratio);
        mOpFillView = findViewById(R.id.crop_fill);
        mOpMirrorView = findViewById(R.id.crop_mirror);
        mOpRotateView = findViewById(R.id.crop_rotate);
        // All four buttons share onClick, which picks the handler by view id.
        mOpRatioView.setOnClickListener(this);
        mOpFillView.setOnClickListener(this);
        mOpMirrorView.setOnClickListener(this);
        mOpRotateView.setOnClickListener(this);

        //ratio
        mRatioTextView = (TextView) findViewById(R.id.crop_ratio_text);
        mRatioImageView = (ImageView) findViewById(R.id.crop_ratio_img);

        //fill
        mFillTextView = (TextView) findViewById(R.id.crop_fill_text);
        mFillImageView = (ImageView) findViewById(R.id.crop_fill_img);

        mCropView = (ComponentCropView) findViewById(R.id.component_crop_view);
        // The crop view reports its starting ratio through onInitialRatioChanged, which syncs the
        // ratio icon and label.
        mCropView.setRatioListener(this);
        setOnClickListener(this);
    }

    public void show(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 18826, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 18826, new Class[]{Bitmap.class}, Void.TYPE);
        } else {
            // Shows the bitmap without restoring any earlier crop matrix or ratio, unlike
            // onOpened.
            setVisibility(VISIBLE);
            mCropView.show(bitmap);
        }
    }

    /**
     * 设置裁剪 action 监听
     */
    public void setCropActionListener(ICropActionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 18827, new Class[]{ICropActionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 18827, new Class[]{ICropActionListener.class}, Void.TYPE);
        } else {
            // Once set, confirm passes a new bitmap to this listener and cancel calls its
            // onCancel, instead of editing the current photo or closing the panel here.
            mCropActionListener = listener;
            setVisibility(VISIBLE);
        }
    }

    /**
     * 设置固定比例
     */
    public void setFixedRatio(int fixedRatio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fixedRatio)}, this, changeQuickRedirect, false, 18828, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fixedRatio)}, this, changeQuickRedirect, false, 18828, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Kept here as well so that ratio clicks can be ignored; the crop view gets the same
        // value.
        this.mFixedRatio = fixedRatio;
        mCropView.setFixedRatio(fixedRatio);
    }

    /**
     * 设置进入时可选择的比例
     */
    public void setIndiceRatio(int ratio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratio)}, this, changeQuickRedirect, false, 18829, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ratio)}, this, changeQuickRedirect, false, 18829, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mCropView.setIndiceRatio(ratio);
        }
    }

    /**
     * 设置未压缩的原始图 将要被压缩的尺寸
     */
    public void setIndicCompressSize(int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 18830, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 18830, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mCropView.setIndicCompressSize(size);
        }
    }

    /**
     * 点击响应
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18831, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18831, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Ids other than the four buttons, such as a click on the panel itself, fall through every
        // branch and do nothing.
        final int id = v.getId();
        if (id == R.id.crop_ratio) {
            handleRatioClick(v);
        } else if (id == R.id.crop_fill) {
            handleFillClick(v);
        } else if (id == R.id.crop_mirror) {
            handleMirrorClick(v);
        } else if (id == R.id.crop_rotate) {
            handleRotateClick(v);
        }
    }

    private void handleCancelClick(View cacnel) {
        if (PatchProxy.isSupport(new Object[]{cacnel}, this, changeQuickRedirect, false, 18832, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cacnel}, this, changeQuickRedirect, false, 18832, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Forced-cut cancel is logged with status "0"; the confirm path logs the same event with
        // "1".
        if (mIsErrorSize) {
            ContentValues values = new ContentValues();
            values.put("status", "0");
            StatisticsUtil.ALL.onEvent(R.string.um_client_fix_upload_page_forcedcut_click, values);
        }

        // With a listener the caller decides whether to close; without one the panel closes with
        // animation.
        if (null != mCropActionListener) {
            mCropActionListener.onCancel();
        } else {
            close(true);
        }

    }

    private void handleConfirmClick(View confirm) {
        if (PatchProxy.isSupport(new Object[]{confirm}, this, changeQuickRedirect, false, 18833, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{confirm}, this, changeQuickRedirect, false, 18833, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Starts a timer whose checkpoints are the CostUtils.print calls around the event post
        // further down.
        CostUtils.start();
        if (mIsErrorSize) {
            ContentValues values = new ContentValues();
            values.put("status", "1");
            StatisticsUtil.ALL.onEvent(R.string.um_client_fix_upload_page_forcedcut_click, values);
        } else {
            //友盟统计
            StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_cut_yes_click30);
            //美啦统计
            StatisticsUtil.post(getContext(), R.string.um_cut_yes_click30);
        }
        //裁剪完成: 有 listener 时回调给调用方, 否则在这里更新当前图片的裁剪信息

        if (mCropActionListener != null) {
            //生成裁剪后的新图回调给调用方
            final Bitmap newBitmap = mCropView.creatNewPhoto();
            // Only the caller receives the result: the photo bean is left unchanged and the panel
            // is not closed by this branch.
            mCropActionListener.onConfirm(newBitmap);
        } else {
            BeanCropInfo cropInfo = null;
            // The uncropped original is read so the stored matrices describe the full bitmap; if
            // it fails the validity check, a toast appears, the photo keeps its old crop and the
            // panel stays open.
            Bitmap bitmap = mCenter.getOriginalBitmapWithoutCrop();
            if (!BitmapUtil.checkBitmapValid(bitmap)) {
                ToastUtil.showTextShort(mCropView.getContext(), "裁剪失败");
            } else {
                //新的显示 matrix, 平移到以裁剪框左上角为原点
                Matrix displayMatrix = mCropView.getDisplayMatrix();
                Rect frame = mCropView.getRealFrame();
                // Shifts the display matrix so the crop frame's top-left becomes the origin; for a
                // frame at left 40, top 120, the point (40, 120) maps to (0, 0).
                displayMatrix.postTranslate(-frame.left, -frame.top);
                //新建裁剪参数信息
                cropInfo = new BeanCropInfo();
                cropInfo.width = frame.width();
                cropInfo.height = frame.height();
                cropInfo.bitmapWidth = bitmap.getWidth();
                // Matrices are stored as nine-float arrays so onOpened can rebuild them with
                // Matrix.setValues when the photo is cropped again.
                cropInfo.displayMatrix = new float[9];
                displayMatrix.getValues(cropInfo.displayMatrix);
                //supp matrix
                cropInfo.suppMatrix = new float[9];
                mCropView.getSuppMatrix().getValues(cropInfo.suppMatrix);

                //填白信息
                cropInfo.fill = mCropView.isFill();
                final BeanPublishPhoto photo = mCenter.getCurrentPhotoBean();
                boolean ratio_changed = false;
                if (photo.mCropInfo != null) {
                    // Compares the new frame's aspect with the previous crop's, or with the
                    // bitmap's own if it was never cropped; a previous 300x400 (0.75) against a
                    // new 600x800 (0.75) is unchanged, while 600x600 (1.0) counts as changed.
                    float oldRatio = photo.mCropInfo.width / (float) photo.mCropInfo.height;
                    float newRatio = frame.width() / (float) (frame.height());
                    ratio_changed = (oldRatio != newRatio);
                } else {
                    float oldRatio = bitmap.getWidth() / (float) bitmap.getHeight();
                    float newRatio = frame.width() / (float) (frame.height());
                    ratio_changed = (oldRatio != newRatio);
                }
                //设置裁剪信息
                photo.mCropInfo = cropInfo;
                photo.mUseCropWhite = useFill;
                photo.mUseCrop = true;
                photo.mUseServer = false;
                //如果裁剪后左右补白，需要重置框
                if (photo.mAIFrame != null) {
                    //如果有使用AI部位信息, 需要去重置
                    if (photo.mAIFrame.useFrame) {
                        // Caches the photo state after the new crop info is set; in manual mode
                        // the call comes after the AI frame is cleared, so the cache holds no
                        // frame.
                        mCenter.cacheCurrent();
                        //比例调整时将之前缓存的逻辑区域置空
                        if (ratio_changed) {
                            // Cached matrix values only fit the old shape, so they are dropped
                            // when the aspect ratio changes and kept when it stays the same.
                            photo.mAIFrame.suppMatrixValue = null;
                            photo.mAIFrame.displayMatrixValue = null;
                        }
                    } else {
                        //手动模式。生成手动模式对应的AIFrame
                        photo.mAIFrame = null;
                        mCenter.cacheCurrent();
                        //图片按照裁剪后的效果，进行适宽压缩处理
                        final int[] size = mCenter.getOriginalBitmapSize(false);
                        int originalWidth = size[0];
                        int croppedHeight = frame.height();
                        int croppedWidth = frame.width();
                        // Scales the crop to the original width: originalWidth 1080 with a 600x800
                        // frame gives (1080 / 600) * 800 = 1440, so the frame becomes 0,0 to
                        // 1080x1440.
                        int scaledHeight = (int) (((float) originalWidth / croppedWidth) * croppedHeight);
                        int scaledWidth = originalWidth;
                        BeanAIFrame aiFrame = new BeanAIFrame();
                        aiFrame.left = 0;
                        aiFrame.top = 0;
                        aiFrame.right = scaledWidth;
                        aiFrame.bottom = scaledHeight;
                        aiFrame.width = scaledWidth;
                        aiFrame.height = scaledHeight;
                        aiFrame.finalHeight = scaledHeight;
                        aiFrame.finalWidth = scaledWidth;
                        photo.mAIFrame = aiFrame;
                    }
                    // A photo with an AI frame gets ResetComponentEvent(false, true); a photo
                    // without one gets (true, true) below, and both branches then close.
                    postEvent(new ResetComponentEvent(false, true));
                    close(true);
                } else {
                    CostUtils.print("before post");
                    postEvent(new ResetComponentEvent(true, true));
                    CostUtils.print("after post");
                    close(true);
                }
            }
        }
    }


    private void handleRotateClick(View rotate) {
        if (PatchProxy.isSupport(new Object[]{rotate}, this, changeQuickRedirect, false, 18834, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rotate}, this, changeQuickRedirect, false, 18834, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Rotation and the redraw are handled entirely by the crop view; this panel keeps no
        // rotation state.
        mCropView.onRightRotateClick2(rotate);
    }

    private void handleMirrorClick(View mirror) {
        if (PatchProxy.isSupport(new Object[]{mirror}, this, changeQuickRedirect, false, 18835, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mirror}, this, changeQuickRedirect, false, 18835, new Class[]{View.class}, Void.TYPE);
            return;
        }

        mCropView.onLeftRightMirrorClick2(mirror);
    }

    private void handleFillClick(View fill) {
        if (PatchProxy.isSupport(new Object[]{fill}, this, changeQuickRedirect, false, 18836, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fill}, this, changeQuickRedirect, false, 18836, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Only leaving fill mode sets useFill; it is never set back to false here, so switching
        // out and back in still counts as having used fill.
        if (mIsFillMode) {
            useFill = true;
        }
        mIsFillMode = !mIsFillMode;
        mCropView.onFillModeChanged(mIsFillMode);
        // Text and icon use the same index: 0 while in fill mode, 1 otherwise, because
        // !mIsFillMode ? 1 : 0 equals mIsFillMode ? 0 : 1.
        mFillTextView.setText(mFillTexts[mIsFillMode ? 0 : 1]);
        mFillImageView.setImageResource(FILL_RES[!mIsFillMode ? 1 : 0]);
        //友盟统计
        StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_cut_white_click30);
        //美啦统计
        StatisticsUtil.post(getContext(), R.string.um_cut_white_click30);
    }

    private void handleRatioClick(View ratio) {
        if (PatchProxy.isSupport(new Object[]{ratio}, this, changeQuickRedirect, false, 18837, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ratio}, this, changeQuickRedirect, false, 18837, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // A fixed ratio blocks cycling entirely, so the icon and label keep whatever
        // onInitialRatioChanged last set.
        if (mFixedRatio > -1) {
            return;
        }

        // Cycles forward and wraps: 2 (1x1) goes to 3 (4x3), and 4 (16x9) goes to 0 (9x16) because
        // 5 is not below RATIOS.length.
        mCurrentRatio = mCurrentRatio + 1 < RATIOS.length ? mCurrentRatio + 1 : 0;
        mCropView.onRatioViewClick(ratio, RATIOS[mCurrentRatio]);
        updateRatioViewStatus(mCurrentRatio);
    }

    private void updateRatioViewStatus(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18838, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 18838, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // The icon and label are both taken from index, so they always match the same ratio.
        mRatioImageView.setImageResource(RATIO_RES[index]);
        mRatioTextView.setText(mRatioTexts[index]);
    }

    /**
     * 首次进入编辑的允许用户选用的顺时针方向的比例
     */
    @Override
    public void onInitialRatioChanged(int ratio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratio)}, this, changeQuickRedirect, false, 18839, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ratio)}, this, changeQuickRedirect, false, 18839, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // The crop view's ratio is used directly as an array index, which works because each ratio
        // constant equals its position.
        mCurrentRatio = ratio;
        updateRatioViewStatus(mCurrentRatio);
        // Refreshes the fill label too, since onOpened may have changed mIsFillMode just before
        // the crop view reported its ratio.
        mFillTextView.setText(mFillTexts[mIsFillMode ? 0 : 1]);
        mFillImageView.setImageResource(FILL_RES[!mIsFillMode ? 1 : 0]);
    }

    /**
     * Later ratio changes reported by the crop view are ignored; the panel tracks ratio through
     * its own clicks instead.
     */
    @Override
    public void onRatioChanged(int ratio) {

    }

    //关闭时重置填白模式并隐藏裁剪视图
    private void clean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18840, new Class[0], Void.TYPE);
            return;
        }

        // Puts the crop view back into fill mode before hiding it, so the next open starts from
        // the default unless onOpened restores saved crop info.
        mIsFillMode = true;
        mCropView.onFillModeChanged(mIsFillMode);
        mCropView.hide();
    }

    @Override
    public void onConfirm(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18841, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18841, new Class[]{View.class}, Void.TYPE);
        } else {
            // The flag is cleared only after the handler, because handleConfirmClick reads it to
            // choose which statistic to send.
            handleConfirmClick(v);
            mIsErrorSize = false;
        }
    }

    @Override
    public void onCancel(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18842, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18842, new Class[]{View.class}, Void.TYPE);
        } else {
            handleCancelClick(v);
            // The flag is read after handleCancelClick, so a forced-size cancel both runs the
            // normal cancel path and steps back to the previous page.
            if (mIsErrorSize) {
                mCenter.backToPrevious();
            }
        }
    }

    @Override
    public void onOpened(BeanPublishPhoto photo) {
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 18843, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 18843, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }

        // Restores the flag saved on the last confirm, so handleFillClick only ever adds to it.
        useFill = photo.mUseCropWhite;
        //设置fill/whiteline模式、比例 优先使用 cropInfo 的裁剪信息
        if (photo.mCropInfo != null) {
            //使用上次的裁剪结果
            final Matrix suppMatrix = new Matrix();
            suppMatrix.setValues(photo.mCropInfo.suppMatrix);
            // The saved frame size gives the ratio to restore; a 1080x1440 crop yields 0.75.
            final float ratio = (float) photo.mCropInfo.width / photo.mCropInfo.height;
            mCropView.setFillMode(photo.mCropInfo.fill);
            mIsFillMode = photo.mCropInfo.fill;
            // Fill mode is set on the crop view before show, so the restored bitmap is drawn with
            // the saved mode.
            mCropView.show(mCenter.getOriginalBitmapWithoutCrop(), suppMatrix, ratio);
        } else {
            //从未裁剪过
            mIsFillMode = true;
            mCropView.setFillMode(true);
            mCropView.show(mCenter.getOriginalBitmapWithoutCrop());
        }

        //设置填白图标
        mFillTextView.setText(mFillTexts[mIsFillMode ? 0 : 1]);
        mFillImageView.setImageResource(FILL_RES[!mIsFillMode ? 1 : 0]);

        // Animates the bottom toolbar in; close plays the matching exit animation on the same
        // view.
        AnimationHelper.playAnimationBottomIn(findViewById(R.id.crop_bottom));
    }

    @Override
    public void onClosed(boolean anim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18844, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18844, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        clean();
        mIsErrorSize = false;
    }

    @Override
    public void close(boolean anim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18845, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18845, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mIsActivated) {
            AnimationHelper.playAnimationBottomOut(findViewById(R.id.crop_bottom), this, new AnimationHelper.OnAnimationEndListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEnd() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18848, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18848, new Class[0], Void.TYPE);
                    } else {
                        // onClosed runs before the panel is marked inactive, so clean and the flag
                        // reset happen while mIsActivated is still true.
                        ComponentCropWrapView.this.onClosed(true);
                        ComponentCropWrapView.this.mIsActivated = false;
                    }
                }

            });
        }
    }

    /**
     * Nothing to unregister; events reach this panel through handlerEvent.
     */
    @Override
    public void unregister() {

    }


    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18846, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18846, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else {
            if (event instanceof ErrorSizeEvent) {
                // Setting the flag before opening lets the later confirm, cancel and back handlers
                // treat the session as a forced crop.
                mIsErrorSize = true;
                FlexibleToast.Builder builder = new FlexibleToast.Builder(getContext())
                        .setFirstText(getResources().getString(R.string.publish_toast_limited_photo_size))
                        .setGravity(Gravity.CENTER)
                        .setBackground(R.drawable.bussiness_toast_bg_circle_cornor_rect_white)
                        .setTextColor(getResources().getColor(R.color.global_ff333333))
                        .setDuration(0);
                new FlexibleToast(getContext()).toastShow(builder);
                // Asks the center to open this panel, so the user must crop the photo before
                // continuing.
                mCenter.open(this);
                StatisticsUtil.ALL.onEvent(R.string.um_client_fix_upload_page_forcedcut_enter);
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18847, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18847, new Class[0], Boolean.TYPE);
        }

        // In the forced-crop case, back also leaves the current page and is logged like a cancel
        // with status "0"; the base class decides the return value in both cases.
        if (mIsErrorSize) {
            mCenter.backToPrevious();
            ContentValues values = new ContentValues();
            values.put("status", "0");
            StatisticsUtil.ALL.onEvent(R.string.um_client_fix_upload_page_forcedcut_click, values);
        }
        return super.onBackPressed();
    }

    /**
     * Implemented by callers that want the cropped bitmap itself; onConfirm receives the result of
     * the crop view's creatNewPhoto, and onCancel takes the place of closing the panel.
     */
    interface ICropActionListener {
        void onConfirm(Bitmap newBitmap);
        void onCancel();
    }
}
