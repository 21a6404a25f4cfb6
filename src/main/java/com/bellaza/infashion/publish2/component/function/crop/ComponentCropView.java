/*
 * Hosts a photo cropping screen: it hands a bitmap and an optional starting matrix to the
 * CacheCropView child, waits for the first pre-draw to size the crop frame, and then produces a
 * cropped bitmap from what the frame covers. init registers a one-shot pre-draw listener, which
 * calls setUpCropperSize and then makes the view visible, so frame sizes are computed only once
 * the rl_crop layout has a height. Ratio buttons, rotate, mirror and fill-mode calls rebuild the
 * child's base and supplementary matrices and reapply the display matrix. creatNewPhoto maps the
 * frame back through that display matrix to draw the crop into a new bitmap. hide resets the
 * per-session flags so the view can be shown again.
 */
package com.bellaza.infashion.publish2.component.function.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.publish2.component.function.crop.util.CropUtil;

/**
 * Also receives drag, scale and double-tap callbacks from the crop view, registered in init, which
 * only record that the user has touched the image.
 */
public class ComponentCropView extends FrameLayout implements PhotoCropViewFreedom.OnOperateListener{
	private final String LOG_TAG = "CropperActivity";
	/**
	 * Ratio indices used by setFixedRatio, setIndiceRatio, onRatioViewClick and
	 * getFrameWidthHeightByRadio; 0 to 4 run from the tallest frame to the widest.
	 */
	public static final int RADIO_916 = 0;
	public static final int RADIO_34 = 1;
	public static final int RADIO_11 = 2;
	public static final int RADIO_43 = 3;
	public static final int RADIO_169 = 4;
	
	/**
	 * Static, so the tiers chosen by adjustCriticalLimit apply to every instance in the process.
	 */
	private static int SIZE_DEFAULT = 2048;
	private static int SIZE_MIDDLE = 3072;
	private static int SIZE_LIMIT = 4096;
	
	private CacheCropView mImageView;

	/**
	 * Size of the frame now shown; each ratio click compares its target size against these to skip
	 * redundant work.
	 */
	private int mCurFrameWidth;		// 当前裁剪框宽度
	private int mCurFrameHeight;	// 当前裁剪框高度
	/**
	 * Set once in onFinishInflate and always even.
	 */
	private int mCropperFrameWidth;	// 裁剪框边框宽度
	
	/**
	 * Frame width and height per ratio, filled by setUpCropperSize; they stay {0, 0} until the
	 * first pre-draw has run.
	 */
	private int[] mRadioWH11 = new int[2];
	private int[] mRadioWH34 = new int[2];
	private int[] mRadioWH43 = new int[2];
	private int[] mRadioWH916 = new int[2];
	private int[] mRadioWH169 = new int[2];
	
	private int mBitmapWidth;
	private int mBitmapHeight;
	/**
	 * One-shot override of the image's own aspect ratio, consumed and reset to 0 by
	 * setUpCropperSize.
	 */
	private float mInitRatio = 0f;

	private final String CROPPER_FRAME_COLOR = "#ffffffff";
	private ViewGroup mLayoutCropView;
	/**
	 * -1 means no ratio was requested, so setUpCropperSize picks the one nearest the image; clean
	 * restores -1.
	 */
	private int mIndicRatio = -1;
	private int mIndicCompressSize = -1;
	/**
	 * -1 means none; any value above -1 takes priority over both the indicated ratio and the
	 * computed one.
	 */
	private int mFixedRatio = -1;	// 固定比例
	
	private boolean mIsFirstDrag = true;
	
	private IRatioListener mRatioListener;
	
	public void setRatioListener(IRatioListener listener) {
		this.mRatioListener = listener;
	}
	
	public ComponentCropView(Context context) {
		super(context);
	}

