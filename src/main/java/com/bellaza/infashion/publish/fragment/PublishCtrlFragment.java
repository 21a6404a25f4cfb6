/*
 * Drives the photo editing canvas of the publish flow. It loads the current photo, sizes a
 * container to fit the screen, and stacks tag, sticker, art text, cover and filter layers over the
 * photo. Loading by path decodes on the activity's save executor and hands a Message to the filter
 * layer; onImageRefreshed, the callback this fragment registers with that layer, then lays out the
 * container, restores the photo's stored decorations and starts image-type and face recognition.
 * Image types come from a native classifier cached by bitmap hash and from an UploadHelper
 * recognition task per photo, joined through a latch with a 10 second wait. One-tap magic actions
 * pick random paster sets, apply a filter and post the results on the EventBus, while saving
 * renders up to five bitmaps per photo whose status code is below 1 and reports a status to the
 * activity's UI handler.
 */
package com.bellaza.infashion.publish.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bellaza.infashion.common.bean.BeanPublishImageDetectInfo;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.geekeye.InGeekeyeNativeLibrary;
import com.bellaza.infashion.imagefilter.GPUImageView;
import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.login.BeanAppSetting;
import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromOneKeyFacePaster;
import com.bellaza.infashion.lib.busevent.publish.GetRawArtTestEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.function.TimeConsumption;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishRecognization;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.upload.UploadHelper;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.util.AKeyUseUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.NumberUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.lib.widget.printer.PrinterMap;
import com.bellaza.infashion.lib.widget.publish.MagicLoadingView;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceDetecter;
import com.bellaza.infashion.publish.PublishCoreActivity;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.base.PublishBaseFragment;
import com.bellaza.infashion.publish.component.bigheader.BigHeadActivity;
import com.bellaza.infashion.publish.component.filter.FilterChangeEvent;
import com.bellaza.infashion.publish.component.oilpainting.OilPaintingActivity;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish.component.publish.bean.BeanFacePaster;
import com.bellaza.infashion.publish.core.BaseCoreLayer;
import com.bellaza.infashion.publish.core.CoreLayerCover;
import com.bellaza.infashion.publish.core.CoreLayerFilter;
import com.bellaza.infashion.publish.core.CoreLayerTag;
import com.bellaza.infashion.publish.core.sticker.CoreLayerArttext;
import com.bellaza.infashion.publish.core.sticker.CoreLayerDecor;
import com.bellaza.infashion.publish.core.sticker.CoreLayerSticker;
import com.bellaza.infashion.publish.event.CancelDeleteModeEvent;
import com.bellaza.infashion.publish.event.HideMagicLoadingEvent;
import com.bellaza.infashion.publish.interfaces.ICallbacksCore;
import com.bellaza.infashion.publish.util.PhotoIncidental;
import com.bellaza.infashion.publish.util.PhotoSaver;
import com.bellaza.infashion.publish.util.PublishUtil;
import com.bellaza.infashion.publish.util.SavePhotoExcutor;
import com.bellaza.infashion.publish.widget.tag.TagLayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Acts both as the edit canvas fragment and as the filter layer's refresh listener. It casts
 * mContext to PublishCoreActivity throughout, so it only works when hosted by that activity.
 */
