/*
 * Streams particles across an area derived from the screen size, starting from a vertical line at
 * its left edge. The constructor computes the same area as AIMagicAnimView and builds the emitter
 * from its width and height; startAnim and stopAnim only start and stop the particle controller.
 * draw always paints the controller, with no active flag. Every method defers to a PatchProxy
 * replacement when one is registered.
 */
package com.bellaza.infashion.publish2.component.function.ai.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.particle2d.Emitter;
import com.bellaza.infashion.particle2d.EmitterVelocity;
import com.bellaza.infashion.particle2d.LineEmitterSource;
import com.bellaza.infashion.particle2d.ParticleController;
import com.bellaza.infashion.particle2d.ParticleFactory;
import com.bellaza.infashion.particle2d.particle.DrawableParticle;
import com.bellaza.infashion.particle2d.particle.Particle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class AIParticleAnimView extends View {

	public static ChangeQuickRedirect changeQuickRedirect;
	private ParticleController mController;
	private final float vParticle = 2.6F; //粒子运动速度
	/**
	 * Field initializers run after super() and before the rest of the constructor body, so mRandom
	 * is ready when initParticleSystem builds the factory that uses it.
	 */
	private Random mRandom = new Random();

	@Override
	public void draw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 18528, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 18528, new Class[]{Canvas.class}, Void.TYPE);
		} else {
			super.draw(canvas);
			// mController is set in the constructor, so it is not null-checked here; the
			// controller is drawn whenever the view draws, whether or not startAnim was called.
			mController.draw(canvas);
		}
	}

	public AIParticleAnimView(Context context) {
		this(context, null);
	}

	public AIParticleAnimView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AIParticleAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Width and height follow the screen rather than the view's measured size, so the emitter
		// line and particle lifetime assume the view covers that area.
		final int width = DisplayUtil.getScreenWidth(context);
		final int height = DisplayUtil.getScreenHeight(context) - DisplayUtil.getStatusBarHeight(context) - context.getResources()
				.getDimensionPixelOffset(R.dimen.publish_edit_bottom_view_height) - context.getResources()
				.getDimensionPixelOffset(R.dimen.publish_edit_top_view_height);
		initParticleSystem(width, height);
	}

	public void startAnim() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18525, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18525, new Class[0], Void.TYPE);
		} else {
			if (mController != null) {
				mController.animate();
			}
		}
	}

	public void stopAnim() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18526, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18526, new Class[0], Void.TYPE);
		} else {
			mController.stop();
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 18527, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 18527, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	/**
	 * 沿左边缘的竖线发射粒子
	 * @param width     用于计算粒子的存活时长
	 * @param height    发射线的长度
	 */
	void initParticleSystem(final int width, int height) {
		if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 18529, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 18529, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			mController = new ParticleController(this);

			ParticleFactory particleFactory = new ParticleFactory() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public Particle newParticle() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18530, new Class[0], Particle.class)) {
						return (Particle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18530, new Class[0], Particle.class);
					} else {
						// The lifetime is the time to cross 1.1 times the width at speed
						// vParticle; e.g. a width of 1080 gives 1188 / 2.6 ≈ 456.9, truncated to
						// 456.
						long duration = (long) (1.1f * width / vParticle);
						// Each particle gets its own drawable copy and a random value of 10 to 49,
						// a wider range than the 10 to 19 in AIMagicAnimView.
						return new DrawableParticle(ContextCompat.getDrawable(getContext(), R.drawable.publish_ic_ai_painting_particle), duration, (int) (10 + mRandom.nextFloat() * 40), true);
					}
				}
			};

			// The line runs from (0, 0) to (0, height), covering the whole left edge of the area.
			LineEmitterSource emitterSource = new LineEmitterSource(0f, 0f, 0f, height);

			//粒子速度，符合三角形形状范围方向的随机速度
			EmitterVelocity velocity = new EmitterVelocity((float) -Math.PI / 4 / 2, (float) Math.PI / 4, vParticle);

			// Directions start at -π/8 and span π/4, so particles fan within π/8 on either side of
			// direction 0, all at speed vParticle.
			Emitter emitter = new Emitter(particleFactory, emitterSource, velocity);
			// The rate grows linearly with the line length, e.g. height 1800 gives about 0.133 and
			// height 900 about 0.067, so emission per unit of edge length stays the same.
			emitter.setRate(7.407407e-05F * height);  //出射新元的频率
			// The emitter's own duration is fixed at 800, independent of the particle lifetime
			// computed from the width.
			emitter.setDuration(800);

			mController.setEmitter(emitter);
		}
	}
}
