/*
 * Starts Bugly crash reporting for the IM SDK. It picks an app id, preferring the qcloud appid
 * from the initial data stored in LoginPrefs over the built-in SdkAppId. It then builds a
 * UserStrategy carrying the app's channel and version name and passes both to CrashReport.
 */
package com.bellaza.lib.in.delegate.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.ChannelUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.VersionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyUtil {
    public static final String TAG = "BuglyUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SdkAppId = "YOUR_SDK_APP_ID";

    public static void initIMSdkBuglyCrashReport(Context context) {
        // When a Robust patch has been installed in changeQuickRedirect, PatchProxy runs the
        // patched body instead; otherwise the body below runs.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23761, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23761, new Class[]{Context.class}, Void.TYPE);
        } else {
            String sdkAppId = SdkAppId;
            BeanAppInitialData.TencentILive tencentILive = LoginPrefs.getInstance(context).getInitialData().qcloud;
            // A missing qcloud block and an empty appid both fall back to SdkAppId.
            if (tencentILive == null || TextUtils.isEmpty(tencentILive.appid)) {
                LogUtil.d(TAG, "init im sdk bugly by client hard code");
            } else {
                sdkAppId = tencentILive.appid;
                LogUtil.d(TAG, "init im sdk bugly by init data");
            }
            if (context != null) {
                try {
                    String channel = ChannelUtil.getChannelInfo(context);
                    String version = VersionUtil.getAppVersionName(context);
                    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
                    // An empty channel or version is not set, so that strategy field stays unset.
                    if (!TextUtils.isEmpty(channel)) {
                        strategy.setAppChannel(channel);
                    }
                    if (!TextUtils.isEmpty(version)) {
                        strategy.setAppVersion(version);
                    }
                    // Constants.DEBUG is passed as Bugly's debug flag. Any Throwable from the
                    // lookups or from init is only logged, so a reporting failure does not
                    // propagate to the caller.
                    CrashReport.initCrashReport(context, sdkAppId, Constants.DEBUG, strategy);
                } catch (Throwable e) {
                    LogUtil.e(TAG, "enable crashreport failed|" + e.getLocalizedMessage());
                }
            }
        }
    }
}
