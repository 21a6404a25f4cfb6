/*
 * Answers whether the user is male by delegating to BussGenderUtil.isMale, unless a patch replaces
 * the call.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;

import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GenderUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GenderUtil() {
    }

    public static final boolean isMale(Context context) {
        // The ternary forwards to a Robust patch for method id 12352 when one is registered.
        // Otherwise the answer comes straight from BussGenderUtil.
        return PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, true, 12352, new Class[]{Context.class}, Boolean.TYPE)?((Boolean) PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, true, 12352, new Class[]{Context.class}, Boolean.TYPE)).booleanValue():BussGenderUtil.isMale(context);
    }
}
