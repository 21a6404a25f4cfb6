/*
 * Runs the auto-crop editing screen. On opening, it loads the current display bitmap into a
 * CacheCropView and, when the shared BigObject.sTextInfo exists, fits that view to sTextInfo's
 * aspect ratio. It then has AutoCropView redraw on top. The rotate and mirror buttons edit the
 * crop view's matrices in place. Confirming either just closes or, possibly after a replace
 * prompt, builds a BeanAIFrame from the frame size, crop view matrices and visible rect, stores it
 * on the current photo bean and posts ResetComponentEvent. A null sTextInfo makes opening skip the
 * frame layout and makes confirming simply close.
 */
package com.bellaza.infashion.publish2.component.function.autocrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.BeanAIFrame;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.function.crop.CacheCropView;
import com.bellaza.infashion.publish2.event.updateevent.DoAutoCropEvent;
import com.bellaza.infashion.publish2.event.updateevent.ResetComponentEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateBitmapEvent;
import com.bellaza.infashion.publish2.widget.PublishConfirmView;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自动修剪功能组件
 *
 */
public class AutoCropComponent extends ViewComponent implements View.OnClickListener, PublishConfirmView.OnConfirmListener {
    /**
     * Consulted by PatchProxy at the top of most methods here; when it reports a replacement for a
     * method id, that method's own body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the photo whose support and display matrices carry the rotate and mirror edits and are
     * read back on confirm.
     */
    private CacheCropView mCropView;
    private PublishConfirmView mConfirmView;
    /**
     * Owns the loading dialog that setOnProgress shows and hides.
     */
    private ShowSthUtil mShowSthUtil;
    /**
     * Overlay that draws sTextInfo over the photo; it is invalidated in onOpened after the crop
     * view is resized.
     */
    private AutoCropView mAutoCropView;

    public AutoCropComponent(Context context) {
        super(context);
        // initView runs in each constructor, so the child views and listeners exist before
        // onOpened or any click uses them.
        initView();
    }

