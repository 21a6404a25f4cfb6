/*
 * Holds a player view's paused and loading flags and its start/pause icon resource, the three
 * values that BrandVideoPlayView.setmSavedState copies back into a view and its control.
 */
package com.bellaza.infashion.module.brand.views;

import com.meituan.robust.ChangeQuickRedirect;

public class PlayState {

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean mIsPaused;
    private boolean mIsLoading;

    //确保当前播放按钮图标显示正确。
    private int mStartPauseBtnRes;

    public PlayState(boolean isPaused,boolean isLoading, int startPauseBtnRes) {
        mIsPaused = isPaused;
        mIsLoading = isLoading;
        mStartPauseBtnRes = startPauseBtnRes;
    }

    public boolean ismIsPaused() {
        return mIsPaused;
    }

    public void setmIsPaused(boolean mIsPaused) {
        this.mIsPaused = mIsPaused;
    }

    public boolean ismIsLoading() {
        return mIsLoading;
    }

    public void setmIsLoading(boolean mIsLoading) {
        this.mIsLoading = mIsLoading;
    }

    /**
     * Returns whatever resource id was stored; no check is made on it here.
     */
    public int getmStartPauseBtnRes() {
        return mStartPauseBtnRes;
    }

    public void setmStartPauseBtnRes(int mStartPauseBtnRes) {
        this.mStartPauseBtnRes = mStartPauseBtnRes;
    }
}
