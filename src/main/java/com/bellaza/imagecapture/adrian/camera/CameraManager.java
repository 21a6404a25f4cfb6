package com.bellaza.imagecapture.adrian.camera;

import android.app.Activity;

import com.bellaza.imagecapture.adrian.camera.view.CameraContainer;
import com.bellaza.imagecapture.camera.CameraFactory;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.utils.DisplayUtil;

/**
 * Base of the camera managers of the live, pet and AR eye screens: owns the camera and the view
 * that shows its preview. A subclass builds its renderer into mCameraContainer
 * (initializeRenderer) and starts the preview once the camera is open (launchCameraInner).
 */
public abstract class CameraManager {

    protected Activity mActivity;
    protected CameraInterface mCamera;
    protected CameraContainer mCameraContainer;

    private int mCameraId = 1;
    private int mWidth;
    private int mHeight;

    public CameraManager(Activity activity, Object... params) {
        mActivity = activity;
        mCameraContainer = new CameraContainer(activity);
        initializeRenderer(activity, params);
    }

    /**
     * Creates the renderer and hands mCameraContainer its GL view.
     */
    protected abstract void initializeRenderer(Activity activity, Object... params);

    /**
     * Called when the camera is open and its parameters are read; starts the preview.
     */
    protected abstract void launchCameraInner(int cameraId, CameraInterface.Parameter parameter);

    /**
     * Told whether the screen asked for the permission check when launching the camera.
     */
    protected void checkPermission(boolean checkPermission) {
    }

    public CameraContainer getCameraViewContainer() {
        return mCameraContainer;
    }

    public int getCurrentCameraId() {
        return mCamera != null ? mCamera.getCurrentCameraId() : mCameraId;
    }

    /**
     * Opens camera cameraId for a preview of about width x height and pictures up to
     * maxPictureSize, then starts the preview through launchCameraInner.
     */
    public void launchCamera(int cameraId, int width, int height, int maxPictureSize, boolean checkPermission) {
        mCameraId = cameraId;
        mWidth = width;
        mHeight = height;
        checkPermission(checkPermission);
        if (mCamera == null) {
            // the camera sizes its preview by the screen (as the other camera managers set up)
            DisplayUtil.init(mActivity);
            // its own camera thread: getParameter below waits for the camera, which a camera run
            // on the main thread (createCamera) could never answer while the caller holds it
            mCamera = CameraFactory.createCameraThread(mActivity);
        }
        mCamera.openCamera(cameraId);
        CameraInterface.Parameter parameter = new CameraInterface.Parameter();
        parameter.maxPictureSize = maxPictureSize;
        mCamera.setParameter(parameter, false);
        mCamera.getParameter(parameter);
        launchCameraInner(cameraId, parameter);
    }

    /**
     * Closes the current camera and launches the other one (front/back) at the given size.
     */
    public void switchCamera(int maxPictureSize, int width, int height, boolean checkPermission) {
        int nextId = getCurrentCameraId() == 1 ? 0 : 1;
        closeCamera();
        launchCamera(nextId, width, height, maxPictureSize, checkPermission);
    }

    public void closeCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.closeCamera();
        }
    }

    public void onPause() {
        closeCamera();
    }
}
