/*
 * Receives events from the Bellaza API and turns push messages into app state and EventBus posts.
 * A push message's parameter is normalized by JSONUtil, parsed with fastjson into BeanGlobalData
 * and passed to a GlobalMsgUtil built on the same context. The package-private handlers here read
 * counts from the same bean type. They publish them as GlobalCountUpdateEvent or
 * GlobalUserMessageUpdateEvent, or store them in the static fields of BigObject.GlobalMessage.
 * Parse failures are printed and swallowed rather than thrown.
 */
package com.bellaza.infashion.main.global;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.api.BellazaAPI;
import com.bellaza.infashion.lib.api.BellazaEvent;
import com.bellaza.infashion.lib.api.BellazaEventAPI;
import com.bellaza.infashion.lib.api.BellazaListener;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.busevent.main.GlobalUserMessageUpdateEvent;
import com.bellaza.im.event.UpdateIMMsgEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.lib.util.JSONUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.main.global.BeanGlobalLatest.BeanGlobalData;
import com.bellaza.infashion.usercenter.util.UCInit;

import de.greenrobot.event.EventBus;

public class GlobalMessageListener implements BellazaListener
{

    private static final boolean LOG = false;
    private GlobalMsgUtil mGlobalMsgUtil;
    private Context mContext;

    /**
     * The GlobalMsgUtil shares this listener's context; mContext is also read later by handleImMsg
     * for the IM check and the preferences.
     */
    public GlobalMessageListener(Context context)
    {
        this.mContext = context;
        this.mGlobalMsgUtil = new GlobalMsgUtil(context);
    }

    /**
     * Always returns 0, whatever the event; all the work happens synchronously in parseEvent.
     */
    @Override
    public int onEvent(BellazaEvent e, BellazaAPI a)
    {
        parseEvent(e);
        return 0;
    }

