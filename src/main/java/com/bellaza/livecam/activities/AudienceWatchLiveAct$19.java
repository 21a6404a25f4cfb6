/*
 * Runs when the player has prepared its source.
 */
package com.bellaza.livecam.activities;

import com.pili.pldroid.player.PLMediaPlayer;

final class AudienceWatchLiveAct$19 implements PLMediaPlayer.OnPreparedListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$19(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onPrepared(PLMediaPlayer mp) {
		// Playback starts only if the activity is not paused. For mPlayType 1 the replay danmaku
		// loads from mSubTitlePath, and access$10800 is called in every case.
		if (!this.this$0.paused) {
			this.this$0.mVideoView.start();
		}
		if (this.this$0.mPlayType == 1) {
			this.this$0.mReplayInteractFrame.startReplayDanmaku(this.this$0.mSubTitlePath);
		}
		AudienceWatchLiveAct.access$10800();
	}
}
