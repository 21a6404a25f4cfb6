/*
 * Front end that picks one face engine at construction and routes every call to it. The
 * constructor creates only the detector that matches type, and the other two detector fields stay
 * null. Each onHandle or onBeauty call fills the one shared FaceInput and passes it on. Any fields
 * a call does not set therefore keep the values left by earlier calls. Beauty work is done only
 * when type is ARC_SOFT; for other types, those methods return null or do nothing.
 */
package com.bellaza.infashion.lib.face;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellaza.infashion.lib.face.beauty.BeanBeautyParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 人脸检测
 */
public class FaceDetector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reused across calls instead of being allocated for each frame; the null checks below
     * recreate it only if package code clears it.
     */
    FaceInput input = new FaceInput();
    private Context context;
    /**
     * The engine choice, fixed for the life of this object and compared against the three
     * constants below.
     */
    private int type;
    public static final int ARC_SOFT = 0;
    public static final int SENSE_TIME = 1;
    public static final int IN_SOFT = 2;
    SenceDetector senceDetector;
    InFaceDetector inFaceDetector;
    ArcDetector arcDetector;

    /**
     * Any type other than SENSE_TIME or IN_SOFT builds an ArcDetector.
     */
    public FaceDetector(Context context, int type) {
        this.context = context;
        this.type = type;
        if (SENSE_TIME == this.type) {
            senceDetector = new SenceDetector();
        } else if (IN_SOFT == this.type) {
            inFaceDetector = new InFaceDetector(context);
        } else {
            arcDetector = new ArcDetector(context);
        }
    }

    public FaceInfo onHandle(byte[] data, int width, int height, int orientation) {
        // When the Robust dispatcher supports this call, its result is returned and the body is
        // skipped; the same guard opens every method in this class.
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(orientation)}, this, changeQuickRedirect, false, 9999, new Class[]{byte[].class, int.class, int.class, int.class}, FaceInfo.class)) {
            return (FaceInfo) PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(orientation)}, this, changeQuickRedirect, false, 9999, new Class[]{byte[].class, int.class, int.class, int.class}, FaceInfo.class);
        }
        if (null == input) {
            input = new FaceInput();
        }
        // Type 1 makes the engine read the byte frame rather than a Bitmap.
        input.type = 1;
        input.data = data;
        // Stride is set equal to width, so rows are taken as tightly packed; for example, a
        // 640x480 frame gets a stride of 640.
        input.width = input.stride = width;
        input.height = height;
        input.orientation = orientation;
        // Dispatches to whichever engine the constructor created and passes along the stored
        // context.
        if (IN_SOFT == this.type) {
            return inFaceDetector.dectect(input, context);
        } else if (this.type == SENSE_TIME) {
            return senceDetector.dectect(input, context);
        } else if (this.type == ARC_SOFT) {
            return arcDetector.dectect(input, context);
        }
        return null;
    }

    public FaceInfo onHandle(Bitmap bitmap, int orientation) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(orientation)}, this, changeQuickRedirect, false, 10000, new Class[]{Bitmap.class, int.class}, FaceInfo.class)) {
            return (FaceInfo) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(orientation)}, this, changeQuickRedirect, false, 10000, new Class[]{Bitmap.class, int.class}, FaceInfo.class);
        }
        if (null == input) {
            input = new FaceInput();
        }
        // Type 0 selects the Bitmap path; data, width, height and stride keep whatever an earlier
        // byte-frame call left in them.
        input.type = 0;
        input.bitmap = bitmap;
        input.orientation = orientation;
        if (type == ARC_SOFT) {
            return arcDetector.dectect(input, context);
        } else if (type == SENSE_TIME) {
            // senceDetector and inFaceDetector receive null here instead of the stored context,
            // whereas the byte overload passes the stored context.
            return senceDetector.dectect(input, null);
        } else if (type == IN_SOFT) {
            return inFaceDetector.dectect(input, null);
        }
        return null;
    }

    /**
     * The parameter type shadows the field: the engine choice is read through this.type, and the
     * parameter is stored as input.workType.
     */
    public FaceInfo onBeauty(byte[] data, int width, int height, int orientation, int level, int type, boolean isNeedBigEye) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(orientation), new Integer(level), new Integer(type), new Byte(isNeedBigEye ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10001, new Class[]{byte[].class, int.class, int.class, int.class, int.class, int.class, boolean.class}, FaceInfo.class)) {
            return (FaceInfo) PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(orientation), new Integer(level), new Integer(type), new Byte(isNeedBigEye ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10001, new Class[]{byte[].class, int.class, int.class, int.class, int.class, int.class, boolean.class}, FaceInfo.class);
        }
        if (null == input) {
            input = new FaceInput();
        }
        input.type = 1;
        input.data = data;
        input.width = input.stride = width;
        input.height = height;
        input.orientation = orientation;
        input.beautyLevel = level;
        input.workType = type;
        input.isNeedBigEye = isNeedBigEye;
        // Only an ARC_SOFT detector processes the frame; the other engine types return null
        // without touching the input data.
        if (this.type == ARC_SOFT) {
            return arcDetector.beauty(input, context);
        }
        return null;
    }

    /**
     * Does nothing unless type is ARC_SOFT.
     */
    public void beauty(Bitmap bitmap, int level) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(level)}, this, changeQuickRedirect, false, 10002, new Class[]{Bitmap.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(level)}, this, changeQuickRedirect, false, 10002, new Class[]{Bitmap.class, int.class}, Void.TYPE);
            return;
        }
        if (type == ARC_SOFT) {
            arcDetector.beauty(bitmap, level);
        }
    }

    /**
     * Same routing as the level overload, except that a full BeanBeautyParam is passed instead of
     * a single level.
     */
    public void beauty(Bitmap bitmap, BeanBeautyParam param) {
        if (PatchProxy.isSupport(new Object[]{bitmap, param}, this, changeQuickRedirect, false, 10003, new Class[]{Bitmap.class, BeanBeautyParam.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, param}, this, changeQuickRedirect, false, 10003, new Class[]{Bitmap.class, BeanBeautyParam.class}, Void.TYPE);
            return;
        }
        if (type == ARC_SOFT) {
            arcDetector.beauty(bitmap, param);
        }
    }
}
