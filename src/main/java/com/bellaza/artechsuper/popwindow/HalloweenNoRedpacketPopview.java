/*
 * Shows a full-screen pop view from its own layout and takes its confirm and cancel behaviour
 * entirely from PopView. It only names the layout and the action button inside it.
 */
package com.bellaza.artechsuper.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HalloweenNoRedpacketPopview extends PopView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each constructor reaches PopView's three-argument constructor, which inflates the layout and
     * wires the action button.
     */
    public HalloweenNoRedpacketPopview(Context context) {
        super(context);
    }

    public HalloweenNoRedpacketPopview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalloweenNoRedpacketPopview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getActionView() {
        // Must return a view that exists in the inflated layout, because PopView registers a click
        // listener on it.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3452, new Class[0], View.class) ? (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3452, new Class[0], View.class) : this.findViewById(R.id.ar_sence_button);
    }

    @Override
    public int setContentLayout() {
        return R.layout.ar_layout_halloween_noredpacket;
    }
}
