/*
 * Applies an already downloaded patch in place. patch() wraps doPatch(), turns any thrown error
 * into an exception report, and reports the outcome through onPatchApplied in every case.
 * doPatch() opens the patch file with a DexClassLoader and instantiates the patch's PatchesInfo
 * implementation. For each listed pair, it stores a new instance of the patch class into the
 * ChangeQuickRedirect static field of the class being fixed. Once that field is set, the
 * PatchProxy checks at the top of that class's methods route calls into the patch.
 */
package com.bellaza.lib.comm.robust;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchedClassInfo;
import com.meituan.robust.PatchesInfo;
import com.meituan.robust.RobustCallBack;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Patch直接应用
 */
public class DirectPatchHelper {
    /**
     * Redirect slot that a patch for this class itself would fill, the same way doPatch fills it
     * for other classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 直接使用patch覆盖修复
     *
     * @param context    上下文
     * @param patch      已下载的Patch
     * @param robustCall 回调
     * @return true-成功， false-失败
     */
    public static boolean patch(Context context, Patch patch, RobustCallBack robustCall) {
        if (PatchProxy.isSupport(new Object[]{context, patch, robustCall}, null, changeQuickRedirect, true, 23283, new Class[]{Context.class, Patch.class, RobustCallBack.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, patch, robustCall}, null, changeQuickRedirect, true, 23283, new Class[]{Context.class, Patch.class, RobustCallBack.class}, Boolean.TYPE);
        }

        // Starts false so that a Throwable from doPatch is reported as a failed apply.
        boolean result = false;

        try {
            result = doPatch(context, patch, robustCall);
        } catch (Throwable t) {
            robustCall.exceptionNotify(t, "DirectPatchHelper patch line:28");
        }

        // The callback runs on both success and failure, so listeners learn the outcome either
        // way.
        if (result) {
            robustCall.onPatchApplied(true, patch);
        } else {
            robustCall.onPatchApplied(false, patch);
        }
        HotfixLog.w("patch LocalPath:" + patch.getLocalPath() + ",apply result " + result);
        return result;
    }

    private static boolean doPatch(Context context, Patch patch, RobustCallBack robustCall) {
        if (PatchProxy.isSupport(new Object[]{context, patch, robustCall}, null, changeQuickRedirect, true, 23284, new Class[]{Context.class, Patch.class, RobustCallBack.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, patch, robustCall}, null, changeQuickRedirect, true, 23284, new Class[]{Context.class, Patch.class, RobustCallBack.class}, Boolean.TYPE);
        }

        // Optimized dex output goes to the app cache dir, and the parent is this class's loader,
        // so names not found in the patch resolve to the app's own classes.
        DexClassLoader classLoader = new DexClassLoader(patch.getTempPath(), context.getCacheDir().getAbsolutePath(), null, DirectPatchHelper.class.getClassLoader());
        Class patchsInfoClass;
        PatchesInfo patchesInfo = null;
        try {
            // load patch dex
            HotfixLog.w("PatchsInfoImpl name:" + patch.getPatchesInfoImplClassFullName());
            patchsInfoClass = classLoader.loadClass(patch.getPatchesInfoImplClassFullName());
            patchesInfo = (PatchesInfo) patchsInfoClass.newInstance();
            HotfixLog.w("PatchsInfoImpl ok");
        } catch (Throwable t) {
            robustCall.exceptionNotify(t, "class:DirectPatchHelper method:doPatch line:63");
            HotfixLog.e("PatchsInfoImpl failed,cause of" + t.toString());
            t.printStackTrace();
        }

        // Loading or instantiating the info class failed above; the exception was already
        // reported, and the patch is rejected.
        if (patchesInfo == null) {
            robustCall.logNotify("patchesInfo is null, patch info:id = " + patch.getName() + ",md5 = " + patch.getMd5(), "class:DirectPatchHelper method:doPatch");
            return false;
        }

        List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
        // A patch that lists no classes counts as failed, since there is nothing to redirect.
        if (patchedClasses == null || patchedClasses.isEmpty()) {
            robustCall.logNotify("patchedClasses is null or empty, patch info:id = " + patch.getName() + ",md5 = " + patch.getMd5(), "class:DirectPatchHelper method:doPatch");
            return false;
        }

        // Each entry is handled on its own: a bad entry is logged and skipped, and the loop goes
        // on, so doPatch returns true whenever the list is non-empty, even if every entry was
        // skipped. Example: three entries, one with an empty name and one without the field, still
        // yield true with one class redirected.
        for (PatchedClassInfo patchedClassInfo : patchedClasses) {
            String patchedClassName = patchedClassInfo.patchedClassName;
            String patchClassName = patchedClassInfo.patchClassName;
            if (TextUtils.isEmpty(patchedClassName) || TextUtils.isEmpty(patchClassName)) {
                robustCall.logNotify("patchedClasses or patchClassName is empty, patch info:id = " + patch.getName() + ",md5 = " + patch.getMd5(), "class:DirectPatchHelper method:doPatch");
                continue;
            }
            //3.通过反射获得有问题的Class
            HotfixLog.w("current path:" + patchedClassName);
            try {
                // Loaded through the patch loader, which has the app loader as parent, so the
                // Class found is the one the running code already uses.
                Class oldClass = classLoader.loadClass(patchedClassName.trim());
                Field[] oldFields = oldClass.getDeclaredFields();
                HotfixLog.w("oldClass :" + oldClass + "     fields " + oldFields.length);
                // 获取hot fix修复类中的ChangeQuickRedirect的静态字段
                Field isPatchField = null;
                // Picks the first declared field whose type is ChangeQuickRedirect, comparing
                // canonical names rather than Class objects.
                for (Field field : oldFields) {
                    if (TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
                            && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), oldClass.getCanonicalName())) {
                        isPatchField = field;
                        break;
                    }
                }

                // Without the static hook the class cannot be redirected, so this entry is
                // skipped.
                if (isPatchField == null) {
                    robustCall.logNotify("changeQuickRedirectField  is null, patch info:id = " + patch.getName() + ",md5 = " + patch.getMd5(), "class:DirectPatchHelper method:doPatch");
                    HotfixLog.w("current path:" + patchedClassName + " something wrong !! can  not find:ChangeQuickRedirect in" + patchClassName);
                    continue;
                }
                //4.注入到oldClass中
                HotfixLog.w("current path:" + patchedClassName + " find:ChangeQuickRedirect " + patchClassName);
                try {
                    // The patch class needs an accessible no-argument constructor for newInstance.
                    Class<?> cl = classLoader.loadClass(patchClassName);
                    Object o = cl.newInstance();
                    // setAccessible allows a private field to be written, and null works as the
                    // target because the field is static.
                    isPatchField.setAccessible(true);
                    isPatchField.set(null, o);
                    HotfixLog.w("changeQuickRedirectField set sucess " + patchClassName);
                } catch (Throwable e) {
                    HotfixLog.e("patch failed! ");
                    e.printStackTrace();
                    robustCall.exceptionNotify(e, "class:DirectPatchHelper method:doPatch line:114");
                }

            } catch (Throwable t) {
                HotfixLog.e("patch failed! ");
                t.printStackTrace();
                robustCall.exceptionNotify(t, "class:DirectPatchHelper method:doPatch line:119");
            }
        }
        HotfixLog.w("patch finished ");
        return true;
    }
}
