/*
 * Runs the photo editing screen of the publish flow. It creates or reattaches three fragments (a
 * thumbnail strip in the header, the editing canvas in the body and the toolbar in the footer) and
 * serves as the callback target for all three, routing toolbar positions to the cropper, filter,
 * tag, sticker, word-art, oil-painting and big-head components. Editing state is shared through
 * static fields on BigObject (the bitmap being edited), the PublishHelper singleton (the photo
 * list) and this activity's public fields. A save is started with saveAsync on the canvas
 * fragment, and its status comes back through onSaved, which opens the publish page, returns to
 * the camera after a draft save, or reverts a photo that was too large. Two recommendation
 * requests feed the random paster button, and slide animations move the header and bottom bar out
 * of the way when the screen is too short.
 */
package com.bellaza.infashion.publish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.infashion.common.bean.BeanPublishImageDetectInfo;
import com.bellaza.infashion.common.impl.DefaultAnimatorListener;
import com.bellaza.infashion.common.interfaces.ICoreActivity;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.publish.BeanBasePublishRecTopic;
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
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter.BeanFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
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
import com.bellaza.infashion.publish.component.publish.activity.PublishActivity;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster.DataOneKeyFacePaster;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster.RowPaster;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyPaster;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyPaster.ItemOneKeyPaster;
import com.bellaza.infashion.publish.component.publish.event.PublishAddRecTopicEvent;
import com.bellaza.infashion.publish.event.CancelDeleteModeEvent;
import com.bellaza.infashion.publish.event.NotiFyFilterForMaleEvent;
import com.bellaza.infashion.publish.fragment.PublishCtrlFragment;
import com.bellaza.infashion.publish.fragment.PublishThumbnailFragment;
import com.bellaza.infashion.publish.fragment.PublishToolbarFragment;
import com.bellaza.infashion.publish.interfaces.ICallbacksCore;
import com.bellaza.infashion.publish.interfaces.ICallbacksThumbnail;
import com.bellaza.infashion.publish.interfaces.ICallbacksToolbar;
import com.bellaza.infashion.publish.util.AnimationHelper;
import com.bellaza.infashion.publish.util.PublishGenderUtil;
import com.bellaza.infashion.publish.util.PublishUtil;
import com.bellaza.infashion.publish.util.SavePhotoExcutor;
import android.animation.Animator.AnimatorListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the thumbnail, core and toolbar callback interfaces so that each fragment reports to
 * this activity, and also serves as the click listener for the hide-toolbar and random-paster
 * icons.
 */
public class PublishCoreActivity extends PublishBaseFragmentActivity implements ICallbacksThumbnail, ICallbacksCore, ICallbacksToolbar, OnClickListener, ICoreActivity {
    private final String LOG_TAG = PublishCoreActivity.class.getSimpleName();

    // 各组件索引
    public static final int CROPPER = 1001;
    /**
     * Toolbar positions map onto these codes by adding CROPPER to the zero-based position, so
     * position 0 is CROPPER, 1 is STICKER, 2 is FILTER, 3 is TAG and 4 is ART_TEXT.
     */
    public static final int STICKER = 1002;
    public static final int FILTER = 1003;
    public static final int TAG = 1004;
    public static final int ART_TEXT = 1005;
    public static final int OIL_PAINTING = 1006;

    public static final int BIGHEADER = 1007;

    /**
     * The male toolbar adds 10001 to the position instead, so position 1 gives FILTER_FOR_MALE
     * (10002), 2 gives ART_TEXT_FOR_MALE (10003), 3 gives TAG_FOR_MALE (10004), 4 gives
     * STICKER_FOR_MALE (10005), 5 gives oil painting and 6 gives big head. Position 0 never
     * reaches that switch because onComponentChanged handles it as the cropper first.
     */
    public static final int FILTER_FOR_MALE = 10002;
    public static final int TAG_FOR_MALE = 10004;
    public static final int STICKER_FOR_MALE = 10005;
    public static final int ART_TEXT_FOR_MALE = 10003;

    public static final int OIL_PAINTING_FOR_MALE = 10006;

    public static final int BIGHEADER_FOR_MALE = 10007;

    // 保存状态标识
    public static final int CODE_SAVED = 0;
    /**
     * These are the Message.what values that UIHandler understands. A CODE_SAVED message must
     * carry the save status as an Integer in msg.obj, and CODE_LOCK releases the click lock.
     */
    public static final int CODE_LOCK = 1;
    public static final int CODE_UNKNOW_ERROR = 2;
    public static final int CODE_FILTER_OOM = 3;

    /**
     * Sent as the "type" parameter of the face recommendation request, and compared with each
     * row's play_type in gotoAddRecPaster to choose between a face paster and a one-key paster.
     */
    public static final String TYPE_FACE = "face";
    public static final String TYPE_GET = "get";

    // 屏幕宽高
    public int mScreenWidth;
    /**
     * Filled from DisplayUtil in onCreate. onMeasured subtracts the header, footer and status bar
     * from the screen height to decide whether the thumbnails still fit.
     */
    public int mScreenHeight;

    // 当前编辑照片在图片集中的位置
    public int mCurrentPhotoPosition = 0;

    /**
     * Replaced by the serialized copy on recreation, which can leave it null. onFilterResumed
     * therefore rebuilds it before filling it.
     */
    public BeanPublishFilter mCurrentFilter;
    public int mCurFilterPos = -1;
    public float mCurFilterRatio = -1.0f;

    // 视图
    public View mComponentView;
    /**
     * mHeaderView hosts the thumbnail fragment and mFooterView hosts the toolbar fragment.
     * mComponentView is the container into which component fragments such as the filter or
     * relation panels are pushed on the back stack.
     */
    public View mHeaderView;
    public View mFooterView;
    public View mBottomView;
    public ImageView mIvHideToolbar;
    public ImageView mIvRandomPaster;

    /**
     * Plays a short press pulse on the random paster icon. It is built once in initAnimation and
     * started on every random paster request.
     */
    private AnimatorSet mAnimationSet;
    /**
     * The height of this wrapper is the distance by which the header, bottom view and component
     * slide when the bars are moved out.
     */
    public View mVHideIconWrapper;
    /**
     * The random paster button area. It is made visible when a recommendation response says there
     * is something to show, and hidden on failure, on an empty response or after a photo switch.
     */
    public View mVLayoutPasterRandom;
    public RippleView mVRippleView;
    private WordartInputView mInputView;
    private WordartInputViewForMen mInputViewForMen;
    private View mVMagicGuide;

    // Fragment
    public PublishThumbnailFragment mPublishThumbnailFragment;
    /**
     * The editing canvas. Saving, decorations, image recognition results (mRecognizations,
     * mSmoothBlock) and the loading indicator are all driven through it.
     */
    public PublishCtrlFragment mPublishCoreFragment;
    public PublishToolbarFragment mPublishToolbarFragment;

    /**
     * Read here to decide whether showEntry should open or close the tag entry, by passing its
     * negation. It is saved and restored with the instance state.
     */
    public boolean mShowEntry = false;

    /**
     * Used in onResume to run the first fragment transaction. It is destroyed and set to null in
     * onDestroy.
     */
    public SavePhotoExcutor mSavePhotoExcutor = new SavePhotoExcutor();
    /**
     * True while a save is in flight. While it is true, component taps, dialog buttons, onNext and
     * the relation panels return early. setClickLocked(false), a CODE_LOCK message, the bar
     * animations and a back press that pops the stack all clear it.
     */
    public boolean mLockClick = false;
    /**
     * When true, tapping any component other than the cropper only shows a size-limit toast, and
     * only if the current photo is flagged as oversized.
     */
    public boolean mErrorSize = false;
    /**
     * Lets the first onPhotoSwitched call keep the random paster button visible. Every later
     * switch hides the button.
     */
    public boolean mIsFirstShow = true;

    /**
     * Besides delivering save and lock messages, it is also used in onResume to delay the entry
     * animation.
     */
    public UIHandler mUIHandler = new UIHandler(this);

    /**
     * Static, and holds the activity through a weak reference so that queued messages do not keep
     * a finished activity alive.
     */
    public static class UIHandler extends Handler {
        public WeakReference<PublishCoreActivity> mReference;

        public UIHandler(PublishCoreActivity reference) {
            mReference = new WeakReference<PublishCoreActivity>(reference);
        }

        ;

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, the message is only logged and then dropped.
            if (mReference.get() == null) {
                LogRecorder.instance().recordWidthTime("PublishCoreActivity UIHandler mReference.get() == null");
                return;
            }

