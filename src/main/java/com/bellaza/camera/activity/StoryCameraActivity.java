/*
 * Runs a full-screen camera screen: it opens a camera through CameraInterface, renders the preview
 * through GPUImage into a GLFilterView, and lets the user change filters by fling, focus by tap,
 * cycle the aspect ratio, flash and front/back camera, take pictures, and pick captured photos
 * before handing them to the publish flow. The hub objects (filter, guide, paster, display,
 * gallery) each own one part of the UI; initViews and initPaster set them up, and selection
 * callbacks from the gallery hub move the screen between capture mode and photo-preview mode. Two
 * flags, mInTakePicture and mInSwitch, stop a capture and a camera switch from overlapping.
 * mBitmapTreatCondition lets onPause wait until a picture being written has finished. onResume
 * opens the camera and onPause closes it; the camera setup that needs the GL renderer is queued
 * with runOnDraw and runs on the renderer's thread.
 */
package com.bellaza.camera.activity;

import android.app.ActivityManager;
import android.content.ContentValues;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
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
import com.bellaza.camera.photo.PhotoInfo;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.camera.utils.ErrorReporter;
import com.bellaza.camera.utils.JYBitmapUtils;
import com.bellaza.camera.utils.JYImageHandler;
import com.bellaza.camera.utils.JYLocationProvider;
import com.bellaza.camera.utils.JYOrientationProvider;
import com.bellaza.camera.utils.Settings;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.imagecapture.business.widget.CameraFocusImageView;
import com.bellaza.camera.widget.CameraPreviewLayout;
import com.bellaza.camera.widget.CameraRootView;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.imagefilter.GLFilterView;
import com.bellaza.infashion.imagefilter.GPUImage;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.component.photopicker.core.PublishGalleryActivity;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.event.album.AlbumTakePhotoEvent;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil.Umeng;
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
 * Also receives item, header and footer clicks from the photo strip adapter through
 * BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener.
 */
public class StoryCameraActivity extends CameraBaseActivity implements BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener {

	public static final String TAG = "CameraActivity3";

	/**
	 * Bottom-bar colours in ARGB. Because these are static, the darker values that init() writes
	 * for male users stay in place for any later instance in the same process.
	 */
	private static int BACKGROUND_COLOR = 0xFF4B4755;
	private static int BACKGROUND_COLOR_TRANSPARENT = 0x334B4755;
	/**
	 * A value of 0 is fully transparent in ARGB, so by default the header has no background colour
	 * in either mode.
	 */
	private static int HEAD_BG_COLOR = 0;
	private static int HEAD_BG_COLOR_TRANSPARENT = 0;

	private View mHeaderView = null;
	private View mBottomView = null;
	private View mBtnCapture;
	private ImageButton mBtnBack, mBtnRatio, mBtnLine, mBtnFlash, mBtnSwitch;

	private SharedPreferences mParametersPreferences;
	private CameraInterface mCamera;
	private CameraInterface.Info mInfo;
	/**
	 * 0 is the camera that gets the focus animation in mFocusListener; switchCamera toggles this
	 * between 0 and 1, and onResume reopens the same id.
	 */
	private int mCameraId = 0;
	/**
	 * Read once in onCreate and passed to determinSizeFromFreq to cap the picture size.
	 */
	private int mCpuMaxFreq = 0;
	private ActivityManager mActivityManager;

	private GLFilterView mPreview;  //gpu渲染页面
	private CameraPreviewLayout mPreviewLayout = null; //带gpu页面的框架
	PhotoFilterHub mFilterHub = new PhotoFilterHub();
	PhotoGuideHub mGuideHub = new PhotoGuideHub();
	PhotoPasterHub mPasterHub = new PhotoPasterHub();
	PhotoDisplayHub mDisplayHub = new PhotoDisplayHub();
	StoryPhotoGalleryHub mGalleryHub = new StoryPhotoGalleryHub();
	private View mBtnNext;
	
	/**
	 * Holds an ordinal of Settings.PREVIEW_RATIO. switchRatio cycles it full → 3:4 → 1:1 → full.
	 * It starts at 3:4 to match the initial mRatio of 0.75.
	 */
	private int mCurrentRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal();
	private boolean first = true;//用于第一次一次性引导操作
	/**
	 * Width/height of the preview area: 0.75 for 3:4, 1.0 for 1:1, and root width/height for full
	 * screen. A value below 0.75 is how resetHeadFooterColorFromPhotoView and openCamera recognise
	 * full-screen mode.
	 */
	private float mRatio = 0.75f;
	/**
	 * Set by switchCamera and cleared by the runnable that openCamera queues; while it is set,
	 * snapPicture and further switches are refused.
	 */
	private boolean mInSwitch = false;//用于判断是否正在切换相机
	/**
	 * Replaced in onCreate by the system's scaled touch slop; 8 only applies until then.
	 */
	private int mTouchSlot = 8;	// 判断点击聚焦时允许的最大移动距离
	private GestureDetector mGesture; // 判断是否在onFling滑动


	private String mFrom = "camera_from_one_key_use";
	private boolean mMale = false;
	private boolean mIsFromSimplePlay;
	
