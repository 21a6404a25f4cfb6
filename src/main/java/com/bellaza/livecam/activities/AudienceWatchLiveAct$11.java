/*
 * Handles a single tap that sends a zan. It first hides the keyboard when isGiftShowing is set,
 * records statistics on the first play, and then forwards the tap to the activity.
 */
package com.bellaza.livecam.activities;

import android.content.ContentValues;
import android.view.View;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;

final class AudienceWatchLiveAct$11 implements View.OnClickListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$11(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void onClick(View v) {
		if (this.this$0.isGiftShowing) {
			CommentUtil.hideKeyboard(this.this$0);
			// Returning here skips both the statistics and the forwarded tap, so a tap while the
			// keyboard flag is set does nothing else.
			return;
		}
		// When isFirstPlay is true, access$7100 runs and the same event name is sent twice: once
		// to Umeng, and once posted with the current live_id and the logged-in user id.
		if (this.this$0.isFirstPlay) {
			AudienceWatchLiveAct.access$7100(this.this$0);
			StatisticsUtil.Umeng.onEvent(this.this$0.getString(R.string.um_broadcast_zan));
			ContentValues values = new ContentValues();
			values.put("live_id", this.this$0.mCurrentLiveId);
			values.put("user_id", LoginPrefs.getInstance(this.this$0).getLoginData().id);
			StatisticsUtil.post(this.this$0, this.this$0.getString(R.string.um_broadcast_zan), values);
		}
		// The tap reaches access$11900 with false only when continueZanView exists, is not in its
		// stop-click state and pendingOrientation is 0.
		if (this.this$0.continueZanView != null && !this.this$0.continueZanView.getIsStopClick() && this.this$0.pendingOrientation == 0) {
			AudienceWatchLiveAct.access$11900(this.this$0, false);
		}
	}
}
