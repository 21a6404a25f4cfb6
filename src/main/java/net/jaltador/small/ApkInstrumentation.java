// Stand-in for the plugin framework's Instrumentation wrapper; see Small.
package net.jaltador.small;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

/**
 * Wraps the thread's Instrumentation. With no bundles there are no stub activities to map back,
 * so activities are created and started by the wrapped instrumentation.
 */
public class ApkInstrumentation extends Instrumentation {

    private final Instrumentation base;

    /**
     * thread is the ActivityThread the wrapper is installed on; bundles the loaded bundles (none).
     */
    public ApkInstrumentation(Instrumentation base, ActivityThread thread, Object bundles) {
        this.base = base;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return base.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        base.callActivityOnCreate(activity, icicle);
    }
}
