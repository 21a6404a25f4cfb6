package com.bellaza.infashion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.TestLifecycleApplication;

/**
 * The app's Application as tests run it (Robolectric picks a Test-named class beside the manifest's). Most tests
 * leave the screens they open undestroyed; a window left attached got a layout pass while the next test's
 * application was being made, and a listener on it (KeyboardHelper's, on the chat, the comment box, art text or
 * the trace editor) read the display of an application that wasn't there yet. Each test's windows close with it.
 * A crash on a thread of the app ends that thread, not the tests' JVM.
 */
public class TestApplication extends Application implements TestLifecycleApplication {

    private final List<Activity> openScreens = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // On a device the app's crash handler ends its own process; here that process is the JVM that runs every
        // test after this one. A thread's uncaught exception is printed, and ends that thread only.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("uncaught in thread " + thread.getName());
            e.printStackTrace();
        });
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                openScreens.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                openScreens.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        for (Activity activity : openScreens) {
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
        openScreens.clear();
    }
}
