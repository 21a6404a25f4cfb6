/*
 * Launcher that starts the video editor on a fixed file under external storage and then finishes,
 * leaving the editor on top. Both doYourUsefulThings and gotoEdit defer to a patch when PatchProxy
 * reports one.
 */
package com.bellaza.app.publish;

import android.content.Intent;

import com.bellaza.infashion.edit.EditVideoActivity;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doYourUsefulThings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE);
        }else {
            gotoEdit();
            // finish() runs right after startActivity, so pressing back in the editor does not
            // return to this launcher.
            finish();
        }
    }

    String galleryFrom = "gallery_from_publish";

    public void gotoEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1309, new Class[0], Void.TYPE);
            return;
        }

        // The path travels as the "video_path" extra, the only data handed to EditVideoActivity.
        String path = "/storage/emulated/0/DCIM/edit.mp4";
        Intent intent = new Intent(this, EditVideoActivity.class);
        intent.putExtra("video_path", path);
        startActivity(intent);
    }
}
