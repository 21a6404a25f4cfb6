/*
 * Plugs the blur effect into the component framework: the base wrapper receives the context and
 * parent view group, and createComponent later builds a BlurEffectComponent into the inherited
 * mViewComponent.
 */
package com.bellaza.infashion.publish2.component.function.blureffect;

import android.content.Context;
import android.view.ViewGroup;

import com.bellaza.infashion.publish2.component.interfaces.AbstractComponentWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlurEffectComponentWrapper extends AbstractComponentWrapper{
    public static ChangeQuickRedirect changeQuickRedirect;

    public BlurEffectComponentWrapper(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public void createComponent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18745, new Class[0], Void.TYPE);
        } else {
            // Only the context reaches the component; the view group given to the constructor is
            // handed to super and not used here.
            mViewComponent = new BlurEffectComponent(mContext);
        }
    }
}