            switch (msg.what) {
                case CODE_SAVED:
                    // The sender must box the status as an Integer. Any other object fails the
                    // cast, and a null fails on unboxing.
                    int status = (Integer) msg.obj;
                    mReference.get().onSaved(status);
                    break;
                case CODE_UNKNOW_ERROR:
                    mReference.get().showToast("unknow error, please retry");
                    break;
                case CODE_LOCK:
                    mReference.get().setClickLocked(false);
                    break;
                case CODE_FILTER_OOM:
                    mReference.get().showToast("滤镜添加失败，内存溢出");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True when the user hid the bars with the hide button. While it is set,
     * playFragmentAnimation(false) refuses to bring the bars back automatically.
     * onShowPasterRelation clears it and restores the bars.
     */
    public boolean mHasMoveOutLocked = false;

    private int mOldTag = -1;
    /**
     * Bundle keys used by onSaveInstanceState, which are read back near the end of onCreate.
     */
    public static final String KEY_CUR_POS = "cur_pos";
    public static final String KEY_CUR_FILTER = "cur_filter";
    public static final String KEY_SHOE_ENTRY = "show_entry";
    public static final String KEY_LOCK_FUNC = "lock_func";
    public static final String KEY_SAVE_TMP = "save_tmp";
    public static final String KEY_PLAY_ANIM = "play_anim";
    public static final String KEY_NEED_OUT = "need_out";
    public static final String KEY_HAS_OUT = "has_out";
    public static final String KEY_OUT_LOCKED = "out_locked";

    /**
     * Set when the draft-save button starts a save. It sends onSaved to the camera instead of the
     * publish page.
     */
    private boolean mSaveTmp = false;

    /**
     * Set when some editor results return. onResume consumes it once to slide the header and
     * footer back in.
     */
    private boolean mPlayAnim = false;

    /**
     * Computed in onMeasured. When false, playFragmentAnimation skips moving the bars entirely.
     */
    private boolean mNeedMoveOut = false;
    /**
     * Whether the header and bottom view are currently translated out of view. A back press while
     * it is true brings them back instead of leaving.
     */
    private boolean mHasMoveOut = false;

    /**
     * True when the thumbnail fragment was found by tag after recreation, so onResume does not add
     * the three fragments a second time.
     */
    private boolean mFindFromStack = false;
    /**
     * Optional parameters of the one-key paster request. Each one is sent only when it is
     * non-empty.
     */
    private String mOutsideChildId;
    private String mOutsidePhotoId;
    private String mOutsidePhotoType;

    /**
     * Ordering matters here. The fragments are found or created before setDataToView wires their
     * callbacks, the intent's photo position is read before the saved state can override it, and
     * the views are looked up before the guides and animation use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_core_activity);
        // The check is there because greenrobot EventBus throws when the same subscriber is
        // registered twice, for example if this code runs again on a reused instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The extra defaults to 0, the first photo. A restored state overrides it further
            // down.
            this.mCurrentPhotoPosition = intent.getExtras().getInt("publish_photo_current_position", 0);
        }

        int[] size = DisplayUtil.getScreenSize(getApplicationContext());
        this.mScreenWidth = size[0];
        this.mScreenHeight = size[1];

        // The filter map is built once per screen and released in onDestroy.
        FilterMap.getInstance().initFilterMap(getApplicationContext());
        this.mCurrentFilter = new BeanPublishFilter();
        this.mCurrentFilter.init();

        this.mComponentView = findViewById(R.id.fl_publish_component);
        this.mHeaderView = findViewById(R.id.fl_publish_header);
        this.mFooterView = findViewById(R.id.fl_publish_footer);
        this.mBottomView = findViewById(R.id.ll_publish_bottom);
        this.mIvHideToolbar = (ImageView) (findViewById(R.id.iv_publish_toolbar_hide));
        this.mIvRandomPaster = (ImageView) findViewById(R.id.iv_publish_toolbar_random);
        this.mVHideIconWrapper = findViewById(R.id.layout_hide_wrapper);
        this.mVLayoutPasterRandom = findViewById(R.id.layout_paster_random);
        this.mVLayoutPasterRandom.setVisibility(View.VISIBLE);
        this.mVRippleView = (RippleView) findViewById(R.id.ripple_view);

        Fragment fragmentTmpThumb = null;
        Fragment fragmentTmpCore = null;
        Fragment fragmentTmpToolbar = null;

        String tagThumb = PublishThumbnailFragment.class.getSimpleName();
        String tagCore = PublishCtrlFragment.class.getSimpleName();
        String tagToolbar = PublishToolbarFragment.class.getSimpleName();

        // Fragments are looked up by their class simple name. After recreation the fragment
        // manager has already restored them, and creating new instances would stack duplicates in
        // the same containers.
        fragmentTmpThumb = findFragment(tagThumb);
        fragmentTmpCore = findFragment(tagCore);
        fragmentTmpToolbar = findFragment(tagToolbar);

        // Only finding the thumbnail fragment sets mFindFromStack, and that flag alone decides
        // whether onResume adds all three fragments.
        if (fragmentTmpThumb != null) {
            mPublishThumbnailFragment = (PublishThumbnailFragment) fragmentTmpThumb;
            mFindFromStack = true;
        } else {
            mPublishThumbnailFragment = PublishThumbnailFragment.newInstance();
        }

        if (fragmentTmpCore != null) {
            mPublishCoreFragment = (PublishCtrlFragment) fragmentTmpCore;
        } else {
            mPublishCoreFragment = PublishCtrlFragment.newInstance();
        }

        if (fragmentTmpToolbar != null) {
            mPublishToolbarFragment = (PublishToolbarFragment) fragmentTmpToolbar;
        } else {
            mPublishToolbarFragment = PublishToolbarFragment.newInstance();
        }

        // Must run after all three fragment fields are assigned, because it calls setCallbacks on
        // each of them.
        setDataToView();

        initSaveTmpPopup();

        // mCurrentFilter can come back null if the bundle holds no filter under that key.
        if (savedInstanceState != null) {
            mCurrentPhotoPosition = savedInstanceState.getInt(KEY_CUR_POS, 0);
            mCurrentFilter = (BeanPublishFilter) savedInstanceState.getSerializable(KEY_CUR_FILTER);
            mShowEntry = savedInstanceState.getBoolean(KEY_SHOE_ENTRY, false);
            mSaveTmp = savedInstanceState.getBoolean(KEY_SAVE_TMP, false);
            mPlayAnim = savedInstanceState.getBoolean(KEY_PLAY_ANIM, false);
            mNeedMoveOut = savedInstanceState.getBoolean(KEY_NEED_OUT, false);
            mHasMoveOut = savedInstanceState.getBoolean(KEY_HAS_OUT, false);
            mHasMoveOutLocked = savedInstanceState.getBoolean(KEY_OUT_LOCKED, false);
        }

        //艺术字
        this.mInputView = (WordartInputView) findViewById(R.id.publish_art_text_inputview);
        this.mInputViewForMen = (WordartInputViewForMen) findViewById(R.id.publish_art_text_inputview_formen);

        this.mVMagicGuide = findViewById(R.id.ll_magic_guide);

        //引导
        if (GuideUtil.isBrandNewUser(this)) {
            setNewGuide();
        } else {
            setMagicGuide();
        }

        this.mIvRandomPaster.setOnClickListener(this);

        this.initAnimation();

        // Clears the per-session paster ids and the per-position image types. onGotImageType and
        // onGotImageFaceCount refill imageType for this session.
        LoginPrefs.getInstance(this).getSettingData().curUsedPasterId.clear();
        LoginPrefs.getInstance(this).getSettingData().imageType.clear();
        LoginPrefs.getInstance(this).saveSettingDataToSp();
    }

    /**
     * Scales the random paster icon from 1.0 to 0.8 and back on both axes over 200 ms.
     */
    private void initAnimation() {
        ObjectAnimator scaleYbigAnimator = ObjectAnimator.ofFloat(mIvRandomPaster, "scaleY",
                new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator scaleXbigAnimator = ObjectAnimator.ofFloat(mIvRandomPaster, "scaleX",
                new float[]{1.0f, 0.8f, 1.0f});
        mAnimationSet = new AnimatorSet();
        mAnimationSet.play(scaleYbigAnimator).with(scaleXbigAnimator);
        mAnimationSet.setDuration(200);
        mAnimationSet.addListener(new AnimatorListenerAdapter() {

            // The click listener is removed while the pulse runs and put back when it ends, so
            // taps during those 200 ms are ignored instead of triggering a second request.
            @Override
            public void onAnimationStart(Animator animation) {
                mIvRandomPaster.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIvRandomPaster.setOnClickListener(PublishCoreActivity.this);
            }

        });
    }

    /**
     * A request for the next one-key paster, posted on the event bus, is answered on the main
     * thread from the cached list.
     */
    public void onEventMainThread(ClickNextOneKeyPasterEvent event) {
        StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_rand_reuse20);
        popOneKeyPaster();
    }

    /**
     * Shows or hides the bottom view on request. A null event is ignored.
     */
    public void onEventMainThread(ShowBottomViewEvent event) {
        if (event != null) {
            if (event.show) {
                this.mBottomView.setVisibility(View.VISIBLE);
            } else {
                this.mBottomView.setVisibility(View.GONE);
            }
        }
    }

    // ---- 高效随机贴纸启动类
    private boolean mIsLoadedOneKeyPaster = false;
    /**
     * Replaced in full by each successful one-key paster response. popOneKeyPaster walks through
     * it in order.
     */
    private List<ItemOneKeyPaster> mCurImageOneKeyPasters = new ArrayList<ItemOneKeyPaster>();
    /**
     * Wraps to 0 in popOneKeyPaster once it reaches the list size. With three entries, successive
     * calls use 0, 1, 2, 0, 1 and so on.
     */
    private int mCurOneKeyIndex;

    /**
     * Requests one-key paster recommendations. It adds score, pid, pcid and ptype only when they
     * are non-empty. A successful response with a list replaces the cache and shows the button,
     * and anything else hides the button.
     */
    private void getOneKeyPaster(String imageType) {
        HttpLauncher task = new HttpLauncher(this, 0,
                Constants.Link.HOST, "client/paster/akeyrecplay");
        if (!TextUtils.isEmpty(imageType)) {
            task.putParam("score", imageType);
        }

        if (!TextUtils.isEmpty(mOutsidePhotoId)) {
            task.putParam("pid", mOutsidePhotoId);
        }

        if (!TextUtils.isEmpty(mOutsideChildId)) {
            task.putParam("pcid", mOutsideChildId);
        }

        if (!TextUtils.isEmpty(mOutsidePhotoType)) {
            task.putParam("ptype", mOutsidePhotoType);
        }

        task.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object object) {
                // The canvas loading indicator is hidden only on the first successful response.
                // Later responses leave it alone.
                if (!mIsLoadedOneKeyPaster) {
                    mIsLoadedOneKeyPaster = true;
                    mPublishCoreFragment.showLoading(false);
                }

                BeanBaseOneKeyPaster base = (BeanBaseOneKeyPaster) object;
                // Requires succ, a data object and a non-null list. A missing list counts as
                // nothing to show, and the button is hidden.
                if (base.succ && base.data != null && base.data.list != null) {
                    mCurImageOneKeyPasters.clear();
                    mCurImageOneKeyPasters.addAll(base.data.list);
                    mVLayoutPasterRandom.setVisibility(View.VISIBLE);
                    if (base.data.is_hot) {
                        mVRippleView.setVisibility(View.VISIBLE);
                        // When the data is marked as hot, the ripple is made visible immediately
                        // and its animation starts 200 ms later.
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
                mVLayoutPasterRandom.setVisibility(View.GONE);
            }

        });
        task.excute(BeanBaseOneKeyPaster.class);
    }

