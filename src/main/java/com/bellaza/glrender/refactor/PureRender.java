/*
 * Builds a GLSurfaceView renderer out of several draw handlers and gives callers facade methods
 * that forward AR scene, status, human-blend and sticker calls to them. The constructor creates
 * the handlers through prepareHandlers, then registers four of them for drawing in a fixed order;
 * appleHandler and objectManager are only created and handed out by getters. ARHandler2 does not
 * hold the texture, camera or output size itself but reads them back from this renderer through
 * arHandlerAction. Several calls fan out to both the back and front AR handlers, while the
 * Front-named variants touch only arFrontHandler. Most methods first let PatchProxy dispatch to a
 * patch and skip their own body when one applies.
 */
package com.bellaza.glrender.refactor;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.TelvoLix.InScene.InScene;
import com.TelvoLix.InScene.Manager;
import com.bellaza.glrender.manager.ObjectManager;
import com.bellaza.glrender.refactor.handler.ARFrontHandler;
import com.bellaza.glrender.refactor.handler.ARHandler2;
import com.bellaza.glrender.refactor.handler.AppleHandler;
import com.bellaza.glrender.refactor.handler.HumanBlendHandler;
import com.bellaza.glrender.refactor.handler.RecordHandler;
import com.bellaza.glrender.refactor.handler.StickerHandler;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

