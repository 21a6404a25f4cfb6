/*
 * Shows the user's topic list screen. initView inflates the layout, finds the back image and puts
 * a UcMyTopicFragment in as the content. setListeners then routes that image's taps to onClick,
 * which finishes the activity. Each method first offers its call to a Robust patch through
 * PatchProxy and runs its own body only when no patch takes it.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.fragment.UcMyTopicFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 个人中心我的话题树立
 *
 */
public class UserCenterTopicActivity extends UserCenterBaseActivity {
	/**
	 * Patch redirect read by every PatchProxy check in this class; it is static, so one redirect
	 * serves all instances.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvback;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// When a patch takes over, super.onCreate is skipped too, so the patch owns the whole
    	// base-class setup.
    	if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22883, new Class[]{Bundle.class}, Void.TYPE)) {
    		PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22883, new Class[]{Bundle.class}, Void.TYPE);
    	} else {
    		super.onCreate(savedInstanceState);
    	}
    }
    
	/**
	 * Empty: the activity keeps no members beyond the back image found in initView.
	 */
	@Override
	public void initMembers() {
	
	}
	
    @Override
    public void initView() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22884, new Class[0], Void.TYPE)) {
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22884, new Class[0], Void.TYPE);
    	} else {
	        setContentView(R.layout.usercenter_activity_mytopic);
	        // mIvback is assigned only here, so setListeners must run after initView or it
	        // dereferences null.
	        mIvback = (ImageView) findViewById(R.id.uc_topic_iv_back);
	        
	        replaceFragmentWithoutBackStack(UcMyTopicFragment.newIntance());
    	}
    }

	@Override
	public void setDataToView() {
		
	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22885, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22885, new Class[0], Void.TYPE);
		} else {
	        mIvback.setOnClickListener(this);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click goes to the GrowingIO agent before the patch check, so it is tracked even when
		// a patch handles it.
		VdsAgent.onClick(this, v);
    	if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22886, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22886, new Class[]{View.class}, Void.TYPE);
		} else {
	        // Only the back image is handled; a click from any other view passed here does
	        // nothing.
	        if (v.getId()==R.id.uc_topic_iv_back) {
				finish();
			}
		}
	}

	
}
