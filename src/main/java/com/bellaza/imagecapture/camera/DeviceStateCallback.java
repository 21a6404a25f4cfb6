/*
 * Reports the outcome of opening the camera device back to the shared JYCameraSecond. On success
 * it stores the device and marks the parameters valid; on error or disconnection it closes the
 * device and marks them invalid. Every path opens openLock, which openCamera closed before asking
 * for the device, so startPreview and getParameter, which block on it, wake up whatever the
 * result.
 */
package com.bellaza.imagecapture.camera;

import android.hardware.camera2.CameraDevice;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceStateCallback extends CameraDevice.StateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    JYCameraSecond camera;

    @Override
    public void onOpened(CameraDevice cameraDevice) {
        if (PatchProxy.isSupport(new Object[]{cameraDevice}, this, changeQuickRedirect, false, 5603, new Class[]{CameraDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraDevice}, this, changeQuickRedirect, false, 5603, new Class[]{CameraDevice.class}, Void.TYPE);
            return;
        }
        // The device is stored before the lock opens, so a woken startPreview finds it in place.
        camera.cameraDevice = cameraDevice;
        camera.parameter.valid = true;
        camera.openLock.open();
    }

    @Override
    public void onError(CameraDevice cameraDevice, int error) {
        if (PatchProxy.isSupport(new Object[]{cameraDevice, new Integer(error)}, this, changeQuickRedirect, false, 5604, new Class[]{CameraDevice.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraDevice, new Integer(error)}, this, changeQuickRedirect, false, 5604, new Class[]{CameraDevice.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Log.i(JYCameraSecond.logTag, "Error For Camera2 : " + error);

        cameraDevice.close();
        // Clearing valid makes restartRepeatingRequest skip from now on; the stored cameraDevice
        // field is left as it was.
        camera.parameter.valid = false;
        camera.openLock.open();
    }

    @Override
    public void onDisconnected(CameraDevice cameraDevice) {
        if (PatchProxy.isSupport(new Object[]{cameraDevice}, this, changeQuickRedirect, false, 5605, new Class[]{CameraDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraDevice}, this, changeQuickRedirect, false, 5605, new Class[]{CameraDevice.class}, Void.TYPE);
            return;
        }
        cameraDevice.close();
        camera.parameter.valid = false;
        camera.openLock.open();
    }
}
