/*
 * Shows an agreement page in a WebView and closes when the back icon is tapped. The page URL comes
 * from the intent extra "agreement". The class fills in the hooks of UserCenterBaseActivity:
 * initView sets the layout and binds the WebView, setListeners wires the back icon, and
 * setDataToView loads the page.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterProtocolActivity extends UserCenterBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WebView mWvAgreement;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21704, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21704, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21705, new Class[0], Void.TYPE);
        } else {
            // The layout is set here rather than in onCreate, so mWvAgreement exists only after
            // initView has run, and setDataToView relies on it.
            setContentView(R.layout.usercenter_protocol_activity);
            mWvAgreement = (WebView) this.findViewById(R.id.wb_usercenter_protocol);
        }
    }

    @Override
    public void initMembers() {
    }

    /**
     * Unlike the other overrides, this one has no PatchProxy guard; the activity itself receives
     * the back icon's clicks.
     */
    @Override
    public void setListeners() {
        findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(this);
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21706, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21706, new Class[0], Void.TYPE);
        } else {
            // A missing extra yields null. A null or empty URL skips loading and leaves the
            // WebView blank.
            String url = "";
            if (getIntent() != null) {
                url = getIntent().getStringExtra("agreement");
            }

            if (!TextUtils.isEmpty(url)) {
                mWvAgreement.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21707, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21707, new Class[]{View.class}, Void.TYPE);
        } else {
            // Only the back icon is handled; clicks on any other view are ignored.
            if (v.getId() == R.id.iv_usercenter_setting_back)
                goBack();
        }
    }

    /**
     * Ends the activity through finish, behind its own patch guard.
     */
    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21708, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }
}
