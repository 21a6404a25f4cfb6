/*
 * Renderer for a live broadcast that chains mask and sticker handlers, plus a YUV format-switch
 * handler when OES textures are off. It attaches the format-convert handler after the camera
 * preview handler. Pixels read back by that handler arrive in enqueue and are pushed into the live
 * SDK as an external capture frame. When needTransfer is set, the native transfer framebuffer is
 * created on each surface change and released on surface destruction. The read buffer is sized to
 * match the framebuffer.
 */
package com.bellaza.lib.in.ilive.camera.refactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bellaza.glrender.refactor.handler.MaskHandler;
import com.bellaza.glrender.refactor.handler.StickerHandler;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.bellaza.lib.in.ilive.camera.YuvFormatSwitchHandle;
import com.bellaza.lib.in.ilive.camera.YuvHandle;
import com.tencent.ilivesdk.ILiveSDK;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveRender extends BaseRenderer implements FormatConvertHandler.IQueueListener {
    private YuvFormatSwitchHandle yuvSwitchHandler;
    private FormatConvertHandler formatConvertHandler; //直播用于填充 OpenGL 渲染后的图像数据（设置到回调中）
    private MaskHandler maskHandler;
    private StickerHandler stickerHandler;

    private boolean useOesTexture = true;

    public LiveRender(Context context,
                      KtImageFilterTools filterTools,
                      int previewType,
                      final boolean needTransfer) {
        super(context, filterTools, previewType);
        // Runs right after the base constructor, so every handler exists before the life-cycle
        // listener can fire.
        prepareHandlers();

        setRenderLifeCycleListener(new RenderLifeCycleListener() {
            @Override
            public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
                enableOES(useOesTexture);
                if(!useOesTexture) {
                    yuvSwitchHandler.switchFormat(YuvHandle.YuvFormat.Nv21);
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl10, int i, int i1) {
                if (needTransfer) {
                    // The transfer framebuffer takes height then width, while the buffer takes
                    // width then height. Both are redone on every surface size change.
                    MaskJni.gTransferFbo.initSchnappi(mFBOHeight, mFBOWidth);
                    formatConvertHandler.allocBuffer(mFBOWidth, mFBOHeight);
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                if (needTransfer) {
                    MaskJni.gTransferFbo.releaseSchnappi();
                }
            }
        });
    }

   public void setStartReadPixels(boolean start) {
       if(formatConvertHandler != null) {
           formatConvertHandler.setStartReadPixels(start);
       }
   }

    /**
     * for sdk callback
     * @param data 像素字节数组的对象
     * @param w 宽度
     * @param h 高度
     * @param source 格式
     * @param ts 时间戳
     */
    public void onFrame(byte[] data, int w, int h, int source, long ts) {
        // SDK frames are used only when OES textures are off. Only then does yuvSwitchHandler
        // exist.
        if(!useOesTexture) {
            Log.e("LiveRender", "onFrame: w: " + w + " h: " + h + " format: " + source);
            // data 为NV21
            yuvSwitchHandler.onVideoFrame(data, w, h, ts, source, true);
        }
    }

    @Override
    public void prepareHandlers() {
        maskHandler = new MaskHandler();
        stickerHandler = new StickerHandler();

        // The switch handler gets its texture id lazily through the callback, from the
        // texture-prepare handler.
        if(!useOesTexture) {
            // 需要将NV21格式的数据转换为OEN data
            yuvSwitchHandler = new YuvFormatSwitchHandle(mContext, new YuvFormatSwitchHandle.IGetTexIdAction() {
                @Override
                public int getTexId() {
                    return mTexturePrepareHandler.genCallbackTexId();
                }
            });
        }

        formatConvertHandler = new FormatConvertHandler();
        // This renderer receives every read-back frame through enqueue.
        formatConvertHandler.setIQueueListener(this);

        if(!useOesTexture) {
            appendDrawHandler(yuvSwitchHandler, false);
        }
        appendDrawHandler(maskHandler, false);
        appendDrawHandler(stickerHandler, true);
    }

    @Override
    public void orderDrawHandlers() {
        super.orderDrawHandlers();
        // Set after the base ordering, so the read-back handler runs after the camera preview
        // handler in the chain.
        mCameraPreviewHandler.setSuccessor(formatConvertHandler);
    }

    @Override
    public void onSurfaceViewSetup() {
    }

    /**
     * Called from FormatConvertHandler.handleDraw with RGBA bytes. The row stride passed to the
     * SDK is w*4 bytes; for example, w = 720 gives 2880, and data.length is the whole frame.
     */
    @Override
    public void enqueue(byte[] data, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));

        //data 为RGBA
        ILiveSDK.getInstance().getAvVideoCtrl()
                .fillExternalCaptureFrame(data, data.length, w * 4, w, h, 1, 9, 1);
    }
}
