/*
 * Runs the main camera screen. It shows the live preview through a GL renderer and applies
 * filters, beauty, face-tracked stickers, masks and distortion. It takes photos into a strip of up
 * to nine, records short videos, and hands the results to a gallery or publish screen. onCreate
 * reads the intent, wraps the base class's renderer in a SceneRenderConfig, then binds views and
 * listeners; each preview frame then goes through previewCallback. That callback computes a
 * rotation, feeds RGBA pixels to the renderer when OES is off, runs face detection, and queues
 * sticker maths onto the GL thread with mRenderer.runOnDraw. Shared UI state, such as fromSource,
 * capturing and bubbleEnabled, steers the album, capture and publish branches. Every method first
 * asks PatchProxy whether changeQuickRedirect supplies a replacement, and if it does, runs that
 * instead of its own body.
 */
package com.bellaza.app.camera;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.artech.helper.VideoRecordHelper;
import com.bellaza.camera.event.HideLivePasterEvent;
import com.bellaza.camera.photo.PhotoInfo;
import com.bellaza.camera2.activity.VideoPreviewActivity2;
import com.bellaza.camera2.dispatcher.DetectManager;
import com.bellaza.camera2.dispatcher.resources.StickerCalculateProxy;
import com.bellaza.camera2.manager.StatusManager;
import com.bellaza.camera2.util.CameraFrameRateStat;
import com.bellaza.camera2.util.PhonePerformTool;
import com.bellaza.camera2.view.AKeyUseView;
import com.bellaza.camera2.view.BottomView;
import com.bellaza.camera2.view.CameraPhotoView;
import com.bellaza.camera2.view.DraftConfirmView;
import com.bellaza.camera2.view.FilterView;
import com.bellaza.camera2.view.HeaderView;
import com.bellaza.camera2.view.IndicatorView;
import com.bellaza.camera2.view.LivePasterView;
import com.bellaza.camera2.view.PhotoGraphView;
import com.bellaza.camera2.view.PhotobarView;
import com.bellaza.camera2.view.SuspendRecordView;
import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.imagecapture.business.CommonCameraInterface;
import com.bellaza.imagecapture.business.widget.CameraPreviewLayout;
import com.bellaza.imagecapture.business.widget.RootView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.IPhotoTakeAction;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.imagecapture.utils.Settings;
import com.bellaza.imageprocess.gpu.SceneRenderConfig;
import com.bellaza.imageprocess.manager.StickerManager2;
import com.bellaza.imageprocess.manager.StickerShifter;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.workers.DetectFaceWorker;
import com.bellaza.imageprocessor.filter.ImageDistortMap;
import com.bellaza.imageprocessor.init.SingtonArcFaceDetector;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.imageprocessor.renderer.CommonRenderer;
import com.bellaza.imageprocessor.sticker.calculate.BeanARGuide;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.manager.FileUtil;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.ShakeEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.event.album.GalleryToPublishEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.face.FaceDetector;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.object.EcllipseObjectInfo;
import com.bellaza.infashion.lib.object.HumanObjectInfo;
import com.bellaza.infashion.lib.object.ShapeObjectDetect;
import com.bellaza.infashion.lib.object.SmoothObjectInfo;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.CPUTool;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.in.delegate.filter.BitmapSetMark;
import com.bellaza.lib.in.delegate.filter.InFilterManager;
import com.bellaza.lib.in.delegate.filter.LiveFilterTool;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.rec.camera.BeautySetPopUpWindow;
import com.bellaza.rec.camera.interfaces.IBottomViewAction;
import com.bellaza.rec.camera.interfaces.ICamMenuCallBack;
import com.bellaza.rec.camera.interfaces.IHeadViewAction;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.Serializable;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One activity instance serves as the listener for the bottom bar, draft dialog, filter list,
 * header, indicator, beauty popup, camera menu and detection sync interfaces; bindViews registers
 * it on each view, so every one of those callbacks lands on the UI state kept in the fields below.
 */
