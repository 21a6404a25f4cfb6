/*
 * Shows a bottom-anchored, full-width confirmation sheet warning that continuing also clears the
 * content being edited in the drafts box, with Continue and Cancel buttons. Both constructors
 * funnel into the themed one, which fills in the fixed texts and then sizes and animates the
 * window. Neither button acts on its own. Callers attach listeners, and because one listener may
 * serve both, isClickOnConfirmButton and isClickOnCancelButton tell it which button a view id
 * belongs to.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReeditDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mConfirm;
    private TextView mCancel;

    /**
     * Defaults to the common dialog style and the same setup as the themed constructor.
     */
    public ReeditDialog(Context context) {
        this(context, R.style.dialog_style_common);
    }

    public ReeditDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
        initDialog();
    }

    /**
     * Must run before initDialog and before any setter: setContentView here creates the views held
     * in mConfirm and mCancel. Title, description and labels are fixed literal strings rather than
     * resources.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22109, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.bussiness_menu_reedit);
        TextView title = (TextView) this.findViewById(R.id.tv_publish_menu_commen_msg_title);
        TextView description = (TextView) this.findViewById(R.id.tv_publish_menu_commen_msg_description);
        mConfirm = (TextView) this.findViewById(R.id.tv_publish_menu_commen_msg_confirm);
        mCancel = (TextView) this.findViewById(R.id.tv_publish_menu_commen_msg_cancel);

        title.setText("提示");
        description.setText("同时会清除草稿箱正在编辑的内容");
        mConfirm.setText("继续");
        mCancel.setText("取消");
    }

    /**
     * Bottom gravity plus MATCH_PARENT width lay the dialog across the bottom of the screen. The
     * attributes are read, changed and passed back through setAttributes so the window applies the
     * new width.
     */
    private void initDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22110, new Class[0], Void.TYPE);
            return;
        }
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams windowParams = this.getWindow()
                .getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(windowParams);
    }

    public void setConfirmButtonClickListener(final View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22111, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22111, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // mConfirm is null only if the layout has no view with that id; in that case the listener
        // is dropped silently.
        if (mConfirm != null) {
            mConfirm.setOnClickListener(listener);
        }
    }

    public void setCancelButtonClickListener(final View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22112, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22112, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        if (mCancel != null) {
            mCancel.setOnClickListener(listener);
        }
    }

    /**
     * A shared listener can pass v.getId(): this is true only for the Continue button's id, and
     * false for any other id or when the button is null.
     */
    public boolean isClickOnConfirmButton(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 22113, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 22113, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        boolean result = false;
        if (mConfirm != null && id == mConfirm.getId()) {
            result = true;
        }
        return result;
    }

    /**
     * Same check for the Cancel button; for an unrelated id, both this and isClickOnConfirmButton
     * return false.
     */
    public boolean isClickOnCancelButton(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 22114, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 22114, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        boolean result = false;
        if (mCancel != null && id == mCancel.getId()) {
            result = true;
        }
        return result;
    }
}
