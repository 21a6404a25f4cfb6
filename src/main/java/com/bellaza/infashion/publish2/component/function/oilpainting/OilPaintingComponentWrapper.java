/*
 * Wraps the oil-painting view for the component framework: the constructor passes context and
 * parent to the base class, and createComponent builds an OilPaintingComponent from the stored
 * context into mViewComponent, unless a redirect is active.
 */
package com.bellaza.infashion.publish2.component.function.oilpainting;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OilPaintingComponentWrapper extends AbstractComponentWrapper {
	public static ChangeQuickRedirect changeQuickRedirect;
	public OilPaintingComponentWrapper(Context context, ViewGroup parent) {
		super(context, parent);
	}
	@Override
	public void createComponent() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19126, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19126, new Class[0], Void.TYPE);
			return;
		}
		// Each call replaces any previously created component.
		mViewComponent = new OilPaintingComponent(mContext);
	}
}
