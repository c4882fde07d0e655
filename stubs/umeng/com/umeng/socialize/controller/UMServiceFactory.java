// Stand-in for the old Umeng social SDK's service factory: one service per descriptor.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        UMSocialService s = SERVICES.get(descriptor);
        if (s == null) {
            s = new UMSocialService(descriptor);
            SERVICES.put(descriptor, s);
        }
        return s;
    }
}
