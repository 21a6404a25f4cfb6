/*
 * Fragment that only inflates a fixed empty layout and does no further view setup.
 */
package com.bellaza.lib.in.delegate.component.dummy;

import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DummyEmptyFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View inflateFragment(ViewGroup container) {
        // If a Robust patch is installed for this method (id 25075), the patched result is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 25075, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 25075, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false, so the returned view is not yet added to container.
        return mInflater.inflate(R.layout.delegte_fragment_dummy_empty, container, false);
    }

    /**
     * Nothing needs binding in the empty layout.
     */
    @Override
    public void initView() {
    }
}
