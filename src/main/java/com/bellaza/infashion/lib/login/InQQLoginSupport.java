/*
 * Runs a QQ login in two steps and reports the gathered fields as one JSON string to the
 * IHandleData passed to login. init must run first to set the shared Tencent instance and the
 * context, which login casts to an Activity. mLoginListener stores the openid, token and lifetime
 * in mInfo and starts a user-info request whose listener merges profile fields into mInfo. However
 * that request ends, handleComplete serializes mInfo, hands it to the callback and closes the
 * login activity; login errors and cancels go to the base class handlers instead.
 */
package com.bellaza.infashion.lib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.share.util.SdkParamUtils;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.support.ThirdPartyLogUtil;
import com.bellaza.lib.comm.social.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class InQQLoginSupport extends BaseLoginSupport {
    /**
     * A patch installed here takes over any method whose PatchProxy guard finds it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so all instances share one Tencent object, created once by getAPI.
     */
    private static Tencent mTencent;
    /**
     * Result fields for one login: rebuilt when login completes, extended with profile fields,
     * then serialized by handleComplete.
     */
    private HashMap<Object, Object> mInfo;
    /**
     * Profile-request listener; its onComplete, onError and onCancel all end in handleComplete, so
     * the login is reported whichever way the request ends.
     */
    private IUiListener mUserInfo = new IUiListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onComplete(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 10626, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 10626, new Class[]{Object.class}, Void.TYPE);
            } else {
                // Only a JSON response adds fields: each key is copied as text via optString, and
                // a key named openid, access_token or expires_in replaces the login value.
                if (o instanceof JSONObject) {
                    JSONObject json = (JSONObject) o;
                    Iterator iterator = json.keys();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            mInfo.put(key, json.optString(key));
                            ThirdPartyLogUtil.e("qq", "获取用户信息成功:" + key);
                        }
                    }
                }
                handleComplete(null);
            }
        }

        // A failed profile request still reports success, carrying only the three fields stored at
        // login; onCancel below does the same.
        public void onError(UiError uiError) {
            if (PatchProxy.isSupport(new Object[]{uiError}, this, changeQuickRedirect, false, 10627, new Class[]{UiError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{uiError}, this, changeQuickRedirect, false, 10627, new Class[]{UiError.class}, Void.TYPE);
            } else {
                handleComplete(null);
            }
        }

        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10628, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10628, new Class[0], Void.TYPE);
            } else {
                handleComplete(null);
            }
        }
    };
    /**
     * Login listener, called by the SDK and by setOnActivityResult through handleLoginData.
     */
    private IUiListener mLoginListener = new IUiListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onComplete(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 10629, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 10629, new Class[]{Object.class}, Void.TYPE);
            } else {
                ThirdPartyLogUtil.e("qq", "完成登录");
                JSONObject info = (JSONObject) o;
                // opt returns null for a missing key and String.valueOf turns that into the text
                // "null", so an absent token or openid is passed on as "null".
                String token = String.valueOf(((JSONObject) o).opt("access_token"));
                String openId = String.valueOf(((JSONObject) o).opt("openid"));
                String expires = String.valueOf(((JSONObject) o).opt("expires_in"));
                // For example a response without expires_in yields "null" here and is replaced by
                // a lifetime of "3600" seconds; an empty value is replaced the same way.
                if (TextUtils.isEmpty(expires) || "null".equals(expires)) {
                    expires = "3600";
                }
                // A new map per login keeps fields from an earlier login out of this result.
                mInfo = new HashMap<Object, Object>();
                mInfo.put("openid", openId);
                mInfo.put("access_token", token);
                mInfo.put("expires_in", expires);
                ThirdPartyLogUtil.e("qq", "开始获取用户信息");
                // The shared Tencent object must carry this openid and token before its QQ token
                // is used to build the profile request.
                mTencent.setOpenId(openId);
                mTencent.setAccessToken(token, expires);
                UserInfo mUser = new UserInfo(mContext, mTencent.getQQToken());
                mUser.getUserInfo(mUserInfo);
            }
        }

        public void onError(UiError uiError) {
            if (PatchProxy.isSupport(new Object[]{uiError}, this, changeQuickRedirect, false, 10630, new Class[]{UiError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{uiError}, this, changeQuickRedirect, false, 10630, new Class[]{UiError.class}, Void.TYPE);
            } else {
                ThirdPartyLogUtil.e("qq", "登录出错:" + uiError.errorDetail);
                handleFailure(InPlatform.QQ);
            }
        }

        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10631, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10631, new Class[0], Void.TYPE);
            } else {
                ThirdPartyLogUtil.e("qq", "登录取消");
                handleCancle(InPlatform.QQ);
            }
        }
    };

    public InQQLoginSupport(Context context) {
        super(context);
    }

    public void init(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, this, changeQuickRedirect, false, 10620, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext}, this, changeQuickRedirect, false, 10620, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Later init calls get the same instance, because getAPI only creates one while the
            // static field is null.
            mTencent = getAPI(mContext);
            this.mContext = mContext;
        }
    }

    /**
     * Creates the process-wide Tencent instance on first call from the QQ app id and application
     * context; later calls return it whatever context they pass.
     */
    public static Tencent getAPI(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, 10621, new Class[]{Context.class}, Tencent.class)) {
            return (Tencent) PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, 10621, new Class[]{Context.class}, Tencent.class);
        } else {
            if (mTencent == null) {
                mTencent = Tencent.createInstance(SdkParamUtils.getQQZoneAppId(mContext), mContext.getApplicationContext());
            }
            return mTencent;
        }
    }

    @Override
    public void login(IHandleData mHandleData) {
        if (PatchProxy.isSupport(new Object[]{mHandleData}, this, changeQuickRedirect, false, 10622, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mHandleData}, this, changeQuickRedirect, false, 10622, new Class[]{IHandleData.class}, Void.TYPE);
        } else {
            this.mHandleData = mHandleData;
            // Without the QQ app package installed, login fails at once with a localized hint and
            // closes the login activity, never starting the SDK flow.
            if (!checkApkExist(mContext, "com.tencent.mobileqq")) {
                mHandleData.handleFalure(mContext.getString(R.string.login_text_hint_no_qq_client), InPlatform.QQ.ordinal());
                LoginSupport.finishLoginActivity();
            } else {
                ThirdPartyLogUtil.e("qq", "开始登录");
                // Asks for the get_user_info scope; the context from init must be an Activity or
                // the cast throws.
                mTencent.login((Activity) mContext, "get_user_info", mLoginListener);
            }
        }
    }

    @Override
    public void handleComplete(Object json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 10623, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 10623, new Class[]{Object.class}, Void.TYPE);
        } else {
            // The argument is not used; the reported data always comes from mInfo.
            String msg = com.alibaba.fastjson.JSONObject.toJSONString(mInfo);
            // Without a handler the result is dropped and the login activity stays open.
            if (mHandleData != null) {
                mHandleData.handleData(msg, InPlatform.QQ.ordinal());
                LoginSupport.finishLoginActivity();
            }
        }
    }

    @Override
    public void handleUnknowException(BaseLoginSupport.InLoginException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10624, new Class[]{BaseLoginSupport.InLoginException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10624, new Class[]{BaseLoginSupport.InLoginException.class}, Void.TYPE);
        } else {
            if (mHandleData != null) {
                // A null exception or an empty message is reported as "unknow".
                String msg = e != null ? e.getMessage() : null;
                msg = TextUtils.isEmpty(msg) ? "unknow" : msg;
                mHandleData.handleFalure(msg, InPlatform.QQ.ordinal());
                LoginSupport.finishLoginActivity();
            }
        }
    }

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 10625, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 10625, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            ThirdPartyLogUtil.e("qq", "setOnActivityResult11111:" + requestCode + "  resultCode:" + resultCode);
            // requestCode and resultCode are only logged, and nothing is handled while mTencent is
            // still null.
            if (mTencent != null) {
                mTencent.handleLoginData(data, mLoginListener);
            }
        }
    }
}
