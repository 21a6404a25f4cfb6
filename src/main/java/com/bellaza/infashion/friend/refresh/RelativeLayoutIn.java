/*
 * Header view for pull-to-refresh that shows a resting icon. When refreshing starts, the icon
 * fades out while a progress image fades in and then spins without end.
 * setRefreshingStartAnimation runs the animator set and builds it on first use.
 * setRefreshingEndAnimation cancels the set and restores the resting look, and detaching from the
 * window also cancels it. A listener given to setAnimationListener receives the view's
 * onAnimationStart and onAnimationEnd callbacks along with the view's current Animation.
 */
package com.bellaza.infashion.friend.refresh;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RelativeLayoutIn extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mContentView;
    ImageView mIvProgress;
    ImageView mIvIcon;
    private ObjectAnimator disappearAnim;
    private ObjectAnimator rotateAnim;
    /**
     * Combines the two fades and the rotation. It stays null until initAnimation runs, and
     * onAttachedToWindow and setRefreshingStartAnimation both use that null to decide whether to
     * build it.
     */
    private AnimatorSet animatorSet;
    private ObjectAnimator showAnim;

    public RelativeLayoutIn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    public RelativeLayoutIn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayoutIn(Context context) {
        this(context, null);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8935, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8935, new Class[0], Void.TYPE);
            return;
        }
        setBackgroundColor(Color.TRANSPARENT);

        // The layout is inflated with no parent, so the XML root's layout params are not applied.
        // The params below make the content fill this layout, aligned to the bottom and centered
        // horizontally.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.swiprefreshlayout_top, null);
        mIvProgress = (ImageView) mContentView.findViewById(R.id.swip_iv_progress);
        mIvIcon = (ImageView) mContentView.findViewById(R.id.swip_iv_icon2);
        LayoutParams contentLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        contentLayoutParams.addRule(CENTER_HORIZONTAL);
        addView(mContentView, contentLayoutParams);
        // The progress image starts invisible, so only the icon shows at rest.
        ViewCompat.setAlpha(mIvProgress, 0.0f);
    }

    private void initAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8936, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8936, new Class[0], Void.TYPE);
            return;
        }
        // The icon fade-out and the progress fade-in both last 600 ms and form a cross-fade.
        disappearAnim = ObjectAnimator.ofFloat(mIvIcon, "alpha", 1f, 0f);
        disappearAnim.setDuration(600);

        showAnim = ObjectAnimator.ofFloat(mIvProgress, "alpha", 0f, 1f);
        showAnim.setDuration(600);

        // Goes from -95 to -455 degrees, one full counterclockwise turn (-455 minus -95 is -360)
        // every 1000 ms, restarting at -95 on each pass. With a repeat count of -1 it loops until
        // cancelled, so the set never finishes on its own.
        rotateAnim = ObjectAnimator.ofFloat(mIvProgress, "rotation", -95f, -455f);
        rotateAnim.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnim.setInterpolator(Cubic.INOUT);
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatCount(-1);


        animatorSet = new AnimatorSet();
        // Both fades start at time 0. The rotation waits 200 ms, so it begins a third of the way
        // through the 600 ms fades.
        animatorSet.playTogether(disappearAnim, showAnim);
        animatorSet.play(rotateAnim).after(200);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8937, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8937, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // The set is built only once; reattaching reuses the existing one.
        if (animatorSet == null) {
            initAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8938, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8938, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Stops the endless rotation once the view leaves the window.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void setRefreshingEndAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8939, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8939, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling leaves the animated properties where they stopped. The three resets then
        // restore the resting state: no rotation, icon opaque, progress hidden. They also run when
        // the set was never built.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        ViewCompat.setRotation(mIvProgress, 0f);
        ViewCompat.setAlpha(mIvIcon, 1f);
        ViewCompat.setAlpha(mIvProgress, 0f);
    }

    private Animation.AnimationListener mListener;

    public void setAnimationListener(Animation.AnimationListener listener) {
        mListener = listener;
    }

    public void setRefreshingStartAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8940, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling first makes a repeated call restart the sequence from the beginning rather
        // than carry on mid-spin.
        if (animatorSet == null) {
            initAnimation();
        } else {
            animatorSet.cancel();
        }
        animatorSet.start();
    }

    @Override
    public void onAnimationStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8941, new Class[0], Void.TYPE);
            return;
        }
        super.onAnimationStart();
        if (mListener != null) {
            // Passes getAnimation(), the view Animation currently set on this view, which may be
            // null. The property animators above do not trigger these callbacks.
            mListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8942, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8942, new Class[0], Void.TYPE);
            return;
        }
        super.onAnimationEnd();
        if (mListener != null) {
            // Forwards the end callback with the same possibly-null getAnimation() value as the
            // start callback.
            mListener.onAnimationEnd(getAnimation());
        }
    }

    public RelativeLayoutIn(Context context, int height, int extraOffset) {
        this(context);
    }

}
