/*
 * Runs a login through the InApi SDK and reports the outcome through the IHandleData kept by the
 * base class. Construction triggers init, which stores the context and initialises InApi with the
 * app key from SdkParamUtils. login stores the handler and starts InApi.login with mLoginCallback,
 * but only when the context is an Activity. On success, the callback packs the response into a
 * map, which handleComplete turns into a JSON string for handleData. On failure, the callback maps
 * the SDK's code to the base class's cancel or failure handlers, or passes the SDK message
 * through.
 */
package com.bellaza.infashion.lib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bellaza.infashion.lib.share.util.SdkParamUtils;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.sdk.model.LoginAuthResp;
import com.bellaza.infashion.sdk.openapi.InApi;
import com.bellaza.infashion.sdk.openapi.InLoginCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class InAppLoginSupport extends BaseLoginSupport {

    /**
     * Read by PatchProxy in the first check of each method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public InAppLoginSupport(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10607, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10607, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // This must be set before anything else, since getString and the failure handlers of the
        // base class read mContext.
        this.mContext = context;

        InApi.init(mContext, SdkParamUtils.getInAppKey(mContext));
    }

    /**
     * Static, so callers can check whether the app is present without constructing an instance,
     * which would initialise InApi.
     */
    public static boolean checkExist(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10610, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10610, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        return InApi.isInAppExisted(context);
    }

    @Override
    public void login(IHandleData handleData) {
        if (PatchProxy.isSupport(new Object[]{handleData}, this, changeQuickRedirect, false, 10608, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handleData}, this, changeQuickRedirect, false, 10608, new Class[]{IHandleData.class}, Void.TYPE);
            return;
        }
        // Stored before the SDK is called so that the callback can report to it. A later login
        // replaces the earlier handler.
        mHandleData = handleData;

        // With a non-Activity context, the flow only logs a warning, and handleData receives no
        // result.
        if (mContext instanceof Activity) {
            InApi.login((Activity) mContext, mLoginCallback);
        } else {
            Log.w("InAppLoginSupport", "Context Must Be Activity");
        }
    }

    @Override
    public void handleUnknowException(InLoginException ex) {

    }

    @Override
    public void handleComplete(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10609, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10609, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // fastjson writes the map as a JSON object with no defined key order. By default, entries
        // whose value is null are left out.
        String json = JSONObject.toJSONString(data);
        if (mHandleData != null) {
            mHandleData.handleData(json, InPlatform.IN.ordinal());
        }
    }

    @Override
    public void setOnActivityResult(int normalRequestCode, int resultCode, Intent data) {

    }

    /**
     * This is an instance field initializer, so it is assigned after the base constructor and init
     * have run. It is set before any outside call to login.
     */
    InLoginCallback mLoginCallback = new InLoginCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(LoginAuthResp resp) {
            if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 10611, new Class[]{LoginAuthResp.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 10611, new Class[]{LoginAuthResp.class}, Void.TYPE);
                return;
            }
            Log.d("InAppLoginSupport", "code:" + resp.code);
            Map<String, Object> data = new HashMap<String, Object>();
            // The key is lowercase "openid" even though the response field is openId, so readers
            // of the JSON must use "openid".
            data.put("code", resp.code);
            data.put("status", resp.status);
            data.put("openid", resp.openId);
            data.put("message", resp.message);
            handleComplete(data);
        }

        @Override
        public void onFail(int code, String msg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 10612, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 10612, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            Log.d("InAppLoginSupport", "code is " + code + " message is " + msg);
            // Code 1 is treated as a cancel and code 2 as a failure, and both also finish the
            // login activity. Any other code, for example 5, passes the SDK's own msg straight to
            // handleFalure without finishing the activity.
            switch (code) {
                case 1:
                    handleCancle(InPlatform.IN);
                    break;
                case 2:
                    handleFailure(InPlatform.IN);
                    break;
                default:
                    if (mHandleData != null) {
                        mHandleData.handleFalure(msg, InPlatform.IN.ordinal());
                    }
                    break;
            }
        }
    };
}
