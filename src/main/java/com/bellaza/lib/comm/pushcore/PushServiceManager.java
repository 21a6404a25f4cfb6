/*
 * Loads push platform implementations by reflection and forwards push calls to them through one
 * shared instance. init passes the device brand code to a selector, and each name it returns is
 * turned into an instance through the application class loader and cached in a static map.
 * register, forceFetchClientId, setPushMessageProvider and onActivityStart act only on platforms
 * already in that map, so init has to run first. The message provider is held statically so
 * NotificationUtil and client-id fetches can reach it, and showNotification runs payload messages
 * through PushHelper's duplicate check before NotificationUtil builds them.
 */
package com.bellaza.lib.comm.pushcore;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bellaza.lib.comm.pushcore.utils.DeviceUtil;
import com.bellaza.lib.comm.pushcore.utils.NotificationUtil;
import com.bellaza.lib.comm.pushcore.utils.PushLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: 推送调用控制类
 * 描述线程安全的单例
 *
 */
public class PushServiceManager implements PushService {
    public static String TAG = PushServiceManager.class.getSimpleName();
    /**
     * Created lazily by getInstance, but the platform maps and the provider are static, so that
     * state is shared by the whole process rather than owned by the instance.
     */
    private static PushServiceManager instance = null;//单例引用

    private PushService.PushPlatformSelector platformSelector;//第三方平台选择器

    //key:第三方平台的key,value：类名
    private static Map<String, String> platformClassNames = new HashMap<>();
    /**
     * Cache of created platforms keyed by the same names; loadPlatform is the only code that adds
     * to it, and nothing removes entries.
     */
    private static Map<String, PushPlatform> platforms;//第三方平台

    static {
        platformClassNames.put("getui", "com.bellaza.lib.comm.getuipush.GetuiPushPlatform");
        platformClassNames.put("huawei", "com.bellaza.lib.comm.huaweipush.HuaweiPushPlatform");
        platformClassNames.put("umeng", "com.bellaza.lib.comm.umengpush.UmengPushPlatform");
        platformClassNames.put("xiaomi", "com.bellaza.lib.comm.mipush.MiPushPlatform");

        platforms = new HashMap<>();
    }

