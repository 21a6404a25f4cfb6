/*
 * Adapts the Getui push SDK to the PushPlatform interface under the name "getui". registerPush
 * starts the SDK and registers GetuiPushIntentService, while unRegisterPush and disable both turn
 * push off through the same SDK call. The provider passed to setMessageProvider is kept in a
 * static field so the intent service, which the SDK creates, can reach it; the provider set last
 * is the one it sees. Tag, alias and activity-start calls have no effect on this platform.
 */
package com.bellaza.lib.comm.getuipush;

import android.content.Context;

import com.bellaza.lib.comm.pushcore.PushPlatform;
import com.bellaza.lib.comm.pushcore.PushService;
import com.igexin.sdk.PushManager;

/**
 * 个推平台
 */
public class GetuiPushPlatform implements PushPlatform {

    /**
     * Read by GetuiPushIntentService when a message or the client id arrives.
     */
    public static PushService.PushMessageProvider sPushMessageProvide;

    @Override
    public String getName() {
        return "getui";
    }

    @Override
    public void registerPush(Context context) {
        // The SDK is given the application context so it never holds an Activity passed in by the
        // caller.
        PushManager.getInstance().initialize(context.getApplicationContext());
        // 注册消息接收服务  注册之后 可收到 数据消息透传
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GetuiPushIntentService.class);
    }

    @Override
    public void unRegisterPush(Context context) {
        PushManager.getInstance().turnOffPush(context.getApplicationContext());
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
        // Static and overwritten on each call, so all instances of this class share one provider.
        sPushMessageProvide = pushMessageProvider;
    }

    @Override
    public String tryGetClientId(Context context) {
        // Read straight from the SDK on each call, so the value reflects whatever the SDK holds at
        // that moment.
        return PushManager.getInstance().getClientid(context);
    }
}
