/*
 * A plain view whose only behaviour is its attach and detach handling. When it leaves the window,
 * it stops its background drawable and then takes itself out of its parent. The mIsDetached flag
 * is cleared on attach and set on the first detach, so this teardown runs once per attachment.
 * Both lifecycle methods can be redirected through PatchProxy before their own body runs.
 */
package com.bellaza.infashion.lib.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InCameraAnimView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "InCameraAnimView";

    /**
     * True from a detach until the next attach; it keeps the teardown from running twice for one
     * attachment.
     */
    private boolean mIsDetached;

    public InCameraAnimView(Context context) {
        this(context, null);
    }

    public InCameraAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9823, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9823, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        Log.d("InCameraAnimView", "onAttachedToWindow");
        mIsDetached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9824, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        Log.d("InCameraAnimView", "onDetachedFromWindow");
        if (!mIsDetached) {
            mIsDetached = true;

            // The background must be null or an InCameraAnimatorDrawable, because it is cast
            // without a check before finish is called with a null argument.
            Drawable drawable = getBackground();
            if (drawable != null) {
                ((InCameraAnimatorDrawable) drawable).finish(null);
            }
            // The parent is read before posting, and the runnable removes the view from that same
            // parent even if the view has moved by the time it runs.
            final ViewParent viewParent = getParent();
            if (viewParent != null) {
                // Removed once the parent has finished the remove or detach pass that is still
                // walking its children while this runs.
                ((ViewGroup) viewParent).post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) viewParent).removeView(InCameraAnimView.this);
                    }
                });
            }
        }
    }
}
