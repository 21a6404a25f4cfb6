package com.bellaza.infashion.videolib.mask;

import java.util.HashMap;

/**
 * Java side of the native mask/filter renderer. The renderers draw into a set of canvas FBOs;
 * callers pick the filter by its type number (0 colour filter, 1 face mask, 2 stickers, 9 logo and
 * watermark, 12 distortion, 14 bling, ...).
 */
public class MaskJni {

    static {
        System.loadLibrary("mask");
    }

    /**
     * The sticker layout of the current frame per source ("face", "apple", "ecllipse", ...); a
     * null value means the source shows nothing.
     */
    public static HashMap<String, DynamicInfo> map = new HashMap<String, DynamicInfo>();

    /**
     * Per sticker slot: drawn during the first frames after a sticker change.
     */
    public static boolean[] mIsDisplay = new boolean[20];

    /**
     * The FBO that converts camera frames before they reach the renderers.
     */
    public static TransferFbo gTransferFbo = new TransferFbo();

    public static native void registerRenderers();

    public static native void releaseRenderers();

    public static native void resetRenderers(int width, int height);

    public static native void initCanvasFBO(int width, int height);

    public static native void releaseCanvasFBO(int index);

    public static native void bindCanvasFBO(int index, int flag);

    public static native int bindCanvasTexId(int index);

    public static native void filterProcess(int type, int texId, float rotation, int flip, int blend, int level);

    public static native void filterSetFaces(int type, float[] points, float[] params1, float[] params2, int count, int width, int height, int flag);

    public static native void filterSetData(int type, byte[] data, int width, int height, float[] points, boolean flip, int count);

    public static native void filterSetDyInfo(int type, DynamicInfo info);

    public static native void filterSetTexture(int type, int[] texIds);

    public static native void filterSetClipRatio(int type, float ratioW, float ratioH);

    public static native void filterSetDistortType(int type, int distortType);

    public static native void filterSetConfig(int type, String json, boolean flag);

    public static native void filterSetMobileInfo(int type, int width, int height, int flag);

    /**
     * Native FBO used to convert preview frames for the renderers.
     */
    public static class TransferFbo {

        public native void initSchnappi(int width, int height);

        public native void bindTransferFbo();

        public native void releaseSchnappi();
    }
}
