package com.bellaza.infashion.usercenter.function.msgcenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.usercenter.bean.BeanBaseChatRequestCount;
import com.bellaza.infashion.usercenter.event.MessageCenterEvent;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.chat.SendMsgTask;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心：私聊消息与聊天请求的未读数，以及私聊消息的发送。
 * Count changes are posted as MessageCenterEvent on EventBus.
 */
public class MessageCenter {
    private final String LOG_TAG = "MessageCenter";

    public enum MsgType {
        CHAT_REQ,   // 聊天请求
        CHAT_MSG    // 私聊消息
    }

    private Context mContext;
    private TimingHttpReqProcesser mProcesser;
    private int mChatRequestCount;
    private int mInChatMsgCount;

    public MessageCenter(Context context) {
        mContext = context;
    }

    /**
     * Sends one message. A failed first attempt is run once more; only the failure of that retry
     * reaches the task's IM callback.
     */
    public void sendMsg(final SendMsgTask task) {
        if (task == null) {
            return;
        }
        task.execute(new ISendMsg() {
            @Override
            public void onResult(int code) {
                Log.d(LOG_TAG, "send msg result: " + code + "  retry: " + task.mRetryTimes);
                if (code != SendMsgTask.CODE_SUCC && task.mRetryTimes == 0) {
                    task.mRetryTimes++;
                    task.execute(this);
                }
            }
        });
    }

    /**
     * 私聊未读消息数。With the HX channel it is the unread total of the conversations, otherwise
     * the count last given to setInChatMsgCount.
     */
    public int getChatMsgCount() {
        if (InIMUtil.useHX(mContext)) {
            int count = 0;
            for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
                count += conversation.getUnreadMsgCount();
            }
            return count;
        }
        return mInChatMsgCount;
    }

    public void setInChatMsgCount(int count) {
        mInChatMsgCount = count;
        notifyUnreadChatMsgCountChanged();
    }

    public int getMessageCount() {
        return getChatMsgCount();
    }

    /**
     * 聊天请求数
     */
    public int getChatRequestCount() {
        return mChatRequestCount;
    }

    public int getNotifyCount() {
        return getChatRequestCount();
    }

    public void clearChatRequestCount() {
        mChatRequestCount = 0;
        EventBus.getDefault().post(new MessageCenterEvent(MsgType.CHAT_REQ, true));
    }

    public void notifyUnreadChatMsgCountChanged() {
        EventBus.getDefault().post(new MessageCenterEvent(MsgType.CHAT_MSG, false));
    }

    /**
     * Asks the server for the chat request count at once (one run, main thread).
     */
    public void requestChatOnceImmediately() {
        if (mProcesser == null) {
            mProcesser = new TimingHttpReqProcesser();
        }
        mProcesser.execute(new TimingTaskable() {
            @Override
            public boolean isOneShot() {
                return true;
            }

            @Override
            public long getPeriod() {
                return 0;
            }

            @Override
            public void excuteTask(IGotResult resultNotify) {
                requestChatRequestCount(resultNotify);
            }
        }, 0);
    }

    private void requestChatRequestCount(final IGotResult resultNotify) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, UserCenterConstants.Link.HOST_IM, UserCenterConstants.Api.CHAT_REQUEST_UNREAD);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                BeanBaseChatRequestCount bean = (BeanBaseChatRequestCount) result;
                if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.request_count)) {
                    try {
                        mChatRequestCount = Integer.valueOf(bean.data.request_count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    MessageCenterEvent event = new MessageCenterEvent(MsgType.CHAT_REQ, false);
                    event.mIsOneShot = true;
                    EventBus.getDefault().post(event);
                }
                resultNotify.onGotResult();
            }

            @Override
            public void doFailure(int code, String msg) {
                resultNotify.onGotResult();
            }
        });
        launcher.excute(BeanBaseChatRequestCount.class);
    }

    /**
     * Stops every queued request.
     */
    public void stopMonitoring() {
        if (mProcesser != null) {
            mProcesser.stopAll();
        }
    }
}
