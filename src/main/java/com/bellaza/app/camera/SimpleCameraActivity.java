/*
 * Base for full-screen camera screens. onCreate builds one renderer from the shared filter tools
 * and wires it into a CommonCameraManager and a CommonCameraView. It then inflates the subclass
 * layout into that view and shows it. The camera view receives the pause and destroy calls and
 * serves every camera getter and setter here, so those work only after onCreate. Subclasses supply
 * the renderer's solution level and the layout resource. The activity registers with ViewServer on
 * create, takes focus there on resume and unregisters on destroy.
 */
package com.bellaza.app.camera;

import android.os.Bundle;
import android.view.WindowManager;

import com.bellaza.camera2.BaseCameraActivity;
import com.bellaza.imagecapture.business.widget.CameraPreviewLayout;
import com.bellaza.imagecapture.business.widget.CommonCameraView;
import com.bellaza.imagecapture.business.widget.RootView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.imageprocessor.renderer.CommonRenderer;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.lib.in.delegate.util.CostUtils;
import com.bellaza.rec.camera.ViewServer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class SimpleCameraActivity extends BaseCameraActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root view of the screen, created in onCreate and null until then.
     */
    protected CommonCameraView mCameraView;
    /**
     * The same instance is passed as three constructor arguments of the camera view and shares its
     * renderer.
     */
    protected CommonCameraManager mCameraManager;
    protected CommonRenderer mRenderer;
    protected ConcurrentLinkedQueue<Runnable> mRunOnPreview;
    /**
     * Used as both the flags and the mask in setFlags, so only the full-screen bit is changed and
     * other window flags stay as they were.
     */
    protected static final int FLAG = WindowManager.LayoutParams.FLAG_FULLSCREEN;
    protected int mRootWidth, mRootHeight;
    public boolean mIsFirstCome = true;
    public boolean mShowLivePaster = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each method here first checks PatchProxy. When changeQuickRedirect supports the call,
        // the dispatched code runs instead and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 193, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 193, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(FLAG, FLAG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // DisplayUtil must be initialised before its screen size getters are read on the next two
        // lines.
        DisplayUtil.init(getApplicationContext());
        mRootWidth = DisplayUtil.getScreenWidth();
        mRootHeight = DisplayUtil.getScreenHeight();
        CostUtils.start();
        // The filter tools come from the singleton that Application.initFilters prepares in the
        // main process.
        KtImageFilterTools filterTools = SingtonFilterTool.INSTANCE().getValue();
        mRenderer = new CommonRenderer(this, filterTools, getSolutionLevel());
        mCameraManager = new CommonCameraManager(this);
        mCameraManager.setRenderer(mRenderer);

        // The manager and the view both receive the same renderer, so preview drawing goes through
        // one renderer.
        mCameraView = new CommonCameraView(this, mCameraManager, mCameraManager, mCameraManager);
        mCameraView.setBackgroundColor(0xff000000);
        // The view is created, given the renderer and only then initialised, and the subclass
        // layout is added afterwards.
        mCameraView.onCreate();
        mCameraView.setRenderer(mRenderer);
        mCameraView.init();
        // Passing the camera view as the root attaches the inflated layout to it, after the
        // children the view already holds.
        getLayoutInflater().inflate(setContentViewResId(), mCameraView);
        setContentView(mCameraView);
        // A ConcurrentLinkedQueue allows runnables to be added and polled from different threads
        // without locking.
        mRunOnPreview = new ConcurrentLinkedQueue<Runnable>();
        // Pairs with setFocusedWindow in onResume and removeWindow in onDestroy.
        ViewServer.get(this).addWindow(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        ViewServer.get(this).setFocusedWindow(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 195, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 195, new Class[0], Void.TYPE);
            return;
        }
        // The camera view is torn down before the base activity's onDestroy runs.
        mCameraView.onDestroy();
        super.onDestroy();
        ViewServer.get(this).removeWindow(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 196, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 196, new Class[0], Void.TYPE);
            return;
        }
        // The camera view is paused before the base activity's onPause.
        mCameraView.onPause();
        super.onPause();
    }

    /**
     * Read once per onCreate and passed to the CommonRenderer constructor.
     */
    public abstract int getSolutionLevel();

    public RootView getContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 197, new Class[0], RootView.class)) {
            return (RootView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 197, new Class[0], RootView.class);
        }
        return mCameraView.getContainer();
    }

    /**
     * Implemented by subclasses to return the layout resource that onCreate inflates into the
     * camera view.
     */
    public abstract int setContentViewResId();

    public int getCameraId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 198, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 198, new Class[0], Integer.TYPE)).intValue();
        }
        return mCameraView.getCurrentCameraId();
    }

    public CameraPreviewLayout getCameraPreviewLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], CameraPreviewLayout.class)) {
            return (CameraPreviewLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], CameraPreviewLayout.class);
        }
        return mCameraView.getPreviewLayout();
    }

    public CameraInterface.Parameter getCameraParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 200, new Class[0], CameraInterface.Parameter.class)) {
            return (CameraInterface.Parameter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 200, new Class[0], CameraInterface.Parameter.class);
        }
        return mCameraView.getParameters();
    }

    public void setCameraParameters(CameraInterface.Parameter parameters, boolean withAnim) {
        // The boolean crosses PatchProxy boxed as a Byte, 1 for true and 0 for false, while its
        // declared type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{parameters, new Byte(withAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 201, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameters, new Byte(withAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 201, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mCameraView.setParameters(parameters, withAnim);
    }

    /**
     * The callback goes straight to the camera view, and no state is kept here.
     */
    public void setCameraPreviewCallback(CameraInterface.ImageCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{callBack}, this, changeQuickRedirect, false, 202, new Class[]{CameraInterface.ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callBack}, this, changeQuickRedirect, false, 202, new Class[]{CameraInterface.ImageCallBack.class}, Void.TYPE);
            return;
        }
        mCameraView.setCameraPreviewCallback(callBack);
    }
}
