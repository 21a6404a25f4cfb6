/*
 * Floats a photo view above its siblings while a finger drags it, and reports the drag to one
 * registered target. A source calls startMove with a MoveInfo. That places a DragView at the
 * photo's screen position, converted to this layer's coordinates, and sets mDraging, which makes
 * onInterceptTouchEvent take over the gesture. onTouchEvent then feeds MOVE points to handleMove,
 * and an UP or CANCEL seen in dispatchTouchEvent runs handleUp, which hands the drop to the target
 * and source and removes the DragView. endMove swaps two entries of the shared publish photo list
 * and saves it.
 */
package com.bellaza.infashion.publish.component.publish.view.drag;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;

/**
 *
 * @Description: drag 容器
 */
public class DragLayer extends FrameLayout implements IPhotoController {
    /**
     * Passed to PatchProxy.isSupport at the top of every method; when that returns true, the call
     * goes to PatchProxy.accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holder for the dragged photo; it is created on the first startMove and then reused, added to
     * this layer for each drag and removed in handleUp.
     */
    private DragView mView;
    /**
     * Out-parameter handed to the target's getPositonInTarget during handleUp.
     */
    private Rect mRect = new Rect();
    /**
     * While null, handleMove reports nothing to a target and handleUp skips the whole drop and
     * reset block.
     */
    private IPhotoTarget mTarget;
    /**
     * True from an accepted startMove until handleUp runs with a target; while true, new startMove
     * calls are ignored and this layer intercepts and consumes touches.
     */
    private boolean mDraging = false;
    /**
     * Last touch point in this layer's own coordinates, written on DOWN, MOVE, UP and CANCEL.
     */
    private float mCurrX;
    private float mCurrY;
    /**
     * Description of the current drag as given by the source; cleared once the drop is handled.
     */
    private IPhotoController.MoveInfo mInfo;
    /**
     * Built lazily in MoveUpDragView and reused: it is started when a drag begins and reversed on
     * release.
     */
    private ValueAnimator mMoveUpAnimator;
    /**
     * Source of the current drag; handleUp tells it whether the target asked for an
     * over-animation.
     */
    private IPhotoSource mSource;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps only the latest target, which must also be a View because updateTargetMoveOver casts
     * it to read its screen position.
     */
    public void addTarget(IPhotoTarget target) {
        this.mTarget = target;
    }

    /**
     * Set by every endMove and never reset in this class, so callers can tell whether the photo
     * order has changed.
     */
    private boolean isBeanChanged = false;

    public boolean isBeanChanged() {
        return isBeanChanged;
    }

    /**
     * Starts a drag only when none is running and obj is a MoveInfo; otherwise the call does
     * nothing. The unqualified ACTION_MOVE and ACTION_COPY here are the IPhotoController values 0
     * and 1, not MotionEvent actions.
     */
    @Override
    public void startMove(View view, IPhotoSource source, Object obj, int action) {
        if (PatchProxy.isSupport(new Object[]{view, source, obj, action}, this, changeQuickRedirect, false, 17570, new Class[]{View.class, IPhotoSource.class, Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, source, obj, action}, this, changeQuickRedirect, false, 17570, new Class[]{View.class, IPhotoSource.class, Object.class, Integer.TYPE}, Void.TYPE);
        } else if (!mDraging && obj instanceof IPhotoController.MoveInfo) {
            if (action == ACTION_MOVE) {
                mInfo = (IPhotoController.MoveInfo) obj;
                mDraging = true;
                mSource = source;
                if (mView == null) {
                    mView = new DragView(getContext());
                }
                // MoveInfo holds screen coordinates, so this layer's screen origin is subtracted:
                // a photo at (300, 500) with the layer at (0, 200) gets margins 300 and 300.
                LayoutParams lp = new LayoutParams(mInfo.w, mInfo.h);
                int[] loc = new int[2];
                DragLayer.this.getLocationOnScreen(loc);

                lp.leftMargin = mInfo.x - (loc[0]);
                lp.topMargin = mInfo.y - (loc[1]);
                // The DragView is added only when it is not attached; otherwise it just takes the
                // new layout params, so it is never added twice.
                if (mView.getParent() == null) {
                    addView(mView, lp);
                } else {
                    mView.setLayoutParams(lp);
                }
                // MOVE takes the original view out of its parent whichever branch follows, so its
                // slot stays empty while the drag lasts.
                ViewGroup mDrgParent = (ViewGroup) view.getParent();
                if (mDrgParent != null) {
                    mDrgParent.removeView(view);
                }

                if (BitmapUtil.checkBitmapValid(mInfo.bitmap)) {// bitmap cache
                    mView.setBackgroundDrawable(new BitmapDrawable(mInfo.bitmap));
                } else {
                    mView.addView(view);
                }
            } else if (action == ACTION_COPY) {
                mInfo = (IPhotoController.MoveInfo) obj;
                mDraging = true;
                mSource = source;
                if (mView == null) {
                    mView = new DragView(getContext());
                }
                LayoutParams lp = new LayoutParams(mInfo.w, mInfo.h);
                int[] loc = new int[2];
                DragLayer.this.getLocationOnScreen(loc);

                lp.leftMargin = mInfo.x - (loc[0]);
                lp.topMargin = mInfo.y - (loc[1]);
                if (mView.getParent() == null) {
                    addView(mView, lp);
                } else {
                    mView.setLayoutParams(lp);
                }

                if (BitmapUtil.checkBitmapValid(mInfo.bitmap)) {// bitmap cache
                    mView.setBackgroundDrawable(new BitmapDrawable(mInfo.bitmap));
                }
            }

            // Scales the DragView up from 1.0 to 1.1 over 100 ms to show the photo is lifted.
            MoveUpDragView(true);
        }
    }

