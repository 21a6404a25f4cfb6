/*
 * Drives the editing canvas for one photo of a story node at a time: it decodes the selected
 * photo, fits a FrameLayout holding tag, sticker, art-text, cover and GPU filter layers to the
 * screen, restores each photo's saved decorations, and renders and stores them when the user
 * switches photos or saves. The first pre-draw pass loads the current photo and starts server
 * recognition for every photo. Decoding runs on the activity's save executor, reaches the filter
 * layer as a Message, and onImageRefreshed then finishes the layout, which starts local
 * classification and face detection. Image-type results travel from worker threads through
 * mHandler to ICallbacksCore, keyed by bitmap hashCode or by photo index, while the edit bitmap
 * itself is shared through BigObject.sPhotoEditBitmap. The host must be a
 * PublishStoryNodeActivity, whose fields, UI handler and executor are used throughout.
 */
package com.bellaza.infashion.story.fragment;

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
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromOneKeyFacePaster;
import com.bellaza.infashion.lib.busevent.publish.GetRawArtTestEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishRecognization;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.story.StoryNodeHelper;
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
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceDetecter;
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
import com.bellaza.infashion.publish.util.PublishUtil;
import com.bellaza.infashion.publish.util.SavePhotoExcutor;
import com.bellaza.infashion.publish.widget.tag.TagLayer;
import com.bellaza.infashion.story.PublishStoryNodeActivity;
import com.bellaza.infashion.story.util.StorySaver;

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

public class PublishStoryNodeFragment extends PublishBaseFragment implements View.OnClickListener, CoreLayerFilter.OnImageRefreshedListener {

    public static final String TAG = "StoryNodeFragment";

    /**
     * Used in two places: as the default filter strength when a one-key filter value cannot be
     * parsed, and as the lightness argument of the native main-colour extraction in
     * makeColorSample.
     */
    public static final float LIGHTNESS = 0.8f;

    /**
     * These two values serve as the states of mStatus, as the message codes of mHandler, and as
     * the getRec field reported in BeanPublishImageDetectInfo.
     */
    private static final int TYPE_GET_REC_NORMAL = 0;
    private static final int TYPE_GET_REC_QUICK = 1;

    /**
     * Container of all layers; setBitmapAndView resizes it to the fitted target size, so every
     * layer shares the displayed image's bounds.
     */
    private FrameLayout mFlCore;
    private ProgressBar mPbSaving;

    private CoreLayerSticker mCoreLayerSticker;
    private CoreLayerArttext mCoreLayerArttext;
    private CoreLayerFilter mCoreLayerFilter;
    private CoreLayerCover mCoreLayerCover;
    private CoreLayerTag mCoreLayerTag;

    /**
     * Guards the one-time call of firstShowRegularPhoto on the sticker and art-text layers; it is
     * cleared on the first photo that passes the aspect check.
     */
    private boolean mIsFirstShowRegularPhoto = true;

    /**
     * Copied from the host activity in initView; mMaxHeight starts as the full screen height and
     * is reduced by the status bar height in the first pre-draw pass.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mMaxHeight;
    /**
     * Displayed size of the photo in pixels, computed by setBitmapAndView and passed to the tag
     * layer so tag positions scale with the view.
     */
    private int mTargetWidth;
    private int mTargetHeight;
    /**
     * Pixel size of the bitmap being edited; written by the decode task on the executor thread, by
     * refreshImage(Bitmap) and read when saving the current photo.
     */
    private int mOriginHeight;
    private int mOriginWidth;
    /**
     * Display pixels per bitmap pixel; 1 after refreshImage(Bitmap) has already upscaled a narrow
     * bitmap to the target width.
     */
    private float mCurrentScale;



    /**
     * Set by addFilter and usePaster or downloadPasters, and read only to pick the random hint in
     * showChangePasterHint.
     */
    private boolean mHasFilter;
    private boolean mHasWordart;


    private ICallbacksCore mICallbacksCore;


    /**
     * Copied from the stored app settings and forwarded to the saver through
     * PhotoIncidental.shouldSaveInLocal.
     */
    private boolean mShouldSaveInLocal;
    private LocalImageLoader mLocalImageLoader;

    /**
     * Native helper kept for makeColorSample; extractImageType creates its own instance instead.
     */
    private InGeekeyeNativeLibrary mImageColor;
    private FaceDetecter mFaceDetector;

    /**
     * Holds TYPE_GET_REC_NORMAL or TYPE_GET_REC_QUICK; startToCount switches it to QUICK and
     * setStatus lets the caller reset it.
     */
    private int mStatus;

    /**
     * Created per recognize call with a count of one; only a server result for photo index 0
     * releases it, and recByGeekEye waits on it for up to 10 seconds.
     */
    private CountDownLatch mLock;

    /**
     * Local image category from the native classifier, keyed by bitmap hashCode; synchronized
     * because it is filled on the main thread and read on recognition threads.
     */
    private Map<Integer, String> mImageTypeMap = Collections.synchronizedMap(new HashMap<Integer, String>());

    /**
     * Server-side geekeye category keyed by photo index, filled by the upload recognition listener
     * and read first by recByGeekEye.
     */
    private Map<Integer, String> mTypeOnline = Collections.synchronizedMap(new HashMap<Integer, String>());
    /**
     * Smooth-block regions from the native detector, keyed by bitmap hashCode; only non-null
     * results are stored.
     */
    public Map<Integer, int[]> mSmoothBlock = new HashMap<>();
    /**
     * Rebuilt on the executor thread by saveAsync from every photo's tags, art texts, stickers and
     * recognition, skipping photos that have none of these.
     */
    public List<BeanPublishRecognization> mRecognizations = new ArrayList<>();

    private View mVMagicCover;

    private AnimatorSet mMagicCoverAnimatorSet;

    private boolean mShowMagicCover = true;

    /**
     * Age limit in milliseconds that handleHotId compares with the time elapsed since the stored
     * lastUpdateTime before it clears the hot-id history.
     */
    private static final long A_MONTH = 604800000L;

    public static PublishStoryNodeFragment newInstance() {
        return new PublishStoryNodeFragment();
    }

    public PublishStoryNodeFragment() {
        // Created here so initAnimation can add its animators to an existing set once the views
        // are bound.
        mMagicCoverAnimatorSet = new AnimatorSet();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every layer and drops pending handler work, including the delayed runnable
        // posted by startToCount, so nothing runs against a dead fragment.
        destroy();
    }

