/*
 * Lets the user paint a selection mask over a photo and turns each stroke or dragged rectangle
 * into a refined mask through a native cut-out instance created in the constructor. The required
 * call order is setOriginBitmap, then initView, then setMagifier, then switchOnTouchListener.
 * Touch listeners convert view coordinates to bitmap pixels with the parent's suppMatrix and
 * mAdjustedRatio, and draw into canvasCover, which is backed by the writable ALPHA_8 copy of the
 * cover. onDraw shows the photo with that mask tinted red over it, and MagnifierView reads the
 * same cover bitmap and a shared Rect.
 */
package com.bellaza.infashion.module.paster.custom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.module.paster.custom.activities.CutOutActivity;
import com.bellaza.infashion.module.paster.custom.events.ViewAnimationEvent;
import com.bellaza.infashion.module.paster.custom.utils.AlgorithmWorker;
import com.bellaza.infashion.module.paster.custom.utils.PointAlgorithm;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 抠图View
 *
 */
public class CutoutView extends ZoomImageView {

    // 不处理触摸
    public static final int TOUCH_METHOD_NONE = 2;

    // 拖拽进行触摸
    public static final int TOUCH_METHOD_ZOOM = 0;

    // 笔刷进行触摸
    public static final int TOUCH_METHOD_DRAW = 1;

    // 蒙版选框进行操作
    public static final int TOUCH_METHOD_RECT = 3;

    /**
     * Measured in bitmap pixels, because it is compared with converted coordinates: a move shorter
     * than 4 pixels on both axes does not extend the path.
     */
    private static final float TOUCH_TOLERANCE = 4;

    public boolean isStroke = true;

    /** 大头扣图的c++接口 */
    private long mBigHeadInstance = -1;

    /** 擦拭画笔 */
    public Paint paintCover;

    /** 半透明红色画笔 */
    public Paint paintAlpha;

    /** 圆圈画笔 */
    public Paint paintCircle;

    /** 蒙版画布 */
    public Canvas canvasCover;

    /** 蒙版bitmap */
    private Bitmap mBitmapCover;

    /**底片bitmap**/
    private Bitmap mBitmapOrigin;

    /** 手指在屏幕滑动的x位置 */
    private float originX;

    /** 手指在屏幕滑动的y位置 */
    private float originY;

    /** 上一个轨迹点的x坐标（图片坐标系） */
    private float scaleX;

    /** 上一个轨迹点的y坐标（图片坐标系） */
    private float scaleY;

    /** 擦拭画笔的操作路径 */
    private Path scalePath;

    /** 记录当次操作的所有轨迹 */
    private Path scaleAllPath;

    /** 当前使用的操作方式 */
    public int currentTouchMethod = TOUCH_METHOD_DRAW;

    /** 是否隐藏掉覆盖层 */
    public boolean hideCover = false;

    /** 设置的中间量Rect */
    private Rect rectBefore;

    /** 放大镜 */
    private MagnifierView magnifierView;

    /**当前蒙版画笔宽度百分比**/
    private float currentCoverPaintWidthPercentage;

    /**
     * Reusable buffer for suppMatrix.getValues, so no array is allocated on each touch event.
     */
    private final float[] matrixValues = new float[9];

    /** 是不是手指在抬起状态 */
    private boolean isTouchUp = true;

    private RelativeLayout.LayoutParams magnifierLp;

    PorterDuff.Mode pMode;

    /** 是否调整到可操作状态 */
    private boolean mAdjusted = false;

    /** 底片调整比例 */
    private float mAdjustedRatio = 1.0f;

    /** 底片图像实际绘制区域 */
    private Rect mRect = new Rect();

    /**
     * Full-colour layer the size of the cover. The cover is tinted into it before it is scaled
     * into mRect on screen.
     */
    private Bitmap mArgbBitmap;

    private Canvas mArgbCanvas;

    /**
     * Held weakly so the view does not keep the activity alive. It is used for the progress flag
     * and for posting back to the UI thread.
     */
    private WeakReference<CutOutActivity> mContext;

