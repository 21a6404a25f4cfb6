/*
 * Wraps the crop view as a publish component: createComponent inflates the crop layout into
 * mViewComponent, and handlerEvent installs that component when an ErrorSizeEvent arrives, then
 * passes every event on to the base class. Each method first asks PatchProxy whether a redirect
 * applies; if it does, the call is dispatched there and the local body is skipped.
 */
package com.bellaza.infashion.publish2.component.function.crop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.ErrorSizeEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能组件类.
 */
public class CropComponentWrapper extends AbstractComponentWrapper {
    /**
     * Static redirect slot read by every PatchProxy guard in this class; while no redirect
     * applies, the methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CropComponentWrapper(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public void createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18849, new Class[0], Void.TYPE);
        } else {
            // The inflated root is cast to ComponentCropWrapView, so the crop layout's root must
            // be that view type or this throws ClassCastException.
            mViewComponent = (ComponentCropWrapView) LayoutInflater.from(mContext).inflate(R.layout.publish_component_crop_layout, null);
        }
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18850, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18850, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else {
            if (event instanceof ErrorSizeEvent) {
                // An error-size event is handled here by installing the component; no other event
                // type triggers installation in this method.
                installComponent();
            }
            // Runs for every event, including ErrorSizeEvent after installation, so base-class
            // handling is never bypassed.
            super.handlerEvent(event);
        }
    }
}
