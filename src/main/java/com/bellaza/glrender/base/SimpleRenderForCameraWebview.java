/*
 * Renders camera frames through KtImageFilterTools on demand: the view is put in render-when-dirty
 * mode, and each new SurfaceTexture frame requests a render. Each frame first runs queued pre-draw
 * tasks and lets TextureAction and ClipAction update. It then hands either the OES surface texture
 * or the callback texture, with ClipAction's image size, vertex and texture coordinates, to the
 * filter tools, and finally runs queued post-draw tasks. Size and rotation settings go straight to
 * ClipAction, while the OES switch travels through the pre-draw queue so it is applied on the GL
 * thread.
 */
package com.bellaza.glrender.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.bellaza.glrender.base.impl.ClipAction;
import com.bellaza.glrender.base.impl.TextureAction;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.IntBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SimpleRenderForCameraWebview implements GLSurfaceView.Renderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;
    private GLSurfaceView glSurfaceView;
    private KtImageFilterTools imageFilterTools;

    /**
     * Chooses the texture source in onDrawFrame; it is written only by the task that enableOES
     * queues, so both reads and writes happen on the GL thread.
     */
    private boolean oesEnabled = true;

    /**
     * Both actions are created with the renderer and receive every lifecycle call in the same
     * order, textureAction first and clipAction second.
     */
    private TextureAction textureAction = new TextureAction();
    private ClipAction clipAction = new ClipAction();

    // tasks run on the GL thread before drawing
    private final ConcurrentLinkedQueue<Runnable> runOnDrawQueue = new ConcurrentLinkedQueue<Runnable>();
    // tasks run on the GL thread after drawing
    private final ConcurrentLinkedQueue<Runnable> runOnDrawEndQueue = new ConcurrentLinkedQueue<Runnable>();

    public Context getContext() {
        return mContext;
    }

    public SimpleRenderForCameraWebview(Context context
            , KtImageFilterTools tools) {
        mContext = context;
        this.imageFilterTools = tools;

        // Each frame the camera delivers to the surface texture asks for a draw; in
        // render-when-dirty mode, frames would otherwise be drawn only when something else
        // requests a render.
        textureAction.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 4588,
                        new Class[]{SurfaceTexture.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 4588,
                            new Class[]{SurfaceTexture.class}, void.class);
                    return;
                }

                synchronized (SimpleRenderForCameraWebview.this) {
                    SimpleRenderForCameraWebview.this.requestRender();
                }
            }
        });
    }

    /**
     * Wires this renderer into the view. The EGL client version and config chooser must be set
     * before setRenderer, since GLSurfaceView rejects them afterwards, and setRenderMode needs the
     * GL thread that setRenderer starts. The config asks for 8 bits each of red, green, blue and
     * alpha, a 16-bit depth buffer and no stencil, matching the RGBA_8888 holder format. The
     * parameter type guarantees that the view's cast in setRenderer succeeds, and the final
     * requestRender asks for a first frame.
     */
    public void setGLSurfaceView(PureFilterViewForCameraWebview glSurfaceView) {
        if (PatchProxy.isSupport(new Object[]{glSurfaceView}, this, changeQuickRedirect, false, 4572,
                new Class[]{PureFilterViewForCameraWebview.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{glSurfaceView}, this, changeQuickRedirect, false, 4572,
                    new Class[]{PureFilterViewForCameraWebview.class}, void.class);
            return;
        }
        this.glSurfaceView = glSurfaceView;
        this.glSurfaceView.setEGLContextClientVersion(2);
        this.glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        this.glSurfaceView.setRenderer(this);
        this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.glSurfaceView.requestRender();
    }

    public int getMaxTextureSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4573, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4573,
                    new Class[0], int.class)).intValue();
        }
        return textureAction.getMaxTextureSize();
    }

    public SurfaceTexture getSurfaceTexture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4574, new Class[0],
                SurfaceTexture.class)) {
            return (SurfaceTexture) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4574,
                    new Class[0], SurfaceTexture.class);
        }
        return textureAction.getSurfaceTexture();
    }

    public void setRotation(int rotation, boolean flipHorizontal, boolean flipVertical) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rotation), new Byte(flipHorizontal ? (byte) 1 : (byte) 0),
                new Byte(flipVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4575,
                new Class[]{int.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rotation), new Byte(flipHorizontal ? (byte) 1 : (byte) 0),
                    new Byte(flipVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4575,
                    new Class[]{int.class, boolean.class, boolean.class}, void.class);
            return;
        }
        // Passed straight to ClipAction on the calling thread, not through the draw queue.
        clipAction.setRotation(rotation, flipHorizontal, flipVertical);
    }

    public void setSizeRatio(int width, int height, float ratio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Float(ratio)}, this,
                changeQuickRedirect, false, 4576, new Class[]{int.class, int.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Float(ratio)}, this,
                    changeQuickRedirect, false, 4576, new Class[]{int.class, int.class, float.class}, void.class);
            return;
        }
        clipAction.setSizeRatio(width, height, ratio);
    }

    public void setSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect,
                false, 4577, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect,
                    false, 4577, new Class[]{int.class, int.class}, void.class);
            return;
        }
        clipAction.setSize(width, height);
    }

    public void enableOES(final boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 4578, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 4578, new Class[]{boolean.class}, void.class);
            return;
        }
        // Queued rather than set directly, so the switch happens on the GL thread at the start of
        // a frame and never midway through one. No render is requested here, so the change waits
        // for the next frame that something else triggers.
        runOnDraw(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4589, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4589, new Class[0],
                            void.class);
                    return;
                }
                oesEnabled = enable;
            }
        });
    }

    public void setPreviewBuffer(IntBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, 4579,
                new Class[]{IntBuffer.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, 4579,
                    new Class[]{IntBuffer.class}, void.class);
            return;
        }
        // A null buffer is ignored; otherwise the buffer goes to TextureAction with whatever image
        // width and height ClipAction holds at this moment.
        if (buffer != null) {
            textureAction.setPreviewBuffer(buffer, clipAction.mImageWidth, clipAction.mImageHeight);
        }
    }

    /**
     * May be called from any thread; tasks run on the GL thread at the start of the next drawn
     * frame, in the order they were added.
     */
    public void runOnDraw(final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 4580,
                new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 4580,
                    new Class[]{Runnable.class}, void.class);
            return;
        }
        runOnDrawQueue.add(runnable);
    }

    /**
     * Tasks run after the filter pass of the next drawn frame; the view's surfaceDestroyed relies
     * on this to learn that a frame has completed.
     */
    public void runOnDrawEnd(final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 4581,
                new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 4581,
                    new Class[]{Runnable.class}, void.class);
            return;
        }
        runOnDrawEndQueue.add(runnable);
    }

    private void drainQueue(ConcurrentLinkedQueue<Runnable> queue) {
        if (PatchProxy.isSupport(new Object[]{queue}, this, changeQuickRedirect, false, 4582,
                new Class[]{ConcurrentLinkedQueue.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{queue}, this, changeQuickRedirect, false, 4582,
                    new Class[]{ConcurrentLinkedQueue.class}, void.class);
            return;
        }
        // Loops until the queue is empty, so a task that adds another task to the same queue has
        // it run in the same pass. poll cannot return null after the isEmpty check because
        // onDrawFrame is the only place that drains these queues.
        while (!queue.isEmpty()) {
            queue.poll().run();
        }
    }

    public void requestRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4583, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4583, new Class[0], void.class);
            return;
        }
        // Does nothing until setGLSurfaceView has run, so frame-available callbacks that arrive
        // earlier are dropped.
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        if (PatchProxy.isSupport(new Object[]{unused, config}, this, changeQuickRedirect, false, 4584,
                new Class[]{GL10.class, EGLConfig.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{unused, config}, this, changeQuickRedirect, false, 4584,
                    new Class[]{GL10.class, EGLConfig.class}, void.class);
            return;
        }
        textureAction.createAction(unused, config);
        clipAction.createAction(unused, config);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{unused, new Integer(width), new Integer(height)}, this,
                changeQuickRedirect, false, 4585, new Class[]{GL10.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{unused, new Integer(width), new Integer(height)}, this,
                    changeQuickRedirect, false, 4585, new Class[]{GL10.class, int.class, int.class}, void.class);
            return;
        }
        textureAction.changeAction(unused, width, height);
        clipAction.changeAction(unused, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        if (PatchProxy.isSupport(new Object[]{unused}, this, changeQuickRedirect, false, 4586,
                new Class[]{GL10.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{unused}, this, changeQuickRedirect, false, 4586,
                    new Class[]{GL10.class}, void.class);
            return;
        }
        // Pre-draw tasks run first, so a queued OES switch already applies to this frame.
        drainQueue(runOnDrawQueue);

        textureAction.drawAction(unused);
        clipAction.drawAction(unused);

        // In OES mode the surface texture's id goes to the filter tools with a final argument of
        // 1; otherwise the callback texture is bound to GL_TEXTURE_2D and passed with 0.
        if (oesEnabled) {
            imageFilterTools.run(textureAction.getSurfaceTextureId(),
                    clipAction.mImageWidth, clipAction.mImageHeight,
                    clipAction.mCube, clipAction.mTextureCords, 1);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureAction.getCallbackTexId());
            imageFilterTools.run(textureAction.getCallbackTexId(),
                    clipAction.mImageWidth, clipAction.mImageHeight,
                    clipAction.mCube, clipAction.mTextureCords, 0);
        }
        // Post-draw tasks run only after the filter pass, which tells a waiting caller that this
        // frame has finished.
        drainQueue(runOnDrawEndQueue);
    }

    /**
     * Not part of GLSurfaceView.Renderer: the view's surfaceDestroyed calls it, on the thread that
     * delivers that callback, before waiting for a final frame, and it releases both actions.
     */
    public void onSurfaceDestroyed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4587, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4587, new Class[0], void.class);
            return;
        }
        textureAction.destoryAction();
        clipAction.destoryAction();
    }
}
