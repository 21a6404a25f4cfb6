/*
 * Runs a dedicated thread with its own Looper that draws a caller's GL texture, plus an optional
 * watermark texture, into an encoder input surface through EGL. Each frame is stamped with a
 * presentation time taken from a TimeStamp. createEncoderRender starts the thread and blocks until
 * its handler exists. After that, setEglContext posts message 3 to build the EGL surface,
 * setRenderTexture posts message 2 to draw one frame, and release posts message 1 to stop the
 * loop. Each of these three calls waits on lock until the render thread finishes the work, so only
 * one frame is in flight at a time. After the loop ends, run releases the GL objects and resets
 * the running flags.
 */
package com.bellaza.imageprocessor.record.eglrender;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bellaza.glrender.refactor.tool.ImageAdjustTool;
import com.bellaza.imageprocessor.record.IRecorder;
import com.bellaza.app.mv.hardencoder.TimeStamp;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public final class EncoderRender implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int clipHeight = 0;
    private int clipWidth = 0;
    private int clipX = 0;
    private int clipY = 0;
    /**
     * Quarter-turn index that picks the logo rotation and corner. renderFrame adds extraRotation
     * to it when it first positions the logo.
     */
    private int cameraDegree = 1;
    private Context context;
    private EGLBase eglBase;
    private EGLContext eglContext;
    private EGLBase.EglSurface eglSurface;
    /**
     * Copied from pendingExtraRotation when the logo is first positioned; odd values swap marginX
     * and marginY.
     */
    private int extraRotation = 1;
    /**
     * Level passed to the logo draw, set from logoAlpha when the logo is first positioned.
     */
    private float filterLevel = 100.0f;
    private volatile EncoderHandler handler;
    private int drawWidth = 0;
    private int drawHeight = 0;
    private int logoX = 0;
    private int logoY = 0;
    private int logoTexId = -1;
    private int logoWidth = 0;
    private int logoHeight = 0;
    /**
     * Logo margins as fractions of the surface width, applied to both axes. setRenderLogo can
     * replace them.
     */
    private float marginX = 0.10000000149011612f;
    private float marginY = 0.20000000298023224f;
    private float logoScale = 0.10000000149011612f;
    private int logoAlpha = 80;
    private float logoSizeRatio = 1.0f;
    private float logoRotationOffset = 45.0f;
    private float logoRotation = 0.0f;
    private int pendingExtraRotation = 0;
    /**
     * Once true, the logo's rotation, draw size and position stay fixed for all later frames, even
     * if setRenderLogo supplies new margins or sizes.
     */
    private boolean logoPositioned = false;
    /**
     * Guards the handoff between caller threads and the render thread. Every blocking call waits
     * on it, and the render thread wakes it with notify or notifyAll.
     */
    private Object lock = new Object();
    /**
     * Held weakly. If the TimeStamp has been collected, renderFrame's get() returns null, and the
     * frame is skipped through the exception path.
     */
    protected final WeakReference<TimeStamp> mWeakTimeStamp;
    private boolean ready = false;
    private boolean running = false;
    /**
     * Window handed over by setEglContext and cleared by initGl once the EGL surface has been
     * built from it.
     */
    private Object surface;
    private TextureCopy2Codec textureCopy;
    /**
     * -1 means no frame is pending; renderFrame resets it after each frame.
     */
    private int textureId = -1;
    private long timestamp = 0;

    public EncoderRender(TimeStamp timeStamp) {
        if (timeStamp == null) throw new NullPointerException("MediaMuxerWrapper is null");
        this.mWeakTimeStamp = new WeakReference<>(timeStamp);
    }

    /**
     * Runs on the render thread for message 3. It builds the EGL objects from the stored
     * eglContext and surface, makes the surface current for later draws, and compiles the copy
     * program; notifyAll then releases the caller blocked in setEglContext.
     */
    private final void initGl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6144, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6144, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.lock) {
            this.eglBase = new EGLBase(this.eglContext, false, true);
            this.eglSurface = this.eglBase.createFromSurface(this.surface);
            this.eglSurface.makeCurrent();
            this.textureCopy = new TextureCopy2Codec(this.context);
            this.textureCopy.initProgram();
            this.surface = null;
            this.lock.notifyAll();
        }
    }

    /**
     * Runs on the render thread after the loop quits. It releases the surface, the copy program
     * and the EGL base in that order, skipping any that are already null, and notifyAll releases
     * the caller blocked in release.
     */
    private final void releaseGl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6145, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6145, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.lock) {
            if (this.eglSurface != null) {
                this.eglSurface.release();
                this.eglSurface = null;
            }
            if (this.textureCopy != null) {
                this.textureCopy.release();
                this.textureCopy = null;
            }
            if (this.eglBase != null) {
                this.eglBase.release();
                this.eglBase = null;
            }
            this.lock.notifyAll();
        }
    }

    /**
     * Creates a renderer and starts its thread, named EncoderRender when threadName is null or
     * empty. It blocks until run has created the handler, so the handler exists by the time this
     * returns.
     */
    public static final EncoderRender createEncoderRender(TimeStamp mediaMuxerWrapper, String threadName) {
        if (PatchProxy.isSupport(new Object[]{mediaMuxerWrapper, threadName}, null, changeQuickRedirect, true, 6137, new Class[]{TimeStamp.class, String.class}, EncoderRender.class)) {
            return (EncoderRender) PatchProxy.accessDispatch(new Object[]{mediaMuxerWrapper, threadName}, null, changeQuickRedirect, true, 6137, new Class[]{TimeStamp.class, String.class}, EncoderRender.class);
        }
        EncoderRender encoderRender = new EncoderRender(mediaMuxerWrapper);
        synchronized (encoderRender.lock) {
            if (encoderRender.running) {
                encoderRender = null;
            } else {
                encoderRender.running = true;
                new Thread(encoderRender, TextUtils.isEmpty(threadName) ? "EncoderRender" : threadName).start();
                // The loop waits again after a spurious wake-up or a swallowed interrupt, until
                // run sets ready.
                while (!encoderRender.ready) {
                    try {
                        encoderRender.lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        return encoderRender;
    }

    /**
     * Only Surface, SurfaceTexture and SurfaceHolder are accepted; anything else throws before any
     * field changes.
     */
    public final void setEglContext(Context context, EGLContext eglContext, Object surface) {
        if (PatchProxy.isSupport(new Object[]{context, eglContext, surface}, this, changeQuickRedirect, false, 6138, new Class[]{Context.class, EGLContext.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, eglContext, surface}, this, changeQuickRedirect, false, 6138, new Class[]{Context.class, EGLContext.class, Object.class}, Void.TYPE);
        } else if ((surface instanceof Surface) || (surface instanceof SurfaceTexture) || (surface instanceof SurfaceHolder)) {
            synchronized (this.lock) {
                this.context = context;
                this.eglContext = eglContext;
                this.surface = surface;
                // Posting the message and waiting inside one synchronized block means initGl
                // cannot take the lock, and so cannot notify, until this thread is already
                // waiting.
                if (this.handler != null) {
                    this.handler.sendMessage(this.handler.obtainMessage(3));
                }
                try {
                    this.lock.wait();
                } catch (InterruptedException e) {
                }
            }
        } else {
            throw new RuntimeException("unsupported window type:" + surface);
        }
    }

    /**
     * Called from the producer thread for each frame. It stores the texture and its time, posts
     * message 2, and blocks until renderFrame has swapped the frame or failed, so the texture is
     * not reused while the render thread draws it.
     */
    public void setRenderTexture(int textureId, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), new Long(timestamp)}, this, changeQuickRedirect, false, 6139, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), new Long(timestamp)}, this, changeQuickRedirect, false, 6139, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        synchronized (this.lock) {
            try {
                this.textureId = textureId;
                this.timestamp = timestamp;
                if (this.handler != null) {
                    this.handler.sendMessage(this.handler.obtainMessage(2));
                }
                this.lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Not synchronized. The value matters only until the logo is first positioned, because
     * renderFrame reads it nowhere else.
     */
    public void setCameraDegree(int degree) {
        this.cameraDegree = degree;
    }

    /**
     * Expects an Object[] laid out as texture id, width and height (Integer); marginX, marginY and
     * scale (Float); alpha (Integer); size ratio and rotation offset (Float); and extra rotation
     * (Integer). renderFrame resets logoTexId to -1 after every frame, so the logo is drawn only
     * on frames for which this method was called again.
     */
    public void setRenderLogo(Object logoParams) {
        if (PatchProxy.isSupport(new Object[]{logoParams}, this, changeQuickRedirect, false, 6140, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logoParams}, this, changeQuickRedirect, false, 6140, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // A null argument turns the logo off for the next frame.
        if (logoParams == null) {
            this.logoTexId = -1;
            this.logoWidth = 0;
            this.logoHeight = 0;
            return;
        }
        try {
            Object[] params = (Object[]) logoParams;
            this.logoTexId = ((Integer) params[0]).intValue();
            this.logoWidth = ((Integer) params[1]).intValue();
            this.logoHeight = ((Integer) params[2]).intValue();
            this.marginX = ((Float) params[3]).floatValue();
            this.marginY = ((Float) params[4]).floatValue();
            this.logoScale = ((Float) params[5]).floatValue();
            this.logoAlpha = ((Integer) params[6]).intValue();
            this.logoSizeRatio = ((Float) params[7]).floatValue();
            this.logoRotationOffset = ((Float) params[8]).floatValue();
            this.pendingExtraRotation = ((Integer) params[9]).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EncoderRender", "watermarkParams error!");
        }
    }

    /**
     * Posts message 1, which quits the looper. The wait ends when releaseGl, which runs after the
     * loop, calls notifyAll.
     */
    public final void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6141, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.lock) {
            try {
                if (this.handler != null) {
                    this.handler.sendMessage(this.handler.obtainMessage(1));
                }
                this.lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Thread body: prepares a Looper, creates the handler on it so that all messages run on this
     * thread, and wakes createEncoderRender through ready.
     */
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6142, new Class[0], Void.TYPE);
            return;
        }
        Looper.prepare();
        synchronized (this.lock) {
            this.handler = new EncoderHandler(this);
            this.ready = true;
            this.lock.notify();
        }
        Looper.loop();
        // GL teardown happens on the same thread that made the EGL surface current in initGl.
        releaseGl();
        synchronized (this.lock) {
            this.running = false;
            this.ready = false;
            this.handler = null;
        }
    }

    /**
     * Runs on the render thread for message 2. It draws the stored texture into the viewport from
     * ImageAdjustTool.mReView, draws the logo in its own viewport when one is set, then sets the
     * presentation time and swaps.
     */
    private void renderFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6143, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6143, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Converts the stored frame time to nanoseconds through TimeStamp before any drawing.
            // A collected TimeStamp throws here, and the frame is dropped.
            long ptsNs = this.mWeakTimeStamp.get().getPTSnsByTime(this.timestamp);
            this.eglSurface.makeCurrent();
            // Scissoring is disabled so the clear below covers the whole surface rather than a
            // leftover scissor box.
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            GLES20.glViewport(ImageAdjustTool.mReView[0], ImageAdjustTool.mReView[1], ImageAdjustTool.mReView[2], ImageAdjustTool.mReView[3]);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            this.textureCopy.updateTex0(this.textureId);
            this.textureCopy.draw(0, true);
            MaskJni.filterProcess(0, this.textureId, 0.0f, 0, 0, 100);
            // The logo is drawn only when a texture id is set and both its width and height are
            // positive.
            if (!(this.logoTexId == -1 || this.logoWidth <= 0 || this.logoHeight <= 0)) {
                if (!this.logoPositioned) {
                    float f = (((float) this.logoHeight) / ((float) this.logoWidth)) * this.logoScale * this.logoSizeRatio;
                    this.filterLevel = (float) this.logoAlpha;
                    int width = this.eglSurface.getWidth();
                    int height = this.eglSurface.getHeight();
                    this.drawWidth = this.logoWidth;
                    this.drawHeight = this.logoHeight;
                    // For example, cameraDegree 0 with offset 45 gives a rotation of 135, and 3
                    // gives 225. Any value outside 0 to 3 gives 0 and ignores the offset.
                    switch (this.cameraDegree) {
                        case 0:
                            this.logoRotation = 90.0f + this.logoRotationOffset;
                            break;
                        case 1:
                            this.logoRotation = 0.0f + this.logoRotationOffset;
                            break;
                        case 2:
                            this.logoRotation = 270.0f + this.logoRotationOffset;
                            break;
                        case 3:
                            this.logoRotation = 180.0f + this.logoRotationOffset;
                            break;
                        default:
                            this.logoRotation = 0.0f;
                            break;
                    }
                    // For even quarter turns (0 or 2), the logo's width and height are swapped for
                    // the draw viewport.
                    if (this.cameraDegree % 2 == 0) {
                        int oldDrawWidth = this.drawWidth;
                        this.drawWidth = this.drawHeight;
                        this.drawHeight = oldDrawWidth;
                    }
                    this.extraRotation = this.pendingExtraRotation;
                    // The extra rotation is added in quarter turns, wrapping at 4: cameraDegree 3
                    // with extraRotation 2 gives 1.
                    this.cameraDegree = (this.cameraDegree + this.extraRotation) % 4;
                    if (1 == this.extraRotation % 2) {
                        float oldMarginX = this.marginX;
                        this.marginX = this.marginY;
                        this.marginY = oldMarginX;
                    }
                    // Both margins are scaled by the surface width, even for the y offset. For
                    // example, width 720, marginX 0.1, marginY 0.2, drawWidth 100 and cameraDegree
                    // 1 give logoX = 720 - 72 - 100 = 548 and logoY = 144.
                    switch (this.cameraDegree) {
                        case 0:
                            this.logoX = (int) (this.marginY * ((float) width));
                            this.logoY = (int) (((float) width) * this.marginX);
                            break;
                        case 1:
                            this.logoX = (int) ((((float) width) - (((float) width) * this.marginX)) - ((float) this.drawWidth));
                            this.logoY = (int) (((float) width) * this.marginY);
                            break;
                        case 2:
                            this.logoX = (int) ((((float) width) - (((float) width) * this.marginY)) - ((float) this.drawWidth));
                            this.logoY = (int) ((((float) height) - (((float) width) * this.marginX)) - ((float) this.drawHeight));
                            break;
                        case 3:
                            this.logoX = (int) (((float) width) * this.marginX);
                            this.logoY = (int) ((((float) height) - (((float) width) * this.marginY)) - ((float) this.drawHeight));
                            break;
                        default:
                            this.logoY = 0;
                            this.logoX = 0;
                            break;
                    }
                    this.logoPositioned = true;
                }
                // The logo is drawn into a viewport at its computed corner, using the draw size,
                // the rotation and filterLevel.
                GLES20.glViewport(this.logoX, this.logoY, this.drawWidth, this.drawHeight);
                MaskJni.filterProcess(0, this.logoTexId, this.logoRotation, 0, 1, (int) this.filterLevel);
            }
            // The presentation time is set before the swap so that it applies to the frame being
            // submitted.
            this.eglSurface.setPresentationTime(ptsNs);
            this.eglSurface.swap();
            // Clearing both ids and notifying ends the wait in setRenderTexture. The same is done
            // when drawing throws, so the producer is never left blocked; a Throwable is rethrown
            // after the notify.
            synchronized (this.lock) {
                this.textureId = -1;
                this.logoTexId = -1;
                this.lock.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            synchronized (this.lock) {
                this.textureId = -1;
                this.logoTexId = -1;
                this.lock.notifyAll();
            }
        } catch (Throwable th) {
            synchronized (this.lock) {
                this.textureId = -1;
                this.logoTexId = -1;
                this.lock.notifyAll();
                throw th;
            }
        }
    }

    /**
     * Dispatches on the render thread: 1 quits the looper, 2 draws a frame, 3 builds the GL
     * objects, and any other code throws. It holds the renderer weakly and ignores messages once
     * the renderer is gone.
     */
    private static class EncoderHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<EncoderRender> renderRef;

        public EncoderHandler(EncoderRender encoderRender) {
            this.renderRef = new WeakReference<>(encoderRender);
        }

        public void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 6146, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 6146, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            int what = message.what;
            Object obj = message.obj;
            EncoderRender encoderRender = this.renderRef.get();
            if (encoderRender != null) {
                switch (what) {
                    case 1:
                        Looper.myLooper().quit();
                        return;
                    case 2:
                        encoderRender.renderFrame();
                        return;
                    case 3:
                        encoderRender.initGl();
                        return;
                    default:
                        throw new RuntimeException("Unhandled msg what=" + what);
                }
            }
        }
    }

    public void setRenderClip(IRecorder.VideoParamers videoParamers) {
        this.clipX = videoParamers.clip_x;
        this.clipY = videoParamers.clip_y;
        this.clipWidth = videoParamers.clip_w;
        this.clipHeight = videoParamers.clip_h;
    }
}
