/*
 * Starts a contacts upload and reports its progress to the web page through RefreshWebviewEvent.
 * Status 0 means started, 1 success and 3 failure with its reason. It reads no parameters.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;

import com.bellaza.infashion.lib.busevent.RefreshWebviewEvent;
import com.bellaza.infashion.lib.function.ContactsTool;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "100")
public class UploadContactProcessor extends AbsProtocolProcessor {
    @Override
    public void process(Context context) {
        ContactsTool tool = new ContactsTool(context, ContactsTool.UPLOAD_TYPE.UPLOAD);
        tool.upload();
        tool.setOnUploadListener(new ContactsTool.OnUploadListener() {
            @Override
            public void onOk(ContactsTool.UPLOAD_TYPE type, int count) {
                // 仅通知上传成功
                if (type.equals(ContactsTool.UPLOAD_TYPE.UPLOAD)) {
                    EventBus.getDefault().post(new RefreshWebviewEvent(1,
                            ContactsTool.FAILED_REASON.SUCCESS));
                }
            }

            @Override
            public void onFailed(ContactsTool.FAILED_REASON reason) {
                // The failure reason from the tool is forwarded to the page unchanged.
                EventBus.getDefault().post(new RefreshWebviewEvent(3,
                        reason));
            }
        });
        // 通知页面上传已开始
        EventBus.getDefault().post(new RefreshWebviewEvent(0, ContactsTool.FAILED_REASON.SUCCESS));
    }

    @Override
    public void parseParameters() {

    }
}
