package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * fragment management.
 */
public class TabManager {
	public static ChangeQuickRedirect changeQuickRedirect;

	private Context mContext;

	private FragmentManager mFragmentManager;

	private String[] mFragments;

	private int mContainerId;

	/**
	 * 当前显示的Fragment索引。
	 */
	private int mIndex = 0;

	/**
	 * Construction method with parameters.
	 * @param context Context
	 * @param fragmentManager FragmentManager
	 * @param fragments fragment class names
	 * @param containerId add fragment id
	 */
	public TabManager(Context context, FragmentManager fragmentManager, String[] fragments, int containerId) {
		// The fragments array is stored as passed, not copied, so later changes to it change what
		// setCurrentItem shows.
		mContext = context;
		mFragmentManager = fragmentManager; // getChildFragmentManager() if use
											// fragment nested fragment
		mFragments = fragments;
		mContainerId = containerId;
	}

	/**
	 * Change fragment.
	 * @param index current index
	 */
	public void setCurrentItem(int index) {
		if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 12223, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 12223, new Class[]{int.class}, void.class);
		} else {
			// index must lie in 0..mFragments.length-1. It is recorded before the fragment is
			// added or shown.
			mIndex = index;
			FragmentUtil.addOrShowFragment(mContext, mFragmentManager, mFragments[index], mContainerId);
		}
	}

	/**
	 * Get current index.
	 * @return current index
	 */
	public int getCurrentItem() {
		// Stays 0 until setCurrentItem is first called, even if no fragment has been added yet.
		return mIndex;
	}
}
