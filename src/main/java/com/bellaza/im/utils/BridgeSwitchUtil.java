/*
 * Turns chat actions for one self and peer pair into BussinessIMMessage results, with behaviour
 * picked by a delivery mode read once from the global bridge_switch setting. For the outgoing
 * senders, modes 2 and 4 only build a local IMMessage and mark the result 2. Mode 3 builds it, has
 * the builder queue a SendMsgTask through the message center, and marks the result 1. Mode 1
 * builds nothing. History paging and unread clearing reach the chat host over HTTP only in modes 2
 * and 4, with all fields encrypted into one _param value. Apart from the constructor, setChatType
 * and doNothing, each method first offers the call to the Robust PatchProxy and runs its own body
 * only when no patch takes it.
 */
package com.bellaza.im.utils;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.im.bean.BeanAttr;
import com.bellaza.im.bean.BeanBaseImChatMsg;
import com.bellaza.im.bean.BussinessIMMessage;
import com.bellaza.im.bean.IMMessage;
import com.bellaza.im.bean.ImageIMMessageBody;
import com.bellaza.im.bean.TextIMMessageBody;
import com.bellaza.im.bean.VoiceIMMessageBody;
import com.bellaza.im.listener.IBusinessIMCallBack;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.chat.SendMsgTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * One instance serves one conversation, and its mode is fixed for the instance's lifetime, so a
 * changed global setting takes effect only in a new instance.
 */
public class BridgeSwitchUtil {
    /**
     * Robust hot-patch slot shared by all instances; a method runs its own body only when
     * PatchProxy.isSupport reports no patch for it here.
     */
    public static  ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sender of every built or queued outgoing message and the uid of unread clearing;
     * queryHistory uses it as the recipient.
     */
    private  String selfId;
    /**
     * A null peer makes queryHistory report error 1000 and sendCleanUnreadRequest return quietly;
     * the message builders do not check it.
     */
    private  String peerId;
    private  String sessionId;
    /**
     * Passed to every HttpLauncher and SendMsgTask this class creates.
     */
    private  Context context;
    private  String localImId;
    // delivery mode (1..4), read from the global "bridge_switch" setting
    private int bridgeSwitch = 3;
    private int chatType;

    /**
     * Integer.valueOf throws NumberFormatException when bridge_switch is null or not a decimal
     * integer, so construction fails then; any other integer is accepted even outside 1 to 4.
     */
    public BridgeSwitchUtil(Context context, String self, String to, String sessionId){
        this.selfId = self;
        this.peerId = to;
        this.sessionId = sessionId;
        this.context = context;
        localImId = UCInit.getInstance().getImId();
        bridgeSwitch = Integer.valueOf(GlobalPrefs.getInstance(context).getGlobalData().bridge_switch);
    }

    public void setChatType(int chatType){
        this.chatType = chatType;
    }

