/*
 * Floating "like" hearts, drawn on a transparent surface that sits on top of the window. Each like
 * makes PathSender build a random cubic route from the bottom centre to the top edge, and pick a
 * colour. The PathCallback registered in init turns that route into a main-looper message that
 * adds the heart to hearts and starts the frame loop. Every 30 ms drawFrame clears the surface and
 * draws each heart at the point of its route matching its elapsed share of 3000 ms, dropping
 * finished hearts. The loop reschedules itself until the list is empty or the view is stopped.
 */
package com.bellaza.livecam.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bellaza.infashion.lib.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 点赞飘心：每个赞是一颗心，从底部中间沿一条随机曲线飘到顶部并渐隐。
 * The sender builds a path for each heart and hands it to the callback, which posts it to the
 * handler as message what 0. Hearts are drawn on the surface frame by frame while the view is not
 * stopped.
 */
public class HeartLikeSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * MSG_ADD_PATH carries a PathObj in msg.obj; MSG_DRAW_FRAME is the frame tick that drawFrame
     * re-sends to itself.
     */
    private static final int MSG_ADD_PATH = 0;
    private static final int MSG_DRAW_FRAME = 1;
    private static final long FRAME_INTERVAL = 30;
    /**
     * A heart lives this long, so 1500 ms after it starts, its progress is 0.5.
     */
    private static final long HEART_DURATION = 3000;
    /**
     * A burst of likes is spread out one heart every 150 ms, and at most this many hearts are
     * shown for one burst.
     */
    private static final int MAX_BURST = 20;
    private static final long BURST_INTERVAL = 150;
    private static final int[] HEART_COLORS = new int[]{
            0xFFFF5A78, 0xFFFFA94D, 0xFFFFD43B, 0xFF69DB7C, 0xFF4DABF7, 0xFFB197FC
    };

    /**
     * While true, new hearts are dropped in dispatchPath and the frame loop is neither started nor
     * continued.
     */
    boolean stopped;
    Handler handler;
    /**
     * Gates lockCanvas, so with no surface the frames still advance and retire hearts but draw
     * nothing.
     */
    private boolean surfaceReady;
    private final List<PathObj> hearts = new ArrayList<PathObj>();
    private PathSender pathSender;
    private Paint heartPaint;
    private Path heartShape;
    private int heartSize;

    public HeartLikeSurfaceView(Context context) {
        super(context);
        init();
    }

    public HeartLikeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeartLikeSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Drawing on top with a translucent format lets the cleared pixels show the UI underneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
        heartSize = DisplayUtil.dip2px(getContext(), 28);
        heartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        heartPaint.setStyle(Paint.Style.FILL);
        heartShape = createHeartShape(heartSize);
        // With a main-looper handler, list adds and frames run in order on one thread, whatever
        // thread calls showHeartView.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_ADD_PATH) {
                    hearts.add((PathObj) msg.obj);
                    // scheduleFrame skips sending when a frame is already pending, so many adds
                    // don't start parallel frame chains.
                    scheduleFrame();
                } else if (msg.what == MSG_DRAW_FRAME) {
                    drawFrame();
                }
            }
        };
        pathSender = new PathSender();
        // The constructor registers this instance through pathSender.setCallback; without it, send
        // returns early because its callback is null.
        new PathCallback(pathSender) {
            @Override
            void dispatchPath(PathObj pathObj) {
                if (!stopped && pathObj != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_ADD_PATH;
                    msg.obj = pathObj;
                    handler.sendMessage(msg);
                }
            }
        };
    }

    /**
     * 显示一颗心
     */
    public void showHeartView() {
        // Does nothing until the view has a non-zero width and height.
        pathSender.send();
    }

    /**
     * 连续显示多颗心
     */
    public void addSomeZan(int count) {
        // A count of 50 shows 20 hearts, the last after 19 × 150 = 2850 ms; zero or a negative
        // count shows none.
        int shown = Math.min(count, MAX_BURST);
        for (int i = 0; i < shown; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pathSender.send();
                }
            }, i * BURST_INTERVAL);
        }
    }

    /**
     * Stops taking new hearts and drawing. Hearts on screen stay where they are until resume.
     */
    public void pause() {
        stopped = true;
        // startTime is not shifted, so on resume each heart jumps to where its elapsed time puts
        // it, and those older than 3000 ms go in the first frame.
        handler.removeMessages(MSG_DRAW_FRAME);
    }

    public void resume() {
        stopped = false;
        scheduleFrame();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        scheduleFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        handler.removeMessages(MSG_DRAW_FRAME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending message and runnable, including queued burst sends.
        handler.removeCallbacksAndMessages(null);
        hearts.clear();
    }

    private void scheduleFrame() {
        if (!stopped && !hearts.isEmpty() && !handler.hasMessages(MSG_DRAW_FRAME)) {
            handler.sendEmptyMessage(MSG_DRAW_FRAME);
        }
    }

    private void drawFrame() {
        long now = SystemClock.uptimeMillis();
        Canvas canvas = surfaceReady ? getHolder().lockCanvas() : null;
        if (canvas != null) {
            // Each frame redraws every heart from scratch, so the old frame must be cleared or
            // earlier positions would remain.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        float[] pos = new float[2];
        Iterator<PathObj> iterator = hearts.iterator();
        while (iterator.hasNext()) {
            PathObj heart = iterator.next();
            // A heart started 750 ms ago has progress 0.25, and it is removed once 3000 ms have
            // passed.
            float progress = (now - heart.startTime) / (float) HEART_DURATION;
            if (progress >= 1f) {
                iterator.remove();
                continue;
            }
            if (canvas != null) {
                // Writes the point at that share of the route's length into pos; the tangent is
                // not needed.
                heart.measure.getPosTan(heart.measure.getLength() * progress, pos, null);
                // Hearts grow in during the first tenth of the flight and fade out as they rise.
                float scale = progress < 0.1f ? 0.4f + progress * 6f : 1f;
                heartPaint.setColor(heart.color);
                heartPaint.setAlpha((int) (255 * (1f - progress)));
                canvas.save();
                // Offsets by half the scaled size so the heart is centred on the route point; with
                // heartSize 84 and scale 0.7 the offset is 29.4 px.
                canvas.translate(pos[0] - heartSize * scale / 2, pos[1] - heartSize * scale / 2);
                canvas.scale(scale, scale);
                canvas.drawPath(heartShape, heartPaint);
                canvas.restore();
            }
        }
        if (canvas != null) {
            getHolder().unlockCanvasAndPost(canvas);
        }
        // The chain ends when the last heart is removed and restarts with the next add.
        if (!stopped && !hearts.isEmpty()) {
            handler.sendEmptyMessageDelayed(MSG_DRAW_FRAME, FRAME_INTERVAL);
        }
    }

    /**
     * Heart outline in a size-square box: the tip is at (half, 0.9·size), and two cubic lobes meet
     * at the notch (half, 0.25·size); their control points reach outside the box.
     */
    private static Path createHeartShape(int size) {
        Path path = new Path();
        float half = size / 2f;
        path.moveTo(half, size * 0.9f);
        path.cubicTo(-size * 0.25f, size * 0.35f, size * 0.2f, -size * 0.15f, half, size * 0.25f);
        path.cubicTo(size * 0.8f, -size * 0.15f, size * 1.25f, size * 0.35f, half, size * 0.9f);
        path.close();
        return path;
    }

    /**
     * 一颗心的飞行路线
     */
    static class PathObj {
        /**
         * Measured once per heart, so each frame only queries a position.
         */
        final PathMeasure measure;
        final int color;
        final long startTime;

        PathObj(Path path, int color) {
            this.measure = new PathMeasure(path, false);
            this.color = color;
            // Timing starts when the sender creates the heart, not when the handler adds it.
            this.startTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Builds a random route from the bottom centre to the top for each heart and gives it to the
     * callback.
     */
    class PathSender {
        private final Random random = new Random();
        private PathCallback callback;

        void setCallback(PathCallback callback) {
            this.callback = callback;
        }

        void send() {
            int width = getWidth();
            int height = getHeight();
            if (callback == null || width <= 0 || height <= 0) {
                return;
            }
            Path path = new Path();
            float startX = width / 2f;
            // Starting half a heart above the bottom keeps the first frame fully visible.
            float startY = height - heartSize / 2f;
            path.moveTo(startX, startY);
            // The x positions of both control points are random across the width; the end x lies
            // in [heartSize/2, heartSize/2 + width − heartSize), e.g. 42 to 257 for width 300 and
            // heartSize 84; max(1, …) keeps nextInt's bound positive when the view is narrower
            // than a heart.
            path.cubicTo(random.nextInt(width), height * 0.75f,
                    random.nextInt(width), height * 0.35f,
                    heartSize / 2f + random.nextInt(Math.max(1, width - heartSize)), 0);
            callback.dispatchPath(new PathObj(path, HEART_COLORS[random.nextInt(HEART_COLORS.length)]));
        }
    }

    abstract class PathCallback {
        PathCallback(PathSender sender) {
            sender.setCallback(this);
        }

        abstract void dispatchPath(PathObj pathObj);
    }
}
