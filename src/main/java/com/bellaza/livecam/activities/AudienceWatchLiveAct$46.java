/*
 * Shows a NetworkWarnDialog whose over button dismisses it and then, when mVideoView exists, stops
 * playback and finishes the activity.
 */
package com.bellaza.livecam.activities;

import android.view.View;

import com.bellaza.livecam.dialog.NetworkWarnDialog;

final class AudienceWatchLiveAct$46 implements Runnable {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$46(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void run() {
		final NetworkWarnDialog dialog = new NetworkWarnDialog(this.this$0);
		dialog.setOverClick(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				dialog.dismiss();
				// If mVideoView is null, the dialog closes but the activity stays open.
				if (AudienceWatchLiveAct$46.this.this$0.mVideoView != null) {
					AudienceWatchLiveAct$46.this.this$0.mVideoView.stopPlayback();
					AudienceWatchLiveAct$46.this.this$0.finish();
				}
			}
		});
		dialog.show();
	}
}
