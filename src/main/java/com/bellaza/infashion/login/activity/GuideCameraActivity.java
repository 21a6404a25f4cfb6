/*
 * Activity that shows the login camera guide layout and ignores the back key. onCreate sets
 * R.layout.login_activity_guide_camera unless PatchProxy redirects the call; onBackPressed has an
 * empty body, so the base back handling never runs.
 */
package com.bellaza.infashion.login.activity;

import android.os.Bundle;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuideCameraActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14478,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14478,
                    new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The base class onCreate runs before the layout is set.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.login_activity_guide_camera);
        }
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }
}
