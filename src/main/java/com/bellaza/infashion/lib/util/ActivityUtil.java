/*
 * Static helpers for starting an activity from its fully qualified class name and for turning a
 * window's full-screen flag on or off. Each method first asks Robust's PatchProxy whether a patch
 * replaces it. If one does, the call is dispatched to the patch and the body below is skipped.
 */
package com.bellaza.infashion.lib.util;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityUtil {
    /**
     * Holds the patch redirect that PatchProxy checks at the start of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据activity的全限定类名启动该activity
     * @param context
     * @param activityFullClassName
     */
    public static void launch(Context context, String activityFullClassName) {
        // When a patch covers this method, the patch runs instead and the original body returns
        // early.
        if (PatchProxy.isSupport(new Object[]{context,activityFullClassName},null, changeQuickRedirect,true, 11898, new Class[]{Context.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context,activityFullClassName}, null, changeQuickRedirect, true, 11898, new Class[]{Context.class,String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        Class launchClass = ReflectUtil.getClassForName(activityFullClassName);
        intent.setClass(context, launchClass);
        // An Application context has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it. Activity contexts keep the default
        // flags.
        if(context instanceof Application){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An activity that is not registered is only logged, so a failed launch returns to the
        // caller silently.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setRealFullScreen(Activity activity){
        if(PatchProxy.isSupport(new Object[]{activity},null, changeQuickRedirect,true, 11899, new Class[]{Activity.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 11899, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // Passing FLAG_FULLSCREEN as both value and mask hides the status bar and leaves every
        // other window flag unchanged.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void quitRealFullScreen(Activity activity){
        if(PatchProxy.isSupport(new Object[]{activity},null, changeQuickRedirect,true, 11900, new Class[]{Activity.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 11900, new Class[]{Activity.class}, Void.TYPE);
            return;
        }

        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Masking FLAG_FULLSCREEN out of the current attributes and writing them back shows the
        // status bar again. FLAG_LAYOUT_NO_LIMITS is then cleared as well, so the window is laid
        // out within the screen decorations.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
