/*
 * Checks, once per process, whether demo patches took effect, and keeps the result in preferences.
 * getInstance creates a lazy singleton. start() returns at once if hotfix is off or it already
 * ran. Otherwise it loads the saved DummyFixBean and, unless fix1 to fix3 are all set, starts a
 * thread that every three seconds runs the DummyFixClass checks for the flags still false and
 * saves any newly set ones. toast() likewise triggers testFixByToast only when hotfix is enabled.
 */
package com.bellaza.lib.comm.robust;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 结合demo中的一些有bug的代码的修复情况，来验证热修复实际能力。
 */
public class DummyFixStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler handler;
    private Context appContext;
    private RobustSpHelper spHelper;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    private static DummyFixStatistics instance;
    private boolean started;

    private DummyFixStatistics(Context context) {
        // Storing the application context rather than the passed one means the singleton keeps no
        // activity alive.
        appContext = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        spHelper = new RobustSpHelper(context);
    }

    public static DummyFixStatistics getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23293, new Class[]{Context.class}, DummyFixStatistics.class)) {
            return (DummyFixStatistics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23293, new Class[]{Context.class}, DummyFixStatistics.class);
        }
        if (instance == null) {
            instance = new DummyFixStatistics(context);
        }
        return instance;
    }

    /**
     * 加载当前修复的bean
     *
     * @return 本地缓存的修复的bug的bean.
     */
    private DummyFixBean loadBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23294, new Class[0], DummyFixBean.class)) {
            return (DummyFixBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23294, new Class[0], DummyFixBean.class);
        }

        // Returns null when nothing is saved under dummy_fix, so callers must handle that.
        DummyFixBean fixBean = null;
        String fixJson = spHelper.getValue("dummy_fix", null);
        if (fixJson != null) {
            fixBean = JSON.parseObject(fixJson, DummyFixBean.class);
        }
        return fixBean;
    }

    /**
     * 保存bean的修复记录。
     */
    private void saveBean(DummyFixBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 23295, new Class[]{DummyFixBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 23295, new Class[]{DummyFixBean.class}, Void.TYPE);
            return;
        }

        // Overwrites the whole record, so the caller must pass a bean with every flag already
        // merged.
        spHelper.putValue("dummy_fix", JSON.toJSONString(bean));
    }

    public void toast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23296, new Class[0], Void.TYPE);
            return;
        }

        //hotfix is not enable.
        if (!HotFixManager.getInstance(appContext).isHotfixEnable()) {
            HotfixLog.w("toast: hotfix is not enable.");
            return;
        }

        DummyFixClass.testFixByToast(appContext);
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23297, new Class[0], Void.TYPE);
            return;
        }

        //hotfix is not enable.
        if (!HotFixManager.getInstance(appContext).isHotfixEnable()) {
            HotfixLog.w("start: hotfix is not enable.");
            return;
        }

        //保证此统计启动一次就行。
        if (started) {
            return;
        }
        // Set before the thread starts, so a later start() does nothing even after the thread has
        // ended.
        started = true;

        DummyFixBean bean = loadBean();
        // A null bean means there is no record yet, so polling starts.
        if (bean != null && bean.fix1 && bean.fix2 && bean.fix3) {
            HotfixLog.i("start: all dummy bug fixed");
        } else {
            // 每3秒钟检查下记录。
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23298, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23298, new Class[0], Void.TYPE);
                        return;
                    }

                    while (true) {
                        try {
                            //sleep 3 second
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            //sleep fail
                            return;
                        }

                        HotfixLog.i("sleep 3s");
                        boolean modifyBean = false;
                        // Reloaded every round; a missing record is created empty and saved, so
                        // later rounds find it.
                        DummyFixBean bean = loadBean();
                        if (bean == null) {
                            bean = new DummyFixBean();
                            saveBean(bean);
                        }

                        // The thread's only normal exit: it ends once all three flags are true,
                        // which can happen only after patches make the checks succeed.
                        if (bean.fix1 && bean.fix2 && bean.fix3) {
                            // 三个都修复完成了，直接返回。
                            HotfixLog.i("run: all dummy bug fixed");
                            return;
                        }

                        DummyFixClass dfc = new DummyFixClass(appContext);
                        // Checks that already passed are not repeated, so each check that succeeds
                        // runs at most once after that.
                        if (!bean.fix1) {
                            if (dfc.checkFixed1()) {
                                // The chained assignment sets the flag and marks the bean dirty in
                                // one step. Example: saved {fix1:true}, with checkFixed2 now true
                                // and checkFixed3 false, gives {fix1:true, fix2:true}, which is
                                // saved, and polling continues for fix3.
                                bean.fix1 = modifyBean = true;
                            }
                        }

                        if (!bean.fix2) {
                            if (dfc.checkFixed2()) {
                                bean.fix2 = modifyBean = true;
                            }
                        }

                        if (!bean.fix3) {
                            if (DummyFixClass.checkFixed3()) {
                                bean.fix3 = modifyBean = true;
                            }
                        }

                        // 只有当记录被修改时才保存。
                        if (modifyBean) {
                            saveBean(bean);
                        }
                    }
                }
            }.start();
        }
    }
}
