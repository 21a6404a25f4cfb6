/*
 * Wraps the camera2 API behind CameraInterface. openCamera picks a device, chooses preview and
 * JPEG capture sizes, fills the shared Parameter and opens the device asynchronously; the device
 * callbacks release a ConditionVariable that startPreview and getParameter wait on. startPreview
 * creates a session holding the preview surface and an ImageReader surface, and the session's
 * configured callback starts the repeating preview. Focus reporting and flash-assisted capture run
 * through a small state machine in mCaptureCallback, and finished JPEG images reach the
 * ImageReader listener, which flattens them into one byte array for the caller. Device, session,
 * capture and image callbacks are all delivered on mHandler's thread.
 */
package com.bellaza.camera.camera;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.camera.utils.ErrorReporter;

import java.nio.ByteBuffer;
import java.util.Arrays;

@SuppressLint("NewApi")
public class JYCameraSecond implements CameraInterface{

	private static final String TAG = JYCameraSecond.class.getSimpleName();
	private CameraCaptureSession mCameraSession;
	/**
	 * Every path here opens mOpenCodition, so a thread blocked in startPreview or getParameter
	 * wakes whether the device opened, failed or disconnected. Only onOpened marks the parameters
	 * valid.
	 */
	private CameraDevice.StateCallback mCameraDeviceStateCallback = new CameraDevice.StateCallback() {
		@Override
		public void onOpened(CameraDevice camera) {
			mCamera = camera;
			mParameter.valid = true;
			mOpenCodition.open();
		}

		@Override
		public void onError(CameraDevice camera, int error) {
			Log.i(TAG, "Error For Camera2 : " + error);
			camera.close();
			mParameter.valid = false;
			mOpenCodition.open();
		}

		@Override
		public void onDisconnected(CameraDevice camera) {
			camera.close();
			mParameter.valid = false;
			mOpenCodition.open();
		}
	};
	/**
	 * onConfigured must store the session before calling _invalidateParameter, because that method
	 * does nothing while mCameraSession is null. A failed configuration only posts an error
	 * message.
	 */
	private CameraCaptureSession.StateCallback mSessionStateCallback = new CameraCaptureSession.StateCallback(){

		@Override
		public void onConfigured(CameraCaptureSession session) {
			mCameraSession = session;
			_invalidateParameter();
		}

		@Override
		public void onConfigureFailed(CameraCaptureSession session) {
			ErrorReporter.getInstance().postMessage("Failed to Configure", true);
		}
	};
	private ImageReader mImageReader;
	/**
	 * The listener already runs on mHandler, so posting moves the copy into a later message on the
	 * same thread. Images are acquired only when a take-picture callback has been set.
	 */
	private ImageReader.OnImageAvailableListener mImageListenser = new ImageReader.OnImageAvailableListener() {
		@Override
		public void onImageAvailable(final ImageReader reader) {
			if(mImageCallBack != null){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Image origin = reader.acquireNextImage();
						
						// Copy all planes back to back into one byte array
						Image.Plane[] planes = origin.getPlanes();
						// start[] holds each plane's offset in the output array. For example,
						// planes of 100, 25 and 25 bytes give start = {0, 100, 125} and
						// totalLength 150. A JPEG image has a single plane, so its bytes are
						// copied whole.
						int totalLength = 0;
						int[] start = new int[planes.length];
						int i;
						for (i = 0; i < planes.length; i++) {
							start[i] = totalLength;
							totalLength += planes[i].getBuffer().remaining();
						}
						byte[] image = new byte[totalLength];
						for (i = 0; i < planes.length; i++) {
							ByteBuffer buffer = planes[i].getBuffer();
							buffer.get(image, start[i], buffer.remaining());
						}
						mImageCallBack.onHandle(image, origin.getWidth(), origin.getHeight(), origin.getFormat());
						// The reader was created with room for one image, so the image is closed
						// after the callback to free that slot for the next capture.
						origin.close();
					}
				});
			}
		}
	};
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private ImageCallBack mImageCallBack = null;
	private CaptureRequest.Builder mPreviewBuilder = null;
	private Parameter mParameter;
	private Size mPreviewSize;
	private Size mCaptureSize;
	/**
	 * The handler thread started here carries every camera callback and posted task in this class.
	 */
	JYCameraSecond(Context context) {
		mManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
		mParameter = new Parameter();
		mHandlerThread = new HandlerThread(TAG);
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
	}

	/**
	 * Returns the widest size whose width and height are both under 4096. The first loop finds the
	 * first such size, and the second compares the rest by width only, keeping the earlier size on
	 * ties. For example, {4608x3456, 4000x3000, 3264x2448} yields 4000x3000.
	 */
	private Size getMax(Size sizes[]){
		Size max = null;
		int i = 0;
		for(i = 0; i < sizes.length; i++){
			if(sizes[i].getWidth() < 4096 && sizes[i].getHeight() < 4096){
				max = sizes[i];
				break;
			}
		}
		for(i = i + 1; i < sizes.length; i++){
			if(sizes[i].getWidth() < 4096 && sizes[i].getHeight() < 4096){
				if(max.getWidth() < sizes[i].getWidth()){
					max = sizes[i];
				}
			}
		}
		return max;
	}

	/**
	 * Compares areas, not aspect ratios, and folds the result into (0, 1] so that a size smaller
	 * or larger than the target scores alike. For example, 1920x1080 against 1080x2160 gives
	 * 2073600 / 2332800 ≈ 0.889.
	 */
	private float getRatio(Size s, int w, int h){
		float ratio = (float) (s.getWidth() * s.getHeight()) / w / h;
		if(ratio > 1){
			ratio = 1 / ratio;
		}
		return ratio;
	}

	/**
	 * Picks the size whose area is nearest the given width times height. The strict comparison
	 * keeps the earliest size when two scores tie.
	 */
	private Size getProper(Size sizes[], int w, int h){
		float ratio = 0;
		int pos = -1;
		for(int i = 0; i < sizes.length; i++){
			float tmp = getRatio(sizes[i], w, h);
			if(tmp > ratio){
				pos = i;
				ratio = tmp;
			}
		}
		return sizes[pos];
	}

	/**
	 * Always returns JPEG, whatever the stream map offers.
	 */
	private int _DetectCaputureFormat(StreamConfigurationMap streammap) {
		return ImageFormat.JPEG;
	}
	CameraManager mManager = null;
	CameraDevice mCamera = null;
	ConditionVariable mOpenCodition = new ConditionVariable();
	
	private String mCameraId;
	@Override
	public void openCamera(int i) {
		// Cleared first so that a failed or still-pending open reports the camera as invalid.
		mParameter.valid = false;
		String [] ids = null;
		try {
			ids = mManager.getCameraIdList();
		} catch (CameraAccessException e1) {
			e1.printStackTrace();
		}
		if(ids != null && ids.length > 0){
			// Closing the condition makes later block() calls wait until this open attempt ends in
			// a callback or in the catch below.
			mOpenCodition.close();
			// The index wraps around the ID list, so with two cameras an index of 3 selects
			// ids[1].
			String id = ids[i % ids.length];
			mCameraId = id;
			try {
				CameraCharacteristics characteristics = mManager.getCameraCharacteristics(id);
				StreamConfigurationMap streammap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
				mPreviewSize = getProper(streammap.getOutputSizes(SurfaceTexture.class), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
				
				Log.i(TAG, "JXT mPreviewSize : " + mPreviewSize.getWidth() + "X" + mPreviewSize.getHeight());

				int captureformat = _DetectCaputureFormat(streammap);
				mCaptureSize = getMax(streammap.getOutputSizes(captureformat));
				
				Log.i(TAG, "JXT mCaptureSize : " + mCaptureSize.getWidth()+ "X" + mCaptureSize.getHeight());
				
				if(mImageReader != null){
					mImageReader.close();
				}
				mImageReader = ImageReader.newInstance(mCaptureSize.getWidth(), mCaptureSize.getHeight(), captureformat, 1);
				mImageReader.setOnImageAvailableListener(mImageListenser, mHandler);
				
				mParameter.previewHeight = mPreviewSize.getHeight();
				mParameter.previewWidth = mPreviewSize.getWidth();
				// The sensor orientation is kept in degree and later rotates touch areas in
				// _computeAreas.
				mParameter.degree = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
				mParameter.flipH = characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT;
				boolean hasflash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
				mParameter.supportFlash = null;

				if(hasflash){
					// Lists the flash codes _setFlashMode understands: 0 uses auto-flash exposure,
					// 1 turns the flash off and 2 fires a single flash. The array stays null when
					// the device has no flash unit.
					mParameter.supportFlash = new int[3];
					mParameter.supportFlash[0] = 1;
					mParameter.supportFlash[1] = 0;
					mParameter.supportFlash[2] = 2;
				}

				// The open is asynchronous, and its outcome arrives at mCameraDeviceStateCallback
				// on mHandler.
				mManager.openCamera(id, mCameraDeviceStateCallback, mHandler);
			} catch (Exception e) {
				Log.i(TAG, "Error In Open Camera2");
				// Opening the condition here keeps waiters from blocking after an exception during
				// setup.
				mOpenCodition.open();
			}
		}
	}
	
	@Override
	public void closeCamera() {
		if(mCameraSession != null){
			mCameraSession.close();
			mCameraSession = null;
		}
		if(mCamera != null){
			mCamera.close();
			mCamera = null;
		}
		if(mImageReader != null){
			mImageReader.close();
			mImageReader = null;
		}
	}

	@Override
	public void startPreview(SurfaceTexture surface, ImageCallBack callBack) {
		// Waits for the open started by openCamera to finish, then returns quietly if it did not
		// produce a device.
		mOpenCodition.block();
		if(!mParameter.valid || mCamera == null){
			return;
		}
		// Sizes the texture's buffers to the chosen preview size so that the preview stream uses
		// that resolution.
		surface.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
		Surface previewSurface = new Surface(surface);
		try {
			mPreviewBuilder = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
			mPreviewBuilder.addTarget(previewSurface);
			// The session includes the reader's surface so still requests can target it without
			// reconfiguring, while the repeating preview request targets only the preview surface.
			mCamera.createCaptureSession(Arrays.asList(new Surface[]{previewSurface, mImageReader.getSurface()}), mSessionStateCallback, mHandler);
			mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
			mPreviewBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopPreview() {
		try {
			// Only halts the repeating preview; the session and device stay open.
			mCameraSession.stopRepeating();
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void takePicture(ImageCallBack callBack) {
		// Acts only in preview state and when no earlier request is still waiting for its posted
		// state change.
		if(mState == STATE_PREVIEW && !mCapturePending){
			mImageCallBack = callBack;
			// Flash mode 1 captures directly, the others wait for auto exposure first
			if(mParameter.flash == 1){
				CaptureRequest.Builder captureRequest=null;
				
				try {
					captureRequest = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
				} catch (CameraAccessException e) {
					e.printStackTrace();
					return;
				}
				
				// Quality 100 with a 0x0 thumbnail size, which in camera2 means no thumbnail is
				// embedded.
				captureRequest.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
				captureRequest.set(CaptureRequest.JPEG_THUMBNAIL_SIZE, new Size(0, 0));
				captureRequest.addTarget(mImageReader.getSurface());
				
				try {
					// No capture callback is passed, so this result bypasses the state machine and
					// the image arrives only through the reader.
					mCameraSession.capture(captureRequest.build(), null, mHandler);
				} catch (CameraAccessException e) {
					e.printStackTrace();
				}
			}else{
				// Applies the flash mode to the preview request so auto exposure runs with it
				// while mCaptureCallback watches the results.
				_setFlashMode(mPreviewBuilder);
				try {
					mCameraSession.setRepeatingRequest(mPreviewBuilder.build(),mCaptureCallback, mHandler);
					mCapturePending = true;
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// Runs on mHandler, the thread that runs process(), which then skips
							// its next five results before it checks the exposure state.
							mState = STATE_WAITING_LOCK;
		                    mDelayForCapture = 5;
							mCapturePending = false;
						}
					});
				} catch (CameraAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private int mDelayForCapture = 0;
	// Set while takePicture's posted state change has not yet run.
	private volatile boolean mCapturePending = false;
	/**
	 * Maps a screen point into a 0..1000 space, builds a square of half-width radius in that
	 * space, rotates it into sensor orientation, clamps it and scales it onto the active pixel
	 * array. For example, a tap at (540, 960) on a 1080x1920 screen with radius 100 gives 400..600
	 * on both axes, which becomes left 1600, right 2400, top 1200 and bottom 1800 on a 4000x3000
	 * array at the origin. A radius of zero or less returns null.
	 */
	private MeteringRectangle[] _computeAreas(int x, int y, int radius) {
		float xi = (float) x / DisplayUtil.getScreenWidth() * 1000;
		float yi = (float) y / DisplayUtil.getScreenHeight() * 1000;
		float r = radius;

		if (radius <= 0) {
			return null;
		}

		float left = (xi - r);
		float top = (yi - r);
		float right = (xi + r);
		float bottom = (yi + r);

		// Rotate the screen area (0..1000 space) into sensor orientation
		RectF rec = new RectF(left,top,right,bottom);
		Matrix matrix = new Matrix();
		matrix.reset();
		float centerX = 500;
		float centerY = 500;
		// Rotates by 360 minus the sensor orientation about the center, so an orientation of 90
		// rotates by 270; mapRect then stores the rotated rectangle's bounding box.
		matrix.preRotate(360 - mParameter.degree, centerX, centerY);
		matrix.mapRect(rec);
		
		Rect arect = new Rect();
		
		rec.left = rec.left < 0 ? 0 : rec.left;
		rec.top = rec.top < 0 ? 0 : rec.top;
		rec.right = rec.right > 1000 ? 1000: rec.right;
		rec.bottom = rec.bottom > 1000 ? 1000: rec.bottom;
		
		try {
			Rect rect = mManager.getCameraCharacteristics(mCameraId).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
			arect.left = (int) (rect.left + ((rect.width() * rec.left) / 1000));
			arect.right = (int) (rect.left + ((rect.width() * rec.right) / 1000));
			arect.top = (int) (rect.top + rect.height() * rec.top / 1000);
			arect.bottom = (int) (rect.top + rect.height() * rec.bottom / 1000);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}

		MeteringRectangle meteringRectangle = new MeteringRectangle(arect, 1);
		MeteringRectangle[] meteringRectangleArr = { meteringRectangle };

		return meteringRectangleArr;
	}
	
	/**
	 * Codes other than 0, 1 and 2 leave the builder unchanged.
	 */
	private void _setFlashMode(CaptureRequest.Builder preBuilder) {
		switch (mParameter.flash) {
		case 0:
			preBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
			preBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
			break;
		case 1:
			preBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
			preBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
			break;
		case 2:
			preBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Restores the preview request to flash off with plain auto exposure after a still capture.
	 */
	private void _unSetFlashMode(CaptureRequest.Builder preBuilder) {
		preBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
		preBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
	}
	
	private FocusCallBack mFocusCallBack = null;
	@Override
	public void focus(FocusCallBack callBack, int x, int y, int r) {
		if(mCameraSession != null){
			try {
				MeteringRectangle rect[] = _computeAreas(x, y, r);
				if(rect != null){
					mPreviewBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, rect);
					mPreviewBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, rect);
					mFocusCallBack = callBack;
				}
				mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,CaptureResult.CONTROL_AF_TRIGGER_IDLE);
				mCameraSession.setRepeatingRequest(mPreviewBuilder.build(),mCaptureCallback, mHandler);
				
				mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,CaptureResult.CONTROL_AF_TRIGGER_START);
				mCameraSession.capture(mPreviewBuilder.build(),mCaptureCallback, mHandler);
			} catch (CameraAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;    
    private static final int STATE_PICTURE_TAKEN = 4;
	private int mState = STATE_PREVIEW;
	private CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback(){
		// Both partial and total results pass through here. STATE_PICTURE_TAKEN has no case, so
		// results that arrive in that state are ignored.
		private void process(CaptureResult partialResult){
			switch (mState) {
            case STATE_PREVIEW: {
            	Integer focus = partialResult.get(CaptureResult.CONTROL_AF_STATE);
            	Log.i(TAG, "JXT's Focus = " + focus);
            	boolean focused = false;
            	// Both locked states end a focus pass; the callback gets true only for a focused
            	// lock and is cleared so that it fires once.
            	if(focus != null && (focus == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || focus == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)){
            		if(mFocusCallBack != null){
            			mFocusCallBack.onHandle(focus == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);
            			mFocusCallBack = null;
            		}
            		focused = true;
            	}
            	// Once focus is locked, reset the AF trigger to idle
            	if(focused){
            		// The builder still holds the start trigger from focus(), and resetting it to
            		// idle and reissuing happens only once because later locked frames find it
            		// already idle.
            		if(!mPreviewBuilder.get(CaptureRequest.CONTROL_AF_TRIGGER).equals(CaptureRequest.CONTROL_AF_TRIGGER_IDLE)){
						mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,CaptureResult.CONTROL_AF_TRIGGER_IDLE);
						_invalidateParameter();
            		}
            	}
                break;
            }
            case STATE_WAITING_LOCK: {
            	if(mDelayForCapture > 0){mDelayForCapture --;break;}
                Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
                // A missing AE state counts as ready. Converged or flash-required exposure moves
                // to STATE_PICTURE_TAKEN before the still capture is issued.
                if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                        || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                    mState = STATE_PICTURE_TAKEN;
                    captureStillPicture();
                } 
                break;
            }
            
            }
		}
		
		@Override
		public void onCaptureProgressed(@NonNull CameraCaptureSession session,
				@NonNull CaptureRequest request,
				@NonNull CaptureResult partialResult) {
			process(partialResult);
		}

		@Override
		public void onCaptureCompleted(@NonNull CameraCaptureSession session,
				@NonNull CaptureRequest request,
				@NonNull TotalCaptureResult result) {
			process(result);
		}
	};
	
	@Override
	public void getParameter(Parameter parameter) {
		// Blocks until openCamera's attempt finishes, then copies the opened camera's values into
		// the caller's object.
		mOpenCodition.block();
		// Reports validity only when the open succeeded and a device is held. supportFlash is
		// handed out as the same array, not a copy.
		parameter.valid = mParameter.valid && mCamera != null;
		parameter.previewHeight = mParameter.previewHeight;
		parameter.previewWidth = mParameter.previewWidth;
		parameter.degree = mParameter.degree;
		parameter.supportFlash = mParameter.supportFlash;
		parameter.flipH = mParameter.flipH;
	}
	
	@Override
	public void setParameter(Parameter info, boolean invalidate) {
		// Only the flash code is copied from the caller's object. The optional reissue is posted
		// to mHandler.
		mParameter.flash = info.flash;
		if(invalidate){
			mHandler.post(new Runnable() {
				public void run() {
					_invalidateParameter();
				}
			});
		}
	}

	@Override
	public void invalidate() {
	}

	/**
	 * Reissues the repeating request from the builder's current settings, and does nothing until
	 * the device is valid and a session is configured.
	 */
	private void _invalidateParameter() {
		if(mParameter.valid && mCameraSession != null){
			try {
				mCameraSession.setRepeatingRequest(mPreviewBuilder.build(),mCaptureCallback, mHandler);
			} catch (CameraAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Issues one still capture with the current flash mode into the reader, then returns to
	 * preview state with flash settings restored. The repeating request is reissued without
	 * mCaptureCallback, so process() sees no more preview results until focus, takePicture or
	 * _invalidateParameter reissues it with that callback.
	 */
	private void captureStillPicture() {
		try {
			final CaptureRequest.Builder captureBuilder = mCamera.createCaptureRequest(
					CameraDevice.TEMPLATE_STILL_CAPTURE);
			
			captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte)100);
			captureBuilder.set(CaptureRequest.JPEG_THUMBNAIL_SIZE, new Size(0,0));
			
			_setFlashMode(captureBuilder);
			
			captureBuilder.addTarget(mImageReader.getSurface());

			mCameraSession.capture(captureBuilder.build(), null, mHandler);

			mState = STATE_PREVIEW;
            _unSetFlashMode(mPreviewBuilder);
			mCameraSession.setRepeatingRequest(mPreviewBuilder.build(),null, mHandler);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Info getInfo() {
		Info info = new Info();
		String [] ids = null;
		try {
			ids = mManager.getCameraIdList();
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
		if(ids == null)
			info.mCameraNumber = 0;
		else
			info.mCameraNumber = ids.length;
		return info;
	}
}
