/*
 * Task that sets the title bar's title to the activity's description, reaching the activity
 * through the activity field of AudienceWatchLiveAct$49.
 */
package com.bellaza.livecam.activities;

final class AudienceWatchLiveAct$49$1 implements Runnable {
    final AudienceWatchLiveAct$49 this$1;

    AudienceWatchLiveAct$49$1(AudienceWatchLiveAct$49 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        this.this$1.activity.titleBar.setTitle(this.this$1.activity.description);
    }
}
