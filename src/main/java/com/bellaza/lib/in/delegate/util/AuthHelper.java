/*
 * Runs WeChat authorization and then sends the resulting account credentials to the server's
 * getunionid endpoint, reporting the outcome through the caller's runnables and loading dialog.
 * authWeixin hands a login callback to LoginSupport. On a WeChat result, the open id and token go
 * to fetchUnionId, which posts them. A successful response marks getunionid in LoginPrefs and runs
 * the success runnable; an unsuccessful response runs the fallback runnable. Authorization or
 * request failures show an error and hide the loading dialog.
 */
package com.bellaza.lib.in.delegate.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class AuthHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void authWeixin(final Context context, Runnable successRunnable, ShowSthUtil showSth) {
        if(PatchProxy.isSupport(new Object[]{context, successRunnable, showSth}, null, changeQuickRedirect, true, 24383, new Class[]{Context.class, Runnable.class, ShowSthUtil.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, successRunnable, showSth}, null, changeQuickRedirect, true, 24383, new Class[]{Context.class, Runnable.class, ShowSthUtil.class}, Void.TYPE);
            return;
        }

        // Same flow with no fallback, so a response whose succ is false ends without running
        // anything.
        authWeixin(context, successRunnable, null, showSth);
    }

    public static void authWeixin(final Context context, final Runnable runnable, final Runnable fallbackRunnable, final ShowSthUtil showSth) {
        if(PatchProxy.isSupport(new Object[]{context, runnable, fallbackRunnable, showSth}, null, changeQuickRedirect, true, 24384, new Class[]{Context.class, Runnable.class, Runnable.class, ShowSthUtil.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, runnable, fallbackRunnable, showSth}, null, changeQuickRedirect, true, 24384, new Class[]{Context.class, Runnable.class, Runnable.class, ShowSthUtil.class}, Void.TYPE);
            return;
        }

        // 微信授权，然后获取 unionid
        LoginSupport login = new LoginSupport();
        login.init(context);
        // The anonymous callbacks capture context, the runnables and showSth, which is why those
        // parameters are final.
        login.wexinLogin(new IHandleData() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void handleData(String data, int id) {
                if (PatchProxy.isSupport(new Object[]{data, new Integer(id)}, this, changeQuickRedirect, false, 24387, new Class[]{String.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data, new Integer(id)}, this, changeQuickRedirect, false, 24387, new Class[]{String.class, int.class}, Void.TYPE);
                    return;
                }
                // Results carrying any other platform id are ignored: no runnable runs and the
                // loading dialog stays as it is.
                if (id == InPlatform.WEIXIN.ordinal()) {
                    // The data is parsed as a JSON object. uid and token are cast to String, so
                    // they must arrive as JSON strings or the cast throws ClassCastException.
                    HashMap<String, Object> map = JSONObject.parseObject(data, new TypeReference<HashMap<String, Object>>() {});
                    String openId = (String) map.get("uid");
                    String accessToken = (String) map.get("token");
                    String expires = (String) map.get("expires");
                    fetchUnionId(context, openId, accessToken, runnable, fallbackRunnable, showSth);
                }
            }

            // On authorization failure a short toast is shown and the dialog is hidden; neither
            // runnable runs.
            @Override public void handleFalure(String msg, int id) {
                if (PatchProxy.isSupport(new Object[]{msg, new Integer(id)}, this, changeQuickRedirect, false, 24388, new Class[]{String.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg, new Integer(id)}, this, changeQuickRedirect, false, 24388, new Class[]{String.class, int.class}, Void.TYPE);
                    return;
                }
                ToastUtil.showTextShort(context, "微信授权失败");
                if (showSth != null) {
                    showSth.hideLoadingDialog();
                }
            }
        });
    }

    private static void fetchUnionId(final Context context, String openId, String accessToken, final Runnable runnable, final Runnable fallbackRunnable, final ShowSthUtil showSth) {
        if(PatchProxy.isSupport(new Object[]{context, openId, accessToken, runnable, fallbackRunnable, showSth}, null, changeQuickRedirect, true, 24386, new Class[]{Context.class, String.class, String.class, Runnable.class, Runnable.class, ShowSthUtil.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, openId, accessToken, runnable, fallbackRunnable, showSth}, null, changeQuickRedirect, true, 24386, new Class[]{Context.class, String.class, String.class, Runnable.class, Runnable.class, ShowSthUtil.class}, Void.TYPE);
            return;
        }
        // The request goes to the Constants.Link.HOST host with open_id and access_token as
        // parameters. The response is handled as a BaseBean, matching the class passed to excute
        // below.
        HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/account/getunionid");
        launcher.putParam("open_id", openId);
        launcher.putParam("access_token", accessToken);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 24389, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 24389, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BaseBean base = (BaseBean) result;
                // Only a succ response sets getunionid to true and persists it through
                // saveInitialDataToSP. This happens before the success runnable runs, so the
                // runnable already sees the saved flag.
                if (base.succ) {
                    LoginPrefs.getInstance(context).getInitialData().getunionid = true;
                    LoginPrefs.getInstance(context).saveInitialDataToSP();
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    // Through the three-argument overload the fallback is null, so this branch
                    // does nothing.
                    if (fallbackRunnable != null) {
                        fallbackRunnable.run();
                    }
                }
            }

            // Request failures are reported through HttpUtil.handleHttpFalure before the dialog is
            // hidden. doSuccess does not hide the dialog on either branch.
            @Override public void doFailure(int errorType, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorType), msg}, this, changeQuickRedirect, false, 24390, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorType), msg}, this, changeQuickRedirect, false, 24390, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                HttpUtil.handleHttpFalure(context, errorType, msg);
                if (showSth != null) {
                    showSth.hideLoadingDialog();
                }
            }
        });
        launcher.excute(BaseBean.class);
    }
}
