/*
 * Creates a second Application of the class InApplication and runs its onCreate through the
 * process's own Instrumentation, so that class starts up as the system would start an application.
 * initApplication loads the class by name and builds it over a ContextWrapper of the real
 * application. It then gets the Instrumentation from getInstrumentation, which reads it by
 * reflection from the current ActivityThread that getActivityThread finds.
 */
package com.bellaza.lib.in.delegate.util;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InitApplicationUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void initApplication(Application application){
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 24458, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 24458, new Class[]{Application.class}, Void.TYPE);
            return;
        }
        Class<?> applicationClass = null;
        try {
            // If the class is missing, applicationClass stays null and newApplication below
            // throws. That exception is caught and printed, so startup continues without the
            // delegate.
            applicationClass = Class.forName("com.bellaza.lib.in.delegate.InApplication");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // newApplication attaches the wrapper as the delegate's base context. The delegate
            // therefore sees the real application's resources and services through the wrapper,
            // not through the application object itself.
            Application delegate = Instrumentation.newApplication(applicationClass, new ContextWrapper(application));

            Instrumentation instrumentation = getInstrumentation(application);
            // This is the step that runs the delegate's onCreate. Without it, the object exists
            // but its startup code never runs.
            instrumentation.callApplicationOnCreate(delegate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static Instrumentation getInstrumentation(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, null, changeQuickRedirect, true, 24459, new Class[]{Application.class}, Instrumentation.class)) {
            return (Instrumentation) PatchProxy.accessDispatch(new Object[]{app}, null, changeQuickRedirect, true, 24459, new Class[]{Application.class}, Instrumentation.class);
        }
        Object activityThread = getActivityThread(app);
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses. Any
            // failure is rethrown as a RuntimeException, which initApplication's catch then
            // prints.
            Field mInstrumentationField = activityThread.getClass().getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            return (Instrumentation) mInstrumentationField.get(activityThread);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Failed to replace instrumentation for thread: " + activityThread);
        }
    }
    public static Object getActivityThread(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24460, new Class[]{Context.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24460, new Class[]{Context.class}, Object.class);
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method m = activityThreadClass.getMethod("currentActivityThread");
            m.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object currentActivityThread = m.invoke(null);
            // getField finds only public fields, including inherited ones, on the context's
            // runtime class.
            if (currentActivityThread == null) {
                // 为空时通过 Context.mLoadedApk.mActivityThread 获取
                Field mLoadedApkField = context.getClass().getField("mLoadedApk");
                mLoadedApkField.setAccessible(true);
                Object apk = mLoadedApkField.get(context);
                Field mActivityThreadField = apk.getClass().getDeclaredField("mActivityThread");
                mActivityThreadField.setAccessible(true);
                currentActivityThread = mActivityThreadField.get(apk);
            }
            return currentActivityThread;
        } catch (Throwable ex) {
            throw new RuntimeException("Failed to get mActivityThread from context: " + context);
        }
    }
}
