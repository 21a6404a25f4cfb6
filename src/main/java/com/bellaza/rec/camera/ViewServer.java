package com.bellaza.rec.camera;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the windows of the debug camera screens (their decor views, by title) and which one has
 * focus, for inspecting the view hierarchy of a running screen. One instance per process.
 */
public class ViewServer {

    private static ViewServer sServer;

    private final Map<View, String> mWindows = new LinkedHashMap<View, String>();
    private View mFocusedWindow;

    private ViewServer() {
    }

    public static synchronized ViewServer get(Context context) {
        if (sServer == null) {
            sServer = new ViewServer();
        }
        return sServer;
    }

    public synchronized void addWindow(Activity activity) {
        String name = activity.getTitle() != null ? activity.getTitle().toString() : "";
        name = name + "/" + activity.getClass().getName();
        mWindows.put(activity.getWindow().getDecorView(), name);
    }

    public synchronized void removeWindow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        mWindows.remove(decor);
        if (mFocusedWindow == decor) {
            mFocusedWindow = null;
        }
    }

    public synchronized void setFocusedWindow(Activity activity) {
        mFocusedWindow = activity.getWindow().getDecorView();
    }
}
