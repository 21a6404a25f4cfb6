/*
 * Callback that receives the camera ID, its Parameter and the orientation once a camera opens.
 */
package com.bellaza.imagecapture.interfaces;

import com.bellaza.imagecapture.camera.CameraInterface;

public interface OnCameraOpenListener {
    void onCameraOpen(int mCameraId, CameraInterface.Parameter mCameraParameter, int mOrientation);
}
