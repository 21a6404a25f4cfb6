/*
 * Thin wrapper over OverScroller in which each method passes its arguments straight through. Start
 * a fling or scroll, then call computeScrollOffset on every frame and read getCurrX and getCurrY
 * while it returns true.
 */
package com.bellaza.infashion.module.paster.custom.widget.cropper;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Scroller used by the sticker crop views for flings and bounce-backs, on OverScroller.
 */
public class ScrollerProxy {

	private final OverScroller mScroller;

	/**
	 * Private, so instances come only from getScroller, which makes a new scroller on every call.
	 */
	private ScrollerProxy(Context context) {
		mScroller = new OverScroller(context);
	}

	public static ScrollerProxy getScroller(Context context) {
		return new ScrollerProxy(context);
	}

	public boolean computeScrollOffset() {
		return mScroller.computeScrollOffset();
	}

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
		mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	/**
	 * overX and overY let the fling run that far past the bounds before it springs back.
	 */
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
			int overX, int overY) {
		mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		mScroller.startScroll(startX, startY, dx, dy, duration);
	}

	public void forceFinished(boolean finished) {
		mScroller.forceFinished(finished);
	}

	public int getCurrX() {
		return mScroller.getCurrX();
	}

	public int getCurrY() {
		return mScroller.getCurrY();
	}
}
