/*
 * Creates the recommended-sticker panel on demand and passes events to it through the base
 * wrapper. An exclusive sticker request installs the panel first, so the panel exists to receive
 * the event.
 */
package com.bellaza.infashion.publish2.component.function.paster.view;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestXorPasterEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecPasterComponentWrapper extends AbstractComponentWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RecPasterComponentWrapper(Context context, ViewGroup parent) {
        super(context,parent);
    }

    @Override
    public void createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19227, new Class[0], Void.TYPE);
            return;
        }
        // Only creates the component; installComponent in the base class puts it in place.
        mViewComponent = new RecPasterComponent(mContext);
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19228, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19228, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        // Installing before passing the event on lets the new panel receive this same request.
        if (event instanceof RequestXorPasterEvent) {
            installComponent();
        }
        super.handlerEvent(event);
    }
}
