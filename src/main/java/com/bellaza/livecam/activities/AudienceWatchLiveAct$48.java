/*
 * Processes the live list response. It stores liveList, decides whether vertical switching between
 * lives is allowed, finds the current live's position, and saves any new tip text. Failures are
 * ignored, which leaves the earlier state in place.
 */
package com.bellaza.livecam.activities;

import android.text.TextUtils;

import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.livecam.bean.BeanLiveList;

final class AudienceWatchLiveAct$48 implements HttpCore.OnCompleteListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$48(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void doSuccess(Object response) {
		// Responses that are not a BeanLiveList, including null, are ignored, as are a false succ
		// and null data.
		if (response instanceof BeanLiveList) {
			BeanLiveList liveListBean = (BeanLiveList) response;
			if (liveListBean.succ && liveListBean.data != null) {
				if (liveListBean.data.items != null) {
					this.this$0.liveList = liveListBean.data.items;
					// Switching needs at least two lives; a single entry or null items disables
					// it.
					if (this.this$0.liveList.size() > 1) {
						this.this$0.canVerticalSwitch = true;
						this.this$0.verticalSwitchView.setDisableVerticalSwitch(false);
						// The vertical-scroll guide is shown only while the
						// isLiveFirstVerticalScrollGuide flag is set.
						if (LoginPrefs.getInstance(this.this$0.getApplicationContext()).getAppGuideData().isLiveFirstVerticalScrollGuide) {
							AudienceWatchLiveAct.access$13600(this.this$0);
						}
						// A linear search compares each live_id with mCurrentLiveId. The first
						// match sets liveIndex and currentLive; if nothing matches, both keep
						// their previous values. A null live_id throws.
						int i = 0;
						while (i < this.this$0.liveList.size()) {
							if (((BeanLiveList.LiveInfo) this.this$0.liveList.get(i)).live_id.equals(this.this$0.mCurrentLiveId)) {
								this.this$0.liveIndex = i;
								this.this$0.currentLive = (BeanLiveList.LiveInfo) this.this$0.liveList.get(i);
								break;
							}
							i++;
						}
					} else {
						this.this$0.verticalSwitchView.setDisableVerticalSwitch(true);
						this.this$0.canVerticalSwitch = false;
					}
				} else {
					this.this$0.verticalSwitchView.setDisableVerticalSwitch(true);
					this.this$0.canVerticalSwitch = false;
				}
				// tipText keeps its previous value when new_tips is null or empty.
				if (!TextUtils.isEmpty(liveListBean.data.new_tips)) {
					this.this$0.tipText = liveListBean.data.new_tips;
				}
			}
		}
	}

	@Override
	public final void doFailure(int errorCode, String errorMessage) {
	}
}
