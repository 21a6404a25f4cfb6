package com.bellaza.codec.recoder;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.Lazy;
import com.bellaza.codec.MediaDecoder;
import com.bellaza.codec.MediaSource;
import com.bellaza.codec.NioFragment;
import com.bellaza.codec.chain.Passer;

import java.io.IOException;
import java.util.List;

/**
 * Redraws the video of a list of file parts, one after the other, into a new mp4: each frame is
 * decoded into the RedrawEncoder's texture and drawn again (filter and watermark from the
 * RedrawConfig) into its encoder. With REDRAW_TRACK_TYPE.BOTH the audio samples are copied
 * along. The listener is called on the main thread.
 */
public class VideoRePresenter extends MediaConvertor {
    private static final String TAG = "VideoRePresenter";
    public static final int ERROR_NO_INPUT = -1;
    public static final int ERROR_OUTPUT = -2;
    public static final int ERROR_ENCODER = -3;
    /**
     * Gap put between two parts, one frame at 30 fps.
     */
    private static final long PART_GAP_US = 33333;
    /**
     * Identity for the texture matrix and the display matrix of every frame.
     */
    private static final float[] FRAME_MATRICES = new float[32];

    static {
        Matrix.setIdentityM(FRAME_MATRICES, 0);
        Matrix.setIdentityM(FRAME_MATRICES, 16);
    }

    private final List<VideoCropItem> items;
    private final String outputPath;
    private final Bitmap markBitmap;
    private final int markType;
    private final ConvertListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int rotation;
    private RedrawEncoder.RedrawConfig redrawConfig;
    private HandlerThread glThread;
    private Handler glHandler;
    private RedrawEncoder redrawEncoder;
    private MediaMuxer muxer;
    private PartJoiner videoJoiner;
    private PartJoiner audioJoiner;
    private int currentItem;
    private long lastReportedPts;

    /**
     * @param items    the parts, in the order they are joined
     * @param path     output file
     * @param bitmap   watermark
     * @param markType watermark position type
     */
    public VideoRePresenter(List<VideoCropItem> items, String path, Bitmap bitmap, int markType, ConvertListener listener) {
        this.items = items;
        this.outputPath = path;
        this.markBitmap = bitmap;
        this.markType = markType;
        this.listener = listener;
    }

    public void setVideoRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setRedrawConfig(RedrawEncoder.RedrawConfig config) {
        this.redrawConfig = config;
    }

