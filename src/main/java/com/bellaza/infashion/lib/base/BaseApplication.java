/*
 * Serves as the shared Application base: it keeps a static instance, sets up the upload component
 * and a screen-state receiver, tracks open activities, routes publish requests and shows toasts on
 * the main thread. onCreate first checks whether the current process is a secondary one and, if
 * so, returns before initApp, initUpload, receiver registration and toast creation, so those
 * fields stay unset in such processes. Publishing flows from launchPublish or launchReset through
 * launch into mUploadEntrance. launchPublish also bumps a shared counter and posts a
 * StartPublishEvent on EventBus. Each method body with a PatchProxy guard first asks whether a
 * redirect exists and, if so, hands the call to accessDispatch and skips its own code.
 */
package com.bellaza.infashion.lib.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.upload.UploadEntrance;
import com.bellaza.infashion.lib.widget.FlexibleToast;
import com.bellaza.lib.in.upload.Upload;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 1．实现当手机亮屏的时候，广播接收器立刻收到亮屏信息。
 * 2．取得灭屏的那一刻的系统时间。
 * 该对象和生命周期紧密相关，设计的时候注意
 */
public abstract class BaseApplication extends Application {
    /**
     * Absolute path of the app's private files directory with a trailing separator, assigned in
     * initUpload; it stays null in processes where onCreate returns early.
     */
    public static String DATABASE_PATH;

    private static final String TAG = "BaseApplication";
    /**
     * Static redirect read by the outer class's PatchProxy checks; nothing here assigns it. The
     * screen receiver and the toast runnables declare their own field of the same name, which
     * shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the constructor, so getInstance returns this object as soon as the framework has
     * constructed it, even before onCreate runs.
     */
    protected static BaseApplication sSelf = null;
    /**
     * Reset to false in the constructor; this class never sets it to true.
     */
    protected static boolean sInited = false;

    /**
     * 是否锁屏
     */
    private boolean isScreenLocked = false;
    /**
     * 锁屏之前的那一刻的时间戳
     */
    private long mTimestamp;

    /**
     * Created only in initUpload, so launch and the publish and reset helpers need onCreate to
     * have taken the main-process path first.
     */
    public UploadEntrance mUploadEntrance;//发布和工具

    public String lastActivitySimpleName = "";

    /**
     * Activities registered through holdActivity, in the order they were added; the last element
     * is treated as the top.
     */
    protected ArrayList<Activity> mActivities = new ArrayList<Activity>();

    public BaseApplication() {
        sSelf = this;
        sInited = false;
    }

    /**
     * True from a screen-off broadcast until the next screen-on or user-present broadcast; false
     * before any broadcast arrives.
     */
    public boolean isScreenLocked() {
        return isScreenLocked;
    }

    /**
     * Holds a System.nanoTime value written either by setScreenOffTimestamp or by the receiver on
     * screen-off; it is 0 until one of those runs.
     */
    public long getScreenOffTimestamp() {
        return mTimestamp;
    }

