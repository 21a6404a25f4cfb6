/*
 * Draw-chain step that draws nothing itself. Each frame it hands the distort parameters stored by
 * updateDistortData to the filter tools when the distort switch is on, or passes null when it is
 * off, then continues to the successor. The array reference is stored without copying.
 */
package com.bellaza.glrender.refactor.handler;

import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.opengles.GL10;

public class DistortHandler extends DrawHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private KtImageFilterTools imageFilterTools;
    private float[] distortData;

    public DistortHandler(KtImageFilterTools imageFilterTools) {
        this.imageFilterTools = imageFilterTools;
    }

    public void updateDistortData(float[] distortData) {
        this.distortData = distortData;
    }

    @Override
    public Object handleDraw(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4697, new Class[]{GL10.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4697, new Class[]{GL10.class}, Object.class);
        }
        // The switch is read on every frame, so toggling it takes effect on the next draw without
        // another call to updateDistortData.
        if (mPasterSwitchFetch.isDistortOn()) {
            imageFilterTools.setExtParam(distortData);
        } else {
            imageFilterTools.setExtParam(null);
        }

        if (getSuccessor() != null) {
            getSuccessor().handleDraw(gl);
        }

        return null;
    }
}
