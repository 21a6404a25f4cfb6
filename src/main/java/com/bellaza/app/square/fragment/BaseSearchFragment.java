/*
 * Base for search fragments: onCreateView records that the fragment's view creation has run before
 * delegating to BaseFragment, so isInited tells callers whether it has happened, and each subclass
 * supplies search(key).
 */
package com.bellaza.app.square.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseSearchFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean inited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a loaded Robust patch claims method index 1810, the patched code builds the view
        // and inited is left unchanged.
        if (PatchProxy.isSupport(new Object[]{inflater,container,savedInstanceState}, this, changeQuickRedirect, false, 1810, new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater,container,savedInstanceState}, this, changeQuickRedirect, false, 1810, new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class}, View.class);
        } else {
            // Set before the super call, so the flag is true even if base view creation fails.
            inited = true;
            return super.onCreateView(inflater, container, savedInstanceState);
    }
    }

    /**
     * Starts false and nothing shown resets it to false.
     */
    public boolean isInited() {
        return inited;
    }

    public  abstract void search(String key);
}
