/*
 * Handles protocol path "114" by posting a WebViewRefrshH5infoEvent on the default event bus,
 * leaving any response to its subscribers. No query values are read, so parseParameters is empty
 * and process needs no prior state.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;

import com.bellaza.infashion.lib.busevent.WebViewRefrshH5infoEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "114")
public class RefreshH5infoParamsProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10881, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10881, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        EventBus.getDefault().post(new WebViewRefrshH5infoEvent());
    }

    @Override
    public void parseParameters() {

    }
}
