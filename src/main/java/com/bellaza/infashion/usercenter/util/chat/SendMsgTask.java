/*
 * Sends one chat message to the notify host in up to three network steps: fetch a message id if
 * the caller gave none, upload the local file unless the message type is "1", then post the
 * message. execute starts the chain, and each step's callback calls the next one, so the steps run
 * strictly in order. The steps share state only through mSendMsgInfo, which they fill in as they
 * go (msg_id first, then file_url). Failures and the final success both report through
 * doSendMsgCallBack with a code from 0 to 4, and success also hands the server's data to the IM
 * callback. Each method first lets PatchProxy dispatch a registered replacement for its numeric id
 * instead of running its own body.
 */
package com.bellaza.infashion.usercenter.util.chat;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.im.listener.IBusinessIMCallBack;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;
import com.bellaza.infashion.lib.upload.UploadSingle;
import com.bellaza.infashion.lib.upload.token.TokenFetcherPrivate;
import com.bellaza.infashion.usercenter.bean.BeanBaseIMMsg;
import com.bellaza.infashion.usercenter.function.msgcenter.ISendMsg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: 发送消息异步任务
 */
public class SendMsgTask {

    private static final String ATTR = "attr";
    private static final String FILE_URL = "file_url";
    private static final String MSG = "msg";
    private static final String MSG_ID = "msg_id";
    private static final String THUMB_HEIGHT = "thumb_height";
    private static final String THUMB_WIDTH = "thumb_width";
    private static final String TO = "to";
    private static final String VOICE_TIME = "voice_time";
    /**
     * Result codes passed to ISendMsg.onResult and IBusinessIMCallBack.onError. The methods below
     * pass the same numbers as literals (1 parameter, 2 message id, 3 upload, 4 send, 0 success),
     * so changing a value here does not change what they report.
     */
    public static final int CODE_GET_MSG_ID_FAILED = 2;
    public static final int CODE_IN_FAILED = 4;
    public static final int CODE_PARAM_ERROR = 1;
    public static final int CODE_QINIU_FAILED = 3;
    public static final int CODE_SUCC = 0;
    /**
     * Checked by PatchProxy at the start of each method; each anonymous listener holds its own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Gets onError, but only while mRetryTimes is nonzero, and onSuccess with the server's data;
     * may be null.
     */
    private IBusinessIMCallBack mIMCallBack;
    /**
     * Set by execute and told the result code at the end of the chain; when it is null, results
     * are dropped.
     */
    private ISendMsg mISendMsg;
    /**
     * Shared mutable request state: getMsgId writes msg_id, the upload writes file_url, and
     * sendInMsg reads all of it.
     */
    private SendMsgInfo mSendMsgInfo;
    /**
     * Gates onError in doCallBackError; it starts at 0 and nothing in this class changes it.
     */
    public int mRetryTimes;

    /**
     * Overwrites sendMsgInfo.from with the logged-in account's id, so the sender is always the
     * current login whatever the caller set; sendMsgInfo is dereferenced here and must be
     * non-null.
     */
    public SendMsgTask(Context context, SendMsgInfo sendMsgInfo, IBusinessIMCallBack listener){
        this.mContext = context;
        this.mIMCallBack = listener;
        this.mSendMsgInfo = sendMsgInfo;
        this.mSendMsgInfo.from = LoginPrefs.getInstance(this.mContext).getLoginData().id;
    }

