/*
 * Finds face rectangles in a mask bitmap, cuts faces out through a native FilterJni instance, and
 * builds a face mask when none is usable. The constructor creates the native handle, which
 * setOriginalBitmap and cutResult then use. Two caches are kept: the rect list of the last bitmap,
 * keyed by hashCode, and face crops keyed by bitmap hashCode and then rect hashCode, held weakly
 * so they can be reclaimed and recut. checkFacesExist returns the given mask when it has faces;
 * otherwise it draws face covers from FaceHelper detection into a new ALPHA_8 mask and also stores
 * it in the static sBigHeadMaskBitmap.
 */
package com.bellaza.infashion.publish.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.SparseArray;

import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class BigHeadHelper {

	public static final String BIG_HEAD_PASTER_ID = "-1000";

	/**
	 * Holds at most one entry: getFaceRectList clears it on every miss, so only the latest
	 * bitmap's list is kept.
	 */
	private SparseArray<List<Rect>> mCachedRects = new SparseArray<List<Rect>>();
	/**
	 * Outer key is the source bitmap's hashCode, inner key the rect's hashCode; weak references
	 * let a crop be collected and cut again on the next request.
	 */
	private SparseArray<SparseArray<WeakReference<Bitmap>>> mCachedFaces = new SparseArray<SparseArray<WeakReference<Bitmap>>>();
	/**
	 * Stays -1 only until the constructor assigns the native handle.
	 */
	private long mBigHeadInstance = -1;

	public static Bitmap sBigHeadMaskBitmap;

	public static float SCALE_VALUE = 1.3f;

	public BigHeadHelper() {
		mBigHeadInstance = FilterJni.BHNewInstance();
	}

	public void setOriginalBitmap(Bitmap originalBitmap) {
		FilterJni.BHSetUpOriginBitmap(mBigHeadInstance, originalBitmap);
	}

	/**
	 * 获取脸部矩形
	 *
	 * @param bitmap 原图(带有黑白图alpha属性)
	 * @return
	 */
	public List<Rect> getFaceRectList(Bitmap bitmap) {
		// A hit returns the same List instance, so the removal made by removeRect is visible to
		// later callers.
		if (mCachedRects.get(bitmap.hashCode()) != null) {
			return mCachedRects.get(bitmap.hashCode());
		} else {
			mCachedRects.clear();

			List<Rect> rectList = util.getFaceRectList(bitmap);
			// A null result is not cached, so the next call with the same bitmap computes the list
			// again.
			if (rectList != null) {
				mCachedRects.put(bitmap.hashCode(), rectList);
			}
			return rectList;
		}
	}

	/**
	 * 根据脸部矩形获取目标bitmap
	 *
	 * @param bitmap 原图
	 * @param rect   矩形
	 * @return
	 */
	public Bitmap getFaceByRect(Bitmap bitmap, Bitmap blackMaskBitmap, Rect rect) {
		if (bitmap == null || blackMaskBitmap == null) {
			return null;
		}

		if (rect == null || rect.isEmpty()) {
			return null;
		}
		int hashCode = bitmap.hashCode();
		// A different source bitmap discards every crop cached for the previous one.
		if (mCachedFaces.get(hashCode) == null) {
			mCachedFaces.clear();
			mCachedFaces.put(hashCode, new SparseArray<WeakReference<Bitmap>>());
		}
		SparseArray<WeakReference<Bitmap>> faceSparseArray = mCachedFaces.get(hashCode);
		Bitmap faceBitmap;
		// The face is cut again both when it was never cached and when its weak reference has been
		// cleared.
		if (faceSparseArray.get(rect.hashCode()) == null || faceSparseArray.get(rect.hashCode()).get() == null) {
			faceBitmap = cutResult(bitmap, blackMaskBitmap, rect);
			faceSparseArray.put(rect.hashCode(), new WeakReference<Bitmap>(faceBitmap));
		} else {
			faceBitmap = faceSparseArray.get(rect.hashCode()).get();
		}

		return faceBitmap;
	}

	private Bitmap cutResult(Bitmap bitmap, Bitmap blackMaskBitmap, Rect rect) {
		if (bitmap == null || blackMaskBitmap == null) {
			return null;
		}
		if (rect == null || rect.isEmpty()) {
			return null;
		}

		// The isEmpty check above ensures a positive width and height, which createBitmap
		// requires; for rect (10,20,110,170) the result is 100x150, cropped from offset (10,20).
		Bitmap resultBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

		FilterJni.BHCropByMask(mBigHeadInstance, bitmap, resultBitmap, rect.left, rect.top);

		return resultBitmap;
	}

	/**
	 * 通过矩形删掉相关脸部在Bitmap上
	 *
	 * @param bitmap
	 * @param rect
	 */
	public void removeRect(Bitmap bitmap, Rect rect) {
		if (bitmap == null || rect == null) {
			return;
		}

		// The list comes from the rect cache, so removing an entry here edits the cached list.
		List<Rect> rectList = getFaceRectList(bitmap);
		if (rectList != null) {
			for (Rect rect2 : rectList) {
				if (rect2.equals(rect)) {
					// Removing inside the for-each is safe only because the loop breaks right
					// after; one more iteration would throw ConcurrentModificationException.
					rectList.remove(rect2);

					Paint paint = new Paint();
					paint.setAlpha(0);
					paint.setColor(0);
					// DST_IN keeps the destination scaled by the source alpha, so an alpha-0 paint
					// clears the rect to fully transparent.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
					Canvas canvas = new Canvas(bitmap);
					canvas.drawRect(rect2, paint);
					break;
				}
			}
		}
	}

	/**
	 * 直接查看是否有黑白图,如果有就返回黑白图.如果没有，通过facehelper拿到黑白图再返回
	 *
	 * @param faceHelper
	 * @param blackMaskBitmap
	 * @param oriBitmap
	 * @param context
	 * @return
	 */
	public Bitmap checkFacesExist(FaceHelper faceHelper, Bitmap blackMaskBitmap, Bitmap oriBitmap, Context context) {
		if (oriBitmap == null) {
			// With no original to detect faces on, the mask is returned as given, even if it is
			// null.
			return blackMaskBitmap;
		} else if (blackMaskBitmap != null) {
			List<Rect> rectList = getFaceRectList(blackMaskBitmap);
			// An existing mask counts as usable only if at least one face rect is found in it.
			if (rectList != null && rectList.size() > 0) {
				return blackMaskBitmap;
			}
		}

		// Detection runs synchronously and blocks the calling thread.
		FaceInfo faceInfo = faceHelper.getFaceInfoSyn(oriBitmap);
		if (faceInfo != null) {
			blackMaskBitmap = Bitmap.createBitmap(oriBitmap.getWidth(), oriBitmap.getHeight(), Bitmap.Config.ALPHA_8);
			Canvas canvas = new Canvas(blackMaskBitmap);
			Paint paint = new Paint();
			paint.setARGB(255, 255, 255, 255);
			paint.setDither(false);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(20);
			try {
				for (int i = 0; i < faceInfo.getCount(); i++) {
					Point[] point = faceInfo.getPointsForEllipse()[i];
					Rect rect = new Rect();
					// rect is passed in empty and read afterwards as the position at which the
					// cover is drawn.
					Bitmap rectBitmap = util.getFaceCover(point, rect, oriBitmap.getWidth(), oriBitmap.getHeight());

					if (rectBitmap != null) {
						canvas.drawBitmap(rectBitmap, rect.left, rect.top, paint);
					}
				}
				// Updated only when every face is drawn without an exception; after an exception
				// the partly drawn mask is still returned but the static field keeps its old
				// value.
				sBigHeadMaskBitmap = blackMaskBitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// When detection finds no face info, this is the incoming mask, which may be null or hold
		// no faces.
		return blackMaskBitmap;
	}

}
