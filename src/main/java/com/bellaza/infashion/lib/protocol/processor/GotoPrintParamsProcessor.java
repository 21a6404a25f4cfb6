/*
 * Handles protocol path "118". When the h5 parameter is exactly "1" and the calling context is the
 * activity Router maps to "component/browser", it posts an InitGoToPrintBtn event carrying the
 * onclick, txt and color parameters. parseParameters fills the four fields that process reads, so
 * it must run first, or h5Param stays null and nothing is posted.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;

import com.bellaza.infashion.lib.busevent.webview.InitGoToPrintBtn;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 进入打印界面
 */
@ProtocolPath(path = "118")
public class GotoPrintParamsProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw parameter values stored by parseParameters. They go into the event unchecked, in the
     * order onclick, txt, color.
     */
    String h5Param;
    String onClickParam;
    String txtParam;
    String colorParam;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10846, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10846, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Any other h5 value, including a missing one, makes process do nothing.
            if ("1".equals(h5Param)) {
                String onClickParamInner = onClickParam;
                String txtParamInner = txtParam;
                String colorParamInner = colorParam;

                // The null check guards the getClass call. Other activities, including subclasses
                // of the browser activity, are ignored because the class names must match exactly.
                if (context != null && Router.getActivityClassName("component/browser").equals(context.getClass().getName())) {
                    EventBus.getDefault().post(new InitGoToPrintBtn(onClickParamInner, txtParamInner, colorParamInner));
                }
            }
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10847, new Class[0], Void.TYPE);
        } else {
            h5Param = getParameter("h5");
            onClickParam = getParameter("onclick");
            txtParam = getParameter("txt");
            colorParam = getParameter("color");
        }
    }
}
