/*
 * Click listener that hides the scroll guide and re-enables vertical switching on
 * verticalSwitchView.
 */
package com.bellaza.livecam.activities;

import android.view.View;

final class AudienceWatchLiveAct$27 implements View.OnClickListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$27(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onClick(View v) {
		// Visibility 0 is VISIBLE and 8 is GONE. Switching is re-enabled even when the guide was
		// already hidden.
		if (this.this$0.scrollGuideView.getVisibility() == 0) {
			this.this$0.scrollGuideView.setVisibility(8);
		}
		this.this$0.verticalSwitchView.setDisableVerticalSwitch(false);
	}
}
