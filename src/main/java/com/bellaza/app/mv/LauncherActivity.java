/*
 * Entry activity for the mv module. Unless a Robust patch replaces doYourUsefulThings, it builds
 * an explicit intent for MVTemplateActivity with a template_id extra, starts it through InLauncher
 * and finishes itself.
 */
package com.bellaza.app.mv;

import android.content.ComponentName;
import android.content.Intent;

import com.bellaza.app.mv.activity.MVTemplateActivity;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doYourUsefulThings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 686, new Class[0], Void.TYPE);
        } else {
            Intent intent = new Intent();
            // An explicit ComponentName targets the class directly instead of going through the
            // Router used by the other launchers.
            intent.setComponent(new ComponentName(this, MVTemplateActivity.class));
            // Every launch passes the same fixed literal as the template id.
            intent.putExtra("template_id", "aaaaaa");
            InLauncher.startActivity(this, intent);
            finish();
        }
    }

}