    /**
     * Swaps the two positions in PublishHelper's shared photo list and saves the list at once;
     * both indices must lie inside that list, or Collections.swap throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void endMove(View view, int fromPos, int toPos) {
        if (PatchProxy.isSupport(new Object[]{view, fromPos, toPos}, this, changeQuickRedirect, false, 17571, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, fromPos, toPos}, this, changeQuickRedirect, false, 17571, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            isBeanChanged = true;
            Collections.swap(PublishHelper.getInstance().getBeanPublishPhotos(), fromPos, toPos);
            PublishHelper.getInstance().savePublishPhoto();
        }
    }


    /**
     * Runs before interception and before any child handles the event, so a drag ends on UP or
     * CANCEL whoever consumes it; the event is still dispatched normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 17572, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 17572, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            if (mDraging) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The UP or CANCEL point becomes the final drop position for handleUp.
                        mCurrX = ev.getX();
                        mCurrY = ev.getY();
                        handleUp(mCurrX, mCurrY);
                        break;
                }
            }

            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Records the DOWN point and, once mDraging is set, returns true, so the rest of the gesture
     * goes to onTouchEvent instead of the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 17573, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 17573, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCurrX = ev.getX();
                    mCurrY = ev.getY();
                    break;
            }
            return super.onInterceptTouchEvent(ev) || mDraging;
        }
    }

    /**
     * During a drag it consumes every event but acts only on MOVE, because UP and CANCEL are
     * already handled in dispatchTouchEvent.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 17574, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 17574, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else if (mDraging) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mCurrX = ev.getX();
                    mCurrY = ev.getY();
                    handleMove(mCurrX, mCurrY);
                    break;
            }
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }


    /**
     * On each move the DragView is centred on the finger, the target gets the point, and a redraw
     * is requested.
     */
    private void handleMove(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 17575, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 17575, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            updateDragViewPosition(x, y);
            updateTargetMoveOver(x, y);
            postInvalidate();
        }
    }

    /**
     * Shrinks the DragView back, then, only when a target exists, hands the drop to the target and
     * the source and resets all drag state. Both callbacks read mInfo before it is cleared, and
     * the bitmap is recycled only after the DragView has let go of its BitmapDrawable.
     */
    private void handleUp(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 17576, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 17576, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            updateDragViewPosition(x, y);
            MoveUpDragView(false);
            if (mTarget != null) {
                // Detach a view placed in the drag view, so it can be added to a parent again.
                mView.removeAllViews();
                mTarget.getPositonInTarget(mInfo.view, mRect);
                // The target's answer decides whether the source plays its completion animation.
                boolean needOverAnim = mTarget.onMoveDone(mSource, mInfo);
                mSource.onMoveCompleted(mInfo.view, needOverAnim);
                mDraging = false;
                mView.setBackgroundDrawable(null);
                removeView(mView);
                // The drag owns this bitmap; once it is recycled here, nothing may draw it again.
                BitmapUtil.recycleBitmap(mInfo.bitmap);
                mInfo = null;
            }
            postInvalidate();
        }
    }

    /**
     * Centres the DragView on (x, y) using its fixed size: a 200 x 300 view at (500, 600) gets
     * margins 400 and 450. It needs the layout params that startMove set.
     */
    private void updateDragViewPosition(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 17577, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 17577, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            LayoutParams lp = (LayoutParams) mView.getLayoutParams();
            lp.leftMargin = (int) x - lp.width / 2;
            lp.topMargin = (int) y - lp.height / 2;
            mView.setLayoutParams(lp);
        }
    }

    /**
     * Converts the point into the target's coordinates by subtracting the target's screen offset
     * from this layer: with the layer at (0, 200) and the target at (0, 800), a touch at (150,
     * 700) becomes (150, 100).
     */
    private void updateTargetMoveOver(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 17578, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 17578, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        } else if (mTarget != null) {
            // offset of the target relative to this layer
            int mydelx, mydely;
            int[] loc = new int[2];
            DragLayer.this.getLocationOnScreen(loc);
            int[] toLoc = new int[2];
            ((View) mTarget).getLocationOnScreen(toLoc);
            mydelx = toLoc[0] - loc[0];
            mydely = toLoc[1] - loc[1];
            mTarget.onMoveOver(mSource, mInfo, x - mydelx, y - mydely);
        }
    }

    /**
     * One animator drives scale 1 + 0.1 * f; start runs f from 0 to 1, giving scale 1.0 to 1.1,
     * and reverse plays it back toward 1.0.
     */
    private void MoveUpDragView(boolean up) {
        if (PatchProxy.isSupport(new Object[]{new Byte(up ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17579, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(up ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17579, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (mMoveUpAnimator == null) {
                mMoveUpAnimator = ValueAnimator.ofFloat(0f, 1f);
                mMoveUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17580, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17580, new Class[]{ValueAnimator.class}, Void.TYPE);
                        } else {
                            float f = (Float) animation.getAnimatedValue();
                            if (mView != null) {
                                mView.setScaleX(1 + f * 0.1f);
                                mView.setScaleY(1 + f * 0.1f);
                            }
                        }
                    }
                });
                mMoveUpAnimator.setDuration(100);
            }
            if (up) {
                mMoveUpAnimator.start();
            } else {
                mMoveUpAnimator.reverse();
            }
        }
    }

    /**
     * Floating holder that either contains the dragged view or shows its bitmap as background.
     */
    static class DragView extends FrameLayout {

        public DragView(Context context) {
            super(context);
        }

        public DragView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

    }
}
