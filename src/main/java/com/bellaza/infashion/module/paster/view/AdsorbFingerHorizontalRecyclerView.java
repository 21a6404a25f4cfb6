/*
 * A horizontal RecyclerView that stops its ancestors from taking over a gesture once a finger
 * lands on it. On ACTION_DOWN it asks the parents not to intercept, and on ACTION_UP or
 * ACTION_CANCEL it gives that request back. The normal RecyclerView handling runs for every event
 * either way. It also declares a callback interface for an item view and its position.
 */
package com.bellaza.infashion.module.paster.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdsorbFingerHorizontalRecyclerView extends RecyclerView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AdsorbFingerHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 15674, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 15674, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only runs when the DOWN reaches this view's own onTouchEvent rather than a child
                // that consumed it; the request travels up to every ancestor, so an enclosing
                // vertical scroller leaves the rest of the gesture alone.
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing here lets ancestors intercept again on the next gesture.
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The switch reads getAction() unmasked, so secondary pointer events match no case and
        // change nothing.
        return super.onTouchEvent(ev);
    }

    public interface OnItemScrollChangeListener {
        public void onChange(View view, int position);
    }
}
