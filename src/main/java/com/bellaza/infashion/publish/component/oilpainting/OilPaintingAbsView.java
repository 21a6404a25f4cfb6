/*
 * Base image view that edits a painting bitmap through the native InImgBrushing library.
 * initialPaintingBitmaps must run first: it keeps an original and a working copy of both the
 * painting and the brush, starts the native library only when both working bitmaps are valid, then
 * calls the subclass hook setNumOfStepsToUndo. Brush strokes, erasing, undo and redo each hand the
 * working painting to the library as width, height, a stride of width*4 and 4 channels, then call
 * postInvalidate so the subclass redraws it. onModeChanged picks the active tool and rescales the
 * brush or eraser, and onDestroy frees the library and each bitmap according to the ownership
 * flags.
 */
package com.bellaza.infashion.publish.component.oilpainting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellaza.infashion.jni.InImgBrushing;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish.component.oilpainting.common.IActivityLifeCicle;

public abstract class OilPaintingAbsView extends ImageView implements IOilPaintingListener, IActivityLifeCicle {

    protected Bitmap mOriPaintBitmap;
    /**
     * True when mOriPaintBitmap is a copy this view made; onDestroy recycles it only then.
     */
    private boolean mIsOriPaintingCopy = false;
    /**
     * Working painting passed to every native call and drawn by the subclass.
     */
    protected Bitmap mPaintingBitmap;
    protected Bitmap mOriBrushBitmap;
    /**
     * Same ownership rule, applied to mOriBrushBitmap.
     */
    private boolean mIsOriBrushCopy = false;
    /**
     * Working brush given to the native library; onModeChanged replaces it with a scaled copy of
     * mOriBrushBitmap.
     */
    protected Bitmap mBrushBitmap;
    protected IOilPaintingCallback mCallback;

    /**
     * MODE_BRUSH or MODE_ERASE; updateMode rejects anything else.
     */
    protected int mMode = MODE_BRUSH;
    protected Canvas mCanvas = new Canvas();
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected PaintFlagsDrawFilter mFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    /* 是否需要释放原始画布(油画效果图像) */
    private boolean mIsPaintingReleaseNeeded = true;

    /**
     * Base eraser radius. It is 20 here, multiplied by screen density in the constructor (60 at
     * density 3), then replaced by 15% of the brush's larger side whenever a valid brush is set.
     */
    protected int mEraseRadiusDefault = 20;
    /**
     * Radius passed to DoEraserCommand. It starts at 20, taken before the constructor scales the
     * default, and follows mEraseRadiusDefault only after onModeChanged runs in erase mode.
     */
    protected int mEraseRadius = mEraseRadiusDefault;

    protected InImgBrushing mNativeBrush;

    public OilPaintingAbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCanvas = new Canvas();
        mCanvas.setDrawFilter(mFilter);

        mNativeBrush = new InImgBrushing();

