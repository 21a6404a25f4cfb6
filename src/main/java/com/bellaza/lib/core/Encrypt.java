/*
 * Sets up the encryption library by storing the application context in EncryptContextProvider and
 * copying the flag into EncryptConstants.DEBUG.
 */
package com.bellaza.lib.core;

import android.content.Context;

import com.bellaza.infashion.lib.EncryptConstants;
import com.bellaza.infashion.lib.EncryptContextProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Encrypt {
	public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context, boolean isInfashionOnline) {
        // If a Robust patch is registered for this method, the call (boolean boxed as Byte 1 or 0)
        // goes to the patch and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isInfashionOnline ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 23700, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isInfashionOnline ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 23700, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        EncryptContextProvider.setContext(context.getApplicationContext());
        EncryptConstants.DEBUG = isInfashionOnline;
    }
}
