/*
 * Switches logging for both logging helpers on or off together from one flag passed to init.
 */
package com.bellaza.lib.comm.util;

import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;

public class Util {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void init(boolean needLog) {
		Log.mNeedLog = needLog;
		LogUtil.debug = needLog;
	}

}
