/*
 * Hosts a single EssenceRecFragment, handing it the default type and pinned photo ids read from
 * the intent extras. The fragment is put on a back stack named after its class. Back presses go
 * first to the newest added back-stack fragment. The activity finishes when that fragment declines
 * the press, when none is found, or when the fragment reports onBack through its listener.
 */
package com.bellaza.infashion.module.square.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.abstracts.activity.BaseSquareActivity;
import com.bellaza.infashion.module.square.fragment.EssenceRecFragment;

import java.util.List;

/**
 * 精选默认页面
 * @see com.bellaza.infashion.module.square.fragment.EssenceRecFragment
 *
 */
public class EssenceRecActivityOld extends BaseSquareActivity {
	public static final String INTENT_KEY_DEFAULT_TYPE = "default_type";
	public static final String INTENT_KEY_SET_TOP_PHOTOS = "set_top_photos";
	
	private static final String TAG = EssenceRecActivityOld.class.getSimpleName();
	private String mDefaultType; //初始进入类型
	private List<String> mSetTopPhotoIds;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_activity_square);
		
		if(getIntent() != null && getIntent().getExtras() != null){
        	Bundle bundle = getIntent().getExtras();
        	mDefaultType = bundle.getString(INTENT_KEY_DEFAULT_TYPE);
        	// Without extras both fields stay null and are passed to the fragment as null.
        	mSetTopPhotoIds = (List<String>) bundle.getSerializable(INTENT_KEY_SET_TOP_PHOTOS);
        }
		
		EssenceRecFragment fragment = new EssenceRecFragment();
		fragment.setDefaultType(mDefaultType);
		fragment.setSetTopPhotoIds(mSetTopPhotoIds);
		redirectFragment(R.id.fragment_container, fragment);
		
		fragment.setOnSomethingChangedListener(new EssenceRecFragment.OnSomethingChangedListener() {
			@Override
			public void onBack() {
				EssenceRecActivityOld.this.finish();
			}
		});
	}
	
	@Override
	public boolean enableLoadingPage() {
		return true;
	}
	/**
	 * 跳转至新fragment
	 * @param containerId
	 * @param newFragment
	 */
	protected void redirectFragment(int containerId, Fragment newFragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Tag and back-stack name are both the fragment's simple class name, which is how
		// getCurrentFragment finds it again.
		ft.add(containerId, newFragment, newFragment.getClass().getSimpleName());
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(newFragment.getClass().getSimpleName());
		try{
			// Allows the commit even after the activity state is saved, at the cost of losing the
			// change on restore; an IllegalStateException is caught and dropped.
			ft.commitAllowingStateLoss();
		}catch(IllegalStateException ex){
			
		}
	}
	
	private Fragment getCurrentFragment(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Walks the back stack from the newest entry to the oldest and returns the first fragment
		// found by that entry's name that is still added.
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
		// The fragment must be a BaseFragment; a true result means it handled the press itself and
		// the activity stays open.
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
}
