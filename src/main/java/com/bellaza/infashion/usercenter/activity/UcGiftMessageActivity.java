/*
 * Shows a gift-message screen. onCreate sets the uc_msg_gift layout, and every other overridden
 * hook is empty, so the screen does no view lookups, loads no data and handles no clicks.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.view.View;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UcGiftMessageActivity extends UserCenterBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// A patch installed for this method through PatchProxy replaces the whole body, so the
    	// layout is then set only if the patch sets it.
    	if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21322, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21322, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.uc_msg_gift);
    	}
    }

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setDataToView() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
