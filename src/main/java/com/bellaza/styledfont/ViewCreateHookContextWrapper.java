/*
 * Context wrapper whose LAYOUT_INFLATER_SERVICE lookup returns a FontLayoutInflater built over the
 * base context's inflater, so inflation through this context goes through that inflater. Every
 * other service still comes from the base context.
 */
package com.bellaza.styledfont;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewCreateHookContextWrapper extends ContextWrapper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewCreateHookContextWrapper(Context base) {
        super(base);
    }

    public static ViewCreateHookContextWrapper wrap(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 25651, new Class[]{Context.class}, ViewCreateHookContextWrapper.class)) {
            return (ViewCreateHookContextWrapper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 25651, new Class[]{Context.class}, ViewCreateHookContextWrapper.class);
        }
        return new ViewCreateHookContextWrapper(context);
    }

    /**
     * Created on the first inflater lookup and reused afterwards, so all inflation through one
     * wrapper shares one instance.
     */
    FontLayoutInflater mInflater;

    @Override
    public Object getSystemService(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 25652, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 25652, new Class[]{String.class}, Object.class);
        }
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mInflater == null) {
                // The base context's inflater is used, not this wrapper's, because asking this
                // wrapper would come back into this method while mInflater is still null.
                mInflater = new FontLayoutInflater(LayoutInflater.from(getBaseContext()), this, false);
            }
            return mInflater;
        }
        return super.getSystemService(name);
    }

}
