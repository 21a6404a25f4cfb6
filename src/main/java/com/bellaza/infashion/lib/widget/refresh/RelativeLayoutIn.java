/*
 * View that shows an icon plus a hidden progress ring and swaps them while a refresh runs. The
 * layout is inflated once in the constructor chain; the animator set is built lazily, on attach or
 * on the first refresh start, whichever comes first. setRefreshingStartAnimation fades the icon
 * out and the ring in, then spins the ring until setRefreshingEndAnimation or detaching cancels it
 * and restores the idle look. View animation start and end callbacks are passed on to an optional
 * listener.
 */
package com.bellaza.infashion.lib.widget.refresh;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RelativeLayoutIn extends RelativeLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	private View mContentView;
	ImageView mIvProgress;
	ImageView mIvIcon;
	private ObjectAnimator disappearAnim;
	private ObjectAnimator rotateAnim;
	private ObjectAnimator showAnim;
	private AnimatorSet animatorSet;
	/**
	 * Optional; while null, the view animation callbacks are not forwarded.
	 */
	private Animation.AnimationListener mListener;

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

	public RelativeLayoutIn(Context context, int width, int height) {
		this(context);
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13863, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13863, new Class[]{}, Void.TYPE);
		} else {

			// Transparent background, so only the inflated content is drawn.
			setBackgroundColor(0);
			// Inflated without a parent, so the explicit params below decide its placement when it
			// is added.
			mContentView = LayoutInflater.from(getContext()).inflate(R.layout.business_lib_swiprefreshlayout_top, null);
			mIvProgress = (ImageView) mContentView.findViewById(R.id.swip_iv_progress);
			mIvIcon = (ImageView) mContentView.findViewById(R.id.swip_iv_icon2);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(ALIGN_PARENT_BOTTOM);
			params.addRule(CENTER_HORIZONTAL);
			addView(mContentView, params); // 底部水平居中
			// The ring starts invisible; only the icon shows until a refresh begins.
			ViewCompat.setAlpha(mIvProgress, 0);
		}
	}

	private void initAnimation() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13864, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13864, new Class[]{}, Void.TYPE);
		} else {
			disappearAnim = ObjectAnimator.ofFloat(mIvIcon, "alpha", new float[]{1, 0}); // 图标消失动画
			disappearAnim.setDuration(600);

			showAnim = ObjectAnimator.ofFloat(mIvProgress, "alpha", new float[]{0, 1}); // 加载圈出现动画
			showAnim.setDuration(600);

			rotateAnim = ObjectAnimator.ofFloat(mIvProgress, "rotation", new float[]{-95, -455}); // 加载圈旋转
			// One cycle turns from -95 to -455 degrees, exactly 360, so restarting each second
			// shows no jump in the ring's angle.
			rotateAnim.setRepeatMode(ValueAnimator.RESTART);
			rotateAnim.setInterpolator(Cubic.INOUT);
			rotateAnim.setDuration(1000);
			// Repeating forever means the set never ends by itself and has to be cancelled.
			rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
			animatorSet = new AnimatorSet();
			// The two 600 ms fades run side by side and the spin joins 200 ms in, so for 400 ms
			// the ring turns while still fading in.
			animatorSet.playTogether(disappearAnim, showAnim);
			animatorSet.play(rotateAnim).after(200);
		}
	}

	@Override
	public void onAttachedToWindow() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13865, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13865, new Class[]{}, Void.TYPE);
		} else {
			super.onAttachedToWindow();
			// Builds the animators here so that a later refresh start finds them ready.
			if (animatorSet == null) {
				initAnimation();
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13866, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13866, new Class[]{}, Void.TYPE);
		} else {
			super.onDetachedFromWindow();
			if (animatorSet != null) {
				// Stops the endless spin once the view leaves the window.
				animatorSet.cancel();
			}
		}
	}

	public void setRefreshingEndAnimation() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13867, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13867, new Class[]{}, Void.TYPE);
		} else {
			// Works before the set is built; the property resets below run either way.
			if (animatorSet != null) {
				animatorSet.cancel(); // 取消加载圈动画
			}
			ViewCompat.setRotation(mIvProgress, 0); // 加载圈旋转变为0度
			// Icon back to full opacity and ring hidden, the same alpha values initView left them
			// in.
			ViewCompat.setAlpha(mIvIcon, 1);
			ViewCompat.setAlpha(mIvProgress, 0);
		}
	}

	public void setAnimationListener(Animation.AnimationListener listener) {
		mListener = listener;
	}

	public void setRefreshingStartAnimation() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13868, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13868, new Class[]{}, Void.TYPE);
		} else {
			// The cancel before start makes a repeated call restart the sequence from the
			// beginning.
			if (animatorSet == null) {
				initAnimation();
			} else {
				animatorSet.cancel();
			}
			animatorSet.start();
		}
	}

	@Override
	public void onAnimationStart() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13869, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13869, new Class[]{}, Void.TYPE);
		} else {
			super.onAnimationStart();
			if (mListener != null) {
				// getAnimation() is the view animation currently set on this view and may be null;
				// the listener receives it as it is.
				mListener.onAnimationStart(getAnimation());
			}
		}
	}

	@Override
	public void onAnimationEnd() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 13870, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 13870, new Class[]{}, Void.TYPE);
		} else {
			super.onAnimationEnd();
			if (mListener != null) {
				mListener.onAnimationEnd(getAnimation());
			}
		}
	}
}
