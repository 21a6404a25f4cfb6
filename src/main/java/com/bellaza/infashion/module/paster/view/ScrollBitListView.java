/*
 * ListView that brings a given item into view while keeping a margin of mSkipCount rows at the top
 * or bottom edge, using the first visible row's height as the row height. scrollBit animates with
 * smoothScrollBy when the item is already visible and jumps with setSelectionFromTop when it is
 * not; scrollBitByTop always jumps. With fromTop the item ends just above the bottom margin, and
 * otherwise just below the top margin. Nothing happens without an adapter or with an empty one.
 */
package com.bellaza.infashion.module.paster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollBitListView extends SaveStateListView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of rows kept as margin; 2 unless setSkipCount changes it.
     */
    private int mSkipCount = 2;

    public void setSkipCount(int count) {
        mSkipCount = count;
    }

    public ScrollBitListView(Context context) {
        super(context);
    }

    public ScrollBitListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBitListView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollBit(int direction, boolean fromTop) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(direction), new Byte(fromTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15693, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(direction), new Byte(fromTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15693, new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            int height = getMeasuredHeight();
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();
            int count = getChildCount();
            View firstItem = getChildAt(0);
            // Returns early when the first row is not measured yet, since every offset below is a
            // multiple of its height.
            if (firstItem == null || firstItem.getMeasuredHeight() == 0) {
                return;
            }
            View lastItem = getChildAt(last - first);
            int toBottom = 0;
            int toTop = 0;
            int itemHeight = firstItem.getMeasuredHeight();
            if (firstItem != null) {
                toTop = firstItem.getTop();
            }
            if (lastItem != null) {
                toBottom = lastItem.getBottom();
            }

            int skipHeight = mSkipCount * itemHeight;
            int visibleHeight = height - skipHeight;

            // Example for a target outside the visible range, with height 1000, itemHeight 100 and
            // skip 2. With fromTop, unVisibleHeight is 700, so direction 20 selects row 12 at top
            // -100 and row 20 lands at top 700, just above the 200-pixel bottom margin. Otherwise
            // row 17 is put at the top and the target sits at 300.
            if (direction < first || direction > last) {
                if (fromTop) {
                    int unVisibleHeight = height - itemHeight * (mSkipCount + 1);
                    int toScrollPos = direction - ((unVisibleHeight / itemHeight) + 1);
                    int toScrollY = -(itemHeight - unVisibleHeight % itemHeight);
                    setSelectionFromTop(toScrollPos, toScrollY);
                } else {
                    // Clamped at 0 so targets near the start never select a negative row.
                    int toScrollX = Math.max(0, direction - mSkipCount - 1);
                    setSelectionFromTop(toScrollX, 0);
                }
            } else {

                // For a visible target, the list scrolls only if the target's top is at or below
                // visibleHeight (fromTop) or at or above skipHeight (otherwise), and it moves that
                // top exactly onto the boundary. An item already inside the band does not move.
                if (fromTop) {
                    int y = getChildAt(direction - first).getTop();
                    int differ = y - visibleHeight;
                    if (differ >= 0) {
                        smoothScrollBy(differ, 0);
                    }
                } else {
                    int y = getChildAt(direction - first).getTop();
                    int differ = y - skipHeight;
                    if (differ <= 0) {
                        smoothScrollBy(differ, 0);
                    }
                }

            }

        }
    }

    /**
     * 直接滚动到定位的位置,即直接将要到的位置滚动到顶部
     */
    public void scrollBitByTop(int direction, boolean fromTop) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(direction), new Byte(fromTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15694, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(direction), new Byte(fromTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15694, new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            int height = getMeasuredHeight();
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();

            // A target off screen is simply selected, which places it at the top.
            if (direction < first || direction > last) {
                setSelection(direction);
            } else {
                int count = getChildCount();
                View firstItem = getChildAt(0);
                View lastItem = getChildAt(last - first);
                int itemHeight = firstItem.getMeasuredHeight();
                int toTop = firstItem.getTop();
                lastItem.getBottom();

                int skipHeight = mSkipCount * itemHeight;
                int visibleHeight = height - skipHeight;


                // Same boundary checks as scrollBit, but the shift is applied at once by
                // re-anchoring a row. Example: first row top -30, bottom 70 and target top 850
                // with visibleHeight 800 give differ 50; since 70 >= 50, row first is set to top
                // -80, moving the list up by 50. With differ 90, row first+1 (top 70) is set to
                // -20 instead, again a shift of 90.
                if (fromTop) {
                    int y = getChildAt(direction - first).getTop();
                    int differ = y - visibleHeight;
                    if (differ >= 0) {
                        if (firstItem.getBottom() >= differ) {
                            setSelectionFromTop(first, -(differ + (itemHeight - firstItem.getBottom())));
                        } else {
                            setSelectionFromTop(first + 1, -(differ - (firstItem.getBottom())));
                        }
                    }
                } else {
                    int y = getChildAt(direction - first).getTop();
                    int differ = y - skipHeight;
                    if (differ <= 0) {
                        int scrollY = Math.abs(toTop);
                        if (scrollY >= differ) {
                            // Example: first row top -30 and target top 150 with skipHeight 200
                            // give differ -50. Row first is set to top 20, moving the list down by
                            // 50 and the target onto 200.
                            setSelectionFromTop(first, toTop - differ);
                        } else {
                            differ -= scrollY;
                            setSelectionFromTop(first - 1, -(itemHeight - (differ)));
                        }
                    }
                }

            }

        }
    }
}
