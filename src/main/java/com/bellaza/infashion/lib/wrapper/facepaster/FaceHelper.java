/*
 * Wraps one shared face detector to find faces in photos and camera frames, cache what it finds
 * per bitmap, place sticker items relative to those faces, and apply beauty filters. Photo
 * detection runs on a single background thread, stores its result in a map keyed by the bitmap's
 * hashCode, then posts the listener callbacks to the thread that first built the instance. The
 * sticker placement methods only read those cached results, so detection for a bitmap must finish
 * before its stickers are placed, or they return null. The beauty and synchronous detection calls
 * run on the caller's thread.
 */
package com.bellaza.infashion.lib.wrapper.facepaster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.face.ArcSoftInfo;
import com.bellaza.infashion.lib.face.FaceDetector;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.face.beauty.BeanBeautyParam;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 此类是侦测信息和贴纸相关处理的封装类
 */
public class FaceHelper {
	/**
	 * Each method first asks PatchProxy whether this static field supports the call; if so, the
	 * dispatched result is returned and the body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private final String TAG = FaceHelper.class.getSimpleName();

	/**
	 * Created lazily by getInstance and never reset, so every caller shares one detector, thread
	 * pool and cache.
	 */
	private static FaceHelper mInstance;
	private Context mContext;
	
	/**
	 * 侦测工具
	 */
	private FaceDetector mFaceDetector;

	/**
	 * 线程池
	 */
	private ExecutorService mTheadPool;

	/**
	 * 侦测信息缓存。key为对应bitmap.hashCode()
	 */
	private Map<Integer, FaceInfo> mCacheFaceInfos = Collections.synchronizedMap(new HashMap<Integer, FaceInfo>());
	
	/**
	 * 由原faceinfo 乘以比例得 
	 */
	private Map<Integer, FaceInfo> mCacheBigFaceInfos = new HashMap<>();

	/**
	 * The scale each entry of mCacheBigFaceInfos was built with, under the same key.
	 */
	private Map<Integer, Float> mCacheBigScales = new HashMap<>();

	/**
	 * 发送消息
	 */
	private Handler mHandler;

	/**
	 * Uses the application context so the shared instance holds no Activity. new Handler() binds
	 * to the looper of the calling thread, so the first getInstance call must come from a thread
	 * that has one, and all detection callbacks are later delivered on it. The single-thread
	 * executor runs detection tasks one at a time in the order they were queued.
	 */
	private FaceHelper(Context context) {
		mContext = context.getApplicationContext();
		mTheadPool = Executors.newSingleThreadExecutor();
		mHandler = new Handler();
		mFaceDetector = new FaceDetector(mContext, 0);
	}