public class PureRender extends BaseRenderer implements GLSurfaceView.Renderer {
    /**
     * Static hook read by the PatchProxy.isSupport checks of this class's own methods; the
     * anonymous action class declares a separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ARHandler2 arHandler;
    private ARFrontHandler arFrontHandler;
    private AppleHandler appleHandler;
    private StickerHandler stickerHandler;
    private HumanBlendHandler humanBlendHandler;
    private ObjectManager objectManager;
    /**
     * Callback object passed to ARHandler2 in prepareHandlers; each getter reads the base
     * renderer's fields at call time, so the handler always sees current values rather than ones
     * fixed at construction.
     */
    private ARHandler2.IARHandlerAction arHandlerAction = new ARHandler2.IARHandlerAction() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getTextureId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4647, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4647, new Class[0], Integer.TYPE)).intValue();
            }
            // The texture id comes from mTexturePrepareHandler when asked, so it follows whatever
            // surface texture the base renderer holds at that moment.
            return mTexturePrepareHandler.getSurfaceTextureId();
        }

        @Override
        public int getCameraId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4648, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4648, new Class[0], Integer.TYPE)).intValue();
            }
            return mCameraId;
        }

        @Override
        public int[] getOutputSize() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4649, new Class[0], int[].class)) {
                return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4649, new Class[0], int[].class);
            }
            // A new two-element array of the current FBO width and height is built on each call,
            // so a caller that changes it does not change the renderer's fields.
            return new int[]{mFBOWidth, mFBOHeight};
        }
    };

    /**
     * Field initializers such as arHandlerAction run after super returns and before the body
     * below, so prepareHandlers called here already sees arHandlerAction set.
     */
    public PureRender(Context context, KtImageFilterTools deco, int drawMode) {
        super(context, deco, drawMode);
        // Must come before the appendDrawHandler calls, since until it runs every handler field is
        // null.
        prepareHandlers();
        // Handlers are appended as AR, human blend, sticker, then the front AR handler, which is
        // the only one registered with true; appleHandler is never appended here.
        appendDrawHandler(arHandler, false);
        appendDrawHandler(humanBlendHandler, false);
        appendDrawHandler(stickerHandler, false);
        appendDrawHandler(arFrontHandler, true);
    }

    @Override // com.bellaza.imageprocessor.renderer.BaseRenderer
    public void prepareHandlers() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4629, new Class[0], Void.TYPE)) {
            // Given arHandlerAction so it can query texture id, camera id and output size from
            // this renderer.
            this.arHandler = new ARHandler2(this.arHandlerAction);
            this.stickerHandler = new StickerHandler();
            this.appleHandler = new AppleHandler();
            this.humanBlendHandler = new HumanBlendHandler();
            this.arFrontHandler = new ARFrontHandler(mIGetCaptureParamAction);
            // Keeps this renderer and reaches arHandler through getARHandler only when its draw
            // task runs.
            this.objectManager = new ObjectManager(this);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4629, new Class[0], Void.TYPE);
    }

    @Override // com.bellaza.imageprocessor.renderer.BaseRenderer
    public void onSurfaceViewSetup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4630, new Class[0], Void.TYPE);
        } else if (this.arHandler != null) {
            this.arHandler.setGLSurfaceView(mGlSurfaceView);
        }
    }

    public int[] getSizeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4631, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4631, new Class[0], int[].class);
        }
        // Six values in fixed order: FBO width and height, preview width and height from
        // mIGetParamAction, then screen width and height; a new array is built each call.
        return new int[]{mFBOWidth, mFBOHeight, mIGetParamAction.getPreviewWidth(), mIGetParamAction.getPreviewHeight(), mIGetParamAction.getScreenWidth(), mIGetParamAction.getScreenHeight()};
    }

    public void setARStuff(InputStream mZipStream, InScene.SceneUpdate.Builder mInputInfo, InputStream mOtherStream) {
        if (PatchProxy.isSupport(new Object[]{mZipStream, mInputInfo, mOtherStream}, this, changeQuickRedirect, false, 4632, new Class[]{InputStream.class, InScene.SceneUpdate.Builder.class, InputStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mZipStream, mInputInfo, mOtherStream}, this, changeQuickRedirect, false, 4632, new Class[]{InputStream.class, InScene.SceneUpdate.Builder.class, InputStream.class}, Void.TYPE);
        } else {
            // All three arguments go to arHandler unchanged; the front variant takes no second
            // stream.
            this.arHandler.setScene(mZipStream, mInputInfo, mOtherStream);
        }
    }

    public void setARFrontStuff(InputStream mZipStream, InScene.SceneUpdate.Builder mInputInfo) {
        if (PatchProxy.isSupport(new Object[]{mZipStream, mInputInfo}, this, changeQuickRedirect, false, 4633, new Class[]{InputStream.class, InScene.SceneUpdate.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mZipStream, mInputInfo}, this, changeQuickRedirect, false, 4633, new Class[]{InputStream.class, InScene.SceneUpdate.Builder.class}, Void.TYPE);
        } else {
            this.arFrontHandler.setScene(mZipStream, mInputInfo);
        }
    }

    public void resetARInitialStatus(boolean reset) {
        // The boolean is handed to the patch dispatcher boxed as a Byte of 1 or 0, while the
        // declared parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4634, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4634, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Resets both the back and the front AR handler, back first; resetARFrontInitialStatus
        // resets only the front one.
        this.arHandler.resetInitialStatus(reset);
        this.arFrontHandler.resetInitialStatus(reset);
    }

    public void setARResourceReadyStatus(boolean ready) {
        if (PatchProxy.isSupport(new Object[]{new Byte(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4635, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4635, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Sets the flag on both AR handlers; setARFrontResourceReadyStatus sets only the front
        // one.
        this.arHandler.setResourceReadyStatus(ready);
        this.arFrontHandler.setResourceReadyStatus(ready);
    }

    public void resetARFrontInitialStatus(boolean reset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4636, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4636, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.arFrontHandler.resetInitialStatus(reset);
        }
    }

    public void setARFrontResourceReadyStatus(boolean ready) {
        if (PatchProxy.isSupport(new Object[]{new Byte(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4637, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4637, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.arFrontHandler.setResourceReadyStatus(ready);
        }
    }

    public void setHumanDetectBorder(float top, float left, float right, int length) {
        if (PatchProxy.isSupport(new Object[]{new Float(top), new Float(left), new Float(right), new Integer(length)}, this, changeQuickRedirect, false, 4638, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(top), new Float(left), new Float(right), new Integer(length)}, this, changeQuickRedirect, false, 4638, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // The four values are forwarded unchanged and in the same order.
            this.humanBlendHandler.setHumanDetectBorder(top, left, right, length);
        }
    }

    public void releaseARFront() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4639, new Class[0], Void.TYPE);
        } else {
            // Releases only the front AR handler; the back handler is left as it is.
            this.arFrontHandler.release();
        }
    }

    public Manager.JScene getScene() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4640, new Class[0], Manager.JScene.class)) {
            return (Manager.JScene) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4640, new Class[0], Manager.JScene.class);
        }
        // Returns the scene of the back AR handler; getSceneFront returns the front handler's.
        return this.arHandler.getScene();
    }

    public Manager.JScene getSceneFront() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4641, new Class[0], Manager.JScene.class)) {
            return (Manager.JScene) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4641, new Class[0], Manager.JScene.class);
        }
        return this.arFrontHandler.getScene();
    }

    public void clamDown(boolean down) {
        if (PatchProxy.isSupport(new Object[]{new Byte(down ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4642, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(down ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4642, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Applied to both AR handlers, back first, then front.
        this.arHandler.clamDown(down);
        this.arFrontHandler.clamDown(down);
    }

    public void resetAR() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4643, new Class[0], Void.TYPE);
            return;
        }
        // Resets both AR handlers in the same back-then-front order as the other paired calls.
        this.arHandler.reset();
        this.arFrontHandler.reset();
    }

    public void setARSnowManRotate(float[] degree) {
        if (PatchProxy.isSupport(new Object[]{degree}, this, changeQuickRedirect, false, 4644, new Class[]{float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{degree}, this, changeQuickRedirect, false, 4644, new Class[]{float[].class}, Void.TYPE);
        } else {
            // Only the back AR handler is rotated, and the array reference is passed through
            // without being copied here.
            this.arHandler.setRotate(degree);
        }
    }

    public void runOnHuman(HumanBlendHandler.DetectRunnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 4645, new Class[]{HumanBlendHandler.DetectRunnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 4645, new Class[]{HumanBlendHandler.DetectRunnable.class}, Void.TYPE);
        } else {
            // The runnable is handed to humanBlendHandler as is; clearHumanQueue below calls that
            // handler's clearQueue.
            this.humanBlendHandler.runOnHuman(runnable);
        }
    }

    public void clearHumanQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4646, new Class[0], Void.TYPE);
        } else {
            this.humanBlendHandler.clearQueue();
        }
    }

    /**
     * The plain getters return the handler fields built in prepareHandlers and do not go through
     * PatchProxy.
     */
    public StickerHandler getStickerHandler() {
        return this.stickerHandler;
    }

    public ARHandler2 getARHandler() {
        return this.arHandler;
    }

    public ObjectManager getObjectManager() {
        return this.objectManager;
    }

    public AppleHandler getAppleHandler() {
        return this.appleHandler;
    }

    @Override // com.bellaza.imageprocessor.renderer.BaseRenderer
    public RecordHandler getRecordHandler() {
        // Returns mRecordHandler from the base class; this class never creates a record handler.
        return this.mRecordHandler;
    }

    public ARFrontHandler getARFrontHandler() {
        return this.arFrontHandler;
    }
}
