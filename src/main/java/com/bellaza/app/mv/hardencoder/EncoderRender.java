/*
 * Runs a Looper thread that owns a shared GL context bound to a MediaVideoEncoder's input surface
 * and draws frames into it. createEncoderRender blocks until the thread's Handler exists.
 * setEglContext must then run, through runAndWait, before any frame is drawn, because posted draw
 * tasks return early while mEglSurface is null. setRenderTexture and transcode post work that
 * draws, stamps a presentation time, swaps, then calls frameAvailableSoon so the encoder thread
 * drains. Every GL field is created, used and released only on the render thread; release quits
 * the looper, and run then frees GL state after the loop ends.
 */
package com.bellaza.app.mv.hardencoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.bellaza.app.mv.InMVConstants;
import com.bellaza.app.mv.jni.InNativeMethod;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws into the input surface of a MediaVideoEncoder on a thread of its own, with a GL context
 * that shares textures with the preview. transcode() renders the whole MV timeline frame by frame
 * into the encoder; setRenderTexture copies one texture of the preview into it.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class EncoderRender implements Runnable {
    private static final String TAG = "EncoderRender";
    /**
     * 24 fps, the frame rate MediaVideoEncoder asks for.
     */
    private static final long FRAME_INTERVAL_US = 1000000L / 24;

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";
    /**
     * Four clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private static final float[] POSITIONS = {-1, -1, 1, -1, -1, 1, 1, 1};
    /**
     * Texture coordinates map one to one onto the corners above, with no flip.
     */
    private static final float[] TEX_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    /**
     * Held weakly so the renderer doesn't keep the TimeStamp alive; once it is collected,
     * setRenderTexture swaps without setting a presentation time.
     */
    private final WeakReference<TimeStamp> mWeakTimeStamp;
    /**
     * Guards the hand-off of mHandler and mReady between the render thread and
     * createEncoderRender.
     */
    private final Object mLock = new Object();
    private Handler mHandler;
    private boolean mReady;

    private MediaVideoEncoder mVideoEncoder;
    private RenderCallback mRenderCallback;
    private EglContext mEglContext;
    private EglContext.EglSurface mEglSurface;
    /**
     * -1 means no program yet; drawTexture builds it on first use and releaseGl resets it.
     */
    private int mProgram = -1;
    private FloatBuffer mPositionBuffer;
    private FloatBuffer mTexCoordBuffer;
    /**
     * Volatile because release sets it from the caller's thread while the transcode loop on the
     * render thread reads it.
     */
    private volatile boolean mReleased;

    private EncoderRender(TimeStamp timeStamp) {
        if (timeStamp == null) throw new NullPointerException("TimeStamp is null");
        mWeakTimeStamp = new WeakReference<>(timeStamp);
    }

    /**
     * Starts the render thread and returns once it accepts work.
     */
    public static EncoderRender createEncoderRender(TimeStamp timeStamp, String name) {
        EncoderRender render = new EncoderRender(timeStamp);
        synchronized (render.mLock) {
            // The thread starts while mLock is held, so run blocks on that lock until wait
            // releases it, and its notifyAll cannot come before the wait.
            new Thread(render, TextUtils.isEmpty(name) ? TAG : name).start();
            while (!render.mReady) {
                try {
                    render.mLock.wait();
                } catch (InterruptedException e) {
                    // After an interrupt this may return before mHandler is set; the public
                    // methods then return early because they check for a null handler.
                    break;
                }
            }
        }
        return render;
    }

    @Override
    public void run() {
        // Looper.prepare must come before new Handler() so the handler binds to this thread's
        // looper.
        Looper.prepare();
        synchronized (mLock) {
            mHandler = new Handler();
            mReady = true;
            mLock.notifyAll();
        }
        Looper.loop();
        // Runs after quitSafely ends the loop, freeing GL objects on the thread where the context
        // is current.
        releaseGl();
    }

    public void setVideoEncoder(MediaVideoEncoder encoder) {
        mVideoEncoder = encoder;
    }

    public void setRenderCallback(RenderCallback callback) {
        mRenderCallback = callback;
    }

    /**
     * Binds the encoder's input surface to a context shared with eglContext. Blocks until done.
     */
    public void setEglContext(final Context context, final EGLContext eglContext, final Surface surface) {
        // A null surface leaves any earlier context and surface untouched.
        if (surface == null) {
            Log.e(TAG, "setEglContext: no encoder surface");
            return;
        }
        runAndWait(new Runnable() {
            @Override
            public void run() {
                // Drops any earlier context first, so calling this again rebinds to a new surface.
                releaseGl();
                try {
                    // The EglContext constructor does not throw; if its setup failed,
                    // createWindowSurface throws the stored error, which the catch below handles.
                    mEglContext = new EglContext(eglContext, EglContext.FLAG_RECORDABLE);
                    mEglSurface = mEglContext.createWindowSurface(surface);
                    mEglSurface.makeCurrent();
                } catch (RuntimeException e) {
                    Log.e(TAG, "setEglContext", e);
                    // On failure mEglSurface ends up null, so later posted draws return without
                    // drawing.
                    releaseGl();
                }
            }
        });
    }

    /**
     * Copies the texture into the encoder as one frame stamped with the muxer clock.
     */
    public void setRenderTexture(final int textureId, final long timestamp) {
        if (mReleased || mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEglSurface == null) {
                    return;
                }
                drawTexture(textureId);
                TimeStamp timeStamp = mWeakTimeStamp.get();
                if (timeStamp != null) {
                    // The caller's timestamp is turned into nanoseconds by the TimeStamp before it
                    // is attached to the frame.
                    mEglSurface.setPresentationTime(timeStamp.getPTSnsByTime(timestamp));
                }
                mEglSurface.swapBuffers();
                if (mVideoEncoder != null) {
                    // Signals only after the swap, so the drain follows the frame that was just
                    // queued into the codec's surface.
                    mVideoEncoder.frameAvailableSoon();
                }
            }
        });
    }

    /**
     * Renders the MV timeline from 0 to InMVConstants.mDuration into the encoder, reporting save
     * progress, then onEncodeEnd.
     */
    public void transcode() {
        if (mReleased || mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEglSurface == null) {
                    return;
                }
                long durationUs = InMVConstants.mDuration;
                int width = mEglSurface.getWidth();
                int height = mEglSurface.getHeight();
                // The native edit mode is switched for the whole loop and is not set back here.
                InNativeMethod.setEditMode(InNativeMethod.MODE_TRANSCODE);
                int lastPercent = -1;
                // Stops at the last multiple of 41666 µs not beyond durationUs, or early once
                // release sets mReleased; onEncodeEnd is still called after an early stop.
                for (long timeUs = 0; timeUs <= durationUs && !mReleased; timeUs += FRAME_INTERVAL_US) {
                    GLES20.glViewport(0, 0, width, height);
                    GLES20.glClearColor(0, 0, 0, 1);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    InNativeMethod.renderTimeline(timeUs, InNativeMethod.RENDER_BY_TIME);
                    // Times come from the timeline position (µs × 1000 = ns), not the wall clock,
                    // so output timing follows the MV and not how long rendering takes.
                    mEglSurface.setPresentationTime(timeUs * 1000L);
                    mEglSurface.swapBuffers();
                    if (mVideoEncoder != null) {
                        mVideoEncoder.frameAvailableSoon();
                    }
                    // Example: duration 10,000,000 and time 4,999,900 give 49. A duration of 0
                    // makes the loop run once, at time 0, and report 100.
                    int percent = durationUs > 0 ? (int) (timeUs * 100 / durationUs) : 100;
                    // lastPercent starts at -1, so the first frame reports 0 and each value is
                    // reported only once.
                    if (percent != lastPercent && mRenderCallback != null) {
                        mRenderCallback.onSaveProgress(percent);
                    }
                    lastPercent = percent;
                }
                if (mRenderCallback != null) {
                    mRenderCallback.onEncodeEnd();
                }
            }
        });
    }

    public void release() {
        mReleased = true;
        if (mHandler != null) {
            // quitSafely lets messages already due run before the loop ends; a running transcode
            // sees mReleased and stops on its next frame.
            mHandler.getLooper().quitSafely();
        }
    }

    /**
     * Posts task to the render thread and blocks the caller until it finishes. It returns at once,
     * without running the task, if there is no handler or the renderer is released.
     */
    private void runAndWait(final Runnable task) {
        if (mHandler == null || mReleased) {
            return;
        }
        final boolean[] done = new boolean[1];
        // Posting while holding the lock means the task's completion block cannot take the lock
        // until the caller is waiting.
        synchronized (done) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        synchronized (done) {
                            done[0] = true;
                            done.notifyAll();
                        }
                    }
                }
            });
            while (!done[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    // On interrupt the caller stops waiting, though the task may still run later.
                    break;
                }
            }
        }
    }

    private void drawTexture(int textureId) {
        if (mProgram < 0) {
            // The program and vertex buffers are built once, on the render thread where the
            // context is current.
            mProgram = InStickerRenderTools.loadShader(VERTEX_SHADER, FRAGMENT_SHADER);
            mPositionBuffer = toBuffer(POSITIONS);
            mTexCoordBuffer = toBuffer(TEX_COORDS);
        }
        // The viewport is read from the surface on every draw.
        GLES20.glViewport(0, 0, mEglSurface.getWidth(), mEglSurface.getHeight());
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Stride 8 is two floats of 4 bytes each per vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, mPositionBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, mTexCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler uses texture unit 0, the one made active just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture"), 0);
        // Four strip vertices make two triangles that cover the whole surface.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private static FloatBuffer toBuffer(float[] data) {
        // A direct buffer in native byte order at 4 bytes per float, as glVertexAttribPointer
        // needs. The position is reset to 0 so GL reads from the first vertex.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    private void releaseGl() {
        // The program is deleted first, while the context is still current.
        if (mProgram >= 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = -1;
        }
        // The surface goes before the context because EglSurface.release destroys it through the
        // context's display.
        if (mEglSurface != null) {
            mEglSurface.release();
            mEglSurface = null;
        }
        if (mEglContext != null) {
            mEglContext.release();
            mEglContext = null;
        }
    }
}
