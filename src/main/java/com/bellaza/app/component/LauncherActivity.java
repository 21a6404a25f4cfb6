/*
 * Launch screen that does no UI work of its own. It builds an explicit intent for VideoWebActivity
 * carrying a video_url extra and a webview_url extra, starts it through InLauncher and then
 * finishes itself.
 */
package com.bellaza.app.component;

import android.content.ComponentName;
import android.content.Intent;

import com.bellaza.app.component.webview.VideoWebActivity;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doYourUsefulThings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 204, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 204, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, VideoWebActivity.class));
        intent.putExtra("video_url", "http://video01.media.example//in/2017/12/05/AD7C0187-9617-C491-37A6-A6716C2513AF.mp4");
        intent.putExtra("webview_url", "https://www.baidu.com");
        InLauncher.startActivity(this, intent);
        // Finishing right after starting the target removes this activity from the back stack, so
        // pressing back from the web page does not land on it.
        finish();
    }
}
