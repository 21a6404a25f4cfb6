/*
 * Hands a caller-supplied list of fragments to a pager: getItem returns the fragment at a position
 * and getCount the list length. Each call first goes through PatchProxy in case a redirect is
 * installed.
 */
package com.bellaza.infashion.module.tag.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced by the constructor's list, which is kept by reference rather than copied.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragmentList = list;
    }
    
    @Override
    public Fragment getItem(int position) {
        // If PatchProxy reports a redirect on changeQuickRedirect for this method, the dispatched
        // result is returned in place of the list lookup.
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 16924, new Class[]{int.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 16924, new Class[]{int.class}, Fragment.class);
        } else {
            // A position outside 0..size-1 makes List.get throw IndexOutOfBoundsException.
            return fragmentList.get(position);
        }
    }
    
    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16925, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16925, new Class[0], Integer.TYPE);
        } else {
            return fragmentList.size();
        }
    }
}
