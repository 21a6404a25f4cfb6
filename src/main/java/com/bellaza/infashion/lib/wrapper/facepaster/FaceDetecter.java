/*
 * Runs face detection on bitmaps on one background thread, caches each result under the bitmap's
 * hashCode, and posts the outcome back through a Handler bound to the thread that built the
 * detector. getFaceCount reports an already cached count at once through the two-argument
 * callback, then still queues a fresh detection whose result comes later through the
 * three-argument callback with the average face-area ratio. getCachedFaceCount and computePasters
 * only read the cache, so they see a bitmap only after one of its detection tasks has stored a
 * FaceInfo. computePasters pairs face i with paster group i and writes each label position into
 * the paster's location as text.
 */
package com.bellaza.infashion.lib.wrapper.facepaster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.sensetime.autolable.InFaceLabel;
import com.sensetime.cv.faceapi.CvFace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FaceDetecter {
    private final String TAG = FaceDetecter.class.getSimpleName();

    /**
     * Written by the worker thread and read by callers on other threads, hence the synchronized
     * wrapper; keys are bitmap hashCodes, not the bitmaps themselves.
     */
    private Map<Integer, InFaceLabel.FaceInfo> mCacheFaceInfos = Collections.synchronizedMap(new HashMap<Integer, InFaceLabel.FaceInfo>());

    /**
     * A single thread, so detection tasks run one at a time in the order they were queued.
     */
    private ExecutorService mTheadPool;

    private Handler mHandler;

    private Context mContext;

    private static final float FACE_RATIO = 0.0025f; // 人脸像素与图像像素之比

    public FaceDetecter(Context context) {
        mContext = context;
        mTheadPool = Executors.newSingleThreadExecutor();
        // A Handler built without a Looper argument uses the current thread's Looper, so the
        // constructor must run on a thread that has one, usually the main thread, and every result
        // callback runs there.
        mHandler = new Handler();
    }

    public interface OnGotResultListener {
        public void onGotFaceCount(int bitmapHash, int count, float faceSizeRatio);

        public void onGotFaceCount(int bitmapHash, int count);
    }

    public void getFaceCount(Bitmap bitmap, OnGotResultListener listener) {
        if (bitmap != null) {
            int hash = bitmap.hashCode();
            // A cache hit calls the listener synchronously on the caller's thread; the fresh task
            // below is queued anyway, so the same listener can be called twice for one request.
            if (mCacheFaceInfos.get(hash) != null) {
                if (listener != null) {
                    listener.onGotFaceCount(hash, mCacheFaceInfos.get(hash).number());
                }
            }
            mTheadPool.execute(new IdentifyPhotoTask(bitmap, listener));
        }
    }

    public int getCachedFaceCount(Bitmap bitmap) {
        int cacheSize = 0;
        if (bitmap != null) {
            int hash = bitmap.hashCode();
            if (mCacheFaceInfos.get(hash) != null) {
                cacheSize = mCacheFaceInfos.get(hash).number();
            }
        }
        return cacheSize;
    }

    private class IdentifyPhotoTask implements Runnable {

        private Bitmap mBitmap;
        private OnGotResultListener mOnGotResultListener;

        public IdentifyPhotoTask(Bitmap bitmap, OnGotResultListener listener) {
            mBitmap = bitmap;
            mOnGotResultListener = listener;
        }

        @Override
        public void run() {
            int faceCount = 0;
            float faceSizeRatio = 0.0f;
            try {
                InFaceLabel.FaceInfo faceInfo = InFaceLabel.prepareWithSmallFaceRatioThreshold(mBitmap, FACE_RATIO);
                // The cache is updated on the worker thread before the result is posted; if
                // detection throws, the earlier entry for this hash is left as it was.
                mCacheFaceInfos.put(mBitmap.hashCode(), faceInfo);
                faceCount = faceInfo.number();
                faceSizeRatio = computeFaceSize(faceInfo, mBitmap);
            } catch (Exception e) {
                // detection failed: report zero faces
            } catch (Error e) {
                // detection failed: report zero faces
            }
            // Copied into final locals so the posted Runnable can read them on the Handler's
            // thread.
            final int finalFaceCount = faceCount;
            final float finalFaceSizeRatio = faceSizeRatio;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mOnGotResultListener != null) {
                        if (finalFaceCount == 0) {
                            mOnGotResultListener.onGotFaceCount(mBitmap.hashCode(), finalFaceCount, 0.0f);
                        } else {
                            mOnGotResultListener.onGotFaceCount(mBitmap.hashCode(), finalFaceCount, finalFaceSizeRatio);
                        }
                    }
                }
            });
        }
    }

    private float computeFaceSize(InFaceLabel.FaceInfo faceInfo, Bitmap bitmap) {
        float sumRatio = 0f;
        if (bitmap == null || faceInfo == null) {
            return sumRatio;
        }
        // Width times height is an int product that is converted to float afterwards.
        float totalBitmapSize = bitmap.getWidth() * bitmap.getHeight();
        // With no faces the loop is skipped, which also avoids dividing by a count of zero.
        if (faceInfo.number() > 0) {
            for (int i = 0; i < faceInfo.number(); i++) {
                CvFace face = faceInfo.get(i);
                Rect rect = face.getRect();
                int top = rect.top;
                int bottom = rect.bottom;
                int left = rect.left;
                int right = rect.right;
                float faceSize = (float) ((bottom - top) * (right - left));
                sumRatio += faceSize / totalBitmapSize;
            }
            // Averages the per-face ratios: on a 1000x1000 bitmap, faces of 100x100 and 200x200
            // give 0.01 and 0.04, so 0.025 is returned.
            sumRatio /= faceInfo.number();
        }
        return sumRatio;
    }

    /**
     * 计算face在图像中的位置，其中所有参数按照百分比计算，即其中的（centerX /
     * photoBitmap.getWidth()） + "," + （centerY /
     * photoBitmap.getHeight()）放入BeanPaster里
     */
    public List<List<BeanPaster>> computePasters(Bitmap photoBitmap, List<List<BeanPaster>> pasterss, HashMap<String, HashMap<String, String>> faceAttrs) {
        List<List<BeanPaster>> rtnPasterss = null;
        if (photoBitmap == null || pasterss == null || faceAttrs == null) {
            return null;
        }
        // Needs a finished detection for this same bitmap hash; without one the method logs and
        // returns null.
        InFaceLabel.FaceInfo faceInfo = mCacheFaceInfos.get(photoBitmap.hashCode());
        if (faceInfo == null) {
            LogUtil.e(TAG, "Can not found faceinfo for bitmap ");
            return null;
        }
        // face count must match the number of paster groups
        if (faceInfo.number() != pasterss.size()) {
            return null;
        }
        rtnPasterss = new ArrayList<List<BeanPaster>>();
        for (int i = 0; i < faceInfo.number(); i++) {
            List<BeanPaster> rtnPaster = new ArrayList<BeanPaster>();
            List<BeanPaster> pasters = pasterss.get(i);
            // Paster images keyed by paster id; a paster whose image fails to load is left out
            // here, but its attributes are still added to attrs, possibly as null.
            HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
            List<Map<String, String>> attrs = new ArrayList<Map<String, String>>();
            for (BeanPaster paster : pasters) {
                Bitmap bm = PasterUtils.getPasterBitmap(mContext, paster.url);
                if (bm != null) {
                    bitmaps.put(paster.id, bm);
                }
                HashMap<String, String> attr = faceAttrs.get(paster.id);
                attrs.add(attr);
            }
            InFaceLabel label = InFaceLabel.create(attrs, bitmaps);
            // The j-th returned position is matched to the j-th paster in the group, so the order
            // of pasters matters.
            ArrayList<InFaceLabel.LabelPosition> positions = label.compute(faceInfo, i);
            for (int j = 0; j < positions.size(); j++) {
                InFaceLabel.LabelPosition pos = positions.get(j);
                BeanPaster paster = pasters.get(j);
                // The input BeanPaster objects are modified in place, so the returned lists hold
                // the same objects as pasterss.
                paster.location = new BeanAKeyUseLocation();
                paster.location.rect = pos.centerX / photoBitmap.getWidth() + "," + pos.centerY / photoBitmap.getHeight();
                // Scale and angle are stored as strings through concatenation with "".
                paster.location.s = pos.scale + "";
                paster.location.r = pos.angle + "";
                rtnPaster.add(paster);

            }
            rtnPasterss.add(rtnPaster);
        }
        return rtnPasterss;
    }

}