	public ComponentCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComponentCropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	void toastShort(String message) {
		if (!(getContext() instanceof Activity) && getContext() != null)
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	private Intent getIntent() {
		return (((Activity) getContext()).getIntent());
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// rl_crop is the container whose height bounds the tall frames in
		// getFrameWidthHeightByRadio.
		mLayoutCropView = (ViewGroup) findViewById(R.id.rl_crop);
		
		// 边框宽度取偶数
		int frameSize = CropUtil.dip2px(getContext(), 3.0f);
		if(frameSize % 2 != 0)
			frameSize = frameSize + 1;
		mCropperFrameWidth = frameSize;
		
		mImageView = (CacheCropView) findViewById(R.id.crop_view);

		// Only clears mIsFirstDrag on the first drag; clean sets it back to true.
		mImageView.setOnDoActionListener(new PhotoCropViewFreedom.OnDoActionListener() {
			@Override
			public void onDrag() {
				if (mIsFirstDrag) {
					mIsFirstDrag = false;
				}
			}
		});
	}

	public void show(Bitmap bitmap) {
		show(bitmap, null, 0f);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps this view in layout, so rl_crop gets a real height before
	 * the pre-draw listener reads it and switches to VISIBLE.
	 */
	public void show(Bitmap bitmap, Matrix matrix, float initRatio) {
		init(bitmap, matrix, initRatio);
		setVisibility(View.INVISIBLE);
	}
	
	private void showAnimation() {
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE hides the view, then clean resets the ratio, compress size and touch flags for the next
	 * show.
	 */
	public void hide() {
		this.setVisibility(View.GONE);
		clean();
	}
	
	private void clean() {
		mIndicRatio = -1;
		mIndicCompressSize = -1;
		mIsFirstDrag = true;
		mIsOperated = false;
		mImageView.clean();
	}

	/**
	 * Throws IllegalArgumentException on a null or recycled bitmap. The matrix is optional. Frame
	 * sizing is deferred to the pre-draw listener, because the layout heights it needs are not
	 * known yet.
	 */
	public void init(Bitmap bitmap, Matrix matrix, float initRatio) {
		if (!BitmapUtil.checkBitmapValid(bitmap))
			throw new IllegalArgumentException("crop bitmap is null or recycled");
		mBitmapWidth = bitmap.getWidth();
		mBitmapHeight = bitmap.getHeight();
		mInitRatio = initRatio;
		mImageView.setOnOperateListener(this);
		if(matrix != null)
			mImageView.setInitMatrix(matrix);
		mImageView.setImageBitmap(bitmap);
		// The listener removes itself after one run, so each init yields exactly one
		// setUpCropperSize pass.
		mLayoutCropView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);		
	}

	void setFrameBackgroundColor(int color) {
		mImageView.setFrameBackgroundColor(color);
	}

	void setFrameColor(int color) {
		mImageView.setFrameColor(color);
	}

	void setFrameMaskColor(int color) {
		mImageView.setFrameMaskColor(color);
	}
	
	public void setFixedRatio(int frameRatio) {
		this.mFixedRatio = frameRatio;
	}
	
	public void setIndiceRatio(int frameRatio) {
		this.mIndicRatio = frameRatio;
	}
	
	public void setIndicCompressSize(int indiceCompressSize) {
		this.mIndicCompressSize = indiceCompressSize;
	}

	/**
	 * Chooses the frame when the view first shows. It classifies the image ratio into one of five
	 * bands, notifies the listener, and sets the frame by precedence: fixed ratio, then indicated
	 * ratio, then the band's ratio.
	 */
	private void setUpCropperSize() {
		// 相邻裁剪比例的中间值，作为选择比例的分界
		float midRatio_916_34 = (9f / 16f + 3f / 4f) / 2;
		float midRatio_34_11 = (3f / 4f + 1f) / 2;
		float midRatio_11_43 = (1f + 4f / 3f) / 2;
		float midRatio_43_169 = (4f / 3f + 16f / 9f) / 2;
		// 计算原图片比例
		float bitmapRatio = (float) mBitmapWidth / mBitmapHeight;
		// 优先使用初始化的比例
		if (mInitRatio != 0) {
			bitmapRatio = mInitRatio;
			// Cleared so later passes fall back to the bitmap's own ratio.
			mInitRatio = 0;
		}
		
		// Recomputed on every pass from the current layout height and screen width; the ratio
		// click handlers rely on these arrays.
		mRadioWH916 = getFrameWidthHeightByRadio(RADIO_916);
		mRadioWH34 = getFrameWidthHeightByRadio(RADIO_34);
		mRadioWH11 = getFrameWidthHeightByRadio(RADIO_11);
		mRadioWH43 = getFrameWidthHeightByRadio(RADIO_43);
		mRadioWH169 = getFrameWidthHeightByRadio(RADIO_169);
		
		int[] wh;
		int radio;
		int indicateRatio;
		
		if (bitmapRatio <= midRatio_916_34) {
			wh = mRadioWH916;
			// 177, 133, 100, 75 and 56 match 100 times height over width for 9:16, 3:4, 1:1, 4:3
			// and 16:9, truncated; getRadioValue returns the same numbers.
			radio = 177;
			indicateRatio = RADIO_916;
		} else if (bitmapRatio > midRatio_916_34 && bitmapRatio <= midRatio_34_11) {
			wh = mRadioWH34;
			radio = 133;
			indicateRatio = RADIO_34;
		} else if (bitmapRatio > midRatio_34_11 && bitmapRatio <= midRatio_11_43) {
			wh = mRadioWH11;
			radio = 100;
			indicateRatio = RADIO_11;
		} else if (bitmapRatio > midRatio_11_43 && bitmapRatio <= midRatio_43_169) {
			wh = mRadioWH43;
			radio = 75;
			indicateRatio = RADIO_43;
		} else {
			wh = mRadioWH169;
			radio = 56;
			indicateRatio = RADIO_169;
		}
		
		// notify the initial ratio
		if (mRatioListener != null) {
			// The listener gets the ratio actually applied below, which is not necessarily the
			// detected one.
			int showed = -1;
			if (mFixedRatio > -1)
				showed = mFixedRatio;
			else if (mIndicRatio != -1) {
				showed = mIndicRatio;
			} else {
				showed = indicateRatio;
			}
			
			mRatioListener.onInitialRatioChanged(showed);
		}
		if (mFixedRatio == -1) {
			if (mIndicRatio == -1) {
				mCurFrameWidth = wh[0];
				mCurFrameHeight = wh[1];
				
				mImageView.setFrameSize(mCurFrameWidth, mCurFrameHeight, mCropperFrameWidth, CROPPER_FRAME_COLOR, 100, radio);
			} else {
				int[] wh2 = getFrameWidthHeightByRadio(mIndicRatio);
				mCurFrameWidth = wh2[0];
				mCurFrameHeight = wh2[1];
				
				mImageView.setFrameSize(mCurFrameWidth, mCurFrameHeight, mCropperFrameWidth, CROPPER_FRAME_COLOR, 100, getRadioValue(mIndicRatio));
			}
		} else {
			int[] wh2 = getFrameWidthHeightByRadio(mFixedRatio);
			mCurFrameWidth = wh2[0];
			mCurFrameHeight = wh2[1];
			
			mImageView.setFrameSize(mCurFrameWidth, mCurFrameHeight, mCropperFrameWidth, CROPPER_FRAME_COLOR, 100, getRadioValue(mFixedRatio));
		}
	}

	/**
	 * The crop rect is derived and logged only; inMemoryCrop takes its size and draws through the
	 * view's display matrix and real frame rect.
	 */
	public Bitmap creatNewPhoto() {
		BitmapDrawable bmpDrawable = (BitmapDrawable) mImageView.getDrawable();
		Bitmap bitmap = bmpDrawable.getBitmap();

		final float currentScale = mImageView.getDisplayScale();
		LogUtil.d(LOG_TAG, "display scale: " + currentScale);
		RectF frameRect = mImageView.getCropperRectForDrawable();
		LogUtil.d(LOG_TAG, "frame rect: " + frameRect);
		// restore frame rect to original rect
		frameRect.left = (int) (frameRect.left / currentScale);
		frameRect.top = (int) (frameRect.top / currentScale);
		frameRect.right = (int) (frameRect.right / currentScale);
		frameRect.bottom = (int) (frameRect.bottom / currentScale);
		LogUtil.d(LOG_TAG, "after scale restore: " + frameRect);

		final Rect rect = new Rect((int) frameRect.left, (int) frameRect.top, (int) frameRect.right, (int) frameRect.bottom);
		Bitmap cropBitmap = inMemoryCrop(bitmap, rect, rect.width(), rect.height(), rect.width(), rect.height());
		LogUtil.d(LOG_TAG, "rect width: " + rect.width() + "  height: " + rect.height());

		return cropBitmap;
	}
	
	/**
	 * Crops a different bitmap, withInvert, which must be non-null; the frame is scaled by its
	 * width relative to the displayed bitmap. Returns null if the displayed bitmap is null or
	 * recycled.
	 */
	public Bitmap creatNewPhoto(Bitmap withInvert) {
		BitmapDrawable bmpDrawable = (BitmapDrawable) mImageView.getDrawable();
		Bitmap bitmap = bmpDrawable.getBitmap();
		if (!BitmapUtil.checkBitmapValid(bitmap))
			return null;

		// Example: withInvert 4000 px wide over a displayed 2000 px bitmap gives 2.0, so every
		// frame edge doubles.
		final float scaleRatio = withInvert.getWidth() * 1f / bitmap.getWidth() * 1f;
		
		final float currentScale = mImageView.getDisplayScale();
		LogUtil.d(LOG_TAG, "display scale: " + currentScale);
		RectF frameRect = mImageView.getCropperRectForDrawable();
		LogUtil.d(LOG_TAG, "frame rect: " + frameRect);
		// restore frame rect to original rect
		frameRect.left = (int) (frameRect.left / currentScale * scaleRatio);
		frameRect.top = (int) (frameRect.top / currentScale * scaleRatio);
		frameRect.right = (int) (frameRect.right / currentScale * scaleRatio);
		frameRect.bottom = (int) (frameRect.bottom / currentScale * scaleRatio);
		LogUtil.d(LOG_TAG, "after scale restore: " + frameRect);

		final Rect rect = new Rect((int) frameRect.left, (int) frameRect.top, (int) frameRect.right, (int) frameRect.bottom);
		Bitmap cropBitmap = inMemoryCrop2(withInvert, rect, rect.width(), rect.height(), rect.width(), rect.height());
		LogUtil.d(LOG_TAG, "rect width: " + rect.width() + "  height: " + rect.height());

		return cropBitmap;
	}

	/**
	 * Draws the frame region into a new ARGB_8888 bitmap whose size is capped at 1.5 times the
	 * view's measured size. It returns null if allocation fails or throws OutOfMemoryError.
	 */
	private Bitmap inMemoryCrop(Bitmap source, Rect rect, int viewWidth, int viewHeight, int cropWidth, int cropHeight) {
		System.gc();
		Bitmap scaled = null;

		// 根据图片大小和裁剪大小决定是否缩放图片，以防止OOM
		float wFraction = 1.5f;
		float hFraction = 1.5f;
		float wSourceSize = mImageView.getMeasuredWidth() * wFraction;
		float hSourceSize = mImageView.getMeasuredHeight() * hFraction;
		// Example: a 1080x1500 view caps output at 1620x2250. A 3000x2000 crop gives ratios 1.852
		// and 0.889, so width wins: 1620 by 2000/1.852 = 1080, keeping the aspect ratio.
		float ratioScaled = cropWidth / wSourceSize;
		float ratioScaled2 = cropHeight / hSourceSize;
		if (ratioScaled > 1 || ratioScaled2 > 1) {
			if (ratioScaled == Math.max(ratioScaled, ratioScaled2)) {
				cropWidth = (int) wSourceSize;
				cropHeight = (int) (cropHeight / ratioScaled);
			} else {
				cropHeight = (int) hSourceSize;
				cropWidth = (int) (cropWidth / ratioScaled2);
			}
		}
		// Odd sizes are rounded up to even, e.g. 1079 becomes 1080.
		if (cropWidth % 2 != 0)
			cropWidth = cropWidth + 1;
		if (cropHeight % 2 != 0)
			cropHeight = cropHeight + 1;
		try {
			scaled = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
			if (scaled == null) {
				LogUtil.d(LOG_TAG, "Bitmap.createBitmap failed.");
				return null;
			}
			Canvas canvas = new Canvas(scaled);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
			Matrix mImageMatrix = mImageView.getDisplayMatrix();
			Rect mFrameRect = new Rect(mImageView.getRealFrameRect());
			// The scale maps frame pixels to output pixels. The translate then puts the frame's
			// top-left corner at the canvas origin, so only the framed area lands in the bitmap.
			float mScaleFactor = 1.0f * cropWidth / mFrameRect.width();
			// Posts directly onto the matrix that getDisplayMatrix returned.
			mImageMatrix.postScale(mScaleFactor, mScaleFactor);
			mImageMatrix.postTranslate(-mFrameRect.left * mScaleFactor, -mFrameRect.top * mScaleFactor);
			// White fills any part of the frame the image does not cover.
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(source, mImageMatrix, new Paint(Paint.ANTI_ALIAS_FLAG));

			return scaled;
		} catch (OutOfMemoryError e) {
			LogUtil.d(LOG_TAG, "OOM cropping image: " + e.getMessage());
			LogUtil.e(LOG_TAG, "OOM cropping image: " + e.getMessage());
		} finally {
			System.gc();
		}
		return null;
	}
	
	/**
	 * Same sizing and drawing as inMemoryCrop, except that source may differ in size from the
	 * displayed bitmap and is first scaled into its coordinates.
	 */
	private Bitmap inMemoryCrop2(Bitmap source, Rect rect, int viewWidth, int viewHeight, int cropWidth, int cropHeight) {
		System.gc();
		Bitmap scaled = null;

		// 根据图片大小和裁剪大小决定是否缩放图片，以防止OOM
		float wFraction = 1.5f;
		float hFraction = 1.5f;
		float wSourceSize = mImageView.getMeasuredWidth() * wFraction;
		float hSourceSize = mImageView.getMeasuredHeight() * hFraction;
		float ratioScaled = cropWidth / wSourceSize;
		float ratioScaled2 = cropHeight / hSourceSize;
		if (ratioScaled > 1 || ratioScaled2 > 1) {
			if (ratioScaled == Math.max(ratioScaled, ratioScaled2)) {
				cropWidth = (int) wSourceSize;
				cropHeight = (int) (cropHeight / ratioScaled);
			} else {
				cropHeight = (int) hSourceSize;
				cropWidth = (int) (cropWidth / ratioScaled2);
			}
		}
		if (cropWidth % 2 != 0)
			cropWidth = cropWidth + 1;
		if (cropHeight % 2 != 0)
			cropHeight = cropHeight + 1;
		try {
			scaled = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
			if (scaled == null) {
				LogUtil.d(LOG_TAG, "Bitmap.createBitmap failed.");
				return null;
			}
			Canvas canvas = new Canvas(scaled);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
			// Works on a copy, so the pre- and post-operations below change only this local
			// matrix.
			Matrix mImageMatrix = new Matrix(mImageView.getDisplayMatrix());
			Rect mFrameRect = new Rect(mImageView.getRealFrameRect());
			
			BitmapDrawable bmpDrawable = (BitmapDrawable) mImageView.getDrawable();
			Bitmap bitmap = bmpDrawable.getBitmap();
			
			float widthTmp2 = source.getWidth();
			// Example: a 4000 px source over a 2000 px displayed bitmap gives a factor of 2.
			// preScale(0.5) maps source pixels onto displayed-bitmap pixels before the display
			// transform.
			float factorTmp2 = 1f * widthTmp2 / bitmap.getWidth();
			mImageMatrix.preScale(1f / factorTmp2, 1f / factorTmp2);
			
			float mScaleFactor = 1.0f * cropWidth / mFrameRect.width();
			mImageMatrix.postScale(mScaleFactor, mScaleFactor);
			
			mImageMatrix.postTranslate(-mFrameRect.left * mScaleFactor, -mFrameRect.top * mScaleFactor);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(source, mImageMatrix, new Paint(Paint.ANTI_ALIAS_FLAG));

			return scaled;
		} catch (OutOfMemoryError e) {
			LogUtil.d(LOG_TAG, "OOM cropping image: " + e.getMessage());
			LogUtil.e(LOG_TAG, "OOM cropping image: " + e.getMessage());
		} finally {
			System.gc();
		}
		return null;
	}
	
	/**
	 * Rotates by 90 degrees around the center captured before reset. The turn accumulates in
	 * mSuppMatrix2, and the supplementary matrix is rebuilt from it plus either the tmp matrix or,
	 * in fill mode, the center-crop matrix.
	 */
	public void onRightRotateClick2(View view) {
		PointF centerPointF = mImageView.getCenterPoint();
		mImageView.reset();
		mImageView.update();
		mImageView.mSuppMatrix2.postRotate(90f, centerPointF.x, centerPointF.y);
		if (!mImageView.isFillMode()) {
			mImageView.getSuppMatrix().postConcat(mImageView.mSuppMatrix2);
			mImageView.getSuppMatrix().postConcat(mImageView.getTmpMatrix());
		} else {
			mImageView.getSuppMatrix().postConcat(mImageView.mSuppMatrix2);
			// adjust the crop
			mImageView.getSuppMatrix().postConcat(mImageView.getCenterCropMatrix());
		}
		mImageView.setImageMatrix(mImageView.getDisplayMatrix());
	}
	
	/**
	 * Flips horizontally about the current center in both mSuppMatrix2 and the supplementary
	 * matrix, so later ratio changes replay the mirror; the mirror-correct matrix is appended
	 * after the flip.
	 */
	public void onLeftRightMirrorClick2(View view) {
		PointF centerPointF = mImageView.getCenterPoint();
		mImageView.mSuppMatrix2.postScale(-1, 1, centerPointF.x, centerPointF.y);
		mImageView.getSuppMatrix().postScale(-1, 1, centerPointF.x, centerPointF.y);
		// adjust the crop
		mImageView.getSuppMatrix().postConcat(mImageView.getMirrorCorrectMatrix());
		mImageView.setImageMatrix(mImageView.getDisplayMatrix());
	}
	
	/**
	 * Picks the size tiers from total system memory in MB. Example: 768 MB gives 1024/2048/2560.
	 * The fields stay unchanged if the memory read returns null or a total of 0.
	 */
	private void adjustCriticalLimit() {
		long[] sysMem = CropUtil.getSystemMemory();
		if (sysMem != null) {
			long total = sysMem[0];
			long free = sysMem[1];
			if (total != 0) {
				LogUtil.d(LOG_TAG, "memory total: " + total + "MB" + "  free: " + free + "MB");
				LogUtil.e(LOG_TAG, "memory total: " + total + "MB" + "  free: " + free + "MB");
				if (total < 512L) {
					SIZE_DEFAULT = 720;
					SIZE_MIDDLE = 1024;
					SIZE_LIMIT = 1536;
				} else if (total < 1024L) {
					SIZE_DEFAULT = 1024;
					SIZE_MIDDLE = 2048;
					SIZE_LIMIT = 2560;
				} else if (total < 2048L){
					SIZE_DEFAULT = 2048;
					SIZE_MIDDLE = 2560;
					SIZE_LIMIT = 3072;
				} else {
					SIZE_DEFAULT = 2048;
					SIZE_MIDDLE = 3072;
					SIZE_LIMIT = 4096;
				}
			}
		}
	}
	
	// 裁剪模式改变(全图裁剪和铺满裁剪)
	public void onFillModeChanged(boolean isFilled) {
		// Sets the mode before animating over 200, so the transform targets the new mode.
		mImageView.setFillMode(isFilled);
		mImageView.fillModeTransform(200);
	}
	// 单个view点击事件
	public void onRatioViewClick(View view, int indicateRatio) {
		if (indicateRatio == RADIO_11) { // 1:1
			onOneOneClick(view);
		} else if (indicateRatio == RADIO_34) {// 3:4
			onThreeFourClick(view);
		} else if (indicateRatio == RADIO_43) { // 4:3
			onFourThreeClick(view);
		} else if (indicateRatio == RADIO_916) { // 9:16
			onNineSixteenClick(view);
		} else if (indicateRatio == RADIO_169) { // 16:9
			onSixteenNineClick(view);
		}
	}
	
	/**
	 * Does nothing if the frame already has this size. Otherwise it resets, animates the frame
	 * over 200 with 100 as the radio value, replays the accumulated rotate/mirror from
	 * mSuppMatrix2 on the base matrix, adds the tmp or center-crop adjustment, and records the new
	 * size last.
	 */
	public void onOneOneClick(View view) {
		int tmpFrameWidth = mRadioWH11[0];
		int tmpFrameHeight = mRadioWH11[1];
		if (mCurFrameWidth != tmpFrameWidth || mCurFrameHeight != tmpFrameHeight) {
			mImageView.reset();
			mImageView.setFrameSizeTransform(tmpFrameWidth, tmpFrameHeight, mCropperFrameWidth, CROPPER_FRAME_COLOR, 100, 100, 200);
			mImageView.getBaseMatrix().postConcat(mImageView.mSuppMatrix2);
			if(!mImageView.isFillMode())					
				mImageView.getSuppMatrix().postConcat(mImageView.getTmpMatrix());
			else	// adjust the crop
				mImageView.getSuppMatrix().postConcat(mImageView.getCenterCropMatrix());
			
			mImageView.setImageMatrix(mImageView.getDisplayMatrix());
			
			mCurFrameWidth = tmpFrameWidth;
			mCurFrameHeight = tmpFrameHeight;
		}
	}

	/**
	 * Same sequence as onOneOneClick, for the 3:4 frame with radio value 133.
	 */
	public void onThreeFourClick(View view) {
		int tmpFrameWidth = mRadioWH34[0];
		int tmpFrameHeight = mRadioWH34[1];
		if (mCurFrameWidth != tmpFrameWidth || mCurFrameHeight != tmpFrameHeight) {
			mImageView.reset();
			mImageView.setFrameSizeTransform(tmpFrameWidth, tmpFrameHeight, mCropperFrameWidth, CROPPER_FRAME_COLOR, 100, 133, 200);
			mImageView.getBaseMatrix().postConcat(mImageView.mSuppMatrix2);
			if(!mImageView.isFillMode())					
				mImageView.getSuppMatrix().postConcat(mImageView.getTmpMatrix());
			else	// adjust the crop
				mImageView.getSuppMatrix().postConcat(mImageView.getCenterCropMatrix());
			
			mImageView.setImageMatrix(mImageView.getDisplayMatrix());
			
			mCurFrameWidth = tmpFrameWidth;
			mCurFrameHeight = tmpFrameHeight;
		}
	}

	/**
	 * Same sequence as onOneOneClick, for the 4:3 frame with radio value 75.
	 */
	public void onFourThreeClick(View view) {
		int tmpFrameWidth = mRadioWH43[0];
		int tmpFrameHeight = mRadioWH43[1];
		if (mCurFrameWidth != tmpFrameWidth || mCurFrameHeight != tmpFrameHeight) {
			
			mImageView.reset();
			mImageView.setFrameSizeTransform(tmpFrameWidth, tmpFrameHeight, mCropperFrameWidth, CROPPER_FRAME_COLOR, 100, 75, 200);
			mImageView.getBaseMatrix().postConcat(mImageView.mSuppMatrix2);
			if(!mImageView.isFillMode())					
				mImageView.getSuppMatrix().postConcat(mImageView.getTmpMatrix());
			else	// adjust the crop
				mImageView.getSuppMatrix().postConcat(mImageView.getCenterCropMatrix());
			
			mImageView.setImageMatrix(mImageView.getDisplayMatrix());
			
			mCurFrameWidth = tmpFrameWidth;
			mCurFrameHeight = tmpFrameHeight;
		}
	}

	/**
	 * Same sequence as onOneOneClick, for the 9:16 frame with radio value 177.
	 */
	public void onNineSixteenClick(View view) {
		int tmpFrameWidth = mRadioWH916[0];
		int tmpFrameHeight = mRadioWH916[1];
		if (mCurFrameWidth != tmpFrameWidth || mCurFrameHeight != tmpFrameHeight) {
			mImageView.reset();
			mImageView.setFrameSizeTransform(tmpFrameWidth, tmpFrameHeight, mCropperFrameWidth, CROPPER_FRAME_COLOR, 100, 177, 200);
			mImageView.getBaseMatrix().postConcat(mImageView.mSuppMatrix2);
			if(!mImageView.isFillMode())					
				mImageView.getSuppMatrix().postConcat(mImageView.getTmpMatrix());
			else	// adjust the crop
				mImageView.getSuppMatrix().postConcat(mImageView.getCenterCropMatrix());
			
			mImageView.setImageMatrix(mImageView.getDisplayMatrix());
			
			mCurFrameWidth = tmpFrameWidth;
			mCurFrameHeight = tmpFrameHeight;
		}
	}

	/**
	 * Same sequence as onOneOneClick, for the 16:9 frame with radio value 56.
	 */
	public void onSixteenNineClick(View view) {
		int tmpFrameWidth = mRadioWH169[0];
		int tmpFrameHeight = mRadioWH169[1];
		if (mCurFrameWidth != tmpFrameWidth || mCurFrameHeight != tmpFrameHeight) {
			
			mImageView.reset();
			mImageView.setFrameSizeTransform(tmpFrameWidth, tmpFrameHeight, mCropperFrameWidth, CROPPER_FRAME_COLOR, 100, 56, 200);
			mImageView.getBaseMatrix().postConcat(mImageView.mSuppMatrix2);
			if(!mImageView.isFillMode())					
				mImageView.getSuppMatrix().postConcat(mImageView.getTmpMatrix());
			else	// adjust the crop
				mImageView.getSuppMatrix().postConcat(mImageView.getCenterCropMatrix());
			
			mImageView.setImageMatrix(mImageView.getDisplayMatrix());
			
			mCurFrameWidth = tmpFrameWidth;
			mCurFrameHeight = tmpFrameHeight;
		}
	}
	
	/**
	 * RADIO_11 and any unknown value both fall to 100.
	 */
	private int getRadioValue(int ratio) {
		switch (ratio) {
		case RADIO_916:
			return 177;
		case RADIO_34:
			return 133;
		case RADIO_43:
			return 75;
		case RADIO_169:
			return 56;
		default:
			return 100;
		}
	}
	
	/**
	 * Returns {width, height} in px. Tall ratios are bounded by rl_crop's height and the screen
	 * width; 1:1, 4:3 and 16:9 use the screen width minus 100. Needs a laid-out rl_crop, since its
	 * height is 0 before layout.
	 */
	private int[] getFrameWidthHeightByRadio(int ratio) {
		int[] wh = new int[2];
		switch (ratio) {
		case 0:
			// Example: rl_crop 1600 high gives width 900; on a 1080 px screen it fits, so the
			// frame is 900x1600.
			wh[0] = (int) (mLayoutCropView.getHeight() * 0.5625);
			if (wh[0] > CropUtil.getScreenWidth(getContext())) {
				wh[0] = CropUtil.getScreenWidth(getContext());
				wh[1] = (int) (wh[0] * 1.7777777777777777);
			} else {
				wh[1] = mLayoutCropView.getHeight();
			}
			break;
		case 1:
			wh[0] = CropUtil.getScreenWidth(getContext());
			// Example: a 1080 px screen gives 1080x1440. If rl_crop is only 1300 high, the frame
			// becomes 975x1300.
			wh[1] = (int) (CropUtil.getScreenWidth(getContext()) * 1.3333333333333333);
			if (wh[1] > mLayoutCropView.getHeight()) {
				wh[1] = mLayoutCropView.getHeight();
				wh[0] = (int) (wh[1] * 0.75);
			}
			break;
		case 2:
			wh[0] = CropUtil.getScreenWidth(getContext()) - 100;
			wh[1] = CropUtil.getScreenWidth(getContext()) - 100;
			break;
		case 3:
			wh[0] = CropUtil.getScreenWidth(getContext()) - 100;
			wh[1] = (int) (wh[0] * 0.75);
			break;
		case 4:
			wh[0] = CropUtil.getScreenWidth(getContext()) - 100;
			wh[1] = (int) (wh[0] * 0.5625);
			break;
		default:
			wh[0] = CropUtil.getScreenWidth(getContext());
			wh[1] = CropUtil.getScreenWidth(getContext());
			break;
		}
		return wh;
	}
	
	/**
	 * Runs once per init: it sizes the frame, shows the view, and detaches itself. Returning true
	 * lets the current frame draw.
	 */
	private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			setUpCropperSize();
			showAnimation();
			mLayoutCropView.getViewTreeObserver().removeOnPreDrawListener(this);
			return true;
		}
	};
	
