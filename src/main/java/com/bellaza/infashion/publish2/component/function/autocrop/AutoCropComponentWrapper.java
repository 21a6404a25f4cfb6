/*
 * Supplies the auto-crop screen to the component framework: createComponent builds an
 * AutoCropComponent with the wrapper's context and stores it in mViewComponent.
 */
package com.bellaza.infashion.publish2.component.function.autocrop;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoCropComponentWrapper extends AbstractComponentWrapper{
	public static ChangeQuickRedirect changeQuickRedirect;

	public AutoCropComponentWrapper(Context context, ViewGroup contentParent) {
		super(context, contentParent);
	}

	@Override
	public void createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18691, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18691, new Class[0], Void.TYPE);
        } else {
            // Each call builds a new component, replacing whatever mViewComponent held.
            mViewComponent = new AutoCropComponent(mContext);
        }
	}


}
