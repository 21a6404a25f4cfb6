/*
 * Hosts a painting bitmap that an InImgBrushing native engine edits in place: brush strokes,
 * erasing, undo and redo are each forwarded with the bitmap's width, height, a width*4 row stride
 * and 4 bytes per pixel, then the view is invalidated. initialPaintingBitmaps stores the painting
 * (also bound to mCanvas), builds the working brush, initializes the engine with both and then
 * asks the subclass for its undo depth. The mode (1 brush, 2 erase) decides whether onModeChanged
 * rescales the brush or the eraser radius. onDestroy releases the engine and the brush bitmaps,
 * and recycles the painting unless onPaintingRelease(false) was received.
 */
package com.bellaza.infashion.publish2.component.function.oilpainting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellaza.infashion.jni.InImgBrushing;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish2.component.function.oilpainting.common.IActivityLifeCicle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class OilPaintingAbsView extends ImageView implements IOilPaintingListener,
		IActivityLifeCicle {
	/**
	 * Each non-trivial method first calls PatchProxy.isSupport with its own integer id; when that
	 * returns true the call goes to accessDispatch and the local body is skipped. Boolean
	 * arguments are boxed as Byte 1 or 0 for this check.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Working brush handed to the engine; onModeChanged recycles it and replaces it with a scaled
	 * version.
	 */
	protected Bitmap mBrushBitmap;
	/**
	 * Unscaled brush source kept for rescaling; it holds either the caller's bitmap or a copy,
	 * depending on the copy flag.
	 */
	protected Bitmap mOriBrushBitmap;
	protected InImgBrushing mNativeBrush;
	/**
	 * Painted by the native engine in place and also the target bitmap of mCanvas.
	 */
	protected Bitmap mPaintingBitmap;
	// 1 = brush, 2 = erase
	protected int mMode = 1;

	protected Canvas mCanvas = new Canvas();
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Clears no flags (0) and turns on anti-aliasing and bitmap filtering for everything drawn
	 * through mCanvas.
	 */
	protected PaintFlagsDrawFilter mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	protected IOilPaintingCallback mCallback;
	/**
	 * Set to false by onPaintingRelease(false), which makes onDestroy drop the painting reference
	 * without recycling it.
	 */
	private boolean mIsPaintingReleaseNeeded = true;
	private boolean mIsOriPaintingCopy = false;
	
	/**
	 * The constructor converts this dp value to pixels; setPaintingBrushBitmap later overwrites it
	 * with a value based on the brush size.
	 */
	protected int mEraseRadiusDefault = 20;// dp
	protected int mEraseRadius = mEraseRadiusDefault;
	
	public OilPaintingAbsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCanvas = new Canvas();
		mCanvas.setDrawFilter(mFilter);
		mNativeBrush = new InImgBrushing();
		// Compound assignment truncates to int: at density 2.75, 20 dp becomes 55 px.
		mEraseRadiusDefault *= getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Runs at the end of initialPaintingBitmaps, after the engine has been initialized.
	 */
	public abstract void setNumOfStepsToUndo();

	public int getMode() {
		return mMode;
	}

	public boolean isBrushMode() {
		return mMode == 1;
	}

	public boolean isEraseMode() {
		return mMode == 2;
	}

	public void updateMode(int mode) {
		if (PatchProxy.isSupport(new Object[] { new Integer(mode) }, this, changeQuickRedirect, false, 19078, new Class[] { int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(mode) }, this, changeQuickRedirect, false, 19078, new Class[] { int.class }, Void.TYPE);
			return;
		}
		// A value other than 1 or 2 is ignored and the current mode stays.
		if (checkModeValid(mode)) {
			this.mMode = mode;
		}
	}

	public boolean checkModeValid(int mode) {
		return mode == 1 || mode == 2;
	}

	/**
	 * 初始化绘画库
	 */
	private void initialPaintingLib() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19079, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19079, new Class[0], Void.TYPE);
			return;
		}
		// If either bitmap is invalid this does nothing, and the engine stays uninitialized.
		if (BitmapUtil.checkBitmapValid(mPaintingBitmap) && BitmapUtil.checkBitmapValid(mBrushBitmap)) {
			int canvasWidth = mPaintingBitmap.getWidth();
			int canvasHeight = mPaintingBitmap.getHeight();
			int brushWidth = mBrushBitmap.getWidth();
			int brushHeight = mBrushBitmap.getHeight();
			// The final 4 is the bytes per pixel, so row bytes are width*4 with no padding; a
			// 720-pixel-wide canvas gives 2880.
			mNativeBrush.InitInImgBrushingLib(mPaintingBitmap, canvasWidth,
					canvasHeight, canvasWidth * 4, 4, mBrushBitmap, brushWidth,
					brushHeight, brushWidth * 4, 4, true);
		}
	}
	
	public Bitmap getPaintingBitmap(){
		return mPaintingBitmap;
	}

	public void setOilPaintingCallback(IOilPaintingCallback callback) {
		this.mCallback = callback;
	}

	public void initialPaintingBitmaps(Bitmap painting, boolean isPaintingCopy, Bitmap brush,
			boolean isBrushCopy) {
		if (PatchProxy.isSupport(new Object[] { painting, new Byte(isPaintingCopy ? (byte) 1 : (byte) 0), brush, new Byte(isBrushCopy ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 19080, new Class[] { Bitmap.class, boolean.class, Bitmap.class, boolean.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { painting, new Byte(isPaintingCopy ? (byte) 1 : (byte) 0), brush, new Byte(isBrushCopy ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 19080, new Class[] { Bitmap.class, boolean.class, Bitmap.class, boolean.class }, Void.TYPE);
			return;
		}
		// Both bitmaps must be stored before initialPaintingLib reads them, and
		// setNumOfStepsToUndo runs last.
		this.setPaintingBitmap(painting, isPaintingCopy);
		this.setPaintingBrushBitmap(brush, isBrushCopy);
		this.initialPaintingLib();
		this.setNumOfStepsToUndo();
	}
	
	/**
	 * Swaps only the brush in an engine that is already set up; the painting bitmap is left as it
	 * is.
	 */
	public void updatePaintingBrushBitmap(Bitmap brushBitmap, boolean isCopy){
		if (PatchProxy.isSupport(new Object[]{brushBitmap,new Byte((byte)(isCopy?1:0))},this,changeQuickRedirect,false,19081,new Class[]{Bitmap.class,Boolean.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{brushBitmap,new Byte((byte)(isCopy?1:0))},this,changeQuickRedirect,false,19081,new Class[]{Bitmap.class,Boolean.TYPE},Void.TYPE);
            return;
        }
		setPaintingBrushBitmap(brushBitmap, isCopy);
		if (BitmapUtil.checkBitmapValid(mBrushBitmap)) {
			int brushWidth = mBrushBitmap.getWidth();
			int brushHeight = mBrushBitmap.getHeight();
			mNativeBrush.UpdateBrushImage(mBrushBitmap, brushWidth,
					brushHeight, brushWidth * 4, 4);
		}
	}

	public void setPaintingBitmap(Bitmap painting, boolean copy) {
		if (PatchProxy.isSupport(new Object[] { painting, new Byte(copy ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 19082, new Class[] { Bitmap.class, boolean.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { painting, new Byte(copy ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 19082, new Class[] { Bitmap.class, boolean.class }, Void.TYPE);
			return;
		}
		mIsOriPaintingCopy = copy;
		mPaintingBitmap = painting;
		// Drawing through mCanvas therefore lands in the same bitmap the engine edits.
		mCanvas.setBitmap(mPaintingBitmap);
		invalidate();
	}
	
	public void setHintBitmap(Bitmap hint) {
		if (PatchProxy.isSupport(new Object[] { hint }, this, changeQuickRedirect, false, 19083, new Class[] { Bitmap.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { hint }, this, changeQuickRedirect, false, 19083, new Class[] { Bitmap.class }, Void.TYPE);
			return;
		}
		// Unlike setPaintingBitmap, this leaves mIsOriPaintingCopy unchanged.
		mPaintingBitmap = hint;
		mCanvas.setBitmap(mPaintingBitmap);
		invalidate();
	}

	public void setPaintingBrushBitmap(Bitmap brush, boolean copy) {
		if (PatchProxy.isSupport(new Object[]{brush,new Byte((byte)(copy?1:0))},this,changeQuickRedirect,false,19084,new Class[]{Bitmap.class,Boolean.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{brush,new Byte((byte)(copy?1:0))},this,changeQuickRedirect,false,19084,new Class[]{Bitmap.class,Boolean.TYPE},Void.TYPE);
            return;
        }
		if (copy) {
			mOriBrushBitmap = BitmapUtil.copyBitmap(brush, mOriBrushBitmap, Bitmap.Config.ARGB_8888);
		} else {
			mOriBrushBitmap = brush;
		}
		// The working brush always goes through BitmapUtil.copyBitmap as ARGB_8888, whatever the
		// copy flag says; the flag affects only mOriBrushBitmap.
		mBrushBitmap = BitmapUtil.copyBitmap(brush, mBrushBitmap, Bitmap.Config.ARGB_8888);
		if(BitmapUtil.checkBitmapValid(mBrushBitmap)){
			// The erase default becomes 15% of the larger brush side. A 200x120 brush gives 30 px,
			// which replaces the dp-based value.
			mEraseRadiusDefault = (int)(Math.max(mBrushBitmap.getWidth(), mBrushBitmap.getHeight()) * 0.15f);
		}
	}

	public void doBrushOp(int x, int y, InImgBrushing.BrushTouchNotifyType state) {
		if (PatchProxy.isSupport(new Object[] { new Integer(x), new Integer(y), state }, this, changeQuickRedirect, false, 19085, new Class[] { int.class, int.class, InImgBrushing.BrushTouchNotifyType.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(x), new Integer(y), state }, this, changeQuickRedirect, false, 19085, new Class[] { int.class, int.class, InImgBrushing.BrushTouchNotifyType.class }, Void.TYPE);
			return;
		}
		if (BitmapUtil.checkBitmapValid(mPaintingBitmap)) {
			int canvasWidth = mPaintingBitmap.getWidth();
			int canvasHeight = mPaintingBitmap.getHeight();
			int rowBytes = mPaintingBitmap.getWidth() * 4;
			// The touch state is passed to the engine unchanged; postInvalidate lets this be
			// called from a non-UI thread.
			mNativeBrush.ProcessBrushingNotify(mPaintingBitmap, canvasWidth,
					canvasHeight, rowBytes, 4, x, y, state);
			postInvalidate();
		}
	}

	public void doEraseOp(int x, int y, InImgBrushing.BrushTouchNotifyType state) {
		if (PatchProxy.isSupport(new Object[] { new Integer(x), new Integer(y), state }, this, changeQuickRedirect, false, 19086, new Class[] { int.class, int.class, InImgBrushing.BrushTouchNotifyType.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(x), new Integer(y), state }, this, changeQuickRedirect, false, 19086, new Class[] { int.class, int.class, InImgBrushing.BrushTouchNotifyType.class }, Void.TYPE);
			return;
		}
		if (BitmapUtil.checkBitmapValid(mPaintingBitmap)) {
			int canvasWidth = mPaintingBitmap.getWidth();
			int canvasHeight = mPaintingBitmap.getHeight();
			int rowBytes = mPaintingBitmap.getWidth() * 4;
			mNativeBrush.DoEraserCommand(mPaintingBitmap, canvasWidth,
					canvasHeight, rowBytes, 4, x, y, mEraseRadius, state);
			postInvalidate();
		}
	}

	/**
	 * @param mode
	 * @param brush
	 *            - 更新后的笔刷图案
	 * @param scaleX
	 *            - 笔刷模式下为笔刷的缩放比例<br>
	 *            橡皮模式下为橡皮大小缩放比例
	 * @param scaleY
	 *            - 橡皮模式下可空
	 */
	@Override
	public void onModeChanged(int mode, Bitmap brush, float scaleX, float scaleY) {
		if (PatchProxy.isSupport(new Object[] { new Integer(mode), brush, new Float(scaleX), new Float(scaleY) }, this, changeQuickRedirect, false, 19087, new Class[] { int.class, Bitmap.class, float.class, float.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(mode), brush, new Float(scaleX), new Float(scaleY) }, this, changeQuickRedirect, false, 19087, new Class[] { int.class, Bitmap.class, float.class, float.class }, Void.TYPE);
			return;
		}
		// The mode is updated first, so an invalid mode leaves the previous mode in force for the
		// branches below.
		updateMode(mode);
		if (isBrushMode()) {
			// A scale of exactly 1,1 keeps the current brush. Any other scale rebuilds it from
			// mOriBrushBitmap, so repeated changes do not compound.
			if (scaleX != 1 || scaleY != 1) {
				// The brush argument is only checked for validity; the image itself is scaled from
				// mOriBrushBitmap.
				if (BitmapUtil.checkBitmapValid(brush)) {
					mBrushBitmap = BitmapUtil.recycleBitmap(mBrushBitmap);
					Bitmap ori = mOriBrushBitmap;
					int scaleWidth = (int) (ori.getWidth() * scaleX);
					int scaleHeight = (int) (ori.getHeight() * scaleY);
					// Example: an 80x40 original with scaleX 1.5 and scaleY 0.5 gives a 120x20
					// brush and 480 row bytes for the engine.
					mBrushBitmap = Bitmap.createScaledBitmap(ori, scaleWidth, scaleHeight, true);
					mNativeBrush.UpdateBrushImage(mBrushBitmap, scaleWidth, scaleHeight, scaleWidth * 4, 4);
				}
			}
		} else if (isEraseMode()) {
			// scaleY is ignored here. With a default of 30 and scaleX 0.5, the radius becomes 15.
			mEraseRadius = (int) (mEraseRadiusDefault * scaleX);
		}
	}

	@Override
	public void onUndoOnce() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19088, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19088, new Class[0], Void.TYPE);
			return;
		}
		// Undo does nothing unless the painting bitmap is valid; redo below follows the same rule.
		if (BitmapUtil.checkBitmapValid(mPaintingBitmap)) {
			int canvasWidth = mPaintingBitmap.getWidth();
			int canvasHeight = mPaintingBitmap.getHeight();
			int rowBytes = mPaintingBitmap.getWidth() * 4;
			mNativeBrush.UndoBrushingCommand(mPaintingBitmap, canvasWidth,
					canvasHeight, rowBytes, 4);
			postInvalidate();
		}
	}

	@Override
	public void onRedoOnce() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19089, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19089, new Class[0], Void.TYPE);
			return;
		}
		if (BitmapUtil.checkBitmapValid(mPaintingBitmap)) {
			int canvasWidth = mPaintingBitmap.getWidth();
			int canvasHeight = mPaintingBitmap.getHeight();
			int rowBytes = mPaintingBitmap.getWidth() * 4;
			mNativeBrush.RedoBrushingCommand(mPaintingBitmap, canvasWidth,
					canvasHeight, rowBytes, 4);
			postInvalidate();
		}
	}

	/**
	 * The resume, pause and stop hooks are empty; all cleanup happens in onDestroy.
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
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19090, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19090, new Class[0], Void.TYPE);
			return;
		}
		if (mNativeBrush != null) {
			// The engine is released before the bitmaps it was given are recycled.
			mNativeBrush.ReleaseInImgBrushingLib();
		}
		// Any exception while detaching the canvas is swallowed so that the remaining cleanup
		// still runs.
		try {
			mCanvas.setBitmap(null);
		} catch (Exception e) {
		}
		mOriBrushBitmap = BitmapUtil.recycleBitmap(mOriBrushBitmap);
		mBrushBitmap = BitmapUtil.recycleBitmap(mBrushBitmap);

		// The painting is recycled only if the owner has not called onPaintingRelease(false);
		// otherwise the reference is simply dropped.
		if (mIsPaintingReleaseNeeded) {
			mPaintingBitmap = BitmapUtil.recycleBitmap(mPaintingBitmap);
			mPaintingBitmap = null;
		} else {
			mPaintingBitmap = null;
		}
	}

	@Override
	public void onPaintingRelease(boolean isRelease) {
		mIsPaintingReleaseNeeded = isRelease;
	}
}