	public interface IRatioListener {
		public void onInitialRatioChanged(int indicRatio);
		public void onRatioChanged(int indicRatio);
		
	}
	
	/**
	 * Set by any drag, scale or double tap reported by the crop view; only clean resets it.
	 */
	private boolean mIsOperated = false;
	public boolean isOperated() {
		return mIsOperated;
	}

	@Override
	public void onDrag(float dx, float dy) {
		mIsOperated = true;
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		mIsOperated = true;
	}

	@Override
	public void onDoubleTap() {
		mIsOperated = true;
	}
	
	public Matrix getDisplayMatrix() {
		return mImageView.getDisplayMatrix();
	}
	
	public Matrix getSuppMatrix() {
		return mImageView.getSuppMatrix();
	}
	
	public Rect getRealFrame() {
		return mImageView.getRealFrameRect();
	}
	
	/**
	 * Assumes the crop view's drawable is a BitmapDrawable; the cast fails otherwise.
	 */
	public Bitmap getBitmap() {
		BitmapDrawable bmpDrawable = (BitmapDrawable) mImageView.getDrawable();
		return bmpDrawable.getBitmap();
	}
	
	public boolean isFill() {
		return mImageView.isFillMode();
	}
	
	/**
	 * Only stores the mode; unlike onFillModeChanged, it runs no transform.
	 */
	public void setFillMode(boolean isFill) {
		this.mImageView.setFillMode(isFill);
	}
	
}
