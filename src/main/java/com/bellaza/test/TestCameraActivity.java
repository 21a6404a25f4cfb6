/*
 * Test screen that shows a camera preview in a 3:4 container and lets two buttons start or switch
 * the camera. onCreate finishes at once when CameraUtils.checkHardware fails. Otherwise
 * setupCamera builds a TestCameraManager, sizes its container and hooks a pre-draw listener that
 * marks the camera ready. The first button launches only after that flag is set, the second
 * switches cameras, and onPause forwards to the manager.
 */
package com.bellaza.test;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.bellaza.app.camera.R;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TestCameraActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TestCameraManager cameraManager;
    /**
     * Set by preDrawListener once the layout is about to draw; until then launch clicks are
     * ignored.
     */
    private boolean cameraReady;
    /**
     * Launch clicks pass this front-facing id; switchCamera leaves it unchanged.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int screenWidth;
    /**
     * Container height in pixels, derived in setupCamera as screenWidth / 0.75.
     */
    private int containerHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25653, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25653, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_camera);
        // Returning right after finish skips setupCamera and the listeners, so cameraManager stays
        // null on this path.
        if (!CameraUtils.checkHardware(this)) {
            finish();
            return;
        }
        setupCamera();
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25658, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25658, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (cameraReady) {
                    // The preview is sized to the container, and the picture size is the
                    // renderer's maximum texture size from getMaxPictureSize.
                    cameraManager.launchCamera(cameraId, screenWidth, containerHeight, cameraManager.getMaxPictureSize(), true);
                }
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25659, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25659, new Class[]{View.class}, Void.TYPE);
                } else {
                    switchCamera();
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25654, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25655, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Forwards the pause to the manager; this needs setupCamera to have run.
        cameraManager.onPause();
    }

    private void setupCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25656, new Class[0], Void.TYPE);
            return;
        }
        cameraManager = new TestCameraManager(this, true);
        // The ratio is width over height. With a 1080-pixel screen width, the container is
        // (int)(1080 / 0.75) = 1440 pixels tall. The same value goes to the manager for the
        // renderer's aspect.
        float ratio = 0.75f;
        cameraManager.setRatio(ratio);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main);
        screenWidth = CameraUtils.getScreenWidth(this);
        containerHeight = (int) (screenWidth / ratio);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, containerHeight);
        linearLayout.addView(cameraManager.getCameraViewContainer(), params);
        // The listener is never removed and returns true, so drawing proceeds and it only ever
        // flips cameraReady from false to true.
        linearLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25657, new Class[0], Void.TYPE);
        } else {
            // Passes the same picture size and container sizes that a launch uses, so the switched
            // preview fills the same area.
            cameraManager.switchCamera(cameraManager.getMaxPictureSize(), screenWidth, containerHeight, true);
        }
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25660, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25660, new Class[0], Boolean.TYPE);
            }
            if (!cameraReady) {
                cameraReady = true;
            }
            return true;
        }
    };
}
