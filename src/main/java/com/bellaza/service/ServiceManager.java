/*
 * Static facade over the ServiceManagerImpl singleton: init passes on
 * context.getApplicationContext() rather than the given context, and findService forwards the
 * class unchanged.
 */
package com.bellaza.service;

import android.content.Context;

/**
 * 描    述：规定调用方式
 */
public class ServiceManager {

    public static void init(Context context, boolean isDebug) {
        ServiceManagerImpl.getInstance().init(context.getApplicationContext(), isDebug);
    }

    public static <T extends IService> T findService(final Class<? extends T> serviceClass) {
        return ServiceManagerImpl.getInstance().findService(serviceClass);
    }

}
