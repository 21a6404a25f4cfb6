/*
 * A FrameLayout that inflates a single text-item layout into itself and lets callers change the
 * TextView inside it through setText. All three constructors call init, so the TextView is found
 * and held before any setText call, whether the view is created in code or from XML.
 */
package com.bellaza.infashion.main.newphotoanim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EntityViewForText extends FrameLayout {
    /**
     * When this is set and PatchProxy supports a method, the patch runs in place of that method's
     * body, which then returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mView;
    private TextView mText;
    private Context mContext;

    public EntityViewForText(Context context) {
        super(context);
        init(context);
    }

    public EntityViewForText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EntityViewForText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 14907, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 14907, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mContext = context;
        // Passing this as the root attaches the inflated children, so the returned mView is this
        // FrameLayout itself, and findViewById searches those children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_entity_item_in_newphotoanim_text, this);
        mText = (TextView) mView.findViewById(R.id.tv_text);
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 14908, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 14908, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Each call replaces the previous text.
        mText.setText(text);
    }
}
