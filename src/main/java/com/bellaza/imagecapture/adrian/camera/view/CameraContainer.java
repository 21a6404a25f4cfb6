/*
 * Hosts a camera drawing surface and, in one setup path, a focus indicator pinned to the top-left
 * corner of this FrameLayout. The constructors only build the empty layout. A caller must then
 * call one of the initialize overloads, which create the children, hand the GL-destroyed listener
 * to the CameraView and add the views. Only after that do the getters return them. Each initialize
 * call is first offered to PatchProxy, and when PatchProxy takes the call the local body is
 * skipped.
 */
package com.bellaza.imagecapture.adrian.camera.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bellaza.imagecapture.business.widget.CameraFocusImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraContainer extends FrameLayout {
    /**
     * Passed to PatchProxy on each guarded call, together with a fixed per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CameraView cameraView;
    private CameraFocusImageView focusView;

    public CameraContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraContainer(Context context) {
        super(context);
    }

    /**
     * Creates the camera view without calling CameraView.initialize, so no renderer, EGL config or
     * render mode is set here. Each call adds fresh children and replaces both fields.
     */
    public void initialize(CameraView.OnGLDestroyedListener onGLDestroyedListener) {
        if (PatchProxy.isSupport(new Object[]{onGLDestroyedListener}, this, changeQuickRedirect, false, 5426, new Class[]{CameraView.OnGLDestroyedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onGLDestroyedListener}, this, changeQuickRedirect, false, 5426, new Class[]{CameraView.OnGLDestroyedListener.class}, Void.TYPE);
            return;
        }
        cameraView = new CameraView(getContext());
        cameraView.setOnGLDestroyedListener(onGLDestroyedListener);
        addView(cameraView);

        focusView = new CameraFocusImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchors the focus view at the top-left corner; because it is added after the camera
        // view, the FrameLayout draws it on top.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        focusView.setLayoutParams(params);
        addView(focusView);
    }

    /**
     * Sets the listener and configures GL before the view is attached. No focus view is created,
     * so getFocusView returns null unless the other overload ran earlier.
     */
    public void initialize(CameraView.OnGLDestroyedListener onGLDestroyedListener, GLSurfaceView.Renderer renderer) {
        if (PatchProxy.isSupport(new Object[]{onGLDestroyedListener, renderer}, this, changeQuickRedirect, false, 5427, new Class[]{CameraView.OnGLDestroyedListener.class, GLSurfaceView.Renderer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onGLDestroyedListener, renderer}, this, changeQuickRedirect, false, 5427, new Class[]{CameraView.OnGLDestroyedListener.class, GLSurfaceView.Renderer.class}, Void.TYPE);
            return;
        }
        cameraView = new CameraView(getContext());
        cameraView.setOnGLDestroyedListener(onGLDestroyedListener);
        cameraView.initialize(renderer);
        addView(cameraView);
    }

    /**
     * Null until an initialize overload has run.
     */
    public CameraView getCameraView() {
        return cameraView;
    }

    public CameraFocusImageView getFocusView() {
        return focusView;
    }

}
