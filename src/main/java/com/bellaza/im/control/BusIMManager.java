/*
 * Keeps one process-wide instance, created lazily on the first getInstance call, that stores a
 * speaker flag which is true until setUseSpeaker changes it. getInstance is synchronized, so
 * concurrent first calls still create a single instance. The flag itself is read and written
 * without locking.
 */
package com.bellaza.im.control;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BusIMManager {
    private static BusIMManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean useSpeaker = true;

    public static synchronized BusIMManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5023, new Class[0], BusIMManager.class)) {
            return (BusIMManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5023, new Class[0], BusIMManager.class);
        }
        if (instance == null) {
            instance = new BusIMManager();
        }
        return instance;
    }

    public boolean getUseSoeaker() {
        return useSpeaker;
    }

    public void setUseSpeaker(boolean value) {
        useSpeaker = value;
    }
}
