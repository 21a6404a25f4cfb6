/*
 * Adds one entry to the ServiceMap: an interface class name mapped to its implementing class name.
 */
package com.bellaza.service;

public final class Service$$applogin implements ModuleServiceCollector {
    @Override
    public void collect(ServiceMap map) {
        map.put("com.bellaza.lib.in.service.login.UserInfoService", "com.bellaza.app.login.serviceimpl.UserInfoServiceImpl");
    }
}
