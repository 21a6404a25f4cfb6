/*
 * Hosts the editing screen for story-node photos. It places a header thumbnail fragment, a core
 * editing fragment and a footer toolbar fragment, and registers itself as their callback target in
 * setDataToView. Toolbar taps reach onComponentChanged, which turns a position into a feature code
 * and then opens the cropper, toggles a filter panel in the component container, or launches a
 * paster, wordart, oil-painting or big-head screen. When image analysis reports a type or a face
 * count, it requests recommended pasters, caches them per photo hash, and the magic button cycles
 * through them. onNext locks clicks and starts an async save whose status comes back to onSaved,
 * directly or through mUIHandler. The shared BigObject.sPhotoEditBitmap is recycled in onDestroy.
 */
package com.bellaza.infashion.story;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.infashion.common.bean.BeanPublishImageDetectInfo;
import com.bellaza.infashion.common.impl.DefaultAnimatorListener;
import com.bellaza.infashion.common.interfaces.ICoreActivity;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.bean.publish.BeanBasePublishRecTopic;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.busevent.paster.RefreshPasterRelation;
import com.bellaza.infashion.lib.component.cropper.CropperActivity;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.paster.ClickNextOneKeyPasterEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.story.StoryNodeHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.upload.UploadHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.GuideUtil;
import com.bellaza.infashion.lib.utils.LocationUtil;
import com.bellaza.infashion.lib.view.RippleView;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.base.PublishBaseFragmentActivity;
import com.bellaza.infashion.publish.component.arttext.PublishArtTextRecommentFragment;
import com.bellaza.infashion.publish.component.arttext.event.RefreshArtTextRelation;
import com.bellaza.infashion.publish.component.arttext.event.ShowBottomViewEvent;
import com.bellaza.infashion.publish.component.arttext.input.WordartInputView;
import com.bellaza.infashion.publish.component.arttext.input.WordartInputViewForMen;
import com.bellaza.infashion.publish.component.bigheader.BigHeadActivity;
import com.bellaza.infashion.publish.component.filter.FilterMap;
import com.bellaza.infashion.publish.component.filter.PublishFilterFragment;
import com.bellaza.infashion.publish.component.oilpainting.OilPaintingActivity;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyPaster;
import com.bellaza.infashion.publish.component.publish.event.PublishAddRecTopicEvent;
import com.bellaza.infashion.publish.event.CancelDeleteModeEvent;
import com.bellaza.infashion.publish.event.NotiFyFilterForMaleEvent;
import com.bellaza.infashion.publish.interfaces.ICallbacksCore;
import com.bellaza.infashion.publish.interfaces.ICallbacksThumbnail;
import com.bellaza.infashion.publish.interfaces.ICallbacksToolbar;
import com.bellaza.infashion.publish.util.AnimationHelper;
import com.bellaza.infashion.publish.util.PublishGenderUtil;
import com.bellaza.infashion.publish.util.PublishUtil;
import com.bellaza.infashion.publish.util.SavePhotoExcutor;
import com.bellaza.infashion.story.fragment.PublishStoryNodeFooterFragment;
import com.bellaza.infashion.story.fragment.PublishStoryNodeFragment;
import com.bellaza.infashion.story.fragment.PublishStoryNodeHeaderFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishStoryNodeActivity extends PublishBaseFragmentActivity implements ICallbacksThumbnail, ICallbacksCore, ICallbacksToolbar, View.OnClickListener, ICoreActivity {

	private final String LOG_TAG = PublishStoryNodeActivity.class.getSimpleName();
	/**
	 * Index of the photo being edited. It comes from the intent extra
	 * "publish_photo_current_position" and is overridden by saved state. resumeSelection and the
	 * default branch of onSaved change it, and it keys the per-photo image-type map.
	 */
	public int mCurrentPhotoPosition = 0;

	/**
	 * Bundle keys written in onSaveInstanceState and read back at the end of the restore block in
	 * onCreate.
	 */
	public static final String KEY_HAS_OUT = "has_out";
	public static final String KEY_NEED_OUT = "need_out";
	public static final String KEY_PLAY_ANIM = "play_anim";
	public static final String KEY_SAVE_TMP = "save_tmp";
	public static final String KEY_CUR_FILTER = "cur_filter";
	public static final String KEY_CUR_POS = "cur_pos";
	public static final String KEY_SHOE_ENTRY = "show_entry";
	public static final String KEY_OUT_LOCKED = "out_locked";
	public static final String KEY_LOCK_FUNC = "lock_func";

	public View mHeaderView;
	public View mFooterView;
	public View mBottomView;

	/**
	 * When true, the filter and sticker branches first call showEntry(false, 0, 0) on the core
	 * fragment. The value survives recreation through KEY_SHOE_ENTRY.
	 */
	public boolean mShowEntry = false;

	public int mScreenWidth;
	public int mScreenHeight;

	/**
	 * Runs setDataToView from onCreate. onDestroy destroys it and nulls it.
	 */
	public SavePhotoExcutor mSavePhotoExecutor = new SavePhotoExcutor();

	/**
	 * While true, onComponentChanged, the relation panels, the draft dialog buttons and onNext do
	 * nothing. setClickLocked sets it and also toggles the header listeners.
	 * playFragmentAnimation, back navigation and onSaved clear it.
	 */
	public boolean mLockClick = false;

	/**
	 * When true, toolbar positions other than the cropper only show a size toast, and only if the
	 * current photo carries mIsErrorSize.
	 */
	public boolean mErrorSize = false;

	// 相关的事件代码
	public static final int CROPPER = 1001;
	/**
	 * Female-layout codes. componentChangeFemale adds CROPPER (1001) to the toolbar position, so
	 * position 1 gives STICKER, 2 gives FILTER, 3 gives ART_TEXT, 4 gives OIL_PAINTING and 5 gives
	 * BIGHEADER. Position 0 is caught earlier as the cropper.
	 */
	public static final int STICKER = 1002;
	public static final int FILTER = 1003;
	public static final int ART_TEXT = 1004;
	public static final int OIL_PAINTING = 1005;
	public static final int BIGHEADER = 1006;

	/**
	 * Male-layout codes. componentChangeMale adds 10001 to the position, so position 1 gives 10002
	 * (filter) and position 3 gives 10004 (sticker). Position 0 never gets here because
	 * onComponentChanged sends it to the cropper.
	 */
	public static final int FILTER_FOR_MALE = 10002;
	public static final int ART_TEXT_FOR_MALE = 10003;
	public static final int STICKER_FOR_MALE = 10004;
	public static final int OIL_PAINTING_FOR_MALE = 10005;
	public static final int BIGHEADER_FOR_MALE = 10006;

	// handler 处理代码
	public static final String TYPE_GET = "get";
	/**
	 * Sent as the "type" parameter of the recommendation request, and compared with row.play_type
	 * to choose how a cached row is applied.
	 */
	public static final String TYPE_FACE = "face";
	/**
	 * msg.what values handled by mUIHandler.
	 */
	public static final int CODE_SAVED = 0;
	public static final int CODE_LOCK = 1;
	public static final int CODE_UNKNOW_ERROR = 2;
	public static final int CODE_FILTER_OOM = 3;
	public PublishStoryNodeHeaderFragment mHeaderFragment;
	public PublishStoryNodeFragment mPublishCoreFragment;
	public PublishStoryNodeFooterFragment mFooterFragment;
	/**
	 * Created during construction, which happens on the main thread, so its messages run on the
	 * main looper and may touch views.
	 */
	public Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CODE_SAVED:
				// CODE_SAVED requires msg.obj to be a non-null Integer, because the cast unboxes
				// it. The status values are the ones onSaved interprets.
				int status = (Integer) msg.obj;
				onSaved(status);
				break;

			case CODE_LOCK:
				// CODE_LOCK releases the click lock; it does not set it.
				setClickLocked(false);
				break;

			case CODE_UNKNOW_ERROR:
				showToast("unknow error, please retry");
				break;

			case CODE_FILTER_OOM:
				showToast("滤镜添加失败，内存溢出");
				break;

			default:
				break;
			}
		}
	};

	public View mVHideIconWrapper;
	public View mVLayoutPasterRandom;
	public ImageView mIvHideToolbar;
	public ImageView mIvRandomPaster;
	public View mComponentView;

	public RippleView mVRippleView;

	/**
	 * Set by moveOut when the user hides the bars with the hide button. While it is true,
	 * playFragmentAnimation(false) leaves the bars out. onShowPasterRelation clears it and brings
	 * the bars back.
	 */
	public boolean mHasMoveOutLocked = false;
	/**
	 * mSaveTmp picks the draft branch in onSaved. mPlayAnim makes the next onResume replay the
	 * enter animation. mNeedMoveOut is set by onMeasured when the body does not fit. mHasMoveOut
	 * records whether the bars are currently translated out. mFindFromStack is true only when the
	 * header fragment was recovered from the fragment manager.
	 */
	private boolean mSaveTmp = false; // 保存到草稿箱
	private boolean mPlayAnim = false;
	private boolean mNeedMoveOut = false;
	private boolean mHasMoveOut = false;// 判断工具栏是否移出
	private boolean mFindFromStack = false;

	private WordartInputView mInputView;
	private WordartInputViewForMen mInputViewForMen;

	private View mVMagicGuide;

	/**
	 * Cycled by popOneKeyPaster using mCurOneKeyIndex, which wraps to 0 once it reaches the size.
	 */
	private List<BeanBaseOneKeyPaster.ItemOneKeyPaster> mCurImageOneKeyPasters = new ArrayList<BeanBaseOneKeyPaster.ItemOneKeyPaster>();

	private boolean mIsLoadedOneKeyPaster = false; // 是否已经从本地拿到了 配置信息
	private int mCurOneKeyIndex;
	/**
	 * Recommendation results keyed by photo hash. Only responses with is_show are stored. A later
	 * response for the same hash replaces the earlier one, so the type-based and face-based
	 * requests for one photo leave whichever finished last.
	 */
	private Map<Integer, BeanBaseOneKeyFacePaster.DataOneKeyFacePaster> mFacePasters = new HashMap<Integer, BeanBaseOneKeyFacePaster.DataOneKeyFacePaster>();
	/**
	 * Starts true, so a tap on the magic button before any response shows the loader. Both the
	 * success and failure callbacks of getFaceRecPaster clear it, and a positive face count sets
	 * it again.
	 */
	private boolean mIsFaceRecPasterLoading = true;
	/**
	 * -1 means no analysis result has arrived yet. In that case gotoAddRecPaster applies nothing
	 * even after loading ends.
	 */
	private int mCurPhotoHash = -1;

	/**
	 * Press animation for the magic button, configured once in initAnimation and restarted on
	 * every tap.
	 */
	private AnimatorSet mMagicBtnAnimatorSet = new AnimatorSet();

	/**
	 * EventBus runs onEventMainThread handlers on the main thread. They are delivered only while
	 * the registration made in onCreate is active.
	 */
	public void onEventMainThread(ClickNextOneKeyPasterEvent event) {
		popOneKeyPaster();
	}

	/**
	 * A null event is ignored. Otherwise the bottom bar follows event.show, using GONE rather than
	 * INVISIBLE so it frees its space.
	 */
	public void onEventMainThread(ShowBottomViewEvent event) {
		if (event != null) {
			if (event.show) {
				mBottomView.setVisibility(View.VISIBLE);
			} else {
				mBottomView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Requests recommended pasters for one photo. A faceCount of 0 leaves out people_count, as the
	 * type-based call from onGotImageType does. Every response clears the loading flag and the
	 * core fragment's loader. A failure, an unsuccessful body, or is_show false hides the magic
	 * button. A shown result is cached under photoHash so gotoAddRecPaster can find it through
	 * mCurPhotoHash.
	 */
	private void getFaceRecPaster(final int photoHash, final int faceCount, String type, String value, int getRec) {
		HttpLauncher task = new HttpLauncher(this, 0, Constants.Link.HOST, "client/paster/recface");

		if (faceCount > 0) {
			task.putParam("people_count", "" + faceCount);
		}
		task.putParam("type", type);
		task.putParam("value", value);
		task.putParam("location", getLocation());

		// Photo dimensions are sent only while the shared bitmap exists. Without it the request
		// goes out without them.
		if (BigObject.sPhotoEditBitmap != null) {
			int width = BigObject.sPhotoEditBitmap.getWidth();
			int height = BigObject.sPhotoEditBitmap.getHeight();
			task.putParam("photo_width", String.valueOf(width));
			task.putParam("photo_height", String.valueOf(height));
		}

		// Earlier recommendation ids are sent as a JSON array string, for example ids "12" and
		// "34" become ["12","34"]. An empty or null list omits history_id.
		List<String> idList = LoginPrefs.getInstance(this).getSettingData().historyRecHotId;
		if (idList != null && idList.size() > 0) {
			String history = JSONObject.toJSONString(idList);
			task.putParam("history_id", history);
		}

		task.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object object) {
				mIsFaceRecPasterLoading = false;
				mPublishCoreFragment.showLoading(false);
				BeanBaseOneKeyFacePaster base = (BeanBaseOneKeyFacePaster) object;
				if (!base.succ || base.data == null) {
					mVLayoutPasterRandom.setVisibility(View.GONE);
					return;
				}

				if (base != null && base.data != null && base.data.is_show) {
					mFacePasters.put(photoHash, base.data);
					mVLayoutPasterRandom.setVisibility(View.VISIBLE);
					// Hot results also reveal the ripple and start its animation 200 ms later,
					// after the view has been made visible.
					if (base.data.is_hot) {
						mVRippleView.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mVRippleView.startAnimation();
							}
						}, 200);
					}
				} else {
					mVLayoutPasterRandom.setVisibility(View.GONE);
				}
			}

			@Override
			public void doFailure(int code, String response) {
				mIsFaceRecPasterLoading = false;
				mPublishCoreFragment.showLoading(false);
				mVLayoutPasterRandom.setVisibility(View.GONE);
			}
		});
		task.excute(BeanBaseOneKeyFacePaster.class);
	}

	/**
	 * Looks up the core fragment's block array for the current bitmap's hashCode and returns it as
	 * JSON, for example [10,20,30,40]. It returns an empty string when there is no fragment, no
	 * bitmap, or no entry for that hash.
	 */
	private String getLocation() {
		String location = "";
		if (mPublishCoreFragment != null && BigObject.sPhotoEditBitmap != null) {
			int[] block = mPublishCoreFragment.mSmoothBlock.get(BigObject.sPhotoEditBitmap.hashCode());
			if (block != null) {
				location = JSON.toJSONString(block);
			}
		}
		return location;
	}

	/**
	 * Launches the next one-key paster or wordart. The index wraps before use: with 3 items and
	 * index 3 it restarts at 0. The source rect is the magic button's window position shifted up
	 * by the status bar height. For a button at window y 500 with a 60 px status bar and an 80×80
	 * size, the rect spans y 440 to 520. Types other than "paster" and "wordart" launch nothing
	 * but still advance the index.
	 */
	public void popOneKeyPaster() {
		LogUtil.d(LOG_TAG, mCurImageOneKeyPasters.size() + "  " + mCurOneKeyIndex);
		if (mCurImageOneKeyPasters.size() == 0) {
			return;
		}

		if (mCurOneKeyIndex >= mCurImageOneKeyPasters.size()) {
			mCurOneKeyIndex = 0;
		}

		String pid = mCurImageOneKeyPasters.get(mCurOneKeyIndex).pid;
		String pcid = mCurImageOneKeyPasters.get(mCurOneKeyIndex).pcid;
		String type = mCurImageOneKeyPasters.get(mCurOneKeyIndex).type;
		String rec_type = mCurImageOneKeyPasters.get(mCurOneKeyIndex).rec_type;
		LogUtil.d(LOG_TAG, "pid: " + pid + "  " + pcid + "  " + pcid + " " + type);

		int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
		Rect rect = new Rect();
		int[] locOnWindow = new int[2];
		mVLayoutPasterRandom.getLocationInWindow(locOnWindow);
		if (locOnWindow == null) {
			locOnWindow = new int[] { 0, 0 };
		}
		// Coordinates passed to the launcher are measured from below the status bar, so both the
		// rect and the toolbar item location drop its height.
		locOnWindow[1] -= statusBarHeight;
		rect.left = locOnWindow[0];
		rect.top = locOnWindow[1];
		rect.right = rect.left + mVLayoutPasterRandom.getWidth();
		rect.bottom = rect.top + mVLayoutPasterRandom.getHeight();

		if ("paster".equals(type)) {
			int[] loc = mFooterFragment.getPasterViewLocation();
			LogUtil.d(LOG_TAG, "statusBarHeight: " + statusBarHeight);
			loc[1] -= statusBarHeight;
			LauncherFacade.PASTER.launchOneKeyPasterForPublish(this, pid, pcid, loc[0], loc[1], type, rec_type, rect);
		} else if ("wordart".equals(type)) {
			int[] loc = mFooterFragment.getWordartViewLocation();
			LogUtil.d(LOG_TAG, "statusBarHeight: " + statusBarHeight);
			loc[1] -= statusBarHeight;
			LauncherFacade.PASTER.launchOneKeyPasterForPublish(this, pid, pcid, loc[0], loc[1], type, rec_type, rect);
		}

		mCurOneKeyIndex++;

		// The tip appears only on the first click ever. The guide flag is flipped and persisted
		// right away, so later calls hide the tip.
		View tips = findViewById(R.id.random_paster_tips);
		if (LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isFirstClickOneKeyPaster) {
			tips.setVisibility(View.VISIBLE);
			LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isFirstClickOneKeyPaster = false;
			LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
		} else {
			tips.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_core_activity);
		// The check keeps a recreated or re-entered instance from registering twice with the event
		// bus.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			mCurrentPhotoPosition = intent.getExtras().getInt("publish_photo_current_position", 0);
		}

		int[] size = DisplayUtil.getScreenSize(getApplicationContext());
		mScreenWidth = size[0];
		mScreenHeight = size[1];

		FilterMap.getInstance().initFilterMap(getApplicationContext());
		mCurrentFilter = new BeanPublishFilter();
		mCurrentFilter.init();

		mComponentView = findViewById(R.id.fl_publish_component);
		mHeaderView = findViewById(R.id.fl_publish_header);
		mFooterView = findViewById(R.id.fl_publish_footer);
		mBottomView = findViewById(R.id.ll_publish_bottom);
		mIvHideToolbar = (ImageView) findViewById(R.id.iv_publish_toolbar_hide);
		mIvRandomPaster = (ImageView) findViewById(R.id.iv_publish_toolbar_random);
		mVHideIconWrapper = findViewById(R.id.layout_hide_wrapper);
		mVLayoutPasterRandom = findViewById(R.id.layout_paster_random);
		mVLayoutPasterRandom.setVisibility(View.VISIBLE);
		mVRippleView = (RippleView) findViewById(R.id.ripple_view);

		String tagThumb = PublishStoryNodeHeaderFragment.class.getSimpleName();
		String tagCore = PublishStoryNodeFragment.class.getSimpleName();
		String tagToolbar = PublishStoryNodeFooterFragment.class.getSimpleName();

		// After recreation the fragment manager restores fragments under these simple-name tags.
		// Reusing them stops setDataToView from adding duplicates. Only a recovered header sets
		// mFindFromStack.
		Fragment fragmentTmpThumb = findFragment(tagThumb);
		Fragment fragmentTmpCore = findFragment(tagCore);
		Fragment fragmentTmpToolbar = findFragment(tagToolbar);

		if (fragmentTmpThumb != null) {
			mHeaderFragment = (PublishStoryNodeHeaderFragment) fragmentTmpThumb;
			mFindFromStack = true;
		} else {
			mHeaderFragment = PublishStoryNodeHeaderFragment.newInstance();
		}

		if (fragmentTmpCore != null) {
			mPublishCoreFragment = (PublishStoryNodeFragment) fragmentTmpCore;
		} else {
			mPublishCoreFragment = PublishStoryNodeFragment.newInstance();
		}

		if (fragmentTmpToolbar != null) {
			mFooterFragment = (PublishStoryNodeFooterFragment) fragmentTmpToolbar;
		} else {
			mFooterFragment = PublishStoryNodeFooterFragment.newInstance();
		}

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				setDataToView();
			}

		};

		// Fragment insertion and callback wiring are handed to mSavePhotoExecutor instead of
		// running inline. They take effect only when that runnable executes.
		mSavePhotoExecutor.doSaveTask(runnable);
		initSaveTmpPopup();

		if (savedInstanceState != null) {
			this.mCurrentPhotoPosition = savedInstanceState.getInt(KEY_CUR_POS, 0);
			this.mCurrentFilter = (BeanPublishFilter) savedInstanceState.getSerializable(KEY_CUR_FILTER);

			this.mShowEntry = savedInstanceState.getBoolean(KEY_SHOE_ENTRY, false);
			this.mSaveTmp = savedInstanceState.getBoolean(KEY_SAVE_TMP, false);
			this.mPlayAnim = savedInstanceState.getBoolean(KEY_PLAY_ANIM, false);
			this.mNeedMoveOut = savedInstanceState.getBoolean(KEY_NEED_OUT, false);
			this.mHasMoveOut = savedInstanceState.getBoolean(KEY_HAS_OUT, false);
			this.mHasMoveOutLocked = savedInstanceState.getBoolean(KEY_OUT_LOCKED, false);
		}

		mInputView = (WordartInputView) findViewById(R.id.publish_art_text_inputview);
		mInputViewForMen = (WordartInputViewForMen) findViewById(R.id.publish_art_text_inputview_formen);
		mVMagicGuide = findViewById(R.id.ll_magic_guide);

		// Brand-new users get the gender-specific onboarding overlay. Everyone else may get the
		// one-time magic-button guide.
		if (GuideUtil.isBrandNewUser(this)) {
			setNewGuide();
		} else {
			setMagicGuide();
		}

		mIvRandomPaster.setOnClickListener(this);
		Log.e("StoryNodeActivity", ">>>>>>>>>>>>>>>>>");
		initAnimation();

		// 清空设置data
		LoginPrefs.getInstance(this).getSettingData().curUsedPasterId.clear();
		LoginPrefs.getInstance(this).getSettingData().imageType.clear();
		LoginPrefs.getInstance(this).saveSettingDataToSp();
	}

	/**
	 * Shows the guide only while the persisted flag is true. The first tap hides it and saves the
	 * flag as false, so it appears at most once.
	 */
	private void setMagicGuide() {
		if (LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().showPublishMagicGuide) {
			mVMagicGuide.setVisibility(View.VISIBLE);
			mVMagicGuide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mVMagicGuide.setVisibility(View.GONE);
					LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().showPublishMagicGuide = false;
					LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
				}
			});
		}
	}

	/**
	 * Scales the magic button 1.0 → 0.8 → 1.0 over 200 ms. Its click listener is removed when the
	 * animation starts and restored when it ends, so taps during the animation are dropped.
	 */
	private void initAnimation() {
		ObjectAnimator zoomY = ObjectAnimator.ofFloat(mIvRandomPaster, "scaleY", 1.0f, 0.8f, 1.0f);
		ObjectAnimator zoomX = ObjectAnimator.ofFloat(mIvRandomPaster, "scaleX", 1.0f, 0.8f, 1.0f);
		mMagicBtnAnimatorSet.play(zoomY).with(zoomX);
		mMagicBtnAnimatorSet.setDuration(200);
		mMagicBtnAnimatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				mIvRandomPaster.setOnClickListener(null);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIvRandomPaster.setOnClickListener(PublishStoryNodeActivity.this);
			}
		});
	}

	/**
	 * Marks the edit-photo guide as entered. Male users see an overlay whose button opens the
	 * men's wordart mall. Others see one whose button opens the paster mall. Tapping the overlay
	 * itself only hides it.
	 */
	private void setNewGuide() {
		GuideUtil.setEnterEditPhoto(this, true);

		if (GenderUtil.isMale(this)) {
			final View view = findViewById(R.id.rl_guide_for_men);
			final View button = findViewById(R.id.iv_enter_word_art);

			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
				}
			});
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
					// launch to wordart
					gotoWordArt();
				}
			});
		} else {
			final View view = findViewById(R.id.rl_guide_for_women);
			final View button = findViewById(R.id.iv_enter_paster);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
				}
			});
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
					LauncherFacade.PASTER.launchPasterMall(PublishStoryNodeActivity.this);
				}
			});
		}
	}

	private void gotoWordArt() {
		Intent intent = new Intent(this, InConfig.InActivity.WORDART_MALL_FOR_MAN.getActivityClass());
		intent.putExtra("wordart_come_from", "wordart_come_from_publish");
		InLauncher.startActivity(this, intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Location is requested on every start. getLocation does not read it; getLocation uses the
		// core fragment's block data.
		LocationUtil.requestLocation();
	}

	/**
	 * mPlayAnim is set by onActivityResult for results 10011 and 10012. It is cleared before
	 * posting, so the enter animation plays once, 300 ms after the screen returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (this.mPlayAnim) {
			mPlayAnim = false;
			mUIHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					playAnimation(true, null);
				}
			}, 300);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CUR_POS, this.mCurrentPhotoPosition);
		outState.putSerializable(KEY_CUR_FILTER, this.mCurrentFilter);

		outState.putBoolean(KEY_SHOE_ENTRY, this.mShowEntry);
		outState.putBoolean(KEY_SAVE_TMP, this.mSaveTmp);
		outState.putBoolean(KEY_PLAY_ANIM, this.mPlayAnim);
		outState.putBoolean(KEY_NEED_OUT, this.mNeedMoveOut);
		outState.putBoolean(KEY_HAS_OUT, this.mHasMoveOut);
		outState.putBoolean(KEY_OUT_LOCKED, this.mHasMoveOutLocked);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		BigObject.sPasterMallFragment = null;
		if (BigObject.sPhotoEditBitmap != null && !BigObject.sPhotoEditBitmap.isRecycled()) {
			BigObject.sPhotoEditBitmap.recycle();
		}

		BigObject.sPhotoEditBitmap = null;
		BigObject.PasterReopen.sActivityUrl = null;
		BigObject.PasterReopen.sSpecialProtocalUrl = null;
		BigObject.PasterReopen.sUserId = null;

		if (mSavePhotoExecutor != null) {
			mSavePhotoExecutor.destroy();
			mSavePhotoExecutor = null;
		}

		if (BigObject.Tag.sPhotoTag != null) {
			BigObject.Tag.sPhotoTag = null;
		}

		UploadHelper.getInstance().setOnTaskCompleteListener(null);
		FilterMap.getInstance().clearMap();
		System.gc();
	}

	/**
	 * Adds the three fragments to their containers only when they were not recovered from the
	 * fragment manager. Callbacks and the hide-button listener are set on both paths, recovered
	 * instances included.
	 */
	private void setDataToView() {
		if (!mFindFromStack) {
			addFragment(mHeaderFragment, R.id.fl_publish_header, false);
			addFragment(mPublishCoreFragment, R.id.fl_publish_body, false);
			addFragment(mFooterFragment, R.id.fl_publish_footer, false);
		}

		mHeaderFragment.setCallbacks(this);
		mFooterFragment.setCallbacks(this);
		mPublishCoreFragment.setCallbacks(this);
		mIvHideToolbar.setOnClickListener(this);
	}

	private Dialog mDialogSaveTmp;

	/**
	 * Builds the draft dialog once: anchored at the bottom, full width, with both buttons sharing
	 * mDialogClickListener. onBackPressed and onPrevious only show it.
	 */
	private void initSaveTmpPopup() {
		mDialogSaveTmp = new Dialog(this, R.style.dialog_style_common);
		mDialogSaveTmp.setContentView(R.layout.publish_menu_save_temp_story);
		Window window = mDialogSaveTmp.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_anim_style);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		mDialogSaveTmp.getWindow().setAttributes(params);
		View vNegative = mDialogSaveTmp.findViewById(R.id.publish_menu_save_tmp_negative);
		View vCancel = mDialogSaveTmp.findViewById(R.id.publish_menu_save_tmp_cancel);
		vNegative.setOnClickListener(mDialogClickListener);
		vCancel.setOnClickListener(mDialogClickListener);
	}

	/**
	 * Taps are ignored entirely while clicks are locked, and the dialog stays open. The negative
	 * button records a statistic and abandons the story. The cancel button only dismisses.
	 */
	private View.OnClickListener mDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!mLockClick) {
				if (v.getId() == R.id.publish_menu_save_tmp_negative) {
					StatisticsUtil.Umeng.onEvent(PublishStoryNodeActivity.this, R.string.um_story_edit_beautyon_cancel);
					giveUpSave();
				} else if (v.getId() == R.id.publish_menu_save_tmp_cancel) {

				}
				mDialogSaveTmp.dismiss();
			}
		}
	};

	@Override
	public void giveUpSave() {
		StoryNodeHelper.getInstance().resetSharePreference();
		finish();
	}

	@Override
	public int getCurrentPhotoPosition() {
		return this.mCurrentPhotoPosition;
	}

	@Override
	public BeanPublishFilter getCurrentFilter() {
		return mCurrentFilter;
	}

	@Override
	public void setCurrentFilter(BeanPublishFilter filter) {
		mCurrentFilter = filter;
	}

	@Override
	public void setClickLocked(boolean locked) {
		mLockClick = locked;
		mHeaderFragment.setListenerEnable(!mLockClick);
	}

	@Override
	public void tinyMove() {
		try {
			StoryNodeHelper.getInstance().setTinyMove(mCurrentPhotoPosition);
		} catch (Exception e) {
			LogRecorder.instance().recordWidthTime("mCurrentPhotoPosition: " + mCurrentPhotoPosition);
		}
	}

	/**
	 * Sends the core fragment's recognition results as JSON under "param". On a successful
	 * response that has data, the recommended topics are broadcast as a PublishAddRecTopicEvent.
	 * Failures are only logged.
	 */
	public void postRecInfo(String channel) {
		HttpLauncher task = new HttpLauncher(this, 1, Constants.Link.HOST, "client/publish/rectopic");
		String list = JSON.toJSONString(mPublishCoreFragment.mRecognizations);
		task.putParam("channel", channel, true);
		task.putParam("param", list, false);

		task.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object object) {
				BeanBasePublishRecTopic recommend = (BeanBasePublishRecTopic) object;
				if (recommend.succ && recommend.data.hasRecData) {
					EventBus.getDefault().post(new PublishAddRecTopicEvent(recommend.data.recData));
				}
			}

			@Override
			public void doFailure(int code, String response) {
				Log.e("PublishFragment", "code: " + code + " reponse: " + response);
			}
		});
		task.excute(BeanBasePublishRecTopic.class);
	}

	/**
	 * The order is required. onPhotoChanged receives the old position, which is still in
	 * mCurrentPhotoPosition, so the core fragment can save that photo before the field moves to
	 * the new one. Any exception becomes a toast.
	 */
	private void resumeSelection(int position) {
		try {
			mHeaderFragment.setSelection(position, true);
			onPhotoChanged(mCurrentPhotoPosition, position);
			mCurrentPhotoPosition = position;
		} catch (Exception e) {
			showToast("error: " + e.getMessage());
		}
	}

	/**
	 * Uses request code 10011. A result of 10011 for it sets mPlayAnim and re-runs recognition on
	 * the shared bitmap.
	 */
	public void launchActivity(Intent intent) {
		startActivityForResult(intent, 10011);
		overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
	}

	/**
	 * Moves bars only when onMeasured found the body too tall. A request to bring them back is
	 * refused while the user has locked them out. That early return also skips the unlock and
	 * footer restore below. Example: mNeedMoveOut true, mHasMoveOutLocked true, moveOut false →
	 * nothing changes.
	 */
	public void playFragmentAnimation(boolean moveOut) {
		if (mNeedMoveOut) {
			mIvHideToolbar.setVisibility(View.VISIBLE);

			int offset = mVHideIconWrapper.getHeight();
			if (mHasMoveOutLocked && !moveOut) {
				return;
			}

			this.mHasMoveOut = moveOut;

			AnimationHelper.translateY(this, mHeaderView, mBottomView, mComponentView, mHasMoveOut, offset, null);
			if (mHasMoveOut) {
				AnimationHelper.rotate180(mIvHideToolbar, 180);
			} else {
				AnimationHelper.rotate180(mIvHideToolbar, 0);
			}
		}

		// 编辑页 解锁
		this.mLockClick = false;
		// An INVISIBLE footer means a tool screen hid it. It is restored with the slide-in
		// animation after notifying listeners.
		if (this.mFooterView.getVisibility() == View.INVISIBLE) {
			EventBus.getDefault().post(new NotiFyFilterForMaleEvent());
			playForMale(true, null);
			this.mFooterView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as playFragmentAnimation, but it toggles the bar state unconditionally and ignores
	 * mNeedMoveOut and the lock. moveOut uses it.
	 */
	private void playFragmentAnimationByHideButton() {
		mIvHideToolbar.setVisibility(View.VISIBLE);

		int offset = mVHideIconWrapper.getHeight();
		this.mHasMoveOut = !mHasMoveOut;
		AnimationHelper.translateY(this, mHeaderView, mBottomView, mComponentView, mHasMoveOut, offset, null);
		if (mHasMoveOut) {
			AnimationHelper.rotate180(mIvHideToolbar, 180);
		} else {
			AnimationHelper.rotate180(mIvHideToolbar, 0);
		}

		// 编辑页 解锁
		this.mLockClick = false;

		if (this.mFooterView.getVisibility() == View.INVISIBLE) {
			EventBus.getDefault().post(new NotiFyFilterForMaleEvent());
			playForMale(true, null);
			this.mFooterView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				tinyMove();
				mPublishCoreFragment.refreshImage(BigObject.sPhotoEditBitmap);
			} else {
				mPublishCoreFragment.resumeDecorations(false, false);
			}
		} else if (requestCode == 101) {
			if (data != null) {
				tinyMove();
				BeanPublishTag tagInfo = (BeanPublishTag) data.getExtras().getSerializable("tag_data");
				int editIdentifier = data.getExtras().getInt("tag_identifier");
				// An identifier of -1 marks a newly created tag, which gets direction "0" before
				// being placed.
				if (editIdentifier == -1) {
					tagInfo.direction = "0";
				}
				mPublishCoreFragment.setTag(tagInfo, true, editIdentifier);
			}
		} else if (1011 == resultCode) {
			mHeaderFragment.onActivityResult(requestCode, resultCode, data);
			// Selecting size - 1 jumps to the last photo. With 4 photos it selects index 3. An
			// empty list selects nothing.
			int size = StoryNodeHelper.getInstance().getBeanPublishPhotos().size();
			if (size > 0) {
				resumeSelection(size - 1);
			}
		} else if (102 == requestCode && 102 == resultCode) {
			finish();
		} else if (10011 == requestCode && 10011 == resultCode) {
			this.mPlayAnim = true;
			if (this.mPublishCoreFragment != null) {
				this.mPublishCoreFragment.recognizeNewBitmap(BigObject.sPhotoEditBitmap);
			}
		} else if (102 == requestCode && RESULT_OK == resultCode) {
			try {
				mHeaderFragment.resumePhoto();
				resumeSelection(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (resultCode == 10012) {
			mPlayAnim = true;
			Fragment curFragment = getCurrentFragment();
			if (curFragment instanceof PublishFilterFragment) {
				curFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (mInputView.isShown()) {
			mInputView.setVisibility(View.GONE);
		} else if (mInputViewForMen.isShown()) {
			mInputViewForMen.setVisibility(View.GONE);
		} else {
			if (this.mHasMoveOut) {
				moveOut();
			} else {
				// A count of 0 means no component fragment is on the back stack, so back would
				// leave the editor; the draft dialog asks first.
				final int count = mFragmentManager.getBackStackEntryCount();
				if (count == 0) {
					if (!mDialogSaveTmp.isShowing()) {
						mDialogSaveTmp.show();
					}
				} else {
					this.mLockClick = false;
					super.onBackPressed();
				}
			}

			resetAnimation();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_publish_toolbar_hide) {
			moveOut();
		} else if (v.getId() == R.id.iv_publish_toolbar_random) {
			gotoAddRecPaster();
		}
	}

	/**
	 * While the recommendation request is pending, this only shows the loader and starts counting.
	 * Otherwise the cached rows for the current photo are used round-robin. curRowPos is read,
	 * then advanced and wrapped: with 3 rows and curRowPos 2, row 2 is applied and the cursor
	 * becomes 0. After a cached entry is used, the ripple stops, any component panel closes and
	 * hidden bars return.
	 */
	private void gotoAddRecPaster() {

		mMagicBtnAnimatorSet.start();

		if (mIsFaceRecPasterLoading) {
			mPublishCoreFragment.showLoading(true);
			mPublishCoreFragment.startToCount();
		} else {
			mPublishCoreFragment.setStatus(2);
			if (mCurPhotoHash != -1 && mFacePasters.get(mCurPhotoHash) != null) {

				BeanBaseOneKeyFacePaster.DataOneKeyFacePaster data = mFacePasters.get(mCurPhotoHash);
				if (data.list != null && data.list.size() > 0) {
					int curRowPos = data.curRowPos;
					data.curRowPos++;
					if (data.curRowPos >= data.list.size()) {
						data.curRowPos = 0;
					}
					if (curRowPos < data.list.size()) {
						BeanBaseOneKeyFacePaster.RowPaster row = data.list.get(curRowPos);
						// A row with an empty play_type, or one that is neither "face" nor "get",
						// is skipped but still advances the cursor.
						if (!TextUtils.isEmpty(row.play_type)) {
							if (TYPE_FACE.equals(row.play_type)) {
								mPublishCoreFragment.randomUseFacePaster(data, row);
							} else if (TYPE_GET.equals(row.play_type)) {
								mPublishCoreFragment.randomUseAKeyPaster(data, row);
							}
						}
					}
				}
				mVRippleView.stopAnimation();
				mVRippleView.setVisibility(View.GONE);
				popComponentBackStack();
				resetBottomBarIfNeeded();
			}
		}
	}

	/**
	 * Records the user's intent before toggling. Hiding sets the lock so automatic calls do not
	 * bring the bars back. Showing clears it. Example: bars visible → locked true → toggled out.
	 */
	private void moveOut() {
		if (mHasMoveOut) {
			mHasMoveOutLocked = false;
		} else {
			mHasMoveOutLocked = true;
		}

		playFragmentAnimationByHideButton();
	}

	/**
	 * Brings bars back only if they are out. Because it goes through moveOut, it also clears the
	 * user lock.
	 */
	public void resetBottomBarIfNeeded() {
		if (mHasMoveOut) {
			moveOut();
		}
	}

	@Override
	public void onComponentChanged(int position) {
		if (mLockClick) {
			return;
		}

		if (position + CROPPER == CROPPER) {
			mPublishCoreFragment.saveDecorations(mCurrentPhotoPosition);
			mPublishCoreFragment.clearLayers();
			Intent intent = new Intent(getBaseContext(), CropperActivity.class);
			startActivityForResult(intent, 100);
		} else if (mErrorSize) {
			// A lookup failure is only printed. No toast is shown and no tool opens.
			try {
				BeanStoryNodeImage current = StoryNodeHelper.getInstance().getBeanPublishPhoto(mCurrentPhotoPosition);
				if (current.mIsErrorSize) {
					String toastString = getString(R.string.publish_toast_limited_photo_size);
					toastShort(toastString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mPublishCoreFragment.hideTagEdit();
			if (GenderUtil.isMale(getApplicationContext())) {
				componentChangeMale(position);
			} else {
				componentChangeFemale(position);
			}
		}
	}

	private void componentChangeMale(int position) {
		// male entries are numbered from 10001
		switch (position + 10001) {
		case FILTER_FOR_MALE:
			// mShowEntry is true here, so this passes false and hides the entry before the panel
			// changes.
			if (mShowEntry) {
				mPublishCoreFragment.showEntry(!mShowEntry, 0, 0);
			}
			// Toggle behaviour, matched by simple class name. If the filter panel is already on
			// top, it is popped, which closes it. If another panel is on top, the stack is popped
			// to its root and the filter replaces it. If the container is empty, the filter is
			// added.
			Fragment newFragment = PublishFilterFragment.newInstance();
			Fragment curFragment = getCurrentFragment();
			if (curFragment != null) {
				if (newFragment.getClass().getSimpleName().equals(curFragment.getClass().getSimpleName())) {
					mFragmentManager.popBackStack();
				} else {
					mFragmentManager.popBackStackImmediate(getStackRootFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
					replaceFragment(newFragment, R.id.fl_publish_component, true);
				}
			} else {
				addFragment(newFragment, R.id.fl_publish_component, true);
			}
			break;
		case ART_TEXT_FOR_MALE:
			// Picks the men's or general wordart mall by gender again, using the activity context.
			if (GenderUtil.isMale(this)) {
				Intent intent = new Intent(this, InConfig.InActivity.WORDART_MALL_FOR_MAN.getActivityClass());
				intent.putExtra("wordart_come_from", "wordart_come_from_publish");
				InLauncher.startActivity(this, intent);
			} else {
				Intent intent = new Intent(this, InConfig.InActivity.WORDART_MALL.getActivityClass());
				intent.putExtra("wordart_come_from", "wordart_come_from_publish");
				InLauncher.startActivity(this, intent);
			}
			break;
		case STICKER_FOR_MALE:
			if (mShowEntry) {
				mPublishCoreFragment.showEntry(mShowEntry ? false : true, 0, 0);
			}
			// The detected image type goes to the paster mall as img_type only when one is known.
			Intent intent = new Intent();
			String curImageType = mPublishCoreFragment.getCurImageType();
			if (!TextUtils.isEmpty(curImageType)) {
				intent.putExtra("img_type", curImageType);
			}
			intent.setClass(this, InConfig.InActivity.PASTER_MALL.getActivityClass());
			InLauncher.startActivity(this, intent);
			break;

		case OIL_PAINTING_FOR_MALE:
			Intent oilpaintingIntent = new Intent();
			oilpaintingIntent.setClass(this, OilPaintingActivity.class);
			// The intent is not started here. It goes to DefaultAnimatorListener together with the
			// exit animation of the header and footer.
			playAnimation(false, new DefaultAnimatorListener(oilpaintingIntent, this));
			break;

		case BIGHEADER_FOR_MALE:
			Intent bigheadIntent = new Intent();
			bigheadIntent.setClass(this, BigHeadActivity.class);
			playAnimation(false, new DefaultAnimatorListener(bigheadIntent, this));
			break;

		default:
			break;
		}
	}

	/**
	 * Female mapping, position + 1001. For example position 2 gives 1003 (FILTER). Positions
	 * without a case do nothing.
	 */
	private void componentChangeFemale(int position) {
		switch (position + CROPPER) {
		case STICKER:// 贴纸

			if (mShowEntry) {
				mPublishCoreFragment.showEntry(mShowEntry ? false : true, 0, 0);
			}

			Intent intent = new Intent();
			String curImageType = mPublishCoreFragment.getCurImageType();
			if (!TextUtils.isEmpty(curImageType)) {
				intent.putExtra("img_type", curImageType);
			}
			intent.setClass(this, InConfig.InActivity.PASTER_MALL.getActivityClass());
			InLauncher.startActivity(this, intent);
			break;
		case FILTER:// 滤镜功能
			if (mShowEntry) {
				mPublishCoreFragment.showEntry(!mShowEntry, 0, 0);
			}

			Fragment newFragment = PublishFilterFragment.newInstance();
			Fragment curFragment = getCurrentFragment();
			if (curFragment != null) {
				if (newFragment.getClass().getSimpleName().equals(curFragment.getClass().getSimpleName())) {
					mFragmentManager.popBackStack();
				} else {
					mFragmentManager.popBackStackImmediate(getStackRootFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
					replaceFragment(newFragment, R.id.fl_publish_component, true);
				}
			} else {
				addFragment(newFragment, R.id.fl_publish_component, true);
			}
			break;
		case ART_TEXT:// 文字功能
			if (GenderUtil.isMale(this)) {
				Intent intent4 = new Intent(this, InConfig.InActivity.WORDART_MALL_FOR_MAN.getActivityClass());
				intent4.putExtra("wordart_come_from", "wordart_come_from_publish");
				InLauncher.startActivity(this, intent4);
			} else {
				Intent intent2 = new Intent(this, InConfig.InActivity.WORDART_MALL.getActivityClass());
				intent2.putExtra("wordart_come_from", "wordart_come_from_publish");
				InLauncher.startActivity(this, intent2);
			}
			break;

		case OIL_PAINTING:
			Intent ir = new Intent();
			ir.setClass(this, OilPaintingActivity.class);
			playAnimation(false, new DefaultAnimatorListener(ir, this));
			break;
		case BIGHEADER:
			Intent ir1 = new Intent();
			ir1.setClass(this, BigHeadActivity.class);
			playAnimation(false, new DefaultAnimatorListener(ir1, this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPhotoChanged(int current, int target) {
		if (!BitmapUtil.checkBitmapValid(BigObject.sPhotoEditBitmap)) {
			toastLong("photo changed: bitmap invalid!!!");
			return;
		}

		if (mPublishCoreFragment.saveSwitch(current, target)) {
			popComponentBackStack();
		}
	}

	@Override
	public void onPrevious() {
		try {
			mDialogSaveTmp.show();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onNext() {
		if (!BitmapUtil.checkBitmapValid(BigObject.sPhotoEditBitmap) || mLockClick) {
			return false;
		}
		this.setClickLocked(true);
		EventBus.getDefault().post(new CancelDeleteModeEvent());
		mPublishCoreFragment.saveAsync();

		return true;
	}

	@Override
	public void onSaved(int status) {
		// Recognition info is posted for every save result, failures included.
		postRecInfo("qiniu");
		this.setClickLocked(false);
		if (!mSaveTmp) {
			switch (status) {
			case -2:
				showToast("Save Failed");
				break;
			case -1:
				/*
				 * Finish
				 */
				StatisticsUtil.Umeng.onEvent(PublishStoryNodeActivity.this, R.string.um_story_edit_beautyon_succ);
				StoryNodeHelper.getInstance().setImageItem();
				setResult(RESULT_OK);
				finish();
				break;
			default:
				/*
				 * switch mPosition
				 */
				mCurrentPhotoPosition = status;
				String path = "";

				BeanStoryNodeImage beanPublishPhoto = StoryNodeHelper.getInstance().getBeanPublishPhoto(mCurrentPhotoPosition);
				if (beanPublishPhoto == null) {
					break;
				}
				// Photos edited with big-head or paint load their unfiltered full-HD local copy.
				// Others, or those whose copy path is empty, fall back to the image's origin URI.
				if (beanPublishPhoto.mUseBighead || beanPublishPhoto.mUsePaint) {
					path = beanPublishPhoto.localPathFullHDNoFilter;
				}

				if (TextUtils.isEmpty(path)) {
					path = beanPublishPhoto.image.getOriginUri();
				}

				mPublishCoreFragment.refreshImage(path);
				mHeaderFragment.setWaiting(false);
				mHeaderFragment.setSelection(mCurrentPhotoPosition, false);
				showToast(getString(R.string.publish_toast_limited_photo_size));
				break;
			}
		} else {
			/*
			 * Save Tmp
			 */
			Intent intent = new Intent();
			intent.putExtra("from", "gallery_from_default");
			intent.setClass(PublishStoryNodeActivity.this, InConfig.InActivity.CAMERA.getActivityClass());
			InLauncher.startActivity(this, intent);
			finish();
		}
	}

	@Override
	public void onMeasured(int bodyHeight) {
		if (mHeaderFragment != null && mHeaderFragment.getView() != null) {

			int statusHeight = PublishUtil.getStatusBarHeight(this);
			int headerviewHeight = mHeaderView.getHeight();
			int footerviewHeight = mFooterView.getHeight();
			if (mScreenHeight - headerviewHeight - footerviewHeight - statusHeight >= bodyHeight) {
				mNeedMoveOut = false;
				PublishGenderUtil.changeTitleBg(getApplicationContext(), mHeaderFragment.getView());
			} else {
				mNeedMoveOut = true;
				int colorAlpha = getResources().getColor(R.color.rcolor_4b4755_20);
				mHeaderFragment.getView().setBackgroundColor(colorAlpha);
				mIvHideToolbar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFilterResumed(List<BeanPublishFilter.BeanFilter> beanFilters) {
		if (mCurrentFilter == null) {
			mCurrentFilter = new BeanPublishFilter();
			mCurrentFilter.init();
		}

		mCurrentFilter.mFilters.clear();
		mCurrentFilter.mFilters.addAll(beanFilters);
		Fragment curFragment = getCurrentFragment();
		if (curFragment != null) {
			String className = curFragment.getClass().getSimpleName();
			if (PublishFilterFragment.class.getSimpleName().equals(className)) {
				((PublishFilterFragment) curFragment).resetFilters(beanFilters);
			}
		}
	}

	@Override
	public void onGotImageType(BeanPublishImageDetectInfo info) {
		if (info == null) {
			mPublishCoreFragment.showLoading(false);
		} else {
			mCurPhotoHash = info.photoHash;
			Map<Integer, String> list = LoginPrefs.getInstance(this).getSettingData().imageType;
			if (TextUtils.isEmpty(info.imageType)) {
				list.put(mCurrentPhotoPosition, "null");
			} else {
				list.put(mCurrentPhotoPosition, info.imageType);
			}
			getFaceRecPaster(info.photoHash, 0, TYPE_GET, info.imageType, info.getRec);
		}
	}

	@Override
	public void onGotImageFaceCount(int photoHash, int count) {
		mCurPhotoHash = photoHash;
		if (count > 0) {
			mIsFaceRecPasterLoading = true;
		}
	}

	@Override
	public void onGotImageFaceCount(int photoHash, int count, String value) {
		mCurPhotoHash = photoHash;
		if (count > 0) {
			getFaceRecPaster(photoHash, count, TYPE_FACE, value, 0);
			mIsFaceRecPasterLoading = true;
			Map<Integer, String> list = LoginPrefs.getInstance(this).getSettingData().imageType;
			list.put(mCurrentPhotoPosition, "face");
		}
	}

	@Override
	public void onPhotoSwitched() {
		if (!mIsFirstShow) {
			mVLayoutPasterRandom.setVisibility(View.GONE);
		} else {
			mIsFirstShow = false;
		}
	}

	@Override
	public void onShowPasterRelation(String pasterId) {
		if (!this.mLockClick) {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("paster_id", pasterId);

				Fragment newFragment = InConfig.InFragment.PASTER_RELATION.newInstance();
				newFragment.setArguments(bundle);

				Fragment curFragment = getCurrentFragment();
				if (curFragment != null) {
					if (newFragment.getClass().getSimpleName().equals(curFragment.getClass().getSimpleName())) {
						EventBus.getDefault().post(new RefreshPasterRelation(pasterId));
					} else {
						try {
							mFragmentManager.popBackStackImmediate(getStackRootFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						replaceFragment(newFragment, R.id.fl_publish_component, true);
					}
				} else {
					addFragment(newFragment, R.id.fl_publish_component, true);
				}

				if (mHasMoveOutLocked) {
					mHasMoveOutLocked = false;
					playFragmentAnimation(false);
				}

			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onShowArtTextRelation(String artTextId) {
		if (!this.mLockClick) {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("art_text_id", artTextId);

				Fragment newFragment = Fragment.instantiate(this, PublishArtTextRecommentFragment.class.getName(), bundle);

				Fragment curFragment = getCurrentFragment();
				if (curFragment != null) {
					if (newFragment.getClass().getSimpleName().equals(curFragment.getClass().getSimpleName())) {
						EventBus.getDefault().post(new RefreshArtTextRelation(artTextId));
					} else {
						try {
							mFragmentManager.popBackStackImmediate(getStackRootFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						replaceFragment(newFragment, R.id.fl_publish_component, true);
					}
				} else {
					addFragment(newFragment, R.id.fl_publish_component, true);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onShowArtTextRelation(String artTextId, ObjectDrawable obj) {
		if (!this.mLockClick) {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("art_text_id", artTextId);

				Fragment newFragment = Fragment.instantiate(this, PublishArtTextRecommentFragment.class.getName(), bundle);

				((PublishArtTextRecommentFragment) newFragment).setObjectDrawable(obj);

				Fragment curFragment = getCurrentFragment();
				if (curFragment != null) {
					if (newFragment.getClass().getSimpleName().equals(curFragment.getClass().getSimpleName())) {
						((PublishArtTextRecommentFragment) curFragment).setObjectDrawable(obj);
						EventBus.getDefault().post(new RefreshArtTextRelation(artTextId));
					} else {
						try {
							mFragmentManager.popBackStackImmediate(getStackRootFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						replaceFragment(newFragment, R.id.fl_publish_component, true);
					}
				} else {
					addFragment(newFragment, R.id.fl_publish_component, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides both input views, whichever one is showing.
	 */
	public void hideArtTextInputView() {
		if (mInputView != null) {
			mInputView.hide();
		}
		if (mInputViewForMen != null) {
			mInputViewForMen.hide();
		}
	}

	@Override
	public void showArtTextInputView(ObjectDrawable obj, String id) {
		if (mInputView != null) {
			if (mInputView.getVisibility() == View.VISIBLE) {
				if (obj != null && obj instanceof TextObject && !TextUtils.isEmpty(id)) {
					TextInfo info = ((TextObject) obj).getTextInfo();
					TextInfo.ElementInfo element = info.getElement(id);
					if (mInputView.getTextInfo() != info) {
						mInputView.setTextInfo(info);
						mInputView.setElementInfo(element);
						// 定向文字单独处理
						if ("2".equals(element.eleType)) {
							mInputView.requestRecommentData();
						}
					} else {
						if (mInputView.getElementInfo() != element) {
							mInputView.setElementInfo(element);
							// 定向文字单独处理
							if ("2".equals(element.eleType)) {
								mInputView.requestRecommentData();
							}
						}
					}
				}
			} else {
				if (obj != null && obj instanceof TextObject && !TextUtils.isEmpty(id)) {
					TextInfo info = ((TextObject) obj).getTextInfo();
					TextInfo.ElementInfo element = info.getElement(id);
					mInputView.setTextInfo(info);
					mInputView.setElementInfo(element);
					mInputView.requestRecommentData();
					mInputView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Men's counterpart of showArtTextInputView, with the same identity checks and fetch rules
	 * applied to mInputViewForMen.
	 */
	public void showArtTextInputViewForMen(ObjectDrawable obj, String id) {
		if (mInputViewForMen != null) {
			if (mInputViewForMen.getVisibility() == View.VISIBLE) {
				if (obj != null && obj instanceof TextObject && !TextUtils.isEmpty(id)) {
					TextInfo info = ((TextObject) obj).getTextInfo();
					TextInfo.ElementInfo element = info.getElement(id);
					if (mInputViewForMen.getTextInfo() != info) {
						mInputViewForMen.setTextInfo(info);
						mInputViewForMen.setElementInfo(element);
						// 定向文字单独处理
						if ("2".equals(element.eleType)) {
							mInputViewForMen.requestRecommentData();
						}
					} else {
						if (mInputViewForMen.getElementInfo() != element) {
							mInputViewForMen.setElementInfo(element);
							// 定向文字单独处理
							if ("2".equals(element.eleType)) {
								mInputViewForMen.requestRecommentData();
							}
						}
					}
				}
			} else {
				if (obj != null && obj instanceof TextObject && !TextUtils.isEmpty(id)) {
					TextInfo info = ((TextObject) obj).getTextInfo();
					TextInfo.ElementInfo element = info.getElement(id);
					mInputViewForMen.setTextInfo(info);
					mInputViewForMen.setElementInfo(element);
					mInputViewForMen.requestRecommentData();
					mInputViewForMen.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void resetAnimation() {

		if (mFooterView.getVisibility() == View.INVISIBLE) {
			mFooterView.setVisibility(View.VISIBLE);
			playForMale(true, null);
		}
	}

	@Override
	public void playAnimation(boolean inOrOut, android.animation.Animator.AnimatorListener myAnimListener) {
		if (!inOrOut) {
			AnimationHelper.translateY(mHeaderView, mFooterView, true, myAnimListener);
		} else {
			AnimationHelper.translateY(mHeaderView, mFooterView, false, myAnimListener);
		}
	}

	/**
	 * Entering slides the footer to offset 0. Leaving shifts it down by its measured height, for
	 * example 300 px for a 300 px footer.
	 */
	public void playTranslateYFoot(boolean isIn, android.animation.Animator.AnimatorListener myAnimListener) {
		int translationY = 0;
		if (isIn) {
			AnimationHelper.translateY(mFooterView, translationY, myAnimListener);
		} else {
			translationY = mFooterView.getMeasuredHeight();
			AnimationHelper.translateY(mFooterView, translationY, myAnimListener);
		}
	}

	/**
	 * The component view is measured with UNSPECIFIED specs to get its natural height even before
	 * layout. The exit offset is that height minus the footer's. For example, 500 − 300 = 200 px.
	 */
	public void playTranslateYComponent(boolean isIn, android.animation.Animator.AnimatorListener myAnimListener) {
		int translationY = 0;
		if (isIn) {
			AnimationHelper.translateY(mComponentView, translationY, myAnimListener);
		} else {
			mComponentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			translationY = mComponentView.getMeasuredHeight() - mFooterView.getMeasuredHeight();
			AnimationHelper.translateY(mComponentView, translationY, myAnimListener);
		}
	}

	@Override
	public void playForMale(boolean isIn, android.animation.Animator.AnimatorListener myAnimListener) {
		if (isIn) {
			mIvHideToolbar.setVisibility(View.VISIBLE);
		}
		playTranslateYFoot(isIn, myAnimListener);
		playTranslateYComponent(isIn, null);
	}

	@Override
	public View getHideToolBarView() {
		return this.mIvHideToolbar;
	}

	@Override
	public View getFooterView() {
		return this.mFooterView;
	}

	/**
	 * Current filter state. It is saved across recreation and replaced through setCurrentFilter or
	 * onFilterResumed.
	 */
	public BeanPublishFilter mCurrentFilter;

	public int mCurFilterPos = -1;
	public float mCurFilterRatio = -1f;
	/**
	 * Lets onPhotoSwitched skip hiding the magic button on its first call.
	 */
	public boolean mIsFirstShow = true;

	@Override
	public void popComponentBackStack() {
		String rootTag = getStackRootFragmentTag();
		try {
			mFragmentManager.popBackStackImmediate(rootTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (Exception e) {
		}
	}
}
