/*
 * Stand-in for the Robust hot-fix library (com.meituan.robust), which no registry serves.
 * Every method of the app asks isSupport first; while no patch is loaded (redirect null) it answers
 * false, so each method runs its own body.
 */
package com.meituan.robust;

public class PatchProxy {
    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(key(current, isStatic, methodNumber), args);
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect == null ? null : redirect.accessDispatch(key(current, isStatic, methodNumber), args);
    }

    private static String key(Object current, boolean isStatic, int methodNumber) {
        return (isStatic ? "static:" : "") + methodNumber;
    }
}
