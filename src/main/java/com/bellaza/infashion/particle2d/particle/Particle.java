/*
 * A base for time-driven particles that move in a straight line from a source point at a set
 * velocity. applyUpdate advances the position for a given time stamp and returns false once the
 * life has passed. Before moving, it calls the updateVelocity hook; after moving, it hands
 * subclasses a progress fraction through updateInternal. draw forwards to drawInternal.
 * mLastTimeStamp marks whether the particle has been updated since init.
 */
package com.bellaza.infashion.particle2d.particle;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class Particle {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected PointF mSource; // 粒子的源点
    protected PointF mVelocity; // 粒子的速度
    protected long mLifeTime; // 粒子的生命周期
    protected long mStartTimeStamp; // 粒子创建的时间戳
    protected long mLastTimeStamp; // 上一次更新的时间戳
    protected long mCurrentTimeStamp; // 当前更新时间戳
    protected PointF mCurrentPosition; // 当前的位置

    public Particle() {
        mCurrentPosition = new PointF();
    }

    /**
     * A zero mLastTimeStamp makes the next applyUpdate place the particle from the source, so call
     * this before reusing a particle.
     */
    public void init() {
        mLastTimeStamp = 0;
    }

    public void setSource(PointF source) {
        this.mSource = source;
    }

    public PointF getSource() {
        return this.mSource;
    }

    public void setVelocity(PointF velocity) {
        this.mVelocity = velocity;
    }

    public PointF getVelocity() {
        return this.mVelocity;
    }

    public void setLifeTime(long lifeTime) {
        this.mLifeTime = lifeTime;
    }

    public long getLifeTime() {
        return this.mLifeTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTimeStamp = startTime;
    }

    public long getStartTime() {
        return this.mStartTimeStamp;
    }

    public boolean applyUpdate(long currentTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{currentTimeStamp}, this, changeQuickRedirect, false, 16448, new Class[]{long.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{currentTimeStamp}, this, changeQuickRedirect, false, 16448, new Class[]{long.class}, Boolean.TYPE)).booleanValue();
        }
        // The check is strict, so an update exactly at start + life still runs, with a progress of
        // exactly 1.
        if (currentTimeStamp > mStartTimeStamp + mLifeTime) {
            return false;
        }

        mCurrentTimeStamp = currentTimeStamp;
        // The velocity hook runs before the move, so a velocity changed here already applies to
        // this step's interval.
        updateVelocity();

        long timeInvertal;
        // With no earlier update, the position is absolute. Example: source (0,0), velocity
        // (0.1,0), start 1000 and now 1100 give x = 100 * 0.1 = 10.
        if (mLastTimeStamp == 0) {
            mCurrentPosition.x = mSource.x + (mCurrentTimeStamp - mStartTimeStamp) * mVelocity.x;
            mCurrentPosition.y = mSource.y + (mCurrentTimeStamp - mStartTimeStamp) * mVelocity.y;
        } else {
            // Later steps add to the last position. Continuing the example, the next step at 1150
            // adds 50 * 0.1, so x = 15.
            timeInvertal = (mCurrentTimeStamp - mLastTimeStamp);
            mCurrentPosition.x += timeInvertal * mVelocity.x;
            mCurrentPosition.y += timeInvertal * mVelocity.y;
        }

        // The progress is the elapsed share of the life. Example: 100 elapsed of a life of 1000
        // gives 0.1.
        updateInternal((mCurrentTimeStamp - mStartTimeStamp) * 1.0f / mLifeTime);
        mLastTimeStamp = mCurrentTimeStamp;
        return true;
    }

    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16449, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 16449, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        drawInternal(canvas);
    }

    public abstract void updateInternal(float percentage);

    public abstract void drawInternal(Canvas canvas);

    public void updateVelocity() {
        // 如若需实时改变速度，可在本重写本方法
    }
}