    public AutoCropComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     *  显示和隐藏正在执行的进度
     */
    public void setOnProgress(boolean start) {
        if (PatchProxy.isSupport(new Object[]{new Byte(start ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18676, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(start ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18676, new Class[]{boolean.class}, void.class);
        } else {
            if (start) {
                mShowSthUtil.showLoadingDialog();
            } else {
                mShowSthUtil.hideLoadingDialog();
            }
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18677, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18677, new Class[0], void.class);
        } else {
            // Inflates with this view as parent so the lookups below resolve inside it; each cast
            // throws ClassCastException if an id points at another view type.
            inflate(getContext(), R.layout.publish_auto_crop_component, this);
            mShowSthUtil = new ShowSthUtil(getContext());
            mCropView = (CacheCropView) findViewById(R.id.iv_photo_auto_crop);
            mAutoCropView = (AutoCropView) findViewById(R.id.v_clip_auto_crop);
            mConfirmView = (PublishConfirmView) findViewById(R.id.publish_auto_crop_confirm);
            mConfirmView.setTitle("自动修剪");
            mConfirmView.setConfirmListener(this);
            // The three tool buttons share one listener, and onClick routes by view id.
            findViewById(R.id.crop_rotate).setOnClickListener(this);
            findViewById(R.id.crop_mirror_h).setOnClickListener(this);
            findViewById(R.id.crop_mirror_v).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18678, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18678, new Class[]{View.class}, void.class);
        } else {
            int id = view.getId();
            if (id == R.id.crop_rotate) {
                handleRotateClick();
            } else if (id == R.id.crop_mirror_v) {
                handleMirrorVClick();
            } else if (id == R.id.crop_mirror_h) {
                handleMirrorHClick();
            }
        }
    }

    private void handleRotateClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18679, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18679, new Class[0], void.class);
        } else {
            // The pivot is read before reset() and update() run, so those calls do not change the
            // point the rotation turns about.
            PointF pointF = mCropView.getCenterPoint();
            mCropView.reset();
            mCropView.update();
            // Adds 90 degrees about the pivot to whatever mSuppMatrix2 already holds, and that
            // combined matrix is then concatenated onto the support matrix.
            mCropView.mSuppMatrix2.postRotate(90.f, pointF.x, pointF.y);
            // The matrix concatenated after the rotation depends on the mode: getTmpMatrix outside
            // fill mode, getCenterCropMatrix in fill mode.
            if (!mCropView.isFillMode()) {
                mCropView.getSuppMatrix().postConcat(mCropView.mSuppMatrix2);
                mCropView.getSuppMatrix().postConcat(mCropView.getTmpMatrix());
            } else {
                mCropView.getSuppMatrix().postConcat(mCropView.mSuppMatrix2);
                mCropView.getSuppMatrix().postConcat(mCropView.getCenterCropMatrix());
            }
            // Editing the matrices alone does not redraw; setImageMatrix pushes the crop view's
            // display matrix to the view.
            mCropView.setImageMatrix(mCropView.getDisplayMatrix());
        }
    }

    private void handleMirrorVClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18680, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18680, new Class[0], void.class);
        } else {
            PointF pointF = mCropView.getCenterPoint();
            // A y scale of -1 about the pivot flips top and bottom. It goes into mSuppMatrix2 as
            // well, so the rotate handler, which concatenates mSuppMatrix2, carries the flip
            // forward.
            mCropView.mSuppMatrix2.postScale(1, -1, pointF.x, pointF.y);
            mCropView.getSuppMatrix().postScale(1, -1, pointF.x, pointF.y);
            // getMirrorVerticalMatrix is concatenated after the flip, where the rotate handler
            // puts its mode-dependent matrix.
            mCropView.getSuppMatrix().postConcat(mCropView.getMirrorVerticalMatrix());
            mCropView.setImageMatrix(mCropView.getDisplayMatrix());
        }
    }

    private void handleMirrorHClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18681, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18681, new Class[0], void.class);
        } else {
            PointF pointF = mCropView.getCenterPoint();
            // Same steps as the vertical mirror but with x scaled by -1, flipping left and right,
            // followed by getMirrorCorrectMatrix.
            mCropView.mSuppMatrix2.postScale(-1, 1, pointF.x, pointF.y);
            mCropView.getSuppMatrix().postScale(-1, 1, pointF.x, pointF.y);
            mCropView.getSuppMatrix().postConcat(mCropView.getMirrorCorrectMatrix());
            mCropView.setImageMatrix(mCropView.getDisplayMatrix());
        }
    }

    @Override
    public void onOpened(BeanPublishPhoto publishPhoto) {
        if (PatchProxy.isSupport(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 18682, new Class[]{BeanPublishPhoto.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 18682, new Class[]{BeanPublishPhoto.class}, void.class);
        } else {
            Bitmap bitmap = mCenter.getDisplayBitmap();
            // An invalid display bitmap closes the component at once, so none of the crop view
            // setup runs on it.
            if (!BitmapUtil.checkBitmapValid(bitmap)) {
                close(true);
            } else {
                mCropView.setImageBitmap(bitmap);
                mCropView.setImageMatrix(mCropView.getDisplayMatrix());
                mCropView.setFrameMaskColor(Color.parseColor("#f6f6f6"));
                // Without sTextInfo the crop view keeps its layout size and the overlay draws
                // nothing.
                if (BigObject.sTextInfo != null) {
                    float w = BigObject.sTextInfo.width;
                    float h = BigObject.sTextInfo.height;
                    int cw = mCenter.getPhotoViewWidth();
                    int ch = mCenter.getPhotoViewHeight();
                    // Height is passed first, and the result holds the fitted height at index 0
                    // and the fitted width at index 1, as the layout params below read it.
                    ContainerCalculateUtil helper = new ContainerCalculateUtil(ch, cw);
                    float[] as = helper.calculate((int) w, (int) h);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mCropView.getLayoutParams();
                    lp.width = (int) as[1];
                    lp.height = (int) as[0];
                    // The margins center the fitted box in the photo area; for example, cw 1080
                    // and a fitted width of 810 give a left margin of (1080 - 810) / 2 = 135.
                    lp.leftMargin = (cw - lp.width) / 2;
                    lp.topMargin = (ch - lp.height) / 2;
                    mCropView.setLayoutParams(lp);
                    // The crop frame gets the same fitted size as the view.
                    mCropView.setFrameSize((int) as[1], (int) as[0], 0, "#f6f6f6", 0, 0);
                    // The overlay computes its own fit from its size in onDraw, so it is
                    // invalidated to redraw with the current sTextInfo.
                    mAutoCropView.invalidate();
                }
            }
        }
    }

    @Override
    public void onClosed(boolean cancel) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18683, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18683, new Class[]{boolean.class}, void.class);
        } else {
            // The cancel flag is not read, so the crop view is cleaned the same way however the
            // session ended.
            mCropView.clean();
        }
    }

    @Override
    public void unregister() {
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18684, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18684, new Class[0], void.class);
        } else {
            // Cancel path: nothing is written to the photo bean before closing.
            close(true);
        }
    }

    @Override
    public void onConfirm(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18685, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18685, new Class[]{View.class}, void.class);
        } else {
            // 生成一张修剪的图
            handleConfirmClick2();

            // Logged once the confirm flow has started, even when that flow only closes or leaves
            // the replace prompt open.
            StatisticsUtil.ALL.onEvent(R.string.um_client_edit_autocut_finish_click);
        }
    }

    /**
     * Sends the crop as an UpdateBitmapEvent carrying the display matrix (shifted so the frame's
     * top-left is the origin), the frame size, the bitmap width and the support matrix.
     */
    private void handleConfirmClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18686, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18686, new Class[0], void.class);
        } else {
            if (BigObject.sTextInfo == null) {
                close(true);
                return;
            }
            postEvent(new DoAutoCropEvent());
            UpdateBitmapEvent event = new UpdateBitmapEvent();
            event.type = 3;
            Matrix displayMat = mCropView.getDisplayMatrix();

            Rect rect = mCropView.getRealFrameRect();
            // Translating by minus the frame's top-left maps view coordinates to frame-local ones;
            // for example, a frame at (135, 0) moves a point at x 135 to x 0.
            displayMat.postTranslate(-rect.left, -rect.top);

            event.width = rect.width();
            event.height = rect.height();
            // Throws ClassCastException if the crop view's drawable is not a BitmapDrawable.
            event.bitmapWidth = ((BitmapDrawable) mCropView.getDrawable()).getBitmap().getWidth();
            event.displayMatrix = displayMat;
            event.suppMatrix = mCropView.getSuppMatrix();
            BigObject.sTextInfo.use_clip = true;
            postEvent(event);
            close(true);
        }
    }

    // 已使用智能P图边框时先确认是否替换
    private void handleConfirmClick2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18687, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18687, new Class[0], void.class);
        } else if (BigObject.sTextInfo == null) {
            close(true);
        } else if (mCenter.getCurrentPhotoBean().mAIFrame != null &&mCenter.getCurrentPhotoBean().mAIFrame.useFrame) {
            InAlertDialog inAlertDialog = DialogManager.createInAlertDialog(getContext())
                    .setContent("使用自动修剪将替换智能P图的边框")
                    .setPositive("确定", new InAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View view) {
                            // Only the positive action runs the crop.
                            doAutoCrop();
                        }
                    }).setNegative("取消", new InAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View view) {
                        }
                    }).build();
            inAlertDialog.setCanceledOnTouchOutside(true);
            inAlertDialog.show();
        } else {
            doAutoCrop();
        }
    }

    private void doAutoCrop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18688, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18688, new Class[0], void.class);
        } else {
            // Relies on the sTextInfo null check that handleConfirmClick2 makes before either call
            // path reaches here.
            postEvent(new DoAutoCropEvent());
            int width = (int) BigObject.sTextInfo.width;
            int height = (int) BigObject.sTextInfo.height;

            BeanAIFrame frame = new BeanAIFrame();
            // The frame covers the whole sTextInfo area from the origin.
            frame.left = 0;
            frame.right = width;
            frame.top = 0;
            frame.bottom = height;
            frame.width = width;
            frame.height = height;
            frame.useFrame = true;
            int[] ints = mCenter.getOriginalBitmapSize(false);
            frame.finalWidth = ints[0];
            // Keeps the frame's aspect ratio at the original bitmap width; a 300x400 frame with an
            // original width of 1080 gives 400 * 1080 / 300 = 1440. The math is done in float, so
            // a zero width gives an infinite or NaN quotient before the int cast.
            frame.finalHeight = (int) ((float) height * ints[0] / width);
            Rect rect = mCropView.getRealFrameRect();
            frame.visibleWidth = rect.width();
            frame.visibleHeight = rect.height();
            frame.bitmapWidth = ((BitmapDrawable) mCropView.getDrawable()).getBitmap().getWidth();
            Matrix suppMat = mCropView.getSuppMatrix();
            // The arrays are allocated only when missing, with the nine floats that
            // Matrix.getValues requires.
            if (frame.suppMatrixValue == null) {
                frame.suppMatrixValue = new float[9];
            }
            // With a null support matrix the array is left as allocated.
            if (suppMat != null) {
                suppMat.getValues(frame.suppMatrixValue);
            }
            Matrix displayMat = mCropView.getDisplayMatrix();
            Rect rect1 = mCropView.getRealFrameRect();
            // Same frame-local shift as in the UpdateBitmapEvent path, applied before the values
            // are copied.
            displayMat.postTranslate(-rect1.left, -rect1.top);
            if (frame.displayMatrixValue == null) {
                frame.displayMatrixValue = new float[9];
            }
            if (displayMat != null) {
                displayMat.getValues(frame.displayMatrixValue);
            }

            // The order matters: cacheCurrent runs while the bean has no AI frame and has
            // mUseAutoCrop set, and the new frame is attached only after it returns.
            mCenter.getCurrentPhotoBean().mAIFrame = null;

            mCenter.getCurrentPhotoBean().mUseAutoCrop = true;
            BigObject.sTextInfo.use_clip = true;
            mCenter.cacheCurrent();

            mCenter.getCurrentPhotoBean().mAIFrame = frame;
            // Posted after the bean holds the new frame, so handlers that read the bean find it.
            postEvent(new ResetComponentEvent(false));

            close(true);
        }
    }

    @Override
    public void onCancel(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18689, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18689, new Class[]{View.class}, void.class);
        } else {
            // Cancel on the confirm bar takes the goBack path.
            goBack();
        }
    }
}
