/*
 * Test screen that hosts a TestCameraManager preview and two buttons, one to launch and one to
 * switch the camera. onCreate calls finish() when CameraUtils.checkHardware fails. Otherwise
 * initCamera builds the manager, sizes its container to the screen width at a 3:4 width-to-height
 * shape, and installs a pre-draw listener. That listener sets cameraReady, and the launch button
 * ignores clicks until then, so the camera starts only after the container has reached a draw
 * pass. The switch button and onPause forward to the manager, with the switch reusing the same
 * width and height.
 */
package com.bellaza.rec.camera.newborn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.bellaza.app.camera.R;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TestCameraActivity extends Activity {
    /**
     * Patch slot read by PatchProxy; while it is null the guards fall through to the normal method
     * bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TestCameraManager cameraManager;
    private int screenWidth;
    private int previewHeight;
    /**
     * Camera id passed to launchCamera; switchCamera leaves it unchanged.
     */
    private int cameraId = 1;
    /**
     * Set on the first pre-draw pass; until then the launch button does nothing.
     */
    private boolean cameraReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch has been installed in changeQuickRedirect, PatchProxy runs it in place of
        // this method and the body below is skipped; most methods in these files open with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25586, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25586, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_test_camera);
            // On failure the activity finishes without building the manager or wiring either
            // button.
            if (!CameraUtils.checkHardware(this)) {
                finish();
            } else {
                initCamera();
                findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25591, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25591, new Class[]{View.class}, Void.TYPE);
                        } else if (cameraReady) {
                            // Starts the preview at the container's own size, e.g. 1080 x 1440,
                            // passing the renderer's maximum texture size as the picture size
                            // argument.
                            cameraManager.launchCamera(cameraId, screenWidth, previewHeight, cameraManager.getMaxPictureSize(), true);
                        }
                    }
                });
                findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25592, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25592, new Class[]{View.class}, Void.TYPE);
                        } else {
                            switchCamera();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25587, new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25588, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // the manager is not created when the hardware check fails
            if (cameraManager != null) {
                cameraManager.onPause();
            }
        }
    }

    private void initCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25589, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25589, new Class[0], Void.TYPE);
        } else {
            cameraManager = new TestCameraManager(this, true);
            // Same 0.75 as the divisor used for previewHeight below, so the renderer ratio and the
            // container's shape agree.
            cameraManager.setRatio(0.75F);
            LinearLayout root = (LinearLayout) findViewById(R.id.main);
            screenWidth = CameraUtils.getScreenWidth(this);
            // Height for a width-to-height of 0.75: a 1080 px wide screen gives 1080 / 0.75 = 1440
            // px, truncated by the int cast.
            previewHeight = (int) (screenWidth / 0.75F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, previewHeight);
            root.addView(cameraManager.getCameraViewContainer(), params);
            // The listener is never removed, so it runs before every frame; only its first call
            // changes cameraReady.
            root.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25593, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25593, new Class[0], Boolean.TYPE);
            } else {
                if (!cameraReady) {
                    cameraReady = true;
                }
                // Returning true lets the pending draw go ahead.
                return true;
            }
        }
    };

    private void switchCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25590, new Class[0], Void.TYPE);
        } else {
            // Reuses the width and height from initCamera so the switched camera fills the same
            // container.
            cameraManager.switchCamera(cameraManager.getMaxPictureSize(), screenWidth, previewHeight, true);
        }
    }
}