    /**
     * Reports a failure. The IM callback hears of it only when mRetryTimes is nonzero, while the
     * ISendMsg listener is always told through doSendMsgCallBack. For example, with mRetryTimes 0
     * and code 2, only onResult(2) runs.
     */
    private void doCallBackError(int errorCode) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 22860, new Class[]{Integer.TYPE}, Void.TYPE)) {
            if (this.mIMCallBack != null && this.mRetryTimes != 0) {
                this.mIMCallBack.onError(errorCode, this.mSendMsgInfo);
            }
            doSendMsgCallBack(errorCode);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 22860, new Class[]{Integer.TYPE}, Void.TYPE);
    }

    /**
     * Forwards a code to the listener given to execute; with a null listener the code goes
     * nowhere.
     */
    private void doSendMsgCallBack(int errorCode) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 22861, new Class[]{Integer.TYPE}, Void.TYPE)) {
            if (this.mISendMsg != null) {
                this.mISendMsg.onResult(errorCode);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 22861, new Class[]{Integer.TYPE}, Void.TYPE);
    }

    /**
     * Entry point: stores the listener, then skips the id request when msg_id is already present;
     * a null info reports code 1 right away.
     */
    public void execute(ISendMsg listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22862, new Class[]{ISendMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22862, new Class[]{ISendMsg.class}, Void.TYPE);
            return;
        }
        this.mISendMsg = listener;
        if (this.mSendMsgInfo != null) {
            if (TextUtils.isEmpty(this.mSendMsgInfo.msg_id)) {
                getMsgId(this.mSendMsgInfo);
                return;
            } else {
                executeWithMsgId();
                return;
            }
        }
        doCallBackError(1);
    }

    /**
     * Asks bridge/genmsgid for a fresh id. The receiver is required (an empty to gives code 1),
     * and the sender is sent only when non-empty. The parameters are built as JSON, encrypted with
     * Encrypt.encryptEvo and sent as the single _param value.
     */
    private void getMsgId(SendMsgInfo sendMsgInfo) {
        if (!PatchProxy.isSupport(new Object[]{sendMsgInfo}, this, changeQuickRedirect, false, 22863, new Class[]{SendMsgInfo.class}, Void.TYPE)) {
            if (sendMsgInfo == null || TextUtils.isEmpty(sendMsgInfo.to)) {
                doCallBackError(1);
                return;
            }
            HttpLauncher launcher = new HttpLauncher(this.mContext, 0, Constants.Link.HOST_NOTIFY, "bridge/genmsgid");
            ParamBuilder builder = new ParamBuilder();
            if (!TextUtils.isEmpty(sendMsgInfo.from)) {
                builder.build("from", sendMsgInfo.from);
            }
            if (!TextUtils.isEmpty(sendMsgInfo.to)) {
                builder.build("to", sendMsgInfo.to);
            }
            String jsonStr = builder.param.toString();
            // If encryption throws, the trace is printed and the request still goes out without
            // _param.
            try {
                launcher.putParam("_param", Encrypt.encryptEvo(jsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // A null response, succ false or missing data all map to code 2. On success the
                // returned msg_id is stored in the shared info and the chain continues with
                // executeWithMsgId.
                public void doSuccess(Object cls) {
                    if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 22867, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 22867, new Class[]{Object.class}, Void.TYPE);
                    } else if (cls == null) {
                        SendMsgTask.this.doCallBackError(2);
                    } else {
                        BeanBaseIMMsg baseIMMsg = (BeanBaseIMMsg) cls;
                        if (!baseIMMsg.succ || baseIMMsg.data == null) {
                            SendMsgTask.this.doCallBackError(2);
                            return;
                        }
                        if (SendMsgTask.this.mSendMsgInfo != null) {
                            SendMsgTask.this.mSendMsgInfo.msg_id = baseIMMsg.data.msg_id;
                            SendMsgTask.this.executeWithMsgId();
                        } else {
                            SendMsgTask.this.doCallBackError(1);
                        }
                    }
                }

                // Any transport failure becomes code 2; the server's errCode and message are not
                // passed on.
                public void doFailure(int errCode, String message) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errCode), message}, this, changeQuickRedirect, false, 22868, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errCode), message}, this, changeQuickRedirect, false, 22868, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        SendMsgTask.this.doCallBackError(2);
                    }
                }
            });
            launcher.excute(BeanBaseIMMsg.class);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{sendMsgInfo}, this, changeQuickRedirect, false, 22863, new Class[]{SendMsgInfo.class}, Void.TYPE);
    }

    /**
     * Chooses the next step by type: an empty type fails with code 1, "1" posts the message
     * directly, and any other value uploads the local file first. Example: type "2" with
     * file_local_path set runs uploadQiNiu, then sendInMsg.
     */
    private void executeWithMsgId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22864, new Class[0], Void.TYPE);
        } else if (TextUtils.isEmpty(this.mSendMsgInfo.type)) {
            doCallBackError(1);
        } else if ("1".equals(this.mSendMsgInfo.type)) {
            sendInMsg();
        } else {
            uploadQiNiu();
        }
    }

    /**
     * Uploads file_local_path using a token fetched from bridge/genuploadtoken. Progress is
     * ignored and isCanceled always returns false, so the upload is never cancelled from here.
     */
    private void uploadQiNiu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22865, new Class[0], Void.TYPE);
            return;
        }
        BeanPhoto beanPhoto = new BeanPhoto();
        beanPhoto.filePath = this.mSendMsgInfo.file_local_path;
        new UploadSingle(new TokenFetcherPrivate(this.mContext, Constants.Link.HOST_NOTIFY, "bridge/genuploadtoken")).launch(beanPhoto, new UploadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onProgress(double value) {
            }

            public void onComplete(BeanUploadInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 22869, new Class[]{BeanUploadInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 22869, new Class[]{BeanUploadInfo.class}, Void.TYPE);
                    return;
                }
                // The key is read according to the reporting channel: qiniu and upyun results are
                // cast to their own bean, while any other channel leaves key empty and ends in
                // code 3. Only key is used afterwards; hash is read but not sent.
                String hash = "";
                String key = "";
                if ("qiniu".equals(info.channel)) {
                    key = ((BeanQiniu) info).key;
                    hash = ((BeanQiniu) info).hash;
                } else if ("upyun".equals(info.channel)) {
                    key = ((BeanUpyun) info).key;
                    hash = ((BeanUpyun) info).hash;
                }
                // The returned key itself is stored as file_url, which sendInMsg then sends.
                if (!TextUtils.isEmpty(key)) {
                    SendMsgTask.this.mSendMsgInfo.file_url = key;
                    SendMsgTask.this.sendInMsg();
                    return;
                }
                SendMsgTask.this.doCallBackError(3);
            }

            public boolean isCanceled() {
                return false;
            }
        }, 1);
    }

    /**
     * Posts the message to bridge/sendmsg. Each field is added only when non-empty, so a type "1"
     * message carries no file_url unless the caller set one. version is always sent as 1.0.
     */
    private void sendInMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22866, new Class[0], Void.TYPE);
        } else if (this.mSendMsgInfo == null) {
            doCallBackError(1);
        } else {
            HttpLauncher httpLauncher = new HttpLauncher(this.mContext, 1, Constants.Link.HOST_NOTIFY, "bridge/sendmsg");
            ParamBuilder builder = new ParamBuilder();
            if (!TextUtils.isEmpty(this.mSendMsgInfo.from)) {
                builder.build("from", this.mSendMsgInfo.from);
            }
            if (!TextUtils.isEmpty(this.mSendMsgInfo.to)) {
                builder.build("to", this.mSendMsgInfo.to);
            }
            if (!TextUtils.isEmpty(this.mSendMsgInfo.msg_id)) {
                builder.build("msg_id", this.mSendMsgInfo.msg_id);
            }
            if (!TextUtils.isEmpty(this.mSendMsgInfo.type)) {
                builder.build("type", this.mSendMsgInfo.type);
            }
            if (!TextUtils.isEmpty(this.mSendMsgInfo.msg)) {
                builder.build("msg", this.mSendMsgInfo.msg);
            }
            if (!TextUtils.isEmpty(this.mSendMsgInfo.file_url)) {
                builder.build("file_url", this.mSendMsgInfo.file_url);
            }
            if (!TextUtils.isEmpty(this.mSendMsgInfo.thumb_height)) {
                builder.build(THUMB_HEIGHT, this.mSendMsgInfo.thumb_height);
            }
            if (!TextUtils.isEmpty(this.mSendMsgInfo.thumb_width)) {
                builder.build(THUMB_WIDTH, this.mSendMsgInfo.thumb_width);
            }
            if (!TextUtils.isEmpty(this.mSendMsgInfo.attr)) {
                builder.build(ATTR, this.mSendMsgInfo.attr);
            }
            if (!TextUtils.isEmpty(this.mSendMsgInfo.voice_time)) {
                builder.build(VOICE_TIME, this.mSendMsgInfo.voice_time);
            }
            builder.build("version", "1.0");
            String jsonStr = builder.param.toString();
            // As in getMsgId, an encryption exception is only printed and the request is still
            // sent.
            try {
                String encryptEvo = Encrypt.encryptEvo(jsonStr);
                // The same encrypted value is put twice, once with each flag value of putParam.
                httpLauncher.putParam("_param", encryptEvo, true);
                httpLauncher.putParam("_param", encryptEvo, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Null, succ false or missing data give code 4. On success the listener gets 0
                // before the IM callback gets the data, so onResult handlers run first.
                public void doSuccess(Object cls) {
                    if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 22870, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 22870, new Class[]{Object.class}, Void.TYPE);
                    } else if (cls == null) {
                        SendMsgTask.this.doCallBackError(4);
                    } else {
                        BeanBaseIMMsg baseIMMsg = (BeanBaseIMMsg) cls;
                        if (!baseIMMsg.succ || baseIMMsg.data == null) {
                            SendMsgTask.this.doCallBackError(4);
                            return;
                        }
                        SendMsgTask.this.doSendMsgCallBack(0);
                        if (SendMsgTask.this.mIMCallBack != null) {
                            SendMsgTask.this.mIMCallBack.onSuccess(baseIMMsg.data);
                        }
                    }
                }

                // Transport failures also give code 4, dropping errCode and message.
                public void doFailure(int errCode, String message) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errCode), message}, this, changeQuickRedirect, false, 22871, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errCode), message}, this, changeQuickRedirect, false, 22871, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        SendMsgTask.this.doCallBackError(4);
                    }
                }
            });
            httpLauncher.excute(BeanBaseIMMsg.class);
        }
    }

    /**
     * Request data the chain reads and fills in. Apart from local_time every field is a string
     * passed through as-is, so sizes and voice_time are carried as text.
     */
    public static class SendMsgInfo {
        public String attr;
        /**
         * Read only by uploadQiNiu, which runs for types other than "1".
         */
        public String file_local_path;
        public String file_url;
        public String from;
        /**
         * Not read or sent by this class.
         */
        public long local_time;
        public String msg;
        public String msg_id;
        public String thumb_height;
        public String thumb_width;
        public String to;
        public String type;
        public String voice_time;
    }
}