    /**
     * Looks up the block array stored in mSmoothBlock under the current bitmap's hashCode and
     * serializes it as JSON. For example, {10, 20, 30, 40} becomes "[10,20,30,40]". It returns an
     * empty string when the fragment, the bitmap or the entry is missing.
     */
    private String getLocation() {
        String location = "";
        if (this.mPublishCoreFragment != null && BigObject.sPhotoEditBitmap != null) {
            int[] block = this.mPublishCoreFragment.mSmoothBlock.get(BigObject.sPhotoEditBitmap.hashCode());
            if (block != null) {
                location = JSON.toJSONString(block);
            }
        }
        return location;
    }

    private int mCurPhotoHash = -1;

    /**
     * Requests face-based recommendations for one photo. The result is stored under photoHash in
     * mFacePasters, so each photo keeps its own row list and cursor for gotoAddRecPaster.
     */
    private void getFaceRecPaster(final int photoHash, int count, String type, String value,
                                  int showAni) {
        HttpLauncher task = new HttpLauncher(this, 0,
                Constants.Link.HOST, "client/paster/recface");

        // people_count is sent only for a positive count. The image-type path passes 0, so the
        // parameter is omitted there.
        if (count > 0) {
            task.putParam("people_count", "" + count);
        }

        task.putParam("type", type);
        task.putParam("value", value);
        task.putParam("location", getLocation());

        // Photo dimensions are added only while a bitmap is being edited.
        if (BigObject.sPhotoEditBitmap != null) {
            int width = BigObject.sPhotoEditBitmap.getWidth();
            int height = BigObject.sPhotoEditBitmap.getHeight();
            task.putParam("photo_width", String.valueOf(width));
            task.putParam("photo_height", String.valueOf(height));
        }

        // Previously recommended hot ids are sent as a JSON array, for example ["a","b"], and only
        // when the stored list is non-empty.
        List<String> idList = LoginPrefs.getInstance(this).getSettingData().historyRecHotId;
        if (idList != null && idList.size() > 0) {
            String history = JSONObject.toJSONString(idList);
            task.putParam("history_id", history);
        }

        task.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object object) {
                // Both outcomes clear the loading flag and hide the indicator, so a waiting
                // gotoAddRecPaster call stops showing progress.
                mIsFaceRecPasterLoading = false;
                mPublishCoreFragment.showLoading(false);
                BeanBaseOneKeyFacePaster base = (BeanBaseOneKeyFacePaster) object;
                if (base.succ && base.data != null) {
                    if (base.data.is_show) {
                        // Results are stored only when is_show is true. A photo whose data says
                        // not to show has no entry in the map, and gotoAddRecPaster then returns
                        // early.
                        mFacePasters.put(photoHash, base.data);
                        mVLayoutPasterRandom.setVisibility(View.VISIBLE);
                        if (base.data.is_hot) { //有新内容
                            StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_rand_effect20);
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
     * Launches the next cached one-key paster. The random button's rectangle is passed as the
     * start area, and the sticker or word-art toolbar entry is passed as the target point. Entries
     * of any other type launch nothing but still advance the index.
     */
    public void popOneKeyPaster() {
        LogUtil.d(LOG_TAG, mCurImageOneKeyPasters.size() + "  " + mCurOneKeyIndex);
        if (mCurImageOneKeyPasters.size() != 0) {
            if (mCurOneKeyIndex < mCurImageOneKeyPasters.size()) {
                //do nothing
            } else {
                mCurOneKeyIndex = 0;
            }
            String pid = mCurImageOneKeyPasters.get(mCurOneKeyIndex).pid;
            String pcid = mCurImageOneKeyPasters.get(mCurOneKeyIndex).pcid;
            String type = mCurImageOneKeyPasters.get(mCurOneKeyIndex).type;
            String recType = mCurImageOneKeyPasters.get(mCurOneKeyIndex).rec_type;

            LogUtil.d(LOG_TAG, "pid: " + pid + "  " + pcid + "  " + pcid + " " + type);

            // Window coordinates are shifted up by the status bar height. For a button at window y
            // 1700 with a 60 px bar, the rectangle top becomes 1640.
            int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
            Rect rect = new Rect();
            int[] loc = new int[2];
            this.mVLayoutPasterRandom.getLocationInWindow(loc);
            if (loc == null) {
                loc = new int[]{0, 0};
            }
            loc[1] = loc[1] - statusBarHeight;
            rect.left = loc[0];
            rect.top = loc[1];
            rect.right = rect.left + this.mVLayoutPasterRandom.getWidth();
            rect.bottom = rect.top + this.mVLayoutPasterRandom.getHeight();

            if ("paster".equals(type)) {
                // loc is reused for the target point from the toolbar fragment and gets the same
                // status bar shift. rect still describes the random button.
                loc = this.mPublishToolbarFragment.getPasterViewLocation();

                LogUtil.d(LOG_TAG, "statusBarHeight: " + statusBarHeight);

                loc[1] = loc[1] - statusBarHeight;
                LauncherFacade.PASTER.launchOneKeyPasterForPublish(this, pid, pcid, loc[0], loc[1], type, recType, rect);
            } else if ("wordart".equals(type)) {
                loc = this.mPublishToolbarFragment.getWordartViewLocation();
                LogUtil.d(LOG_TAG, "statusBarHeight: " + statusBarHeight);
                loc[1] = loc[1] - statusBarHeight;
                LauncherFacade.PASTER.launchOneKeyPasterForPublish(this, pid, pcid, loc[0], loc[1], type, recType, rect);
            }

            // The index advances even when the type matched neither branch.
            mCurOneKeyIndex++;
            View tips = findViewById(R.id.random_paster_tips);
            // The tip view is shown only on the first click ever. The flag is cleared and saved,
            // so every later click hides the tip.
            if (LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isFirstClickOneKeyPaster) {
                tips.setVisibility(View.VISIBLE);
                LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isFirstClickOneKeyPaster = false;
                LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
            } else {
                tips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The magic guide overlay returns true for every touch, which blocks the screen beneath it.
     * The first ACTION_DOWN hides it for good, and if that touch lands on the random paster button
     * it also starts a random paster request.
     */
    private void setMagicGuide() {
        if (LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().showPublishMagicGuide) {
            this.mVMagicGuide.setVisibility(View.VISIBLE);
            this.mVMagicGuide.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x;
                    int y;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mVMagicGuide.setVisibility(View.GONE);
                        LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().showPublishMagicGuide = false;
                        LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        // Compares raw screen coordinates with the button's window coordinates.
                        boolean isOn = isTouchOn(x, y);
                        if (isOn) {
                            gotoAddRecPaster();
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Uses strict bounds, so edge pixels do not count. For a button at left 100 with width 80,
     * only x values from 101 to 179 are inside.
     */
    private boolean isTouchOn(int x, int y) {
        int[] loc = new int[2];
        mVLayoutPasterRandom.getLocationInWindow(loc);
        if (loc == null) {
            loc = new int[]{0, 0};
        }

        int leftX = loc[0];
        int leftY = loc[1];

        int rightX = leftX + mVLayoutPasterRandom.getWidth();
        int rightY = leftY + mVLayoutPasterRandom.getHeight();

        boolean isTouch = x > leftX && x < rightX && y > leftY && y < rightY ? true : false;

        return isTouch;
    }

    /**
     * Marks the edit screen as entered, then shows the gender's guide overlay. Tapping the overlay
     * only dismisses it. Its button dismisses it and opens the word-art mall for men, or the
     * paster mall for everyone else.
     */
    private void setNewGuide() {
        GuideUtil.setEnterEditPhoto(this, true);
        boolean isMale = GenderUtil.isMale(this);

        if (isMale) {
            StatisticsUtil.Umeng.onEvent(R.string.um_artword_guide);
            final View view = findViewById(R.id.rl_guide_for_men);
            final View button = findViewById(R.id.iv_enter_word_art);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    view.setVisibility(View.GONE);
                }
            });

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_artword_guide_click);
                    view.setVisibility(View.GONE);
                    gotoWordArt();
                }
            });
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_paster_guide);
            final View view = findViewById(R.id.rl_guide_for_women);
            final View button = findViewById(R.id.iv_enter_paster);
            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.setVisibility(View.GONE);
                }
            });

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_paster_guide_click);
                    view.setVisibility(View.GONE);
                    LauncherFacade.PASTER.launchPasterMall(PublishCoreActivity.this);
                }
            });

        }
    }

    /**
     * Opens the men's word-art mall and tags the intent as coming from the publish screen.
     */
    private void gotoWordArt() {
        Intent intent = new Intent(this, InConfig.InActivity.WORDART_MALL_FOR_MAN.getActivityClass());
        intent.putExtra("wordart_come_from", "wordart_come_from_publish");
        InLauncher.startActivity(this, intent);
    }

    /**
     * Photos added from another screen arrive as a list of paths under "extra_photos" and are
     * appended to the thumbnail strip.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mPublishThumbnailFragment != null) {
            if (intent != null && intent.getExtras() != null) {
                Serializable serializable = intent.getExtras().getSerializable("extra_photos");
                if (serializable != null) {
                    @SuppressWarnings("unchecked")
                    List<String> paths = (List<String>) serializable;
                    this.mPublishThumbnailFragment.addExtraPhotos(paths);
                    // contraint the photos size
                    if (PublishHelper.getInstance().getBeanPublishPhotos().size() >= 9) {
                        this.mPublishThumbnailFragment.hideFooterView(true);
                    }
                }
            }
        }
    }

    /**
     * Requests a location and records the edit-screen analytics events, split by gender, on every
     * start, not just the first.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocationUtil.requestLocation();
        StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_edit20);
        StatisticsUtil.post(this, R.string.um_paizhao_edit20);
        if (GenderUtil.isMale(this)) {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_edit_man);
        } else {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_edit_woman);
        }
    }

    /**
     * Makes sure the initial fragment setup in onResume happens only once per instance.
     */
    private boolean mInitial = true;

    @Override
    public void onResume() {
        super.onResume();

        // The first resume adds the three fragments, unless they were restored from the stack. The
        // transaction is handed to mSavePhotoExcutor instead of being committed inline.
        if (mInitial) {
            if (!mFindFromStack) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction ft = mFragmentManager.beginTransaction();
                        ft = setFragmentTransaction(ft, mPublishThumbnailFragment, R.id.fl_publish_header, false);
                        ft = setFragmentTransaction(ft, mPublishCoreFragment, R.id.fl_publish_body, false);
                        ft = setFragmentTransaction(ft, mPublishToolbarFragment, R.id.fl_publish_footer, false);

                        try {
                            // commitAllowingStateLoss tolerates a commit after the state has been
                            // saved. Any remaining IllegalStateException is only printed.
                            ft.commitAllowingStateLoss();
                        } catch (IllegalStateException ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                this.mSavePhotoExcutor.doSaveTask(runnable);
            }
            mInitial = false;
        }

        // The flag is cleared before the delayed post, so the entry animation runs once per
        // result. It starts 300 ms after resume.
        if (mPlayAnim) {
            mPlayAnim = false;
            this.mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playAnimation(true, null);
                }
            }, 300);
        }
    }

    /**
     * Saves the same eight values that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CUR_POS, mCurrentPhotoPosition);
        outState.putSerializable(KEY_CUR_FILTER, mCurrentFilter);
        outState.putBoolean(KEY_SHOE_ENTRY, mShowEntry);
        outState.putBoolean(KEY_SAVE_TMP, mSaveTmp);
        outState.putBoolean(KEY_PLAY_ANIM, mPlayAnim);
        outState.putBoolean(KEY_NEED_OUT, mNeedMoveOut);
        outState.putBoolean(KEY_HAS_OUT, mHasMoveOut);
        outState.putBoolean(KEY_OUT_LOCKED, mHasMoveOutLocked);
    }

    /**
     * Only delegates, because the saved values are read directly in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases the state this screen shares through static fields. It recycles the edit bitmap if
     * it is still alive, then nulls it along with the paster reopen values and the photo tag. Any
     * other screen that reads BigObject afterwards sees null.
     */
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
        if (mSavePhotoExcutor != null) {
            mSavePhotoExcutor.destroy();
            mSavePhotoExcutor = null;
        }
        if (BigObject.Tag.sPhotoTag != null) {
            BigObject.Tag.sPhotoTag = null;
        }

        // Detaches the upload listener and drops the filter map that was built in onCreate.
        UploadHelper.getInstance().setOnTaskCompleteListener(null);
        FilterMap.getInstance().clearMap();
        System.gc();
    }

    /**
     * Gives each fragment this activity as its callback target and makes the activity the hide
     * button's click listener.
     */
    private void setDataToView() {
        mPublishThumbnailFragment.setCallbacks(this);
        mPublishToolbarFragment.setCallbacks(this);
        mPublishCoreFragment.setCallbacks(this);
        mIvHideToolbar.setOnClickListener(this);
    }

    /**
     * Bottom dialog shown on exit. It offers to save a draft, discard the edits or cancel.
     */
    private Dialog mDialogSaveTmp;


    /**
     * Builds the dialog once in onCreate. It sits at the bottom of the screen, spans the full
     * width and sends all three buttons to mDialogClickListener.
     */
    private void initSaveTmpPopup() {
        this.mDialogSaveTmp = new Dialog(this, R.style.dialog_style_common);
        this.mDialogSaveTmp.setContentView(R.layout.publish_menu_save_temp);
        Window window = this.mDialogSaveTmp.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);

        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.mDialogSaveTmp.getWindow().setAttributes(attr);

        View vConfirm = this.mDialogSaveTmp.findViewById(R.id.publish_menu_save_tmp_confirm);
        View vNegative = this.mDialogSaveTmp.findViewById(R.id.publish_menu_save_tmp_negative);
        View vCancel = this.mDialogSaveTmp.findViewById(R.id.publish_menu_save_tmp_cancel);
        vConfirm.setOnClickListener(this.mDialogClickListener);
        vNegative.setOnClickListener(this.mDialogClickListener);
        vCancel.setOnClickListener(this.mDialogClickListener);

        this.mDialogSaveTmp.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StatisticsUtil.Umeng.onEvent(getApplicationContext(), R.string.um_paizhao_exitmidway_cancel20);
            }
        });
    }

    /**
     * Every button, including cancel, dismisses the dialog, except in two cases: while a save
     * holds the click lock, and when confirm finds no valid bitmap. In both cases the dialog stays
     * open.
     */
    private OnClickListener mDialogClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLockClick) {
                return;
            }

            int id = v.getId();
            if (id == R.id.publish_menu_save_tmp_confirm) {
                if (!BitmapUtil.checkBitmapValid(BigObject.sPhotoEditBitmap)) {
                    return;
                }

                StatisticsUtil.Umeng.onEvent(getApplicationContext(), R.string.um_paizhao_exitmidway_save20);
                // Confirm locks clicks, which also disables thumbnail switching, then starts the
                // save. mSaveTmp makes onSaved take the draft branch.
                setClickLocked(true);
                mPublishCoreFragment.saveAsync();
                mSaveTmp = true;
            } else if (id == R.id.publish_menu_save_tmp_negative) {
                giveUpSave();
            } else if (id == R.id.publish_menu_save_tmp_cancel) {

            }
            mDialogSaveTmp.dismiss();
        }
    };

    /**
     * Resets the shared publish preferences, reopens the camera with not_reedit set and finishes
     * this screen.
     */
    @Override
    public void giveUpSave() {
        // 统计
        StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_exitmidway_donotsave20);
        // 重置
        PublishHelper.getInstance().resetSharePreference();
        // 跳转到拍摄页
        Intent intent = new Intent();
        intent.setClass(this, InConfig.InActivity.CAMERA.getActivityClass());
        intent.putExtra("not_reedit", true);
        InLauncher.startActivity(this, intent);
        finish();
    }

    // 获取当前编辑照片位置
    @Override
    public int getCurrentPhotoPosition() {
        return mCurrentPhotoPosition;
    }

    @Override
    public BeanPublishFilter getCurrentFilter() {
        return this.mCurrentFilter;
    }

    @Override
    public void setCurrentFilter(BeanPublishFilter filter) {
        this.mCurrentFilter = filter;
    }

    /**
     * Also toggles the thumbnail strip's listeners, so the user cannot switch photos while a save
     * is running.
     */
    @Override
    public void setClickLocked(boolean locked) {
        this.mLockClick = locked;
        this.mPublishThumbnailFragment.setListenerEnable(!mLockClick);
    }

    /**
     * Marks the current photo as changed. Any exception is swallowed after the position is logged.
     */
    @Override
    public void tinyMove() {
        try {
            PublishHelper.getInstance().setTinyMove(mCurrentPhotoPosition);
        } catch (Exception e) {
            LogRecorder.instance().recordWidthTime("mCurrentPhotoPosition: " + mCurrentPhotoPosition);
        }
    }

    // 识别结果上传
    public void postRecInfo(String result) {
        // Uploads the canvas recognition results as JSON under "param", together with a channel
        // value. When the response has recommended topics, they are broadcast as a
        // PublishAddRecTopicEvent.
        HttpLauncher task = new HttpLauncher(this, 1, Constants.Link.HOST, "client/publish/rectopic");
        String param = JSON.toJSONString(this.mPublishCoreFragment.mRecognizations);
        task.putParam("channel", result, true);
        task.putParam("param", param, false);
        task.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object object) {

                BeanBasePublishRecTopic recommend = (BeanBasePublishRecTopic) object;
                if (recommend.succ) {
                    if (recommend.data.hasRecData) {
                        EventBus.getDefault().post(
                                new PublishAddRecTopicEvent(recommend.data.recData));
                    }
                }
            }

            @Override
            public void doFailure(int code, String response) {
                Log.e("PublishFragment", "code: " + code + " reponse: " + response);
            }

        });
        task.excute(BeanBasePublishRecTopic.class);
    }

    // 恢复选择
    private void resumeSelection(int position) {
        // The order matters. onPhotoChanged needs the old position as "from", so
        // mCurrentPhotoPosition is updated only after the switch. Any failure ends in a toast with
        // the exception message.
        try {
            this.mPublishThumbnailFragment.setSelection(position, true);
            onPhotoChanged(this.mCurrentPhotoPosition, position);
            this.mCurrentPhotoPosition = position;
        } catch (Exception e) {
            showToast("error: " + e.getMessage());
        }
    }

    /**
     * Moves the bars out (up true) or back in (up false), but only when onMeasured found the
     * screen too short. Whether or not they move, the click lock is released and a hidden footer
     * is brought back.
     */
    public void playFragmentAnimation(boolean up) {
        if (mNeedMoveOut) {
            this.mIvHideToolbar.setVisibility(View.VISIBLE);
            int offset = this.mVHideIconWrapper.getHeight();
            // If the user hid the bars with the button, an automatic request to show them is
            // ignored.
            if (mHasMoveOutLocked && !up) {
                return;
            } else {
                mHasMoveOut = up;
                AnimationHelper.translateY(this, this.mHeaderView, this.mBottomView, this.mComponentView, mHasMoveOut, offset, null);
                if (mHasMoveOut) {
                    AnimationHelper.rotate180(this.mIvHideToolbar, 180);
                } else {
                    AnimationHelper.rotate180(this.mIvHideToolbar, 0);
                }
            }
        }
        this.mLockClick = false;
        // An INVISIBLE footer is restored by notifying the male filter panel, sliding the footer
        // and component back in, and making the footer visible.
        if (this.mFooterView.getVisibility() == View.INVISIBLE) {
            EventBus.getDefault().post(new NotiFyFilterForMaleEvent());
            playForMale(true, null);
            this.mFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the bars unconditionally, unlike playFragmentAnimation, and rotates the hide icon to
     * 180 or 0 degrees to match.
     */
    private void playFragmentAnimationByHideButton() {
        this.mIvHideToolbar.setVisibility(View.VISIBLE);
        int offset = this.mVHideIconWrapper.getHeight();
        mHasMoveOut = !mHasMoveOut;
        AnimationHelper.translateY(this, this.mHeaderView, this.mBottomView, this.mComponentView, mHasMoveOut, offset, null);
        if (mHasMoveOut) {
            AnimationHelper.rotate180(this.mIvHideToolbar, 180);
        } else {
            AnimationHelper.rotate180(this.mIvHideToolbar, 0);
        }
        this.mLockClick = false;
        if (this.mFooterView.getVisibility() == View.INVISIBLE) {
            EventBus.getDefault().post(new NotiFyFilterForMaleEvent());
            playForMale(true, null);
            this.mFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Branches are checked in order. 100 is the cropper, 101 is the tag editor, result 1011 means
     * photos were added, 102 is the publish page and result 10012 goes to the filter panel. A code
     * pair that matches an earlier branch never reaches a later one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // After a successful crop, the photo is marked changed and the canvas reloads the
                // shared bitmap. A cancelled crop restores the decorations that onComponentChanged
                // saved and cleared before launching it.
                tinyMove();

                StatisticsUtil.Umeng.onEvent(BaseApplication.getInstance(), R.string.um_caijian_finish20);
                StatisticsUtil.post(this, R.string.um_caijian_finish20);
                this.mPublishCoreFragment.refreshImage(BigObject.sPhotoEditBitmap);

            } else {
                this.mPublishCoreFragment.resumeDecorations(false, false);
            }
        } else if (requestCode == 101) {
            if (data != null) {
                tinyMove();
                // The tag editor returns its data and an identifier in the extras, so a non-null
                // result with no extras fails here.
                BeanPublishTag publishTag = (BeanPublishTag) data.getExtras().getSerializable("tag_data");
                int identifier = data.getExtras().getInt("tag_identifier");
                // An identifier of -1 sets the tag direction to "0".
                if (identifier == -1) {
                    publishTag.direction = "0";
                }
                StatisticsUtil.Umeng.onEvent(BaseApplication.getInstance(), R.string.um_paizhao_fabu_addtag20);
                mPublishCoreFragment.setTag(publishTag, true, identifier);
            }
        } else if (1011 == resultCode) {
            // The thumbnail fragment handles the added photos first, then the last photo is
            // selected. With four photos, position 3 becomes current.
            this.mPublishThumbnailFragment.onActivityResult(requestCode, resultCode, data);
            int size = PublishHelper.getInstance().getBeanPublishPhotos().size();
            if (size > 0) {
                resumeSelection(size - 1);
            }
        } else if (102 == requestCode && 102 == resultCode) {
            // The publish page returning 102 for request 102 closes this screen as well.
            finish();
        } else if (10011 == requestCode && 10011 == resultCode) {
            // After this result the canvas reruns recognition on the shared bitmap, and onResume
            // slides the bars back in.
            mPlayAnim = true;
            if (this.mPublishCoreFragment != null) {
                this.mPublishCoreFragment.recognizeNewBitmap(BigObject.sPhotoEditBitmap);
            }
        } else if (102 == requestCode && RESULT_OK == resultCode) {
            try {
                // A plain RESULT_OK from the publish page reloads the photos and selects the first
                // one. Exceptions are only printed.
                this.mPublishThumbnailFragment.resumePhoto();
                resumeSelection(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == 10012) {
            mPlayAnim = true;
            // The result is forwarded only when the filter panel is the current component
            // fragment.
            Fragment curfragment = getCurrentFragment();
            if (curfragment instanceof PublishFilterFragment) {
                curfragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Back is handled in order. A visible word-art input is closed first, then bars that were
     * moved out are brought back, then an empty back stack shows the exit dialog. Otherwise the
     * top component fragment is popped.
     */
    @Override
    public void onBackPressed() {
        if (this.mInputView.isShown()) {
            this.mInputView.setVisibility(View.GONE);
        } else if (this.mInputViewForMen.isShown()) {
            this.mInputViewForMen.setVisibility(View.GONE);
        } else {
            if (mHasMoveOut) {
                moveOut();
            } else {
                int count = this.mFragmentManager.getBackStackEntryCount();
                if (count == 0) {
                    //保存提示对话框
                    if (!mDialogSaveTmp.isShowing()) {
                        StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_exitmidway20);
                        mDialogSaveTmp.show();
                    }
                } else {
                    // Popping a component also releases the click lock.
                    this.mLockClick = false;
                    super.onBackPressed();
                }
            }

            // A footer left INVISIBLE is brought back after any back press that does not close an
            // input view.
            resetAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_publish_toolbar_hide) {
            moveOut();
        } else if (v.getId() == R.id.iv_publish_toolbar_random) {
            this.gotoAddRecPaster();
        }
    }

    /**
     * Pulses the icon and records analytics. While the face request is still pending it shows
     * loading and starts the canvas counter. Otherwise it plays the next recommendation row for
     * the current photo, then stops the ripple, clears the component stack and brings the bars
     * back.
     */
    private void gotoAddRecPaster() {
        this.mAnimationSet.start();
        StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_rand20);
        if (this.mVRippleView.getVisibility() == View.VISIBLE) {
            StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_rand_effect_click20);
        }

        if (this.mIsFaceRecPasterLoading) { //高效组件正在请求
            this.mPublishCoreFragment.showLoading(true);
            this.mPublishCoreFragment.startToCount();
        } else {
            this.mPublishCoreFragment.setStatus(2);
            // With no detection result yet (hash -1) or no stored data for this photo, it returns
            // before the ripple is stopped.
            if (mCurPhotoHash == -1 || mFacePasters.get(mCurPhotoHash) == null) {
                return;
            }

            DataOneKeyFacePaster data = mFacePasters.get(mCurPhotoHash);
            if (data.list != null && data.list.size() > 0) {
                // curRowPos cycles through the rows. With three rows and curRowPos at 2, row 2 is
                // used and curRowPos wraps to 0.
                int index = data.curRowPos;
                data.curRowPos++;

                if (data.curRowPos >= data.list.size()) {
                    data.curRowPos = 0;
                }

                if (index < data.list.size()) {
                    RowPaster row = data.list.get(index);
                    // A row with an empty play_type, or one matching neither type, is skipped, but
                    // the cursor has already advanced.
                    if (!TextUtils.isEmpty(row.play_type)) {
                        if (TYPE_FACE.equals(row.play_type)) {
                            this.mPublishCoreFragment.randomUseFacePaster(data, row);
                        } else if (TYPE_GET.equals(row.play_type)) {
                            this.mPublishCoreFragment.randomUseAKeyPaster(data, row);
                        }
                    }
                }
            }

            this.mVRippleView.stopAnimation();
            this.mVRippleView.setVisibility(View.GONE);
            popComponentBackStack();
            resetBottomBarIfNeeded();
        }
    }

    /**
     * Starts true, so a tap before any detection response waits and shows loading. mFacePasters
     * holds one result per photo hash.
     */
    private boolean mIsFaceRecPasterLoading = true;
    private Map<Integer, DataOneKeyFacePaster> mFacePasters = new HashMap<Integer, DataOneKeyFacePaster>();

    /**
     * Pressing hide while the bars are visible records that the user wants them hidden (locked).
     * Pressing it while they are hidden clears that. Then the bars are toggled.
     */
    private void moveOut() {
        if (mHasMoveOut) {
            this.mHasMoveOutLocked = false;
        } else {
            this.mHasMoveOutLocked = true;
        }
        playFragmentAnimationByHideButton();
    }

    /**
     * Brings the bars back only if they are currently moved out.
     */
    public void resetBottomBarIfNeeded() {
        if (mHasMoveOut) {
            moveOut();
        }
    }

    /**
     * Ignored during a save. Position 0 opens the cropper. Every other position goes to the
     * gender-specific handler, unless the size-error flag is set, in which case only a toast can
     * follow.
     */
    @Override
    public void onComponentChanged(int position) {
        if (this.mLockClick) {
            return;
        }

        int tmp = position + CROPPER;
        if (tmp == CROPPER) {
            StatisticsUtil.Umeng.onEvent(BaseApplication.getInstance(), R.string.um_paizhao_caijian20);
            StatisticsUtil.post(this, R.string.um_paizhao_caijian20);
            if (GenderUtil.isMale(getApplicationContext())) {
                StatisticsUtil.Umeng.onEvent(BaseApplication.getInstance(), R.string.um_paizhao_caijian_man);
                StatisticsUtil.post(this, R.string.um_paizhao_caijian_man);
            } else {
                StatisticsUtil.Umeng.onEvent(BaseApplication.getInstance(), R.string.um_paizhao_caijian_woman);
                StatisticsUtil.post(this, R.string.um_paizhao_caijian_woman);
            }

            // Decorations are saved for the current photo and the layers are cleared before
            // cropping. The crop result branch then either refreshes the image or restores them.
            this.mPublishCoreFragment.saveDecorations(this.mCurrentPhotoPosition);
            this.mPublishCoreFragment.clearLayers();
            Intent intent = new Intent(getBaseContext(), CropperActivity.class);
            startActivityForResult(intent, 100);
        } else {
            if (mErrorSize) {
                try {
                    BeanPublishPhoto info = PublishHelper.getInstance().getBeanPublishPhoto(mCurrentPhotoPosition);
                    if (info.mIsErrorSize) {
                        String toastString = getString(R.string.publish_toast_limited_photo_size);
                        toastShort(toastString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                this.mPublishCoreFragment.hideTagEdit();
                // Any open tag editor is closed before the component switch.
                if (GenderUtil.isMale(getApplicationContext())) {
                    this.componentChangeMale(position);
                } else {
                    this.componentChangeFemale(position);
                }
            }
        }
    }

    /**
     * Handles male toolbar positions offset by 10001. Unknown positions do nothing.
     */
    private void componentChangeMale(int position) {
        switch (position + 10001) {
            case TAG_FOR_MALE:
                // The tag entry opens at the centre of the canvas. For a 1080 by 1200 canvas that
                // is (540, 600).
                View parent = mPublishCoreFragment.getView();
                int xCenter = parent.getWidth() / 2;
                int yCenter = parent.getHeight() / 2;
                if (!mShowEntry) {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_tag_fromtab20);
                    StatisticsUtil.post(this, R.string.um_paizhao_tag_all20);
                }
                // Toggles the tag entry and closes any component fragment.
                mPublishCoreFragment.showEntry(!mShowEntry, xCenter, yCenter);
                popComponentBackStack();
                break;

            case FILTER_FOR_MALE:
                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_lvjing20);
                StatisticsUtil.post(this, R.string.um_paizhao_lvjing20);

                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_lvjing_man);
                if (mShowEntry) {
                    mPublishCoreFragment.showEntry(!mShowEntry, 0, 0);
                }
                Fragment newFragment = PublishFilterFragment.newInstance();
                Fragment curFragment = getCurrentFragment();
                // Tapping filter while the filter panel is on top closes it. If another panel is
                // on top, the stack is popped to its root inclusive (flag 1 is
                // POP_BACK_STACK_INCLUSIVE) and the filter replaces it. With an empty stack, the
                // filter is added.
                if (curFragment != null) {
                    if (newFragment.getClass().getSimpleName()
                            .equals(curFragment.getClass().getSimpleName())) {
                        mFragmentManager.popBackStack();
                    } else {
                        mFragmentManager.popBackStackImmediate(getStackRootFragmentTag(), 1);
                        replaceFragment(newFragment, R.id.fl_publish_component, true);
                    }
                } else {
                    addFragment(newFragment, R.id.fl_publish_component, true);
                }

                break;
            case STICKER_FOR_MALE:
                if (mShowEntry) {
                    mPublishCoreFragment.showEntry(!mShowEntry, 0, 0);
                }

                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_edit_tab_tiezhiku20);
                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_edit_tiezhi_man);

                Intent intent = new Intent();
                // The detected image type, when there is one, is passed to the paster mall as
                // img_type.
                String imageType = mPublishCoreFragment.getCurImageType();
                if (!TextUtils.isEmpty(imageType)) {
                    intent.putExtra("img_type", imageType);
                }
                intent.setClass(this, InConfig.InActivity.PASTER_MALL.getActivityClass());

                InLauncher.startActivity(this, intent);
                break;
            case ART_TEXT_FOR_MALE:
                if (GenderUtil.isMale(this)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_edit_artword_man);
                    Intent wordArtMallIntent = new Intent(this, InConfig.InActivity.WORDART_MALL_FOR_MAN.getActivityClass());
                    wordArtMallIntent.putExtra("wordart_come_from", "wordart_come_from_publish");
                    InLauncher.startActivity(this, wordArtMallIntent);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_edit_artword_woman);
                    Intent wordArtMallIntent = new Intent(this, InConfig.InActivity.WORDART_MALL.getActivityClass());
                    wordArtMallIntent.putExtra("wordart_come_from", "wordart_come_from_publish");
                    InLauncher.startActivity(this, wordArtMallIntent);
                }
                break;

            case OIL_PAINTING_FOR_MALE:
                StatisticsUtil.Umeng.onEvent(BaseApplication.getInstance(), R.string.um_paizhao_bishua_man);
                Intent oilPaintingIntent = new Intent();
                oilPaintingIntent.setClass(this, OilPaintingActivity.class);
                // The header and footer slide out, and DefaultAnimatorListener receives the intent
                // for the oil painting screen. The big-head case below works the same way.
                playAnimation(false, new DefaultAnimatorListener(oilPaintingIntent, PublishCoreActivity.this));
                break;

            case BIGHEADER_FOR_MALE:
                StatisticsUtil.Umeng.onEvent(BaseApplication.getInstance(), R.string.um_paizhao_bighead_man);
                Intent bigHeadIntent = new Intent();
                bigHeadIntent.setClass(this, BigHeadActivity.class);
                playAnimation(false, new DefaultAnimatorListener(bigHeadIntent, PublishCoreActivity.this));
                break;
            default:
                break;
        }
    }

    /**
     * Handles female toolbar positions offset by CROPPER, mirroring the male switch with the
     * female analytics events.
     */
    private void componentChangeFemale(int position) {
        switch (position + CROPPER) {

            case TAG:
                View parent = mPublishCoreFragment.getView();
                int xCenter = parent.getWidth() / 2;
                int yCenter = parent.getHeight() / 2;
                if (!mShowEntry) {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_tag_fromtab20);
                    StatisticsUtil.post(this, R.string.um_paizhao_tag_all20);
                }
                mPublishCoreFragment.showEntry(!mShowEntry, xCenter, yCenter);
                popComponentBackStack();
                break;
            case FILTER:
                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_lvjing20);
                StatisticsUtil.post(this, R.string.um_paizhao_lvjing20);
                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_lvjing_woman);
                if (mShowEntry) {
                    mPublishCoreFragment.showEntry(!mShowEntry, 0, 0);
                }
                Fragment newFragment = PublishFilterFragment.newInstance();
                Fragment curFragment = getCurrentFragment();
                if (curFragment != null) {
                    if (newFragment.getClass().getSimpleName()
                            .equals(curFragment.getClass().getSimpleName())) {
                        mFragmentManager.popBackStack();
                    } else {
                        mFragmentManager.popBackStackImmediate(getStackRootFragmentTag(), 1);
                        replaceFragment(newFragment, R.id.fl_publish_component, true);
                    }
                } else {
                    addFragment(newFragment, R.id.fl_publish_component, true);
                }
                break;
            case STICKER:
                if (mShowEntry) {
                    mPublishCoreFragment.showEntry(!mShowEntry, 0, 0);
                }

                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_edit_tab_tiezhiku20);
                StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_edit_tiezhi_woman);
                Intent intent = new Intent();
                String imageType = mPublishCoreFragment.getCurImageType();
                if (!TextUtils.isEmpty(imageType)) {
                    intent.putExtra("img_type", imageType);
                }
                intent.setClass(this, InConfig.InActivity.PASTER_MALL.getActivityClass());
                InLauncher.startActivity(this, intent);
                break;

            case ART_TEXT:
                if (GenderUtil.isMale(this)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_edit_artword_man);
                    Intent wordArtMallIntent = new Intent(this, InConfig.InActivity.WORDART_MALL_FOR_MAN.getActivityClass());
                    wordArtMallIntent.putExtra("wordart_come_from", "wordart_come_from_publish");
                    InLauncher.startActivity(this, wordArtMallIntent);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_edit_artword_woman);
                    Intent wordArtMallIntent = new Intent(this, InConfig.InActivity.WORDART_MALL_FOR_MAN.getActivityClass());
                    wordArtMallIntent.putExtra("wordart_come_from", "wordart_come_from_publish");
                    InLauncher.startActivity(this, wordArtMallIntent);
                }
                break;

            case OIL_PAINTING:
                StatisticsUtil.Umeng.onEvent(BaseApplication.getInstance(), R.string.um_paizhao_bishua_woman);
                Intent oilPaintingIntent = new Intent();
                oilPaintingIntent.setClass(this, OilPaintingActivity.class);
                playAnimation(false, new DefaultAnimatorListener(oilPaintingIntent, PublishCoreActivity.this));
                break;

            case BIGHEADER:
                StatisticsUtil.Umeng.onEvent(BaseApplication.getInstance(), R.string.um_paizhao_bighead_woman);
                Intent bigHeadIntent = new Intent();
                bigHeadIntent.setClass(this, BigHeadActivity.class);
                playAnimation(false, new DefaultAnimatorListener(bigHeadIntent, PublishCoreActivity.this));
                break;
            default:
                break;
        }
    }

    /**
     * Refuses to switch while the shared bitmap is invalid. Otherwise it has the canvas save the
     * old photo and load the new one, and it clears any component fragment.
     */
    @Override
    public void onPhotoChanged(int from, int to) {
        if (!BitmapUtil.checkBitmapValid(BigObject.sPhotoEditBitmap)) {
            showToast("bitmap invalid");
            return;
        }

        this.mPublishCoreFragment.saveSwitch(from, to);
        popComponentBackStack();
    }

    /**
     * Shows the exit dialog. An exception from show, for example when the window is no longer
     * valid, is swallowed.
     */
    @Override
    public void onPrevious() {
        StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_exitmidway20);

        try {
            this.mDialogSaveTmp.show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns false without doing anything when the bitmap is invalid or a save is already
     * running. Otherwise it locks clicks, ends delete mode and starts the save. The result comes
     * back in onSaved.
     */
    @Override
    public boolean onNext() {
        if (!BitmapUtil.checkBitmapValid(BigObject.sPhotoEditBitmap) || mLockClick) {
            return false;
        }

        this.setClickLocked(true);
        EventBus.getDefault().post(new CancelDeleteModeEvent());
        this.mPublishCoreFragment.saveAsync();
        return true;
    }

    /**
     * Always uploads recognition results and unlocks clicks first. For a normal save, status -2
     * means failure, -1 means success, and any other value is the index of a photo that failed the
     * size limit. A draft save ignores the status.
     */
    @Override
    public void onSaved(int status) {
        // 识别结果上传
        this.postRecInfo("qiniu");

        // 设置点击锁
        this.setClickLocked(false);

        // 非保存草稿
        if (!this.mSaveTmp) {
            switch (status) {
                case -2:
                    // 保存失败
                    Toast.makeText(this, "Save Failed", Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    // 统计
                    StatisticsUtil.Umeng.onEvent(getApplicationContext(), R.string.um_paizhao_edit_finish20);
                    StatisticsUtil.post(getApplicationContext(), R.string.um_paizhao_edit_finish20);
                    if (GenderUtil.isMale(getApplicationContext())) {
                        StatisticsUtil.Umeng.onEvent(getApplicationContext(), R.string.um_paizhao_edit_finish_man);
                    } else {
                        StatisticsUtil.Umeng.onEvent(getApplicationContext(), R.string.um_paizhao_edit_finish_woman);
                    }

                    // 跳转到发布页面
                    Intent intent = new Intent();
                    intent.setClass(this, PublishActivity.class);
                    intent.putExtra("current_printer ", this.mPublishCoreFragment.mLastPrinter);
                    this.startActivityForResult(intent, 102);
                    overridePendingTransition(R.anim.busniness_lib_activity_fade_in,
                            R.anim.busniness_lib_activity_fade_out);

                    // 统计
                    List<BeanPublishPhoto> collection = PublishHelper.getInstance()
                            .getBeanPublishPhotos();
                    // Each loop stops at the first photo that has stickers or art text, so each
                    // event fires at most once per save.
                    if (collection != null) {
                        int size = collection.size();
                        for (int i = 0; i < size; i++) {
                            if (collection.get(i).mStickers != null
                                    && collection.get(i).mStickers.size() > 0) {
                                StatisticsUtil.Umeng.onEvent(getApplicationContext(),
                                        R.string.um_paizhao_edit_finishtiezhi20);
                                StatisticsUtil.post(getApplicationContext(),
                                        R.string.um_paizhao_edit_finishtiezhi20);
                                if (GenderUtil.isMale(this)) {
                                    StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_edit_finishtiezhi_man);
                                } else {
                                    StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_edit_finishtiezhi_woman);
                                }
                                break;
                            }
                        }
                        for (int i = 0; i < size; i++) {
                            if (collection.get(i).mArtTexts != null && collection.get(i).mArtTexts.size() > 0) {
                                // 统计艺术字
                                StatisticsUtil.Umeng.onEvent(getApplicationContext(), R.string.um_paizhao_edit_arttext_finisharttext_20);
                                if (GenderUtil.isMale(this)) {
                                    StatisticsUtil.Umeng.onEvent(R.string.um_artword_finish_man);
                                } else {
                                    StatisticsUtil.Umeng.onEvent(R.string.um_artword_finish_woman);
                                }
                                break;
                            }
                        }
                    }
                    break;
                default:
                    // The failing photo becomes current. A null model ends onSaved without any
                    // further update.
                    this.mCurrentPhotoPosition = status;
                    BeanPublishPhoto model = PublishHelper.getInstance().getBeanPublishPhoto(this.mCurrentPhotoPosition);
                    if (model == null) {
                        return;
                    }

                    // 不去滤镜图
                    String path = "";
                    // Photos edited with big head or paint reload the unfiltered HD copy. If that
                    // path is empty, or for other photos, the original path is used.
                    if (model.mUseBighead || model.mUsePaint) {
                        path = model.mPathPublishFullHDNoFilter.filePath;
                    }

                    if (TextUtils.isEmpty(path)) {
                        path = model.mPathOrigin.filePath;
                    }

                    this.mPublishCoreFragment.refreshImage(path);
                    this.mPublishThumbnailFragment.setWaiting(false);
                    this.mPublishThumbnailFragment.setSelection(this.mCurrentPhotoPosition, false);
                    this.showToast(this.getString(R.string.publish_toast_limited_photo_size));
                    break;
            }
        } else {
            // 草稿保存
            Intent intent = new Intent();
            // After a draft save, the camera opens with the default gallery source and not_reedit
            // set, and this screen finishes.
            intent.putExtra("from", "gallery_from_default");
            intent.setClass(this, InConfig.InActivity.CAMERA.getActivityClass());
            intent.putExtra("not_reedit", true);
            InLauncher.startActivity(this, intent);
            finish();
        }
    }

    /**
     * Space left for the thumbnails is screen height minus header, footer and status bar. For
     * example, 1920 − 300 − 400 − 60 = 1160. A needed height of 1200 does not fit, so the bars
     * must be moved out and the hide button is shown.
     */
    @Override
    public void onMeasured(int descHeight) {
        // 布局异常
        if (this.mPublishThumbnailFragment == null
                || this.mPublishThumbnailFragment.getView() == null) {
            return;
        }

        int statusbarheight = PublishUtil.getStatusBarHeight(this);
        int headerviewHeight = this.mHeaderView.getHeight();
        int footerviewHeight = this.mFooterView.getHeight();

        if (this.mScreenHeight - headerviewHeight - footerviewHeight - statusbarheight >= descHeight) {// 缩略图正常显示
            this.mNeedMoveOut = false;
            PublishGenderUtil.changeTitleBg(getApplicationContext(), this.mPublishThumbnailFragment.getView());
        } else {
            // 需要移除缩略图或者工具栏
            this.mNeedMoveOut = true;
            int color = getResources().getColor(R.color.rcolor_4b4755_20);
            this.mPublishThumbnailFragment.getView().setBackgroundColor(color);
            this.mIvHideToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the current filter list, creating the filter bean if restore left it null, and
     * refreshes the filter panel if it is on top.
     */
    @Override
    public void onFilterResumed(List<BeanFilter> list) {
        if (this.mCurrentFilter == null) {
            this.mCurrentFilter = new BeanPublishFilter();
            this.mCurrentFilter.init();
        }
        this.mCurrentFilter.mFilters.clear();
        this.mCurrentFilter.mFilters.addAll(list);
        Fragment f = getCurrentFragment();
        if (f != null) {
            String name = f.getClass().getSimpleName();
            if (PublishFilterFragment.class.getSimpleName().equals(name)) {
                ((PublishFilterFragment) f).resetFilters(list);
            }
        }
    }

    /**
     * A null detection result only hides loading. Otherwise the photo hash becomes current, the
     * image type is stored per position ("null" when the type is empty), and a recommendation
     * request of type TYPE_GET is sent.
     */
    @Override
    public void onGotImageType(BeanPublishImageDetectInfo infoDetect) {
        if (infoDetect == null) {
            mPublishCoreFragment.showLoading(false);
        } else {
            mCurPhotoHash = infoDetect.photoHash;
            Map<Integer, String> imageTypes = LoginPrefs.getInstance(this).getSettingData().imageType;
            if (TextUtils.isEmpty(infoDetect.imageType)) {
                imageTypes.put(mCurrentPhotoPosition, "null");
            } else {
                imageTypes.put(mCurrentPhotoPosition, infoDetect.imageType);
            }

            getFaceRecPaster(infoDetect.photoHash, 0, TYPE_GET, infoDetect.imageType, infoDetect.getRec);
        }
    }

    /**
     * Only records the hash and marks a face request as pending when count is positive. It sends
     * no request.
     */
    @Override
    public void onGotImageFaceCount(int photoHash, int count) {
        mCurPhotoHash = photoHash;
        if (count > 0) {
            this.mIsFaceRecPasterLoading = true;
        }
    }

    /**
     * With at least one face, it requests face recommendations carrying the detection data and
     * records TYPE_FACE as the image type for the current position.
     */
    @Override
    public void onGotImageFaceCount(int photoHash, int count, String data) {
        mCurPhotoHash = photoHash;
        if (count > 0) {
            getFaceRecPaster(photoHash, count, TYPE_FACE, data, 0);
            this.mIsFaceRecPasterLoading = true;
            Map<Integer, String> imageTypes = LoginPrefs.getInstance(this).getSettingData().imageType;
            imageTypes.put(mCurrentPhotoPosition, TYPE_FACE);
        }
    }

    /**
     * The first call just clears mIsFirstShow. Every later photo switch hides the random paster
     * button until new recommendations arrive.
     */
    @Override
    public void onPhotoSwitched() {
        if (!mIsFirstShow) {
            mVLayoutPasterRandom.setVisibility(View.GONE);
        } else {
            mIsFirstShow = false;
        }
    }

    /**
     * Opens the related paster panel. If that panel is already on top, it is refreshed through an
     * event instead of being replaced. If the user had hidden the bars, they are unlocked and
     * brought back. All exceptions are swallowed.
     */
    @Override
    public void onShowPasterRelation(final String id) {
        if (this.mLockClick) {
            return;
        }

        try {
            // 统计相关推荐
            StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_edit_tiezhi_relatedrecmmend20);
            StatisticsUtil.post(this, R.string.um_paizhao_edit_tiezhi_relatedrecmmend20);

            Bundle bundle = new Bundle();
            bundle.putString("paster_id", id);
            Fragment newFragment = InConfig.InFragment.PASTER_RELATION.newInstance();
            newFragment.setArguments(bundle);

            Fragment curFragment = getCurrentFragment();

            if (curFragment != null) {
                if (newFragment.getClass().getSimpleName()
                        .equals(curFragment.getClass().getSimpleName())) {
                    // Reuses the panel on top by posting the new id, which keeps the back stack
                    // unchanged.
                    EventBus.getDefault().post(new RefreshPasterRelation(id));
                } else {
                    try {
                        mFragmentManager.popBackStackImmediate(getStackRootFragmentTag(), 1);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    replaceFragment(newFragment, R.id.fl_publish_component, true);
                }
            } else {
                addFragment(newFragment, R.id.fl_publish_component, true);
            }

            if (mHasMoveOutLocked) {
                this.mHasMoveOutLocked = false;
                playFragmentAnimation(false);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Works like onShowPasterRelation for the word-art recommendation panel, but leaves the bars
     * as they are.
     */
    @Override
    public void onShowArtTextRelation(final String id) {
        if (this.mLockClick) {
            return;
        }

        try {
            // 统计相关推荐
            StatisticsUtil.Umeng.onEvent(R.string.um_artword_relaterec);

            Bundle bundle = new Bundle();
            bundle.putString("art_text_id", id);

            Fragment newFragment = Fragment.instantiate(this, PublishArtTextRecommentFragment.class.getName(), bundle);

            Fragment curFragment = getCurrentFragment();

            if (curFragment != null) {
                if (newFragment.getClass().getSimpleName()
                        .equals(curFragment.getClass().getSimpleName())) {
                    EventBus.getDefault().post(new RefreshArtTextRelation(id));
                } else {
                    try {
                        mFragmentManager.popBackStackImmediate(getStackRootFragmentTag(), 1);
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

    /**
     * Also hands the drawable to the panel. When the panel is already on top, the drawable is set
     * on it before the refresh event, so the refresh uses the new object.
     */
    @Override
    public void onShowArtTextRelation(final String id, final ObjectDrawable obj) {
        if (this.mLockClick) {
            return;
        }

        try {
            // 统计相关推荐
            StatisticsUtil.Umeng.onEvent(R.string.um_artword_relaterec);

            Bundle bundle = new Bundle();
            bundle.putString("art_text_id", id);

            Fragment newFragment = Fragment.instantiate(this, PublishArtTextRecommentFragment.class.getName(), bundle);
            ((PublishArtTextRecommentFragment) newFragment).setObjectDrawable(obj);

            Fragment curFragment = getCurrentFragment();

            if (curFragment != null) {
                if (newFragment.getClass().getSimpleName()
                        .equals(curFragment.getClass().getSimpleName())) {
                    ((PublishArtTextRecommentFragment) curFragment).setObjectDrawable(obj);
                    EventBus.getDefault().post(new RefreshArtTextRelation(id));
                } else {
                    try {
                        mFragmentManager.popBackStackImmediate(getStackRootFragmentTag(), 1);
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

    /**
     * Hides both input views, whichever of them is showing.
     */
    public void hideArtTextInputView() {
        if (this.mInputView != null) {
            this.mInputView.hide();
        }

        if (this.mInputViewForMen != null) {
            this.mInputViewForMen.hide();
        }
    }

    /**
     * Does nothing unless obj is a TextObject and eleId is non-empty. A hidden view is bound,
     * fetches recommendations and is shown. A visible view is rebound only when the text info or
     * element instance differs, and then fetches recommendations only for element type "2".
     */
    @Override
    public void showArtTextInputView(ObjectDrawable obj, String eleId) {
        if (this.mInputView != null) {
            if (this.mInputView.getVisibility() == View.VISIBLE) {
                if (obj != null && obj instanceof TextObject && !TextUtils.isEmpty(eleId)) {
                    TextInfo info = ((TextObject) obj).getTextInfo();
                    TextInfo.ElementInfo eleInfo = info.getElement(eleId);

                    if (this.mInputView.getTextInfo() != info) {
                        this.mInputView.setTextInfo(info);
                        this.mInputView.setElementInfo(eleInfo);
                        if ("2".equals(eleInfo.eleType)) {
                            // 显示推荐
                            this.mInputView.requestRecommentData();
                        }

                    } else if (this.mInputView.getElementInfo() != eleInfo) {
                        this.mInputView.setElementInfo(eleInfo);
                        if ("2".equals(eleInfo.eleType)) {
                            // 显示推荐
                            this.mInputView.requestRecommentData();
                        }
                    }
                }

            } else {
                if (obj != null && obj instanceof TextObject && !TextUtils.isEmpty(eleId)) {
                    TextInfo info = ((TextObject) obj).getTextInfo();
                    TextInfo.ElementInfo eleInfo = info.getElement(eleId);

                    this.mInputView.setTextInfo(info);
                    this.mInputView.setElementInfo(eleInfo);
                    this.mInputView.requestRecommentData();
                    this.mInputView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Same rules as showArtTextInputView, applied to the men's input view.
     */
    public void showArtTextInputViewForMen(ObjectDrawable obj, String eleId) {
        if (this.mInputViewForMen != null) {
            if (this.mInputViewForMen.getVisibility() == View.VISIBLE) {
                if (obj != null && obj instanceof TextObject && !TextUtils.isEmpty(eleId)) {
                    TextInfo info = ((TextObject) obj).getTextInfo();
                    TextInfo.ElementInfo eleInfo = info.getElement(eleId);

                    if (this.mInputViewForMen.getTextInfo() != info) {
                        this.mInputViewForMen.setTextInfo(info);
                        this.mInputViewForMen.setElementInfo(eleInfo);
                        if ("2".equals(eleInfo.eleType)) {
                            this.mInputViewForMen.requestRecommentData();
                        }
                    } else if (this.mInputViewForMen.getElementInfo() != eleInfo) {
                        this.mInputViewForMen.setElementInfo(eleInfo);
                        if ("2".equals(eleInfo.eleType)) {
                            this.mInputViewForMen.requestRecommentData();
                        }
                    }
                }

            } else {
                if (obj != null && obj instanceof TextObject && !TextUtils.isEmpty(eleId)) {
                    TextInfo info = ((TextObject) obj).getTextInfo();
                    TextInfo.ElementInfo eleInfo = info.getElement(eleId);

                    this.mInputViewForMen.setTextInfo(info);
                    this.mInputViewForMen.setElementInfo(eleInfo);
                    this.mInputViewForMen.requestRecommentData();
                    this.mInputViewForMen.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Restores the footer and slides the footer and component back, but only if the footer is
     * INVISIBLE.
     */
    @Override
    public void resetAnimation() {
        if (this.mFooterView.getVisibility() == View.INVISIBLE) {
            this.mFooterView.setVisibility(View.VISIBLE);
            playForMale(true, null);
        }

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
     * 头部与底部栏的进出动画
     */
    @Override
    public void playAnimation(boolean flag, AnimatorListener myAnimListener) {
        // The flag is inverted before it reaches AnimationHelper. playAnimation(false, ...) runs
        // before the oil painting and big-head screens open, and playAnimation(true, null) runs
        // from onResume when they return.
        if (!flag) {
            AnimationHelper.translateY(this.mHeaderView, this.mFooterView, true, myAnimListener);
        } else {
            AnimationHelper.translateY(this.mHeaderView, this.mFooterView, false, myAnimListener);
        }
    }

    /**
     * 底部栏的位移动画
     */
    public void playTranslateYFoot(boolean flag, AnimatorListener myAnimListener) {
        // true moves the footer back to offset 0. false moves it down by its measured height, for
        // example 400 px for a 400 px footer.
        if (flag) {
            AnimationHelper.translateY(this.mFooterView, 0, myAnimListener);
        } else {
            int dimen = this.mFooterView.getMeasuredHeight();
            AnimationHelper.translateY(this.mFooterView, dimen, myAnimListener);
        }
    }

    /**
     * 各component的动画
     */
    public void playTranslateYComponent(boolean flag, AnimatorListener myAnimListener) {
        // true moves the component back to 0. false measures the component unconstrained and moves
        // it by its height minus the footer height, for example 600 − 400 = 200 px.
        if (flag) {
            AnimationHelper.translateY(this.mComponentView, 0, myAnimListener);
        } else {
            this.mComponentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int dimen = this.mComponentView.getMeasuredHeight()
                    - this.mFooterView.getMeasuredHeight();
            AnimationHelper.translateY(this.mComponentView, dimen, myAnimListener);
        }
    }

    /**
     * Shows the hide icon when bringing things back. The footer gets the listener, and the
     * component moves without one.
     */
    @Override
    public void playForMale(boolean flag, AnimatorListener myAnimListener) {
        if (flag) {
            this.mIvHideToolbar.setVisibility(View.VISIBLE);
        }
        playTranslateYFoot(flag, myAnimListener);
        playTranslateYComponent(flag, null);
    }

    /**
     * Pops every component fragment by popping to the root entry inclusive. Exceptions, such as
     * IllegalStateException after the state has been saved, are swallowed.
     */
    @Override
    public void popComponentBackStack() {
        String rootTag = getStackRootFragmentTag();
        try {
            this.mFragmentManager.popBackStackImmediate(rootTag, 1);
        } catch (Exception e) {

        }
    }
}
