/*
 * Receives broadcasts whose action names one push platform's payload and maps that action to a
 * platform name. It then hands the serialized message extra and the raw extras string to the
 * registered provider's onPushClick callback. All four action strings are built once from the
 * app's own package name.
 */
package com.bellaza.lib.comm.pushcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.util.PackageUtil;
import com.bellaza.lib.comm.pushcore.utils.PushLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JYPushReceiver extends BroadcastReceiver {
    /**
     * Computed once when the class loads, and the four ACTION_ constants are derived from it at
     * that moment: for package "a.b" the Xiaomi action is "a.b.mipush.payload". Reassigning this
     * field later does not change them.
     */
    public static String packageName = PackageUtil.getPackageNameOfMe(ContextProvider.get());
    public static final String ACTION_MIPUSH_PAYLOAD = packageName + ".mipush.payload";
    public static final String ACTION_HUAWEIPUSH_PAYLOAD = packageName + ".huawei.payload";
    public static final String ACTION_GETUIPUSH_PAYLOAD = packageName + ".getui.payload";
    public static final String ACTION_UMENG_PAYLOAD = packageName + ".umeng.payload";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When a Robust patch is installed for this method, PatchProxy runs it instead and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 23157, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 23157, new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else {
            String action = intent.getAction();
            PushLogUtil.loge("JYPushReceiver", "onReceive action: " + action);
            String strMessage = intent.getStringExtra(PushConstants.PUSH_EXTRAS);
            PushMessage pushMessage = (PushMessage) intent.getSerializableExtra(PushConstants.PUSH_MESSAGE);
            // Stays null for any action not matched below, which makes the guard drop the
            // broadcast after logging it.
            String platformName = null;
            if (ACTION_MIPUSH_PAYLOAD.equals(action)) {
                platformName = PushService.PushPlatformName.PUSH_PLATFORM_XIAOMI;
            } else if (ACTION_HUAWEIPUSH_PAYLOAD.equals(action)) {
                platformName = PushService.PushPlatformName.PUSH_PLATFORM_HUAWEI;
            } else if (ACTION_GETUIPUSH_PAYLOAD.equals(action)) {
                platformName = PushService.PushPlatformName.PUSH_PLATFORM_GETUI;
            } else if (ACTION_UMENG_PAYLOAD.equals(action)) {
                platformName = PushService.PushPlatformName.PUSH_PLATFORM_UMENG;
            }
            // Forwarding needs all three: a matched platform, a registered provider and a
            // non-empty extras string.
            if (!TextUtils.isEmpty(platformName) && PushServiceManager.getPushMessageProvider() != null
                    && !TextUtils.isEmpty(strMessage)) {
                // Marks the message as coming from a notification tap and stamps its source
                // platform before handing it on, with the extras string as the callback's targetId
                // argument.
                pushMessage.isPayload = true;
                pushMessage.platformName = platformName;
                PushServiceManager.getPushMessageProvider().onPushClick(pushMessage, strMessage);
            }
        }
    }
}
