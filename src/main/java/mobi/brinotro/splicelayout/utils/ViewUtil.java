/*
 * Hit-test helpers that check a point against a child view, either in the parent's coordinates or
 * in screen coordinates with an optional mask check.
 */
package mobi.brinotro.splicelayout.utils;

import android.view.View;
import android.view.ViewGroup;

import mobi.brinotro.splicelayout.scroll.PhotoCropViewCropCenter;

public class ViewUtil {
    public static boolean isParentTouchPointInChildView(float x, float y, ViewGroup parentView, View childView) {
        float[] point = new float[] {x, y};
        transformPointToViewLocal(point, parentView, childView);
        return pointInView(point[0], point[1], childView);
    }


    /**
     * Converts the point in place from parent to child coordinates. For example, with no scroll
     * and a child whose left is 50, x 80 becomes 30.
     */
    public static void transformPointToViewLocal(float[] point, ViewGroup parentView, View childView) {
        float dx = parentView.getScrollX() - childView.getLeft();
        float dy = parentView.getScrollY() - childView.getTop();
        point[0] += dx;
        point[1] += dy;
    }

    public static boolean pointInView(float localX, float localY, View child) {
        // Bounds are half-open: 0 counts as inside, but the full width or height does not.
        return localX >= 0 && localX < child.getRight() - child.getLeft()
                && localY >= 0 && localY < child.getBottom() - child.getTop();
    }

    public static boolean isPointInsideViewWithMask(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Strict comparisons exclude points exactly on the view's edges. PhotoCropViewCropCenter
        // views then get view-local coordinates for their mask check.
        if ((x > left && x < (view.getWidth() + left)) && (y > top && y < (view.getHeight() + top))) {
            if (view instanceof PhotoCropViewCropCenter) {
                return ((PhotoCropViewCropCenter)view).isInMaskArea(x - left, y - top);
            } else {
                return true;
            }
        }
        return false;
    }
}
