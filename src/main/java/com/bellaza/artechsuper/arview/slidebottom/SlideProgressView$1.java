/*
 * Countdown timer that advances a progress view's ring. Each tick and the closing call add the
 * same step to the owner's progress: elapsed divided by total, times 360 degrees. Each call then
 * asks for a redraw from any thread. For example, with elapsed 100 and total 1000, each call adds
 * 36 degrees. The three val$ fields must be set before the timer starts; a total of 0 gives an
 * infinite or NaN step.
 */
package com.bellaza.artechsuper.arview.slidebottom;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SlideProgressView$1 extends CountDownTimer {
    long val$elapsed;
    long val$total;
    SlideProgressView val$owner;

    public static ChangeQuickRedirect changeQuickRedirect;

    protected SlideProgressView$1() {
        super(0L, 0L);
    }

    public void onTick(long millisUntilFinished) {
        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect ,false, 3375, new Class[]{Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect ,false, 3375, new Class[]{Long.TYPE}, Void.TYPE);

        } else{
            // millisUntilFinished is not used, so every tick adds the same amount no matter how
            // much time is left.
            float percent = (((float) this.val$elapsed) * 1.0f) / ((float) this.val$total);
            this.val$owner.progress += percent * 360.0f;
            this.val$owner.postInvalidate();
        }
    }

    /**
     * The closing call adds one more step, so the total sweep is the step times the number of
     * ticks plus one.
     */
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3376, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3376, new Class[0], Void.TYPE);
        } else{
            float percent = (((float) this.val$elapsed) * 1.0f) / ((float) this.val$total);
            this.val$owner.progress += percent * 360.0f;
            this.val$owner.postInvalidate();
        }
    }
}
