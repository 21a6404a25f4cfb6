/*
 * Handles protocol path "104" by posting a GoToDownPicEvent on the default EventBus, and whatever
 * subscribes to that event carries out the work. No parameters are read, so parseParameters is
 * empty.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;

import com.bellaza.infashion.lib.busevent.GoToDownPicEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "104")
public class DownPicParamsProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10838, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10838, new Class[]{Context.class}, Void.TYPE);
        } else {
            // The event carries no data, so subscribers cannot tell which page or parameters
            // caused it.
            EventBus.getDefault().post(new GoToDownPicEvent());
        }
    }

    @Override
    public void parseParameters() {

    }
}