    public CutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        // The native handle lives as long as this view and is released only in finalize.
        mBigHeadInstance = FilterJni.BHNewInstance();
        // The cast means this view can only be inflated inside a CutOutActivity; any other context
        // throws ClassCastException.
        mContext = new WeakReference<CutOutActivity>((CutOutActivity) context);
    }

    /**设置图片**/
    public void setOriginBitmap(Bitmap originBitmap, Bitmap coverBitmap) {
        mBitmapOrigin = originBitmap;
        mBitmapCover = coverBitmap;
        canvasCover = new Canvas();

        if (mBitmapCover != null) {
            // Mask edits go into this mutable ALPHA_8 copy and never into the caller's bitmap.
            // coverBitmap must be non-null, because setupMiddleLayer reads its size.
            mBitmapCover = mBitmapCover.copy(Bitmap.Config.ALPHA_8, true);
            canvasCover.setBitmap(mBitmapCover);
        }

        FilterJni.BHSetUpOriginBitmap(mBigHeadInstance, mBitmapOrigin);
        setupMiddleLayer();
    }

    private void setupMiddleLayer() {
        // Sized to the cover rather than the photo, so the tint layer and the mask map pixel for
        // pixel.
        mArgbBitmap = Bitmap.createBitmap(mBitmapCover.getWidth(), mBitmapCover.getHeight(), Bitmap.Config.ARGB_8888);
        mArgbCanvas = new Canvas();
        mArgbCanvas.setBitmap(mArgbBitmap);
    }

    /***
     * 隐藏蒙版
     *
     * @param hideRectangle
     */
    public void hideCoverZone(boolean hideRectangle) {
        hideCover = hideRectangle;
        invalidate();
    }

    /**
     * 选择触摸方式
     *
     * @param touchMethod
     */
    public void switchOnTouchListener(int touchMethod) {
        // Unknown values fall back to the brush listener, yet currentTouchMethod still stores the
        // raw value. Only TOUCH_METHOD_DRAW turns on the magnifier.
        switch (touchMethod) {
            case TOUCH_METHOD_NONE:
                setOnTouchListener(null);
                break;
            case TOUCH_METHOD_ZOOM:
                setOnTouchListener(zoomOnTouchListener);
                break;
            case TOUCH_METHOD_DRAW:
                setOnTouchListener(cleanOnTouchListener);
                break;
            case TOUCH_METHOD_RECT:
                setOnTouchListener(mRectListener);
                break;
            default:
                setOnTouchListener(cleanOnTouchListener);
                break;
        }
        currentTouchMethod = touchMethod;
    }

    /**
     * 初始化变量
     */
    public void initView() {
        // Must run before setPaintMode or any touch, since both use paintCover and the paths.
        // Until then pMode is null.
        pMode = PorterDuff.Mode.SRC_OVER;

        paintCover = new Paint();
        paintCover.setARGB(255, 255, 255, 255);
        paintCover.setAntiAlias(true);// 去掉锯齿
        paintCover.setDither(false);// 是否使用抖动效果
        paintCover.setStyle(Paint.Style.STROKE);// 边缘方式
        paintCover.setStrokeJoin(Paint.Join.ROUND);// 设置线的连接处样式
        paintCover.setStrokeCap(Paint.Cap.ROUND);// 设置画笔的笔帽样式

        paintAlpha = new Paint();
        paintAlpha.setColor(Color.RED);
        paintAlpha.setAlpha(120);
        paintAlpha.setAntiAlias(true);

        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);
        paintCircle.setStrokeWidth(2);
        paintCircle.setColor(Color.WHITE);
        paintCircle.setStyle(Paint.Style.STROKE);

        scalePath = new Path();
        scaleAllPath = new Path();
    }

    /***
     * 设置画笔粗细
     *
     * @param width
     */
    public void setCoverWidth(float width) {
        // Maps a slider value to a fraction of the view width: 0 gives 0.01 and 100 gives 0.1. On
        // a 1080-pixel-wide view, 50 gives 0.055, which is a 59.4-pixel brush and a 29.7-pixel
        // preview circle radius.
        currentCoverPaintWidthPercentage = width * 0.0009f + 0.01f;
    }

    /**
     * 设置画笔的混合模式
     *
     * @param coverType （0代表DST_OUT，1代表SRC_OVER，2代表CLEAR，其他为SRC_OVER）
     */
    public void setPaintMode(int coverType) {
        switch (coverType) {
            case 0:
                pMode = PorterDuff.Mode.DST_OUT;
                break;
            case 1:
                pMode = PorterDuff.Mode.SRC_OVER;
                break;
            case 2:
                pMode = PorterDuff.Mode.CLEAR;
                break;
            default:
                pMode = PorterDuff.Mode.SRC_OVER;
                break;
        }
        // Mode 0 erases mask alpha, mode 1 adds to it and mode 2 clears it. touch_up_scale chooses
        // its native follow-up from this same pMode.
        paintCover.setXfermode(new PorterDuffXfermode(pMode));
    }

    private void adjustPaintingBitmap() {
        if (!mAdjusted) {
            // Computes the on-screen rectangle for the photo once. While the helper returns
            // Float.MIN_VALUE, the call is retried on every draw.
            float ratio = BitmapUtil.adjustBitmapDrawRect(this, mBitmapOrigin, mRect);
            if (ratio != Float.MIN_VALUE) {
                mAdjusted = true;
                mAdjustedRatio = ratio;
            }
        }
    }

    /**
     * 输出抠图位图
     *
     * @param rect
     * @return 结果
     */
    public Bitmap cutResult(Rect rect) {
        Bitmap resultBitmap = null;

        if (mBitmapCover != null && mBitmapOrigin != null) {
            // Only the emptiness of rect is checked; the crop itself is derived from the mask
            // through a margin computed by PointAlgorithm.
            if (!rect.isEmpty()) {
                int[] rectForMeasureCut = new int[4];
                FilterJni.BHMeasure(mBigHeadInstance, mBitmapCover, rectForMeasureCut);
                int margin = PointAlgorithm.getProperOffset(mBitmapCover);
                resultBitmap = PointAlgorithm.getCropBitmapWithEdge(mBigHeadInstance, mBitmapCover, margin, -1, -1);
            }
        }
        return resultBitmap;
    }

    public Rect mesureCurrent() {
        int[] m = new int[4];
        FilterJni.BHMeasure(mBigHeadInstance, mBitmapCover, m);
        // The four native outputs are read as left, top, right and bottom, in cover pixels.
        return new Rect(m[0], m[1], m[2], m[3]);
    }

    /**
     * 抠完图处理
     */
    public void postTreatCutContents() {
        FilterJni.BHReduceRegion(mBigHeadInstance, mBitmapCover);
    }

    private void preparePainting() {
        if (!mAdjusted) {
            adjustPaintingBitmap();
        }
    }

    private void drawImage(Canvas canvas, Bitmap bmp, Rect dst, Paint paint) {
        if (BitmapUtil.checkBitmapValid(bmp)) {
            canvas.drawBitmap(bmp, null, dst, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mRect and mAdjustedRatio stay at their defaults (an empty rect and 1.0) until this
        // succeeds, so earlier touches map with ratio 1.
        preparePainting();
        // step 1: drawImage origin image
        drawImage(canvas, mBitmapOrigin, mRect, null);

        // step 2: draw cover image
        if (!hideCover && mBitmapCover != null && suppMatrix != null) {
            drawMiddleBitmap(canvas);
            // The preview circle uses the finger's view position and half the on-screen brush
            // width. It is shown only while a finger is down.
            if (!isTouchUp)
                canvas.drawCircle(originX, originY, currentCoverPaintWidthPercentage * getMeasuredWidth() / 2f, paintCircle);
        }
    }

    private void drawMiddleBitmap(Canvas canvas) {
        //清空上一轮的图片
        mArgbBitmap.eraseColor(Color.TRANSPARENT);
        // For an ALPHA_8 bitmap Android paints with the paint's colour, so the mask shows as red
        // at alpha 120 in proportion to its own alpha.
        mArgbCanvas.drawBitmap(mBitmapCover, null, new Rect(0, 0, mBitmapCover.getWidth(), mBitmapCover.getHeight()), paintAlpha);
        drawImage(canvas, mArgbBitmap, mRect, null);
    }

    /***
     * 开始手指按下的位置，获取原始图片(底层的)的原始比例，从而获得绘制在擦拭画布上的位置；
     *
     * @param x_zoom
     * @param y_zoom
     */
    private void touch_down_scale(float x_zoom, float y_zoom) {
        suppMatrix.getValues(matrixValues);
        // View coordinates become bitmap pixels: remove the pan, undo the zoom, then scale by
        // mAdjustedRatio. With x 300, a pan of 100, zoom 2 and ratio 1.5, this gives
        // (300-100)/2*1.5 = 150.
        float x = (x_zoom - matrixValues[Matrix.MTRANS_X]) / getScale() * mAdjustedRatio;
        float y = (y_zoom - matrixValues[Matrix.MTRANS_Y]) / getScale() * mAdjustedRatio;

        if (scalePath != null) {
            scalePath.reset();
            scalePath.moveTo(x, y);
        }
        if (scaleAllPath != null) {
            scaleAllPath.reset();
            scaleAllPath.moveTo(x, y);
        }
        scaleX = x;
        scaleY = y;
        originX = x_zoom;
        originY = y_zoom;
        isTouchUp = false;
    }

    /***
     * 记录手指移动的位置，根据比例绘制点到指定的位置
     *
     * @param x_zoom
     * @param y_zoom
     */
    private void touch_move_scale(float x_zoom, float y_zoom) {
        suppMatrix.getValues(matrixValues);
        float x = (x_zoom - matrixValues[Matrix.MTRANS_X]) / getScale() * mAdjustedRatio;
        float y = (y_zoom - matrixValues[Matrix.MTRANS_Y]) / getScale() * mAdjustedRatio;
        float dx = Math.abs(x - scaleX);
        float dy = Math.abs(y - scaleY);

        // scalePath holds only the newest curve segment, so each move draws just that piece, while
        // scaleAllPath gathers the whole stroke for its bounds on release. The midpoint control
        // point smooths the curve.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            if (scalePath != null) {
                scalePath.reset();
                scalePath.moveTo(scaleX, scaleY);
                scalePath.quadTo((scaleX + x) / 2f, (scaleY + y) / 2f, x, y);
            }
            if (scaleAllPath != null) {
                scaleAllPath.moveTo(scaleX, scaleY);
                scaleAllPath.quadTo((scaleX + x) / 2f, (scaleY + y) / 2f, x, y);
            }

            scaleX = x;
            scaleY = y;
            originX = x_zoom;
            originY = y_zoom;
        }

        // The path is in bitmap pixels, so the on-screen brush width is scaled by mAdjustedRatio.
        // A move under the tolerance redraws the previous segment.
        paintCover.setStrokeWidth(currentCoverPaintWidthPercentage * getMeasuredWidth() * mAdjustedRatio);
        canvasCover.drawPath(scalePath, paintCover);
    }

    private void touch_up_scale() {
        if (scalePath != null) {
            // Closes the stroke at the last accepted point and paints it once more before the
            // native follow-up reads the mask.
            scalePath.lineTo(scaleX, scaleY);
            isTouchUp = true;

            paintCover.setStrokeWidth(currentCoverPaintWidthPercentage * getMeasuredWidth() * mAdjustedRatio);
            canvasCover.drawPath(scalePath, paintCover);
            scalePath.reset();

            // Erasing only asks the native side to reduce the region, synchronously. CLEAR mode
            // gets no follow-up.
            if (pMode == PorterDuff.Mode.DST_OUT) {
                FilterJni.BHReduceRegion(mBigHeadInstance, mBitmapCover);
            } else if (pMode == PorterDuff.Mode.SRC_OVER) {
                final RectF rectF = new RectF();

                final Rect rect = new Rect();
                // The bounds cover the path and its control points, without the stroke width, in
                // cover pixels.
                scaleAllPath.computeBounds(rectF, false);
                rectF.round(rect);
                // The activity is flagged busy until the worker's UI-thread callback clears the
                // flag.
                if (mContext != null && mContext.get() != null) {
                    mContext.get().setOnProgress(true);
                }
                // The worker edits a private copy, so the cover can still be drawn while it runs.
                // The copy is merged back and recycled on the UI thread.
                final Bitmap maskcopy = mBitmapCover.copy(Bitmap.Config.ALPHA_8, true);
                AlgorithmWorker.getInstance().queueWorkAsync(new Runnable() {
                    @Override
                    public void run() {
                        final int[] margin = new int[4];
                        margin[0] = rect.left;
                        margin[1] = rect.top;
                        margin[2] = rect.right;
                        margin[3] = rect.bottom;

                        // The stroke bounds go in as left, top, right, bottom, and the returned
                        // roi sets the region the native mask step works on.
                        Rect roi = PointAlgorithm.setUpMaskBitmap(maskcopy, margin, false);
                        FilterJni.BHAddNewMask(mBigHeadInstance,
                                maskcopy,
                                maskcopy,
                                roi.left,
                                roi.top,
                                roi.right,
                                roi.bottom,
                                50000);

                        if (mContext != null && mContext.get() != null) {
                            
                            mContext.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null paint means SRC_OVER, so the refined mask's alpha is
                                    // composited onto the existing cover.
                                    canvasCover.drawBitmap(maskcopy, 0, 0, null);
                                    maskcopy.recycle();
                                    mContext.get().setOnProgress(false);
                                    invalidate();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * 放大镜逻辑
     *
     * @param macth_this_view
     */
    public void setMagifier(MagnifierView macth_this_view) {
        magnifierView = macth_this_view;
        // Must run after setOriginBitmap, because the magnifier is given the current photo and the
        // cover copy.
        magnifierLp = (RelativeLayout.LayoutParams) magnifierView.getLayoutParams();
        rectBefore = new Rect();
        macth_this_view.setMagnifier(mBitmapOrigin, mBitmapCover);
    }

    /**
     * 放大镜逻辑
     *
     * @param x_zoom
     * @param y_zoom
     */
    private void forMagnifier(int x_zoom, int y_zoom) {
        int widthInterval = magnifierView.getWidth();
        // The magnifier's side length is converted to bitmap pixels; the int compound assignment
        // truncates, so 200 at ratio 1.5 gives 300.
        widthInterval *= mAdjustedRatio;
        // 放大区域按底片比例换算，圆圈位置仍用屏幕坐标
        int x_scaled = (int) (x_zoom * mAdjustedRatio);
        int y_scaled = (int) (y_zoom * mAdjustedRatio);
        // Source window centred on the touch. For example, a 200-pixel magnifier at ratio 1.5 and
        // a touch at (400, 500) gives left 450 and top 600.
        int left = (int) (x_scaled - widthInterval / 2f);
        int top = (int) (y_scaled - widthInterval / 2f);
        int offset = (int) (magnifierView.getWidth() / 2f);
        int offset_x = offset;
        int offset_y = offset;

        // At the left or top edge the window stops at 0 and the circle moves off centre to the
        // finger: a touch at x 50 gives a window left of 0 and a circle x of 50.
        if (left < 0) {
            left = 0;
            offset_x = x_zoom;
        }
        if (top < 0) {
            top = 0;
            offset_y = y_zoom;
        }
        // Near the right or bottom edge the window is pinned to the photo's far edge, and the
        // circle moves by the finger's distance from that view edge.
        if (x_zoom > getWidth() - magnifierView.getWidth() / 2f) {
            left = mBitmapOrigin.getWidth() - widthInterval;
            offset_x = magnifierView.getWidth() - (getWidth() - x_zoom);
        }
        if (y_zoom > getHeight() - magnifierView.getWidth() / 2f) {
            top = mBitmapOrigin.getHeight() - widthInterval;
            offset_y = magnifierView.getWidth() - (getHeight() - y_zoom);
        }

        int right = left + widthInterval;
        int bottom = top + widthInterval;

        // A finger inside the top-left square the size of the magnifier moves the magnifier to the
        // top right. Setting the opposite rule to 0 removes it.
        if (x_zoom < magnifierView.getWidth() && y_zoom < magnifierView.getWidth()) {
            magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            magnifierView.setLayoutParams(magnifierLp);
        } else {
            magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            magnifierView.setLayoutParams(magnifierLp);
        }
        // rectBefore is the same object that MagnifierView keeps from setRect, so changing it here
        // also changes the magnifier's source window.
        rectBefore.left = left;
        rectBefore.top = top;
        rectBefore.right = right;
        rectBefore.bottom = bottom;
        // setCircle does not redraw; the setRect call that follows invalidates the magnifier.
        magnifierView.setCircle(offset_x, offset_y, currentCoverPaintWidthPercentage * getMeasuredWidth() / 2f);
        magnifierView.setRect(rectBefore, isTouchUp);
    }

    /**
     * 绘图监听
     */
    protected OnTouchListener cleanOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_down_scale(x, y);
                    // The drawing cache is enabled only for the duration of a stroke. The posted
                    // events tell listeners on EventBus when a stroke starts and ends.
                    setDrawingCacheEnabled(true);
                    invalidate();
                    ViewAnimationEvent down = new ViewAnimationEvent(true);
                    EventBus.getDefault().post(down);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move_scale(x, y);
                    if (currentTouchMethod == TOUCH_METHOD_DRAW) {
                        forMagnifier((int) x, (int) y);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up_scale();
                    magnifierView.setTouchUp(isTouchUp);
                    invalidate();
                    setDrawingCacheEnabled(false);
                    ViewAnimationEvent up = new ViewAnimationEvent(false);
                    EventBus.getDefault().post(up);
                    break;
            }
            // Consuming every event ensures this listener gets the MOVE and UP events that follow
            // a DOWN.
            return true;
        }
    };


    /**
     * 绘制蒙版监听
     */
    private OnTouchListener mRectListener = new OnTouchListener() {
        // Default black paint; on the ALPHA_8 cover only its alpha, set to 129 on press, is
        // stored.
        private Paint mPaint = new Paint();

        // This RectF shadows the view's draw rectangle mRect inside this listener and holds the
        // selection in cover pixels.
        private RectF mRect = new RectF();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            // 使用当前的矩阵值
            suppMatrix.getValues(matrixValues);
            float m_x = (x - matrixValues[Matrix.MTRANS_X]) / getScale() * mAdjustedRatio;
            float m_y = (y - matrixValues[Matrix.MTRANS_Y]) / getScale() * mAdjustedRatio;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mRect.left = m_x;
                    mRect.top = m_y;
                    mPaint.setAlpha(129);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mRect.right = m_x;
                    mRect.bottom = m_y;
                    // The cover is cleared on each move, so it holds only the current rectangle
                    // and any earlier mask is lost.
                    mBitmapCover.eraseColor(Color.TRANSPARENT);
                    canvasCover.drawRect(mRect, mPaint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Puts left before right and top before bottom when the drag went up or to the
                    // left, so the width and height below are not negative.
                    mRect.sort();

                    float w = mRect.width();
                    float h = mRect.height();

                    // The search area grows outward: left and right by the width, top and bottom
                    // by the height, clamped to the bitmap. For example x 100..200 in a 1000-wide
                    // cover gives 0..300. The call runs synchronously on the UI thread.
                    float sl = Math.max(mRect.left - w * 1.0f, 0);
                    float st = Math.max(mRect.top - h * 1.0f, 0);
                    float sr = Math.min(mRect.right + w * 1.0f, mBitmapCover.getWidth() - 1);
                    float sb = Math.min(mRect.bottom + h * 1.0f, mBitmapCover.getHeight() - 1);

                    FilterJni.BHAddNewMask(mBigHeadInstance,
                            mBitmapCover,
                            mBitmapCover,
                            (int)sl,
                            (int)st,
                            (int)sr,
                            (int)sb,
                            50000);

                    // The cover is edited in place, so a redraw is enough to show the refined
                    // mask.
                    invalidate();
                    break;
            }
            return true;
        }
    };

    @Override
    protected void finalize() {
        // Frees the native instance when the view is garbage-collected. Any Throwable from the
        // superclass is ignored.
        FilterJni.BHReleaseInstance(mBigHeadInstance);
        try {
            super.finalize();
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean isInEditMode() {
        // Always reports false, so layout tools treat this view as running and take the same paths
        // as at runtime.
        return false;
    }

}
