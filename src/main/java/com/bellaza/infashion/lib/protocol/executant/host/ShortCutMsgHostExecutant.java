/*
 * Sends the protocol host to the quick message screen by setting the intent's component and
 * returning true, reading no parameters and starting nothing itself.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** 
 * @Description 短信执行类 
 */
public class ShortCutMsgHostExecutant implements IExecutant {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public boolean exec(InProtocolParameters params, Intent intent, Context context, String host, String path,
						String protocol) {
		if (PatchProxy.isSupport(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10831, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10831, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
		}
		// Any component already on the intent is replaced; extras already on it are kept.
		intent.setComponent(new ComponentName(context, InConfig.InActivity.QUICK_MESSAGE.getActivityClassName()));

		return true;
	}

}
