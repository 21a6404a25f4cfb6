// Stand-in for the crash reporter bundled with the Tencent IM SDK (com.tencent.bugly.imsdk.crashreport.CrashReport):
// keeps the settings; reports nothing.
package com.tencent.bugly.imsdk.crashreport;

import android.content.Context;

public class CrashReport {
    public static class UserStrategy {
        private final Context context;
        private String appChannel;
        private String appVersion;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public String getAppVersion() {
            return appVersion;
        }
    }

    private static String appId;
    private static boolean debug;
    private static UserStrategy strategy;

    /**
     * Only stores the arguments and installs no crash handler, unlike Bugly, whose initCrashReport
     * starts crash capture and reporting.
     */
    public static void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
        appId = id;
        debug = isDebug;
        strategy = userStrategy;
    }

    public static String getAppId() {
        return appId;
    }
}
