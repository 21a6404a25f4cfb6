/*
 * Wraps an InBaseDialog around a full-window AIPaintingAnimView to show progress while an AI
 * painting job runs. The constructor builds a dialog that user gestures cannot cancel, with no dim
 * and a transparent background, sized to the screen below the status bar. A caller opens it with
 * showText or showMagic, which show the dialog and start either the step animation or the magic
 * animation, each followed by the label animation. It then feeds the view through setLabels and
 * setText, and closes it with hide, either at once or after the particle animation ends.
 */
package com.bellaza.infashion.publish2.component.function.ai;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AIPaintingProgressDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    InBaseDialog dialog;

    private AIPaintingAnimView mAnimView;

    /**
     * Back key and outside taps are both disabled, so only hide closes the dialog. The window size
     * is set after setContentView; for example a 1080 by 2340 screen with an 80 pixel status bar
     * gives a 1080 by 2260 window.
     */
    public AIPaintingProgressDialog(Context context) {
        dialog = new InBaseDialog(context);
        mAnimView = AIPaintingAnimView.newView(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(mAnimView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 对话框高度为屏幕高度减去状态栏高度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.getScreenWidth(context);
        lp.height = DisplayUtil.getScreenHeight(context) - DisplayUtil.getStatusBarHeight(context);
        dialog.getWindow().setAttributes(lp);
    }

    public void showText() {
        // When changeQuickRedirect holds a redirect that supports this method, PatchProxy runs in
        // its place and the body below is skipped; every method here uses the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18487, new Class[0], Void.TYPE);
        } else {
            dialog.show();
            // This fixed text is the first step shown; later steps arrive through setText.
            mAnimView.startStepAnim("正在识别照片");
            mAnimView.startLableAnim();
        }
    }

    public void showMagic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18488, new Class[0], Void.TYPE);
        } else {
            dialog.show();
            // Same as showText, but it starts the magic animation instead of a text step.
            mAnimView.startMagicAnim();
            mAnimView.startLableAnim();
        }
    }

    public void setLabels(String[] labels) {
        if (PatchProxy.isSupport(new Object[]{labels}, this, changeQuickRedirect, false, 18489, new Class[]{String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{labels}, this, changeQuickRedirect, false, 18489, new Class[]{String[].class}, Void.TYPE);
        } else {
            // The labels go to the view unchanged.
            mAnimView.setLabels(labels);
        }
    }

    /**
     * With now true the dialog is dismissed immediately. Otherwise the particle animation plays
     * first, and its completion Runnable dismisses the dialog, so the dialog stays up until the
     * view runs that callback.
     */
    public void hide(boolean now) {
        if (PatchProxy.isSupport(new Object[]{new Byte(now ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18490, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(now ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18490, new Class[]{boolean.class}, Void.TYPE);
        } else if (now) {
            dialog.dismiss();
        } else {
            mAnimView.startParticleAnim(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18492, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18492, new Class[0], Void.TYPE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    public void setText(final String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 18491, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 18491, new Class[]{String.class}, Void.TYPE);
        } else {
            // Advances the step animation begun by showText to a new step labelled with text.
            mAnimView.nextStepAnim(text);
        }
    }
}
