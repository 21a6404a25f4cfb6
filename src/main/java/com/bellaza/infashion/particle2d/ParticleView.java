/*
 * Draws a particle layer on top of a plain View. The view holds no particle state itself: each
 * frame it does the normal View drawing and then hands the same canvas to whatever
 * ParticleController was last set.
 */
package com.bellaza.infashion.particle2d;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ParticleView extends View {

    private static final String TAG = ParticleView.class.getSimpleName();

    private ParticleController mController;

    public ParticleView(Context context) {
        this(context, null);
    }

    public ParticleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setController(ParticleController controller) {
        mController = controller;
    }

    @Override
    public void draw(Canvas canvas) {
        // When PatchProxy reports a redirect through changeQuickRedirect, the call is forwarded
        // and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 17648, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 17648, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            super.draw(canvas);
            // The controller paints after super.draw, so particles land on top. With no
            // controller, the view draws like a plain View.
            if (mController != null) {
                mController.draw(canvas);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
