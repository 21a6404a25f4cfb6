/*
 * Creates the big-head panel for the component framework. The constructor hands the context and
 * parent to AbstractComponentWrapper, and createComponent builds a BigHeadComponent from that
 * context.
 */
package com.bellaza.infashion.publish2.component.function.bighead;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BigHeadComponentWrapper extends AbstractComponentWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BigHeadComponentWrapper(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18707, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18707, new Class[0], Void.TYPE);
            return;
        }

        // The component goes into the inherited mViewComponent field. The parent passed to the
        // constructor is not used here.
        mViewComponent = new BigHeadComponent(mContext);
    }
}