public class CommonCameraActivity extends SimpleCameraActivity implements ICameraProvider, BottomView.OnBottomClickListener,
                                                                          DraftConfirmView.OnDraftClickListener, FilterView.OnFilterChangedListener,
                                      HeaderView.HeaderViewCallback,IndicatorView.OnIndicatorClickListener,IDetectSyncAction<CommonRenderer>,BeautySetPopUpWindow.BeautyStatusChange,
                                                                          ICamMenuCallBack {

    private final static String logTag = CommonCameraActivity.class.getSimpleName();
    private final static String faceWorkerTag = DetectFaceWorker.class.getSimpleName();
    /**
     * Static hook checked at the top of every method: when PatchProxy.isSupport answers true for
     * the method's own number (3, 4, 98 and so on, distinct per method), the body is skipped and
     * PatchProxy.accessDispatch runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caller tag that decides most branches: album handling, publish routing, video support,
     * bubble display and back-press cleanup all compare it to fixed strings; readIntentExtras
     * replaces the default only when the "from" extra is non-empty.
     */
    private String fromSource = "camera_from_one_key_use";
    //标志是否草稿的值, 默认有草稿功能
    private boolean draftEnabled = true;
    //话题id
    private String topicId;
    /**
     * Paster list ids from the "plids" extra; a non-empty value makes mShowLivePaster true, so the
     * sticker panel slides open on the first resume.
     */
    private String plids;

    /**
     * Set from "from_new_guide"; it also opens the sticker panel, adds "from_new_guide" to gallery
     * and publish intents and triggers the extra new-guide statistics.
     */
    private boolean fromNewGuide = false;// 是否从新手引导进入
    /**
     * Paths handed in by a gallery caller; read only when fromSource is "camera_from_gallery" or
     * "camera_from_publish_gallery", and both publish paths put them before the captured photos
     * with empty metadata.
     */
    private List<String> extraPhotos;//从相册过来的图片
    /**
     * Filter key from the "filter_id" extra; bindViews asks filterView to preselect it, and a
     * non-empty key sets mKFCComeFromProtocal, which forwards it as "filter_key" and writes its
     * filter into the first publish photo.
     */
    public String mFilterId;//滤镜ID
    public boolean mKFCComeFromProtocal=false;
    /**
     * Forwarded unchanged to PublishHelper.initPublish as its last argument in launchPublish.
     */
    private boolean fromSimplePlay = false;

    /**
     * String form of the applied sticker template id, or "" when none is applied; it is sent with
     * every capture, record and next-step statistic and as "pasterid" to the video preview.
     */
    private String pasterId;

    //预览区域的宽高比
    private float previewRatio = 0.75f;
    //预览区域top值
    private int radioTop = 0;
    //root区域的宽高比
    private float rootRatio = 1f;

    //solution level： 0为低端机
    private int solutionLevel = 1;

    //用于贴纸相关数据初始化
    private String defaultRect = "568,580,267,555";
    /**
     * Holds sticker, mask and distortion state for the "face" scene; its initStikcersInfo,
     * initMaskInfo and calculate calls are only made inside runnables given to
     * mRenderer.runOnDraw, while resetDistortId and updateCurrentDistort are called directly from
     * their callers' threads.
     */
    private StickerCalculateProxy stickerCalculator = new StickerCalculateProxy();
    /**
     * Last non-null template given to applyPaster; the removal paths leave it as it is,
     * previewCallback passes it to drawStickerToFace every frame, and goToPublish reports its id
     * and type_id.
     */
    private BeanStickerTemplateLocal currentTemplate;
    /**
     * Numeric id of the last applied template, -1 until one is applied; getPasterId returns it.
     */
    private int currentPasterId = -1;
    /**
     * Result of ImageDistortMap.getDistortIdByKey for the current template, where -1 means no
     * distortion; passed to sceneRenderConfig.onPasterChanged on both apply and removal.
     */
    private int distortId;

    //是否显示首次提示bubble
    private boolean bubbleEnabled = true;

    /**
     * True from a shake event until the handler's countdown ends; while true, preview frames skip
     * face detection and report a face so the no-face hint stays hidden.
     */
    private boolean shakeActive = false;

    /**
     * Message codes for uiHandler; shakeCount counts 100 ms ticks of the shake countdown.
     */
    private static final int MSG_SHAKE_SLEEP = 0;
    private static final int MSG_INFO = 1;
    private int shakeCount;
    /**
     * Bound to the looper of the thread that constructs the activity; it runs the shake countdown
     * and the debug info refresh, and onDestroy removes all its pending messages.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 98, new Class[]{Message.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 98, new Class[]{Message.class}, Void.TYPE);
            }else {
                // MSG_SHAKE_SLEEP reposts itself every 100 ms while shakeCount is below 6: after a
                // shake the ticks at 100 to 600 ms raise the count to 6, and the tick at 700 ms
                // clears shakeActive, so detection resumes about 700 ms after the last shake.
                switch (msg.what) {
                    case MSG_SHAKE_SLEEP:
                        if (shakeCount < 6) {
                            shakeCount++;
                            // The literal 0 is MSG_SHAKE_SLEEP, so this requeues the same
                            // countdown message.
                            sendEmptyMessageDelayed(0, 100);
                        } else {
                            // 移除标志位，重新检测人脸
                            shakeActive = false;
                            // Drops any duplicate countdown message left in the queue so the loop
                            // ends here.
                            removeMessages(0);
                        }
                        break;
                    case MSG_INFO:
                        // The info refresh reposts itself only in debug builds; in release the
                        // first message from initDebugInfo is handled and the chain stops.
                        if (Constants.DEBUG) {
                            curCpuFreq = CPUTool.getCurCpuFreq();
                            // Free heap is shown in units of 1,000,000 bytes, so 52,428,800 free
                            // bytes prints as 52.
                            infoText.setText(cpuInfo + "CurrFre:" + curCpuFreq + " kHZ. \n" + "free:" + Runtime.getRuntime().freeMemory() / 1000000
                                    + "");
                            sendEmptyMessageDelayed(MSG_INFO, 1000);
                        }
                        break;
                }
            }
        }
    };
    private boolean cameraReady = true;

    @Override
    public int setContentViewResId() {
        return R.layout.common_activity_layout;
    }

    @Override
    public int getSolutionLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3, new Class[0], Integer.TYPE);
        }
        int level = LoginPrefs.getInstance(this).getInitialData().low_mobile;
        if (PhonePerformTool.isMobileLevelLow() || level == 0) {
            solutionLevel = 0;
        } else {
            solutionLevel = level;
        }
        LogUtil.e(logTag, "mSolutionLevel = " + solutionLevel);
        return solutionLevel;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4, new Class[]{Bundle.class}, Void.TYPE);
        }else {
            super.onCreate(savedInstanceState);
            // EventBus throws when the same subscriber registers twice, so registration is
            // guarded; the subscriber methods are the @Subscribe handlers further down.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Created first so the key, record and preview handlers that read it never see null.
            videoRecordHelper = new VideoRecordHelper(this);

            readIntentExtras();
            setupRenderer();
            initDebugInfo();
            bindViews();
            bindListeners();

            // Created after bindListeners; the listeners use them only when called back, and
            // onResume, which runs after onCreate, calls stickerShifter.pause directly.
            detectManager = new DetectManager();
            stickerShifter = new StickerShifter();

            // Routes every camera preview frame to previewCallback.onHandle, which drives
            // detection and stickers.
            setCameraPreviewCallback(previewCallback);

            // Posted so it runs after the first layout, when mRootWidth and mRootHeight hold
            // measured sizes; a 1080 by 1920 root gives a ratio of 0.5625.
            getContainer().post(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 117, new Class[0], Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 117, new Class[0], Void.TYPE);
                    }else {
                        rootRatio = (float) mRootWidth / (float) mRootHeight;
                        previewRatio = rootRatio;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5, new Class[0], Void.TYPE);
        }else {
            super.onResume();
            // The camera view is resumed inside a post on the first visit so the container has its
            // size, and mIsFirstCome is cleared there so later resumes take the else branch.
            if (mIsFirstCome) {
                getContainer().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 129, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 129, new Class[0], Void.TYPE);
                        } else {
                            mCameraView.onResume();
                            mIsFirstCome = false;
                            (new CameraFrameRateStat()).report();
                            mCameraView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 130, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 130, new Class[0], Void.TYPE);
                                    } else {
                                        // mShowLivePaster is set from the intent extras; the panel
                                        // then opens with a short 100 ms animation after the
                                        // camera view's next pass.
                                        if (mShowLivePaster) {
                                            animatePasterPanel(true, 100);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // While the captured photo is shown the camera stays paused, so returning to that
                // screen keeps the still image.
                if (photoGraphView.getVisibility() != View.VISIBLE) {
                    mCameraView.onResume();
                }
                // Resets the distortion id after any later resume so the calculator recomputes it.
                if (stickerCalculator != null) {
                    stickerCalculator.resetDistortId();
                }
            }
            // Counterpart of onPause's pause(true); without it the sticker frames would stay
            // frozen after returning.
            stickerShifter.pause(false);
        }
    }

    /**
     * 如果不需要人脸检测则重新获取distortId
     */
    private void resetDistortIfNeeded() {
        // Resets the calculator's distortion id only when the scene needs no face detection, since
        // in that case no detection frame will refresh it; it is called after every distortion
        // update.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6, new Class[0], Void.TYPE);
        } else {
            if (stickerCalculator != null && !sceneRenderConfig.isNeedFaceDetect(false)) {
                stickerCalculator.resetDistortId();
            }
        }
    }

    @Override
    public void onPause() {
        // The sticker shifter is paused before the base pause; the sticker cache and the filter
        // listeners are cleared only when the activity is finishing, so a plain background trip
        // keeps them.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7, new Class[0], Void.TYPE);
        }else {
            stickerShifter.pause(true);
            super.onPause();
            if(isFinishing()){
                StickerManager2.getInstance().clear();//清除贴纸缓存
            }
            if (isFinishing()) {
                InFilterManager.getIns().clearListener();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the sticker shifter, quits the camera view, closes the bottom bar's popup, drops
        // pending handler messages and clears the sticker cache once more.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8, new Class[0], Void.TYPE);
        }else {
            super.onDestroy();
            stickerShifter.finish(true);
            if (mCameraView != null) {
                mCameraView.quit();
            }
            if (bottomView != null) {
                bottomView.finishPopWindow();
            }
            if (uiHandler != null) {
                // Stops the shake countdown and the debug refresh from firing after destruction.
                uiHandler.removeCallbacksAndMessages(null);
            }
            StickerManager2.getInstance().clear();//清除贴纸缓存
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
            sceneRenderConfig.onFilterRefresh();
        }
    }

    /**
     * 读取外部传入的参数
     */
    private void readIntentExtras() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10, new Class[0], Void.TYPE);
        }else {
            // Fields keep their defaults when there is no intent or no extras: fromSource stays
            // "camera_from_one_key_use", drafts stay enabled and mShowLivePaster keeps the base
            // class's value. Otherwise "not_reedit" true turns drafts off, and the sticker panel
            // opens when any one of these holds: the caller is the new-user guide, "plids" is
            // non-empty, or "camera_show_paster" is true.
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                String from = intent.getStringExtra("from");
                if (!TextUtils.isEmpty(from)) {
                    fromSource = from;
                }
                fromSimplePlay = intent.getBooleanExtra("from_simple_play", false);

                //外部发布传过来的参数，不允许进去二次编辑
                draftEnabled = !intent.getBooleanExtra("not_reedit", false);

                //相册选择图片之后加入预发布队列
                if ("camera_from_gallery".equals(fromSource) || "camera_from_publish_gallery".equals(fromSource)) {
                    // Unchecked cast of a Serializable extra; it is null when the caller sent no
                    // "extra_photos", and both publish paths check for null before using it.
                    extraPhotos = (List<String>) intent.getSerializableExtra("extra_photos");
                }

                topicId = intent.getStringExtra("topic_id");
                plids = intent.getStringExtra("plids");
                mFilterId = intent.getStringExtra("filter_id");
                // A non-empty filter id marks the launch as protocol-driven, which later forwards
                // "filter_key" to the gallery and overrides the first publish photo's filter.
                if(!TextUtils.isEmpty(mFilterId)){
                    mKFCComeFromProtocal=true;
                }

                //引导参加新手引导的入口则显示
                fromNewGuide = intent.getBooleanExtra("from_new_guide", false);

                //默认显示动态贴纸
                mShowLivePaster = fromNewGuide || !TextUtils.isEmpty(plids) || (getIntent().getBooleanExtra("camera_show_paster", false));
            }
        }
    }

    public String getPlids() {
        return plids;
    }

    /**
     * Chosen once in setupRenderer; when false, every preview frame is converted to RGBA on the
     * CPU in updatePreviewBuffer and uploaded through the renderer.
     */
    private boolean usingOes;
    private void setupRenderer() {
        // Builds the render state in the order later code expects: statusManager before the draft
        // check and bindViews, sceneRenderConfig around the base class's mRenderer, then OES mode
        // and beauty distortion. The beauty distortion is on only when getSolutionLevel returns 1
        // or more, and that call also fills solutionLevel.
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 11, new Class[0], Void.TYPE ) ) {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 11, new Class[0], Void.TYPE );
        } else {
            statusManager = new StatusManager( this );
            // 判断是否存在草稿
            if ( draftEnabled ) {
                // Skipped when "not_reedit" was passed; this activity implements
                // DraftConfirmView.OnDraftClickListener, and the user's choice comes back in
                // onDraftClick.
                new DraftConfirmView().checkDraft( this, this, fromSource );
            }
            sceneRenderConfig = new SceneRenderConfig( this, mRenderer );
            usingOes = PhonePerformTool.isUsingOES();
            sceneRenderConfig.getRenderer().enableOES( usingOes );
            sceneRenderConfig.enableBeautyDistort( getSolutionLevel() >= 1 );
            // On surface creation the status init and view work are moved onto the UI thread;
            // aKeyUseView.init is then posted to the same container that onCreate posted its ratio
            // runnable to, and later, so it sees previewRatio after the root ratio has been
            // stored.
            mRenderer.setRenderLifeCycleListener( new BaseRenderer.RenderLifeCycleListener() {
                @Override
                public void onSurfaceCreated( GL10 gl, EGLConfig config ) {
                    if ( PatchProxy.isSupport( new Object[]{gl, config}, this, changeQuickRedirect, false, 138, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[]{gl, config}, this, changeQuickRedirect, false, 138, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE );
                    } else {
                        if ( statusManager != null ) {
                            runOnUiThread( new Runnable() {

                                @Override
                                public void run() {
                                    if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 139, new Class[0], Void.TYPE ) ) {
                                        PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 139, new Class[0], Void.TYPE );
                                    } else {
                                        statusManager.initStatus();
                                        getRootView().post( new Runnable() {
                                            @Override
                                            public void run() {
                                                if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 140, new Class[0], Void.TYPE ) ) {
                                                    PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 140, new Class[0], Void.TYPE );
                                                } else {
                                                    aKeyUseView.init( previewRatio );
                                                }
                                            }
                                        } );
                                    }
                                }
                            } );
                        }
                    }
                }

                // Size changes and surface loss need no extra handling here.
                @Override
                public void onSurfaceChanged( GL10 gl, int width, int height ) {

                }

                @Override
                public void onSurfaceDestroyed() {

                }
            } );
        }
    }

    private TextView fpsText;
    private TextView infoText;
    private String cpuInfo;
    private String curCpuFreq;

    private void initDebugInfo() {
        // Finds the two debug text views and shows them only in debug builds, then logs CPU
        // details. cpuInfo is built once; the current frequency and free memory are appended on
        // each MSG_INFO refresh.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12, new Class[0], Void.TYPE);
        }else {
            //debug
            fpsText = (TextView) findViewById(R.id.tv_fps);
            infoText = (TextView) findViewById(R.id.tv_info);
            if (Constants.DEBUG) {
                fpsText.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.VISIBLE);
            } else {
                fpsText.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
            }
            // Sent in every build; the handler reposts it only under Constants.DEBUG.
            uiHandler.sendEmptyMessageDelayed(MSG_INFO, 1000);
            LogUtil.i("LEVEL", "cpu = " + Build.CPU_ABI2);
            LogUtil.i("LEVEL", "CPUTool Cpu:" + CPUTool.getCpuName() + "\n");
            LogUtil.i("LEVEL", "CPUTool MaxFre:" + CPUTool.getMaxCpuFreq() + " kHZ. \n");
            LogUtil.i("LEVEL", "CPUTool MinFre:" + CPUTool.getMinCpuFreq() + " kHZ. \n");
            LogUtil.i("LEVEL", "CPUTool CurrFre:" + CPUTool.getCurCpuFreq() + " kHZ. \n");
            LogUtil.i("LEVEL", "CPUTool Cores:" + CPUTool.getNumberOfCores() + ". \n");
            // Maximum heap is shown in units of 1,000,000 bytes, so 268,435,456 bytes shows as 268
            // M.
            cpuInfo = new StringBuilder("Cpu:" + CPUTool.getCpuName() + "\n").append("Model:" + android.os.Build.MODEL + "\n").append("Cores:"
                    + CPUTool.getNumberOfCores() + "\n").append("MaxFre:" + CPUTool.getMaxCpuFreq() + " kHZ. \n").append("MinFre:" + CPUTool.getMinCpuFreq() + " kHZ. \n")
                    .append("Memz:" + Runtime.getRuntime().maxMemory() / 1000000 + " M. \n").toString();
            curCpuFreq = CPUTool.getCurCpuFreq();
            infoText.setText(cpuInfo + "CurrFre:" + curCpuFreq + " kHZ. \n");
        }
    }

    private HeaderView headerView;
    // 底部view
    private BottomView bottomView;
    /**
     * Shows the chosen filter's name and fades out; onFilterChanged drives it.
     */
    private TextView filterTipView;
    //滤镜选择view
    private FilterView filterView;
    //标题view
    private IndicatorView indicatorView;

    //显示临时照片信息
    private PhotobarView photobarView;

    //显示动态贴图
    private LivePasterView livePasterView;

    //最顶部父容器
    private RelativeLayout upperView;

    //拍照预览
    private CameraPhotoView cameraPhotoView;

    //进入相册
    private CommonAsyncImageView albumHideView;

    //相册相关
    private View albumLayout;

    //照片展现view
    private PhotoGraphView photoGraphView;
    //视频相关的view
    private View recordToastView;

    /**
     * Stands in for the normal shutter while the sticker panel is open; its click takes a photo
     * and its long press starts recording.
     */
    private SuspendRecordView suspendRecordView;

    /**
     * 没有人脸的布局
     */
    private LinearLayout noFaceHintLayout;
    /**
     * faceTipView pulses inside noFaceHintLayout; guideBubbleView exists only between
     * addGuideBubble and the next touch.
     */
    private ImageView faceTipView;
    private ImageView guideBubbleView;

    /**
     * 综合按键
     */
    private AKeyUseView aKeyUseView;

    private void bindViews() {
        // Needs statusManager from setupRenderer and mFilterId from readIntentExtras; every
        // listener interface this activity implements is registered on its view here.
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 13, new Class[0], Void.TYPE ) ) {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 13, new Class[0], Void.TYPE );
        } else {
            upperView = (RelativeLayout) findViewById( R.id.camera_upper_view );
            photobarView = (PhotobarView) findViewById( R.id.live_photo_bar_view );
            albumHideView = (CommonAsyncImageView) findViewById( R.id.live_bottom_album_btn_hide );
            filterTipView = (TextView) findViewById( R.id.live_filter_tip );
            filterView = (FilterView) findViewById( R.id.live_filter );
            filterView.setOnFilterChangedListener( this );
            filterView.requestFilters( mFilterId );
            indicatorView = (IndicatorView) findViewById( R.id.live_indicator );
            indicatorView.setOnIndicatorClickListener( this );
            bottomView = (BottomView) findViewById( R.id.live_bottom );
            bottomView.setOnBottomClickListener( this );
            cameraPhotoView = (CameraPhotoView) findViewById( R.id.live_camera_preview );
            livePasterView = (LivePasterView) findViewById( R.id.live_dynpaster );
            albumLayout = findViewById( R.id.live_camera_bottom_album_layout );
            photoGraphView = (PhotoGraphView) findViewById( R.id.live_camera_photo_graph );
            noFaceHintLayout = (LinearLayout) findViewById( R.id.ll_hint_no_face );
            faceTipView = (ImageView) findViewById( R.id.iv_live_face_tip );
            headerView = (HeaderView) findViewById( R.id.live_header_view );
            headerView.setHeaderViewCallback( this );
            headerView.getBeautySetPopUpWindow().setBeautyStatusListener( this );
            suspendRecordView=(SuspendRecordView) findViewById( R.id.live_bottom_suspend );
            // Lets the floating shutter act on the normal capture image that animatePasterPanel
            // hides and shows.
            suspendRecordView.setBottomClickView( bottomView.getCaptureView().getIvCaptureNormal() );
            aKeyUseView = (AKeyUseView) findViewById( R.id.live_akeyuse );
            recordToastView = bottomView.getViewRecordToast();

            // The record toast starts visible unless fromSource is the simplified publish flow.
            setRecordToastVisible( shouldShowBubble() );

            //新功能引导
            if ( !statusManager.getSPStatusBoolean( "sp_live_paster_guide", false ) ) {
                statusManager.setSPStatusBoolean( "sp_live_paster_guide", true );

                BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable( com.bellaza.app.camera.R.drawable.icon_live_indicator_dpaster );
                if ( bd != null ) {
                    final Bitmap bitmap = bd.getBitmap();
                    new Handler().postDelayed( new Runnable() {

                        @Override
                        public void run() {
                            if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 141, new Class[0], Void.TYPE ) ) {
                                PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 141, new Class[0], Void.TYPE );
                            } else {
                                indicatorView.showLivePasterAnimation( bitmap );
                            }
                        }
                    }, 1000 );
                }
            }
        }
    }

    private void setRecordUiVisible(boolean visible) {
        // Recording hides the photo strip, header, filter, indicator and sticker panel after
        // saving each one's visibility under the live_camera_record_status tag; ending restores
        // from that tag. A view that was never saved falls back to the default given, for example
        // the filter panel to INVISIBLE. So calls must alternate true then false, or the saved
        // state is overwritten.
        if(PatchProxy.isSupport(new Object[]{new Byte(visible?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 14, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(visible?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 14, new Class[]{Boolean.TYPE}, Void.TYPE);
        }else {
            bottomView.cofingViewVisiable( visible );
            if ( !visible ) {
                photobarView.setVisibility( readVisibilityTagWithDefault( photobarView, R.id.live_camera_record_status, View.VISIBLE ) );
                headerView.setVisibility( readVisibilityTagWithDefault( headerView, R.id.live_camera_record_status, View.VISIBLE ) );
                filterView.setVisibility( readVisibilityTagWithDefault( filterView, R.id.live_camera_record_status, View.INVISIBLE ) );
                indicatorView.setVisibility( readVisibilityTagWithDefault( indicatorView, R.id.live_camera_record_status, View.VISIBLE ) );
                livePasterView.setVisibility( readVisibilityTagWithDefault( livePasterView, R.id.live_camera_record_status, View.INVISIBLE ) );
            } else {
                photobarView.setTag( R.id.live_camera_record_status, photobarView.getVisibility() );
                headerView.setTag( R.id.live_camera_record_status, headerView.getVisibility() );
                filterView.setTag( R.id.live_camera_record_status, filterView.getVisibility() );
                indicatorView.setTag( R.id.live_camera_record_status, indicatorView.getVisibility() );
                livePasterView.setTag( R.id.live_camera_record_status, livePasterView.getVisibility() );

                photobarView.setVisibility( View.GONE );
                headerView.setVisibility( View.GONE );
                filterView.setVisibility( View.GONE );
                indicatorView.setVisibility( View.GONE );
                livePasterView.setVisibility( View.GONE );
            }
        }
    }

    private boolean shouldShowBubble() {
        // Switches the bubble off for good in the simplified publish flow; otherwise it returns
        // the current bubbleEnabled.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15, new Class[0], Boolean.TYPE)){
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15, new Class[0], Boolean.TYPE);
        }
        if ("gallery_from_simplify_publish".equals(fromSource)) {
            bubbleEnabled = false;
        }
        return bubbleEnabled;
    }

    private void setRecordToastVisible(boolean visible) {
        // Showing the toast raises the bottom bar to 130 dp, and hiding it lowers the bar to 90
        // dp. Each branch acts only on a real change, so the bubble-appear statistic is posted
        // once per appearance, not on every call.
        if(PatchProxy.isSupport(new Object[]{new Byte(visible?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 16, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(visible?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 16, new Class[]{Boolean.TYPE}, Void.TYPE);
        }else {
            if (visible) {
                if (recordToastView.getVisibility() != View.VISIBLE) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_client_video_bubbleappear_30 );
                    StatisticsUtil.post(getApplicationContext(), R.string.um_client_video_bubbleappear_30 );
                    ViewGroup.LayoutParams params = bottomView.getLayoutParams();
                    params.height = DisplayUtil.dip2px( 130 );
                    bottomView.setLayoutParams( params );
                    recordToastView.setVisibility( View.VISIBLE );
                }
            } else {
                if (recordToastView.getVisibility() != View.GONE) {
                    ViewGroup.LayoutParams params = bottomView.getLayoutParams();
                    params.height = DisplayUtil.dip2px( 90 );
                    bottomView.setLayoutParams( params );
                    recordToastView.setVisibility( View.GONE );
                }
            }
        }
    }

    @Override
    public String getCurrentPasterId() {
        return pasterId;
    }

    /**
     * faceTipShowing and noFaceFrames are read and written only in runnables on the UI thread;
     * faceTipAnimator is the last pulse started by showNoFaceTip.
     */
    private boolean faceTipShowing;
    private long noFaceFrames = 0;
    private ObjectAnimator faceTipAnimator;

    private void bindListeners() {
        // Wires the sticker panel's callbacks, the camera-open hook and the floating shutter; the
        // anonymous listeners reach into fields that onCreate fills after this method returns,
        // which is fine because they only run on later callbacks.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17, new Class[0], Void.TYPE);
        }else {
            //贴纸
            livePasterView.setOnPasterNewListener( new LivePasterView.OnPasterNewListener() {
                @Override
                public void hasNew(boolean isNew) {
                    if ( PatchProxy.isSupport( new Object[]{new Byte(isNew?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 142, new Class[]{boolean.class}, Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[]{new Byte(isNew?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 142, new Class[]{boolean.class}, Void.TYPE );
                    } else {
                        // Shows or clears the new-sticker mark on the indicator.
                        indicatorView.setPasterTip( isNew );
                    }
                }
            } );
            livePasterView.setOnARGuideFetchedListener( new LivePasterView.OnARGuideFetchedListener() {
                @Override
                public void onARGuideFetched(BeanARGuide guide) {
                    if ( PatchProxy.isSupport( new Object[]{guide}, this, changeQuickRedirect, false, 143, new Class[]{BeanARGuide.class}, Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[]{guide}, this, changeQuickRedirect, false, 143, new Class[]{BeanARGuide.class}, Void.TYPE );
                    } else {
                        // Any exception from the AR guide handling is printed and dropped, so a
                        // bad guide does not break the listener.
                        try {
                            bottomView.handleARCameraGuide( guide ,photobarView.haveImage() );
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }
                    }
                }
            } );

            livePasterView.setPasterFetchedListener( new LivePasterView.OnPasterFetchedListener() {

                @Override
                public void onPasterFetched(BeanStickerTemplateLocal pasterInfo, int position ) {
                    // Clearing pasterFetchPending stops a later setPasterGuide from overriding the
                    // user's choice. Position 0 removes the sticker: all three switches go off
                    // before onPasterChanged so the config sees them off. The calculator then gets
                    // the current distortion id, and the detection whitelist is cleared. Any other
                    // position goes through applyPaster with pasterPosition already stored.
                    if ( PatchProxy.isSupport( new Object[]{pasterInfo, new Integer(position)}, this, changeQuickRedirect, false, 144, new Class[]{BeanStickerTemplateLocal.class, int.class}, Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[]{pasterInfo, new Integer(position)}, this, changeQuickRedirect, false, 144, new Class[]{BeanStickerTemplateLocal.class, int.class}, Void.TYPE );
                    } else {
                        //请求贴纸完成
                        pasterFetchPending = false;
                        //0--无贴纸
                        pasterPosition = position;
                        if ( position == 0 ) {
                            pasterId = "";
                            sceneRenderConfig.switchPasterDistort( false );
                            sceneRenderConfig.switchPasterSticker( false );
                            sceneRenderConfig.switchMask( false );
                            sceneRenderConfig.onPasterChanged( pasterPosition, distortId );
                            stickerCalculator.updateCurrentDistort( false, sceneRenderConfig.getCurrentDistortId() );
                            resetDistortIfNeeded();
                            detectManager.setDetectWhiteList( null );
                        } else {
                            applyPaster( pasterInfo );
                        }
                    }
                }

            } );

            if (fromNewGuide){
                String config = defaultRect;
            }else {
                String config = plids;
            }

            addConfigListener(filterView);

            // Called for every camera open, including reopen after a switch or a resume.
            mCameraView.setOnCameraOpenListener( new OnCameraOpenListener() {

                @Override
                public void onCameraOpen(int cameraId, CameraInterface.Parameter param, int currRotation) {
                    if ( PatchProxy.isSupport( new Object[]{new Integer(cameraId), param, new Integer(currRotation)}, this, changeQuickRedirect, false, 145, new Class[]{int.class, CameraInterface.Parameter.class, int.class}, Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[]{new Integer(cameraId), param, new Integer(currRotation)}, this, changeQuickRedirect, false, 145, new Class[]{int.class, CameraInterface.Parameter.class, int.class}, Void.TYPE );
                    } else {
                        // Uploads the watermark texture again on each open, before hopping to the
                        // UI thread.
                        configWatermark();
                        runOnUiThread( new Runnable() {

                            @Override
                            public void run() {
                                if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 146, new Class[0], Void.TYPE ) ) {
                                    PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 146, new Class[0], Void.TYPE );
                                } else {
                                    // The first open skips this because nothing has been chosen
                                    // yet; later opens resend the current filter, when there is
                                    // one, and the beauty level, so a camera switch keeps the
                                    // look. firstCameraOpen is cleared after the first run.
                                    if(!firstCameraOpen){
                                        if ( currentFilter != null ) {
                                            sceneRenderConfig.onFilterChanged( currentFilter );
                                        }
                                        beautySwitch( beautyLevel );
                                    }
                                    firstCameraOpen=false;
                                }
                            }
                        } );
                    }
                }
            } );

          suspendRecordView.setOnClickSuspend( new SuspendRecordView.OnClickSuspendListener() {

                @Override
                public void click() {
                    // Logs a type "1" capture, closes the sticker panel in 100 ms and goes through
                    // takePicClick, which applies the capturing and double-click guards.
                    if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 100, new Class[0], Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 100, new Class[0], Void.TYPE );
                    } else {
                        StatisticsUtil.Umeng.onEvent( R.string.um_client_dypaster_pasterpaisheclick_30 );
                        ContentValues values = new ContentValues();
                        values.put( "paster_id", pasterId );
                        values.put( "filter_id", filterView.getCurrentFilterKey() );
                        values.put( "type", "1" );
                        StatisticsUtil.post( CommonCameraActivity.this, R.string.um_client_dypaster_pasterpaisheclick_30 ,values );
                        animatePasterPanel( false, 100 );
                        takePicClick();
                    }
                }

                @Override
                public void longPress() {
                    // A long press starts recording only outside the simplified publish flow and
                    // only when the photo strip is empty. It logs a type "2" capture, closes the
                    // panel and passes the long press to the capture view.
                    if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 99, new Class[0], Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 99, new Class[0], Void.TYPE );
                    } else {
                        if ( !"gallery_from_simplify_publish".equals(fromSource) ) {
                            List< PhotoInfo > datas = photobarView.getAdapter().getDatas();
                            if ( datas == null || datas.size() <= 0 ) {
                                StatisticsUtil.Umeng.onEvent( R.string.um_client_dypaster_pasterpaisheclick_30 );
                                ContentValues values = new ContentValues();
                                values.put( "paster_id", pasterId );
                                values.put( "filter_id", filterView.getCurrentFilterKey() );
                                values.put( "type", "2" );
                                StatisticsUtil.post(CommonCameraActivity.this, R.string.um_client_dypaster_pasterpaisheclick_30 ,values );
                                animatePasterPanel( false, 100 );
                                bottomView.getCaptureView().setLongClick();
                            }
                        }
                    }
                }
            } );
        }
    }

    /**
     * 显示引导
     */
    public void addGuideBubble() {
        // Adds the guide bubble at most once per stored "first_publish" flag, which defaults to 1
        // and is set to 0 before the view is added. The bubble sits 175 dp above the bottom and 42
        // dp from the left of upperView, and dispatchTouchEvent removes it on the next touch.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], Void.TYPE);
        }else {
            if (!"gallery_from_simplify_publish".equals(fromSource) ) {
                if ( statusManager == null ) {
                    statusManager = new StatusManager( this );
                }
                if ( statusManager.getSPStatus( "first_publish", 1 ) == 1 ) {
                    statusManager.setSPStatus( "first_publish", 0 );

                    guideBubbleView = new ImageView( this );
                    guideBubbleView.setImageResource( R.drawable.live_camera_guide_bubble2 );
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
                    lp.bottomMargin = DisplayUtil.dip2px( 175 );
                    lp.leftMargin = DisplayUtil.dip2px( 42 );
                    lp.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
                    upperView.addView( guideBubbleView, lp );
                }
            }
        }
    }

    public boolean checkMaxNumber() {
        // True once the strip holds 9 or more entries; takePicture checks this before adding a
        // placeholder, so that path never pushes the strip past nine.
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Boolean.TYPE ) ) {
            return (boolean)PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Boolean.TYPE );
        }
        List< PhotoInfo > datas = photobarView.getAdapter().getDatas();
        if ( datas.size() >= 9 ) {
            return true;
        }
        return false;
    }

    public boolean checkModeAndSwitch() {
        // With photos already in the strip it brings the strip forward and returns false; with
        // none it runs firstClick to enter first-photo mode and returns true, which takePicture
        // reads as "first photo".
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Boolean.TYPE ) ) {
            return (boolean)PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Boolean.TYPE );
        }

        if ( photobarView.haveImage() ) {
            showPhotoBar( true );
            return false;
        } else {
            firstClick();
            return true;
        }
    }

    public void firstClick() {
        // Enters first-photo mode: it hides the album entry, switches the bottom bar to mode 0 and
        // slides the indicator back to 0. If the filter panel is open, it slides down first, and
        // only at its end does the strip show and the album thumbnail leave; otherwise those steps
        // start at once. The guide bubble appears after the thumbnail is gone.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21, new Class[0], Void.TYPE);
        }else {
            bottomView.showShadow( true );
            albumLayout.setVisibility( View.GONE );
            bottomView.switchMode( 0 );
            if ( !indicatorView.isShowing() ) {
                indicatorView.animate().setDuration( 150 ).translationY( 0 ).start();
            }
            if ( filterView.isShowing() ) {
                bottomView.showShadow( true );
                // The ViewPropertyAnimator keeps its listener across animations, so the end
                // handler clears it; otherwise a later filterView.animate() would rerun this
                // chain.
                filterView.animate().setDuration( 150 ).translationY( DisplayUtil.dip2px( filterView.getAnimHeight() ) ).alpha( 0 )
                        .setListener( new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if ( PatchProxy.isSupport( new Object[]{animation}, this, changeQuickRedirect, false, 101, new Class[]{Animator.class}, Void.TYPE ) ) {
                                    PatchProxy.accessDispatch( new Object[]{animation}, this, changeQuickRedirect, false, 101, new Class[]{Animator.class}, Void.TYPE );
                                } else {
                                    filterView.animate().setListener( null );
                                    photobarView.show( true );

                                    // The thumbnail moves down one and a half times its own height
                                    // with integer maths, so a 61 px view moves 91 px while fading
                                    // out over 150 ms.
                                    albumHideView.animate().translationY( albumHideView.getHeight() * 3 / 2 ).alpha( 0 ).setDuration( 150 ).setListener( new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if ( PatchProxy.isSupport( new Object[]{animation}, this, changeQuickRedirect, false, 102, new Class[]{Animator.class}, Void.TYPE ) ) {
                                                PatchProxy.accessDispatch( new Object[]{animation}, this, changeQuickRedirect, false, 102, new Class[]{Animator.class}, Void.TYPE );
                                            } else {
                                                albumHideView.setVisibility( View.GONE );
                                                addGuideBubble();
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }
                                    } ).start();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        } ).start();
            } else {
                // Clears any end listener left on the filter panel before showing the strip
                // directly.
                filterView.animate().setListener( null );
                photobarView.show( true );
                albumHideView.animate().translationY( albumHideView.getHeight() * 3 / 2 ).alpha( 0 ).setDuration( 150 ).setListener( new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if ( PatchProxy.isSupport( new Object[]{animation}, this, changeQuickRedirect, false, 103, new Class[]{Animator.class}, Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[]{animation}, this, changeQuickRedirect, false, 103, new Class[]{Animator.class}, Void.TYPE );
                        } else {
                            albumHideView.setVisibility( View.GONE );
                            addGuideBubble();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                } ).start();
            }
        }
    }

    @Override
    public String getCameraScene() {

        return "common";
    }

    @Override
    public int getCurrUIMode() {

        return 0;
    }

    @Override
    public void switchDelay(boolean isDelay, boolean toast) {

    }

    @Override
    public boolean getIsSupportVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Boolean.TYPE);
        }
        if ("gallery_from_simplify_publish".equals(fromSource)) {
            return false;
        }
        return true;
    }

    @Override
    public void handleAlbumClick() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Void.TYPE);
        }else {
            StatisticsUtil.Umeng.onEvent( R.string.um_photoalbum_click );
            StatisticsUtil.post(getApplicationContext(), R.string.um_photoalbum_click );
            if ( "camera_from_one_key_use".equals( fromSource ) ) {
                passPasterDataToPublish();
                Intent intent = LauncherFacade.Camera.getGalleryIntent(this, 1);
                intent.putExtra( "from", "gallery_from_camera" );
                if(mKFCComeFromProtocal){
                    intent.putExtra( "filter_key", mFilterId );
                }
                intent.putExtra( "topic_id", topicId );
                // Only the strip's selected photos are forwarded, each as a GalleryItem built from
                // its absolute path; unselected shots are left behind.
                if ( photobarView.haveImage() ) {
                    List< PhotoInfo > datas = photobarView.getAdapter().getSelectedItems();
                    List< GalleryItem > extras = new ArrayList<GalleryItem>();
                    for ( PhotoInfo data : datas ) {
                        extras.add( new GalleryItem( data.getPath_absolute() ) );
                    }
                    intent.putExtra( "extra_photos", (Serializable) extras );
                }
                if(fromNewGuide){
                    intent.putExtra( "from_new_guide", true );
                }
                // Request code 1010; the result only triggers the filter refresh in
                // onActivityResult.
                InLauncher.startActivityWithNameForResult(this, intent, 1010, null,intent.getComponent().getClassName());
            } else {
                if("camera_from_gallery".equals(fromSource) || "camera_from_publish_gallery".equals(fromSource)){
                    finish();
                }else {
                    passPasterDataToPublish();
                    Intent intent = LauncherFacade.Camera.getGalleryIntent(this, 1);
                    intent.putExtra( "from", fromSource );
                    intent.putExtra( "topic_id", topicId );
                    if ( photobarView.haveImage() ) {
                        List< PhotoInfo > datas = photobarView.getAdapter().getSelectedItems();
                        List< GalleryItem > extras = new ArrayList<GalleryItem>();
                        for ( PhotoInfo data : datas ) {
                            extras.add( new GalleryItem( data.getPath_absolute() ) );
                        }
                        intent.putExtra( "extra_photos", (Serializable) extras );
                    }
                    if(fromNewGuide){
                        intent.putExtra( "from_new_guide", true );
                    }
                    if(mKFCComeFromProtocal){
                        intent.putExtra( "filter_key", mFilterId );
                    }
                    InLauncher.startActivityWithNameForResult(this, intent, 1010, null,intent.getComponent().getClassName());
                }
            }
        }
    }

    /*
     * 下一步
     */
    private void onNextStepClick() {
       // The next-step button publishes the strip's selected photos.
       if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE)){
           PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE);
       }else {
           gotoPublish();
       }
    }

    @Override
    public void goToPublish(String path) {
        // Publishes one just-captured file, used by the simplified flow. The five lists run in
        // parallel by index, and the current template, beauty level and filter describe the
        // captured photo. Gallery photos are put first with empty metadata: with two extra photos,
        // pasterIds becomes ["", "", id] and paths become [p1, p2, path].
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 25, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 25, new Class[]{String.class}, Void.TYPE);
        } else {
            List< String > extras = new ArrayList<String>();
            List< String > pasterIds = new ArrayList<String>();
            List< String > pasterTypes = new ArrayList<String>();
            List< String > filterIds = new ArrayList<String>();
            List< String > beautyLevels = new ArrayList<String>();

            if (currentTemplate != null) {
                pasterIds.add(String.valueOf(currentTemplate.id));
                pasterTypes.add(currentTemplate.type_id);
            } else {
                pasterIds.add("");
                pasterTypes.add("");
            }
            beautyLevels.add(String.valueOf(beautyLevel));
            filterIds.add(filterView.getCurrentFilterKey());

            if (extraPhotos != null && extraPhotos.size() > 0) {
                for (String photo : extraPhotos) {
                    // Inserting at index 0 each time keeps the captured photo's metadata last;
                    // since every inserted value is "", their order among themselves does not
                    // matter.
                    pasterIds.add(0, "");
                    pasterTypes.add(0, "");
                    filterIds.add(0, "");
                    beautyLevels.add(0, "");
                    extras.add(photo);
                }
            }
            extras.add(path);
            launchPublish(extras, pasterIds, pasterTypes, beautyLevels, filterIds);
        }
    }

    public void gotoPublish() {
        // Builds parallel lists from the selected strip items: paster and beauty values below 0
        // become "", an empty filter id becomes "", and the paster type is always "". Gallery
        // photos are then put first with empty metadata. The publish screen opens only when at
        // least one photo is selected; otherwise a toast asks the user to pick one.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26, new Class[0], Void.TYPE);
        } else {

            List< PhotoInfo > datas = photobarView.getAdapter().getSelectedItems();
            final List< String > extras = new ArrayList<String>();
            final List< String > pasterIds = new ArrayList<String>();
            final List< String > pasterTypes = new ArrayList<String>();
            final List< String > filterIds = new ArrayList<String>();
            final List< String > beautyLevels = new ArrayList<String>();
            //相册选择或者相机拍照普通贴纸配置信息
            try {
                // Any exception here, including datas being null, is printed and the method
                // continues with the entries already added.
                for (int i = 0; i < datas.size(); i++) {
                    int paster_id = datas.get(i).getdPaster_id();//camera_paster_id
                    if (paster_id < 0) {
                        pasterIds.add(i, "");
                    } else {
                        pasterIds.add(i, String.valueOf(paster_id));
                    }
                    pasterTypes.add(i, "");
                    //beauty_level
                    int level = datas.get(i).getBeautyLevel();
                    if (level < 0) {
                        beautyLevels.add(i, "");
                    } else {
                        beautyLevels.add(i, String.valueOf(level));
                    }
                    String filter_id = datas.get(i).getFilterId();//滤镜id
                    if (TextUtils.isEmpty(filter_id)) {
                        filterIds.add(i, "");
                    } else {
                        filterIds.add(i, filter_id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //外部传来的图片
            if (extraPhotos != null && extraPhotos.size() > 0) {
                // Extra photos go at the front of the metadata lists but are appended to paths
                // before the selected photos are, so index positions still line up.
                for (String photo : extraPhotos) {
                    pasterIds.add(0, "");
                    pasterTypes.add(0, "");
                    beautyLevels.add(0, "");
                    filterIds.add(0, "");
                    extras.add(photo);
                }
            }
            if (datas != null && datas.size() > 0) {
                // One next-step statistic is posted per photo, each carrying the total count, so
                // three selected photos post three events with n = 3.
                for (PhotoInfo data : datas) {
                    extras.add(data.getPath_absolute());
                    StatisticsUtil.Umeng.onEvent( R.string.um_nextstep_click );
                    ContentValues values = new ContentValues();
                    values.put( "paster_id", data.getdPaster_id() );
                    values.put( "level", data.getBeautyLevel() );
                    values.put( "n", datas.size() );
                    StatisticsUtil.post(getApplicationContext(), R.string.um_nextstep_click ,values );
                }
                if (fromNewGuide) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_newguid_dypaster_next30 );
                    StatisticsUtil.post(getApplicationContext(), R.string.um_newguid_dypaster_next30 );
                }
                launchPublish(extras, pasterIds, pasterTypes, beautyLevels, filterIds);
            } else {
                ToastUtil.showTextShort( this, "请选择图片" );
            }
        }
    }

    private void launchPublish(List< String > paths, List< String > pasterIds, List< String > pasterTypes, List< String > beautyLevels, List< String > filterIds) {
        // Routes to the simplified editor or the photo editor. For the publish-gallery source the
        // lists travel as intent extras; otherwise PublishHelper is set up with the saved login's
        // id and token. If that setup fails, a toast shows and nothing else runs: no launch, no
        // reset, no finish.
        if (PatchProxy.isSupport(new Object[]{paths, pasterIds, pasterTypes, beautyLevels, filterIds}, this, changeQuickRedirect, false, 27, new Class[]{List.class, List.class, List.class, List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paths, pasterIds, pasterTypes, beautyLevels, filterIds}, this, changeQuickRedirect, false, 27, new Class[]{List.class, List.class, List.class, List.class, List.class}, Void.TYPE);
        }else {
            Intent i = new Intent();
            if ("gallery_from_simplify_publish".equals( fromSource )) {
                i.setComponent(new ComponentName(this, Router.getActivityClassName("publish2/simplifyedit")));
                if ( getIntent() != null && getIntent().getExtras() != null ) {
                    i.putExtra( "topic_id", getIntent().getExtras().getString( "topic_id" ) );
                }
            } else {
                i.setComponent(new ComponentName(this, Router.getActivityClassName("publish2/photoedit")));
            }
            // This source gets its lists back as intent extras instead of through PublishHelper.
            if ( "camera_from_publish_gallery".equals( fromSource )) {
                i.putExtra( "extra_photos", (Serializable) paths );
                i.putExtra( "extra_plids", (Serializable) pasterIds );
                i.putExtra( "extra_plids_type", (Serializable) pasterTypes );
                i.putExtra( "extra_plids_beauty", (Serializable) beautyLevels );
                i.putExtra( "extra_plids_filter", (Serializable) filterIds);

            } else {
                BeanLoginData  loginData = LoginPrefs.getInstance( getApplicationContext() ).getLoginData();
                String uid = loginData.id;
                String token = loginData._token;
                boolean isSuc=false;
                // Paths alone are enough when no paster ids were gathered; otherwise all five
                // lists are sent.
                if(pasterIds.size()==0){
                    isSuc=PublishHelper.getInstance().initPublish( uid, token, paths, fromSimplePlay );
                }else {
                    isSuc=PublishHelper.getInstance().initPublish(  uid, token, paths, pasterIds, pasterTypes, beautyLevels, filterIds, fromSimplePlay );
                }

                if( !isSuc) {
                    toastShort("init failed, please retry");
                    return;//next stop failed shouldn't finish the activity
                }
                // A protocol filter overrides the first photo's first filter entry with the key,
                // index, name and ratio that filterView knows for mFilterId. get(0) relies on the
                // filter list holding at least one entry after init, and the change is saved
                // straight away.
                if(isSuc&&mKFCComeFromProtocal){
                    if(!TextUtils.isEmpty(mFilterId)){
                        BeanPublishPhoto beanP = PublishHelper.getInstance().getBeanPublishPhoto( 0 );
                        if(beanP!=null){
                            if(beanP.mFilter==null){
                                beanP.mFilter=new BeanPublishFilter();
                                beanP.mFilter.init();//初始化滤镜数据
                            }
                            BeanPublishFilter.BeanFilter mFilter=beanP.mFilter.mFilters.get( 0 );
                            FilterInfo mFilterInfo= filterView.getFilterInfoByKey( mFilterId );
                            if(mFilterInfo!=null){
                                mFilter.key=mFilterInfo.key;
                                mFilter.mFilterPosition=mFilterInfo.filterIndex;
                                mFilter.filterName=mFilterInfo.name;
                                mFilter.mFilterRatio=mFilterInfo.ratio;
                                PublishHelper.getInstance().savePublishPhoto();//实时更新到sp中
                            }
                        }
                    }
                }

                //拍贴纸
                aKeyUseView.adjustPasterLocation();
                // Sticker and word-art layers are handed over through BigObject statics, not the
                // intent.
                BigObject.sPassToPublicPasters = aKeyUseView.getPasterData();
                BigObject.sPassToPublicArtTexts = aKeyUseView.getWordartData();
            }
            if("camera_from_publish_gallery".equals(fromSource) || "camera_from_gallery".equals(fromSource)){
                //为了让之前的Activity也finish掉
                FinishAlbumEvent evt = new FinishAlbumEvent();
                // OR-ing 2 into target leaves its other bits as they are; the simplified branch
                // below assigns 2 outright instead.
                evt.target |= 2;
                EventBus.getDefault().post( evt );
            }

            i.putExtra( "topic_id", topicId );
            if (fromNewGuide) {
                i.putExtra( "from_new_guide", true );
            }
            // A sticker-panel launch that actually took a photo tells the editor to skip its guide
            // but still treat the visit as new-guide.
            if(getIntent()!=null&&getIntent().getBooleanExtra( "camera_show_paster",false )&&photoTaken){
                i.putExtra( "show_guide", false );
                i.putExtra( "from_new_guide", true );
            }
            InLauncher.startActivity(this, i);
            overridePendingTransition( R.anim.delegate_activity_bottom_in ,0);

            // Resetting after the launch means coming back shows an empty strip and the initial
            // bottom mode.
            resetAfterPublish();
            statusManager.getSPStatus( "sp_live_record_toast_times", 0 );

            // The simplified flow closes this screen and also asks album screens to finish with
            // target 2.
            if ("gallery_from_simplify_publish".equals(fromSource)) {
                finish();
                FinishAlbumEvent evt = new FinishAlbumEvent();
                evt.target = 2;
                EventBus.getDefault().post( evt );
            }
        }
    }

    private void resetAfterPublish() {
        // Returns the screen to its start state after a publish: it clears the bubble for good,
        // hides the toast, empties the strip and leaves photo-preview mode if bottom mode 1 is
        // active. It also resets the bottom bar and hides the album thumbnail, strip, indicator
        // and filter panel without animation.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.TYPE);
        }else {
            //清除气泡
            bubbleEnabled = false;
            setRecordToastVisible( false );

            //清除照片
            photobarView.clearAllImage();

            if ( bottomView.getCurrUIMode() == 1 ) {
                backToNormal();
            }
            bottomView.switchToInit();

            albumHideView.setVisibility( View.GONE );
            photobarView.hide( false );
            indicatorView.hide( false );
            filterView.hide( false );
            bottomView.initMode();
        }
    }

    /**
     * 将贴纸文字的数据传递给发布页面
     */
    private void passPasterDataToPublish() {
        // Does nothing when aKeyUseView is null; otherwise it fixes paster positions before
        // reading the data so the publish screen gets the final layout.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE);
        }else {
            if (aKeyUseView!= null) {

                aKeyUseView.adjustPasterLocation();
                BigObject.sPassToPublicPasters = aKeyUseView.getPasterData();
                BigObject.sPassToPublicArtTexts = aKeyUseView.getWordartData();
            }
        }
    }

    /**
     * 清除传递给发布页面的数据
     */
    private void clearPassedPublishData() {
        // Used when a draft is reopened, so stale layers from this session do not reach the
        // editor.
        BigObject.sPassToPublicPasters = null;
        BigObject.sPassToPublicArtTexts = null;
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // Marks photoTaken even when no shot follows. In preview mode (bottom mode 1) it only
        // returns to the live camera; with nine photos it shows a toast. Otherwise it sets
        // capturing, adds an empty placeholder to the strip and asks the camera for a picture. The
        // result arrives either as a Bitmap, saved through photoGraphView, or as a File, handed to
        // saveCallback, and saveCallback fills that placeholder.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], Void.TYPE);
        } else {
            photoTaken = true;
            if (fromNewGuide) {
                StatisticsUtil.Umeng.onEvent( R.string.um_newguid_dypaster_paizhao30 );
                StatisticsUtil.post(getApplicationContext(), R.string.um_newguid_dypaster_paizhao30 );
            }
            if ( bottomView.getCurrUIMode() == 1 ) {
                StatisticsUtil.Umeng.onEvent( R.string.um_camera_new_click );
                StatisticsUtil.post(getApplicationContext(), R.string.um_camera_new_click );
                backToNormal();
            } else if ( checkMaxNumber() ) {
                toastShort("最多暂存9张，选中美照点击");
            } else {
                // Blocks new captures from the bottom bar, volume keys and floating shutter until
                // saveCallback, a failed shot or openCamera clears it.
                capturing = true;
                // 没有照片时会切换到首张照片模式
                final boolean firstPhoto = checkModeAndSwitch();
                // The shutter's busy state is shown only when the strip already had photos; the
                // first-photo path is busy animating the mode switch instead.
                if ( !firstPhoto ) {
                    bottomView.setShutterUIStatus( true );
                }
                photobarView.addEmptyItem();
                mCameraView.takePicture( new CommonCameraInterface.TakePhotoCallback() {

                    @Override
                    public void takePic(Bitmap bitmap) {
                        if ( PatchProxy.isSupport( new Object[]{bitmap}, this, changeQuickRedirect, false, 104, new Class[]{Bitmap.class}, Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[]{bitmap}, this, changeQuickRedirect, false, 104, new Class[]{Bitmap.class}, Void.TYPE );
                        } else {
                            if ( !firstPhoto ) {
                                bottomView.setShutterUIStatus( false );
                            }
                            photoGraphView.savePic( bitmap, saveCallback );
                        }
                    }

                    @Override
                    public void takePic(boolean success, File file) {
                        if ( PatchProxy.isSupport( new Object[]{new Byte(success?(byte)1:(byte)0), file}, this, changeQuickRedirect, false, 105, new Class[]{boolean.class, File.class}, Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[]{new Byte(success?(byte)1:(byte)0), file}, this, changeQuickRedirect, false, 105, new Class[]{boolean.class, File.class}, Void.TYPE );
                        } else {
                            if ( !firstPhoto ) {
                                bottomView.setShutterUIStatus( false );
                            }
                            // A failed shot clears capturing so the user can try again.
                            if ( success ) {
                                saveCallback.savePicCallBack( file );
                            } else {
                                toastShort( "拍照失败！" );
                                capturing = false;
                            }
                        }
                    }

                    @Override
                    public void takePic(boolean success, File file, File file1) {

                    }
                } );
            }
        }
    }

    /**
     * 拍照统计
     */
    private void reportTakePictureStats() {
        // Posts tag statistics when a topic id exists. Camera id 0 and id 1 each post their own
        // set of ratio, grid and flash events: the ratio is compared with the ordinals of
        // Settings.PREVIEW_RATIO, and the grid flag comes from getBackIsGridShow for id 0 and
        // getFrontIsGridShow for id 1.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31, new Class[0], Void.TYPE);
        } else {
            if ( !TextUtils.isEmpty( topicId ) ) {
                StatisticsUtil.Umeng.onEvent( R.string.um_tag_paizhao );
                ContentValues values = new ContentValues();
                values.put( "tag_id", topicId );
                StatisticsUtil.post( this, R.string.um_tag_paizhao, values );
            }
            int cameraId = getCameraId();
            if ( cameraId == 0 ) {
                int currentRadio = headerView.getMenuPopupWindow().getCurrentRadio();
                if ( currentRadio == Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal() ) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_after_all_paizhao );
                } else if ( currentRadio == Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal() ) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_after_quarters_paizhao );
                } else if ( currentRadio == Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal() ) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_after_one_paizhao );
                }
                if ( headerView.getMenuPopupWindow().getBackIsGridShow() ) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_after_mesh_paizhao );
                }
                if ( headerView.getMenuPopupWindow().getFlashIsOpen() ) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_after_flash_paizhao );
                }
            } else if ( cameraId == 1 ) {
                int currentRadio = headerView.getMenuPopupWindow().getCurrentRadio();
                if ( currentRadio == Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal() ) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_before_all_paizhao );
                } else if ( currentRadio == Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal() ) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_before_quarters_paizhao );
                } else if ( currentRadio == Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal() ) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_before_one_paizhao );
                }
                if ( headerView.getMenuPopupWindow().getFrontIsGridShow() ) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_before_mesh_paizhao );
                }
                if ( headerView.getMenuPopupWindow().getFlashIsOpen() ) {
                    StatisticsUtil.Umeng.onEvent( R.string.um_before_flash_paizhao );
                }
            }
        }
    }

    /**
     * 非OES模式下将预览数据转为RGBA交给渲染器
     */
    private void updatePreviewBuffer(byte[] yuv, int width, int height) {
        // The RGBA buffer holds one int per pixel and is reused until the frame size changes, so
        // 1280 by 720 frames share a 921,600-int buffer. Conversion runs on the caller's thread,
        // and only handing the buffer to the renderer is queued onto the GL thread.
        if (PatchProxy.isSupport(new Object[]{yuv, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 32, new Class[]{byte[].class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{yuv, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 32, new Class[]{byte[].class, int.class, int.class}, Void.TYPE);
        } else {
            if ( previewBuffer == null || previewBuffer.capacity() != width * height ) {
                previewBuffer = IntBuffer.allocate( width * height );
            }
            FilterJni.nativeTurnToRGBA( yuv, width, height, 17, previewBuffer.array() );
            sceneRenderConfig.getRenderer().runOnDraw( new Runnable() {
                @Override
                public void run() {
                    if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 106, new Class[0], Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 106, new Class[0], Void.TYPE );
                    } else {
                        sceneRenderConfig.getRenderer().setPreviewBuffer( previewBuffer );
                    }
                }
            } );
        }
    }

    /**
     * 应用贴纸
     */
    private void applyPaster(BeanStickerTemplateLocal pasterInfo) {
        // A null template removes the sticker, the same steps as the position-0 fetch path.
        // Otherwise, currentTemplate must be set before the runOnDraw runnables run, because they
        // read the field when they execute on the GL thread. Face detection is added to the scene,
        // and mask, sticker and distortion switches follow the template type. onPasterChanged runs
        // last so it sees all three switches.
        if (PatchProxy.isSupport(new Object[]{pasterInfo}, this, changeQuickRedirect, false, 33, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterInfo}, this, changeQuickRedirect, false, 33, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE);
        } else if ( pasterInfo == null ) {
            pasterId = "";
            sceneRenderConfig.switchPasterDistort( false );
            sceneRenderConfig.switchPasterSticker( false );
            sceneRenderConfig.switchMask( false );
            sceneRenderConfig.onPasterChanged( pasterPosition, distortId );
            stickerCalculator.updateCurrentDistort( false, sceneRenderConfig.getCurrentDistortId() );
            resetDistortIfNeeded();
            detectManager.setDetectWhiteList( null );
        } else {
            pasterId = "" + pasterInfo.id;
            mRenderer.getStickerHandler().resetStickerDrawFrame();
            stickerShifter.loop( pasterInfo );
            currentTemplate = pasterInfo;
            currentPasterId = pasterInfo.id;
            detectManager.appendSceneDetect( DetectFaceWorker.class.getSimpleName() );
            mRenderer.runOnDraw( new Runnable() {
                @Override
                public void run() {
                    if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 114, new Class[0], Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 114, new Class[0], Void.TYPE );
                    } else {
                        stickerCalculator.initStikcersInfo( currentTemplate, "face" );
                    }
                }
            } );
            // A mask is used only when the type supports masks and at least one mask is listed;
            // the flip setup then takes the first mask's alpha.
            if ( StickerManager2.hasMask( pasterInfo.type ) && pasterInfo.masks != null && pasterInfo.masks.length > 0 ) {
                sceneRenderConfig.switchMask( true );
                mRenderer.runOnDraw( new Runnable() {
                    @Override
                    public void run() {
                        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 115, new Class[0], Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 115, new Class[0], Void.TYPE );
                        } else {
                            stickerCalculator.initMaskInfo( currentTemplate );
                        }
                    }
                } );
                setMaskFlipConfig( pasterInfo.masks[0].alpha );
            } else {
                sceneRenderConfig.switchMask( false );
            }
            // -1 means the key maps to no distortion; for example, a type that supports distortion
            // but a key giving -1 turns distortion off.
            distortId = ImageDistortMap.getDistortIdByKey( pasterInfo.distort );
            sceneRenderConfig.switchPasterSticker( StickerManager2.hasSticker( pasterInfo.type ) );
            // On low-tier devices (solutionLevel 0) the big-eye distortion stays off even when the
            // template asks for it; other distortions still apply.
            if ( distortId != -1 && StickerManager2.hasDistort( pasterInfo.type ) ) {
                // 低端机不开启大眼变形
                if ( solutionLevel == 0 && distortId == LiveFilterTool.mDistortIdBigEye ) {
                    sceneRenderConfig.switchPasterDistort( false );
                } else {
                    sceneRenderConfig.switchPasterDistort( true );
                }
            } else {
                sceneRenderConfig.switchPasterDistort( false );
            }
            sceneRenderConfig.onPasterChanged( pasterPosition, distortId );
            stickerCalculator.updateCurrentDistort( false, sceneRenderConfig.getCurrentDistortId() );
        }
    }

    /**
     * Phones on the flip list, when using camera id 1, get mask config (1, 1, alpha); every other
     * case gets (0, 0, alpha).
     */
    public void setMaskFlipConfig(int alpha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 35, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 35, new Class[]{int.class}, Void.TYPE);
        } else if ( PhonePerformTool.isInMobileCameraFlipList() && mCameraView.getCurrentCameraId() == 1 ) {
            mRenderer.getMaskHandler().setMaskConfig( 1, 1, alpha );
        } else {
            mRenderer.getMaskHandler().setMaskConfig( 0, 0, alpha );
        }
    }

    /**
     * Works like setRecordUiVisible but uses the live_camera_param tag and also covers the bottom
     * bar; the separate tag keeps the two save and restore pairs from overwriting each other.
     */
    private void setPreviewUiVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 36, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 36, new Class[]{boolean.class}, Void.TYPE);
        } else if ( visible ) {
            headerView.setVisibility( readVisibilityTag( headerView, View.VISIBLE ) );
            bottomView.setVisibility( readVisibilityTag( bottomView, View.VISIBLE ) );
            filterView.setVisibility( readVisibilityTag( filterView, View.INVISIBLE ) );
            indicatorView.setVisibility( readVisibilityTag( indicatorView, View.VISIBLE ) );
            livePasterView.setVisibility( readVisibilityTag( livePasterView, View.INVISIBLE ) );
        } else {
            headerView.setTag( R.id.live_camera_param, headerView.getVisibility() );
            bottomView.setTag( R.id.live_camera_param, bottomView.getVisibility() );
            filterView.setTag( R.id.live_camera_param, filterView.getVisibility() );
            indicatorView.setTag( R.id.live_camera_param, indicatorView.getVisibility() );
            livePasterView.setTag( R.id.live_camera_param, livePasterView.getVisibility() );
            headerView.setVisibility( View.GONE );
            bottomView.setVisibility( View.GONE );
            filterView.setVisibility( View.GONE );
            indicatorView.setVisibility( View.GONE );
            livePasterView.setVisibility( View.GONE );
        }
    }

    /**
     * 读取保存在live_camera_param标签中的可见性, 没有时返回默认值
     */
    private int readVisibilityTag(View view, int defaultVisibility) {
        // Returns the Integer saved under live_camera_param, or the default when nothing was
        // saved. The values saved here come from getVisibility, so the chain returns VISIBLE,
        // INVISIBLE or GONE unchanged; for example, a saved GONE gives GONE and a missing tag with
        // default INVISIBLE gives INVISIBLE.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(defaultVisibility)}, this, changeQuickRedirect, false, 38, new Class[]{View.class, int.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{view, new Integer(defaultVisibility)}, this, changeQuickRedirect, false, 38, new Class[]{View.class, int.class}, Integer.TYPE);
        }
        int visibility = defaultVisibility;
        if ( view.getTag( R.id.live_camera_param ) != null ) {
            visibility = (Integer) view.getTag( R.id.live_camera_param );
            if ( visibility == View.VISIBLE ) {
                visibility = View.VISIBLE;
            } else if ( visibility == View.INVISIBLE ) {
                visibility = View.INVISIBLE;
            } else if ( visibility == View.GONE ) {
                visibility = View.GONE;
            }
        }
        return visibility;
    }

    /**
     * 读取保存在指定标签中的可见性, 没有时返回默认值
     */
    private int readVisibilityTagWithDefault(View view, int tagKey, int defaultVisibility) {
        // Same lookup with the tag key passed in; setRecordUiVisible uses it with
        // live_camera_record_status.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(tagKey), new Integer(defaultVisibility)}, this, changeQuickRedirect, false, 39, new Class[]{View.class, int.class, int.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{view, new Integer(tagKey), new Integer(defaultVisibility)}, this, changeQuickRedirect, false, 39, new Class[]{View.class, int.class, int.class}, Integer.TYPE);
        }
        int visibility = defaultVisibility;
        if ( view.getTag( tagKey ) != null ) {
            visibility = (Integer) view.getTag( tagKey );
            if ( visibility == View.VISIBLE ) {
                visibility = View.VISIBLE;
            } else if ( visibility == View.INVISIBLE ) {
                visibility = View.INVISIBLE;
            } else if ( visibility == View.GONE ) {
                visibility = View.GONE;
            }
        }
        return visibility;
    }

    /**
     * Events are delivered on the main thread; a gallery-to-publish move resets this screen just
     * as a direct publish does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GalleryToPublishEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 40, new Class[]{GalleryToPublishEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 40, new Class[]{GalleryToPublishEvent.class}, Void.TYPE);
        } else {
            resetAfterPublish();
        }
    }

    /**
     * Finishes only when the event's own check says the camera should close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishAlbumEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 41, new Class[]{FinishAlbumEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 41, new Class[]{FinishAlbumEvent.class}, Void.TYPE);
        } else if ( event != null && event.isFinishCamera() ) {
            finish();
        }
    }

    /**
     * Closes the sticker panel only if it is on screen, so a repeated event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideLivePasterEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 42, new Class[]{HideLivePasterEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 42, new Class[]{HideLivePasterEvent.class}, Void.TYPE);
        } else if ( livePasterView.getVisibility() == View.VISIBLE ) {
            setPasterPanelVisible( false );
        }
    }

    /**
     * Only mode 112 acts. Each shake resets the count and replaces any pending countdown, so
     * steady shaking keeps detection paused until about 700 ms after the last event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShakeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43, new Class[]{ShakeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43, new Class[]{ShakeEvent.class}, Void.TYPE);
        } else {
            switch ( event.mode ) {
                case 112:
                    // 晃动时暂停人脸检测
                    shakeActive = true;
                    shakeCount = 0;
                    uiHandler.removeMessages( MSG_SHAKE_SLEEP );
                    uiHandler.sendEmptyMessageDelayed( MSG_SHAKE_SLEEP, 100 );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Filled on the preview thread and passed to the renderer through runOnDraw; replaced only
     * when the frame size changes.
     */
    private IntBuffer previewBuffer;
    private SceneRenderConfig sceneRenderConfig;
    /**
     * 当前滤镜选中
     */
    private FilterInfo currentFilter;
    private ObjectAnimator filterTipAnimator;
    /**
     * 当前设置的美肤值
     */
    private int beautyLevel;
    /**
     * 贴纸的位置
     */
    private int pasterPosition;

    /**
     * Wall-clock milliseconds when recording started; stopVideoRecord compares against it.
     */
    private long recordStartTime;
    private VideoRecordHelper videoRecordHelper;

    /**
     * Time of the last accepted click, used by isDoubleClick.
     */
    private long lastClickTime = 0;

    private StatusManager statusManager;
    private DetectManager detectManager;
    private StickerShifter stickerShifter;

    /**
     * 是否还未拿到贴纸数据
     */
    private boolean pasterFetchPending = true;
    private boolean firstCameraOpen=true;

    /**
     * 基类实现
     * @return
     */
    @Override
    public Context getContext() {
        // Returns the application context; callers that need the activity itself use getActivity.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Context.class)){
            return (Context)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Context.class);
        }else {
            return getApplicationContext();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RootView getRootView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45, new Class[0], RootView.class)){
            return (RootView)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45, new Class[0], RootView.class);
        }else {
            return getContainer();
        }
    }

    @Override
    public IHeadViewAction getHeaderView() {
        return headerView;
    }

    @Override
    public IBottomViewAction getBottomView() {
        return bottomView;
    }

    @Override
    public PhotobarView getPhotobarView() {
        return photobarView;
    }

    @Override
    public FilterView getFilterView() {
        return filterView;
    }

    @Override
    public CameraPreviewLayout getPreviewLayout() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46, new Class[0], CameraPreviewLayout.class)){
            return (CameraPreviewLayout)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46, new Class[0], CameraPreviewLayout.class);
        }else {
            return getCameraPreviewLayout();
        }
    }

    @Override
    public CameraInterface.Parameter getParameters() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47, new Class[0], CameraInterface.Parameter.class)){
            return (CameraInterface.Parameter)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47, new Class[0], CameraInterface.Parameter.class);
        }else {
            return getCameraParameters();
        }
    }

    @Override
    public int getRadioTop() {
        return radioTop;
    }

    @Override
    public float getRadio() {
        return previewRatio;
    }

    @Override
    public IPhotoTakeAction getPhotoTakeImpl() {
        return sceneRenderConfig;
    }

    /**
     * 获得当前贴纸id
     */
    @Override
    public int getPasterId() {
        // The numeric id of the applied template, -1 if none was applied.
        return currentPasterId;
    }
    @Override
    public int getCurrentCameraId() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Integer.TYPE)){
            return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Integer.TYPE);
        }else {
            return getCameraId();
        }
    }

    @Override
    public int getSPStatus(String key, int defaultValue) {
        if(PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 49, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)){
            return (Integer)PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 49, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        }else {
            if (statusManager == null)
                statusManager = new StatusManager(this);
            return statusManager.getSPStatus(key, defaultValue);
        }
    }

    @Override
    public void setSPStatus(String key, int value) {
        if(PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 50, new Class[]{String.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 50, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        }else {
            if (statusManager == null)
                statusManager = new StatusManager(this);
            statusManager.setSPStatus(key, value);
        }
    }

    @Override
    public void setSPStatus(String key, boolean value) {
        if(PatchProxy.isSupport(new Object[]{key, new Byte(value?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 51, new Class[]{String.class, boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 51, new Class[]{String.class, boolean.class}, Void.TYPE);
        }else {
            if (statusManager == null)
                statusManager = new StatusManager(this);
            statusManager.setSPStatusBoolean(key, value);
        }
    }

    @Override
    public String getSPStatus(String key, String defaultValue) {
        if(PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 52, new Class[]{String.class, String.class}, String.class)){
            return (String)PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 52, new Class[]{String.class, String.class}, String.class);
        }else {
            if (statusManager == null)
                statusManager = new StatusManager(this);
            return statusManager.getSPStatusString(key, defaultValue);
        }
    }

    @Override
    public void setSPStatus(String key, String value) {
        if(PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 53, new Class[]{String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 53, new Class[]{String.class, String.class}, Void.TYPE);
        }else {
            if (statusManager == null)
                statusManager = new StatusManager(this);
            statusManager.setSPStatusString(key, value);
        }
    }

    @Override
    public boolean getIsFromGallery() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54, new Class[0], Boolean.TYPE)){
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54, new Class[0], Boolean.TYPE);
        }else {
            if ("camera_from_publish_gallery".equals(fromSource)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public ICamMenuCallBack getMenuCallback() {
        return this;
    }

    @Override
    public void setParameter(CameraInterface.Parameter parameter, boolean reset) {
        if(PatchProxy.isSupport(new Object[]{parameter, new Byte(reset?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 55, new Class[]{CameraInterface.Parameter.class, boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{parameter, new Byte(reset?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 55, new Class[]{CameraInterface.Parameter.class, boolean.class}, Void.TYPE);
        }else {
            setCameraParameters(parameter, reset);
        }
    }

    @Override
    public void setPhotoGraphViewSize(int width, int height, int top_y) {
        if(PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(top_y)}, this, changeQuickRedirect, false, 56, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(top_y)}, this, changeQuickRedirect, false, 56, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }else {
            if (photoGraphView != null)
                photoGraphView.setPhotoViewSizeAndLocation(width, height, top_y);
        }
    }

    @Override
    public void setAlbumHideViewBackground(String path) {
        if(PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 57, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 57, new Class[]{String.class}, Void.TYPE);
        }else {
            CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance().autoRoateByExif().defaultImage(com.bellaza.app.camera.R.drawable.bussiness_default_photo)
                    .failedImage(com.bellaza.app.camera.R.drawable.bussiness_default_photo).roundCornerRadius(8.0f).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
            ImageLoaderHelper.loadImage(albumHideView, path, config);
        }
    }

    @Override
    public void setPasterGuide(BeanStickerTemplateLocal pasterInfo) {
        if(PatchProxy.isSupport(new Object[]{pasterInfo}, this, changeQuickRedirect, false, 58, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{pasterInfo}, this, changeQuickRedirect, false, 58, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE);
        }else {
            if (mShowLivePaster && pasterInfo != null) {
                mShowLivePaster = false;
                if (pasterFetchPending) {
                    pasterPosition = 1;
                    applyPaster(pasterInfo);
                }
            }
        }
    }

    @Override
    public void switchToCameraPreviewMode() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 59, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 59, new Class[0], Void.TYPE);
        }else {
            setPreviewUiVisible(true);
        }
    }

    @Override
    public void openCamera() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 60, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 60, new Class[0], Void.TYPE);
        }else {
            mCameraView.openCamera(getCurrentCameraId());
            capturing = false;
        }
    }

    @Override
    public void switchToPhotoPreviewMode(String path) {
        if(PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 61, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 61, new Class[]{String.class}, Void.TYPE);
        }else {
            photoGraphView.loadCameraPhoto2(cameraPhotoView, path);
        }
    }

    @Override
    public void gotoPreviewMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 62, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 62, new Class[0], Void.TYPE);
        } else {
            if ( bottomView.getCurrUIMode() != 1 ) {
                bottomView.switchMode( 1 );
                indicatorView.setVisibility(View.GONE);
                headerView.showHeadMenuBar(false);
                cameraPhotoView.setVisibility( View.VISIBLE );
            }
        }
    }

    @Override
    public void backToNormal() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 63, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 63, new Class[0], Void.TYPE);
        }else {
            if(indicatorView.getVisibility() == View.GONE){
                indicatorView.setVisibility(View.VISIBLE);
                bottomView.switchMode(0);
            }
            if (photobarView != null) {
                photobarView.clearSelect();
            }
            headerView.showHeadMenuBar(true);
            cameraPhotoView.setVisibility( View.GONE );
        }
    }

    @Override
    public void beautySwitch(int level) {
        if(PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 64, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 64, new Class[]{Integer.TYPE}, Void.TYPE);
        }else {
            if ( level == 0 ) {
                sceneRenderConfig.switchJniBeauty( false, level );
            } else {
                sceneRenderConfig.switchJniBeauty( true, level );
            }
            beautyLevel = level;
            stickerCalculator.updateCurrentDistort( false, sceneRenderConfig.getCurrentDistortId() );
            resetDistortIfNeeded();
        }
    }

    @Override
    public void onFilterChanged(FilterInfo info) {
        if(PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 65, new Class[]{FilterInfo.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 65, new Class[]{FilterInfo.class}, Void.TYPE);
        }else {
            if (filterTipView != null) {
                if (filterTipAnimator != null)
                    filterTipAnimator.cancel();
                filterTipView.setText(info.name);
                filterTipView.clearAnimation();
                final float alpha = filterTipView.getAlpha();
                filterTipAnimator = ObjectAnimator.ofFloat(filterTipView, "alpha", alpha, 1.0f, 1.0f, 1.0f, 0.5f, 0f);
                filterTipAnimator.setDuration(1500).start();
                currentFilter = info;

                sceneRenderConfig.onFilterChanged(info);

                StatisticsUtil.Umeng.onEvent( this, R.string.um_each_fliter_click ); // 每个滤镜点击次数
                final ContentValues values=new ContentValues();
                values.put( "filter_id",info.key );
                StatisticsUtil.post(this, R.string.um_each_fliter_click ,values);
            }
        }
    }

    @Override
    public void onIndicatorClick(View view, int itemId, int action) {
        if ( PatchProxy.isSupport( new Object[]{view, new Integer(itemId), new Integer(action)}, this, changeQuickRedirect, false, 66, new Class[]{View.class, int.class, int.class}, Void.TYPE ) ) {
            PatchProxy.accessDispatch( new Object[]{view, new Integer(itemId), new Integer(action)}, this, changeQuickRedirect, false, 66, new Class[]{View.class, int.class, int.class}, Void.TYPE );
        } else {
            //关掉引导气泡
            bubbleEnabled = false;
            setRecordToastVisible( false );

            if ( itemId == 1 ) // 滤镜
            {
                int duration = 150;
                int height = filterView.getAnimHeight();
                if (!photobarView.haveImage()) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        indicatorView.animate().setDuration( duration ).translationY( 0 ).start();
                        filterView.show( true );
                        bottomView.showShadow( true );
                    } else if (action == MotionEvent.ACTION_UP) {
                        indicatorView.animate().setDuration( duration ).translationY( height ).start();
                        filterView.hide( true );
                        bottomView.showShadow( false );
                    } else {

                        if (filterView.isShowing()) {
                            indicatorView.animate().translationY( height ).start();
                            filterView.hide( true );
                            bottomView.showShadow( false );
                        } else {
                            indicatorView.animate().translationY( 0 ).start();
                            filterView.show( true );
                            bottomView.showShadow( true );
                        }
                    }
                } else {
                    showPhotoBar( false );
                }
            } else if ( itemId == 0 ) { // 贴纸
                if (action == MotionEvent.ACTION_DOWN) {
                    setPasterPanelVisible( true );
                } else if (action == MotionEvent.ACTION_UP) {
                    setPasterPanelVisible( false );
                }
            }
        }
    }

    @Override
    public void onSwitchCamera() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 67, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 67, new Class[0], Void.TYPE);
        }else {
            mCameraView.switchCamera();
        }
    }
    @Override
    public void switchFilter(boolean next) {
        if ( PatchProxy.isSupport( new Object[]{new Byte(next?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 68, new Class[]{boolean.class}, Void.TYPE ) ) {
            PatchProxy.accessDispatch( new Object[]{new Byte(next?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 68, new Class[]{boolean.class}, Void.TYPE );
        } else {
            if ( photoGraphView.getVisibility() != View.VISIBLE ) {
                int configId = next ? 4001 : 4002;

                //前置摄像头统计
                if (mCameraView.getCurrentCameraId() == 1) {
                    StatisticsUtil.Umeng.onEvent( this, R.string.um_before_switch_fliter );
                } else {
                    StatisticsUtil.Umeng.onEvent( this, R.string.um_after_switch_fliter );
                }

                notifyConfigChanged( configId );
            }
        }
    }

    @Override
    public void onBottomClick(View view, int button, int action) {
        if ( PatchProxy.isSupport( new Object[]{view, new Integer(button), new Integer(action)}, this, changeQuickRedirect, false, 69, new Class[]{View.class, int.class, int.class}, Void.TYPE ) ) {
            PatchProxy.accessDispatch( new Object[]{view, new Integer(button), new Integer(action)}, this, changeQuickRedirect, false, 69, new Class[]{View.class, int.class, int.class}, Void.TYPE );
        } else {
            if ( button == 0 ) { // 相册
                if (isDoubleClick()) {
                    return;
                }
                handleAlbumClick();
            } else if ( button == 1 ) { // 拍照
                bubbleEnabled = false;
                setRecordToastVisible(false);
                if (capturing) {
                    return;
                }

                StatisticsUtil.Umeng.onEvent( R.string.um_paizhao_button_click );
                final ContentValues values = new ContentValues();
                values.put( "paster_id", pasterId );
                values.put( "filter_id", filterView.getCurrentFilterKey() );
                values.put( "type", "1" );
                StatisticsUtil.post(getApplicationContext(), R.string.um_paizhao_button_click ,values );

                if (isDoubleClick()) {
                    return;
                }

                reportTakePictureStats();
                takePicture();
            } else if ( button == 2 ) {
                // 下一步
                StatisticsUtil.Umeng.onEvent( R.string.um_nextstep_click );
                final ContentValues values = new ContentValues();
                values.put( "paster_id", pasterId );
                values.put( "filter_id", filterView.getCurrentFilterKey() );
                values.put( "type", "1" );
                StatisticsUtil.post(getApplicationContext(), R.string.um_nextstep_click ,values );
                onNextStepClick();
            } else if (button == 4 ){
                if(photobarView.getAdapter().getDatas() != null && photobarView.getAdapter().getDatas().size()>0){
                    return;
                }
                StatisticsUtil.Umeng.onEvent( R.string.um_paizhao_button_click );
                final ContentValues values = new ContentValues();
                values.put( "paster_id", pasterId );
                values.put( "filter_id", filterView.getCurrentFilterKey() );
                values.put( "type", "2" );
                StatisticsUtil.post(getApplicationContext(), R.string.um_paizhao_button_click ,values );
                // 开始录像
                StatisticsUtil.Umeng.onEvent( R.string.um_client_video_longclickshoot_30 );
                ContentValues values1 = new ContentValues();
                values1.put( "paster_id", pasterId );
                values1.put( "filter_id", filterView.getCurrentFilterKey() );
                StatisticsUtil.post(getApplicationContext(), R.string.um_client_video_longclickshoot_30 ,values1 );
                startVideoRecord();
                bubbleEnabled = false;
                setRecordToastVisible(false);
            } else if (button == 5){
                StatisticsUtil.Umeng.onEvent(R.string.um_client_video_clickendshoot_30);
                ContentValues values1 = new ContentValues();
                values1.put( "paster_id", pasterId );
                values1.put( "filter_id", filterView.getCurrentFilterKey() );
                StatisticsUtil.post(getApplicationContext(),R.string.um_client_video_clickendshoot_30,values1);
                // 结束录像
                stopVideoRecord();
            }
        }
    }

    /**
     * 拍照
     */
    public void takePicClick() {
        // Same capture path as bottom button 1 but with both guards ahead of the statistic, so a
        // blocked click posts nothing.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 70, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 70, new Class[0], Void.TYPE);
        }else {
            bubbleEnabled = false;
            setRecordToastVisible(false);
            if (capturing) {
                return;
            }
            if (isDoubleClick()) {
                return;
            }
            StatisticsUtil.Umeng.onEvent( R.string.um_paizhao_button_click );
            ContentValues values = new ContentValues();
            values.put( "paster_id", pasterId );
            values.put( "filter_id", filterView.getCurrentFilterKey() );
            values.put( "type", "1" );
            StatisticsUtil.post(getApplicationContext(), R.string.um_paizhao_button_click ,values );

            reportTakePictureStats();
            takePicture();
        }
    }

    /**
     * 录像
     */
    public void startRecordClick() {
        // Recording starts only when the strip is empty, since photos and video are not mixed.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 71, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 71, new Class[0], Void.TYPE);
        }else {
            if(photobarView.getAdapter().getDatas() != null && photobarView.getAdapter().getDatas().size()>0){
                return;
            }
            startVideoRecord();
            bubbleEnabled = false;
            setRecordToastVisible(false);
        }
    }

    /**
     * 开始录像
     */
    private void startVideoRecord() {
        // Below API 18 a toast on the UI thread explains that video is unsupported, and nothing
        // starts. Otherwise it stores the start time and gives the renderer the current device
        // orientation before starting, so the output is rotated to match, then hides the capture
        // UI.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 72, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 72, new Class[0], Void.TYPE);
        } else {
            if (Build.VERSION.SDK_INT < 18) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 116, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 116, new Class[0], Void.TYPE);
                        } else {
                            ToastUtil.showTextShort(CommonCameraActivity.this, "系统版本过低,不支持录视频");
                        }
                    }
                });
                return;
            }
            recordStartTime = System.currentTimeMillis();
            mRenderer.setCameraDegreeRecord(Accelerometer.getDirection());
            videoRecordHelper.startRecord();//开始录像
            LogUtil.e("TEST", "startRecord");
            setRecordUiVisible(true);
        }
    }

    /**
     * 结束录像
     */
    private void stopVideoRecord() {
        // Does nothing below API 18. The elapsed time is in milliseconds despite its name: under
        // 1000 ms the file path is cleared before the file is deleted on the UI thread, so
        // onSlideVideoRecordSuccess cannot hand on a fragment shorter than one second.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], Void.TYPE);
        } else {
            if (Build.VERSION.SDK_INT >= 18) {
                LogUtil.e("TEST", "stopRecord");
                long duringSeconds = (System.currentTimeMillis() - recordStartTime);
                videoRecordHelper.stopRecord(false);//录像结束
                if (duringSeconds < 1000) {
                    final String shortFilePath = videoRecordHelper.getFilePath();
                    videoRecordHelper.setFilePath("");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 118, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 118, new Class[0], Void.TYPE);
                            } else {
                                String audioFilePath = shortFilePath;
                                if (audioFilePath != null) {
                                    FileUtil.deleteFile(new File(audioFilePath));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 草稿回调
     */
    @Override
    public void onDraftClick(View view, int id) {
        // Id 0 keeps the draft: it clears staged layers and photo tags, opens the photo editor,
        // closes the camera and finishes. Id 1 discards the draft by resetting the publish
        // preferences. Any other id does nothing.
        if(PatchProxy.isSupport(new Object[]{view, new Integer(id)}, this, changeQuickRedirect, false, 74, new Class[]{View.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view, new Integer(id)}, this, changeQuickRedirect, false, 74, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        }else {
            // 保留素材，进入编辑页面
            if (id == 0) {
                clearPassedPublishData();
                if ( BigObject.Tag.sPhotoTag != null ) {
                    BigObject.Tag.sPhotoTag.clear();
                }
                StatisticsUtil.Umeng.onEvent( this, R.string.um_paizhao_fabufail_keeponfabu20 );
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(this, Router.getActivityClassName("publish2/photoedit")));
                if (fromNewGuide) {
                    intent.putExtra( "from_new_guide", true );
                }
                InLauncher.startActivity(this, intent);
                overridePendingTransition( R.anim.delegate_activity_bottom_in, 0 );
                mCameraView.closeCamera();
                finish();
                return;
            } else if (id == 1) {
                PublishHelper.getInstance( getApplicationContext() ).resetSharePreference();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], Void.TYPE);
        }else {
            //拍照预览页面
            if (photoGraphView.getVisibility() == View.VISIBLE) {
                photoGraphView.goBack();
                return;
            }

            if ( livePasterView.getVisibility() == View.VISIBLE ) {
                setPasterPanelVisible( false );
                indicatorView.onPasterHidden();
                return;
            } else if ( filterView.isShowing() ) {
                setFilterPanelVisible( false );
                indicatorView.backHide();
                indicatorView.onFilterHidden();
                return;
            }

            if ( "camera_from_one_key_use".equals( fromSource ) ) {
                if(BigObject.Tag.sPhotoTag != null) {
                    BigObject.Tag.sPhotoTag.clear();
                }

                BigObject.Tag.sPhotoTag = null;
            }

            super.onBackPressed();
        }
    }

    /**
     * 使用音量键拍照
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the sticker panel is open, any key press closes it and is consumed. Volume keys
        // take a photo unless a capture or recording is under way, and are consumed in every case
        // so the volume does not change.
        if(PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 76, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 76, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }else {
            if(livePasterView.getVisibility() == View.VISIBLE){
                setPasterPanelVisible( false );
                indicatorView.onPasterHidden();
                return true;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (capturing) {
                        return true;
                    }
                    if(videoRecordHelper.getIsRecord()){
                        return true;
                    }else{
                        takePicture();
                    }
                    return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示滤镜
     *
     * @param isOpen
     */
    private void setFilterPanelVisible(boolean isOpen) {
        // Opening sets the indicator to translationY 0; closing moves it down by
        // filterView.getAnimHeight in pixels, together with the panel and the shadow.
        if(PatchProxy.isSupport(new Object[]{new Byte(isOpen?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 77, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpen?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 77, new Class[]{boolean.class}, Void.TYPE);
        }else {
            if (isOpen) {
                indicatorView.animate().translationY( 0 ).start();
                filterView.show(true);
                bottomView.showShadow(true);
            } else {
                indicatorView.animate().translationY(filterView.getAnimHeight()).start();
                filterView.hide(true);
                bottomView.showShadow(false);
            }
        }
    }

    /**
     * 显示贴纸
     *
     * @param isOpen
     */
    private void setPasterPanelVisible(boolean isOpen) {
        // User-driven panel toggles use 300 ms; resume opens with 100 ms through
        // animatePasterPanel directly.
        if(PatchProxy.isSupport(new Object[]{new Byte(isOpen?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 78, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpen?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 78, new Class[]{boolean.class}, Void.TYPE);
        }else {
            animatePasterPanel(isOpen, 300);
        }
    }

    /**
     * 设置贴纸view显示隐藏
     * @param isOpen
     * @param duration
     */
    private void animatePasterPanel(boolean isOpen, int duration) {
        // Running animations on all four views are cancelled first so a quick reopen does not
        // fight a closing one. drafts is true when the filter panel sits at translationY 0, and
        // only then is its alpha animated. Opening slides the panel up from its own height, fades
        // the bar, indicator and strip and swaps in the floating shutter. Closing reverses this
        // and sets the panel GONE when the slide ends or is cancelled.
        if(PatchProxy.isSupport(new Object[]{new Byte(isOpen?(byte)1:(byte)0), new Integer(duration)}, this, changeQuickRedirect, false, 79, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpen?(byte)1:(byte)0), new Integer(duration)}, this, changeQuickRedirect, false, 79, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE);
        }else {
            boolean drafts = filterView.getTranslationY() == 0 ? true : false;
            livePasterView.animate().cancel();
            bottomView.animate().cancel();
            filterView.animate().cancel();
            indicatorView.animate().cancel();

            int height = livePasterView.getRealHeightPx();
            if (isOpen) {
                // With the bubble still allowed, the toast is hidden and the bar shrunk to 90 dp
                // while the panel covers it, then restored to 130 dp on close.
                if (bubbleEnabled && recordToastView.getVisibility() != View.GONE) {
                    ViewGroup.LayoutParams params = bottomView.getLayoutParams();
                    params.height = DisplayUtil.dip2px(90);
                    bottomView.setLayoutParams(params);
                    recordToastView.setVisibility(View.GONE);
                }
                livePasterView.setTranslationY(height);
                livePasterView.setVisibility(View.VISIBLE);
                livePasterView.animate().translationY(0).setDuration(duration).setListener(new DefaultAnimatorListener()).start();
                bottomView.animate().alpha(0).setDuration(duration).start();
                if (drafts) {
                    filterView.animate().alpha(0).setDuration(duration).start();
                }
                if(photobarView.isShowing()){
                    photobarView.animate().alpha( 0 ).setDuration( duration ).start();
                }
                bottomView.getCaptureView().getIvCaptureNormal().setVisibility( View.GONE );
                suspendRecordView.setVisibility(View.VISIBLE);//显示新的shuttle
                suspendRecordView.post(new Runnable() {
                    @Override
                    public void run() {
                        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 119, new Class[0], Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 119, new Class[0], Void.TYPE );
                        } else {
                            suspendRecordView.littleAniamtion(duration);//显示小动画
                        }
                    }
                });

                indicatorView.animate().alpha(0).setDuration(duration).start();
            } else {
                if (bubbleEnabled && recordToastView.getVisibility() != View.VISIBLE) {
                    ViewGroup.LayoutParams params = bottomView.getLayoutParams();
                    params.height = DisplayUtil.dip2px(130);
                    bottomView.setLayoutParams(params);
                    recordToastView.setVisibility(View.VISIBLE);
                }
                livePasterView.animate().translationY(height).setDuration(duration).setListener(new DefaultAnimatorListener() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if ( PatchProxy.isSupport( new Object[]{animation}, this, changeQuickRedirect, false, 120, new Class[]{Animator.class}, Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[]{animation}, this, changeQuickRedirect, false, 120, new Class[]{Animator.class}, Void.TYPE );
                        } else {
                            super.onAnimationEnd( animation );
                            livePasterView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if ( PatchProxy.isSupport( new Object[]{animation}, this, changeQuickRedirect, false, 121, new Class[]{Animator.class}, Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[]{animation}, this, changeQuickRedirect, false, 121, new Class[]{Animator.class}, Void.TYPE );
                        } else {
                            super.onAnimationCancel( animation );
                            livePasterView.setVisibility(View.GONE);
                        }
                    }

                }).start();
                bottomView.animate().alpha(1).setDuration(duration).start();
                if (drafts) {
                    filterView.animate().alpha(1).setDuration(duration).start();
                }
                if(photobarView.isShowing()){
                    photobarView.animate().alpha( 1 ).start();
                }
                bottomView.getCaptureView().getIvCaptureNormal().setVisibility( View.VISIBLE );
                suspendRecordView.post(new Runnable() {
                    @Override
                    public void run() {
                        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 122, new Class[0], Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 122, new Class[0], Void.TYPE );
                        } else {
                            suspendRecordView.bigAnimation(duration);
                        }
                    }
                });

                indicatorView.animate().alpha(1).setDuration(duration).start();
            }
        }
    }

    /**
     * 展示相片
     *
     * @param show
     */
    public void showPhotoBar(boolean show) {
        // Brings the indicator back and shows the shadow. With true, it acts only when the filter
        // panel is open: the panel slides away and the strip shows at its end. With false, an open
        // filter panel does the same; otherwise the strip slides down by the filter panel's height
        // and the filter panel shows at its end.
        if(PatchProxy.isSupport(new Object[]{new Byte(show?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 80, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(show?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 80, new Class[]{boolean.class}, Void.TYPE);
        }else {
            if (!indicatorView.isShowing()) {
                indicatorView.animate().setDuration( 150 ).translationY( 0 ).start();
            }
            bottomView.showShadow(true);
            if (show) {
                if (filterView.isShowing()) {

                    // 对相片的显示
                    filterView.animate().setDuration( 150 ).translationY( DisplayUtil.dip2px( filterView.getAnimHeight() ) ).alpha( 0 ).setListener( new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            if ( PatchProxy.isSupport( new Object[]{arg0}, this, changeQuickRedirect, false, 123, new Class[]{Animator.class}, Void.TYPE ) ) {
                                PatchProxy.accessDispatch( new Object[]{arg0}, this, changeQuickRedirect, false, 123, new Class[]{Animator.class}, Void.TYPE );
                            } else {
                                filterView.animate().setListener(null);
                                photobarView.show(true);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {
                        }
                    }).start();
                }
            } else {
                if (filterView.isShowing()) {
                    filterView.animate().setDuration( 150 ).translationY( DisplayUtil.dip2px( filterView.getAnimHeight() ) ).alpha( 0 ).setListener( new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            if ( PatchProxy.isSupport( new Object[]{arg0}, this, changeQuickRedirect, false, 124, new Class[]{Animator.class}, Void.TYPE ) ) {
                                PatchProxy.accessDispatch( new Object[]{arg0}, this, changeQuickRedirect, false, 124, new Class[]{Animator.class}, Void.TYPE );
                            } else {
                                filterView.animate().setListener(null);
                                photobarView.show(true);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {
                        }
                    }).start();
                } else {
                    photobarView.animate().setDuration( 150 ).translationY( DisplayUtil.dip2px( filterView.getAnimHeight() ) ).alpha( 0 ).setListener( new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            if ( PatchProxy.isSupport( new Object[]{arg0}, this, changeQuickRedirect, false, 125, new Class[]{Animator.class}, Void.TYPE ) ) {
                                PatchProxy.accessDispatch( new Object[]{arg0}, this, changeQuickRedirect, false, 125, new Class[]{Animator.class}, Void.TYPE );
                            } else {
                                photobarView.animate().setListener(null);
                                filterView.show(true);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Accepts a click only if more than 500 ms passed since the last accepted one: clicks at 1000
     * and 1300 ms give false then true, and a click at 1600 ms gives false again because the
     * timestamp moves only on accepted clicks.
     */
    private boolean isDoubleClick() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 81, new Class[0], Boolean.TYPE)){
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 81, new Class[0], Boolean.TYPE);
        }else {
            long time = System.currentTimeMillis();
            // 防止连点
            if (time - lastClickTime > 500L) {
                lastClickTime = time;
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * =============================BaseRenderer的实现和相应算法 BEGIN===========
     */

    @Override
    public CommonRenderer getRenderer() {

        // Both getters return the base class's renderer that sceneRenderConfig wraps.
        return mRenderer;
    }

    @Override
    public CommonRenderer getCommonRender() {

        return mRenderer;
    }

    /**
     * No shape detector is used on this screen.
     */
    @Override
    public ShapeObjectDetect getShapeObjectDetect() {

        return null;
    }

    @Override
    public void runOnDraw(Runnable runnable) {
        if(PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 82, new Class[]{Runnable.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 82, new Class[]{Runnable.class}, Void.TYPE);
        }else {
            mRunOnPreview.add(runnable);
        }
    }

    @Override
    public void runAll(ConcurrentLinkedQueue< Runnable > queue) {
        if(PatchProxy.isSupport(new Object[]{queue}, this, changeQuickRedirect, false, 83, new Class[]{ConcurrentLinkedQueue.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{queue}, this, changeQuickRedirect, false, 83, new Class[]{ConcurrentLinkedQueue.class}, Void.TYPE);
        }else {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /**
     * ============================BaseRenderer的实现和相应算法 END===========
     */

    @Override
    public void onFaceDetected(int width, int height, int rotation, int degrees, FaceInfo faceInfo) {

    }

    /**
     * Detection runs inline in previewCallback, so these detection callbacks have nothing to do.
     */
    @Override
    public void onFlatDetected(SmoothObjectInfo smoothObject) {

    }

    @Override
    public void onOvalDetected(List< EcllipseObjectInfo > eclipseObjects) {

    }

    @Override
    public void onHumanDetected(HumanObjectInfo human) {

    }

    @Override
    public void onPetDetected(float[] pet) {

    }

    /**
     * Shared face detector taken from the singleton holder; previewCallback calls it once per
     * frame when detection is needed.
     */
    private FaceDetector faceDetector =  SingtonArcFaceDetector.INSTANCE().getValue();
    /**
     * Set by takePicture; launchPublish uses it to decide the editor's guide flags.
     */
    private boolean photoTaken=false;

    /**
     * Returns at once if neither stickers nor distortion are on. With a detected face, a template
     * with stickers and the sticker switch on, the shifter advances to its next bitmap. The
     * position and texture work is then queued onto the GL thread, where a failure is logged and
     * that frame is skipped. A null faceInfo is still passed to calculate.
     */
    private void drawStickerToFace( final FaceInfo faceInfo, final BeanStickerTemplateLocal template, final int cameraId, final int width, final int height, final int radius, final int degrees ) {
        if ( PatchProxy.isSupport( new Object[]{faceInfo, template, new Integer(cameraId), new Integer(width), new Integer(height), new Integer(radius), new Integer(degrees)}, this, changeQuickRedirect, false, 84, new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, int.class, int.class, int.class, int.class, int.class}, Void.TYPE ) ) {
            PatchProxy.accessDispatch( new Object[]{faceInfo, template, new Integer(cameraId), new Integer(width), new Integer(height), new Integer(radius), new Integer(degrees)}, this, changeQuickRedirect, false, 84, new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, int.class, int.class, int.class, int.class, int.class}, Void.TYPE );
        } else {
            if ( !sceneRenderConfig.isPasterOn() && !sceneRenderConfig.isDistortOn() ) {
                return;
            }
            if ( faceInfo != null && faceInfo.getCount() > 0 ) {
                if ( template != null && template.stickers != null && template.stickers.length > 0 ) {
                    if ( sceneRenderConfig.isPasterStickerOn() ) {
                        stickerShifter.switchBitmap();
                    }
                }
            }
            // 在GL线程中计算贴纸
            mRenderer.runOnDraw( new Runnable() {
                @Override
                public void run() {
                    if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 126, new Class[0], Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 126, new Class[0], Void.TYPE );
                    } else {
                        try {
                            stickerCalculator.calculate( faceInfo, template, "face", cameraId, width, height, radius, degrees, sceneRenderConfig.isPasterStickerOn(), sceneRenderConfig
                                    .isMaskOn(), sceneRenderConfig.isDistortOn() );
                            mRenderer.getStickerHandler().setTexIds( stickerCalculator.getTexureIds( "face" ) );
                            mRenderer.getMaskHandler().setTexIds( stickerCalculator.getMaskTexIds() );
                        } catch ( Exception e ) {
                            Log.e( "drawStickerToFace", "e: " + e.getMessage() );
                        }
                    }
                }
            } );
        }
    }

    /**
     * 相机预览回调
     */
    private CameraInterface.ImageCallBack previewCallback = new CameraInterface.ImageCallBack() {

        // Runs for each preview frame. It builds a rotation from the accelerometer for the
        // detector, uploads CPU pixels when OES is off, and then, only when the scene needs faces
        // and no captured photo is shown, runs detection, updates the no-face hint and the
        // stickers, and drains mRunOnPreview.
        @Override
        public void onHandle(byte[] yuv, int width, int height, int imageDegree) {
            if ( PatchProxy.isSupport( new Object[]{yuv, new Integer(width), new Integer(height), new Integer(imageDegree)}, this, changeQuickRedirect, false, 107, new Class[]{byte[].class, int.class, int.class, int.class}, Void.TYPE ) ) {
                PatchProxy.accessDispatch( new Object[]{yuv, new Integer(width), new Integer(height), new Integer(imageDegree)}, this, changeQuickRedirect, false, 107, new Class[]{byte[].class, int.class, int.class, int.class}, Void.TYPE );
            } else {
                // The fps label belongs to the UI, so the update is moved there; debug builds
                // only.
                if ( Constants.DEBUG ) {
                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 109, new Class[0], Void.TYPE ) ) {
                                PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 109, new Class[0], Void.TYPE );
                            } else {
                                fpsText.setText( "fps new:" + getRenderer().getFps() );
                            }
                        }
                    } );
                }
                int rotation = Accelerometer.getDirection();
                // On camera id 1 an odd direction has bit 2 flipped, swapping 1 and 3 while 0 and
                // 2 stay the same.
                if ( mCameraView.getCurrentCameraId() == 1 && ( rotation & 1 ) == 1 ) {
                    rotation ^= 2;
                }
                // Flip-list phones add a half turn on camera id 1: direction 1 becomes 3 after the
                // XOR, then (3 + 2) % 4 = 1. Other phones keep the value in 0 to 3.
                if ( mCameraView.getCurrentCameraId() == 1 ) {
                    // 前置摄像头在翻转机型列表中需要额外旋转180度
                    if ( PhonePerformTool.isInMobileCameraFlipList() ) {
                        rotation += 2;
                        rotation %= 4;
                    } else {
                        rotation += 0;
                        rotation %= 4;
                    }
                }
                if (!usingOes) {
                    updatePreviewBuffer(yuv, width, height);
                }

                // Skipped while a captured photo is shown, so the still image does not trigger
                // stickers or hints.
                if ( sceneRenderConfig.isNeedFaceDetect( false ) && cameraPhotoView.getVisibility() != View.VISIBLE ) {
                    FaceInfo rawFaceInfo;
                    FaceInfo cloneFaceInfo;
                    // During a shake the frame is treated as having a face, which hides the hint,
                    // and sticker maths and queued runnables wait until the shake ends.
                    if ( shakeActive ) {
                        updateNoFaceHint( true );
                    } else {
                        rawFaceInfo = faceDetector.onHandle( yuv, width, height, rotation );
                        // A result with at least one face is passed on through faceResClone; no
                        // face sends null, which drawStickerToFace still queues to the calculator.
                        if ( rawFaceInfo != null && rawFaceInfo.getCount() > 0 ) {
                            updateNoFaceHint( true );
                            cloneFaceInfo = rawFaceInfo.faceResClone();
                        } else {
                            cloneFaceInfo = null;
                            updateNoFaceHint( false );
                        }
                        drawStickerToFace( cloneFaceInfo, currentTemplate, mCameraView.getCurrentCameraId(), width, height, 0, rotation );
                        runAll( mRunOnPreview );
                    }
                }
            }
        }

        @Override
        public void onError(final String error) {
            if ( PatchProxy.isSupport( new Object[]{error}, this, changeQuickRedirect, false, 108, new Class[]{String.class}, Void.TYPE ) ) {
                PatchProxy.accessDispatch( new Object[]{error}, this, changeQuickRedirect, false, 108, new Class[]{String.class}, Void.TYPE );
            } else {
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 110, new Class[0], Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 110, new Class[0], Void.TYPE );
                        } else {
                            ErrorUtil.report( CommonCameraActivity.this, error );
                        }
                    }
                } );
            }
        }

    };
    /**
     * 相机拍照回调
     */
    private PhotoGraphView.SaveCallBack saveCallback = new PhotoGraphView.SaveCallBack() {
        @Override
        public void savePicCallBack(final File file) {
            if ( PatchProxy.isSupport( new Object[]{file}, this, changeQuickRedirect, false, 111, new Class[]{File.class}, Void.TYPE ) ) {
                PatchProxy.accessDispatch( new Object[]{file}, this, changeQuickRedirect, false, 111, new Class[]{File.class}, Void.TYPE );
            } else {

                BitmapSetMark.setMarkAndSave(CommonCameraActivity.this.getContext(),file);
                if("gallery_from_simplify_publish".equals(fromSource)){
                    //快速发布直接跳转到发布页
                    goToPublish(file.getAbsolutePath());
                }else{
                    //如果相册不为空使用填充
                    if(photobarView.haveImage()&&!(photobarView.getAdapter().getDatas().size()==1&&TextUtils.isEmpty(photobarView.getAdapter().getDatas().get(0).getPath_absolute()))){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 113, new Class[0], Void.TYPE ) ) {
                                    PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 113, new Class[0], Void.TYPE );
                                } else {
                                    photobarView.fillEmptySeatAfterCapture(file);
                                    photobarView.addPositionToSelected(0);
                                    capturing = false;
                                }
                            }
                        });

                    }else{
                        //首次照片
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 112, new Class[0], Void.TYPE ) ) {
                                    PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 112, new Class[0], Void.TYPE );
                                } else {
                                    if(!photobarView.haveImage()||(photobarView.getAdapter().getDatas().size()==1&&TextUtils.isEmpty(photobarView.getAdapter().getDatas().get(0).getPath_absolute()))){
                                        photobarView.fillEmptySeatAfterCapture(file);
                                        photobarView.addPositionToSelected(0);
                                        capturing = false;
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    };
    /**
     * Shared capture lock; see takePicture for who sets and clears it.
     */
    private boolean capturing;

    /**
     * 脸部提示,在detect回调中使用
     */
    private void updateNoFaceHint(final boolean hasHead) {
        // With stickers off the hint is simply hidden. A face resets the counter, stops any pulse
        // and hides the hint. A face-less frame counts up, and once ten frames are counted, the
        // next face-less frame shows the tip if it is not already showing. faceTipShowing stays
        // true until a face appears, so the tip pulses once per face-less stretch.
        if(PatchProxy.isSupport(new Object[]{new Byte(hasHead?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 85, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(hasHead?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 85, new Class[]{boolean.class}, Void.TYPE);
        }else {
            if ( !sceneRenderConfig.isPasterOn() ) {
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 127, new Class[0], Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 127, new Class[0], Void.TYPE );
                        } else {
                            if ( noFaceHintLayout.getVisibility() != View.GONE ) {
                                noFaceHintLayout.setVisibility( View.GONE );
                            }
                        }
                    }
                } );
                return;
            }
            if ( hasHead ) {
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 128, new Class[0], Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 128, new Class[0], Void.TYPE );
                        } else {
                            faceTipShowing = false;
                            noFaceFrames = 0;
                            if ( faceTipAnimator != null && faceTipAnimator.isRunning() ) {
                                faceTipAnimator.cancel();
                            }
                            if ( noFaceHintLayout.getVisibility() != View.GONE ) {
                                noFaceHintLayout.setVisibility( View.GONE );
                            }
                        }
                    }
                } );

            } else {
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 131, new Class[0], Void.TYPE ) ) {
                            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 131, new Class[0], Void.TYPE );
                        } else {
                            if ( noFaceFrames < 10 ) {
                                noFaceFrames++;
                            } else {
                                if ( !faceTipShowing && noFaceHintLayout.getVisibility() != View.VISIBLE ) {
                                    showNoFaceTip();
                                }
                            }
                        }
                    }
                } );
            }
        }
    }

    /**
     * Six alpha keyframes over 3000 ms give five 600 ms steps pulsing between 1 and 0.5; the
     * layout hides when the pulse ends. On cancel nothing happens here, because updateNoFaceHint
     * sets GONE itself after cancelling.
     */
    private void showNoFaceTip() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 86, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 86, new Class[0], Void.TYPE);
        }else {
            faceTipShowing = true;
            if ( faceTipAnimator != null && faceTipAnimator.isRunning() ) {
                faceTipAnimator.cancel();
            }
            noFaceHintLayout.setVisibility( View.VISIBLE );
            PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat( "alpha", 1, 0.5f, 1, 0.5f, 1, 0.5f );
            faceTipAnimator = ObjectAnimator.ofPropertyValuesHolder( faceTipView, holder1 ).setDuration( 3000 );
            faceTipAnimator.addListener( new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if ( PatchProxy.isSupport( new Object[]{animation}, this, changeQuickRedirect, false, 132, new Class[]{Animator.class}, Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[]{animation}, this, changeQuickRedirect, false, 132, new Class[]{Animator.class}, Void.TYPE );
                    } else {
                        noFaceHintLayout.setVisibility( View.GONE );
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            } );
            faceTipAnimator.start();
        }
    }

    // ===================================================比例切换回调===========
    @Override
    public void onRatioSwitchStart(float newRatio) {
        // Posted to aKeyUseView so the paster layout is saved against the old root size before the
        // ratio changes.
        if(PatchProxy.isSupport(new Object[]{new Float(newRatio)}, this, changeQuickRedirect, false, 87, new Class[]{float.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Float(newRatio)}, this, changeQuickRedirect, false, 87, new Class[]{float.class}, Void.TYPE);
        }else {
            aKeyUseView.post( new Runnable() {
                @Override
                public void run() {
                    if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 133, new Class[0], Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 133, new Class[0], Void.TYPE );
                    } else {
                        aKeyUseView.savePasterInfoBeforeSwitchRatio( newRatio, mRootWidth, mRootHeight );
                    }
                }
            } );
        }
    }

    @Override
    public void onRatioSwitch(float newRatio, int ratioTop) {
        if(PatchProxy.isSupport(new Object[]{new Float(newRatio), new Integer(ratioTop)}, this, changeQuickRedirect, false, 88, new Class[]{float.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Float(newRatio), new Integer(ratioTop)}, this, changeQuickRedirect, false, 88, new Class[]{float.class, int.class}, Void.TYPE);
        }else {
            aKeyUseView.post( new Runnable() {
                @Override
                public void run() {
                    if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 134, new Class[0], Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 134, new Class[0], Void.TYPE );
                    } else {
                        aKeyUseView.adjustPasterLayerLayoutParams( newRatio, ratioTop, mRootWidth, mRootHeight );
                    }
                }
            } );
            previewRatio = newRatio;
            radioTop = ratioTop;
            sceneRenderConfig.onRatioSwitch( newRatio, ratioTop );
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 135, new Class[0], Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 135, new Class[0], Void.TYPE );
                    } else {
                        runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 136, new Class[0], Void.TYPE ) ) {
                                    PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 136, new Class[0], Void.TYPE );
                                } else {
                                    getContainer().setBackgroundColor( 0x2c3242 );
                                }
                            }
                        } );
                    }
                }
            } );
        }
    }

    @Override
    public void onRatioSwitchFinish(float newRatio, int width, int height) {
        if ( PatchProxy.isSupport( new Object[]{new Float(newRatio), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 89, new Class[]{float.class, int.class, int.class}, Void.TYPE ) ) {
            PatchProxy.accessDispatch( new Object[]{new Float(newRatio), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 89, new Class[]{float.class, int.class, int.class}, Void.TYPE );
        } else {
            if ( mCameraView != null ) {
                if ( height > DisplayUtil.getScreenHeight() - DisplayUtil.dip2px( 48 + 12 ) ) {
                    height = DisplayUtil.getScreenHeight() - DisplayUtil.dip2px( 60 );
                }
                mCameraView.setPreviewRect( width, height );
            }
            aKeyUseView.post( new Runnable() {
                @Override
                public void run() {
                    if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 137, new Class[0], Void.TYPE ) ) {
                        PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 137, new Class[0], Void.TYPE );
                    } else {
                        aKeyUseView.restorePasterInfoAfterSwitchRatio( newRatio );
                    }
                }
            } );
        }
    }

    // ================================================================BeautyStatusChange===========
    @Override
    public void onBeautySwitchChanged(boolean open) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 90, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 90, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }else {
            // 触摸时移除引导气泡
            if (guideBubbleView != null && guideBubbleView.getParent() != null){
                upperView.removeView(guideBubbleView);
                guideBubbleView = null;
            }
            if (mCameraView.isTakingPicture()) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 91, new Class[0], GLSurfaceView.class)){
            return (GLSurfaceView)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 91, new Class[0], GLSurfaceView.class);
        }else {
            return mCameraView.getSurfaceView();
        }
    }

    /**
     * ===================================================================================视频相关实现===================================================================================
     */

    @Override
    public void setSlideProgress(float progress) {
        // Forwards the recording progress to the capture button.
        if ( PatchProxy.isSupport( new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 92, new Class[]{float.class}, Void.TYPE ) ) {
            PatchProxy.accessDispatch( new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 92, new Class[]{float.class}, Void.TYPE );
        } else {
            bottomView.getCaptureView().onSlideVideoRecordProgress( progress );
        }
    }

    @Override
    public void setSlideRecordComplete() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 93, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 93, new Class[0], Void.TYPE);
		}else {
			setRecordUiVisible(false);
			bottomView.getCaptureView().onSlideVideoRecordFinish();
		}
    }

    @Override
    public void onSlideVideoRecordError() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 94, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 94, new Class[0], Void.TYPE);
		}else {
			setRecordUiVisible(false);
			bottomView.getCaptureView().onSlideVideoRecordError();
		}
    }

    @Override
    public void onSlideVideoRecordSuccess() {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 95, new Class[0], Void.TYPE ) ) {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 95, new Class[0], Void.TYPE );
        } else {
            bottomView.getCaptureView().setViewDisplayType( 0 );
            try {
                Intent intent = new Intent( this, VideoPreviewActivity2.class );
                intent.putExtra( "ar_file", videoRecordHelper.getFilePath() );
                intent.putExtra( "pasterid", pasterId );
                intent.putExtra( "lv_jing", filterView.getCurrentFilterKey() );
                InLauncher.startActivity( this, intent );
                setRecordToastVisible( shouldShowBubble() );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the watermark drawable, uploads it as a texture and turns on the video watermark
     * with that texture and the bitmap's size; it runs on every camera open.
     */
    public void configWatermark() {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 96, new Class[0], Void.TYPE ) ) {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 96, new Class[0], Void.TYPE );
        } else {
            int resourceID = R.drawable.video_water_mark;//要显示的图片id;
            Bitmap bitmap = BitmapUtil.decodeBitmap( getResources(), resourceID );
            int textureId = OpenGLUtil.loadTexture( bitmap, -1, true );
            mRenderer.enableWaterPrinterVideo( true );
            mRenderer.setWaterPrinterParam( textureId, bitmap.getWidth(), bitmap.getHeight(), 0.1f, 0.1f, 0.1f, 80, 1.0f, 0.0f, 3 );
        }
    }

    @Override
    public void changeVideoSize(int videoWidth, int videoHeight, int scaleType) {
        if(PatchProxy.isSupport(new Object[]{new Integer(videoWidth), new Integer(videoHeight), new Integer(scaleType)}, this, changeQuickRedirect, false, 97, new Class[]{int.class, int.class, int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(videoWidth), new Integer(videoHeight), new Integer(scaleType)}, this, changeQuickRedirect, false, 97, new Class[]{int.class, int.class, int.class}, Void.TYPE);
        }else {
            mRenderer.changeVideoSize(videoWidth, videoHeight, scaleType, getRootView().getWidth(), getRootView().getHeight());
        }
    }
}
