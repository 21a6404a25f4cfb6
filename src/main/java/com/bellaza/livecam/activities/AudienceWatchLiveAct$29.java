/*
 * Click listener that passes liveBean.data.window.url to access$13100. None of liveBean, data or
 * window is null-checked, so all three must be set before a click.
 */
package com.bellaza.livecam.activities;

import android.view.View;

final class AudienceWatchLiveAct$29 implements View.OnClickListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$29(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onClick(View v) {
		AudienceWatchLiveAct.access$13100(this.this$0, this.this$0.liveBean.data.window.url);
	}
}
