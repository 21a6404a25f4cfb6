/*
 * Connects WordColorSelectorComponent to the component wrapper machinery. createComponent builds
 * the view with the wrapper's context. When a ShowColorSelectorEvent arrives, installComponent
 * runs first, and then every event, whatever its type, is passed on to the base wrapper.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.ShowColorSelectorEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WordColorSelectorComponentWrapper extends AbstractComponentWrapper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public WordColorSelectorComponentWrapper(Context context, ViewGroup componentGroup) {
        super(context, componentGroup);
    }

    @Override
    public void createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18570, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18570, new Class[0], Void.TYPE);
        } else {
            // The component casts its context to Activity, so mContext has to be one.
            mViewComponent = new WordColorSelectorComponent(mContext);
        }
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18571, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18571, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else {
            if (event instanceof ShowColorSelectorEvent) {
                // Installation happens before super.handlerEvent, so the show event is passed on
                // with the component already installed. Other event types are passed on without
                // installing anything.
                installComponent();
            }
            super.handlerEvent(event);
        }
    }
}
