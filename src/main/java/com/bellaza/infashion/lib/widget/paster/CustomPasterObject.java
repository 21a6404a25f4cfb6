/*
 * Holds one sticker bitmap on an editing canvas and lets the user drag, pinch-zoom, rotate and
 * mirror it, and tap its corner icons. mMatrixDraw maps bitmap space to canvas space. After each
 * change, setObjectInfo rewrites the four transformed corners and the center in mObjectInfo, which
 * drawControlIcon, isInControlIcon and the gesture code all read. onEvent runs a small state
 * machine: a down event picks a mode and snapshots the matrix into mMatrixSaved, each move
 * rebuilds mMatrixTemp from that snapshot and commits it, and an up event checks for a tap on the
 * left-top icon and then snaps the angle. Redraws go through the CanvasViewObserver passed to
 * setOnRedrawListener, and most methods first offer their call to PatchProxy with
 * changeQuickRedirect, skipping their own body when it takes the call.
 */
package com.bellaza.infashion.lib.widget.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Paster.
 *
 */
public class CustomPasterObject implements ObjectDrawable {
    private static final String LOG_TAG = CustomPasterObject.class.getSimpleName();

    /**
     * Static and shared by every instance; passed to PatchProxy.isSupport at the top of most
     * methods, and when that returns true the method returns what PatchProxy.accessDispatch gives
     * instead of running its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mName;
    private String mId;
    private Context mContext;
    private CanvasViewObserver mCanvasViewObserver;
    private Bitmap mBitmap;

    private Paint mPaintOutline;

    /**
     * Together with mIsLeftTopIconDelete these flags decide what a tap on the left-top icon does
     * in onEvent; each of the three setters writes all three flags, so exactly one is true after
     * any of them runs.
     */
    private boolean mIsLeftTopIconSetTop;
    private boolean mIsLeftTopIconDropDown;

    /**
     * Set to null by setIsShowDeleteIcon(false), which both hides the icon in drawControlIcon and
     * turns off its hit test in isInControlIcon.
     */
    private Bitmap mBitmapIconLeftTop; // left up icon
    private Bitmap mBitmapIconMirror;
    private Bitmap mBitmapIconRC;
    /**
     * Taken from the left-top icon only and reused for all three icons: each icon is drawn centred
     * on its corner, and a touch counts as a hit when it is closer than mIconWidth / 2 to that
     * corner.
     */
    private int mIconWidth;
    private int mIconHeight;
    /**
     * Gesture state for onEvent: DRAG after a plain touch, ZOOM_SCALE after a second finger,
     * ZOOM_SCALE_BY_ICON after touching the corner-3 icon; every up event puts it back to NONE.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_SCALE = 2;
    private static final int ZOOM_SCALE_BY_ICON = 3;
    private int mode = NONE;
    private PaintFlagsDrawFilter mDrawFilter;

    private ObjectInfo mObjectInfo;

    private Matrix mMatrixDraw; // keep corners and mCenter in sync when changed
    /**
     * Scratch matrix where each gesture step is built; it reaches mMatrixDraw only after
     * matrixCheck accepts it.
     */
    private Matrix mMatrixTemp;
    /**
     * Snapshot of mMatrixDraw taken when a gesture starts; every move applies its full offset,
     * scale or angle to this snapshot rather than to the last frame, so small errors do not add up
     * over a long gesture.
     */
    private Matrix mMatrixSaved;

    /**
     * Start point of a drag, measured against on every move; unlike mTouchDownPoint it is not
     * cleared on up.
     */
    private float mDownX = 0;
    private float mDownY = 0;

    /**
     * Finger distance at the start of a zoom gesture; every later distance is divided by it, so if
     * it is 0 the scale becomes infinite or NaN.
     */
    private float mOldDist = 1f;
    /**
     * Finger angle in degrees at the start of a zoom gesture; later angles are taken relative to
     * it.
     */
    private float mOldRotation = 0;

    /**
     * Read only by drawControlIcon; onEvent handles touches whether or not this is set.
     */
    private boolean mIsSelected;

    /**
     * Pivot for scaling and rotating, copied from mObjectInfo.mCenter when a gesture starts, so
     * the sticker turns about its own center and not about the fingers.
     */
    private PointF mRotateScaleCenterPoint;
    /**
     * Where the first finger went down; on up it is used to tell a tap from a drag and is then
     * reset to (0, 0).
     */
    private PointF mTouchDownPoint;

    private OnControlActionListener mOnControlActionListener;
    private OnCustomPasterControlListener mOnCustomPasterControlListener;
    /**
     * Set on the first ACTION_MOVE so that onTinyMove is sent only once; nothing in this class
     * clears it again.
     */
    private boolean mIsHasMoved; // 是否移动过

    private boolean mIsMirror;
    /**
     * Starts true, so a new paster's left-top icon deletes it until setLeftTopIconSetTop or
     * setLeftTopIconDropDown is called.
     */
    private boolean mIsLeftTopIconDelete = true;

    /**
     * Called from onEvent when the left-top icon is tapped while the set-top or drop-down flag is
     * active.
     */
    public interface OnCustomPasterControlListener {
        /**
         * 上移
         */
        void onSetTop(ObjectDrawable object);
        /**
         * 下移
         */
        void onDropDown(ObjectDrawable object);
    }

