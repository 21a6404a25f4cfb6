/*
 * Turns player error codes into fixed message strings passed to access$10000, after first calling
 * access$10800 for every error.
 */
package com.bellaza.livecam.activities;

import com.pili.pldroid.player.PLMediaPlayer;

final class AudienceWatchLiveAct$21 implements PLMediaPlayer.OnErrorListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$21(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final boolean onError(PLMediaPlayer mp, int errorCode) {
		AudienceWatchLiveAct.access$10800();
		// Each listed code selects its own message. Any code not listed, positive or negative,
		// falls through to the default message, so adding a case here only changes which text is
		// shown.
		switch (errorCode) {
		case -875574520:
			AudienceWatchLiveAct.access$10000("\u64ad\u653e\u8d44\u6e90\u4e0d\u5b58\u5728!");
			break;
		case -825242872:
			AudienceWatchLiveAct.access$10000("\u672a\u6388\u6743\uff0c\u64ad\u653e\u4e00\u4e2a\u7981\u64ad\u7684\u6d41!");
			break;
		case -541478725:
			AudienceWatchLiveAct.access$10000("\u7a7a\u7684\u64ad\u653e\u5217\u8868!");
			break;
		case -5:
			AudienceWatchLiveAct.access$10000("\u7f51\u7edc\u5f02\u5e38!");
			break;
		case -2:
			AudienceWatchLiveAct.access$10000("\u65e0\u6548\u7684 URL");
			break;
		case -111:
			AudienceWatchLiveAct.access$10000("\u670d\u52a1\u5668\u62d2\u7edd\u8fde\u63a5!");
			break;
		case -110:
			AudienceWatchLiveAct.access$10000("\u8fde\u63a5\u8d85\u65f6!");
			break;
		case -11:
			AudienceWatchLiveAct.access$10000("\u4e0e\u670d\u52a1\u5668\u8fde\u63a5\u65ad\u5f00!");
			break;
		case -2002:
			AudienceWatchLiveAct.access$10000("\u8bfb\u53d6\u6570\u636e\u8d85\u65f6!");
			break;
		case -2001:
			AudienceWatchLiveAct.access$10000("\u64ad\u653e\u5668\u51c6\u5907\u8d85\u65f6!");
			break;
		default:
			AudienceWatchLiveAct.access$10000("\u672a\u77e5\u9519\u8bef!");
			break;
		}
		// Always returns false, whichever code arrived and whichever message was chosen.
		return false;
	}
}
