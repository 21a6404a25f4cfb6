/*
 * Animator listener that runs the default end handling when an animation ends and then switches
 * bottomView's capture view to display type 1.
 */
package com.bellaza.camera2.view;

import android.animation.Animator;

import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomViewAnimatorListener extends DefaultAnimatorListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read in onAnimationEnd, so it must be set before the animation ends.
     */
    BottomView bottomView;

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3935, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3935, new Class[]{Animator.class}, Void.TYPE);
            return;
        }
        super.onAnimationEnd(animation);
        bottomView.captureView.setViewDisplayType(1);
    }
}
