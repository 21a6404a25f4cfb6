/*
 * Receives the outcome of the capture session that startPreview asks for. On success it hands the
 * session to the shared JYCameraSecond and starts the repeating preview from its builder. On
 * failure it only posts a message to the error reporter, leaving captureSession null, so focus and
 * restartRepeatingRequest do nothing.
 */
package com.bellaza.imagecapture.camera;

import android.hardware.camera2.CameraCaptureSession;

import com.bellaza.imagecapture.utils.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    JYCameraSecond camera;


    @Override
    public void onConfigured(CameraCaptureSession session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 5606, new Class[]{CameraCaptureSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 5606, new Class[]{CameraCaptureSession.class}, Void.TYPE);
            return;
        }
        // Stored first, because restartRepeatingRequest skips while captureSession is null.
        camera.captureSession = session;
        camera.restartRepeatingRequest();
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 5607, new Class[]{CameraCaptureSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 5607, new Class[]{CameraCaptureSession.class}, Void.TYPE);
            return;
        }
        ErrorReporter.getInstance().postMessage("Failed to Configure", true);
    }


}
