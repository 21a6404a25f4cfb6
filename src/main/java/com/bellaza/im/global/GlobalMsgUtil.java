/*
 * Turns socket payloads, which arrive as plain Objects, into EventBus events and shared counter
 * values. handleMessage takes either a wrapped global-latest response or bare global data. A
 * successful wrapped response gets the full dispatch. Bare data gets it only when the wire flag,
 * read at construction, is true; the IM-unread step runs in both cases. Counter strings are parsed
 * into ints and written to the static BigObject.GlobalMessage fields before events are posted, and
 * a bad number usually falls back to 0. The other handlers post live messages, acknowledge pushed
 * notifications, and pass upgrade or patch payloads to their managers.
 */
package com.bellaza.im.global;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.coldfix.UpgradeManager;
import com.bellaza.im.event.UpdateIMMsgEvent;
import com.bellaza.infashion.lib.bean.BeanNotifyMsg;
import com.bellaza.infashion.lib.bean.BeanSocketConnectionStatus;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.busevent.live.DispatchLiveMsgEvent;
import com.bellaza.infashion.lib.busevent.main.GlobalARMsgEvent;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.busevent.main.GlobalUserMessageUpdateEvent;
import com.bellaza.infashion.lib.event.GlobalUpdateFansCountEvent;
import com.bellaza.infashion.lib.event.GlobalUpdateFriendsCountEvent;
import com.bellaza.infashion.lib.event.InternalNotifyEvent;
import com.bellaza.infashion.lib.event.UpdateVisitorsEvent;
import com.bellaza.infashion.lib.event.socketevents.ShowConnStatusEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ChannelUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.lib.comm.robust.HotFixManager;
import com.bellaza.lib.comm.robust.RobustPatchInfo;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.event.SendMsgEvent;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;

import net.jaltador.small.Smaller;
import net.jaltador.small.util.FormatLog;

import org.greenrobot.eventbus.EventBus;

public class GlobalMsgUtil {
	/**
	 * Held softly so the context can be collected; get() may then return null, which handleColdFix
	 * and handleHotFix check before use.
	 */
	private SoftReference<Context> mContextRef;
	/**
	 * Read once in the constructor from the login prefs' initial data, so later changes to that
	 * value are not seen by this instance.
	 */
	private boolean wire=false;

	public GlobalMsgUtil(Context context) {
		mContextRef = new SoftReference<Context>(context);
		wire =	LoginPrefs.getInstance(context).getInitialData().wire;
	}

	/**
	 * The cast is unchecked: a payload of another type throws ClassCastException, and a null
	 * payload fails on data.status.
	 */
	public void handleSDKMessage(Object result) {
		BeanSocketConnectionStatus data = (BeanSocketConnectionStatus) result;
		EventBus.getDefault().post(new ShowConnStatusEvent(data.status, data.dest));
	}

	/** 处理全局数据 */
	public void handleMessage(Object result) {
		// A null payload is ignored silently.
		if (result == null){
			return;
		}
		BeanGlobalLatest.BeanGlobalData data = null;
		if(result instanceof BeanGlobalLatest) {
			BeanGlobalLatest beanGlobalLatest = (BeanGlobalLatest)result;
			// A response with succ false posts nothing, not even the IM unread count.
			if(beanGlobalLatest.succ) {
				data = beanGlobalLatest.data;
				dispatchGlobalData(beanGlobalLatest.data);
				postImUnread(data);
			}
		} else if (result instanceof BeanGlobalLatest.BeanGlobalData) {
			data = (BeanGlobalLatest.BeanGlobalData)result;
			// Bare data skips the full dispatch unless wire is set, but still reaches postImUnread
			// below.
			if (wire){
				dispatchGlobalData(data);
			}
			postImUnread(data);
		}

	}

