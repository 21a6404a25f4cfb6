/*
 * Hosts the square screen: onCreate reads the "type" string extra and adds SquareForMenFragment
 * when it equals "nan", otherwise SquareFragment, into the one fragment container. Fragments go on
 * the back stack under their class names. Back presses go first to the newest added back-stack
 * fragment, and the activity finishes when that fragment returns false or none is found. The
 * IBackHandledCallback method setSelectedFragment has an empty body, so the back handling uses
 * only the back stack.
 */
package com.bellaza.infashion.module.square.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.base.inf.IBackHandledCallback;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.activity.BaseSquareActivity;
import com.bellaza.infashion.module.square.fragment.SquareFragment;
import com.bellaza.infashion.module.square.men.fragment.SquareForMenFragment;

/**
 * 广场tab页
 *
 */
public class SquareActivity extends BaseSquareActivity implements IBackHandledCallback {
	private final String TAG = SquareActivity.class.getSimpleName();
	/**
	 * Holds the "type" extra and stays null when the intent lacks it.
	 */
	private String ifGoToMale;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_activity_square);
		if(getIntent() != null && getIntent().getStringExtra("type") != null){
			ifGoToMale = getIntent().getStringExtra("type");
		}
		// Comparing from the literal keeps a null value on the SquareFragment branch.
		if ("nan".equals(ifGoToMale)) {
			redirectFragment(R.id.fragment_container, new SquareForMenFragment());
		} else {
			redirectFragment(R.id.fragment_container, new SquareFragment());
		}
	}
	
	/**
	 * 跳转至新fragment
	 * @param containerId
	 * @param newFragment
	 */
	protected void redirectFragment(int containerId, Fragment newFragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Tag and back-stack name are the fragment's simple class name, the key getCurrentFragment
		// uses to find it again.
		ft.add(containerId, newFragment, newFragment.getClass().getSimpleName());
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(newFragment.getClass().getSimpleName());
		try{
			// Allows the commit after state is saved, at the cost of losing it on restore; an
			// IllegalStateException is caught and dropped.
			ft.commitAllowingStateLoss();
		}catch(IllegalStateException ex){

		}
	}

	private Fragment getCurrentFragment(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Walks the back stack from newest to oldest and returns the first fragment found by that
		// entry's name that is still added.
		for(int i=fragmentManager.getBackStackEntryCount()-1; i>=0; i--){
			String tag = fragmentManager.getBackStackEntryAt(i).getName();
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if(fragment.isAdded()){
				return fragment;
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		LogUtil.d(TAG, "onBackPressed");
		// The fragment must be a BaseFragment; true means it consumed the press and the activity
		// stays open.
		BaseFragment curFragment = (BaseFragment) getCurrentFragment();
		if(curFragment == null || !curFragment.onBackPressed()){
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only logs the back key-down; super still decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtil.d(TAG, "onKeyDown ACTION_DOWN");
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setSelectedFragment(BackEventHandledFragment selectedFragment) {
	}
}
