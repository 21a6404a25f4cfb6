/*
 * Login result carried back from the IN auth screen. It adds openId, code, message and status to
 * the base error fields and moves them through a Bundle under the EXTRA_AUTH_RESP keys. fromBundle
 * and toBundle each call super first, so one Bundle holds both the shared error fields and the
 * login fields, and getType tags it as TYPE_AUTH.
 */
package com.bellaza.infashion.sdk.model;

import android.os.Bundle;

import com.bellaza.infashion.sdk.constant.InApiConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 这个类的作用主要式来封装返回信息用的
 */
public class LoginAuthResp extends BaseResp {

    /**
     * Robust patch hook for this class; a patched method skips its body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用户opendId
     */
    public String openId;

    /**
     * 认证的登录码，需要第三方自己拿到这个logincode到合适的地方去换取用户的token等信息
     */
    public String code;

    /**
     * 本次登录认证的信息，主要式错误信息
     */
    public String message;

    /**
     * 登录状态，这里的状态码和errCode不一样，是SDK自己传递出来的一些信息，具体含义参见
     * {@link InApiConstants}
     */
    public int status;

    @Override
    public void fromBundle(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 19931, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 19931, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Restores errCode and errMsg first; the auth keys read next never collide with the
            // base keys.
            super.fromBundle(bundle);
            // A missing status key reads as 0, and each missing string field reads as null, so a
            // Bundle without the auth keys yields an empty result rather than an error.
            status = bundle.getInt(InApiConstants.EXTRA_AUTH_RESP_STATUS);
            openId = bundle.getString(InApiConstants.EXTRA_AUTH_RESP_OPEN_ID);
            code = bundle.getString(InApiConstants.EXTRA_AUTH_RESP_AUTHORIZATION_CODE);
            message = bundle.getString(InApiConstants.EXTRA_AUTH_RESP_MESSAGE);
        }
    }

    @Override
    public void toBundle(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 19932, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 19932, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // super writes the type tag, errCode and errMsg before the login fields; every key
            // differs, so nothing is overwritten.
            super.toBundle(bundle);
            bundle.putInt(InApiConstants.EXTRA_AUTH_RESP_STATUS, status);
            bundle.putString(InApiConstants.EXTRA_AUTH_RESP_OPEN_ID, openId);
            bundle.putString(InApiConstants.EXTRA_AUTH_RESP_AUTHORIZATION_CODE, code);
            bundle.putString(InApiConstants.EXTRA_AUTH_RESP_MESSAGE, message);
        }
    }

    @Override
    public int getType() {
        // Stored under KEY_OPEN_TYPE by BaseResp.toBundle.
        return InApiConstants.TYPE_AUTH;
    }
}
