/*
 * Runs a Runnable on a View's next animation frame through View.postOnAnimation, which needs Jelly
 * Bean (API 16). As in the menu classes, PatchProxy.isSupport is asked first, and when it reports
 * a redirect the call goes to PatchProxy.accessDispatch instead of the body.
 */
package com.bellaza.infashion.lib.component.cropper;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void postOnAnimation(View view, Runnable runnable) {
		if (PatchProxy.isSupport(new Object[]{view, runnable}, null, changeQuickRedirect, true, 9657, new Class[]{View.class, Runnable.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view, runnable}, null, changeQuickRedirect, true, 9657, new Class[]{View.class, Runnable.class}, void.class);
		} else {
			view.postOnAnimation(runnable);
		}
	}
}
