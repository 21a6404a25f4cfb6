/*
 * Encodes rendered GL frames to AVC video through the codec's input surface and can draw a
 * watermark on top of each frame. A producer calls writeFrame with a texture and a timestamp. The
 * encoder's queue call then picks that frame up, draws it with drawFrame and presents it to the
 * codec surface. Two condition variables pass frames across one at a time, so the producer waits
 * until the previous frame has been drawn. prepare wraps the codec's input surface and makes it
 * current, and release tears it down after the base class.
 */
package com.bellaza.imageprocessor.record.hardencoder2;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.ConditionVariable;
import android.util.Log;

import com.bellaza.glrender.refactor.tool.ImageAdjustTool;
import com.bellaza.imageprocessor.record.IHdRecorder;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.videolib.designer.Designer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class VideoEncoder extends Encoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    EGLContext eglContext = null;
    private CodecSurface codecSurface = null;
    private int width, height, frameRate;

    /**
     * Opened by writeFrame when a new texture is waiting, and by signalStop; queue blocks on it
     * and closes it again before drawing.
     */
    private ConditionVariable frameReady = new ConditionVariable();
    /**
     * Starts open so the first writeFrame does not wait; queue reopens it after each draw, and
     * writeFrame closes it before handing over the next texture.
     */
    private ConditionVariable drawDone = new ConditionVariable(true);
    private IHdRecorder.VideoDrawParameters drawParams = new IHdRecorder.VideoDrawParameters();
    private ImageAdjustTool.WaterPara waterPara;
    /**
     * Texture handed over by writeFrame; -1 means none, and signalStop resets it to that.
     */
    private int sourceTexture = -1;
    private int waterTexture = -1;
    private boolean waterRectReady = false;
    /**
     * Watermark viewport as x, y, width, height, computed once and reused while waterRectReady
     * stays true.
     */
    int[] waterRect;

    VideoEncoder(Muxer muxer, int frameRate, IHdRecorder.VideoDrawParameters p) {
        super(muxer);
        width = p.width;
        height = p.height;
        this.frameRate = frameRate;
        this.drawParams = p;
        setWaterPara(p.watermarkParam);
    }

    //设置waterPara
    private void setWaterPara(Object watermarkParams) {
        // When PatchProxy reports a redirect for this method, the call goes there and the body
        // below is skipped; the other methods use the same guard.
        if (PatchProxy.isSupport(new Object[]{watermarkParams}, this, changeQuickRedirect, false, 6236, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{watermarkParams}, this, changeQuickRedirect, false, 6236, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        waterPara = new ImageAdjustTool.WaterPara();
        try {
            // Expects an array of eight entries in this order: texture id, x, y, size, alpha,
            // ratio, rotation, corner, boxed as the casts below require; a null, non-array, short
            // array or wrong box type is caught and logged, and the fields set before the failure
            // keep their values.
            Object[] ws = (Object[]) watermarkParams;
            waterTexture = (Integer) ws[0];
            waterPara.mLocX = (Float) ws[1];
            waterPara.mLocY = (Float) ws[2];
            waterPara.mSize = (Float) ws[3];
            waterPara.mAlpha = (Integer) ws[4];
            waterPara.mRatio = (Float) ws[5];
            waterPara.mRotate = (Float) ws[6];
            waterPara.mCorner = (Integer) ws[7];
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "watermarkParams error!");
        }
    }

    @Override
    MediaFormat createFormat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6237, new Class[0], MediaFormat.class)) {
            return (MediaFormat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6237, new Class[0], MediaFormat.class);
        }
        //重置水印处理的分辨率依赖
        waterRectReady = false;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                width, height);
        // Bit rate is pixels per second divided by five; for example, 1280 x 720 at 30 fps gives
        // 921,600 x 30 / 5 = 5,529,600 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * frameRate / 5);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // One key frame per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        // Surface color format means frames arrive from GL through the input surface rather than
        // as byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        return format;
    }

    @Override
    public void prepare() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6238, new Class[0], Void.TYPE);
            return;
        }
        super.prepare();
        // codec is read here, so super.prepare has to run first; eglContext, null unless assigned,
        // is passed to CodecSurface as it stands at this point.
        codecSurface = new CodecSurface(eglContext, codec.createInputSurface());
        codecSurface.makeCurrent();
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6239, new Class[0], Void.TYPE);
            return;
        }
        super.release();
        codecSurface.release();
        codecSurface = null;
    }

    @Override
    public void queue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6240, new Class[0], Void.TYPE);
            return;
        }
        // Waits for writeFrame or signalStop to open frameReady, then closes it so the next call
        // waits again.
        frameReady.block();
        frameReady.close();
        drawFrame();
        // Lets a producer blocked in writeFrame hand over its next texture.
        drawDone.open();
    }

    @Override
    void writeFrame(long pts, int eglTexture, Object params) {
        if (PatchProxy.isSupport(new Object[]{new Long(pts), new Integer(eglTexture), params}, this, changeQuickRedirect, false, 6241, new Class[]{Long.TYPE, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pts), new Integer(eglTexture), params}, this, changeQuickRedirect, false, 6241, new Class[]{Long.TYPE, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Only strictly newer timestamps are taken. A repeated or older pts is logged and dropped,
        // and so is any frame after a stop was requested; for example, with this.pts at 40,000, a
        // frame at 40,000 is dropped and one at 40,001 is accepted.
        if (this.pts < pts && !stopRequested.get()) {
            // Blocks until queue has finished drawing the previous frame, so sourceTexture and pts
            // are not replaced in the middle of a draw.
            drawDone.block();
            drawDone.close();
            this.sourceTexture = eglTexture;
            this.pts = pts;
            frameReady.open();
        } else
            LogUtil.e("drop", "video frame droped");
    }

    //设置需要使用watermark的参数
    public void setWaterTexture(int waterTexture) {
        this.waterTexture = waterTexture;
    }

    private void drawFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6242, new Class[0], Void.TYPE);
            return;
        }
        codecSurface.makeCurrent();
        // The source frame fills the record rectangle held in ImageAdjustTool, read as x, y,
        // width, height.
        GLES20.glViewport(ImageAdjustTool.mRecordRect[0], ImageAdjustTool.mRecordRect[1],
                ImageAdjustTool.mRecordRect[2], ImageAdjustTool.mRecordRect[3]);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        Designer.rdrProcess(0, sourceTexture,
                0.f,
                0,
                0, 100);
        // The watermark rectangle is computed once a watermark texture id above zero exists, then
        // cached until createFormat clears the flag.
        if (!waterRectReady && waterTexture > 0) {
            waterRect = ImageAdjustTool.getWaterRect(waterPara);
            waterRectReady = true;
        }
        if (waterTexture > 0) {
            // A second pass draws the watermark texture in its own viewport and passes its alpha
            // as the last argument, where the source pass passes 100.
            GLES20.glViewport(waterRect[0], waterRect[1], waterRect[2], waterRect[3]);
            Log.i(TAG, "waterView: " + waterRect[0] + "," + waterRect[1] + "," + waterRect[2] + "," + waterRect[3]);
            Designer.rdrProcess(0, waterTexture,
                    0.f,
                    0,
                    1, waterPara.mAlpha);
        }
        // pts is scaled by 1000 for the surface; for example, 33,333 becomes 33,333,000.
        codecSurface.setPresentationTime(pts * 1000);
        codecSurface.swapBuffers();
    }

    @Override
    void signalStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6243, new Class[0], Void.TYPE);
            return;
        }
        super.signalStop();
        // Clears the texture and opens frameReady so that a queue call blocked waiting for a frame
        // wakes up.
        sourceTexture = -1;
        frameReady.open();
    }

    @Override
    public void request_stop() throws Encoder.StopRecord {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6244, new Class[0], Void.TYPE);
            return;
        }
        if (codec != null) {
            // Ends codec input when a codec exists; StopRecord is thrown in every case, so callers
            // must catch it.
            codec.signalEndOfInputStream();
        }
        throw new StopRecord();
    }
}
