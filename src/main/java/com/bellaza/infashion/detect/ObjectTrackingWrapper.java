/*
 * Keeps one native tracker per integer target id and drives it frame by frame. The first
 * startTracking call for an id does setup: it creates a Model with a fresh int[4] state array,
 * initializes it, runs first-frame tracking and records the outcome. Later calls for that id run
 * per-frame tracking unless setup failed. Both maps are filled together in startTracking and
 * emptied together by the stopTracking overloads, which also release the native state. Each
 * wrapper method first offers the call to PatchProxy, which can route it elsewhere.
 */
package com.bellaza.infashion.detect;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ObjectTrackingWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Accepted values for imageFormat; the string itself is passed on to native code, and only
     * BGRA changes the channel count computed in startTracking.
     */
    public static final String NV21 = "NV21";
    public static final String NV12 = "NV12";
    public static final String YV12 = "YV12";
    public static final String BGR = "BGR";
    public static final String BGRA = "BGRA";
    public static final String I420 = "I420";

    public static final int DEFAULT_RECT_SIZE = 100;

    /**
     * Per-target state: model is the native state array, rect the latest region array, and
     * initialFailed the raw first-frame result, where any nonzero value blocks further tracking
     * for that id.
     */
    private static class Model {
        int targetId;
        int[] model;
        int[] rect;
        int initialFailed;

        public Model(int targetId, int[] model, int[] rect) {
            this.targetId = targetId;
            this.model = model;
            this.rect = rect;
        }

        public Model() {
        }
    }


    /**
     * Presence of an id means setup has been attempted; the stored value is always true, so the
     * key alone decides which branch startTracking takes.
     */
    private Map<Integer, Boolean> mFirstTrack = new HashMap<>();
    private Map<Integer, Model> mModels = new HashMap<>();

    public int startTracking(boolean isFastMode, byte[] srcBuffer, int imgWidth, int imgHeight, int imgStride, String imageFormat,
                             int[] roiLocation, int targetId) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFastMode ? (byte) 1 : (byte) 0), srcBuffer, new Integer(imgWidth), new Integer(imgHeight), new Integer(imgStride), imageFormat, roiLocation, new Integer(targetId)}, this, changeQuickRedirect, false, 7505, new Class[]{Boolean.TYPE, byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, int[].class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Byte(isFastMode ? (byte) 1 : (byte) 0), srcBuffer, new Integer(imgWidth), new Integer(imgHeight), new Integer(imgStride), imageFormat, roiLocation, new Integer(targetId)}, this, changeQuickRedirect, false, 7505, new Class[]{Boolean.TYPE, byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, int[].class, Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            int res;
            // Defaults to 3 channels; only "BGRA" yields 4, so I420, null or any unrecognized
            // format also pass 3.
            int imgChannels = 3;
            if (ObjectTrackingWrapper.NV21.equals(imageFormat)) {
                imgChannels = 3;
            } else if (ObjectTrackingWrapper.NV12.equals(imageFormat)) {
                imgChannels = 3;
            } else if (ObjectTrackingWrapper.YV12.equals(imageFormat)) {
                imgChannels = 3;
            } else if (ObjectTrackingWrapper.BGR.equals(imageFormat)) {
                imgChannels = 3;
            } else if (ObjectTrackingWrapper.BGRA.equals(imageFormat)) {
                imgChannels = 4;
            }
            // An id already seen goes to per-frame tracking; the first call for an id goes to
            // setup in the else branch.
            if (mFirstTrack.get(targetId) != null && mFirstTrack.get(targetId)) {
                // A failed setup is sticky: any nonzero first-frame result, say -1, makes every
                // later call return 0 without touching native code until stopTracking(targetId)
                // removes the id.
                if (mModels.get(targetId).initialFailed != 0) {
                    return 0;
                }
                // The caller's array replaces the stored region before the call, so getCurrentRect
                // returns this same array object; this branch returns the raw native result, not
                // the 1/0 mapping used after setup.
                mModels.get(targetId).rect = roiLocation;
                res = everyTracking(mModels.get(targetId).model, srcBuffer, imgWidth, imgHeight, imgStride,
                        imgChannels, imageFormat, mModels.get(targetId).rect);
            } else {
                // Both maps get the entry before native setup runs, so even a failed setup leaves
                // a Model whose state stopTracking must release.
                mFirstTrack.put(targetId, true);
                Model model = new Model(targetId, new int[4], roiLocation);
                mModels.put(targetId, model);
                // The init result is only logged; whether setup counts as failed depends solely on
                // the first-frame result stored in initialFailed.
                initialize(mModels.get(targetId).model, isFastMode);
                res = firstTracking(mModels.get(targetId).model, srcBuffer, imgWidth, imgHeight, imgStride,
                        imgChannels, imageFormat, mModels.get(targetId).rect);
                mModels.get(targetId).initialFailed = res;
                // native returns 0 on success; report 1 for success, 0 otherwise
                res = res == 0 ? 1 : 0;
            }
            return res;
        }
    }

    private void initialize(int[] model, boolean isFastMode) {
        if (PatchProxy.isSupport(new Object[]{model, new Byte(isFastMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7506, new Class[]{int[].class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, new Byte(isFastMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7506, new Class[]{int[].class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        int res = ObjectTracker.ObjectTrackerInit(model, isFastMode);
        Log.e("OTTest", "initialize res: " + res);
    }

    /**
     * Passes the arguments straight to the native first-frame call and returns its code unchanged;
     * startTracking interprets 0 as success.
     */
    private int firstTracking(int[] model, byte[] srcBuffer, int imgWidth, int imgHeight, int imgStride, int imgChannels,
                              String imageFormat, int[] roiLocation) {
        if (PatchProxy.isSupport(new Object[]{model, srcBuffer, new Integer(imgWidth), new Integer(imgHeight), new Integer(imgStride), new Integer(imgChannels), imageFormat, roiLocation}, this, changeQuickRedirect, false, 7507, new Class[]{int[].class, byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, int[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{model, srcBuffer, new Integer(imgWidth), new Integer(imgHeight), new Integer(imgStride), new Integer(imgChannels), imageFormat, roiLocation}, this, changeQuickRedirect, false, 7507, new Class[]{int[].class, byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, int[].class}, Integer.TYPE)).intValue();
        }
        int res = ObjectTracker.ObjectTrackFirstFrame(model, srcBuffer, imgWidth, imgHeight, imgStride, imgChannels, imageFormat, roiLocation);
        Log.e("OTTest", "firstTracking res: " + res);
        return res;
    }

    /**
     * Passes the arguments straight to the native per-frame call and returns its code unchanged to
     * startTracking, which hands it to the caller as is.
     */
    private int everyTracking(int[] model, byte[] roiBuffer, int imgWidth, int imgHeight, int imgStride, int imgChannels,
                              String imageFormat, int[] roiLocation) {
        if (PatchProxy.isSupport(new Object[]{model, roiBuffer, new Integer(imgWidth), new Integer(imgHeight), new Integer(imgStride), new Integer(imgChannels), imageFormat, roiLocation}, this, changeQuickRedirect, false, 7508, new Class[]{int[].class, byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, int[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{model, roiBuffer, new Integer(imgWidth), new Integer(imgHeight), new Integer(imgStride), new Integer(imgChannels), imageFormat, roiLocation}, this, changeQuickRedirect, false, 7508, new Class[]{int[].class, byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, int[].class}, Integer.TYPE)).intValue();
        }
        int res = ObjectTracker.ObjectTrackEveryFrame(model, roiBuffer, imgWidth, imgHeight, imgStride, imgChannels, imageFormat, roiLocation);
        Log.e("OTTest", "everyTracking res: " + res);
        return res;
    }

    /**
     * Forgets one id so its next startTracking call performs setup again; native release runs only
     * if a Model existed, so an unknown id does nothing.
     */
    public void stopTracking(int targetId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetId)}, this, changeQuickRedirect, false, 7509, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(targetId)}, this, changeQuickRedirect, false, 7509, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mFirstTrack.remove(targetId);
        Model remove = mModels.remove(targetId);
        if (remove != null) {
            ObjectTracker.ObjectTrackerRelease(remove.model);
        }
    }

    public void stopTracking() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7510, new Class[0], Void.TYPE);
            return;
        }
        // Removes every key through the iterator, which leaves mFirstTrack empty just as clear()
        // would.
        Iterator<Integer> iterator = mFirstTrack.keySet().iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
        // Each target's native state is released before mModels is cleared, since after clearing
        // no Model references would remain to release.
        for (Integer integer : mModels.keySet()) {
            Model m = mModels.get(integer);
            if (m != null) {
                ObjectTracker.ObjectTrackerRelease(m.model);
            }
        }
        mModels.clear();
    }

    /**
     * Returns the region array last stored for the id, that is the roiLocation from setup or from
     * the latest frame, as the same reference rather than a copy, or null if the id is not
     * tracked.
     */
    public int[] getCurrentRect(int targetId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetId)}, this, changeQuickRedirect, false, 7511, new Class[]{Integer.TYPE}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(targetId)}, this, changeQuickRedirect, false, 7511, new Class[]{Integer.TYPE}, int[].class);
        }
        if (mModels.get(targetId) == null) {
            return null;
        }
        return mModels.get(targetId).rect;
    }
}
