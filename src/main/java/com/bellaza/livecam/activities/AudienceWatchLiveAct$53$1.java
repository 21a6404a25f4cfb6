/*
 * Runs on uiHandler 200 ms after a completed downward pull. It prepares and starts the newly
 * chosen live, then resumes the interaction frame if it exists.
 */
package com.bellaza.livecam.activities;

final class AudienceWatchLiveAct$53$1 implements Runnable {
    final AudienceWatchLiveAct$53 callBack;

    AudienceWatchLiveAct$53$1(AudienceWatchLiveAct$53 pullCallBack) {
        this.callBack = pullCallBack;
    }

    public final void run() {
        AudienceWatchLiveAct.initSwitchedLive(this.callBack.activity);
        AudienceWatchLiveAct.startSwitchedLive(this.callBack.activity);
        if(this.callBack.activity.mLiveInteractFrame != null) {
            this.callBack.activity.mLiveInteractFrame.resume();
        }

    }
}
