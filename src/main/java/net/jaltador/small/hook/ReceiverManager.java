/*
 * Runs a broadcast receiver on demand by passing a receiver-data object straight to the current
 * ActivityThread's private handleReceiver method through reflection. It then logs the receiver's
 * class name read from the data's info field, and any failure is printed and swallowed.
 */
package net.jaltador.small.hook;

import android.app.ActivityThread;
import android.content.pm.ActivityInfo;

import java.lang.reflect.Method;

import net.jaltador.small.util.FormatLog;
import net.jaltador.small.util.ReflectAccelerator;

public class ReceiverManager {

    public static void proxyReceiver(Object data) {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread$ReceiverData");
            ActivityThread mainThread = ActivityThread.currentActivityThread();
            Method method = ActivityThread.class.getDeclaredMethod("handleReceiver", clazz);
            method.setAccessible(true);
            method.invoke(mainThread, data);
            FormatLog.e("lazy receiver:" + ((ActivityInfo) ReflectAccelerator.getValue(ReflectAccelerator.getDeclaredField(data.getClass(), "info"), data)).name + " has create!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
