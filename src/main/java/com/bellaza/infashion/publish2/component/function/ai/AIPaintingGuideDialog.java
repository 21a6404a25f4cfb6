/*
 * Hosts an AIPaintingGuideView in a dialog that is as wide as the screen and as tall as the screen
 * minus the status bar, and that cannot be closed by the back key or an outside touch through the
 * dialog's own handling. show opens the dialog and starts the guide view only when the dialog is
 * not already showing. Back presses and hide both call the guide view's hide instead of dismissing
 * the dialog, and setOnGuideViewClickListener gives the guide view the dialog together with the
 * wand view.
 */
package com.bellaza.infashion.publish2.component.function.ai;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AIPaintingGuideDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AIPaintingGuideView mGuideView;
    InBaseDialog dialog;

    public AIPaintingGuideDialog(Context context) {

        // onBackPressed does not call super, so the back key never dismisses the dialog by itself;
        // it only asks the guide view to hide.
        dialog = new InBaseDialog(context) {
            @Override
            public void onBackPressed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18462, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18462, new Class[0], Void.TYPE);
                    return;
                }

                // This null check covers a back press that arrives before mGuideView is assigned,
                // since the guide view is created after the dialog.
                if (mGuideView != null) {
                    mGuideView.hide();
                }
            }
        };
        mGuideView = new AIPaintingGuideView(context);
        dialog.setContentView(mGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The window attributes are fetched after setContentView and then written back. For
        // example, a 1080x2340 screen with a 90px status bar gives a 1080x2250 window.
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.width = DisplayUtil.getScreenWidth(context);
        attr.height = DisplayUtil.getScreenHeight(context) - DisplayUtil.getStatusBarHeight(context);
        dialog.getWindow().setAttributes(attr);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

    }


    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18458, new Class[0], Void.TYPE);
            return;
        }

        // The isShowing check keeps a repeated show from starting the guide view a second time
        // while the dialog is open.
        if(!dialog.isShowing()){
            dialog.show();
            mGuideView.show();
        }

    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18459, new Class[0], Void.TYPE);
            return;
        }

        // Only the guide view is told to hide; the dialog is not dismissed here.
        mGuideView.hide();
    }

    public void setOnGuideViewClickListener(AIMagicWandView mWandView) {
        if (PatchProxy.isSupport(new Object[]{mWandView}, this, changeQuickRedirect, false, 18460, new Class[]{AIMagicWandView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mWandView}, this, changeQuickRedirect, false, 18460, new Class[]{AIMagicWandView.class}, Void.TYPE);
            return;
        }

        if (null != mGuideView) {
            // The dialog is passed along with the wand view so the guide view can act on the
            // dialog when it is clicked.
            mGuideView.setOnGuideViewClickListener(mWandView, dialog);
        }
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18461, new Class[0], Void.TYPE);
            return;
        }

        // Only the guide view is released; the dialog is not dismissed by this call.
        mGuideView.destroy();
    }
}
