/*
 * Builds a DragViewComponent from the paster open and bottom components, and installs it when a
 * RequestRelatePasterEvent arrives, before passing each event to the base handler.
 */
package com.bellaza.infashion.publish2.component.group.drag;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.function.paster.view.PublishPasterBottomComponent;
import com.bellaza.infashion.publish2.component.function.paster.view.PublishPasterOpenComponent;
import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestRelatePasterEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DragViewComponentWrapper extends AbstractComponentWrapper{

	public static ChangeQuickRedirect changeQuickRedirect;

	public DragViewComponentWrapper(Context context, ViewGroup parent) {
		super(context, parent);
	}

	@Override
	public void createComponent() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19311, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19311, new Class[0], Void.TYPE);
			return;
		}
		// The new component is stored in mViewComponent; it is not yet installed here.
		mViewComponent = new DragViewComponent(mContext,new PublishPasterOpenComponent(mContext), new PublishPasterBottomComponent(mContext));
	}

	@Override
	public void handlerEvent(ComponentEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19312, new Class[]{ComponentEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19312, new Class[]{ComponentEvent.class}, Void.TYPE);
			return;
		}
		// installComponent runs before the base handler sees the event, and every other event type
		// goes only to the base handler.
		if(event instanceof RequestRelatePasterEvent){
			installComponent();
		}
		super.handlerEvent(event);
	}

}
