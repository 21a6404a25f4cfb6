package com.bellaza.imageprocessor.record.hardencoder2;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.os.Build;
import android.view.Surface;

import com.bellaza.app.mv.hardencoder.EglContext;

/**
 * The input surface of a video encoder with a recordable EGL context (sharing textures with the
 * producer's) to draw into it.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CodecSurface {
    private final Surface surface;
    private final EglContext context;
    private final EglContext.EglSurface eglSurface;

    public CodecSurface(EGLContext sharedContext, Surface surface) {
        this.surface = surface;
        this.context = new EglContext(sharedContext, EglContext.FLAG_RECORDABLE);
        this.eglSurface = context.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglSurface.makeCurrent();
    }

    public void setPresentationTime(long nsecs) {
        eglSurface.setPresentationTime(nsecs);
    }

    public boolean swapBuffers() {
        return eglSurface.swapBuffers();
    }

    public void release() {
        eglSurface.release();
        context.release();
        surface.release();
    }
}
