package com.bellaza.imagecapture.adrian.camera;

import android.content.Context;
import android.os.Handler;

/**
 * SyncCamera for devices below API 21 (android.hardware.Camera).
 */
class CameraV1 extends SyncCamera {

    CameraV1(Context context, Handler handler) {
        super(context, handler);
    }
}
