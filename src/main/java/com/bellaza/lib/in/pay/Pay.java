/*
 * Stores the WeChat pay app id from resources in a static field, which stays null until init runs.
 */
package com.bellaza.lib.in.pay;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Pay {

	public static String sWechatAppid;

	public static void init(Context context){
        // If PatchProxy reports a patch for this method, the patch runs instead and the resource
        // lookup below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24823, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24823, new Class[]{Context.class}, void.class);
            return;
        }
        sWechatAppid = context.getApplicationContext().getResources().getString(R.string.wechat_app_id_pay);
	}
    public static ChangeQuickRedirect changeQuickRedirect;
}
