/*
 * Shows a full-screen pop view with a tip text and an action button, whose texts can be swapped by
 * string resource id. PopView's constructor runs initPopupWindow, which inflates the layout and
 * then binds the tip text, so the setters work only after construction. Each method first lets
 * PatchProxy dispatch to a hot patch when one is installed.
 */
package com.bellaza.artechsuper.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HalloweenGPSPopView extends PopView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Has no initializer, so the view bound during the superclass constructor is kept.
     */
    private TextView tipsText;

    public HalloweenGPSPopView(Context context) {
        this(context, null);
    }

    public HalloweenGPSPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalloweenGPSPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3448, new Class[0], Void.TYPE);
            return;
        }
        super.initPopupWindow();
        // Binds the view with id ar_sence_background in this layout and casts it, so that view
        // must be a TextView.
        tipsText = (TextView) findViewById(R.id.ar_sence_background);
    }

    public void setGPSTipsText(int res) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, false, 3449, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // A negative id such as -1 leaves the current tip text unchanged.
            if (isValidRes(res)) {
                tipsText.setText(res);
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, false, 3449, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    public void setButtonText(int res) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, false, 3450, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // The action view found by getActionView is cast to TextView, so that view in the
            // layout must be a TextView. A negative id leaves its text unchanged.
            if (isValidRes(res)) {
                ((TextView) mActionBtn).setText(res);
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, false, 3450, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    private boolean isValidRes(int res) {
        return res >= 0;
    }

    @Override
    public View getActionView() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3451, new Class[0], View.class) ? (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3451, new Class[0], View.class) : this.findViewById(R.id.ar_sence_button);
    }

    @Override
    public int setContentLayout() {
        return R.layout.ar_layout_halloween_gps;
    }
}
