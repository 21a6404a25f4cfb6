/*
 * Resolves an IService interface to an instance through one lazily created shared
 * ServiceManagerImpl. The first call to init or findService runs the module collectors into
 * serviceMap. findService then checks the singleton cache, loads and instantiates the mapped class
 * by reflection, and falls back to DynamicProxyHelper when there is no mapping or creation fails.
 * init only switches logging and, in debug, prints the map, so findService works without it. Every
 * entry point is synchronized on the one instance, which guards the collected flag and the
 * singleton cache.
 */
package com.bellaza.service;

import android.content.Context;

import com.bellaza.service.annotation.ServiceImpl;

import java.util.HashMap;

/**
 * 描    述：服务查找的实现。The generated per-module collectors fill one interface name →
 * implementation class name map; findService creates the implementation (once, when it is marked
 * singleton) or, when there is none, a proxy whose methods do nothing.
 */
class ServiceManagerImpl {

    private static ServiceManagerImpl sInstance;

    private final ServiceMap serviceMap = new ServiceMap();
    private final HashMap<String, Object> singletons = new HashMap<>();
    /**
     * Both init and findService call collect, so this flag keeps the collectors from running more
     * than once.
     */
    private boolean collected = false;

    static synchronized ServiceManagerImpl getInstance() {
        if (sInstance == null) {
            sInstance = new ServiceManagerImpl();
        }
        return sInstance;
    }

    synchronized void init(Context context, boolean isDebug) {
        ServiceLog.enable = isDebug;
        collect();
        if (isDebug) {
            serviceMap.printAllServices();
        }
    }

    private void collect() {
        if (collected) {
            return;
        }
        collected = true;
        ModuleServiceCollector[] collectors = {
                new Service$$applogin(),
                new Service$$appmain(),
                new Service$$apppublish2(),
        };
        for (ModuleServiceCollector collector : collectors) {
            collector.collect(serviceMap);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <T extends IService> T findService(Class<? extends T> serviceClass) {
        collect();
        String serviceName = serviceClass.getName();
        // Only implementations marked singleton are ever cached, so the others are created anew on
        // every call.
        Object service = singletons.get(serviceName);
        if (service != null) {
            return (T) service;
        }
        String implName = serviceMap.findService(serviceName);
        if (implName != null) {
            try {
                Class<?> implClass = Class.forName(implName);
                // newInstance needs an accessible no-argument constructor; otherwise it throws,
                // and the catch below returns the proxy.
                service = implClass.newInstance();
                ServiceImpl serviceImpl = implClass.getAnnotation(ServiceImpl.class);
                if (serviceImpl != null && serviceImpl.singleton()) {
                    singletons.put(serviceName, service);
                }
                ServiceLog.d("found " + implName + " for " + serviceName);
                return (T) service;
            } catch (Exception | LinkageError e) {
                ServiceLog.e("can't create " + implName + " for " + serviceName + ": " + e);
            }
        } else {
            ServiceLog.e("no service impl for " + serviceName);
        }
        return (T) DynamicProxyHelper.getInstance(serviceClass);
    }
}
