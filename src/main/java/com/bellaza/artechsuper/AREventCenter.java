/*
 * Passes events to at most one Handler, held through a weak reference. registerListener replaces
 * the current handler and removeListener clears it. sendEvent drops the message when no handler is
 * registered or when the handler has been garbage collected.
 */
package com.bellaza.artechsuper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 事件处理中心
 */

public class AREventCenter {
    private static AREventCenter centerInstance; // 单例对象
    private WeakReference<Handler> listenerRef;

    private AREventCenter() {
    }

    /**
     * Creates the single instance lazily on first use, with a null check inside the class lock.
     */
    public static AREventCenter getInstance() {
        if (centerInstance == null) {
            synchronized (AREventCenter.class) {
                if (centerInstance == null) {
                    centerInstance = new AREventCenter();
                }
            }
        }
        return centerInstance;
    }

    public void registerListener(Handler handler) {
        listenerRef = new WeakReference<>(handler);
    }

    public void removeListener() {
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
    }

    public void sendEvent(Message msg) {
        // Reads the field once into a local, so a concurrent removeListener cannot set it to null
        // between the check and the get.
        WeakReference<Handler> ref = listenerRef;
        if (ref != null) {
            Handler handler = ref.get();
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

}