    public BussinessIMMessage sendChatText(String msg) {
        // When a patch is installed for this method its result replaces the whole body; the same
        // guard opens every non-trivial method below.
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5127, new Class[]{String.class}, BussinessIMMessage.class)) {
            return (BussinessIMMessage) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5127, new Class[]{String.class}, BussinessIMMessage.class);
        }
        BussinessIMMessage message = new BussinessIMMessage();

        // Mode 1 only stamps switch 1 and assigns no IMMessage, so the switch value alone
        // describes the result.
        if (bridgeSwitch == 1) {
            message.setBridgeSwitch(1);
        } else if (bridgeSwitch == 2) {
            message.mIMMessage = buildSendTextMessage(msg, false);
            message.setBridgeSwitch(2);
        } else if (bridgeSwitch == 3) {
                // Mode 3 marks the result 1 yet still builds the IMMessage, and passing true makes
                // the builder queue the SendMsgTask itself before returning. Example: msg "hi"
                // gives a TXT message from selfId to peerId plus a queued type "1" task with the
                // same text.
                message.setBridgeSwitch(1);
                message.mIMMessage = buildSendTextMessage(msg, true);
        } else if (bridgeSwitch == 4) {
            message.setBridgeSwitch(2);
            message.mIMMessage = buildSendTextMessage(msg, false);
        }
        // A mode outside 1 to 4 matches no branch, so the message comes back exactly as
        // constructed.
        return message;
    }

    /**
     * The image file is read only in mode 3, where sendImageTask measures it; modes 2 and 4 just
     * wrap the path in the body.
     */
    public BussinessIMMessage sendChatPic(String imagePath) {
        if (PatchProxy.isSupport(new Object[]{imagePath}, this, changeQuickRedirect, false, 5128, new Class[]{String.class}, BussinessIMMessage.class)) {
            return (BussinessIMMessage) PatchProxy.accessDispatch(new Object[]{imagePath}, this, changeQuickRedirect, false, 5128, new Class[]{String.class}, BussinessIMMessage.class);
        }

        BussinessIMMessage message = new BussinessIMMessage();


        if (bridgeSwitch == 1) {
            message.setBridgeSwitch(1);
        } else if (bridgeSwitch == 2) {
            message.setBridgeSwitch(2);
            message.mIMMessage = buildImageMessage(imagePath, false);
        } else if (bridgeSwitch == 3) {
                message.setBridgeSwitch(1);
                message.mIMMessage = buildImageMessage(imagePath, true);
        } else if (bridgeSwitch == 4) {
            message.setBridgeSwitch(2);
            message.mIMMessage = buildImageMessage(imagePath, false);
        }
        return message;
    }


    /**
     * In modes 2 to 4 seconds must parse as an int, since buildVoiceMessage converts it before
     * anything is queued.
     */
    public BussinessIMMessage sendChatVoice(String local_path, String serverUrl, String seconds, boolean isSave2SDCard) {
        if (PatchProxy.isSupport(new Object[]{local_path, serverUrl, seconds, new Byte(isSave2SDCard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                5129, new Class[]{String.class, String.class, String.class, boolean.class}, BussinessIMMessage.class)) {
            return (BussinessIMMessage) PatchProxy.accessDispatch(new Object[]{local_path, serverUrl, seconds, new Byte(isSave2SDCard ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 5129, new Class[]{String.class, String.class, String.class, boolean.class}, BussinessIMMessage.class);
        }
        BussinessIMMessage message = new BussinessIMMessage();

        if (bridgeSwitch == 1) {
            message.setBridgeSwitch(1);
        } else if (bridgeSwitch == 2) {
            message.setBridgeSwitch(2);
            message.mIMMessage = buildVoiceMessage(local_path, seconds, false);
        } else if (bridgeSwitch == 3) {
                message.setBridgeSwitch(1);
                message.mIMMessage = buildVoiceMessage(local_path, seconds, true);
        } else if (bridgeSwitch == 4) {
            message.setBridgeSwitch(2);
            message.mIMMessage = buildVoiceMessage(local_path, seconds, false);
        }
        return message;
    }

    /**
     * Builds a system text message flagged with msgtype "1"; in mode 3 that flag travels to the
     * queued task as attr JSON.
     */
    public BussinessIMMessage sendHeartMsg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5130, new Class[]{String.class}, BussinessIMMessage.class)) {
            return (BussinessIMMessage) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5130, new Class[]{String.class}, BussinessIMMessage.class);
        }

        BussinessIMMessage message = new BussinessIMMessage();


        if (bridgeSwitch == 1) {
            message.setBridgeSwitch(1);
        } else if (bridgeSwitch == 2) {
            message.mIMMessage = buildHeartMessage(msg, false);
            message.setBridgeSwitch(2);
        } else if (bridgeSwitch == 3) {
                message.setBridgeSwitch(1);
                message.mIMMessage = buildHeartMessage(msg, true);
        } else if (bridgeSwitch == 4) {
            message.setBridgeSwitch(2);
            message.mIMMessage = buildHeartMessage(msg, false);
        }
        return message;
    }

    /**
     * Same mode handling as sendChatText, but the body is a system message flagged with msgtype
     * "4", which sendTextTask copies into the queued attr.
     */
    public BussinessIMMessage sendAgreeMsg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5131, new Class[]{String.class}, BussinessIMMessage.class)) {
            return (BussinessIMMessage) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5131, new Class[]{String.class}, BussinessIMMessage.class);
        }

        BussinessIMMessage message = new BussinessIMMessage();


        if (bridgeSwitch == 1) {
            message.setBridgeSwitch(1);
        } else if (bridgeSwitch == 2) {
            message.mIMMessage = buildSysTextMessage(msg, false);
            message.setBridgeSwitch(2);
        } else if (bridgeSwitch == 3) {
                message.setBridgeSwitch(1);
                message.mIMMessage = buildSysTextMessage(msg, true);
        } else if (bridgeSwitch == 4) {
            message.setBridgeSwitch(2);
            message.mIMMessage = buildSysTextMessage(msg, false);
        }
        return message;
    }


    /**
     * Same mode handling, but the built message runs peer to self, so it can be shown as if
     * received. It is never sent, in mode 3 either: the message center sends only from self.
     */
    public BussinessIMMessage sendInseartChatMsg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5132, new Class[]{String.class}, BussinessIMMessage.class)) {
            return (BussinessIMMessage) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5132, new Class[]{String.class}, BussinessIMMessage.class);
        }

        BussinessIMMessage message = new BussinessIMMessage();

        if (bridgeSwitch == 1) {
            message.setBridgeSwitch(1);
        } else if (bridgeSwitch == 2) {
            message.mIMMessage = buildReceiveTextMessage(msg, false);
            message.setBridgeSwitch(2);
        } else if (bridgeSwitch == 3) {
                // Mode 3 still marks the result 1 here, though the builder is told not to queue
                // anything.
                message.setBridgeSwitch(1);
                message.mIMMessage = buildReceiveTextMessage(msg, false);
        } else if (bridgeSwitch == 4) {
            message.setBridgeSwitch(2);
            message.mIMMessage = buildReceiveTextMessage(msg, false);
        }
        return message;
    }

    private IMMessage buildReceiveTextMessage(String msg, boolean isNeedSend) {
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5133, new Class[]{String.class, boolean.class}, IMMessage.class)) {
            return (IMMessage) PatchProxy.accessDispatch(new Object[]{msg, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5133, new Class[]{String.class, boolean.class}, IMMessage.class);
        }
        // Created as a received message with peer as sender and self as recipient, the reverse of
        // every other builder.
        IMMessage message = IMMessage.createReceiveMessage(BussinessIMMessage.Type.TXT);
        message.setTo(this.selfId);
        message.setFrom(this.peerId);
        TextIMMessageBody body = new TextIMMessageBody(msg);
        message.addBody(body);
        // sendTextTask always addresses selfId to peerId, whatever this message's direction.
        if (isNeedSend) {
            sendTextTask(message, msg);
        }
        return message;
    }

    /**
     * Only modes 2 and 4 report the read position to the server; modes 1 and 3 and any unknown
     * mode drop the id and do nothing.
     */
    public void sendCleanUnread(String lastMsgId1) {
        if (PatchProxy.isSupport(new Object[]{lastMsgId1}, this, changeQuickRedirect, false, 5134, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lastMsgId1}, this, changeQuickRedirect, false, 5134, new Class[]{String.class}, Void.TYPE);
            return;
        }

        if (bridgeSwitch == 1) {

        } else if (bridgeSwitch == 2) {
            sendCleanUnreadRequest (lastMsgId1);
        } else if (bridgeSwitch == 3) {

        } else if (bridgeSwitch == 4) {
            sendCleanUnreadRequest (lastMsgId1);
        }
    }

    /**
     * In modes 1 and 3, and for any unknown mode, callBack is never invoked, so a caller waiting
     * on it gets no answer; only modes 2 and 4 query the server.
     */
    public void GetMessageList(String lastMsgId, final IBusinessIMCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{lastMsgId, callBack}, this, changeQuickRedirect, false, 5135, new Class[]{String.class, IBusinessIMCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lastMsgId, callBack}, this, changeQuickRedirect, false, 5135, new Class[]{String.class, IBusinessIMCallBack.class}, Void.TYPE);
            return;
        }
        if (bridgeSwitch == 1) {
            //不用干；
            doNothing();
        } else if (bridgeSwitch == 2) {
            //接口
            queryHistory(lastMsgId, callBack);
        } else if (bridgeSwitch == 3) {
            //不用干；
            doNothing();
        } else if (bridgeSwitch == 4) {
            //接口
            queryHistory(lastMsgId, callBack);
        }

    }

    private void doNothing() {
    }

    private void queryHistory(String lastMsgId, final IBusinessIMCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{lastMsgId, callBack}, this, changeQuickRedirect, false, 5136, new Class[]{String.class, IBusinessIMCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lastMsgId, callBack}, this, changeQuickRedirect, false, 5136, new Class[]{String.class, IBusinessIMCallBack.class}, Void.TYPE);
            return;
        }
        // Reported through the callback rather than thrown, so the caller still hears back when
        // the peer is missing.
        if (peerId == null) {
            callBack.onError(1000, "no touserid");
            return;
        }

        HttpLauncher launcher = new HttpLauncher(context, 0, UserCenterConstants.Link.HOST_CHAT, "bridge/queryhistorymsg");

        final ParamBuilder mparamBuilder = new ParamBuilder();

        // Pages of 20 messages are asked for with peer as from and self as to, positioned by
        // lastMsgId.
        mparamBuilder.build("page_size", "20");
        mparamBuilder.build("from", peerId);
        mparamBuilder.build("to", selfId);
        mparamBuilder.build("last_msg_id", lastMsgId);

        String param = null;
        // If encryption throws, the error is only printed and param stays null, and the request is
        // still sent with that null _param.
        try {
            param = Encrypt.encryptEvo(mparamBuilder.param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // _param is the only parameter put on the request; every field travels inside the
        // encrypted string.
        launcher.putParam("_param", param);

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // Inside the listener, this is the anonymous listener, while changeQuickRedirect
                // resolves to the outer class's static field.
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5151, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5151, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The cast relies on the launcher delivering the class given to excute below; only
                // the data field reaches the caller.
                BeanBaseImChatMsg msg = (BeanBaseImChatMsg) result;
                callBack.onSuccess(msg.data);
            }

            @Override
            public void doFailure(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 5152, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 5152, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                callBack.onError(code, msg);
            }
        });
        // Called last, so the parameter and listener are already in place when the request starts.
        launcher.excute(BeanBaseImChatMsg.class);
    }

    private void sendCleanUnreadRequest(String lastMsgId) {
        if (PatchProxy.isSupport(new Object[]{lastMsgId}, this, changeQuickRedirect, false, 5137, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lastMsgId}, this, changeQuickRedirect, false, 5137, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Unlike queryHistory there is no callback to report to, so a missing peer just ends the
        // call.
        if (peerId == null) {
            return;
        }

        HttpLauncher launcher = new HttpLauncher(context, 0, UserCenterConstants.Link.HOST_CHAT, "bridge/cleanunread");

        final ParamBuilder mparamBuilder = new ParamBuilder();

        // uid is self and chatter is peer here, whereas queryHistory sends from as peer and to as
        // self.
        mparamBuilder.build("uid", selfId);
        mparamBuilder.build("chatter", peerId);
        mparamBuilder.build("last_msg_id", lastMsgId);

        String param = null;
        try {
            param = Encrypt.encryptEvo(mparamBuilder.param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        launcher.putParam("_param", param);

        // Both outcomes are ignored, so a failed unread clear leaves no trace in this class.
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
            }

            @Override
            public void doFailure(int code, String msg) {
            }
        });
        // No result class is passed, unlike queryHistory, and the response goes only to the empty
        // listener above.
        launcher.excute();
    }


    private IMMessage buildSendTextMessage(String msg, boolean isNeedSend) {
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5138, new Class[]{String.class, boolean.class}, IMMessage.class)) {
            return (IMMessage) PatchProxy.accessDispatch(new Object[]{msg, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5138, new Class[]{String.class, boolean.class}, IMMessage.class);
        }
        // TXT send message from self, with the peer set through setReceipt.
        IMMessage message = IMMessage.createSendMessage(BussinessIMMessage.Type.TXT);
        message.setReceipt(peerId);
        message.setFrom(selfId);
        TextIMMessageBody body = new TextIMMessageBody(msg);
        message.addBody(body);
        if (isNeedSend) {
            sendTextTask(message, msg);
        }
        return message;
    }

    private IMMessage buildSysTextMessage(String msg, boolean isNeedSend) {
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5139, new Class[]{String.class, boolean.class}, IMMessage.class)) {
            return (IMMessage) PatchProxy.accessDispatch(new Object[]{msg, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5139, new Class[]{String.class, boolean.class}, IMMessage.class);
        }
        IMMessage message = IMMessage.createSendMessage(BussinessIMMessage.Type.TXT);
        message.setReceipt(peerId);
        message.setFrom(selfId);
        TextIMMessageBody body = new TextIMMessageBody(msg);

        message.addBody(body);

        // sendTextTask checks these two attributes: with sysmsg true it copies msgtype into a
        // BeanAttr and sends it as JSON.
        message.setAttribute("sysmsg", true);
        message.setAttribute("msgtype", "4");
        if (isNeedSend) {
            sendTextTask(message, msg);
        }
        return message;
    }


    private IMMessage buildHeartMessage(String msg, boolean isNeedSend) {
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5140, new Class[]{String.class, boolean.class}, IMMessage.class)) {
            return (IMMessage) PatchProxy.accessDispatch(new Object[]{msg, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5140, new Class[]{String.class, boolean.class}, IMMessage.class);
        }
        IMMessage message = IMMessage.createSendMessage(BussinessIMMessage.Type.TXT);
        // Addressed with setTo, where the text, system, image, voice and share builders use
        // setReceipt.
        message.setTo(peerId);
        message.setFrom(selfId);
        TextIMMessageBody body = new TextIMMessageBody(msg);

        message.addBody(body);

        message.setAttribute("sysmsg", true);
        message.setAttribute("msgtype", "1");
        if (isNeedSend) {
            sendTextTask(message, msg);
        }
        return message;
    }

    private IMMessage buildImageMessage(String imagePath, boolean isNeedSend) {
        if (PatchProxy.isSupport(new Object[]{imagePath, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5141, new Class[]{String.class, boolean.class}, IMMessage.class)) {
            return (IMMessage) PatchProxy.accessDispatch(new Object[]{imagePath, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5141, new Class[]{String.class, boolean.class}, IMMessage.class);
        }
        IMMessage m = IMMessage.createSendMessage(BussinessIMMessage.Type.IMAGE);
        m.setReceipt(peerId);
        // The file is wrapped without checking that it exists; sendImageTask later reads its path
        // back out of this body.
        m.addBody(new ImageIMMessageBody(new File(imagePath)));
        m.setFrom(selfId);
        if (isNeedSend) {
            sendImageTask(m);
        }
        return m;

    }

    private IMMessage buildVoiceMessage(String local_path, String seconds, boolean isNeedSend) {
        if (PatchProxy.isSupport(new Object[]{local_path, seconds, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5142, new Class[]{String.class, String.class, boolean.class}, IMMessage.class)) {
            return (IMMessage) PatchProxy.accessDispatch(new Object[]{local_path, seconds, new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5142, new Class[]{String.class, String.class, boolean.class}, IMMessage.class);
        }
        IMMessage m = IMMessage.createSendMessage(BussinessIMMessage.Type.VOICE);
        m.setReceipt(peerId);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric seconds, before
        // the message exists or anything is queued; sendVoiceTask forwards the original string,
        // not this int.
        int i_seconds = Integer.valueOf(seconds);
        m.addBody(new VoiceIMMessageBody(new File(local_path), i_seconds));
        m.setFrom(selfId);
        if (isNeedSend) {
            sendVoiceTask(m, local_path, seconds);
        }
        return m;
    }


    private void sendTextTask(IMMessage msgTxt, final String msg) {
        if (PatchProxy.isSupport(new Object[]{msgTxt, msg}, this, changeQuickRedirect, false, 5143, new Class[]{IMMessage.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgTxt, msg}, this, changeQuickRedirect, false, 5143, new Class[]{IMMessage.class, String.class}, Void.TYPE);
            return;
        }

        // Built fresh for each send; from and to always come from the fields, and msgTxt is read
        // only for its sysmsg and msgtype attributes.
        SendMsgTask.SendMsgInfo sendMsgInfo = new SendMsgTask.SendMsgInfo();
        sendMsgInfo.from = selfId;
        sendMsgInfo.to = peerId;
        sendMsgInfo.msg = msg;
        // Text tasks use type "1", the same code sendShareTask uses.
        sendMsgInfo.type = "1";
        // Plain text leaves attr unset. Example: a heart message has sysmsg true and msgtype "1",
        // giving a BeanAttr with sysmsg true and msgtype "1" that fastjson serializes into attr; a
        // missing msgtype becomes "".
        if (msgTxt.getBooleanAttribute("sysmsg", false)) {
            BeanAttr attr = new BeanAttr();
            attr.sysmsg = true;
            attr.msgtype = msgTxt.getStringAttribute("msgtype", "");
            sendMsgInfo.attr = JSON.toJSONString(attr);
        }
        // Every callback method is empty, so the outcome of a queued send never returns to this
        // class.
        UCInit.getInstance().getMessageCenter().sendMsg(new SendMsgTask(context, sendMsgInfo, new IBusinessIMCallBack() {

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(int code, Object error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        }));
    }

    private void sendImageTask(IMMessage msgTxt) {
        if (PatchProxy.isSupport(new Object[]{msgTxt}, this, changeQuickRedirect, false, 5144, new Class[]{IMMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgTxt}, this, changeQuickRedirect, false, 5144, new Class[]{IMMessage.class}, Void.TYPE);
            return;
        }

        SendMsgTask.SendMsgInfo sendMsgInfo = new SendMsgTask.SendMsgInfo();
        sendMsgInfo.from = selfId;
        sendMsgInfo.to = peerId;
        sendMsgInfo.type = "3";

        // The cast holds because buildImageMessage always adds an ImageIMMessageBody before
        // calling here; an empty local URL falls back to the remote one.
        String local_path = ((ImageIMMessageBody) msgTxt.getBody()).getLocalUrl();
        if (TextUtils.isEmpty(local_path)) {
            local_path = ((ImageIMMessageBody) msgTxt.getBody()).getRemoteUrl();
        }

        // The size is measured on whichever path was chosen above; point.x becomes thumb_width and
        // point.y thumb_height as decimal strings, so x 640 and y 480 give "640" and "480".
        Point point = BitmapUtil.caculateBitmapWH(local_path, null);

        sendMsgInfo.thumb_height = point.y + "";
        sendMsgInfo.thumb_width = point.x + "";
        // The same chosen path is passed on, so a remote URL is used here too when the local one
        // is empty.
        sendMsgInfo.file_local_path = local_path;
        UCInit.getInstance().getMessageCenter().sendMsg(new SendMsgTask(context, sendMsgInfo, new IBusinessIMCallBack() {

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(int code, Object error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        }));
    }

    private void sendVoiceTask(IMMessage msgTxt, String local_path, String seconds) {
        if (PatchProxy.isSupport(new Object[]{msgTxt, local_path, seconds}, this, changeQuickRedirect, false, 5145, new Class[]{IMMessage.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgTxt, local_path, seconds}, this, changeQuickRedirect, false, 5145, new Class[]{IMMessage.class, String.class, String.class}, Void.TYPE);
            return;
        }

        SendMsgTask.SendMsgInfo sendMsgInfo = new SendMsgTask.SendMsgInfo();
        sendMsgInfo.from = selfId;
        sendMsgInfo.to = peerId;
        // Voice tasks carry type "2", the caller's path as given and the raw seconds string as
        // voice_time.
        sendMsgInfo.type = "2";
        sendMsgInfo.file_local_path = local_path;
        sendMsgInfo.voice_time = seconds;
        UCInit.getInstance().getMessageCenter().sendMsg(new SendMsgTask(context, sendMsgInfo, new IBusinessIMCallBack() {

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(int code, Object error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        }));
    }

    /**
     * Same mode handling as the other senders, except that mode 1 here sets no switch value at all
     * on the result.
     */
    public BussinessIMMessage sendShareStory(String shareid, String uid, String title, String content, String url, String msgtype, String name, String innumber, boolean video, boolean gif) {
        if (PatchProxy.isSupport(new Object[]{shareid, uid, title, content, url, msgtype, name, innumber, new Byte(video ? (byte) 1 : (byte) 0), new Byte(gif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5146, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class}, BussinessIMMessage.class)) {
            return (BussinessIMMessage) PatchProxy.accessDispatch(new Object[]{shareid, uid, title, content, url, msgtype, name, innumber, new Byte(video ? (byte) 1 : (byte) 0), new Byte(gif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5146, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class}, BussinessIMMessage.class);
        }
        BussinessIMMessage message = new BussinessIMMessage();


        if (bridgeSwitch == 1) {
        } else if (bridgeSwitch == 2) {
            message.mIMMessage = buildShareMessage(shareid, uid, title, content, url, msgtype, name, innumber, video, gif, false);

            message.setBridgeSwitch(2);
        } else if (bridgeSwitch == 3) {
                message.setBridgeSwitch(1);
                message.mIMMessage = buildShareMessage(shareid, uid, title, content, url, msgtype, name, innumber, video, gif, true);
        } else if (bridgeSwitch == 4) {
            message.setBridgeSwitch(2);
            message.mIMMessage = buildShareMessage(shareid, uid, title, content, url, msgtype, name, innumber, video, gif, false);
        }
        return message;
    }

    private IMMessage buildShareMessage(String shareid, String uid, String title, String content, String url, String msgtype, String name, String innumber, boolean video, boolean gif, boolean isNeedSend) {
        if (PatchProxy.isSupport(new Object[]{shareid, uid, title, content, url, msgtype, name, innumber, new Byte(video ? (byte) 1 : (byte) 0), new Byte(gif ? (byte) 1 : (byte) 0), new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5147, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class, boolean.class}, IMMessage.class)) {
            return (IMMessage) PatchProxy.accessDispatch(new Object[]{shareid, uid, title, content, url, msgtype, name, innumber, new Byte(video ? (byte) 1 : (byte) 0), new Byte(gif ? (byte) 1 : (byte) 0), new Byte(isNeedSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5147, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class, boolean.class}, IMMessage.class);
        }
        // TXT message whose readable body is the share description, with every share field also
        // stored as an attribute on the local message.
        IMMessage message = IMMessage.createSendMessage(BussinessIMMessage.Type.TXT);
        message.setReceipt(peerId);
        message.setFrom(selfId);
        TextIMMessageBody body = buildShareBody(msgtype, title, name, video, gif);

        message.setAttribute("shareid", shareid);
        message.setAttribute("title", title);
        message.setAttribute("uid", uid);
        message.setAttribute("content", content);
        message.setAttribute("url", url);
        message.setAttribute("msgtype", msgtype);
        message.setAttribute("name", name);
        message.setAttribute("innumber", innumber);
        message.setAttribute("video", video);
        message.setAttribute("gif", gif);


        message.addBody(body);
        if (isNeedSend) {
            // innumber is not passed on, so it exists only as an attribute of the local message
            // and is absent from the queued attr.
            sendShareTask(shareid, uid, title, content, url, msgtype, name, video, gif);
        }
        return message;
    }

    private void sendShareTask(String shareid, String uid, String title, String content, String url, String msgtype, String name, boolean video, boolean gif) {
        if (PatchProxy.isSupport(new Object[]{shareid, uid, title, content, url, msgtype, name, new Byte(video ? (byte) 1 : (byte) 0), new Byte(gif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5148, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareid, uid, title, content, url, msgtype, name, new Byte(video ? (byte) 1 : (byte) 0), new Byte(gif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5148, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class}, Void.TYPE);
            return;
        }
        SendMsgTask.SendMsgInfo sendMsgInfo = new SendMsgTask.SendMsgInfo();
        sendMsgInfo.from = selfId;
        sendMsgInfo.to = peerId;
        sendMsgInfo.type = "1";
        // Uses the same description as buildShareBody, so for the same arguments the queued text
        // matches the local body.
        sendMsgInfo.msg = buildShareDescription(msgtype, title, name, video, gif);

        // Unlike sendTextTask, a share task always carries attr; sysmsg is not set here.
        BeanAttr attr = new BeanAttr();
        attr.name = name;
        attr.msgtype = msgtype;
        attr.shareid = shareid;
        attr.title = title;
        attr.content = content;
        attr.uid = uid;
        attr.url = url;
        attr.video = video;
        attr.gif = gif;

        // fastjson turns the BeanAttr into the JSON string the task carries.
        sendMsgInfo.attr = JSON.toJSONString(attr);
        UCInit.getInstance().getMessageCenter().sendMsg(new SendMsgTask(context, sendMsgInfo, new IBusinessIMCallBack() {

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(int code, Object error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        }));
    }

    private TextIMMessageBody buildShareBody(String msgtype, String title, String name, boolean video, boolean gif) {
        if (PatchProxy.isSupport(new Object[]{msgtype, title, name, new Byte(video ? (byte) 1 : (byte) 0), new Byte(gif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5149, new Class[]{String.class, String.class, String.class, boolean.class, boolean.class}, TextIMMessageBody.class)) {
            return (TextIMMessageBody) PatchProxy.accessDispatch(new Object[]{msgtype, title, name, new Byte(video ? (byte) 1 : (byte) 0), new Byte(gif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5149, new Class[]{String.class, String.class, String.class, boolean.class, boolean.class}, TextIMMessageBody.class);
        }
        // Wraps the text sendShareTask sends, keeping the local and queued copies in step.
        return new TextIMMessageBody(buildShareDescription(msgtype, title, name, video, gif));
    }

    private String buildShareDescription(String msgtype, String title, String name, boolean video, boolean gif) {
        if (PatchProxy.isSupport(new Object[]{msgtype, title, name, new Byte(video ? (byte) 1 : (byte) 0), new Byte(gif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5150, new Class[]{String.class, String.class, String.class, boolean.class, boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{msgtype, title, name, new Byte(video ? (byte) 1 : (byte) 0), new Byte(gif ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5150, new Class[]{String.class, String.class, String.class, boolean.class, boolean.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        // The constants come first in each equals, so a null msgtype falls through to the fallback
        // text instead of throwing. Example: msgtype "story" and title "T" give 我向你推荐了一个故事［T].
        if ("story".equals(msgtype)) {
            sb.append("我向你推荐了一个故事［");
            sb.append(title);
            sb.append("]");
        } else if ("picgroup".equals(msgtype)) {
            // A null name or title is appended as the text "null", as StringBuilder does for null
            // strings.
            sb.append("我向你推荐了");
            sb.append(name);
            // gif is checked before video, so with both true the result uses 的动图; e.g. picgroup,
            // name "N" and gif true give 我向你推荐了N的动图.
            if (gif) {
                sb.append("的动图");
            } else if (video) {
                sb.append("的视频");
            } else {
                sb.append("的美图");
            }

        } else if ("card".equals(msgtype)) {
            sb.append("我向你推荐了");
            sb.append(name);
            sb.append("的in记");
        } else if ("theme".equals(msgtype)) {
            sb.append("我向你推荐了#");
            sb.append(title);
            sb.append("#话题");
        } else {
            // Any other msgtype, including null or empty, gets this fixed text, so a message is
            // still built and, in mode 3, sent.
            sb.append("不能识别的消息类型");
        }
        return sb.toString();
    }

}
