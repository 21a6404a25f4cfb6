/*
 * Tracks whether any activity of the app is visible and tells registered listeners when the app
 * moves between foreground and background. Callers report onResume and onPause with an activity
 * name. Each report stores that activity's visibility in a shared map and replaces any pending
 * delayed check with a new one two seconds later. DelayCheckHandler then compares the map's
 * verdict with mIsCurInBackground and notifies listeners only on a change. The instance must be
 * created on the main thread, because the constructor checks this.
 */
package com.bellaza.infashion.lib.function;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppRunStateTracer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler mHandler;
    /**
     * Delay in milliseconds between the last resume or pause report and the visibility check.
     */
    private final long CHECK_APP_STATE_DELAY = 2000;
    private static AppRunStateTracer mTracer;
    /**
     * Keyed by activity name and never pruned: a pause sets an entry to false rather than removing
     * it, and two activities with the same name share one entry.
     */
    private static Map<String, Boolean> sMapVisibility = new HashMap<>();
    /**
     * Starts as true, so the first check after a resume reports the move to the foreground.
     */
    private boolean mIsCurInBackground = true;
    /**
     * A HashSet, so registering the same listener twice stores it once.
     */
    private Set<OnAppStateChangeListener> mListener = new HashSet<OnAppStateChangeListener>();

    /**
     * The no-argument Handler binds to the current thread's Looper, which the check above
     * guarantees is the main one, so checks and listener calls run on the main thread.
     */
    private AppRunStateTracer() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("This class mast be called in main thread, thank U");
        }

        mHandler = new DelayCheckHandler();
    }

    /**
     * The first call creates the instance and must run on the main thread, or the constructor
     * throws IllegalStateException.
     */
    public static AppRunStateTracer getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10056, new Class[0], AppRunStateTracer.class)) {
            return (AppRunStateTracer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10056, new Class[0], AppRunStateTracer.class);
        } else {
            if (mTracer == null) {
                mTracer = new AppRunStateTracer();
            }
            return mTracer;
        }
    }

    public void onPause(String activityName) {
        if (PatchProxy.isSupport(new Object[]{activityName}, this, changeQuickRedirect, false, 10057, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityName}, this, changeQuickRedirect, false, 10057, new Class[]{String.class}, Void.TYPE);
        } else {
            sMapVisibility.put(activityName, false);

            // Dropping the pending check debounces switches between activities. If A pauses at 0
            // ms and B resumes at 300 ms, only the check at 2300 ms runs; it finds B visible, and
            // no listener is called.
            mHandler.removeCallbacksAndMessages(null);
            Message message = new Message();
            message.obj = activityName;
            mHandler.sendMessageDelayed(message, CHECK_APP_STATE_DELAY);
        }
    }

    public void onResume(String activityName) {
        if (PatchProxy.isSupport(new Object[]{activityName}, this, changeQuickRedirect, false, 10058, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityName}, this, changeQuickRedirect, false, 10058, new Class[]{String.class}, Void.TYPE);
        } else {
            sMapVisibility.put(activityName, true);

            mHandler.removeCallbacksAndMessages(null);
            Message message = new Message();
            message.obj = activityName;
            mHandler.sendMessageDelayed(message, CHECK_APP_STATE_DELAY);
        }
    }

    /**
     * With no entries the app counts as in the background; otherwise it is in the background only
     * when no entry is true.
     */
    public boolean isAppRunInBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10059, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10059, new Class[0], Boolean.TYPE);
        } else {
            boolean isInBackground = true;
            if (sMapVisibility.size() == 0) {
                return true;
            } else {
                for (boolean visible : sMapVisibility.values()) {
                    if (visible) {
                        isInBackground = false;
                        break;
                    }
                }
                return isInBackground;
            }
        }
    }

    /**
     * Ignores a null listener.
     */
    public void registerAppStateChangeListener(OnAppStateChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10060, new Class[]{OnAppStateChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10060, new Class[]{OnAppStateChangeListener.class}, Void.TYPE);
        } else {
            if (listener != null) {
                mListener.add(listener);
            }
        }
    }

    public void unregisterAppStateChangeListener(OnAppStateChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10061, new Class[]{OnAppStateChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10061, new Class[]{OnAppStateChangeListener.class}, Void.TYPE);
        } else {
            if (listener != null) {
                mListener.remove(listener);
            }
        }
    }

    // Re-evaluates visibility after the delay and notifies listeners when the state flips.
    private class DelayCheckHandler extends Handler {
        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * Runs two seconds after the latest report, and only if no newer report has replaced it.
         */
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10064, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10064, new Class[]{Message.class}, Void.TYPE);
            } else {
                // The activity named in the latest report is passed on to the listeners.
                String activityName = (String) msg.obj;
                boolean isAppRunInBackground = isAppRunInBackground();
                if (isAppRunInBackground != mIsCurInBackground) {
                    mIsCurInBackground = isAppRunInBackground;
                    if (mIsCurInBackground) {
                        notifyToBackground(activityName);
                    } else {
                        notifyToForeground(activityName);
                    }
                }
            }
        }
    }

    private void notifyToForeground(String activityName) {
        if (PatchProxy.isSupport(new Object[]{activityName}, this, changeQuickRedirect, false, 10062, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityName}, this, changeQuickRedirect, false, 10062, new Class[]{String.class}, Void.TYPE);
        } else {
            // Listeners are called in the set's iteration order, which is unspecified.
            for (OnAppStateChangeListener listener : mListener) {
                listener.onAppToForeground(activityName);
            }
        }
    }

    private void notifyToBackground(String activityName) {
        if (PatchProxy.isSupport(new Object[]{activityName}, this, changeQuickRedirect, false, 10063, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityName}, this, changeQuickRedirect, false, 10063, new Class[]{String.class}, Void.TYPE);
        } else {
            for (OnAppStateChangeListener listener : mListener) {
                listener.onAppToBackground(activityName);
            }
        }
    }

    public interface OnAppStateChangeListener {
        void onAppToForeground(String curActivityName);
        void onAppToBackground(String curActivityName);
    }
}
