/*
 * Shows a pulsing icon over a burst of particles, both centered in an area derived from the screen
 * size. The constructor loads the icon and a Random in initView, computes the area, builds the
 * particle emitter at its center and fixes the icon bounds there. startAnim sets the active flag,
 * starts an alpha animator on the icon and starts the particle controller; stopAnim undoes all
 * three and invalidates. draw paints the particles and then the icon only while active. Every
 * method first lets PatchProxy dispatch to a registered replacement through changeQuickRedirect
 * and runs its own body only when none applies.
 */
package com.bellaza.infashion.publish2.component.function.ai.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.particle2d.Emitter;
import com.bellaza.infashion.particle2d.EmitterVelocity;
import com.bellaza.infashion.particle2d.ParticleController;
import com.bellaza.infashion.particle2d.ParticleFactory;
import com.bellaza.infashion.particle2d.PointEmitterSource;
import com.bellaza.infashion.particle2d.particle.DrawableParticle;
import com.bellaza.infashion.particle2d.particle.Particle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class AIMagicAnimView extends View {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = AIMagicAnimView.class.getSimpleName();
	private ValueAnimator mAnimator;
	private ParticleController mController;
	private Drawable mDrawableMagic;
	private Rect mRect;
	private int mDrawableSize;
	private Random mRandom;

	/**
	 * Set by startAnim and cleared by stopAnim; while it is false, draw adds nothing beyond what
	 * View itself draws, including before the first startAnim.
	 */
	private boolean isActive;

	public AIMagicAnimView(Context context) {
		this(context, null);
	}

	public AIMagicAnimView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AIMagicAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// initView must run first: it creates mRect and mDrawableMagic, which are used below, and
		// mRandom, which the particle factory reads each time it makes a particle.
		initView(context);
		// The area is the full screen width and the screen height minus the status bar and the top
		// and bottom edit bars. The icon and emitter are centered in this area, not on the view's
		// measured size, so they line up with the view only when it fills that area.
		final int width = DisplayUtil.getScreenWidth(context);
		final int height = DisplayUtil.getScreenHeight(context) - DisplayUtil.getStatusBarHeight(context) - context.getResources()
				.getDimensionPixelOffset(R.dimen.publish_edit_bottom_view_height) - context.getResources().getDimensionPixelOffset(R.dimen.publish_edit_top_view_height);

		initParticleSystem(width, height);
		// The icon is a square of mDrawableSize around the center; e.g. a size of 120px gives a
		// half of 60, and a width of 1080 gives center 540 and left/right edges 480/600.
		final int halfWidth = mDrawableSize / 2;
		final int halfHeight = mDrawableSize / 2;
		int centerX = width / 2;
		int centerY = height / 2;
		mRect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
		mDrawableMagic.setBounds(mRect);
	}

	public void startAnim() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18504, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18504, new Class[0], Void.TYPE);
		} else {
			this.isActive = true;
			if (mAnimator == null) {
				// Created on the first start and reused on later starts; each 2000 ms cycle runs
				// 0→1→0, and cycles repeat until cancel.
				mAnimator = ValueAnimator.ofFloat(0f, 1.0f, 0f);
				mAnimator.setRepeatCount(ValueAnimator.INFINITE);
				mAnimator.setDuration(2000);
				mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 18511, new Class[]{ValueAnimator.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 18511, new Class[]{ValueAnimator.class},
									Void.TYPE);
						} else {
							// Maps the value to an alpha of 0..255, e.g. 0.5 gives 127, so the
							// icon fades in and out once per cycle.
							float value = (float) animation.getAnimatedValue();
							mDrawableMagic.setAlpha((int) (value * 255));
						}
					}
				});
			}

			mAnimator.start();
			mController.animate();
		}
	}

	public void stopAnim() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18505, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18505, new Class[0], Void.TYPE);
		} else {
			this.isActive = false;
			// The animator exists only after a startAnim, so stopping before the first start must
			// not touch it.
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			mController.stop();
			// Forces a redraw so draw sees isActive false and drops the particles and icon at
			// once.
			invalidate();
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 18506, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 18506, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 18507, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 18507, new Class[]{Canvas.class}, Void.TYPE);
		} else {
			super.draw(canvas);
			// Particles are drawn first so the icon stays on top of them.
			if (isActive) {
				mController.draw(canvas);
				mDrawableMagic.draw(canvas);
			}
		}
	}

	private void initParticleSystem(int width, final int height) {
		if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 18508, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 18508, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			// The controller is bound to this view; the emitter is attached to it last, after the
			// factory, source and velocity are built.
			mController = new ParticleController(this);
			ParticleFactory particleFactory = new ParticleFactory() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public Particle newParticle() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18512, new Class[0], Particle.class)) {
						return (Particle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18512, new Class[0], Particle.class);
					} else {
						// Each particle loads its own copy of the particle drawable, with 800 as
						// its duration and a random value of 10 to 19 (nextFloat is below 1, so at
						// most 10 + 9.99, truncated to 19).
						return new DrawableParticle(ContextCompat.getDrawable(getContext(), R.drawable.publish_ic_ai_painting_particle), 800, (int) (10 + mRandom.nextFloat() * 10), false);
					}
				}
			};
			// Particles start at the center of the computed area, the same point the icon is
			// centered on.
			PointEmitterSource emitterSource = new PointEmitterSource(width / 2, height / 2);

			// The direction range starts at 0 and spans 2π, so particles leave in any direction,
			// at speed 0.5.
			EmitterVelocity velocity = new EmitterVelocity(0, (float) (Math.PI * 2), 0.5f);
			Emitter emitter = new Emitter(particleFactory, emitterSource, velocity);
			// A fixed emission rate that does not depend on the area's size, unlike
			// AIParticleAnimView, which scales its rate with height.
			emitter.setRate(0.01f);
			mController.setEmitter(emitter);
		}
	}

	private void initView(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18509, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18509, new Class[]{Context.class}, Void.TYPE);
		} else {
			mDrawableMagic = ContextCompat.getDrawable(context, R.drawable.publish_ic_ai_painting_magic);
			// 40dp is converted with the display density and truncated to int, e.g. 80px at
			// density 2.0.
			mDrawableSize = (int) dp2px(context, 40f);
			mRect = new Rect();
			mRandom = new Random();
		}
	}

	private static float dp2px(Context context, float value) {
		if (PatchProxy.isSupport(new Object[]{context, new Float(value)}, null, changeQuickRedirect, true, 18510, new Class[]{Context.class, Float.TYPE}, Float.TYPE)) {
			return ((Float) PatchProxy.accessDispatch(new Object[]{context, new Float(value)}, null, changeQuickRedirect, true, 18510, new Class[]{Context.class, Float.TYPE}, Float.TYPE)).floatValue();
		} else {
			// Uses the display metrics of the given context, so the result follows that context's
			// density.
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
		}
	}
}
