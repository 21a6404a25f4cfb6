/*
 * Stand-in for the Robust hot-fix library (com.meituan.robust), which no registry serves.
 * One entry of a patch: the app class to patch and the patch class (a ChangeQuickRedirect) that
 * is set into its static changeQuickRedirect field.
 */
package com.meituan.robust;

public class PatchedClassInfo {
    public String patchedClassName;
    public String patchClassName;

    public PatchedClassInfo(String patchedClassName, String patchClassName) {
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }
}
