/*
 * Adapts an ObjectTrackingWrapper to the detector contract: detect hands the buffer to
 * startTracking with the tracking flag and a four-int array, and aggregation does nothing. Each
 * overridden method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect and runs that instead.
 */
package com.bellaza.detector;

import com.bellaza.infashion.detect.ObjectTrackingWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ObjectDetector implements IDetector {

    public static ChangeQuickRedirect changeQuickRedirect;

    ObjectTrackingWrapper tracker = new ObjectTrackingWrapper();
    boolean trackingEnabled;
    /**
     * Four-slot array passed to the tracker on every detect call and reused across calls.
     */
    int[] resultBuffer = new int[4];

    @Override
    public void detect(byte[] nv21, int format, int width, int height) {
        // Hot-patch dispatch (Robust)
        if (PatchProxy.isSupport(new Object[]{nv21, new Integer(format), new Integer(width), new Integer(height)}, this,
                changeQuickRedirect, false, 4539, new Class[]{byte[].class, int.class, int.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{nv21, new Integer(format), new Integer(width), new Integer(height)}, this,
                    changeQuickRedirect, false, 4539, new Class[]{byte[].class, int.class, int.class, int.class},
                    void.class);
            // Returning here keeps the original body from also running after the patched version
            // has handled the call.
            return;
        }
        tracker.startTracking(trackingEnabled, nv21, format, width, format, "format", resultBuffer, 1);
    }

    @Override
    public IDetector clone() {
        // Hot-patch dispatch (Robust)
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4540, new Class[0], IDetector.class)) {
            return (IDetector) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4540,
                    new Class[0], IDetector.class);
        }
        ObjectDetector clone = new ObjectDetector();
        // The copy gets its own tracker from the field initializer and a separate copy of the
        // result array.
        clone.resultBuffer = this.resultBuffer.clone();
        return clone;
    }

    @Override
    public void aggregation(byte[] nv21, int format, int width, int height) {

    }

}