    @Override
    public void start() {
        if (items == null || items.isEmpty()) {
            notifyFinish(false, ERROR_NO_INPUT);
            return;
        }
        final MediaFormat videoFormat = trackFormat(items.get(0).uri, "video/");
        if (videoFormat == null) {
            notifyFinish(false, ERROR_NO_INPUT);
            return;
        }
        final boolean withAudio = redrawConfig != null
                && redrawConfig.trackType == RedrawEncoder.REDRAW_TRACK_TYPE.BOTH
                && trackFormat(items.get(0).uri, "audio/") != null;
        try {
            muxer = new MediaMuxer(outputPath, withAudio ? 2 : 1);
            muxer.setOrientationHint(rotation);
        } catch (IOException e) {
            Log.e(TAG, "open output " + outputPath, e);
            notifyFinish(false, ERROR_OUTPUT);
            return;
        }
        glThread = new HandlerThread(TAG);
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        redrawEncoder = new RedrawEncoder(new MediaWriter(muxer), glHandler, markBitmap, markType);
        redrawEncoder.setVideoRotation(rotation);
        redrawEncoder.setRedrawConfig(redrawConfig);
        videoJoiner = new PartJoiner(new PresentSink(redrawEncoder), true);
        audioJoiner = withAudio ? new PartJoiner(new MediaReader(new MediaWriter(muxer)), false) : null;
        // The encoder's GL context and input texture live on the GL thread, which then also gets
        // the texture's frame callbacks.
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    redrawEncoder.setFormat(null, videoFormat);
                } catch (Exception e) {
                    Log.e(TAG, "encoder setup failed", e);
                    redrawEncoder.release();
                    glThread.quitSafely();
                    notifyFinish(false, ERROR_ENCODER);
                    return;
                }
                notifyStart();
                startPart(0);
            }
        });
    }

    private void startPart(int index) {
        currentItem = index;
        VideoCropItem item = items.get(index);
        MediaSource source = new MediaSource(0, 2);
        source.addSink(new MediaDecoder(videoJoiner, new Lazy<SurfaceTexture>() {
            @Override
            public SurfaceTexture refid() {
                return redrawEncoder.getOutputTexture();
            }
        }), MediaSource.TRACK_VIDEO);
        if (audioJoiner != null) {
            source.addSink(audioJoiner, MediaSource.TRACK_AUDIO);
        }
        source.setSeekMode(MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        source.setPlayRange(item.startPts, item.endPts);
        source.push(item.uri);
        source.start();
    }

    private boolean isLastPart() {
        return currentItem >= items.size() - 1;
    }

    /**
     * Called when the video of a part has ended.
     */
    private void onPartEnd() {
        if (!isLastPart()) {
            startPart(currentItem + 1);
            return;
        }
        // Lets the callback of the last frame run on the GL thread before the encoder goes.
        glHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                redrawEncoder.release();
                glThread.quitSafely();
                notifyFinish(true, 0);
            }
        }, 100);
    }

    private static MediaFormat trackFormat(String uri, String mimePrefix) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(uri);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(mimePrefix)) {
                    return format;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "read " + uri, e);
        } finally {
            extractor.release();
        }
        return null;
    }

    /**
     * Hands each decoded frame's time to the RedrawEncoder, which then draws it when the frame
     * reaches its texture.
     */
    private class PresentSink implements IMediaSink<NioFragment> {
        private final RedrawEncoder encoder;

        PresentSink(RedrawEncoder encoder) {
            this.encoder = encoder;
        }

        @Override
        public void prepare() {
        }

        @Override
        public MediaFormat getFormat() {
            return null;
        }

        @Override
        public void setFormat(Object id, MediaFormat format) {
        }

        @Override
        public boolean push(NioFragment fragment) {
            PresentFragment present = new PresentFragment(fragment);
            present.set(fragment.pts, FRAME_MATRICES);
            reportProgress(fragment.pts);
            return encoder.push(present);
        }

        @Override
        public void release() {
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void setId(int id) {
        }

        @Override
        public void seek(long us, int off) {
        }
    }

    /**
     * Puts the parts of one track one after the other: the downstream sink gets the format of the
     * first part only, times running on from part to part, and release after the last part.
     */
    private class PartJoiner extends Passer<NioFragment> {
        private final boolean video;
        private boolean formatSet;
        private long base;
        private long firstPts = -1;
        private long lastPts;
        private int partsEnded;

        PartJoiner(IMediaSink<NioFragment> downstream, boolean video) {
            super(downstream);
            this.video = video;
        }

        @Override
        public void setFormat(Object id, MediaFormat format) {
            if (!formatSet) {
                formatSet = true;
                super.setFormat(id, format);
            }
        }

        @Override
        public boolean push(NioFragment fragment) {
            if (firstPts < 0) firstPts = fragment.pts;
            long pts = fragment.pts;
            fragment.pts = base + (pts - firstPts);
            lastPts = fragment.pts;
            boolean result = super.push(fragment);
            fragment.pts = pts;
            return result;
        }

        @Override
        public void release() {
            base = lastPts + PART_GAP_US;
            firstPts = -1;
            partsEnded++;
            if (partsEnded >= items.size()) {
                super.release();
            }
            if (video) {
                onPartEnd();
            }
        }
    }

    private void reportProgress(long pts) {
        if (pts - lastReportedPts > 100000) {
            lastReportedPts = pts;
            final long reported = pts;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onProcess(reported);
                }
            });
        }
    }

    private void notifyStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStart();
            }
        });
    }

    private void notifyFinish(final boolean success, final int reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFinish(success, reason);
            }
        });
    }
}
