/*
 * A completion listener whose doSuccess and doFailure ignore every result and error; its only
 * state is a static patch hook.
 */
package com.bellaza.app.square.dialog;

import com.bellaza.infashion.lib.http.core.HttpCore;
import com.meituan.robust.ChangeQuickRedirect;

public class PasterUseDialog$4 implements HttpCore.OnCompleteListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PasterUseDialog$4() {
    }

    @Override
    public void doSuccess(Object object) {
    }

    @Override
    public void doFailure(int code, String msg) {
    }
}
