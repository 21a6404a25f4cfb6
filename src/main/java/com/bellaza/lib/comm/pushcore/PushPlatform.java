/*
 * Contract that each push vendor adapter fulfils: registration and teardown, disabling, activity
 * start hooks, tags and aliases, the provider that receives messages, and client id lookup.
 */
package com.bellaza.lib.comm.pushcore;

import android.content.Context;

public interface PushPlatform {

    String getName();//获取推送平台简称

    /**
     * 注册推送服务
     */
    void registerPush(Context context);

    /**
     * 注销推送服务
     *
     * @param context
     */
    void unRegisterPush(Context context);

    /**
     * 关闭所有推送
     */
    void disable(Context context);

    /**
     * activity onResume/onStart/onStop 等等
     *
     * @param context
     */
    void onActivityStart(Context context);

    /**
     * 设置TAG(标签)
     *
     * @param tags
     */
    void setTags(Context context, String... tags);

    /**
     * Counterpart of setTags that removes the given tags.
     */
    void unsetTags(Context context, String... tags);

    /**
     * 设置别名
     */
    void setAlias(Context context, String alias);

    /**
     * Counterpart of setAlias that removes the given alias.
     */
    void unsetAlias(Context context, String alias);

    /**
     * 提供设置消息转发的转接器
     */
    void setMessageProvider(PushService.PushMessageProvider pushMessageProvider);

    /**
     * 获取ClientId
     */
    String tryGetClientId(Context context);
}
