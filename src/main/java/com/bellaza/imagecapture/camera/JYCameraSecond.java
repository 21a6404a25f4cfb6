/*
 * Drives a camera through the camera2 API behind the camera interface. openCamera picks a camera,
 * chooses preview and capture sizes, makes a JPEG ImageReader and asks for the device, whose state
 * callback opens openLock. startPreview and getParameter block on that lock; startPreview then
 * builds the preview request and asks for a session whose configured callback starts the repeating
 * preview. Focus, flash and capture calls change the shared previewRequestBuilder and
 * captureState, which the capture listener reads on every frame to finish a focus or start the
 * still picture, so openCamera, startPreview and the capture calls must come in that order.
 */
package com.bellaza.imagecapture.camera;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.ConditionVariable;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.bellaza.imagecapture.utils.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class JYCameraSecond implements CameraInterface {
    /**
     * Static redirect slot read by the PatchProxy checks that open most methods here; while it
     * supports a method's index, that method's body is skipped in favour of
     * PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final String logTag = JYCameraSecond.class.getSimpleName();

    //Camera
    CameraDevice cameraDevice;
    /**
     * Set by the session state callback once configured; null before that and after closeCamera,
     * which focus and restartRepeatingRequest check for.
     */
    CameraCaptureSession captureSession;
    CameraManager cameraManager;
    /**
     * Id string of the opened camera chosen in openCamera; getCurrentCameraId parses it and
     * buildMeteringRectangles looks up its characteristics.
     */
    private String cameraId;
    /**
     * Holds the opened camera's preview size, sensor orientation, facing, flash support, chosen
     * flash mode and valid flag; getParameter copies it out and setParameter copies only the flash
     * mode in.
     */
    Parameter parameter;

    //Request Builder
    CaptureRequest.Builder previewRequestBuilder;
    /**
     * Sized to captureSize with room for one image; its surface is part of the session and the
     * target of every still request.
     */
    private ImageReader imageReader;
    private Size previewSize;
    private Size captureSize;

    ImageCallBack imageCallBack;
    /**
     * Closed by openCamera when at least one camera is listed, opened again by each device
     * callback or by an open failure.
     */
    ConditionVariable openLock;


    /**
     * Thread for the device, session, capture and reader callbacks, and for the tasks posted by
     * takePicture and setParameter.
     */
    Handler backgroundHandler;
    // 0: waiting for focus, 1: waiting for auto exposure, 4: exposure ready
    int captureState;
    /**
     * Results still to skip in state 1 before the AE state is checked.
     */
    int frameCountdown;

    // Set while takePicture's posted task has not yet moved captureState to 1.
    private volatile boolean capturePending;

    /**
     * Set by focus only when a metering region was built; the capture listener calls it once on a
     * focus lock and clears it.
     */
    FocusCallBack focusCallBack;

    //Listener
    private CameraCaptureSession.CaptureCallback captureCallback;
    private CameraCaptureSession.StateCallback sessionStateCallback;
    private ImageReader.OnImageAvailableListener imageAvailableListener;

    private CameraDevice.StateCallback deviceStateCallback;

    /**
     * Skips leading sizes with either side at 4096 or more, then keeps the first later size under
     * that bound whose width beats the best so far. Only widths are compared, so of 4000x3000 and
     * 4000x2250 the one earlier in the array wins. Returns null when the array is empty or every
     * size reaches 4096 on a side.
     */
    private Size chooseLargestSize(Size[] choices) {
        if (PatchProxy.isSupport(new Object[]{choices}, this, changeQuickRedirect, false, 5585, new Class[]{Size[].class}, Size.class)) {
            return (Size) PatchProxy.accessDispatch(new Object[]{choices}, this, changeQuickRedirect, false, 5585, new Class[]{Size[].class}, Size.class);
        }
        Size result = null;
        int i = 0;
        while (i < choices.length && (choices[i].getWidth() >= 4096 || choices[i].getHeight() >= 4096)) {
            i += 1;
        }
        if (i < choices.length)
            result = choices[i];
        for (int j = i + 1; j < choices.length; j++) {
            if (choices[j].getWidth() < 4096 && choices[j].getHeight() < 4096
                    && result.getWidth() < choices[j].getWidth()) {
                result = choices[j];
            }
        }
        return result;
    }

    private float computeSizeScore(Size size, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{size, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5586, new Class[]{Size.class, Integer.TYPE, Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{size, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5586, new Class[]{Size.class, Integer.TYPE, Integer.TYPE}, Float.TYPE)).floatValue();
        }
        // Ratio of the size's area to the target area, folded into (0, 1] so being larger or
        // smaller counts alike. Against a 1080x2340 screen, 1920x1080 scores 2073600/2527200 ≈
        // 0.82, and 2560x1440 gives ≈ 1.46, folded to ≈ 0.69, so 1920x1080 wins.
        float sizeRate = 1.0f * size.getWidth() * size.getHeight() / width / height;
        if (sizeRate > 1)
            sizeRate = 1 / sizeRate;
        return sizeRate;
    }

    /**
     * Picks the size whose area is nearest width times height by that score; the strict comparison
     * keeps the first of equal scores, and orientation plays no part since only areas are
     * compared.
     */
    private Size chooseOptimalSize(Size[] choices, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{choices, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5587, new Class[]{Size[].class, Integer.TYPE, Integer.TYPE}, Size.class)) {
            return (Size) PatchProxy.accessDispatch(new Object[]{choices, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5587, new Class[]{Size[].class, Integer.TYPE, Integer.TYPE}, Size.class);
        }
        float maxRate = 0.0f;
        int maxId = -1;
        for (int i = 0; i < choices.length; i++) {
            float rate = computeSizeScore(choices[i], width, height);
            if (rate > maxRate) {
                maxId = i;
                maxRate = rate;
            }
        }
        return choices[maxId];
    }

    /**
     * Returns JPEG whatever the map holds; this one value sets both the size list for captureSize
     * and the reader format.
     */
    private int getImageFormat(StreamConfigurationMap map) {
        return ImageFormat.JPEG;
    }


    @Override
    public int getCurrentCameraId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5588, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5588, new Class[0], Integer.TYPE)).intValue();
        }
        // Falls back to 0 when the id is null or not a decimal number, since Integer.parseInt
        // throws for both.
        try {
            return Integer.parseInt(this.cameraId);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void openCamera(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5589, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5589, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Cleared first, so restartRepeatingRequest does nothing for this camera until the device
        // callback reports it open.
        parameter.valid = false;

        String[] cameraList = null;
        try {
            cameraList = cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        if (cameraList != null && cameraList.length > 0) {
            openLock.close();
            // The requested index wraps around the list: with two cameras, id 3 opens
            // cameraList[1].
            cameraId = cameraList[ id % cameraList.length];
            String camera = cameraId;

            try {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camera);
                StreamConfigurationMap mCameraConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                previewSize = chooseOptimalSize(mCameraConfigurationMap.getOutputSizes(SurfaceTexture.class), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
                Log.i(logTag, "XYZ mPreviewSize : " + previewSize.getWidth() + "X" + previewSize.getHeight());

                int format = getImageFormat(mCameraConfigurationMap);
                captureSize = chooseLargestSize(mCameraConfigurationMap.getOutputSizes(format));
                Log.i(logTag, "XYZ mCaptureSize : " + captureSize.getWidth() + "X" + captureSize.getHeight());

                // A reader left from an earlier open is closed before its replacement is made.
                if (imageReader != null)
                    imageReader.close();
                imageReader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(), format, 1);
                imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);

                parameter.previewHeight = previewSize.getHeight();
                parameter.previewWidth = previewSize.getWidth();
                // The sensor orientation is later used by buildMeteringRectangles to rotate tap
                // coordinates.
                parameter.degree = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                parameter.flipH = characteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT;

                // supportFlash stays null without a flash unit; with one it lists the modes 1, 0
                // and 2 that parameter.flash may take, which applyFlashMode treats as flash off,
                // auto flash and a single flash.
                boolean support_flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                parameter.supportFlash = null;
                if (support_flash) {
                    parameter.supportFlash = new int[]{ 1,
                            0,
                            2, };
                }
                // The result arrives on backgroundHandler at deviceStateCallback, which opens
                // openLock.
                cameraManager.openCamera(camera, deviceStateCallback, backgroundHandler);
            } catch (Exception e) {
                Log.i(logTag, "Error In Open Camera2");
                // Any failure after the lock was closed, a null size included, reopens it so
                // blocked callers return; parameter.valid stays false.
                openLock.open();
            }
        }
    }


    @Override
    public void closeCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5590, new Class[0], Void.TYPE);
            return;
        }
        // Session, then device, then reader are closed, each field cleared so later focus calls
        // and the next openCamera find nothing left over.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void startPreview(SurfaceTexture surfaceTexture, ImageCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture, callBack}, this, changeQuickRedirect, false, 5591, new Class[]{SurfaceTexture.class, ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceTexture, callBack}, this, changeQuickRedirect, false, 5591, new Class[]{SurfaceTexture.class, ImageCallBack.class}, Void.TYPE);
            return;
        }
        //StartPreview
        openLock.block();

        // Reached once openLock.block() returns, after the device callback or an open failure; the
        // texture's buffer is sized to the chosen preview size before the surface wraps it.
        surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        Surface surface = new Surface(surfaceTexture);

        try {
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);

            // The session holds both the preview surface and the reader surface, so still requests
            // can target the reader without a new session.
            cameraDevice.createCaptureSession(Arrays.asList(surface,imageReader.getSurface()), sessionStateCallback, backgroundHandler);

            // These modes go into the same builder that restartRepeatingRequest builds from once
            // the session is configured; AUTO focus lets focus() drive it by trigger, and AE ON
            // gives the exposure state that state 1 reads.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5592, new Class[0], Void.TYPE);
            return;
        }
        try {
            captureSession.stopRepeating();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takePicture(ImageCallBack imgCallback) {
        if (PatchProxy.isSupport(new Object[]{imgCallback}, this, changeQuickRedirect, false, 5593, new Class[]{ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imgCallback}, this, changeQuickRedirect, false, 5593, new Class[]{ImageCallBack.class}, Void.TYPE);
            return;
        }
        // Only acts while captureState is 0 and no exposure wait is pending. A call made during an
        // exposure wait or a capture is ignored.
        if (!capturePending && captureState == 0) {
            imageCallBack = imgCallback;
            // Mode 1, flash off, skips the exposure wait: the still request is sent at once
            // without captureCallback, so captureState never leaves 0.
            if (parameter.flash == 1) {
                CaptureRequest.Builder builder = null;
                try {
                    builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    return;
                }

                // Quality 100, and a 0x0 thumbnail size, which in camera2 means no thumbnail is
                // embedded.
                builder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
                builder.set(CaptureRequest.JPEG_THUMBNAIL_SIZE, new Size(0, 0));
                builder.addTarget(imageReader.getSurface());

                try {
                    captureSession.capture(builder.build(), null, backgroundHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            } else {
                // For the other modes the flash settings go into the preview builder, and the
                // repeating request is restarted with captureCallback so the listener sees frames
                // taken under them.
                applyFlashMode(previewRequestBuilder);

                try {
                    captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
                    capturePending = true;
                    // The state change is posted to backgroundHandler, the thread the listener
                    // runs on, so captureState and frameCountdown change together between two
                    // results.
                    backgroundHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5610, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5610, new Class[0], Void.TYPE);
                            } else {
                                // wait a few frames before checking auto exposure
                                captureState = 1;
                                frameCountdown = 5;
                                capturePending = false;
                            }
                        }
                    });

                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Maps a screen tap at (x, y) with half-width size to one metering rectangle of weight 1 in
     * sensor pixels. The tap is scaled to a 0..1000 frame of the screen, rotated about its centre,
     * clamped to 0..1000 and then scaled onto the active array. A size of 0 or less gives null.
     */
    private MeteringRectangle[] buildMeteringRectangles(int x, int y, int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), new Integer(size)}, this, changeQuickRedirect, false, 5594, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, MeteringRectangle[].class)) {
            return (MeteringRectangle[]) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), new Integer(size)}, this, changeQuickRedirect, false, 5594, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, MeteringRectangle[].class);
        }
        float fx = 1.0f * x / DisplayUtil.getScreenWidth() * 1000;
        float fy = 1.0f * y / DisplayUtil.getScreenHeight() * 1000;
        float fsize = size;
        if (size <= 0)
            return null;
        RectF rectF = new RectF(fx - fsize, fy - fsize, fx + fsize, fy + fsize);

        Matrix matrix = new Matrix();
        matrix.reset();
        // Rotation is by 360 minus the sensor orientation about (500, 500). On a 1000x2000 screen
        // a tap at (500, 500) with size 100 gives box (400, 150)-(600, 350); with degree 90 the
        // 270-degree turn moves it to (150, 400)-(350, 600).
        matrix.preRotate(360 - parameter.degree, 500, 500);
        matrix.mapRect(rectF);

        Rect trueRect = new Rect();

        if (rectF.left < 0)
            rectF.left = 0;
        if (rectF.top < 0)
            rectF.top = 0;
        if (rectF.right > 1000)
            rectF.right = 1000;
        if (rectF.bottom > 1000)
            rectF.bottom = 1000;

        try {
            Rect sensorArraySize = cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            // Each edge is scaled from 0..1000 onto the active array: with a 4000x3000 array at
            // the origin, the box above becomes (600, 1200)-(1400, 1800).
            trueRect.left = (int) (sensorArraySize.left + sensorArraySize.width() * rectF.left / 1000);
            trueRect.right = (int) (sensorArraySize.left + sensorArraySize.width() * rectF.right / 1000);
            trueRect.top = (int) (sensorArraySize.top + sensorArraySize.height() * rectF.top / 1000);
            trueRect.bottom = (int) (sensorArraySize.top + sensorArraySize.height() * rectF.bottom / 1000);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return new MeteringRectangle[]{new MeteringRectangle(trueRect, 1)};
    }

    private void applyFlashMode(CaptureRequest.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, 5595, new Class[]{CaptureRequest.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, 5595, new Class[]{CaptureRequest.Builder.class}, Void.TYPE);
            return;
        }
        // Mode 0 lets auto exposure fire the flash as needed with manual flash off; mode 1 keeps
        // plain AE with flash off; mode 2 asks for a single flash and leaves the AE mode as the
        // builder already has it. Any other value leaves the builder unchanged.
        switch (parameter.flash) {
            case 0 : {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            }
            case 1: {
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                break;
            }
            case 2: {
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                break;
            }
        }
    }
    private void resetFlashMode(CaptureRequest.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, 5596, new Class[]{CaptureRequest.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, 5596, new Class[]{CaptureRequest.Builder.class}, Void.TYPE);
            return;
        }
        // Puts the preview builder back to flash off under plain AE after a still capture,
        // whatever mode was applied for it.
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
    }

    @Override
    public void focus(FocusCallBack focusCallBack, int x, int y, int size) {
        if (PatchProxy.isSupport(new Object[]{focusCallBack, new Integer(x), new Integer(y), new Integer(size)}, this, changeQuickRedirect, false, 5597, new Class[]{FocusCallBack.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{focusCallBack, new Integer(x), new Integer(y), new Integer(size)}, this, changeQuickRedirect, false, 5597, new Class[]{FocusCallBack.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Does nothing until a session is configured.
        if (captureSession == null)
            return;
        try {
            MeteringRectangle[] rectangles = buildMeteringRectangles(x, y, size);
            if (rectangles != null) {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, rectangles);
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, rectangles);
                this.focusCallBack = focusCallBack;
            }
            // The repeating request is first restarted with the trigger IDLE so repeated frames
            // carry the new regions without retriggering; the single request after it carries
            // START, so the trigger is sent once.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);

            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);

            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);

            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void focus(FocusCallBack focusCallBack, List<Photometry> photos) {

    }

    @Override
    public void quit() {
    }

    @Override
    public void openFlashLight() {
    }

    @Override
    public void closeFlashLight() {
    }

    @Override
    public void getParameter(Parameter param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 5598, new Class[]{Parameter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 5598, new Class[]{Parameter.class}, Void.TYPE);
            return;
        }
        // Blocks until the open attempt has finished. valid is taken from whether a device is
        // stored, not from parameter.valid, and supportFlash hands over the same array reference.
        openLock.block();

        param.valid = cameraDevice != null;
        param.previewHeight = parameter.previewHeight;
        param.previewWidth = parameter.previewWidth;
        param.degree = parameter.degree;
        param.supportFlash = parameter.supportFlash;
        param.flipH = parameter.flipH;
    }

    @Override
    public void setParameter(Parameter param, boolean restart) {
        if (PatchProxy.isSupport(new Object[]{param, new Byte(restart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5599, new Class[]{Parameter.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param, new Byte(restart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5599, new Class[]{Parameter.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the flash mode is taken from param. The restart rebuilds the repeating request from
        // the builder as it stands; the new mode reaches a request when takePicture or
        // captureStillPicture applies it.
        parameter.flash = param.flash;
        if (restart)
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5611, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5611, new Class[0], Void.TYPE);
                    } else {
                        restartRepeatingRequest();
                    }
                }
            });
    }

    final void restartRepeatingRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5600, new Class[0], Void.TYPE);
            return;
        }
        // Called when the session is configured, by the capture listener after a focus lock and by
        // setParameter; it skips while the device is not open or no session exists.
        if (!parameter.valid || captureSession == null)
            return;
        try {
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Info getInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5601, new Class[0], Info.class)) {
            return (Info) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5601, new Class[0], Info.class);
        }
        Info info = new Info();
        String[] devices = null;
        try {
            devices = cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // The count is 0 when the id list cannot be read.
        if (devices == null)
            info.mCameraNumber = 0;
        else
            info.mCameraNumber = devices.length;
        return info;
    }


    /**
     * Called by the capture listener once exposure has converged. The still request takes the same
     * flash settings as the preview so a chosen flash fires for it. Afterwards captureState
     * returns to 0 and the preview restarts with flash off and no captureCallback, so the listener
     * gets no more results until focus, takePicture or restartRepeatingRequest attaches it again.
     */
    final void captureStillPicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5602, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5602, new Class[0], Void.TYPE);
            return;
        }
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
            builder.set(CaptureRequest.JPEG_THUMBNAIL_SIZE, new Size(0, 0));
            applyFlashMode(builder);
            builder.addTarget(imageReader.getSurface());
            captureSession.capture(builder.build(), null, backgroundHandler);
            captureState = 0;
            resetFlashMode(previewRequestBuilder);
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
