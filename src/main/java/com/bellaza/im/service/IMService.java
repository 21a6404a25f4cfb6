/*
 * Keeps a static map of outgoing chat messages and resends any that stay unconfirmed for over ten
 * seconds. Callers add entries with putMsg and drop them with removeMsg; both create the map on
 * demand, so they work even before the service starts. onStartCommand posts pollTask on the
 * service's Handler, and the task reposts itself every second; on every eleventh run it scans the
 * map, hands stale entries to pushMessage and deletes them. onDestroy removes the task so the loop
 * ends with the service. Binding returns no interface, so the service is driven by start commands.
 */
package com.bellaza.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.bellaza.im.MsgModel;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.usercenter.bean.BeanBaseNormalMsg;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 即时通讯服务
 */
@RouterPath(path = "usercenter/im")
public class IMService extends Service {
    /**
     * Patch hook that the methods below pass, with their own id, to PatchProxy.isSupport; when a
     * patch is reported, accessDispatch runs it and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Messages waiting for confirmation, keyed by whatever string putMsg receives; static so the
     * helpers and pollTask share one map, and a second put with the same key replaces the first.
     */
    public static HashMap<String, MsgModel> sMessages;

    public final static int MSG_TYPE_TEXT = 0x1;
    public final static int MSG_TYPE_IMAGE = 0x2;
    public final static int MSG_TYPE_VOICE = 0x3;

    /**
     * Counts poll runs since the last scan; it climbs to 10, and the run that finds it at 10 scans
     * and resets it.
     */
    private int tickCount = 0;

    /**
     * Created when the service is constructed, so it posts to that thread's looper, normally the
     * main thread, where pollTask then runs.
     */
    Handler handler = new Handler();

    /**
     * Runs once a second: with tickCount starting at 0, runs 1 to 10 only count, and run 11 resets
     * it and scans, so the map is checked about every 11 seconds.
     */
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5115, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5115, new Class[0], Void.TYPE);
                return;
            }
            try {
                if (tickCount < 10) {
                    tickCount++;
                } else {
                    tickCount = 0;
                    long time = System.currentTimeMillis();
                    // Removing through the iterator rather than sMessages.remove avoids a
                    // ConcurrentModificationException while looping.
                    Iterator<String> iterator = sMessages.keySet().iterator();
                    MsgModel msg;
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        msg = sMessages.get(key);
                        // Age test: a message sent at 0 and checked at 10001 ms is resent; at
                        // exactly 10000 ms it waits for the next scan, about 11 s later.
                        if (time - msg.sendtime > 10000) {
                            // 消息10s没有得到返回
                            pushMessage(msg.to_user_id, msg.msgContent, msg.msgType);
                            // The entry is dropped right after the resend starts, whatever the
                            // server replies, so this loop resends it only once unless a caller
                            // puts it back.
                            iterator.remove();
                        }
                    }
                }
                // Reposting at the end keeps the one-second chain going; removeCallbacks in
                // onStartCommand and onDestroy is what stops it.
                handler.postDelayed(pollTask, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5109, new Class[0], Void.TYPE);
            return;
        }

        super.onCreate();
        // This keeps any map that putMsg created earlier, along with the entries it holds.
        if (sMessages == null) {
            // Created here because pollTask reads sMessages without a null check, so the map must
            // exist before onStartCommand first posts the task.
            sMessages = new HashMap<>();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 5110, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 5110, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        }

        // Clearing any pending post first means repeated start commands restart the one-second
        // delay instead of running parallel polling chains.
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5111, new Class[0], Void.TYPE);
            return;
        }

        // Without this the Handler would keep running pollTask after the service is gone.
        handler.removeCallbacks(pollTask);
        super.onDestroy();
    }

    /**
     * Resends one message: the three fields go into a ParamBuilder, its param text is encrypted
     * with Encrypt.encryptEvo and sent as the single _param value to client/chat/msg/push on the
     * IM host.
     */
    private void pushMessage(String toUserId, String msg, int msgType) {
        if (PatchProxy.isSupport(new Object[]{toUserId, msg, new Integer(msgType)}, this, changeQuickRedirect, false, 5112, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toUserId, msg, new Integer(msgType)}, this, changeQuickRedirect, false, 5112, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ParamBuilder param = new ParamBuilder();
        param.build("to_user_id", toUserId);
        param.build("msg", msg);
        param.build("msg_type", msgType);
        // Encryption and request errors are printed and swallowed, so pollTask still removes the
        // entry and keeps polling.
        try {
            String encryptString = Encrypt.encryptEvo(param.param.toString());
            HttpLauncher launcher = new HttpLauncher(this, 1, UserCenterConstants.Link.HOST_IM, "client/chat/msg/push");
            launcher.putParam("_param", encryptString, true);
            // Both callbacks are empty, so the reply is ignored and a failed resend is not
            // retried.
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object bean) {

                }

                @Override
                public void doFailure(int code, String errMsg) {

                }
            });
            launcher.excute(BeanBaseNormalMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Registers a message for the resend check under key; its sendtime is the base of the
     * ten-second age test in pollTask.
     */
    public static void putMsg(String key, MsgModel msg) {
        if (PatchProxy.isSupport(new Object[]{key, msg}, null, changeQuickRedirect, true, 5113, new Class[]{String.class, MsgModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, msg}, null, changeQuickRedirect, true, 5113, new Class[]{String.class, MsgModel.class}, Void.TYPE);
            return;
        }
        if (sMessages == null) {
            sMessages = new HashMap<>();
        }
        sMessages.put(key, msg);
    }

    /**
     * Drops key so pollTask will not resend it; an absent key changes nothing, and a missing map
     * is created empty first.
     */
    public static void removeMsg(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 5114, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 5114, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (sMessages == null) {
            sMessages = new HashMap<>();
        }
        try {
            sMessages.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
