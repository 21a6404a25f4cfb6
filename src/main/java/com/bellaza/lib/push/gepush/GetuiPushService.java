package com.bellaza.lib.push.gepush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务：PushUtil.initialize 把它交给 PushManager.initialize，由个推在这个服务所在的进程里
 * 维持推送连接。The connection belongs to the push SDK; the service itself holds no state and
 * nothing binds to it.
 */
public class GetuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
