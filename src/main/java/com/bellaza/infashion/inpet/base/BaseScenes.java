/*
 * Lifecycle base for a screen section hosted by an Activity. onCreate inflates the root view
 * through the subclass and then calls initView, so findViewById returns views only after onCreate
 * and returns null before it. The remaining lifecycle hooks and onBackPressed are no-ops for
 * subclasses to override.
 */
package com.bellaza.infashion.inpet.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.ContextProvider;

/**
 * @Description: base class of the scenes
 */

public abstract class BaseScenes {

	protected Activity mActivity;
	protected View	   mRootView;


	public BaseScenes(Activity activity) {
		mActivity = activity;
	}


	public void onCreate(Bundle savedInstanceState, ViewGroup container) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mRootView = inflateView(inflater, container);

		initView();
	}


	protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);


	protected abstract void initView();


	public void onStart() {}


	public void onResume() {}


	public void onPause() {}


	public void onStop() {}


	public void onDestroy() {}


	/**
	 * 是否消费返回键
	 *
	 * @return 是否消费
	 */
	public boolean onBackPressed() {
		return false;
	}


	public View findViewById(@IdRes int id) {
		return mRootView == null ? null : mRootView.findViewById(id);
	}


	protected Context getContext() {
		// Falls back to the application-wide context from ContextProvider when the scene was built
		// with a null activity.
		return mActivity != null ? mActivity : ContextProvider.get();
	}
}
