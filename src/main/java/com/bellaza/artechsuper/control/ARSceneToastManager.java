/*
 * Shows AR scene toasts through one ARToastIconTip built from the activity and a layout id. Each
 * toast method posts its work to the activity's UI thread. There it sets a title, content or both,
 * together with the shared sceneToastIcon, and shows the tip with a duration of 5000. The icon is
 * read when the posted task runs, so setSceneToastIcon called before that moment also changes a
 * toast already queued. setGravity is forwarded directly on the caller's thread.
 */
package com.bellaza.artechsuper.control;

import android.app.Activity;

import com.bellaza.artechsuper.arview.ARToastIconTip;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ARSceneToastManager {
    /**
     * Robust hot-patch hook: when a patch is loaded for a method, PatchProxy runs the patch
     * instead of the body that follows the check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ARToastIconTip toastIconTip;
    private Activity activity;
    /**
     * Starts empty, so a toast shown before setSceneToastIcon is called passes an empty icon value
     * to the tip.
     */
    private String sceneToastIcon = "";

    public ARSceneToastManager(Activity activity, int toastLayoutRfeId) {
        this.activity = activity;
        // The tip is created once here and reused by every toast method and by setGravity.
        toastIconTip = new ARToastIconTip(this.activity, toastLayoutRfeId);
    }

    public void setSceneToastIcon(String sceneToastIcon) {
        this.sceneToastIcon = sceneToastIcon;
    }

    public String getSceneToastIcon() {
        return sceneToastIcon;
    }

    public void toastTitle(final String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 3385, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 3385, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Posting keeps the view work on the UI thread, so this method can be called from any
        // thread; title is final so the posted task can capture it.
        activity.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3389, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3389, new Class[]{}, Void.TYPE);
                    return;
                }
                // A null content gives a title-only toast; toastContent does the reverse by
                // passing a null title.
                toastIconTip.setToastContent(title, null, sceneToastIcon);
                toastIconTip.toastDuration(5000);
            }
        });
    }

    /**
     * Same flow as toastTitle, but sets title and content together.
     */
    public void toast(final String title, final String content) {
        if (PatchProxy.isSupport(new Object[]{title, content}, this, changeQuickRedirect, false, 3386, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, content}, this, changeQuickRedirect, false, 3386, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        this.activity.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3390, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3390, new Class[]{}, Void.TYPE);
                    return;
                }
                toastIconTip.setToastContent(title, content, sceneToastIcon);
                toastIconTip.toastDuration(5000);
            }

        });
    }

    public void toastContent(final String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 3387, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 3387, new Class[]{String.class}, Void.TYPE);
            return;
        }
        activity.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3391, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3391, new Class[]{}, Void.TYPE);
                    return;
                }
                // Content-only variant of the same call, with the title passed as null.
                toastIconTip.setToastContent(null, content, sceneToastIcon);
                toastIconTip.toastDuration(5000);
            }
        });
    }

    public void setGravity(int gravity) {
        if (PatchProxy.isSupport(new Object[]{gravity}, this, changeQuickRedirect, false, 3388, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gravity}, this, changeQuickRedirect, false, 3388, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Unlike the toast methods, this is not posted to the UI thread; it runs on whichever
        // thread calls setGravity.
        toastIconTip.setGravity(gravity);
    }
}
