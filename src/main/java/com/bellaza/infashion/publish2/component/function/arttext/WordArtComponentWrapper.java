/*
 * Creates a WordArtComponent only when needed: it is built and installed on the first event that
 * asks for art text, and every event is then handed to the base wrapper.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.OpenArtTextEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextRecEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WordArtComponentWrapper extends AbstractComponentWrapper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public WordArtComponentWrapper(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public void createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18551, new Class[0], Void.TYPE);
            return;
        }
        // mContext must be an Activity, because WordArtComponent casts its context to Activity.
        mViewComponent = new WordArtComponent(mContext);
    }

    @Override
    public void handlerEvent(ComponentEvent dataComponent) {
        if (PatchProxy.isSupport(new Object[]{dataComponent}, this, changeQuickRedirect, false, 18552, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataComponent}, this, changeQuickRedirect, false, 18552, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        // Only these two event types install the component; installComponent runs before the event
        // is passed on, and any other event is forwarded without installing.
        if (dataComponent instanceof RequestArtTextRecEvent || dataComponent instanceof OpenArtTextEvent) {
            installComponent();
        }
        super.handlerEvent(dataComponent);
    }
}
