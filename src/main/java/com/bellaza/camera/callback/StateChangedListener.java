/*
 * Callback for camera state changes between the camera and photo preview states.
 */
package com.bellaza.camera.callback;

/**
 * 拍照以及整体的状态监听
 */
public interface StateChangedListener {

    int CAMERA = 1;
    int PHOTO_PREVIEW = 2;

    /**
     * 照相机部分发生了状态变化
     */
    void onStateChanged(int lastState, int currentState);


}
