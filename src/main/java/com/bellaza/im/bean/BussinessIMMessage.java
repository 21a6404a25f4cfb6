/*
 * Wraps a chat message so the rest of the app can read and send it through one object, whatever
 * backend holds it. Each accessor checks bridgeSwitch: only in TYPE_OWN_IM mode does it read or
 * write the public mIMMessage, and otherwise it returns a default or a cached field. Sending
 * builds a SendMsgTask.SendMsgInfo from the wrapped message and hands it to the message center
 * from UCInit. A wrapping callback then writes the outcome into mIMMessage.status before passing
 * it on to the caller's callback. Voice files are fetched with SingleFileDownloader, and read
 * receipts go out as an encrypted HTTP request.
 */
package com.bellaza.im.bean;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.im.listener.IBusinessIMCallBack;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.chat.SendMsgTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Callers set bridgeSwitch and mIMMessage before using the getters; most TYPE_OWN_IM branches
 * dereference mIMMessage without a null check.
 */
public class BussinessIMMessage {
    public static final int TYPE_HX_IM = 1;
    public static final int TYPE_OWN_IM = 2;
    /**
     * Static hook read by every PatchProxy.isSupport guard below; when it holds a patch for a
     * method, that patch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Selects the backend: only TYPE_OWN_IM (2) routes calls to mIMMessage, and any other value,
     * TYPE_HX_IM (1) or the default 0, makes the methods fall back to defaults or cached fields.
     */
    private int bridgeSwitch;
    private Type type;
    /**
     * Attribute keys of share messages; getShareBody and sendIMMessage read the same keys, written
     * there as literal strings, so a renamed key must be changed in all three places.
     */
    public static final String SHARE_TYPE = "msgtype";
    public static final String SHARE_STORY_ID = "shareid";
    public static final String SHARE_STORY_TITLE = "title";
    public static final String SHARE_STORY_UID = "uid";
    public static final String SHARE_STORY_CONTENT = "content";
    public static final String SHARE_STORY_PIC = "url";
    public static final String SHARE_STORY_NAME = "name";
    //分享 分享数字值
    public static final String SHARE_IN_NUMBER = "innumber";
    //分享 是否是视屏
    public static final String SHARE_VIDEO = "video";
    //分享 是否是gif
    public static final String SHARE_GIF = "gif";
    /**
     * TXT through SHARE are read from the wrapped message, while getType derives STORY, THEME,
     * CARD and PICS from the msgtype attribute of a TXT message.
     */
    public static enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, SHARE,
        //分享消息，新增的分享类型
        STORY,   //故事
        THEME,   // 主题
        CARD,    //名片
        PICS,    //图集
    }

    /**
     * sendIMMessage and sendImPicMessage set INPROGRESS when a send starts, then SUCCESS or FAIL
     * from the send task's callback.
     */
    public static enum Status {
        SUCCESS,
        FAIL,
        INPROGRESS,
        CREATE
    }
    /**
     * @enum Direct 消息的方向
     */
    public static enum Direct {
        /** 发送的消息 */
        SEND,
        /** 接收的消息 */
        RECEIVE
    }


    /**
     * @enum ChatType 会话的类型
     */
    public static enum ChatType {
        /**
         * 单聊
         */
        Chat,
        /**
         * 群聊
         */
        GroupChat,
        /**
         * 聊天室
         */
        ChatRoom,
    }// end of enum ChatType


    /**
     * Caches refreshed from mIMMessage by their getters in TYPE_OWN_IM mode; in other modes they
     * are returned as they stand, which is null if nothing has stored them.
     */
    private Status status;
    private Direct direct;
    private ChatType chatType;

    /**
     * Set this first, because every later call branches on it.
     */
    public void setBridgeSwitch(int bridgeSwitch) {
        this.bridgeSwitch = bridgeSwitch;
    }

    public int getBridgeSwitch() {
        return bridgeSwitch;
    }

    public Type getType() {
        // When changeQuickRedirect holds a patch for this method, PatchProxy runs it and its value
        // is returned, skipping the body; the same guard heads most methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4958, new Class[0], Type.class)) {
            return (Type) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4958, new Class[0], Type.class);
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // Overwrites the cached type field on every call in TYPE_OWN_IM mode, so the field
            // always mirrors the last read.
            type = mIMMessage.getType();
            if (type == Type.TXT) {
                String attr = null;
                try {
                    // The one-argument lookup can throw when the attribute is absent; the catch
                    // below then leaves type as TXT.
                    attr = mIMMessage.getStringAttribute(SHARE_TYPE);
                    // Maps "story", "theme", "picgroup" and "card" to their share types; any other
                    // non-empty value, or none, keeps TXT.
                    if (attr != null && !attr.equals("")) {
                        if (attr.equals("story")) {
                            type = Type.STORY;
                        } else if (attr.equals("theme")) {
                            type = Type.THEME;
                        } else if (attr.equals("picgroup")) {
                            type = Type.PICS;
                        } else if (attr.equals("card")) {
                            type = Type.CARD;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return type;
    }

    public Status getStatus() {
        if (bridgeSwitch == TYPE_OWN_IM) {
            status = mIMMessage.status;
        }
        return status;
    }
    public boolean isDirectReceive() {
        // False in any mode other than TYPE_OWN_IM, so isDirectReceive and isDirectSend can both
        // be false at once.
        return bridgeSwitch == TYPE_OWN_IM && mIMMessage.direct == Direct.RECEIVE;
    }
    public boolean isDirectSend() {
        return bridgeSwitch == TYPE_OWN_IM && mIMMessage.direct == Direct.SEND;
    }
    public Direct getDirect() {
        if (bridgeSwitch == TYPE_OWN_IM) {
            direct = mIMMessage.direct;
        }
        return direct;
    }

    public int getVoiceMsgLength() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4959, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4959, new Class[0], Integer.TYPE);
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // The cast assumes a voice message; any other body type throws ClassCastException.
            VoiceIMMessageBody body = (VoiceIMMessageBody) mIMMessage.getBody();
            return body.getLength();
        }
        return 0;
    }

    public String getVoiceMsgLocUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4960, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4960, new Class[0], String.class);
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // Same precondition as getVoiceMsgLength: the body must be a VoiceIMMessageBody.
            VoiceIMMessageBody body = (VoiceIMMessageBody) mIMMessage.getBody();
            return body.getLocalUrl();
        }
        return "";
    }

    public void setVoiceMsgLocUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 4961, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 4961, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // Writes into the wrapped body itself, so later reads of getVoiceMsgLocUrl see the new
            // path.
            VoiceIMMessageBody body = (VoiceIMMessageBody) mIMMessage.getBody();
            body.setLocalUrl(url);
        }
    }

    public void startDownloadVoice(final Context context, String url, String path, final IBusinessIMCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{context, url, path, callBack}, this, changeQuickRedirect, false, 4962, new Class[]{Context.class, String.class, String.class, IBusinessIMCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, path, callBack}, this, changeQuickRedirect, false, 4962, new Class[]{Context.class, String.class, String.class, IBusinessIMCallBack.class}, Void.TYPE);
            return;
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // Downloads url to path and relays progress, failure and success to callBack when it
            // is non-null; outside TYPE_OWN_IM nothing starts and callBack never fires.
            new SingleFileDownloader(context).download("1", url, path, new SingleFileDownloader.OnResultObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgress(String path, float progress) {
                    if (PatchProxy.isSupport(new Object[]{path, new Float(progress)}, this, changeQuickRedirect, false, 4980, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{path, new Float(progress)}, this, changeQuickRedirect, false, 4980, new Class[]{String.class, Float.TYPE}, Void.TYPE);
                        return;
                    }
                    if (callBack != null) {
                        // The cast truncates the float progress, so 57.8 is reported as 57.
                        callBack.onProgress((int) progress, path);
                    }
                }

                @Override
                public void onFailed(String path) {
                    if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 4981, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 4981, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    if (callBack != null) {
                        // Failures carry error code 0 and the file path as the message.
                        callBack.onError(0, path);
                    }
                }

                @Override
                public void onSuccess(String path) {
                    if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 4982, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 4982, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    if (callBack != null) {
                        callBack.onSuccess(path);
                    }
                }

            });
        }
    }

    public boolean isVoiceListened() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4963, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4963, new Class[0], Boolean.TYPE);
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // Listened state lives on the wrapped message; outside TYPE_OWN_IM this always reports
            // false.
            return mIMMessage.isListened();
        }
        return false;
    }
    public void setVoiceListen(boolean listen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(listen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4964, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(listen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4964, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // Ignored outside TYPE_OWN_IM, so the flag cannot be stored in other modes.
            mIMMessage.setListened(listen);
        }
    }

    public ChatType getChatType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4965, new Class[0], ChatType.class)) {
            return (ChatType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4965, new Class[0], ChatType.class);
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // The only getter here that guards a null mIMMessage, returning Chat for it.
            if (mIMMessage == null) {
                return ChatType.Chat;
            }
            // Refreshes the cached chatType; other modes return the cached value unchanged.
            chatType = mIMMessage.getChatType();
        }
        return chatType;
    }
    public boolean isIMAsked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4966, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4966, new Class[0], Boolean.TYPE);
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // Acknowledgement state is read from, and set on, the wrapped message only.
            return mIMMessage.isAcked();
        }
        return false;
    }

    public void setIMAsked(boolean acked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(acked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4967, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(acked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4967, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            mIMMessage.setAcked(acked);
        }
    }

    public boolean isIMDelivered() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4968, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4968, new Class[0], Boolean.TYPE);
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            return mIMMessage.isDelivered();
        }
        return false;
    }
    public String getIMTextBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4969, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4969, new Class[0], String.class);
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // Assumes a TXT message; a body of another type throws ClassCastException.
            TextIMMessageBody body = (TextIMMessageBody) mIMMessage.getBody();
            return body.getMessage();
        }
        return "";
    }

    public boolean getBooleanAttribute(String name, boolean b) {
        if (PatchProxy.isSupport(new Object[]{name, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4970, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{name, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4970, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        }
        boolean result = false;
        if (bridgeSwitch == TYPE_OWN_IM) {
            // b is handed to the wrapped message as the default when the attribute is missing.
            result = mIMMessage.getBooleanAttribute(name, b);
        }
        return result;
    }

    public String getStringAttribute(String key, String def) {
        if (PatchProxy.isSupport(new Object[]{key, def}, this, changeQuickRedirect, false, 4971, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, def}, this, changeQuickRedirect, false, 4971, new Class[]{String.class, String.class}, String.class);
        }
        String result = "";
        if (bridgeSwitch == TYPE_OWN_IM) {
            // def is passed through to the wrapped message's lookup.
            result = mIMMessage.getStringAttribute(key, def);
        }
        return result;
    }

    public long getMessageTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4972, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4972, new Class[0], Long.TYPE)).longValue();
        }
        long result = 0;
        if (bridgeSwitch == TYPE_OWN_IM) {
            // Time comes from the wrapped message; 0 is returned in other modes.
            result = mIMMessage.getMsgTime();
        }
        return result;
    }
    // 发送消息接受、已读ack
    public void sendAskedStatus() {
        if (bridgeSwitch == TYPE_OWN_IM) {
        }
    }
    public ImageIMMessageBody getPicMsgBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4973, new Class[0], ImageIMMessageBody.class)) {
            return (ImageIMMessageBody) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4973, new Class[0], ImageIMMessageBody.class);
        }
        // A fresh empty body keeps the result non-null when the wrapped message is not consulted.
        ImageIMMessageBody mImageMessageBody = new ImageIMMessageBody();
        if (bridgeSwitch == TYPE_OWN_IM) {
            // In TYPE_OWN_IM the body must be an ImageIMMessageBody or the cast throws.
            mImageMessageBody = (ImageIMMessageBody) mIMMessage.getBody();
        }
        return mImageMessageBody;
    }
    public BeanAttr getShareBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4974, new Class[0], BeanAttr.class)) {
            return (BeanAttr) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4974, new Class[0], BeanAttr.class);
        }
        // A null mIMMessage or another mode yields a BeanAttr with only its defaults.
        BeanAttr attr = new BeanAttr();
        if (bridgeSwitch == TYPE_OWN_IM && mIMMessage != null) {
            // Each attribute falls back to "" or false; if a read throws, fields read earlier stay
            // filled and later ones keep BeanAttr's defaults.
            try {
                attr.msgtype = mIMMessage.getStringAttribute("msgtype", "");
                attr.shareid = mIMMessage.getStringAttribute("shareid", "");
                attr.title = mIMMessage.getStringAttribute("title", "");
                attr.uid = mIMMessage.getStringAttribute("uid", "");
                attr.content = mIMMessage.getStringAttribute("content", "");
                attr.url = mIMMessage.getStringAttribute("url", "");
                attr.name = mIMMessage.getStringAttribute("name", "");
                attr.innumber = mIMMessage.getStringAttribute("innumber", "");
                attr.video = mIMMessage.getBooleanAttribute("video", false);
                attr.gif = mIMMessage.getBooleanAttribute("gif", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return attr;
    }
    public String getMessageId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4975, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4975, new Class[0], String.class);
        }
        String result = "";
        if (bridgeSwitch == TYPE_OWN_IM) {
            // The same id is used by sendResponseStatus for the read receipt.
            result = mIMMessage.getMsgId();
        }
        return result;
    }

    public void sendIMMessage(final Context context, String mFriendUid, final IBusinessIMCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{context, mFriendUid, callBack}, this, changeQuickRedirect, false, 4976, new Class[]{Context.class, String.class, IBusinessIMCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mFriendUid, callBack}, this, changeQuickRedirect, false, 4976, new Class[]{Context.class, String.class, IBusinessIMCallBack.class}, Void.TYPE);
            return;
        }
        if (bridgeSwitch == TYPE_OWN_IM) {
            // Marks the message as sending before the task is queued, so getStatus reports
            // INPROGRESS while it is pending.
            mIMMessage.status = Status.INPROGRESS;
            SendMsgTask.SendMsgInfo info = new SendMsgTask.SendMsgInfo();
            info.to = mIMMessage.getTo();
            info.from = mIMMessage.getFrom();
            // TXT sends as type "1" with the body text; share attributes, if any, travel as JSON
            // in info.attr.
            if (mIMMessage.getType() == Type.TXT) {
                info.type = "1";
                info.msg = ((TextIMMessageBody) mIMMessage.getBody()).getMessage();

                BeanAttr attr = new BeanAttr();
                // System messages carry the sysmsg flag and their msgtype into the attribute
                // object.
                if (mIMMessage.getBooleanAttribute("sysmsg", false)) {
                    attr.sysmsg = true;
                    attr.msgtype = mIMMessage.getStringAttribute("msgtype", "");
                }

                String attrType = "";
                try {
                    // This lookup has no default and may throw; attrType then stays "" and no
                    // share fields are copied.
                    attrType = mIMMessage.getStringAttribute("msgtype");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only share messages copy the share fields; msgtype is read again here and
                // overwrites the value set for system messages.
                if (attrType != null && !attrType.equals("")) {
                    //发送分享消息

                    try {
                        attr.title = mIMMessage.getStringAttribute("title", "");
                        attr.name = mIMMessage.getStringAttribute("name", "");
                        attr.content = mIMMessage.getStringAttribute("content", "");
                        attr.shareid = mIMMessage.getStringAttribute("shareid", "");
                        attr.uid = mIMMessage.getStringAttribute("uid", "");
                        attr.msgtype = mIMMessage.getStringAttribute("msgtype", "");
                        attr.url = mIMMessage.getStringAttribute("url", "");
                        attr.innumber = mIMMessage.getStringAttribute("innumber", "");
                        attr.video = mIMMessage.getBooleanAttribute("video", false);
                        attr.gif = mIMMessage.getBooleanAttribute("gif", false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Serialized on every text send, so a plain message without attributes still sends
                // a JSON object of BeanAttr's default values.
                info.attr = JSON.toJSONString(attr);
            } else if (mIMMessage.getType() == Type.IMAGE) {
                // Images send as type "3"; the local file is preferred and the remote URL is used
                // only when the local one is empty.
                info.type = "3";
                String url = ((ImageIMMessageBody) mIMMessage.getBody()).getLocalUrl();
                if (TextUtils.isEmpty(url)) {
                    url = ((ImageIMMessageBody) mIMMessage.getBody()).getRemoteUrl();
                }
                // The measured size fills the thumbnail fields as strings, so a 640 by 480 image
                // gives thumb_width "640" and thumb_height "480".
                Point point = BitmapUtil.caculateBitmapWH(url, null);
                info.thumb_height = "" + point.y;
                info.thumb_width = "" + point.x;
                info.file_local_path = url;
            } else if (mIMMessage.getType() == Type.VOICE) {
                // Voice sends as type "2" with the local path, falling back to the remote URL, and
                // its length as a string, so 7 becomes "7".
                info.type = "2";
                info.file_local_path = TextUtils.isEmpty(((VoiceIMMessageBody) mIMMessage.getBody()).getLocalUrl()) ? ((VoiceIMMessageBody) mIMMessage.getBody()).getRemoteUrl() : ((VoiceIMMessageBody) mIMMessage.getBody()).getLocalUrl();
                info.voice_time = String.valueOf(((VoiceIMMessageBody) mIMMessage.getBody()).getLength());
            }
            // The inner callback updates mIMMessage.status before forwarding, so getStatus matches
            // the outcome the caller is told about.
            UCInit.getInstance().getMessageCenter().sendMsg(new SendMsgTask(context, info, new IBusinessIMCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4983, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4983, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // SUCCESS is stored before callBack runs, so a caller reading getStatus inside
                    // its callback already sees it.
                    mIMMessage.status = Status.SUCCESS;
                    if (callBack != null) {
                        callBack.onSuccess(data);
                    }
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 4984, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 4984, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
                        return;
                    }
                    // FAIL is stored first, then the error code and message are forwarded
                    // unchanged.
                    mIMMessage.status = Status.FAIL;
                    if (callBack != null) {
                        callBack.onError(errorCode, msg);
                    }
                }

                @Override
                public void onProgress(int progress, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(progress), msg}, this, changeQuickRedirect, false, 4985, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(progress), msg}, this, changeQuickRedirect, false, 4985, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // Each progress report sets INPROGRESS again before forwarding.
                    mIMMessage.status = Status.INPROGRESS;
                    if (callBack != null) {
                        callBack.onProgress(progress, msg);
                    }
                }
            }));
        }
    }

    // 消息的下载
    public void startDownloadMessage(IBusinessIMCallBack callBack) {
        if (bridgeSwitch == TYPE_OWN_IM) {

        }
    }

    public void sendResponseStatus(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4977, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4977, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // 发送已读取回执
        if (bridgeSwitch == TYPE_OWN_IM) {
            // The receipt is keyed by the wrapped message's id; outside TYPE_OWN_IM nothing is
            // sent.
            sendReadReceipt(context, mIMMessage.getMsgId());
        }
    }

    private void sendReadReceipt(Context context, String msgid) {
        if (PatchProxy.isSupport(new Object[]{context, msgid}, this, changeQuickRedirect, false, 4978, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msgid}, this, changeQuickRedirect, false, 4978, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // Request goes to the chat host at path bridge/readvoicemsg.
        HttpLauncher healthyLauncher = new HttpLauncher(context, 0, UserCenterConstants.Link.HOST_CHAT, "bridge/readvoicemsg");
        ParamBuilder builder = new ParamBuilder();
        builder.build("msg_id", msgid);
        String param = null;
        try {
            // msg_id is put into the parameter builder and its string form is encrypted; if
            // encryption throws, param stays null.
            param = Encrypt.encryptEvo(builder.param.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The encrypted string is sent under the single key _param, null included, and the request
        // is executed either way.
        healthyLauncher.putParam("_param", param);
        healthyLauncher.excute();
    }

    /**
     * The wrapped message that every TYPE_OWN_IM branch reads and writes; it must be set before
     * those calls.
     */
    public IMMessage mIMMessage;

    /**
     * im发送图片消息
     * @param context
     * @param mIMMessage
     * @param callBack
     */
    public void sendImPicMessage(final Context context, BussinessIMMessage mIMMessage, final IBusinessIMCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{context, mIMMessage, callBack}, this, changeQuickRedirect, false, 4979, new Class[]{Context.class, BussinessIMMessage.class, IBusinessIMCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mIMMessage, callBack}, this, changeQuickRedirect, false, 4979, new Class[]{Context.class, BussinessIMMessage.class, IBusinessIMCallBack.class}, Void.TYPE);
            return;
        }
        // The mIMMessage parameter shadows the field, so the body reads this.mIMMessage
        // throughout.
        if (bridgeSwitch == TYPE_OWN_IM) {
            this.mIMMessage.status = Status.INPROGRESS;
            SendMsgTask.SendMsgInfo info = new SendMsgTask.SendMsgInfo();
            info.from = this.mIMMessage.getFrom();
            info.to = this.mIMMessage.getTo();
            // Only the local file path is sent, with no remote fallback and no thumbnail size,
            // unlike the image branch of sendIMMessage.
            info.file_local_path = ((ImageIMMessageBody) this.mIMMessage.getBody()).getLocalUrl();
            info.type = "3";
            // Same status updates as sendIMMessage, but callBack is invoked without a null check,
            // so it must be non-null here.
            UCInit.getInstance().getMessageCenter().sendMsg(new SendMsgTask(context, info, new IBusinessIMCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4986, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4986, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    BussinessIMMessage.this.mIMMessage.status = Status.SUCCESS;
                    // SUCCESS is stored on the wrapped message before the caller is told.
                    callBack.onSuccess(data);
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 4987, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 4987, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
                        return;
                    }
                    BussinessIMMessage.this.mIMMessage.status = Status.FAIL;
                    callBack.onError(errorCode, msg);
                }

                @Override
                public void onProgress(int progress, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(progress), msg}, this, changeQuickRedirect, false, 4988, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(progress), msg}, this, changeQuickRedirect, false, 4988, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    BussinessIMMessage.this.mIMMessage.status = Status.INPROGRESS;
                    callBack.onProgress(progress, msg);
                }
            }));
        }
    }
}
