/*
 * A FrameLayout that inflates vrf_view_layout into itself and offers setters for its title text
 * and its own background. Each of the three constructors stores the context and then calls
 * initView(), so mTvTitle is looked up before any setter can run. Every method first checks
 * PatchProxy and skips its body when changeQuickRedirect handles it.
 */
package com.bellaza.infashion.diary.other.v260.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VrfView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Title view, filled once by initView() and used by setText().
     */
    private TextView mTvTitle;
    private Context mContext;

    public VrfView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VrfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public VrfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout, so
     * findViewById on this view can reach vrf_title; setText() relies on that lookup having found
     * the view.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7904, new Class[0], Void.TYPE);
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vrf_view_layout, this, true);
        mTvTitle = (TextView) findViewById(R.id.vrf_title);
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 7905, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 7905, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mTvTitle.setText(text);
    }

    /**
     * Both overloads hand the background to CompatUtil; this one passes the Drawable as given.
     */
    public void setBgDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 7906, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 7906, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        CompatUtil.setViewBackgroundDrawable(this, drawable);
    }

    /**
     * This overload passes the int on to CompatUtil together with the view's context from
     * getContext().
     */
    public void setBgDrawable(int drawable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawable)}, this, changeQuickRedirect, false, 7907, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(drawable)}, this, changeQuickRedirect, false, 7907, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        CompatUtil.setViewBackgroundDrawable(getContext(), this, drawable);
    }

}
