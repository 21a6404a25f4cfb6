/*
 * Stand-in for the old Umeng social SDK 4.x (com.umeng.socialize), which no registry serves.
 * Hands out one social service handle per descriptor.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService() {
            };
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}
