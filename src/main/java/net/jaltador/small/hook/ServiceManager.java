/*
 * Creates a service in-process by building a CreateServiceData record and passing it to
 * ActivityThread's private handleCreateService. The record gets a fresh Binder token, the
 * ServiceInfo copied from the given data and the default compatibility info. The new instance is
 * then found in ActivityThread's token-keyed service map. The service and its token are stored
 * under the service class name for StubService to use later, and failures are printed and
 * swallowed.
 */
package net.jaltador.small.hook;

import android.app.ActivityThread;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.os.Binder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.jaltador.small.util.FormatLog;
import net.jaltador.small.util.ReflectAccelerator;

public class ServiceManager {
    /**
     * All three maps are static, raw-typed and keyed by service class name, holding the created
     * service, its token, and the latest intent StubService recorded.
     */
    public static Map mServiceMap = new HashMap();
    public static Map mServiceTokenMap = new HashMap();
    public static Map mServiceIntentMap = new HashMap();

    public static void proxyCreateService(Object data) {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread$CreateServiceData");
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object createServiceData = constructor.newInstance();

            // Each call makes a new token, and looking it up in mServices afterwards is how the
            // created instance is recovered.
            Binder token = new Binder();
            Field field = ReflectAccelerator.getDeclaredField(clazz, "token");
            ReflectAccelerator.setValue(field, createServiceData, token);

            field = ReflectAccelerator.getDeclaredField(data.getClass(), "info");
            ServiceInfo info = (ServiceInfo) ReflectAccelerator.getValue(field, data);
            field = ReflectAccelerator.getDeclaredField(clazz, "info");
            ReflectAccelerator.setValue(field, createServiceData, info);

            Class<?> cls_CompatibilityInfo = Class.forName("android.content.res.CompatibilityInfo");
            field = ReflectAccelerator.getDeclaredField(clazz, "compatInfo");
            ReflectAccelerator.setValue(field, createServiceData, ReflectAccelerator.getValue(ReflectAccelerator.getDeclaredField(cls_CompatibilityInfo, "DEFAULT_COMPATIBILITY_INFO"), null));
            ActivityThread mainThread = ActivityThread.currentActivityThread();
            Method method = ActivityThread.class.getDeclaredMethod("handleCreateService", clazz);
            method.setAccessible(true);
            method.invoke(mainThread, createServiceData);
            field = ActivityThread.class.getDeclaredField("mServices");
            field.setAccessible(true);
            Object services = field.get(mainThread);
            Service service = (Service) ((Map) services).get(token);
            FormatLog.e("lazy service token = " + token);
            mServiceMap.put(info.name, service);
            mServiceTokenMap.put(info.name, token);
            FormatLog.e("lazy service:" + info.name + " has create!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
