package com.bellaza.imagecapture.adrian.camera;

import android.content.Context;
import android.os.Handler;

/**
 * SyncCamera for API 21 and up (android.hardware.camera2).
 */
class CameraV2 extends SyncCamera {

    CameraV2(Context context, Handler handler) {
        super(context, handler);
    }
}