    /**
     * 获取的单例的入口方法
     * 采用double-check确保线程安全
     * @return 单例
     */
    public static PushService getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (PushServiceManager.class) {
                if (instance == null) {
                    instance = new PushServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 推送初始化，根据品牌自动选择是否初始化第三方平台
     * @param context 以ApplicationContext为佳
     * @param selector 第三方平台选择器
     */
    public void init(Context context, PushPlatformSelector selector) {
        if (selector != null) {
            this.platformSelector = selector;
        } else {
            // Nothing is overridden here, so selection falls back to whatever select behavior
            // PushPlatformSelector supplies itself.
            this.platformSelector = new PushPlatformSelector() {
            };
        }
        // The selector receives DeviceUtil's brand code (0 Xiaomi, 1 Huawei other than EMUI 3.0, 2
        // anything else); a null or empty list loads no platform.
        List<String> platformList = this.platformSelector.select(DeviceUtil.getDeviceBrand());
        if (platformList != null && !platformList.isEmpty()) {
            loadPlatforms(context.getApplicationContext(), platformList);
        }
    }

    /**
     * 注册第三方平台
     * 该方法不会主动触发clientid的回调
     * 如果需要主动触发getclientid的回调，可以选择forceFetchClientId方法
     * @param platforms 传递多个字符串
     */
    public void register(Context context, String... platforms) {
        registerPlatforms(context, false, platforms);
    }

    /**
     * 注册第三方平台，同时主动触发clientid的回调
     */
    public void registerWithFetchClientId(Context context, String... platforms) {
        registerPlatforms(context, true, platforms);
    }

    /**
     * 注册第三方平台
     * @param fetchClientId true为提前触发clientid回调
     * @param platforms 传递多个字符串
     */
    private void registerPlatforms(Context context, boolean fetchClientId, String... platforms) {
        PushPlatform platform;
        // Names that were never loaded by init are skipped silently; with fetchClientId set, each
        // platform's client id is requested right after its own registration.
        for (String platName : platforms) {
            platform = PushServiceManager.platforms.get(platName);
            if (platform != null) {
                platform.registerPush(context);
                if (fetchClientId) {
                    forceFetchClientId(context, platName);
                }
            }
        }
    }

    /**
     * 主动触发所有平台的clientid的回调，需要PushMessageProvider的支持
     */
    public void forceFetchClientId(Context context) {
        Iterator<String> keys = platforms.keySet().iterator();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            forceFetchClientId(context, key);
        }
    }

    /**
     * 主动触发某个平台的clientid的回调，需要PushMessageProvider的支持
     * @param platformName 平台
     */
    public void forceFetchClientId(Context context, String platformName) {
        PushPlatform platform = platforms.get(platformName);
        if (platform != null) {
            // The elapsed time only feeds the log line below and measures how long the synchronous
            // tryGetClientId call blocked.
            long start = SystemClock.elapsedRealtime();
            String clientId = platform.tryGetClientId(context);
            PushLogUtil.loge(TAG, platform.getName() + "getclientId:" + clientId + ",ellapse:" + (SystemClock.elapsedRealtime() - start));
            // A null or empty client id, or a missing provider, means no callback is made.
            if (!TextUtils.isEmpty(clientId) && getPushMessageProvider() != null) {
                getPushMessageProvider().onClientIdFetched(platform.getName(), clientId);
            }
        }
    }

    /**
     * Static so NotificationUtil can read it through getPushMessageProvider without holding the
     * manager instance.
     */
    private static PushService.PushMessageProvider pushMessageProvider;//推送消息提供者

    /**
     * 设置调用方提供的消息提供类
     * @param messageProvider 回调
     */
    @Override
    public void setPushMessageProvider(PushService.PushMessageProvider messageProvider) {
        // Only platforms loaded before this call receive the provider; loadPlatform does not pass
        // it on to platforms it creates later.
        for (String key : platforms.keySet()) {
            platforms.get(key).setMessageProvider(messageProvider);
        }
        PushServiceManager.pushMessageProvider = messageProvider;
    }

    /**
     * 获取推送消息提供者
     */
    public static PushMessageProvider getPushMessageProvider() {
        return pushMessageProvider;
    }

    /**
     * 显示通知栏
     * @param pushMessage 该消息解析自第三方平台
     * @param extra 传递的字段，由调用方提供，用于解析跳转内容使用，建议使用json字符串
     */
    @Override
    public void showNotification(Context context, PushMessage pushMessage, String extra,
                                 int largeIconResPath, int smallIconResPath, String silentPushTimeStart, String silentPushTimeEnd) {
        // Messages that are not payload messages produce no notification at all.
        if (pushMessage != null && pushMessage.isPayload) {
            if (pushMessage.beanBasePush != null && !TextUtils.isEmpty(pushMessage.beanBasePush.push_id)) {
                // checkDuplicate returning true means this push_id was already recorded, so the
                // notification is skipped.
                if (!PushHelper.getInstance(context).checkDuplicate(pushMessage.beanBasePush.push_id)) {
                    NotificationUtil.createNotification(context, pushMessage, extra,
                            largeIconResPath, smallIconResPath, silentPushTimeStart, silentPushTimeEnd);
                }
            } else {
                // Without a bean or push_id there is nothing to deduplicate on, so the message is
                // always shown.
                PushLogUtil.loge(TAG, "some error,pushmessage is null or pushmessage's basebean is null");
                NotificationUtil.createNotification(context, pushMessage, extra,
                        largeIconResPath, smallIconResPath, silentPushTimeStart, silentPushTimeEnd);
            }
        }
    }

    /**
     * 显示通知栏
     * @param pushMessage 该消息解析自第三方平台
     * @param extra 传递的字段，由调用方提供，建议使用json字符串，用于解析跳转内容使用
     */
    @Override
    public void showNotification(Context context, PushMessage pushMessage, String extra, int largeIconResPath, int smallIconResPath) {
        // Passing null bounds makes isShouldSilentPush return false, so defaults are always
        // applied.
        showNotification(context, pushMessage, extra, largeIconResPath, smallIconResPath, null, null);
    }


    /**
     * 调试模式
     */
    @Override
    public void setDebug(boolean debug) {
        PushLogUtil.setDebug(debug);
    }

    /**
     * 添加一条去重记录
     * @param pushId pushid
     */
    @Override
    public void addDuplicateDetection(Context currentContext, String pushId, BeanBasePush pushBaseBean) {
        // A null bean records nothing; pushId itself is passed through unchecked.
        if (pushBaseBean != null) {
            PushHelper.getInstance(currentContext).addDuplicateDetection(pushId, pushBaseBean);
        }
    }

    /**
     * @param platforms 由platformsSelector提供
     */
    private void loadPlatforms(Context context, List<String> platforms) {
        for (String platformName : platforms) {
            loadPlatform(context, platformName);
        }
    }

    /**
     * 根据平台名加载具体平台
     */
    private boolean loadPlatform(Context context, String platformName) {
        // Returns true only when a new instance was created; a null context, an already cached
        // name, an unknown name or a reflection failure all give false.
        boolean res = false;
        if (context == null) {
            return false;
        }
        PushPlatform platform = platforms.get(platformName);
        String className;
        if (platform == null && platformClassNames.containsKey(platformName)) {
            className = platformClassNames.get(platformName);
            try {
                // newInstance needs an accessible no-argument constructor; otherwise
                // InstantiationException or IllegalAccessException is printed and the name stays
                // uncached.
                platform = (PushPlatform) context.getApplicationContext().getClassLoader().loadClass(className).newInstance();
                platforms.put(platformName, platform);
                res = true;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 给第三方平台做一些可能的处理
     */
    @Override
    public void onActivityStart(Context activity) {
        // Forwards to every cached platform, and does nothing before init has loaded any.
        for (String key : platforms.keySet()) {
            platforms.get(key).onActivityStart(activity);
        }
    }
}
