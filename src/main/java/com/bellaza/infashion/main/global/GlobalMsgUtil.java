/*
 * Turns parsed server push payloads into EventBus events and shared counters. MsgHandler parses
 * each socket message by service and type, then calls one of the public handle methods here;
 * handleMessage also accepts a full BeanGlobalLatest, the type GlobalRequest has its response
 * parsed into. For global data, handle sends the payload through the visitor, quick message, feed,
 * new friend, notice, fans and AR handlers, and each posts its own event. handleImMsg runs
 * separately and also saves the IM unread count to GlobalPrefs. Notice, friend and feed counts are
 * also written into static BigObject.GlobalMessage fields, so each new payload overwrites the
 * previous values.
 */
package com.bellaza.infashion.main.global;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.main.R;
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
import com.bellaza.infashion.lib.event.UpdateRealTimeUserEvent;
import com.bellaza.infashion.lib.event.UpdateVisitorsEvent;
import com.bellaza.infashion.lib.event.socketevents.ShowConnStatusEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.lib.in.delegate.event.SendMsgEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jaltador.small.Smaller;
import net.jaltador.small.util.FormatLog;

public class GlobalMsgUtil {
    /**
     * Held through a SoftReference so the context can still be reclaimed; get() may then return
     * null, and only handleColdFix checks for that before use.
     */
    private SoftReference<Context> mWeakContext;
    /**
     * Read once at construction from the login initial data. When false, a socket-pushed
     * BeanGlobalData skips handle, so only handleImMsg runs for it.
     */
    private boolean mWire;

    public GlobalMsgUtil(Context context) {
        mWeakContext = new SoftReference<Context>(context);
        mWire = LoginPrefs.getInstance(context).getInitialData().wire;
    }

    /**
     * The unchecked cast assumes the caller already parsed a BeanSocketConnectionStatus; any other
     * non-null type throws ClassCastException. Status and dest are passed through unchanged.
     */
    public void handleSDKMessage(Object obj) {
        BeanSocketConnectionStatus beanSocketConnectionStatus = (BeanSocketConnectionStatus) obj;
        ShowConnStatusEvent showConnStatusEvent = new ShowConnStatusEvent(beanSocketConnectionStatus.status, beanSocketConnectionStatus.dest);
        EventBus.getDefault().post(showConnStatusEvent);
    }

    /**
     * A BeanGlobalLatest is processed only when succ is true, and then both handle and handleImMsg
     * run whatever mWire is. A bare BeanGlobalData runs handle only when mWire is set, but
     * handleImMsg runs regardless. Null and any other type are ignored.
     */
    public void handleMessage(Object obj) {
        if (obj != null) {
            if (obj instanceof BeanGlobalLatest) {
                BeanGlobalLatest beanGlobalLatest = (BeanGlobalLatest) obj;
                if (beanGlobalLatest.succ) {
                    handle(beanGlobalLatest.data);
                    handleImMsg(beanGlobalLatest.data);
                }
            } else if(obj instanceof BeanGlobalLatest.BeanGlobalData) {
                BeanGlobalLatest.BeanGlobalData beanGlobalData = (BeanGlobalLatest.BeanGlobalData) obj;
                if (mWire) {
                    handle(beanGlobalData);
                }
                handleImMsg(beanGlobalData);
            }
        }
    }

    /**
     * Each sub-handler checks for null itself, so a null payload posts no events. They run in this
     * fixed order, which is the order in which their events reach subscribers.
     */
    private void handle(BeanGlobalLatest.BeanGlobalData beanGlobalData) {
        handleVisitors(beanGlobalData);
        handleQuickMsg(beanGlobalData);
        handleFriends(beanGlobalData);
        handleNewFriends(beanGlobalData);
        handleUserCenter(beanGlobalData);
        handleFans(beanGlobalData);
        handleARMsg(beanGlobalData);
    }

