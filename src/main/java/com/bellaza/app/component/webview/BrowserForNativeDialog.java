/*
 * Shows the native browser screen as a narrower window. After the parent activity's onCreate runs,
 * the window is set to the screen width minus 2 pixels and full parent height, unless a PatchProxy
 * redirect takes over onCreate.
 */
package com.bellaza.app.component.webview;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BrowserForNativeDialog extends BrowserForNativeActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 446, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 446, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Example: a 1080-pixel wide screen gives a 1078-pixel window.
        int screenWidth = DisplayUtil.getScreenWidth(this) - 2;
        getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
