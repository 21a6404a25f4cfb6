/*
 * Advances focus and still-capture handling from camera results, which the session delivers here
 * for each request sent with this listener. Partial and complete results take the same path into
 * handleCaptureResult, which reads the shared JYCameraSecond's captureState. In state 0 it watches
 * autofocus to report a lock and put the preview trigger back to idle. In state 1 it counts down
 * frames, then waits for auto exposure to settle before asking for the still picture. The camera
 * field is read on every result, so it has to be set before the first request carries this
 * listener.
 */
package com.bellaza.imagecapture.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaptureListener extends CameraCaptureSession.CaptureCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared camera object whose captureState, frameCountdown, focusCallBack and
     * previewRequestBuilder are read and changed here.
     */
    JYCameraSecond camera;


    private void handleCaptureResult(CaptureResult result) {
        // While changeQuickRedirect supports index 5612, PatchProxy runs its own handling and this
        // body is skipped; the two callbacks below open with the same check.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5612, new Class[]{CaptureResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5612, new Class[]{CaptureResult.class}, Void.TYPE);
            return;
        }
        switch (camera.captureState) {
            // waiting for focus
            case 0: {
                Integer af = result.get(CaptureResult.CONTROL_AF_STATE);
                Log.i(JYCameraSecond.logTag, "XYZ's Focus = " + af);
                boolean allReady = false;
                // Only a locked state is reported, in focus or not. The callback is called once and then
                // cleared.
                if (af != null && (af == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED || af == CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
                    allReady = true;
                    if (camera.focusCallBack != null) {
                        camera.focusCallBack.onHandle(af == CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED);
                        camera.focusCallBack = null;
                    }
                }
                // focus() leaves START in the shared preview builder after its one-shot request,
                // so once a lock is seen the trigger is set back to IDLE and the repeating request
                // is rebuilt. The equals check makes this happen once per trigger, not on every
                // locked frame.
                if (allReady && !camera.previewRequestBuilder.get(CaptureRequest.CONTROL_AF_TRIGGER).equals(CameraMetadata.CONTROL_AF_TRIGGER_IDLE)) {
                    camera.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                    camera.restartRepeatingRequest();
                }
                break;
            }
            // waiting for auto exposure before the still capture
            case 1: {
                // takePicture sets the countdown to 5, so five results are skipped and the sixth
                // is the first whose AE state is read; partial results count too.
                if (camera.frameCountdown > 0) {
                    camera.frameCountdown--;
                } else {
                    Integer ae = result.get(CaptureResult.CONTROL_AE_STATE);
                    // A missing AE state is taken as converged. State 4 is set before the call so
                    // later results fall to the default branch and cannot start a second capture;
                    // captureStillPicture puts the state back to 0.
                    if (ae == null || ae == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        camera.captureState = 4;
                        camera.captureStillPicture();
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        if (PatchProxy.isSupport(new Object[]{session, request, partialResult}, this, changeQuickRedirect, false, 5613, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{session, request, partialResult}, this, changeQuickRedirect, false, 5613, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureResult.class}, Void.TYPE);
            return;
        }
        handleCaptureResult(partialResult);
    }


    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        if (PatchProxy.isSupport(new Object[]{session, request, result}, this, changeQuickRedirect, false, 5614, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{session, request, result}, this, changeQuickRedirect, false, 5614, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE);
            return;
        }
        handleCaptureResult(result);
    }
}
