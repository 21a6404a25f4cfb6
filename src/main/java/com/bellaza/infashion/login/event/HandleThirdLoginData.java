/*
 * Turns the result of a QQ, Sina Weibo, WeChat or Facebook sign-in into a login on the app's own
 * server. handleData parses the platform's JSON, builds an HttpLauncher request for the matching
 * account endpoint, registers a listener and then starts the request with excute. On a successful
 * reply the listener saves the returned login data through LoginPrefs and posts one LoginEvent on
 * the default EventBus; the event's mType tells subscribers which step comes next. Failed requests
 * are passed to HttpUtil.handleHttpFalure. handleFalure covers a platform sign-in that failed or
 * was cancelled before any request was built, recording statistics and showing a toast.
 */
package com.bellaza.infashion.login.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.bean.login.BeanTaskStatusArr;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.LoginStat;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.bean.BeanCommon;
import com.bellaza.infashion.login.bean.BeanUserQQ;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Connects a platform sign-in callback (IHandleData) to the app's account login. One instance
 * keeps the context and phone number given at construction. The anonymous listeners read both when
 * the server answers. handleData and its listeners cast mContext to MainActivity, so the context
 * has to be one.
 */
public class HandleThirdLoginData implements IHandleData {

    /**
     * This is the Robust hook that every PatchProxy check in this class and its listeners reads.
     * When a patch supplies a replacement for a method, the check forwards the call and the
     * original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the launcher of the latest request. Each handleData call replaces it, so this field
     * only reaches the most recent request.
     */
    HttpLauncher mHttpCore;
    /**
     * The phone number from the constructor; it may be null. It is only forwarded, in an mType 17
     * event, after EditTextUtil.isMobileNO accepts it.
     */
    String mPhoneNum;
    /**
     * Must be a MainActivity, because handleData and its listeners cast it to show and hide the
     * loading dialog. The listeners check it for null before touching the UI.
     */
    Context mContext;
    /**
     * Both arguments are stored as given, with no validation. A null phone number simply never
     * takes the mType 17 route.
     */
    public HandleThirdLoginData(Context context, String mPhoneNum) {
        this.mContext = context;
        this.mPhoneNum = mPhoneNum;
    }
    /**
     * Runs once a platform returns its authorization JSON. thirdType is compared with InPlatform
     * ordinals to pick one of four branches, and each branch sends a different endpoint and
     * parameter set. The outcome is handled by the listener that is registered before excute.
     */
    @Override
    public void handleData(String json, int thirdType) {
        // If the Robust patch proxy reports a replacement for this method, the arguments are
        // handed to it and the body below is skipped. The same guard opens every method in this
        // class and its listeners.
        if (PatchProxy.isSupport(new Object[]{json, thirdType}, this, changeQuickRedirect, false, 14440, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json, thirdType}, this, changeQuickRedirect, false, 14440, new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }
        Log.i("login tag", "handledate  " + json);
        // A thirdType of 0 skips everything, and so does any value that matches none of the four
        // platforms. In those cases nothing is sent, no dialog is shown and no statistics are
        // written.
        if (thirdType != 0) {
            // QQ is the only platform whose request also carries a profile. The JSON must hold
            // openid, access_token and expires_in as strings, because each is cast to String and a
            // non-string value would make the cast throw ClassCastException.
            if (thirdType == InPlatform.QQ.ordinal()) {// 对接QQ，解析json
                // The anonymous TypeReference keeps the HashMap<String, Object> type at runtime,
                // so fastjson returns that map type. The values stay whatever fastjson parsed,
                // such as String or Integer.
                HashMap<String, Object> map = JSONObject.parseObject(
                        json,
                        new TypeReference<HashMap<String, Object>>() {
                        });
                String openId = (String) map.get("openid");
                String token = (String) map.get("access_token");
                String expiresIn = (String) map.get("expires_in");// 失效时间
                ((MainActivity) mContext).showLoadingDialog();
                // The loading dialog shown just above is hidden again in both QQ callbacks. Only
                // this QQ branch shows the dialog; the other three branches only hide it in their
                // callbacks.
                BeanUserQQ bean = new BeanUserQQ();
                // Each profile field falls back to an empty string when its key is missing or maps
                // to null, so none of these fields is null in user_info. For example, a reply
                // without "gender" yields gender "".
                bean.nickname = map.get("nickname") == null ? "" : map.get(
                        "nickname").toString();
                bean.gender = map.get("gender") == null ? "" : map.get(
                        "gender").toString();
                bean.figureurl = map.get("figureurl") == null ? "" : map
                        .get("figureurl").toString();
                bean.figureurl_1 = map.get("figureurl_1") == null ? ""
                        : map.get("figureurl_1").toString();
                bean.figureurl_2 = map.get("figureurl_2") == null ? ""
                        : map.get("figureurl_2").toString();
                bean.figureurl_qq_1 = map.get("figureurl_qq_1") == null ? ""
                        : map.get("figureurl_qq_1").toString();
                bean.figureurl_qq_2 = map.get("figureurl_qq_2") == null ? ""
                        : map.get("figureurl_qq_2").toString();
                // Here the key and the field differ: the QQ "verified" value is copied into
                // bean.vip.
                bean.vip = map.get("verified") == null ? "" : map.get(
                        "verified").toString();
                // fastjson serializes the bean into one JSON string, which is sent as the single
                // user_info parameter.
                String userinfo = JSON.toJSONString(bean);
                // QQ's launcher gets 1 as its second argument, while the other three platforms
                // pass 0. Global.ip is the host for QQ, Sina and WeChat; only Facebook uses
                // Global.facebookIp.
                mHttpCore = new HttpLauncher(mContext, 1, Global.ip,
                        "client/account/authqq");
                // The first three parameters pass true as the third argument and user_info passes
                // false. The other platforms use the two-argument form of putParam.
                mHttpCore.putParam("open_id", openId, true);
                mHttpCore.putParam("access_token", token, true);
                mHttpCore.putParam("expires_in", expiresIn, true);
                mHttpCore.putParam("user_info", userinfo, false);
                // The listener is registered before excute starts the request, so it is in place
                // for both the success and the failure outcome.
                mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                    // Runs for a reply parsed into BeanCommon. A reply whose succ flag is false
                    // still arrives here, so the QQ success statistics below count every completed
                    // reply, including rejected ones.
                    @Override
                    public void doSuccess(Object result) {
                        // Inside the listener, this refers to the anonymous listener, but
                        // changeQuickRedirect still resolves to the outer class's static field.
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14442, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14442, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        BeanCommon response = (BeanCommon) result;
                        // A non-null response with succ false is recorded as a rejected QQ login,
                        // along with the server's code. A successful reply records nothing at this
                        // point.
                        if (response != null && !response.succ) {
                            LoginStat.record3rd(true, "QQ", true, response.code);
                        }
                        // The statistics, the dialog and the routing below all run only while the
                        // context is non-null.
                        if (mContext != null) {
                            StatisticsUtil.Umeng
                                    .onEvent(
                                            mContext,
                                            R.string.um_login_qq_success_20);
                            StatisticsUtil
                                    .post(
                                            mContext,
                                            R.string.um_login_qq_success_20);
                            ((MainActivity) mContext).hideLoadingDialog();
                            // On success, the login data is saved through LoginPrefs before any
                            // event is posted. Exactly one LoginEvent is then posted, chosen by
                            // the first rule below that matches.
                            if (response.succ) {
                                LoginPrefs.getInstance(mContext).setLoginData(response.data);

                                // task_status_arr may be null. A null status only rules out the
                                // mType 17 route; it never stops the chain.
                                BeanTaskStatusArr status = response.data.task_status_arr;
                                // The order of the rules matters. is_first wins over everything
                                // and gives mType 9 with profile data. Next, mType 17 needs a
                                // non-null status, auth_mobile false, password_set false and a
                                // phone number accepted by isMobileNO. Next, password_set false
                                // alone gives mType 19. Otherwise the result is mType 0. Example:
                                // is_first false, password_set false and mPhoneNum null give 19;
                                // with password_set true the result is 0 whatever the status says.
                                if (response.data.is_first) {
                                    LoginEvent event = new LoginEvent();
                                    String avatar_large = response.data.avatar_large;
                                    // If avatar_large is null, the plain avatar is used instead,
                                    // so a reply that carries only avatar still fills the
                                    // "avatar_large" parameter. Both values may be null.
                                    avatar_large = avatar_large == null ? response.data.avatar : avatar_large;
                                    event.mParams.put("avatar_large", avatar_large);
                                    event.mParams.put("name", response.data.name);
                                    event.mParams.put("gender", response.data.gender);
                                    // First logins through QQ, Sina and WeChat all send logintype
                                    // "weibo". Only Facebook sends "third".
                                    event.mParams.put("logintype", "weibo");
                                    // mType 9 marks a first login. Subscribers read the
                                    // avatar_large, name, gender and logintype entries from
                                    // mParams.
                                    event.mType = 9;
                                    EventBus.getDefault().post(event);
                                } else if (status != null && !status.auth_mobile && (!response.data.password_set) && mPhoneNum != null && EditTextUtil.isMobileNO(mPhoneNum)) {
                                    LoginEvent event = new LoginEvent();
                                    // mType 17 carries the phone number under the key "mPhoneNum".
                                    event.mType = 17;
                                    event.mParams.put("mPhoneNum", mPhoneNum);
                                    EventBus.getDefault().post(event);
                                } else if(!response.data.password_set) {
                                    LoginEvent event = new LoginEvent();
                                    // mType 19 carries no parameters. It is reached when the
                                    // password is unset and the phone route did not apply.
                                    event.mType = 19;
                                    EventBus.getDefault().post(event);
                                } else {
                                    LoginEvent event = new LoginEvent();
                                    // mType 0 is the plain completed-login event and carries no
                                    // parameters.
                                    event.mType = 0;
                                    EventBus.getDefault().post(event);
                                }

                                // These overall login-success events follow the posted event for
                                // every platform, and only when succ is true.
                                StatisticsUtil.Umeng.onEvent(R.string.um_start_login_success_new);
                                StatisticsUtil.post(mContext, R.string.um_start_login_success_new);
                            } else {
                                // The message starts as the localized unknown-error text and is
                                // replaced by the server's msg when one is present, so the toast
                                // never shows null.
                                String msg = mContext.getString(R.string.login_text_error_unknow);
                                if (response.msg != null) {
                                    msg = response.msg;
                                }
                                ToastUtil.showTextLong(mContext, msg);
                            }
                        }
                    }

                    // Runs on the failure path of the QQ request and receives a numeric code and a
                    // text.
                    @Override
                    public void doFailure(int errorCode, String errorInfo) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorInfo}, this, changeQuickRedirect, false, 14443, new Class[]{int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorInfo}, this, changeQuickRedirect, false, 14443, new Class[]{int.class, String.class}, Void.TYPE);
                            return;
                        }
                        // The code is recorded as a string, so 500 becomes "500". The third
                        // argument is false here, while the rejected-reply record in doSuccess
                        // passes true. Both records are written before the context check.
                        LoginStat.record3rd(true, "QQ", false, String.valueOf(errorCode));
                        if (mContext != null) {
                            StatisticsUtil.Umeng
                                    .onEvent(
                                            mContext,
                                            R.string.um_login_qq_fail20);
                            StatisticsUtil
                                    .post(
                                            mContext,
                                            R.string.um_login_qq_fail20);
                            ((MainActivity) mContext).hideLoadingDialog();
                            // Showing the error is left to HttpUtil.handleHttpFalure, which is
                            // called after the statistics and the dialog have been handled.
                            HttpUtil.handleHttpFalure(mContext,
                                    errorCode, errorInfo);
                        }
                    }
                });
                // Starts the request and expects the reply as BeanCommon; the casts in doSuccess
                // rely on that class.
                mHttpCore.excute(BeanCommon.class);
                // The in-request statistic is written right after excute. The Sina and Facebook
                // branches write no such event.
                StatisticsUtil.Umeng.onEvent(mContext,
                        R.string.um_login_qq_in_request);
                StatisticsUtil.post(mContext, R.string.um_login_qq_in_request);
            } else if (thirdType == InPlatform.SINA.ordinal()) {
                // 对接新浪，解析json
                HashMap<String, Object> map = JSONObject.parseObject(json,
                        new TypeReference<HashMap<String, Object>>() {
                        });
                // Sina's JSON keys uid, token and expires are sent under the server names
                // weibo_uid, access_token and expires_in.
                String openId = (String) map.get("uid");
                String token = (String) map.get("token");
                String expiresIn = (String) map.get("expires");// 失效时间
                // When "refresh" is missing, the expiry is used instead, so remind_in equals
                // expires_in unless refresh is present. For example, {"expires":"7200"} sends
                // remind_in "7200".
                String refresh = map.get("refresh") != null ? (String) map.get("refresh") : expiresIn;
                // Sina uses Global.ip with 0 as the second argument. Unlike QQ, it shows no
                // loading dialog before the request, although both of its callbacks hide one.
                mHttpCore = new HttpLauncher(mContext, 0, Global.ip,
                        "client/account/authweibo");
                mHttpCore.putParam("weibo_uid", openId);
                mHttpCore.putParam("access_token", token);
                mHttpCore.putParam("expires_in", expiresIn);
                mHttpCore.putParam("remind_in", refresh);
                mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    // This follows the same routing as the QQ listener, but rejected replies are
                    // recorded under "SN" and the success statistics are the Weibo ones.
                    @Override
                    public void doSuccess(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14444, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14444, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        BeanCommon response = (BeanCommon) result;
                        if (response != null && !response.succ) {
                            LoginStat.record3rd(true, "SN", true, response.code);
                        }
                        if (mContext != null) {
                            StatisticsUtil.Umeng
                                    .onEvent(
                                            mContext,
                                            R.string.um_login_weibo_success_20);
                            StatisticsUtil
                                    .post(
                                            mContext,
                                            R.string.um_login_weibo_success_20);
                            ((MainActivity) mContext).hideLoadingDialog();
                            // Only succ decides the route here. The WeChat and Facebook listeners
                            // also require data to be non-null before they take the success route.
                            if (response.succ) {
                                LoginPrefs.getInstance(mContext).setLoginData(response.data);

                                BeanTaskStatusArr status = response.data.task_status_arr;
                                if (response.data.is_first) {
                                    LoginEvent event = new LoginEvent();
                                    String avatar_large = response.data.avatar_large;
                                    avatar_large = avatar_large == null ? response.data.avatar : avatar_large;
                                    event.mParams.put("avatar_large", avatar_large);
                                    event.mParams.put("name", response.data.name);
                                    event.mParams.put("gender", response.data.gender);
                                    event.mParams.put("logintype", "weibo");
                                    event.mType = 9;
                                    EventBus.getDefault().post(event);
                                } else if (status != null && !status.auth_mobile && (!response.data.password_set) && mPhoneNum != null && EditTextUtil.isMobileNO(mPhoneNum)) {
                                    LoginEvent event = new LoginEvent();
                                    event.mType = 17;
                                    event.mParams.put("mPhoneNum", mPhoneNum);
                                    EventBus.getDefault().post(event);
                                } else
                                if(!response.data.password_set) {
                                    LoginEvent event = new LoginEvent();
                                    event.mType = 19;
                                    EventBus.getDefault().post(event);
                                } else {
                                    LoginEvent event = new LoginEvent();
                                    event.mType = 0;
                                    EventBus.getDefault().post(event);
                                }
                                StatisticsUtil.Umeng.onEvent(R.string.um_start_login_success_new);
                                StatisticsUtil.post(mContext, R.string.um_start_login_success_new);
                            } else {
                                String code = response.code;
                                String msg = mContext.getString(R.string.login_text_error_unknow);
                                if (response.msg != null) {
                                    msg = response.msg;
                                }
                                ToastUtil.showTextLong(mContext, msg);
                            }
                        }
                    }

                    // The Sina failure path mirrors the QQ one: it records under "SN", writes the
                    // Weibo fail statistics, hides the dialog and then calls HttpUtil.
                    @Override
                    public void doFailure(int errorCode, String errorInfo) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorInfo}, this, changeQuickRedirect, false, 14445, new Class[]{int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorInfo}, this, changeQuickRedirect, false, 14445, new Class[]{int.class, String.class}, Void.TYPE);
                            return;
                        }
                        LoginStat.record3rd(true, "SN", false, String.valueOf(errorCode));
                        if (mContext != null) {
                            StatisticsUtil.Umeng
                                    .onEvent(
                                            mContext,
                                            R.string.um_login_weibo_fail20);
                            StatisticsUtil
                                    .post(
                                            mContext,
                                            R.string.um_login_weibo_fail20);
                            ((MainActivity) mContext).hideLoadingDialog();
                            HttpUtil.handleHttpFalure(mContext,
                                    errorCode, errorInfo);
                        }
                    }
                });
                // Starts the Sina request; no in-request statistic follows it.
                mHttpCore.excute(BeanCommon.class);

            } else if (thirdType == InPlatform.WEIXIN.ordinal()) {// 对接微信，解析json
                // WeChat reads the same uid, token and expires keys as Sina. It sends uid as
                // open_id to client/account/authweixin and sends no remind_in.
                HashMap<String, Object> map = JSONObject.parseObject(json,
                        new TypeReference<HashMap<String, Object>>() {
                        });
                String openId = (String) map.get("uid");
                String token = (String) map.get("token");
                String expiresIn = (String) map.get("expires");// 失效时间
                mHttpCore = new HttpLauncher(mContext, 0, Global.ip,
                        "client/account/authweixin");
                mHttpCore.putParam("open_id", openId);
                mHttpCore.putParam("access_token", token);
                mHttpCore.putParam("expires_in", expiresIn);
                mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                    // The WeChat listener records rejected replies under "WX" and counts every
                    // completed reply with the WeChat success statistic.
                    @Override
                    public void doSuccess(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14446, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14446, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        BeanCommon response = (BeanCommon) result;
                        if (response != null && !response.succ) {
                            LoginStat.record3rd(true, "WX", true, response.code);
                        }
                        if (mContext != null) {
                            StatisticsUtil
                                    .Umeng
                                    .onEvent(
                                            mContext,
                                            R.string.um_login_wechat_success_20);
                            StatisticsUtil
                                    .post(
                                            mContext,
                                            R.string.um_login_wechat_success_20);
                            ((MainActivity) mContext).hideLoadingDialog();

                            // The success route also needs data to be non-null. A succ reply
                            // without data gets the error toast instead, showing the server msg or
                            // the unknown-error text.
                            if (response.succ && response.data != null) {
                                LoginPrefs.getInstance(mContext).setLoginData(response.data);

                                BeanTaskStatusArr status = response.data.task_status_arr;

                                // The choice among mType 9, 17, 19 and 0 follows the same order as
                                // in the QQ and Sina listeners.
                                if (response.data.is_first) {
                                    LoginEvent event = new LoginEvent();
                                    String avatar_large = response.data.avatar_large;
                                    avatar_large = avatar_large == null ? response.data.avatar : avatar_large;
                                    event.mParams.put("avatar_large", avatar_large);
                                    event.mParams.put("name", response.data.name);
                                    event.mParams.put("gender", response.data.gender);
                                    event.mParams.put("logintype", "weibo");
                                    event.mType = 9;
                                    EventBus.getDefault().post(event);
                                } else if (status != null && !status.auth_mobile && (!response.data.password_set) && mPhoneNum != null && EditTextUtil.isMobileNO(mPhoneNum)) {
                                    LoginEvent event = new LoginEvent();
                                    event.mType = 17;
                                    event.mParams.put("mPhoneNum", mPhoneNum);
                                    EventBus.getDefault().post(event);
                                } else
                                if(!response.data.password_set) {
                                    LoginEvent event = new LoginEvent();
                                    event.mType = 19;
                                    EventBus.getDefault().post(event);
                                } else {
                                    LoginEvent event = new LoginEvent();
                                    event.mType = 0;
                                    EventBus.getDefault().post(event);
                                }
                                StatisticsUtil.Umeng.onEvent(R.string.um_start_login_success_new);
                                StatisticsUtil.post(mContext, R.string.um_start_login_success_new);
                            } else {
                                String msg = mContext.getString(R.string.login_text_error_unknow);
                                if (response.msg != null) {
                                    msg = response.msg;
                                }
                                ToastUtil.showTextLong(mContext, msg);
                            }
                        }
                    }

                    @Override
                    public void doFailure(int errorCode, String errorInfo) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorInfo}, this, changeQuickRedirect, false, 14447, new Class[]{int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorInfo}, this, changeQuickRedirect, false, 14447, new Class[]{int.class, String.class}, Void.TYPE);
                            return;
                        }
                        // The failure is recorded under "WX" with the error code as a string,
                        // before the context check.
                        LoginStat.record3rd(true, "WX", false, String.valueOf(errorCode));
                        if (mContext != null) {
                            StatisticsUtil.Umeng
                                    .onEvent(
                                            mContext,
                                            R.string.um_login_wechat_fail20);
                            StatisticsUtil
                                    .post(
                                            mContext,
                                            R.string.um_login_wechat_fail20);
                            ((MainActivity) mContext).hideLoadingDialog();
                            HttpUtil.handleHttpFalure(mContext,
                                    errorCode, errorInfo);
                        }
                    }
                });
                // Starts the WeChat request. An in-request statistic follows, as it does for QQ.
                mHttpCore.excute(BeanCommon.class);
                StatisticsUtil.Umeng.onEvent(mContext,
                        R.string.um_login_wechat_in_request);
                StatisticsUtil.post(mContext, R.string.um_login_wechat_in_request);
            } else if (thirdType == InPlatform.FACEBOOK.ordinal()) {
                // Facebook sends only the token and the expiry, with no user id, to
                // client/account/authFb on Global.facebookIp.
                HashMap<String, Object> map = JSONObject.parseObject(json,
                        new TypeReference<HashMap<String, Object>>() {
                        });
                String token = (String) map.get("token");
                String expiresIn = (String) map.get("expires");// 失效时间
                mHttpCore = new HttpLauncher(mContext, 0, Global.facebookIp,
                        "client/account/authFb");
                mHttpCore.putParam("access_token", token);
                mHttpCore.putParam("expires_in", expiresIn);
                mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    // The Facebook listener records rejected replies under "FB" and counts every
                    // completed reply with the Facebook success statistic.
                    @Override
                    public void doSuccess(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14448, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14448, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        BeanCommon response = (BeanCommon) result;
                        if (response != null && !response.succ) {
                            LoginStat.record3rd(true, "FB", true, response.code);
                        }
                        if (mContext != null) {
                            StatisticsUtil
                                    .Umeng
                                    .onEvent(
                                            mContext,
                                            R.string.um_login_facebook_success_20);
                            StatisticsUtil
                                    .post(
                                            mContext,
                                            R.string.um_login_facebook_success_20);
                            ((MainActivity) mContext).hideLoadingDialog();

                            // As with WeChat, the success route needs both succ and non-null data.
                            if (response.succ && response.data != null) {
                                LoginPrefs.getInstance(mContext).setLoginData(response.data);

                                // Facebook has only two outcomes: is_first gives mType 9 with
                                // logintype "third", and anything else gives mType 0. The phone
                                // and password routes, 17 and 19, never occur here.
                                if (response.data.is_first) {
                                    LoginEvent event = new LoginEvent();
                                    String avatar_large = response.data.avatar_large;
                                    avatar_large = avatar_large == null ? response.data.avatar : avatar_large;
                                    event.mParams.put("avatar_large", avatar_large);
                                    event.mParams.put("name", response.data.name);
                                    event.mParams.put("logintype", "third");
                                    event.mParams.put("gender", response.data.gender);
                                    event.mType = 9;
                                    EventBus.getDefault().post(event);
                                } else {
                                    LoginEvent event = new LoginEvent();
                                    event.mType = 0;
                                    EventBus.getDefault().post(event);
                                }
                                StatisticsUtil.Umeng.onEvent(R.string.um_start_login_success_new);
                                StatisticsUtil.post(mContext, R.string.um_start_login_success_new);
                            } else {
                                String code = response.code;
                                String msg = mContext.getString(R.string.login_text_error_unknow);
                                if (response.msg != null) {
                                    msg = response.msg;
                                }
                                ToastUtil.showTextLong(mContext, msg);
                            }
                        }
                    }

                    @Override
                    public void doFailure(int errorCode, String errorInfo) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorInfo}, this, changeQuickRedirect, false, 14449, new Class[]{int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorInfo}, this, changeQuickRedirect, false, 14449, new Class[]{int.class, String.class}, Void.TYPE);
                            return;
                        }
                        // The failure statistics use the fb-named resources, while the success
                        // path above used the facebook-named ones.
                        LoginStat.record3rd(true, "FB", false, String.valueOf(errorCode));
                        if (mContext != null) {
                            StatisticsUtil.Umeng
                                    .onEvent(
                                            mContext,
                                            R.string.um_login_fb_fail20);
                            StatisticsUtil
                                    .post(
                                            mContext,
                                            R.string.um_login_fb_fail20);
                            ((MainActivity) mContext).hideLoadingDialog();
                            HttpUtil.handleHttpFalure(mContext,
                                    errorCode, errorInfo);
                        }
                    }
                });
                // Starts the Facebook request; no in-request statistic follows it.
                mHttpCore.excute(BeanCommon.class);
            }
        }
    }

    /**
     * Runs when the platform sign-in itself ends without data. The message decides whether the
     * outcome counts as a cancellation or an error. No server request is made; the method writes
     * statistics and shows a toast.
     */
    @Override
    public void handleFalure(String msg, int thirdType) {
        if (PatchProxy.isSupport(new Object[]{msg, thirdType}, this, changeQuickRedirect, false, 14441, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, thirdType}, this, changeQuickRedirect, false, 14441, new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }
        // Only a non-empty message that does not contain "取消" is recorded through LoginStat, with
        // false as the first argument and an empty code. Cancellations and empty messages are not
        // recorded there.
        if(!TextUtils.isEmpty(msg) && !msg.contains("取消")) {
            if (thirdType == InPlatform.QQ.ordinal()) {
                LoginStat.record3rd(false, "QQ", false, "");
            } else if (thirdType == InPlatform.SINA.ordinal()) {
                LoginStat.record3rd(false, "SN", false, "");
            } else if (thirdType == InPlatform.WEIXIN.ordinal()) {
                LoginStat.record3rd(false, "WX", false, "");
            } else if (thirdType == InPlatform.FACEBOOK.ordinal()) {
                LoginStat.record3rd(false, "FB", false, "");
            }
        }
        // Unlike handleData, this checks the context with instanceof before hiding the dialog, so
        // a context that is not a MainActivity skips that step.
        if (mContext != null) {
            if(mContext instanceof MainActivity) {
                ((MainActivity) mContext).hideLoadingDialog();
            }
            // Each platform counts messages containing "取消" under its cancel event and all other
            // messages under its error event. msg is dereferenced here, so it must not be null.
            if (thirdType == InPlatform.QQ.ordinal()) {
                if (msg.contains("取消")) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_login_qq_cancel20);
                    StatisticsUtil.post(mContext, R.string.um_login_qq_cancel20);
                } else {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_login_qq_error20);
                    StatisticsUtil.post(mContext, R.string.um_login_qq_error20);
                }
            } else if (thirdType == InPlatform.SINA.ordinal()) {
                if (msg.contains("取消")) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_login_weibo_cancel20);
                    StatisticsUtil.post(mContext, R.string.um_login_weibo_cancel20);
                } else {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_login_weibo_error20);
                    StatisticsUtil.post(mContext, R.string.um_login_weibo_error20);
                }
            } else if (thirdType == InPlatform.WEIXIN.ordinal()) {
                if (msg.contains("取消")) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_login_wechat_cancel20);
                    StatisticsUtil.post(mContext, R.string.um_login_wechat_cancel20);
                } else {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_login_wechat_error20);
                    StatisticsUtil.post(mContext, R.string.um_login_wechat_error20);
                }
            } else if (thirdType == InPlatform.FACEBOOK.ordinal()) {
                if (msg.contains("取消")) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_login_fb_cancel20);
                    StatisticsUtil.post(mContext, R.string.um_login_fb_cancel20);
                } else {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_login_fb_error20);
                    StatisticsUtil.post(mContext, R.string.um_login_fb_error20);
                }
            }
            // The toast shows msg for every thirdType, including cancellations, as long as the
            // context is non-null.
            ToastUtil.showTextLong(mContext, msg);
        }
    }
}
