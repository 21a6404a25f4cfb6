package com.bellaza.infashion.jacoco;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Writes the coverage file each time a screen is left, so a run that ends without a clean exit
 * still leaves its coverage behind.
 */
public class JacocoActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
        JacocoUtils.saveCoverageReport();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
