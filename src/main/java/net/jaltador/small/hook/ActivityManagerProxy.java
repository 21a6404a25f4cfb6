/*
 * Wraps the activity manager interface in a dynamic proxy that forwards every call to the real
 * object, stepping in on two methods first. Before a start-activity call it swaps the current
 * thread's instrumentation for an ApkInstrumentation wrapper. Before an
 * override-pending-transition call it zeroes animation ids that lie outside the host's package.
 * When a call fails with a DeadObjectException cause, it fetches a fresh manager binder for later
 * calls, then rethrows the first RemoteException in the cause chain, or otherwise the unwrapped
 * cause.
 */
package net.jaltador.small.hook;

import android.app.ActivityManagerNative;
import android.app.ActivityThread;
import android.app.IActivityManager;
import android.app.Instrumentation;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.jaltador.small.ApkInstrumentation;
import net.jaltador.small.util.ReflectAccelerator;

public class ActivityManagerProxy implements InvocationHandler {

    private static final String TAG = "IActivityManagerProxy";
    /**
     * Not final because invoke replaces it when the remote side has died, so later calls reach the
     * new binder.
     */
    private IActivityManager mActivityManager;

    public ActivityManagerProxy(IActivityManager activityManager) {
        mActivityManager = activityManager;
    }

    public static IActivityManager newInstance(IActivityManager activityManager) {
        // The proxy implements only IActivityManager and routes each of its calls through invoke
        // below.
        Object proxy = Proxy.newProxyInstance(activityManager.getClass().getClassLoader(),
                new Class[]{IActivityManager.class}, new ActivityManagerProxy(activityManager));
        return (IActivityManager) proxy;
    }

    private boolean checkAnimInHost(int animId) {
        if (animId == 0) return false;
        // Example: 0x7f040001 gives hex "7f040001", whose first two characters "7f" mark a host
        // resource.
        String hex = Integer.toHexString(animId);
        String header = hex.substring(0, 2);
        // Host resources carry the package id 0x7f
        if (header.equals("7f")) return true;

        StackTraceElement[] elem = new Throwable().getStackTrace();
        // The error log names the file, line and method of the sixth stack frame above this one.
        StackTraceElement caller = elem[6];
        String fileName = caller.getFileName();
        String methodName = caller.getMethodName();
        int lineNumber = caller.getLineNumber();
        if (fileName != null && fileName.contains(".java")) {
            fileName = fileName.replace(".java", "");
        }
        String logStr = String.format("at (%s.java:%d)%s: %s", fileName, lineNumber, methodName, "overridePendingTransition anim resources not declare in host");
        Log.e("AMS", logStr);
        return false;
    }

    private void overridePendingTransition(Method method, Object[] args) {
        // Animations not declared in the host are replaced with zero
        if (!checkAnimInHost((Integer) args[2])) {
            // Arguments 2 and 3 hold the enter and exit animation ids, and the edited array is
            // what invoke then forwards.
            args[2] = 0;
        }
        if (!checkAnimInHost((Integer) args[3])) {
            args[3] = 0;
        }
    }

    private Object startActivity(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        final ActivityThread at = ActivityThread.currentActivityThread();
        Instrumentation oldInstrumentation = at.getInstrumentation();
        // A class name already inside net.jaltador.small means the instrumentation is already
        // wrapped, so repeated starts do not stack wrappers.
        if (oldInstrumentation != null && !oldInstrumentation.getClass().getName().contains("net.jaltador.small")) {
            try {
                // Writes the private ActivityThread field by reflection, so later activity
                // launches in this process go through the wrapper; a failure is rethrown unchecked
                // and caught in invoke.
                ReflectAccelerator.setField(ActivityThread.class, at, "mInstrumentation", new ApkInstrumentation(oldInstrumentation, at, null));
            } catch (Exception e) {
                throw new RuntimeException("Failed to replace instrumentation for thread: " + at, e);
            }
        }
        return method.invoke(mActivityManager, args);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if ("startActivity".equals(method.getName())) {
            try {
                return startActivity(proxy, method, args);
            } catch (Throwable e) {
                // A failure in the wrapped start is only logged, and control then falls to the
                // plain forwarding below, which makes the call again.
                Log.e(TAG, "Start service error", e);
            }
        } else if ("overridePendingTransition".equals(method.getName())) {
            try {
                overridePendingTransition(method, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            return method.invoke(mActivityManager, args);
        } catch (Throwable e) {
            // Method.invoke wraps the target's exception in an InvocationTargetException, so the
            // real error is its cause.
            final Throwable cause = e.getCause();
            if (null != cause && cause instanceof DeadObjectException) {
                final IBinder service = android.os.ServiceManager.getService("activity");
                if (service != null) {
                    // Only the stored reference is replaced; the current call is not retried.
                    mActivityManager = ActivityManagerNative.asInterface(service);
                }
            }

            Throwable throwable = e;
            // DeadObjectException is itself a RemoteException, so it is thrown as is once found in
            // the chain.
            do {
                if (throwable instanceof RemoteException) {
                    throw throwable;
                }
                throwable = throwable.getCause();
            } while (throwable != null);
            throw cause != null ? cause : e;
        }
    }
}
