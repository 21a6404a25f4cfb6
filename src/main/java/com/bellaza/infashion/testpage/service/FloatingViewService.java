/*
 * Runs a service that puts a small overlay panel on top of other windows and keeps refreshing it
 * with this app's CPU share, heap use, network type, upload and download rates, and the latest
 * reported analytics event. onCreate records traffic baselines and adds the inflated layout to the
 * WindowManager. onStartCommand then binds the text views and drag handling, and starts a Timer
 * whose RefreshTask computes every value on the timer thread and posts one Runnable through the
 * main-thread Handler to write them. Each rate call uses up the bytes counted since the previous
 * call and then resets its baseline. Each method first asks PatchProxy for a redirect and, if one
 * is supported, returns the dispatched result instead of running its own body.
 */
package com.bellaza.infashion.testpage.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanTestPageSettingData;
import com.bellaza.infashion.lib.busevent.test.DisplayUmengEvent;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.infashion.testpage.util.TestPageUtils;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "usercenter/floatingview")
public class FloatingViewService extends Service{
    /**
     * Shared by every method's PatchProxy check; while it holds no redirect for a method number,
     * isSupport is expected to be false and the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    LayoutInflater inflater;
    LinearLayout mLayoutContainer;
    ImageView mfloatingIv;

    private TextView tvCpuUsage;
    private TextView tvMemoryUsage;
    private TextView tvNetworkType;
    private TextView tvNetUpSpeed;
    private TextView tvNetDownSpeed;
    private TextView tvDisplayUmengEvent;

    /**
     * Byte counters for this app's uid as of the previous rate call. They are seeded in onCreate,
     * and getNetDownSpeed and getNetUpSpeed overwrite them on every call.
     */
    private long totalReceiveData;
    private long totalTransmittedData;

