/*
 * Hosts one TagHottestFragment, built for the "client/tag/posts" path, in the bare test_layout.
 * onCreate hides the title bar, inflates the layout and passes its container id to initView, which
 * adds the fragment there. Each method first asks PatchProxy whether a loaded patch replaces it;
 * if so, the patch runs and the original body is skipped.
 */
package com.bellaza.infashion.module.tag.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.module.tag.fragment.TagHottestFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AliuTest extends BaseActivity
{
	/**
	 * Patch redirect for this class, read by PatchProxy.isSupport at the top of every method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16733, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16733, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		// The no-title feature has to be requested before any content is set, so this comes ahead
		// of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_layout);

		int container = R.id.container;
		initView(container);
	}

	public void initView(int container) {
		if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 16734, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 16734, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		TagHottestFragment fragment = TagHottestFragment.newInstance("client/tag/posts");
		FragmentTransaction transaction = manager.beginTransaction();
		// The fragment's simple class name is used as its transaction tag, so findFragmentByTag
		// can find it later.
		transaction.add(container, fragment, fragment.getClass().getSimpleName());
		try {
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException e) {

		}
	}
}
