// Stand-in for the short-video SDK's service registry (not served by any registry).
package com.draralio.sdk.ylad;

import com.draralio.sdk.ylad.service.AdConfigService;

public class YLServiceManager {
    public static AdConfigService getAdConfigService() {
        return AdConfigService.service;
    }
}
