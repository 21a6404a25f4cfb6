/*
 * Runs a filtered camera screen: the camera is opened through CameraInterface and its preview is
 * drawn by a GPUImage renderer on a GLFilterView, with controls for ratio, grid, flash, camera,
 * filter and stickers. A captured frame is handled on the callback thread: a thumbnail flies into
 * the gallery strip while the full image is written, scanned and announced with a
 * CameraTakePictureEvent. Selecting strip photos switches between live preview and a photo
 * display, and the next step or the album result hands photo paths to the publish screen. onResume
 * opens the camera and starts the sensors; onPause closes them and waits on mBitmapTreatCondition
 * until any pending image write has finished.
 */
package com.bellaza.camera.activity;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.camera.R;
import com.bellaza.camera.callback.PhotoSelectChangedListener;
import com.bellaza.camera.camera.CameraFactory;
import com.bellaza.camera.camera.CameraInterface;
import com.bellaza.camera.dialog.ReeditDialog;
import com.bellaza.camera.event.CameraGalleryFinishEvent;
import com.bellaza.camera.event.CameraTakePictureEvent;
import com.bellaza.camera.photo.PhotoInfo;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.camera.utils.ErrorReporter;
import com.bellaza.camera.utils.JYBitmapUtils;
import com.bellaza.camera.utils.JYImageHandler;
import com.bellaza.camera.utils.JYLocationProvider;
import com.bellaza.camera.utils.JYOrientationProvider;
import com.bellaza.camera.utils.Settings.PREVIEW_RATIO;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.imagecapture.business.widget.CameraFocusImageView;
import com.bellaza.camera.widget.CameraPreviewLayout;
import com.bellaza.camera.widget.CameraRootView;
import com.bellaza.infashion.imagefilter.GLFilterView;
import com.bellaza.infashion.imagefilter.GPUImage;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.component.photopicker.core.PublishGalleryActivity;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the strip adapter's click listener so onItemClick(int) enters photo preview; every
 * header and bottom button registered with setOnClickListener(this) is dispatched by the onClick
 * override below.
 */
public class CameraActivity3 extends CameraBaseActivity implements BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener {
	
	public static final String TAG = "CameraActivity3";
	public static final int REQ_CODE_CAMERA = 1000;

	public static final String KEY_DATA = "camera_key_data";
	public static final int RSP_CODE_FROM_CAMERA_NONE = 1001;

	/**
	 * Set as the result in goToPublish just before this screen finishes after handing photos to
	 * the publish screen.
	 */
	public static final int RSP_CODE_FROM_CAMERA_CLOSE = 1003;
	
	/**
	 * These colors are static and not final, so init replaces them for male users and the new
	 * values persist for any later instance in the same process.
	 */
	private static int BACKGROUND_COLOR = 0xff4b4755;
	private static int BACKGROUND_COLOR_TRANSPARENT = 0x334b4755;
	private static int HEAD_BG_COLOR = 0xff26252c;
	private static int HEAD_BG_COLOR_TRANSPARENT = 0x00000000;
	
	/** 头部和底部view */
	private View mHeaderView;
	private View mBottomView;
	/** 摄像头id, 默认后置摄像头id为0 */
	private int mCameraId = 0;
	/**
	 * Read once in onCreate and passed to determinSizeFromFreq to cap the picture size.
	 */
	private int mCpuMaxFreq = 0;
	private CameraInterface mCamera;
	/**
	 * Supplies the camera count, which decides whether the switch button is shown.
	 */
	private CameraInterface.Info mInfo;

	/** GLFilterView预览相关 */
	private CameraPreviewLayout mPreviewLayout; // 该布局中存放GLFilterView和CameraFocusImageView
	private GLFilterView mPreview; // GLSurfaceView
	private GPUImage mGPUImage;
	private ActivityManager mActivityManager;
	
	/** 滤镜、引导、贴纸、照片展示、相册栏 */
	PhotoFilterHub mFilterHub = new PhotoFilterHub();
	PhotoGuideHub mGuideHub = new PhotoGuideHub();
	PhotoPasterHub mPasterHub = new PhotoPasterHub();
	PhotoDisplayHub mDisplayHub = new PhotoDisplayHub();
	PhotoGalleryHub mGalleryHub = new PhotoGalleryHub();
	/** 预览比例, 默认是3:4 */
	private int mCurrentRatio = PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal();
	/**
	 * Ensures the guide and the gallery notification run only on the first onResume.
	 */
	private boolean first = true;
	/**
	 * Width to height ratio fed to the renderer, the image handler and the sticker layer: 0.75 for
	 * 3:4, 1.0 for square, the measured root width over height for full.
	 */
	private float mRatio = 3 / 4f;
	/** 底部按钮 */
	private View mBtnCapture; // 拍摄按钮
	private View mBtnNext;
	/** 顶部按钮 */
	private ImageButton mBtnBack, mBtnRatio, mBtnLine, mBtnFlash, mBtnSwitch; // 返回, 比例, 网格, 闪光灯, 切换摄像头
	/**
	 * Set by switchCamera and cleared on the GL thread once the preview has restarted; capture and
	 * another switch are refused while it is true.
	 */
	private boolean mInSwitch = false; // 是否处于切换camera状态

	private SharedPreferences mParametersPreferences;
	private ReeditDialog mDialogReEdit;

	/** 对焦, 手势 */
	private GestureDetector mGesture; 
	/**
	 * Replaced in onCreate by the scaled system touch slop; movement within it on both axes counts
	 * as a tap for focusing.
	 */
	private int mTouchSlot = 8;
	private CameraFocusImageView mFocusView; // 聚焦绘制View
	private CameraRootView mRootView = null;

	private boolean mMale = false;
	private String mFrom; // 来源页面
	private boolean mIsFromSimplePlay;			// 是否来自于简单播放类型的玩法

