package com.bellaza.router;

import android.content.Context;

/**
 * Called by the Router for a path that no annotated class declares.
 */
public interface RouterNotFoundHandler {

    /**
     * The activity class name used for an unknown path, e.g. in a ComponentName.
     */
    String getActivityClassName(String pathName);

    /**
     * A start of an unknown path. protocol is the original uri when the path came from one, else
     * null.
     */
    void noActivityFound(Context context, String originPathName, String protocol);
}
