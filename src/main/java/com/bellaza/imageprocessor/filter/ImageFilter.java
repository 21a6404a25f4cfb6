/*
 * Wraps one native filter instance, identified by a long handle that FilterJni.nativeInit returns
 * when the object is built, and forwards each call to the matching FilterJni function together
 * with that handle. Lookup bitmaps and strengths are added by name and a chain of indices and
 * brightness values is set. The run methods then render either with caller-supplied arrays or
 * straight into bitmaps. A negative handle marks the instance as unusable: every forwarding method
 * then returns without a native call, and runForBitmapOpt returns 0. After release, nothing
 * reaches native code, because release frees the instance and resets the handle to -1.
 */
package com.bellaza.imageprocessor.filter;

import android.graphics.Bitmap;

import com.bellaza.infashion.imagefilter.util.ExtPara;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImageFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Native instance id; it is -1 until the constructor stores the nativeInit result, and -1
     * again after release. Every forwarding method compares it with zero before calling FilterJni,
     * so any negative value, including one returned by nativeInit, turns them into no-ops.
     */
    private long handle = -1;

    public final long getHandle() {
        return handle;
    }

    /**
     * Replaces the id without passing the old value to nativeRelease, so whatever instance the old
     * value referred to stays as it was; a negative value disables the forwarding methods.
     */
    public final void setHandle(long l) {
        handle = l;
    }

    public ImageFilter() {
        super();
        // Each ImageFilter creates its own native instance here; release is the only method in
        // this class that passes it to nativeRelease.
        handle = FilterJni.nativeInit();
    }

    public final void addWork(String libNane, Bitmap[] lookups, float strength) {
        // If a patch is registered on changeQuickRedirect for this method,
        // PatchProxy.accessDispatch runs it with the boxed arguments and the body below is
        // skipped; the same guard opens every forwarding method of this class.
        if (PatchProxy.isSupport(new Object[]{libNane, lookups, new Float(strength)}, this, changeQuickRedirect, false, 6054, new Class[]{String.class, Bitmap[].class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{libNane, lookups, new Float(strength)}, this, changeQuickRedirect, false, 6054, new Class[]{String.class, Bitmap[].class, Float.TYPE}, Void.TYPE);
            return;
        }
        // Returns silently, with no native call, when the name or the lookup array is null or the
        // handle is negative; elements inside lookups are not checked, so a null bitmap inside the
        // array still reaches nativeAddWork.
        boolean checkParameter = Intrinsics.checkParameterIsNotNull(libNane, "displayName") && Intrinsics.checkParameterIsNotNull(lookups, "reses");
        if (handle < 0 || !checkParameter) return;
        FilterJni.nativeAddWork(handle, libNane, lookups, strength);
    }

    public final void addFilterFromJava(String libNane, Bitmap[] lookups, float strength, String schema, String baseDir) {
        if (PatchProxy.isSupport(new Object[]{libNane, lookups, new Float(strength), schema, baseDir}, this, changeQuickRedirect, false, 6055, new Class[]{String.class, Bitmap[].class, Float.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{libNane, lookups, new Float(strength), schema, baseDir}, this, changeQuickRedirect, false, 6055, new Class[]{String.class, Bitmap[].class, Float.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        // Same gate as addWork; schema and baseDir are passed on without a null check.
        boolean checkParameter = Intrinsics.checkParameterIsNotNull(libNane, "displayName") && Intrinsics.checkParameterIsNotNull(lookups, "reses");
        if (handle < 0 || !checkParameter) return;
        FilterJni.nativeAddWorkFromJava(handle, libNane, lookups, strength, schema, baseDir);
    }

    public final void setFilterChain(int[] indices, float[] brightness, int size) {
        if (PatchProxy.isSupport(new Object[]{indices, brightness, new Integer(size)}, this, changeQuickRedirect, false, 6056, new Class[]{int[].class, float[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{indices, brightness, new Integer(size)}, this, changeQuickRedirect, false, 6056, new Class[]{int[].class, float[].class, Integer.TYPE}, Void.TYPE);
            return;
        }
        boolean checkParameter = Intrinsics.checkParameterIsNotNull(indices, "ids") && Intrinsics.checkParameterIsNotNull(brightness, "ratios");
        if (handle < 0) return;
        FilterJni.nativeSetFilterChain(handle, indices, brightness, size);
    }

    public final void run(int i, int j, int k, float[] fs, float[] vs, int o) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(j), new Integer(k), fs, vs, new Integer(o)}, this, changeQuickRedirect, false, 6057, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(j), new Integer(k), fs, vs, new Integer(o)}, this, changeQuickRedirect, false, 6057, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE}, Void.TYPE);
            return;
        }
        boolean checkParameter = Intrinsics.checkParameterIsNotNull(fs, "fs") && Intrinsics.checkParameterIsNotNull(vs, "fs2");
        if (handle < 0) return;
        // i, j, k and o reach nativeRun unchanged and in the same order; no range check happens on
        // this side.
        FilterJni.nativeRun(handle, i, j, k, fs, vs, o);
    }

    public final void runPro(int i, int j, int k, float[] fs, float[] vs, int o, float[] fs2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(j), new Integer(k), fs, vs, new Integer(o), fs2}, this, changeQuickRedirect, false, 6058, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(j), new Integer(k), fs, vs, new Integer(o), fs2}, this, changeQuickRedirect, false, 6058, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE, float[].class}, Void.TYPE);
            return;
        }
        boolean checkParameter = Intrinsics.checkParameterIsNotNull(fs, "fs") && Intrinsics.checkParameterIsNotNull(vs, "fs2");
        if (handle < 0) return;
        // Same forwarding as run, with the extra fs2 array appended as the last argument.
        FilterJni.nativeRunPro(handle, i, j, k, fs, vs, o, fs2);
    }

    public final void runProExt(int i, int j, int k, float[] fs, float[] vs, int o, ExtPara[] extParas) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(j), new Integer(k), fs, vs, new Integer(o), extParas}, this, changeQuickRedirect, false, 6059, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE, ExtPara[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(j), new Integer(k), fs, vs, new Integer(o), extParas}, this, changeQuickRedirect, false, 6059, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, float[].class, Integer.TYPE, ExtPara[].class}, Void.TYPE);
            return;
        }
        boolean checkParameter = Intrinsics.checkParameterIsNotNull(fs, "fs") && Intrinsics.checkParameterIsNotNull(vs, "fs2");
        if (handle < 0) return;
        // Like runPro, but the last argument is an ExtPara array instead of a float array.
        FilterJni.nativeRunProExt(handle, i, j, k, fs, vs, o, extParas);
    }

    public final void clearGLWorks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6060, new Class[0], Void.TYPE);
            return;
        }
        if (handle < 0) return;
        // Passes the handle to nativeReleaseGLWorks but keeps it, so the instance stays live and
        // later calls still go to native code; release is the method that ends the instance.
        FilterJni.nativeReleaseGLWorks(handle);
    }

    public final void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6061, new Class[0], Void.TYPE);
            return;
        }
        if (handle < 0) return;
        FilterJni.nativeRelease(handle);
        // Resetting to -1 after nativeRelease makes a second release, and every later forwarding
        // call, return early instead of handing a freed id to native code.
        handle = -1;
    }

    public final void runForBitmap(Bitmap targetBitmap, Bitmap sourceBitmap, float[] fs, float[] vs, int[] indices, float[] brightness, int orientation) {
        if (PatchProxy.isSupport(new Object[]{targetBitmap, sourceBitmap, fs, vs, indices, brightness, new Integer(orientation)}, this, changeQuickRedirect, false, 6062, new Class[]{Bitmap.class, Bitmap.class, float[].class, float[].class, int[].class, float[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetBitmap, sourceBitmap, fs, vs, indices, brightness, new Integer(orientation)}, this, changeQuickRedirect, false, 6062, new Class[]{Bitmap.class, Bitmap.class, float[].class, float[].class, int[].class, float[].class, Integer.TYPE}, Void.TYPE);
            return;
        }
        boolean checkParameter = Intrinsics.checkParameterIsNotNull(targetBitmap, "dst") && Intrinsics.checkParameterIsNotNull(sourceBitmap, "src") && Intrinsics.checkParameterIsNotNull(fs, "fs") && Intrinsics.checkParameterIsNotNull(vs, "fs2") && Intrinsics.checkParameterIsNotNull(indices, "indexs") && Intrinsics.checkParameterIsNotNull(brightness, "radios");
        if (handle < 0) return;
        // Passes both bitmaps, both float arrays, the indices and brightness arrays and
        // orientation to a single native call.
        FilterJni.nativeRunForBitmap(handle, targetBitmap, sourceBitmap, fs, vs, indices, brightness, orientation);
    }

    public final int runForBitmapOpt(Bitmap targetBitmap, Bitmap sourceBitmap, int cropX, int cropY, int cropWidth, int cropHeight, int scale, int[] indices, float[] brightness, int orientation) {
        if (PatchProxy.isSupport(new Object[]{targetBitmap, sourceBitmap, new Integer(cropX), new Integer(cropY), new Integer(cropWidth), new Integer(cropHeight), new Integer(scale), indices, brightness, new Integer(orientation)}, this, changeQuickRedirect, false, 6063, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class, float[].class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{targetBitmap, sourceBitmap, new Integer(cropX), new Integer(cropY), new Integer(cropWidth), new Integer(cropHeight), new Integer(scale), indices, brightness, new Integer(orientation)}, this, changeQuickRedirect, false, 6063, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class, float[].class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        boolean checkParameter = Intrinsics.checkParameterIsNotNull(targetBitmap, "dst") && Intrinsics.checkParameterIsNotNull(sourceBitmap, "src") && Intrinsics.checkParameterIsNotNull(indices, "indexs") && Intrinsics.checkParameterIsNotNull(brightness, "ratios");
        // A negative handle yields 0 without any native work.
        if (handle < 0) {
            return 0;
        }
        // Crop and scale are passed as plain ints with no bounds check on this side, and the
        // native int result is returned as is.
        return FilterJni.nativeRunForBitmapOpt(handle, targetBitmap, sourceBitmap, cropX, cropY, cropWidth, cropHeight, scale, indices, brightness, orientation);
    }

    public final void runForBitmapPro(Bitmap targetBitmap, Bitmap sourceBitmap, float[] fs, float[] vs, int[] indices, float[] brightness, int orientation, float[] fs2) {
        if (PatchProxy.isSupport(new Object[]{targetBitmap, sourceBitmap, fs, vs, indices, brightness, new Integer(orientation), fs2}, this, changeQuickRedirect, false, 6064, new Class[]{Bitmap.class, Bitmap.class, float[].class, float[].class, int[].class, float[].class, Integer.TYPE, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetBitmap, sourceBitmap, fs, vs, indices, brightness, new Integer(orientation), fs2}, this, changeQuickRedirect, false, 6064, new Class[]{Bitmap.class, Bitmap.class, float[].class, float[].class, int[].class, float[].class, Integer.TYPE, float[].class}, Void.TYPE);
            return;
        }
        boolean checkParameter = Intrinsics.checkParameterIsNotNull(targetBitmap, "dst") && Intrinsics.checkParameterIsNotNull(sourceBitmap, "src") && Intrinsics.checkParameterIsNotNull(fs, "fs") && Intrinsics.checkParameterIsNotNull(vs, "fs2") && Intrinsics.checkParameterIsNotNull(brightness, "radios");
        if (handle < 0) return;
        // Same arguments as runForBitmap, with fs2 added at the end.
        FilterJni.nativeRunForBitmapPro(handle, targetBitmap, sourceBitmap, fs, vs, indices, brightness, orientation, fs2);
    }

    /**
     * Minimal null-check helper used by the methods above; it returns a flag instead of throwing,
     * and its name argument is never read.
     */
    static class Intrinsics {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns true for any non-null parameter and false for null;
         * checkParameterIsNotNull(null, "dst") is false, and nothing is logged or thrown.
         */
        public static boolean checkParameterIsNotNull(Object parameter, String name) {
            if (parameter == null) return false;
            else return true;
        }
    }
}