    private void parseEvent(BellazaEvent event)
    {
        if (event == null)
        {
            return;
        }
        if (BellazaEventAPI.EV_PUSH_MESSAGE.equals(event.getEvent()))
        {//获取后台传递过来的消息，解析该消息。
            // Null or empty parameters are skipped; an exception from normalizing, parsing or
            // handling is printed and never reaches the caller of onEvent.
            String data = event.getParam();
            if (!TextUtils.isEmpty(data))
            {
                try
                {
                    String convert = JSONUtil.toJSONString(data);
                    if (!TextUtils.isEmpty(convert))
                    {
                        // The parsed bean goes to GlobalMsgUtil, not to this class's
                        // handleMessage.
                        BeanGlobalLatest.BeanGlobalData mData = JSON.parseObject(convert, BeanGlobalLatest.BeanGlobalData.class);
                        mGlobalMsgUtil.handleMessage(mData);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else if (BellazaEventAPI.EV_PUSH_COMMAND.equals(event.getEvent()))
        {//接收指定命令，解析该命令
            String data = event.getParam();
            // A "stop" command is matched but its branch does nothing; other commands are ignored.
            if (!TextUtils.isEmpty(data) && data.equals("stop"))
            {
            }
        }
    }

    /**
     * Accepts any object but acts only on a BeanGlobalData, which it forwards to handleImMsg; null
     * and other types are ignored.
     */
    void handleMessage(Object object)
    {
        if (object == null)
        {
            return;
        }
        if (object instanceof BeanGlobalData)
        {
            BeanGlobalData bean = (BeanGlobalData) object;
            if (bean != null)
            {
                handleImMsg(bean);
            }
        }
    }

    /**
     * Posts a GlobalUserMessageUpdateEvent only when message, source_user and counter_info are all
     * present; it copies the sender's avatar, counter_info as the total and the message type into
     * it.
     */
    void handleQuickMessage(BeanGlobalData bean)
    {
        if (bean.message != null && bean.source_user != null && bean.counter_info != null)
        {//消息内容不为空，
            String type = bean.message.type;
            String url = bean.source_user.avatar;
            GlobalUserMessageUpdateEvent event = new GlobalUserMessageUpdateEvent();
            event.avatar = url;
            event.totalCount = bean.counter_info;
            event.type = type;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Parses feed_count and posts a GlobalCountUpdateEvent with index 0. For example, "5" posts
     * (0, 5) and "-1" posts nothing. "abc" throws NumberFormatException, which is printed.
     */
    void handleFriendFeedCount(BeanGlobalData bean)
    {
        if (bean != null && bean.feed_count != null)
        {//一般不为null，为了避免不正常的数据，再判断一次。
            try
            {
                int count = Integer.valueOf(bean.feed_count);
                if (count >= 0)
                {
                    GlobalCountUpdateEvent event = new GlobalCountUpdateEvent(0, count);
                    EventBus.getDefault().post(event);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like handleFriendFeedCount but reads interest_feed_count and posts with index 2.
     */
    void handleFriendInterestCount(BeanGlobalData bean)
    {

        if (bean != null && bean.interest_feed_count != null)
        {//一般不为null，为了避免不正常的数据，再判断一次。
            try
            {
                int count = Integer.valueOf(bean.interest_feed_count);
                if (count >= 0)
                {
                    GlobalCountUpdateEvent event = new GlobalCountUpdateEvent(2, count);
                    EventBus.getDefault().post(event);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the parsed new_friend_count in BigObject.GlobalMessage without a range check, so a
     * negative value is kept; a non-numeric value leaves the previous value in place.
     */
    void handleNewFriendCount(BeanGlobalData bean)
    {
        if (bean != null && bean.new_friend_count != null)
        {
            try
            {
                int count = Integer.valueOf(bean.new_friend_count);
                BigObject.GlobalMessage.newFriendCount = count;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each of the six notice counts is taken as 0 when null or empty. Every field is parsed before
     * any BigObject write, so one non-numeric field aborts the whole update and all previous
     * counts stay.
     */
    void handleUserCenter(BeanGlobalData bean)
    {

        if (bean != null && bean.user_notice_count != null)
        {
            try
            {
                int zan = 0, comment = 0, poke = 0, watch = 0, topic = 0, sysCount = 0;
                if (TextUtils.isEmpty(bean.user_notice_count.zan))
                {
                    zan = 0;
                } else
                {
                    zan = Integer.valueOf(bean.user_notice_count.zan);
                }
                if (TextUtils.isEmpty(bean.user_notice_count.comment))
                {
                    comment = 0;
                } else
                {
                    comment = Integer.valueOf(bean.user_notice_count.comment);
                }
                if (TextUtils.isEmpty(bean.user_notice_count.poke))
                {
                    poke = 0;
                } else
                {
                    poke = Integer.valueOf(bean.user_notice_count.poke);
                }
                if (TextUtils.isEmpty(bean.user_notice_count.watch))
                {
                    watch = 0;
                } else
                {
                    watch = Integer.valueOf(bean.user_notice_count.watch);
                }

                if (TextUtils.isEmpty(bean.user_notice_count.topic))
                {
                    topic = 0;
                } else
                {
                    topic = Integer.valueOf(bean.user_notice_count.topic);
                }

                if (TextUtils.isEmpty(bean.user_notice_count.sys_count))
                {
                    sysCount = 0;
                } else
                {
                    sysCount = Integer.valueOf(bean.user_notice_count.sys_count);
                }

                // For example, zan "2" and comment "3" with the rest empty give 5; this sum is
                // stored without the chat counts.
                int totalCount = zan + comment + poke + watch + topic + sysCount;

                BigObject.GlobalMessage.totalCount = totalCount;
                BigObject.GlobalMessage.zanCount = zan;
                BigObject.GlobalMessage.commentCount = comment;
                BigObject.GlobalMessage.pokeCount = poke;
                BigObject.GlobalMessage.watchCount = watch;
                BigObject.GlobalMessage.topicCount = topic;
                BigObject.GlobalMessage.sysCount = sysCount;
                // Only a negative parsed field can make the sum negative; the counts are then
                // still stored, but no event is posted.
                if (totalCount >= 0)
                {
                    // The posted badge adds chat messages and chat requests from the message
                    // center: with 5 notices, 4 chat messages and 1 request,
                    // GlobalCountUpdateEvent(1, 10) is posted.
                    int chatMsgCount = UCInit.getInstance().getMessageCenter().getChatMsgCount();
                    int chatRequestCount = UCInit.getInstance().getMessageCenter().getChatRequestCount();
                    int count = totalCount + chatMsgCount + chatRequestCount;

                    GlobalCountUpdateEvent event = new GlobalCountUpdateEvent(1, count);
                    EventBus.getDefault().post(event);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when InIMUtil.useHX is false. It posts the unread count under the communication
     * type and saves it as unread_count in GlobalPrefs. It then posts the IM message with the same
     * count in an UpdateIMMsgEvent.
     */
    private void handleImMsg(BeanGlobalData data)
    {
        if (data == null)
        {
            return;
        }
        if (!InIMUtil.useHX(mContext))
        {
            GlobalUserMessageUpdateEvent updateEvent = new GlobalUserMessageUpdateEvent();
            updateEvent.type = "quick_message_type_communication";
            updateEvent.totalCount = data.im_msg_unread;
            EventBus.getDefault().post(updateEvent);
            GlobalPrefs.getInstance(mContext).getGlobalData().unread_count = data.im_msg_unread;
            GlobalPrefs.getInstance(mContext).saveGlobalDataToSp();
            EventBus.getDefault().post(new UpdateIMMsgEvent(data.im_msg, data.im_msg_unread));
        }
    }

}
