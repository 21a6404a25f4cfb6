/*
 * A particle that draws a Drawable in a square around its current position, with the square
 * growing as the particle ages. It can also turn once onto a random heading near the end of its
 * life. setStartTime stores the turn time in mSecondTimeOffset. The base class's applyUpdate calls
 * updateVelocity on every step, which reads that offset through isSecondStage, and isUpdated
 * limits the turn to one. init resets the offset to -1, so it has to run before setStartTime or
 * the turn is lost.
 */
package com.bellaza.infashion.particle2d.particle;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class DrawableParticle extends Particle {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Drawable mDrawable;
    private Rect mRect;

    private int mSize;

    private long mSecondTimeOffset;

    /**
     * Set only by the constructor; when false, isSecondStage is false whatever the offset is.
     */
    private boolean hasSecondStage = false;

    private static float PI = (float) Math.PI;

    /**
     * Cleared by init and set on the first second-stage step, so generateRandomVelocity runs at
     * most once per life.
     */
    private boolean isUpdated;

    private static Random random = new Random();

    public DrawableParticle(Drawable drawable, long lifeTime, int size, boolean hasSecondStage) {
        mDrawable = drawable;
        mRect = new Rect();
        mSize = size;
        setLifeTime(lifeTime);
        this.hasSecondStage = hasSecondStage;
    }

    @Override
    public void init() {
        // When PatchProxy reports support for this method id, the call goes to accessDispatch and
        // the body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16442, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16442, new Class[]{}, Void.TYPE);
            return;
        }
        super.init();
        // -1 keeps isSecondStage false until setStartTime stores a positive offset.
        mSecondTimeOffset = -1;
        isUpdated = false;
    }

    @Override
    public void setStartTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{startTime}, this, changeQuickRedirect, false, 16443, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{startTime}, this, changeQuickRedirect, false, 16443, new Class[]{long.class}, Void.TYPE);
            return;
        }
        super.setStartTime(startTime);
        // Start times under 500 keep the -1 offset, so those particles never turn. Example: a life
        // of 1000 and a random value of 0.25 give 1000 - 40 = 960, so the turn comes 960 after the
        // start. A life of 160 or less can give an offset of zero or below, which isSecondStage
        // rejects.
        if (startTime >= 500) {
            mSecondTimeOffset = mLifeTime - (long) (160 * random.nextFloat());
        }
    }

    @Override
    public void updateInternal(float progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 16444, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 16444, new Class[]{float.class}, Void.TYPE);
            return;
        }
        // Example: mSize 20 at progress 0.5 gives 20 + 0.25 * 10 = 22.5, truncated to 22.
        int size = (int) (mSize + progress * progress * 10);
        // size / 2 is integer division, so an odd size of 23 gives a half of 11 and a drawn width
        // of 22.
        int left = (int) (mCurrentPosition.x - size / 2);
        int right = (int) (mCurrentPosition.x + size / 2);
        int top = (int) (mCurrentPosition.y - size / 2);
        int bottom = (int) (mCurrentPosition.y + size / 2);
        mRect.set(left, top, right, bottom);
        // drawInternal draws with whatever bounds the last update stored here.
        mDrawable.setBounds(mRect);
    }

    @Override
    public void drawInternal(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16445, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 16445, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        mDrawable.draw(canvas);
    }

    @Override
    public void updateVelocity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16446, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16446, new Class[]{}, Void.TYPE);
            return;
        }
        if (isSecondStage() && !isUpdated) {
            isUpdated = true;
            generateRandomVelocity();
        }
    }

    private boolean isSecondStage() {
        // Every part must hold: the stage is enabled, the offset is positive, and at least that
        // much time has passed since the start.
        return hasSecondStage && mCurrentTimeStamp >= mStartTimeStamp + mSecondTimeOffset && mSecondTimeOffset > 0;
    }

    private void generateRandomVelocity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16447, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16447, new Class[]{}, Void.TYPE);
            return;
        }
        // The angle is uniform in [0, 2π), so the new velocity always has length 0.5 per
        // time-stamp unit, since applyUpdate multiplies velocity by elapsed time.
        float angle = 2 * PI * random.nextFloat();
        mVelocity.x = (float) Math.cos(angle) * 0.5f;
        mVelocity.y = (float) Math.sin(angle) * 0.5f;
    }
}
