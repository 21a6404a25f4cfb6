/*
 * Spawns particles over time for a particle animation. Each call to processNewEmission turns the
 * time since the last emission into a randomised particle count, takes that many particles from
 * the shared pool or the factory, and appends them to the caller's live list. Every new particle
 * gets a start point from the EmitterSource and a velocity from the EmitterVelocity, each from its
 * own random fraction. setRate must be called before any particles appear, and clear resets the
 * timing so that the next call begins a new run.
 */
package com.bellaza.infashion.particle2d;

import android.graphics.PointF;
import android.support.v4.util.Pools;

import com.bellaza.infashion.particle2d.particle.Particle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Random;

public class Emitter {

    /**
     * Patch hook checked by PatchProxy at the top of each method. When it reports a patch for the
     * method id, the call goes through accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long DEFAULT_DURATION = Long.MAX_VALUE;

    private ParticleFactory mFactory;
    private EmitterSource mSource;
    private EmitterVelocity mVelocity;
    private Random mRandom;

    /**
     * Emission stops once the play time reaches this value, and the default never does.
     */
    private long mDuration = DEFAULT_DURATION;
    /**
     * Particles per unit of the time passed to processNewEmission. It stays 0 until setRate is
     * called, so nothing is emitted before that.
     */
    private float mEmissionRate = 0;
    private float mEmissionRateInverse;
    /**
     * Play time up to which emitted particles have been accounted for. A value of 0 means no run
     * has started.
     */
    private long mLastEmittedTime;

    public Emitter(ParticleFactory factory, EmitterSource source, EmitterVelocity velocity) {
        mFactory = factory;
        mSource = source;
        mVelocity = velocity;
        mRandom = new Random();
    }

    public void processNewEmission(long lastProcessedTime, List<Particle> currentParticles, Pools
            .SimplePool<Particle> pool) {

        if (PatchProxy.isSupport(new Object[]{new Long(lastProcessedTime), currentParticles, pool}, this, changeQuickRedirect, false, 16429, new Class[]{long.class, List.class, Pools.SimplePool.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastProcessedTime), currentParticles, pool}, this, changeQuickRedirect, false, 16429, new Class[]{long.class, List.class, Pools.SimplePool.class}, Void.TYPE);
        } else if (lastProcessedTime < mDuration) {
            // Zero also means 'not started', so a first call at play time 0 leaves this at 0 and
            // the next call is treated as the first run again.
            if (mLastEmittedTime == 0) {
                // first run
                mLastEmittedTime = lastProcessedTime;
                return;
            }

            // The count scales with elapsed time and with a random fraction in [0,1). With rate
            // 0.5, 40 elapsed and a draw of 0.5, (40 * 0.25) truncates to 10 particles, and the
            // last emitted time then moves forward by 10 * 2 = 20 rather than the full 40.
            int numberOfNewParticles = (int) ((lastProcessedTime - mLastEmittedTime) *
                    (mEmissionRate * mRandom.nextFloat()));

            if (numberOfNewParticles <= 0) {
                return; // It is too early to create a particle
            }

            // Advance the last emitted time only by the time the new particles account for,
            // so the remaining time is carried over to the next emission.
            mLastEmittedTime = (long) (mLastEmittedTime + numberOfNewParticles * mEmissionRateInverse);

            // Every particle created in this call gets the current play time as its start time.
            addNewParticle(numberOfNewParticles, lastProcessedTime, currentParticles, pool);
        }

    }

    /**
     * The next processNewEmission call becomes a first run again, so elapsed time from an earlier
     * run is not turned into a burst of particles.
     */
    public void clear() {
        mLastEmittedTime = 0;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * A rate of 0 makes the inverse Infinity, but the count computed in processNewEmission is then
     * always 0, so the inverse is never applied.
     */
    public void setRate(float rate) {
        mEmissionRate = rate;

        // An optimization so that we don't have to
        // do this division all the time
        mEmissionRateInverse = 1f / rate;
    }

    public void setSource(EmitterSource source) {
        mSource = source;
    }

    public EmitterSource getSource() {
        return mSource;
    }

    public void setVelocity(EmitterVelocity velocity) {
        mVelocity = velocity;
    }

    public EmitterVelocity getVelocity() {
        return mVelocity;
    }

    /**
     * A pooled particle is reused when one is available, and the factory is asked for a new one
     * only when the pool is empty. The list grows by exactly numberOfNewParticles.
     */
    private void addNewParticle(int numberOfNewParticles, long startTime, List<Particle> currentParticles, Pools
            .SimplePool<Particle> pool) {

        if (PatchProxy.isSupport(new Object[]{new Integer(numberOfNewParticles), new Long(startTime), currentParticles, pool}, this, changeQuickRedirect, false, 16430, new Class[]{int.class, long.class, List.class, Pools.SimplePool.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(numberOfNewParticles), new Long(startTime), currentParticles, pool}, this, changeQuickRedirect, false, 16430, new Class[]{int.class, long.class, List.class, Pools.SimplePool.class}, Void.TYPE);
        } else {
            for (int i = 0; i < numberOfNewParticles; i++) {
                Particle p = pool.acquire();

                if (p == null) {
                    p = mFactory.newParticle();
                }

                configureParicle(p, startTime);
                currentParticles.add(p);
            }
        }

    }

    private void configureParicle(Particle particle, long startTime) {

        if (PatchProxy.isSupport(new Object[]{particle, new Long(startTime)}, this, changeQuickRedirect, false, 16431, new Class[]{Particle.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{particle, new Long(startTime)}, this, changeQuickRedirect, false, 16431, new Class[]{Particle.class, Long.TYPE}, Void.TYPE);
        } else {
            // init runs on every particle, recycled or new, before its position, velocity and
            // start time are set.
            particle.init();

            // Position and velocity use separate random draws, so where a particle starts does not
            // fix its direction.
            PointF coord = mSource.getPosition(mRandom.nextFloat());
            particle.setSource(coord);

            PointF v = mVelocity.getVelocity(mRandom.nextFloat());
            particle.setVelocity(v);
            particle.setStartTime(startTime);
        }

    }

}
