/*
 * Builds and starts one watch request. It targets Link.HOST and Api.USER_WATCH, always adds the
 * uid, and adds action=cancel only when isWatch is false. It then hands BeanBaseNormalMsg to
 * excute as the result type.
 */
package com.bellaza.infashion.usercenter.util;

import android.content.Context;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;

public class UcWatchUtil {
	public static void watch(final Context context, final HttpCore.OnCompleteListener listener, final String uid, boolean isWatch, String type) {
		HttpLauncher launcher = new HttpLauncher(context, 0, UserCenterConstants.Link.HOST, UserCenterConstants.Api.USER_WATCH);
		launcher.putParam(UserCenterConstants.Key.UID, uid);
		if (!isWatch) {
			launcher.putParam(UserCenterConstants.Key.ACTION, UserCenterConstants.Value.CANCEL);
		}
		// Only these two type values are sent. Because equals is called on the constants, a null
		// or other type leaves the parameter off.
		if(UserCenterConstants.Value.FRIEND.equals(type)){
			launcher.putParam(UserCenterConstants.Key.TYPE, type);
		}else if(UserCenterConstants.Value.INTEREST.equals(type)){
			launcher.putParam(UserCenterConstants.Key.TYPE, type);
		}
		if (listener != null) {
			launcher.setOnCompleteListener(listener);
		}
		launcher.excute(BeanBaseNormalMsg.class);
	}
}
