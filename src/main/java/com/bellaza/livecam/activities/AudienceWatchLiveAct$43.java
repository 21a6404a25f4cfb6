/*
 * Handles the online-user query response by refreshing the avatar list, hot count, user counts,
 * zan count, seed chat messages and heartbeat settings. Both success and failure call access$8500
 * first. When mPlayType is 0, the work goes through mLiveInteractFrame; when it is 1, only the hot
 * count on avatarInfoView changes. User counts and heartbeat settings are updated for either play
 * type.
 */
package com.bellaza.livecam.activities;

import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.livecam.bean.BeanBaseQueryOnlineUserData;

import java.util.ArrayList;
import java.util.List;

final class AudienceWatchLiveAct$43 implements HttpCore.OnCompleteListener {
	final AudienceWatchLiveAct this$0;

	AudienceWatchLiveAct$43(AudienceWatchLiveAct this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void doSuccess(Object response) {
		AudienceWatchLiveAct.access$8500(this.this$0);
		// A null response, succ false or null data ends the handler with nothing changed beyond
		// access$8500.
		if (response != null) {
			BeanBaseQueryOnlineUserData onlineBean = (BeanBaseQueryOnlineUserData) response;
			if (onlineBean.succ) {
				if (onlineBean.data != null) {
					if (this.this$0.mPlayType == 0) {
						List<BeanBaseQueryOnlineUserData.BeanItemQueryOnlineUser> userList = onlineBean.data.user_list;
						if (this.this$0.mLiveInteractFrame != null) {
							// userList passes through access$10700 before it becomes the avatar
							// list.
							this.this$0.setLiveOnLineAvatarList(AudienceWatchLiveAct.access$10700(this.this$0, userList));
						}
						this.this$0.showHotInfo(onlineBean.data.hottemp_num);
					}
					// Current and total user counts are updated for every play type.
					AudienceWatchLiveAct.access$11100(this.this$0, onlineBean.data.curr_user_num, onlineBean.data.all_user_num);
					if (this.this$0.mPlayType == 0) {
						if (this.this$0.mLiveInteractFrame != null) {
							// zanNum changes only when zan_num is non-empty and all digits: "120"
							// gives 120, while "1.2k" keeps the old value. A digit string beyond
							// the int range makes parseInt throw.
							if (!TextUtils.isEmpty(onlineBean.data.zan_num) && TextUtils.isDigitsOnly(onlineBean.data.zan_num)) {
								this.this$0.zanNum = Integer.valueOf(Integer.parseInt(onlineBean.data.zan_num));
							}
							// The chat list is seeded with one or two messages: a type "1106"
							// message carrying welcomeText when it is non-empty, then always a
							// type "1003" message under the logged-in user's name.
							List<BeanBaseLiveMsg.BeanDataLiveMsg> msgs = new ArrayList<>();
							BeanBaseLiveMsg.BeanDataLiveMsg beanDataLiveMsg = new BeanBaseLiveMsg.BeanDataLiveMsg<>();
							if (!TextUtils.isEmpty(this.this$0.welcomeText)) {
								beanDataLiveMsg.from_name = LoginPrefs.getInstance(this.this$0).getLoginData().name;
								beanDataLiveMsg.text = this.this$0.welcomeText;
								beanDataLiveMsg.type = "1106";
								msgs.add(beanDataLiveMsg);
							}
							// A new bean is needed here because the first one may already be in
							// msgs.
							beanDataLiveMsg = new BeanBaseLiveMsg.BeanDataLiveMsg<>();
							beanDataLiveMsg.from_name = LoginPrefs.getInstance(this.this$0).getLoginData().name;
							beanDataLiveMsg.type = "1003";
							msgs.add(beanDataLiveMsg);
							this.this$0.mLiveInteractFrame.setLiveChatList(msgs);
						}
					} else if (this.this$0.mPlayType == 1 && this.this$0.mReplayInteractFrame != null && !TextUtils.isEmpty(onlineBean.data.hottemp_num)) {
						this.this$0.avatarInfoView.setHotCount(onlineBean.data.hottemp_num);
					}
					// The interval is multiplied by 1000, so "30" gives 30000. A null or
					// non-numeric value throws, is printed, and skips both heartBeatEnabled and
					// access$11600.
					try {
						this.this$0.heartBeatInterval = Integer.valueOf(onlineBean.data.im_heartbeat_interval).intValue() * 1000;
						this.this$0.heartBeatEnabled = onlineBean.data.im_heartbeat_switch;
						AudienceWatchLiveAct.access$11600(this.this$0);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
			}
		}
	}

	@Override
	public final void doFailure(int errorCode, String errorMessage) {
		// On failure only access$8500 runs, and all other state stays as it was.
		AudienceWatchLiveAct.access$8500(this.this$0);
	}
}
