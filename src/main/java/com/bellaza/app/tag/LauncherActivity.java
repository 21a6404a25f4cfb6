/*
 * Entry activity that at once opens TagAttentionActivity with a fixed tag_id extra through
 * InLauncher, then finishes itself.
 */
package com.bellaza.app.tag;

import android.content.Intent;

import com.bellaza.app.tag.activity.TagAttentionActivity;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doYourUsefulThings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2271, new Class[0], Void.TYPE);
            return;
        }

        Intent intent = new Intent(this, TagAttentionActivity.class);
        intent.putExtra("tag_id", "1dQqog");
        InLauncher.startActivity(this, intent);
        // Finishing here takes this activity off the back stack, so going back from the opened
        // page does not return to it.
        finish();
    }
}
