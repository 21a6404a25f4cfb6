/*
 * Wraps WordartInputComponent for the component framework: createComponent builds it with the
 * wrapper's context, and handlerEvent installs it when a RequestArtTextEditInfoEvent arrives, then
 * passes every event on to the base handler.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextEditInfoEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WordartInputComponentWrapper extends AbstractComponentWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WordartInputComponentWrapper(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    public void createComponent() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18640, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18640, new Class[]{}, Void.TYPE);
            return;
        }
        mViewComponent = new WordartInputComponent(mContext);
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18641, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18641, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        // Installing before delegating means the base handler receives this event with the
        // component already installed.
        if(event instanceof RequestArtTextEditInfoEvent) {
            installComponent();
        }
        super.handlerEvent(event);
    }
}
