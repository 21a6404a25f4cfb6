package com.bellaza.infashion.lib.base.inf;

import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;

/**
 * When use ViewPager to display several fragments, can't get current selected fragment.<br/>
 * So {@link BackEventHandledFragment} will callback through {@link IBackHandledCallback},<br/>
 * whether it's currently selected
 * */
public interface IBackHandledCallback {

	/**
	 * Implementers keep the passed fragment as the selected one, since the ViewPager does not
	 * expose it.
	 */
	void setSelectedFragment(BackEventHandledFragment backHandledFragment);

}
