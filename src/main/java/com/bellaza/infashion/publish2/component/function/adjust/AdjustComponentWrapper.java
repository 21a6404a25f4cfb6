/*
 * Plugs the adjust tool into the shared component wrapper by supplying the concrete view component
 * when the wrapper asks for one.
 */
package com.bellaza.infashion.publish2.component.function.adjust;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdjustComponentWrapper extends AbstractComponentWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdjustComponentWrapper(Context context, ViewGroup parentContainer) {
        super(context, parentContainer);
    }

    @Override
    public void createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18382, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18382, new Class[0], void.class);
            return;
        }
        // Stored in the inherited mViewComponent and built with the wrapper's context; the parent
        // container is not used here.
        mViewComponent = new AdjustComponent(mContext);
    }
}
