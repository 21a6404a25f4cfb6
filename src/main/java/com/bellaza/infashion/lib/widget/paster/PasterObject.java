/*
 * Represents one bitmap sticker on a drawing canvas. It draws the bitmap through a transform
 * matrix and, when selected, draws an outline with delete, mirror and rotate-scale icons on three
 * corners. onEvent turns touches into a drag, a two-finger pinch-rotate or an icon-driven
 * scale-rotate: each candidate transform is built in mMatrixTemp from the snapshot in mMatrixSaved
 * taken when the gesture starts, then copied into mMatrixDraw, followed by a redraw request and
 * setObjectInfo. setObjectInfo keeps the corner and centre points in the shared ObjectInfo in step
 * with the matrix, and those points drive hit testing, the outline and the pivot of later
 * gestures. Most methods first ask PatchProxy whether to hand the call to a dispatched
 * replacement.
 */
package com.bellaza.infashion.lib.widget.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasterObject implements ObjectDrawable {
    /**
     * Shared by all instances and read by every PatchProxy.isSupport guard below; each guard
     * passes its own method id and argument types, and when support is reported the body is
     * skipped and the result of PatchProxy.accessDispatch is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //必需属性
    private Context mContext;
    /**
     * The sticker image in its own pixel space; it is replaced by a flipped copy on mirror, and
     * its width and height define the untransformed rectangle used by hit testing and
     * setObjectInfo.
     */
    private Bitmap mBitmap;
    /**
     * Current bitmap-to-canvas transform used for drawing; it is only replaced wholesale, from
     * mMatrixTemp or from the matrix given to setInitStatus, and setObjectInfo must run after each
     * replacement to keep ObjectInfo in step.
     */
    private Matrix mMatrixDraw;
    private PaintFlagsDrawFilter mDrawFilter;
    /**
     * Holds the transformed corners 1 to 4 (the bitmap's top-left, top-right, bottom-right and
     * bottom-left before transform) and the centre, in canvas coordinates; the same instance is
     * handed out by getObjectInfo and its points are updated in place.
     */
    private ObjectInfo mObjectInfo;
    /**
     * Receives onRedraw after every accepted transform change; onEvent calls it without a null
     * check, so setOnRedrawListener must have been called before touches arrive.
     */
    private CanvasViewObserver mCanvasViewObserver;

    //操作辅助属性
    private Matrix mMatrixTemp;
    /**
     * Snapshot of mMatrixDraw at the start of a gesture; every MOVE rebuilds the candidate from
     * this snapshot plus the total change since the start, so per-event rounding does not
     * accumulate.
     */
    private Matrix mMatrixSaved;
    /**
     * Position of the first finger at ACTION_DOWN, the origin of the drag offset.
     */
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Baseline distance for scaling: between the two fingers at ACTION_POINTER_DOWN, or between
     * the centre and the finger when the rotate-scale icon is pressed; later distances are divided
     * by it.
     */
    private float mOldDist = 1.0f;
    /**
     * Baseline angle in degrees from atan2, taken together with the baseline distance; MOVE
     * rotates by the difference from it.
     */
    private float mOldRotation = 0;
    /**
     * Current gesture, one of the constants below; it is reset to NONE on every up event and left
     * unchanged by presses on the delete and mirror icons, so moving after such a press changes
     * nothing.
     */
    private int mode = 0;                   // 初试状态
    private static final int NONE = 0;      // 无操作
    private static final int DRAG = 1;      // 移动
    private static final int ZOOM_SCALE = 2;// 缩放、旋转
    private static final int ZOOM_SCALE_BY_ICON = 3;// 缩放
    /**
     * Pivot for pinch and icon scale-rotate and for the angle snap on release; it is set from the
     * object centre when such a gesture begins and is not cleared afterwards.
     */
    private PointF mRotateScaleCenterPoint;
    private static final String LOG_TAG = "PasterObject";
    private boolean mIsSelected;
    private String mId;
    private String mName;
    private String mFromWhere;
    /**
     * Where the current press started, compared with the release point to recognise a tap on the
     * delete icon; set back to (0,0) on release.
     */
    private PointF mTouchDownPoint;
    /**
     * Set on the first MOVE and never cleared, so onTinyMove fires at most once for the life of
     * this object.
     */
    private boolean mIsHasMoved;
    private boolean mIsMirror;
    private boolean mIsShowDeleteIcon;
    /**
     * When true, draw scales the bitmap about its centre by mAnimScale without changing
     * mMatrixDraw; toggled by useAnim and endAnim.
     */
    private boolean mIsShowAnim;
    private float mAnimScale;

    //控制按钮属性
    private Bitmap mBitmapIconDel;
    private Bitmap mBitmapIconMirror;
    /**
     * The delete, mirror and rotate-scale icons are drawn centred on corners 1, 2 and 3
     * respectively.
     */
    private Bitmap mBitmapIconRC;
    /**
     * Taken from the delete icon alone; half the width is the hit radius for all three icons, and
     * the width and height are used to centre each icon on its corner.
     */
    private int mIconWidth;
    private int mIconHeight;
    /**
     * Reused for the two-pass outline in drawControlIcon, which leaves it at a 4 px white stroke
     * afterwards.
     */
    private Paint mPaintOutline;
    private OnControlActionListener mOnControlActionListener;

    /**
     * Paint for the sticker bitmap only; setAnimAlpha installs a colour filter on it, while the
     * outline and icons are drawn with other paints and keep full alpha.
     */
    Paint mPaint = new Paint();

    /**
     * Needs a non-null context and bitmap; the draw matrix starts as identity, so the corner
     * points equal the raw bitmap corners until setInitStatus or a gesture changes the matrix.
     */
    public PasterObject(Context context, Bitmap bitmap) {
        mMatrixDraw = new Matrix();
        mMatrixTemp = new Matrix();
        mMatrixSaved = new Matrix();
        mRotateScaleCenterPoint = new PointF();
        mTouchDownPoint = new PointF();
        mIsHasMoved = false;
        mIsMirror = false;
        mIsShowDeleteIcon = true;
        mIsShowAnim = false;
        mAnimScale = 1.0F;

        mMatrixDraw.reset();
        mMatrixTemp.reset();
        mMatrixSaved.reset();

        mObjectInfo = new ObjectInfo();
        // Turns on anti-aliasing and bitmap filtering for the canvases this object draws on, which
        // smooths rotated and scaled bitmaps.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        mContext = context;
        mBitmap = bitmap;

        //初始化基本信息
        mObjectInfo.mRawCorner1 = new PointF(0, 0);
        mObjectInfo.mRawCorner2 = new PointF(mBitmap.getWidth(), 0);
        mObjectInfo.mRawCorner3 = new PointF(mBitmap.getWidth(), mBitmap.getHeight());
        mObjectInfo.mRawCorner4 = new PointF(0, mBitmap.getHeight());

        RectF Rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // With an identity matrix the centre is simply half the size, e.g. (50, 30) for a 100 x 60
        // bitmap.
        mObjectInfo.mCenter = new PointF(Rect.centerX(), Rect.centerY());

        mBitmapIconDel = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_del);//bussiness_edit_del
        mBitmapIconMirror = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_symmetry);//bussiness_edit_symmetry
        mBitmapIconRC = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_control);
        mIconWidth = mBitmapIconDel.getWidth();
        mIconHeight = mBitmapIconDel.getHeight();

        mPaintOutline = new Paint();
        mPaintOutline.setColor(0xFFFFFFFF);
        mPaintOutline.setStyle(Paint.Style.STROKE);
        mPaintOutline.setStrokeWidth(4);
    }


    /**
     * The listener gets onDeleteAction on a delete tap and onTinyMove on the first movement; both
     * calls are skipped while it is null.
     */
    public void setOnControlActionListener(OnControlActionListener onControlActionListener) {
        mOnControlActionListener = onControlActionListener;
    }

    /**
     * Applies a starting transform, first flipping the bitmap left-to-right through
     * createYMirrorBitmap if asked. The matrix's values are copied into the object's own matrices,
     * and setObjectInfo then recomputes the corners for the possibly new bitmap. If the flip
     * returns null the original bitmap stays, but mIsMirror still records the request.
     */
    public void setInitStatus(Matrix imatrix, boolean isXMirror) {
        if (PatchProxy.isSupport(new Object[]{imatrix, new Byte(isXMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13582, new Class[]{Matrix.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imatrix, new Byte(isXMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13582, new Class[]{Matrix.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if(isXMirror) {
            Bitmap bmp = createYMirrorBitmap(mBitmap);
            if(bmp != null)
                mBitmap = bmp;
        }

        mIsMirror = isXMirror;

        mMatrixTemp.set(imatrix);
        mMatrixDraw.set(mMatrixTemp);
        setObjectInfo();
    }

    @Override
    public ObjectType geType() {
        return ObjectType.PASTER;
    }

    /**
     * Draws the bitmap through mMatrixDraw, or through a scaled copy of it while the animation
     * flag is on.
     */
    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13583, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13583, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        canvas.save();
        canvas.setDrawFilter(mDrawFilter);

        if (mIsShowAnim) {
            // mMatrixTemp serves as scratch here and is overwritten on each animated frame; an
            // mAnimScale of 1.2, for instance, enlarges the sticker by 20 percent about its
            // current centre without touching mMatrixDraw.
            mMatrixTemp.set(mMatrixDraw);
            mMatrixTemp.postScale(mAnimScale, mAnimScale, mObjectInfo.mCenter.x, mObjectInfo.mCenter.y);
            canvas.drawBitmap(mBitmap, mMatrixTemp, mPaint);
        } else {
            canvas.drawBitmap(mBitmap, mMatrixDraw, mPaint);
        }

        canvas.restore();
    }

    /**
     * Draws nothing unless selected. The outline and icons are placed from the corner points
     * stored by setObjectInfo, in canvas coordinates, rather than through the matrix, so the icons
     * stay upright and unscaled while the sticker rotates.
     */
    @Override
    public void drawControlIcon(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13584, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13584, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        canvas.save();
        canvas.setDrawFilter(mDrawFilter);

        if (mIsSelected) {
            // A 7 px stroke in the resource colour goes down first and a 4 px white stroke over
            // it, leaving a thin rim of the first colour on each side of the white border.
            mPaintOutline.setStrokeWidth(7.0f);
            mPaintOutline.setColor(mContext.getResources().getColor(R.color.dcolor_000000_10));
            canvas.drawLine(mObjectInfo.mRawCorner1.x, mObjectInfo.mRawCorner1.y, mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y, mObjectInfo.mRawCorner3.x, mObjectInfo.mRawCorner3.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner3.x, mObjectInfo.mRawCorner3.y, mObjectInfo.mRawCorner4.x, mObjectInfo.mRawCorner4.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner4.x, mObjectInfo.mRawCorner4.y, mObjectInfo.mRawCorner1.x, mObjectInfo.mRawCorner1.y, mPaintOutline);
            mPaintOutline.setStrokeWidth(4);
            mPaintOutline.setColor(Color.WHITE);
            canvas.drawLine(mObjectInfo.mRawCorner1.x, mObjectInfo.mRawCorner1.y, mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y, mObjectInfo.mRawCorner3.x, mObjectInfo.mRawCorner3.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner3.x, mObjectInfo.mRawCorner3.y, mObjectInfo.mRawCorner4.x, mObjectInfo.mRawCorner4.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner4.x, mObjectInfo.mRawCorner4.y, mObjectInfo.mRawCorner1.x, mObjectInfo.mRawCorner1.y, mPaintOutline);
            // Each icon's top-left is its corner minus half the icon size, e.g. a 48 x 48 icon at
            // corner (200, 100) is drawn at (176, 76); the delete icon is skipped while hidden,
            // and corner 4 gets no icon.
            if (mIsShowDeleteIcon) canvas.drawBitmap(mBitmapIconDel, mObjectInfo.mRawCorner1.x - mIconWidth / 2, mObjectInfo.mRawCorner1.y - mIconHeight / 2, null);
            canvas.drawBitmap(mBitmapIconMirror, mObjectInfo.mRawCorner2.x - mIconWidth / 2, mObjectInfo.mRawCorner2.y - mIconHeight / 2, null);
            canvas.drawBitmap(mBitmapIconRC, mObjectInfo.mRawCorner3.x - mIconWidth / 2, mObjectInfo.mRawCorner3.y - mIconHeight / 2, null);
        }

        canvas.restore();
    }

    /**
     * Returns the shared instance, whose points change in place after every accepted gesture.
     */
    @Override
    public ObjectInfo getObjectInfo() {
        return mObjectInfo;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getId() {
        return mId;
    }

    /**
     * Hiding the icon both stops it being drawn and blocks onDeleteAction on release, although
     * isInControlIcon still reports hits on corner 1.
     */
    public void setIsShowDeleteIcon(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13585, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13585, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        mIsShowDeleteIcon = isShow;
        if (mCanvasViewObserver != null) mCanvasViewObserver.onRedraw();
    }

    /**
     * The point, in canvas coordinates, is mapped back through the inverse of mMatrixDraw into
     * bitmap pixels and must lie strictly inside (0, width) by (0, height), or else within an
     * icon's radius of corners 1 to 3. With a pure translation of (100, 50) and a 200 x 100
     * bitmap, touch (150, 80) maps to (50, 30) and is inside. A matrix that cannot be inverted,
     * such as one with zero scale, yields false before the icons are checked.
     */
    @Override
    public boolean isContainPoint(PointF pointF) {
        if (PatchProxy.isSupport(new Object[]{pointF}, this, changeQuickRedirect, false, 13586, new Class[]{PointF.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pointF}, this, changeQuickRedirect, false, 13586, new Class[]{PointF.class}, Boolean.TYPE);
        }

        LogUtil.d(LOG_TAG, "isContainPoint: " + pointF.toString());

        float[] mappedPoints = new float[2];
        // A copy is inverted so that mMatrixDraw itself is left as it was.
        Matrix testMatrix = new Matrix();
        testMatrix.set(mMatrixDraw);
        boolean isCanRevert = testMatrix.invert(testMatrix);
        if (!isCanRevert) {
            LogUtil.d(LOG_TAG, "can not revert matrix");
            return false;
        }

        float[] originPoint = new float[]{pointF.x, pointF.y};
        testMatrix.mapPoints(mappedPoints, originPoint);
        LogUtil.d(LOG_TAG, "after map: " + mappedPoints.toString());

        boolean isInBitmap = (mappedPoints[0] > 0 && mappedPoints[0] < mBitmap.getWidth()) && (mappedPoints[1] > 0 && mappedPoints[1] < mBitmap.getHeight());
        boolean isInControlIcon = isInControlIcon(pointF.x, pointF.y) != 0;

        //判断mappedPoints[0] 和mappedPoints[1]是不是在0到高和宽之间
        return isInBitmap || isInControlIcon;
    }

    /**创建X轴对称Bitmap**/
    public static Bitmap createXMirrorBitmap(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, null, changeQuickRedirect, true, 13587, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bmp}, null, changeQuickRedirect, true, 13587, new Class[]{Bitmap.class}, Bitmap.class);
        }

        // This matrix negates y, so the copy is flipped top-to-bottom; Bitmap.createBitmap places
        // the flipped result back at the origin, and on an exception the method logs and returns
        // null.
        Matrix mirrorMatrix = new Matrix();
        mirrorMatrix.setValues(new float[]{
                1, 0, 0,
                0, -1, 0,
                0, 0, 1,
        });
        Bitmap mirrorBmp = null;
        try {
            mirrorBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mirrorMatrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LOG_TAG, "createXMirrorBitmap occur exception: " + e.getMessage());
        }
        System.gc();
        return mirrorBmp;
    }

    public static Bitmap createYMirrorBitmap(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, null, changeQuickRedirect, true, 13588, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bmp}, null, changeQuickRedirect, true, 13588, new Class[]{Bitmap.class}, Bitmap.class);
        }

        // Negates x, so the copy is flipped left-to-right; this is the flip used by setInitStatus
        // and by the mirror icon, and on an exception it logs and returns null.
        Matrix mirrorMatrix = new Matrix();
        mirrorMatrix.setValues(new float[]{
                -1, 0, 0,
                0, 1, 0,
                0, 0, 1,
        });
        Bitmap mirrorBmp = null;
        try {
            mirrorBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mirrorMatrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LOG_TAG, "createYMirrorBitmap occur exception: " + e.getMessage());
        }
        System.gc();
        return mirrorBmp;
    }


    /**
     * Returns 1, 2 or 3 when (x, y) lies closer than half the icon width to corner 1, 2 or 3,
     * otherwise 0. The checks run in that order, so on a sticker small enough for the circles to
     * overlap the delete icon wins. With 48 px icons the radius is 24 px: a touch 20 px from
     * corner 3 and 30 px from the others returns 3.
     */
    @Override
    public int isInControlIcon(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 13589, new Class[]{Float.TYPE, Float.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 13589, new Class[]{Float.TYPE, Float.TYPE}, Integer.TYPE);
        }
        //删除
        if (spacingTwoPoint(x, y, mObjectInfo.mRawCorner1.x, mObjectInfo.mRawCorner1.y) < mIconWidth / 2) {
            return 1;
        }
        //翻转
        else if (spacingTwoPoint(x, y, mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y) < mIconWidth / 2) {
            return 2;
        }
        //旋转、缩放
        else if (spacingTwoPoint(x, y, mObjectInfo.mRawCorner3.x, mObjectInfo.mRawCorner3.y) < mIconWidth / 2) {
            return 3;
        } else return 0;
    }

    /**
     * Its body always returns true. DOWN picks the mode from where the finger lands, POINTER_DOWN
     * switches to two-finger scale and rotate, and MOVE applies the current mode to the snapshot
     * matrix. UP or POINTER_UP recognises a delete tap, snaps near-right angles and ends the
     * gesture.
     */
    @Override
    public boolean onEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13590, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13590, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.i(LOG_TAG, "ACTION_DOWN");
                mTouchDownPoint.set(event.getX(), event.getY());
                mDownX = event.getX();
                mDownY = event.getY();
                // The snapshot is taken before the icon checks, so a drag starts from the matrix
                // as it was at press time.
                mMatrixSaved.set(mMatrixDraw);

                //是否为按钮动作
                if (isInControlIcon(event.getX(), event.getY()) == 1) {
                    //删除
                    LogUtil.d(LOG_TAG, "delete paster");
                } else if (isInControlIcon(event.getX(), event.getY()) == 2) {
                    //翻转
                    LogUtil.d(LOG_TAG, "mirror paster");
                    mIsMirror = !mIsMirror;
                    // The bitmap is replaced rather than the matrix, so the sticker flips about
                    // its own axis while its corners stay where they are; mode is not changed, so
                    // moving this finger afterwards does nothing.
                    mBitmap = createYMirrorBitmap(mBitmap);
                    mCanvasViewObserver.onRedraw();
                } else if (isInControlIcon(event.getX(), event.getY()) == 3) {
                    //旋转、缩放
                    mode = ZOOM_SCALE_BY_ICON;
                    // The baseline is the finger's distance from the centre, so dragging the icon
                    // to twice that distance doubles the size.
                    mOldDist = spacingTwoPoint(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y, event.getX(), event.getY());
                    mOldRotation = rotateByControlPoint(event);
                    mRotateScaleCenterPoint.set(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y);
                    mMatrixSaved.set(mMatrixDraw);
                } else {
                    //移动
                    mode = DRAG;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                LogUtil.i(LOG_TAG, "ACTION_UP or ACTION_POINTER_UP");
                // A delete is a tap: the release must be within 4 dp of the press, the press must
                // have started on the delete icon, the icon must be shown and a listener must be
                // set. Because the test uses the press point, sliding onto the icon does not
                // count. At density 2 the 4 dp threshold is 8 px.
                if (spacingTwoPoint(mTouchDownPoint.x, mTouchDownPoint.y, event.getX(), event.getY()) < dip2px(mContext, 4) && mIsShowDeleteIcon && isInControlIcon(mTouchDownPoint.x, mTouchDownPoint.y) == 1 && mOnControlActionListener != null) {
                    mOnControlActionListener.onDeleteAction(this);
                }
                //辅助角度修复
                float rotate = getRotation();
                mMatrixTemp.set(mMatrixDraw);
                // The pivot starts at (0,0), so no snapping happens until a pinch or icon gesture
                // has set it to a centre with both coordinates nonzero; after that every release
                // snaps about the centre recorded then.
                if (mRotateScaleCenterPoint.x != 0 && mRotateScaleCenterPoint.y != 0) {
                    if (rotate <= 5 && rotate >= -5) {
                        mMatrixTemp.postRotate(-rotate, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                    } else if (rotate <= 95 && rotate >= 85) {
                        mMatrixTemp.postRotate(90 - rotate, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                    } else if (rotate < 180 && rotate >= 175) {
                        mMatrixTemp.postRotate(180 - rotate, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                    } else if (rotate <= -85 && rotate >= -95) {
                        mMatrixTemp.postRotate(-90 - rotate, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                    } else if (rotate > -180 && rotate <= -175) {
                        mMatrixTemp.postRotate(-180 - rotate, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                    }
                    
                    if (matrixCheck(mMatrixTemp, mode)) {
                        mMatrixDraw.set(mMatrixTemp);
                        mCanvasViewObserver.onRedraw();
                        setObjectInfo();
                    }
                    
                }
                // Clearing the press point and the mode means further MOVE events change nothing
                // until a new DOWN or POINTER_DOWN; lifting one of two fingers ends the gesture
                // the same way.
                mTouchDownPoint.set(0, 0);
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger overrides any drag or icon mode; the baseline comes from
                // pointers 0 and 1, and the matrix is snapshotted again so the pinch starts from
                // the current position.
                mode = ZOOM_SCALE;
                mOldDist = spacingTwoPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                mOldRotation = rotateByTwoFinger(event);
                mMatrixSaved.set(mMatrixDraw);
                mRotateScaleCenterPoint.set(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y);
                break;
            case MotionEvent.ACTION_MOVE:

                // Tells the listener only about the first movement; see mIsHasMoved.
                if (!mIsHasMoved && mOnControlActionListener != null) {
                    mOnControlActionListener.onTinyMove();
                }
                mIsHasMoved = true;

                if (mode == ZOOM_SCALE) {
                    mMatrixTemp.set(mMatrixSaved);
                    // Both values are relative to the POINTER_DOWN baseline: fingers 100 px apart
                    // at 10 degrees that move to 150 px at 40 degrees give scale 1.5 and rotation
                    // 30, applied to the snapshot about the pivot.
                    float rotation = rotateByTwoFinger(event) - mOldRotation;
                    float distance;
                    try {
                        distance = spacingTwoPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    } catch (Exception e) {
                        distance = mOldDist;
                    }
                    float scale = distance / mOldDist;
                    mMatrixTemp.postScale(scale, scale, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                    mMatrixTemp.postRotate(rotation, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                    if (matrixCheck(mMatrixTemp, mode)) {
                        mMatrixDraw.set(mMatrixTemp);
                        mCanvasViewObserver.onRedraw();
                        setObjectInfo();
                    }
                } else if (mode == DRAG) {
                    mMatrixTemp.set(mMatrixSaved);
                    // The offset is the total since DOWN: a press at (100, 100) now at (130, 90)
                    // translates the snapshot by (30, -10).
                    mMatrixTemp.postTranslate(event.getX() - mDownX, event.getY() - mDownY);
                    if (matrixCheck(mMatrixTemp, mode)) {
                        mMatrixDraw.set(mMatrixTemp);
                        mCanvasViewObserver.onRedraw();
                        setObjectInfo();
                    }
                } else if (mode == ZOOM_SCALE_BY_ICON) {
                    mMatrixTemp.set(mMatrixSaved);
                    // Angle and distance are measured from the object centre, which stays put
                    // because scaling and rotation pivot on it; pulling the icon from 60 px to 90
                    // px away while swinging it 15 degrees gives scale 1.5 and rotation 15.
                    float rotation = rotateByControlPoint(event) - mOldRotation;
                    float scale = spacingTwoPoint(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y, event.getX(), event.getY()) / mOldDist;
                    mMatrixTemp.postScale(scale, scale, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                    mMatrixTemp.postRotate(rotation, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                    if (matrixCheck(mMatrixTemp, mode)) {
                        mMatrixDraw.set(mMatrixTemp);
                        mCanvasViewObserver.onRedraw();
                        setObjectInfo();
                    }
                }

                break;
        }

        return true;
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    @Override
    public void setFrom(String from) {
        mFromWhere = from;
    }

    @Override
    public String getFrom() {
        return mFromWhere;
    }

    /**
     * Euclidean distance, e.g. from (0, 0) to (3, 4) is 5.
     */
    private float spacingTwoPoint(float x1, float y1, float x2, float y2) {
        if (PatchProxy.isSupport(new Object[]{new Float(x1), new Float(y1), new Float(x2), new Float(y2)}, this, changeQuickRedirect, false, 13591, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(x1), new Float(y1), new Float(x2), new Float(y2)}, this, changeQuickRedirect, false, 13591, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE);
        }
        float dis = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        return dis;
    }

    private void midPoint(PointF point, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{point, event}, this, changeQuickRedirect, false, 13592, new Class[]{PointF.class, MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{point, event}, this, changeQuickRedirect, false, 13592, new Class[]{PointF.class, MotionEvent.class}, Void.TYPE);
            return;
        }
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0, or 0 with fewer
     * than two pointers; only the difference between two readings is used.
     */
    private float rotateByTwoFinger(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13593, new Class[]{MotionEvent.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13593, new Class[]{MotionEvent.class}, Float.TYPE);
        }
        if (event.getPointerCount() < 2) {
            return 0;
        }
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Angle in degrees of the first pointer as seen from the current object centre: a touch
     * directly to the right gives 0 and one directly below gives 90, because canvas y grows
     * downward.
     */
    private float rotateByControlPoint(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13594, new Class[]{MotionEvent.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13594, new Class[]{MotionEvent.class}, Float.TYPE);
        }
        double delta_x = event.getX() - mObjectInfo.mCenter.x;
        double delta_y = event.getY() - mObjectInfo.mCenter.y;
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before truncation so non-negative
     * values round to nearest: 4 dp at density 2.625 is 10.5, plus 0.5 gives 11.
     */
    private int dip2px(Context context, float dpValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, this, changeQuickRedirect, false, 13595, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, this, changeQuickRedirect, false, 13595, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Maps the four bitmap corners (0,0), (w,0), (w,h) and (0,h) through the affine part of
     * mMatrixDraw by hand, with x' = v0*x + v1*y + v2 and y' = v3*x + v4*y + v5, ignoring the
     * perspective row, and writes them into the existing ObjectInfo points. For scale 2 and
     * translation (10, 20) on a 50 x 30 bitmap the corners become (10, 20), (110, 20), (110, 80)
     * and (10, 80).
     */
    private void setObjectInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13596, new Class[0], Void.TYPE);
            return;
        }

        float[] values = new float[9];
        mMatrixDraw.getValues(values);
        float p1x = values[0] * 0 + values[1] * 0 + values[2];
        float p1y = values[3] * 0 + values[4] * 0 + values[5];
        float p2x = values[0] * mBitmap.getWidth() + values[1] * 0 + values[2];
        float p2y = values[3] * mBitmap.getWidth() + values[4] * 0 + values[5];
        float p3x = values[0] * mBitmap.getWidth() + values[1] * mBitmap.getHeight() + values[2];
        float p3y = values[3] * mBitmap.getWidth() + values[4] * mBitmap.getHeight() + values[5];
        float p4x = values[0] * 0 + values[1] * mBitmap.getHeight() + values[2];
        float p4y = values[3] * 0 + values[4] * mBitmap.getHeight() + values[5];

        mObjectInfo.mRawCorner1.x = p1x;
        mObjectInfo.mRawCorner1.y = p1y;
        mObjectInfo.mRawCorner2.x = p2x;
        mObjectInfo.mRawCorner2.y = p2y;
        mObjectInfo.mRawCorner3.x = p3x;
        mObjectInfo.mRawCorner3.y = p3y;
        mObjectInfo.mRawCorner4.x = p4x;
        mObjectInfo.mRawCorner4.y = p4y;

        // The centre is the middle of the axis-aligned bounds of the mapped rectangle, which for
        // an affine matrix is also the transformed bitmap centre; in the example above it is (60,
        // 50).
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF mapedRect = new RectF();
        mMatrixDraw.mapRect(mapedRect, rect);
        mObjectInfo.mCenter.x = mapedRect.centerX();
        mObjectInfo.mCenter.y = mapedRect.centerY();

    }

    /**
     * The same centre computation as setObjectInfo for any matrix and size, returned as a new
     * point.
     */
    public static PointF getCenterPointAfterTransformRectangleByMatrix(Matrix im, float width, float height) {
        if (PatchProxy.isSupport(new Object[]{im, new Float(width), new Float(height)}, null, changeQuickRedirect, true, 13597, new Class[]{Matrix.class, Float.TYPE, Float.TYPE}, PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{im, new Float(width), new Float(height)}, null, changeQuickRedirect, true, 13597, new Class[]{Matrix.class, Float.TYPE, Float.TYPE}, PointF.class);
        }
        RectF rect = new RectF(0, 0, width, height);
        RectF mapedRect = new RectF();
        im.mapRect(mapedRect, rect);
        return new PointF(mapedRect.centerX(), mapedRect.centerY());
    }

    /**
     * The same corner formula as setObjectInfo, returned as a new array in the order top-left,
     * top-right, bottom-right, bottom-left of the untransformed rectangle.
     */
    public static PointF[] getCornerPointAfterTransformRectangleByMatrix(Matrix im, float width, float height) {
        if (PatchProxy.isSupport(new Object[]{im, new Float(width), new Float(height)}, null, changeQuickRedirect, true, 13598, new Class[]{Matrix.class, Float.TYPE, Float.TYPE}, PointF[].class)) {
            return (PointF[]) PatchProxy.accessDispatch(new Object[]{im, new Float(width), new Float(height)}, null, changeQuickRedirect, true, 13598, new Class[]{Matrix.class, Float.TYPE, Float.TYPE}, PointF[].class);
        }

        float[] values = new float[9];
        im.getValues(values);
        float p1x = values[0] * 0 + values[1] * 0 + values[2];
        float p1y = values[3] * 0 + values[4] * 0 + values[5];
        float p2x = values[0] * width + values[1] * 0 + values[2];
        float p2y = values[3] * width + values[4] * 0 + values[5];
        float p3x = values[0] * width + values[1] * height + values[2];
        float p3y = values[3] * width + values[4] * height + values[5];
        float p4x = values[0] * 0 + values[1] * height + values[2];
        float p4y = values[3] * 0 + values[4] * height + values[5];
        PointF[] pfs = new PointF[4];
        pfs[0] = new PointF(p1x, p1y);
        pfs[1] = new PointF(p2x, p2y);
        pfs[2] = new PointF(p3x, p3y);
        pfs[3] = new PointF(p4x, p4y);

        return pfs;
    }

    private boolean matrixCheck(Matrix imatrix, int mod) {
        if (PatchProxy.isSupport(new Object[]{imatrix, new Integer(mod)}, this, changeQuickRedirect, false, 13599, new Class[]{Matrix.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{imatrix, new Integer(mod)}, this, changeQuickRedirect, false, 13599, new Class[]{Matrix.class, Integer.TYPE}, Boolean.TYPE);
        }
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF mapedRect = new RectF();
        imatrix.mapRect(mapedRect, rect);
        return true;
    }

    private float getScaleRatio(Matrix imatrix) {
        if (PatchProxy.isSupport(new Object[]{imatrix}, this, changeQuickRedirect, false, 13600, new Class[]{Matrix.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{imatrix}, this, changeQuickRedirect, false, 13600, new Class[]{Matrix.class}, Float.TYPE);
        }
        return (float) Math.sqrt((float) Math.pow(getValue(imatrix, 0), 2) + (float) Math.pow(getValue(imatrix, 3), 2));
    }

    private float getValue(Matrix imatrix, int i) {
        if (PatchProxy.isSupport(new Object[]{imatrix, new Integer(i)}, this, changeQuickRedirect, false, 13601, new Class[]{Matrix.class, Integer.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{imatrix, new Integer(i)}, this, changeQuickRedirect, false, 13601, new Class[]{Matrix.class, Integer.TYPE}, Float.TYPE);
        }
        float val[] = new float[9];
        imatrix.getValues(val);
        return val[i];
    }

    @Override
    public void setOnRedrawListener(CanvasViewObserver canvasViewObserver) {
        mCanvasViewObserver = canvasViewObserver;
    }

    //下面的方法对贴纸属性进行获取
    public float[] getTranslate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13602, new Class[0], float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13602, new Class[0], float[].class);
        }
        return getTranslate(mMatrixDraw);
    }

    /**
     * Returns a new two-element array holding the x and y translation, which is where bitmap pixel
     * (0, 0) lands.
     */
    public static float[] getTranslate(Matrix imatrix) {
        if (PatchProxy.isSupport(new Object[]{imatrix}, null, changeQuickRedirect, true, 13603, new Class[]{Matrix.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{imatrix}, null, changeQuickRedirect, true, 13603, new Class[]{Matrix.class}, float[].class);
        }
        float[] values = new float[9];
        imatrix.getValues(values);
        values = new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
        return values;
    }

    public float getScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13604, new Class[0], Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13604, new Class[0], Float.TYPE);
        }
        return getScale(mMatrixDraw);
    }

    /**
     * Length of the matrix's first column, which equals the scale for a uniform scale plus
     * rotation: scale 2 at 90 degrees has scaleX 0 and skewY 2, giving 2; a mirror applied to the
     * bitmap does not show up here.
     */
    public static float getScale(Matrix imatrix) {
        if (PatchProxy.isSupport(new Object[]{imatrix}, null, changeQuickRedirect, true, 13605, new Class[]{Matrix.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{imatrix}, null, changeQuickRedirect, true, 13605, new Class[]{Matrix.class}, Float.TYPE);
        }
        float[] values = new float[9];
        imatrix.getValues(values);
        float scalex = values[Matrix.MSCALE_X];
        float skewy = values[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scalex * scalex + skewy * skewy);
    }

    public float getRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13606, new Class[0], Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13606, new Class[0], Float.TYPE);
        }
        return getRotation(mMatrixDraw);
    }

    /**
     * Whole degrees: for a rotation by t, scaleX is s*cos t and skewX is -s*sin t, so atan2(skewX,
     * scaleX) gives -t and the sign flip returns t. At 30 degrees skewX is -0.5s and scaleX is
     * 0.866s, atan2 gives -30 and the result is 30. The range of -180 to 180 matches the snap
     * bands in onEvent.
     */
    public static float getRotation(Matrix imatrix) {
        if (PatchProxy.isSupport(new Object[]{imatrix}, null, changeQuickRedirect, true, 13607, new Class[]{Matrix.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{imatrix}, null, changeQuickRedirect, true, 13607, new Class[]{Matrix.class}, Float.TYPE);
        }
        float[] values = new float[9];
        imatrix.getValues(values);
        float skewx = values[Matrix.MSKEW_X];
        float scalex = values[Matrix.MSCALE_X];
        return -Math.round(Math.atan2(skewx, scalex) * (180 / Math.PI));
    }

    /**
     * Returns the live matrix rather than a copy; changing it without setObjectInfo leaves the
     * corners and hit tests stale.
     */
    public Matrix getMatrix() {
        return mMatrixDraw;
    }

    public boolean isMirror() {
        return mIsMirror;
    }

    /**
     * Returns the current bitmap, flipped if a mirror has been applied.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @SuppressWarnings("unused")
    private void caculateTransformFactorFromMatrix(Matrix imatrix) {
        if (PatchProxy.isSupport(new Object[]{imatrix}, this, changeQuickRedirect, false, 13608, new Class[]{Matrix.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imatrix}, this, changeQuickRedirect, false, 13608, new Class[]{Matrix.class}, Void.TYPE);
            return;
        }

        //为贴纸添加参数
        float[] values = new float[9];
        imatrix.getValues(values);

        //偏移量
        float translateX = values[Matrix.MTRANS_X];
        float translateY = values[Matrix.MTRANS_Y];
        LogUtil.d(LOG_TAG, "*** traslate: " + translateX + " " + translateY);

        //缩放值
        float scalex = values[Matrix.MSCALE_X];
        float skewy = values[Matrix.MSKEW_Y];
        float rScale = (float) Math.sqrt(scalex * scalex + skewy * skewy);
        LogUtil.d(LOG_TAG, "*** scale: " + rScale);

        //旋转角度值
        float rAngle = Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
        LogUtil.d(LOG_TAG, "*** rotation angle: " + -rAngle);
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setAnimScale(float scale) {
        mAnimScale = scale;
    }

    /**
     * Builds an identity colour matrix except that alpha is multiplied by the given factor, so 0.5
     * halves every pixel's opacity; the filter stays on mPaint until the next call, whether or not
     * an animation is running.
     */
    @Override
    public void setAnimAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 13609, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 13609, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(
                new float[]{1, 0, 0, 0, 0,
                        0, 1, 0, 0, 0,
                        0, 0, 1, 0, 0,
                        0, 0, 0, alpha, 0});
        // 可参考 ColorMatrix.setSaturation，看看如何通过矩阵控制饱和度
        mPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * While the flag is on, each draw applies the latest value given to setAnimScale; endAnim
     * turns it off, and mMatrixDraw is unchanged either way.
     */
    public void useAnim() {
        mIsShowAnim = true;
    }

    public void endAnim() {
        mIsShowAnim = false;
    }
}