	/**
	 * Events reach subscribers in this order, and each step returns early on its own missing
	 * fields without stopping the others.
	 */
	private void dispatchGlobalData(BeanGlobalLatest.BeanGlobalData data) {
		postVisitors(data);
		postUserMessage(data);
		postFeedCounts(data);
		postFriendsCount(data);
		postNoticeCounts(data);
		postFansCount(data);
		postArMsg(data);
	}

	private void postFansCount(BeanGlobalLatest.BeanGlobalData data) {
		if(data == null){
			return;
		}
		try {
			int fansCount = 0;
			// Empty or null gives 0, but a non-numeric string throws before the event is built, so
			// no fans event is posted for that payload.
			fansCount = TextUtils.isEmpty(data.new_fans_count) ? 0 : Integer.valueOf(data.new_fans_count);

			GlobalUpdateFansCountEvent event = new GlobalUpdateFansCountEvent();
			event.newFansCount = fansCount;
			EventBus.getDefault().post(event);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	//发送添加红包雨活动
	private void postArMsg(BeanGlobalLatest.BeanGlobalData data) {
		if(data == null){
			return;
		}

		// Posted for every non-null data, with both flags passed through unchanged.
		GlobalARMsgEvent redPacketRainEvent = new GlobalARMsgEvent(data.is_start_red_packet_rain, data.is_start_fireworks);
		EventBus.getDefault().post(redPacketRainEvent);

	}

	private void postNoticeCounts(BeanGlobalLatest.BeanGlobalData data) {
		// Without a notice block the static counters keep their previous values and no count event
		// is posted.
		if(data == null || data.user_notice_count == null){
			return;
		}
		int zanCount;
		try{
			// Each field is parsed in its own try, so one bad field zeroes only itself: zan "3"
			// with comment "x" gives 3 and 0.
			zanCount = TextUtils.isEmpty(data.user_notice_count.zan) ? 0:Integer.valueOf(data.user_notice_count.zan);
		} catch (NumberFormatException e){
			e.printStackTrace();
			zanCount = 0;
		}

		int commentCount;
		try{
			commentCount = TextUtils.isEmpty(data.user_notice_count.comment) ? 0:Integer.valueOf(data.user_notice_count.comment);
		} catch (NumberFormatException e){
			e.printStackTrace();
			commentCount = 0;
		}

		int pokeCount;
		try {
			pokeCount = TextUtils.isEmpty(data.user_notice_count.poke) ? 0:Integer.valueOf(data.user_notice_count.poke);
		} catch (NumberFormatException e){
			e.printStackTrace();
			pokeCount = 0;
		}

		int watchCount;
		try {
			watchCount = TextUtils.isEmpty(data.user_notice_count.watch) ? 0:Integer.valueOf(data.user_notice_count.watch);
		} catch (NumberFormatException e){
			e.printStackTrace();
			watchCount = 0;
		}

		int topicCount;
		try {
			topicCount = TextUtils.isEmpty(data.user_notice_count.topic) ? 0:Integer.valueOf(data.user_notice_count.topic);
		} catch (NumberFormatException e){
			e.printStackTrace();
			topicCount = 0;
		}

		int sysCount;
		try {
			sysCount = TextUtils.isEmpty(data.user_notice_count.sys_count) ? 0:Integer.valueOf(data.user_notice_count.sys_count);
		} catch (NumberFormatException e){
			e.printStackTrace();
			sysCount = 0;
		}
        // Starts at 0 and the catch leaves it there, which matches the explicit reset used for the
        // other fields.
        int giftCount = 0;
        try {
            giftCount = TextUtils.isEmpty(data.user_notice_count.gift) ? 0:Integer.valueOf(data.user_notice_count.gift);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

		// For example zan "2", comment "1", sys_count "4" and the rest empty gives a total of 7.
		int totalCount = zanCount + commentCount + pokeCount + watchCount + topicCount + sysCount + giftCount;
		BigObject.GlobalMessage.totalCount = totalCount;
		BigObject.GlobalMessage.zanCount = zanCount;
		BigObject.GlobalMessage.commentCount = commentCount;
		BigObject.GlobalMessage.pokeCount = pokeCount;
		BigObject.GlobalMessage.watchCount = watchCount;
		BigObject.GlobalMessage.topicCount = topicCount;
		BigObject.GlobalMessage.sysCount = sysCount;
		BigObject.GlobalMessage.giftCount = giftCount;


		// Zero still passes, so an all-empty block posts a type 1 event. Chat message and request
		// counts from the message center are added, so a total of 7 with 3 chats and 1 request
		// posts 11.
		if (totalCount >= 0) {
			int lowVersionChatMsgCount  = UCInit.getInstance().getMessageCenter().getChatMsgCount();
			int lowVersionChatRequestCount = UCInit.getInstance().getMessageCenter().getChatRequestCount();
			GlobalCountUpdateEvent event =new  GlobalCountUpdateEvent(1, totalCount + lowVersionChatMsgCount + lowVersionChatRequestCount);
			EventBus.getDefault().post(event);
		}
	}

	private void postFriendsCount(BeanGlobalLatest.BeanGlobalData data) {
		// An empty total suppresses the whole friends event and leaves newFriendCount unchanged,
		// even if the c and w counts are present.
		if(data == null || TextUtils.isEmpty(data.new_friend_count)){
			return;
		}
		int totalFriendsCount;
		try {
			totalFriendsCount = Integer.valueOf(data.new_friend_count);
		} catch (NumberFormatException e){
			e.printStackTrace();
			totalFriendsCount = 0;
		}
		// Stored before the c and w counts are parsed, so it holds the total even if those fail.
		BigObject.GlobalMessage.newFriendCount = totalFriendsCount;

		int cFriendsCount;
		try{
			cFriendsCount = !TextUtils.isEmpty(data.new_c_friend_count) ? Integer.valueOf(data.new_c_friend_count) : 0;
		} catch (NumberFormatException e){
			e.printStackTrace();
			cFriendsCount = 0;
		}

		int wFriendsCount;
		try{
			wFriendsCount = !TextUtils.isEmpty(data.new_w_friend_count) ? Integer.valueOf(data.new_w_friend_count) : 0;
		} catch (NumberFormatException e){
			e.printStackTrace();
			wFriendsCount = 0;
		}

		GlobalUpdateFriendsCountEvent event = new GlobalUpdateFriendsCountEvent();
		event.totalFriendsCount = totalFriendsCount;
		event.cFriendsCount = cFriendsCount;
		event.wFriendsCount = wFriendsCount;
		EventBus.getDefault().post(event);
	}

	private void postFeedCounts(BeanGlobalLatest.BeanGlobalData data) {
		// With no feed_count only the interest event (type 2) can be posted. count stays -1 when
		// the interest count is missing too, so nothing is posted.
		if (data == null || data.feed_count == null) {
			int count = -1;
			if(data == null || data.interest_feed_count == null){
				count = -1;
			}else{
				try {
					count = Integer.valueOf(data.interest_feed_count);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					count = 0;
				}
			}

			if (count >= 0) {
				GlobalCountUpdateEvent event = new GlobalCountUpdateEvent(2, count);
				if(data != null &&  data.new_feed != null){
					event.interest = data.new_feed.subscribe;
				}
				// The total is just the interest count here, since there is no feed count to add;
				// interest "5" posts count 5 with total 5.
				event.setTotalCount(0 + count);

				EventBus.getDefault().post(event);
				BigObject.GlobalMessage.interestFeedCound = count;
			}
			return;
		}

		int feedCount;
		try {
			feedCount = Integer.valueOf(data.feed_count);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			feedCount = 0;
		}

		// Both events carry the same combined total: feed "4" and interest "6" post type 0 with 4
		// and type 2 with 6, each with total 10.
		int totalCount = feedCount;
		int interestCount = 0;
		if(data.interest_feed_count == null){
			// -1 marks the interest count as absent, so the type 2 event below is skipped and the
			// total stays equal to feedCount.
			interestCount = -1;
		}else{
			try {
				interestCount = Integer.valueOf(data.interest_feed_count);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				interestCount = 0;
			}
			totalCount += interestCount;
		}

		if (feedCount >= 0) {
			GlobalCountUpdateEvent event =new  GlobalCountUpdateEvent(0, feedCount);
			// The friend flag is copied only when new_feed is present; otherwise the event keeps
			// its default.
			if(data != null &&  data.new_feed != null){
				event.friend = data.new_feed.friend;
			}
			event.setTotalCount(totalCount);
			EventBus.getDefault().post(event);
			BigObject.GlobalMessage.feedCound = feedCount;

		}
		if (interestCount >= 0) {
			GlobalCountUpdateEvent event = new  GlobalCountUpdateEvent(2, interestCount);
			if(data != null && data.new_feed != null) {
				event.interest = data.new_feed.subscribe;
			}
			event.setTotalCount(totalCount);
			EventBus.getDefault().post(event);
			BigObject.GlobalMessage.interestFeedCound = interestCount;
		}
	}

	private void postUserMessage(BeanGlobalLatest.BeanGlobalData data) {
		// A message, a source user and counter info are all required; if any is missing, no event
		// is posted.
		if(data == null || data.message == null || data.source_user == null || data.counter_info == null) {
			return;
		}
		String msgType=data.message.type;
		String avatar=data.source_user.avatar;
		GlobalUserMessageUpdateEvent event = new GlobalUserMessageUpdateEvent();
		event.avatar = avatar;
		event.totalCount = data.counter_info;
		event.type = msgType;
		// The action is copied only for gift messages; other types leave it unset.
		if("gift".equals(data.message.type)) {
			event.action = data.message.action;
		}
		EventBus.getDefault().post(event);
	}

	private void postImUnread(BeanGlobalLatest.BeanGlobalData data) {
		// When InIMUtil.useHX reports true for the context, the unread count is neither posted nor
		// saved.
		if (data == null || InIMUtil.useHX(mContextRef.get()))
			return;
		GlobalUserMessageUpdateEvent event = new GlobalUserMessageUpdateEvent();
		event.type = "quick_message_type_communication";
		event.totalCount = data.im_msg_unread;

		// An empty unread value posts no event, yet it is still written to the prefs below,
		// replacing the stored value.
		if(!TextUtils.isEmpty(data.im_msg_unread)) {
			EventBus.getDefault().post(event);
		}

		// The value is first set on the in-memory global data and then persisted by
		// saveGlobalDataToSp, so both calls are needed, in this order.
		GlobalPrefs.getInstance(mContextRef.get()).getGlobalData().unread_count = data.im_msg_unread;
		GlobalPrefs.getInstance(mContextRef.get()).saveGlobalDataToSp();
		if(!TextUtils.isEmpty(data.im_msg_unread)) {
			EventBus.getDefault().post(new UpdateIMMsgEvent(data.im_msg, data.im_msg_unread));
		}
	}

	private void postVisitors(BeanGlobalLatest.BeanGlobalData data) {
		// A missing visitor block posts nothing.
		if(data==null||data.visitor==null)
			return;
		EventBus.getDefault().post(new UpdateVisitorsEvent(data.visitor));
	}

	public void handleInLiveMsg(Object result){
		// Any payload that is not a live message list is ignored.
		if (!(result instanceof BeanBaseLiveMsg.BeanLiveMsg)) {
			return;
		}
		BeanBaseLiveMsg.BeanLiveMsg beanLiveMsg = (BeanBaseLiveMsg.BeanLiveMsg) result;

		List<BeanBaseLiveMsg.BeanDataLiveMsg> msgList = beanLiveMsg.msg_list;
		if(msgList == null || msgList.isEmpty()){
			return;
		}
		//去掉自己发出的类型为1的消息
		for(Iterator<BeanBaseLiveMsg.BeanDataLiveMsg> iterator = msgList.iterator(); iterator.hasNext();){
			BeanBaseLiveMsg.BeanDataLiveMsg beanDataLiveMsg = iterator.next();
			// Iterator.remove lets the payload's own msg_list be changed during the loop. Only
			// type "1" messages whose from_id equals the logged-in user's id are dropped.
			if("1".equals(beanDataLiveMsg.type) && LoginPrefs.getInstance(mContextRef.get()).getLoginData().id.equals(beanDataLiveMsg.from_id)){
				iterator.remove();
			}
		}

		// Posted even if every message was removed, in which case subscribers receive an empty
		// list.
		EventBus.getDefault().post(new DispatchLiveMsgEvent(msgList));
	}

	/** 收到推送消息时 给服务器回执 */
	public void handleNotifyMsg(Object result){
		if(!(result instanceof BeanNotifyMsg)){
			return;
		}
		BeanNotifyMsg beanNotifyMsg = (BeanNotifyMsg) result;
		// The acknowledgement echoes the payload and sequence number. It is serialized by fastjson
		// and sent as "notifyFeedback" on "notifycenter" before the notice is dispatched
		// internally.
		BeanNotifyReq beanNotifyReq = new BeanNotifyReq();
		beanNotifyReq.payload = beanNotifyMsg.payload;
		beanNotifyReq.seq_no = beanNotifyMsg.seqNo;
		EventBus.getDefault().post(new SendMsgEvent("notifyFeedback", JSON.toJSONString(beanNotifyReq), "notifycenter"));

		/** 分发内部通知消息 */
		EventBus.getDefault().post(new InternalNotifyEvent(beanNotifyMsg));

	}

	/**
	 * fastjson uses these field names as JSON keys, so renaming them changes what the server
	 * receives.
	 */
	public static class BeanNotifyReq{
		public String payload;
		public String seq_no;
	}

	/** 收到socket的bundle升级信息 */
	public void handleColdFix(Object result) {
		// Runs only when Smaller is enabled and the payload is an upgrade info; anything else is
		// dropped.
		if (!Smaller.sIsSmallEnable || !(result instanceof UpgradeManager.UpgradeInfo))
			return;
		final UpgradeManager.UpgradeInfo upgradeInfo = (UpgradeManager.UpgradeInfo) result;
		if(mContextRef.get() == null){
			return;
		}
		ContentValues contentValues = new ContentValues();
		// The statistic is posted on receipt, before the upgrade runs, so it counts deliveries
		// over the long connection, not successful upgrades.
		contentValues.put(UpgradeManager.BUNDLE_PATCH_ID, Long.valueOf(upgradeInfo.patch_id));
		// bundle长连接推送成功率
		StatisticsUtil.post(mContextRef.get(), R.string.um_upgrade_bundle_long_connect_success, contentValues);
		UpgradeManager.getInstance(mContextRef.get()).upgradeBundles(upgradeInfo, new UpgradeManager.OnUpgradeListener() {
			@Override
			public void onUpgrade(boolean success) {
				if (success) {
					FormatLog.w("UpgradeManager", "bundle is fix!");
				} else {
					FormatLog.w("UpgradeManager", "bundle fix failed!");
				}
			}
		});
	}

	/** 收到socket热更新信息 */
	public void handleHotFix(Object result) {
		if (!(result instanceof RobustPatchInfo.PatchData) || mContextRef.get() == null)
			return;
		RobustPatchInfo.PatchData patchData = (RobustPatchInfo.PatchData)result;
		// The patch starts only if HotFixManager enables the app's channel; otherwise the payload
		// is dropped silently.
		String channel = ChannelUtil.getChannelInfo(mContextRef.get());
		// 渠道号在开关配置中
		if(HotFixManager.getInstance(mContextRef.get()).isChannelEnable(channel)) {
			// 开启热更新
			HotFixManager.getInstance(mContextRef.get()).startFixFromSocket(patchData);
		}
	}

}
