/*
 * Logs an account into the chat SDK's EMChatManager with an IM id and token and reports the
 * outcome to one optional listener as onSucceed or onFailed. Setters store context, account, photo
 * and source strings on the instance, while login reads only the listener.
 */
package com.bellaza.im.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMUitl {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "IMUitl";
    private Context context;
    private String account;
    private String photoUrl;
    private String photoName;
    private String from;
    /**
     * Single callback slot; a later setOnSomeThingChangedListener replaces it, and null turns
     * reporting off.
     */
    private OnSomeThingChangedListener listener;

    public interface OnSomeThingChangedListener {
        void onFailed();

        void onSucceed();
    }

    public IMUitl(Context context, String account) {
        this.context = context;
        this.account = account;
    }

    public void setPhotoInfo(String photoUrl, String photoName) {
        this.photoUrl = photoUrl;
        this.photoName = photoName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setOnSomeThingChangedListener(OnSomeThingChangedListener l) {
        // 设置监听器
        this.listener = l;
    }

    /**
     * 登录，账号或令牌为空时通知失败
     */
    public void login(String imId, String imToken, boolean needUpdate) {
        if (PatchProxy.isSupport(new Object[]{imId, imToken, new Byte(needUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5169, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imId, imToken, new Byte(needUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5169, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Log.d(TAG, "IMUitl.in");

        // TextUtils.isEmpty is true for null and for empty text, so either missing credential
        // fails at once without contacting the SDK; needUpdate plays no part in this method.
        if (TextUtils.isEmpty(imId) || TextUtils.isEmpty(imToken)) {
            if (listener != null) {
                listener.onFailed();
            }

            return;
        }
        // The result arrives later through the callback; each handler reads listener when it
        // fires, so the latest listener set before then is the one notified. The SDK's error code
        // and message are not passed on.
        EMChatManager.getInstance().login(imId, imToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSucceed();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
