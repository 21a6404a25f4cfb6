/*
 * Shows a debug screen whose two check boxes mirror the static flags Constants.QA and
 * Constants.DEBUG. onCreate fills the boxes from the flags' current values. Only a tap on the
 * set_debug_mode view writes the boxes back into the flags and then calls LoginOutUtil.out. The
 * back arrow just finishes the activity. Each method starts with a Robust PatchProxy guard: when a
 * patch is installed through changeQuickRedirect, accessDispatch runs the patched body and the
 * normal body is skipped.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.usercenter.util.LoginOutUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackdoorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Robust sets this hook when a patch is loaded. While it is null, every guard in this class
     * falls through to the normal method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CheckBox mCbQa;
    private CheckBox mCbDebug;
    private View mVSetDebugMode;
    private ImageView mIvBack;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21659, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21659, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_backdoor_activity);
        mCbQa = (CheckBox) findViewById(R.id.qa_mode);
        mCbDebug = (CheckBox) findViewById(R.id.debug_mode);
        mVSetDebugMode = findViewById(R.id.set_debug_mode);
        mIvBack = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
        mVSetDebugMode.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // The boxes start at the flags' current values, so the screen opens showing whichever
        // modes are already active.
        mCbQa.setChecked(Constants.QA);
        mCbDebug.setChecked(Constants.DEBUG);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21660, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21660, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_usercenter_setting_back) {
            goBack();
        } else if (id == R.id.set_debug_mode) {
            // The flags change only here, not when a box is toggled. Leaving through the back
            // arrow, which only calls finish, drops any toggles that were not applied.
            Constants.QA = mCbQa.isChecked();
            Constants.DEBUG = mCbDebug.isChecked();
            LoginOutUtil.out(this, "", 0);
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21661, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }
}
