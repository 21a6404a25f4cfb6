/*
 * Keeps a long-lived push connection for a bound client. Clients bind, get the Messenger and send
 * Messages whose what code selects connect-with-user-details, send, start, stop or reset. All of
 * these run in order on the handler's thread. startIm registers a GlobalMessageListener and starts
 * the event API; that listener replies through replyMessage, whose replyTo comes from the connect
 * request. imConnected stops a second start or stop, and startIm does nothing until a connect
 * request sets userInfo.
 */
package com.bellaza.lib.in.delegate.service.persistentconnection;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.api.BellazaAPI;
import com.bellaza.infashion.lib.api.BellazaEventAPI;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.bean.BeanSendMsg;
import com.bellaza.lib.in.delegate.bean.BeanSimpleUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MsgService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only after a start call that did not throw and until the next stopIm; startIm and
     * stopIm both return early on the wrong value.
     */
    private boolean imConnected;
    /**
     * Obtained once and reused: handleConnectRequest fills its replyTo, and GlobalMessageListener
     * fills its data and what before each send.
     */
    private Message replyMessage;
    private GlobalMessageListener messageListener;

    private BeanSimpleUserInfo userInfo;

    private Messenger messenger;
    private TimeChangeReceiver timeChangeReceiver;

    public MsgService() {
        this.replyMessage = Message.obtain();
        // The no-argument Handler binds to the Looper of the thread that constructs the service,
        // so requests below are handled one after another on that thread.
        this.messenger = new Messenger(new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24354, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24354, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                if (msg.what == 952700) {
                    handleConnectRequest(msg);
                } else if (msg.what == 952701) {
                    handleSendMessage(msg);
                } else if (msg.what == 1024401) {
                    startIm();
                } else if (msg.what == 1024400) {
                    stopIm();
                } else if (msg.what == 1024402) {
                    resetIm();
                }
                // Codes not listed above reach only the base Handler method, which does nothing
                // with them.
                super.handleMessage(msg);
            }
        });
    }

    /**
     * stopIm is a no-op when not connected and startIm is a no-op without userInfo, so a reset
     * before any connect request changes nothing; called for the reset code, a resume command and
     * a heartbeat sent while the status is 0.
     */
    public void resetIm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24341, new Class[0], Void.TYPE);
        } else {
            stopIm();
            startIm();
        }
    }

    private void handleConnectRequest(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24342, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24342, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Replies go only to the most recent client that sent a connect request, because this
        // overwrites the single shared replyTo.
        this.replyMessage.replyTo = msg.replyTo;
        // If the entry is missing this yields null, and startIm then returns without connecting.
        userInfo = (BeanSimpleUserInfo) msg.getData().getSerializable("chat_msg");
        LogUtil.d("mytest", "service receive the connect request!");
        startIm();
    }

    private void handleSendMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24343, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24343, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        BeanSendMsg sendMsg = (BeanSendMsg) msg.getData().getSerializable("send_msg");
        if (sendMsg == null) return;
        // a heartbeat while the event status is 0 restarts the connection instead of being sent
        if ("inlive_heartbeat".equals(sendMsg.type)
                && BellazaAPI.instance().event().getStatus() == 0) {
            resetIm();
            return;
        }

        // The result code is only logged; the client hears nothing about a failed send and it is
        // not retried.
        int res = BellazaAPI.instance().event().sendMessage(sendMsg.type, sendMsg.data, sendMsg.service);
        LogUtil.d("mytest", "res=" + res + ",im send msg:" + sendMsg.data);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24344, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        LogUtil.d("mytest", "MyService onCreate() executed");
        // No connection is opened here; it waits for a connect request that supplies userInfo.
        imConnected = false;
        startForegroundCompat();
        registerTimeReceiver();
    }

    private void registerTimeReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24345, new Class[0], Void.TYPE);
            return;
        }
        timeChangeReceiver = new TimeChangeReceiver();
        // ACTION_TIME_TICK is delivered once a minute and only to receivers registered at runtime
        // like this one; it stays registered until onDestroy.
        registerReceiver(timeChangeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    private void unregisterTimeReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24346, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24346, new Class[0], Void.TYPE);
            return;
        }
        unregisterReceiver(timeChangeReceiver);
    }

    private void startIm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24347, new Class[0], Void.TYPE);
            return;
        }
        // Each start that gets past this check creates a fresh listener, and with it a new
        // parse_thread, and registers it for both event types.
        if (imConnected || userInfo == null) return;
        String uid = userInfo.id;
        messageListener = new GlobalMessageListener(this, replyMessage);
        String mid = userInfo._auth;
        String nick = userInfo.name;
        BellazaAPI.instance().event().addEventListener(BellazaEventAPI.EV_PUSH_MESSAGE, messageListener);
        BellazaAPI.instance().event().addEventListener(BellazaEventAPI.EV_PUSH_COMMAND, messageListener);
        String version = getAppVersion();
        try {
            // imConnected is set only after start returns, so a throw leaves it false.
            BellazaAPI.instance().event().start(uid, mid, Constants.Link.HOST_MC, "80", "443", version, "/client/mc/wire");
            imConnected = true;
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
            stopIm();
            // After an IllegalThreadStateException, startIm is tried again after 3000 ms on the
            // calling thread's Looper; the logging below runs whether or not start succeeded.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24355, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24355, new Class[0], Void.TYPE);
                        return;
                    }
                    startIm();
                }
            }, 3000);
        }
        LogUtil.d("mytest", "msg service: HOST_MC=" + Constants.Link.HOST_MC + ",MC_WIRE=/client/mc/wire");
        String text = String.format("startIm.......uid=%s,name=%s,version=%s", uid, nick, version);
        LogUtil.d("mytest", text);
        LogRecorder.instance().recordWidthTime(text);
    }

    private void stopIm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24348, new Class[0], Void.TYPE);
            return;
        }
        if (!imConnected) return;
        BellazaAPI.instance().event().stop();
        imConnected = false;
        LogUtil.d("mytest", "stopIm........");
        LogRecorder.instance().recordWidthTime("stopIm........");
    }

    private String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24349, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24349, new Class[0], String.class);
        }
        // Falls back to an empty string when the package lookup fails, and that value is then
        // passed to start as the version.
        String version = "";
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    private void startForegroundCompat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24350, new Class[0], Void.TYPE);
            return;
        }

        // Below API 18 the service goes foreground with an empty Notification; from 18 to 24
        // GrayInnerService is started first and the same id 95277 is used; from 25 up neither call
        // is made.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            startForeground(95277, new Notification());
        } else if (Build.VERSION.SDK_INT < 25) {
            startService(new Intent(this, GrayInnerService.class));
            startForeground(95277, new Notification());
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 24351, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 24351, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        LogUtil.d("mytest", "MyService onStartCommand() executed,flags=" + flags + ",startId=" + startId);
        // Returns the base Service result, which by default asks the system to recreate the
        // service after its process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 24352, new Class[]{Intent.class}, IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 24352, new Class[]{Intent.class}, IBinder.class);
        }
        LogUtil.d("mytest", "MyService onBind() executed");
        // Clients get the Messenger's binder, so all interaction goes through Message what codes
        // rather than direct method calls.
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24353, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on exactly one registration from onCreate.
        stopIm();
        unregisterTimeReceiver();
    }

    /**
     * On each start this goes foreground with the same id 95277 that MsgService uses, immediately
     * leaves foreground with the notification removed, and stops itself.
     */
    public static class GrayInnerService extends Service {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 24356, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 24356, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
            }
            startForeground(95277, new Notification());
            stopForeground(true);
            stopSelf();

            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means this service cannot be bound.
            return null;
        }
    }
}
