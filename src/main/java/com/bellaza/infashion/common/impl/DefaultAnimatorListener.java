/*
 * Animator listener that opens a stored intent through the publish activity's animated launch when
 * an animation ends. The intent and activity come from the constructor, and a flag limits the
 * launch to one per listener instance. Start, repeat and cancel events are ignored. Only
 * onAnimationEnd first asks the Robust patch proxy whether an installed patch should handle the
 * call instead.
 */
package com.bellaza.infashion.common.impl;

import android.animation.Animator;
import android.content.Intent;

import com.bellaza.infashion.publish.base.PublishBaseFragmentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultAnimatorListener extends com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 防止onAnimationEnd中被多次调用
    private boolean called;

    private Intent intent;
    private PublishBaseFragmentActivity activity;

    /**
     * Both references are kept as given; a null activity fails only when an end event triggers the
     * launch.
     */
    public DefaultAnimatorListener(Intent intent, PublishBaseFragmentActivity activity) {
        this.intent = intent;
        this.activity = activity;
        called = false;
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * Later end events, such as when the same animator is restarted and ends again, find called
     * true and launch nothing. A patched dispatch skips this flag entirely.
     */
    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 7481, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 7481, new Class[]{Animator.class}, Void.TYPE);
        } else if (!called) {
            activity.launchActivityWithAnim(intent);
            called = true;
        }
    }

    public void onAnimationCancel(Animator animator) {
    }
}
