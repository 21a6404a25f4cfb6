/*
 * Decides whether a drag gesture may start on the content view by checking whether one nested view
 * can still scroll toward its top. canContentDrag finds that view by its position in the
 * hierarchy, and canChildScrollUp answers the scroll question. On newer SDKs it uses the
 * platform's canScrollVertically; on older ones it checks the list position by hand.
 */
package com.bellaza.infashion.publish2.component.group.drag;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DragDefaultHandler implements IDragHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 内容区的第二个子控件无法再向上滚动时才允许拖拽
     */
    @Override
    public boolean canContentDrag(ViewGroup parent, View bottom) {
        if (PatchProxy.isSupport(new Object[]{parent, bottom}, this, changeQuickRedirect, false, 19292,
                new Class[]{ViewGroup.class, View.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{parent, bottom}, this, changeQuickRedirect,
                    false, 19292, new Class[]{ViewGroup.class, View.class}, boolean.class);
        }

        boolean canDrag = false;

        if (bottom instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) bottom;

            // Assumes the first child of bottom is a ViewGroup. Any other type throws
            // ClassCastException, and an empty bottom yields null, which then fails on
            // getChildCount.
            ViewGroup recyclerParent = (ViewGroup) parentView.getChildAt(0);

            if (recyclerParent.getChildCount() >= 2) {

                View contentView = recyclerParent.getChildAt(1);

                // Dragging is allowed only at the top: a list scrolled down by any amount makes
                // canChildScrollUp true and blocks the drag.
                canDrag = !canChildScrollUp(contentView);
            }
        }

        return canDrag;
    }

    private boolean canChildScrollUp(View child) {

        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, 19293,
                new Class[]{View.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect,
                    false, 19293, new Class[]{View.class}, boolean.class);
        }

        boolean canUp;
        if (Build.VERSION.SDK_INT < 14) {
            if (child instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) child;
                // Below API 14, a list can scroll up if its first visible item is past position 0,
                // or if item 0 is shown but its top sits above the top padding.
                canUp = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                canUp = child.getScrollY() > 0;
            }
        } else {
            // A negative direction means up, so this is true while the content is scrolled away
            // from its top.
            canUp = child.canScrollVertically(-1);
        }
        return canUp;
    }
}
