/*
 * Blocks touches across its area except over a list of hot views, where it declines the event so
 * that it reaches the views beneath. Every other touch goes to an optional click listener.
 */
package mobi.brinotro.dragitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import mobi.brinotro.splicelayout.utils.ViewUtil;

/**
 * Using to disable touch events at certain areas.
 */
public class TouchMaskView extends View {
    private Context context;
    private View.OnClickListener clickListener;
    private List<View> hotViews;
    public TouchMaskView(Context context) {
        super(context);
        this.context = context;
    }
    public TouchMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public TouchMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void setHotView(List<View> hotView) {
        this.hotViews = hotView;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no hot views set, every touch is consumed and the listener is not called.
        if (this.hotViews == null) {
            return true;
        }
        for (View hotView : this.hotViews) {
            // Raw screen coordinates are used because the hit test compares them against each hot
            // view's on-screen location.
            if (ViewUtil.isPointInsideViewWithMask(event.getRawX(), event.getRawY(), hotView)) {
                return false;
            }
        }
        // Fires for every consumed event of a gesture, not once per tap, and passes null as the
        // view.
        if (this.clickListener != null)
            this.clickListener.onClick(null);
        return true;
    }
}
