/*
 * Adapts an ArcSoftInfo engine to the detector interface. dectect and beauty(FaceInput) choose an
 * engine call based on input.type, while the Bitmap beauty overloads forward their arguments
 * directly. The single ArcSoftInfo made in the constructor is both the worker and the returned
 * FaceInfo. As a result, every call returns the same object, and each call overwrites whatever the
 * previous call left in it.
 */
package com.bellaza.infashion.lib.face;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellaza.infashion.lib.face.beauty.BeanBeautyParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArcDetector extends BaseDectector<FaceInfo, FaceInput, Context> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared engine and result object, kept for the whole life of this detector.
     */
    ArcSoftInfo result;

    /**
     * Package-private, so only classes in this package, such as FaceDetector, can create it.
     */
    ArcDetector(Context cxt) {
        this.result = new ArcSoftInfo(cxt);
    }

    @Override
    public FaceInfo dectect(FaceInput input, Context context) {
        // When the Robust dispatcher supports this call, its result is returned and the body is
        // skipped; the same guard opens each method in this class.
        if (PatchProxy.isSupport(new Object[]{input, context}, this, changeQuickRedirect, false, 9971, new Class[]{FaceInput.class, Context.class}, FaceInfo.class)) {
            return (FaceInfo) PatchProxy.accessDispatch(new Object[]{input, context}, this, changeQuickRedirect, false, 9971, new Class[]{FaceInput.class, Context.class}, FaceInfo.class);
        }
        if (null != input) {
            // Type codes: 0 reads input.bitmap, 1 reads input.data together with its stride, and 2
            // reads input.buffer; any other value runs no detection but still returns result as
            // the last call left it.
            if (0 == input.type) {
                result.detectFacesForRGBA(input.bitmap, input.orientation);
            } else if (1 == input.type) {
                // The constant 2050 is passed to the engine unchanged, and beautyForVideo below
                // receives the same value.
                result.detectFacesForVideo(input.data, input.width, input.height, input.stride, input.orientation, 2050);
            } else if (2 == input.type) {
                result.detectFacesForRGBA(input.buffer, input.width, input.height, input.orientation);
            }
            return result;
        }
        // A null input is the only case in which this method returns null.
        return null;
    }

    public void beauty(Bitmap bitmap, int level) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(level)}, this, changeQuickRedirect, false, 9972, new Class[]{Bitmap.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(level)}, this, changeQuickRedirect, false, 9972, new Class[]{Bitmap.class, int.class}, Void.TYPE);
            return;
        }
        result.beauty(bitmap, level);
    }

    public void beauty(Bitmap bitmap, BeanBeautyParam param) {
        if (PatchProxy.isSupport(new Object[]{bitmap, param}, this, changeQuickRedirect, false, 9973, new Class[]{Bitmap.class, BeanBeautyParam.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, param}, this, changeQuickRedirect, false, 9973, new Class[]{Bitmap.class, BeanBeautyParam.class}, Void.TYPE);
            return;
        }
        result.beauty(bitmap, param);
    }

    /**
     * Unlike dectect, this handles only types 0 and 1, and it returns result even when input is
     * null or of another type, making no engine call in those cases.
     */
    public FaceInfo beauty(FaceInput input, Context context) {
        if (PatchProxy.isSupport(new Object[]{input, context}, this, changeQuickRedirect, false, 9974, new Class[]{FaceInput.class, Context.class}, FaceInfo.class)) {
            return (FaceInfo) PatchProxy.accessDispatch(new Object[]{input, context}, this, changeQuickRedirect, false, 9974, new Class[]{FaceInput.class, Context.class}, FaceInfo.class);
        }
        if (null != input) {
            if (0 == input.type) {
                // The Bitmap path uses only beautyLevel; big-eye, workType and orientation are
                // used only by the frame path below.
                result.beauty(input.bitmap, input.beautyLevel);
            } else if (1 == input.type) {
                result.beautyForVideo(input.data, input.width, input.height, input.beautyLevel, input.isNeedBigEye, input.workType, input.orientation, 2050);
            }
        }
        return result;
    }
}
