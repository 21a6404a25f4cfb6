/*
 * Passes a page-jump request, made of a context plus the from and code strings, to
 * ProtocolManager.execProtocol, unless a Robust hot patch takes over the call.
 */
package com.bellaza.infashion.lib.webview;

import android.content.Context;

import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class H5AnalyzeUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void gotoPage(Context context, String from, String code) {
		// PatchProxy looks up a patch for this static method through changeQuickRedirect; if one
		// is found it runs in place of the body and execProtocol is skipped.
		if (PatchProxy.isSupport(new Object[]{context, from, code}, null, changeQuickRedirect, true, 12826, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, from, code}, null, changeQuickRedirect, true, 12826, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
		} else {
			ProtocolManager.execProtocol(context, from, code);
		}
	}
}
