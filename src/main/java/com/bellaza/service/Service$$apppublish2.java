/*
 * Puts one pair into the given map, with the fully qualified interface name as key and the
 * implementation's class name as value.
 */
package com.bellaza.service;

public final class Service$$apppublish2 implements ModuleServiceCollector {
    @Override
    public void collect(ServiceMap map) {
        map.put("com.bellaza.lib.in.service.publish2.AIPaintService", "com.bellaza.infashion.publish2.component.function.ai.views.AIPaintServiceImpl");
    }
}
