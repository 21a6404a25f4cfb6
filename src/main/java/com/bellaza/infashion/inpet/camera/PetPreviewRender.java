/*
 * Renderer whose draw chain ends in a PetHandler, exposing that handler's scene and setup calls to
 * the UI. The constructor runs prepareHandlers, which creates the pet handler and puts a YUV
 * format-switching handler ahead of it only when mOES is false. The surface-created callback then
 * enables OES input or switches the YUV handler to I420. The pet handler reads texture id, camera
 * id and output size through an anonymous callback that returns the renderer's current fields on
 * each call.
 */
package com.bellaza.infashion.inpet.camera;

import android.content.Context;

import com.TelvoLix.InScene.InScene;
import com.TelvoLix.InScene.Manager;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.lib.in.ilive.camera.YuvFormatSwitchHandle;
import com.bellaza.lib.in.ilive.camera.YuvHandle;

import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PetPreviewRender extends BaseRenderer {

    private PetHandler mPetHandler;
    private boolean mOES = true;
    private PetHandler.IARHandlerAction mIGetTextureIdAction = new PetHandler.IARHandlerAction() {

        @Override
        public int getTextureId() {
            return mTexturePrepareHandler.getSurfaceTextureId();
        }

        @Override
        public int getCameraId() {
            return mCameraId;
        }

        @Override
        public int[] getOutputSize() {
            // A new array with the current FBO size is built on every call.
            return new int[]{mFBOWidth, mFBOHeight};
        }
    };

    private YuvFormatSwitchHandle mYUVHandler;

    public PetHandler getPetHandler() {
        return mPetHandler;
    }

    @Override
    public void onSurfaceViewSetup() {
    }

    public PetPreviewRender(Context context, KtImageFilterTools kTools, int mode) {
        super(context, kTools, mode);
        prepareHandlers();
        setRenderLifeCycleListener(new RenderLifeCycleListener() {

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // mOES is initialised true, so the I420 switch only happens if that value is
                // changed.
                enableOES(mOES);
                if (!mOES) {
                    switchFormat(YuvHandle.YuvFormat.I420);
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed() {
            }
        });
    }

    /**
     * Returns null while there is no handler or no scene; the sensor listener relies on this.
     */
    public Manager.JScene getScene() {
        return getPetHandler() == null ? null : getPetHandler().getScene();
    }

    /**
     * The scene itself is built on the first draw after the resource-ready flag is set.
     */
    public void setPetModel(InputStream sceneData, InScene.SceneUpdate.Builder update, InputStream lua) {
        mPetHandler.setScene(sceneData, update, lua);
    }

    public void setPetResourceReadyStatus(boolean flag) {
        mPetHandler.setResourceReadyStatus(flag);
    }

    /**
     * Passing false forces a scene rebuild on the next draw.
     */
    public void resetARInitialStatus(boolean flag) {
        mPetHandler.resetInitialStatus(flag);
    }

    public void enableBeauty(boolean flag) {
    }

    /**
     * Only valid when mYUVHandler was created, that is when mOES was false in prepareHandlers.
     */
    private void switchFormat(YuvHandle.YuvFormat format) {
        mYUVHandler.switchFormat(format);
    }

    public void onFrame(byte[] data, int width, int height, int orientation, long timestamp) {
    }

    @Override
    public void prepareHandlers() {
        mPetHandler = new PetHandler(mIGetTextureIdAction);
        if (!mOES) {
            enableBeauty(true);
            mYUVHandler = new YuvFormatSwitchHandle(mContext, new GetTexIdAction());
            // Appended before the pet handler, so YUV conversion comes earlier in the chain.
            appendDrawHandler(mYUVHandler, false);
        }
        appendDrawHandler(mPetHandler, true);
    }

    /**
     * Gives the YUV handler the callback texture from the texture-prepare handler.
     */
    private class GetTexIdAction implements YuvFormatSwitchHandle.IGetTexIdAction {

        @Override
        public int getTexId() {
            return mTexturePrepareHandler.genCallbackTexId();
        }
    }
}
