/*
 * A text view that also implements OnVisibleChangeListener, so ScrollChangeHelper can register it,
 * cast it to a View and measure it. Each visibility call it receives is relayed to a listener set
 * through setOnVisibleChangeListener. Nothing is relayed while no listener is set.
 */
package com.bellaza.lib.in.delegate.scroll;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ObservableTextView extends AppCompatTextView implements OnVisibleChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ObservableTextView(Context context) {
        super(context);
    }

    public ObservableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds at most one listener, and a later set replaces it.
     */
    private OnVisibleChangeListener visibleChangeListener;

    public void setOnVisibleChangeListener(OnVisibleChangeListener l) {
        this.visibleChangeListener = l;
    }

    @Override
    public void onViewAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24321, new Class[0], Void.TYPE);
        } else if (visibleChangeListener != null) {
            visibleChangeListener.onViewAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        // The counterpart, called when the view stops overlapping the viewport.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24322, new Class[0], Void.TYPE);
        } else if (visibleChangeListener != null) {
            visibleChangeListener.onViewDetachedFromWindow();
        }

    }
}
