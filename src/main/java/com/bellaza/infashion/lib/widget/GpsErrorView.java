/*
 * Wraps an inflated layout in a FrameLayout and lets callers set the text of its title view,
 * either through the String constructor or later through setContent.
 */
package com.bellaza.infashion.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GpsErrorView extends FrameLayout {

    private View view;
    private TextView mTv;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * For instances created in code; no attributes are passed, and the text is set only after init
     * has found the title view.
     */
    public GpsErrorView(Context context, String content) {
        super(context, null);
        init(context);
        mTv.setText(content);
    }

    public GpsErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 12897, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 12897, new Class[]{Context.class}, void.class);
        } else {
            // Inflating with no parent drops the root layout parameters from the layout file, and
            // addView then applies the frame's defaults. Calling init again would add a second
            // copy and point mTv at the new one.
            view = inflate(context, R.layout.gps_error, null);
            mTv = (TextView) view.findViewById(R.id.tv_gps_error_title);
            addView(view);
        }
    }

    public void setContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 12898, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 12898, new Class[]{String.class}, void.class);
        } else {
            // Works only after init has run, since mTv is assigned there.
            mTv.setText(content);
        }
    }
}
