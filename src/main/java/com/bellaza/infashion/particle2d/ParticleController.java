/*
 * Runs a particle animation for one View. animate cancels any earlier run, returns its particles
 * to the pool, and starts a ValueAnimator. On each update tick it asks the Emitter for new
 * particles, invalidates the view, then advances every live particle and recycles those that
 * report they are done. draw paints the live list onto a given canvas only while the controller is
 * active. The particle list and pool are shared with the Emitter, which adds particles to the list
 * and takes them from the pool.
 */
package com.bellaza.infashion.particle2d;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.support.v4.util.Pools;
import android.view.View;

import com.bellaza.infashion.particle2d.particle.Particle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParticleController {
    /**
     * Patch hook consulted by PatchProxy in each method. When it reports a patch, accessDispatch
     * runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mParticleView;

    /**
     * Holds up to 300 finished particles for the Emitter to reuse. SimplePool.release returns
     * false when the pool is full, and the extra particle is then dropped.
     */
    private Pools.SimplePool<Particle> mParticlePool = new Pools.SimplePool<Particle>(300);
    /**
     * Live particles, filled by the Emitter and pruned on each tick. Both draw and updateParticle
     * walk it in order.
     */
    private List<Particle> mParticles = new ArrayList<Particle>(300);

    private ValueAnimator mAnimator;
    private Emitter mEmitter;

    /**
     * Set by animate and cleared by stop. While it is false, draw paints nothing.
     */
    private boolean active;

    public ParticleController(View aniView) {
        mParticleView = aniView;
    }

    public void draw(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16434, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 16434, new Class[]{Canvas.class}, Void.TYPE);
        } else if (active) {
            for (Particle p : mParticles) {
                p.draw(canvas);
            }
        }

    }

    /**
     * Restarting is allowed: the previous animator is cancelled and its particles recycled before
     * the new one starts. An Emitter and a view must be set first, because the update listener
     * uses both without a null check.
     */
    public void animate() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16435, new Class[0], Void.TYPE);
        } else {
            cleanupExistingAnimation();
            startNewAnimation();

            active = true;
        }

    }

    public void stop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16436, new Class[0], Void.TYPE);
        } else {
            cleanupExistingAnimation();
            active = false;
            // Invalidating makes the next frame draw without any particles.
            if (mParticleView != null) {
                mParticleView.invalidate();
            }
        }

    }

    public void setParticleView(View aniView) {
        mParticleView = aniView;
    }

    public View getParticleView() {
        return mParticleView;
    }

    public void setEmitter(Emitter emitter) {
        mEmitter = emitter;
    }

    public Emitter getEmitter() {
        return mEmitter;
    }

    private void cleanupExistingAnimation() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16437, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16437, new Class[0], Void.TYPE);
        } else {
            // Cancelling first stops further update ticks from adding or advancing particles
            // during cleanup.
            if (mAnimator != null) {
                mAnimator.cancel();
            }

            if (mEmitter != null) {
                mEmitter.clear();
            }

            // Removal goes through the iterator, which lets the list shrink while it is being
            // walked.
            for (Iterator<Particle> iterator = mParticles.iterator(); iterator.hasNext(); ) {
                Particle particle = iterator.next();
                removeParticle(particle);
                iterator.remove();
            }
        }

    }

    private void startNewAnimation() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16438, new Class[0], Void.TYPE);
        } else {
            // The animated value is never read; only the play time matters. The unbounded duration
            // keeps ticks coming until cancel is called.
            mAnimator = ValueAnimator.ofInt(0).setDuration(Long.MAX_VALUE);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16441, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16441, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        long playTime = animation.getCurrentPlayTime();
                        // Emission runs before the update, so particles born in this tick are
                        // advanced with the same play time straight away.
                        mEmitter.processNewEmission(playTime, mParticles, mParticlePool);

                        // Invalidating only when particles exist avoids redrawing an empty view on
                        // every tick.
                        if (mParticles.size() > 0) {
                            mParticleView.invalidate();
                        }

                        updateParticle(playTime);
                    }

                }

            });

            mAnimator.start();
        }

    }

    private void updateParticle(long playTime) {

        if (PatchProxy.isSupport(new Object[]{new Long(playTime)}, this, changeQuickRedirect, false, 16439, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(playTime)}, this, changeQuickRedirect, false, 16439, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            for (Iterator<Particle> iterator = mParticles.iterator(); iterator.hasNext(); ) {
                Particle particle = iterator.next();
                // When applyUpdate returns false the particle is finished. It leaves the live list
                // and goes back to the pool for the Emitter to reuse.
                if (!particle.applyUpdate(playTime)) {
                    iterator.remove();
                    removeParticle(particle);
                }
            }
        }

    }

    private void removeParticle(Particle particle) {

        if (PatchProxy.isSupport(new Object[]{particle}, this, changeQuickRedirect, false, 16440, new Class[]{Particle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{particle}, this, changeQuickRedirect, false, 16440, new Class[]{Particle.class}, Void.TYPE);
        } else {
            mParticlePool.release(particle);
        }

    }

}
