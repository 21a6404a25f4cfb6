/*
 * A placeholder service whose onStart relays start requests to services that ServiceManager
 * created inside this process. It records an intent carrying a real_class extra under that name.
 * It then looks up the token stored for the intent's component class and calls onStartCommand on
 * the matching instance from ActivityThread's service map.
 */
package net.jaltador.small.hook;

import android.app.ActivityThread;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Map;

import net.jaltador.small.util.FormatLog;

public class StubService extends Service {
    private static final String TAG = "StubService";

    public StubService() {
        FormatLog.v(TAG, "service newInstance");
    }

    private void startService(IBinder token, Intent intent) {
        try {
            ActivityThread mainThread = ActivityThread.currentActivityThread();
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Field field = clazz.getDeclaredField("mServices");
            field.setAccessible(true);
            Object services = field.get(mainThread);
            // The map is keyed by the token ServiceManager created, so a service not made there is
            // not found and nothing happens.
            Service service = (Service) ((Map) services).get(token);
            if (service != null) {
                // Flags and start id are passed as zero rather than this stub's own startId.
                service.onStartCommand(intent, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        FormatLog.v(TAG, "service onBind");
        // Each bind returns a fresh plain Binder with no interface behind it.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FormatLog.v(TAG, "service onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            if (intent.getStringExtra("real_class") != null) {
                FormatLog.e("put " + intent.getStringExtra("real_class") + "'s intent in map");
                ServiceManager.mServiceIntentMap.put(intent.getStringExtra("real_class"), intent);
            }
            if (intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
                IBinder iBinder = (IBinder) ServiceManager.mServiceTokenMap.get(intent.getComponent().getClassName());
                if (iBinder != null) {
                    startService(iBinder, intent);
                }
            }
        }
    }
}
