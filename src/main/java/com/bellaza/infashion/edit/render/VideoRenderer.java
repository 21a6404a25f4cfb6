/*
 * Renders video frames on a GLSurfaceView by passing each frame through a chain of handlers:
 * entrance, texture preparation, video processing and display. The constructor builds the handlers
 * and links them in that order. The GL callbacks forward create, resize and destroy to the last
 * three handlers in chain order. Each frame first runs queued pre-draw tasks, then hands the frame
 * to the entrance handler, then runs post-draw tasks and updates a frames-per-second count.
 * Rendering happens on demand, and each new SurfaceTexture frame asks for a redraw.
 */
package com.bellaza.infashion.edit.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import com.bellaza.glrender.gltools.DrawPaperCtrl;
import com.bellaza.glrender.refactor.handler.EntranceHandler;
import com.bellaza.glrender.refactor.handler.TexturePrepareHandler;
import com.bellaza.glrender.refactor.handler.videoedit.DisplayHandler;
import com.bellaza.glrender.refactor.handler.videoedit.VideoHandler;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.videolib.mask.MaskJni;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "EditVideo";

    private Context mContext;
    private KtImageFilterTools mTools;

    protected EntranceHandler mEntranceHandler;
    protected TexturePrepareHandler mTexturePrepareHandler;
    protected VideoHandler mVideoHandler;
    protected DisplayHandler mDisplayHandler;

    /**
     * Tasks may be added from any thread but run on the GL thread just before the handler chain
     * draws; the concurrent queue lets callers add them without locking.
     */
    private final ConcurrentLinkedQueue<Runnable> mRunOnDraw;
    private final ConcurrentLinkedQueue<Runnable> mRunOnDrawEnd;

    protected GLSurfaceView mGlSurfaceView;

    private RenderLifeCycleListener mRenderLifeCycleListener;

    public static final int RENDERER_TYPE_PREVIEW = 0;
    public static final int RENDERER_TYPE_ENCODE = 1;

    public VideoRenderer(Context context, KtImageFilterTools tools) {
        mContext = context;
        mTools = tools;

        mRunOnDraw = new ConcurrentLinkedQueue<>();
        mRunOnDrawEnd = new ConcurrentLinkedQueue<>();

        mEntranceHandler = new EntranceHandler();
        // Field initializers run before the constructor body, so the frame listener and mIGetParam
        // are already set here even though they are declared further down.
        mTexturePrepareHandler = new TexturePrepareHandler(mOnFrameAvailableListener);
        mVideoHandler = new VideoHandler(mContext, mTools, mIGetParam);
        mDisplayHandler = new DisplayHandler();
        orderDisplayHandlers();
    }

    public void setRenderLifeCycleListener(RenderLifeCycleListener listener) {
        mRenderLifeCycleListener = listener;
    }

    /**
     * Texture ids are read from the prepare handler on each call, so VideoHandler sees ids created
     * after construction, in onSurfaceCreated.
     */
    private VideoHandler.IGetParam mIGetParam = new VideoHandler.IGetParam()
    {
        @Override
        public int getCallbackTexId() {
            return mTexturePrepareHandler.getCallbackTexId();
        }

        @Override
        public int getSurfaceTextureId() {
            return mTexturePrepareHandler.getSurfaceTextureId();
        }
    };

    public void setBkgColor(int r, int g, int b, int a) {
        mTexturePrepareHandler.setBkgColor(r, g, b, a);
    }

    public void setDelayFrameCount(int count) {
        mTexturePrepareHandler.setPreviewDelayCount(count);
    }

    /**
     * onDrawFrame draws only through the entrance handler, so the other three handlers are reached
     * only through these successor links.
     */
    public void orderDisplayHandlers() {
        mEntranceHandler.setSuccessor(mTexturePrepareHandler);
        mTexturePrepareHandler.setSuccessor(mVideoHandler);
        mVideoHandler.setSuccessor(mDisplayHandler);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtil.i(TAG, "onSurfaceCreated: VideoRenderer");

        // Setup follows chain order; the entrance handler gets no create, change or destroy call.
        mTexturePrepareHandler.createAction(gl, config);
        mVideoHandler.createAction(gl, config);
        mDisplayHandler.createAction(gl, config);

        if (mRenderLifeCycleListener != null) {
            mRenderLifeCycleListener.onSurfaceCreated(gl, config);
        }

        // Resets the timing baselines so the first deltaTime and the three-second rate check are
        // measured from surface creation.
        lastFrameTime = System.nanoTime();
        mCheckRateStart = System.nanoTime();
        try {
            if (mContext instanceof Activity) {
                mGLVersion = gl.glGetString(GL10.GL_RENDERER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Draw papers are sized from the adapted FBO size, not from the view's width and height
        // passed in.
        int[] screens = DrawPaperCtrl.gAdaptCtrl.getAdaptFboSize();
        LogUtil.i(TAG, "onSurfaceChanged: " + screens[0] + " , " + screens[1]);

        DrawPaperCtrl.registerDrawPapers(screens[0], screens[1]);
        MaskJni.registerRenderers();

        mTexturePrepareHandler.changeAction(gl, width, height);
        mVideoHandler.changeAction(gl, width, height);
        mDisplayHandler.changeAction(gl, width, height);
    }

    /**
     * Not a Renderer callback, so the owner must call it. It releases the handlers in creation
     * order, then the mask renderers and draw papers registered in onSurfaceChanged.
     */
    public void onSurfaceDestroyedGL() {
        mTexturePrepareHandler.destroyAction();
        mVideoHandler.destroyAction();
        mDisplayHandler.destroyAction();

        MaskJni.releaseRenderers();
        DrawPaperCtrl.releaseDrawPapers();
    }

    private int mTimes = 0;
    private long mCheckRateStart;
    private int mFps;
    private long lastFrameTime = System.nanoTime();
    private float deltaTime = 0.0f;
    private long frameStart = System.nanoTime();
    private int frames = 0;
    private String mGLVersion;

    @Override
    public void onDrawFrame(GL10 gl) {
        long newFrameTime = System.nanoTime();
        // Nanoseconds to seconds: a 16,666,667 ns gap gives about 0.0167.
        deltaTime = (newFrameTime - lastFrameTime) / 1000000000.0f;
        lastFrameTime = newFrameTime;

        runAll(mRunOnDraw);

        mEntranceHandler.handleDraw(gl);

        runAll(mRunOnDrawEnd);

        // Once more than a second has passed, the frames counted so far become mFps; for example,
        // 30 frames over 1.01 s gives mFps 30. When the rate is below 8 and more than 3 s have
        // passed since surface creation, mTimes counts up and wraps back to 0 when it reaches 3.
        if (newFrameTime - frameStart > 1000000000) {
            mFps = frames;
            frames = 0;
            frameStart = newFrameTime;
            if (mFps < 8 && System.nanoTime() - mCheckRateStart > 3000000000l) {
                mTimes++;
                if (mTimes == 3) {
                    mTimes = 0;
                }
            }
        }
        frames++;
    }

    public void setGLSurfaceView(GLSurfaceView surfaceView) {
        mGlSurfaceView = surfaceView;
        mGlSurfaceView.setEGLContextClientVersion(2);
        // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
        // buffer.
        mGlSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGlSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mGlSurfaceView.setRenderer(this);
        // In this mode a frame is drawn only after requestRender, for example from the
        // frame-available listener below.
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mGlSurfaceView.requestRender();
    }

    public void requestRender() {
        if (mGlSurfaceView != null) {
            mGlSurfaceView.requestRender();
        }
    }

    /**
     * Called when the SurfaceTexture receives a new frame; it only schedules a draw and does not
     * touch GL state.
     */
    private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized(VideoRenderer.this) {
                requestRender();
            }
        }
    };

    public void runOnDraw(Runnable runnable) {
        mRunOnDraw.add(runnable);
    }

    public void runOnDrawEnd(Runnable runnable) {
        mRunOnDrawEnd.add(runnable);
    }

    /**
     * Empties the queue before returning, so tasks added while it drains also run in this frame.
     */
    private void runAll(ConcurrentLinkedQueue<Runnable> queue) {
        while (!queue.isEmpty()) {
            queue.poll().run();
        }
    }

    public Context getContext() {
        return mContext;
    }

    public KtImageFilterTools getTools() {
        return mTools;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mTexturePrepareHandler.getSurfaceTexture();
    }

    public TexturePrepareHandler getTexturePrepareHandler() {
        return mTexturePrepareHandler;
    }

    public VideoHandler getVideoHandler() {
        return mVideoHandler;
    }

    public DisplayHandler getDisplayHandler() {
        return mDisplayHandler;
    }

    /**
     * Called on the GL thread after the handlers have created their resources, so listeners can
     * build on them.
     */
    public interface RenderLifeCycleListener {
        void onSurfaceCreated(GL10 gl, EGLConfig config);
    }

}
