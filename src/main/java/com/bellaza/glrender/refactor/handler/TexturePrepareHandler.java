/*
 * Prepares the camera or photo input at the start of each frame and decides whether the rest of
 * the draw chain runs. createAction runs on the GL thread: it sets the clear color, reads the
 * GPU's maximum texture size and wraps a new texture in a SurfaceTexture whose frame callbacks go
 * to textureProxy. Each handleDraw sets premultiplied-alpha blending and latches the newest camera
 * image. For the first previewDelayCount frames it paints only the clip area and draws the
 * filtered preview on the last of them; after that it forwards every frame to the successor.
 * setPreviewBuffer can instead upload a raw IntBuffer frame into callbackTexId.
 */
package com.bellaza.glrender.refactor.handler;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;

import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.glrender.refactor.proxy.TextureProxy;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 原始数据处理类,主要将视频流中抓取和照片处理
 *
 */
public class TexturePrepareHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fallback value until createAction replaces it with GL_MAX_TEXTURE_SIZE.
     */
    private int maxTextureSize = 2048;
    /**
     * Stays -1 until createAction generates the texture behind surfaceTexture.
     */
    private int surfaceTextureId = -1;
    /**
     * Stays -1 until genCallbackTexId or a preview buffer upload assigns it.
     */
    private int callbackTexId = -1;
    /**
     * RGBA in the range 0..1; only createAction reads it.
     */
    private float[] bkgColor = {1.0f, 1.0f, 1.0f, 1.0f};
    private SurfaceTexture surfaceTexture = null;               // 视频流抓取
    private SurfaceTexture surfaceTextureRec = null;            // 录制模块视频流抓取

    private IntBuffer previewBuffer = null;
    private TextureProxy textureProxy = null;                   // Texture监听类

    private ClipHandler clipHandler;
    private KtImageFilterTools filterTools;
    private CameraPreviewHandler.IGetParamAction previewParam;

    // 预览延迟帧数，期间不显示预览内容
    private int previewDelayCount = 0;
    /**
     * Counts the delay frames used so far and is never reset here, so the delay runs once unless
     * the value is changed from outside.
     */
    public int mCountForDelay = 0;

    public TexturePrepareHandler(SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        textureProxy = new TextureProxy(onFrameAvailableListener);
    }

    public int getMaxTextureSize() {
        return maxTextureSize;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public SurfaceTexture getSurfaceTextureRec() {
        return surfaceTextureRec;
    }

    /**
     * 设置背景颜色
     */
    public void setBkgColor(int r, int g, int b, int a) {
        // Converts 0..255 channels to GL's 0..1 range, so 128 becomes about 0.502. The new color
        // takes effect only the next time createAction runs.
        bkgColor[0] = r / 255.0f;
        bkgColor[1] = g / 255.0f;
        bkgColor[2] = b / 255.0f;
        bkgColor[3] = a / 255.0f;
    }

    public int getSurfaceTextureId() {
        return surfaceTextureId;
    }

    public int getCallbackTexId() {
        return callbackTexId;
    }

    /**
     * 设置预览流buffer数据
     */
    public void setPreviewBuffer(IntBuffer buffer, int width, int height) {
        // PatchProxy guard; the same pattern opens each guarded method below.
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4728, new Class[]{IntBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4728, new Class[]{IntBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null buffer is ignored, and the stored buffer and texture stay as they were.
        if (buffer != null) {
            previewBuffer = buffer;
            loadPreviewTexture(width, height);
        }
    }

    public int genCallbackTexId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4729, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4729, new Class[0], Integer.TYPE);
        }
        // Needs a current GL context. Each call creates a new texture name and replaces
        // callbackTexId.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        callbackTexId = textures[0];
        return callbackTexId;
    }

    public void setClipHandler(ClipHandler clipHandler) {
        this.clipHandler = clipHandler;
    }

    public void setPreviewParam(KtImageFilterTools tools, CameraPreviewHandler.IGetParamAction param) {
        this.filterTools = tools;
        this.previewParam = param;
    }

    public void setPreviewDelayCount(int count) {
        previewDelayCount = count;
    }

    /**
     * 加载预览流数据
     */
    private void loadPreviewTexture(final int width, final int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4730, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4730, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (previewBuffer != null) {
            // The current callbackTexId goes in, and the id that OpenGLUtil.loadTexture returns
            // replaces it. It is still -1 on the first upload unless genCallbackTexId has run.
            callbackTexId = OpenGLUtil.loadTexture(previewBuffer, width, height, callbackTexId);
        }
    }

    @Override
    public void createAction(GL10 gl, EGLConfig config) {
        if (PatchProxy.isSupport(new Object[]{gl, config}, this, changeQuickRedirect, false, 4731, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl, config}, this, changeQuickRedirect, false, 4731, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE);
            return;
        }
        GLES20.glClearColor(bkgColor[0], bkgColor[1], bkgColor[2], bkgColor[3]);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        final int[] maxTextureSizeArray = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);
        maxTextureSize = maxTextureSizeArray[0];
        // Below SDK 10 no SurfaceTexture is made, so surfaceTexture stays null and handleDraw
        // skips updateTexImage.
        if (Build.VERSION.SDK_INT >= 10) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            surfaceTextureId = textures[0];
            surfaceTexture = new SurfaceTexture(textures[0]);

            if (textureProxy != null) {
                surfaceTexture.setOnFrameAvailableListener(textureProxy);
            }
        }
    }

    @Override
    public void changeAction(GL10 gl, int width, int height) {

    }

    @Override
    public void destroyAction() {

    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4732, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4732, new Class[]{GL10.class}, Void.class);
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // A source factor of 1 is GL_ONE, so colors blend as premultiplied alpha.
        GLES20.glBlendFunc(1, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Only depth is cleared here; the color buffer keeps its contents.
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
        if (surfaceTexture != null) {
            // Runs every frame, even during the delay, so the newest camera image is latched on
            // the GL thread that owns the texture.
            surfaceTexture.updateTexImage();
        }
        // With previewDelayCount 3, frames one and two draw only the clip area, frame three also
        // draws the preview, and the successor runs from frame four on. With 0, the successor runs
        // from the first frame.
        if (mCountForDelay < previewDelayCount) {
            mCountForDelay++;
            drawClipArea();
            if (mCountForDelay == previewDelayCount) {
                drawPreviewFrame();
            }
        } else {
            if (getSuccessor() != null) {
                getSuccessor().handleDraw(gl);
            }
        }
        return null;
    }

    private void drawClipArea() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4733, new Class[0], Void.TYPE);
            return;
        }
        if (clipHandler != null) {
            // Targets the default framebuffer and clears all of it to white before the scissor is
            // enabled, so only the clip rectangle gets the canvas. The white clear color stays set
            // afterwards.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(clipHandler.mClipLeft, clipHandler.mClipTop, clipHandler.mClipWidth, clipHandler.mClipHeight);
            // The viewport spans the whole output, while the scissor limits writes to the clip
            // rectangle.
            GLES20.glViewport(0, 0, clipHandler.mOutputWidth, clipHandler.mOutputHeight);

            int texId = 0;
            // liveMode picks canvas 0 and otherwise canvas 1; a texture id of 0 or less skips the
            // filter call.
            if (clipHandler.liveMode) {
                texId = MaskJni.bindCanvasTexId(0);
            } else {
                texId = MaskJni.bindCanvasTexId(1);
            }

            if (texId > 0) {
                MaskJni.filterProcess(0, texId, 0.0f, 0, 0, 100);
            }

            // Turning off the scissor keeps later draws in the frame from being clipped.
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    }

    private void drawPreviewFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4734, new Class[0], Void.TYPE);
            return;
        }
        // Nothing is drawn unless both are set through setPreviewParam. The texture ids come from
        // previewParam, not from this handler's own fields.
        if (previewParam != null && filterTools != null) {
            MaskJni.bindCanvasFBO(0, 0);
            // The last argument to filterTools.run selects the shader: 1 for OES textures, 0 for
            // plain 2D.
            if (previewParam.usingOES()) {
                //使用oes类型纹理的着色器脚本
                filterTools.run(previewParam.getSurfaceTextureId(), previewParam.getPreviewWidth(), previewParam.getPreviewHeight(), previewParam.getCube(), previewParam.getTextureCords(), 1);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, previewParam.getCallbackTexId());
                //使用普通2D纹理的着色器脚本
                filterTools.run(previewParam.getCallbackTexId(), previewParam.getPreviewWidth(), previewParam.getPreviewHeight(), previewParam.getCube(), previewParam.getTextureCords(), 0);
            }
        }
    }
}
