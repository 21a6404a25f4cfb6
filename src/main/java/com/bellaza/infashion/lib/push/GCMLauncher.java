/*
 * Reports a push client id, with the user's login state and device details, to the
 * client/device/upset2 endpoint on the notify host. launch posts the work to the main looper,
 * where launchInner reads the login data once and passes it to generateParam to build the fields
 * and then to execute, which encrypts and sends them. When a "push_id_0" upload succeeds while
 * logged in, the id and the current time are stored in IdGenerator. Before running its own body,
 * each method offers the call to PatchProxy, and if a patch takes it the local body is skipped.
 */
package com.bellaza.infashion.lib.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.IdGenerator;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.util.LoginStatusUtil;
import com.bellaza.lib.comm.pushcore.utils.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GCMLauncher {
    /**
     * Patch redirect used by the PatchProxy checks in this class's static methods; each anonymous
     * class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns at once, and the upload itself runs later on the main thread whatever thread the
     * push callback arrived on.
     */
    public static void launch(final Context context, final String clientIdKey, final String clientIdValue) {
        // When a patch supports this call, it gets the same three arguments and nothing is posted.
        if (PatchProxy.isSupport(new Object[]{context, clientIdKey, clientIdValue}, null, changeQuickRedirect, true, 11348, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, clientIdKey, clientIdValue}, null, changeQuickRedirect, true, 11348, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            // A fresh Handler on the main looper per call; no state is kept between launches.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11352, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11352, new Class[0], Void.TYPE);
                    } else {
                        launchInner(context, clientIdKey, clientIdValue);
                    }
                }
            });
        }
    }

    /**
     * Does the whole upload on the calling thread; being public, it can also be called directly
     * without the main-thread hop.
     */
    public static void launchInner(Context context, String clientIdKey, String clientIdValue) {
        if (PatchProxy.isSupport(new Object[]{context, clientIdKey, clientIdValue}, null, changeQuickRedirect, true, 11349, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, clientIdKey, clientIdValue}, null, changeQuickRedirect, true, 11349, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Empty key or value sends nothing; this is the only empty check for xiaomi and umeng ids,
        // which InPushUtils forwards unchecked.
        if (TextUtils.isEmpty(clientIdKey) || TextUtils.isEmpty(clientIdValue)) {
            return;
        }
        // Login data and login flag are read once and handed to both steps, so the sent uid/status
        // and the success check in execute agree.
        BeanLoginData beanLoginData = LoginPrefs.getInstance(context).getLoginData();
        boolean isLogin = LoginStatusUtil.isLogin(context);
        ParamBuilder paramBuilder = generateParam(context, beanLoginData, isLogin, clientIdKey, clientIdValue);
        execute(context, beanLoginData, isLogin, paramBuilder, clientIdKey, clientIdValue);
    }

    /**
     * Any exception while encrypting, building or starting the request is printed and swallowed,
     * so callers never see a failure.
     */
    private static void execute(Context context, BeanLoginData beanLoginData, boolean isLogin, ParamBuilder paramBuilder, final String clientIdKey, final String clientIdValue) {
        if (PatchProxy.isSupport(new Object[]{context, beanLoginData, new Byte(isLogin ? (byte) 1 : (byte) 0), paramBuilder, clientIdKey, clientIdValue}, null, changeQuickRedirect, true, 11350, new Class[]{Context.class, BeanLoginData.class, Boolean.TYPE, ParamBuilder.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, beanLoginData, new Byte(isLogin ? (byte) 1 : (byte) 0), paramBuilder, clientIdKey, clientIdValue}, null, changeQuickRedirect, true, 11350, new Class[]{Context.class, BeanLoginData.class, Boolean.TYPE, ParamBuilder.class, String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // Final copies so the anonymous listener below can capture them.
            final boolean finalIsLogin = isLogin;
            final BeanLoginData finalBeanLoginData = beanLoginData;
            // The whole parameter set is encrypted as one string, and the request parameters are
            // given only this encrypted form.
            final String encrypt = Encrypt.encryptEvo(paramBuilder.param.toString());
            HttpLauncher httpLauncher = new HttpLauncher(context, 1, Constants.Link.HOST_NOTIFY, "client/device/upset2");
            httpLauncher.setClientType(2);
            httpLauncher.putParam("_param", encrypt, true);
            httpLauncher.putParam("_param", encrypt, false);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object baseBean) {
                    if (PatchProxy.isSupport(new Object[]{baseBean}, this, changeQuickRedirect, false, 11353, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{baseBean}, this, changeQuickRedirect, false, 11353, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // Only the getui key is remembered locally; results for the other push_id_N
                    // keys are not stored.
                    if ("push_id_0".equals(clientIdKey)) {
                        // Stored only if the server reports succ, the user was logged in when
                        // sending, and both id and uid are non-empty; e.g. a successful upload
                        // made while logged out leaves the stored id unchanged.
                        if (((BaseBean) baseBean).succ && finalIsLogin && !TextUtils.isEmpty(clientIdValue) && !TextUtils.isEmpty(finalBeanLoginData.id)) {
                            // Stores the id with the time of the successful upload.
                            IdGenerator.getInstance().setClientId(clientIdValue, System.currentTimeMillis());
                        }
                    }
                }

                @Override
                public void doFailure(int i, String s) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 11354, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 11354, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // Failures are only logged with their code; nothing here retries, and the id
                    // stays unrecorded.
                    LogRecorder.instance().recordWidthTime("client/device/upset2 doFailure code: " + i);
                }
            });
            // The reply is parsed as BaseBean, which the cast in doSuccess relies on.
            httpLauncher.excute(BaseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The client id is added under the key the caller chose, so each vendor's id lands under its
     * own push_id_N name next to the shared device fields.
     */
    private static ParamBuilder generateParam(Context context, BeanLoginData beanLoginData, boolean isLogin, String clientIdKey, String clientIdValue) {
        if (PatchProxy.isSupport(new Object[]{context, beanLoginData, new Byte(isLogin ? (byte) 1 : (byte) 0), clientIdKey, clientIdValue}, null, changeQuickRedirect, true, 11351, new Class[]{Context.class, BeanLoginData.class, Boolean.TYPE, String.class, String.class}, ParamBuilder.class)) {
            return (ParamBuilder) PatchProxy.accessDispatch(new Object[]{context, beanLoginData, new Byte(isLogin ? (byte) 1 : (byte) 0), clientIdKey, clientIdValue}, null, changeQuickRedirect, true, 11351, new Class[]{Context.class, BeanLoginData.class, Boolean.TYPE, String.class, String.class}, ParamBuilder.class);
        }
        String imei = IdGenerator.blockingGetIMEI(context);
        String uid = beanLoginData.id;
        // status is 1 when logged in, 2 otherwise.
        int status = isLogin ? 1 : 2;
        // "1" when isMiui() returns 1, else "2" when isHUAWEI() returns 1, else "0"; MIUI wins if
        // both report 1.
        String deviceType = DeviceUtil.MIUI.isMiui() == 1 ? "1" : (DeviceUtil.HUAWEI.isHUAWEI() == 1 ? "2" : "0");
        String deviceName = Build.MODEL;
        try {
            // URL-encodes the model, e.g. a space becomes "+"; if UTF-8 were unsupported the raw
            // model would be kept.
            deviceName = URLEncoder.encode(deviceName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // API level as a decimal string, e.g. 29 becomes "29".
        String deviceVersion = String.valueOf(Build.VERSION.SDK_INT);
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.build("uid", uid);
        paramBuilder.build(clientIdKey, clientIdValue);
        paramBuilder.build("imei", imei);
        paramBuilder.build("device_type", deviceType);
        paramBuilder.build("device_name", deviceName);
        paramBuilder.build("device_version", deviceVersion);
        paramBuilder.build("status", status);
        return paramBuilder;
    }
}
