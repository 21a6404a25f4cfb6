/*
 * Declares static native entry points into the "InTimeline" library and integer constants passed
 * to them. RENDER_BY_TIME and MODE_TRANSCODE both equal 1, so the constants are told apart only by
 * the call that receives them.
 */
package com.bellaza.app.mv.jni;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;

public class InNativeMethod {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MODE_PLAYBACK = 0x00000000;
    public static final int MODE_TRANSCODE = 0x00000001;
    public static final int RENDER_BY_FRAME = 0x00000002;
    public static final int RENDER_BY_PERCENT = 0x00000003;
    public static final int RENDER_BY_TIME = 0x00000001;

    public static native void setEditMode(int mode);
    public static native long setTimelineEx(String mvFile,String assertPath);
    public static native long setTimeline(String mvFile, String assertPath);
    public static native void seekTimeline(long lTimeUS);
    public static native float renderTimeline(long lTimeUS, int mode);
    public static native void saveTimeline(String saveTo);
    public static native void release();
    public static native void releaseGL();
    public static native long preAsset(Bitmap bitmap, int width , int height);
    public static native void preProcess(int flag);
    public static native void setCallback(JniCallback callback);
    public static native void setPlaying(boolean isPlaying);
    public static native long mergeTimeline(String tfl, String audioFile, boolean saveAudio);
    public static native void setCameraTex(int texId, int width, int height);
    public static native long insertPic(int path_len, String picPath);
    public static native long addWaterMark(Bitmap bitmap,float min_x,float min_y,float max_x,float max_y);
    public static native boolean setTemplate(String localPath,String templatePath);
    public static native void addMusic(String localPath, boolean removeMain);
    public static native void removeWaterMark();


    static {
        // Runs once when the class is initialized. If the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and none of the native methods can be used.
        System.loadLibrary("InTimeline");
    }
}
