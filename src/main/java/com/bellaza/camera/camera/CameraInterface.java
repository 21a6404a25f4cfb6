package com.bellaza.camera.camera;

import android.graphics.SurfaceTexture;

/**
 * A camera as CameraActivity3 and StoryCameraActivity drive it: open by id, preview into a
 * SurfaceTexture, focus, take a picture, and read or set its parameters. JYCameraFirst
 * (android.hardware.Camera) and JYCameraSecond (camera2) implement it; CameraCommander runs it
 * on its own thread.
 */
public interface CameraInterface {

    void openCamera(int cameraId);

    void closeCamera();

    void startPreview(SurfaceTexture surfaceTexture, ImageCallBack callBack);

    void stopPreview();

    void takePicture(ImageCallBack callBack);

    /**
     * Applies changed parameters by restarting the preview.
     */
    void invalidate();

    /**
     * Focuses on the area of radius r around x, y (preview coordinates).
     */
    void focus(FocusCallBack callBack, int x, int y, int r);

    void getParameter(Parameter parameter);

    /**
     * Stores parameter; invalidate pushes it to the camera at once.
     */
    void setParameter(Parameter parameter, boolean invalidate);

    Info getInfo();

    /**
     * Receives preview frames (data, width, height, image format) and taken pictures.
     */
    interface ImageCallBack {
        void onHandle(byte[] data, int width, int height, int format);
    }

    interface FocusCallBack {
        void onHandle(boolean success);
    }

    /**
     * The camera's state and the settings asked of it. flash: 0 auto, 1 off, 2 on.
     */
    class Parameter {
        public boolean valid;
        public int degree;
        public boolean flipH;
        public int previewWidth;
        public int previewHeight;
        public int flash;
        public int[] supportFlash;
        public int error;
        public int maxPictureSize;
    }

    class Info {
        public int mCameraNumber;
    }
}
