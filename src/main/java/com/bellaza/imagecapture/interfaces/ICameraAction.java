/*
 * Contract for opening, closing and switching cameras, and for taking pictures with a Bitmap.
 */
package com.bellaza.imagecapture.interfaces;

import android.graphics.Bitmap;

/**
 * 相机抽象方法
 */
public interface ICameraAction {
    void openCamera(int cameraID);
    void closeCamera();
    void takePicture(Bitmap logo);
    void switchCamera();
}
