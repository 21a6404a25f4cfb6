/*
 * A RelativeLayout whose empty gaps between children can be dragged to resize them. A DOWN that
 * lands on no child starts a border drag, and the children just to either side of the touch,
 * horizontally and vertically, are recorded by index in a BindView. Each MOVE computes the rounded
 * pixel step since the last applied position. drag then grows the children on one side by that
 * step and shrinks those on the other side by the same amount. The gesture fields are set on a
 * border DOWN and the flag is cleared on UP.
 */
package com.bellaza.infashion.diary.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.util.ViewEventUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class Container extends RelativeLayout implements Action {
    /**
     * Handed to the PatchProxy guards in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Drag anchor in view-local coordinates, set on DOWN and advanced by each applied step on
     * MOVE.
     */
    private float mDownX, mDownY;
    /**
     * Spacing in pixels; TestActivity also uses it for child margins and templates, and four times
     * it is the neighbour probe distance.
     */
    private int mGap;
    /**
     * Step of the latest MOVE, written just before drag reads it.
     */
    private float mDeltaX, mDeltaY;
    /**
     * Set from touchBorder on each DOWN and cleared on UP; MOVE events do nothing while it is
     * false.
     */
    private boolean mIsTouchBorder;
    private BindView mBindView;

    public Container(Context context) {
        super(context);
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
        mBindView = new BindView();
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The gap is 4dp in pixels; density 3 gives 12 px. mBindView is created by both
        // constructors.
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
        mBindView = new BindView();
    }

    /**
     * TestActivity reads this to size and space the children it adds.
     */
    public int getGap() {
        return mGap;
    }

    /**
     * Returning true for every DOWN keeps the rest of the gesture coming to this view, even when
     * the touch is on a child. MOVE is always consumed, while UP and other actions fall through to
     * RelativeLayout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When PatchProxy reports a replacement for this method, its result is returned and the
        // body is skipped; touchBorder, both axis scans and drag open with the same guard.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7596, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7596, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // For a DOWN on a child, the previous neighbour lists are left as they were, but
                // MOVE stays inert.
                mIsTouchBorder = touchBorder(event);
                if (mIsTouchBorder) {
                    // 可以移动
                    getSameAxisY(event);
                    getSameAxisX(event);

                    mDownX = event.getX();
                    mDownY = event.getY();
                }
                return true;

            case MotionEvent.ACTION_UP:
                mIsTouchBorder = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsTouchBorder) {
                    // The anchor advances by the whole pixels applied after every MOVE, so each
                    // delta is the step since the last applied position and drag applies it incrementally.
                    mDeltaX = event.getX() - mDownX;
                    mDeltaY = event.getY() - mDownY;

                    // Example: anchor 100 and a MOVE at 103.6 give a delta of 3.6, so drag applies
                    // 4 and the anchor becomes 104. A following MOVE at 105 then yields 1.0 rather
                    // than 5.
                    mDownX += Math.round(mDeltaX);
                    mDownY += Math.round(mDeltaY);
                    drag(event);
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The touch counts as a border only when ViewEventUtils.validateZone accepts none of the
     * children, so an empty container always counts as a border.
     */
    private boolean touchBorder(MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7597, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7597, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (ViewEventUtils.validateZone(getChildAt(i), event)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Probes the screen x positions 4 * mGap on either side of the touch (48 px each way when mGap
     * is 12), checking each child with ViewEventUtils.validateAxisY at both. A child accepted only
     * at the left probe goes into leftViews, and one accepted only at the right probe goes into
     * rightViews. A child accepted at both or at neither is left out.
     */
    private void getSameAxisY(MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7598, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7598, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }

        // Raw coordinates are screen-based, unlike the view-local getX used for the drag anchor.
        float realLeft = event.getRawX() - 4 * mGap;
        float realRight = event.getRawX() + 4 * mGap;

        List<Integer> left = new ArrayList<>();
        List<Integer> right = new ArrayList<>();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);

            boolean rightV = ViewEventUtils.validateAxisY(v, realLeft);
            boolean leftV = ViewEventUtils.validateAxisY(v, realRight);

            // touch 到左边相同Y轴的 View
            if (rightV && !leftV) {
                Log.e("getSameAxisY", "addLeft");
                left.add(i);
            }
            // touch 到右边相同Y轴的 View
            if (leftV && !rightV) {
                Log.e("getSameAxisY", "addRight");
                right.add(i);
            }
        }
        // The indices are child positions at DOWN time, and drag looks children up by them.
        mBindView.leftViews = left;
        mBindView.rightViews = right;
    }

    /**
     * Vertical counterpart: probes raw y plus or minus 4 * mGap with validateAxisX. Children
     * accepted only at the upper probe go into topViews, and those accepted only at the lower
     * probe go into bottomViews.
     */
    private void getSameAxisX(MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7599, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7599, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }

        float realTop = event.getRawY() - 4 * mGap;
        float realBottom = event.getRawY() + 4 * mGap;

        List<Integer> top = new ArrayList<>();
        List<Integer> bottom = new ArrayList<>();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);

            boolean bottomV = ViewEventUtils.validateAxisX(v, realTop);
            boolean topV = ViewEventUtils.validateAxisX(v, realBottom);

            // touch 到上边相同X轴的 View
            if (bottomV && !topV) {
                Log.e("getSameAxisX", "addTop");
                top.add(i);
            }
            // touch 到下边相同X轴的 View
            if (topV && !bottomV) {
                Log.e("getSameAxisX", "addBottom");
                bottom.add(i);
            }
        }
        mBindView.topViews = top;
        mBindView.bottomViews = bottom;
    }

    /**
     * The lists stay null until the first border DOWN and are replaced, not cleared, on later
     * ones.
     */
    public static class BindView {
        public List<Integer> leftViews;
        public List<Integer> rightViews;
        public List<Integer> topViews;
        public List<Integer> bottomViews;
    }

    /**
     * An axis is resized only when both of its sides hold at least one child. Left children gain
     * the rounded X step in width and right children lose it, and top and bottom children do the
     * same with height. With a step of 4, a 300 px left view becomes 304 and its 300 px right
     * neighbour becomes 296. Both axes can change in one call. The lists are read without null
     * checks, so a border DOWN must have filled them first.
     */
    @Override
    public void drag(MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7600, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7600, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }

        // Math.round rounds to the nearest whole pixel: 2.3 becomes 2 and -2.7 becomes -3.
        double realDeltaX = Math.round(mDeltaX);
        double realDeltaY = Math.round(mDeltaY);

        if (mBindView.leftViews.size() > 0 && mBindView.rightViews.size() > 0) {
            int sizeLeft = mBindView.leftViews.size();
            int sizeRight = mBindView.rightViews.size();

            // move left view
            for (int i = 0; i < sizeLeft; i++) {
                int index = mBindView.leftViews.get(i);
                View v = getChildAt(index);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // The compound assignment narrows the double sum back to the int width, and
                // setLayoutParams then requests a new layout.
                lp.width += realDeltaX;
                v.setLayoutParams(lp);
                Log.e("getSameAxisY", "move left i: " + i + " realDelta: " + realDeltaX);
            }

            // move right view
            for (int i = 0; i < sizeRight; i++) {
                int index = mBindView.rightViews.get(i);
                View v = getChildAt(index);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.width -= realDeltaX;
                v.setLayoutParams(lp);
                Log.e("getSameAxisY", "move right i: " + i + " realDelta: " + realDeltaX);
            }
        }

        if (mBindView.topViews.size() > 0 && mBindView.bottomViews.size() > 0) {

            int sizeTop = mBindView.topViews.size();
            int sizeBottom = mBindView.bottomViews.size();

            // move top view
            for (int i = 0; i < sizeTop; i++) {
                int index = mBindView.topViews.get(i);
                View v = getChildAt(index);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // This pairs the same way as the width case: height gained by top children is
                // taken from bottom children.
                lp.height += realDeltaY;
                v.setLayoutParams(lp);
                Log.e("getSameAxisX", "move left1 i: " + i + " realDelta: " + realDeltaY);
            }

            // move bottom view
            for (int i = 0; i < sizeBottom; i++) {
                int index = mBindView.bottomViews.get(i);
                View v = getChildAt(index);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height -= realDeltaY;
                v.setLayoutParams(lp);
                Log.e("getSameAxisX", "move right1 i: " + i + " realDelta: " + realDeltaY);
            }
        }
    }

    @Override
    public void swap() {

    }
}
