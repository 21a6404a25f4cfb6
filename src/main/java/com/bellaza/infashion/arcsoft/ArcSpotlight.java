/*
 * Owns one ArcSoftJni processor and passes it face-adjustment levels and frames, either bitmaps or
 * byte arrays with a size and format. Each process call writes into a caller-supplied
 * ArcSpotlightResult. Construction runs in a fixed order: the raw track_data resource is copied
 * into a file under a cache directory, that file's path and maxFaceCount go to processor.init, and
 * then the process mode and the bright and soften levels are set. The bright and soften levels
 * live in static fields, so they carry over to instances built later. initArcSpolight re-runs init
 * with the same file, and uninitArcSpolight calls uninit on the same processor.
 */
package com.bellaza.infashion.arcsoft;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.arc.engine.ArcSoftJni;
import com.bellaza.infashion.arc.engine.ArcSpotlightResult;
import com.bellaza.lib.core.imagedetector.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ArcSpotlight {
    /**
     * Robust patch hook shared by the whole class; PatchProxy.isSupport checks it against each
     * method's id before that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArcSoftJni processor;

    /**
     * Passed as the second argument of both processor.init calls, the one in the constructor and
     * the one in initArcSpolight.
     */
    private static int maxFaceCount = 4;
    /**
     * Static, so shared by all instances: setFaceBrightLevel stores the last level here, and the
     * next constructed instance applies that level rather than 100. faceSkinSoftenLevel works the
     * same way.
     */
    private static int faceBrightLevel = 100;
    private static int faceSkinSoftenLevel = 100;
    private static int imageWidth = 1920;
    private static int imageHeight = 1080;
    private static int imageFormat = 2050;

    /**
     * Returned by initArcSpolight when there is no processor to initialise.
     */
    private static int ERROR_RETURN = -1;

    /**
     * Path of the copied track data file, set by saveTrackData and read by processor.init; when
     * getCachePath finds no directory it holds that null result, and null is what init receives.
     */
    private String dateFile = "";

    public ArcSpotlight(Context context) {
        // saveTrackData must come first because it sets dateFile, which processor.init reads two
        // lines later.
        saveTrackData(context);
        processor = new ArcSoftJni(context);
        processor.init(dateFile, maxFaceCount);
        processor.setProcessModel(2);
        // processor is already assigned at this point, so these setters forward the static levels
        // (100, or whatever any instance set last) to the native side as well as storing them.
        setFaceBrightLevel(faceBrightLevel);
        setFaceSkinSoftenLevel(faceSkinSoftenLevel);

    }

    private void saveTrackData(Context context) {
        // When changeQuickRedirect supplies a patch for this method's id,
        // PatchProxy.accessDispatch runs it and the body below is skipped; every method of the
        // class except the constructor opens with this guard.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6911, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6911, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // getCachePath may return null; TextUtils.isEmpty is then true, only a warning is logged,
        // and dateFile stays null.
        dateFile = this.getCachePath(context);

        if (!TextUtils.isEmpty(this.dateFile)) {
            StringBuilder mStringBuilder = new StringBuilder();
            dateFile = mStringBuilder.append(this.dateFile).append(File.separator).append("track_data.dat").toString();
            // replace is true, so the raw track_data resource is written again on every
            // construction, overwriting any earlier copy at that path.
            boolean result = copyRawResource2File(context, R.raw.track_data, dateFile, true);
            Log.w("arcsoft", "dateFile res=: " + result);
        } else {
            Log.w("arcsoft", "dateFile null:");
        }
    }

    /**
     * Tries the app's external cache dir, then the internal cache dir, and as a last resort the
     * external storage root, which is used only if the external branch was tried. Returns null
     * when none of these yields a directory.
     */
    private String getCachePath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6912, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6912, new Class[]{Context.class}, String.class);
        } else {
            boolean triedExternal = false;
            File cacheDir;
            // External storage is skipped only when it is both not mounted and removable;
            // non-removable storage is tried even in other states, and getExternalCacheDir can
            // then return null.
            if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                cacheDir = null;
            } else {
                cacheDir = context.getExternalCacheDir();
                triedExternal = true;
            }

            // The internal cache fallback covers both a skipped external branch and a null
            // external cache dir.
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }

            if (cacheDir == null) {
                // The external storage root is tried only when the external branch ran; an
                // exception there is printed and null is returned.
                if (triedExternal) {
                    try {
                        return Environment.getExternalStorageDirectory().getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return null;
            } else {
                return cacheDir.getPath();
            }
        }
    }

    /**
     * Copies a raw resource to filePath through one buffer sized by InputStream.available(). The
     * result is false only when replace is false and the file already exists, in which case the
     * file is left untouched; otherwise the result is true.
     */
    public static boolean copyRawResource2File(Context context, int resourceId, String filePath, boolean replace) {
        boolean flag;
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resourceId), filePath, new Byte(replace ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 6913, new Class[]{Context.class, Integer.TYPE, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(resourceId), filePath, new Byte(replace ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 6913, new Class[]{Context.class, Integer.TYPE, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            boolean flag1 = true;
            File file = new File(filePath);
            if (!replace && file.exists()) {
                flag1 = false;
            } else {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = context.getResources().openRawResource(resourceId);
                    int bytesAvailable = inputStream.available();
                    byte[] buffer = new byte[bytesAvailable];
                    inputStream.read(buffer);
                    inputStream.close();
                    fileOutputStream = new FileOutputStream(new File(filePath));
                    fileOutputStream.write(buffer);
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes whichever stream is still open when an exception skipped the inline
                    // close; each close has its own try, so a failure on one does not skip the
                    // other.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            flag = flag1;
        }
        return flag;
    }

    /**
     * Forwards the mode to the native processor; the constructor already set mode 2 directly on
     * processor.
     */
    public void setProcessModel(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 6914, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 6914, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            processor.setProcessModel(mode);
        }
    }

    /**
     * Forwarded as given, with no range check, and not stored here, unlike the bright and soften
     * levels.
     */
    public void setSlenderFaceLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 6915, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 6915, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (processor != null) {
            processor.setSlenderFaceLevel(level);
        }
    }

    public void setEyeEnlargementLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 6916, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 6916, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (processor != null) {
            processor.setEyeEnlargementLevel(level);
        }
    }

    /**
     * Stores the level in the static field before forwarding it, so it becomes the level applied
     * by instances constructed later.
     */
    public void setFaceBrightLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 6917, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 6917, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        faceBrightLevel = level;
        if (processor != null) {
            processor.setFaceBrightLevel(level);
        }
    }

    public void setFaceSkinSoftenLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 6918, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 6918, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        faceSkinSoftenLevel = level;
        if (processor != null) {
            processor.setFaceSkinSoftenLevel(level);
        }
    }

    /**
     * Width and height are stored even when not positive, but the native input format changes only
     * when both are above zero. For example, (0, 1080, f) sets imageWidth to 0 and leaves the
     * processor's previous input format in place.
     */
    public void setImageInputFormat(int width, int height, int format) {
        if (PatchProxy.isSupport(new Object[]{width, height, format}, this, changeQuickRedirect, false, 6919, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height, format}, this, changeQuickRedirect, false, 6919, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        imageWidth = width;
        imageHeight = height;
        if (processor != null && width > 0 && height > 0) {
            processor.setInputDataFormat(width, height, format);
        }
    }

    /**
     * Calls processor.process on a live bitmap with the fixed arguments -1 and 773 and logs the
     * returned code; a null or recycled bitmap is ignored and result is left untouched.
     */
    public void onBitmapBeauty(Bitmap bitmap, ArcSpotlightResult result) {
        if (PatchProxy.isSupport(new Object[]{bitmap, result}, this, changeQuickRedirect, false, 6920, new Class[]{Bitmap.class, ArcSpotlightResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, result}, this, changeQuickRedirect, false, 6920, new Class[]{Bitmap.class, ArcSpotlightResult.class}, Void.TYPE);
        } else if (processor != null && bitmap != null && !bitmap.isRecycled()) {
            int result2 = processor.process(bitmap, -1, result, 773);
            Log.w("Process", "init of processor result:" + result2);
        }
    }

    /**
     * Makes the same process call as onBitmapBeauty but does not log the return code.
     */
    public void onBitmapTrack(Bitmap bitmap, ArcSpotlightResult result) {
        if (PatchProxy.isSupport(new Object[]{bitmap, result}, this, changeQuickRedirect, false, 6921, new Class[]{Bitmap.class, ArcSpotlightResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, result}, this, changeQuickRedirect, false, 6921, new Class[]{Bitmap.class, ArcSpotlightResult.class}, Void.TYPE);
        } else if (processor != null && bitmap != null && !bitmap.isRecycled()) {
            processor.process(bitmap, -1, result, 773);
        }
    }

    /**
     * Passes the whole array, with imgData.length as its size, and forwards bFaceStatus as given;
     * a null array skips processing.
     */
    public void onVideoTrack(byte[] imgData, int srcFormat, ArcSpotlightResult result, boolean bFaceStatus, int srcWidth, int srcHeight, int bNormal, int hasDistanceQuality) {
        if (PatchProxy.isSupport(new Object[]{imgData, new Integer(srcFormat), result, new Byte(bFaceStatus ? (byte) 1 : (byte) 0), new Integer(srcWidth), new Integer(srcHeight), new Integer(bNormal), new Integer(hasDistanceQuality)}, this, changeQuickRedirect, false, 6922, new Class[]{byte[].class, Integer.TYPE, ArcSpotlightResult.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imgData, new Integer(srcFormat), result, new Byte(bFaceStatus ? (byte) 1 : (byte) 0), new Integer(srcWidth), new Integer(srcHeight), new Integer(bNormal), new Integer(hasDistanceQuality)}, this, changeQuickRedirect, false, 6922, new Class[]{byte[].class, Integer.TYPE, ArcSpotlightResult.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (processor != null && imgData != null) {
            processor.process(imgData, imgData.length, srcFormat, result, bFaceStatus, srcWidth, srcHeight, bNormal, hasDistanceQuality);
        }
    }

    public void onVideoBeauty(byte[] imgData, int srcFormat, ArcSpotlightResult result, boolean bFaceStatus, int srcWidth, int srcHeight, int bNormal, int hasDistanceQuality) {
        if (PatchProxy.isSupport(new Object[]{imgData, new Integer(srcFormat), result, new Byte(bFaceStatus ? (byte) 1 : (byte) 0), new Integer(srcWidth), new Integer(srcHeight), new Integer(bNormal), new Integer(hasDistanceQuality)}, this, changeQuickRedirect, false, 6923, new Class[]{byte[].class, Integer.TYPE, ArcSpotlightResult.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imgData, new Integer(srcFormat), result, new Byte(bFaceStatus ? (byte) 1 : (byte) 0), new Integer(srcWidth), new Integer(srcHeight), new Integer(bNormal), new Integer(hasDistanceQuality)}, this, changeQuickRedirect, false, 6923, new Class[]{byte[].class, Integer.TYPE, ArcSpotlightResult.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (processor != null && imgData != null) {
            // Unlike onVideoTrack, the native call always receives true for the face status,
            // whatever bFaceStatus the caller passed.
            processor.process(imgData, imgData.length, srcFormat, result, true, srcWidth, srcHeight, bNormal, hasDistanceQuality);
        }
    }

    /**
     * Re-runs processor.init with the same dateFile and maxFaceCount the constructor used and
     * returns the native result, or ERROR_RETURN (-1) when there is no processor.
     */
    public int initArcSpolight() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6924, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6924, new Class[0], Integer.TYPE)).intValue() : processor != null ? processor.init(dateFile, maxFaceCount) : ERROR_RETURN;
    }

    /**
     * Calls processor.uninit but keeps the processor reference, so the process methods still reach
     * it afterwards and initArcSpolight can run init on it again.
     */
    public void uninitArcSpolight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6925, new Class[0], Void.TYPE);
        } else if (processor != null) {
            processor.uninit();
        }
    }
}