    @Override
    protected View infalteFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.publish_core_fragment, container, false);
    }

    @Override
    protected void initView() {
        // The host is cast to PublishStoryNodeActivity here and in most methods, so this fragment
        // only works inside that activity.
        mLocalImageLoader = new LocalImageLoader(mContext);
        mImageColor = new InGeekeyeNativeLibrary();

        mScreenWidth = ((PublishStoryNodeActivity) mContext).mScreenWidth;
        mScreenHeight = ((PublishStoryNodeActivity) mContext).mScreenHeight;
        mMaxHeight = ((PublishStoryNodeActivity) mContext).mScreenHeight;

        mFlCore = (FrameLayout) findViewById(R.id.fl_publish_core);
        mPbSaving = (ProgressBar) findViewById(R.id.publish_core_pb_saving);

        // tag
        TagLayer vTagLayer = (TagLayer) findViewById(R.id.v_publish_tag_layer);
        mCoreLayerTag = new CoreLayerTag(vTagLayer);

        // paster
        ViewOperation viewOperation = (ViewOperation) findViewById(R.id.v_publish_sticker_layer);
        viewOperation.setOnCustomEventListener(mOnCustomEventListener);
        // Hands the sticker and art-text layers live sizes rather than copies; note the array
        // order is origin height, origin width, target height, target width.
        CoreLayerDecor.IGetSize iGetSize = new CoreLayerDecor.IGetSize() {
            @Override
            public int[] getSize() {
                int[] size = new int[]{mOriginHeight, mOriginWidth, mTargetHeight, mTargetWidth};
                return size;
            }

            @Override
            public float getScale() {
                return mCurrentScale;
            }
        };
        // Lets the layers drive this fragment's progress bar and short toasts without holding the
        // fragment directly.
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
        CoreLayerSticker.OnShowPasterRelation onShowPasterRelation =
                new CoreLayerSticker.OnShowPasterRelation() {
                    @Override
                    public void onShowPasterRelation(String pasterId) {
                        if (mICallbacksCore != null) {
                            mICallbacksCore.onShowPasterRelation(pasterId);
                        }
                    }
                };
        // Sticker and art-text layers are both built on the same ViewOperation view, so touches on
        // either kind of object arrive through mOnCustomEventListener.
        mCoreLayerSticker = new CoreLayerSticker(mContext, iGetSize, viewOperation, iMsgUIRefresh);
        mCoreLayerSticker.setOnShowPasterRelation(onShowPasterRelation);

        // text
        CoreLayerArttext.OnShowArtTextRelation onShowArtTextRelation =
                new CoreLayerArttext.OnShowArtTextRelation() {
                    @Override
                    public void onShowArtTextRelation(String textId) {
                        mICallbacksCore.onShowArtTextRelation(textId);
                    }

                    @Override
                    public void onShowArtTextRelation(String wordartId, ObjectDrawable objectDrawable) {
                        mICallbacksCore.onShowArtTextRelation(wordartId, objectDrawable);
                    }
                };
        mCoreLayerArttext = new CoreLayerArttext(mContext, iGetSize, viewOperation, onShowArtTextRelation, iMsgUIRefresh);

        // cover
        View vCover = findViewById(R.id.fl_publish_cover);
        // The cover layer asks back for the tag count and the current photo's original URI, and
        // opens the entry through showEntry.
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
                int current = ((PublishStoryNodeActivity)mContext).mCurrentPhotoPosition;
                return StoryNodeHelper.getInstance().getBeanPublishPhoto(current).image.getOriginUri();
            }
        });

        // filter
        GPUImageView gPUImageView = (GPUImageView) findViewById(R.id.gpuiv_publish);
        // This fragment is passed as the filter layer's OnImageRefreshedListener; that callback is
        // where a decoded image is finally laid out.
        mCoreLayerFilter = new CoreLayerFilter(mContext, gPUImageView, this, iMsgUIRefresh);
        mCoreLayerFilter.hideFilterView(true);

        LoginPrefs loginPrefs = LoginPrefs.getInstance(mContext);
        BeanAppSetting settingData = loginPrefs.getSettingData();
        // Save-to-local comes from stored login settings; the face detector is bound to the
        // activity returned by getActivitySafely.
        mShouldSaveInLocal = settingData.saveToLocal;
        mFaceDetector = new FaceDetecter(getActivitySafely());

        ViewTreeObserver vto = mFlCore.getViewTreeObserver();
        // Loading is deferred until the first pre-draw pass, when the core container exists in the
        // view tree and the status bar height can be subtracted from the screen height.
        vto.addOnPreDrawListener(mOnPreDrawListener);


        initAnimation();
    }

    private void initAnimation() {
        // Builds a 1200 ms animation that moves the magic cover from 0 to one screen width to the
        // right while fading its alpha from 1 to 0, with an accelerate interpolator of factor 2 so
        // it speeds up as it leaves.
        float x = DisplayUtil.getScreenWidth(getActivity());

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(mVMagicCover, "translationX", 0, x);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(mVMagicCover, "alpha", 1, 0);
        mMagicCoverAnimatorSet.play(oa1).with(oa2);
        mMagicCoverAnimatorSet.setDuration(1200);
        mMagicCoverAnimatorSet.setInterpolator(new AccelerateInterpolator(2.0f));
    }

    @Override
    public void onImageRefreshed() {
        // The decode finishes on another thread, so the fragment may already be detached; in that
        // case the result is ignored.
        if (mContext == null || isDetached()) {
            return;
        }
        // Lays out with isNewBitmap false, which makes setBitmapAndView run classification and
        // face detection on the freshly decoded bitmap; then clicks locked in refreshImage(String)
        // are released and the spinner is hidden.
        setBitmapAndView(false, false);
        ((PublishStoryNodeActivity) mContext).setClickLocked(false);
        showLoading(false);
    }

    @Override
    public void onClick(View v) {
    }


    public void showCover() {
    }

    public void hideCover() {
    }

    private ViewOperation.OnCustomEventListener mOnCustomEventListener = new ViewOperation.OnCustomEventListener() {
        @Override
        public boolean onBlankAreaClick(PointF point) {
            // Blank taps are ignored while the activity has locked clicks; otherwise delete mode
            // is cancelled, the entry opens at the tapped point and open edit panels are closed.
            // The tap is reported as consumed in both cases.
            if (!((PublishStoryNodeActivity) mContext).mLockClick) {
                EventBus.getDefault().post(new CancelDeleteModeEvent());
                int pointX = (int) point.x;
                int pointY = (int) point.y;
                showEntry(true, pointX, pointY);
                mCoreLayerTag.hideTagEdit();
                ((PublishStoryNodeActivity) mContext).resetBottomBarIfNeeded();
                ((PublishStoryNodeActivity) mContext).popComponentBackStack();
                ((PublishStoryNodeActivity)mContext).hideArtTextInputView();
            }
            return true;
        }

        @Override
        public boolean onFingerDownUpWhenControlObject(boolean down) {
            ((PublishStoryNodeActivity) mContext).tinyMove();
            ((PublishStoryNodeActivity) mContext).playFragmentAnimation(down);
            return true;
        }

        @Override
        public boolean onSelectedObjectByFinger(ObjectDrawable objectDrawable) {
            // Only pasters and texts are routed; a paster opens the paster relation panel and a
            // text logs a statistics event before opening the art-text panel with its drawable.
            if (mICallbacksCore != null && objectDrawable != null) {
                if (objectDrawable.geType() == ObjectDrawable.ObjectType.PASTER) {
                    mICallbacksCore.onShowPasterRelation(objectDrawable.getId());
                } else if (objectDrawable.geType() == ObjectDrawable.ObjectType.TEXT) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_paizhao_edit_arttext_20);
                    mICallbacksCore.onShowArtTextRelation(objectDrawable.getId(), objectDrawable);
                }
            }
            ((PublishStoryNodeActivity) mContext).resetBottomBarIfNeeded();
            return true;
        }

        @Override
        public boolean onCancelSelectedByFinger() {
            ((PublishStoryNodeActivity) mContext).resetBottomBarIfNeeded();
            ((PublishStoryNodeActivity) mContext).popComponentBackStack();
            ((PublishStoryNodeActivity) mContext).mHasMoveOutLocked = false;
            ((PublishStoryNodeActivity) mContext).playFragmentAnimation(false);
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

    private boolean mIsMeasured = false;
    /**
     * Runs before every draw but only does work until a path is loaded; the listener stays
     * registered and the mIsMeasured flag turns later passes into no-ops.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!mIsMeasured) {
                mMaxHeight = mScreenHeight - PublishUtil.getStatusBarHeight(mContext);
                int currentPosition = ((PublishStoryNodeActivity)mContext).mCurrentPhotoPosition;
                String path = "";
                try {
                    BeanStoryNodeImage beanPublishPhoto = StoryNodeHelper.getInstance().getBeanPublishPhoto(currentPosition);
                    // A photo edited with big head, paint or crop has a full-HD unfiltered copy;
                    // that copy is preferred, and the original URI is the fallback when the copy
                    // path is empty.
                    if (beanPublishPhoto.mUseBighead || beanPublishPhoto.mUsePaint || beanPublishPhoto.mUseCrop) {
                        path = beanPublishPhoto.localPathFullHDNoFilter;
                    }
                    if (TextUtils.isEmpty(path)) {
                        path = beanPublishPhoto.image.getOriginUri();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) mContext).finish();
                    return true;
                }

                // An empty path also ends the activity, and mIsMeasured stays false in that case.
                if (TextUtils.isEmpty(path)) {
                    ((Activity) mContext).finish();
                } else {
                    refreshImage(path);
                    // Recognition is started once here for all photos of the node, not per photo
                    // switch.
                    recognize();
                    mIsMeasured = true;
                }
            }
            // Returning true lets the current frame draw normally.
            return true;
        }
    };

    public void setCallbacks(ICallbacksCore iCallbacksCore) {
        mICallbacksCore = iCallbacksCore;
    }

    /**
     * Fits the bitmap to the screen width first, then to mMaxHeight if the result is too tall,
     * keeping the aspect ratio. Example: screen width 1080, max height 1800, bitmap 3000 wide and
     * 4000 tall gives scale 0.36 and target 1080 by 1440. A bitmap 1000 wide and 3000 tall gives
     * scale 1.08 and height 3240, which is capped to 1800, width 600 and scale 0.6.
     */
    private void setBitmapAndView(boolean isNewBitmap, boolean isPhotoSizeChanged) {
        int maxWidth = mScreenWidth;
        int maxHeight = mMaxHeight;
        float height = mOriginHeight;
        float width = mOriginWidth;
        float ratio = width / height;
        mCurrentScale = maxWidth / width;
        mTargetHeight = (int) (mCurrentScale * height);
        mTargetWidth = (int) (mCurrentScale * width);

        if (mTargetHeight > maxHeight) {
            mTargetHeight = maxHeight;
            mTargetWidth = (int) (mTargetHeight * ratio);
            mCurrentScale = mTargetHeight / height;
        }
        ViewGroup.LayoutParams params = mFlCore.getLayoutParams();
        params.width = mTargetWidth;
        params.height = mTargetHeight;
        mFlCore.setLayoutParams(params);
        if (mICallbacksCore != null) {
            // Callbacks learn the new displayed height before decorations are restored.
            mICallbacksCore.onMeasured(mTargetHeight);
        }
        // A photo that fails the aspect check still gets its decorations restored, but the
        // component state is reset, clicks are unlocked and the node photo is flagged as
        // error-sized; saveNext later returns its index.
        boolean errorSize = checkBorder(mOriginWidth, mOriginHeight);
        if (errorSize) {
            // 超过长宽比提示
            toastShort(getString(R.string.publish_toast_limited_photo_size));
            resumeDecorations(isNewBitmap, isPhotoSizeChanged);
            ((PublishStoryNodeActivity) mContext).mLockClick = false;
            ((PublishStoryNodeActivity) mContext).onComponentChanged(0);
            int currentPos = ((PublishStoryNodeActivity) mContext).mCurrentPhotoPosition;
            StoryNodeHelper.getInstance().setErrorSize(currentPos, true);
        } else {
            if (mIsFirstShowRegularPhoto) {
                mIsFirstShowRegularPhoto = false;
                mCoreLayerSticker.firstShowRegularPhoto(new CoreLayerDecor.OnFirstShowListener() {
                    // 首次显示普通匹配贴纸的回调
                    @Override
                    public void onFirstShow(List<BeanPaster> pasters) {
                        // 保存paster的ID集合
                        if (StoryNodeHelper.getInstance().getPublish() != null) {
                            // The sticker and art-text callbacks both replace mPassPaster with a
                            // new list, so whichever callback runs last decides the stored ids.
                            StoryNodeHelper.getInstance().getPublish().mPassPaster = new ArrayList<>();
                            for (int i = 0, size = pasters.size(); i < size; i++) {
                                String id = pasters.get(i).id;
                                StoryNodeHelper.getInstance().getPublish().mPassPaster.add(id);
                            }
                            StoryNodeHelper.getInstance().saveStoryNode();
                        }
                    }
                });
                mCoreLayerArttext.firstShowRegularPhoto(new CoreLayerDecor.OnFirstShowListener() {
                    // 首次显示普通匹配贴纸的回调
                    @Override
                    public void onFirstShow(List<BeanPaster> pasters) {
                        // 保存artText的ID集合
                        if (StoryNodeHelper.getInstance().getPublish() != null) {
                            StoryNodeHelper.getInstance().getPublish().mPassPaster = new ArrayList<>();
                            for (int i = 0, size = pasters.size(); i < size; i++) {
                                String id = pasters.get(i).id;
                                StoryNodeHelper.getInstance().getPublish().mPassPaster.add(id);
                            }
                            StoryNodeHelper.getInstance().saveStoryNode();
                        }
                    }
                });
            }
            // Decorations are restored before callbacks hear of the photo switch, so listeners see
            // the restored layers.
            resumeDecorations(isNewBitmap, isPhotoSizeChanged);
            if (mICallbacksCore != null) {
                mICallbacksCore.onPhotoSwitched();
            }

            // A new bitmap is classified by refreshImage(Bitmap) after possible upscaling; here
            // only decodes finished through onImageRefreshed are classified.
            if (!isNewBitmap) {
                extractImageType(BigObject.sPhotoEditBitmap);
                faceIdentify(BigObject.sPhotoEditBitmap);
            }
        }
    }

    /**
     * Empties every layer so the next photo does not show the previous photo's decorations;
     * switchPhoto calls this before loading.
     */
    public void clearLayers() {
        mCoreLayerTag.clearLayer();
        mCoreLayerSticker.clearLayer();
        mCoreLayerArttext.clearLayer();
        mCoreLayerCover.clearLayer();
        mCoreLayerFilter.clearLayer();
    }

    public void destroy() {
        mCoreLayerTag.destroy();
        mCoreLayerSticker.destroy();
        mCoreLayerArttext.destroy();
        mCoreLayerCover.destroy();
        mCoreLayerFilter.destroy();
        // Removes every pending message and runnable, including the delayed classification timer.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void showEntry(boolean show, int x, int y) {
    }

    public void hideTagEdit() {
    }

    public void setTag(BeanPublishTag beanPublishTag, boolean isNew, int editIdentifier) {
        // Tags are positioned against the displayed size, so this must run after setBitmapAndView
        // has set mTargetWidth and mTargetHeight.
        mCoreLayerTag.setTag(mTargetWidth, mTargetHeight, beanPublishTag, isNew, editIdentifier);
    }

    /**
     * Rejects photos whose long side exceeds 1.79 times the short side. Example: 1080 by 1920
     * gives 1.78 and passes; 1000 by 1800 gives 1.80 and fails. The result is also copied to the
     * activity's mErrorSize unless the activity is finishing.
     */
    private boolean checkBorder(int originWidth, int originHeight) {
        boolean errorSize = false;
        float standard = 1.79f;
        float oth = originHeight / (float) originWidth; // original height/width
        float hto = originWidth / (float) originHeight; // original width/height
        if (oth > standard && originHeight > originWidth) {
            errorSize = true;
        } else if (hto > standard && originWidth > originHeight) {
            errorSize = true;
        } else {
            errorSize = false;
        }
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            ((PublishStoryNodeActivity) mContext).mErrorSize = errorSize;
        }
        return errorSize;
    }

    private void recognize() {
        mLock = new CountDownLatch(1);
        // The listener is installed before any upload is launched so no result can arrive
        // unhandled. A result is matched to photos by comparing its originPath with each photo's
        // original URI, then stored on the photo, saved, and its geekeye category recorded under
        // that index.
        UploadHelper.getInstance().setOnTaskCompleteListener(new UploadHelper.RecognizeListener() {
            @Override
            public void onTaskComplete(BeanFeedback beanFeedback) {
                super.onTaskComplete(beanFeedback);
                if (beanFeedback.isOK) {
                    List<BeanStoryNodeImage> beanPublishPhotos = StoryNodeHelper.getInstance().getBeanPublishPhotos();
                    if (beanPublishPhotos != null) {
                        try {
                            for (int i = 0, size = beanPublishPhotos.size(); i < size; i++) {
                                String afterPickedUri = beanPublishPhotos.get(i).image.getOriginUri();
                                String beforePickedUri = beanFeedback.originPath;
                                if (!TextUtils.isEmpty(afterPickedUri) && afterPickedUri.equals(beforePickedUri)) {
                                    StoryNodeHelper.getInstance().getBeanPublishPhotos().get(i).mRecognization = beanFeedback;
                                    StoryNodeHelper.getInstance().savePublishPhoto();
                                    mTypeOnline.put(i, beanFeedback.geekeye);
                                    // Only a match at index 0 releases the latch, so a waiting
                                    // recByGeekEye wakes early only for the first photo's server
                                    // result.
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
            }
        });
        List<BeanStoryNodeImage> beanPublishPhotos = StoryNodeHelper.getInstance().getBeanPublishPhotos();
        if (beanPublishPhotos != null) {
            // Launches one recognition upload per photo using the original URI, regardless of
            // which photo is shown.
            for (int i = 0, size = beanPublishPhotos.size(); i < size; i++) {
                String originPath = beanPublishPhotos.get(i).image.getOriginUri();
                UploadHelper.getInstance().launch(originPath);
            }
        }
    }

    public void refreshImage(Bitmap bitmap) {
        // Sizes within 8 pixels on both sides count as unchanged, so decorations are not rescaled.
        // Example: 1080 by 1440 replaced by 1084 by 1440 differs by 4 and keeps isPhotoSizeChanged
        // false.
        boolean isPhotoSizeChanged = !(isApproximateEqual(mOriginWidth, bitmap.getWidth(), 8) && isApproximateEqual(mOriginHeight, bitmap.getHeight(), 8));
        mOriginHeight = bitmap.getHeight();
        mOriginWidth = bitmap.getWidth();
        // isNewBitmap true stops setBitmapAndView from classifying; that happens below, after the
        // possible upscale.
        setBitmapAndView(true, isPhotoSizeChanged);
        // When the bitmap is narrower than its displayed width it is scaled up once to the display
        // size and stored as the edit bitmap, and the scale becomes 1. Example: 540 by 720 on a
        // 1080-wide screen gives scale 2 and a 1080 by 1440 copy.
        if (mTargetWidth > mOriginWidth) {
            Matrix matrix = new Matrix();
            matrix.postScale(mCurrentScale, mCurrentScale);
            Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, mOriginWidth, mOriginHeight, matrix, false);
            BigObject.sPhotoEditBitmap = tmp;
            mOriginHeight = tmp.getHeight();
            mOriginWidth = tmp.getWidth();
            mCurrentScale = 1;
        }

        extractImageType(BigObject.sPhotoEditBitmap);
        faceIdentify(BigObject.sPhotoEditBitmap);
        mCoreLayerFilter.refreshImage(BigObject.sPhotoEditBitmap);
        Log.e("refreshImage", "bitmap height: " + mOriginHeight + " width: " + mOriginWidth);
        PublishStoryNodeActivity activity = (PublishStoryNodeActivity) mContext;
        int currentPosition = activity.mCurrentPhotoPosition;
        // A replaced bitmap clears the node photo's error-size flag, and tinyMove nudges the
        // activity afterwards.
        StoryNodeHelper.getInstance().setErrorSize(currentPosition, false);
        activity.tinyMove();
    }

    public void refreshImage(final String path) {
        // Shows the spinner and locks clicks; both are released in onImageRefreshed.
        showLoading(true);
        ((PublishStoryNodeActivity) mContext).setClickLocked(true);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String imageUri = "file://" + path;
                // Runs on the activity's save executor; status code 2 means success, which stores
                // the bitmap and its size and sends code 1, while any other status sends code 2
                // with that status as the message object. Either way the filter layer receives the
                // Message.
                LocalImageLoader.BitmapInfo info = mLocalImageLoader.decodeBitmapForStory2(Uri.parse(imageUri));
                Message message = new Message();
                if (2 == info.statusCode) {
                    // 成功
                    BigObject.sPhotoEditBitmap = info.bitmap;
                    mOriginHeight = info.bitmap.getHeight();
                    mOriginWidth = info.bitmap.getWidth();
                    Log.e("onLoadingComplete", "mOriginHeight: " + mOriginHeight + " mOriginWidth: " + mOriginWidth + " imageUri: " + imageUri);
                    message.what = 1;
                } else {
                    // 失败
                    message.what = 2;
                    message.obj = info.statusCode;
                }
                mCoreLayerFilter.refreshImage(message);
            }
        };
        ((PublishStoryNodeActivity)mContext).mSavePhotoExecutor.doSaveTask(runnable);
    }

    /**
     * True when the two values differ by at most wave, inclusive; for example 100 and 108 with
     * wave 8 are equal, 100 and 109 are not.
     */
    private boolean isApproximateEqual(int a, int b, int wave) {
        int absDec = Math.abs(a - b);

        if (absDec <= wave) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the current filter list and the layers' attachments for the given photo, together
     * with the static big-head and oil-painting flags, which are then reset so the next photo does
     * not inherit them.
     */
    public void saveDecorations(int position) {
        List<BeanPublishFilter.BeanFilter> filterList = ((PublishStoryNodeActivity)mContext).mCurrentFilter.mFilters;
        List<BeanPublishSticker> stickers = mCoreLayerSticker.getAttachments();
        List<BeanPublishArtText> arttexts = mCoreLayerArttext.getAttachments();
        List<BeanPublishTag> tags = mCoreLayerTag.getAttachments();
        StoryNodeHelper.getInstance().setDecorations(position, filterList, stickers, arttexts, tags,
                BigHeadActivity.USER_BIGHEAD, OilPaintingActivity.USER_PAINT);
        BigHeadActivity.USER_BIGHEAD = false;
        OilPaintingActivity.USER_PAINT = false;
    }

    /**
     * Rebuilds the layers from the saved data of the current photo. A null context or a missing
     * photo is logged and stops here, the second case with a toast.
     */
    public void resumeDecorations(boolean isNewBitmap, boolean isPhotoSizeChanged) {
        if (mContext == null) {
            LogRecorder.instance().recordWidthTime("resumeDecorations mContext == null !");
            return;
        }
        int current = ((PublishStoryNodeActivity) mContext).mCurrentPhotoPosition;
        BeanStoryNodeImage beanPublishPhoto = StoryNodeHelper.getInstance().getBeanPublishPhoto(current);
        if (beanPublishPhoto == null) {
            LogRecorder.instance().recordWidthTime("unknown error: publishPhoto == null ! current: " + current);
            toastShort("unknown error: publishPhoto == null");
            return;
        }
        mCoreLayerTag.resumeDecorations(isNewBitmap, isPhotoSizeChanged, mTargetWidth, mTargetHeight, beanPublishPhoto.mTags);
        mCoreLayerSticker.resumeDecorations(isNewBitmap, isPhotoSizeChanged, beanPublishPhoto.mStickers);
        mCoreLayerArttext.resumeDecorations(isNewBitmap, isPhotoSizeChanged, beanPublishPhoto.mArtTexts);
        if (mICallbacksCore != null) {
            // A photo with no filter list gets a default filter, which is stored and saved before
            // callbacks are told.
            if (beanPublishPhoto.mFilter.mFilters == null) {
                BeanPublishFilter defaultFilter = new BeanPublishFilter();
                defaultFilter.init();
                StoryNodeHelper.getInstance().setFilter(current, defaultFilter.mFilters);
                StoryNodeHelper.getInstance().savePublishPhoto();
            }
            mICallbacksCore.onFilterResumed(beanPublishPhoto.mFilter.mFilters);
        }
        // The filter layer receives the event directly rather than through EventBus.
        mCoreLayerFilter.onEventMainThread(new FilterChangeEvent(beanPublishPhoto.mFilter.mFilters));
    }

    /**
     * Looks up the local category by the edit bitmap's hashCode; it yields null when the bitmap
     * has not been classified yet, and an empty string when the lookup throws, such as when there
     * is no edit bitmap.
     */
    public String getCurImageType() {
        String curImageType = "";
        try{
            curImageType = mImageTypeMap.get(BigObject.sPhotoEditBitmap.hashCode());
        }catch (Exception e){
            return "";
        }
        return curImageType;
    }

    private void extractImageType(Bitmap bitmap) {
        if (bitmap != null) {
            // A cached category is reported at once with getRec NORMAL; an uncached bitmap is
            // classified and its smooth blocks detected, but nothing is reported here, so the
            // result is read later by recByGeekEye.
            if (mImageTypeMap.get(bitmap.hashCode()) != null) {
                if (mICallbacksCore != null) {
                    BeanPublishImageDetectInfo info = new BeanPublishImageDetectInfo();
                    info.photoHash = bitmap.hashCode();
                    info.imageType = mImageTypeMap.get(bitmap.hashCode());
                    info.getRec = TYPE_GET_REC_NORMAL;
                    mICallbacksCore.onGotImageType(info);
                }
            } else {
                InGeekeyeNativeLibrary inGeekeyeNativeLibrary = new InGeekeyeNativeLibrary();
                String type = inGeekeyeNativeLibrary.getCategory(bitmap);
                int[] blocks = inGeekeyeNativeLibrary.SmoothBlockDetector(bitmap);
                if(null != blocks) {
                    mSmoothBlock.put(bitmap.hashCode(), blocks);
                }
                // Empty categories are not cached, so a later call runs the classifier again.
                if (!TextUtils.isEmpty(type)) {
                    mImageTypeMap.put(bitmap.hashCode(), type);
                }
            }
        }
    }

    public void recognizeNewBitmap(Bitmap bitmap) {
        faceIdentify(bitmap);
    }

    /**
     * Counts faces asynchronously; the spinner is shown first and hidden when the result is
     * dropped.
     */
    private void faceIdentify(final Bitmap bitmap) {
        if (bitmap != null) {
            showLoading(true);
            mFaceDetector.getFaceCount(bitmap, new FaceDetecter.OnGotResultListener() {
                @Override
                public void onGotFaceCount(int photoHash, int faceCount) {

                }

                @Override
                public void onGotFaceCount(int photoHash, int faceCount, float faceAverageSize) {
                    // A result is dropped when the edit bitmap is gone or was replaced while
                    // detection ran, detected by comparing hashCodes.
                    if (BigObject.sPhotoEditBitmap == null) {
                        showLoading(false);
                        return;
                    }
                    if (photoHash != BigObject.sPhotoEditBitmap.hashCode()) {
                        showLoading(false);
                        return;
                    }
                    // Photos with faces report the count and the average face size as a string;
                    // photos without faces fall back to category recognition and may wait for the
                    // server result.
                    if (faceCount > 0) {
                        if (mICallbacksCore != null) {
                            String sizeRank = String.valueOf(faceAverageSize);
                            mICallbacksCore.onGotImageFaceCount(photoHash, faceCount, sizeRank);
                        }
                    } else {
                        recByGeekEye(bitmap, true);
                    }
                }
            });
        }
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Arms the classification timer only from the NORMAL state; after 2000 ms a NORMAL message
     * reaches mHandler, which runs recByGeekEye while the status is still QUICK. Further calls do
     * nothing until setStatus resets the status.
     */
    public void startToCount() {
        if (mStatus == TYPE_GET_REC_NORMAL) {
            mStatus = TYPE_GET_REC_QUICK;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(TYPE_GET_REC_NORMAL);
                }
            }, 2000);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Code 1 carries a category
     * from recByGeekEye and is reported with the message's arg1, which recByGeekEye leaves at 0,
     * so getRec is NORMAL; other codes are timer ticks. With no valid edit bitmap, callbacks
     * receive null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (BitmapUtil.checkBitmapValid(BigObject.sPhotoEditBitmap)) {
                if (msg.what == 1) {
                    BeanPublishImageDetectInfo info = new BeanPublishImageDetectInfo();
                    info.photoHash = BigObject.sPhotoEditBitmap.hashCode();
                    info.imageType = (String) msg.obj;
                    info.getRec = msg.arg1;
                    mICallbacksCore.onGotImageType(info);
                } else {
                    if (mStatus == TYPE_GET_REC_QUICK) {
                        recByGeekEye(BigObject.sPhotoEditBitmap, false);
                    }
                }
            } else {
                mICallbacksCore.onGotImageType(null);
            }
        }
    };

    private void recByGeekEye(final Bitmap bitmap, final boolean isNewbitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Prefers the server category for the current photo index. For a new bitmap it
                // waits up to 10 seconds for the index 0 server result, then reads the server map
                // again and falls back to the local category by hashCode; otherwise it uses the
                // local category at once.
                if (mImageTypeMap != null && mICallbacksCore != null) {
                    String curImageType = mTypeOnline.get(((PublishStoryNodeActivity) getActivitySafely()).mCurrentPhotoPosition);
                    if (TextUtils.isEmpty(curImageType)) {
                        if (isNewbitmap) {
                            try {
                                mLock.await(10, TimeUnit.SECONDS);
                                curImageType = mTypeOnline.get(((PublishStoryNodeActivity) getActivitySafely()).mCurrentPhotoPosition);
                                if (TextUtils.isEmpty(curImageType) && bitmap != null) {
                                    curImageType = mImageTypeMap.get(bitmap.hashCode());
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (bitmap != null) {
                                curImageType = mImageTypeMap.get(bitmap.hashCode());
                            }
                        }
                    }
                    // Code TYPE_GET_REC_QUICK equals 1, which mHandler treats as a category
                    // result; the category may still be null or empty.
                    Message message = new Message();
                    message.what = TYPE_GET_REC_QUICK;
                    message.obj = curImageType;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    // 单按钮一键，不支持一键面贴
    // return value
    // true: 确有结果返回
    // false: 服务器返回有问题，可能只返回了滤镜部分
    public boolean randomUseAKeyPaster(BeanBaseOneKeyFacePaster.DataOneKeyFacePaster allData, BeanBaseOneKeyFacePaster.RowPaster rowPaster) {
        // Rejects missing data or an empty choice list before any statistics or filter work is
        // done.
        if (allData == null || rowPaster == null || rowPaster.get_list == null || rowPaster.get_list.size() == 0) {
            return false;
        }
        showLoading(true);
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", rowPaster.id);
        StatisticsUtil.post(getActivitySafely(), R.string.um_paizhao_rand20, contentValues);

        // The suggested filter and hot-id history are applied before a paster is chosen, so they
        // take effect even if the later request fails.
        addFilter(rowPaster.filter_id, rowPaster.filter_value);
        handleHotId(rowPaster.id, allData);
        // Requests a single random index between 0 and the last entry, so only one item of the
        // list is used.
        List<Integer> randomNumbers = NumberUtil.pickRandomNumbers(0, rowPaster.get_list.size() - 1, 1);
        if (randomNumbers != null) {
            for (Integer i : randomNumbers) {
                BeanBaseOneKeyFacePaster.ItemOneKeyPaster item = rowPaster.get_list.get(i);
                if (item != null) {
                    AKeyUseUtil.AKeyUserInfo singleUserInfo = new AKeyUseUtil.AKeyUserInfo();
                    singleUserInfo.pid = item.pid;
                    singleUserInfo.pcid = item.pcid;
                    singleUserInfo.type = 0;
                    // The paster request is asynchronous; success applies its pasters and art
                    // texts, and both outcomes hide the spinner.
                    AKeyUseUtil.use(getActivity(), singleUserInfo, new AKeyUseUtil.DefaultAKeyUseListener() {
                        @Override
                        public boolean onSuccess(BeanAKeyUse beanAKeyUse) {
                            usePaster(beanAKeyUse);
                            showLoading(false);
                            return true;
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            super.onFailure(errorCode);
                            showLoading(false);
                        }
                    });
                }
            }

            // True means a request was started, not that it succeeded.
            return true;
        }
        return false;
    }

    /**
     * Maps a filter id to its position in the filter_order_female resource array and applies it as
     * the only filter. The value string sets the strength, for example "0.6" gives 0.6 and an
     * unparsable value keeps 0.8. An empty id or an id not in the array applies nothing and leaves
     * mHasFilter false.
     */
    private void addFilter(String data_filter_id, String data_filter_value) {
        mHasFilter = false;
        if (!TextUtils.isEmpty(data_filter_id)) {
            List<BeanPublishFilter.BeanFilter> beanFilters = new ArrayList<>();
            BeanPublishFilter.BeanFilter filter = new BeanPublishFilter.BeanFilter();
            float filterRatio = LIGHTNESS;
            try {
                filterRatio = Float.valueOf(data_filter_value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            filter.mFilterRatio = filterRatio;
            int filterPos = 0;
            String[] stringArray = getActivity().getResources().getStringArray(R.array.filter_order_female);
            boolean hasFilter = false;
            for (int m = 0; m < stringArray.length; m++) {
                if (data_filter_id.equals(stringArray[m])) {
                    filterPos = m;
                    hasFilter = true;
                    break;
                }
            }
            if (hasFilter) {
                mHasFilter = true;
                filter.mFilterPosition = filterPos;
                if (getActivity() instanceof PublishStoryNodeActivity) {
                    ((PublishStoryNodeActivity) getActivity()).mCurFilterPos = filterPos;
                    ((PublishStoryNodeActivity) getActivity()).mCurFilterRatio = filterRatio;
                }
                beanFilters.add(filter);
                ((PublishStoryNodeActivity) mContext).mCurrentFilter.mFilters = beanFilters;
                EventBus.getDefault().post(new FilterChangeEvent(beanFilters));
            }
        }
    }

    private void usePaster(BeanAKeyUse beanAKeyUse) {
        if (beanAKeyUse != null && beanAKeyUse.data != null) {
            GetPasterFromOneKeyFacePaster getPasterFromOneKeyFacePaster = new GetPasterFromOneKeyFacePaster();
            // The paster event is posted even when the response has no pasters, in which case its
            // pasters field is left as constructed.
            if (beanAKeyUse.data.paster != null && beanAKeyUse.data.paster.size() > 0) {
                getPasterFromOneKeyFacePaster.pasters = convertToCommonPaster(beanAKeyUse.data.paster);
            }
            EventBus.getDefault().post(getPasterFromOneKeyFacePaster);

            List<BeanArtText> wordartList = new ArrayList<>();
            if (beanAKeyUse.data.wordart != null && beanAKeyUse.data.wordart.size() > 0) {
                // Art texts from this source are marked with fromWhere "1", like the converted
                // pasters, and are sent with isFromMagic true.
                for (BeanArtText beanArtText : beanAKeyUse.data.wordart) {
                    beanArtText.fromWhere = "1";
                }
                wordartList.addAll(beanAKeyUse.data.wordart);
                mHasWordart = true;
            } else {
                mHasWordart = false;
            }
            GetRawArtTestEvent getRawArtTestEvent = new GetRawArtTestEvent();
            getRawArtTestEvent.artTexts = wordartList;
            getRawArtTestEvent.isFromMagic = true;
            EventBus.getDefault().post(getRawArtTestEvent);
            showChangePasterHint(mHasFilter, mHasWordart);
        }
    }

    /**
     * Copies each one-key item into a BeanPaster, mapping its from field to type and copying the
     * location fields into a new location object; null or empty input gives an empty list.
     */
    private List<BeanPaster> convertToCommonPaster(List<BeanAKeyUse.PasterItem> pasterList) {
        List<BeanPaster> comPasters = new ArrayList<>();
        if (pasterList != null && pasterList.size() > 0) {
            for (BeanAKeyUse.PasterItem item : pasterList) {
                BeanPaster p = new BeanPaster();
                p.id = item.id;
                p.name = item.name;
                p.url = item.url;
                p.type = item.from;
                p.location = new BeanAKeyUseLocation();
                p.location.rect = item.location.rect;
                p.location.r = item.location.r;
                p.location.s = item.location.s;
                p.location.f = item.location.f;
                p.fromWhere = "1";
                comPasters.add(p);
            }
        }
        return comPasters;
    }

    // 一键面贴
    public boolean randomUseFacePaster(BeanBaseOneKeyFacePaster.DataOneKeyFacePaster allData, BeanBaseOneKeyFacePaster.RowPaster rowPaster) {
        // Statistics, the filter and the hot-id history are applied before the face checks, so a
        // false result can still leave the new filter in place.
        if (allData == null || rowPaster == null || rowPaster.list == null || rowPaster.list.size() == 0) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", rowPaster.id);
        StatisticsUtil.post(getActivitySafely(), R.string.um_paizhao_rand20, contentValues);
        addFilter(rowPaster.filter_id, rowPaster.filter_value);
        handleHotId(rowPaster.id, allData);
        // Uses the detector's cached count for the current edit bitmap. Zero faces, or more faces
        // than paster groups, returns false. Example: 2 faces and 5 groups picks 2 group indices.
        int faceCount = mFaceDetector.getCachedFaceCount(BigObject.sPhotoEditBitmap);
        if (faceCount == 0) {
            LogUtil.w(TAG, "Can't found face !");
            return false;
        }
        if (faceCount > rowPaster.list.size()) {
            LogUtil.w(TAG, "Too many faces !");
            return false;
        }
        List<Integer> randomNumbers = NumberUtil.pickRandomNumbers(0, rowPaster.list.size() - 1, faceCount);
        if (randomNumbers != null) {
            final List<List<BeanPaster>> beans = new ArrayList<>();
            final HashMap<String, HashMap<String, String>> attrs = new HashMap<>();
            for (Integer i : randomNumbers) {
                List<BeanFacePaster> list = rowPaster.list.get(i);
                if (list != null) {
                    List<BeanPaster> comPasters = new ArrayList<>();
                    for (BeanFacePaster beanFacePaster : list) {
                        // The face parameters are keyed by paster id, so a repeated id keeps only
                        // the parameters seen last.
                        attrs.put(beanFacePaster.id, beanFacePaster.face_param);
                        BeanPaster p = new BeanPaster();
                        p.id = beanFacePaster.id;
                        p.name = beanFacePaster.name;
                        p.url = beanFacePaster.url;
                        comPasters.add(p);
                    }
                    beans.add(comPasters);
                }
            }
            downloadPasters(beans, attrs);
        }
        // True means the downloads were started; placement happens when they finish.
        return true;
    }

    /**
     * Records a recommendation id only if it appears in the server's hot_id list.
     */
    private void handleHotId(String curId, BeanBaseOneKeyFacePaster.DataOneKeyFacePaster allData) {
        // 如果当前返回的推荐ID在allData的HOTID中，才更新历史记录
        if (!TextUtils.isEmpty(curId) && allData != null) {
            List<String> hot_id = allData.hot_id;
            if (hot_id != null && hot_id.size() > 0) {
                boolean isHotId = false;
                for (String id : hot_id) {
                    if (curId.equals(id)) {
                        isHotId = true;
                        break;
                    }
                }
                // 服务器返回hot_id类别，进入记录流程
                if (isHotId) {
                    List<String> historyRecHotId = LoginPrefs.getInstance(getActivity()).getSettingData().historyRecHotId;
                    long l = System.currentTimeMillis();
                    long lastUpdateTime = LoginPrefs.getInstance(getActivity()).getSettingData().lastUpdateTime;
                    // Once more than A_MONTH milliseconds have passed since lastUpdateTime and the
                    // history is non-empty, the history is cleared and the time reset; the time is
                    // only moved forward on this path.
                    if (l - lastUpdateTime > A_MONTH && historyRecHotId != null && historyRecHotId.size() > 0) {
                        // 需要清空历史数据，重新计数
                        historyRecHotId.clear();
                        LoginPrefs.getInstance(getActivity()).getSettingData().lastUpdateTime = l;
                        LoginPrefs.getInstance(getActivity()).saveSettingDataToSp();
                    }
                    // Adds the id only if absent. Example: history a,b with id b stays a,b; with
                    // id c it becomes a,b,c. A missing list is created and stored in the settings
                    // before saving.
                    if (historyRecHotId != null) {
                        if (historyRecHotId.size() > 0) {
                            boolean contains = false;
                            for (String oldId : historyRecHotId) {
                                if (curId.equals(oldId)) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (!contains) {
                                // 历史推荐列表中不包含本次id 才能加入
                                historyRecHotId.add(curId);
                            }
                        } else {
                            historyRecHotId.add(curId);
                        }
                    } else {
                        historyRecHotId = new ArrayList<>();
                        historyRecHotId.add(curId);
                        LoginPrefs.getInstance(getActivity()).getSettingData().historyRecHotId = historyRecHotId;
                    }
                    LoginPrefs.getInstance(getActivity()).saveSettingDataToSp();
                }
            }
        }
    }

    private void downloadPasters(final List<List<BeanPaster>> pasterss, final HashMap<String, HashMap<String, String>> attrs) {
        if (pasterss != null) {
            // Flattens all face groups into one download batch; each file goes to the paster
            // folder under an MD5-based name derived from its URL.
            List<BeanPaster> toDownloadPasters = new ArrayList<>();
            for (List<BeanPaster> beanPasters : pasterss) {
                toDownloadPasters.addAll(beanPasters);
            }
            List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<>();
            if (toDownloadPasters != null && toDownloadPasters.size() > 0) {
                for (BeanPaster paster : toDownloadPasters) {
                    downloadItems.add(new BatchFileDownLoader.DownloadItem(paster.id, paster.url, InFolder.FOLDER_PASTER + File.separator + ImageUtils.getPasterMd5NameFromUrl(paster.url)));
                }
            }
            BatchFileDownLoader downLoader = new BatchFileDownLoader();
            downLoader.download(mContext, downloadItems);
            downLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                @Override
                public void onProgress(int progress) {
                    // Any progress report shows the spinner; failure hides it again with a toast.
                    showLoading(true);
                }

                @Override
                public void onFailed(List<BatchFileDownLoader.DownloadItem> failed) {
                    ToastUtil.showTextShort(mContext, "下载失败");
                    showLoading(false);
                }

                @Override
                public void onSuccess() {
                    showLoading(false);
                    // After download, the face detector computes positions for each group on the
                    // current edit bitmap; the flattened pasters are marked fromWhere "1" and
                    // posted together. Face pasters carry no word art, so the hint is chosen
                    // without it.
                    List<List<BeanPaster>> pastersWithLocation = mFaceDetector.computePasters(BigObject.sPhotoEditBitmap, pasterss, attrs);
                    if (pastersWithLocation != null) {
                        List<BeanPaster>tempList = new ArrayList<>();
                        for (List<BeanPaster> pasters : pastersWithLocation) {
                            for (BeanPaster beanPaster : pasters) {
                                beanPaster.fromWhere = "1";
                            }
                            tempList.addAll(pasters);
                        }
                        GetPasterFromOneKeyFacePaster getPasterFromOneKeyFacePaster = new GetPasterFromOneKeyFacePaster();
                        getPasterFromOneKeyFacePaster.pasters = tempList;
                        EventBus.getDefault().post(getPasterFromOneKeyFacePaster);
                        mHasWordart = false;
                        showChangePasterHint(mHasFilter, mHasWordart);
                    }
                }

            });
        }
    }

    public void showLoading(boolean show) {
        mPbSaving.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Bundles the bitmap size, 10 dp margins converted to pixels, the scale and the local-save
     * setting for the saver. For the current photo the layers' decorations are first written to
     * the node, so the saved info matches what is rendered.
     */
    private PhotoIncidental prepareIncidental(int current, int originHeight, int originWidth, float currentScale, boolean isCurrentPhoto) {
        PhotoIncidental incidental = new PhotoIncidental();
        incidental.bitmapHeight = originHeight;
        incidental.bitmapWidth = originWidth;
        final int marginLeft = DisplayUtil.getValueByDensity(mContext, 10);
        final int marginBottom = DisplayUtil.getValueByDensity(mContext, 10);
        incidental.marginLeft = marginLeft;
        incidental.marginBottom = marginBottom;
        incidental.scale = currentScale;
        incidental.shouldSaveInLocal = mShouldSaveInLocal;
        if (isCurrentPhoto) {
            saveDecorations(current);
        }
        return incidental;
    }

    /**
     * Returns four bitmaps in a fixed order: original, filtered, sticker and art-text overlay, and
     * tag overlay. Overlays are rendered only for the current photo and stay null otherwise.
     */
    private Bitmap[] prepareBitmap(BeanStoryNodeImage beanPublishPhoto, Bitmap bitmap, boolean isCurrentPhoto) {
        Bitmap[] bitmaps = new Bitmap[4];
        Bitmap originBitmap = null;
        Bitmap filterBitmap = null;
        Bitmap stickerBitmap = null;
        Bitmap tagBitmap = null;
        if (isCurrentPhoto) {
            tagBitmap = mCoreLayerTag.getBitmapIfNeed(Bitmap.Config.ARGB_4444);
            // Both layers share one ViewOperation, and the sticker layer's render is used whenever
            // either layer reports content.
            if (mCoreLayerSticker.checkIfNeed() || mCoreLayerArttext.checkIfNeed()) {
                stickerBitmap = mCoreLayerSticker.convertToBitmap(Bitmap.Config.ARGB_8888);
            }
        }
        originBitmap = bitmap;
        List<BeanPublishFilter.BeanFilter> filters = beanPublishPhoto.mFilter.mFilters;
        // A filter is rendered when there are several filters or the single one is not at the
        // default position; otherwise the filtered slot holds the same bitmap object as the
        // original.
        if ((filters != null && (filters.size() > 1 || (filters.size() > 0 && filters.get(0).mFilterPosition != Constants.DEFAULT_SELECT_POSITION)))) {
            filterBitmap = mCoreLayerFilter.makeBitmapWithFilter(originBitmap, filters);
        } else {
            filterBitmap = originBitmap;
        }
        bitmaps[0] = originBitmap;
        bitmaps[1] = filterBitmap;
        bitmaps[2] = stickerBitmap;
        bitmaps[3] = tagBitmap;

        return bitmaps;
    }

    /**
     * Builds upload metadata for a photo, or returns null when it has neither tags nor a server
     * geekeye category. Ids are joined with a trailing comma, so art-text ids 7 and 9 give "7,9,",
     * and no art texts give an empty string.
     */
    private BeanPublishRecognization generateRecInfo(BeanStoryNodeImage beanPublishPhoto) {

        List<BeanPublishTag> tags = beanPublishPhoto.mTags;
        boolean hasNoTag = tags == null || tags.size() == 0;
        boolean hasNoThumb = beanPublishPhoto.mRecognization == null || TextUtils.isEmpty(beanPublishPhoto.mRecognization.geekeye);

        BeanPublishRecognization beanPublishRecognization = null;
        if (!(hasNoTag && hasNoThumb)) {
            beanPublishRecognization = new BeanPublishRecognization();
            beanPublishRecognization.tag = new ArrayList<>();
            if (beanPublishPhoto.mRecognization != null) {
                beanPublishRecognization.key = beanPublishPhoto.mRecognization.key;
                beanPublishRecognization.hash = beanPublishPhoto.mRecognization.hash;
                beanPublishRecognization.geekeye = beanPublishPhoto.mRecognization.geekeye;
            }
            if (tags != null) {
                BeanPublishRecognization.BeanRecTag temp;
                int sizeTag = tags.size();
                for (int j = 0; j < sizeTag; j++) {
                    temp = new BeanPublishRecognization.BeanRecTag();
                    temp.id = tags.get(j).tag_id;
                    temp.name = tags.get(j).tag_name;
                    beanPublishRecognization.tag.add(temp);
                }
            }
            StringBuilder arttextStrBuilder = new StringBuilder();
            List<BeanPublishArtText> arttexts = beanPublishPhoto.mArtTexts;
            if (arttexts != null && arttexts.size() > 0) {
                for (int k = 0, arttextSize = arttexts.size(); k < arttextSize; k++) {
                    BeanPublishArtText textTmp = arttexts.get(k);
                    arttextStrBuilder.append(textTmp.id).append(",");
                }
            }
            StringBuilder pasterStrBuilder = new StringBuilder();
            List<BeanPublishSticker> pasters = beanPublishPhoto.mStickers;
            if (pasters != null && pasters.size() > 0) {
                for (int k = 0, pasterSize = pasters.size(); k < pasterSize; k++) {
                    BeanPublishSticker pasterTmp = pasters.get(k);
                    pasterStrBuilder.append(pasterTmp.id).append(",");
                }
            }
            beanPublishRecognization.wordart_id = arttextStrBuilder.toString();
            beanPublishRecognization.paster_id = pasterStrBuilder.toString();
        }
        return beanPublishRecognization;
    }

    /**
     * Deselects objects and closes the entry on the calling thread, then runs saving and metadata
     * collection on the save executor. The activity's UI handler receives code 0 with the saveNext
     * status as its object.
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
                List<BeanStoryNodeImage> list = StoryNodeHelper.getInstance().getBeanPublishPhotos();
                for (int i = 0, size = list.size(); i < size; i++) {
                    BeanStoryNodeImage beanPublishPhoto = list.get(i);
                    BeanPublishRecognization beanPublishRecognization2 = generateRecInfo(beanPublishPhoto);

                    if (beanPublishRecognization2 != null) {
                        mRecognizations.add(beanPublishRecognization2);
                    }
                }
                Message message = new Message();
                message.what = 0;
                message.obj = saveStatus;
                ((PublishStoryNodeActivity)mContext).mUIHandler.sendMessage(message);
            }
        };
        ((PublishStoryNodeActivity)mContext).mSavePhotoExecutor.doSaveTask(runnable);
    }

    /**
     * Saves each photo whose status code is below 1, in order, and stops at the first problem: it
     * returns the index of an error-sized photo, -2 when writing fails, and -1 when every photo
     * was handled.
     */
    private int saveNext() {
        List<BeanStoryNodeImage> list = StoryNodeHelper.getInstance().getBeanPublishPhotos();
        // 返回状态 -1：全部完成  -2：保存失败  >=0：尺寸不合规的图片位置
        int status = -1;
        for (int i = 0, size = list.size(); i < size; i++) {
            BeanStoryNodeImage beanPublishPhoto = list.get(i);
            if (beanPublishPhoto.mStatusCode < 1) {
                if (beanPublishPhoto.mIsErrorSize) {
                    return i;
                }
                boolean errorSize = false;
                Bitmap bitmapTmp = null;
                String[] paths = null;
                int bitmapWidth = 0;
                int bitmapHeight = 0;
                // An unedited photo is decoded again from its original file; a decode that yields
                // no valid bitmap is skipped without changing the status.
                if (!beanPublishPhoto.mHasEdited) {
                    // 没有编辑，无需计算sPhoto
                    String localPathNoFilter = beanPublishPhoto.image.getOriginUri();
                    String imageUri = "file://" + localPathNoFilter;
                    LocalImageLoader.BitmapInfo bitmapInfo = mLocalImageLoader.decodeBitmapForStory2(Uri.parse(imageUri));
                    Log.e("refreshImage", "status code: " + bitmapInfo.statusCode);
                    bitmapTmp = bitmapInfo.bitmap;
                    if (BitmapUtil.checkBitmapValid(bitmapTmp)) {
                        bitmapWidth = bitmapTmp.getWidth();
                        bitmapHeight = bitmapTmp.getHeight();
                    } else {
                        continue;
                    }
                    errorSize = checkBorder(bitmapWidth, bitmapHeight);
                    if (errorSize) {
                        return i;
                    }
                    // Scale here is bitmap pixels per screen pixel, for example 2160 wide on a
                    // 1080 screen gives 2.0.
                    float currentScale = bitmapWidth / (float) mScreenWidth;
                    PhotoIncidental incidental = prepareIncidental(i, bitmapHeight, bitmapWidth, currentScale, false);
                    Bitmap[] bitmaps = prepareBitmap(beanPublishPhoto, bitmapTmp, false);
                    paths = StorySaver.saveSync(bitmaps[0], bitmaps[1], bitmaps[2], bitmaps[3], incidental);
                } else {
                    // An edited photo is saved from the fragment's current edit bitmap and sizes,
                    // with the current photo's overlays; scale is origin width over target width,
                    // for example 1080 over 1080 gives 1.
                    bitmapWidth = mOriginWidth;
                    bitmapHeight = mOriginHeight;
                    errorSize = checkBorder(bitmapWidth, bitmapHeight);
                    if (errorSize) {
                        return i;
                    }
                    int current = ((PublishStoryNodeActivity)mContext).mCurrentPhotoPosition;
                    float currentScale = mOriginWidth / (float) mTargetWidth;
                    PhotoIncidental incidental = prepareIncidental(current, mOriginHeight, mOriginWidth, currentScale, true);
                    Bitmap[] bitmaps = prepareBitmap(beanPublishPhoto, BigObject.sPhotoEditBitmap, true);
                    bitmapTmp = BigObject.sPhotoEditBitmap;
                    paths = StorySaver.saveSync(bitmaps[0], bitmaps[1], bitmaps[2], bitmaps[3], incidental);
                }
                if (paths == null) {
                    status = -2;
                    return status;
                }
                // The main colour stays -1 when the bitmap used is no longer valid.
                int mainColor = -1;
                if (BitmapUtil.checkBitmapValid(bitmapTmp)) {
                    mainColor = makeColorSample(bitmapTmp);
                }
                boolean saveResult = StoryNodeHelper.getInstance().saveInfo(i, mainColor, bitmapWidth, bitmapHeight, paths);
                if (!saveResult) {
                    status = -2;
                    return status;
                }
            }
        }
        return status;
    }

    /**
     * Saves the photo being left in the background and loads the target. A missing current photo
     * returns without switching; a photo already being saved only switches; error-sized or already
     * saved photos skip saving. The method returns true on every path.
     */
    public boolean saveSwitch(final int current, final int target) {
        mCoreLayerSticker.cancleSelected();
        mCoreLayerArttext.cancleSelected();

        showEntry(false, 0, 0);

        if (current != -1) {
            final BeanStoryNodeImage beanPublishPhoto = StoryNodeHelper.getInstance().getBeanPublishPhoto(current);
            if (beanPublishPhoto == null) {
                return true;
            }
            if (beanPublishPhoto.mIsUploading) {
                // 正在执行切图保存任务中
                switchPhoto(target);
                return true;
            }
            if (!beanPublishPhoto.mIsErrorSize && beanPublishPhoto.mStatusCode < 1) {
                // Overlays and sizes are captured on this thread before switchPhoto clears the
                // layers and replaces the edit bitmap; only the writing runs on the executor.
                float currentScale = mOriginWidth / (float) mTargetWidth;
                final PhotoIncidental incidental = prepareIncidental(current, mOriginHeight, mOriginWidth, currentScale, true);
                final Bitmap[] bitmaps = prepareBitmap(beanPublishPhoto, BigObject.sPhotoEditBitmap, true);
                SavePhotoExcutor.SaveTask saveTask = new SavePhotoExcutor.SaveTask(new SavePhotoExcutor.SaveTask.ITimeConsuming() {
                    @Override
                    public void doInBackground() {
                        // The uploading flag marks the photo as busy while it is written, so a
                        // quick switch back does not start a second save. The UI handler gets 1 on
                        // success and 2 on failure.
                        StoryNodeHelper.getInstance().setUploading(current, true);
                        String[] paths = StorySaver.saveSync(bitmaps[0], bitmaps[1], bitmaps[2], bitmaps[3], incidental);
                        boolean saveResult = false;
                        if (paths != null) {
                            int mainColor = makeColorSample(bitmaps[0]);
                            saveResult = StoryNodeHelper.getInstance().saveInfo(current, mainColor, incidental.bitmapWidth, incidental.bitmapHeight, paths);
                        }
                        StoryNodeHelper.getInstance().setUploading(current, false);
                        if (saveResult) {
                            ((PublishStoryNodeActivity)mContext).mUIHandler.sendEmptyMessage(1);
                        } else {
                            ((PublishStoryNodeActivity)mContext).mUIHandler.sendEmptyMessage(2);
                        }
                    }
                });
                ((PublishStoryNodeActivity)mContext).setClickLocked(true);
                ((PublishStoryNodeActivity)mContext).mSavePhotoExecutor.doSaveTask(saveTask);
            }
        }
        switchPhoto(target);
        return true;
    }

    /**
     * Chooses the same path as the first load, preferring the full-HD unfiltered copy after big
     * head, paint or crop; layers are cleared before the new decode starts. An unknown target does
     * nothing.
     */
    private void switchPhoto(int target) {
        BeanStoryNodeImage image = StoryNodeHelper.getInstance().getBeanPublishPhoto(target);
        if (image != null) {
            String path = "";
            if (image.mUseBighead || image.mUsePaint || image.mUseCrop) {
                path = image.localPathFullHDNoFilter;
            }
            if (TextUtils.isEmpty(path)) {
                path = image.image.getOriginUri();
            }
            clearLayers();
            refreshImage(path);
        }
    }

    /**
     * Scales the whole bitmap into an 80 by 80 ARGB_8888 sample, asks the native library for its
     * main colour at lightness 0.8, and recycles only the sample; the source bitmap is left
     * untouched.
     */
    private int makeColorSample(Bitmap bitmapTmp) {
        Bitmap colorBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(colorBitmap);
        Rect rect = new Rect(0, 0, 80, 80);
        canvas.drawBitmap(bitmapTmp, null, rect, null);
        int mMainColor = 0;
        mMainColor = mImageColor.MainColorFromBitmap(colorBitmap, LIGHTNESS);
        colorBitmap.recycle();
        return mMainColor;
    }

    /**
     * Clears the magic cover flag the first time the event arrives; later events change nothing.
     */
    public void onEventMainThread(HideMagicLoadingEvent event) {
        if (mShowMagicCover) {
            mShowMagicCover = false;
        }
    }

    /**
     * Picks a hint at random after one-key decorations are applied. With a filter a toast appears
     * for draws 1 to 40, without one for 1 to 30. Then a second draw picks the text, for example
     * filter with word art gives hint 2 for 1 to 55, hint 4 for 56 to 90 and hint 1 from 91. A
     * draw of 0 matches no band, so no toast.
     */
    private void showChangePasterHint(boolean hasFilter, boolean hasArtWord) {
        int numberFilter = getRandomNumber();
        if (hasFilter) {
            if (numberFilter > 0 && numberFilter <= 40) {
                String hint = "";
                int numberArtWord = getRandomNumber();
                if (hasArtWord) {
                    if (numberArtWord > 0 && numberArtWord <= 55) {
                        // 2
                        hint = getString(R.string.publish_change_paster_hint_2);
                    } else if (numberArtWord > 55 && numberArtWord <= 90) {
                        // 4
                        hint = getString(R.string.publish_change_paster_hint_4);
                    } else if (numberArtWord > 90 && numberArtWord <= 100) {
                        // 1
                        hint = getString(R.string.publish_change_paster_hint_1);
                    }
                } else {
                    if (numberArtWord > 0 && numberArtWord <= 70) {
                        // 2
                        hint = getString(R.string.publish_change_paster_hint_2);
                    } else if (numberArtWord > 70 && numberArtWord <= 100) {
                        // 1
                        hint = getString(R.string.publish_change_paster_hint_1);
                    }
                }
                if (!TextUtils.isEmpty(hint)) {
                    ToastUtil.showTextShort(getActivitySafely(), hint);
                }
            }
        } else {
            if (numberFilter > 0 && numberFilter <= 30) {
                String hint = "";
                int numberArtWord = getRandomNumber();
                if (hasArtWord) {
                    if (numberArtWord > 0 && numberArtWord <= 70) {
                        // 4
                        hint = getString(R.string.publish_change_paster_hint_4);
                    } else if (numberArtWord > 70 && numberArtWord <= 80) {
                        // 1
                        hint = getString(R.string.publish_change_paster_hint_1);
                    } else if (numberArtWord > 80 && numberArtWord <= 100) {
                        // 3
                        hint = getString(R.string.publish_change_paster_hint_3);
                    }
                } else {
                    if (numberArtWord > 0 && numberArtWord <= 40) {
                        // 1
                        hint = getString(R.string.publish_change_paster_hint_1);
                    } else if (numberArtWord > 40 && numberArtWord <= 100) {
                        // 3
                        hint = getString(R.string.publish_change_paster_hint_3);
                    }
                }
                if (!TextUtils.isEmpty(hint)) {
                    ToastUtil.showTextShort(getActivitySafely(), hint);
                }
            }
        }
    }

    /**
     * Uniform integer from 0 to 99 inclusive, with a fresh Random per call.
     */
    private int getRandomNumber() {
        return new Random().nextInt(100);
    }

}
