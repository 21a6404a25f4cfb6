/*
 * Runs a Weibo single sign-on authorization and reports its result as a JSON string to an
 * IHandleData callback. The constructor builds the AuthInfo from the app key and redirect URL read
 * by SdkParamUtils, plus an SsoHandler on the context, which must be an Activity. login starts
 * authorization with a new AuthListener, and the host must pass its activity results to
 * setOnActivityResult so the SsoHandler can finish it. On a valid session AuthListener saves the
 * token, registers the app for sharing and reports uid, token, refresh and expires; any other
 * outcome is reported as a failure.
 */
package com.bellaza.infashion.lib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellaza.infashion.lib.share.util.SdkParamUtils;
import com.bellaza.infashion.lib.support.AccessTokenKeeper;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.support.ThirdPartyLogUtil;
import com.bellaza.lib.comm.social.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;

public class InSinaLoginSupport {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AuthInfo mWeiboAuth;

    /**
     * Token parsed on the last authorization completion; overwritten on each completion, whether
     * the session is valid or not.
     */
    public Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private IHandleData iHandleData;
    private Context mContext;
    /**
     * Filled on success: refresh takes the Bundle's remind_in value, while uid, token and expires
     * take uid, access_token and expires_in.
     */
    private String refresh;
    private String uid;
    private String token;
    private String expires;

    /**
     * The cast requires an Activity context; the SsoHandler built here is reused by every login
     * and activity result.
     */
    public InSinaLoginSupport(Context context) {
        mContext = context;
        mWeiboAuth = getAuthInfo(context);
        mSsoHandler = new SsoHandler((Activity) context, mWeiboAuth);
    }

    /**
     * Builds a new AuthInfo on each call from the Sina app key and redirect URL that SdkParamUtils
     * reads for this context.
     */
    public static AuthInfo getAuthInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10632, new Class[]{Context.class}, AuthInfo.class)) {
            return (AuthInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10632, new Class[]{Context.class}, AuthInfo.class);
        } else {
            return new AuthInfo(context, SdkParamUtils.getSinaAppKey(context), SdkParamUtils.getSinaAppRedirectUrl(context), "");
        }
    }

    /**
     * Creates a new share API instance per call with the same app key; onComplete registers it
     * with the Weibo client after a successful login.
     */
    public static IWeiboShareAPI getWeiboShareAPI(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10633, new Class[]{Context.class}, IWeiboShareAPI.class)) {
            return (IWeiboShareAPI) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10633, new Class[]{Context.class}, IWeiboShareAPI.class);
        } else {
            return WeiboShareSDK.createWeiboAPI(context, SdkParamUtils.getSinaAppKey(context));
        }
    }

    public void login(IHandleData iHandleData) {
        if (PatchProxy.isSupport(new Object[]{iHandleData}, this, changeQuickRedirect, false, 10634, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iHandleData}, this, changeQuickRedirect, false, 10634, new Class[]{IHandleData.class}, Void.TYPE);
        } else {
            this.iHandleData = iHandleData;
            // A fresh AuthListener per call; the outcome arrives through setOnActivityResult, so
            // the host activity must forward its results.
            mSsoHandler.authorize(new AuthListener());
        }
    }

    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 10635, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 10635, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 微博认证授权回调类，结果通过 IHandleData 回传。
     */
    private class AuthListener implements WeiboAuthListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onComplete(Bundle values) {

            if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, 10636, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, 10636, new Class[]{Bundle.class}, Void.TYPE);
                return;
            }
            // 从 Bundle 中解析 Token
            String errorCode = "";
            if (values != null) {
                mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                // Only a valid session counts as success; the token is saved through
                // AccessTokenKeeper before the result is reported.
                if (mAccessToken.isSessionValid()) {
                    // 保存 Token
                    AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                    // 创建微博分享接口实例

                    IWeiboShareAPI api = getWeiboShareAPI(mContext);
                    // 将应用注册到微博客户端
                    api.registerApp();
                    ThirdPartyLogUtil.e("sina log", "asdfasdfasdfasdfasfasfasfasfasd");
                    // Read from the raw Bundle, so a missing key gives null, and fastjson leaves
                    // null map values out of the JSON.
                    uid = values.getString("uid");
                    token = values.getString("access_token");
                    refresh = values.getString("remind_in");
                    expires = values.getString("expires_in");
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (TextUtils.isEmpty(refresh)) {
                        map.put("uid", uid);
                        map.put("token", token);
                        map.put("refresh", refresh);
                        map.put("expires", expires);
                    } else {
                        map.put("uid", uid);
                        map.put("token", token);
                        map.put("refresh", refresh);
                        map.put("expires", expires);
                    }
                    String msg = JSONObject.toJSONString(map);
                    if (iHandleData != null) {
                        iHandleData.handleData(msg, InPlatform.SINA.ordinal());
                        LoginSupport.finishLoginActivity();
                    }

                    // Returning here keeps the success path from falling through to the failure
                    // report below.
                    return;
                } else {
                    // 会话无效时取出返回的 code 作为失败信息
                    errorCode = values.getString("code", "");
                }
            }
            // Reached for a null Bundle or an invalid session; as on success, the login activity
            // closes only when a callback is set.
            if (iHandleData != null) {
                iHandleData.handleFalure(errorCode, InPlatform.SINA.ordinal());
                LoginSupport.finishLoginActivity();
            }
        }

        public void onWeiboException(WeiboException e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10637, new Class[]{WeiboException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10637, new Class[]{WeiboException.class}, Void.TYPE);
                return;
            }
            if (iHandleData != null) {
                // An exception without a message is reported with a localized SSO error text; the
                // login activity closes even when no callback is set.
                iHandleData.handleFalure(e.getMessage() == null ? mContext.getResources().getString(R.string.login_text_sso_wrong) : e.getMessage(), InPlatform.SINA.ordinal());
            }
            LoginSupport.finishLoginActivity();
        }

        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10638, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10638, new Class[0], Void.TYPE);
                return;
            }
            if (iHandleData != null) {
                // Cancelling is reported as a failure with a localized cancel text, not through a
                // separate cancel callback.
                iHandleData.handleFalure(mContext.getResources().getString(R.string.login_text_sso_cancel), InPlatform.SINA.ordinal());
            }
            LoginSupport.finishLoginActivity();
        }
    }
}
