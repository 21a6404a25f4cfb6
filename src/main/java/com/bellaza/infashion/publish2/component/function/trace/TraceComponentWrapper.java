/*
 * Creates the trace tool as a TraceComponent for the component wrapper.
 */
package com.bellaza.infashion.publish2.component.function.trace;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TraceComponentWrapper extends AbstractComponentWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TraceComponentWrapper(Context context, ViewGroup viewgroup) {
        super(context, viewgroup);

    }

    @Override
    public void createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19273, new Class[0], Void.TYPE);
            return;
        }
        // Built from mContext alone; the ViewGroup given to the constructor goes only to the
        // superclass.
        mViewComponent = new TraceComponent(mContext);
    }
}
