// Stand-in for dragtoplayout (github.chenupt.dragtoplayout.DragTopLayout): a layout whose first child is a top
// (header) view and whose second child is the content that can be dragged up over the header (collapsing it down
// to the collapse offset) and down to show it again, optionally past it to pull-to-refresh. With fewer than two
// children it lays out like a FrameLayout.
package github.chenupt.dragtoplayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState state);

        /** 0 when collapsed, 1 when expanded, above 1 while pulled further down. */
        void onSliding(float ratio);

        void onRefresh();
    }

    private static final long ANIM_MS = 250;

    private PanelListener panelListener;
    private PanelState state = PanelState.EXPANDED;
    private boolean touchMode = true;
    private boolean overDrag = true;
    private float refreshRatio = 1.5f;
    private int collapseOffset;
    private boolean refreshing;

    private int topViewHeight;
    /** Top of the content view, between collapseOffset and topViewHeight (more while over-dragged). */
    private int contentTop = -1;
    private boolean dragging;
    private float lastY;
    private float downX, downY;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    public DragTopLayout listener(PanelListener listener) {
        this.panelListener = listener;
        return this;
    }

    public DragTopLayout setRefreshRatio(float ratio) {
        this.refreshRatio = ratio;
        return this;
    }

    public DragTopLayout setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
        return this;
    }

    public DragTopLayout setCollapseOffset(int offset) {
        this.collapseOffset = Math.max(0, offset);
        requestLayout();
        return this;
    }

    public int getCollapseOffset() {
        return collapseOffset;
    }

    public int getTopViewHeight() {
        return topViewHeight;
    }

    public PanelState getState() {
        return state;
    }

    /** Whether the layout may take vertical drags (true while the content is scrolled to its top). */
    public void setTouchMode(boolean shouldIntercept) {
        this.touchMode = shouldIntercept;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void openTopView(boolean anim) {
        moveTo(topViewHeight, anim);
    }

    public void closeTopView(boolean anim) {
        moveTo(collapseOffset, anim);
    }

    public void toggleTopView() {
        if (state == PanelState.COLLAPSED) {
            openTopView(true);
        } else {
            closeTopView(true);
        }
    }

    private boolean hasPanel() {
        return getChildCount() >= 2;
    }

    private int maxTop() {
        if (!overDrag) {
            return topViewHeight;
        }
        int range = Math.max(1, topViewHeight - collapseOffset);
        return Math.max(topViewHeight, Math.min(getHeight(), collapseOffset + (int) (range * (refreshRatio + 0.3f))));
    }

    private float ratio() {
        int range = topViewHeight - collapseOffset;
        return range <= 0 ? 1f : (contentTop - collapseOffset) / (float) range;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!hasPanel()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View top = getChildAt(0);
        View content = getChildAt(1);
        measureChildWithMargins(top, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        topViewHeight = top.getMeasuredHeight();
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            measureChildWithMargins(content, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            height = topViewHeight + content.getMeasuredHeight();
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        int contentHeight = Math.max(0, height - collapseOffset);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        for (int i = 2; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!hasPanel()) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        if (!dragging && (animator == null || !animator.isRunning())) {
            // keep the content where the state says as sizes change
            if (state == PanelState.EXPANDED || contentTop < 0) {
                contentTop = topViewHeight;
            } else if (state == PanelState.COLLAPSED) {
                contentTop = collapseOffset;
            }
        }
        contentTop = Math.max(collapseOffset, contentTop);
        int width = right - left;
        View topView = getChildAt(0);
        topView.layout(0, 0, width, topViewHeight);
        View content = getChildAt(1);
        content.layout(0, contentTop, width, contentTop + content.getMeasuredHeight());
        for (int i = 2; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
    }

    /** Moves the content so its top is at newTop and tells the listener. */
    private void offsetTo(int newTop) {
        newTop = Math.max(collapseOffset, Math.min(maxTop(), newTop));
        View content = getChildAt(1);
        int dy = newTop - contentTop;
        if (dy != 0) {
            content.offsetTopAndBottom(dy);
            contentTop = newTop;
        }
        if (panelListener != null) {
            panelListener.onSliding(ratio());
        }
        PanelState newState = contentTop <= collapseOffset ? PanelState.COLLAPSED
                : contentTop == topViewHeight ? PanelState.EXPANDED : PanelState.SLIDING;
        setState(newState);
    }

    private void setState(PanelState newState) {
        if (newState != state) {
            state = newState;
            if (panelListener != null) {
                panelListener.onPanelStateChanged(newState);
            }
        }
    }

    private void moveTo(final int target, boolean anim) {
        if (animator != null) {
            animator.cancel();
        }
        if (!hasPanel() || contentTop < 0) {
            // not laid out yet: just record the state
            setState(target <= collapseOffset ? PanelState.COLLAPSED : PanelState.EXPANDED);
            return;
        }
        if (!anim) {
            offsetTo(target);
            return;
        }
        animator = ValueAnimator.ofInt(contentTop, target);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                offsetTo((Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                offsetTo(target);
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasPanel() || !touchMode || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean canUp = dy < 0 && contentTop > collapseOffset;
                    boolean canDown = dy > 0 && contentTop < maxTop();
                    if (canUp || canDown) {
                        startDrag(ev);
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastY = ev.getY();
        if (animator != null) {
            animator.cancel();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.clear();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!hasPanel() || !touchMode) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(ev.getY() - downY) <= touchSlop) {
                        return true;
                    }
                    startDrag(ev);
                }
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (contentTop > topViewHeight && dy > 0) {
                    dy /= 2; // resistance past the expanded position
                }
                offsetTo(contentTop + Math.round(dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000);
                    release(velocityTracker.getYVelocity());
                }
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private void release(float velocityY) {
        if (contentTop > topViewHeight) {
            if (overDrag && ratio() >= refreshRatio && !refreshing) {
                refreshing = true;
                if (panelListener != null) {
                    panelListener.onRefresh();
                }
            }
            moveTo(topViewHeight, true);
        } else if (Math.abs(velocityY) > minFlingVelocity) {
            moveTo(velocityY > 0 ? topViewHeight : collapseOffset, true);
        } else {
            moveTo(contentTop - collapseOffset > (topViewHeight - collapseOffset) / 2 ? topViewHeight : collapseOffset, true);
        }
    }
}
