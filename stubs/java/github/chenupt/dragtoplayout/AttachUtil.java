// Stand-in for dragtoplayout (github.chenupt.dragtoplayout.AttachUtil): tells whether a scrolling view is at its top,
// so the DragTopLayout may take the drag.
package github.chenupt.dragtoplayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

public class AttachUtil {

    /** True when the list shows its first item with nothing scrolled above it (an empty list counts as at top). */
    public static boolean isAdapterViewAttach(AbsListView view) {
        if (view == null) {
            return false;
        }
        if (view.getChildCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        return view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop();
    }

    /** True when the recycler view cannot scroll further up. */
    public static boolean isRecyclerViewAttach(RecyclerView view) {
        if (view == null) {
            return false;
        }
        return isViewAttach(view);
    }

    public static boolean isScrollViewAttach(View view) {
        return view != null && isViewAttach(view);
    }

    public static boolean isWebViewAttach(View view) {
        return view != null && isViewAttach(view);
    }

    private static boolean isViewAttach(View view) {
        return !view.canScrollVertically(-1);
    }
}
