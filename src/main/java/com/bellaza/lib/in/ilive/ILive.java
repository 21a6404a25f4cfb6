/*
 * Sets up the live-streaming SDK once per process with a numeric app id and account type parsed
 * from strings, and registers the shared MsgProcessor as the live message listener. It also logs
 * the user out asynchronously, reporting failures through InterfaceErrorReporter. It starts the IM
 * SDK crash reporter by reflection, so a missing reporter class is only logged.
 */
package com.bellaza.lib.in.ilive;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ParseUtil;
import com.bellaza.lib.in.ilive.extent.InterfaceErrorReporter;
import com.bellaza.lib.in.ilive.wrapper.MsgProcessor;
import com.tencent.bugly.imsdk.crashreport.CrashReport;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.imsdk.IMMsfCoreProxy;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

import java.lang.reflect.Method;

public class ILive {

	/**
	 * init does not write these defaults, because its parameters of the same names shadow them.
	 */
	public static String SdkAppId = "YOUR_SDK_APP_ID";//应用的appid
	public static String accountType = "YOUR_ACCOUNT_TYPE";//开发接入方式的账号类型
	static boolean initialized = false;

	public static void init(Context context, String SdkAppId, String accountType) {
		if (!initialized) {
			// The flag is set before any SDK call, so a later call returns at once even if this
			// one threw part way through.
			initialized = true;
			int _SdkAppId = ParseUtil.parseInt(SdkAppId);
			int _accountType = ParseUtil.parseInt(accountType);
			LogUtil.d("ILive", "id: " + _SdkAppId + " type: " + _accountType);
			// Passing the application context means the SDK keeps no reference to a short-lived
			// Activity context.
			ILiveSDK.getInstance().initSdk(context.getApplicationContext(), _SdkAppId, _accountType);
			ILVLiveConfig config = new ILVLiveConfig();
			config.setLiveMsgListener(MsgProcessor.getInstance());
			ILVLiveManager.getInstance().init(config);
		}
	}

	/**
	 * The result arrives in the callback. Success is only logged, and the callback holds context
	 * until it fires so that a failure can be reported.
	 */
	public static void logout(final Context context) {
		ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
			@Override
			public void onSuccess(Object data) {
				LogUtil.i("inchat", "IMLogout succ !");
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				LogUtil.i("inchat", "IMLogout fail ：" + module + "|" + errCode + " msg " + errMsg);
				InterfaceErrorReporter.report(context, "ilivelogout_fail", String.valueOf(errCode), errMsg);
			}
		});
	}

	public static void initIMSdkBuglyCrashReport(Context context, String appId, boolean isDebug, String channel, String versionName) {
		if (context == null)
			return;

		// Any Throwable here, such as a missing reporter class or method or a failed invoke, is
		// caught and logged, so the method does not throw.
		try {
			Class<?> crashReportClass = Class.forName("com.tencent.bugly.imsdk.crashreport.CrashReport");
			if (crashReportClass != null) {
				Method reportInitMethod = crashReportClass.getMethod("initCrashReport", Context.class, String.class, boolean.class, CrashReport.UserStrategy.class);
				if (reportInitMethod != null) {
					CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);

					if (!TextUtils.isEmpty(channel))
						strategy.setAppChannel(channel);

					if (!TextUtils.isEmpty(versionName))
						strategy.setAppVersion(versionName);

					// The receiver is null because initCrashReport is called as a static method. A
					// null appId reaches it as the text "null".
					reportInitMethod.invoke(null, context.getApplicationContext(), String.valueOf(appId), isDebug, strategy);
					LogUtil.d("inchat", "initIMCore imsdk bugly succ");
				}
			}

			// Runs after the reporter starts, and is skipped if an earlier step threw.
			IMMsfCoreProxy.get().enableBuglyDebugMode(isDebug);
		} catch (Throwable t) {
			LogUtil.e("inchat", "enable crashreport failed|" + t.getLocalizedMessage());
		}
	}
}
