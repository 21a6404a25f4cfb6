/*
 * Handles the arEyeVideo protocol path and chooses its action from the from parameter. A scan
 * result is broadcast on the default EventBus as an AREyeEvent carrying cover, video and H5 link
 * data. A click opens the in-app browser at the url parameter.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;

import com.bellaza.infashion.lib.busevent.AREyeEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path="arEyeVideo")
public class AREyeHostProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10819, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10819, new Class[]{Context.class}, void.class);
            return;
        }
        String coverUrl = getParameter("coverImageURL");
        String videoUrl = getParameter("videoURL");
        String h5Url = getParameter("h5LinkURL");
        String h5Title = getParameter("h5LinkTitle");
        String from = getParameter("from");
        // Any other from value, including none, does nothing. The four media values are read on
        // every call, but only the scan branch uses them.
        if ("from_ar_eye_scan".equals(from)){
            EventBus.getDefault().post(new AREyeEvent(coverUrl,videoUrl,h5Url,h5Title));
        }else if("from_ar_eye_click".equals(from)){
            String url = getParameter("url");
            // The browser route receives the url parameter as its webview_url extra.
            Router.buildParams().withString("webview_url",url).toActivity(context,"component/browser");
        }
    }

    @Override
    public void parseParameters() {

    }
}
