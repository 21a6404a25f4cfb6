/*
 * Base activity for the IM screens, extending the library base activity. onCreate caches the
 * system NotificationManager for subclasses, onResume and onPause report to UCInit, and back(View)
 * finishes the screen, with a signature that fits an XML onClick handler. Every method first asks
 * PatchProxy whether a patch handles it through changeQuickRedirect; if so it dispatches there and
 * returns without running its own body.
 */
package com.bellaza.im.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bellaza.infashion.usercenter.util.UCInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseActivity extends com.bellaza.infashion.lib.base.activity.BaseActivity {
    /**
     * Static hook passed to every PatchProxy check in this class; each method uses its own numeric
     * id, 4805 to 4809.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int requestCode = 1001;


    protected NotificationManager notificationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch takes over, super.onCreate is skipped as well, so the patch has to make
        // that call itself.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4805, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4805, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // This is null until onCreate has run, so subclasses should use it only after calling
        // super.onCreate.
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4806, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4806, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4807, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Paired with activityPaused in onPause, so UCInit hears about each resume and pause of
        // every IM screen.
        UCInit.activityResumed();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4808, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4808, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        UCInit.activityPaused();
    }

    public void back(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4809, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4809, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Finishing the activity returns the user to the previous screen on the back stack.
        finish();
    }
}
