/*
 * Runs the camera through the legacy android.hardware.Camera API. openCamera opens a device and
 * prepares a cached Parameters object, mParameters. setParameter stores the requested Parameter in
 * mInfo and picks sizes, and invalidateParameters applies mInfo's flash mode and pushes the cache
 * to the device before preview restarts, captures and focus runs. startPreview feeds frames
 * through a ring of three reused buffers, and takePicture captures a JPEG, restarts the preview
 * and delivers the bytes on the Camera1 handler thread. mPreviewOpen gates preview, capture and
 * focus calls.
 */
package com.bellaza.camera.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.bellaza.imagecapture.utils.DisplayUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JYCameraFirst
        implements CameraInterface {
    private Camera mCamera;
    private Camera.Parameters mParameters;
    private Camera.PictureCallback mTakePictureCallBack;
    private SurfaceTexture mTexture;
    private boolean mPreviewOpen = false;
    private CameraInterface.ImageCallBack mCallBack;
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private CameraInterface.Parameter mInfo;
    /**
     * Id used for CameraInfo lookups; -1 until openCamera succeeds, and 0 when it fell back to the
     * default camera.
     */
    private int mId = -1;
    /**
     * Orders sizes from widest to narrowest, and taller first on equal width, e.g. 4000x3000,
     * 4000x2250, 1920x1080.
     */
    private static Comparator<Camera.Size> sSizeRComparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            int ret = 0;

            if (lhs.width == rhs.width) {
                if (lhs.height < rhs.height) {
                    ret = 1;
                } else if (lhs.height > rhs.height) {
                    ret = -1;
                } else {
                    ret = 0;
                }
            } else if (lhs.width < rhs.width) {
                ret = 1;
            } else {
                ret = -1;
            }

            return ret;
        }
    };
    /**
     * Keeps only the latest error code; getParameter exposes it as info.error and openCamera
     * clears it.
     */
    private Camera.ErrorCallback mErrHandler = new Camera.ErrorCallback() {

        @Override
        public void onError(int error, Camera camera) {
            Log.i(TAG, "Camera Error: " + error);
            mError = error;
        }
    };
    private int mError;
    private static final String TAG = JYCameraFirst.class.getSimpleName();
    AudioManager mAudioManager;

    protected JYCameraFirst(Context c) {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mCallBackBufferList = new ArrayList<byte[]>();
        mAudioManager = (AudioManager) c.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Sorts the caller's list in place, then returns the first, so widest, size whose sides both
     * fit maxsize; e.g. maxsize 2000 over 4000x3000, 1920x1080, 1280x720 gives 1920x1080, and null
     * if none fits.
     */
    private static Camera.Size getMaxSize(List<Camera.Size> list, int maxsize) {
        Collections.sort(list, sSizeRComparator);
        for (Camera.Size s : list) {
            if (s.width <= maxsize && s.height <= maxsize) {
                return s;
            }
        }
        return null;
    }

    /**
     * Compares pixel counts only, not shape, folded into (0, 1] so larger and smaller sizes are
     * judged alike; e.g. 1920x1080 against a 1080x2340 screen gives 2073600 / 2527200, about 0.82.
     */
    private static float getRatio(Camera.Size size, int width, int height) {
        float ratio = (float) (size.width * size.height) / (width * height);
        if (ratio > 1.0f) {
            ratio = 1.0f / ratio;
        }
        return ratio;
    }

    /**
     * Returns the size whose pixel count is closest to w*h by getRatio; the strict comparison
     * keeps the earliest of equal candidates, and an empty list gives null.
     */
    private static Camera.Size getOptimizeSize(List<Camera.Size> list, int w, int h) {
        float maxRatio = 0.0f;
        Camera.Size proper = null;
        for (Camera.Size s : list) {
            float ratio = getRatio(s, w, h);
            if (ratio > maxRatio) {
                maxRatio = ratio;
                proper = s;
            }
        }
        return proper;
    }

    @Override
    public void openCamera(int id) {
        // A call while a camera is held does nothing, so the held camera and its id stay.
        if (mCamera == null) {
            try {
                mCamera = Camera.open(id);
                mId = id;
            } catch (RuntimeException e) {
                // If the requested id fails to open, the default camera is opened and recorded as
                // id 0.
                mCamera = Camera.open();
                mId = 0;
            }
            Log.i(TAG, "JXT mCamera = " + mCamera);
            if (mCamera != null) {
                _setParameters();
                mError = 0;
                // _setParameters releases and clears mCamera when it cannot read parameters, hence
                // the second check.
                if (mCamera != null) {
                    mCamera.setErrorCallback(mErrHandler);
                }
            }
        }
    }

    @Override
    public void closeCamera() {
        try {
            stopPreview();
        } catch (RuntimeException e) {
            Log.i(TAG, "Error for stopPreview in closeCamera");
        }
        // Drops a pending fallback shot so it cannot fire on the released camera.
        mHandler.removeCallbacks(mForceTakePicture);
        if (mCamera != null) {
            mCamera.release();
        }
        mCamera = null;
    }

    @SuppressLint("NewApi")
    @Override
    public void startPreview(SurfaceTexture surfaceTexture, CameraInterface.ImageCallBack b) {
        if (mCamera == null) {
            Log.i(TAG, "Error in startPreview, not open!!! JXT");
            return;
        }
        // While a preview runs, a new texture and frame callback are ignored; stopPreview must
        // come first to change them.
        if (mPreviewOpen == false) {
            mTexture = surfaceTexture;
            mCallBack = b;
            if (mTexture != null) {
                try {
                    mCamera.setPreviewTexture(mTexture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            _resetPreviewStatus();
            mPreviewOpen = true;
        }
    }

    /**
     * Three frame buffers reused in turn by the preview callback; kept across previews and only
     * ever grown.
     */
    private ArrayList<byte[]> mCallBackBufferList;
    private int mCur;
    /**
     * Shoots without waiting for focus; the non-null shutter callback goes only to a camera that
     * is not front-facing while the system stream volume is not 0, otherwise null is passed.
     */
    private Runnable mForceTakePicture = new Runnable() {

        @Override
        public void run() {
            boolean forbidsound = (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT); // default value.
            if (mAudioManager != null) {
                try {
                    forbidsound = forbidsound | (mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0);
                } catch (Exception e) {

                }
            }

            if (!forbidsound) {
                mCamera.takePicture(new Camera.ShutterCallback() {

                    @Override
                    public void onShutter() {
                    }
                }, null, mTakePictureCallBack);
            } else {
                mCamera.takePicture(null, null, mTakePictureCallBack);
            }
        }

    };

    /**
     * Gives each of the three buffers at least width*height*3 bytes, e.g. 6220800 for 1920x1080;
     * larger buffers are kept, so a smaller preview reuses them.
     */
    private void _refreshCache(int width, int height) {
        int num = 3;
        if (mCallBackBufferList.size() == 0) {
            for (int i = 0; i < num; i++) {
                mCallBackBufferList.add(new byte[width * height * 3]);
            }
        } else {
            for (int i = 0; i < num; i++) {
                byte[] buffer = mCallBackBufferList.get(i);
                if (buffer.length < width * height * 3) {
                    mCallBackBufferList.set(i, new byte[width * height * 3]);
                }
            }
        }
    }

    @Override
    public void stopPreview() {
        if (mCamera == null) {
            Log.i("JXT", "Error in stopPreview, not open!!! JXT");
            return;
        }
        // The flag keeps a second stop from reaching the device and lets startPreview bind again.
        if (mPreviewOpen) {
            mCamera.stopPreview();
            mPreviewOpen = false;
        }
    }

    /**
     * Runs the fallback shot, the delayed preview retry and result delivery for takePicture.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread = new HandlerThread("Camera1");

    @Override
    public void takePicture(final CameraInterface.ImageCallBack b) {
        if (mCamera == null) {
            Log.i("JXT", "Error in takePicture, not open!!! JXT");
            return;
        }
        if (mPreviewOpen == false) {
            Log.i("JXT", "Error in takePicture, not mPreviewOpen!!! JXT");
            return;
        }
        // Pushes mInfo's flash choice and any size change before the capture starts.
        invalidateParameters();
        Camera.PictureCallback pic_callback = new Camera.PictureCallback() {
            public void onPictureTaken(final byte[] data, Camera camera) {
                try {
                    // The device stops the preview to capture, so it is restarted here with the
                    // frame callback; if that fails, a plain startPreview is retried one second
                    // later.
                    _resetPreviewStatus();
                } catch (RuntimeException e) {
                    Log.i("JXT", "Error in takePicture, reStart preview failed!!! JXT, e = " + e);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                mCamera.startPreview();
                            } catch (RuntimeException e) {
                                Log.e("JXT", "Error in takePicture, reStart preview failed!!! JXT, e = " + e);
                            }
                        }
                    }, 1000L);
                }
                mPreviewOpen = true;
                // The JPEG bytes reach b on the Camera1 thread, with width 1, the byte count as
                // height and format 0 rather than image dimensions.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        b.onHandle(data, 1, data.length, 0);
                    }
                });
            }
        };

        // Cleared while the capture runs, so focus and another takePicture are refused until the
        // picture callback sets it again.
        mPreviewOpen = false;
        mTakePictureCallBack = pic_callback;
        mCamera.cancelAutoFocus();
        // Shoots at once when the focus mode is continuous-picture, the flash is off, or the
        // device model differs from the one named; only that model with another mode and flash
        // focuses first.
        if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(mParameters.getFocusMode())
                || Camera.Parameters.FLASH_MODE_OFF.equals(mParameters.getFlashMode())
                || !Build.MODEL.equals("MI 3")) {
            mForceTakePicture.run();
        } else {
            // focus first; fall back to a forced shot if the focus callback never arrives
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // Cancels the 5 s fallback so the picture is taken only once.
                    mHandler.removeCallbacks(mForceTakePicture);
                    mCamera.takePicture(null, null, mTakePictureCallBack);
                }
            });
            mHandler.postDelayed(mForceTakePicture, 5000);
        }
    }

    /**
     * Preview is stopped so the buffers and frame callback can be swapped, then started again;
     * this runs on startPreview and after every capture.
     */
    @SuppressLint("NewApi")
    private void _resetPreviewStatus() {
        invalidateParameters();
        mCamera.stopPreview();
        if (mCallBack != null) {
            _refreshCache(mCamera.getParameters().getPreviewSize().width,
                mCamera.getParameters().getPreviewSize().height);
            // Only buffer 0 is queued at first; each frame queues the next one, so the ring fills
            // one buffer per frame.
            mCamera.addCallbackBuffer(mCallBackBufferList.get(0));
            mCur = 0;
            mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(final byte[] data, Camera camera) {
                    // Trace: frame 1 lands in buffer 0, mCur becomes 1 and buffer 1 is queued
                    // while buffer 0 goes to mCallBack; buffer 0 is queued again only at frame 3,
                    // so the data handed over is not reused by the very next frame.
                    mCur++;
                    mCur %= mCallBackBufferList.size();
                    synchronized (mCallBackBufferList.get(mCur)) {
                        mCamera.addCallbackBuffer(mCallBackBufferList.get(mCur));
                    }
                    int w = mParameters.getPreviewSize().width;
                    int h = mParameters.getPreviewSize().height;
                    int format = mParameters.getPreviewFormat();
                    mCallBack.onHandle(data, w, h, format);
                }
            });
        }
        mCamera.startPreview();
    }

    @Override
    public void invalidate() {

    }

    /**
     * Reads the device parameters, edits them only in the cache and fills mCameraInfo; nothing
     * reaches the device until invalidateParameters. If the read fails the camera is released and
     * mCamera is null afterwards.
     */
    private void _setParameters() {

        Camera.Parameters param;
        try {
            param = mCamera.getParameters();
        } catch (Exception e) {
            mCamera.release();
            mCamera = null;
            return;
        }
        List<String> supportAnti = param.getSupportedAntibanding();
        if (supportAnti != null && supportAnti.contains("50hz")) {
            param.setAntibanding("50hz");
        }
        param.setJpegQuality(100);
        Camera.getCameraInfo(mId, mCameraInfo);
        // A 0 x 0 thumbnail size leaves the EXIF data without a thumbnail.
        param.setJpegThumbnailSize(0, 0);
        mParameters = param;
    }

    /**
     * Maps a screen point to the camera area range -1000..1000 on both axes, e.g. x 540 on a
     * 1080-wide screen gives 0 and y 0 gives -1000; r is in those units and the square is clamped
     * to the range.
     */
    private List<Camera.Area> _computeAreas(int x, int y, int r) {
        List<Camera.Area> areas = new ArrayList<Camera.Area>();
        float xx, yy;
        xx = ((float) x / DisplayUtil.getScreenWidth() * 2000 - 1000);
        yy = ((float) y / DisplayUtil.getScreenHeight() * 2000 - 1000);
        RectF rectf = new RectF(xx - r, yy - r, xx + r, yy + r);
        if (rectf.left < -1000) {
            rectf.left = -1000;
        }
        if (rectf.top < -1000) {
            rectf.top = -1000;
        }
        if (rectf.right > 1000) {
            rectf.right = 1000;
        }
        if (rectf.bottom > 1000) {
            rectf.bottom = 1000;
        }
        Camera.CameraInfo cinfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mId, cinfo);
        Matrix m = new Matrix();
        m.reset();
        // Rotates about the centre by 360 minus the sensor orientation, e.g. 270 degrees for
        // orientation 90; turning about the centre keeps the clamped square inside the range.
        m.preRotate(360 - cinfo.orientation, 0, 0);
        m.mapRect(rectf);
        Rect rect = new Rect();
        rectf.round(rect);
        areas.add(new Camera.Area(rect, 1));
        return areas;
    }

    @SuppressLint("NewApi")
    @Override
    public void focus(final CameraInterface.FocusCallBack acb, int x, int y, int r) {
        // Focus requests are dropped while no preview runs, which includes the time a capture is
        // in progress.
        if (mCamera == null || mPreviewOpen == false) {
            return;
        }
        mCamera.cancelAutoFocus();
        // Same object as mParameters, so the area settings below land in the cache that
        // invalidateParameters pushes.
        Camera.Parameters parameters = mParameters;
        Camera.AutoFocusCallback callback = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (acb != null) {
                    acb.onHandle(success);
                }
                if (success && (mCamera != null)) {
                    mCamera.cancelAutoFocus();
                }
                if (mCamera != null) {
                    invalidateParameters();
                }
            }
        };
        // A negative radius means no tap point: the parameters are pushed, and a focus run starts
        // only when the flash is off or not reported.
        if (r < 0) {
            String flash = mParameters.getFlashMode();
            invalidateParameters();
            if (flash == null || Camera.Parameters.FLASH_MODE_OFF.equals(flash)) {
                mCamera.autoFocus(callback);
            }
        } else {
            List<Camera.Area> areas = _computeAreas(x, y, r);
            // Areas are set only when the device reports support for them; with a null acb,
            // metering is applied without starting a focus run.
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            if (acb == null) {
                invalidateParameters();
            } else {
                if (parameters.getMaxNumFocusAreas() <= 0) {
                    invalidateParameters();
                    mCamera.autoFocus(callback);
                } else {
                    parameters.setFocusAreas(areas);
                    invalidateParameters();
                    mCamera.autoFocus(callback);
                }
            }
        }
    }

    @Override
    public void getParameter(CameraInterface.Parameter info) {
        // error is always copied; the remaining fields are filled only with an open camera and
        // cached parameters, otherwise valid ends false.
        info.valid = (mCamera != null);
        info.error = mError;
        if (info.valid) {
            Camera.CameraInfo cinfo = new Camera.CameraInfo();
            Camera.getCameraInfo(mId, cinfo);
            info.degree = cinfo.orientation;
            if (mCamera == null) {
                Log.i(TAG, "Error!!!!!! Camera not open Yet");
            } else {
                info.flipH = (cinfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                Camera.Parameters p = mParameters;
                if (p == null) {
                    info.valid = false;
                } else {
                    Camera.Size size = p.getPreviewSize();
                    info.previewWidth = size.width;
                    info.previewHeight = size.height;
                    info.flash = mapFromString(p.getFlashMode());
                    List<String> flashmodes = p.getSupportedFlashModes();
                    info.supportFlash = null;
                    // Supported modes become ids with unknown ones and repeats dropped, e.g. off,
                    // auto, on, torch gives [1, 0, 2]; supportFlash stays null when none is
                    // recognized.
                    if (flashmodes != null && (flashmodes.size() > 0)) {
                        ArrayList<Integer> flashmodes_map = new ArrayList<Integer>();
                        for (int i = 0; i < flashmodes.size(); i++) {
                            int v = mapFromString(flashmodes.get(i));
                            if ((-1 != v) && !flashmodes_map.contains(v)) {
                                flashmodes_map.add(v);
                            }
                        }

                        int num = flashmodes_map.size();
                        if (num >= 1) {
                            info.supportFlash = new int[num];
                            for (int i = 0; i < flashmodes_map.size(); i++) {
                                info.supportFlash[i] = flashmodes_map.get(i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies mInfo's flash id when the device lists that mode, then pushes the whole cache. On
     * any failure, including mInfo still null before setParameter, the cache is reloaded from the
     * device, so unapplied edits such as new sizes are lost.
     */
    private void invalidateParameters() {
        try {
            String mode = mapToString(mInfo.flash);
            if ((mode != null) && mParameters.getSupportedFlashModes() != null
                    && (mParameters.getSupportedFlashModes().contains(mode))) {
                mParameters.setFlashMode(mode);
            }
            mCamera.setParameters(mParameters);
        } catch (RuntimeException e) {
            Log.i(TAG, "SetParameters Error : " + e);
            mParameters = mCamera.getParameters();
        }
    }

    @Override
    public void setParameter(Parameter info, boolean invalidate) {
        // Stored even with no camera, so the flash choice applies at the first push after opening.
        mInfo = info;
        if (mCamera == null) {
            return;
        }
        Camera.Parameters p = mParameters;
        if (info.maxPictureSize > 0) {
            _setSize(p, info.maxPictureSize);
        }
        // With invalidate false the change waits for the next preview reset, capture or focus.
        if (invalidate) {
            invalidateParameters();
        }
    }

    /**
     * Changes nothing unless both a fitting picture size and a preview size are found; the preview
     * size is the one nearest the screen's pixel count.
     */
    private void _setSize(Camera.Parameters p, int maxPictureSize) {
        Camera.Size jpegsize = getMaxSize(p.getSupportedPictureSizes(), maxPictureSize);
        Camera.Size previewSize = getOptimizeSize(p.getSupportedPreviewSizes(), DisplayUtil.getScreenWidth(),
            DisplayUtil.getScreenHeight());
        if (jpegsize == null || previewSize == null) {
            return;
        }
        p.setPictureSize(jpegsize.width, jpegsize.height);
        p.setPreviewSize(previewSize.width, previewSize.height);
    }

    // flash ids: 0 = auto, 1 = off, 2 = on
    private String mapToString(int info_id) {
        // Unknown ids give null, which invalidateParameters treats as leaving the flash mode
        // unchanged.
        String s = null;
        switch (info_id) {
            case 0:
                s = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            case 1:
                s = Camera.Parameters.FLASH_MODE_OFF;
                break;
            case 2:
                s = Camera.Parameters.FLASH_MODE_ON;
                break;
        }
        return s;
    }

    private int mapFromString(String s) {
        return Camera.Parameters.FLASH_MODE_AUTO.equals(s) ? 0 :
            Camera.Parameters.FLASH_MODE_OFF.equals(s) ? 1 :
                    Camera.Parameters.FLASH_MODE_ON.equals(s) ? 2 : -1;
    }

    @Override
    public Info getInfo() {
        // Only the camera count is filled, and it needs no open camera.
        Info info = new Info();
        info.mCameraNumber = Camera.getNumberOfCameras();
        return info;
    }
}
