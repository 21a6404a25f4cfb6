/*
 * Stores the new video size on the activity and adjusts how frames wider than they are tall are
 * displayed.
 */
package com.bellaza.livecam.activities;

import com.pili.pldroid.player.PLMediaPlayer;

final class AudienceWatchLiveAct$24 implements PLMediaPlayer.OnVideoSizeChangedListener {

	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$24(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {

		this.this$0.videoWidth = width;
		this.this$0.videoHeight = height;
		// With streamType "2", a wider frame sets display aspect ratio 1. With a null streamType,
		// a wider frame rotates the display by 270, so 1280x720 rotates but 720x1280 does not. Any
		// other streamType changes only the stored size.
		if(this.this$0.streamType != null){
			if("2".equals(this.this$0.streamType)){
				if(this.this$0.videoWidth > this.this$0.videoHeight) this.this$0.mVideoView.setDisplayAspectRatio(1);
			}
		}else {
			if(this.this$0.videoWidth > this.this$0.videoHeight) this.this$0.mVideoView.setDisplayOrientation(270);
		}
	}
}
