/*
 * Reports an error message in two ways. First it appends a record to the local LogRecorder. Then
 * it posts the message to the upload/log path on Constants.Link.HOST through an HttpLauncher. The
 * completion listener ignores both success and failure, so a failed upload is neither retried nor
 * surfaced to the caller.
 */
package com.bellaza.app.camera;

import android.content.Context;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void report(final Context context, String message) {
		if (PatchProxy.isSupport(new Object[]{context, message}, null, changeQuickRedirect, true, 191, new Class[]{Context.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, message}, null, changeQuickRedirect, true, 191, new Class[]{Context.class, String.class}, Void.TYPE);
			return;
		}
		// The local record joins a fixed tag, the message and the caller's class name with
		// newlines, so context must be non-null.
		LogRecorder.instance().recordWidthTime("Camera" + "\n" + message + "\n" + context.getClass().getSimpleName());
		String url_head = Constants.Link.HOST;
		String url_bottom = "upload/log";
		HttpLauncher launcher = new HttpLauncher(context, 1, url_head, url_bottom);
		// The uploaded content is a fixed prefix glued directly to the message, with no separator.
		launcher.putParam("content", "JYCameraOops" + message, false);
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void doSuccess(Object data) {
			}

			@Override
			public void doFailure(int stateCode, String errorMsg) {
			}
		});
		launcher.excute(BaseBean.class);
	}
}
