/*
 * Stand-in for the Robust hot-fix library (com.meituan.robust), which no registry serves.
 * Runs one patch job on its own thread: asks the PatchManipulate for the patch list, makes sure
 * each patch file is present, verifies it, then loads the verified file and sets each listed
 * patch class into the static ChangeQuickRedirect field of the class it patches. Every step is
 * reported to the RobustCallBack.
 */
package com.meituan.robust;

import android.content.Context;
import android.text.TextUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A patch file is read from its temp path when one is set, otherwise from its local path, through
 * a DexClassLoader that puts optimized code in the app cache directory and delegates to this
 * class's loader. An exception from ensurePatchExist counts as a missing file. A patched class
 * that fails to load or has no ChangeQuickRedirect field is only reported, and the patch still
 * counts as applied. Only the first declared field of that type is set, with a null receiver, so
 * it must be static.
 */
public class PatchExecutor extends Thread {
    protected Context context;
    protected PatchManipulate patchManipulate;
    protected RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = fetchPatchList();
            applyPatchList(patches);
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "class:PatchExecutor method:run");
        }
    }

    protected List<Patch> fetchPatchList() {
        return patchManipulate.fetchPatchList(context);
    }

    protected void applyPatchList(List<Patch> patches) {
        robustCallBack.onPatchListFetched(patches != null, true, patches);
        if (patches == null || patches.isEmpty()) {
            return;
        }
        for (Patch patch : patches) {
            boolean exists;
            try {
                exists = patchManipulate.ensurePatchExist(patch);
            } catch (Throwable t) {
                robustCallBack.exceptionNotify(t, "class:PatchExecutor method:applyPatchList ensurePatchExist");
                exists = false;
            }
            robustCallBack.onPatchFetched(exists, true, patch);
            if (!exists) {
                continue;
            }
            boolean applied = false;
            try {
                applied = patch(context, patch);
            } catch (Throwable t) {
                robustCallBack.exceptionNotify(t, "class:PatchExecutor method:applyPatchList patch");
            }
            robustCallBack.onPatchApplied(applied, patch);
        }
    }

    protected boolean patch(Context context, Patch patch) {
        if (!patchManipulate.verifyPatch(context, patch)) {
            robustCallBack.logNotify("verifyPatch failed, patch name:" + patch.getName(), "class:PatchExecutor method:patch");
            return false;
        }
        String path = TextUtils.isEmpty(patch.getTempPath()) ? patch.getLocalPath() : patch.getTempPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            robustCallBack.logNotify("patch file not found: " + path, "class:PatchExecutor method:patch");
            return false;
        }
        ClassLoader classLoader = new DexClassLoader(path, context.getCacheDir().getAbsolutePath(), null,
                PatchExecutor.class.getClassLoader());
        PatchesInfo patchesInfo;
        try {
            patchesInfo = (PatchesInfo) classLoader.loadClass(patch.getPatchesInfoImplClassFullName()).newInstance();
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "class:PatchExecutor method:patch load PatchesInfo");
            return false;
        }
        List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
        if (patchedClasses == null || patchedClasses.isEmpty()) {
            robustCallBack.logNotify("patchedClasses is empty, patch name:" + patch.getName(), "class:PatchExecutor method:patch");
            return false;
        }
        for (PatchedClassInfo info : patchedClasses) {
            if (TextUtils.isEmpty(info.patchedClassName) || TextUtils.isEmpty(info.patchClassName)) {
                robustCallBack.logNotify("patchedClassName or patchClassName is empty", "class:PatchExecutor method:patch");
                continue;
            }
            try {
                Class<?> oldClass = classLoader.loadClass(info.patchedClassName.trim());
                Field redirectField = null;
                for (Field field : oldClass.getDeclaredFields()) {
                    if (field.getType() == ChangeQuickRedirect.class) {
                        redirectField = field;
                        break;
                    }
                }
                if (redirectField == null) {
                    robustCallBack.logNotify("no ChangeQuickRedirect field in " + info.patchedClassName, "class:PatchExecutor method:patch");
                    continue;
                }
                Object redirect = classLoader.loadClass(info.patchClassName.trim()).newInstance();
                redirectField.setAccessible(true);
                redirectField.set(null, redirect);
            } catch (Throwable t) {
                robustCallBack.exceptionNotify(t, "class:PatchExecutor method:patch " + info.patchedClassName);
            }
        }
        return true;
    }
}