    private void handleFans(BeanGlobalLatest.BeanGlobalData beanGlobalData) {
        int fansCount;

        try {
            if (beanGlobalData != null) {
                // An empty or null string counts as 0, so an event is still posted. A non-numeric
                // value throws and jumps to the catch, and then no event is posted at all. For
                // example, "12" posts 12, "" posts 0 and "abc" posts nothing.
                fansCount = TextUtils.isEmpty(beanGlobalData.new_fans_count) ? 0 : Integer.valueOf(beanGlobalData.new_fans_count);

                GlobalUpdateFansCountEvent event = new GlobalUpdateFansCountEvent();
                event.newFansCount = fansCount;
                EventBus.getDefault().post(event);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     *  处理新的后台 推送 增加下雨和放烟花
     * @param beanGlobalData
     */
    private void handleARMsg(BeanGlobalLatest.BeanGlobalData beanGlobalData){
        // Posted for every non-null payload, with both flags passed through unchanged, so
        // subscribers also see when neither effect is requested.
        if(beanGlobalData!=null){
            EventBus.getDefault().post(new GlobalARMsgEvent(beanGlobalData.is_start_red_packet_rain,beanGlobalData.is_start_fireworks));
        }
    }


    /**
     * Parses seven notice counters and stores them in BigObject.GlobalMessage. It then posts a
     * type 1 GlobalCountUpdateEvent whose count also includes unread chat messages and chat
     * requests from the message center. Each counter has its own try, so one bad value becomes 0
     * without affecting the others.
     */
    private void handleUserCenter(BeanGlobalLatest.BeanGlobalData beanGlobalData) {
        if (beanGlobalData != null && beanGlobalData.user_notice_count != null) {
            int num0 = 0;
            try {
                num0 = TextUtils.isEmpty(beanGlobalData.user_notice_count.zan) ? 0 : Integer.valueOf(beanGlobalData.user_notice_count.zan);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int num1 = 0;
            try {
                num1 = TextUtils.isEmpty(beanGlobalData.user_notice_count.comment) ? 0 : Integer.valueOf(beanGlobalData.user_notice_count.comment);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int num2 = 0;
            try {
                num2 = TextUtils.isEmpty(beanGlobalData.user_notice_count.poke) ? 0 : Integer.valueOf(beanGlobalData.user_notice_count.poke);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int num3 = 0;
            try {
                num3 = TextUtils.isEmpty(beanGlobalData.user_notice_count.watch) ? 0 : Integer.valueOf(beanGlobalData.user_notice_count.watch);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int num4 = 0;
            try {
                num4 = TextUtils.isEmpty(beanGlobalData.user_notice_count.topic) ? 0 : Integer.valueOf(beanGlobalData.user_notice_count.topic);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int num5 = 0;
            try {
                num5 = TextUtils.isEmpty(beanGlobalData.user_notice_count.sys_count) ? 0 : Integer.valueOf(beanGlobalData.user_notice_count.sys_count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int num6 = 0;
            try {
                num6 = TextUtils.isEmpty(beanGlobalData.user_notice_count.gift) ? 0 : Integer.valueOf(beanGlobalData.user_notice_count.gift);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // For example, zan "3", comment "2", gift "1" and the rest empty give 6. With 4 chat
            // messages and 1 request, the posted count is 11.
            int totalCount = num0 + num1 + num2 + num3 + num4 + num5 + num6;

            BigObject.GlobalMessage.totalCount = totalCount;
            BigObject.GlobalMessage.zanCount = num0;
            BigObject.GlobalMessage.commentCount = num1;
            BigObject.GlobalMessage.pokeCount = num2;
            BigObject.GlobalMessage.watchCount = num3;
            BigObject.GlobalMessage.topicCount = num4;
            BigObject.GlobalMessage.sysCount = num5;
            BigObject.GlobalMessage.giftCount = num6;

            // Parsed values can be negative, so this skips the event only when negative server
            // values push the sum below zero. The BigObject fields above are written even then.
            if (totalCount >= 0) {
                int chatCount = UCInit.getInstance().getMessageCenter().getChatMsgCount();
                int requestCount = UCInit.getInstance().getMessageCenter().getChatRequestCount();
                GlobalCountUpdateEvent event = new GlobalCountUpdateEvent(1, totalCount + chatCount + requestCount);
                EventBus.getDefault().post(event);
            }

        }
    }

    /**
     * Runs only when new_friend_count is non-empty. A non-numeric value there still posts an
     * event, with 0. The c and w counts default to 0 when empty or unparsable, and only the total
     * is cached in BigObject.GlobalMessage.
     */
    private void handleNewFriends(BeanGlobalLatest.BeanGlobalData beanGlobalData) {
        if (beanGlobalData != null && !TextUtils.isEmpty(beanGlobalData.new_friend_count)) {
            int num0 = 0;
            try {
                num0 = Integer.valueOf(beanGlobalData.new_friend_count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            BigObject.GlobalMessage.newFriendCount = num0;

            int num1 = 0;
            try {
                if (!TextUtils.isEmpty(beanGlobalData.new_c_friend_count)) {
                    num1 = Integer.valueOf(beanGlobalData.new_c_friend_count);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int num2 = 0;
            try {
                if (!TextUtils.isEmpty(beanGlobalData.new_w_friend_count)) {
                    num2 = Integer.valueOf(beanGlobalData.new_w_friend_count);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            GlobalUpdateFriendsCountEvent event = new GlobalUpdateFriendsCountEvent();
            event.totalFriendsCount = num0;
            event.cFriendsCount = num1;
            event.wFriendsCount = num2;
            EventBus.getDefault().post(event);

        }
    }

    /**
     * Posts a type 0 GlobalCountUpdateEvent for feed_count and a type 2 one for
     * interest_feed_count. Both carry the sum of the two as their total, and each count is cached
     * in BigObject.GlobalMessage.
     */
    private void handleFriends(BeanGlobalLatest.BeanGlobalData beanGlobalData) {

        // -1 marks a field that is absent from the payload. A field that is present but unparsable
        // is reset to 0 below, so it still posts an event; an absent field posts nothing.
        int feedCount = -1;
        int interestCount = -1;

        // Sums only the fields that are present. For example, feed "5" and interest "3" give 8 on
        // both events, and feed "5" alone gives 5.
        int num2 = 0;
        if (beanGlobalData != null && beanGlobalData.feed_count != null) {
            feedCount = 0;
            try {
                // On failure feedCount keeps the 0 set above rather than -1, so the event below
                // still fires with 0.
                feedCount = Integer.valueOf(beanGlobalData.feed_count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            num2 += feedCount;
        }

        if (beanGlobalData != null && beanGlobalData.interest_feed_count != null) {
            interestCount = 0;
            try {
                interestCount = Integer.valueOf(beanGlobalData.interest_feed_count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            num2 += interestCount;
        }

        // beanGlobalData cannot be null here, because feedCount only leaves -1 inside the
        // null-checked branch above; the same holds for interestCount below.
        if (feedCount >= 0) {
            GlobalCountUpdateEvent event = new GlobalCountUpdateEvent(0, feedCount);
            if (beanGlobalData.new_feed != null)
                event.friend = beanGlobalData.new_feed.friend;
            event.setTotalCount(num2);
            EventBus.getDefault().post(event);
            BigObject.GlobalMessage.feedCound = feedCount;
        }
        if (interestCount >= 0) {
            GlobalCountUpdateEvent event = new GlobalCountUpdateEvent(2, interestCount);
            if (beanGlobalData.new_feed != null)
                event.interest = beanGlobalData.new_feed.subscribe;
            event.setTotalCount(num2);
            EventBus.getDefault().post(event);
            BigObject.GlobalMessage.interestFeedCound = interestCount;
        }


    }

    /**
     * 处理quick_msg
     */
    private void handleQuickMsg(BeanGlobalLatest.BeanGlobalData beanGlobalData) {
        // All four parts must be present or nothing is posted. counter_info is passed through as
        // the total, and action is copied only for gift messages.
        if (beanGlobalData != null && beanGlobalData.message != null && beanGlobalData.source_user != null && beanGlobalData.counter_info != null) {
            final String strTyp = beanGlobalData.message.type;
            String avatar = beanGlobalData.source_user.avatar;
            GlobalUserMessageUpdateEvent event = new GlobalUserMessageUpdateEvent();
            event.avatar = avatar;
            event.totalCount = beanGlobalData.counter_info;
            event.type = strTyp;

            if ("gift".equals(beanGlobalData.message.type)) {
                event.action = beanGlobalData.message.action;
            }
            EventBus.getDefault().post(event);
        }
    }

    private void handleRealTimeUser(BeanGlobalLatest.BeanGlobalData beanGlobalData) {
        // Collects the realtime users' avatars in list order and posts them with the reported
        // total. A missing or empty list posts nothing.
        if (beanGlobalData != null && beanGlobalData.realtime_users != null && beanGlobalData.realtime_users.users != null && beanGlobalData.realtime_users.users.size() > 0) {
            List<String> avatars = new ArrayList<String>();
            for (BeanGlobalLatest.BeanGlobalRealTimeUserItem user : beanGlobalData.realtime_users.users) {
                avatars.add(user.avatar);
            }

            EventBus.getDefault().post(new UpdateRealTimeUserEvent(avatars, beanGlobalData.realtime_users.total));
        }
    }


    /**
     * 处理im消息
     */
    private void handleImMsg(BeanGlobalLatest.BeanGlobalData beanGlobalData) {
        if (beanGlobalData != null) {

            // The whole IM unread path is skipped when InIMUtil.useHX returns true for the current
            // context.
            if (!InIMUtil.useHX(mWeakContext.get())) {

                GlobalUserMessageUpdateEvent updateEvent = new GlobalUserMessageUpdateEvent();
                updateEvent.type = "quick_message_type_communication";
                updateEvent.totalCount = beanGlobalData.im_msg_unread;

                if (!TextUtils.isEmpty(beanGlobalData.im_msg_unread)) {
                    EventBus.getDefault().post(updateEvent);
                }

                // The unread value is always stored and saved, even when empty, but both events
                // are posted only when it is non-empty. So an empty value replaces the saved count
                // without notifying anyone.
                GlobalPrefs.getInstance(mWeakContext.get()).getGlobalData().unread_count = beanGlobalData.im_msg_unread;
                GlobalPrefs.getInstance(mWeakContext.get()).saveGlobalDataToSp();

                if (!TextUtils.isEmpty(beanGlobalData.im_msg_unread)) {
                    EventBus.getDefault().post(new UpdateIMMsgEvent(beanGlobalData.im_msg, beanGlobalData.im_msg_unread));
                }

            }
        }
    }

    /**
     * 处理访问量
     */
    private void handleVisitors(BeanGlobalLatest.BeanGlobalData beanGlobalData) {
        if (beanGlobalData != null && beanGlobalData.visitor != null) {
            EventBus.getDefault().post(new UpdateVisitorsEvent(beanGlobalData.visitor));
        }
    }

    /**
     * Removes type "1" messages whose from_id equals the logged-in user's id, editing the parsed
     * list in place, and dispatches what remains as one DispatchLiveMsgEvent. Messages of other
     * types are never removed. A null or empty list posts nothing, but a list that filtering
     * leaves empty is still dispatched.
     */
    public void handleInLiveMsg(Object obj) {

        if (obj instanceof BeanBaseLiveMsg.BeanLiveMsg) {
            BeanBaseLiveMsg.BeanLiveMsg beanLiveMsg = (BeanBaseLiveMsg.BeanLiveMsg) obj;
            List<BeanBaseLiveMsg.BeanDataLiveMsg> list = beanLiveMsg.msg_list;
            if (list != null && !list.isEmpty()) {
                Iterator<BeanBaseLiveMsg.BeanDataLiveMsg> iterator = list.iterator();
                while (iterator.hasNext()) {
                    BeanBaseLiveMsg.BeanDataLiveMsg beanDataLiveMsg = iterator.next();
                    if ("1".equals(beanDataLiveMsg.type)) {
                        if (!LoginPrefs.getInstance(mWeakContext.get()).getLoginData().id.equals(beanDataLiveMsg.from_id)) {
                            //不删除
                        } else {
                            // Removing through the iterator lets the list change while it is being
                            // walked; calling list.remove here would make the next call to next()
                            // throw.
                            iterator.remove();
                        }
                    }
                }
                DispatchLiveMsgEvent dispatchLiveMsgEvent = new DispatchLiveMsgEvent(list);
                EventBus.getDefault().post(dispatchLiveMsgEvent);
            }

        }
    }

    /**
     * Replies to each notify message by posting a notifyFeedback SendMsgEvent to the notifycenter
     * service, with payload and seqNo serialized to JSON. It then forwards the original message
     * locally as an InternalNotifyEvent.
     */
    public void handleNotifyMsg(Object obj) {
        if (obj instanceof BeanNotifyMsg) {
            BeanNotifyMsg beanNotifyMsg = (BeanNotifyMsg) obj;
            BeanNotifyReq req = new BeanNotifyReq();
            req.payload = beanNotifyMsg.payload;
            req.seq_no = beanNotifyMsg.seqNo;
            SendMsgEvent event = new SendMsgEvent("notifyFeedback", JSON.toJSONString(req), "notifycenter");
            EventBus.getDefault().post(event);

            InternalNotifyEvent internalNotifyEvent = new InternalNotifyEvent(beanNotifyMsg);
            EventBus.getDefault().post(internalNotifyEvent);
        }

    }

    /**
     * Acts only when Smaller.sIsSmallEnable is set, the object is an UpgradeInfo and the context
     * can still be reached. It then records a statistics event tagged with the patch id and asks
     * UpgradeManager to upgrade bundles. The callback only logs whether the upgrade succeeded.
     */
    public void handleColdFix(Object obj) {
        if (Smaller.sIsSmallEnable) {
            if (obj instanceof UpgradeManager.UpgradeInfo) {
                final UpgradeManager.UpgradeInfo upgradeInfo = (UpgradeManager.UpgradeInfo) obj;
                if (mWeakContext.get() != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(UpgradeManager.BUNDLE_PATCH_ID, Long.valueOf(upgradeInfo.patch_id));
                    StatisticsUtil.post(mWeakContext.get(), R.string.um_upgrade_bundle_long_connect_success, contentValues);
                    UpgradeManager.getInstance(mWeakContext.get()).upgradeBundles(upgradeInfo, new UpgradeManager.OnUpgradeListener() {
                        @Override
                        public void onUpgrade(boolean isSuccess) {
                            if (isSuccess) {
                                FormatLog.w("UpgradeManager", "bundle is fix!");
                            } else {
                                FormatLog.w("UpgradeManager", "bundle fix failed!");
                            }
                        }
                    });
                }

            }
        }

    }


    /**
     * Body of the notifyFeedback reply. fastjson uses these public field names as JSON keys, so
     * renaming a field changes the message that is sent.
     */
    public static class BeanNotifyReq {
        public String payload;
        public String seq_no;
    }

}
