/*
 * Routes touches on a danmaku view through a GestureDetector, so that only presses on a visible
 * danmaku are claimed: onDown claims a press only when a click listener is set and touchHitDanmaku
 * finds something under it. A tap then reports a click and a long press reports a long click, both
 * with every danmaku under the finger. onTouchEvent records at ACTION_DOWN whether the gesture was
 * claimed and keeps returning true for the rest of it. Every hit test scans the view's current
 * visible set with bounds widened by the view's offsets.
 */
package com.bellaza.infashion.ilive.view.danmaku;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/**
 * 弹幕点击处理：只有按在弹幕上的触摸才被拿走并报给点击监听，按在空白处的触摸交还给弹幕view，
 * 由它按自己的方式处理。
 */
public class DanmakuTouchHelper {
    private final IDanmakuView danmakuView;
    private final GestureDetector mTouchDelegate;
    /**
     * One rectangle reused for every hit test, so no object is made per danmaku.
     */
    private final RectF mDanmakuBounds = new RectF();
    /**
     * Whether the current gesture started on a danmaku. Every event of such a gesture is consumed
     * here, so the view does not report it a second time.
     */
    private boolean mGestureTaken;

    private DanmakuTouchHelper(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        // The danmaku view must also be a View, because its context comes from that cast.
        mTouchDelegate = new GestureDetector(((View) danmakuView).getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                // GestureDetector returns this value for ACTION_DOWN, so false leaves the press to
                // the danmaku view.
                return danmakuView.getOnDanmakuClickListener() != null
                        && !touchHitDanmaku(event.getX(), event.getY()).isEmpty();
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                IDanmakuView.OnDanmakuClickListener listener = danmakuView.getOnDanmakuClickListener();
                IDanmakus clickDanmakus = touchHitDanmaku(event.getX(), event.getY());
                if (listener != null && !clickDanmakus.isEmpty()) {
                    // Returning true marks the tap as handled.
                    listener.onDanmakuClick(clickDanmakus);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                IDanmakuView.OnDanmakuClickListener listener = danmakuView.getOnDanmakuClickListener();
                IDanmakus clickDanmakus = touchHitDanmaku(event.getX(), event.getY());
                if (listener != null && !clickDanmakus.isEmpty()) {
                    listener.onDanmakuLongClick(clickDanmakus);
                }
            }
        });
    }

    /**
     * Each call returns a new helper, so every view needs its own and should keep it.
     */
    public static synchronized DanmakuTouchHelper instance(IDanmakuView danmakuView) {
        return new DanmakuTouchHelper(danmakuView);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mTouchDelegate.onTouchEvent(event);
        // Whether the gesture is claimed is decided once, at the down event.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mGestureTaken = handled;
        }
        // After a claimed down, every later event returns true even when the detector returns
        // false, as it does for moves; an unclaimed gesture returns whatever the detector gives.
        return mGestureTaken || handled;
    }

    /**
     * The visible danmakus under (x, y), each hit area widened by the view's xOff/yOff.
     */
    private IDanmakus touchHitDanmaku(float x, float y) {
        // The result is never null; with no hits it is empty.
        Danmakus hitDanmakus = new Danmakus();
        IDanmakus danmakus = danmakuView.getCurrentVisibleDanmakus();
        if (danmakus != null && !danmakus.isEmpty()) {
            for (BaseDanmaku danmaku : danmakus.getCollection()) {
                if (danmaku != null) {
                    mDanmakuBounds.set(danmaku.getLeft(), danmaku.getTop(), danmaku.getRight(), danmaku.getBottom());
                    // A negative inset grows the rectangle: a 100x40 danmaku with xOff 10 and yOff
                    // 5 is tested as 120x50.
                    mDanmakuBounds.inset(-danmakuView.getXOff(), -danmakuView.getYOff());
                    if (mDanmakuBounds.contains(x, y)) {
                        // Overlapping danmakus under the same point are all reported.
                        hitDanmakus.addItem(danmaku);
                    }
                }
            }
        }
        return hitDanmakus;
    }
}
