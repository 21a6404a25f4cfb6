package com.bellaza.imagecapture.adrian.camera;

import android.content.Context;
import android.os.Handler;

/**
 * The camera CameraCompat drives from its camera thread: a CameraInterface implementation whose
 * calls run synchronously on that thread.
 */
abstract class SyncCamera {

    protected final Context context;

    /** The camera thread's handler. */
    protected final Handler handler;

    SyncCamera(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
