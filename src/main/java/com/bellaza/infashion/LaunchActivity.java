/*
 * Trampoline activity that forwards its launch to the login MainActivity and closes itself with no
 * animation. In onStart it copies a VIEW action and any data URI onto the new intent, so deep
 * links reach MainActivity; any other action is dropped. The target class is looked up by name at
 * run time.
 */
package com.bellaza.infashion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A simple launch activity to adapt with schemes
 */
public class LaunchActivity extends Activity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = LaunchActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6378, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6378, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6379, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // getClass(String) is the private helper below, an overload separate from
        // Object.getClass().
        Intent intent = new Intent(this, getClass("com.bellaza.infashion.login.MainActivity"));
        String rawAction = getIntent().getAction();
        Log.d(TAG, "rawAction: " + rawAction);
        Uri rawData = getIntent().getData();
        Log.d(TAG, "rawData: " + rawData);
        // Only ACTION_VIEW is copied, so a launcher start reaches MainActivity with no action set.
        if ("android.intent.action.VIEW".equals(rawAction)) {
            intent.setAction(rawAction);
        }
        // The data URI is copied whether or not the action was VIEW.
        if (rawData != null) {
            intent.setData(rawData);
        }
        startActivity(intent);
        // Finishing right after startActivity keeps this activity off the back stack.
        finish();
    }

    private Class<?> getClass(String className) {
        if (PatchProxy.isSupport(new Object[]{className}, this, changeQuickRedirect, false, 6380, new Class[]{String.class}, Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{className}, this, changeQuickRedirect, false, 6380, new Class[]{String.class}, Class.class);
        } else {
            Class<?> clazz = null;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                // A missing class is only printed, and null is returned.
                e.printStackTrace();
            }
            return clazz;
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6381, new Class[0], Void.TYPE);
        } else {
            super.finish();
            // Zero for both animations suppresses the closing transition, so the hand-off to
            // MainActivity shows no animation.
            overridePendingTransition(0, 0);
        }
    }
}
