/*
 * A RecyclerView that stops intercepting touches which start on a chosen frozenView inside its
 * first adapter item, so that view can handle its own gestures. On ACTION_DOWN over position 0, it
 * tests the touch against the frozen view's visible rect. On a hit, it asks an enclosing
 * SwipeRefreshLayoutIn and ViewPager not to intercept either. ACTION_UP or ACTION_CANCEL clears
 * this state. frozenTouched carries the hit result from the down event to the rest of the same
 * gesture. computeHorizontalScrollOffset returns 0 instead of failing when no layout manager is
 * set or the superclass throws.
 */
package com.bellaza.app.square.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FrozenRecyclerView extends RecyclerView {
    private View frozenView;
    /**
     * Filled with the frozen view's global visible rect on each down event over position 0.
     * setFrozenArea replaces it, and a rect passed in is written over on later touches while
     * frozenView is set.
     */
    private Rect frozenArea = new Rect();
    /**
     * True while the current gesture started inside the frozen area; it decides whether super's
     * interception runs.
     */
    private boolean frozenTouched;

    public FrozenRecyclerView(Context context) {
        super(context);
    }

    public FrozenRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrozenRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

	public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
		if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 2176, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 2176, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
		}
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View child = findChildViewUnder(e.getX(), e.getY());
                // Touches over no child get NO_POSITION, so they never count as frozen.
                int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
                if (position == 0) {
                    if (frozenView != null) {
                        frozenView.getGlobalVisibleRect(frozenArea);
                        // The view's visible rect is compared with the raw touch coordinates, not
                        // the coordinates relative to this view.
                        frozenTouched = frozenArea.contains((int) e.getRawX(), (int) e.getRawY());
                    }
                    if (frozenTouched) {
                        disallowParentIntercept(true);
                    }
                }

                break;
            // End of gesture: clear the flag and give interception back to the parents, so the
            // next gesture starts fresh.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                frozenTouched = false;
                disallowParentIntercept(false);
                break;
        }
        boolean intercept = false;
        // While frozenTouched is true the RecyclerView never intercepts, so the touched child
        // keeps the gesture and the list does not scroll.
        if (!frozenTouched) {
            intercept = super.onInterceptTouchEvent(e);
        }
        return intercept;
    }

    private void disallowParentIntercept(boolean disallow) {
		if (PatchProxy.isSupport(new Object[]{new Byte((byte)(disallow ? 1 : 0))}, this, changeQuickRedirect, false, 2177, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte((byte)(disallow ? 1 : 0))}, this, changeQuickRedirect, false, 2177, new Class[]{boolean.class}, Void.TYPE);
		} else {
			ViewParent viewParent = getParent();
			// Only a direct SwipeRefreshLayoutIn parent is handled. The ViewPager is looked for
			// two levels above that parent, and nothing happens under other layouts.
			if (viewParent instanceof SwipeRefreshLayoutIn) {
				((SwipeRefreshLayoutIn) viewParent).disallowInterceptTouchEvent(disallow);
				ViewParent viewParent2 = viewParent.getParent().getParent();
				if (viewParent2 instanceof ViewPager) {
					viewParent2.requestDisallowInterceptTouchEvent(disallow);
				}
			}
		}
    }

    /**
     * Public way to release the block set by a frozen touch without waiting for ACTION_UP or
     * ACTION_CANCEL.
     */
    public void resetInterceptTouchEvent() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2178, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2178, new Class[0], Void.TYPE);
		} else {
			disallowParentIntercept(false);
		}
    }

    public void setFrozenView(View frozenView) {
        this.frozenView = frozenView;
    }

    public void setFrozenArea(Rect frozenArea) {
        this.frozenArea = frozenArea;
    }

    @Override
	public int computeHorizontalScrollOffset() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2180, new Class[0], Integer.TYPE)) {
			return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2180, new Class[0], Integer.TYPE)).intValue();
		}
        if (getLayoutManager() == null) {
            return 0;
        }
        try {
            return super.computeHorizontalScrollOffset();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }
}
