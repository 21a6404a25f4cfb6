/*
 * Custom view that draws several images as slots of one canvas, with each slot's rectangle
 * computed by a LayoutRule from the slot index and the view bounds. Each slot has a
 * PartImgViewTarget2 that Glide loads into; this view tells the targets their slot size and
 * redraws when a bitmap arrives. Until a slot's bitmap exists, a gray rectangle is drawn in its
 * place. Touches go through a gesture detector that hit-tests the tap point against every slot
 * rectangle and calls that slot target's listeners. setTargets and setLayout must both run before
 * layout, drawing or touch handling, since those dereference targets and layout.
 */
package mobi.brinotro.tagimagelayout.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.request.Request;

import java.util.List;

import mobi.brinotro.tagimagelayout.layout.LayoutRule;
import mobi.brinotro.tagimagelayout.targets.PartImgViewTarget2;

/**
 * 里面使用layoutrule里面的layout 规则来显示
 */
public class MultiImageView2 extends View {

    private LayoutRule layout;
    private OnDoubleClickListener doubleClickListener;

    /**
     * 用Rect来标记最大大小
     */
    private Rect bounds;
    private Paint placeholderPaint;
    private List<PartImgViewTarget2> targets;
    /**
     * Reused in onDraw for each bitmap's full source area, so no Rect is allocated per frame.
     */
    private Rect sourceRect;
    private Paint bitmapPaint;
    private Context context;
    /**
     * Set on every setTargets call and not read by the code here.
     */
    private boolean targetsChanged;

    private GestureDetectorCompat gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public final boolean onDown(MotionEvent e) {
            // Returning true claims the down event, so the detector keeps receiving the rest of
            // the gesture and can report taps and long presses.
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            // Checks slots in index order. A hit slot without a long-press listener ends the
            // search, while a hit slot with one plays the click sound and notifies it. The loop
            // then continues, so overlapping slots can each fire.
            for (int i = 0; i < targets.size(); i++) {
                PartImgViewTarget2 target = targets.get(i);
                Rect rect = target.getPositionInParent(layout, i, bounds);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    PartImgViewTarget2.TargetLongPressListener listener = target.getLongPressListener();
                    if (listener == null) {
                        return;
                    }
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                    listener.onLongPress(i);
                }
            }
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // Uses the same hit-test as long press. A hit slot without a click listener returns
            // false at once, and the method returns false whether or not a listener ran.
            for (int i = 0; i < targets.size(); i++) {
                PartImgViewTarget2 target = targets.get(i);
                Rect rect = target.getPositionInParent(layout, i, bounds);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    PartImgViewTarget2.TargetOnClickListener onClickListener = target.getOnClickListener();
                    if (onClickListener == null) {
                        return false;
                    }
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                    onClickListener.onClick(i);
                }
            }
            return false;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            // Hit slots get onDoubleClick on their click listener. The event is reported as
            // handled unless a hit slot has no click listener.
            for (int i = 0; i < targets.size(); i++) {
                PartImgViewTarget2 target = targets.get(i);
                Rect rect = target.getPositionInParent(layout, i, bounds);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    PartImgViewTarget2.TargetOnClickListener onClickListener = target.getOnClickListener();
                    if (onClickListener == null) {
                        return false;
                    }
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                    onClickListener.onDoubleClick(i);
                }
            }
            return true;
        }

    };

    public MultiImageView2(Context context) {
        super(context);
        this.context = context;
        // isInEditMode is true in the layout editor preview; init is skipped there, so gesture and
        // paint objects stay null.
        if (!isInEditMode()) {
            initView();
        }
    }

    public MultiImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) {
            initView();
        }
    }

    public MultiImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(true);
        bounds = new Rect();
        sourceRect = new Rect();
        bitmapPaint = new Paint();
        placeholderPaint = new Paint();
        placeholderPaint.setColor(Color.GRAY);
        placeholderPaint.setStyle(Paint.Style.FILL);
    }

    public void setLayout(LayoutRule layout) {
        this.layout = layout;
    }

    public LayoutRule getLayout() {
        return layout;
    }

    public void setTargets(List<PartImgViewTarget2> targets) {
        targetsChanged = true;
        // Old targets are detached first so a load finishing late cannot invalidate this view.
        // Their Glide requests are then cleared and unset, and finally the old list is emptied.
        if (this.targets != null) {
            // Cancel all current targets in prep for releasing their resources
            for (PartImgViewTarget2 target : this.targets) {
                target.removeParent();
                Request request = target.getRequest();
                if (request != null) {
                    request.clear();
                    target.setRequest(null);
                }
            }
            this.targets.clear();
        }
        // Assign parents to all the new targets
        for (PartImgViewTarget2 target : targets) {
            // Each new target gets this view as parent, so onResourceReady on it triggers a redraw
            // here.
            target.setParentView(MultiImageView2.this);
        }
        this.targets = targets;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For each slot, stores the slot's width and height on the target so a later getSize
        // answers at once.
        for (int i = 0; i < targets.size(); i++) {
            PartImgViewTarget2 target = targets.get(i);
            Rect src = target.getPositionInParent(layout, i, bounds);
            target.setWidth(src.width());
            target.setHeight(src.height());
            //小图没有加载到的时候一直画，画图出来
            if (!target.isValid()) {
                canvas.drawRect(src, placeholderPaint);
                if (target.sizeReadyCallback != null) {
                    target.sizeReadyCallback.onSizeReady(src.width(), src.height());
                    target.sizeReadyCallback = null;
                }
                continue;
            }
            Bitmap bitmap = target.getBitmap();
            Rect dest = target.getPositionInParent(layout, i, bounds);
            // The whole bitmap is scaled into the slot rectangle. A 400x300 bitmap in a 200x200
            // slot is squeezed, not cropped, so any cropping must happen at load time.
            sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, sourceRect, dest, bitmapPaint);
        }
    }

    public List<PartImgViewTarget2> getTargets() {
        return targets;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Hands slot sizes to the targets at layout time, before the first draw, so Glide loads
        // waiting on a size can start without a draw pass.
        for (int i = 0; i < targets.size(); i++) {
            PartImgViewTarget2 target = targets.get(i);
            Rect src = target.getPositionInParent(layout, i, bounds);
            target.setWidth(src.width());
            target.setHeight(src.height());
            if (!target.isValid() && target.sizeReadyCallback != null) {
                target.sizeReadyCallback.onSizeReady(src.width(), src.height());
                target.sizeReadyCallback = null;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // All touches go to the gesture detector; its result becomes this view's result.
        return gestureDetector.onTouchEvent(e);
    }

    public Bitmap getBitMapOfIndex(int index) {
        // Null until that slot's bitmap has arrived; an index outside the target list throws.
        return targets.get(index).getBitmap();
    }


    /**
     * 根据手势，判断双击事件
     */
    public interface OnDoubleClickListener {
        void OnDoubleClick();
    }

    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }
}
