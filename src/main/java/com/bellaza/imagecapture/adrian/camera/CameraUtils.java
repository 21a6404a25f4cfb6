/*
 * Static helpers for the camera screens: the screen size in pixels from the resources' display
 * metrics, whether the device has a camera, and the display rotation in degrees.
 */
package com.bellaza.imagecapture.adrian.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Surface;

/**
 * Screen and device helpers for the camera screens.
 */
public class CameraUtils {

    public static int getScreenWidth(Context context) {
        // Pixel width for the current orientation; width and height swap when the screen rotates.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * True when the device has a camera.
     */
    public static boolean checkHardware(Context context) {
        PackageManager pm = context.getPackageManager();
        // Any of three camera features counts: a back camera, a front camera, or any camera at
        // all, the last also covering devices with only an external one.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * The rotation of the activity's display in degrees: 0, 90, 180 or 270.
     */
    public static int getDisplayDegree(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Maps the Surface rotation constants to degrees: ROTATION_90 gives 90, and any value
        // outside the four constants counts as 0.
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }
}
