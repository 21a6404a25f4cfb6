/*
 * Routes an info object to the renderer it was built with, choosing the action by an integer type
 * code. Only AR_MODE does real work: it wraps the object in a Runnable given to the renderer's
 * runOnDraw, and that Runnable later passes it to the AR handler's setSmoothObjectInfo. Each
 * method first asks PatchProxy whether a patch replaces it and, if so, dispatches there and skips
 * its own body.
 */
package com.bellaza.glrender.manager;

import com.bellaza.glrender.refactor.PureRender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ObjectManager {
    public static final int AR_MODE = 1;
    public static final int VIDEO_RECT = 2;
    public static final int AR_APPLE = 3;
    public static final int AR_GREEN = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    private PureRender renderer;

    public ObjectManager(PureRender renderer) {
        this.renderer = renderer;
    }

    /**
     * info is final because the anonymous Runnable captures it; the renderer is read through
     * ObjectManager.this when the task runs, not when it is submitted.
     */
    public void addInfo(final Object info, int type) {
        if (PatchProxy.isSupport(new Object[]{info, new Integer(type)}, this, changeQuickRedirect, false, 4627, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Integer(type)}, this, changeQuickRedirect, false, 4627, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (type) {
            case AR_MODE:
                this.renderer.runOnDraw(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4628, new Class[0], Void.TYPE)) {
                            // getARHandler is looked up when the task runs, so whichever AR
                            // handler the renderer holds then receives info, passed through with
                            // no null check.
                            ObjectManager.this.renderer.getARHandler().setSmoothObjectInfo(info);
                        } else {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4628, new Class[0], Void.TYPE);
                        }
                    }
                });
                return;
            // Codes 2 and 3, and any value outside 1 to 4 such as 0, return with nothing
            // scheduled.
            case VIDEO_RECT:
            case AR_APPLE:
            default:
                return;
            case AR_GREEN:
                this.renderer.runOnDraw(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                    }
                });
                return;
        }
    }
}
