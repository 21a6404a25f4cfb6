/*
 * Starts the QR code activity in one of two modes chosen by params.params.code: "ar" or "qr" is
 * copied into the intent's "type" extra before the activity is launched. Any other code, or an
 * empty one, starts nothing, and exec returns true either way.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** 
 * @Description 扫描执行类 
 */
public class ScanHostExecutant implements IExecutant {

	/**
	 * The extra key and the two accepted codes; the same string serves as the parameter value and
	 * the extra value, so a code of "qr" becomes type=qr.
	 */
	static final String TYPE = "type";
	static final String CODE_AR = "ar";
	static final String CODE_QR = "qr";
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public boolean exec(InProtocolParameters params, Intent intent, Context context, String host, String path,
			String protocol) {
		if (PatchProxy.isSupport(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10830, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10830, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
		}
		String code = params.params.code;
		// The equals checks are case-sensitive, so a code of "QR" matches neither branch.
		if(!TextUtils.isEmpty(code)){
			if(CODE_AR.equals(code)){
				intent.putExtra(TYPE, CODE_AR);
				InLauncher.startActivityWithName(context, intent, InConfig.InActivity.QRCODE.getActivityClassName());
			}else if(CODE_QR.equals(code)) {
				intent.putExtra(TYPE, CODE_QR);
				InLauncher.startActivityWithName(context, intent, InConfig.InActivity.QRCODE.getActivityClassName());
			}
		}
		return true;
	}

}
