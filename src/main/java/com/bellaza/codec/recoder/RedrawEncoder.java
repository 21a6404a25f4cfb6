/*
 * Re-renders video frames through OpenGL into a surface-input H.264 encoder and forwards the
 * encoded samples to a sink. setFormat builds the encoder, an EGL surface on its input, and a
 * SurfaceTexture that producers draw into through getOutputTexture. Each push stores a timestamp
 * and two matrices in a ring of Frame slots, then blocks on renderReady. onFrameAvailable pairs
 * the next image with the next slot, draws it, swaps it into the encoder, reopens renderReady and
 * drains output. release flushes to end of stream and frees the encoder and GL objects.
 */
package com.bellaza.codec.recoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.Surface;

import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.IMediaSource;
import com.bellaza.codec.NioFragment;
import com.bellaza.codec.RenderWater;
import com.bellaza.codec.render.TextureRender;
import com.bellaza.app.mv.hardencoder.EglContext;
import com.bellaza.codec.render.ogl.GL2Toolkit;
import com.bellaza.codec.render.ogl.GLView;
import com.bellaza.codec.render.ogl.IGLEnv;
import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * MediaCodec.createInputSurface, used in setFormat, needs API level 18.
 */
@RequiresApi(api = 18)
public class RedrawEncoder implements IMediaSink<PresentFragment>, IMediaSource<NioFragment> {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, each method hands its work to
     * PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Tcoord common.
     */
    public static final float[] TEXCOORD_COMMON = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
    /**
     * The Vcoord common.
     */
    public static final float[] VERCOORD_COMMON = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
    /**
     * Created in setupGl and freed in releaseGl; any of them may still be null if setup stopped
     * early, which is why releaseGl checks each one.
     */
    IGLEnv glEnv;
    EglContext eglContext;
    TextureRender textureRender;
    GLView glView;
    EglContext.EglSurface eglSurface;
    private IMediaSink<NioFragment> sink;
    private MediaCodec encoder;
    private Surface inputSurface;
    /**
     * Filled by every dequeue; release also reads its flags to detect the end-of-stream buffer.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private Bundle params = new Bundle();
    /**
     * One fragment object wraps every forwarded encoder buffer in turn, so a sink must finish with
     * it before push returns; the buffer is cleared and handed back to the encoder right
     * afterwards.
     */
    private NioFragment outputFragment = new NioFragment(null);
    /**
     * False until the encoder reports its output format; output buffers that arrive earlier are
     * released without reaching the sink.
     */
    private boolean encoderFormatReady;
    private ByteBuffer[] outputBuffers;
    /**
     * Closed until setupGl finishes; release also opens it, so a caller blocked in
     * getOutputTexture is woken.
     */
    private ConditionVariable glReady;
    private SurfaceTexture surfaceTexture;
    private FrameBuffer frameBuffer;
    private RenderWater renderWater;
    /**
     * Starts open, so the first push returns without waiting; every later push waits for
     * onFrameAvailable to open it after a frame has been swapped into the encoder.
     */
    private ConditionVariable renderReady;
    /**
     * Set from the input format in configureFormat; used to size the watermark and as the filter's
     * frame size.
     */
    private int sourceWidth;
    private int sourceHeight;
    /**
     * Rotated copy of VERCOORD_COMMON built in setVideoRotation; only the filter path reads it.
     */
    private float[] rotationMatrix;
    private int rotation;
    private Bitmap markBitmap;
    /**
     * Set once the watermark texture is loaded so the load happens only once; the bitmap is
     * recycled by that load.
     */
    private boolean markDrawn;
    private int[] savedViewport;
    /**
     * Watermark rectangle as x, y, width and height for glViewport, computed in loadMarkTexture.
     */
    private int[] markViewport;
    private int markType;
    /**
     * -1 until the watermark bitmap is uploaded.
     */
    private int markTextureId;
    private int markScale;
    private RedrawConfig redrawConfig;
    /**
     * Only read in configureFormat, where a non-null handler selects the surface color format.
     */
    private Handler handler;

