/*
 * Builds a fullscreen camera screen and is the base for concrete camera activities. init() reads
 * the screen size, creates one PureRender and shares it between an ARSuperCameraManager and a
 * CommonCameraView, then inflates the subclass layout into that view and makes it the content
 * view. init() must run before any other method here, because every other method works through
 * mCameraView, which it creates. Pop views are added to and removed from the camera view. Events
 * from AREventCenter reach eventHandler and go on to the subclass's onReceiveEvent until the
 * mDestroyed flag is set.
 */
package com.bellaza.artechsuper;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bellaza.artechsuper.control.ARSuperCameraManager;
import com.bellaza.artechsuper.popwindow.PopView;
import com.bellaza.camera2.BaseCameraActivity;
import com.bellaza.camera2.util.PhonePerformTool;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imagecapture.business.widget.CameraPreviewLayout;
import com.bellaza.imagecapture.business.widget.CommonCameraView;
import com.bellaza.imagecapture.business.widget.RootView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 相机主界面
 */

public abstract class ARBaseCameraActivity extends BaseCameraActivity {

    protected static final int FLAG = WindowManager.LayoutParams.FLAG_FULLSCREEN;
    protected int mRootWidth;
    protected int mRootHeight;
    protected CommonCameraView mCameraView;

    protected int mMarginLeft;
    protected int mMarginTop;
    protected float mRatio;
    protected ARSuperCameraManager mCameraManager;

    protected PureRender mRenderer;  // 底层renderer
    protected boolean mUsingOES;

    /**
     * Created in init, so it is null until init runs; a concurrent queue lets Runnables be added
     * from threads other than the one that reads it.
     */
    protected ConcurrentLinkedQueue<Runnable> mRunOnPreview;

    public void init() {
        getWindow().setFlags(FLAG, FLAG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayUtil.init(getApplicationContext());
        mRootWidth = DisplayUtil.getScreenWidth();
        mRootHeight = DisplayUtil.getScreenHeight();
        // Width over height, for example 1080 / 1920 = 0.5625 on a portrait screen; the manager
        // gets this value together with the zero margins set below.
        mRatio = (float) mRootWidth / (float) mRootHeight * 1.0f;

        mMarginLeft = 0;
        mMarginTop = 0;

        KtImageFilterTools filterTool = SingtonFilterTool.INSTANCE().getValue();
        // The subclass's getSolutionLevel() is read here, so it must already return a usable value
        // when init runs.
        mRenderer = new PureRender(this, filterTool, getSolutionLevel());

        mUsingOES = PhonePerformTool.isUsingOES();
        // The renderer must learn whether OES is used before the manager and the camera view are
        // given it.
        mRenderer.enableOES(mUsingOES);

        mCameraManager = new ARSuperCameraManager(this, mRatio, mMarginLeft, mMarginTop);
        mCameraManager.setRenderer(mRenderer);

        mCameraView = new CommonCameraView(this, mCameraManager, mCameraManager,mCameraManager);
        mCameraView.onCreate();
        mCameraView.setRenderer(mRenderer);
        mCameraView.init();
        mCameraView.resetSurfaceBg();

        // Inflating with mCameraView as the parent puts the subclass layout inside the camera
        // view, so its widgets sit in the same container as the preview.
        getLayoutInflater().inflate(setContentViewResId(), mCameraView);
        setContentView(mCameraView);

        mRunOnPreview = new ConcurrentLinkedQueue<>();

        // The event center holds one listener, so this replaces any handler registered earlier.
        AREventCenter.getInstance().registerListener(eventHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the center's single listener slot, so sendEvent no longer reaches this activity.
        AREventCenter.getInstance().removeListener();
        mCameraView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCameraView.onPause();
    }

    // =========================================== pop-view相关 start =======================================

    public void showPopView(PopView view, ViewGroup.LayoutParams layoutParams) {
        // A null view is ignored; when layoutParams is null the view is added with the container's
        // default layout params.
        if(view != null){
            if(layoutParams == null){
                mCameraView.addView(view);
            }else{
                mCameraView.addView(view, layoutParams);
            }

        }
    }

    public void showPopView(PopView view) {
        showPopView(view, null);
    }

    public void removePopView(PopView view) {
        if(view != null){
            mCameraView.removeView(view);
        }
    }

    // =========================================== pop-view相关 end =======================================

    /**
     * 相机相关
     */
    public RootView getContainer() {
        return mCameraView.getContainer();
    }

    public int getCameraId() {
        return mCameraView.getCurrentCameraId();
    }

    public CameraPreviewLayout getCameraPreviewLayout() {
        return mCameraView.getPreviewLayout();
    }

    public CameraInterface.Parameter getCameraParameters(){
        return mCameraView.getParameters();
    }

    public void setCameraParameters(CameraInterface.Parameter param, boolean isVertical){
        mCameraView.setParameters(param, isVertical);
    }

    public void setCameraPreviewCallback(CameraInterface.ImageCallBack imagePreCallback){
        mCameraView.setCameraPreviewCallback(imagePreCallback);
    }

    public abstract int getSolutionLevel();

    public abstract int setContentViewResId();

    /**
     * A Handler built with no Looper argument is bound to the looper of the thread that constructs
     * the activity, so onReceiveEvent runs on that thread.
     */
    private Handler eventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that are still queued when the activity is destroyed are dropped here.
            if (!mDestroyed) {
                onReceiveEvent(msg);
            }
        }
    };

    public abstract void onReceiveEvent(Message msg);

}
