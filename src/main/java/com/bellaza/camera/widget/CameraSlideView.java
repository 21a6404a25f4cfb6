/*
 * Shows a horizontal strip of title items that scrolls so that the selected item sits in the
 * middle, and reports picks to a listener. initialize inflates one item per title and onLayout
 * places them in a row. setSelection and setCurrentItem compute the scroll that centres an item
 * and animate it with a Scroller that dispatchDraw advances each frame. onInterceptTouchEvent
 * decides when a horizontal drag has begun; onTouchEvent drags the strip, hands flings to a
 * GestureDetector and reports the item nearest the release. touchState and touchDownX are the drag
 * state these methods share.
 */
package com.bellaza.camera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class CameraSlideView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called for picks made by click, fling or release; the view is the clicked item or null, and
     * the id passed is 0 in every call here.
     */
    public interface SlideViewOnItemSelectedListener {
        void onItemSelected(View view, int position, long id);
    }

    private SlideViewOnItemSelectedListener itemSelectedListener;
    /**
     * Horizontal gap in pixels between items; initialize replaces this default.
     */
    private int itemSpacing = 20;
    private Scroller scroller = null;
    /**
     * touchDownX is the reference for the next drag step and follows the finger; lastTouchX keeps
     * the press x for the release direction test.
     */
    private float touchDownX, lastTouchX;
    /**
     * 0 when idle; 1 while dragging, or when a scroll animation was still running at press time.
     */
    private int touchState = 0;
    private final int scrollDuration = 500;
    private int selectedIndex = 0;
    private GestureDetector gestureDetector = null;
    private int touchSlop;
    private int normalTextSize = 13;
    private int selectedTextSize = 13;

    /**
     * Chooses how a fling becomes a pick: NONE scrolls to the computed item without notifying, ONE
     * steps the selection by one and notifies, LAST notifies the computed item without scrolling.
     */
    private enum ITEM_CHANGE_MODE {ITEM_CHANGE_MODE_NONE, ITEM_CHANGE_MODE_ONE, ITEM_CHANGE_MODE_LAST}

    private ITEM_CHANGE_MODE itemChangeMode = ITEM_CHANGE_MODE.ITEM_CHANGE_MODE_NONE;

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onFling(MotionEvent mv, MotionEvent me, float velX, float velY) {
            if (PatchProxy.isSupport(new Object[]{mv, me, new Float(velX), new Float(velY)}, this, changeQuickRedirect, false, 3520, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{mv, me, new Float(velX), new Float(velY)}, this, changeQuickRedirect, false, 3520, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
            } else {
                // velX > 0 means the finger moved right, towards earlier items. The velocity in
                // pixels per second is negated and used as an extra scroll offset, so a fling of
                // velX -2000 searches as if the strip were scrolled 2000 px further right.
                int i = findItemIndex(velX > 0, (int) -velX);
                if (itemChangeMode == ITEM_CHANGE_MODE.ITEM_CHANGE_MODE_NONE) {
                    setCurrentItem(i);
                } else if (ITEM_CHANGE_MODE.ITEM_CHANGE_MODE_ONE == itemChangeMode) {
                    if (velX > 0) {
                        selectedIndex--;
                    } else {
                        selectedIndex++;
                    }
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(null, selectedIndex, 0L);
                    }
                } else {
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(null, i, 0L);
                    }
                }
                // Ends any drag; returning true makes onTouchEvent skip its own switch for this
                // event.
                touchState = 0;

                return true;
            }
        }
    };

    public CameraSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, gestureListener);

        // Minimum movement before a press counts as a drag, read by handleMove.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        normalTextSize = context.getResources().getDimensionPixelSize(R.dimen.camera_filter_textsize);
        // With this constructor the selected text is 1.3 times the normal size; the
        // single-argument constructor uses 1.2.
        selectedTextSize = (int) (normalTextSize * 1.3);
    }

    public CameraSlideView(Context context) {
        super(context);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, gestureListener);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        normalTextSize = context.getResources().getDimensionPixelSize(R.dimen.camera_filter_textsize);
        selectedTextSize = (int) (normalTextSize * 1.2);
    }

    public void setSlideViewOnItemSelectedListener(SlideViewOnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public int getSelction() {
        return selectedIndex;
    }

    /**
     * 在某一个地方点击后，选择到了Item后调用该函数切换位置
     *
     * @param position
     */
    public void setSelection(final int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3505, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3505, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Each child must contain a TextView with id title, as items from initialize do; changing
        // text sizes here can change item widths.
        int count = getChildCount();
        selectedIndex = position;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view = view.findViewById(R.id.title);
            ((TextView) view).setSelected(i == position);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, i == position ? selectedTextSize : normalTextSize);
        }

        // setCurrentItem reads measured widths, so it is deferred by 50 ms behind the requested
        // layout instead of running at once with widths measured before the text-size change.
        requestLayout();
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3518, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3518, new Class[0], Void.TYPE);
                } else {
                    setCurrentItem(position);
                }
            }
        }, 50);
    }

    /**
     * 通过传进来的标题数据不同的SlideView
     *
     * @param context
     * @param titles
     */
    public void initialize(Context context, ArrayList<String> titles) {
        if (PatchProxy.isSupport(new Object[]{context, titles}, this, changeQuickRedirect, false, 3506, new Class[]{Context.class, ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, titles}, this, changeQuickRedirect, false, 3506, new Class[]{Context.class, ArrayList.class}, Void.TYPE);
            return;
        }
        // The gap grows with the item count: five titles give 5 px between items.
        itemSpacing = titles.size();

        // Each call adds to the existing children, so calling it again adds a second set of items.
        for (String title : titles) {
            // Inflated with this view as parent for layout params but not attached; addView
            // attaches it below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.filter_item, this, false);
            final ViewGroup parent = this;
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3519, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3519, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The index is looked up at click time, so it matches the item's current
                        // place among the children; a click only notifies and does not scroll.
                        int i = parent.indexOfChild(v);
                        if (itemSelectedListener != null) {
                            itemSelectedListener.onItemSelected(v, i, 0);
                        }
                    }

                }
            });
            ((TextView) view.findViewById(R.id.title)).setText(title);
            addView(view);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3507, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3507, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // FrameLayout measures the children; onLayout, findItemIndex and setCurrentItem read the
        // widths recorded here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 3508, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 3508, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Items are placed left to right from x = 0, each centred vertically; e.g. a 40 px tall
        // item in a 100 px tall view gets top 30. The selection reaches the middle through the
        // scroll offset, not through these positions.
        int left = 0;
        int childTop;
        int height = b - t;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            childTop = (height - child.getMeasuredHeight()) / 2;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + itemSpacing;
        }

        // While the first item is selected and there are at least two items, every layout
        // highlights it and scrolls it to the centre; e.g. view width 1080 and item width 120 give
        // scrollTo(-480), showing the item at 480..600.
        if (selectedIndex == 0 && getChildCount() > 1) {
            View view = getChildAt(0);
            int randomeWidth = view.getMeasuredWidth();
            int scrollX = (getMeasuredWidth() - randomeWidth) / 2;
            view = view.findViewById(R.id.title);
            ((TextView) view).setSelected(true);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            scrollTo(-scrollX, 0);
        }

    }

    // 控件的触摸事件
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 3509, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 3509, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            int action = ev.getAction();
            // A move during an active drag is intercepted at once without running the handlers.
            // The action is compared unmasked here, unlike in onTouchEvent.
            if (action != MotionEvent.ACTION_MOVE || touchState == 0) {
                float x = ev.getX();
                float y = ev.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        handleDown(x, y);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        handleUp(x, y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handleMove(x, y);
                        break;
                    default:
                        break;
                }

                // Children keep receiving events until a drag starts; after that the events go to
                // onTouchEvent.
                return touchState != 0;
            }

            return true;
        }
    }

    private void handleMove(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 3510, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 3510, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Once the horizontal distance from the press passes touchSlop, dragging begins and
        // touchDownX is reset to the current x, so the first dragTo step does not jump by the
        // slop. E.g. slop 16, press at 100 and move to 120 start a drag anchored at 120.
        int xDiff = (int) Math.abs(x - touchDownX);
        boolean xMoved = xDiff > touchSlop;
        if (xMoved && touchState != 1) {
            touchState = 1;
            touchDownX = x;
        }
    }

    private void handleDown(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 3511, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 3511, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        touchDownX = x;
        lastTouchX = x;
        // Pressing while a scroll animation still runs starts in drag state at once, so the strip
        // can be caught without waiting for the slop.
        touchState = scroller != null && !scroller.isFinished() ? 1 : 0;
    }

    private void handleUp(float x, float y) {
        touchState = 0;
    }

    private void beginDrag(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 3512, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 3512, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        float x = ev.getX(0);

        // Stops a running scroll animation so that the finger takes over from the current scroll
        // position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        touchDownX = x;
        lastTouchX = x;
    }

    /*
     * 通过给入的坐标查找到TextView的索引值
     */
    private int findItemIndex(boolean isLeft, int scrollOffect) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLeft ? (byte) 1 : (byte) 0), new Integer(scrollOffect)}, this, changeQuickRedirect, false, 3513, new Class[]{Boolean.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Byte(isLeft ? (byte) 1 : (byte) 0), new Integer(scrollOffect)}, this, changeQuickRedirect, false, 3513, new Class[]{Boolean.TYPE, Integer.TYPE}, Integer.TYPE);
        } else {
            // Walks the items, keeping left as item i's x in content coordinates, and stops at the
            // first item whose centring scroll, left - (width - itemWidth) / 2, exceeds scrollX;
            // that item lies right of the current position. Moving left returns the item before
            // it, otherwise that item. E.g. view width 1000, three 100 px items and a 5 px gap
            // give centring scrolls of -450, -345 and -240, so scrollX -400 returns 0 when isLeft
            // and 1 otherwise.
            int count = getChildCount();
            int left = 0;
            // scrollOffect pushes the tested position past the current scroll; 0 tests the current
            // scroll as it is.
            int scrollX = scrollOffect + getScrollX();

            for (int i = 0; i < count; i++) {
                View v = getChildAt(i);
                int randomeWidth = v.getMeasuredWidth();
                if (i > 0) {
                    View tmp = getChildAt(i - 1);
                    int width = tmp.getMeasuredWidth();
                    left += width + itemSpacing;
                }
                if (isLeft) {
                    if ((getMeasuredWidth() - randomeWidth) / 2 + scrollX < left) {
                        return i > 0 ? (i - 1) : i;
                    }
                } else {
                    if ((getMeasuredWidth() - randomeWidth) / 2 + scrollX < left) {
                        return i;
                    }
                }
            }

            // When no item qualifies, the result is 0 with no children, and the last index
            // otherwise.
            return count == 0 ? 0 : (count - 1);
        }
    }

    private void setCurrentItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3514, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3514, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Clamps to the valid range; with no children the upper branch makes position -1, the loop
        // body never runs and the default width of 10 is used.
        if (position < 0) {
            position = 0;
        } else if (position >= getChildCount()) {
            position = getChildCount() - 1;
        }
        selectedIndex = position;

        int left = 0;
        int randomeWidth = 10;
        // Sums the widths and gaps of the items before position to get its left edge, and keeps
        // its own width in randomeWidth.
        for (int i = 0; i <= position; i++) {
            View v = getChildAt(i);
            randomeWidth = v.getMeasuredWidth();
            if (i > 0) {
                View tmp = getChildAt(i - 1);
                int width = tmp.getMeasuredWidth();
                left += width + itemSpacing;
            }
        }

        // Scroll value that centres the item; in the findItemIndex example, position 2 gives 210 -
        // 450 = -240. The animation runs from the current scroll over scrollDuration.
        int finalOffect = left - (getMeasuredWidth() - randomeWidth) / 2;
        scroller.startScroll(getScrollX(), 0, finalOffect - getScrollX(), 0, scrollDuration);
        invalidate();
    }

    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 3515, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3515, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.dispatchDraw(canvas);

        // Moves the scroll one step per frame and invalidates again until the scroller finishes;
        // only x is animated, and y is held at 0.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3516, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3516, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            float x = event.getX();
            float y = event.getY();
            // The action is masked here, so presses by a second pointer match ACTION_POINTER_DOWN.
            int action = event.getAction() & MotionEvent.ACTION_MASK;

            // The detector sees every event; when it reports a handled fling, the switch below is
            // skipped for that event.
            boolean gestureResult = gestureDetector.onTouchEvent(event);

            if (!gestureResult) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        beginDrag(event);
                        break;
                    case MotionEvent.ACTION_UP: {
                        // lastTouchX still holds the press x, so a release to its right searches
                        // with isLeft true. The item is only reported to the listener, not
                        // scrolled to.
                        int i = findItemIndex(lastTouchX < x, 0);
                        if (itemSelectedListener != null) {
                            itemSelectedListener.onItemSelected(null, i, 0L);
                        }
                        touchState = 0;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        touchState = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // handleMove also runs here, so a drag can begin when this view received
                        // the events directly rather than by interception.
                        handleMove(x, y);
                        dragTo(event);
                        break;
                    default:
                        break;
                }
            }

            // Claiming every event keeps the rest of the gesture coming to this view.
            return true;
        }
    }

    private void dragTo(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 3517, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 3517, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        if (touchState == 1) {
            float x = ev.getX(0);
            // The step is the movement since the last event, with the sign flipped, so moving the
            // finger right lowers scrollX and shows earlier items; e.g. moving from 120 to 130
            // scrolls by -10.
            int deltaX = (int) (touchDownX - x);
            touchDownX = x;
            scrollBy(deltaX, 0);
            postInvalidate();
        }
    }
}
