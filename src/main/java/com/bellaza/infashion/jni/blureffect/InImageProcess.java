/*
 * Wraps a native light-shafts filter library and provides asset loading for it. initLib stores the
 * AssetManager that open_file_binary uses. open_file_binary falls back to the file system when an
 * asset is missing, and marks the stream for a later reset. Each public filter wrapper first asks
 * PatchProxy whether a patch covers it, then calls its private native counterpart.
 */
package com.bellaza.infashion.jni.blureffect;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class InImageProcess {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be set through initLib before open_file_binary runs; while it is null, assetMgr.open
     * throws NullPointerException, which the IOException handler does not catch.
     */
    public static AssetManager assetMgr = null;
    private static String LOG_TAG = "shaftsFilter";

    public static void initLib(AssetManager assetManager){
        assetMgr = assetManager;
    }

    /**
     * Returns null for a null path, or when both the asset open and the file open throw; the
     * caller owns and must close any stream returned.
     */
    public static InputStream open_file_binary(String path)
    {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 9184, new Class[]{String.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 9184, new Class[]{String.class}, InputStream.class);
        }
        InputStream fs = null;
        if (path == null)
            return null;

        try
        {
            fs = assetMgr.open(path);
            if (fs == null) {
                return null ;
            }

            // available() counts bytes readable without blocking; using it as the mark limit lets
            // a later reset return to the start after up to that many bytes are read.
            int length = fs.available();
            if (!fs.markSupported()) {
                Log.d(LOG_TAG,"markSupported = flase");
            }
            fs.mark(length);
        } catch (IOException ioe)
        {
            Log.e(LOG_TAG, ioe.getMessage());

            // not found in the assets, fall back to the file system
            if (ioe instanceof FileNotFoundException)
            {
                try {
                    // The same path is now read as a file-system path; if this constructor throws,
                    // fs stays null and null is returned.
                    fs = new FileInputStream(path);
                    int length = fs.available();
                    // FileInputStream does not support marks, so on this path the message is
                    // always logged and the mark below has no effect.
                    if (!fs.markSupported()) {
                        Log.d(LOG_TAG,"markSupported = flase");
                    }
                    fs.mark(length);
                }catch(Exception e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            }
        }

        return fs;
    }

    static {
        // Runs once at class initialization; a missing library throws UnsatisfiedLinkError and
        // leaves the whole class unusable, open_file_binary included.
        System.loadLibrary("shaftsFilter");
        Log.d("loadlibrary", "load shaftsFilter done!");
    }

    /**
     * The int argument is boxed into the Object array for the patch check; a patched result
     * replaces the native call, which then never runs.
     */
    public static int IN_Filter_Shafts_initialize(Bitmap mark, int iWithStep){
        if (PatchProxy.isSupport(new Object[]{mark, new Integer(iWithStep)}, null, changeQuickRedirect, true, 9185, new Class[]{Bitmap.class, int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mark, new Integer(iWithStep)}, null, changeQuickRedirect, true, 9185, new Class[]{Bitmap.class, int.class}, Integer.TYPE)).intValue();
        }
        return native_IN_Filter_Shafts_Initialize(mark, iWithStep);
    }

    /**
     * Uses an else instead of an early return, with the same effect: either the patch or the
     * native method runs, never both.
     */
    public static void IN_Filter_Shafts_Uninitialize(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9186, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9186, new Class[0], Void.TYPE);
        } else {
            native_IN_Filter_Shafts_Uninitialize();
        }
    }


    public static int IN_Filter_Shafts_blur( Bitmap dst, int level){
        if (PatchProxy.isSupport(new Object[]{dst, new Integer(level)}, null, changeQuickRedirect, true, 9187, new Class[]{Bitmap.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{dst, new Integer(level)}, null, changeQuickRedirect, true, 9187, new Class[]{Bitmap.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return native_IN_Filter_Shafts_blur(dst, level);
    }

    public static int IN_Filter_Shafts_Circle( Bitmap dst, int x, int y, int level, int fadein){
        if (PatchProxy.isSupport(new Object[]{dst, new Integer(x), new Integer(y), new Integer(level), new Integer(fadein)}, null, changeQuickRedirect, true, 9188, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{dst, new Integer(x), new Integer(y), new Integer(level), new Integer(fadein)}, null, changeQuickRedirect, true, 9188, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return native_IN_Filter_Shafts_Circle(dst, x, y, level, fadein);
    }

    public static int IN_Filter_Shafts_Rectangle( Bitmap dst, int x, int y, int width, int height, int angle, int fadein){
        if (PatchProxy.isSupport(new Object[]{dst, new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer(angle), new Integer(fadein)}, null, changeQuickRedirect, true, 9189, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{dst, new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Integer(angle), new Integer(fadein)}, null, changeQuickRedirect, true, 9189, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return native_IN_Filter_Shafts_Rectangle(dst, x, y, width, height, angle, fadein);
    }

    /**
     * Kept private so that callers always go through the public wrappers and their patch check.
     */
    private native static void native_IN_Filter_Shafts_Uninitialize();

    private native static int native_IN_Filter_Shafts_Initialize(Bitmap mark, int iWithStep);

    private native static int native_IN_Filter_Shafts_blur( Bitmap dst, int level);

    private native static int native_IN_Filter_Shafts_Circle( Bitmap dst, int x, int y, int level, int fadein);

    private native static int native_IN_Filter_Shafts_Rectangle( Bitmap dst, int x, int y, int width, int height, int angle, int fadein);
}
