/*
 * Hosts a web page on top of the camera screen: the parent camera activity takes the layout id,
 * renderer and camera-open listener from this class, while a WebViewManager created in onCreate
 * receives each lifecycle callback and activity result right after the parent handles it. Back
 * navigation goes through the web history first and leaves the activity only when the page cannot
 * go back. Every method starts with a PatchProxy check that, when it reports support, hands the
 * call to PatchProxy.accessDispatch and skips the body below.
 */
package com.bellaza.camera2;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bellaza.app.camera.R;
import com.bellaza.camera2.camerawebview.WebViewManager;
import com.bellaza.camera2.encapsulation.camerawebview.CameraSimpleActivityForCameraWebview;
import com.bellaza.glrender.base.SimpleRenderForCameraWebview;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Registers the activity with the router under this path string, so the router can open it by that
 * path.
 */
@RouterPath(path = "camera/camerawebview")
public class CameraWebviewActivity extends CameraSimpleActivityForCameraWebview implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until onCreate runs; the other lifecycle methods and the back handling use it without a
     * null check, so they rely on onCreate coming first, as Android's lifecycle order gives.
     */
    private WebViewManager webViewManager;

    @Override
    public int setContentViewResId() {
        return R.layout.camera_webview_activity;
    }

    @Override
    public SimpleRenderForCameraWebview getImageRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3524, new Class[0], SimpleRenderForCameraWebview.class)) {
            return (SimpleRenderForCameraWebview) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3524, new Class[0], SimpleRenderForCameraWebview.class);
        }
        // Each call builds a new renderer seeded with the current value from the SingtonFilterTool
        // singleton.
        return new SimpleRenderForCameraWebview(this, SingtonFilterTool.INSTANCE().getValue());
    }

    @Override
    public OnCameraOpenListener getOnCameraOpenListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3525, new Class[0], OnCameraOpenListener.class)) {
            return (OnCameraOpenListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3525, new Class[0], OnCameraOpenListener.class);
        }
        // Returns a listener whose onCameraOpen ignores its arguments, so opening the camera
        // triggers nothing extra here.
        return new OnCameraOpenListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCameraOpen(int cameraId, CameraInterface.Parameter para, int targetOrientation) {

            }
        };
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3526, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3526, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The parent's onCreate runs before the manager is built, so the parent's setup is done
        // before the manager starts.
        super.onCreate(savedInstanceState);
        webViewManager = new WebViewManager(this);
        webViewManager.onCreate();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3527, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3527, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        webViewManager.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3528, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        webViewManager.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3529, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        webViewManager.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3530, new Class[0], Void.TYPE);
            return;
        }
        // The parent runs first and the manager second here too, the same order as in the other
        // callbacks.
        super.onDestroy();
        webViewManager.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3531, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3531, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result without filtering by request code.
        webViewManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3532, new Class[0], Void.TYPE);
            return;
        }
        // The boolean from goBack decides: when it reports false, the parent's default back
        // behaviour runs instead.
        if (!webViewManager.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3533, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3533, new Class[]{View.class}, Void.TYPE);
            return;
        }
        view.getId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 3534, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 3534, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Only a back key going down is taken over: if the web view has history it steps back one
        // page, and returning true consumes the key so default back handling does not run for that
        // press. For example, on the second page of a visit the first press returns to page one;
        // on page one canGoBack is false and the press falls through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webViewManager.canGoBack()) {
                    webViewManager.goBack();// goBack()表示返回WebView的上一页面
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Resources getResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3535, new Class[0], Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3535, new Class[0], Resources.class);
        }
        // Each call resets the shared Resources to a default Configuration before returning it, so
        // device settings such as font scale (setToDefaults sets fontScale to 1) are replaced on
        // every lookup made through this method.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
