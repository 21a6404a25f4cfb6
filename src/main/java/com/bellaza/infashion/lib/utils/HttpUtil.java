/*
 * Shows a long toast for a failed HTTP request, choosing the message by error code; a null context
 * shows nothing.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;

import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HttpUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HttpUtil() {
    }

    public static void handleHttpFalure(Context context, int errCode, String errMsg) {
        if(PatchProxy.isSupport(new Object[]{context, Integer.valueOf(errCode), errMsg}, (Object) null, changeQuickRedirect, true, 12359, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(errCode), errMsg}, (Object) null, changeQuickRedirect, true, 12359, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
        } else if(context != null) {
            // Code 1002 shows the JSON-failure text followed by the server's message. Every other
            // code shows the network-failure text followed by the numeric code, e.g. "<text> :
            // 500".
            if(1002 == errCode) {
                ToastUtil.showTextLong(context, context.getString(R.string.http_json_falure) + " : " + errMsg);
            } else {
                ToastUtil.showTextLong(context, context.getString(R.string.http_net_falure) + " : " + errCode);
            }

        }
    }
}
