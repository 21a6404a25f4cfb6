/*
 * Sets up an EGL display, an RGBA 8-bit config and an OpenGL ES 2 context, optionally sharing with
 * another context, and hands out EglSurface objects (pbuffer or window) that draw through that
 * context. The constructor runs init. On a RuntimeException it logs the error, keeps it in
 * initError and tears down whatever was made, so the create methods call checkReady and raise the
 * stored failure as an IllegalStateException. EglSurface is an inner class that reads the outer
 * display and context fields on every call, so each surface should be released before the context
 * resets those fields.
 */
package com.bellaza.app.mv.hardencoder;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

/**
 * An OpenGL ES 2 context on the default display, optionally sharing textures with another
 * context. Surfaces made from it (offscreen pbuffers or encoder input surfaces) are made current
 * on the calling thread.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class EglContext {
    /**
     * Asks for a config that can draw into a MediaCodec input surface.
     */
    public static final int FLAG_RECORDABLE = 0x01;

    private static final String TAG = "EglContext";
    /**
     * Attribute key of the EGL_ANDROID_recordable extension, inserted into the config request only
     * when FLAG_RECORDABLE is set.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Starting at EGL_NO_DISPLAY lets release skip all EGL calls when init failed before a display
     * was obtained.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig eglConfig;
    /**
     * Stays null when init succeeded; checkReady throws when it is set.
     */
    private RuntimeException initError;

    /**
     * Never throws: when EGL can't be set up the reason is kept, and creating a surface throws it.
     *
     * @param sharedContext context to share textures with, or null for none
     * @param flags         0 or FLAG_RECORDABLE
     */
    public EglContext(EGLContext sharedContext, int flags) {
        try {
            init(sharedContext, flags);
        } catch (RuntimeException e) {
            Log.e(TAG, "EGL setup failed", e);
            initError = e;
            // Partial setup is torn down here, because release checks only the display field and
            // works whatever step failed.
            release();
        }
    }

    private void init(EGLContext sharedContext, int flags) {
        if (sharedContext == null) {
            // EGL expects EGL_NO_CONTEXT rather than null to mean no sharing.
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == null || eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // Major and minor version land in index 0 and 1 of one array; nothing reads them later.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        // Indices 10 and 11 hold a spare EGL_NONE, 0 pair. Because EGL stops reading at the first
        // EGL_NONE, the request ends there unless the recordable pair below overwrites it, and
        // index 12 then ends the list. For example, flags 1 gives 1 & 1 = 1, so the recordable
        // attribute is requested.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE
        };
        if ((flags & FLAG_RECORDABLE) != 0) {
            attribList[10] = EGL_RECORDABLE_ANDROID;
            attribList[11] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one matching config; a count of 0 means nothing matched, and that is
        // treated as failure just like a false return.
        if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0) || numConfigs[0] <= 0) {
            throw new RuntimeException("unable to find a suitable EGLConfig");
        }
        eglConfig = configs[0];
        // Client version 2 matches the ES2 renderable bit requested in the config.
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, sharedContext, contextAttribs, 0);
        if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    private void checkReady() {
        if (initError != null) {
            throw new IllegalStateException("EGL context not available", initError);
        }
    }

    public EglSurface createOffscreenSurface(int width, int height) {
        checkReady();
        // Width and height set the pbuffer size in pixels.
        int[] surfaceAttribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        EGLSurface surface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreatePbufferSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        return new EglSurface(surface);
    }

    public EglSurface createWindowSurface(Surface surface) {
        checkReady();
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, surfaceAttribs, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        return new EglSurface(eglSurface);
    }

    public void release() {
        if (eglDisplay != null && eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds first so the context being destroyed isn't left current on the calling
            // thread.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        // Reset after teardown so a second release makes no EGL calls.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
    }

    /**
     * A drawing surface of this context.
     */
    public class EglSurface {
        private EGLSurface eglSurface;

        EglSurface(EGLSurface eglSurface) {
            this.eglSurface = eglSurface;
        }

        public EglSurface makeCurrent() {
            // The same surface is bound for both drawing and reading, together with the outer
            // context.
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                throw new RuntimeException("eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
            return this;
        }

        public int getWidth() {
            int[] value = new int[1];
            // The result array starts at 0 and the boolean returned by the query is not checked,
            // so 0 comes back if the query writes nothing.
            EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_WIDTH, value, 0);
            return value[0];
        }

        public int getHeight() {
            int[] value = new int[1];
            EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_HEIGHT, value, 0);
            return value[0];
        }

        public boolean swapBuffers() {
            // Returns EGL's result instead of throwing, so a failed swap is up to the caller.
            return EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }

        /**
         * Time stamp of the next swapped frame, for an encoder input surface.
         */
        public void setPresentationTime(long nsecs) {
            // nsecs is in nanoseconds and applies to the next swapBuffers on this surface.
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, nsecs);
        }

        public void release() {
            // Nulling the handle makes repeated release calls no-ops.
            if (eglSurface != null) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                eglSurface = null;
            }
        }
    }
}
