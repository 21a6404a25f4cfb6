/*
 * Defines the push facade: setup with a platform selector, registration, notification display,
 * client id fetching, duplicate tracking, and the callback interface through which messages and
 * taps reach the app. PushPlatformSelector chooses platforms by phone brand. PushPlatformName
 * holds the names the selector returns and the payload receiver stores in
 * PushMessage.platformName, so the same strings identify a platform on both paths.
 */
package com.bellaza.lib.comm.pushcore;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public interface PushService {

    void init(Context context, PushPlatformSelector pushPlatformSelector);

    /**
     * 注册推送到所有平台
     */
    void register(Context context, String... customed);

    /**
     * 设置推送消息回调
     * 承接推送工作中的两种回调：
     * 1、推送消息发送到客户端时的回调
     * 2、用户点击通知栏消息的回调
     *
     * @param pushMessageProvider
     */
    void setPushMessageProvider(PushMessageProvider pushMessageProvider);

    /**
     * 常规(push载体)推送
     *
     * @param context
     * @param pushMessage
     * @param beanBasePushJson
     * @param smallIcon
     * @param largeIcon
     */
    void showNotification(Context context, PushMessage pushMessage, String beanBasePushJson, int smallIcon, int largeIcon, String channelId, String channelName);

    /**
     * 常规（替换的push栏样式-push载体）推送
     *
     * @param context
     * @param pushMessage
     * @param beanBasePushJson
     * @param smallIcon
     * @param largeIcon
     */
    void showNotification(Context context, PushMessage pushMessage, String beanBasePushJson, int smallIcon, int largeIcon);

    /**
     * 注册推送到所有平台,同时获取注册ID
     *
     * @param context
     */
    void registerWithFetchClientId(Context context, String... customed);

    /**
     * 强制获取针对每个平台的客户端id
     *
     * @param context
     */
    void forceFetchClientId(Context context);

    /**
     * 强制获取针对每个平台的客户端id
     *
     * @param context
     * @param platformName 指定platform 重新获取
     */
    void forceFetchClientId(Context context, String platformName);

    /**
     * activity 生命周期切换是需要触发相关调用
     *
     * @param context
     */
    void onActivityStart(Context context);

    /**
     * 服务级别的重复锁重处理，该方法对自定义推送的服务消息等等都适用
     *
     * @param context
     * @param targetId
     * @param beanBasePush
     */
    void addDuplicateDetection(Context context, String targetId, BeanBasePush beanBasePush);

    void setDebug(boolean isDebug);

    /**
     * Callbacks through which the service reports to the app; the payload receiver calls
     * onPushClick and passes the raw extras string as targetId.
     */
    public interface PushMessageProvider {
        /**
         * targetId 实体ID
         * 用户可通过targetId来验证消息重复（是否查看过了）
         */
        void onPushReceive(PushMessage pushMessage, String targetId);

        /**
         * 用户的点击意图：是否跳转页面或干耗其他事情
         */
        void onPushClick(PushMessage pushMessage, String targetId);

        /**
         * onNotificationIntentCreated 当通知的intent创建的时候回调,这是在创建原生通知时，
         * 给用户一个机会做一些封装处理,尽可能由用户来决定
         */
        void onNotificationIntentCreated(Intent intent);

        /**
         * 允许用户自己去处理上报接口
         *
         * @param type   {@link PushService.PushPlatformName}
         *               如："getui", "umeng"
         * @param result 上传返回的结果
         */
        void onClientIdFetched(String type, String result);
    }

    /**
     * Default brand-to-platform mapping. Because the class and select are not final, a subclass
     * can be passed to init to change the choice.
     */
    class PushPlatformSelector {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns a new list holding exactly two names: the vendor platform for the brand (getui
         * for any other value), then umeng. For example, select(PhoneBrand.HUAWEI) gives
         * ["huawei", "umeng"] and select(7) gives ["getui", "umeng"].
         */
        public List<String> select(int brand) {
            if (PatchProxy.isSupport(new Object[]{new Integer(brand)}, this, changeQuickRedirect, false, 23167, new Class[]{Integer.TYPE}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{new Integer(brand)}, this, changeQuickRedirect, false, 23167, new Class[]{Integer.TYPE}, List.class);
            } else {
                List<String> selected = new ArrayList<>();
                if (brand == PhoneBrand.XIAOMI) {
                    selected.add(PushPlatformName.PUSH_PLATFORM_XIAOMI);
                } else if (brand == PhoneBrand.HUAWEI) {
                    selected.add(PushPlatformName.PUSH_PLATFORM_HUAWEI);
                } else {
                    selected.add(PushPlatformName.PUSH_PLATFORM_GETUI);
                }
                // umeng is added for every brand and is always last.
                selected.add(PushPlatformName.PUSH_PLATFORM_UMENG);
                return selected;
            }
        }
    }

    /**
     * Lowercase names held in PushMessage.platformName and returned by the selector.
     */
    interface PushPlatformName {
        String PUSH_PLATFORM_XIAOMI = "xiaomi";
        String PUSH_PLATFORM_HUAWEI = "huawei";
        String PUSH_PLATFORM_GETUI = "getui";
        String PUSH_PLATFORM_UMENG = "umeng";
    }

    /**
     * Brand codes accepted by PushPlatformSelector.select; OHTER and any unlisted value fall to
     * the getui branch.
     */
    interface PhoneBrand {
        int XIAOMI = 0;
        int HUAWEI = 1;
        int OHTER = 2;
    }

}
