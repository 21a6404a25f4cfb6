/*
 * Draws the camera frame into a MaskJni canvas framebuffer through KtImageFilterTools, as one link
 * in a draw-handler chain. Every value it needs is pulled from the IGetParamAction callback on
 * each frame, so the host can change them between frames. That includes the texture id, the
 * preview size, vertex and texture coordinates, and whether the source is an external OES texture.
 * After drawing, it always forwards the frame to its successor.
 */
package com.bellaza.glrender.refactor.handler;

import android.opengl.GLES20;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraPreviewHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private KtImageFilterTools filterTools;
    private IGetParamAction paramGetter;


    /**
     * Queried on every draw; getCube and getTextureCords supply the coordinates passed straight to
     * filterTools.run.
     */
    public interface IGetParamAction {
        float[] getCube();
        float[] getTextureCords();
        boolean usingOES();
        int getSurfaceTextureId();
        int getCallbackTexId();
        int getPreviewWidth();
        int getPreviewHeight();
        int getScreenWidth();
        int getScreenHeight();
    }

    public CameraPreviewHandler(KtImageFilterTools filterTools, IGetParamAction getParamAction) {
        this.filterTools = filterTools;
        this.paramGetter = getParamAction;
    }

    @Override
    public Void handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4684, new Class[]{GL10.class}, Void.class)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4684, new Class[]{GL10.class}, Void.class);
        }
        // Depth testing and face culling are switched off so the flat preview quad is drawn
        // regardless of state left by other handlers; ARHandler2 enables depth testing only inside
        // its own pass.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        MaskJni.bindCanvasFBO(0, 0);
        // The two paths differ in the texture drawn and the last argument: the surface texture id
        // with 1 when usingOES is true, otherwise the callback texture with 0.
        if (paramGetter.usingOES()) {
                filterTools.run(paramGetter.getSurfaceTextureId(),
                        paramGetter.getPreviewWidth(),
                        paramGetter.getPreviewHeight(),
                        paramGetter.getCube(),
                        paramGetter.getTextureCords(),
                        1);
        } else {
                // The callback texture is bound to GL_TEXTURE_2D on the current texture unit
                // before the filter runs.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, paramGetter.getCallbackTexId());
                filterTools.run(paramGetter.getCallbackTexId(),
                        paramGetter.getPreviewWidth(),
                        paramGetter.getPreviewHeight(),
                        paramGetter.getCube(),
                        paramGetter.getTextureCords(),
                        0);
        }
        // The successor runs after the preview draw on every frame.
        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }
        // 处理完成，self return null
        return null;
    }

    @Override
    public void createAction(GL10 gl, EGLConfig config) {

    }

    @Override
    public void changeAction(GL10 gl, int width, int height) {

    }

    @Override
    public void destroyAction() {

    }
}
