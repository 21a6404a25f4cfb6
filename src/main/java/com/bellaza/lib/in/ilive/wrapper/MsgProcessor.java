/*
 * Singleton that receives live-room messages. Text and custom commands are only logged. For other
 * messages, the first element, when it is a custom element, is decoded into a JSON string and
 * posted to a background HandlerThread. There it is parsed once as BaseMsg to read its type and
 * again into the matching subclass. The result is posted to the main handler, which hands it to
 * the MessageListener. init must run before messages are accepted, unInit tears both handlers and
 * the thread down, and emptyMQ only discards pending work.
 */
package com.bellaza.lib.in.ilive.wrapper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.ilive.wrapper.bean.BaseMsg;
import com.bellaza.lib.in.ilive.wrapper.bean.DataChangeMaster;
import com.bellaza.lib.in.ilive.wrapper.bean.DataChangeRole;
import com.bellaza.lib.in.ilive.wrapper.bean.DataClose;
import com.bellaza.lib.in.ilive.wrapper.bean.DataComment;
import com.bellaza.lib.in.ilive.wrapper.bean.DataCurrentRoundOver;
import com.bellaza.lib.in.ilive.wrapper.bean.DataEnter;
import com.bellaza.lib.in.ilive.wrapper.bean.DataFinish;
import com.bellaza.lib.in.ilive.wrapper.bean.DataGameEnd;
import com.bellaza.lib.in.ilive.wrapper.bean.DataGameStart;
import com.bellaza.lib.in.ilive.wrapper.bean.DataInvite;
import com.bellaza.lib.in.ilive.wrapper.bean.DataJoin;
import com.bellaza.lib.in.ilive.wrapper.bean.DataKick;
import com.bellaza.lib.in.ilive.wrapper.bean.DataMonitor;
import com.bellaza.lib.in.ilive.wrapper.bean.DataNextRound;
import com.bellaza.lib.in.ilive.wrapper.bean.DataQuit;
import com.bellaza.lib.in.ilive.wrapper.bean.DataSwitch;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVText;

public class MsgProcessor implements ILVLiveConfig.ILVLiveMsgListener {
    private static MsgProcessor instance;

    private MessageListener messageListener;
    private Handler parseHandler;
    private Handler mainHandler;
    private boolean initialized;
    private HandlerThread handlerThread;
    private final String tag = "inchat-msg";

    private MsgProcessor() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static MsgProcessor getInstance() {
        if (instance == null) {
            instance = new MsgProcessor();
        }
        return instance;
    }

    public void init() {
        if (!initialized) {
            initialized = true;
            // A Handler built without a looper binds to the calling thread's looper. init must
            // therefore run on a looper thread, and listener delivery happens on that thread.
            mainHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj != null && msg.obj instanceof BaseMsg) {
                        // With no listener set, the parsed message is dropped.
                        if (messageListener != null) messageListener.onReceive((BaseMsg) msg.obj);
                    }
                }
            };

            handlerThread = new HandlerThread("Custom msg handler");
            handlerThread.start();
            // All JSON parsing runs on this background looper, off the thread that delivers
            // results.
            parseHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        if (msg.obj != null && msg.obj instanceof String) {
                            String json = (String) msg.obj;
                            // The first parse only reads type. The full subclass is parsed again
                            // from the same string.
                            BaseMsg base = JSON.parseObject(json, BaseMsg.class);
                            if (base != null && mainHandler != null) {
                                BaseMsg obj = null;
                                // A message with a null type makes the string switch throw
                                // NullPointerException. It is caught below and printed.
                                switch (base.type) {
                                    case "change":
                                        obj = JSON.parseObject(json, DataChangeRole.class);
                                        break;
                                    case "invite":
                                        obj = JSON.parseObject(json, DataInvite.class);
                                        break;
                                    case "kick":
                                        obj = JSON.parseObject(json, DataKick.class);
                                        break;
                                    case "comment":
                                        obj = JSON.parseObject(json, DataComment.class);
                                        break;
                                    case "enter":
                                        obj = JSON.parseObject(json, DataEnter.class);
                                        break;
                                    case "quit":
                                        obj = JSON.parseObject(json, DataQuit.class);
                                        break;
                                    case "join":
                                        obj = JSON.parseObject(json, DataJoin.class);
                                        break;
                                    case "switch":
                                        obj = JSON.parseObject(json, DataSwitch.class);
                                        break;
                                    case "finish":
                                        obj = JSON.parseObject(json, DataFinish.class);
                                        break;
                                    case "close":
                                        obj = JSON.parseObject(json, DataClose.class);
                                        break;
                                    case "game_start":
                                        obj = JSON.parseObject(json, DataGameStart.class);
                                        break;
                                    case "game_end":
                                        obj = JSON.parseObject(json, DataGameEnd.class);
                                        break;
                                    case "monitor":
                                        obj = JSON.parseObject(json, DataMonitor.class);
                                        break;
                                    case "change_master":
                                        obj = JSON.parseObject(json, DataChangeMaster.class);
                                        break;
                                    case "match_next":
                                        obj = JSON.parseObject(json, DataNextRound.class);
                                        break;
                                    case "match_current_close":
                                        obj = JSON.parseObject(json, DataCurrentRoundOver.class);
                                        break;
                                }
                                // Unknown types leave obj null and are dropped.
                                if (obj != null) {
                                    Message temp = new Message();
                                    temp.obj = obj;
                                    mainHandler.sendMessage(temp);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * The listener is cleared and pending messages are removed before the thread quits. Afterwards
     * init can build everything again.
     */
    public void unInit() {
        if (initialized) {
            initialized = false;
            messageListener = null;
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
            parseHandler.removeCallbacksAndMessages(null);
            parseHandler = null;
            handlerThread.quit();
            handlerThread = null;
        }
    }

    public void emptyMQ() {
        // The handlers and thread stay alive; only queued messages are discarded.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        if (parseHandler != null) parseHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewTextMsg(ILVText text, String SenderId, TIMUserProfile userProfile) {
        // The try keeps a null profile or text from escaping the callback; only a stack trace is
        // printed.
        try {
            LogUtil.d(tag, "onNewTextMsg " + text.getText() + " " + text.getType() + " " + userProfile.getNickName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String SenderId, TIMUserProfile userProfile) {
        try {
            LogUtil.d(tag, "onNewCustomMsg " + cmd.getCmd() + " " + SenderId + " " + userProfile.getNickName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewOtherMsg(TIMMessage message) {
        // Messages arriving before init, or after unInit, are ignored.
        if (initialized && message != null) {
            try {
                LogUtil.e(tag, "onNewOtherMsg id: " + message.getMsgId() + " sender: " + message.getSender());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (message.getElementCount() > 0) {
                // Only the first element is examined. Other element types are ignored.
                TIMElem elem = message.getElement(0);
                if (elem instanceof TIMCustomElem) {
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    byte[] data = customElem.getData();
                    if (data != null) {
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String json = new String(data);
                        if (!TextUtils.isEmpty(json)) {
                            LogUtil.d(tag, "receive msg json: " + json);
                            Message msg = new Message();
                            msg.obj = json;
                            // parseHandler is non-null here because initialized is true only
                            // between init and unInit.
                            parseHandler.sendMessage(msg);
                        }
                    }
                }
            }
        }
    }
}
