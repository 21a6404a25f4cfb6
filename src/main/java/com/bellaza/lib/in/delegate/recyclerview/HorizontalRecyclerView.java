/*
 * Keeps a horizontally scrolling RecyclerView's swipe from being taken by the containers around
 * it. The touch listener set up in init records where the finger went down. Once horizontal travel
 * passes the system touch slop, it asks each ancestor up to the first ViewPager not to intercept,
 * and it lifts that request again on up or cancel. The listener and setParentDisallowIntercept
 * share downX and isDragging, and each ACTION_DOWN resets them for the new gesture.
 */
package com.bellaza.lib.in.delegate.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 用于RecyclerView横向滚动，解决在ViewPager中滑动时的冲突
 *
 */
public class HorizontalRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String tag = "mytest";

    private int touchSlop; //滑动的最小距离
    private boolean isDragging = false; // 是否正在移动
    private float downX; //手指按下时候的坐标

    public HorizontalRecyclerView(Context context) {
        super(context);
        init();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from all three constructors, so the slop and the listener are in place however the
     * view is built or inflated.
     */
    private void init() {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes to
        // accessDispatch and the body below is skipped; the same guard opens the other methods in
        // these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24302, new Class[0], Void.TYPE);
            return;
        }
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{v, e}, this, changeQuickRedirect, false, 24304, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, e}, this, changeQuickRedirect, false, 24304, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                boolean ret = false;
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下时的坐标
                        downX = e.getX();
                        isDragging = false;
                        // Clears any request left over from an earlier gesture, so ancestors may
                        // intercept again until this gesture proves horizontal.
                        setParentDisallowIntercept(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only horizontal distance counts, and isDragging makes the claim happen
                        // once per gesture. Example: with a slop of 16 px and downX 100, a move to
                        // x 110 changes nothing, while x 120 gives 20 > 16 and starts the drag. A
                        // purely vertical move never triggers it.
                        if (!isDragging && Math.abs(e.getX() - downX) > touchSlop) {
                            isDragging = true;
                            setParentDisallowIntercept(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 松开时恢复touch事件
                        isDragging = false;
                        setParentDisallowIntercept(false);
                        // Every event returns false and still reaches the list's own handling.
                        ret = false;
                        break;
                }
                return ret;
            }
        });
    }

    /**
     * 设置父控件不要拦截本控件的touch事件，直到ViewPager为止
     */
    private void setParentDisallowIntercept(boolean disallowIntercept) {
        if (PatchProxy.isSupport(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24303, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24303, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Walks up from the direct parent and calls requestDisallowInterceptTouchEvent on each
        // ancestor. The walk ends at the root (a null parent) or at the first ViewPager, and that
        // ViewPager is not called itself.
        ViewParent curVP = null;
        while (true) {
            if (curVP == null) {
                curVP = getParent();
            } else {
                curVP = curVP.getParent();
            }
            if (curVP == null || curVP instanceof ViewPager) {
                break;
            } else {
                curVP.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }
}
