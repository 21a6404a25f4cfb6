/*
 * Wraps GLSurfaceView so that it draws with an OpenGL ES 2.0 renderer only when asked, and tells a
 * listener when the drawing surface is being destroyed. initialize must run once, and it picks the
 * GL version and EGL config, which GLSurfaceView accepts only before setRenderer, and then
 * installs the renderer. surfaceDestroyed notifies the listener before the superclass handles the
 * loss of the surface, so the listener still sees the holder. Every overridden method is first
 * offered to PatchProxy.
 */
package com.bellaza.imagecapture.adrian.camera.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraView extends GLSurfaceView {
    public final static String TAG = "CameraView";
    public static ChangeQuickRedirect changeQuickRedirect;
    public SurfaceHolder holder;

    private OnGLDestroyedListener glDestroyedListener;

    public void setOnGLDestroyedListener(OnGLDestroyedListener onGLDestroyedListener) {
        this.glDestroyedListener = onGLDestroyedListener;
    }

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(GLSurfaceView.Renderer renderer) {
        if (PatchProxy.isSupport(new Object[]{renderer}, this, changeQuickRedirect, false, 5428, new Class[]{GLSurfaceView.Renderer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{renderer}, this, changeQuickRedirect, false, 5428, new Class[]{GLSurfaceView.Renderer.class}, Void.TYPE);
            return;
        }
        // The client version and config chooser must be set before setRenderer, which
        // GLSurfaceView allows only once per view, so a second initialize call fails in the
        // superclass.
        setEGLContextClientVersion(2);
        // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
        // buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);//设置颜色占用空间
        // Matches the surface format to the 8-bit RGBA config so the alpha channel is kept.
        getHolder().setFormat(PixelFormat.RGBA_8888);//设置透明度
        setRenderer(renderer);
        // In WHEN_DIRTY mode frames are drawn only after requestRender, so the next call asks for
        // the first frame, and later frames need further requests from the owner.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        requestRender();
    }

    /**
     * Adds only the PatchProxy check and otherwise passes the renderer unchanged to GLSurfaceView.
     */
    @Override
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        if (PatchProxy.isSupport(new Object[]{renderer}, this, changeQuickRedirect, false, 5429, new Class[]{GLSurfaceView.Renderer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{renderer}, this, changeQuickRedirect, false, 5429, new Class[]{GLSurfaceView.Renderer.class}, Void.TYPE);
            return;
        }
        super.setRenderer(renderer);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 5430, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 5430, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 5431, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 5431, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // The listener runs before super.surfaceDestroyed so it can act while the surface still
        // exists; with no listener set, only the superclass handles destruction.
        if (glDestroyedListener != null) {
            glDestroyedListener.onDestroyed(holder);
        }
        super.surfaceDestroyed(holder);
    }

    public interface OnGLDestroyedListener {
        void onDestroyed(SurfaceHolder holder);
    }
}
