// Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget.DanmakuView): a view that shows the added
// danmaku items, scrolling right-to-left (or left-to-right) on lines, or fixed at the top/bottom, by its own clock;
// items are measured and drawn by the context's cache stuffer (or as plain text), and taps on items are reported.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Everything runs on the UI thread, unlike the library's separate drawing thread: a frame posted
 * every 16 ms invalidates the view while it is started, unpaused and holding items, and onDraw
 * does all the work. Time is uptime since start minus paused time. Each frame drops timed-out
 * items, measures new ones and gives each a line once. pickLine rejects a line where the new
 * scroller would catch the earlier one before that one leaves. Each drawn item's rect is recorded
 * for hit tests and visible items. enableDanmakuDrawingCache only stores a flag here.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long FRAME_MS = 16;

    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private OnDanmakuClickListener clickListener;
    private float xOff;
    private float yOff;

    private final Danmakus danmakus = new Danmakus();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final Map<BaseDanmaku, RectF> rects = new HashMap<>();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private final TextPaint defaultPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean released;
    private boolean danmakusVisible = true;
    private boolean showFps;
    private boolean drawingCache;
    private long startUptime;
    private long pausedAt;
    private long pausedTotal;
    private boolean frameScheduled;
    private long lastFrameUptime;
    private final GestureDetector gestureDetector;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            frameScheduled = false;
            if (released || !started || paused) {
                return;
            }
            invalidate();
            if (!danmakus.isEmpty()) {
                scheduleFrame();
            }
        }
    };

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultPaint.setColor(Color.WHITE);
        defaultPaint.setShadowLayer(2f, 0, 0, Color.BLACK);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return clickListener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener == null) {
                    return false;
                }
                IDanmakus hits = hitTest(e.getX(), e.getY());
                if (!hits.isEmpty()) {
                    return clickListener.onDanmakuClick(hits);
                }
                return clickListener.onViewClick(DanmakuView.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (clickListener != null) {
                    IDanmakus hits = hitTest(e.getX(), e.getY());
                    if (!hits.isEmpty()) {
                        clickListener.onDanmakuLongClick(hits);
                    }
                }
            }
        });
    }

    private DanmakuContext config() {
        if (config == null) {
            config = DanmakuContext.create();
        }
        return config;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        released = false;
        if (parser != null) {
            parser.setConfig(config());
            IDanmakus initial = parser.getDanmakus();
            if (initial != null) {
                for (BaseDanmaku d : initial.getCollection()) {
                    addDanmaku(d);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        pausedTotal = 0;
        scheduleFrame();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        if (paused) {
            pausedTotal += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            scheduleFrame();
        } else if (!started) {
            start();
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void release() {
        released = true;
        started = false;
        prepared = false;
        removeCallbacks(frame);
        frameScheduled = false;
        removeAllDanmakus(true);
        if (config != null && config.cacheStuffer != null) {
            config.cacheStuffer.clearCaches();
        }
    }

    @Override
    public void show() {
        danmakusVisible = true;
        invalidate();
    }

    @Override
    public void hide() {
        danmakusVisible = false;
        invalidate();
    }

    @Override
    public void showFPS(boolean show) {
        showFps = show;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        return now - startUptime - pausedTotal;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        if (item.duration <= 0) {
            item.duration = (long) (3800 * config().scrollSpeedFactor);
        }
        item.setTimer(timer);
        if (config().cacheStuffer != null) {
            config().cacheStuffer.prepare(item, Looper.myLooper() != Looper.getMainLooper());
        }
        danmakus.addItem(item);
        scheduleFrame();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item != null && remeasure) {
            item.paintWidth = -1;
            item.paintHeight = -1;
        }
        postInvalidate();
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        for (BaseDanmaku d : danmakus.getCollection()) {
            releaseItem(d);
        }
        danmakus.clear();
        lines.clear();
        rects.clear();
        shown.clear();
        postInvalidate();
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        for (BaseDanmaku d : danmakus.getCollection()) {
            if (rects.containsKey(d)) {
                visible.addItem(d);
            }
        }
        return visible;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
        setClickable(listener != null);
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener, float xOff, float yOff) {
        this.xOff = xOff;
        this.yOff = yOff;
        setOnDanmakuClickListener(listener);
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return clickListener;
    }

    @Override
    public float getXOff() {
        return xOff;
    }

    @Override
    public float getYOff() {
        return yOff;
    }

    private IDanmakus hitTest(float x, float y) {
        Danmakus hits = new Danmakus();
        for (BaseDanmaku d : danmakus.getCollection()) {
            RectF r = rects.get(d);
            if (r != null && x >= r.left - xOff && x <= r.right + xOff && y >= r.top - yOff && y <= r.bottom + yOff) {
                hits.addItem(d);
            }
        }
        return hits;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void scheduleFrame() {
        if (!frameScheduled && started && !paused && !released) {
            frameScheduled = true;
            postDelayed(frame, FRAME_MS);
        }
    }

    private void releaseItem(BaseDanmaku d) {
        if (config != null && config.cacheStuffer != null) {
            config.cacheStuffer.releaseResource(d);
        }
    }

    private void measure(BaseDanmaku d) {
        DanmakuContext c = config();
        float density = getResources().getDisplayMetrics().density;
        TextPaint paint = c.mDisplayerConfig.paint;
        paint.setTextSize((d.textSize > 0 ? d.textSize : 18 * density) * c.scaleTextSize);
        if (c.cacheStuffer != null) {
            c.cacheStuffer.measure(d, paint, false);
        } else {
            defaultPaint.setTextSize(paint.getTextSize());
            Paint.FontMetrics fm = defaultPaint.getFontMetrics();
            d.paintWidth = d.text == null ? 0 : defaultPaint.measureText(d.text, 0, d.text.length());
            d.paintHeight = fm.descent - fm.ascent;
        }
        if (d.paintWidth < 0) d.paintWidth = 0;
        if (d.paintHeight < 0) d.paintHeight = 0;
    }

    /** The line for a new item, or -1 when none is free and the type must not overlap. */
    private int pickLine(BaseDanmaku d, long now, int width, int height) {
        DanmakuContext c = config();
        float lineHeight = d.paintHeight + c.margin;
        int maxLines = c.getMaximumLines(d.getType());
        if (lineHeight > 0) {
            maxLines = Math.min(maxLines, Math.max(1, (int) (height / lineHeight)));
        }
        if (maxLines == Integer.MAX_VALUE) {
            maxLines = 1;
        }
        for (int line = 0; line < maxLines; line++) {
            boolean free = true;
            for (Map.Entry<BaseDanmaku, Integer> e : lines.entrySet()) {
                BaseDanmaku o = e.getKey();
                if (e.getValue() != line || o.getType() != d.getType() || o.isTimeOut()) {
                    continue;
                }
                if (isScroll(o)) {
                    // distance of the earlier item's trailing edge from the side where items enter
                    float ox = scrollX(o, now, width);
                    float trail = d.getType() == BaseDanmaku.TYPE_SCROLL_RL ? width - (ox + o.paintWidth) : ox;
                    float vo = (width + o.paintWidth) / (float) Math.max(1, o.duration);
                    float vn = (width + d.paintWidth) / (float) Math.max(1, d.duration);
                    if (trail < 0 || vn > vo && trail / (vn - vo) < (width - trail) / vo) {
                        free = false;
                    }
                } else {
                    free = false;
                }
                if (!free) break;
            }
            if (free) {
                return line;
            }
        }
        return c.isPreventOverlapping(d.getType()) ? -1 : 0;
    }

    private static boolean isScroll(BaseDanmaku d) {
        return d.getType() == BaseDanmaku.TYPE_SCROLL_RL || d.getType() == BaseDanmaku.TYPE_SCROLL_LR;
    }

    private float scrollX(BaseDanmaku d, long now, int width) {
        float progress = (now - d.getTime()) * (width + d.paintWidth) / (float) Math.max(1, d.duration);
        return d.getType() == BaseDanmaku.TYPE_SCROLL_RL ? width - progress : progress - d.paintWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null && started) {
            callback.updateTimer(timer);
        }
        int width = getWidth(), height = getHeight();
        rects.clear();
        if (width <= 0 || height <= 0) {
            return;
        }
        DanmakuContext c = config();
        boolean hadItems = !danmakus.isEmpty();
        for (BaseDanmaku d : danmakus.getCollection()) {
            if (d.getTime() > now) {
                continue;
            }
            if (d.isTimeOut()) {
                danmakus.removeItem(d);
                lines.remove(d);
                shown.remove(d);
                releaseItem(d);
                continue;
            }
            if (!d.isMeasured()) {
                measure(d);
            }
            Integer line = lines.get(d);
            if (line == null) {
                int l = pickLine(d, now, width, height);
                if (l < 0) {
                    // no free line yet: the item waits and is tried again on the next frame
                    d.setTime(now + FRAME_MS);
                    continue;
                }
                line = l;
                lines.put(d, line);
            }
            float lineHeight = d.paintHeight + c.margin;
            float x, y;
            switch (d.getType()) {
                case BaseDanmaku.TYPE_FIX_TOP:
                    x = (width - d.paintWidth) / 2f;
                    y = c.margin + line * lineHeight;
                    break;
                case BaseDanmaku.TYPE_FIX_BOTTOM:
                    x = (width - d.paintWidth) / 2f;
                    y = height - (line + 1) * lineHeight;
                    break;
                default:
                    x = scrollX(d, now, width);
                    y = c.margin + line * lineHeight;
                    break;
            }
            rects.put(d, new RectF(x, y, x + d.paintWidth, y + d.paintHeight));
            d.setPosition(x, y);
            if (!danmakusVisible) {
                continue;
            }
            if (c.cacheStuffer != null) {
                // drawn as its cache is: at the origin of its own canvas (fromWorkerThread), placed at x, y
                canvas.save();
                canvas.translate(x, y);
                c.cacheStuffer.drawDanmaku(d, canvas, 0, 0, true, c.mDisplayerConfig);
                canvas.restore();
            } else if (d.text != null) {
                defaultPaint.setColor(d.textColor);
                canvas.drawText(d.text, 0, d.text.length(), x, y - defaultPaint.ascent(), defaultPaint);
            }
            if (shown.add(d) && callback != null) {
                callback.danmakuShown(d);
            }
        }
        if (showFps) {
            long uptime = SystemClock.uptimeMillis();
            long dt = Math.max(1, uptime - lastFrameUptime);
            lastFrameUptime = uptime;
            defaultPaint.setColor(Color.RED);
            canvas.drawText("fps " + (1000 / dt), 8, height - 8, defaultPaint);
        }
        if (hadItems && danmakus.isEmpty() && callback != null) {
            callback.drawingFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frame);
        frameScheduled = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFrame();
    }
}
