/*
 * Tip dialog built like the contact one but on the weibo tip layout: cancelable by back press or
 * outside touch, and dismissed by a tap on the uc_sina_tip view.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 类描述: 新浪微博权限提示对话框
 */

public class SinaTipDialog extends Dialog {
    private View mView;

    public SinaTipDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.layout_dialog_tip_weibo);
        // Looked up only after setContentView has installed the layout; a missing id would leave
        // mView null and break the listener setup below.
        mView = findViewById(R.id.uc_sina_tip);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // If a patch is installed in changeQuickRedirect for this method, it handles the
                // click instead and dismiss is not called here.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23482, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23482, new Class[]{View.class}, Void.TYPE);
                } else {
                    dismiss();
                }
            }
        });
    }
}
