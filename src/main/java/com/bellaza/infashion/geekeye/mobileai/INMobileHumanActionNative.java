/*
 * Declares native entry points from the "GeekeyeMobileAI" library, loaded when the class
 * initializes. No method takes a handle. Each detect call receives raw bytes with pixel format,
 * width, height and stride, which are the fields an INImage holds apart from its timestamp, plus
 * an orientation. humanActionDetect returns an INHumanAction, while the pet and logo detectors
 * return float arrays.
 */
package com.bellaza.infashion.geekeye.mobileai;

import com.meituan.robust.ChangeQuickRedirect;

public class INMobileHumanActionNative {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG_INMOBILE = INMobileHumanActionNative.class.getSimpleName();
    /**
     * 1 << 16 is 65536, the same value as INCommon.IN_MOBILE_TRACKING_SINGLE_THREAD. The image and
     * video defaults below are 256, the same as INCommon.IN_MOBILE_ENABLE_SEGMENT_DETECT.
     */
    public static final int IN_MOBILE_SEG_BACKGROUND = 1 << 16;
    public static final int IN_MOBILE_HUMAN_ACTION_DEFAULT_CONFIG_DETECT = 1 << 16;
    public static final int IN_MOBILE_HUMAN_ACTION_DEFAULT_CONFIG_IMAGE = 256;
    public static final int IN_MOBILE_HUMAN_ACTION_DEFAULT_CONFIG_VIDEO = 256;

    static {
       System.loadLibrary("GeekeyeMobileAI");
    }

    public native int createInstance(String moduleModelDir, int config);
    public native int getInputWidth();
    public native int getInputHeight();
    public native int getOutputWidth(int orgWidth, int algoID);
    public native int getOutputHeight(int orgHeight, int algoID);
    public native INHumanAction humanActionDetect(byte[] imageData, int pixelFormat, int imageWidth, int imageHeight,
                                                  int imageStride,int imageOrientation);
    public native  int  humanActionSetparam(int type, float value);

    public native void destroyInstance();
    public native float forwardPerformance(int recount);

    public native int createPetDetectorInstance(String petmodelDir);
    public native int createLogoARInstance(String logomodelDir, String mBkModelDir, String blackListDir);
    public native float[] detectPetAction(byte[] imageData, int pixelFormat, int imageWidth, int imageHeight,
                                                       int imageStride,int imageOrientation);
    public native void reset();
    public native float[] detectLogoARAction(byte[] imageData, int pixelFormat, int imageWidth, int imageHeight,
                                                  int imageStride,int imageOrientation);
    public native float performanceLogoARAction(int recount);

    public native void destroyPetDetectorInstance();
    public native void destroyLogoARInstance();

    private long nativeHumanActionHandle;



}
