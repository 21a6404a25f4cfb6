/*
 * Chooses a square screen from the path after its first character and sets it as the intent's
 * component. "mansquare", "nearby" and "intime" need no parameters, while "find" needs a cid,
 * which it passes as "default_type". A "find" without a cid returns false with no component set;
 * every other path returns true, and an unrecognised one leaves the intent untouched.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** 
 * @Description 广场执行类 
 */
public class SquareHostExecutant implements IExecutant {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public boolean exec(InProtocolParameters params, Intent intent, Context context, String host, String path,
			String protocol) {
		if (PatchProxy.isSupport(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10833, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10833, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
		}
		String mPath = "";
		if (!TextUtils.isEmpty(params.path)) {
			// For example "/nearby" becomes "nearby"; a null or empty path gives an empty mPath,
			// which matches no branch.
			mPath = params.path.substring(1, params.path.length());
		}

		if ("mansquare".equals(mPath)) {
			intent.setComponent(new ComponentName(context, InConfig.InActivity.SQUARE_MEN_SQUARE.getActivityClassName()));
		} else if ("nearby".equals(mPath)) {
			intent.setComponent(new ComponentName(context, InConfig.InActivity.SQUAR_MEN_NEARBY.getActivityClassName()));
		} else if ("intime".equals(mPath)) {
			intent.setComponent(new ComponentName(context, InConfig.InActivity.SQUARE_MEN_REAL_TIEM.getActivityClassName()));
		} else if ("find".equals(mPath)) {
			String cid = params.params.cid;
			// Without a category id the essence screen is not set, and false is returned before
			// the component changes.
			if (TextUtils.isEmpty(cid))
				return false;

			intent.setComponent(new ComponentName(context, InConfig.InActivity.SQUARE_ESSENCE.getActivityClassName()));
			intent.putExtra("default_type", cid);
		}

		return true;
	}

}