    /**
     * Starts with identity matrices, so the bitmap is drawn at its own size at the canvas origin
     * until setInitStatus or a gesture changes mMatrixDraw. The bitmap must be non-null because
     * its size is read here.
     */
    public CustomPasterObject(Context context, Bitmap bitmap) {

        // Turns on anti-aliasing and bitmap filtering for what the canvas draws, which smooths
        // edges when mMatrixDraw scales or rotates the bitmap.
        mDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mObjectInfo = new ObjectInfo();

        mMatrixDraw = new Matrix();
        mMatrixTemp = new Matrix();
        mMatrixSaved = new Matrix();
        mMatrixDraw.reset();
        mMatrixTemp.reset();
        mMatrixSaved.reset();
        mRotateScaleCenterPoint = new PointF();
        mTouchDownPoint = new PointF();
        mIsHasMoved = false;
        mIsMirror = false;

        this.mContext = context;
        mBitmap = bitmap;

        // Corners and center start as the bitmap's own bounds, which matches the identity
        // mMatrixDraw. For example, a 100x50 bitmap gives corners (0,0), (100,0), (100,50), (0,50)
        // and center (50,25).
        mObjectInfo.mRawCorner1 = new PointF(0, 0);
        mObjectInfo.mRawCorner2 = new PointF(mBitmap.getWidth(), 0);
        mObjectInfo.mRawCorner3 = new PointF(mBitmap.getWidth(), mBitmap.getHeight());
        mObjectInfo.mRawCorner4 = new PointF(0, mBitmap.getHeight());
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mObjectInfo.mCenter = new PointF(rect.centerX(), rect.centerY());
        mBitmapIconLeftTop = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_del);
        mBitmapIconMirror = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_symmetry);
        mBitmapIconRC = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_control);

        // The icon size is read once from the delete icon; later icon swaps in the setters do not
        // change it.
        mIconWidth = mBitmapIconLeftTop.getWidth();
        mIconHeight = mBitmapIconLeftTop.getHeight();

        // Outline paint starts as a 4 px white stroke, the state drawControlIcon leaves it in
        // after each pass.
        mPaintOutline = new Paint();
        mPaintOutline.setColor(Color.WHITE);
        mPaintOutline.setStrokeWidth(4);
        mPaintOutline.setStyle(Style.STROKE);
    }

    /**
     * 设置左上角图标状态位删除
     */
    public void setLeftTopIConDelete() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13552, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13552, new Class[]{}, void.class);
            return;
        }
        // All three flags are written on each call so no two can be true at once; the icon bitmap
        // is decoded again from resources on every call.
        mIsLeftTopIconDelete = true;
        mIsLeftTopIconSetTop = false;
        mIsLeftTopIconDropDown = false;
        mBitmapIconLeftTop = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_del);
        // A redraw is asked for only if setOnRedrawListener has been called.
        if (mCanvasViewObserver != null) {
            mCanvasViewObserver.onRedraw();
        }
    }

    /**
     * 是否是删除图标
     */
    public boolean isLeftTopIconDelete() {
        return mIsLeftTopIconDelete;
    }

    /**
     * 是否是上移图标
     */
    public boolean isLeftTopIconSetTop() {
        return mIsLeftTopIconSetTop;
    }

    /**
     * 是否是下移图标
     */
    public boolean isLeftTopIconDropDown() {
        return mIsLeftTopIconDropDown;
    }

    /**
     * 设置左上角图标图标为上移
     */
    public void setLeftTopIconSetTop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13553, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13553, new Class[]{}, void.class);
            return;
        }
        mIsLeftTopIconDelete = false;
        mIsLeftTopIconSetTop = true;
        mIsLeftTopIconDropDown = false;
        mBitmapIconLeftTop = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_set_top);
        if (mCanvasViewObserver != null) {
            mCanvasViewObserver.onRedraw();
        }
    }
    /**
     * 设置左上角图标图标为下移
     */
    public void setLeftTopIconDropDown() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13554, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13554, new Class[]{}, void.class);
            return;
        }
        mIsLeftTopIconDelete = false;
        mIsLeftTopIconSetTop = false;
        mIsLeftTopIconDropDown = true;
        mBitmapIconLeftTop = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_drop_down);
        if (mCanvasViewObserver != null) {
            mCanvasViewObserver.onRedraw();
        }
    }

    /**
     * 上移/下移 监听
     */
    public void setOnCustomPasterControlListener(OnCustomPasterControlListener onCustomPasterControlListener) {
        mOnCustomPasterControlListener = onCustomPasterControlListener;
    }

    /**
     * 设置各种动作回调
     */
    public void setOnControlActionListener(OnControlActionListener l) {
        // Receives onTinyMove on the first move and onDeleteAction when the left-top icon is
        // tapped while the delete flag is set.
        mOnControlActionListener = l;
    }

    /**
     * first use this object, we need set origin status
     */
    public void setInitStatus(Matrix matrix, boolean isMirror) {
        if (PatchProxy.isSupport(new Object[]{matrix, new Byte(isMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13555, new Class[]{Matrix.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{matrix, new Byte(isMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13555, new Class[]{Matrix.class, boolean.class}, void.class);
            return;
        }
        // With isMirror true the bitmap is flipped left to right before the matrix is applied; if
        // the flip returns null the current bitmap is kept, while mIsMirror still records the
        // request.
        if (isMirror) {
            Bitmap mirror = createYMirrorBitmap(mBitmap);

            if (mirror != null) {
                mBitmap = mirror;
            }
        }
        mIsMirror = isMirror;
        // The given matrix is copied into both mMatrixTemp and mMatrixDraw, so changes the caller
        // later makes to it do not reach this object.
        mMatrixTemp.set(matrix);
        mMatrixDraw.set(mMatrixTemp);

        setObjectInfo(); // calculate corners and mCenter
    }

    @Override
    public ObjectType geType() {
        return ObjectType.PASTER;
    }

    /**
     * Draws only the sticker bitmap, mapped by mMatrixDraw; the border and icons come from
     * drawControlIcon, so a caller that wants them calls both.
     */
    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13556, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13556, new Class[]{Canvas.class}, void.class);
            return;
        }
        // Save the current matrix
        canvas.save();

        // Set the draw-filter
        canvas.setDrawFilter(mDrawFilter);

        canvas.drawBitmap(mBitmap, mMatrixDraw, null);

        // Restore the old matrix
        canvas.restore();
    }

    /**
     * Corners in mObjectInfo are already in canvas space, so the border and icons are drawn with
     * no extra matrix. Nothing is drawn unless the object is selected.
     */
    @Override
    public void drawControlIcon(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13557, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13557, new Class[]{Canvas.class}, void.class);
            return;
        }
        // Save the current matrix
        canvas.save();

        // Set the draw-filter
        canvas.setDrawFilter(mDrawFilter);

        if (mIsSelected) {
            // outline
            mPaintOutline.setStrokeWidth(7);
            // The border is drawn twice: first a 7 px stroke in the dcolor_000000_10 color, then
            // the 4 px white stroke on top, so a rim of the first color shows on both sides of the
            // white line.
            mPaintOutline.setColor(mContext.getResources().getColor(R.color.dcolor_000000_10));
            canvas.drawLine(mObjectInfo.mRawCorner1.x, mObjectInfo.mRawCorner1.y,
                    mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y,
                    mObjectInfo.mRawCorner3.x, mObjectInfo.mRawCorner3.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner3.x, mObjectInfo.mRawCorner3.y,
                    mObjectInfo.mRawCorner4.x, mObjectInfo.mRawCorner4.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner4.x, mObjectInfo.mRawCorner4.y,
                    mObjectInfo.mRawCorner1.x, mObjectInfo.mRawCorner1.y, mPaintOutline);

            // Puts the paint back to 4 px white, the state the constructor set up.
            mPaintOutline.setStrokeWidth(4);
            mPaintOutline.setColor(Color.WHITE);
            canvas.drawLine(mObjectInfo.mRawCorner1.x, mObjectInfo.mRawCorner1.y,
                    mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y,
                    mObjectInfo.mRawCorner3.x, mObjectInfo.mRawCorner3.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner3.x, mObjectInfo.mRawCorner3.y,
                    mObjectInfo.mRawCorner4.x, mObjectInfo.mRawCorner4.y, mPaintOutline);
            canvas.drawLine(mObjectInfo.mRawCorner4.x, mObjectInfo.mRawCorner4.y,
                    mObjectInfo.mRawCorner1.x, mObjectInfo.mRawCorner1.y, mPaintOutline);

            // bitmap icon
            if (mBitmapIconLeftTop != null) {
                // Each icon's top-left is offset by half the icon size so that the icon is centred
                // on its corner; corner 1 gets the left-top icon, corner 2 the mirror icon, corner
                // 3 the rotate-scale icon and corner 4 none.
                canvas.drawBitmap(mBitmapIconLeftTop, mObjectInfo.mRawCorner1.x - mIconWidth / 2, mObjectInfo.mRawCorner1.y - mIconHeight / 2, null);
            }
            canvas.drawBitmap(mBitmapIconMirror, mObjectInfo.mRawCorner2.x - mIconWidth / 2, mObjectInfo.mRawCorner2.y - mIconHeight / 2, null);
            canvas.drawBitmap(mBitmapIconRC, mObjectInfo.mRawCorner3.x - mIconWidth / 2, mObjectInfo.mRawCorner3.y - mIconHeight / 2, null);
        }

        // Restore the old matrix
        canvas.restore();
    }

    /**
     * Returns the object itself; setObjectInfo rewrites its points in place, so holders of it see
     * every later change.
     */
    @Override
    public ObjectInfo getObjectInfo() {
        return mObjectInfo;
    }

    @Override
    public void setId(String id) {
        this.mId = id;
    }

    @Override
    public String getId() {
        return mId;
    }
    
    /**
     * Keeps nothing; getFrom always returns null.
     */
    @Override
    public void setFrom(String from) {
    }

    @Override
    public String getFrom() {
        return null;
    }

    @Override
    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    /**************
     * 设置是否显示删除icon *
     *****************/
    public void setIsShowDeleteIcon(boolean isShowDelete) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13558, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13558, new Class[]{boolean.class}, void.class);
            return;
        }
        // Showing always decodes the delete drawable. Hiding sets the icon to null, which also
        // turns off its hit test, while the three left-top flags stay as they were.
        if (isShowDelete) {
            mBitmapIconLeftTop = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_del);
        } else {
            mBitmapIconLeftTop = null;
        }
        if (mCanvasViewObserver != null) {
            mCanvasViewObserver.onRedraw();
        }
    }

    /**
     * Hit test in canvas coordinates: true when the point falls inside the bitmap after undoing
     * mMatrixDraw, or on any control icon.
     */
    @Override
    public boolean isContainPoint(PointF point) {
        if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect, false, 13559, new Class[]{PointF.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect, false, 13559, new Class[]{PointF.class}, boolean.class);
        }
        LogUtil.d(LOG_TAG, "isContainPoint: " + point.toString());

        float[] mappedPoint = new float[2];
        Matrix copy = new Matrix();
        copy.set(mMatrixDraw);
        // Invert writes into the copy itself, so mMatrixDraw is left untouched; a matrix that
        // cannot be inverted, such as one scaled to zero, makes the whole test return false, even
        // for points on an icon.
        if (!copy.invert(copy)) {
            LogUtil.d(LOG_TAG, "can not revert matrix");
            return false;
        } else {
            copy.mapPoints(mappedPoint, new float[]{point.x, point.y});
            LogUtil.d(LOG_TAG, "after map: " + mappedPoint.toString());
        }
        // Comparisons are strict, so points exactly on the bitmap's edges count as outside. For
        // example, a 100x50 bitmap translated by (10,20) maps the point (60,45) back to (50,25),
        // which is inside.
        boolean isIn = mappedPoint[0] > 0 && mappedPoint[0] < mBitmap.getWidth() && mappedPoint[1] > 0 && mappedPoint[1] < mBitmap.getHeight();
        // Icons sit on the corners and stick out past the bitmap, so they are checked separately
        // in canvas space.
        boolean isInControlIcon = isInControlIcon(point.x, point.y) != 0;
        return isIn || isInControlIcon;
    }

    /**
     * The matrix values negate y, so the result is the bitmap flipped top to bottom at the same
     * size. Any exception during creation is logged and null is returned.
     */
    public static Bitmap createXMirrorBitmap(Bitmap origimBitmap) {
        if (PatchProxy.isSupport(new Object[]{origimBitmap}, null, changeQuickRedirect, true, 13560, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{origimBitmap}, null, changeQuickRedirect, true, 13560, new Class[]{Bitmap.class}, Bitmap.class);
        }
        Bitmap newBitmap = null;
        Matrix matrix = new Matrix();
        float[] values = {1, 0, 0, 0, -1, 0, 0, 0, 1};
        matrix.setValues(values);
        try {
            newBitmap = Bitmap.createBitmap(origimBitmap, 0, 0, origimBitmap.getWidth(), origimBitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LOG_TAG, "createXMirrorBitmap occur exception: " + e.getMessage());
        }
        // A garbage collection is asked for after each flip, whether or not it succeeded.
        System.gc();

        return newBitmap;
    }

    /**
     * The matrix values negate x, so the result is the bitmap flipped left to right at the same
     * size; this is the flip used by setInitStatus and by the mirror icon. Returns null if
     * creation throws.
     */
    public static Bitmap createYMirrorBitmap(Bitmap origimBitmap) {
        if (PatchProxy.isSupport(new Object[]{origimBitmap}, null, changeQuickRedirect, true, 13561, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{origimBitmap}, null, changeQuickRedirect, true, 13561, new Class[]{Bitmap.class}, Bitmap.class);
        }
        Bitmap newBitmap = null;
        Matrix matrix = new Matrix();
        float[] values = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
        matrix.setValues(values);
        try {
            newBitmap = Bitmap.createBitmap(origimBitmap, 0, 0, origimBitmap.getWidth(), origimBitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LOG_TAG, "createYMirrorBitmap occur exception: " + e.getMessage());
        }
        System.gc();

        return newBitmap;
    }

    /**
     * Returns 1 for the left-top icon at corner 1, 2 for the mirror icon at corner 2, 3 for the
     * rotate-scale icon at corner 3, and 0 for none. Where icons overlap, the lowest number wins.
     * With a 44 px icon a touch must be closer than 22 px to the corner.
     */
    @Override
    public int isInControlIcon(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 13562, new Class[]{float.class, float.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 13562, new Class[]{float.class, float.class}, int.class);
        }
        int isIn = 0;
        // Corner 1 counts only while its icon bitmap exists, so hiding the delete icon lets
        // touches there fall through to the other checks.
        if (mBitmapIconLeftTop != null && spacingTwoPoint(x, y, mObjectInfo.mRawCorner1.x, mObjectInfo.mRawCorner1.y) < mIconWidth / 2) {
            isIn = 1;
        } else if (spacingTwoPoint(x, y, mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y) < mIconWidth / 2) {
            isIn = 2;
        } else if (spacingTwoPoint(x, y, mObjectInfo.mRawCorner3.x, mObjectInfo.mRawCorner3.y) < mIconWidth / 2) {
            isIn = 3;
        }
        return isIn;
    }

    /**
     * Touch state machine; every event is reported as handled. Moves rebuild the transform from
     * the snapshot taken at the last down, and any up ends the gesture.
     */
    @Override
    public boolean onEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13563, new Class[]{MotionEvent.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13563, new Class[]{MotionEvent.class}, boolean.class);
        }
        // Handle touch events here...
        float scale;
        float rotation;

        // Masking drops the pointer-index bits so that a second finger's down and up arrive as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            LogUtil.i(LOG_TAG, "ACTION_DOWN");

            // the first finger down
            mTouchDownPoint.set(event.getX(), event.getY());
            mDownX = event.getX();
            mDownY = event.getY();
            // The snapshot is taken before the icon checks, so every mode starts from the current
            // matrix.
            mMatrixSaved.set(mMatrixDraw);

            // A touch on the left-top icon only logs here and leaves mode unchanged, so the
            // following moves do nothing; the action itself runs on up, and only if the finger
            // stayed within 4 dp.
            if (isInControlIcon(event.getX(), event.getY()) == 1) {
                LogUtil.d(LOG_TAG, "delete paster");
            } else if (isInControlIcon(event.getX(), event.getY()) == 2) { //mirror
                LogUtil.d(LOG_TAG, "mirror paster");

                // Mirroring replaces only the bitmap. The flipped copy keeps the same size, and
                // mMatrixDraw is not changed, so corners and center stay where they were.
                mIsMirror = !mIsMirror;
                mBitmap = createYMirrorBitmap(mBitmap);
                mCanvasViewObserver.onRedraw();
            } else if (isInControlIcon(event.getX(), event.getY()) == 3) {
                mode = ZOOM_SCALE_BY_ICON;
                // Scale and angle for the icon drag are both measured from the sticker center. For
                // example, a start distance of 80 px that grows to 120 px gives a scale of 1.5.
                mOldDist = spacingTwoPoint(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y, event.getX(),
                        event.getY());
                mOldRotation = rotateByControlPoint(event);
                // get center point: mRotateScaleCenterPoint
                mRotateScaleCenterPoint.set(mObjectInfo.mCenter.x,
                        mObjectInfo.mCenter.y);
                mMatrixSaved.set(mMatrixDraw);
            } else {
                // Any other touch, including one outside the sticker, starts a drag; hit testing
                // is left to whoever sends events here.
                mode = DRAG;
            }

            break;
        // the second finger down
        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger overrides whatever mode the first one started, and the pivot is the
            // sticker center rather than the midpoint of the fingers. Only pointers 0 and 1 are
            // measured.
            mode = ZOOM_SCALE;
            mOldDist = spacingTwoPoint(event.getX(0), event.getY(0),
                    event.getX(1), event.getY(1));
            mOldRotation = rotateByTwoFinger(event);
            mMatrixSaved.set(mMatrixDraw);
            mRotateScaleCenterPoint.set(mObjectInfo.mCenter.x,
                    mObjectInfo.mCenter.y);
            break;
        case MotionEvent.ACTION_MOVE:
            if (mIsHasMoved == false) {
                if (mOnControlActionListener != null) {
                    mOnControlActionListener.onTinyMove();
                }
                mIsHasMoved = true;
            }
            // Scale is the current finger distance over the starting one, applied about the pivot,
            // and the angle change is added after it. An angle that wraps, for example from 179 to
            // -179, gives -358 degrees, which turns the matrix the same way as +2.
            if (mode == ZOOM_SCALE) {
                mMatrixTemp.set(mMatrixSaved);
                float rotation2 = rotateByTwoFinger(event) - mOldRotation;
                scale = spacingTwoPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / mOldDist;
                mMatrixTemp.postScale(scale, scale, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                mMatrixTemp.postRotate(rotation2, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                // Redraw is requested before the corners are recomputed; both happen only when
                // matrixCheck accepts the new matrix.
                if (matrixCheck(mMatrixTemp, mode)) {
                    mMatrixDraw.set(mMatrixTemp);
                    mCanvasViewObserver.onRedraw();
                    setObjectInfo(); // calculate corners and mCenter
                }
            } else if (mode == DRAG) {
                mMatrixTemp.set(mMatrixSaved);
                // Offset is measured from the down point, not the previous move. For example, a
                // down at (100,100) and a move to (130,90) translate the snapshot by (30,-10).
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                mMatrixTemp.postTranslate(dx, dy);
                if (matrixCheck(mMatrixTemp, mode)) {
                    mMatrixDraw.set(mMatrixTemp);
                    mCanvasViewObserver.onRedraw();
                    setObjectInfo(); // calculate corners and mCenter
                }
            } else if (mode == ZOOM_SCALE_BY_ICON) {
                mMatrixTemp.set(mMatrixSaved);
                // Angle and distance come from the finger's position around mObjectInfo.mCenter.
                // Scaling and rotating about that same center leaves it in place, so refreshing it
                // after each step does not shift the reference.
                rotation = rotateByControlPoint(event) - mOldRotation;
                scale = spacingTwoPoint(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y, event.getX(),
                        event.getY())
                        / mOldDist;
                mMatrixTemp.postScale(scale, scale, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                mMatrixTemp.postRotate(rotation, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
                if (matrixCheck(mMatrixTemp, mode)) {
                    mMatrixDraw.set(mMatrixTemp);
                    mCanvasViewObserver.onRedraw();
                    setObjectInfo(); // calculate corners and mCenter
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // A second finger lifting also lands here, which ends the gesture: mode goes back to
            // NONE, so moves of the remaining finger do nothing until a new down.
            LogUtil.i(LOG_TAG, "ACTION_UP or ACTION_POINTER_UP");

            // 点击左上角图标
            if (spacingTwoPoint(mTouchDownPoint.x, mTouchDownPoint.y, event.getX(), event.getY()) < dip2px(mContext, 4) &&
                    isInControlIcon(mTouchDownPoint.x, mTouchDownPoint.y) == 1) {
                if (mIsLeftTopIconDelete) {
                    if (mOnControlActionListener != null) {
                        mOnControlActionListener.onDeleteAction(this);
                    }
                } else if (mIsLeftTopIconSetTop) {
                    if (mOnCustomPasterControlListener != null) {
                        mOnCustomPasterControlListener.onSetTop(this);
                    }
                } else if (mIsLeftTopIconDropDown) {
                    if (mOnCustomPasterControlListener != null) {
                        mOnCustomPasterControlListener.onDropDown(this);
                    }
                }
            }

            // snap to the nearest right angle when within 5 degrees
            rotation = getRotation();
            mMatrixTemp.set(mMatrixDraw);
            mRotateScaleCenterPoint.set(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y);
            // getRotation gives whole degrees in the range -180 to 180. For example, 3 becomes 0
            // with postRotate(-3), 88 becomes 90 with postRotate(2), and -177 becomes -180. Angles
            // outside the five bands are left alone, and exactly 180 needs no turn.
            if (rotation >= -5 && rotation <= 5) {
                mMatrixTemp.postRotate(-rotation, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
            } else if (rotation >= 85 && rotation <= 95) {
                mMatrixTemp.postRotate(90 - rotation, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
            } else if (rotation >= 175 && rotation < 180) {
                mMatrixTemp.postRotate(180 - rotation, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
            } else if (rotation >= -95 && rotation <= -85) {
                mMatrixTemp.postRotate(-90 - rotation, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
            } else if (rotation > -180 && rotation <= -175) {
                mMatrixTemp.postRotate(-180 - rotation, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
            }
            // The snap also runs after a plain drag or tap; for angles outside the bands
            // mMatrixTemp equals mMatrixDraw and the commit changes nothing.
            if (matrixCheck(mMatrixTemp, mode)) {
                mMatrixDraw.set(mMatrixTemp);
                mCanvasViewObserver.onRedraw();
                setObjectInfo();
            }

            // Clearing the down point means a later up without a fresh down measures from (0, 0).
            mTouchDownPoint.set(0, 0);
            mode = NONE;
            break;
        }
        return true;
    }

    /**
     * Only changes what drawControlIcon paints; no redraw is requested here.
     */
    @Override
    public void setIsSelected(boolean isSelect) {
        mIsSelected = isSelect;
    }

    @Override
    public void setAnimAlpha(float i) {
    }

    /**
     * Straight-line distance; for example, (0,0) to (3,4) gives 5.
     */
    private float spacingTwoPoint(float x1, float y1, float x2, float y2) {
        if (PatchProxy.isSupport(new Object[]{x1, y1, x2, y2}, this, changeQuickRedirect, false, 13564, new Class[]{float.class, float.class, float.class, float.class}, float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{x1, y1, x2, y2}, this, changeQuickRedirect, false, 13564, new Class[]{float.class, float.class, float.class, float.class}, float.class);
        }
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into point the average of pointers 0 and 1; the event must hold at least two
     * pointers.
     */
    private void midPoint(PointF point, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{point, event}, this, changeQuickRedirect, false, 13565, new Class[]{PointF.class, MotionEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{point, event}, this, changeQuickRedirect, false, 13565, new Class[]{PointF.class, MotionEvent.class}, void.class);
            return;
        }
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0; only
     * differences between two calls are used, so which pointer is first does not matter as long as
     * it stays the same.
     */
    private float rotateByTwoFinger(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13566, new Class[]{MotionEvent.class}, float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13566, new Class[]{MotionEvent.class}, float.class);
        }
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Angle in degrees of the first pointer around the sticker center, measured with y pointing
     * down as on the screen.
     */
    private float rotateByControlPoint(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13567, new Class[]{MotionEvent.class}, float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13567, new Class[]{MotionEvent.class}, float.class);
        }
        double delta_x = event.getX() - mObjectInfo.mCenter.x;
        double delta_y = event.getY() - mObjectInfo.mCenter.y;
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Multiplies by display density and rounds half up; for example, 4 dp at density 3 gives 12.5,
     * which becomes 12.
     */
    private int dip2px(Context context, float dipValue) {
        if (PatchProxy.isSupport(new Object[]{context, dipValue}, this, changeQuickRedirect, false, 13568, new Class[]{Context.class, float.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, dipValue}, this, changeQuickRedirect, false, 13568, new Class[]{Context.class, float.class}, int.class);
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Must run after every change to mMatrixDraw or mBitmap so that drawing and hit testing use
     * the new corners.
     */
    private void setObjectInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13569, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13569, new Class[]{}, void.class);
            return;
        }
        float[] datas = new float[9];
        mMatrixDraw.getValues(datas);

        float x0 = 0;
        float y0 = 0;
        // Each corner is the bitmap corner pushed through the matrix's affine part: x' = a*x + b*y
        // + tx, y' = c*x + d*y + ty; the perspective row is ignored. For example, a 100x50 bitmap
        // with only a translation of (10,20) gives corners (10,20), (110,20), (110,70) and
        // (10,70).
        float x1 = datas[0] * x0 + datas[1] * y0 + datas[2];
        float y1 = datas[3] * x0 + datas[4] * y0 + datas[5];

        x0 = mBitmap.getWidth();
        y0 = 0;
        float x2 = datas[0] * x0 + datas[1] * y0 + datas[2];
        float y2 = datas[3] * x0 + datas[4] * y0 + datas[5];

        x0 = mBitmap.getWidth();
        y0 = mBitmap.getHeight();
        float x3 = datas[0] * x0 + datas[1] * y0 + datas[2];
        float y3 = datas[3] * x0 + datas[4] * y0 + datas[5];

        x0 = 0;
        y0 = mBitmap.getHeight();
        float x4 = datas[0] * x0 + datas[1] * y0 + datas[2];
        float y4 = datas[3] * x0 + datas[4] * y0 + datas[5];

        // corner points
        mObjectInfo.mRawCorner1.x = x1;
        mObjectInfo.mRawCorner1.y = y1;
        mObjectInfo.mRawCorner2.x = x2;
        mObjectInfo.mRawCorner2.y = y2;
        mObjectInfo.mRawCorner3.x = x3;
        mObjectInfo.mRawCorner3.y = y3;
        mObjectInfo.mRawCorner4.x = x4;
        mObjectInfo.mRawCorner4.y = y4;
        // The center is the middle of the transformed bounding box. For an affine matrix this
        // equals the image of the bitmap's own center; in the example above it is (60,45).
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF rectAfterMatrixChanged = new RectF();
        mMatrixDraw.mapRect(rectAfterMatrixChanged, rect);
        mObjectInfo.mCenter.x = rectAfterMatrixChanged.centerX();
        mObjectInfo.mCenter.y = rectAfterMatrixChanged.centerY();
    }

    /**
     * 获取一个矩形，按照下面传入的矩阵进行变换后的中心点
     */
    public static PointF getCenterPointAfterTransformRectangleByMatrix(Matrix matrix, float width, float height) {
        if (PatchProxy.isSupport(new Object[]{matrix, new Float(width), new Float(height)}, null, changeQuickRedirect, true, 13570, new Class[]{Matrix.class, float.class, float.class}, PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{matrix, new Float(width), new Float(height)}, null, changeQuickRedirect, true, 13570, new Class[]{Matrix.class, float.class, float.class}, PointF.class);
        }
        // Same center calculation as setObjectInfo, but for any matrix and size, and without
        // touching any state.
        RectF rect = new RectF(0, 0, width, height);
        RectF rectAfterMatrixChanged = new RectF();
        matrix.mapRect(rectAfterMatrixChanged, rect);
        PointF point = new PointF(rectAfterMatrixChanged.centerX(), rectAfterMatrixChanged.centerY());
        return point;
    }

    /**
     * Same corner mapping as setObjectInfo, returned in the same order: top-left, top-right,
     * bottom-right and bottom-left of the untransformed rectangle.
     */
    public static PointF[] getCornerPointAfterTransformRectangleByMatrix(Matrix matrix, float width, float height) {
        if (PatchProxy.isSupport(new Object[]{matrix, new Float(width), new Float(height)}, null, changeQuickRedirect, true, 13571, new Class[]{Matrix.class, float.class, float.class}, PointF[].class)) {
            return (PointF[]) PatchProxy.accessDispatch(new Object[]{matrix, new Float(width), new Float(height)}, null, changeQuickRedirect, true, 13571, new Class[]{Matrix.class, float.class, float.class}, PointF[].class);
        }
        float[] datas = new float[9];
        matrix.getValues(datas);

        float x0 = 0;
        float y0 = 0;
        float x1 = datas[0] * x0 + datas[1] * y0 + datas[2];
        float y1 = datas[3] * x0 + datas[4] * y0 + datas[5];

        x0 = width;
        y0 = 0;
        float x2 = datas[0] * x0 + datas[1] * y0 + datas[2];
        float y2 = datas[3] * x0 + datas[4] * y0 + datas[5];

        x0 = width;
        y0 = height;
        float x3 = datas[0] * x0 + datas[1] * y0 + datas[2];
        float y3 = datas[3] * x0 + datas[4] * y0 + datas[5];

        x0 = 0;
        y0 = height;
        float x4 = datas[0] * x0 + datas[1] * y0 + datas[2];
        float y4 = datas[3] * x0 + datas[4] * y0 + datas[5];
        return new PointF[]{new PointF(x1, y1), new PointF(x2, y2), new PointF(x3, y3), new PointF(x4, y4)};
    }

    /**
     * onEvent commits mMatrixTemp into mMatrixDraw and refreshes corners only when this returns
     * true; the mode argument lets a check tell the gestures apart.
     */
    private boolean matrixCheck(Matrix matrixDraw, int mode) {
        if (PatchProxy.isSupport(new Object[]{matrixDraw, new Integer(mode)}, this, changeQuickRedirect, false, 13572, new Class[]{Matrix.class, int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{matrixDraw, new Integer(mode)}, this, changeQuickRedirect, false, 13572, new Class[]{Matrix.class, int.class}, boolean.class);
        }
        RectF rectF = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        matrixDraw.mapRect(new RectF(), rectF);

        // no bounds are enforced, every matrix is accepted
        return true;
    }

    /**
     * 获取缩放因子，在传入的缩放后得到的矩阵下
     */
    private float getScaleRatio(Matrix matrix) {
        // Length of the first column of the matrix, which is the uniform scale even when the
        // matrix is rotated; same result as getScale.
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect, false, 13573, new Class[]{Matrix.class}, float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect, false, 13573, new Class[]{Matrix.class}, float.class);
        }
        float ratio = (float) Math.sqrt(((float) Math.pow(getValue(matrix, Matrix.MSCALE_X), 2) + (float) Math.pow(getValue(matrix, Matrix.MSKEW_Y), 2)));

        return ratio;
    }

    /**
     * 获取矩阵在传入参数索引的值
     */
    private float getValue(Matrix matrix, int index) {
        // Index is one of the nine Matrix constants such as Matrix.MSCALE_X; a fresh array is
        // filled on each call.
        if (PatchProxy.isSupport(new Object[]{matrix, new Integer(index)}, this, changeQuickRedirect, false, 13574, new Class[]{Matrix.class, int.class}, float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{matrix, new Integer(index)}, this, changeQuickRedirect, false, 13574, new Class[]{Matrix.class, int.class}, float.class);
        }
        float[] values = new float[9];
        matrix.getValues(values);
        return values[index];
    }

    /**
     * The observer is stored, not called; the setters above and the gesture steps call onRedraw on
     * it.
     */
    @Override
    public void setOnRedrawListener(CanvasViewObserver onRedrawListener) {
        mCanvasViewObserver = onRedrawListener;
    }

    /**
     * 获取当前图片的平移位置 [x, y]
     */
    public float[] getTranslate() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13575, new Class[]{}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13575, new Class[]{}, float[].class);
        }
        // The translation is where the bitmap's (0,0) lands, which equals mObjectInfo.mRawCorner1
        // once setObjectInfo has run.
        return getTranslate(mMatrixDraw);
    }

    public static float[] getTranslate(Matrix matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, null, changeQuickRedirect, true, 13576, new Class[]{Matrix.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{matrix}, null, changeQuickRedirect, true, 13576, new Class[]{Matrix.class}, float[].class);
        }
        float[] values = new float[9];
        matrix.getValues(values);
        float[] translate = new float[2];
        translate[0] = values[Matrix.MTRANS_X]; // x 方向移动的距离
        translate[1] = values[Matrix.MTRANS_Y]; // y 方向移动的距离
        return translate;
    }

    /**
     * 获取当前图片的缩放系数
     */
    public float getScale() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13577, new Class[]{}, float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13577, new Class[]{}, float.class);
        }
        return getScale(mMatrixDraw);
    }

    public static float getScale(Matrix matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, null, changeQuickRedirect, true, 13578, new Class[]{Matrix.class}, float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{matrix}, null, changeQuickRedirect, true, 13578, new Class[]{Matrix.class}, float.class);
        }
        float[] values = new float[9];
        matrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float skewY = values[Matrix.MSKEW_Y];
        // For a uniform scale s rotated by any angle, MSCALE_X is s*cos and MSKEW_Y is s*sin, so
        // this returns s. For example, scale 2 turned 90 degrees gives values 0 and 2, and the
        // result is 2.
        float scale = (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
        return scale; // 缩放系数
    }

    /**
     * 获取当前图片的旋转角度
     */
    public float getRotation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13579, new Class[]{}, float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13579, new Class[]{}, float.class);
        }
        return getRotation(mMatrixDraw);
    }

    public static float getRotation(Matrix matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, null, changeQuickRedirect, true, 13580, new Class[]{Matrix.class}, float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{matrix}, null, changeQuickRedirect, true, 13580, new Class[]{Matrix.class}, float.class);
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // For a rotation by t, MSKEW_X is -s*sin(t) and MSCALE_X is s*cos(t), so atan2 gives -t
        // and the minus sign turns it back into t, rounded to whole degrees in the range -180 to
        // 180.
        float rotation = -(float) Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
        return rotation;
    }

    /**
     * 获取缩放及移动方法
     */
    public Matrix getMatrix() {
        // Returns the live matrix, not a copy. Changes made to it by a caller skip setObjectInfo,
        // so corners and hit tests stay stale until the next gesture step recomputes them.
        return mMatrixDraw;
    }

    public boolean isMirror() {
        return mIsMirror;
    }

    /**
     * 获取贴纸图片
     */
    public Bitmap getBitmap() {
        // Returns the current bitmap, which after a mirror is the flipped copy and not the one
        // passed to the constructor.
        return mBitmap;
    }

    /**
     * Only logs translation, scale and rotation, using the same formulas as getTranslate, getScale
     * and getRotation; no state is changed.
     */
    private void caculateTransformFactorFromMatrix(Matrix matrixDraw) {
        if (PatchProxy.isSupport(new Object[]{matrixDraw}, this, changeQuickRedirect, false, 13581, new Class[]{Matrix.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{matrixDraw}, this, changeQuickRedirect, false, 13581, new Class[]{Matrix.class}, void.class);
            return;
        }
        float[] values = new float[9];
        matrixDraw.getValues(values);
        float tranX = values[2];
        float tranY = values[5];
        LogUtil.d(LOG_TAG, "*** traslate: " + tranX + " " + tranY);

        // Calculate the scale.
        float scale = (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
        LogUtil.d(LOG_TAG, "*** scale: " + scale);

        // Calculate the rotation angle.
        float rotation = -(float) Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
        LogUtil.d(LOG_TAG, "*** rotation angle: " + rotation);
    }
}
