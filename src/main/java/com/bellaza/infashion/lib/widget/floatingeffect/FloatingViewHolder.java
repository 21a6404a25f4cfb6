/*
 * Wraps the floating title's root view, which FloatingTitleEffectOpt repositions through its
 * layout params, and switches that view between VISIBLE and GONE.
 */
package com.bellaza.infashion.lib.widget.floatingeffect;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FloatingViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View mRootView;

    public FloatingViewHolder(View rootView) {
        mRootView = rootView;
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13246, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13246, new Class[0], Void.TYPE);
        } else {
            // GONE, unlike INVISIBLE, also drops the view from layout, so the space it took is
            // released.
            mRootView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13247, new Class[0], Void.TYPE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }
    }
}
