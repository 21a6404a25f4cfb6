/*
 * Connects the shared push service to the app through one provider installed by registerListener.
 * Client ids arriving from getui, xiaomi, umeng and huawei are forwarded to GCMLauncher under a
 * per-vendor key. Before forwarding, getui and huawei ids are compared with what IdGenerator
 * holds, so an unchanged, unexpired id is not sent again. Received messages may be shown as
 * notifications and are reported through PushStatistics.statisticReach. Tapped messages open their
 * protocol through redirect and are reported through PushStatistics.statistic, and both reports
 * carry the short channel code from convertNameToChannel.
 */
package com.bellaza.infashion.lib.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.AppRunStateTracer;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.IdGenerator;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.comm.pushcore.PushMessage;
import com.bellaza.lib.comm.pushcore.PushService;
import com.bellaza.lib.comm.pushcore.PushServiceManager;
import com.bellaza.lib.comm.pushcore.utils.PushLogUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import net.jaltador.small.Smaller;

public class InPushUtils {
    /**
     * Short channel codes sent as channel_type in both push reports; convertNameToChannel picks
     * among them.
     */
    public static final String GE_PUSH_S = "gt";
    public static final String MI_PUSH_S = "mt";
    public static final String UMENG_PUSH_S = "um";
    public static final String HW_PUSH_S = "hw";
    /**
     * Patch redirect for this class's static methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The provider captures context and uses it in every callback, for uploads, notifications,
     * navigation and reports.
     */
    public static void registerListener(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11355, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11355, new Class[]{Context.class}, Void.TYPE);
        } else {
            final PushService pushService = PushServiceManager.getInstance();
            pushService.setPushMessageProvider(new PushService.PushMessageProvider() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClientIdFetched(String platformName, String clientId) {
                    if (PatchProxy.isSupport(new Object[]{platformName, clientId}, this, changeQuickRedirect, false, 11358, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{platformName, clientId}, this, changeQuickRedirect, false, 11358, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    LogUtil.e("onClientIdFetched", "pushplatform: " + platformName + " clientId: " + clientId);
                    // Platform names other than these four are ignored.
                    switch (platformName) {
                        case "getui":
                            if (Constants.DEBUG) {
                                Log.e("GE_PUSH", "client id: " + clientId);
                            }
                            if (!TextUtils.isEmpty(clientId)) {
                                IdGenerator.BeanGetuiCid beanGetuiCid = IdGenerator.getInstance().getGetuiClientId();
                                // Upload when nothing is stored, the stored id has expired, or it
                                // differs; e.g. stored "abc" unexpired with new "abc" skips the
                                // upload, while new "abd" sends it.
                                boolean different = beanGetuiCid == null || IdGenerator.getInstance().isExpired() || !clientId.equals(beanGetuiCid.clientId);
                                if (different) {
                                    GCMLauncher.launch(context, "push_id_0", clientId); // 每次更新上传一次cid
                                }
                            }
                            break;
                        case "xiaomi":
                            // xiaomi and umeng ids are sent on every callback with no stored-id
                            // comparison.
                            GCMLauncher.launch(context, "push_id_1", clientId);
                            break;
                        case "umeng":
                            GCMLauncher.launch(context, "push_id_4", clientId);
                            break;
                        case "huawei":
                            if (!TextUtils.isEmpty(clientId)) {
                                IdGenerator.BeanHuaweiBid beanHuaweiBid = IdGenerator.getInstance().getDeviceToken();
                                // Same rule as getui written as a negation: skip only when a
                                // stored token exists, isExpiredHW is false and it equals
                                // clientId.
                                boolean different = !(beanHuaweiBid != null && !IdGenerator.getInstance().isExpiredHW() && clientId.equals(beanHuaweiBid.token));
                                if (different) {
                                    GCMLauncher.launch(context, "push_id_2", clientId);
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onPushReceive(PushMessage pushMessage, String taskId) {
                    if (PatchProxy.isSupport(new Object[]{pushMessage, taskId}, this, changeQuickRedirect, false, 11359, new Class[]{PushMessage.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{pushMessage, taskId}, this, changeQuickRedirect, false, 11359, new Class[]{PushMessage.class, String.class}, Void.TYPE);
                        return;
                    }
                    if (pushMessage == null) {
                        return;
                    }
                    // Only payload messages are shown from here; the icons and the two time
                    // strings go to showNotification as they are.
                    if (pushMessage.isPayload) {
                        pushService.showNotification(context, pushMessage, taskId, R.drawable.push, R.drawable.push_small, "00:00", "08:00");
                    }
                    // Empty strings stand for a missing bean; PushStatistics leaves empty fields
                    // out of the request.
                    String push_id = "";
                    String push_type = "";
                    if (pushMessage.beanBasePush != null) {
                        pushService.addDuplicateDetection(context, pushMessage.beanBasePush.push_id, pushMessage.beanBasePush); // 通知收到后, 增加1个重复判断
                        push_id = pushMessage.beanBasePush.push_id;
                        push_type = pushMessage.beanBasePush.push_type;
                    }

                    // Payload pushes are reported as "message", all others as "notification".
                    String display_type = pushMessage.isPayload ? "message" : "notification";
                    // Two different task ids travel here: the callback's taskId is sent as ext and
                    // the message's own taskId as task_id.
                    PushStatistics.statisticReach(context, pushMessage.protocol, taskId, convertNameToChannel(pushMessage.platformName), pushMessage.taskId, "", push_id, push_type, display_type);
                }

                @Override
                public void onPushClick(PushMessage pushMessage, String taskId) {
                    if (PatchProxy.isSupport(new Object[]{pushMessage, taskId}, this, changeQuickRedirect, false, 11360, new Class[]{PushMessage.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{pushMessage, taskId}, this, changeQuickRedirect, false, 11360, new Class[]{PushMessage.class, String.class}, Void.TYPE);
                        return;
                    }
                    if (pushMessage == null) {
                        return;
                    }
                    String push_id = "";
                    String push_type = "";
                    // Same display_type rule as for received pushes.
                    String display_type = pushMessage.isPayload ? "message" : "notification";

                    // Navigation runs before the report is built; redirect does nothing but log
                    // when protocol is empty.
                    redirect(context, pushMessage.protocol);
                    if (pushMessage.beanBasePush != null) {
                        push_id = pushMessage.beanBasePush.push_id;
                        push_type = pushMessage.beanBasePush.push_type;
                    }
                    // Click report with the same field layout as the reach report, sent to a
                    // different path.
                    PushStatistics.statistic(context, pushMessage.protocol, taskId, convertNameToChannel(pushMessage.platformName), pushMessage.taskId, "", push_id, push_type, display_type);
                }

                @Override
                public void onNotificationIntentCreated(Intent intent) {
                    if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 11361, new Class[]{Intent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 11361, new Class[]{Intent.class}, Void.TYPE);
                    } else {
                        // Every notification intent the push service builds is handed to
                        // Smaller.wrapIntent; any return value is not used.
                        Smaller.wrapIntent(intent);
                    }
                }
            });
        }
    }

    /**
     * Unknown platform names fall back to "gt", the getui code; e.g. "huawei" gives "hw" and
     * "oppo" gives "gt".
     */
    private static String convertNameToChannel(String platformName) {
        if (PatchProxy.isSupport(new Object[]{platformName}, null, changeQuickRedirect, true, 11356, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{platformName}, null, changeQuickRedirect, true, 11356, new Class[]{String.class}, String.class);
        }
        String result = "gt";
        switch (platformName) {
            case "getui":
                result = GE_PUSH_S;
                break;
            case "umeng":
                result = UMENG_PUSH_S;
                break;
            case "xiaomi":
                result = MI_PUSH_S;
                break;
            case "huawei":
                result = HW_PUSH_S;
                break;
        }
        return result;
    }


    /**
     * In the background, the login/login route is started with the protocol under
     * jump_protocal_string. In the foreground, H5AnalyzeUtils opens the protocol directly. Both
     * paths tag the source as from_push.
     */
    private static void redirect(Context context, final String protocol) {
        if (PatchProxy.isSupport(new Object[]{context, protocol}, null, changeQuickRedirect, true, 11357, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, protocol}, null, changeQuickRedirect, true, 11357, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(protocol)) {
                PushLogUtil.loge("InPushUtils", "protocol:" + protocol);
                try {
                    if (AppRunStateTracer.getInstance().isAppRunInBackground()) {
                        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may
                        // not be an Activity.
                        Router.buildParams().setFlag(Intent.FLAG_ACTIVITY_NEW_TASK).withString("jump_protocal_string", protocol).withString("from", "from_push").toActivity(context, "login/login");
                    } else {
                        H5AnalyzeUtils.gotoPage(context, protocol, "from_push");
                    }
                } catch (Exception e) {
                    // Any navigation error is printed and swallowed, so the click report after
                    // redirect still runs.
                    e.printStackTrace();
                }
            } else {
                PushLogUtil.loge("InPushUtils", "protocol is empty");
            }
        }
    }
}
