/*
 * Shows a small notice dialog built on BaseDialog. Its close and confirm buttons both only dismiss
 * it, and a tap outside also closes it. Both constructors inflate the same layout through
 * initView.
 */
package com.bellaza.infashion.module.paster.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.dialog.BaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomPasterNotUseDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mVClose;
    private View mVConfirm;

    public CustomPasterNotUseDialog(Context context) {
        super(context);
        // Views are looked up right after super(). If the layout lacks btn_dismiss or btn_confirm,
        // the setOnClickListener calls fail with a NullPointerException.
        initView(context);
    }

    public CustomPasterNotUseDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15420, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15420, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Touching outside the window cancels the dialog, a third way to close it.
        setCanceledOnTouchOutside(true);
        // The layout is inflated with a null parent, so the inflater does not apply the root's
        // layout parameters from the XML.
        setContentView(LayoutInflater.from(context).inflate(R.layout.paster_dialog_custom_paster_not_use, null));
        mVClose = findViewById(R.id.btn_dismiss);
        mVConfirm = findViewById(R.id.btn_confirm);
        mVClose.setOnClickListener(getClickListener());
        mVConfirm.setOnClickListener(getClickListener());
    }

    /**
     * Each call builds a new listener, so the two buttons get separate but identical instances
     * that just call dismiss().
     */
    private View.OnClickListener getClickListener() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15421, new Class[0], View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15421, new Class[0], View.OnClickListener.class) : new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15422, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15422, new Class[]{View.class}, Void.TYPE);
                } else {
                    dismiss();
                }
            }
        };
    }
}