        mEraseRadiusDefault = (int) (mEraseRadiusDefault * getResources().getDisplayMetrics().density);
    }

    protected int getMode() {
        return mMode;
    }

    protected boolean isBrushMode() {
        return mMode == MODE_BRUSH;
    }

    protected boolean isEraseMode() {
        return mMode == MODE_ERASE;
    }

    /**
     * An invalid mode leaves the current mode untouched instead of failing.
     */
    protected void updateMode(int mode) {
        if (checkModeValid(mode)) {
            this.mMode = mode;
        }
    }

    protected boolean checkModeValid(int mode) {
        return mode == MODE_BRUSH || mode == MODE_ERASE;
    }

    /**
     * Subclass sets the native undo depth; it is called right after the library is initialised.
     */
    protected abstract void setNumOfStepsToUndo();

    /**
     * Skipped entirely if either bitmap is invalid, which leaves the native library uninitialised.
     * Stride is width*4 because both bitmaps are ARGB_8888 at 4 bytes per pixel, so a 1080-wide
     * painting gives 4320. Undo and redo support is always requested.
     */
    private void initialPaintingLib() {
        if (BitmapUtil.checkBitmapValid(mPaintingBitmap) && BitmapUtil.checkBitmapValid(mBrushBitmap)) {
            int oriImgWidth = mPaintingBitmap.getWidth();
            int oriImgHeight = mPaintingBitmap.getHeight();
            int oriImgStride = oriImgWidth * 4;
            int oriImgChannels = 4;
            int brushWidth = mBrushBitmap.getWidth();
            int brushHeight = mBrushBitmap.getHeight();
            int brushImgStride = brushWidth * 4;
            int brushImgChannels = 4;
            boolean bUndoRedoSupport = true;
            mNativeBrush.InitInImgBrushingLib(mPaintingBitmap, oriImgWidth, oriImgHeight, oriImgStride, oriImgChannels,
                    mBrushBitmap, brushWidth, brushHeight, brushImgStride, brushImgChannels, bUndoRedoSupport);
        }
    }

    public Bitmap getPaintingBitmap() {
        return mPaintingBitmap;
    }

    public void setOilPaintingCallback(IOilPaintingCallback callback) {
        this.mCallback = callback;
    }

    /* origin 为油画原图  brush 为笔刷效果图 */
    public void initialPaintingBitmaps(Bitmap origin, boolean originIsCopy, Bitmap brush, boolean brushIsCopy) {
        // Order matters: both bitmaps must be set before the library is initialised from them, and
        // the undo depth is set only after initialisation.
        setPaintingBitmap(origin, originIsCopy);
        setPaintingBrushBitmap(brush, brushIsCopy);
        initialPaintingLib();
        setNumOfStepsToUndo();
    }

    /**
     * Swaps the brush in the running library instead of reinitialising it; nothing is sent when
     * the new working brush is invalid.
     */
    public void updatePaintingBrushBitmap(Bitmap brush, boolean brushIsCopy) {
        setPaintingBrushBitmap(brush, brushIsCopy);
        if (BitmapUtil.checkBitmapValid(mBrushBitmap)) {
            int brushWidth = mBrushBitmap.getWidth();
            int brushHeight = mBrushBitmap.getHeight();
            int brushImgStride = brushWidth * 4;
            int brushImgChannels = 4;

            mNativeBrush.UpdateBrushImage(mBrushBitmap,
                    brushWidth,
                    brushHeight,
                    brushImgStride,
                    brushImgChannels);
        }
    }

    /* 设置原始油画效果图 */
    protected void setPaintingBitmap(Bitmap bitmap, boolean isCopy) {
        // With isCopy the original is a copy owned by this view; otherwise it is the caller's
        // bitmap, which onDestroy only drops.
        if (isCopy) {
            mOriPaintBitmap = BitmapUtil.copyBitmap(bitmap, mOriPaintBitmap, Bitmap.Config.ARGB_8888);
        } else {
            mOriPaintBitmap = bitmap;
        }
        mIsOriPaintingCopy = isCopy;

        // The working bitmap is built from the incoming bitmap in either case, and the shared
        // canvas is pointed at it.
        mPaintingBitmap = BitmapUtil.copyBitmap(bitmap, mPaintingBitmap, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mPaintingBitmap);
    }

    /* 设置原始笔刷效果图 */
    protected void setPaintingBrushBitmap(Bitmap brush, boolean isCopy) {
        if (isCopy) {
            mOriBrushBitmap = BitmapUtil.copyBitmap(brush, mOriBrushBitmap, Bitmap.Config.ARGB_8888);
        } else {
            mOriBrushBitmap = brush;
        }
        mIsOriBrushCopy = isCopy;

        mBrushBitmap = BitmapUtil.copyBitmap(brush, mBrushBitmap, Bitmap.Config.ARGB_8888);

        // The eraser default follows the brush size: a 200x120 brush gives a larger side of 200
        // and a default radius of 30.
        if (BitmapUtil.checkBitmapValid(mBrushBitmap)) {

            int width = mBrushBitmap.getWidth();
            int height = mBrushBitmap.getHeight();
            int tmp = Math.max(width, height);

            mEraseRadiusDefault = (int) (tmp * 0.15f);
        }
    }

    /**
     * Coordinates are in painting-bitmap pixels; the subclass converts them from view coordinates.
     * touchType tells the library whether this point begins, continues or ends a stroke.
     */
    protected void doBrushOp(int paintLocX, int paintLocY, InImgBrushing.BrushTouchNotifyType touchType) {
        if (BitmapUtil.checkBitmapValid(mPaintingBitmap)) {
            int oriImgWidth = mPaintingBitmap.getWidth();
            int oriImgHeight = mPaintingBitmap.getHeight();
            int oriImgStride = mPaintingBitmap.getWidth() * 4;
            int oriImgChannels = 4;

            mNativeBrush.ProcessBrushingNotify(mPaintingBitmap,
                    oriImgWidth,
                    oriImgHeight,
                    oriImgStride,
                    oriImgChannels,
                    paintLocX,
                    paintLocY,
                    touchType); /* 本次画布操作类型(位置改变之前) */

            // postInvalidate can be called from any thread; the redraw happens later on the UI
            // thread.
            this.postInvalidate();
        }
    }

    /**
     * Same flow as doBrushOp, but it also passes mEraseRadius in bitmap pixels as the eraser size.
     */
    protected void doEraseOp(int paintLocX, int paintLocY, InImgBrushing.BrushTouchNotifyType touchType) {
        if (BitmapUtil.checkBitmapValid(mPaintingBitmap)) {
            int oriImgWidth = mPaintingBitmap.getWidth();
            int oriImgHeight = mPaintingBitmap.getHeight();
            int oriImgStride = mPaintingBitmap.getWidth() * 4;
            int oriImgChannels = 4;

            mNativeBrush.DoEraserCommand(mPaintingBitmap,
                    oriImgWidth,
                    oriImgHeight,
                    oriImgStride,
                    oriImgChannels,
                    paintLocX,
                    paintLocY,
                    mEraseRadius, /* 半径大小 */
                    touchType); /* 本次画布操作类型(位置改变之前) */

            this.postInvalidate();
        }
    }

    @Override
    public void onModeChanged(int mode, Bitmap brush, float scaleX, float scaleY) {
        // Branches on the mode after the update, so an invalid mode argument keeps acting on the
        // previous tool.
        updateMode(mode);

        if (isBrushMode()) {
            // A scale of exactly 1 on both axes leaves the current brush as it is. Otherwise the
            // new brush is scaled from mOriBrushBitmap, not from the last scaled brush, so scales
            // don't compound: a 100x80 original at 1.5 gives 150x120 with a stride of 600.
            if (scaleX != 1 || scaleY != 1) {
                if (BitmapUtil.checkBitmapValid(brush)) {
                    // The old working brush is recycled before it is replaced.
                    mBrushBitmap = BitmapUtil.recycleBitmap(mBrushBitmap);

                    Bitmap b = mOriBrushBitmap;
                    int w = (int) (b.getWidth() * scaleX), h = (int) (b.getHeight() * scaleY);
                    mBrushBitmap = Bitmap.createScaledBitmap(b, w, h, true);
                    mNativeBrush.UpdateBrushImage(mBrushBitmap, w, h, w * 4, 4);
                }
            }
        } else if (isEraseMode()) {
            // Erase uses scaleX only: a default of 30 at scale 2 gives a radius of 60.
            mEraseRadius = (int) (mEraseRadiusDefault * scaleX);
        }
    }

    /**
     * Undo and redo rewrite the working bitmap through the native library and then redraw; the
     * subclass keeps the step counts.
     */
    @Override
    public void onUndoOnce() {
        if (BitmapUtil.checkBitmapValid(mPaintingBitmap)) {
            int oriImgWidth = mPaintingBitmap.getWidth();
            int oriImgHeight = mPaintingBitmap.getHeight();
            int oriImgStride = mPaintingBitmap.getWidth() * 4;
            int oriImgChannels = 4;

            mNativeBrush.UndoBrushingCommand(mPaintingBitmap,
                    oriImgWidth,
                    oriImgHeight,
                    oriImgStride,
                    oriImgChannels);

            this.postInvalidate();
        }
    }

    @Override
    public void onRedoOnce() {
        if (BitmapUtil.checkBitmapValid(mPaintingBitmap)) {
            int oriImgWidth = mPaintingBitmap.getWidth();
            int oriImgHeight = mPaintingBitmap.getHeight();
            int oriImgStride = mPaintingBitmap.getWidth() * 4;
            int oriImgChannels = 4;

            mNativeBrush.RedoBrushingCommand(mPaintingBitmap,
                    oriImgWidth,
                    oriImgHeight,
                    oriImgStride,
                    oriImgChannels);

            this.postInvalidate();
        }
    }

    /**
     * No work on resume, pause or stop; all release happens in onDestroy.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // The library is released once and the field is nulled, so a repeated onDestroy skips it.
        if (mNativeBrush != null) {
            mNativeBrush.ReleaseInImgBrushingLib();
            mNativeBrush = null;
        }
        // The canvas is detached before its bitmap is recycled below; the catch also covers a
        // repeated call where mCanvas is already null.
        try {
            mCanvas.setBitmap(null);
            mCanvas = null;
        } catch (Exception e) {
            mCanvas = null;
        }

        // Originals are recycled only if this view copied them, while the working brush is always
        // recycled.
        if (mIsOriBrushCopy) {
            mOriBrushBitmap = BitmapUtil.recycleBitmap(mOriBrushBitmap);
        } else {
            mOriBrushBitmap = null;
        }
        mBrushBitmap = BitmapUtil.recycleBitmap(mBrushBitmap);
        if (mIsOriPaintingCopy) {
            mOriPaintBitmap = BitmapUtil.recycleBitmap(mOriPaintBitmap);
        } else {
            mOriPaintBitmap = null;
        }

        // onPaintingRelease(false) keeps the working painting alive, so a bitmap taken from
        // getPaintingBitmap can still be used after the view is destroyed.
        if (mIsPaintingReleaseNeeded) {
            mPaintingBitmap = BitmapUtil.recycleBitmap(mPaintingBitmap);
        } else {
            mPaintingBitmap = null;
        }
    }

    /**
     * Must be called before onDestroy to take effect; the default is to recycle.
     */
    @Override
    public void onPaintingRelease(boolean releaseNeeded) {
        mIsPaintingReleaseNeeded = releaseNeeded;
    }
}
