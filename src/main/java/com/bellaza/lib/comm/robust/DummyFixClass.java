/*
 * Demo methods whose unpatched bodies never report success, used to prove that a hot patch reached
 * them. Each method first offers itself to PatchProxy, so checkFixed1, checkFixed2 or checkFixed3
 * can return true only once a patch is installed into changeQuickRedirect, here or in the inner
 * class. DummyFixStatistics polls these checks and records which ones have passed.
 */
package com.bellaza.lib.comm.robust;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * demo 的一些bug，结合{@link DummyFixStatistics}来检测热修复的有效性。
 */
public class DummyFixClass {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by testFixByToast and the inner class; it stays null unless testFixByToast's branch
     * runs.
     */
    private static String fixMessage;
    /**
     * Static but assigned only by the constructor, so the static sendFixSuccess3 needs an instance
     * to have been created first.
     */
    private static Context appContext;

    public DummyFixClass(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void testFixByToast(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23285, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23285, new Class[]{Context.class}, Void.TYPE);
        } else if (System.currentTimeMillis() > System.currentTimeMillis() + 1) {
            fixMessage = "bug is fixed!";
            HotfixLog.i(fixMessage);
            RealFixStatistics.sendFixStat(context, "show_toast_bug_is_fixed");
        }
    }

    public boolean checkFixed1() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23286, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23286, new Class[0], Boolean.TYPE);
        } else if ("hello".equals("world")) {
            HotfixLog.i("fix1 fixed");
            sendFixSuccess1();
            return true;
        }
        return false;
    }

    public boolean checkFixed2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23287, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23287, new Class[0], Boolean.TYPE);
        } else {
            // Delegates to the inner class, whose own redirect field lets a patch fix it
            // separately from this class.
            return
                    new DummyInnerClass().fix();
        }
    }

    public static boolean checkFixed3() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23288, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23288, new Class[0], Boolean.TYPE);
        }
        // Without a patch, this static check reports not fixed.
        return false;
    }

    public void sendFixSuccess1() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23289, new Class[0], Void.TYPE);
        } else {
            RobustStatisticsUtil.post(appContext, R.string.um_robust_dummy_fix_success1);

        }
    }

    public void sendFixSuccess2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23290, new Class[0], Void.TYPE);
        } else {
            RobustStatisticsUtil.post(appContext, R.string.um_robust_dummy_fix_success2);

        }
    }

    public static void sendFixSuccess3() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23291, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23291, new Class[0], Void.TYPE);
        } else {
            RobustStatisticsUtil.post(appContext, R.string.um_robust_dummy_fix_success3);
        }
    }

    /**
     * 内部类场景：fix()未被修复时返回false
     */
    private class DummyInnerClass {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean fix() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23292, new Class[0], Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23292, new Class[0], Boolean.TYPE);
            } else if (fixMessage != null) {
                fixMessage = "" + fixMessage;
            }
            return false;
        }
    }

}