    /**
     * Instantiates a new Redraw encoder.
     *
     * @param sink     the sink
     * @param handler  the handler
     * @param bitmap   水印bitmap
     * @param markType 水印位置类型
     */
    RedrawEncoder(IMediaSink<NioFragment> sink, Handler handler, Bitmap bitmap, int markType) {
        this.glReady = new ConditionVariable(false);
        this.renderReady = new ConditionVariable(true);
        this.sourceWidth = 0;
        this.sourceHeight = 0;
        this.rotation = 0;
        this.markDrawn = false;
        this.savedViewport = new int[]{0, 0, 0, 0};
        this.markViewport = new int[]{0, 0, 0, 0};
        this.markTextureId = -1;
        this.markScale = 1;
        this.sink = sink;
        this.handler = handler;
        this.markBitmap = bitmap;
        this.markType = markType;
        this.params.putInt("request-sync", 0);
    }

    /**
     * Sets redraw config.
     *
     * @param config the config
     */
    public void setRedrawConfig(RedrawConfig config) {
        // Read on every rendered frame, so changes affect frames drawn afterwards; a null config
        // turns off both the filter and watermark paths.
        this.redrawConfig = config;
    }

    /**
     * Sets video rotation.
     *
     * @param r the r
     */
    public void setVideoRotation(int r) {
        if (PatchProxy.isSupport(new Object[]{new Integer(r)}, this, changeQuickRedirect, false, 4403, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(r)}, this, changeQuickRedirect, false, 4403, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.rotation = r;
            // Only the filter path uses this vertex array; the plain render path uses the
            // per-frame matrices instead.
            this.rotationMatrix = this.rotationMatrix((float) this.rotation, false, false);
        }
    }

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4404, new Class[0], Void.TYPE);
        } else {
            // Only forwards to the sink; the encoder and GL objects are built later, in setFormat.
            this.sink.prepare();
        }
    }

    @Override
    public MediaFormat getFormat() {
        // Returns null; the encoder's real output format reaches the sink from drainEncoder
        // instead.
        return null;
    }

    @Override
    public void setFormat(Object from, MediaFormat format) {
        if (PatchProxy.isSupport(new Object[]{from, format}, this, changeQuickRedirect, false, 4405, new Class[]{Object.class, MediaFormat.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from, format}, this, changeQuickRedirect, false, 4405, new Class[]{Object.class, MediaFormat.class}, Void.TYPE);
        } else if (this.encoder != null) {
            // A later setFormat rebuilds nothing and only drains pending output.
            this.drainAll();
        } else {
            // For video input this replaces the format with an H.264 one of the same size; other
            // formats are used unchanged.
            MediaFormat config = this.configureFormat(format);
            String mime = config.getString("mime");

            try {
                this.encoder = MediaCodec.createEncoderByType(mime);
                // Flag 1 is CONFIGURE_FLAG_ENCODE. No output surface is given, since encoded data
                // is read from the output buffers.
                this.encoder.configure(config, (Surface) null, null, 1);
                // createInputSurface must run after configure and before start. setupGl needs this
                // surface for its EGL window surface, which is why it sits between them.
                this.inputSurface = this.encoder.createInputSurface();
                this.setupGl();
                this.encoder.start();
                this.outputBuffers = this.encoder.getOutputBuffers();
                // The frame ring gets one slot per encoder output buffer; for example, 4 output
                // buffers give a 4-slot ring.
                this.frameBuffer = new FrameBuffer(this.outputBuffers.length);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage(), e.getCause());
            }
        }
    }

    @Override
    public boolean push(PresentFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 4407, new Class[]{PresentFragment.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 4407, new Class[]{PresentFragment.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Needs setFormat to have run, since frameBuffer is created there; data must hold at
            // least 32 floats.
            this.frameBuffer.push(fragment.pts, fragment.data());
            // Blocks until a frame has been rendered since the previous push, keeping the ring's
            // write index close behind the render callback.
            this.waitForFrame();
            return true;
        }
    }

    private void waitForFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4408, new Class[0], Void.TYPE);
        } else {
            // block returns at once if the gate is already open; close then rearms it, so the next
            // push waits for the next render.
            this.renderReady.block();
            this.renderReady.close();
        }
    }

    private boolean drainEncoder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4409, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4409, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            boolean hasData = false;

            // Waits up to 10,000 microseconds (10 ms) for an output buffer.
            int index = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10000L);
            if (index >= 0) {
                // Before the format event, buffers are only handed back to the encoder.
                if (this.encoderFormatReady) {
                    this.outputFragment.set(this.bufferInfo.presentationTimeUs, this.outputBuffers[index]);
                    this.outputFragment.pos(0, this.outputBuffers[index].limit());
                    this.outputFragment.id = this.bufferInfo.flags;
                    this.sink.push(this.outputFragment);
                    ((Buffer) this.outputBuffers[index]).clear();
                    hasData = true;
                }

                // Every dequeued buffer goes back to the encoder, whether forwarded or not; false
                // means it is not rendered to a surface.
                this.encoder.releaseOutputBuffer(index, false);
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                this.encoderFormatReady = true;
                // The sink receives the encoder's real output format with 0 as the from argument;
                // a MediaWriter sink adds its muxer track here.
                this.sink.setFormat(0, this.encoder.getOutputFormat());
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // After this event, output indexes refer to the refreshed array.
                this.outputBuffers = this.encoder.getOutputBuffers();
            }
            // True only when a buffer reached the sink; timeouts and format or buffer-change
            // events return false.
            return hasData;
        }
    }

    private void drainAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4410, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4410, new Class[0], Void.TYPE);
        } else {
            try {
                // Loops until a dequeue forwards nothing, so a format or buffer-change event also
                // ends the loop.
                while (this.drainEncoder()) {
                    ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4411, new Class[0], Void.TYPE);
        } else {
            // Flushes ready output before end of stream is signaled.
            this.drainAll();

            try {
                if (this.encoder != null) {
                    this.encoder.signalEndOfInputStream();
                    int idle = 0;
                    // Drains until a buffer carries the end-of-stream flag or 50 drains in a row
                    // forward nothing. With the 10 ms dequeue timeout, that caps the wait without
                    // output at about half a second. Any forwarded buffer resets the count to 0.
                    while ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0 && idle < 50) {
                        idle = this.drainEncoder() ? 0 : idle + 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                try {
                    // The sink is released before the encoder is stopped; a MediaWriter sink ends
                    // its muxer track here.
                    this.sink.release();
                    if (this.inputSurface != null) {
                        this.inputSurface.release();
                    }

                    if (this.encoder != null) {
                        this.encoder.stop();
                        this.encoder.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("EditVideo", "encoder release exception ");
                }
            } finally {
                try {
                    // glEnv is null when setupGl never ran, so GL teardown is skipped.
                    if (this.glEnv != null) {
                        this.releaseGl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("EditVideo", "releaseGL release exception ");
                }

                // Opened even after a failed teardown, so getOutputTexture callers do not stay
                // blocked.
                this.glReady.open();
            }

        }
    }

    @Override
    public void setId(int id) {

    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void seek(long target, int before) {

    }

    @Override
    public void addSink(IMediaSink<NioFragment> sink, int trackType) {
        // Replaces the constructor's sink; trackType is not used.
        this.sink = sink;
    }

    private MediaFormat configureFormat(MediaFormat format) {
        if (PatchProxy.isSupport(new Object[]{format}, this, changeQuickRedirect, false, 4412, new Class[]{MediaFormat.class}, MediaFormat.class)) {
            return (MediaFormat) PatchProxy.accessDispatch(new Object[]{format}, this, changeQuickRedirect, false, 4412, new Class[]{MediaFormat.class}, MediaFormat.class);
        } else {
            String mime = format.getString("mime");
            // Only video input gets a new encoder format; the returned mime picks the encoder type
            // in setFormat.
            if (mime.startsWith("video/")) {
                int width = format.getInteger("width");
                int height = format.getInteger("height");
                // Kept for watermark sizing and as the filter's frame size.
                this.sourceWidth = width;
                this.sourceHeight = height;
                MediaFormat config = MediaFormat.createVideoFormat("video/avc", width, height);
                // Bitrate is width*height*32*30/100; for example, 1280x720 gives 8,847,360 bps.
                // The product is computed as a long, so sizes such as 3840x2160 do not overflow
                // before the division.
                config.setInteger("bitrate", (int) ((long) height * ((long) width * 32L) * 30L / 100L));
                // 30 frames per second, with one key frame per second.
                config.setInteger("frame-rate", 30);
                config.setInteger("i-frame-interval", 1);
                // With a handler, the encoder takes frames from its input surface; without one,
                // the source color format is copied and must be present in format.
                if (this.handler != null) {
                    config.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                } else {
                    config.setInteger("color-format", format.getInteger("color-format"));
                }

                return config;
            } else {
                // Non-video formats reach the encoder unchanged, so their mime picks the encoder.
                return format;
            }
        }
    }

    private void releaseGl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4413, new Class[0], Void.TYPE);
        } else {
            // Frees the input SurfaceTexture and the GL-side renderers first, then the EGL surface
            // and context they were created under.
            if (this.surfaceTexture != null) {
                this.surfaceTexture.release();
            }

            if (this.textureRender != null) {
                this.textureRender.release(this.glEnv);
            }

            if (this.glView != null) {
                this.glView.release(this.glEnv);
            }

            if (this.eglSurface != null) {
                this.eglSurface.release();
            }

            if (this.eglContext != null) {
                this.eglContext.release();
            }

        }
    }

    /**
     * Load mark texture.
     *
     * @param bmp  the bmp
     * @param type the type
     */
    private void loadMarkTexture(Bitmap bmp, int type) {
        if (PatchProxy.isSupport(new Object[]{bmp, new Integer(type)}, this, changeQuickRedirect, false, 4414, new Class[]{Bitmap.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bmp, new Integer(type)}, this, changeQuickRedirect, false, 4414, new Class[]{Bitmap.class, Integer.TYPE}, Void.TYPE);
        } else if (this.redrawConfig != null && bmp != null) {
            this.markTextureId = OpenGLUtil.loadTexture(bmp, this.markTextureId, true);
            int bmpW = bmp.getWidth();
            int bmpH = bmp.getHeight();
            // For types other than 2 and 3, the margin is 1.5% of the longer side and the mark
            // spans 10% of it, keeping the bitmap's aspect ratio. For example, 1280x720 with a
            // 200x100 bitmap gives x=y=19, width 128 and height 64.
            if (type != 2 && type != 3) {
                if (this.sourceWidth >= this.sourceHeight) {
                    this.markViewport[0] = (int) (0.015F * (float) this.sourceWidth);
                    this.markViewport[1] = (int) (0.015F * (float) this.sourceWidth);
                    this.markViewport[2] = (int) (0.1F * (float) this.sourceWidth);
                    this.markViewport[3] = (int) (1.0F * (float) bmpH / (float) bmpW * (float) this.sourceWidth * 0.1F);
                } else {
                    this.markViewport[0] = (int) (0.015F * (float) this.sourceHeight);
                    this.markViewport[1] = (int) (0.015F * (float) this.sourceHeight);
                    this.markViewport[3] = (int) (0.1F * (float) this.sourceHeight);
                    this.markViewport[2] = (int) (1.0F * (float) bmpW / (float) bmpH * (float) this.sourceHeight * 0.1F);
                }
            } else if (this.sourceWidth >= this.sourceHeight) {
                this.markViewport[0] = (int) (0.015F * (float) this.sourceWidth);
                this.markViewport[1] = (int) (0.015F * (float) this.sourceWidth);
                float limitWidth = (float) this.sourceWidth * 0.2F;
                float scaleWa = 0.35F * (float) bmpW;
                if (scaleWa > limitWidth) {
                    int scaleHa = (int) (1.0F * (float) bmpH / (float) bmpW * (float) this.sourceWidth * 0.2F);
                    if (scaleWa < (float) this.sourceWidth && (float) scaleHa < (float) this.sourceHeight * 0.2F) {
                        this.markViewport[2] = (int) scaleWa;
                        this.markViewport[3] = (int) (scaleWa * (1.0F * (float) bmpH / (float) bmpW));
                    } else {
                        this.markViewport[2] = (int) ((float) this.sourceWidth * 0.2F);
                        this.markViewport[3] = (int) (1.0F * (float) bmpH / (float) bmpW * (float) this.sourceWidth * 0.2F);
                    }
                } else {
                    this.markViewport[2] = (int) ((float) this.sourceWidth * 0.2F);
                    this.markViewport[3] = (int) (1.0F * (float) bmpH / (float) bmpW * (float) this.sourceWidth * 0.2F);
                }
            } else {
                // Types 2 and 3 in portrait: the mark is 5% of the frame height tall. For example,
                // 720x1280 with a 200x100 bitmap gives 64 high and 128 wide.
                this.markViewport[0] = (int) (0.015F * (float) this.sourceHeight);
                this.markViewport[1] = (int) (0.015F * (float) this.sourceHeight);
                this.markViewport[3] = (int) (0.05F * (float) this.sourceHeight);
                this.markViewport[2] = (int) (1.0F * (float) bmpW / (float) bmpH * (float) this.sourceHeight * 0.05F);
            }

            LogUtil.e("EditVideo", "bmpW= " + bmpW + "bmpH= " + bmpH);
            LogUtil.e("EditVideo", "viewport_wtr[2]= " + this.markViewport[2] + "viewport_wtr[3]= " + this.markViewport[3]);
            // The bitmap is recycled after upload, which is why markDrawn prevents a second load.
            bmp.recycle();
        }
    }

    private void setupGl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4415, new Class[0], Void.TYPE);
        } else {
            // Runs inside setFormat on the caller's thread and makes the new EGL surface current
            // there.
            this.glEnv = new IGLEnv();
            this.eglContext = new EglContext(null, 1);
            // The EGL window surface wraps the encoder's input surface, so each swapBuffers hands
            // one frame to the encoder.
            this.eglSurface = this.eglContext.createWindowSurface(this.inputSurface);
            this.eglSurface.makeCurrent();
            this.textureRender = new TextureRender();
            this.glView = new GLView();
            this.textureRender.prepare(this.glEnv);
            this.glView.prepare(this.glEnv);
            // Producers draw into this SurfaceTexture, which streams into the GLView's texture.
            final SurfaceTexture inputTexture = new SurfaceTexture(this.glView.getTexture().texture);
            // The callback makes GL calls, so the EGL context must be current on whichever thread
            // it runs on.
            inputTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Reused on every frame: texMatrix receives the SurfaceTexture transform, and mvp
                // receives the product.
                final float[] texMatrix = new float[16];
                final float[] mvp = new float[16];

                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 4418, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 4418, new Class[]{SurfaceTexture.class}, Void.TYPE);
                    } else {
                        // Loads the watermark on the first frame with marks enabled, inside the
                        // render callback where the context is current.
                        if (RedrawEncoder.this.redrawConfig != null && RedrawEncoder.this.redrawConfig.enableMark && !RedrawEncoder.this.markDrawn) {
                            RedrawEncoder.this.loadMarkTexture(RedrawEncoder.this.markBitmap, RedrawEncoder.this.markType);
                            RedrawEncoder.this.renderWater = new RenderWater();
                            // Unbinds the 2D texture left bound by the upload.
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                            RedrawEncoder.this.markDrawn = true;
                            LogUtil.e("EditVideo", "onFrameAvailable wtrId = " + RedrawEncoder.this.markTextureId + " ,scaleMarker = " + RedrawEncoder.this.markScale);
                            LogUtil.e("EditVideo", "widthSrc= " + RedrawEncoder.this.sourceWidth + " ,heightSrc= " + RedrawEncoder.this.sourceHeight + " ,rotationeSrc= " + RedrawEncoder.this.rotation);
                        }

                        // Latches the newest image before its transform is read. The slot taken
                        // next must belong to this image, which holds only while images arrive one
                        // per push, in push order.
                        inputTexture.updateTexImage();
                        Frame frame = RedrawEncoder.this.frameBuffer.next();
                        // Scales pts by 1000 for setPresentationTime; for example, a pts of 33,333
                        // becomes 33,333,000.
                        long time = frame.pts * 1000L;
                        inputTexture.getTransformMatrix(this.texMatrix);
                        // mvp = baseMatrix × texMatrix, so the texture transform applies first and
                        // the frame's base matrix second.
                        Matrix.multiplyMM(this.mvp, 0, frame.baseMatrix, 0, this.texMatrix, 0);
                        // The filter path draws from the GLView texture with rotationMatrix and
                        // TEXCOORD_COMMON and ignores mvp and overlayMatrix; otherwise
                        // TextureRender uses both per-frame matrices.
                        if (RedrawEncoder.this.redrawConfig != null && RedrawEncoder.this.redrawConfig.enableFilter) {
                            RedrawEncoder.this.redrawConfig.mTools.run(RedrawEncoder.this.glView.getTexture().texture, RedrawEncoder.this.sourceWidth, RedrawEncoder.this.sourceHeight, RedrawEncoder.this.rotationMatrix, RedrawEncoder.TEXCOORD_COMMON, 1);
                        } else {
                            RedrawEncoder.this.textureRender.render(RedrawEncoder.this.glEnv, RedrawEncoder.this.glView, this.mvp, frame.overlayMatrix);
                        }

                        if (RedrawEncoder.this.redrawConfig != null && RedrawEncoder.this.redrawConfig.enableMark && RedrawEncoder.this.renderWater != null) {
                            // Blends with premultiplied alpha: source factor ONE, destination
                            // ONE_MINUS_SRC_ALPHA.
                            GLES20.glEnable(GLES20.GL_BLEND);
                            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                            // Saves the full viewport and restores it after the mark is drawn;
                            // without the restore, the next frame would render into the mark's
                            // small rectangle.
                            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, RedrawEncoder.this.savedViewport, 0);
                            GLES20.glViewport(RedrawEncoder.this.markViewport[0], RedrawEncoder.this.markViewport[1], RedrawEncoder.this.markViewport[2], RedrawEncoder.this.markViewport[3]);
                            RedrawEncoder.this.renderWater.draw(RedrawEncoder.this.markTextureId, 0, false, true, 100);
                            GLES20.glViewport(RedrawEncoder.this.savedViewport[0], RedrawEncoder.this.savedViewport[1], RedrawEncoder.this.savedViewport[2], RedrawEncoder.this.savedViewport[3]);
                        }

                        // The timestamp must be set before swapBuffers, which submits the frame to
                        // the encoder.
                        RedrawEncoder.this.eglSurface.setPresentationTime(time);
                        RedrawEncoder.this.eglSurface.swapBuffers();
                        GL2Toolkit.checkError();
                        // Lets the waiting push return, now that its frame has been submitted.
                        RedrawEncoder.this.renderReady.open();

                        try {
                            // Drains once per rendered frame, so encoder output does not pile up
                            // between pushes.
                            RedrawEncoder.this.drainEncoder();
                        } catch (Exception e) {
                            // encoder errors are ignored here
                        }

                    }
                }
            });
            this.surfaceTexture = inputTexture;
            // Unblocks getOutputTexture now that surfaceTexture is set.
            this.glReady.open();
        }
    }

    /**
     * Gets output texture.
     *
     * @return the output texture
     */
    public SurfaceTexture getOutputTexture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4416, new Class[0], SurfaceTexture.class)) {
            return (SurfaceTexture) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4416, new Class[0], SurfaceTexture.class);
        } else {
            // Waits until setupGl has run, or until release opens the gate.
            this.glReady.block();
            return this.surfaceTexture;
        }
    }

    private float[] rotationMatrix(float degreeRotate, boolean flipHorizontal, boolean flipVertical) {
        if (PatchProxy.isSupport(new Object[]{new Float(degreeRotate), new Byte(flipHorizontal ? (byte) 1 : 0), new Byte(flipVertical ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4417, new Class[]{Float.TYPE, Boolean.TYPE, Boolean.TYPE}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{new Float(degreeRotate), new Byte(flipHorizontal ? (byte) 1 : 0), new Byte(flipVertical ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4417, new Class[]{Float.TYPE, Boolean.TYPE, Boolean.TYPE}, float[].class);
        } else {
            float[] result = new float[VERCOORD_COMMON.length];
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setScale(flipHorizontal ? -1.0F : 1.0F, flipVertical ? -1.0F : 1.0F);
            // Rotates the full-screen quad about the origin by 360 minus the angle, then applies
            // any flips. For 90 degrees, (-1,-1) maps to (-1,1) and (1,-1) maps to (-1,-1), within
            // float rounding.
            matrix.preRotate(360.0F - degreeRotate);
            matrix.mapPoints(result, VERCOORD_COMMON);
            return result;
        }
    }

    /**
     * The enum Redraw track type.
     */
    public static enum REDRAW_TRACK_TYPE {
        BOTH, VIDEO_ONLY;

        private REDRAW_TRACK_TYPE() {
        }
    }

    /**
     * The type Redraw config.
     */
    public static class RedrawConfig {
        /**
         * Of these fields, only mTools, enableMark and enableFilter are read in this class, each
         * on every rendered frame.
         */
        public Context appContext;
        public KtImageFilterTools mTools;
        public REDRAW_TRACK_TYPE trackType;
        public boolean enableMark;
        public int corner;
        public boolean enableFilter;
        public int filterJniIndex;
        public float filterRatio;

        /**
         * Instantiates a new Redraw config.
         */
        public RedrawConfig() {
        }
    }

    /**
     * The type Frame buffer.
     */
    static class FrameBuffer {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A fixed ring of Frame slots. push and next each advance their own index modulo the
         * length and keep no count of pending frames, so pairing holds only while writes stay
         * fewer than frames.length ahead of reads.
         */
        RedrawEncoder.Frame[] frames;
        int readIndex;
        int writeIndex;

        /**
         * Instantiates a new Frame buffer.
         *
         * @param frameNum the frame num
         */
        FrameBuffer(int frameNum) {
            this.frames = new RedrawEncoder.Frame[frameNum];

            for (int i = 0; i < this.frames.length; ++i) {
                this.frames[i] = new RedrawEncoder.Frame();
            }

        }

        /**
         * Push.
         *
         * @param pts  the pts
         * @param data the data
         */
        void push(long pts, float[] data) {
            if (PatchProxy.isSupport(new Object[]{new Long(pts), data}, this, changeQuickRedirect, false, 4419, new Class[]{Long.TYPE, float[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(pts), data}, this, changeQuickRedirect, false, 4419, new Class[]{Long.TYPE, float[].class}, Void.TYPE);
            } else {
                // Overwrites the slot in place; its arrays are reused, not reallocated.
                this.frames[this.writeIndex].pts = pts;
                // The first 16 floats become baseMatrix and the next 16 become overlayMatrix;
                // arraycopy throws if data holds fewer than 32.
                System.arraycopy(data, 0, this.frames[this.writeIndex].baseMatrix, 0, 16);
                System.arraycopy(data, 16, this.frames[this.writeIndex].overlayMatrix, 0, 16);
                // With 4 slots, writeIndex goes 0, 1, 2, 3 and then back to 0.
                this.writeIndex = (this.writeIndex + 1) % this.frames.length;
            }
        }

        /**
         * Next frame.
         *
         * @return the frame
         */
        RedrawEncoder.Frame next() {
            // Returns the live slot, not a copy, so a later push that wraps onto it changes its
            // contents.
            RedrawEncoder.Frame frame = this.frames[this.readIndex];
            this.readIndex = (this.readIndex + 1) % this.frames.length;
            return frame;
        }
    }

    /**
     * The type Frame.
     */
    static class Frame {
        long pts;
        /**
         * 4x4 matrices in the column-major layout used by android.opengl.Matrix.
         */
        float[] baseMatrix = new float[16];
        float[] overlayMatrix = new float[16];

        /**
         * Instantiates a new Frame.
         */
        Frame() {
        }
    }
}
