/*
 * Switches to the previous or next live in liveList when the sliding layout reports a finished
 * vertical pull. Each finished pull does the following: quits the current live, moves
 * currentLiveIndex with wrap-around, records the new live id, disables vertical switching, shows
 * the default background, and posts a runnable that starts the new live 200 ms later. The start
 * and end of a pull pause and resume the interaction frame.
 */
package com.bellaza.livecam.activities;

import com.bellaza.app.livecam.R;
import com.bellaza.livecam.bean.BeanLiveList;
import com.bellaza.livecam.views.SlidingLayout;

final class AudienceWatchLiveAct$53 implements SlidingLayout.VerticalPullCallBack {
    final AudienceWatchLiveAct activity;

    AudienceWatchLiveAct$53(AudienceWatchLiveAct watchLiveAct) {
        this.activity = watchLiveAct;
    }

    public final void onPullDownComplete() {
        this.activity.quitLive();
        // Adding the size before subtracting 1 keeps the result non-negative, because Java's % can
        // return negatives. With 5 lives and index 0, (0 + 5 - 1) % 5 = 4, which wraps to the last
        // live. liveList must not be empty, since its size is the divisor.
        this.activity.currentLiveIndex = (this.activity.currentLiveIndex + this.activity.liveList.size() - 1) % this.activity.liveList.size();
        this.activity.mCurrentLiveId = ((BeanLiveList.LiveInfo) this.activity.liveList.get(this.activity.currentLiveIndex)).live_id;
        // Vertical switching is turned off before the new live is started, so no second switch is
        // taken during the 200 ms wait.
        this.activity.drawerLayout.setDisableVerticalSwitch(true);
        this.activity.mBgLayout.setBackgroundResource(R.drawable.default_live_bg);
        this.activity.uiHandler.postDelayed(new AudienceWatchLiveAct$53$1(this), 200L);
    }

    public final void onPullUpComplete() {
        this.activity.quitLive();
        // With 5 lives, index 4 becomes (4 + 1) % 5 = 0, which wraps to the first live.
        this.activity.currentLiveIndex = (this.activity.currentLiveIndex + 1) % this.activity.liveList.size();
        this.activity.mCurrentLiveId = ((BeanLiveList.LiveInfo) this.activity.liveList.get(this.activity.currentLiveIndex)).live_id;
        this.activity.drawerLayout.setDisableVerticalSwitch(true);
        this.activity.mBgLayout.setBackgroundResource(R.drawable.default_live_bg);
        this.activity.uiHandler.postDelayed(new AudienceWatchLiveAct$53$2(this), 200L);
    }

    public final void onPullStart() {
        if(this.activity.mLiveInteractFrame != null) {
            this.activity.mLiveInteractFrame.pause();
        }
    }

    public final void onPullEnd() {
        if(this.activity.mLiveInteractFrame != null) {
            this.activity.mLiveInteractFrame.resume();
        }
    }
}
