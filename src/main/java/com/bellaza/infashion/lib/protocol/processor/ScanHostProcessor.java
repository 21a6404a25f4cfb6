/*
 * Handles the scan protocol path by reading the code parameter and opening the activity registered
 * under usercenter/qrcode. A type extra tells that screen which mode to use. The parameter is read
 * directly inside process, so parseParameters is left empty.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ProtocolPath(path = "scan")
public class ScanHostProcessor extends AbsProtocolProcessor {

    /**
     * Intent extra key for the scan mode; its value is always CODE_AR or CODE_QR, whichever
     * matched the code parameter.
     */
    static final String TYPE = "type";
    final static String CODE_AR = "ar";
    final static String CODE_QR = "qr";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void process(Context context) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and
        // returns before the normal body runs.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10887, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10887, new Class[]{Context.class}, void.class);
            return;
        }
        String code = getParameter("code");
        // A missing or empty code launches nothing. Any value other than ar or qr also falls
        // through both branches and does nothing, e.g. code=bar.
        if (TextUtils.isEmpty(code)) return;
        if (CODE_AR.equals(code)) {
            Intent intent = new Intent();
            intent.putExtra(TYPE, CODE_AR);
            InLauncher.startActivityWithName(context, intent, Router.getActivityClassName("usercenter/qrcode"));
        } else if (CODE_QR.equals(code)) {
            Intent intent = new Intent();
            intent.putExtra(TYPE, CODE_QR);
            InLauncher.startActivityWithName(context, intent, Router.getActivityClassName("usercenter/qrcode"));
        }
    }

    @Override
    public void parseParameters() {

    }

}
