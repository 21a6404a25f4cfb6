/*
 * Single-method callback that receives one float offset value.
 */
package com.bellaza.camera.gallery;

public interface IGalleryGestureListener {
    void onPhotoTransChanged(float offset);
}
