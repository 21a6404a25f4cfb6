/*
 * Clears the loading state: it restores the loading text, strips the top frame and background,
 * hides loadingView and stops loadingFlipper.
 */
package com.bellaza.livecam.activities;

import com.bellaza.app.livecam.R;

final class AudienceWatchLiveAct$47 implements Runnable {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$47(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void run() {
		this.this$0.loadingText.setText(this.this$0.getResources().getText(R.string.live_loading_text));
		// Colour 0 is fully transparent, and resource 0 removes the background drawable.
		this.this$0.mRlTopFrame.setBackgroundColor(0);
		this.this$0.mBgLayout.setBackgroundResource(0);
		this.this$0.loadingView.setVisibility(8);
		this.this$0.loadingFlipper.stopFlipping();
	}
}
