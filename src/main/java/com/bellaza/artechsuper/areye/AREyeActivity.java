/*
 * Runs a camera AR scan screen. After a short delayed start it builds the views and the camera,
 * fetches init data from the server, then downloads and unzips a detection model. Once the model
 * is ready, camera detections feed both QR decoding and a lookup of recommended activities that
 * can open a page. The init response drives everything after it: it sets the model address and
 * version and fills the recommendation pager. A failure at the request, download or unzip step
 * shows a retry button that restarts from the request. While scanning, one Handler sweeps a line
 * down the screen and another repeats a tip toast; an EventBus event swaps the scan UI for a video
 * player whose corner markers animate outward, and Back undoes that. Most methods first ask
 * Robust's PatchProxy whether a replacement is installed and, if so, dispatch to it and skip their
 * own body.
 */
package com.bellaza.artechsuper.areye;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.Result;
import com.bellaza.app.camera.R;
import com.bellaza.artechsuper.areye.video.AREyeVideoView;
import com.bellaza.camera2.dispatcher.BeanAREye;
import com.bellaza.camera2.dispatcher.DownloadManager;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.AREyeEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.in.widget.viewpager.AutoLoopViewPager;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @features: 超级APP_AR扫一扫页面
 */

@RouterPath(path = "camera/areye")
public class AREyeActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Robust redirect hook read by every PatchProxy.isSupport check in this class; while no
	 * redirect is reported, each method runs its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// When PatchProxy reports a patch for this method, accessDispatch runs it with the same
		// arguments and the body below is skipped; the same guard opens the other methods.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3013, new Class[]{Bundle.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3013, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ar_eye);
		// Registration is checked first because EventBus rejects registering the same subscriber
		// twice.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		// Screen size is read once here; initCamera sizes the preview from it and showScanLine
		// sizes the sweep range from it.
		screenWidth = CameraUtils.getScreenWidth(this);
		screenHeight = CameraUtils.getScreenHeight(this);
		// topOffset is subtracted from the screen height when sizing the preview; it stays 0 in
		// this class, so the preview uses the full screen height.
		topOffset = 0;
		qrCode = new AREyeQRCode();
		arEyeManager = new AREyeManager();
		// Extras are optional; without them sceneName stays null and Back does not open the other
		// AR screen.
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			sceneName = getIntent().getExtras().getString("scene");
			arpasterId = getIntent().getExtras().getString("arpasterId");
			channel = getIntent().getExtras().getString("channel");
		}
	}

	@Override
	public void onResume()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3014, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3014, new Class[0], Void.TYPE);
			return;
		}
		super.onResume();
		// Setup runs only on the first resume, or after onPause has reset firstResume, and 500 ms
		// late; later resumes only restore the scan sweep and pager scrolling.
		if (firstResume)
		{
			// 延迟启动相机
			launchHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3043, new Class[0], Void.TYPE))
					{
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3043, new Class[0], Void.TYPE);
						return;
					}
					// Order matters: initViews creates the pager and adapter that the init
					// response fills, and launchCamera needs the cameraManager built by
					// initCamera.
					initViews();
					initCamera();
					requestArEyeInitData(requestCompleteListener);
					launchCamera();
				}
			}, 500);
			firstResume = false;
		}
		// Once the model is ready, re-adding the pre-draw listener with preDrawDone cleared
		// restarts, on the next draw, the scan sweep that onPause cancelled.
		if (modelReady)
		{
			preDrawDone = false;
			scanView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		}
		if (recommendPager != null)
		{
			recommendPager.startAutoScroll();
		}
	}

	@Override
	public void onPause()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3015, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3015, new Class[0], Void.TYPE);
			return;
		}
		super.onPause();
		// Only initViews sets loadingLayout, so null here means the delayed setup has not run yet;
		// its pending runnable is dropped and firstResume is set so the next onResume posts it
		// again.
		if (loadingLayout == null)
		{
			// 视图尚未初始化，恢复时重新延迟启动
			launchHandler.removeCallbacksAndMessages(null);
			firstResume = true;
		}
		closeCamera();
		if (modelReady)
		{
			scanView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		}
		if (scanAnimationHandler != null)
		{
			scanAnimationHandler.cancel();
		}
		if (videoView != null)
		{
			videoView.onPause();
		}
		if (recommendPager != null)
		{
			recommendPager.stopAutoScroll();
		}
		qrCode.invalidate();
	}

	@Override
	public void onDestroy()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3016, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3016, new Class[0], Void.TYPE);
			return;
		}
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		if (cameraManager != null)
		{
			cameraManager.onDestroy();
		}
		// Pending tip messages are cleared so no tip is shown after the screen is gone.
		uiHandler.removeCallbacksAndMessages(null);
		arEyeManager.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3017, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3017, new Class[0], Void.TYPE);
			return;
		}
		// Back first closes an open video, pausing it and bringing back the scan line and
		// recommendation list; only when no video is shown does it leave the screen.
		if (videoContainer != null && videoContainer.getVisibility() == View.VISIBLE)
		{
			if (videoView != null)
			{
				videoView.onPause();
			}
			videoContainer.setVisibility(View.GONE);
			showScanLine();
			recommendLayout.setVisibility(View.VISIBLE);
		} else
		{
			// When the screen was opened with a scene, the camera/ar screen is started with the
			// same three extras before this one finishes.
			if (!TextUtils.isEmpty(sceneName))
			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(this, Router.getActivityClassName("camera/ar")));
				intent.putExtra("scene", sceneName);
				intent.putExtra("arpasterId", arpasterId);
				intent.putExtra("channel", channel);
				startActivity(intent);
			}
			super.onBackPressed();
		}
	}

	/**
	 * Binds every view field and puts the screen into the loading state; it must run before
	 * anything that touches those fields, such as showLoadingState or the init response.
	 */
	private void initViews()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3018, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3018, new Class[0], Void.TYPE);
			return;
		}
		loadingLayout = getView(R.id.ll_ar_eye_loading);
		recommendLayout = getView(R.id.ll_ar_eye_recommend);
		retryButton = getView(R.id.iv_ar_eye_retry);
		retryButton.setOnClickListener(this);
		// The retry button stays hidden, still keeping its space in the layout, until showError
		// reveals it.
		retryButton.setVisibility(View.INVISIBLE);
		scanView = getView(R.id.iv_ar_eye_scan);
		videoContainer = getView(R.id.fl_ar_eye_video_container);
		slideLeftButton = getView(R.id.iv_ar_eye_slide_left);
		slideLeftButton.setOnClickListener(this);
		slideRightButton = getView(R.id.iv_ar_eye_slide_right);
		slideRightButton.setOnClickListener(this);
		scanLeftTop = getView(R.id.iv_ar_eye_scan_left_top);
		scanRightTop = getView(R.id.iv_ar_eye_scan_right_top);
		scanLeftBottom = getView(R.id.iv_ar_eye_scan_left_bottom);
		scanRightBottom = getView(R.id.iv_ar_eye_scan_right_bottom);
		// 推荐VP设置
		recommendPager = (AutoLoopViewPager) findViewById(R.id.vp_ar_eye_recommend);
		recommendPager.setBoundaryCaching(true);
		recommendPager.setAutoScroll(true);
		recommendPager.setInterval(5 * 1000);
		// The adapter starts empty and is only attached to the pager once the init response brings
		// a non-empty activity list.
		recommendAdapter = new AREyeRecommendAdapter(this);
		// 默认为加载状态
		showLoadingState(true);
	}

	private void startModelDownload()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3019, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3019, new Class[0], Void.TYPE);
			return;
		}
		// Without a model address there is nothing to scan with, so the screen closes.
		if (TextUtils.isEmpty(modelUrl))
		{
			finish();
			return;
		}
		// AREyeDownloadManager computes both paths from the model address; downloadAndUnzip writes
		// the archive to the first and extracts into the second.
		String zipPath = AREyeDownloadManager.generateZipPath("adrian", modelUrl);
		String unzipPath = AREyeDownloadManager.generateUnzipPath("adrian", modelUrl);
		downloadAndUnzip(zipPath, unzipPath);
	}

	private void initCamera()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3020, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3020, new Class[0], Void.TYPE);
			return;
		}
		// Without camera hardware the screen closes before any camera manager exists, so
		// launchCamera and closeCamera later return early on the null field.
		if (!CameraUtils.checkHardware(this))
		{
			finish();
			return;
		}
		// For a 1080 x 1920 screen with topOffset 0, ratio is 0.5625, previewWidth is 1080 and
		// previewHeight is 1080 / 0.5625 = 1920, which gives a full-screen preview.
		float ratio = screenWidth / ((float) (screenHeight - topOffset));
		cameraManager = new AREyeCameraManager(this, true);
		cameraManager.setCheckPermissionListener(permissionListener);
		cameraManager.setRatio(ratio);
		cameraManager.forbidFocusView(true);
		cameraContainer = (FrameLayout) findViewById(R.id.fl_ar_eye_container);
		previewWidth = screenWidth;
		previewHeight = (int) (previewWidth / ratio);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(previewWidth, previewHeight);
		// Index 0 places the camera view first in the FrameLayout, so it is drawn beneath the
		// container's other children.
		cameraContainer.addView(cameraManager.getCameraViewContainer(), 0, params);
	}

	private void launchCamera()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3021, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3021, new Class[0], Void.TYPE);
			return;
		}
		if (cameraManager == null)
		{
			return;
		}
		// Opens the preview at the size computed in initCamera and asks for the manager's maximum
		// picture size.
		cameraManager.launchCamera(0, previewWidth, previewHeight, cameraManager.getMaxPictureSize(), true);
	}

	private void closeCamera()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3022, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3022, new Class[0], Void.TYPE);
			return;
		}
		if (cameraManager == null)
		{
			return;
		}
		cameraManager.closeCamera();
	}

	private void showScanLine()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3023, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3023, new Class[0], Void.TYPE);
			return;
		}
		scanView.setVisibility(View.VISIBLE);
		// The measured height is only valid after layout, which is why this runs from the pre-draw
		// listener. The sweep ends one line-height above the screen bottom: a 1920 screen with a
		// 40 px line gives a range of 0 to 1880.
		final int height = scanView.getMeasuredHeight();
		scanAnimationHandler.setRange(0, screenHeight - height);
		// Steps are 5 ms apart, against ValueHandler's default of 50 ms.
		scanAnimationHandler.setFrameDelay(5);
		scanAnimationHandler.setUpdateListener(new ValueHandler.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(int currentValue)
			{
				if (PatchProxy.isSupport(new Object[]{currentValue}, this, changeQuickRedirect, false, 3044, new Class[]{int.class}, Void.TYPE))
				{
					PatchProxy.accessDispatch(new Object[]{currentValue}, this, changeQuickRedirect, false, 3044, new Class[]{int.class}, Void.TYPE);
					return;
				}
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scanView.getLayoutParams();
				// The line moves through its top margin, so scanView's parent must hand out
				// FrameLayout.LayoutParams for this cast to hold.
				layoutParams.setMargins(0, currentValue, 0, 0);
				scanView.setLayoutParams(layoutParams);
			}

			@Override
			public void onAnimationEnd()
			{
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3045, new Class[0], Void.TYPE))
				{
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3045, new Class[0], Void.TYPE);
					return;
				}
				// Resetting the range and starting again loops the sweep from the top until the
				// handler's messages are removed.
				scanAnimationHandler.setRange(0, screenHeight - height);
				scanAnimationHandler.start();
			}
		});
		scanAnimationHandler.start();
	}

	private void hideScanLine()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3024, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3024, new Class[0], Void.TYPE);
			return;
		}
		if (scanAnimationHandler != null)
		{
			// Each sweep step runs only from a queued message, so removing them stops the sweep.
			scanAnimationHandler.removeCallbacksAndMessages(null);
		}
		if (scanView != null)
		{
			scanView.setVisibility(View.GONE);
		}
	}

	private void downloadAndUnzip(final String zipPath, final String unzipPath)
	{
		if (PatchProxy.isSupport(new Object[]{zipPath, unzipPath}, this, changeQuickRedirect, false, 3025, new Class[]{String.class, String.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{zipPath, unzipPath}, this, changeQuickRedirect, false, 3025, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		// The download manager is created once and reused on later retries.
		if (downloadManager == null)
		{
			downloadManager = new AREyeDownloadManager(this);
		}
		// modelVersion fills both of the first two arguments.
		downloadManager.download(modelVersion, modelVersion, modelUrl, zipPath, new DownloadManager.OnDownloadListener()
		{
			@Override
			public void onProgress(float progress)
			{
			    // 目前没有进度回调
			}

			@Override
			public void onSuccess(String url)
			{
				if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 3046, new Class[]{String.class}, Void.TYPE))
				{
					PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 3046, new Class[]{String.class}, Void.TYPE);
					return;
				}
				// Unzip starts only after the archive has downloaded; each step reports its own
				// error code so retry can be offered.
				downloadManager.unzip(url, zipPath, unzipPath, new DownloadManager.OnUnzipListener()
				{
					@Override
					public void onSuccess(String path)
					{
						if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 3048, new Class[]{String.class}, Void.TYPE))
						{
							PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 3048, new Class[]{String.class}, Void.TYPE);
							return;
						}
						// The version is recorded under model_version only after a successful
						// extraction.
						downloadManager.savePreference(modelVersion, "model_version");
						// From here on, modelReady and a cleared preDrawDone let onResume and the
						// pre-draw listener restart the scan sweep.
						modelReady = true;
						preDrawDone = false;
						// View and camera changes are posted to the UI thread, where Android views
						// must be touched.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3050, new Class[0], Void.TYPE))
								{
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3050, new Class[0], Void.TYPE);
									return;
								}
								if (scanView != null)
								{
									scanView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
								}
								showLoadingState(false);
								if (cameraManager != null)
								{
									// Both model files are expected in a framework folder inside
									// the unzip directory.
									cameraManager.initialize(unzipPath + File.separator + "framework" + File.separator + "inobject.model", unzipPath + File.separator + "framework" + File.separator + "inlogo.model");
									// Detections reach geekeyeDetectedListener only after the
									// models are loaded, and the first scan tip follows 3 seconds
									// later.
									cameraManager.setDetectedListener(geekeyeDetectedListener);
									// 启动Toast倒计时
								    uiHandler.sendEmptyMessageDelayed(0, 3 * 1000);
								}
							}
						});
					}

					@Override
					public void onFailed(String state)
					{
						if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 3049, new Class[]{String.class}, Void.TYPE))
						{
							PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 3049, new Class[]{String.class}, Void.TYPE);
							return;
						}
						showError(ERROR_CODE_UNZIP);
					}
				});
			}

			@Override
			public void onFailed(String state)
			{
				if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 3047, new Class[]{String.class}, Void.TYPE))
				{
					PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 3047, new Class[]{String.class}, Void.TYPE);
					return;
				}
				showError(ERROR_CODE_DOWNLOAD);
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3026, new Class[]{View.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3026, new Class[]{View.class}, Void.TYPE);
			return;
		}
		int id = view.getId();
		if (id == R.id.iv_ar_eye_slide_left)
		{
			try
			{
				// Left from the first item wraps to the last: with 4 items, position 0 goes to 3
				// and position 2 goes to 1.
				int currentPosition = recommendPager.getCurrentItem();
				if (currentPosition > 0)
				{
					recommendPager.setCurrentItem(--currentPosition, true);
				} else
				{
					recommendPager.setCurrentItem(recommendAdapter.getCount() - 1, true);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else if (id == R.id.iv_ar_eye_slide_right)
		{
			try
			{
				int currentPosition = recommendPager.getCurrentItem();
				// Right from the last item wraps to the first: with 4 items, position 3 goes to 0
				// and position 1 goes to 2.
				if (currentPosition < recommendAdapter.getCount() - 1)
				{
					recommendPager.setCurrentItem(++currentPosition, true);
				} else
				{
					recommendPager.setCurrentItem(0, true);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else if (id == R.id.iv_ar_eye_retry)
		{
			retryButton.setVisibility(View.INVISIBLE);
			// errorCode holds the step that failed most recently, as stored by showError.
			retryRequest(errorCode);
		}
	}

	/**
	 * 冷启动初始化接口
	 */
	private void requestArEyeInitData(final HttpCore.OnCompleteListener completeListener)
	{
		if (PatchProxy.isSupport(new Object[]{completeListener}, this, changeQuickRedirect, false, 3027, new Class[]{HttpCore.OnCompleteListener.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{completeListener}, this, changeQuickRedirect, false, 3027, new Class[]{HttpCore.OnCompleteListener.class}, Void.TYPE);
			return;
		}
		// The init call goes to the server on Constants.Link.HOST; its result reaches the
		// listener, which casts it to BeanAREye.
		HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/ar/arEyeInitial");
		httpLauncher.setOnCompleteListener(completeListener);
		httpLauncher.excute(BeanAREye.class);
	}

	private void showError(int errorCode)
	{
		if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 3028, new Class[]{Integer.TYPE}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 3028, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// The null check covers an error that arrives before initViews has bound the button; the
		// code is stored either way.
		if (retryButton != null)
		{
			retryButton.setVisibility(View.VISIBLE);
		}
		// Stored so that a tap on retry knows which step failed.
		this.errorCode = errorCode;
		// Each of the three codes maps to its own toast; any other value shows only the retry
		// button.
		switch (errorCode)
		{
			case ERROR_CODE_REQUEST:
				showToast2("Oops", "ERROR_CODE_REQUEST");
				break;
			case ERROR_CODE_DOWNLOAD:
				showToast2("Oops", "ERROR_CODE_DOWNLOAD");
				break;
			case ERROR_CODE_UNZIP:
				showToast2("Oops", "ERROR_CODE_UNZIP");
				break;
		}
	}

	private void retryRequest(int errorCode)
	{
		if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 3029, new Class[]{Integer.TYPE}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 3029, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Every retry restarts from the init request, whatever the code, because a successful
		// response calls startModelDownload and so repeats the download and unzip as well.
		requestArEyeInitData(requestCompleteListener);
		switch (errorCode)
		{
			case ERROR_CODE_REQUEST:
				break;
			case ERROR_CODE_DOWNLOAD:
				break;
			case ERROR_CODE_UNZIP:
				break;
		}
	}

	private void showLoadingState(boolean isLoading)
	{
		if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3030, new Class[]{Boolean.TYPE}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3030, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// Loading and the scan UI never show together: loading shows only the loading layout,
		// otherwise the recommendation list and scan line are shown. All three views must already
		// exist.
		loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		recommendLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
		scanView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
	}

	private BeanAREye.BeanAREyeDataAREyeActivity findActivityById(String aid)
	{
		if (PatchProxy.isSupport(new Object[]{aid}, this, changeQuickRedirect, false, 3031, new Class[]{String.class}, BeanAREye.BeanAREyeDataAREyeActivity.class))
		{
			return (BeanAREye.BeanAREyeDataAREyeActivity) PatchProxy.accessDispatch(new Object[]{aid}, this, changeQuickRedirect, false, 3031, new Class[]{String.class}, BeanAREye.BeanAREyeDataAREyeActivity.class);
		}
		// Returns null for an empty id, an adapter with no items, or no match; otherwise it
		// returns the first item whose aid equals the id. A detection label of 7 is looked up as
		// the string 7.
		if (!TextUtils.isEmpty(aid))
		{
			List<BeanAREye.BeanAREyeDataAREyeActivity> list = recommendAdapter.getItems();
			if (list != null)
			{
				for (BeanAREye.BeanAREyeDataAREyeActivity bean : list)
				{
					if (aid.equals(bean.aid))
					{
						return bean;
					}
				}
			}
		}
		return null;
	}

	private void animateCorners(final long duration, int transXLeft, int transYTop, int tranXRight, int transYBottom)
	{
		if (PatchProxy.isSupport(new Object[]{new Long(duration), new Integer(transXLeft), new Integer(transYTop), new Integer(tranXRight), new Integer(transYBottom)}, this, changeQuickRedirect, false, 3032, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{new Long(duration), new Integer(transXLeft), new Integer(transYTop), new Integer(tranXRight), new Integer(transYBottom)}, this, changeQuickRedirect, false, 3032, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// A running corner animation is cancelled so that two sets never drive the same views.
		if (cornerAnimatorSet != null)
		{
			cornerAnimatorSet.cancel();
		}
		cornerAnimatorSet = new AnimatorSet();
		cornerAnimatorSet.setDuration(duration);
		cornerAnimatorSet.setInterpolator(new OvershootInterpolator());
		cornerAnimatorSet.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
			}
		});
		// Each corner moves outward from its resting place: left corners by -transXLeft, right
		// ones by tranXRight, top ones by -transYTop and bottom ones by transYBottom. Every
		// animator starts at 0, so a repeated animation first snaps the corners back.
		ObjectAnimator leftTopXAnim = ObjectAnimator.ofFloat(scanLeftTop, "translationX", 0f, -transXLeft);
		ObjectAnimator leftTopYAnim = ObjectAnimator.ofFloat(scanLeftTop, "translationY", 0f, -transYTop);
		ObjectAnimator rightTopXAnim = ObjectAnimator.ofFloat(scanRightTop, "translationX", 0f, tranXRight);
		ObjectAnimator rightTopYAnim = ObjectAnimator.ofFloat(scanRightTop, "translationY", 0f, -transYTop);
		ObjectAnimator leftBottomXAnim = ObjectAnimator.ofFloat(scanLeftBottom, "translationX", 0f, -transXLeft);
		ObjectAnimator leftBottomYAnim = ObjectAnimator.ofFloat(scanLeftBottom, "translationY", 0f, transYBottom);
		ObjectAnimator rightBottomXAnim = ObjectAnimator.ofFloat(scanRightBottom, "translationX", 0f, tranXRight);
		ObjectAnimator rightBottomYAnim = ObjectAnimator.ofFloat(scanRightBottom, "translationY", 0f, transYBottom);
		// All eight animators run together under the set's shared duration and overshoot
		// interpolator.
		cornerAnimatorSet.play(leftTopXAnim)
				.with(leftTopYAnim)
				.with(rightTopXAnim)
				.with(rightTopYAnim)
				.with(leftBottomXAnim)
				.with(leftBottomYAnim)
				.with(rightBottomXAnim)
				.with(rightBottomYAnim);
		cornerAnimatorSet.start();
	}

	private void showToast2(String title, String content)
	{
		if (PatchProxy.isSupport(new Object[]{title, content}, this, changeQuickRedirect, false, 3033, new Class[]{String.class, String.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{title, content}, this, changeQuickRedirect, false, 3033, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		// Any failure while building or showing the toast is printed and ignored.
		try
		{
			AREyeToast toast = AREyeToast.makeText(this, title, content, Toast.LENGTH_SHORT);
			// Centred on screen and shifted 100 px upward.
			toast.setGravity(Gravity.CENTER, 0, -100);
			toast.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void takePicture(BaseRenderer.OnTakePicture listener)
	{
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 3034, new Class[]{BaseRenderer.OnTakePicture.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3034, new Class[]{BaseRenderer.OnTakePicture.class}, Void.TYPE);
			return;
		}
		// Only one capture may be in flight; isTakingPicture is cleared by scanBitmap's task, or
		// by the capture callback when it returns no bitmap.
		if (!isTakingPicture)
		{
			isTakingPicture = true;
			cameraManager.takePicture(listener);
		}
	}

	private void scanBitmap(final Bitmap bitmap)
	{
		if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 3035, new Class[]{Bitmap.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 3035, new Class[]{Bitmap.class}, Void.TYPE);
			return;
		}
		if (isFinishing()) return;
		// Decoding runs through arEyeManager's task queue rather than in the caller.
		arEyeManager.executeTask(new Runnable()
		{
			@Override
			public void run()
			{
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3051, new Class[0], Void.TYPE))
				{
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3051, new Class[0], Void.TYPE);
					return;
				}
				// The capture flag is cleared as soon as decoding begins, so a new capture may
				// start while this bitmap is still being decoded.
				isTakingPicture = false;
				long time = System.currentTimeMillis();
				Result result = qrCode.scanningImage(bitmap);
				long interval = System.currentTimeMillis() - time;
				// A failed decode invalidates qrCode's state; a successful one is only logged
				// along with the decode time in ms.
				if (result == null)
				{
					qrCode.invalidate();
				} else
				{
					Log.e("FuckQRCode", "scanQRCode result: " + result.toString() + " interval: " + interval);
				}
			}
		});
	}

	/**
	 * EventBus delivers this on the main thread, so views are changed directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AREyeEvent event)
	{
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3036, new Class[]{AREyeEvent.class}, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3036, new Class[]{AREyeEvent.class}, Void.TYPE);
			return;
		}
		// An event with no cover or video address is given a fixed default before the player is
		// built.
		if (TextUtils.isEmpty(event.coverImageUrl))
			event.coverImageUrl = "http://images.example/cover.jpg";
		if (TextUtils.isEmpty(event.videoURL))
			event.videoURL = "http://video.example/sample.mp4";
		// The video is 60 dp narrower than the screen with a 300:169 shape. For example, 1020
		// gives 574.
		int videoWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 60);
		int videoHeight = videoWidth * 169 / 300;
		if (videoView != null)
		{
			videoView.onPause();
			videoContainer.removeView(videoView);
		}
		videoView = new AREyeVideoView(this);
		// A new video view replaces the previous one in the container on every event.
		videoContainer.addView(videoView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// The explicit width and height replace the MATCH_PARENT and WRAP_CONTENT given to the
		// constructor.
		params.width = videoWidth;
		params.height = videoHeight;
		videoView.setLayoutParams(params);
		videoView.setParameter(event.videoURL, event.coverImageUrl, videoWidth, videoHeight);
		videoContainer.setVisibility(View.VISIBLE);
		// 显示四个边框动效
		animateCorners(500, videoWidth / 2 + 10, videoHeight / 2 + 10, videoWidth / 2 + 10, videoHeight / 2 + 10);
		// The scan line and recommendations stay hidden while the video plays; onBackPressed
		// brings them back.
		hideScanLine();
		recommendLayout.setVisibility(View.GONE);
	}

	/**
	 * 初始化请求失败
	 */
	private static final int ERROR_CODE_REQUEST = 0x00;
	/**
	 * 模型下载器回调定义
	 */
	private static final int ERROR_CODE_DOWNLOAD = 0x01;
	/**
	 * 模型解压回调定义
	 */
	private static final int ERROR_CODE_UNZIP = 0x02;

	/**
	 * 首次进入页面
	 */
	private boolean firstResume = true;
	/**
	 * Holds the delayed first-time setup; onPause clears it if the setup has not run yet.
	 */
	private Handler launchHandler = new Handler();

	/**
	 *  扫描动画处理
	 */
	private ValueHandler scanAnimationHandler = new ValueHandler();

	/**
	 * 惯性Animate
	 */
	private AnimatorSet cornerAnimatorSet;

	/**
	 * 权限检测监听
	 */
	private AREyeCameraManager.OnCheckPermissionListener permissionListener = new AREyeCameraManager.OnCheckPermissionListener()
	{
		@Override
		public void onCheckPermission(boolean isSuccessful)
		{
			if (PatchProxy.isSupport(new Object[]{new Byte(isSuccessful ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3038, new Class[]{Boolean.TYPE}, Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[]{new Byte(isSuccessful ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3038, new Class[]{Boolean.TYPE}, Void.TYPE);
				return;
			}
			// Only a refusal is reported; a granted permission needs no action here.
			if (!isSuccessful)
			{
				showToast2("提示", "无法打开相机，请检查权限设置");
			}
		}
	};

	/**
	 * 核心库预览监听
	 */
	private AREyeCameraManager.OnGeekeyeDLDetectedListener geekeyeDetectedListener = new AREyeCameraManager.OnGeekeyeDLDetectedListener()
	{
		@Override
		public void onDetected(byte[] data, int type, int number, float[] value)
		{
			if (PatchProxy.isSupport(new Object[]{data, new Integer(type), new Integer(number), value}, this, changeQuickRedirect, false, 3039, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, float[].class}, Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[]{data, new Integer(type), new Integer(number), value}, this, changeQuickRedirect, false, 3039, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, float[].class}, Void.TYPE);
				return;
			}
			if (value == null)
			{
				Log.e("onDetected", "width: " + type + " height: " + number);
			}
			// value is a flat list of detections with six floats each: label, score, then x1, y1,
			// x2 and y2. Anything null, empty or not a multiple of six is ignored.
			if (value == null || value.length <= 0 || value.length % 6 != 0)
			{
				return;
			}
			int result = -1;
			float score = 0;
			int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
			int length = value.length;
			// With 12 floats the loop reads groups at offsets 0 and 6, and the locals end up
			// holding the group at 6.
			for (int i = 0; i < length; i += 6)
			{
				Rect rect = new Rect();
				rect.set((int) value[i + 2], (int) value[i + 3], (int) value[i + 4], (int) value[i + 5]);
				result = (int) value[i];
				score = value[i + 1];
				x1 = (int) value[i + 2];
				y1 = (int) value[i + 3];
				x2 = (int) value[i + 4];
				y2 = (int) value[i + 5];
			}
			Log.e("GeekTest", "label: " + result + " score: " + score + " x1: " + x1 + " y1: " + y1 + " x2: " + x2 + " y2: " + y2);
			// When qrCode.checkBitmapInvalid() is false and no capture is pending, a new picture
			// is taken and decoded; otherwise qrCode.getScanBitmap() is decoded directly.
			if (!qrCode.checkBitmapInvalid() && !qrCode.isPicturing())
			{
				qrCode.setIsPicturing(true);
				takePicture(new BaseRenderer.OnTakePicture()
				{
					@Override
					public void onPictureTaken(Bitmap bitmap)
					{
						if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 3040, new Class[]{Bitmap.class}, Void.TYPE))
						{
							PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 3040, new Class[]{Bitmap.class}, Void.TYPE);
							return;
						}
						// Clearing the pending flag first lets the next detection start another
						// capture; a null bitmap also clears isTakingPicture, because scanBitmap
						// will not run to clear it.
						qrCode.setIsPicturing(false);
						if (bitmap != null)
						{
							scanBitmap(bitmap);
						} else
						{
							isTakingPicture = false;
						}
					}
				});
			} else
			{
				scanBitmap(qrCode.getScanBitmap());
			}
			// The guard above ensures at least one group, so result stays -1 only when the last
			// group's label is -1.
			if (result != -1)
			{
				BeanAREye.BeanAREyeDataAREyeActivity detailBean = findActivityById(String.valueOf(result));
				if (detailBean != null)
				{
					// A matching activity counts as a scan success; the page opens only with a
					// network connection, otherwise a toast explains why it did not.
					StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_camera_eye_scan_succ);
					ContentValues contentValues = new ContentValues();
					contentValues.put("active_id", detailBean.aid);
					StatisticsUtil.post(AREyeActivity.this, R.string.um_client_ar_camera_eye_scan_succ, contentValues);
					if (!HttpUtils.isNetworkConnected(AREyeActivity.this))
					{
						String title = getString(R.string.ar_eye_scan_network_title);
						String content = getString(R.string.ar_eye_scan_network_content);
						showToast2(title, content);
					} else
					{
						StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_camera_eye_jump_succ);
						ContentValues contentValues2 = new ContentValues();
						StatisticsUtil.post(AREyeActivity.this, R.string.um_client_ar_camera_eye_jump_succ, contentValues2);
						// The activity's protocol value decides which page opens, tagged with the
						// source from_ar_eye_scan.
						H5AnalyzeUtils.gotoPage(AREyeActivity.this, detailBean.protocol, "from_ar_eye_scan");
					}
				}
			}
		}
	};

	/**
	 * 服务器返回初始化数据解析
	 */
	private HttpCore.OnCompleteListener requestCompleteListener = new HttpCore.OnCompleteListener()
	{
		@Override
		public void doSuccess(Object response)
		{
			if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 3041, new Class[]{Object.class}, Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 3041, new Class[]{Object.class}, Void.TYPE);
				return;
			}
			BeanAREye beanAREye = (BeanAREye) response;
			// A response counts only when succ is true and data is present; anything else gets the
			// same request error as a transport failure.
			if (beanAREye.succ && beanAREye.data != null)
			{
				// The address and version must be set before startModelDownload, which reads them;
				// an empty address closes the screen there.
				modelUrl = beanAREye.data.ar_eye.model_url;
				modelVersion = beanAREye.data.ar_eye.model_v;
				startModelDownload();
				// The pager receives the adapter only when the activity list is non-empty.
				if (beanAREye.data.ar_eye_activity != null && beanAREye.data.ar_eye_activity.size() > 0)
				{
					recommendAdapter.resetData(beanAREye.data.ar_eye_activity);
					recommendPager.setAdapter(recommendAdapter);
					recommendPager.startAutoScroll();
				}
			} else
			{
				showError(ERROR_CODE_REQUEST);
			}
		}

		@Override
		public void doFailure(int errCode, String errMsg)
		{
			if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 3042, new Class[]{Integer.TYPE, String.class}, Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 3042, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
				return;
			}
			showError(ERROR_CODE_REQUEST);
		}
	};

	/**
	 * 渲染控制
	 */
	private boolean preDrawDone;
	/**
	 * onPreDraw fires before every frame; preDrawDone limits it to a single showScanLine after
	 * each reset, at a point where scanView has been measured. Returning true lets the frame draw.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener()
	{
		@Override
		public boolean onPreDraw()
		{
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3037, new Class[0], Boolean.TYPE))
			{
				return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3037, new Class[0], Boolean.TYPE);
			}
			if (!preDrawDone)
			{
				showScanLine();
				preDrawDone = true;
			}
			return true;
		}
	};

	/**
	 * 模型信息存储信息
	 */
	private String modelUrl;
	private String modelVersion;
	/**
	 * Set once the model is unzipped; onResume and onPause touch the pre-draw listener only when
	 * it is true.
	 */
	private boolean modelReady;

	/**
	 * 相机拍照及二维码识别
	 */
	private volatile boolean isTakingPicture;
	/**
	 * Null until initCamera succeeds; launchCamera, closeCamera and onDestroy check for that.
	 */
	private AREyeCameraManager cameraManager;
	private AREyeQRCode qrCode;

	/**
	 * 相机页面控件及尺寸
	 */
	private int previewHeight;
	/**
	 * Preview size set in initCamera: the width is the screen width and the height follows the
	 * camera ratio.
	 */
	private int previewWidth;
	private int screenWidth;
	private int screenHeight;
	private int topOffset;

	/**
	 * 页面控件
	 */
	private FrameLayout cameraContainer;
	private FrameLayout videoContainer;
	private LinearLayout loadingLayout;
	private LinearLayout recommendLayout;
	private ImageView retryButton;
	private ImageView scanView;
	private ImageView slideLeftButton;
	private ImageView slideRightButton;
	private AutoLoopViewPager recommendPager;
	private AREyeRecommendAdapter recommendAdapter;
	private AREyeVideoView videoView;
	private ImageView scanLeftTop;
	private ImageView scanRightTop;
	private ImageView scanLeftBottom;
	private ImageView scanRightBottom;

	/**
	 * 模型下载器
	 */
	private AREyeDownloadManager downloadManager;

	/**
	 * 错误码记录
	 */
	private int errorCode;

	/**
	 * 任务队列
	 */
	private AREyeManager arEyeManager;

	/**
	 * 参数传入
	 */
	private String sceneName;
	private String arpasterId;
	private String channel;

	/**
	 * 定时扫描提示处理
	 */
	private UIHandler uiHandler = new UIHandler(this);
	/**
	 * Repeats the scan tip: message 0 shows it and queues itself again 15 s later, so after the
	 * first tip at 3 s the tips appear at 3, 18 and 33 s and so on until onDestroy clears the
	 * queue.
	 */
	private static class UIHandler extends Handler
	{
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * A weak reference stops queued messages from keeping the activity alive; handleMessage
		 * does nothing once it has been collected.
		 */
		private WeakReference<AREyeActivity> activityRef;

		private UIHandler(AREyeActivity activity)
		{
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message message)
		{
			if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 3052, new Class[]{Message.class}, Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 3052, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			if (activityRef.get() == null) return;
			switch (message.what)
			{
				case 0:
					String title = activityRef.get().getString(R.string.ar_eye_scan_tip1_title);
					String content = activityRef.get().getString(R.string.ar_eye_scan_tip1_content);
					activityRef.get().showToast2(title, content);
					sendEmptyMessageDelayed(0, 15000);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 线性动画控制
	 */
	private static class ValueHandler extends Handler
	{
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * 控制数值
		 */
		private int currentValue;
		/**
		 * The sweep keeps stepping while currentValue has not passed targetValue.
		 */
		private int targetValue;
		/**
		 * Delay between steps in ms; showScanLine lowers it to 5.
		 */
		private int frameDelay = 50;

		/**
		 * 设置取值范围
		 */
		private void setRange(int current, int target)
		{
			// Resetting currentValue makes the next handled message continue from the new start.
			currentValue = current;
			targetValue = target;
		}

		/**
		 * 设置取值间隔(ms)
		 */
		private void setFrameDelay(int delay)
		{
			frameDelay = delay;
		}

		/**
		 * 动画生命周期
		 */
		private void start()
		{
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3053, new Class[0], Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3053, new Class[0], Void.TYPE);
				return;
			}
			// Message 0 starts the chain now, and each handled message queues the next one.
			sendEmptyMessage(0);
		}

		private void cancel()
		{
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3054, new Class[0], Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3054, new Class[0], Void.TYPE);
				return;
			}
			// Removing every message ends the chain without calling onAnimationEnd.
			removeCallbacksAndMessages(null);
		}

		@Override
		public void handleMessage(Message message)
		{
			if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 3055, new Class[]{Message.class}, Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 3055, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			// Each step adds 15 before reporting, so values overshoot: for a range of 0 to 100 the
			// updates are 15, 30 and so on up to 105, then the next message sees 105 > 100 and
			// calls onAnimationEnd. updateListener must be set before start, since it is used
			// without a null check.
			if (currentValue <= targetValue)
			{
				currentValue += 15;
				updateListener.onAnimationUpdate(currentValue);
				sendEmptyMessageDelayed(0, frameDelay);
			} else
			{
				updateListener.onAnimationEnd();
			}
		}

		/**
		 * 监听
		 */
		private AnimatorUpdateListener updateListener;
		private void setUpdateListener(AnimatorUpdateListener listener)
		{
			updateListener = listener;
		}

		/**
		 * onAnimationUpdate receives the value after each step; onAnimationEnd fires once the
		 * value has passed the target.
		 */
		private interface AnimatorUpdateListener
		{
			public void onAnimationUpdate(int value);

			public void onAnimationEnd();
		}
	}
}