public class PublishCtrlFragment extends PublishBaseFragment implements
		View.OnClickListener,
		CoreLayerFilter.OnImageRefreshedListener {
	public static final String TAG = "CtrlFragment";
	/**
	 * Value placed in BeanPublishImageDetectInfo.getRec when a cached local type is reported. The
	 * Handler path copies msg.arg1 instead, which recByGeekEye leaves at its default of 0, so both
	 * paths report this same value.
	 */
	private static final int TYPE_GET_REC_NORMAL = 0;
	private static final int TYPE_GET_REC_QUICK = 1;

	/**
	 * The five layers are built in initView; clearLayers and destroy walk all five in the same
	 * order, so a new layer belongs in both.
	 */
	private CoreLayerSticker mCoreLayerSticker;
	private CoreLayerArttext mCoreLayerArttext;
	private CoreLayerTag mCoreLayerTag;
	private CoreLayerCover mCoreLayerCover;
	private CoreLayerFilter mCoreLayerFilter;

	/**
	 * Pixel size of BigObject.sPhotoEditBitmap as decoded or rescaled; setBitmapAndView derives
	 * the target size and mCurrentScale from these two values.
	 */
	private int mOriginHeight;
	private int mOriginWidth;
	/**
	 * Display pixels per bitmap pixel: container width over bitmap width, or 1 after
	 * refreshImage(Bitmap) has upscaled the bitmap to display size.
	 */
	private float mCurrentScale;
	/**
	 * Size given to the fl_publish_core container by setBitmapAndView; tags are placed against it,
	 * and the save paths use mOriginWidth / mTargetWidth as their scale.
	 */
	private int mTargetHeight;
	private int mTargetWidth;
	private int mScreenWidth;
	private int mScreenHeight;
	private FrameLayout mFlCore;
	private ProgressBar mPbSaving;
	private View mvPrinter;
	/**
	 * Snapshot of the printer view, taken once in the pre-draw listener and passed as the fifth
	 * bitmap when saving.
	 */
	private Bitmap mBitmapPrinter;
	public static final float LIGHTNESS = 0.8f;

	/**
	 * Receives measurement, photo switch, filter, image type and face count results; set through
	 * setCallbacks.
	 */
	private ICallbacksCore mICallbacksCore;

	/**
	 * Cleared on the first photo that passes checkBorder, so the sticker and art text first-show
	 * callbacks run once per fragment instance.
	 */
	private boolean mIsFirstShowRegularPhoto = true;

	private LocalImageLoader mLocalImageLoader;
	private FaceDetecter mFaceDetector;
	/**
	 * True when PrinterUtil accepts the printer; it decides slot 4 of the saved bitmaps and
	 * PhotoIncidental.withPrinter.
	 */
	private boolean mHasPrinter;

	/**
	 * Local image type per bitmap hash. extractImageType writes it on its calling thread while
	 * recByGeekEye reads it from a worker thread, which is why the map is wrapped as synchronized.
	 */
	private Map<Integer, String> mImageTypeMap = Collections.synchronizedMap(new HashMap<Integer, String>());
	/**
	 * Server-side type (feedback.geekeye) per photo index, filled by the UploadHelper listener set
	 * in identify and read by recByGeekEye.
	 */
	private Map<Integer, String> mTypeOnline = Collections.synchronizedMap(new HashMap<Integer, String>());
	/**
	 * Result of the native smooth block detector per bitmap hash; this class only ever adds
	 * entries.
	 */
	public Map<Integer, int[]> mSmoothBlock = new HashMap<>();

	/**
	 * Native library instance used only for the main colour sample; extractImageType creates its
	 * own instance on each call.
	 */
	private InGeekeyeNativeLibrary mImageColor;

	/**
	 * Rebuilt by saveAsync's worker after each save run, with one entry per photo that has tags or
	 * a server recognition.
	 */
	public List<BeanPublishRecognization> mRecognizations = new ArrayList<>();
	private int mMaxHeight;
	/**
	 * Copied from the login settings' saveToLocal in initView and passed on to every save through
	 * PhotoIncidental.
	 */
	private boolean mShouldSaveInLocal;
	public String mLastPrinter;
	/**
	 * Replaced by a fresh one-count latch on each identify call. The upload listener counts it
	 * down only when the photo at index 0 gets its result, and recByGeekEye waits on it; both read
	 * the field at the moment they run.
	 */
	private CountDownLatch mLock;

	/**
	 * Slides the magic cover view right by one screen width while fading it out; set up in
	 * initAnimation.
	 */
	private AnimatorSet mMagicCoverAnimatorSet = new AnimatorSet();
	private View mVMagicCover;
	private boolean mShowMagicCover = true; // 默认显示

	/**
	 * Touch callbacks from the ViewOperation that hosts stickers and art text; installed on that
	 * view in initView.
	 */
	private ViewOperation.OnCustomEventListener mOnCustomEventListener = new ViewOperation.OnCustomEventListener() {
		// Unless the activity has locked clicks, a tap on empty canvas leaves delete mode, opens
		// the tag and cover entry at the tap point, and closes any open tag editor, component page
		// or art text input. The tap counts as consumed either way.
		@Override
		public boolean onBlankAreaClick(PointF point) {
			if (!((PublishCoreActivity) mContext).mLockClick) {
				EventBus.getDefault().post(new CancelDeleteModeEvent());

				int x = (int) point.x;
				int y = (int) point.y;

				showEntry(true, x, y);

				StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_tag_fromclickpic20);
				StatisticsUtil.post(mContext, R.string.um_paizhao_tag_all20);

				mCoreLayerTag.hideTagEdit();
				((PublishCoreActivity) mContext).resetBottomBarIfNeeded();
				((PublishCoreActivity) mContext).popComponentBackStack();
				((PublishCoreActivity) mContext).hideArtTextInputView();
			}
			return true;
		}

		@Override
		public boolean onFingerDownUpWhenControlObject(boolean down) {
			Log.d(TAG, "onFingerDownUpWhenControlObject: " + down);
			((PublishCoreActivity) mContext).tinyMove();
			((PublishCoreActivity) mContext).playFragmentAnimation(down);
			return true;
		}

		// Routes a picked paster or art text object to the matching relation callback by its type;
		// any other type, or a null object, only resets the bottom bar.
		@Override
		public boolean onSelectedObjectByFinger(ObjectDrawable current) {
			Log.d(TAG, "onSelectedObjectByFinger: " + (current != null ? current.getId() : null));
			if (mICallbacksCore != null) {
				if (current != null) {
					if (current.geType() == ObjectDrawable.ObjectType.PASTER) {
						mICallbacksCore.onShowPasterRelation(current.getId());
					} else if (current.geType() == ObjectDrawable.ObjectType.TEXT) {
						StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_edit_arttext_20);
						mICallbacksCore.onShowArtTextRelation(current.getId(), current);
					}
				}
			}
			((PublishCoreActivity) mContext).resetBottomBarIfNeeded();
			return true;
		}

		// Reports the touch as not consumed after resetting the bottom bar, popping the component
		// stack and clearing the activity's move-out lock.
		@Override
		public boolean onCancelSelectedByFinger() {
			((PublishCoreActivity) mContext).resetBottomBarIfNeeded();
			((PublishCoreActivity) mContext).popComponentBackStack();
			((PublishCoreActivity) mContext).mHasMoveOutLocked = false;
			((PublishCoreActivity) mContext).playFragmentAnimation(false);
			return false;
		}

		// A long press on the blank area, paster moves and text control events do nothing on
		// this screen.
		@Override
		public void onBlankAreaLongClick(boolean isLongClick) {
		}

		@Override
		public void onPasterObjectMoveEvent(boolean isMoveEvent) {
		}

		@Override
		public void onTextObjectControlEvent(int eventAction, float realBottom) {
		}
	};

	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
	 * fragment. It takes what 1 from recByGeekEye with the type in obj, and the empty what 0 that
	 * startToCount posts after 2 seconds; when the edit bitmap is not valid it reports a null type
	 * instead.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (BitmapUtil.checkBitmapValid(BigObject.sPhotoEditBitmap)) {
				if (msg.what == 1) {
					// photoHash ties the result to the current edit bitmap's hash, the same key
					// that mImageTypeMap uses.
					BeanPublishImageDetectInfo info = new BeanPublishImageDetectInfo();
					info.photoHash = BigObject.sPhotoEditBitmap.hashCode();
					info.imageType = (String) msg.obj;
					info.getRec = msg.arg1;
					mICallbacksCore.onGotImageType(info);
				} else if (mStatus == 1) {
					recByGeekEye(BigObject.sPhotoEditBitmap, false);
				}
			} else {
				mICallbacksCore.onGotImageType(null);
			}
		}
	};

	public static PublishCtrlFragment newInstance() {
		return new PublishCtrlFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the latch and the upload listener are replaced each time the
		// fragment comes back to the foreground.
		identify();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroy();
		// Removes every pending message and delayed runnable after the layers are torn down, so a
		// pending startToCount timer is dropped.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected View infalteFragment(ViewGroup container) {
		return mInflater.inflate(R.layout.publish_core_fragment, container, false);
	}

	/**
	 * Builds the layer stack on the inflated views. The sticker and art text layers share one
	 * ViewOperation and the iGetSize callback, which reads the live size fields on each call, so
	 * the layers see sizes that setBitmapAndView sets later. Loading the image itself waits for
	 * the pre-draw listener registered near the end.
	 */
	@Override
	protected void initView() {
		mLocalImageLoader = new LocalImageLoader(mContext);
		mImageColor = new InGeekeyeNativeLibrary();

		mScreenWidth = ((PublishCoreActivity) mContext).mScreenWidth;
		mScreenHeight = ((PublishCoreActivity) mContext).mScreenHeight;
		// Starts at full screen height; the pre-draw listener lowers it by the status bar height
		// before the first image is laid out.
		mMaxHeight = ((PublishCoreActivity) mContext).mScreenHeight;
		mFlCore = (FrameLayout) findViewById(R.id.fl_publish_core);
		mPbSaving = (ProgressBar) findViewById(R.id.publish_core_pb_saving);
		mvPrinter = findViewById(R.id.publish_core_printer);
		mVMagicCover = findViewById(R.id.v_magic_cover);
		mVMagicLoading = (MagicLoadingView) findViewById(R.id.v_magic_loading);

		TagLayer vTaglayer = (TagLayer) findViewById(R.id.v_publish_tag_layer);
		mCoreLayerTag = new CoreLayerTag(vTaglayer);

		ViewOperation viewOperation = (ViewOperation) findViewById(R.id.v_publish_sticker_layer);
		viewOperation.setOnCustomEventListener(mOnCustomEventListener);

		CoreLayerDecor.IGetSize iGetSize = new CoreLayerDecor.IGetSize() {
			@Override
			public int[] getSize() {
				// Height comes before width for both the origin and the target size in this array.
				int[] allSize = new int[]{mOriginHeight, mOriginWidth, mTargetHeight, mTargetWidth};
				return allSize;
			}

			@Override
			public float getScale() {
				return mCurrentScale;
			}
		};

		BaseCoreLayer.IMsgUIRefresh iMsgUIRefresh = new BaseCoreLayer.IMsgUIRefresh() {
			@Override
			public void showProgress(boolean show) {
				showLoading(show);
			}

			@Override
			public void showToast(String msg) {
				toastShort(msg);
			}
		};
		CoreLayerSticker.OnShowPasterRelation onShowPasterRelation = new CoreLayerSticker.OnShowPasterRelation() {

			@Override
			public void onShowPasterRelation(String pasterId) {
				if (mICallbacksCore != null) {
					mICallbacksCore.onShowPasterRelation(pasterId);
				}
			}
		};
		mCoreLayerSticker = new CoreLayerSticker(mContext, iGetSize, viewOperation, iMsgUIRefresh);

		mCoreLayerSticker.setOnShowPasterRelation(onShowPasterRelation);
		CoreLayerArttext.OnShowArtTextRelation onShowArtTextRelation = new CoreLayerArttext.OnShowArtTextRelation() {
			@Override
			public void onShowArtTextRelation(String artTextId) {
				mICallbacksCore.onShowArtTextRelation(artTextId);
			}

			@Override
			public void onShowArtTextRelation(String artTextId, ObjectDrawable current) {
				mICallbacksCore.onShowArtTextRelation(artTextId, current);
			}
		};
		mCoreLayerArttext = new CoreLayerArttext(mContext, iGetSize, viewOperation, onShowArtTextRelation, iMsgUIRefresh);

		View vCover = findViewById(R.id.fl_publish_cover);

		mCoreLayerCover = new CoreLayerCover(mContext, vCover, new CoreLayerCover.ILayerCoverListener() {
			@Override
			public int getTagSize() {
				return mCoreLayerTag.getAttachmentSize();
			}

			@Override
			public void show(boolean show, int x, int y) {
				showEntry(show, x, y);
			}

			@Override
			public String getCurrentPath() {
				int current = ((PublishCoreActivity) mContext).mCurrentPhotoPosition;
				// Returns the original file path of the photo at the activity's current position,
				// even when an edited copy is the one displayed.
				return PublishHelper.getInstance().getBeanPublishPhoto(current).mPathOrigin.filePath;
			}
		});

		GPUImageView gPUImageView = (GPUImageView) findViewById(R.id.gpuiv_publish);
		mCoreLayerFilter = new CoreLayerFilter(mContext, gPUImageView, this, iMsgUIRefresh);

		mCoreLayerFilter.hideFilterView(true);

		LoginPrefs loginPrefs = LoginPrefs.getInstance(mContext);
		BeanAppSetting settingData = loginPrefs.getSettingData();

		// With a valid printer, the printer view is built now and snapshotted later in the
		// pre-draw listener; otherwise saves carry no printer bitmap.
		if (PrinterUtil.validPrinter(mContext)) {
			mLastPrinter = PrinterMap.getInstance().buildPrinter(mvPrinter);
			mHasPrinter = true;
		} else {
			mHasPrinter = false;
		}
		mShouldSaveInLocal = settingData.saveToLocal;

		mFaceDetector = new FaceDetecter(getActivitySafely());

		// Loading waits for the first pre-draw pass so that the status bar height and view sizes
		// are available.
		ViewTreeObserver vto = mFlCore.getViewTreeObserver();
		vto.addOnPreDrawListener(mOnPreDrawListener);

		initAnimation();
	}

	/**
	 * 初始动画。
	 */
	private void initAnimation() {
		float startX = 0;
		float endX = DisplayUtil.getScreenWidth(getActivity());
		ObjectAnimator objectAnimatorTranslateX = new ObjectAnimator();
		objectAnimatorTranslateX = ObjectAnimator.ofFloat(mVMagicCover, "translationX", startX, endX);

		float startAlpha = 1;
		float endAlpha = 0;
		ObjectAnimator objectAnimatorAlpha = new ObjectAnimator();
		objectAnimatorAlpha = ObjectAnimator.ofFloat(mVMagicCover, "alpha", startAlpha, endAlpha);

		mMagicCoverAnimatorSet.play(objectAnimatorTranslateX).with(objectAnimatorAlpha);
		mMagicCoverAnimatorSet.setDuration(1200);
		// AccelerateInterpolator(2f) keeps the cover almost still at first and then speeds it off
		// screen over the 1200 ms run.
		mMagicCoverAnimatorSet.setInterpolator(new AccelerateInterpolator(2f));
	}

	/**
	 * Starts the first image load once. mIsMeasured turns true only after a path is found and
	 * loading begins, so when an empty path finishes the activity the listener would try again on
	 * the next pass. Returning true lets every draw pass go ahead.
	 */
	private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

		private boolean mIsMeasured = false;
		@Override
		public boolean onPreDraw() {
			if (!mIsMeasured) {
				mMaxHeight = mScreenHeight - PublishUtil.getStatusBarHeight(mContext);
				int current = ((PublishCoreActivity) mContext).mCurrentPhotoPosition;
				String path = "";
				try {
					BeanPublishPhoto beanPublishPhoto = PublishHelper.getInstance().getBeanPublishPhoto(current);
					// Photos edited with big head, painting or crop are shown from their full-HD
					// unfiltered copy, and an empty copy path falls back to the original file;
					// saveSwitch and switchPhoto apply the same rule.
					if (beanPublishPhoto.mUseBighead || beanPublishPhoto.mUsePaint || beanPublishPhoto.mUseCrop) {
						path = beanPublishPhoto.mPathPublishFullHDNoFilter.filePath;
					}
					if (TextUtils.isEmpty(path)) {
						path = beanPublishPhoto.mPathOrigin.filePath;
					}
				} catch (Exception e) {
					e.printStackTrace();
					((Activity) mContext).finish();
					return true;
				}
				if (TextUtils.isEmpty(path)) {
					((Activity) mContext).finish();
				} else {
					refreshImage(path);

					// The printer view is visible only long enough to be rendered into
					// mBitmapPrinter, then hidden again.
					mvPrinter.setVisibility(View.VISIBLE);
					mBitmapPrinter = BitmapUtil.convertViewToBitmap(mvPrinter, Bitmap.Config.ARGB_8888);
					mvPrinter.setVisibility(View.GONE);

					mIsMeasured = true;
				}
			}
			return true;
		}
	};

	/**
	 * Runs as the listener passed to CoreLayerFilter in initView. It lays out with fromCrop false,
	 * so layout is followed by recognition on BigObject.sPhotoEditBitmap, and it then releases the
	 * click lock and spinner that refreshImage(String) turned on.
	 */
	@Override
	public void onImageRefreshed() {
		if (mContext != null) {
			setBitmapAndView(false, false);

			((PublishCoreActivity) mContext).setClickLocked(false);
			showLoading(false);
		}
	}

	@Override
	public void onClick(View v) {
	}

	public void showCover() {
		if (mShowMagicCover) {
		}
	}

	public void hideCover() {
	}

	public void setCallbacks(ICallbacksCore iCallbacksCore) {
		mICallbacksCore = iCallbacksCore;
	}

	/**
	 * Fits the bitmap to the screen width, then clamps it to mMaxHeight. Example: a 1080x1920
	 * bitmap on a 1080 wide screen with mMaxHeight 1776 first gets scale 1.0 and height 1920; the
	 * clamp sets the height to 1776, the width to 1776 x 0.5625 = 999 and the scale to 1776 / 1920
	 * = 0.925. A 3000x4000 bitmap gets scale 0.36 and 1080x1440 with no clamp.
	 */
	private void setBitmapAndView(boolean fromCrop, boolean isPhotoSizeChanged) {
		int maxWidth = mScreenWidth;
		int maxHeight = mMaxHeight;
		float tmpHeight = mOriginHeight;
		float tmpWidth = mOriginWidth;
		float ratio = tmpWidth / tmpHeight;
		mCurrentScale = maxWidth / tmpWidth;
		mTargetHeight = (int) (mCurrentScale * tmpHeight);
		mTargetWidth = (int) (mCurrentScale * tmpWidth);
		if (mTargetHeight > maxHeight) {
			mTargetHeight = maxHeight;
			mTargetWidth = (int) (mTargetHeight * ratio);
			mCurrentScale = mTargetHeight / tmpHeight;
		}

		ViewGroup.LayoutParams params = mFlCore.getLayoutParams();
		params.width = mTargetWidth;
		params.height = mTargetHeight;

		mFlCore.setLayoutParams(params);

		// The display height is reported before the border check, so photos with an oversized
		// ratio report it too.
		if (mICallbacksCore != null) {
			mICallbacksCore.onMeasured(mTargetHeight);
		}

		// Outside the 1.79 ratio limit the photo still gets its decorations restored and the
		// activity is unlocked, but it is marked as error size for the current position and skips
		// the first-show, photo-switched and recognition steps.
		if (checkBorder(mOriginWidth, mOriginHeight)) {
			toastShort(getString(R.string.publish_toast_limited_photo_size));
			resumeDecorations(fromCrop, isPhotoSizeChanged);
			((PublishCoreActivity) mContext).mLockClick = false;
			((PublishCoreActivity) mContext).onComponentChanged(0);

			int currentPos = ((PublishCoreActivity) mContext).mCurrentPhotoPosition;
			PublishHelper.getInstance().setErrorSize(currentPos, true);
		} else {
			if (mIsFirstShowRegularPhoto) {
				mIsFirstShowRegularPhoto = false;
				// Each first-show callback replaces the publish record's mPassPaster with a new
				// list of the given paster ids and saves it, so whichever callback runs last
				// decides the stored list.
				mCoreLayerSticker.firstShowRegularPhoto(new CoreLayerDecor.OnFirstShowListener() {
					@Override
					public void onFirstShow(List<BeanPaster> pasters) {
						if (PublishHelper.getInstance().getPublish() != null) {
							PublishHelper.getInstance().getPublish().mPassPaster = new ArrayList<>();
							int size = pasters.size();
							for (int i = 0; i < size; i++) {
								String id = pasters.get(i).id;
								PublishHelper.getInstance().getPublish().mPassPaster.add(id);
							}
							PublishHelper.getInstance().savePublish();
						}
					}
				});
				mCoreLayerArttext.firstShowRegularPhoto(new CoreLayerDecor.OnFirstShowListener() {
					@Override
					public void onFirstShow(List<BeanPaster> pasters) {
						if (PublishHelper.getInstance().getPublish() != null) {
							PublishHelper.getInstance().getPublish().mPassPaster = new ArrayList<>();
							int size = pasters.size();
							for (int i = 0; i < size; i++) {
								String id = pasters.get(i).id;
								PublishHelper.getInstance().getPublish().mPassPaster.add(id);
							}
							PublishHelper.getInstance().savePublish();
						}
					}
				});
			}

			resumeDecorations(fromCrop, isPhotoSizeChanged);

			if (mICallbacksCore != null) {
				mICallbacksCore.onPhotoSwitched();
			}

			// refreshImage(Bitmap) passes fromCrop true and runs both of these steps itself, after
			// any rescale of the bitmap.
			if (!fromCrop) {
				extractImageType(BigObject.sPhotoEditBitmap);
				faceIdentify(BigObject.sPhotoEditBitmap);
			}
		}
	}

	/**
	 * Empties all five layers and hides the printer view; saveSwitch calls this only after it has
	 * captured the layer bitmaps and decorations it needs.
	 */
	public void clearLayers() {
		mCoreLayerTag.clearLayer();
		mCoreLayerSticker.clearLayer();
		mCoreLayerArttext.clearLayer();
		mCoreLayerCover.clearLayer();
		mCoreLayerFilter.clearLayer();

		mvPrinter.setVisibility(View.GONE);
	}

	public void destroy() {
		mCoreLayerTag.destroy();
		mCoreLayerSticker.destroy();
		mCoreLayerArttext.destroy();
		mCoreLayerCover.destroy();
		mCoreLayerFilter.destroy();
	}

	/**
	 * Shows or hides the tag and cover entry at a canvas point and mirrors the state in the
	 * activity's mShowEntry; the save paths call it with false before capturing layers.
	 */
	public void showEntry(boolean show, int x, int y) {
		mCoreLayerTag.showEntry(show, x, y);
		mCoreLayerCover.showEntry(show, x, y);

		((PublishCoreActivity) mContext).mShowEntry = show;
	}

	public void setTag(BeanPublishTag tagInfo, boolean update, int editIdentifier) {
		// Tags are placed against the current display size, which stays 0 by 0 until
		// setBitmapAndView has run once.
		mCoreLayerTag.setTag(mTargetWidth, mTargetHeight, tagInfo, update, editIdentifier);
	}

	public void hideTagEdit() {
		mCoreLayerTag.hideTagEdit();
	}

	/**
	 * Flags a photo whose long side exceeds 1.79 times its short side. A 1080x1920 photo gives
	 * 1.78 and passes, 1080x2340 gives 2.17 and fails, and a square photo never fails because
	 * neither side is longer. Unless the activity is finishing, the result is also copied to it.
	 */
	private boolean checkBorder(int w, int h) {
		float ratioStandard = 1.79f;
		float ratioVertical = (float) h / w;
		float ratioHorizontal = (float) w / h;
		boolean errorSize = ratioVertical > ratioStandard && h > w || ratioHorizontal > ratioStandard && w > h;
		if (mContext != null && !((Activity) mContext).isFinishing()) {
			((PublishCoreActivity) mContext).mErrorSize = errorSize;
		}
		return errorSize;
	}

	/**
	 * 为尚无识别结果的图片启动识别，并记录返回的结果
	 */
	private void identify() {

		mLock = new CountDownLatch(1);

		// The listener matches feedback to photos by original file path. Each match stores the
		// recognition, saves the photo list and records the type under that index, and a match at
		// index 0 also releases the latch; feedback that is not OK is ignored.
		UploadHelper.getInstance().setOnTaskCompleteListener(new UploadHelper.RecognizeListener() {
			@Override
			public void onTaskComplete(BeanFeedback feedback) {
				super.onTaskComplete(feedback);
				if (feedback.isOK) {
					List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance().getBeanPublishPhotos();
					if (beanPublishPhotos != null)
						try {
							int size = beanPublishPhotos.size();
							for (int i = 0; i < size; i++) {
								String afterPath = beanPublishPhotos.get(i).mPathOrigin.filePath;
								String currentPath = feedback.originPath;
								// An empty stored path never matches, so that photo is passed
								// over.
								if (TextUtils.isEmpty(afterPath)) {
								} else if (afterPath.equals(currentPath)) {
									PublishHelper.getInstance().getBeanPublishPhotos().get(i).mRecognization = feedback;

									PublishHelper.getInstance().savePublishPhoto();

									mTypeOnline.put(i, feedback.geekeye);
									if (i == 0) {
										mLock.countDown();
									}

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			}
		});
		List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance().getBeanPublishPhotos();
		if (beanPublishPhotos != null) {
			int size = beanPublishPhotos.size();
			for (int i = 0; i < size; i++) {
				// A recognition whose geekeye string is empty counts as absent, so that photo's
				// task is launched again.
				if (PublishHelper.getInstance().getBeanPublishPhotos().get(i).mRecognization == null || TextUtils.isEmpty(PublishHelper.getInstance().getBeanPublishPhotos().get(i).mRecognization.geekeye)) {
					String originPath = beanPublishPhotos.get(i).mPathOrigin.filePath;
					UploadHelper.getInstance().launch(originPath);
				}
			}
		}
	}

	/**
	 * Takes an edited bitmap and treats the photo as resized only if a side moved by more than 8
	 * pixels, so 1080x1440 to 1084x1436 counts as unchanged. When the display is wider than the
	 * bitmap, the bitmap is upscaled by mCurrentScale: a 720x960 bitmap on a 1080 wide screen with
	 * room for 1440 becomes a 1080x1440 edit bitmap with scale 1.
	 */
	public void refreshImage(Bitmap bitmap) {
		boolean isPhotoSizeChanged = true;
		if (isApproximateEqual(mOriginWidth, bitmap.getWidth(), 8) && isApproximateEqual(mOriginHeight, bitmap.getHeight(), 8)) {
			isPhotoSizeChanged = false;
		}

		mOriginHeight = bitmap.getHeight();
		mOriginWidth = bitmap.getWidth();
		setBitmapAndView(true, isPhotoSizeChanged);
		// In the other branch only the size of the parameter is used; the filter and recognition
		// below read BigObject.sPhotoEditBitmap.
		if (mTargetWidth > mOriginWidth) {
			Matrix matrix = new Matrix();
			matrix.postScale(mCurrentScale, mCurrentScale);
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, mOriginWidth, mOriginHeight,
					matrix, false);

			BigObject.sPhotoEditBitmap = newBitmap;
			mOriginHeight = newBitmap.getHeight();
			mOriginWidth = newBitmap.getWidth();
			mCurrentScale = 1;
		} else {
			mCurrentScale = mCurrentScale / 1;
		}

		extractImageType(BigObject.sPhotoEditBitmap);
		faceIdentify(BigObject.sPhotoEditBitmap);

		mCoreLayerFilter.refreshImage(BigObject.sPhotoEditBitmap);
		Log.e("refreshImage", "bitmap height: " + mOriginHeight + " width: " + mOriginWidth);

		PublishCoreActivity activity = (PublishCoreActivity) mContext;
		int currentPosition = activity.mCurrentPhotoPosition;
		// Clears the error-size mark for the current position once the new bitmap is shown.
		PublishHelper.getInstance().setErrorSize(currentPosition, false);
		activity.tinyMove();
	}

	/**
	 * Shows the spinner and locks clicks, then decodes on the activity's save executor. Only
	 * status code 2 stores the bitmap and its size and sends what 1; any other code is sent as
	 * what 2 with the code in obj. The filter layer receives the Message on the worker thread, and
	 * onImageRefreshed later releases the lock.
	 */
	public void refreshImage(final String path) {
		showLoading(true);
		((PublishCoreActivity) mContext).setClickLocked(true);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String imageUri = "file://" + path;
				LocalImageLoader.BitmapInfo bitmapInfo = mLocalImageLoader.decodeBitmap(Uri.parse(imageUri));
				Message message = Message.obtain();
				if (2 == bitmapInfo.statusCode) {
					BigObject.sPhotoEditBitmap = bitmapInfo.bitmap;
					mOriginHeight = bitmapInfo.bitmap.getHeight();
					mOriginWidth = bitmapInfo.bitmap.getWidth();
					Log.e("onLoadingComplete", "mOriginHeight: " + mOriginHeight + " mOriginWidth: " + mOriginWidth + " imageUri: " + imageUri);
					message.what = 1;
				} else {
					message.what = 2;
					message.obj = bitmapInfo.statusCode;
				}
				mCoreLayerFilter.refreshImage(message);
			}
		};

		((PublishCoreActivity) mContext).mSavePhotoExcutor.doSaveTask(runnable);
	}

	/**
	 * True when a and b differ by at most wave; with wave 8, 1000 and 1008 match but 1000 and 1009
	 * do not.
	 */
	private boolean isApproximateEqual(int a, int b, int wave) {
		int i = Math.abs(a - b);
		return i <= wave;
	}

	/**
	 * Stores the current layers' attachments and the activity's filter list for the photo at
	 * index, together with the static big head and paint flags, then clears those flags so they
	 * count for this save only.
	 */
	public void saveDecorations(int index) {
		List<BeanPublishFilter.BeanFilter> filters = ((PublishCoreActivity) mContext).mCurrentFilter.mFilters;

		List<BeanPublishSticker> stickers = mCoreLayerSticker.getAttachments();
		List<BeanPublishArtText> artTexts = mCoreLayerArttext.getAttachments();
		List<BeanPublishTag> tags = mCoreLayerTag.getAttachments();
		PublishHelper.getInstance().setDecorations(index, filters, stickers, artTexts, tags, BigHeadActivity.USER_BIGHEAD, OilPaintingActivity.USER_PAINT);

		BigHeadActivity.USER_BIGHEAD = false;
		OilPaintingActivity.USER_PAINT = false;
	}

	/**
	 * Restores tags (placed with the current target size), stickers and art text from the stored
	 * photo, then pushes its filter list to the filter layer by calling its event method directly
	 * rather than through the EventBus. The callbacks hear about the filter only when set, and
	 * only then is an absent filter list initialized and saved.
	 */
	public void resumeDecorations(boolean fromCrop, boolean isPhotoSizeChanged) {
		if (mContext == null) {
			LogRecorder.instance().recordWidthTime("resumeDecorations mContext == null !");
			return;
		}
		int current = ((PublishCoreActivity) mContext).mCurrentPhotoPosition;
		BeanPublishPhoto publishPhoto = PublishHelper.getInstance().getBeanPublishPhoto(current);
		if (publishPhoto == null) {
			LogRecorder.instance().recordWidthTime("unknown error: publishPhoto == null ! current: " + current);
			toastShort("unknown error: publishPhoto == null");
			return;
		}

		mCoreLayerTag.resumeDecorations(fromCrop, isPhotoSizeChanged, mTargetWidth, mTargetHeight, publishPhoto.mTags);
		mCoreLayerSticker.resumeDecorations(fromCrop, isPhotoSizeChanged, publishPhoto.mStickers);
		mCoreLayerArttext.resumeDecorations(fromCrop, isPhotoSizeChanged, publishPhoto.mArtTexts);

		if (mICallbacksCore != null) {
			if (publishPhoto.mFilter.mFilters == null) {
				BeanPublishFilter beanPublishFilter = new BeanPublishFilter();

				beanPublishFilter.init();

				PublishHelper.getInstance().setFilter(current, beanPublishFilter.mFilters);
				PublishHelper.getInstance().savePublishPhoto();
			}
			mICallbacksCore.onFilterResumed(publishPhoto.mFilter.mFilters);
		}

		mCoreLayerFilter.onEventMainThread(new FilterChangeEvent(publishPhoto.mFilter.mFilters));
	}

	/**
	 * Returns the cached local type for the current edit bitmap: null when nothing is cached, or
	 * an empty string when the bitmap is null and the lookup throws.
	 */
	public String getCurImageType() {
		String s = "";
		try {
			s = mImageTypeMap.get(BigObject.sPhotoEditBitmap.hashCode());
		} catch (Exception e) {
		}

		return s;
	}

	/**
	 * With a cached type it reports at once. Otherwise it runs the native classifier and the
	 * smooth block detector synchronously on the calling thread, caches their results under the
	 * bitmap's hash and reports nothing; an empty type is not cached, so the next call classifies
	 * again.
	 */
	private void extractImageType(Bitmap bitmap) {
		if (bitmap != null) {

			if (mImageTypeMap.get(bitmap.hashCode()) != null) {
				if (mICallbacksCore != null) {
					BeanPublishImageDetectInfo info = new BeanPublishImageDetectInfo();
					info.photoHash = bitmap.hashCode();
					info.imageType = mImageTypeMap.get(bitmap.hashCode());
					info.getRec = TYPE_GET_REC_NORMAL;
					mICallbacksCore.onGotImageType(info);
				}
			} else {
				InGeekeyeNativeLibrary geekeye = new InGeekeyeNativeLibrary();
				TimeConsumption.start();
				String imageType = geekeye.getCategory(bitmap);

				int[] block = geekeye.SmoothBlockDetector(bitmap);
				if (block != null) {
					mSmoothBlock.put(bitmap.hashCode(), block);
				}
				TimeConsumption.end(TAG, "geekeye type: " + imageType);
				if (!TextUtils.isEmpty(imageType)) {
					mImageTypeMap.put(bitmap.hashCode(), imageType);
				}
			}
		}
	}

	/**
	 * Entry point for a bitmap that did not come through refreshImage; it runs the same two
	 * recognition steps.
	 */
	public void recognizeNewBitmap(Bitmap bitmap) {
		extractImageType(bitmap);
		faceIdentify(bitmap);
	}

	/**
	 * Shows the spinner and asks the detector for a face count. A result for a bitmap that, by
	 * hash, is no longer BigObject.sPhotoEditBitmap only hides the spinner. Found faces are
	 * reported with their average size as a string, and zero faces falls back to recByGeekEye with
	 * waiting, so an image type is reported instead.
	 */
	private void faceIdentify(final Bitmap bitmap) {
		if (bitmap != null) {
			showLoading(true);

			mFaceDetector.getFaceCount(bitmap, new FaceDetecter.OnGotResultListener() {
				@Override
				public void onGotFaceCount(int photoHash, int count) {
				}

				@Override
				public void onGotFaceCount(int photoHash, int count, float faceAverageSize) {
					if (null == BigObject.sPhotoEditBitmap) {
						showLoading(false);
					} else if (photoHash != BigObject.sPhotoEditBitmap.hashCode()) {
						showLoading(false);
					} else if (count > 0) {
						if (mICallbacksCore != null) {
							String imagaTypeStr = String.valueOf(faceAverageSize);
							mICallbacksCore.onGotImageFaceCount(photoHash, count, imagaTypeStr);
						}
					} else {
						recByGeekEye(bitmap, true);
					}
				}
			});
		}
	}

	private int mStatus; // 0:default 1:started
	private MagicLoadingView mVMagicLoading; // 魔法加载的等待界面

	/**
	 * 设置启动状态信息
	 *
	 * @param status
	 */
	public void setStatus(int status) {
		// Setting 0 lets the next startToCount arm a new timer and makes a timer that is already
		// pending do nothing when it fires.
		mStatus = status;
	}

	/**
	 * 开始计时
	 */
	public void startToCount() {
		// Only the first call while mStatus is 0 arms the 2000 ms timer; later calls do nothing
		// until setStatus(0). When the timer fires, the Handler runs recByGeekEye without waiting.
		if (mStatus == 0) {
			mStatus = 1;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(0);
				}
			}, 2000);
		}
	}

	/**
	 * Resolves the image type on a new thread, preferring the server type for the current photo
	 * position over the local type by bitmap hash. With wait true and no server type yet, it first
	 * blocks on mLock for up to 10 seconds, then falls back to the local type. The result, which
	 * may be null or empty, goes to mHandler as what 1; nothing is sent while mICallbacksCore is
	 * null.
	 */
	private void recByGeekEye(final Bitmap bitmap, final boolean wait) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mImageTypeMap != null && mICallbacksCore != null) {

					String imageType = "";

					imageType = mTypeOnline.get(((PublishCoreActivity) getActivitySafely()).mCurrentPhotoPosition);

					if (TextUtils.isEmpty(imageType)) {
						if (wait) {
							try {
								// The latch opens only on the result for photo index 0, so for
								// other positions the wait ends on that result or after 10
								// seconds, whichever comes first; the timeout itself is not
								// checked.
								mLock.await(10, TimeUnit.SECONDS);
								imageType = mTypeOnline.get(((PublishCoreActivity) getActivitySafely()).mCurrentPhotoPosition);
								if (TextUtils.isEmpty(imageType)) {
									if (bitmap != null) {
										imageType = mImageTypeMap.get(bitmap.hashCode());
									}

								}
							} catch (InterruptedException e) {
								// An interrupt skips the local fallback, so an empty type is sent.
								e.printStackTrace();
							}

						} else {
							if (bitmap != null) {
								imageType = mImageTypeMap.get(bitmap.hashCode());
							}

						}
					}

					Message message = new Message();
					message.what = 1;
					message.obj = imageType;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Needs a row with a non-empty get_list. It logs the row id, applies the row's filter and
	 * records hot ids, then picks one random index and asks AKeyUseUtil to compose that item,
	 * handing a successful response to usePaster. The return value only says a request was
	 * started, since it is set before the asynchronous result arrives.
	 */
	public boolean randomUseAKeyPaster(BeanBaseOneKeyFacePaster.DataOneKeyFacePaster data, BeanBaseOneKeyFacePaster.RowPaster rowPaster) {
		boolean isSuccess = false;

		if (data != null && rowPaster != null && rowPaster.get_list != null && rowPaster.get_list.size() != 0) {
			showLoading(true);

			ContentValues values = new ContentValues();
			values.put("id", rowPaster.id);
			StatisticsUtil.post(getActivitySafely(), R.string.um_paizhao_rand20, values);

			addFilter(rowPaster.filter_id, rowPaster.filter_value);

			handleHotId(rowPaster.id, data);

			// Example: a list of 4 items asks for one number between 0 and 3.
			List<Integer> integers = NumberUtil.pickRandomNumbers(0, (rowPaster.get_list.size() - 1), 1);

			if (integers != null) {
				for (Integer i : integers) {
					BeanBaseOneKeyFacePaster.ItemOneKeyPaster item = rowPaster.get_list.get(i);
					if (item != null) {
						AKeyUseUtil.AKeyUserInfo AKeyUserInfo = new AKeyUseUtil.AKeyUserInfo();
						AKeyUserInfo.pid = item.pid;
						AKeyUserInfo.pcid = item.pcid;
						AKeyUserInfo.type = 0;

						AKeyUseUtil.use(getActivity(), AKeyUserInfo, new AKeyUseUtil.DefaultAKeyUseListener() {
							@Override
							public boolean onSuccess(BeanAKeyUse response) {
								usePaster(response);
								showLoading(false);

								return true;
							}

							@Override
							public void onFailure(int err) {
								super.onFailure(err);
								showLoading(false);
							}
						});
					}
				}
				isSuccess = true;
			}
		}

		return isSuccess;
	}

	/**
	 * An empty filter id clears mHasFilter and applies nothing. Otherwise filter_value is parsed
	 * as the strength, falling back to 0.8 when it is null or not a number, and the id is looked
	 * up in the filter_order_female array. Its first matching index becomes the filter position,
	 * stored in the activity and posted as a FilterChangeEvent with one filter; an id not in the
	 * array applies nothing.
	 */
	private void addFilter(String filter_id, String filter_value) {
		if (!TextUtils.isEmpty(filter_id)) {

			mHasFilter = true;

			List<BeanPublishFilter.BeanFilter> filters = new ArrayList<BeanPublishFilter.BeanFilter>();
			BeanPublishFilter.BeanFilter beanFilter = new BeanPublishFilter.BeanFilter();

			float ratio = 0.8f;
			try {
				ratio = Float.valueOf(filter_value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			beanFilter.mFilterRatio = ratio;

			String[] filterList = getActivity().getResources().getStringArray(R.array.filter_order_female);
			int position = 0;
			boolean has = false;
			for (int i = 0; i < filterList.length; i++) {
				if (filter_id.equals(filterList[i])) {
					position = i;
					has = true;
					break;
				}
			}
			if (has) {
				beanFilter.mFilterPosition = position;
				if (getActivity() instanceof PublishCoreActivity) {
					((PublishCoreActivity) getActivity()).mCurFilterPos = position;
					((PublishCoreActivity) getActivity()).mCurFilterRatio = ratio;
				}

				filters.add(beanFilter);
				((PublishCoreActivity) mContext).mCurrentFilter.mFilters = filters;
				EventBus.getDefault().post(new FilterChangeEvent(filters));
			}

		} else {
			mHasFilter = false;
		}

	}

	/**
	 * Record whether the last magic action applied a filter and produced art text;
	 * showChangePasterHint picks its hint from these two.
	 */
	private boolean mHasFilter;
	private boolean mHasWordart;

	/**
	 * Posts the composed pasters and the art text as two EventBus events, pasters first. With no
	 * pasters the paster event is still posted without its pasters field set; art text items are
	 * marked fromWhere "1" and sent with isFromMagic set, or as an empty list when there are none.
	 */
	private void usePaster(BeanAKeyUse bean) {
		EventBus eventBus;
		if (bean != null && bean.data != null) {
			GetPasterFromOneKeyFacePaster FaceDetectEvent = new GetPasterFromOneKeyFacePaster();

			if (bean.data.paster != null && bean.data.paster.size() > 0) {
				FaceDetectEvent.pasters = convertToCommonPaster(bean.data.paster);
			}

			eventBus = EventBus.getDefault();
			eventBus.post(FaceDetectEvent);

			List<BeanArtText> wordart_list = new ArrayList<>();

			if (bean.data.wordart != null && bean.data.wordart.size() > 0) {
				for (BeanArtText item : bean.data.wordart) {
					item.fromWhere = "1";
				}
				wordart_list.addAll(bean.data.wordart);

				mHasWordart = true;
			} else {
				mHasWordart = false;
			}
			GetRawArtTestEvent getRawArtTestEvent = new GetRawArtTestEvent();
			getRawArtTestEvent.artTexts = wordart_list;
			getRawArtTestEvent.isFromMagic = true;
			eventBus.post(getRawArtTestEvent);

			showChangePasterHint(mHasFilter, mHasWordart);
		}
	}

	/**
	 * Copies each server paster into a BeanPaster with a new location holding rect, r, s and f,
	 * mapping the item's from to type; each item needs a non-null location. A null or empty input
	 * gives an empty list.
	 */
	private List<BeanPaster> convertToCommonPaster(List<BeanAKeyUse.PasterItem> paster) {
		List<BeanPaster> list = new ArrayList<>();
		if (paster != null && paster.size() > 0) {
			for (BeanAKeyUse.PasterItem item : paster) {
				BeanPaster beanPaster = new BeanPaster();
				beanPaster.id = item.id;
				beanPaster.name = item.name;
				beanPaster.url = item.url;
				beanPaster.type = item.from;
				beanPaster.location = new BeanAKeyUseLocation();
				beanPaster.location.rect = item.location.rect;
				beanPaster.location.r = item.location.r;
				beanPaster.location.s = item.location.s;
				beanPaster.location.f = item.location.f;
				beanPaster.fromWhere = "1";

				list.add(beanPaster);
			}
		}
		return list;
	}

	/**
	 * Face-aware variant: it reads the face count cached by the detector for the current edit
	 * bitmap and picks one paster set per face, so 2 faces and 5 sets pick 2 indices from 0 to 4.
	 * No cached faces, or more faces than sets, only logs and returns false, though the analytics,
	 * filter and hot id steps above have already run.
	 */
	public boolean randomUseFacePaster(BeanBaseOneKeyFacePaster.DataOneKeyFacePaster data, BeanBaseOneKeyFacePaster.RowPaster rowPaster) {
		boolean isSuccess = false;

		if (data != null && rowPaster != null && rowPaster.list != null && rowPaster.list.size() != 0) {
			ContentValues values = new ContentValues();
			values.put("id", rowPaster.id);
			StatisticsUtil.post(getActivitySafely(), R.string.um_paizhao_rand20, values);

			addFilter(rowPaster.filter_id, rowPaster.filter_value);

			handleHotId(rowPaster.id, data);

			int cachedFaceCount = mFaceDetector.getCachedFaceCount(BigObject.sPhotoEditBitmap);

			if (cachedFaceCount == 0) {
				LogUtil.w(TAG, "Can't found face !");
			} else if (cachedFaceCount > rowPaster.list.size()) {
				LogUtil.w(TAG, "Too many faces !");
			} else {
				List<Integer> integers = NumberUtil.pickRandomNumbers(0, (rowPaster.list.size() - 1), cachedFaceCount);
				if (integers != null) {
					List<List<BeanPaster>> beanPasters = new ArrayList<>();
					// rate maps each paster id to its face_param for computePasters; a repeated id
					// keeps the value from the last set that has it.
					HashMap<String, HashMap<String, String>> rate = new HashMap<>();
					for (Integer i : integers) {
						List<BeanFacePaster> list = rowPaster.list.get(i);
						if (list != null) {
							List<BeanPaster> beans = new ArrayList<>();
							for (BeanFacePaster item : list) {
								rate.put(item.id, item.face_param);
								BeanPaster paster = new BeanPaster();
								paster.id = item.id;
								paster.name = item.name;
								paster.url = item.url;
								beans.add(paster);
							}
							beanPasters.add(beans);
						}
					}
					downloadPasters(beanPasters, rate);
				}
				// True once the face count fits, whether or not indices came back; downloading and
				// placement finish asynchronously.
				isSuccess = true;

			}
		}

		return isSuccess;
	}

	/**
	 * Records only ids listed in data.hot_id. The saved history is emptied when more than A_MONTH
	 * has passed since lastUpdateTime and it has entries, which is the only place lastUpdateTime
	 * moves forward. The id is then added once, creating the list when the settings have none, and
	 * the settings are saved.
	 */
	private void handleHotId(String id, BeanBaseOneKeyFacePaster.DataOneKeyFacePaster data) {
		if (!TextUtils.isEmpty(id) && data != null) {
			List<String> hot_id = data.hot_id;
			if (hot_id != null && hot_id.size() > 0) {

				boolean has = false;

				for (String item : hot_id) {
					if (id.equals(item)) {
						has = true;
						break;
					}
				}

				if (has) {
					List<String> historyRecHotId = LoginPrefs.getInstance(getActivity()).getSettingData().historyRecHotId;

					long now = System.currentTimeMillis();
					long lastUpdateTime = LoginPrefs.getInstance(getActivity()).getSettingData().lastUpdateTime;
					if (now - lastUpdateTime > A_MONTH && historyRecHotId != null && historyRecHotId.size() > 0) {
						historyRecHotId.clear();
						LoginPrefs.getInstance(getActivity()).getSettingData().lastUpdateTime = now;
						LoginPrefs.getInstance(getActivity()).saveSettingDataToSp();
					}

					if (historyRecHotId != null) {
						if (historyRecHotId.size() > 0) {
							boolean has2 = false;
							for (String item2 : historyRecHotId) {
								if (id.equals(item2)) {
									has2 = true;
									break;
								}
							}
							if (!has2) {
								historyRecHotId.add(id);
							}
						} else {
							historyRecHotId.add(id);
						}
					} else {
						historyRecHotId = new ArrayList<>();
						historyRecHotId.add(id);
						LoginPrefs.getInstance(getActivity()).getSettingData().historyRecHotId = historyRecHotId;
					}

					LoginPrefs.getInstance(getActivity()).saveSettingDataToSp();
				}
			}
		}
	}

	/**
	 * 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, computed in int arithmetic and within int range
	 * before being widened to long.
	 */
	private static final long A_MONTH = 7 * 24 * 60 * 60 * 1000;

	/**
	 * Flattens the per-face sets, downloads every paster into InFolder.FOLDER_PASTER under a name
	 * from ImageUtils.getPasterMd5NameFromUrl, and on success lets the face detector place the
	 * sets before posting them. Any progress shows the spinner again, and a failure toasts and
	 * hides it. Placement uses BigObject.sPhotoEditBitmap as it is at success time, not as it was
	 * when the download began.
	 */
	private void downloadPasters(final List<List<BeanPaster>> beanPasters, final HashMap<String, HashMap<String, String>> rate) {
		if (beanPasters != null) {
			List<BeanPaster> beanPastersTmp = new ArrayList<>();
			for (List<BeanPaster> list : beanPasters) {
				beanPastersTmp.addAll(list);
			}
			List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<>();
			if (beanPastersTmp != null && beanPastersTmp.size() > 0) {
				for (BeanPaster item : beanPastersTmp) {
					downloadItems.add(new BatchFileDownLoader.DownloadItem(item.id, item.url, InFolder.FOLDER_PASTER + File.separator + ImageUtils.getPasterMd5NameFromUrl(item.url)));
				}
			}

			BatchFileDownLoader downLoader = new BatchFileDownLoader();
			downLoader.download(mContext, downloadItems);
			downLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
				@Override
				public void onProgress(int progress) {
					showLoading(true);
				}

				@Override
				public void onFailed(List<BatchFileDownLoader.DownloadItem> failedItems) {
					ToastUtil.showTextShort(mContext, "下载失败");
					showLoading(false);
				}

				@Override
				public void onSuccess() {
					showLoading(false);

					List<List<BeanPaster>> lists = mFaceDetector.computePasters(BigObject.sPhotoEditBitmap, beanPasters, rate);
					// computePasters may return null, in which case nothing is posted and no hint
					// is shown.
					if (lists != null) {
						List<BeanPaster> tmp = new ArrayList<>();
						for (List<BeanPaster> list : lists) {
							for (BeanPaster item : list) {
								item.fromWhere = "1";
							}
							tmp.addAll(list);
						}
						GetPasterFromOneKeyFacePaster ev = new GetPasterFromOneKeyFacePaster();
						ev.pasters = tmp;
						EventBus.getDefault().post(ev);

						// Face pasters bring no art text, so the hint is chosen as for no new art
						// text.
						mHasWordart = false;
						showChangePasterHint(mHasFilter, mHasWordart);
					}

				}
			});
		}
	}

	// region ProgressBar On Exchange

	public void showLoading(boolean show) {
		// Does nothing until initView has found the progress bar.
		if (mPbSaving != null) {
			mPbSaving.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	// endregion

	// region Save

	private PhotoIncidental prepareIncidental(int current, int bitmapHeight, int bitmapWidth, float scale, boolean saveDecorations) {
		// Packs the size, the scale, a 10 dp margin on the left and bottom, and the local-save and
		// printer flags for PhotoSaver; with saveDecorations true it also stores the current
		// layers into the photo at current.
		PhotoIncidental incidental = new PhotoIncidental();
		incidental.bitmapHeight = bitmapHeight;
		incidental.bitmapWidth = bitmapWidth;

		int marginLeft = DisplayUtil.getValueByDensity(mContext, 10);
		int marginBottom = DisplayUtil.getValueByDensity(mContext, 10);

		incidental.marginLeft = marginLeft;
		incidental.marginBottom = marginBottom;
		incidental.scale = scale;
		incidental.shouldSaveInLocal = mShouldSaveInLocal;
		incidental.withPrinter = mHasPrinter;

		if (saveDecorations) {
			saveDecorations(current);
		}

		return incidental;
	}

	private Bitmap[] prepareBitmap(BeanPublishPhoto beanPublishPhoto, Bitmap originBitmap, boolean isCurrent, boolean saveDecorations) {
		// Fills five slots for PhotoSaver: 0 original, 1 filtered, 2 sticker and art text overlay,
		// 3 tags, 4 printer snapshot. Slots 2 to 4 may be null, slot 1 is the original itself when
		// no filtering is needed, and layer captures are taken only when isCurrent is true.
		Bitmap[] bitmaps = new Bitmap[5];

		Bitmap bitmapSticker = null;
		Bitmap bitmapTag = null;
		if (isCurrent) {
			// Tags are captured in ARGB_4444, which uses half the memory per pixel of the
			// ARGB_8888 overlay.
			bitmapTag = mCoreLayerTag.getBitmapIfNeed(Bitmap.Config.ARGB_4444);
			// Both layers were built on the same ViewOperation in initView, and only the sticker
			// layer's capture is taken when either of them has content.
			if (mCoreLayerSticker.checkIfNeed() || mCoreLayerArttext.checkIfNeed()) {
				bitmapSticker = mCoreLayerSticker.convertToBitmap(Bitmap.Config.ARGB_8888);
			}
		}
		Bitmap bitmapOrigin = originBitmap;
		Bitmap bitmapFilter = bitmapOrigin;
		List<BeanPublishFilter.BeanFilter> filters = beanPublishPhoto.mFilter.mFilters;
		// Filtering runs for two or more filters, or for one whose position is not
		// Constants.DEFAULT_SELECT_POSITION; a single default filter keeps the original.
		if (filters != null && (filters.size() > 1 || filters.size() > 0 && filters.get(0).mFilterPosition != Constants.DEFAULT_SELECT_POSITION)) {
			bitmapFilter = mCoreLayerFilter.makeBitmapWithFilter(bitmapOrigin, filters);
		}

		bitmaps[0] = bitmapOrigin;
		bitmaps[1] = bitmapFilter;
		bitmaps[2] = bitmapSticker;
		bitmaps[3] = bitmapTag;
		if (mHasPrinter) {
			bitmaps[4] = mBitmapPrinter;
		}

		return bitmaps;
	}

	/**
	 * Returns null when a photo has neither tags nor a server recognition. Otherwise it copies
	 * key, hash and geekeye, lists each tag's id and name, and joins the art text and sticker ids
	 * with a trailing comma, so ids a and b give "a,b,".
	 */
	private BeanPublishRecognization generateRecInfo(BeanPublishPhoto beanPublishPhoto) {
		BeanPublishRecognization beanPublishRecognization;
		List<BeanPublishTag> tags = beanPublishPhoto.mTags;
		boolean noTag = tags == null || tags.size() == 0;
		boolean noThumb = beanPublishPhoto.mRecognization == null || TextUtils.isEmpty(beanPublishPhoto.mRecognization.geekeye);
		if (noTag && noThumb) {
			beanPublishRecognization = null;
		} else {
			beanPublishRecognization = new BeanPublishRecognization();
			beanPublishRecognization.tag = new ArrayList<>();

			if (beanPublishPhoto.mRecognization != null) {
				beanPublishRecognization.key = beanPublishPhoto.mRecognization.key;
				beanPublishRecognization.hash = beanPublishPhoto.mRecognization.hash;
				beanPublishRecognization.geekeye = beanPublishPhoto.mRecognization.geekeye;
			}

			int sizeTag = tags == null ? 0 : tags.size();
			for (int i = 0; i < sizeTag; i++) {
				BeanPublishRecognization.BeanRecTag tag = new BeanPublishRecognization.BeanRecTag();
				tag.id = tags.get(i).tag_id;
				tag.name = tags.get(i).tag_name;
				beanPublishRecognization.tag.add(tag);
			}

			StringBuilder wordartId = new StringBuilder();
			List<BeanPublishArtText> artTexts = beanPublishPhoto.mArtTexts;
			if (artTexts != null && artTexts.size() > 0) {
				int size = artTexts.size();
				for (int i = 0; i < size; i++) {
					BeanPublishArtText item = artTexts.get(i);
					wordartId.append(item.id).append(",");
				}
			}

			StringBuilder pasterId = new StringBuilder();
			List<BeanPublishSticker> stickers = beanPublishPhoto.mStickers;
			if (stickers != null && stickers.size() > 0) {
				int size = stickers.size();
				for (int i = 0; i < size; i++) {
					BeanPublishSticker item = stickers.get(i);
					pasterId.append(item.id).append(",");
				}
			}

			beanPublishRecognization.wordart_id = wordartId.toString();
			beanPublishRecognization.paster_id = pasterId.toString();
		}
		return beanPublishRecognization;
	}

	/**
	 * Deselects objects and hides the entry on the calling thread, then on the save executor runs
	 * saveNext, rebuilds mRecognizations for all photos and posts what 0 with saveNext's status to
	 * the activity's UI handler.
	 */
	public void saveAsync() {
		mCoreLayerSticker.cancleSelected();
		mCoreLayerArttext.cancleSelected();
		showEntry(false, 0, 0);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				int saveStatus = saveNext();
				mRecognizations.clear();

				List<BeanPublishPhoto> list = PublishHelper.getInstance().getBeanPublishPhotos();
				int count = list.size();
				for (int i = 0; i < count; i++) {
					BeanPublishPhoto beanPublishPhoto = list.get(i);

					BeanPublishRecognization beanPublishRecognization = generateRecInfo(beanPublishPhoto);
					if (beanPublishRecognization != null) {
						mRecognizations.add(beanPublishRecognization);
					}
				}

				Message message = new Message();

				message.what = 0;
				message.obj = saveStatus;
				// No message is sent if the context is gone by the time the work ends.
				if (mContext != null) {
					((PublishCoreActivity) mContext).mUIHandler.sendMessage(message);
				}
			}
		};

		((PublishCoreActivity) mContext).mSavePhotoExcutor.doSaveTask(runnable);
	}

	/**
	 * Saves, in order, every photo whose mStatusCode is below 1 and returns -1 when all of them
	 * went through. It stops early with the photo's index at the first error-size photo, whether
	 * flagged or caught by checkBorder, and with -2 when PhotoSaver returns no paths or saveInfo
	 * fails. A photo whose file does not decode to a valid bitmap is passed over without changing
	 * the result.
	 */
	private int saveNext() {
		int index = -1;
		List<BeanPublishPhoto> list = PublishHelper.getInstance().getBeanPublishPhotos();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			BeanPublishPhoto beanPublishPhoto = list.get(i);
			if (beanPublishPhoto.mStatusCode < 1) {
				if (beanPublishPhoto.mIsErrorSize) {
					index = i;
					break;
				} else {
					Bitmap bitmapFinal = null;
					int bitmapWidth;
					int bitmapHeight;
					String[] paths;
					// Unedited photos are decoded from the original file and saved without layer
					// captures, with scale bitmap width over screen width, e.g. 3024 / 1080 = 2.8.
					// Edited photos use the in-memory edit bitmap, the current layers and the
					// scale origin width over target width.
					if (!beanPublishPhoto.mHasEdited) {
						String imageUri = "file://" + beanPublishPhoto.mPathOrigin.filePath;
						LocalImageLoader.BitmapInfo bitmapInfo = mLocalImageLoader.decodeBitmap(Uri.parse(imageUri));
						Log.e("refreshImage", "status code: " + bitmapInfo.statusCode);
						bitmapFinal = bitmapInfo.bitmap;

						Bitmap bitmap = bitmapInfo.bitmap;
						if (BitmapUtil.checkBitmapValid(bitmap)) {
							bitmapWidth = bitmap.getWidth();
							bitmapHeight = bitmap.getHeight();
						} else {
							continue;
						}

						if (checkBorder(bitmapWidth, bitmapHeight)) {
							index = i;
							break;
						} else {
							float defaultScale = bitmapWidth / (float) (mScreenWidth);
							PhotoIncidental incidental = prepareIncidental(i, bitmapHeight, bitmapWidth, defaultScale, false);
							Bitmap[] bitmaps = prepareBitmap(beanPublishPhoto, bitmap, false, false);
							paths = PhotoSaver.saveSync(mContext.getApplicationContext(),
									bitmaps[0], bitmaps[1],
									bitmaps[2], bitmaps[3],
									bitmaps[4],
									incidental);
						}
					} else {
						bitmapWidth = mOriginWidth;
						bitmapHeight = mOriginHeight;
						if (checkBorder(bitmapWidth, bitmapHeight)) {
							index = i;
							break;
						} else {
							int current = ((PublishCoreActivity) mContext).mCurrentPhotoPosition;

							float scale = mOriginWidth / (float) (mTargetWidth);
							PhotoIncidental incidental = prepareIncidental(current, mOriginHeight, mOriginWidth, scale, true);
							Bitmap[] bitmaps = prepareBitmap(beanPublishPhoto, BigObject.sPhotoEditBitmap, true, true);
							bitmapFinal = BigObject.sPhotoEditBitmap;
							paths = PhotoSaver.saveSync(mContext.getApplicationContext(),
									bitmaps[0], bitmaps[1],
									bitmaps[2], bitmaps[3],
									bitmaps[4],
									incidental);
						}
					}

					if (paths == null) {
						index = -2;
						break;
					} else {
						// -1 stands for no colour sample when the final bitmap is not valid.
						int mainColor = -1;
						if (BitmapUtil.checkBitmapValid(bitmapFinal)) {
							mainColor = makeColorSample(bitmapFinal);
						}

						boolean success = PublishHelper.getInstance().saveInfo(i, mainColor, bitmapWidth, bitmapHeight, paths);
						if (!success) {
							index = -2;
							break;
						}
					}
				}
			}
		}
		return index;
	}

	/**
	 * Saves the current photo and then shows next, always returning true. current -1 only
	 * switches, and an error-size or already saved photo is switched to directly. Otherwise the
	 * bitmaps and decorations are captured on the calling thread before clearLayers empties the
	 * layers, and the save, colour sample and loading of next run on the save executor; a next
	 * photo that cannot be found sends what 1 to the activity's UI handler.
	 */
	public boolean saveSwitch(final int current, final int next) {
		showEntry(false, 0, 0);
		mCoreLayerSticker.cancleSelected();
		mCoreLayerArttext.cancleSelected();

		if (current == -1) {
			// Just Switch
			switchPhoto(next);
			return true;
		}

		((PublishCoreActivity) mContext).setClickLocked(true);

		BeanPublishPhoto beanPublishPhoto = PublishHelper.getInstance().getBeanPublishPhoto(current);

		if (beanPublishPhoto == null) {
			((PublishCoreActivity) mContext).setClickLocked(false);
			return true;
		}

		showLoading(true);

		if (beanPublishPhoto.mIsErrorSize || beanPublishPhoto.mStatusCode >= 1) {
			switchPhoto(next);
		} else {
			float scale = mOriginWidth / (float) (mTargetWidth);
			final PhotoIncidental incidental = prepareIncidental(current, mOriginHeight, mOriginWidth, scale, true);
			// clearLayers below empties the layers that these two calls read, so they have to run
			// before it.
			final Bitmap[] bitmaps = prepareBitmap(beanPublishPhoto, BigObject.sPhotoEditBitmap, true, true);

			clearLayers();

			SavePhotoExcutor.SaveTask.ITimeConsuming iTimeConsuming = new SavePhotoExcutor.SaveTask.ITimeConsuming() {
				@Override
				public void doInBackground() {
					String[] paths = PhotoSaver.saveSync(mContext,
							bitmaps[0], bitmaps[1],
							bitmaps[2], bitmaps[3],
							bitmaps[4],
							incidental);
					// A failed save still goes on to load next; only the info record is skipped.
					if (paths != null) {
						int mainColor = makeColorSample(bitmaps[0]);
						PublishHelper.getInstance().saveInfo(current, mainColor, incidental.bitmapWidth, incidental.bitmapHeight, paths);
					}

						BeanPublishPhoto beanPublishPhoto;
						try {
							beanPublishPhoto = PublishHelper.getInstance().getBeanPublishPhoto(next);
						} catch (Exception e) {
							((PublishCoreActivity) mContext).mUIHandler.sendEmptyMessage(1);
							return;
						}

						if (beanPublishPhoto == null) {
							((PublishCoreActivity) mContext).mUIHandler.sendEmptyMessage(1);
						} else {
							String filePath = "";
							if (beanPublishPhoto.mUseBighead || beanPublishPhoto.mUsePaint || beanPublishPhoto.mUseCrop) {
								filePath = beanPublishPhoto.mPathPublishFullHDNoFilter.filePath;
							}
							if (TextUtils.isEmpty(filePath)) {
								filePath = beanPublishPhoto.mPathOrigin.filePath;
							}
							String imageUri = "file://" + filePath;
							LocalImageLoader.BitmapInfo bitmapInfo = mLocalImageLoader.decodeBitmap(Uri.parse(imageUri));
							Message message = Message.obtain();
							// Same decode handling as refreshImage(String), with the spinner and
							// click lock already turned on above.
							if (2 == bitmapInfo.statusCode) {
								BigObject.sPhotoEditBitmap = bitmapInfo.bitmap;
								mOriginHeight = bitmapInfo.bitmap.getHeight();
								mOriginWidth = bitmapInfo.bitmap.getWidth();
								message.what = 1;
								message.obj = null;
							} else {
								message.what = 2;
								message.obj = bitmapInfo.statusCode;
							}
							mCoreLayerFilter.refreshImage(message);
						}
				}
			};

			SavePhotoExcutor.SaveTask saveTask = new SavePhotoExcutor.SaveTask(iTimeConsuming);
			((PublishCoreActivity) mContext).mSavePhotoExcutor.doSaveTask(saveTask);
		}
		return true;
	}

	/**
	 * Clears the layers and loads next by path; a lookup error or a null photo is reported to the
	 * activity's UI handler as what 1 instead.
	 */
	private void switchPhoto(int next) {
		clearLayers();

		BeanPublishPhoto beanPublishPhoto;
		try {
			beanPublishPhoto = PublishHelper.getInstance().getBeanPublishPhoto(next);
		} catch (Exception e) {
			((PublishCoreActivity) mContext).mUIHandler.sendEmptyMessage(1);
			return;
		}

		if (beanPublishPhoto == null) {
			((PublishCoreActivity) mContext).mUIHandler.sendEmptyMessage(1);
		} else {
			String filePath = "";
			if (beanPublishPhoto.mUseBighead || beanPublishPhoto.mUsePaint || beanPublishPhoto.mUseCrop) {
				filePath = beanPublishPhoto.mPathPublishFullHDNoFilter.filePath;
			}
			if (TextUtils.isEmpty(filePath)) {
				filePath = beanPublishPhoto.mPathOrigin.filePath;
			}
			refreshImage(filePath);
		}
	}

	private int makeColorSample(Bitmap bitmap) {
		// Returns 0 for an invalid bitmap; LIGHTNESS is passed to the native call, and the
		// temporary square is recycled once that call returns.
		int mainColor = 0;
		if (BitmapUtil.checkBitmapValid(bitmap)) {
			// 先缩成 80x80 的小图再取主色
			Bitmap bitmapTmp = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmapTmp);
			// A null source rect draws the whole bitmap, stretched to the 80x80 square whatever
			// its aspect ratio.
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, 80, 80), null);
			mainColor = mImageColor.MainColorFromBitmap(bitmapTmp, LIGHTNESS);
			bitmapTmp.recycle();
		}
		return mainColor;
	}


	// endregion

	public void onEventMainThread(HideMagicLoadingEvent event) {

		// Stops the magic loading view and turns mShowMagicCover off for the rest of the
		// fragment's life, since nothing here sets it back to true.
		mVMagicLoading.stop();

		if (mShowMagicCover) {
			mShowMagicCover = false;
		}
	}

	/**
	 * @param hasFilter 是否添加了滤镜
	 * @param hasWord   是否添加了新的艺术字
	 */
	private void showChangePasterHint(boolean hasFilter, boolean hasWord) {

		// Two rolls of getRandomNumber decide the hint: the first gates whether any hint shows,
		// and the second picks its wording from hasFilter and hasWord. Example: with a filter, a
		// first roll of 25 passes the gate, and a second roll of 60 with new art text picks
		// publish_change_paster_hint_4. A roll of 0 falls in no range, so it shows nothing.
		int numberFilter = getRandomNumber();

		// 有添加滤镜
		if (hasFilter) {
			if (numberFilter > 0 && numberFilter <= 40) { // 40%
				String hintWords = "";
				int numberWord = getRandomNumber();
				// 有生成了艺术字
				if (hasWord) {
					if (numberWord > 0 && numberWord <= 55) { // 55%
						hintWords = getActivitySafely().getString(R.string.publish_change_paster_hint_2);
					} else if (numberWord > 55 && numberWord <= 90) { // 35%
						hintWords = getActivitySafely().getString(R.string.publish_change_paster_hint_4);
					} else if (numberWord > 90 && numberWord <= 100) { // 10%
						hintWords = getActivitySafely().getString(R.string.publish_change_paster_hint_1);
					}
				}
				// 没有生成艺术字
				else {
					if (numberWord > 0 && numberWord <= 70) { // 70%
						hintWords = getActivitySafely().getString(R.string.publish_change_paster_hint_2);
					} else if (numberWord > 70 && numberWord <= 100) { // 30%
						hintWords = getActivitySafely().getString(R.string.publish_change_paster_hint_1);
					}
				}

				if (!TextUtils.isEmpty(hintWords)) {
					ToastUtil.showTextShort(getActivitySafely(), hintWords);
				}
			}
		}
		// 没有添加滤镜
		else {
			if (numberFilter > 0 && numberFilter <= 30) { // 30%
				String hintWords = "";
				int numberWord = getRandomNumber();
				// 有生成了艺术字
				if (hasWord) {
					if (numberWord > 0 && numberWord <= 70) { // 70%
						hintWords = getActivitySafely().getString(R.string.publish_change_paster_hint_4);
					} else if (numberWord > 70 && numberWord <= 80) { // 10%
						hintWords = getActivitySafely().getString(R.string.publish_change_paster_hint_1);
					} else if (numberWord > 80 && numberWord <= 100) { // 20%
						hintWords = getActivitySafely().getString(R.string.publish_change_paster_hint_3);
					}
				}
				// 没有生成艺术字
				else {
					if (numberWord > 0 && numberWord <= 40) { // 40%
						hintWords = getActivitySafely().getString(R.string.publish_change_paster_hint_1);
					} else if (numberWord > 40 && numberWord <= 100) { // 60%
						hintWords = getActivitySafely().getString(R.string.publish_change_paster_hint_3);
					}
				}
				if (!TextUtils.isEmpty(hintWords)) {
					ToastUtil.showTextShort(getActivitySafely(), hintWords);
				}
			}
		}
	}

	/**
	 * Uses a new Random on each call; nextInt(100) returns 0 to 99 inclusive.
	 */
	private int getRandomNumber() {
		Random r = new Random();
		int random = r.nextInt(100);
		return random;
	}

}
