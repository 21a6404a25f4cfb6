/*
 * Stops the app's processes when its task is removed while Smaller reports an upgrade in progress.
 * It collects the running processes whose package list holds this app's package. Secondary
 * processes, whose names contain a colon, go first and the main process goes last. A background
 * thread kills them in that order after a short pause, while the service stops itself.
 */
package net.jaltador.small.hook;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.jaltador.small.Smaller;
import net.jaltador.small.util.FormatLog;

public class TaskDetectedService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        FormatLog.e("GrayService", "Task Has Remove!");
        if (Smaller.isUpgrading() && getApplicationContext() != null) {
            final List<ActivityManager.RunningAppProcessInfo> processInfos = ((ActivityManager) getApplicationContext()
                    .getSystemService(ACTIVITY_SERVICE))
                    .getRunningAppProcesses();
            if (processInfos != null) {
                ActivityManager.RunningAppProcessInfo actInfo = null;
                final String packageName = getApplicationContext().getPackageName();
                final List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>(processInfos.size());
                for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                    if (appProcess.pkgList != null) {
                        boolean isMine = false;
                        for (String pkg : appProcess.pkgList) {
                            if (pkg.equals(packageName)) {
                                isMine = true;
                                break;
                            }
                        }
                        if (isMine) {
                            final String processName = appProcess.processName;
                            // Example: with "app" and "app:sync" running, the list becomes
                            // [app:sync, app]; if more than one process has no colon, only the
                            // last one seen is kept as the main one.
                            if (processName.contains(":")) {
                                list.add(appProcess);
                            } else {
                                actInfo = appProcess;
                            }
                        }
                    }
                }
                // The main process is killed last
                if (actInfo != null) {
                    list.add(actInfo);
                }
                if (!list.isEmpty()) {
                    new Thread() {
                        public void run() {
                            try {
                                // Kills begin 300 ms after the thread starts, while stopSelf below
                                // runs on the calling thread without waiting.
                                sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                                android.os.Process.killProcess(appProcess.pid);
                            }
                        }
                    }.start();
                    stopSelf();
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky, so the system does not recreate the service after its process is killed.
        return START_NOT_STICKY;
    }
}