    /**
     * Stores System.nanoTime, a monotonic clock rather than wall-clock time, so the value is only
     * meaningful when compared with other nanoTime readings.
     */
    public void setScreenOffTimestamp() {
        // When PatchProxy reports a redirect for this call, accessDispatch runs it with the same
        // arguments and the body below is skipped; the same guard pattern recurs in the methods
        // below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9306, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9306, new Class[0], void.class);
        } else {
            mTimestamp = System.nanoTime();
        }
    }

    private FlexibleToast mAppToast;
    /**
     * Created during construction, so it binds to the Looper of the thread building the
     * Application, which on Android is the main thread; the toast methods rely on this to move
     * work onto the main thread.
     */
    private final Handler mAppHandler = new Handler();

    public static BaseApplication getInstance() {
        return sSelf;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9307, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9307, new Class[0], void.class);
        } else {
            super.onCreate();

            // 判断是Application进程还是service进程
            if (isServiceProcessByName() || isServiceProcessById()) {
                // Secondary processes stop here with no app init, no upload setup, no screen
                // receiver and no toast, so mAppToast, mUploadEntrance and DATABASE_PATH stay null
                // there.
                return;
            }

            // initApp runs before initUpload, so a subclass's initApp cannot rely on
            // mUploadEntrance or DATABASE_PATH yet.
            initApp();
            initUpload();//断点上传

            //监听手机在亮屏、解锁、灭屏状态的广播
            IntentFilter filter = new IntentFilter();
            // Screen on and off broadcasts are delivered only to receivers registered at runtime,
            // which is why the filter is built here in code.
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(mScreenReceiver, filter);

            // Built last; a toast requested before this point, including from initApp, finds
            // mAppToast null and shows nothing.
            mAppToast = new FlexibleToast(getApplicationContext());
        }
    }

    /**
     * 根据pid查找进程名，找不到时返回null
     */
    private String getAppName(int pid) {
        // Scans the running processes reported by ActivityManager for the given pid and returns
        // that entry's name. It returns an empty string when the manager or the process list is
        // unavailable, but null when the list has no entry for the pid. isServiceProcessByName
        // treats both as a secondary process, while isProcess treats both as a reason to fall back
        // to /proc.
        if (PatchProxy.isSupport(new Object[]{new Integer(pid)}, this, changeQuickRedirect, false, 9308, new Class[]{ int.class }, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(pid)}, this, changeQuickRedirect, false, 9308, new Class[]{ int.class }, String.class);
        } else {
            String processName = "";
            ActivityManager activityManager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return "";
            }
            List list = activityManager.getRunningAppProcesses();
            if (list == null) {
                return "";
            }
            Iterator i = list.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                        .next());
                try {
                    if (info.pid == pid) {
                        processName = info.processName;
                        return processName;
                    }
                } catch (Exception e) {
                }
            }
            // Reached only when no listed process has this pid.
            return null;
        }
    }

    /**
     * Posting to this handler runs the work on the main thread, because the handler was created
     * there.
     */
    public Handler getAppHandler() {
        return mAppHandler;
    }

    @Override
    public void onTerminate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9309, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9309, new Class[0], void.class);
        } else {
            super.onTerminate();
            // The subclass's uninitApp runs before the screen receiver is unregistered.
            uninitApp();
            unregisterReceiver(mScreenReceiver);
        }
    }

    /**
     * 广播接收者，接收亮屏、灭屏和解锁事件
     */
    protected final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Keeps isScreenLocked and mTimestamp in step with the screen. Screen-off marks the device
        // locked and stores System.nanoTime, while screen-on and user-present both clear the flag;
        // any other action leaves the state unchanged.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{ context, intent }, this, changeQuickRedirect, false, 9334, new Class[]{ Context.class, Intent.class }, void.class)) {
                PatchProxy.accessDispatch(new Object[]{ context, intent }, this, changeQuickRedirect, false, 9334, new Class[]{ Context.class, Intent.class }, void.class);
            } else {
                // A null intent is ignored, so getAction is never called on it.
                if(intent == null){
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // Screen-on clears the flag even while the keyguard may still be showing;
                    // user-present clears it again once the user unlocks.
                    isScreenLocked = false;
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    isScreenLocked = true;
                    mTimestamp = System.nanoTime();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    isScreenLocked = false;
                }
            }
        }
    };

    public void killSelf() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9310, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9310, new Class[0], void.class);
        } else {
            // Kills the calling process itself, so no code placed after a killSelf call can be
            // counted on to run.
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
    }

    /**
     * 判断进程是否有Service用另一个进程
     */
    public boolean isServiceProcessById() {
        // Finds this pid among ActivityManager's running processes and treats a name containing a
        // colon as a secondary process: for example, pkg:upload gives true while pkg gives false.
        // A null list or no entry for the pid gives false, the opposite default to
        // isServiceProcessByName.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9311, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9311, new Class[0], boolean.class);
        } else {
            int pid = android.os.Process.myPid();
            String processName = "";
            ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    processName = process.processName;
                    //判断类型
                    if (processName.contains(":")) {
                        Log.e(TAG, "sp = " + processName);
                        return true;
                    } else {
                        Log.e(TAG, "mp = " + processName);
                        return false;
                    }
                }
            }
            return false;
        }
    }

    /**
     * appName和packageName如果在下面不匹配，则是Service进程。
     */
    public boolean isServiceProcessByName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9312, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9312, new Class[0], boolean.class);
        } else {
            String appName = getAppName(android.os.Process.myPid());
            // A null name (pid not found) or an empty name (no manager or list) also counts as a
            // service process, so onCreate skips initialization whenever the lookup fails. The
            // comparison ignores case; for example, pkg:upload differs from pkg and gives true.
            if (appName == null || (!appName.equalsIgnoreCase(getPackageName()))) {
                Log.e(TAG, "enter the service process!");
                return true;
            }
            return false;
        }
    }

    /**
     * Reads the current process name from /proc/<pid>/cmdline without going through
     * ActivityManager. It returns null if the file cannot be opened or read or holds no line; an
     * empty line is returned unchanged.
     */
    public static String getCurrentProcessName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9313, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9313, new Class[0], String.class);
        } else {
            String currentprocessname = null;
            BufferedReader localBufferedReader = null;
            try {
                File locaFile = null;
                locaFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
                localBufferedReader = new BufferedReader(new FileReader(locaFile));
                // cmdline separates arguments with NUL characters and has no newline, so readLine
                // returns the whole content. trim then strips leading and trailing NULs, because
                // String.trim removes chars up to U+0020; NULs between further arguments would
                // remain.
                currentprocessname = localBufferedReader.readLine();
                if (!TextUtils.isEmpty(currentprocessname)) {
                    currentprocessname = currentprocessname.trim();
                }
            } catch (Throwable localThrowable) {
                localThrowable.printStackTrace();
            } finally {
                // The reader is closed in finally on both the success and the failure path; a
                // close error is only printed.
                try {
                    if (localBufferedReader != null) {
                        localBufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return currentprocessname;
        }
    }

    /**
     * Case-insensitive match of the current process name against processName. ActivityManager is
     * tried first, and a null or empty result falls back to the /proc read in
     * getCurrentProcessName; if both fail, the answer is false.
     */
    public boolean isProcess(String processName) {
        if (PatchProxy.isSupport(new Object[]{ processName }, this, changeQuickRedirect, false, 9314, new Class[]{ String.class }, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ processName }, this, changeQuickRedirect, false, 9314, new Class[]{ String.class }, boolean.class);
        } else {
            String appName = getAppName(android.os.Process.myPid());
            if (TextUtils.isEmpty(appName)) {
                appName = getCurrentProcessName();
            }
            if (appName == null || (!appName.equalsIgnoreCase(processName))) {
                return false;
            }
            return true;
        }
    }

    /**
     * 断点上传初始化
     */
    private void initUpload() {
        // Configures Upload with Constants.QA_DEBUG, the host and two endpoint strings, then
        // records DATABASE_PATH and creates mUploadEntrance. It is called only from onCreate on
        // the main-process path.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9315, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9315, new Class[0], void.class);
        } else {
            Upload.init(Constants.QA_DEBUG, Constants.Link.HOST, "count", "client/publish/getuploadtoken");
            // The trailing separator lets callers append a file name directly.
            DATABASE_PATH = this.getFilesDir().getAbsolutePath() + File.separator;
            mUploadEntrance = new UploadEntrance(this, 2);
        }
    }

    /**
     * Subclass hook, called once from onCreate and only in the main process, before upload setup.
     */
    public abstract void initApp();

    /**
     * Subclass hook, called from onTerminate before the screen receiver is unregistered.
     */
    public abstract void uninitApp();

    /**
     * Three-argument publish: it starts the photos through launch with isPublish true even when
     * isReset is true, so isReset only skips the counter bump and the event. Unlike the
     * two-argument overload, it leaves isUploadFailed and isAlreadyUpload as they are and does not
     * call checkNine.
     */
    public void launchPublish(BeanSet beanSet, boolean isReset, boolean shouldFinishActivity) {
        if (PatchProxy.isSupport(new Object[]{ beanSet, new Byte(isReset ? (byte) 1 : (byte) 0), new Byte(shouldFinishActivity ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 9316, new Class[]{ BeanSet.class, boolean.class, boolean.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ beanSet, new Byte(isReset ? (byte) 1 : (byte) 0), new Byte(shouldFinishActivity ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 9316, new Class[]{ BeanSet.class, boolean.class, boolean.class }, void.class);
        } else {
            launch(beanSet.mBeanPublishPhotos, true);
            if (!isReset) {//重置不需要处理下面
                //更新用户页的待发布数字
                if (BigObject.sCurrentUserPhotoNumber != -1) {
                    // A value of -1 is never incremented; any other value grows by one per
                    // non-reset launch, for example 3 becomes 4.
                    BigObject.sCurrentUserPhotoNumber++;
                }
                // shouldFinishActivity travels inside the event to its subscriber; this class does
                // not act on it.
                EventBus.getDefault().post(new StartPublishEvent(beanSet, shouldFinishActivity));//告知发布器发布
            }
        }
    }

    /**
     * Two-argument publish: it clears both upload flags first, then follows the same launch,
     * counter and event steps as the three-argument overload. Finally it calls checkNine whether
     * or not isReset is set.
     */
    public void launchPublish(BeanSet beanSet, boolean isReset) {
        if (PatchProxy.isSupport(new Object[]{ beanSet, new Byte(isReset ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 9317, new Class[]{ BeanSet.class, boolean.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ beanSet, new Byte(isReset ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 9317, new Class[]{ BeanSet.class, boolean.class }, void.class);
        } else {
            beanSet.isUploadFailed = false;//防止从continue进入，isUploadFailed为true所以重置
            beanSet.isAlreadyUpload = false;//防Thread从continue进入
            launch(beanSet.mBeanPublishPhotos, true);
            if (!isReset) {//重置不需要处理下面
                //更新用户页的待发布数字
                if (BigObject.sCurrentUserPhotoNumber != -1) {
                    BigObject.sCurrentUserPhotoNumber++;
                }
                // The event here carries only the BeanSet, through the single-argument
                // StartPublishEvent constructor.
                EventBus.getDefault().post(new StartPublishEvent(beanSet));//告知发布器发布
            }
            //有可能会多次调用这里
            PublishHelper.getInstance().checkNine();//抽取照片
        }
    }

    /**
     * Sends the photos through launch with isPublish false, which ends in
     * mUploadEntrance.launchReset. It touches no flags, counter or event.
     */
    public void launchReset(BeanSet beanSet) {
        if (PatchProxy.isSupport(new Object[]{ beanSet }, this, changeQuickRedirect, false, 9318, new Class[]{ BeanSet.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ beanSet }, this, changeQuickRedirect, false, 9318, new Class[]{ BeanSet.class }, void.class);
        } else {
            launch(beanSet.mBeanPublishPhotos, false);
        }
    }

    /**
     * Single switch for both paths: true hands the list to mUploadEntrance.launchPublish and false
     * to launchReset. mUploadEntrance must already exist, which holds only after onCreate has run
     * in the main process.
     */
    public void launch(List<BeanPublishPhoto> beanSet, boolean isPublish) {
        if (PatchProxy.isSupport(new Object[]{ beanSet, new Byte(isPublish ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 9319, new Class[]{ List.class, boolean.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ beanSet, new Byte(isPublish ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 9319, new Class[]{ List.class, boolean.class }, void.class);
        } else if (isPublish) {
            mUploadEntrance.launchPublish(beanSet);
        } else {
            mUploadEntrance.launchReset(beanSet);
        }
    }

    /**
     * Appends to the end of mActivities. The same activity added twice appears twice, and
     * getTopActivity then sees the most recent add.
     */
    public void holdActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{ activity }, this, changeQuickRedirect, false, 9320, new Class[]{ Activity.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ activity }, this, changeQuickRedirect, false, 9320, new Class[]{ Activity.class }, void.class);
        } else {
            mActivities.add(activity);
        }
    }

    public void releaseActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{ activity }, this, changeQuickRedirect, false, 9321, new Class[]{ Activity.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ activity }, this, changeQuickRedirect, false, 9321, new Class[]{ Activity.class }, void.class);
        } else {
            // ArrayList.remove(Object) drops only the first equal entry, so a duplicate added
            // earlier stays in the list.
            mActivities.remove(activity);
        }
    }

    /**
     * Returns the last held activity, or null when none is held. It reflects the order of
     * holdActivity calls, not the system's task stack.
     */
    public Activity getTopActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9322, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9322, new Class[0], Activity.class);
        } else {
            if (mActivities.size() == 0) {
                return null;
            } else {
                return mActivities.get(mActivities.size() - 1);
            }
        }
    }

    public void finishAllActivities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9323, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9323, new Class[0], void.class);
        } else {
            // Works on a copy and empties mActivities before finishing anything, so a
            // releaseActivity call triggered while an activity finishes cannot change the list
            // being iterated. Null entries are skipped.
            ArrayList<Activity> list = new ArrayList<Activity>();
            list.addAll(mActivities);
            mActivities.clear();
            for (Activity activity : list) {
                if (activity != null) {
                    activity.finish();
                }
            }
            list.clear();
        }
    }

    /**
     * Shows the builder through mAppToast on the main thread: from another thread it posts to
     * mAppHandler, and on the main thread it shows at once. If mAppToast is null the toast is
     * dropped; on the posted path that check happens when the runnable runs, not when it is
     * posted.
     */
    public void toastShowByBuilder(final FlexibleToast.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{ builder }, this, changeQuickRedirect, false, 9324, new Class[]{ FlexibleToast.Builder.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ builder }, this, changeQuickRedirect, false, 9324, new Class[]{ FlexibleToast.Builder.class }, void.class);
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                getAppHandler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9335, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9335, new Class[0], void.class);
                        } else if (mAppToast != null) {
                            mAppToast.toastShow(builder);
                        }
                    }
                });
            } else {
                if (mAppToast != null) {
                    mAppToast.toastShow(builder);
                }
            }
        }
    }

    /**
     * Same behavior as toastShowByBuilder; every toastShort and toastLong overload funnels into
     * this method.
     */
    public void toast(final FlexibleToast.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{ builder }, this, changeQuickRedirect, false, 9325, new Class[]{ FlexibleToast.Builder.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ builder }, this, changeQuickRedirect, false, 9325, new Class[]{ FlexibleToast.Builder.class }, void.class);
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                getAppHandler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9336, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9336, new Class[0], void.class);
                        } else if (mAppToast != null) {
                            mAppToast.toastShow(builder);
                        }
                    }
                });
            } else {
                if (mAppToast != null) {
                    mAppToast.toastShow(builder);
                }
            }
        }
    }

    public void toastShort(String content) {
        if (PatchProxy.isSupport(new Object[]{ content }, this, changeQuickRedirect, false, 9326, new Class[]{ String.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ content }, this, changeQuickRedirect, false, 9326, new Class[]{ String.class }, void.class);
        } else {
            // Short duration with Gravity.BOTTOM; the gravity overloads differ only in the
            // position they pass.
            toast(new FlexibleToast.Builder(this).setFirstText(content).setGravity(Gravity.BOTTOM).setDuration(Toast.LENGTH_SHORT));
        }
    }

    public void toastShort(String content, int gravity) {
        if (PatchProxy.isSupport(new Object[]{ content, new Integer(gravity) }, this, changeQuickRedirect, false, 9327, new Class[]{ String.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ content, new Integer(gravity) }, this, changeQuickRedirect, false, 9327, new Class[]{ String.class, int.class }, void.class);
        } else {
            toast(new FlexibleToast.Builder(this).setFirstText(content).setGravity(gravity).setDuration(Toast.LENGTH_SHORT));
        }
    }

    public void toastShort(int contentId) {
        if (PatchProxy.isSupport(new Object[]{ new Integer(contentId) }, this, changeQuickRedirect, false, 9328, new Class[]{ int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ new Integer(contentId) }, this, changeQuickRedirect, false, 9328, new Class[]{ int.class }, void.class);
        } else {
            // getString throws Resources.NotFoundException for an unknown id, before any builder
            // reaches toast.
            toast(new FlexibleToast.Builder(this).setFirstText(getString(contentId)).setGravity(Gravity.BOTTOM).setDuration(Toast.LENGTH_SHORT));
        }
    }

    public void toastShort(int contentId, int gravity) {
        if (PatchProxy.isSupport(new Object[]{ new Integer(contentId), new Integer(gravity) }, this, changeQuickRedirect, false, 9329, new Class[]{ int.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ new Integer(contentId), new Integer(gravity) }, this, changeQuickRedirect, false, 9329, new Class[]{ int.class, int.class }, void.class);
        } else {
            toast(new FlexibleToast.Builder(this).setFirstText(getString(contentId)).setGravity(gravity).setDuration(Toast.LENGTH_SHORT));
        }
    }

    public void toastLong(String content) {
        if (PatchProxy.isSupport(new Object[]{ content }, this, changeQuickRedirect, false, 9330, new Class[]{ String.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ content }, this, changeQuickRedirect, false, 9330, new Class[]{ String.class }, void.class);
        } else {
            // Any exception raised while building or dispatching this long bottom toast is printed
            // and swallowed, unlike the other overloads.
            try {
                toast(new FlexibleToast.Builder(this).setFirstText(content).setGravity(Gravity.BOTTOM).setDuration(Toast.LENGTH_LONG));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void toastLong(String content, int gravity) {
        if (PatchProxy.isSupport(new Object[]{ content, new Integer(gravity) }, this, changeQuickRedirect, false, 9331, new Class[]{ String.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ content, new Integer(gravity) }, this, changeQuickRedirect, false, 9331, new Class[]{ String.class, int.class }, void.class);
        } else {
            toast(new FlexibleToast.Builder(this).setFirstText(content).setGravity(gravity).setDuration(Toast.LENGTH_LONG));
        }
    }

    public void toastLong(int contentId) {
        if (PatchProxy.isSupport(new Object[]{ new Integer(contentId) }, this, changeQuickRedirect, false, 9332, new Class[]{ int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ new Integer(contentId) }, this, changeQuickRedirect, false, 9332, new Class[]{ int.class }, void.class);
        } else {
            toast(new FlexibleToast.Builder(this).setFirstText(getString(contentId)).setGravity(Gravity.BOTTOM).setDuration(Toast.LENGTH_LONG));
        }
    }

    /**
     * Long duration with a caller-given gravity and text resolved from a string resource.
     */
    public void toastLong(int contentId, int gravity) {
        if (PatchProxy.isSupport(new Object[]{ new Integer(contentId), new Integer(gravity) }, this, changeQuickRedirect, false, 9333, new Class[]{ int.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ new Integer(contentId), new Integer(gravity) }, this, changeQuickRedirect, false, 9333, new Class[]{ int.class, int.class }, void.class);
        } else {
            toast(new FlexibleToast.Builder(this).setFirstText(getString(contentId)).setGravity(gravity).setDuration(Toast.LENGTH_LONG));
        }
    }
}