	//滤镜切换手势处理
	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		// Any fling counts, with no speed threshold: a positive velocityX (rightward) picks the
		// next filter, and zero or negative picks the previous one.
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (velocityX > 0) {
				switchFilter(true);
			}else{
				switchFilter(false);
			}
			return true;
		};
	};

	//拍摄照片锁定
	private boolean mInTakePicture = false;
	/**
	 * Kept so that pressing the shutter again during a capture cancels the previous "wait" toast
	 * instead of queueing another.
	 */
	private Toast mTakePictureMes = null;
	private Handler mCancelHandle = new Handler();
	/**
	 * Safety timeout that snapPicture posts with a 5000 ms delay, so the capture lock is lifted
	 * even if the picture callback never releases it.
	 */
	private Runnable mCancelRunnable  = new Runnable() {
		
		@Override
		public void run() {
			synchronized (StoryCameraActivity.this) {
				mInTakePicture = false;
			}
		}
	};
	
	/**
	 * Gallery-hub callbacks that switch the screen between live preview and showing a selected
	 * photo.
	 */
	private PhotoSelectChangedListener mPhotoSelectChangedListener = new PhotoSelectChangedListener() {
		
		@Override
		public void onSelectedStart(String path) {
			mDisplayHub.display(path, mImageLoadingListener);
			// Only on the first switch into photo mode is the display view shown and made to
			// consume touches, so taps do not reach the preview's focus handling underneath; the
			// capture button is then shrunk aside.
			if (!mDisplayHub.isShowing()) {
				mDisplayHub.view().setVisibility(View.VISIBLE);
				mDisplayHub.view().setOnTouchListener(mInterceptTouchListener);
				
				mPreview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				animateTakePhotoButton(false, null);
			}
		}
		
		@Override
		public void onSelectedNone(boolean copy) {
			// Both branches hide the next button; only when copy is true does the screen also
			// return to capture mode.
			if (copy) {
				switchToTakePictureMode();
				if (mBtnNext != null) {
					mBtnNext.setVisibility(View.INVISIBLE);
				}
			} else {
				if (mBtnNext != null) {
					mBtnNext.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		@Override
		public void onSelectedEnd() {
			mDisplayHub.showCover(true);
			mFilterHub.show(View.GONE);
			if (mBtnNext != null) {
				mBtnNext.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onSelectedChanged(String path) {
			mDisplayHub.display(path, mImageLoadingListener);
		}

	};
	
	/**
	 * Only completion is handled: once a photo has loaded while photo mode is showing, the bars
	 * are switched to their opaque colours.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (mDisplayHub.isShowing()) {
				adjustHeadFooterColorForPhotoView();
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	
	private View.OnTouchListener mInterceptTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the event, so touches on the bottom bar or the photo display
			// never fall through to the preview below.
			return true;
		}
	};
	
	/**
	 * Tells a tap from a drag by how far the finger moved between down and up. For example, down
	 * at (100,200) and up at (104,203) with a slop of 8 gives dx 4 and dy 3, so the camera focuses
	 * at the up point. Every event is also fed to mGesture so a fling can change the filter.
	 */
	private View.OnTouchListener mFocusListener = new View.OnTouchListener() {
		private int downX,downY;
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			mGesture.onTouchEvent(motionEvent);
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int)motionEvent.getX();
				downY = (int)motionEvent.getY();
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				int currX = (int)motionEvent.getX();
				int currY = (int)motionEvent.getY();
				int dx = Math.abs(currX - downX);
				int dy = Math.abs(currY - downY);
				if (dx <= mTouchSlot && dy <= mTouchSlot && mParameters != null) {
					Point point = new Point((int) motionEvent.getX(),
							(int) motionEvent.getY());
					// Only camera 0 gets a focus callback and the focus ring animation; the other
					// camera is focused silently.
					if (mCameraId == 0) {
						mCamera.focus(autoFocusCallback, (int) motionEvent.getX(),
								(int) motionEvent.getY(), 300);
						mFocusView.startFocus(point);
					} else {
						// 前置相机不显示聚焦动画
						mCamera.focus(null, (int) motionEvent.getX(),
								(int) motionEvent.getY(), 300);
					}
				}
			}

			// Returning true for ACTION_DOWN is needed for the later move and up events to be
			// delivered to this listener.
			return true;
		}
	};

	/**
	 * Starts open. The picture callback closes it while the full image is being written and opens
	 * it afterwards; pictureCachereset blocks on it so that onPause waits for the write to finish.
	 */
	private ConditionVariable mBitmapTreatCondition = new ConditionVariable(true);


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			mBtnCapture.setPressed(false);
			snapPicture();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mBtnCapture.setPressed(false);
			snapPicture();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityManager = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		mMale = GenderUtil.isMale(this);

		mParametersPreferences = getSharedPreferences(
				"camera_parameter", MODE_PRIVATE);

		// 未捕获异常反馈安装管理器
		ErrorReporter.init(this);

        // get location
        JYLocationProvider.getInstance();

		// 启动手机方位监听
		JYOrientationProvider.init(this);

		DisplayUtil.init(this);

		// 获取相机
		mCamera = CameraFactory.createCamera(this);
		mInfo = mCamera.getInfo();
		mCpuMaxFreq = JYBitmapUtils.getMaxCpuFreq();

		//全屏框隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.camera_activity);

		// A device without a camera only gets a warning; setup continues.
		if (!(getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA))) {
			Toast.makeText(this, "很抱歉，您的设备可能不支持摄像头功能！",
					Toast.LENGTH_LONG).show();
		}

		mTouchSlot = ViewConfiguration.get(this).getScaledTouchSlop();

		try {
			//gpu引擎初始化
			mGPUImage = new GPUImage(this);
		} catch (Exception e) {
			
			Toast.makeText(this, "很抱歉，您的设备可能不支持摄像头功能！",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		initViews();
		initPaster();
		
		Intent intent = getIntent();
		if (null != intent) {
			String from = intent.getStringExtra("from");
			// An empty or missing "from" extra keeps the default "camera_from_one_key_use".
			if (!TextUtils.isEmpty(from)) {
				mFrom = from;
			}
			
			// 从 sampleplay 进来标识（需要继续传递给 publish 模块）
			mIsFromSimplePlay = intent.getBooleanExtra("from_simple_play", false);
		}
		
		//是否有未发布图片的判断
		if ("camera_from_one_key_use".equals(mFrom)) {
			// Only the one-key-use entry checks for a previously saved, unpublished draft and
			// offers the re-edit dialog.
			boolean hasTmp = PublishHelper.getInstance(getApplicationContext()).
					checkSaveBefore();
			if (hasTmp) {
				initReEditPopup();
				mDialogReEdit.show();
			}
		}

		init();
	}

	/**
	 * Needs the views from initViews. Male users get black bars. EventBus registration is guarded
	 * so that running this again does not register the activity twice.
	 */
	private void init() {
		if (GenderUtil.isMale(this)) { // 男性用户使用黑色背景
			BACKGROUND_COLOR = 0xFF000000;
			BACKGROUND_COLOR_TRANSPARENT = 0x33000000;
			mBottomView.setBackgroundColor(BACKGROUND_COLOR);
			
			HEAD_BG_COLOR = 0xFF181818;
			HEAD_BG_COLOR_TRANSPARENT = 0x00000000;

			mHeaderView.setBackgroundColor(HEAD_BG_COLOR);
		}
		
		InViewUtil.setRoundBtnBg(this, mBtnNext, R.color.rcolor_ec584d_100);

		//背景定制 左上角返回按钮判断
		if ("camera_from_one_key_use".equals(mFrom)) {
			mBtnBack.setImageResource(R.drawable.camera_story_icon_back);
		}
		
		if (!EventBus.getDefault().isRegistered(this)) { 
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Umeng.onEvent(this, R.string.um_paizhao_all20);
		StatisticsUtil.post(this, R.string.um_paizhao_all20);
		if (GenderUtil.isMale(getApplicationContext())) {
			Umeng.onEvent(this, R.string.um_paizhao_all_man);
		} else {
			Umeng.onEvent(this, R.string.um_paizhao_all_woman);
		}
	}

	private void initPaster() {
		mPasterHub.initialize(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isFinishing()) {
			Umeng.onEvent(this, R.string.um_paizhao_exit20);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) { 
			EventBus.getDefault().unregister(this);
		}
		ErrorReporter.getInstance().uninit();
	}
	
	/**
	 * By greenrobot EventBus naming convention, this is called on the main thread for each posted
	 * FinishAlbumEvent; the camera closes only when the event asks for it.
	 */
	public void onEventMainThread(FinishAlbumEvent event) {
		if (event != null && event.isFinishCamera()) {
			closeCamera();
			finish();
		}
	}

	private void switchFilter(boolean next) {
		mFilterHub.switchFilter(next);
	}

	private void initViews() {
		
		// The detector is fed from mFocusListener rather than attached to a view.
		mGesture = new GestureDetector(this, mOnGesture);
		
		mRootView = (CameraRootView) findViewById(R.id.camera_root);
		//头部引入
		mHeaderView = findViewById(R.id.header_layout);
		//底部引入
		mBottomView = findViewById(R.id.bottom_layout);
		mBottomView.setOnTouchListener(mInterceptTouchListener);

		// top bar
		mBtnBack = (ImageButton) findViewById(R.id.btn_header_back);
		mBtnRatio = (ImageButton) findViewById(R.id.btn_header_ratio);
		mBtnLine = (ImageButton) findViewById(R.id.btn_header_line);
		mBtnFlash = (ImageButton) findViewById(R.id.btn_header_flash);
		mBtnLine.setOnClickListener(this);
		mBtnRatio.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnFlash.setOnClickListener(this);

		// 切换前后相机
		mBtnSwitch = (ImageButton) findViewById(R.id.btn_header_switch);
		// With fewer than two cameras, the switch button is hidden and never gets a click
		// listener.
		if (mInfo.mCameraNumber < 2) {
			mBtnSwitch.setVisibility(View.GONE);
		} else {
			mBtnSwitch.setOnClickListener(this);
		}

		//gpu的逻辑和界面渲染
		mPreview = new GLFilterView(this);
		mPreviewLayout = (CameraPreviewLayout) findViewById(R.id.preview_layout);
		//gpu页面渲染进frame
		mPreviewLayout.addView(mPreview);
		
		//预览屏上聚焦的动画
		mFocusView = new CameraFocusImageView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		mFocusView.setLayoutParams(params);
		// Added after the GL preview so that the focus ring is drawn above it.
		mPreviewLayout.addView(mFocusView);

		// 监听聚焦的事件。
		mPreviewLayout.setOnTouchListener(mFocusListener);

		//绑定gpu渲染视图
		mGPUImage.setGLSurfaceView(mPreview);
		mPreview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		mBtnNext = (TextView) findViewById(R.id.camera_bottom_next_step);
		mBtnNext.setOnClickListener(this);
		
		//拍照按钮及公共区域定义
		mBtnCapture = (Button) findViewById(R.id.camera_capture);
		mBtnCapture.setOnClickListener(this);

		// Hubs are initialised last because they look up views in this activity's layout.
		mFilterHub.initialize(this);
		mDisplayHub.initialize(this);
		mGalleryHub.initialize(this);
		mGuideHub.initialize(this);
	}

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

	@Override
	float getHeaderBarHeight() {
		if (mHeaderView != null) {
			mHeaderView.getMeasuredHeight();
		} 
		return 60 * DisplayUtil.getDensity();
	}

	@Override
	float getBottomBarHeight() {
		if (mBottomView != null) {
			mBottomView.getMeasuredHeight();
		} 
		return 71 * DisplayUtil.getDensity();
	}

	private void switchToPhotoPreviewMode(final int position) {
		// Passes whether photo mode is already showing, together with the listener that the
		// gallery hub calls back as the selection changes.
		boolean isPhotoMode = mDisplayHub.isShowing();
		mGalleryHub.handleItemClick(position, isPhotoMode, mPhotoSelectChangedListener);
	}

	private void adjustHeadFooterColorForPhotoView() {
		mHeaderView.setBackgroundColor(HEAD_BG_COLOR);
		mBottomView.setBackgroundColor(BACKGROUND_COLOR);
	}

	private void resetHeadFooterColorFromPhotoView() {
		// 3:4 and 1:1 (ratio ≥ 0.75) get opaque bars. Full screen, for example 1080/1920 = 0.5625,
		// gets the semi-transparent ones so the preview shows through.
		if (mRatio >= 0.75f) {
			mHeaderView.setBackgroundColor(HEAD_BG_COLOR);
			mBottomView.setBackgroundColor(BACKGROUND_COLOR);
		} else {
			mHeaderView.setBackgroundColor(HEAD_BG_COLOR_TRANSPARENT);
			mBottomView.setBackgroundColor(BACKGROUND_COLOR_TRANSPARENT);
		}
	}
	
	/**
	 * Returns true only if photo mode was showing and has now been left; snapPicture uses this so
	 * the first shutter press in photo mode just returns to the camera.
	 */
	private boolean switchToTakePictureMode() {
		if (mDisplayHub.isShowing()) {
			mFilterHub.show(View.VISIBLE);
			mDisplayHub.hide();
			// The render mode is set again only after the capture button has finished animating
			// back.
			animateTakePhotoButton(true, new Runnable() {
				@Override
				public void run() {
					mPreview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				}
			});
			mDisplayHub.showCover(false);
			resetHeadFooterColorFromPhotoView();
			return true;
		}
		return false;
	}
	
	private void animateTakePhotoButton(boolean isBack, final Runnable run) {
		
		// Integer division happens before the float conversion. With a 200 px capture button and a
		// 1080 px bar, dx = 100 − 540 = −440, which moves a centred button's left edge to the
		// bar's left edge while it shrinks to half size.
		float dx = (mBtnCapture.getWidth() / 2 - mBottomView.getWidth() / 2);
		float sx = 0.5f;
		float sy = 0.5f;
		if (isBack) {
			dx = 0;
			sx = 1.0f;
			sy = 1.0f;
		}
		ViewPropertyAnimator.animate(mBtnCapture)
		.translationX(dx)
		.scaleX(sx)
		.scaleY(sy)
		.setDuration(300)
		.setListener(new DefaultAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (run != null) {
					run.run();
				}
			}
		}).start();
		// The next button moves by the same formula plus 12 dp and grows to 1.4×. When isBack is
		// true, both buttons return to translation 0 and scale 1.
		dx = (mBtnNext.getWidth() / 2 - mBottomView.getWidth() / 2 + DisplayUtil.getDensity() * 12);
		sx = 1.4f;
		sy = 1.4f;
		if (isBack) {
			dx = 0;
			sx = 1.0f;
			sy = 1.0f;
		}
		
		ViewPropertyAnimator.animate(mBtnNext)
		.translationX(dx)
		.scaleX(sx)
		.scaleY(sy)
		.setDuration(300)
		.start();
	}

	// 分类点击事件
	@Override
	public void onItemSelected(View adapter, int position, long id) {
		// Male users only update the filter strip and hub filter. Everyone else also sends a
		// statistics event and switches the GPU filter directly; the strip is then set from the
		// tool's current index after setCurrent.
		if (mMale) {
			mFilterHub.setSeletion(position);
			mFilterHub.setFilter(position);
		} else {
			// Position 0 and any position above 27 keep the first event id.
			int resId = R.string.um_paizhao_lj1_click;
			if (position == 1) {
				resId = R.string.um_paizhao_lj2_click;
			} else if (position == 2) {
				resId = R.string.um_paizhao_lj3_click;
			} else if (position == 3) {
				resId = R.string.um_paizhao_lj4_click;
			} else if (position == 4) {
				resId = R.string.um_paizhao_lj5_click;
			} else if (position == 5) {
				resId = R.string.um_paizhao_lj6_click;
			} else if (position == 6) {
				resId = R.string.um_paizhao_lj7_click;
			} else if (position == 7) {
				resId = R.string.um_paizhao_lj8_click;
			} else if (position == 8) {
				resId = R.string.um_paizhao_lj9_click;
			} else if (position == 9) {
				resId = R.string.um_paizhao_lj10_click;
			} else if (position == 10) {
				resId = R.string.um_paizhao_lj11_click;
			} else if (position == 11) {
				resId = R.string.um_paizhao_lj12_click;
			} else if (position == 12) {
				resId = R.string.um_paizhao_lj13_click;
			} else if (position == 13) {
				resId = R.string.um_paizhao_lj14_click;
			} else if (position == 14) {
				resId = R.string.um_paizhao_lj15_click;
			} else if (position == 15) {
				resId = R.string.um_paizhao_lj16_click;
			} else if (position == 16) {
				resId = R.string.um_paizhao_lj17_click;
			} else if (position == 17) {
				resId = R.string.um_paizhao_lj18_click;
			} else if (position == 18) {
				resId = R.string.um_paizhao_lj19_click;
			} else if (position == 19) {
				resId = R.string.um_paizhao_lj20_click;
			} else if (position == 20) {
				resId = R.string.um_paizhao_lj21_click;
			} else if (position == 21) {
				resId = R.string.um_paizhao_lj22_click;
			} else if (position == 22) {
				resId = R.string.um_paizhao_lj23_click;
			} else if (position == 23) {
				resId = R.string.um_paizhao_lj24_click;
			} else if (position == 24) {
				resId = R.string.um_paizhao_lj25_click;
			} else if (position == 25) {
				resId = R.string.um_paizhao_lj26_click;
			} else if (position == 26) {
				resId = R.string.um_paizhao_lj27_click;
			} else if (position == 27) {
				resId = R.string.um_paizhao_lj28_click;
			}
			Umeng.onEvent(this, resId);
			// The same event is also posted with the filter position and a millisecond timestamp
			// attached.
			ContentValues cv = new ContentValues();
			cv.put("filter_id", position);
			cv.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(this, resId, cv);
			mGPUImage.getTools().setCurrent(position); // 切换滤镜
			mFilterHub.setSeletion(mGPUImage.getTools().current());
		}
	}
	
	/**
	 * Also removes the pending 5 s timeout so that it cannot fire during a later capture.
	 */
	private void releaseTakePictureStatus() {
		synchronized (this) {
			mInTakePicture = false;
			mCancelHandle.removeCallbacks(mCancelRunnable);
		}
		 
	}
	
	private void pictureCachereset() {
		// Blocks the calling thread (the UI thread when called from onPause) until any full-size
		// picture write in progress has reopened the condition.
		mBitmapTreatCondition.block();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch hides the guide. During a capture, every touch is consumed here before it
		// reaches any view.
		mGuideHub.show(false);
		return mInTakePicture ? true : super.dispatchTouchEvent(ev);
	}
	
	//更新图库的方法，对应mediastore的处理。
	private void saveImageToMediaScanner(File dstFile) {
		 // Asks the media scanner to index the new file so that it shows up in the system gallery;
		 // no MIME type or completion callback is supplied.
		 MediaScannerConnection.scanFile(this.getApplicationContext(), new String[] {dstFile.toString() }, 
        		 null, null);
	}


	@Override
	public void onPause() {
		// The camera is released before waiting on pictureCachereset, and the capture lock is
		// cleared so that touches work again after resume.
		closeCamera();
		mCamera.invalidate();
		mInTakePicture = false;
		JYOrientationProvider.getInstance().stop();
		// location
		JYLocationProvider.getInstance().stop();
		pictureCachereset();
		super.onPause();
	}



	@Override
	public void onResume() {

		super.onResume();

		// Reopens whichever camera was last in use, so the front/back choice survives a pause.
		openCamera(mCameraId);

		// get location
		JYLocationProvider.getInstance().start(this);

		JYOrientationProvider.getInstance().start();
		JYOrientationProvider.getInstance().setCallBackRunnable(mOrientationRunnable);

		// The guide and the gallery refresh run only on the first resume. Activity.runOnUiThread
		// runs the code at once when it is already on the UI thread.
		if (first) {
			runOnUiThread(new Runnable() {
				public void run() {
					mGuideHub.show(true);
					mGalleryHub.notifyGallery();
				}
			});
			
			first = false;
		}
	}

	/**
	 * Advances mCurrentRatio one step and shows the new ratio's icon. If the stored ordinal
	 * matches none of the three cases, only the gallery UI is adjusted.
	 */
	private void switchRatio(View view) {
		
		ImageButton btn = null;
		int id = R.drawable.camera_header_raito_1x1;
		if (view instanceof ImageButton) {
			btn = (ImageButton) view;
		}

		if (mCurrentRatio == Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal()) {
			// 改变按钮背景
			mCurrentRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal();
			id = R.drawable.camera_header_raito_3x4;
			swithToThreeToFour();
		} else if (mCurrentRatio == Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal()) {
			// 改变按钮背景
			mCurrentRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal();
			id = R.drawable.camera_header_raito_1x1;
			swithToOneToOne();
		} else if (mCurrentRatio == Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal()) {
			// 改变按钮背景
			mCurrentRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal();
			id = R.drawable.camera_header_raito_full;
			swithToFull();
		}
		
		if (btn != null) {
			btn.setImageDrawable(getResources().getDrawable(id));
		}
		mGalleryHub.adjustUIAfterRatioChanged();
	}

	/**
	 * Grid bounds per ratio. For 3:4 with a 1080 px wide root and a 150 px header, the grid runs
	 * from y=150 to 150 + 1440 = 1590. For 1:1, the top also skips the filter bar and the height
	 * equals the width.
	 */
	private void setGridInfo() {
		// 设置网格线起始位置
		if (mCurrentRatio == Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal()) {
			mPreviewLayout.setGirdRect(0, 0, mRootView.getMeasuredWidth(), mRootView.getMeasuredHeight());
		} else if (mCurrentRatio == Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal()) {
			int t = mHeaderView.getMeasuredHeight();
			int b = t + (int) (mRootView.getMeasuredWidth() / 3f * 4);
			mPreviewLayout.setGirdRect(0, t, mRootView.getMeasuredWidth(), b);
		} else if (mCurrentRatio == Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal()) {
			int t = mHeaderView.getMeasuredHeight() + mFilterHub.getFilterBarHeight();
			int b = t + mRootView.getMeasuredWidth();
			mPreviewLayout.setGirdRect(0, t, mRootView.getMeasuredWidth(), b);
		}
	}

	//切换成全屏模式
	private void swithToFull() {

		// 调整头部和尾部的颜色
		mHeaderView.setBackgroundColor(HEAD_BG_COLOR_TRANSPARENT);
		mBottomView.setBackgroundColor(BACKGROUND_COLOR_TRANSPARENT);

		mPreviewLayout.setGirdRect(0, 0, mRootView.getMeasuredWidth(), mRootView.getMeasuredHeight());

		// Measured root size, for example 1080/1920 = 0.5625. The renderer then draws from the
		// very top with no header offset.
		float ratio = mRootView.getMeasuredWidth() / (float) mRootView.getMeasuredHeight();
		mRatio = ratio;
		mPasterHub.adjustPasterLayerLayoutParams(mRatio);;
		mGPUImage.getRenderer().setSizeRatio(0, 0, mRatio);
	}

	//切换成 3 比 4 的模式
	private void swithToThreeToFour() {
		mHeaderView.setBackgroundColor(HEAD_BG_COLOR);
		mBottomView.setBackgroundColor(BACKGROUND_COLOR);
		// The preview starts below the header and is 4/3 of the width tall.
		int t = mHeaderView.getMeasuredHeight();
		int b = t + (int) (mRootView.getMeasuredWidth() / 3f * 4);
		mPreviewLayout.setGirdRect(0, t, mRootView.getMeasuredWidth(), b);
		mRatio = 3f/4f;
		mPasterHub.adjustPasterLayerLayoutParams(mRatio);;
		mGPUImage.getRenderer().setSizeRatio(0, t, mRatio);
	}


	// 换成1 比 1 的界面
	private void swithToOneToOne() {
		mHeaderView.setBackgroundColor(HEAD_BG_COLOR);
		mBottomView.setBackgroundColor(BACKGROUND_COLOR);
		// The square preview starts below both the header and the filter bar.
		int t = mHeaderView.getMeasuredHeight() + mFilterHub.getFilterBarHeight();
		int b = t + mRootView.getMeasuredWidth();
		mPreviewLayout.setGirdRect(0, t, mRootView.getMeasuredWidth(), b);
		mRatio = 1.0f;
		mPasterHub.adjustPasterLayerLayoutParams(mRatio);;
		mGPUImage.getRenderer().setSizeRatio(0, t, mRatio);
	}
	
	@Override
	public void onClick(View view) {
		
		// Ratio, grid, flash and camera-switch buttons do nothing while a photo is being
		// previewed.
		boolean isPhotoMode = mDisplayHub.isShowing();
		int id = view.getId();
		if (id == R.id.btn_header_back) {
			onBackPressed();
		} else if (id == R.id.btn_header_ratio) {
			if (!isPhotoMode) {
				// Paster info is saved before the ratio changes the paster layer and restored
				// afterwards, so stickers survive the resize.
				mPasterHub.savePasterInfoBeforeSwitchRatio();
				switchRatio(view);
				// 显示贴图
				mPasterHub.restorePasterInfoAfterSwitchRatio();
			}
		} else if (id == R.id.btn_header_line) {
			if (!isPhotoMode) {
				setGridInfo();
				mPreviewLayout.showGrid();
				// The button's selected state follows the grid's actual visibility after showGrid.
				view.setSelected(mPreviewLayout.gridIsShow());
			}
		} else if (id == R.id.btn_header_flash) {
			if (!isPhotoMode) {
				switchFlashMode();
			}
		} else if (id == R.id.btn_header_switch) {
			if (!isPhotoMode) {
				switchCamera();
			}
		} else if (id == R.id.camera_capture) {
			snapPicture();
		} else if (id == R.id.camera_photo_bar_hide_btn) {
			handlePhotoHiddenButtonClick();
		} else if (id == R.id.camera_bottom_next_step) {
			handleNextStepButtonClick();
		} else if (id == R.id.camera_photo_album) {
			handlePhotoAlbumButtonClick();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Umeng.onEvent(this, R.string.um_paizhao_choosepic_all20);
		StatisticsUtil.post(this, R.string.um_paizhao_choosepic_all20);
		switchToPhotoPreviewMode(position);
	}

	

	@Override
	public void onBackPressed() {
		mGuideHub.show(false);
		
		Umeng.onEvent(this, R.string.um_paizhao_camera_goalbum20);
		if ("camera_from_one_key_use".equals(mFrom)) {
			// The one-key-use entry clears the shared photo tag before leaving.
			BigObject.Tag.sPhotoTag = null;
		}
		closeCamera();
		super.onBackPressed();
	}

	/**
	 * Index into mParameters.supportFlash; openCamera resets it from the saved preference.
	 */
	private int mFlashModeCur = 0;
	//闪光灯循环。
	private void switchFlashMode() {
		// Cycles through the supported modes, wrapping to the start: with 3 modes and index 2, the
		// index becomes 3 and then 0.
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
	//调整闪光灯显示。
	private void invalidaeFlashMode() {
		// Applies the chosen mode, stores it under "flash_mode" with a synchronous commit so the
		// next openCamera restores it, and picks the icon. Values 0, 1 and 2 map to auto, off and
		// on; any other value gets a toast and the off icon.
		mParameters.flash = mParameters.supportFlash[mFlashModeCur];
		mCamera.setParameter(mParameters, true);

		mParametersPreferences.edit().putInt("flash_mode", mParameters.flash)
				.commit();

		switch (mParameters.flash) {
		case 0: // 自动
			mBtnFlash.setImageResource(R.drawable.camera_header_flash_auto);
			break;
		case 1: // 关闭
			mBtnFlash.setImageResource(R.drawable.camera_header_flash_off);
			break;
		case 2: // 打开
			mBtnFlash.setImageResource(R.drawable.camera_header_flash_on);
			break;

		default:
			Toast.makeText(this, "不支持的闪光灯类型", Toast.LENGTH_SHORT).show();

			mBtnFlash.setImageResource(R.drawable.camera_header_flash_off);
			break;
		}
	}

	// 切换相机
	private void switchCamera() {
		// Refused while a switch or a capture is in progress. mInSwitch is cleared later by the
		// runnable that openCamera queues, not here.
		if (mInSwitch || mInTakePicture) { // 正在切换或拍照时不切换
			return;
		}
		synchronized (this) {
			mInSwitch = true;
		}
		// Toggles between ids 0 and 1 with a fixed count of 2.
		int cameraNum = 2;
		mCameraId = (mCameraId + 1) % cameraNum;
		mGPUImage.getRenderer().startAnimation();
		closeCamera();

		mGPUImage.getRenderer().stopAnimation();
		openCamera(mCameraId);
	}

	private void closeCamera(){
		mCamera.closeCamera();
	}

	//判断图片分辨率。
	private int determinSizeFromFreq(int cpufreq) {
		int[] FREQ = { 2000000, 1750000, 1500000, 0 };
		int[] SIZE = { 8000, 4000 , 2500, 2000};

		for (int index = 0; index < FREQ.length; index++) {
			if (cpufreq > FREQ[index]) {
				return SIZE[index];
			}
		}
		return 2000;
	}

	private void openCamera(int cameraId) {
		// Converts the display rotation into degrees to offset the camera's mounting angle.
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}
		
		//打开相机。
		mCamera.openCamera(cameraId);
		mCamera.getParameter(mParameters);
		if (!mParameters.valid) {
			Toast.makeText(this, "无法打开相机，请检查权限设置", Toast.LENGTH_LONG).show();
		} else {
			final CameraInterface.Parameter info = mParameters;
			// For example, a camera degree of 90 with the display at 0 gives 90, and 270 with the
			// display at 90 gives (270 − 90 + 360) % 360 = 180.
			final int _degrees = (info.degree - degrees+360)%360;
			if (Build.VERSION.SDK_INT >= 10) {
				// This work is queued to run on the renderer's thread, where the GL texture size
				// is available. requestRender afterwards triggers a draw so the queued runnable
				// actually runs.
				mGPUImage.getRenderer().runOnDraw(new Runnable() {
					public void run() {
						int maxPicturesize = mGPUImage.getRenderer().getMaxTextureSize();

						// 根据CPU的主频限制图片大小。
						int limitsize = determinSizeFromFreq(mCpuMaxFreq);
						// The picture size is the smaller of the GL maximum texture size and the
						// CPU-based limit.
						if (maxPicturesize > limitsize) {
							maxPicturesize = limitsize;
						}

						mParameters.maxPictureSize = maxPicturesize;
						// Parameters are read back right after setting them, so the later preview
						// sizes come from what the camera reports.
						mCamera.setParameter(mParameters, false);
						mCamera.getParameter(mParameters);

						mGPUImage.getRenderer().setRotation(_degrees, info.flipH, false);
						mGPUImage.getRenderer().setSize(
								info.previewWidth,
								info.previewHeight);

						// 调整预览图片大小
						int t = mHeaderView.getHeight();
						if (mRatio == 1.0f) {
							t += mFilterHub.getFilterBarHeight();
						}
						
						if (mRatio < 0.75f) {
							t = 0;
						}
						
						mGPUImage.getRenderer().setSizeRatio(0, t, mRatio); // 调整图片大小

						mGPUImage.getRenderer().setUsingSurfaceTexture(true);
						mCamera.startPreview(mGPUImage.getRenderer().getSurfaceTexture(), (CameraInterface.ImageCallBack) null);
						mCamera.focus(null, 0, 0, -1);
						mCamera.invalidate();

						// Reached only once preview has restarted, which lets snapPicture and
						// switchCamera proceed again.
						synchronized (StoryCameraActivity.this) {
							mInSwitch = false;
						}
					}
				});
				mGPUImage.requestRender();
			} else {
				Toast.makeText(this, "不支持的版本", Toast.LENGTH_SHORT).show();
			}
			//调整闪光灯显示。
			if (mParameters.supportFlash == null
					|| mParameters.supportFlash.length <= 1) {
				mBtnFlash.setVisibility(View.GONE);
			} else {
				mBtnFlash.setVisibility(View.VISIBLE);

				// Restores the saved mode; −1 (nothing saved) falls back to the first supported
				// mode. If the saved value is not in the list, the index stays 0 and
				// invalidaeFlashMode applies the first mode.
				mParameters.flash = mParametersPreferences.getInt("flash_mode",
						-1);
				if (-1 == mParameters.flash) {
					mParameters.flash = mParameters.supportFlash[0];
				}
				mFlashModeCur = 0;
				for (int i = 0; i < mParameters.supportFlash.length; i++) {
					if (mParameters.supportFlash[i] == mParameters.flash) {
						mFlashModeCur = i;
					}
				}
				invalidaeFlashMode();
			}

			mCamera.invalidate();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1011
				&& resultCode == 1011) {
			if (data != null && data.getExtras() != null) {
				Serializable arg = data.getExtras().getSerializable(
						"extra_photos");
				if (arg != null) {
					List<String> paths = (List<String>) arg;
					goToPublish(paths);
				}
			}
		} else if (resultCode == 1030) { // 删除照片
			// Clears the paster data handed over through BigObject before applying the returned
			// selection.
			resetGlobalPasterDatas();
			if (data != null) {
				Serializable arg = data.getSerializableExtra("extra_photos");
				if (arg != null) {
					List<GalleryItem> newData = (List<GalleryItem>) arg;
					mGalleryHub.updateSelectedItems(newData);
					// An empty selection returns the screen to capture mode and hides the next
					// button; otherwise the next button is shown.
					if (newData != null && newData.size() == 0) {
						switchToTakePictureMode();
						if (mBtnNext != null) {
							mBtnNext.setVisibility(View.INVISIBLE);
						}
					} else {
						if (mBtnNext != null) {
							mBtnNext.setVisibility(View.VISIBLE);
						}
					}
				} else { // 删除所有照片
					
					List<GalleryItem> newData = new ArrayList<GalleryItem>();
					mGalleryHub.updateSelectedItems(newData);
					
					if (newData != null && newData.size() == 0) {
						switchToTakePictureMode();
						if (mBtnNext != null) {
							mBtnNext.setVisibility(View.INVISIBLE);
						}
					} else {
						if (mBtnNext != null) {
							mBtnNext.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}  		
	}

	//不同来源图库的获取结果及跳转处理。
	private void goToPublish(List<String> paths) {
		
		if (GenderUtil.isMale(getApplicationContext())) {
			Umeng.onEvent(R.string.um_paizhao_edit_man);
		} else {
			Umeng.onEvent(R.string.um_paizhao_edit_woman);
		}

		Intent intent = new Intent(
				StoryCameraActivity.this,
				InConfig.InActivity.PUBLISH.getActivityClass());
		if ("camera_from_publish_gallery".equals(mFrom))	{
			intent.putExtra("extra_photos",
					(Serializable) paths);
			
		} else{// 跳转到publish
			BeanLoginData loginData = LoginPrefs.getInstance(getApplicationContext()).
					getLoginData();
			String uid = loginData.id;
			String token = loginData._token;
			
			//初始化发布逻辑。
			boolean success = PublishHelper.getInstance(getApplicationContext()).initPublish(uid, 
					token, paths, mIsFromSimplePlay);

			if (!success) {
				toastShort("init failed, please retry");
				return;
			}
			
			BigObject.sPassToPublicPasters = mPasterHub.getPasterData();
			BigObject.sPassToPublicArtTexts = mPasterHub.getWordartData();
			mPasterHub.adjustPasterLocation();
		}

		//如果来自图库，通知关闭相册页面。
		if ("camera_from_publish_gallery".equals(mFrom)
				|| "camera_from_gallery".equals(mFrom)) {
			FinishAlbumEvent event = new FinishAlbumEvent();
			// Sets bit value 2 in the event's target before posting, so the album screens that
			// opened this camera can close.
			event.target |= 2;
			EventBus.getDefault().post(event);
		} 
		// The camera is released and the activity finished once publish has been launched.
		InLauncher.startActivity(StoryCameraActivity.this, intent);
		closeCamera();
		finish();
	}
	//运用到BIgObject中的pagerData,ArtData
	private void prepareGlobalPasterDatas() {
		if (mPasterHub != null) {
			BigObject.sPassToPublicPasters = mPasterHub.getPasterData();
			BigObject.sPassToPublicArtTexts = mPasterHub.getWordartData();
			mPasterHub.adjustPasterLocation();
		}
	}
	
	private void resetGlobalPasterDatas() {
		BigObject.sPassToPublicPasters = null;
		BigObject.sPassToPublicArtTexts = null;
	}
	
	 /**
     * reedit相关的实现逻辑。1前期弹出对话框。2设置界面点击相关的监听，并按照相关的类型进行处理。3操作关闭的处理
     */
    private ReeditDialog mDialogReEdit;
   
    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialogInterface) {
		}
	};
	
	/**
	 * Confirm clears the handed-over paster data and opens publish with no extras, so the saved
	 * draft is used, then closes this screen. Cancel resets the saved publish preferences. The
	 * dialog is dismissed in either case.
	 */
	private View.OnClickListener mDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (mDialogReEdit != null) {
				if (mDialogReEdit.isClickOnConfirmButton(id)) {// 继续发布
					resetGlobalPasterDatas();
					// 跳转至发布
					Umeng.onEvent(StoryCameraActivity.this, R.string.um_paizhao_fabufail_keeponfabu20);
					Intent intent = new Intent(StoryCameraActivity.this, InConfig.InActivity.PUBLISH.
							getActivityClass());
					startActivity(intent);
					closeCamera();
					finish();
				} else if (mDialogReEdit.isClickOnCancelButton(id)) {// 取消,重新发布
					Umeng.onEvent(StoryCameraActivity.this, R.string.um_paizhao_fabufail_fabuagain20);
					PublishHelper.getInstance(getApplicationContext()).resetSharePreference();
				}

				mDialogReEdit.dismiss();
			}
		}
		
	};
	

	private void initReEditPopup() {
		mDialogReEdit = new ReeditDialog(StoryCameraActivity.this, R.style.
				dialog_style_common);
		mDialogReEdit.setConfirmButtonClickListener(mDialogClickListener);
		mDialogReEdit.setCancelButtonClickListener(mDialogClickListener);
		mDialogReEdit.setOnCancelListener(mOnCancelListener);
	}

	/**
	 * Sends the current selection and findMaxSelectedNum to the album picker. Request code 1011
	 * matches the branch in onActivityResult that publishes the returned paths.
	 */
	private void handlePhotoAlbumButtonClick() {
		Umeng.onEvent(this, R.string.um_paizhao_album20); // UMENG 点击从相册选取按钮

		Intent intent = new Intent(getBaseContext(),
				PublishGalleryActivity.class);
		intent.putExtra("from", "from_camera");
		if (mGalleryHub != null) {
			int left = mGalleryHub.findMaxSelectedNum();
			intent.putExtra("pre_paths", (Serializable) mGalleryHub.getSelectedItemsOfString());
			intent.putExtra("current_count", left);
		}
		BigObject.sPassToPublicPasters = mPasterHub.getPasterData();
		BigObject.sPassToPublicArtTexts = mPasterHub.getWordartData();
		mPasterHub.adjustPasterLocation();
		startActivityForResult(intent, 1011);
	}

	/**
	 * Collects the absolute paths of the selected photos in strip order; with nothing selected,
	 * only a toast is shown.
	 */
	private void handleNextStepButtonClick() {
		if (mGalleryHub != null) {
			List<PhotoInfo> list = mGalleryHub.getSelectedItems();
			List<String> paths = new ArrayList<String>();
			if (list.size() > 0) {
				int count = list.size();
				for (int i = 0; i < count; i++) {
					paths.add(list.get(i).getPath_absolute());
				}
				Umeng.onEvent(this, R.string.um_paizhao_next20);
				StatisticsUtil.post(this, R.string.um_paizhao_next20);
				goToPublish(paths);
			} else {
					toastShort("未选中任何照片");
			}
		}
		
	}

	private void handlePhotoHiddenButtonClick() {
		mGalleryHub.handleHideButtonClick();
	}


	//拍照处理，点处理按钮时候呼唤的命令。
	private void snapPicture() {
		if (switchToTakePictureMode()) {
			return;
		}
		
		if (!mInTakePicture && !mInSwitch) {
			
			// The lock and its 5 s timeout are set before takePicture, so a second press before
			// the callback is refused.
			synchronized (this) {// 保证这一次只进行一次拍照操作
				mInTakePicture = true;
				mCancelHandle.postDelayed(mCancelRunnable, 5000);
			}
			mCamera.takePicture(mPicureCallback);
			Umeng.onEvent(this, R.string.um_paizhao_kaca20);
			StatisticsUtil.post(this, R.string.um_paizhao_kaca20);
			int position = mGPUImage.getTools().getCurrentFilterIndex();
			// Statistics
			LibProxy.Statistic.statisticSnapCapture(this, position);
			// The photo strip is hidden while the new shot is processed.
			mGalleryHub.hide();
		} else {
			if (mTakePictureMes != null) {
				mTakePictureMes.cancel();
			}
			mTakePictureMes = Toast.makeText(getBaseContext(), "请稍等再拍照", Toast.LENGTH_SHORT);
			mTakePictureMes.show();
		}
	}

	@Override
	public void onHeaderViewClick() {
		
	}

	@Override
	public void onFooterViewClick() {
		// The strip's footer leads to the album; see goToAlbum.
		goToAlbum();
	}

	@Override
	public void onItemClick(int position) {
		Umeng.onEvent(this, R.string.um_paizhao_choosepic_all20);
		StatisticsUtil.post(this, R.string.um_paizhao_choosepic_all20);
		switchToPhotoPreviewMode(position);
	}
	
	/**
	 * The two gallery entries return result 1040 with the selected paths (possibly an empty list)
	 * and finish. The one-key-use entry opens the CAMERA activity from InConfig with request 1010,
	 * passing any selection and the paster data. Any other entry does nothing.
	 */
	private void goToAlbum() {
		if ("camera_from_gallery".equals(mFrom) || "camera_from_publish_gallery".equals(mFrom)) {
			List<PhotoInfo> list = mGalleryHub.getSelectedItems();
			Intent intent = new Intent();
			List<GalleryItem> arg = new ArrayList<GalleryItem>();
			if (list != null && list.size() > 0) { // 传递值
				for (PhotoInfo info : list) {
					GalleryItem item = new GalleryItem();
					item.path = info.path;
					arg.add(item);
				}
			}
			intent.putExtra("extra_photos", (Serializable) arg);
			setResult(1040, intent);
			finish(); 
		} else if ("camera_from_one_key_use".equals(mFrom)) {
			Intent intent = new Intent(StoryCameraActivity.this, InConfig.InActivity.CAMERA.getActivityClass());
			List<PhotoInfo> list = mGalleryHub.getSelectedItems();
			if (list != null && list.size() > 0) { // 传递值
				List<GalleryItem> arg = new ArrayList<GalleryItem>();
				for (PhotoInfo info : list) {
					GalleryItem item = new GalleryItem();
					item.path = info.path;
					arg.add(item);
				}
				intent.putExtra("extra_photos", (Serializable) arg);
			}
			prepareGlobalPasterDatas();
			intent.putExtra("from", "gallery_from_camera");
			startActivityForResult(intent, 1010);
		}
	}
	
	//方向变化后重新对焦
	private Runnable mOrientationRunnable = new Runnable() {
		public void run() {
			Log.i("CameraActivity3", "Refocus");
			if (mCamera != null) {
				mCamera.focus(null, 0, 0, -1);
			}
		}
	};
	
	/**
	 * Filled by getParameter in openCamera and shared with the runnable that openCamera queues on
	 * the renderer's thread.
	 */
	private CameraInterface.Parameter mParameters = new CameraInterface.Parameter();
	private CameraRootView mRootView = null;
	private CameraFocusImageView mFocusView;
    private GPUImage mGPUImage;
	/**
	 * Builds a thumbnail and flies it into the photo strip on the UI thread, while this callback's
	 * own thread writes the full image to disk. It then waits for the animation to end before
	 * filling the strip slot and releasing the capture lock. If there is no output file or no
	 * thumbnail, nothing here releases the lock, so only the 5 s timeout or onPause clears it.
	 */
	private CameraInterface.ImageCallBack mPicureCallback = new CameraInterface.ImageCallBack() {

		@Override
		public void onHandle(final byte[] data, final int w, final int h, final int format) {
			// 拍照后的处理：生成缩略图动画并保存原图
			final File pictureFile = StorageHelper.getOutputFile(0);
			if (pictureFile != null) {
				// Memory info is passed to JYImageHandler only when the ActivityManager was
				// obtained; otherwise null is passed.
				ActivityManager.MemoryInfo outInfo = null;
				if (mActivityManager != null) {
					outInfo = new ActivityManager.MemoryInfo();
					mActivityManager.getMemoryInfo(outInfo);
				}
				final JYImageHandler handler = new JYImageHandler(mGPUImage, mRatio,
						outInfo);

				
				final Bitmap bitmap = handler.getThumbnail(data, w, h, format);
				
				if (bitmap == null) {
					Log.e(TAG, "InValid Picture!");
				} else {
					// The callback thread blocks on this until the fly-in animation has finished,
					// so the strip slot is filled only after the animation ends.
					final ConditionVariable v = new ConditionVariable();
					runOnUiThread(new Runnable() {
						public void run() {

							// 缩略图飞入照片栏的动画
							Rect r = new Rect();
							// An empty slot is added first so that the strip rectangle read next
							// includes the animation's target.
							mGalleryHub.addEmptySeatBeforeCapture();
							mGalleryHub.getGlobalVisibleRect(r);
									
							float desity = DisplayUtil.getDensity();
							// The target is 57 dp square, for example 114 px at density 2.0,
							// offset 10 dp right and 9.5 dp down from the strip's top-left corner.
							int destWidth = (int)(57 * desity);
							int destHeight = (int)(57 * desity);
							
							mRootView.setDestSize(destWidth, destHeight);
							int destX = (int)(r.left + 10 * desity);
							int destY = (int)(r.top + 9.5 * desity);
							
							// The animation starts at the screen centre with a start size of a
							// quarter of the screen width.
							int anchorWidth = DisplayUtil.getScreenWidth() / 2;
							int anchorHeight = DisplayUtil.getScreenHeight() / 2;
							mRootView.startAnimation(anchorWidth, anchorHeight, destX, destY,
									DisplayUtil.getScreenWidth() / 4, 1000, bitmap,
									new Runnable() {

										@Override
										public void run() {
											

											v.open();
											// The thumbnail is recycled only after the animation
											// has finished drawing it.
											bitmap.recycle();
										}
									});
						}
					});
					// Closed before the write so that onPause, through pictureCachereset, waits
					// until the file is complete.
					mBitmapTreatCondition.close();
					File file = new File(pictureFile.getAbsolutePath());
					try {
						file.getParentFile().mkdirs();
						FileOutputStream fstream = new FileOutputStream(file);
						try {
							// The finally block closes the stream even if encoding throws.
							handler.treatWholeBitmap(fstream, data, w, h, format);
						} finally {
							fstream.close();
						}
						
						saveImageToMediaScanner(pictureFile);

						// after save
						final File finalFile = file;
						runOnUiThread(new Runnable() {
							public void run() {
								EventBus.getDefault().post(new AlbumTakePhotoEvent(finalFile
										.getAbsolutePath())); // 直接刷新相册
							}
						});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Placed after the catch blocks, so a caught file or IO error still reopens
					// the condition and does not leave onPause blocked.
					mBitmapTreatCondition.open();

					v.block();
				
					// after save
					runOnUiThread(new Runnable() {
						public void run() {
							mGalleryHub.fillEmptySeatAfterCapture(pictureFile);
							
							releaseTakePictureStatus();
						}
					});
				}
			}
		}
	};
	
	/**
	 * The focus result may arrive off the UI thread, so the ring update is posted to it; only
	 * camera 0 passes this callback.
	 */
	private final CameraInterface.FocusCallBack autoFocusCallback = new CameraInterface.FocusCallBack() {
		@Override
		public void onHandle(boolean success) {
			if (success) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mFocusView != null) {
							mFocusView.onFocusSuccess();
						}
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mFocusView != null) {
							mFocusView.onFocusFailed();
						}
					}
				});
			}
		}
	};

}
