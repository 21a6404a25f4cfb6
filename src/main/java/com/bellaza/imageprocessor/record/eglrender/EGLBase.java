package com.bellaza.imageprocessor.record.eglrender;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bellaza.app.mv.hardencoder.EglContext;

/**
 * The encoder renderer's EGL context (an app.mv.hardencoder.EglContext sharing textures with the
 * preview) and the window surfaces it draws into.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class EGLBase {
    private final EglContext context;

    /**
     * @param sharedContext context whose textures are drawn, or null
     * @param withDepthBuffer unused: the copy needs no depth buffer
     * @param isRecordable whether surfaces feed a MediaCodec
     */
    public EGLBase(EGLContext sharedContext, boolean withDepthBuffer, boolean isRecordable) {
        context = new EglContext(sharedContext, isRecordable ? EglContext.FLAG_RECORDABLE : 0);
    }

    /**
     * @param window a Surface, SurfaceTexture or SurfaceHolder
     */
    public EglSurface createFromSurface(Object window) {
        Surface surface;
        boolean ownSurface = false;
        if (window instanceof Surface) {
            surface = (Surface) window;
        } else if (window instanceof SurfaceTexture) {
            surface = new Surface((SurfaceTexture) window);
            ownSurface = true;
        } else if (window instanceof SurfaceHolder) {
            surface = ((SurfaceHolder) window).getSurface();
        } else {
            throw new IllegalArgumentException("unsupported window type:" + window);
        }
        return new EglSurface(context.createWindowSurface(surface), ownSurface ? surface : null);
    }

    public void release() {
        context.release();
    }

    public static class EglSurface {
        private final EglContext.EglSurface surface;
        private final Surface ownSurface;

        EglSurface(EglContext.EglSurface surface, Surface ownSurface) {
            this.surface = surface;
            this.ownSurface = ownSurface;
        }

        public void makeCurrent() {
            surface.makeCurrent();
        }

        public int getWidth() {
            return surface.getWidth();
        }

        public int getHeight() {
            return surface.getHeight();
        }

        public void setPresentationTime(long nsecs) {
            surface.setPresentationTime(nsecs);
        }

        public void swap() {
            surface.swapBuffers();
        }

        public void release() {
            surface.release();
            if (ownSurface != null) {
                ownSurface.release();
            }
        }
    }
}
