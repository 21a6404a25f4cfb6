/*
 * Custom view that paints several images into the cells of one canvas, with each cell's rectangle
 * produced by a LayoutRule from the view's full bounds. Each cell is backed by a
 * PartImgViewTarget. Layout and draw both report each cell's size to its target and fire the
 * target's pending cb once. Draw then paints either the loaded bitmap or a placeholder. A gesture
 * detector routes long-press, single-tap and double-tap to the listener of each cell that contains
 * the point. setTargets must be called before the first layout or draw, because those methods loop
 * over mTargets with no null check.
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
import mobi.brinotro.tagimagelayout.targets.PartImgViewTarget;

public class MultiImageView extends View {
    protected List<PartImgViewTarget> mTargets;
    protected Paint mPlaceHolderPaint;
    protected Paint mPaint;
    /**
     * Holds the full view bounds, updated in onSizeChanged and passed to the layout as the parent
     * rectangle.
     */
    protected Rect mRect;
    /**
     * A reused source rectangle covering a whole bitmap, so that drawing allocates no Rect per
     * cell.
     */
    protected Rect mPictureRect;
    protected LayoutRule mLayout;
    private GestureDetectorCompat gestureDetector;
    private Context context;

    public MultiImageView(Context context) {
        super(context);
        this.context = context;
        // In the layout editor init is skipped, so the gesture detector, paints and rects all stay
        // null.
        if (!isInEditMode()) {
            init();
        }
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) {
            init();
        }
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (!isInEditMode()) {
            init();
        }
    }

    protected void init() {
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(true);
        mRect = new Rect();
        mPictureRect = new Rect();
        mPaint = new Paint();
        mPlaceHolderPaint = new Paint();
        // The placeholder fill is fully transparent, so an empty cell shows whatever lies behind
        // the view.
        mPlaceHolderPaint.setColor(Color.parseColor("#00000000"));
        mPlaceHolderPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Detaches each old target from this view and clears its Glide request, so a load still in
     * progress is cancelled instead of landing in a cell that no longer exists.
     */
    private void clearTargets() {
        if (mTargets != null) {
            for (PartImgViewTarget target : mTargets) {
                target.removeParent();
                Request request = target.getRequest();
                if (request != null) {
                    request.clear();
                    target.setRequest(null);
                }
            }
            mTargets.clear();
        }
    }

    public void setLayout(LayoutRule layout) {
        mLayout = layout;
    }

    public LayoutRule getLayout() {
        return mLayout;
    }

    /**
     * clearTargets empties the list object currently held, so pass a new list here, not the one
     * returned by getTargets.
     */
    public void setTargets(List<PartImgViewTarget> targetList) {
        clearTargets();
        for (PartImgViewTarget target : targetList) {
            target.setParentView(this);
        }
        mTargets = targetList;
    }

    protected boolean isInMaskArea(MotionEvent e, int index) {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mTargets.size(); i++) {
            PartImgViewTarget imgViewTarget = mTargets.get(i);
            // The cell size is stored on the target before the validity check, so the target
            // learns its current size on every frame.
            Rect targetRect = imgViewTarget.getPositionInParent(mLayout, i, mRect);
            imgViewTarget.setWidth(targetRect.width());
            imgViewTarget.setHeight(targetRect.height());
            if (!imgViewTarget.isValid()) {
                canvas.drawRect(targetRect, mPlaceHolderPaint);
                // The pending cb is called with the cell size and then set to null, so it fires at
                // most once for each time it is assigned.
                if (imgViewTarget.cb != null) {
                    imgViewTarget.cb.onSizeReady(targetRect.width(), targetRect.height());
                    imgViewTarget.cb = null;
                }
            } else {
                Bitmap bitmap = imgViewTarget.getBitmap();

                // Recomputes the same rectangle as targetRect; the bitmap is stretched to fill it
                // without keeping its own aspect ratio.
                Rect rect = imgViewTarget.getPositionInParent(mLayout, i, mRect);
                mPictureRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, mPictureRect, rect, mPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < mTargets.size(); i++) {
            PartImgViewTarget imgViewTarget = mTargets.get(i);
            Rect targetRect = imgViewTarget.getPositionInParent(mLayout, i, mRect);
            imgViewTarget.setWidth(targetRect.width());
            imgViewTarget.setHeight(targetRect.height());
            if (!imgViewTarget.isValid()) {
                if (imgViewTarget.cb != null) {
                    imgViewTarget.cb.onSizeReady(targetRect.width(), targetRect.height());
                    imgViewTarget.cb = null;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector; because onDown returns true, the later events of the
        // same gesture keep coming to this view.
        return gestureDetector.onTouchEvent(event);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Every cell that contains the point gets the long press; a containing cell with no
            // listener ends the scan, so later cells are skipped.
            for (int i = 0; i < mTargets.size(); i++) {
                PartImgViewTarget imgViewTarget = mTargets.get(i);
                Rect rect = imgViewTarget.getPositionInParent(mLayout, i, mRect);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    PartImgViewTarget.TargetLongPressListener listener = imgViewTarget.getLongPressListener();
                    if (listener == null) return;
                    AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    manager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                    listener.onLongPress(i);
                }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < mTargets.size(); i++) {
                PartImgViewTarget imgViewTarget = mTargets.get(i);
                Rect rect = imgViewTarget.getPositionInParent(mLayout, i, mRect);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    if (isInMaskArea(e, i)) {
                        PartImgViewTarget.TargetOnClickListener listener = imgViewTarget.getOnClickListener();
                        if (listener == null) return false;
                        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        manager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                        listener.onClick(i);
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            for (int i = 0; i < mTargets.size(); i++) {
                PartImgViewTarget imgViewTarget = mTargets.get(i);
                Rect rect = imgViewTarget.getPositionInParent(mLayout, i, mRect);
                // Double taps also apply the mask test; the result is true unless a cell that was
                // hit has no listener.
                if (rect.contains((int) e.getX(), (int) e.getY()) && isInMaskArea(e, i)) {
                    PartImgViewTarget.TargetOnClickListener listener = imgViewTarget.getOnClickListener();
                    if (listener == null) return false;
                    AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    manager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                    listener.onDoubleClick(i);
                }
            }
            return true;
        }
    };

    /**
     * The index must lie within the current target list.
     */
    public Bitmap getBitMapOfIndex(int index) {
        return this.mTargets.get(index).getBitmap();
    }

    public List<PartImgViewTarget> getTargets() {
        return mTargets;
    }
}
