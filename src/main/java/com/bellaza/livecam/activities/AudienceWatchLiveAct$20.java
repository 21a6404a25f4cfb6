/*
 * When playback completes, calls access$10800 and then hands control to the activity's
 * resumePlayback.
 */
package com.bellaza.livecam.activities;

import com.pili.pldroid.player.PLMediaPlayer;

final class AudienceWatchLiveAct$20 implements PLMediaPlayer.OnCompletionListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$20(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onCompletion(PLMediaPlayer mp) {
		AudienceWatchLiveAct.access$10800();
		this.this$0.resumePlayback();
	}
}
