/*
 * Detects faces by passing a FaceInput to the single InFaceSdkInfo built in the constructor and
 * returns that same object as the FaceInfo result on every call. Like FaceInfo, the method first
 * yields to a patch through PatchProxy.
 */
package com.bellaza.infashion.lib.face;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InFaceDetector extends BaseDectector<FaceInfo, FaceInput, Context> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public FaceInfo dectect(FaceInput input, Context context) {
        if (PatchProxy.isSupport(new Object[] { input, context }, this, changeQuickRedirect, false, 10005,
                new Class[] { FaceInput.class, Context.class }, FaceInfo.class)) {
            return (FaceInfo) PatchProxy.accessDispatch(new Object[] { input, context }, this, changeQuickRedirect,
                    false, 10005, new Class[] { FaceInput.class, Context.class }, FaceInfo.class);
        }
        System.currentTimeMillis();
        // Null input returns null. TYPE_RGBA, or any other unmatched type, runs no detection but
        // still returns result.
        if (input != null) {
            if (input.type == FaceInput.TYPE_ARGB) {
                result.detectFacesForRGBA(input.bitmap, input.orientation);
            } else if (input.type == FaceInput.TYPE_NV21) {
                result.detectFacesForVideo(input.data, input.width, input.height, input.stride,
                        input.orientation, 0);
            }
            return result;
        }
        return null;
    }

    InFaceSdkInfo result;

    /**
     * Package-private, so instances can be created only inside this package.
     */
    InFaceDetector(Context context) {
        result = new InFaceSdkInfo(context);
    }
}
