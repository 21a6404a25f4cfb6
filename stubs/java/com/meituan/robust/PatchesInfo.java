/*
 * Stand-in for the Robust hot-fix library (com.meituan.robust), which no registry serves.
 * Implemented by the class inside a patch that lists which app classes it patches.
 */
package com.meituan.robust;

import java.util.List;

public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
