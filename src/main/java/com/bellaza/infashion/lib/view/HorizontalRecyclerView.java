/*
 * Horizontal RecyclerView that smooth-scrolls a chosen item to its horizontal center and ignores
 * NullPointerException from stopScroll, which it also calls on detach. Centering assumes every
 * item is as wide as the first laid-out child. It finds or extrapolates the target item's center x
 * and scrolls by the distance between that and half the view's width.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HorizontalRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @desc 仅对当前已布局的子 view 生效，以第一个子 view 的宽度计算居中偏移
     */
    @Deprecated
    public void smoothScrollToCenter(int position) {
        // Assumes child 0 holds adapter position getChildPosition(item), so child index = position
        // minus that. A target that is not laid out gives a null child and no scroll.
        View item = getChildAt(0);
        if (item != null) {
            int itemWidth = item.getMeasuredWidth();
            int rvWidth = this.getWidth();
            int index = position - this.getChildPosition(item);
            View child = getChildAt(index);
            if (child != null) {
                int childLeft = child.getLeft() + itemWidth / 2;
                // The distance is the item's center minus half the view width. With rvWidth 1000,
                // itemWidth 200 and left 700, the center is 800 and the scroll is +300.
                int dis = -(rvWidth / 2 - childLeft);
                smoothScrollBy(dis, 0);
            }
        }
    }

    /**
     * @param position item 对应的索引
     * @param layout   对应的LinearLayoutManager
     * @desc 居中聚焦
     */
    public void smoothScrollToCenter(int position, LinearLayoutManager layout) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), layout}, this, changeQuickRedirect, false, 12601, new Class[]{int.class, LinearLayoutManager.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), layout}, this, changeQuickRedirect, false, 12601, new Class[]{int.class, LinearLayoutManager.class}, void.class);
        } else {
            try {
                View item = getChildAt(0);
                if (item != null) {
                    int itemWidth = item.getMeasuredWidth();
                    int rvWidth = this.getWidth();
                    int firstVisibleItemPosition = layout.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layout.findLastVisibleItemPosition();
                    int lastChildPosition = getChildCount();
                    int itemCount = layout.getItemCount();
                    // Visible target: child index = position - firstVisibleItemPosition, which
                    // assumes child 0 is the first visible item.
                    if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
                        int index = position - firstVisibleItemPosition;
                        View child = getChildAt(index);
                        int left = child.getLeft();
                        int right = child.getRight();
                        System.out.println("left: " + left + " right: " + right);
                        int childLeft = left + itemWidth / 2;
                        int dis = -(rvWidth / 2 - childLeft);
                        smoothScrollBy(dis, 0);
                    } else if (position > lastVisibleItemPosition && position < itemCount) {
                        View lastChildItem = getChildAt(lastChildPosition - 1);
                        int childLeft = lastChildItem.getLeft() + (position - lastVisibleItemPosition) * itemWidth;
                        childLeft += itemWidth / 2;
                        int dis = -(rvWidth / 2 - childLeft);
                        smoothScrollBy(dis, 0);
                    } else if (position < firstVisibleItemPosition && position >= 0) {
                        View lastChildItem = getChildAt(0);
                        int childLeft = lastChildItem.getRight() - (firstVisibleItemPosition - position) * itemWidth;
                        childLeft -= itemWidth / 2;
                        int dis = -(rvWidth / 2 - childLeft);
                        smoothScrollBy(dis, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12602, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12602, new Class[0], void.class);
        } else {
            try {
                // A NullPointerException thrown by the superclass is swallowed, so stopping never
                // fails.
                super.stopScroll();
            } catch (NullPointerException e) {
                //do nothing
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12603, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12603, new Class[0], void.class);
        } else {
            super.onDetachedFromWindow();
            // Runs after the superclass detach so that any smooth scroll still in progress is
            // halted.
            stopScroll();
        }
    }

    /**
     * Callback that receives an item view and its position.
     */
    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }


}
