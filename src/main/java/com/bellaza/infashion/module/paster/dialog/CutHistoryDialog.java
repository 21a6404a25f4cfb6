/*
 * Wraps a caller-supplied view as a bottom-anchored menu dialog on InMenuBaseAdapter that touches
 * outside it cannot cancel. Its init is empty and its menu-view hook returns null.
 */
package com.bellaza.infashion.module.paster.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bellaza.infashion.lib.component.menu.InMenuBaseAdapter;
import com.bellaza.infashion.module.paster.R;

public class CutHistoryDialog extends InMenuBaseAdapter {
    public CutHistoryDialog(Context context, int resourse) {
        super(context, resourse);
    }

    /**
     * Chains to the private constructor for the style and bottom gravity, then sets the content
     * and turns off cancel-on-outside-touch before init runs.
     */
    public CutHistoryDialog(Context context, View rootView) {
        this(context);
        mRootView = rootView;
        setContentView(mRootView);
        this.setCanceledOnTouchOutside(false);
        this.init();
    }

    private CutHistoryDialog(Context context) {
        super(context, R.style.paster_dialog_style);
        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void init() {
    }

    @Override
    public View getRootView() {
        return new View(this.getContext());
    }

    @Override
    public View getMenuView() {
        return null;
    }
}
