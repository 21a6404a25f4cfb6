/*
 * Runs an OAuth login through the WeChat OpenSDK and turns the result into an auth payload for an
 * IHandleData callback. login() sends a SendAuth request that carries a fresh random state. The
 * SDK's reply arrives later as a WexinLoginEvent on EventBus, and onEventMainThread checks that
 * state before handleComplete trades the returned code for an access token over HTTP. That request
 * runs in an AsyncTask, and handleResult turns its JSON answer into a uid/token/expires map for
 * mHandleData. login() calls mApi.sendReq directly and the reply needs the EventBus registration
 * made in init, so init has to have run first.
 */
package com.bellaza.infashion.lib.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.infashion.lib.share.util.SdkParamUtils;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.support.ThirdPartyLogUtil;
import com.bellaza.lib.comm.social.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InWeXinLoginSupport extends BaseLoginSupport {
    /**
     * Every method below first passes its numeric key to PatchProxy.isSupport with this field;
     * when that returns true, the call is handed to accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public InWeXinLoginSupport(Context context) {
        super(context);
    }

    /**
     * Shared by all instances. getWXAPI creates it lazily and destroyWXAPI clears it. login()
     * dereferences it without a check, so it must be non-null by then.
     */
    public static IWXAPI mApi;

    /**
     * State sent with the latest request. onEventMainThread compares it once against the reply and
     * then clears it, so a reply is accepted at most once and only for the request this instance
     * sent.
     */
    private String mState;

    /**
     * Builds 16 SecureRandom bytes, each formatted as two lowercase hex digits, giving 32
     * characters; a byte of 10 becomes "0a" and a byte of -1 becomes "ff", since %x on a negative
     * byte prints its unsigned value.
     */
    private static String newState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Override
    public void init(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, this, changeQuickRedirect, false, 10639,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mContext}, this, changeQuickRedirect, false, 10639,
                    new Class[]{Context.class}, void.class);
            return;
        }
        this.mContext = mContext;
        // This registration is undone only in onEventMainThread after a reply arrives, so each
        // init is good for one response.
        EventBus.getDefault().register(this);
        getWXAPI(mContext);
    }


    public static IWXAPI getWXAPI(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10640,
                new Class[]{Context.class}, IWXAPI.class)) {
            return (IWXAPI) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10640,
                    new Class[]{Context.class}, IWXAPI.class);
        }
        // Created only on the first call; later calls return the same instance even if they pass a
        // different context, until destroyWXAPI sets it back to null.
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(context, SdkParamUtils.getWechatAppId(context), true);
            mApi.registerApp(SdkParamUtils.getWechatAppId(context));
        }
        return mApi;
    }

    public static void destroyWXAPI() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10641, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10641, new Class[0], void.class);
            return;
        }
        // The null guard lets repeated calls do nothing, and the next getWXAPI builds and
        // registers a new instance.
        if (mApi != null) {
            mApi.unregisterApp();
            mApi = null;
        }
    }

    @Override
    public void login(IHandleData handleData) {
        if (PatchProxy.isSupport(new Object[]{handleData}, this, changeQuickRedirect, false, 10642,
                new Class[]{IHandleData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{handleData}, this, changeQuickRedirect, false, 10642,
                    new Class[]{IHandleData.class}, void.class);
            return;
        }
        // The callback is stored before the client check so every later failure path, including
        // the asynchronous ones, can report through it.
        mHandleData = handleData;
        // If the client package is not installed, no request is sent; the failure is reported with
        // the platform's ordinal and the login activity is closed.
        if (!checkApkExist(mContext, "com.tencent.mm")) {
            handleData.handleFalure(mContext.getString(R.string.login_text_hint_no_weixin_client), InPlatform.WEIXIN.ordinal());
            LoginSupport.finishLoginActivity();
            return;
        }
        login();
    }

    @Override
    public void handleComplete(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10643,
                new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10643,
                    new Class[]{Object.class}, void.class);
            return;
        }
        // Throws ClassCastException for anything but a SendAuth.Resp; the only caller here passes
        // the reply taken from a WexinLoginEvent.
        SendAuth.Resp res = (SendAuth.Resp) data;
        Bundle bundle = new Bundle();
        res.toBundle(bundle);
        bundle.keySet();
        // Only the key names are logged, not their values.
        for (String s : bundle.keySet()) {
            Log.e("wexin", s + "");
        }

        // The one-time code from the reply is sent together with the app id, the app key and
        // grant_type=authorization_code; the server's JSON answer holds the openid and
        // access_token that handleResult reads.
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
        sb.append("appid=");
        sb.append(SdkParamUtils.getWechatAppId(mContext));
        sb.append("&secret=");
        sb.append(SdkParamUtils.getWechatAppKey(mContext));
        sb.append("&code=");
        sb.append(res.code);
        sb.append("&grant_type=");
        sb.append("authorization_code");
        doRequest(sb.toString());
    }

    @Override
    public void handleUnknowException(InLoginException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, 10644,
                new Class[]{InLoginException.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, 10644,
                    new Class[]{InLoginException.class}, void.class);
            return;
        }
        // Without a stored callback, which happens if login never ran, the exception is dropped
        // and the activity is not finished.
        if (mHandleData != null) {
            mHandleData.handleFalure(exception.getMessage(), InPlatform.WEIXIN.ordinal());
            LoginSupport.finishLoginActivity();
        }
    }

    /**
     * Replies for this platform come through onEventMainThread; SocialLoginActivity forwards
     * activity results only to the QQ, Sina and Facebook supports.
     */
    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * 登录
     */
    private void login() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10645, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10645, new Class[0], void.class);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A new state replaces any earlier one, so a late reply to a previous request no longer
        // matches and is treated as a failure.
        mState = newState();
        req.state = mState;
        // The call returns at once; the outcome comes back later as a WexinLoginEvent.
        mApi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WexinLoginEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10646,
                new Class[]{WexinLoginEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10646,
                    new Class[]{WexinLoginEvent.class}, void.class);
            return;
        }
        SendAuth.Resp resp = event.resp;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The state is read and cleared before the comparison, so it is used up whatever the
            // outcome; a second successful reply finds expectedState null and goes to
            // handleFailure.
            String expectedState = mState;
            mState = null;
            if (expectedState != null && expectedState.equals(resp.state)) {
                handleComplete(resp);
            } else {
                handleFailure(InPlatform.WEIXIN);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Log.e("wexin", "用户取消");
            handleCancle(InPlatform.WEIXIN);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            Log.e("wexin", "用户拒绝");
            handleFailure(InPlatform.WEIXIN);
        } else {
            Log.e("wexin", "其他原因授权失败");
            handleUnknowException(new InLoginException("其他原因授权失败"));
        }
        // Unregistering after every reply means this instance sees one event per init; a later
        // login without a new init would not get its reply.
        EventBus.getDefault().unregister(this);
    }


    /*
    * 获取openid和access_token
    * */
    private void doRequest(final String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 10647,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 10647,
                    new Class[]{String.class}, void.class);
            return;
        }
        // doInBackground does the network call off the main thread, and onPostExecute then runs on
        // the main thread, where the callbacks are invoked.
        new AsyncTask() {
            // A separate redirect field from the outer class, used by the two overridden methods
            // below.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object doInBackground(Object[] objects) {
                if (PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, false, 10651,
                        new Class[]{Object[].class}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, 10651,
                            new Class[]{Object[].class}, Object.class);
                }
                HttpURLConnection httpURLConnection = null;
                try {
                    // Any URL or I/O error is printed and null is returned, which onPostExecute
                    // reports as a failure.
                    URL url = new URL(s);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(httpURLConnection.getInputStream());
                    // convertStreamToString may itself return null after a read error, which also
                    // ends up on the failure branch.
                    String result = convertStreamToString(in);
                    return result;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    httpURLConnection.disconnect();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 10650,
                        new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 10650,
                            new Class[]{Object.class}, void.class);
                    return;
                }
                super.onPostExecute(o);
                // A null result is reported with the login_text_sso_cancel message and closes the
                // login activity.
                if (o != null) {
                    handleResult((String) o);
                } else {
                    if (mHandleData != null) {
                        mHandleData.handleFalure(getString(R.string.login_text_sso_cancel), InPlatform.WEIXIN.ordinal());
                        LoginSupport.finishLoginActivity();
                    }
                }
            }
        }.execute();
    }

    private void handleResult(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 10648,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 10648,
                    new Class[]{String.class}, void.class);
            return;
        }
        // A reply that lacks openid or access_token goes to handleFailure; expires_in is optional,
        // and if it is missing, null is stored under "expires".
        JSONObject jsonObject = JSON.parseObject(s);
        String openid = jsonObject.getString("openid");
        String accessToken = jsonObject.getString("access_token");
        String expires = jsonObject.getString("expires_in");
        if (openid == null || accessToken == null) {
            handleFailure(InPlatform.WEIXIN);
            return;
        }

        // The map is turned into a JSON string with keys in whatever order HashMap gives, for
        // example {"uid":"o1","token":"t1","expires":"7200"}, and handed to handleData.
        HashMap<String, String> map = new HashMap<String, String>();
        ThirdPartyLogUtil.e("这是为了第三方登录打的log   ", "授权完成" + " open_id_wx: " + openid + " expires_in_wx: " + expires);

         /*
          * 微信平台
          * */
        map.put("uid", openid);
        map.put("token", accessToken);
        map.put("expires", expires);
        String authData = JSONObject.toJSONString(map);
        ThirdPartyLogUtil.e("微信", "uid: " + openid + " expires: " + expires);

        // Without a stored callback, the payload is dropped and the login activity stays open.
        if (mHandleData != null) {
            mHandleData.handleData(authData, InPlatform.WEIXIN.ordinal());
            LoginSupport.finishLoginActivity();
        }
    }

    /**
     * Reads the whole stream line by line and ends every line with "\n", including the last;
     * "ab\ncd" becomes "ab\ncd\n". The stream is always closed. After a read error, null is
     * returned.
     */
    public static String convertStreamToString(InputStream is) {
        if (PatchProxy.isSupport(new Object[]{is}, null, changeQuickRedirect, true, 10649,
                new Class[]{InputStream.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{is}, null, changeQuickRedirect, true, 10649,
                    new Class[]{InputStream.class}, String.class);
        }
        // InputStreamReader without a charset uses the platform default to decode the response
        // bytes.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still closes the stream before this null is returned.
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