	/**
	 * The null check is not synchronized, so two threads calling this at the same moment could
	 * each build an instance; the context passed on later calls is ignored.
	 */
	public static FaceHelper getInstance(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14182, new Class[]{Context.class}, FaceHelper.class)) {
			return (FaceHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14182, new Class[]{Context.class}, FaceHelper.class);
		}
		if (mInstance == null) {
			mInstance = new FaceHelper(context);
		}
		return mInstance;
	}

	/**
	 * 将原图一次性侦测并缓存
	 * 
	 * @param orginalBmp
	 */
	public synchronized void getFaceCount(Bitmap orginalBmp, OnGotResultListener onCompletionListener) {
		if (PatchProxy.isSupport(new Object[]{orginalBmp, onCompletionListener}, this, changeQuickRedirect, false, 14183, new Class[]{Bitmap.class, OnGotResultListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{orginalBmp, onCompletionListener}, this, changeQuickRedirect, false, 14183, new Class[]{Bitmap.class, OnGotResultListener.class}, Void.TYPE);
			return;
		}

		if (orginalBmp == null) {
			return;
		}

		// A bitmap is identified only by its hashCode, so two bitmaps with the same hash share one
		// cache entry.
		int key = orginalBmp.hashCode();
		// On a cache hit the listener is told at once, on the caller's thread, using the
		// two-argument onGotFaceCount. Detection is still queued below, so the listener is later
		// called a second time, with the face size, from the posted task.
		if (mCacheFaceInfos.get(key) != null && onCompletionListener != null) {
			onCompletionListener.onGotFaceCount(key, mCacheFaceInfos.get(key).getCount());
			onCompletionListener.onGotFaceInfo(mCacheFaceInfos.get(key));
		}

		mTheadPool.execute(new IdentifyPhotoTask(orginalBmp, onCompletionListener));
	}
	/**
	 * 美颜时 同步进行侦测 
	 */
	public synchronized FaceInfo getFaceInfoSyn(Bitmap orginalBmp) {
		if (PatchProxy.isSupport(new Object[]{orginalBmp}, this, changeQuickRedirect, false, 14184, new Class[]{Bitmap.class}, FaceInfo.class)) {
			return (FaceInfo) PatchProxy.accessDispatch(new Object[]{orginalBmp}, this, changeQuickRedirect, false, 14184, new Class[]{Bitmap.class}, FaceInfo.class);
		}
		if (orginalBmp == null) {
			return null;
		}
		// Runs detection on the calling thread, casts the result to ArcSoftInfo and returns its
		// faceResClone(true). Nothing is read from or written to the face cache here.
		return ((ArcSoftInfo) mFaceDetector.onHandle(orginalBmp, 0)).faceResClone(true);
	}
	/**
	 * 对相机预览数据进行人脸侦测
	 */
	public FaceInfo getCameraPreviewDetectorFace(byte[] data, int width, int height, int orientation) {
		if (PatchProxy.isSupport(new Object[]{data, width, height, orientation}, this, changeQuickRedirect, false, 14185, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, FaceInfo.class)) {
			return (FaceInfo) PatchProxy.accessDispatch(new Object[]{data, width, height, orientation}, this, changeQuickRedirect, false, 14185, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, FaceInfo.class);
		}
		// Not synchronized, unlike the bitmap methods; the raw frame and its size and orientation
		// go straight to the detector and the result is not cached.
		return mFaceDetector.onHandle(data, width, height, orientation);
	}

	/**
	 * 获得缓存中的侦测信息
	 * 
	 * @param orginalBmp
	 * @return
	 */
	public int getCachedFaceCount(Bitmap orginalBmp) {
		if (PatchProxy.isSupport(new Object[]{orginalBmp}, this, changeQuickRedirect, false, 14186, new Class[]{Bitmap.class}, Integer.TYPE)) {
			return (int) PatchProxy.accessDispatch(new Object[]{orginalBmp}, this, changeQuickRedirect, false, 14186, new Class[]{Bitmap.class}, Integer.TYPE);
		}
		// Zero is returned both for a null bitmap and for one not yet detected, so the result
		// cannot tell "no faces" from "not detected".
		if (orginalBmp == null) {
			return 0;
		}

		int key = orginalBmp.hashCode();
		if (mCacheFaceInfos.get(key) != null) {
			return mCacheFaceInfos.get(key).getCount();
		}
		return 0;
	}

	/**
	 * Returns the mean share of the bitmap's area covered by one face box. For a 1000x1000 bitmap
	 * with boxes of 200x200 and 100x100, the shares are 0.04 and 0.01, giving 0.025. Returns 0 for
	 * null input or when no faces were found.
	 */
	private float computeFaceSize(FaceInfo faceInfos, Bitmap bitmap) {
		if (PatchProxy.isSupport(new Object[]{faceInfos, bitmap}, this, changeQuickRedirect, false, 14187, new Class[]{FaceInfo.class, Bitmap.class}, Float.TYPE)) {
			return (float) PatchProxy.accessDispatch(new Object[]{faceInfos, bitmap}, this, changeQuickRedirect, false, 14187, new Class[]{FaceInfo.class, Bitmap.class}, Float.TYPE);
		}
		if (bitmap == null || faceInfos == null) {
			return 0f;
		}
		final float target = bitmap.getWidth() * bitmap.getHeight();
		float faceSize = 0f;
		if (faceInfos.getCount() > 0) {
			float total = 0f;
			for (int i = 0; i < faceInfos.getCount(); ++i) {
				Rect rect = faceInfos.getFaceRects()[i];
				// The box area is an int product and is divided by the float total area, so the
				// division is done in float.
				total += (rect.bottom - rect.top) * (rect.right - rect.left) / target;
			}
			faceSize = total / faceInfos.getCount();
		}
		return faceSize;
	}

	/**
	 * 针对任意大小的bitmap， 计算贴纸贴在他上面应处的位置
	 * 
	 * @param orginalBmp
	 * @param faceLabelLists
	 * @return
	 */
	public List<List<BeanPaster>> computePasters(Bitmap orginalBmp, List<List<BeanPaster>> faceLabelLists, Map<String, Map<String, String>> item2nearFaces) {
		if (PatchProxy.isSupport(new Object[]{orginalBmp, faceLabelLists, item2nearFaces}, this, changeQuickRedirect, false, 14188, new Class[]{Bitmap.class, List.class, Map.class}, List.class)) {
			return (List<List<BeanPaster>>) PatchProxy.accessDispatch(new Object[]{orginalBmp, faceLabelLists, item2nearFaces}, this, changeQuickRedirect, false, 14188, new Class[]{Bitmap.class, List.class, Map.class}, List.class);
		}
		if (orginalBmp == null || faceLabelLists == null || item2nearFaces == null) {
			return null;
		}

		// Only the unscaled cache filled by the background task is read; positions are computed
		// against this bitmap's own width and height.
		FaceInfo faceInfos = mCacheFaceInfos.get(orginalBmp.hashCode());
		if (faceInfos == null) {
			LogUtil.e(TAG, "Can not found faceinfo for bitmap ");
			return null;
		}

		// Each inner list holds the stickers for one face, in face order, so the number of groups
		// must equal the detected face count exactly.
		if (faceInfos.getCount() != faceLabelLists.size()) {
			return null;
		}

		List<List<BeanPaster>> faceLabelLists_ = new ArrayList<List<BeanPaster>>();
		for (int faceIndex = 0; faceIndex < faceInfos.getCount(); ++faceIndex) {
			List<BeanPaster> beanPastersOfOneFace = new ArrayList<BeanPaster>();
			List<BeanPaster> labels = faceLabelLists.get(faceIndex);

			HashMap<String, Bitmap> label2bitmap = new HashMap<String, Bitmap>();
			List<Map<String, String>> nearFaceLabel = new ArrayList<Map<String, String>>();
			for (int index = 0; index < labels.size(); ++index) {
				BeanPaster l = labels.get(index);
				// Sticker bitmaps are fetched by url and keyed by id; a sticker whose bitmap
				// cannot be loaded is left out of the map but still gets an entry, possibly null,
				// in the near-face list so both lists stay index-aligned with labels.
				Bitmap b = PasterUtils.getPasterBitmap(mContext, l.url);
				if (b != null) {
					label2bitmap.put(l.id, b);
				}
				nearFaceLabel.add(item2nearFaces.get("" + l.hashCode()));
			}

			InFaceLabel inFaceLabel = InFaceLabel.create(nearFaceLabel, label2bitmap);
			// The positions returned are matched to labels by index; if fewer come back than there
			// are labels, the extra labels are dropped from the result.
			ArrayList<InFaceLabel.LabelPosition> results = inFaceLabel.computePro(faceInfos, faceIndex, orginalBmp.getWidth(), orginalBmp.getHeight());

			for (int index = 0; index < results.size(); ++index) {
				InFaceLabel.LabelPosition ly = results.get(index);
				BeanPaster beanPaster = labels.get(index);

				// The caller's BeanPaster objects are changed in place, and the returned lists
				// hold those same objects. rect stores the centre divided by the bitmap width and
				// height as "x,y"; s and r hold the scale and angle as text.
				beanPaster.location = new BeanAKeyUseLocation();
				beanPaster.location.rect = ly.centerX / orginalBmp.getWidth() + "," + ly.centerY / orginalBmp.getHeight();
				beanPaster.location.s = ly.scale + "";
				beanPaster.location.r = ly.angle + "";
				beanPastersOfOneFace.add(beanPaster);
			}
			faceLabelLists_.add(beanPastersOfOneFace);
		}

		return faceLabelLists_;
	}
	/**
	 * 特定尺寸的bitmap， 计算贴纸贴在他上面应处的位置(大小)
	 */
	public List<List<BeanPaster>> computePastersWithScale(Bitmap orginalBmp, List<List<BeanPaster>> faceLabelLists, Map<String, Map<String, String>> item2nearFaces,float scale) {
		// Same placement as computePasters, but using face data multiplied by scale, cached per
		// bitmap in mCacheBigFaceInfos together with the scale in mCacheBigScales.
		if (PatchProxy.isSupport(new Object[]{orginalBmp, faceLabelLists, item2nearFaces, new Float(scale)}, this, changeQuickRedirect, false, 14189, new Class[]{Bitmap.class, List.class, Map.class, Float.TYPE}, List.class)) {
			return (List<List<BeanPaster>>) PatchProxy.accessDispatch(new Object[]{orginalBmp, faceLabelLists, item2nearFaces, new Float(scale)}, this, changeQuickRedirect, false, 14189, new Class[]{Bitmap.class, List.class, Map.class, Float.TYPE}, List.class);
		}
		if (orginalBmp == null || faceLabelLists == null || item2nearFaces == null) {
			return null;
		}
		FaceInfo faceInfos = mCacheBigFaceInfos.get(orginalBmp.hashCode());
		// The scaled cache is keyed by bitmap and reused only for the scale it was built with; any
		// other scale rebuilds it. A scale of exactly 1 always falls back to the
		// unscaled cache.
		if (faceInfos ==null || scale == 1f || !Float.valueOf(scale).equals(mCacheBigScales.get(orginalBmp.hashCode()))){
			faceInfos = mCacheFaceInfos.get(orginalBmp.hashCode());
			if (faceInfos == null) {
				LogUtil.e(TAG, "Can not found faceinfo for bitmap ");
				return null;
			}
			if(1f!=scale){
				// The unscaled entry is cloned before doScale so the shared cache of detected
				// faces is left unchanged. With a scale of 1 neither scaled map is written and the
				// unscaled data is used directly.
				faceInfos = faceInfos.faceResClone();
				faceInfos.doScale(scale);
				mCacheBigFaceInfos.put(orginalBmp.hashCode(),faceInfos);
				mCacheBigScales.put(orginalBmp.hashCode(), scale);
			}
		}
		// The face-count check runs for scaled hits and misses alike.
		if (faceInfos.getCount() != faceLabelLists.size()) {
			return null;
		}
		List<List<BeanPaster>> faceLabelLists_ = new ArrayList<List<BeanPaster>>();
		for (int faceIndex = 0; faceIndex < faceInfos.getCount(); ++faceIndex) {
			List<BeanPaster> beanPastersOfOneFace = new ArrayList<BeanPaster>();
			List<BeanPaster> labels = faceLabelLists.get(faceIndex);

			HashMap<String, Bitmap> label2bitmap = new HashMap<String, Bitmap>();
			List<Map<String, String>> nearFaceLabel = new ArrayList<Map<String, String>>();
			for (int index = 0; index < labels.size(); ++index) {
				BeanPaster l = labels.get(index);
				Bitmap b = PasterUtils.getPasterBitmap(mContext, l.url);
				if (b != null) {
					label2bitmap.put(l.id, b);
				}
				nearFaceLabel.add(item2nearFaces.get("" + l.hashCode()));
			}

			InFaceLabel inFaceLabel = InFaceLabel.create(nearFaceLabel, label2bitmap);
			// The scaled face data is paired with the width and height of orginalBmp, so the scale
			// should relate the detected photo to this bitmap's size.
			ArrayList<InFaceLabel.LabelPosition> results = inFaceLabel.computePro(faceInfos, faceIndex, orginalBmp.getWidth(), orginalBmp.getHeight());

			for (int index = 0; index < results.size(); ++index) {
				InFaceLabel.LabelPosition ly = results.get(index);
				BeanPaster beanPaster = labels.get(index);

				beanPaster.location = new BeanAKeyUseLocation();
				beanPaster.location.rect = ly.centerX / orginalBmp.getWidth() + "," + ly.centerY / orginalBmp.getHeight();
				beanPaster.location.s = ly.scale + "";
				beanPaster.location.r = ly.angle + "";
				beanPastersOfOneFace.add(beanPaster);
			}
			faceLabelLists_.add(beanPastersOfOneFace);
		}

		return faceLabelLists_;
	}
	/**
	 * 此方法仅供专题 算paster位置使用，传入的组数可多于人脸数
	 */
	public List<List<BeanPaster>> computePastersForTopic(Bitmap orginalBmp, List<List<BeanPaster>> faceLabelLists, Map<String, Map<String, String>> item2nearFaces) {
		if (PatchProxy.isSupport(new Object[]{orginalBmp, faceLabelLists, item2nearFaces}, this, changeQuickRedirect, false, 14190, new Class[]{Bitmap.class, List.class, Map.class}, List.class)) {
			return (List<List<BeanPaster>>) PatchProxy.accessDispatch(new Object[]{orginalBmp, faceLabelLists, item2nearFaces}, this, changeQuickRedirect, false, 14190, new Class[]{Bitmap.class, List.class, Map.class}, List.class);
		}
		if (orginalBmp == null || faceLabelLists == null || item2nearFaces == null) {
			return null;
		}
		// There is no face-count check here: extra groups beyond the detected faces are handled
		// below, and if there are fewer groups than faces, the remaining faces get no stickers.
		FaceInfo faceInfos = mCacheFaceInfos.get(orginalBmp.hashCode());
		if (faceInfos == null) {
			LogUtil.e(TAG, "Can not found faceinfo for bitmap ");
			return null;
		}

		List<List<BeanPaster>> faceLabelLists_ = new ArrayList<List<BeanPaster>>();
		for (int faceIndex = 0; faceIndex < faceLabelLists.size(); ++faceIndex) {
			List<BeanPaster> beanPastersOfOneFace = new ArrayList<BeanPaster>();
			List<BeanPaster> labels = faceLabelLists.get(faceIndex);

			HashMap<String, Bitmap> label2bitmap = new HashMap<String, Bitmap>();
			List<Map<String, String>> nearFaceLabel = new ArrayList<Map<String, String>>();
			// Bitmaps and near-face data are gathered for every group, including groups beyond the
			// face count that do not use them.
			for (int index = 0; index < labels.size(); ++index) {
				BeanPaster l = labels.get(index);
				Bitmap b = PasterUtils.getPasterBitmap(mContext, l.url);
				if (b != null) {
					label2bitmap.put(l.id, b);
				}
				nearFaceLabel.add(item2nearFaces.get("" + l.hashCode()));
			}
			// 超出侦测到的人脸数时，贴纸放在图片中心
			if (faceIndex > faceInfos.getCount() - 1) {
				for (int index = 0; index < labels.size(); ++index) {
					BeanPaster beanPaster = labels.get(index);
					// These fallback values are given in the same form as computed ones: a
					// fractional centre of 0.5,0.5, scale 1 and angle 0.
					beanPaster.location = new BeanAKeyUseLocation();
					beanPaster.location.rect = 0.5f + "," + 0.5f;
					beanPaster.location.s = 1 + "";
					beanPaster.location.r = 0 + "";
					beanPastersOfOneFace.add(beanPaster);
				}
			} else {
				InFaceLabel inFaceLabel = InFaceLabel.create(nearFaceLabel, label2bitmap);
				ArrayList<InFaceLabel.LabelPosition> results = inFaceLabel.computePro(faceInfos, faceIndex, orginalBmp.getWidth(), orginalBmp.getHeight());
				for (int index = 0; index < results.size(); ++index) {
					InFaceLabel.LabelPosition ly = results.get(index);
					BeanPaster beanPaster = labels.get(index);
					beanPaster.location = new BeanAKeyUseLocation();
					beanPaster.location.rect = ly.centerX / orginalBmp.getWidth() + "," + ly.centerY / orginalBmp.getHeight();
					beanPaster.location.s = ly.scale + "";
					beanPaster.location.r = ly.angle + "";
					beanPastersOfOneFace.add(beanPaster);
				}
			}
			faceLabelLists_.add(beanPastersOfOneFace);
		}
		return faceLabelLists_;
	}
	/**
	 * The two-argument onGotFaceCount is used only for a cached result inside getFaceCount; the
	 * three-argument form, with the mean face size, comes from a finished background detection.
	 * onGotFaceInfo follows either one.
	 */
	public interface OnGotResultListener {
		public void onGotFaceCount(int hashCode, int faceCount);

		public void onGotFaceCount(int hashCode, int faceCount, float faceSize);

		public void onGotFaceInfo(FaceInfo faceInfos);
	}

	/*************************************
	 * 美颜方法
	 * 
	 * @param bitmap
	 * @param level
	 */
	public synchronized void setFilterOnlyBeauty(Bitmap bitmap, int level) {
		if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(level)}, this, changeQuickRedirect, false, 14191, new Class[]{Bitmap.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(level)}, this, changeQuickRedirect, false, 14191, new Class[]{Bitmap.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		mFaceDetector.beauty(bitmap, level);
	}

	/**
	 * 按美颜参数进行美颜
	 * @param bitmap
	 * @param param
	 */
	public synchronized void setFilterOnlyBeauty(Bitmap bitmap, BeanBeautyParam param) {
		if (PatchProxy.isSupport(new Object[]{bitmap, param}, this, changeQuickRedirect, false, 14192, new Class[]{Bitmap.class, BeanBeautyParam.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{bitmap, param}, this, changeQuickRedirect, false, 14192, new Class[]{Bitmap.class, BeanBeautyParam.class}, Void.TYPE);
			return;
		}
		mFaceDetector.beauty(bitmap, param);
	}

	/**
	 * Inner class, so it uses the enclosing helper's detector, cache and handler.
	 */
	private class IdentifyPhotoTask implements Runnable {
		public static ChangeQuickRedirect changeQuickRedirect;
		private Bitmap mBitmap;
		private OnGotResultListener mOnGotResultListener;

		public IdentifyPhotoTask(Bitmap originalBmp, OnGotResultListener onGotResultListener) {
			mBitmap = originalBmp;
			mOnGotResultListener = onGotResultListener;
		}

		@Override
		public void run() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14193, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14193, new Class[0], Void.TYPE);
				return;
			}
			try {
				// Runs on the single pool thread. The result is put in the cache before any
				// callback is posted, so a listener that calls computePasters from its callback
				// finds the data.
				final FaceInfo finalFaceInfos = mFaceDetector.onHandle(mBitmap,0);
				mCacheFaceInfos.put(mBitmap.hashCode(), finalFaceInfos);
				final int finalFaceCount = finalFaceInfos.getCount();
				// The face size is computed here, off the handler's thread, and captured in a
				// final local for the posted callback.
				final float finalFaceSizeRatio = computeFaceSize(finalFaceInfos, mBitmap);
				mHandler.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14194, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14194, new Class[0], Void.TYPE);
							return;
						}
						if (mOnGotResultListener != null) {
							// A face count of zero is reported with a size of 0F.
							if (finalFaceCount == 0) {
								mOnGotResultListener.onGotFaceCount(mBitmap.hashCode(), finalFaceCount, 0F);
							} else {
								mOnGotResultListener.onGotFaceCount(mBitmap.hashCode(), finalFaceCount, finalFaceSizeRatio);
							}
							mOnGotResultListener.onGotFaceInfo(finalFaceInfos);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
