/*
 * Reacts to player info events. It sets isReloading while buffering and calls the activity's
 * loading handlers, and access$10800 runs before every code is examined.
 */
package com.bellaza.livecam.activities;

import com.bellaza.infashion.lib.util.LogUtil;
import com.pili.pldroid.player.PLMediaPlayer;

final class AudienceWatchLiveAct$22 implements PLMediaPlayer.OnInfoListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$22(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final boolean onInfo(PLMediaPlayer mp, int arg1, int extra) {
		new StringBuilder("onInfo ").append(arg1).append(" ").append(extra);
		AudienceWatchLiveAct.access$10800();
		// Code 3 and code 702 call access$7600, and 702 also clears isReloading. Code 701 sets
		// isReloading and calls access$12700 with null. The other listed codes only log, and
		// unlisted codes do nothing beyond access$10800.
		switch (arg1) {
		case -1 :
			LogUtil.i(AudienceWatchLiveAct.TAG, "info =  + MEDIA_ERROR_UNKNOWN");
			break;
		case 3:
			LogUtil.i(AudienceWatchLiveAct.TAG, "info =  + MEDIA_INFO_VIDEO_RENDERING_START");
			AudienceWatchLiveAct.access$7600(this.this$0);
			break;
		case 702:
			LogUtil.i(AudienceWatchLiveAct.TAG, "info =  + MEDIA_INFO_BUFFERING_END");
			this.this$0.isReloading = false;
			AudienceWatchLiveAct.access$7600(this.this$0);
			break;
		case 701:
			LogUtil.i(AudienceWatchLiveAct.TAG, "info =  + MEDIA_INFO_BUFFERING_START");
			this.this$0.isReloading = true;
			AudienceWatchLiveAct.access$12700(this.this$0, null);
			break;
		case 10001:
			LogUtil.i(AudienceWatchLiveAct.TAG, "info =  + MEDIA_INFO_VIDEO_ROTATION_CHANGED");
			break;
		case 10002:
			LogUtil.i(AudienceWatchLiveAct.TAG, "info =  + MEDIA_INFO_AUDIO_RENDERING_START");
			break;
		}
		// Always returns false, whatever arg1 was.
		return false;
	}
}
