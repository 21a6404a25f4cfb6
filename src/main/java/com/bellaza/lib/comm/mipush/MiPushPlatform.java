/*
 * Adapts the Xiaomi push SDK to the PushPlatform interface under the name "xiaomi". Registration
 * is delegated to MiPushUtil.init, and the registration id is read back from MiPushClient. The
 * provider given to setMessageProvider goes into a static field that MiPushReceiver reads.
 * Unregistering, disabling, tags, aliases and activity start change nothing on this platform.
 */
package com.bellaza.lib.comm.mipush;

import android.content.Context;

import com.bellaza.lib.comm.pushcore.PushPlatform;
import com.bellaza.lib.comm.pushcore.PushService;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送平台
 */
public class MiPushPlatform implements PushPlatform {

    /**
     * Read by MiPushReceiver when a message, a click or the registration id arrives.
     */
    public static PushService.PushMessageProvider sPushMessageProvider;

    @Override
    public String getName() {
        return "xiaomi";
    }

    @Override
    public void registerPush(Context context) {
        // All SDK setup for this platform happens inside MiPushUtil.init; nothing else is done
        // here.
        MiPushUtil.init(context);
    }

    @Override
    public void unRegisterPush(Context context) {

    }

    @Override
    public void disable(Context context) {
        // unRegisterPush is empty, so disabling this platform changes nothing.
        unRegisterPush(context);
    }

    @Override
    public void onActivityStart(Context context) {

    }

    @Override
    public void setTags(Context context, String... tags) {

    }

    @Override
    public void unsetTags(Context context, String... tags) {

    }

    @Override
    public void setAlias(Context context, String alias) {

    }

    @Override
    public void unsetAlias(Context context, String alias) {

    }

    @Override
    public void setMessageProvider(PushService.PushMessageProvider pushMessageProvider) {
        sPushMessageProvider = pushMessageProvider;
    }

    @Override
    public String tryGetClientId(Context context) {
        // Asks the SDK on each call, so the caller gets whatever id the SDK holds at that moment.
        return MiPushClient.getRegId(context);
    }
}
