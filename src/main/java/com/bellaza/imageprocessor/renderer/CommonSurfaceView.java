/*
 * GLSurfaceView that keeps its renderer as a BaseRenderer and lets it free GL resources before the
 * surface goes away. setRenderer casts and stores the renderer before passing it on, and
 * surfaceCreated records the holder. surfaceDestroyed blocks the calling thread until a cleanup
 * task queued on the renderer has run, and only then lets the base class destroy the surface.
 */
package com.bellaza.imageprocessor.renderer;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.ConditionVariable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonSurfaceView extends GLSurfaceView {
    public static final String TAG = "CommonSurfaceView";
    public static ChangeQuickRedirect changeQuickRedirect;
    private BaseRenderer renderer;
    public SurfaceHolder holder;

    public CommonSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }


    public CommonSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

    }

    @Override
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        if (PatchProxy.isSupport(new Object[]{renderer}, this, changeQuickRedirect, false, 6279, new Class[]{GLSurfaceView.Renderer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{renderer}, this, changeQuickRedirect, false, 6279, new Class[]{GLSurfaceView.Renderer.class}, Void.TYPE);
            return;
        }
        // A renderer not derived from BaseRenderer fails this cast before super.setRenderer is
        // reached.
        this.renderer = (BaseRenderer) renderer;
        super.setRenderer(renderer);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 6280, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 6280, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        super.surfaceCreated(holder);
        // The holder is stored after the base class has handled creation and is exposed as a
        // public field.
        this.holder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 6281, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 6281, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // With no renderer set, cleanup is skipped and only the base teardown runs.
        if (renderer != null) {
            System.currentTimeMillis();
            renderer.onSurfaceDestroyedFps();
            final ConditionVariable drawEnd = new ConditionVariable();
            // GL teardown and the tools' clearGLWorks are queued on the renderer, and the task
            // opens drawEnd once they are done.
            renderer.runOnDrawEnd(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6282, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6282, new Class[0], Void.TYPE);
                        return;
                    }
                    System.currentTimeMillis();
                    renderer.onSurfaceDestroyedGL();
                    KtImageFilterTools tools = renderer.getTools();
                    if (tools != null)
                        tools.clearGLWorks();
                    drawEnd.open();
                }
            });
            // A render is requested so that a frame is drawn and the queued task can run; block
            // then waits for drawEnd, and waits indefinitely if the task never runs.
            requestRender();
            drawEnd.block();
        }
        // Base teardown comes only after cleanup has finished, while the surface still exists for
        // it.
        super.surfaceDestroyed(holder);
    }
}
