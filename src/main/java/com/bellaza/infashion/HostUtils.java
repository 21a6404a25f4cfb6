/*
 * Starts a module's Application class by name inside the host process, using reflection on
 * framework internals. initApplication loads the class and builds it with
 * Instrumentation.newApplication around a ContextWrapper of the host. It then takes the process
 * Instrumentation from the ActivityThread's mInstrumentation field and uses it to call onCreate.
 * The ActivityThread comes from the static currentActivityThread, or, when that returns null,
 * through the context's mLoadedApk field. If a step before onCreate throws,
 * initApplicationAnotherWay tries again: it creates the Application directly on the host and calls
 * onCreate itself.
 */
package com.bellaza.infashion;

import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HostUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = HostUtils.class.getSimpleName();

    public static void initApplication(android.app.Application application, String thisAppClsName) {
        if (PatchProxy.isSupport(new Object[]{application, thisAppClsName}, null, changeQuickRedirect, true, 6317, new Class[]{android.app.Application.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application, thisAppClsName}, null, changeQuickRedirect, true, 6317, new Class[]{android.app.Application.class, String.class}, Void.TYPE);
            return;
        }
        Log.d(TAG, "init: " + thisAppClsName);
        Class<?> thisAppCls = null;
        try {
            // A missing module class is logged and the method returns, with no fallback attempted.
            thisAppCls = Class.forName(thisAppClsName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "!!! " + thisAppClsName + " not found !!!");
            return;
        }

        // create the application through Instrumentation and call its onCreate
        boolean onCreateCalled = false;
        try {
            // The module's base context is a ContextWrapper around the host, not the host itself;
            // the fallback passes the host directly.
            android.app.Application thisApplication = Instrumentation.newApplication(thisAppCls, new
                    ContextWrapper(application));
            // getInstrumentation throws RuntimeException when the framework field cannot be read;
            // the catch below then still sees onCreateCalled as false and takes the fallback.
            Instrumentation instrumentation = getInstrumentation(application);
            // Set before the call rather than after, so the flag is already true if
            // callApplicationOnCreate throws.
            onCreateCalled = true;
            instrumentation.callApplicationOnCreate(thisApplication);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "!!! init " + thisAppClsName + " occur exception !!!");
            // Only a failure before the module's onCreate falls back here; one thrown by
            // onCreate itself is logged and the module is not created a second time.
            if (!onCreateCalled) {
                initApplicationAnotherWay(application, thisAppClsName);
            }
        }
    }

    public static Instrumentation getInstrumentation(android.app.Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 6318, new Class[]{android.app.Application.class}, Instrumentation.class)) {
            return (Instrumentation) PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 6318, new Class[]{android.app.Application.class}, Instrumentation.class);
        } else {
            Object activityThread = getActivityThread(application);
            Field fieldInstrumentation = null;
            try {
                // getDeclaredField sees only fields declared on the runtime class itself, not on
                // its superclasses.
                fieldInstrumentation = activityThread.getClass().getDeclaredField("mInstrumentation");
                fieldInstrumentation.setAccessible(true);
                Instrumentation instrumentation = (Instrumentation) fieldInstrumentation.get(activityThread);
                return instrumentation;
            } catch (Exception e) {
                // Any reflection failure surfaces as a RuntimeException, which initApplication
                // catches.
                throw new RuntimeException("Failed to replace instrumentation for thread: " + activityThread);
            }
        }
    }

    public static Object getActivityThread(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 6319, new Class[]{Context.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 6319, new Class[]{Context.class}, Object.class);
        } else {
            try {
                // ActivityThread is a hidden framework class reached by name;
                // currentActivityThread is static, hence invoke(null).
                Class<?> mActivityThreadClass = Class.forName("android.app.ActivityThread");
                Method getAtMethod = mActivityThreadClass.getMethod("currentActivityThread");
                getAtMethod.setAccessible(true);
                Object atObj = getAtMethod.invoke(null);
                if (atObj != null) {
                    return atObj;
                } else {
                    Field mLoadedApk;
                    // Fallback route: getField finds public fields, inherited ones included, so
                    // mLoadedApk must be public on the context's class chain; its mActivityThread
                    // field is then read.
                    mLoadedApk = context.getClass().getField("mLoadedApk");
                    mLoadedApk.setAccessible(true);
                    Object object = mLoadedApk.get(context);
                    Field mActivityThread = object.getClass().getDeclaredField("mActivityThread");
                    mActivityThread.setAccessible(true);
                    return mActivityThread.get(object);
                }
            } catch (Throwable e) {
                // Throwable is caught, so linkage errors also end up as this RuntimeException.
                throw new RuntimeException("Failed to get mActivityThread from context: " + context);
            }
        }
    }

    /**
     * Unlike initApplication, this passes the host itself as the new Application's base context
     * and calls onCreate directly, without Instrumentation.
     */
    public static void initApplicationAnotherWay(android.app.Application application, String thisAppClsName) {
        if (PatchProxy.isSupport(new Object[]{application, thisAppClsName}, null, changeQuickRedirect, true, 6320, new Class[]{android.app.Application.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application, thisAppClsName}, null, changeQuickRedirect, true, 6320, new Class[]{android.app.Application.class, String.class}, Void.TYPE);
            return;
        }
        Log.d(TAG, "initApplicationAnotherWay");
        Class<?> thisAppCls = null;
        try {
            thisAppCls = Class.forName(thisAppClsName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "initApplicationAnotherWay not found " + thisAppClsName);
            return;
        }
        try {
            // An exception from newApplication or from onCreate is printed and swallowed, so a
            // failing module does not stop the host.
            android.app.Application thisApplication = Instrumentation.newApplication(thisAppCls, application);
            thisApplication.onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "initApplicationAnotherWay init failed");
    }


}
