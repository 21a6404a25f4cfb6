/*
 * Creates the camera used by callers: the legacy-API camera wrapped so that its calls run on one
 * worker thread.
 */
package com.bellaza.camera.camera;

import android.content.Context;

public class CameraFactory {
    private final static String[] gCamera2ForbidDevices = new String[]{"F103", "Redmi Note 3",
    };

    public static CameraInterface createCamera(Context context) {
        return new CameraCommander(new JYCameraFirst(context));
    }
}