	// left and right filter switching
	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (velocityX > 0) {
				switchFilter(true);
			} else {
				switchFilter(false);
			}
			return true;
		}
	};
	
	/**
	 * True from snapPicture until releaseTakePictureStatus or the 5-second timeout; while true,
	 * dispatchTouchEvent swallows every touch.
	 */
	private boolean mInTakePicture = false; // 防止连续点击拍照
	private Toast mTakePictureMes = null;
	private Handler mCancelHandle = new Handler();
	/**
	 * Timeout that clears the capture flag if the picture callback never reaches
	 * releaseTakePictureStatus.
	 */
	private Runnable mCancelRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (CameraActivity3.this) {
				mInTakePicture = false;
			}
		}
	};

	/**
	 * Receives selection changes from mGalleryHub.handleItemClick and switches the screen between
	 * live preview and photo display.
	 */
	private PhotoSelectChangedListener mPhotoSelectChangedListener = new PhotoSelectChangedListener() {
		@Override
		public void onSelectedStart(String path) {
			mDisplayHub.display(path, mImageLoadingListener);
			
			// Only the first selection shows the display view, blocks touches to the preview under
			// it and shrinks the capture button aside.
			if (!mDisplayHub.isShowing()) {
				mDisplayHub.view().setVisibility(View.VISIBLE);
				mDisplayHub.view().setOnTouchListener(mInterceptTouchListener);
				mPreview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				animateTakePhotoButton(false, null);
			}
		}

		@Override
		public void onSelectedChanged(String path) {
			mDisplayHub.display(path, mImageLoadingListener);
		}

		@Override
		public void onSelectedNone(boolean anim) {
			// Both branches hide the next button; only the animated one also returns to capture
			// mode.
			if (anim) {
				switchToTakePictureMode();
				if (mBtnNext != null) {
					mBtnNext.setVisibility(View.INVISIBLE);
				}
			} else if (mBtnNext != null) {
				mBtnNext.setVisibility(View.INVISIBLE);
			}
		}

		// Shows the cover and hides the filter bar once the selection has finished.
		@Override
		public void onSelectedEnd() {
			mDisplayHub.showCover(true);
			mFilterHub.show(View.GONE);
			if (mBtnNext != null) {
				mBtnNext.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Only completion is handled: the bars are recolored if the display is still visible when the
	 * image arrives.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (mDisplayHub.isShowing()) {
				adjustHeadFooterColorForPhotoView();
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	/**
	 * Consumes every touch so views behind the bottom bar or the photo display never receive it.
	 */
	private View.OnTouchListener mInterceptTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	/**
	 * Starts open; it is closed while a full image is written, and pictureCachereset blocks on it
	 * so onPause waits for the write.
	 */
	private ConditionVariable mBitmapTreatCondition = new ConditionVariable(true);

	/**
	 * The callback blocks on done until a UI-thread animation opens it, so it must not be invoked
	 * on the UI thread or it would wait forever.
	 */
	private CameraInterface.ImageCallBack mPicureCallback = new CameraInterface.ImageCallBack() {
		@Override
		public void onHandle(final byte data[], final int width, final int height, int format) {

			// If no output file or no thumbnail is obtained, the method returns without releasing
			// the capture flag, leaving the 5-second timeout to clear it.
			File pictureFile = StorageHelper.getOutputFile(0);
			if (pictureFile != null) {
			    // Stays null when no ActivityManager was obtained; the handler is built with
			    // whatever memory info is available.
			    ActivityManager.MemoryInfo outInfo = null;
				if (mActivityManager != null) {
					outInfo = new ActivityManager.MemoryInfo();
					mActivityManager.getMemoryInfo(outInfo);
				}

				final JYImageHandler imageHandler = new JYImageHandler(mGPUImage, mRatio, outInfo);
				final Bitmap thumbnail = imageHandler.getThumbnail(data, width, height, format);

				if (thumbnail == null) {
					Log.e(TAG, "InValid Picture!");
					return;
				}
				
				// Opened by the animation end runnable, which also recycles the thumbnail once it
				// is no longer drawn.
				final ConditionVariable done = new ConditionVariable();
				CameraActivity3.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Rect r = new Rect();
						// The empty seat is added first so the visible rect read next is the slot
						// the thumbnail flies into.
						mGalleryHub.addEmptySeatBeforeCapture();
						mGalleryHub.getGlobalVisibleRect(r);
						
						// With density 2, the thumbnail target is 114 px square, placed 20 px
						// right of and 19 px below the rect's top-left corner.
						float desity = DisplayUtil.getDensity();
						int size = (int)(57 * desity);
						mRootView.setDestSize(size, size);
						
						int left = (int) (r.left + 10.0f * desity);
						int top = (int) (r.top + 9.5 * desity); 
						
						// The animation starts from the screen center and lands on the computed
						// slot.
						mRootView.startAnimation(DisplayUtil.getScreenWidth() / 2,
								DisplayUtil.getScreenHeight() / 2,
								left, top,
								DisplayUtil.getScreenWidth() / 4,
								1000, thumbnail, new Runnable() {
							
							@Override
							public void run() {
								done.open();
								thumbnail.recycle();
							}
						});
					}
				});
				
				// Closed before writing so an onPause arriving now blocks until the file is
				// complete.
				mBitmapTreatCondition.close();
				File file = new File(pictureFile.getAbsolutePath());
				try {
					// A failed mkdirs is not checked; it surfaces as a FileNotFoundException from
					// the stream.
					file.getParentFile().mkdirs();
					// try-with-resources closes the stream before the file is scanned.
					try (FileOutputStream fstream = new FileOutputStream(file)) {
						imageHandler.treatWholeBitmap(fstream, data, width, height, format);
					}
					
					saveImageToMediaScanner(pictureFile);

					CameraActivity3.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Posted from the UI thread with the saved file's path.
							EventBus.getDefault().post(new CameraTakePictureEvent(file.getAbsolutePath()));
						}
					});
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mBitmapTreatCondition.open();
				
				// 等待缩略图动画结束
				done.block();
				
				CameraActivity3.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Fills the reserved seat with the new file and releases the capture flag
						// and its timeout.
						mGalleryHub.fillEmptySeatAfterCapture(pictureFile);
						releaseTakePictureStatus();
					}
				});
			}
		}
	};
	
	/**
	 * Feeds the gesture detector first so flings still switch filters, then treats a down-up pair
	 * within the touch slop as a tap to focus.
	 */
	private View.OnTouchListener mFocusListener =  new View.OnTouchListener() {
		private int downX, downY;
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			mGesture.onTouchEvent(motionEvent);
			
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
				downX = (int)motionEvent.getX();
				downY = (int)motionEvent.getY();
			}
			else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
				int currX = (int)motionEvent.getX();
				int currY = (int)motionEvent.getY();
				int dx = Math.abs(currX - downX);
				int dy = Math.abs(currY - downY);
				
				if (dx <= mTouchSlot && dy <= mTouchSlot && mParameters != null) {
					Point point = new Point((int)motionEvent.getX(), (int)motionEvent.getY());
					// Only camera id 0 gets the focus callback and the focus ring; other cameras
					// focus without visual feedback.
					if(mCameraId == 0){
						mCamera.focus(autoFocusCallback, (int)motionEvent.getX(), (int)motionEvent.getY(), 300);
						mFocusView.startFocus(point);
					}else{
						mCamera.focus(null, (int)motionEvent.getX(), (int)motionEvent.getY(), 300);
					}
				}
			}
			return true;
		}
	};
	
	 /**
	  * Both volume keys take a picture and return true, so the key is consumed and the volume is
	  * not changed; setPressed(false) resets the button's look.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
         switch (keyCode) {
         case KeyEvent.KEYCODE_VOLUME_DOWN:
        	 mBtnCapture.setPressed(false);
        	 snapPicture(); 
        	 break;
         case KeyEvent.KEYCODE_VOLUME_UP:
        	 mBtnCapture.setPressed(false);
        	 snapPicture(); 
        	 break;
         default:
        	 return super.onKeyDown(keyCode, event);
         }
         return true;
	}
 
	/** 相机参数 */
	private CameraInterface.Parameter mParameters = new CameraInterface.Parameter();
	/**
	 * An index into mParameters.supportFlash, not a flash value itself.
	 */
	private int mFlashModeCur = 0;
	/**
	 * Given to the orientation provider in onResume; it requests the same default refocus used
	 * after the preview starts.
	 */
	private Runnable mOrientationRunnable = new Runnable() {
		@Override
		public void run() {
			Log.i(TAG, "Refocus");
			if (mCamera != null) {
				mCamera.focus(null, 0, 0, -1);
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The helper providers and DisplayUtil are initialized before the camera is created and
		// before any density is read.
		super.onCreate(savedInstanceState);

		mActivityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		mMale = GenderUtil.isMale(this);
		// Private preferences that keep the chosen flash mode under the key "flash_mode" across
		// sessions.
		mParametersPreferences = getSharedPreferences("camera_parameter", Context.MODE_PRIVATE);

		ErrorReporter.init(this);
		JYLocationProvider.getInstance();
		JYOrientationProvider.init(this);
		DisplayUtil.init(this);
		
		mCamera = CameraFactory.createCamera(this);
		mInfo = mCamera.getInfo();
		mCpuMaxFreq = JYBitmapUtils.getMaxCpuFreq();

		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		setContentView(R.layout.camera_activity);

		String chinese = "很抱歉，您的设备可能不支持摄像头功能！";

		// A missing camera feature only shows a toast; setup continues.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Toast.makeText(this, chinese, Toast.LENGTH_LONG).show();
		}

		mTouchSlot = ViewConfiguration.get(this).getScaledTouchSlop();
		
		// GPUImage must exist before initViews, which binds it to the preview view; if it cannot
		// be created, the screen finishes before any views are set up.
		try {
			mGPUImage = new GPUImage(this);
		} catch (Exception e) {
			Toast.makeText(this, chinese, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		initViews();
		initPaster();

		Intent intent = getIntent();
		// Missing extras leave mFrom null and mIsFromSimplePlay false.
		if (intent != null && intent.getExtras() != null) {
			mFrom = intent.getExtras().getString("from");
			mIsFromSimplePlay = intent.getExtras().getBoolean("from_simple_play");
		}
		
		// A null mFrom also passes this check, so checkSaveBefore runs for any caller other than
		// the gallery or publish screens.
		if (!"from_gallery".equals(mFrom)
				&& !"from_publish".equals(mFrom)) {
			PublishHelper.getInstance(getApplicationContext()).checkSaveBefore();
		}
		
		init();
	}
	/**
	 * Must run after initViews because it recolors the header and bottom views it finds.
	 */
	private void init(){
		if(GenderUtil.isMale(this)){
			BACKGROUND_COLOR = 0xff000000;
			BACKGROUND_COLOR_TRANSPARENT = 0x33000000;
			mBottomView.setBackgroundColor(BACKGROUND_COLOR);
			
			HEAD_BG_COLOR = 0xff181818;
			HEAD_BG_COLOR_TRANSPARENT = 0x00000000;
			mHeaderView.setBackgroundColor(HEAD_BG_COLOR);
		}
		
		InViewUtil.setRoundBtnBg(this, mBtnNext, R.color.rcolor_ec584d_100);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_all20);
		StatisticsUtil.post(this, R.string.um_paizhao_all20);
		if (GenderUtil.isMale(getApplicationContext())) {
			StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_all_man);
		} else {
			StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_all_woman);
		}
	}

	private void initPaster() {
		mPasterHub.initialize(this);
	}

	/**
	 * The exit event is recorded only when the activity is finishing, not when it is merely
	 * backgrounded.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (isFinishing()) {
			StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_exit20);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ErrorReporter.getInstance().uninit();
	}
	
	private void switchFilter(boolean left) {
		mFilterHub.switchFilter(left);
	}

	/**
	 * Finds the views, wires the listeners and builds the preview stack, then initializes the
	 * filter, display, gallery and guide hubs.
	 */
	private void initViews() {
		mGesture = new GestureDetector(this, mOnGesture);
		mRootView = (CameraRootView) findViewById(R.id.camera_root);
		mHeaderView = findViewById(R.id.header_layout);
		mBottomView = findViewById(R.id.bottom_layout);
		mBottomView.setOnTouchListener(mInterceptTouchListener);

		// 顶部按钮
		mBtnBack = (ImageButton) findViewById(R.id.btn_header_back);
		mBtnRatio = (ImageButton) findViewById(R.id.btn_header_ratio);
		mBtnLine = (ImageButton) findViewById(R.id.btn_header_line);
		mBtnFlash = (ImageButton) findViewById(R.id.btn_header_flash);
		mBtnLine.setOnClickListener(this);
		mBtnRatio.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnFlash.setOnClickListener(this);
		mBtnSwitch = (ImageButton) findViewById(R.id.btn_header_switch);
		// 只有一个摄像头时隐藏切换按钮
		if (mInfo.mCameraNumber < 2) {
			mBtnSwitch.setVisibility(View.GONE);
		} else {
			mBtnSwitch.setOnClickListener(this);
		}

		// 预览与对焦
		mPreview = new GLFilterView(this);
		mPreviewLayout = (CameraPreviewLayout) findViewById(R.id.preview_layout);
		mPreviewLayout.addView(mPreview);
		mFocusView = new CameraFocusImageView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		mFocusView.setLayoutParams(params);
		mPreviewLayout.addView(mFocusView);
		mPreviewLayout.setOnTouchListener(mFocusListener);
		mGPUImage.setGLSurfaceView(mPreview);
		// In this mode the view draws only when a render is requested, not continuously.
		mPreview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// 底部按钮
		mBtnNext = (TextView) findViewById(R.id.camera_bottom_next_step);
		mBtnNext.setOnClickListener(this);
		mBtnCapture = (Button) findViewById(R.id.camera_capture);
		mBtnCapture.setOnClickListener(this);

		mFilterHub.initialize(this);
		mDisplayHub.initialize(this);
		mGalleryHub.initialize(this);
		mGuideHub.initialize(this);
	}

	/**
	 * Confirm opens the publish screen and finishes this one; cancel resets the saved publish
	 * data; either way the dialog is dismissed.
	 */
	private View.OnClickListener mDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (mDialogReEdit != null) {
				if (mDialogReEdit.isClickOnConfirmButton(id)) {
					// 继续编辑，跳转到发布页面
					StatisticsUtil.Umeng.onEvent(CameraActivity3.this, R.string.um_paizhao_fabufail_keeponfabu20);
					Intent intent = new Intent(CameraActivity3.this, InConfig.InActivity.PUBLISH.getActivityClass());
					startActivity(intent);
					closeCamera();
					finish();
				} else if (mDialogReEdit.isClickOnCancelButton(id)) {
					// 放弃继续编辑，重置发布缓存
					StatisticsUtil.Umeng.onEvent(CameraActivity3.this, R.string.um_paizhao_fabufail_fabuagain20);
					PublishHelper.getInstance(getApplicationContext()).resetSharePreference();
				}
				mDialogReEdit.dismiss();
			}
		}
	};
	
	/**
	 * Shows the next button when the loaded gallery already has selections; it is not hidden
	 * otherwise.
	 */
	@Override
	void onGalleryLoadComplete() {
		if (mGalleryHub.getSelectedItems().size() > 0) {
			mBtnNext.setVisibility(View.VISIBLE);
		}

	}
	@Override
	GPUImage getGPUImage() {
		return mGPUImage;
	}
	@Override
	float getRatio() {
		return mRatio;
	}
	/**
	 * Returns 60 dp in pixels, for example 120 at density 2.
	 */
	@Override
	float getHeaderBarHeight() {
		float height = 0;
		if (mHeaderView != null)
			height = mHeaderView.getMeasuredHeight();
		return 60 * DisplayUtil.getDensity();
	}
	/**
	 * Returns 71 dp in pixels, for example 142 at density 2.
	 */
	@Override
	float getBottomBarHeight() {
		float height = 0;
		if (mBottomView != null) {
			height = mBottomView.getMeasuredHeight();
		}
		return 71 * DisplayUtil.getDensity();
	}
	/**
	 * Passes the position and whether a photo is already displayed to the gallery hub, which then
	 * calls back through mPhotoSelectChangedListener.
	 */
	private void switchToPhotoPreviewMode(int pos) {
		boolean isPhotoMode = mDisplayHub.isShowing();
		mGalleryHub.handleItemClick(pos, isPhotoMode, mPhotoSelectChangedListener);
	}
	
	private void adjustHeadFooterColorForPhotoView() {
		mHeaderView.setBackgroundColor(HEAD_BG_COLOR);
		mBottomView.setBackgroundColor(BACKGROUND_COLOR);
	}
	
	/**
	 * 3:4 and 1:1 keep opaque bars; full ratio on a 1080 by 1920 root gives 0.5625, so the bars
	 * turn translucent over the preview.
	 */
	private void resetHeadFooterColorFromPhotoView() {
		if (mRatio >= 3 / 4f ) {
			mHeaderView.setBackgroundColor(HEAD_BG_COLOR);
			mBottomView.setBackgroundColor(BACKGROUND_COLOR);
		} else {
			mHeaderView.setBackgroundColor(HEAD_BG_COLOR_TRANSPARENT);
			mBottomView.setBackgroundColor(BACKGROUND_COLOR_TRANSPARENT);
		}
	}

	/**
	 * 
	 * @return 是否处于photo preview模式
	 */
	private boolean switchToTakePictureMode() {
		boolean ret = true;
		if (mDisplayHub.isShowing()) {
			mFilterHub.show(View.VISIBLE);
			mDisplayHub.hide();
			// The capture button grows back, and the render mode is set again when its animation
			// ends.
			animateTakePhotoButton(true, new Runnable() {
				
				@Override
				public void run() {
					mPreview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				}
			});  
			mDisplayHub.showCover(false);
			resetHeadFooterColorFromPhotoView();
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Out, the capture button shrinks to half and moves by half its width minus half the bar
	 * width, with integer division: 200 and 1080 give 100 - 540 = -440 px; the next button grows
	 * to 1.4 with a 12 dp extra shift. In, both return to place.
	 */
	private void animateTakePhotoButton(boolean in, Runnable run) {
		float x = mBtnCapture.getWidth() / 2 - mBottomView.getWidth() / 2;
		float scaleX = 0.5f;
		float scaleY = 0.5f;
		if (in) {
			x = 0;
			scaleX = 1;
			scaleY = 1;
		}
		ViewPropertyAnimator.animate(mBtnCapture)
			.translationX(x)
			.scaleX(scaleX)
			.scaleY(scaleY)
			.setDuration(300)
			.setListener(new DefaultAnimatorListener() {
				
				@Override
				public void onAnimationEnd(Animator arg0) {
					// The runnable is attached only to the capture button's animation.
					if (run != null) {
						run.run();
					}
				}
			})
			.start();

		x = mBtnNext.getWidth() / 2 - mBottomView.getWidth() / 2 + 12 * DisplayUtil.getDensity();
		scaleX = 1.4f;
		scaleY = 1.4f;
		if (in) {
			x = 0;
			scaleX = 1;
			scaleY = 1;
		}
		ViewPropertyAnimator.animate(mBtnNext)
			.translationX(x)
			.scaleX(scaleX)
			.scaleY(scaleY)
			.setDuration(300)
			.start();
	}

	/**
	 * Male users set the filter directly; otherwise positions 1 to 27 each log their own event id,
	 * while 0 and any higher position log the first id, before the filter is applied.
	 */
	@Override
	public void onItemSelected(View arg1, int position, long arg3) {
		
		if (mMale) {
			mFilterHub.setSeletion(position);
			mFilterHub.setFilter(position);
		}else {
			
			int umResId = R.string.um_paizhao_lj1_click;
			if (position == 1) {
				umResId = R.string.um_paizhao_lj2_click;
			}else if(position == 2) {
				umResId = R.string.um_paizhao_lj3_click;
			}else if(position == 3) {
				umResId = R.string.um_paizhao_lj4_click;
			}else if(position == 4) {
				umResId = R.string.um_paizhao_lj5_click;
			}else if(position == 5) {
				umResId = R.string.um_paizhao_lj6_click;
			}else if(position == 6) {
				umResId = R.string.um_paizhao_lj7_click;
			}else if(position == 7) {
				umResId = R.string.um_paizhao_lj8_click;
			}else if(position == 8) {
				umResId = R.string.um_paizhao_lj9_click;
			}else if(position == 9) {
				umResId = R.string.um_paizhao_lj10_click;
			}else if(position == 10) {
				umResId = R.string.um_paizhao_lj11_click;
			}else if(position == 11) {
				umResId = R.string.um_paizhao_lj12_click;
			}else if(position == 12) {
				umResId = R.string.um_paizhao_lj13_click;
			}else if(position == 13) {
				umResId = R.string.um_paizhao_lj14_click;
			}else if(position == 14) {
				umResId = R.string.um_paizhao_lj15_click;
			}else if(position == 15) {
				umResId = R.string.um_paizhao_lj16_click;
			}else if(position == 16) {
				umResId = R.string.um_paizhao_lj17_click;
			}else if(position == 17) {
				umResId = R.string.um_paizhao_lj18_click;
			}else if(position == 18) {
				umResId = R.string.um_paizhao_lj19_click;
			}else if(position == 19) {
				umResId = R.string.um_paizhao_lj20_click;
			}else if(position == 20) {
				umResId = R.string.um_paizhao_lj21_click;
			}else if(position == 21) {
				umResId = R.string.um_paizhao_lj22_click;
			}else if(position == 22) {
				umResId = R.string.um_paizhao_lj23_click;
			}else if(position == 23) {
				umResId = R.string.um_paizhao_lj24_click;
			}else if(position == 24) {
				umResId = R.string.um_paizhao_lj25_click;
			}else if(position == 25) {
				umResId = R.string.um_paizhao_lj26_click;
			}else if(position == 26) {
				umResId = R.string.um_paizhao_lj27_click;
			}else if(position == 27) {
				umResId = R.string.um_paizhao_lj28_click;
			}
			
			StatisticsUtil.Umeng.onEvent(this, umResId);
			// The posted record carries the filter position and the current time in milliseconds.
			ContentValues cv = new ContentValues();
			cv.put("filter_id", position);
			cv.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(this, umResId, cv);
			mGPUImage.getTools().setCurrent(position);
			// The selection is read back from the tools' current() so the filter bar shows the
			// value the tools hold.
			mFilterHub.setSeletion(mGPUImage.getTools().current());
		}
		
	}

	/**
	 * Removing the pending timeout keeps it from clearing the flag of a later capture too early.
	 */
	private void releaseTakePictureStatus() {
		synchronized (this) {
			mInTakePicture = false;
			mCancelHandle.removeCallbacks(mCancelRunnable);
		}
	}

	/**
	 * Blocks the caller, here the UI thread in onPause, until any image write has finished.
	 */
	private void pictureCachereset() {
		mBitmapTreatCondition.block();
	}

	/**
	 * Any touch hides the guide; while a capture is pending, the touch is consumed before it
	 * reaches any view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGuideHub.show(false);
		if (mInTakePicture) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Scans with no MIME type and no completion callback.
	 */
	private void saveImageToMediaScanner(File file) {
		MediaScannerConnection.scanFile(getApplicationContext(),  new String[] { file.toString() },  null, null);  
	}

	/**
	 * Closes the camera and stops the sensors, then waits for any pending image write before the
	 * superclass pauses.
	 */
	public void onPause() {
		closeCamera();

    	mCamera.invalidate();
    	mInTakePicture = false;
    	
    	JYOrientationProvider.getInstance().stop();
    	JYLocationProvider.getInstance().stop();
    	
    	pictureCachereset();
    	
		super.onPause();
	}

    /**
     * Reopens the last used camera id on every resume and restarts the sensors with the refocus
     * callback.
     */
    @Override
    public void onResume() {
    	super.onResume();

    	// 打开摄像头
    	openCamera(mCameraId);
    	
    	JYLocationProvider.getInstance().start(this);
    	JYOrientationProvider.getInstance().start();
    	JYOrientationProvider.getInstance().setCallBackRunnable(mOrientationRunnable);

    	if (first) {
    		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mGuideHub.show(true);
					mGalleryHub.notifyGallery();
				}
			});
    		first = false;
    	}
    }
    
    /** 切换预览比例 */
    private void switchRatio(View view) {
    	int id = R.drawable.camera_header_raito_1x1;
		ImageButton btn = null;
		
		if (view instanceof ImageButton) {
			btn = (ImageButton) view;
		}
		
    	if (mCurrentRatio == PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal()) {
    		mCurrentRatio = PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal();
    		id = R.drawable.camera_header_raito_3x4;
    		swithToThreeToFour();
		} else if (mCurrentRatio == PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal()) {
    		mCurrentRatio = PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal();
    		id = R.drawable.camera_header_raito_1x1;
    		swithToOneToOne();
		} else if (mCurrentRatio == PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal()) {
			mCurrentRatio = PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal();
			id = R.drawable.camera_header_raito_full;
			swithToFull();
		}
    	
    	if (btn != null) {
    		btn.setImageDrawable(getResources().getDrawable(id));
    	}
    	mGalleryHub.adjustUIAfterRatioChanged();
	}

    /** 设置预览网格信息 */
	private void setGridInfo() {
		if (mCurrentRatio == PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal()) {
			mPreviewLayout.setGirdRect(0, 0, mRootView.getMeasuredWidth(), mRootView.getMeasuredHeight());
		} else if (mCurrentRatio == PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal()) {
			int t = mHeaderView.getMeasuredHeight();
			int b = t + (int) (mRootView.getMeasuredWidth() / (3f) * (4f));
			mPreviewLayout.setGirdRect(0, t, mRootView.getMeasuredWidth(), b);
		} else if (mCurrentRatio == PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal()) {
			// 自定义方式测量
			int filterbarHeight = mFilterHub.getFilterBarHeight();
			int t = mHeaderView.getMeasuredHeight() + filterbarHeight;
			int b = t + mRootView.getMeasuredWidth();
			mPreviewLayout.setGirdRect(0, t, mRootView.getMeasuredWidth(), b);
		}
	}

	/**
	 * Uses the whole root as the preview, so the ratio is the measured width over height and the
	 * renderer offset is 0.
	 */
	private void swithToFull() {
		mHeaderView.setBackgroundColor(HEAD_BG_COLOR_TRANSPARENT);
		mBottomView.setBackgroundColor(BACKGROUND_COLOR_TRANSPARENT);
		mPreviewLayout.setGirdRect(0, 0, mRootView.getMeasuredWidth(), mRootView.getMeasuredHeight());
		mRatio = mRootView.getMeasuredWidth() / (float)mRootView.getMeasuredHeight();
		// 更新贴纸图层宽高比
		mPasterHub.adjustPasterLayerLayoutParams(mRatio);
		
		mGPUImage.getRenderer().setSizeRatio(0, 0, mRatio);
	}
	
	/**
	 * The preview starts below the header, and that same top offset goes to the renderer.
	 */
	private void swithToThreeToFour() {
		mHeaderView.setBackgroundColor(HEAD_BG_COLOR);
		mBottomView.setBackgroundColor(BACKGROUND_COLOR);
		int t = mHeaderView.getMeasuredHeight();
		int b = t + (int) (mRootView.getMeasuredWidth() / ((float) (3)) * ((float) 4));
		mPreviewLayout.setGirdRect(0, t, mRootView.getMeasuredWidth(), b);
		mRatio = 3/4f;
		// 更新贴纸图层宽高比
		mPasterHub.adjustPasterLayerLayoutParams(mRatio);
		
		mGPUImage.getRenderer().setSizeRatio(0, t, mRatio);
	}
	
	/**
	 * The square preview starts below both the header and the filter bar.
	 */
	private void swithToOneToOne() {
		mHeaderView.setBackgroundColor(HEAD_BG_COLOR);
		mBottomView.setBackgroundColor(BACKGROUND_COLOR);
		int filterbarHeight = mFilterHub.getFilterBarHeight();
		int t = mHeaderView.getMeasuredHeight() + filterbarHeight;
		int b = t + mRootView.getMeasuredWidth();
		mPreviewLayout.setGirdRect(0, t, mRootView.getMeasuredWidth(), b);
		mRatio = 1.0f;
		// 更新贴纸图层宽高比
		mPasterHub.adjustPasterLayerLayoutParams(mRatio);
		
		mGPUImage.getRenderer().setSizeRatio(0, t, mRatio);
	}
	
	/**
	 * While a photo is displayed, ratio, grid, flash and switch are ignored; back, capture, hide,
	 * next and album work in both modes.
	 */
	@Override
	public void onClick(View v) {
		boolean isPhotoMode = mDisplayHub.isShowing();
		
		final int id = v.getId();
		if (id == R.id.btn_header_back) { // 返回
			onBackPressed();
		} else if (id == R.id.btn_header_ratio && !isPhotoMode) { // 比例
			// Sticker state is saved before and restored after the ratio change so stickers
			// survive the resized layer.
			mPasterHub.savePasterInfoBeforeSwitchRatio();
			
			switchRatio(v);
			
			mPasterHub.restorePasterInfoAfterSwitchRatio();
		} else if (id == R.id.btn_header_line && !isPhotoMode) { // 网格显示与否
			// The grid rect is refreshed before toggling, and the button's selected state then
			// mirrors whether the grid is visible.
			setGridInfo();
			mPreviewLayout.showGrid();
			v.setSelected(mPreviewLayout.gridIsShow());
		} else if (id == R.id.btn_header_flash && !isPhotoMode) { // 闪光灯
			switchFlashMode();
		} else if (id == R.id.btn_header_switch && !isPhotoMode) { // 切换摄像头
			switchCamera();
		} else if (id == R.id.camera_capture) { // 拍照
			snapPicture();
		}else if (id == R.id.camera_photo_bar_hide_btn) { //把gallery view 隐藏
			handlePhotoHiddenButtonClick();
		} else if (id == R.id.camera_bottom_next_step) { // 发布
			handleNextStepButtonClick();
		} else if (id == R.id.camera_photo_album) { //进入大gallary
			handlePhotoAlbumButtonClick();
		} 
	}

	/**
	 * Handles AdapterView clicks the same way as the strip's onItemClick(int).
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_choosepic_all20);
		StatisticsUtil.post(this, R.string.um_paizhao_choosepic_all20);
		switchToPhotoPreviewMode(position);
	}

	/**
	 * Clears the shared photo tag and closes the camera before the default back handling finishes
	 * the screen.
	 */
	public void onBackPressed() {
		StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_camera_goalbum20);
		// 用完后置null
		BigObject.Tag.sPhotoTag = null;
		
		closeCamera();
		 
		super.onBackPressed();
	}

	/**
	 * Advances the index with wrap-around: with three supported modes, index 2 becomes 3 and then
	 * 0. With no supported list, only a toast is shown.
	 */
	private void switchFlashMode() {
		if (mParameters.supportFlash == null) {
			Toast.makeText(this, "不支持调节闪光灯", Toast.LENGTH_SHORT).show();
			return;
		}
		mFlashModeCur++;
		if (mFlashModeCur >= mParameters.supportFlash.length) {
			mFlashModeCur = 0;
		}
		
		invalidaeFlashMode();
	}
	
	/**
	 * Applies the indexed mode, stores it with a synchronous commit and picks the icon: 1 off, 0
	 * auto, 2 on; any other value shows a toast and the off icon.
	 */
	private void invalidaeFlashMode() {
		mParameters.flash = mParameters.supportFlash[mFlashModeCur];
		mCamera.setParameter(mParameters, true);
		mParametersPreferences.edit().putInt("flash_mode", mParameters.flash).commit();
		
		switch (mParameters.flash) {  
		case 1:
			mBtnFlash.setImageResource(R.drawable.camera_header_flash_off);
			break;
		case 0:
			mBtnFlash.setImageResource(R.drawable.camera_header_flash_auto);
			break;
		case 2:
			mBtnFlash.setImageResource(R.drawable.camera_header_flash_on);
			break;
		default:
			Toast.makeText(this, "不支持的闪光灯类型", Toast.LENGTH_SHORT).show();
			mBtnFlash.setImageResource(R.drawable.camera_header_flash_off);
			break;
		} 
	}
	
	/** 切换摄像头 */
	private void switchCamera() {
		if (mInSwitch || mInTakePicture) {
			return;
		}
		synchronized (this) {
			mInSwitch = true;
		}
		mCameraId = (mCameraId + 1) % 2;
		
		// The renderer animation is started and stopped around closing the camera, before the
		// other camera is opened.
		mGPUImage.getRenderer().startAnimation();
		closeCamera();
		mGPUImage.getRenderer().stopAnimation();
		openCamera(mCameraId);
	}
	
	/** 关闭相机 */
	private void closeCamera() {
		mCamera.closeCamera();
	}
	/** 根据cpu频率, 决定拍摄图片分辨率 */
	private int determinSizeFromFreq(int freq) {
		final int[] FREQ = new int[] { 2000000, 1750000, 1500000, 0 };
		final int[] SIZE = new int[] { 8000, 4000, 2500, 2000 };
		for (int index = 0; index < FREQ.length; ++index) {
			if (freq > FREQ[index]) {
				return SIZE[index];
			}
		}
		
		return 2000;
	}
	/** 打开相机 */
    private void openCamera(int cameraId) {

    	int rotation = getWindowManager().getDefaultDisplay().getRotation();
    	int degrees = 0;
        switch (rotation) {
        case Surface.ROTATION_0: degrees = 0; break;
        case Surface.ROTATION_90: degrees = 90; break;
        case Surface.ROTATION_180: degrees = 180; break;
        case Surface.ROTATION_270: degrees = 270; break;
        }
    	
		mCamera.openCamera(cameraId);
		// 读取相机参数
		mCamera.getParameter(mParameters);
		// With invalid parameters, only a toast is shown and no preview or flash setup happens.
		if (!mParameters.valid) {
			Toast.makeText(this, "无法打开相机，请检查权限设置", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Combines the camera orientation with the display rotation: a degree of 90 gives 90 at
		// rotation 0 and (90 - 270 + 360) % 360 = 180 at rotation 270.
		final int _degrees = (mParameters.degree - degrees + 360) % 360;
		final CameraInterface.Parameter info = mParameters;
		
		if (Build.VERSION.SDK_INT >= 10) {
			mGPUImage.getRenderer().runOnDraw(new Runnable() {
				
				@Override
				public void run() {
					// The maximum picture size is the smaller of the GL texture limit and the
					// CPU-based limit, for example 4096 and 2500 give 2500.
					int maxPicturesize = mGPUImage.getRenderer().getMaxTextureSize();
					int limitsize = determinSizeFromFreq(mCpuMaxFreq);
					if (maxPicturesize > limitsize) {
						maxPicturesize = limitsize;
					}
					
					mParameters.maxPictureSize = maxPicturesize;
					
					// The parameters are written and then read back so the later fields reflect
					// what the camera accepted.
					mCamera.setParameter(mParameters, false);
					mCamera.getParameter(mParameters);
					
			    	mGPUImage.getRenderer().setRotation(_degrees, mParameters.flipH, false);
					mGPUImage.getRenderer().setSize(info.previewWidth, info.previewHeight);
					
					// The renderer's top offset is the header height, plus the filter bar for
					// square; ratios below 0.75 (full) use 0, while 3:4 at exactly 0.75 keeps the
					// header offset.
					int height = mHeaderView.getHeight();
					if (mRatio == 1.0f) {
						height += mFilterHub.getFilterBarHeight();
					}
					if( mRatio < 0.75f ){
						height = 0;
					}
					mGPUImage.getRenderer().setSizeRatio(0, height, mRatio);
					
					CameraInterface.ImageCallBack c = null;
					mGPUImage.getRenderer().setUsingSurfaceTexture(true);
					mCamera.startPreview(mGPUImage.getRenderer().getSurfaceTexture(), c);
					// 聚焦
					mCamera.focus(null, 0, 0, -1);
					
					mCamera.invalidate();
					synchronized (CameraActivity3.this) {
						mInSwitch = false;
					}
				}
			});
			
			// Requests a frame so the queued runnable runs, since in the when-dirty render mode
			// nothing is drawn without a request.
			mGPUImage.requestRender();
		} else {
			Toast.makeText(this, "不支持的版本", Toast.LENGTH_SHORT).show();
		}
		
		// Flash controls are hidden when the camera offers one mode or none.
		if (mParameters.supportFlash == null
				|| mParameters.supportFlash.length <= 1) { // 不支持闪光灯
			mBtnFlash.setVisibility(View.GONE);
		} else {
			mBtnFlash.setVisibility(View.VISIBLE);

			// 读取上次保存的闪光灯模式
			mParameters.flash = mParametersPreferences.getInt("flash_mode", -1);

			// With nothing saved, the first supported mode is used.
			if (-1 == mParameters.flash) {
				mParameters.flash = mParameters.supportFlash[0];
			}

			// If the saved mode is not supported, the index stays 0 and invalidaeFlashMode
			// replaces the saved value with supportFlash[0].
			mFlashModeCur = 0;
			for (int i = 0; i < mParameters.supportFlash.length; i++) {
				if (mParameters.supportFlash[i] == mParameters.flash) {
					mFlashModeCur = i;
					break;
				}
			}

			invalidaeFlashMode();
		}

		mCamera.invalidate();
    }
    
    /**
     * Focus results arrive off the UI thread, so they are posted to it before the focus ring is
     * updated.
     */
    private final CameraInterface.FocusCallBack autoFocusCallback = new CameraInterface.FocusCallBack() {
		@Override
		public void onHandle(boolean success) {
			if (success) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if( mFocusView != null ){
							mFocusView.onFocusSuccess();
						}
					}
				});
            } 
            else {
            	runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if( mFocusView != null ){
							mFocusView.onFocusFailed();
						}
					}
				});
            }
		}
	};
	private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result code are both 1011 when the album screen returns; its "extra_photos"
        // extra is cast unchecked to a list of paths.
        if(requestCode == 1011 && resultCode == 1011){
            if (data != null && data.getExtras() != null) {
            	Object o = data.getExtras().getSerializable("extra_photos");
            	if (o != null) {
            		List<String> mListPhoto = (List<String>) o;
            		goToPublish(mListPhoto);
            	}
            }
        }
    }
	
	/** 跳到发布界面 */
	private void goToPublish(List<String> mListPhoto) {
		if (GenderUtil.isMale(getApplicationContext())) {
			StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_edit_man);
		} else {
			StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_edit_woman);
		}
		
		Intent intent = new Intent(this, InConfig.InActivity.PUBLISH.getActivityClass());
		// 来自相册时直接传照片路径
		if ("from_gallery".equals(mFrom)) {
			intent.putExtra("extra_photos", (Serializable) mListPhoto);
		} else {

			BeanLoginData loginData = LoginPrefs.getInstance(getApplicationContext()).getLoginData();
			String uid = loginData.id;
			String  token = loginData._token;
			
			boolean flag = PublishHelper.getInstance(getApplicationContext()).initPublish(uid, token, mListPhoto, mIsFromSimplePlay);
			
			if (!flag) {
				toastShort("init failed, please retry");
				return;
			}
			
			BigObject.sPassToPublicPasters = mPasterHub.getPasterData();
			BigObject.sPassToPublicArtTexts = mPasterHub.getWordartData();
			mPasterHub.adjustPasterLocation();
		}

		// After launching, the close result is set, a gallery finish event is posted, and the
		// camera is closed before finishing.
		InLauncher.startActivity(this, intent);

		setResult(RSP_CODE_FROM_CAMERA_CLOSE);
		
		EventBus.getDefault().post(new CameraGalleryFinishEvent());
		
		closeCamera();
		
		finish();
	}

	/**
	 * Both dialog buttons share mDialogClickListener, which tells them apart by view id.
	 */
	private void initReEditPopup() {
		mDialogReEdit = new ReeditDialog(CameraActivity3.this, R.style.dialog_style_common);
		mDialogReEdit.setConfirmButtonClickListener(mDialogClickListener);
		mDialogReEdit.setCancelButtonClickListener(mDialogClickListener);
		mDialogReEdit.setOnCancelListener(mOnCancelListener);
	}
	
	/**
	 * Passes the already selected paths and the highest selected number to the album and hands the
	 * sticker data over before leaving; the result comes back in onActivityResult with code 1011.
	 */
	private void handlePhotoAlbumButtonClick() {
		StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_album20);
		Intent intent = new Intent(getBaseContext(), PublishGalleryActivity.class);
		intent.putExtra("from", "from_camera");
		int count = 0;
		if (mGalleryHub != null) {
			count = mGalleryHub.findMaxSelectedNum();
			intent.putExtra("pre_paths", (Serializable) mGalleryHub.getSelectedItemsOfString());
			intent.putExtra("current_count", count);
		}
		
		BigObject.sPassToPublicPasters = mPasterHub.getPasterData();
		BigObject.sPassToPublicArtTexts = mPasterHub.getWordartData();
		mPasterHub.adjustPasterLocation();
		
		startActivityForResult(intent, 1011);
	}
	
	/**
	 * Collects the absolute paths of the selected photos in order; with no selection, only a toast
	 * is shown.
	 */
	private void handleNextStepButtonClick() {
		if (mGalleryHub != null) {
			List<PhotoInfo> list = mGalleryHub.getSelectedItems();
			List<String> portraitList = new ArrayList<>();
			if (list.size() > 0) {
				int size = list.size();
				for(int i = 0; i < size; i++) {
					PhotoInfo pi = list.get(i);
					portraitList.add(pi.getPath_absolute());
				}
				StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_next20);
				StatisticsUtil.post(this, R.string.um_paizhao_next20);
				goToPublish(portraitList);
			} else {
				toastShort("未选中任何照片");
			}
		}
	}
	
	private void handlePhotoHiddenButtonClick() {
		mGalleryHub.handleHideButtonClick();
	}
	
	/** 拍照 */
	private void snapPicture() {
		if (switchToTakePictureMode() == false) {
			if (mInTakePicture || mInSwitch) {
				if (mTakePictureMes != null) {
					mTakePictureMes.cancel();
				}
				mTakePictureMes = Toast.makeText(getBaseContext(), "请稍等再拍照", Toast.LENGTH_SHORT);
				mTakePictureMes.show();
			} else {
				// The flag and its 5-second timeout are set together under the same lock that
				// releaseTakePictureStatus uses.
				synchronized (this) {
					mInTakePicture = true;
					mCancelHandle.postDelayed(mCancelRunnable, 5000);
				}
				mCamera.takePicture(mPicureCallback);
				StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_kaca20);
				StatisticsUtil.post(this, R.string.um_paizhao_kaca20);
				int filterId = mGPUImage.getTools().getCurrentFilterIndex();
				LibProxy.Statistic.statisticSnapCapture(this, filterId);
				mGalleryHub.hide();
			}
		}
	}

	/**
	 * Clicks on the strip's header and footer are ignored.
	 */
	@Override
	public void onHeaderViewClick() {

	}

	@Override
	public void onFooterViewClick() {

	}

	/**
	 * A strip item click logs the choice and enters photo preview for that position.
	 */
	@Override
	public void onItemClick(int position) {
		StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_choosepic_all20);
		StatisticsUtil.post(this, R.string.um_paizhao_choosepic_all20);
		switchToPhotoPreviewMode(position);
	}

}
