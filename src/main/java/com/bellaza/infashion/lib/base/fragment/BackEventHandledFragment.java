/*
 * Base fragment that tells its hosting activity, through IBackHandledCallback, which fragment is
 * currently started so the host can route back presses to it. onCreate requires the host to
 * implement the interface and keeps it, onStart registers this fragment with the host and in a
 * static field, onStop clears the registration only if no other fragment has registered since, and
 * onDestroy drops the host reference.
 */
package com.bellaza.infashion.lib.base.fragment;

import android.os.Bundle;

import com.bellaza.infashion.lib.base.inf.IBackHandledCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class BackEventHandledFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected IBackHandledCallback mBackHandledCallback;

    /**
     * Static, so it is shared by all instances of every subclass and holds whichever fragment
     * started last.
     */
    private static BackEventHandledFragment sSelectedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9470, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9470, new Class[]{Bundle.class}, void.class);
            return;
        }

        super.onCreate(savedInstanceState);

        // Fails in onCreate when the host cannot receive the selection, before onStart ever tries
        // to register.
        if (!(getActivity() instanceof IBackHandledCallback)) {
            throw new ClassCastException("Hosting Activity must implement IBackHandledCallback");
        }

        mBackHandledCallback = (IBackHandledCallback) getActivity();
    }

    @Override
    public void onStart() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9471, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9471, new Class[]{}, void.class);
            return;
        }

        super.onStart();

        if (null != mBackHandledCallback) {
            // Starting registers this fragment with the host. Stopping sets the selection back to
            // null only if this fragment is still the one most recently registered.
            sSelectedFragment = this;
            mBackHandledCallback.setSelectedFragment(this);
        }
    }

    @Override
    public void onStop() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9472, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9472, new Class[]{}, void.class);
            return;
        }

        super.onStop();

        if (null != mBackHandledCallback && sSelectedFragment == this) {
            sSelectedFragment = null;
            mBackHandledCallback.setSelectedFragment(null);
        }
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9473, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9473, new Class[]{}, void.class);
            return;
        }

        super.onDestroy();

        // With the host reference cleared, any later onStart or onStop skips the host through its
        // null check.
        mBackHandledCallback = null;
    }
}
