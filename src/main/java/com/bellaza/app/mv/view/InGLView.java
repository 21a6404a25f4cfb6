package com.bellaza.app.mv.view;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import com.bellaza.app.mv.InMVConstants;
import com.bellaza.app.mv.hardencoder.MediaVideoEncoder;
import com.bellaza.app.mv.hardencoder.RenderCallback;
import com.bellaza.app.mv.jni.InNativeMethod;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * MV preview: draws the native timeline at the current play position on the GL thread and reports
 * progress (percent of InMVConstants.mDuration) to the RenderCallback. While a video encoder is
 * attached the timeline is rendered into the encoder instead (see EncoderRender.transcode), and
 * the preview stops drawing it until transcodeEnd.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class InGLView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private RenderCallback renderCallback;
    private final List<Runnable> drawEndTasks = new ArrayList<>();

    private volatile boolean playing;
    private volatile boolean transcoding;
    /**
     * Timeline position in microseconds when playback last started, paused or seeked.
     */
    private volatile long positionUs;
    private volatile long playStartMs;
    private volatile boolean seekPending;
    private boolean nativePlaying;
    private int lastProgress = -1;

    public InGLView(Context context) {
        super(context);
        init();
    }

    public InGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setRenderCallback(RenderCallback callback) {
        this.renderCallback = callback;
    }

    /**
     * Runs the task on the GL thread after the next drawn frame.
     */
    public void runOnDrawEnd(Runnable task) {
        synchronized (drawEndTasks) {
            drawEndTasks.add(task);
        }
    }

    public void play() {
        long durationUs = InMVConstants.mDuration;
        if (durationUs > 0 && positionUs >= durationUs) {
            positionUs = 0;
            seekPending = true;
        }
        lastProgress = -1;
        playStartMs = SystemClock.uptimeMillis();
        playing = true;
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    public void pause() {
        if (playing) {
            positionUs = currentPositionUs();
            playing = false;
        }
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        requestRender();
    }

    public void stop() {
        playing = false;
        positionUs = 0;
        seekPending = true;
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Returns whether the preview plays after the call.
     */
    public boolean playOrPause() {
        if (playing) {
            pause();
        } else {
            play();
        }
        return playing;
    }

    /**
     * Moves the play position to percent (0-100) of the MV.
     */
    public void setProgress(int percent) {
        positionUs = InMVConstants.mDuration * percent / 100L;
        playStartMs = SystemClock.uptimeMillis();
        seekPending = true;
        lastProgress = -1;
        requestRender();
    }

    /**
     * Attaches the encoder that the MV is saved into: preview playback stops and, on the GL
     * thread, the encoder gets a context shared with this view and starts transcoding. null only
     * detaches.
     */
    public void setVideoEncoder(final MediaVideoEncoder encoder, final Context context) {
        if (encoder == null) {
            return;
        }
        transcoding = true;
        if (playing) {
            positionUs = currentPositionUs();
            playing = false;
        }
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                encoder.setEglContext(context, EGL14.eglGetCurrentContext());
                encoder.setRenderCallback(renderCallback);
                encoder.transcode();
            }
        });
    }

    /**
     * Back to preview after a save.
     */
    public void transcodeEnd() {
        transcoding = false;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                InNativeMethod.setEditMode(InNativeMethod.MODE_PLAYBACK);
            }
        });
        requestRender();
    }

    private long currentPositionUs() {
        if (!playing) {
            return positionUs;
        }
        return positionUs + (SystemClock.uptimeMillis() - playStartMs) * 1000L;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (!transcoding) {
            drawTimeline();
        }
        List<Runnable> tasks;
        synchronized (drawEndTasks) {
            tasks = new ArrayList<>(drawEndTasks);
            drawEndTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    private void drawTimeline() {
        long durationUs = InMVConstants.mDuration;
        long timeUs = currentPositionUs();
        boolean ended = false;
        if (playing && durationUs > 0 && timeUs >= durationUs) {
            timeUs = durationUs;
            positionUs = durationUs;
            playing = false;
            ended = true;
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }
        if (nativePlaying != playing) {
            nativePlaying = playing;
            InNativeMethod.setPlaying(playing);
        }
        if (seekPending) {
            seekPending = false;
            InNativeMethod.seekTimeline(timeUs);
        }
        InNativeMethod.renderTimeline(timeUs, InNativeMethod.RENDER_BY_TIME);
        if (renderCallback != null) {
            if (durationUs > 0) {
                int progress = (int) (timeUs * 100 / durationUs);
                if (progress != lastProgress && (playing || ended)) {
                    lastProgress = progress;
                    renderCallback.onPlayProgress(progress);
                }
            }
            if (ended) {
                renderCallback.onPlayEnd();
            }
        }
    }
}
