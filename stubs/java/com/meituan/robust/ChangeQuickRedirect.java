/*
 * Stand-in for the Robust hot-fix library (com.meituan.robust), which no registry serves.
 * A patch class implements this and is set into a class's static changeQuickRedirect field.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodKey, Object[] args);

    Object accessDispatch(String methodKey, Object[] args);
}
