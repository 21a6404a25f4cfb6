/*
 * Starts a contact upload through ContactsTool and reports its progress to the web view as
 * RefreshWebviewEvent codes on the EventBus. It never prepares an Intent.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.RefreshWebviewEvent;
import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

public class UploadContactParamsExecutant implements IExecutant {

	@Override
	public boolean exec(InProtocolParameters protocolParams, Intent datas, Context context, String reloadwebview, String pagefrom, String id) {
		// The tool is built with type UPLOAD, so the check in onOk passes for results of this
		// upload.
		ContactsTool tool = new ContactsTool(context, ContactsTool.UPLOAD_TYPE.UPLOAD);
		tool.upload();
		// The listener is attached after upload() has been called.
		tool.setOnUploadListener(new ContactsTool.OnUploadListener() {
			@Override
			public void onOk(ContactsTool.UPLOAD_TYPE type, int count) {
				if (type.equals(ContactsTool.UPLOAD_TYPE.UPLOAD)) {
					EventBus.getDefault().post(new RefreshWebviewEvent(1, ContactsTool.FAILED_REASON.SUCCESS));
				}
			}

			@Override
			public void onFailed(ContactsTool.FAILED_REASON reason) {
				// Each failure posts code 3 with the reason from the tool.
				EventBus.getDefault().post(new RefreshWebviewEvent(3, reason));
			}
		});
		// Code 0 is posted before exec returns. Returning false tells the caller that datas has no
		// target.
		EventBus.getDefault().post(new RefreshWebviewEvent(0, ContactsTool.FAILED_REASON.SUCCESS));
		return false;
	}

}