    /**
     * Created at most once, in onStartCommand, and cancelled and cleared in onDestroy, so repeated
     * start commands never stack several refresh tasks.
     */
    private Timer mTimer;
    /**
     * Built when the service object is constructed, which Android does on the main thread, so the
     * Runnables posted to it can touch the views.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds; it is both the timer period and the divisor that turns a per-tick byte count
     * into bytes per second.
     */
    private final int INTERVAL = 800;//计算的间隔时间
    private Object runningAppProcessIds;
    /**
     * Written by onEvent on the posting thread and read by the UI Runnable; it keeps the last
     * description until a newer event replaces it.
     */
    private String currentEvent;
    /**
     * Every received description is appended here, duplicates included, and this class never
     * clears it.
     */
    private List<String> eventList = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service works only when started, which is what triggers
        // onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21127, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21127, new Class[]{}, Void.TYPE);
        } else {
            super.onCreate();
            // The isRegistered guard keeps a second register call from reaching EventBus if this
            // instance is already subscribed.
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Baselines taken here mean the first refresh shows only the traffic since the service
            // was created, not the totals since boot.
            totalReceiveData = TrafficStats.getUidRxBytes(TestPageUtils.getApplicationUid(this));
            totalTransmittedData = TrafficStats.getUidTxBytes(TestPageUtils.getApplicationUid(this));
            // The panel must exist before onStartCommand runs, because initFloating looks its text
            // views up inside mLayoutContainer.
            initWindow();
        }
    }

    /**
     * POSTING mode runs this on whichever thread posted the event, so the prefs write below
     * happens on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final DisplayUmengEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 21128, new Class[]{DisplayUmengEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 21128, new Class[]{DisplayUmengEvent.class}, Void.TYPE);
        } else {
            // A null event is ignored; otherwise its desc becomes the displayed event and is
            // appended both in memory and to the persisted test-page settings.
            if (event != null) {
                currentEvent = event.desc;
                eventList.add(currentEvent);

                LoginPrefs loginPrefs = LoginPrefs.getInstance(this);
                BeanTestPageSettingData settingData = loginPrefs.getTestPageSettingData();
                // The stored settings may carry no list yet; one is created so the add below
                // cannot fail on null.
                if (settingData.tiggerUmengEventList == null) {
                    settingData.tiggerUmengEventList = new ArrayList<>();
                }
                settingData.tiggerUmengEventList.add(currentEvent);
                // Each event triggers a save, so the persisted list grows by one entry for every
                // event received, repeats included.
                loginPrefs.saveTestPageDataToSp();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 21129, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 21129, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        } else {
            // This runs on every start command, so each one looks the views up again and installs
            // a fresh gesture detector and touch listener.
            initFloating();
            if (mTimer == null) {
                mTimer = new Timer();
                // With zero delay the first refresh runs at once and then every INTERVAL ms on the
                // timer's own thread.
                mTimer.scheduleAtFixedRate(new RefreshTask(), 0, INTERVAL);
            }
            // If the process is killed, the system does not recreate the service on its own; a new
            // start command is needed.
            return START_NOT_STICKY;
        }
    }

    private String getCurrentNetworkTypeDescription() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21130, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21130, new Class[]{}, String.class);
        } else {
            // Maps NetworkUtil's integer code to a label: 1 gives WIFI, 2 gives 2G, 3 gives 3G, 4
            // gives the mobile-data label and 0 gives the no-connection label. Any other code
            // leaves the empty string.
            int type = NetworkUtil.getNetWorkType(FloatingViewService.this);
            String typeDescription = "";

            if (type == 1) {
                typeDescription = "WIFI";
            } else if (type == 2) {
                typeDescription = "2G";
            } else if (type == 3) {
                typeDescription = "3G";
            } else if (type == 4) {
                typeDescription = "移动数据";
            } else if (type == 0) {
                typeDescription = "无网络连接";
            }
            return typeDescription;
        }
    }

    private String getSpeedDescription(final long bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, false, 21131, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, false, 21131, new Class[]{Long.TYPE}, String.class);
        } else {
            // Float division keeps the fraction, so 2048 bytes becomes 2.0 and formats as
            // "2.00KB/s", and 1500 bytes gives "1.46KB/s".
            float kbPerSecond = bytes / 1024f;
            String result = String.format("%.2f", kbPerSecond) + "KB/s";
            return result;
        }
    }

    /**
     * 每秒下载速度
     * @return
     */
    private long getNetDownSpeed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21132, new Class[]{}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21132, new Class[]{}, Long.TYPE);
        } else {
            final long currentReceiveData;
            // The delta is the bytes received since the last call. The baseline is then re-read
            // rather than set to the earlier reading, so bytes arriving between the two reads are
            // counted in neither tick.
            currentReceiveData = TrafficStats.getUidRxBytes(TestPageUtils.getApplicationUid(FloatingViewService.this)) - totalReceiveData;
            totalReceiveData = TrafficStats.getUidRxBytes(TestPageUtils.getApplicationUid(FloatingViewService.this));
            // Scales one INTERVAL's worth to a second. For example, 8000 bytes in a tick gives
            // 8000 * 1000 / 800 = 10000 bytes/s, which getSpeedDescription shows as "9.77KB/s".
            return currentReceiveData * 1000 / INTERVAL;
        }
    }

    /**
     * 每秒上传速度
     * @return
     */
    private long getNetUpSpeed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21133, new Class[]{}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21133, new Class[]{}, Long.TYPE);
        } else {
            final long currentTransmittedData;
            currentTransmittedData = TrafficStats.getUidTxBytes(TestPageUtils.getApplicationUid(FloatingViewService.this)) - totalTransmittedData;
            totalTransmittedData = TrafficStats.getUidTxBytes(TestPageUtils.getApplicationUid(FloatingViewService.this));
            // Same scaling as the download rate, applied to transmitted bytes and their own
            // baseline.
            return currentTransmittedData * 1000 / INTERVAL;
        }
    }

    public int[] getRunningAppProcessIds() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21134, new Class[]{}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21134, new Class[]{}, int[].class);
        } else {
            List<ActivityManager.RunningAppProcessInfo> app_pros = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            // The ActivityManager list can be null; an empty pid array is returned then, so
            // callers always get an array.
            if (app_pros == null) {
                return new int[0];
            }
            int[] ids = new int[app_pros.size()];
            for (int i = 0; i < app_pros.size(); i++) {
                ids[i] = app_pros.get(i).pid;
            }
            return ids;
        }
    }

    private float getAppMemoryUsage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21135, new Class[]{}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21135, new Class[]{}, Float.TYPE);
        } else {
            int[] reds = getRunningAppProcessIds();
            // Memory info comes back for every pid collected above, in the same order.
            Debug.MemoryInfo[] memInfos = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getProcessMemoryInfo(reds);
            int integer = 0;
            for (Debug.MemoryInfo info : memInfos) {
                // Adds private dirty Dalvik and native pages for each process. These
                // Debug.MemoryInfo fields are in kB.
                integer += (info.dalvikPrivateDirty + info.nativePrivateDirty);
            }
            // Converts kB to MB; for example, 20480 + 10240 kB across the processes returns 30.0.
            return integer / 1024f;
        }
    }

    private String getMemoryUsageDescription() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21136, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21136, new Class[]{}, String.class);
        } else {
            // Stays "0MB/0MB" only if reading the Runtime figures throws.
            String memInfoString = "0MB/0MB"; // free/used
            try {
                Runtime info = Runtime.getRuntime();
                // These figures describe the Java heap this runtime has reserved so far, not
                // device RAM. Used is total minus free, and the string shows free first, then
                // used, both in MB.
                float freeSize = info.freeMemory() / (1024f * 1024f);
                float totalSize = info.totalMemory() / (1024f * 1024f);
                float usedSize = totalSize - freeSize;
                String freeMem = String.format("%.2f", freeSize) + "MB";
                String usedMem = String.format("%.2f", usedSize) + "MB";
                memInfoString = freeMem + "/" + usedMem;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return memInfoString;
        }
    }

    /**
     * 获取CPU使用率
     *
     * @return
     */
    public static float getProcessCpuRate() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 21137, new Class[]{}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 21137, new Class[]{}, Float.TYPE);
        } else {
            // Takes two snapshots of system-wide and process CPU counters 360 ms apart. Because it
            // sleeps, it must not be called on the main thread; RefreshTask calls it on the timer
            // thread.
            float totalCpuTime1 = getTotalCpuTime();
            float processCpuTime1 = getAppCpuTime();
            try {
                Thread.sleep(360);
            } catch (Exception e) {
            }
            float totalCpuTime2 = getTotalCpuTime();
            float processCpuTime2 = getAppCpuTime();
            // The process share of the elapsed system ticks, as a percentage. For example, 9
            // process ticks out of 180 total ticks gives 100 * 9 / 180 = 5.0.
            float cpuRate = 100 * (processCpuTime2 - processCpuTime1) / (totalCpuTime2 - totalCpuTime1);
            return cpuRate;
        }
    }

    public static long getTotalCpuTime() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 21138, new Class[]{}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 21138, new Class[]{}, Long.TYPE);
        } else {
            String[] cpuInfos = null;
            try {
                // Only the first line of /proc/stat is read, which holds the aggregate counters
                // for all CPUs.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream("/proc/stat")), 1000);
                String load = reader.readLine();
                reader.close();
                cpuInfos = load.split(" ");
            } catch (IOException ex) {
                ex.printStackTrace();
                return 0;
            }
            // The first /proc/stat line starts "cpu" followed by two spaces. Splitting on a single
            // space therefore leaves an empty token at index 1, so user time is at index 2,
            // followed by nice, system, idle, iowait, irq and softirq up to index 8. If the read
            // throws, 0 is returned.
            long totalCpu = Long.parseLong(cpuInfos[2])
                    + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                    + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                    + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
            return totalCpu;
        }
    }

    public static long getAppCpuTime() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 21139, new Class[]{}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 21139, new Class[]{}, Long.TYPE);
        } else {
            String[] cpuInfos = null;
            try {
                // The /proc/<pid>/stat line for this process is split on single spaces. Indices 13
                // to 16 then hold utime, stime, cutime and cstime, the process's own and its
                // waited-for children's user and system ticks.
                int pid = android.os.Process.myPid();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream("/proc/" + pid + "/stat")), 1000);
                String load = reader.readLine();
                reader.close();
                cpuInfos = load.split(" ");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            long appCpuTime = Long.parseLong(cpuInfos[13])
                    + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                    + Long.parseLong(cpuInfos[16]);
            return appCpuTime;
        }
    }

    private float readCpuUsage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21140, new Class[]{}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21140, new Class[]{}, Float.TYPE);
        } else {
            try {
                RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
                String load = reader.readLine();
                // Splitting on runs of spaces leaves no empty token after "cpu", so the token
                // indices here are one lower than in getTotalCpuTime.
                String[] toks = load.split(" +");  // Split on one or more spaces

                // Token 4 is taken as idle time, and the busy sum adds tokens 2, 3 and 5 to 8. The
                // same file handle is re-read after the pause.
                long idle1 = Long.parseLong(toks[4]);
                long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
                        + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

                try {
                    Thread.sleep(360);
                } catch (Exception e) {}

                // Seeking back to the start and reading again gives the second snapshot without
                // reopening /proc/stat.
                reader.seek(0);
                load = reader.readLine();
                reader.close();

                toks = load.split(" +");

                long idle2 = Long.parseLong(toks[4]);
                long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
                        + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

                // Returns a fraction, busy delta over busy-plus-idle delta, not a percentage. For
                // example, 30 busy and 90 idle ticks give 30 / 120 = 0.25.
                return (float)(cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));

            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Reached only when the file I/O throws.
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21141, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21141, new Class[]{}, Void.TYPE);
        } else {
            super.onDestroy();
            // The view was added in initWindow, so it is removed before the service goes away.
            // Leaving it attached would keep the overlay on screen with no service behind it.
            if (mLayoutContainer != null) {
                mWindowManager.removeView(mLayoutContainer);
            }
            if (mTimer != null) {
                // Cancelling stops future RefreshTask runs. A Runnable already posted to the
                // handler may still update the views once afterward.
                mTimer.cancel();
                mTimer = null;
            }
            // Unregistering stops EventBus from delivering events to this destroyed instance.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void initWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21142, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21142, new Class[]{}, Void.TYPE);
        } else {
            mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
            // getParams ignores its argument and always builds new params, so passing the
            // still-null field is harmless.
            wmParams = getParams(wmParams);
            wmParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Places the panel 50 px right of and below the top-left corner; dragging later
            // changes x and y directly.
            wmParams.x = 50;
            wmParams.y = 50;

            inflater = LayoutInflater.from(getApplication());
            mLayoutContainer = (LinearLayout) inflater.inflate(R.layout.testpage_floating_view_layout, null);
            // TYPE_SYSTEM_ALERT windows need the app to hold the overlay-drawing permission;
            // without it, addView throws and onCreate fails.
            mWindowManager.addView(mLayoutContainer, wmParams);
        }
    }

    public LayoutParams getParams(final LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{layoutParams}, this, changeQuickRedirect, false, 21143, new Class[]{LayoutParams.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{layoutParams}, this, changeQuickRedirect, false, 21143, new Class[]{LayoutParams.class}, LayoutParams.class);
        } else {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = LayoutParams.TYPE_SYSTEM_ALERT;
            params.format = PixelFormat.RGBA_8888;
            // Not focusable keeps key input with the app underneath. Not touch-modal passes
            // touches outside the panel through to other windows, and watch-outside asks for
            // ACTION_OUTSIDE notifications.
            params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            // Wrap-content sizing makes the window exactly as large as the inflated layout needs.
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            return params;
        }
    }

    GestureDetector mGestureDetector;
    /**
     * mStartX/Y and mStopX/Y are view-local positions at press and release. mTouchStart and
     * mTouchCurrent are raw screen positions used to move the window. isMove tells the tap handler
     * whether the last gesture counted as a drag.
     */
    private int mStartX;
    private int mStartY;
    private int mStopX;
    private int mStopY;
    private int mTouchStartX;
    private int mTouchStartY;
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    private boolean isMove;

    private void initFloating(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21144, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21144, new Class[]{}, Void.TYPE);
        } else {
            tvCpuUsage = (TextView) mLayoutContainer.findViewById(R.id.cpu_usage);
            tvMemoryUsage = (TextView) mLayoutContainer.findViewById(R.id.memory_usage);
            tvNetworkType = (TextView) mLayoutContainer.findViewById(R.id.network_type);
            tvNetUpSpeed = (TextView) mLayoutContainer.findViewById(R.id.network_up_speed);
            tvNetDownSpeed = (TextView) mLayoutContainer.findViewById(R.id.network_down_speed);
            tvDisplayUmengEvent = (TextView) mLayoutContainer.findViewById(R.id.display_umeng_event);

            // The detector needs the listener below, and every touch on the container is routed to
            // it through FloatingListener.
            mGestureDetector = new GestureDetector(FloatingViewService.this, new MyOnGestureListener());
            mLayoutContainer.setOnTouchListener(new FloatingListener());
        }
    }

    /**
     * Treats a confirmed single tap as a click on the panel, but only when the preceding gesture
     * was not flagged as a move.
     */
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 21146, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 21146, new Class[]{MotionEvent.class}, Boolean.TYPE);
            } else {
                // isMove is set on ACTION_UP, before the detector confirms the tap, so a gesture
                // whose release point shifted does not show the toast.
                if (!isMove) {
                    Toast.makeText(getApplicationContext(), "你点击了悬浮窗", Toast.LENGTH_SHORT).show();
                    System.out.println("onclick");
                }
                return super.onSingleTapConfirmed(e);
            }
        }
    }

    /**
     * Drags the overlay by tracking raw finger movement, flags gestures that moved, and then hands
     * every event to the gesture detector.
     */
    private class FloatingListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 21145, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 21145, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            } else {
                // dragging is skipped once the container has been detached from the window
                if (mLayoutContainer == null || mLayoutContainer.getParent() != null) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Each new press clears isMove and records both the screen position,
                            // used for dragging, and the view-local position, used for the moved
                            // check.
                            isMove = false;
                            mTouchStartX = (int) event.getRawX();
                            mTouchStartY = (int) event.getRawY();
                            mStartX = (int) event.getX();
                            mStartY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mTouchCurrentX = (int) event.getRawX();
                            mTouchCurrentY = (int) event.getRawY();
                            // Moves the window by the finger's movement since the last event. For
                            // example, raw x going from 100 to 130 adds 30 to wmParams.x. The
                            // start point is then advanced so the next move applies only its own
                            // delta.
                            wmParams.x += mTouchCurrentX - mTouchStartX;
                            wmParams.y += mTouchCurrentY - mTouchStartY;
                            mWindowManager.updateViewLayout(mLayoutContainer, wmParams);
                            mTouchStartX = mTouchCurrentX;
                            mTouchStartY = mTouchCurrentY;
                            break;
                        case MotionEvent.ACTION_UP:
                            // 判断移动中是否有位移
                            mStopX = (int) event.getX();
                            mStopY = (int) event.getY();
                            // A difference of even 1 px in either axis between the press and
                            // release points inside the view marks the gesture as a move.
                            if (Math.abs(mStartX - mStopX) >= 1
                                    || Math.abs(mStartY - mStopY) >= 1) {
                                isMove = true;
                            }
                            break;
                    }
                }

                // The detector's result becomes the listener's return value, which decides whether
                // the view reports this event as consumed.
                return mGestureDetector.onTouchEvent(event);
            }
        }
    }

    /**
     * Runs on the Timer thread. It does all slow work, including the 360 ms CPU sampling and the
     * proc file reads, off the main thread, and touches views only through the handler.
     */
    private class RefreshTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21147, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21147, new Class[]{}, Void.TYPE);
            } else {
                // Upload is read before download, and each call advances its own byte baseline, so
                // both rates cover the time since the previous tick.
                final String strMemoryUsage = getMemoryUsageDescription();
                final String strCpuUsage = String.format("%.2f", getProcessCpuRate()) + "% ";
                final String strNetworkType = getCurrentNetworkTypeDescription();
                final String netUpSpeedDesc = getSpeedDescription(getNetUpSpeed());
                final String netDownSpeedDesc = getSpeedDescription(getNetDownSpeed());
                // Captures the finished strings as finals so the main-thread Runnable only assigns
                // text and does no measuring.
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21148, new Class[]{}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21148, new Class[]{}, Void.TYPE);
                        } else {
                            tvCpuUsage.setText(strCpuUsage);
                            tvMemoryUsage.setText(strMemoryUsage);
                            tvNetworkType.setText(strNetworkType);
                            tvNetUpSpeed.setText(netUpSpeedDesc);
                            tvNetDownSpeed.setText(netDownSpeedDesc);
                            // The event line is updated only when an event has arrived; otherwise
                            // it keeps whatever the layout first showed.
                            if (!TextUtils.isEmpty(currentEvent)) {
                                tvDisplayUmengEvent.setText(currentEvent);
                            }
                        }
                    }
                });
            }
        }
    }
}
