package com.bellaza.lib.comm.huaweipush;

import android.content.Context;

import com.bellaza.lib.comm.pushcore.PushPlatform;
import com.bellaza.lib.comm.pushcore.PushService;
import com.huawei.android.pushagent.api.PushManager;

/**
 * 华为推送平台
 */
public class HuaweiPushPlatform implements PushPlatform {

    /**
     * Read by HuaweiPushReceiver when the token, a message or a click arrives.
     */
    public static PushService.PushMessageProvider sPushMessageProvide;

    @Override
    public String getName() {
        return "huawei";
    }

    @Override
    public void registerPush(Context context) {
        // The token comes back through HuaweiPushReceiver.onToken.
        PushManager.requestToken(context.getApplicationContext());
    }

    @Override
    public void unRegisterPush(Context context) {

    }

    @Override
    public void disable(Context context) {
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
        sPushMessageProvide = pushMessageProvider;
    }

    /**
     * The token is only delivered asynchronously to HuaweiPushReceiver, so nothing can be read here.
     */
    @Override
    public String tryGetClientId(Context context) {
        return null;
    }
}
