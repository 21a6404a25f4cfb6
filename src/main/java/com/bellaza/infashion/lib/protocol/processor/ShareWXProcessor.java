/*
 * Turns a protocol call into a GoToShareWXEvent on the default EventBus; this class only posts,
 * and the event's subscribers act on it. parseParameters must run before process so that the three
 * fields are filled.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.GoToShareWXEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a share-to-WeChat event with the callback, type and image type parameters.
 */
@ProtocolPath(path = "102")
public class ShareWXProcessor extends AbsProtocolProcessor {
    private String callback;
    private String type;
    /**
     * Filled from the parameter named typeimage, not imagetype.
     */
    private String imagetype;

    @Override
    public void process(Context context) {
        // When a redirect is installed, it replaces the whole body, so no event is posted.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10888, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10888, new Class[]{Context.class}, void.class);
        }else{
            // Null or empty values become empty strings so the event never carries null, e.g. a
            // call with no callback parameter posts callback as empty.
            if (TextUtils.isEmpty(callback)) {
                callback = "";
            }
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
            if (TextUtils.isEmpty(imagetype)) {
                imagetype = "";
            }
            // The constructor takes type first, then callback, then imagetype, which is not the
            // order the fields are declared in.
            EventBus.getDefault().post(new GoToShareWXEvent(type, callback, imagetype));
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10889, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10889, new Class[0], void.class);
        }else{
            callback = getParameter("callback");
            type = getParameter("type");
            imagetype = getParameter("typeimage");
        }
    }

    /**
     * Static hook that PatchProxy.isSupport reads in both methods to decide whether to redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
