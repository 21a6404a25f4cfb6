/*
 * Stand-in for the Robust hot-fix library (com.meituan.robust), which no registry serves.
 * The app supplies the patch list, fetches each patch file and checks it; PatchExecutor calls
 * these steps in order.
 */
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {
    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}
