package com.bellaza.infashion.lib.protocol.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.FileChooserEvent;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;

import org.greenrobot.eventbus.EventBus;

/**
 * in://file?callback=xxx: lets the page pick an image. The web container keeps the callback name
 * from the FileChooserEvent and, when the picker returns with request code 3, hands the image to
 * the page as base64 through window.callback.succ(...), or calls cancel()/error().
 */
@ProtocolPath(path = "file")
public class FileHostProcessor extends AbsProtocolProcessor {
    /** Request code the web containers read the picked image under. */
    private static final int FILE_CHOOSER_REQUEST_CODE = 3;

    private String callback;

    @Override
    public void process(Context context) {
        // The container must know the callback before the picker result arrives.
        EventBus.getDefault().post(new FileChooserEvent(callback));
        if (context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            InLauncher.startActivityForResult(context, intent, FILE_CHOOSER_REQUEST_CODE, null);
        }
    }

    @Override
    public void parseParameters() {
        callback = getParameter("callback");
    }
}
