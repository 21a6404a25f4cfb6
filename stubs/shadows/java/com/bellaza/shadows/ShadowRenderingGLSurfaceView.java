/*
 * Stands in for GLSurfaceView's render thread. On a device the view's GLThread gets a window surface
 * and an EGL context and then calls the Renderer; under Robolectric (the app's host here) no surface
 * ever arrives, so the GLThread waits forever and nothing queued with queueEvent or drawn on
 * requestRender ever runs. This shadow gives each view a render thread of its own that does what
 * the GLThread does once it has a surface (from when the view is attached to its window):
 * onSurfaceCreated first, onSurfaceChanged with the view's
 * size (the screen's before layout) whenever it changes, then onDrawFrame on each requestRender,
 * and queued events in order. GLES20 calls inside the Renderer are Robolectric's (no pixels). A
 * Renderer that throws ends its thread, as a GLThread dies, and the error is logged: it does not
 * reach the app's crash handler (which would end the test JVM).
 * Registered with `shadows=` in robolectric.properties.
 */
package com.bellaza.shadows;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowRenderingGLSurfaceView extends ShadowGLSurfaceView {

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    /** The GL object a Renderer is handed; its calls do nothing (strings come back null, numbers 0). */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                Class<?> t = method.getReturnType();
                return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
            });
    private volatile Handler glThread;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean created;
    private int width;
    private int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        HandlerThread thread = new HandlerThread("GLThread");
        thread.setDaemon(true);
        thread.start();
        glThread = new Handler(thread.getLooper());
        if (view.isAttachedToWindow()) {
            requestRender();
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                firstFrame();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * The surface arrives once the view is in its window: the first frame is drawn then, and the
     * main thread waits for it, as GLSurfaceView.surfaceChanged waits for the GLThread's frame.
     */
    private void firstFrame() {
        Handler h = glThread;
        if (h != null) {
            CountDownLatch drawn = new CountDownLatch(1);
            h.post(() -> {
                run(this::drawFrame);
                drawn.countDown();
            });
            try {
                drawn.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        if (glThread != null) {
            glThread.post(() -> run(r));
        }
    }

    @Implementation
    protected void requestRender() {
        if (glThread != null) {
            glThread.post(() -> run(this::drawFrame));
        }
    }

    private void run(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException | LinkageError e) {
            Log.e("GLThread", "renderer failed, render thread ends", e);
            glThread.getLooper().quit();
            glThread = null;
        }
    }

    private void drawFrame() {
        if (!view.isAttachedToWindow()) {
            return; // no surface yet
        }
        int w = view.getWidth();
        int h = view.getHeight();
        if (w == 0 || h == 0) {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        if (!created) {
            created = true;
            renderer.onSurfaceCreated(gl, null);
        }
        if (w != width || h != height) {
            width = w;
            height = h;
            renderer.onSurfaceChanged(gl, w, h);
        }
        renderer.onDrawFrame(gl);
    }
}
