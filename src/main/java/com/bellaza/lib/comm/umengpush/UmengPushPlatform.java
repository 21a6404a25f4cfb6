/*
 * Adapts the Umeng push agent to the shared PushPlatform interface. registerPush installs the
 * message and click handlers first and only then registers with Umeng. The static message provider
 * set through setMessageProvider is read by the callbacks in UmengPushUtil. constructPushMessage
 * turns a parsed bean into a PushMessage tagged with the "umeng" source name that getName also
 * returns.
 */
package com.bellaza.lib.comm.umengpush;

import android.content.Context;

import com.bellaza.lib.comm.pushcore.PushMessage;
import com.bellaza.lib.comm.pushcore.PushPlatform;
import com.bellaza.lib.comm.pushcore.PushService;
import com.umeng.message.PushAgent;

public class UmengPushPlatform implements PushPlatform {

    /**
     * Static so the anonymous Umeng callbacks in UmengPushUtil can reach it; it stays null until
     * setMessageProvider runs, and those callbacks skip delivery while it is null.
     */
    public static PushService.PushMessageProvider sMessageProvider;

    @Override
    public void registerPush(Context context) {
        // The application context is passed so the long-lived Umeng handlers do not keep a
        // reference to an activity.
        UmengPushUtil.setListener(context.getApplicationContext());
        UmengPushUtil.initialize(context.getApplicationContext());
    }

    @Override
    public void unRegisterPush(Context context) {

    }

    @Override
    public void setAlias(Context context, String alias) {

    }

    @Override
    public void unsetAlias(Context context, String alias) {

    }

    @Override
    public void setTags(Context context, String... tags) {

    }

    @Override
    public void unsetTags(Context context, String... tags) {

    }

    @Override
    public String getName() {
        return "umeng";
    }

    @Override
    public void setMessageProvider(PushService.PushMessageProvider messageProvider) {
        sMessageProvider = messageProvider;
    }

    @Override
    public void onActivityStart(Context context) {
        UmengPushUtil.onAppStart(context);
    }

    @Override
    public String tryGetClientId(Context context) {
        // Reads the registration id the Umeng agent holds at call time, without waiting for
        // registration.
        return PushAgent.getInstance(context).getRegistrationId();
    }

    @Override
    public void disable(Context context) {
        unRegisterPush(context);
    }

    /**
     * A null push still yields a message carrying the custom flag, source, id and action.
     * Otherwise payload maps to protocol, title to title and text to description.
     */
    public static PushMessage constructPushMessage(BeanUmengPush push, boolean custom, String msgId, String action) {
        PushMessage message = new PushMessage(push, custom, "umeng", msgId);
        if (push != null) {
            message.protocol = push.payload;
            message.title = push.title;
            message.description = push.text;
        }
        message.action = action;
        return message;
    }
}
