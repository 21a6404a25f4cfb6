/*
 * Sends a file message from mFromUserid to mToUserid by wrapping the details in a SendMsgTask and
 * handing it to the message center reached through UCInit. The callback given to the task writes
 * the send state back onto the caller's IMMessage as progress, success or error events arrive. It
 * also shows a short toast on success or on error.
 */
package com.bellaza.im.utils;

import android.content.Context;

import com.bellaza.im.bean.BussinessIMMessage;
import com.bellaza.im.bean.IMMessage;
import com.bellaza.im.listener.IBusinessIMCallBack;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.chat.SendMsgTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImSendManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context mContext;
    public String mFromUserid;
    public String mToUserid;
    /**
     * The context is kept for the task and for the toasts; both user ids are copied into every
     * message this instance sends.
     */
    public ImSendManager(Context context,String mFromUserid,String mToUserid, String onlySignForSession) {
        this.mContext = context;
        this.mFromUserid = mFromUserid;
        this.mToUserid = mToUserid;
    }

    /**
     * fillPath becomes the local file path of the outgoing message; the passed message object is
     * updated in place as the task reports back.
     */
    public void SendText(final IMMessage message, String fillPath, final IBusinessIMCallBack callBack){
        if (PatchProxy.isSupport(new Object[]{message, fillPath, callBack}, this, changeQuickRedirect, false, 5145, new Class[]{IMMessage.class, String.class, IBusinessIMCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, fillPath, callBack}, this, changeQuickRedirect, false, 5145, new Class[]{IMMessage.class, String.class, IBusinessIMCallBack.class}, Void.TYPE);
        } else {
            SendMsgTask.SendMsgInfo mMsgInfo = new SendMsgTask.SendMsgInfo();
            mMsgInfo.from = mFromUserid;
            mMsgInfo.to = mToUserid;
            mMsgInfo.file_local_path = fillPath;
            // Message type is set to the fixed value "3" on every send from this method.
            mMsgInfo.type = "3";
            SendMsgTask sendMsgTask = new SendMsgTask(mContext, mMsgInfo, new IBusinessIMCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 5146, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 5146, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // Success marks the message SUCCESS and shows a short toast.
                        message.status = BussinessIMMessage.Status.SUCCESS;
                        ToastUtil.showTextShort(mContext, "成功");
                    }
                }
                @Override
                public void onError(int code, Object obj) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), obj}, this, changeQuickRedirect, false, 5147, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), obj}, this, changeQuickRedirect, false, 5147, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
                    } else {
                        message.status = BussinessIMMessage.Status.FAIL;
                        // The error toast appends the numeric code to its text; for example, code
                        // 5 shows the failure text followed by 5.
                        ToastUtil.showTextShort(mContext, "失败" + code);
                    }

                }

                @Override
                public void onProgress(int code, String obj) {
                    // Progress events set INPROGRESS directly, without the PatchProxy check the
                    // other two callbacks make.
                    message.status = BussinessIMMessage.Status.INPROGRESS;
                }
            });
            // Hands the task to the message center from the UCInit singleton; results reach this
            // class only through the callback above.
            UCInit.getInstance().getMessageCenter().sendMsg(sendMsgTask);
        }
    }
}
