package com.bellaza.infashion.module.square.abstracts.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;

import de.greenrobot.event.EventBus;

/**
 * Base of the square pages that take part in back handling (the host activity implements
 * IBackHandledCallback). The root view comes from infalteFragment, and the fragment stays
 * registered on EventBus from onCreate to onDestroy so its onEventMainThread handlers are called.
 */
public abstract class BaseSquareHandleBackEventFragment extends BackEventHandledFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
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
