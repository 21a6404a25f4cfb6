/*
 * A GLSurfaceView that keeps its SimpleRenderForCameraWebview renderer and its surface holder, and
 * that, when the surface goes away, has the renderer release its resources and finish one more
 * frame before the base class tears the surface down. setRenderer stores a typed reference that
 * surfaceDestroyed later uses, and surfaceCreated records the holder after the base class has
 * handled it. Each override first asks PatchProxy whether a replacement is registered and, if so,
 * hands the call over and skips its own body.
 */
package com.bellaza.glrender.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.ConditionVariable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PureFilterViewForCameraWebview extends GLSurfaceView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PureFilterViewForCameraWebview(Context context) {
        super(context);
    }

    public PureFilterViewForCameraWebview(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);
    }

    private SimpleRenderForCameraWebview renderer;
    public SurfaceHolder holder;

    /**
     * @param renderer GL渲染器
     */
    @Override
    public void setRenderer(Renderer renderer) {
        if (PatchProxy.isSupport(new Object[]{renderer}, this, changeQuickRedirect, false, 4568,
                new Class[]{GLSurfaceView.Renderer.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{renderer}, this, changeQuickRedirect, false, 4568,
                    new Class[]{GLSurfaceView.Renderer.class}, void.class);
            return;
        }
        // Only a SimpleRenderForCameraWebview may be passed here: any other Renderer fails this
        // cast with ClassCastException before the base class is set up.
        this.renderer = (SimpleRenderForCameraWebview) renderer;
        super.setRenderer(renderer);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 4569,
                new Class[]{SurfaceHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 4569,
                    new Class[]{SurfaceHolder.class}, void.class);
            return;
        }
        super.surfaceCreated(holder);
        this.holder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 4570,
                new Class[]{SurfaceHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 4570,
                    new Class[]{SurfaceHolder.class}, void.class);
            return;
        }
        // With no renderer set, teardown goes straight to the base class. Otherwise the
        // end-of-draw task is queued before requestRender, so the frame that call triggers opens
        // the condition variable in onDrawFrame's final drain. block() holds this thread until
        // that happens, and only then does super stop the surface.
        if (renderer != null) {
            final ConditionVariable drawEnded = new ConditionVariable();
            renderer.onSurfaceDestroyed();
            renderer.runOnDrawEnd(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4571, new Class[0],
                            void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4571,
                                new Class[0], void.class);
                        return;
                    }
                    drawEnded.open();
                }
            });
            requestRender();
            // block until the GL thread has finished one more frame
            drawEnded.block();
        }

        super.surfaceDestroyed(holder);
    }
}
