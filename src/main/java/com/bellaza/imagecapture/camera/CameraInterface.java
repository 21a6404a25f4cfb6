package com.bellaza.imagecapture.camera;

import android.graphics.SurfaceTexture;

import java.util.List;

/**
 * A camera as the capture screens drive it: open by id, preview into a SurfaceTexture with frames
 * handed to an ImageCallBack, focus and meter, take a picture, and read or set its parameters.
 * JYCameraFirst (android.hardware.Camera) and JYCameraSecond (camera2) implement it; the
 * commanders run it on their own thread.
 */
public interface CameraInterface {

    int getCurrentCameraId();

    void openCamera(int cameraId);

    void closeCamera();

    void startPreview(SurfaceTexture surfaceTexture, ImageCallBack callBack);

    void stopPreview();

    void takePicture(ImageCallBack callBack);

    /**
     * Applies changed parameters by restarting the preview.
     */
    void invalidate();

    void quit();

    void openFlashLight();

    void closeFlashLight();

    /**
     * Focuses and meters on the given areas.
     */
    void focus(FocusCallBack callBack, List<Photometry> photometries);

    /**
     * Focuses on the square of side size around x, y (preview coordinates).
     */
    void focus(FocusCallBack callBack, int x, int y, int size);

    /**
     * Fills parameter with the state of the open camera.
     */
    void getParameter(Parameter parameter);

    /**
     * Stores parameter; apply pushes it to the camera at once.
     */
    void setParameter(Parameter parameter, boolean apply);

    Info getInfo();

    /**
     * Receives preview frames (data, width, height, image format) and taken pictures (the JPEG,
     * 1, its length, 0).
     */
    interface ImageCallBack {
        void onHandle(byte[] data, int width, int height, int format);

        void onError(String msg);
    }

    interface FocusCallBack {
        void onHandle(boolean success);
    }

    /**
     * The camera's state and the settings asked of it. flash: 0 auto, 1 off, 2 on, 3 torch.
     */
    class Parameter {
        public boolean valid;
        public int error;
        public int degree;
        public boolean flipH;
        public int previewWidth;
        public int previewHeight;
        public int flash;
        public int[] supportFlash;
        public int maxPictureSize;
    }

    class Info {
        public int mCameraNumber;
    }

    /**
     * A metering area: centre cx, cy, radius r, weight.
     */
    class Photometry {
        public int cx;
        public int cy;
        public int r;
        public int weight;

        public Photometry(int cx, int cy, int r, int weight) {
            this.cx = cx;
            this.cy = cy;
            this.r = r;
            this.weight = weight;
        }
    }
}
