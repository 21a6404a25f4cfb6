/*
 * A GLSurfaceView that keeps the VideoRenderer given to setRenderer, so that on surface
 * destruction it can free GL resources on the render thread before the base class tears the
 * surface down. surfaceDestroyed queues that cleanup with runOnDrawEnd, requests a render so it
 * runs, and blocks the calling thread on a ConditionVariable until the cleanup opens it.
 */
package com.bellaza.infashion.edit.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.ConditionVariable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.bellaza.infashion.edit.render.VideoRenderer;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.util.LogUtil;

public class VideoCommonView extends GLSurfaceView {
    private static final String TAG = "EditVideo";
    /**
     * Set each time the surface is created.
     */
    public SurfaceHolder holder;
    private VideoRenderer mRender;

    public VideoCommonView(Context context) {
        super(context);
    }

    public VideoCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        // Any renderer that is not a VideoRenderer fails this cast before the base class sees it.
        mRender = (VideoRenderer) renderer;
        super.setRenderer(renderer);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        this.holder = holder;
        LogUtil.i(TAG, "onSurfaceCreated:VideoCommonView ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed:VideoCommonView ");

        if (mRender != null) {
            final ConditionVariable done = new ConditionVariable();
            mRender.runOnDrawEnd(new Runnable() {
                @Override
                public void run() {
                    long begin = System.currentTimeMillis();

                    mRender.onSurfaceDestroyedGL();

                    KtImageFilterTools tools = mRender.getTools();
                    if (tools != null) {
                        tools.clearGLWorks();
                    }

                    LogUtil.i(TAG, "surfaceDestroyed consume = " + (System.currentTimeMillis() - begin));
                    done.open();
                }
            });
            // Asks for a frame so the queued cleanup runs even when the view renders only on
            // request; block() then waits until the task calls done.open().
            requestRender();
            done.block();
        }
        // The base teardown runs last, so the cleanup above still has the GL context available.
        super.surfaceDestroyed(holder);
    }
}
