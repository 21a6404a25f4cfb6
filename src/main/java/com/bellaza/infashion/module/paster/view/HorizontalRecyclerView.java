/*
 * RecyclerView that smoothly scrolls an adapter position toward the horizontal middle of the view.
 * It also catches NullPointerExceptions in stopScroll and calls stopScroll on detach to halt any
 * scroll in progress. Both smoothScrollToCenter overloads map the position to an attached child
 * index, then scroll by the distance between that child's center and half the view width. They
 * differ only in how they find the first position.
 */
package com.bellaza.infashion.module.paster.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HorizontalRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when no children are attached or when the position is not among the attached
     * children.
     */
    public void smoothScrollToCenter(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15684, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15684, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        View itemView = getChildAt(0);
        if (itemView != null) {
            int width = itemView.getMeasuredWidth();
            int height = getWidth();
            // The child index is the position minus the adapter position of the first attached
            // child.
            View child = getChildAt(position - getChildPosition(itemView));
            if (child != null) {
                int left = child.getLeft();
                int right = child.getRight();
                // The center uses the first child's measured width, so items are treated as equal
                // width. Example: view width 1000, item width 200 and child left 700 give centerx
                // 800 and a scroll of 300, which brings the child's left to 400 and its center to
                // 500.
                int centerx = width / 2 + left;
                smoothScrollBy(-(height / 2 - centerx), 0);
            }
        }
    }

    public void smoothScrollToCenter(int position, LinearLayoutManager layoutManager) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), layoutManager}, this, changeQuickRedirect, false, 15685, new Class[]{Integer.TYPE, LinearLayoutManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), layoutManager}, this, changeQuickRedirect, false, 15685, new Class[]{Integer.TYPE, LinearLayoutManager.class}, Void.TYPE);
            return;
        }
        View itemView = getChildAt(0);
        if (itemView != null) {
            int width = itemView.getMeasuredWidth();
            int height = getWidth();
            // Here the layout manager's first visible position supplies the offset, instead of the
            // first child's own adapter position.
            View child = getChildAt(position - layoutManager.findFirstVisibleItemPosition());
            if (child != null) {
                int left = child.getLeft();
                int right = child.getRight();
                int centerx = width / 2 + left;
                smoothScrollBy(-(height / 2 - centerx), 0);
            }

        }
    }

    @Override
    public void stopScroll() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15686, new Class[0], Void.TYPE);
            return;
        }
        // A NullPointerException from the superclass is caught and dropped, so callers never see
        // it.
        try {
            super.stopScroll();
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15687, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15687, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Runs after super so that any smooth scroll still pending stops once the view leaves the
        // window.
        stopScroll();
    }
}
