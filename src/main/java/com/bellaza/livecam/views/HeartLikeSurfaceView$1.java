/*
 * Forwards path objects from a PathSender to the surface view's handler as message 0, dropping
 * them once the view is stopped or when the object is null.
 */
package com.bellaza.livecam.views;

import android.os.Message;

final class HeartLikeSurfaceView$1 extends HeartLikeSurfaceView.PathCallback {

    final HeartLikeSurfaceView surfaceView;

    HeartLikeSurfaceView$1(HeartLikeSurfaceView view, HeartLikeSurfaceView.PathSender sender) {
        view.super(sender);
        surfaceView = view;
    }

    @Override
    final void dispatchPath(HeartLikeSurfaceView.PathObj pathObj) {
        if (!surfaceView.stopped && pathObj != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = pathObj;
            // The handler receives the PathObj in msg.obj, so handling moves onto the handler's
            // thread.
            surfaceView.handler.sendMessage(msg);
            return;
        } else {
            return;
        }
    }
}
