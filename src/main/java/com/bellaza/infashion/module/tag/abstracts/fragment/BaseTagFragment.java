package com.bellaza.infashion.module.tag.abstracts.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.DragTopBaseFragment;

/**
 * Base of the tag pages that sit under a drag-top layout. The root view comes from
 * inflateFragment, or from infalteFragment for the pages that override that one, and the
 * fragment is registered on EventBus from onCreate until BaseFragment unregisters it in
 * onDestroy, so its onEventMainThread handlers are called.
 */
public abstract class BaseTagFragment extends DragTopBaseFragment {

    protected String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        return infalteFragment(container);
    }

    /**
     * Inflates the page's root view; subclasses override this or inflateFragment.
     */
    protected View infalteFragment(ViewGroup container) {
        return null;
    }
}
